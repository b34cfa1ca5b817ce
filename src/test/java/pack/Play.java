package pack;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.swing.JFrame;

/**
 * The one running Game of the test suite, started as main starts it, driven through its own key
 * listener, seen through the screen and, where nothing shows it, through its fields.
 */
final class Play {
	static final Color MENU1 = new Color(240, 240, 240);
	static final Color MENU2 = new Color(224, 240, 255);
	static final Color MENU3 = new Color(255, 240, 208);
	static final Color MENU4 = new Color(224, 255, 224);
	static final Color COURT = new Color(46, 139, 87);
	static final Color RED = new Color(200, 0, 0);
	static final Color BLUE = new Color(0, 0, 200);
	static final Color BALL = new Color(255, 255, 0);
	static final Color GRENADE = new Color(85, 107, 47);
	static final Color BANG = new Color(255, 140, 0);

	static Game game;
	static Thread main;
	static Robot robot;

	/** Starts the game once, then brings it back to the main menu the way play does. */
	static Game start() throws Exception {
		if (main == null) {
			main = new Thread(() -> Game.main(new String[0]));
			main.setDaemon(true);
			main.start();
			waitFor("the window", () -> frame() != null && frame().isVisible());
			game = (Game) frame().getContentPane().getComponent(0);
			robot = new Robot();
		}
		assertTrue(main.isAlive(), "the game loop ended");
		if (!(boolean) get("waitingForKeyPress")) {
			// the next point wins the match for whoever scores it
			int[] scores = get("scores");
			int[] games = get("games");
			scores[0] = scores[1] = 4;
			games[0] = games[1] = 1;
			waitFor("the match to end", () -> {
				if (!(boolean) get("waitingForKeyPress")) {
					Entity ball = get("ball");
					ball.setHorizontalMovement(100);
					ball.setX(760);
				}
				return (boolean) get("waitingForKeyPress") && games[0] + games[1] == 0;
			});
		}
		type(' ');
		waitForScreen(MENU1);
		return game;
	}

	static JFrame frame() {
		for (Frame frame : Frame.getFrames()) {
			if ("Tennis Grenadier".equals(frame.getTitle())) {
				return (JFrame) frame;
			}
		}
		return null;
	}

	static void press(int keyCode) throws Exception {
		key(KeyEvent.KEY_PRESSED, keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	static void release(int keyCode) throws Exception {
		key(KeyEvent.KEY_RELEASED, keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	static void type(char keyChar) throws Exception {
		key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, keyChar);
	}

	/** Hands the event to the game's own key listener on the event thread, as AWT does. */
	private static void key(int id, int keyCode, char keyChar) throws Exception {
		KeyEvent e = new KeyEvent(game, id, System.currentTimeMillis(), 0, keyCode, keyChar);
		EventQueue.invokeAndWait(() -> {
			for (KeyListener listener : game.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) {
					listener.keyPressed(e);
				} else if (id == KeyEvent.KEY_RELEASED) {
					listener.keyReleased(e);
				} else {
					listener.keyTyped(e);
				}
			}
		});
	}

	/** How many clips of the given tune the sound device holds open. */
	static int openClips(String tune) {
		long frames;
		try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File("tunes/" + tune))) {
			frames = stream.getFrameLength();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		int count = 0;
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			for (Line line : AudioSystem.getMixer(info).getSourceLines()) {
				if (line instanceof Clip && ((Clip) line).getFrameLength() == frames) {
					count++;
				}
			}
		}
		return count;
	}

	/** The colour the game shows at a point of its canvas. */
	static Color pixel(int x, int y) {
		Point origin = game.getLocationOnScreen();
		return robot.getPixelColor(origin.x + x, origin.y + y);
	}

	static void waitForScreen(Color menu) throws Exception {
		waitFor("the screen " + menu, () -> pixel(5, 5).equals(menu));
	}

	@SuppressWarnings("unchecked")
	static <T> T get(String name) {
		try {
			return (T) field(name).get(game);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(String name, Object value) {
		try {
			field(name).set(game, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field field = Game.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Waits generously for the game loop to bring a condition about. */
	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}
}
