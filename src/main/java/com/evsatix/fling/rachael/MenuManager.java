/*
 * Drives the game's front-end menus as a state machine. There is a set of state numbers, and 25
 * parallel tables, indexed by states 0 to 24, describe each menu. changeState turns a pending
 * newState into a built menu or a game launch, and update calls it whenever newState differs from
 * state. processKey, pointerPressed and pointerReleased mostly set newState, flags or a game mode,
 * then record the highlighted option. To launch a game, the save slot, load flag, level and
 * difficulty are set in Global before Global.newMode passes control on; init picks the menu shown
 * when control returns. Progress data is serialised into save slot 3 on every state change and
 * read back once, on the first init.
 */
package com.evsatix.fling.rachael;

import android.graphics.Canvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MenuManager extends Menu {
	private String[] TXT = Global.TXT_LOOKUP;
	
	/**
	 * One two-label pair, reused as the choices of each volume suboption in the sound-menu and
	 * pause-options rows and the first two options-menu entries.
	 */
	private final String[] volumeStrings = {Global.TXT_LOOKUP[18], Global.TXT_LOOKUP[17]};
	
	/**
	 * Points at the most recently constructed instance; the constructor assigns it.
	 */
	public static MenuManager inst;
	
	//Game identifiers
	public static final byte GAME_CHECKERS = 0;	
	public static final byte GAME_SUDOKU = 1;	
	public static final byte GAME_SOLITAIRE = 2;	
	public static final byte GAME_CONNECT5 = 3;
	public static final byte GAME_SLITHERLINK = 4;

	
	//MAIN MENU
	public static final int STATE_MAIN_MENU = 2;
	
	//GAME-SPECIFIC MENUS
	public static final int STATE_GAME_MENU = 3;
	/*
	 * Checkers game menu
	 */
	public static final int STATE_CHECKERS_QUEST = 90;		//the actual quest state
	
	/*
	 * Sudoku game menu
	 */
	public static final int STATE_SUDOKU_QUEST = 91;		//the actual quest state
	
	/*
	 * Solitaire game menu
	 */
	public static final int STATE_SOLITAIRE_QUEST = 92;		//the actual quest state
	
	/*
	 * Connect5 game menu
	 */
	public static final int STATE_CONNECT5_QUEST = 93;		//the actual quest state
	
	/*
	 * Slitherlink game menu
	 */
	public static final int STATE_SLITHERLINK_QUEST = 94;		//the actual quest state
	
	
	//INSTRUCTIONS SCREENS
	public static final int STATE_INSTRUCTIONS = 80;		//generic instructions screen
	
	public static final int STATE_SUDOKU_INSTRUCTIONS = 81;
	public static final int STATE_SOLITAIRE_INSTRUCTIONS = 82;
	public static final int STATE_CONNECT5_INSTRUCTIONS = 83;
	public static final int STATE_SLITHERLINK_INSTRUCTIONS = 84;
	public static final int STATE_SETTINGS_INSTRUCTIONS = 85;

	
	//IN-GAME PAUSE MENU
	private static final int STATE_EXIT_MENU = 15;
	/**
	 * Not final: init sets it to the challenge pause state or the free-play/arcade pause state
	 * before showing the pause menu, and processKey and changeState compare against it.
	 */
	public static int STATE_PAUSE_MENU;
	private static final int STATE_PAUSE_OPTIONS = 22;
	
	private static final int STATE_FREEPLAY_ARCADE_PAUSE = 13;
	private static final int STATE_CHALLENGE_PAUSE = 23;
	
	
	private static final int STATE_BACK = 150;
	private static final int STATE_SPECIAL_CASE = 160;
    
	
	private static final int STATE_LANG_MENU = 0, STATE_INTRO = -5;
	
	private static final int STATE_CREDITS = 75;
	private static final int STATE_GMG_INSTRUCTIONS = 76;
	private static final int STATE_STATS_MENU = 77;
	private static final int STATE_CHANGE_MUSIC = 101, STATE_CHANGE_SOUND = 102, STATE_CHANGE_TIPS = 103;
	
	private static final int STATE_CHANGE_OPTION = 100;
	
	private static final int STATE_SOUND_MENU = 1, STATE_MORE_GAMES_MENU = 12;
	
	private static final int STATE_ARCADE_RECORDS_GAMEOVER = 31;
	
	
	private static final int STATE_ARCADE_RECORDS = 30;
	private static final int STATE_FREEPLAY_RECORDS = 32;
	private static final int STATE_CHALLENGE_RECORDS = 33;	
	private static final int STATE_TUTORIAL_GAME = 48;
	
	private static final int STATE_FREEPLAY_LOAD_MENU = 6;
	private static final int STATE_FREEPLAY_MENU = 7;
	
	private static final int STATE_CHALLENGE_LOAD_MENU = 8;
	private static final int STATE_CHALLENGE_MENU = 9;
	private static final int STATE_CHALLENGE_LEVEL_MENU = 10;
		
	
	private static final int STATE_ARCADE_LOAD_MENU = 4;
	private static final int STATE_ARCADE_DIFFICULTY_MENU = 5;
	private static final int STATE_OPTIONS_MENU = 11;	
	
	private static final int STATE_NEW_GAME_MENU = 17;
	private static final int STATE_NEW_CHALLENGE_MENU = 18;
	private static final int STATE_HELP_MENU = 20;
	private static final int STATE_RECORDS_MENU = 19;
	private static final int STATE_QUIT_GAME_MENU = 21;
	private static final int STATE_QUIT_GAME = 111;
	
	private static final int STATE_RESET_DATA_MENU = 16;
	private static final int STATE_RESTART_MENU = 14;
	private static final int STATE_RESTART_GAME = 25;
	private static final int STATE_RESUME_GAME = 26;
	private static final int STATE_ARCADE_RESUME_GAME = 40;
	private static final int STATE_ARCADE_NEW_GAME = 41;
	private static final int STATE_FREEPLAY_RESUME_GAME = 44;
	private static final int STATE_FREEPLAY_NEW_GAME = 45;
	private static final int STATE_CHALLENGE_RESUME_GAME = 46;
	private static final int STATE_CHALLENGE_NEW_GAME = 47;
	private static final int STATE_TUTORIAL_GAME_FIRST = 49;
	
	
	//RESTART-GAME MENU CONSTANTS
	private static final int STATE_RESTARTGAME_OR_MENU = 24;
	/**
	 * This array and the two help arrays after it are indexed by Global.languageIndex, so each
	 * needs one entry per supported language, five here.
	 */
	private String[] skipHelpTxt = {
			
			"Tap the skip button to skip the current puzzle.",
			"Cliquez sur le bouton quitter pour quitter le puzzle en cours.",
			"Tippe auf 'Weiter', um das aktuelle Rätsel zu überspringen.",
			"Dai un colpetto sul pulsante per saltare il puzzle attuale.",
			"Toca el botón de saltar para saltarte el rompecabezas actual."
			
	};
	private String[] levelHelpTxt = {
			
			"Tap the level button to go to an unlocked level.",
			"Cliquez sur le bouton de niveau pour accéder à un niveau débloqué.",
			"Tippe auf 'Stufe', um eine freigeschaltete Stufe aufzurufen.",
			"Dai un colpetto sul pulsante del livello per accedere a un livello sbloccato.",
			"Toca el botón de nivel para ir a un nivel desbloqueado."
			
	};
	private String[] tapPopupHelpTxt = {
			
			"To skip any pop-ups, tap on screen.",
			"Pour fermer les pop-ups, cliquez sur l'écran.",
			"Um die Pop-Ups zu überspringen, den Bildschirm antippen.",
			"Tocca lo schermo per ignorare i pop-up.",
			"Para saltarte cualquier elemento emergente, toca la pantalla."
			
	};
	
	
	//SOUND / MUSIC SUB-OPTION CONSTANTS
	private static final byte SUBOPTION_1 = 0;
	/**
	 * Suboption column indexes: in each volume menu's suboptionOptionList row, column 0 holds the
	 * sound setting and column 1 the music setting.
	 */
	private static final byte SUBOPTION_2 = 1;

	
	//Structures to hold the menu information
	protected int returnState;
	/**
	 * This table and the ones after it have 25 rows, one per state 0 to 24, and must stay in step.
	 * For example, row 2 gives the main menu its type, labels, target states, heading and
	 * softkeys.
	 */
	private int[] menuTypeList;
	
	private String[][] labelList;
	private SoftkeyObject[][] softkeyList;
	
	/**
	 * Rows for menus without suboptions are empty arrays. The value rows hold the current choice
	 * per suboption column and are read back when a change state fires.
	 */
	private String[][][] suboptionLabelList;
	private int[][] suboptionOptionList;
	
	private int[][] stateList;
	private String[] headingList;
	private boolean isFirstRun;
	/**
	 * Stays false until init first picks a target (the first run or the intro), and processKey
	 * drops every key until then.
	 */
	private boolean keysActive;
	/**
	 * Set when init returns to the main menu from a game. The next menu built in changeState's
	 * default branch calls canvas.saveData once and clears it.
	 */
	private boolean shouldSaveGame;
	/**
	 * True when Global.gmgMode is 0 or 3, which is when the main menu keeps its normal fifth
	 * entry.
	 */
	private boolean noGMG;

	/**
	 * Holds the Global.newMode value of the last game started or resumed here; init shows the
	 * challenge pause menu when it is 84.
	 */
	private int currentGameInProgress;

	/**
	 * newGameSaveSlot and newGameState are set by changeNewStateIfNecessary when a load menu is
	 * entered. They are used when a new-game confirmation is accepted.
	 */
	private int newGameSaveSlot;

	private int newGameState;
	
	public boolean restartLevel = false;
	public boolean challengeLevelscreen = false;
	public GameCanvasSH canvas;
	
	public static boolean isTutorialIntro = false;
	
	public MenuManager (GameCanvasSH _canvas){
		super();
		menuTypeList = new int[]{0, 1, 0, 4, 0, 5, 0, 6, 0, 5, 6, 1, 8, 1, 8, 0, 8, 8, 8, 0, 0, 8, 1, 1, 8};
		labelList = new String[][]{{"ENGLISH", "FRENCH"}, {TXT[15], TXT[16], TXT[30]},
				{TXT[1], STATS_TXT[Global.languageIndex], TXT[9], TXT[2], TXT[3], TXT[4], TXT[5]},
				{TXT[50], TXT[52], TXT[54]}, {TXT[28], TXT[46]}, {TXT[11], TXT[12], TXT[13]}, {TXT[28], TXT[46]},
				{TXT[11], TXT[12], TXT[13], TXT[3]}, {TXT[28], TXT[46]}, {TXT[11], TXT[12], TXT[13]},
				{TXT[11], TXT[12], TXT[13], TXT[3]}, {TXT[15], TXT[16], TXT[55], TXT[34]}, {TXT[19], TXT[20]},
				{RESUME_GAME_TXT[Global.languageIndex], TXT[2], TXT[35], TXT[6]}, {TXT[19], TXT[20]},
				{TXT[19], TXT[20]}, {TXT[19], TXT[20]}, {TXT[19], TXT[20]}, {TXT[19], TXT[20]},
				{TXT[50], TXT[52], TXT[54]}, {TXT[8], TXT[35]}, {TXT[19], TXT[20]}, {TXT[15], TXT[16], TXT[30]},
				{RESUME_GAME_TXT[Global.languageIndex], RESTART_LEVEL_TXT[Global.languageIndex], TXT[2], TXT[35],
				TXT[6]}, {TXT[19], TXT[20]}};
		softkeyList = new SoftkeyObject[][]{{Global.skSelectBlank},
				{Global.skChangeExit, Global.skChangeExit, Global.skSelectExit}, {Global.skSelectExit},
				{Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack},
				{Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack},
				{Global.skChangeBack, Global.skChangeBack, Global.skChangeBack, Global.skSelectBack}, {Global.skYesNo},
				{Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBack, Global.skSelectBack},
				{Global.skYesNo, Global.skYesNo}, {Global.skSelectBack, Global.skSelectBack},
				{Global.skYesNo, Global.skYesNo}, {Global.skYesNo, Global.skYesNo}, {Global.skYesNo, Global.skYesNo},
				{Global.skSelectBack}, {Global.skSelectBack}, {Global.skYesNo},
				{Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBlank},
				{Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBack,
				Global.skSelectBack}, {Global.skYesNo, Global.skYesNo}};
		suboptionLabelList = new String[][][]{new String[0][], {volumeStrings, volumeStrings}, new String[0][],
				new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][],
				new String[0][], new String[0][], {volumeStrings, volumeStrings, {TXT[18], TXT[17]}}, new String[0][],
				new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][],
				new String[0][], new String[0][], new String[0][], {volumeStrings, volumeStrings}, new String[0][],
				new String[0][]};
		suboptionOptionList = new int[][]{new int[0], new int[2], new int[0], new int[0], new int[0], new int[0],
				new int[0], new int[0], new int[0], new int[0], new int[0], new int[3], new int[0], new int[0],
				new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0],
				new int[2], new int[0], new int[0]};
		stateList = new int[][]{{-5, -5}, {102, 101, 24}, {3, 77, 30, 11, 20, 75, 15}, {41, 45, 47}, {40, 17},
				{41, 41, 41}, {44, 17}, {45, 45}, {46, 17}, {10, 10, 10}, {47}, {102, 101, 103, 16}, {160, 160},
				{26, 22, 85, 21}, {160, 160}, {160, 160}, {160, 160}, {160, 160}, {160, 160}, {30, 32, 33}, {48, 80},
				{160, 160}, {102, 101, 160}, {26, 14, 22, 85, 21}, {160, 160}};
		headingList = new String[]{"-LANG-", TXT[15], TXT[0], TXT[1], TXT[50], TXT[50], TXT[52], TXT[52], TXT[54],
				TXT[54], TXT[54], TXT[2], "-MG-", TXT[27], RESTART_LEVEL_TXT[Global.languageIndex], TXT[5], TXT[34],
				TXT[46], "-NEW CHALLENGE-", TXT[48], TXT[3], TXT[6], TXT[2], TXT[27], TXT[28]};
		canvas = _canvas;
		inst = this;
		System.out.println("MenuManager");
		// state and newState start equal at -100, so update does nothing until init chooses a
		// target.
		state = -100;
		newState = - 100;
		isFirstRun = true;
		keysActive = false;
		shouldSaveGame = false;
		Global.isInQuestMode = false;
		Global.isGameInProgress = false;
		Global.showTheTimeHack = false;
		Global.theTime = "";
		// Each of the 25 best challenge times defaults to 1000, the same value initData restores.
		Global.nextPuzzleLookup = new byte[25];
		Global.bestChallengeTimes = new int[25];
		for(int i = 0; i < 25; i++) Global.bestChallengeTimes[i] = 1000;

		//Main menu entry 5 leads to the more-games menu except in GMG modes 0 and 3
		if(Global.gmgMode != 0 && Global.gmgMode != 3){
			// Replaces both the label and the target of main-menu entry 5, and names the
			// more-games heading after the same text.
			labelList[STATE_MAIN_MENU][5] = Global.gmgMenu;
			stateList[STATE_MAIN_MENU][5] = STATE_MORE_GAMES_MENU;
			headingList[STATE_MORE_GAMES_MENU] = Global.gmgMenu;
		} else 
			noGMG = true;
	}
	
	@Override
	public void init(){
		super.init();
		int newBackPos = 0;
		if(isFirstRun){
			// Default high-score names and values are filled only when no names exist yet.
			if (Global.HISCORE_NAMES == null) {
				Global.HISCORE_VALUES = new int[Global.MAX_HISCORES];
				Global.HISCORE_NAMES = new String[Global.MAX_HISCORES];
				for (int i = 0; i < Global.MAX_HISCORES; i++){
					Global.HISCORE_NAMES[i] = "-NOBODY-";
					Global.HISCORE_VALUES[i] = Global.HISCORE_DEFAULT_VALUES[i];
				}
			}
			Global.score = 0;
			// loadMenuData either restores slot 3 or, when slot 3 is empty, resets everything
			// through initData and points the sound menu's third entry at the first tutorial.
			loadMenuData();
			// Free-play entry 0 is always available. The loop leaves optionList[7], the free-play
			// carousel highlight, on the highest nonzero index; entries 0 to 3 nonzero gives 3.
			freePlayCarousel[0] = 1;
			for(int i = 0; i < 25; i++)
				if(freePlayCarousel[i] > 0) optionList[7] = i;
			
			challengeCarousels[0][0] = 1;
			challengeCarousels[1][0] = 1;
			challengeCarousels[2][0] = 1;

			newState = STATE_SOUND_MENU;
			keysActive = true;
		} else{
			// Later calls come back from another mode, and the branches below choose where to
			// land.
			if(state == STATE_INTRO){
				newState = STATE_SOUND_MENU;
				keysActive = true;
			}
			else if(Global.isGameInProgress){
				// Challenge games are started with mode 84, so they get the pause row that
				// contains the restart-level entry.
				if(currentGameInProgress == 84)
					STATE_PAUSE_MENU = STATE_CHALLENGE_PAUSE;
				else
					STATE_PAUSE_MENU = STATE_FREEPLAY_ARCADE_PAUSE;
				newState = STATE_PAUSE_MENU;
			}
			else if(Global.showHighscoreScreen)
				newState = STATE_ARCADE_RECORDS_GAMEOVER;
			else if(Global.gameTutorial){
				Global.gameTutorial = false;
				setReturnState();
				newBackPos = backPos;
			} else{
				// Coming back to the main menu after a game flags a save for the next menu build.
				shouldSaveGame = true;
				if(Global.gameTutorial){
					setReturnState();
					newBackPos = backPos;
				} else
					newState = STATE_MAIN_MENU;
			}
		}
		// Set on every init, so each return to the menus allows the game to be paused again.
		Global.canPauseGame = true;
		backPos = newBackPos;
		isFirstRun = false;
		
	}
	
	public void unloadResources(){
		
	}	

	
	//Selected option per menu state
	public static int[] optionList = {0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0};
		
	private byte currentQuestInProgress;
	private int questGameLevel;
	
	public static byte[][] challengeCarousels = new byte[3][25];
	
	public static byte[] freePlayCarousel = new byte[25];
	
	public void setMainMenu() {
		menuType = 0;
	}
	
	public void setGameMenu() {
		menuType = 0;
	}
	
	public void loadArcadeDiffSelction() {
		try {
			if (Global.savedata[0] != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(Global.savedata[0]);
				DataInputStream dis = new DataInputStream(bais);
				// The arcade save starts with a short and a byte before the difficulty byte; these
				// two reads only skip them.
				dis.readShort();
				dis.readByte();
				Global.difficultySelected = dis.readByte();
				dis.close();
			}
		} catch (Exception e) {
			System.out.println(" e"+e);
		}
	}
	
	public void changeState(){
		// Every state change first writes the progress data to slot 3.
		saveMenuData();
		// May redirect newState before anything is built, for example past an empty load menu or
		// past a locked level picker.
		changeNewStateIfNecessary();
		// Confirmation screens get their text here. They still reach the switch's default branch,
		// which builds their type-8 row from the tables.
		if (newState == STATE_RESET_DATA_MENU) {
		    confirmMsg = TXT[68];
		    initInstructions(Global.skBlankBack, TXT[35], confirmMsg+"\n\n\n\n");
		} else if (newState == STATE_RESTART_MENU) {
		    confirmMsg = RESTART_CONFIRM_TXT[Global.languageIndex];
		    initInstructions(Global.skBlankBack, TXT[35], confirmMsg);
		} else if (newState == STATE_RESTARTGAME_OR_MENU) {
			canvas.loadLastPlayedGame();
			// The offer to continue only appears when the last played mode still has its save.
			// Challenge needs the slot of the difficulty that GameChallenge resumes (4, 5 or 6),
			// free play needs slot 1, and arcade needs slot 0. Otherwise the main menu opens instead.
			if ((canvas.lastPlayedMode == 2 && Global.savedata[4 + menuModeDiffState] != null)
				|| ((canvas.lastPlayedMode == 1 && Global.savedata[1] != null))
				|| (canvas.lastPlayedMode == 0 && Global.savedata[0] != null)) {
				
			    // The level shown is one-based: lastPlayedLevel 4 puts 5 in the message, followed
			    // by the mode name in parentheses.
			    int nlevel = canvas.lastPlayedLevel + 1;
			    confirmMsg = GOTO_MENU_GAME_CONFIRM[Global.languageIndex][0];
			    confirmMsg += nlevel;
				confirmMsg += " ("+LAST_LEVEL_MODE[canvas.lastPlayedMode]+"). ";
				confirmMsg += GOTO_MENU_GAME_CONFIRM[Global.languageIndex][1];
				initInstructions(Global.skBlankBack, TXT[35], confirmMsg);
			} else newState = STATE_MAIN_MENU;
		} else if (newState == STATE_NEW_GAME_MENU) {
		    confirmMsg = TXT[69];
		    initInstructions(Global.skBlankBack, TXT[35], TXT[69]);
		} else if (newState == STATE_QUIT_GAME_MENU) {
		    confirmMsg = TXT[70];
		    initInstructions(Global.skBlankBack, TXT[35], confirmMsg+"\n\n\n\n");
		} else if(newState == STATE_MORE_GAMES_MENU) {
		    confirmMsg = TXT[71];
		    initInstructions(Global.skBlankBack, TXT[35], TXT[71]);
		}
		// A pure option change keeps the current menu without rebuilding it, and state is not
		// reassigned.
		if(newState == STATE_CHANGE_OPTION){
		     newState = state;
		}else{
			switch(newState){
				case STATE_ARCADE_NEW_GAME:
					// loadArcadeDiffSelction overwrites difficultySelected with the saved
					// difficulty. The existing save is loaded only if that matches the chosen
					// difficulty; otherwise slot 0 is wiped and a fresh game starts at level 0
					// with the chosen difficulty.
					loadArcadeDiffSelction();
					if(Global.savedata[0] != null && Global.difficultySelected == menuModeDiffState) {
						isFreePlayMode = false;
						Global.gameLoad = true;
						Global.newMode = 80;
						currentGameInProgress = Global.newMode;
						break;
					}
					System.out.println(" STATE_ARCADE_NEW_GAME ");
					isFreePlayMode = false;
					Global.difficultySelected = menuModeDiffState;
					Global.activeSaveSlot = 0;
					Global.gameLevel = 0;
					Global.gameLoad = false;
					Global.savedata[Global.activeSaveSlot] = null;
					Global.newMode = 80;
					currentGameInProgress = Global.newMode;
					break;
				case STATE_ARCADE_RESUME_GAME:
					isFreePlayMode = false;
					Global.gameLoad = true;
					if(newState == STATE_ARCADE_RESUME_GAME) 
						Global.newMode = 80;
					currentGameInProgress = Global.newMode;
					break;
				case STATE_CHALLENGE_RESUME_GAME:
					isFreePlayMode = false;
					Global.gameLoad = true;
					Global.gameTutorial = false;
					if(newState == STATE_CHALLENGE_RESUME_GAME)
						Global.newMode = 84;
					currentGameInProgress = Global.newMode;
					break;
				case STATE_CHALLENGE_NEW_GAME:
					// Challenge saves live in slot 4 plus the difficulty (0 to 2). An existing
					// save for the chosen difficulty is loaded instead of being overwritten.
					if((Global.savedata[4] != null && menuModeDiffState == 0) 
							|| (Global.savedata[5] != null && menuModeDiffState == 1) 
							|| (Global.savedata[6] != null && menuModeDiffState == 2)) {
						isFreePlayMode = false;
						Global.gameLoad = true;
						Global.gameTutorial = false;
						Global.newMode = 84;
						currentGameInProgress = Global.newMode;
						break;
					}
					System.out.println(" 88888888888888888");
					// A fresh challenge keeps the gameLevel already set, for example by
					// changeNewStateIfNecessary. Only the chosen difficulty's slot is cleared.
					isFreePlayMode = false;
					Global.difficultySelected = menuModeDiffState;
					Global.gameLoad = false;
					Global.gameTutorial = false;
					if(menuModeDiffState == 0){
						Global.activeSaveSlot = 4;
						Global.savedata[Global.activeSaveSlot] = null;
					}
					if(menuModeDiffState == 1){
						Global.activeSaveSlot = 5;
						Global.savedata[Global.activeSaveSlot] = null;
					}
					if(menuModeDiffState == 2){
						Global.activeSaveSlot = 6;
						Global.savedata[Global.activeSaveSlot] = null;
					}
					Global.newMode = 84;
					currentGameInProgress = Global.newMode;
					break;
				case STATE_FREEPLAY_RESUME_GAME:
					isFreePlayMode = true;
					Global.gameLoad = true;
					Global.gameTutorial = false;
					if(newState == STATE_FREEPLAY_RESUME_GAME)
						Global.newMode = 82;
					currentGameInProgress = Global.newMode;
					break;
				case STATE_FREEPLAY_NEW_GAME:
					// Free play starts fresh at freePlayLevelCount only when slot 1 is empty;
					// otherwise the existing free-play save is loaded.
					if(Global.savedata[1]==null) {
						isFreePlayMode = true;
						Global.gameLoad = false;
						Global.gameTutorial = false;
						Global.gameLevel = freePlayLevelCount; 
						Global.newMode = 82;
						Global.activeSaveSlot = 1;
						Global.savedata[Global.activeSaveSlot] = null;
						currentGameInProgress = Global.newMode;
						break;
					}
					isFreePlayMode = true;
					Global.gameLoad = true;
					Global.gameTutorial = false;
					Global.newMode = 82;
					currentGameInProgress = Global.newMode;
					break;
				case STATE_TUTORIAL_GAME:
					Global.gameTutorial = true;
					// Records the launching menu so that init, after the tutorial, can find it on
					// the back stack through setReturnState.
					returnState = state;
					Global.newMode = 85;
					break;
				case STATE_TUTORIAL_GAME_FIRST :
					Global.gameTutorial = true;
					// The first-run tutorial pushes the main menu so setReturnState has an entry
					// to find afterward.
					push(STATE_MAIN_MENU);
					returnState = STATE_MAIN_MENU;
					Global.newMode = 85;
					break;
				case STATE_ARCADE_RECORDS:
				case STATE_FREEPLAY_RECORDS:
				case STATE_CHALLENGE_RECORDS:
					// All three records screens open with the local flag set and the global flag
					// cleared.
					globalPressed = false;
					localPressed = true;
					initHighscores(Global.skBlankBack);
					break;
				case STATE_ARCADE_RECORDS_GAMEOVER:
					initHighscores(Global.skContinueBlank);
					break;
				case STATE_CREDITS:
					// TXT[67] gets its %1 token replaced by Global.version. Only English appends a
					// contact line after it.
					if(Global.languageIndex == 0){
						initInstructions(Global.skBlankBack,
								TXT[4],
								Utils.replaceToken(TXT[67], "%1", Global.version)+"\n"+"help@studio.example");
					} else
						initInstructions(Global.skBlankBack, TXT[4], 
								Utils.replaceToken(TXT[67], "%1", Global.version)
						);
					break;
				case STATE_GMG_INSTRUCTIONS:
					initInstructions(Global.skBlankBack,
							headingList[STATE_MORE_GAMES_MENU],
							Global.gmgPrompt + "\n\n" + Global.gmgURL);
					break;
				case STATE_STATS_MENU:
					initStats(Global.skBlankBack);
					break;
				case STATE_INSTRUCTIONS:
					// Touch-screen help appends the skip, level and pop-up hints in the current
					// language. The three branches differ only in the separator after TXT[66]:
					// none for index 0, one newline for index 1, two otherwise.
					if(Global.isTouchScreen){
						if(Global.languageIndex == 0)
							initInstructions(Global.skBlankBack, TXT[35],
									TXT[64] + "\n\n" + TXT[66]
									+ skipHelpTxt[Global.languageIndex] + "\n\n"
									+ levelHelpTxt[Global.languageIndex] + "\n\n"
									+ tapPopupHelpTxt[Global.languageIndex]);
						else if(Global.languageIndex == 1)
							initInstructions(Global.skBlankBack, TXT[35],
									TXT[64] + "\n\n" + TXT[66] + "\n"
									+ skipHelpTxt[Global.languageIndex] + "\n\n"
									+ levelHelpTxt[Global.languageIndex] + "\n\n"
									+ tapPopupHelpTxt[Global.languageIndex]);
						else
							initInstructions(Global.skBlankBack, TXT[35],
									TXT[64] + "\n\n" + TXT[66] + "\n\n"
									+ skipHelpTxt[Global.languageIndex] + "\n\n"
									+ levelHelpTxt[Global.languageIndex] + "\n\n"
									+ tapPopupHelpTxt[Global.languageIndex]);
					} else
						initInstructions(Global.skBlankBack, TXT[35], TXT[63] + "\n\n" + TXT[65]);
					break;
				case STATE_SETTINGS_INSTRUCTIONS:
					if(Global.isTouchScreen)
						initInstructions(Global.skBlankBack, TXT[35], TXT[66]);
					else
						initInstructions(Global.skBlankBack, TXT[35], TXT[65]);
					break;
				case STATE_CHANGE_SOUND:
				case STATE_CHANGE_MUSIC:
					// The new value is read from the menu that raised the change (state). It is
					// then copied into all three menus that show volume options, so they agree
					// whichever one is opened next.
					if(newState == STATE_CHANGE_SOUND) {
						Global.soundSelected = suboptionOptionList[state][SUBOPTION_1];
					} else if (newState == STATE_CHANGE_MUSIC){
						Global.musicSelected = suboptionOptionList[state][SUBOPTION_2];
						Global.soundToPlay = 0;
					}
					suboptionOptionList[STATE_SOUND_MENU][SUBOPTION_1] = Global.soundSelected;
					suboptionOptionList[STATE_SOUND_MENU][SUBOPTION_2] = Global.musicSelected;
					suboptionOptionList[STATE_PAUSE_OPTIONS][SUBOPTION_1] = Global.soundSelected;
					suboptionOptionList[STATE_PAUSE_OPTIONS][SUBOPTION_2] = Global.musicSelected;
					suboptionOptionList[STATE_OPTIONS_MENU][SUBOPTION_1] = Global.soundSelected;
					suboptionOptionList[STATE_OPTIONS_MENU][SUBOPTION_2] = Global.musicSelected;
					// Returning newState to the current state keeps that menu on screen.
					newState = state;
					break;
				case STATE_CHANGE_TIPS:
					// Column 2 of the options menu's suboptions is the tips toggle: 0 turns tips
					// off and any other value turns them on.
					if(suboptionOptionList[STATE_OPTIONS_MENU][2] == 0)
						Global.showTips = false;
					else
						Global.showTips = true;
					Utils.trace("showTips = " + Global.showTips);
					newState = state;
					break;
				case STATE_INTRO:
					Global.newMode = 0;
					break;
				case STATE_RESUME_GAME:
					// Reuses processKey's pause-menu branch with key 8, which hands Global.newMode
					// back to the game in progress.
					state = STATE_PAUSE_MENU;
					processKey(8);
					break;
				default:
					byte[] grid = null;
					// Type-6 rows are the carousel menus. Free play gets freePlayCarousel; the
					// other one gets the carousel of the difficulty highlighted in the challenge
					// menu.
					if(menuTypeList[newState] == 6){
						if(newState == STATE_FREEPLAY_MENU){
							grid = freePlayCarousel;
							isFreePlayMode = true;
						}
						else{
							Global.difficultySelected = optionList[STATE_CHALLENGE_MENU];
							grid = challengeCarousels[Global.difficultySelected];
							isFreePlayMode = false;
						}
					}
					if(shouldSaveGame){
						canvas.saveData();
					}
					shouldSaveGame = false;
					// This branch indexes the 25-row tables by newState, so newState must be 0 to
					// 24 when it gets here.
					initMenu(menuTypeList[newState],
							headingList[newState],
							labelList[newState],
							stateList[newState],
							suboptionLabelList[newState],
							suboptionOptionList[newState],
							grid,
							softkeyList[newState],
							optionList[newState], null);
					break;
			}
			// Once state equals newState, update stops calling changeState until a new target is
			// set.
			state = newState;
			keyInConfirmScreen = false;
			Game.gameOverScreen = Game.gameFailedScreen = false;
		}
	}
	
	@Override
	public void update(){
		super.update();
		if(state != newState) changeState();
	}
	
	@Override
	public void processKey(int theKey) {
		// Keys are dropped until init activates them, and also while shouldMoveMap is set.
		if(!keysActive || shouldMoveMap) return;
		// Key 8 in the pause menu resumes play: control goes to Global.gameInProgress and state
		// returns to -100.
		if(state == STATE_PAUSE_MENU && theKey == 8) {
			Global.newMode = Global.gameInProgress;
			state = -100;
		} else if(state == STATE_PAUSE_OPTIONS && (theKey == 6 || theKey == 5) && option == 2) {
			super.processKey(8);
		} else if(state == STATE_ARCADE_RECORDS_GAMEOVER && (theKey == 12)) {
			newState = STATE_MAIN_MENU;
			backPos = 0;
			canvas.saveData();
		} else if(state == STATE_EXIT_MENU && (theKey == 6 || theKey == 5)){
			// Option 0 confirms by switching to mode 21; any other option is passed to the base
			// class as key 8.
			if(option == 0)
				Global.newMode = 21;
			else
				super.processKey(8);
		} else if(state == STATE_RESTARTGAME_OR_MENU){
		    // Key 53 resumes the mode last played (0 arcade, 1 free play, 2 challenge), the same
		    // mapping changeState checks before offering this screen. Key 54 goes to the main
		    // menu.
		    if(theKey == 53){
	    	    TutorialText.inst.reset();
		    	isCharOn = false;
				if (canvas.lastPlayedMode == 0) newState = STATE_ARCADE_RESUME_GAME;
				else if (canvas.lastPlayedMode == 1) newState = STATE_FREEPLAY_RESUME_GAME;
				else if (canvas.lastPlayedMode == 2) newState = STATE_CHALLENGE_RESUME_GAME;
		    }else if(theKey == 54) {
		    	restartLevel = false;
		    	TutorialText.inst.reset();
		    	isCharOn = false;
		    	newState = STATE_MAIN_MENU;
		    }
		} else if(state == STATE_RESET_DATA_MENU){
		    // Key 53 wipes all saved data through initData, saves, clears every remembered
		    // highlight and passes key 8 to the base class twice; key 54 passes it once.
		    if(theKey == 53){
		    	Menu.paintMode = true;
		    	initData();
				canvas.saveData();
		    	showCharWelcome = true;
		    	TutorialText.inst.reset();
		    	isCharOn = false;
		    	int n = MenuManager.optionList.length;
		    	for(int i = 0; i < n; i++) MenuManager.optionList[i] = 0;
		    	mapPosX = 0;
		    	super.processKey(8);
		    	super.processKey(8);
		    }else if(theKey == 54) {
		    	TutorialText.inst.reset();
		    	isCharOn = false;
		    	super.processKey(8);
		    }else if(theKey == 5) {
		    	if(TutorialText.inst.showingAllCurrentPageCharacters()){
		    		if(TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1)
		    			TutorialText.inst.pageNum++;
		    	}else TutorialText.inst.charDrawMax = 10000;
		    }
			
		} else if(state == STATE_NEW_CHALLENGE_MENU || state == STATE_NEW_GAME_MENU) {
		    // Accepting clears the slot and enters the state recorded by
		    // changeNewStateIfNecessary, lowering backPos by one as the confirmation is left.
		    if(theKey == 53){
				Global.savedata[newGameSaveSlot] = null;
				canvas.saveData();
				backPos--;
				newState = newGameState;
    	    	TutorialText.inst.reset();
    	    	isCharOn = false;
    	    	showCharWelcome = false;
		    }else if(theKey == 54) {
    	    	TutorialText.inst.reset();
    	    	isCharOn = false;
				super.processKey(8);
			}else if(theKey == 5) {
		    	if(TutorialText.inst.showingAllCurrentPageCharacters()){
		    		if(TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1)
		    			TutorialText.inst.pageNum++;
		    	}else TutorialText.inst.charDrawMax = 10000;
		    }
		
		} else if(state == STATE_QUIT_GAME_MENU) {
		    if(theKey == 53){
    	    	TutorialText.inst.reset();
    	    	isCharOn = false;
				newState = STATE_QUIT_GAME;
		    }else if(theKey == 54) {
    	    	TutorialText.inst.reset();
    	    	isCharOn = false;
				super.processKey(8);
			}else if(theKey == 5) {
		    	if(TutorialText.inst.showingAllCurrentPageCharacters()){
		    		if(TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1)
		    			TutorialText.inst.pageNum++;
		    	}else TutorialText.inst.charDrawMax = 10000;
		    }
		}else if (state == STATE_MORE_GAMES_MENU) {
		    // With noGMG set, accepting opens the exit menu. Otherwise it keeps the main menu as
		    // target and sets the browser-launch flag.
		    if(theKey == 53){
    	    	TutorialText.inst.reset();
    	    	isCharOn = false;
				newState = STATE_MAIN_MENU;
			    if(noGMG)
			    	newState = STATE_EXIT_MENU;
			    else
			    if (Global.gmgMode == 3) {
			    	newState = STATE_GMG_INSTRUCTIONS;
			    } else Global.shouldLaunchBrowser = true;
		    }else if(theKey == 54) {
		    	TutorialText.inst.reset();
		    	isCharOn = false;
		    	super.processKey(8);
		    }else if(theKey == 5) {
		    	if(TutorialText.inst.showingAllCurrentPageCharacters()){
		    		if(TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1)
		    			TutorialText.inst.pageNum++;
		    	}else TutorialText.inst.charDrawMax = 10000;
		    }
		}else if(state == STATE_RESTART_MENU) {
		    // Accepting clears slot 2 and the current difficulty's challenge slot (4, 5 or 6,
		    // which stays active). It then re-enters the mode in progress without loading a save.
		    if(theKey == 53){
		    	restartLevel = true;
		    	isFreePlayMode = false;
		    	TutorialText.inst.reset();
		    	isCharOn = false;
		    	keyInConfirmScreen = false;
		    	Global.activeSaveSlot = 2;
		    	Global.newMode = Global.gameInProgress;
		    	Global.isGameInProgress = false;
		    	Global.gameLoad = false;
		    	Global.gameTutorial = false;
		    	Global.savedata[Global.activeSaveSlot] = null;
		    	if(menuModeDiffState == 0){
		    		Global.activeSaveSlot = 4;
		    		Global.savedata[Global.activeSaveSlot] = null;
		    	}
		    	if(menuModeDiffState == 1){
		    		Global.activeSaveSlot = 5;
		    		Global.savedata[Global.activeSaveSlot] = null;
		    	}
		    	if(menuModeDiffState == 2){
		    		Global.activeSaveSlot = 6;
		    		Global.savedata[Global.activeSaveSlot] = null;
		    	}
		    }else if(theKey == 54) {
		    	TutorialText.inst.reset();
		    	isCharOn = false;
		    	super.processKey(8);
		    }
		}else if(theKey == 9) {
			push(state);
			newState = STATE_EXIT_MENU;	//move to the exit menu so the player confirms exiting
		} else super.processKey(theKey);
		// Runs after every key so the current menu's highlight is kept for when that menu is
		// rebuilt.
		storeSelectedOption();
	}
	
	@Override
	public void paint(Canvas g){
		// The intro (-5) and the -100 state get a black background; every other state gets a fixed
		// colour.
		if(state != -100 && state != -5)
			LntView.setColor(0x10205A);
		else LntView.setColor(0);
		LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
		super.paint(g);
	}
	
	/**
	 * Walks down the back stack from backPos to the nearest entry equal to returnState, which must
	 * be present at or below backPos or the index drops below 0. For example, entries 2 and 20 at
	 * positions 1 and 2, with backPos 2 and returnState 20, give newState 20 and backPos 1.
	 */
	private void setReturnState(){
		while(backStateList[backPos] != returnState) backPos--;
		newState = backStateList[backPos];
		backPos--;
	}
	
	public void changeNewStateIfNecessary(){
		// An empty arcade slot skips the load menu and goes straight to difficulty selection. In
		// both cases slot 0 and the difficulty menu are recorded for a later new-game
		// confirmation.
		if(newState == STATE_ARCADE_LOAD_MENU){
			newGameState = STATE_ARCADE_DIFFICULTY_MENU;
			newGameSaveSlot = 0;
			optionList[STATE_ARCADE_LOAD_MENU] = 0;
			Global.gameLoad = false;
			if(Global.savedata[0] == null)
				newState = STATE_ARCADE_DIFFICULTY_MENU;
		}
		
		// The challenge load menu checks slot 2 and falls through to the challenge menu when it is
		// empty.
		if(newState == STATE_CHALLENGE_LOAD_MENU ) {
			newGameState =  STATE_CHALLENGE_MENU;
			newGameSaveSlot = 2;
			optionList[STATE_CHALLENGE_LOAD_MENU] = 0;
			if(Global.savedata[2] == null)
				newState = STATE_CHALLENGE_MENU;
		}
		
		// ids gives the carousel index checked for each difficulty, which must be 0 to 2. If that
		// entry is still 0, the level picker is skipped and a new challenge starts one level below
		// it. With initData's unlocks, difficulty 0 starts at gameLevel 0, difficulty 1 at 2 and
		// difficulty 2 at 5.
		if(newState == STATE_CHALLENGE_LEVEL_MENU){
			Global.difficultySelected = optionList[STATE_CHALLENGE_MENU];
			int n = Global.difficultySelected;
			int[] ids = {1, 3, 6};
			int level = ids[n];
			if(challengeCarousels[Global.difficultySelected][level] == 0){
				Global.gameLevel = level - 1;  
				newState = STATE_CHALLENGE_NEW_GAME;
			}
		}
		
		if(newState == STATE_FREEPLAY_LOAD_MENU ) {
			newGameState = STATE_FREEPLAY_MENU;
			newGameSaveSlot = 1;
			// The load menu's highlight is reset to its first entry each time it is entered.
			optionList[newState] = 0;
			if(Global.savedata[1] == null) {
				newState = STATE_FREEPLAY_MENU;
			}
		}

		// Quitting ends the game, turns music back on, resets backPos to 0, saves and lands on the
		// main menu.
		if(newState == STATE_QUIT_GAME){
			Global.isGameInProgress = false;
			Global.shouldMusicPlay = true;
			Global.soundToPlay = 0;
			backPos = 0;
			canvas.saveData();
			newState = STATE_MAIN_MENU;
		}
	}
	
	/*
	 * Remembers the highlighted option of the current menu
	 */
	private void storeSelectedOption() {
		// Only stored while no change is pending and state is a table row (0 to 24).
		if(state == newState && state >= 0 && state < optionList.length){
			// For type 2 with option 100 or more, the stored value is currentGrid * 20; grid 2
			// gives 40.
			if(menuType == 2 && option >= 100){
				optionList[state] = currentGrid * 4 * 5;
			}
			else if(menuType != 4 && menuType != 5)
				optionList[state] = option;
			else optionList[state] = menuModeState;
		}
	}
	
	public void saveMenuData(){
		Global.savedata[3] = getSaveMenuData();
	}
	
	/**
	 * Writes the layout that loadMenuData reads back in the same order: 25 free-play bytes, 25
	 * next-puzzle bytes, 25 best times as shorts, and 3 x 25 challenge bytes. Then come one tips
	 * byte and, for each of 3 tables, MAX_HISCORES UTF names, each followed by a short score.
	 */
	private byte[] getSaveMenuData(){
		byte[] saveData = null;
	    try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			int i;
			for(i = 0; i < 25; i++)dos.writeByte(freePlayCarousel[i]);
			for(i = 0; i < 25; i++)dos.writeByte(Global.nextPuzzleLookup[i]);
			// writeShort keeps only the low 16 bits and readShort sign-extends, so a time of 40000
			// would load back as -25536; scores behave the same way.
			for(i = 0; i < 25; i++)dos.writeShort(Global.bestChallengeTimes[i]);
			for(i = 0; i < 3; i++) for(int j = 0; j < 25; j++)dos.writeByte(challengeCarousels[i][j]);
			dos.writeByte(suboptionOptionList[STATE_OPTIONS_MENU][2]);
			for(i = 0; i < 3; i++) 
				for(int j = 0; j < Global.MAX_HISCORES; j++) {
					dos.writeUTF(Global.HISCORE_ALL_NAMES[i][j]);
					dos.writeShort(Global.HISCORE_ALL_SCORES[i][j]);
				}
			dos.flush();
			saveData = baos.toByteArray();				
			dos.close();
	    } catch(Exception e) {}
	    return saveData;
	}
	
	private boolean loadMenuData(){
		byte[] data = Global.savedata[3];
		boolean z = false;
		// Without slot 3 data, the sound menu's third entry is pointed at the first tutorial and
		// all data is reset; the method returns false.
		if(data == null) {
			stateList[STATE_SOUND_MENU][2] = STATE_TUTORIAL_GAME_FIRST;
			z = false;
			initData();
		}
		else{
			try{
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				// Fields are read in the order they were written. A failure partway leaves the
				// earlier fields already loaded and returns false.
				freePlayCarousel = new byte[25];
				int i;
				for(i = 0; i < 25; i++)
					freePlayCarousel[i] = dis.readByte();
				Global.nextPuzzleLookup = new byte[25];
				for(i = 0; i < 25; i++)
					Global.nextPuzzleLookup[i] = dis.readByte();
				Global.bestChallengeTimes = new int[25];
				for(i = 0; i < 25; i++) { 
					Global.bestChallengeTimes[i] = dis.readShort();
				}
				for(i = 0; i < 3; i++) 
					for(int j = 0; j < 25; j++) {
						challengeCarousels[i][j] = dis.readByte();
					}
				suboptionOptionList[STATE_OPTIONS_MENU][2] = dis.readByte();
				if(suboptionOptionList[STATE_OPTIONS_MENU][2] == 0)
					Global.showTips = false;
				else
					Global.showTips = true;
				Global.HISCORE_ALL_SCORES = new int[3][Global.MAX_HISCORES]; 
				Global.HISCORE_ALL_NAMES = new String[3][Global.MAX_HISCORES];
				for(i = 0; i < 3; i++) 
					for(int j = 0; j < Global.MAX_HISCORES; j++) {
						Global.HISCORE_ALL_NAMES[i][j] = dis.readUTF();
						Global.HISCORE_ALL_SCORES[i][j] = dis.readShort();
					}
				dis.close();
				z = true;
			}
			catch(Exception e){ z = false; }
		}
		return z;
	}
	
	/*
	 * Reinitializes all persisted data-state to default values
	 */
	private void initData(){
		// Tips default to on, matching value 1 in column 2 of the options menu.
		suboptionOptionList[STATE_OPTIONS_MENU][2] = 1;
		Global.showTips = true;
		int num = Global.savedata.length;
		// Clears every save slot, including the menu data in slot 3 and all game saves.
		for(int i = 0; i < num; i++) Global.savedata[i] = null;
		for(int i = 0; i < 25; i++) freePlayCarousel[i] = 0;
		freePlayCarousel[0] = 1;
		optionList[STATE_FREEPLAY_MENU] = 0;
		Global.bestChallengeTimes = new int[25];
		for(int i = 0; i < 25; i++) Global.bestChallengeTimes[i] = 1000;
		for(int i = 0; i < 3; i++)
			for(int j = 0; j < 25; j++) challengeCarousels[i][j] = 0;
		// Starting unlocks are entry 0 for difficulty 0, entries 0 to 2 for difficulty 1 and
		// entries 0 to 5 for difficulty 2.
		challengeCarousels[0][0] = 1;
		for(int i = 0; i < 3; i++)
			challengeCarousels[1][i] = 1;
		for(int i = 0; i < 6; i++)
			challengeCarousels[2][i] = 1;
		
		Global.HISCORE_ALL_SCORES = new int[3][Global.MAX_HISCORES]; 
		Global.HISCORE_ALL_NAMES = new String[3][Global.MAX_HISCORES];
		for(int i = 0; i < 3; i++) 
			for(int j = 0; j < Global.MAX_HISCORES; j++) {
				Global.HISCORE_ALL_NAMES[i][j] = "---";
				Global.HISCORE_ALL_SCORES[i][j] = Global.HISCORE_ALL_DEFAULT_SCORES[i][j];
			}
				
	}
	@Override
	public void pointerPressed(int x, int y) {
		// On the high-score screen reached from arcade, a tap inside x 145 to 290, y 610 to 670
		// returns to the main menu and saves.
		if(GameArcade.hiScoreFrmGameArcade){
			if(x >= 145 && x <= 290 && y >= 610 && y <= 670){
				newState = STATE_MAIN_MENU;
				backPos = 0;
				canvas.saveData();
				GameArcade.hiScoreFrmGameArcade = false;
			}
		}
		// While isCharOn is set, any tap is treated as key 5 and advances the text instead of
		// reaching the menu.
		if (isCharOn) processKey(5);
		else {
			super.pointerPressed(x, y);
			storeSelectedOption();
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		// Releases are ignored while isCharOn is set, the same condition under which
		// pointerPressed diverts taps to key 5.
		if (!isCharOn) {
			super.pointerReleased(x, y);
			storeSelectedOption();
		}
	}
}
