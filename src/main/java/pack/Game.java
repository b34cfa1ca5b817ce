/*
 * Runs a two-player tennis game on an 800 by 600 AWT canvas, with an optional computer-controlled
 * right-hand player and a grenade mode in which a countdown decides each point. The constructor
 * builds the window and then enters gameLoop, which does not return while gameRunning stays true.
 * Each frame draws the court and menus, moves, draws and collides the entities, runs computerMove,
 * and turns held-key flags into player velocities. KeyInputHandler runs on the AWT event thread
 * and only sets the shared flags and plant state that the loop reads. Points come from the grenade
 * countdown in setGrenadeTime or from calls into scoring, which also resets positions and, after a
 * match, returns to the menu.
 */
package pack;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The canvas is both the drawing surface and the key-event source, so it must hold focus for input
 * to reach KeyInputHandler.
 */
public class Game extends Canvas {

	/**
	 * Double buffer created in the constructor; every frame draws into its back buffer and shows
	 * it once at the end.
	 */
	private BufferStrategy strategy;

	private Entity bluePlayer;
	private Entity redPlayer;
	private Entity ball;

	/**
	 * Only ever read here, so the loop keeps running until the process exits through System.exit.
	 */
	private boolean gameRunning = true;
	/**
	 * True while a menu is showing: input goes to menu choices in keyTyped, entities are not added
	 * or moved, and the title image is drawn.
	 */
	private boolean waitingForKeyPress = true;
	/**
	 * Set by updateLogic and consumed once per frame, so doLogic runs on every entity at most once
	 * per frame however often it is requested.
	 */
	private boolean logicRequiredThisLoop = false;
	private boolean showInstructions = false;
	//All the possible user inputs.
	private boolean showMultiOptions = false;
	private boolean showSingleOptions = false;
	private boolean leftPressed = false;
	private boolean rightPressed = false;
	private boolean upPressed = false;
	private boolean downPressed = false;
	private boolean aPressed = false;
	private boolean dPressed = false;
	private boolean wPressed = false;
	private boolean sPressed = false;

	/**
	 * Iterated by index each frame; entities remove themselves through removeEntity instead of
	 * touching this list directly.
	 */
	private CopyOnWriteArrayList entities = new CopyOnWriteArrayList();
	/**
	 * Removal buffer applied after the collision pass, so no entity disappears while pairs are
	 * still being checked.
	 */
	private ArrayList removeEntities = new ArrayList();

	/**
	 * Speed applied to players in both axes, passed to Entity.move together with the frame time in
	 * milliseconds.
	 */
	private double moveSpeed = 350;
	private double ballSpeed = 200;

	private String message = "";

	public static void main(String[] args) {
		new Game();
	}

	/**
	 * The order of steps matters: the frame must be visible before createBufferStrategy, since AWT
	 * only builds a buffer strategy for a displayable component, and gameLoop comes last because
	 * it blocks this thread.
	 */
	public Game() {
		JFrame container = new JFrame("Tennis Grenadier");

		JPanel panel = (JPanel) container.getContentPane();
		panel.setPreferredSize(new Dimension(800, 600));
		panel.setLayout(null);

		// Absolute bounds are needed because the content pane uses no layout manager.
		setBounds(0, 0, 800, 600);
		panel.add(this);

		// Painting is done only by the game loop, so AWT repaint requests are ignored.
		setIgnoreRepaint(true);

		container.pack();
		container.setResizable(false);
		container.setVisible(true);

		container.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		addKeyListener(new KeyInputHandler());

		// Without focus the canvas receives no key events and neither player can move.
		requestFocus();

		createBufferStrategy(2);
		strategy = getBufferStrategy();

		// Music starts before any entity exists; a missing or unreadable file only prints the
		// exception.
		playMusic();
		
		// Called while waitingForKeyPress is still true, so the players and ball are created but
		// not added to the list; this gives computerMove and the forced-serve check real objects
		// to read during the menu.
		initEntities();

		// Does not return while gameRunning stays true, so main's constructor call never
		// completes.
		gameLoop();
	}

	/*
	 * Handles keyboard input for both players and the menu screens.
	 */	
	private class KeyInputHandler extends KeyAdapter {

