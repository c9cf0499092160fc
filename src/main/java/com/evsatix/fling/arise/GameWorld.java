package com.evsatix.fling.arise;

import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameWorld implements Constants , ST {

    private static final int REC_NUM = 1;
    // object handles
    public static GameChallenge gameChallenge;
    public static GameFreePlay gameFreePlay;
    public static GameArcade gameArcade;
    public static GameTutorial gameTutorial;
    public static boolean isPaused= false;
    //Drawn screen handles
    private MenuManager menu;
    private Game game;
    protected boolean isLoading;
    private int loadCounter = 0;
    private int itemsToLoad = 8;
    private String[] TEXT_PAUSE = new String[]{"Tap to continue",
                                               "Cliquez pour continuer",
                                               "Zum Fortsetzen antippen",
                                               "Dai un colpetto per continuare",
                                               "Toca para continuar"};
    public int score;
    private boolean isInGame;
    private BaseObject currentObject;         //This is our active class handler. Update/Draw routines are executed on it.
    private LangSelect langSelect;
    private Intro intro;
    private String[] TXT;      //make handle for shorthand access to language labels
    private boolean isLanguageSelectionActive;
    protected GameCanvasSH canvas;
    protected GameMIDlet midlet;

    public GameWorld(GameCanvasSH c, GameMIDlet m, int w, int h) {
        canvas = c;
        midlet = m;
        //Initialize mode values
        Global.mode = -3;  //the actual mode
        Global.newMode = -3;  //the mode requested
        Global.screenWidth = w;
        Global.screenHeight = h;
        // Global.softkeyHeight must already be set, because the drawable height is the screen
        // height minus the softkey bar. The vertical centre below still uses the full height.
        Global.canvasHeight = h - Global.softkeyHeight;
        Global.canvasWidth = w;
        Global.canvasCenterH = w / 2;
        Global.canvasCenterV = h / 2;
        Global.shouldUseNumberedKeys = false;
        score = 0;
        isInGame = false;
    }

    public void pause() {
        // Before strings are loaded, the right softkey falls back to a fixed "OK" label.
        if (Global.TXT_LOOKUP != null) {
            SoftKeys.setNewSoftkeyMode("", (byte) 0, Global.TXT_LOOKUP[28], (byte) 16);
        } else {
            SoftKeys.setNewSoftkeyMode("", (byte) 0, "OK", (byte) 16);
        }

        isPaused = true;
        // Only the three game modes are told to pause. Other screens, including the tutorial, rely
        // on isPaused alone.
        if (currentObject != null) {
            if (currentObject == gameArcade) {
                gameArcade.pause();
            }
            if (currentObject == gameFreePlay) {
                gameFreePlay.pause();
            }
            if (currentObject == gameChallenge) {
                gameChallenge.pause();
            }
        }
    }

    /**
     * This mirrors pause(): only the same three game objects are resumed.
     */
    public void resume() {
        isPaused = false;
        if (currentObject != null) {
            if (currentObject == gameArcade) {
                gameArcade.resume();
            }
            if (currentObject == gameFreePlay) {
                gameFreePlay.resume();
            }
            if (currentObject == gameChallenge) {
                gameChallenge.resume();
            }
        }
    }

    public boolean isOkToPause() {
        return true;
    }

    public void initialize() {
        canvas.loadData();
        //Set default global settings here
        Global.volumeValues = new int[]{0, 100};
        Global.isGameAudioOn = true;//start each new session with sound ENABLED
        Global.shouldMusicPlay = true;
        Global.soundToPlay = 0;
        Global.soundSelected = 0;
        Global.musicSelected = 0;
        //**********************************
        //Load fonts
        loadFonts();
        //**********************************
        if (Global.languageIndexArray.length > 1) {
            isLanguageSelectionActive = true;
        } else {
            isLanguageSelectionActive = false;
        }
        //**********************************
        if (isLanguageSelectionActive) {
            langSelect = new LangSelect(canvas);
            currentObject = langSelect;
            currentObject.init();
            // mode and newMode are both set to 70 so they match, and update() does nothing until
            // LangSelect asks for a mode between 71 and 76.
            Global.mode = 70;
            Global.newMode = 70;     //set as newMode to keep indication
        } else {
            startLoading();
        }
    }

    /**
     * Loads app commands and text.
     * If language is multiple languages, we load the one for this session
     */
    private void loadStrings() {
        // Any other language code leaves Global.TXT_LOOKUP as it was, and TXT then copies that
        // value.
        if (Global.language.equals("en")) {
            Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_en, this);
        } else if (Global.language.equals("fr")) {
            Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_fr, this);
        } else if (Global.language.equals("es")) {
            Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_es, this);
        } else if (Global.language.equals("de")) {
            Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_de, this);
        } else if (Global.language.equals("it")) {
            Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_it, this);
        }

        TXT = Global.TXT_LOOKUP; //shorthand handle

        //Initialize Softkey objects
        String strBlank = "";
        // Labels: Select, Back
        Global.skSelectBack = new SoftkeyObject(TXT[21], (byte) 6, TXT[23], (byte) 8);
        // Labels: Select, Exit
        Global.skSelectExit = new SoftkeyObject(TXT[21], (byte) 6, TXT[5], (byte) 9);
        // Labels: [blank], Back
        Global.skBlankBack = new SoftkeyObject(strBlank, (byte) 0, TXT[23], (byte) 8);
        // Labels: Change, Exit
        Global.skChangeExit = new SoftkeyObject(TXT[25], (byte) 11, TXT[5], (byte) 9);
        // Labels: Edit, Back
        Global.skEditBack = new SoftkeyObject(TXT[24], (byte) 13, TXT[23], (byte) 8);
        // Labels: Done, Delete
        Global.skDoneDelete = new SoftkeyObject(TXT[30], (byte) 15, TXT[29], (byte) 30);
        // Labels: Change, Back
        Global.skChangeBack = new SoftkeyObject(TXT[25], (byte) 11, TXT[23], (byte) 8);
        // Labels: [blank], Done
        Global.skBlankDone = new SoftkeyObject(strBlank, (byte) 0, TXT[30], (byte) 15);
        // Labels: [blank], [blank]
        Global.skBlankBlank = new SoftkeyObject(strBlank, (byte) 0, strBlank, (byte) 0);
        // Labels: Select, Settings
        Global.skSelectSettings = new SoftkeyObject(TXT[21], (byte) 6, TXT[27], (byte) 10);
        // Labels: Select, [blank]
        Global.skSelectBlank = new SoftkeyObject(TXT[21], (byte) 6, strBlank, (byte) 0);
        // Labels: Continue, Settings
        Global.skContinueSettings = new SoftkeyObject(TXT[26], (byte) 12, TXT[27], (byte) 10);
        // Labels: Continue, [blank]
        Global.skContinueBlank = new SoftkeyObject(TXT[26], (byte) 12, strBlank, (byte) 0);
        // Labels: Continue, Back
        Global.skContinueBack = new SoftkeyObject(TXT[26], (byte) 12, TXT[23], (byte) 8);
        // Labels: [blank], Settings
        Global.skBlankSettings = new SoftkeyObject(strBlank, (byte) 0, TXT[27], (byte) 10);
        // Labels: Deselect, Settings
        Global.skDeselectSettings = new SoftkeyObject(TXT[22], (byte) 58, TXT[27], (byte) 10);
        // Labels: Play, Back
        Global.skPlayBack = new SoftkeyObject(TXT[1], (byte) 59, TXT[23], (byte) 8);
        // Labels: Edit, Settings
        Global.skEditSettings = new SoftkeyObject(TXT[24], (byte) 60, TXT[27], (byte) 10);
        // Labels: [blank], Quit
        Global.skBlankQuit = new SoftkeyObject(strBlank, (byte) 0, TXT[6], (byte) 31);
        // Labels: Yes, No
        Global.skYesNo = new SoftkeyObject(TXT[19], (byte) 53, TXT[20], (byte) 54);
    }

    private void loadFonts() {
        if(Global.screenHeight > 176)
        {
        }
    }

    private void startLoading() {
        // Softkey drawing is turned off for the whole loading sequence.
        SoftKeys.setNewSoftkeyMode("", (byte) 0, "", (byte) 16);
        SoftKeys.setDrawFlag(false);
        isLoading = true;
    }

    public void initSaveData() {
        // Global.savedata is reset to 7 empty slots.
        score = Utils.randomInt(99);
        Global.savedata = new byte[7][];
    }

    /**
     * The layout is the languageIndex int, an open tag, a slot count, then for each slot a length
     * int followed by that many bytes, then a close tag. It must match writeSaveData field for
     * field. The tag values are read and not checked.
     */
    public void readSaveData(DataInputStream dis) throws Exception {
        Global.languageIndex = dis.readInt();

        //open tag
        dis.readInt();
        int count = dis.readInt();
        // only do this if we have some to read!
        if (count > 0) {
            // The array always has 7 slots, so a stored count above 7 throws
            // ArrayIndexOutOfBoundsException inside the loop.
            Global.savedata = new byte[7][];
            int datalength = 0;
            for (int i = 0; i < count; i++) {
                datalength = dis.readInt();	//datalength
                //only try to read if the index contains data
                if (datalength > 0) {
                    Global.savedata[i] = new byte[datalength];
                    dis.readFully(Global.savedata[i], 0, datalength);
                }
            }
        }
        //close tag
        dis.readInt();
    }

    public void writeSaveData(DataOutputStream dos) throws Exception {
        dos.writeInt(Global.languageIndex);
        // The tag values 69 and 70 are what readSaveData skips over as its open and close tags.
        dos.writeInt(69); //open tag
        //----------------------------
        if (Global.savedata != null) {
            // Null slots still take part in the count, so slot positions survive a save and load
            // round trip.
            dos.writeInt(Global.savedata.length);
            for (int i = 0; i < Global.savedata.length; i++) {
                // write out the length of the array, then its contents
                if (Global.savedata[i] == null) {
                    //null at this index, write 0
                    dos.writeInt(0);
                } else {
                    dos.writeInt(Global.savedata[i].length);
                    dos.write(Global.savedata[i], 0, Global.savedata[i].length);
                }
            }
        } else {
            //write a 0 value to indicate no array will follow
            dos.writeInt(0);
        }
        //----------------------------
        dos.writeInt(70); 	//close tag
    }

    public void update() {

        if (isLanguageSelectionActive) {
            //When the language selection menu is on, new languages may
            //only be set by "clicking" the languages in the language list.
            if (Global.mode != Global.newMode) {
                switch (Global.newMode) {
                    case 71:
                    case 72:
                    case 73:
                    case 74:
                    case 75:
                    case 76:
                        //got input from LangSelect class so set to our local value
                        Global.languageIndex = Global.languageIndexArray[Global.newMode - 71];
                        Global.language = Global.langCodeArray[Global.languageIndex];
                        int languageIndexOld = Global.languageIndexOld;
                        int i = Global.languageIndex;
                        isLanguageSelectionActive = false;
                        startLoading();
                        break;
                }
            }
            currentObject.update();
        } else if (isLoading) {
            //***** Execute loading cycle here! *******

            switch (loadCounter) {
                case 0:
                    //we load nothing this drop **********
                    break;
                case 1:
                    Global.imgNameEntryHF = Utils.loadImage(R.drawable.nameentryhf);
                    Global.imgBtnNotch = Utils.loadImage(R.drawable.notch);
                    Global.imgBtnNotchSelected = Utils.loadImage(R.drawable.notch_selected);
                    Global.imgBG = Utils.loadImage(R.drawable.grass);
                    Global.imgHeader =  Utils.loadImage(R.drawable.headerfooter);
                    Global.headerHeight = Global.imgHeader.getHeight();
                    break;
                case 2:
                    // Strings are loaded before Draw and MenuManager are created, and before any
                    // later step. From this point pause() and drawPaused use the localised labels.
                    loadStrings();
                    new Draw();
                    menu = new MenuManager(canvas);         //init Menu object
                    break;
                case 3:
                    gameChallenge = new GameChallenge(canvas);             //init Game handler
                    break;
                case 4:
                    gameFreePlay = new GameFreePlay(canvas);             //init Game handler
                    break;
                case 5:
                    gameArcade = new GameArcade(canvas);             //init Game handler
                    break;
                case 6:
                    gameTutorial = new GameTutorial(canvas);             //init Game handler
                    break;
                case 7:
                    intro = new Intro();             //init Intro screens
                    break;
                // At loadCounter 8 all steps 0 to 7 are done. This branch only sets newMode to 0.
                // On the next update, mode differs from 0, so the mode-change branch runs case 0
                // and calls intro.init().
                default:

                    //****** dismount loading *************
                    isLoading = false;
                    Global.newMode = 0;                       //keep set latest mode requested
                    currentObject = intro;                   //set Title handler object (Intro) to active class
                    Global.shouldMusicPlay = false;
                    break;
            }
            // The counter goes past itemsToLoad, so every later frame lands on the default branch
            // while isLoading stays false.
            loadCounter++;
        } else {
            //***** If mode was changed, we initialize the next screen. *******
            //We don't repaint or do anything, we just create the new active handler if needed
            if (Global.mode != Global.newMode) {
                isInGame = false;
                Global.shouldUseNumberedKeys = false;
                Global.showTheTimeHack = false;
                Global.theTime = "";
                switch (Global.newMode) {
                    case 0:
                        currentObject = intro;
                        Global.shouldMusicPlay = false;
                        break;
                    case 1:
                        currentObject = menu;
                        if (!Global.isGameInProgress) {
                            Global.shouldMusicPlay = true;
                            Global.soundToPlay = 0;  //starts Menu sound
                        }
                        break;
                    case 21:
                        //quit is handled below
                        break;
                    case 80:
                        menu.unloadResources();
                        currentObject = gameArcade;
                        Global.shouldMusicPlay = false;
                        isInGame = true;
                        break;
                    case 82:
                        menu.unloadResources();
                        currentObject = gameFreePlay;
                        Global.shouldMusicPlay = false;
                        isInGame = true;
                        break;
                    case 84:
                        menu.unloadResources();
                        currentObject = gameChallenge;
                        Global.shouldMusicPlay = false;
                        isInGame = true;
                        break;
                    // Unlike the other game modes, the tutorial leaves isInGame false.
                    case 85:
                        menu.unloadResources();
                        currentObject = gameTutorial;
                        Global.shouldMusicPlay = false;
                        break;
                    // Any mode without a case falls back to the main menu, and init() is still
                    // called on it.
                    default:
                        //*** don't know where we're landing so go to
                        //Main menu as failsafe ***
                        currentObject = menu;
                        break;
                }

                //Quit mode saves data and stops instead of initializing a screen
                if (Global.newMode == 21) {
                    Global.shouldMusicPlay = false;
                    canvas.saveData();
                    canvas.stop();
                } else {
                    //finish mounting the object
                    currentObject.init();
                }

                //set to current mode
                Global.mode = Global.newMode;
            }
            //***** Always update the active object *******
            currentObject.update();
        }
    }

    public void paint(Canvas g) {
        //If Language Select is active, always draw it.
        if (isLanguageSelectionActive) {
            if (Global.loadingImg2 == null) {
                Global.loadingImg2 = Utils.loadImage(R.drawable.taptext);
            }
            LntView.setColor(0x000000);
            LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
            LntView.setColor(0xffffff);
            if (isPaused) {
                LntView.drawImage(g, Global.loadingImg2, 480 / 2, 400, 17);
            } else {
                currentObject.paint(g);
            }
            //If loading we defer to the loading screen (loading art and progress bar)
        } else if (isLoading) {
            int cWidth = 480;

            int cHeight =800;
            Global.loadingImg = Utils.loadImage(R.drawable.loading);
            LntView.setColor(0x000000);
            LntView.fillRect(g, 0, 0, cWidth, cHeight);

            if (isPaused) {
                drawPaused(g);
            } else {
                // The loading art is drawn only after strings exist, which is from step 3 on.
                if (Global.TXT_LOOKUP != null) {
                    LntView.setColor(0xffffff);
                    LntView.setColor(0xffffff);
                    LntView.drawImage(g, Global.loadingImg, 240, 300, 17);
                }
                //loading info box (progress bar)
                int w = cWidth / 2;
                int h = cHeight / 20;
                int x = w / 2;
                // With the fixed 800 px height, the bar is 40 px tall, 240 px wide, at x 120, and
                // its top is at 800 - 80 - softkeyHeight.
                int y = (cHeight - h * 2 - (Global.softkeyHeight)) ;

                LntView.setColor(0xffffff);
                LntView.drawRect(g, x, y, w, h);
                LntView.setClip(g, x + 1, y + 1, w - 1, h - 1);
                // Fill width is loadCounter * w / itemsToLoad - 2 pixels. For example,
                // loadCounter 4 with itemsToLoad 8 gives 120 - 2 = 118 px. At loadCounter 0 the
                // width is -2.
                LntView.fillRect(g, x + 1, y + 1, (((loadCounter * w) / itemsToLoad)) - 2, h - 1);
                LntView.setClip(g, 0, 0, cWidth, cHeight);
            }
        } else if (isPaused) {
            drawPaused(g);
        } else {
            //*********************************
            //If not in the loading routine, gameWorld always is set to
            //draw the Current object if there is one.
            //*********************************
            currentObject.paint(g);
        }
    }

    private void drawPaused(Canvas g) {
        String strPaused;
        // TXT stays null until loadStrings runs, so the pause screen can be drawn during language
        // selection or early loading.
        if (TXT == null) {
            strPaused = TEXT_PAUSE[0];
        } else {
            // This indexes the five built-in pause texts, so languageIndex must be 0 to 4 once
            // strings are loaded. Before that, the first entry is used.
            strPaused = TEXT_PAUSE[Global.languageIndex];
        }
        int x = (Global.screenWidth) / 2;
        int y = Global.canvasHeight / 2;
        int _h = Global.FONT_DEFAULT_BLACK.height;
        int _w = Global.FONT_DEFAULT_BLACK.getWidth(strPaused + "WW");
        int _x = (Global.canvasCenterH) - (_w / 2);
        LntView.setColor(0x10205A);
        LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
        if (Global.imgBG != null) {
            // The game background is drawn only once the background image is loaded, is not 1 px
            // tall, and the menu exists.
            if(Global.imgBG.getHeight() != 1){
                if(menu != null) {
                     Menu.drawGameBackground(g);
                }
            }
        }
        int h = Global.fntMenu.height;
        String[] lines;
        // The pause text is wrapped to the screen width minus 20 and drawn one font line apart,
        // starting 10 px below the vertical centre.
        lines = Global.fntMenu.wrapStringToArray(strPaused, Global.screenWidth - 20);
        y += 10;
        for (int i = 0; i < lines.length; i++) {
            Global.fntMenu.drawString(g, lines[i], x, y, 3);
            y += h;
        }
    }

    /**
     * Maps device key values to internal key values.
     * That way, if the device is "wired weird"
     * you need only change this in this function and
     * the rest of your code calling the key input is good.
     */
    public int keyPadPressed(int key, int keyCode) {
        int theKey = 0;
        //Add more key inputs here as needed.
        switch (key) {
            case 7:
                theKey = 27;
                break;
            case 8:
                theKey = 18;
                break;
            case 9:
                theKey = 3;
                break;
            case 10:
                theKey = 20;
                break;
            case 11:
                theKey = 1;
                break;
            case 12:
                theKey = 5;
                break;
            case 13:
                theKey = 2;
                break;
            case 14:
                theKey = 24;
                break;
            case 15:
                theKey = 4;
                break;
            case 16:
                theKey = 26;
                break;
        }
        switch (key) {
            case 17:
                theKey = 28;
                break;
            case 18:
                theKey = 29;
                break;
        }


        //Fall back to the second value when the first one is not mapped.
        if (theKey == 0) {
            switch (keyCode) {
                case 19:
                    theKey = 3;
                    break;
                case 20:
                    theKey = 4;
                    break;
                case 21:
                    theKey = 1;
                    break;
                case 22:
                    theKey = 2;
                    break;
                case 23:
                    theKey = 5;
                    break;
                // When neither value is mapped, the result is 7, never 0.
                default:
                    theKey = 7;       //Failsafe used for key checks.
                    break;
            }
        }
        return theKey;
    }

    public void processKey(int key) {
        // Key presses are dropped while loading. Pointer events below are forwarded without this
        // check.
        if (!isLoading) {
            currentObject.processKey(key);
        }
    }

    public void pointerPressed(int x, int y) {
        if (currentObject != null) {
            currentObject.pointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (currentObject != null) {
            currentObject.pointerDragged(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (currentObject != null) {
            currentObject.pointerReleased(x, y);
        }
    }
}
