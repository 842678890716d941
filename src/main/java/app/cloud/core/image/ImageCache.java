/*
 * Process-wide singleton that checks a screen-based memory budget against the heap left and keeps
 * a set of cached source keys. The key set doesn't depend on init, so keys can be added without
 * it.
 */
package app.cloud.core.image;

import android.graphics.Point;

import java.util.HashSet;

/**
 * The image cache's memory budget and the source keys it keeps.
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    /** Budget in bytes: screen width x height x 4 bytes x numberOfScreen. */
    private long budget;
    public final HashSet<String> sources = new HashSet<String>();

    public static ImageCache getInstance(){
        return INSTANCE;
    }

    public void init(Point screen, int numberOfScreen) throws Exception {
        // The cast to long comes first so the product can't overflow int. For example, two
        // 1080x1920 screens need 1080 × 1920 × 4 × 2 = 16,588,800 bytes.
        long size = (long) screen.x * screen.y * 4 * numberOfScreen;
        Runtime runtime = Runtime.getRuntime();
        // The heap left is the maximum heap minus what is now in use, which is the allocated heap
        // minus its free part.
        long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        // When this throws, budget keeps its earlier value.
        if(size > available){
            throw new Exception("image cache of " + size + " bytes exceeds the " + available + " bytes available");
        }
        budget = size;
    }

    public void cacheSource(String key){
        sources.add(key);
    }

    public void removeSource(String key){
        sources.remove(key);
    }

    public void clear(){
        sources.clear();
    }
}
