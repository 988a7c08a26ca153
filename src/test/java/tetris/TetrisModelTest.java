/*
 * Tests TetrisModel on its own: moving to walls, the floor and the stack, undoing a rotation that
 * does not fit, finding and removing full rows, and game over. drop, also used by GameTest, enters
 * a piece, shifts it and lowers it until willCollide, leaving it unlocked so the caller decides
 * when doCollide locks it.
 */
package tetris;

import static org.junit.Assert.*;

import org.junit.Test;

import draleren.synchronization.BinarySemaphore;

public class TetrisModelTest {
    private final BinarySemaphore sema = new BinarySemaphore();
    /**
     * The model is built with sema, so the last test can check through it that game over released
     * the semaphore.
     */
    private final TetrisModel m = new TetrisModel(sema);

    /** Enters p, moves it dx columns and lowers it until it rests; it is not locked yet. */
    static void drop(TetrisModel m, Piece p, int dx) {
        m.addPiece(p);
        // A negative dx moves the piece left and a positive dx moves it right; moves that a wall
        // refuses are ignored.
        for (; dx < 0; dx++) m.left();
        for (; dx > 0; dx--) m.right();
        while (!m.willCollide()) m.lower();
    }

    @Test
    public void movesStopAtWallsFloorAndStack() {
        m.addPiece(new Piece_O());
        while (m.left()) ;
        m.lower(); m.lower();
        // The square was pushed to the left wall, so column 0 is filled.
        assertEquals(TetrisModel.C4, m.color(0, 0));
        while (m.right()) ;
        assertEquals(TetrisModel.C4, m.color(9, 0));
        // After moving to the right wall the square covers columns 8-9, so column 7 is empty.
        assertEquals(TetrisModel.EMPTY, m.color(7, 0));

        // The first square locks at columns 0-1, rows 18-19. The second, at columns 2-3, rests on
        // the floor and cannot move left into the first.
        drop(m, new Piece_O(), -4);
        m.doCollide();
        drop(m, new Piece_O(), -2);
        assertFalse(m.lower());
        assertFalse(m.left());
        assertEquals(TetrisModel.C4, m.color(2, 19));
    }

    @Test
    public void rotationThatDoesNotFitIsUndone() {
        Piece_I p = new Piece_I();
        m.addPiece(p);
        m.lower(); m.lower(); m.lower();
        m.rotate();                    // upright, in the box's third column
        while (m.left()) ;
        assertEquals(TetrisModel.C1, m.color(0, 3));
        m.rotate();                    // flat again would cross the left wall
        // Column 0 still holds all four blocks and column 1 stays empty, which shows the rotation
        // was undone.
        for (int j = 0; j < 4; j++)
            assertEquals(TetrisModel.C1, m.color(0, j));
        assertEquals(TetrisModel.EMPTY, m.color(1, 2));
    }

    @Test
    public void fullRowsAreFoundAndTheRowsAboveDrop() {
        drop(m, new Piece_O(), -4);
        m.doCollide();
        drop(m, new Piece_O(), -4);    // cols 0-1, rows 16-17
        m.doCollide();
        // dx of -2, 0, 2 and 4 fill columns 2-9 on rows 18-19, completing those two rows; rows
        // 16-17 hold only columns 0-1.
        for (int dx = -2; dx <= 4; dx += 2) {
            drop(m, new Piece_O(), dx);
            m.doCollide();
        }
        // The full rows come back as their row numbers, here 18 and 19; once they are removed,
        // null means none are left.
        assertArrayEquals(new int[]{18, 19}, m.getCompleteRows());
        m.removeRows(m.getCompleteRows());
        assertNull(m.getCompleteRows());
        // The square at rows 16-17 of columns 0-1 drops two rows to 18-19, leaving column 2 and
        // row 17 empty.
        assertEquals(TetrisModel.C4, m.color(0, 19));
        assertEquals(TetrisModel.C4, m.color(1, 18));
        assertEquals(TetrisModel.EMPTY, m.color(2, 19));
        assertEquals(TetrisModel.EMPTY, m.color(0, 17));
    }

    @Test(timeout = 5000)
    public void lockingAboveTheTopEndsTheGame() {
        // Squares dropped at dx 0 stack in columns 4-5 until locking above the top ends the game.
        // The 12-drop bound keeps the loop finite if gameOver stays false.
        for (int k = 0; k < 12 && !m.gameOver(); k++) {
            drop(m, new Piece_O(), 0);
            m.doCollide();
        }
        assertTrue(m.gameOver());
        sema.P();                      // released by the game over, so this returns
    }
}
