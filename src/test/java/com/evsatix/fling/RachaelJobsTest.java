package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsatix.fling.rachael.Game;
import com.evsatix.fling.rachael.GameWorld;
import com.evsatix.fling.rachael.Global;
import com.evsatix.fling.rachael.Menu;
import com.evsatix.fling.rachael.MenuManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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
			tapUntil(240, 293, () -> Global.mode == 0);
			tapUntil(240, 460, () -> Global.mode == 1);
			tapUntil(240, 519, () -> Global.mode == 85);
			tapUntil(240, 400, () -> state(GameWorld.gameTutorial) == 6);
			game.swipe(379, 341, 289, 341);
			game.runUntil(() -> state(GameWorld.gameTutorial) == 8, 5000);
			game.swipe(241, 341, 331, 341);
			game.runUntil(() -> state(GameWorld.gameTutorial) == 9, 5000);
			tapUntil(240, 400, () -> Global.mode == 1);
			// Play, Start Game: free play, its help and popup, then Menu twice opens the pause menu (13)
			tapUntil(240, 321, () -> menuState() == 3);
			tapUntil(365, 605, () -> Global.mode == 82);
			tapUntil(240, 400, () -> state(GameWorld.gameFreePlay) == 30);
			tapUntil(240, 804, () -> menuState() == 13);
			// the drawn "Quit game" label, the fourth at y 521, leads to the quit question (21)
			game.tap(240, 521);
			game.run(300);
			assertEquals(21, menuState());
		} finally {
			game.finish();
		}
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
