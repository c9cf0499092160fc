package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/**
 * The menus' own five-language texts are read at Global.languageIndex, so they follow Global's
 * language order (en, fr, de, it, es), not the order of the language list on screen.
 */
public class MenuLanguageTest {

	private static final String[] PACKAGES = { "arise", "buzz", "rachael" };

	private static Class<?> cls(String pkg, String name) throws ClassNotFoundException {
		return Class.forName("com.evsatix.fling." + pkg + "." + name);
	}

	/** A Menu of the package, built on labels that are all "x". */
	private static Object menu(String pkg) throws Exception {
		String[] labels = new String[181];
		Arrays.fill(labels, "x");
		cls(pkg, "Global").getField("TXT_LOOKUP").set(null, labels);
		return cls(pkg, "Menu").getConstructor().newInstance();
	}

	private static Object field(Object menu, String pkg, String name) throws Exception {
		Field f = cls(pkg, "Menu").getDeclaredField(name);
		f.setAccessible(true);
		return f.get(menu);
	}

	/** The entry a player of the given language gets. */
	private static Object entry(Object[] texts, String pkg, String language) throws Exception {
		String[] codes = (String[]) cls(pkg, "Global").getField("langCodeArray").get(null);
		return texts[Arrays.asList(codes).indexOf(language)];
	}

	@Test
	public void startButton() throws Exception {
		for (String pkg : PACKAGES) {
			String[] start = (String[]) field(menu(pkg), pkg, "startGameTxt");
			assertEquals(pkg, "Spielstart!", entry(start, pkg, "de"));
			assertEquals(pkg, "In. part.", entry(start, pkg, "it"));
		}
	}

	@Test
	public void cancelButton() throws Exception {
		for (String pkg : PACKAGES) {
			String[] cancel = (String[]) field(menu(pkg), pkg, "cancelTxt");
			assertEquals(pkg, "Abbr.", entry(cancel, pkg, "de"));
			assertEquals(pkg, "Ann.", entry(cancel, pkg, "it"));
		}
	}

	/** The prompt at launch that offers to continue the last game. */
	@Test
	public void continuePrompt() throws Exception {
		for (String pkg : PACKAGES) {
			String[][] prompt = (String[][]) field(menu(pkg), pkg, "GOTO_MENU_GAME_CONFIRM");
			assertTrue(pkg, ((String[]) entry(prompt, pkg, "de"))[0].contains("Du warst"));
			assertTrue(pkg, ((String[]) entry(prompt, pkg, "it"))[0].contains("Stavi"));
		}
	}
}
