/*
 * Holds the game's shared state as public static fields, plus fixed lookup tables for save slots,
 * sounds, quest levels, languages and default high scores. There are no methods, so any code can
 * read or change these values directly, and a change made in one place is seen everywhere else.
 * Fields without an initializer start at Java defaults: null for references and arrays, 0 for
 * numbers and false for booleans. Several tables are parallel arrays that only agree by index, so
 * adding an entry to one means adding it to its partners in the same position.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;

public class Global
implements Constants
{
  public static boolean switchOffSleep = false;
  public static int softkeyHeight;
  public static boolean shouldPaint = true;
  public static int headerHeight;
  public static boolean isBackPressed = false;
  public static boolean canPauseGame;
  public static byte activeSaveSlot;
  /**
   * Slot ids run from 0 to 6 with no gaps, so each one can be used directly as an index into a
   * seven-element array.
   */
  public static final byte SAVE_SLOT_ARCADE = 0;
  public static final byte SAVE_SLOT_FREEPLAY = 1;
  public static final byte SAVE_SLOT_CHALLENGE = 2;
  public static final byte SAVE_SLOT_MENU = 3;
  public static final byte SAVE_SLOT_CHALLENGE_EASY = 4;
  public static final byte SAVE_SLOT_CHALLENGE_MEDIUM = 5;
  public static final byte SAVE_SLOT_CHALLENGE_HARD = 6;
  /**
   * Seven is one past the last slot id, so it works both as the slot count and as an exclusive
   * upper bound in loops. For example, a loop with i < SAVE_SLOT_MAX visits ids 0 to 6.
   */
  public static final byte SAVE_SLOT_MAX = 7;
  public static boolean useSavedData;
  /**
   * No array is created here, so savedata stays null until something assigns it, and reading
   * savedata[i] before then throws NullPointerException.
   */
  public static byte[][] savedata;
  public static boolean isGameAudioOn;
  public static boolean shouldSave;
  public static int[] volumeValues;
  public static int soundSelected;
  public static int soundVolumeSelected;
  public static int musicSelected;
  public static int musicVolumeSelected;
  
  public static Bitmap imgHeader;
		public static Bitmap imgBG;
		public static int screenWidth;
		public static int screenHeight;
		public static String menuBG = "/bgroundWood.png";
		public static String headerBG = "/headerfooter.png";
		public static Bitmap imgBackMenuBtn;
		public static int backMenuBtnWidth;
		public static int backMenuBtnHeight;
		public static int backMenuBtnX;
		public static int backMenuBtnY;
		public static int gameInProgress;
		public static boolean gameTutorial;
		public static boolean gameLoad;
		public static byte gameDifficulty;
		public static int newQuestGame;
		public static int gameLevel;
		/**
		 * Fifteen file names, each starting with its own array index: entry 0 is "0-Alaska1.png"
		 * and entry 14 is "14-Australia2.png".
		 */
		public static final String[] questImageList = {
			"0-Alaska1.png",
			"1-BritishColombia.png",
			"2-Utah2.png",
			"3-Mexico.png",
			"4-Amazon.png",
			"5-Rio2.png",
			"6-Africa.png",
			"7-Libya.png",
			"8-Moscow.png",
			"9-Russia.png",
			"10-Mongolia.png",
			"11-China.png",
			"12-Indonesia.png",
			"13-Australia.png",
			"14-Australia2.png",
		};
		/**
		 * Holds 15 entries, the same count as questImageList, so any index that is valid for one
		 * array is also valid for the other.
		 */
		public static final int[] questCharList = {5, 3, 2, 4, 1, 4, 1, 2, 3, 5, 1, 2, 4, 5, 3};
		public static byte gamePieceColour;
		public static int canvasWidth;
		public static int canvasHeight;
		public static int canvasCenterH;
		public static int canvasCenterV;
		public static Bitmap imgSpeechBubbleTip;
		public static Bitmap imgHighlighter;
		public static byte[] nextPuzzleLookup;
		public static Bitmap imgSkipLevel;
		public static int gameFrame = 0;
		public static Bitmap scoreBox;
		public static Bitmap levelBox;
		public static boolean showVersion;
		public static SHFont FONT_DEFAULT_WHITE;
		public static SHFont FONT_DEFAULT_BLACK;
		public static SHFont FONT_DEFAULT_MEDIUM_SELECT;
		public static SHFont FONT_GAME_MEDIUM_NORMAL;
		public static SHFont FONT_GAME_PRESENTER_NORMAL;
		public static SHFont FONT_GAME_FEEDBACK_NORMAL;
		public static SHFont FONT_SMALL_BLACK;
		public static SHFont FONT_SOFTKEY;
	//MENU VARIABLES
		
		public static int mode;
		public static int newMode;
		public static SHFont fntMenu;
		public static ImageFont fntMenu1;
		public static Bitmap imgNameEntryHF;
		public static String theTime;
		public static int difficultySelected;
		public static int[] bestChallengeTimes;
		public static byte gameNumberOfPlayersIndex;
		// Images of menus
		public static Bitmap imgBtnNotch;
		public static Bitmap imgBtnNotchSelected;
		public static Bitmap imgPopup;
		public static Bitmap imgPopupShadow;
		// Highscore handling
		public static boolean showHighscoreScreen;
		/**
		 * Both values are negative, so they can never match a position in soundList. Using either
		 * one as an index into soundList would throw ArrayIndexOutOfBoundsException.
		 */
		public static final byte AUDIO_NONE = -1;
		public static final byte AUDIO_STOP = -2;
		public static final byte AUDIO_MUSIC = 0;
		public static final byte AUDIO_GAMEOVER = 1;
		public static final byte AUDIO_COMPLETE = 2;
		public static final byte AUDIO_HIT = 3;
		/**
		 * The order of names here matches the AUDIO_ constants: AUDIO_MUSIC 0 is "theme",
		 * AUDIO_GAMEOVER 1 is "gameover", AUDIO_COMPLETE 2 is "complete" and AUDIO_HIT 3 is "hit".
		 * Reordering the array or inserting into it silently changes which sound each constant
		 * selects.
		 */
		public static String[] soundList = new String[]{
			"theme",
			"gameover",
			"complete",
			"hit",
			"hint",
			"undo1",
			"fling",
		};
		public static int soundToPlay;
		public static boolean shouldMusicPlay;
		
		/**
		 * These continue the soundList mapping: 4 is "hint", 5 is "undo1" and 6 is "fling".
		 */
		public static final byte AUDIO_HINT = 4;
		public static final byte AUDIO_UNDO = 5;
		public static final byte AUDIO_FLING = 6;
	//HELP VARIABLES
		public static int helpSelected;
		
	//QUEST MODE VARIABLES
		public static boolean isInQuestMode;

		public static boolean showTheTimeHack;

	//SOFTKEY OBJECTS
		public static SoftkeyObject skBlankQuit;
		public static SoftkeyObject skSelectExit;
		public static SoftkeyObject skSelectBack;
		public static SoftkeyObject skUndoSettings;
		public static SoftkeyObject skBlankSettings;
		public static SoftkeyObject skBuzzBuzz;
		public static SoftkeyObject skBuzzSettings;
		public static SoftkeyObject skBuzzBlank;
		public static SoftkeyObject skBlankBlank;
		public static SoftkeyObject skBlankBack;
		public static SoftkeyObject skAnnotateSettings;
		public static SoftkeyObject skAnswerSettings;
		public static SoftkeyObject skEditSettings;
		public static SoftkeyObject skEditBack;
		public static SoftkeyObject skYesNo;
		public static SoftkeyObject skSelectSettings;
		public static SoftkeyObject skSelectBlank;
		public static SoftkeyObject skPlayBack;
		public static SoftkeyObject skBlankDone;
		public static SoftkeyObject skDoneDelete;
		public static SoftkeyObject skDeselectSettings;
		public static SoftkeyObject skChangeBack;
		public static SoftkeyObject skChangeExit;
		public static SoftkeyObject skContinueBlank;
		public static SoftkeyObject skContinueBack;
		public static SoftkeyObject skContinueSettings;

	
	public static int gmgMode;
	public static String gmgMenu;
	public static String gmgLaunchLabel;
	public static String gmgURL;
	public static String gmgMsg;
	public static String gmgPrompt;
	public static String gmgImgFile;
	public static String[] gmgSlideshowFiles;
	public static boolean shouldLaunchBrowser;
	public static boolean isBrowserWorking;
	
	public static String language;
	
	public static int languageIndex;
	public static int languageIndexOld;
	public static int[] languageIndexArray;
		/**
		 * langCodeArray, langNameArray, langSelectArray, langPleaseWaitArray and
		 * langOrientationArray each have seven entries in the same language order. One index
		 * therefore selects a matching code, display name and set of strings, for example index 2
		 * gives "de", "Deutsch" and "Wählen". A new language must be added at the same position in
		 * all five arrays.
		 */
		public static String[] langCodeArray = new String[]{
			"en",
			"fr",
			"de",
			"it",
			"es",
			"pt",
			"au",
		};
		public static String[] langNameArray = new String[]{
			"English",
			"Français",
			"Deutsch",
			"Italiano",
			"Español",
			"Português",
			"Australian",
		};
		public static String[] langSelectArray = new String[]{
			"Select",
			"Sélect.",
			"Wählen",
			"Scegli",
			"Sel.",
			"Selec.",
			"Select",
		};
		public static String[] langPleaseWaitArray = new String[]{
			"Please wait...",
			"Patience...",
			"Bitte warten...",
			"Attendere...",
			"Espera...",
			"Aguarda...",
			"Please wait...",
		};
		public static String[] langOrientationArray = new String[]{
			"Please change the orientation of the screen to view this application",
			"Veuillez modifier l'orientation de l'écran pour voir cette application.",
			"Bitte ändere die Ausrichtung des Bildschirms für diese Anwendung.",
			"Modifica l'orientamento dello schermo per visualizzare questa applicazione",
			"Para ver la aplicación, cambia la orientación de la pantalla.",
			"Por favor modificar a orientação do ecrã para visualizar esta aplicação",
			"Please change the orientation of the screen to view this application",
			
		};
		
		public static boolean newQuestComplete;
		public static String newQuestName;
		public static int fps;
		public static boolean shouldUseNumberedKeys;

		/**
		 * These four references are null until assigned, unlike the default tables below, which
		 * are filled in here.
		 */
		public static int[] HISCORE_VALUES;
		public static String[] HISCORE_NAMES;
		public static String[][] HISCORE_ALL_NAMES;
		public static int[][] HISCORE_ALL_SCORES;
		public static boolean hiscoreReset = false;
		public static int score = 0;
		public static String name = "";
		/**
		 * Ten default scores in descending order, from 20000 at rank 0 down to 100 at rank 9.
		 */
		public static final int[] HISCORE_DEFAULT_VALUES = { 20000, 10000, 5000, 4000, 3000, 2000, 1000, 500, 200, 100 };
		/**
		 * Derived from the length of the default table, so it stays at 10 while that table has ten
		 * entries and follows it if the table changes size.
		 */
		static public final int MAX_HISCORES = HISCORE_DEFAULT_VALUES.length;
		/**
		 * Ten names, paired by index with HISCORE_DEFAULT_VALUES, so "CHI" goes with 20000 and
		 * "KAI" with 100.
		 */
		public static String[] HISCORE_DEFAULT_NAMES = { "CHI", "PAU", "MIC", "DRD", "AJY", "DRB", "NEL", "VIJ",
				"ASH", "KAI" };
		/**
		 * Three identical rows, each holding ten descending scores from 1000 to 100, so each row's
		 * length equals MAX_HISCORES.
		 */
		public static int[][] HISCORE_ALL_DEFAULT_SCORES = { { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 } , { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 } , { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 }};
		public static boolean isCheatModeOn;
		public static boolean isTouchScreen;
		public static String version;
		public static boolean showTips;
		public static String strBlank;
		
		public static String[] TXT_LOOKUP;
		
		public static boolean isGameInProgress;
		
		/**
		 * This is the only field without static, so each Global instance has its own copy, while
		 * every other field is shared by the whole process.
		 */
		boolean useFancyFont;
}
