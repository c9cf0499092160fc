/*
 * Runs the timed challenge mode as a state machine on top of Game. Whenever newState differs from
 * state, update() calls changeState() to set up that state's popup, softkeys, timer or delay. It
 * then advances the board and countdown for the current state, and paint() draws the header and
 * that state's overlay. Key and pointer handlers mostly change flags and newState, so their
 * transitions take effect on the next update. Each level requires solving a set number of puzzles
 * before the clock runs out. Progress is serialized into one of three Global.savedata slots,
 * chosen by MenuManager.inst.menuModeDiffState, whenever Global.shouldSave is raised.
 */
package com.evsatix.fling.buzz;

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
	 * Rows are indexed by Global.difficultySelected and columns by Global.gameLevel (25 levels, 0
	 * to 24); for example difficulty 1, level 2 reads 60.
	 */
	public static int[][] TIME_LIMIT = {	
											{90,   150,   180,   210,   330,   390,   480,   720,   840,  1080,  1260,  1560,
			                                 1860, 2520,  2940,  3420,  4020,  4740,  5520,  6480,  7560,  8880,  10380, 12120, 14220},
										
										 	
											{30,   50,    60,    80,    110,   140,   170,   240,   300,   360,   450,   540,
			                                 600,  840,   960,   1140,  1380,  1560,  1860,  2160,  2580,  3000,  3480,  4080, 4800},
										
										 	
											{20,   30,    40,    50,    70,    80,    100,   140,   170,   210,   240,   300,
			                                 360,  480,   540,   660,   780,   900,   1020,  1200,  1440,  1680,  1980, 2280, 2700},
	
											};

	/**
	 * Added to every table value by getStartTimeLimit, so difficulty 1, level 2 starts with 60 +
	 * 60 = 120 seconds.
	 */
	public static final int TIME_OFFSET_AMOUNT = 60;

	/**
	 * Hint count passed to board.startPuzzle; set per level by getHintsForLevel and, after each
	 * solved puzzle, carried over from board.hints.totalHints.
	 */
	private int numberOfHints;
	/**
	 * Puzzles still to solve on this level; state 45 decrements it and zero completes the level.
	 * It is saved and loaded as a single byte.
	 */
	private int numberOfPuzzlesToUnlockNextLevel;
	
	private int[] GAME_LEVEL = {0, 2, 5};
	private int[] HINT_LIST = {1, 1, 2};
	
	//number of puzzles to solve on each level to unlock the next one
	private int[] numberOfPuzzlesList = {3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
	
	/**
	 * Remaining time rounded up to an even number, drained by 2 per frame into the score in state
	 * 40.
	 */
	private long scoreCountdown;
	private int scoreDelay;
	/**
	 * Read with index Global.gameLevel + 1 when the level intro popup is built.
	 */
	private String[] tipList = { 
								    TXT[133],
								    TXT[134],
								    TXT[135],
								    TXT[136],
								    TXT[137],
								    TXT[138],
								    TXT[139],
								    TXT[140],
								    TXT[140],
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
								    TXT[157],
							};
	
	 /**
	  * Time left as an angle from 0 to 360; drawScoreBoard switches to the blinking timer image
	  * once it is 90 or less.
	  */
	 private int scoreDegrees = 0;

	 /**
	  * Size of imgWelldone captured in the constructor.
	  */
	 int wellDoneImgwidth = 0;
	 int wellDoneImgheight = 0;
	
	 /**
	  * Timestamp of the last blink frame of the timer; drawScoreBoard resets it each time it draws
	  * the alternate image.
	  */
	 long anim_count = System.currentTimeMillis();
	
	 /**
	  * Set when a level is picked from the carousel, so startNewGame stops the running timer
	  * before resetting timeLeft.
	  */
	 private boolean resetTimer; 
	 
	 /**
	  * Static, set when play advances past the last level; it selects the popup text and button
	  * rows in state 55.
	  */
	 public static boolean isGameComplete;
	 
	 /**
	  * Heading line of the intro popup, omitted on small phones.
	  */
	 String modeText = TXT[82]; 
	 private boolean isSmallPhone;
	 
	/**
	 * With gameType set to 2, update() routes a solved puzzle through the state 35 animation
	 * instead of the state 40 score countdown. imgWelldone must be non-null here because its size
	 * is read.
	 */
	public GameChallenge(GameCanvasSH _canvas)
	{
		super(_canvas);
		gameType = 2;
		
		isSmallPhone = Global.screenHeight < 300;
		
		wellDoneImgwidth = imgWelldone.getWidth();
		wellDoneImgheight = imgWelldone.getHeight();

	}
	
	
	/**
	 * A new game is started or loaded only when none is in progress, so returning from the pause
	 * menu keeps the current level and clock.
	 */
	public void init()
	{
		super.init();
		
		//If starting a new game. Set all of the variables etc
		if (!Global.isGameInProgress)
		{
			startGame();
		}
		
		SoftKeys.setDrawFlag(true);
	}
	
	/**
	 * Difficulty 0, 1 and 2 map to save slots 4, 5 and 6. An empty slot starts a fresh game;
	 * otherwise that slot is deserialized.
	 */
	private void startGame()
	{
		if ((Global.savedata[4] == null && MenuManager.inst.menuModeDiffState == 0) 
				|| (Global.savedata[5] == null && MenuManager.inst.menuModeDiffState == 1) 
				|| (Global.savedata[6] == null && MenuManager.inst.menuModeDiffState == 2))
		{
			startNewGame(false);
			System.out.println(" start new game");
		} else {
		if (MenuManager.inst.menuModeDiffState == 0){
			loadGame(Global.savedata[4]);
			System.out.println(" load easy");
			}
		else if (MenuManager.inst.menuModeDiffState == 1){
			loadGame(Global.savedata[5]);
			System.out.println(" load medium");
		}
		
			else if (MenuManager.inst.menuModeDiffState == 2){		
			loadGame(Global.savedata[6]);
			System.out.println(" load hard");
			}
		}	 
	}
	
	/**
	 * Resets Global.gameLevel to the difficulty's first level (0, 2 or 5) unless MenuManager has
	 * restartLevel or challengeLevelscreen set. Both flags are then cleared, so each affects only
	 * one call. Ends with newState 15, which shows the level intro on the next update.
	 */
	private void startNewGame(boolean rePlayLevel)
	{
		  if(!MenuManager.inst.restartLevel && !MenuManager.inst.challengeLevelscreen){
			 if (MenuManager.inst.menuModeDiffState == 0){
	      Global.gameLevel = 0;
			 }
	    
	     if (MenuManager.inst.menuModeDiffState == 1){
		      Global.gameLevel = 2;
			 }
	    
	    if (MenuManager.inst.menuModeDiffState == 2){
		      Global.gameLevel = 5;
			}
		  }
		MenuManager.inst.challengeLevelscreen = false;
		MenuManager.inst.restartLevel = false;
		// Hint count depends on Global.difficultySelected, not on menuModeDiffState.
		numberOfHints = getHintsForLevel(Global.gameLevel);
		
		if (resetTimer)
		{
			stopTimer();
			resetTimer = false;
		}
		
		timeLeft = getStartTimeLimit();
		
		//set numberOfPuzzlesToUnlockNextLevel
		numberOfPuzzlesToUnlockNextLevel = numberOfPuzzlesList[Global.gameLevel];
		
		Global.score = 0;
		puzzleFailed = false;
		newState = 15;
		isGameComplete = false;
	}
	
	/**
	 * Maps a level to a puzzle count by range: 0 or less gives 3, 1 to 3 give 4, 4 to 6 give 5, 7
	 * to 12 give 6, and 13 and above give 7.
	 */
	private int getPuzzlesForLevel(int level)
	{
		int puzzles;
		if (level < 1) 
		{ 
			puzzles = 3; 
		} 
		else if (level < 4) 
		{ 
			puzzles = 4; 
		} 
		else if (level < 7) 
		{ 
			puzzles = 5; 
		}
		else if (level < 13) 
		{
			puzzles = 6; 
		}
		else
		{ 
			puzzles = 7; 
		}
		return puzzles;
	}
	
	/**
	 * Starts from 1 hint, or 3 on difficulty 0, and adds one past a threshold level: above 7 on
	 * difficulty 2, above 6 otherwise. For example, difficulty 0 at level 8 gives 4, and
	 * difficulty 2 at level 7 gives 1.
	 */
	private int getHintsForLevel(int level)
	{
		int hintsRemaining = 1;  //starting number of hints
		
		if (Global.difficultySelected == 0)hintsRemaining = 3;	
				
		//hard mode hints dont increase as often as normal levels
		if (Global.difficultySelected == 2) {
			if (level > 7) hintsRemaining += 1;
		}
		else 
		{
			if (level > 6) hintsRemaining += 1;
		}
		
		return hintsRemaining;
	}
	
	/**
	 * For example, difficulty 2 at level 0 gives 20 + 60 = 80 seconds; an index outside either
	 * table dimension throws.
	 */
	private int getStartTimeLimit()
	{
		return TIME_LIMIT[Global.difficultySelected][Global.gameLevel] + TIME_OFFSET_AMOUNT;
	}

	/**
	 * While a furball moves, every key goes only to the board. Otherwise the key is handled for
	 * the current state and then passed to super.processKey, unless the question popup is still
	 * open.
	 */
	public void processKey(int theKey)
	{
		//if the furballs are moving, dont allow any user action
		if (board.isFurballMoving)
		{
			board.processKey(theKey);
		}
		else
		{
			String t = "";
			if (state == 30)
			{
				if (theKey == 29)
				{
					// With one or fewer furballs left, the key is dropped entirely, including the
					// forward to super.processKey.
					if(board.numberOfFurballsRemaining <= 1)
					{
						Utils.trace("avoiding bug: number of furballs remaining = " + board.numberOfFurballsRemaining);
						return;
					}
					
					// The give-up question is offered only when the hint button is enabled, the
					// puzzle has not failed, board hints report they should not work, and no
					// level-select message is shown. noHintsActive makes paint and pointerPressed
					// handle the extra buttons.
					if (board.hints.isHintButtonEnabled && !puzzleFailed && !board.hints.shouldHintsWork() && levelSelMsg == false)
					{
						noHintsActive = true;
						showQuestionPopup = true;
						t += TXT[92] + "\n\n";
						t += TXT[93];
						initPopup(TXT[91], t);  //no more hints. gameover?
						initHintInfo(null);
						resetHintTimer(TIPS_DELAY_OFF);
										
						SoftKeys.setNewSoftkeyMode(Global.skYesNo);
					}
				}
				else if (showQuestionPopup)
				{
					// Giving up stops the clock, requests a save and sends key 29 to the board.
					// Because showQuestionPopup is now false, the same key also reaches
					// super.processKey below.
					if (theKey == 53)
					{
						//give up on the current puzzle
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
			
			// On the time-out popup, 53 or 5 returns to play (state 30) and 54 moves to the
			// game-over popup.
			if (state == 53)
			{
				if (theKey == 53 || theKey == 5)
				{
					newState = 30;
				}
				else if (theKey == 54)
				{
					newState = 55;
				}
			} else if (state == 55) {
				if (theKey == 53 || theKey == 5)
				{
					// startNewGame sets newState 15, which is overwritten here with 25, so the
					// intro popup is skipped and the puzzle restarts at once.
					startNewGame(true);
					newState = 25;
				}
				else if (theKey == 54)
				{
					newState = 55;
					// Clearing isGameInProgress makes the next init() start or load a game instead
					// of resuming.
					Global.isGameInProgress = false;
					Global.newMode = 1;
				}
			} else if (state == 47) {
				
				// Keys 12, 6 or 5 on the level-complete popup advance the level. Advancing past
				// index 24 clamps back to 24 and marks the game complete.
				if (theKey == 12 || theKey == 6 || theKey == 5)
				{
					Global.gameLevel++;
					//if the player has now completed all 25 levels of challenge mode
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

			if (!showQuestionPopup) super.processKey(theKey);
		}
	}
	
	/**
	 * Runs once per transition: stops hints, sets up the entry for newState, then commits it to
	 * state. States without a case here, such as 10, are only committed.
	 */
	private void changeState()
	{
		stopHints();
		
		switch (newState)
		{
			case 15:
			{
				//a best time of 1000 or more means the level has not been beaten yet
				boolean isPreviouslyBeaten = Global.bestChallengeTimes[Global.gameLevel] < 1000;
				
				String t = "";
				if (!isSmallPhone)
				{
					t += modeText + "\n\n";
				}
				// Each TXT template's %1 token is replaced with the value.
				t += Utils.replaceToken(TXT[118], "%1", numberOfPuzzlesToUnlockNextLevel + "") + "\n";
				t += Utils.replaceToken(TXT[119], "%1", timeLeft + "s") + "\n";
				if (isPreviouslyBeaten)
				{
					t += Utils.replaceToken(TXT[120], "%1", Global.bestChallengeTimes[Global.gameLevel] + "s") + "\n\n";
				}
				else
				{
					t += "\n";
				}
				t += TXT[132].toUpperCase() + "\n";
				t += tipList[Global.gameLevel + 1] + "\n";
				
				initPopup(TXT[32] + " " + (Global.gameLevel + 1), t);
				
				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
				break;
			}
			case 25:
			{
	
				// update() leaves state 25 for 30 once board.isPopulatingBoard turns false.
				hasShownStuckMessage = false;
				board.startPuzzle(numberOfHints);
				break;
			}
			case 30:
			{
				//save the game
				Global.shouldSave = true;

				board.shouldDrawCursor = true;
				
				initHintInfo(null);
				resetHintTimer(TIPS_DELAY_OFF);
				
				// A failed puzzle keeps playing without the clock. Entering from the time-out
				// popup is such a case, because state 53 sets puzzleFailed.
				if (puzzleFailed == false)
					startTimer(timeLeft);
				
				Global.useSavedData = false;
				SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
				break;
			}
			
			case 35:
			{
				// Picks the image index that paint maps to a well-done graphic, then sets a
				// Global.fps * 2 delay with finishState 45.
				wellDonePos = Utils.randomInt(wellDoneList.length);
				board.shouldDrawCursor = false;
				switchDelayOn(Global.fps * 2);
				finishState = 45;
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				break;
			}
			case 40:
			{
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				break;
			}
			case 45:
			{
				// Level 0, for example, starts at 3; the first two solves lead back to state 25
				// for a new puzzle, and the third reaches zero and leads to state 47.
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
				// Hints left unused carry into the next puzzle of the same level.
				numberOfHints = board.hints.totalHints;
								
				break;
			}
			case 47:
			{
				//once the player reaches level+1 in challenge mode, then unlock the appropriate carousel.
				if (Global.gameLevel + 1 < 25) MenuManager.challengeCarousels[Global.difficultySelected][Global.gameLevel + 1] = 1;

				String t = "";
				long best = Global.bestChallengeTimes[Global.gameLevel];
				// For example, a 150-second limit with 40 seconds left gives 110 seconds taken.
				long timeTaken = getStartTimeLimit() - timeLeft;
				// Only a strictly faster time replaces the stored best.
				if (timeTaken < best)
				{
					//have new timer record
					t += TXT[117] + "\n\n";
					best = timeTaken;
					Global.bestChallengeTimes[Global.gameLevel] = (int) timeTaken;
				}

				t += Utils.replaceToken(TXT[119], "%1", getStartTimeLimit() + "s") + "\n";
				t += Utils.replaceToken(TXT[121], "%1", timeTaken + "s") + "\n";
				t += Utils.replaceToken(TXT[120], "%1", best + "s") + "\n\n";

				//if the player is NOT currently on the final level
				if (Global.gameLevel < 24)
				{
					t += TXT[124];
				}

				initPopup(TXT[129], t);

				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
				break;
			}
			case 53:
			{
				// Time-out: the clock flag is cleared directly and the popup reports puzzles
				// solved out of puzzles required. For example, 4 required with 3 remaining shows 1
				// of 4.
				isTimerOn = false;
				puzzleFailed = true;
				Global.shouldSave = true;
				showQuestionPopup = false;
				
				int maxPuzzles = numberOfPuzzlesList[Global.gameLevel];
				int puzzlesSolved = maxPuzzles - numberOfPuzzlesToUnlockNextLevel;
				
				String t = Utils.replaceToken(TXT[102], "%1", "" + puzzlesSolved);
				t = Utils.replaceToken(t, "%2", maxPuzzles + "");
				t += "\n\n" + TXT[104];
				
				initPopup(TXT[41], t);

				SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				break;
			}
			// Both branches clear all three save slots, so the next startGame begins a new game
			// instead of loading.
			case 55:
			{
				//if gamecomplete, display the game complete popup	
				
				if (isGameComplete)
				{
					String t = TXT[116] + "\n\n-";
						t += TXT[113];
					initPopup(TXT[131], t);
					
					Global.savedata[4] = null;
					Global.savedata[5] = null;
					Global.savedata[6] = null;
					SoftKeys.setNewSoftkeyMode(Global.skYesNo);

					
				}
				else //retry current challenge
				{
					String t = TXT[113];
					initPopup(TXT[42], t);
					System.out.println(" deeeeeeeeeeeeeeee");
					
					Global.savedata[4] = null;
					Global.savedata[5] = null;
					Global.savedata[6] = null;

					SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				}
				break;
			}
		}
		
		gameOverScreen = gameFailedScreen = false;
		state = newState;
	}

	/**
	 * Order matters: super.update runs first, then pending transitions, then per-state work, the
	 * timer check, any pending save, any pause request, and finally the dial values.
	 */
	public void update()
	{
		super.update();
		
		if (state != newState)
		{
			changeState();
		}
		
		switch (state)
		{
			case 10:
			{
				updateHelp();
				break;
			}
			case 25:
			{
				board.update();
				if (!board.isPopulatingBoard) newState = 30;
				break;
			}
			case 30:
			{
				board.update();
				//if one furball remains
				if (board.numberOfFurballsRemaining == 1 && !board.isFurballMoving)
				{
					Global.soundToPlay = 2;
					
					stopTimer();
					stopHints();

					//the score counts down in steps of 2, so round up to an even number
					if (timeLeft % 2 != 0)
					{
						scoreCountdown = timeLeft + 1;
					} else {
						scoreCountdown = timeLeft;
					}
					
					if (puzzleFailed == false)
					{
						if (gameType == 0)
						{
							newState = 40;
						}
						else
						{
							rollAnimation = 0;
							rollAnimationCount = 0;
							newState = 35;
						}
					}
					else
					{
						// A solved puzzle that had already failed goes to the retry popup instead
						// of the celebration.
						newState = 55;
					}
				}
				break;
			}
			case 40:
			{
				//count the remaining time into the score
				if (scoreCountdown > 0)
				{
					// Because scoreCountdown is even, stepping by 2 lands exactly on 0.
					scoreCountdown-=2;
					puzzleScore+=2;
					Global.score+=2;
				}
				else
				{
					newState = 45;
				}
				break;
			}
		}
		
		// Expiry is checked only when no furball is moving, so a move in progress finishes before
		// the time-out popup.
		if (isTimerOn && !board.isFurballMoving)
		{
			if (timeLeft <= 0)
			{
				timeLeft = 0;
				stopTimer();
				newState = 53;
				Global.soundToPlay = 1;
			}
		}
		
		if (timeLeft <= 0) timeLeft = 0;
		
		if (Global.shouldSave)
		{
			// The slot is chosen as in startGame. Clearing the flag afterwards writes one save per
			// request, and canvas.saveLastPlayedGame follows each write.
			if (MenuManager.inst.menuModeDiffState == 0){
				Global.savedata[4] = saveGame();
				System.out.println(" easy");
				}
			if (MenuManager.inst.menuModeDiffState == 1){
				Global.savedata[5] = saveGame();
				System.out.println(" medium");
			}
			
				if (MenuManager.inst.menuModeDiffState == 2){		
				Global.savedata[6] = saveGame();
				System.out.println(" hard");
				}
			canvas.saveLastPlayedGame();
			Global.shouldSave = false;
		}
		
		// Marking the game as in progress lets init() resume it after the pause menu.
		if (shouldLaunchPauseMenu)
		{
			shouldLaunchPauseMenu = false;
			Global.isGameInProgress = true;
			Global.newMode = 1;
		}
		
		if (timeLeft != 0)
		{
			// Integer math. timeSegment rises from 0 at full time toward NUMBER_OF_SEGMENTS as
			// time runs out, and degrees falls from 360. For example, 30 seconds left of 120 gives
			// 90 degrees.
			timeSegment = (int)((NUMBER_OF_SEGMENTS) - (timeLeft * NUMBER_OF_SEGMENTS / getStartTimeLimit()));
			int degrees = (int)(timeLeft * 360 / getStartTimeLimit());
			scoreDegrees = degrees;
		}
		else
		{
			scoreDegrees = 0;
			timeSegment = 0;
		}
	}
	
	private Bitmap rescaleImage(Bitmap image) {

		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();

		Bitmap newImage = Bitmap.createBitmap(wellDoneImgwidth, wellDoneImgheight, Bitmap.Config.ARGB_8888);
		Canvas g = null;  
		g.setBitmap(newImage);  


		for (int y = 0; y < wellDoneImgheight; y++) {
			for (int x = 0; x < wellDoneImgwidth; x++) {
				LntView.setClip(g, x, y, 1, 1);
				int dx = x * sourceWidth / wellDoneImgwidth;
				int dy = y * sourceHeight / wellDoneImgheight;
				LntView.drawImage(g, image, x - dx, y - dy, 20);
			}
		}

		return Bitmap.createBitmap(newImage);
	}
	
	 /**
	  * Draws the base game, then the header, then any overlay for the current state.
	  */
	 public void paint(Canvas g)
	 {
		super.paint(g);

		drawScoreBoard(g);
		 
		switch (state)
		{

			case 15:
			{
				drawPopup(g);
				break;
			}
			case 30: 
			{
				if (showQuestionPopup && levelSelMsg == false)
				{
					drawPopup(g);
					
					// Yes, No button for gameover
					if(noHintsActive){
						// These buttons sit at the same x positions as the tap boxes in
						// pointerPressed (30 to 100 and 135 to 205).
						LntView.drawImage(g, Global.imgBtnNotch, 170, 230, 3);
						LntView.drawImage(g, Global.imgBtnNotch, 65, 230, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 65, 230, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[23] , 170, 230, 3);
					}
					
				}
				// Carousel to select the level in challenge mode. Unlocking the levels in progression 
				if (paintCarousal)
				{
					// firstTime is cleared when the carousel is opened from pointerPressed, so
					// initCarousel runs once per opening.
					if(!firstTime){
						initCarousel();
						firstTime=true;
					}
					paintCarousel(g);
				}
				
				break;
			}
			case 53: case 55:
			{
				// changeState clears both screen flags on the next transition.
				if (state == 55) gameOverScreen = true;
				else gameFailedScreen = true;
				drawPopup(g);
				if (state == 55)
				{
					// Button rows at 240 and 210 match the tap bands 225 to 255 and 195 to 225 in
					// pointerPressed; the row at 230 for the time-out popup matches 213 to 243.
					if (isGameComplete) {
						//Displaying Yes / No button
						LntView.drawImage(g, Global.imgBtnNotch, 170, 240, 3);
						LntView.drawImage(g, Global.imgBtnNotch, 65, 240, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 65, 240, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 170, 240, 3);
					}
					else{
						//Displaying Yes / No button
						LntView.drawImage(g, Global.imgBtnNotch, 170, 210, 3);
						LntView.drawImage(g, Global.imgBtnNotch, 65, 210, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 65, 210, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 170, 210, 3);
					
					}
				}
				else
				{
					//Displaying Yes / No button
					LntView.drawImage(g, Global.imgBtnNotch, 170, 230, 3);
					LntView.drawImage(g, Global.imgBtnNotch, 65, 230, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 65, 230, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 170, 230, 3);
				}
				break;
			}	
			case 35:
			{	
				if(rollAnimationCount%2 == 0){

					 getcanvasCenterV = Global.canvasCenterV-(welldoneHeight*rollAnimation); //move up one image height every second frame
				  rollAnimation++;
				}
				rollAnimationCount++;
				
				int moveAnimationX = 30;

				int wellDoneFileName;
				// Index 1 or 4 shows goodwork, 2, 3 or 5 shows awesome, and any other shows
				// welldone; the image is reloaded on every frame of this state.
				switch (wellDonePos)
				{
					case 1: case 4: wellDoneFileName = R.drawable.goodwork; break;
					case 2: case 3: case 5: wellDoneFileName = R.drawable.awesome; break;
					default: wellDoneFileName = R.drawable.welldone; break;
				}
				imgWelldone = Utils.loadImage(wellDoneFileName);

				// clip to the well done message area
				LntView.setClip(g, welldoneX, Global.canvasCenterV, welldoneWidth + moveAnimationX, welldoneHeight);
				
				LntView.drawImage(g, imgWelldone, 20, getcanvasCenterV, 20);

				break;
			}
			case 47: 
			{
				drawPopup(g);
				// Draws the popup heading over the popup, then helpBubble.
				Global.fntMenu.drawString(g, Global.canvasCenterH , popupHeadingY, popupHeading, 17);
				helpBubble.paint(g);
				break;
			}	
		}
	}
	
	/**
	 * Lays out the header with puzzles left on the left, the timer dial in the centre and the
	 * level on the right. On a 240-wide canvas, for example, the centre is 120, the left 40 and
	 * the right 200.
	 */
	private void drawScoreBoard(Canvas g)
	{

		int xLeft;
		int xCenter;
		int xRight;
		int y = -2;

		boolean tallPhone = Global.screenHeight > 300;
		
		//draw the heading background
		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);

		xLeft = Global.canvasCenterH / 3;
		xCenter = Global.canvasCenterH;
		xRight = Global.canvasWidth - xLeft;
		 

		// Tall screens push the text down by a twentieth of the header height; screens 360 wide
		// and over 600 tall use a quarter instead.
		if (tallPhone) y = Global.headerHeight / 20;
		
		if(Global.screenWidth == 360 && Global.screenHeight >600 ){
			String gameSize = "360x640"; 
			if(gameSize.equals("360x640"))
				y=Global.headerHeight/4;
		}
		
		//draw headings
		int fontHeight = Global.FONT_DEFAULT_BLACK.height;
		// Screens narrower than 200 use the alternative label TXT[39].
		if (Global.screenWidth < 200)
				Global.FONT_DEFAULT_BLACK.drawString(g, TXT[39], xLeft, y, 17);
		else 
				Global.FONT_DEFAULT_BLACK.drawString(g, TXT[38], xLeft + 2, y, 17);
		if (tallPhone) Global.FONT_DEFAULT_BLACK.drawString(g, TXT[36], xCenter, y, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[32], xRight, y, 17);
		
		int borderHeight = fontHeight;
		y += fontHeight;
		int levelWidth = levelBorderWidth;

		int i;
		int x;
		LntView.setColor(0x561400);

		LntView.drawImage(g, Global.levelBox, 15, 18, 20);
		LntView.drawImage(g, Global.levelBox, 25, 18, 20);

		String tempString = numberOfPuzzlesToUnlockNextLevel + "";
		// Pads to two digits, so 3 becomes 03.
		if (tempString.length() == 1) tempString = "0" + numberOfPuzzlesToUnlockNextLevel;

		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, xLeft - 12, y, 17);

		//draw the boxes behind the level number
		tempString = (Global.gameLevel + 1) + "";
		if (tempString.length() == 1) tempString = "0" + (Global.gameLevel + 1);

		if(tempString.length()==1)
		{ 
			
			LntView.fillRoundRect(g, xRight - 5, y, levelWidth / 2, borderHeight, 10, 10);  // draw the box for round level
			LntView.drawImage(g, Global.levelBox, xRight - 5, y, 20);
		}
		else
		{
			// Draw the round rec for level 01 to level 24
			for (i = 1; i <= tempString.length(); i++)
			{
				// Places one box per digit, spaced by the width of "9", with 2 extra pixels after
				// the first.
				x = xRight - 25 + (Global.FONT_DEFAULT_WHITE.getWidth("9") * i) ;//Draw the round rec for level more than level 9
				if(i>1) 
					x+=2;
				LntView.drawImage(g, Global.levelBox, x+4, y, 20);
			}
		}
		
		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, xRight, y, 17);

		
		// Short screens centre the timer vertically in the header.
		if (!tallPhone) y = Global.headerHeight / 2 - imgTimeBG.getHeight() / 2;
		
		//draw time bg
		LntView.drawImage(g, imgTimeBG, xCenter, y, 17);
		
		//draw timer segments
		LntView.setClip(g, xCenter - TIMER_SIZE / 2, y, TIMER_SIZE, TIMER_SIZE);
		
		if (timeLeft > 0 && puzzleFailed == false)
		{
			
			// In the last quarter of the time, the alternate strip is drawn once every 0.3
			// seconds, making the dial blink.
			if ((System.currentTimeMillis() - anim_count) / 1000.0 > 0.3 && scoreDegrees <= 90)
			{ 
				LntView.drawImage(g, imgTimeSeg_1, xCenter, y - timeSegment * TIMER_SIZE, 17);
				anim_count = System.currentTimeMillis();
			}
			else
			{
				LntView.drawImage(g, imgTimeSeg, xCenter, y - timeSegment * TIMER_SIZE, 17);
			}
		}
		Utils.resetClip(g);
	}
	 
	protected void loadResources()
	{
	}
	
	protected void unloadResources()
	{	
	}
	
	/**
	 * Saving happens only through Global.shouldSave in update().
	 */
	protected void autoSave()
	{
		//overriding the base class version with an empty implementation
	}
	
	 /**
	  * Also records mode 2 and the level on the canvas and saves menu data. Writes level,
	  * difficulty, score, puzzleScore, puzzles remaining, the failed flag, then the base state;
	  * loadGame reads them back in the same order, so both must change together. On an exception
	  * it returns null, which startGame treats as an empty slot.
	  */
	 protected byte[] saveGame()
	 {
		 //write the correct game mode (Challenge) to the write unlocked carousel
		 canvas.lastPlayedMode = 2;
		 canvas.lastPlayedLevel = Global.gameLevel;
		 MenuManager.inst.saveMenuData();
		 
		byte[] saveData = null;
		try 
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// writeByte keeps only the low 8 bits, which is enough for levels 0 to 24.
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
		return saveData;
	}

	/**
	 * Null input changes nothing except leaving useSavedData false. A successful read sets it
	 * true, and a read failure starts a new game instead.
	 */
	protected void loadGame(byte[] rs_data)
	{
		Global.useSavedData = false;
		if (rs_data != null)
		{
			try 
			{
				ByteArrayInputStream bais = new ByteArrayInputStream(rs_data);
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
			catch(Exception e)
			{
					Utils.trace("****************************Error loading GameChallenge.java");
					startNewGame(false); //false means this is a new game not a replay
			}
		}
	}
	
	/**
	 * The give-up buttons are checked before any state test. The left box (x 30 to 100) matches
	 * key 53 and the right box (x 135 to 205) matches key 54.
	 */
	public void pointerPressed(int x, int y)
	{
		if(noHintsActive) {
			if (x >= 30 && x <= 100 && y >= 210 && y <= 240) {
				//give up on the current puzzle
				puzzleFailed = true;
				stopTimer();
				Global.shouldSave = true;
				showQuestionPopup = false;
				board.processKey(29);
				noHintsActive=false;
			}
			else if (x >= 135 && x <= 205 && y >= 210 && y <= 240) {
				showQuestionPopup = false;
				noHintsActive=false;
			}	
		}
		if (state == 53)
		{
			if(x >= 30 && x <= 100 && y >= 213 && y <= 243)
			{
				gameFailedScreen = false;
				newState = 30;
				
			}
			else if(x >= 135 && x <= 205 && y >= 213 && y <= 243)
			{
				gameFailedScreen = false;
				newState = 55;
				
			} 
		}
		else if (state == 55)
		{
			if(isGameComplete){
				if (x >= 30 && x <= 100 && y >= 225 && y <= 255) {
					gameOverScreen = false;
					startNewGame(true);
					newState = 25;
					
				}
				else if (x >= 135 && x <= 205 && y >= 225 && y <= 255) {
					gameOverScreen = false;
					//go back to main menu
					newState = 2;
					Global.isGameInProgress = false;
					Global.newMode = 1;
				}
			}
			else{
				if (x >= 30 && x <= 100 && y >= 195 && y <= 225) {
					gameOverScreen = false;
					startNewGame(true);
					newState = 25;
					
				}
				else if (x >= 135 && x <= 205 && y >= 195 && y <= 225) {
					gameOverScreen = false;
					//go back to main menu
					newState = 55;
					Global.isGameInProgress = false;
					Global.newMode = 1;
				}
			}
			
		} else if (state == 47)
		{
			// Any tap on the level-complete or intro popup acts as key 5.
			processKey(5);
		}
		else if(state == 15)
		{
				processKey(5);
		}
		 else if(state == 30)
		 {		
			 if(showQuestionPopup)
			 {
				 
			 }
			 // open the level select carousel
			 else if (x >= 170 && x <= 220 && y >= 0 && y <= 40)
			 {
				 paintCarousal = true;
				 firstTime=false;
			 }
			 else if(paintCarousal){
		         // Confirm passes key 5 to the carousel and restarts with a fresh clock only when
		         // grid[option] is positive.
		         if (x >= 30 && x <= 100 && y >= 165 && y <= 195) {
		        	 processKeyCarousel(5);

		        	 if (grid[option] > 0){
						resetTimer = true;
						startNewGame(false);
		        	 }
		        	 paintCarousal=false;
		         }
		         else if (x >= 135 && x <= 205 && y >= 165 && y <= 195) {
		        	 paintCarousal=false;
		        	 board.setSoftkeys();
		         }else{
		        	 try {
						// Other taps are mapped by getMenuPointerItem: item 0 becomes carousel key
						// 1, item 1 becomes key 2, and item 2 acts as confirm. Exceptions are only
						// traced.
						int touchOption = getMenuPointerItem(x, y);
							 if( touchOption == 0 ){
								 processKeyCarousel(1);
					         }
					         else if (touchOption == 1 ) {
					        	 processKeyCarousel(2);
					         }
					         else if (touchOption == 2 ) {
					        	 processKeyCarousel(5);
					        	 if (grid[option] > 0){
					        		 resetTimer = true;
					        		 startNewGame(false);									
								 }
					         }
					} catch (Exception e) {
						Utils.trace("exception in ptr pressed paintCarousal "+e);
					}
		         }
			 }else{
				 super.pointerPressed(x,y);
			 }	
			 

		 }
	}
	
	/**
	 * Drags and releases are forwarded only during play.
	 */
	public void pointerDragged(int x, int y)
	{
		if (state == 30)
		{
			super.pointerDragged(x,y);
		}
	}
	
	public void pointerReleased(int x, int y)
	{
		if(state == 30)
		{
			super.pointerReleased(x,y);
		}
	}
	
	private void addPointerData()
	{
	}
}
