package draleren;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

public class ApplicationTest {
    private final List<String> calls = new ArrayList<>();
    private long start;

    class Lifecycle extends Application {
        Splash splash;

        protected Splash getSplash() {
            return splash = new Splash(getClass().getResource("/tetris/graphics/logo.gif"));
        }

        protected void initApp(Splash s) {
            calls.add("init " + (s == splash && s.isVisible()));
            d_mainView = new JFrame();
        }

        protected void runApp() {
            calls.add("run " + getMainView().isVisible() + " " + splash.isVisible() + " "
                    + (System.currentTimeMillis() - start >= 3000));
        }
    }

    @Test
    public void doRunShowsTheSplashForThreeSecondsThenTheMainViewThenRuns() {
        Application a = new Lifecycle();
        assertSame(a, Application.getApp());
        start = System.currentTimeMillis();
        a.doRun();
        assertEquals(List.of("init true", "run true false true"), calls);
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
