/*
 * Runs a timed puzzle-challenge mode: each level requires solving a set number of puzzles before a
 * per-difficulty time limit runs out, then unlocks the next level. Input handlers (processKey,
 * pointerPressed) only set newState, and update() applies it through changeState() at the start of
 * the next frame, before the per-state work. That work sets up popups, the board, the timer and
 * hints. Progress is serialised by saveGame()/loadGame() into one of three Global.savedata slots
 * (4, 5, 6), chosen by MenuManager.inst.menuModeDiffState 0, 1 or 2. Global.gameLevel,
 * Global.score and Global.shouldSave are shared with the menu and canvas code.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameChallenge extends Game 
{	
	/**
	 * Seconds added to every TIME_LIMIT entry by getStartTimeLimit(); for example difficulty 0,
	 * level 0 gives 90 + 60 = 150 seconds.
	 */
	public static final int TIME_OFFSET_AMOUNT = 60;

	// Level     | 0 1 2 3 4 5 6 7 8 9  10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 
	public static int[][] TIME_LIMIT = {
		{90,150,180,210,330,390, 480, 720, 840,1080,1260,1560,1860,2520,2940,3420,4020,4740,5520,6480,7560,8880,10380,12120,14220},
		{30, 50, 60, 80,110,140, 170, 240, 300, 360, 450, 540,600,840,960,1140, 1380,1560,1860,2160,2580,3000,3480,4080,4800},
		{20, 30, 40, 50, 70, 80, 100, 140, 170, 210, 240, 300,360,480,540,660,780,900,1020,1200,1440,1680,1980,2280,2700}};
	
	/**
	 * Same values as the start levels that startNewGame() assigns for menu difficulties 0, 1 and
	 * 2.
	 */
	private int[] GAME_LEVEL = {0, 2, 5};
	private int[] HINT_LIST = {1, 1, 2};
	/**
	 * Puzzles per level, indexed by Global.gameLevel; it holds the same counts that
	 * getPuzzlesForLevel() computes (3 for level 0, 7 from level 13 on).
	 */
	private int[] numberOfPuzzlesList = {3,4,4,4,5,5,5,6,6,6,6,6,6,7,7,7,7,7,7,7,7,7,7,7,7,7};
	/**
	 * Read with Global.gameLevel + 1 in the level intro popup, so level 0 shows entry 1 and level
	 * 24 shows the last entry, index 25.
	 */
	private String[] tipList = {TXT[133],TXT[134],TXT[135],TXT[136],TXT[137],TXT[138],TXT[139],TXT[140],
								TXT[140],TXT[141],TXT[142],TXT[143],TXT[144],TXT[145],TXT[146],TXT[147],
								TXT[148],TXT[149],TXT[150],TXT[151],TXT[152],TXT[153],TXT[154],TXT[155],
								TXT[156],TXT[157]};
	
	/**
	 * Passed to board.startPuzzle(); after each solved puzzle it is reset from
	 * board.hints.totalHints, so unused hints carry over within a level.
	 */
	private int numberOfHints;	
	/**
	 * Counts down by one per solved puzzle in state 45; at zero the level is complete. It is also
	 * shown on the scoreboard and saved as a single byte.
	 */
	private int numberOfPuzzlesToUnlockNextLevel;
	/**
	 * Seconds left when a puzzle is solved, rounded up to an even number so that state 40 can
	 * drain it two at a time down to exactly zero.
	 */
	private long scoreCountdown;
	private int scoreDelay;
	String modeText = TXT[82];
	/**
	 * Share of the time limit still left, in degrees (0..360); at 90 or below the scoreboard
	 * starts flashing the alternate timer image.
	 */
	private int scoreDegrees = 0;	
	int wellDoneImgwidth = 0;
	int wellDoneImgheight = 0;
	/**
	 * Time of the last alternate timer frame; drawScoreBoard() compares it against 0.3 seconds.
	 */
	long anim_count = System.currentTimeMillis();
	/**
	 * Set before a carousel-chosen restart so that startNewGame() stops the running timer first.
	 */
	private boolean resetTimer =false;
	/**
	 * Static; set only when the player advances past the last level, and read by the game-over
	 * popup text and by the touch handling in state 55.
	 */
	public static boolean isGameComplete;
	private boolean isSmallPhone;

	public GameChallenge(GameCanvasSH _canvas)
	{
		super(_canvas);
		
		gameType = 2;
		
		// Screens shorter than 300 pixels leave the mode text out of the level intro popup.
		isSmallPhone = ((Global.screenHeight < 300)?true:false);
		wellDoneImgwidth = imgWelldone.getWidth();
		wellDoneImgheight = imgWelldone.getHeight();
	}

	public void init()
	{
		super.init();

		// Skipped when returning with a game in progress, so resuming from the pause menu keeps
		// the current board and state.
		if (!Global.isGameInProgress)
		{			
			startGame();
		}		
		
		// redraw soft keys
		SoftKeys.setDrawFlag(true);
	}

	// starts a new game or loads the saved one for the selected difficulty
	private void startGame()
	{		
		// An empty save slot for the selected menu difficulty starts a fresh game; otherwise that
		// slot is loaded. A menuModeDiffState outside 0..2 matches no branch, and nothing is
		// started or loaded.
		if(((Global.savedata[4] == null && MenuManager.inst.menuModeDiffState == 0) ||
				(Global.savedata[5] == null && MenuManager.inst.menuModeDiffState ==1) || 
				(Global.savedata[6] == null && MenuManager.inst.menuModeDiffState ==2))) {
			startNewGame(false);
			System.out.println(" start new game");

		}else{
			if(MenuManager.inst.menuModeDiffState ==0)
				{
						loadGame(Global.savedata[4]);						
						System.out.println(" load easy");
				}
			else if (MenuManager.inst.menuModeDiffState ==1)
					{
							loadGame(Global.savedata[5]);			
							System.out.println(" load medium");
					}
			else if (MenuManager.inst.menuModeDiffState ==2)
						{
								loadGame(Global.savedata[6]);			
								System.out.println(" load hard");
						}
		}

	}
	
 	private void startNewGame(boolean rePlayLevel)
	{		
 		// The start level (0, 2 or 5) is reset only when neither menu flag asks to keep
 		// Global.gameLevel. Both flags are then cleared, so the next call resets the level again.
 		if(!MenuManager.inst.restartLevel && !MenuManager.inst.challengeLevelscreen){
 			
 		if(MenuManager.inst.menuModeDiffState == 0)
 		{
 			Global.gameLevel = 0;		
 		}
 		if(MenuManager.inst.menuModeDiffState == 1)
 		{
 			Global.gameLevel = 2;		
 		}
 		if(MenuManager.inst.menuModeDiffState == 2)
 		{
 			Global.gameLevel = 5;		
 		}
 		}
 		MenuManager.inst.challengeLevelscreen =false;
 		MenuManager.inst.restartLevel =false;
		// Everything below runs on every call, whether the level was kept or reset.
		numberOfHints = getHintsForLevel(Global.gameLevel);
		if(resetTimer)
		{
			stopTimer();
			resetTimer = false;
		}
		// Full budget for the level, offset included.
		timeLeft = getStartTimeLimit();				
		numberOfPuzzlesToUnlockNextLevel = numberOfPuzzlesList[Global.gameLevel];
		Global.score = 0;
		puzzleFailed = false;
		// Queues the level intro popup; callers that set newState afterwards (for example to 25)
		// skip that popup.
		newState = 15;
		isGameComplete = false;
	}
	
	/**
	 * Step function over the level; for example level 5 gives 5 puzzles and level 13 gives 7, the
	 * same as numberOfPuzzlesList.
	 */
	private int getPuzzlesForLevel(int level)
	{
		if (level < 1)
		{
			return 3;
		}
		else if (level < 4)
		{
			return 4;
		}
		else if (level < 7)
		{
			return 5;
		}
		else if (level < 13)
		{
			return 6;
		}
		
		return 7;	
	}
	
	private int getHintsForLevel(int level)
	{
		// Uses Global.difficultySelected rather than the menu state. For example: difficulty 0,
		// level 7 gives 3 + 1 = 4; difficulty 2, level 7 gives 1 and level 8 gives 2; difficulty
		// 1, level 7 gives 2.
		int hintsRemaining = 1;
		
		if(Global.difficultySelected == 0){
			hintsRemaining = 3;
		}
		if (Global.difficultySelected == 2){
			if (level > 7)
			{
				hintsRemaining += 1;
			}
		}else{
			if (level > 6)
			{
				hintsRemaining += 1;
			}
		}
		return hintsRemaining;
	}
	
	// Get the time allocated for completing this puzzle
	private int getStartTimeLimit()
	{
		// For example, difficulty 1 at level 3 gives 80 + 60 = 140 seconds.
		return (TIME_LIMIT[Global.difficultySelected][Global.gameLevel] + TIME_OFFSET_AMOUNT);					
	}
	
	public void processKey(int theKey)
	{
		// While a furball is moving, every key goes to the board and no state logic runs.
		if (board.isFurballMoving)
		{
			board.processKey(theKey);
		}
		else
		{
			String t = "";
			
			
			if (state == 30)
			{
			
				if (theKey == 29) // hint key
				{
					if (board.numberOfFurballsRemaining <=1)
					{
						//BUG: Sometimes when fully cleared we get here
						Utils.trace("avoiding bug: number of furballs remaining = " + board.numberOfFurballsRemaining);
						return;
					}
					
					// The confirmation popup opens only when hints are enabled but
					// shouldHintsWork() is false and the puzzle has not already failed; accepting
					// uses a hint at the cost of failing the run.
					if (board.hints.isHintButtonEnabled && !puzzleFailed && !board.hints.shouldHintsWork() && !Game.levelSelMsg)
					{
						noHintsActive = true;
						showQuestionPopup = true;					
						t += TXT[92] +"\n\n";
						t += TXT[93];
	
						initPopup(TXT[91], t);
						initHintInfo(null);
						resetHintTimer(TIPS_DELAY_OFF);
						
						SoftKeys.setNewSoftkeyMode(Global.skYesNo);
					}
					
				}
				else if (showQuestionPopup)
				{
					// Key 53 accepts: it marks the puzzle failed, stops the timer, requests a save
					// and forwards the hint key to the board so the hint still plays. Key 54 just
					// closes the popup.
					if (theKey == 53)
					{
						puzzleFailed = true;
						stopTimer();
						Global.shouldSave = true;
						 
						showQuestionPopup = false;
						noHintsActive = false;
						board.processKey(29);
					}
					else if (theKey == 54)
					{
						showQuestionPopup = false;	
						noHintsActive = false;
					}
					
				}
			}
			
			if (state == 53) 
			{
				// Resuming after a time-out goes back to state 30. There the timer is not
				// restarted, because state 53 has set puzzleFailed.
				if (theKey == 53 || //continue
					theKey == 5)
				{					
					newState = 30;
				}
				else if (theKey == 54)
				{
					newState = 55;
				}
			}
			else if (state == 55)
			{
				if (theKey == 53 || //again
						theKey == 5)
				{
					// startNewGame() queues state 15, but this line replaces it with 25, so a
					// replay goes straight to populating the board without the intro popup.
					startNewGame(true);	
					newState = 25;
				}
				else if (theKey == 54) //Exit
				{
					// Leaving newState equal to the current state avoids a new transition;
					// Global.newMode = 1 hands control back to the menu.
					newState = 55;
					
					Global.isGameInProgress = false;
					Global.newMode = 1;
				}
				
			}
			else if (state == 47)
			{
				if (theKey == 12 ||
						theKey == 6 ||
						theKey == 5)
				{
					Global.gameLevel++;
					
					// Moving past the last level (index 24) keeps the level at 24 and shows the
					// completion popup, rather than indexing past the 25-entry tables.
					if (Global.gameLevel >= 25)
					{
						Global.gameLevel = 24;
						isGameComplete = true;
						newState = 55;
					}
					else
					{
						numberOfHints = getHintsForLevel(Global.gameLevel);
						numberOfPuzzlesToUnlockNextLevel = numberOfPuzzlesList[Global.gameLevel];
						 
						timeLeft = getStartTimeLimit();
						newState = 15;
					}					
				}
			}
			
			// While the question popup is open, keys stop here, so the base game never sees them.
			if (!showQuestionPopup)
			{
				super.processKey(theKey);
			}
		}
	}
	
	
	private void changeState()
	{	
		// Any running hint is stopped on every state transition.
		stopHints();;
		String t = "";
		
		switch (newState)
		{
			case 15:
				boolean isPreviouslyBeaten;
				
				// A stored best of 1000 seconds or more is treated as no recorded time.
				if (Global.bestChallengeTimes[Global.gameLevel] < 1000)
				{
					isPreviouslyBeaten = true;
				}
				else
				{
					isPreviouslyBeaten = false;
				}
				
				t = "";
				if (!isSmallPhone) 
				t += modeText + "\n\n";
				t += Utils.replaceToken(TXT[118], "%1", "" + numberOfPuzzlesToUnlockNextLevel) + "\n";
				t += Utils.replaceToken(TXT[119], "%1", timeLeft + "s") + "\n";
				
				if (isPreviouslyBeaten)
					t += Utils.replaceToken(TXT[120], "%1", Global.bestChallengeTimes[Global.gameLevel] + "s") +"\n\n";
				else
					t += "\n"; //Add some space in case there was no best time
				t += TXT[132].toUpperCase()+"\n";
						// Offset by one into tipList, which holds 26 entries for 25 levels.
						t += tipList[Global.gameLevel+1] +"\n";
				
				initPopup(TXT[32] + " " + (Global.gameLevel+1), t);
				
				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
				break;
				
			case 25:
				hasShownStuckMessage = false;	
				// Builds the next puzzle with the current hint allowance; update() waits in state
				// 25 until the board has finished populating.
				board.startPuzzle(numberOfHints);
				break;
				
			case 30:				
				Global.shouldSave = true;

				board.shouldDrawCursor = true; 
				initHintInfo(null);
				resetHintTimer(TIPS_DELAY_OFF);
				
				if (!puzzleFailed)
				{
					// After a failure (hint accepted or time-out) play continues with the timer
					// off.
					startTimer(timeLeft);
				}
				
				Global.useSavedData = false;
				SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
				break;
				
			case 35: 
				wellDonePos = Utils.randomInt(wellDoneList.length); 
				board.shouldDrawCursor = false;
				
				// Requests a delay of two seconds' worth of frames, with 45 as finishState, while
				// the well-done picture plays.
				switchDelayOn(Global.fps * 2);
				finishState =  45;
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				
				break;	
				
			case 40:
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				break;
				
			case 45:
				
				// For example, level 0 needs 3 puzzles: the count goes 3 to 2 to 1 to 0, and only
				// the third solve goes to state 47. The earlier solves go back to 25 for the next
				// puzzle.
				numberOfPuzzlesToUnlockNextLevel--;
				if (numberOfPuzzlesToUnlockNextLevel > 0)
				{
					switchDelayOn(Global.fps / 2);
					finishState = 25;
				}
				else
				{
					switchDelayOn(2);
					finishState = 47;
				}
				
				numberOfHints = board.hints.totalHints; //Restore what ever hints used.
									
				break;
				
			case 47:
				
				if (Global.gameLevel + 1 < 25) 
				{
					// Marks the next level as available in the challenge carousel for the current
					// difficulty; the bounds check avoids writing past level 24.
					MenuManager.challengeCarousels[Global.difficultySelected][(Global.gameLevel + 1)] = 1;	
				}
				
				t = "";
				long best = Global.bestChallengeTimes[Global.gameLevel];
				// Time used is the full budget minus what remains; for example a 150-second limit
				// with 40 seconds left records 110 seconds, and this replaces the best only if it
				// is lower.
				long timeTaken = getStartTimeLimit() - timeLeft;				
				
				if (timeTaken < best)
				{
					t += TXT[117] + "\n\n";
					best = timeTaken;
					Global.bestChallengeTimes[Global.gameLevel] = (int)timeTaken;
				}
				
				t += Utils.replaceToken(TXT[119], "%1", getStartTimeLimit() + "s") +"\n";
				t += Utils.replaceToken(TXT[121], "%1", timeTaken + "s") + "\n";
				t += Utils.replaceToken(TXT[120], "%1", best + "s") +"\n\n";
				
				if (Global.gameLevel < 24)
				{
					t += TXT[124];
				}
				
				if(Global.languageIndex == 3)
				{
					initPopup("Liv. completato", t);
				}
				else
				{
				initPopup(TXT[129], t);
				}		
				
				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
				break;
							
			case 53:
				isTimerOn = false;
				puzzleFailed = true;
				Global.shouldSave = true;
				
				showQuestionPopup = false;
				// Solved count is the level's total minus what remains; for example level 4 (5
				// puzzles) with 2 remaining reports 3 of 5.
				int maxPuzzles = numberOfPuzzlesList[Global.gameLevel];
				int puzzlesSolved = maxPuzzles - numberOfPuzzlesToUnlockNextLevel;
				
				t = Utils.replaceToken(TXT[102], "%1", puzzlesSolved + "");
				t = Utils.replaceToken(t, "%2", maxPuzzles + "");
				
				t += "\n\n" + TXT[104];
					
				initPopup(TXT[41], t);
				SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				break;
				
			case 55:
			{
				
				// Both branches clear all three difficulty save slots, not only the current one,
				// so a finished or abandoned challenge cannot be resumed.
				if(isGameComplete)
				{
					
					t = TXT[116] +"\n\n-";
					t += TXT[113];           
					initPopup(TXT[131], t);
					Global.savedata[4] = null;
					Global.savedata[5] = null;
					Global.savedata[6] = null;
					SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				}
				else
				{
					t = TXT[113]; 
					initPopup(TXT[42], t);
					// delete saved games
					System.out.println(" deeeeeeeeeeeeeeee");
					Global.savedata[4] = null;
					Global.savedata[5] = null;
					Global.savedata[6] = null;
					SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				}				
				break;
			}
		}
		
		
		// Both screen flags are cleared here; paint() sets one of them again in states 53 and 55.
		gameOverScreen = gameFailedScreen = false;
		state = newState;
	}
	
	public void update()
	{		
		super.update();

		// A pending transition is applied before the per-state work, so input from the previous
		// frame takes effect this frame.
		if (state != newState)
		{
			changeState();
		}
		
		switch (state)
		{			
			case 10:
				updateHelp();
				break;
			case 25:				
				board.update();
				
				if (!board.isPopulatingBoard)
				{
					newState = 30;					
				}
				break;
			case 30:							
				board.update();
								
				// One furball left and none moving means the puzzle is solved.
				if (board.numberOfFurballsRemaining == 1)
				{
					if (!board.isFurballMoving)
					{
						Global.soundToPlay = 2;
													
						stopTimer();
						stopHints();
						
						
						//Count the score for each second remaining
						if (timeLeft % 2 != 0)
						{
							// For example 37 seconds becomes 38, which state 40 drains in 19 steps
							// of 2.
							scoreCountdown = timeLeft + 1;	//round to an even number for div by 2
						}
						else
						{
							scoreCountdown = timeLeft;
						}
										
						// A solved puzzle after a failure still ends the run on the game-over
						// popup. With gameType set to 2 in the constructor, a clean solve goes to
						// the well-done state 35.
						if (puzzleFailed)
							newState = 55;
						else{
						if (gameType == 0)
						{
							newState = 40;
						}
						else
						{
							rollAnimation = 0;
							rollAnimationCount =0;
							newState = 35;
							
						}
						}
					}
				}
				break;

			case 40:
				
				// Moves two seconds of remaining time into the puzzle and total score each frame;
				// for example 38 gives 19 frames and 38 points.
				if (scoreCountdown > 0)
				{
					scoreCountdown-=2;
					puzzleScore +=2;
					Global.score+=2;													
				}
				else
				{
					newState = 45;					
				}
				
				break;
				
			case 53:
				break;
		}
				
		// The time-out is checked only while no furball is moving, so a move in progress finishes
		// before the run can fail.
		if (isTimerOn && !board.isFurballMoving)
		{
			if (timeLeft <= 0){ 
				timeLeft = 0;
				stopTimer();
				newState = 53;
				Global.soundToPlay = 1;
				}
		}
		if (timeLeft <= 0)
			timeLeft = 0;
		
		
		// Determine when to save the game
		if (Global.shouldSave) {			
			 // The save slot follows the menu difficulty; the flag is cleared afterwards, so each
			 // request writes exactly one save.
			 if(MenuManager.inst.menuModeDiffState ==0) {
				 Global.savedata[4] = saveGame();
				 System.out.println(" easy");
			 }
			 if(MenuManager.inst.menuModeDiffState ==1) {
					 Global.savedata[5] = saveGame();
					 System.out.println(" medium");
			 }
			 if(MenuManager.inst.menuModeDiffState ==2) {
				 Global.savedata[6] = saveGame();
				 System.out.println(" hard");
			}
			 
			 canvas.saveLastPlayedGame();
			 Global.shouldSave = false;
		}
		
		if (shouldLaunchPauseMenu)
		{
			shouldLaunchPauseMenu = false;
			
			// Keeping the game marked in progress makes init() skip startGame() when play resumes
			// from the pause menu.
			Global.isGameInProgress = true;
			Global.newMode = 1;			
		}
		
		if (timeLeft != 0)
		{
			// Integer maths turns time left into a segment index and an angle; for example a
			// 150-second limit with 75 seconds left gives 180 degrees and half of
			// NUMBER_OF_SEGMENTS.
			timeSegment = (int)(NUMBER_OF_SEGMENTS - ((timeLeft * NUMBER_OF_SEGMENTS) / getStartTimeLimit()));
			int degrees = (int)(timeLeft  * 360 / getStartTimeLimit());
			scoreDegrees =degrees;
		}else{
			scoreDegrees = 0;
			timeSegment = 0;
		}
	}
	
	
	private Bitmap rescaleImage(Bitmap image) 
    {
            int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
 
        // create an empty image with the new size
        Bitmap newImage = null;
		newImage = Bitmap.createBitmap(wellDoneImgwidth, wellDoneImgheight, Bitmap.Config.ARGB_8888);

		 Canvas g = null;
		g.setBitmap(newImage);
        // pixel-by-pixel loop
        for(int y = 0; y < wellDoneImgheight; y++) {
        	
                for(int x = 0; x < wellDoneImgwidth; x++) {
                		LntView.setClip(g, x, y, 1, 1);
                        // map this pixel from the new image back onto the original image
                int dx = (x * sourceWidth / wellDoneImgwidth);
                int dy = (y * sourceHeight / wellDoneImgheight);
                LntView.drawImage(g,image, x - dx, y - dy, 20);
                }
        }
        return Bitmap.createBitmap(newImage);
    }
	public void paint(Canvas g)
	{		
		// The scoreboard is drawn after the base game on every frame, so it stays on top of the
		// board.
		super.paint(g);
		
		drawScoreBoard(g);
		
		switch (state)
		{
			case 15:
				drawPopup(g);
				break;
					
			case 30:
				if (showQuestionPopup && !Game.levelSelMsg)
				{
					drawPopup(g);
					if (noHintsActive)
					{
						//Position options at the bottom of the popup
						LntView.drawImage(g,Global.imgBtnNotch, 360, 520, 3);
						LntView.drawImage(g,Global.imgBtnNotch, 130, 520, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 130, 520, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[23], 360, 520, 3);
					}
				}				
				if(paintCarousal){								
						// firstTime keeps initCarousel() to once per opening; pointerPressed()
						// clears it when the carousel is opened.
						if (!firstTime) {
							initCarousel();
							firstTime = true;
						}
						paintCarousel(g);							
				}
				break;
				
			case 35:
				
				int moveAnimationX = 30;
				// The picture moves up by one welldoneHeight every second frame, while the clip
				// stays at canvasCenterV. For example it is drawn in the clip on frames 1 and 2
				// and above the clip from frame 3.
				if(rollAnimationCount%2 ==0 ){
					getcanvasCenterV = Global.canvasCenterV - welldoneHeight * rollAnimation;
					rollAnimation++;}
				rollAnimationCount++;
				int wellDoneFileName = 0;
				// Positions 1 and 4 pick one picture, 2, 3 and 5 another, and every other value, 0
				// included, picks the default.
				switch(wellDonePos){
				case 1:
				case 4:wellDoneFileName = R.drawable.goodwork;
				break;
				case 2:
				case 3:
				case 5:wellDoneFileName = R.drawable.awesome;
				break;
				default:wellDoneFileName = R.drawable.welldone;
				}
				 imgWelldone = Utils.loadImage(wellDoneFileName);
				LntView.setClip(g, welldoneX - 60, Global.canvasCenterV, welldoneWidth+ moveAnimationX, welldoneHeight);
				LntView.drawImage(g,imgWelldone, 60, getcanvasCenterV, 20);
				break;
				
			case 47:
				
				drawPopup(g);
				Global.fntMenu.drawString(g, Global.canvasCenterH, popupHeadingY, popupHeading, 17);
	 			helpBubble.paint(g);
	 			
	 			break;
				
			case 53:
			case 55:
				if (state == 55)
				{
					gameOverScreen = true;
				}
				else
				{
					gameFailedScreen = true;
				}
				drawPopup(g);
				
				if (state == 55)
				{
					if(isGameComplete)
					{
						LntView.drawImage(g,Global.imgBtnNotch, 360, 520, 3);
						LntView.drawImage(g,Global.imgBtnNotch, 130, 520, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 520, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 520, 3);
					}
					else
					{
						LntView.drawImage(g,Global.imgBtnNotch, 360, 520, 3);
						LntView.drawImage(g,Global.imgBtnNotch, 130, 520, 3);
				    	Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 520, 3);
				    	Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 520, 3);
					}	
				}
				else
				{
					LntView.drawImage(g,Global.imgBtnNotch, 360, 520, 3);
					LntView.drawImage(g,Global.imgBtnNotch, 130, 520, 3);
			    	Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 520, 3);
			    	Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 520, 3);
				}
				break;
		}			
	}
	
	private void drawScoreBoard(Canvas g) {
		boolean tallPhone;
		if (Global.screenHeight > 300) {
			tallPhone = true;
		} else {
			tallPhone = false;
		}

		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);

		int xCenter = Global.canvasCenterH;
		// Three label columns: for example a 480-wide canvas with centre 240 gives x positions 80,
		// 240 and 400.
		int xLeft = xCenter / 3;
		int xRight = Global.canvasWidth - xLeft;
		int y = -2;
		if (tallPhone){
			y = Global.headerHeight / 20 + 10;
		}
		// On a 360-wide screen taller than 600 pixels, the label row moves to a quarter of the
		// header height, replacing the tall-phone value.
		if(Global.screenWidth == 360 && Global.screenHeight > 600){
			String gameSize = "360x640";
			if(gameSize.equals("360x640")){
				y=Global.headerHeight/4;
			}
		}
		int borderHeight = Global.FONT_DEFAULT_BLACK.height;
		if (Global.screenWidth < 200){
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[39], xLeft, y, 17);
		} else{
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[38], xLeft + 2, y, 17);
		}
		
		if (tallPhone)	{
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[36], xCenter, y,	17);
		}
		
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[32], xRight, y, 17);

		y += borderHeight;
		int levelWidth = levelBorderWidth;

		LntView.setColor(0x561400);
		LntView.drawImage(g, Global.scoreBox, 25, 49, 20);

		// Counts are padded to two digits, so 3 remaining puzzles shows "03" and level index 0
		// shows "01".
		String tempString = (numberOfPuzzlesToUnlockNextLevel) + "";
		if (tempString.length() == 1){
			tempString = "" + "0"+ (numberOfPuzzlesToUnlockNextLevel);
		}

		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, xLeft, y + 15, 17);

		tempString = (Global.gameLevel + 1) + "";
		if (tempString.length() == 1){
			tempString = "" + "0"+(Global.gameLevel + 1);
		}

		if (tempString.length() == 1){
			LntView.fillRoundRect(g, xRight - 5, y, levelWidth/2, borderHeight, 10, 10); 
			LntView.drawImage(g, Global.levelBox, xRight-5, y+15, 20);
		}else{						
			for (int i=1;i<=tempString.length();i++)
			{
				// One level box is drawn per character, spaced by the width of "9"; the second box
				// gets 6 extra pixels.
				int x = Global.FONT_DEFAULT_WHITE.getWidth("9")*i + xRight - 30;
				if(i>1)
				{
					x += 6;
				}
				
				LntView.drawImage(g, Global.levelBox, x, y+12, 20);
			}	
		}
		
	    
		Global.FONT_DEFAULT_WHITE.drawString(g, tempString,	xRight, y + 15, 17);
		
		if (!tallPhone) {
			// On short screens the timer is centred vertically in the header.
			y = (Global.headerHeight / 2) - (imgTimeBG.getHeight() / 2);
		}
		
		LntView.drawImage(g,imgTimeBG, xCenter, y+10, 17);
		// The clip is one TIMER_SIZE square, and the segment image is shifted up by timeSegment *
		// TIMER_SIZE, so only that segment's frame is visible.
		LntView.setClip(g,xCenter -TIMER_SIZE/2, y+10, TIMER_SIZE, TIMER_SIZE);
		if(timeLeft > 0 && !puzzleFailed) {
			// In the last quarter of the time, the alternate image is drawn for a single frame at
			// most once every 0.3 seconds, which makes the timer flash.
			if(((System.currentTimeMillis() - anim_count)/1000.0) > 0.3 && scoreDegrees <= 90){
				LntView.drawImage(g,imgTimeSeg_1, xCenter, y - ((timeSegment)*TIMER_SIZE)+10, 17);
				anim_count = System.currentTimeMillis();
			}else{
				LntView.drawImage(g,imgTimeSeg, xCenter, y - ((timeSegment)*TIMER_SIZE)+10, 17);
			}
		}
		// Resets the clip so that later drawing is not confined to the timer square.
		Utils.resetClip(g);
	}

	protected void loadResources()
	{
	}

	protected void unloadResources() 
	{
		
	} 
	
	protected void autoSave() 
	{

	}	
	
	protected byte[] saveGame()
	{
		// Records challenge mode and the current level on the canvas, and saves menu data, before
		// writing the game bytes.
		canvas.lastPlayedMode = 2;
		canvas.lastPlayedLevel = Global.gameLevel;				
		MenuManager.inst.saveMenuData();
		byte[] saveData = null;
				
		try
		{
			// Save the current state of the game
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// Field order must match loadGame() exactly: level byte, difficulty byte, score int,
			// puzzle score int, remaining-puzzles byte, failed flag, then the base game data.
			// Levels 0..24 fit in a byte.
			dos.writeByte(Global.gameLevel); 
			dos.writeByte(Global.difficultySelected);
			dos.writeInt(Global.score); 
			dos.writeInt(puzzleScore); 
			dos.writeByte(numberOfPuzzlesToUnlockNextLevel);
			dos.writeBoolean(puzzleFailed);
			super.saveGame(dos);			 
			dos.flush();
			
			saveData = baos.toByteArray();
						
			dos.close();
		}
		catch (Exception e)
		{			
			Utils.trace("****************************Error saving GameChallenge.java");
		}
		
		// Returns null if writing failed; startGame() treats a null slot as having no save.
		return saveData;
	}	
	
	protected void loadGame(byte[] data)
	{			  
		// Cleared first and set to true only after every field has been read, so a partial load is
		// never flagged as usable.
		Global.useSavedData = false;
		
		// Null data changes nothing and starts no new game.
		if (data != null)
		{
			try
			{				
				// Restore the saved state of the game
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
		
				Global.gameLevel = dis.readByte();
				Global.difficultySelected = dis.readByte();
				Global.score = dis.readInt();
				puzzleScore = dis.readInt();
				numberOfPuzzlesToUnlockNextLevel = dis.readByte();
				puzzleFailed = dis.readBoolean();
				super.loadGame(dis);
				
				dis.close(); 
				Global.useSavedData = true;
			}
			catch (Exception e)
			{		
				Utils.trace("****************************Error loading GameChallenge.java");
				// Fields read before the failure stay changed; startNewGame() then resets hints,
				// time, score and state, and resets the level unless a menu flag keeps it.
				startNewGame(false);
			}
		}
	}
	
