/*
 * Static helper that cuts a sprite sheet into equal frames.
 */
package app.cloud.core.image;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ImageUtils {

    /**
     * Cuts the sheet into frames of the Rect's size, left to right and then top to bottom, as many
     * as fit whole.
     */
    public static Bitmap[] splitBitmap(Bitmap sheet, Rect frame){
        int width = frame.width();
        int height = frame.height();
        // Integer division drops partial edges: a 7x5 sheet with 2x2 frames gives 3 columns and 2
        // rows, so 6 frames. A Rect of zero width or height throws ArithmeticException.
        int columns = sheet.getWidth() / width;
        int rows = sheet.getHeight() / height;
        Bitmap[] frames = new Bitmap[columns * rows];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // The slot index is row × columns + column, so frame 4 of a 3-column sheet is row
                // 1, column 1.
                frames[row * columns + column] = Bitmap.createBitmap(sheet, column * width, row * height, width, height);
            }
        }
        return frames;
    }
}
