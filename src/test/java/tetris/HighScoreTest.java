/*
 * Runs the whole program twice through Run.main, starting from no properties file, and checks the
 * high score stored under Game.HIGH_SCORE. The first run scores 1200 by clearing four rows and
 * then plays to the top, after which the file holds 1200. The second run starts showing 1200, ends
 * with 0 points and leaves the saved value alone.
 */
package tetris;

import static org.junit.Assert.*;
import static tetris.GameTest.*;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

import draleren.Application;

public class HighScoreTest {
    /** Starts the program as Run.main does and returns its Game once it is shown. */
    static Game start(Thread run) throws Exception {
        // The previous main view is remembered so that a Game left from an earlier run is not
        // taken for the new one.
        Object old = Application.getApp().getMainView();
        run.start();
        Container view;
        // Waits until the main view is a Game, is not the old view and is visible.
        while (!((view = Application.getApp().getMainView()) instanceof Game) || view == old || !view.isVisible())
            Thread.sleep(20);
        return (Game) view;
    }

    static String saved() throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("props.properties")) {
            p.load(in);
        }
        return p.getProperty(Game.HIGH_SCORE);
    }

    @Test(timeout = 60000)
    public void aBetterScoreIsSavedAndShownOnTheNextStartAWorseOneLeavesIt() throws Exception {
        // Deleting the file means no high score is stored, so the first game starts at 0.
        new File("props.properties").delete();
        Thread run = new Thread(() -> Run.main(new String[0]));
        Game g = start(run);
        assertEquals(0, g.getHighScore());
        TetrisModel m = model(g);
        edt(() -> {
            fourRowsReady(m);
            g.new Periodic().actionPerformed(null);
        });
        // Gravity ticks run until Run.main's thread returns; by then the first game's score is in
        // the file.
        runToTheTop(g, run);
        assertEquals("1200", saved());

        run = new Thread(() -> Run.main(new String[0]));
        Game next = start(run);
        assertEquals(1200, next.getHighScore());
        runToTheTop(next, run);
        // A score of 0 is below the stored 1200, so the file must still say 1200.
        assertEquals(0, next.getPoints());
        assertEquals("1200", saved());
    }
}
