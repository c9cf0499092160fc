/*
 * Runs the game's menu screens: a vertical button list, an options list with cyclable sub-options,
 * a paged 4x5 level grid, scrolling instructions, a mode and difficulty picker with a free-play
 * level carousel, a high-score table (local, or fetched over HTTP), a confirmation popup and a
 * stats panel. One of initMenu, initInstructions, initStats or initHighscores sets menuType, works
 * out the layout and fills menuPointerData with touch rectangles. update, processKey, paint and
 * the pointer callbacks then branch on menuType. The current selection lives in option. A
 * confirmed action is reported by writing a target state to newState after pushing the current
 * state onto backStateList, which key 8 pops. Public static flags and Global fields carry state
 * between this class and the other game classes across frames.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Menu implements BaseObject, Constants, ST{
	/**
	 * Field initialisers run in textual order, so TXT must be declared before the localized arrays
	 * below that index into it; declared later, it would still be null when they run.
	 */
	private String[] TXT = Global.TXT_LOOKUP;
	protected String[] LAST_LEVEL_MODE = {TXT[51], TXT[53], TXT[54]};

	private SHFont fntMenuNormalBlack;
	private SHFont fntMenuNormalWhite;
	private SHFont fntMenuNormal;
	private SHFont fntMenuSmallBlack;
	private SHFont fntMenuSmallWhite;
	private SHFont fntMenuSmall;
	
	public static boolean isFreePlayMode;
	
	/**
	 * processKey and paint switch on the raw numbers 0 to 9 as well as on these names, so
	 * renumbering a menu type means changing both switches.
	 */
	protected static final int MENU_NORMAL = 0;
	protected static final int MENU_OPTIONS = 1;
	protected static final int MENU_GRID = 2;
	protected static final int MENU_INSTRUCTIONS = 3;
	protected static final int MENU_MODES = 4;
	protected static final int MENU_DIFF = 5;
	protected static final int MENU_CAROUSEL = 6;
	protected static final int MENU_HISCORES = 7;
	protected static final int MENU_CONFIRM = 8;
	protected static final int MENU_STATS = 9;
	protected static final int MENU_UNDEFINED = 10;
	
	/**
	 * A grid page holds 4 x 5 = 20 levels, so option / 20 gives the page and option % 20 gives the
	 * cell within it.
	 */
	public static final int MAX_GRID_ROWS = 4;
	public static final int MAX_GRID_COLS = 5;
	
	/**
	 * Chooses which layout, input handling and painting every other method applies; it is set by
	 * initMenu or by one of the other init methods.
	 */
	protected int menuType;
	protected boolean isPaused;
	/**
	 * Target state requested by this menu, taken from stateList, from the back stack or, in the
	 * carousel, the fixed value 45; it is only written here and is also read to offset popups and
	 * hit boxes for the pause menu.
	 */
	protected int newState;
	
	private String menuTitle;
	private String subHeading;
	private String subHeadingTitle;
	/**
	 * Status byte per absolute level number, compared against GAME_LOCKED and GAME_PLAYABLE;
	 * initMenu also hands the same array to Game.grid.
	 */
	protected static byte[] grid; 
	private byte[] gameStatus;
	private SoftkeyObject[] skList;
	private SoftkeyObject skMenu;
	/**
	 * This and the other localized string arrays hold five entries and are indexed with
	 * Global.languageIndex, so that index must stay within 0 to 4.
	 */
	public static String[] connectingTxt = {"Connecting...", "Connexion en cours...", "Verbinde...", "In connessione", "Conectando..."};
	private String[] labelList; // Labels for buttons.
	public static int MAX_GRIDS = 3;	
	public static boolean confirmationMsg = false;
	public static boolean keyInConfirmScreen = false;
	
	private int currentLevel, highestLevel, puzzlesToNext, noOfSolvedLevel, noOfUnsolvedLevel;
	public SHFont imageFont = null;
	private Bitmap imgOptBtnBG2;
	private Bitmap imgGridBtn;
	private Bitmap imgDiffIcons;
	private Bitmap imgToUse;
	private String[] stringToUse;
	private String strStatsText = "";
	private int[] rgbImage;
	private int imgTransWidth, imgTransHeight;
	
	private int popupX;
	private int popupY;
	private int popupWidth;
	private int modeIconWidth;
	private int modeIconHeight;
	private int popupHeight;
	private int popupHeightMode;
	private int sliderWidth;	
	private int sliderHeight;	
	private String stringCarousel;	
	
	private String[] modeStringList = {TXT[72], TXT[73], TXT[74]};
	private String[] diffStringList = {TXT[75], TXT[76], TXT[77]};
	
	private int minPos;
	
	private int mapVel;
	private int mapDestX;
	protected int mapPosX;
	
	private int scrollerX;
	private int scrollerY;
	private int scrollerWidth;
	private int scrollerHeight;
	private int bufferX;
	private int bufferY;
	private PageScroller pageScroller;
	
	private int headingOffset;
	
	private int highscoreBorderX;
	private int highscoreBorderY;
	private int highscoreBorderWidth;
	private int highscoreBorderHeight;
	
	public static boolean globalPressed = false;
	public static boolean localPressed = false;
	
	public static boolean touuchStartGame = false;
	public static boolean touchCancelGame = false;
	public static boolean freePlayLeftArrow = false;
	public static boolean freePlayRightArrow = false;
	
	public static int prevOption=0;
	private boolean useBGImage;
	
	/**
	 * Selected high-score tab from 0 to 2; it indexes Global.HISCORE_ALL_NAMES,
	 * Global.HISCORE_ALL_SCORES, highscoreIconX and Game.DIFFICULTY_MODE.
	 */
	private int highscoreDifficulty = 0;
	private int highscoreIconWidth;
	private int highscoreIconHeight;
	private int[] highscoreIconX;
	private int highscoreIconY;
	private int highscoreDifficultyY;
	private int highscorePopupX;
	private int highscorePopupY;
	private int highscorePopupWidth;
	private int highscorePopupHeight;
	private int highscoreScoreX;
	private int highscoreScoreY;
	private int highscoreScoreWidth;
	private int highscoreScoreHeight;
	private String[] highscoreDifficultyNames = {TXT[11].toUpperCase(), TXT[12].toUpperCase(), TXT[13].toUpperCase()};
	
	private int optStartY;
	private int optBigBtnStartY;
	private int optSpaceY;
	private int optHeadingTextX;
	private int optBtnTextX;
	private int optTextOffsetY;
	private int optBtnX;
	private int totalOptionButtonHeight;
	
	private Bitmap imgTransparentSelect;
	/**
	 * Reset on every key press; the mode screens stop drawing their tip box once 2000 ms have
	 * passed since this time.
	 */
	public static long startTime = System.currentTimeMillis();
	String[] localTxt = {"Local", "local", "Lokal", "Locale", "Local"};
	String[] globalTxt = {"Global", "mondial", "Global", "Globale", "Global"};
	String[] noRecordsTxt = {"No Records", "Aucune sauvegarde", "Keine Aufzeichnungen", "Non ci sono record", "No hay registros"};
	
	private int btnWidth;
	private int btnHeight;
	private int btnX;
	private int btnStartY;
	private int btnSpaceY;
	
	public static Bitmap cancelButton;
	private Bitmap startGameButton;
	
	private Bitmap imgModesWithHighlights;
	private Bitmap imgDiffWithHighlights;
	
	private int modeHeadingY;
	private int modeIconHeadingY;
	private int sliderX;
	private int sliderY;
	private int[] modeIconX;
	private int modeIconY;
	private int modeRolloverY;
	private int sliderRolloverY;
	private int[] highlightOptionList;
	
	private Bitmap imgFreePlaySlider;
	private Bitmap imgFreePlayLock;
	private Bitmap imgFreePlayArrows;
	private Bitmap fadingImage;
	
	/**
	 * Touch rectangles as [item][x, y, width, height]; it is rebuilt by each add...PointerData
	 * method and searched by getMenuPointerItem, where the row index is the item number.
	 */
	private int[][] menuPointerData;
	protected String[] STATS_TXT = {"Stats", "Statistiques", "Statistiken", "Statistiche", "Estad\u00edsticas"};
	protected String[] RESUME_GAME_TXT = {"Resume Game", "Rep. partie", "Spiel fortsetzen", "Riprendere partita", "Reanudar juego"};
	protected String[] RESTART_LEVEL_TXT ={"Restart Level", "Rep. niveau", "Level neu Starten", "Ricomincia livello", "Reiniciar nivel"};
	protected String[] RESTART_CONFIRM_TXT = {"Are you sure that you want to restart the current level " +
			"from the beginning?", "Etes-vous s\u00fbr de vouloir recommencer le niveau actuel depuis le d\u00e9but?", "Willst du die " +
					"aktuelle Stufe wirklich von Beginn an neu beginnen?", "Sicuro di voler ricominciare " +
					"il livello attuale?", "\u00bfSeguro que quieres volver a empezar el nivel actual desde el principio?"};
	
	private final int MAX_MENU_BTNS = 6;
    private int TOTAL_OPT_BTNS = 4;
    private int TOTAL_OPT_BIG_BTNS = 2;
    private final int MAX_GRID_BIG_BTNS = 1;

    /**
     * Default slice sizes for the popup image; loadResources replaces them with values measured
     * from the image before any layout uses them.
     */
    public static int POPUPHEADER_H=10;
    public static int POPUPHEADER_W=210;
    public static int POPUPMID_H = 30;
    /**
     * Copy of the number of middle slices drawPopup used on its last call.
     */
    public static int midToDraw = 0;
    public static boolean paintTips=true;
	
    /**
     * Status values shared by grid and gameStatus; any value other than GAME_LOCKED counts as
     * selectable in the key handling.
     */
    public static final byte GAME_LOCKED = -1;
    public static final byte GAME_PLAYABLE = 0;
    public static final byte GAME_COMPLETE = 10;

    
    protected final byte NODE_LOCKED = -1;
    protected final byte NODE_PLAYABLE = 0;
    protected final byte NODE_1STAR = 1;
    protected final byte NODE_2STAR = 2;
    protected final byte NODE_3STAR = 3;
    protected final byte NODE_4STAR = 4;
    protected final byte NODE_5STAR = 5;
    protected final byte NODE_COMPLETE = 10; 
 
    private int defaultMenuHeight;
    /**
     * The shared default popup is sized as if it held six buttons; instructions, stats, high
     * scores and the mode screens all use that box.
     */
    private byte NODES_ON_FIRST_PAGE =6;
    private int defaultBGHeight;
    private int defaultStartY;
    private int defaultBGStartY;
    private int menuHeight;
    private int menuBGHeight, btnBGStartY;
    
    protected int state;
    protected int stateOffset;
    protected byte[] starsList;
    private boolean isFirstRun;
    private boolean loadedAlready = false;
    public static boolean paintMode=false;
    private int[] stateList;
    /**
     * Back stack for key 8: push pre-increments backPos before writing and a pop post-decrements
     * it, so slot 0 is only ever read and keeps its default of 0.
     */
    protected int[] backStateList = new int[10];
    protected int backPos=0;
    private String[][] subOptionList;
    protected String[][] GOTO_MENU_GAME_CONFIRM = {{"\n\n\n\n\n\nYou were solving a puzzle on level ", "Do you wish to continue this? Pressing 'No' will go to main menu"}, 
    												{"\n\n\n\n\n\nVous \u00e9tiez sur un puzzle du niveau ", " Voulez-vous continuer\u00a0? En appuyant sur Non, vous retournerez au menu principal."},
    												{"\n\n\n\n\n\nDu warst dabei, ein Puzzle auf Level ", "Willst du es fortsetzen? Wenn du 'Nein' dr\u00fcckst, gelangst du ins Hauptmen\u00fc."},
    												{"\n\n\n\n\n\nStavi risolvendo un rompicapo al livello ", "Vuoi continuare? Scegliendo NO tornerai al menu principale."},
    												{"\n\n\n\n\n\nEstabas resolviendo un rompecabezas en el nivel ", "\u00bfQuieres continuar?. Si eliges \"No\", volver\u00e1s al men\u00fa principal."}};									
    												
    protected final int btnMax = 100;
    protected String[] MODE_TEXT_TOUCH = {"Tap on the menu option you wish to select.", 
    									"Touche l'option que tu souhaites s\u00e9lectionner.", 
    									"Tippe zum Ausw\u00e4hlen auf eine Men\u00fc-Option.", 
    									"Tocca le opzioni del menu che desideri selezionare.", 
    									"Toca la opci\u00f3n en el men\u00fa que quieras seleccionar."};
     
    /**
     * Option values for the grid's arrow and help buttons, kept at 100 and above so they never
     * clash with a level index.
     */
    private final int btnLeftArrow = btnMax;
    private final int btnRightArrow = btnMax + 4;
    private final int btnHelp = btnMax + 2;
    
    private int yGap;
    private int statsTextDrawX, statsTextDrawY;
    private int solvedTextX;
    private int statsPopupX, statsPopupY, statsPopupHeight;
	private final String strLocked = TXT[45].toUpperCase();
	
	/**
	 * Despite the names, W and H hold the right and bottom edges (start plus image size).
	 * pointerPressed compares the touch point against them as edges, and paintModes and
	 * paintCarousel refresh them every frame.
	 */
	public int cancelButtonX, cancelButtonY, cancelButtonW, cancelButtonH;
	public int startGameButtonX, startGameButtonY, startGameButtonW, startGameButtonH;
	
	private boolean drawTouchHighlights=false;
	private int vspace2=0;
	
	private String[] serverErrMsg0 = {"Unable to fetch global scores", "Impossible d'extraire les scores ", 
		"Globale Rekorde k\u00f6nnen nicht vom","Impossibile visualizzare i risultati ", "No es posible ver las puntuaciones "};
	private String[] serverErrMsg1 = {" from the server. Please check ", "mondiaux du serveur. Veuillez ", 
		"Server abgerufen werden. Bitte ", "globali dal server. Controlla che", "globales del servidor. Comprueba "};
	private String[] serverErrMsg2 = {" that the internet is available.", "v\u00e9rifier qu'internet est disponible.", 
		"\u00fcberpr\u00fcfe die Internetverbindung.", "la connessione a internet sia disponibile.", "que la conexi\u00f3n a Internet funciona."};
	
	protected String[] STATS_HIGHESTLEVEL_TXT = {"Highest Level", "Dernier niveau", "H\u00f6chste Stufe", "Livello pi\u00f9 alto", "Nivel m\u00e1s alto"};
	protected String[] STATS_PUZZLES_TXT = {"Puzzles to next Level", "Puzzles du niveau suivant", "R\u00e4tsel f\u00fcr n\u00e4chste Stufe", "Puzzle al livello successivo", "Hasta siguiente nivel"};
	protected String[] STATS_CURRENT_TXT = {"Current Level", "Niveau en cours", "Aktuelle Stufe", "Livello attuale", "Nivel actual"};
	protected String[] STATS_SOLVED_TXT = {"Solved", "r\u00e9solu", "Gel\u00f6st", "Risolto", "Resuelto"};
	protected String[] STATS_UNSOLVED_TXT = {"Unsolved", "non r\u00e9solu", "Ungel\u00f6st", "Non risolto", "Sin resolver"};
	
	public String[] cancelTxt = {"Cancel", "Ann.", "Abbr.", "Ann.", "Canc."};
	public String[] startGameTxt = {"Start Game!", "D\u00e9m. partie", "Spielstart!", "In. part.", "\u00a1Empezar!"};
	/**
	 * Selected mode icon from 0 to 2. Mode 1 shows the level carousel instead of the difficulty
	 * row and routes start and arrow touches to processKeyCarousel.
	 */
	public int menuModeState = 1;
	/**
	 * Selected difficulty icon from 0 to 2; it changes only through touches on the lower icon row
	 * while mode 1 is not selected.
	 */
	public int menuModeDiffState = 0;
	public int firstTime = 0;
	private Thread t = null;
	private int modeDifficulty = 0;
	
	/**
	 * Status flags for the high-score panel, set by fetchGlobalHiScore and by the tab handling,
	 * and read by paintHighscore.
	 */
	public static boolean showServerErrMsg = false;
	public static boolean showNoRecordsMsg = false;
	public static boolean showConnect=false;
	public static boolean isNetworkAvailable=false;
	protected boolean shouldMoveMap;
	private int normalOffset;
	private int smallOffset;
	
	protected String confirmMsg;
	protected String questCompleteMsg;
	/**
	 * Set by the constructor for screens 132 px tall or less; it makes the grid start just under
	 * the header and pushes the big button down to the canvas bottom.
	 */
	private boolean isSmallPhone;
	private boolean showHeading;
	
	private boolean isActive = false;
	
	 private Hiscores hiscores;
	 protected int option = 0;// Current option user is on.
	 protected int currentGrid = 0; // Current grid we are on
	 
	 protected boolean isCharOn = false;
	 protected boolean showCharWelcome = false;
	 protected boolean showCharComplete = false;
	 
	 private int arrowBtnLeftX;
	 private int arrowBtnRightX;
	 private int arrowBtnY;
	 private int gridBtnWidth;
	 private int gridBtnHeight;
	 private int gridBtnStartX;
	 private int gridBtnStartY;
	 private int gridBigBtnStartY;
	 private int gridBtnSpaceX;
	 private int gridBtnSpaceY;
	 private int gridBtnCenterOffsetX;
	 private int gridBtnCenterOffsetY;
	 private int gridHeadingStartY;
	 private int gridHeadingOffsetY;
	 
	 private String[] retStr;
	 private String[] listOfNames;
	 private int[] listOfScores;
	 
	 /**
	  * Index of the rectangle hit on the last press, or -1 when no press is pending;
	  * pointerReleased acts only while it is 0 or more, except on the instructions screen.
	  */
	 private int touchOption;
	 private int lastTouchOption;
	 
	 /**
	  * Nothing updates, reacts to keys or touches, or paints until this has set isActive.
	  */
	 @Override
	public void init(){
		 isActive = true;
	 }
	 
	 /**
	  * Screen height thresholds: 132 px or less marks a small phone, and 120 px or less also hides
	  * the heading.
	  */
	 public Menu(){
		if((Global.screenHeight<= 132))
			isSmallPhone = true;
		else
			isSmallPhone = false;
		
		if((Global.screenHeight<= 120))
			showHeading = false;
		else
			showHeading = true;
		
		touchOption=-1;
		lastTouchOption=-1;
	 }
	 
	 /**
	  * Stores the caller's lists, shares option, grid and stateList with Game, loads images and
	  * fonts, then lays out the menu centred under the header. Heights are rounded up to whole
	  * popup middle slices. For example, with a font height of 20 and vspace 6, btnSpaceY is 26;
	  * four labels give 104, 104 % 30 = 14 adds 16 to reach 120, and two 10 px header slices make
	  * menuBGHeight 140. The branch for the menu type then sets up touch rectangles, the confirm
	  * character or the mode layout.
	  */
	 public void initMenu(int mType, String mTitle, String[] lList, int[] sList, String[][] subOList, int[] hOList, byte[] gd, SoftkeyObject[] skL, int optn, byte[] questComplete){							
		this.menuType = mType;
		this.menuTitle = mTitle;
		this.labelList = lList;
		this.stateList = sList;
		this.subOptionList = subOList;
		this.highlightOptionList = hOList;
		grid = gd;
		this.skList = skL;
		this.option = optn;
		gameStatus = questComplete;
		
		Game.option = option;
		Game.grid = grid;
		Game.stateList = stateList;
		
		// With no explicit softkey, setSoftkey uses skList[0] for a single-entry list and
		// skList[option] otherwise, so skList must be long enough for the starting option.
		setSoftkey(null);
		
		loadResources();

		// vspace is also kept in vspace2.
		int vspace = 6;
		vspace2 = vspace;
		
		int headingBottomY = Global.headerHeight;	
		int buttonSpaceHeight = Global.canvasHeight - headingBottomY;
				
		// Button width comes from the highlighter image and button height from the menu font, both
		// loaded by loadResources just above; calling it first is what keeps these from being
		// null.
		btnWidth = Global.imgHighlighter.getWidth();			
		btnHeight = Global.fntMenu.height;
		btnX = (Global.screenWidth - btnWidth) / 2;
		btnSpaceY = btnHeight + vspace;
		menuHeight = btnSpaceY * labelList.length;
		
		// Round the menu height up to a whole number of popup middle slices
		if(menuHeight%POPUPMID_H != 0)
		{
			menuHeight += POPUPMID_H-menuHeight%POPUPMID_H;
		}
		
		menuBGHeight = menuHeight + POPUPHEADER_H*2;  
		// Centres the button block in the space below the header. With a canvas 320 px tall, a 40
		// px header and menuHeight 120: (280 - 120) / 2 + 40 = 180.
		btnStartY = (buttonSpaceHeight - menuHeight) / 2 + headingBottomY;
		btnBGStartY = (buttonSpaceHeight - menuBGHeight) / 2 + headingBottomY;		
		drawTouchHighlights = false;
		
		// The six-button default box is computed for every menu type, because initInstructions,
		// initStats, initHighscores, initModes and initCarousel all place their popups with it.
		defaultMenuHeight = btnSpaceY * NODES_ON_FIRST_PAGE;
	
		if(defaultMenuHeight%POPUPMID_H != 0)
		{
			defaultMenuHeight += POPUPMID_H-defaultMenuHeight%POPUPMID_H;
		}
		
		defaultBGHeight = defaultMenuHeight + POPUPHEADER_H*2; 
		defaultStartY = (buttonSpaceHeight - defaultMenuHeight) / 2 + headingBottomY;
		defaultBGStartY = (buttonSpaceHeight - defaultBGHeight) / 2 + headingBottomY;
		
						
		if(menuType == MENU_NORMAL)		
			addMenuPointerData();
		else if(menuType == MENU_CONFIRM)
		{	
			// The confirm menu shows a character speaking confirmMsg, so that field must be set
			// before this call. isCharOn makes update and processKey wait until the character has
			// finished and left the screen.
			Bitmap img = Utils.loadImage(0);
			TutorialText.inst.setCharacter(img);
			TutorialText.inst.initMessage(confirmMsg);
			this.isCharOn = true;
		}
		else if(menuType == MENU_OPTIONS)
		{
			int optSpace =4;
			int optHeight =  Global.fntMenu.height;
			
			// Options layout: sub-option rows are spaced by font height plus 4, and their labels
			// sit either side of the centre by half the highlighter width less one "W".
			optBtnX = Global.canvasWidth - 74;
			optSpaceY = optHeight + optSpace;
			
			int optOffsetX = Global.imgHighlighter.getWidth() / 2 - Global.fntMenu.getWidth("W");
			
			optHeadingTextX = Global.canvasCenterH - optOffsetX;
			optBtnTextX = Global.canvasCenterH + optOffsetX - imgOptBtnBG2.getWidth()/ 2;
			optTextOffsetY = optHeight/2;
			
			// Rows that have a sub-option list come first; the remaining labels are big buttons.
			// For example, six labels with four sub-option lists leave two big buttons.
			TOTAL_OPT_BTNS = subOptionList.length;
			
			TOTAL_OPT_BIG_BTNS = labelList.length - TOTAL_OPT_BTNS;	
			
			// The total is the sub rows, a half-row gap, the big buttons and two header slices;
			// optBigBtnStartY then points just past the sub rows and the gap.
			totalOptionButtonHeight = optSpaceY * TOTAL_OPT_BTNS + optHeight/2 + btnSpaceY * TOTAL_OPT_BIG_BTNS;
			totalOptionButtonHeight+=POPUPHEADER_H*2;
			optStartY = (buttonSpaceHeight - totalOptionButtonHeight) / 2 + headingBottomY;
			optBigBtnStartY = optStartY + optSpaceY * TOTAL_OPT_BTNS + optHeight/2;
			
			addMenuOptionPointerData();
		}
		else if(menuType == MENU_GRID)
		{			
			int itemsPerGrid = MAX_GRID_ROWS * MAX_GRID_COLS;
			
			fntMenuSmall = Global.FONT_DEFAULT_BLACK;
			fntMenuSmallWhite = Global.FONT_DEFAULT_WHITE;
			
			// Chooses the page from the saved option. Option 45 gives page 2; option 65 gives page
			// 3, which does not exist, so both the page and option fall back to 0.
			currentGrid = option/itemsPerGrid;
			
			if (currentGrid > 2)
			{
				currentGrid = 0;
				option = 0;
			}
			
			gridBtnHeight =  imgGridBtn.getHeight();
			gridBtnWidth = imgGridBtn.getWidth();
			
			// The gap between grid cells is derived from a 118 px span holding three buttons: with
			// 30 px buttons, (118 - 90) / 2 = 14, and the vertical gap is the same.
			int gridSpaceX = (118-(gridBtnWidth*3)) / 2;
			
			int gridSpaceY = gridSpaceX;
			
			gridHeadingOffsetY = gridBtnHeight/2;
			
			gridBtnSpaceX = gridBtnWidth + gridSpaceX;			
			// Centres five cell pitches across the canvas and then shifts by one gap. With a width
			// of 240 and a pitch of 44: (240 - 220) / 2 + 14 = 24.
			gridBtnStartX = ((Global.canvasWidth - gridBtnSpaceX*5)/2) + gridSpaceX;
			gridBtnSpaceY = gridBtnHeight + gridSpaceY;			
			
			int gridSmallHeadingSpaceY = gridBtnSpaceY;
			
			// Offset of the big button below the heading: five cell pitches, one heading row and
			// half a button.
			int gridBigBtnOffsetY = gridBtnSpaceY*5 + gridSmallHeadingSpaceY + gridBtnHeight/2;
			int totalGridContentHeight = gridBigBtnOffsetY + btnHeight;
			gridHeadingStartY =  (buttonSpaceHeight - totalGridContentHeight)/2 + headingBottomY;
			
			if(isSmallPhone)
			{
				gridBtnStartY = headingBottomY + 3;
				gridBigBtnStartY = Global.canvasHeight;
			}
			else
			{
				gridBtnStartY = gridHeadingStartY + gridSmallHeadingSpaceY;
				gridBigBtnStartY = gridHeadingStartY + gridBigBtnOffsetY;
			}
			
			gridBtnCenterOffsetX = gridBtnWidth/2;
			gridBtnCenterOffsetY = gridBtnHeight/2;
			
			// Arrow buttons sit a quarter of a button in from each side and three button heights
			// above the bottom of the canvas.
			arrowBtnRightX = Global.canvasWidth - gridBtnWidth - gridBtnWidth/4;
			arrowBtnLeftX = gridBtnWidth/4;
			arrowBtnY = Global.canvasHeight - gridBtnHeight*2 - gridBtnHeight;
			
			if(menuType == MENU_GRID)
				addMenuGridPointerData(true);
		}
		else if(menuType == MENU_MODES || menuType == MENU_DIFF)
		{
			initModes();
			initCarousel();
		}
						
	}
	
	/**
	 * Runs its body once per Menu instance. Images and fonts kept in Global are loaded only while
	 * they are null, so they are shared by every instance after the first load.
	 */
	private void loadResources()
	{
		if (!loadedAlready)
		{
			loadedAlready = true;

			if (Global.imgSpeechBubbleTip == null)
				Global.imgSpeechBubbleTip = Utils.loadImage(R.drawable.speech_bubble_tip);
			
			// A background image exactly 1 px tall counts as no background, and paint then skips
			// drawGameBackground.
			if ((Global.imgBG != null) && (Global.imgBG.getHeight() != 1))
			{
				useBGImage = true;
			}
			else
			{
				useBGImage = false;
			}
		
			if (Global.imgPopup == null)
				Global.imgPopup = Utils.loadImage(R.drawable.popupboard);
			
			// The popup image holds five slices: header, three middle rows and footer
			POPUPHEADER_W = Global.imgPopup.getWidth();
			// For example, a popup image 50 px tall gives 10 px header and footer slices and a 30
			// px middle made of the three bands between them.
			POPUPHEADER_H=Global.imgPopup.getHeight()/5;
			POPUPMID_H = POPUPHEADER_H*3;
			
			if (Global.imgPopupShadow == null)
				Global.imgPopupShadow = Utils.loadImage(R.drawable.popupboard_shadow);
			
			if (Global.imgHighlighter == null)
				Global.imgHighlighter = Utils.loadImage(R.drawable.highlighter);
			
			if (imgModesWithHighlights == null)
				imgModesWithHighlights = Utils.loadImage(R.drawable.modes_with_highlights);
			
			if (imgDiffWithHighlights == null)
				imgDiffWithHighlights = Utils.loadImage(R.drawable.difficulty_with_highlights);
			
			if (imgTransparentSelect == null)
				imgTransparentSelect = Utils.loadImage(R.drawable.trans);
			
			if (cancelButton == null)
				cancelButton = Utils.loadImage(R.drawable.cancel);
				
			if (startGameButton == null)
				startGameButton = Utils.loadImage(R.drawable.startgame);
			
			
			// The size of the transparent selection image also sets the clip used around each
			// highlighted icon, and rgbImage is sized to hold that many pixels.
			imgTransWidth = imgTransparentSelect.getWidth();
			imgTransHeight = imgTransparentSelect.getHeight();	
			rgbImage = new int[imgTransWidth*imgTransHeight];
						
			if (imgFreePlaySlider == null)
				imgFreePlaySlider = Utils.loadImage(R.drawable.freeplay_slider);
			
			if (imgFreePlayLock == null)
				imgFreePlayLock = Utils.loadImage(R.drawable.freeplay_lock);
			
			if (imgFreePlayArrows == null)
				imgFreePlayArrows = Utils.loadImage(R.drawable.freeplay_arrows);
			
			if (imgOptBtnBG2 == null)
				imgOptBtnBG2 = Utils.loadImage(R.drawable.notch);

								
			// Grid cells reuse the notch image, so their size follows it.
			if (imgGridBtn == null)
				imgGridBtn = imgOptBtnBG2;
			
			if (imgDiffIcons == null)
			{
				// Screens 176 px tall or less use the full difficulty sheet for the high-score
				// icons; taller screens load the small sheet.
				if (Global.screenHeight <= 176)
				{
					imgDiffIcons = imgDiffWithHighlights;
				}
				else
				{				
					imgDiffIcons = Utils.loadImage(R.drawable.difficulty_with_highlights_small);
				}
			}
			
			
			if (Global.imgBackMenuBtn == null)
			{ 
				// One pause-menu image per language index 0 to 4. The measurements just below need
				// it, so the language index must be in that range the first time this runs.
				if(Global.languageIndex == 0)
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_0);
				else if(Global.languageIndex == 1)
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_1);
				else if(Global.languageIndex == 2)
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_2);
				else if(Global.languageIndex == 3)
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_3);
				else if(Global.languageIndex == 4)
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_4);
			}
			
			Global.backMenuBtnWidth = Global.imgBackMenuBtn.getWidth();
			Global.backMenuBtnHeight = Global.imgBackMenuBtn.getHeight();
			Global.backMenuBtnX = Global.screenWidth/2;
			Global.backMenuBtnY = Global.screenHeight - Global.backMenuBtnHeight - 5;
			
			if (Global.fntMenu == null)
			{
				Global.fntMenu = SHFont.createFont(R.drawable.fnt_menu, 0xFFFFFF); //WHITE
			} 
			
			if (Global.fntMenu1 == null)
			{
				// If the image font cannot be built, the exception is swallowed and
				// Global.fntMenu1 stays null.
				try
				{
					Global.fntMenu1 = ImageFont.createFont(R.drawable.fnt_american_white, Global.screenWidth, Global.screenHeight); //WHITE
				} 
				catch (Exception e) {}
			}
			
			imageFont = Global.fntMenu;
		}
	}
	
	/**
	 * Sets up the scrolling instructions inside the default popup box. The PageScroller is created
	 * on the first call and reconfigured on later calls, and the layout must be set before its
	 * text so that wrapping uses the new width.
	 */
	public void initInstructions(SoftkeyObject sk, String strHeading, String strInstructions)
	{
		SHFont font = Global.FONT_DEFAULT_BLACK;
		
		scrollerX = (Global.canvasWidth - Global.imgPopup.getWidth())/2;
		scrollerY = defaultBGStartY;
		scrollerWidth = Global.canvasWidth - scrollerX*2;		
		scrollerHeight = defaultBGHeight;
		bufferX = 5;
		bufferY = 5;
		
		int heightOffset = 0;
		
		// Screens under 300 px tall shorten the scroller by half a header slice.
		if( Global.screenHeight < 300)
			heightOffset = POPUPHEADER_H/2;
		
		if (pageScroller == null)
		{
			pageScroller = new PageScroller(scrollerX, scrollerY, scrollerWidth, scrollerHeight - heightOffset, bufferX, bufferY, font);
		}
		else
		{
			pageScroller.setup(scrollerX, scrollerY, scrollerWidth, scrollerHeight - heightOffset, bufferX, bufferY, font);
		}
		
		menuType = MENU_INSTRUCTIONS;
		menuTitle= strHeading;
		pageScroller.init();
		
		pageScroller.setup(strInstructions);
		SoftKeys.setNewSoftkeyMode(sk);
		drawTouchHighlights=false;		
	}
	 
	 /**
	  * While the character is shown, the frame waits until TutorialText is inactive and the
	  * character has left the screen; it then clears isCharOn and restores the node softkeys
	  * before the screen-specific update runs.
	  */
	 @Override
	 public void update(){
		if(isActive)
		{
			if(isCharOn)
			{
				TutorialText.inst.update();
				if(TutorialText.inst.active)
					return;
				else if(!TutorialText.inst.charOffScreen())
					return;
				isCharOn = false;
				setSoftkey(getNodeSoftkeys());
			}
			if(menuType == MENU_INSTRUCTIONS)
			{
				pageScroller.update();
			}
			
			if(menuType == MENU_HISCORES)
			{
				hiscores.update();
			}
			
			if(menuType == MENU_MODES || menuType == MENU_DIFF)
			{
				updateModes();
			}
		}
	 }

	 /**
	  * Key codes as used here: 3 and 4 move up and down a list, 1 and 2 move left and right (or
	  * change a sub-option), 5 and 6 confirm, 11 also advances a sub-option and 8 goes back. Every
	  * key resets the tip timer. While the character is talking, keys go to TutorialText only.
	  */
	 @Override
	 public void processKey(int theKey){
		Log.d("MenuLog", "processkey="+theKey);
		Log.d("MenuLog", "option"+this.option);
		startTime = System.currentTimeMillis();
		paintTips=true;
		if(isActive)
		{
			if(isCharOn)
			{
				if(TutorialText.inst.active)
				{
					TutorialText.inst.keyPressed(theKey);
					return;
				}
				else if(!TutorialText.inst.charOffScreen())
					return;
			}
			// Key 8 pops the state saved by push(). backPos moves one step per call and stops at
			// 0.
			if(theKey == 8)
			{
				newState = backStateList[backPos];
				// After a single push(7) from empty, the first key 8 gives newState 7 and sets
				// backPos to 0; a second key 8 reads slot 0 and gives 0.
				if(backPos > 0)
					backPos--;
			}
			else
			{
				 switch(menuType)
				 {
					 case 0:// MENU_NORMAL
						int maxButtons = labelList.length;
						boolean foundNextButton = false;
	
					// Moves through the list with wrap-around: with three labels, key 3 on option
					// 0 goes to -1 and wraps to 2.
					if (theKey == 3 || theKey == 4)
					{
						while(!foundNextButton)
						{
							if (theKey == 3)
								option--;
							else if (theKey == 4)
								option++;
							
							if (option < 0)
								option = maxButtons - 1;
							else if (option >= maxButtons)
								option = 0;
							
							if(menuType == MENU_NORMAL || menuType == MENU_CONFIRM)
							{
								foundNextButton = true;
							}
							else
							{
								if(gameStatus[option] != GAME_LOCKED)
									foundNextButton = true;
							}
						}
					}
					else if (theKey == 5 || theKey == 6)
					{						
						// Confirm clears the softkeys, remembers the current state for key 8 and
						// requests the state mapped to the selected button.
						SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
						int i = stateList[option];
						push(state);
						newState = stateList[option];
					}
						break;
						
					case 1://MENU_OPTIONS
						// oldOption tells whether this key changed rows; a sub-option change only
						// requests a new state when the row stayed the same.
						int oldOption = option;
						
						if (theKey == 3)
							option--;
						else if (theKey == 4)
							option++;
						 
						maxButtons = TOTAL_OPT_BTNS + TOTAL_OPT_BIG_BTNS;
						if (option < 0)
							option = maxButtons - 1;
						else if (option >= maxButtons)
							option = 0;
						
						setSoftkey(null);
						
						// On a sub-option row, key 1 steps back and keys 2, 5 and 11 step forward,
						// wrapping within that row's list. With three choices and the third
						// selected, key 2 gives 3, which wraps to 0.
						if(option < TOTAL_OPT_BTNS)
						{
							int subOption = highlightOptionList[option];
							
							if (theKey == 1)
								subOption--;
							else if (theKey == 2 || theKey == 5 || theKey == 11)
								subOption++;
							
							
							int maxOptions = subOptionList[option].length;
							
							if (subOption < 0)
								subOption = maxOptions - 1;
							else if (subOption >= maxOptions)
								subOption = 0;
							
							 highlightOptionList[option] = subOption;
							
							
							if(oldOption == option)
								newState = stateList[option];
						}
						else//big buttons
						{
							// Big buttons below the sub rows confirm like the plain list does,
							// pushing the current state first.
							if (theKey == 5 || theKey == 6)
							{						
								SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
								int i = stateList[option];
								push(state);
								newState = stateList[option];
							}
						}
						
						break;
					case 2: //MENU_GRID
						int maxGridRows = 4;
						
						int option = this.option;
						
						// Row and column within the current page. Option 27 gives row (27 / 5) % 4
						// = 1 and column 27 % 5 = 2, the eighth cell of page 1.
						int row = (this.option/5)%maxGridRows;
						int col = this.option%5;
						
						if (theKey == 2) 
						{
							col++;
							
							// The bottom-right cell (row 3, column 4) is skipped by every
							// direction: right wraps after column 3, left from column 0 goes to
							// column 3, up from row 0 goes to row 2, and down into that cell wraps
							// to row 0.
							if(row == maxGridRows-1 && col == 4 )
								col = 0;
							else if (col >= MAX_GRID_COLS )
								col = 0;
						} 
						else if (theKey == 1)  
						{
							col--;
							
							if(row == maxGridRows-1 && col < 0 )
								col = MAX_GRID_COLS-2;
							else if (col < 0 )
								col = 4;
						}
						else if (theKey == 3) 
						{
							row--;
							
							if(row < 0 && col== MAX_GRID_COLS-1 )
								row = maxGridRows-2;
							else if (row < 0)
								row = maxGridRows-1;
						}
						else if (theKey == 4) 
						{
							row++;
							
							if(row >= maxGridRows)
								row = 0;
							
							if(row == maxGridRows-1 && col== MAX_GRID_COLS-1 )
								row = 0;
						}		
										
						// Direction keys rebuild the grid position from row and column, with the
						// page from currentGrid added back. Other keys keep option as it is.
						if (theKey >= 1 && theKey <= 4)
							this.option = currentGrid * MAX_GRID_ROWS * MAX_GRID_COLS + row*5 + col;
						
						// Every grid confirm requests stateList[0]; the chosen level is carried in
						// option.
						if (theKey == 5 || theKey == 6)
						{						
							SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
							newState = stateList[0];
						}
						break;
					
					case 3://MENU_INSTRUCTIONS					
						// The scroller handles the key and the softkeys switch to Back only.
						pageScroller.processKey(theKey);
						SoftkeyObject sk = Global.skBlankBack;				
						setSoftkey(sk);
						break;
						
					case 4:// MENU_MODES
					case 5:// MENU_DIFF
						processKeyModes(theKey);
						
						break;
					case 7:
						processKeyHighscore(theKey);
						break;
					default:
						break;
				}
			}
		 }
	 }
	 
	 /**
	  * push pre-increments, so slot 0 of backStateList is never written here. At most nine states
	  * fit in its ten slots; further pushes replace the top one.
	  */
	 public void push(int currentState) {
		 if(backPos < backStateList.length - 1)
			 backPos++;
		 backStateList[backPos]=currentState;
	}

	@Override
	 public void paint(Canvas g){
		 if(isActive){
			int x = Global.screenWidth/2;
			int y = btnStartY + btnHeight/2;
			int btnOffsetY = btnHeight/2;
			
			if(Global.imgBG != null && useBGImage)
			{
				drawGameBackground(g);
			}
			
			if(showHeading) {	drawHeading(g); }

	    	// For the listed state numbers, Game.shudPaintRSK is set each frame; any other state
	    	// clears it.
	    	if(state == 3 || state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 9 || state == 10 || state == 11 || state == 20 || state == 30
	    			 || state == 75 || state == 77 || state == 80 || state == 85)
				Game.shudPaintRSK = true;
	    	else 
	    		Game.shudPaintRSK = false;
			// Cleared every frame before the check, so the tutorial-intro flag is only true while
			// the state is 48.
			MenuManager.isTutorialIntro = false;
	    	if(state == 48)	{MenuManager.isTutorialIntro = true;}

		switch(menuType)
		{
			case MENU_NORMAL:
				int maxButtons = labelList.length;
				
				LntView.setColor(0x34A14);
				
				drawPopup(g, btnBGStartY, menuBGHeight);
				
				// Each label is centred on the screen, one btnSpaceY below the previous one,
				// inside the popup drawn just before.
				for(int i=0; i<maxButtons; i++)
				{									
					imageFont.drawString(g, labelList[i], x, y + btnSpaceY*i, 3);
				}
				
				break;
			case 1://MENU_OPTIONS:
				
				y = optStartY;
				LntView.setColor(0x34A14);
				
				drawPopup(g,y -optSpaceY/5, totalOptionButtonHeight);
				
				int i = 0, currentSubOption;
						
				// Each sub row draws its heading, the notch image at x 185 and the currently
				// chosen sub-option text, then moves down one optSpaceY.
				for(i=0; i<TOTAL_OPT_BTNS; i++)
				{									
					currentSubOption = highlightOptionList[i];
					imageFont.drawString(g, labelList[i], optHeadingTextX, y + optTextOffsetY, 6);
					
					if( (state == 1 && newState == 1 )|| (state== 11 && newState ==11) || (state ==22 && newState ==22))
					{						
						LntView.drawImage(g, imgOptBtnBG2, 185, optTextOffsetY + y, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, subOptionList[i][currentSubOption], optBtnTextX+20, y + optTextOffsetY, 3);
					}	
					else
					{					
						LntView.drawImage(g, imgOptBtnBG2, 185, optTextOffsetY + y, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, subOptionList[i][currentSubOption], optBtnTextX+20, y + optTextOffsetY, 3);
					}								
					y += optSpaceY;
				}
				
				// Big buttons continue the label list after the sub rows, starting at the
				// precomputed offset below them.
				y = optBigBtnStartY;
				int current = i;
				for(i=0; i<TOTAL_OPT_BIG_BTNS; i++)
				{									
					if( (state == 1 && newState == 1 )|| (state==22 && newState==22))
					{
						LntView.drawImage(g, imgOptBtnBG2, x, y + btnOffsetY, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, labelList[current], x, y + btnOffsetY, 3);								 
					}
					else
					{
						imageFont.drawString(g, labelList[current], x, y + btnOffsetY, 3);							
					}
					current++;
					y += btnSpaceY;
				}		
				
				break;
		

		case 2://MENU_GRID: 

			if (imgGridBtn != null )
			{
				int x1 = Global.canvasWidth/2;
				drawGrid(g, smallOffset);												
			}
			break; 
		case 3://MENU_INSTRUCTIONS:
			drawPopup(g, scrollerY, scrollerHeight);
			pageScroller.paint(g);
			break;
			
		case 4://MENU_MODES:
		case 5://MENU_DIFF:
			// While the locked-level message is up, its popup and OK button replace the whole
			// picker.
			if(Game.levelSelMsg)
			{
				GameWorld.gameFreePlay.drawPopup(g);
				LntView.drawImage(g, Global.imgBtnNotch, 120, 170, 3);
				Global.FONT_DEFAULT_WHITE.drawString(g,GameFreePlay.okTxt[Global.languageIndex], 120, 170, 3);
			}
			else
			{
				
				// The tip box hides 2 s after the last key press; processKey and processKeyModes
				// restart the timer.
				if((Math.abs(System.currentTimeMillis()) - startTime) > 2000)
				{
					paintTips = false;
				}
				
				paintModes(g);
		
				if(menuModeState == 1 )
					paintCarousel(g);
			}
			break;
		case 7: // MENU_HISCORES
			// With the local tab chosen, the server-error and no-records messages are cleared
			// every frame.
			if( localPressed)
			{
				showNoRecordsMsg=false;
				showServerErrMsg=false;
			}

			paintHighscore(g);
			break;
		case 8:
			// Once the character has finished and left the screen, this screen draws nothing more.
			if(!TutorialText.inst.active && TutorialText.inst.charOffScreen())
				break;

			// The flag is raised only around this popup draw so that drawPopup picks the shorter
			// middle count for it, and it is cleared again afterwards.
			confirmationMsg = true;
			if(confirmationMsg)
			{
				keyInConfirmScreen = true;
			}
			
			drawPopup(g, scrollerY, scrollerHeight);
			if(pageScroller != null)
				pageScroller.paint(g);
			
			LntView.drawImage(g, imgOptBtnBG2, 160, 180, 3);
			LntView.drawImage(g, imgOptBtnBG2, 65, 180, 3);
			
			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 65, 180, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 160, 180, 3);
			
			confirmationMsg = false;
			break;
		case MENU_STATS: 
			paintStats(g);
			break;
			
 	default:
 		break;
		}
}
}
	 /**
	  * Fills the screen, draws the header at the top-left and then the background image centred
	  * under the header.
	  */
	 public static void drawGameBackground(Canvas g)
	 {
		LntView.setColor(0x1D2101);
		LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
		
		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);

		LntView.drawImage(g, Global.imgBG, Global.canvasCenterH, Global.headerHeight, 17);
	 }
	 
	 
	 /**
	  * Draws a popup from one image cut into bands: a header band, totalMidToDraw copies of the
	  * middle bands, a footer band and then the shadow. The middle count comes from the first
	  * matching flag below; by default it is (height - 2 headers) / middle. For example, with
	  * height 140, header 10 and middle 30 this gives (140 - 20) / 30 = 4, and 2 for a
	  * confirmation popup.
	  */
	 public void drawPopup(Canvas g, int y, int popUpHeight)
	 {
		int h=0, totalMidToDraw, i;
		
		if(confirmationMsg)
		{
			totalMidToDraw = (popUpHeight-POPUPHEADER_H*2)/POPUPMID_H -2;
		}
		else if(GameChallenge.isGameComplete && Global.languageIndex != 0)
		{
			totalMidToDraw = 6;
		}
		else if(GameArcade.hiScore)
		{
			totalMidToDraw = (popUpHeight-POPUPHEADER_H*2)/POPUPMID_H +1;
			// The high-score flag is cleared here, so its extra middle slice applies to one draw
			// only.
			GameArcade.hiScore = false;
		}
		else if(menuType == 7 && GameArcade.hiScoreFrmGameArcade)
		{
			totalMidToDraw = (popUpHeight-POPUPHEADER_H*2)/POPUPMID_H;
			GameArcade.increaseMidToDraw = false;
		}
		else if(GameArcade.increaseMidToDraw || GameArcade.validNamePopup)
		{
			totalMidToDraw = (popUpHeight-POPUPHEADER_H*2)/POPUPMID_H +1;			
		}
		else if(Game.hintShudWork)
		{
			totalMidToDraw = 6;
		}
		else if(GameFreePlay.isSkipActive)
		{
			// The skip popup gets six middles when fewer puzzles remain than the current level
			// needs, and five otherwise.
			if(GameFreePlay.numberOfPuzzlesToUnlockNextLevel < GameFreePlay.numberOfPuzzlesList[Global.gameLevel])
				totalMidToDraw = 6;
			else
				totalMidToDraw = 5;
		}
		else if(Game.noHintsActive)
		{
			totalMidToDraw = 6;
		}
		else if(Game.gameOverScreen || Game.gameFailedScreen || Game.uploadConfirm)
		{
			// Language 3 gets two extra middle slices on the game-over, failed and upload popups;
			// the others get one.
			if(Global.languageIndex == 3)
				totalMidToDraw = (popUpHeight-POPUPHEADER_H*2)/POPUPMID_H +2;
			else
				totalMidToDraw = (popUpHeight-POPUPHEADER_H*2)/POPUPMID_H +1;
			
		}
		else
			totalMidToDraw = (popUpHeight-POPUPHEADER_H*2)/POPUPMID_H;
		
		midToDraw = totalMidToDraw;
		
		
		int startPopupX = (Global.screenWidth - POPUPHEADER_W)>>1;
		int startPopupY;
		
		// On the pause menu the popup moves 6 px down, and getMenuPointerItem shifts its hit boxes
		// down to match.
		if(newState == 55||state == MenuManager.STATE_PAUSE_MENU || newState == MenuManager.STATE_PAUSE_MENU){
			startPopupY = y +6;

		}else{
			startPopupY = y;

		}
		
		// Header slice
		LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
		
		// The clip limits each draw to one band: the header shows the top band of the image.
		LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY, 20);
		startPopupY+=POPUPHEADER_H;
		h+=POPUPHEADER_H;	
	
		// Repeated middle slices
		for(i=0; i<totalMidToDraw; i++)
		{
			LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPMID_H);
			// Drawing the image one header higher puts its middle bands inside the middle-sized
			// clip; each step down repeats the same bands.
			LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY-POPUPHEADER_H, 20);
			startPopupY+=POPUPMID_H;
			h+= POPUPMID_H;
		}
		// Footer slice
		LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H); 
		// Shifting up by one header plus one middle leaves only the footer band inside the clip.
		LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY-POPUPHEADER_H-POPUPMID_H, 20);
		
		// The clip is reset before the shadow is drawn below the footer, because the shadow lies
		// outside the last band's clip.
		resetClip(g);
		h += POPUPHEADER_H;
		LntView.drawImage(g, Global.imgPopupShadow, startPopupX, startPopupY+POPUPHEADER_H, 20);
	 }
	 
	 private void resetClip(Canvas g) {
			LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);		

	}

	/**
	 * Draws the 20 cells of the current page, each labelled with its 1-based level number (page 1
	 * starts at 21). The selected cell gets a white label raised by smallOffset and a double white
	 * outline, and locked cells are covered by a grey box.
	 */
	public void drawGrid(Canvas g, int smallOffset)
	 {		 
		int level = currentGrid * MAX_GRID_ROWS * MAX_GRID_COLS;
		 
		int pageLevel = 0,bX,bY,maxRows, row,col;	
		int gridWidth = imgGridBtn.getWidth();
		int gridHeight = imgGridBtn.getHeight();
		String strLevel;
		
		maxRows = MAX_GRID_ROWS; 

		for(row=0; row<maxRows; row++)
		{	
			for(col=0; col<MAX_GRID_COLS; col++)
			{	
				 bX = gridBtnStartX + (gridBtnSpaceX*col);
				 bY = gridBtnStartY + (gridBtnSpaceY*row);

				 
				strLevel = String.valueOf((level+1));
				
				 LntView.drawImage(g, imgGridBtn, bX, bY, 20);
				 fntMenuSmall.drawString(g, strLevel, bX+gridBtnCenterOffsetX, bY + gridBtnCenterOffsetY, 3);				  
				 if (this.option == level )
				 {
					 fntMenuSmallWhite.drawString(g, strLevel, bX+gridBtnCenterOffsetX, gridBtnCenterOffsetY + bY - smallOffset, 3);
					 LntView.setColor(0xffffff);
					 LntView.drawRect(g, bX, bY, gridWidth, gridHeight-1);

					 
					  LntView.setColor(0xffffff);
					  LntView.drawRect(g, bX + 1, bY + 1, gridWidth - 2, gridHeight -3);
				 }
				// grid is indexed by the absolute level, so it must hold at least (currentGrid +
				// 1) * 20 entries.
				if (grid[level] == GAME_LOCKED)
				{
					LntView.setColor(0x999999);
					LntView.fillRect(g,bX , bY, gridWidth, gridHeight);
					LntView.setColor(0);
					LntView.drawRect(g,bX , bY, gridWidth, gridHeight);
				}
				
				 level++;
				 pageLevel++;
				 
				 if (level == 25)
					 break;
			}
		}
	 }
	
	 public void drawHeading(Canvas g){
		int x = Global.screenWidth/2;
		int y = Global.headerHeight/2;

		imageFont.drawString(g, menuTitle, x, y, 3); 
	 }

	 /**
	  * An explicit softkey set wins; otherwise the single entry of skList is used, or the entry
	  * for the current option when there are several. The draw flag is raised in every case.
	  */
	 private void setSoftkey(SoftkeyObject sk){
		
		 if(sk != null) 
			 SoftKeys.setNewSoftkeyMode(sk);
		else if(skList.length == 1)
			SoftKeys.setNewSoftkeyMode(skList[0]);
		else
			SoftKeys.setNewSoftkeyMode(skList[option]);	
		SoftKeys.setDrawFlag(true);
	}
	 /**
	  * The order matters: a talking character gets Continue, a map move gets blanks, a locked node
	  * gets Back only and anything else gets the menu's first softkey set.
	  */
	 private SoftkeyObject getNodeSoftkeys()
		{
			SoftkeyObject sk;
			
			if(isCharOn)
				sk = Global.skContinueBlank;
			else if(shouldMoveMap)
				sk = Global.skBlankBlank;
			else if (grid[option] == GAME_LOCKED)
				sk = Global.skBlankBack;
			else
				sk = skList[0];
			
			return sk;
		}
	 
	 /**
	  * First handles fixed screen areas (the paint-mode box, the OK button of the locked-level
	  * popup, and the cancel, start and arrow areas of the mode screens), then hit-tests
	  * menuPointerData and applies the touch per menu type. On the mode screens, cancel is turned
	  * into a softkey command stored as the canvas's current key.
	  */
	 @Override
	 public void pointerPressed(int x, int y){	
		 if(x>=10 && x<=75 && y >=75 && y<=145&& paintMode && state == 3)
				{
				paintMode=false;
				processKey(1);
				}
			 
			 if(Game.levelSelMsg && x>=80 && x<=160 && y >=150 && y<=190 )
				 Game.levelSelMsg = false;
		 
		 if(!Game.levelSelMsg)
		 {
			 if( (x>=cancelButtonX && x<= cancelButtonW && y >=cancelButtonY && y<=cancelButtonH && (menuType == 4 || menuType==5 )) )
			 {		
				 touchCancelGame=true;	
				 GameCanvasSH canvas = MenuManager.inst.canvas;
				SoftKeys softKeys = MenuManager.inst.canvas.softKeys;

				 canvas.currentKey = SoftKeys.commandAction(-2);
			 }
			if((x>=startGameButtonX && x<= startGameButtonW && y >=startGameButtonY && y<=startGameButtonH && (menuType == 4 || menuType==5 )) ){
				 touuchStartGame = true;			 
			 }
			
			 // The left-arrow area reaches 120 px past the arrow; if a point also falls in the
			 // right-arrow area, the left arrow is handled first below.
			 if(x>= sliderArrowX && x<=sliderArrowX +sliderArrowWidth + 120 && y >=sliderArrowY && y<=sliderArrowY +sliderArrowHeight && (menuType == 4 || menuType==5) && menuModeState ==1)
			{
				freePlayLeftArrow = true;				
			}	 
			if(x>= 120 && x<=218 && y >=sliderArrowY && y<=sliderArrowY +sliderArrowHeight && (menuType == 4 || menuType==5) && menuModeState ==1)
			{
				freePlayRightArrow = true;
			}	 
			
			if(isActive)
			{
				if(isCharOn)
				{
					if(TutorialText.inst.active)
					{
						TutorialText.inst.keyPressed(5);
						return;
					}
					else if(!TutorialText.inst.charOffScreen())
						return;
				}
				// On state 30, unless the table was opened from an arcade game, the two bottom
				// buttons switch between the local table and the global table, which is fetched
				// inside this call.
				if(state == 30 && !GameArcade.hiScoreFrmGameArcade)
				{
					if(x>=30 && x<=100 && y >=240 && y<=270)
					{
						localPressed = true;
						globalPressed=false;
						showServerErrMsg=false;
						showNoRecordsMsg=false;
						showNextHighscorePage();
					}
					else if(x>=135 && x<=205 && y >=240 && y<=270)
					{
						globalPressed = true;
						localPressed=false;
						try
						{
							fetchGlobalHiScore(Game.DIFFICULTY_MODE[highscoreDifficulty]);

						}
						catch (Exception e) {
							showServerErrMsg=true;
						}
						// The table is reloaded from whatever the fetch left in listOfNames and
						// listOfScores; a response with no entries leaves the previous arrays in
						// place.
						hiscores.setup(listOfNames, listOfScores);
						    hiscores.init();
					}
				}
					
				if(touchOption != -1)
					prevOption = touchOption;
				touchOption = getMenuPointerItem(x,y);
				System.out.println( " touchOption " + touchOption);
				if(touchOption >=0 || menuType == MENU_INSTRUCTIONS|| touuchStartGame || freePlayLeftArrow || freePlayRightArrow)
				{
					// lastTouchOption is option as it was before this press, not the previous
					// touch index.
					lastTouchOption = option;
					switch(menuType)
					{
						case 0:		// main menu
						case 1:
								option = touchOption;
								break;
						// Items 0 to 19 are cells: a tap that matches the previous option
						// confirms, and any other tap selects option currentGrid * 20 + cell. Item
						// 20 is the left arrow (option 100), item 21 the right arrow (104) and the
						// last item the help button (102); each confirms at once.
						case 2: 	//Grid
								int maxGridBtns = 20;
								
								if (touchOption < maxGridBtns)
								{
									if(lastTouchOption == touchOption )
									{
										processKey(5);
									}
									else
									{
										option = currentGrid * maxGridBtns + touchOption;
									}
								}
								else if(touchOption == maxGridBtns )
								{	
									option = 100;
									processKey(5);
								}
								else if(touchOption == maxGridBtns+1)
								{
									option = btnRightArrow;
									processKey(5);
								}
								else
								{
									option = btnHelp;
									processKey(5);
								}
								break;
								
						case MENU_INSTRUCTIONS:
								pageScroller.pointerPressed(x,y);								
							break;
							
						case 4: 
						case 5: 
							// On the carousel (mode 1), the arrow and start flags are turned into
							// carousel keys 1, 2 and 5; on the other modes, start confirms the
							// mode selection.
							if(freePlayLeftArrow && menuModeState ==1 )
							{
								processKeyCarousel(1);
								freePlayLeftArrow=false;
							}
							else if(freePlayRightArrow && menuModeState ==1 )
							{
								processKeyCarousel(2);
								freePlayRightArrow = false;
							}
							else if(touuchStartGame && menuModeState ==1 )
							{
								processKeyCarousel(5);
								touuchStartGame=false;
							}
							else if(touuchStartGame){
								processKeyModes(5);
								touuchStartGame=false;
							}else{

							// Step through the modes until the touched one is selected
							while( option != touchOption ){
								if(touchOption <=2 )
									processKeyModes(2);
								else 
									{
									 if(menuModeState != 1 )
									 {
										 menuModeDiffState =touchOption-3;
									 }
									 break;							 
									}
								
							}
						}
							break;	
							
						case 7:
							// The touched icon index becomes the difficulty, and the table reloads
							// from local data or is fetched again, depending on the active tab.
							highscoreDifficulty = touchOption;
						if(localPressed)
						{
							showNextHighscorePage();
						}
						else if(globalPressed)
						{
							   try
							   {
										fetchGlobalHiScore(Game.DIFFICULTY_MODE[highscoreDifficulty]);
								}
								catch(Exception e)
								{
										showServerErrMsg=true;
								}
								hiscores.setup(listOfNames, listOfScores);
								hiscores.init();

						}
							break;
						default:
							break;
					}				
				}
			}
		 }
		}
	 
	 @Override
	 public void pointerDragged(int x, int y){
		
	 }
	 
	 /**
	  * A press confirms only if the release lands on the same item. In the options menu, a
	  * sub-option row must already have been selected before the press, so the first tap selects
	  * it and the second cycles it; big buttons confirm on the first tap. touchOption is then
	  * cleared.
	  */
	 @Override
	 public void pointerReleased(int x, int y)
	 { 
		if(isActive && (touchOption>=0 || menuType == MENU_INSTRUCTIONS))
		{
			int releaseOption = getMenuPointerItem(x,y);
								
			switch(menuType)
			 {
			 	case 1:					 
					if(touchOption == releaseOption && 	(lastTouchOption == touchOption || touchOption >= TOTAL_OPT_BTNS)) 
						processKey(5);
					break;
					
				case 0:
					if(touchOption == releaseOption )
						processKey(5);
					break;
					
				case 3: // instruction
					pageScroller.pointerPressed(x,y);
						break;			
				default:
					break;
			 }
			touchOption=-1;
		}
	 }
	 

	 /**
	  * One rectangle per stateList entry, stacked from btnStartY by btnSpaceY, so stateList and
	  * labelList are expected to have the same length.
	  */
	 private void addMenuPointerData()
	 {
		 drawTouchHighlights = true;
		 int n = stateList.length;
		 int y = btnStartY;
				 	
		menuPointerData = new int[n][4]; // menuPointerData[item][(x,y,w,h)]
		
		 for(int i=0; i<n; i++)
		 {
			 menuPointerData[i][0] = btnX;
			 menuPointerData[i][1] = y;
			 menuPointerData[i][2] = btnWidth;
			 menuPointerData[i][3] = btnHeight;
			 
			 y += btnSpaceY;
		 }
	 }
	 
	 /**
	  * Sub rows are spaced by optSpaceY; after the last one, y jumps to optBigBtnStartY and the
	  * big buttons are spaced by btnSpaceY.
	  */
	 private void addMenuOptionPointerData()
	 {
		 drawTouchHighlights = true;
		 int n = TOTAL_OPT_BTNS + TOTAL_OPT_BIG_BTNS;
		 int y = optStartY;
				 	
		menuPointerData = new int[n][4]; // menuPointerData[item][(x,y,w,h)]
		
		 for(int i=0; i<n; i++)
		 {
			if(i<TOTAL_OPT_BTNS)
			{
				 menuPointerData[i][0] = btnX;
				 menuPointerData[i][1] = y;
				 menuPointerData[i][2] = btnWidth;

				 menuPointerData[i][3] = btnHeight;
				 
				 y += optSpaceY;
				 
				 if(i == TOTAL_OPT_BTNS - 1)
					 y = optBigBtnStartY;				 
			}
			else
			{
				 menuPointerData[i][0] = btnX;
				 menuPointerData[i][1] = y;
				 menuPointerData[i][2] = btnWidth;
				 menuPointerData[i][3] = btnHeight;
				 
				 y += btnSpaceY;				 
			}
		 }
	 }
	 
	 /**
	  * Row-major cells from index 0, so a cell's index equals row * 5 + col, as processKey and
	  * pointerPressed expect. fullGrid adds three rectangles (left arrow, right arrow, big button)
	  * for 23 in total; otherwise 15 cells are made.
	  */
	 private void addMenuGridPointerData(boolean fullGrid)
	 {
		 drawTouchHighlights = true;
		 int n;	
		int maxGridRows;
		 
		if(fullGrid)
		{
			maxGridRows = MAX_GRID_ROWS;
			n= (maxGridRows * MAX_GRID_COLS) + 3;
		}
		else
		{
			maxGridRows = MAX_GRID_ROWS-1;
			n= (maxGridRows * MAX_GRID_COLS);
		}
		int i=0;
		int gridBtnStartX = this.gridBtnStartX;
		int y = gridBtnStartY;
		int col;		
		int gridBtnHeight =  imgGridBtn.getHeight();
		int gridBtnWidth = imgGridBtn.getWidth();
		int row;
		int x;
				 	
		menuPointerData = new int[n][4]; // menuPointerData[item][(x,y,w,h)]
		
		for(row=0; row<maxGridRows; row++)
		{
			 x = this.gridBtnStartX;
			
			for(col=0; col<MAX_GRID_COLS; col++)
			{
				 menuPointerData[i][0] = x;
				 menuPointerData[i][1] = y;
				 menuPointerData[i][2] = gridBtnWidth;
				 menuPointerData[i][3] = gridBtnHeight;
				 
				 x += this.gridBtnSpaceX;
				
				i++;	
			}
			y += this.gridBtnSpaceY;
		}
		
		// After the loop, y is one row below the last row, so both arrows share that line, at the
		// first and last columns.
		if(fullGrid)
		{
		//Arrow Buttons
			menuPointerData[i][0] = this.gridBtnStartX;
			menuPointerData[i][1] = y;
			menuPointerData[i][2] = gridBtnWidth;
			menuPointerData[i][3] = gridBtnHeight;
			
			i++;
			
			menuPointerData[i][0] = this.gridBtnStartX+ (gridBtnSpaceX*(MAX_GRID_COLS-1));
			menuPointerData[i][1] = y;
			menuPointerData[i][2] = gridBtnWidth;
			menuPointerData[i][3] = gridBtnHeight;
			
			i++;
			
			 menuPointerData[i][0] = btnX;
			 menuPointerData[i][1] = gridBigBtnStartY;
			 menuPointerData[i][2] = btnWidth;
			 menuPointerData[i][3] = btnHeight;
		}
	 }	 

	 /**
	  * Three rectangles, one per difficulty icon, in the same order as highscoreDifficulty.
	  */
	 private void addMenuHighscorePointerData()
	 {
		 drawTouchHighlights = true;
		 
		 int n = 3;		 				 	
		 int btnNumber = 0;
		 
		menuPointerData = new int[n][4]; // menuPointerData[item][(x,y,w,h)]
		
		 for(int i=0; i<n; i++)
		 {
			 menuPointerData[i][0] = highscoreIconX[btnNumber];
			 menuPointerData[i][1] = highscoreIconY;
			 menuPointerData[i][2] = highscoreIconWidth;
			 menuPointerData[i][3] = highscoreIconHeight;
			 btnNumber++;			 
		 }
	 }

	 /**
	  * Items 0 to 2 are the mode icons and items 3 to 5 the difficulty icons with the same x
	  * positions lower down; pointerPressed relies on this order.
	  */
	 private void addMenuDiffPointerData()
	 {
		 drawTouchHighlights = true;
		 
		 int n = 6;		 				 	
		 int btnNumber = 0;
				 
		menuPointerData = new int[n][4]; // menuPointerData[item][(x,y,w,h)]
		
		 for(int i=0;i<n; i++)
		 {
			 // Items 3..5 are the difficulty icons below the mode icons
			 if (btnNumber >= 3)
			 {
				// paintModes uses the same formula to draw the difficulty row, so the two must
				// change together. With modeIconY 100, icon height 40 and a font height of 12:
				// diffY is 157 and the row starts at 199.
				int modeRolloverY = this.modeRolloverY;
				int h= Global.FONT_DEFAULT_BLACK.height;
				// The difficulty row sits two font heights plus 35 px below the mode icons.
				int diffY = (modeIconY + modeIconHeight + h + 5 );
				int downmodeIconY = (diffY + h + 30);
				
				menuPointerData[i][0] = modeIconX[btnNumber-3];									
				menuPointerData[i][1] = downmodeIconY;
				menuPointerData[i][2] = modeIconWidth;
				menuPointerData[i][3] = modeIconHeight;
			 }
			 else
			{
				 menuPointerData[i][0] = modeIconX[btnNumber];
				 menuPointerData[i][1] = modeIconY;
				 menuPointerData[i][2] = modeIconWidth;
				 menuPointerData[i][3] = modeIconHeight;
			 }
			 btnNumber++;			 
		 }
	 }
	 
	 /**
	  * Left arrow, a mirrored right arrow and a central box as wide as "9999" in the default font,
	  * covering the slider's height.
	  */
	 private void addMenuSliderPointerData()
	 {
		 drawTouchHighlights = true;
		 		 				 
		 menuPointerData = new int[3][4]; // menuPointerData[item][(x,y,w,h)]		
		
		 menuPointerData[0][0] = sliderArrowX;
		 menuPointerData[0][1] = sliderArrowY;
		 menuPointerData[0][2] = sliderArrowWidth;
		 menuPointerData[0][3] = sliderArrowHeight;
		 
		 menuPointerData[1][0] = Global.canvasWidth - sliderArrowX - sliderArrowWidth;
		 menuPointerData[1][1] = sliderArrowY;
		 menuPointerData[1][2] = sliderArrowWidth;
		 menuPointerData[1][3] = sliderArrowHeight;
		 
		 int w = Global.FONT_DEFAULT_BLACK.getWidth("9999");

		 menuPointerData[2][0] = Global.canvasCenterH - w/2;
		 menuPointerData[2][1] = sliderY;
		 menuPointerData[2][2] = w;
		 menuPointerData[2][3] = sliderHeight;		 
	 }
	 
	 /**
	  * Returns the first rectangle containing the point, with edges inclusive, or -1. On the pause
	  * menu each box moves 10 px down and grows 10 px: y 100 with height 20 becomes 110 to 140.
	  */
	 private int getMenuPointerItem(int x, int y)
	 {
		int x1, y1, x2, y2;
		int n = menuPointerData.length;
			 
		 for(int i=0; i<n; i++)
		 {
			 
			 if(state!=MenuManager.STATE_PAUSE_MENU && newState!= MenuManager.STATE_PAUSE_MENU){
				 x1 = menuPointerData[i][0];
				 y1 = menuPointerData[i][1];
				 x2 = x1 + menuPointerData[i][2];
				 y2 = y1 + menuPointerData[i][3];
			 }else{
				 x1 = menuPointerData[i][0];
				 y1 = menuPointerData[i][1]+10;
				 x2 = x1 + menuPointerData[i][2];
				 y2 = y1 +menuPointerData[i][3]+10;
			 }
			 
			 if(x >= x1 && x <= x2 && y >= y1 && y <= y2)
				 return i;
		 }
		 
		 return -1;
	 }
	 
	// ---- Stats Methods-------------------------------//
	    public void initStats(SoftkeyObject sk) 
		{
				loadStats(Global.savedata[1]);
		  int w = Global.imgPopup.getWidth()- ( Global.imgPopup.getWidth()/20 ); 
		  int h = defaultBGHeight;
		  int x = Global.canvasCenterH - w/2;
		  int y = defaultBGStartY;
		  	  
		  statsPopupX = x;
		  statsPopupY = y;		  
		  statsPopupHeight = h;
		  statsTextDrawX = 240; 
		  statsTextDrawY = statsPopupY + 20 ;
		  yGap = 30;
		  solvedTextX = statsTextDrawX >> 2;

			menuType = MENU_STATS;
			menuTitle= STATS_TXT[Global.languageIndex];
			SoftKeys.setNewSoftkeyMode(sk);
		}
	    
	    /**
	     * Reads byte, byte, int, int, byte (11 bytes). A read error leaves the fields it did not
	     * reach unchanged. The values are then adjusted: currentLevel becomes 1-based,
	     * highestLevel follows the carousel, and the solved and unsolved counts are taken from the
	     * current level's requirement. Null data gives fixed starting values.
	     */
	    private void loadStats(byte[] data)
	    {
    		   		
    		if(data != null )
    		{
           	
      		try 
        		{
        			ByteArrayInputStream bais = new ByteArrayInputStream(data);
        			DataInputStream dis = new DataInputStream(bais);
        			currentLevel = dis.readByte();
        			highestLevel = dis.readByte();
        			noOfSolvedLevel = dis.readInt();
        			noOfUnsolvedLevel = dis.readInt();
                    puzzlesToNext = dis.readByte();
           			
        			dis.close();
    	    	} catch (Exception e) {
    	    		
    	    		Utils.trace("Error reading STATS");
    	    	}
            
        		currentLevel+=1;
        		
        		// The highest level is one plus the last carousel index with a non-zero entry,
        		// which replaces the saved byte.
        		for(int i=0 ; i< 25 ; i++)
            	{
            		if(MenuManager.freePlayCarousel[i] > 0)
            		{
            				highestLevel = i+1;
            		}
            	}
        		
        		// With saved level 2 (so level 3) the requirement is 4; a remaining count of 1
        		// gives 3 solved and 1 unsolved. A remaining count above the requirement keeps the
        		// saved counts.
        		if(getNoOfPuzzles(currentLevel) == puzzlesToNext)
        		{
        			noOfSolvedLevel = 0;
        			noOfUnsolvedLevel = puzzlesToNext;
        		}
        		else if(getNoOfPuzzles(currentLevel) > puzzlesToNext)
        		{
        			noOfSolvedLevel = getNoOfPuzzles(currentLevel) - puzzlesToNext;
        			noOfUnsolvedLevel = puzzlesToNext;
        		}
        		
        		// The value shown as puzzles to the next level is then replaced by the requirement
        		// of the highest level.
        		puzzlesToNext = getNoOfPuzzles(highestLevel);
        	}
        	else
        	{
        		highestLevel = 1 ;
        		puzzlesToNext = 2; 
    				currentLevel = 1;
    				noOfSolvedLevel = 0;
        		noOfUnsolvedLevel = 0;
            }
	    }
	    
	    
	    /**
	     * Starts at 2 and adds one for each threshold passed: level 1 needs 2, level 2 needs 3,
	     * levels 3 to 4 need 4, 5 to 7 need 5, 8 to 11 need 6, 12 to 15 need 7 and 16 or more need
	     * 8.
	     */
	    private int getNoOfPuzzles(int level)
		{
			int numToSolve = 2;
			
			if(level > 1)
				numToSolve++;
			if(level > 2)
				numToSolve++;
			if(level > 4)
				numToSolve++;
			if(level > 7)
				numToSolve++;
			if(level > 11)
				numToSolve++;
			if(level > 15)
				numToSolve++;
		
			return numToSolve;
		}
	    
		/**
		 * Draws a popup 50 px shorter than the default box, with black labels and white values 15
		 * px under each label, rows spaced yGap apart; the solved and unsolved pairs share the
		 * fifth row.
		 */
		private void paintStats(Canvas g)
		{
			resetClip(g);
			int h = Global.canvasHeight - Global.headerHeight - Global.canvasHeight/5;
			int i = Global.headerHeight + h/3/2;
			drawPopup(g, statsPopupY, statsPopupHeight-50);				
			Global.FONT_DEFAULT_BLACK.drawString(g,TXT[53].toUpperCase(),statsTextDrawX>>1,statsTextDrawY,17);
			Global.FONT_DEFAULT_BLACK.drawString(g, STATS_HIGHESTLEVEL_TXT[Global.languageIndex],statsTextDrawX>>1,statsTextDrawY+yGap,17);			
			Global.FONT_DEFAULT_BLACK.drawString(g, STATS_PUZZLES_TXT[Global.languageIndex],statsTextDrawX>>1,statsTextDrawY + (yGap*2),17);
			Global.FONT_DEFAULT_BLACK.drawString(g, STATS_CURRENT_TXT[Global.languageIndex],statsTextDrawX>>1,statsTextDrawY + (yGap*3),17);
			Global.FONT_DEFAULT_BLACK.drawString(g, STATS_SOLVED_TXT[Global.languageIndex],solvedTextX,statsTextDrawY + (yGap*4),17);
			Global.FONT_DEFAULT_BLACK.drawString(g, STATS_UNSOLVED_TXT[Global.languageIndex],solvedTextX + 120,statsTextDrawY + (yGap*4),17);
			
			strStatsText = ""+highestLevel;
			Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,(statsTextDrawX>>1),(statsTextDrawY + yGap+15),17);
			strStatsText = ""+puzzlesToNext;
			Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,(statsTextDrawX>>1),(statsTextDrawY + (yGap*2)+15),17);
			strStatsText = ""+currentLevel;
			Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,(statsTextDrawX>>1),(statsTextDrawY + (yGap*3)+15),17);
		    strStatsText = ""+noOfSolvedLevel;
		    Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,solvedTextX,(statsTextDrawY + (yGap*4)+15),17);
		    strStatsText = ""+noOfUnsolvedLevel;
		    Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,solvedTextX + 120,(statsTextDrawY + (yGap*4)+15),17);
		    
		    
		    resetClip(g);
			
		}
	//--------------------------------------------------	
	public void initHighscores(SoftkeyObject sk)
	{		
		SHFont fontPanelText = Global.FONT_DEFAULT_WHITE;
		
		int fontHeight =fontPanelText.height;
		int w = Global.imgPopup.getWidth() - ( Global.imgPopup.getWidth()/20 );

		int h = defaultBGHeight;
		int x = Global.canvasCenterH - w/2;
		int y = defaultBGStartY;
		
		if(Global.showHighscoreScreen)
			highscoreDifficulty = Global.difficultySelected;
		
		String[] n1 = Global.HISCORE_ALL_NAMES[highscoreDifficulty];
		int[] s1 = Global.HISCORE_ALL_SCORES[highscoreDifficulty];
				
		int paddingHeight = 10;
		int lineHeightOffset = fontPanelText.getHeight()/2;
		
		int xOffset = Global.canvasWidth /20 ;
		int yOffset = h * 30/100;
		
		// The icon sheet is three columns by two rows; one column is shown per difficulty.
		highscoreIconWidth = imgDiffIcons.getWidth()/3;
		highscoreIconHeight = imgDiffIcons.getHeight()/2;
		
		highscorePopupX =x;
		highscorePopupY =y - 24;
		highscorePopupHeight =h;
		
		highscoreDifficultyY = highscorePopupY + fontHeight;
		highscoreIconY = highscoreDifficultyY + fontHeight/2;
		highscoreBorderY = highscoreIconY + highscoreIconHeight + fontHeight + 15;
		highscoreScoreY = highscoreBorderY + paddingHeight;

		highscoreScoreHeight = highscorePopupHeight - (highscoreScoreY - highscorePopupY) - fontHeight;
		highscoreBorderHeight = highscoreScoreHeight;
		highscoreBorderX = x;
		highscoreBorderWidth = w;
		
		if(hiscores == null)
		{
			hiscores = new Hiscores(n1, s1, fontPanelText, x + xOffset, highscoreScoreY, w-10, highscoreScoreHeight);
		}
		else
			hiscores.setup(n1, s1);
		
		hiscores.init();
		
		int spaceAmount; 
		int highscoreIconHeight = highscoreScoreY - highscorePopupY;
		
		// This replaces the earlier icon y: a third of the space above the score panel plus 13 px.
		highscoreIconY = highscorePopupY + highscoreIconHeight/3 + 13; 		
		highscoreIconX = new int[3]; 

		// Icons are one and a half widths apart around the centre: with 40 px icons and centre
		// 120, x = 40, 100 and 160.
		spaceAmount = highscoreIconWidth + highscoreIconWidth/2;		
		int centerPosWithOffset = Global.canvasCenterH - highscoreIconWidth/2;
		
		highscoreIconX[0] = centerPosWithOffset - spaceAmount;			
		highscoreIconX[1] = centerPosWithOffset;
		highscoreIconX[2] = centerPosWithOffset + spaceAmount;
		
		menuType = MENU_HISCORES;
		menuTitle = TXT[9];
		addMenuHighscorePointerData();
		SoftKeys.setNewSoftkeyMode(sk);
	}
	
	private void updateHighscore()
	{
		
	}
	
	/**
	 * Keys 1 and 2 step through the three difficulties with wrap-around and reload the local
	 * table.
	 */
	private void processKeyHighscore(int theKey){		
		if(theKey == 1)
		{
			highscoreDifficulty--;
			if(highscoreDifficulty < 0)
			{
				highscoreDifficulty = 2;
			}
			showNextHighscorePage();
		}
		else if(theKey == 2)
		{
			highscoreDifficulty++;
			if(highscoreDifficulty > 2)
			{
				highscoreDifficulty = 0;
			}
			showNextHighscorePage();
		}		
	}
	
	private void showNextHighscorePage()
	{			
		hiscores.setup(Global.HISCORE_ALL_NAMES[highscoreDifficulty], Global.HISCORE_ALL_SCORES[highscoreDifficulty]);
		hiscores.init();		
	}	
	
	/**
	 * Draws the popup and the dark score panel, three difficulty icons with the selected one
	 * highlighted, then either an error message, a no-records message or the score list, and
	 * finally the Local and Global tabs unless the table came from an arcade game.
	 */
	private void paintHighscore(Canvas g)
	{	
		
		int h = Global.canvasHeight - Global.headerHeight - Global.canvasHeight/5;
		int i = Global.headerHeight + h/3/2;	
		drawPopup(g, highscorePopupY+10, highscorePopupHeight);

		LntView.setColor(0x1D2101);
		
		LntView.fillRect(g, highscoreBorderX, highscoreBorderY, highscoreBorderWidth, highscoreBorderHeight);
			

		String[] diffList = {TXT[11], TXT[14], TXT[13]};
		
		int xOffset = highscoreIconWidth/2;
		int fontHeight = Global.FONT_DEFAULT_BLACK.height;
		
		for(int i1=0; i1 < 3; i1++)
		{
			resetClip(g);
			
			if(highscoreDifficulty == i1)
			{
				LntView.setClip(g, highscoreIconX[i1]-26, highscoreIconY-25, imgTransWidth, imgTransHeight-10);
				
				LntView.drawImage(g, imgTransparentSelect, (highscoreIconX[i1]-26), highscoreIconY-25, 20);
			}
			Global.FONT_DEFAULT_BLACK.drawString(g,diffList[i1], highscoreIconX[i1] + xOffset, highscoreIconY - fontHeight, 17);
			LntView.setClip(g, highscoreIconX[i1] , highscoreIconY, highscoreIconWidth, highscoreIconHeight);
			// The sheet is shifted left by i1 icon widths so that, inside the clip, only column i1
			// of the top row shows.
			LntView.drawImage(g, imgDiffIcons, (highscoreIconX[i1] - highscoreIconWidth*i1), highscoreIconY, 20);
		}
		
		if(showServerErrMsg)
		{
			Log.d("DEBUG", "Error Msg");
			Global.FONT_DEFAULT_WHITE.drawString(g,serverErrMsg0[Global.languageIndex],Global.screenWidth/2,Global.screenHeight/2,3);
			Global.FONT_DEFAULT_WHITE.drawString(g,serverErrMsg1[Global.languageIndex],Global.screenWidth/2,(Global.screenHeight/2)+20,3);
			Global.FONT_DEFAULT_WHITE.drawString(g,serverErrMsg2[Global.languageIndex],Global.screenWidth/2,(Global.screenHeight/2)+40,3);
			resetClip(g);
		}
		else if(showNoRecordsMsg)
		{
			Global.FONT_DEFAULT_WHITE.drawString(g,noRecordsTxt[Global.languageIndex],Global.screenWidth/2,Global.screenHeight/2,3);
			resetClip(g);
		}
		else
		{
			hiscores.paint(g);
		}
		if(!GameArcade.hiScoreFrmGameArcade)
		{
			if(globalPressed)
			{
				LntView.drawImage(g, Global.imgBtnNotch, 65, 255, 3);
				LntView.drawImage(g, Global.imgBtnNotchSelected, 170, 255, 3);
			}
			else
			{
				LntView.drawImage(g, Global.imgBtnNotchSelected, 65, 255, 3);
				LntView.drawImage(g, Global.imgBtnNotch, 170, 255, 3);
			}
			Global.FONT_DEFAULT_WHITE.drawString(g, localTxt[Global.languageIndex],65, 255, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, globalTxt[Global.languageIndex], 170, 255, 3);
			
		}
	}	

	/**
	 * Picks the sheet and description texts for the menu type and places three icons around the
	 * centre, spaced an icon width plus two thirds of it apart (a 48 px icon gives 48 + 32 = 80).
	 * The first description is wrapped from stringToUse[option], so option must be 0 to 2 here.
	 */
	public void initModes()
	{

		if(menuType ==  MENU_MODES)
		{			
			imgToUse = imgModesWithHighlights;	
			stringToUse = modeStringList;
			subHeading = TXT[49];
		}
		else
		{
			imgToUse = imgDiffWithHighlights;
			stringToUse = diffStringList;
			subHeading = TXT[10];
		}
	
		int modeHeadingHeight = Global.fntMenu.height;

		int iconHeadingHeight = Global.FONT_DEFAULT_BLACK.height;
		modeIconHeight = imgToUse.getHeight()/2;

		int descTxtHeight = Global.FONT_DEFAULT_BLACK.height*4;
		int vspace = Global.FONT_DEFAULT_BLACK.height;
		popupHeight = defaultBGHeight;
		popupHeightMode = popupHeight;
		popupY = (defaultBGStartY); 
		
		if( Global.screenHeight > 240)
		{
			modeHeadingY = popupY + vspace*2;
		}
		else
		{
			modeHeadingY = popupY + vspace;
		}
		
		modeHeadingY-=15;
		modeIconHeadingY = modeHeadingY + modeHeadingHeight -25;
		modeIconY = modeIconHeadingY + iconHeadingHeight;	
		modeRolloverY = modeIconY + modeIconHeight + vspace;
	
		modeIconWidth = imgToUse.getWidth()/3;
		
		modeIconX = new int[3];
		
		int spaceAmount = modeIconWidth + modeIconWidth/3*2;
		int centerPosWithOffset = Global.canvasCenterH - modeIconWidth/2;
		
		modeIconX[0] = centerPosWithOffset - spaceAmount;
		modeIconX[1] = centerPosWithOffset;
		modeIconX[2] = centerPosWithOffset + spaceAmount;
		
		popupX = (Global.canvasWidth - Global.imgPopup.getWidth())/2;
		popupWidth = Global.imgPopup.getWidth();
		
		// Screens 132 px wide or less wrap the description 5 px inside the popup width instead of
		// 20 px.
		if(Global.screenWidth <= 132)
			rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringToUse[option], popupWidth - 5);	
		else
			rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringToUse[option], popupWidth - 20);
	
		addMenuDiffPointerData();		
	}	
	
	private void updateModes(){
				
	}

	private String[] rolloverString;
	 /**
	  * Keys 1 and 2 move between the three modes with wrap-around; a change updates menuModeState
	  * and re-wraps the description. Keys 5 and 6 push the current state and request
	  * stateList[menuModeState], so stateList needs three entries.
	  */
	 private void processKeyModes(int theKey){
		 startTime = System.currentTimeMillis();
		 paintTips=true;
			int oldOption=option;
			 
			 option = processOptions(theKey, option, 3);
					
			 
			 if(oldOption != option)
			{
				menuModeState = option;
				
				if(Global.screenWidth <= 132)
					rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringToUse[option], popupWidth - 5);	
				else
					rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringToUse[option], popupWidth - 20);
			}
		if(theKey == 5 || theKey == 6)
		{						
			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
			push(state);
			newState = stateList[menuModeState];
			System.out.println(" newState "+ newState);
				}
 	 }
	 
	 /**
	  * Wraps opt within 0 to maxOptions - 1 for keys 1 and 2 and returns it unchanged for other
	  * keys: opt 0 with key 1 and 3 options gives 2.
	  */
	 private int processOptions(int theKey, int opt, int maxOptions)
	 {
		 if (theKey == 1)
		 {
			 opt--;
			 if (opt < 0)
				 opt = maxOptions-1;
		 }
		 else if (theKey == 2)
		 {
			 opt++;
			 if (opt > maxOptions-1)
				 opt = 0;
		 }
			 
		 return opt;		 
	 }
		
		/**
		 * Draws the popup, the mode heading and the three mode icons, then the tip box 120 px
		 * above modeRolloverY while tips are on. Except for mode 1, it also draws the difficulty
		 * row and the Cancel and Start buttons and records their rectangles for pointerPressed;
		 * any exception while drawing the buttons is swallowed.
		 */
		private void paintModes(Canvas g){
			resetClip(g);
			subHeading = TXT[49];
		    drawPopup(g, popupY-15, popupHeight);
		    
			imageFont.drawString(g,subHeading,Global.canvasCenterH,modeHeadingY-35,3);
			int i;
			for(i =0; i<3; i++)
			{
				if(menuModeState == i ){
					LntView.setClip(g, modeIconX[i]-18, modeIconY-35, imgTransWidth,imgTransHeight-10);
					LntView.drawImage(g, imgTransparentSelect, modeIconX[i]-18, modeIconY-35, 20);
				
				}
				Global.FONT_DEFAULT_BLACK.drawString(g,labelList[i],modeIconX[i] + (modeIconWidth/2), modeIconHeadingY,3);
				LntView.setClip(g, modeIconX[i], modeIconY, modeIconWidth,modeIconHeight);
				// Same sheet trick as for the difficulty icons: shifting left by i widths shows
				// column i inside the clip.
				LntView.drawImage(g, imgModesWithHighlights, modeIconX[i] - (modeIconWidth*i), modeIconY, 20);

			}
			
			int numLines = rolloverString.length;
			int h = Global.FONT_DEFAULT_BLACK.height;
			int tempY = modeRolloverY-120;
			int y = tempY;
		  	
			if(paintTips){
				LntView.setClip(g, 10,tempY-h/2, Global.screenWidth-20, numLines*h);
	    		Utils.drawFancyBox(g, 10,tempY-h/2, Global.screenWidth-20, numLines*h);
				for(i = 0; i<numLines; i++)
				{
					Global.FONT_DEFAULT_BLACK.drawString(g,rolloverString[i],Global.canvasCenterH,y, 3);
					y += h;
				}
			}
			
			// The free play mode shows the carousel instead of the difficulty row
			if(menuModeState != 1 )
			{
				resetClip(g);
				imgToUse = imgDiffWithHighlights;	
				subHeading = TXT[10];
				h = Global.FONT_DEFAULT_BLACK.height;
				int diffY = modeIconY + modeIconHeight + h + 5;
				int downmodeIconY = diffY + h + 30;
				
				imageFont.drawString(g,subHeading,Global.canvasCenterH,diffY,3);
				
				for(i=0; i<3; i++)
				{
					if(menuModeDiffState == i)
					{
						LntView.setClip(g, modeIconX[i]-18, downmodeIconY-35, imgTransWidth,imgTransHeight+10);
						LntView.drawImage(g, imgTransparentSelect, modeIconX[i]-18, downmodeIconY-35, 20);
					}
					if(i == 0)
						Global.FONT_DEFAULT_BLACK.drawString(g,TXT[11],modeIconX[i] + modeIconWidth/2, downmodeIconY-20,3);
					if(i == 1)
						Global.FONT_DEFAULT_BLACK.drawString(g,TXT[12],modeIconX[i] + modeIconWidth/2, downmodeIconY-20,3);
					if(i == 2)
						Global.FONT_DEFAULT_BLACK.drawString(g,TXT[13],modeIconX[i] + modeIconWidth/2, downmodeIconY-20,3);
					
					LntView.setClip(g, modeIconX[i], downmodeIconY, modeIconWidth,modeIconHeight);
					LntView.drawImage(g, imgToUse, modeIconX[i] - (modeIconWidth*i), downmodeIconY, 20);
				}
				
				int gab = 25;
				downmodeIconY += 5;
				try
				{
					LntView.setClip(g, gab, modeIconHeight + downmodeIconY, cancelButton.getWidth(), cancelButton.getHeight());

					// These rectangles are rewritten on every frame, so touch handling uses the
					// positions from the latest paint.
					cancelButtonX = gab; 				
					cancelButtonY = modeIconHeight + downmodeIconY; 	
					cancelButtonW = cancelButtonX + cancelButton.getWidth(); 
					cancelButtonH = cancelButtonY + cancelButton.getHeight(); 
					LntView.drawImage(g, cancelButton, cancelButtonX, cancelButtonY, 0);
					
					int textX = cancelButtonX + (cancelButton.getWidth()>>1) - Global.FONT_DEFAULT_WHITE.getWidth(cancelTxt[Global.languageIndex])/2; 
					int textY = cancelButtonY + (cancelButton.getHeight()>>1) - Global.FONT_DEFAULT_WHITE.height/2;
					Global.FONT_DEFAULT_WHITE.drawString(g, cancelTxt[Global.languageIndex], textX, textY, 0);

					startGameButtonX = cancelButton.getWidth() + gab + 50 -24;	
					LntView.setClip(g, startGameButtonX, modeIconHeight + downmodeIconY, cancelButton.getWidth(), cancelButton.getHeight());
					startGameButtonY = modeIconHeight + downmodeIconY; 					
					startGameButtonW = cancelButton.getWidth() +gab + 50 + startGameButton.getWidth();
					startGameButtonH = modeIconHeight + downmodeIconY + startGameButton.getHeight();
					
					LntView.drawImage(g, cancelButton, startGameButtonX, startGameButtonY, 0);
					
					textX = startGameButtonX + (startGameButton.getWidth()>>1) - Global.FONT_DEFAULT_WHITE.getWidth(startGameTxt[Global.languageIndex])/2; 
					textY = startGameButtonY + (startGameButton.getHeight()>>1) - Global.FONT_DEFAULT_WHITE.height/2;
					Global.FONT_DEFAULT_WHITE.drawString(g, startGameTxt[Global.languageIndex], textX+11, textY+4, 0);
				}
				catch (Exception e) {}
			}
			resetClip(g);
		}
	 
	 /**
	  * Starts the carousel at the last unlocked level of 25 and measures lock spacing. With a 180
	  * px slider, the content is 168, the half beside a 16 px lock is 76 and 4 locks fit; the
	  * remainder 76 % 4 = 0 is under half a lock, so 3 locks fit and lockDistance is 76 / 3 = 25.
	  */
	 public void initCarousel()
	 {		 
		 minPos =  0;
		 
		 for(int i=0; i<25; i++)
		 {
			if(MenuManager.freePlayCarousel[i] >0)
				freePlayLevelCount = i;			
		 }
		 int titleHeight = Global.fntMenu.height;
		 sliderHeight = imgFreePlaySlider.getHeight();		 
		 int descFontHeight = Global.FONT_DEFAULT_BLACK.height*4;
		 int vspace = Global.FONT_DEFAULT_BLACK.height;
		 int canvasHeight = Global.canvasHeight - Global.headerHeight;
		 popupHeight = defaultBGHeight;
		 popupY = defaultBGStartY;
		
		 if( Global.screenHeight > 240)
		 {
			 modeHeadingY = popupY + vspace*2;
		 }
		 else
		 {
			 modeHeadingY = popupY + vspace;
		 }
		 
		 sliderY = modeHeadingY + titleHeight + 80;
		 sliderRolloverY = sliderY+sliderHeight +vspace;
		 popupX = (Global.canvasWidth - Global.imgPopup.getWidth())/2;
		 popupWidth = Global.imgPopup.getWidth();		
		 
		 sliderWidth = imgFreePlaySlider.getWidth();
		
		 sliderX = (Global.canvasWidth - sliderWidth)/2;
		 
		 sliderArrowWidth = imgFreePlayArrows.getWidth()/2;
		 sliderArrowHeight = imgFreePlayArrows.getHeight();
		 sliderArrowX = sliderX - sliderArrowWidth - sliderArrowWidth/2;
		 sliderArrowY = sliderY + (imgFreePlaySlider.getHeight()-sliderArrowHeight)/2 ;
		 
		 	int sliderContentOffsetX = sliderWidth/30;
			int sliderContentWidth = sliderWidth - (sliderContentOffsetX * 2);			
			int lockWidth = imgFreePlayLock.getWidth();
			int sliderContentWidthHalf = (sliderContentWidth  - lockWidth) / 2;
			int numLocksThatFit = (sliderContentWidthHalf / lockWidth);

			lockDistance = sliderContentWidthHalf % numLocksThatFit;
			
			if (lockDistance < (lockWidth/2) )
			{
				numLocksThatFit -= 1;
				lockDistance = sliderContentWidthHalf / numLocksThatFit;
			}
			sliderContentStartX = Global.canvasCenterH;
	 }
	
	 /**
	  * Free play shows fixed texts. Challenge mode shows the time limit plus 60 s, the best time
	  * (shown only when under 1000, otherwise "---") and a status line, all wrapped to the popup
	  * width. A limit of 120 gives "180s".
	  */
	 private void setCarouselText()
	{			
		 if(isFreePlayMode)
		 {
			 subHeading = TXT[32];
			 stringCarousel = TXT[73];
		 }
		 else
		 {
			 String[] diffList = {TXT[11], TXT[12], TXT[13]};
				
			subHeading = diffList[Global.difficultySelected];
		 
			int timeLimit = GameChallenge.TIME_LIMIT[Global.difficultySelected][option] + 60;
			int bestTime = Global.bestChallengeTimes[option];
			String strBestTime = "---";
			
			if(bestTime < 1000)
				strBestTime = bestTime + "s"; 
		 
			stringCarousel = Utils.replaceToken(TXT[119], "%1", timeLimit + "s") + "\n";
			stringCarousel += Utils.replaceToken(TXT[120], "%1", strBestTime) + "\n\n";
			
			// A playable level appends TXT[45]; a level with a best time appends TXT[78] only when
			// it fits on one line; any other appends TXT[79].
			if(grid[option] == GAME_PLAYABLE)
				stringCarousel += TXT[45];
			else
				if(bestTime < 1000)
			{
					String[] t = Global.FONT_DEFAULT_BLACK.wrapStringToArray(TXT[78], popupWidth - 20);	
				
				if(t.length == 1)
					stringCarousel += TXT[78];
			}
			else 
				stringCarousel += TXT[79];
		 }
		 
		 rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringCarousel, popupWidth - 20);
	}
	 
	 private void updateCarousel(){
	
	 }
	 public int freePlayLevelCount=0;
	 boolean drawLeftArrow = false, drawRightArrow = false;
	 
	 /**
	  * Run by paintCarousel every frame, so it overrides the arrow flags that processKeyCarousel
	  * sets. The arrows are hidden at the ends only while mode 2 is selected.
	  */
	 private void chkInitialArrowPos()
	 {
			if(freePlayLevelCount <= 0 && menuModeState == 2 )
			{
				drawLeftArrow=false;
			}
			else
			{	
				drawLeftArrow=true;
			}
			
			if(freePlayLevelCount >= 24  && menuModeState == 2 )
			{
				drawRightArrow = false;
			}
			else
			{	
				drawRightArrow = true;
			}
	 }
	 
	 /**
	  * Keys 1 and 2 move through levels 0 to 24, clamped at both ends and at minPos. The softkeys
	  * show Select only for an unlocked level. Confirming an unlocked level stores it in
	  * Global.gameLevel and requests state 45; confirming a locked one opens the level-select
	  * message popup. Exceptions are printed.
	  */
	 private void processKeyCarousel(int theKey){	
		 
		 try{
			 int maxOptions = 25;
			 
				 if (theKey == 1)
					{
						freePlayLevelCount--;
						drawRightArrow=true;
						
						if(freePlayLevelCount <= 0)
						{
							freePlayLevelCount = 0;
							drawLeftArrow = false;
						}					
					}
					else if (theKey == 2)
					{
						freePlayLevelCount++;
						drawLeftArrow=true;
						
						if(freePlayLevelCount >= maxOptions-1)
						{
							freePlayLevelCount = maxOptions-1;
							drawRightArrow = false;
						}
					}
					if(freePlayLevelCount < minPos)
						  freePlayLevelCount = minPos;

					if( MenuManager.freePlayCarousel[freePlayLevelCount] > 0)
						SoftKeys.setNewSoftkeyMode(Global.skSelectBack);						
					else
						SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
			        if( (theKey == 5 || theKey == 6) && MenuManager.freePlayCarousel[freePlayLevelCount] > 0)
			       {
							Global.gameLevel = freePlayLevelCount;						
							SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
							newState = 45;
							return; 
			        }
			        
			        if( (theKey == 5 || theKey == 6) && MenuManager.freePlayCarousel[freePlayLevelCount] == 0)
		         	{
						Game.levelSelMsg = true;
				         GameWorld.gameFreePlay.initPopup("", Game.levelMsgStr[Global.languageIndex]);
			        }			 	  
		 	} catch (Exception e) {
			System.out.println(" e->"+ e);
			}
	 }
	 
	private int sliderContentStartX;
	private int lockDistance;
	private int sliderArrowWidth;
	private int sliderArrowHeight;
	private int sliderArrowX;
	private int sliderArrowY;
	
	/**
	 * Places level i at the centre plus (i - selected) * lockDistance: with spacing 25, centre 120
	 * and selected index 3, index 5 lands at 170. Only positions inside the slider are drawn:
	 * unlocked levels as numbers (the selected one in the image font) and locked ones as a lock
	 * with the number below. The tip box and the two buttons follow.
	 */
	private void paintCarousel(Canvas g){
	
		try
		{
			chkInitialArrowPos();		
			resetClip(g);
			
			// These fixed values replace the slider positions worked out in initCarousel every
			// frame.
			sliderY = 190;
			sliderArrowY = 192;
		
			 imageFont.drawString(g, TXT[32], Global.canvasCenterH, sliderY - 30, 3);
			 LntView.drawImage(g, imgFreePlaySlider, sliderX, sliderY, 20);
			
			int x = sliderContentStartX;
			int lockNumberOffsetY = 6;
			int i;

			// Lay the levels out around the centre, shifted by the selected level
			for(i=0; i < 25; i++)
			{
				int newX = x - (freePlayLevelCount ) * lockDistance;
				
				if( !((newX < sliderX) || (newX > sliderX + sliderWidth)) && i>=minPos)
				{
					if(MenuManager.freePlayCarousel[i] > 0)
					{
						if(freePlayLevelCount == i)
							Global.fntMenu1.drawString(g, (i+1) + "", newX, sliderY + sliderHeight/2, 3);
						else
							Global.FONT_DEFAULT_WHITE.drawString(g, (i+1) + "", newX, sliderY + sliderHeight/2, 3);
					}
				
					else
					{
						LntView.drawImage(g, imgFreePlayLock, newX, sliderY + sliderHeight/2, 3);
						Global.FONT_DEFAULT_BLACK.drawString(g,(i+1) + "", newX, sliderY + sliderHeight/2 + lockNumberOffsetY, 3);
					}
					
				}
				x = x + lockDistance;
			}
			
			int numLines = rolloverString.length;
			int h = Global.FONT_DEFAULT_BLACK.height;

			int tempY = this.modeRolloverY - 120 ;
			int y = tempY;
			if(paintTips){
				LntView.setClip(g, 10,tempY-h/2, Global.screenWidth-20, numLines*h);
				Utils.drawFancyBox(g,10,tempY-h/2, Global.screenWidth-20, numLines*h);
				for(i=0 ;i< numLines; i++)
				{
					Global.FONT_DEFAULT_BLACK.drawString(g, rolloverString[i], Global.canvasCenterH , y, 3);
					y += h;
				}
			}
				
			int gab = 25;
				
			try{
				// The buttons sit at a fixed 205 px below the icon height, and their rectangles
				// are refreshed for pointerPressed just as on the mode screen.
				LntView.setClip(g, gab, modeIconHeight + 205, cancelButton.getWidth(), cancelButton.getHeight());
				
					cancelButtonX = gab;
					cancelButtonY = modeIconHeight + 205; 	 
					cancelButtonW = cancelButtonX +cancelButton.getWidth(); 
					cancelButtonH = cancelButtonY+ cancelButton.getHeight(); 
					
					LntView.drawImage(g, cancelButton, gab, modeIconHeight + 205, 0);
					
					int textX = cancelButtonX + (cancelButton.getWidth()>>1) - Global.FONT_DEFAULT_WHITE.getWidth(cancelTxt[Global.languageIndex])/2; 
					int textY = cancelButtonY + (cancelButton.getHeight()>>1) - Global.FONT_DEFAULT_WHITE.height/2;
					Global.FONT_DEFAULT_WHITE.drawString(g, cancelTxt[Global.languageIndex], textX, textY, 0);
					
					startGameButtonX = cancelButton.getWidth() + gab + 50 -24;
					LntView.setClip(g, startGameButtonX, modeIconHeight + 205, cancelButton.getWidth(), cancelButton.getHeight());
					
					startGameButtonY = modeIconHeight + 205; 	 		
					startGameButtonW = cancelButton.getWidth() +gab + 50 + startGameButton.getWidth();
					startGameButtonH = modeIconHeight + 205 + startGameButton.getHeight();
					
					LntView.drawImage(g, cancelButton, startGameButtonX, startGameButtonY, 0);
					
					textX = startGameButtonX + (startGameButton.getWidth()>>1) - Global.FONT_DEFAULT_WHITE.getWidth(startGameTxt[Global.languageIndex])/2; 
					textY = startGameButtonY + (startGameButton.getHeight()>>1) - Global.FONT_DEFAULT_WHITE.height/2;
					Global.FONT_DEFAULT_WHITE.drawString(g, startGameTxt[Global.languageIndex], textX+11, textY+4, 0);
				}catch(Exception e){}
				
				resetClip(g);
		}
		catch (Exception e) {
			System.out.println(" err "+e);
		}
	 }
	 
	 // The response is a header line followed by one "name,score" line per entry.
	 public void fetchGlobalHiScore( int difficulty)
		{
			
			// Sends a GET with the difficulty as a query parameter, reads exactly Content-Length
			// bytes, counts newline characters to size the entry arrays, drops the header line and
			// splits each line at its first comma into a name and a trimmed integer score. For
			// example, "h\nA,10\nB,7" has two newlines and yields A with 10 and B with 7. Failures
			// set showServerErrMsg.
			Log.d("MenuLog", "fetch");
			modeDifficulty = difficulty;
			DataInputStream inputstream = null;
			int noOfEntries = 0;
			
			showServerErrMsg=false;
			showNoRecordsMsg=false;
			String connectorStr = "http://scores.example/fling/top_scores_sql/?game_id=5000&game_mode="+modeDifficulty+"&max_res=10&offset=0&tf=w";
			
			HttpURLConnection mUrlconnection = null;
			
			try {
				URL mUrl = new URL(connectorStr );
				mUrlconnection = (HttpURLConnection) mUrl.openConnection();				
				mUrlconnection.setRequestMethod("GET");
				mUrlconnection.setDoInput(true);
				mUrlconnection.setDoOutput(true);
				mUrlconnection.setRequestProperty("Content-Type",
						"//text plain");
				mUrlconnection.setRequestProperty("Connection", "close");
				
				showConnect = true;
				
			} catch (Exception e1) {
				showServerErrMsg=true;
				Log.d("DEBUG","Exce");
				Log.d("MenuLog", "Ex");
			}
			
			try {
				
				// If opening the connection failed, mUrlconnection is still null here; the
				// exception this raises is caught below and sets the error flag.
				if(mUrlconnection.getResponseCode() == 200)
				{
					inputstream = new DataInputStream(mUrlconnection.getInputStream());
					int length = mUrlconnection.getContentLength();
					// A negative length (the length is unknown) is reported as a server error.
					if (length >= 0) {
						ByteArrayOutputStream incomingData = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int remaining = length;
						int count;
						// Stops once the declared length has been read or the stream ends,
						// whichever comes first.
						while (remaining > 0 && (count = inputstream.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
							incomingData.write(buffer, 0, count);
							remaining -= count;
						}
						// The bytes are decoded with the platform's default charset.
						String str = new String(incomingData.toByteArray());
						Log.d("MenuLog", "str=" +str);	
						// count the lines of the response
						char[] chRespStr = str.toCharArray();
						int i;
	
						for (i = 0; i < str.length(); i++) {
							if (chRespStr[i] == '\n')
								noOfEntries++;
						}
	
						// A body with no newline at all counts as no records, and the arrays from
						// the previous fetch stay in place.
						if (noOfEntries < 1){ // no records
							showNoRecordsMsg=true;
						}
						else {
							
							listOfNames = new String[noOfEntries];
							listOfScores = new int[noOfEntries];
							
							retStr = new String[noOfEntries];
	
							// truncating first line
							str = str.substring(str.indexOf('\n') + 1);
							try {
								for ( i = 0; i < noOfEntries; i++) {
									
									// Every line but the last ends at its newline; the last takes
									// the rest of the string.
									if (i < noOfEntries - 1) {
										retStr[i] = str.substring(0, str.indexOf('\n'));
										str = str.substring(str.indexOf('\n') + 1);
									} else {
										retStr[i] = str;
									}
								}
							} catch (Exception e1) {
								System.out.println(" exception here " + e1);
							}
							
							try {
								for ( i = 0; i < noOfEntries; i++) {
									
									// The name is everything before the first comma and the score
									// everything after it, trimmed; a failure here stops filling
									// the remaining entries.
									listOfNames[i] = retStr[i].substring(0,
											retStr[i].indexOf(','));
									String d1 = retStr[i].substring(retStr[i].indexOf(',') + 1);
									listOfScores[i] = Integer.parseInt((d1.trim()));
									
								}
							} catch (Exception e1) {
								System.out.println("exception 2 " + e1);
							}
							
						}
					}
					else
					{
						showServerErrMsg=true;
					}
				}
				else{
					showServerErrMsg=true;
				}
	
			
			} catch (Exception e) {
				
				isNetworkAvailable = true;
				showServerErrMsg=true;
			
				Log.d("DEBUG","Exce ==="+e);
				System.out.println("Caught IOException: " + e.toString());
				
			}  finally {
				if (inputstream != null) {
					try {
						inputstream.close();
					} catch (Exception ex) {
						showServerErrMsg=true;
						}
				}
				if (mUrlconnection != null) {
					try {
						mUrlconnection.disconnect();
					} catch (Exception ex) {
						showServerErrMsg=true;
						}
				}
				t = null;
	
			}
	
		}
	 
}
