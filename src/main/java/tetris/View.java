package tetris;

/*
	View class
		Simple interface which all views must implement.
*/

public interface View 
{	
	/**
	 * Refreshes a view from the game. Most panels here invalidate and repaint their area.
	 */
	public void updateView();
}
