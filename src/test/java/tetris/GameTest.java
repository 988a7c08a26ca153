/*
 * Tests Game, the Tetris frame, mostly by calling its inner Periodic action directly as a gravity
 * tick instead of waiting on timers, and by reading cells through Game.on, which gives the image
 * drawn at a cell or null. Private state such as d_model is read by reflection, and properties are
 * initialised once for the class before any Game is built. fourRowsReady, runToTheTop, field,
 * model and edt are also used by HighScoreTest.
 */
package tetris;

import static org.junit.Assert.*;
import static tetris.TetrisModelTest.drop;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import draleren.Application;

public class GameTest {
    /** The shapes in the order of Game's and StatPanel's d_pieces. */
    static final List<Class<?>> SHAPES = Arrays.asList(Piece_T.class, Piece_J.class, Piece_Z.class,
            Piece_O.class, Piece_S.class, Piece_L.class, Piece_I.class);
    private Game g;

    /** As doRun does before it builds the Game: Run's properties over their defaults. */
    @BeforeClass
    public static void properties() throws Exception {
        // initProps is not public, so it is reached by reflection and run on a fresh Run.
        Method init = Application.class.getDeclaredMethod("initProps");
        init.setAccessible(true);
        init.invoke(new Run());
    }

    @Before
    public void build() {
        g = new Game();
    }

