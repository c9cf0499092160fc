/*
 * Drives the game's menu screens as a state machine on top of the Menu base class, and keeps the
 * menu progress that is saved with the game. Menu ids 0 to 24 index parallel tables built in the
 * constructor: type, heading, labels, target states, softkeys, suboptions and remembered option.
 * Other ids are actions, such as starting, resuming or restarting a game, showing help, or a
 * confirmation screen. Input handlers mostly just set newState; update later calls changeState,
 * which saves menu data, lets some states be redirected, builds the next screen and then copies
 * newState into state. Unlocked levels, best times, the tips flag and high scores are packed into
 * Global.savedata[3] by getSaveMenuData and read back in the same order by loadMenuData.
 */
package com.evsatix.fling.buzz;

import android.graphics.Canvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The constructor stores each new instance in inst, so a later instance replaces the earlier one
 * there; progress arrays and the remembered options are static and shared with game code.
 */
public class MenuManager extends Menu {
    public static MenuManager inst;
    public static boolean isTutorialIntro = false;
    public boolean restartLevel;
    public boolean challengeLevelscreen;
    public GameCanvasSH canvas;
    /**
     * Remembered selected option for each of the 25 menu states, indexed by state id.
     * storeSelectedOption fills it, and changeState passes it to initMenu so a menu reopens on the
     * last choice. Entry 7 also holds the highest unlocked free-play level and entry 9 the chosen
     * challenge difficulty.
     */
    public static int[] optionList;
    /**
     * Chosen in init whenever a game is in progress: 23 for game mode 84 (challenge), 13
     * otherwise. processKey and the resume action compare the current state against it.
     */
    public static int STATE_PAUSE_MENU;
    /**
     * One byte per free-play level, 25 levels; a non-zero entry marks the level unlocked.
     * loadMenuData replaces it with a new array.
     */
    public static byte[] freePlayCarousel;
    /**
     * Three rows, one per challenge difficulty, of 25 unlock flags each; the shown code fills it
     * in place after the static initializer allocates it.
     */
    public static byte[][] challengeCarousels;
    private static final byte SUBOPTION_1 = 0;
    private static final byte SUBOPTION_2 = 1;
    /**
     * Menu ids 0 to 24 are rows of the 25-row tables built in the constructor. Larger ids and -5
     * are not table rows; changeState, changeNewStateIfNecessary and processKey act on them
     * instead.
     */
    private static final int STATE_LANG_MENU = 0;
    private static final int STATE_SOUND_MENU = 1;
    public static final int STATE_MAIN_MENU = 2;
    public static final int STATE_GAME_MENU = 3;
    private static final int STATE_OPTIONS_MENU = 11;
    private static final int STATE_FREEPLAY_NEW_GAME = 45;
    private static final int STATE_FREEPLAY_RESUME_GAME = 44;
    private static final int STATE_ARCADE_LOAD_MENU = 4;
    private static final int STATE_ARCADE_DIFFICULTY_MENU = 5;
    private static final int STATE_ARCADE_NEW_GAME = 41;
    private static final int STATE_ARCADE_RESUME_GAME = 40;
    private static final int STATE_FREEPLAY_LOAD_MENU = 6;
    private static final int STATE_FREEPLAY_MENU = 7;
    private static final int STATE_CHALLENGE_LOAD_MENU = 8;
    private static final int STATE_CHALLENGE_MENU = 9;
    private static final int STATE_EXIT_MENU = 15;
    private static final int STATE_NEW_GAME_MENU = 17;
    private static final int STATE_NEW_CHALLENGE_MENU = 18;
    private static final int STATE_STATS_MENU = 77;
    private static final int STATE_CREDITS = 75;
    private static final int STATE_ARCADE_RECORDS_GAMEOVER = 31;
    private static final int STATE_ARCADE_RECORDS = 30;
    private static final int STATE_CHANGE_OPTION = 100;
    private static final int STATE_CHANGE_MUSIC = 101;
    private static final int STATE_CHANGE_SOUND = 102;
    private static final int STATE_CHALLENGE_LEVEL_MENU = 10;
    private static final int STATE_CHANGE_TIPS = 103;
    private static final int STATE_RESET_DATA_MENU = 16;
    private static final int STATE_TUTORIAL_GAME = 48;
    private static final int STATE_TUTORIAL_GAME_FIRST = 49;
    public static final int STATE_SOLITAIRE_QUEST = 92;
    public static final int STATE_CONNECT5_QUEST = 93;
    public static final int STATE_SLITHERLINK_QUEST = 94;
    public static final int STATE_SUDOKU_QUEST = 91;
    public static final int STATE_CHECKERS_QUEST = 90;
    private static final int STATE_MORE_GAMES_MENU = 12;
    private static final int STATE_QUIT_GAME_MENU = 21;
    private static final int STATE_QUIT_GAME = 111;
    private static final int STATE_FREEPLAY_ARCADE_PAUSE = 13;
    private static final int STATE_PAUSE_OPTIONS = 22;
    private static final int STATE_SPECIAL_CASE = 160;
    private static final int STATE_CHALLENGE_RESUME_GAME = 46;
    private static final int STATE_CHALLENGE_NEW_GAME = 47;
    private static final int STATE_RESTART_MENU = 14;
    private static final int STATE_RESTART_GAME = 25;
    private static final int STATE_RESUME_GAME = 26;
    private static final int STATE_BACK = 150;
    private static final int STATE_RESTARTGAME_OR_MENU = 24;
    public static final int STATE_INSTRUCTIONS = 80;
    private static final int STATE_CHALLENGE_PAUSE = 23;
    private static final int STATE_CHALLENGE_RECORDS = 33;
    private static final int STATE_FREEPLAY_RECORDS = 32;
    private static final int STATE_HELP_MENU = 20;
    private static final int STATE_RECORDS_MENU = 19;
    public static final int STATE_SUDOKU_INSTRUCTIONS = 81;
    public static final int STATE_SOLITAIRE_INSTRUCTIONS = 82;
    public static final int STATE_CONNECT5_INSTRUCTIONS = 83;
    public static final int STATE_SLITHERLINK_INSTRUCTIONS = 84;
    public static final int STATE_SETTINGS_INSTRUCTIONS = 85;
    private static final int STATE_GMG_INSTRUCTIONS = 76;
    private static final int STATE_INTRO = -5;
    public static final byte GAME_CHECKERS = 0;
    public static final byte GAME_SUDOKU = 1;
    public static final byte GAME_SOLITAIRE = 2;
    public static final byte GAME_CONNECT5 = 3;
    public static final byte GAME_SLITHERLINK = 4;
    /**
     * Read once at construction, so the labels built from it in the constructor keep the language
     * that was active at that moment.
     */
    private String[] TXT = Global.TXT_LOOKUP;
    /**
     * Two labels shared by the sound, music and tips suboptions; a suboption value picks its label
     * by index, so value 0 shows TXT[18].
     */
    private final String[] volumeStrings = new String[]{TXT[18], TXT[17]};
    /**
     * Indexed by Global.languageIndex: five entries in English, French, German, Italian and
     * Spanish order. The three help arrays must keep the same length and order.
     */
    private String[] skipHelpTxt = new String[]{"Tap the skip button to skip the current puzzle.",
            "Cliquez sur le bouton quitter pour quitter le puzzle en cours.",
            "Tippe auf 'Weiter', um das aktuelle Rätsel zu überspringen.",
            "Dai un colpetto sul pulsante per saltare il puzzle attuale.",
            "Toca el botón de saltar para saltarte el rompecabezas actual."};
    private String[] levelHelpTxt = new String[]{"Tap the level button to go to an unlocked level.",
            "Cliquez sur le bouton de niveau pour accéder à un niveau débloqué.",
            "Tippe auf 'Stufe', um eine freigeschaltete Stufe aufzurufen.",
            "Dai un colpetto sul pulsante del livello per accedere a un livello sbloccato.",
            "Toca el botón de nivel para ir a un nivel desbloqueado."};
    private String[] tapPopupHelpTxt = new String[]{"To skip any pop-ups, tap on screen.",
            "Pour fermer les pop-ups, cliquez sur l'écran.", "Um die Pop-Ups zu überspringen, den Bildschirm antippen.",
            "Tocca lo schermo per ignorare i pop-up.",
            "Para saltarte cualquier elemento emergente, toca la pantalla."};
    /**
     * Base-class menu type for each state. Type 6 marks the level-grid menus (states 7 and 10)
     * that get a carousel in changeState; for types 4 and 5, storeSelectedOption stores
     * menuModeState instead of option.
     */
    private int[] menuTypeList;
    private String[][] labelList;
    private SoftkeyObject[][] softkeyList;
    private String[][][] suboptionLabelList;
    private int[][] suboptionOptionList;
    /**
     * For each menu state, the state each option leads to, in label order. For example, main-menu
     * row 2 maps option 0 to 3 (the game menu) and option 6 to 15 (the exit menu).
     */
    private int[][] stateList;
    private String[] headingList;
    /**
     * Set by changeNewStateIfNecessary when a load menu opens: slot 0, 1 or 2 with its new-game
     * menu 5, 7 or 9. On accept, the new-game confirmation in processKey clears that slot and
     * moves to that state.
     */
    private int newGameSaveSlot;
    private int newGameState;
    private int questGameLevel;
    private int currentGameInProgress;
    private byte currentQuestInProgress;
    /**
     * State to return to after a tutorial. Cases 48 and 49 set it; setReturnState searches the
     * back stack for it when init sees Global.gameTutorial.
     */
    protected int returnState;
    /**
     * True until the first init, which loads saved menu data and opens the sound menu.
     */
    private boolean isFirstRun;
    /**
     * processKey ignores all input until init turns this on.
     */
    private boolean keysActive;
    /**
     * Set when init returns to the main menu from a game. The next table-driven menu built in
     * changeState saves canvas data once and then clears it.
     */
    private boolean shouldSaveGame;
    /**
     * Set by the constructor when gmgMode is 0 or 3; accepting on state 12 then leads to the exit
     * menu.
     */
    private boolean noGMG;

