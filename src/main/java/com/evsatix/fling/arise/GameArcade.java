/*
 * Runs the timed arcade mode as a state machine: input and game logic set newState, update() calls
 * changeState() whenever newState differs from state, and changeState() prepares popups, softkeys
 * and counters for the new state before committing it. Each frame update() then advances the
 * current state (board populating, solved-puzzle detection, bonus count-up, clock expiry) and
 * paint() draws the score header plus the overlay for that state. Progress is written to
 * Global.savedata[0] through saveGame()/loadGame() whenever Global.shouldSave is raised. When a
 * finished run beats the last entry of the high-score table, a touch keypad collects a name of up
 * to five characters and uploadHiScore() posts it with a checksum over HTTP.
 */
package com.evsatix.fling.arise;

import android.graphics.Canvas;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Arcade mode built on Game; it relies on inherited state such as state, newState, finishState,
 * timeLeft, board, puzzleFailed and the popup helpers, and sets gameType to 0 in its constructor.
 */
public class GameArcade extends Game {

	/**
	 * Four tip texts handed to initHelp() when the tips state 10 is entered.
	 */
	String[] help = { TXT[84], TXT[83], TXT[177], TXT[178] };
	String modeText = TXT[80];
	private int[][] TIME_LIMIT_BONUS = {
			{ 96, 112, 132, 154, 181, 213, 250, 293, 344, 403, 473, 555, 627,
					709, 801, 905, 1018, 1145, 1289, 1450, 1631, 1835, 2065,
					2323, 2613 }, // Easy
			{ 40, 46, 55, 64, 75, 88, 104, 122, 143, 168, 197, 231, 261, 295,
					333, 377, 424, 477, 537, 604, 679, 764, 860, 967, 1088 }, // Medium
			{ 16, 18, 22, 25, 30, 35, 41, 48, 57, 67, 78, 92, 104, 118, 133,
					150, 169, 190, 214, 241, 271, 305, 344, 387, 435 }, // Difficult
	};
	private int MAX_SCORES[] = { 25, 50, 100 };
	/**
	 * Starting clock per difficulty (240, 180, 120), indexed by Global.difficultySelected; it is
	 * also the cap for timeLeft after a time bonus and the denominator for the clock dial.
	 */
	private int TIME_LIMIT[] = { 4 * 60, 3 * 60, 2 * 60 };
	/**
	 * First level per difficulty; it is also the startLevel passed to getPuzzlesForLevel(), so
	 * harder modes begin higher but with fewer puzzles on their first level.
	 */
	private int GAME_LEVEL[] = { 0, 2, 5 };
	/**
	 * Hints granted at the start of a new game; later counts come from board.hints.totalHints
	 * carried between puzzles.
	 */
	private int HINT_LIST[] = { 4, 3, 2 };
	/**
	 * Bonus still to be moved into the score during state 40; maxScoreCountdown keeps the starting
	 * value so the dial can show the fraction that remains.
	 */
	private long scoreCountdown;
	private long maxScoreCountdown;
	private int scoreIncrement;
	private int scoreDegrees = 0;
	private int bonusDegrees = 0;
	/**
	 * Value of timeLeft when the current puzzle began; puzzleStartTime - timeLeft is the time
	 * spent, which drives the bonus. It is saved as a short.
	 */
	private long puzzleStartTime;
	private int numberOfHints;
	/**
	 * Total puzzles for the current level, kept so state 45 can tell when the countdown below
	 * reaches the halfway point.
	 */
	private int numberOfPuzzlesOnLevel;
	/**
	 * Puzzles still to solve before the level goes up; decremented once per solved puzzle in state
	 * 45.
	 */
	private int numberOfPuzzlesToUnlockNextLevel;
	/**
	 * Frame index for the bonus dial sprite strip, rising from 0 toward NUMBER_OF_SEGMENTS as the
	 * bonus drains.
	 */
	private int bonusSegment;
	/**
	 * Localized strings; every array here holds five entries indexed by Global.languageIndex.
	 */
	String hiScoreConfirmMsg[] = {
			"Do you want to upload the highscore to the server?",
			"Désirez-vous télécharger le classement vers le serveur?",
			"Willst du den Rekord zum Server hochladen?",
			"Vuoi caricare il miglior risultato sul server?",
			"¿Quieres subir un récord al servidor?" };
	String yourTxt[] = { "Your", "Votre", "Dein", "Il tuo", "Tu" };
	String nameTxt[] = { "Name", "nom", "Name", "Nome", "Nombre" };
	String submitTxt[] = { "Submit!", "Envoyer!", "Bestätigen!", "Invio",
			"¡Enviar!" };

	/**
	 * The trailing blank lines make room in the popup below the message for the OK button drawn
	 * over it.
	 */
	String plsEnterName[] = { "Please enter a name\n\n\n",
			"Veuillez entrer un nom\n\n\n",
			"Bitte gib einen Namen ein\n\n\n", "Inserire un nome\n\n\n",
			"Introducir nombre\n\n\n" };
	/**
	 * Raised while the name-entry screen of state 54 is painted.
	 */
	public static boolean hiScore = false;
	/**
	 * Set when state 54 is chosen; the next name-entry paint resets tapText to the prompt once and
	 * clears it.
	 */
	private boolean clearText = false;
	/**
	 * Origin and key size of the on-screen keypad; the hit tests in pointerPressed use the same
	 * grid as literals (columns 52 px wide from x=30, rows 42 px tall from y=460).
	 */
	public final int KEYPAD_STARTX = 30;
	public final int KEYPAD_STARTY = 460;
	public final int KEYPAD_WIDTH = 52;
	public final int KEYPAD_HEIGHT = 42;
	/**
	 * Time of the last alternate clock frame, used to blink the clock dial every 300 ms when time
	 * is low.
	 */
	long anim_count = System.currentTimeMillis();

	
	public static String tapToEnterName[] = { "Tap to enter name",
			"Cliquez pour entrer nom", "Antippen: Name eingeben",
			"Tocca per ins. il nome", "Toca para introd. nombre" };

	/**
	 * Longest name the keypad accepts.
	 */
	private int nameLength = 5;

