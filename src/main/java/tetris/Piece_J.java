package tetris;

public class Piece_J extends Piece 
{
	/**
	 * Indexed [row][column]. Each cell's bits name the orientations covering it.
	 */
	private byte[][] matrix = 
	{{0,0,0,0},
	{0,2,5,4},
	{0,10,15,10},
	{0,1,5,8}};
	
	public Piece_J() 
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
		return TetrisModel.C2;
	}	
}
