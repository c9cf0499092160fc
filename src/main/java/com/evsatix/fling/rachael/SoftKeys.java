/*
 * Keeps the left and right softkey labels and their event codes in static fields that every
 * instance shares. Either setNewSoftkeyMode overload sets them, and commandAction maps a key code
 * to one of the two events. An instance loads the control image once through initialize. pause and
 * resume save and restore the labels and events through a single backup slot. paint draws the
 * back-to-menu button and a cheat notice, but only when the static draw flag is set or the game
 * world is paused.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

/**
*		The softkey options bar.
*		Holds the softkey labels and events and draws the back button overlay.
*/
public class SoftKeys implements Constants
{
	private Bitmap imgControls;
	private int controlWidth, controlHeight;
	private boolean loaded = false;
	private GameCanvasSH parent;	
	private int screenWidth, screenHeight;
	private  SHFont fontSoftkey;
	private int fontSoftkeyHeight;
	private boolean isPaused;
	
	private final static short BUTTON_YES 				= 0;
	private final static short BUTTON_NO 				= 1;
	private final static short BUTTON_BACK 				= 2;
	private final static short BUTTON_PAUSE 			= 3;
	private final static short BUTTON_START 			= 4;
	private final static short BUTTON_RESTART 			= 5;
	private final static short BUTTON_X3 				= 6;
	
	/**
	 * These are static, so the static setters and every SoftKeys instance share one set of labels,
	 * events and backups.
	 */
	private static String lblLeftKey,lblRightKey, lblLeftKeyBackup, lblRightKeyBackup;
	private static boolean shouldDraw;
	private static byte lskEvent, rskEvent, lskEventBackup, rskEventBackup;
	
	private int lskButton, rskButton;
	
	public static SoftkeyObject currentSoftkeys;
	
	public SoftKeys(GameCanvasSH gc, int w, int h)
	{
		parent = gc;
		screenWidth = w;
		screenHeight = h;
		fontSoftkey = Global.FONT_DEFAULT_BLACK;
		// Global.softkeyHeight is published here from the font, so it only holds this value once a
		// SoftKeys has been constructed.
		fontSoftkeyHeight = fontSoftkey.height;
		Global.softkeyHeight = fontSoftkeyHeight;
		lblLeftKey = "";
		lblRightKey = "";
		isPaused = false;
	}
	
	public void initialize()
	{
		if (!loaded)
		{
			imgControls = Utils.loadImage(R.raw.softicons);
			// The image is treated as four icons side by side, so one icon is a quarter of its
			// width with integer truncation; a 202-pixel strip gives 50.
			controlWidth = imgControls.getWidth() / 4;
			controlHeight = imgControls.getHeight();
			
			loaded = true;
		}
	}
	
	/**
	 * Unlike the SoftkeyObject overload, this one leaves currentSoftkeys unchanged, so after this
	 * call that field can describe an earlier mode.
	 */
	public static void setNewSoftkeyMode(String left, byte leftEvent, String right, byte rightEvent)
	{
		lblLeftKey = left;
		lblRightKey = right;
		lskEvent = leftEvent;
		rskEvent = rightEvent;
	}
	
	public static void setNewSoftkeyMode(SoftkeyObject sk)
	{
		currentSoftkeys = sk;
		lblLeftKey = sk.lskLabel;
		lblRightKey = sk.rskLabel;
		lskEvent = sk.lskEvent;
		rskEvent = sk.rskEvent;		
	}
	
	public void pause()
	{		
		// The guard stops a second pause before resume from overwriting the saved values with a
		// mode set in between. resume likewise restores only once.
		if (!isPaused)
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
		if (isPaused)
		{
			lblLeftKey = lblLeftKeyBackup;
			lskEvent = lskEventBackup;
			
			lblRightKey = lblRightKeyBackup;
			rskEvent = rskEventBackup;
			
			isPaused = false;
		}
	}
	
	public static void setDrawFlag(boolean val)
	{
		shouldDraw = val;
	}
	
	public void update()
	{
	}
	
	public static int commandAction(int k)
	{
		int evt;
		
		// -1 selects the left softkey, anything else the right one
		if (k == -1)
			evt = lskEvent;
		else
			evt = rskEvent;
		
		// Returns the byte event widened to int. An event that was never set gives 0, the default
		// value of a static byte field.
		return evt;
	}
	
	
	public void paint(Canvas g)
	{
		boolean shudDrawSoftKeys = true;
		
		// A paused GameWorld overrides a cleared draw flag, so painting still runs while paused,
		// although the back button below is skipped in that state.
		if (!shouldDraw)
		{
			shudDrawSoftKeys = false;
			
			if (GameWorld.isPaused)
				shudDrawSoftKeys = true;
		}
		
		if (shudDrawSoftKeys)
		{
			LntView.setClip(g, 0, 0, this.screenWidth, screenHeight);
			
			//Draw the back-to-menu button
			if (Game.shudPaintRSK && !GameWorld.isPaused)
				LntView.drawImage(g, Global.imgBackMenuBtn, Global.backMenuBtnX, Global.backMenuBtnY, 17);
			
			// Modes 80, 82 and 84 suppress the notice. The text is drawn at half the screen width,
			// fontSoftkeyHeight + 1 pixels above the bottom edge.
			if (Global.isCheatModeOn && Global.mode != 80 && Global.mode != 82 && Global.mode != 84) 
			{
				Global.FONT_DEFAULT_WHITE.drawString(g, "CHEAT: ON", screenWidth / 2, screenHeight - fontSoftkeyHeight - 1, 17);
			}
			
			//Reset the clip for the next item in the draw cycle
			LntView.setClip(g, 0, 0, screenWidth, screenHeight);
		}
	}
}