		/**
		 * Records held keys as flags and, when a player is planted, also turns each newly held
		 * direction into a plant direction; the loop later reads the flags.
		 */
		public void keyPressed(KeyEvent e) {
			if (waitingForKeyPress) {
				return;
			}

			// computer is 0 only in two-human modes, so the arrow keys and Enter drive the
			// right-hand player only then; in computer modes those flags stay false.
			if (computer == 0) {
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					upPressed = true;
					if (bluePlayer.getPlant()){
						bluePlayer.setPlantUp(true);
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					downPressed = true;
					if (bluePlayer.getPlant()){
						bluePlayer.setPlantDown(true);
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					leftPressed = true;
					if (bluePlayer.getPlant()){
						bluePlayer.setPlantLeft(true);
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					rightPressed = true;
					if (bluePlayer.getPlant()){
						bluePlayer.setPlantRight(true);
					}
				}	

				// newPress makes one swing per press: holding Enter does not swing again until
				// keyReleased sets newPress back to true.
				if (e.getKeyCode() == KeyEvent.VK_ENTER && newPress){
					newPress = false;
					bluePlayer.setPlant(true);	
					served = true;
					bluePlayer.setSprite("players/bluePlayerPlanted.png");
					// Directions already held when the swing starts are copied into the plant, so
					// aiming can begin before pressing Enter.
					if (downPressed){
						bluePlayer.setPlantDown(true);
					}
					if (leftPressed){
						bluePlayer.setPlantLeft(true);
					}
					if (rightPressed){
						bluePlayer.setPlantRight(true);
					}
					if (upPressed){
						bluePlayer.setPlantUp(true);
					}
				}
			}

			// The left-hand player's keys are handled in every mode, since that player is always
			// human.
			if (e.getKeyCode() == KeyEvent.VK_W) {
				wPressed = true;
				if (redPlayer.getPlant()){
					redPlayer.setPlantUp(true);
				}
			}
			if (e.getKeyCode() == KeyEvent.VK_S) {
				sPressed = true;
				if (redPlayer.getPlant()){
					redPlayer.setPlantDown(true);
				}
			}
			if (e.getKeyCode() == KeyEvent.VK_A) {
				aPressed = true;
				if (redPlayer.getPlant()){
					redPlayer.setPlantLeft(true);
				}

			}
			if (e.getKeyCode() == KeyEvent.VK_D) {
				dPressed = true;
				if (redPlayer.getPlant()){
					redPlayer.setPlantRight(true);
				}
			}	

			// Same one-swing-per-press rule as Enter, but for the left-hand player and shared
			// through the same newPress flag.
			if (e.getKeyCode() == KeyEvent.VK_SPACE && newPress){
				newPress = false;
				redPlayer.setPlant(true);	
				served = true;
				redPlayer.setSprite("players/redPlayerPlanted.png");
				if (sPressed){
					redPlayer.setPlantDown(true);
				}
				if (aPressed){
					redPlayer.setPlantLeft(true);
				}
				if (dPressed){
					redPlayer.setPlantRight(true);
				}
				if (wPressed){
					redPlayer.setPlantUp(true);
				}
			}			


		}

		/**
		 * Clears held-key flags; releasing a swing key also ends the plant and restores the
		 * standing sprite.
		 */
		public void keyReleased(KeyEvent e) {
			if (waitingForKeyPress) {
				return;
			}

			if (e.getKeyCode() == KeyEvent.VK_UP) {
				upPressed = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_DOWN) {
				downPressed = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_LEFT) {
				leftPressed = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				rightPressed = false;
			}

			// Guarded by computer == 0 so that Enter cannot unplant a computer-controlled
			// right-hand player.
			if (e.getKeyCode() == KeyEvent.VK_ENTER && computer == 0) {
				newPress = true;
				bluePlayer.setPlant(false);	
				bluePlayer.setSprite("players/bluePlayerStanding.png");
			}

			if (e.getKeyCode() == KeyEvent.VK_W) {
				wPressed = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_S) {
				sPressed = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_A) {
				aPressed = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_D) {
				dPressed = false;
			}	
			if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				newPress = true;
				redPlayer.setPlant(false);	
				redPlayer.setSprite("players/redPlayerStanding.png");
			}
		}
		/**
		 * Drives the menus by typed characters: from the main menu '1' opens single-player
		 * options, '2' multiplayer options, '3' instructions and space goes back. Inside an
		 * options screen '1' or '2' starts a game.
		 */
		public void keyTyped(KeyEvent e) {
			if (waitingForKeyPress) {
				if (e.getKeyChar() == '1') {
					if (showSingleOptions){
						// waitingForKeyPress is cleared before reset and startGame so that
						// initEntities adds the new entities to the list; grenade is set first so
						// the ball gets the grenade sprite.
						grenade = true;
						ticking = true;
						// In single player, computer is both the miss threshold and part of the
						// vertical tolerance in computerMove: with 7, the roll in [1, 11) exceeds
						// it four times in ten, so the AI misses 40% of returns.
						computer = 7;
						waitingForKeyPress = false;
						reset();
						startGame();
					} 
					else if(showMultiOptions)
					{
						grenade = true;
						ticking = true;
						computer = 0;
						waitingForKeyPress = false;
						reset();
						startGame();
					}
					else{
						showSingleOptions = true;
					}
				}
				if (e.getKeyChar() == '2') {
					if(showSingleOptions)
					{
						grenade = true;
						ticking = true;
						// With 9.9 only rolls above 9.9 miss, about 11% of returns, so this option
						// gives a stronger opponent than '1'.
						computer = 9.9;
						waitingForKeyPress = false;
						reset();
						startGame();
					}
					else if(showMultiOptions)
					{
						// Multiplayer '2' is the plain-ball mode: no grenade sprite and no ticking
						// countdown.
						grenade = false;
						ticking = false;
						computer = 0;
						waitingForKeyPress = false;
						reset();
						startGame();
					}
					else
					{
						showMultiOptions = true;
					}
				}
				// Ignored on the multiplayer screen; anywhere else it shows instructions, which
				// showMenu checks before the other screens.
				if (e.getKeyChar() == '3') {
					if(!showMultiOptions){
						showInstructions = true;	
					}
				}
				// Space backs out of every sub-screen to the main menu by clearing all three
				// screen flags.
				if (e.getKeyChar() == ' ') {
					showInstructions = false;
					showSingleOptions = false;
					showMultiOptions = false;
				}
			}

			// Escape (character 27) exits from any screen, whether or not a game is running.
			if (e.getKeyChar() == 27) {
				System.exit(Integer.MAX_VALUE);
			}
		}
	}

