/*
 * Keeps the player's base fixed at the screen centre and owns two shots shared by the class, so at
 * most two shots fly at once. The loop's update() only moves those shots, while draw() paints them
 * beneath the base image. activate and deactivate swap between the base image and the explosion
 * image and recentre, since the two images need not be the same size.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* Derived from Sprite.java - handles key press and
 * update/draw calls for player's shots.
 */

class Player extends Sprite
{
	/**
	 * Loaded once; index 0 is shown while alive and index 1 after a hit, and a failed load leaves
	 * the slot null.
	 */
	private static Image[] images = new Image[2];
	private static final Shot[] shots = new Shot[2];
	
	static {
		loadImages();

		for (int s = 0; s < shots.length; s++) {
			shots[s] = new Shot(false);
			shots[s].setLength(6);
			shots[s].setSpeed(5);
			shots[s].setColor(GameConstants.white);
		}
	}
	
	public Player() throws Exception
	{
		super();
		register();
		image = images[0];
		width = image.getWidth();
		height = image.getHeight();
		addTarget(this);
		// Centred on the screen: for a 128-pixel screen and a 16-pixel image, x is 56.
		x = (screenWidth / 2) - (width / 2);
		y = (screenHeight / 2) - (height / 2);
		minSpeed = 0;
		maxSpeed = 0;
	}
	
	public void activate()
	{
		super.activate();
		image = images[0];
		width = image.getWidth();
		height = image.getHeight();
		x = (screenWidth / 2) - (width / 2);
		y = (screenHeight / 2) - (height / 2);
	}

	public void deactivate()
	{
		super.deactivate();
		image = images[1];
		width = image.getWidth();
		height = image.getHeight();
		x = (screenWidth / 2) - (width / 2);
		y = (screenHeight / 2) - (height / 2);
	}

	protected void onActivate() {}
	
	protected void fire(int action)
	{
		if (!alive) return;
		int dx = 0, dy = 0; 
		int sx = 0, sy = 0;

		switch (action) {
			case Canvas.UP:
				dx = 0;   dy = -1;
				sx = x + (width / 2);
				sy = y;
				break;
			case Canvas.DOWN:
				dx = 0;   dy = 1;
				sx = x + (width / 2);
				sy = y + height;				
				break;
			case Canvas.LEFT:
				dx = -1;  dy = 0;
				sx = x;
				sy = y + (height / 2);
				break;
			case Canvas.RIGHT:
				dx = 1;   dy = 0;
				sx = x + (width / 2);
				sy = y + (height / 2);				
				break;
			default:
				return;
		}
		// Uses the first idle shot; when both are in flight, the key press is ignored.
		for (int s = 0; s < shots.length; s++) {
			if (!shots[s].isAlive()) {
				shots[s].fire(sx, sy, dx, dy);
				break;
			}
		}
	}
	
	public void update()
	{
		for (int s = 0; s < shots.length; s++)
			shots[s].update();
	}
	
	public void draw(Graphics g) 
	{
		for (int s = 0; s < shots.length; s++)
			shots[s].draw(g);

		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	private static void loadImages()
	{
		try {
			images[0] = Image.createImage("/base.png");
			images[1] = Image.createImage("/kaboom.png");
		} catch (Exception e) {}
	}
}
