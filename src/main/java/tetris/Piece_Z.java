package tetris;

public class Piece_Z extends Piece 
{
	/**
	 * Indexed [row][column]. Each cell's bits name the orientations that cover it.
	 */
	private byte[][] matrix = 
	{{0,0,0,10},
	{0,5,15,10},
	{0,0,15,5},
	{0,0,0,0}};
	
	// true if this piece covers (i,j) in its current orientation
	public boolean on(int i, int j)
	{
		return (matrix[j][i] & d_orient) > 0;
	}
	
	public int getColor()
	{
		return TetrisModel.C7;
	}
	
}
