package com.evsatix.fling;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * arise's free play, started from the menu: its puzzles are flung through the view until the level is
 * solved, which unlocks the next level in the carousel and saves the run in slot 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Harness.ARISE)
public class FreePlayTest {

	private Harness game;

	@Test
	public void levelSolvedFromTheMenuUnlocksTheNextAndSaves() throws IOException {
		game = Harness.launch(480, 800);
		try {
			// the first run: English, the intro, Done, the tutorial, then the main menu
			game.firstRun("arise", 242, 514);
			// Play opens the mode menu on free play at level 1, and Start Game starts mode 82
			game.tapUntil(240, 292, () -> game.menuState("arise") == 3);
			game.tapUntil(320, 655, () -> game.mode("arise") == 82);
			// the help pages and the mode's popup, then the first puzzle
			game.tapUntil(240, 400, () -> game.state("arise", "gameFreePlay") >= 25);

			byte[] levels = new byte[35000];
			try (DataInputStream in = new DataInputStream(RuntimeEnvironment.getApplication().getResources()
					.openRawResource(R.drawable.compact_level_data))) {
				in.readFully(levels);
			}
			// level 1 has two puzzles: record 0, then the next record of another complexity
			int record = 0;
			for (int puzzle = 0; puzzle < 2; puzzle++) {
				if (puzzle > 0)
					do
						record++;
					while (levels[record * 14] == levels[(record - 1) * 14]);
				game.runUntil(() -> game.state("arise", "gameFreePlay") == 30 && furballs() > 1, 10000);
				boolean[][] board = new boolean[9][7];
				int n = 0;
				for (int r = 0; r < 8; r++)
					for (int c = 0; c < 7; c++)
						if ((levels[record * 14 + 1 + r] >> c & 1) != 0) {
							board[r][c] = true;
							n++;
						}
				for (int[] m : solve(board, n)) {
					int left = furballs();
					int x = m[1] * 69 + 34, y = 100 + m[0] * 69 + 34;
					game.swipe(x, y, x + DC[m[2]] * 60, y + DR[m[2]] * 60);
					game.runUntil(() -> furballs() == left - 1, 5000);
				}
			}
			game.runUntil(() -> game.state("arise", "gameFreePlay") == 47, 10000);
			assertEquals(1, ((byte[]) game.get("arise.MenuManager.freePlayCarousel"))[1]);
			// on to level 2: slot 1 holds its level and its 3 puzzles to go, where Menu.loadStats reads them
			game.tapUntil(240, 400, () -> game.state("arise", "gameFreePlay") == 30);
			game.runUntil(() -> saved() != null && saved()[0] == 1, 5000);
			assertEquals(3, saved()[10]);
		} finally {
			game.finish();
		}
	}

	private static final int[] DR = { 0, 0, 1, -1 }, DC = { 1, -1, 0, 0 };

	/** Flings (row, column, direction) that leave one furball, found by the game's rules. */
	private static List<int[]> solve(boolean[][] b, int n) {
		if (n == 1)
			return new ArrayList<>();
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 7; c++)
				for (int d = 0; b[r][c] && d < 4; d++) {
					boolean[][] next = fling(b, r, c, d);
					List<int[]> rest = next == null ? null : solve(next, n - 1);
					if (rest != null) {
						rest.add(0, new int[] { r, c, d });
						return rest;
					}
				}
		return null;
	}

	/** The board after a fling, or null if the game refuses it. */
	private static boolean[][] fling(boolean[][] b, int r, int c, int d) {
		int nr = r + DR[d], nc = c + DC[d];
		if (!on(nr, nc) || b[nr][nc])
			return null;
		while (on(nr, nc) && !b[nr][nc]) {
			nr += DR[d];
			nc += DC[d];
		}
		if (!on(nr, nc))
			return null;
		boolean[][] a = new boolean[9][];
		for (int i = 0; i < 9; i++)
			a[i] = b[i].clone();
		a[r][c] = false;
		a[nr - DR[d]][nc - DC[d]] = true;
		// each furball struck travels on to the next one, and the last leaves the board
		while (true) {
			int sr = nr, sc = nc;
			do {
				nr += DR[d];
				nc += DC[d];
			} while (on(nr, nc) && !a[nr][nc]);
			a[sr][sc] = false;
			if (!on(nr, nc))
				return a;
			a[nr - DR[d]][nc - DC[d]] = true;
		}
	}

	private static boolean on(int r, int c) {
		return r >= 0 && r < 9 && c >= 0 && c < 7;
	}

	private byte[] saved() {
		return ((byte[][]) game.get("arise.Global.savedata"))[1];
	}

	private Object board() {
		return Harness.field(game.get("arise.GameWorld.gameFreePlay"), game.cls("arise.Game"), "board");
	}

	private int furballs() {
		return (Integer) Harness.field(board(), board().getClass(), "numberOfFurballsRemaining");
	}
}
