/*
 * Runs one puzzle session on top of a Board: it turns key and touch input into board moves, tip
 * bubbles, undo and hint requests or a pause request, and paints the board with its footer, icons,
 * tips and pause button. Each frame update() advances the wall-clock timer, the screen delay
 * counter and the tip countdown. Screen changes are requested by writing newState. In this class
 * state itself is only ever set to -1, in init() and loadGame(). init() must run before play, and
 * pause() and resume() stop and restart the timer. While paintCarousal is set, keys drive a
 * 25-slot level-selection carousel whose grid marks each level as locked (0) or unlocked (above
 * 0).
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;

/**
 The Game object is a generic object containing all the steps through which any Game should go from one Screen to another while playing.
 The extending classes need to place their own State order here, and need to decide which states use polling and delay counts.
 They need only to override update(), paint() and processKey() if necessary.
 */
public class Game implements BaseObject,Constants,ST
{

    /** specifies the current game state */
    protected byte state = -1;
    /**
     * Next screen requested from here: init() sets it to STATE_SHOW_HELP, processKey() to
     * STATE_POPULATE_BOARD, nextHelpPage() to STATE_SHOW_MODE and loadGame() to the saved byte.
     * Its start value -2 differs from state's -1.
     */
    protected byte newState = -2;
    /**
     * update() copies this into newState when the delay counter runs out in any state other than
     * help and play; nothing in this class assigns it beyond its initial -3.
     */
    protected byte finishState = -3;

    /**
     * State codes compared with state. Here only SHOW_HELP, SHOW_MODE and PLAY steer input, and
     * only POPULATE_BOARD, SHOW_HELP, PLAY and WELL_DONE choose what paint() draws.
     */
    protected static final byte STATE_SHOW_HELP = 10;
    protected static final byte STATE_SHOW_MODE = 15;
    protected static final byte STATE_SHOW_CHALLENGE = 20;
    protected static final byte STATE_POPULATE_BOARD = 25;
    protected static final byte STATE_PLAY = 30;
    protected static final byte STATE_WELL_DONE = 35;
    protected static final byte STATE_INCREASE_SCORE = 40;
    protected static final byte STATE_PUZZLE_COMPLETE = 45;
    protected static final byte STATE_LEVEL_COMPLETE = 47;
    protected static final byte STATE_RESULTS_CHALLENGE = 50;
    protected static final byte STATE_GAME_FAILED = 53;
    protected static final byte STATE_NEW_HIGHSCORE = 54;
    public static final byte STATE_GAME_OVER = 55;
    int getcanvasCenterV =0;
    int rollAnimation = 0;
    int rollAnimationCount = 0;

    /**
     * Values for gameType; this class tests only TYPE_FREEPLAY_MODE, which has no running clock
     * and shows no hint count.
     */
    protected static final byte TYPE_ARCADE_MODE = 0;
    protected static final byte TYPE_FREEPLAY_MODE = 1;
    protected static final byte TYPE_CHALLENGE_MODE = 2;
    protected static final byte TYPE_TUTORIAL_MODE = 3;

    /** Global Games timers */
    private long oldTimeLeft;
    /**
     * Wall-clock time at the last startTimer() call; update() subtracts it from the current time
     * to get the elapsed milliseconds.
     */
    protected long oldTimeMillis;

    /**
     * Static, so every Game instance shares it. It blocks timer restarts in init() and resume(),
     * changes the default hint text and hides the hint count.
     */
    protected static boolean puzzleFailed;
    
    protected String popupHeading;
    private int popupWidth;
    protected int popupHeight;
    private int popupX;
    protected int popupY;
    protected int popupHeadingY;

    /**
     * One scroller shared by the help pages and by initPopup(), so opening a popup replaces
     * whatever help text it held.
     */
    protected PageScroller helpBubble;
    protected int helpStep;
           
    public static boolean hintShudWork = false;
    public  static boolean uploadConfirm =false; 
    public static boolean shudPaintRSK = false;
    /** all commans that used throughout the game*/
    protected  String[] TXT = Global.TXT_LOOKUP;

    public static boolean noHintsActive=false;
    public static boolean gameOverScreen = false;      
    public static boolean gameFailedScreen = false;
    public boolean firstTime = false;
    
    /**
     * Five entries, one per language, read with Global.languageIndex, which must therefore be 0 to
     * 4.
     */
    public static String[] okTxt = {"Ok","Valider","Ok","Ok","Aceptar"};
    protected String[] TEXT_SKIP = {"Skip","Quitter","Weiter","Salta","Saltar"};

    /** specify the game type */
    protected byte gameType;

    //Board Part
    private Bitmap imgHints;
    private Bitmap imgUndo;
    private Bitmap imgUndoDim;
    public GameCanvasSH canvas;
    protected Board board;
    
    private boolean undoHintDisplayed = false;
    public static int[] DIFFICULTY_MODE = {70000, 70001, 70002};
    /** the score of th game*/
    protected int puzzleScore;

    /**
     * Frames left before the current screen advances; update() counts it down only while isDelayOn
     * is set.
     */
    protected int delay;
    protected boolean isDelayOn;

    /** gobal timer variables */
    protected long timePassedInMillis;
    /**
     * timeLeft is in seconds and equals timeLimit minus whole elapsed seconds; for example
     * startTimer(60) followed by 12500 ms gives 60 - 12 = 48.
     */
    protected long timeLeft;
    protected int timeSegment;
    protected long timeLimit;

    /** tips utility variables */
    protected boolean isTipsOn;
    protected int tipsDelay;
    /**
     * Counted in frames, so 10 seconds at Global.fps; at 30 fps this would be 300 frames.
     * TIPS_DELAY_ON is half as long.
     */
    protected static final int TIPS_DELAY_OFF = 10 * Global.fps;
    protected static final int TIPS_DELAY_ON = 5* Global.fps;
    

    //Context Senstive help system:
    /** help pages*/
    private String[] helpText;
    /**
     * processKeyCarousel() requests stateList[0] when an unlocked level is chosen, so it must hold
     * at least one entry by then.
     */
    public static int[] stateList;

        /** The current selection in carousel*/
    public static int option ;
    /**
     * One byte per level, read at indices 0 to 24: a value above 0 means unlocked and 0 means
     * locked, so any table assigned here needs at least 25 entries.
     */
    public static byte[] grid;
    /**
     * When set, processKey() sends every key except 10 to processKeyCarousel() instead of the
     * state switch.
     */
    public static boolean paintCarousal = false;  
    /**
     * Width of the popup image and heights of its top band and middle slices, used by drawPopup()
     * to stretch the image vertically.
     */
    public static int POPUPHEADER_W = 420;      
    public static int POPUPMID_H = 30;      
    public static int midToDraw = 0;

    protected boolean isTimerOn;
 
        /**
         * Set by key 10 together with a save request; nothing in this class clears it.
         */
        protected boolean shouldLaunchPauseMenu;
    protected boolean isPaused;
    protected boolean showQuestionPopup;
    protected boolean hasShownStuckMessage;

    private Bitmap imgFreePlaySlider;
    private Bitmap imgFreePlayLock;
    private Bitmap imgFreePlayArrows;
    private int sliderArrowWidth;
    private int sliderArrowHeight;
    private int sliderArrowY;
    private int sliderArrowX;
    private int lockDistance;
    private int sliderContentStartX; 
    private int sliderX;
    private int sliderWidth;
    private int sliderHeight;
    private int sliderY;
    private int modeHeadingY;
    private int sliderRolloverY;
    private int modeRolloverY;
    private int minPos;

