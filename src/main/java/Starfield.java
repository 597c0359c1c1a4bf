/*
 * Keeps at most one star per screen row in an array of x positions, with -1 meaning an empty row.
 * A Timer shifts every row down by one and fills row 0 afresh, while draw plots the stars as
 * single pixels.
 */
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/* Scrolling starfield - shifts down one row every 200 ms,
 * with a new random row of stars entering at the top.
 */
 
class Starfield extends TimerTask
{
	private final Random random;
	private final Timer timer;
	private final int[] stars;
	private final int width;
	private final int height;

	public Starfield(Canvas canvas)
	{
		random = new Random();
		timer = new Timer();
		width = canvas.getWidth();
		height = canvas.getHeight();
		stars = new int[height];

		for (int y = 0; y < height; y++) {
			// Values run from 0 to 10*width-1 and only those below width stay, so about one row in
			// ten has a star.
			stars[y] = Math.abs(random.nextInt() % (10 * width));
			if (stars[y] >= width) { stars[y] = -1; }
		}
		timer.schedule(this, 0, 200);
	}
	
	protected void draw(Graphics g)
	{	
		g.setColor(GameConstants.white);
		
		for (int y = 0; y < height; y++) {
			int x = stars[y];
			if (x != -1) g.drawLine(x, y, x, y);
		}
	}
	
	public void run()
	{
		for (int y = height-1; y > 0; y--) {
			stars[y] = stars[y-1];
		}
		stars[0] = Math.abs(random.nextInt() % (10 * width));
		if (stars[0] >= width) { stars[0] = -1; }
	}
}
