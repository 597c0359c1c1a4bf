/*
 * Gives the player, bomb and shot a common position, box, speed and alive state, plus class-wide
 * tables through which they find each other. init must run before any constructor that calls
 * register, since register goes through the static canvas. Sprites enter the targets and bombs
 * tables through addTarget and addBomb and are checked there for collisions. hit() marks a sprite
 * and reports it to the canvas's onHit.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* Base class of player, bombs and shots:
 * position, bounds, speed and activation state,
 * specific update/draw calls for each Sprite subclass,
 * and shared static lists used in collision checks.
 */

abstract class Sprite implements Updatable
{
	protected static BaseCanvas canvas;
	protected static Sprite[] targets = new Sprite[2];
	/**
	 * addTarget and addBomb fill the first empty slot; once a table is full, further sprites are
	 * left out silently.
	 */
	protected static Sprite[] bombs = new Sprite[20];
	protected static int screenWidth, screenHeight;
	
	public static final Random random = new Random();
	protected Image image;
	protected int x, y;
	protected boolean alive = false;
	protected boolean hit = false;
	protected int width, height; // width/height bounds
	protected int points;
	protected int speed;
	protected int minSpeed = 1, maxSpeed = 2;
	
	protected abstract void onActivate();
	protected abstract void draw(Graphics g);
	
	public void resetSpeed()
	{
		speed = minSpeed;
	}
		
	public void setSpeed(int s)
	{
		// Out-of-range values are ignored rather than clamped.
		if (s < minSpeed || s > maxSpeed) return;
		speed = s;
	}
	
	public void speedUp()
	{
		if (speed < maxSpeed) speed++;
	}
	
	public void speedDown()
	{
		if (speed > minSpeed) speed--;
	}
	
	public int getPoints()
	{
		return points;
	}
	
	public void register()
	{
		canvas.register(this);
	}
	
	public void activate()
	{
		alive = true;
		onActivate();
	}
	
	public void deactivate()
	{
		alive = false;
	}
	
	public boolean isAlive()
	{
		return alive;
	}

	public boolean isHit()
	{
		return hit;
	}
	
	public boolean contains(int ox, int oy)
	{
		// Edges are inclusive: with x at 10 and width 8, any ox from 10 to 18 is inside.
		if (ox >= x && ox <= x + width &&
			oy >= y && oy <= y + height)
		{
			return true;
		}
		return false;
	}
	
	public boolean intersects(int ox, int oy, int ow, int oh)
	{
		// Spans overlap on an axis when either one's start lies within the other.
		boolean vertical = 
			(oy >= y && oy <= y + height ||
				y >= oy && y <= oy + oh);
		
		boolean horizontal = 
			(ox >= x && ox <= x + width ||
				x >= ox && x <= ox + ow);
		
		return (vertical && horizontal);
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}

	public void hit()
	{
		hit = true;
		canvas.onHit(this);
	}

	public void clearHit()
	{
		hit = false;
	}

	public static void addTarget(Sprite s)
	{
		for (int t = 0; t < targets.length; t++) {
			if (targets[t] != null) continue;
			targets[t] = s;
			break;
		}
	}
	
	public static void addBomb(Sprite b)
	{
		for (int t = 0; t < bombs.length; t++) {
			if (bombs[t] != null) continue;
			bombs[t] = b;
			break;
		}		
	}	
	
	public static void init(BaseCanvas canvas)
	{
		Sprite.canvas = canvas;
		screenWidth  = canvas.getWidth();
		screenHeight = canvas.getHeight();
	}
	
	public abstract void update();
}
