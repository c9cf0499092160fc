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
 * file is over 6000 bytes.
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

	@Test
	@Config(qualifiers = Harness.BUZZ)
	public void buzz() throws Exception {
		keptBetweenLaunches(240, 320, "buzz");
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
