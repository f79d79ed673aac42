package valberix;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Test helper: writes side-by-side images and starts iView through its main. */
final class Support {

    static final int LEFT = 0xff0000;
    static final int RIGHT = 0x0000ff;

    /** A PNG with the left eye in LEFT on the left half and the right eye in RIGHT on the right half. */
    static File sideBySide(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(LEFT));
        graphics.fillRect(0, 0, width / 2, height);
        graphics.setColor(new Color(RIGHT));
        graphics.fillRect(width / 2, 0, width / 2, height);
        File file = File.createTempFile("sbs", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Closes the windows of earlier calls, runs iView.main and returns the window it shows. */
    static iView open(String... args) {
        // Disposing the earlier windows first means the search below finds only the window this
        // call opened.
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
        iView.main(args);
        for (Frame frame : Frame.getFrames()) {
            // Disposed frames stay in getFrames but are no longer displayable.
            if (frame.isDisplayable()) {
                return (iView) frame;
            }
        }
        throw new AssertionError("iView showed no window");
    }

    /** The picture that the window paints. */
    static BufferedImage painted(Frame frame) {
        // Painting into an image of the window's size lets pixels be checked without reading the
        // screen.
        BufferedImage shown = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
        frame.paint(shown.getGraphics());
        return shown;
    }

    /** Starts iView in a JVM of its own, as "java valberix.iView args" does. */
    static Process child(String... args) throws IOException {
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        // This path is relative to the working directory, so the child needs compiled classes
        // under the project root.
        command[2] = "target/classes";
        command[3] = iView.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        // Merging standard error lets run report everything the child printed.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /** Runs iView in a child JVM that must end by itself with the given exit code, and returns what it printed. */
    static String run(int exitCode, String... args) throws Exception {
        Process process = child(args);
        // Reading to end of stream before waiting keeps a full output pipe from stalling the
        // child.
        String printed = new String(process.getInputStream().readAllBytes());
        if (!process.waitFor(20, TimeUnit.SECONDS) || process.exitValue() != exitCode) {
            throw new AssertionError("iView did not end with " + exitCode + ": " + printed);
        }
        return printed;
    }
}
