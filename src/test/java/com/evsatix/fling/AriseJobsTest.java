package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsatix.fling.arise.Game;
import com.evsatix.fling.arise.GameWorld;
import com.evsatix.fling.arise.Global;
import com.evsatix.fling.arise.Menu;
import com.evsatix.fling.arise.MenuManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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
			tapUntil(240, 400, () -> state(GameWorld.gameTutorial) == 6);
			game.swipe(379, 341, 289, 341);
			game.runUntil(() -> state(GameWorld.gameTutorial) == 8, 5000);
			game.swipe(241, 341, 331, 341);
			game.runUntil(() -> state(GameWorld.gameTutorial) == 9, 5000);
			tapUntil(240, 400, () -> Global.mode == 1);
			// Play, Challenge (Easy), Start Game, then the level's popup and its first puzzle
			tapUntil(240, 292, () -> menuState() == 3);
			game.tap(390, 347);
			tapUntil(350, 615, () -> Global.mode == 84);
			tapUntil(240, 400, () -> state(GameWorld.gameChallenge) == 30);
			game.run(500);
			// leave the app and launch it again: Done offers the challenge game, and Yes resumes it
			game.finish();
			game.start();
			launchToMenu();
			assertEquals(24, menuState());
			tapUntil(135, 478, () -> Global.mode == 84);
			assertEquals(0, Global.difficultySelected);
			assertEquals(0, Global.gameLevel);
		} finally {
			game.finish();
		}
	}

	/** English, the intro, then Done on the sound menu. */
	private void launchToMenu() {
		tapUntil(240, 242, () -> Global.mode == 0);
		tapUntil(240, 400, () -> Global.mode == 1);
		tapUntil(240, 514, () -> Global.mode != 1 || menuState() != 1);
	}

	private void tapUntil(int x, int y, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("nothing came of taps at " + x + "," + y, i < 30);
			game.tap(x, y);
			game.run(300);
		}
	}

	private static int menuState() {
		return (Integer) field(MenuManager.inst, Menu.class, "state");
	}

	private static int state(Game g) {
		return (Byte) field(g, Game.class, "state");
	}

	private static Object field(Object o, Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
