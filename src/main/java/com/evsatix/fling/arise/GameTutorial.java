/*
 * Runs an interactive tutorial on top of the shared Game logic. Key and touch handlers only set
 * newState or hasMovedFurball, and the next update() applies the change through changeState(), so
 * state and newState are shared between the input handlers and the frame loop. State 15 shows an
 * intro popup whose keys go to the superclass. State 25 starts puzzle 0 and waits for the board to
 * finish populating before step 1. Steps 7 to 9 advance only after the highlighted furball has
 * been moved and has stopped moving, and paint() draws the board, the instruction bubble and a
 * header.
 */
package com.evsatix.fling.arise;

import android.graphics.Canvas;

public class GameTutorial extends Game {

	protected static final byte	STATE_TUTORIAL_HELP			= -1;

	/** Tutorial states. */
	protected static final byte	STATE_TUTORIAL_STEP1		= 0;
	/**
	 * Step values double as indexes into tutorialHelp, because initTutorialText() reads
	 * tutorialHelp[newState].
	 */
	protected static final byte	STATE_TUTORIAL_STEP2		= 1;
	protected static final byte	STATE_TUTORIAL_STEP3		= 2;
	protected static final byte	STATE_TUTORIAL_STEP4		= 3;
	protected static final byte	STATE_TUTORIAL_STEP5		= 4;
	protected static final byte	STATE_TUTORIAL_STEP6		= 5;
	protected static final byte	STATE_TUTORIAL_STEP7		= 6;
	protected static final byte	STATE_TUTORIAL_STEP8		= 7;
	protected static final byte	STATE_TUTORIAL_STEP9		= 8;
	protected static final byte	STATE_TUTORIAL_STEP10		= 9;

	/** The string array storing the tutorial instructions. */
	String[]					tutorialHelp				= {
		TXT[163], TXT[164], TXT[165], TXT[166], TXT[167],
		TXT[168], TXT[169], TXT[170], TXT[171], TXT[172]					};

	/**
	 * Set to indicate whether we can leave the current state, but only after it
	 * has gone idle.
	 */
	private boolean				canLeaveCurrentStep;

	/**
	 * Created lazily by initTutorialText() and then reused, repositioned and refilled for each
	 * step.
	 */
	private PageScroller		tutorialBubble;
	/**
	 * Counts idle frames in step 3 before the board demonstration is replayed.
	 */
	private int					tutorialDelay;
	/**
	 * Cleared on every state change and set once the player has moved the furball by key or drag;
	 * it also blocks further taps and drags in the current step.
	 */
	private boolean				hasMovedFurball;

	/** X position where the current touch started. */
	private int					tapX;

	/**
	 * Parameterized constructor
	 * 
	 * @param _canvas
	 */
	public GameTutorial(GameCanvasSH _canvas) {
		super(_canvas);		
		gameType = 3;
		// On screens under 300 pixels tall, the third instruction is replaced with different text.
		if (Global.screenHeight < 300) {
			tutorialHelp[2] = TXT[173];
		}
	}

	@Override
	public void init() {
		super.init();
		// Only a fresh tutorial opens the intro popup, so a resumed tutorial keeps its current
		// state.
		if (!Global.isGameInProgress) {
			startGame();
		}
		SoftKeys.setDrawFlag(true);
	}

	private void startGame() {
		puzzleFailed = false;
		// Sets only newState, so the popup is built by changeState() on the next update().
		newState = 15;
	}

