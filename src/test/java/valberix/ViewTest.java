/*
 * Runs iView with default options: a temp file and a PNG served over local HTTP are shown at half
 * width. A Robot drags one window and clicks another. Help and error exits are checked in child
 * JVMs through their output and exit codes.
 */
package valberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The jobs with default options: a file, an http URL, the mouse, help. */
public class ViewTest {

    @Test
    public void fileIsShownHalfWidthWithTheEyesOnAlternateRowsFromAnOddRow() throws Exception {
        iView view = Support.open(Support.sideBySide(200, 61).getPath());

        // A 200 by 61 image gives eyes 100 wide, and the window keeps the image height.
        assertEquals(new Dimension(100, 61), view.getSize());
        assertEquals(1, view.getLocationOnScreen().y % 2);
        BufferedImage shown = Support.painted(view);
        // Rows 0 to 59 form 30 pairs, so row 60 is left alone here.
        for (int y = 0; y < 60; y++) {
            for (int x : new int[] {0, 99}) {
                assertEquals(y % 2 == 0 ? Support.RIGHT : Support.LEFT, shown.getRGB(x, y) & 0xffffff);
            }
        }
        // With an odd height the last row has no pair and stays black.
        assertEquals(0, shown.getRGB(0, 60) & 0xffffff);
    }

    @Test
    public void httpUrlIsReadFromTheServer() throws Exception {
        byte[] png = Files.readAllBytes(Support.sideBySide(300, 80).toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sbs.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            iView view = Support.open("http://127.0.0.1:" + server.getAddress().getPort() + "/sbs.png");
            // 300 wide halves to 150, and the height stays 80.
            assertEquals(new Dimension(150, 80), view.getSize());
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void dragMovesTheWindowOnOddRowsAndAClickEndsTheProgram() throws Exception {
        String image = Support.sideBySide(200, 100).getPath();
        iView view = Support.open(image);
        Robot robot = new Robot();
        robot.setAutoDelay(50);
        // Waiting lets the window appear before the mouse moves.
        robot.waitForIdle();
        // The window is at (100, 101): grabbed at (150, 150), dropped at (190, 181) it goes to
        // (140, 132), and row 132 is even, so one row down.
        robot.mouseMove(150, 150);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // A middle step makes the release arrive as the end of a drag rather than a jump.
        robot.mouseMove(170, 165);
        robot.mouseMove(190, 181);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        assertEquals(new Point(140, 133), view.getLocationOnScreen());
        view.dispose();

        // A click ends the whole program, so this run gets a JVM of its own.
        Process child = Support.child(image, "xpos", "0", "ypos", "0");
        long deadline = System.currentTimeMillis() + 20000;
        // With ypos 0 raised to row 1, screen row 50 is window row 49, which is odd and shows the
        // left eye, so this colour means the window is up.
        while ((robot.getPixelColor(50, 50).getRGB() & 0xffffff) != Support.LEFT) {
            assertTrue("the child's window did not show", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        robot.mouseMove(50, 50);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        assertTrue("a click did not end the program", child.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, child.exitValue());
    }

    @Test
    public void helpPrintsTheUsageAndNoArgumentOrAnUnreadableImageIsReported() throws Exception {
        assertTrue(Support.run(0, "help").contains("usage: java -jar valbeRix imageFileName/URL [options]"));
        assertTrue(Support.run(0).contains("missing command line paramter imagefile !"));
        // Only the unreadable image ends with exit code 1, while help and a missing argument both
        // end with 0.
        assertTrue(Support.run(1, "no-such-image.png").contains("Can't read image: no-such-image.png"));
    }
}
