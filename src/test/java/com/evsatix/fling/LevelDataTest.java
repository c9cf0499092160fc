package com.evsatix.fling;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * compact_level_data read by each package's Board as the game reads it: records of the first, a
 * middle and the last level, each solved with the hint key alone (the stored moves, then the game's
 * own hint search), every hinted fling legal and taking exactly one furball off.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final Bitmap bg = Bitmap.createBitmap(483, 100, Bitmap.Config.ARGB_8888);

	@Test
	@Config(qualifiers = Harness.ARISE)
	public void arise() {
		com.evsatix.fling.arise.GameMIDlet.context = app;
		com.evsatix.fling.arise.Fling.res = app.getResources();
		com.evsatix.fling.arise.Global.fps = 30;
		com.evsatix.fling.arise.Global.canvasWidth = 480;
		com.evsatix.fling.arise.Global.canvasHeight = com.evsatix.fling.arise.Global.screenHeight = 800;
		com.evsatix.fling.arise.Global.imgBG = com.evsatix.fling.arise.Global.imgHeader = bg;
		byte[] lookup = com.evsatix.fling.arise.Global.nextPuzzleLookup = new byte[25];
		// the soft keys that GameWorld sets up; the board refreshes them after each fling
		com.evsatix.fling.arise.Global.skSelectSettings =
				new com.evsatix.fling.arise.SoftkeyObject("", (byte) 0, "", (byte) 0);
		com.evsatix.fling.arise.Global.skBlankSettings = com.evsatix.fling.arise.Global.skSelectSettings;
		com.evsatix.fling.arise.Global.skBlankBlank = com.evsatix.fling.arise.Global.skSelectSettings;
		com.evsatix.fling.arise.Board b = new com.evsatix.fling.arise.Board();
		b.init();
		solveByHints(lookup, l -> com.evsatix.fling.arise.Global.gameLevel = l, () -> b.startPuzzle(99),
				b::processKey, b::update, () -> b.numberOfFurballsRemaining);
	}

	@Test
	@Config(qualifiers = Harness.BUZZ)
	public void buzz() {
		com.evsatix.fling.buzz.GameMIDlet.context = app;
		com.evsatix.fling.buzz.Fling.res = app.getResources();
		com.evsatix.fling.buzz.Global.fps = 30;
		com.evsatix.fling.buzz.Global.canvasWidth = 240;
		com.evsatix.fling.buzz.Global.canvasHeight = com.evsatix.fling.buzz.Global.screenHeight = 320;
		com.evsatix.fling.buzz.Global.imgBG = com.evsatix.fling.buzz.Global.imgHeader = bg;
		byte[] lookup = com.evsatix.fling.buzz.Global.nextPuzzleLookup = new byte[25];
		// the soft keys that GameWorld sets up; the board refreshes them after each fling
		com.evsatix.fling.buzz.Global.skSelectSettings =
				new com.evsatix.fling.buzz.SoftkeyObject("", (byte) 0, "", (byte) 0);
		com.evsatix.fling.buzz.Global.skBlankSettings = com.evsatix.fling.buzz.Global.skSelectSettings;
		com.evsatix.fling.buzz.Global.skBlankBlank = com.evsatix.fling.buzz.Global.skSelectSettings;
		com.evsatix.fling.buzz.Board b = new com.evsatix.fling.buzz.Board();
		b.init();
		solveByHints(lookup, l -> com.evsatix.fling.buzz.Global.gameLevel = l, () -> b.startPuzzle(99),
				b::processKey, b::update, () -> b.numberOfFurballsRemaining);
	}

	@Test
	@Config(qualifiers = Harness.RACHAEL)
	public void rachael() {
		com.evsatix.fling.rachael.GameMIDlet.context = app;
		com.evsatix.fling.rachael.Fling.res = app.getResources();
		com.evsatix.fling.rachael.Global.fps = 30;
		com.evsatix.fling.rachael.Global.canvasWidth = 480;
		com.evsatix.fling.rachael.Global.canvasHeight = com.evsatix.fling.rachael.Global.screenHeight = 854;
		com.evsatix.fling.rachael.Global.imgBG = com.evsatix.fling.rachael.Global.imgHeader = bg;
		byte[] lookup = com.evsatix.fling.rachael.Global.nextPuzzleLookup = new byte[25];
		// the soft keys that GameWorld sets up; the board refreshes them after each fling
		com.evsatix.fling.rachael.Global.skSelectSettings =
				new com.evsatix.fling.rachael.SoftkeyObject("", (byte) 0, "", (byte) 0);
		com.evsatix.fling.rachael.Global.skBlankSettings = com.evsatix.fling.rachael.Global.skSelectSettings;
		com.evsatix.fling.rachael.Global.skBlankBlank = com.evsatix.fling.rachael.Global.skSelectSettings;
		com.evsatix.fling.rachael.Board b = new com.evsatix.fling.rachael.Board();
		b.init();
		solveByHints(lookup, l -> com.evsatix.fling.rachael.Global.gameLevel = l, () -> b.startPuzzle(99),
				b::processKey, b::update, () -> b.numberOfFurballsRemaining);
	}

	/** Two records each of levels 1, 13 and 25: each read moves the level's lookup on by one. */
	private static void solveByHints(byte[] lookup, IntConsumer level, Runnable start, IntConsumer key, Runnable frame,
			IntSupplier left) {
		for (int l : new int[] { 0, 12, 24 }) {
			level.accept(l);
			for (int p = 0; p < 2; p++) {
				start.run();
				assertEquals(p + 1, lookup[l]);
				for (int f = 0; f < 100; f++) // the furballs are dealt out
					frame.run();
				while (left.getAsInt() > 1) {
					int before = left.getAsInt();
					key.accept(29);
					for (int f = 0; f < 200 && left.getAsInt() == before; f++)
						frame.run();
					assertEquals("level " + l + " record " + p, before - 1, left.getAsInt());
				}
			}
		}
	}
}
