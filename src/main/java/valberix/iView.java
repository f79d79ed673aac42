/*
 * Shows a side-by-side stereo image as a row-interlaced picture in an undecorated window, for
 * displays that send alternate screen rows to each eye. main turns command-line words into static
 * flags, and the constructor then loads the image from a bundled resource, a URL or a file. It
 * builds the interlaced view image with interlaceSbyS or interlaceSbyS_superSampled, sizes and
 * places the window, and shows it; paint only draws that prebuilt image. Pressing the mouse
 * records the pointer's offset from the window, dragging moves the window by that offset, and
 * every move is nudged so the window's top sits on an odd screen row. A click or a window close
 * ends the process.
 */
package valberix;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * iView displays Images formated as Zalman Trimon sterescopic image.<br>
 * Image can be interlaced with single frame resolution.<br>
 * Intelace can be done super sampled to get double framed resolution!<br><br>
 * To pan or move the viewer simple drag the image and drop it at destination location.<br>
 * To exit iView simply click on the image!<br><br>
 * Use command parameter "help" for more detailed information on the options.
 */
public class iView extends JFrame {

    private static final long serialVersionUID = 5956341615539410712L;
    private static String version = "1.0.1";
    /**
     * Static option state is filled by main before the constructor runs, and the constructor reads
     * it.
     */
    private static String imageSource = "";
    private static boolean superSample = false;
    private static boolean sideBySide = true;
    private static boolean borderless = true;
    private static boolean showCredits = false;
    private static boolean fullscreenMode = false;
    private static boolean center = false;
    private BufferedImage srcImage;
    private BufferedImage viewImage;
    /**
     * Initial window position; xpos and ypos replace these values, and the center option
     * overwrites both.
     */
    private static int xPos = 100;
    private static int yPos = 100;
    /**
     * Source image size, set in the constructor before either interlace method runs; those methods
     * read these fields, not their argument's size.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;
    /**
     * 0 means no demo image; when several demo words are given, the last one wins.
     */
    private static int demoMode = 0;
    /**
     * Window origin minus the pointer's screen position at press time, so adding it to the pointer
     * while dragging keeps the grabbed point under the cursor.
     */
    private double dragOffsX = 0;
    private double dragOffsY = 0;
    private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    private Cursor dragCursor = new Cursor(Cursor.MOVE_CURSOR);

    public static void main(String[] args) {

        // Every argument is compared, ignoring case, against every option word, so options may
        // appear in any order.
        if (args.length >= 1) {
            for (int t = 0; t < args.length; t++) {
                if (args[t].compareToIgnoreCase("double") == 0) {
                    superSample = true;
                }
                if (args[t].compareToIgnoreCase("border") == 0) {
                    borderless = false;
                }
                if (args[t].compareToIgnoreCase("credits") == 0) {
                    showCredits = true;
                }
                if (args[t].compareToIgnoreCase("demo1") == 0) {
                    demoMode = 1;
                }
                if (args[t].compareToIgnoreCase("demo2") == 0) {
                    demoMode = 2;
                }
                if (args[t].compareToIgnoreCase("demo3") == 0) {
                    demoMode = 3;
                }
                if (args[t].compareToIgnoreCase("fullscreen") == 0) {
                    fullscreenMode = true;
                }
                if (args[t].compareToIgnoreCase("center") == 0) {
                    center = true;
                }
                // The number after xpos is also checked as an option in the next pass; it matches
                // no option word.
                if (args[t].compareToIgnoreCase("xpos") == 0 && t + 1 < args.length) {
                    try {
                        // The value comes from the argument after "xpos". A missing or non-numeric
                        // value keeps the current default.
                        xPos = (new Integer(args[t + 1])).intValue();
                    } catch (NumberFormatException nfe) {
                        System.out.println("Illegal xPos parameter value: " + args[t + 1] + " using default: " + xPos);
                    }
                }
                if (args[t].compareToIgnoreCase("ypos") == 0 && t + 1 < args.length) {
                    try {
                        yPos = (new Integer(args[t + 1])).intValue();
                    } catch (NumberFormatException nfe) {
                        System.out.println("Illegal yPos parameter value: " + args[t + 1] + " using default: " + yPos);
                    }
                }
                // help prints usage and exits at once, so no window opens even when an image is
                // named.
                if (args[t].compareToIgnoreCase("help") == 0) {
                    System.out.println("valbeRix: interlaced stereo image viewer for zalman trimon and similar displays.");
                    System.out.println("Version: " + version + " http://sourceforge.net/projects/valberix/\n");
                    System.out.println("usage: java -jar valbeRix imageFileName/URL [options]\n");
                    System.out.println("where possible options are:\n");
                    System.out.println("double:\t\t'Supersamples' the image horizontal to display each vertical line.");
                    System.out.println("\t\tSupresses vertical resolution loss due to interlaced display operartion.\n");
                    System.out.println("border:\t\tShows viewer window with border and title.\n");
                    System.out.println("center:\t\tDisplay main Window centered on desktop.\n");
                    System.out.println("xpos n:\t\tSet initial horizontal position to n-pixel (default " + xPos + ").\n");
                    System.out.println("ypos n:\t\tSet initial vertical position to n-pixel (default " + yPos + ").\n");
                    System.out.println("demo1:\t\tDisplays a sample 800x600 3D stereo 'side by side' png image.\n");
                    System.out.println("demo2:\t\tDisplays a sample 1024x768 3D stereo 'side by side' jpg image.\n");
                    System.out.println("demo3:\t\tDisplays a sample 1280x960 3D stereo 'side by side' jpg image.\n");
                    System.out.println("credits:\tShow credits 3D image.");
                    System.out.println("\t\tWARNING: Don't use the 'credits' option if you have any problems with roaches!\n");
                    System.out.println("\nTo exit viewer simple click on the picture.");
                    System.out.println("To move the viewer simple drag the picture and and drop at destination position.");
                    System.exit(0);
                }
            }
            // The first argument is always taken as the image source, so an option placed first
            // becomes the source name; credits and demo modes ignore it when loading, but it still
            // appears in the title.
            new iView(args[0]);
        } else {
            System.out.println("valbeRix: interlaced stereo image viewer for zalman trimon displays.");
            System.out.println("missing command line paramter imagefile !");
            System.out.println("use parameter 'help' for more information.");
        }
    }

