/*
 * Checks that the store returns the same Sprite for a path and names the path when no image is
 * found.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpriteStoreTest {

	@Test
	void aSpriteIsLoadedOnceAndAMissingOneIsNamed() {
		assertSame(SpriteStore.get().getSprite("court.png"), SpriteStore.get().getSprite("court.png"));
		// A missing resource throws IllegalArgumentException, which is caught here as any
		// RuntimeException.
		Exception e = assertThrows(RuntimeException.class, () -> SpriteStore.get().getSprite("players/nobody.png"));
		assertTrue(e.getMessage().contains("players/nobody.png"));
	}
}
