/*
 * Runs the timed challenge mode, where each level sets a countdown from a difficulty-and-level
 * table plus a fixed offset and the player must clear a set number of puzzles before it runs out.
 * Key and pointer handlers only set newState. update() then applies a pending newState through
 * changeState() before running the current state's logic, and paint() draws the scoreboard
 * followed by whatever the current state shows. Progress goes into one of the Global.savedata
 * slots 4, 5 or 6, chosen by MenuManager.inst.menuModeDiffState, and startGame reads back from
 * that same slot.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameChallenge extends Game {
	/**
	 * Rows are indexed by Global.difficultySelected (0 to 2) and columns by Global.gameLevel (0 to
	 * 24). getStartTimeLimit adds TIME_OFFSET_AMOUNT, so difficulty 1 at level 0 gives 30 + 60 =
	 * 90 seconds.
	 */
	public static int[][] TIME_LIMIT = { { 90, 150, 180, 210, 330, 390, 480,720, 840, 1080, 1260, 1560, 1860, 2520, 2940, 3420, 4020, 4740, 5520, 6480, 7560, 8880, 10380, 12120,14220},
		{30, 50, 60, 80, 110, 140, 170, 240, 300, 360, 450,540, 600, 840, 960, 1140, 1380, 1560, 1860, 2160, 2580, 3000, 3480, 4080, 4800}, 
		{20, 30, 40, 50, 70, 80, 100, 140, 170, 210, 240, 300, 360, 480, 540, 660, 780, 900, 1020, 1200, 1440, 1680, 1980, 2280, 2700}};
	/**
	 * Shown above the puzzle count in the state 15 popup, except on screens under 300 pixels tall.
	 */
	String modeText = TXT[82];
	public static final int TIME_OFFSET_AMOUNT = 60;

	private int numberOfPuzzlesToUnlockNextLevel;
	/**
	 * Starting level for menu difficulty states 0, 1 and 2. startNewGame uses it only when neither
	 * restartLevel nor challengeLevelscreen is set.
	 */
	private int[] GAME_LEVEL = { 0, 2, 5};
	private int[] HINT_LIST = { 1, 1, 2 };
	/**
	 * Puzzles required per level, indexed by Global.gameLevel: level 0 needs 3 and levels 13 and
	 * up need 7.
	 */
	private int[] numberOfPuzzlesList = { 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };
	/**
	 * Read at Global.gameLevel + 1 by the state 15 popup, so level 0 shows the second entry.
	 */
	private String[] tipList = {TXT[133], TXT[134], TXT[135], TXT[136], TXT[137], TXT[138], TXT[139], TXT[140], TXT[140], TXT[141], TXT[142], TXT[143], TXT[144], TXT[145], TXT[146], TXT[147], TXT[148], TXT[149], TXT[150], TXT[151], TXT[152], TXT[153], TXT[154], TXT[155], TXT[156], TXT[157] };
	private int numberOfHints;
	/**
	 * Remaining time rounded up to an even value, which state 40 drains two at a time into the
	 * score.
	 */
	private long scoreCountdown;
	private int scoreDelay;
	/**
	 * Set when the player advances past level index 24. It selects the completion popup and
	 * buttons in state 55, and startNewGame clears it.
	 */
	public static boolean isGameComplete = false;
	/**
	 * Share of the countdown left, as 0 to 360 degrees, recomputed on every update. At 90 or
	 * below, drawScoreBoard flashes the alternate segment image.
	 */
	private int scoreDegrees = 0;
	private boolean isSmallPhone;
	int wellDoneImgwidth = 0;
	int wellDoneImgheight= 0;
	/**
	 * Time of the last flash of imgTimeSeg_1. The flash is drawn again once more than 0.3 seconds
	 * have passed.
	 */
	long anim_count = System.currentTimeMillis();
	/**
	 * Set when a level is picked from the carousel, so startNewGame stops the running timer before
	 * loading the new time limit.
	 */
	private boolean resetTimer = false;
	
	private void addPointerData() { }
	public GameChallenge(GameCanvasSH canvas) {
		super(canvas);
		// update() sends a solved puzzle to state 40 only when gameType is 0, so with 2 it goes
		// through the state 35 animation instead.
		gameType = 2;
		// Measured once here, and later used to drop modeText from the level-start popup.
		isSmallPhone = Global.screenHeight < 300;
		wellDoneImgwidth = imgWelldone.getWidth();
		wellDoneImgheight = imgWelldone.getHeight();	
	}

	@Override
	public void init() {
		super.init();
		// A game is started or loaded only when none is in progress. update sets isGameInProgress
		// before opening the pause menu, so resuming keeps the current state.
		if(Global.isGameInProgress == false) {
			startGame();
		}
		SoftKeys.setDrawFlag(true);
	}

	private void startGame() {

		// && binds tighter than ||, so each slot is tested together with its own difficulty state.
		// An empty slot for the current state starts a new game; otherwise that slot is loaded.
		if(Global.savedata[4] == null && MenuManager.inst.menuModeDiffState == 0|| Global.savedata[5] == null && MenuManager.inst.menuModeDiffState == 1 || Global.savedata[6] == null && MenuManager.inst.menuModeDiffState == 2) {
			startNewGame(false);
			System.out.println(" start new game");
		}else if(MenuManager.inst.menuModeDiffState == 0){ 
			loadGame(Global.savedata[4]);
			System.out.println(" load easy");
		}else if(MenuManager.inst.menuModeDiffState == 1){ 
			loadGame(Global.savedata[5]);
			System.out.println(" load medium");
		}else if(MenuManager.inst.menuModeDiffState == 2){ 
			loadGame(Global.savedata[6]);
			System.out.println(" load hard");
		}	
		
	}

	/**
	 * Resets hints, timer, puzzle count and score for Global.gameLevel and requests state 15. The
	 * level is kept when restarting or when it came from the level screen; both flags are cleared
	 * here, so the next call returns to the difficulty's first level.
	 */
	private void startNewGame(boolean rePlayLevel) {
		
		if (!MenuManager.inst.restartLevel && !MenuManager.inst.challengeLevelscreen) {
			if(MenuManager.inst.menuModeDiffState == 0){
			Global.gameLevel = GAME_LEVEL[0];
			}
			if(MenuManager.inst.menuModeDiffState == 1){
				Global.gameLevel = GAME_LEVEL[1];
			}
			if(MenuManager.inst.menuModeDiffState == 2){
				Global.gameLevel = GAME_LEVEL[2];
			}
			
		}
		MenuManager.inst.challengeLevelscreen=false;
		MenuManager.inst.restartLevel = false;
		// Hints depend on Global.difficultySelected, while the starting level above uses
		// menuModeDiffState.
		numberOfHints = getHintsForLevel(Global.gameLevel);
		if (resetTimer) {
			stopTimer();
			resetTimer = false;
		}
		timeLeft = getStartTimeLimit();
		numberOfPuzzlesToUnlockNextLevel = numberOfPuzzlesList[Global.gameLevel];
		Global.score = 0;
		puzzleFailed = false;
		
		// changeState runs on the next update and builds the level-start popup from the values set
		// above.
		newState = 15;
		isGameComplete = false;
	}

	private int getPuzzlesForLevel(int level) {
		return level < 1 ? 3 : level < 4 ? 4 : level < 7 ? 5 : level < 13 ? 6 : 7;
	}

	/**
	 * Difficulty 0 starts with 3 hints and the others with 1. One more is added above level 7 on
	 * difficulty 2, or above level 6 otherwise. For example, difficulty 0 at level 7 gives 4, and
	 * difficulty 2 at level 7 gives 1.
	 */
	private int getHintsForLevel(int level) {
		int hintsRemaining = 1;
		if (Global.difficultySelected == 0) {
			hintsRemaining = 3;
		}

		if (Global.difficultySelected == 2) {
			if (level > 7)	hintsRemaining++;
		} else if (level > 6)
			hintsRemaining++;
		return hintsRemaining;
	}

	/**
	 * Example: difficulty 2 at level 3 gives 50 + 60 = 110 seconds.
	 */
	private int getStartTimeLimit() {
		return TIME_LIMIT[Global.difficultySelected][Global.gameLevel] + TIME_OFFSET_AMOUNT;
	}

	@Override
	public void processKey(int theKey) {
		// While a furball is moving, keys go only to the board and no state handling takes place.
		if (board.isFurballMoving)
			board.processKey(theKey);
		else {
			String text = "";
			if (state == 30) {
				if (theKey == 29) {
					// Key 29 does nothing when at most one furball is left.
					if (board.numberOfFurballsRemaining <= 1) {
						Utils.trace("avoiding bug: number of furballs remaining = "
								+ board.numberOfFurballsRemaining);
						return;
					}
					// When the hint button is enabled but hints will not work, a yes/no question
					// is opened instead, and the base class sees no keys while it is open.
					if (board.hints.isHintButtonEnabled && !puzzleFailed && !board.hints.shouldHintsWork() && !Game.levelSelMsg) {
						noHintsActive = true;
						showQuestionPopup = true;
						text += TXT[92];
						text += "\n\n";
						text += TXT[93];
						initPopup(TXT[91], text);
						initHintInfo(null);
						resetHintTimer(TIPS_DELAY_OFF);
						SoftKeys.setNewSoftkeyMode(Global.skYesNo);
					}
				} else {
					if (showQuestionPopup) {
						// Key 53 gives up on the puzzle. puzzleFailed keeps state 30 from
						// restarting the timer and makes a later solve lead to state 55; key 29 is
						// then passed to the board. Key 54 only closes the question.
						if (theKey == 53) {
							puzzleFailed = true;
							stopTimer();
							Global.shouldSave = true;
							showQuestionPopup = false;
							board.processKey(29);
							noHintsActive = false;
						} else if (theKey == 54) {
							showQuestionPopup = false;
							noHintsActive = false;
						}
					}
				}
			}

			if (state == 53) {
				if (theKey == 53 || theKey == 5) {
					newState = 30;
				} else if (theKey == 54) {
					newState = 55;
				}
			} else if (state == 55) {
				// startNewGame sets newState to 15, but it is overwritten with 25 here, so the
				// puzzle starts without the level popup.
				if (theKey == 53 || theKey == 5) {
					startNewGame(true);
					newState = 25;
				} else if (theKey == 54) {
					newState = 55;
					Global.isGameInProgress = false;
					Global.newMode = 1;
				}
			} else if (state == 47) {
				// Advancing past index 24 clamps the level back to 24, marks the game complete and
				// goes to state 55. Otherwise hints, puzzle count and time are reloaded for the
				// new level.
				if (theKey == 12 || theKey == 6
						|| theKey == 5) {
					Global.gameLevel++;
					if (Global.gameLevel >= 25) {
						Global.gameLevel = 24;
						isGameComplete = true;
						newState = 55;
					} else {
						numberOfHints = getHintsForLevel(Global.gameLevel);
						numberOfPuzzlesToUnlockNextLevel = numberOfPuzzlesList[Global.gameLevel];
						timeLeft = getStartTimeLimit();
						newState = 15;
					}
				}
			}
			if (!showQuestionPopup)
				super.processKey(theKey);
		}
	}

	/**
	 * Hints are stopped before each transition. state is assigned only at the end, so update's
	 * switch runs the new state in the same frame.
	 */
	private void changeState() {
		stopHints();
		switch (newState) {
		case 15:
			String text = "";
			boolean isPreviouslyBeaten;
			// A stored best under 1000 counts as a recorded time; 1000 or more leaves out the
			// best-time line.
			if (Global.bestChallengeTimes[Global.gameLevel] < 1000) {
				isPreviouslyBeaten = true;
			} else {
				isPreviouslyBeaten = false;
			}
			if (!isSmallPhone) {
				text += modeText;
				text += "\n\n";
			}
			text += Utils.replaceToken (TXT[118], "%1", "" + numberOfPuzzlesToUnlockNextLevel);
			text += "\n";
			text += Utils.replaceToken (TXT[119], "%1", "" + timeLeft + "s");
			text += "\n";
			if (isPreviouslyBeaten) {
				text += Utils.replaceToken (TXT[120], "%1", "" + Global.bestChallengeTimes[Global.gameLevel] + "s");
				text += "\n\n";
			}
			else {
				text += "\n";
			}
			text += TXT[132].toUpperCase();
			text +="\n";
			text += tipList[Global.gameLevel + 1];
			text +="\n";
			initPopup( TXT[32] + " " + (Global.gameLevel + 1), text);
			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;

		case 25:
			hasShownStuckMessage = false;
			board.startPuzzle(numberOfHints);
			break;

		case 30:
			Global.shouldSave = true;
			board.shouldDrawCursor = true;
			initHintInfo(null);
			resetHintTimer(TIPS_DELAY_OFF);
			// After giving up, the board resumes without a running timer.
			if (!puzzleFailed)
				startTimer(timeLeft);
			Global.useSavedData = false;
			SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
			break;

		case 35:
			 // Chooses which of the three images paint shows in state 35.
			 wellDonePos = Utils.randomInt(wellDoneList.length);
			board.shouldDrawCursor = false;
			switchDelayOn(Global.fps * 2);
			finishState = 45;
			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
			break;

		case 40:
			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
			break;

		case 45:
			// Each solved puzzle lowers the count. At level 0 it starts at 3, so the third solve
			// reaches 0 and selects state 47 instead of the next puzzle.
			numberOfPuzzlesToUnlockNextLevel--;
			if (numberOfPuzzlesToUnlockNextLevel > 0) {
				switchDelayOn(Global.fps / 2);
				finishState = 25;
			} else {
				switchDelayOn(2);
				finishState = 47;
			}
			// Hints still unused on the board carry over into the next puzzle.
			numberOfHints = board.hints.totalHints;
			break;

		case 47:
			// Unlocks the next level in the carousel for this difficulty, within the 25 levels.
			if (Global.gameLevel + 1 < 25)
				MenuManager.challengeCarousels[Global.difficultySelected][Global.gameLevel + 1] = 1;

			text = "";
			long best = Global.bestChallengeTimes[Global.gameLevel];
			// Time taken is the full limit minus what is left. A 90 second limit with 25 left
			// gives 65, which is stored as the new best if it is lower.
			long timeTaken = getStartTimeLimit() - timeLeft;

			if (timeTaken < best) {
				text += TXT[117];
				text += "\n\n";
				best = timeTaken;
				Global.bestChallengeTimes[Global.gameLevel] = (int)timeTaken;
			}
			text += Utils.replaceToken (TXT[119], "%1", ""+getStartTimeLimit() + "s");
			text +="\n";
			text += Utils.replaceToken (TXT[121], "%1", ""+timeTaken + "s");
			text +="\n";
			text += Utils.replaceToken (TXT[120], "%1", ""+best + "s");
			text +="\n\n";
			if(Global.gameLevel < 24)
				text+=TXT[124];
			if(Global.languageIndex == 3) {
				initPopup("Liv. completato", text);
			} else {
				initPopup(TXT[129], text);
			}
			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;

		case 53:
			isTimerOn = false;
			puzzleFailed = true;
			Global.shouldSave = true;
			showQuestionPopup = false;
			
			// Solved puzzles are the total minus those remaining: 5 required with 2 left shows 3
			// in place of %1 and 5 in place of %2.
			int maxPuzzles = numberOfPuzzlesList[Global.gameLevel];
			int puzzlesSolved = maxPuzzles - numberOfPuzzlesToUnlockNextLevel;
			text = Utils.replaceToken (TXT[102], "%1", ""+puzzlesSolved);
			text = Utils.replaceToken (text, "%2", ""+maxPuzzles);
			text += "\n\n";
			text += TXT[104];
			initPopup(TXT[41], text);
			SoftKeys.setNewSoftkeyMode(Global.skYesNo);
			break;

		case 55:
			// Both branches empty all three save slots, so the next startGame begins a new game.
			if(isGameComplete) {
				text = TXT[116] +"\n\n-";
				text+= TXT[113];
				initPopup(TXT[131], text);
				Global.savedata[4] = null;
				Global.savedata[5] = null;
				Global.savedata[6] = null;
				SoftKeys.setNewSoftkeyMode(Global.skYesNo);
			}
			else{
			text = TXT[113];
			initPopup( TXT[42], text);
			System.out.println(" deeeeeeeeeeeeeeee");
			Global.savedata[4] = null;
			Global.savedata[5] = null;
			Global.savedata[6] = null;
			SoftKeys.setNewSoftkeyMode(Global.skYesNo);
			}
			break;
		}

		// The overlay flags are cleared on each transition, and paint sets them again for states
		// 53 and 55.
		gameOverScreen = gameFailedScreen = false;
		state = newState;
	}

	
	@Override
	public void update() {
		super.update();
		if (state != newState)
			changeState();

		switch (state) {
		case 10:
			updateHelp();
		break;

		case 25:
			board.update();
			if (!board.isPopulatingBoard) {
				newState = 30;
			}
			break;

		case 30:
			board.update();
			// A puzzle ends when one furball remains and none is moving.
			if (board.numberOfFurballsRemaining == 1 && !board.isFurballMoving) {
				Global.soundToPlay = 2;
				stopTimer();
				stopHints();
				// round up to an even value, the score counts down in steps of two
				if((timeLeft%2)!=0){
					// Example: 37 seconds left becomes 38, which state 40 drains in 19 steps.
					scoreCountdown = timeLeft + 1;
				}else{
					scoreCountdown = timeLeft;
				}
				
				if (!puzzleFailed) {
					if (gameType == 0)
						newState = 40;
					else{
						rollAnimation = 0;
						rollAnimationCount = 0;
						newState = 35;
					}
			
				} else
					newState = 55;
			}
			break;

		case 40:
			if (scoreCountdown > 0) {
				scoreCountdown-=2;
				puzzleScore+=2;
				Global.score+=2;
			} else {
				newState = 45;
			}
			break;
		}
		
		// The timeout is checked only while no furball is moving, so a move in flight finishes
		// first and then state 53 follows.
		if (isTimerOn && !board.isFurballMoving && timeLeft <= 0) {
			timeLeft = 0;
			stopTimer();
			newState = 53;
			Global.soundToPlay = 1;
		}

		if (timeLeft <= 0)
			timeLeft = 0;

		// Writes the slot for the current menu difficulty state and clears the flag, so each
		// request saves once.
		if(Global.shouldSave){
			if(MenuManager.inst.menuModeDiffState == 0){
				Global.savedata[4] = saveGame();
				System.out.println(" easy");
			}
			if(MenuManager.inst.menuModeDiffState == 1){
				Global.savedata[5] = saveGame();
				System.out.println(" medium");
			}
			if(MenuManager.inst.menuModeDiffState == 2){
				Global.savedata[6] = saveGame();
				System.out.println(" hard");
			}
			canvas.saveLastPlayedGame();
			Global.shouldSave = false;
		}
		
		if (shouldLaunchPauseMenu) {
			shouldLaunchPauseMenu = false;
			Global.isGameInProgress = true;
			Global.newMode = 1;
		}
		if(timeLeft !=0){
			// Both values scale with the time left. With a 110 second limit and 55 left,
			// timeSegment is half of NUMBER_OF_SEGMENTS and degrees is 180.
			timeSegment = (int) (NUMBER_OF_SEGMENTS - ((timeLeft * NUMBER_OF_SEGMENTS) / (getStartTimeLimit())));
			int degrees = (int) (timeLeft * 360 / (getStartTimeLimit()));
			scoreDegrees = degrees;
		}else{
			scoreDegrees = 0;
			timeSegment = 0;
		}	
	}
	
	private Bitmap rescaleImage(Bitmap img){
		Bitmap newimg = null;
		Canvas g = null;
		int currWidth = img.getWidth();
		int currHeight = img.getHeight();
		
		Bitmap rawimg = Bitmap.createBitmap(wellDoneImgwidth,wellDoneImgheight, Bitmap.Config.ARGB_8888);
		
		g.setBitmap(rawimg);
	
		for(int y=0;y<wellDoneImgheight;y++){
			for(int x=0;x<wellDoneImgwidth;x++){
				LntView.setClip(g, x, y, 1, 1);
				int lasty = y * currHeight/wellDoneImgheight;
				int lastx = x * currWidth/wellDoneImgwidth;
				LntView.drawImage(g, img, x-(lastx),y-(lasty), 20);
			}
		}
		
		newimg = Bitmap.createBitmap(rawimg);
		
		return newimg;
	}
	
	
	@Override
	protected void loadResources() {
	}

	@Override
	protected void unloadResources() {
	}

	@Override
	protected void autoSave() {
	}

	/**
	 * Writes level, difficulty, score, puzzleScore, remaining puzzles and the failed flag, then
	 * the base class data. loadGame must read them in this same order. Returns null if writing
	 * throws.
	 */
	protected byte[] saveGame() {
		canvas.lastPlayedMode = 2;
		canvas.lastPlayedLevel = Global.gameLevel;
		MenuManager.inst.saveMenuData();
		byte[] saveData = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeByte((byte) Global.gameLevel); 
			dos.writeByte((byte) Global.difficultySelected); 
			dos.writeInt(Global.score); 
			dos.writeInt(puzzleScore);
			dos.writeByte((byte) numberOfPuzzlesToUnlockNextLevel);
			dos.writeBoolean(puzzleFailed);
			super.saveGame(dos);
			dos.flush();
			saveData = baos.toByteArray();
			dos.close();
		} catch (Exception e) {
			Utils.trace("****************************Error saving GameChallenge.java");
		}
		return saveData;
	}

	/**
	 * Null data changes nothing except clearing useSavedData. useSavedData becomes true only after
	 * every read succeeds; a read failure starts a new game instead.
	 */
	protected void loadGame(byte[] data) {
		Global.useSavedData = false;
		if (data != null) {
			try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis;
			dis = new DataInputStream(bais);
			// readByte sign-extends, so stored values must stay within 0 to 127; levels run 0 to
			// 24.
			Global.gameLevel = dis.readByte();
			Global.difficultySelected = dis.readByte();
			Global.score = dis.readInt();
			puzzleScore = dis.readInt();
			numberOfPuzzlesToUnlockNextLevel = dis.readByte(); 
			puzzleFailed = dis.readBoolean();
			super.loadGame(dis);
			dis.close();
			Global.useSavedData = true;
			} catch(Exception e) {
				Utils.trace("****************************Error loading GameChallenge.java");
				startNewGame(false);
			}
		}
	}

	private void drawScoreBoard(Canvas g) {
		
		boolean tallPhone = Global.screenHeight > 300;
		
		LntView.drawImage(g,Global.imgHeader, 0, 0,20);
		int xCenter = Global.canvasCenterH;
		int xLeft =  (xCenter / 3);
		int xRight =  Global.canvasWidth - (xCenter / 3);
		
		int y = -2;
		if (tallPhone)
			y = Global.headerHeight / 20 + 10;
		
		// Screens 360 wide and taller than 600 place the labels a quarter of the way down the
		// header.
		if(Global.screenWidth == 360 && Global.screenHeight > 600){
			String gameSize ="360x640";
			if(gameSize.equals("360x640"))
				y =Global.headerHeight/4;
		}
		int borderHeight = Global.FONT_DEFAULT_BLACK.height;
		if(Global.screenWidth < 200)
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[39], xLeft, y, 17);
		else
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[38], xLeft + 2, y,  17);
		if (tallPhone)
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[36], xCenter, y,  17);
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[32], xRight, y,  17);
	
		y += borderHeight;
		int levelWidth = levelBorderWidth;
		
		LntView.setColor(5641216);
		LntView.drawImage(g,Global.scoreBox, 25, 49, 20);
		// Pads single digits to two, so 3 is drawn as 03.
		String tempString = "" + numberOfPuzzlesToUnlockNextLevel;
		if (tempString.length() == 1)
			 tempString = "0" + numberOfPuzzlesToUnlockNextLevel;
		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, xLeft, y + 15,  17);

		tempString = "" + (Global.gameLevel + 1);
		if (tempString.length() == 1)
			 tempString = "0" + (Global.gameLevel + 1);

		
		if (tempString.length() == 1) {
		    LntView.fillRoundRect(g,xRight - 5, y, levelWidth / 2, borderHeight, 10, 10);
			LntView.drawImage(g,Global.levelBox, xRight - 5, y + 15, 20);
		} else {		  
			// Draws one levelBox per digit, spaced by the width of "9", with each box after the
			// first moved 6 more pixels right.
			for (int i = 1; i <= tempString.length(); i++) {
			    int x = (xRight - 30) + i * (Global.FONT_DEFAULT_WHITE.getWidth("9"));
			    if(i > 1){
			    	x=x+6;
			    }
					LntView.drawImage(g,Global.levelBox, x, y + 12, 20);
			}
		}
		
		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, xRight, y + 15,  17);
		
		if(!tallPhone)
			y=  Global.headerHeight/2 - imgTimeBG.getHeight()/2;
		
		LntView.drawImage(g,imgTimeBG, xCenter, y + 10,  17);
		// The clip shows one TIMER_SIZE square of the segment strip, and the strip is shifted up
		// by timeSegment squares to show the current segment.
		LntView.setClip(g, xCenter - TIMER_SIZE/2, y + 10, TIMER_SIZE, TIMER_SIZE);
		
			if(timeLeft > 0 && !puzzleFailed) {
				if((System.currentTimeMillis() - anim_count)/1000.0 > 0.3 && scoreDegrees <= 90){
					LntView.drawImage(g,imgTimeSeg_1, xCenter, y - timeSegment * TIMER_SIZE + 10, 17);
					anim_count = System.currentTimeMillis();
				} else
					LntView.drawImage(g,imgTimeSeg, xCenter, y - timeSegment * TIMER_SIZE + 10, 17);	
			}
		Utils.resetClip(g);
		
	}
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		
		drawScoreBoard(g);
		
		switch (state) {
		
		case 15:
			drawPopup(g);
			break;

		case 30:
			if (showQuestionPopup && !Game.levelSelMsg) {
				drawPopup(g);
				if(noHintsActive){
				LntView.drawImage(g,Global.imgBtnNotch, 360, 520, 3);
				LntView.drawImage(g,Global.imgBtnNotch, 130, 520, 3);
				Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 130, 520, 3);
				Global.FONT_DEFAULT_WHITE.drawString(g, TXT[23], 360, 520, 3);
				}
			}
			if(paintCarousal){
				if(!firstTime){
					initCarousel();
					firstTime=true;
				}
				paintCarousel(g);
			}
			break;

		case 35:
			// rollAnimation advances every second frame, moving the image up one welldoneHeight
			// per step.
			if(rollAnimationCount%2 ==0){
				int welldoneY = Global.canvasCenterV - welldoneHeight * rollAnimation ;
				getcanvasCenterV = welldoneY ;
				rollAnimation++;
			}
			rollAnimationCount++;
			int welldoneFileName = R.raw.welldone;
			int moveAnimationX = 30;
			// wellDonePos 1 or 4 selects goodwork, 2, 3 or 5 selects awesome, and any other value
			// keeps welldone.
			switch (wellDonePos) {
			case 1:
			case 4:
				welldoneFileName = R.raw.goodwork;
				break;
			case 2:
			case 3:
			case 5:
				welldoneFileName = R.raw.awesome;  
				break;
			default:
				break;
			}
			
			imgWelldone = Utils.loadImage(welldoneFileName);
			LntView.setClip(g, welldoneX, Global.canvasCenterV, welldoneWidth + moveAnimationX, welldoneHeight);	

			LntView.drawImage(g,imgWelldone, welldoneX, getcanvasCenterV,20);
		break;

		case 47:
			drawPopup(g);
			Global.fntMenu.drawString(g, Global.canvasCenterH, popupHeadingY, popupHeading, 17);
			helpBubble.paint(g);
			break;

		case 53:
		case 55:
			// States 53 and 55 share the popup and the two buttons at x 130 and 360. Only the flag
			// set before drawing differs.
			if (state == 55) {
				gameOverScreen = true;
			} else {
				gameFailedScreen = true;
			}
			drawPopup(g);
			
			if(state == 55) {
				if(isGameComplete){
					LntView.drawImage(g,Global.imgBtnNotch, 360, 520, 3);
					LntView.drawImage(g,Global.imgBtnNotch, 130, 520,3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 520, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 520, 3);
				}
				else{
					LntView.drawImage(g,Global.imgBtnNotch, 360, 520, 3);
					LntView.drawImage(g,Global.imgBtnNotch, 130, 520, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 520, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 520, 3);
				}
			}else{
			LntView.drawImage(g,Global.imgBtnNotch, 360, 520, 3);
			LntView.drawImage(g,Global.imgBtnNotch, 130, 520, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 520, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 520, 3);
			}
			break;
		}
	}
	 
	 @Override
	public void pointerPressed(int x, int y) {
	if(noHintsActive){
		 
		// The left area acts like key 53 on the question popup and the right area like key 54.
		if (x >= 50 && x <= 200 && y >= 492 && y <= 565) {
			puzzleFailed = true;
			stopTimer();
			Global.shouldSave = true;
			showQuestionPopup = false;
			board.processKey(29);
			noHintsActive = false;
		}
		else if(x >= 290 && x <= 454 && y >= 492 && y <= 565){
			showQuestionPopup = false;
			noHintsActive = false;
		}
		 }
		
		if(state == 53){
				
				if (x >= 50 && x <= 210 && y >= 490 && y <= 550) {
					gameFailedScreen = false;
					newState = 30;
				}
				else if(x >= 280 && x <= 440 && y >= 490 && y <= 550){
					gameFailedScreen = false;
					newState = 55;
				}
			}
			else if(state == 55){
				if(isGameComplete){
					if (x >= 50 && x <= 210 && y >= 490 && y <= 550) {
						gameOverScreen = false;
						startNewGame(true);
						newState = 25;
					}
					else if(x >= 280 && x <= 440 && y >= 490 && y <= 550){
						gameOverScreen = false;
						// After completion, the right button sets newState 2 rather than 55; both
						// leave the game and return to mode 1.
						newState = 2;
						Global.isGameInProgress = false;
						Global.newMode = 1;
					}
				}
				else{
					if (x >= 50 && x <= 210 && y >= 490 && y <= 550) {
						gameOverScreen = false;
						startNewGame(true);
						newState = 25;
					}
					else if(x >= 280 && x <= 440 && y >= 490 && y <= 550){
						gameOverScreen = false;
						newState = 55;
						Global.isGameInProgress = false;
						Global.newMode = 1;
					}
				}
			}
			else if(state == 47){
				// Any touch in states 47 or 15 counts as key 5. In state 15 that key reaches the
				// base class processKey.
				processKey (5);
			}
			else if(state == 15){
				processKey (5);
			}
			else if (state == 30) {
				if(showQuestionPopup){
					return;
				}
				// This area opens the carousel. firstTime is reset so paint calls initCarousel
				// once before drawing it.
				if(x >= 380 && x <= 425 && y >= 45 && y <= 80){
					paintCarousal=true;
					firstTime=false;	
				}
				else {
					if(paintCarousal){
						if (x >= 50 && x <= 220 && y >= 480 && y <= 560) {
							processKeyCarousel(5);
							// The game restarts only when grid[option] is above zero, with
							// resetTimer set so the old timer stops first.
							if (grid[option] > 0) {
								resetTimer = true;
								startNewGame(false);
							}
							paintCarousal = false;
						}
						else if(x >= 280 && x <= 445 && y >= 480 && y <= 560){
							paintCarousal=false;	
							board.setSoftkeys();
						}
						else {
							try{
							 // Touch options 0 and 1 step the carousel as keys 1 and 2. Option 2
							 // confirms, just like the left button.
							 int touchOption = getMenuPointerItem(x, y);
							 if (touchOption == 0)
								 processKeyCarousel(1);
							 else if (touchOption == 1)
								 processKeyCarousel(2); 
							 else if (touchOption == 2) {
								 processKeyCarousel(5);
								 if (grid[option] > 0) {
									 resetTimer = true;
									 startNewGame(false);
								 }
								 paintCarousal = false;
							 }
							}
							catch(Exception e){Utils.trace("exception in ptr pressed paintCarousal " + e);}
						}
					}
					else
					super.pointerPressed(x, y);
        		}
			}
	}  

	@Override
	public void pointerDragged(int x, int y) 
    {       
    	// Drags and releases reach the base class only while a puzzle is in play, in state 30.
    	if(state == 30) 
    	{
    	    super.pointerDragged(x, y);
    	} 
    }

	@Override
	public void pointerReleased(int x, int y) 
    {        
		if(state == 30)
		{
			super.pointerReleased(x, y);
		}  
    }   

	}
