package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

/**
 * Class Softkeys.
 * Handles the softkeys for the application.
 */
public class SoftKeys implements Constants
{
	private static final short BUTTON_YES 		= 0;
	private static final short BUTTON_NO 		= 1;
	private static final short BUTTON_BACK 		= 2;
	private static final short BUTTON_PAUSE 	= 3;
	private static final short BUTTON_START		= 4;
	private static final short BUTTON_RESTART	= 5;
	private static final short BUTTON_X3		= 6;
	
	private int controlWidth, controlHeight;
	private SHFont fontSoftkey;
	private int fontSoftkeyHeight;
	private GameCanvasSH parent;
	private boolean loaded = false;
	
	private int lskButton;
	private int rskButton;
	
	/**
	 * These are static, so all SoftKeys instances share them, and the static setNewSoftkeyMode can
	 * change them without an instance. isPaused, by contrast, belongs to each instance.
	 */
	private static String lblLeftKey, lblRightKey;
	private static String lblLeftKeyBackup, lblRightKeyBackup;
	private static byte lskEvent, rskEvent;
	private static byte lskEventBackup, rskEventBackup;
	
	private int screenWidth, screenHeight;
	private boolean isPaused;
	private static boolean shouldDraw;
	
	/**
	 * Only the SoftkeyObject overload sets this. After the four-argument overload it still refers
	 * to the previous object, so it may not match the current labels and events.
	 */
	public static SoftkeyObject currentSoftkeys;
	/**
	 * Constructor for SoftKeys.
	 * @param canvas
	 * @param width
	 * @param height
	 */
	public SoftKeys(GameCanvasSH canvas, int width, int height)
	{
		this.parent = canvas;
		screenWidth = width;
		screenHeight = height;

		// Global.softkeyHeight takes its value from this font's height when a SoftKeys is
		// constructed.
		fontSoftkey = Global.FONT_DEFAULT_BLACK;
		fontSoftkeyHeight = fontSoftkey.height;
		Global.softkeyHeight = this.fontSoftkeyHeight;
		
		// Labels start as empty strings rather than null.
		lblLeftKey = lblRightKey = "";
		isPaused = false;
	}	
	
	/**
	 * Method to initialise the variables required.
	 * Only loads the image if it hasnt already been loaded.
	 */
	public void initialize()
	{
		// Repeated calls keep the first loaded bitmap. imgControls stays null until this has run
		// once.
		if (!loaded)
		{
			imgControls = Utils.loadImage(R.drawable.softicons);
			
			// The image is treated as four equal-width cells in a row, each the full image height.
			// For example, a 200 px wide sheet gives 50 px per control.
			controlWidth = imgControls.getWidth()/4;
			controlHeight = imgControls.getHeight();
			loaded = true;
		}
	}
	
	public static void setNewSoftkeyMode(String lskLabel, byte lskAction, String rskLabel, byte rskAction)
	{
		lblLeftKey = lskLabel;
		lblRightKey = rskLabel;
		lskEvent = lskAction;
		rskEvent = rskAction;
	}
	
	public static void setNewSoftkeyMode(SoftkeyObject sk)
	{
		currentSoftkeys = sk;
		// sk must not be null, because its fields are read straight away.
		lblLeftKey = sk.lskLabel;
		lblRightKey = sk.rskLabel;
		lskEvent = sk.lskEvent;
		rskEvent = sk.rskEvent;
	}
	
	/**
	 * Method to pause the softkeys.
	 * Backs up the current lables and button states, to be restored later.
	 */
	public void pause()
	{
		// A second pause before resume does not overwrite the backup with labels set while paused,
		// so resume restores the state saved by the first pause.
		if (!isPaused)
		{
			lblLeftKeyBackup	= lblLeftKey;
			lskEventBackup		= lskEvent;
			lblRightKeyBackup	= lblRightKey;
			rskEventBackup		= rskEvent;
			isPaused			= true;
		}
	}
	
	/**
	 * Method to resume the softkeys.
	 * Restores the labels and button states to what they were when paused() was called.
	 */
	public void resume()
	{
		// Calling resume without an earlier pause changes nothing.
		if (isPaused)
		{
			lblLeftKey	= lblLeftKeyBackup;
			lskEvent	= lskEventBackup;
			lblRightKey	= lblRightKeyBackup;
			rskEvent	= rskEventBackup;
			isPaused	= false;
		}
	}
	
	public static void setDrawFlag(boolean flag)
	{
		shouldDraw = flag;
	}
	
	/**
	 * Method to update the Softkeys.
	 */
	public void update()
	{
		
	}
	
	/**
	 * Only -1 selects the left event. Any other value, including an unknown key code, returns the
	 * right event.
	 */
	public static int commandAction(int softkey)
	{
		int theKey;
		// -1 is the left softkey
		if (softkey == -1)
		{
			theKey = lskEvent;
		}
		else
			theKey = rskEvent;
		return theKey;
	}

	private Bitmap imgControls;




	/**
	 * Method to paint the softkeys. 
	 * Nothing is drawn when shouldDraw is false and the game is not paused.
	 * @param g the Canvas to paint to
	 */
	public void paint(Canvas g)
	{
		
		// Drawing happens when shouldDraw is set or the game is paused. It is skipped only when
		// both are false.
		boolean drawSoftkeys = true;
		if (!shouldDraw)
			if (GameWorld.isPaused)
				drawSoftkeys = true;
			else
				drawSoftkeys = false;
		
		if (drawSoftkeys)
		{
			// The clip is reset to the full screen before and after drawing, so neither earlier
			// nor later drawing is limited to a smaller area.
			LntView.setClip(g, 0, 0, screenWidth, screenHeight);
			
			//Draw the back-to-menu button when requested and the game is not paused
			if (Game.shudPaintRSK && !GameWorld.isPaused)
				LntView.drawImage(g, Global.imgBackMenuBtn, Global.backMenuBtnX, 
					Global.backMenuBtnY, 17);
			
			// The cheat label is hidden when Global.mode is 80, 82 or 84. It sits one pixel above
			// a font-height strip at the bottom of the screen.
			if (Global.isCheatModeOn && Global.mode != 80 && Global.mode != 82 && Global.mode != 84)
				Global.FONT_DEFAULT_WHITE.drawString(g, "CHEAT: ON", screenWidth / 2, screenHeight - fontSoftkeyHeight - 1, 17);
			LntView.setClip(g, 0, 0, screenWidth, screenHeight);
		}
	}	

}
