/*
 * Keeps the current left and right soft key labels and event codes in static fields, so
 * setNewSoftkeyMode can be called without an instance and commandAction reads the same values that
 * any instance sees. pause saves those four values and resume restores them, and an instance flag
 * keeps repeated calls from overwriting the saved copy. initialize must run before imgControls or
 * the control sizes are used. paint draws the back-menu button and the cheat notice over the whole
 * screen.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class SoftKeys implements Constants
{
	private static final short BUTTON_YES = 0;
	private static final short BUTTON_NO = 1;
	private static final short BUTTON_BACK = 2;
	private static final short BUTTON_PAUSE = 3;
	private static final short BUTTON_START = 4;
	private static final short BUTTON_RESTART = 5;
	private static final short BUTTON_X3 = 6;

	private int screenHeight;
	private int screenWidth;
	private int rskButton, lskButton;

	private int controlWidth;
	private int controlHeight;
	private boolean isPaused;
	private GameCanvasSH parent;
	private Bitmap imgControls;
	private static String lblLeftKey, lblRightKey, lblLeftKeyBackup, lblRightKeyBackup;
	private static byte lskEvent, rskEvent, lskEventBackup, rskEventBackup;
	private int fontSoftkeyHeight;

	private static boolean shouldDraw;
	public static SoftkeyObject currentSoftkeys;

	private SHFont fontSoftkey;
	private boolean loaded = false;

	public SoftKeys(GameCanvasSH canvas, int scrWidth, int scrHeight)
	{
		parent = canvas;
		screenWidth = scrWidth;
		screenHeight = scrHeight;
		fontSoftkey = Global.FONT_DEFAULT_BLACK;
		fontSoftkeyHeight = fontSoftkey.height;
		// Stores the font height in Global.softkeyHeight as well as in this instance.
		Global.softkeyHeight = fontSoftkeyHeight;
		lblLeftKey = "";
		lblRightKey = "";
		isPaused = false;
	}

	public void initialize()
	{
		if(!loaded)
		{
			imgControls = Utils.loadImage(R.drawable.softicons);
			// The icon strip is split into four equal columns; a 100-pixel-wide image gives
			// 25-pixel controls, and integer division drops any remainder.
			controlWidth = imgControls.getWidth() / 4;
			controlHeight = imgControls.getHeight();
			loaded = true;
		}
	}

	public static void setNewSoftkeyMode(String lskLabel, byte lskAction,
			String rskLabel, byte rskAction)
	{
		lblLeftKey = lskLabel;
		lblRightKey = rskLabel;
		lskEvent = lskAction;
		rskEvent = rskAction;
	}

	public static void setNewSoftkeyMode(SoftkeyObject sk)
	{
		// Keeps sk in currentSoftkeys as well as copying its four fields, so the object set last
		// stays reachable.
		currentSoftkeys = sk;
		lblLeftKey = sk.lskLabel;
		lblRightKey = sk.rskLabel;
		lskEvent = sk.lskEvent;
		rskEvent = sk.rskEvent;
	}

	public void pause()
	{
		if(!isPaused)
		{
			lblLeftKeyBackup = lblLeftKey;
			lskEventBackup = lskEvent;
			lblRightKeyBackup = lblRightKey;
			rskEventBackup = rskEvent;
			isPaused = true;
		}
	}

	public void resume()
	{
		if(isPaused)
		{
			lblLeftKey = lblLeftKeyBackup;
			lskEvent = lskEventBackup;
			lblRightKey = lblRightKeyBackup;
			rskEvent = rskEventBackup;
			isPaused = false;
		}
	}

	public static void setDrawFlag(boolean flag)
	{
		shouldDraw = flag;
	}

	public void update()
	{
	}

	public static int commandAction(int softkey)
	{
		int theKey;

		// Only -1 selects the left key's event; every other value, 0 included, returns the right
		// key's event.
		if(softkey == -1)
		{
			theKey = lskEvent;
		}
		else
		{
			theKey = rskEvent;
		}

		return theKey;
	}

	public void paint(Canvas g)
	{
		boolean drawSoftkeys = true;
		if(!shouldDraw)
		{
			drawSoftkeys = false;
			// With the draw flag off, drawing still happens while GameWorld.isPaused is true.
			if (GameWorld.isPaused)
				drawSoftkeys = true;
		}
		if(drawSoftkeys)
		{
			LntView.setClip(g, 0, 0, screenWidth, screenHeight);

			if(Game.shudPaintRSK)
			{
				if (!GameWorld.isPaused)
				{
					LntView.drawImage(g, Global.imgBackMenuBtn, Global.backMenuBtnX, Global.backMenuBtnY,
							17);
				}
			}

			if(Global.isCheatModeOn)
			{
				if(Global.mode != 80
						&& Global.mode != 82
						&& Global.mode != 84)
				{
					Global.FONT_DEFAULT_WHITE.drawString(g, "CHEAT: ON", screenWidth / 2,
							screenHeight - fontSoftkeyHeight - 1,
							17);
				}
			}
			LntView.setClip(g, 0, 0, screenWidth, screenHeight);
		}
	}
}
