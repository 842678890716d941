/*
 * Checks splitBitmap's frame order and its dropping of partial edges. It colours a 7x5 sheet so
 * that each pixel's red and green channels hold its frame column and frame row.
 */
package app.cloud.core.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void framesGoLeftToRightThenDownAndPartialEdgesAreDropped() {
        // 7x5 holds three 2x2 frames across and two down; the last column and row hold no whole frame.
        Bitmap sheet = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 7; x++) {
                // The red channel holds x/2 and the green holds y/2, so every pixel inside one 2x2
                // frame shares the frame's column and row.
                sheet.setPixel(x, y, Color.rgb(x / 2, y / 2, 0));
            }
        }
        Bitmap[] frames = ImageUtils.splitBitmap(sheet, new Rect(0, 0, 2, 2));
        assertEquals(6, frames.length);
        for (int i = 0; i < 6; i++) {
            assertEquals(2, frames[i].getWidth());
            assertEquals(2, frames[i].getHeight());
            // Frame i sits at column i % 3 and row i / 3. For example, frame 4 reads pixel (3, 3)
            // of the sheet, which is rgb(1, 1, 0).
            assertEquals(Color.rgb(i % 3, i / 3, 0), frames[i].getPixel(1, 1));
        }
    }
}
