/*
 * Runs the timed arcade mode as a state machine kept in the inherited fields state and newState:
 * input handlers and update() set newState, and the next update() calls changeState() once to do
 * the entry work before the per-state frame logic runs. Play moves from the help and intro popups
 * to board population (25), play against the countdown timer (30), an animated score tally (40)
 * and level progress with a time bonus (45), and ends at the final-level, time-up, game-over or
 * name-entry popups. paint() draws the header plus the popup or panel for the current state, and
 * pointerPressed() maps fixed screen rectangles to the same transitions that processKey() makes
 * from keys. Progress is serialized into Global.savedata[0] whenever Global.shouldSave is set, and
 * a score that beats the table can be posted to a score server together with a small checksum.
 */
package com.evsatix.fling.rachael;

import android.graphics.Canvas;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Arcade mode: puzzles are played against the clock, and each solved puzzle adds bonus time.
 */
public class GameArcade extends Game {

	/**
	 * Help pages passed to initHelp() when state 10 is entered.
	 */
	String[] help = { TXT[84], TXT[83], TXT[177], TXT[178] };
	/**
	 * Body text of the popup shown on entering state 15.
	 */
	String modeText = TXT[80];

	/**
	 * Three rows of 25 ascending values each; 25 matches the level range 0 to 24 that
	 * changeState() keeps gameLevel within.
	 */
	private int[][] TIME_LIMIT_BONUS = {  {   96,   112, 132, 154, 181, 213, 250, 293, 344, 403, 473, 555, 627,
																			        709, 801, 905, 1018, 1145, 1289, 1450, 1631, 1835, 2065, 2323, 2613},
																			{   40,   46,  55,  64,  75,  88,  104, 122,  143, 168,  197,  231, 261,
																						  295,  333, 377,  424,  477, 537,  604, 679,  764,  860,  967, 1088},
			                          { 16,    18,  22,  25,   30,  35,  41,  48,   57,  67,   78,   92, 104,
                                              118,  133, 150,  169,  190, 214,  241, 271,  305,  344,  387,  435} };

	private int[] MAX_SCORES =     { 25, 50, 100 };
	/**
	 * Starting time for each difficulty index, the ceiling that timeLeft is clamped to after a
	 * bonus, the base of the 20 percent per-puzzle bonus, and the full-circle value for the timer
	 * pie.
	 */
	private int[] TIME_LIMIT     = { 240, 180, 120 };
	/**
	 * Zero-based level each difficulty starts on; the header shows it plus one, so index 5 appears
	 * as "06".
	 */
	private int[] GAME_LEVEL          = { 0, 2, 5 };
	/**
	 * Hints handed to the board at the start of a new game, per difficulty index.
	 */
	private int[] HINT_LIST    = { 4, 3, 2 };

	/**
	 * timeLeft as it stood when the current puzzle began; the victory check subtracts the current
	 * timeLeft from it to get the time taken, and it is saved so that a resumed puzzle keeps its
	 * original start.
	 */
	private long puzzleStartTime;

	/**
	 * Frame index of the bonus timer sprite drawn by drawBonus(); it grows from 0 toward
	 * NUMBER_OF_SEGMENTS as the score tally drains.
	 */
	private int bonusSegment;
	private int bonusDegrees = 0;
	/**
	 * Starting value of scoreCountdown for the current tally, kept as the divisor for the bonus
	 * pie ratio.
	 */
	private long maxScoreCountdown;
	private long scoreCountdown; //Number of frames left
	/**
	 * Points moved per frame during the tally, chosen from 1, 2, 4, 8 or 16 by the size of the
	 * countdown.
	 */
	private int scoreIncrement;

	/**
	 * Hint count passed to board.startPuzzle(); set per difficulty at a new game and recomputed
	 * from the board's total after each solved puzzle.
	 */
	private int numberOfHints;
	/**
	 * Counts down by one per solved puzzle; when it reaches zero the level advances and it is
	 * refilled from getPuzzlesForLevel().
	 */
	private int numberOfPuzzlesToUnlockNextLevel;
	/**
	 * Full puzzle count of the current level, used to detect the halfway point at which an extra
	 * hint may be granted.
	 */
	private int numberOfPuzzlesOnLevel;

	/**
	 * Angle of the main timer pie, 0 to 360 in proportion to timeLeft; at 90 or below the header
	 * timer starts blinking.
	 */
	private int scoreDegrees = 0;

	/**
	 * All the localized arrays here hold five entries and are indexed by Global.languageIndex.
	 */
	String[] hiScoreConfirmMsg     = {"Do you want to upload the highscore to the server?",
			"D\u00e9sirez-vous t\u00e9l\u00e9charger le classement vers le serveur?",
			"Willst du den Rekord zum Server hochladen?",
			"Vuoi caricare il miglior risultato sul server?",
			"\u00bfQuieres subir un r\u00e9cord al servidor?"};
	String[] yourTxt     = {"Your", "Votre", "Dein", "Il tuo", "Tu"};
	String[] nameTxt    = {"Name", "nom", "Name", "Nome", "Nombre"};
	String[] submitTxt    = {"Submit!", "Envoyer!", "Best\u00e4tigen!", "Invio", "\u00a1Enviar!"};
	/**
	 * The trailing blank lines lengthen the popup body.
	 */
	String[] plsEnterName = {"Please enter a name\n\n\n\n\n", "Veuillez entrer un nom\n\n\n\n\n",
			"Bitte gib einen Namen ein\n\n\n\n\n",
			"Inserire un nome\n\n\n\n\n",
			"Introducir nombre\n\n\n\n\n"};

	/**
	 * Placeholder shown in the name box; code compares tapText with it to tell whether a name has
	 * been typed yet.
	 */
	public static String[] tapToEnterName = {"Tap to enter name", "Cliquez pour entrer nom", "Antippen: Name eingeben", "Tocca per ins. il nome", "Toca para introd. nombre"};

	public static boolean hiScore = false;
	public static boolean temp = false;
	private boolean clearText = false;

