package pack;

public class BallEntity extends Entity {
	
	/**
	 * Static, so the static reserve() can call it; every constructor overwrites it, so all balls
	 * share the game passed in last.
	 */
	private static Game game;
	static boolean served = false;
	
	public BallEntity(Game game) {
		this.game = game;
	}

	public BallEntity(Game theGame, String spriteRef, int startX, int startY) {
		super(spriteRef, startX, startY);

		this.game = theGame;
	}
	
	/**
	 * Called after each point: clears the serve flag and has the game reset.
	 */
	public static void reserve(){
		served = false;
		game.reset();
	}
	
	public static void setServe() {
		served = false;
	}
	
	public static boolean getServe() {
		return served;
	}


	public void move(long dt) {
		
		// before the serve, keep the ball from leaving the vertical bounds
		if( 
				served == false &&
				((y < 50 && this.dy < 0) || 
				 (y > 475 && this.dy > 0))) {
			return;
		}
		
		// ball passing a side wall scores for the opposite side
		if(dx < 0 && x < 10) {
			dx = 0;
			dy = 0;
			// Parks the ball at x 0, y 300 with no velocity until the next serve.
			x = 0;
			y = 300;
			reserve();
			game.scoring(1);
		}
		if(dx > 0 && x > 750) {
			dx = 0;
			dy = 0;
			x = 0;
			y = 300;
			reserve();
			game.scoring(0);
		}
		
		// Leaving through the top or bottom scores by the half the ball is in: past x 400 gives
		// side 0, otherwise side 1.
		if(dy > 0 && y > 550 || dy < 0 && y < 10) {
			if (x > 400){
				game.scoring(0);
			} else {
				game.scoring(1);
			}
			
			dx = 0;
			dy = 0;
			x = 0;
			y = 300;
			reserve();
		}
		
		// proceed with normal move
		super.move(dt);
	}

	public void collidedWith(Entity other) {
		//make it move with player just after serving
		if (served == false) {
			if (y > 50 || y < 375) {
				this.dy = other.getVerticalMovement();
			} else {
				this.dy = 0;
			}
		}
		// if its not a plant then ball just moves with the player
		if (other.getPlant()!=true) {
			return;
		}
		
		// serve the ball with the plant
		if (served == false) {
			this.dy = 0;
			this.dx = 500;
			served = true;
			// Clears the press so the same plant is not reused on the next contact.
			other.setPlant(false);
			other.clearPlants();
			if (other.getX()<400) {
				other.setSprite("players/redPlayerStanding.png");
			} else {
				other.setSprite("players/bluePlayerStanding.png");
			}
			game.playHit();
			return;
		}
		
		
		
		// from a player in the left side
		if (other.getX()< 400) {
			if(other.getPlantLeft()) {
				dx=250;
				game.playHit();
			} else if (other.getPlantRight()) {
				dy=0;
				dx=400;
				game.playHit();
			} else if (other.getPlantDown()) {
				dy=150;
				dx=260;
				game.playHit();
			} else if (other.getPlantUp()) {
				dy=-150;
				dx=260;
				game.playHit();
			}
			other.setSprite("players/redPlayerStanding.png");
		}
		// from a player in the right side
		else if (other.getX()>= 400) {
			if(other.getPlantLeft()) {
				dy=0;
				dx=-400;
				game.playHit();
			} else if (other.getPlantRight()) {
				dy=0;
				dx=-250;
				game.playHit();
			} else if (other.getPlantDown()) {
				dy=150;
				dx=-260;
				game.playHit();
			} else if (other.getPlantUp()) {
				dy=-150;
				dx=-260;
				game.playHit();
			}
			other.setSprite("players/bluePlayerStanding.png");
		}
		// Runs after every contact, even when no direction was held.
		other.setPlant(false);
		other.clearPlants();
	}
}
