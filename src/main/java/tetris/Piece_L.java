package tetris;

public class Piece_L extends Piece 
{
	/**
	 * Indexed [row][column]. Each cell's bits name the orientations covering it.
	 */
	private byte[][] matrix = 
	{{0,4,5,8},
	{0,10,15,10},
	{0,2,5,1},
	{0,0,0,0}};
	
	public Piece_L() 
	{
		super();
		
		// Starts in orientation 0x02, one rotation past the base.
		super.rotate();
	}
	
	// true if this piece covers (i,j) in its current orientation
	public boolean on(int i, int j)
	{
		return (matrix[j][i] & d_orient) > 0;
	}
	
	public int getColor()
	{
		return TetrisModel.C3;
	}	
}
