/*
 * Drives the game's menu screens. A state number picks a row in parallel tables (menu type,
 * heading, labels, target states, sub-options, softkeys, remembered cursor), and those rows are
 * handed to the base Menu's initMenu. A screen is requested by writing newState; update then calls
 * changeState, which saves menu progress, redirects some requests through
 * changeNewStateIfNecessary, handles action states such as sound toggles, game starts and info
 * screens, and finally commits state. processKey and the pointer handlers deal with confirmation
 * screens here and pass other input to the base class, recording the cursor after each input. Menu
 * progress is packed into Global.savedata[3] by getSaveMenuData and read back in the same order by
 * loadMenuData.
 */
package com.evsatix.fling.arise;

import android.graphics.Canvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MenuManager extends com.evsatix.fling.arise.Menu {
	/**
	 * Column indices into a suboptionOptionList row: the first entry holds the sound choice and
	 * the second the music choice in every row that changeState syncs.
	 */
	private static final byte SUBOPTION_1 = 0;
	private static final byte SUBOPTION_2 = 1;
	
	public static final byte GAME_CHECKERS = 0;
	public static final byte GAME_SUDOKU = 1;
	public static final byte GAME_SOLITAIRE = 2;
	public static final byte GAME_CONNECT5 = 3;
	public static final byte GAME_SLITHERLINK = 4;
	
	
	/**
	 * States 0 to 24 double as row indices into menuTypeList, labelList, softkeyList,
	 * suboptionLabelList, suboptionOptionList, stateList, headingList and optionList, so those
	 * tables must keep exactly this order. Larger state numbers never reach the tables;
	 * changeState handles them in its switch or changeNewStateIfNecessary rewrites them.
	 */
	private static final int STATE_LANG_MENU = 0;
	
	/**
	 * Must stay declared above volumeStrings, because Java runs field initializers in textual
	 * order and volumeStrings reads TXT.
	 */
	private String[] TXT = Global.TXT_LOOKUP;
	
	private static final int STATE_SOUND_MENU = 1;
	
	public static final int STATE_MAIN_MENU = 2;
	public static final int STATE_GAME_MENU = 3;
	/**
	 * Not final: init sets it to STATE_CHALLENGE_PAUSE or STATE_FREEPLAY_ARCADE_PAUSE before the
	 * pause menu opens, and processKey compares state against it.
	 */
	public static int STATE_PAUSE_MENU;
	
	private static final int STATE_ARCADE_LOAD_MENU = 4;
	private static final int STATE_ARCADE_DIFFICULTY_MENU = 5;
	
	private static final int STATE_FREEPLAY_LOAD_MENU = 6;
	private static final int STATE_FREEPLAY_MENU = 7;
	
	private static final int STATE_CHALLENGE_LOAD_MENU = 8;
	private static final int STATE_CHALLENGE_MENU = 9;
	private static final int STATE_CHALLENGE_LEVEL_MENU = 10;
	
	private static final int STATE_OPTIONS_MENU = 11;
	private static final int STATE_MORE_GAMES_MENU = 12;
	private static final int STATE_FREEPLAY_ARCADE_PAUSE = 13;
	private static final int STATE_RESTART_MENU = 14;
	private static final int STATE_EXIT_MENU = 15;
	private static final int STATE_RESET_DATA_MENU = 16;
	private static final int STATE_NEW_GAME_MENU = 17;
	private static final int STATE_NEW_CHALLENGE_MENU = 18;
	private static final int STATE_RECORDS_MENU = 19;
	private static final int STATE_HELP_MENU = 20;
	private static final int STATE_QUIT_GAME_MENU = 21;
	
	
	private static final int STATE_PAUSE_OPTIONS = 22;
	private static final int STATE_CHALLENGE_PAUSE = 23;
	
	private static final int STATE_RESTARTGAME_OR_MENU = 24;
	private static final int STATE_RESTART_GAME = 25;
	private static final int STATE_RESUME_GAME = 26;
	
	
	private static final int STATE_BACK = 150;
	private byte currentQuestInProgress;
	
	/**
	 * Used in stateList for the yes/no and text screens, whose choices processKey handles directly
	 * through keys 53 and 54 instead of following a target state.
	 */
	private static final int STATE_SPECIAL_CASE = 160;

	
	private static final int STATE_ARCADE_RECORDS = 30;
	private static final int STATE_ARCADE_RECORDS_GAMEOVER = 31;
	private static final int STATE_FREEPLAY_RECORDS = 32;
	private static final int STATE_CHALLENGE_RECORDS = 33;
	
	private static final int STATE_STATS_MENU = 77;
	private static final int STATE_CREDITS = 75;
	private static final int STATE_GMG_INSTRUCTIONS = 76;
	private static final int STATE_QUIT_GAME = 111;
	
	
	public static final int STATE_INSTRUCTIONS = 80;
	public static final int STATE_SUDOKU_INSTRUCTIONS = 81;
	public static final int STATE_SOLITAIRE_INSTRUCTIONS = 82;
	public static final int STATE_CONNECT5_INSTRUCTIONS = 83;
	public static final int STATE_SLITHERLINK_INSTRUCTIONS = 84;
	public static final int STATE_SETTINGS_INSTRUCTIONS = 85;
	
	public static final int STATE_CHECKERS_QUEST = 90;
	public static final int STATE_SUDOKU_QUEST = 91;
	public static final int STATE_SOLITAIRE_QUEST = 92;
	public static final int STATE_CONNECT5_QUEST = 93;
	public static final int STATE_SLITHERLINK_QUEST = 94;
	
	private static final int STATE_TUTORIAL_GAME = 48;
	private static final int STATE_TUTORIAL_GAME_FIRST = 49;
	
	/**
	 * Remembered cursor position for each menu state, indexed like the other tables. Entries 3, 14
	 * to 18 and 21 start at 1, so those menus open with the second item selected.
	 * storeSelectedOption writes to it and changeState passes it to initMenu.
	 */
	public static int[] optionList = {0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0};
	/**
	 * One row of 25 level flags per challenge difficulty (0 to 2). initData and init set the
	 * opening entries to 1, and changeNewStateIfNecessary treats a zero entry as a level that is
	 * not yet reached.
	 */
	public static byte challengeCarousels[][] = new byte[3][25];
	/**
	 * Free-play level flags. init moves the free-play cursor to the highest index whose entry is
	 * nonzero.
	 */
	public static byte freePlayCarousel[] = new byte[25];
	
	/**
	 * Mode number of the game last started from this menu. init checks it against 84 to choose
	 * which pause menu to show.
	 */
	private int currentGameInProgress;
	/**
	 * Target state and save slot for the "start new" confirmation. changeNewStateIfNecessary sets
	 * both when a load menu opens, and processKey uses them when the player confirms.
	 */
	private int newGameState;
	private int newGameSaveSlot;
	private int questGameLevel;
	/**
	 * Menu state a tutorial was launched from. setReturnState unwinds the back stack to it when
	 * the tutorial ends.
	 */
	protected int returnState;
	private boolean isFirstRun;
	private boolean keysActive;
	/**
	 * Set by init when control returns to the menus without a game in progress. The next
	 * table-built menu in changeState calls canvas.saveData once and then clears it.
	 */
	private boolean shouldSaveGame;
	private boolean noGMG;
	
	private static final int STATE_ARCADE_NEW_GAME = 41;
	
	private static final int STATE_ARCADE_RESUME_GAME = 40;

	/**
	 * Choice labels shared by the sound and music rows of the sound, options and pause-options
	 * menus.
	 */
	private final String[] volumeStrings = {TXT[18],TXT[17]};
	
	private static final int STATE_CHANGE_OPTION = 100;
	private static final int STATE_CHANGE_MUSIC = 101;
	private static final int STATE_CHANGE_SOUND = 102;
	private static final int STATE_CHANGE_TIPS = 103;
	private static final int STATE_CHALLENGE_RESUME_GAME = 46;
	private static final int STATE_CHALLENGE_NEW_GAME = 47;
	private static final int STATE_FREEPLAY_NEW_GAME = 45;
	
	private static final int STATE_FREEPLAY_RESUME_GAME = 44;
	
	private static final int STATE_INTRO = -5;
	
	/**
	 * The help strings below hold one entry per language, indexed by Global.languageIndex, so the
	 * touch-screen instructions need an index from 0 to 4.
	 */
	private String[] skipHelpTxt = {
			"Tap the skip button to skip the current puzzle.",
			"Cliquez sur le bouton quitter pour quitter le puzzle en cours.",
			"Tippe auf 'Weiter', um das aktuelle Rätsel zu überspringen.",
			"Dai un colpetto sul pulsante per saltare il puzzle attuale.",
			"Toca el botón de saltar para saltarte el rompecabezas actual.",
	};
	
	private String[] levelHelpTxt = {
			"Tap the level button to go to an unlocked level.",
			"Cliquez sur le bouton de niveau pour accéder à un niveau débloqué.",
			"Tippe auf 'Stufe', um eine freigeschaltete Stufe aufzurufen.",
			"Dai un colpetto sul pulsante del livello per accedere a un livello sbloccato.",
			"Toca el botón de nivel para ir a un nivel desbloqueado.",
	};
	
	private String[] tapPopupHelpTxt = {
			"To skip any pop-ups, tap on screen.",
			"Pour fermer les pop-ups, cliquez sur l'écran.",
			"Um die Pop-Ups zu überspringen, den Bildschirm antippen.",
			"Tocca lo schermo per ignorare i pop-up.",
			"Para saltarte cualquier elemento emergente, toca la pantalla.",
	};
	
	public GameCanvasSH canvas;
	public static MenuManager inst; 
	
	private String[] headingList;
	/**
	 * Target state for each item of each menu: the base class moves to stateList[state][option]
	 * when an item is chosen.
	 */
	private int[][] stateList;
	/**
	 * Current sub-option choice for each item. Only rows 1, 11 and 22 are non-empty (2, 3 and 2
	 * entries). Row 11, index 2, is the tips setting that is saved with the menu data.
	 */
	private int[][] suboptionOptionList;
	private String[][][] suboptionLabelList;
	
	private int[] menuTypeList;
	private SoftkeyObject[][] softkeyList;
	private String[][] labelList;
	/**
	 * Set when the player confirms a level restart and cleared when leaving to the main menu from
	 * the last-game prompt.
	 */
	public boolean restartLevel;
	
	public static boolean isTutorialIntro = false;

	public boolean challengeLevelscreen = false;
	public MenuManager(GameCanvasSH c) {
		// Layout type passed to initMenu for each state. Type 6 gets a level grid, types 4 and 5
		// store menuModeState as the cursor, and type 8 rows belong to confirmation screens.
		menuTypeList = new int[]{
				0, //language
				1, //sound
				0, //main menu
				4, //game menu
				0, //arcade load
				5, //arcade difficulty
				0, //freeplay load
				6, //freeplay carousel
				0, //challenge load
				5, //challenge difficulty
				6, //challenge level
				1, //options
				8, //more games
				1, //pause menu
				8, //restart menu
				0, //exit menu
				8, //reset data
				8, //new game
				8, //new challenge
				0, //records
				0, //help
				8, //quit game
				1, //pause options
				1, //challenge pause
				8, //restart game or menu
		};
		
		
		// Item labels for each state. Row 2 is the main menu; the constructor may replace its
		// sixth item with the more-games entry.
		labelList = new String[][]{
				{
					"ENGLISH", "FRENCH" 
				},
				{TXT[15], TXT[16], TXT[30]},
				{TXT[1], STATS_TXT[Global.languageIndex], TXT[9], TXT[2], TXT[3],TXT[4],
					TXT[5]},
				{TXT[50],
					TXT[52],
					TXT[54]},
					{TXT[28], TXT[46]},
					{TXT[11],TXT[12],TXT[13]},
					{TXT[28], TXT[46]},
					{TXT[11],TXT[12],TXT[13], TXT[3]},
					{TXT[28], TXT[46]},
					{TXT[11],TXT[12],TXT[13]},
					{TXT[11],TXT[12],TXT[13], TXT[3]},
					{TXT[15], TXT[16], TXT[55], TXT[34]},
					{TXT[19], TXT[20],},
					{RESUME_GAME_TXT[Global.languageIndex], TXT[2], TXT[35],TXT[6],},
					{TXT[19], TXT[20],},
					{TXT[19], TXT[20],},
					{TXT[19], TXT[20],},
					{TXT[19], TXT[20],},
					{TXT[19], TXT[20],},
					{TXT[50],
							TXT[52],
							TXT[54]},
					{TXT[8], 
							TXT[35]},

					{TXT[19],TXT[20]},
					{TXT[15], TXT[16], TXT[30]},
					{RESUME_GAME_TXT[Global.languageIndex],RESTART_LEVEL_TXT[Global.languageIndex], TXT[2], TXT[35],TXT[6],},
					{TXT[19],TXT[20]},
		};
		
		// Softkey set for each state, either one entry for the whole menu or one per item.
		softkeyList = new SoftkeyObject[][]{
				{Global.skSelectBlank},
				{Global.skChangeExit, Global.skChangeExit, Global.skSelectExit},
				{Global.skSelectExit},
				{Global.skSelectBack},
				{Global.skSelectBack},
				{Global.skSelectBack},
				
				{Global.skSelectBack},
				{Global.skSelectBack},
				{Global.skSelectBack},
				{Global.skSelectBack},
				{Global.skSelectBack},
				
				{Global.skChangeBack, Global.skChangeBack, Global.skChangeBack, Global.skSelectBack},
				{Global.skYesNo},
				{Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBack, Global.skSelectBack},
				{Global.skYesNo, Global.skYesNo,},
				{Global.skSelectBack, Global.skSelectBack, },
				{Global.skYesNo, Global.skYesNo, },
				{Global.skYesNo, Global.skYesNo, },
				{Global.skYesNo, Global.skYesNo, },
				{Global.skSelectBack, },
				{Global.skSelectBack, },
				{Global.skYesNo,},
				{Global.skSelectBlank,Global.skSelectBlank,Global.skSelectBlank, },
				{Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBack, Global.skSelectBack, },
				{Global.skYesNo, Global.skYesNo,},
		};
		
		// Choice labels for each item's sub-options. Rows 1, 11 and 22 line up with the sized rows
		// of suboptionOptionList.
		suboptionLabelList = new String[][][]{
					{},
					
					{volumeStrings, volumeStrings},
					{},
					{},
					{},
					{},
					{},
					{},
					{},
					{},
					{},
					{volumeStrings, volumeStrings, {TXT[18],TXT[17]},},
					{},
					{},
					{},
					{},
					{},
					{},
					{},
					{},
					{},
					{},
					{volumeStrings, volumeStrings},
					{},
					{},
		};
		
		suboptionOptionList = new int[][]{
				{}, 
				new int[2], 
				{}, 
				{},
				{}, 
				{},
				{},
				{},
				{},
				{},
				{},
				new int[3],
				{},
				{},
				{},
				{},
				{},
				{},
				{},
				{},				
				{},
				{},
				new int[2],
				{},
				{},
		};
		
		// Row 1, index 2, is replaced by STATE_TUTORIAL_GAME_FIRST in loadMenuData when no menu
		// data is saved, so on a first launch that sound-menu item starts the tutorial.
		stateList = new int[][]{
				{STATE_INTRO, STATE_INTRO},
				{STATE_CHANGE_SOUND, STATE_CHANGE_MUSIC, STATE_RESTARTGAME_OR_MENU},
				{STATE_GAME_MENU, STATE_STATS_MENU, STATE_ARCADE_RECORDS, STATE_OPTIONS_MENU, STATE_HELP_MENU, STATE_CREDITS, STATE_EXIT_MENU},
				{STATE_ARCADE_NEW_GAME, STATE_FREEPLAY_NEW_GAME, STATE_CHALLENGE_NEW_GAME},
				{STATE_ARCADE_RESUME_GAME, STATE_NEW_GAME_MENU},
				{STATE_ARCADE_NEW_GAME,STATE_ARCADE_NEW_GAME,STATE_ARCADE_NEW_GAME},
				{STATE_FREEPLAY_RESUME_GAME, STATE_NEW_GAME_MENU},
				{STATE_FREEPLAY_NEW_GAME, STATE_FREEPLAY_NEW_GAME},
				{STATE_CHALLENGE_RESUME_GAME, STATE_NEW_GAME_MENU},
				{STATE_CHALLENGE_LEVEL_MENU,STATE_CHALLENGE_LEVEL_MENU,STATE_CHALLENGE_LEVEL_MENU},
				{STATE_CHALLENGE_NEW_GAME},
				{STATE_CHANGE_SOUND, STATE_CHANGE_MUSIC, STATE_CHANGE_TIPS, STATE_RESET_DATA_MENU, },
				{STATE_SPECIAL_CASE, STATE_SPECIAL_CASE},
				
				{STATE_RESUME_GAME, STATE_PAUSE_OPTIONS, STATE_SETTINGS_INSTRUCTIONS, STATE_QUIT_GAME_MENU},
				{STATE_SPECIAL_CASE, STATE_SPECIAL_CASE},
				{STATE_SPECIAL_CASE, STATE_SPECIAL_CASE},
				{STATE_SPECIAL_CASE, STATE_SPECIAL_CASE},
				{STATE_SPECIAL_CASE, STATE_SPECIAL_CASE},
				
				{STATE_SPECIAL_CASE, STATE_SPECIAL_CASE},
				{STATE_ARCADE_RECORDS, STATE_FREEPLAY_RECORDS, STATE_CHALLENGE_RECORDS},
				{STATE_TUTORIAL_GAME, STATE_INSTRUCTIONS},
				{STATE_SPECIAL_CASE, STATE_SPECIAL_CASE},
				{STATE_CHANGE_SOUND, STATE_CHANGE_MUSIC, STATE_SPECIAL_CASE},
				{STATE_RESUME_GAME, STATE_RESTART_MENU, STATE_PAUSE_OPTIONS, STATE_SETTINGS_INSTRUCTIONS, STATE_QUIT_GAME_MENU},
				{STATE_SPECIAL_CASE, STATE_SPECIAL_CASE},  
		};
		
		

		// Heading for each state. Index 12 (more games) is swapped for Global.gmgMenu by the
		// constructor when that entry is enabled.
		headingList = new String[]{
			"-LANG-",
			TXT[15],
			TXT[0],
			TXT[1],
			TXT[50],TXT[50],
			TXT[52],TXT[52],
			TXT[54],TXT[54],TXT[54],
			TXT[2],
			
			"-MG-",
			TXT[27],
			RESTART_LEVEL_TXT[Global.languageIndex],
			TXT[5],
			TXT[34],
			TXT[46],
			
			"-NEW CHALLENGE-",
			TXT[48], 
			TXT[3],
			TXT[6],
			TXT[2],
			TXT[27],
			TXT[28],
		};
		restartLevel=false;
		canvas = c;
		inst = this;
		
		System.out.println("MenuManager");
		// Both values start equal, so update does not call changeState until init assigns a real
		// newState.
		state = newState = -100;
		isFirstRun = true;
		keysActive = false;
		shouldSaveGame = false;
		Global.isInQuestMode = false;
		Global.isGameInProgress = false;
		Global.showTheTimeHack = false;
		Global.theTime = "";
		// Defaults in place before init loads saved menu data. The value 1000 is also what
		// initData restores for each challenge time.
		Global.nextPuzzleLookup = new byte[25];
		Global.bestChallengeTimes = new int[25];
		for (int i = 0; i < 25; ++i) {
			Global.bestChallengeTimes[i] = 1000;
		}
		
		// For any gmgMode other than 0 and 3, the sixth main-menu item (credits by default)
		// becomes the more-games menu. Otherwise noGMG is set, which processKey uses to leave the
		// more-games screen toward the exit menu.
		if (Global.gmgMode != 0 && Global.gmgMode != 3) {
			labelList[2][5] = Global.gmgMenu;
			stateList[2][5] = STATE_MORE_GAMES_MENU;
			headingList[12] = Global.gmgMenu;
		}
		else 
			noGMG = true;
	}
	
	
	@Override
	public void init() {
		// Decides which screen to show when the menu system is (re)entered. newBackPos stays 0
		// unless a finished tutorial needs the back stack unwound, so every other path restarts
		// the back stack at the bottom.
		super.init();
		
		int newBackPos = 0;
	
		if (isFirstRun) {
			// High-score tables are filled with placeholders only once, while they are still null.
			if (Global.HISCORE_NAMES == null){
				
				Global.HISCORE_VALUES = new int[Global.MAX_HISCORES];
				Global.HISCORE_NAMES = new String[Global.MAX_HISCORES];
				for(int h = 0; h < Global.MAX_HISCORES; h++){
					Global.HISCORE_NAMES[h] = "-NOBODY-";
					Global.HISCORE_VALUES[h] = Global.HISCORE_DEFAULT_VALUES[h];
				}
			}
			
			Global.score = 0;
			
			// Runs before the carousel defaults below, so the first entry of each carousel is
			// forced open even if the loaded data had it cleared.
			loadMenuData();
			
			freePlayCarousel[0] = 1;
			// Places the free-play cursor on the last nonzero entry. For example, entries 0 to 3
			// set and the rest 0 leave the cursor at 3.
			for (int i = 0; i < 25; ++i) {
				if (freePlayCarousel[i] > 0) 
					optionList[STATE_FREEPLAY_MENU] = i;
			}
			challengeCarousels[0][0] = 1;
			challengeCarousels[1][0] = 1;
			challengeCarousels[2][0] = 1;
			// Every first entry starts at the sound menu (state 1) and enables keys, which stay
			// ignored until this point.
			newState = 1;
			keysActive = true;
	
		} else if (state == STATE_INTRO) {
			newState = 1;
			keysActive = true;
		} else {
			// Returning while a game is suspended reopens the matching pause menu. Otherwise a
			// pending game-over high-score screen comes next, then a tutorial return to the stored
			// menu, and failing those the main menu.
			if (Global.isGameInProgress) {
				// 84 is the challenge game mode
				if (currentGameInProgress == 84) 
					STATE_PAUSE_MENU = STATE_CHALLENGE_PAUSE;
				else
					STATE_PAUSE_MENU = STATE_FREEPLAY_ARCADE_PAUSE;
				newState = STATE_PAUSE_MENU;
			}
			else if (Global.showHighscoreScreen) {
				newState = STATE_ARCADE_RECORDS_GAMEOVER;
				
			} else if (Global.gameTutorial) {
				Global.gameTutorial = false;
				setReturnState();
				newBackPos = backPos;
			} else {
				// Nothing is saved right away; shouldSaveGame makes the next table-built menu call
				// canvas.saveData.
				shouldSaveGame = true;
				if (Global.gameTutorial) {
					setReturnState();
					newBackPos = backPos;
				} else
					newState = STATE_MAIN_MENU;
			}
		}
		Global.canPauseGame = true;
		backPos = newBackPos;
		isFirstRun = false;
	}

	
	public void unloadResources() {
		
	}

	
	public void setMainMenu() {
		menuType = 0;
	}
	

	public void setGameMenu() {
		menuType = 0;
	}
	
	/**
	 * Reads the difficulty from the arcade save in slot 0. Its layout starts with a short and a
	 * byte that are skipped, and the third field is the difficulty byte. With no slot-0 data, or
	 * if the read fails, Global.difficultySelected keeps its previous value.
	 */
	public void loadArcadeDiffSelction(){
		DataInputStream dis;
		ByteArrayInputStream bais;
		try {
			if (Global.savedata[0] != null) {
				bais = new ByteArrayInputStream(Global.savedata[0]);
				dis = new DataInputStream(bais);
				dis.readShort();
				dis.readByte();
				Global.difficultySelected = dis.readByte();	
				dis.close();
			}
			
		} catch (Exception e) {
			System.out.println(" e" + e);
		}
	}

	
	/**
	 * Applies a pending newState. The menu data blob is refreshed first, and
	 * changeNewStateIfNecessary may swap newState for another screen. Confirmation screens then
	 * get their message text, and the switch either handles an action state or builds a table
	 * menu. Finally state is committed and the confirm and game-over flags are cleared.
	 */
	public void changeState() {
		saveMenuData();
		changeNewStateIfNecessary();
		if (newState == STATE_RESET_DATA_MENU) {
			
			confirmMsg = TXT[68] ;
			// The reset warning is padded with three line breaks before display, while confirmMsg
			// keeps the bare text.
			initInstructions(Global.skBlankBack, TXT[35],  new StringBuilder(String.valueOf(TXT[68])).append("\n\n\n").toString());
		} else if (newState == STATE_RESTART_MENU) {
				confirmMsg = RESTART_CONFIRM_TXT[Global.languageIndex];
				initInstructions(Global.skBlankBack, TXT[35], confirmMsg);
		}else if (newState == STATE_RESTARTGAME_OR_MENU) {
			
				// Runs before lastPlayedMode and lastPlayedLevel are read below.
				canvas.loadLastPlayedGame();		
				// && binds tighter than ||. Challenge (mode 2) needs the slot of the difficulty that
				// GameChallenge resumes (4, 5 or 6); free play needs slot 1; arcade needs slot 0.
				// Otherwise the main menu opens instead.
				if (canvas.lastPlayedMode == 2 && Global.savedata[4 + menuModeDiffState] != null
						|| (canvas.lastPlayedMode == 1 && Global.savedata[1] != null) ||( canvas.lastPlayedMode == 0) && (Global.savedata[0] != null)) {
					// The stored level is zero-based and the prompt shows it one-based:
					// lastPlayedLevel 4 is shown as level 5.
					int nlevel=canvas.lastPlayedLevel + 1;
					confirmMsg = GOTO_MENU_GAME_CONFIRM[Global.languageIndex][0];
					confirmMsg =  confirmMsg + (nlevel);
					confirmMsg =  confirmMsg + " (" + LAST_LEVEL_MODE[canvas.lastPlayedMode] + "). ";
					confirmMsg=confirmMsg + (GOTO_MENU_GAME_CONFIRM[Global.languageIndex][1]);
					initInstructions(Global.skBlankBack, TXT[35], confirmMsg);
				}else{newState = STATE_MAIN_MENU;}
				
		}else if (newState == STATE_NEW_GAME_MENU) {
			confirmMsg = TXT[69] ;
			initInstructions(Global.skBlankBack, TXT[35], TXT[69]);
		} else if (newState == STATE_QUIT_GAME_MENU) {
			confirmMsg = TXT[70] ;
			initInstructions(Global.skBlankBack, TXT[35], TXT[70]);
		} else if (newState == STATE_MORE_GAMES_MENU) {
			confirmMsg = TXT[71] ;
			initInstructions(Global.skBlankBack, TXT[35], TXT[71]);
		}  
		// STATE_CHANGE_OPTION keeps the current screen exactly as it is: no table rebuild and no
		// flag reset.
		if (newState == STATE_CHANGE_OPTION) {
			newState = state;
		} else {
			switch (newState) {
			case STATE_CHANGE_SOUND:
			case STATE_CHANGE_MUSIC:

				if (newState == STATE_CHANGE_SOUND) {
					// state is still the menu being shown (row 1, 11 or 22 here), so the value
					// read is the choice the player just changed on that menu.
					Global.soundSelected = suboptionOptionList[(state)][0];

				} else if (newState == STATE_CHANGE_MUSIC) {
					Global.musicSelected = suboptionOptionList[(state)][1];
					Global.soundToPlay = 0;
				}

				// keep all menus that show sound/music settings in sync
				suboptionOptionList[STATE_SOUND_MENU][SUBOPTION_1] = Global.soundSelected;
				
				suboptionOptionList[STATE_SOUND_MENU][SUBOPTION_2] = Global.musicSelected;
				
				suboptionOptionList[STATE_PAUSE_OPTIONS][SUBOPTION_1] = Global.soundSelected;
				
				suboptionOptionList[STATE_PAUSE_OPTIONS][SUBOPTION_2] = Global.musicSelected;
				
				suboptionOptionList[STATE_OPTIONS_MENU][SUBOPTION_1] = Global.soundSelected;
			
				suboptionOptionList[STATE_OPTIONS_MENU][SUBOPTION_2] = Global.musicSelected;

				// Returning newState to state keeps the menu on screen. The assignment after the
				// switch then leaves state unchanged, and the menu is not rebuilt.
				newState = state;
				break;
			case STATE_CHANGE_TIPS:
				
				// A zero in the third options sub-option turns tips off; any other value turns
				// them on. The same rule is applied in loadMenuData.
				if(suboptionOptionList[STATE_OPTIONS_MENU][2] ==0){
					
					Global.showTips = false;
				}else{
					Global.showTips = true;
				}

				Utils.trace("showTips = "+Global.showTips);
				
				newState = state;
				break;

			case STATE_INTRO:
				
				Global.newMode = 0;
				break;
			case STATE_ARCADE_RESUME_GAME:

				isFreePlayMode = false;
				Global.gameLoad = true;
				if (newState == STATE_ARCADE_RESUME_GAME ) {
					Global.newMode = 80;	
				}
				currentGameInProgress = Global.newMode;

				break;

			// Resumes the arcade save only if it exists and was made at the difficulty now chosen.
			// Otherwise slot 0 is cleared and a fresh game starts at level 0 with the chosen
			// difficulty.
			case STATE_ARCADE_NEW_GAME:// arcade new game
				loadArcadeDiffSelction();
				if (Global.savedata[0] != null && Global.difficultySelected == menuModeDiffState) {
					isFreePlayMode = false;
					Global.gameLoad = true;
						Global.newMode = 80;	
					currentGameInProgress = Global.newMode;

				} else {
					System.out.println(" STATE_ARCADE_NEW_GAME ");
						isFreePlayMode = false;
						Global.difficultySelected = menuModeDiffState;
						Global.activeSaveSlot = 0;
						Global.gameLevel = 0;
						Global.gameLoad = false;
						Global.savedata[Global.activeSaveSlot]= null;
						Global.newMode = 80;
						currentGameInProgress = Global.newMode;
				
					}
				break;

			case STATE_FREEPLAY_RESUME_GAME:
				isFreePlayMode = true;
				Global.gameLoad = true;
				Global.gameTutorial = false;
				Global.newMode = 82;
				currentGameInProgress = Global.newMode;
				break;
			case STATE_FREEPLAY_NEW_GAME:
			
				// With no free-play save in slot 1, a new game starts at freePlayLevelCount. With
				// a save, the game loads it instead.
				if( Global.savedata[1] == null){
					isFreePlayMode = true;
					Global.gameLoad = false;
					Global.gameTutorial = false;
					Global.gameLevel =  freePlayLevelCount;
					Global.newMode = 82;
					Global.activeSaveSlot = 1;
					Global.savedata[Global.activeSaveSlot]= null;
					currentGameInProgress = Global.newMode;
				}else{
					isFreePlayMode = true;
					Global.gameLoad = true;
					Global.gameTutorial = false;
					Global.newMode = 82;
					currentGameInProgress = Global.newMode;
				}
				break;
				
			case STATE_CHALLENGE_RESUME_GAME:

				isFreePlayMode = false;
				Global.gameLoad = true;
				Global.gameTutorial = false;
				Global.newMode = 84;
				currentGameInProgress = Global.newMode;
				break;

			case STATE_CHALLENGE_NEW_GAME:
				// Challenge saves sit in slot 4, 5 or 6 for difficulty 0, 1 or 2. An existing save
				// for the chosen difficulty is loaded; otherwise that slot is cleared and a new
				// game starts.
				if ((Global.savedata[4] != null && menuModeDiffState == 0) || (Global.savedata[5] != null && menuModeDiffState ==1) || (Global.savedata[6] != null && menuModeDiffState ==2)) {
					isFreePlayMode = false;
					Global.gameLoad = true;
					Global.gameTutorial = false;
					Global.newMode = 84;
					currentGameInProgress = Global.newMode;
					} else {
					
						System.out.println(" 88888888888888888");
						
						isFreePlayMode = false;
						Global.difficultySelected = menuModeDiffState;
						Global.gameLoad = false;
						Global.gameTutorial = false;
						if (menuModeDiffState == 0) {
							Global.activeSaveSlot = 4;
							Global.savedata[Global.activeSaveSlot]=null;
						}
						if (menuModeDiffState == 1) {
							Global.activeSaveSlot = 5;
							Global.savedata[Global.activeSaveSlot]=null;
						}
						if (menuModeDiffState == 2) {
							Global.activeSaveSlot = 6;
							Global.savedata[Global.activeSaveSlot]=null;
						}
						
						Global.newMode = 84;
						currentGameInProgress = Global.newMode;
					}
				break;
			case STATE_TUTORIAL_GAME:
				
				Global.gameTutorial = true;
				Global.newMode = 85;
				// Records the menu the tutorial was opened from, so setReturnState can bring the
				// player back there.
				returnState = state;
				break;

			case STATE_TUTORIAL_GAME_FIRST:
				Global.gameTutorial = true;
				Global.newMode = 85;
				// On the first-launch path the main menu is pushed so that setReturnState finds
				// STATE_MAIN_MENU on the back stack when the tutorial ends.
				push(STATE_MAIN_MENU);
				returnState = STATE_MAIN_MENU;
				break;

			case STATE_RESUME_GAME:
				// Hands the resume to processKey's pause-menu branch, which restores
				// Global.newMode from Global.gameInProgress.
				state = STATE_PAUSE_MENU;
				processKey(8);
				break;
			case STATE_CREDITS:
				if (Global.languageIndex == 0) {
					// Global.version replaces the %1 token in the credits text; language 0 gets an
					// extra contact line.
					initInstructions(Global.skBlankBack, TXT[4], 
							new StringBuilder(String.valueOf(Utils.replaceToken(TXT[67], "%1", Global.version))).append("\n").append("support@publisher.example").toString());
				}
				else {
					initInstructions(Global.skBlankBack, TXT[4], Utils.replaceToken(TXT[67], "%1", Global.version));
				}
				break;

			case STATE_GMG_INSTRUCTIONS:
				initInstructions(Global.skBlankBack, headingList[12], 
						new StringBuilder(String.valueOf(Global.gmgPrompt)).append("\n\n").append(Global.gmgURL).toString());
				break; 

			case STATE_STATS_MENU:
				initStats(Global.skBlankBack);
				break;

			case STATE_ARCADE_RECORDS:
			case STATE_FREEPLAY_RECORDS:
			case STATE_CHALLENGE_RECORDS:

				// All three records states open the local high-score view.
				Menu.globalPressed = false;
				Menu.localPressed = true;
				initHighscores(Global.skBlankBack);
				break;

			case STATE_ARCADE_RECORDS_GAMEOVER:
				initHighscores(Global.skContinueBlank);
				break;

			case STATE_INSTRUCTIONS:
				// Touch screens get the control text plus the skip, level and pop-up help lines.
				// The three language branches differ only in the separator placed after TXT[66].
				if(Global.isTouchScreen){
					
					if(Global.languageIndex == 0){
							
							initInstructions(Global.skBlankBack, TXT[35],
									TXT[64] + "\n\n" +
											TXT[66] + skipHelpTxt[Global.languageIndex] + "\n\n" + 
							 		levelHelpTxt[Global.languageIndex] + "\n\n" +
							 		tapPopupHelpTxt[Global.languageIndex]);
						
				}else if(Global.languageIndex == 1){
						
						initInstructions(Global.skBlankBack, TXT[35],
								TXT[64] + "\n\n" +
										TXT[66] + "\n"+skipHelpTxt[Global.languageIndex] + "\n\n" + 
						 		levelHelpTxt[Global.languageIndex] + "\n\n" +
						 		tapPopupHelpTxt[Global.languageIndex]);
						
			}else{
				
						initInstructions(Global.skBlankBack, TXT[35],
								TXT[64] + "\n\n" +
										TXT[66]+"\n\n" + skipHelpTxt[Global.languageIndex] + "\n\n" + 
						 		levelHelpTxt[Global.languageIndex] + "\n\n" +
						 		tapPopupHelpTxt[Global.languageIndex]);
			}
				}else{
					initInstructions(Global.skBlankBack, TXT[35], TXT[63] + "\n\n" + TXT[65]);
				}
				break;
			
			case STATE_SETTINGS_INSTRUCTIONS:
				if(Global.isTouchScreen){
					initInstructions(Global.skBlankBack, TXT[35], TXT[66]);
				}else{
				initInstructions(Global.skBlankBack, TXT[35], TXT[65]);
			}
				break;
			// Table-driven screens. Only states 0 to 24 can get here, because newState indexes
			// every per-state table.
			default:
				byte[] grid = null;
				// menu type 6 shows a level carousel
				if (menuTypeList[newState] == 6) {
					if (newState == STATE_FREEPLAY_MENU) {
						grid = freePlayCarousel;
						isFreePlayMode = true;
						
					} else {
						// The difficulty cursor of the challenge menu chooses which carousel row
						// the level grid shows.
						Global.difficultySelected = optionList[STATE_CHALLENGE_MENU];
						grid = challengeCarousels[Global.difficultySelected];
						isFreePlayMode = false;
					}
					
				}
				
				if (shouldSaveGame)
					canvas.saveData();
				shouldSaveGame = false;
				// The remembered cursor optionList[newState] is passed in, so a menu reopens on
				// the item last selected there.
				initMenu(menuTypeList[(newState)], headingList[(newState)],
						labelList[(newState)], 
						stateList[(newState)], 
						suboptionLabelList[(newState)], suboptionOptionList[(newState)],
						grid,
						softkeyList[(newState)],
						optionList[(newState)], null);
			}
			state = newState;
			keyInConfirmScreen = false;
			Game.gameOverScreen = Game.gameFailedScreen = false;
		}
	}
	
	
	@Override
	public void update () {
		super.update();
		if (state != newState) {
			changeState();	
		}
	}



	@Override
	public void processKey(int theKey) {
		// Input is dropped until init enables keys, and while the base class is moving the map.
		if (!keysActive)
			return;
		if (shouldMoveMap)
			return;
		
		// Leaving the pause menu sends control back to the suspended game. state becomes -100,
		// which matches no menu state.
		if (state == STATE_PAUSE_MENU && theKey == 8) {
			Global.newMode = Global.gameInProgress;
			state = -100;
		
		 } else if (state == STATE_PAUSE_OPTIONS && (theKey == 6 || theKey == 5) && option == 2) {
			super.processKey(8);
		} else if (state == STATE_ARCADE_RECORDS_GAMEOVER && theKey == 12) {
			newState = STATE_MAIN_MENU;
			backPos = 0;
			canvas.saveData();
		} else if (state == STATE_EXIT_MENU && (theKey == 6 || theKey == 5)) {
			if (option == 0) {
				Global.newMode = 21;
			} else {
				super.processKey(8);
			}
		} else if (state == STATE_MORE_GAMES_MENU) {
			// In the text-prompt screens here, key 53 carries out the action, key 54 sends key 8
			// to the base class to back out, and key 5 first reveals the whole page and then moves
			// to the next page, stopping at the last one.
			if (theKey == 53) {
				TutorialText.inst.reset();
				isCharOn = false;
				newState = STATE_MAIN_MENU;
				
				if (noGMG) 
					newState = STATE_EXIT_MENU;
				else if (Global.gmgMode == 3) {
					newState = STATE_GMG_INSTRUCTIONS;
				} else {
					Global.shouldLaunchBrowser = true;
				}
				
			} else if (theKey == 54) {
				TutorialText.inst.reset();
				isCharOn = false;
				super.processKey(8);
			} else if (theKey == 5) {
				if (TutorialText.inst.showingAllCurrentPageCharacters()) {
					if (TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1) {
						TutorialText.inst.pageNum++;
					}
				} else {
					TutorialText.inst.charDrawMax = 10000;
				}
			}
		} else if (state == STATE_QUIT_GAME_MENU) {
			if (theKey == 53) {
				TutorialText.inst.reset();
				isCharOn = false;
				newState = STATE_QUIT_GAME;
			} else if (theKey == 54) {
				TutorialText.inst.reset();
				isCharOn = false;
				super.processKey(8);
			} else if (theKey == 5) {
				if (TutorialText.inst.showingAllCurrentPageCharacters()) {
					if (TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1) {
						TutorialText.inst.pageNum++;
					}
				} else {
					TutorialText.inst.charDrawMax = 10000;
				}
			}
			
			
		} else if (state == STATE_RESTARTGAME_OR_MENU) {
			if (theKey == 53) {
				TutorialText.inst.reset();
				isCharOn = false;
				// Chooses the resume state from the mode of the last game played: 0 arcade, 1 free
				// play, 2 challenge. Any other mode leaves newState unchanged.
				if (canvas.lastPlayedMode == 0) {
					newState = STATE_ARCADE_RESUME_GAME;
				} else if (canvas.lastPlayedMode == 1) {
					newState = STATE_FREEPLAY_RESUME_GAME;
				} else if (canvas.lastPlayedMode == 2) {
					newState = STATE_CHALLENGE_RESUME_GAME;
				}
			} else if (theKey == 54) {
				restartLevel = false;
				TutorialText.inst.reset();
				isCharOn = false;
				newState = STATE_MAIN_MENU;
			}
		}
		
		else if (state == STATE_RESET_DATA_MENU) {
			if (theKey == 53) {
				// Wipes all progress and save slots, saves at once, puts every remembered cursor
				// back to 0, then sends key 8 to the base class twice, where cancelling sends it
				// once.
				paintMode = true;
				initData();
				canvas.saveData();
				showCharWelcome = true;
				TutorialText.inst.reset();
				isCharOn = false;
				
				int n = optionList.length;
				for (int i = 0; i < n; ++i) {
					optionList[i] = 0;
				}
				mapPosX = 0;
				
				super.processKey(8);
				super.processKey(8);
			} else if (theKey == 54) {
				TutorialText.inst.reset();
				isCharOn = false;
				super.processKey(8);
			} else if (theKey == 5) {
				if (TutorialText.inst.showingAllCurrentPageCharacters()) {
					if (TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1) {
						TutorialText.inst.pageNum++;
					}
				} else {
					TutorialText.inst.charDrawMax = 10000;
				}
			}
		} else if (state == STATE_NEW_GAME_MENU || state == STATE_NEW_CHALLENGE_MENU) {
			if (theKey == 53) {
				// Deletes the save for this mode and persists that. The back position is lowered
				// by one so the confirmation screen is dropped from the stack before opening the
				// new-game menu chosen in changeNewStateIfNecessary.
				Global.savedata[newGameSaveSlot] = null;
				canvas.saveData();
				--backPos;
				newState = newGameState;
				TutorialText.inst.reset();
				isCharOn = false;
				showCharWelcome = false;
			} else if (theKey == 54) {
				TutorialText.inst.reset();
				isCharOn = false;
				super.processKey(8);
			} else if (theKey == 5) {
				if (TutorialText.inst.showingAllCurrentPageCharacters()) {
					if (TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1) {
						TutorialText.inst.pageNum++;
					}
				} else {
					TutorialText.inst.charDrawMax = 10000;
				}
			}
		} 
		else if (state == STATE_RESTART_MENU) {
			if (theKey == 53) {
				
				// Restarting clears slot 2 and then the challenge slot for the current difficulty
				// (4, 5 or 6), so activeSaveSlot ends on that slot when menuModeDiffState is 0 to
				// 2. The same game mode then restarts without loading.
				restartLevel = true;
				isFreePlayMode = false;
				TutorialText.inst.reset();
				isCharOn = false;
				keyInConfirmScreen = false;
				Global.activeSaveSlot =2;
				
				Global.newMode = Global.gameInProgress;
				Global.isGameInProgress = false;
				Global.gameLoad = false;
				Global.gameTutorial = false;
				Global.savedata[Global.activeSaveSlot]= null;
				
				if (menuModeDiffState == 0) {
					Global.activeSaveSlot = 4;
					Global.savedata[Global.activeSaveSlot]=null;
				}
				if (menuModeDiffState == 1) {
					Global.activeSaveSlot = 5;
					Global.savedata[Global.activeSaveSlot]=null;
				}
				if (menuModeDiffState == 2) {
					Global.activeSaveSlot = 6;
					Global.savedata[Global.activeSaveSlot]=null;
				}
			} else if (theKey == 54) {
				TutorialText.inst.reset();
				isCharOn = false;
				super.processKey(8);
				
				
			} 
		} else {
			
			// On ordinary menus, key 9 pushes the current screen and opens the exit confirmation.
			if (theKey == 9) {
				push(state);
				newState = STATE_EXIT_MENU;
		
			} else {
				super.processKey(theKey);
			}
			
		}
		// Runs after every key so optionList follows the cursor. It has no effect while a
		// transition is pending.
		storeSelectedOption();
	}
	
	@Override
	public void paint(Canvas g) {
		// Every menu state is drawn over one fill colour. The initial -100 state and the intro
		// (-5) use black instead.
		if (state != -100 && state != -5)
			LntView.setColor(0x10205A);
		else
			LntView.setColor(0x000000);
			
		LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
		super.paint(g);
	}
		
	/**
	 * Walks the back stack down from backPos to the entry equal to returnState, makes it newState,
	 * and removes it from the stack. For example, with stack entries [2, 3, 20], backPos 2 and
	 * returnState 3, the result is newState 3 and backPos 0. returnState must be on the stack at
	 * or below backPos, or the walk goes below index 0.
	 */
	private void setReturnState() {
		while (backStateList[backPos] != returnState)
			--backPos;
		newState = backStateList[backPos];
		--backPos;
	}
	
	
	/**
	 * Rewrites requests that should skip a screen. Each load menu records the new-game target and
	 * save slot for its confirmation screen, then jumps straight to that target when its slot is
	 * empty. A quit request saves and lands on the main menu.
	 */
	public void changeNewStateIfNecessary() {
		if (newState == STATE_ARCADE_LOAD_MENU) {
			newGameState = STATE_ARCADE_DIFFICULTY_MENU;
			newGameSaveSlot = 0;
			optionList[STATE_ARCADE_LOAD_MENU] = 0;
			Global.gameLoad = false;
			if (Global.savedata[0] == null) {
				newState = STATE_ARCADE_DIFFICULTY_MENU;
			}
		}
		if (newState == STATE_CHALLENGE_LOAD_MENU) {
			newGameState = STATE_CHALLENGE_MENU;
			newGameSaveSlot = 2;
			optionList[STATE_CHALLENGE_LOAD_MENU] = 0;
			if (Global.savedata[2] == null) {
				newState = STATE_CHALLENGE_MENU;
			}
		}
		if (newState == STATE_CHALLENGE_LEVEL_MENU) {
			Global.difficultySelected = optionList[STATE_CHALLENGE_MENU];
			int difficultySelected = Global.difficultySelected;
			// Difficulties 0, 1 and 2 check carousel index 1, 3 or 6, the first entry initData
			// leaves at 0. If it is still 0, only the default levels are open, so the level menu
			// is skipped and the game starts at the last of them. For example, difficulty 1 with
			// entry 3 still 0 starts at level 2.
			int level =new int[] {1, 3, 6}[difficultySelected];
			if (challengeCarousels[Global.difficultySelected][level] == 0) {
				Global.gameLevel = level - 1;
				newState = STATE_CHALLENGE_NEW_GAME;
			}
			
		}
		if (newState == STATE_FREEPLAY_LOAD_MENU) {
			newGameState = STATE_FREEPLAY_MENU;
			newGameSaveSlot = 1;
			optionList[newState] = 0;
			if (Global.savedata[1] == null) {
				newState = STATE_FREEPLAY_MENU;
			}
		}
		if (newState == STATE_QUIT_GAME) {
			Global.isGameInProgress = false;
			Global.shouldMusicPlay = true;
			Global.soundToPlay = 0;
			backPos = 0;
			canvas.saveData();
			newState = STATE_MAIN_MENU;
		} 
	}
	

	/**
	 * Saves the cursor only when the screen is settled and the state indexes optionList. In grid
	 * menus an option of 100 or more stores the page start instead: currentGrid 2 stores 2*4*5 =
	 * 40. Menu types 4 and 5 store menuModeState.
	 */
	private void storeSelectedOption() {
		if ((state == newState) && (state >= 0) && (state < optionList.length)) {
			if (menuType == 2 && option >= 100) {
				optionList[(state)] = currentGrid * 4 * 5;
			} else if (menuType == 4 || menuType == 5) {
				optionList[(state)] = menuModeState;
			} else {
				optionList[(state)] = option;
			}
		}
	}
	
	
	public void saveMenuData () {
		Global.savedata[3] = getSaveMenuData();
	}


	/**
	 * Layout: 25 free-play bytes, 25 next-puzzle bytes, 25 shorts of best challenge times, 75
	 * challenge-carousel bytes, one tips byte (176 bytes in all), then for each of the 3 tables
	 * MAX_HISCORES pairs of a UTF name and a short score. loadMenuData must read in exactly this
	 * order. On any exception the result is null, and writeUTF throws on a null name.
	 */
	private byte[] getSaveMenuData() {
		byte[] saveData = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			for (int i = 0; i < 25; ++i) 
				dos.writeByte(freePlayCarousel[i]);
			for (int i = 0; i < 25; ++i) 
				dos.writeByte(Global.nextPuzzleLookup[i]);
			for (int i = 0; i < 25; ++i) 
				dos.writeShort(Global.bestChallengeTimes[i]);
			for (int i = 0; i < 3; ++i) {
				for (int j = 0; j < 25; ++j)
					dos.writeByte(challengeCarousels[i][j]);
			}
			dos.writeByte(suboptionOptionList[11][2]);
			for (int i = 0; i < 3; ++i) {
				for (int j = 0; j < Global.MAX_HISCORES; ++j) {
					dos.writeUTF(Global.HISCORE_ALL_NAMES[i][j]);
					dos.writeShort(Global.HISCORE_ALL_SCORES[i][j]);
				}
			}
			dos.flush();
			saveData = baos.toByteArray();
			dos.close();
		} catch (Exception e) {
		}
		return saveData;
	}
	
	
	
	/**
	 * Returns false when nothing was loaded. With no saved blob it marks this as a first launch,
	 * which routes the sound menu to the tutorial, and installs defaults through initData. If
	 * reading stops on an exception, fields replaced before that point keep what was read.
	 */
	private boolean loadMenuData() {
		boolean loaded = false;
		
		 byte []data = Global.savedata[3];
		
		if (data == null) {
			stateList[1][2] = STATE_TUTORIAL_GAME_FIRST;
			initData();
			return loaded;
		}
		
		try {
			
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			
			freePlayCarousel = new byte[25];
			for (int i = 0; i < 25; ++i) 
				freePlayCarousel[i] = dis.readByte();
			Global.nextPuzzleLookup = new byte[25];
			for (int i = 0; i < 25; ++i) 
				Global.nextPuzzleLookup[i] = dis.readByte();
			Global.bestChallengeTimes = new int[25];
			for (int i = 0; i < 25; ++i) 
				Global.bestChallengeTimes[i] = dis.readShort();
			for (int i = 0; i < 3; ++i) {
				for (int j = 0; j < 25; ++j)
					challengeCarousels[i][j] = dis.readByte();
			}
			suboptionOptionList[11][2] = dis.readByte();
			if( suboptionOptionList[11][2]== 0)
				Global.showTips = false;
			else
				Global.showTips = true;
			
			Global.HISCORE_ALL_SCORES = new int[3][Global.MAX_HISCORES];
			Global.HISCORE_ALL_NAMES = new String[3][Global.MAX_HISCORES];
			
			for (int i = 0; i < 3; ++i) {
				for (int j = 0; j < Global.MAX_HISCORES; ++j) {
					Global.HISCORE_ALL_NAMES[i][j] = dis.readUTF();
					Global.HISCORE_ALL_SCORES[i][j] = dis.readShort();
				}
			}
			dis.close();
			loaded = true;
		} catch (Exception e) {
		}
		return loaded;
	}


	/**
	 * Restores factory progress: tips on, every save slot cleared, only the first free-play level
	 * open, challenge times at 1000, and 1, 3 and 6 carousel entries open for difficulties 0, 1
	 * and 2. High-score tables are filled with "---" and the default scores.
	 */
	private void initData() {
		suboptionOptionList[STATE_OPTIONS_MENU][2] = 1;
		Global.showTips = true;
		int num = Global.savedata.length;
		for (int i = 0; i < num; ++i) {
			Global.savedata[i] = null;
		}
		for (int i = 0; i < 25; ++i) {
			freePlayCarousel[i] = 0;
		}
		freePlayCarousel[0] = 1;
		optionList[STATE_FREEPLAY_MENU] = 0;
		
		Global.bestChallengeTimes = new int[25];
		for (int i = 0; i < 25; ++i) {
			Global.bestChallengeTimes[i] = 1000;
		}
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 25; ++j)
				challengeCarousels[i][j] = 0;
		}
		challengeCarousels[0][0] = 1;
		for (int i = 0; i < 3; ++i)
			challengeCarousels[1][i] = 1;
		for (int i = 0; i < 6; ++i)
			challengeCarousels[2][i] = 1;
		
		Global.HISCORE_ALL_SCORES = new int[3][Global.MAX_HISCORES];
		Global.HISCORE_ALL_NAMES = new String[3][Global.MAX_HISCORES];
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < Global.MAX_HISCORES; ++j) {
				Global.HISCORE_ALL_NAMES[i][j] = "---";
				Global.HISCORE_ALL_SCORES[i][j] = (Global.HISCORE_ALL_DEFAULT_SCORES[i][j]);
			}
		}
		
	}
	
	
	@Override
	public void pointerPressed(int x, int y) {
		// After an arcade game's high-score screen, a tap inside x 145..290, y 610..670 saves,
		// returns to the main menu and clears the flag. The tap is then handled below as well.
		if(GameArcade.hiScoreFrmGameArcade){
			if(x>=145&&x<=290&&y>=610&&y<=670){
				newState = STATE_MAIN_MENU;
				backPos = 0;
				canvas.saveData();
				GameArcade.hiScoreFrmGameArcade=false;
			  }
		}
		// While the text character is shown, any tap counts as key 5, which reveals or pages the
		// text, and the base menu gets no pointer event.
		if (isCharOn) {
			processKey(5);
		} else {
			super.pointerPressed(x, y);
			storeSelectedOption();
		}
	}
	
	
	@Override
	public void pointerReleased(int x, int y) {
		// Releases are ignored while the text character is shown, matching pointerPressed, so the
		// base menu never sees a release without its press.
		if (!isCharOn) {
			super.pointerReleased(x, y);
			storeSelectedOption();
		}
	}
}
