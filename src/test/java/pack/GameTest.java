package pack;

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
		Play.type('3');
		Play.waitForScreen(Play.MENU2);
		Play.type(' ');
		Play.waitForScreen(Play.MENU1);
		Play.type('1');
		Play.waitForScreen(Play.MENU4);
		Play.type(' ');
		Play.type('2');
		Play.waitForScreen(Play.MENU3);
		Play.type(' ');
		Play.waitForScreen(Play.MENU1);
	}
}
