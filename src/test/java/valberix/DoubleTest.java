/*
 * Checks that the double option turns a side-by-side image into a window as wide as the whole
 * image and twice as high as the image, filled row by row with the right eye and then the left eye
 * across its whole width.
 */
package valberix;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The "double" option, in a JVM of its own since options stay set. */
public class DoubleTest {

    @Test
    public void doubleShowsEachEyeWidenedToFullWidthOnAlternateRows() throws Exception {
        // Each eye here is 100 by 50 pixels.
        iView view = Support.open(Support.sideBySide(200, 50).getPath(), "double");

        // The 50 rows double to 100.
        assertEquals(new Dimension(200, 100), view.getSize());
        BufferedImage shown = Support.painted(view);
        for (int y = 0; y < 100; y++) {
            // Columns 0 and 99 lie in the image's left half and 100 and 199 in its right half, so
            // one colour on a row proves that eye spans the full width.
            for (int x : new int[] {0, 99, 100, 199}) {
                assertEquals(y % 2 == 0 ? Support.RIGHT : Support.LEFT, shown.getRGB(x, y) & 0xffffff);
            }
        }
    }
}