public void pointerPressed(int x, int y){	
	// The touch areas under the Yes and No buttons of the hint popup have the same effect as keys
	// 53 and 54 in processKey().
	if(noHintsActive) {
		if( x>=50 && x<=200 && y >= 492 && y <= 565) {
			puzzleFailed = true;
			stopTimer();
			Global.shouldSave = true;
			showQuestionPopup = false;
			board.processKey(29);
			noHintsActive=false;
		} else if( x>=290 && x<=454 && y >= 492 && y <= 565 ) {
			showQuestionPopup = false;
			noHintsActive=false;
		}
	  }
	if (state == 53) 
	{
		// Left button resumes play (with the timer off, since the run has failed); right button
		// goes to the game-over popup.
		if( x>=50 && x<=210 &&  y>=490 && y <=550 )
		{
			gameFailedScreen = false;
			newState = 30;
		}
		if( x>=280 && x<=440 && y >=490 && y <= 550 )
		{
			gameFailedScreen = false;
			newState= 55;
		}
	}
	else if (state == 55)
	{
		if(isGameComplete)
		{
			if( x>=50 && x<=210 &&  y>=490 && y <=550 )
			{
				gameOverScreen = false;
				startNewGame(true);	
				newState = 25;
			}
			if( x>=280 && x<=440 && y >=490 && y <= 550 )
			{
				gameOverScreen = false;
				// After completion, exit sets newState to 2, while the plain game-over exit below
				// keeps 55; both return to the menu with no game in progress.
				newState = 2;
				
				Global.isGameInProgress = false;
				Global.newMode = 1;
			}
		}
		else
		{
			if( x>=50 && x<=210 &&  y>=490 && y <=550 )
			{
				gameOverScreen = false;
				startNewGame(true);	
				newState = 25;
			}
			if( x>=280 && x<=440 && y >=490 && y <= 550 )
			{
				gameOverScreen = false;
				newState = 55;
				
				Global.isGameInProgress = false;
				Global.newMode = 1;
			}			
		}	
	}
	else if (state == 47)
	{
		// In the level-complete and intro popups, any tap acts as key 5, the continue key.
		processKey(5); 
	}
	else if (state == 15)
	{
		processKey(5);
	}
	 else if (state == 30 && !showQuestionPopup)
	 {
		 // This header area opens the level carousel; clearing firstTime makes the next paint
		 // rebuild it.
		 if ( x>=380 && x<=425&&  y>=45 && y<=80 )
		 {
			 paintCarousal = true;						
				firstTime = false;					 
		 }
		 else if (paintCarousal )
		 {
			
			 if ( x>=50 && x<=220 && y >=480 && y <= 560 ) { //LEFT
				 	processKeyCarousel(5);
				 	// A positive grid entry for the chosen option restarts at that level.
				 	// startNewGame() keeps Global.gameLevel only if the menu's restartLevel or
				 	// challengeLevelscreen flag is set.
				 	if(grid[option] > 0)
					{
					 	resetTimer = true;
						startNewGame(false);
					}
					paintCarousal = false;
			 } else if (x>=280 && x<=445 && y >=480 && y <= 560) { //RIGHT
					  	 paintCarousal = false;
					  	 board.setSoftkeys();
			 } else {
				 try {
						 // Taps on carousel items 0, 1 and 2 map to carousel keys 1, 2 and 5; any
						 // exception is logged and the tap is dropped.
						 int touchOption = getMenuPointerItem(x,y);
						 	if ( touchOption == 0 ) {
								 	processKeyCarousel(1);
							} else if(touchOption == 1){
								 	processKeyCarousel(2);
							}else if(touchOption == 2){
								 	processKeyCarousel(5);
								if(grid[option] > 0)
								{
									resetTimer = true;
									startNewGame(false);
								}
							}
				 }catch(Exception e) {
					 	 Utils.trace("exception in ptr pressed paintCarousal " + e);
				 }
		 	 }
		  }
		  else
		  {
			 super.pointerPressed(x, y);
		  }
	 }
}

	
	public void pointerDragged(int x, int y) {
		// Drags and releases reach the base game only during play, so gestures made on popups do
		// not affect the board.
		if(state==30 ){
				super.pointerDragged(x, y);
		}
		}
	public void pointerReleased(int x, int y) {
		if(state == 30 ){
			super.pointerReleased(x, y);
		}
  	}
	
private void addPointerData(){
	 }

}
