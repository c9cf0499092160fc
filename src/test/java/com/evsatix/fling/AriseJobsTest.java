package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
			startChallenge();
			game.run(500);
			// leave the app and launch it again: Done offers the challenge game, and Yes resumes it
			game.finish();
			game.start();
			launchToMenu();
			assertEquals(24, game.menuState("arise"));
			game.tapUntil(135, 478, () -> game.mode("arise") == 84);
			assertEquals(0, game.get("arise.Global.difficultySelected"));
			assertEquals(0, game.get("arise.Global.gameLevel"));
		} finally {
			game.finish();
		}
	}

	/** The first run's tutorial, then Play, Challenge (Easy), Start Game, the level's popup and its first puzzle. */
	private void startChallenge() {
		game.firstRun("arise", 242, 514);
		game.startArise(390, 84, "gameChallenge");
	}

	/**
	 * Job 15: another app takes the screen mid-puzzle; the game waits on its paused screen with its
	 * clock stopped, and a tap resumes the same board.
	 */
	@Test
	public void interruptionPausesTheGameUntilATap() {
		game = Harness.launch(480, 800);
		try {
			startChallenge();
			Object challenge = game.get("arise.GameWorld.gameChallenge"), board = gameField(challenge, "board");
			long left = (Long) gameField(challenge, "timeLeft");
			game.away(3000);
			assertTrue((Boolean) game.get("arise.GameWorld.isPaused"));
			assertTrue(left - (Long) gameField(challenge, "timeLeft") <= 1);
			game.tapUntil(240, 400, () -> !(Boolean) game.get("arise.GameWorld.isPaused"));
			assertEquals(30, game.state("arise", "gameChallenge"));
			assertSame(board, gameField(challenge, "board"));
		} finally {
			game.finish();
		}
	}

	/** English, the intro, then Done on the sound menu. */
	private void launchToMenu() {
		game.runUntil(() -> game.mode("arise") == 70, 10000);
		game.tapUntil(240, 242, () -> game.mode("arise") == 0);
		game.tapUntil(240, 400, () -> game.mode("arise") == 1);
		game.tapUntil(240, 514, () -> game.mode("arise") != 1 || game.menuState("arise") != 1);
	}

	private Object gameField(Object game, String name) {
		return Harness.field(game, this.game.cls("arise.Game"), name);
	}
}