    private String subHeading;    
    private String stringCarousel;    
    private String[] rolloverString;
    private int[][] menuPointerData;
    
    /**
     * While set, paint() shows the locked-level popup in place of the board and pointerPressed()
     * watches its OK box.
     */
    public static boolean levelSelMsg=false;
    public static String[] levelMsgStr = {"You cannot play a locked level. Please select any unlocked level.",
                                            "Vous ne pouvez pas jouer à un niveau bloqué. Veuillez sélectionner un niveau débloqué.",
                                            "Du kannst keine gesperrte Stufe spielen. Bitte wähle eine freigeschaltete Stufe.",
                                            "Non puoi giocare un livello bloccato. Seleziona qualsiasi livello sbloccato.",
                                            "No puedes jugar un nivel bloqueado. Selecciona un nivel desbloqueado."}; 
    
    public static int POPUPHEADER_H = 40;   
     public static String[] uploadFailedMsg ={"There was an error uploading your high score. Please check your internet connection. You are still be able to upload your high score later if you have an internet connection the next time when you view the high score.",
                                       "Une erreur est survenue pendant le téléchargement de votre record. Veuillez vérifier votre connexion internet. Vous pourrez toujours télécharger votre record une fois que votre connexion internet sera rétablie.",
                                       "Während des Hochladens deines Rekordes ist ein Fehler aufgetreten. Bitte überprüfe deine Internetverbindung. Du kannst deinen Rekord später noch hochladen, wenn du eine Internetverbindung hast und du deinen Rekord ansiehst.",
                                       "Si è verificato un errore durante il caricamento del tuo record. Controlla la connessione a Internet. Potrai ancora caricare il tuo record in seguito, se disporrai di una connessione a Internet la prossima volta che visualizzerai il record.",
                                       "\n\nSe ha producido un error al cargar tu récord. Comprueba tu conexión a Internet. Podrás cargar tu récord la próxima vez que consultes los récords si tienes conexión a Internet."};
    public static String[] uploadSuccessMsg ={"Score successfully uploaded to server.\n\n\n",
                                            "Téléchargement du score sur le serveur réussi.",
                                            "Punkte erfolgreich zum Server hochgeladen.",
                                            "Punteggio caricato correttamente sul server.",
                                            "Puntuación cargada con éxito en el servidor."};

    protected PageScroller tipsBubble;

    private long timeElapsed;
    private long savedTimeElapsed;

    /**
     * Touch boxes, one row each for the undo icon (row 0) and the hint icon (row 1), stored as x,
     * y, width, height.
     */
    protected int[][] pointerData;

   
    /**
     * TXT is declared above these initializers, so Java field order guarantees it is already
     * filled when wellDoneList and defaultHint read it.
     */
    protected int welldoneY;
    protected String[] wellDoneList = {TXT[56].toUpperCase(), TXT[57].toUpperCase(), TXT[58].toUpperCase(),
                                       TXT[59].toUpperCase(), TXT[60].toUpperCase()};
    protected int wellDonePos;

    private int hintNumberOffsetX=0;// Hint Number starting position
    private int hintNumberOffsetY=0;// Hint Number starting position

    /**
     * Both are replaced in the constructor with values measured from the timer images.
     */
    protected int TIMER_SIZE = 15;  //Time segments
    protected int NUMBER_OF_SEGMENTS=16; // Number of Time segments
    
    public ImageFont imageFont = null;
   
    protected int scoreBorderWidth;
    protected int levelBorderWidth;

    /**
     * Eighty percent of the canvas width; a 480-pixel canvas gives 480 - 96 = 384.
     */
    private int TEXT_BOX_WIDTH = Global.canvasWidth - ((Global.canvasWidth * 20) / 100);
    private int TEXT_BOX_HEIGHT = 60;
    private int TEXT_BOX_X = 20;
    private int TEXT_BOX_Y = 60;

    /**
     * Base text of the automatic hint bubble; initHintInfo(null) appends the hint count or the
     * failed-puzzle text to it.
     */
    private String defaultHint = TXT[180];
    private int defaultBGHeight = 340;
    private int defaultBGStartY = 189;
    /**
     * Counts automatic hint bubbles. It is zeroed only in the constructor, so the limit of three
     * applies across the whole life of this object, not to each puzzle.
     */
    private int hintShownTimes;
    
    /**
     * showHintIcon makes paint() draw the undo and hint icons; hintIconDelay counts frames until
     * update() clears it.
     */
    private boolean showHintIcon;//<-For (Hint|undo) icon display
    private int hintIconDelay;//<- For icon display
    
    private boolean drawTouchHighlights = false;    
    boolean drawLeftArrow=false;
    boolean drawRightArrow=false;
    
    protected Bitmap imgWelldone;
    protected Bitmap imgQwertyKeypad;
    protected Bitmap imgScoreBG;
    protected Bitmap imgTimeBG;
    protected Bitmap imgTimeSeg;
    protected Bitmap imgTimeSeg_1;
    
    protected int welldoneWidth;
    protected int welldoneHeight;
    protected int welldoneX;
    
 
    private int undoIconWidth;
    private int undoIconHeight;
    private int undoIconX;
    private int undoIconY;
    
 
    private int hintIconWidth;
    private int hintIconHeight;
    private int hintIconX;
    private int hintIconY;
    
    private Bitmap imgPauseBtn;
    private int pauseBtnWidth;
    private int pauseBtnHeight;
    private int pauseBtnX;
    private int pauseBtnY;
    
 
    /**
     * Set in the constructor and never changed afterwards: true when the icons fit below the play
     * area or the device has a touch screen.
     */
    private boolean shouldAlwaysDrawHintIcon;

    protected SHFont fontFeedback;

        //Test Code
    private int waitTime = 2000;
    /**
     * Toggled by a cheat key; while true, update() does nothing, so timers, delays and tips all
     * freeze.
     */
    private boolean fakePause = false;

    /**
     * Soft keys captured when pausing, given back by init() when a game in progress is resumed.
     */
    protected SoftkeyObject storedSoftkey;
    /**
     * First tap on the pause area only arms this flag; the second tap sends the pause command.
     */
    private boolean isDoubleTap = false;
     
