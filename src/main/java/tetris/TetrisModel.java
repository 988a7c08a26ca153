/*
 * Holds a 10x20 board of color codes plus one falling piece whose 4x4 box has its top-left corner
 * at (d_currentI, d_currentJ). Settled cells are written to d_locations by doCollide, and color
 * lays the falling piece over them when read. Moves, collision checks and doCollide all
 * dereference d_piece, so addPiece must run first. When a piece settles with a covered cell still
 * above row 0, the game is flagged over and the semaphore is signalled. getCompleteRows and
 * removeRows then find and drop full rows.
 */
package tetris;

import java.util.Arrays;

import draleren.synchronization.Semaphore;

/*
	TetrisModel class
		Contains all of the model for game play including pieces on the board,
			piece movement, and game over evaluation.
*/

public class TetrisModel
{
	public static final int ACROSS = 10;
	public static final int DEPTH = 20;
	
	// where the current piece is located   
	// within d_locations along ACROSS and DEPTH
	private int d_currentI, d_currentJ;
	
	// the current piece
	private Piece d_piece;
	
	// whether or not the game is currently over
	private boolean d_gameOver;
	
	/** location representations **/
	
	// stores where the 'objects' are filled in
	private int[][] d_locations;
	
	public static final int EMPTY = 0; 
	public static final int SPECIAL = -1;
	
	public static final int C1 = 1;
	public static final int C2 = 2;
	public static final int C3 = 3;
	public static final int C4 = 4;
	public static final int C5 = 5;
	public static final int C6 = 6;
	public static final int C7 = 7;
	
	private Semaphore d_sema; // used to terminate the game 
	
	public TetrisModel(Semaphore sema)
	{
		d_sema = sema;
		d_currentI = 0;
		d_currentJ = 0;
		d_piece = null;
		
		// Indexed [column][row]: d_locations[i][j] has i across (0..9) and j down (0..19).
		d_locations = new int[ACROSS][DEPTH];
		
		for (int i = 0; i < ACROSS; i++)
			Arrays.fill(d_locations[i], EMPTY);
	}
	
	/* game over methods */
	
	public synchronized boolean gameOver()
	{
		return d_gameOver;
	}
	
	private synchronized void setGameOver()
	{
		d_gameOver = true;
		
		// V() releases whoever waits on the semaphore for the game to end.
		d_sema.V();
	}
	
	/* movement methods */
	
	public synchronized boolean lower()
	{
		int newJ = d_currentJ + 1;
		
		if (validMove(d_currentI, newJ))
		{
			d_currentJ = newJ;
			clearPiece();
			return true;
		}
		
		return false;
	}
	
	public boolean left()
	{
		int newI = d_currentI - 1;
		
		if (validMove(newI, d_currentJ))
		{
			clearPiece();
			d_currentI = newI;
			return true;
		}	
		
		return false;
	}
	
	public boolean right()
	{
		int newI = d_currentI + 1;
		
		if (validMove(newI, d_currentJ))
		{
			clearPiece();
			d_currentI = newI;
			return true;
		}
		
		return false;
	}
	
	public void rotate()
	{	
		clearPiece();
		
		d_piece.rotate();		
			
		if (!validMove(d_currentI, d_currentJ))
		{
			d_piece.revRotate();
		}
	}
	
	/** board manipulation methods **/
	
	private void clearPiece()
	{
		if (d_piece == null)
			return;
		
		// The loops clip the box to the board's right and bottom edges; j >= 0 skips box rows
		// still above the board.
		for (int i = d_currentI; i < ACROSS && i-d_currentI < 4; i++)
			for (int j = d_currentJ; j < DEPTH && j-d_currentJ < 4; j++)
				if (d_piece.on(i-d_currentI, j-d_currentJ) && j >= 0)
					d_locations[i][j] = EMPTY;
	}
	
	public boolean willCollide()
	{	
		int newI = d_currentI;
		int newJ = d_currentJ + 1;
		
		if (!validMove(newI, newJ))
		{
			return true;
		}
		else
		{
			for (int i = newI; i < newI+4; i++)
				for (int j = newJ; j < newJ+4; j++)
					if (d_piece.on(i-newI, j-newJ) && j >= 0 && d_locations[i][j] != EMPTY)
						return true;
		}
		
		return false;	
	}
	
