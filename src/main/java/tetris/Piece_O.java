package tetris;

public class Piece_O extends Piece 
{
	/**
	 * Indexed [row][column]. The square covers the same cells in all four orientations.
	 */
	private byte[][] matrix = 
	{{0,0,0,0},
	{0,15,15,0},
	{0,15,15,0},
	{0,0,0,0}};
	
	// true if this piece covers (i,j) in its current orientation
	public boolean on(int i, int j)
	{
		return (matrix[j][i] & d_orient) > 0;
	}
	
	public int getColor()
	{
		return TetrisModel.C4;
	}	
}
