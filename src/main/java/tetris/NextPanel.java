/*
 * Draws a 150-by-150 panel showing the piece the Game will hand out next. updateView reads the
 * next piece from the Game again, marks the layer invalid and asks the Game to repaint only this
 * panel's rectangle, shifted by the frame insets. drawLayer then paints the black background, the
 * title, the piece's covered 4x4 cells as 25-pixel tiles in its color's image, and a white border.
 */
package tetris;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;

import draleren.Layer;

public class NextPanel extends Layer implements View
{
	private Game d_con;
	private Piece d_nextPiece;
	
	private Font d_font;
	
	public static final float FLOAT_BORDER_WIDTH = 4.0f;
	public static final int BORDER_WIDTH = 4;
	
	public static int WIDTH = 150;
	public static int HEIGHT = 150;
	
	public NextPanel (Game con, int x, int y)
	{
		super(1.0f, x, y);
		
		d_con = con;
		d_nextPiece = d_con.getNextPiece();
		
		d_font = new Font("Helvetica", Font.BOLD, 16);
	}

	/* (non-Javadoc)
	 * @see tetris.View#updateView()
	 */
	public void updateView() 
	{			
		d_nextPiece = d_con.getNextPiece();
		
		setValid(false);
		
		Insets frameInsets = d_con.getInsets();
		d_con.repaint( getX() + frameInsets.left, getY() + frameInsets.top, 
						getWidth(), getHeight());
	}

	public int getHeight() 
	{
		return HEIGHT;
	}

	public int getWidth() 
	{
		return WIDTH;
	}

	public void drawLayer(Graphics2D g) 
	{
		// Until the Game supplies a next piece nothing is painted, not even the background.
		if (d_nextPiece == null)
		{
			return;
		}
		
		int i = 0, j = 0;
		
		g.setColor(Color.black);
		g.fillRect(getX()+BORDER_WIDTH, getY()+BORDER_WIDTH, 
					WIDTH - BORDER_WIDTH, HEIGHT - BORDER_WIDTH);
		
		g.setColor(Color.pink);
		g.setFont(d_font);
		g.drawString("NEXT  PIECE", 
			getX() + (WIDTH/2) - (g.getFontMetrics().stringWidth("NEXT  PIECE")/2),
			getY() + 30);
		
		int x = 0;
		while (i < 4)
		{
			int y = 37;
			
			while (j < 4)
			{
				if (d_nextPiece.on(i, j))
				{
					if (d_nextPiece instanceof Piece_I)
						g.drawImage(d_con.getImageFor(d_nextPiece.getColor()),
									x + 25 + getX(), y + getY(), null);
					else
						g.drawImage(d_con.getImageFor(d_nextPiece.getColor()),
								x + getX(), y + getY(), null);					
				}
				j++;
				y+=25;
			}
			
			j = 0;
			i++;
			x+=25;
		}
		
		g.setColor(Color.white);
		g.setStroke(new BasicStroke(FLOAT_BORDER_WIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawRect(getX()+BORDER_WIDTH/2, getY()+BORDER_WIDTH/2,
				WIDTH-BORDER_WIDTH, HEIGHT-BORDER_WIDTH);
	}
}