    public Game(GameCanvasSH _canvas)
    {
        canvas = _canvas;
        // Loads every image this class draws and works out the icon and button positions from
        // their sizes, so layout follows the artwork.
        board = new Board();
        imgHints = Utils.loadImage(R.raw.hints);
        imgUndo = Utils.loadImage(R.raw.undo);
        imgUndoDim = Utils.loadImage(R.raw.undo_dim);

        // These fields have no initializers, so each check finds null and every image is loaded.
        if(imgFreePlaySlider==null)
        imgFreePlaySlider = Utils.loadImage(R.raw.freeplayslider);

        if(imgFreePlayLock==null)
            imgFreePlayLock = Utils.loadImage(R.raw.freeplay_lock);

        if(imgFreePlayArrows==null)
            imgFreePlayArrows = Utils.loadImage(R.raw.freeplay_arrows);


        if(imgWelldone == null)
        imgWelldone = Utils.loadImage(R.raw.welldone);
        welldoneWidth = imgWelldone.getWidth();
        // The image height is split into five equal bands, matching the five entries of
        // wellDoneList; a 500-pixel image gives bands 100 pixels tall.
        welldoneHeight = imgWelldone.getHeight()/5;
        welldoneX = 60;

        imgQwertyKeypad = Utils.loadImage(R.raw.keyboard);

        
        undoIconWidth = imgUndo.getWidth();
        undoIconHeight = imgUndo.getHeight();
   

        
        undoIconX = 0;
        // The undo icon sits at the left edge, 15 pixels above the bottom of the screen; the hint
        // icon below shares this y and sits at the right edge.
        undoIconY = (Global.screenHeight - undoIconHeight - 15);

        
        hintIconWidth = imgHints.getWidth();
        hintIconHeight = imgHints.getHeight();

   
        hintIconX = Global.screenWidth - hintIconWidth ;
        hintIconY = undoIconY;


        // Picks the pause button picture for the language; languageIndex must be 0 to 4, or
        // imgPauseBtn stays null when its width is read below.
        if(Global.languageIndex == 0){
            imgPauseBtn = Utils.loadImage(R.raw.pausemenu_0);
        }else if(Global.languageIndex == 1){
            imgPauseBtn = Utils.loadImage(R.raw.pausemenu_1);
        }else if(Global.languageIndex == 2){
            imgPauseBtn = Utils.loadImage(R.raw.pausemenu_2);
        }else if(Global.languageIndex == 3){
            imgPauseBtn = Utils.loadImage(R.raw.pausemenu_3);
        }else if(Global.languageIndex == 4){
            imgPauseBtn = Utils.loadImage(R.raw.pausemenu_4);
        }

        pauseBtnWidth = imgPauseBtn.getWidth();
        pauseBtnHeight = imgPauseBtn.getHeight();
        // Centred horizontally, with its bottom edge 20 pixels above the bottom of the screen.
        pauseBtnX = Global.screenWidth/2-imgPauseBtn.getWidth()/2;
        pauseBtnY = Global.screenHeight-pauseBtnHeight - 20;

        hintNumberOffsetY = -25;
        hintNumberOffsetX = 43;

        // The icons are always shown when the space below header height plus 621 can hold them;
        // for example an 854-pixel screen with an 80-pixel header leaves 153 pixels, enough for a
        // 60-pixel icon.
        int gameHeight = Global.imgHeader.getHeight() + 621;
        shouldAlwaysDrawHintIcon = (Global.screenHeight - gameHeight) >= hintIconHeight;
        if(Global.isTouchScreen)
            shouldAlwaysDrawHintIcon = true;
        // Screens 176 pixels tall or less keep the default white font instead of loading the menu
        // font.
        if (Global.screenHeight <= 176)
            fontFeedback = Global.FONT_DEFAULT_WHITE;
        else
            fontFeedback = SHFont.createFont(R.raw.fnt_menu_white,0xffffff);
        
        imgScoreBG = Utils.loadImage(R.raw.endofpuzzle);
        
        // Progress Bar Images
        imgTimeBG = Utils.loadImage(R.raw.time_bg);
        imgTimeSeg = Utils.loadImage(R.raw.time_segments);
        
        imgTimeSeg_1 = Utils.loadImage(R.raw.time_segments_1);

        // The segment strip holds square frames stacked vertically, one fewer than counted; a
        // 15-pixel-wide background with a 255-pixel strip gives 255 / 15 - 1 = 16.
        TIMER_SIZE = imgTimeBG.getWidth();
        NUMBER_OF_SEGMENTS = (imgTimeSeg.getHeight()/TIMER_SIZE)-1;

        // Width of seven and of three zero digits, reserving room for the score and level numbers.
        scoreBorderWidth= Global.FONT_DEFAULT_WHITE .getWidth("0000000");
        levelBorderWidth= Global.FONT_DEFAULT_WHITE .getWidth("000");
        
        hintShownTimes = 0;
    }
    
