/* Fixed-rate ticker.
 * Waits an initial delay, then calls update() on each
 * registered Updatable once per frame until stopped.
 */

class GameLoop extends Thread
{
	/**
	 * A fixed table of 20 slots; addTicker fills the first empty one and returns false once all
	 * are taken.
	 */
	private final Updatable[] tickers;
	private final long delayMillis;
	private boolean stopped = false;
	private long frameMillis = 75;
	
	public GameLoop(int delayMillis, int frameMillis)
	{
		super();
		tickers = new Updatable[20];
		this.delayMillis = delayMillis;
		this.frameMillis = frameMillis;
	}
	
	public boolean addTicker(Updatable ticker)
	{
		for (int t = 0; t < tickers.length; t++) {
			if (tickers[t] != null) continue;
			tickers[t] = ticker;
			return true;
		}
		return false;
	}

	public void halt()
	{
		this.stopped = true;
	}
	
	public void setFrameMillis(long millis)
	{
		this.frameMillis = millis;
	}
	
	public void run()
	{
		try { Thread.sleep(delayMillis); } catch (Exception e) {}
		
		while (!stopped)
		{
			long started = System.currentTimeMillis();

			// Slots are visited in registration order, and the thread yields after every slot,
			// empty or not.
			for (int t = 0; t < tickers.length; t++) {
				if (tickers[t] != null) tickers[t].update();
				Thread.yield();
			}

			// The loop sleeps only for the rest of the frame: with 75 ms frames and 20 ms of
			// updates it sleeps 55 ms, and an overrun frame starts the next one at once.
			long remaining = frameMillis - (System.currentTimeMillis() - started);

			if (remaining > 0) {
				try { Thread.sleep(remaining); } catch (InterruptedException e) {}
			}
		}
	}
}
