/*
 * Drives Application's lifecycle through Lifecycle, a subclass whose hooks append text to the
 * shared calls list, and checks that list and the saved properties file after doRun returns. The
 * expected strings tie three things together: initApp sees the splash and the merged properties,
 * runApp starts only after three seconds with the main view shown and the splash hidden, and a
 * property set inside runApp ends up in the file. assertCentredOnScreen is also used by RunTest
 * and samples screen pixels instead of the window's reported location.
 */
package draleren;

import static org.junit.Assert.*;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;

import org.junit.Test;

public class ApplicationTest {
    private final List<String> calls = new ArrayList<>();
    private long start;

    /**
     * Each hook records a line in the outer test's calls list, so one equality check on that list
     * proves both the order of the hooks and what each one saw.
     */
    class Lifecycle extends Application {
        Splash splash;

        protected Properties getDefaultProps() {
            Properties p = super.getDefaultProps();
            p.setProperty("a", "1");
            p.setProperty("b", "2");
            return p;
        }

        /**
         * The splash is kept in a field so initApp can check by identity that it received this
         * same window, and runApp can check that it is hidden again.
         */
        protected Splash getSplash() {
            return splash = new Splash(getClass().getResource("/tetris/graphics/logo.gif"));
        }

        protected void initApp(Splash s) {
            // Expected "init true 13": a comes only from the defaults (1), while b's default 2
            // loses to the b=3 that the test writes to the file first.
            calls.add("init " + (s == splash && s.isVisible()) + " " + getProps().getProperty("a")
                    + getProps().getProperty("b"));
            // Setting d_mainView gives getMainView a frame, which runApp then checks for
            // visibility.
            d_mainView = new JFrame();
        }

        protected void runApp() {
            // Expected "run true false true": the main view is shown, the splash is gone and at
            // least 3000 ms have passed since start.
            calls.add("run " + getMainView().isVisible() + " " + splash.isVisible() + " "
                    + (System.currentTimeMillis() - start >= 3000));
            getProps().setProperty("c", "4");
        }
    }

    @Test
    public void doRunShowsTheSplashForThreeSecondsThenTheMainViewThenRuns() throws Exception {
        // The file is written in the working directory before the app is built, so its b=3 must
        // override the default b=2 by the time initApp runs.
        try (FileWriter w = new FileWriter("props.properties")) {
            w.write("b=3\n");
        }
        Application a = new Lifecycle();
        // Building the app is enough to make it the instance that getApp returns.
        assertSame(a, Application.getApp());
        // start is taken just before doRun, so runApp's three-second check measures the splash
        // time alone.
        start = System.currentTimeMillis();
        a.doRun();
        assertEquals(List.of("init true 13", "run true false true"), calls);
        Properties saved = new Properties();
        try (FileReader r = new FileReader("props.properties")) {
            saved.load(r);
        }
        // b keeps the file's value, and c exists only because runApp set it, so the properties
        // were written back after runApp returned.
        assertEquals("3", saved.getProperty("b"));
        assertEquals("4", saved.getProperty("c"));
    }

    @Test
    public void getInstanceOfGivesNullForAClassThatCannotBeMade() {
        // Layer cannot be made this way, so null comes back rather than an exception; JFrame, by
        // contrast, yields a real instance.
        assertNull(Application.getInstanceOf(Layer.class));
        assertTrue(Application.getInstanceOf(JFrame.class) instanceof JFrame);
    }

    @Test
    public void theSplashIsItsImageCentredOnTheScreen() throws Exception {
        Splash s = new Splash(getClass().getResource("/tetris/graphics/logo.gif"));
        assertTrue(s.isVisible());
        // The splash takes the size of logo.gif, 400 by 250.
        assertEquals(new Dimension(400, 250), s.getSize());
        assertCentredOnScreen(s);
        s.dispose();
    }

    /**
     * A window moved off the event thread can keep a stale 0,0 as AWT's own location while it
     * stands centred, so the screen is read: its corners are at the centred place, with the bare
     * black root just outside them.
     */
    public static void assertCentredOnScreen(Window w) throws AWTException {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen a 400x250 window has its top-left corner at x=760, y=415.
        int x = screen.width / 2 - w.getWidth() / 2, y = screen.height / 2 - w.getHeight() / 2;
        Robot r = new Robot();
        // Waiting for the event queue to drain, then 500 ms more, lets the window paint before any
        // pixel is read.
        r.waitForIdle();
        r.delay(500);
        assertNotEquals(Color.BLACK, r.getPixelColor(x, y));
        assertEquals(Color.BLACK, r.getPixelColor(x - 1, y - 1));
        // The last pixel inside the window is at width-1 and height-1 from the corner, and the
        // next pixel diagonally out must be black.
        assertNotEquals(Color.BLACK, r.getPixelColor(x + w.getWidth() - 1, y + w.getHeight() - 1));
        assertEquals(Color.BLACK, r.getPixelColor(x + w.getWidth(), y + w.getHeight()));
    }
}