	/**
	 * Text in the name box: either the placeholder or the typed name, at most nameLength
	 * characters.
	 */
	public static String tapText = tapToEnterName[Global.languageIndex];
	public static String sKey = "";
	public static boolean showKeypad = false;
	public static boolean validNamePopup = false;
	public static boolean increaseMidToDraw = false;
	public static boolean hiScoreFrmGameArcade = false;
	public static boolean isNetworkFailed = false;
	public static boolean isNetworkSuccess = false;

	/**
	 * These values match the literals in the keypad hit tests of pointerPressed(): keys 52 wide
	 * and 42 tall, starting at (30, 460).
	 */
	public final int KEYPAD_STARTX = 30;
	public final int KEYPAD_STARTY = 460;
	public final int KEYPAD_WIDTH = 52;
	public final int KEYPAD_HEIGHT = 42;

	/**
	 * Time in milliseconds of the last blink frame of the header timer.
	 */
	long anim_count = System.currentTimeMillis();
	/**
	 * Maximum length of a typed name; a key pressed at this length replaces the last character
	 * instead of adding one.
	 */
	private int nameLength = 5;
	Thread t = null;
	private NameEntry nameEntry;

	/**
	 * Constructor for the arcade game.
	 */
	public GameArcade(GameCanvasSH _canvas) {
		// Marks the game type as 0, the same mode number saveGame() records as lastPlayedMode.
		super(_canvas);
		gameType = 0;
		
		nameEntry = new NameEntry();
	}

	public void init() {

		// The base init runs first; a game that is already in progress, as when returning from the
		// pause menu, keeps its state and is not restarted.
		super.init();

		if (!Global.isGameInProgress) {
			startGame();
		}

		SoftKeys.setDrawFlag(true);

	}

	/**
	 * Resumes from save slot 0 when it holds data, otherwise starts fresh.
	 */
	private void startGame() {
		if (Global.savedata[0] == null) {
			startNewGame();
		} else {
			loadGame(Global.savedata[0]);
		}

		// Computed after either path, because loadGame() can change gameLevel and
		// difficultySelected.
		numberOfPuzzlesOnLevel = getPuzzlesForLevel(GAME_LEVEL[Global.difficultySelected], Global.gameLevel);
	}

	/**
	 * Starts a new game.
	 */
	private void startNewGame() {

		// Resets the time, level, score and hint count for the chosen difficulty.
		int difficultyLevel = Global.difficultySelected;
		numberOfHints = HINT_LIST[Global.difficultySelected];

		Global.gameLevel = GAME_LEVEL[difficultyLevel];
		timeLeft = TIME_LIMIT[difficultyLevel];
		// Makes the first puzzle's elapsed time start at zero.
		puzzleStartTime = timeLeft;
		numberOfPuzzlesToUnlockNextLevel = getPuzzlesForLevel(GAME_LEVEL[Global.difficultySelected], Global.gameLevel);
		Global.score = 0;
		puzzleScore = 0;
		puzzleFailed = false;

		// With tips shown the game enters the help state 10, whose finishState leads on to the
		// intro popup 15; without tips it goes to 15 directly.
		if (!Global.showTips) {
			newState = 15;
		} else {
			newState = 10;
		}
	}

	// Returns the number of puzzles to solve on this level before the next one unlocks, depending on the start level of the chosen difficulty.
	private int getPuzzlesForLevel(int startLevel, int level) {

		// n grows by one per level above the difficulty's start level and is capped by a limit
		// that rises with the level, e.g. start 0 and level 0 give min(2, 4) = 2, level 3 gives
		// min(5, 4) = 4, and start 5 with level 10 gives min(7, 7) = 7.
		int n = ((level - startLevel) + 2);
		if (level < 4) {
			return Math.min(n, 4);
		} else if (level < 6) {
			return Math.min(n, 5);
		} else if (level < 8) {
			return Math.min(n, 6);
		} else if (level < 13) {
			return Math.min(n, 7);
		} else {
			return Math.min(n, 8);
		}

	}

