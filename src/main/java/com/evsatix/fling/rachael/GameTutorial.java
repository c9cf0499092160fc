/*
 * Runs a scripted tutorial on top of Game: an intro popup (state 15), a board-population phase
 * (state 25), then numbered steps, each with a wrapped help bubble and its own board setup. Input
 * handlers and update only request moves by writing newState. update applies the request on its
 * next tick through changeState, which resets per-step flags, picks softkeys, prepares board and
 * text, and then commits state. In STEP7 and STEP9 keys and touch take separate paths, and the
 * player must actually move a furball before the tutorial advances.
 */
package com.evsatix.fling.rachael;

import android.graphics.Canvas;

public class GameTutorial extends Game
{
	// Game state constants for the tutorial
	protected static final byte STATE_TUTORIAL_HELP = -1;
	protected static final byte STATE_TUTORIAL_STEP1 = 0;
	protected static final byte STATE_TUTORIAL_STEP2 = 1;
	protected static final byte STATE_TUTORIAL_STEP3 = 2;
	protected static final byte STATE_TUTORIAL_STEP4 = 3;
	protected static final byte STATE_TUTORIAL_STEP5 = 4;
	protected static final byte STATE_TUTORIAL_STEP6 = 5;
	protected static final byte STATE_TUTORIAL_STEP7 = 6;
	protected static final byte STATE_TUTORIAL_STEP8 = 7;
	protected static final byte STATE_TUTORIAL_STEP9 = 8;
	protected static final byte STATE_TUTORIAL_STEP10 = 9;
	
	private int tutorialDelay;	
	private PageScroller tutorialBubble;
	
	private boolean hasMovedFurball;
	private boolean canLeaveCurrentStep;
	
	/**
	 * initTutorialText indexes this array by step value, so entry i is the text for the step whose
	 * constant equals i (STEP1 = 0 through STEP10 = 9).
	 */
	String[] tutorialHelp =
	{
		TXT[163],
		TXT[164],
		TXT[165],
		
		TXT[166],
		TXT[167],
		TXT[168],
		TXT[169],
		
		TXT[170],
		TXT[171],
		TXT[172],
	};
	
	

	public GameTutorial( GameCanvasSH _canvas )
	{
		super( _canvas );
		
		gameType = 3;
		
		// On screens shorter than 300 px the STEP3 text is swapped for an alternate string.
		if (Global.screenHeight < 300)
			tutorialHelp[2] = TXT[173];
	}
	
	public void init( )
	{
		super.init( );

		if( !Global.isGameInProgress )
		{
			// Start the first puzzle
			startGame( );
		}
		
		SoftKeys.setDrawFlag( true );
	}
	
	/**
	 * Start the puzzle
	 */
	private void startGame( )
	{
		puzzleFailed = false;
		
		// The popup is set up on the next update, when changeState sees the new value.
		newState = 15;
	}
	