	@Override
	// processKey() routine, handles CLR key
	public void processKey(int theKey) {
		// While the intro popup is showing, keys use the base Game handling.
		if (state == 15) {
			super.processKey(theKey);
			return;
		}
		// Key 8 ends the tutorial from any step by clearing the in-progress flag and switching to
		// mode 1.
		if (theKey == 8) {
			Global.isGameInProgress = false;
			Global.newMode = 1;
		}
		if (tutorialBubble != null) {
			tutorialBubble.processKey(theKey);
		}
		// Keys 12, 6 and 5 act as continue keys. For example, in step 2 (value 1), pressing 5 sets
		// newState to 2.
		if (state < STATE_TUTORIAL_STEP10) {
			if (state == STATE_TUTORIAL_STEP3) {
				if ((theKey == 12)
						|| (theKey == 6)
						|| (theKey == 5)) {
					newState = STATE_TUTORIAL_STEP4;
				}
			} else if (state == STATE_TUTORIAL_STEP7) {
				if (!Global.isTouchScreen) {
					if ((theKey == 12)
							|| (theKey == 6)
							|| (theKey == 5)) {
						// Forwards key 5 to the board before advancing, so the board sees the same
						// press.
						board.processKey(5);
						newState = STATE_TUTORIAL_STEP8;
					}
				}
			} else if (state == STATE_TUTORIAL_STEP8) {
				if (!Global.isTouchScreen) {
					if (theKey == 1) {
						board.processKey(1);
						hasMovedFurball = true;
					}
				}
			} else if (state == STATE_TUTORIAL_STEP9) {
				if (!Global.isTouchScreen) {
					// Key 5 counts here only while no furball is selected; once one is selected,
					// key 2 is what moves it.
					if ((theKey == 12)
							|| (theKey == 6)
							|| ((theKey == 5)
									&& (!board.isFurballSelected))) {
						/* We don't need to go to the next instruction, just wait
						 * for the furball to go back to idle. */
						board.processKey(5);
						SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
					} else if ((theKey == 2) && ((board.isFurballSelected))) {
						board.processKey(2);
						hasMovedFurball = true;
					}
				}
			} else if ((theKey == 12)
					|| (theKey == 6)
					|| (theKey == 5)) {
				newState = (byte) ((state) + 1);
			}
		} else if (state == STATE_TUTORIAL_STEP10) {
			if ((theKey == 12) || (theKey == 6)
					|| (theKey == 5)) {
				Global.isGameInProgress = false;
				Global.newMode = 1;
			}
		}

	}

	// Routine to change game states.
	private void changeState() {
		// Per-step flags are reset and the default soft keys are set first, so each case overrides
		// only what differs.
		stopHints();
		hasMovedFurball = false;
		canLeaveCurrentStep = false;
		SoftKeys.setNewSoftkeyMode(Global.skContinueBack);
		switch (newState) {
		case STATE_TUTORIAL_HELP:			
			initTutorialText();
			SoftKeys.setNewSoftkeyMode(Global.skContinueBack);
			break;

		case STATE_TUTORIAL_STEP1:
			
			initTutorialText();
			SoftKeys.setNewSoftkeyMode(Global.skContinueBack);
			break;

		case STATE_TUTORIAL_STEP3:
			board.tutorialStep3();
			// Starting below zero makes the first idle frame replay the step-3 demonstration at
			// once.
			tutorialDelay = -1;
			initTutorialText();
			break;

		case STATE_TUTORIAL_STEP4:
			board.tutorialStep4();
			initTutorialText();
			break;

		case STATE_TUTORIAL_STEP5:
			board.tutorialStep5();
			initTutorialText();
			break;

		case STATE_TUTORIAL_STEP6:
			board.tutorialStep6();
			initTutorialText();
			break;

		case STATE_TUTORIAL_STEP7:
			board.tutorialStep8();
			if (Global.isTouchScreen) {
				SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
			} else {
				SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
			}
			initTutorialText();
			break;

		case STATE_TUTORIAL_STEP8:
			board.tutorialStep8();
			initTutorialText();
			SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
			break;

		case STATE_TUTORIAL_STEP9:
			board.tutorialStep9();
			initTutorialText();
			if (Global.isTouchScreen) {
				SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
			} else {
				SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
			}
			break;
		case STATE_TUTORIAL_STEP10:						
			board.tutorialStep10();
			initTutorialText();
			break;


		case 15:
			initPopup(TXT[161], TXT[162]);
			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;		
		// Clears the stuck message flag and starts puzzle 0; update() then waits for the board to
		// finish populating.
		case 25:
			hasShownStuckMessage = false;
			board.startPuzzle(0);
			break;
		default:
			initTutorialText();
		}
		// state is assigned last because the case bodies, through initTutorialText(), still read
		// newState.
		state = newState;
	}