	/* (non-Javadoc)
	 * @see com.evsatix.fling.rachael.Game#processKey(int)
	 */
	public void processKey(int theKey) {
		//While furballs are still moving, keys go straight to the board.
		if (board.isFurballMoving) {
			// While furballs are moving, keys go straight to the board, so no popup or state
			// change can interrupt a move.
			board.processKey(theKey);
		} else if (showQuestionPopup){
			// Key 53 answers yes to the no-hints question: the puzzle restarts through the board
			// with puzzleFailed set, so the timer is not restarted in state 30 and solving the
			// puzzle then ends the game.
			if (theKey == 53) {
				puzzleFailed = true;
				showQuestionPopup = false;
				noHintsActive = false;
				Utils.trace("board.processKey() called from Arcade");
				board.processKey(29); // call to restart the puzzle...
			} else if (theKey == 54) {
				showQuestionPopup = false;
				noHintsActive = false;
				SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
			}
			Utils.trace("4");
		} else {

			// Handle the keystroke based on the current state.
			String t = "";
			// In play, key 29 is the hint key; when hints still apply, it falls through to the
			// base class at the end of this method.
			if (state == 30) {

				if (theKey == 29) {

					// First test for error condition where we have one furball left.
					// If so, ignore the key - this can happen when two furballs collapse into one.
					if (board.numberOfFurballsRemaining <= 1) {
						Utils.trace("avoiding bug: number of furballs remaining = " + board.numberOfFurballsRemaining);
						return;
					}

					if (!board.hints.isHintButtonEnabled)  {
						Utils.trace("1");
					} else if (puzzleFailed) {
						Utils.trace("2");
					} else if (!board.hints.shouldHintsWork()) {
						Utils.trace("number of furballs remaining = " + board.numberOfFurballsRemaining);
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

				// Time-up popup: yes (53 or 5) returns to play with puzzleFailed still set, so no
				// timer runs; no (54) moves to the game-over popup.
				if ((theKey == 53) || (theKey == 5)) {
					newState = 30;
				} else if (theKey == 54) {
					newState = 55;
				}

			} else if (state == 55) {

				// Game-over popup: yes starts a new game and goes straight to board population,
				// skipping the help and intro popups; no leaves for mode 1 with the high score
				// screen.
				if ((theKey == 53) || (theKey == 5)) {
					startNewGame();
					newState = 25;
				} else if (theKey == 54) {
					newState = 55;

					Global.isGameInProgress = false; // game ended;
					Global.showHighscoreScreen = true;
					Global.newMode = 1;
				}

			} else if (state == 47) {

				// Final level popup: the score must beat the last, lowest, entry of the high score
				// table for this difficulty to reach name entry.
				if ((theKey == 12) || (theKey == 6) || (theKey == 5)) {

					// Calculate whether we got a highscore or not...
				    int numOfScores = Global.HISCORE_ALL_SCORES[Global.difficultySelected].length;
					if (Global.score > Global.HISCORE_ALL_SCORES[Global.difficultySelected][numOfScores - 1]) {
						newState = 54;
						clearText = true;
					} else {
						Global.savedata[0] = null;
						newState = 55;

						Global.isGameInProgress = false; // game ended
						Global.showHighscoreScreen = true;
						Global.newMode = 1;
					}
				}

			}  else if (state == 54) {
				// Keys 12 and 6 skip name entry; any other key goes to the name entry helper.
				if ((theKey == 12) || (theKey == 6)) {
					Global.savedata[0] = null;

					Global.isGameInProgress = false; // game ended

					Global.showHighscoreScreen = true;
					Global.newMode = 1;

				} else {
					nameEntry.processKey(theKey);
				}
			}

			// The base class only sees the key when no question popup was raised by this key.
			if (!showQuestionPopup) super.processKey(theKey);
		}
	}

	/**
	 * Change function - runs as soon as we enter some new state.
	 */
	private void changeState() {

		// Hints are stopped on every state change so none stays on screen across states.
		stopHints();

		switch (newState) {
		case 10:
			initHelp(help);
			// The help popup is held for three seconds' worth of frames, e.g. 90 frames at 30 fps,
			// before finishState takes over.
			switchDelayOn(Global.fps * 3);

			finishState = 15; // where to go when help popup exits

			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);

			break;

		case 15:

			initPopup(TXT[51], modeText);

			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);

			break;

		case 25:

			hasShownStuckMessage = false;

			puzzleScore = 0;

			// Each puzzle starts with the hint count worked out when the previous one was solved.
			board.startPuzzle(numberOfHints);

			break;

		case 30:

			// Triggers a save at the end of this same update(), so the save holds the freshly set
			// up puzzle.
			Global.shouldSave = true;

			board.shouldDrawCursor = true;

			initHintInfo(null);
			resetHintTimer(TIPS_DELAY_OFF);

			// A failed puzzle resumes without the timer. puzzleStartTime is reset only on a normal
			// start; after loading a save it keeps the saved start, so the time taken includes the
			// time played before saving.
			if (!puzzleFailed) {
				if (!Global.useSavedData) {
					puzzleStartTime = timeLeft;
				}
				startTimer(timeLeft);
			}

			Global.useSavedData = false;

			board.setSoftkeys();

			break;

		case 40:
			board.shouldDrawCursor = false; // stop drawing the finish cursor block

			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
			break;

		case 45:

			// Runs once per solved puzzle, after the score tally has drained.
			numberOfPuzzlesToUnlockNextLevel--;

			if (numberOfPuzzlesToUnlockNextLevel == 0) {
				Global.gameLevel++;

				// Check for end level/game won
				if (Global.gameLevel >= 25) {
					Global.gameLevel = 24; // keep gameLevel within bounds

					switchDelayOn(Global.fps / 2);
					finishState = 47;
					break;
				}

				numberOfPuzzlesToUnlockNextLevel = getPuzzlesForLevel(GAME_LEVEL[Global.difficultySelected], Global.gameLevel);
				numberOfPuzzlesOnLevel = numberOfPuzzlesToUnlockNextLevel;
				Utils.trace("numberOfPuzzlesToUnlockNextLevel = " + numberOfPuzzlesToUnlockNextLevel);
				// A new level grants one hint more than the board's current total.
				numberOfHints = board.hints.totalHints + 1;
			} else {
				// adjust number of hints according to difficulty and level
				numberOfHints = board.hints.totalHints;
				// Halfway through a level one extra hint is granted past level 4, or past level 5
				// on difficulty 2. With integer division, a level of 6 puzzles triggers at 3
				// remaining and a level of 5 at 2.
				if (numberOfPuzzlesToUnlockNextLevel == (numberOfPuzzlesOnLevel / 2)) {
					if (Global.difficultySelected == 2) { // hard
						if (Global.gameLevel > 5) {
							numberOfHints++;
						}
					} else {
						if (Global.gameLevel > 4) {
							numberOfHints++;
						}
					}
				}
			}

			// The time bonus is 20 percent of the difficulty's limit plus 3 per furball on the
			// board, e.g. limit 180 and 10 furballs give 36 + 30 = 66, and the result never
			// exceeds 180.
			long timeBonus = ((20 * TIME_LIMIT[Global.difficultySelected]) / 100);

			int extraBonus = board.numberOfFurballsOnLevel * 3;

			timeBonus += extraBonus;
			timeLeft += timeBonus;

			if (timeLeft > (TIME_LIMIT[Global.difficultySelected])) {
				timeLeft = (TIME_LIMIT[Global.difficultySelected]);
			}

			switchDelayOn(Global.fps / 2);
			finishState = 25;

			break;

		case 47:

			// The final popup clears the resume slot, so the finished run cannot be continued.
			String t = TXT[116];

			initPopup(TXT[131], t);

			Global.savedata[0] = null;

			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);

			break;

		case 53:

			// Time-up stops the timer and marks the puzzle failed. The slot is cleared here, but
			// shouldSave makes update() write a fresh save later in this same frame.
			isTimerOn = false;
			puzzleFailed = true;

			Global.shouldSave = true;

			showQuestionPopup = false;

			t = TXT[103] + "\n\n" + TXT[104];

			initPopup(TXT[40], t);

			Global.savedata[0] = null;

			SoftKeys.setNewSoftkeyMode(Global.skYesNo);

			break;
		case 54:

			isTimerOn = false;
			puzzleFailed = true;

			Global.shouldSave = true;

			showQuestionPopup = false;

			// The score replaces the %1 token, and languages other than 0 and 1 get more padding
			// lines below the text.
			t = Utils.replaceToken(TXT[110], "%1", Global.score + "") + "\n\n";
			t += TXT[109];

			if ((Global.languageIndex == 0) || (Global.languageIndex == 1)) {
				t += "\n\n\n\n\n\n";
			} else {
				t += "\n\n\n\n\n\n\n\n\n";
			}

			initPopup(TXT[127], t);

			initPopup(TXT[42], t);

			Global.savedata[0] = null;

			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);

