package tetris;

public class Piece_I extends Piece 
{
	/**
	 * Indexed [row][column]. Each cell's bits name the orientations that cover it, e.g. 9 = 0x01 |
	 * 0x08.
	 */
	private byte[][] matrix = 
	{{0, 8, 2, 0},
	 {1, 9, 3, 1},
	 {4, 12,6, 4},
	 {0, 8, 2, 0}};
	
	// true if this piece covers (i,j) in its current orientation
	public boolean on(int i, int j)
	{
		return (matrix[j][i] & d_orient) > 0;
	}
	
	public int getColor()
	{
		return TetrisModel.C1;
	}
}
