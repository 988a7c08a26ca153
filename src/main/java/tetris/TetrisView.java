/*
 * Draws the 260-by-510 playfield. For each of the 10x20 board cells it asks the Game for an image
 * and fills black where it gets null, then adds a white border. updateView invalidates the layer
 * and asks the Game to repaint this rectangle, offset by the frame insets.
 */
package tetris;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import draleren.Layer;

public class TetrisView extends Layer implements View
{
	private BufferedImage d_backImage;
	private Graphics2D d_backG;
	
	private Image d_block;
	private Game d_con;
	
	public static final int BLOCK_WIDTH = 25;
	public static final int BLOCK_HEIGHT = 25;
	
	public static final float FLOAT_BORDER_WIDTH = 4.0f;
	public static final int BORDER_WIDTH = 4;
	
	public static final int HEIGHT = 510;
	public static final int WIDTH = 260;
	
	
	private boolean d_firstTime;
	
	public TetrisView(Game con, int x, int y)
	{	
		super(1.0f, x, y);
		
		d_con = con;
		d_firstTime = true;
	}	
		
	public int getWidth()
	{
		return WIDTH;
	}
	
	public int getHeight()
	{
		return HEIGHT;
	}
	
	public void updateView() 
	{		
		setValid(false);
		
		Insets frameInsets = d_con.getInsets();
		d_con.repaint( getX() + frameInsets.left, getY() + frameInsets.top, 
						getWidth(), getHeight());	
	}
	
	/*
	 * Drawing stuffs
	 */
	
	public void drawLayer(Graphics2D g)
	{
		g.setColor(Color.black);
		g.fillRect(getX()+BORDER_WIDTH, getY()+BORDER_WIDTH, 
					WIDTH - BORDER_WIDTH,
					HEIGHT - BORDER_WIDTH);
		
		// Pixel offsets start at 5, a fifth of a block, so cells sit inside the border. Integer
		// division maps them back to cells: i = 30 gives column 1, and the last column starts at
		// 230 and the last row at 480.
		for (int i = BLOCK_WIDTH/5; i < BLOCK_WIDTH*TetrisModel.ACROSS; i+=BLOCK_WIDTH)
			for (int j = BLOCK_HEIGHT/5; j < BLOCK_HEIGHT*TetrisModel.DEPTH; j+=BLOCK_HEIGHT)
			{
				Image img = d_con.on(i/BLOCK_WIDTH, j/BLOCK_HEIGHT);
				
				if (img != null)
					g.drawImage(img, i + getX(), j + getY(), null);
				else
				{
					g.setColor(Color.black);
					g.fillRect(i + getX(), j + getY(), BLOCK_WIDTH, BLOCK_HEIGHT);
				}
			}		
		
		g.setColor(Color.white);
		g.setStroke(new BasicStroke(FLOAT_BORDER_WIDTH, 
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawRect(getX() + BORDER_WIDTH/2, getY() + BORDER_WIDTH/2,
					WIDTH - BORDER_WIDTH,
					HEIGHT - BORDER_WIDTH);
	}	

}
