/*
 * Holds game-wide state as public static fields: audio and save-slot codes, screen and canvas
 * sizes, loaded bitmaps and fonts, softkey sets, hiscore tables, localized strings and quest asset
 * lists. No code runs here; other classes read and write these fields directly, so all of them
 * share one copy and see the last value written. Most fields start at Java defaults (0, false,
 * null) until assigned elsewhere, so arrays such as HISCORE_VALUES or savedata are null until
 * filled. Several arrays are parallel by index and must keep equal lengths when entries change.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;

public class Global implements Constants
{	
	
	/**
	 * Codes 0 to 6 match positions in soundList, so "theme" is at AUDIO_MUSIC (0) and "fling" at
	 * AUDIO_FLING (6). AUDIO_NONE and AUDIO_STOP are negative and have no entry, so indexing
	 * soundList with them would throw.
	 */
	public static final byte 
		AUDIO_MUSIC			= 0, 
		AUDIO_GAMEOVER		= 1,
		AUDIO_COMPLETE		= 2,
		AUDIO_HIT			= 3,
		AUDIO_HINT			= 4,
		AUDIO_UNDO			= 5,
		AUDIO_FLING			= 6,
		
		AUDIO_NONE			= -1,
		AUDIO_STOP			= -2;
	
	public static Bitmap imgSkipLevel, scoreBox;
	public static Bitmap imgBtnNotch, imgBtnNotchSelected;
	
	public static int canvasWidth, canvasHeight;
	public static int screenWidth, screenHeight;
	public static int canvasCenterH, canvasCenterV;
	public static int backMenuBtnHeight, backMenuBtnWidth, backMenuBtnX, backMenuBtnY;
	public static boolean isTouchScreen;
	
	public static byte gameDifficulty, gamePieceColour, gameNumberOfPlayersIndex;
	public static int fps;
	public static int gameFrame = 0;
	
	public static boolean switchOffSleep = false;
	public static boolean shouldPaint = true;

	public static boolean isBackPressed = false;

	public static Bitmap imgPopup, imgPopupShadow, imgNameEntryHF;

	public static String newQuestName;
	
	// Hiscore
	public static boolean hiscoreReset = false;
	
	/**
	 * Only score is set explicitly to 0; the other ints here start at 0 by Java default.
	 */
	public static int score = 0, difficultySelected, newQuestGame, mode, newMode;
	
	public static boolean newQuestComplete;
	
	/**
	 * Fifteen file names, each prefixed with its own index, for example "6-Africa.png" at position
	 * 6. Unlike menuBG and headerBG they carry no leading slash.
	 */
	public static final String[] questImageList =	{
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
														"14-Australia2.png"
													};
	/**
	 * One value per questImageList entry, fifteen in all, ranging from 1 to 5, so both arrays must
	 * grow or shrink together.
	 */
	public static final int[] questCharList =  {5, 3, 2, 4, 1, 4, 1, 2, 3, 5, 1, 2, 4, 5, 3};

	/**
	 * Slots run 0 to 6, and SAVE_SLOT_MAX (7) is one past the last, so it works as a count: a loop
	 * from 0 while below SAVE_SLOT_MAX visits all seven slots.
	 */
	public static final byte 
		SAVE_SLOT_ARCADE			= 0,
		SAVE_SLOT_FREEPLAY			= 1,
		SAVE_SLOT_CHALLENGE			= 2,
		SAVE_SLOT_MENU				= 3,

	SAVE_SLOT_CHALLENGE_EASY = 4,				
		SAVE_SLOT_CHALLENGE_MEDIUM 	= 5,
		SAVE_SLOT_CHALLENGE_HARD 	= 6,
		
		SAVE_SLOT_MAX 	= 7;
	
	public static byte activeSaveSlot;
	
	/**
	 * MAX_HISCORES is taken from the array length, here 10, so adding a default value raises it
	 * without further edits. Values run from 20000 down to 100, highest first.
	 */
	public final static int 
		HISCORE_DEFAULT_VALUES[] = { 20000, 10000, 5000, 4000, 3000, 2000, 1000, 500, 200, 100 },
		MAX_HISCORES = HISCORE_DEFAULT_VALUES.length;
	
		
	/**
	 * Both stay null until assigned; neither has a size set here.
	 */
	public static int HISCORE_VALUES[];
	public static String HISCORE_NAMES[];
	
	/**
	 * Starts as an empty string rather than null, so string calls on it do not throw before a name
	 * is entered.
	 */
	public static String name = "";
	
	// Startup screens ///////////////////////////////////////////////////////////
	public static Bitmap 
		loadingImg,
		loadingImg1,
		loadingImg2,
		levelBox,
		imgHighlighter,
		imgHeader;
		
	///////////////////////////////////////////////////////////////////////////////
	
	public static ImageFont fntMenu;
	


	public static Bitmap imgSpeechBubbleTip;

	///////////////////////////////////////////////////////////////

	public static boolean showTips, shouldMusicPlay, showHighscoreScreen;
	///////////////////////////////////////////////////////////////
	public static String gmgImgFile;
	public static String[] gmgSlideshowFiles;
	public static String gmgMsg;
	public static String gmgPrompt, gmgMenu;
	public static String gmgURL, theTime;
	public static int gmgMode;
	public static boolean showTheTimeHack;
	public static boolean showVersion;
	public static boolean isGameAudioOn;
	public static boolean useSavedData;
	///////////////////////////////////////////////////////////////
	public static Bitmap imgBackMenuBtn;
	
	
	public static boolean shouldUseNumberedKeys;
		
	// Softkeys
	public static SoftkeyObject 
	skBlankBlank,
	skBlankQuit,
	skBlankSettings,

	skUndoSettings,
	
	skDeselectSettings,

	skDoneDelete,

	skSelectBlank,
	skSelectExit,

	skYesNo,
	
	skBuzzBuzz,
	skBuzzBlank,
	skBuzzSettings,

	skContinueBlank,
	skContinueBack,
	skContinueSettings,
	skSelectSettings, skPlayBack, skSelectBack, skBlankBack, skAnswerSettings,
	skAnnotateSettings, skEditBack, skEditSettings, skChangeBack, skChangeExit, skBlankDone;

				
	public static int soundToPlay;

	public static int[] bestChallengeTimes;

	public static int languageIndex, languageIndexOld;
	public static String language;
	public static int[] languageIndexArray;
	public static String strBlank;
	public static int gameInProgress, gameLevel;
	public static boolean isGameInProgress, gameTutorial;
	public static int helpSelected, musicSelected, soundSelected, musicVolumeSelected, soundVolumeSelected;
	
	public static String gmgLaunchLabel;
	
	public static byte[] nextPuzzleLookup;
	public static boolean isBrowserWorking;
	public static boolean gameLoad;
	public static boolean shouldSave, canPauseGame, shouldLaunchBrowser;
	
	public static byte[][] savedata;
	
	public static String[] TXT_LOOKUP;
	
	///////////////////////////////////////////////////////////////
	public static String[] soundList = {
											"theme",		// 0
											"gameover",		// 1
											"complete",		// 2
											"hit",			// 3
											"hint",			// 4
											"undo1",		// 5
											"fling"			// 6
										};
	
	///////////////////////////////////////////////////////////////

	public static boolean isInQuestMode;
	
	public static Bitmap imgBG;
	/**
	 * These paths start with "/", unlike the quest image names.
	 */
	public static String menuBG = "/bgroundWood.png";
	public static String headerBG = "/headerfooter.png";
	public static int softkeyHeight, headerHeight;
	
	public static String version;
	public static int[] volumeValues;
	/**
	 * The seven language arrays here are parallel by index. Index 6 ("au") repeats the English
	 * text in the select, please-wait and orientation arrays.
	 */
	public static String langCodeArray[] = {"en", "fr", "de", "it", "es", "pt", "au"};
	public static String langNameArray[] = {"English","Français","Deutsch","Italiano","Español","Português", "Australian"};
	public static String langSelectArray[] = {"Select", "Sélect.", "Wählen", "Scegli", "Sel.", "Selec.", "Select"};
	public static String langPleaseWaitArray[] = {"Please wait...", "Patience...", "Bitte warten...", "Attendere...", "Espera...", "Aguarda...", "Please wait..."};
	public static String langOrientationArray[] = {
															"Please change the orientation of the screen to view this application",
															"Veuillez modifier l\'orientation de l\'écran pour voir cette application.",
															"Bitte ändere die Ausrichtung des Bildschirms für diese Anwendung.",
															"Modifica l'orientamento dello schermo per visualizzare questa applicazione",
															"Para ver la aplicación, cambia la orientación de la pantalla.",
															"Por favor modificar a orientação do ecrã para visualizar esta aplicação",
															"Please change the orientation of the screen to view this application",
														};
	
	public static boolean isCheatModeOn;
	
	public static SHFont FONT_SMALL_BLACK, FONT_DEFAULT_BLACK, FONT_DEFAULT_WHITE,
		FONT_DEFAULT_MEDIUM_SELECT,
		FONT_SOFTKEY, FONT_GAME_MEDIUM_NORMAL, FONT_GAME_FEEDBACK_NORMAL, FONT_GAME_PRESENTER_NORMAL;

	
	/**
	 * Ten names, one for each of the ten HISCORE_DEFAULT_VALUES entries.
	 */
	public static	String[] HISCORE_DEFAULT_NAMES =
		{ "CHI",	"PAU",	"MIC",	"DRD",	"AJY",	"DRB",	"NEL",	"VIJ",	"ASH",	"KAI",	};
		
	/**
	 * Three identical rows of ten scores each, from 1000 down to 100 in steps of 100. The field is
	 * not final, unlike HISCORE_DEFAULT_VALUES, so its rows can be replaced at runtime.
	 */
	public static	int[][]			HISCORE_ALL_DEFAULT_SCORES =
	{
		{ 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 },
		{ 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 },
		{ 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 }
	};


	/**
	 * Both stay null until assigned; neither has a size set here.
	 */
	public static String[][]	HISCORE_ALL_NAMES;
	public static int[][]			HISCORE_ALL_SCORES;

	/**
	 * Unlike every other field in this class it is not static, so it exists only on a Global
	 * instance and starts as false.
	 */
	boolean useFancyFont;

} //Global