	public void processKey( int theKey )
	{
		// While the intro popup is up, input goes only to the base Game handler.
		if ( state == 15 )
		{
			super.processKey( theKey );
			return;
		}
		
		// Key 8 leaves the tutorial for mode 1, but handling goes on, so the bubble still receives
		// the key.
		if ( theKey == 8 )
		{
			Global.isGameInProgress = false;
			Global.newMode = 1;
		}
		
		if ( tutorialBubble != null )
		{
			tutorialBubble.processKey( theKey );
		}
		
		
		// Process key input while the board is in play
		if ( state < STATE_TUTORIAL_STEP10 )
		{
			// Keys 12, 6 and 5 act as "continue" throughout this handler.
			if( state == STATE_TUTORIAL_STEP3 )
			{
				if ( ( theKey == 12 || theKey == 6 || theKey == 5 ) )
				{
					newState = STATE_TUTORIAL_STEP4;
				}
			}
			else if( state == STATE_TUTORIAL_STEP7 )
			{
				// Touch devices skip this and select the furball through pointerPressed and
				// pointerDragged instead.
				if ( ( theKey == 12 || theKey == 6 || theKey == 5 ) && !Global.isTouchScreen )
				{
					board.processKey( 5 ); // Select
					newState = STATE_TUTORIAL_STEP8;
				}
			}
			else if( state == STATE_TUTORIAL_STEP8 )
			{
				if ( !Global.isTouchScreen && theKey == 1 )
				{
					board.processKey( 1 ); // Move furball
					hasMovedFurball = true;
				}
			}
			else if( state == STATE_TUTORIAL_STEP9 )
			{
				if ( !Global.isTouchScreen )
				{
					// The first confirm selects the furball (key 5 only while none is selected);
					// key 2 then moves the selected furball.
					if ( theKey == 12 || theKey == 6 || ( theKey == 5 && !board.isFurballSelected ) )
					{
						board.processKey( 5 );
						SoftKeys.setNewSoftkeyMode( Global.skBlankBack );
					}
					else if ( theKey == 2 && board.isFurballSelected )
					{
						board.processKey( 2 );
						hasMovedFurball = true;
					}
				}
			}
			else
			{
				if ( ( theKey == 12 || theKey == 6 || theKey == 5 ) )
				{
					// Covers HELP, STEP1, STEP2 and STEP4 to STEP6, e.g. STEP2 (1) becomes STEP3
					// (2) and HELP (-1) becomes STEP1 (0).
					newState = (byte)( state + 1 );
				}
			}
		}
		else if ( state == STATE_TUTORIAL_STEP10 )
		{
			if ( theKey == 12 || theKey == 6 || theKey == 5 )
			{
				Global.isGameInProgress = false;
				Global.newMode = 1;
			}
		}
	}

	/**
	 * Set by pointerPressed when the tap lands on the cursor cell; pointerDragged moves nothing
	 * unless it is true.
	 */
	private boolean isCorrectFurball = false;
	/**
	 * Clears hints and per-step flags and sets continue/back softkeys as a default that cases may
	 * override. state is assigned last, so update stops calling this once the step is set up.
	 */
	private void changeState( )
	{
		stopHints( );
		
		hasMovedFurball = false;
		canLeaveCurrentStep = false;
		
		SoftKeys.setNewSoftkeyMode( Global.skContinueBack );
		
		switch( newState )
		{
			case STATE_TUTORIAL_HELP:
			
				initTutorialText( );
				SoftKeys.setNewSoftkeyMode( Global.skContinueBack );
				
				break;

			case STATE_TUTORIAL_STEP1:
				initTutorialText( );
				SoftKeys.setNewSoftkeyMode( Global.skContinueBack );
				break;
		
			case STATE_TUTORIAL_STEP3:
				board.tutorialStep3( );
				// With -1, the first idle tick in update drops it to -2 and resets the board
				// through tutorialStep3 again.
				tutorialDelay = -1;
				initTutorialText( );
				break;
				
			case STATE_TUTORIAL_STEP4:
				board.tutorialStep4( );
				initTutorialText( );
				break;
				
			case STATE_TUTORIAL_STEP5:
				board.tutorialStep5( );
				initTutorialText( );
				break;
				
			case STATE_TUTORIAL_STEP6:
				board.tutorialStep6( );
				initTutorialText( );
				break;
				
			case STATE_TUTORIAL_STEP7:
				board.tutorialStep8( );
				if( Global.isTouchScreen )
					SoftKeys.setNewSoftkeyMode( Global.skBlankBack );
				else
					SoftKeys.setNewSoftkeyMode( Global.skSelectBack );
				initTutorialText( );
				break;
				
			case STATE_TUTORIAL_STEP8:
				board.tutorialStep8( );
				initTutorialText( );
				SoftKeys.setNewSoftkeyMode( Global.skBlankBack );
				break;

			case STATE_TUTORIAL_STEP9:
				board.tutorialStep9( );
				initTutorialText( );
				if ( Global.isTouchScreen )
				{
					SoftKeys.setNewSoftkeyMode( Global.skBlankBack );
				}
				else
				{
					SoftKeys.setNewSoftkeyMode( Global.skSelectBack );
				}
				break;
				
			case STATE_TUTORIAL_STEP10:
				board.tutorialStep10( );
				initTutorialText( );
				break;
				
			case 15:
				initPopup( TXT[161],
						TXT[162] );
				SoftKeys.setNewSoftkeyMode( Global.skContinueBlank );
				break;
				
			case 25:
				// Start the board
				hasShownStuckMessage = false;
				board.startPuzzle( 0 );
				break;
				
			default:
				// STEP2 reaches here and only gets its text.
				initTutorialText( );
				
				break;
		}
		
		state = newState;
	}


