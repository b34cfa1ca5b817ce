package pack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The ball's rules, on balls of the running game while it shows the main menu. */
class BallEntityTest {

	@BeforeEach
	void toMainMenu() throws Exception {
		Play.start();
	}

	@AfterEach
	void clearScores() {
		BallEntity.setServe();
		int[] scores = Play.get("scores");
		scores[0] = scores[1] = 0;
	}

	/** The ball's velocity after a served ball meets a player at x, planted and aimed if aim is given. */
	private static double[] returnFrom(int x, Consumer<Entity> aim) {
		BallEntity ball = new BallEntity(Play.game, "ball.png", x, 300);
		PlayerEntity player = new PlayerEntity(Play.game, "players/redPlayerStanding.png", x, 250);
		BallEntity.served = true;
		ball.setHorizontalMovement(x < 400 ? -300 : 300);
		ball.setVerticalMovement(40);
		if (aim != null) {
			player.setPlant(true);
			aim.accept(player);
		}
		ball.collidedWith(player);
		assertFalse(player.getPlant(), "a swing is used once");
		return new double[] {ball.getHorizontalMovement(), ball.getVerticalMovement()};
	}

	@Test
	void aPlantedPlayerReturnsByTheDirectionHeldAndAnUnplantedOneLetsTheBallThrough() {
		assertArrayEquals(new double[] {250, 40}, returnFrom(100, p -> p.setPlantLeft(true)));
		assertArrayEquals(new double[] {400, 0}, returnFrom(100, p -> p.setPlantRight(true)));
		assertArrayEquals(new double[] {260, 150}, returnFrom(100, p -> p.setPlantDown(true)));
		assertArrayEquals(new double[] {260, -150}, returnFrom(100, p -> p.setPlantUp(true)));
		assertArrayEquals(new double[] {-400, 0}, returnFrom(500, p -> p.setPlantLeft(true)));
		assertArrayEquals(new double[] {-250, 0}, returnFrom(500, p -> p.setPlantRight(true)));
		assertArrayEquals(new double[] {-260, 150}, returnFrom(500, p -> p.setPlantDown(true)));
		assertArrayEquals(new double[] {-260, -150}, returnFrom(500, p -> p.setPlantUp(true)));
		assertArrayEquals(new double[] {-300, 40}, returnFrom(100, null));
	}

	/** The scores after a ball at x, y moves one frame with the velocity given. */
	private static int[] afterMove(boolean served, int x, int y, double dx, double dy) {
		BallEntity ball = new BallEntity(Play.game, "ball.png", x, y);
		ball.setHorizontalMovement(dx);
		ball.setVerticalMovement(dy);
		BallEntity.served = served;
		ball.move(20);
		int[] scores = Play.get("scores");
		int[] result = scores.clone();
		scores[0] = scores[1] = 0;
		if (result[0] + result[1] > 0) {
			// a point parks the ball at red's serve
			assertEquals(0, ball.getX());
			assertEquals(300, ball.getY());
			assertEquals(0, ball.getHorizontalMovement());
			assertFalse(BallEntity.getServe());
		}
		return result;
	}

	@Test
	void aBallLeavingTheCourtScoresForTheOtherSide() {
		assertArrayEquals(new int[] {0, 1}, afterMove(true, 5, 300, -100, 0));
		assertArrayEquals(new int[] {1, 0}, afterMove(true, 760, 300, 100, 0));
		assertArrayEquals(new int[] {1, 0}, afterMove(true, 500, 560, 0, 100));
		assertArrayEquals(new int[] {0, 1}, afterMove(true, 200, 5, 0, -100));
		assertArrayEquals(new int[] {0, 0}, afterMove(true, 200, 300, 100, 100));
		// before the serve the ball keeps inside the top and bottom
		assertArrayEquals(new int[] {0, 0}, afterMove(false, 0, 5, 0, -100));
	}
}
