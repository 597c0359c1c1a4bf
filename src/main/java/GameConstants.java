/*
 * Holds the values that the game screens share, and the callbacks they make into the application,
 * which implements this interface.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

/* Shared exit command, colours and fonts, plus the app callbacks */

interface GameConstants
{
	public static final Command exitCommand = new Command("Exit", Command.EXIT, 1);
	/**
	 * Colours are 0xRRGGBB values as taken by Graphics.setColor; the top byte stays zero.
	 */
	public static final int black  = 0x00000000;
	public static final int white  = 0x00FFFFFF;
	public static final int red    = 0x00FF0000;
	public static final int green  = 0x0000FF00;
	public static final int blue   = 0x000000FF;
	public static final int orange = 0x00FFCC33;

	public static final Font smallFont = Font.getFont(
		Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font largeFont = Font.getFont(
		Font.FACE_SYSTEM, Font.STYLE_BOLD,  Font.SIZE_MEDIUM);
		
	public void exitApp();
	public boolean isColour();
	
}
