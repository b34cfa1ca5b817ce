/*
 * Plays whole rallies through the game's own key listener and waits for the game loop to act.
 * Positions, velocities and counts are read from Game's fields, and what is drawn is read from
 * screen colours. Each test starts at the main menu and opens a game by typing two digits. As the
 * tests use them, '2' '2' gives two-player tennis and '2' '1' the grenade game. '1' '1' and '1'
 * '2' give games where computer is set.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pack.Play.get;
import static pack.Play.pixel;
import static pack.Play.press;
import static pack.Play.release;
import static pack.Play.type;
import static pack.Play.waitFor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each way of playing, in the running game from the main menu. */
class PlayTest {

	@BeforeEach
	void toMainMenu() throws Exception {
		Play.start();
	}

	/**
	 * Returns the game's live array, so writing to it changes the score the game keeps.
	 */
	private static int[] scores() {
		return get("scores");
	}

	/** Red holds Space until the ball is served, as a key is held for a frame or more. */
	private static void serve() throws Exception {
		press(KeyEvent.VK_SPACE);
		waitFor("the serve", BallEntity::getServe);
		release(KeyEvent.VK_SPACE);
	}

	/** Whether the canvas shows the colour anywhere in the rectangle. */
	private static boolean shows(Color color, int x, int y, int width, int height) {
		Rectangle area = new Rectangle(x, y, width, height);
		// The robot captures in screen coordinates, so the canvas rectangle is moved by the canvas
		// origin first.
		area.translate(Play.game.getLocationOnScreen().x, Play.game.getLocationOnScreen().y);
		BufferedImage shot = Play.robot.createScreenCapture(area);
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				// Only an exact RGB match counts, so a nearby shade is not taken for the colour.
				if (shot.getRGB(i, j) == color.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void twoPlayerTennisServesAcrossAndScoresForRedWhenBlueMisses() throws Exception {
		type('2');
		type('2');
		// The match screen is ready once 400, 100 shows COURT. The next wait checks red at 100,
		// 260, blue at 740, 260 and the ball at 25, 325.
		waitFor("the court", () -> pixel(400, 100).equals(Play.COURT));
		waitFor("both players and the ball", () -> pixel(100, 260).equals(Play.RED)
				&& pixel(740, 260).equals(Play.BLUE) && pixel(25, 325).equals(Play.BALL));
		Entity red = get("redPlayer");
		Entity ball = get("ball");

		press(KeyEvent.VK_S);
		// Before the serve the ball follows red, which starts 50 above it (250 against 300), so it
		// ends below 360 when red passes 350.
		waitFor("red to move down", () -> red.getY() > 350);
		release(KeyEvent.VK_S);
		assertTrue(ball.getY() > 360, "the ball keeps to red before the serve");

		serve();
		// Nobody returns the serve, so red scores, and everything goes back to the start: red at
		// 0, 250, blue at 685, 250, the ball at 0, 300, with red to serve.
		waitFor("red's point", () -> scores()[0] == 1);
		assertEquals(0, scores()[1]);
		assertEquals(0, red.getX());
		assertEquals(250, red.getY());
		assertEquals(685, Play.<Entity>get("bluePlayer").getX());
		assertEquals(250, Play.<Entity>get("bluePlayer").getY());
		assertEquals(0, ball.getX());
		assertEquals(300, ball.getY());
		assertFalse(BallEntity.getServe(), "the next serve is red's");
	}

	@Test
	void aPlantedPlayerReturnsTheBallByTheDirectionHeld() throws Exception {
		type('2');
		type('2');
		Entity ball = get("ball");
		serve();
		// Holding Left together with Enter makes blue return the served ball at -400 across and 0
		// down, the same result as the planted-left case at x 500 in BallEntityTest.
		press(KeyEvent.VK_LEFT);
		press(KeyEvent.VK_ENTER);
		waitFor("blue's return", () -> ball.getHorizontalMovement() < 0);
		assertEquals(-400, ball.getHorizontalMovement());
		assertEquals(0, ball.getVerticalMovement());
		release(KeyEvent.VK_ENTER);
		release(KeyEvent.VK_LEFT);
		// With nobody planted on red's side, the ball passes red and blue scores.
		waitFor("blue's point", () -> scores()[1] == 1);
	}

	@Test
	void theMatchGoesToTwoGamesAndTheMenuComesBack() throws Exception {
		type('2');
		type('2');
		int[] games = get("games");
		// Red needs one point for a game and one game for the match, so the unreturned serve ends
		// it. Black then shows in the text area from 300, 270 to 500, 310.
		scores()[0] = 4;
		games[0] = 1;
		serve();
		waitFor("Player 1 Wins!", () -> shows(Color.BLACK, 300, 270, 200, 40));
		assertTrue((boolean) get("waitingForKeyPress"));
		assertEquals(2, games[0]);
		// The main menu comes back with no key typed, and the games count is cleared.
		Play.waitForScreen(Play.MENU1);
		assertEquals(0, games[0]);

		type('2');
		type('2');
		waitFor("the court", () -> pixel(400, 100).equals(Play.COURT));
		// A new match starts with zero points and zero games.
		assertEquals(0, scores()[0] + scores()[1] + games[0] + games[1]);
	}

	@Test
	void playersMoveSidewaysOnlyInPlayAndKeepToTheirHalf() throws Exception {
		type('2');
		type('2');
		Entity red = get("redPlayer");
		// D stays held for the whole test. Before the serve only W moves red, so x stays at 0.
		press(KeyEvent.VK_D);
		press(KeyEvent.VK_W);
		waitFor("red to move up", () -> red.getY() < 150);
		release(KeyEvent.VK_W);
		assertEquals(0, red.getX());

		serve();
		// The 300 ms wait shows that red stops short of x 300, rather than only moving slowly.
		waitFor("red to move right", () -> red.getX() >= 275);
		Thread.sleep(300);
		assertTrue(red.getX() < 300, "red stops at its half");
		release(KeyEvent.VK_D);
	}

	@Test
	void theGrenadeCountsDownServesByItselfAndGoesOffOnASide() throws Exception {
		type('2');
		type('1');
		Entity ball = get("ball");
		// The grenade colour at the ball's place and dark red digits at the bottom middle mark the
		// grenade game.
		waitFor("the grenade", () -> pixel(25, 325).equals(Play.GRENADE));
		assertTrue(shows(Color.decode("#690000"), 370, 555, 60, 30), "the timer shows");
		int fuse = get("grenadeTimer");
		// The fuse drops by one per second.
		waitFor("a second to pass", () -> (int) get("grenadeTimer") == fuse - 1);

		// The grenade is served for red with no key pressed, once the fuse is three below
		// timerStart.
		waitFor("red's serve", () -> ball.getHorizontalMovement() > 0);
		assertEquals((int) get("timerStart") - 3, (int) get("grenadeTimer"));
		assertEquals(250, Play.<Entity>get("bluePlayer").getY(), "no computer in two-player games");
		waitFor("red's point", () -> scores()[0] == 1);

		// A fuse of 1 sets off the bang soon. After red's point the grenade rests on red's side,
		// so blue scores and a fresh fuse equal to timerStart, at least 10, is set.
		Play.set("grenadeTimer", 1);
		waitFor("the bang", () -> pixel(25, 325).equals(Play.BANG));
		waitFor("blue's point, the grenade on red's side", () -> scores()[1] == 1);
		assertTrue((int) get("grenadeTimer") >= 10, "a new fuse");
		assertEquals((int) get("timerStart"), (int) get("grenadeTimer"));
		waitFor("the grenade", () -> pixel(25, 325).equals(Play.GRENADE));
	}

	@Test
	void theComputerPlaysBlue() throws Exception {
		type('1');
		type('1');
		assertEquals(7.0, (double) get("computer"));
		Entity blue = get("bluePlayer");
		Entity ball = get("ball");
		// Blue moves below y 270 with no keys pressed.
		waitFor("blue to follow the ball", () -> blue.getY() > 270);

		// With computer at 11.0 blue returns the ball and scores. Setting missed to true then lets
		// red score.
		Play.set("computer", 11.0);
		waitFor("the computer's return", () -> ball.getHorizontalMovement() < 0);
		waitFor("blue's point", () -> scores()[1] == 1);

		waitFor("red's serve", () -> ball.getHorizontalMovement() > 0);
		Play.set("missed", true);
		waitFor("red's point", () -> scores()[0] == 1);
	}

	@Test
	void theMusicTheHitAndOneBangPlay() throws Exception {
		// openClips matches clips by the frame length of each tune file, so a count of one means
		// the music plays once.
		assertEquals(1, Play.openClips("track.wav"));
		type('2');
		type('1');
		// Counts are compared with these baselines rather than with zero, because clips may
		// already be open.
		int hits = Play.openClips("hit.wav");
		int bangs = Play.openClips("boom.wav");
		serve();
		waitFor("the hit", () -> Play.openClips("hit.wav") == hits + 1);
		Play.set("grenadeTimer", 1);
		waitFor("the bang", () -> Play.openClips("boom.wav") == bangs + 1);
		waitFor("the point", () -> scores()[0] + scores()[1] == 1);
		// No more than one extra boom clip after the point, so the bang plays only once.
		assertTrue(Play.openClips("boom.wav") <= bangs + 1, "one bang");
	}

	@Test
	void regularTennisAfterAGrenadeMatchStaysRegular() throws Exception {
		type('1');
		type('2');
		// '1' '2' gives computer 9.9 with ticking on. Play.start then ends that match by scoring
		// it out before regular tennis is opened.
		assertEquals(9.9, (double) get("computer"));
		assertTrue((boolean) get("ticking"));
		Play.start();

		type('2');
		type('2');
		waitFor("the ball", () -> pixel(25, 325).equals(Play.BALL));
		int fuse = get("grenadeTimer");
		// For 2.5 seconds the fuse stays the same, the ball gets no speed and it is still drawn as
		// the ball.
		Thread.sleep(2500);
		assertEquals(fuse, (int) get("grenadeTimer"), "the grenade timer stays stopped");
		assertEquals(0, Play.<Entity>get("ball").getHorizontalMovement(), "no serve by itself");
		assertTrue(pixel(25, 325).equals(Play.BALL));
	}
}
