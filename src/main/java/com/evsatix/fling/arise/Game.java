/*
 * Runs one puzzle session as a byte state machine: the code requests a transition by writing
 * newState, while paint and processKey branch on the current state. Input arrives as key codes
 * through processKey, or as touches that pointerPressed turns into the same codes (28 undo, 29
 * hint) or passes to the board. update advances the countdown timer, the help-page delay and the
 * tips bubble once per frame. A level-select carousel shares the static grid, option and
 * paintCarousal fields with these handlers. saveGame and loadGame write and read state, timeLeft
 * and then the board, in that order.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;

/**
 * Holds the state shared by every mode: gameType selects the timer and hint-count behaviour, and
 * the fields below are read by paint, update and the input handlers.
 */
public class Game implements BaseObject, Constants, ST {

	/**
	 * These are the values for gameType. Only TYPE_FREEPLAY_MODE is tested here; it skips the
	 * timer and hides the hint count.
	 */
	protected static final byte TYPE_ARCADE_MODE = 0;
	protected static final byte TYPE_FREEPLAY_MODE = 1;
	protected static final byte TYPE_CHALLENGE_MODE = 2;
	protected static final byte TYPE_TUTORIAL_MODE = 3;
	protected byte gameType;

	/**
	 * These are the values for state, newState and finishState. Each is matched by equality only,
	 * so their numeric order carries no meaning.
	 */
	protected static final byte STATE_SHOW_HELP = 10;
	protected static final byte STATE_SHOW_MODE = 15;
	protected static final byte STATE_SHOW_CHALLENGE = 20;
	protected static final byte STATE_POPULATE_BOARD = 25;
	protected static final byte STATE_PLAY = 30;
	protected static final byte STATE_INCREASE_SCORE = 40;
	protected static final byte STATE_PUZZLE_COMPLETE = 45;
	protected static final byte STATE_LEVEL_COMPLETE = 47;
	protected static final byte STATE_WELL_DONE = 35;
	protected static final byte STATE_RESULTS_CHALLENGE = 50;
	protected static final byte STATE_GAME_FAILED = 53;
	protected static final byte STATE_NEW_HIGHSCORE = 54;
	public static final byte STATE_GAME_OVER = 55;
	/**
	 * Carousel unlock table indexed 0 to 24: an entry above zero makes the level selectable, and
	 * zero marks it locked. It is static, so every instance shares it.
	 */
	public static byte[] grid;
	/**
	 * Carousel cursor, a level index that processKeyCarousel keeps within minPos to 24.
	 */
	public static int option;
	public static boolean shudPaintRSK = false;

	/**
	 * Indexed by Global.languageIndex, so it needs one entry per language (five here), in the same
	 * order as levelMsgStr, TEXT_SKIP and the upload messages.
	 */
	public static String[] okTxt = { "Ok", "Valider", "Ok", "Ok", "Aceptar" };
	public static int[] DIFFICULTY_MODE = { 70000, 70001, 70002 };
	/** Delay before displaying a tip, in frames. */
	protected static final int TIPS_DELAY_OFF = Global.fps * 10;
	/** How long to display a tip, in frames. */
	protected static final int TIPS_DELAY_ON = Global.fps * 5;

	/**
	 * None of these starting values equals a state constant, so paint draws no state-specific
	 * content until state is assigned.
	 */
	protected byte state = -1;

	protected byte newState = -2;

	protected byte finishState = -3;

	/**
	 * Set together with isPaused when key 10 arrives in processKey.
	 */
	protected boolean shouldLaunchPauseMenu;

	protected boolean isPaused;

	/**
	 * While this is true and the game is not paused, update recomputes timeLeft from the wall
	 * clock.
	 */
	protected boolean isTimerOn;

	protected boolean isTipsOn;
	public static boolean paintCarousal = false;
	public static int POPUPHEADER_H = 40;
	public static int POPUPHEADER_W = 420;
	public static int POPUPMID_H = 30;
	public static boolean hintShudWork = false;
	int getcanvasCenterV = 0;
	int rollAnimation = 0;
	int rollAnimationCount = 0;
	public static boolean uploadConfirm = false;
	public static boolean gameOverScreen = false;
	public static boolean gameFailedScreen = false;
	public static int midToDraw = 0;
	public static boolean levelSelMsg = false;
	public static String[] levelMsgStr = {
			"You cannot play a locked level. Please select any unlocked level.",
			"Vous ne pouvez pas jouer à un niveau bloqué. Veuillez sélectionner un niveau débloqué.",
			"Du kannst keine gesperrte Stufe spielen. Bitte wähle eine freigeschaltete Stufe.",
			"Non puoi giocare un livello bloccato. Seleziona qualsiasi livello sbloccato.",
			"No puedes jugar un nivel bloqueado. Selecciona un nivel desbloqueado." };

	protected String[] TXT = Global.TXT_LOOKUP;

	protected String[] TEXT_SKIP = { "Skip", "Quitter", "Weiter", "Salta",
			"Saltar" };

	private boolean undoHintDisplayed = false;

	protected boolean isDelayOn;

	private boolean isDoubleTap = false;

	/**
	 * Frame counters, each decremented once per update: tipsDelay times the off and on phases of
	 * the tips bubble, and delay times help-page turns and finishState transitions while isDelayOn
	 * is set.
	 */
	protected int tipsDelay, delay;

	public GameCanvasSH canvas;

	protected Board board;

	protected int puzzleScore;

	/**
	 * Timer model: timeLeft = timeLimit minus the whole seconds elapsed since oldTimeMillis.
	 * Example: with a 60 s limit, 12,500 ms elapsed gives 60 - 12 = 48.
	 */
	protected long timeLimit;

	protected long timePassedInMillis;

	protected long oldTimeMillis;

	protected long timeLeft;

	/**
	 * processKeyCarousel takes entry 0 as the state to enter when an unlocked level is confirmed.
	 */
	public static int[] stateList;

	protected PageScroller helpBubble, tipsBubble;

	/**
	 * Built from TXT when the object is constructed, so a later language change does not reach
	 * this list.
	 */
	protected String[] wellDoneList = { TXT[56].toUpperCase(),
			TXT[57].toUpperCase(), TXT[58].toUpperCase(),
			TXT[59].toUpperCase(), TXT[60].toUpperCase() };

	protected int wellDonePos;

	protected SoftkeyObject storedSoftkey;

	protected int timeSegment;

	private Bitmap imgHints;

	private Bitmap imgUndo;

	private Bitmap imgUndoDim;

	private Bitmap imgFreePlaySlider;

	private Bitmap imgFreePlayLock;

	private Bitmap imgFreePlayArrows;

	private int hintNumberOffsetY = 0, hintNumberOffsetX = 0;

	protected Bitmap imgWelldone;