	@Override
	public void update() {		
		super.update();
		// Pending transitions are applied before the board updates, so the new step's setup runs
		// this frame.
		if (state != newState) {
			changeState();
		}
		if (tutorialBubble != null) {
			tutorialBubble.update();
		}
		if (state == 25) {
			board.update();
			if (!board.isPopulatingBoard) {
				newState = STATE_TUTORIAL_STEP1;
			}
		} else if (state <= STATE_TUTORIAL_STEP10) {
			board.update();
			if (state == STATE_TUTORIAL_STEP3) {
				if (!board.isFurballMoving) {
					if (canLeaveCurrentStep) {
						newState = STATE_TUTORIAL_STEP4;
						return;
					}
					tutorialDelay--;
					if (tutorialDelay < 0) {
						board.tutorialStep3();
					} else {
						board.retrieveGameBoardState();
					}
				} else {
					// While the furball moves, the delay is reloaded. At 30 fps it becomes 60, so
					// 61 idle frames of restored board state pass before the demonstration is
					// replayed.
					tutorialDelay = Global.fps * 2;
				}
			} else if ((state == STATE_TUTORIAL_STEP7) && (Global.isTouchScreen) && (hasMovedFurball)) {
				if (!board.isFurballMoving){
					if(hasMovedFurball)
						newState = STATE_TUTORIAL_STEP9;
				}
			} else if (state == STATE_TUTORIAL_STEP8) {
				if (!board.isFurballMoving){
					if(hasMovedFurball)
						newState = STATE_TUTORIAL_STEP9;
				}
			} else if (state == STATE_TUTORIAL_STEP9) {
				if(!board.isFurballMoving){
					if(hasMovedFurball)
						newState = STATE_TUTORIAL_STEP10;
				}
			}
		}
		if (shouldLaunchPauseMenu) {
			/**
			 * Leave the tutorial instead of showing the pause menu.
			 */
			shouldLaunchPauseMenu = false;
			Global.newMode = 1;
		}
	}


	@Override
	public void paint(Canvas g) {
		MenuManager.drawGameBackground(g);
		Game.shudPaintRSK = false;
		// The right soft key is painted only during the tutorial intro and never over the popup.
		if( MenuManager.isTutorialIntro && state != 15 ){
			Game.shudPaintRSK = true;
		}
		if (state == 15) {
			drawPopup(g);
		} else if (state == 25) {
			board.paint(g);
		} else if (state <= STATE_TUTORIAL_STEP10) {
			board.paint(g);
			drawTutorialBubble(g);

		}
		drawScoreBoard(g);
	}
	/**
	 * Routine to draw the score board.
	 * @param g
	 */	
	private void drawScoreBoard(Canvas g) {
		LntView.drawImage(g, Global.imgHeader,0, 0, 20);
		int y = Global.headerHeight/2;		
		// The header title is centred horizontally at half the header height.
		Global.fntMenu.drawString(g, Global.canvasCenterH, y ,TXT[8], 3);	
	}

	@Override
	protected void loadResources() {
	}

	@Override
	protected void unloadResources() {

	}

