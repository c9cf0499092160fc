/*
 * Runs a timed arcade mode for a puzzle board. update is called every frame and acts as a state
 * machine: when newState differs from state, changeState does that transition's one-time setup,
 * then the current state's per-frame work runs. paint draws what the current state needs, and the
 * key and pointer handlers steer the game by setting newState or shared Global flags. Clearing a
 * puzzle counts a bonus into the score, adds back some time and may raise the level. When the time
 * runs out, or a given-up puzzle ends, the score is checked against the difficulty's high-score
 * table, which leads either to an end popup or to name entry with an on-screen keypad and an
 * optional HTTP upload. Progress is written to Global.savedata[0] whenever Global.shouldSave is
 * raised, and startGame reads it back.
 */
package com.evsatix.fling.buzz;

import android.graphics.Canvas;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GameArcade extends Game {
	/**
	 * Pages handed to initHelp when state 10 is entered.
	 */
	String help[] = { TXT[84], TXT[83], TXT[177], TXT[178] };
	String modeText = TXT[80];

	private long puzzleStartTime;
	private long scoreCountdown, maxScoreCountdown;

	private int numberOfHints;
	private int scoreIncrement;
	private int numberOfPuzzlesToUnlockNextLevel;
	private int numberOfPuzzlesOnLevel;
	private int[][] TIME_LIMIT_BONUS = { { 96, 112, 132, 154, 181, 213, 250, 293, 344, 403, 473, 555, 627, 709, 801, 905, 1018, 1145, 1289, 1450, 1631, 1835, 2065, 2323, 2613 },
			{ 40, 46, 55, 64, 75, 88, 104, 122, 143, 168, 197, 231, 261, 295, 333, 377, 424, 477, 537, 604, 679, 764, 860, 967, 1088 },
			{ 16, 18, 22, 25, 30, 35, 41, 48, 57, 67, 78, 92, 104, 118, 133, 150, 169, 190, 214, 241, 271, 305, 344, 387, 435 } };

	private int[] MAX_SCORES = { 25, 50, 100 };
	/**
	 * Per-difficulty tables indexed by Global.difficultySelected (0..2). TIME_LIMIT is both the
	 * starting time and the cap on time left, GAME_LEVEL is the starting level, and HINT_LIST is
	 * the starting hint count.
	 */
	private int[] TIME_LIMIT = { 240, 180, 120 };
	private int[] GAME_LEVEL = { 0, 2, 5 };
	private int[] HINT_LIST = { 4, 3, 2 };
	/**
	 * scoreDegrees maps time left onto 0..360 for the blink check in drawScoreBoard. bonusDegrees
	 * and bonusSegment track the draining bonus countdown while states 40 and 45 are shown.
	 */
	private int scoreDegrees = 0, bonusDegrees = 0, bonusSegment;

	String[] hiScoreConfirmMsg = { "Do you want to upload the highscore to the server?", "Désirez-vous télécharger le classement vers le serveur?", "Willst du den Rekord zum Server hochladen?", "Vuoi caricare il miglior risultato sul server?",
			"¿Quieres subir un récord al servidor?" };

	String[] yourTxt = { "Your", "Votre", "Dein", "Il tuo", "Tu" };
	String[] nameTxt = { "Name", "nom", "Name", "Nome", "Nombre" };
	String[] submitTxt = { "Submit!", "Envoyer!", "Bestätigen!", "Invio", "¡Enviar!" };
	String[] plsEnterName = { "Please enter a name", "Veuillez entrer un nom", "Bitte gib einen Namen ein", "Inserire un nome", "Introducir nombre" };

	/**
	 * Raised on entering high-score entry, so that the next paint puts the prompt back into
	 * tapText in place of any earlier typing.
	 */
	private boolean clearText = false;
	public static String[] tapToEnterName = { "Tap to enter name", "Cliquez pour entrer nom", "Antippen: Name eingeben", "Tocca per ins. il nome", "Toca para introd. nombre" };
	/**
	 * Static, so the typed name and its prompt are shared by every instance. It holds either the
	 * prompt text or the name typed so far.
	 */
	public static String tapText = tapToEnterName[Global.languageIndex];
	public static String sKey = "";

	public static boolean showKeypad = false;
	public static boolean validNamePopup = false;
	public final int KEYPAD_STARTX = 0;
	public final int KEYPAD_STARTY = 190;
	public final int KEYPAD_WIDTH = 30;
	public final int KEYPAD_HEIGHT = 25;
	long anim_count = System.currentTimeMillis();
	public static boolean increaseMidToDraw = false;
	public static boolean hiScore = false;
	public static boolean hiScoreFrmGameArcade = false;
	/**
	 * Cap on the typed name's length. When a key is pressed at the cap, the last character is
	 * overwritten.
	 */
	private int nameLength = 5;
	public static boolean isNetworkFailed = false;
	public static boolean isNetworkSuccess = false;

	Thread t = null;
	private NameEntry nameEntry;

	/**
	 * gameType 0 marks this game as the arcade one for the shared Game code.
	 */
	public GameArcade(GameCanvasSH _canvas) {
		super(_canvas);
		gameType = 0;
		nameEntry = new NameEntry();
	}

	/**
	 * Sets up a game only when none is in progress, so returning from the pause menu keeps the
	 * current state.
	 */
	public void init() {
		super.init();
		if (Global.isGameInProgress == false)
			startGame();
		SoftKeys.setDrawFlag(true);
	}

	/**
	 * Loads saved bytes if there are any, otherwise starts fresh. numberOfPuzzlesOnLevel is not
	 * part of the save, so it is always recomputed here from the current level.
	 */
	private void startGame() {
		if (Global.savedata[0] == null)
			startNewGame();
		else
			loadGame(Global.savedata[0]);

		numberOfPuzzlesOnLevel = getPuzzlesForLevel(GAME_LEVEL[Global.difficultySelected], Global.gameLevel);

	}

	/**
	 * Resets score, level, time and hints from the difficulty tables. For difficulty 1 that is 3
	 * hints, level 2 and 180 time units. The first state is 15 when tips are off and 10 (help
	 * pages) when they are on.
	 */
	private void startNewGame() {
		int difficultyLevel = Global.difficultySelected;
		numberOfHints = HINT_LIST[Global.difficultySelected];
		Global.gameLevel = GAME_LEVEL[difficultyLevel];
		timeLeft = TIME_LIMIT[difficultyLevel];
		puzzleStartTime = timeLeft;
		numberOfPuzzlesToUnlockNextLevel = getPuzzlesForLevel(GAME_LEVEL[Global.difficultySelected], Global.gameLevel);
		Global.score = 0;
		puzzleScore = 0;
		puzzleFailed = false;
		if (Global.showTips == false)
			newState = 15;
		else
			newState = 10;
	}

	/**
	 * Puzzles needed on a level: the number of levels past the start plus 2, capped by a band
	 * limit of 4, 5, 6, 7 or 8. Example: start 0, level 0 gives min(2,4)=2. Start 2, level 10
	 * gives n=10, capped at 7. Start 5, level 20 gives n=17, capped at 8.
	 */
	private int getPuzzlesForLevel(int startLevel, int level) {
		int n = (level - startLevel + 2);
		return (level < 4 ? Math.min(n, 4) : level < 6 ? Math.min(n, 5) : level < 8 ? Math.min(n, 6) : level < 13 ? Math.min(n, 7) : Math.min(n, 8));
	}

	public void processKey(int theKey) {
		// While a piece is moving, every key goes to the board and nothing here reacts.
		if (board.isFurballMoving)
			board.processKey(theKey);
		else if (showQuestionPopup) {
			// Inside the no-hints question popup, key 53 gives up on the puzzle: it marks the
			// puzzle failed and forwards key 29 to the board. Key 54 only closes the popup.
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
			if (state == 30) {
				if (theKey == 29) {
					// With one or fewer pieces left, key 29 is ignored entirely.
					if (board.numberOfFurballsRemaining <= 1) {
						Utils.trace("avoiding bug: number of furballs remaining = " + board.numberOfFurballsRemaining);
						return;
					}
					if (board.hints.isHintButtonEnabled == false) {
						Utils.trace("1");
					} else {
						if (puzzleFailed) {
							Utils.trace("2");
						} else {
							// The popup appears only when hints are enabled, the puzzle is not
							// already failed, and the hint system reports that hints would not
							// work. Hint tips are then switched off while it is shown.
							if (board.hints.shouldHintsWork() == false) {
								Utils.trace("number of furballs remaining = " + board.numberOfFurballsRemaining);
								noHintsActive = true;
								showQuestionPopup = true;
								t = t + TXT[92] + "\n\n";
								t += TXT[93];
								initPopup(TXT[91], t);
								initHintInfo(null);
								resetHintTimer(TIPS_DELAY_OFF);
								SoftKeys.setNewSoftkeyMode(Global.skYesNo);
								Utils.trace("3");
							}
						}
					}
				}
			} else if (state == 53) {
				// In state 53, keys 53 or 5 return to play in state 30. Because the puzzle is
				// already marked failed, the timer is not restarted. Key 54 moves on to state 55.
				if (theKey == 53 || theKey == 5) {
					newState = 30;
				} else if (theKey == 54) {
					newState = 55;
				}
			} else if (state == 55) {
				// In state 55, keys 53 or 5 start a fresh game straight at state 25, skipping the
				// intro popups. Key 54 leaves for the high-score screen.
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
				// In name entry, keys 12 and 6 discard the save and leave. Any other key goes to
				// nameEntry.
				if (theKey == 12 || theKey == 6) {
					Global.savedata[0] = null;
					Global.isGameInProgress = false;
					Global.showHighscoreScreen = true;
					Global.newMode = 1;
				} else {
					nameEntry.processKey(theKey);
				}
			} else if (state == 47 && (theKey == 12 || theKey == 6 || theKey == 5)) {
				int numOfScores = Global.HISCORE_ALL_SCORES[Global.difficultySelected].length;
				// A score qualifies only if it is strictly greater than the last entry in the
				// difficulty's high-score table. Equal scores go to the plain end popup.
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
			// While a question popup is open, the base class never sees the key.
			if (showQuestionPopup == false) {
				super.processKey(theKey);
			}

		}

	}

	/**
	 * Called from update only when newState differs from state. Each case does one-time setup, and
	 * state is assigned last, so the code inside a case still sees the previous state.
	 */
	private void changeState() {
		stopHints();

		switch (newState) {
		case 10:
			// reset help
			initHelp(help);
			switchDelayOn(Global.fps * 3);
			finishState = 15;
			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;

		case 15:
			initPopup(TXT[51], modeText);
			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;

		case 25:
			hasShownStuckMessage = false;
			puzzleScore = 0;
			board.startPuzzle(numberOfHints);
			break;

		// A puzzle that was given up keeps the timer stopped. The first entry after a load keeps
		// the saved puzzleStartTime, so the time already spent on the puzzle still counts toward
		// the clear bonus.
		case 30:
			Global.shouldSave = true;
			board.shouldDrawCursor = true;

			initHintInfo(null);
			resetHintTimer(TIPS_DELAY_OFF);
			if (puzzleFailed == false) {
				if (Global.useSavedData == false)
					puzzleStartTime = timeLeft;
				startTimer(timeLeft);
			}
			// Cleared here so that only the first entry into play after a load is treated as
			// resumed.
			Global.useSavedData = false;
			board.setSoftkeys();
			break;

		case 40:

			board.shouldDrawCursor = false;
			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
			break;

		// Runs once per cleared puzzle. Each clear counts down toward the next level, and the
		// level rises when the count reaches zero.
		case 45:
			numberOfPuzzlesToUnlockNextLevel--;
			if (numberOfPuzzlesToUnlockNextLevel == 0) {
				Global.gameLevel++;
				// The level is capped at 24. Clearing the last puzzle there ends the run through
				// state 47, not by starting another puzzle.
				if (Global.gameLevel >= 25) {
					Global.gameLevel = 24;
					switchDelayOn(Global.fps / 2);
					finishState = 47;
					break;
				}
				numberOfPuzzlesToUnlockNextLevel = getPuzzlesForLevel(GAME_LEVEL[Global.difficultySelected], Global.gameLevel);
				numberOfPuzzlesOnLevel = numberOfPuzzlesToUnlockNextLevel;

				Utils.trace("numberOfPuzzlesToUnlockNextLevel = " + numberOfPuzzlesToUnlockNextLevel);
				// Hints left over carry into the next puzzle, and a new level adds one.
				numberOfHints = board.hints.totalHints + 1;
			} else {
				numberOfHints = board.hints.totalHints;
				// Halfway through a level one extra hint is given, but only past level 5 on
				// difficulty 2 and past level 4 otherwise. Example: with 6 puzzles on the level,
				// this happens when 3 remain.
				if (numberOfPuzzlesToUnlockNextLevel == numberOfPuzzlesOnLevel / 2) {
					if (Global.difficultySelected == 2) {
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
			// Time refund is 20% of the difficulty limit plus 3 per piece on the level, capped at
			// the limit. Example: difficulty 0 with 5 pieces gives 48+15=63. With 200 left that
			// reaches 263, which is clamped to 240.
			long timeBonus = TIME_LIMIT[Global.difficultySelected] * 20 / 100;
			int extraBonus = board.numberOfFurballsOnLevel * 3;
			timeBonus += extraBonus;
			timeLeft += timeBonus;
			if (timeLeft > TIME_LIMIT[Global.difficultySelected]) {
				timeLeft = TIME_LIMIT[Global.difficultySelected];
			}
			switchDelayOn(Global.fps / 2);
			finishState = 25;
			break;

		case 47:
			String t1 = TXT[116];
			initPopup(TXT[131], t1);
			Global.savedata[0] = null;
			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;

		// Time ran out without a qualifying score. The save is dropped and a yes/no popup is
		// shown, handled in processKey or pointerPressed.
		case 53:
			isTimerOn = false;
			puzzleFailed = true;
			Global.shouldSave = true;
			showQuestionPopup = false;
			t1 = TXT[103] + "\n\n" + TXT[104];
			initPopup(TXT[40], t1);
			Global.savedata[0] = null;
			SoftKeys.setNewSoftkeyMode(Global.skYesNo);
			break;
		// Opens name entry. The trailing blank lines in the popup text leave room for the name
		// field that paint draws over it.
		case 54:
			isTimerOn = false;
			puzzleFailed = true;
			Global.shouldSave = true;
			showQuestionPopup = false;
			t1 = Utils.replaceToken(TXT[110], "%1", Global.score + "") + "\n\n";
			t1 = t1 + TXT[109];
			t1 = t1 + "\n\n\n\n\n";
			initPopup(TXT[42], t1);
			Global.savedata[0] = null;
			SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
			break;
		// End-of-game popup with the score substituted for %1. It offers a new game or the
		// high-score screen.
		case 55:
			String t2 = Utils.replaceToken(TXT[111] + "\n" + TXT[112], "%1", Global.score + "");
			initPopup(TXT[42], t2);
			Global.savedata[0] = null;
			SoftKeys.setNewSoftkeyMode(Global.skYesNo);
			break;
		default:
			break;
		}
		state = newState;

	}

	/**
	 * Per-frame driver. The base update runs first, then any pending transition, then the state's
	 * own work, and finally timer expiry, saving, pause and the timer dial.
	 */
	public void update() {
		super.update();
		if (state != newState)
			changeState();
		switch (state) {
		case 10:
			updateHelp();
			break;
		case 25:
			// Play starts only after the board reports that it has finished filling.
			board.update();
			if (board.isPopulatingBoard == false)
				newState = 30;
			break;
		case 30:
			board.update();
			// A puzzle counts as solved when one piece is left and nothing is moving. The timer
			// and hints stop here, before the bonus is worked out.
			if (board.numberOfFurballsRemaining == 1 && board.isFurballMoving == false) {
				Global.soundToPlay = 2;
				stopTimer();
				stopHints();

				long maxTime = TIME_LIMIT[Global.difficultySelected];
				int levelScoreBonus = 0;
				levelScoreBonus += Global.gameLevel * 2;
				long puzzleTime = (puzzleStartTime - timeLeft);
				// Guards against division by zero when no time has passed since the puzzle began.
				if (puzzleTime == 0)
					puzzleTime = 10;
				// Bonus is the time limit divided by the time spent, plus twice the level, using
				// integer division. Example: limit 240, 30 spent, level 3 gives 8+6=14. A faster
				// solve gives a larger bonus.
				scoreCountdown = (long) (maxTime / puzzleTime) + levelScoreBonus;
				// Picks a step size so that a large bonus drains in a few seconds of frames and
				// does not count one point per frame.
				if (scoreCountdown < Global.fps) {
					scoreIncrement = 1;
				} else if (scoreCountdown < Global.fps * 2) {
					scoreIncrement = 2;
				} else if (scoreCountdown < Global.fps * 3) {
					scoreIncrement = 4;
				} else if (scoreCountdown < Global.fps * 4) {
					scoreIncrement = 8;
				} else {
					scoreIncrement = 16;
				}

				maxScoreCountdown = scoreCountdown;
				// A cleared puzzle that had been given up earns no bonus and ends the run. It goes
				// to name entry if the score qualifies, otherwise to the end popup.
				if (puzzleFailed == false) {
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
			if (scoreCountdown > 0) {
				scoreCountdown -= scoreIncrement;

				// The last step can go past zero. Example: a countdown of 30 with step 16 adds 16,
				// then 16 again, awarding 32.
				puzzleScore += scoreIncrement;

				Global.score += scoreIncrement;
				if (scoreCountdown > 0) {
					// Maps the remaining bonus onto 0..360, then moves up to the next multiple of
					// 5 (182 becomes 185, and 180 also becomes 185).
					int degrees = (int) ((scoreCountdown * 360) / (maxScoreCountdown));
					bonusDegrees = 5 - (degrees % 5) + degrees;
					bonusSegment = (int) (NUMBER_OF_SEGMENTS - (scoreCountdown * NUMBER_OF_SEGMENTS / (maxScoreCountdown)));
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
		// Expiry is only checked while nothing is moving, so a piece that is already sliding
		// finishes before the run ends.
		if (isTimerOn == true && board.isFurballMoving == false) {
			if (timeLeft <= 0) {
				timeLeft = 0;
				stopTimer();
				int numOfScores = Global.HISCORE_ALL_SCORES[Global.difficultySelected].length;
				if (Global.score > Global.HISCORE_ALL_SCORES[Global.difficultySelected][numOfScores - 1]) {
					newState = 54;
				} else {
					newState = 53;
				}
				Global.soundToPlay = 1;
			}
		}
		if (timeLeft <= 0)
			timeLeft = 0;
		// Any state that raises shouldSave is written out here once, in the same frame, and the
		// flag is then cleared.
		if (Global.shouldSave == true) {
			Global.savedata[0] = saveGame();
			canvas.saveLastPlayedGame();
			Global.shouldSave = false;
		}
		// A pause request keeps the game marked in progress and switches the global mode to 1.
		if (Game.shouldLaunchPauseMenu == true) {
			Game.shouldLaunchPauseMenu = false;
			Global.isGameInProgress = true;
			Global.newMode = 1;
		}

		// Time left as degrees and as a frame index into the timer strip. Example: 120 of 240
		// gives 180 degrees and NUMBER_OF_SEGMENTS/2 segments.
		if (timeLeft != 0) {
			int d = (int) ((timeLeft * 360) / TIME_LIMIT[Global.difficultySelected]);
			scoreDegrees = d;
			timeSegment = (int) (NUMBER_OF_SEGMENTS - (timeLeft * NUMBER_OF_SEGMENTS / TIME_LIMIT[Global.difficultySelected]));

		} else {
			scoreDegrees = 0;
			timeSegment = 0;
		}

	}

	/**
	 * The score board is always drawn. Everything else depends on state, and states with no case
	 * draw only what the base class paints.
	 */
	public void paint(Canvas g) {
		super.paint(g);

		drawScoreBoard(g);

		switch (state) {
		case 15:
			drawPopup(g);
			break;
		case 30:
			if (showQuestionPopup) {
				drawPopup(g);
				if (noHintsActive) {

					// Buttons drawn over the no-hints popup. Their centres match the tap boxes
					// checked in pointerPressed.
					LntView.drawImage(g, Global.imgBtnNotch, 170, 230, 3);
					LntView.drawImage(g, Global.imgBtnNotch, 65, 230, 3);

					Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 65, 230, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[23], 170, 230, 3);
				}
			}
			break;
		case 40:
		case 45:

			// A quarter of the score background's width. The bonus dial sits that far left of
			// centre and the puzzle score that far right.
			int xOffset = imgScoreBG.getWidth() / 2 / 2;

			LntView.drawImage(g, imgScoreBG, Global.canvasCenterH, Global.canvasCenterV, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, "=", Global.canvasCenterH, Global.canvasCenterV, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, puzzleScore + "", Global.canvasCenterH + xOffset, Global.canvasCenterV, 3);
			drawBonus(g, xOffset);
			break;
		case 47:
			drawPopup(g);
			Global.fntMenu.drawString(g, Global.canvasCenterH, popupHeadingY, popupHeading, 17);
			helpBubble.paint(g);
			break;
		case 53:
		case 55:
			// A static flag, set every frame these popups are drawn.
			increaseMidToDraw = true;
			drawPopup(g);
			LntView.drawImage(g, Global.imgBtnNotch, 170, 220, 3);
			LntView.drawImage(g, Global.imgBtnNotch, 65, 220, 3);

			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 65, 220, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 170, 220, 3);
			break;
			// ENTER HIGHSCORE
		case 54:

			// Name entry has sub-screens checked in this order: the invalid-name notice, the
			// upload question, the failure notice, the success notice, and finally the name field
			// itself.
			if (validNamePopup == true) {
				drawPopup(g);
				LntView.drawImage(g, Global.imgBtnNotch, 120, 185, 3);
				Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 120, 185, 3);
			} else {
				if (uploadConfirm == true) {
					drawPopup(g);
					LntView.drawImage(g, Global.imgBtnNotch, 65, 200, 3);
					LntView.drawImage(g, Global.imgBtnNotch, 170, 200, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 65, 200, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 170, 200, 3);
				} else if (isNetworkFailed == true) {
					// The popup is rebuilt on every frame while the upload result is shown.
					initPopup("", uploadFailedMsg[Global.languageIndex]);
					drawPopup(g);
					LntView.drawImage(g, Global.imgBtnNotch, 120, 220, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 120, 220, 3);
				} else if (isNetworkSuccess == true) {
					initPopup("", uploadSuccessMsg[Global.languageIndex]);
					drawPopup(g);
					LntView.drawImage(g, Global.imgBtnNotch, 120, 190, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex], 120, 190, 3);
				} else {
					drawPopup(g);
					helpBubble.paint(g);
					hiScore = true;
					LntView.drawImage(g, Global.imgNameEntryHF, 18, 157, 20);
					Global.FONT_DEFAULT_WHITE.drawString(g, yourTxt[Global.languageIndex], 45, 163, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, nameTxt[Global.languageIndex], 45, 178, 3);

					int y = 160;
					int h = Global.FONT_DEFAULT_WHITE.height;
					// Consumes clearText once, putting the prompt back in place of whatever was
					// typed in an earlier run.
					if (clearText == true) {
						if (tapText.equals(tapToEnterName[Global.languageIndex]) == false) {
							tapText = tapToEnterName[Global.languageIndex];
						}
						clearText = false;
					}
					// Text wider than 100 pixels wraps. Several lines are drawn starting higher,
					// with each line stepping down by the font height minus 3.
					String[] nameInfo = Global.FONT_DEFAULT_WHITE.wrapStringToArray(tapText, 100);
					int infoLines = nameInfo.length;
					if (infoLines == 1) {
						Global.FONT_DEFAULT_WHITE.drawString(g, nameInfo[0], 142, y + 10, 3);
					} else {
						for (int j = 0; j < infoLines; j++) {
							Global.FONT_DEFAULT_WHITE.drawString(g, nameInfo[j], 142, y + 5, 3);

							y = y + h - 3;
						}
					}
					LntView.setColor(0, 0, 0);
					LntView.drawRect(g, 80, 159, 130, 25);
					LntView.drawImage(g, Global.imgBtnNotch, 80, 230, 3);
					LntView.drawImage(g, Menu.cancelButton, 165, 230, 3);

					Utils.resetClip(g);

					Global.FONT_DEFAULT_WHITE.drawString(g, TEXT_SKIP[Global.languageIndex], 80, 229, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g, submitTxt[Global.languageIndex], 166, 229, 3);

					// The keypad image is drawn from y 190, the same origin used for the key hit
					// boxes in pointerPressed.
					if (showKeypad == true) {
						LntView.drawImage(g, imgQwertyKeypad, 0, 190, 0);
					}
				}

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Draws the bonus dial left of centre. The strip image is shifted up by bonusSegment dial
	 * heights inside a dial-sized clip, so only one frame of the strip shows.
	 */
	private void drawBonus(Canvas g, int xOffset) {
		// draw the timer
		int timer_xpos = (Global.canvasCenterH - xOffset) - TIMER_SIZE / 2;
		int timer_ypos = Global.canvasCenterV - TIMER_SIZE / 2;
		LntView.drawImage(g, imgTimeBG, timer_xpos, timer_ypos, 20);
		LntView.setClip(g, timer_xpos, timer_ypos, TIMER_SIZE, TIMER_SIZE);
		if (bonusSegment > 0) {
			LntView.drawImage(g, imgTimeSeg, timer_xpos, timer_ypos - bonusSegment * TIMER_SIZE, 20);
		}
	}

	private void drawScoreBoard(Canvas g) {
		// Screens taller than 300 pixels get the centre label and a header-relative row. Shorter
		// screens centre the timer vertically in the header.
		boolean tallPhone = (Global.screenHeight > 300) ? true : false;

		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);
		int xCenter = Global.canvasCenterH;
		int xLeft = xCenter / 3;
		int xRight = Global.canvasWidth - xLeft;

		int y = -2;
		if (tallPhone)
			y = Global.headerHeight / 20;

		int fontHeight = Global.FONT_DEFAULT_BLACK.height;

		// draw labels
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[37], xLeft, y, 17);
		if (tallPhone)
			Global.FONT_DEFAULT_BLACK.drawString(g, TXT[36], xCenter, y, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[32], xRight, y, 17);

		// SCORE
		int scoreBorderWidth = this.scoreBorderWidth;
		y += fontHeight;
		LntView.setColor(5641216);
		LntView.drawImage(g, Global.scoreBox, 10, 18, 20);
		Global.FONT_DEFAULT_WHITE.drawString(g, Global.score + "", xLeft, y, 17);

		// LEVEL
		int levelBorderWidth = this.levelBorderWidth;

		// Level is shown 1-based with at least two digits. Example: level 0 is drawn as "01".
		String tempString = (Global.gameLevel + 1) + "";
		if (tempString.length() == 1) {
			tempString = "0" + (Global.gameLevel + 1) + "";
		}
		if (tempString.length() != 1) {
			// One box image is drawn behind each digit, spaced by the width of "9", with the
			// second digit moved 2 more pixels right.
			for (int i = 0; i < tempString.length(); i++) {
				int w = (Global.FONT_DEFAULT_WHITE.getWidth("9")) * i;
				int o = xRight + w - 16;
				if (i == 1)
					o += 2;
				LntView.drawImage(g, Global.levelBox, o + 4, y, 20);
			}
		}
		Global.FONT_DEFAULT_WHITE.drawString(g, tempString, xRight + 2, y, 17);

		if (tallPhone == false) // short screen
			y = Global.headerHeight / 2 - imgTimeBG.getHeight() / 2;
		// TIMER
		LntView.drawImage(g, imgTimeBG, xCenter, y, 17);
		LntView.setClip(g, xCenter - TIMER_SIZE / 2, y, TIMER_SIZE, TIMER_SIZE);
		// Once scoreDegrees is 90 or less, meaning a quarter or less of the time limit is left, a
		// second strip image replaces the normal one for a single frame every 0.3 seconds or more,
		// which makes the timer blink.
		if ( timeLeft > 0 && puzzleFailed == false) {
			if (( System.currentTimeMillis() - anim_count ) / 1000.0 > 0.3 && scoreDegrees <= 90) {
				LntView.drawImage(g, imgTimeSeg_1, xCenter, y - timeSegment * TIMER_SIZE, 17);
				anim_count = System.currentTimeMillis();
			} else
				LntView.drawImage(g, imgTimeSeg, xCenter, y - timeSegment * TIMER_SIZE, 17);
		}

		Utils.resetClip(g);
	}

	protected void loadResources() {
	}

	protected void unloadResources() {
	}

	protected void autoSave() {
	}

	/**
	 * Fixed layout: a short start time, a level byte, a difficulty byte, an int score, an int
	 * puzzle score, a byte with puzzles still to clear, a failed flag, then the base class's data.
	 * Returns null if writing throws.
	 */
	protected byte[] saveGame() {
		canvas.lastPlayedMode = 0;
		canvas.lastPlayedLevel = Global.gameLevel;
		MenuManager.inst.saveMenuData();

		byte[] saveData = null;
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// Narrowed to a short. Start times come from timeLeft, which is capped at the largest
			// limit of 240 by each refund, so it fits.
			dos.writeShort((short) puzzleStartTime);
			dos.writeByte(Global.gameLevel);
			dos.writeByte(Global.difficultySelected);
			dos.writeInt(Global.score);
			dos.writeInt(puzzleScore);
			dos.writeByte(numberOfPuzzlesToUnlockNextLevel);
			dos.writeBoolean(puzzleFailed);

			// The base class data must come after this class's fields, because loadGame reads in
			// exactly this order.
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
	 * Reads the fields in the order saveGame wrote them. Null data leaves all state untouched, and
	 * a read failure falls back to a fresh game.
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
				// Tells the first entry into state 30 to keep the loaded puzzleStartTime.
				Global.useSavedData = true;
			} catch (Exception e) {
				Utils.trace("****************************Error loading GameArcade.java");
				startNewGame();
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// Tap boxes for the two buttons drawn with the no-hints popup. The left one gives up like
		// key 53, the right one closes the popup like key 54.
		if (noHintsActive) {
			if (x >= 30 && x <= 100 && y >= 215 && y <= 245) {
				puzzleFailed = true;
				showQuestionPopup = false;
				board.processKey(29);
				noHintsActive = false;
				return;
			}
			if (x >= 135 && x <= 205 && y >= 215 && y <= 245) {
				showQuestionPopup = false;
				noHintsActive = false;
				return;
			}
		}
		// In states 10, 15 and 47 any tap acts as key 5.
		if (state == 10) {
			processKey(5);

		} else if (state == 15) {
			processKey(5);
		}
		else if (state == 53) {

			if (x >= 30 && x <= 100 && y >= 204 && y <= 234) {
				newState = 30;
			}
			if (x >= 135 && x <= 205 && y >= 204 && y <= 234) {
				newState = 55;
			}

		} else if (state == 55) {
			// These Menu flags are also set for every tap in state 55, whether or not a button was
			// hit.
			Menu.globalPressed = false;
			Menu.localPressed = true;
			if (x >= 30 && x <= 100 && y >= 204 && y <= 234) {
				startNewGame();
				newState = 25;
			}
			if (x >= 135 && x <= 205 && y >= 204 && y <= 234) {
				newState = 55;
				Global.isGameInProgress = false;
				Global.showHighscoreScreen = true;
				Global.newMode = 1;
				hiScoreFrmGameArcade = true;

			}
		} else if (state == 47) {
			processKey(5);
		} else if (state == 30 && !showQuestionPopup) {
			super.pointerPressed(x, y);
		} else if (state == 54) {

			// Tapping the name field clears the prompt, so typing starts from empty, and opens the
			// keypad.
			if (x >= 80 && x <= 200 && y >= 160 && y <= 180) {
				if (tapText.equals(tapToEnterName[Global.languageIndex])) {
					tapText = "";
				}
				showKeypad = true;
			}
			if (validNamePopup == true) {
				// Acknowledging the invalid-name notice re-runs the state 54 setup, which rebuilds
				// the name-entry popup.
				if (x >= 85 && x <= 155 && y >= 170 && y <= 200) {
					validNamePopup = false;
					state = 54;
					changeState();
				}
			}
			// on-screen keypad: 8 keys of 30x25 per row, starting at y = 190
			if (showKeypad == true) {
				if (x >= 0 && x <= 30 && y >= 190 && y <= 215) {
					sKey = "A";
					// Below five characters a key appends. At five it replaces the last character,
					// so ABCDE then F gives ABCDF.
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 30 && x <= 60 && y >= 190 && y <= 215) {
					sKey = "B";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 60 && x <= 90 && y >= 190 && y <= 215) {
					sKey = "C";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 90 && x <= 120 && y >= 190 && y <= 215) {
					sKey = "D";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 120 && x <= 150 && y >= 190 && y <= 215) {
					sKey = "E";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 150 && x <= 180 && y >= 190 && y <= 215) {
					sKey = "F";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 180 && x <= 210 && y >= 190 && y <= 215) {
					sKey = "G";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 210 && x <= 240 && y >= 190 && y <= 215) {
					sKey = "H";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x >= 0 && x <= 30 && y > 215 && y <= 240) {
					sKey = "I";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 30 && x <= 60 && y > 215 && y <= 240) {
					sKey = "J";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 60 && x <= 90 && y > 215 && y <= 240) {
					sKey = "K";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 90 && x <= 120 && y > 215 && y <= 240) {
					sKey = "L";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 120 && x <= 150 && y > 215 && y <= 240) {
					sKey = "M";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 150 && x <= 180 && y > 215 && y <= 240) {
					sKey = "N";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 180 && x <= 210 && y > 215 && y <= 240) {
					sKey = "O";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 210 && x <= 240 && y > 215 && y <= 240) {
					sKey = "P";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x >= 0 && x <= 30 && y > 240 && y <= 265) {
					sKey = "Q";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 30 && x <= 60 && y > 240 && y <= 265) {
					sKey = "R";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 60 && x <= 90 && y > 240 && y <= 265) {
					sKey = "S";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 90 && x <= 120 && y > 240 && y <= 265) {
					sKey = "T";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 120 && x <= 150 && y > 240 && y <= 265) {
					sKey = "U";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 150 && x <= 180 && y > 240 && y <= 265) {
					sKey = "V";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 180 && x <= 210 && y > 240 && y <= 265) {
					sKey = "W";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 210 && x <= 240 && y > 240 && y <= 265) {
					sKey = "X";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x >= 0 && x <= 30 && y > 265 && y <= 290) {
					sKey = "Y";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				if (x > 30 && x <= 60 && y > 265 && y <= 290) {
					sKey = "Z";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				// The space key spans two key widths, x 60 to 120.
				if (x > 60 && x <= 120 && y > 265 && y <= 290) {
					sKey = " ";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				// backspace
				if (x > 120 && x <= 150 && y > 265 && y <= 290) {
					// Backspace on an empty name does nothing.
					if (tapText.length() > 0) {
						tapText = tapText.substring(0, tapText.length() - 1);
					}
				}
				if (x > 150 && x <= 180 && y > 265 && y <= 290) {
					sKey = ".";
					if (tapText.length() < nameLength) {
						tapText = tapText + sKey;
					} else {
						tapText = tapText.substring(0, tapText.length() - 1) + sKey;
					}
				}
				// done key
				if (x >= 180 && x <= 240 && y >= 265 && y <= 290) {
					showKeypad = false;
					if (tapText.equals("") == false && tapText.equals(tapToEnterName[Global.languageIndex]) == false) {
						Global.name = tapText;
					} else {
						tapText = tapToEnterName[Global.languageIndex];
					}
				}
			}
			// Submit and skip respond only while the keypad is hidden, because the keypad covers
			// those buttons.
			if (showKeypad == false) {
				if (tapText != null && tapText != "") {
					if (x >= 130 && x <= 180 && y >= 215 && y <= 245) {
						// Submit asks about uploading only when a name has been entered. Otherwise
						// it shows the please-enter-a-name notice.
						if (tapText.equals(tapToEnterName[Global.languageIndex]) == false) {
							uploadConfirm = true;
							initPopup(TXT[126], hiScoreConfirmMsg[Global.languageIndex]);
						} else {
							initPopup("", plsEnterName[Global.languageIndex]);
							validNamePopup = true;
						}
						Menu.globalPressed = false;
						Menu.localPressed = true;
					}
				}
				// Skip leaves for the high-score screen without uploading and drops the save.
				if (x >= 50 && x <= 100 && y >= 215 && y <= 245) {
					Menu.globalPressed = false;
					Menu.localPressed = true;
					Global.isGameInProgress = false;
					Global.showHighscoreScreen = true;
					Global.newMode = 1;
					hiScoreFrmGameArcade = true;
					Global.savedata[0] = null;
				}

			}
			if (uploadConfirm == true) {
				if (x >= 30 && x <= 100 && y >= 185 && y <= 215) {
					uploadConfirm = false;
					Menu.globalPressed = false;
					Menu.localPressed = true;
					// The upload finishes within this tap handler before the screen changes, and
					// it leaves isNetworkFailed or isNetworkSuccess set for paint to read. This
					// branch does not set Global.newMode.
					uploadHiScore();
					Global.savedata[0] = null;
					Global.isGameInProgress = false;
					Global.showHighscoreScreen = true;
					hiScoreFrmGameArcade = true;
					return;
				}
				if (x >= 135 && x <= 205 && y >= 185 && y <= 215) {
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
			// OK on a result notice sets mode 1 and clears that notice's flag.
			if (isNetworkFailed == true) {
				if (x >= 97 && x <= 167 && y >= 205 && y <= 235) {
					Global.newMode = 1;
					isNetworkFailed = false;
				}
			} else if (isNetworkSuccess == true) {

				if (x >= 97 && x <= 167 && y >= 175 && y <= 205) {
					Global.newMode = 1;
					isNetworkSuccess = false;
				}
			}
		}

	}

	public void run() {
	}

	private void addPointerData() {
	}

	public void pointerDragged(int x, int y) {
		// Drags and releases reach the base class only during play.
		if (state == 30)
			super.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (state == 30)
			super.pointerReleased(x, y);
	}

	// checksum sent along with the score submission
	private int calculateHashNew(String hashStr) {
		// Rolling checksum: each character updates hash = (hash*1559 + char*1951) mod 4463. The
		// result is in 0..4462, and because hash stays below 4463 the int arithmetic cannot
		// overflow. Example: the first character 'g' (103) gives (3340937+200953) mod 4463 = 2731.
		int hash = 2143;
		int len = hashStr.length();
		char[] c = hashStr.toCharArray();
		for (int i = 0; i < len; i++) {
			hash = ((hash * 1559) + (c[i] * 1951)) % 4463;
		}

		return hash;

	}

	/**
	 * Falls back to the raw text if UTF-8 encoding is unsupported. String.valueOf turns a null
	 * name into "null" instead of throwing.
	 */
	private static String urlEncode(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Posts the score as form fields together with the checksum, then sets isNetworkSuccess or
	 * isNetworkFailed for paint to show. Both flags are cleared first, so a result left over from
	 * an earlier upload is not shown.
	 */
	private void uploadHiScore() {
		Log.d("ScoreUpload", "Upload");
		isNetworkFailed = false;
		isNetworkSuccess = false;
		// A random id is used for each upload attempt.
		long gameID = Utils.randomLong();
		int difficulty = DIFFICULTY_MODE[Global.difficultySelected];
		// The checksum input joins each field name directly to its value with no separators, and
		// it uses the raw name, while the body further down carries the URL-encoded name.
		String tmpStr = "game_id";
		tmpStr = tmpStr + gameID;
		tmpStr = tmpStr + "game_mode";
		tmpStr = tmpStr + difficulty;
		tmpStr = tmpStr + "device_id";
		tmpStr = tmpStr + "HTCBUZZ";
		tmpStr = tmpStr + "user_name";
		tmpStr = tmpStr + Global.name;
		tmpStr = tmpStr + "score";
		tmpStr = tmpStr + Global.score;

		int hashValue = calculateHashNew(tmpStr);
		URL mUrl;
		String strUserData = "game_id=";
		strUserData = strUserData + gameID;
		strUserData = strUserData + "&game_mode=";
		strUserData = strUserData + difficulty;
		strUserData = strUserData + "&device_id=";
		strUserData = strUserData + "HTCBUZZ";
		strUserData = strUserData + "&user_name=";
		strUserData = strUserData + urlEncode(Global.name);
		strUserData = strUserData + "&score=";
		strUserData = strUserData + Global.score;
		strUserData = strUserData + "&h=";
		strUserData = strUserData + hashValue;
		String StrUrl = "http://www.scoreboard.example/fling/submit_score/";

		String buffer = strUserData;
		HttpURLConnection conn = null;
		DataOutputStream ostream = null;

		// Any failure while opening the connection marks the upload failed.
		try {
			mUrl = new URL(StrUrl);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("User-Agent", "<em>USER-AGENT VALUE</em>");

			ostream = new DataOutputStream(conn.getOutputStream());
		} catch (Exception e) {
			isNetworkFailed = true;
			isNetworkSuccess = false;
			Log.d("ScoreUpload", "Exce =" + e);
		}
		try {
			ostream.writeBytes(buffer);
			Log.d("DEBUG", "ostream:" + ostream);
			if (ostream != null) {
				ostream.flush();
				int responseCode = conn.getResponseCode();
				Log.d("DEBUG", "getResponse:" + responseCode);
				ostream.close();
				// Only 2xx response codes count as success.
				if (responseCode >= 200 && responseCode < 300) {
					isNetworkSuccess = true;
				} else {
					isNetworkFailed = true;
					isNetworkSuccess = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isNetworkFailed = true;
			isNetworkSuccess = false;
			Log.d("ScoreUpload", "Exception =" + e);
		}

		// The connection is released whatever the outcome. An error while disconnecting also marks
		// the upload failed.
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
				isNetworkFailed = true;
				isNetworkSuccess = false;
				Log.d("ScoreUpload", "Excepti =" + e);
				System.out.println("error closing connection");
			}
		}
	}
}
