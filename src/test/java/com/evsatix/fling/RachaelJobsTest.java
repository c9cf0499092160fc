package com.evsatix.fling;

import static org.junit.Assert.assertEquals;

import com.evsatix.fling.rachael.Game;
import com.evsatix.fling.rachael.GameWorld;
import com.evsatix.fling.rachael.Global;
import com.evsatix.fling.rachael.Menu;
import com.evsatix.fling.rachael.MenuManager;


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
			game.tapUntil(240, 293, () -> Global.mode == 0);
			game.tapUntil(240, 460, () -> Global.mode == 1);
			game.tapUntil(240, 519, () -> Global.mode == 85);
			game.tapUntil(240, 400, () -> state(GameWorld.gameTutorial) == 6);
			game.swipe(379, 341, 289, 341);
			game.runUntil(() -> state(GameWorld.gameTutorial) == 8, 5000);
			game.swipe(241, 341, 331, 341);
			game.runUntil(() -> state(GameWorld.gameTutorial) == 9, 5000);
			game.tapUntil(240, 400, () -> Global.mode == 1);
			// Play, Start Game: free play, its help and popup, then Menu twice opens the pause menu (13)
			game.tapUntil(240, 321, () -> menuState() == 3);
			game.tapUntil(365, 605, () -> Global.mode == 82);
			game.tapUntil(240, 400, () -> state(GameWorld.gameFreePlay) == 30);
			game.tapUntil(240, 804, () -> menuState() == 13);
			// the drawn "Quit game" label, the fourth at y 521, leads to the quit question (21)
			game.tap(240, 521);
			game.run(300);
			assertEquals(21, menuState());
		} finally {
			game.finish();
		}
	}

	private static int menuState() {
		return (Integer) Harness.field(MenuManager.inst, Menu.class, "state");
	}

	private static int state(Game g) {
		return (Byte) Harness.field(g, Game.class, "state");
	}
}
