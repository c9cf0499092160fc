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
			// English, the intro, Done: the first-run tutorial, its two flings, then the main menu
			game.runUntil(() -> mode() == 70, 10000);
			game.tapUntil(240, 293, () -> mode() == 0);
			game.tapUntil(240, 460, () -> mode() == 1);
			game.tapUntil(240, 519, () -> mode() == 85);
			game.tapUntil(240, 400, () -> state("gameTutorial") == 6);
			game.swipe(379, 341, 289, 341);
			game.runUntil(() -> state("gameTutorial") == 8, 5000);
			game.swipe(241, 341, 331, 341);
			game.runUntil(() -> state("gameTutorial") == 9, 5000);
			game.tapUntil(240, 400, () -> mode() == 1);
			// Play, Start Game: free play, its help and popup, then Menu twice opens the pause menu (13)
			game.tapUntil(240, 321, () -> menuState() == 3);
			game.tapUntil(365, 605, () -> mode() == 82);
			game.tapUntil(240, 400, () -> state("gameFreePlay") == 30);
			game.tapUntil(240, 804, () -> menuState() == 13);
			// the drawn "Quit game" label, the fourth at y 521, leads to the quit question (21)
			game.tap(240, 521);
			game.run(300);
			assertEquals(21, menuState());
		} finally {
			game.finish();
		}
	}

	private int mode() {
		return (Integer) game.get("rachael.Global.mode");
	}

	private int menuState() {
		return (Integer) Harness.field(game.get("rachael.MenuManager.inst"), game.cls("rachael.Menu"), "state");
	}

	private int state(String game) {
		return (Byte) Harness.field(this.game.get("rachael.GameWorld." + game), this.game.cls("rachael.Game"), "state");
	}
}
