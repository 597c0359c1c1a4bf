/*
 * Moves a line-shaped projectile by its direction times its speed on each update. It is removed
 * when it leaves the screen or, for wrapping shots, after a fixed number of updates. It also ends
 * on the first live bomb whose box holds its leading point.
 */
import javax.microedition.lcdui.Graphics;

/* Derived from Sprite.java - a straight line shot
 * fired in one of the four directions.
 */

class Shot extends Sprite
{
	private int dx = 0, dy = 0, ttl = 0;
	private boolean wraps = false;
	private int color = GameConstants.white;
	private int length = 0;
	
	public Shot(boolean wraps)
	{
		super();
		this.wraps = wraps;
		minSpeed = 1;
		maxSpeed = 5;
	}
	
	public void fire(int x, int y, int dx, int dy)
	{
		super.activate();

		ttl = 0;
		// The shot starts one step past the firing point, in the direction of travel.
		this.x = x + dx;
		this.y = y + dy;
		this.dx = dx;
		this.dy = dy;
	}
	
	protected void onActivate() {}
	
	public void setLength(int length)
	{
		this.length = length;
	}
	
	public void setColor(int color)
	{
		this.color = color;
	}
	
	public void update()
	{
		if (!alive) return;

		x += (dx * speed);
		y += (dy * speed);
		
		if (wraps) {
			// ttl starts at 0, so a wrapping shot moves 16 times and is removed on its 17th
			// update.
			if (ttl++ > 15) {
				deactivate();
				return;
			}
			if (y > screenHeight + 3)
				y = 0;
			else if (y < -3) y = screenHeight;
			if (x > screenWidth + 3)
				x = 0;
			else if (x < -3) x = screenWidth;
		} else {
			if (y > screenHeight || y < 0 || 
				x > screenWidth  || x < 0) 
				deactivate();
		}

		for (int s = 0; s < bombs.length; s++)
			if (bombs[s] != null && bombs[s].isAlive() 
				&& bombs[s].contains(x, y))
			{
				deactivate();
				bombs[s].hit();
				break;
			}
	}
	
	public void draw(Graphics g)
	{
		if (!alive) return;
		g.setColor(color);
		g.drawLine(x, y, x + (dx * length), y + (dy * length));
	}
}