	//initializes the background music
	public void playMusic(){
		// Loads the whole track into a Clip and starts it once; any audio or file error is printed
		// and play continues silently.
		try { 
			File file = new File("tunes/track.wav");
			AudioInputStream  ais = AudioSystem.getAudioInputStream(file);
			AudioFormat format = ais.getFormat();
			DataLine.Info info = new DataLine.Info(Clip.class, format); 
			Clip clip = (Clip) AudioSystem.getLine(info);
			clip.open(ais);
			clip.start();

		} catch(Exception e) { 
			System.out.print(e);
		} 
	}
	
	//initialize sprites and positions for players and ball.
	private void initEntities() {
		// Players start at opposite edges at the same height: left-hand red at x 0, right-hand
		// blue at x 685.
		bluePlayer = new PlayerEntity(this, "players/bluePlayerStanding.png", 685, 250);
		redPlayer = new PlayerEntity(this, "players/redPlayerStanding.png", 0, 250);
		if (!grenade){
			ball = new BallEntity(this, "ball.png", 0, 300);
		} else {
			ball = new BallEntity(this, "grenade.png", 0, 300);
		}
		// Entities join the list only once a game has started, so in the menu they exist but are
		// neither drawn nor collided.
		if (!waitingForKeyPress){
			entities.add(redPlayer);
			entities.add(bluePlayer);
			entities.add(ball);
		}
	}

