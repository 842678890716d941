/*
 * Sprite variant of ImageComponent. The inherited bitmap starts null, and the frames live in
 * bitmaps, which setBitmaps replaces as a whole and which stays null until then.
 */
package app.cloud.core.image.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A component that shows frames cut from a sprite sheet; its width and height are one frame's.
 */
public class SpriteComponent extends ImageComponent {

    private final int firstIndex;
    private final int frameCount;
    private Bitmap[] bitmaps;

    public SpriteComponent(ComponentItem item, Context context, Rect bound, int firstIndex, int frameCount){
        // Only the Rect's width and height are kept, and they are one frame's size. Its position
        // is discarded.
        super(item, context, null, bound.width(), bound.height());
        this.firstIndex = firstIndex;
        this.frameCount = frameCount;
    }

    public void setBitmaps(Bitmap[] frames){
        bitmaps = frames;
    }

    public Bitmap[] getBitmaps(){
        return bitmaps;
    }
}