    private iView(String fileName) {
        this.imageSource = fileName;

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        // A press and release at the same point counts as a click and exits; a drag moves the
        // window instead.
        addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
                System.exit(0);
            }

            public void mousePressed(MouseEvent e) {
                dragOffsX = getDragXOffset(e.getXOnScreen());
                dragOffsY = getDragYOffset(e.getYOnScreen());
                setCursor(dragCursor);

            }

            public void mouseReleased(MouseEvent e) {
                setCursor(defaultCursor);
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });

        addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent m) {
                moveWindowAbs(m.getXOnScreen() + dragOffsX, m.getYOnScreen() + dragOffsY);
            }

            public void mouseMoved(MouseEvent e) {
            }
        });

        try {

            // Load order: credits wins over demo mode, which wins over the named source.
            if (showCredits) {
                ClassLoader cl = this.getClass().getClassLoader();
                srcImage = ImageIO.read(cl.getResourceAsStream("res/credits.jpg"));
            } else if (demoMode > 0) {
                ClassLoader cl = this.getClass().getClassLoader();
                switch (demoMode) {
                    case 1:
                        srcImage = ImageIO.read(cl.getResourceAsStream("res/demo1.pns"));
                        break;
                    case 2:
                        srcImage = ImageIO.read(cl.getResourceAsStream("res/demo2.jps"));
                        break;
                    case 3:
                        srcImage = ImageIO.read(cl.getResourceAsStream("res/demo3.jps"));
                        break;
                    default:
                        srcImage = ImageIO.read(cl.getResourceAsStream("res/credits.png"));
                        break;

                }

            } else if (imageSource.startsWith("http")) {
                srcImage = ImageIO.read(new URL(imageSource));
            } else {
                srcImage = ImageIO.read(new File(imageSource));
            }

        } catch (IOException ex) {
            // The error is only logged; srcImage stays null and the check below ends the program.
            Logger.getLogger(iView.class.getName()).log(Level.SEVERE, null, ex);
        }

        // A missing, unreachable or unknown image leaves nothing to show.
        if (srcImage == null) {
            System.out.println("Can't read image: " + imageSource);
            System.exit(1);
        }

        // Both dimensions are needed before centering and interlacing, since those steps read the
        // fields.
        imgWidth = srcImage.getWidth(this);
        imgHeight = srcImage.getHeight(this);

        if (sideBySide) {


            // Centering uses the window size each mode will produce; for example, with a 1920x1080
            // screen and a 1600x600 source, the plain window is 800x600 at (560, 240) and the
            // supersampled one is 1600x1200 at x=160.
            if (center) {
                if (superSample) {
                    xPos = (GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getWidth() - imgWidth) / 2;
                    yPos = (GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getHeight() - imgHeight * 2) / 2;
                } else {
                    xPos = (GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getWidth() - imgWidth / 2) / 2;
                    yPos = (GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getHeight() - imgHeight) / 2;
                }
            }

            // The window size matches the view image exactly, because paint draws it unscaled at
            // the origin.
            if (superSample) {
                viewImage = interlaceSbyS_superSampled(srcImage);
                setBounds(xPos, yPos, imgWidth, imgHeight * 2);
            } else {
                viewImage = interlaceSbyS(srcImage);
                setBounds(xPos, yPos, imgWidth / 2, imgHeight);
            }
        }

        if (fullscreenMode) {
            GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(this);
        }

        setTitle(imageSource + " " + getClass().getName() + " " + version);
        // setUndecorated is allowed only while the frame is not displayable, so it must come
        // before setVisible.
        if (!fullscreenMode) {
            setUndecorated(borderless);
        }
        setVisible(true);

        // getLocationOnScreen needs the frame to be showing, so the row-parity check follows
        // setVisible. An even top row is moved down one row, to an odd one.
        if (!fullscreenMode) {
            if (!chkVerticalAlignment()) {
                moveWindowRel(0, 1);
            }
        }

    }

    private boolean chkVerticalAlignment() {
        return chkVerticalAlignment(getLocationOnScreen());

    }

    // The window must start on an odd screen row so the interlaced lines match the display.
    private boolean chkVerticalAlignment(Point loc) {
        boolean verticalAlignment = true;

        // Example: y=101 passes and y=100 fails; a negative odd y gives remainder -1 and passes as
        // well.
        if (loc.y % 2 == 0) {
            verticalAlignment = false;
        }

        return verticalAlignment;

    }

    @Override
    public void paint(Graphics grph) {
        // Drawn at the frame's origin with no scaling, so each image row lands on one screen row.
        if (viewImage != null) {
            grph.drawImage(viewImage, 0, 0, this);
        }
    }

    // Right half goes to even rows, left half to odd rows.
    private BufferedImage interlaceSbyS(BufferedImage srcImage) {
        // Example: a 1600x600 source gives an 800x600 result. Source row 0's right half becomes
        // output row 0 and its left half output row 1, while source row 1 is never read. With an
        // odd source height the final output row stays black, and with an odd width the last
        // column is dropped.
        int imgWidthHalf = imgWidth / 2;
        BufferedImage resultImage = new BufferedImage(imgWidthHalf, imgHeight, BufferedImage.TYPE_INT_RGB);
        int[] leftPixelLine = new int[imgWidthHalf];
        int[] rightPixelLine = new int[imgWidthHalf];

        for (int row = 0; row < imgHeight - 1; row += 2) {

            srcImage.getRGB(0, row, imgWidthHalf, 1, leftPixelLine, 0, imgWidthHalf);
            srcImage.getRGB(imgWidthHalf, row, imgWidthHalf, 1, rightPixelLine, 0, imgWidthHalf);

            resultImage.setRGB(0, row, imgWidthHalf, 1, rightPixelLine, 0, imgWidthHalf);
            resultImage.setRGB(0, row + 1, imgWidthHalf, 1, leftPixelLine, 0, imgWidthHalf);

        }

        return resultImage;
    }

    /**
     * Each source row yields two output rows, right half on the even row and left half on the odd
     * row, each widened back to full width. Example: a 1600x600 source gives 1600x1200, and source
     * row 5 fills output rows 10 and 11, so no source row is dropped.
     */
    private BufferedImage interlaceSbyS_superSampled(BufferedImage srcImage) {
        int imgWidthHalf = imgWidth / 2;
        BufferedImage resultImage = new BufferedImage(imgWidth, imgHeight * 2, BufferedImage.TYPE_INT_RGB);
        int[] leftPixelLine = new int[imgWidthHalf];
        int[] rightPixelLine = new int[imgWidthHalf];

        for (int row = 0; row < imgHeight; row++) {

            srcImage.getRGB(0, row, imgWidthHalf, 1, leftPixelLine, 0, imgWidthHalf);
            srcImage.getRGB(imgWidthHalf, row, imgWidthHalf, 1, rightPixelLine, 0, imgWidthHalf);

            resultImage.setRGB(0, row * 2, imgWidth, 1, superSampleLine(rightPixelLine), 0, imgWidth);
            resultImage.setRGB(0, row * 2 + 1, imgWidth, 1, superSampleLine(leftPixelLine), 0, imgWidth);

        }

        return resultImage;
    }

    /**
     * Returns a line twice as long, filling positions col*2 and col*2+1 for each source pixel col.
     */
    private int[] superSampleLine(int[] srcLine) {
        int[] sampled = new int[srcLine.length * 2];

        for (int col = 0; col < srcLine.length; col++) {
            sampled[col * 2] = srcLine[col];
            sampled[col * 2 + 1] = srcLine[col] + ((srcLine[col] - srcLine[col]) / 2);

        }

        return sampled;
    }

    /**
     * Shifts the window by (x, y) from its current location, then adds one row if the result is
     * even. Example: from y=101, a shift of 1 gives 102, which becomes 103.
     */
    private void moveWindowRel(double x, double y) {
        Point pt = new Point();
        Point actLoc = this.getLocation();
        pt.setLocation(actLoc.getX() + x, actLoc.getY() + y);

        if (chkVerticalAlignment(pt)) {
            setLocation(pt);
        } else {
            pt.setLocation(pt.getX(), pt.getY() + 1);
            setLocation(pt);
        }
    }

    /**
     * Used while dragging; the target comes straight from the pointer plus the drag offset.
     * Example: a target y of 480 becomes 481.
     */
    private void moveWindowAbs(double x, double y) {
        Point pt = new Point();
        pt.setLocation(x, y);

        if (chkVerticalAlignment(pt)) {
            setLocation(pt);
        } else {
            pt.setLocation(pt.getX(), pt.getY() + 1);
            setLocation(pt);
        }
    }

    /**
     * Example: window at x=300 and a press at screen x=350 give -50; dragging the pointer to 600
     * then puts the window at x=550.
     */
    private double getDragXOffset(double xDrag) {
        return getX() - xDrag;
    }

    private double getDragYOffset(double yDrag) {
        return getY() - yDrag;
    }
}