	//Contains the entire gameloop
	public void gameLoop() {
		// The loop is time-based: each frame measures the milliseconds since the previous one and
		// passes that delta to every move, so speed does not depend on frame rate.
		long lastLoopTime = System.currentTimeMillis();

		while (gameRunning) {

			long delta = System.currentTimeMillis() - lastLoopTime;
			lastLoopTime = System.currentTimeMillis();

			// All drawing for the frame goes into this back-buffer graphics until dispose and show
			// below.
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();

			g.setColor(Color.black);
			Font f = new Font("Arial Black", Font.PLAIN, 24);
			g.setFont(f);

			Sprite background = SpriteStore.get().getSprite("court.png");
			background.draw(g,0,0);

			// Draws nothing once a game has started; during the menu it covers the court with the
			// current menu screen.
			showMenu(g);

			if (!waitingForKeyPress){

				// Index 0 of scores and games is drawn left of centre and index 1 right of centre.
				String[] printScores = new String[] { 
						Integer.toString(scores[0]),
						Integer.toString(scores[1]),
						Integer.toString(games[0]),
						Integer.toString(games[1])};

				//draws the scores on the screen
				g.setColor(Color.white);

				// Each number is centred by subtracting its width from 800, halving, then
				// shifting; a 20-pixel-wide "3" lands at x (800 - 20) / 2 - 200 = 190.
				g.drawString(printScores[0], (800 - g.getFontMetrics().stringWidth(printScores[0]))/2 - 200, 25);
				g.drawString(printScores[1], (800 - g.getFontMetrics().stringWidth(printScores[1]))/2 + 200, 25);

				g.drawString(printScores[2], (800 - g.getFontMetrics().stringWidth(printScores[2]))/2 - 60, 25);
				g.drawString(printScores[3], (800 - g.getFontMetrics().stringWidth(printScores[3]))/2 + 60, 25);

				Font f2 = new Font("Arial Black", Font.PLAIN, 14);
				g.setFont(f2);
				g.setColor(Color.black);

				g.drawString("GAMES", (800 - g.getFontMetrics().stringWidth("GAMES"))/2, 22);
				g.drawString("POINTS", (800 - g.getFontMetrics().stringWidth("POINTS"))/2 - 260, 22);
				g.drawString("POINTS", (800 - g.getFontMetrics().stringWidth("POINTS"))/2 + 260, 22);

				// The countdown is drawn at the bottom only in grenade modes, in the large font
				// reset from f2 back to f.
				if (grenade){
					g.setColor(Color.decode("#690000"));
					g.setFont(f);
					
					g.drawString(Integer.toString(grenadeTimer), (800 - g.getFontMetrics().stringWidth(Integer.toString(grenadeTimer)))/2, 580);
				}
			}

			if (!waitingForKeyPress){
				// Ticks the countdown and scores when it expires; in plain mode ticking is false
				// and this has no effect on play.
				setGrenadeTime();
			}

			if(!waitingForKeyPress){
				// Entities move only during play; in the menu they are drawn in place if present.
				for (int i=0;i<entities.size();i++) {
					Entity entity = (Entity) entities.get(i);

					entity.move(delta);
				}
			}

			for (int i=0;i<entities.size();i++) {
				Entity entity = (Entity) entities.get(i);

				entity.draw(g);
			}

			// Checks each unordered pair once, with j starting after i, and notifies both sides of
			// a hit so each entity can react.
			for (int i=0;i<entities.size();i++) {
				for (int j=i+1;j<entities.size();j++) {
					Entity me = (Entity) entities.get(i);
					Entity him = (Entity) entities.get(j);

					if (me.collidesWith(him)) {
						me.collidedWith(him);
						him.collidedWith(me);
					}
				}
			}

			// Deferred removals are applied here, after all pairs have been checked for this
			// frame.
			entities.removeAll(removeEntities);
			removeEntities.clear();

			if (logicRequiredThisLoop) {
				for (int i=0;i<entities.size();i++) {
					Entity entity = (Entity) entities.get(i);
					entity.doLogic();
				}

				logicRequiredThisLoop = false;
			}

			// Runs every frame, menus included; in two-human modes computer is 0 and it returns at
			// once.
			computerMove(delta);
			
			// Forces the left-hand player to serve once three seconds have passed since reset and
			// the ball still has no horizontal speed: with timerStart 14 this happens when the
			// timer reaches 11.
			if (grenadeTimer <= timerStart - 3 && ball.getHorizontalMovement() == 0){
				redPlayer.setPlant(true);
				served = true;
			}

			// Drawn after everything else this frame, so it lies on top of the menu screen.
			if (waitingForKeyPress == true){
				Sprite title = SpriteStore.get().getSprite("title.png");
				title.draw(g,0,0);
			}

			g.dispose();
			strategy.show();

			// Velocities set from here on take effect in the next frame's move, since this frame
			// is already shown. Opposite or no keys held stop that axis.
			if ((leftPressed) && (rightPressed)) {
				bluePlayer.setHorizontalMovement(0);
			} else if ((!leftPressed) && (!rightPressed)) {
				bluePlayer.setHorizontalMovement(0);
			}

			if ((upPressed) && (downPressed)) {
				bluePlayer.setVerticalMovement(0);
			} else if ((!upPressed) && (!downPressed)) {
				bluePlayer.setVerticalMovement(0);
			}

			// Horizontal movement is allowed only while BallEntity.getServe() returns true;
			// vertical movement below has no such condition.
			if ((leftPressed) && (!rightPressed) && BallEntity.getServe()) {
				bluePlayer.setHorizontalMovement(-moveSpeed);

			} else if ((!leftPressed) && (rightPressed) && BallEntity.getServe()) {
				bluePlayer.setHorizontalMovement(moveSpeed);
			} 

			if ((upPressed) && (!downPressed)) {
				bluePlayer.setVerticalMovement(-moveSpeed);
			} else if ((!upPressed) && (downPressed)) {
				bluePlayer.setVerticalMovement(moveSpeed);
			} 

			// While planted, a single held direction picks the matching aiming sprite; two or more
			// held directions leave the sprite unchanged.
			if (leftPressed && !rightPressed && !upPressed && !downPressed && bluePlayer.getPlant()){
				bluePlayer.setSprite("players/bluePlayerSide.png");
			}
			else if (rightPressed && !leftPressed && !upPressed && !downPressed && bluePlayer.getPlant()){
				bluePlayer.setSprite("players/bluePlayerSide.png");
			}
			else if (upPressed && !rightPressed && !leftPressed && !downPressed && bluePlayer.getPlant()){
				bluePlayer.setSprite("players/bluePlayerUp.png");
			}
			else if (downPressed && !rightPressed && !upPressed && !leftPressed && bluePlayer.getPlant()){
				bluePlayer.setSprite("players/bluePlayerDown.png");
			}

			// Same velocity rules as for the right-hand player, using W, A, S and D.
			if ((aPressed) && (dPressed)) {
				redPlayer.setHorizontalMovement(0);
			} else if ((!aPressed) && (!dPressed)) {
				redPlayer.setHorizontalMovement(0);
			}

			if ((wPressed) && (sPressed)) {
				redPlayer.setVerticalMovement(0);
			} else if ((!wPressed) && (!sPressed)) {
				redPlayer.setVerticalMovement(0);
			}

			if ((aPressed) && (!dPressed) && BallEntity.getServe()) {
				redPlayer.setHorizontalMovement(-moveSpeed);
				
			} else if ((!aPressed) && (dPressed) && BallEntity.getServe()) {
				redPlayer.setHorizontalMovement(moveSpeed);
			} 

			if ((wPressed) && (!sPressed)) {
				redPlayer.setVerticalMovement(-moveSpeed);
			} else if ((!wPressed) && (sPressed)) {
				redPlayer.setVerticalMovement(moveSpeed);
			} 

			if (aPressed && !dPressed && !wPressed && !sPressed && redPlayer.getPlant()){
				redPlayer.setSprite("players/redPlayerSide.png");
			}
			else if (dPressed && !aPressed && !wPressed && !sPressed && redPlayer.getPlant()){
				redPlayer.setSprite("players/redPlayerSide.png");
			}
			else if (wPressed && !dPressed && !aPressed && !sPressed && redPlayer.getPlant()){
				redPlayer.setSprite("players/redPlayerUp.png");
			}
			else if (sPressed && !dPressed && !wPressed && !aPressed && redPlayer.getPlant()){
				redPlayer.setSprite("players/redPlayerDown.png");
			}

			// A short pause each frame keeps the loop from spinning at full speed; the next delta
			// includes it.
			try { Thread.sleep(10); } catch (Exception e) {}
		}
	}

