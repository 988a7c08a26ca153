/*
 * Draws a 220-by-80 panel with the high score and current score, both read from the Game at paint
 * time. updateView only invalidates the layer and asks the Game to repaint this rectangle, offset
 * by the frame insets, so the numbers are fetched again in drawLayer.
 */
package tetris;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JLabel;

import draleren.Layer;

public class ScorePanel extends Layer implements View
{
	private Game d_con;
	private JLabel d_curScoreLab;
	
	private NumberFormat nf;
	
	public static final float FLOAT_BORDER_WIDTH = 4.0f;
	public static final int BORDER_WIDTH = 4;
	
	public static int WIDTH = 220;
	public static int HEIGHT = 80;

	public ScorePanel(Game con, int x, int y)
	{	
		super(1.0f, x, y);
		
		d_con = con;
		// Pads to at least seven digits with leading zeros, e.g. 1234 prints as 0001234; longer
		// values print in full.
		nf = new DecimalFormat("0000000");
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
		g.setColor(Color.black);
		g.fillRect(getX()+BORDER_WIDTH, getY()+BORDER_WIDTH, 
					WIDTH - BORDER_WIDTH, HEIGHT -  BORDER_WIDTH);
		
		g.setFont(new Font("Helvetica", Font.BOLD, 16));
		FontMetrics fm = g.getFontMetrics();
		int xWords = 15;
		// The number column starts past the longer label plus two 'M' widths, so both scores line
		// up.
		int xScore = fm.stringWidth("Current Score:MM");
		int y1 = 30;
		// The second line sits three font ascents below the panel's top.
		int y2 = 3*fm.getAscent();
		
		
		g.setColor(Color.pink);
		g.drawString("High Score:", xWords + getX(), y1 + getY());
		g.drawString(nf.format(d_con.getHighScore()), xScore + getX(), y1 + getY());
		
		g.setColor(Color.pink);
		g.drawString("Current Score:", xWords + getX(), y2 + getY());
		g.drawString(nf.format(d_con.getPoints()), xScore + getX(), y2 + getY());
		
		g.setColor(Color.white);
		g.setStroke(new BasicStroke(FLOAT_BORDER_WIDTH, 
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawRect(BORDER_WIDTH/2 + getX(), BORDER_WIDTH/2 + getY(),
				WIDTH - BORDER_WIDTH, HEIGHT - BORDER_WIDTH);
	}
}
