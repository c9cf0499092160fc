package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

	private static byte[][] slots(Harness game, String pkg) {
		return (byte[][]) game.get(pkg + ".Global.savedata");
	}

	/** Launches the game and waits until it has read its save file and shows the language list. */
	private static Harness launch(int width, int height, String pkg) {
		Harness game = Harness.launch(width, height);
		game.runUntil(() -> game.mode(pkg) == 70, 10000);
		return game;
	}

	private void keptBetweenLaunches(int width, int height, String pkg) throws Exception {
		Harness game = launch(width, height, pkg);
		for (int slot : SLOTS) {
			slots(game, pkg)[slot] = new byte[1500];
			slots(game, pkg)[slot][0] = (byte) slot;
		}
		// leaving the app saves
		game.finish();
		game = launch(width, height, pkg);
		try {
			for (int slot : SLOTS) {
				assertNotNull(pkg + " slot " + slot, slots(game, pkg)[slot]);
				assertEquals(pkg + " slot " + slot, slot, slots(game, pkg)[slot][0]);
			}
		} finally {
			game.finish();
		}
	}

	/** Taps English, the intro, then Done on the first menu; gives the menu's state after Done. */
	private static int done(Harness game, String pkg, int x, int[] ys) {
		game.tapUntil(x, ys[0], () -> game.mode(pkg) != 70);
		game.tapUntil(x, ys[1], () -> game.mode(pkg) == 1);
		Object menu = game.get(pkg + ".MenuManager.inst");
		Class<?> base = game.cls(pkg + ".Menu");
		game.tapUntil(x, ys[2], () -> (Integer) Harness.field(menu, base, "state") != 1);
		return (Integer) Harness.field(menu, base, "state");
	}

	/**
	 * The last game played was a challenge on Easy, the only challenge slot saved (4): at the next
	 * launch, Done on the first menu offers it (state 24), as it offers arcade and free play games.
	 */
	private void challengeOffered(int width, int height, String pkg, int x, int... ys) throws Exception {
		Harness game = launch(width, height, pkg);
		Class<?> fling = game.cls(pkg + ".Fling");
		Object midlet = fling.getField("midlet").get(fling.getField("fling").get(null));
		Object canvas = midlet.getClass().getField("canvas").get(midlet);
		canvas.getClass().getField("lastPlayedMode").setInt(canvas, 2);
		canvas.getClass().getField("lastPlayedLevel").setInt(canvas, 0);
		canvas.getClass().getMethod("saveLastPlayedGame").invoke(canvas);
		// the first run's Done goes to the tutorial, which saves the menu's data
		done(game, pkg, x, ys);
		slots(game, pkg)[4] = new byte[1500];
		game.finish();
		game = launch(width, height, pkg);
		try {
			assertEquals(pkg, 24, done(game, pkg, x, ys));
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
		challengeOffered(240, 320, "buzz", 120, 87, 191, 191);
	}

	@Test
	@Config(qualifiers = Harness.RACHAEL)
	public void rachaelChallengeOffered() throws Exception {
		challengeOffered(480, 854, "rachael", 240, 271, 460, 519);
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
