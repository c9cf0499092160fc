/*
 * Holds the game's shared state as static fields that any class can read and change without an
 * instance. The state covers screen and canvas sizes, the current and next mode, audio requests,
 * save slots, high score tables, fonts, softkey sets, language text and quest artwork. Fields
 * without an initializer start at zero, false or null until other code assigns them. The constant
 * tables pair up by index: audio ids with sound names, language arrays with each other, and quest
 * images with quest values.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;

/**
 * Implementing Constants lets this class use that interface's constants without qualifying them.
 */
public class Global implements Constants{

	public static int canvasWidth;
	public static int canvasHeight;
	public static int screenHeight;
	public static int screenWidth;
	public static int canvasCenterH;
	public static int canvasCenterV;
	public static int fps;
	/**
	 * Starts at zero and stays zero until other code updates it.
	 */
	public static int gameFrame=0;
	public static byte gamePieceColour;
	public static byte gameNumberOfPlayersIndex;
	public static byte gameDifficulty;
	public static int difficultySelected; // holds the user's difficulty selection
	public static boolean gameTutorial;
	public static boolean gameLoad;
	public static boolean isTouchScreen;
	public static boolean switchOffSleep=false;
	public static String version;
	
	public static boolean shouldLaunchBrowser;
	public static boolean shouldPaint=true;
	public static String gmgLaunchLabel;
	public static String gmgURL;
	public static String gmgImgFile;
	public static boolean isBrowserWorking;
	public static boolean isBackPressed=false;
	public static String gmgMsg;
	public static String gmgMenu;
	public static String gmgPrompt;
	public static String[] gmgSlideshowFiles;
	public static int gmgMode;
	
	/**
	 * The two negative ids fall outside soundList. They can mark "no sound" and "stop" without
	 * clashing with a real sound index.
	 */
	public static final byte AUDIO_NONE = -1;
	public static final byte AUDIO_STOP = -2;
	/**
	 * Ids 0 to 6 line up with soundList by position. For example, AUDIO_HIT is 3 and soundList[3]
	 * is "hit".
	 */
	public static final byte AUDIO_MUSIC = 0;
	public static final byte AUDIO_GAMEOVER = 1;		
	public static final byte AUDIO_COMPLETE = 2;
	public static final byte AUDIO_HIT = 3;
	public static final byte AUDIO_HINT = 4;
	public static final byte AUDIO_UNDO = 5;
	public static final byte AUDIO_FLING = 6;
	
	/**
	 * Slots run from 0 to 6. SAVE_SLOT_MAX is 7, the number of slots, so it works as an exclusive
	 * upper bound.
	 */
	public static final byte SAVE_SLOT_ARCADE=0;	
	public static final byte SAVE_SLOT_FREEPLAY=1;
	public static final byte SAVE_SLOT_CHALLENGE=2;
	public static final byte SAVE_SLOT_MENU=3;
	public static final byte SAVE_SLOT_CHALLENGE_EASY=4;
	public static final byte SAVE_SLOT_CHALLENGE_MEDIUM=5;
	public static final byte SAVE_SLOT_CHALLENGE_HARD=6;
	public static final byte SAVE_SLOT_MAX=7;
	/**
	 * Left null here; it must be assigned before any slot is read or written.
	 */
	public static byte[][] savedata;
	/**
	 * Should hold one of the SAVE_SLOT_ constants.
	 */
	public static byte activeSaveSlot;//the data slot we are going to save/load into
	
	/**
	 * Declared as int but meant to hold AUDIO_ byte ids, which widen to int without a cast.
	 */
	public static int soundToPlay; 
	public static boolean shouldMusicPlay;
	
	public static int gameLevel;
	public static int gameInProgress;		
	
	public static boolean isInQuestMode;	
	public static boolean newQuestComplete;//returning from completion of a quest
	public static int newQuestGame;
	public static String newQuestName;
	
	public static int backMenuBtnX;
	public static int backMenuBtnY;
	
	public static int backMenuBtnWidth;
	public static int backMenuBtnHeight;
	public static int headerHeight;
	public static int softkeyHeight;

	/**
	 * newMode sits next to mode so a switch can be requested first and applied later, by comparing
	 * the two values.
	 */
	public static int mode;
	public static int newMode;
	public static boolean shouldSave; // do we need to save data to the record store?
	public static boolean isGameInProgress;
	