	//Displays the main menu, instructions, and other menu screens
	public void showMenu(Graphics2D g){
		// Draws the screen picked by the flags, checked in a fixed order: instructions, single
		// options, multiplayer options, then main menu. Nothing is drawn during play.
		if (waitingForKeyPress){


			if (showInstructions){
				Sprite menu = SpriteStore.get().getSprite("menu2.png");
				menu.draw(g,0,0);

				Font f = new Font("Arial Black", Font.PLAIN, 14);
				g.setFont(f);

				// Each line is centred on 800 pixels and then shifted 200 left or right to sit
				// under the matching player's side.
				g.drawString("W-A-S-D to Move & Aim Return", (800 - g.getFontMetrics().stringWidth("W-A-S-D to Move & Aim Return"))/2 - 200, 260);
				g.drawString("Up-Left-Down-Right to Move & Aim Return", (800 - g.getFontMetrics().stringWidth("Up-Left-Down-Right to Move & Aim Return"))/2 + 200, 260);

				g.drawString("Spacebar to Serve & Swing", (800 - g.getFontMetrics().stringWidth("Spacebar to Serve & Swing"))/2 - 200, 285);
				g.drawString("Enter to Serve & Swing", (800 - g.getFontMetrics().stringWidth("Enter to Serve & Swing"))/2 + 200, 285);

				g.drawString("In Single Player Mode, opponents hit a live grenade accross the court.", (800 - g.getFontMetrics().stringWidth("In Single Player Mode, opponents hit a live grenade accross the court."))/2, 340);
				g.drawString("After a varying amount of seconds, the grenade explodes. The remaining time is indicated.", (800 - g.getFontMetrics().stringWidth("After a varying amount of seconds, the grenade explodes. The remaining time is indicated."))/2, 365);
				g.drawString("The player without the exploded grenade on his/her side will gain a point.", (800 - g.getFontMetrics().stringWidth("The player without the exploded grenade on his/her side will gain a point."))/2, 390);
				g.drawString("Reach 5 points to win the game; reach 2 games to win the match.", (800 - g.getFontMetrics().stringWidth("Reach 5 points to win the game; reach 2 games to win the match."))/2, 415);
				g.drawString("Multi Player Mode contains both regular tennis and Grenadier tennis.", (800 - g.getFontMetrics().stringWidth("Multi Player Mode contains both regular tennis and Grenadier tennis."))/2, 440);

				g.drawString("Press the Spacebar to go back", (800 - g.getFontMetrics().stringWidth("Press the Spacebar to go back"))/2, 580);
			} else if (showSingleOptions){
				Sprite menu = SpriteStore.get().getSprite("menu4.png");
				menu.draw(g,0,0);

				Font f = new Font("Arial Black", Font.PLAIN, 14);
				g.setFont(f);

				g.drawString("Press the Spacebar to go back", (800 - g.getFontMetrics().stringWidth("Press the Spacebar to go back"))/2, 580);
			} else if (showMultiOptions){
				Sprite menu = SpriteStore.get().getSprite("menu3.png");
				menu.draw(g,0,0);

				Font f = new Font("Arial Black", Font.PLAIN, 14);
				g.setFont(f);

				g.drawString("Press the Spacebar to go back", (800 - g.getFontMetrics().stringWidth("Press the Spacebar to go back"))/2, 580);
			} else {
				Sprite menu = SpriteStore.get().getSprite("menu1.png");
				menu.draw(g,0,0);
				
				Font f = new Font("Arial Black", Font.PLAIN, 14);
				g.setFont(f);

				// The main menu shows a credits line centred at the bottom.
				g.drawString("Developed by Alex Sample and Jordan Example. Music by Casey Placeholder.", (800 - g.getFontMetrics().stringWidth("Developed by Alex Sample and Jordan Example. Music by Casey Placeholder."))/2, 580);
			}
		}
	}


