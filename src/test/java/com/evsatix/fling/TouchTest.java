package com.evsatix.fling;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Taps answer where the game draws what they aim at, and leave no popup layout behind. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Harness.ARISE)
public class TouchTest {

	private Harness h;
	private String pkg;

	@After
	public void finish() {
		h.finish();
	}

	/** After a confirm popup's No, a tap in its No box reaches the options screen beneath. */
	@Test
	public void tapAfterAnsweredConfirmReachesScreenBeneath() {
		toMainMenu(800, 242, 514);
		// Options, Reset data: its confirm popup
		h.tapUntil(240, 432, () -> h.menuState(pkg) == 11);
		h.tapUntil(330, 540, () -> h.menuState(pkg) == 16);
		// No
		tapWithFrameBeforeLoop(360, 478);
		h.runUntil(() -> h.menuState(pkg) == 11, 2000);
		// the Tips button: focus, then change
		h.tap(370, 476);
		h.tap(370, 476);
		assertEquals(11, h.menuState(pkg));
		assertEquals(false, h.get(pkg + ".Global.showTips"));
	}

	/** Taps on the centres of the Time's up No and the Game over Yes (arcade, drawn at y 490). */
	@Test
	public void gameOverButtonsAnswerAtTheirCentres() throws Exception {
		toMainMenu(800, 242, 514);
		h.startArise(90, 80, "gameArcade");
		timeUp("gameArcade");
		h.tap(360, 490);
		assertEquals(55, h.state(pkg, "gameArcade"));
		// Yes: a new game's board
		h.tap(130, 490);
		h.runUntil(() -> h.state(pkg, "gameArcade") == 30, 5000);
	}

	/** A tap on the lower part of rachael's Medium icon selects Medium. */
	@Test
	@Config(qualifiers = Harness.RACHAEL)
	public void lowerPartOfDifficultyIconSelectsIt() {
		toMainMenu(854, 271, 519);
		// Play, Challenge, then the lower part of Medium
		h.tapUntil(240, 321, () -> h.menuState(pkg) == 3);
		h.tap(390, 325);
		h.tap(240, 508);
		assertEquals(1, Harness.field(h.get(pkg + ".MenuManager.inst"), h.cls(pkg + ".Menu"), "menuModeDiffState"));
	}

	/** After the in-game level picker's Back, Menu (two taps) opens the pause menu. */
	@Test
	public void menuOpensPauseMenuAfterPickerBack() {
		toMainMenu(800, 242, 514);
		h.startArise(390, 84, "gameChallenge");
		// the level box opens the picker; its Back
		h.tapUntil(400, 60, () -> (Boolean) h.get(pkg + ".Game.paintCarousal"));
		h.tap(360, 520);
		h.tap(240, 765);
		h.tap(240, 765);
		assertEquals(1, h.mode(pkg));
	}

	/** The level picker's middle box starts the level shown, with the old clock stopped until it is played. */
	@Test
	public void pickerMiddleStopsTheClock() {
		toMainMenu(800, 242, 514);
		h.startArise(390, 84, "gameChallenge");
		h.tapUntil(400, 60, () -> (Boolean) h.get(pkg + ".Game.paintCarousal"));
		h.tap(240, 300);
		assertEquals(false, h.get(pkg + ".Game.paintCarousal"));
		assertEquals(false, Harness.field(h.get(pkg + ".GameWorld.gameChallenge"), h.cls(pkg + ".Game"), "isTimerOn"));
	}

	/** After challenge's Game over No, a frame drawn before the menu takes over leaves no game-over layout. */
	@Test
	public void gameOverNoLeavesNoGameOverLayout() throws Exception {
		toMainMenu(800, 242, 514);
		h.startArise(390, 84, "gameChallenge");
		timeUp("gameChallenge");
		h.tapUntil(360, 520, () -> h.state(pkg, "gameChallenge") == 55);
		// Game over's No
		tapWithFrameBeforeLoop(360, 520);
		h.runUntil(() -> h.mode(pkg) == 1 && h.menuState(pkg) == 2, 3000);
		assertEquals(false, h.get(pkg + ".Game.gameOverScreen"));
	}

	/** The clock's minutes cut short: Time's up. */
	private void timeUp(String game) throws ReflectiveOperationException {
		Field limit = h.cls(pkg + ".Game").getDeclaredField("timeLimit");
		limit.setAccessible(true);
		limit.setLong(h.get(pkg + ".GameWorld." + game), 0);
		h.runUntil(() -> h.state(pkg, game) == 53, 2000);
	}

	/** A tap, and a frame drawn before the game's loop (15 a second) takes it, as on a phone. */
	private void tapWithFrameBeforeLoop(int x, int y) {
		long t = SystemClock.uptimeMillis();
		h.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		h.draw();
		h.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A first run: English, the intro, Done, the tutorial and its two flings, then the main menu. */
	private void toMainMenu(int height, int languageY, int doneY) {
		h = Harness.launch(480, height);
		pkg = height == 800 ? "arise" : "rachael";
		h.firstRun(pkg, languageY, doneY);
	}
}