	protected int welldoneWidth, welldoneHeight, welldoneX, welldoneY;

	protected Bitmap imgQwertyKeypad;

	private int undoIconWidth, undoIconHeight, undoIconX, undoIconY;

	private int hintIconWidth, hintIconHeight, hintIconX, hintIconY;

	private Bitmap imgPauseBtn;

	private int pauseBtnWidth, pauseBtnHeight, pauseBtnX, pauseBtnY;

	private int hintIconDelay;

	public ImageFont imageFont = null;

	private int waitTime = 2000;

	/**
	 * Cheat toggle on key 27: while it is true, update does nothing at all. oldTimeMillis is not
	 * moved, so the paused time still counts and timeLeft drops by the whole gap on the next
	 * update.
	 */
	private boolean fakePause = false;

	/**
	 * The footer icons are drawn when either flag is true. showHintIcon is temporary and switches
	 * off when hintIconDelay runs out.
	 */
	private boolean showHintIcon, shouldAlwaysDrawHintIcon;

	private long oldTimeLeft;

	/**
	 * Box width is 80% of the canvas. Example: 480 - 9600 / 100 = 384.
	 */
	private int TEXT_BOX_WIDTH = Global.canvasWidth - (Global.canvasWidth * 20)
			/ 100;

	private int TEXT_BOX_HEIGHT = 60, TEXT_BOX_X = 20, TEXT_BOX_Y = 60;

	private long savedTimeElapsed;

	private long timeElapsed;

	private String defaultHint = TXT[180];

	/**
	 * Fixed popup height and top, used by initCarousel instead of computed values.
	 */
	private int defaultBGHeight = 340;

	private int defaultBGStartY = 189;

	/**
	 * Static, so it persists across instances. While it is true, timer restarts are skipped, the
	 * hint key goes straight to the board and the default hint text uses TXT[97].
	 */
	protected static boolean puzzleFailed;

	protected SHFont fontFeedback;

	protected Bitmap imgScoreBG;

	protected Bitmap imgTimeBG;

	protected Bitmap imgTimeSeg;

	protected Bitmap imgTimeSeg_1;

	protected int TIMER_SIZE = 15;

	protected int NUMBER_OF_SEGMENTS = 16;

	public boolean firstTime = false;

	public static boolean noHintsActive = false;

	/**
	 * Widths of a seven-digit field and a three-digit field in the default white font.
	 */
	protected int scoreBorderWidth, levelBorderWidth;

	/**
	 * Limits the automatic default-hint bubble to three showings. Only the constructor sets it
	 * back to zero.
	 */
	private int hintShownTimes;
	private int popupX;
	protected int popupY;
	protected int popupHeadingY;
	protected int popupHeight;
	private int popupWidth;
	private int sliderX;
	private int sliderY;
	private int sliderHeight;
	private int sliderWidth;
	private int sliderContentStartX;
	/** Pixels between lock images. */
	private int lockDistance;
	private int sliderArrowWidth;
	private int sliderArrowHeight;
	private int sliderArrowX;
	private int sliderArrowY;
	private int modeHeadingY;
	private int sliderRolloverY;
	private boolean drawTouchHighlights = false;
	/**
	 * These mark whether more levels lie left or right of option. chkInitialArrowPos and
	 * processKeyCarousel set them.
	 */
	boolean drawLeftArrow = false, drawRightArrow = false;
	private String[] rolloverString;
	private int modeRolloverY;
	private int minPos = 0;
	/**
	 * Touch rectangles {x, y, w, h}: row 0 is the undo icon and row 1 the hint icon.
	 * pointerPressed treats result 0 as key 28 and result 1 as key 29, which matches this row
	 * order.
	 */
	protected int[][] pointerData;
	private String subHeading;
	private String stringCarousel;

	/**
	 * Indexed by Global.languageIndex, like okTxt.
	 */
	public static String[] uploadFailedMsg = {
			"There was an error uploading your high score. Please check "
					+ "your internet connection. You are still be able to upload your "
					+ "high score later if you have an internet connection the next time "
					+ "when you view the high score.",
			"Une erreur est survenue pendant le téléchargement de votre record."
					+ " Veuillez vérifier votre connexion internet. Vous pourrez "
					+ "toujours télécharger votre record une fois que votre connexion "
					+ "internet sera rétablie.",
			"Während des Hochladens deines Rekordes ist ein Fehler "
					+ "aufgetreten. Bitte überprüfe deine Internetverbindung. Du "
					+ "kannst deinen Rekord später noch hochladen, wenn du eine "
					+ "Internetverbindung hast und du deinen Rekord ansiehst.",
			"Si è verificato un errore durante il caricamento del tuo record."
					+ " Controlla la connessione a Internet. Potrai ancora"
					+ " caricare il tuo record in seguito, se disporrai di una "
					+ "connessione a Internet la prossima volta che visualizzerai "
					+ "il record.",
			"\n\nSe ha producido un error al cargar tu récord. "
					+ "Comprueba tu conexión a Internet. Podrás cargar tu récord"
					+ " la próxima vez que consultes los récords si tienes conexión"
					+ " a Internet." };

	public static String[] uploadSuccessMsg = {
			"Score successfully uploaded to server.\n\n\n",
			"Téléchargement du score sur le serveur réussi.",
			"Punkte erfolgreich zum Server hochgeladen.",
			"Punteggio caricato correttamente sul server.",
			"Puntuación cargada con éxito en el servidor." };