	/**
	 * Shared by both swing keys: false from a swing press until the matching key is released.
	 */
	private boolean newPress = true;
	/**
	 * Cleared after each point; computerMove keeps the AI unplanted and tracking the ball while it
	 * is false.
	 */
	private boolean served = false;
	/**
	 * Set when the AI rolls a miss; computerMove then does nothing but hold the planted sprite
	 * until scoring clears it.
	 */
	private boolean missed = false;
	/**
	 * Points in the current game, one per side; reaching 5 wins a game and sets both back to 0.
	 */
	private int[] scores = new int[]{0,0};
	private int[] games = new int[]{0,0};
	private boolean grenade = false;
	/**
	 * Controls whether setGrenadeTime counts down; set together with grenade when a mode is
	 * chosen.
	 */
	private boolean ticking = false;
	private boolean bangPlayed = false; //this is so the 'explosion' sound only plays once.
	/**
	 * Also non-zero during the menu, so computerMove runs before any mode is picked.
	 */
	private double computer = 5; //this is a weak computer

	/**
	 * Whole seconds left on the grenade, from 10 to 19: a random 0.37 gives 13.7, truncated to 13.
	 */
	private int grenadeTimer = (int) (Math.random()*10 + 10);
	/**
	 * Countdown value at the last reset, used by the forced-serve check in gameLoop.
	 */
	private int timerStart = 0;
	/**
	 * Time of the last tick; reset sets it to now so the first tick comes a full second after a
	 * point.
	 */
	private long lastDecrement = 0;

	//Controls the grenade timer as well as drawing the correct grenade sprite
	public int setGrenadeTime(){
		// Ticks once per elapsed second, shows the explosion at 1, and at 0 awards the point and
		// restarts the serve. It returns -1 while ticking, otherwise a fresh random value.
		if (ticking){

			// Ticks at most once per frame, so a frame longer than two seconds still loses only
			// one second.
			if (System.currentTimeMillis() - lastDecrement > 1000){
				grenadeTimer--;
				lastDecrement = System.currentTimeMillis();
			}
			// The explosion sprite and stopped ball stay for the last second; playBang is called
			// every such frame but plays only once per countdown.
			if (grenadeTimer <= 1){
				ball.setSprite("bang.png");
				ball.setHorizontalMovement(0);
				ball.setVerticalMovement(0);
				playBang();
			}
			else {
				ball.setSprite("grenade.png");
			}
			// At zero the sprite is put back and the point is decided by which half holds the
			// ball.
			if (grenadeTimer <= 0 )
			{
				ball.setSprite("grenade.png");
				// The court's middle is x 400: a ball at x 520 is on the right half, so index 0,
				// the left-hand side, scores.
				if (ball.getX() > 400){
					scoring(0);
					reset();
				}else{
					scoring(1);
					reset();
				}
				// Undoes a forced or manual left-hand serve so the next point starts unserved.
				served=false;
				redPlayer.clearPlants();
				redPlayer.setPlant(false);
				redPlayer.setSprite("players/redPlayerStanding.png");
				
				BallEntity.setServe();
			}
			return -1;
		}
		else
		{ 
			// Not ticking: nothing changes, only a random value in the same 10 to 19 range is
			// returned.
			return (int) (Math.random()*10 + 10);
		}
	}
	