	public static boolean showTheTimeHack;
	public static String theTime;
	public static boolean showVersion;
	public static boolean showTips;

	public static boolean shouldUseNumberedKeys;
	
	public static int score = 0;
	public static String name = "";

    /**
     * HISCORE_NAMES and HISCORE_VALUES stay null until assigned. The default tables below are
     * separate arrays for filling or resetting them.
     */
    public static String[] HISCORE_NAMES;
    public static int[] HISCORE_VALUES;
    /**
     * Ten scores in descending order, from 20000 down to 100.
     */
    public static final int[] HISCORE_DEFAULT_VALUES = new int[] {20000, 10000, 5000, 4000, 3000, 2000, 1000, 500, 200, 100};
	/**
	 * Derived from the default table's length, so it equals 10. Adding or removing a default entry
	 * changes the table size everywhere this constant is used.
	 */
	public static final int MAX_HISCORES = HISCORE_DEFAULT_VALUES.length;
	public static boolean hiscoreReset = false;
	public static boolean showHighscoreScreen;
	public static Bitmap scoreBox;
	public static Bitmap levelBox;
	public static Bitmap imgNameEntryHF;

    public static String[][] HISCORE_ALL_NAMES;
    public static int[][] HISCORE_ALL_SCORES;
    public static SoftkeyObject skAnnotateSettings;
    public static SoftkeyObject skChangeBack;
    public static SoftkeyObject skBlankSettings;

	public static boolean useSavedData;
	/**
	 * Ten names, one for each entry in HISCORE_DEFAULT_VALUES. The two arrays must keep the same
	 * length so each name has a score.
	 */
	public static String[] HISCORE_DEFAULT_NAMES = {
		"CHI", "PAU", "MIC", "DRD", "AJY", "DRB", "NEL", "VIJ", "ASH", "KAI",
	};
	/**
	 * Three rows, each with ten scores falling from 1000 to 100 in steps of 100. These are
	 * defaults for the per-table arrays HISCORE_ALL_NAMES and HISCORE_ALL_SCORES.
	 */
	public static int[][] HISCORE_ALL_DEFAULT_SCORES = {
		{1000, 900, 800, 700, 600, 500, 400, 300, 200, 100,},
		{1000, 900, 800, 700, 600, 500, 400, 300, 200, 100,},
		{1000, 900, 800, 700, 600, 500, 400, 300, 200, 100,},				
	};
	
	public static SHFont FONT_GAME_FEEDBACK_NORMAL;
	public static SHFont FONT_GAME_MEDIUM_NORMAL;
	public static SHFont FONT_GAME_PRESENTER_NORMAL;
	public static SHFont FONT_DEFAULT_BLACK;
	public static SHFont FONT_DEFAULT_WHITE;
	public static ImageFont fntMenu;	
	
	public static SHFont FONT_DEFAULT_MEDIUM_SELECT;
	public static SHFont FONT_SOFTKEY;
	public static SHFont FONT_SMALL_BLACK;
	
	public static String strBlank;
	
	/**
	 * This is the only field that is not static, so unlike the others it belongs to each Global
	 * instance.
	 */
	boolean useFancyFont;

	public static int musicVolumeSelected;
	public static int soundVolumeSelected;
	public static int musicSelected;	
	public static int soundSelected;	
	public static int helpSelected;
	public static int[] volumeValues;

	public static int languageIndex;
	public static int languageIndexOld;
	public static int[] languageIndexArray;
	public static String language;	
	
	/**
	 * The seven lang arrays are parallel and are read with the same index. For example, index 2
	 * gives "de", "Deutsch", "Wählen" and "Bitte warten...". The last entry, "au", reuses the
	 * English text.
	 */
	public static String[] langCodeArray = {"en", "fr", "de", "it", "es", "pt", "au"};
	/**
	 * The order must stay the same as langCodeArray.
	 */
	public static String[] langNameArray = {"English", "Français", "Deutsch","Italiano", "Español", "Português", "Australian"};
	public static String[] langSelectArray = {"Select", "Sélect.", "Wählen","Scegli", "Sel.", "Selec.", "Select"};
	public static String[] langPleaseWaitArray = {"Please wait...", "Patience...", "Bitte warten...", "Attendere...", "Espera...", "Aguarda...", "Please wait..."};
	/**
	 * Has seven entries in the same language order as langCodeArray. Adding a language means
	 * adding an entry to every lang array.
	 */
	public static String[] langOrientationArray = {"Please change the orientation of the screen to view this application",
        												"Veuillez modifier l'orientation de l'écran pour voir cette application.",
        												"Bitte ändere die Ausrichtung des Bildschirms für diese Anwendung.",
        												"Modifica l'orientamento dello schermo per visualizzare questa applicazione",
        												"Para ver la aplicación, cambia la orientación de la pantalla.",
        												"Por favor modificar a orientação do ecrã para visualizar esta aplicação",
        												"Please change the orientation of the screen to view this application"
	};
	
