/*
 * Gives a fresh player a single move(100) step at each limit and reports whether its position
 * changed. The limits are red's half below about 300, blue's half from about 400, and the court's
 * walls. A step that would cross a limit is refused whole, while the step back is taken.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayerEntityTest {

	/** Whether a player at x, y moves with the velocity given. */
	private static boolean moves(int x, int y, double dx, double dy) {
		PlayerEntity player = new PlayerEntity(Play.game, "players/redPlayerStanding.png", x, y);
		player.setHorizontalMovement(dx);
		player.setVerticalMovement(dy);
		player.move(100);
		return player.getX() != x || player.getY() != y;
	}

	@Test
	void aPlayerKeepsToItsHalfAndTheCourtAndCanMoveBackFromAWall() {
		// From x 280, a step of 350 right is refused, not cut short, while the step left is taken.
		assertFalse(moves(280, 200, 350, 0));
		assertTrue(moves(280, 200, -350, 0));
		// The same holds past the left wall at -1, at 405 towards the middle, at 690 to the right,
		// at y 430 downwards and at -1 upwards.
		assertFalse(moves(-1, 200, -350, 0));
		assertFalse(moves(405, 200, -350, 0));
		assertTrue(moves(405, 200, 350, 0));
		assertFalse(moves(690, 200, 350, 0));
		assertFalse(moves(100, 430, 0, 350));
		assertTrue(moves(100, 430, 0, -350));
		assertFalse(moves(100, -1, 0, -350));
	}
}
