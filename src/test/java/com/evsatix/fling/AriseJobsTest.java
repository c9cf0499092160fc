package com.evsatix.fling;

import static org.junit.Assert.assertEquals;

import com.evsatix.fling.arise.Game;
import com.evsatix.fling.arise.GameWorld;
import com.evsatix.fling.arise.Global;
import com.evsatix.fling.arise.Menu;
import com.evsatix.fling.arise.MenuManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** arise's jobs on 480x800, played through the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Harness.ARISE)
public class AriseJobsTest {

	private Harness game;

	/** Job 20: a challenge game on one difficulty left mid-puzzle is offered again at the next launch, and resumed. */
	@Test
	public void challengeGameContinuesAtTheNextLaunch() {
		game = Harness.launch(480, 800);
		try {
			launchToMenu();
			// the first run's tutorial, then the main menu
			game.tapUntil(240, 400, () -> state(GameWorld.gameTutorial) == 6);
			game.swipe(379, 341, 289, 341);
			game.runUntil(() -> state(GameWorld.gameTutorial) == 8, 5000);
			game.swipe(241, 341, 331, 341);
			game.runUntil(() -> state(GameWorld.gameTutorial) == 9, 5000);
			game.tapUntil(240, 400, () -> Global.mode == 1);
			// Play, Challenge (Easy), Start Game, then the level's popup and its first puzzle
			game.tapUntil(240, 292, () -> menuState() == 3);
			game.tap(390, 347);
			game.tapUntil(350, 615, () -> Global.mode == 84);
			game.tapUntil(240, 400, () -> state(GameWorld.gameChallenge) == 30);
			game.run(500);
			// leave the app and launch it again: Done offers the challenge game, and Yes resumes it
			game.finish();
			game.start();
			launchToMenu();
			assertEquals(24, menuState());
			game.tapUntil(135, 478, () -> Global.mode == 84);
			assertEquals(0, Global.difficultySelected);
			assertEquals(0, Global.gameLevel);
		} finally {
			game.finish();
		}
	}

	/** English, the intro, then Done on the sound menu. */
	private void launchToMenu() {
		game.tapUntil(240, 242, () -> Global.mode == 0);
		game.tapUntil(240, 400, () -> Global.mode == 1);
		game.tapUntil(240, 514, () -> Global.mode != 1 || menuState() != 1);
	}

	private static int menuState() {
		return (Integer) Harness.field(MenuManager.inst, Menu.class, "state");
	}

	private static int state(Game g) {
		return (Byte) Harness.field(g, Game.class, "state");
	}
}
