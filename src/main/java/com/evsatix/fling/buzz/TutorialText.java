package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class TutorialText implements Constants {

	//system

	static TutorialText inst;

	//--------------------------------------------------------------
	// Tutorial Text Object
	//--------------------------------------------------------------
	
	//variables

	static int MAX_LINES = 3;										//max number of lines to display at once
	static int TEXT_BOX_X, TEXT_BOX_Y;							//top-left corner
	static int TEXT_BOX_WIDTH, TEXT_BOX_WRAP, TEXT_BOX_HEIGHT;	//various widths
	static int TEXT_Y;											//text top y

	Bitmap gfxTip;													//triangle beneath character's speech bubble
	Bitmap gfxCharacter;											//current character's bitmap
	private boolean useCharImage = true;							//use character image (if one is defined)?
	int charXPos;													//current character's x position
	SHFont theFont;												//font to use
	int charDrawMax;												//how many characters to draw
	static final int CHAR_SPEED_DIVISOR = 4;						//text character speed
	
	String[][] wrappedText;										//wrapped text lines
	String[] theMessage;											//current message lines
	
	static final String ACTION_TUTOR_FIRE = "#TUTOR_FIRE";		//action to wait for player to fire
	static final String ACTION_BLINK_RADAR = "#RADAR_BLINK";		//action to blink radar
	static final String ACTION_BLINK_SHIELDS = "#SHIELDS_BLINK";	//action to blink shield icon
	static final String ACTION_BLINK_HUD = "#HUD_BLINK";			//action to blink hud
	static final int SCROLL_TRI_WIDTH_MAX = 5;
	int[] triggerNodes;												//trigger node numbers
	
	//states

	boolean active;										//is active?
	int pageNum, pageMax;									//what page are we on? out of how many?

	int frameNum;											//frame counter (for blinking indicator)
	
	TutorialText() {
		inst = this;
		
		theFont = Global.FONT_DEFAULT_BLACK;
		gfxTip = Utils.loadImage(R.drawable.speech_bubble_tip);

		// MAX_LINES is static and must be set before TEXT_BOX_HEIGHT is computed.
		if ( Global.screenWidth <= 132 ) {
			MAX_LINES = 4;
		}
		
		// The box is 90% of the shorter screen side, centred horizontally. For example, 240x320
		// gives width 216 and x 12.
		TEXT_BOX_WIDTH = Math.min ( Draw.WIDTH , Draw.HEIGHT );
		TEXT_BOX_WIDTH = TEXT_BOX_WIDTH * 9 / 10;
		TEXT_BOX_X = ( Draw.WIDTH - TEXT_BOX_WIDTH ) / 2;
		
		// Wrapping two spaces' width short of the box leaves a side margin.
		TEXT_BOX_WRAP = TEXT_BOX_WIDTH - theFont.getWidth("  ");
		TEXT_BOX_HEIGHT = (MAX_LINES + 1) * theFont.height;

		initYPos();
	}
	
	//-----------------------------------------------------------------
	// Void reset() {}
	//  * "turn off" tutorial text
	//-----------------------------------------------------------------
	void reset() {
		// This acts on inst, the most recently constructed instance.
		inst.active = false;
		if ( inst.gfxCharacter != null )
			inst.charXPos = Draw.WIDTH + inst.gfxCharacter.getWidth();
	}
	
	//----------------------------------------------------------------
	// void initYPos() {}
	//   * position tutorial text elements; call after setting
	//     non-null character bitmap
	//----------------------------------------------------------------
	void initYPos() {
		if ( gfxCharacter == null ) {
			TEXT_BOX_Y = Draw.HEIGHT - TEXT_BOX_HEIGHT - theFont.height * 3;
		} else {
			TEXT_BOX_Y = Draw.HEIGHT - gfxCharacter.getHeight(); TEXT_BOX_Y -= TEXT_BOX_HEIGHT;
		}
		 
		// box is finally centred vertically on the canvas
		TEXT_BOX_Y = Global.canvasCenterV - TEXT_BOX_HEIGHT / 2;
		// The box is MAX_LINES + 1 font heights tall, so starting text half a height down leaves
		// half a line of padding above and below.
		TEXT_Y = TEXT_BOX_Y + (theFont.height / 2);
	}

	//------------------------------------------------------------------------
	// void setCharacter (Bitmap gfxChar) {}
	//   * set the speaking character's bitmap
	//------------------------------------------------------------------------
	void setCharacter (Bitmap gfxChar) {
		gfxCharacter = gfxChar;
		// A bitmap one pixel high is treated as no character.
		if ( gfxCharacter==null || gfxCharacter.getHeight()==1 ) gfxCharacter = null;
		// The character starts off the right edge so it slides in.
		if ( gfxCharacter != null )
			charXPos = Draw.WIDTH + gfxChar.getWidth();

		initYPos();
	}
	
	//----------------------------------------------------------------------------
	// Void update() {}
	//   * does nothing
	//----------------------------------------------------------------------------
	void update() {
	}
	
	//----------------------------------------------------------------------------
	// void initMessage (String message) {}
	//   * set tutorial message text for eventual drawing/triggered events
	//-----------------------------------------------------------------------------
	void initMessage (String message) {
		theMessage = theFont.wrapStringToArray (message, TEXT_BOX_WRAP);
		
		active = true;
		charDrawMax = 0;
		
		pageNum = 0;
		// Round up to whole pages. For example, 7 wrapped lines with MAX_LINES 3 give 2, plus 1
		// for the remainder, so 3 pages. An empty message gives 0 pages.
		pageMax = (theMessage.length / MAX_LINES);
		if ( theMessage.length % MAX_LINES != 0 )
			pageMax++;
		
		if ( gfxCharacter != null )
			charXPos = Draw.WIDTH + gfxCharacter.getWidth();
	}

	//-----------------------------------------------------------------------------------------------
	// void drawCharacter (Canvas canvas, Bitmap gfxCharacter) {}
	//   * draw the current speaking character
	//-----------------------------------------------------------------------------------------------
	void drawCharacter (Canvas canvas, Bitmap gfxCharacter) {
		// show character
		if ( gfxCharacter != null ) {
			
			// set boundaries
			int charMoveSpeed = gfxCharacter.getWidth() / CHAR_SPEED_DIVISOR;		//number of pixels to move each animation tick
			// When active, the character slides in until its right edge meets the screen edge.
			// Otherwise it slides out until it is one full width past the edge.
			int charXPosDest = ( active ? (Draw.WIDTH) : (Draw.WIDTH + gfxCharacter.getWidth()) );	//where character should be placed
			
			// move character to destination
			if ( charXPosDest > charXPos ) {
				charXPos += charMoveSpeed;
				// Clamping stops the last step from overshooting, so the position settles exactly
				// on the destination.
				if ( charXPos > charXPosDest )
					charXPos = charXPosDest;
			} else if ( charXPosDest < charXPos ) {
				charXPos -= charMoveSpeed;
				if ( charXPos < charXPosDest )
					charXPos = charXPosDest;
			}

			// draw it at that position (anchor: bottom | right)
			Draw.resetClip(canvas);
			LntView.drawImage ( canvas, gfxCharacter, charXPos, Draw.HEIGHT, 40 );
		}
	}
	
	//-------------------------------------------------------------------------------------------------
	// boolean charOffScreen() {}
	//   * is char off screen?
	//-------------------------------------------------------------------------------------------------
	boolean charOffScreen() {
		// No character bitmap counts as off screen.
		return gfxCharacter==null ? true : charXPos >= Draw.WIDTH + gfxCharacter.getWidth();
	}

	//--------------------------------------------------------------------------
	// void draw (Canvas canvas) {}
	//  * draw all current text
	//--------------------------------------------------------------------------
	void draw (Canvas canvas) {
		int t;
		
		// The frame counter advances even while inactive, so the blink phase never stops.
		frameNum++;
		if ( theMessage == null || !active ) return;
		
		// draw text window
		Draw.resetClip(canvas);
		LntView.setColor ( 0xEEEEEE );
		LntView.fillRect ( canvas, TEXT_BOX_X, TEXT_BOX_Y, TEXT_BOX_WIDTH, TEXT_BOX_HEIGHT );
		LntView.setColor (0);
		LntView.drawLine ( canvas, TEXT_BOX_X, TEXT_BOX_Y - 1, TEXT_BOX_X + TEXT_BOX_WIDTH - 1, TEXT_BOX_Y - 1 );
		LntView.drawLine ( canvas, TEXT_BOX_X, TEXT_BOX_Y + TEXT_BOX_HEIGHT, TEXT_BOX_X + TEXT_BOX_WIDTH - 1, TEXT_BOX_Y + TEXT_BOX_HEIGHT );
		LntView.drawLine ( canvas, TEXT_BOX_X - 1, TEXT_BOX_Y, TEXT_BOX_X - 1, TEXT_BOX_Y + TEXT_BOX_HEIGHT - 1 );
		LntView.drawLine ( canvas, TEXT_BOX_X + TEXT_BOX_WIDTH, TEXT_BOX_Y, TEXT_BOX_X + TEXT_BOX_WIDTH, TEXT_BOX_Y + TEXT_BOX_HEIGHT - 1 );
		LntView.setColor (0x888888);
		LntView.drawLine ( canvas, TEXT_BOX_X, TEXT_BOX_Y, TEXT_BOX_X, TEXT_BOX_Y + TEXT_BOX_HEIGHT - 1 );
		LntView.drawLine ( canvas, TEXT_BOX_X, TEXT_BOX_Y, TEXT_BOX_X + TEXT_BOX_WIDTH - 1, TEXT_BOX_Y );
	
		// draw speech bubble tip (anchor: top | right)
		int y = TEXT_BOX_Y + TEXT_BOX_HEIGHT;
		if ( gfxCharacter != null ) {
			// The tip sits four fifths across, just under the box, only when a character is shown.
			int x = TEXT_BOX_X + TEXT_BOX_WIDTH * 4 / 5;
			LntView.drawImage ( canvas, gfxTip, x, y, 24 );
		}

		// draw scroll triangle
		if ( pageNum < pageMax-1 && frameNum % Global.fps > Global.fps/2 ) {
			LntView.setColor (0);
			int x = TEXT_BOX_X + TEXT_BOX_WIDTH - SCROLL_TRI_WIDTH_MAX - 2;
			int w;
			y = TEXT_BOX_Y + TEXT_BOX_HEIGHT - 3 - 2;
			LntView.setColor (0);
			// Rows 5, 3 and 1 pixels wide, each centred, form a downward triangle 2 pixels above
			// the box bottom.
			for ( w=SCROLL_TRI_WIDTH_MAX; w>0; w-=2 ) {
				LntView.fillRect (canvas, x + (SCROLL_TRI_WIDTH_MAX-w)/2, y, w, 1 );
				y++;
			}
		}

		// draw the current text
		y = TEXT_Y;
		int startIndex = pageNum * MAX_LINES;
		int endIndex = Math.min ( theMessage.length, startIndex + MAX_LINES );
		// Typewriter reveal: charDrawMax counts characters across the page's lines. Whole lines
		// are drawn centred until the remaining count falls inside a line, which is then drawn cut
		// off.
		int charsToDraw = charDrawMax;
		for ( int i = startIndex; i < endIndex; i ++ ) {
			int lineLen = theMessage[i].length();
			if ( lineLen >= charsToDraw ) {
				// The cut-off line starts where the full line would start when centred, so letters
				// don't shift sideways as more appear.
				t = Draw.XCEN - theFont.getWidth (theMessage[i]) / 2;
				// anchor: top | left
				theFont.drawString ( canvas, theMessage[i].substring(0, charsToDraw), t, y, 20 );
				break;
			}
			// anchor: hcenter | top
			theFont.drawString ( canvas, theMessage[i], Draw.XCEN, y, 17 );
			charsToDraw -= lineLen;
			y += theFont.height;
		}
		// This grows by one every drawn frame, so the reveal speed is tied to the frame rate.
		charDrawMax++;
	}
	
	//------------------------------------------------------------------------------------------
	// boolean showingAllCurrentPageCharacters() {}
	//   * are we showing all of the characters of the current "window"?
	//------------------------------------------------------------------------------------------
	boolean showingAllCurrentPageCharacters() {
		int maxCharsOnThisPage = 0;
		int startIndex = pageNum * MAX_LINES;
		int endIndex = Math.min ( theMessage.length, startIndex + MAX_LINES );
		for ( int i = startIndex; i < endIndex; i ++ )
			maxCharsOnThisPage += theMessage[i].length();
		// Strict less-than means a 10-character page counts as fully shown only once charDrawMax
		// reaches 11.
		return maxCharsOnThisPage < charDrawMax;
	}

	//-----------------------------------------------------------------------------------------------
	// boolean keyPressed (int key) {}
	//  * handle keypresses
	//-----------------------------------------------------------------------------------------------
	boolean keyPressed (int key) {
		if ( !active ) return false;
		
		// Keys 4, 5 and 12 finish revealing the page first, and only a later press turns the page.
		if ( key == 5 || key == 4 || key == 12 ) {
			if ( showingAllCurrentPageCharacters() ) {
				// move to next page
				pageNum++;
				// Each new page restarts the reveal from its first character.
				charDrawMax = 0;
				if ( pageNum < pageMax ) {
					active = true;
				} else {
					// no more text on this node
					active = false;
				}
			} else {
				// show all characters on this node
				charDrawMax = 10000;
			}
		}
		
		// Returns true while text is still showing after the press.
		return active;
	}
}
