package valberix;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import org.junit.Test;

/** The bundled images, in a JVM of their own since options stay set. */
public class DemoTest {

    @Test
    public void demoShowsItsBundledImageAndCreditsWinOverIt() {
        assertEquals(new Dimension(1024, 768), Support.open("x", "demo2").getSize());
        // Options set by a run stay set in this JVM, so the run with "credits" comes after the
        // plain one.
        assertEquals(new Dimension(800, 600), Support.open("x", "demo2", "credits").getSize());
    }
}
