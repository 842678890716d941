/*
 * Mutable holder for one component's bitmap plus its fixed width and height. The bitmap may start
 * null and is replaced through setBitmap. url and extra are set after construction and can't be
 * read back here.
 */
package app.cloud.core.image.component;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A component that shows one image.
 */
public class ImageComponent {

    private final ComponentItem item;
    private final Context context;
    private Bitmap bitmap;
    /**
     * Width and height can differ from the file's size: ImageLoaderTest loads a 6x4 file into a
     * 3x2 component and expects a bitmap 3 wide.
     */
    private final int width;
    private final int height;
    private String url;
    private String extra;

    public ImageComponent(ComponentItem item, Context context, Bitmap bitmap, int width, int height){
        this.item = item;
        this.context = context;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap(){
        return bitmap;
    }
}
