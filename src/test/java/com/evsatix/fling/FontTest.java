/*
 * Checks the game's two font classes and one image helper against real drawables and bitmaps under
 * Robolectric. SHFont is reached through reflection: it is built with a colour, then its measured
 * width and recoloured page are compared with its own glyph tables. ImageFont draws a word onto a
 * blank screen, and every painted pixel is checked against its measured box. The flip test draws a
 * two-by-two image and checks where its corners land.
 */
package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.arise.Fling;
import com.evsatix.fling.arise.GameMIDlet;
import com.evsatix.fling.arise.ImageFont;
import com.evsatix.fling.arise.SHFont;
import com.evsatix.fling.arise.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The font files load through arise's own font classes (hdpi files) and draw real glyphs, and
 * arise's image helpers draw what their names say.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-port-hdpi")
public class FontTest {

	@Before
	public void setUp() {
		// Both statics are set again before every test, so each test starts from the Robolectric
		// application.
		GameMIDlet.context = RuntimeEnvironment.getApplication();
		Fling.res = GameMIDlet.context.getResources();
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = SHFont.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void shFontMeasuresItsGlyphsAndTakesTheAskedColour() throws Exception {
		// The method is invoked with a null receiver, so it is static, and it takes a drawable id
		// and a colour.
		Method create = SHFont.class.getDeclaredMethod("createFont", int.class, int.class);
		create.setAccessible(true);
		Object font = create.invoke(null, R.drawable.fnt_default, 0x561400);
		Method width = SHFont.class.getDeclaredMethod("getWidth", String.class);
		width.setAccessible(true);

		String word = "Réglages";
		String strMap = (String) field(font, "strMap");
		byte[] charWidth = (byte[]) field(font, "charWidth");
		// The expected width is the sum of charWidth at each character's index in strMap, so the
		// accented letter must have a glyph too.
		int sum = 0;
		for (char c : word.toCharArray()) {
			assertTrue(c + " has no glyph", strMap.indexOf(c) >= 0);
			sum += charWidth[strMap.indexOf(c)];
		}
		assertEquals(sum, width.invoke(font, word));

		Bitmap img = (Bitmap) field(font, "imgFont");
		int opaque = 0;
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				int p = img.getPixel(x, y);
				// Only fully opaque pixels are checked, and edge pixels with partial alpha are
				// skipped.
				if ((p >>> 24) == 0xFF) {
					assertEquals(0x561400, p & 0xFFFFFF);
					opaque++;
				}
			}
		}
		assertTrue(opaque > 0);
	}

	@Test
	public void imageFontDrawsAWordFromItsPage() throws Exception {
		ImageFont font = ImageFont.createFont(R.drawable.fnt_american, 480, 800);
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		font.drawString(new Canvas(screen), "Menu", 100, 100, 20);

		int w = font.getWidth("Menu");
		int inside = 0;
		for (int x = 0; x < 480; x++) {
			for (int y = 0; y < 800; y++) {
				// Anchor 20 is expected to put the text's top-left corner at (100, 100).
				if (screen.getPixel(x, y) != 0) {
					assertTrue(x >= 100 && x < 100 + w && y >= 100 && y < 100 + font.height);
					inside++;
				}
			}
		}
		// More painted pixels than the word's width shows that real glyphs were drawn.
		assertTrue(inside > w);
	}

	@Test
	public void vFlipKeepsLeftAndRight() {
		Bitmap img = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		img.setPixel(0, 0, 0xFFFF0000);
		img.setPixel(1, 1, 0xFF0000FF);
		Bitmap screen = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		Utils.drawVFlipImage(new Canvas(screen), img, 0, 0, 20, 0, 0, 2, 2);

		// Red moves from the top-left to the bottom-left, and blue moves from the bottom-right to
		// the top-right, so only rows swap.
		assertEquals(0xFFFF0000, screen.getPixel(0, 1));
		assertEquals(0xFF0000FF, screen.getPixel(1, 0));
	}
}
