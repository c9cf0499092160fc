/*
 * Runs one puzzle session on top of a Board. It keeps a countdown timer, a run of help pages,
 * timed tip bubbles during play, and the undo, hint and pause buttons in the footer. It also runs
 * a level carousel popup with a locked-level message. Input arrives through processKey and the
 * pointer methods, which feed the Board or, while paintCarousal is set, processKeyCarousel; update
 * advances the timers and picks tips each call, and paint draws by state. Transitions are
 * requested by writing newState, loadGame restores a saved state the same way, and the static
 * carousel and message fields are shared by every Game instance.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Game implements BaseObject , Constants, ST{
	/**
	 * Values for state, newState and finishState; the code here only compares them for equality,
	 * so their numeric order carries no meaning in it.
	 */
	protected static final byte STATE_SHOW_HELP = 10;
	protected static final byte STATE_SHOW_MODE = 15;
	protected static final byte STATE_SHOW_CHALLENGE = 20;
	protected static final byte STATE_POPULATE_BOARD = 25;
	protected static final byte STATE_PLAY = 30;
	protected static final byte STATE_INCREASE_SCORE = 40;
	protected static final byte STATE_PUZZLE_COMPLETE = 45;
	protected static final byte STATE_LEVEL_COMPLETE = 47;
	protected static final byte STATE_GAME_FAILED = 53;
	protected static final byte STATE_NEW_HIGHSCORE = 54;
	public static final byte STATE_GAME_OVER = 55;
	protected static final byte STATE_WELL_DONE = 35;
	protected static final byte STATE_RESULTS_CHALLENGE = 50;
	/**
	 * Compared with TYPE_FREEPLAY_MODE to decide whether the countdown runs and whether the
	 * remaining hint count is drawn.
	 */
	protected byte gameType;
	protected static final byte TYPE_ARCADE_MODE = 0;
	protected static final byte TYPE_FREEPLAY_MODE = 1;
	protected static final byte TYPE_CHALLENGE_MODE = 2;
	protected static final byte TYPE_TUTORIAL_MODE = 3;
	
	/**
	 * Touch rectangles for the footer as {x, y, width, height}: row 0 is undo and row 1 is hints;
	 * filled by addPointerData and matched through Utils.getPointerItem in pointerPressed.
	 */
	protected int[][] pointerData;

	/**
	 * These are frame counts, not milliseconds: tipsDelay drops by one per update call, so if
	 * update runs Global.fps times a second they give a 10-second gap with no tip and 5 seconds
	 * with a tip shown.
	 */
	protected final static int TIPS_DELAY_OFF = 10 * Global.fps;
	protected final static int TIPS_DELAY_ON = 5 * Global.fps;
	public static boolean hintShudWork = false;
	
	public static boolean uploadConfirm = false;

	public static boolean shudPaintRSK = false;
	public static boolean noHintsActive = false;
	public static boolean shouldLaunchPauseMenu;
	public static boolean gameOverScreen = false;
	public static boolean gameFailedScreen = false;
	/**
	 * Indexed by Global.languageIndex, like the other per-language arrays, so each needs five
	 * entries in the same language order.
	 */
	public static String okTxt[] = {"Ok","Valider","Ok","Ok","Aceptar"};
	public static int DIFFICULTY_MODE[] = {70000,70001,70002};
	
	
	public static boolean paintCarousal = false;
	/**
	 * Slice sizes for drawPopup, which builds the popup from a header strip of POPUPHEADER_H,
	 * repeated middle strips of POPUPMID_H and a closing strip.
	 */
	public  static int  POPUPHEADER_H = 10;
	public  static int  POPUPHEADER_W = 320;
	public  static int  POPUPMID_H = 30;
	public static int midToDraw = 0;
	/**
	 * While true, the play and well-done states show the locked-level popup instead of the board
	 * and tips are hidden; a tap on its OK button clears it and reopens the carousel.
	 */
	public static boolean levelSelMsg = false;
	public static String levelMsgStr [] =
		{"You cannot play a locked level. Please select any unlocked level.",
		 "Vous ne pouvez pas jouer à un niveau bloqué. Veuillez sélectionner un niveau débloqué.",
		 "Du kannst keine gesperrte Stufe spielen. Bitte wähle eine freigeschaltete Stufe.",
		 "Non puoi giocare un livello bloccato. Seleziona qualsiasi livello sbloccato.",
		 "No puedes jugar un nivel bloqueado. Selecciona un nivel desbloqueado."};
	
	public static String uploadFailedMsg[] = {
		"There was an error uploading your high score. Please check your internet connection. You are still be able to upload your high score later if you have an internet connection the next time when you view the high score.",
		"Une erreur est survenue pendant le téléchargement de votre record. Veuillez vérifier votre connexion internet. Vous pourrez toujours télécharger votre record une fois que votre connexion internet sera rétablie.",
		"Während des Hochladens deines Rekordes ist ein Fehler aufgetreten. Bitte überprüfe deine Internetverbindung. Du kannst deinen Rekord später noch hochladen, wenn du eine Internetverbindung hast und du deinen Rekord ansiehst.",
		"Si è verificato un errore durante il caricamento del tuo record. Controlla la connessione a Internet. Potrai ancora caricare il tuo record in seguito, se disporrai di una connessione a Internet la prossima volta che visualizzerai il record.",
		"\n\nSe ha producido un error al cargar tu récord. Comprueba tu conexión a Internet. Podrás cargar tu récord la próxima vez que consultes los récords si tienes conexión a Internet."};
	
	public static String uploadSuccessMsg[] = {
		"Score successfully uploaded to server.\n\n\n",
		"Téléchargement du score sur le serveur réussi.",
		"Punkte erfolgreich zum Server hochgeladen.",
		"Punteggio caricato correttamente sul server.",
		"Puntuación cargada con éxito en el servidor."};
	/**
	 * Loads images and derives the footer layout: undo at the bottom-left, pause just right of it,
	 * hints at the right edge on the undo row. Example: a 320-pixel-high screen and a 40-pixel
	 * undo icon give undoIconY = 320 - 40 - 2 = 278.
	 */
	public Game(GameCanvasSH _canvas){
		canvas=_canvas;
		board = new Board();
		
		imgHints = Utils.loadImage(R.drawable.hints);
		imgUndo = Utils.loadImage(R.drawable.undo);
		imgUndoDim = Utils.loadImage(R.drawable.undo_dim);
		
		// On a new instance these fields are still null, so each of these images is loaded here.
		if(imgFreePlaySlider==null)
			imgFreePlaySlider = Utils.loadImage(R.drawable.freeplayslider);
		
		if(imgFreePlayLock ==null)
			imgFreePlayLock = Utils.loadImage(R.drawable.freeplay_lock);
		
		if(imgFreePlayArrows ==null)
			imgFreePlayArrows = Utils.loadImage(R.drawable.freeplay_arrows);
		
		if(imgWelldone == null)
			imgWelldone = Utils.loadImage(R.drawable.welldone);
		
		welldoneWidth = imgWelldone.getWidth();
		// The well-done image stacks five frames vertically, so one frame is a fifth of its
		// height; wellDoneList also has five entries.
		welldoneHeight = imgWelldone.getHeight()/5;
		welldoneX = 0;
		
		imgQwertyKeypad = Utils.loadImage(R.drawable.keyboard);
		
		undoIconWidth = imgUndo.getWidth();
		undoIconHeight = imgUndo.getHeight();
		undoIconX = 0;
		undoIconY = Global.screenHeight - undoIconHeight - 2;
		
		hintIconWidth = imgHints.getWidth();
		hintIconHeight = imgHints.getHeight();
		hintIconX = Global.screenWidth - hintIconWidth;
		hintIconY = undoIconY;

		// Only language indices 0 to 4 have a localized pause image.
		if(Global.languageIndex == 0)
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_0);
		else if(Global.languageIndex == 1)
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_1);
		else if(Global.languageIndex == 2)
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_2);
		else if(Global.languageIndex == 3)
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_3);
		else if(Global.languageIndex == 4)
			imgPauseBtn = Utils.loadImage(R.drawable.pausemenu_4);
		
		pauseBtnWidth = imgPauseBtn.getWidth();
		pauseBtnHeight = imgPauseBtn.getHeight();
		pauseBtnX = undoIconWidth + 5;
		pauseBtnY = Global.screenHeight - pauseBtnHeight - 5;
		hintNumberOffsetY = -25;
		hintNumberOffsetX = 43;
		
		// The play area is taken as the header plus 240 pixels; the hint icon is drawn constantly
		// when the height left below it fits the icon, and on every touch screen. Example: header
		// 40 on a 320 screen leaves 40 pixels, enough for a 38-pixel icon.
		int gameHeight = Global.imgHeader.getHeight() + 240;
		shouldAlwaysDrawHintIcon = (Global.screenHeight - gameHeight >= hintIconHeight);
		if(Global.isTouchScreen)
			shouldAlwaysDrawHintIcon = true;

		// Screens 176 pixels high or less reuse the default white font instead of loading a
		// separate feedback font.
		if(Global.screenHeight <= 176)
			fontFeedback = Global.FONT_DEFAULT_WHITE;
		else
			fontFeedback = SHFont.createFont(R.drawable.fnt_menu_white, 0xffffff);

		imgScoreBG = Utils.loadImage(R.drawable.endofpuzzle);
		
		imgTimeBG = Utils.loadImage(R.drawable.time_bg);
		imgTimeSeg = Utils.loadImage(R.drawable.time_segments);
		imgTimeSeg_1 = Utils.loadImage(R.drawable.time_segments_1);
		
		// The segment strip holds square frames as wide as the timer background, stacked
		// vertically, and one less than the frame count is kept. Example: width 15 and strip
		// height 255 give 17 frames and 16 segments.
		TIMER_SIZE = imgTimeBG.getWidth();
		NUMBER_OF_SEGMENTS = imgTimeSeg.getHeight()/TIMER_SIZE - 1;
		// Widths of seven and three digits reserve room for the score and level readouts.
		scoreBorderWidth= Global.FONT_DEFAULT_WHITE.getWidth("0000000");
		levelBorderWidth = Global.FONT_DEFAULT_WHITE.getWidth("000");
		hintShownTimes = 0;
	}

	// attributes
	protected String[] TXT = Global.TXT_LOOKUP;
	/**
	 * All three start negative, outside every STATE_ constant, so none of paint's or processKey's
	 * cases match before the first transition.
	 */
	protected byte state=-1, newState=-2, finishState=-3;

	protected boolean isTimerOn, isTipsOn;
	/**
	 * timeLeft is in whole seconds, recomputed by update from timeLimit and the milliseconds since
	 * oldTimeMillis, which startTimer sets.
	 */
	protected long timeLeft;
	protected long timeLimit;
	protected long timePassedInMillis;

	protected long oldTimeMillis;
	private long oldTimeLeft;
	protected boolean isDelayOn;
	/**
	 * Frame countdown armed by switchDelayOn; when it expires, update turns the help page or
	 * requests finishState.
	 */
	protected int delay;
	int getcanvasCenterV = 0;
	int rollAnimation = 0;
	int rollAnimationCount = 0;

	protected String TEXT_SKIP[]={
		"Skip","Quitter","Weiter","Salta","Saltar"};
	protected Board board;

	public GameCanvasSH canvas;

	/**
	 * Shared by two phases: while isTipsOn is false it counts frames until the next tip may
	 * appear, while true it counts how long the tip stays. A negative value makes the pending
	 * checks in update act on the next call.
	 */
	protected int tipsDelay;
	/**
	 * Softkeys saved on pause so init can restore them when a game in progress is re-entered.
	 */
	protected SoftkeyObject storedSoftkey;
	protected boolean hasShownStuckMessage;
	protected boolean showQuestionPopup;
	// puzzles
	protected int timeSegment;
	private long timeElapsed;
	private long savedTimeElapsed;
	protected int puzzleScore;
	protected int helpStep;

	/**
	 * Set while a tip about undo or hints is shown; like the board's collision flags, it makes the
	 * next key or tap end the tip early, and it is cleared when the tip times out.
	 */
	private boolean undoHintDisplayed = false;
	protected String wellDoneList [] = {
		TXT[56].toUpperCase(), 
		TXT[57].toUpperCase(), 
		TXT[58].toUpperCase(),
		TXT[59].toUpperCase(),
		TXT[60].toUpperCase(),};
	private boolean showHintIcon;
	private int hintIconDelay;
	private int hintNumberOffsetY, hintNumberOffsetX;
	protected static boolean puzzleFailed;
	/**
	 * The pause button needs two taps in a row; a tap anywhere else clears this flag.
	 */
	private boolean isDoubleTap = false;


	// puzzles
	protected PageScroller helpBubble, tipsBubble;

	public boolean isPaused;

	// resources
	protected Bitmap imgScoreBG, imgTimeBG, imgTimeSeg, imgTimeSeg_1;
	protected int TIMER_SIZE  = 15;
	protected int NUMBER_OF_SEGMENTS = 16;
	public ImageFont imageFont = null;
	protected Bitmap imgWelldone;
	protected int welldoneWidth;
	protected int welldoneX;
	protected int welldoneY;
	protected int welldoneHeight, wellDonePos;
	protected int popupHeight, popupHeadingY;
	protected String popupHeading;

	private Bitmap imgHints;
	private Bitmap imgPauseBtn;
	protected Bitmap imgQwertyKeypad;
	protected int scoreBorderWidth;
	protected int levelBorderWidth;
	private Bitmap imgUndo;
	private Bitmap imgUndoDim;
	private int undoIconWidth;
	private int undoIconHeight;
	private int undoIconX;
	private int undoIconY;

	private int hintIconWidth;
	private int hintIconHeight;
	private int hintIconX;
	private int hintIconY;
	private int pauseBtnWidth;
	private int pauseBtnHeight;
	private int pauseBtnX;
	private int pauseBtnY;

	protected SHFont fontFeedback;
	private boolean shouldAlwaysDrawHintIcon;
	protected int popupY;
	private Bitmap imgFreePlaySlider;
	private Bitmap imgFreePlayLock;
	private String subHeading;
	private int sliderArrowWidth;
	private int sliderArrowHeight;
	private int hintShownTimes;
	/**
	 * Start the game from the beginning.
	 */
	public void init(){
		// A game in progress is resumed; otherwise a new game starts with 60 seconds, zero score
		// and the help state queued. In both cases the board is re-initialised and the footer
		// touch rectangles rebuilt.
		Global.gameInProgress = Global.newMode;
		if(Global.isGameInProgress){
			// The countdown restarts from the remaining seconds only if the game was paused, has a
			// countdown and the puzzle has not failed; startTimer makes timeLeft the new limit.
			if(isPaused && gameType!= TYPE_FREEPLAY_MODE && !puzzleFailed) startTimer(timeLeft);
			SoftKeys.setNewSoftkeyMode(storedSoftkey);
		} else {
			timeLeft = 60;
			state=-1;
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
	 * Pause the game after processing keys.
	 */
	public void pause(){
		// Hides any tip and moves the next one twice the usual gap away, then keeps the softkeys
		// for init.
		resetHintTimer(TIPS_DELAY_OFF*2);
		storedSoftkey = SoftKeys.currentSoftkeys;

		isPaused = true;
		// The timer is stopped, not reset, so resume restarts it from the seconds left at the last
		// update.
		stopTimer();
	}

	/**
	 * Resume the game after processing keys.
	 */
	public void resume(){
		// Restarts only in STATE_PLAY; because startTimer makes timeLeft the new limit, time spent
		// paused is not subtracted.
		if(gameType != TYPE_FREEPLAY_MODE && state == STATE_PLAY && !puzzleFailed) startTimer(timeLeft);
		isPaused = false;
		isTipsOn = false;
		timeElapsed = System.currentTimeMillis();
	}

	public void processKey(int theKey){
		// Key 10 is handled before the carousel and state checks, in every state: it pauses, asks
		// for the pause menu and requests a save.
		if(theKey == 10){
			resetHintTimer(TIPS_DELAY_OFF * 2);
			storedSoftkey = SoftKeys.currentSoftkeys;
			isPaused = true;
			shouldLaunchPauseMenu = true;
			Global.shouldSave = true;
			stopTimer();
			return;
		}
		// While the carousel is up, every other key goes to processKeyCarousel instead of the
		// state logic.
		if(paintCarousal){
			processKeyCarousel(theKey);
		}else{
			switch(state){
			case STATE_SHOW_HELP:
				// With the help delay armed, -1 makes the next update treat it as expired and show
				// the next page.
				delay = -1;
				break;

			case STATE_SHOW_MODE:
				newState = STATE_POPULATE_BOARD;
				break;

			case STATE_PLAY:
				// Any key in play either lets a pending or shown collision or undo tip resolve at
				// the next update, or restarts the idle countdown: two seconds when the board has
				// no move left, twice the normal gap otherwise.
				if(board.hasHitNeighbour || board.hasMovedOffScreen || undoHintDisplayed){
					tipsDelay = -1;
				}else{
					if(!board.isAnyMovePossible()){
						resetHintTimer(Global.fps*2);
					}else{
						resetHintTimer(TIPS_DELAY_OFF*2);
					}
				}

				// A hint press flashes the hint icon for three seconds. When hints are disabled or
				// should not work a tip is shown and the key stops here; after a failed puzzle the
				// key goes straight to the board; otherwise it reaches board.processKey below.
				if(theKey == 29){//hint
					showHintIcon = true;
					hintIconDelay = 3*Global.fps;
					if(!board.hints.isHintButtonEnabled){
						undoHintDisplayed = true;
						initHintInfo(TXT[179]);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
						break;
					}else if(puzzleFailed){
						board.processKey(theKey);
						break;
					}else if(!board.hints.shouldHintsWork()){
						undoHintDisplayed = true;
						initHintInfo(TXT[89]);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
						break;
					}
				}else if(theKey == 28){//undo
					// Example: currentUndo 3 with numHintsUsed 2 shows the undo tip; the key still
					// reaches the board afterwards.
					if(board.currentUndo - board.hints.numHintsUsed == 1 && board.hints.numHintsUsed > 0){
						undoHintDisplayed = true;
						initHintInfo(TXT[94]);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
					}
				}else if(Global.isCheatModeOn) {
					if(theKey == 18){//one furball left
						board.numberOfFurballsRemaining = 1;
					}else if(theKey == 20){//five seconds left
						if(gameType != TYPE_FREEPLAY_MODE) startTimer(5);
					}else if(theKey == 27){//toggle pause
						// While fakePause is set, update does nothing at all.
						fakePause = !fakePause;
						Utils.trace("fakePause = "+fakePause);
					}
				} 
				board.processKey(theKey);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Starts a countdown of tl seconds from now; update derives timeLeft from wall-clock time, so
	 * the countdown does not depend on how often update runs.
	 */
	protected void startTimer(long tl){
		oldTimeMillis = System.currentTimeMillis();
		timePassedInMillis = 0;
		timeLeft = tl;
		timeLimit = tl;
		isTimerOn = true;
		timeElapsed = System.currentTimeMillis();
	}

	/**
	 * Only stops update from recomputing timeLeft; the last value is kept.
	 */
	protected void stopTimer(){
		isTimerOn = false;
	}

	protected void autoSave()
	{
	}
	/**
	 * Writes the state byte, timeLeft as a long, then the board; loadGame reads in the same order.
	 * An exception is traced and not rethrown.
	 */
	protected void saveGame(DataOutputStream dos) {
		try {
			dos.writeByte(state);
			dos.writeLong(timeLeft);
			board.saveGame(dos);
		} catch (Exception e) {
			Utils.trace("****************************Error saving Game.java");
		}
	}

	protected void loadGame(DataInputStream dis) {
		try {
			// The saved state goes into newState with state reset to -1, so it takes effect as a
			// requested transition.
			state = -1;
			newState = dis.readByte();
			timeLeft = dis.readLong();
			board.loadGame(dis);
		} catch (Exception e) {
			Utils.trace("****************************Error loading Game.java");
		}
	}

	/**
	 * Update the game logic.
	 */
	public void update(){
		// fakePause freezes every per-call step, including the hint icon countdown and the timer.
		if(!fakePause){
			if(showHintIcon){
				hintIconDelay--;
				if(hintIconDelay<=0)
					showHintIcon=false;
			}
			if(isTimerOn && !isPaused){
				// Example: limit 60 and 12,500 ms passed give timeLeft = 60 - 12 = 48; integer
				// division drops the partial second.
				timePassedInMillis = System.currentTimeMillis() - oldTimeMillis;
				timeLeft = timeLimit - timePassedInMillis/1000;
			}
			// The post-decrement counts the current call: switchDelayOn(3) fires on the fourth
			// update. In STATE_PLAY neither branch runs, so the delay keeps counting below zero
			// and stays armed.
			if(isDelayOn && delay--<=0){
				if(state == STATE_SHOW_HELP){
					nextHelpPage();
				} else if(state != STATE_PLAY) {
					newState = finishState;
					isDelayOn = false;
				}
			}

			// Tips are chosen only in play and not while a question popup is up, in this priority:
			// neighbour hit, moved off screen, no move left, then the default hint text.
			if(state == STATE_PLAY && !showQuestionPopup){
				if(!isTipsOn){
					if(board.hasHitNeighbour){
						initHintInfo(TXT[98]);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
					} else if(board.hasMovedOffScreen){
						initHintInfo(TXT[99]);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
					} else if (tipsDelay--<=0  && !board.isAnyMovePossible()){
						initHintInfo(TXT[100]);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
					} else if(tipsDelay<0  && hintShownTimes <3 && 
							(Global.difficultySelected == 0 && Global.gameLevel < 5  ||  
							Global.difficultySelected == 1 && Global.gameLevel < 7   || 
							Global.difficultySelected == 2 && Global.gameLevel < 9    )
							&& 	(board.hints.currentMove == 0 || board.hints.currentMove == board.hints.numHintsUsed) && board.hints.totalHints > 0 ){
						hintShownTimes ++;
						initHintInfo(null);
						isTipsOn = true;
						tipsDelay = TIPS_DELAY_ON;
					}

				}else{
					// When a visible tip runs out, a collision or undo tip also clears its flags
					// so it is not raised again and resets the bubble to the default text; the
					// idle gap restarts at TIPS_DELAY_OFF.
					if(tipsDelay--<=0){
						if(board.hasHitNeighbour||board.hasMovedOffScreen||undoHintDisplayed){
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

	protected void switchDelayOn(int t){
		delay = t;
		isDelayOn = true;
	}

	/**
	 * Hides any tip and sets the frames until the next one may appear.
	 */
	protected void resetHintTimer(int t){
		tipsDelay = t;
		isTipsOn = false;
	}
	protected void stopHints(){
		isTipsOn = false;
	}

	protected void loadResources(){
	}

	protected void unloadResources(){
	}

	private  int  popupX;
	private  int  popupWidth;
	private  int  modeHeadingY;
	private  int  sliderY;
	private  int  modeRolloverY;
	private  int  sliderX;
	private  int  sliderArrowX;
	private  int  sliderArrowY;
	private  int  sliderContentStartX;
	private  int  sliderWidth;
	private  int  sliderHeight;
	private  int  sliderRolloverY;
	private  int  lockDistance;
	private String stringCarousel;
	private  int[][] menuPointerData;
	private String[] rolloverString;
	private boolean drawTouchHighlights;
	private Bitmap imgFreePlayArrows;
	private int minPos=0;
	private boolean fakePause = false;
	private int waitTime = 2000;
	boolean drawLeftArrow = false;
	boolean drawRightArrow = false;
	private int TEXT_BOX_WIDTH = Global.canvasWidth - ((20 * Global.canvasWidth)/100);
	private int TEXT_BOX_HEIGHT = 60;
	private int TEXT_BOX_X = 20;
	private int TEXT_BOX_Y = 60;
	private String defaultHint = TXT[180];
	private int defaultBGHeight = 340;
	private int defaultBGStartY = 189;
	public boolean firstTime = false;
	
	/**
	 * Draw the graphics on the canvas.
	 * @param g
	 */
	@SuppressWarnings("static-access")
	public void paint(Canvas g){
		// The background is drawn first and the state picks the middle layer; the footer, icons,
		// tips and pause button are drawn on top in every state.
		MenuManager.drawGameBackground(g);
		shudPaintRSK = false;
		switch(state){
		case STATE_SHOW_HELP:
			drawHelpBubble(g);
			break;

		case STATE_POPULATE_BOARD:
			board.paint(g);
			break;

		case STATE_PLAY:
		case STATE_WELL_DONE:
			// The locked-level popup replaces the board; its OK label sits at 120,165, inside the
			// 85-155 by 150-180 area that pointerPressed tests.
			if(levelSelMsg){
				paintCarousal = false;
				drawPopup(g);
				LntView.drawImage(g,Global.imgBtnNotch, 
						120,
						165,
						3); 
				Global.FONT_DEFAULT_WHITE.drawString(g,okTxt[Global.languageIndex], 
						120,
						165, 
						3);
			}else{
				board.paint(g);
				Utils.resetClip(g);
			}
			break;
		}

		// The footer band starts one pixel below the header plus background image and is filled
		// down to the screen bottom before the icons go over it.
		int footerY = Global.imgHeader.getHeight() + Global.imgBG.getHeight() + 1;
		LntView.setColor(0x1D2101);
		LntView.fillRect(g, 0, footerY, Global.screenWidth, Global.screenHeight);
		Utils.resetClip(g);
		if(shouldAlwaysDrawHintIcon || showHintIcon){
			// Undo is drawn active only when board.currentUndo is above 1 in STATE_PLAY, otherwise
			// dimmed.
			if(board.currentUndo > 1 && state == STATE_PLAY){
				LntView.drawImage(g, imgUndo, undoIconX, undoIconY, 20);
			}else{
				LntView.drawImage(g, imgUndoDim, undoIconX, undoIconY, 20);
			}
			LntView.drawImage(g, imgHints, hintIconX, hintIconY, 20);
			// The remaining hint count is hidden in free play and after a failed puzzle.
			if(!puzzleFailed && gameType != TYPE_FREEPLAY_MODE){
				Global.FONT_DEFAULT_BLACK.drawString(g, board.getTotalHints(),232, 310, 33);
			}
		}
		if(Global.showTips && isTipsOn && !levelSelMsg){
			drawTipsBubble(g);
		}
		LntView.drawImage(g, imgPauseBtn, pauseBtnX, pauseBtnY, 20);
		

	}

	private void drawTipsBubble(Canvas g){
		int x = tipsBubble.pageX;
		int y = tipsBubble.pageY;
		int w = tipsBubble.pageWidth;
		int h = tipsBubble.pageHeight;
		Utils.drawFancyBox(g, x, y, w, h);
		tipsBubble.paint(g);
	}

	//to draw help or win or lose
	protected void drawPopup(Canvas g){
		MenuManager.inst.drawPopup(g, popupY, popupHeight);
		Global.fntMenu.drawString(g,
				Global.canvasCenterH,
				popupHeadingY,
				popupHeading,			
				17);

		helpBubble.paint(g);
	}

	private String helpText[]; 

	/**
	 * Sizes the help box to four lines of the black font, five on screens 132 pixels wide or less,
	 * at 90% of canvas width, centred vertically, and shows page 0. Example: canvas width 240
	 * gives a 216-wide box at x 12.
	 */
	protected void initHelp(String h[]){
		helpText = h;
		helpStep = 0;
		SHFont font = Global.FONT_DEFAULT_BLACK;
		int bufferX = 10;
		int bufferY = 5;
		int scrollerWidth = Global.canvasWidth - ((10 * Global.canvasWidth)/100);
		int numLines = 4;
		if(Global.screenWidth <= 132){
			numLines = 5;
		}
		int scrollerHeight = font.height*numLines;
		int scrollerX = (Global.canvasWidth - scrollerWidth)/2;
		int scrollerY = Global.canvasCenterV - scrollerHeight/2;
		// The bubble is created once and reconfigured afterwards; initPopup reuses the same
		// object.
		if(helpBubble == null){
			helpBubble = new PageScroller(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
		}else{
			helpBubble.setup(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
		}
		helpBubble.setup(helpText[helpStep]);
	}

	/**
	 * A null hint builds the default text: plain in free play, with a failed-puzzle note, or with
	 * the remaining hint count put in place of %1. The box is one line taller than the wrapped
	 * text and centred on canvasCenterV; three lines at font height 12 give 48 pixels starting 24
	 * above centre.
	 */
	protected void initHintInfo(String hint){
		if(hint == null){
			if(gameType == TYPE_FREEPLAY_MODE){
				hint = defaultHint;
			}else if(puzzleFailed){
				hint = defaultHint + " " + TXT[97];
			}else{
				hint = defaultHint + " " + Utils.replaceToken(TXT[96], "%1", board.hints.totalHints+"");
			}
		}

		SHFont font = Global.FONT_DEFAULT_BLACK;
		int bufferX = 10;
		int bufferY = 5;
		int scrollerWidth = Global.canvasWidth - ((10 * Global.canvasWidth)/100);
		String[] t = font.wrapStringToArray(hint, scrollerWidth - bufferX*2);
		int numLines = t.length+1;
		int scrollerHeight = font.height*numLines;
		int scrollerX = (Global.canvasWidth - scrollerWidth)/2;
		int scrollerY = Global.canvasCenterV - scrollerHeight/2;
		if(tipsBubble == null){
			tipsBubble = new PageScroller(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
		}else{
			tipsBubble.setup(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
		}
		tipsBubble.setup(hint);
	}

	/**
	 * Lays out a popup with padding of one W width and a quarter font height, first from y 0, then
	 * shifts everything down by half the spare canvas height. Example: canvas 320 and popup 200
	 * shift by 60.
	 */
	protected void initPopup(String heading, String text){
		popupHeading= heading;
		SHFont font = Global.FONT_DEFAULT_BLACK;
		int bufferX = font.getWidth("W");
		int bufferY = font.height/4;
		int scrollerWidth = Global.imgPopup.getWidth();
		String[] t = font.wrapStringToArray(text, scrollerWidth - bufferX*2);
		int numLines = t.length+1;
		// distance between popup center and text container
		int yHeadingOffset = font.height/2;
		popupY = 0 ;
		popupHeadingY = popupY +yHeadingOffset;
		int headingFontHeight = Global.fntMenu.height;
		int scrollerHeight = font.height*numLines;
		int scrollerX = (Global.canvasWidth - scrollerWidth)/2;
		int scrollerY = popupHeadingY+headingFontHeight+yHeadingOffset ;


		// height of the rect
		popupHeight = scrollerHeight+headingFontHeight+yHeadingOffset+font.height+Menu.POPUPHEADER_H*2 ;
		int yScreenOffset = (Global.canvasHeight - popupHeight)/2;
		popupY += yScreenOffset;
		popupHeadingY += yScreenOffset; 
		// The text is raised 40 pixels for the locked-level and network-failure messages and 20
		// for network success.
		if(levelSelMsg)
			scrollerY += yScreenOffset - 40;
		else if(GameArcade.isNetworkFailed)
			scrollerY += yScreenOffset - 40;
		else if(GameArcade.isNetworkSuccess)
			scrollerY += yScreenOffset - 20;
		else
			scrollerY += yScreenOffset;
		if(helpBubble == null){
			helpBubble = new PageScroller(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
		}else{
			helpBubble.setup(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
		}
		helpBubble.setup(text);
	}

	/**
	 * Shows the next page for three seconds, or after the last page requests STATE_SHOW_MODE and
	 * disarms the delay; initHelp must have run, as helpText starts null.
	 */
	protected void nextHelpPage(){
		helpStep++;
		if(helpStep < helpText.length){
			helpBubble.setup(helpText[helpStep]);
			switchDelayOn(3*Global.fps);
		} else {
			newState = STATE_SHOW_MODE;
			isDelayOn = false;
		}
	}

	protected void updateHelp(){
		helpBubble.update();
	}

	private void drawHelpBubble(Canvas g){
		int x = helpBubble.pageX;
		int y = helpBubble.pageY;
		int w = helpBubble.pageWidth;
		int h = helpBubble.pageHeight;
		Utils.drawFancyBox(g, x, y, w, h);
		helpBubble.paint(g);
	}

	/**
	 * The OK tap on the locked-level popup reopens the carousel but does not return, so the same
	 * tap then goes through the pause and board handling below.
	 */
	public void pointerPressed(int x, int y){
		if(levelSelMsg && x >= 85
				&& x <= 155
				&& y >= 150
				&& y <= 180){
			levelSelMsg = false;
			paintCarousal = true;
			initCarousel();
		}
		// The pause area reaches five pixels above the button and down to the screen bottom; the
		// second tap in a row there becomes a key through SoftKeys.commandAction(-2).
		if(x >= pauseBtnX && x <= (pauseBtnX + pauseBtnWidth) && y >= pauseBtnY - 5 && y <= Global.screenHeight){
			if(!isDoubleTap){
				isDoubleTap = true;
			}else{
				canvas.currentKey = SoftKeys.commandAction(-2);
				isDoubleTap = false;
			}
		}else{
			isDoubleTap = false;
			// While a furball moves, taps go only to the board, skipping footer buttons and tip
			// timing.
			if (board.isFurballMoving){
				board.pointerPressed(x, y);
			}else{
				// Footer taps become the key codes processKey uses, row 0 undo (28) and row 1 hint
				// (29), and are not passed to the board here.
				int touchOption = Utils.getPointerItem(pointerData, x, y);
				if (touchOption >= 0){
					if(touchOption == 0){
						processKey(28);
						return;
					}else if(touchOption == 1){
						processKey(29);
						return;
					}
				}
				if(board.hasHitNeighbour||board.hasMovedOffScreen||undoHintDisplayed){
					tipsDelay = -1;
				}else{
					resetHintTimer(TIPS_DELAY_OFF*2);
				}
				board.pointerPressed(x, y);
			}
		}
	}


	public void pointerDragged(int x, int y) {
		board.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		board.pointerReleased(x, y);
	}

	/**
	 * Heights get 10 extra pixels of tap area; positions come from the constructor, so this must
	 * run after it, as init does.
	 */
	private void addPointerData(){
		int iItems, iData;
		iItems = 2;
		iData = 4;
		pointerData = new int[iItems][iData];
		int i = 0;
		pointerData[i][0] = undoIconX;
		pointerData[i][1] = undoIconY;
		pointerData[i][2] = undoIconWidth;
		pointerData[i][3] = undoIconHeight+10;
		i++;

		pointerData[i][0] = hintIconX;
		pointerData[i][1] = hintIconY;
		pointerData[i][2] = hintIconWidth;
		pointerData[i][3] = hintIconHeight+10;

	}

	/**
	 * Per-level values indexed 0 to 24: above 0 is drawn and selectable as unlocked, 0 as locked.
	 * Static and taken from MenuManager's arrays, so it is shared.
	 */
	public static byte grid[];
	public static	int option = 0;
	/**
	 * Selects the highest unlocked level, clamps it for challenge difficulties 1 and 2, computes
	 * the slider layout, then builds the text and arrows and runs processKeyCarousel(0) to set
	 * softkeys without moving.
	 */
	public void initCarousel() {;
	minPos=0;	
	grid =null;
	if(grid == null){
		if(!Menu.isFreePlayMode)
			grid = MenuManager.challengeCarousels[Global.difficultySelected];
		else
			grid = MenuManager.freePlayCarousel;
	}

	// Keeps the last index whose value is positive; if none is, the static option keeps its
	// previous value.
	for(int i=0;i<25;i++){
		if(grid!=null){
			if(grid[i]>0){
				option = i;
			}
		}
	}


	// The clamp applies only in challenge mode with menuModeState 2: difficulty 1 starts at index
	// 2 and difficulty 2 at index 5.
	if((!Menu.isFreePlayMode) && (MenuManager.inst.menuModeState==2)){
		if(Global.difficultySelected == 1){
			if(option<2){
				option = 2;
			}
			minPos=2;
		}
		else if(Global.difficultySelected == 2){
			if(option<5){
				option = 5;
			}
			minPos=5;
		}
		else{
			if(option<=0){
				minPos=0;
			}
		}
	}
	try{
		int levelHeadingHeight = Global.fntMenu.height;
		sliderHeight = imgFreePlaySlider.getHeight();
		int rolloverOffsetY = Global.FONT_DEFAULT_BLACK.height*4;
		int vspace = Global.FONT_DEFAULT_BLACK.height;
		int canvasHeightMinusHeader =Global.canvasHeight-Global.headerHeight ;
		popupHeight = defaultBGHeight;
		popupY = defaultBGStartY;
		// Taller screens leave two lines above the mode heading, others one.
		if(Global.screenHeight > 240){
			modeHeadingY = popupY + vspace*2;
		}
		else{
			modeHeadingY = popupY + vspace;
		}
		sliderY = modeHeadingY+levelHeadingHeight;
		sliderRolloverY =  sliderY +sliderHeight + vspace;
		popupX =  (Global.canvasWidth - Global.imgPopup.getWidth())/2;
		popupWidth = Global.imgPopup.getWidth();
		sliderWidth = imgFreePlaySlider.getWidth();
		sliderX =  (Global.canvasWidth - sliderWidth)/2;
		sliderArrowWidth = imgFreePlayArrows.getWidth()/2;
		sliderArrowHeight = imgFreePlayArrows.getHeight();
		// The arrow image holds two arrows side by side, so each is half its width; the left one
		// sits one and a half arrow widths left of the slider.
		sliderArrowX = sliderX - sliderArrowWidth - sliderArrowWidth/2;
		sliderArrowY =  sliderY + (imgFreePlaySlider.getHeight() - sliderArrowHeight)/2;
		// Content is inset by a thirtieth of the slider width on each side.
		int sliderContentOffsetX = (int)(sliderWidth/30);
		int sliderContentWidth = sliderWidth - sliderContentOffsetX*2;
		int lockWidth =  imgFreePlayLock.getWidth();
		int sliderContentWidthHalf = (sliderContentWidth - lockWidth)/2;
		// Example: content half width 100 and lock width 30 give 3 locks at spacing 100 / 3 = 33.
		// Under half a lock width, one lock fewer is used. If no lock fits, the division throws
		// and the catch leaves the later fields unchanged.
		int numLocksThatFit = (sliderContentWidthHalf/lockWidth);
		lockDistance = sliderContentWidthHalf/numLocksThatFit;
		if(lockDistance < lockWidth/2){
			numLocksThatFit--;
			lockDistance = sliderContentWidthHalf/numLocksThatFit;
		}
		// Lock positions are measured from the canvas centre, where the selected level is drawn.
		sliderContentStartX = Global.canvasCenterH;
	}catch (Exception e)
	{
		System.out.println("exception b4 setcarousel : "+e);
	}
	setCarouselText();
	chkInitialArrowPos();

	processKeyCarousel(0);
	addMenuSliderPointerData();

}

/**
 * In challenge mode, builds the time limit (table value plus 60 seconds), the best time and a note
 * chosen by whether the level is locked and already timed, then wraps it all to the popup width
 * less 20. Example: a table value of 90 shows 150s.
 */
public void setCarouselText(){

	if(Menu.isFreePlayMode){
		subHeading = TXT[32];
		stringCarousel = TXT[73];
	}else{
		String[] diffList = {TXT[11],TXT[12],TXT[13]};
		subHeading=diffList[Global.difficultySelected];
		int timeLimit =  GameChallenge.TIME_LIMIT[Global.difficultySelected][option]+60;
		int bestTime = Global.bestChallengeTimes[option];
		String strBestTime = "---";
		// Best times of 1000 or more count as none and show as ---; the same test picks which note
		// follows.
		if(bestTime< 1000)
			strBestTime = bestTime+"s";
		stringCarousel = Utils.replaceToken(TXT[119], "%1", timeLimit+"s")+"\n";
		stringCarousel += Utils.replaceToken(TXT[120], "%1", strBestTime)+"\n\n";

		if(grid!=null){
			if(grid[option] == 0){
				stringCarousel += TXT[45];
			}else if(bestTime< 1000){
				// TXT[78] is added only when it wraps to a single line.
				String[] t = Global.FONT_DEFAULT_BLACK.wrapStringToArray(TXT[78], popupWidth-20);
				if(t.length == 1)
					stringCarousel += TXT[78];
			}else{
				stringCarousel += TXT[79];
			}
		}
	}
	rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringCarousel, popupWidth-20);

}

/**
 * Draws the popup, two buttons at fixed points (okTxt at x 65, TXT[23] at 170, both y 180), the
 * heading, the slider and the level numbers. Slider and arrow y are fixed to 100 here, replacing
 * the values from initCarousel.
 */
public void paintCarousel(Canvas g){
	chkInitialArrowPos();
	resetClip(g);
	sliderY = 100;
	sliderArrowY = 100;
	// If grid is still null it is chosen and option clamped here, with menuModeState used only to
	// pick the array.
	if(grid == null){
		if((!Menu.isFreePlayMode) && (MenuManager.inst.menuModeState==2)){ //mean challenge stage
			grid = MenuManager.challengeCarousels[Global.difficultySelected];
		}else
			grid = MenuManager.freePlayCarousel;
		for(int i=0;i<25;i++){
			if(grid!=null){
				if(grid[i]>0){
					option = i;
				}
			}
		}
		if(!Menu.isFreePlayMode){
			if(Global.difficultySelected == 1){
				if(option<2){
					option = 2;
				}
				minPos=2;
			}
			else if(Global.difficultySelected == 2){
				if(option<5){
					option = 5;
				}
				minPos=5;
			}
			else{
				if(option<=0){
					minPos=0;
				}
			}
		}
	}

	try{
		drawPopup(g,50,popupHeight);	
		LntView.drawImage(	g,Global.imgBtnNotch,
				170,
				180,
				3);


		LntView.drawImage(	g,Global.imgBtnNotch,
				65,
				180,
				3);	
		Global.FONT_DEFAULT_WHITE.drawString(g,okTxt[Global.languageIndex], 
				65,
				180, 
				3);

		Global.FONT_DEFAULT_WHITE.drawString(g,TXT[23], //draw text
				170,
				180, 
				3);

		Global.fntMenu.drawString(g,subHeading, //draw text
				Global.canvasCenterH,
				modeHeadingY-140,
				3);

		LntView.drawImage(g, imgFreePlaySlider, sliderX, sliderY, 20);

	}catch(Exception e){System.out.println("exc after drawing image"+e);}

	//draw locks
	int x = sliderContentStartX;
	int step = lockDistance;
	int i;
	int lockNumberOffsetY = 6;
	// x grows one step per index, so level i lands at centre + (i - option) * step. Example: step
	// 33 and option 3 put index 5 at centre + 66. Only positions inside the slider and not below
	// minPos are drawn.
	for (i = 0; i<25 ; i++){
		int newX =x -option*step;
		if(newX >= sliderX && newX <= sliderX + sliderWidth && i >=minPos){
			if(grid!=null){
				// Unlocked levels show their 1-based number, in fntMenu1 when selected; locked
				// ones show the lock image with the number 6 pixels lower.
				if(grid[i] >0)
				{  if(option == i)
					Global.fntMenu1.drawString(g, ""+(i+1), newX, sliderY+sliderHeight/2, 3);
			else
				Global.FONT_DEFAULT_WHITE.drawString(g, ""+(i+1), newX, sliderY+sliderHeight/2, 3);
				}
				else{
					LntView.drawImage(g, imgFreePlayLock, newX, sliderY+sliderHeight/2, 3);
					Global.FONT_DEFAULT_BLACK.drawString(g, ""+(i+1), newX, sliderY+sliderHeight/2+lockNumberOffsetY, 3);
				}
		}
		
}x += step;
}

final int  scrollTop			= modeRolloverY;
final int  bottom				= scrollTop + rolloverString.length*Global.FONT_DEFAULT_BLACK.height;
resetClip(g);
}


public void resetClip(Canvas g){
	LntView.setClip(g,
			0,
			0,
			Global.screenWidth, 
			Global.screenHeight);	
}
/**
 * Builds the popup from slices of one image by clipping: a top strip, eight middle strips (five
 * while the carousel is up), an end strip, and the shadow below. Example: five middles give 10 + 5
 * * 30 + 10 = 170 pixels in h.
 */
public void drawPopup(Canvas g,int y,int popUpHeight)
{ int h = 0;
int totalMidToDraw = 8;
if(paintCarousal)
	totalMidToDraw = 5 ;

midToDraw = totalMidToDraw;	
int startPopupX = 10;
int startPopupY = y;
//1st bar
LntView.setClip(g,
		startPopupX,
		startPopupY, 
		POPUPHEADER_W, 
		POPUPHEADER_H);	
LntView.drawImage(  
		g,
		Global.imgPopup,
		startPopupX,
		startPopupY, 
		20);
startPopupY = startPopupY+ POPUPHEADER_H;
h += POPUPHEADER_H;
//middleBar
for(int i=0;i<totalMidToDraw;i++){
	LntView.setClip(g,
			startPopupX,
			startPopupY, 
			POPUPHEADER_W, 
			POPUPMID_H);	
	// Each middle strip draws the image raised by the header height, so its clip shows the same
	// band just below the image's header every time.
	LntView.drawImage(  
			g,
			Global.imgPopup,
			startPopupX,
			startPopupY -  POPUPHEADER_H,
			20);
	startPopupY = startPopupY+ POPUPMID_H;
	h += POPUPMID_H;
}
//middleEnd
LntView.setClip(g,
		startPopupX,
		startPopupY, 
		POPUPHEADER_W, 
		POPUPHEADER_H);	
// Raised by a header and one middle height, so the clip shows the image band starting at
// POPUPHEADER_H + POPUPMID_H.
LntView.drawImage(  
		g,
		Global.imgPopup,
		startPopupX,
		startPopupY - POPUPHEADER_H - POPUPMID_H,
		20);
resetClip(g);
h += POPUPHEADER_H;


LntView.drawImage(  
		g,
		Global.imgPopupShadow,
		startPopupX,
		startPopupY + POPUPHEADER_H,
		20);
}



/**
 * Three touch rectangles: left half of the slider, right half, and a centre box four digits wide;
 * the halves use y 100 to match paintCarousel.
 */
public void addMenuSliderPointerData(){
	drawTouchHighlights = true;
	int iItems = 3;
	int iData = 4;
	menuPointerData = new int[iItems][iData];
	//iItems:		buttons
	//iData[0]:		x1
	//iData[1]:		y1
	//iData[2]:		width, 	>=0
	//iData[3]:		height,	>=0
	menuPointerData[0][0] = sliderX;
	menuPointerData[0][1] = 100;
	menuPointerData[0][2] = sliderWidth/2;
	menuPointerData[0][3] = sliderHeight;
	menuPointerData[1][0] = sliderWidth/2+sliderX;
	menuPointerData[1][1] = 100;
	menuPointerData[1][2] = sliderWidth/2;
	menuPointerData[1][3] = sliderHeight;
	int w = Global.FONT_DEFAULT_BLACK.getWidth("9999");
	menuPointerData[2][0]	= Global.canvasCenterH - w/2;
	menuPointerData[2][1] = sliderY;
	menuPointerData[2][2] = w;
	menuPointerData[2][3] = sliderHeight;

}
public static int[] stateList;
/**
 * Key 1 moves left and 2 right, held to 0 to 24 and then to minPos, and softkeys offer select only
 * on an unlocked level. Key 5 or 6 on an unlocked level stores it in Global.gameLevel and requests
 * stateList[0], which must be set beforehand; on a locked one it opens the locked-level popup.
 */
public void processKeyCarousel(int theKey){
	int maxOptions = 25;
	if (theKey == 1){//left
		option--;
		drawRightArrow = true;
		
		// Reaching either end hides that side's arrow; moving away shows the opposite one.
		if(option<=0){
			option=0;
			drawLeftArrow = false;
		}
	}else if (theKey == 2){//right
		option++;
		drawLeftArrow = true;
		if(option>=maxOptions-1)
		{
			option=maxOptions-1;
			drawRightArrow = false;
		}
	}
	if(option<minPos)
		option = minPos;
	setCarouselText();
	if (grid != null) {
		if (grid[option] > 0)
		{
			SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
		}
		else
		{   SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
		}

		// select
		if ((theKey == 5 || theKey == 6)
				&& grid[option] > 0)
		{  
			Global.gameLevel=option;

			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
			newState = (byte) stateList[0];
			MenuManager.inst.challengeLevelscreen = true;
			paintCarousal = false;
		}else if ((theKey == 5 || theKey == 6)
				&& grid[option] == 0){
			levelSelMsg = true;
			initPopup("", levelMsgStr[Global.languageIndex]);
		}
	}

}


/**
 * Returns the first rectangle holding the point, edges inclusive, or -1 when none does or before
 * addMenuSliderPointerData has run.
 */
public int getMenuPointerItem(int x, int y){
	if (menuPointerData != null){
		int n = menuPointerData.length;
		for (int i = 0; i < n; i++){
			int x1 = menuPointerData[i][0];
			int y1 = menuPointerData[i][1];
			int x2 = x1 + menuPointerData[i][2];
			int y2 = y1 + menuPointerData[i][3];

			if (x >= x1 && x <= x2 && y >= y1 && y <= y2){
				return i;
			}
		}
	}
	return -1;
}

/**
 * Recomputes both arrows from option alone: no left arrow at or below the first level of challenge
 * difficulty 1 or 2, or at 0; no right arrow at 24. paintCarousel calls it on every paint,
 * replacing what processKeyCarousel set.
 */
private void chkInitialArrowPos(){
	if( (!Menu.isFreePlayMode) && 
			((Global.difficultySelected == 1 && option  <=2) || 				//no left arrow at the first selectable level of this difficulty
			(Global.difficultySelected == 2 && option <=5))){
		drawLeftArrow = false;
	}else if(option<=0){
		drawLeftArrow = false;		
	}else{
		drawLeftArrow = true;
	}


	if(option >=24){
		drawRightArrow = false;
	}else {
		drawRightArrow = true;
	}
}


}
