package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each game activity puts its GameCanvasSH on screen, and the game draws its first frame there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStartTest {

	private Harness game;

	@After
	public void end() {
		game.finish();
	}

	private void startsAndDraws(int width, int height, String pkg) {
		game = Harness.launch(width, height);
		assertEquals("com.evsatix.fling." + pkg + ".GameCanvasSH", game.view.getClass().getName());
		game.run(300);
		// the loading screen's image sits in the middle of the screen
		assertNotEquals(0xff000000, game.screen.getPixel(width / 2, height / 2));
	}

	@Test
	@Config(qualifiers = Harness.BUZZ)
	public void buzz() {
		startsAndDraws(240, 320, "buzz");
	}

	@Test
	@Config(qualifiers = Harness.ARISE)
	public void arise() {
		startsAndDraws(480, 800, "arise");
	}

	@Test
	@Config(qualifiers = Harness.RACHAEL)
	public void rachael() {
		startsAndDraws(480, 854, "rachael");
	}
}