    /**
     * Builds the per-menu tables, resets game and progress globals and sets up the optional gmg
     * menu entry; no screen is chosen until init.
     */
    public MenuManager(GameCanvasSH canvas) {
        // 25 entries, one per menu state 0..24, like every table below. A new menu needs a row at
        // the same index in all of them and in optionList.
        this.menuTypeList = new int[]{0, 1, 0, 4, 0, 5, 0, 6, 0, 5, 6, 1, 8, 1, 8, 0, 8, 8, 8, 0, 0, 8, 1, 1, 8};
        // Rows 13 and 23 are the two pause menus; row 23 adds the restart entry between resume and
        // options.
        this.labelList = new String[][]{{"ENGLISH", "FRENCH"}, {this.TXT[15], this.TXT[16], this.TXT[30]}, {this.TXT[1], STATS_TXT[Global.languageIndex], this.TXT[9], this.TXT[2], this.TXT[3], this.TXT[4], this.TXT[5]}, {this.TXT[50], this.TXT[52], this.TXT[54]}, {this.TXT[28], this.TXT[46]}, {this.TXT[11], this.TXT[12], this.TXT[13]}, {this.TXT[28], this.TXT[46]}, {this.TXT[11], this.TXT[12], this.TXT[13], this.TXT[3]}, {this.TXT[28], this.TXT[46]}, {this.TXT[11], this.TXT[12], this.TXT[13]}, {this.TXT[11], this.TXT[12], this.TXT[13], this.TXT[3]}, {this.TXT[15], this.TXT[16], this.TXT[55], this.TXT[34]}, {this.TXT[19], this.TXT[20]}, {RESUME_GAME_TXT[Global.languageIndex], this.TXT[2], this.TXT[35], this.TXT[6]}, {this.TXT[19], this.TXT[20]}, {this.TXT[19], this.TXT[20]}, {this.TXT[19], this.TXT[20]}, {this.TXT[19], this.TXT[20]}, {this.TXT[19], this.TXT[20]}, {this.TXT[50], this.TXT[52], this.TXT[54]}, {this.TXT[8], this.TXT[35]}, {this.TXT[19], this.TXT[20]}, {this.TXT[15], this.TXT[16], this.TXT[30]}, {RESUME_GAME_TXT[Global.languageIndex], RESTART_LEVEL_TXT[Global.languageIndex], this.TXT[2], this.TXT[35], this.TXT[6]}, {this.TXT[19], this.TXT[20]}};
        this.softkeyList = new SoftkeyObject[][]{{Global.skSelectBlank}, {Global.skChangeExit, Global.skChangeExit, Global.skSelectExit}, {Global.skSelectExit}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skChangeBack, Global.skChangeBack, Global.skChangeBack, Global.skSelectBack}, {Global.skYesNo}, {Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBack, Global.skSelectBack}, {Global.skYesNo, Global.skYesNo}, {Global.skSelectBack, Global.skSelectBack}, {Global.skYesNo, Global.skYesNo}, {Global.skYesNo, Global.skYesNo}, {Global.skYesNo, Global.skYesNo}, {Global.skSelectBack}, {Global.skSelectBack}, {Global.skYesNo}, {Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBlank}, {Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBlank, Global.skSelectBack, Global.skSelectBack}, {Global.skYesNo, Global.skYesNo}};
        // Only rows 1, 11 and 22 have suboptions. Their values live in suboptionOptionList, and
        // cases 101 and 102 of changeState keep them in step.
        this.suboptionLabelList = new String[][][]{new String[0][], {this.volumeStrings, this.volumeStrings}, new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], {this.volumeStrings, this.volumeStrings, new String[]{this.TXT[18], this.TXT[17]}}, new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], new String[0][], {this.volumeStrings, this.volumeStrings}, new String[0][], new String[0][]};
        this.suboptionOptionList = new int[][]{new int[0], new int[2], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[3], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[2], new int[0], new int[0]};
        // Row 1, option 2 leads to 24; loadMenuData rewrites it to 49 when no menu data is saved,
        // so on a fresh start that option runs the first tutorial.
        this.stateList = new int[][]{{-5, -5}, {102, 101, 24}, {3, 77, 30, 11, 20, 75, 15}, {41, 45, 47}, {40, 17}, {41, 41, 41}, {44, 17}, {45, 45}, {46, 17}, {10, 10, 10}, {47}, {102, 101, 103, 16}, {160, 160}, {26, 22, 85, 21}, {160, 160}, {160, 160}, {160, 160}, {160, 160}, {160, 160}, {30, 32, 33}, {48, 80}, {160, 160}, {102, 101, 160}, {26, 14, 22, 85, 21}, {160, 160}};
        // "-LANG-", "-MG-" and "-NEW CHALLENGE-" are fixed placeholders; the constructor replaces
        // the "-MG-" heading when gmgMode enables that menu.
        this.headingList = new String[]{"-LANG-", this.TXT[15], this.TXT[0], this.TXT[1], this.TXT[50], this.TXT[50], this.TXT[52], this.TXT[52], this.TXT[54], this.TXT[54], this.TXT[54], this.TXT[2], "-MG-", this.TXT[27], RESTART_LEVEL_TXT[Global.languageIndex], this.TXT[5], this.TXT[34], this.TXT[46], "-NEW CHALLENGE-", this.TXT[48], this.TXT[3], this.TXT[6], this.TXT[2], this.TXT[27], this.TXT[28]};
        this.restartLevel = false;
        this.challengeLevelscreen = false;
        this.canvas = canvas;
        inst = this;
        System.out.println("MenuManager");
        // -100 is not a table row. state and newState start equal, so update does nothing until
        // init sets newState.
        this.state = -100;
        this.newState = -100;
        this.isFirstRun = true;
        this.keysActive = false;
        this.shouldSaveGame = false;
        Global.isInQuestMode = false;
        Global.isGameInProgress = false;
        Global.showTheTimeHack = false;
        Global.theTime = "";
        // Fresh progress arrays that loadMenuData replaces if saved menu data exists; each of the
        // 25 challenge best times starts at 1000.
        Global.nextPuzzleLookup = new byte[25];
        Global.bestChallengeTimes = new int[25];

        for (int i = 0; i < 25; ++i) {
            Global.bestChallengeTimes[i] = 1000;
        }

        // When gmgMode is neither 0 nor 3, main-menu entry 5 (credits, state 75) becomes the entry
        // that opens state 12, labelled and headed with Global.gmgMenu.
        if (Global.gmgMode != 0 && Global.gmgMode != 3) {
            this.labelList[2][5] = Global.gmgMenu;
            this.stateList[2][5] = 12;
            this.headingList[12] = Global.gmgMenu;
        } else {
            this.noGMG = true;
        }

    }

    /**
     * Picks the first screen each time the menu becomes active. That is the sound menu on the
     * first run or after the intro, the pause menu while a game is in progress, the high score
     * screen, the screen a tutorial was started from, or otherwise the main menu. backPos ends at
     * 0, except after a tutorial, where setReturnState leaves it pointing below the restored
     * state.
     */
    public void init() {
        super.init();
        int newBackPos = 0;
        if (this.isFirstRun) {
            int i;
            // Default high scores are built only when Global.HISCORE_NAMES has not been filled
            // yet.
            if (Global.HISCORE_NAMES == null) {
                Global.HISCORE_VALUES = new int[Global.MAX_HISCORES];
                Global.HISCORE_NAMES = new String[Global.MAX_HISCORES];

                for (i = 0; i < Global.MAX_HISCORES; ++i) {
                    Global.HISCORE_NAMES[i] = "-NOBODY-";
                    Global.HISCORE_VALUES[i] = Global.HISCORE_DEFAULT_VALUES[i];
                }
            }

            Global.score = 0;
            this.loadMenuData();
            // Level 0 of free play is unlocked even if the loaded data says otherwise.
            freePlayCarousel[0] = 1;

            // Leaves optionList[7] at the highest unlocked level, so the free-play grid opens
            // there; flags 1,1,1,0,... give 2.
            for (i = 0; i < 25; ++i) {
                if (freePlayCarousel[i] > 0) {
                    optionList[7] = i;
                }
            }

            // The first level of each difficulty is unlocked whatever the saved data holds.
            challengeCarousels[0][0] = 1;
            challengeCarousels[1][0] = 1;
            challengeCarousels[2][0] = 1;
            this.newState = 1;
            this.keysActive = true;
        } else if (this.state == -5) {
            this.newState = 1;
            this.keysActive = true;
        } else if (Global.isGameInProgress) {
            // 84 is the mode that cases 46 and 47 set for challenge games. Those games pause into
            // menu 23 with its restart entry; arcade and free play use menu 13.
            if (this.currentGameInProgress == 84) {
                STATE_PAUSE_MENU = 23;
            } else {
                STATE_PAUSE_MENU = 13;
            }

            this.newState = STATE_PAUSE_MENU;
        } else if (Global.showHighscoreScreen) {
            // 31 is the high score screen; key 12 or a tap in the box in pointerPressed leaves it.
            this.newState = 31;
        } else if (Global.gameTutorial) {
            Global.gameTutorial = false;
            this.setReturnState();
            newBackPos = backPos;
        } else {
            // Returning from a finished game: open the main menu and save data when that menu is
            // built.
            this.shouldSaveGame = true;
            if (Global.gameTutorial) {
                this.setReturnState();
                newBackPos = backPos;
            } else {
                this.newState = 2;
            }
        }

        Global.canPauseGame = true;
        backPos = newBackPos;
        this.isFirstRun = false;
    }

    public void unloadResources() {
    }

    public void setMainMenu() {
        this.menuType = 0;
    }

    public void setGameMenu() {
        this.menuType = 0;
    }

    /**
     * Reads the difficulty from the arcade save in slot 0. It skips a short and a byte, so the
     * difficulty must be the fourth byte of that record. A read error only prints a message and
     * leaves Global.difficultySelected unchanged.
     */
    public void loadArcadeDiffSelction() {
        try {
            if (Global.savedata[0] != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(Global.savedata[0]);
                DataInputStream dis = new DataInputStream(bais);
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
     * Applies newState. It saves menu data first, lets changeNewStateIfNecessary redirect the
     * state, prepares confirmation text for states 12, 14, 16, 17, 21 and 24, then runs the action
     * or builds the table menu for the final state. update calls it only when newState differs
     * from state.
     */
    public void changeState() {
        this.saveMenuData();
        this.changeNewStateIfNecessary();
        // Confirmation screens reuse initInstructions with the message as the body; processKey
        // then reads '5' and '6' as yes and no.
        if (this.newState == 16) {
            this.confirmMsg = this.TXT[68];
            this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[68]);
        } else if (this.newState == 14) {
            this.confirmMsg = RESTART_CONFIRM_TXT[Global.languageIndex];
            this.initInstructions(Global.skBlankBack, this.TXT[35], this.confirmMsg);
        } else if (this.newState == 24) {
            this.canvas.loadLastPlayedGame();
            // Resuming the last game is offered only when that mode has save data. Mode 2 needs
            // the slot of the difficulty that GameChallenge resumes.
            if (this.canvas.lastPlayedMode == 2 && Global.savedata[4 + menuModeDiffState] != null
                    || this.canvas.lastPlayedMode == 1 && Global.savedata[1] != null
                    || this.canvas.lastPlayedMode == 0 && Global.savedata[0] != null) {
                // The level is shown one-based: lastPlayedLevel 4 appears as 5, followed by the
                // mode name from LAST_LEVEL_MODE.
                int nlevel = this.canvas.lastPlayedLevel + 1;
                this.confirmMsg = GOTO_MENU_GAME_CONFIRM[Global.languageIndex][0];
                this.confirmMsg = this.confirmMsg + nlevel;
                this.confirmMsg = this.confirmMsg + " (" + LAST_LEVEL_MODE[this.canvas.lastPlayedMode] + "). ";
                this.confirmMsg = this.confirmMsg + GOTO_MENU_GAME_CONFIRM[Global.languageIndex][1];
                this.initInstructions(Global.skBlankBack, this.TXT[35], this.confirmMsg);
            } else {
                // With no save for that mode the confirmation is skipped, and the default branch
                // of the switch below builds the main menu instead.
                this.newState = 2;
            }
        } else if (this.newState == 17) {
            this.confirmMsg = this.TXT[69];
            this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[69]);
        } else if (this.newState == 21) {
            this.confirmMsg = this.TXT[70];
            this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[70]);
        } else if (this.newState == 12) {
            this.confirmMsg = this.TXT[71];
            this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[71]);
        }

        // 100 changes a suboption in place. newState falls back to the current state, so the
        // switch is skipped and the menu is not rebuilt.
        if (this.newState == 100) {
            this.newState = this.state;
        } else {
            switch (this.newState) {
                case -5:
                    Global.newMode = 0;
                    break;
                case 26:
                    // Resuming goes through the pause-menu key path: with state set to the pause
                    // menu, processKey(8) hands control back to the mode in Global.gameInProgress.
                    this.state = STATE_PAUSE_MENU;
                    this.processKey(8);
                    break;
                case 30:
                case 32:
                case 33:
                    // All three record screens show the local table with a back softkey; state 31
                    // differs only by its continue softkey.
                    globalPressed = false;
                    localPressed = true;
                    this.initHighscores(Global.skBlankBack);
                    break;
                case 31:
                    this.initHighscores(Global.skContinueBlank);
                    break;
                case 40:
                    isFreePlayMode = false;
                    Global.gameLoad = true;
                    if (this.newState == 40) {
                        Global.newMode = 80;
                    }

                    this.currentGameInProgress = Global.newMode;
                    break;
                case 41:
                    this.loadArcadeDiffSelction();
                    // An arcade save is resumed only when it was made at the difficulty chosen
                    // now. Otherwise slot 0 is cleared and a new game starts at level 0 with that
                    // difficulty. loadArcadeDiffSelction runs first so Global.difficultySelected
                    // reflects the save.
                    if (Global.savedata[0] != null && Global.difficultySelected == menuModeDiffState) {
                        isFreePlayMode = false;
                        Global.gameLoad = true;
                        Global.newMode = 80;
                        this.currentGameInProgress = Global.newMode;
                    } else {
                        System.out.println(" STATE_ARCADE_NEW_GAME ");
                        isFreePlayMode = false;
                        Global.difficultySelected = menuModeDiffState;
                        Global.activeSaveSlot = 0;
                        Global.gameLevel = 0;
                        Global.gameLoad = false;
                        Global.savedata[Global.activeSaveSlot] = null;
                        Global.newMode = 80;
                        this.currentGameInProgress = Global.newMode;
                    }
                    break;
                case 44:
                    isFreePlayMode = true;
                    Global.gameLoad = true;
                    Global.gameTutorial = false;
                    Global.newMode = 82;
                    this.currentGameInProgress = Global.newMode;
                    break;
                case 45:
                    // A new free-play game starts at freePlayLevelCount with slot 1 cleared; an
                    // existing slot 1 save is loaded instead.
                    if (Global.savedata[1] == null) {
                        isFreePlayMode = true;
                        Global.gameLoad = false;
                        Global.gameTutorial = false;
                        Global.gameLevel = freePlayLevelCount;
                        Global.newMode = 82;
                        Global.activeSaveSlot = 1;
                        Global.savedata[Global.activeSaveSlot] = null;
                        this.currentGameInProgress = Global.newMode;
                    } else {
                        isFreePlayMode = true;
                        Global.gameLoad = true;
                        Global.gameTutorial = false;
                        Global.newMode = 82;
                        this.currentGameInProgress = Global.newMode;
                    }
                    break;
                case 46:
                    isFreePlayMode = false;
                    Global.gameLoad = true;
                    Global.gameTutorial = false;
                    Global.newMode = 84;
                    this.currentGameInProgress = Global.newMode;
                    break;
                case 47:
                    // True when the save slot for the chosen difficulty (4, 5 or 6 for difficulty
                    // 0, 1 or 2) is empty. That slot is then cleared and made active for a new
                    // game; otherwise its save is loaded.
                    if ((Global.savedata[4] == null || menuModeDiffState != 0) && (Global.savedata[5] == null || menuModeDiffState != 1) && (Global.savedata[6] == null || menuModeDiffState != 2)) {
                        System.out.println(" 88888888888888888");
                        isFreePlayMode = false;
                        Global.difficultySelected = menuModeDiffState;
                        Global.gameLoad = false;
                        Global.gameTutorial = false;
                        if (menuModeDiffState == 0) {
                            Global.activeSaveSlot = 4;
                            Global.savedata[Global.activeSaveSlot] = null;
                        }

                        if (menuModeDiffState == 1) {
                            Global.activeSaveSlot = 5;
                            Global.savedata[Global.activeSaveSlot] = null;
                        }

                        if (menuModeDiffState == 2) {
                            Global.activeSaveSlot = 6;
                            Global.savedata[Global.activeSaveSlot] = null;
                        }

                        Global.newMode = 84;
                        this.currentGameInProgress = Global.newMode;
                    } else {
                        isFreePlayMode = false;
                        Global.gameLoad = true;
                        Global.gameTutorial = false;
                        Global.newMode = 84;
                        this.currentGameInProgress = Global.newMode;
                    }
                    break;
                case 48:
                    // A tutorial started from a menu returns to that menu through returnState.
                    Global.gameTutorial = true;
                    Global.newMode = 85;
                    this.returnState = this.state;
                    break;
                case 49:
                    Global.gameTutorial = true;
                    // First-run tutorial: pushing 2 puts the main menu on the back stack, so
                    // setReturnState finds it after the tutorial.
                    Global.newMode = 85;
                    this.push(2);
                    this.returnState = 2;
                    break;
                case 75:
                    if (Global.languageIndex == 0) {
                        // %1 in the credits text is replaced with Global.version; English adds one
                        // extra contact line.
                        this.initInstructions(Global.skBlankBack, this.TXT[4], Utils.replaceToken(this.TXT[67], "%1", Global.version) + "\n" + "games.support@company.example");
                    } else {
                        this.initInstructions(Global.skBlankBack, this.TXT[4], Utils.replaceToken(this.TXT[67], "%1", Global.version));
                    }
                    break;
                case 76:
                    this.initInstructions(Global.skBlankBack, this.headingList[12], Global.gmgPrompt + "\n\n" + Global.gmgURL);
                    break;
                case 77:
                    this.initStats(Global.skBlankBack);
                    break;
                case 80:
                    if (Global.isTouchScreen) {
                        if (Global.languageIndex == 0) {
                            // Touch screens get the touch-controls text plus the skip, level and
                            // pop-up hints. The separator after TXT[66] differs by language: none
                            // for English, one newline for French, a blank line for the rest.
                            this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[64] + "\n\n" + this.TXT[66] + this.skipHelpTxt[Global.languageIndex] + "\n\n" + this.levelHelpTxt[Global.languageIndex] + "\n\n" + this.tapPopupHelpTxt[Global.languageIndex]);
                        } else if (Global.languageIndex == 1) {
                            this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[64] + "\n\n" + this.TXT[66] + "\n" + this.skipHelpTxt[Global.languageIndex] + "\n\n" + this.levelHelpTxt[Global.languageIndex] + "\n\n" + this.tapPopupHelpTxt[Global.languageIndex]);
                        } else {
                            this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[64] + "\n\n" + this.TXT[66] + "\n\n" + this.skipHelpTxt[Global.languageIndex] + "\n\n" + this.levelHelpTxt[Global.languageIndex] + "\n\n" + this.tapPopupHelpTxt[Global.languageIndex]);
                        }
                    } else {
                        // Key-based devices get TXT[63] and TXT[65] without the touch hints.
                        this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[63] + "\n\n" + this.TXT[65]);
                    }
                    break;
                case 85:
                    if (Global.isTouchScreen) {
                        this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[66]);
                    } else {
                        this.initInstructions(Global.skBlankBack, this.TXT[35], this.TXT[65]);
                    }
                    break;
                case 101:
                case 102:
                    // Takes the new value from the suboption row of the current menu, then mirrors
                    // sound and music into rows 1, 22 and 11 so every menu with these toggles
                    // shows the same setting. A music change also resets Global.soundToPlay.
                    if (this.newState == 102) {
                        Global.soundSelected = this.suboptionOptionList[this.state][0];
                    } else if (this.newState == 101) {
                        Global.musicSelected = this.suboptionOptionList[this.state][1];
                        Global.soundToPlay = 0;
                    }

                    this.suboptionOptionList[1][0] = Global.soundSelected;
                    this.suboptionOptionList[1][1] = Global.musicSelected;
                    this.suboptionOptionList[22][0] = Global.soundSelected;
                    this.suboptionOptionList[22][1] = Global.musicSelected;
                    this.suboptionOptionList[11][0] = Global.soundSelected;
                    this.suboptionOptionList[11][1] = Global.musicSelected;
                    this.newState = this.state;
                    break;
                case 103:
                    // Tips live only in menu 11's third suboption: 0 turns them off, any other
                    // value on. getSaveMenuData saves the same byte.
                    if (this.suboptionOptionList[11][2] == 0) {
                        Global.showTips = false;
                    } else {
                        Global.showTips = true;
                    }

                    Utils.trace("showTips = " + Global.showTips);
                    this.newState = this.state;
                    break;
                default:
                    // Table-driven menus: newState must be 0..24 here because every table has 25
                    // rows. Type-6 menus get a level grid: state 7 uses the free-play flags, and
                    // other type-6 states use the challenge row for the difficulty remembered in
                    // optionList[9].
                    byte[] grid = null;
                    if (this.menuTypeList[this.newState] == 6) {
                        if (this.newState == 7) {
                            grid = freePlayCarousel;
                            isFreePlayMode = true;
                        } else {
                            Global.difficultySelected = optionList[9];
                            grid = challengeCarousels[Global.difficultySelected];
                            isFreePlayMode = false;
                        }
                    }

                    // Saving happens once, on the first table menu built after init returns from a
                    // game.
                    if (this.shouldSaveGame) {
                        this.canvas.saveData();
                    }

                    this.shouldSaveGame = false;
                    // optionList[newState] preselects the option last chosen on this menu.
                    this.initMenu(this.menuTypeList[this.newState], this.headingList[this.newState], this.labelList[this.newState], this.stateList[this.newState], this.suboptionLabelList[this.newState], this.suboptionOptionList[this.newState], grid, this.softkeyList[this.newState], optionList[this.newState], null);
            }

            // Committing the state stops update from calling changeState until newState changes
            // again.
            this.state = this.newState;
            keyInConfirmScreen = false;
            Game.gameOverScreen = Game.gameFailedScreen = false;
        }

    }

    /**
     * Transitions are deferred: input handlers set newState, and the change is applied here after
     * the base class's own update.
     */
    public void update() {
        super.update();
        if (this.state != this.newState) {
            this.changeState();
        }

    }

    /**
     * Menu-specific handling runs before the base class. Confirmation screens accept on the
     * character '5' and decline on '6'. Raw key 5 first reveals the whole TutorialText page, then
     * advances to the next page. Declining forwards key 8 to the base class, and the chosen option
     * is stored after each handled key.
     */
    public void processKey(int theKey) {
        // No input is handled before init or while the map is moving; storeSelectedOption is
        // skipped as well.
        if (!this.keysActive || this.shouldMoveMap) {
            return;
        }
        // Key 8 on the pause menu hands control back to the running game mode. state -100 makes
        // the next update run changeState again.
        if (this.state == STATE_PAUSE_MENU && theKey == 8) {
            Global.newMode = Global.gameInProgress;
            this.state = -100;
        } else if (this.state == 22 && (theKey == 6 || theKey == 5) && this.option == 2) {
            super.processKey(8);
        } else if (this.state == 31 && theKey == 12) {
            this.newState = 2;
            backPos = 0;
            this.canvas.saveData();
        } else if (this.state == 15 && (theKey == 6 || theKey == 5)) {
            // Exit menu: option 0 sets Global.newMode to 21; any other option passes key 8 to the
            // base class.
            if (this.option == 0) {
                Global.newMode = 21;
            } else {
                super.processKey(8);
            }
        } else if (this.state == 12) {
            if (theKey == '5') {
                TutorialText.inst.reset();
                isCharOn = false;
                this.newState = 2;
                // 2 is the fallback. Without the gmg menu the exit menu opens, gmgMode 3 shows
                // prompt screen 76, and other modes stay on the main menu while
                // Global.shouldLaunchBrowser is raised.
                if (this.noGMG) {
                    this.newState = 15;
                } else if (Global.gmgMode == 3) {
                    this.newState = 76;
                } else {
                    Global.shouldLaunchBrowser = true;
                }
            } else if (theKey == '6') {
                TutorialText.inst.reset();
                isCharOn = false;
                super.processKey(8);
            } else if (theKey == 5) {
                if (TutorialText.inst.showingAllCurrentPageCharacters()) {
                    if (TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1) {
                        ++TutorialText.inst.pageNum;
                    }
                } else {
                    TutorialText.inst.charDrawMax = 10000;
                }
            }
        } else if (this.state == 21) {
            if (theKey == '5') {
                TutorialText.inst.reset();
                isCharOn = false;
                // 111 is turned by changeNewStateIfNecessary into ending the game, saving and
                // showing the main menu.
                this.newState = 111;
            } else if (theKey == '6') {
                TutorialText.inst.reset();
                isCharOn = false;
                super.processKey(8);
            } else if (theKey == 5) {
                if (TutorialText.inst.showingAllCurrentPageCharacters()) {
                    if (TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1) {
                        ++TutorialText.inst.pageNum;
                    }
                } else {
                    TutorialText.inst.charDrawMax = 10000;
                }
            }
        } else if (this.state == 24) {
            if (theKey == '5') {
                TutorialText.inst.reset();
                isCharOn = false;
                // Resumes the mode recorded by loadLastPlayedGame: 0 arcade, 1 free play, 2
                // challenge.
                if (this.canvas.lastPlayedMode == 0) {
                    this.newState = 40;
                } else if (this.canvas.lastPlayedMode == 1) {
                    this.newState = 44;
                } else if (this.canvas.lastPlayedMode == 2) {
                    this.newState = 46;
                }
            } else if (theKey == '6') {
                this.restartLevel = false;
                TutorialText.inst.reset();
                isCharOn = false;
                this.newState = 2;
            }
        } else if (this.state == 16) {
            if (theKey == '5') {
                // Reset data: initData wipes every save slot and all progress, and the wiped state
                // is saved. Remembered options and mapPosX go back to 0, then two base-class key-8
                // presses follow.
                paintMode = true;
                this.initData();
                this.canvas.saveData();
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
            } else if (theKey == '6') {
                TutorialText.inst.reset();
                isCharOn = false;
                super.processKey(8);
            } else if (theKey == 5) {
                if (TutorialText.inst.showingAllCurrentPageCharacters()) {
                    if (TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1) {
                        ++TutorialText.inst.pageNum;
                    }
                } else {
                    TutorialText.inst.charDrawMax = 10000;
                }
            }
        } else if (this.state != 17 && this.state != 18) {
            if (this.state == 14) {
                // Restart: the running game mode is re-entered without loading, with slot 2 and
                // the save slot of the current difficulty cleared. activeSaveSlot ends as 4, 5 or
                // 6 for difficulty 0, 1 or 2, and stays 2 otherwise.
                if (theKey == '5') {
                    this.restartLevel = true;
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
                    if (menuModeDiffState == 0) {
                        Global.activeSaveSlot = 4;
                        Global.savedata[Global.activeSaveSlot] = null;
                    }

                    if (menuModeDiffState == 1) {
                        Global.activeSaveSlot = 5;
                        Global.savedata[Global.activeSaveSlot] = null;
                    }

                    if (menuModeDiffState == 2) {
                        Global.activeSaveSlot = 6;
                        Global.savedata[Global.activeSaveSlot] = null;
                    }
                } else if (theKey == '6') {
                    TutorialText.inst.reset();
                    isCharOn = false;
                    super.processKey(8);
                }
            } else if (theKey == 9) {
                this.push(this.state);
                this.newState = 15;
            } else {
                super.processKey(theKey);
            }
        } else if (theKey == '5') {
            // Accepting a new game clears the slot chosen in changeNewStateIfNecessary, saves,
            // drops the confirmation from the back stack and opens the matching new-game menu.
            Global.savedata[this.newGameSaveSlot] = null;
            this.canvas.saveData();
            --backPos;
            this.newState = this.newGameState;
            TutorialText.inst.reset();
            isCharOn = false;
            showCharWelcome = false;
        } else if (theKey == '6') {
            TutorialText.inst.reset();
            isCharOn = false;
            super.processKey(8);
        } else if (theKey == 5) {
            if (TutorialText.inst.showingAllCurrentPageCharacters()) {
                if (TutorialText.inst.pageNum < TutorialText.inst.pageMax - 1) {
                    ++TutorialText.inst.pageNum;
                }
            } else {
                TutorialText.inst.charDrawMax = 10000;
            }
        }

        this.storeSelectedOption();
    }

    /**
     * Fills the whole screen before the base class draws: colour 0 before any state is set or
     * during the intro (-100 and -5), the menu colour otherwise.
     */
    public void paint(Canvas g) {
        if (this.state != -100 && this.state != -5) {
            LntView.setColor(1056858);
        } else {
            LntView.setColor(0);
        }

        LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
        super.paint(g);
    }

    /**
     * Walks the back stack down from backPos until it finds returnState, makes that the next state
     * and pops it. returnState must be on the stack at or below backPos; otherwise backPos drops
     * below zero and the array access throws.
     */
    private void setReturnState() {
        while (backStateList[backPos] != this.returnState) {
            --backPos;
        }

        this.newState = backStateList[backPos];
        --backPos;
    }

    /**
     * Rewrites some requested states before changeState acts on them. Load menus 4, 8 and 6 record
     * their new-game state and save slot and reset their remembered option. They skip straight to
     * the new-game menu when the slot is empty.
     */
    public void changeNewStateIfNecessary() {
        if (this.newState == 4) {
            this.newGameState = 5;
            this.newGameSaveSlot = 0;
            optionList[4] = 0;
            Global.gameLoad = false;
            if (Global.savedata[0] == null) {
                this.newState = 5;
            }
        }

        if (this.newState == 8) {
            this.newGameState = 9;
            this.newGameSaveSlot = 2;
            optionList[8] = 0;
            if (Global.savedata[2] == null) {
                this.newState = 9;
            }
        }

        // Opening the challenge level grid. {1, 3, 6} is the index just past the levels initData
        // unlocks for difficulty 0, 1 and 2. While that level is still locked, the game starts at
        // the last preset level instead: difficulty 1 with index 3 locked gives gameLevel 2 and
        // state 47.
        if (this.newState == 10) {
            Global.difficultySelected = optionList[9];
            int difficultySelected = Global.difficultySelected;
            int level = new int[]{1, 3, 6}[difficultySelected];
            if (challengeCarousels[Global.difficultySelected][level] == 0) {
                Global.gameLevel = level - 1;
                this.newState = 47;
            }
        }

        if (this.newState == 6) {
            this.newGameState = 7;
            this.newGameSaveSlot = 1;
            optionList[this.newState] = 0;
            if (Global.savedata[1] == null) {
                this.newState = 7;
            }
        }

        // Quit confirmed: ends the game, restarts menu music, empties the back stack, saves and
        // shows the main menu.
        if (this.newState == 111) {
            Global.isGameInProgress = false;
            Global.shouldMusicPlay = true;
            Global.soundToPlay = 0;
            backPos = 0;
            this.canvas.saveData();
            this.newState = 2;
        }

    }

    /**
     * Remembers the selection for the menu in state, but only once the state is settled (state
     * equals newState) and is a table row. Grid menus with option 100 or more store the first
     * level of the visible page, at 20 levels per page: currentGrid 2 stores 40. Types 4 and 5
     * store menuModeState.
     */
    private void storeSelectedOption() {
        if (this.state == this.newState && this.state >= 0 && this.state < optionList.length) {
            if (this.menuType == 2 && this.option >= 100) {
                optionList[this.state] = this.currentGrid * 4 * 5;
            } else if (this.menuType != 4 && this.menuType != 5) {
                optionList[this.state] = this.option;
            } else {
                optionList[this.state] = menuModeState;
            }
        }

    }

    /**
     * changeState calls this before every transition, so slot 3 always reflects the latest
     * progress when canvas data is saved.
     */
    public void saveMenuData() {
        Global.savedata[3] = this.getSaveMenuData();
    }

    // The field order here must match loadMenuData.
    private byte[] getSaveMenuData() {
        byte[] saveData = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            int i;
            int j;
            // Layout: 25 free-play flags, 25 next-puzzle bytes, 25 best times as shorts, 3×25
            // challenge flags and one tips byte, 176 bytes in all. Then, for each of 3 tables,
            // MAX_HISCORES pairs of a UTF name and a short score follow.
            for (i = 0; i < 25; ++i) {
                dos.writeByte(freePlayCarousel[i]);
            }

            for (i = 0; i < 25; ++i) {
                dos.writeByte(Global.nextPuzzleLookup[i]);
            }

            for (i = 0; i < 25; ++i) {
                // writeShort keeps only the low 16 bits and readShort sign-extends, so a time or
                // score above 32767 comes back negative.
                dos.writeShort(Global.bestChallengeTimes[i]);
            }

            for (i = 0; i < 3; ++i) {
                for (j = 0; j < 25; ++j) {
                    dos.writeByte(challengeCarousels[i][j]);
                }
            }

            dos.writeByte(this.suboptionOptionList[11][2]);

            for (i = 0; i < 3; ++i) {
                for (j = 0; j < Global.MAX_HISCORES; ++j) {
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
     * Restores menu progress from slot 3. With no data it sets up a first run: the sound menu's
     * third option points at the first-run tutorial (49) and initData writes defaults. Returns
     * whether every field was read. On a read error, fields already read keep their new values and
     * the rest stay as they were or zero in freshly allocated arrays.
     */
    private boolean loadMenuData() {
        byte[] data = Global.savedata[3];
        if (data == null) {
            this.stateList[1][2] = 49;
            this.initData();
            return false;
        } else {
            boolean loaded = false;

            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                freePlayCarousel = new byte[25];

                int i;
                int j;
                for (i = 0; i < 25; ++i) {
                    freePlayCarousel[i] = dis.readByte();
                }

                Global.nextPuzzleLookup = new byte[25];

                for (i = 0; i < 25; ++i) {
                    Global.nextPuzzleLookup[i] = dis.readByte();
                }

                Global.bestChallengeTimes = new int[25];

                for (i = 0; i < 25; ++i) {
                    Global.bestChallengeTimes[i] = dis.readShort();
                }

                for (i = 0; i < 3; ++i) {
                    for (j = 0; j < 25; ++j) {
                        challengeCarousels[i][j] = dis.readByte();
                    }
                }

                this.suboptionOptionList[11][2] = dis.readByte();
                if (this.suboptionOptionList[11][2] == 0) {
                    Global.showTips = false;
                } else {
                    Global.showTips = true;
                }

                Global.HISCORE_ALL_SCORES = new int[3][Global.MAX_HISCORES];
                Global.HISCORE_ALL_NAMES = new String[3][Global.MAX_HISCORES];

                for (i = 0; i < 3; ++i) {
                    for (j = 0; j < Global.MAX_HISCORES; ++j) {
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
    }

    /**
     * Resets all progress to a new install: tips on, every save slot cleared (slot 3 and the game
     * saves), only free-play level 0 unlocked and best times at 1000. Challenge levels unlock in
     * blocks of 1, 3 and 6 for difficulty 0, 1 and 2, matching the {1, 3, 6} check in
     * changeNewStateIfNecessary. High score names become "---" with the default scores.
     */
    private void initData() {
        this.suboptionOptionList[11][2] = 1;
        Global.showTips = true;
        int num = Global.savedata.length;

        int i;
        for (i = 0; i < num; ++i) {
            Global.savedata[i] = null;
        }

        for (i = 0; i < 25; ++i) {
            freePlayCarousel[i] = 0;
        }

        freePlayCarousel[0] = 1;
        optionList[7] = 0;
        Global.bestChallengeTimes = new int[25];

        for (i = 0; i < 25; ++i) {
            Global.bestChallengeTimes[i] = 1000;
        }

        for (i = 0; i < 3; ++i) {
            for (int j = 0; j < 25; ++j) {
                challengeCarousels[i][j] = 0;
            }
        }

        challengeCarousels[0][0] = 1;

        for (i = 0; i < 3; ++i) {
            challengeCarousels[1][i] = 1;
        }

        for (i = 0; i < 6; ++i) {
            challengeCarousels[2][i] = 1;
        }

        Global.HISCORE_ALL_SCORES = new int[3][Global.MAX_HISCORES];
        Global.HISCORE_ALL_NAMES = new String[3][Global.MAX_HISCORES];

        for (i = 0; i < 3; ++i) {
            for (int j = 0; j < Global.MAX_HISCORES; ++j) {
                Global.HISCORE_ALL_NAMES[i][j] = "---";
                Global.HISCORE_ALL_SCORES[i][j] = Global.HISCORE_ALL_DEFAULT_SCORES[i][j];
            }
        }

    }

    /**
     * A tap in the box x 85..155, y 240..270 leaves the high score screen reached from an arcade
     * game, as key 12 does. While the TutorialText character is shown, any tap advances it as key
     * 5; otherwise the base class handles the tap and the selection is stored.
     */
    public void pointerPressed(int x, int y) {
        if (GameArcade.hiScoreFrmGameArcade && x >= 85 && x <= 155 && y >= 240 && y <= 270) {
            this.newState = 2;
            backPos = 0;
            this.canvas.saveData();
            GameArcade.hiScoreFrmGameArcade = false;
        }

        if (isCharOn) {
            this.processKey(5);
        } else {
            super.pointerPressed(x, y);
            this.storeSelectedOption();
        }
    }

    /**
     * Releases are ignored while the character text is shown, matching pointerPressed.
     */
    public void pointerReleased(int x, int y) {
        if (!isCharOn) {
            super.pointerReleased(x, y);
            this.storeSelectedOption();
        }
    }

    static {
        // Initial remembered options are 1 for menus 3, 14, 15, 16, 17, 18 and 21, so these open
        // on their second entry; every other menu starts at 0.
        optionList = new int[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0};
        challengeCarousels = new byte[3][25];
        freePlayCarousel = new byte[25];
    }
}