	public void doCollide()
	{
		// Copies the color of each covered cell into the board; the first covered cell found above
		// the top ends the game and stops copying.
		for (int i = d_currentI; i < d_currentI+4; i++)
		 	for (int j = d_currentJ; j < d_currentJ+4; j++)
		 		if (d_piece.on(i-d_currentI, j-d_currentJ))
		 		{
		 			if (j < 0)
		 			{
		 				setGameOver();
		 				return;
		 			}
		 			
		 			d_locations[i][j] = d_piece.getColor();
		 		}
	}
	
	public void addPiece(Piece p)
	{
		d_piece = p;
		d_currentI = 3; 
		// Starts at column 3 and three rows above the board, so only the bottom row of the 4x4 box
		// lies on row 0.
		d_currentJ = -3;		
	}
	
	/** accessor methods **/
	
	public int color(int i, int j)
	{
		// Cells outside the board return SPECIAL (-1) instead of throwing.
		if (i < 0 || j < 0 ||
			i >= d_locations.length || j >= d_locations[i].length)
			return SPECIAL;
		
		// The falling piece wins where it covers (i, j); e.g. with the piece at (3, -3), color(4,
		// 0) checks box cell (1, 3).
		if (overPiece(i, j) && d_piece.on(i-d_currentI, j-d_currentJ))
			return d_piece.getColor();
		else
			return d_locations[i][j];
	}
	
	public boolean overPiece(int i, int j)
	{
		if (i - d_currentI >= 0 && i-d_currentI <= 3)
		{
			if (j - d_currentJ >= 0 && j-d_currentJ <= 3)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Only covered cells are checked: going past the left, right or bottom edge rejects the move,
	 * cells above the top (j < 0) are allowed, and on-board cells must be EMPTY.
	 */
	public boolean validMove(int newI, int newJ)
	{	
		for (int i = newI; i < newI+4; i++)
			for (int j = newJ; j < newJ+4; j++)
				if (d_piece.on(i-newI, j-newJ))
				{
					if (i < 0 || i >= ACROSS || j >= DEPTH)
						return false;
					else if (j >= 0 && d_locations[i][j] != EMPTY)
						return false;
				}
		
		return true;
	}
	
	
	/**
	 * Returns the indexes of full rows from top to bottom, or null rather than an empty array when
	 * no row is full. The inner loop stops at the first EMPTY cell, so reaching i == 9 means the
	 * whole row is filled. The array grows by one copy per row found.
	 */
	public int[] getCompleteRows()
	{
		int[] rows = null;
		int count = 0; 
				
		// searches through every row
		for (int j = 0; j < DEPTH; j++)
		{
			// searches through row: stops whenever sees empty spot
			for (int i = 0; i < ACROSS && d_locations[i][j] != EMPTY; i++)
				if (i == ACROSS-1)
				{
					count++;
					int[] tmp = new int[count];
					if (count > 1) System.arraycopy(rows, 0, tmp, 0, count-1);
					tmp[count-1] = j; 
					rows = tmp;
				}		
		}	
		
		return rows;				
	}
	
	/**
	 * Drops rows in the given order. Each drop only shifts rows above it, so ascending order keeps
	 * later indexes valid: with rows 17 and 19 full, dropping 17 leaves row 19 unchanged for the
	 * next drop.
	 */
	public void removeRows(int[] rows)
	{
		for (int k = 0; k < rows.length; k++)
			dropRow(rows[k]);
	}
	
	/**
	 * Each row takes the contents of the row above, working upward by recursion, and row 0 is
	 * blanked; the recursion is at most 20 calls deep.
	 */
	public void dropRow(int row)
	{
		if (row == 0)
		{
			for (int i = 0; i < ACROSS; i++)
				d_locations[i][0] = EMPTY;
		}
		else
		{
			for (int i = 0; i < ACROSS; i++)
				d_locations[i][row] = d_locations[i][row-1];
			
			dropRow(row-1);
		}
	}
}