	public void update( )
	{
		super.update( );
		
		// A transition requested by input or the previous tick takes effect here, before the
		// bubble and board update.
		if ( state != newState )
		{
			// Do any setup required by the new state
			changeState( );
		}
		
		if ( tutorialBubble != null )
		{
			tutorialBubble.update( );
		}
		
		if ( state == 25 )
		{
			board.update( );
			
			if ( !board.isPopulatingBoard )
			{
				// Board is created, go to the tutorial
				newState = STATE_TUTORIAL_STEP1;
			}
		}
		else if ( state <= STATE_TUTORIAL_STEP10 )
		{
			// Board is running
			board.update( );
			
			if( state == STATE_TUTORIAL_STEP3 )
			{
				if ( !board.isFurballMoving )
				{
					if ( canLeaveCurrentStep )
					{
						newState = STATE_TUTORIAL_STEP4;
						return;
					}

					// See if this match was wrong, if so show the user what to do correctly
					tutorialDelay--;
					if ( tutorialDelay < 0 )
					{
						board.tutorialStep3( );
					}
					else
					{
						board.retrieveGameBoardState( );
					}
				}
				else
				{
					tutorialDelay = Global.fps * 2;
				}
			}
			else if ( state == STATE_TUTORIAL_STEP7 && Global.isTouchScreen )
			{
				// A touch drag in STEP7 goes straight to STEP9 once the furball stops, bypassing
				// STEP8.
				if ( hasMovedFurball )
				{
					if ( !board.isFurballMoving && hasMovedFurball )
					{
						newState = STATE_TUTORIAL_STEP9;
					}
				}
			}
			else if ( state == STATE_TUTORIAL_STEP8 )
			{
				if ( !board.isFurballMoving && hasMovedFurball )
				{
					newState = STATE_TUTORIAL_STEP9;
				}
			}
			else if ( state == STATE_TUTORIAL_STEP9 )
			{
				if ( hasMovedFurball && !board.isFurballMoving )
				{
					newState = STATE_TUTORIAL_STEP10;
				}
			}
		}

		
		if ( shouldLaunchPauseMenu )
		{
			// A pause request leaves the tutorial for mode 1.
			shouldLaunchPauseMenu = false;
			Global.newMode = 1;
		}
	}

	public void paint( Canvas g )
	{
		MenuManager.drawGameBackground(g);

		// Reset every frame; the right softkey is painted only during the tutorial intro and
		// outside the popup.
		Game.shudPaintRSK = false;
		if (MenuManager.isTutorialIntro && state != 15)
			Game.shudPaintRSK = true;

		if ( state == 15 )
		{
			drawPopup( g );
		}
		else if ( state == 25 )
		{
			board.paint( g );
		}
		else if ( state <= STATE_TUTORIAL_STEP10 )
		{
			board.paint( g );
			drawTutorialBubble( g );
		}

		drawScoreBoard(g);
	}
	
	private void drawScoreBoard(Canvas g) {

		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);
		