	/**
	 * Loads every bitmap and lays out the footer icons from the screen size. Global.screenWidth,
	 * screenHeight, languageIndex, imgHeader and the default fonts must be set before
	 * construction.
	 */
	public Game(GameCanvasSH baseCanvas) {
		canvas = baseCanvas;
		board = new Board();

		imgHints = Utils.loadImage(R.drawable.hints);
		imgUndo = Utils.loadImage(R.drawable.undo);
		imgUndoDim = Utils.loadImage(R.drawable.undo_dim);

		if (imgFreePlaySlider == null) {
			imgFreePlaySlider = Utils.loadImage(R.drawable.freeplayslider);
		}
		if (imgFreePlayLock == null) {
			imgFreePlayLock = Utils.loadImage(R.drawable.freeplay_lock);
		}
		if (imgFreePlayArrows == null) {
			imgFreePlayArrows = Utils.loadImage(R.drawable.freeplay_arrows);
		}
		if (imgWelldone == null) {
			imgWelldone = Utils.loadImage(R.drawable.welldone);
		}
		welldoneWidth = imgWelldone.getWidth();
		// The well-done image holds five frames of equal height stacked vertically.
		welldoneHeight = imgWelldone.getHeight() / 5;
		welldoneX = 120;

		imgQwertyKeypad = Utils.loadImage(R.drawable.keyboard);

		undoIconWidth = imgUndo.getWidth();
		undoIconHeight = imgUndo.getHeight();
		undoIconX = 0;
		// The undo icon sits at the left edge, 2 px above the bottom; the hint icon at the right
		// edge shares its y.
		undoIconY = Global.screenHeight - undoIconHeight - 2;

		hintIconWidth = imgHints.getWidth();
		hintIconHeight = imgHints.getHeight();
		hintIconX = Global.screenWidth - hintIconWidth;
		hintIconY = undoIconY;

		// languageIndex must be 0 to 4, because the pause button's size is read right after this
		// chain.
		if (Global.languageIndex == 0) {
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_0);
		} else if (Global.languageIndex == 1) {
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_1);
		} else if (Global.languageIndex == 2) {
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_2);
		} else if (Global.languageIndex == 3) {
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_3);
		} else if (Global.languageIndex == 4) {
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_4);
		}
		pauseBtnWidth = imgPauseBtn.getWidth();
		pauseBtnHeight = imgPauseBtn.getHeight();
		// The pause button is centred horizontally and sits 5 px above the bottom edge.
		pauseBtnX = Global.screenWidth / 2 - imgPauseBtn.getWidth() / 2;
		pauseBtnY = Global.screenHeight - pauseBtnHeight - 5;

		hintNumberOffsetY = -25;
		hintNumberOffsetX = 43;

		int gameHeight = Global.imgHeader.getHeight() + 621;

		// should always draw the icon if enough space below game grid.
		shouldAlwaysDrawHintIcon = (Global.screenHeight - gameHeight) >= hintIconHeight;

		// On touch screens the icons are always drawn, since they double as the touch targets in
		// pointerData.
		if (Global.isTouchScreen) {
			shouldAlwaysDrawHintIcon = true;
		}

		// Screens 176 px tall or less reuse the default white font instead of creating the menu
		// font.
		if (Global.screenHeight <= 176) {
			fontFeedback = Global.FONT_DEFAULT_WHITE;
		} else {
			fontFeedback = SHFont.createFont(R.drawable.fnt_menu_white, 0xFFFFFF);
		}

		imgScoreBG = Utils.loadImage(R.drawable.endofpuzzle);

		imgTimeBG = Utils.loadImage(R.drawable.time_bg);
		imgTimeSeg = Utils.loadImage(R.drawable.time_segments);
		imgTimeSeg_1 = Utils.loadImage(R.drawable.time_segments_1);
		TIMER_SIZE = imgTimeBG.getWidth();
		// The segment image is a vertical strip of square frames, each TIMER_SIZE tall, and one
		// frame is left out of the count. Example: width 15 and height 255 give 255 / 15 - 1 = 16.
		NUMBER_OF_SEGMENTS = imgTimeSeg.getHeight() / TIMER_SIZE - 1;

		scoreBorderWidth = Global.FONT_DEFAULT_WHITE.getWidth("0000000");
		levelBorderWidth = Global.FONT_DEFAULT_WHITE.getWidth("000");

		hintShownTimes = 0;
	}

	/**
	 * If Global.isGameInProgress is set, this resumes: the timer restarts from timeLeft only if
	 * the game was paused in a timed, unfailed mode, and the stored softkeys come back. Otherwise
	 * it starts fresh: score, failure and hint-icon state are reset, and STATE_SHOW_HELP is queued
	 * with state at -1. Both paths re-init the board, rebuild the touch areas and clear the pause
	 * and tip flags.
	 */
	@Override
	public void init() {
		Global.gameInProgress = Global.newMode;
		if (Global.isGameInProgress) {
			if (isPaused && gameType != TYPE_FREEPLAY_MODE
					&& puzzleFailed == false) {
				// startTimer treats timeLeft as a new limit, so the time used before the pause is
				// not subtracted again.
				startTimer(timeLeft);
			}
			SoftKeys.setNewSoftkeyMode(storedSoftkey);
		} else {
			timeLeft = 60;
			state = -1;
			newState = STATE_SHOW_HELP;
			puzzleScore = 0;
			puzzleFailed = false;
			Global.score = 0;
			showHintIcon = false;
			hintIconDelay = 0;
		}
		board.init();
		addPointerData();
		isPaused = false;
		isTipsOn = false;

		timeElapsed = System.currentTimeMillis();

		Global.canPauseGame = true;

	}


    /**
     * Saves the softkeys and halts the timer. Setting the tip wait to twice the off delay means
     * the next automatic tip waits 20 s of frames after play resumes.
     */
    public void pause() {
		resetHintTimer(TIPS_DELAY_OFF*2);
		storedSoftkey = SoftKeys.currentSoftkeys;
		isPaused = true;
		stopTimer();
	}


    /**
     * The timer restarts from the frozen timeLeft only in STATE_PLAY, in a timed mode, and when
     * the puzzle has not failed.
     */
    public void resume() {
		if (gameType != TYPE_FREEPLAY_MODE && state == STATE_PLAY
				&& puzzleFailed == false) {
			startTimer(timeLeft);
		}
		isPaused = false;
		isTipsOn = false;
		timeElapsed = System.currentTimeMillis();
	}


    /**
     * Routes key codes. Code 10 pauses from any state; while the carousel is shown, keys go to
     * processKeyCarousel; otherwise the current state decides. During play, 28 is undo, 29 is
     * hint, and 18, 20 and 27 are cheats.
     */
    @Override
    public void processKey(int theKey) {
		if (theKey == 10) {
			resetHintTimer(TIPS_DELAY_OFF*2);
			storedSoftkey = SoftKeys.currentSoftkeys;
			isPaused = true;
			shouldLaunchPauseMenu = true;
			Global.shouldSave = true;
			stopTimer();
		} else if (paintCarousal) {
			processKeyCarousel(theKey);
		} else {
			switch (state) {

			case STATE_SHOW_CHALLENGE:
				break;

			case STATE_SHOW_HELP:
				// Setting delay to -1 makes the next update's post-decrement check pass at once,
				// so the help page turns immediately while the delay is on.
				delay = -1;
				break;

			case STATE_SHOW_MODE:
				newState = STATE_POPULATE_BOARD;
				break;

			case STATE_POPULATE_BOARD:
				break;

			case STATE_PLAY:
				// If a collision, off-screen or undo/hint notice is showing, tipsDelay -1 ends its
				// on-phase at the next update. Otherwise the wait before an automatic tip
				// restarts: 2 s of frames when no move is possible, else 20 s.
				if (board.hasHitNeighbour || board.hasMovedOffScreen
						|| undoHintDisplayed) {
					tipsDelay = -1;
				} else {
					if (!board.isAnyMovePossible()) {
						resetHintTimer(Global.fps*2);
					} else {
						resetHintTimer(TIPS_DELAY_OFF*2);
					}
				}

				// The hint key shows the icons for 3 s. If the hint button is disabled, it shows
				// TXT[179]; if shouldHintsWork fails, TXT[89]. Both cases break before
				// board.processKey. After a failure the key goes straight to the board.
				if (theKey == 29) {
					showHintIcon = true;
					hintIconDelay = Global.fps * 3;
					if (!(board.hints.isHintButtonEnabled)) {
						undoHintDisplayed = true;
						initHintInfo(TXT[179]);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
						break;
					} else {
						if (puzzleFailed) {
							board.processKey(theKey);
							break;
						} else if (!board.hints.shouldHintsWork()) {
							undoHintDisplayed = true;
							initHintInfo(TXT[89]);
							isTipsOn = true;
							tipsDelay = TIPS_DELAY_ON;
							break;
						}

					}
				} else if (theKey == 28) {
					// Example: currentUndo 3 with 2 hints used gives 3 - 2 = 1, so tip TXT[94]
					// appears. The undo key still reaches board.processKey below.
					if ((board.currentUndo - board.hints.numHintsUsed) == 1
							&& board.hints.numHintsUsed > 0) {

						undoHintDisplayed = true;
						initHintInfo(TXT[94]);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
					}
				} else if (Global.isCheatModeOn) {
					if (theKey == 18) {
						board.numberOfFurballsRemaining = 1;
					} else if (theKey == 20) {
						if (gameType != TYPE_FREEPLAY_MODE) {
							startTimer(5);
						}
					} else if (theKey == 27) {
						fakePause = !fakePause;
						Utils.trace("fakePause = " + fakePause);
					}
				}
				board.processKey(theKey);
				break;

			case STATE_INCREASE_SCORE:
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sets both timeLeft and timeLimit to time seconds and stamps the base time that update
	 * measures from.
	 */
	protected void startTimer(long time) {
		oldTimeMillis = System.currentTimeMillis();
		timePassedInMillis = 0;
		timeLeft = time;
		timeLimit = time;
		isTimerOn = true;
		timeElapsed = System.currentTimeMillis();

	}

	/**
	 * Only stops the recomputation; timeLeft keeps its last value for a later startTimer.
	 */
	protected void stopTimer() {
		isTimerOn = false;
	}

	/**
	 * Per-frame step, skipped entirely while fakePause is on. It counts down the hint icon,
	 * recomputes the timer, runs the delay, then drives the tips bubble during STATE_PLAY.
	 */
	@Override
	public void update() {
		if (!fakePause) {
			if (showHintIcon) {
				hintIconDelay--;
				if (hintIconDelay <= 0) {
					showHintIcon = false;
				}
			}

			if (isTimerOn) {

				if (!isPaused) {
					timePassedInMillis = System.currentTimeMillis()
							- oldTimeMillis;
					// Integer division truncates to whole seconds. With a 60 s limit, 999 ms still
					// shows 60 and 1,000 ms shows 59.
					timeLeft = timeLimit - timePassedInMillis / 1000;
				}

			}


			if (isDelayOn) {
				// The post-decrement compares the old value, so a delay of n fires on update n +
				// 1. Help turns a page, play does nothing, and any other state moves to
				// finishState and stops the delay.
				if (delay-- <= 0) {
					if (state == STATE_SHOW_HELP) {
						nextHelpPage();
					} else if (state == STATE_PLAY) {
					} else {
						newState = finishState;
						isDelayOn = false;
					}
				}
			}

			if (state == STATE_PLAY) {
				if (!showQuestionPopup) {
					// While no tip is showing, the first matching trigger opens one for
					// TIPS_DELAY_ON frames. Collision and off-screen tips appear at once, the
					// stuck tip only once the wait has run out, and the default hint only on early
					// levels (below 5, 7 or 9 for difficulty 0, 1 or 2), at most three times,
					// before any move or right after hint moves, and while hints remain.
					if (!isTipsOn) {
						if (board.hasHitNeighbour) {
							initHintInfo(TXT[98]);
							isTipsOn = true;
							tipsDelay = TIPS_DELAY_ON;

						} else if (board.hasMovedOffScreen) {
							initHintInfo(TXT[99]);
							isTipsOn = true;
							tipsDelay = TIPS_DELAY_ON;
						} else if (tipsDelay-- <= 0
								&& !board.isAnyMovePossible()) {

							initHintInfo(TXT[100]);
							isTipsOn = true;
							tipsDelay = TIPS_DELAY_ON;
						} else if (tipsDelay < 0
								&& hintShownTimes < 3
								&& ((Global.difficultySelected == 0
										&& Global.gameLevel < 5) || (Global.difficultySelected == 1
										&& Global.gameLevel < 7) || (Global.difficultySelected == 2
										&& Global.gameLevel < 9))
								&& (board.hints.currentMove == 0 || board.hints.currentMove == board.hints.numHintsUsed)
								&& board.hints.totalHints > 0) {
							hintShownTimes++;
							initHintInfo(null);
							isTipsOn = true;
							tipsDelay = TIPS_DELAY_ON;
						}
					} else {
						// When the on-phase ends, the trigger flags are cleared; otherwise the
						// collision or off-screen tip would reopen on the next frame. The bubble
						// is refilled with the default hint, and a 10 s off-phase starts.
						if (tipsDelay-- <= 0) {

							if (board.hasHitNeighbour || board.hasMovedOffScreen
									|| undoHintDisplayed) {
								board.hasHitNeighbour = false;
								board.hasMovedOffScreen = false;
								undoHintDisplayed = false;
								initHintInfo(null);
							}
							isTipsOn = false;
							tipsDelay = TIPS_DELAY_OFF;
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the background, then the state's content, the footer band, the footer icons and the
	 * tips bubble, with the pause button last so it stays on top.
	 */
	@Override
	public void paint(Canvas g) {
		MenuManager.drawGameBackground(g);
		shudPaintRSK = false;
		switch (state) {

		case STATE_SHOW_HELP:
			drawHelpBubble(g);
			break;

		case STATE_POPULATE_BOARD:
			board.paint(g);
			break;

		case STATE_PLAY:
		case STATE_WELL_DONE:
			if (levelSelMsg == false) {
				board.paint(g);
				Utils.resetClip(g);
			} else {
				// Showing the locked-level message clears paintCarousal, so keys stop reaching
				// processKeyCarousel until pointerPressed hits the message's OK area.
				paintCarousal = false;
				drawPopup(g);
				LntView.drawImage(g, Global.imgBtnNotch, 240, 440, 3);
				Global.FONT_DEFAULT_WHITE.drawString(g, okTxt[Global.languageIndex],
						240, 435, 3);
			}
			break;
		default:
			break;
		}

		// The footer band starts 1 px below the header and background images and fills to the
		// screen bottom.
		int footerY = Global.imgHeader.getHeight() +
					Global.imgBG.getHeight() + 1;
		LntView.setColor(0x1D2101);
		LntView.fillRect(g, 0, footerY, Global.screenWidth, Global.screenHeight);
		Utils.resetClip(g);

		if (shouldAlwaysDrawHintIcon || showHintIcon) {
			// The undo icon is bright only during play with currentUndo above 1. The hint count is
			// hidden after a failure and in free play.
			if ((board.currentUndo > 1) && (state == STATE_PLAY)) {
				LntView.drawImage(g, imgUndo, undoIconX, undoIconY, 20);
			} else {
				LntView.drawImage(g, imgUndoDim, undoIconX, undoIconY, 20);
			}

			LntView.drawImage(g, imgHints, hintIconX, hintIconY, 20);

			if (!puzzleFailed && gameType != TYPE_FREEPLAY_MODE) {
				Global.FONT_DEFAULT_BLACK.drawString(g, board.getTotalHints(), 455, 770,
						33);
			}
		}

		if (Global.showTips) {
			if (isTipsOn && levelSelMsg == false) {
				drawTipsBubble(g);
			}
		}
		LntView.drawImage(g, imgPauseBtn, pauseBtnX, pauseBtnY, 20);

	}

	private void drawTipsBubble(Canvas g) {
		int x = tipsBubble.pageX;
		int y = tipsBubble.pageY;
		int w = tipsBubble.pageWidth;
		int h = tipsBubble.pageHeight;

		Utils.drawFancyBox(g, x, y, w, h);
		tipsBubble.paint(g);
	}

	/**
	 * Reads popupY, popupHeight, popupHeadingY, popupHeading and helpBubble as laid out by
	 * initPopup, which must run first.
	 */
	protected void drawPopup(Canvas g) {
		MenuManager.inst.drawPopup(g, popupY, popupHeight);

		Global.fntMenu.drawString(g, Global.canvasCenterH, popupHeadingY, popupHeading,
				17);

		helpBubble.paint(g);
	}

	protected void loadResources() {
	}

	protected void unloadResources() {
	}

	/**
	 * Starts a countdown of t frames that update consumes.
	 */
	protected void switchDelayOn(int t) {
		delay = t;
		isDelayOn = true;
	}

	/**
	 * Hides any tip and makes update wait t frames before it may show the next one.
	 */
	protected void resetHintTimer(int t) {
		tipsDelay = t;
		isTipsOn = false;
	}

	protected void stopHints() {
		isTipsOn = false;
	}

	private String[] helpText;

	protected int helpStep;

	protected boolean hasShownStuckMessage;

	protected boolean showQuestionPopup;

	/**
	 * Lays out a centred helpBubble for the first of helpLines, reusing the bubble if it already
	 * exists. helpLines must be non-empty; later pages come from nextHelpPage.
	 */
	protected void initHelp(String[] helpLines) {
		helpText = helpLines;
		helpStep = 0;
		SHFont font = Global.FONT_DEFAULT_BLACK;
		int bufferX = 10;
		int bufferY = 5;
		// The scroller is 90% of the canvas width. Example: 480 - 4800 / 100 = 432.
		int scrollerWidth = Global.canvasWidth - (Global.canvasWidth * 10)
				/ 100;

		int numLines = 4;
		if (Global.screenWidth <= 132) {
			numLines = 5;
		}
		int scrollerHeight = font.height * numLines;
		int scrollerX = (Global.canvasWidth - scrollerWidth) / 2;
		int scrollerY = Global.canvasCenterV - (scrollerHeight / 2);

		if (helpBubble == null) {
			helpBubble = new PageScroller(scrollerX, scrollerY, scrollerWidth,
					scrollerHeight, bufferX, bufferY, font);
		} else {
			helpBubble.setup(scrollerX, scrollerY, scrollerWidth,
					scrollerHeight, bufferX, bufferY, font);
		}

		helpBubble.setup(helpText[helpStep]);
	}

	/**
	 * A null hint selects the default text: plain in free play, followed by TXT[97] after a
	 * failure, or else followed by TXT[96] with %1 replaced by the remaining hint count. The
	 * bubble is sized to the wrapped lines plus one spare line. Example: 3 lines of a 20 px font
	 * give 80 px, with the top at canvasCenterV - 40.
	 */
	protected void initHintInfo(String hint) {
		if (hint == null) {
			if (gameType == TYPE_FREEPLAY_MODE) {
				hint = defaultHint;
			} else {
				if (puzzleFailed == true) {
					hint = defaultHint + " " + TXT[97];
				} else {

					hint = defaultHint
							+ " "
							+ Utils.replaceToken(TXT[96], "%1",
									board.hints.totalHints + "");
				}
			}
		}
		SHFont font = Global.FONT_DEFAULT_BLACK;
		int bufferX = 10;
		int bufferY = 5;
		int scrollerWidth = Global.canvasWidth - (Global.canvasWidth * 10)
				/ 100;
		String[] lines = font.wrapStringToArray(hint, scrollerWidth
				- (bufferX * 2));

		int numLines = lines.length + 1;
		int scrollerHeight = font.height * numLines;
		int scrollerX = (Global.canvasWidth - scrollerWidth) / 2;
		int scrollerY = Global.canvasCenterV - (scrollerHeight / 2);

		if (tipsBubble == null) {
			tipsBubble = new PageScroller(scrollerX, scrollerY, scrollerWidth,
					scrollerHeight, bufferX, bufferY, font);
		} else {
			tipsBubble.setup(scrollerX, scrollerY, scrollerWidth,
					scrollerHeight, bufferX, bufferY, font);
		}

		tipsBubble.setup(hint);
	}

	protected String popupHeading;

	/**
	 * Sizes the popup from the wrapped text, then centres it vertically. Example: two wrapped
	 * lines of a 20 px font and a 30 px heading font give numLines 3, a scrollerHeight of 60 and a
	 * popupHeight of 60 + 30 + 10 + 20 + 2 * Menu.POPUPHEADER_H.
	 */
	protected void initPopup(String heading, String text) {
		popupHeading = heading;
		SHFont font = Global.FONT_DEFAULT_BLACK;
		int bufferX = font.getWidth("W");
		int bufferY = font.height / 4;
		int scrollerWidth = Global.imgPopup.getWidth();
		String[] lines = font.wrapStringToArray(text, scrollerWidth
				- (bufferX * 2));

		int numLines = lines.length + 1;

		int yHeadingOffset = font.height / 2;

		popupY = 0;
		popupHeadingY = popupY + yHeadingOffset;
		int headingFontHeight = Global.fntMenu.height;

		int scrollerHeight = font.height * numLines;
		int scrollerX = (Global.canvasWidth - scrollerWidth) / 2;
		int scrollerY = popupHeadingY + headingFontHeight + yHeadingOffset;

		popupHeight = (scrollerHeight + headingFontHeight + yHeadingOffset + font.height)
				+ (Menu.POPUPHEADER_H * 2);

		// Half of the spare canvas height centres the popup, and the heading moves down by the
		// same amount.
		int yScreenOffset = (Global.canvasHeight - popupHeight) / 2;

		popupY += yScreenOffset;
		popupHeadingY += yScreenOffset;
		int adjusted;
		// The lock and network-failure messages raise the text by 40 px and the success message by
		// 20 px. levelSelMsg is checked first, so it wins when several flags are set.
		if (levelSelMsg) {
			adjusted = scrollerY + yScreenOffset;
			adjusted = adjusted - 40;
			scrollerY = adjusted;
		} else if (GameArcade.isNetworkFailed) {
			adjusted = scrollerY + yScreenOffset;
			adjusted = adjusted - 40;
			scrollerY = adjusted;

		} else if (GameArcade.isNetworkSuccess) {
			adjusted = scrollerY + yScreenOffset;
			adjusted = adjusted - 20;
			scrollerY = adjusted;

		} else {
			scrollerY = scrollerY + yScreenOffset;

		}
		if (helpBubble == null) {
			helpBubble = new PageScroller(scrollerX, scrollerY, scrollerWidth,
					scrollerHeight, bufferX, bufferY, font);
		} else {
			helpBubble.setup(scrollerX, scrollerY, scrollerWidth,
					scrollerHeight, bufferX, bufferY, font);
		}

		helpBubble.setup(text);

	}

	/**
	 * Each later page stays up 3 s unless a key sets delay to -1. After the last page it requests
	 * STATE_SHOW_MODE and stops the delay.
	 */
	protected void nextHelpPage() {
		helpStep++;
		if (helpStep < helpText.length) {
			helpBubble.setup(helpText[helpStep]);
			switchDelayOn(Global.fps * 3);

		} else {
			newState = STATE_SHOW_MODE;
			isDelayOn = false;
		}
	}

	protected void updateHelp() {
		helpBubble.update();
	}

	private void drawHelpBubble(Canvas g) {

		int x = helpBubble.pageX;
		int y = helpBubble.pageY;
		int w = helpBubble.pageWidth;
		int h = helpBubble.pageHeight;
		Utils.drawFancyBox(g, x, y, w, h);
		helpBubble.paint(g);
	}

	protected void autoSave() {
	}

	/**
	 * Writes important data to the specified DataOutputStream.
	 * 
	 * @param dos
	 *            the stream to save to
	 */
	protected void saveGame(DataOutputStream dos) {
		// The field order (state byte, timeLeft long, then board data) must match loadGame
		// exactly.
		try {
			dos.writeByte(state);
			dos.writeLong(timeLeft);
			board.saveGame(dos);
		} catch (Exception e) {
			Utils.trace("****************************Error saving Game.java");
		}
	}

	/**
	 * Restores important data from the specified DataInputStream.
	 * 
	 * @param dis
	 *            the stream to load from
	 */
	protected void loadGame(DataInputStream dis) {
		try {
			// The saved state is placed in newState with state at -1, so it is entered as a
			// transition.
			state = -1;
			newState = dis.readByte();
			timeLeft = dis.readLong();
			board.loadGame(dis);
		} catch (Exception e) {
			Utils.trace("****************************Error loading Game.java");
		}
	}


    /**
     * The first tap on the pause button only sets isDoubleTap; a second consecutive tap issues
     * commandAction(-2) as the current key. A tap anywhere else clears it. While a furball moves,
     * touches go straight to the board; otherwise taps on the icons become keys 28 and 29, and
     * other taps restart the tip wait as a key press does.
     */
    @Override
    public void pointerPressed(int x, int y) {
		if (levelSelMsg) {
			// This area covers the OK button drawn at 240,440 in paint. Closing the message goes
			// back to the carousel and rebuilds it.
			if (x >= 160 && x <= 352 && y >= 392 && y <= 470) {
				levelSelMsg = false;
				paintCarousal = true;
				initCarousel();
			}
		}

		if (x >= pauseBtnX && x <= (pauseBtnX + pauseBtnWidth)
				&& y >= (pauseBtnY - 5) && y <= Global.screenHeight) {
			if (isDoubleTap == false) {
				isDoubleTap = true;
			} else {
				canvas.currentKey = SoftKeys.commandAction(-2);
				isDoubleTap = false;
			}
		} else {
			isDoubleTap = false;
			if (board.isFurballMoving) {
				board.pointerPressed(x, y);
			} else {
				int touchOption = Utils.getPointerItem(pointerData, x, y);
				if (touchOption >= 0) {
					if (touchOption == 0) {
						processKey(28);
						return;
					} else if (touchOption == 1) {
						processKey(29);
						return;
					}
				}

				if (board.hasHitNeighbour || board.hasMovedOffScreen
						|| undoHintDisplayed) {
					tipsDelay = -1;
				} else {
					resetHintTimer(TIPS_DELAY_OFF*2);
				}
				board.pointerPressed(x, y);
			}
		}
	}


    @Override
    public void pointerDragged(int x, int y) {
		board.pointerDragged(x, y);
	}


    @Override
    public void pointerReleased(int x, int y) {
		board.pointerReleased(x, y);
	}

	/**
	 * Each touch area is 10 px taller than its icon. The rows are copied from positions computed
	 * in the constructor.
	 */
	private void addPointerData() {
		int[] dimensions = { 2, 4 };
		pointerData = (int[][]) Array.newInstance(int.class, dimensions);
		int i = 0;
		pointerData[i][0] = undoIconX;
		pointerData[i][1] = undoIconY;
		pointerData[i][2] = undoIconWidth;
		pointerData[i][3] = undoIconHeight + 10;
		i++;
		pointerData[i][0] = hintIconX;
		pointerData[i][1] = hintIconY;
		pointerData[i][2] = hintIconWidth;
		pointerData[i][3] = hintIconHeight + 10;
	}

	/**
	 * Picks the grid for the difficulty or for free play and puts option on the highest unlocked
	 * level. It then clamps option to minPos, lays out the slider, and builds the text, arrows and
	 * touch areas. processKeyCarousel(0) needs grid and option, and setCarouselText needs
	 * popupWidth from the layout.
	 */
	public void initCarousel() {
		minPos = 0;
		grid = null;
		if (grid == null) {
			if (!Menu.isFreePlayMode) {
				grid = MenuManager.challengeCarousels[Global.difficultySelected];
			} else {
				grid = MenuManager.freePlayCarousel;
			}
		}

		// The last index with a positive entry wins, so option ends on the highest unlocked level;
		// if none is unlocked, option keeps its previous value.
		for (int i = 0; i < 25; i++) {
			if (grid != null && grid[i] > 0) {
				option = i;
			}
		}
		// Outside free play with menuModeState 2, difficulty 1 starts at index 2 and difficulty 2
		// at index 5. Lower levels are neither drawn nor selectable.
		if (!Menu.isFreePlayMode && MenuManager.inst.menuModeState == 2) {
			if (Global.difficultySelected == 1) {
				if (option < 2) {
					option = 2;
				}
				minPos = 2;
			} else if (Global.difficultySelected == 2) {
				if (option < 5) {
					option = 5;
				}
				minPos = 5;
			} else if (option <= 0) {
				minPos = 0;
			}
		}
		try {
			int levelHeadingHeight = Global.fntMenu.height;
			sliderHeight = imgFreePlaySlider.getHeight();
			int vertBufferShort = Global.FONT_DEFAULT_BLACK.height * 4;
			int vertMargin = Global.FONT_DEFAULT_BLACK.height;
			int contentHeight = Global.canvasHeight - Global.headerHeight;
			popupHeight = defaultBGHeight;
			popupY = defaultBGStartY;
			if (Global.screenHeight > 240) {
				modeHeadingY = popupY + vertMargin * 2;
			} else {
				modeHeadingY = popupY + vertMargin;
			}
			sliderY = modeHeadingY + levelHeadingHeight;
			sliderRolloverY = sliderY + sliderHeight + vertMargin;

			popupX = (Global.canvasWidth - Global.imgPopup.getWidth()) / 2;
			popupWidth = Global.imgPopup.getWidth();
			sliderWidth = imgFreePlaySlider.getWidth();
			sliderX = (Global.canvasWidth - sliderWidth) / 2;
			sliderArrowWidth = imgFreePlayArrows.getWidth() / 2;
			sliderArrowHeight = imgFreePlayArrows.getHeight();
			// The arrow image holds two frames side by side. The left arrow sits one and a half
			// frame widths left of the slider.
			sliderArrowX = sliderX - sliderArrowWidth - sliderArrowWidth / 2;
			sliderArrowY = sliderY
					+ (imgFreePlaySlider.getHeight() - sliderArrowHeight) / 2;
			// Each side is inset by 1/30 of the slider width. Example: a 450 px slider gives an
			// inset of 15, content of 420, and with 40 px locks a half width of (420 - 40) / 2 =
			// 190.
			int sliderContentOffsetX = sliderWidth / 30;
			int sliderContentWidth = sliderWidth - sliderContentOffsetX * 2;
			int lockWidth = imgFreePlayLock.getWidth();
			int sliderContentWidthHalf = (sliderContentWidth - lockWidth) / 2;

			// Determine where lock positions, including unlocked ones, should
			// be.

			// How many locks fit onscreen at a time
			int numLocksThatFit = sliderContentWidthHalf / lockWidth;
			// Example: half width 200 and lock 40 give 5 locks 200 / 5 = 40 px apart. Below half a
			// lock width, one lock fewer is used.
			lockDistance = sliderContentWidthHalf / numLocksThatFit;
			if (lockDistance < lockWidth / 2) {
				numLocksThatFit--;
				lockDistance = sliderContentWidthHalf / numLocksThatFit;
			}

			// The selected level is drawn at the canvas centre, and paintCarousel shifts every
			// level left by option * lockDistance.
			sliderContentStartX = Global.canvasCenterH;
		} catch (Exception e) {
			System.out.println("exception b4 setcarousel : " + e);
		}

		setCarouselText();
		chkInitialArrowPos();
		processKeyCarousel(0);
		addMenuSliderPointerData();
	}

	/**
	 * Free play shows fixed text. Challenge shows the time limit (the table value + 60 s) and the
	 * best time, with values of 1000 or more shown as "---". It then adds a locked message, the
	 * TXT[78] message if that fits on one line, or TXT[79] when there is no best time. Example: a
	 * table value of 30 gives "90s".
	 */
	public void setCarouselText() {
		if (Menu.isFreePlayMode) {
			subHeading = TXT[32];
			stringCarousel = TXT[73];
		} else {
			String[] diffList = { TXT[11], TXT[12], TXT[13] };
			subHeading = diffList[Global.difficultySelected];
			int timeLimit = GameChallenge.TIME_LIMIT[Global.difficultySelected][option]
					+ 60;
			int bestTime = Global.bestChallengeTimes[option];
			String strBestTime = "---";
			if (bestTime < 1000) {
				strBestTime = bestTime + "s";
			}
			stringCarousel = Utils.replaceToken(TXT[119], "%1", timeLimit + "s")
					+ "\n";
			stringCarousel += Utils.replaceToken(TXT[120], "%1", strBestTime)
					+ "\n\n";
			if (grid != null) {
				if (grid[option] == 0) {
					stringCarousel += TXT[45];
				} else if (bestTime < 1000) {
					String[] lines = Global.FONT_DEFAULT_BLACK.wrapStringToArray(
							TXT[78], popupWidth - 20);
					if (lines.length == 1) {
						stringCarousel += TXT[78];
					}
				} else {
					stringCarousel += TXT[79];
				}
			}
		}
		rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringCarousel,
				popupWidth - 20);
	}


    /**
     * Each frame this fixes the slider and arrow y and picks grid if it is null. It then draws the
     * popup, the OK and TXT[23] buttons, the heading and the slider, followed by the level
     * markers.
     */
    public void paintCarousel(Canvas g) {
		chkInitialArrowPos();
		resetClip(g);
		sliderY = 340;
		sliderArrowY = 260;
		if (grid == null) {
			if (!Menu.isFreePlayMode && MenuManager.inst.menuModeState == 2) {
				grid = MenuManager.challengeCarousels[Global.difficultySelected];
			} else {
				grid = MenuManager.freePlayCarousel;
			}
			for (int i = 0; i < 25; i++) {
				if (grid != null && grid[i] > 0) {
					option = i;
				}
			}

			if (!Menu.isFreePlayMode) {
				if (Global.difficultySelected == 1) {
					if (option < 2) {
						option = 2;
					}
					minPos = 2;
				} else if (Global.difficultySelected == 2) {
					if (option < 5) {
						option = 5;
					}
					minPos = 5;
				} else if (option <= 0) {
					minPos = 0;
				}
			}
		}
		try {

			drawPopup(g, 250, popupHeight);
			LntView.drawImage(g, Global.imgBtnNotch, 360, 520, 3);
			LntView.drawImage(g, Global.imgBtnNotch, 130, 520, 3);

			Global.FONT_DEFAULT_WHITE.drawString(g,
					okTxt[Global.languageIndex], 130, 520, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[23], 360, 520, 3);
			Global.fntMenu.drawString(g, subHeading, Global.canvasCenterH, modeHeadingY + 45,
					3);
			LntView.drawImage(g, imgFreePlaySlider, sliderX, sliderY, 20);

		} catch (Exception e) {
			System.out.println("exc after drawing image" + e);
		}
		int x = sliderContentStartX;
		int lockNumberOffsetY = 6;
		for (int i = 0; i < 25; i++) {
			// Level i lands at centre + (i - option) * lockDistance, because x grows by
			// lockDistance per level. Example: option 3 with distance 47 puts level 5 at centre +
			// 94. Only levels inside the slider and at or past minPos are drawn; unlocked ones
			// show their number (in the highlight font when selected), and locked ones show the
			// lock with the number below it.
			int newX = x - option * lockDistance;
			if (newX >= sliderX && newX <= sliderX + sliderWidth
					&& i >= minPos && grid != null) {
				if (grid[i] > 0) {
					if (option == i) {
						Menu.imageFontWhite.drawString(g, i + 1 + "", newX, sliderY
								+ sliderHeight / 2, 3);
					} else {

						Global.FONT_DEFAULT_WHITE.drawString(g, i + 1 + "", newX,
								sliderY + sliderHeight / 2, 3);
					}
				} else {
					LntView.drawImage(g, imgFreePlayLock, newX, sliderY
							+ sliderHeight / 2, 3);
					Global.FONT_DEFAULT_BLACK.drawString(g, i + 1 + "", newX, sliderY
							+ sliderHeight / 2 + lockNumberOffsetY + 1, 3);
				}

			}
			x += lockDistance;
		}
		int length = rolloverString.length;
		int modeRolloverY = this.modeRolloverY;
		int height = Global.FONT_DEFAULT_BLACK.height;
		resetClip(g);
	}

	public void resetClip(Canvas g) {
		LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
	}

	/**
	 * Builds a tall popup from one image: a top band, a 30 px middle strip repeated eight times,
	 * then a bottom band, each clipped and shifted so the right part of the image shows. Example y
	 * = 250: top at 250–290, middles at 290–530, bottom at 530–570, and the shadow at 570.
	 */
	public void drawPopup(Canvas g, int y, int popUpHeight) {
		int h = 0;
		int totalMidToDraw = 8;
		if (paintCarousal) {
			totalMidToDraw = 8;
		}
		midToDraw = totalMidToDraw;
		int startPopupX = 35;
		int startPopupY = y;

		LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
		LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY, 20);
		startPopupY += POPUPHEADER_H;
		h = h + POPUPHEADER_H;

		for (int i = 0; i < totalMidToDraw; i++) {
			LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPMID_H);
			LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY
					- POPUPHEADER_H, 20);
			startPopupY += POPUPMID_H;
			h = h + POPUPMID_H;
		}

		LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
		LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY
				- POPUPHEADER_H - POPUPMID_H, 20);
		resetClip(g);
		h = h + POPUPHEADER_H;
		LntView.drawImage(g, Global.imgPopupShadow, startPopupX, POPUPHEADER_H
				+ startPopupY, 20);
	}

	private int[][] menuPointerData;

	/**
	 * Builds three touch areas: left and right halves of the slider at x 60 and 250 with y 340
	 * (the slider y fixed in paintCarousel), and a centre area four digits wide over the selected
	 * number.
	 */
	public void addMenuSliderPointerData() {
		drawTouchHighlights = true;
		int[] dimensions = { 3, 4 };
		menuPointerData = (int[][]) Array.newInstance(int.class, dimensions);

		menuPointerData[0][0] = 60;
		menuPointerData[0][1] = 340;
		menuPointerData[0][2] = sliderWidth / 2;
		menuPointerData[0][3] = sliderHeight;

		menuPointerData[1][0] = 250;
		menuPointerData[1][1] = 340;
		menuPointerData[1][2] = sliderWidth / 2;
		menuPointerData[1][3] = sliderHeight;
		int w = Global.FONT_DEFAULT_BLACK.getWidth("9999");
		menuPointerData[2][0] = Global.canvasCenterH - w / 2;
		menuPointerData[2][1] = sliderY;
		menuPointerData[2][2] = w;
		menuPointerData[2][3] = sliderHeight;
	}

	/**
	 * Key 1 moves left and key 2 moves right, clamped to 0 to 24 and then to minPos. The softkeys
	 * then reflect whether the selected level is locked. Key 5 or 6 confirms: an unlocked level
	 * sets Global.gameLevel and requests stateList[0], while a locked one opens the lock message.
	 * Key 0 only refreshes.
	 */
	public void processKeyCarousel(int theKey) {
		int maxOptions = 25;
		if (theKey == 1) {
			option--;
			drawRightArrow = true;
			if (option <= 0) {
				option = 0;
				drawLeftArrow = false;
			}
		} else if (theKey == 2) {
			option++;
			drawLeftArrow = true;
			if (option >= maxOptions - 1) {
				option = maxOptions - 1;
				drawRightArrow = false;
			}
		}
		if (option < minPos) {
			option = minPos;
		}
		setCarouselText();

		if (grid != null) {
			if (grid[option] > 0) {
				SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
			} else {
				SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
			}
			if (theKey == 5 || theKey == 6) {
				if (grid[option] > 0) {
					Global.gameLevel = option;
					SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
					newState = (byte) stateList[0];
					MenuManager.inst.challengeLevelscreen = true;
					paintCarousal = false;
				} else if (grid[option] == 0) {
					levelSelMsg = true;
					initPopup("", levelMsgStr[Global.languageIndex]);
				}
			}
		}
	}

	/**
	 * Edges are inclusive and the first matching row wins. Returns -1 when nothing matches or the
	 * areas are not built yet.
	 */
	public int getMenuPointerItem(int x, int y) {
		if (menuPointerData != null) {
			int n = menuPointerData.length;
			for (int i = 0; i < n; i++) {
				int x1 = menuPointerData[i][0];
				int y1 = menuPointerData[i][1];
				int x2 = x1 + menuPointerData[i][2];
				int y2 = y1 + menuPointerData[i][3];
				if (x >= x1 && x <= x2 && y >= y1 && y <= y2) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Hides the left arrow at the lowest reachable index (2 for difficulty 1, 5 for difficulty 2
	 * outside free play, else 0) and the right arrow at 24.
	 */
	private void chkInitialArrowPos() {
		if (!Menu.isFreePlayMode && Global.difficultySelected == 1 && option <= 2) {
			drawLeftArrow = false;
		} else if (!Menu.isFreePlayMode && Global.difficultySelected == 2
				&& option <= 5) {
			drawLeftArrow = false;
		} else if (option <= 0) {
			drawLeftArrow = false;
		} else {
			drawLeftArrow = true;
		}
		if (option >= 24) {
			drawRightArrow = false;
		} else {
			drawRightArrow = true;
		}
	}
}
