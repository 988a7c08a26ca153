package tetris;

public class Piece_T extends Piece 
{
	/**
	 * Indexed [row][column]. Each cell's bits name the orientations that cover it.
	 */
	private byte[][] matrix = 
	{{0,0,14,0},
	 {0,7,15,13},
	 {0,0,11,0},
	 {0,0,0,0}};
	
	// true if this piece covers (i,j) in its current orientation
	public boolean on(int i, int j)
	{
		return (matrix[j][i] & d_orient) > 0;
	}
	
	public int getColor()
	{
		return TetrisModel.C6;
	}	
}
