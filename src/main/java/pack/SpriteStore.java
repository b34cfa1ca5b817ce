package pack;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * The one store of sprites. An image is loaded from the classpath on its first request and the
 * same Sprite is handed back for every later one, since the loop asks for some every frame.
 */
public class SpriteStore {
	private static SpriteStore single = new SpriteStore();
	
	private HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();
	
	public static SpriteStore get() {
		return single;
	}
	
	/**
	 * Synchronized because both the game loop and the key listener ask for sprites.
	 */
	public synchronized Sprite getSprite(String ref) {
		Sprite sprite = sprites.get(ref);
		if (sprite != null) {
			return sprite;
		}
		Image image = null;
		try {
			URL url = getClass().getClassLoader().getResource(ref);
			if (url != null) {
				image = ImageIO.read(url);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Can't load sprite: " + ref, e);
		}
		if (image == null) {
			throw new IllegalArgumentException("Can't load sprite: " + ref);
		}
		sprite = new Sprite(image);
		sprites.put(ref, sprite);
		return sprite;
	}
}
