/*
 * Runs the play screen. The constructor binds Sprite to this canvas before creating the player and
 * the bomb, because their constructors register with the loop through it; it then starts the
 * shared loop. Each paint redraws the whole scene into the off-screen buffer and copies it to the
 * screen. Hits reported through onHit change the score, the lives and the bomb speed, and after
 * the player is hit the explosion timer counts paints before the bomb and player return.
 */
import javax.microedition.lcdui.Graphics;

/* Main game screen.
 * Draws a scrolling starfield, the player base in the
 * centre and a bomb flying in from one of the four sides;
 * the player shoots it down with the direction keys.
 */

class GameCanvas extends BaseCanvas
{	
	private final Starfield starfield;
	private final Player player;
	private final Bomb bomb;
	private int lives = 0;
	private boolean exploding = false;
	private int bombsShotDown = 0;
	private int explodeTimer;
	
	public GameCanvas(GameConstants app) throws Exception
	{
		super(app);

		Sprite.init(this);
		starfield = new Starfield(this);
		player    = new Player();
		bomb      = new Bomb();

		loop.start();
	}
	
	protected void startGame()
	{
		super.startGame();
		score = 0; lives = 3;
		bombsShotDown = 0;
		bomb.resetSpeed();		
		bomb.activate();
		player.activate();
	}

	protected void paint(Graphics g)
	{
		// The flag drops a paint that arrives while a previous one is still drawing into the
		// shared buffer.
		if (painting) return;
		painting = true;
		graphics.setColor(GameConstants.black);
		graphics.fillRect(0, 0, width, height);
		starfield.draw(graphics);		
		
		bomb.draw(graphics);
		player.draw(graphics);
		// The timer only counts down while exploding. With explodeTimer set to 5, the sprites
		// return on the fifth paint, unless the game has ended, in which case startGame brings
		// them back.
		if (exploding && --explodeTimer <= 0 && !gameOver)
		{
			exploding = false;
			bomb.activate();
			player.activate();
		}
		
		graphics.setFont(GameConstants.smallFont);
		// top-left: score, top-right: lives
		graphics.setColor(GameConstants.white);
		graphics.drawString("Sc: " + score, 0, 0, 
			Graphics.LEFT | Graphics.TOP);
		graphics.drawString("Sh: " + lives,  
			width, 0, Graphics.RIGHT | Graphics.TOP);

		if (gameOver) {
			if (app.isColour()) {
				graphics.setColor(GameConstants.green);
			} else {
				graphics.setColor(GameConstants.white);
			}
			graphics.drawString("Nebula Soft", centerX, 10,
				Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(GameConstants.white);
			graphics.drawString("Use game control", centerX, 25,
				Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("buttons to fire", centerX, 35,
				Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("in all four", centerX, 45,
				Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("directions.", centerX, 55,
				Graphics.TOP | Graphics.HCENTER);
			graphics.setFont(GameConstants.largeFont);
			graphics.drawString("Game Over", centerX, 70,
				Graphics.TOP | Graphics.HCENTER);
		}

		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		painting = false;
	}

	protected void keyPressed(int key)
	{
		if (!gameOver) player.fire(keyToAction(key));
	}

	public void onSpawn(Sprite sprite) {}
	
	public synchronized void onHit(Sprite sprite)
	{
		// A hit on the player costs a life and slows the bomb by up to two steps; three such hits
		// from a fresh game end it.
		if (sprite == player) {
			exploding = true;
			explodeTimer = 5;
			if (--lives == 0) stopGame();
			bomb.speedDown();
			bomb.speedDown();
			bomb.deactivate();
			player.deactivate();
		} else {
			score += bomb.getPoints();
			bomb.activate();
			bombsShotDown++;
			// The bomb speeds up on the 11th, 23rd, 35th shot-down bomb and so on, until it
			// reaches its maximum speed.
			if (bombsShotDown % 12 == 11)
				bomb.speedUp();
		}
	}
}