	/**
	 * Static, so it holds either the prompt or the typed name across instances; its initial prompt
	 * is taken from the language in effect when the class loads.
	 */
	public static String tapText = tapToEnterName[Global.languageIndex];

	public static String sKey = "";

	public static boolean showKeypad = false;

	/**
	 * Raised when submit is tapped with no name typed; while set, state 54 shows the "enter a
	 * name" popup with an OK button.
	 */
	public static boolean validNamePopup = false;;

	Thread t = null;

	public static boolean increaseMidToDraw = false;

	public static boolean hiScoreFrmGameArcade = false;

	/**
	 * Outcome of the last upload; each one, while set, replaces the name-entry screen with a
	 * result popup until OK is tapped.
	 */
	public static boolean isNetworkFailed = false, isNetworkSuccess = false;

	private NameEntry nameEntry;


	public GameArcade(GameCanvasSH _canvas) {
		super(_canvas);
		gameType = 0;
		nameEntry = new NameEntry();
	}

	@Override
	public void init() {

		// A new game or saved run is only started when no game is marked in progress, so returning
		// from the pause menu keeps the current puzzle.
		super.init();
		if (!Global.isGameInProgress) {
			startGame();
		}
		SoftKeys.setDrawFlag(true);
	}

	/**
	 * A saved run is resumed when slot 0 holds data; either way the puzzle total for the level is
	 * recomputed from the level that is now current.
	 */
	private void startGame() {
		
		if (Global.savedata[0] == null) {
			startNewGame();
		} else {
			loadGame(Global.savedata[0]);
		}
		numberOfPuzzlesOnLevel = getPuzzlesForLevel(
				GAME_LEVEL[Global.difficultySelected], Global.gameLevel);
	}

	/**
	 * Resets score, clock and hints for the chosen difficulty and heads to the tips (10) or
	 * straight to the mode description (15) depending on Global.showTips.
	 */
	private void startNewGame() {
		
		int difficultyLevel = Global.difficultySelected;
		numberOfHints = HINT_LIST[Global.difficultySelected];
		Global.gameLevel = GAME_LEVEL[difficultyLevel];
		timeLeft = TIME_LIMIT[difficultyLevel];
		puzzleStartTime = timeLeft;
		numberOfPuzzlesToUnlockNextLevel = getPuzzlesForLevel(
				GAME_LEVEL[Global.difficultySelected], Global.gameLevel);
		Global.score = 0;
		puzzleScore = 0;
		puzzleFailed = false;
		if (!Global.showTips) {
			newState = 15;
		} else {
			newState = 10;
		}
	}

	
	
	/**
	 * Puzzles needed on a level: two more than the levels climbed since the start, capped by a
	 * ceiling that grows with the level. Example: startLevel 2, level 5 gives n=5, capped at 5;
	 * startLevel 0, level 10 gives n=12, capped at 7; from level 13 the cap is 8.
	 */
	private int getPuzzlesForLevel(int startLevel, int level) {
		
		int n = (level - startLevel + 2);
		return (level < 4) ? Math.min(n, 4) : (level < 6) ? Math.min(n, 5)
				: (level < 8) ? Math.min(n, 6) : (level < 13) ? Math.min(n, 7)
						: Math.min(n, 8);
	}


	@Override
	public void processKey(int theKey) {
		// While a furball is moving, every key goes straight to the board so the move can finish.
		if (board.isFurballMoving) {
			board.processKey(theKey);
		} else if (showQuestionPopup) {
			if (theKey == 53) {
				puzzleFailed = true;
				showQuestionPopup = false;
				noHintsActive = false;
				Utils.trace("board.processKey() called from Arcade");
				board.processKey(29);
			} else if (theKey == 54) {
				showQuestionPopup = false;
				noHintsActive = false;
				SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
			}
			Utils.trace("4");

		} else {
			
			String t = "";
			// Key 29 in play requests a hint; with one furball or fewer left it returns at once
			// without reaching super.processKey. When hints would not help, a yes/no popup asks
			// whether to go on and the hint timer is switched off.
			if (state == 30) {
				
				if (theKey == 29) {
					if (board.numberOfFurballsRemaining <= 1) {
						Utils.trace("avoiding bug: number of furballs remaining = "
								+ board.numberOfFurballsRemaining);
						return;
					} else if (!board.hints.isHintButtonEnabled) {
						Utils.trace("1");
					} else if (puzzleFailed) {
						Utils.trace("2");
					} else if (!board.hints.shouldHintsWork()) {
						Utils.trace("number of furballs remaining = "
								+ board.numberOfFurballsRemaining);
						noHintsActive = true;
						showQuestionPopup = true;
						t += TXT[92] + "\n\n";
						t += TXT[93];
						initPopup(TXT[91], t);
						initHintInfo(null);
						resetHintTimer(TIPS_DELAY_OFF);
						SoftKeys.setNewSoftkeyMode(Global.skYesNo);
						Utils.trace("3");
					}
				}
			} else if (state == 53) {
				
				if (theKey == 53 || theKey == 5) {
					newState = 30;
				} else if (theKey == 54) {
					newState = 55;
				}
			} else if (state == 55) {
				
				// A replay from game over goes straight to a new puzzle (25), skipping tips and
				// the mode description.
				if (theKey == 53 || theKey == 5) {
					startNewGame();
					newState = 25;
					
				} else if (theKey == 54) {
					newState = 55;
					Global.isGameInProgress = false;
					Global.showHighscoreScreen = true;
					Global.newMode = 1;
				}
			} else if (state == 54) {
								
				if (theKey == 12 || theKey == 6) {
					Global.savedata[0] = null;
					Global.isGameInProgress = false;
					Global.showHighscoreScreen = true;
					Global.newMode = 1;
				} else {
					nameEntry.processKey(theKey);
				}
				
			} else if (state == 47) {
				
				if (theKey == 12 || theKey == 6 || theKey == 5) {
					int numOfScores = Global.HISCORE_ALL_SCORES[Global.difficultySelected].length;

					if (Global.score > Global.HISCORE_ALL_SCORES[Global.difficultySelected][numOfScores - 1]) {
						newState = 54;
						clearText = true;  

					} else {
						Global.savedata[0] = null;
						newState = 55;
						Global.isGameInProgress = false;
						Global.showHighscoreScreen = true;
						Global.newMode = 1;
					}
				} 

				
			}

			// Checked after the branches above, so a key that has just opened the question popup
			// is not forwarded to the base class.
			if (!showQuestionPopup) {
				super.processKey(theKey);
			}
		}
	}

