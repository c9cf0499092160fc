package com.evsatix.fling;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** rachael's jobs on 480x854, played through the view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Harness.RACHAEL)
public class RachaelJobsTest {

	private Harness game;

	@Test
	public void pauseMenuLabelsSelectTheirOwnItems() {
		game = Harness.launch(480, 854);
		try {
			// the first run: English, the intro, Done, the tutorial, then the main menu
			game.firstRun("rachael", 271, 519);
			// Play, Start Game: free play, its help and popup, then Menu twice opens the pause menu (13)
			game.tapUntil(240, 321, () -> game.menuState("rachael") == 3);
			game.tapUntil(365, 605, () -> game.mode("rachael") == 82);
			game.tapUntil(240, 400, () -> game.state("rachael", "gameFreePlay") == 30);
			game.tapUntil(240, 804, () -> game.menuState("rachael") == 13);
			// the drawn "Quit game" label, the fourth at y 521, leads to the quit question (21)
			game.tap(240, 521);
			game.run(300);
			assertEquals(21, game.menuState("rachael"));
		} finally {
			game.finish();
		}
	}
}
