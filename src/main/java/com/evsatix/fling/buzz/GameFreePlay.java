/*
 * Runs the free-play mode as a state machine keyed by numeric state codes. update() calls
 * changeState() whenever newState differs from state; changeState() sets up that state's popup,
 * delay or puzzle, and then update() does the per-frame work for the current state. processKey()
 * and pointerPressed() mostly set newState or toggle the popup flags, and paint() draws the header
 * plus whatever the current state shows. Progress is a count of puzzles left on the level: each
 * solve lowers it, and at zero the level advances. The game is written to Global.savedata[1] on
 * any frame where Global.shouldSave is set, and init() restores it from there.
 */
package com.evsatix.fling.buzz;

import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameFreePlay extends Game {
	/**
	 * Three help pages, shown through initHelp() when entering state 10.
	 */
	String[] help = new String[] {TXT[176],TXT[177],TXT[178]};
	/**
	 * Puzzles still to solve on the current level. Each solve lowers it in state 45; accepting a
	 * hint or a skip raises it by one, up to numberOfPuzzlesList for the level.
	 */
	public static int numberOfPuzzlesToUnlockNextLevel;
	/**
	 * Cap for each gameLevel 0..24, with 25 entries. The values equal what
	 * getPuzzlesToSolveOnLevel() returns, so a hint or skip can only push the count back up to the
	 * level's starting count.
	 */
	public static int []numberOfPuzzlesList = new int[]{2, 3, 4, 4, 5 ,5, 5, 6, 6, 6, 6, 7, 7, 7,
		7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
	/**
	 * True while the open yes/no popup is the skip question rather than the hint question; key and
	 * touch handling branch on it.
	 */
	public static boolean isSkipActive = false;
	String modeText = TXT[81];
	
	/**
	 * Seconds per game, indexed by Global.difficultySelected, so the difficulty must be 0..2.
	 */
	private int[] TIME_LIMIT     = {120, 90, 70};
	private int[] GAME_LEVEL         = {0, 2, 5};
	private int numberOfHints;
	/**
	 * Time left rounded up to an even number, for paying out two points per frame in state 40.
	 */
	private long scoreCountdown;
	private String[] tipList;
	private int scoreDelay;
		
	public GameFreePlay(GameCanvasSH _canvas) {
		super(_canvas);
		// Indexed with gameLevel+2 in the level-complete popup; it has 26 entries, so the index
		// stays in range while gameLevel is at most 23.
		tipList = new String[] {TXT[133],TXT[134],TXT[135],TXT[136],TXT[137],TXT[138],TXT[139],TXT[140],
				TXT[140],TXT[141],TXT[142], TXT[143],TXT[144], TXT[145],TXT[146], TXT[147],
				TXT[148], TXT[149],TXT[150], TXT[151],TXT[152], TXT[153],TXT[154], TXT[155],
				TXT[156],TXT[157]};
		// gameType 1 makes a solved puzzle go to the roll animation (state 35) instead of the
		// score countdown (state 40).
		gameType = 1;
	}
	
	public void init() {
		super.init();

		// Skipping startGame() while a game is in progress keeps the current puzzle, for example
		// when coming back from the pause menu.
		if(!Global.isGameInProgress)
			startGame();
		SoftKeys.setDrawFlag(true);
		
	}
	public int tempGameLevel = 0;
	public int tempnumberOfPuzzlesToUnlockNextLevel = 0; 
	private void startGame() {
		// Slot 1 holds the free-play save; null means there is none to restore.
		if (Global.savedata[1] == null)
			startNewGame();
		else {
			loadGame(Global.savedata[1]);
		}
	}

	/**
	 * Keeps Global.gameLevel, so a new game restarts on the current level. When tips are on it
	 * goes through the help pages (10) before the mode popup (15); otherwise it goes straight to
	 * 15.
	 */
	private void startNewGame() {
		numberOfHints = 0;
		timeLeft = TIME_LIMIT[Global.difficultySelected];
		numberOfPuzzlesToUnlockNextLevel = getPuzzlesToSolveOnLevel(Global.gameLevel);
		Global.score = 0;
		puzzleFailed = false;
		if(!Global.showTips) {
			newState = 15;
		}
		else {
			newState = 10;
		}
	}

	/**
	 * Starts at 2 and adds one per threshold passed. For example, level 5 passes 1, 2 and 4,
	 * giving 5; level 15 and above gives 8.
	 */
	private int getPuzzlesToSolveOnLevel(int level) {
		int numToSolve = 2;
		if (level >= 1)
			numToSolve++;
		if (level >= 2)
			numToSolve++;
		if (level >= 4)
			numToSolve++;
		if (level >= 7)
			numToSolve++;
		if (level >= 11)
			numToSolve++;
		if (level >= 15)
			numToSolve++;
		return numToSolve;
	}

	/**
	 * Keys 53 and 54 answer the yes/no popup, 29 asks for a hint and 26 asks to skip. Keys that
	 * fall through reach the base class only if no popup is open at the end.
	 */
	public void processKey(int theKey) {
		//Filter commmands to the Board. If furball is moving, ignore all other commands
		if(board.isFurballMoving) {
			board.processKey(theKey);
		}
		else {
			if (showQuestionPopup) {
				if(!isSkipActive){
					// Accepting a hint costs one more puzzle and sets puzzleFailed, so finishing
					// this puzzle replays instead of counting. Key 29 is then forwarded so the
					// board shows the hint.
					if (theKey == 53) {
						if(hintShudWork)
							hintShudWork = false;

						// Trap bug where furball can disappear
						if(board.numberOfFurballsRemaining <= 1) {
							Utils.trace("avoiding bugX: number of furballs remaining = " + board.numberOfFurballsRemaining);
							return; // Avoid Bug
						}

						if(numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel])
							numberOfPuzzlesToUnlockNextLevel++;
						puzzleFailed = true;
						showQuestionPopup = false;
						board.processKey(29);

					} else if (theKey == 54) {
						if(hintShudWork)
							hintShudWork = false;

						showQuestionPopup = false;
						
					} 
					// Returning here keeps keys out of the state handling below while the hint
					// popup is open.
					return;
				}else{
					
					// Accepting a skip also costs one puzzle. newState 25 starts a fresh puzzle
					// without counting the current one.
					if (theKey == 53) {
						if(numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel])
							numberOfPuzzlesToUnlockNextLevel++;
						showQuestionPopup = false;
						isSkipActive = false;
						newState = 25;
						
					}else if (theKey == 54) {
						showQuestionPopup = false;
						isSkipActive = false;
						shudPaintRSK = false;
					}
					
				
				}
			} 
			
			String t = "";
			if(state == 30) {
				if (theKey == 29 && !showQuestionPopup) {
					
					// Trap bug where furball can disappear
					if(board.numberOfFurballsRemaining <= 1) {
						Utils.trace("avoiding bug1: number of furballs remaining = " + board.numberOfFurballsRemaining);
						return; // Avoid Bug
					}

					// The hint prompt appears only when the hint button is enabled, the puzzle
					// isn't already failed and shouldHintsWork() is false. Otherwise key 29 passes
					// on to super.processKey().
					if (board.hints.isHintButtonEnabled && !puzzleFailed)
						if(!board.hints.shouldHintsWork()){
							showQuestionPopup = true;
							hintShudWork = true;
							t += TXT[107]+"\n\n";
							t += TXT[108];
							initPopup(TXT[126], t);
							initHintInfo(null);

							//Disable further hints until sometime later!
							resetHintTimer(TIPS_DELAY_OFF);
							SoftKeys.setNewSoftkeyMode(Global.skYesNo);
						}
				} 
				else if (theKey == 26 && !showQuestionPopup && !Game.levelSelMsg) {
					isSkipActive = true;
					showQuestionPopup = true;
					t += TXT[105];
					// The extra line is added only when skipping will actually raise the count,
					// that is, while it is below the cap.
					if(numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel])
						t += " "+TXT[106];
					if(Global.languageIndex == 2)
						initPopup("Puzzle Überspr", t);
					else
						initPopup(TXT[125], t);
					initHintInfo(null);

					//Disable further hints until sometime later!
					resetHintTimer(TIPS_DELAY_OFF);
					SoftKeys.setNewSoftkeyMode(Global.skYesNo);
					
				}
			}

			// After time runs out (53), accepting returns to play with puzzleFailed still set, and
			// declining goes to the game-over popup (55).
			if (state == 53) {
				if (theKey == 53 || theKey == 5) {
					newState = 30;
				} else if (theKey == 54) {
					newState = 55;
				} 
			} else if (state == 55) {
				// At game over, accepting restarts on the same level; declining ends the game and
				// switches Global.newMode to 1.
				if (theKey == 53 || theKey == 5) {
					startNewGame();
					newState = 25;
				} else if (theKey == 54) {
					newState = 55;
					Global.isGameInProgress = false;
					Global.newMode = 1;
				} 
			} else if (state == 47) {
				// After the last level (index 24), the save is cleared, the level is held at 24
				// and the game ends.
				if (theKey == 12 || theKey == 6 || theKey == 5) {
					Global.gameLevel++;
					if (Global.gameLevel >= 25) {
						Global.savedata[1] = null;
						Global.gameLevel = 24;
						newState = 55;
						Global.isGameInProgress = false;
						Global.newMode = 1;
					} else {
						numberOfPuzzlesToUnlockNextLevel = getPuzzlesToSolveOnLevel(Global.gameLevel);
						newState = 25;
					}
					
				} 
			}
			// A popup opened earlier in this same call also blocks forwarding to the base class.
			if (!showQuestionPopup)
				super.processKey(theKey);
		}
	}

	/**
	 * Called from update() once per transition. state is assigned only at the end, so each state's
	 * setup runs exactly once.
	 */
	private void changeState() {
		stopHints();

		switch (newState) {
			case 10:
				initHelp(help);
				// Shows help for three seconds' worth of frames, with 15 set as the follow-up
				// state.
				switchDelayOn(Global.fps * 3);
				finishState = 15;
				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);

				break;
	
			case 15:
				initPopup(TXT[53], modeText);
				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
				break;
			case 25:
				hasShownStuckMessage = false;
				board.startPuzzle(numberOfHints);
				break;
			case 30:
				// Entering play requests a save, which update() writes on the same frame.
				Global.shouldSave = true;
				wellDonePos = Utils.randomInt(wellDoneList.length);
				board.shouldDrawCursor = true;
				
				
				initHintInfo(null);
				
				resetHintTimer(TIPS_DELAY_OFF);
			
				Global.useSavedData = false;

				SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
				break;

			case 55: {
				// %1 in the text is replaced with the final score.
				String gameOverText = Utils.replaceToken(TXT[111] + "\n\n" + TXT[112], "%1", "" + Global.score);
				initPopup(TXT[42], gameOverText);
				// Clearing the slot makes the next init() start a new game rather than reload this
				// one.
				Global.savedata[1] = null;
				SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				
				break;
			}
				
			
			case 35:
				board.shouldDrawCursor = false;
				switchDelayOn(Global.fps*2);
				finishState = 45;
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				break;
				
			case 40 :
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				break;
			case 45:
				// Counts one solved puzzle. For example, level 0 starts at 2: the first solve
				// leaves 1 and loads another puzzle (25), and the second leaves 0 and goes to
				// level complete (47).
				numberOfPuzzlesToUnlockNextLevel--;
				if (numberOfPuzzlesToUnlockNextLevel > 0)
				{
					switchDelayOn(Global.fps/2);
					finishState = 25;
				}
				else {
					switchDelayOn(2);
					finishState = 47;
				}
				break;

			case 53:
				// Time is up: the timer stops and the puzzle is marked failed, so if play resumes,
				// finishing it replays instead of counting.
				isTimerOn = false;
				puzzleFailed = true;
				Global.shouldSave = true;
				showQuestionPopup = false;
				String t = TXT[103];
				t+="\n\n";
				t += TXT[104];
				initPopup(TXT[40], t);
				SoftKeys.setNewSoftkeyMode(Global.skYesNo);
				
				break;
			case 47:
				// gameLevel is 0-based, so newLevel is the 1-based number of the level after the
				// next one. A value over 25 means the final level was just finished. A carousel
				// entry of 0 means the next level is newly unlocked; otherwise a different text
				// shows the just-completed level's number.
				int newLevel = Global.gameLevel + 2;
				t = "";
				if (newLevel > 25) {
					t += TXT[159];
					initPopup(TXT[130], t);
					
				} else if (newLevel <= 25 && MenuManager.freePlayCarousel[Global.gameLevel + 1] == 0) {
					t += Utils.replaceToken(TXT[114], "%1", "" + newLevel);
					t+= "\n\n";
					t += TXT[132].toUpperCase();t+= "\n";
					t += tipList[Global.gameLevel+2];t+= "\n";
					
					if(Global.languageIndex == 1)
						initPopup("Niveau déverr", t);
					else
						initPopup(TXT[128], t);
					
					
				} else {
					t += Utils.replaceToken(TXT[115], "%1", ""
							+ (Global.gameLevel + 1));
					t += "\n\n";
					t += TXT[132].toUpperCase();t+= "\n";
					t += tipList[Global.gameLevel+2];t+= "\n";
					
					
					initPopup(TXT[129], t);
				}
				
				SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
				// Marks the next level and every level before it as unlocked.
				if (Global.gameLevel + 1 < 25){
					MenuManager.freePlayCarousel[Global.gameLevel + 1] = 1;
					for(int i = 0; i<=Global.gameLevel+1;i++){
						MenuManager.freePlayCarousel[i] = 1;
					}
				}
				break;

		}
		state = newState;
	}

	/**
	 * Order matters: the Yes/No softkeys are forced on while a question is open, the pending
	 * transition is applied, the per-state work runs, and then come the score payout, time-out
	 * check, save and pause request.
	 */
	public void update() {
		super.update();
		
		if (showQuestionPopup && SoftKeys.currentSoftkeys != Global.skYesNo) {
			SoftKeys.setNewSoftkeyMode(Global.skYesNo); 
		}
		
		if (state != newState)
			changeState();

		// Do processing for each state
		switch (state) {
			case 10:
				updateHelp();
				break;
			case 25:	 
				board.update();
				if (!board.isPopulatingBoard)
					newState = 30;
		
				break;
			case 30:
				board.update();
				// A puzzle is solved when one furball is left and nothing is moving.
				if (board.numberOfFurballsRemaining == 1 && !board.isFurballMoving)	{
					Global.soundToPlay = 2;
					stopTimer();
					stopHints();
					
					// Rounds up to even because the payout is 2 per frame. For example, 7 seconds
					// left becomes 8, paid as 4 frames of 2 points.
					if (timeLeft%2 != 0) {
						scoreCountdown = (timeLeft+1);
					} else {
						scoreCountdown = timeLeft;
					}

					// A puzzle failed by a hint or time-out loads a fresh puzzle without lowering
					// the count.
					if(puzzleFailed != true) {
						if(gameType == 0)
							newState = 40;
						else {
							rollAnimation=0;rollAnimationCount=0;
							newState = 35;
						}
					}
					else {
						puzzleFailed = false;
						newState = 25;

					}
				}
				break;
		}
		
	
		// Update score
		if (state == 40) {
			if (scoreCountdown > 0) {
				scoreCountdown = scoreCountdown-2;
				puzzleScore = puzzleScore+2;
				Global.score = Global.score+2;
			}
			else {
				newState = 45;
			}
		}

		// The time-out waits until the furball stops, clamps timeLeft to 0 and opens the time-up
		// popup (53).
		if (isTimerOn && !board.isFurballMoving && timeLeft <= 0) {
			timeLeft = 0;
			stopTimer();
			newState = 53;
			Global.soundToPlay = 1;
		}

		// Also records this as the last played game through the canvas.
		if (Global.shouldSave) {
			Global.savedata[1] = saveGame();
			canvas.saveLastPlayedGame();
			Global.shouldSave = false;
		}


		// Marking the game as in progress makes init() keep it when play resumes.
		if (Game.shouldLaunchPauseMenu) {
			Game.shouldLaunchPauseMenu = false;
			Global.isGameInProgress = true;
			Global.newMode = 1;
		}
	}

	public void paint(Canvas g) {
		super.paint(g);
		drawScoreBoard(g);
		
		switch (state) {
		case 15:
			drawPopup(g);
			break;
		case 30:
			if (showQuestionPopup && !Game.levelSelMsg){
				drawPopup(g);
				// The hint and skip popups draw the same two buttons, centred at x 65 and 170 on y
				// 230. pointerPressed() uses matching hit boxes of x 30..100 and 135..205 over y
				// 215..245.
				if(hintShudWork){
					LntView.drawImage(g, Global.imgBtnNotch, 170, 230,
							3);
					LntView.drawImage(g, Global.imgBtnNotch, 65, 230,
							3);

					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 65, 230,
							3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20],
							170, 230, 3);
				}
				else if(isSkipActive){
					LntView.drawImage(g, Global.imgBtnNotch, 170, 230,
							3);
					LntView.drawImage(g, Global.imgBtnNotch, 65, 230,
							3);

					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 65, 230,
							3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20],
							170, 230, 3);
				
				}
			}
			if(paintCarousal){
				// firstTime guards initCarousel() so it runs once each time pointerPressed() opens
				// the carousel.
				if(!firstTime){
					initCarousel();
					firstTime = true;
				}
				paintCarousel(g);
			}
			break;
		case 35:	
			// Every second frame the image is drawn one welldoneHeight higher, inside a clip at
			// canvasCenterV, so it rolls up out of view.
			if(rollAnimationCount%2 == 0)
			{
				getcanvasCenterV = Global.canvasCenterV - (welldoneHeight * rollAnimation);
				rollAnimation = rollAnimation+1;
			}
			rollAnimationCount = rollAnimationCount+1;
			
			int imgID ;
			int moveAnimationX = 30;
			// wellDonePos 1 or 4 shows goodwork, 2, 3 or 5 shows awesome, and any other value
			// shows welldone.
			switch(wellDonePos){
			case 1:
				imgID = R.drawable.goodwork;
				break;
			case 4: imgID = R.drawable.goodwork;
				break;
			case 2: imgID = R.drawable.awesome;
			break;
			case 5: imgID = R.drawable.awesome;
			break;
			case 3: imgID = R.drawable.awesome;
			break;
			default : imgID = R.drawable.welldone;
			break;
			}
			
			imgWelldone = Utils.loadImage(imgID);
			LntView.setClip(g, welldoneX, Global.canvasCenterV,
					welldoneWidth + moveAnimationX, welldoneHeight);
			LntView.drawImage(g, imgWelldone, 20, getcanvasCenterV, 20);
			break;
		case 55 :
		case 47:
			drawPopup(g);
			break;
		case 53:
			drawPopup(g);
			break;
		}
		
	}

	/**
	 * Draws the header labels for puzzles left, level and skip, then their values one font height
	 * lower. The y offset is adjusted for taller screens.
	 */
	private void drawScoreBoard(Canvas g) {
		if(Global.imgSkipLevel == null)
			Global.imgSkipLevel = Utils.loadImage(R.drawable.skiplevel);

		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);

		int HINT_X =  Global.canvasCenterH/2 -20;
		int LEVEL_X =  Global.canvasWidth - HINT_X +30;
		int y = -2, i;
		if(Global.screenHeight > 300 )
			y = Global.headerHeight/20;
		
		if(Global.screenWidth == 360 &&  Global.screenHeight > 600) {
			String gameSize = "360x640";
			if(gameSize.equals("360x640")) 
				y = Global.headerHeight/4;
			 
		}

		int tempW = 10;
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[38], HINT_X+2 , y, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[32], Global.canvasCenterH+5 , y, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, TEXT_SKIP[Global.languageIndex], LEVEL_X-14 , y, 17);
	
		int pixHeight = Global.FONT_DEFAULT_BLACK.height;
		y = y + pixHeight;
		
		int pixWidth = levelBorderWidth;
		
		LntView.setColor(0x561400);
		LntView.drawImage(g, Global.levelBox, 15, 18, 20);
		LntView.drawImage(g, Global.levelBox, 25, 18, 20);
		// Pads to two digits, so 5 becomes "05".
		String tempString = "" + numberOfPuzzlesToUnlockNextLevel;
		if(tempString.length() == 1)
			tempString = "0" + (numberOfPuzzlesToUnlockNextLevel);
		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, HINT_X-12 , y, 17);
		String tempGameLevel = ""+(Global.gameLevel + 1);
		if(tempGameLevel.length() == 1)
			tempGameLevel = "0" + (Global.gameLevel + 1);
		if(tempGameLevel.length()==1){
			LntView.fillRoundRect(g, Global.canvasCenterH - 5 + tempW, y + 3, pixWidth / 2, pixHeight, 10, 10);
		}
		else{
			// Draws one levelBox per digit, stepping by the width of "9" with two extra pixels
			// after the first.
			for(i =1;i<=tempGameLevel.length();i++){
				int x = Global.FONT_DEFAULT_WHITE.getWidth("9");
				int tempXX = Global.canvasCenterH + tempW - 30;
				tempXX = (x*i) + tempXX;
				if(i>1)
					tempXX +=2;
				LntView.drawImage(g, Global.levelBox, tempXX+4, y, 20);
			}
	    }
				
	
		Global.FONT_DEFAULT_WHITE.drawString(g, tempGameLevel, Global.canvasCenterH+tempW - 5 , y, 17);
		LntView.drawImage(g, Global.imgSkipLevel, LEVEL_X-13, y, 17);
	}

	protected void loadResources() {
		
	}
	
	protected void unloadResources() {
		
	}

	protected void autoSave() {
		
	}

	/**
	 * When saving, the following data is written:
	 * <level><difficulty><score><puzzlescore><puzzlesleft><failed>
	 * <<board>>
	 */
	protected byte [] saveGame() {
		// Records mode 1 and the level as last played, and saves menu data, before serializing.
		canvas.lastPlayedMode = 1;
        canvas.lastPlayedLevel = Global.gameLevel;
	    MenuManager.inst.saveMenuData();
		
		byte[] saveData = null;
		try {
			ByteArrayOutputStream  baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

		    // The field order must match loadGame(). writeByte keeps only the low 8 bits of the
		    // level and the puzzle count.
		    dos.writeByte(Global.gameLevel);
		    dos.writeByte(Global.difficultySelected);
		    dos.writeInt(Global.score);
			dos.writeInt(puzzleScore);
			dos.writeByte(numberOfPuzzlesToUnlockNextLevel);
			dos.writeBoolean(puzzleFailed);

			super.saveGame(dos);  // Parent will add more info
			dos.flush();
			saveData = baos.toByteArray();
			dos.close();
		} catch (Exception e) {
			Utils.trace("****************************Error saving GameFreePlay.java");
		}
		return saveData;
	}

	// When loading, read the following parameters from data in same order
	protected void loadGame(byte [] data) {
		// useSavedData becomes true only after every field, including the base class's, has been
		// read.
		Global.useSavedData = false;
		if(data != null) {
			try {
				ByteArrayInputStream  bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				Global.gameLevel 			= dis.readByte();
				Global.difficultySelected 	= dis.readByte();
				Global.score 				= dis.readInt();
				puzzleScore 				= dis.readInt();
				numberOfPuzzlesToUnlockNextLevel = dis.readByte();

				puzzleFailed = dis.readBoolean();

				// The base class reads the rest of the stream, in the order that super.saveGame()
				// wrote it.
				super.loadGame(dis);
				dis.close();
				Global.useSavedData = true;
			} catch (Exception e) {
				// A failed read starts a new game, but fields read before the failure, such as
				// gameLevel, keep their loaded values.
				Utils.trace("****************************Error loading GameFreePlay.java");
				startNewGame();
			}
		}
	}
	
	
	
	//Implementing Pointer Pressed for Free Play Modes
	//-----------------------------------------------------------------------------------------------
	/**
	 * Press After Touch for #Hint and #Skip
	 * Protect the Touch from picking game and Stuck
	 * 
	 */
	public void pointerPressed(int x, int y) {
		
		// The left box accepts and the right box declines, mirroring keys 53 and 54 in
		// processKey(). The hint is forwarded to the board as key 29.
		if(hintShudWork){
		
			if(x>=30 && x<=100 && y>=215 && y<=245){
				
				
				if(hintShudWork)
					hintShudWork = false;

				// Trap bug where furball can disappear
				if(board.numberOfFurballsRemaining <= 1) {
					
					return; // Avoid Bug
				}

				
				if(numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel])
					numberOfPuzzlesToUnlockNextLevel++;
				puzzleFailed = true;
				showQuestionPopup = false;
				board.processKey(29);
				return;
				
			}else if(x>=135 && x<=205 && y>=215 && y<=245){
				
				
				if(hintShudWork)
					hintShudWork = false;

				showQuestionPopup = false;
				return;
				
		}
	}
		// Touch version of the skip answer: accepting costs one puzzle and loads a new one through
		// state 25.
		if(isSkipActive){
			if(x>=30 && x<=100 && y>=215 && y<=245){
				if(numberOfPuzzlesToUnlockNextLevel < numberOfPuzzlesList[Global.gameLevel])
					numberOfPuzzlesToUnlockNextLevel++;
				showQuestionPopup = false;
				isSkipActive = false;
				newState = 25;
				return;
				
			}else if(x>=135 && x<=205 && y>=215 && y<=245){
				
				showQuestionPopup = false;
				isSkipActive = false;
				return;
				
		}
	}
		
		// In the help, mode-popup and level-complete states, any touch acts as key 5.
		if(state == 10){
			processKey(5);
		}else if(state == 15){
			processKey(5);
		}else if(state == 47){
			processKey(5);
			
		}else if(state == 30 && !showQuestionPopup){
			
			// Touching the top-centre area opens the level carousel, and clearing firstTime makes
			// paint() initialise it again.
			if(x>=100 && x<=150 && y>=0 && y<=40){
				paintCarousal = true;
				firstTime = false;
				
			}else if(paintCarousal){
				
				if(x>=30 && x<=100 && y>=165 && y<=195){
					
					// A new game starts only if grid[option] is positive after the selection.
					processKeyCarousel(5);
					if(grid[option] > 0)
					startNewGame();
					
				}else if(x>=135 && x<=205 && y>=165 && y<=195){
					
					paintCarousal = false;
					board.setSoftkeys();
					
				}else{
					
					try{
						int touchOption = getMenuPointerItem(x, y);
						if (touchOption == 0) {
							processKeyCarousel(1);
							
						} else if (touchOption == 1) {
							
		
							processKeyCarousel(2);
							
						} else if (touchOption == 2) {
							
							processKeyCarousel(5);
							if(grid[option] > 0)
							startNewGame();
						
						}
					}catch(Exception e){
						Utils.trace("exception in ptr pressed paintCarousal "+e);
					}
										
								
				}
			}else{

				// Touch item 0 sends key 28. Item 1 sends the hint key 29, but only while more
				// than one furball remains.
				if(pointerData != null){
					int touchOption = Utils.getPointerItem(pointerData, x, y);
					if(touchOption >= 0){
						if(touchOption == 0){
							processKey(28);
							return;
						}else if(touchOption == 1){
							if(board.numberOfFurballsRemaining <= 1) {
								Utils.trace("avoiding bug2: number of furballs remaining = " + board.numberOfFurballsRemaining);
								return;
							}
		
							processKey(29); 
							return;
						}
					}
			}

				// Check #Skip for given co-ordinates
				if(x > 200 && x<240 && y>14 && y<40 ){
					
					// x,y of #Skip
					processKey(26);
					
				}else 
					super.pointerPressed(x, y);
			}
				
		}
			
	}
	
	/**
	 * Drags and releases reach the base class only during play (state 30).
	 */
	public void pointerDragged(int x, int y)  {
		if (state == 30) {
			super.pointerDragged(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if (state == 30) {
			super.pointerReleased(x, y);
		}
	}
	
	//-----------------------------------------------------------------------------------------------

	private void addPointerData() {
	}
	
}
