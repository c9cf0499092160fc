/*
 * Runs the game as a frame-driven state machine: each frame the canvas calls update and then
 * paint, and both take one of three branches (language selection, staged loading, or normal play)
 * chosen by the same flags. Mode switching goes through the shared Global.mode and Global.newMode
 * fields: any code can set newMode, and update swaps currentObject and calls its init on the next
 * frame. Construction must come first, then initialize, which runs canvas.loadData() and either
 * shows the language screen or starts loading. Key and touch input, pause and resume are forwarded
 * to currentObject, and readSaveData and writeSaveData share one stream layout for
 * Global.languageIndex and Global.savedata.
 */
package com.evsatix.fling.rachael;

import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The main game class -- manages all game objects and global data
 */
public class GameWorld implements Constants, ST {

	private static final int REC_NUM = 1;
	/**
	 * Static, so it is shared by every instance; pause sets it, resume clears it, and paint reads
	 * it to draw the paused screen instead of currentObject.
	 */
	public static boolean isPaused;
	protected boolean isLoading;
	/**
	 * Counts loading frames: update runs one step for values 0 to 7, ends loading at 8, and paint
	 * divides by itemsToLoad to size the progress bar.
	 */
	private int loadCounter = 0;
	private int itemsToLoad = 8;
	/**
	 * Holds the same array as Global.TXT_LOOKUP once loadStrings runs; drawPaused treats null as
	 * strings not loaded yet.
	 */
	private String[] TXT;
	private boolean isLanguageSelectionActive;

	/**
	 * Receives update, paint and input; update replaces it on each mode change.
	 */
	private BaseObject currentObject;
	private MenuManager menu; 
	/**
	 * These stay null until loading steps 3 to 6 create them.
	 */
	public static GameArcade gameArcade;
	public static GameFreePlay gameFreePlay;
	public static GameChallenge gameChallenge;
	public static GameTutorial gameTutorial;
	private Intro intro;
	private Game game;
	private LangSelect langSelect;

	/**
	 * Indexed by Global.languageIndex in drawPaused, so that index must be 0 to 4 here.
	 */
	private String[] TEXT_PAUSE = {"Tap to continue", "Cliquez pour continuer", "Zum Fortsetzen antippen", "Dai un colpetto per continuare", "Toca para continuar"};

	protected GameCanvasSH canvas;
	protected GameMIDlet midlet;

	public int score;
	private boolean isInGame;
	

