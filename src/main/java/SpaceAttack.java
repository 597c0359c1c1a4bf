/*
 * Starts the application once: it builds the game canvas, which starts the game loop, and shows a
 * splash screen that hands over to it; exitApp ends the application and isColour asks the display.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SpaceAttack extends MIDlet implements GameConstants
{
	private Canvas startScreen;

	protected void startApp()
	{
		if (startScreen != null) return;	// resumed after pauseApp: the game goes on
		try {
			Display display = Display.getDisplay(this);
			startScreen = new GameCanvas(this);
			display.setCurrent(new SplashScreen(display, startScreen));
		} catch (Exception e) {
			System.out.println("Cannot Start: " + e);
		}
	}
	
	protected void pauseApp() {}
	
	protected void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}

	public void exitApp()
	{
		destroyApp(true);
	}
	
	public boolean isColour()
	{
		return Display.getDisplay(this).isColor();
	}
}
