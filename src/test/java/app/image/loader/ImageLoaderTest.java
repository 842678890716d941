/*
 * Drives ImageLoader end to end under Robolectric with PNG files written to a temporary folder.
 * Each load goes through an ImageLoadTarget built from a ComponentItem, a recording callback, a
 * local cache map and a ComponentManager. The tests then poll the main looper until a loaded event
 * arrives and inspect the resulting components, their bitmaps, the sources in ImageCache and
 * Glide's logged data source.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.cloud.ApexCloudManagerImpl;
import app.cloud.core.common.server.protocol.parser.model.scene.component.data.ComponentData;
import app.cloud.core.common.server.protocol.parser.model.scene.component.data.SourceData;
import app.cloud.core.image.ImageCache;
import app.cloud.core.image.component.ComponentItem;
import app.cloud.core.image.component.ComponentManager;
import app.cloud.core.image.component.ImageComponent;
import app.cloud.core.image.component.SpriteComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.velsano.cloud.system.server.parser.obj.ComponentType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ComponentManager manager = new ComponentManager(context);
    /**
     * The map ImageLoadTarget fills with each component it starts, keyed by item id.
     */
    private final HashMap<Integer, ImageComponent> cacheMap = new HashMap<>();
    private final Recorder callback = new Recorder();

    /**
     * Records each callback as a string, so the tests can compare the full order and sizes in one
     * assertion.
     */
    static class Recorder implements ComponentLoadCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onComponentStarted(int id, int width, int height) {
            events.add("started " + id + " " + width + "x" + height);
        }

        @Override
        public void onComponentLoaded(boolean success, int id, int width, int height) {
            events.add("loaded " + success + " " + id + " " + width + "x" + height);
        }
    }

    @Before
    public void setUp() {
        ApexCloudManagerImpl.getInstance();
    }

    /**
     * Writes a PNG split into 2 rows and, for several colours, 2 columns. Region (row × columns +
     * column) takes colours[index % length], so 8x6 with four colours gives 4x3 quadrants of red,
     * green, blue and yellow.
     */
    private String png(int width, int height, int... colors) throws Exception {
        Bitmap sheet = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int columns = colors.length > 1 ? 2 : 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int row = y * 2 / height;
                int column = x * columns / width;
                sheet.setPixel(x, y, colors[(row * columns + column) % colors.length]);
            }
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            sheet.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Every target shares this test's callback, cache map and manager, so one test's results
     * appear in the same fields that it asserts on.
     */
    private ImageLoadTarget target(int id, ComponentType type, SourceData source, boolean cacheEnabled) {
        ComponentItem item = new ComponentItem(id, new ComponentData(type, source, "extra", cacheEnabled));
        return new ImageLoadTarget(context, source.getSource(), item, callback, cacheMap, manager);
    }

    /**
     * Polls up to 1000 times, 10 ms apart, which is about 10 seconds. Each poll idles the main
     * looper so that callbacks posted there run. On timeout it returns quietly, and the assertions
     * that follow then fail.
     */
    private void awaitLoaded() throws InterruptedException {
        for (int i = 0; i < 1000 && !callback.events.toString().contains("loaded"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imageComponentGetsTheDecodedImage() throws Exception {
        String path = png(6, 4, Color.RED);
        // Caching is enabled here, so the path must end up in ImageCache's sources.
        ImageLoader.load(context, path, false, true, target(1, ComponentType.image, new SourceData(path, 6, 4, 0, 0, 0, 0), true));
        awaitLoaded();
        // The callback reports the SourceData size, 6x4, both when the load starts and when it
        // ends.
        assertEquals(List.of("started 1 6x4", "loaded true 1 6x4"), callback.events);
        Bitmap bitmap = cacheMap.get(1).getBitmap();
        assertEquals(6, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(3, 2));
        assertTrue(ImageCache.getInstance().sources.contains(path));
    }

    @Test
    public void managerComponentWinsOverTheStartedOne() throws Exception {
        String path = png(6, 4, Color.BLUE);
        SourceData source = new SourceData(path, 3, 2, 0, 0, 0, 0);
        ImageLoadTarget target = target(2, ComponentType.image, source, false);
        // A component already held by the manager under the same id must receive the bitmap
        // instead of the one put in the cache map.
        ImageComponent held = new ImageComponent(target.item, context, null, 3, 2);
        manager.components.put(2, held);
        // The path is cached in advance; caching is disabled for this item, so the test expects
        // the load to remove it.
        ImageCache.getInstance().cacheSource(path);
        // loadSized asks for 3x2, so the 6x4 file arrives scaled to width 3.
        ImageLoader.loadSized(context, path, 3, 2, false, false, target);
        awaitLoaded();
        assertEquals(List.of("started 2 3x2", "loaded true 2 3x2"), callback.events);
        assertEquals(3, held.getBitmap().getWidth());
        assertNull(cacheMap.get(2).getBitmap());
        assertFalse(ImageCache.getInstance().sources.contains(path));
    }

    @Test
    public void spriteSheetIsCutIntoFrames() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        String path = png(8, 6, colors);
        // Sprite size 4x3 with a count of 4 cuts the 8x6 sheet into its four colour quadrants.
        ImageLoader.load(context, path, false, false, target(3, ComponentType.sprite, new SourceData(path, 8, 6, 4, 3, 4, 0), true));
        awaitLoaded();
        // Sprite events carry the frame size, 4x3, not the sheet's 8x6.
        assertEquals(List.of("started 3 4x3", "loaded true 3 4x3"), callback.events);
        Bitmap[] frames = ((SpriteComponent) cacheMap.get(3)).getBitmaps();
        assertEquals(4, frames.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(4, frames[i].getWidth());
            assertEquals(3, frames[i].getHeight());
            assertEquals(colors[i], frames[i].getPixel(1, 1));
        }
    }

    @Test
    public void sourceThatCannotLoadFails() throws Exception {
        // The file is never created, so the load must fail.
        String path = new File(folder.getRoot(), "missing.png").getPath();
        ImageLoader.load(context, path, false, false, target(4, ComponentType.image, new SourceData(path, 6, 4, 0, 0, 0, 0), true));
        awaitLoaded();
        assertEquals(List.of("started 4 6x4", "loaded false 4 0x0"), callback.events);
    }

    @Test
    public void glideModuleSetsTheCaches() throws Exception {
        // Four times the size of a memory cache mistaken for bytes, well under a quarter of the heap.
        int side = (int) Math.sqrt(Runtime.getRuntime().maxMemory() / 1024 / 4);
        String path = png(side, side, Color.GREEN);
        SourceData source = new SourceData(path, side, side, 0, 0, 0, 0);
        ImageLoadTarget first = target(5, ComponentType.image, source, true);
        // The folder check below relies on this first load, which is the one passing true as the
        // third argument.
        ImageLoader.load(context, path, true, true, first);
        awaitLoaded();
        assertTrue(new File(context.getExternalCacheDir(), "componentCacheFolder").isDirectory());
        // Clearing the first target releases its request, and the cleared events and logs let the
        // second load be judged on its own.
        Glide.with(context).clear(first);
        callback.events.clear();
        ShadowLog.clear();

        ImageLoader.load(context, path, false, true, target(5, ComponentType.image, source, true));
        awaitLoaded();
        // A memory cache hit completes inside into(), so only the load is reported.
        assertEquals(List.of("loaded true 5 " + side + "x" + side), callback.events);
        // Glide's first GlideUtil line must name the memory cache as the data source.
        assertEquals("loadImage onResourceReady : MEMORY_CACHE", ShadowLog.getLogsForTag("GlideUtil").get(0).msg);
    }
}
