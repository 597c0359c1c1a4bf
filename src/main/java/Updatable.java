/* Interface used for periodic tick and redraw calls. */

interface Updatable
{
	/**
	 * Called once per tick from the GameLoop thread, in registration order.
	 */
	public void update();
}