	//Controls the computers movement and behavior.
	private void computerMove(long delta){
		// Rolled every frame in [1, 11), but only used when the AI first plants for a return.
		double missChance = Math.random()*10 + 1;
		// Zero means both players are human.
		if (computer == 0) {
			return;
		}

		// Before a serve the AI stands unplanted, so it cannot hold a swing across points.
		if (!served) {
			bluePlayer.clearPlants();
			bluePlayer.setPlant(false);	
			bluePlayer.setSprite("players/bluePlayerStanding.png");
		}

		// The sprite shows the approach: planted within 100 pixels of an incoming ball, then
		// side-on within 50.
		if ((bluePlayer.getX() - ball.getX() < 50) && (ball.getHorizontalMovement() > 0)
				){
			bluePlayer.setSprite("players/bluePlayerSide.png");
		}

		else if ((bluePlayer.getX() - ball.getX() < 100) && (ball.getHorizontalMovement() > 0)
				){
			bluePlayer.setSprite("players/bluePlayerPlanted.png");
		}

		// Vertical tracking runs when the ball is heading right past x 300, or at any time before
		// a serve.
		if (((ball.getHorizontalMovement() > 0) && (ball.getX() > 300))
				|| (!served)){

			// Before a serve the current vertical direction is kept, so the AI drifts in one
			// direction rather than stopping.
			if ((bluePlayer.getY() < ball.getY()) || 
					((!served) && (bluePlayer.getVerticalMovement() > 0)))
			{
				bluePlayer.setVerticalMovement(moveSpeed);
			} else if((bluePlayer.getY() > ball.getY()) || 
					((!served) && (bluePlayer.getVerticalMovement() < 0)))
			{
				bluePlayer.setVerticalMovement(-moveSpeed);
			}

			// Moves only when the gap exceeds 5 plus computer, 12 pixels with computer 7. This
			// extra move is the only way the AI moves, since gameLoop zeroes its velocity each
			// frame while no arrow key is set.
			if (Math.abs(bluePlayer.getY() - ball.getY()) > 5 + computer)
			{
				bluePlayer.setHorizontalMovement(0);
				bluePlayer.move(delta);
			}
		}

		// When the ball heads left, the AI moves right until it mirrors the human's depth: with
		// red at x 100 it keeps moving while its x is below 585.
		if ((ball.getHorizontalMovement() < 0) && 
				(685 - bluePlayer.getX() > redPlayer.getX())){
					bluePlayer.setHorizontalMovement(moveSpeed);
					bluePlayer.setVerticalMovement(0);
					bluePlayer.move(delta);
				} else if (ball.getHorizontalMovement() > 0)
				{
					// Steps left toward the ball when the product of horizontal speed and |y /
					// vertical speed|, negated, is less than the current gap and the ball is
					// already on the right half.
					if ((ball.getHorizontalMovement() * Math.abs(ball.getY() / ball.getVerticalMovement()))*-1
							< bluePlayer.getX() - ball.getX()
							&& ball.getX() > 400 )
							{
								bluePlayer.setHorizontalMovement(-moveSpeed);
							}
					if (Math.abs(bluePlayer.getX() - ball.getX()) > 0){
						bluePlayer.setVerticalMovement(0);
						bluePlayer.move(delta);
					}
				}

		// A missed return stays missed until scoring resets the flag.
		if (missed){
			bluePlayer.setSprite("players/bluePlayerPlanted.png");
			return;
		}

		// Swing logic applies only within 10 pixels of the ball; farther away the AI is stopped
		// and unplanted below.
		if (bluePlayer.getX() - ball.getX() < 10){
			// A ball already heading back left means the return was made, so the plant is
			// released.
			if (ball.getHorizontalMovement() < 0) {
				bluePlayer.setPlant(false);
				bluePlayer.setPlantLeft(false);
				bluePlayer.setSprite("players/bluePlayerStanding.png");	
			}
			else
			{
				// Plants only once per approach, so the miss roll and aim choice happen once per
				// incoming ball.
				if (!bluePlayer.getPlant()){

					bluePlayer.setPlant(true);	
					bluePlayer.setSprite("players/bluePlayerPlanted.png");
					// A roll above computer is a miss: with 9.9 only rolls in (9.9, 11) miss.
					if (missChance > computer) {
						missed = true; 
					}
					else {
						// Aims up when above y 220 and the ball reaches the top edge no later than
						// the middle line, comparing distance over speed on each axis; the down
						// case uses the edge at y 435.
						if ((bluePlayer.getY() < 220) && ((Math.abs(bluePlayer.getY()) / ball.getVerticalMovement()) 
								<= Math.abs(bluePlayer.getX() - 400) / ball.getHorizontalMovement()))
						{
							bluePlayer.setPlantUp(true);
							bluePlayer.setSprite("players/bluePlayerUp.png");
						}
						else if ((bluePlayer.getY() > 220) && ((Math.abs(435 - bluePlayer.getY()) / ball.getVerticalMovement())
								<= Math.abs(bluePlayer.getX() - 400) / ball.getHorizontalMovement()))
						{
							bluePlayer.setPlantDown(true);
							bluePlayer.setSprite("players/bluePlayerDown.png");
						}
						else
						{
							bluePlayer.setPlantLeft(true);
							bluePlayer.setSprite("players/bluePlayerSide.png");
						}

						// The AI stands still while the swing is planted.
						bluePlayer.setHorizontalMovement(0);
						bluePlayer.setVerticalMovement(0);
					}
				}
			}
		}
		else
		{
			// Out of reach: the AI is stopped and any plant cleared, so a swing never carries
			// over.
			bluePlayer.setHorizontalMovement(0);
			bluePlayer.setVerticalMovement(0);
			bluePlayer.clearPlants();
			bluePlayer.setPlant(false);
		}
	}


