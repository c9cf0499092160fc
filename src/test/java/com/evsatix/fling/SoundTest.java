package com.evsatix.fling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * arise's sounds, switched through its menus: Music turned on at the first menu screen starts the
 * theme; with Sound off there the first-run tutorial's flings are silent; with Sound on in Options
 * an arcade game's fling, undo and hint start theirs. played counts how often the game's player for
 * each sound plays to its end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Harness.ARISE)
public class SoundTest {

	private Harness game;
	private final int[] played = new int[7];

	@After
	public void end() {
		game.finish();
	}

	@Test
	public void flingsAreSilentWithSoundOffAndStartTheirSoundsWithSoundOn() throws IOException {
		game = Harness.launch(480, 800);
		// the language list, English, then the intro until the sound screen
		game.runUntil(() -> game.mode("arise") == 70, 5000);
		tapUntil(240, 242, () -> game.mode("arise") == 0);
		tapUntil(240, 400, () -> game.mode("arise") == 1);
		game.run(1500);
		// the sound screen: Sound on and off again, then Music on (a row's first tap selects it)
		tap(370, 363);
		tap(370, 363);
		tap(370, 430);
		tap(370, 430);
		assertEquals(0, (int) game.get("arise.Global.soundSelected"));
		game.runUntil(() -> players()[0].isPlaying(), 3000);
		for (int i = 0; i < 7; i++) {
			int sound = i;
			players()[i].setOnCompletionListener(p -> played[sound]++);
		}
		// Done, the tutorial's steps and its two flings, back to the main menu
		tapUntil(240, 514, () -> game.mode("arise") == 85);
		game.run(2000);
		for (int i = 0; i < 7; i++)
			tap(240, 400);
		game.swipe(379, 341, 300, 341);
		game.run(1000);
		game.swipe(241, 341, 320, 341);
		tapUntil(240, 400, () -> game.mode("arise") == 1);
		assertArrayEquals(new int[7], played);
		// Options: Sound on; back (two taps) to the main menu; Play, Arcade, Start
		game.run(1000);
		tap(240, 421);
		tap(370, 343);
		assertEquals(1, (int) game.get("arise.Global.soundSelected"));
		tap(200, 765);
		tap(200, 765);
		tap(240, 292);
		tap(90, 348);
		tapUntil(350, 606, () -> game.mode("arise") == 80);
		// the help pages and the mode's popup
		game.run(1000);
		for (int i = 0; i < 5; i++)
			tap(240, 400);
		game.run(1500);
		fling();
		game.runUntil(() -> played[6] == 1, 3000);
		game.run(1000);
		// undo, then a hint (which works from the start of a puzzle): its fling sounds as a hint
		tap(30, 770);
		tap(450, 770);
		game.runUntil(() -> played[4] == 1, 3000);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 1, 1 }, played);
	}

	private MediaPlayer[] players() {
		return (MediaPlayer[]) game.get("arise.MultiPlayer.player_");
	}

	/** A tap, and time for the game to take it in. */
	private void tap(int x, int y) {
		game.tap(x, y);
		game.run(700);
	}

	private void tapUntil(int x, int y, BooleanSupplier done) {
		for (int i = 0; i < 10 && !done.getAsBoolean(); i++)
			tap(x, y);
		assertTrue(done.getAsBoolean());
	}

	/** Swipes a furball of the first puzzle (record 0 of the level data) that the rules let fly. */
	private void fling() throws IOException {
		byte[] rows = new byte[9];
		try (DataInputStream in = new DataInputStream(RuntimeEnvironment.getApplication().getResources()
				.openRawResource(R.drawable.compact_level_data))) {
			in.readFully(rows);
		}
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 7; c++)
				for (int[] d : new int[][] { { 0, 1 }, { 0, -1 }, { 1, 0 }, { -1, 0 } })
					if (furball(rows, r, c) && !furball(rows, r + d[0], c + d[1]))
						for (int k = 2; k < 9; k++)
							if (furball(rows, r + k * d[0], c + k * d[1])) {
								int x = c * 69 + 34, y = 100 + r * 69 + 34;
								game.swipe(x, y, x + d[1] * 60, y + d[0] * 60);
								return;
							}
		throw new AssertionError("the first puzzle has no fling");
	}

	private static boolean furball(byte[] rows, int r, int c) {
		return r >= 0 && r < 8 && c >= 0 && c < 7 && (rows[1 + r] >> c & 1) != 0;
	}
}
