/*
 * Base for falling pieces: keeps the rotation as a single bit cycling 1, 2, 4, 8 that subclasses
 * test in on(i, j), plus a counter raised by incCount.
 */
package tetris;

/*
	Piece class
		Abstract class for one of the 'blocks' in tetris.
*/

public abstract class Piece 
{
	protected byte d_orient;
	
	private int d_count;
	
	public Piece()
	{
		d_orient = 0x01;
		d_count = 0;
	}
	
	public void incCount()
	{
		d_count++;
	}
	
	public int getCount()
	{
		return d_count;
	}
	
	public void rotate()
	{
		if (d_orient == 0x08)
		{
			d_orient = 1;	
		}
		else
		{
			d_orient*=2;	
		}
	}
	
	/**
	 * Walks the same cycle backwards, so rotate then revRotate restores the orientation.
	 */
	public void revRotate()
	{
		if (d_orient == 0x01)
		{
			d_orient = 0x08;	
		}
		else
		{
			d_orient/=2;	
		}
	}
	
	public abstract boolean on(int i, int j);
	public abstract int getColor(); 
}
