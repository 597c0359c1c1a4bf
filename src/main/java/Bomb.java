import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* Derived from Sprite.java - a bomb that enters from a
 * random side of the screen and flies straight towards
 * the middle, hitting the player target on contact.
 */

class Bomb extends Sprite 
{
	private int dx = 0, dy = 0;

	public Bomb() throws Exception
	{
		super();
		register();
		image = Image.createImage("/bomb.png");
		width = image.getWidth();
		height = image.getHeight();
		addBomb(this);
		points = 25;
		minSpeed = 1;
		maxSpeed = 5;
		resetSpeed();
	}

	public void activate()
	{
		super.activate();
		// Always 0-3. For Integer.MIN_VALUE, abs stays negative, but its remainder by 4 is 0.
		switch (Math.abs(random.nextInt()) % 4)
		{
			case 0: // top
				x = (screenWidth / 2) - 4;
				// Starts just outside the edge it enters from.
				y = -width;
				// Speed is copied into dx/dy here, so speed changes take effect only on the next
				// activate.
				dx = 0; dy = speed;
				break;

			case 1: // bottom
				x = (screenWidth / 2) - 4;
				y = screenHeight;
				dx = 0; dy = -speed;
				break;

			case 2: // left
				x = -height;
				y = (screenHeight / 2) - 4;
				dx = speed; dy = 0;
				break;

			default: // right
				x = screenWidth;
				y = (screenHeight / 2) - 4;
				dx = -speed; dy = 0;
				break;
		}
				
	}
	
	protected void onActivate() {}

	public void deactivate()
	{
		alive = false;
		x = 0;
		y = 0;
		dx = 0;
		dy = 0;
	}
	
	public void update() 
	{
		if (!alive) return;
		
		x += dx;
		y += dy;
		// Only the top-left point is tested, and only against targets[0], the first target added.
		if (targets[0].contains(x, y)) {
			targets[0].hit();
			deactivate();
		}
	}

	public void draw(Graphics g)
	{
		if (!alive) return;
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
