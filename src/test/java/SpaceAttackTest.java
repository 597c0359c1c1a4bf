/*
 * Drives the game through its Headless-hosted MIDlet by sending key presses and commands to the
 * display, then polling shared static state until a condition holds. The static fields set in
 * start and t1 are shared by every later test, so the name-ascending order is required. t2 needs
 * t1's game-over screen with its reset command, t5 expects the speed that t4 raised, and t6
 * follows t5's reset. Private fields and Displayable's command list are read by reflection. The
 * fire helper waits for a ready base and clears a nearby bomb first, so each new shot can be
 * matched to its key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/* Starts SpaceAttack once in MicroEmulator's Headless host, as a phone
 * does, and plays each job of the game through it in order.
 */

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpaceAttackTest
{
	/**
	 * Upper bound in milliseconds for each await; once it passes, the test fails instead of
	 * hanging.
	 */
	private static final long TIMEOUT = 60000;

	private static MIDletAccess midlet;
	private static DisplayAccess display;
	private static GameCanvas game;
	private static Sprite player, bomb;
	private static Image base;

	interface Condition
	{
		boolean holds() throws Exception;
	}

	/**
	 * Polls every 5 ms; an exception or assertion failure thrown by the condition ends the wait at
	 * once.
	 */
	private static void await(String what, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(5);
		}
	}

	/**
	 * Only fields declared directly on owner are found, not inherited ones; of is null for a
	 * static field.
	 */
	private static Object field(Class<?> owner, Object of, String name) throws Exception
	{
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(of);
	}

	private static int lives() throws Exception
	{
		return (Integer) field(GameCanvas.class, game, "lives");
	}

	private static Sprite[] shots() throws Exception
	{
		// Static on Player, hence the null instance; t3 relies on two slots.
		return (Sprite[]) field(Player.class, null, "shots");
	}

	private static Sprite flying() throws Exception
	{
		// Returns the first live shot in array order, or null when none flies.
		for (Sprite shot : shots())
			if (shot.isAlive()) return shot;
		return null;
	}

	private static boolean shows(Object command) throws Exception
	{
		// getCommands is looked up on Displayable itself, since getDeclaredMethod ignores
		// inherited methods.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		return ((Vector<?>) commands.invoke(game)).contains(command);
	}

	private static int distance()
	{
		// Manhattan distance from the bomb's centre to the screen's centre. For example, an 8-wide
		// bomb at x 10 on a 240-wide screen gives |14 - 120| = 106, plus the vertical offset.
		return Math.abs(bomb.x + bomb.width / 2 - Sprite.screenWidth / 2)
			+ Math.abs(bomb.y + bomb.height / 2 - Sprite.screenHeight / 2);
	}

	// the side the bomb comes from, as the game action that fires at it
	private static int bombSide()
	{
		// A bomb centred horizontally comes from above or below; otherwise it must sit on the
		// horizontal centre line, which is asserted.
		if (bomb.x + bomb.width / 2 == Sprite.screenWidth / 2)
			return bomb.y < Sprite.screenHeight / 2 ? Canvas.UP : Canvas.DOWN;
		assertEquals("bomb off the centre lines", Sprite.screenHeight / 2, bomb.y + bomb.height / 2);
		return bomb.x < Sprite.screenWidth / 2 ? Canvas.LEFT : Canvas.RIGHT;
	}

	private static int direction(Sprite shot)
	{
		// Offsets are measured from the player's centre to the shot's corner, and any vertical
		// offset wins. A zero dx with zero dy reports RIGHT.
		int dx = shot.x - (player.x + player.width / 2);
		int dy = shot.y - (player.y + player.height / 2);
		return dy < 0 ? Canvas.UP : dy > 0 ? Canvas.DOWN : dx < 0 ? Canvas.LEFT : Canvas.RIGHT;
	}

	// the base and a bomb alive, and both shots free
	private static void awaitReady() throws Exception
	{
		await("the base ready", () -> player.isAlive() && bomb.isAlive() && flying() == null);
	}

	private static void shootDown() throws Exception
	{
		awaitReady();
		// The score is copied before the key press so the lambda can detect its rise.
		int score = game.score;
		display.keyPressed(game.getKeyCode(bombSide()));
		await("the bomb shot down", () -> game.score > score);
	}

	private static Sprite fire(int key) throws Exception
	{
		awaitReady();
		// A bomb within 48 of the centre is shot down first, so each new shot starts against a
		// distant bomb.
		if (distance() < 48) shootDown();
		display.keyPressed(key);
		await("a shot in flight", () -> flying() != null);
		return flying();
	}

	@BeforeClass
	public static void start() throws Exception
	{
		// The system class loader makes the static fields read here the same ones the MIDlet uses.
		Headless.main(new String[] {"--appclassloader", "system", "SpaceAttack"});
		await("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof SpaceAttack);
		midlet = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
		display = midlet.getDisplayAccess();
	}

	@Test
	public void t1_splashThenGameOverScreen() throws Exception
	{
		await("the splash screen", () -> display.getCurrent() instanceof SplashScreen);
		await("the game screen", () -> display.getCurrent() instanceof GameCanvas);
		game = (GameCanvas) display.getCurrent();
		// Only the first target and the first bomb are tracked. The base image is kept so t5 can
		// tell when it changes on a hit.
		player = Sprite.targets[0];
		bomb = Sprite.bombs[0];
		base = player.image;
		assertTrue(game.gameOver);
		assertTrue(shows(GameConstants.exitCommand) && shows(BaseCanvas.resetCommand));

		// paused and resumed, the MIDlet keeps its game screen and sprites
		midlet.pauseApp();
		midlet.startApp();
		assertSame(game, display.getCurrent());
		assertSame(game, Sprite.canvas);
	}

	@Test
	public void t2_resetStartsGame() throws Exception
	{
		display.commandAction(BaseCanvas.resetCommand, game);
		assertFalse(game.gameOver);
		assertEquals(0, game.score);
		assertEquals(3, lives());
		assertTrue(player.isAlive() && bomb.isAlive());
		assertFalse(shows(GameConstants.exitCommand) || shows(BaseCanvas.resetCommand));
		// Called only for its assertion that the new bomb lies on a centre line.
		bombSide();
		int start = distance();
		assertTrue(start > Math.min(Sprite.screenWidth, Sprite.screenHeight) / 3);
		await("the bomb heading in", () -> distance() < start);
	}

	@Test
	public void t3_keysFireInFourDirections() throws Exception
	{
		// Pairs a key code with the direction it should fire: the number keys first, then the
		// game-action codes.
		int[][] keys = {
			{Canvas.KEY_NUM2, Canvas.UP}, {Canvas.KEY_NUM8, Canvas.DOWN},
			{Canvas.KEY_NUM4, Canvas.LEFT}, {Canvas.KEY_NUM6, Canvas.RIGHT},
			{game.getKeyCode(Canvas.UP), Canvas.UP}, {game.getKeyCode(Canvas.DOWN), Canvas.DOWN},
			{game.getKeyCode(Canvas.LEFT), Canvas.LEFT}, {game.getKeyCode(Canvas.RIGHT), Canvas.RIGHT}};
		for (int[] key : keys)
			assertEquals("key " + key[0], key[1], direction(fire(key[0])));

		// the fire key shoots nothing and leaves both shots free
		display.keyPressed(Canvas.KEY_NUM5);
		display.keyPressed(game.getKeyCode(Canvas.FIRE));
		assertEquals(Canvas.DOWN, direction(fire(Canvas.KEY_NUM8)));

		// a third key while two shots fly fires nothing
		fire(Canvas.KEY_NUM2);
		// With the NUM2 shot flying, NUM8 fills the second slot and NUM4 finds no free one.
		display.keyPressed(Canvas.KEY_NUM8);
		display.keyPressed(Canvas.KEY_NUM4);
		await("two shots in flight", () -> shots()[0].isAlive() && shots()[1].isAlive());
		await("the shots gone", () -> {
			Sprite shot = flying();
			// The assertion runs on every poll, so a LEFT shot appearing at any moment fails the
			// test.
			assertTrue(shot == null || direction(shot) != Canvas.LEFT);
			return shot == null;
		});
	}

	@Test
	public void t4_shootingBombsDown() throws Exception
	{
		int score = game.score;
		shootDown();
		// Each bomb shot down is worth 25 points.
		assertEquals(score + 25, game.score);
		assertTrue(bomb.isAlive());
		bombSide();
		assertTrue(distance() > Math.min(Sprite.screenWidth, Sprite.screenHeight) / 3);

		// one step faster at the 11th bomb shot down and every 12 after
		for (int step = 0; step < 2; step++) {
			int speed = bomb.speed;
			do {
				assertEquals(speed, bomb.speed);
				shootDown();
			} while (game.score / 25 % 12 != 11);
			assertEquals(speed + 1, bomb.speed);
		}
	}

	@Test
	public void t5_bombReachingBaseTakesLives() throws Exception
	{
		// Nothing is fired here; the bomb is left to reach the base.
		int lives = lives(), speed = bomb.speed;
		assertTrue(speed - 2 >= bomb.minSpeed);
		await("the bomb to hit", () -> !player.isAlive());
		assertNotSame(base, player.image);
		assertEquals(lives - 1, lives());
		// A hit costs two steps of speed.
		assertEquals(speed - 2, bomb.speed);
		await("a new bomb", () -> player.isAlive() && bomb.isAlive());
		assertSame(base, player.image);
		bombSide();

		// The remaining lives go the same way, with no shots fired.
		await("the game over", () -> game.gameOver);
		assertEquals(0, lives());
		assertTrue(shows(GameConstants.exitCommand) && shows(BaseCanvas.resetCommand));
		display.commandAction(BaseCanvas.resetCommand, game);
		assertTrue(!game.gameOver && game.score == 0 && lives() == 3);
		await("the base back", () -> player.isAlive() && bomb.isAlive() && player.image == base);
	}

	@Test
	public void t6_exitEndsMIDlet() throws Exception
	{
		// t5's reset restarted play, so the game must end again before exit is offered.
		await("the game over", () -> game.gameOver);
		display.commandAction(GameConstants.exitCommand, game);
		// The game loop thread must stop before the MIDlet is reported gone.
		await("the game loop to stop", () -> !BaseCanvas.loop.isAlive());
		await("the MIDlet destroyed", () -> !(MIDletBridge.getCurrentMIDlet() instanceof SpaceAttack));
	}
}