	/**
	 * Runs once per transition: hints are stopped first, the case for newState sets up the screen,
	 * and state is assigned at the end so update() does not call this again until newState
	 * changes.
	 */
	private void changeState() {
		
		stopHints();
		switch (newState) {
		case 10:
			// show the tips
			initHelp(help);
			// Delay length is in frames, so Global.fps * 3 lasts about three seconds at any frame
			// rate.
			switchDelayOn(Global.fps * 3);
			finishState = 15;

			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;
		case 15:
			// show the game mode description
			initPopup(TXT[51], modeText);

			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;
		case 25:
			// start a new puzzle.
			hasShownStuckMessage = false;
			puzzleScore = 0;
			// The hint count carried from earlier puzzles is handed to the board for the new
			// puzzle.
			board.startPuzzle(numberOfHints);

			break;
		case 30:
			// puzzle in play
			Global.shouldSave = true;
			board.shouldDrawCursor = true;

			initHintInfo(null);
			resetHintTimer(TIPS_DELAY_OFF);

			// After a failure (time-up followed by "continue", or an accepted hint question) the
			// clock is not restarted, so the player can finish the board, but solving it leads to
			// name entry or game over.
			if (!puzzleFailed) {
				// Right after a load, the saved puzzleStartTime is kept so time already spent
				// still counts; useSavedData is cleared just below so this applies only once.
				if (!Global.useSavedData) {
					puzzleStartTime = timeLeft;
				}
				startTimer(timeLeft);
			}

			Global.useSavedData = false;
			board.setSoftkeys();

			break;

		case 40:
			// puzzle solved, the bonus is counted up
			board.shouldDrawCursor = false;
			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);

			break;
		case 45:
			// do some housekeeping and then go to next new situation
			numberOfPuzzlesToUnlockNextLevel--;

			if (numberOfPuzzlesToUnlockNextLevel == 0) {
				//
				// move on to next level...
				//
				Global.gameLevel++;
				// Levels run from 0 to 24; finishing level 24 holds the level there and ends the
				// run via state 47.
				if (Global.gameLevel >= 25) {
					Global.gameLevel = 24; // user won!!!
					
					switchDelayOn(Global.fps / 2);
					finishState = 47;  

					break;
				}
				//
				// remember not to change the statement order as next
				// statement
				// is dependent on the above (As gameLevel changed and
				// numberOfPuzzlesToUnlockNextLevel needed to be updated)
				
				numberOfPuzzlesToUnlockNextLevel = getPuzzlesForLevel(
						GAME_LEVEL[Global.difficultySelected], Global.gameLevel);
				numberOfPuzzlesOnLevel = numberOfPuzzlesToUnlockNextLevel;
				Utils
						.trace("numberOfPuzzlesToUnlockNextLevel = "
								+ numberOfPuzzlesToUnlockNextLevel);
				// Reaching a new level grants one hint on top of those left over.
				numberOfHints = board.hints.totalHints + 1;
			} else {
				//
				// give couple of hints depending on your progress
				//
				numberOfHints = board.hints.totalHints;

				// Halfway through a level one extra hint is given. Example: 5 puzzles on the level
				// gives 5/2 = 2, so the hint arrives when 2 remain; Difficult (2) requires level
				// above 5, the others level above 4.
				if (numberOfPuzzlesToUnlockNextLevel == (numberOfPuzzlesOnLevel / 2)) {
					if (Global.difficultySelected == 2) {
						if (Global.gameLevel > 5) {
							numberOfHints++;
						}
					} else if (Global.gameLevel > 4) {
						numberOfHints++;
					}
				}
			}
			// Each solved puzzle adds 20% of the difficulty's limit plus 3 per furball on the
			// level. Example: Medium, 10 furballs: 180*20/100 + 30 = 66, and the result is capped
			// at 180.
			long timeBonus = ((TIME_LIMIT[Global.difficultySelected] * 20) / 100)
					+ (board.numberOfFurballsOnLevel * 3);
			timeLeft += timeBonus;
			if (timeLeft > TIME_LIMIT[Global.difficultySelected]) {
				timeLeft = TIME_LIMIT[Global.difficultySelected];
			}
			switchDelayOn(Global.fps / 2);
			
			finishState = 25;  
			break;

		case 47:
			// last level completed
			String t1 = TXT[116];
			initPopup(TXT[131], t1);
			// The run is over, so the resume slot is emptied.
			Global.savedata[0] = null;

			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;
		case 53:
			// time is up
			isTimerOn = false;
			// Marking the puzzle failed means a later "continue" plays on without a clock or a
			// bonus.
			puzzleFailed = true;

			Global.shouldSave = true;
			showQuestionPopup = false;
			String t2 = TXT[103] + "\n\n";
			t2 += TXT[104];
			initPopup(TXT[40], t2);
			Global.savedata[0] = null;
			SoftKeys.setNewSoftkeyMode(Global.skYesNo);

			break;
		case 54:
			// new high score, name entry
			isTimerOn = false;
			puzzleFailed = true;

			Global.shouldSave = true;

			showQuestionPopup = false;

			// %1 is replaced by the final score; the blank lines reserve popup space for the name
			// field and labels drawn over it, languages 0 and 1 needing fewer lines than the
			// others.
			String t3 = Utils.replaceToken(TXT[110], "%1", ("" + Global.score)) + "\n\n";
			t3 += TXT[109];
			if (Global.languageIndex == 0
					|| Global.languageIndex == 1) {
				t3 += "\n\n\n\n\n";
			} else {
				t3 += "\n\n\n\n\n\n\n";
			}
			initPopup(TXT[127], t3);
			initPopup(TXT[42], t3);

			Global.savedata[0] = null;
			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);

			break;

