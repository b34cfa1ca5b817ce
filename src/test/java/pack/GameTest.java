/*
 * Checks the one running game held by Play: its window and menu screens, told apart by a pixel
 * colour, and its scoring rules, called directly on its fields. Each test starts at the main menu
 * and resets any count it changes, because every test shares the same game.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameTest {

	@BeforeEach
	void toMainMenu() throws Exception {
		Play.start();
	}

	@Test
	void startOpensTheWindowOnTheMainMenu() throws Exception {
		assertEquals("Tennis Grenadier", Play.frame().getTitle());
		assertEquals(new Dimension(800, 600), Play.game.getSize());
		Play.waitForScreen(Play.MENU1);
	}

	@Test
	void menuKeysShowEachScreenAndSpaceGoesBack() throws Exception {
		// Each screen is identified by the colour at 5, 5. '3', '1' and '2' each open a different
		// screen, and Space goes back to MENU1.
		Play.type('3');
		Play.waitForScreen(Play.MENU2);
		Play.type(' ');
		Play.waitForScreen(Play.MENU1);
		Play.type('1');
		Play.waitForScreen(Play.MENU4);
		Play.type(' ');
		// There is no wait after the Space: each key is handed over with invokeAndWait, so the
		// keys are handled in order.
		Play.type('2');
		Play.waitForScreen(Play.MENU3);
		Play.type(' ');
		Play.waitForScreen(Play.MENU1);
	}

	@Test
	void fivePointsWinAGameAndClearBothPointCounts() {
		int[] scores = Play.get("scores");
		int[] games = Play.get("games");
		// With red at 3 and blue at 4, red's point makes it 4 to 4 and no game is won. Blue's
		// point then makes 5, which wins blue a game and clears both counts.
		scores[0] = 3;
		scores[1] = 4;
		Play.game.scoring(0);
		assertArrayEquals(new int[] {0, 0}, games);
		Play.game.scoring(1);
		assertArrayEquals(new int[] {0, 0}, scores);
		assertArrayEquals(new int[] {0, 1}, games);
		// The game is shared with later tests, so the game just won is taken back.
		games[1] = 0;
	}

	@Test
	void aGrenadeGoingOffOnBluesSideIsRedsPoint() {
		int[] scores = Play.get("scores");
		// With the fuse at zero and the ball at x 500, right of the middle at 400, setGrenadeTime
		// gives the point to red.
		Play.set("ticking", true);
		Play.set("grenadeTimer", 0);
		Play.<Entity>get("ball").setX(500);
		Play.game.setGrenadeTime();
		// ticking is switched on only for this one call.
		Play.set("ticking", false);
		assertArrayEquals(new int[] {1, 0}, scores);
		scores[0] = 0;
	}
}
