/*
 * Checks where iView.main places its window: an unreadable xpos is reported on standard output and
 * replaced by the default, and any even top row is moved down to the next odd row.
 */
package valberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** xpos, ypos and center, in a JVM of their own since options stay set. */
public class PlacementTest {

    @Test
    public void xposAndYposPlaceTheWindowOnAnOddRowAndCenterCentresIt() throws Exception {
        String image = Support.sideBySide(200, 100).getPath();
        // The warning goes to System.out, so output is swapped for a buffer while iView starts.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        iView view;
        try {
            view = Support.open(image, "xpos", "abc", "ypos", "60");
        } finally {
            // Restoring in finally keeps later test output visible even if open throws.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Illegal xPos parameter value: abc using default: 100"));
        // The default xpos is 100, and ypos 60 is even, so the window goes one row down to 61.
        assertEquals(new Point(100, 61), view.getLocationOnScreen());

        // Both values given here are usable, and 71 is already odd, so they are kept as they are.
        assertEquals(new Point(50, 71), Support.open(image, "xpos", "50", "ypos", "71").getLocationOnScreen());

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Point centred = Support.open(image, "center").getLocationOnScreen();
        // The 200 by 100 image makes a 100 by 100 window, so on a 1920 by 1080 screen x is 910 and
        // y is 490 | 1 = 491.
        assertEquals((screen.width - 100) / 2, centred.x);
        // Centred, then on the next odd row.
        assertEquals((screen.height - 100) / 2 | 1, centred.y);
    }
}
