/*
 * Each test sets the default display to an exact pixel size, creates the fling launcher activity
 * and reads the activity it asked to start from Robolectric's record of started intents.
 */
package com.evsatix.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

/** The launcher starts the copy of the game made for the exact screen size, and none for another. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private static Intent launch(int width, int height) {
		// Pixel sizes are set explicitly after the @Config qualifiers, so the launcher sees
		// exactly the size under test.
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		display.setWidth(width);
		display.setHeight(height);
		fling launcher = Robolectric.buildActivity(fling.class).create().get();
		// Null when the launcher started nothing; otherSizeStartsNothing depends on that.
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	@Config(qualifiers = "w320dp-h427dp-port-ldpi")
	public void smallScreenStartsBuzz() {
		assertEquals(com.evsatix.fling.buzz.Fling.class.getName(), launch(240, 320).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-port-hdpi")
	public void wvgaStartsArise() {
		assertEquals(com.evsatix.fling.arise.Fling.class.getName(), launch(480, 800).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w320dp-h569dp-port-hdpi")
	public void fwvgaStartsRachael() {
		assertEquals(com.evsatix.fling.rachael.Fling.class.getName(), launch(480, 854).getComponent().getClassName());
	}

	@Test
	public void otherSizeStartsNothing() {
		// 320x480 is none of the three sizes (240x320, 480x800, 480x854), so no game is started.
		assertNull(launch(320, 480));
	}
}
