/*
 * Starts the program through Run.main on a daemon thread while capturing System.out. It checks
 * that a splash window is visible after one second and waits until "begin" is printed. It then
 * checks that at least three seconds have passed and that the main view is a visible Game with the
 * expected title, centred on screen.
 */
package tetris;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import draleren.Application;
import draleren.ApplicationTest;
import draleren.Splash;

public class RunTest {
    @Test(timeout = 30000)
    public void startShowsTheSplashThenTheCentredGameAndBegins() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush makes printed text reach out right away, so the polling loop can see "begin".
        System.setOut(new PrintStream(out, true));
        long start = System.currentTimeMillis();
        Thread run = new Thread(() -> Run.main(new String[0]));
        run.setDaemon(true);
        run.start();
        try {
            Thread.sleep(1000);
            boolean splash = false;
            for (Window w : Window.getWindows())
                splash |= w instanceof Splash && w.isVisible();
            assertTrue(splash);
            // Polls the captured output until the game reports that it has begun.
            while (!out.toString().contains("begin"))
                Thread.sleep(20);
        } finally {
            // System.out is restored even when an assertion fails, so later tests print normally.
            System.setOut(console);
        }
        // At least 3000 ms must pass between starting Run.main and "begin", which is the splash
        // time.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        Game g = (Game) Application.getApp().getMainView();
        assertTrue(g.isVisible());
        assertEquals("Game With the Blocks and Dropping", g.getTitle());
        // Reuses the pixel-sampling check from ApplicationTest on the game frame.
        ApplicationTest.assertCentredOnScreen(g);
    }
}