    /** Reads a private field of o, declared in o's own class. */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static TetrisModel model(Game g) throws Exception {
        return (TetrisModel) field(g, "d_model");
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Fills rows 16-19 with squares, the last one resting; the next gravity tick locks it. */
    static void fourRowsReady(TetrisModel m) {
        for (int k = 0; k < 10; k++) {
            // Piece_O enters at columns 4-5, so dx of -4, -2, 0, 2 and 4 place it at columns 0-1,
            // 2-3, 4-5, 6-7 and 8-9. The first five squares fill rows 18-19 and the next five fill
            // rows 16-17.
            drop(m, new Piece_O(), -4 + 2 * (k % 5));
            // The tenth square is left resting but unlocked, so the caller's gravity tick locks it
            // and clears all four rows at once.
            if (k < 9) m.doCollide();
        }
    }

    static int lowestRow(Game g) {
        // Scans from the bottom row up and returns the first row that holds any block, or -1 on an
        // empty board.
        for (int j = TetrisModel.DEPTH - 1; j >= 0; j--)
            for (int i = 0; i < TetrisModel.ACROSS; i++)
                if (g.on(i, j) != null) return j;
        return -1;
    }

    static boolean blockInColumn(Game g, int i) {
        for (int j = 0; j < TetrisModel.DEPTH; j++)
            if (g.on(i, j) != null) return true;
        return false;
    }

    static int rgb(Image img) {
        BufferedImage b = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        b.createGraphics().drawImage(img, 0, 0, null);
        return b.getRGB(0, 0);
    }

    @Test
    public void pieceEntersAtColumnThreeFallsARowATickAndLocks() {
        // next is the piece after the one about to fall. The loop ends once next has been dealt,
        // which is when its getCount moves off this value.
        Piece next = g.getNextPiece();
        int dealt = next.getCount();
        Game.Periodic gravity = g.new Periodic();
        int low = -1;
        for (int t = 0; next.getCount() == dealt; t++) {
            assertTrue(t < 30);
            gravity.actionPerformed(null);
            int now = lowestRow(g);
            // On the first tick that shows a block, the entering piece must lie only within
            // columns 3-6.
            if (low < 0 && now >= 0)
                for (int i : new int[]{0, 1, 2, 7, 8, 9})
                    assertFalse(blockInColumn(g, i));
            // While next is still waiting, each tick lowers the falling piece's lowest row by
            // exactly one. The tick that deals next is skipped.
            if (low >= 0 && next.getCount() == dealt)
                assertEquals(low + 1, now);
            low = now;
        }
        // When next is dealt, the previous piece lies on the bottom row.
        assertEquals(TetrisModel.DEPTH - 1, low);
        // After three more ticks, blocks with next's image must show in rows 0-1 of columns 3-6.
        for (int t = 0; t < 3; t++)
            gravity.actionPerformed(null);
        Image shown = g.getImageFor(next.getColor());
        boolean entered = false;
        for (int i = 3; i <= 6; i++)
            entered |= g.on(i, 0) == shown || g.on(i, 1) == shown;
        assertTrue(entered);
    }

    private void press(KeyListener keys, int code) throws InterruptedException {
        // The synthetic event has g as its source and is sent straight to the game's listener
        // instead of through the event queue.
        KeyEvent e = new KeyEvent(g, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
                KeyEvent.CHAR_UNDEFINED);
        keys.keyPressed(e);
        keys.keyReleased(e);
        // The 150 ms pause gives play's thread time to act on the key before the next press.
        Thread.sleep(150);
    }

    @Test(timeout = 30000)
    public void arrowKeysMoveAndLowerThePiece() throws Exception {
        // play runs on its own daemon thread, so it cannot keep the JVM alive after the test.
        Thread play = new Thread(g::play);
        play.setDaemon(true);
        play.start();
        // Waits until play has registered its key listener, and below, until a piece has appeared.
        while (g.getKeyListeners().length == 0)
            Thread.sleep(20);
        KeyListener keys = g.getKeyListeners()[0];
        while (lowestRow(g) < 0)
            Thread.sleep(20);
        // Six presses are more than the piece needs to reach the wall; the presses past the wall
        // have no effect, so column 0 must be filled.
        for (int k = 0; k < 6; k++)
            press(keys, KeyEvent.VK_LEFT);
        assertTrue(blockInColumn(g, 0));
        for (int k = 0; k < 10; k++)
            press(keys, KeyEvent.VK_RIGHT);
        assertTrue(blockInColumn(g, 9));
        assertFalse(blockInColumn(g, 0));
        int low = lowestRow(g);
        for (int k = 0; k < 3; k++)
            press(keys, KeyEvent.VK_DOWN);
        // Each down press lowers the piece at least one row, and gravity may add more, so the
        // check is at least three.
        assertTrue(lowestRow(g) >= low + 3);
    }

    @Test
    public void fullRowsAreRemovedCountedAndScored() throws Exception {
        TetrisModel m = model(g);
        // An extra square locked first at columns 0-1, rows 18-19, lifts that column's squares in
        // fourRowsReady two rows higher, so rows 14-15 of columns 0-1 survive the clear.
        edt(() -> {
            drop(m, new Piece_O(), -4);
            m.doCollide();
            fourRowsReady(m);
            g.new Periodic().actionPerformed(null);
        });
        // Four full rows clear in one tick; at level 1 they score 24*1*50 = 1200.
        assertEquals(4, g.getLines());
        assertEquals(24 * 1 * 50, g.getPoints());
        // The two surviving rows drop by four, to rows 18-19, so (0,19) is filled, (2,19) is empty
        // and row 15 is empty.
        assertNotNull(g.on(0, 19));
        assertNull(g.on(2, 19));
        assertNull(g.on(0, 15));
    }

    @Test
    public void levelRisesOnceLinesExceedTenPerLevel() throws Exception {
        TetrisModel m = model(g);
        // Each round fills and clears four rows, leaving the board empty, so after three rounds 12
        // lines are counted.
        for (int k = 0; k < 3; k++)
            edt(() -> {
                fourRowsReady(m);
                g.new Periodic().actionPerformed(null);
            });
        // Twelve lines raise the level to 2.
        assertEquals(2, g.getLevel());
        edt(() -> {
            fourRowsReady(m);
            g.new Periodic().actionPerformed(null);
        });
        // The first three rounds score 3*1200 = 3600 at level 1; the fourth, at level 2, scores
        // 24*2*50 = 2400, for 6000 in all.
        assertEquals(3 * 1200 + 24 * 2 * 50, g.getPoints());
    }

    @Test
    public void gravityNeverGoesBelowTheFastestSpeed() throws Exception {
        edt(() -> {
            for (int k = 0; k < 30; k++)
                g.doLevelUp();
        });
        Thread.sleep(1200);         // six ticks at 200 ms
        int low = lowestRow(g);
        // The bounds allow for the piece's entry rows and for timing slack, while a gravity faster
        // than 200 ms would bring the piece lower than row 9.
        assertTrue(low >= 2 && low <= 9);
    }

    @Test
    public void nextPanelShowsTheComingPieceAndStatisticsCountEachShape() {
        Piece next = g.getNextPiece();
        // k is next's position in SHAPES, which matches the index used by getPieceCount.
        int k = SHAPES.indexOf(next.getClass());
        int dealt = g.getPieceCount(k);
        Game.Periodic gravity = g.new Periodic();
        while (g.getPieceCount(k) == dealt)
            gravity.actionPerformed(null);
        assertEquals(dealt + 1, g.getPieceCount(k));
        int total = 0;
        for (int s = 0; s < 7; s++)
            total += g.getPieceCount(s);
        // Two pieces have been dealt in all: the first piece and next.
        assertEquals(2, total);

        NextPanel panel = new NextPanel(g, 0, 0);
        panel.updateView();
        BufferedImage img = new BufferedImage(NextPanel.WIDTH, NextPanel.HEIGHT, BufferedImage.TYPE_INT_RGB);
        panel.drawLayer(img.createGraphics());
        Piece p = g.getNextPiece();
        int shift = p instanceof Piece_I ? 25 : 0, block = rgb(g.getImageFor(p.getColor()));
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                assertEquals(p.on(i, j), img.getRGB(shift + i * 25 + 12, 37 + j * 25 + 12) == block);
    }

    /** Runs gravity on the event thread until play has returned. */
    static void runToTheTop(Game g, Thread play) throws Exception {
        while (play.isAlive()) {
            // Each tick runs on the event thread; join(1) gives play a moment to return once the
            // game is over.
            edt(() -> g.new Periodic().actionPerformed(null));
            play.join(1);
        }
    }

    /**
     * Snapshot of every cell, the seven shape counts and the points, so any change after game over
     * shows up as a different string.
     */
    static String board(Game g) {
        StringBuilder b = new StringBuilder();
        for (int j = 0; j < TetrisModel.DEPTH; j++)
            for (int i = 0; i < TetrisModel.ACROSS; i++)
                b.append(g.on(i, j) == null ? '.' : '#');
        for (int s = 0; s < 7; s++)
            b.append(' ').append(g.getPieceCount(s));
        return b.append(' ').append(g.getPoints()).toString();
    }

    /** Counts the pixels of the banner's gray shadow over the field. */
    static int bannerPixels(Game g) throws Exception {
        BufferedImage img = new BufferedImage(Game.FRAME_WIDTH, Game.FRAME_HEIGHT, BufferedImage.TYPE_INT_RGB);
        edt(() -> g.getContentPane().paint(img.createGraphics()));
        int n = 0;
        // Only the field area beside the statistics panel and below the lines panel is scanned, so
        // gray from other panels is not counted.
        for (int x = StatPanel.WIDTH + 24; x < StatPanel.WIDTH + 24 + TetrisView.WIDTH; x++)
            for (int y = LinesPanel.HEIGHT + 24; y < LinesPanel.HEIGHT + 24 + TetrisView.HEIGHT; y++)
                if ((img.getRGB(x, y) & 0xffffff) == 0x808080) n++;
        return n;
    }

    @Test(timeout = 30000)
    public void reachingTheTopEndsTheGameAndShowsGameOver() throws Exception {
        assertEquals(0, bannerPixels(g));
        Thread play = new Thread(g::play);
        play.start();
        runToTheTop(g, play);
        assertTrue(g.gameOver());
        String over = board(g);
        // Over 1200 ms nothing may change on the board, in the counts or in the points after game
        // over.
        Thread.sleep(1200);
        assertEquals(over, board(g));
        assertTrue(bannerPixels(g) > 100);
    }
}
