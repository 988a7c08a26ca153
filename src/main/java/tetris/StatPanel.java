/*
 * Draws a 200-by-510 statistics column: a title, then one row per piece kind. Each row shows a
 * sample shape from its own Piece instance and the Game's count for that index. The index p passed
 * to getPieceCount is the piece's position in d_pieces. updateView only invalidates the layer and
 * repaints this rectangle, offset by the frame insets.
 */
package tetris;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import draleren.Layer;

public class StatPanel extends Layer implements View
{
	public static final float FLOAT_BORDER_WIDTH = 4.0f;
	public static final int BORDER_WIDTH = 4;
	
	public static int WIDTH = 200;
	public static int HEIGHT = 510;
	
	private Game d_con;
	private Insets d_insets;
	private MediaTracker d_tracker;
	
	/**
	 * Sample instances used only for shape and color; nothing here rotates them, so J and L show
	 * the orientation their constructors set.
	 */
	private Piece[] d_pieces = 
		{ new Piece_T(),
		  new Piece_J(), 
		  new Piece_Z(), 
		  new Piece_O(),
		  new Piece_S(),
		  new Piece_L(), 
		  new Piece_I()};
	
	private NumberFormat nf;
	
	public StatPanel(Game con, int x, int y)
	{
		super(1.0f, x, y);
		
		d_con = con;
		d_tracker = new MediaTracker(new Container());
		nf = new DecimalFormat("000"); 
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
	
	public void drawLayer(Graphics2D g) 
	{		
		// Fill the background inside the border.
		g.setColor(Color.black);
		g.fillRect(getX()+BORDER_WIDTH, getY()+BORDER_WIDTH, 
					WIDTH - BORDER_WIDTH, HEIGHT -  BORDER_WIDTH);
		
		Font f = new Font("Helvetica", Font.BOLD, 16); 
		g.setFont(f);
		
		int height = getHeight();
		// Splits 510 pixels into eighths of 63, so rows start at y 31 and step by 63, with seven
		// pieces filling seven steps.
		int hInc = height/8;
		
		int curY = hInc/2;
		// The count column starts 112 pixels plus the border plus one block in, i.e. x 141.
		int x = 112+BORDER_WIDTH+25;
		
		g.setColor(Color.pink);
		g.drawString("STATISTICS", 
			getX() + ((WIDTH/2) - g.getFontMetrics().stringWidth("STATISTICS")/2),
			getY() + 30);
		
		/* draw statistics */
		f = new Font("Helvetica", Font.BOLD, 20);
		g.setFont(f);
		
		for (int p = 0; p < d_pieces.length; p++)
		{
			Piece piece = d_pieces[p];
			Image img = d_con.getImageFor(piece.getColor());
			
			if (p == 6) drawPiece(g, piece, img, 25, curY);
			else drawPiece(g, piece, img, 0, curY);
				
			curY+=hInc;
			
			g.setColor(Color.darkGray);
			// Each count is drawn twice: first in dark gray 2 pixels down and right as a shadow,
			// then in pink on top, 12 pixels above the next row's start, padded to three digits.
			g.drawString(nf.format(d_con.getPieceCount(p)), 
					getX() + x + 2, getY() + (curY - 12) + 2);
			
			g.setColor(Color.pink);
			g.drawString(nf.format(d_con.getPieceCount(p)), 
					getX() + x, getY() + (curY - 12));
		}
		
		g.setColor(Color.white);
		g.setStroke(new BasicStroke(FLOAT_BORDER_WIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawRect(getX()+BORDER_WIDTH/2, getY()+BORDER_WIDTH/2,
				WIDTH-BORDER_WIDTH, HEIGHT-BORDER_WIDTH);	
		
	}
	
	/**
	 * Column i steps x by 25 and row j steps yTemp by 25, and yTemp is reset to y for each column,
	 * so cell (i, j) lands at (x + 25i, y + 25j).
	 */
	private void drawPiece(Graphics2D g, Piece p, Image img, int x, int y)
	{
		int i = 0, j = 0;
		int yTemp = y;
		while (i < 4)
		{
			while (j < 4)
			{
				if (p.on(i, j))
					g.drawImage(img, x + getX(), yTemp + getY(), null);
				j++;
				yTemp+=25;
			}
			
			j = 0;
			yTemp = y;
			i++;
			x+=25;
		}
	}
}