    /* Sets Game initial state */
    @Override
    public void init()
    {
        // Either continues a game in progress, restoring its timer and soft keys, or resets
        // everything for a new puzzle starting at the help screen. Both paths then reset the
        // board, touch boxes, pause and tip flags.
        Global.gameInProgress = Global.newMode;
        if(Global.isGameInProgress)
        {

            // Restarting with the remaining seconds makes them the new limit; a puzzle paused with
            // 40 of 90 seconds left restarts as a 40-second clock.
            if(isPaused && gameType != TYPE_FREEPLAY_MODE &&!puzzleFailed)
            {
                startTimer(this.timeLeft);
            }
            SoftKeys.setNewSoftkeyMode(storedSoftkey);            
        }
        else
        {
            // A fresh puzzle begins with state -1 and STATE_SHOW_HELP requested, so the help
            // screen is entered as a transition.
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

    /**  This method is particularly useful for interfaces that wish to disable/change/pause ongoing activities that the user
     *   has initiated, like games or animations.*/
    public void pause()
    {
        // Pushing the tip countdown to twice the off delay keeps a tip from appearing right after
        // play continues. Stopping the timer freezes timeLeft at its last computed value.
        resetHintTimer(TIPS_DELAY_OFF * 2);
        storedSoftkey = SoftKeys.currentSoftkeys;
        isPaused = true;
        stopTimer();
    }
    
    /** This method is used to enable previously ongoing activities that the user had
     *  initiated, like games or animations, and disabled earlier.
     */
    public void resume()
    {
        // The clock restarts only in play, outside free play and before failure. Unlike init(),
        // this does not restore the stored soft keys.
        if(gameType != TYPE_FREEPLAY_MODE && state == STATE_PLAY && puzzleFailed==false)
        {
            startTimer(this.timeLeft);
        }
        isPaused = false;
        isTipsOn = false;
        timeElapsed = System.currentTimeMillis();
   
    }

    /** This method processes the input from current Key/Key Pad.
     *  Here we simply set game's state according to case executed
     */
    @Override
    public void processKey(int theKey)
    {
        // Key 10 does what pause() does and also raises the pause-menu and save flags.
        if(theKey == 10)
        {
            resetHintTimer(TIPS_DELAY_OFF * 2);
            storedSoftkey = SoftKeys.currentSoftkeys;
            isPaused = true;
            shouldLaunchPauseMenu = true;
            Global.shouldSave = true;
            stopTimer();
        }
        else
        {
             // The carousel takes precedence, so while it is open the game state ignores input.
             if (paintCarousal)
             {
                 processKeyCarousel(theKey);
             }
             else
             {

                 switch(state)
                 {
                     case STATE_SHOW_HELP:
                        // In help, any key sets delay to -1 so the next update() finds it expired
                        // and turns the page at once, provided the delay is armed.
                        delay = -1;
                        break;
                     case STATE_SHOW_MODE:
                            // In the mode screen, any key requests board population.
                            newState = STATE_POPULATE_BOARD;
                        break;
                     case STATE_PLAY:

                        // With no event tip pending, each key restarts the tip countdown: 2
                        // seconds when no move is possible, so the stuck tip comes soon, otherwise
                        // 20 seconds. With one pending, -1 makes the shown tip close on the next
                        // update().
                        if( !board.hasHitNeighbour && !board.hasMovedOffScreen &&

                                !undoHintDisplayed)
                        {
                            if(!board.isAnyMovePossible())
                            {
                                resetHintTimer(Global.fps*2);
                            }
                            else
                            resetHintTimer(TIPS_DELAY_OFF * 2);//<- Hint delay for every Key

                        }
                        else
                        {
                            tipsDelay = -1;
                        }

                        // Hint key: a disabled hint button or hints that should not work show an
                        // explanation and skip the board. A failed puzzle passes the key straight
                        // to the board. Otherwise the key falls through to board.processKey()
                        // below.
                        if(theKey == 29) // Hints clicked
                        {
                            // The icons are forced visible for three seconds of frames even where
                            // they are not always drawn.
                            showHintIcon = true;
                            hintIconDelay = Global.fps * 3;
                            if(!board.hints.isHintButtonEnabled)
                            {
                                undoHintDisplayed = true;
                                initHintInfo(TXT[179]);
                                isTipsOn = true;
                                tipsDelay = TIPS_DELAY_ON;
                                break;
                            }
                            else if(puzzleFailed)
                            { board.processKey(theKey); break;}
                            else if(!board.hints.shouldHintsWork())
                            {
                                undoHintDisplayed = true;
                                initHintInfo(TXT[89]);
                                isTipsOn = true;
                                tipsDelay = TIPS_DELAY_ON;
                                break;
                            }

                        }
                        else if(theKey == 28)//Undo clicked
                        {
                            // Undo shows an extra tip when exactly one undo step exceeds the hints
                            // used and at least one hint was used; currentUndo 3 with 2 hints
                            // gives 1. The key still reaches the board.
                            if((board.currentUndo - board.hints.numHintsUsed) == 1 && board.hints.numHintsUsed > 0)
                            {
                                undoHintDisplayed = true;
                                initHintInfo(TXT[94]);
                                isTipsOn = true;
                                tipsDelay = TIPS_DELAY_ON;
                            }
                        }
                        else if(Global.isCheatModeOn)
                        {
                            // Cheat keys: 18 leaves one furball, 20 restarts a 5-second clock
                            // outside free play and 27 toggles fakePause; each key still goes to
                            // the board afterwards.
                            if(theKey == 18)
                                board.numberOfFurballsRemaining = 1;
                            else if(theKey == 20)
                            {
                                if(gameType != TYPE_FREEPLAY_MODE)
                                    startTimer(5);
                            }
                            else if(theKey == 27)
                            {
                                fakePause = !fakePause;
                                Utils.trace("fakePause = "+fakePause);
                            }

                        }
                        board.processKey(theKey);
                        break;

                 }
             }
        }
    }

    /** Start the Timer */
    protected void startTimer(long tl)
    {
        // Resets the wall-clock base and stores the limit in seconds; update() derives timeLeft
        // from both.
        oldTimeMillis = System.currentTimeMillis();
        timePassedInMillis = 0;
        timeLeft = tl;
        this.timeLimit = tl;
        isTimerOn = true;
        timeElapsed = System.currentTimeMillis();
    }

    /** Stop the timer */
    protected void stopTimer()
    {
        isTimerOn = false;
    }

    /** This method directs the action that takes place in current state
     * In general this is called every frame.
     */
    @Override
    public void update()
    {       
        // Runs once per frame. Hint icon countdown, timer, screen delay and tips are handled in
        // that order.
        if(fakePause == false)
        {

            // Counts frames down from Global.fps * 3, so the icons stay forced on for about three
            // seconds.
            if(showHintIcon)
            {
                --hintIconDelay;
                if(hintIconDelay <= 0)
                    showHintIcon = false;
            }

            if(isTimerOn && !isPaused)
            {

                // Uses wall-clock time, so a dropped frame does not slow the clock. Integer
                // division floors: 1500 ms into a 60-second limit gives 59. The value is not
                // clamped and goes below zero once the limit passes.
                long tn = System.currentTimeMillis();
                timePassedInMillis = (tn - oldTimeMillis);
                timeLeft = timeLimit - (timePassedInMillis/1000);

            }

            // Post-decrement means a delay of 0 fires on this frame. Help screens turn a page,
            // which re-arms the delay or ends help. Other states except play jump to finishState
            // and disarm. In play an expired delay has no effect here.
            if(isDelayOn && delay-- <=0)// Delay after every screens
            {
                if(state == STATE_SHOW_HELP)//help page Delay
                {
                //Next help page
                nextHelpPage();
                }
                else if(state != STATE_PLAY)
                {
                    newState = finishState;
                
                    isDelayOn = false;
                }
            }

                //handle tips
            if(state == STATE_PLAY && !showQuestionPopup)
            {            
                // Tips run only during play with no question popup. A hidden tip is opened, in
                // order of priority, for hitting a neighbour, moving off screen, being stuck once
                // the countdown expires, or an automatic hint.
                if(!isTipsOn)
                {
                    if(board.hasHitNeighbour)
                    {                        
                        initHintInfo(TXT[98]);
                        isTipsOn = true;
                        tipsDelay = TIPS_DELAY_ON;
                    }
                    else if( board.hasMovedOffScreen)
                    {
                        initHintInfo(TXT[99]);
                        isTipsOn = true;
                        tipsDelay = TIPS_DELAY_ON;
                    }
                    else if(tipsDelay-- <= 0 && !board.isAnyMovePossible())
                    {
                        // The countdown is decremented only when neither event flag is set, and a
                        // stuck tip needs both an expired countdown and no possible move.
                        initHintInfo(TXT[100]);
                        isTipsOn = true;
                        tipsDelay = TIPS_DELAY_ON;
                    }                    
                    else if(tipsDelay < 0 && hintShownTimes < 3 && ((Global.difficultySelected == 0 && Global.gameLevel < 5)
                             || (Global.difficultySelected == 1 && Global.gameLevel < 7)
                             || (Global.difficultySelected == 2 && Global.gameLevel < 9))
                             && (board.hints.currentMove == 0 || board.hints.currentMove == board.hints.numHintsUsed)
                             && board.hints.totalHints > 0)
                    {
                        // Automatic hints: at most three per object, only on early levels (level
                        // below 5, 7 or 9 for difficulty 0, 1 or 2), only before any move or right
                        // after hint moves, and only while hints remain. Difficulty 1, level 6, no
                        // moves and two hints left qualifies.
                        hintShownTimes++;
                        initHintInfo(null);
                        isTipsOn = true;
                        tipsDelay = TIPS_DELAY_ON;
                        
                    }
                }
                else
                {
                    // A shown tip lasts TIPS_DELAY_ON frames, then hides, and the next countdown
                    // is TIPS_DELAY_OFF.
                    if(tipsDelay-- <= 0)
                    {
                        // Clearing the triggering flags stops the same event from reopening the
                        // tip on the next frame; the bubble is then loaded with the default hint
                        // text.
                        if( board.hasHitNeighbour ||  board.hasMovedOffScreen || undoHintDisplayed)
                        {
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
    
    /**
     * Draws the background, the state's content, the footer, the icons, the tips and finally the
     * pause button, so later layers cover earlier ones.
     */
    @Override
    public void paint(Canvas g)
    {
        MenuManager.drawGameBackground(g);

        shudPaintRSK = false;
        
        switch(state)
        {
             case STATE_POPULATE_BOARD:
                    board.paint(g);
                break;
             case STATE_SHOW_HELP:                   
                    drawHelpBubble(g);
                    break;
             case STATE_PLAY:
             case STATE_WELL_DONE :
                 // The locked-level popup replaces the board and closes the carousel. Its OK
                 // button at 240, 440 lies inside the box 160 to 352 by 392 to 470 that
                 // pointerPressed() tests.
                 if(levelSelMsg)
                 {
                    paintCarousal = false;                   
                   drawPopup(g);                   
                   LntView .drawImage(g, Global.imgBtnNotch, 240,440, 3);
                   Global.FONT_DEFAULT_WHITE .drawString(g, okTxt[Global.languageIndex], 240, 435, 3);
                 }
                 else
                 {
                    board.paint(g);
                    Utils.resetClip(g) ;
                 }

                  break;
        }

  
        // The footer is filled from one pixel below the header and background down to the bottom
        // of the screen.
        int footerY = Global.imgHeader.getHeight() + Global.imgBG.getHeight() + 1;

        //Draw the game Footer
        LntView .setColor(0x1d2101);

        LntView.fillRect(g,0 ,footerY,Global.screenWidth,Global.screenHeight);
       
        Utils.resetClip(g) ;

   
        if(shouldAlwaysDrawHintIcon || showHintIcon)
        {

            // Undo is shown lit only in play with more than one undo step; otherwise the dimmed
            // image is drawn.
            if(board.currentUndo > 1 && (state == STATE_PLAY))
                LntView .drawImage(g, imgUndo, undoIconX, undoIconY,20);
            else
                LntView .drawImage(g, imgUndoDim, undoIconX, undoIconY,20);


            LntView .drawImage(g, imgHints, hintIconX, hintIconY,20);
                 // The remaining hint count is shown only outside free play and before failure.
                 if(!puzzleFailed && gameType!=TYPE_FREEPLAY_MODE)//<-Hide hints count in failed puzzle
                     Global.FONT_DEFAULT_BLACK.drawString(g,board.getTotalHints(),450, 800,33);
        }

        // Tips are drawn only when enabled in Global and never over the locked-level popup.
        if(Global.showTips && isTipsOn && ! levelSelMsg)//Tips
        {
            drawTipsBubble(g);
        }

          // Drawn last, so the pause button is visible in every state.
          LntView .drawImage(g, imgPauseBtn, pauseBtnX, pauseBtnY,20);
    }
    
    /** draws the glowing bubble  */
    private void drawTipsBubble(Canvas g)
    {

        // The box is drawn with the scroller's own page rectangle, so it always matches the text
        // set by initHintInfo().
        int x = this.tipsBubble.pageX;
        int y = this.tipsBubble.pageY;
        int w = this.tipsBubble.pageWidth;
        int h = this.tipsBubble.pageHeight;

        Utils.drawFancyBox(g,x, y, w, h);
        tipsBubble.paint(g);
    }
    
    /** draws the popup with its heading and text */
    protected void drawPopup(Canvas g)
    {      
        // Uses popupY, popupHeight and popupHeadingY from initPopup(), and helpBubble must already
        // exist.
        MenuManager.inst.drawPopup(g, popupY, popupHeight);
        Global.fntMenu .drawString(g,Global.canvasCenterH,popupHeadingY,popupHeading,17);
        helpBubble.paint(g);
    }

    /** initialises graphics, the progress timer and audio resources.
     * Defined by particular Class as they differ Game to Game
     */
    protected void loadResources(){}

    //******************************************************************************
    /*** releases all graphic, timer and audio resources.
     *  Defined by particular Class as they differ Game to Game
     */
    protected void unloadResources(){}
    
    //**********************************************************************************
    /** This method is used to initiate In States which uses Delay Counter
     */
    protected void switchDelayOn(int t)
    {
        // Arms a countdown of t frames that update() decrements; what happens at zero depends on
        // the state.
        delay = t;
        isDelayOn = true;
    }
    
    //**********************************************************************************
    //*  resets the Tips timer.
    //*/
    protected void resetHintTimer(int t)
    {
        // Also hides any shown tip, so the new countdown starts from a clean state.
        tipsDelay = t;
        isTipsOn = false;
    }

    /** disables Tips. */
    protected void stopHints()
    {
        isTipsOn = false;
    }
    
    //**********************************************************************************
    /** populates all the help pages content. Must be called by child class
     */
    protected void initHelp(String[] h)
    {
        // h must contain at least one page. The bubble is 90 percent of the canvas width, centred,
        // and 4 font lines tall (5 on screens 132 pixels wide or less); a 480-pixel canvas gives
        // width 432 at x 24.
        helpText = h;
        helpStep = 0;
        SHFont font = Global.FONT_DEFAULT_BLACK;
        int bufferX = 10, bufferY = 5;
        int scrollerWidth = Global.canvasWidth - ((Global.canvasWidth * 10) / 100);
        int numLines = 4;
        if(Global.screenWidth <= 132)
        {
            numLines = 5;
        }
        int scrollerHeight = font.height * numLines;
        //Adjust height accordingly
        int scrollerX = (Global.canvasWidth - scrollerWidth) / 2;
        int scrollerY = Global.canvasCenterV - scrollerHeight / 2;
        // An existing scroller is reconfigured instead of replaced.
        if(helpBubble == null)helpBubble = new PageScroller(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
        else helpBubble.setup(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
        helpBubble.setup(helpText[helpStep]);
    }
    /**
     * Builds the tip bubble for the given text, or for null picks the default text: plain in free
     * play, with the failed-puzzle text after failure, otherwise with the hint count put in place
     * of the token. The height is the wrapped line count plus one line, centred on canvasCenterV;
     * three wrapped lines with a 20-pixel font give 80 pixels starting 40 above centre.
     */
    protected void initHintInfo(String hint)
    {
        if(hint==null)
        {
         if(gameType == TYPE_FREEPLAY_MODE)
         {
            hint = defaultHint;
         }
         else if(puzzleFailed)
         {
             hint = defaultHint +" " + TXT[97];

         }
         else
             hint = defaultHint +" " +Utils.replaceToken(TXT[96],"%1",board.hints.totalHints+"");
        }

        SHFont font = Global.FONT_DEFAULT_BLACK;
        int bufferX = 10, bufferY = 5;
        int scrollerWidth = Global.canvasWidth - ((Global.canvasWidth *10)/100);
        String[] t = font.wrapStringToArray(hint,scrollerWidth-bufferX*2);
        int numLines = t.length + 1;
        int scrollerHeight = font.height * numLines;
        //Adjust height accordingly
        int scrollerX = (Global.canvasWidth - scrollerWidth) / 2;
        int scrollerY = Global.canvasCenterV - scrollerHeight/2;

        if(tipsBubble == null)tipsBubble = new PageScroller(scrollerX,scrollerY,scrollerWidth,scrollerHeight,bufferX,bufferY,font);
        else tipsBubble.setup(scrollerX,scrollerY,scrollerWidth,scrollerHeight,bufferX,bufferY,font);
        tipsBubble.setup(hint);
    }

    //**********************************************************************************
    /** populates all the extra data for a popup
     */
    protected void initPopup(String heading,String text)
    {
        popupHeading = heading;
        SHFont font = Global.FONT_DEFAULT_BLACK;
        // Margins are one "W" wide and a quarter line high, so they scale with the font.
        int bufferX = font.getWidth("W")  , bufferY = font.height / 4;
        int scrollerWidth = Global.imgPopup.getWidth();
        String[] t = font.wrapStringToArray(text,scrollerWidth-bufferX*2);
        int numLines = t.length + 1;
        int yHeadingOffset = font.height / 2;
        popupY = 0;
        // Layout is first computed from y 0; every y is then shifted by the same offset to centre
        // the popup on the canvas.
        popupHeadingY = popupY + yHeadingOffset;
        int headingFontHeight = Global.fntMenu .height;
        int scrollerHeight = (font.height * numLines);
        int scrollerX = (Global.canvasWidth - scrollerWidth)/2;
        int scrollerY = popupHeadingY + headingFontHeight + yHeadingOffset;
        // Height is text plus one spare line, heading, heading gap, one more line and two
        // Menu.POPUPHEADER_H bands.
        popupHeight = scrollerHeight + headingFontHeight + yHeadingOffset + font.height + (Menu.POPUPHEADER_H*2);
        int yScreenOffset = (Global.canvasHeight - popupHeight) /2;
        popupY += yScreenOffset;
        popupHeadingY += yScreenOffset;
        // The text is raised 40 pixels for the locked-level message or a failed upload and 20 for
        // a successful upload; other popups get only the centring offset.
        if(levelSelMsg)
            scrollerY = scrollerY + yScreenOffset - 40;
        else if(GameArcade.isNetworkFailed)
            scrollerY = scrollerY + yScreenOffset - 40;
        else if(GameArcade.isNetworkSuccess)
            scrollerY = scrollerY + yScreenOffset - 20;
        else
            scrollerY += yScreenOffset;
            
        if(helpBubble == null)helpBubble = new PageScroller(scrollerX,scrollerY,scrollerWidth,scrollerHeight,bufferX,bufferY,font);
        else helpBubble.setup(scrollerX,scrollerY,scrollerWidth,scrollerHeight,bufferX,bufferY,font);
        helpBubble.setup(text);
    }

    //**********************************************************************************
    /** goes to next help screen whenever delay reaches -1
     * new State is the mode screen when pages end
     * called from update()
     */
    protected void nextHelpPage()
    {
        // Each page stays three seconds of frames; after the last page the mode screen is
        // requested and the delay disarmed.
        helpStep++;
        if(helpStep < helpText.length)
        {
            helpBubble.setup(helpText[helpStep]);
            switchDelayOn(Global.fps*3);
        }
        else
        {
            newState = STATE_SHOW_MODE;
            isDelayOn = false;
        }
    }

    //**********************************************************************************
    /** updates the center help screen every frame
     *  called by Child
     */
    protected void updateHelp()
    {
        helpBubble.update();
    }

    /** draws the help page inside a fancy box */
    private void drawHelpBubble(Canvas g)
    {
        int x = this.helpBubble.pageX;
        int y = this.helpBubble.pageY;
        int w = this.helpBubble.pageWidth;
        int h = this.helpBubble.pageHeight;

        Utils.drawFancyBox(g,x, y, w, h);
        helpBubble.paint(g);
    }

    protected void autoSave()
    {
        
    }

    //** Saves the required information about the Current Game State.
    protected void saveGame(DataOutputStream dos)
    {
        
        try
        {
            // Writes state byte, timeLeft and board data in that order; loadGame() must read the
            // same sequence.
            dos.writeByte(state);
            dos.writeLong(timeLeft);
            board.saveGame(dos);
        }
        catch(Exception e)
        {
            Utils.trace("****************************Error saving Game.java");
        }
    }

    //**********************************************************************************
    /** loads the game attributes
     */
    protected void loadGame(DataInputStream dis)
    {
        try
        {
            state = -1;
            // The saved state goes into newState while state becomes -1, so the saved screen is
            // entered as a transition. A failed read is only traced, leaving fields partly loaded.
            newState = dis.readByte();
            timeLeft = dis.readLong();
        board.loadGame(dis);
        }
        catch(Exception e)
        {
            Utils.trace("****************************Error loading Game.java");
        }
    }
    //**********************************************************************************

    @Override
    public void pointerPressed(int x, int y)
    {
        // A tap on the OK area closes the locked-level popup and reopens the carousel; the tap
        // then still goes through the checks below.
        if(levelSelMsg)
        {
           if( (x >= 160 && x <= 352) && (y >= 392 && y <= 470 ))
           {
               levelSelMsg=false;
                paintCarousal = true ;
                initCarousel();
          }
        }
         // The pause area runs from 20 pixels above the button to the bottom of the screen across
         // the button's width; two taps send command -2 as the current key.
         if( (x >= pauseBtnX && x <= (pauseBtnX+pauseBtnWidth)) &&
             (y >= (pauseBtnY -20) && y <= Global.screenHeight ))
                {
             // the pause button needs a double tap
             if(!isDoubleTap)
                isDoubleTap = true;
             else
             {
              canvas.currentKey = SoftKeys.commandAction(-2);
              isDoubleTap = false;
             }
         }
        else
        {
            isDoubleTap= false;
            // Any tap outside the pause area resets the double tap. While a furball moves, taps go
            // straight to the board, skipping icons and the tip timer.
            if(board.isFurballMoving)
            {
                board.pointerPressed(x, y);                
            }
            else
            {                
                // Undo and hint taps reuse processKey() with keys 28 and 29, so keys and taps
                // share the same tip rules.
                int touchOption = Utils.getPointerItem(pointerData, x, y);
                if(touchOption >= 0)
                {
                    if(touchOption == 0)//Undo
                    {
                        processKey(28);
                        return;
                    }
                    else if(touchOption == 1)//Hint
                    {
                        processKey(29);
                        return;
                    }
                }
                // Same tip timer rule as for keys: restart the countdown, or let the event tip
                // close on the next update().
                if( !board.hasHitNeighbour &&  !board.hasMovedOffScreen && !undoHintDisplayed)
                    resetHintTimer(TIPS_DELAY_OFF * 2);//<- Hint delay for every point
                else
                    tipsDelay = -1;
                board.pointerPressed(x, y);
            }
        }
    }

    @Override
    public void pointerDragged(int x, int y)
    {
        board.pointerDragged(x,y);
    }
    
    /** This method directs the action that takes place during the released pointer events.
     */
    @Override
    public void pointerReleased(int x, int y)
    {
        board.pointerReleased(x,y);
    }

        //**********************************************************************************

       private void addPointerData()
    {

        // Array.newInstance with dimensions {2,4} builds an int[2][4]. Each box is 30 pixels
        // taller than its icon and extends downward from the icon's top.
        int[] dims = {2,4};
        pointerData = (int[][]) Array.newInstance(Integer.TYPE, dims);
        //Undo Icon
        int i = 0;
        pointerData[i][0] = undoIconX;
        pointerData[i][1] = undoIconY;
        pointerData[i][2] = undoIconWidth;
        pointerData[i][3] = undoIconHeight + 30;
        //Hints Icon
        i++;
        pointerData[i][0] = hintIconX;
        pointerData[i][1] = hintIconY;
        pointerData[i][2] = hintIconWidth;
        pointerData[i][3] = hintIconHeight + 30;
    }

      //  **************************************Carousal************************************************************************//
        public void initCarousel()
        {
            // The grid is reloaded each time from the challenge table for the chosen difficulty or
            // the free-play table.
            minPos = 0;
            grid = null;
            if(grid == null)
            {
                if(!Menu.isFreePlayMode)
                    grid = MenuManager.challengeCarousels[Global.difficultySelected];
                else
                   grid = MenuManager.freePlayCarousel;
           }


            // option ends at the highest unlocked index among the first 25; unlocked 0 to 6 gives
            // 6. With no unlocked level it keeps its previous value.
            for(int i=0; i<25; i++)
            {
                if(grid != null)
                    if(grid[i] > 0)
                        option = i;
            }
            
             // In challenge mode with menuModeState 2, difficulty 1 starts at index 2 and
             // difficulty 2 at index 5; minPos forbids lower levels.
             if (!Menu.isFreePlayMode  && MenuManager.inst.menuModeState == 2)
            {
                if(Global.difficultySelected== 1)
                {
                    if(option < 2)
                        option = 2;
                    minPos =2;
                }
                else if(Global.difficultySelected==2)
                  {
                    if(option < 5)
                        option = 5;
                    minPos =5;
                }
                else
                {
                    if(option <= 0)
                        minPos =0;
                }
            }

           try
            {
            // Computes popup, heading, slider and arrow positions from image and font sizes;
            // paintCarousel() later overrides sliderY and sliderArrowY.
            int levelHeadingHeight = Global.fntMenu.height;
            sliderHeight = imgFreePlaySlider.getHeight();
            int rolloverHeight = Global.FONT_DEFAULT_BLACK.height * 4;
            int vspace = Global.FONT_DEFAULT_BLACK.height;
            int usableHeight = Global.canvasHeight - Global.headerHeight;
            popupHeight = defaultBGHeight;
            popupY = defaultBGStartY;
            if(Global.screenHeight > 240)
            modeHeadingY = popupY + vspace * 2;
            else
            modeHeadingY = popupY + vspace;
            sliderY = modeHeadingY + levelHeadingHeight;
            sliderRolloverY = sliderY + sliderHeight+vspace;
            popupX = (Global.canvasWidth - Global.imgPopup.getWidth()) / 2;
            popupWidth = Global.imgPopup.getWidth();
            sliderWidth = imgFreePlaySlider.getWidth();
            sliderX = (Global.canvasWidth - sliderWidth )/ 2 ;

            sliderArrowWidth = imgFreePlayArrows.getWidth()/ 2;
            sliderArrowHeight = imgFreePlayArrows.getHeight();

            //Carousal arrows
            sliderArrowX = sliderX - sliderArrowWidth - (sliderArrowWidth /2);
            sliderArrowY = sliderY +(imgFreePlaySlider.getHeight() - sliderArrowHeight)/2;
                


            // Content is inset by one thirtieth of the slider on each side; a 360-pixel slider
            // gives inset 12 and content 336.
            int sliderContentOffsetX = sliderWidth /30;
            int sliderContentWidth = sliderWidth - (sliderContentOffsetX * 2);
            int lockWidth = imgFreePlayLock.getWidth();

            // Half the content beside one centred lock, and how many locks fit there; content 336
            // with a 40-pixel lock gives half 148, 3 locks and a spacing of 49.
            int sliderContentWidthHalf = (sliderContentWidth - lockWidth)/ 2;
            int numLocksThatFit = sliderContentWidthHalf / lockWidth;


            // When fewer than one lock fits, the division by zero throws and the catch below
            // leaves lockDistance and sliderContentStartX at their old values.
            lockDistance = sliderContentWidthHalf / numLocksThatFit;
            if(lockDistance < lockWidth/2)
            {
                numLocksThatFit--;
                lockDistance = sliderContentWidthHalf / numLocksThatFit;
            }

            // The selected level is drawn at the canvas centre and the others are spaced
            // lockDistance apart from it.
            sliderContentStartX = Global.canvasCenterH;

            }//try
            catch(Exception e)
            {
             System.out.println("exception b4 setcarousel : " +e);
            }
        // Key 0 moves nothing but clamps option to minPos, refreshes the text and sets soft keys
        // by whether the level is locked.
        setCarouselText();
        chkInitialArrowPos();
        processKeyCarousel(0);

        addMenuSliderPointerData();

        }
        //****************************************************************************************************************

        /** setcarousel_text */
        public void setCarouselText()
        {

            // Free play uses two fixed texts; challenge builds the time limit, the best time and a
            // status line for the selected level.
            if (Menu.isFreePlayMode)
            {                
                subHeading = TXT[32];
               
                stringCarousel = TXT[73];
                         
            }            
            else         
            {
                String[] diffList = {TXT[11],TXT[12],TXT[13]};
                subHeading = diffList[Global.difficultySelected];

                // Time limit is the table entry plus 60; an entry of 120 shows "180s". The best
                // time is read by level index only, and values of 1000 or more show "---".
                int timeLimit = GameChallenge.TIME_LIMIT[Global.difficultySelected][option]+ 60;
                int bestTime = Global.bestChallengeTimes[option];
                String strBestTime = "---";
                if(bestTime < 1000)
                {
                    strBestTime =bestTime + "s";
                }
                stringCarousel = Utils.replaceToken(TXT[119],"%1",(timeLimit + "s")) + "\n" ;
                stringCarousel += Utils.replaceToken(TXT[120],"%1",(strBestTime)) + "\n\n";


                // Locked levels get the locked text. Levels with a best time get TXT[78] only if
                // it fits on one line; levels without one get TXT[79].
                if(grid != null)
                    {
                    if (grid[option] == 0)
                    {
                        stringCarousel +=  TXT[45];
                    }
                    else if(bestTime<1000)
                    {

                        String[] t = Global.FONT_DEFAULT_BLACK.wrapStringToArray(TXT[78],popupWidth-20);
                        if(t.length == 1)
                            stringCarousel += TXT[78];

                    }
                    else
                        stringCarousel += TXT[79];
                    }   

            }

            // Wrapped to popupWidth minus 20, which initCarousel() sets, so text built before that
            // wraps to a negative width.
            rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringCarousel,popupWidth-20);
           
    	}

        //******************************************************************************************************************//

    //Carousal Handling

    public void paintCarousel(Canvas g)
    {
        chkInitialArrowPos();
        int i;
        resetClip(g) ;

         // Fixed positions replace the ones computed in initCarousel().
         sliderY =340;
         sliderArrowY = 260;
        // Fallback when no grid is loaded yet; unlike initCarousel(), the minPos clamp here does
        // not check menuModeState.
        if(grid == null)
        {
             if(!Menu.isFreePlayMode && MenuManager.inst.menuModeState == 2)
                    grid = MenuManager.challengeCarousels[Global.difficultySelected];
             else
                    grid = MenuManager.freePlayCarousel;
            for(i=0; i<25; i++)
            {
                if(grid != null)
                    if(grid[i] > 0)
                        option = i;
            }
           
            if (!Menu.isFreePlayMode )
            {
                if(Global.difficultySelected== 1)
                {
                    if(option < 2)
                        option = 2;
                    minPos =2;
                }
                else if(Global.difficultySelected==2)
                  {
                    if(option < 5)
                        option = 5;
                    minPos =5;
                }
                else
                {
                    if(option <= 0)
                        minPos =0;
                }
            }

        }
        //select level
        try
        {            
            // Popup at y 250 with OK at x 130 and TXT[23] at x 360, both at y 520, then the
            // difficulty heading and the slider image.
            drawPopup(g, 250, popupHeight);                   
            LntView .drawImage(g, Global.imgBtnNotch, 360,520, 3);
            LntView .drawImage(g, Global.imgBtnNotch, 130,520, 3);
            Global.FONT_DEFAULT_WHITE .drawString(g, okTxt[Global.languageIndex], 130, 520, 3);
            Global.FONT_DEFAULT_WHITE .drawString(g, TXT[23], 360, 520, 3);
            Global.fntMenu .drawString(g, subHeading, Global.canvasCenterH, modeHeadingY+45, 3);
            LntView .drawImage(g, imgFreePlaySlider, sliderX, sliderY, 20);
        }
            catch(Exception e)
         {
             System.out.println("exc after drawing image" +e);
         }
   
        int x = sliderContentStartX;
        int lockNumberOffsetY = 6;
            for(i=0; i<25; i++)
        {
            // Level i is drawn at the centre plus (i - option) times lockDistance; with option 4
            // and spacing 49, index 5 sits 49 pixels right of centre.
            int newX = x - (option *  lockDistance);

            // Only levels inside the slider's horizontal span and at or above minPos are drawn.
            if (newX >= sliderX && newX <= sliderX+sliderWidth)
            {
                if(i >= minPos)
                 {
                    if(grid != null)
                    {
                        if(grid[i] > 0)
                        {
                            if(option == i)
                            {
                                // Unlocked levels show their number counted from 1, with the
                                // selected one in the image font.
                                Menu.imageFontWhite .drawString(g,new StringBuilder().append(i + 1).toString(),newX,sliderY + sliderHeight / 2,3);
                            }
                            else
                            {
                                Global.FONT_DEFAULT_WHITE .drawString(g,new StringBuilder().append(i + 1).toString(),newX,sliderY + sliderHeight / 2 ,3);
                            }
                        }
                        else
                        {
                            // Locked levels show the lock with a black number 9 pixels below its
                            // centre.
                            LntView .drawImage(g, imgFreePlayLock, newX,sliderY + sliderHeight / 2,3);
                            Global.FONT_DEFAULT_BLACK.drawString(g,new StringBuilder().append(i + 1).toString(),newX,sliderY + sliderHeight / 2 + lockNumberOffsetY + 3,3);
                        }
                    }
                }
            }
            x += lockDistance;
        }
        int length = rolloverString.length;
        int modeRolloverY = this.modeRolloverY;
        int height = Global .FONT_DEFAULT_BLACK.height;

        resetClip(g) ;

    }

 public void resetClip(Canvas g) 
 {
     LntView .setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
 }

 /**
  * Draws the popup image in vertical slices through clipping: a 40-pixel top band, eight 30-pixel
  * middle slices and a 40-pixel bottom band, 320 pixels in all, then the shadow. At y 250 the
  * bottom band spans 530 to 570 and the shadow starts at 570.
  */
 public void drawPopup(Canvas g, int y,int  popUpHeight)
 {
    int h = 0;
    int totalMidToDraw = 8;
    if(paintCarousal)
      {   
            totalMidToDraw = 8;
      }
      //drawing the "middle" part of the popup
      int i;
      midToDraw = totalMidToDraw;
      int startPopupX =35;
      int startPopupY  = y;
      LntView .setClip(g, startPopupX, startPopupY, POPUPHEADER_W , POPUPHEADER_H);
      LntView .drawImage(g, Global.imgPopup, startPopupX, startPopupY, 20);

      startPopupY += (POPUPHEADER_H);
      h += (POPUPHEADER_H);
      for(i=0; i<totalMidToDraw; i++)
      {
          LntView .setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPMID_H );
          // Shifting the image up by the header height repeats the slice just below the header in
          // each middle band.
          LntView .drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H, 20);
          startPopupY += POPUPMID_H;
          h += POPUPMID_H;
      }
      //drawing the "bottom" part of the popup
      LntView .setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
      // Shifting up by header plus one slice shows the image region after the first middle slice
      // as the bottom band.
      LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H - POPUPMID_H , 20);
      resetClip(g);
      h += POPUPHEADER_H;
      LntView .drawImage(g, Global.imgPopupShadow, startPopupX, startPopupY+(POPUPHEADER_H), 20);    
 }





        public void addMenuSliderPointerData()
        {
            drawTouchHighlights = true;
            
            // Three boxes: left half of the slider from x 60, right half from x 250, both at y
            // 340, and a box the width of "9999" centred on the selected level.
            int[] dims = {3, 4};
            menuPointerData = (int[][])Array.newInstance(Integer.TYPE, dims);
            //left and mid Arrow
            menuPointerData[0][0] = 60;
            menuPointerData[0][1] = 340;
            menuPointerData[0][2] = sliderWidth/2;
            menuPointerData[0][3] = sliderHeight;

            //mid and Right Arrow
            menuPointerData[1][0] = 250;
            menuPointerData[1][1] = 340;
            menuPointerData[1][2] = sliderWidth/2;
            menuPointerData[1][3] = sliderHeight;

            //carousal board
            int w = Global .FONT_DEFAULT_BLACK.getWidth("9999");
            menuPointerData[2][0] = Global.canvasCenterH - w / 2;
            // Uses sliderY as it stands when this runs; initCarousel() calls it before
            // paintCarousel() fixes sliderY at 340.
            menuPointerData[2][1] = sliderY;
            menuPointerData[2][2] = w;
         

            menuPointerData[2][3] = sliderHeight  ;

        }

    public void processKeyCarousel(int theKey)
    {
        // Key 1 moves left and key 2 moves right, clamped to 0 and 24. Keys 5 and 6 choose the
        // level: an unlocked one starts it through stateList[0], a locked one opens the
        // locked-level popup.
        int maxOptions = 25;
        if(theKey == 1)
        {
            option--;
            drawRightArrow = true;
            if(option <= 0)
            {
                option = 0;
                drawLeftArrow = false;
            }
        }
        else if(theKey == 2)
        {
            option++;
            drawLeftArrow = true;
            if(option >= maxOptions-1)
            {
                option = maxOptions-1;
                drawRightArrow = false;
            }
        }
        // The clamp also applies for keys that do not move, which is how initCarousel() enforces
        // minPos.
        if(option < minPos )
        {
                option = minPos ;
       }
        setCarouselText();
        // grid must hold an entry at option; soft keys offer select only for unlocked levels.
        if(grid != null)
        {
            if(grid[option] > 0)
                SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
            else
                SoftKeys.setNewSoftkeyMode(Global.skBlankBack);

            if((theKey == 5 || theKey == 6) && grid[option] > 0)
            {


                // The level index becomes Global.gameLevel and the carousel closes.
                Global.gameLevel = option;
                SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
                newState = (byte)stateList[0];
                MenuManager.inst.challengeLevelscreen=true;
                paintCarousal=false;
            }
            else if((theKey == 5 || theKey == 6) && grid[option] == 0)
            {
                // initPopup() checks this flag to position the text, so it is set first.
                levelSelMsg=true;
                initPopup("", levelMsgStr[Global.languageIndex]);                     
            }
        }
    }

    public int getMenuPointerItem(int x, int y)
    {
        // Returns the first box containing the point, edges included, or -1; the slider halves are
        // tested before the centre box, so they win where boxes overlap.
        if(menuPointerData != null)
        {
            int n = (menuPointerData != null) ? menuPointerData.length : 0;
            for(int i=0; i<n; i++)
            {
                int x1 = menuPointerData[i][0];//<- x start
                int y1 = menuPointerData[i][1];//<- y start
                int x2 = x1 + menuPointerData[i][2];//<- x end
                int y2 = y1 + menuPointerData[i][3];//<- y end
                if(x >= x1 && x <= x2 && y >= y1 && y <= y2)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    private void chkInitialArrowPos()
    {
          // The left arrow is hidden at the lowest selectable level (index 2 or 5 in challenge
          // difficulty 1 or 2, otherwise 0), and the right arrow at index 24, the last of 25.
          if (!Menu.isFreePlayMode && Global.difficultySelected==1 && option<=2)
            {
                drawLeftArrow=false;
            }
            else if (!Menu.isFreePlayMode && Global.difficultySelected==2 && option<=5)
            {
                drawLeftArrow = false;
            }
            else
            {
                if(option <=0)
                    drawLeftArrow=false;
                else
                    drawLeftArrow=true;
            }

            if(option >= 24)
                drawRightArrow = false;
            else
                drawRightArrow = true;
    }

}