	// Routine to compose the appropriate tutorial text.
	protected void initTutorialText() {
		SHFont font = Global.FONT_DEFAULT_BLACK;
		int hBuffer = 5;
		int vBuffer = 1;
		if (Global.screenWidth < 208) {
			hBuffer = 1;
			vBuffer = 1;
		}

		// The bubble is 90% of the canvas width. With a 240-pixel canvas it is 216 wide and the
		// text wraps at 206.
		int width = Global.canvasWidth - (Global.canvasWidth * 10 / 100);
		
		String tmpString = tutorialHelp[newState];
		if( Global.isTouchScreen ){
			if (newState == STATE_TUTORIAL_STEP7) {
				tmpString = TXT[174];
			} else if (newState == STATE_TUTORIAL_STEP9) {
				tmpString = TXT[175];
			}
		}
		
		
		String[] tmpHelp = font.wrapStringToArray(tmpString, width
				- (hBuffer * 2));
		// One line is added for padding. Three wrapped lines give four font heights, and the
		// bubble sits one line above the bottom edge.
		int numLines = tmpHelp.length + 1;
		int height = font.height * numLines;
		int x = (Global.canvasWidth - width)/2;
		int y = Global.canvasHeight - height - font.height;
		// Canvases under 208 pixels fix the bubble at three lines, and under 190 it touches the
		// bottom edge.
		if (Global.canvasHeight < 208) {
			height = font.height * 3;
			if (Global.canvasHeight < 190) {
				y = Global.canvasHeight - height;
			} else {
				y = Global.canvasHeight - height - font.height;
			}
		}
		if (tutorialBubble == null) {
			tutorialBubble = new PageScroller(x, y, width, height, hBuffer,
					vBuffer, font);
		} else {
			tutorialBubble.setup(x, y, width, height, hBuffer, vBuffer, font);
		}
		// Geometry is set before the text so the text is laid out in the new box.
		tutorialBubble.setup(tmpString);
	}

	/**
	 * Draw the tutorial bubble.
	 * 
	 * @param g
	 */
	private void drawTutorialBubble(Canvas g) {
		int x = tutorialBubble.pageX;
		int y = tutorialBubble.pageY;
		int w = tutorialBubble.pageWidth;
		int h = tutorialBubble.pageHeight;		
		Utils.drawFancyBox(g, x, y, w, h);

		tutorialBubble.paint(g);
	}
	private boolean isCorrectFurball = false;
	@Override	
	public void pointerPressed(int xx,int yy) {
		if (!hasMovedFurball) {			
			if( state == STATE_TUTORIAL_STEP7 || state == STATE_TUTORIAL_STEP9 ){
				if( board.pointerData == null ){
					return;
				}	
				// A negative result means the tap hit no board cell, so the previous tap state is
				// kept.
				int option = Utils.getPointerItem(board.pointerData,xx,yy);
				if( option >= 0 ){
					tapX = xx;
					// The board is 7 cells wide.
					int row = option / 7;
					int col = option % 7;
					// Only a tap on the cursor's cell arms dragging, which is recorded in
					// isCorrectFurball.
					if( row == board.cursorRow && col == board.cursorCol ){
						isCorrectFurball = true;
					}else{
						isCorrectFurball = false;
					}
				}
			}else{		
				// Outside the drag steps, a tap acts as key 5 and advances the text steps.
				processKey(5);
			}
		}
		
	}

	@Override
	public void pointerDragged(int xx, int yy) {		
		if (!hasMovedFurball && isCorrectFurball ) {
			// The drag must exceed 34 pixels, leftward in step 7 and rightward in step 9. A tap at
			// x=100 dragged to x=65 gives 35, which moves the furball.
			int slideDist = 34;
			if(state == STATE_TUTORIAL_STEP7){
				if ((tapX - xx) > slideDist) {
					board.processKey(5);
					board.processKey(1);
					hasMovedFurball = true;
				}
			}else if (state == STATE_TUTORIAL_STEP9) {
				if ((xx - tapX) > slideDist) {
					board.processKey(5);
					board.processKey(2);
					hasMovedFurball = true;
				}
			}
		}		
	}

	@Override
	public void pointerReleased(int xx, int yy) {				
		// Releases are forwarded to the board only in the two drag steps.
		if(state == STATE_TUTORIAL_STEP7 || state == STATE_TUTORIAL_STEP9){
			board.pointerReleased(xx, yy);
		}		
	}

	private void addPointerData() {
		
	}
}
