/*
 * Shared base for the game screen: it registers itself with one static GameLoop, so every tick
 * calls update(), which only requests a repaint. It also prepares an off-screen image buffer,
 * sized to the canvas, for subclasses to draw into. The Exit and Reset commands are shown only
 * while gameOver is true; startGame hides them and stopGame restores them. Subclasses receive
 * sprite hit and spawn callbacks, and they can use keyToAction to turn keypad digits into
 * directions and fire.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseCanvas extends Canvas implements CommandListener, Updatable
{
	protected static final Command resetCommand = new Command("Reset", Command.SCREEN, 1);
	/**
	 * One loop is shared by all canvases; it waits 500 ms after start and then ticks every 75 ms.
	 */
	protected static final GameLoop loop = new GameLoop(500, 75);

	protected final GameConstants app;

	protected final Image buffer;
	protected final Graphics graphics;

	/**
	 * These are read during field initialisation, after the Canvas constructor has run, so the
	 * constructor body and the buffer see these sizes.
	 */
	protected final int width  = getWidth();
	protected final int height = getHeight();
	protected final int centerX = width / 2;
	protected final int centerY = height / 2;
	protected boolean painting = false;
	protected boolean gameOver = true;

	protected int score = 0, pendingCount, lastKey;

	public BaseCanvas(GameConstants app) throws Exception
	{
		super();
		this.app = app;
		register(this);
		buffer = Image.createImage(width, height);
		graphics = buffer.getGraphics();		

		addCommand(GameConstants.exitCommand);
		addCommand(resetCommand);
		setCommandListener(this);		
	}

	public void register(Updatable updatable)
	{
		loop.addTicker(updatable);
	}

	public boolean isColour()
	{
		return this.app.isColour();
	}

	public void update()
	{
		repaint();
	}

	public void commandAction(Command cmd, Displayable disp)
	{
		if (cmd == GameConstants.exitCommand) {
			loop.halt();
			app.exitApp();
		} else if (cmd == resetCommand) {
			startGame();
		}
	}
	
	public int keyToAction(int key)
	{
		int action = -1;

		switch (key) {
			// number keys double as direction and fire keys
			case KEY_NUM2:
				action = Canvas.UP;
				break;
			case KEY_NUM8:
				action = Canvas.DOWN;
				break;
			case KEY_NUM4:
				action = Canvas.LEFT;
				break;
			case KEY_NUM6:
				action = Canvas.RIGHT;
				break;
			case KEY_NUM1: case KEY_NUM3: case KEY_NUM5:
			case KEY_NUM7: case KEY_NUM9: case KEY_NUM0:
				action = Canvas.FIRE;
				break;
			default:
				action = getGameAction(key);
				break;
		}
		return action;
	}

	protected void startGame()
	{
		gameOver = false;
		removeCommand(GameConstants.exitCommand);
		removeCommand(resetCommand);
	}

	protected void stopGame()
	{
		gameOver = true;
		addCommand(GameConstants.exitCommand);
		addCommand(resetCommand);
	}

	public abstract void onHit(Sprite sprite);
	public abstract void onSpawn(Sprite sprite);
}
