/*
 * Entry point for the draleren Application lifecycle. initApp creates the Game as the main view,
 * and runApp then starts its play. The default properties seed the high score at "0".
 */
package tetris;

import java.util.Properties;

import draleren.Application;
import draleren.Splash;

/**
 * Basic MVC Application container.
 */
public class Run extends Application
{			
	/**
	 * @see draleren.Application#initApp(Splash)
	 */
	protected void initApp(Splash s) 
	{
		super.initApp(s);
		
		d_mainView = (Game)getInstanceOf(Game.class);
	}
	
	/**
	 * @see draleren.Application#runApp()
	 */
	protected void runApp()
	{
		super.runApp();
		
		// The cast relies on initApp having stored a Game as the main view.
		Game g = ((Game)(super.getMainView()));
		g.play();
	}

	/**
	 * @see draleren.Application#closeApp()
	 */
	protected void closeApp() {
		super.closeApp();
	}
	
	/**
	 * @see draleren.Application#getDefaultProps()
	 */
	protected Properties getDefaultProps()
	{
		Properties p = super.getDefaultProps();
		p.setProperty(Game.HIGH_SCORE, "0");
		return p;
	}
	
	/**
	 * @see draleren.Application#getSplash()
	 */
	protected Splash getSplash()
	{
		return (new Splash(getClass().getResource("graphics/logo.gif"))); 
	}

	public static void main(String[] args) 
	{
		(new Run()).doRun();
	}
}
