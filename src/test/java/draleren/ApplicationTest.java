package draleren;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Toolkit;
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

    class Lifecycle extends Application {
        Splash splash;

        protected Properties getDefaultProps() {
            Properties p = super.getDefaultProps();
            p.setProperty("a", "1");
            p.setProperty("b", "2");
            return p;
        }

        protected Splash getSplash() {
            return splash = new Splash(getClass().getResource("/tetris/graphics/logo.gif"));
        }

        protected void initApp(Splash s) {
            calls.add("init " + (s == splash && s.isVisible()) + " " + getProps().getProperty("a")
                    + getProps().getProperty("b"));
            d_mainView = new JFrame();
        }

        protected void runApp() {
            calls.add("run " + getMainView().isVisible() + " " + splash.isVisible() + " "
                    + (System.currentTimeMillis() - start >= 3000));
            getProps().setProperty("c", "4");
        }
    }

    @Test
    public void doRunShowsTheSplashForThreeSecondsThenTheMainViewThenRuns() throws Exception {
        try (FileWriter w = new FileWriter("props.properties")) {
            w.write("b=3\n");
        }
        Application a = new Lifecycle();
        assertSame(a, Application.getApp());
        start = System.currentTimeMillis();
        a.doRun();
        assertEquals(List.of("init true 13", "run true false true"), calls);
        Properties saved = new Properties();
        try (FileReader r = new FileReader("props.properties")) {
            saved.load(r);
        }
        assertEquals("3", saved.getProperty("b"));
        assertEquals("4", saved.getProperty("c"));
    }

    @Test
    public void getInstanceOfGivesNullForAClassThatCannotBeMade() {
        assertNull(Application.getInstanceOf(Layer.class));
        assertTrue(Application.getInstanceOf(JFrame.class) instanceof JFrame);
    }

    @Test
    public void theSplashIsItsImageCentredOnTheScreen() {
        Splash s = new Splash(getClass().getResource("/tetris/graphics/logo.gif"));
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertTrue(s.isVisible());
        assertEquals(new Dimension(400, 250), s.getSize());
        assertEquals(screen.width / 2 - 200, s.getX());
        assertEquals(screen.height / 2 - 125, s.getY());
        s.dispose();
    }
}