	/*
	 * Notification that a player has either scored or missed the ball.
	 * This determines what to do. 
	 * @param player is the player which scored(0 or 1).
	 */
	public void scoring(int player){
		// player is 0 or 1; for example scores [4, 2] with scoring(0) makes 5, which wins a game
		// for index 0 and sets the scores back to [0, 0].
		scores[player]++;
		if(scores[player] == 5)
		{
			games[player]++;
			scores[0] = 0;
			scores[1] = 0;
			// Winning two games ends the match.
			if (games[player] == 2)
			{
				// The entities are cleared and the win text is drawn straight to the back buffer. The
				// 4 s sleep blocks the game loop, then the menu is shown again.
				entities.clear();
				waitingForKeyPress = true;
				Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
				Font f = new Font("Arial Black", Font.PLAIN, 28);
				g.setFont(f);

				g.setColor(Color.black);
				g.drawString("Player " + (player + 1) + " Wins!", (800 - g.getFontMetrics().stringWidth("Player " + (player + 1) + " Wins!"))/2, 300);

				g.dispose();
				strategy.show();
				try { Thread.sleep(4000); } catch (Exception e) {}

				// Counters and option screens are cleared so the main menu appears for the next
				// match.
				scores[0] = 0;
				scores[1] = 0;
				games[0] = 0;
				games[1] = 0;
				showSingleOptions = false;
				showMultiOptions = false;
				showMenu(g);
			}
		}
		// Every point, including the one that ends a match, puts both players at their starting
		// spots, the ball at the left-hand server, all speeds to zero, and clears plants and the
		// miss.
		served = false;
		newPress = true;
		bluePlayer.setX(685);
		bluePlayer.setY(250);
		redPlayer.setX(0);
		redPlayer.setY(250);
		ball.setX(0);
		ball.setY(300);
		bluePlayer.setHorizontalMovement(0);
		bluePlayer.setVerticalMovement(0);
		redPlayer.setHorizontalMovement(0);
		redPlayer.setVerticalMovement(0);
		bluePlayer.clearPlants();
		redPlayer.clearPlants();
		missed = false;
		
	}
	
	//resets the grenade timer
	public void reset(){
		// Starts a new countdown of 10 to 19 seconds and records that start for the three-second
		// forced serve.
		grenadeTimer = (int) (Math.random()*10 + 10);
		timerStart = grenadeTimer; 
		// Without this the first tick could come at once, since lastDecrement would hold an old
		// time.
		lastDecrement = System.currentTimeMillis(); 
		// Lets the explosion sound play again for the next countdown.
		bangPlayed = false;
	}

	//initializes the sound when the ball is hit.
	public void playHit(){
		// Each hit opens a new Clip from the file, so overlapping hits can play at once; errors
		// are only printed.
		try { 
			File file = new File("tunes/hit.wav");
			AudioInputStream  ais = AudioSystem.getAudioInputStream(file);
			AudioFormat format = ais.getFormat();
			DataLine.Info info = new DataLine.Info(Clip.class, format); 
			Clip clip = (Clip) AudioSystem.getLine(info);
			clip.open(ais);
			ais.close();
			// Closing the clip when it stops releases its audio line once the sound has finished.
			clip.addLineListener(event -> { if (event.getType() == LineEvent.Type.STOP) clip.close(); });
			clip.start();

		} catch(Exception e) { 
			System.out.print(e);
		} 
	}

	//initializes the sound when the grenade explodes
	public void playBang(){
		// setGrenadeTime calls this every frame during the final second; the flag limits it to one
		// sound per countdown.
		if (!bangPlayed){
			try { 
				File file = new File("tunes/boom.wav");
				AudioInputStream  ais = AudioSystem.getAudioInputStream(file);
				AudioFormat format = ais.getFormat();
				DataLine.Info info = new DataLine.Info(Clip.class, format); 
				Clip clip = (Clip) AudioSystem.getLine(info);
				clip.open(ais);
				ais.close();
				clip.addLineListener(event -> { if (event.getType() == LineEvent.Type.STOP) clip.close(); });
				clip.start();
				// Set only after the clip has started; reset clears it again.
				bangPlayed = true; 
			} catch(Exception e) { 
				System.out.print(e);
			} 
		}
	}

	public void updateLogic() {
		// The request is served in the next part of the loop, after collisions, and then cleared.
		logicRequiredThisLoop = true;
	}

	public void removeEntity(Entity entity) {
		// Queued rather than removed, so the collision loop sees a stable list for the whole
		// frame.
		removeEntities.add(entity);
	}

	// Notification that someone hit the ball
	public void serve() {
		// Marks the point as served, which stops computerMove from resetting the AI to standing.
		served = true;
	}
	
	//Starts the game
	private void startGame() {
		// Clears old entities before adding new ones, so a second game does not keep the previous
		// match's players or ball.
		entities.clear();
		initEntities();

		// Held-key flags are cleared so a key held while choosing a mode does not move a player at
		// the start.
		leftPressed = false;
		rightPressed = false;
		upPressed = false;
		downPressed = false;
		aPressed = false;
		dPressed = false;
		wPressed = false;
		sPressed = false;
		served = false;
		newPress = true;
	}
}