	public static String[] TXT_LOOKUP;
	
	public static byte[] nextPuzzleLookup;	
	public static int[] bestChallengeTimes;
	
	public static SoftkeyObject skSelectExit;//select/exit
	public static SoftkeyObject skSelectBack;//select/back	
	public static SoftkeyObject skSelectBlank;//select/blank
	public static SoftkeyObject skChangeExit;//change/exit	
	public static SoftkeyObject skEditBack;//edit/back
	public static SoftkeyObject skEditSettings;//edit/settings
	public static SoftkeyObject skPlayBack;//play/back
	public static SoftkeyObject skBlankQuit;//blank/quit
	public static SoftkeyObject skBlankBack;//blank/back
	public static SoftkeyObject skBlankBlank;//blank/blank
	public static SoftkeyObject skBlankDone;//blank/done
	public static SoftkeyObject skAnswerSettings;//answer/settings
	public static SoftkeyObject skDeselectSettings;//deselect/settings
	public static SoftkeyObject skUndoSettings;
	public static SoftkeyObject skSelectSettings;
	public static SoftkeyObject skDoneDelete;
	public static SoftkeyObject skContinueSettings;
	public static SoftkeyObject skContinueBack;
	public static SoftkeyObject skContinueBlank;
	public static SoftkeyObject skYesNo;
	public static SoftkeyObject skBuzzBlank;//buzz/blank
	public static SoftkeyObject skBuzzBuzz;//buzz/buzz
	public static SoftkeyObject skBuzzSettings;//buzz/settings
	
	public static boolean isGameAudioOn;
	
	public static boolean isCheatModeOn;

	public static boolean canPauseGame;
	
	/**
	 * Path strings that begin with a slash. Changing them changes which image is looked up.
	 */
	public static String menuBG="/bgroundWood.png";
	public static String headerBG="/headerfooter.png";

	/**
	 * Ordered to match the AUDIO_ ids, so inserting a name in the middle shifts every id after it.
	 */
	public static String[] soundList = new String[] {"theme","gameover","complete","hit","hint","undo1","fling"};
	public static Bitmap imgBackMenuBtn;
	
	public static Bitmap imgHeader;
	public static Bitmap imgPopupShadow;
	public static Bitmap imgPopup;
	public static Bitmap imgHighlighter;
	public static Bitmap imgBtnNotch;
	public static Bitmap imgBtnNotchSelected;
	public static Bitmap imgSpeechBubbleTip;
	
	public static Bitmap imgBG;
	public static Bitmap imgSkipLevel;
	public static Bitmap loadingImg1;
	public static Bitmap loadingImg2;
	
	public static Bitmap loadingImg;
	
	/**
	 * Fifteen images, each prefixed with its own index from 0 to 14. The array is parallel to
	 * questCharList.
	 */
	public static final String[] questImageList = {"0-Alaska1.png", "1-BritishColombia.png", "2-Utah2.png", 
													"3-Mexico.png", "4-Amazon.png", "5-Rio2.png",
													"6-Africa.png", "7-Libya.png", "8-Moscow.png", 
													"9-Russia.png", "10-Mongolia.png", "11-China.png", 
													"12-Indonesia.png", "13-Australia.png", "14-Australia2.png"
													};
	
	/**
	 * Also has fifteen entries, with values from 1 to 5. Entry i pairs with questImageList[i]; for
	 * example, index 13 pairs "13-Australia.png" with 5.
	 */
	public static final int[] questCharList = {5, 3, 2, 4, 1, 4, 1, 2, 3, 5, 1, 2, 4, 5, 3};
}
