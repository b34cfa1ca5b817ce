/*
 * Gives each game object a position, a velocity in pixels per second and a sprite, plus a set of
 * plant flags that subclasses read and reset. The game calls move with elapsed milliseconds, and
 * the position advances by the velocity unless the plant flag is set. collidesWith tests overlap
 * between sprite-sized rectangles, and subclasses react to a hit in collidedWith.
 */
package pack;

import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class Entity {
	protected double x;
	protected double y;
	protected double dx;
	protected double dy;
	
	protected Sprite sprite;
	/**
	 * While true, move leaves the position unchanged; clearPlants resets only the four direction
	 * flags, so this one must be reset separately.
	 */
	private boolean plant = false;
	private boolean plantLeft = false;
	private boolean plantRight = false;
	private boolean plantUp = false;
	private boolean plantDown = false;
	
	public Entity() {
	}
	
	public void clearPlants() {
		plantLeft = false;
		plantRight = false;
		plantUp = false;
		plantDown = false;
	}
	
	public void setPlant(boolean value) {
		plant = value;	
	}
	
	public boolean getPlant() {
		return plant;
	}
	
	public void setPlantLeft(boolean value) {
		plantLeft = value;	
	}
	
	public boolean getPlantLeft() {
		return plantLeft;
	}
	
	public void setPlantRight(boolean value) {
		plantRight = value;	
	}
	
	public boolean getPlantRight() {
		return plantRight;
	}
	
	public void setPlantUp(boolean value) {
		plantUp = value;	
	}
	
	public boolean getPlantUp() {
		return plantUp;
	}
	
	public void setPlantDown(boolean value) {
		plantDown = value;	
	}
	
	public boolean getPlantDown() {
		return plantDown;
	}
	
	
	/**
	 * Reused by collidesWith on every call instead of allocating new rectangles; each call
	 * overwrites both.
	 */
	private Rectangle myBounds = new Rectangle();
	private Rectangle otherBounds = new Rectangle();
	
	
	public Entity(String spriteRef, int startX, int startY) {
		x = startX;
		y = startY;
		sprite = SpriteStore.get().getSprite(spriteRef);
	}
	
	public void setSprite(String spriteRef) {
		sprite = SpriteStore.get().getSprite(spriteRef);
	}
	
	public String getSprite() {
		return sprite.toString();
	}
	
	public void move(long dt) {
		if (!plant) {
			// dt is in milliseconds, so dx = 500 with dt = 20 adds 500 * 20 / 1000 = 10 pixels.
			x += (dx * dt) / 1000;
			y += (dy * dt) / 1000;
		}
	}
	
	public void setHorizontalMovement(double horizontalMovement) {
		this.dx = horizontalMovement;
	}
	
	public double getHorizontalMovement() {
		return dx;
	}
	
	public void setVerticalMovement(double verticalMovement) {
		this.dy = verticalMovement; 
	}
	
	public double getVerticalMovement() {
		return dy;
	}
	
	public int getX() {
		// The cast truncates toward zero, so 12.9 gives 12.
		return (int) x;
	}
	
	public int getY() {
		return (int) y;
	}
	
	public void setX(int newX) {
		this.x = newX; 
	}
	
	public void setY(int newY) {
		this.y = newY; 
	}
	
	public void draw(Graphics g) {
		sprite.draw(g,(int) x, (int) y);
	}
	
	public void doLogic() {
	}
	
	public boolean collidesWith(Entity other) {
		// Rectangles that only share an edge do not count as intersecting, so the objects must
		// overlap by at least one pixel.
		myBounds.setBounds((int) x, (int) y,
				sprite.getWidth(), sprite.getHeight());
		otherBounds.setBounds(other.getX(), other.getY(),
				other.sprite.getWidth(),
				other.sprite.getHeight());
		return myBounds.intersects(otherBounds);
	}
	
	public abstract void collidedWith(Entity other);
	


}
