/*
 * Runs the free-play mode as a state machine. update applies any pending newState through
 * changeState, which sets up each state once, then steps the board; paint draws the popup or
 * animation for the current state; key and touch input set newState or answer a yes/no popup. A
 * level is won by solving numberOfPuzzlesToUnlockNextLevel puzzles, one counted down per clean
 * solve, and at zero the next level is unlocked in MenuManager.freePlayCarousel. A puzzle finished
 * after a hint or time-out is not counted, and taking a hint or skipping adds one back, capped by
 * numberOfPuzzlesList. Whenever Global.shouldSave is set, progress is written to
 * Global.savedata[1], and startGame resumes from that slot when it holds data.
 */
package com.evsatix.fling.arise;

import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameFreePlay extends Game {
	String help[] = { TXT[176], TXT[177], TXT[178] };
	/**
	 * Indexed by Global.difficultySelected: difficulty 1 starts each game with 90 on the clock.
	 */
	private int TIME_LIMIT[] = { 120, 90, 70 };
	private int GAME_LEVEL [] = {0,2,5};
	/**
	 * Per-level cap on the puzzle count, indexed by Global.gameLevel 0 to 24; each entry equals
	 * getPuzzlesToSolveOnLevel for that level, so a hint or skip can raise the count back to where
	 * the level started but never above.
	 */
	public static int[] numberOfPuzzlesList = {2,3,4,4,5,5,5,6,6,6,6,7,7,7,7,8,8,8,8,8,8,8,8,8,8};
	/**
	 * Static and counts down as puzzles are solved; it is saved as the byte at offset 10 of the
	 * save data.
	 */
	public static int numberOfPuzzlesToUnlockNextLevel;
	
	private int numberOfHints;
	private long scoreCountdown;
	private int scoreDelay;
	/**
	 * Static, so the skip-popup flag is shared by every instance and outlives any one game object.
	 */
	public static boolean isSkipActive = false;
	String modeText = TXT[81];
	private String tipList[];
	
	public GameFreePlay(GameCanvasSH _canvas) {
		super(_canvas);
		// Holds 26 entries, indices 0 to 25; state 47 reads index gameLevel + 2, which stays in
		// range because that branch runs only while gameLevel is at most 23.
		tipList  = new String[]{
				TXT[133],
				TXT[134],
				TXT[135],
				TXT[136],
				TXT[137],
				TXT[138],
				TXT[139],
				TXT[140],
				TXT[140], // repeated
				TXT[141],
				TXT[142],
				TXT[143],
				TXT[144],
				TXT[145],
				TXT[146],
				TXT[147],
				TXT[148],
				TXT[149],
				TXT[150],
				TXT[151],
				TXT[152],
				TXT[153],
				TXT[154],
				TXT[155],
				TXT[156],
				TXT[157]
		};		
		
		tempGameLevel = 0;
		tempnumberOfPuzzlesToUnlockNextLevel = 0;
		
		gameType = 1;
	}

	@Override
	protected void loadResources() {

	}

	@Override
	protected void unloadResources() {

	}

	@Override
	public void init() {
		super.init();
	
		// With a game already in progress (set when the pause menu is launched), the current state
		// is kept and nothing is restarted.
		if (Global.isGameInProgress == false)
		{
			startGame();
		}
		SoftKeys.setDrawFlag(true);
	}

	
	
	private void startGame() {
		// An empty slot 1 means a new game; state 55 and reaching past the last level both clear
		// it.
		if(Global.savedata[1] == null)
		{
			startNewGame();
		}
		else
		{
			loadGame(Global.savedata[1]);
		}
	}
	
	private void startNewGame() {
		numberOfHints = 0;
		int difficultyLevel = Global.difficultySelected;
		timeLeft = TIME_LIMIT[difficultyLevel];
		// Level 5, for example, gives 2 + 1 + 1 + 1 = 5 puzzles to solve.
		numberOfPuzzlesToUnlockNextLevel = getPuzzlesToSolveOnLevel (Global.gameLevel);
		Global.score = 0;
		puzzleFailed = false;
		// With tips on, the help pages come first and changeState sends them on to the mode popup,
		// state 15.
		if(Global.showTips == false)
		{
			newState = 15;
		}
		else
		{
			newState = 10;
		}
	}
	
	private int getPuzzlesToSolveOnLevel (int level)
	{
		int numToSolve = 2;
		
		// Each threshold passed adds one, so levels 0, 1, 2, 4, 7, 11 and 15 start the ranges
		// needing 2 to 8 puzzles.
		if (level >= 1) numToSolve++; // 3
		if (level >= 2) numToSolve++; // 4
		if (level >= 4) numToSolve++; // 5
		if (level >= 7) numToSolve++; // 6
		if (level >= 11) numToSolve++; // 7
		if (level >= 15) numToSolve++; // 8
		
		return numToSolve;
	}

	@Override
	public void processKey(int theKey) {
		// While a fling is in progress only the board gets keys, so neither popups nor state
		// changes can interrupt it.
		if (board.isFurballMoving) {
			board.processKey(theKey);
		} else {
			// a yes/no popup is showing, so the softkeys answer it
				
			if(showQuestionPopup == true)
			{
				if(isSkipActive == false)
				{
					if (theKey == 53)
					{
						if(hintShudWork == true) {
							hintShudWork = false;
						}
						
						// With one or no furballs left, this key does nothing here, and the popup
						// stays open.
						if (board.numberOfFurballsRemaining <=1) {
				        	Utils.trace("avoiding bugX: number of furballs remaining = " + board.numberOfFurballsRemaining);
				        	return;
				        }
						
						if (numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel]) {
							numberOfPuzzlesToUnlockNextLevel++;
						}
						
						puzzleFailed = true;
						showQuestionPopup = false;
						// Hands the board key 29, the same key that opened this popup in state 30;
						// puzzleFailed set above keeps this puzzle from counting when it is
						// solved.
						board.processKey (29);
						return;
					}
					else if (theKey == 54)
					{
						if(hintShudWork == true)
							hintShudWork = false;
						showQuestionPopup = false;
					}
						// Every key ends here while the hint popup is up, so neither the state
						// checks nor super.processKey see it.
						return;
				}
				else
				{
					// No return in this branch, so after the popup closes the key goes on to the
					// state checks and, with showQuestionPopup now false, to super.processKey.
					if(theKey == 53)
					{
						if(numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel])
						{
							numberOfPuzzlesToUnlockNextLevel++;
						}						
						showQuestionPopup = false;
						isSkipActive = false;
						// Goes straight to a new puzzle, bypassing states 35 and 45, so the
						// skipped puzzle does not reduce the count.
						newState = 25;
					}
					else if (theKey == 54)
					{
						showQuestionPopup = false;
						isSkipActive = false;
						shudPaintRSK = false;
					}
					
				}
			}
			
			String body = "";
			
			if (state == 30) {
				if (theKey == 29 &&
					showQuestionPopup == false) {
					
					if (board.numberOfFurballsRemaining <=1) {
			        	Utils.trace("avoiding bug1: number of furballs remaining = " + board.numberOfFurballsRemaining);
			        	return;
			        }
					
					// The hint offer appears only when the button is enabled, this puzzle is not
					// already failed and hints are not yet working.
					if (board.hints.isHintButtonEnabled == true && puzzleFailed == false 
							&& board.hints.shouldHintsWork() == false) {
						showQuestionPopup = true;
						hintShudWork = true;
	                    body += TXT[107] + "\n\n";
	                    body += TXT[108];
				        initPopup (TXT[126], body);
				        initHintInfo (null);
				        resetHintTimer (TIPS_DELAY_OFF);
				        SoftKeys.setNewSoftkeyMode (Global.skYesNo);  
				    }
					
				} else if (theKey == 26 &&
					showQuestionPopup == false &&
						Game.levelSelMsg == false) {
					isSkipActive = true;
					showQuestionPopup = true;
	                body += TXT[105] + "\n\n";
	                // The extra line is shown only when skipping will actually raise the count,
	                // that is below the cap.
	                if (numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel]) {
	                	body += TXT[106] + "\n";
	                }	                
	                // Language index 2 uses this fixed title in place of TXT[125].
	                if(Global.languageIndex == 2)
	                	initPopup ("Puzzle \u00fcbersp.", body);
	                else
	                	initPopup (TXT[125], body);
	                initHintInfo (null);
	                resetHintTimer (TIPS_DELAY_OFF);
	                SoftKeys.setNewSoftkeyMode (Global.skYesNo);
	                
				} 
				
				
			}

			// In the time-out popup, key 53 or 5 returns to play with the puzzle marked failed,
			// and key 54 goes to the final stats.
			if (state == 53) {
				// timed out
				if (theKey == 53 || theKey == 5) {
					newState = 30;
				} else if (theKey == 54) {
					newState = 55;
				}
			} else if (state == 55) {
				// final stats
				if (theKey == 53 || theKey == 5) {
					// Plays again: score and count are reset, and going to 25 bypasses help and
					// the mode popup.
					startNewGame();
					newState = 25;
				} else if (theKey == 54) {
					// newState stays equal to state, so changeState does not run and the popup is
					// not rebuilt before the mode switch.
					newState = 55;
					Global.isGameInProgress = false;
					Global.newMode = 1;
				}
			} else if(state == 47 && (theKey == 12 || theKey == 6 || theKey == 5)) {
				// leave the new level stats and go to the next level
				Global.gameLevel++;
				
				// Past the last level (index 24) the save is cleared, the level is held at 24 and
				// state 55 shows the final score.
				if(Global.gameLevel >= 25)
				{
					Global.savedata[1] = null;
					
					Global.gameLevel = 24;
					newState = 55;
					Global.isGameInProgress = false;
					Global.newMode = 1;
				}
				else
				{
					numberOfPuzzlesToUnlockNextLevel = getPuzzlesToSolveOnLevel (Global.gameLevel);
					newState = 25;
				}
			}
			
			// While a popup is open, keys are kept from the base class.
			if (showQuestionPopup == false) {
				super.processKey(theKey);
			}
		}
	}
	
	private void changeState() {
		// Hints stop on every transition; state is assigned only after the new state's setup, so
		// update calls this once per change.
		stopHints();
		
		switch (newState) {
			case 10:
							
				initHelp (help);
				
				// finishState names the state that follows once the delay set here runs out.
				switchDelayOn (Global.fps * 3);
				finishState = 15;
				SoftKeys.setNewSoftkeyMode (Global.skContinueBlank);
				break;

			case 15:
				initPopup (TXT[53], modeText);
				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
				break;

			case 25:
				hasShownStuckMessage = false;
				board.startPuzzle (numberOfHints);
				break;
				
			case 30:
				
				// update checks shouldSave after calling changeState, so entering play saves
				// within the same frame.
				Global.shouldSave = true;
				// The value picked here chooses the image that paint rolls up in state 35.
				wellDonePos = Utils.randomInt(wellDoneList.length);
				
				board.shouldDrawCursor = true;

				initHintInfo (null);
				resetHintTimer (TIPS_DELAY_OFF);
				Global.useSavedData = false;
				SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
				break;

			case 35:
				board.shouldDrawCursor = false;
				switchDelayOn (Global.fps * 2);
				finishState = 45;
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				break;

			case 40:
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				break;

			case 45:
				// Only clean solves reach here. On level 0 the count goes 2 to 1 (next puzzle
				// after Global.fps / 2) and then 1 to 0 (level stats after 2).
				numberOfPuzzlesToUnlockNextLevel--;
				if (numberOfPuzzlesToUnlockNextLevel > 0) {
					switchDelayOn (Global.fps / 2);
					finishState = 25;
				} else {
					switchDelayOn (2);
					finishState = 47;
				}
				break;
				
			case 47:
			{
				// gameLevel + 2 > 25 holds only on the last level, index 24; otherwise the next
				// level is new when its carousel entry is still 0.
				String body = "";
				
				// check and see if the player has won the game
				if (Global.gameLevel + 2 > 25) {
					body += TXT[159];
		        	
		            initPopup (TXT[130], body);
					
				}
				else if (Global.gameLevel + 2 <= 25 && MenuManager.freePlayCarousel[Global.gameLevel+1] == 0) {
					// %1 becomes the next level's 1-based number: finishing gameLevel 0 shows 2.
					body += Utils.replaceToken(TXT[114], "%1", Global.gameLevel + 2 + "") + "\n\n";
					body += TXT[132].toUpperCase () + "\n";
					body += "" + tipList[(Global.gameLevel + 1) + 1] + "\n";
					if(Global.languageIndex == 1)
						initPopup("Niveau d\u00e9verr", body);
					else if(Global.languageIndex == 4)
						initPopup("Nivel desb.", body);
					else
					initPopup (TXT[128], body);
				} else {
					// Here the next level was already open, so %1 is the 1-based number of the
					// level just finished.
					body += Utils.replaceToken(TXT[115], "%1",  Global.gameLevel + 1 + "") + "\n\n";
					body += TXT[132].toUpperCase () + "\n";
					body += "" +tipList[(Global.gameLevel + 1) + 1] + "\n";
		            initPopup (TXT[129], body);
				}
				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
				// Marks the next level and every level below it as open; the carousel has entries
				// 0 to 24, hence the bound.
				if(Global.gameLevel + 1 < 25)
				{
					MenuManager.freePlayCarousel[Global.gameLevel + 1] = 1;
					for(int i = 0; i <= Global.gameLevel + 1; i++)
					{
						MenuManager.freePlayCarousel[i] = 1;
					}
				}
				break;
			}

			case 53:
			{
				isTimerOn = false;
				// This puzzle will not count even if the player continues and solves it.
				puzzleFailed = true;
				Global.shouldSave = true;
				showQuestionPopup = false;
				String body = "";
				body += TXT[103]+ "\n\n";
	            body += TXT[104];

				initPopup (TXT[40], body); 
				SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				break;
			}
	
			case 55:
			{
				String body = "";
				body += TXT[111]+ "\n\n";
				body += TXT[112];

				// %1 in either text takes the final score.
				body = Utils.replaceToken(body, "%1", Global.score + "");
				initPopup (TXT[42], body);
				// Clearing slot 1 makes the next startGame begin a new game.
				Global.savedata[1] = null;
	            SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				break;
			}

			default:
				break;
		}
		state = newState;
	}
	
	@Override
	public void update() 
	{
		super.update();
		
		// Reasserts the yes/no softkeys each frame while a question popup is shown, in case
		// anything else changed them.
		if(showQuestionPopup == true)
		{
			if(SoftKeys.currentSoftkeys != Global.skYesNo)
			{
				SoftKeys.setNewSoftkeyMode (Global.skYesNo);
			}
		}

		if (state != newState) {
			changeState();
		}

		// ####################### main run loop ########################
		switch (state) {
			case 10:
				updateHelp();
				break;				

			case 25:
				board.update();
				// The puzzle becomes playable only when the board has finished filling.
				if (board.isPopulatingBoard == false) {
					newState = 30;
				}
				break;
				
			case 30:
				board.update();
				// A puzzle is solved when one furball remains and nothing is still moving.
				if (board.numberOfFurballsRemaining == 1 && board.isFurballMoving == false) {
					Global.soundToPlay = 2;
					stopTimer();
					stopHints();
					
					// the score counts down in steps of 2, so round
					// the time left up to an even number
					if (timeLeft % 2 != 0) {
						scoreCountdown = timeLeft + 1;
					} else {
						scoreCountdown = timeLeft;	
					}
					
					// A failed puzzle just clears the flag and starts another without the state 45
					// count-down, so it does not count toward the level.
					if(puzzleFailed == false)
					{
						if(gameType != 0)
						{
							rollAnimation = 0;
							rollAnimationCount = 0;
							newState = 35;
						}
						else
						newState = 40;
					} else {
						puzzleFailed = false;
						newState = 25;
					}
				}

				break;

			case 40:
				// Adds 2 a frame: a countdown of 8 adds 8 to puzzleScore and Global.score over
				// four frames, then moves to 45.
				if (scoreCountdown > 0) {
					scoreCountdown -= 2;
					puzzleScore+=2;
					Global.score+=2;
				} else {
					newState = 45;
				}
				break;

			default:
				break;
		}

		// ####################### master run loop ######################

		/**
		 * we can be in any state, the game may be timing down
		 * if it hits zero, the player has timed out
		 */
		if (isTimerOn && board.isFurballMoving == false) {
			// check the timer
			if (timeLeft <= 0) {
				// Checked only while no furball moves, so a fling finishes before a time-out; the
				// value is clamped at zero and state 53 takes over.
				timeLeft = 0;
				stopTimer();
				newState = 53;
				Global.soundToPlay = 1;
			}
		}

		/**
		 * check to see if we should save
		 */
		if (Global.shouldSave == true) {
			// The slot is filled before saveLastPlayedGame runs; a failed save stores null, so the
			// next start is a new game.
			Global.savedata[1] = saveGame();
			canvas.saveLastPlayedGame();
			Global.shouldSave = false;
		}
		
		if (shouldLaunchPauseMenu == true) {
			// launch the settings menu from options/pause
			shouldLaunchPauseMenu = false;
	    
			// Marking the game in progress makes init skip startGame when play resumes.
			Global.isGameInProgress = true;
			Global.newMode = 1;
		}
	}
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		
		// The header and counters are drawn every frame, under any state's popup.
		drawScoreBoard(g);
		
		// ####################### main paint loop ######################
		switch (state)
		{		

			case 15:
				drawPopup (g);
				break;

			case 30:
				if(showQuestionPopup == true && Game.levelSelMsg == false )
        		{
        			drawPopup(g);
					if (hintShudWork == true) {
						// draw the YES/NO softkeys
						LntView.drawImage (g,Global.imgBtnNotch, 360, 520, 3);
						LntView.drawImage (g,Global.imgBtnNotch, 130, 520, 3);
						Global.FONT_DEFAULT_WHITE.drawString (g, TXT[19], 130, 520, 3);
						Global.FONT_DEFAULT_WHITE.drawString (g, TXT[20], 360, 520, 3);
					}
					else if(isSkipActive == true)
					{
						LntView.drawImage (g,Global.imgBtnNotch, 360, 520, 3);
						LntView.drawImage (g,Global.imgBtnNotch, 130, 520, 3);
						Global.FONT_DEFAULT_WHITE.drawString (g, TXT[19], 130, 520, 3);
						Global.FONT_DEFAULT_WHITE.drawString (g, TXT[20], 360, 520, 3);
					}
        		}
				// firstTime is cleared when the carousel is opened by touch, so initCarousel runs
				// once per opening.
				if (paintCarousal)
				{
					if (!firstTime)
					{
						initCarousel ();
						firstTime = true;
					}
					
					paintCarousel (g);
				}
				break;

			case 53:
			case 55:
			case 47:
				drawPopup (g);
				break;
				
			case 35:
				
				// odd movements are empty cycles
				int moveAnimationX = 30;
				// The image moves up by one welldoneHeight every second frame, while the clip
				// below keeps only one image height visible at the canvas center.
				if(rollAnimationCount %2 == 0)
				{
					getcanvasCenterV = Global.canvasCenterV - rollAnimation * welldoneHeight;
					rollAnimation++;
				}
				rollAnimationCount++;
				
				int wellDoneFileName;
				// wellDonePos 1 and 4 show goodwork, 2, 3 and 5 show awesome, any other value
				// welldone.
				switch(wellDonePos){
				case 1:
					wellDoneFileName = R.drawable.goodwork;
					break;
					
				case 4:
					wellDoneFileName = R.drawable.goodwork;
					break;
					
				case 2:
					wellDoneFileName = R.drawable.awesome;
					break;
				
				case 3:
					wellDoneFileName = R.drawable.awesome;
					break;
					
				
				case 5:
					wellDoneFileName = R.drawable.awesome;
					break;
				default:
					wellDoneFileName = R.drawable.welldone;
				break;
				}
			
				imgWelldone = Utils.loadImage(wellDoneFileName);
				
				LntView.setClip(g, welldoneX - 60, Global.canvasCenterV, welldoneWidth + moveAnimationX, welldoneHeight);
				LntView.drawImage(g,imgWelldone, 60,getcanvasCenterV,20);
			break; 
		} // end switch
	}
	
	private void drawScoreBoard(Canvas g) {
		if(Global.imgSkipLevel == null)
			Global.imgSkipLevel = Utils.loadImage(R.drawable.skiplevel);
		
		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);
		
		int halfcanvasWidth = Global.canvasCenterH;
		
		// With canvasCenterH 240, modeWidth is 100 and skipButtonPos is 480 - 100 + 30 = 410.
		int modeWidth = halfcanvasWidth/2 - 20;
		int skipButtonPos = Global.canvasWidth - modeWidth +30;
		
		int scorePadding = -2;
		
		// Taller screens move the text down by a share of the header; screens 360 wide and over
		// 600 tall use headerHeight/4 instead.
		if(Global.screenHeight >300)
		{
			scorePadding = Global.headerHeight/20 + 10;
		}		
		
		if(Global.screenWidth == 360 && Global.screenHeight > 600)
		{
			String gameSize = "360x640";
			
			if(gameSize.equals("360x640"))
			{
				scorePadding = Global.headerHeight/4;
			}
		}
		int scoreBoardHeight;

		int spaceBoxHeight;
		int spaceBoxWidth;
		Global.FONT_DEFAULT_BLACK.drawString (g,TXT[38], modeWidth, scorePadding, 17);
		Global.FONT_DEFAULT_BLACK.drawString (g,TXT[32], halfcanvasWidth + 5, scorePadding, 17);
		Global.FONT_DEFAULT_BLACK.drawString (g, TEXT_SKIP[Global.languageIndex], skipButtonPos - 10, scorePadding, 17);
			
		scoreBoardHeight = Global.FONT_DEFAULT_BLACK.height;
		
		spaceBoxHeight = scoreBoardHeight;
		spaceBoxWidth = levelBorderWidth;
		
		int scoreY = scorePadding + scoreBoardHeight;
		
		LntView.setColor(0x561400);
		
		LntView.drawImage(g, Global.scoreBox, 44, 50, 20);
		// Pads one-digit counts with a zero, so 5 is drawn as "05".
		String tempString = "" + numberOfPuzzlesToUnlockNextLevel;
		
		if(tempString.length() == 1)
			tempString = "0"+ numberOfPuzzlesToUnlockNextLevel;
	
		Global.FONT_DEFAULT_WHITE.drawString (g,tempString , modeWidth, scoreY + 15, 17);	
		
		
		
		// A local string, separate from the int field of the same name; level index 4 is shown as
		// "05".
		String tempGameLevel = "" + (Global.gameLevel + 1);
		
		if(tempGameLevel.length() == 1)
			tempGameLevel = "0"+ (Global.gameLevel + 1);
	
		int xOffSet =10;
		if(tempGameLevel.length() == 1)
		{
			LntView.fillRoundRect(g, halfcanvasWidth - 5 + xOffSet, scoreY + 3, spaceBoxWidth/2, spaceBoxHeight, 10, 10);
		}
		else
		{
			for(int i = 1; i <= tempGameLevel.length(); i++)
			{
				// One box per digit, spaced by the width of "9", with 8 more pixels before the
				// second.
				int x = Global.FONT_DEFAULT_WHITE.getWidth("9") * i + halfcanvasWidth + xOffSet - 38;
				if(i > 1 )
					x += 8;
				LntView.drawImage(g, Global.levelBox, x , scoreY + 13, 20);	
			}
		}
		
		
		Global.FONT_DEFAULT_WHITE.drawString (g,tempGameLevel, halfcanvasWidth + xOffSet - 5,  scoreY + 15, 17);
		LntView.drawImage(g, Global.imgSkipLevel, skipButtonPos - 13, scoreY + 13, 17);
	}


	@Override
	protected void autoSave() {
	}

	protected byte[] saveGame() {
		canvas.lastPlayedMode = 1;
		canvas.lastPlayedLevel = Global.gameLevel;

		// save some menu stuff at the same time
		MenuManager.inst.saveMenuData();

		byte[] saveData = null;

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream (baos);

			// Layout: byte level, byte difficulty, int score, int puzzleScore, byte count, boolean
			// failed, then the base class data; loadGame reads the same order, so both must change
			// together.
			dos.writeByte (Global.gameLevel);
			dos.writeByte (Global.difficultySelected);
			dos.writeInt (Global.score);
			dos.writeInt (puzzleScore);
			dos.writeByte (numberOfPuzzlesToUnlockNextLevel);
			dos.writeBoolean (puzzleFailed);
			
			super.saveGame (dos);
			
			dos.flush();
			// The bytes are taken after flush so everything written by DataOutputStream is
			// included.
			saveData = baos.toByteArray();
			

			dos.close();
		} catch(Exception e) {
			Utils.trace ("****************************Error saving GameFreePlay.java");
		}

		return saveData;
	}

	protected void loadGame (byte[] data) {
		Global.useSavedData = false;
		if (data != null) {
			try {

				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream (bais);
				
				// Fields are read in saveGame's order; readByte sign-extends, which the small
				// level, difficulty and count values do not reach.
				Global.gameLevel = dis.readByte();
				Global.difficultySelected = dis.readByte();
				Global.score = dis.readInt();
				puzzleScore = dis.readInt();
				numberOfPuzzlesToUnlockNextLevel = dis.readByte();
				puzzleFailed = dis.readBoolean();
				
				super.loadGame (dis);
			

				dis.close();

				// Set only after a full read, so a partial load leaves it false.
				Global.useSavedData = true;
			} catch (Exception e) {
				Utils.trace ("****************************Error loading GameFreePlay.java");

				// A corrupt save falls back to a fresh game at the current settings.
				startNewGame();				
			}
		}
	}

	private void addPointerData() {
	}
	
	public int tempGameLevel;
	public int tempnumberOfPuzzlesToUnlockNextLevel;
	
	@Override
	public void pointerPressed(int x, int y) {
		
		if(hintShudWork == true) {
			// These hit boxes cover the yes and no buttons drawn at x 130 and 360, y 520. The hint
			// popup is checked before the skip popup.
			if(x >= 50 && x <= 200 && y >= 492 && y <= 565)
			{
				// The left box does what key 53 does in the hint popup, and the right box what key
				// 54 does; both return so the tap goes no further.
				if(hintShudWork == true) {
					hintShudWork = false;
				}
				
				if (board.numberOfFurballsRemaining <=1) {
		        	return;
		        }
				
				if (numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel]) {
					numberOfPuzzlesToUnlockNextLevel++;
				}
				
				puzzleFailed = true;
				showQuestionPopup = false;
				board.processKey (29);
				return;
			}
			else if (x >= 290 && x <= 454 && y >= 492 && y <= 565)
			{
				if(hintShudWork == true)
					hintShudWork = false;
				showQuestionPopup = false;
				return;
			}
				
		}	
		
		if(isSkipActive == true)
		{
			if (x >= 50 && x <= 200 && y >= 492 && y <= 565)
			{
				// As with key 53 in the skip popup, the count rises up to the cap and a new puzzle
				// starts.
				if(numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel])
				{
					numberOfPuzzlesToUnlockNextLevel++;
				}						
				showQuestionPopup = false;
				isSkipActive = false;
				newState = 25;
				return;
			}
			else if (x >= 290 && x <= 454 && y >= 492 && y <= 565)
			{
				showQuestionPopup = false;
				isSkipActive = false;
				return;
			}
		}
				
		// In help, the mode popup and level stats any tap acts as key 5, which in state 47
		// advances to the next level.
		if (state == 10) {
			processKey (5);
		} else if (state == 15) {
			processKey (5);
		} else if (state == 53 || state == 55) {
			// these popups take no touch input
		} else if (state == 47) {
			processKey (5);
		}
		else if (state == 30 && showQuestionPopup == false) {
		

			// The carousel opens only from this header box while no question popup is up.
			if(x >= 225 && x <= 270 && y >= 45 && y <= 80)
			{
				// Carousal Pop-Up
				paintCarousal = true;
				firstTime = false;
			} 
			
					
			else if (paintCarousal)
			{
			
				// The left box selects the highlighted carousel entry; a new game starts only if
				// that entry's grid value is above zero.
				if (x >= 50 && x <= 220 && y >= 480 && y <= 560)
				{
					processKeyCarousel(5);
					if (grid[option] > 0)
					{
						startNewGame();
					}
				}
				
				else if (x >= 280 && x <= 445 && y >= 480 && y <= 560)
				{
					// Closing the carousel hands the softkeys back to the board.
					paintCarousal = false;
					board.setSoftkeys();
				}
					

				else
				{
					try
					{
						// Carousel items 0 and 1 move the selection, while item 2 selects like the
						// left box; any exception is logged and the tap dropped.
						int touchOption =  getMenuPointerItem (x, y);
	
						if (touchOption == 0)
						{
							processKeyCarousel (1);
						}
						else if (touchOption == 1)
						{
							processKeyCarousel (2);
						}
						else if (touchOption == 2)
						{
							processKeyCarousel (5);
							if (grid[option] > 0)
							{
								startNewGame();
							}
						}
					}
					
					catch (Exception e)
					{
						Utils.trace("exception in ptr pressed paintCarousal " + e);
					}
				}
			}
			
			else
			{
				int touchOption = 0;
				
				if (pointerData != null) {
					touchOption = Utils.getPointerItem (pointerData, x, y);
					
					if (touchOption >= 0) {
						// Touch item 0 is sent as key 28, and item 1 as key 29, which opens the
						// hint offer, refused when one or no furballs remain.
						if (touchOption == 0) {
				        	processKey (28);
							return;
						} else if (touchOption == 1) {
				        	if (board.numberOfFurballsRemaining <=1) {
				        		Utils.trace("avoiding bug2: number of furballs remaining = " + board.numberOfFurballsRemaining);
				        		return;
				        	}
				        	processKey (29);
							return;
						}
					}
				}
				// This header box sends key 26, which opens the skip popup.
				if(x > 380 && x < 415 &&  y > 45 && y < 80)
				{
					processKey(26);
				}
			
				else
				{
					super.pointerPressed(x, y);
				}
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Drags and releases reach the base class only during play, so popups and animations
		// ignore them.
		if (state == 30) {
			super.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (state == 30) {
			super.pointerReleased (x, y);
		}
	}

}
