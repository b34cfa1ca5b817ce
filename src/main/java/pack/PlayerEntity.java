package pack;

public class PlayerEntity extends Entity {
	
	private Game game;
	
	public PlayerEntity(Game theGame, String spriteRef, int startX, int startY) {
		super(spriteRef, startX, startY);
		
		this.game = theGame;
	}

	/**
	 * The left half is x 0 to 275, the right half 410 to 685, and y 0 to 425. Only motion further
	 * out is stopped, so a player at a wall can still move back.
	 */
	public void move(long dt) {
		// if player in left side and on a wall just do nothing movement
		if(x < 400 && ((dx < 0 && x < 0)  || 
			   dx > 0 && x > 275)) {
			return;
		}
		// if player in right side and on a wall just do nothing movement
		if(x > 400 && ((dx < 0 && x < 410)  || 
				dx > 0 && x > 685)) {
			return;
		}
		// if player on floor or roof just do nothing movement
		if(dy > 0 && y > 425 || 
		dy < 0 && y < 0) {
			return;
		}
		
		//if player doesn't fullfil any condition. It can proceed with normal move
		super.move(dt);
	}

	public void collidedWith(Entity other) {
	
		

	
	}
}