		// Draw the header text
		int y = Global.headerHeight/2;
		Global.fntMenu.drawString(g, Global.canvasCenterH, y, TXT[8], 3);
		
	}
	
	protected void loadResources( )
	{
	}

	protected void unloadResources( )
	{
	}
	
	
	/**
	 * The bubble is 90% of the canvas width and one line taller than the wrapped text, then raised
	 * 20 px. Example: canvasWidth 240 gives width 216, x 12 and textWidth 206; four lines at font
	 * height 15 give height 75 and y = canvasHeight - 90.
	 */
	protected void initTutorialText( )
	{
		int width;
		int height;
		
		SHFont font = Global.FONT_DEFAULT_BLACK;
		int bufferX = 5;
		int bufferY = 1;
		
		
		if( Global.screenWidth < 208 )
		{
			bufferX = 1;
			bufferY = 1;
		}
		
		
		width = Global.canvasWidth - Global.canvasWidth * 10/100;
		
		int textWidth;
		// This uses newState because changeState commits state only after the bubble is set up.
		String txt = tutorialHelp[ newState ];
		if ( Global.isTouchScreen )
		{
			if ( newState == STATE_TUTORIAL_STEP7 )
			{
				txt = TXT[174];
			}
			else if ( newState == STATE_TUTORIAL_STEP9 )
			{
				txt = TXT[175];
			}
		}
		
		textWidth = width - bufferX * 2;
		
		String[] convertToLines = font.wrapStringToArray( txt, textWidth );
		int numLines = convertToLines.length + 1;

		height = font.height * numLines;
		
		int x = ( Global.canvasWidth - width ) / 2;
		int y = Global.canvasHeight - height - font.height;
		
		// Short canvases fix the bubble at three lines; below 190 px it sits flush with the
		// bottom.
		if ( Global.canvasHeight < 208 )
		{
			height = font.height * 3;
			
			if ( Global.canvasHeight < 190)
			{
				y = Global.canvasHeight - height;
			}
			else
			{
				y = Global.canvasHeight - height - font.height;
			}
		}
		
		// A single PageScroller is reused across steps and only repositioned.
		if ( tutorialBubble == null )
		{
			tutorialBubble = new PageScroller( x, y - 20, width, height, bufferX, bufferY, font );
		}
		else
		{
			tutorialBubble.setup( x, y - 20, width, height, bufferX, bufferY, font );
		}
		
		tutorialBubble.setup( txt );
	}
	
	private void drawTutorialBubble( Canvas g )
	{
		// Put up the help bubble
		int x = tutorialBubble.pageX;
		int y = tutorialBubble.pageY;
		int w = tutorialBubble.pageWidth;
		int h = tutorialBubble.pageHeight;
		
		Utils.drawFancyBox( g, x, y, w, h );
		tutorialBubble.paint( g );
	}
	
	private int tapX;
	public void pointerPressed( int x, int y )
	{
		// Before the move, a tap outside STEP7 and STEP9 acts as confirm key 5.
		if ( !hasMovedFurball )
		{
			if ( state != STATE_TUTORIAL_STEP7 && state != STATE_TUTORIAL_STEP9 )
			{
				processKey( 5 );
			}
			else
			{
				if ( board.pointerData != null )
				{
					int touchOption = Utils.getPointerItem( board.pointerData, x, y );
					
					if ( touchOption >= 0 )
					{
						tapX = x;

						// The cell index maps to a 7-column grid, e.g. index 16 gives row 2, col
						// 2. The drag is accepted only if this matches the board cursor.
						int row = (touchOption / 7);
						int col = (touchOption % 7);
	
						if ( row == board.cursorRow && col == board.cursorCol )
						{
							isCorrectFurball = true;
						}
						else
						{
							isCorrectFurball = false;
						}
					}
				}
			}
		}
	}

	public void pointerDragged( int x, int y )
	{
		if ( !hasMovedFurball && isCorrectFurball )
		{
			// The drag must travel over 34 px from the tap: leftward in STEP7, rightward in STEP9.
			// E.g. tap at 100 and drag to 60 gives 40 in STEP7. It then sends select (5) and the
			// move key, as the key path does.
			int slideDist = 34;
			
			if ( state == STATE_TUTORIAL_STEP7 )
			{
				if ( tapX - x > slideDist )
				{
					board.processKey( 5 );
					board.processKey( 1 );
					hasMovedFurball = true;
				}
			}
			else if ( state == STATE_TUTORIAL_STEP9 )
			{
				if ( x - tapX > slideDist )
				{
					board.processKey( 5 );
					board.processKey( 2 );
					hasMovedFurball = true;
				}
			}
			
		}
	}

	public void pointerReleased( int x, int y )
	{
		// The release reaches the board only in the two drag steps.
		if ( state == STATE_TUTORIAL_STEP7 || state == STATE_TUTORIAL_STEP9 )
		{
			board.pointerReleased( x, y );
		}
	}

	private void addPointerData( )
	{
	}
	
}
