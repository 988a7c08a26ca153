package tetris;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;

import draleren.Layer;

/*
	TopPane class
		Displays situational information and other animations about
			the current status of the game. 
*/

public class TopPane extends Layer implements View 
{
	private Game d_game;
	private Container d_content;
	/**
	 * Holds the last game-over state seen by updateView.
	 */
	private boolean d_show;
	
	public static int WIDTH = 200;
	public static int HEIGHT = 50;
	
	public TopPane(Game g, Container c, int x, int y)
	{
		super(1.0f, x, y);
		
		d_show = false;
		d_game = g;
		d_content = c;
	}

	/* (non-Javadoc)
	 * @see tetris.View#updateView()
	 */
	public void updateView() 
	{
		// Records the game-over state, then invalidates the layer and repaints its area.
		d_show = d_game.gameOver();
		setValid(false);
		
		Insets frameInsets = d_game.getInsets();
		d_game.repaint( getX() + frameInsets.left, getY() + frameInsets.top, 
						getWidth(), getHeight());
	}

	public int getWidth()
	{
		return WIDTH;
	}
	
	public int getHeight()
	{
		return HEIGHT;
	}
	
	/* (non-Javadoc)
	 * @see draleren.Layer#drawLayer(java.awt.Graphics2D)
	 */
	public void drawLayer(Graphics2D g) 
	{	
		// Nothing shows until the game is over.
		if (!d_show)
			return;
		
		Font f = new Font("Helvetica", Font.BOLD, 42);
		g.setFont(f);
			
		// A gray copy 2 px down and right is drawn first, so the yellow text sits on top of its
		// shadow.
		g.setColor(Color.gray);
		g.drawString("Game Over", getX() + 2, getY() + 2);
		
		g.setColor(Color.yellow);
		g.drawString("Game Over", getX(), getY());
	}
}