	public GameWorld(GameCanvasSH gameCanvas, GameMIDlet midlet, int screenWidth, int screenHeight) {
		this.canvas = gameCanvas;
		this.midlet = midlet;

		// Equal mode and newMode mean update sees no pending switch until something changes
		// newMode.
		Global.mode = -3;
		Global.newMode = -3;

		Global.screenWidth  = screenWidth;
		Global.screenHeight = screenHeight;

		// The canvas height leaves out the softkey strip, but canvasCenterV is half the full
		// screenHeight.
		Global.canvasHeight  = screenHeight - Global.softkeyHeight;
		Global.canvasWidth   = screenWidth;
		Global.canvasCenterH = screenWidth / 2;
		Global.canvasCenterV = screenHeight / 2;

		Global.shouldUseNumberedKeys = false;
		score = 0;        
		isInGame = false;      
	}
	
	
	public void pause() {
		if (Global.TXT_LOOKUP != null) {
			// Label 28 is used only once the strings exist; before that the right softkey reads
			// "OK".
			SoftKeys.setNewSoftkeyMode("", (byte) 0, Global.TXT_LOOKUP[28], (byte) 16);
		} else {
			SoftKeys.setNewSoftkeyMode("", (byte) 0, "OK", (byte) 16);
		}
		isPaused = true;
			
		if (currentObject != null) {
			
			// Reference comparisons: only the arcade, free play and challenge objects are told to
			// pause, not the tutorial, menu or intro.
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
	 * Restores the game after a pause
	 */
	public void resume() {
		// Mirrors pause: the flag clears and only the same three game objects are resumed.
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


	 /**
	 * Only do pause actions if it's okay to
	 * @return	boolean
	 */
	public boolean isOkToPause() {
		 return true;
	}

	

	/**
	 * Some basic initialization
	 */
	public void initialize() {
		
		//load data
		canvas.loadData();

		// These audio defaults are set after canvas.loadData() has run.
		Global.volumeValues = new int[] {0, 100};

		Global.isGameAudioOn     = true;
		Global.shouldMusicPlay   = true;
		Global.soundToPlay       = 0;
		Global.soundSelected     = 0;
		Global.musicSelected     = 0;

		loadFonts();
		
		// The language screen appears only when more than one language index is available.
		isLanguageSelectionActive = Global.languageIndexArray.length > 1;

		//see if we need to show language selection screen
		if (isLanguageSelectionActive) {
			langSelect = new LangSelect(canvas);
			currentObject = langSelect;
			currentObject.init();

			// Setting both fields to 70 stops update from treating this as a switch; the language
			// screen picks a language by moving newMode to 71 through 76.
			Global.mode = 70;
			Global.newMode = 70;
		} else {
			startLoading();
		}
	}


	/**
	 * Loads the game strings for the currently selected language and sets up the softkeys
	 */
	private void loadStrings() {

		// Only these five codes load a file; any other code leaves Global.TXT_LOOKUP as it was,
		// and if it is still null, the TXT indexing below throws NullPointerException.
		if (Global.language.equals("en")) {
			Global.TXT_LOOKUP = Utils.readConvertedFile(R.raw.labels_en, this);
		} else if (Global.language.equals("fr")) {
			Global.TXT_LOOKUP = Utils.readConvertedFile(R.raw.labels_fr, this);
		} else if (Global.language.equals("es")) {
			Global.TXT_LOOKUP = Utils.readConvertedFile(R.raw.labels_es, this);
		} else if (Global.language.equals("de")) {
			Global.TXT_LOOKUP = Utils.readConvertedFile(R.raw.labels_de, this);
		} else if (Global.language.equals("it")) {
			Global.TXT_LOOKUP = Utils.readConvertedFile(R.raw.labels_it, this);
		}	

		// TXT indexes below must exist in every language file.
		TXT = Global.TXT_LOOKUP;

		String strBlank = "";
		//now we have the strings, we can set useful softkeys

		Global.skSelectBack		 = new SoftkeyObject(TXT[21], (byte) 6,    TXT[23], (byte) 8);
		// Each softkey set pairs a left label and action byte with a right label and action byte;
		// a blank label always goes with action 0.
		Global.skSelectExit		 = new SoftkeyObject(TXT[21], (byte) 6,    TXT[5], (byte) 9);
		Global.skBlankBack		 = new SoftkeyObject(strBlank, (byte) 0, TXT[23], (byte) 8);
		Global.skChangeExit		 = new SoftkeyObject(TXT[25], (byte) 11,  TXT[5], (byte) 9);
		Global.skEditBack		 = new SoftkeyObject(TXT[24], (byte) 13,      TXT[23], (byte) 8);
		Global.skDoneDelete		 = new SoftkeyObject(TXT[30],   (byte) 15,    TXT[29], (byte) 30);
		Global.skChangeBack		 = new SoftkeyObject(TXT[25], (byte) 11,  TXT[23], (byte) 8);
		Global.skBlankDone		 = new SoftkeyObject(strBlank, (byte) 0, TXT[30], (byte) 15);
		Global.skBlankBlank		 = new SoftkeyObject(strBlank, (byte) 0, strBlank, (byte) 0);
		Global.skSelectSettings  = new SoftkeyObject(TXT[21], (byte) 6,    TXT[27], (byte) 10);
		Global.skSelectBlank  = new SoftkeyObject(TXT[21], (byte) 6,    strBlank, (byte) 0);
		Global.skContinueSettings= new SoftkeyObject(TXT[26], (byte) 12, TXT[27], (byte) 10);
		Global.skContinueBlank = new SoftkeyObject(TXT[26], (byte) 12, strBlank, (byte) 0);
		Global.skContinueBack	 = new SoftkeyObject(TXT[26], (byte) 12, TXT[23], (byte) 8);
		Global.skBlankSettings   = new SoftkeyObject(strBlank, (byte) 0, TXT[27], (byte) 10);
		Global.skDeselectSettings= new SoftkeyObject(TXT[22],(byte) 58,TXT[27], (byte) 10);
		Global.skPlayBack		 = new SoftkeyObject(TXT[1], (byte) 59,    TXT[23], (byte) 8);
		Global.skEditSettings	 = new SoftkeyObject(TXT[24],   (byte) 60,    TXT[27], (byte) 10);
		Global.skBlankQuit		 = new SoftkeyObject(strBlank, (byte) 0, TXT[6],    (byte) 31);
		Global.skYesNo			 = new SoftkeyObject(TXT[19], (byte) 53,    TXT[20], (byte) 54);

	}


	/**
	 * Font setup by screen height; no fonts are loaded at present
	 */
	private void loadFonts() {
		// The branch is empty, so no font is chosen by height.
		if (Global.screenHeight > 176) {
		}

	}


	/**
	 * Start the loading sequence
	 */
	private void startLoading() {

		// Both labels are blanked and softkey drawing is switched off while loading runs.
		SoftKeys.setNewSoftkeyMode("", (byte) 0, "", (byte) 16);

		SoftKeys.setDrawFlag(false);

		// The next update takes the loading branch and steps loadCounter from its current value.
		isLoading = true;

	}


	/**
	 * Create save data array
	 */
	public void initSaveData() {
		
		// Sets score to Utils.randomInt(99) and replaces savedata with seven empty slots.
		score = Utils.randomInt(99);

		Global.savedata = new byte[7][];
		
	}


	/**
	 * Save data reading function
	 */
	public void readSaveData(DataInputStream allSaveData) throws Exception {

		int len;

		// Layout read: languageIndex, a marker int that is discarded (the writer puts 69), a slot
		// count, each slot as a length and its bytes, then a closing marker (the writer puts 70).
		Global.languageIndex  = allSaveData.readInt();
		
		allSaveData.readInt();
		
		len = allSaveData.readInt();
		// A count of 0 keeps the existing Global.savedata. The array is fixed at seven slots, so a
		// count above 7 throws ArrayIndexOutOfBoundsException, and a slot of length 0 stays null.
		if (len>0) {
			Global.savedata = new byte[7][];
			for (int i=0; i<len; i++) {
				int datalength = allSaveData.readInt();
				if (datalength > 0) {
					Global.savedata[i] = new byte[datalength];
					allSaveData.readFully(Global.savedata[i], 0, datalength);
				}
			}
		}

		allSaveData.readInt();
	}


	/**
	 * Save data writing function
	 */
	public void writeSaveData(DataOutputStream pageData) throws Exception {
				
		// Writes the layout readSaveData expects.
		pageData.writeInt(Global.languageIndex);
		pageData.writeInt(69);
			
		if (Global.savedata != null) {
			pageData.writeInt(Global.savedata.length);
			for (int i = 0; i < Global.savedata.length; i++) {
				// A null slot is written as length 0, which readSaveData reads back as null.
				if (Global.savedata[i] == null) {
					pageData.writeInt(0);			
				} else {
					pageData.writeInt(Global.savedata[i].length);
					pageData.write(Global.savedata[i], 0, Global.savedata[i].length);
				}
			}
		} else {
			// With no savedata the count is 0, so the reader keeps its current array.
			pageData.writeInt(0);
		}
		
		pageData.writeInt(70);
	}


	/**
	 * The main game loop
	 */
	public void update() {

		// The branch order matches paint: language selection, then loading, then normal play.
		if (isLanguageSelectionActive) {
			//still in language selection screen
			if (Global.mode != Global.newMode) {
				int languageIndexOld;
				int languageIndex;

				switch (Global.newMode) {
				case 71:
				case 72:
				case 73:
				case 74:
				case 75:
				case 76:

					// Maps the selection mode to a language; for example, newMode 73 takes entry 2
					// of languageIndexArray, then looks up its code in langCodeArray.
					Global.languageIndex = Global.languageIndexArray[Global.newMode - 71];
					Global.language = Global.langCodeArray[Global.languageIndex];

					languageIndexOld = Global.languageIndexOld;
					languageIndex = Global.languageIndex;

					// Global.mode stays 70 here, so after loading ends, setting newMode to 0 still
					// counts as a change.
					isLanguageSelectionActive = false;

					startLoading();

					break;

				default:
					break;
				}
			}
			// Still runs on the frame a language is chosen, with langSelect as currentObject.
			currentObject.update();
		}
		else if (isLoading) {
			//we're still loading...
			switch (loadCounter) {
			// The first loading frame loads nothing.
			case 0:
				//NothingToDoYet
				break;
			case 1:
				Global.imgNameEntryHF = Utils.loadImage(R.raw.nameentryhf);
				Global.imgBtnNotch = Utils.loadImage(R.raw.notch);
				Global.imgBtnNotchSelected = Utils.loadImage(R.raw.notch_selected);
				Global.imgBG = Utils.loadImage(R.raw.grass);
				Global.imgHeader = Utils.loadImage(R.raw.headerfooter);
				// Needs the header image loaded on the line above.
				Global.headerHeight = Global.imgHeader.getHeight();
				break;
			case 2:
				// Strings are loaded before the Draw and MenuManager objects are built.
				loadStrings();
				new Draw();
				menu = new MenuManager(canvas);
				break;
			case 3:
				gameChallenge = new GameChallenge(canvas);
				break;
			case 4:
				gameFreePlay = new GameFreePlay(canvas);
				break;
			case 5:
				gameArcade = new GameArcade(canvas);
				break;
			case 6:
				gameTutorial = new GameTutorial(canvas);
				break;
			case 7:
				intro = new Intro();
				break;
			// Reached when loadCounter is 8. newMode 0 differs from mode (-3 or 70), so the next
			// update runs case 0, sets intro again and calls its init.
			default:
				isLoading = false;
				Global.newMode = 0;
				currentObject = intro;
				Global.shouldMusicPlay = false;
			}
			// The counter still rises in the final step, but isLoading is false by then.
			loadCounter++;

		// the rest of the update method, assuming we are not loading
		} else {
			//the rest of the update method
			if (Global.mode != Global.newMode) {

				// These flags reset on every mode change before the new object is chosen.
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
						Global.soundToPlay  = 0;
					}
					break;
				// Each game mode unloads the menu resources first; the tutorial case (85) does not
				// set isInGame.
				case 84:
					menu.unloadResources();
					currentObject = gameChallenge;
					Global.shouldMusicPlay = false;
					isInGame = true;
					break;
				case 82:
					menu.unloadResources();
					currentObject = gameFreePlay;
					Global.shouldMusicPlay = false;
					isInGame = true;
					break;
				case 80:
					menu.unloadResources();
					currentObject = gameArcade;
					Global.shouldMusicPlay = false;
					isInGame = true;
					break;
				case 85:
					menu.unloadResources();
					currentObject = gameTutorial;
					Global.shouldMusicPlay = false;
					break;
				case 21:
					// exit is handled below
					break;
				// Unknown modes fall back to the menu.
				default:
					currentObject = menu;
				}

				// Mode 21 saves and stops the canvas without calling init, and
				// currentObject.update below still runs this frame.
				if (Global.newMode == 21) {
					Global.shouldMusicPlay = false;
					canvas.saveData();
					canvas.stop();
				} else {
					currentObject.init();
				}

				// Recording the mode makes each switch run once.
				Global.mode = Global.newMode;
			}
			currentObject.update();
		}
	}


	/**
	 * The MAIN GAME PAINT CYCLE
	 * @param g		Canvas
	 */
	public void paint(Canvas g) {

		if (isLanguageSelectionActive) {
			if (Global.loadingImg2 == null) {
				Global.loadingImg2 = Utils.loadImage(R.raw.taptext);
			}
			// Colours are packed RGB ints; 16777215 is white and 0 is black.
			LntView.setColor(1056858);
			LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
			LntView.setColor(16777215);
			if (isPaused) {
				LntView.drawImage(g, Global.loadingImg2, 240, 400, 17);
			} else {
				currentObject.paint(g);
			}
		}
		else if (isLoading) {
			// The loading screen uses a fixed 480 by 854 area rather than the screen size, and it
			// reloads the loading image on every paint.
			int canvasHeight = 854;
			int canvasWidth  = 480;
			Global.loadingImg = Utils.loadImage(R.raw.loading);
			
			LntView.setColor(0);
			LntView.fillRect(g, 0, 0, canvasWidth, canvasHeight);
			if (isPaused) {
				drawPaused(g);
			} else {
				if (Global.TXT_LOOKUP != null) {
					LntView.setColor(16777215);
					LntView.setColor(16777215);
					LntView.drawImage(g, Global.loadingImg, 240, 300, 17);
				}
				// progress bar
				int w = canvasWidth / 2;
				// With w at 240, h is 854/20 = 42, x is 120, and y is 854 - 84 - softkeyHeight,
				// which is 770 - softkeyHeight.
				int h = canvasHeight / 20;
				int x = w / 2;
				int y = canvasHeight - (h * 2) - Global.softkeyHeight;
				LntView.setColor(16777215);
				LntView.drawRect(g, x, y, w, h);
				// Clipping to inside the border keeps the fill within the outline; the full clip
				// is restored afterwards.
				LntView.setClip(g, x + 1, y + 1, w - 1, h - 1);
				// With itemsToLoad at 8, the fill is loadCounter * w / 8 - 2 pixels wide. For
				// example, loadCounter 4 gives 118.
				LntView.fillRect(g, x + 1, y + 1, ((loadCounter * w) / itemsToLoad) - 2, h - 1);
				LntView.setClip(g, 0, 0, canvasWidth, canvasHeight);
			}
		} else {
			if (isPaused) {
				drawPaused(g);
			} else {
				currentObject.paint(g);
			}
		}
	}
	
	/**
	 * Write Paused
	 * @param g		Canvas
	 */
	private void drawPaused(Canvas g) {
		String strPaused;
		
		// fall back to English until the strings are loaded
		if (TXT == null) {
			strPaused = "Tap to continue";
		} else {
			// The pause text comes from TEXT_PAUSE by languageIndex, not from TXT.
			strPaused = TEXT_PAUSE[Global.languageIndex];
		}
		
		int textX = Global.screenWidth / 2;
		int textY = Global.canvasHeight / 2;
		int height = Global.FONT_DEFAULT_BLACK.height;
		
		int boxW = Global.FONT_DEFAULT_BLACK.getWidth(strPaused + "WW");
		int i = Global.canvasCenterH - (boxW/2);
		
		LntView.setColor(1056858);
		LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
		// The background is drawn only when imgBG is loaded, its height is not 1, and the menu
		// exists (built in loading step 2).
		if (Global.imgBG != null && Global.imgBG.getHeight() != 1 && menu != null) {
			Menu.drawGameBackground(g);
		}	
		int y = textY;
		height = Global.fntMenu.height;
		// The text wraps to screenWidth - 20. The first line is drawn 10 pixels below the canvas
		// middle, and each later line moves down by one fntMenu height.
		String[] pauseInfo = Global.fntMenu.wrapStringToArray(strPaused,Global.screenWidth - 20);
		y = y + 10;
		int infoLines = pauseInfo.length;
		for (int j = 0; j<infoLines;j++) {
			Global.fntMenu.drawString(g, pauseInfo[j], textX,y, 3);
			y = y + height;
		}
	}


	/**
	 * Common code to set keys from different devices to values in Constants
	 * @param keyCode		int
	 * @param action		int
	 * @return				int
	 */
	public int keyPadPressed(int keyCode, int action) {
		// The first two switches map the keyCode; only when that gives 0 does the action count.
		// For example, keyCode 11 gives 1, action 21 with an unmapped keyCode gives 1, and
		// anything unmapped gives 7, so the result is never 0.
		int theKey = 0;

		// number keys
		switch (keyCode) {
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

		switch (keyCode) {
		case 17:
			theKey = 28;
			break;
		case 18:
			theKey = 29;
			break;
		default: // null block to avoid error
		}
		
		// directional keys; anything else counts as 7
		if (theKey == 0) {
			switch (action) {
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
			default:
				theKey = 7;
			}
		}
		return theKey;
	}


	/**
	 * Relay keypress from canvas to current game object
	 * @param theKey	int
	 */
	public void processKey(int theKey) {
		// Keys are dropped while loading but reach langSelect during language selection.
		if (!isLoading) {
			currentObject.processKey(theKey);
		}
	}	


	/**
	 * Relay touchscreen press from canvas to current game object
	 * @param x			int
	 * @param y			int
	 */
	public void pointerPressed(int x, int y) {
		// These touch handlers check only for null, so during loading after a language is chosen,
		// touches still reach langSelect.
		if (currentObject != null) {
			currentObject.pointerPressed(x, y);
		}
	}	


	/**
	 * Relay touchscreen press and drag from canvas to current game object
	 * @param x			int
	 * @param y			int
	 */
	public void pointerDragged(int x, int y) {
		if (currentObject != null) {
			currentObject.pointerDragged(x, y);
		}
	}	


	/**
	 * Relay touchscreen release from canvas to current game object
	 * @param x			int
	 * @param y			int
	 */
	public void pointerReleased(int x, int y) {
		if (currentObject != null) {
			currentObject.pointerReleased(x, y);
		}
	}
	
}
