package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The saved games and the menu's progress come back at the next launch, also when arcade, free
 * play and two challenge difficulties each hold a game (about 1500 bytes a slot), so that the save
 * file is over 6000 bytes; and a challenge game left on one difficulty is offered again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDataTest {

	private static final int[] SLOTS = { 0, 1, 3, 4, 5 };

	private static byte[][] slots(Class<?> global) throws ReflectiveOperationException {
		return (byte[][]) global.getField("savedata").get(null);
	}

	/** Launches the game and waits until it has read its save file and shows the language list. */
	private static Harness launch(int width, int height, Class<?> global) throws ReflectiveOperationException {
		Harness game = Harness.launch(width, height);
		game.runUntil(() -> {
			try {
				return global.getField("mode").getInt(null) == 70;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}, 10000);
		return game;
	}

	private void keptBetweenLaunches(int width, int height, String pkg) throws Exception {
		Class<?> global = Class.forName("com.evsatix.fling." + pkg + ".Global");
		Harness game = launch(width, height, global);
		for (int slot : SLOTS) {
			slots(global)[slot] = new byte[1500];
			slots(global)[slot][0] = (byte) slot;
		}
		// leaving the app saves
		game.finish();
		game = launch(width, height, global);
		try {
			for (int slot : SLOTS) {
				assertNotNull(pkg + " slot " + slot, slots(global)[slot]);
				assertEquals(pkg + " slot " + slot, slot, slots(global)[slot][0]);
			}
		} finally {
			game.finish();
		}
	}

	/** Taps English, the intro, then Done on the first menu; gives the menu's state after Done. */
	private static int done(Harness game, String p, int x, int[] ys) throws ReflectiveOperationException {
		Class<?> global = Class.forName(p + "Global");
		game.tapUntil(x, ys[0], () -> (Integer) Harness.field(null, global, "mode") != 70);
		game.tapUntil(x, ys[1], () -> (Integer) Harness.field(null, global, "mode") == 1);
		Object menu = Class.forName(p + "MenuManager").getField("inst").get(null);
		Class<?> base = Class.forName(p + "Menu");
		game.tapUntil(x, ys[2], () -> (Integer) Harness.field(menu, base, "state") != 1);
		return (Integer) Harness.field(menu, base, "state");
	}

	/**
	 * The last game played was a challenge on Easy, the only challenge slot saved (4): at the next
	 * launch, Done on the first menu offers it (state 24), as it offers arcade and free play games.
	 */
	private void challengeOffered(int width, int height, String pkg, int x, int... ys) throws Exception {
		String p = "com.evsatix.fling." + pkg + ".";
		Class<?> global = Class.forName(p + "Global");
		Harness game = launch(width, height, global);
		Class<?> fling = Class.forName(p + "Fling");
		Object midlet = fling.getField("midlet").get(fling.getField("fling").get(null));
		Object canvas = midlet.getClass().getField("canvas").get(midlet);
		canvas.getClass().getField("lastPlayedMode").setInt(canvas, 2);
		canvas.getClass().getField("lastPlayedLevel").setInt(canvas, 0);
		canvas.getClass().getMethod("saveLastPlayedGame").invoke(canvas);
		// the first run's Done goes to the tutorial, which saves the menu's data
		done(game, p, x, ys);
		slots(global)[4] = new byte[1500];
		game.finish();
		game = launch(width, height, global);
		try {
			assertEquals(pkg, 24, done(game, p, x, ys));
		} finally {
			game.finish();
		}
	}

	@Test
	@Config(qualifiers = Harness.BUZZ)
	public void buzz() throws Exception {
		keptBetweenLaunches(240, 320, "buzz");
	}

	@Test
	@Config(qualifiers = Harness.BUZZ)
	public void buzzChallengeOffered() throws Exception {
		challengeOffered(240, 320, "buzz", 120, 97, 191, 191);
	}

	@Test
	@Config(qualifiers = Harness.RACHAEL)
	public void rachaelChallengeOffered() throws Exception {
		challengeOffered(480, 854, "rachael", 240, 293, 460, 519);
	}

	@Test
	@Config(qualifiers = Harness.ARISE)
	public void arise() throws Exception {
		keptBetweenLaunches(480, 800, "arise");
	}

	@Test
	@Config(qualifiers = Harness.RACHAEL)
	public void rachael() throws Exception {
		keptBetweenLaunches(480, 854, "rachael");
	}
}