			break;
		case 55:

			// The game-over text also carries the score in place of %1.
			t = TXT[111] + "\n\n" + TXT[112];
			t = Utils.replaceToken(t, "%1", Global.score + "");

			initPopup(TXT[42], t);

			Global.savedata[0] = null;

			SoftKeys.setNewSoftkeyMode(Global.skYesNo);
			break;
		default:
			break;
		}

		// Updating state last makes the next update() compare equal, so each entry action runs
		// once.
		state = newState;

	}

	/*
	 * (non-Javadoc)
	 * @see com.evsatix.fling.rachael.Game#update()
	 */
	public void update() {

		// The base update runs before any state change, so the timer and other base logic advance
		// first.
		super.update();

		// Entry work for a new state runs before that state's first frame of logic.
		if (state != newState) {
			changeState();
		}

		// Update based on the current state.
		switch (state) {

		case 10:

			updateHelp();

			break;

		case 25:

			// Keep the board populating until it is ready to play
			board.update();
			// Play begins once the board has finished filling.
			if (!board.isPopulatingBoard) {
				newState = 30;
			}

			break;

		case 30:

			board.update();

			// Check for victory.

			if ((board.numberOfFurballsRemaining == 1) && (!board.isFurballMoving)) {
				// winning sound
				Global.soundToPlay = 2;

				stopTimer();
				stopHints();

				long tl = TIME_LIMIT[Global.difficultySelected];

				int bonus = 0;
				bonus += (Global.gameLevel * 2);
				// Points come from the time limit divided by the time taken, plus twice the level,
				// in long integer arithmetic, e.g. limit 180, started at 150, now at 120 gives 180
				// / 30 = 6 plus 2 * 3 at level 3, so 12. A time taken of 0 is treated as 10, so
				// the division never fails.
				long timeTakenToSolvePuzzle = puzzleStartTime - timeLeft;
				if (timeTakenToSolvePuzzle == 0) {
					timeTakenToSolvePuzzle = 10;
				}
				scoreCountdown = tl / timeTakenToSolvePuzzle + bonus;

				// Larger countdowns drain faster, e.g. at 30 fps a countdown of 45 moves 2 points
				// per frame and one of 150 moves 16.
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

				// save the max size for use later
				maxScoreCountdown = scoreCountdown;

				// A normal solve goes to the score tally; a solve after a restart or after time
				// ran out ends the game and checks the high score table instead.
				if (!puzzleFailed) {
					newState = 40;
				} else {
				    // Calculate whether we got a highscore or not...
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

			// Each frame moves one increment of points into the puzzle score and the total. The
			// last step adds a full increment even when it takes the countdown below zero, e.g. 45
			// at 2 per frame ends up adding 46.
			if (scoreCountdown > 0) {
				scoreCountdown-= scoreIncrement;
				puzzleScore += scoreIncrement;
				Global.score += scoreIncrement;

				if (scoreCountdown > 0) {
					// The bonus angle is the remaining share of 360 rounded up to the next
					// multiple of 5, e.g. 123 becomes 125 and 125 becomes 130; the segment index
					// rises as the countdown shrinks.
					int degrees = (int) ((scoreCountdown * 360l) / maxScoreCountdown);
					bonusDegrees = (5 - (degrees % 5)) + degrees;
					bonusSegment = NUMBER_OF_SEGMENTS - (int) (scoreCountdown * NUMBER_OF_SEGMENTS / maxScoreCountdown);
				} else {
					bonusDegrees = 0;
					bonusSegment = 0;
				}
			} else {

				newState = 45;
				bonusDegrees = 0;
				bonusSegment = 0;
			}

			break;

		default:
			break;
		}

		// The timeout is only acted on once no furball is moving, so a move in progress finishes
		// first. A score that already beats the table goes straight to name entry instead of the
		// time-up popup.
		if ((isTimerOn) && (!board.isFurballMoving) && (timeLeft <= 0)) {

			timeLeft = 0;
			stopTimer();

			int numOfScores = Global.HISCORE_ALL_SCORES[Global.difficultySelected].length;
			if (Global.score > Global.HISCORE_ALL_SCORES[Global.difficultySelected][numOfScores - 1]) {
				newState = 54;
			} else {
				newState = 53;
			}

			// losing sound
			Global.soundToPlay = 1;

		}

		// Keeps timeLeft from going negative for the display and the save.
		if (timeLeft <= 0) timeLeft = 0;

		// Saving happens here and not in autoSave(); slot 0 takes the new bytes and the canvas
		// records the last played game.
		if (Global.shouldSave) {

			Global.savedata[0] = saveGame();
			canvas.saveLastPlayedGame();

			Global.shouldSave = false;

		}

		// Marks the game as in progress before leaving for mode 1, so init() does not restart it
		// on return.
		if (shouldLaunchPauseMenu) {
			shouldLaunchPauseMenu = false;
			Global.isGameInProgress = true; // we are returning to game.
			Global.newMode = 1;
		}

		// Calculate and assign the current time position and the timer pie degree
		if (timeLeft != 0) {
			// The pie angle and segment scale with timeLeft over the limit, e.g. 90 of 180 gives
			// 180 degrees and timeSegment = NUMBER_OF_SEGMENTS / 2.
			int d = (int) (timeLeft * 360l / (TIME_LIMIT[Global.difficultySelected]));
			scoreDegrees = d;
			timeSegment = (int) (NUMBER_OF_SEGMENTS - (timeLeft * NUMBER_OF_SEGMENTS / (TIME_LIMIT[Global.difficultySelected])));

		} else {
			scoreDegrees = 0;
			timeSegment = 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.evsatix.fling.rachael.Game#paint(android.graphics.Canvas)
	 */
	public void paint(Canvas g) {

		// The base drawing comes first, then the header, then the overlay for the current state.
		super.paint(g);

		// Draw score board at the top of the screen
		drawScoreBoard(g);

		// Draw screen specific graphics depending on current state of game
		switch (state) {

		case 15:

			drawPopup(g);
			break;

		case 30:

			if (showQuestionPopup) {

				drawPopup(g);

				// The no-hints question gets two buttons at y 520, within the 492 to 565 band that
				// pointerPressed() tests.
				if (noHintsActive) {

					LntView.drawImage(g, Global.imgBtnNotch, 130, 520, 3);
					LntView.drawImage(g, Global.imgBtnNotch, 360, 520, 3);

					Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 130, 520, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[23], 360, 520, 3);
				}
			}

			break;

		case 40:
		case 45:
			{
				// xOffset is a quarter of the score panel's width: the points are drawn that far
				// right of centre and the bonus timer that far left.
				int xOffset = ((imgScoreBG.getWidth() / 2) / 2);
				LntView.drawImage(g, imgScoreBG, Global.canvasCenterH, Global.canvasCenterV, 3);

				Global.FONT_DEFAULT_WHITE.drawString(g, "=", (Global.canvasCenterH), (Global.canvasCenterV), 3);

				Global.FONT_DEFAULT_WHITE.drawString(g, puzzleScore + "",
						(Global.canvasCenterH + xOffset), (Global.canvasCenterV), 3);

				// Draw the bonus points in the timer
				drawBonus(g,xOffset);
				break;
			}

		case 47:{

				drawPopup(g);

                Global.fntMenu.drawString(g, Global.canvasCenterH, popupHeadingY, popupHeading, 17);
    			helpBubble.paint(g);

                break;
            }

        case 53:
		case 55:{

				// The Yes and No buttons at y 495 lie inside the 465 to 525 band that
				// pointerPressed() tests for states 53 and 55.
				increaseMidToDraw  = true;
				drawPopup(g);

				LntView.drawImage(g, Global.imgBtnNotch, 360, 495, 3);
				LntView.drawImage(g, Global.imgBtnNotch, 130, 495, 3);

				Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 495, 3);
				Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 495, 3);

				break;
			}
            case 54: {
				// In state 54 only one overlay is drawn, in this order of priority: invalid name,
				// upload question, upload failure, upload success, then the name entry screen.
				if (validNamePopup) {
					drawPopup(g);

					LntView.drawImage(g, Global.imgBtnNotch, 240, 450, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 240, 450, 3);
				} else 	if (uploadConfirm) {

					drawPopup(g);

					LntView.drawImage(g, Global.imgBtnNotch, 130, 500, 3);
					LntView.drawImage(g, Global.imgBtnNotch, 360, 500, 3);

					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 500, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 500, 3);
				} else if (isNetworkFailed) {

					initPopup("", uploadFailedMsg[Global.languageIndex]);

					drawPopup(g);
					LntView.drawImage(g, Global.imgBtnNotch, 240, 520, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 240, 520, 3);
				} else if (isNetworkSuccess) {
					initPopup("", uploadSuccessMsg[Global.languageIndex]);

					drawPopup(g);
					LntView.drawImage(g, Global.imgBtnNotch, 240, 520, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 240, 520, 3);
				}
				else {
					temp = true;
					drawPopup(g);
					helpBubble.paint(g);
					hiScore = true;

					LntView.drawImage(g, Global.imgNameEntryHF, 33, 367, 20);
					Global.FONT_DEFAULT_WHITE.drawString(g, yourTxt[Global.languageIndex], 85, 390, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g,nameTxt[Global.languageIndex], 85, 420, 3);

					int Y = 395;
					int LnHt = Global.FONT_DEFAULT_WHITE.height;

					// On the first frame after entering name entry, the box goes back to the
					// placeholder text.
					if(clearText == true){
						if(!tapText.equals(tapToEnterName[Global.languageIndex])){
							tapText = tapToEnterName[Global.languageIndex];
						}
						clearText = false;
					}
					// Text that fits on one line is drawn at x 280; wrapped text is drawn line by
					// line at x 270, each line one font height lower.
					String[] nameInfo = Global.FONT_DEFAULT_WHITE.wrapStringToArray(tapText, Global.screenWidth - 20);
					int infoLines = nameInfo.length;

					if (infoLines == 1) {
						Global.FONT_DEFAULT_WHITE.drawString(g, nameInfo[0], 280, Y, 3);
					}else {
						for (int j = 0; j < infoLines; j++) {
							Global.FONT_DEFAULT_WHITE.drawString(g, nameInfo[j], 270, Y, 3);
							Y += LnHt;
						}
					}

					LntView.setColor(0, 0, 0);
					LntView.drawRect(g,155, 380, 260, 46);

					LntView.drawImage(g, Global.imgBtnNotch, 130, 670, 3);
					LntView.drawImage(g, Global.imgBtnNotch, 360, 670, 3);
					// Draws the second button notch again, clipped to a 88 by 38 area.
					LntView.setClip(g, 250, 451, 88, 38);
					LntView.drawImage(g, Global.imgBtnNotch, 360, 670, 3);
					Utils.resetClip(g);
					Global.FONT_DEFAULT_WHITE.drawString(g, TEXT_SKIP[Global.languageIndex], 130, 670, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, submitTxt[Global.languageIndex], 360, 670, 3);

					// The keyboard image is drawn at the same (30, 460) origin that the key hit
					// tests in pointerPressed() use.
					if(showKeypad){
						LntView.drawImage(g, imgQwertyKeypad, 30, 450, 0);
					}
				}
				break;
			}
            default:
                break;
		}
	}


	private void drawBonus(Canvas g, int xOffset) {

		// The timer image is placed so its centre sits xOffset left of the screen centre.
		int xTime = (Global.canvasCenterH - xOffset ) - (TIMER_SIZE / 2);
		int yTime = (Global.canvasCenterV) - (TIMER_SIZE / 2);
		LntView.drawImage(g, imgTimeBG, xTime, yTime, 20);

		LntView.setClip(g, xTime, yTime, TIMER_SIZE, TIMER_SIZE);

		// imgTimeSeg is a vertical strip of frames, each TIMER_SIZE tall; shifting it up by
		// bonusSegment frames while clipped to one frame shows frame bonusSegment.
		if (bonusSegment > 0) {
			LntView.drawImage(g, imgTimeSeg, xTime, yTime - (bonusSegment * TIMER_SIZE), 20);
		}

	}

	/**
	 * Draws the score board at the top of the screen.
	 */
	private void drawScoreBoard(Canvas g) {
		// Screens taller than 300 pixels get a middle heading and the row placed lower in the
		// header.
		boolean tallPhone = false;
		if (Global.screenHeight > 300) {
			tallPhone = true;
		}

		int xLeft, xRight, y, fontHeight, scoreBorderWidth, levelBorderWidth;

		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);

		xLeft = Global.canvasCenterH/3;
		xRight = Global.canvasWidth - xLeft;
		y = -2;
		if (tallPhone) {
			y = Global.headerHeight/20 + 10;
		}
		fontHeight = Global.FONT_DEFAULT_BLACK.height;

		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[37], xLeft, y, 17);
		if (tallPhone) {
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[36], Global.canvasCenterH, y, 17);
		}

		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[32], xRight, y, 17);

		scoreBorderWidth = this.scoreBorderWidth;

		y += fontHeight;

		LntView.setColor(0x561400);
		LntView.drawImage(g, Global.scoreBox, 23, 50, 20);

		Global.FONT_DEFAULT_WHITE.drawString(g, new StringBuilder(String.valueOf(Global.score)).toString(), xLeft, y + 17, 17);

		// Level display
		levelBorderWidth = this.levelBorderWidth;
		// The level is shown one-based and zero-padded to two digits, e.g. gameLevel 4 becomes
		// "05", with one box per digit and the second box moved 6 pixels right.
		String tempString = (Global.gameLevel+1) + "";
		if (tempString.length() == 1) tempString = "0" + (Global.gameLevel+1);
		if (tempString.length() != 1) {
			for (int i = 0; i < tempString.length(); i++) {
				int x = xRight  - 20 + (Global.FONT_DEFAULT_WHITE.getWidth("9") * i);
				if (i == 1) x += 6;
				LntView.drawImage(g, Global.levelBox, x, y + 12, 20);
			}

		}

		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, xRight - 2, y + 15, 17);

		// On short screens the timer is centred vertically in the header instead of sitting under
		// the headings.
		if (!tallPhone) {
			y = Global.headerHeight/2 - imgTimeBG.getHeight() / 2;
		}

		// Timer
		LntView.drawImage(g, imgTimeBG, Global.canvasCenterH, y + 10 , 17);
		LntView.setClip(g, (Global.canvasCenterH - TIMER_SIZE / 2), y + 10, TIMER_SIZE, TIMER_SIZE);

		// Once a quarter or less of the time is left, a different frame is drawn for a single
		// paint every 0.3 seconds and the blink clock restarts, which makes the timer flash.
		if ((timeLeft > 0) && (!puzzleFailed)){
			if (((System.currentTimeMillis() - anim_count) / 1000.0 > 0.3) && (scoreDegrees <= 90) ) {
				LntView.drawImage(g, imgTimeSeg_1, Global.canvasCenterH, y - (timeSegment * TIMER_SIZE) + 10, 17);
				anim_count = System.currentTimeMillis();
			} else {
				LntView.drawImage(g, imgTimeSeg, Global.canvasCenterH, y - (timeSegment * TIMER_SIZE) + 10, 17);
			}
		}
		Utils.resetClip(g);


	}

	@Override
	protected void loadResources() {
	}

	@Override
	protected void unloadResources() {
	}

	@Override
	protected void autoSave() {
		// In Arcade the game is saved from update(), so nothing to do here.
	}

	/**
	 * Records arcade mode and its level as the last played game, then writes the fields in a fixed
	 * order that loadGame() must read back in the same order before the base class data.
	 * puzzleStartTime fits a short because the largest limit is 240, and the level and puzzle
	 * count fit a byte. The method returns null if writing throws.
	 */
	protected byte[] saveGame() {
		canvas.lastPlayedMode = 0;
		canvas.lastPlayedLevel = Global.gameLevel;

		MenuManager.inst.saveMenuData();

		byte[] saveData = null;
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

	/**
	 * Null data changes nothing. useSavedData becomes true only after every field has been read,
	 * which tells state 30 to keep the saved puzzleStartTime; a read error starts a new game
	 * instead.
	 */
	protected void loadGame(byte[] data) {
		Global.useSavedData = false;
		if (data != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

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
				Utils.trace("Time taken so far..." + (puzzleStartTime - timeLeft));

				Global.useSavedData = true;

			} catch (Exception e) {
				Utils.trace("****************************Error loading GameArcade.java");
				startNewGame();
			}
		}
	}

	@Override
    public void pointerPressed(int x, int y) {
		// Taps on the no-hints popup buttons: the left one restarts the puzzle as failed, as key
		// 53 does, and the right one closes the popup; either ends the handler.
		if (noHintsActive) {
			if ((x >= 50 && x <= 200) && (y >= 492 && y <= 565)) {
				puzzleFailed = true;
				showQuestionPopup = false;

				board.processKey(29); // call to restart the puzzle...

				noHintsActive = false;

				return;
			}
			if ((x >= 290 && x <= 454) && (y >= 492 && y <= 565)) {
				showQuestionPopup = false;
				noHintsActive = false;
				return;
			}
		}
		// In the help, intro and final popups any tap acts like key 5.
		if (state == 10) {

			processKey(5);

		} else if (state == 15) {

			processKey(5);

		} else if (state == 53) {

			// Left button continues play without a timer; right button moves to the game-over
			// popup.
			if ((x >= 50 && x <= 210) && (y >= 465 && y <= 525)) {
				newState = 30;
			}
			if ((x >= 280 && x <= 440) && (y >= 465 && y <= 525)) {
				newState = 55;
			}

		} else if (state == 55) {
				Menu.globalPressed = false;
				Menu.localPressed = true;

				// Left button starts a new game directly at board population; right button leaves
				// for the high score screen.
				if ((x >= 50 && x <= 210) && (y >= 465 && y <= 525)) {
					startNewGame();
					newState = 25;
				}
				if ((x >= 280 && x <= 440) && (y >= 465 && y <= 525)) {
					newState = 55;

					Global.isGameInProgress = false; // game ended;
					Global.showHighscoreScreen = true;
					Global.newMode = 1;
                    hiScoreFrmGameArcade = true;
				}
			} else if (state == 47) {

				processKey(5);

			} else if (state == 30 && !showQuestionPopup) {

				super.pointerPressed(x, y);

			} else if (state == 54) {

				// A tap on the name box opens the keyboard and clears the placeholder, so typing
				// starts from an empty name.
				if((x >= 145 &&x <= 430) && (y >= 350 && y <= 440)) {
					Log.d("Harlo","showKeypad");
					if(tapText.equals(tapToEnterName[Global.languageIndex])){
						tapText = "";
					}

					showKeypad = true;
				}
				// The OK tap on the invalid-name popup reruns the entry work of state 54 to
				// rebuild its popup.
				if(validNamePopup && (x >= 150 && x <= 350) && (y >= 430 && y <= 500)) {
					validNamePopup = false;
					state = 54;
					changeState();
				}
				if(showKeypad){

					// On-screen keyboard: rows of 52x42 keys starting at (30, 460)
					if ((x >= 30 && x <= 82) && (y >= 460 && y <= 502)) {
						Log.d("Harlo","A");
						sKey = "A";
						// Under the limit a letter is appended; at the limit it replaces the last
						// character, e.g. "ABCDE" plus F gives "ABCDF".
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 82 && x <= 134) && (y >= 460 && y <= 502)) {
						Log.d("Harlo","B");
						sKey = "B";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 134 && x <= 186) && (y >= 460 && y <= 502)) {
						Log.d("Harlo","C");
						sKey = "C";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 186 && x <= 238) && (y >= 460 && y <= 502)) {
						Log.d("Harlo","D");
						sKey = "D";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 238 && x <= 290) && (y >= 460 && y <= 502)) {
						Log.d("Harlo","E");
						sKey = "E";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 290 && x <= 342) && (y >= 460 && y <= 502)) {
						Log.d("Harlo","F");
						sKey = "F";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 342 && x <= 394) && (y >= 460 && y <= 502)) {
						Log.d("Harlo","G");
						sKey = "G";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 394 && x <= 446) && (y >= 460 && y <= 502)) {
						Log.d("Harlo","H");
						sKey = "H";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}

					if ((x >= 30 && x <= 82) && (y > 502 && y <= 544)) {
						sKey = "I";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 82 && x <= 134) && (y > 502 && y <= 544)) {
						sKey = "J";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 134 && x <= 186) && (y > 502 && y <= 544)) {
						sKey = "K";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 186 && x <= 238) && (y > 502 && y <= 544)) {
						sKey = "L";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 238 && x <= 290) && (y > 502 && y <= 544)) {
						sKey = "M";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 290 && x <= 342) && (y > 502 && y <= 544)) {
						sKey = "N";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 342 && x <= 394) && (y > 502 && y <= 544)) {
						sKey = "O";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 394 && x <= 446) && (y > 502 && y <= 544)) {
						sKey = "P";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}

					if ((x >= 30 && x <= 82) && (y > 544 && y <= 586)) {
						sKey = "Q";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 82 && x <= 134) && (y > 544 && y <= 586)) {
						sKey = "R";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 134 && x <= 186) && (y > 544 && y <= 586)) {
						sKey = "S";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 186 && x <= 238) && (y > 544 && y <= 586)) {
						sKey = "T";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 238 && x <= 290) && (y > 544 && y <= 586)) {
						sKey = "U";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 290 && x <= 342) && (y > 544 && y <= 586)) {
						sKey = "V";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 342 && x <= 394) && (y > 544 && y <= 586)) {
						sKey = "W";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 394 && x <= 446) && (y > 544 && y <= 586)) {
						sKey = "X";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}

					if ((x >= 30 && x <= 82) && (y > 586 && y <= 628)) {
						sKey = "Y";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 82 && x <= 134) && (y > 586 && y <= 628)) {
						sKey = "Z";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					if ((x > 134 && x <= 238) && (y > 586 && y <= 628)) {
						sKey = " ";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					// backspace
					if ((x > 238 && x <= 290) && (y > 586 && y <= 628)) {
						// Backspace on an empty name does nothing.
						if(tapText.length() != 0){
						tapText = tapText.substring(0,tapText.length()-1);
					}
					}
					if ((x > 290 && x <= 342) && (y > 586 && y <= 628)) {
						sKey = ".";
						if(tapText.length() < nameLength ){
							tapText = tapText + sKey;
						}else{
							tapText = tapText.substring(0,tapText.length()-1)+sKey;
						}
					}
					// keypad done key
					if((x >= 350 && x <= 450) && (y >= 580 && y <= 630)){
						showKeypad = false;
						if(!tapText.equals("") && !tapText.equals(tapToEnterName[Global.languageIndex])){
							Global.name = tapText;
						}
						else
							tapText = tapToEnterName[Global.languageIndex];

					}



				}
				if(!showKeypad){


					// Submit checks the box text, not Global.name: the placeholder leads to the
					// please-enter-a-name popup, and any typed text leads to the upload question.
					if((tapText != null) && (tapText != "") && (x >= 290 && x <= 454) && (y >= 635 && y <= 710)) {
						if (!tapText.equals(tapToEnterName[Global.languageIndex])) {
							uploadConfirm = true;
							initPopup(TXT[126], hiScoreConfirmMsg[Global.languageIndex]);
						}
						else{
							initPopup("", plsEnterName[Global.languageIndex]);
							validNamePopup = true;
						}
						Menu.globalPressed = false;
						Menu.localPressed = true;
					}
					// Skip leaves for the high score screen and clears the resume slot without
					// uploading.
					if((x >= 50 && x <= 200) && (y >= 635 && y <= 710)){



						Menu.globalPressed = false;
						Menu.localPressed = true;
						Global.isGameInProgress = false; // game ended;
						Global.showHighscoreScreen = true;
						Global.newMode = 1;
						hiScoreFrmGameArcade = true;
						Global.savedata[0] = null;
					}
				}
				if(uploadConfirm){

					// Yes uploads at once, then ends the game; the new mode is set later by the OK
					// tap on the upload result popup.
					if((x >= 50 && x <= 200) && (y >= 492 && y <= 565)){

						uploadConfirm = false;

						Menu.globalPressed = false;
						Menu.localPressed = true;
						uploadHiScore();
						Global.savedata[0] = null;
						Global.isGameInProgress = false; // game ended;
						Global.showHighscoreScreen = true;
						hiScoreFrmGameArcade = true;
						return;

					}

					// No ends the game and leaves for the high score screen without uploading.
					if((x >= 290 && x <= 454) && (y >= 492 && y <= 565)){

						uploadConfirm = false;

						Menu.globalPressed = false;
						Menu.localPressed = true;
						Global.savedata[0] = null;
						Global.isGameInProgress = false; // game ended;
						Global.showHighscoreScreen = true;
						Global.newMode = 1;
                        hiScoreFrmGameArcade = true;
                        return;
					}
				}
				// The OK tap on the upload result popup leaves for mode 1 and clears its flag.
				if(isNetworkFailed){
					if((x >= 150 && x <= 350) && (y >= 480 && y <= 550)){
						Global.newMode = 1;
						isNetworkFailed = false;
					}
				}
				else if(isNetworkSuccess){
					if((x >= 150 && x <= 350) && (y >= 480 && y <= 550)){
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

		// Drags and releases go to the base class only during play.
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
     * Mixes each character into a running value modulo 4463 starting from 2143, so the result is 0
     * to 4462, e.g. "a" gives (2143 * 1559 + 97 * 1951) % 4463 = 4414. The largest intermediate,
     * about 7 million plus 128 million, fits an int.
     */
    private int calculateHashNew(String hashStr) {
        int hash =2143;
        int i;
        int len;
        char [] hashCharArray;
        len=hashStr.length();
        hashCharArray=hashStr.toCharArray();
        for(i=0;i<len;i++){
            hash=(hash*1559+(hashCharArray[i]*1951))%4463;
        }
        return hash;
    }

	private void uploadHiScore(){
        Log.d("Harlo","Upload");
        isNetworkFailed = false;
        isNetworkSuccess = false;
        // Builds the checksum input from the field names and values joined with no separators, and
        // the POST body from the same values as name=value pairs, with the checksum added as h; a
        // random game id and a fixed device id go into both.
        long gameID = Utils.randomLong();
        int difficulty = DIFFICULTY_MODE[Global.difficultySelected];
        String hashStr = "game_id";
        hashStr += gameID;
        hashStr += "game_mode";
        hashStr += difficulty;
        hashStr += "device_id";
        hashStr += "HTCBUZZ";
        hashStr += "user_name";
        hashStr += Global.name;
        hashStr += "score";
        hashStr += Global.score;

        int hashValue=calculateHashNew(hashStr);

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
        String StrUrl="http://www.scores.example/fling/submit_score/";
        String vl = StrUrl;
        String buffer = strUserData;
        HttpURLConnection conn=null;
        DataOutputStream ostream=null;
        try {
            URL mUrl =new URL(vl);
            conn = (HttpURLConnection) mUrl.openConnection();

            conn.setRequestMethod ("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty ("User-Agent", "<em>USER-AGENT VALUE</em>");
            ostream=new DataOutputStream(conn.getOutputStream());
            // Success is set as soon as the output stream opens and is cleared afterwards if the
            // write fails or the response code lies outside 200 to 299.
            isNetworkSuccess = true;

        }
       catch (Exception e) {
           isNetworkFailed = true;
           isNetworkSuccess = false;
           Log.d("Harlo","Exce ="+e);
        }
        try {
            ostream.writeBytes(buffer);
            Log.d("DEBUG", "ostream:" + ostream);
            if (ostream != null) {
                ostream.flush();
                int responseCode = conn.getResponseCode();
                Log.d("DEBUG", "getResponse:" + responseCode);
                if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    isNetworkFailed = true;
                    isNetworkSuccess = false;
                }
                ostream.close();

            }
        } catch (Exception e1) {
            e1.printStackTrace();
            isNetworkFailed = true;
            isNetworkSuccess = false;
            Log.d("Harlo","Exception ="+e1);
        }

            // The connection is disconnected whenever one was opened, whatever happened before; an
            // error here also counts as a failed upload.
            if (conn != null) {
                try {
                    conn.disconnect();
                }
                catch (Exception e) {
                    isNetworkFailed = true;
                    isNetworkSuccess = false;
                    Log.d("Harlo","Excepti ="+e);
                    System.out.println("error closing connection");
                }
            }

    }

	private void addPointerData(){
	}
}
