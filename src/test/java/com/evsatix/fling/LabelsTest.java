package com.evsatix.fling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * German picked on the language screen loads labels_de: after the first-run tutorial the main menu
 * shows its German items, and the About page has its %1 filled with the version.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelsTest {

	private Harness game;

	@After
	public void end() {
		game.finish();
	}

	/** A field of the game, declared in the object's class or a superclass. */
	private static Object get(Object o, String name) {
		return get(o, o.getClass(), name);
	}

	/** ... looking from class c up (MenuManager has a labelList of its own, Menu the one shown). */
	private static Object get(Object o, Class<?> from, String name) {
		for (Class<?> c = from; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** The middle of touch rectangle i ({x, y, w, h}) of a screen. */
	private static int[] middle(Object screen, String rects, int i) {
		int[] r = ((int[][]) get(screen, rects))[i];
		return new int[] {r[0] + r[2] / 2, r[1] + r[3] / 2};
	}

	private void tapItem(Object screen, int i) {
		int[] m = middle(screen, "menuPointerData", i);
		game.tap(m[0], m[1]);
	}

	private Object menu() {
		return game.get("buzz.MenuManager.inst");
	}

	private int tutorialStep() {
		return ((Number) get(game.get("buzz.GameWorld.gameTutorial"), "state")).intValue();
	}

	/** Swipes the furball under the tutorial's cursor sideways by dx. */
	private void swipeCursorFurball(int dx) {
		Object board = get(game.get("buzz.GameWorld.gameTutorial"), "board");
		int cell = (Integer) get(board, "cursorRow") * 8 + (Integer) get(board, "cursorCol");
		int[] m = middle(board, "pointerData", cell);
		game.swipe(m[0], m[1], m[0] + dx, m[1]);
	}

	@Test
	@Config(qualifiers = Harness.BUZZ)
	public void germanFromTheLanguageScreen() {
		game = Harness.launch(240, 320);
		game.runUntil(() -> game.mode("buzz") == 70, 10000);
		// the list is en, fr, it, de, es
		tapItem(get(get(game.view, "gameWorld"), "currentObject"), 3);

		// loading, the intro, then the sound menu, whose Done starts the first-run tutorial
		game.runUntil(() -> game.mode("buzz") == 1 && menu() != null && (Integer) get(menu(), "state") == 1, 20000);
		tapItem(menu(), 2);
		game.runUntil(() -> game.mode("buzz") == 85 && tutorialStep() == 15, 10000);
		game.tap(120, 160);
		for (int step = 0; step < 6; step++) {
			final int s = step;
			game.runUntil(() -> tutorialStep() == s, 10000);
			game.tap(120, 160);
		}
		game.runUntil(() -> tutorialStep() == 6, 10000);
		swipeCursorFurball(-60);
		game.runUntil(() -> tutorialStep() == 8, 10000);
		swipeCursorFurball(60);
		game.runUntil(() -> tutorialStep() == 9, 10000);
		game.tap(120, 160);

		game.runUntil(() -> game.mode("buzz") == 1 && (Integer) get(menu(), "state") == 2, 10000);
		assertArrayEquals(new String[] {"Spielen", "Statistiken", "Bestenliste", "Optionen", "Hilfe", "Info", "Beenden"},
				(String[]) get(menu(), game.cls("buzz.Menu"), "labelList"));

		tapItem(menu(), 5);
		game.runUntil(() -> (Integer) get(menu(), "state") == 75, 10000);
		String about = String.join("", (String[]) get(get(menu(), "pageScroller"), "strHelp"));
		assertTrue(about, about.contains("Version 1.0.0"));
		assertFalse(about, about.contains("%1"));
	}
}
