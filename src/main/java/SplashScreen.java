/*
 * Shows a centred image; each time it becomes visible, it starts a thread that waits five seconds
 * and then puts the next displayable on the display.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas implements Runnable {

	private Display display;
	private Displayable next;
	protected final int width = getWidth();
	protected final int height = getHeight();

	private static Image splashImage;

	static {
		try {
			// A failed load is swallowed and leaves the image null.
			splashImage = Image.createImage("/periMind.png");
		} catch (Exception e) {
		}
	}

	public SplashScreen(Display dis, Displayable nxt) {
		display = dis;
		next = nxt;
	}

	protected void paint(Graphics g) {
		g.drawImage(splashImage, width / 2, height / 2, Graphics.VCENTER
				| Graphics.HCENTER);
	}

	protected void showNotify() {
		// A new thread is started on every showNotify.
		new Thread(this).start();
	}

	public void run() {
		try {
			Thread.sleep(5000);
		} catch (Exception ie) {
			System.out.println(ie);
		}
		display.setCurrent(next);
	}

}