		case 55:
			// game over with the final score
			String t4 = TXT[111] + "\n\n" + TXT[112];
			t4 = Utils.replaceToken(t4, "%1", ("" + Global.score));

			initPopup(TXT[42], t4);
			Global.savedata[0] = null;
			
			SoftKeys.setNewSoftkeyMode(Global.skYesNo);
			break;
		default:
			break;
		}

		state = newState;
	}

	@Override
	public void update() {
		// The base class updates first; a pending transition then runs before the per-state logic,
		// so the new state's setup happens in the same frame.
		super.update();
		if (state != newState) {
			changeState();
		}

		switch (state) {
		case 10:
			updateHelp();
			break;

		case 25:
			board.update();
			// Stays in 25 until the board has finished placing its furballs.
			if (!board.isPopulatingBoard) {
				newState = 30;
			}
			break;

		case 30:
			board.update();
			// A puzzle counts as solved when a single furball remains and nothing is moving.
			if (board.numberOfFurballsRemaining == 1
					&& !board.isFurballMoving) {
				Global.soundToPlay = 2;
				stopTimer();
				stopHints();
				int levelScoreBonus = 0;
				long maxTime = (TIME_LIMIT[Global.difficultySelected]);
				levelScoreBonus += (Global.gameLevel * 2);
				// Time spent on this puzzle; a zero would divide by zero below, so it is replaced
				// by 10.
				long puzzleTime = puzzleStartTime - timeLeft;
				if (puzzleTime == 0) {
					puzzleTime = 10;
				}
				// Faster solves give a larger bonus plus 2 per level. Example: Medium (180), level
				// 3, 30 spent: 180/30 + 6 = 12.
				scoreCountdown = maxTime / puzzleTime + levelScoreBonus; 
				
				// The step size grows with the bonus so the count-up stays short. Example: fps 20
				// and countdown 50 lie between 2*fps and 3*fps, so steps of 4 take 13 frames.
				if (scoreCountdown < Global.fps) {
					scoreIncrement = 1;
				} else if (scoreCountdown < (Global.fps * 2)) {
					scoreIncrement = 2;
				} else if (scoreCountdown < (Global.fps * 3)) {
					scoreIncrement = 4;
				} else if (scoreCountdown < (Global.fps * 4)) {
					scoreIncrement = 8;
				} else {
					scoreIncrement = 16;
				}

				// Keep a copy of the max, it is used to draw the bonus reel
				maxScoreCountdown = scoreCountdown;
				
				// A solved but failed puzzle earns no bonus: the run ends with name entry if the
				// score beats the table's last entry, else game over.
				if (!puzzleFailed) {
					newState = 40;

				} else {
					
					int numOfScores = Global.HISCORE_ALL_SCORES[Global.difficultySelected].length;
					if (Global.score > Global.HISCORE_ALL_SCORES[Global.difficultySelected][numOfScores - 1]) {
						newState = 54;
						clearText = true;  

					} else {
						newState = 55;
					}
				}

			}
			break;
		case 40:
			// Each frame moves one step from the countdown to both scores; the last step adds the
			// whole increment, so with 12 and steps of 8 the score rises by 16.
			if (scoreCountdown > 0) {
				
				scoreCountdown -= scoreIncrement;
				puzzleScore += scoreIncrement;
				Global.score += scoreIncrement;
				if (scoreCountdown > 0) {
					// new score added to overall score...
					//
					bonusDegrees = (int) (360 * scoreCountdown / maxScoreCountdown);
					bonusDegrees -= (bonusDegrees % 5);
					bonusDegrees += 5;
					bonusSegment = (int) (NUMBER_OF_SEGMENTS - (NUMBER_OF_SEGMENTS
							* scoreCountdown / maxScoreCountdown));
				} else {
					bonusDegrees = 0;
					bonusSegment = 0;
				}
			} else {
				// all score has been added to overall score, move on
				newState = 45;
				bonusDegrees = 0;
				bonusSegment = 0;
			}

			break;

		default:
			break;
		}
		// update the clock
		if (isTimerOn && !board.isFurballMoving) {
			if (timeLeft <= 0) {
				timeLeft = 0;
				stopTimer();
				int numOfScores = Global.HISCORE_ALL_SCORES[Global.difficultySelected].length;
				
				// A qualifying score goes straight to name entry; otherwise the time-up popup
				// offers to continue or end.
				if (Global.score > Global.HISCORE_ALL_SCORES[Global.difficultySelected][numOfScores - 1]) {
					newState = 54;

				} else {
					newState = 53;
				}
				Global.soundToPlay = 1;
			}
		}
		if (timeLeft <= 0) {
			timeLeft = 0;
		}
		// Any state that raised shouldSave is serialized into slot 0 here and the last-played mode
		// is stored on the canvas.
		if (Global.shouldSave) {
			Global.savedata[0] = saveGame();
			canvas.saveLastPlayedGame();
			Global.shouldSave = false;
		}
		if (shouldLaunchPauseMenu) {

			shouldLaunchPauseMenu = false;
			// Marking the game in progress makes init() skip startGame() when the mode is
			// re-entered after the pause menu.
			Global.isGameInProgress = true;
			Global.newMode = 1;
		}

		if (timeLeft != 0) {
			// Dial values from the fraction of time left. Example: 90 of 180 gives scoreDegrees
			// 180 and timeSegment half of NUMBER_OF_SEGMENTS.
			scoreDegrees = (int) (360 * timeLeft / TIME_LIMIT[Global.difficultySelected]);
			
			timeSegment =(int) (NUMBER_OF_SEGMENTS - (NUMBER_OF_SEGMENTS * timeLeft / TIME_LIMIT[Global.difficultySelected]));
		} else {
			scoreDegrees = 0;
			timeSegment = 0;
		}
	}

	@Override
	protected void loadResources() {
	}


	@Override
	public void paint(Canvas g) {
		
		super.paint(g);
		// Draw the score...
		drawScoreBoard(g);

		switch (state) {

		case 15:
			drawPopup(g);
			break;

		case 30:
			

			if (showQuestionPopup) {
				
				drawPopup(g);
				if (noHintsActive) {
					LntView.drawImage(g, Global.imgBtnNotch, 130, 520, 0x3);
					LntView.drawImage(g, Global.imgBtnNotch, 360, 520, 0x3);
					Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex],
							130, 520, 0x3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[23], 360, 520,
							0x3);
				}
				
			}
			break;
		case 40:
		case 45:
			/* Draw the puzzle score and its bonus timer in the center of the screen. */
			int x = imgScoreBG.getWidth() / 2 / 2;
			LntView.drawImage(g, imgScoreBG, Global.canvasCenterH, Global.canvasCenterV,
					0x3);
			
			Global.FONT_DEFAULT_WHITE.drawString(g, "=" , Global.canvasCenterH, Global.canvasCenterV,
					0x3);

			
			Global.FONT_DEFAULT_WHITE.drawString(g, "" + puzzleScore, Global.canvasCenterH + x,
					Global.canvasCenterV, 0x3);

			drawBonus(g, x);
			break;

		case 47:
			
			drawPopup(g);
			Global.fntMenu.drawString(g, Global.canvasCenterH, popupHeadingY,
					popupHeading, 17);
			helpBubble.paint(g);
			break;

		case 53:
		case 55:

			increaseMidToDraw = true;
			drawPopup(g);
			
			LntView.drawImage(g, Global.imgBtnNotch, 360, 490, 0x3);
			LntView.drawImage(g, Global.imgBtnNotch, 130, 490, 0x3);
			
			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 490,
					0x3);
			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 490,
					0x3);
			break;

		case 54:
					
			// Name-entry sub-screens in order of precedence: empty-name prompt, upload
			// confirmation, upload failure, upload success, then the name entry itself.
			if (validNamePopup) {
				drawPopup(g);
				LntView.drawImage(g, Global.imgBtnNotch, 240, 450, 0x3);
				Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex],
						240, 450, 0x3);
			} else if (uploadConfirm) {
				drawPopup(g);
				LntView.drawImage(g, Global.imgBtnNotch, 130, 500, 0x3);
				LntView.drawImage(g, Global.imgBtnNotch, 360, 500, 0x3);
				
				Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 500,
						0x3);
				Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 500,
						0x3);

			} else if (isNetworkFailed) {
				// The result popup is rebuilt on every frame it is shown.
				initPopup("", uploadFailedMsg[Global.languageIndex]);
				drawPopup(g);
				LntView.drawImage(g, Global.imgBtnNotch, 240, 470, 0x3);
				Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex],
						240, 470, 0x3);
			} else if (isNetworkSuccess) {
				initPopup("", uploadSuccessMsg[Global.languageIndex]);
				drawPopup(g);
				LntView.drawImage(g, Global.imgBtnNotch, 240, 470, 0x3);
				Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex],
						240, 470, 0x3);
			} else {
				
				drawPopup(g);
				helpBubble.paint(g);
				hiScore = true;
				
				LntView.drawImage(g, Global.imgNameEntryHF,33, 367,20);
				Global.FONT_DEFAULT_WHITE.drawString(g, yourTxt[Global.languageIndex], 85,
						390, 0x3);
				Global.FONT_DEFAULT_WHITE.drawString(g, nameTxt[Global.languageIndex], 85,
						420, 0x3);

				int gap = 395, gap1 = 0;
				gap1 = Global.FONT_DEFAULT_WHITE.height;

				if (clearText) { 
					if (!tapText.equals(tapToEnterName[Global.languageIndex])) {
						tapText = tapToEnterName[Global.languageIndex];
					}
					clearText = false;
				}

				// The name or prompt is wrapped to the screen width minus 20; one line is centred
				// at x=280, several lines are stacked from y=395 by the font height at x=270.
				String[] nameInfo = Global.FONT_DEFAULT_WHITE.wrapStringToArray(
						tapText, Global.screenWidth - 20);
				int infoLines = nameInfo.length;

				if (infoLines == 1) {
					Global.FONT_DEFAULT_WHITE.drawString(g, nameInfo[0], 280, gap,
							0x3);
				} else {
					for (int j = 0; j < infoLines; j++) {
						Global.FONT_DEFAULT_WHITE.drawString(g, nameInfo[j], 270,
								gap, 0x3);
						gap += gap1;
					}
				}

				LntView.setColor(0, 0, 0);
				LntView.drawRect(g, 155, 380, 260, 46);

				LntView.drawImage(g, Global.imgBtnNotch, 130, 670, 0x3);
				
				LntView.drawImage(g, Global.imgBtnNotch, 360, 670, 0x3);
				
				LntView.setClip(g,KEYPAD_STARTX+220,KEYPAD_STARTY-9,KEYPAD_WIDTH + 36,KEYPAD_HEIGHT -4);
				
				LntView.drawImage(g, Global.imgBtnNotch, 360, 670, 0x3);
				
				Utils.resetClip(g);
				
				Global.FONT_DEFAULT_WHITE.drawString(g, TEXT_SKIP[Global.languageIndex], 130,
						670, 0x3);

				Global.FONT_DEFAULT_WHITE.drawString(g, submitTxt[Global.languageIndex],
						360, 670, 0x3);

				if (showKeypad) {
			
					LntView.drawImage(g, imgQwertyKeypad, KEYPAD_STARTX, 450, 0);
					
				}
			}
			break;

		default:
			break;
		}
	}

	private void drawBonus(Canvas g, int xOffset) {
		// The dial is drawn left of centre; clipping to one TIMER_SIZE square and shifting the
		// sprite strip up by bonusSegment frames shows a single frame of the strip.
		int x = Global.canvasCenterH - xOffset - (TIMER_SIZE / 2);
		int y = Global.canvasCenterV - (TIMER_SIZE / 2);
		LntView.drawImage(g, imgTimeBG, x, y, 20);

		LntView.setClip(g, x, y, TIMER_SIZE, TIMER_SIZE);
		if (bonusSegment > 0) {
			LntView.drawImage(g, imgTimeSeg, x,
					y - (bonusSegment * TIMER_SIZE), 20);
		}
	}

	
	private void drawScoreBoard(Canvas g) {
		int y;
		boolean tallPhone = false;
		// Screens taller than 300 px get the centre label and a header row placed lower.
		if (Global.screenHeight > 300) {
			tallPhone = true;
		}
		// header background
		LntView
				.drawImage(g, Global.imgHeader, 0, 0, 20);

		int xCenter = Global.canvasCenterH;
		int xLeft = xCenter / 3;
		int xRight = Global.canvasWidth - xLeft;
		if (!tallPhone) {
			y = -2;
		} else {
			y = (Global.headerHeight / 20) + 10;
		}
	
		int fontHeight = Global.FONT_DEFAULT_BLACK.height;
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[37], xLeft, y,
				17);
		if (tallPhone) {
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[36], xCenter, y,
					17);
		}
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[32], xRight, y,
				17);
		
		// Draw the boxes for score and level.
		String tempString;

		int offset = 20;
		int xAdd = 0;

		int scoreBorderWidth = this.scoreBorderWidth;
		y += fontHeight;

		LntView.setColor(0x561400);
		LntView.drawImage(g, Global.scoreBox, 23, 50, 20);
		Global.FONT_DEFAULT_WHITE.drawString(g, "" + Global.score, xLeft, y + 17,
				17);
		
		int levelBorderWidth = this.levelBorderWidth;
		// Level shown 1-based and padded to two digits, e.g. gameLevel 4 displays "05"; one
		// levelBox is drawn per digit, the second 6 px further right.
		tempString = "" + (Global.gameLevel + 1);
		if (tempString.length() == 1) {
			tempString = "0" + (Global.gameLevel + 1);
		}

		if (tempString.length() != 1) {
			for (int i = 0; i < tempString.length(); i++) {
				xAdd = (Global.FONT_DEFAULT_WHITE.getWidth("9") * i);
				int i1 = 0;
				if (i == 1) {
					i1 = 6;
				}
				LntView.drawImage(g, Global.levelBox, xRight + xAdd - offset + i1,
						y + 12, 20);
			}
		}
		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, xRight - 2, y + 15,
				17);
		// Time
		if (!tallPhone) {
			y = (Global.headerHeight / 2) - (imgTimeBG.getHeight() / 2);
		}
		LntView.drawImage(g, imgTimeBG, xCenter, y + 10, 17);
		LntView.setClip(g, xCenter - (TIMER_SIZE / 2), y + 10, TIMER_SIZE,TIMER_SIZE);
		if (timeLeft > 0 && !puzzleFailed) {

			// Once a quarter or less of the time remains (scoreDegrees at most 90), an alternate
			// frame is drawn at most once per 300 ms, making the dial blink.
			if (((System.currentTimeMillis() - anim_count) > 300) && (scoreDegrees <= 90)) {
				LntView.drawImage(g, imgTimeSeg_1, xCenter, y - (timeSegment * TIMER_SIZE) + 10, 17);
				anim_count = System.currentTimeMillis();
			} else {
				LntView.drawImage(g, imgTimeSeg, xCenter, y - (timeSegment * TIMER_SIZE) + 10, 17);
			}
		}
		Utils.resetClip(g);
	}


	@Override
	protected void unloadResources() {
	}

	@Override
	protected void autoSave() {
	}

	/***************************************************************************
	 * DATA SAVING
	 */
	protected byte[] saveGame() {

		
		// Mode and level are recorded on the canvas for the resume entry before the bytes are
		// built.
		canvas.lastPlayedMode = 0;
		canvas.lastPlayedLevel = Global.gameLevel;

		MenuManager.inst.saveMenuData();
		byte[] saveData = null;
		// Layout: short start time, byte level, byte difficulty, int score, int puzzle score, byte
		// puzzles left, boolean failed, then the base class's data; loadGame() must read in
		// exactly this order. Any exception yields null.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeShort((int) puzzleStartTime);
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
		} catch (Exception e) {
			Utils.trace("****************************Error saving GameArcade.java");
			
		}
		return saveData;
	}

	protected void loadGame(byte[] data) {
		
		// useSavedData becomes true only after every field has been read; a read error starts a
		// fresh game instead.
		Global.useSavedData = false;
		if (data != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				// read saved stuff...
				puzzleStartTime = dis.readShort();
				Global.gameLevel = dis.readByte();
				Global.difficultySelected = dis.readByte();
				Global.score = dis.readInt();
				puzzleScore = dis.readInt();
				numberOfPuzzlesToUnlockNextLevel = dis.readByte();
				puzzleFailed = dis.readBoolean();

				super.loadGame(dis);
				dis.close();
				Utils.trace("Start Time: " + puzzleStartTime);
				Utils.trace("Time Left: " + timeLeft);
				Utils.trace("Time taken so far..."
						+ (puzzleStartTime - timeLeft));
				Global.useSavedData = true; // all loaded...
			} catch (Exception e) {
				Utils.trace("****************************Error loading GameArcade.java");
				
				startNewGame();
			}
		}
	}

	private void addPointerData() {
		

	}

	@Override
	public void pointerPressed(int x, int y) {
		// While the hint question popup is up, the left button (x 50-200, y 492-565) accepts and
		// marks the puzzle failed, the right one (290-454) dismisses; either tap is consumed.
		if (noHintsActive) {
			if (x >= 50 && x <= 200 && y >= 492 && y <= 565) {
				puzzleFailed = true;
				showQuestionPopup = false;
				board.processKey(29);
				noHintsActive = false;
				return;
			}
			
			else if (x >= 290 && x <= 454 && y >= 492 && y <= 565) {
				showQuestionPopup = false;
				noHintsActive = false;
				return;
			}

		}
		// On the tips, mode description and last-level screens any tap acts as key 5.
		if (state == 10) {
			processKey(5);
		} else if (state == 15) {
			processKey(5);
		} else if (state == 53) {
			
			// Time-up popup: the left box continues play, the right box ends the game.
			if (x >= 50 && x <= 210 && y >= 460 && y <= 520) {
				newState = 30;
			}
			if (x >= 280 && x <= 440 && y >= 460 && y <= 520) {
				newState = 55;
			}
		} else if (state == 55) {
			
			Menu.globalPressed = false;
			Menu.localPressed = true;
			if (x >= 50 && x <= 210 && y >= 460 && y <= 520) {
				startNewGame();
				newState = 25;
			}
			if (x >= 280 && x <= 440 && y >= 460 && y <= 520) {
			
				newState = 55;
				Global.isGameInProgress = false;
				Global.showHighscoreScreen = true;
				Global.newMode = 1;
				hiScoreFrmGameArcade = true;
				
			}
		} else if (state == 47) {
			
			processKey(5);
		} else if (state == 30) {

			if (!showQuestionPopup) {
				super.pointerPressed(x, y);
			}
		
		}

		else if (state == 54) {

			
			// Tapping the name field removes the prompt text and opens the keypad.
			if(x >= 145 && x <= 430 && y >= 350 && y <= 440) {
				Log.d("Arlo", "showKeypad");
				if(tapText.equals(tapToEnterName[Global.languageIndex])){
					tapText = "";
				}
				showKeypad = true;
			}
			
			
			// OK on the empty-name popup re-runs changeState() with newState still 54, rebuilding
			// the name-entry popup.
			if(validNamePopup){
				if(x >= 150 && x <= 350 && y >= 430 && y <= 500){
						validNamePopup=false;
						state = 54;
						changeState();	
				}
			}

			if (showKeypad) {
			
			// Keypad grid: A-H on the first row, I-P and Q-X on the next two, then Y, Z, a
			// double-width space, delete and a dot. At the length limit a new character replaces
			// the last, so "ABCDE" plus F becomes "ABCDF".
			if(x>=30 && x<=82 && y>=460 && y<=502)	
			{
				Log.d("Arlo", "A");
				sKey = "A";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
			}
			
			if(x>82 && x<=134 && y>=460 && y<=502){
				Log.d("Arlo", "B");
				sKey = "B";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>134 && x<=186 && y>=460 && y<=502){
				Log.d("Arlo", "C");
				sKey = "C";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>186 && x<=238 && y>=460 && y<=502){
				Log.d("Arlo", "D");
				sKey = "D";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>238 && x<=290 && y>=460 && y<=502){
				Log.d("Arlo", "E");
				sKey = "E";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>290 && x<=342 && y>=460 && y<=502){
				Log.d("Arlo", "F");
				sKey = "F";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>342 && x<=394 && y>=460 && y<=502){
				Log.d("Arlo", "G");
				sKey = "G";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>394 && x<=446 && y>=460 && y<=502){
				Log.d("Arlo", "H");
				sKey = "H";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>=30 && x<=82 && y>502 && y<=544){
				sKey = "I";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
			}
			
			if(x>82 && x<=134 && y>502 && y<=544){
				sKey = "J";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>134 && x<=186 && y>502 && y<=544){
				sKey = "K";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>186 && x<=238 && y>502 && y<=544){
				sKey = "L";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>238 && x<=290 && y>502 && y<=544){
				sKey = "M";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>290 && x<=342 && y>502 && y<=544){
				sKey = "N";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>342 && x<=394 && y>502 && y<=544){
				sKey = "O";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>394 && x<=446 && y>502 && y<=544){
				sKey = "P";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>=30 && x<=82 && y>544 && y<=586){
				sKey = "Q";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
			}
			
			if(x>82 && x<=134 && y>544 && y<=586){
				sKey = "R";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>134 && x<=186 && y>544 && y<=586){
				sKey = "S";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>186 && x<=238 && y>544 && y<=586){
				sKey = "T";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>238 && x<=290 && y>544 && y<=586){
				sKey = "U";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>290 && x<=342 && y>544 && y<=586){
				sKey = "V";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>342 && x<=394 && y>544 && y<=586){
				sKey = "W";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>394 && x<=446 && y>544 && y<=586){
				sKey = "X";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			if(x>=30 && x<=82 && y>586 && y<=628){
				sKey = "Y";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
			}
			
			if(x>82 && x<=134 && y>586 && y<=628){
				sKey = "Z";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			if(x>134 && x<=238 && y>586 && y<=628){
				sKey = " ";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			// Delete removes the last character and does nothing when the text is empty.
			if(x>238 && x<=290 && y>586 && y<=628){
				if (!(tapText.length() == 0)) {
					tapText = tapText.substring(0, tapText.length() - 1);
				}
				}
			if(x>290 && x<=342 && y>586 && y<=628){
				sKey = ".";
				if (tapText.length() < nameLength) {
					tapText += sKey;
				} else {
					tapText = tapText.substring(0, tapText.length() - 1) + sKey;
				}
				}
			
			// Done key: an empty field restores the prompt, anything else becomes Global.name.
			if(x >= 350 && x <= 450 && y >= 580 && y <= 630){
				showKeypad = false;
				if(tapText.equals("") || tapText.equals(tapToEnterName[Global.languageIndex])){
					tapText = tapToEnterName[Global.languageIndex]; 
				}
				else{
					Global.name = tapText;
					
				}
			}
		}
			
			// With the keypad hidden, submit asks to confirm the upload if a name was typed or
			// shows the empty-name popup otherwise; skip leaves for the high-score screen without
			// uploading.
			if(showKeypad == false){
			if (!(tapText == null) && !(tapText == "") && x >= 290 && x <= 454
					&& y >= 635 && y <= 710) {
				if (!tapText.equals(tapToEnterName[Global.languageIndex])) {
					uploadConfirm = true;
					initPopup(TXT[126], hiScoreConfirmMsg[Global.languageIndex]);
				}else{
					initPopup("", plsEnterName[Global.languageIndex]);
					validNamePopup = true;
				}
		
				
				Menu.globalPressed =false;
				Menu.localPressed = true;
				
			}
			if (x >= 50 && x <= 200 && y >= 635 && y <= 710) {
				Menu.globalPressed = false;
				Menu.localPressed = true;
				Global.isGameInProgress = false;
				Global.showHighscoreScreen = true;
				Global.newMode = 1;
				hiScoreFrmGameArcade = true;
				Global.savedata[0] = null;
			
			}

		}

			
			
			
			// Confirm "yes" uploads on the calling thread before leaving for the high-score
			// screen; "no" leaves without uploading. Both return so no later check sees this tap.
			if (uploadConfirm) {
			
			if (x >= 50 && x <= 200 && y >= 492 && y <= 565) {
				uploadConfirm = false;
				Menu.globalPressed = false;
				Menu.localPressed = true;
					uploadHiScore();
					Global.savedata[0] = null;
					Global.isGameInProgress = false;
					Global.showHighscoreScreen = true;
					hiScoreFrmGameArcade = true;
					return;
				}

			if (x >= 290 && x <= 454 && y >= 492 && y <= 565) {
				uploadConfirm = false;
				Menu.globalPressed = false;
				Menu.localPressed = true;
				Global.savedata[0] = null;	
				Global.isGameInProgress = false;
				Global.showHighscoreScreen = true;
				Global.newMode = 1;
				hiScoreFrmGameArcade = true;
				return;
			}
				
		}
		
			// OK on the upload result popup clears the flag and switches the mode.
			if(isNetworkFailed){
				if (x >= 150 && x <= 350 && y >= 430 && y <= 500) {
					Global.newMode = 1;
					isNetworkFailed = false;
				}
			}else if(isNetworkSuccess){
				if (x >= 150 && x <= 350 && y >= 430 && y <= 500) {
					Global.newMode = 1;
					isNetworkSuccess = false;
				
			}
			
		}
	}
	}

	public void run() {
		
		
		
	}



	@Override
	public void pointerDragged(int x, int y) {
		
		// Drags and releases only reach the board while a puzzle is in play.
		if (state == 30) {

			super.pointerDragged(x, y);
		
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		
		if (state == 30) {

			super.pointerReleased(x, y);
		
		}
	}

	

	/**
	 * Rolling checksum: for each char, hash = (hash * 1559 + char * 1951) mod 4463, starting at
	 * 2143, so the result lies in 0..4462. Example: "a" (97) gives 4414. The int cannot overflow
	 * because hash stays below 4463 and char is at most 65535.
	 */
	private int calculateHashNew(String _hashStr){
		int HashA = 2143;
		int HashC = 1951;
		int HashF = 1559;
		int HashG = 4463;
		
		int i = 0; 
		int curHash = HashA;
		
		int len = _hashStr.length();
		
		char[] c  = _hashStr.toCharArray(); 
		
		for (i = 0; i < len; i++)
		{
		 curHash = (((curHash * HashF) + (c[i] * HashC)) % HashG);
		 
		}
		
		return curHash;
	}
	
	    /**
	     * Sends the name and score as a form POST; the flags report the outcome to the state 54
	     * screens.
	     */
	    private void uploadHiScore() {
	    	Log.d("Arlo", "Upload");
	    	isNetworkFailed = false;
	    	isNetworkSuccess = false;
	    	// A random id per upload goes into both the checksum input and the form body.
	    	long gameID = Utils.randomLong();
			 int difficulty = DIFFICULTY_MODE[Global.difficultySelected];
			 int hashValue;

			 
			 // The checksum input is the same names and values as the form body, concatenated
			 // without "=" or "&", so both strings must list the fields in the same order.
			 String hashStr = "game_id";
			 hashStr += gameID;
			 hashStr += "game_mode";
			 hashStr += difficulty;
			 hashStr +="device_id";
			 hashStr +="HTCBUZZ";
			 hashStr += "user_name";
			 hashStr += Global.name;
			 hashStr += "score";
			 hashStr += Global.score;
			 
			 hashValue = calculateHashNew(hashStr);
			 
			 String strUserData = "game_id=";
			 strUserData += gameID;			
			 strUserData += "&game_mode=";
			 strUserData += difficulty;
			 strUserData += "&device_id=";
			 strUserData += "HTCBUZZ";
			 strUserData += "&user_name=";
			 strUserData += Global.name;
			 strUserData += "&score=";
			 strUserData += Global.score;
			 strUserData += "&h=";
			 strUserData += hashValue;
			 
			 String StrUrl = "http://highscores.example/fling/submit_score/";		    
			
			StringBuffer buffer = new StringBuffer();
			buffer.append(strUserData);
			
		
			HttpURLConnection conn = null;
			DataOutputStream ostream = null;
			
			try
			 {
			 URL mUrl = new URL(StrUrl);
			 
			 conn = (HttpURLConnection)mUrl.openConnection();
			 conn.setRequestMethod("POST");
			 conn.setDoOutput(true);
			 conn.setDoInput(true);
			 conn.setRequestProperty("User-Agent", "<em>USER-AGENT VALUE</em>");
									
			 ostream = new DataOutputStream(conn.getOutputStream());
			 
			 // Success is flagged once the output stream opens; the steps below can still switch
			 // it to failure.
			 isNetworkSuccess = true;
			 
		 } 
		 catch (Exception e) 
		 {
	 
			 isNetworkFailed = true;
			 isNetworkSuccess = false;
			 
			 Log.d("Arlo", "Exce ="+e);
		 }
		 
		 try 
				{
					ostream.writeBytes(buffer.toString());
					 	
					Log.d("DEBUG", "ostream:"+ostream);
					if(ostream != null)
					{	
							ostream.flush();
							int responseCode = conn.getResponseCode();
							Log.d("DEBUG", "getResponse:"+responseCode);
							// Any status outside 2xx counts as failure, e.g. 404/100 = 4.
							if (responseCode / 100 != 2) {
								isNetworkFailed = true;
								isNetworkSuccess = false;
							}
							ostream.close();
					} 
				}
		 catch (Exception e) 
				{
					e.printStackTrace();
					
					isNetworkFailed = true;
				 	isNetworkSuccess = false;
					
					Log.d("Arlo", "Exception ="+e);
				}
		 
			// The connection is closed whatever happened; a failure here also marks the upload as
			// failed.
			if (conn != null) {
		   try {
			conn.disconnect();
		  } catch (final Exception ex) {
			  
		     isNetworkFailed = true;
			 isNetworkSuccess = false;
			 Log.d("Arlo", "Excepti ="+ex);
		    System.out.println("error closing connection");
		   }
			}	
			
}

   }// end gameArcade
