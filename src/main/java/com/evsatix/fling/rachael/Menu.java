/*
 * Drives and draws the game's menu screens inside a sliced popup board: a plain button list, an
 * options list whose rows cycle through sub-options, a paged 4 by 5 level grid, a scrolling
 * instructions page, mode and difficulty pickers with a free-play level carousel, local and server
 * high scores, saved stats, and a confirmation message from the tutor character. initMenu,
 * initInstructions, initStats or initHighscores set menuType, compute the layout and build the
 * touch boxes in menuPointerData. update, processKey, paint and the pointer handlers then branch
 * on menuType. A choice is reported by writing newState and pushing the current state on a back
 * stack; state itself is only read here. Much of the screen state is static and shared with Game,
 * Global, GameArcade and MenuManager.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Menu implements BaseObject, Constants, ST {
	/**
	 * Status byte values; the up/down loop in processKey compares gameStatus entries against
	 * GAME_LOCKED to skip locked entries.
	 */
	public static final byte GAME_LOCKED = -1;

	public static final byte GAME_PLAYABLE = 0;

	public static final byte GAME_COMPLETE = 10;

	/**
	 * Like every localized array in this class, it holds five strings in the order used by
	 * Global.languageIndex 0 to 4.
	 */
	public static String[] connectingTxt = { "Connecting...",
			"Connexion en cours...", "Verbinde...", "In connessione",
			"Conectando..." };

	/**
	 * Screen id read by paint, drawPopup and the hit tests (for example 2, 3, 30, 48 and
	 * MenuManager.STATE_PAUSE_MENU); nothing in this class assigns it.
	 */
	protected int state;

	/**
	 * One grid page is MAX_GRID_ROWS times MAX_GRID_COLS, so 20 level cells; option divided by 20
	 * gives the page.
	 */
	public static final int MAX_GRID_ROWS = 4;

	public static final int MAX_GRID_COLS = 5;

	/**
	 * Level status bytes shared with Game.grid; drawGrid greys cells holding -1, getNodeSoftkeys
	 * gives a back-only softkey for them, and setCarouselText treats 0 specially.
	 */
	protected static byte[] grid;

	public static ImageFont imageFontWhite = null;

	/**
	 * menuType values; initMenu, update, processKey, paint and the pointer handlers each branch on
	 * them.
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
	 * Set while paintModes or paintCarousel draws the cancel button; W and H hold the right and
	 * bottom edges, not sizes, and pointerPressed compares x and y against them directly.
	 */
	public int cancelButtonX, cancelButtonY, cancelButtonW, cancelButtonH;

	/**
	 * Same layout as the cancel fields: X and Y are the top-left corner, W and H the right and
	 * bottom edges used by the hit test in pointerPressed.
	 */
	public int startGameButtonX, startGameButtonY, startGameButtonW,
			startGameButtonH;

	/**
	 * Selects which layout, key handling and painting apply; initInstructions, initStats and
	 * initHighscores overwrite it after initMenu.
	 */
	protected int menuType;

	/**
	 * One {x, y, width, height} box per touchable item; the row index returned by
	 * getMenuPointerItem is the item index, and each addMenu*PointerData call replaces the whole
	 * table.
	 */
	private int[][] menuPointerData;

	/**
	 * Result of input for the caller: key 8 loads it from the back stack, and a selection loads it
	 * from stateList.
	 */
	protected int newState;

	/**
	 * Lines of the last global score response, one "name,score" record per entry.
	 */
	private String[] retStr;

	/**
	 * Softkey sets for this menu; setSoftkey uses entry 0 when there is only one, otherwise the
	 * entry at option, so a longer list needs an entry for each option.
	 */
	private SoftkeyObject[] skList;

	private SoftkeyObject skMenu;

	protected String confirmMsg;

	protected String questCompleteMsg;

	/**
	 * Field initializers run in declaration order, so TXT-based fields such as LAST_LEVEL_MODE,
	 * strLocked, highscoreDifficultyNames and modeStringList can read TXT only because it is
	 * declared above them.
	 */
	private String[] TXT = Global.TXT_LOOKUP;

	protected String[] STATS_TXT = { "Stats", "Statistiques", "Statistiken",
			"Statistiche", "Estad\u00edsticas" };

	protected String[] RESUME_GAME_TXT = { "Resume Game", "Rep. partie",
			"Spiel fortsetzen", "Ripr. partita", "Reanudar juego" };

	protected String[] RESTART_LEVEL_TXT = { "Restart Level", "Rep. niveau",
			"Level neu Starten", "Ricomincia livello", "Reiniciar nivel" };

	protected String[] RESTART_CONFIRM_TXT = {
			"Are you sure that you want to restart the current level from the beginning?",
			"Etes-vous s\u00fbr de vouloir recommencer le niveau actuel depuis le d\u00e9but?",
			"Willst du die aktuelle Stufe wirklich von Beginn an neu beginnen?",
			"Sicuro di voler ricominciare il livello attuale?",
			"\u00bfSeguro que quieres volver a empezar el nivel actual desde el principio?" };

	String[] localTxt = { "Local", "local", "Lokal", "Locale", "Local" };

	String[] globalTxt = { "Global", "mondial", "Global", "Globale", "Global" };

	String[] noRecordsTxt = { "No Records", "Aucune sauvegarde",
			"Keine Aufzeichnungen", "Non ci sono record", "No hay registros" };

	protected String[] MODE_TEXT_TOUCH = {
			"Tap on the menu option you wish to select.",
			"Touche l'option que tu souhaites s\u00e9lectionner.",
			"Tippe zum Ausw\u00e4hlen auf eine Men\u00fc-Option.",
			"Tocca le opzioni del menu che desideri selezionare.",
			"Toca la opci\u00f3n en el men\u00fa que quieras seleccionar." };

	/**
	 * Built from the shared text table when the Menu is constructed, not when the language changes
	 * later.
	 */
	protected String[] LAST_LEVEL_MODE = { TXT[51], TXT[53], TXT[54] };

	/**
	 * Per language, the text before the level number and the text after it.
	 */
	protected String[][] GOTO_MENU_GAME_CONFIRM = {
			{
					"You were solving a puzzle on level ",
					"Do you wish to continue this? Pressing 'No' will go to main menu" },
			{
					"Vous \u00e9tiez sur un puzzle du niveau ",
					" Voulez-vous continuer\u00a0? En appuyant sur Non, vous retournerez au menu principal." },
			{
					"Du warst dabei, ein Puzzle auf Level ",
					"Willst du es fortsetzen? Wenn du 'Nein' dr\u00fcckst, gelangst du ins Hauptmen\u00fc." },
			{ "Stavi risolvendo un rompicapo al livello ",
					"Vuoi continuare? Scegliendo NO tornerai al menu principale." },
			{
					"Estabas resolviendo un rompecabezas en el nivel ",
					"\u00bfQuieres continuar?. Si eliges \"No\", volver\u00e1s al men\u00fa principal." } };

	public static int MAX_GRIDS = 3;
	private final int MAX_MENU_BTNS = 6;
	private final int MAX_GRID_BIG_BTNS = 1;

	private String stringCarousel;

	public ImageFont imageFont = null;

	private PageScroller pageScroller;

	protected boolean shouldMoveMap;

	private int yGap, headingOffset;

	/**
	 * Static flag that drawPopup reads to draw one middle slice fewer than its default.
	 */
	public static boolean confirmationMsg = false;

	public static boolean keyInConfirmScreen = false;

	private byte[] gameStatus;

	protected byte[] starsList;

	/**
	 * Box index under the last press, or -1; pointerReleased compares it with the box under the
	 * release and then resets it.
	 */
	private int touchOption = -1;
	/**
	 * The option in effect before the last press; a second tap on the same grid cell or options
	 * row acts as a select.
	 */
	private int lastTouchOption = -1;

	private int optStartY;
	private int optSpaceY;
	private int optTextOffsetY;
	private int optBtnX;
	private int optHeadingTextX;

	private int arrowBtnRightX;
	private int arrowBtnLeftX;
	private int arrowBtnY;

	private int gridHeadingStartY;
	private int[] listOfScores;
	private String[] listOfNames;
	private int gridBtnStartX;
	private int gridBigBtnStartY;
	private int gridBtnStartY;
	private int gridBtnSpaceX;
	private int gridBtnSpaceY;
	private int gridBtnWidth;
	private int gridBtnHeight;
	private int gridBtnCenterOffsetX;
	private int gridBtnCenterOffsetY;

	/**
	 * Defaults only: loadResources replaces them from the popup image, whose width is the popup
	 * width and whose height is five header heights, with the middle slice three header heights
	 * tall.
	 */
	public static int POPUPHEADER_H = 10;
	public static int POPUPMID_H = 30;
	public static int POPUPHEADER_W = 210;
	/**
	 * Number of middle slices in the last popup drawn, published for other classes.
	 */
	public static int midToDraw = 0;

	private boolean isFirstRun;
	protected boolean isPaused;

	private int highscorePopupX;
	private int highscorePopupY;
	private int highscorePopupWidth;
	private int highscorePopupHeight;
	private int[] highscoreIconX;
	private int highscoreIconY;
	private int highscoreBorderY;
	private int highscoreBorderHeight;
	private int highscoreBorderWidth;
	private int highscoreBorderX;
	private int highscoreIconWidth;
	private int highscoreIconHeight;
	private int highscoreDifficultyY;
	/**
	 * Which high score tab is active; the tab taps in pointerPressed set one and clear the other.
	 */
	public static boolean globalPressed = false;
	public static boolean localPressed = false;

	private int statsPopupX;
	private int statsPopupY;
	private int statsPopupHeight;

	private int statsTextDrawX;
	private int statsTextDrawY;
	private int solvedTextX;

	private int highscoreScoreY;
	private int highscoreScoreX;
	private int highscoreScoreWidth;
	private int highscoreScoreHeight;
	private Hiscores hiscores;
	private Bitmap imgOptBtnBG2;
	private int optBtnTextX;
	private int totalOptionButtonHeight;
	/**
	 * In MENU_OPTIONS the first TOTAL_OPT_BTNS labels are rows with sub-options, and the remaining
	 * labels are plain big buttons; initMenu recomputes both counts.
	 */
	private int TOTAL_OPT_BTNS = 4;
	private int TOTAL_OPT_BIG_BTNS = 2;
	private int optBigBtnStartY;
	private int gridHeadingOffsetY;
	/**
	 * Current sub-option index for each options row, cycled in place by processKey.
	 */
	private int[] highlightOptionList;
	private String[][] subOptionList;
	/**
	 * Selected item index; in MENU_GRID it is the absolute level index, page times 20 plus the
	 * cell, or a value of btnMax or above for the extra buttons.
	 */
	protected int option = 0;
	/**
	 * Index of the grid page of 20 levels being shown.
	 */
	protected int currentGrid = 0;
	/**
	 * While true the tutor character owns input: update and processKey only drive TutorialText
	 * until its message ends and the character has left the screen.
	 */
	protected boolean isCharOn = false;
	protected boolean showCharWelcome = false;
	protected boolean showCharComplete = false;
	private String menuTitle;
	private String subHeading;
	private String subHeadingTitle;
	private int btnX;
	private int btnWidth;
	private int btnStartY;
	private int btnSpaceY;
	private int btnBGStartY;
	private String[] labelList;
	private int[] stateList;
	private int menuHeight;
	private int menuBGHeight;
	private int btnHeight;

	private int defaultMenuHeight;
	private int defaultBGHeight;
	private int defaultStartY;
	private int defaultBGStartY;

	private int scrollerX;
	private int scrollerY;
	private int scrollerWidth;
	private int scrollerHeight;
	private int bufferX;
	private int bufferY;

	public static boolean touuchStartGame = false;
	public static boolean touchCancelGame = false;
	public static boolean freePlayLeftArrow = false;
	public static boolean freePlayRightArrow = false;
	public static int prevOption = 0;

	public String cancelTxt[] = { "Cancel", "Ann.", "Abbr.", "Ann.", "Canc." };
	public String startGameTxt[] = { "Start Game!", "D\u00e9m. partie",
			"Spielstart!", "In. part.", "\u00a1Empezar!" };

	/**
	 * Grid option codes above any level index: 100 for the box mapped to btnLeftArrow, 102 for
	 * btnHelp and 104 for btnRightArrow.
	 */
	protected final int btnMax = 100;
	private final int btnLeftArrow = btnMax;
	private final int btnRightArrow = btnMax + 4;
	private final int btnHelp = btnMax + 2;

	private final String strLocked = TXT[45].toUpperCase();

	private byte NODES_ON_FIRST_PAGE = 6;

	protected final byte NODE_LOCKED = -1;
	protected final byte NODE_PLAYABLE = 0;
	protected final byte NODE_1STAR = 1;
	protected final byte NODE_2STAR = 2;
	protected final byte NODE_3STAR = 3;
	protected final byte NODE_4STAR = 4;
	protected final byte NODE_5STAR = 5;
	protected final byte NODE_COMPLETE = 10;

	/**
	 * Back stack of states. push pre-increments backPos, so push never writes slot 0, and at most
	 * nine pushes fit; further pushes replace the top slot. Key 8 pops by reading the slot at
	 * backPos and then decrementing, stopping at 0.
	 */
	protected int[] backStateList = new int[10];
	protected int backPos = 0;
	protected int stateOffset;
	private boolean drawTouchHighlights = false;
	private String[] serverErrMsg0 = { "Unable to fetch global scores",
			"Impossible d'extraire les scores ",
			"Globale Rekorde k\u00f6nnen nicht vom",
			"Impossibile visualizzare i risultati ",
			"No es posible ver las puntuaciones " };
	private String[] serverErrMsg1 = { " from the server. Please check ",
			"mondiaux du serveur. Veuillez ",
			"Server abgerufen werden. Bitte ",
			"globali dal server. Controlla che",
			"globales del servidor. Comprueba " };
	private String[] serverErrMsg2 = { " that the internet is available.",
			"v\u00e9rifier qu'internet est disponible.",
			"\u00fcberpr\u00fcfe die Internetverbindung.",
			"la connessione a internet sia disponibile.",
			"que la conexi\u00f3n a Internet funciona." };
	private int vspace2 = 0;
	/**
	 * Makes loadResources run once per Menu instance; images kept in Global are also loaded only
	 * when still null.
	 */
	private boolean loadedAlready = false;
	/**
	 * Static message flags shared with paintHighscore and fetchGlobalHiScore; paintHighscore shows
	 * the server error first, then the no-records text, else the score list.
	 */
	public static boolean showServerErrMsg = false;
	public static boolean showNoRecordsMsg = false;
	public static boolean showConnect = false;
	public static boolean isNetworkAvailable = false;

	protected String[] STATS_HIGHESTLEVEL_TXT = { "Highest Level",
			"Dernier niveau", "H\u00f6chste Stufe", "Livello pi\u00f9 alto",
			"Nivel m\u00e1s alto" };
	protected String[] STATS_PUZZLES_TXT = { "Puzzles to next Level",
			"Puzzles du niveau suivant",
			"R\u00e4tsel f\u00fcr n\u00e4chste Stufe",
			"Puzzle al livello successivo", "Hasta siguiente nivel" };
	protected String[] STATS_CURRENT_TXT = { "Current Level",
			"Niveau en cours", "Aktuelle Stufe", "Livello attuale",
			"Nivel actual" };
	protected String[] STATS_SOLVED_TXT = { "Solved", "r\u00e9solu",
			"Gel\u00f6st", "Risolto", "Resuelto" };
	protected String[] STATS_UNSOLVED_TXT = { "Unsolved", "non r\u00e9solu",
			"Ungel\u00f6st", "Non risolto", "Sin resolver" };
	private String strStatsText = "";

	private int currentLevel;
	private int highestLevel;
	private int noOfSolvedLevel;
	private int noOfUnsolvedLevel;
	private int puzzlesToNext;
	/**
	 * Shown high score table, 0 to 2; key and touch input keep it in that range.
	 */
	private int highscoreDifficulty = 0;
	private String[] highscoreDifficultyNames = { TXT[11].toUpperCase(),
			TXT[12].toUpperCase(), TXT[13].toUpperCase() };

	private int modeIconX[];
	private int modeIconY;
	private int modeHeadingY;
	private int modeIconHeadingY;
	private int modeIconWidth;
	private Bitmap imgToUse;
	private Bitmap imgModesWithHighlights;
	private Bitmap imgDiffWithHighlights;
	private Bitmap imgDiffIcons;
	private int modeIconHeight;
	private String[] stringToUse;
	private String[] modeStringList = { TXT[72], TXT[73], TXT[74] };
	private String[] diffStringList = { TXT[75], TXT[76], TXT[77] };
	private String[] rolloverString;
	private int popupY;
	private int popupX;
	private int popupWidth;
	private int popupHeight, popupHeightMode;
	private int modeRolloverY;

	public static Bitmap cancelButton;
	private Bitmap startGameButton;

	/**
	 * Selected mode icon, 0 to 2; value 1 shows the level carousel, any other value shows the
	 * difficulty row with cancel and start buttons.
	 */
	public int menuModeState = 1;

	/**
	 * Selected difficulty icon in the row shown when menuModeState is not 1.
	 */
	public int menuModeDiffState = 0;
	public int firstTime = 0;
	boolean drawLeftArrow = false, drawRightArrow = false;
	private Bitmap imgFreePlaySlider;
	private Bitmap imgFreePlayLock;
	private Bitmap imgFreePlayArrows;
	private int sliderY;
	private int sliderX;
	private int lockDistance;
	private int sliderRolloverY;
	private int sliderArrowWidth;
	private int sliderArrowHeight;

	private int sliderArrowX;
	private int sliderArrowY;

	/**
	 * Carousel position, 0 to 24, shown to the player as one more than its value.
	 */
	public int freePlayLevelCount = 0;
	/**
	 * Set true on each key and cleared by paint once more than 2000 ms have passed since
	 * startTime.
	 */
	public static boolean paintTips = true;

	protected int mapPosX;
	private int minPos;
	private int mapVel;
	private int mapDestX;
	private int sliderWidth;
	private int sliderHeight;
	private int sliderContentStartX;
	public static long startTime = System.currentTimeMillis();

	private Thread t = null;
	public static boolean paintMode = false;
	public static boolean isFreePlayMode;

	private Bitmap imgGridBtn;
	private Bitmap imgTransparentSelect;
	private int imgTransWidth;
	private int imgTransHeight;
	private int[] rgbImage;
	private boolean useBGImage;
	private Bitmap fadingImage;
	private SHFont fntMenuNormal;
	private SHFont fntMenuNormalBlack;
	private SHFont fntMenuNormalWhite;
	private SHFont fntMenuSmall;
	private SHFont fntMenuSmallBlack;
	private SHFont fntMenuSmallWhite;
	private int normalOffset;
	private int smallOffset;
	private int modeDifficulty = 0;
	/**
	 * Set by init; until then update, processKey, paint and the later part of pointerPressed do
	 * nothing.
	 */
	private boolean isActive = false;
	/**
	 * Screens 132 pixels high or less get a compact grid; screens 120 or less also hide the
	 * heading.
	 */
	private boolean isSmallPhone;
	private boolean showHeading;

	/**
	 * Only screen-size flags are decided here; all layout waits for initMenu, which needs loaded
	 * images and fonts.
	 */
	public Menu() {
		if (Global.screenHeight <= 132) {
			isSmallPhone = true;
		} else {
			isSmallPhone = false;
		}
		if (Global.screenHeight <= 120) {
			showHeading = false;
		} else {
			showHeading = true;
		}
	}

	@Override
	public void init() {
		isActive = true;
	}

	/**
	 * Must run before any other init method, since initInstructions, initStats, initHighscores,
	 * initModes and initCarousel reuse the default popup values it computes.
	 */
	public void initMenu(int mType, String mTitle, String lList[], int[] sList,
			String[][] subList, int[] hiList, byte[] gd, SoftkeyObject[] skL,
			int optn, byte[] questComplete) {

		this.menuType = mType;
		this.menuTitle = mTitle;
		this.labelList = lList;
		this.stateList = sList;
		this.subOptionList = subList;
		this.highlightOptionList = hiList;
		grid = gd;
		this.skList = skL;
		this.option = optn;
		this.gameStatus = questComplete;

		// The selection, grid and state list are also published on Game's static fields.
		Game.option = option;
		Game.grid = grid;
		Game.stateList = stateList;

		// Runs before loadResources, so skList and option must already be set, as they are just
		// above.
		setSoftkey(null);
		loadResources();
		int vspace = 6;
		this.vspace2 = vspace;
		int startY = Global.headerHeight;
		int drawH = Global.canvasHeight - startY;

		this.btnWidth = Global.imgHighlighter.getWidth();
		this.btnHeight = Global.fntMenu.height;
		this.btnX = (Global.screenWidth - btnWidth) / 2;
		this.btnSpaceY = btnHeight + vspace;

		// Rounds the list height up to whole middle slices so the popup fits it; for example
		// btnSpaceY 34 and 4 labels give 136, 136 mod 30 is 16, so 14 is added for 150, five
		// slices of 30.
		this.menuHeight = btnSpaceY * (labelList.length);
		if (menuHeight % POPUPMID_H != 0) {
			menuHeight += POPUPMID_H - (menuHeight % POPUPMID_H);
		}

		// Adds the top and bottom edge slices; with headers of 10 the 150 example becomes 170.
		this.menuBGHeight = menuHeight + (POPUPHEADER_H * 2);

		// Centres the buttons vertically in the area below the header.
		this.btnStartY = ((drawH - menuHeight) / 2) + startY;

		this.btnBGStartY = ((drawH - menuBGHeight) / 2) + startY;
		drawTouchHighlights = false;

		// default layout sized for six buttons
		this.defaultMenuHeight = btnSpaceY * 6;
		if (defaultMenuHeight % POPUPMID_H != 0) {
			defaultMenuHeight += POPUPMID_H - (defaultMenuHeight % POPUPMID_H);
		}

		this.defaultBGHeight = defaultMenuHeight + (POPUPHEADER_H * 2);

		this.defaultStartY = ((drawH - defaultMenuHeight) / 2) + startY;

		this.defaultBGStartY = ((drawH - defaultBGHeight) / 2) + startY;

		// Each type builds its own layout and touch boxes; MENU_INSTRUCTIONS, MENU_HISCORES and
		// MENU_STATS are set up by their own init methods instead.
		if (menuType == MENU_NORMAL) {

			addMenuPointerData();

		} else if (menuType == MENU_CONFIRM) {

			// The confirm screen shows confirmMsg through the tutor character, so confirmMsg must
			// be set before this call, and isCharOn holds all input until the message is finished.
			Bitmap img = Utils.loadImage(0);

			TutorialText.inst.setCharacter(img);
			TutorialText.inst.initMessage(confirmMsg);
			isCharOn = true;
		}

		else if (menuType == MENU_OPTIONS) {
			// Options layout: rows of sub-options spaced optSpaceY apart, then half a font height
			// of gap, then the big buttons spaced btnSpaceY apart.
			int optSpace = 4;
			int optHeight = Global.fntMenu.height;
			this.optBtnX = Global.canvasWidth - 74;
			this.optSpaceY = optHeight + optSpace;
			int tempOptX = Global.imgHighlighter.getWidth() / 2
					- Global.fntMenu.getWidth("W");
			this.optHeadingTextX = Global.canvasCenterH - tempOptX;
			this.optBtnTextX = Global.canvasCenterH + tempOptX
					- imgOptBtnBG2.getWidth() / 2;
			this.optTextOffsetY = optHeight / 2;
			// labelList must hold at least one label per sub-option row; the rest become big
			// buttons.
			this.TOTAL_OPT_BTNS = subOptionList.length;
			TOTAL_OPT_BIG_BTNS = labelList.length - TOTAL_OPT_BTNS;

			// For example 3 rows with optSpaceY 32, font height 28 and 2 big buttons with
			// btnSpaceY 34 give 96 + 14 + 68 = 178, plus 20 for the edges.
			totalOptionButtonHeight = (optSpaceY * TOTAL_OPT_BTNS)
					+ (optHeight / 2)
					+ (btnSpaceY * TOTAL_OPT_BIG_BTNS);

			totalOptionButtonHeight += POPUPHEADER_H * 2;

			this.optStartY = ((drawH - totalOptionButtonHeight) / 2) + startY;
			this.optBigBtnStartY = optStartY + (optSpaceY * TOTAL_OPT_BTNS)
					+ (optHeight / 2);
			addMenuOptionPointerData();

		} else if (menuType == MENU_GRID) {
			fntMenuSmall = Global.FONT_DEFAULT_BLACK;
			fntMenuSmallWhite = Global.FONT_DEFAULT_WHITE;

			// MAX_PAGES is the number of levels per page, so option 45 gives page 2, and option 65
			// would give page 3, which resets both page and option to 0.
			int MAX_PAGES = 20;

			// Integer division keeps only the page; the cell within the page stays in option.
			this.currentGrid = option / MAX_PAGES;
			if (currentGrid > 2) {
				currentGrid = 0;
				option = 0;
			}

			gridBtnHeight = imgGridBtn.getHeight();
			gridBtnWidth = imgGridBtn.getWidth();

			// Gap between cells from a 118-pixel span less three cell widths; for example 30-pixel
			// cells give (118 - 90) / 2 = 14.
			int tempSpaceX = (118 - (gridBtnWidth * 3)) / 2;
			int tempSpaceY = tempSpaceX;

			this.gridHeadingOffsetY = gridBtnHeight / 2;

			gridBtnSpaceX = gridBtnWidth + tempSpaceX;
			// Centres five columns; with 30-pixel cells the pitch is 44, so a 480-wide canvas
			// starts at (480 - 220) / 2 + 14 = 144.
			gridBtnStartX = ((Global.canvasWidth - (gridBtnSpaceX * 5)) / 2)
					+ tempSpaceX;
			gridBtnSpaceY = gridBtnHeight + tempSpaceY;

			int gridSmallHeadingSpaceY = gridBtnSpaceY;
			// The big button sits one heading step plus five row pitches plus half a cell below
			// the heading.
			int gridBigBtnOffsetY = gridSmallHeadingSpaceY
					+ (gridBtnSpaceY * 5) + gridBtnHeight / 2;

			int gridTotalHeight = gridBigBtnOffsetY + btnHeight;
			gridHeadingStartY = ((drawH - gridTotalHeight) / 2) + startY;

			// On small screens the grid starts just under the header and the big button is moved
			// to the canvas bottom edge.
			if (isSmallPhone) {
				gridBtnStartY = startY + 3;
				gridBigBtnStartY = Global.canvasHeight;
			} else {
				gridBtnStartY = gridHeadingStartY + (gridSmallHeadingSpaceY);
				gridBigBtnStartY = gridHeadingStartY + (gridBigBtnOffsetY);
			}

			gridBtnCenterOffsetX = gridBtnWidth / 2;
			gridBtnCenterOffsetY = gridBtnHeight / 2;

			// Arrow buttons sit a quarter cell in from each side, three cell heights above the
			// bottom.
			arrowBtnRightX = Global.canvasWidth - gridBtnWidth - gridBtnWidth
					/ 4;
			arrowBtnLeftX = gridBtnWidth / 4;

			arrowBtnY = Global.canvasHeight
					- (gridBtnHeight + gridBtnHeight + gridBtnHeight);

			if (menuType == MENU_GRID) {
				addMenuGridPointerData(true);
			}
		} else if (menuType == MENU_MODES || menuType == MENU_DIFF) {

			// initCarousel runs second and reassigns modeHeadingY without the 15-pixel lift
			// applied in initModes, so later code sees the carousel's value.
			initModes();
			initCarousel();

		}

	}

	/**
	 * Lazily loads shared images and fonts and derives the popup slice sizes; initMenu reads
	 * btnWidth and the slice sizes right after calling it.
	 */
	private void loadResources() {
		if (!loadedAlready) {
			loadedAlready = true;
			if (Global.imgSpeechBubbleTip == null) {
				Global.imgSpeechBubbleTip = Utils
						.loadImage(R.raw.speech_bubble_tip);
			}
			// A missing background image, or one only one pixel high, turns off background
			// drawing.
			if ((Global.imgBG == null) || (Global.imgBG.getHeight() == 1)) {
				useBGImage = false;
			} else {
				useBGImage = true;
			}

			if (Global.imgPopup == null) {
				Global.imgPopup = Utils.loadImage(R.raw.popupboard);
			}

			// Header height is a fifth of the popup image, and the middle slice is three header
			// heights, matching the offsets in drawPopup.
			POPUPHEADER_W = Global.imgPopup.getWidth();
			POPUPHEADER_H = (Global.imgPopup.getHeight() / 5);
			POPUPMID_H = POPUPHEADER_H * 3;

			if (Global.imgPopupShadow == null) {
				Global.imgPopupShadow = Utils
						.loadImage(R.raw.popupboard_shadow);
			}

			if (Global.imgHighlighter == null) {
				Global.imgHighlighter = Utils.loadImage(R.raw.highlighter);
			}
			if (imgModesWithHighlights == null) {
				imgModesWithHighlights = Utils
						.loadImage(R.raw.modes_with_highlights);
			}

			if (imgDiffWithHighlights == null) {
				imgDiffWithHighlights = Utils
						.loadImage(R.raw.difficulty_with_highlights);
			}

			if (imgTransparentSelect == null) {
				imgTransparentSelect = Utils.loadImage(R.raw.trans);
			}

			if (cancelButton == null) {
				cancelButton = Utils.loadImage(R.raw.cancel);
			}

			if (startGameButton == null) {
				startGameButton = Utils.loadImage(R.raw.startgame);
			}

			imgTransWidth = imgTransparentSelect.getWidth();
			imgTransHeight = imgTransparentSelect.getHeight();

			rgbImage = new int[imgTransWidth * imgTransHeight];

			if (imgFreePlaySlider == null) {
				imgFreePlaySlider = Utils.loadImage(R.raw.freeplay_slider);
			}

			if (imgFreePlayLock == null) {
				imgFreePlayLock = Utils.loadImage(R.raw.freeplay_lock);
			}

			if (imgFreePlayArrows == null) {
				imgFreePlayArrows = Utils.loadImage(R.raw.freeplay_arrows);
			}
			if (imgOptBtnBG2 == null) {
				imgOptBtnBG2 = Utils.loadImage(R.raw.notch);
			}

			// The grid cells reuse the same notch image as the options rows.
			if (imgGridBtn == null) {
				imgGridBtn = imgOptBtnBG2;
			}

			if (imgDiffIcons == null) {
				// Screens up to 176 pixels high use the full icon strip; taller screens load the
				// small strip.
				if (Global.screenHeight <= 176) {
					imgDiffIcons = imgDiffWithHighlights;
				} else {
					imgDiffIcons = Utils
							.loadImage(R.raw.difficulty_with_highlights_small);

				}
			}

			// Picks the pause-menu button image for the current language; Global.imgBackMenuBtn
			// must be loaded by the end of this chain, as the next lines read its size.
			if (Global.languageIndex == 0) {
				if (Global.imgBackMenuBtn == null) {
					Global.imgBackMenuBtn = Utils.loadImage(R.raw.pausemenu_0);
				}
			} else if (Global.languageIndex == 1) {
				if (Global.imgBackMenuBtn == null) {
					Global.imgBackMenuBtn = Utils.loadImage(R.raw.pausemenu_1);
				}
			} else if (Global.languageIndex == 2) {
				if (Global.imgBackMenuBtn == null) {
					Global.imgBackMenuBtn = Utils.loadImage(R.raw.pausemenu_2);
				}
			} else if (Global.languageIndex == 3) {
				if (Global.imgBackMenuBtn == null) {
					Global.imgBackMenuBtn = Utils.loadImage(R.raw.pausemenu_3);
				}
			} else if (Global.languageIndex == 4) {
				if (Global.imgBackMenuBtn == null) {
					Global.imgBackMenuBtn = Utils.loadImage(R.raw.pausemenu_4);
				}
			}

			// Button centred horizontally, with its top 20 pixels above its height from the screen
			// bottom.
			Global.backMenuBtnWidth = Global.imgBackMenuBtn.getWidth();
			Global.backMenuBtnHeight = Global.imgBackMenuBtn.getHeight();
			Global.backMenuBtnX = (Global.screenWidth / 2);
			Global.backMenuBtnY = Global.screenHeight - Global.backMenuBtnHeight
					- 20;

			// A font load failure is swallowed and leaves the font null.
			if (Global.fntMenu == null) {
				try {
					Global.fntMenu = ImageFont.createFont(R.raw.fnt_american,
							Global.screenWidth, Global.screenHeight);
				} catch (Exception e) {
				}
			}
			if (imageFontWhite == null) {
				try {
					imageFontWhite = ImageFont.createFont(
							R.raw.fnt_american_white, Global.screenWidth,
							Global.screenHeight);
				} catch (Exception e) {
				}
			}
			// imageFont aliases the shared menu font, so both refer to the same ImageFont.
			imageFont = Global.fntMenu;

		}
	}

	/**
	 * Reuses the default popup box from initMenu for the scroller, so initMenu must have run
	 * first; the PageScroller is created once and set up again on later calls.
	 */
	public void initInstructions(SoftkeyObject sk, String strHeading,
			String strInstructions) {
		SHFont fnt = Global.FONT_DEFAULT_BLACK;

		this.scrollerX = (Global.canvasWidth - Global.imgPopup.getWidth()) / 2;
		this.scrollerY = defaultBGStartY;
		this.scrollerWidth = Global.canvasWidth - (scrollerX * 2);
		this.scrollerHeight = defaultBGHeight;

		this.bufferX = 5;
		this.bufferY = 5;
		int yOffset = 0;
		// Screens under 300 pixels high trim half a header height off the scroll area.
		if (Global.screenHeight < 300) {
			yOffset = POPUPHEADER_H / 2;
		}
		if (pageScroller == null) {
			pageScroller = new PageScroller(scrollerX, scrollerY,
					scrollerWidth, scrollerHeight - yOffset, bufferX, bufferY,
					fnt);
		} else {
			pageScroller.setup(scrollerX, scrollerY, scrollerWidth,
					scrollerHeight - yOffset, bufferX, bufferY, fnt);
		}

		menuType = MENU_INSTRUCTIONS;
		menuTitle = strHeading;
		pageScroller.init();
		pageScroller.setup(strInstructions);
		SoftKeys.setNewSoftkeyMode(sk);
		drawTouchHighlights = false;
	}

	@Override
	public void update() {
		if (isActive) {
			// When the tutor message has ended and the character is off screen, the character is
			// turned off and the node softkeys restored, and the update continues in the same
			// frame.
			if (isCharOn) {
				TutorialText.inst.update();
				if (!TutorialText.inst.active
						&& TutorialText.inst.charOffScreen()) {
					isCharOn = false;
					setSoftkey(getNodeSoftkeys());
				} else {
					return;
				}
			}
			if (menuType == MENU_INSTRUCTIONS) {
				this.pageScroller.update();
			}
			if (menuType == MENU_HISCORES) {
				this.hiscores.update();
			}

			if (menuType == MENU_MODES || menuType == MENU_DIFF) {

				this.updateModes();

			}
		}
	}

	@Override
	public void processKey(int theKey) {
		startTime = System.currentTimeMillis();
		paintTips = true;

		// While the tutor character shows, a key only advances its message or is dropped until the
		// character has left.
		if (isActive) {
			if (isCharOn) {
				if (TutorialText.inst.active) {
					// display next tutor [char] message
					TutorialText.inst.keyPressed(theKey);
					return;
				} else {
					// Stalls input until tutor [char] message is complete
					if (!TutorialText.inst.charOffScreen()) {
						return;
					}
				}
			}

			// For example after one push of state 7, backPos is 1, so key 8 yields 7 and leaves
			// backPos 0; a second key 8 yields slot 0, which push never writes.
			if (theKey == 8) {
				this.newState = backStateList[backPos];
				if (backPos > 0) {
					backPos--;
				}
			} else {
				switch (menuType) {
				// Cell 19 of each page (row 3, column 4) is skipped by every arrow key, as the
				// wrap rules below steer around it.
				case MENU_GRID: {
					int MAX_COLS = 5;
					int leftRightIncrement = 1;
					int upDownIncrement = MAX_COLS;
					int optVal = option;
					// Grid navigation works within one page of 4 rows by 5 columns. After any key,
					// except selecting an extra grid button, option is rewritten as the page's
					// first index plus a page-local index from 0 to 19.
					int currY = (optVal / upDownIncrement) % MAX_GRID_ROWS;
					int currX = optVal % upDownIncrement;

					// Example: option 15 is row 3 column 0; key 1 makes column -1, which in row 3
					// wraps to column 3, giving option 18.
					if (theKey == 1) {

						currX -= leftRightIncrement;
						if (currY == MAX_GRID_ROWS - 1 && currX < 0) {
							currX = MAX_COLS - 2;
						} else if (currX < 0) {
							currX = MAX_COLS - 1;
						}

					} else if (theKey == 2) {
						currX += leftRightIncrement;
						// Moving right onto column 4 of row 3 wraps to column 0 instead.
						if (currY == MAX_GRID_ROWS - 1 && currX == MAX_COLS - 1) {
							currX = 0;
						} else if (currX >= MAX_COLS) {
							currX = 0;
						}

					} else if (theKey == 3) {
						currY--;
						// Moving up from row 0 in column 4 lands on row 2, since row 3 of that
						// column is skipped.
						if (currY < 0 && currX == MAX_COLS - 1) {
							currY = MAX_GRID_ROWS - 2;
						} else if (currY < 0) {
							currY = MAX_GRID_ROWS - 1;
						}
					} else if (theKey == 4) {
						currY++;
						if (currY >= MAX_GRID_ROWS) {
							currY = 0;
						}

						// Moving down into row 3 of column 4 goes on to row 0.
						if (currY == MAX_GRID_ROWS - 1 && currX == MAX_COLS - 1) {
							currY = 0;
						}

					}
					// A select key while an extra button is chosen keeps its code of btnMax or
					// above; every other key writes a level index for the current page.
					if (this.option < btnMax || (theKey != 5 && theKey != 6)) {
						this.option = currentGrid * MAX_COLS * MAX_GRID_ROWS + (currX + (currY * MAX_COLS));
					}

					// Select always reports stateList[0]; the caller reads the chosen level or
					// button from option.
					if (theKey == 5 || theKey == 6) {
						SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
						this.newState = this.stateList[0];
					}

					break;
				}

				// Up and down wrap around the list; for example with 4 labels, key 3 on option 0
				// gives -1, which becomes 3.
				case MENU_NORMAL: {
					boolean foundNextButton = false;
					int maxButtons = labelList.length;

					if (theKey == 3 || theKey == 4) {
						do {
							if (theKey == 3) {
								option--;
							} else if (theKey == 4) {
								option++;
							}

							if (option < 0) {
								option = maxButtons - 1;
							} else if (option >= maxButtons) {
								option = 0;
							}
							if (menuType != MENU_NORMAL && menuType != MENU_CONFIRM) {
								if (gameStatus[option] != GAME_LOCKED) {
									foundNextButton = true;
								}
							} else {
								foundNextButton = true;
							}

						} while (!foundNextButton);
					} else if (theKey == 5 || theKey == 6) {
						// Pushes the screen being left so key 8 can return to it, then reports the
						// chosen entry's state.
						SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
						int i = stateList[option];
						push(this.state);
						newState = stateList[option];
					}
					break;
				}

				// Up and down change the row; left, right, select and key 11 cycle the sub-option
				// of a toggle row, wrapping at both ends.
				case MENU_OPTIONS: {
					int optionNum = option;
					if (theKey == 3) {
						option--;
					} else if (theKey == 4) {
						option++;
					}
					int maxButtons = TOTAL_OPT_BTNS + TOTAL_OPT_BIG_BTNS;
					if (option < 0) {
						option = maxButtons - 1;
					} else if (option >= maxButtons) {
						option = 0;
					}
					setSoftkey(null);

					// newState is set only when the row did not change, so moving between rows
					// cycles the new row's sub-option without reporting it.
					if (option < TOTAL_OPT_BTNS) {
						int subOption = highlightOptionList[option];
						if (theKey == 1) {
							subOption--;
						} else if (theKey == 2 || theKey == 5
								|| theKey == 11) {
							subOption++;
						}

						int maxOptions = subOptionList[option].length;
						if (subOption < 0) {
							subOption = maxOptions - 1;
						} else if (subOption >= maxOptions) {
							subOption = 0;
						}

						highlightOptionList[option] = subOption;

						if (optionNum == option) {
							newState = stateList[option];
						}
					} else if (theKey == 5 || theKey == 6) {
						// Big buttons behave like plain menu buttons: push the current state and
						// report the button's state.
						SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
						int i = stateList[option];
						push(this.state);
						newState = stateList[option];
					}
					break;
				}

				case MENU_MODES:
				case MENU_DIFF:
					this.processKeyModes(theKey);
					break;

				// Scrolling is handled by the PageScroller, and the blank/back softkeys are set
				// again on every key.
				case MENU_INSTRUCTIONS:
					pageScroller.processKey(theKey);
					SoftkeyObject sk = Global.skBlankBack;
					setSoftkey(sk);
					break;

				case MENU_HISCORES:
					this.processKeyHighscore(theKey);
					break;

				default:
					break;
				}
			}
		}
	}

	public void push(int currentState) {
		if (backPos < backStateList.length - 1) {
			backPos++;
		}
		backStateList[backPos] = currentState;
	}

	@Override
	public void paint(Canvas g) {
		if (isActive) {

			int tempY1, tempY2;

			int x = Global.screenWidth / 2;
			int y = btnStartY + btnHeight / 2;

			int btnOffsetY = btnHeight / 2;

			if ((Global.imgBG != null) && (useBGImage)) {
				drawGameBackground(g);
			}

			if (showHeading) {
				drawHeading(g);
			}

			// Game.shudPaintRSK is recomputed on every paint from this fixed list of state ids.
			if (state == 3 || state == 4 || state == 5 || state == 6
					|| state == 7 || state == 8 || state == 9 || state == 10
					|| state == 11 || state == 20 || state == 30
					|| state == 75 || state == 77 || state == 80
					|| state == 85) {
				Game.shudPaintRSK = true;
			} else {
				Game.shudPaintRSK = false;
			}
			MenuManager.isTutorialIntro = false;
			// isTutorialIntro is true only while state 48 is shown.
			if (state == 48) {
				MenuManager.isTutorialIntro = true;
			}

			switch (this.menuType) {
			// Labels are drawn at the same centre x and btnSpaceY pitch that addMenuPointerData
			// uses for the touch boxes.
			case MENU_NORMAL: {
				int maxButtons = labelList.length;

				LntView.setColor(0x034a14);
				int bgW = Global.screenWidth * 85 / 100;

				drawPopup(g, btnBGStartY, menuBGHeight);

				for (int j = 0; j < maxButtons; j++) {
					imageFont.drawString(g, labelList[j], x, y + (btnSpaceY * j),
							3);

				}

				break;
			}
			case MENU_OPTIONS: {
				// Popup is drawn a fifth of a row above the first options row.
				tempY1 = optStartY;
				LntView.setColor(0x034a14);
				int bgW2 = Global.screenWidth * 85 / 100;

				drawPopup(g, tempY1 - optSpaceY / 5, totalOptionButtonHeight);
				int selectedOptionIndex = 0;
				int optionIndex = 0;
				for (int j = 0; j < TOTAL_OPT_BTNS; j++) {

					selectedOptionIndex = highlightOptionList[j];
					imageFont.drawString(g, labelList[j], optHeadingTextX - 83,
							tempY1 + optTextOffsetY, 6);
					if ((state == 1 && newState == 1)
							|| (state == 11 && newState == 11)
							|| (state == 22 && newState == 22)) {
						LntView.drawImage(g, imgOptBtnBG2, 370, optTextOffsetY
								+ tempY1, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g,
								subOptionList[j][selectedOptionIndex],
								optBtnTextX + 140, tempY1 + optTextOffsetY,
								3);

					} else {
						LntView.drawImage(g, imgOptBtnBG2, 370, optTextOffsetY
								+ tempY1, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g,
								subOptionList[j][selectedOptionIndex],
								optBtnTextX + 140, tempY1 + optTextOffsetY,
								3);
					}
					// Rows are drawn 25 pixels further apart than optSpaceY, matching the step in
					// addMenuOptionPointerData.
					tempY1 = tempY1 + optSpaceY + 25;
				}
				tempY2 = optBigBtnStartY;
				optionIndex = TOTAL_OPT_BTNS;
				// Big buttons get a notch and white label in states 1 and 22, a plain label 50
				// pixels lower in state 11, and a plain label otherwise.
				for (int j = 0; j < TOTAL_OPT_BIG_BTNS; j++) {
					if ((state == 1 && newState == 1)
							|| (state == 22 && newState == 22)) {
						LntView.drawImage(g, imgOptBtnBG2, x, tempY2 + btnOffsetY + 25,
								3);
						Global.FONT_DEFAULT_WHITE.drawString(g,
								labelList[optionIndex], x, tempY2 + btnOffsetY + 25,
								3);
					} else if (state == 11) {
						imageFont.drawString(g, labelList[optionIndex], x,
								tempY2 + btnOffsetY + 50, 3);
					}

					else {
						imageFont.drawString(g, labelList[optionIndex], x,
								tempY2 + btnOffsetY, 3);
					}

					optionIndex++;
					tempY2 = tempY2 + btnSpaceY;
				}

				break;
			}
			case MENU_GRID:
				if (imgGridBtn != null) {
					drawGrid(g, smallOffset);
				}

				break;
			case MENU_INSTRUCTIONS:
				drawPopup(g, scrollerY, scrollerHeight);

				this.pageScroller.paint(g);

				break;
			case MENU_MODES:
			case MENU_DIFF:
				// While the locked-level message from the carousel is up, only it and its OK
				// button are drawn; a press inside the fixed box around 240, 480 in pointerPressed
				// closes it.
				if (Game.levelSelMsg) {
					GameWorld.gameFreePlay.drawPopup(g);
					LntView.drawImage(g, Global.imgBtnNotch, 240, 480, 3);
					Global.FONT_DEFAULT_WHITE.drawString(g,
							GameFreePlay.okTxt[Global.languageIndex],
							240, 480, 3);

				} else {
					// Tips stop being painted once 2000 ms pass without a key.
					if (Math.abs(System.currentTimeMillis()) - startTime > 2000) {
						paintTips = false;
					}
					paintModes(g);
					// The carousel is drawn only for mode 1.
					if (menuModeState == 1) {
						paintCarousel(g);
					}
				}

				break;

			case MENU_HISCORES:
				// Selecting the local tab hides any server error or no-records text left from a
				// global fetch.
				if (localPressed) {
					showNoRecordsMsg = false;
					showServerErrMsg = false;
				}
				paintHighscore(g);
				break;
			// Once the tutor message is done and the character is off screen, nothing more is
			// drawn for this type.
			case MENU_CONFIRM:
				if (!TutorialText.inst.active
						&& TutorialText.inst.charOffScreen()) {
					break;

				}
				// confirmationMsg is true only while this drawPopup call runs, which makes the
				// popup one middle slice shorter. Leaving this state clears keyInConfirmScreen.
				confirmationMsg = true;
				if (confirmationMsg) {
					keyInConfirmScreen = true;
				}
				drawPopup(g, scrollerY, scrollerHeight);
				if (this.pageScroller != null) {
					this.pageScroller.paint(g);
				}
				LntView.drawImage(g, imgOptBtnBG2, 360, 480, 3);
				LntView.drawImage(g, imgOptBtnBG2, 130, 480, 3);
				Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 480, 3);
				Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 480, 3);
				confirmationMsg = false;
				break;
			case MENU_STATS:
				paintStats(g);
				break;
			default:
			}
		}
	}

	/**
	 * Static so other screens can draw the same background: a solid fill, the header image at the
	 * top left, and the background centred below the header.
	 */
	public static void drawGameBackground(Canvas g) {
		// Fill background
		LntView.setColor(0x1d2101);
		LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);

		// Draw BG Header
		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);

		// Draw BG center
		LntView.drawImage(g, Global.imgBG, Global.canvasCenterH,
				Global.headerHeight, 17);

	}

	/**
	 * Builds a popup from three slices of one image: top edge, a counted number of middle slices,
	 * then bottom edge and shadow. The first matching flag in the chain below decides the count,
	 * and h only seeds that count.
	 */
	public void drawPopup(Canvas g, int startY, int h) {

		int tempMidToDraw = 0;
		// Example with h 170, header 10 and middle slice 30: (170 - 20) / 30 = 5, so this case
		// draws 4 slices, the default case 6, and state 2 draws 5.
		if (confirmationMsg) {
			tempMidToDraw = ((h - (POPUPHEADER_H * 2)) / POPUPMID_H) - 1;
		}

		else if (GameChallenge.isGameComplete && Global.languageIndex != 0) {
			tempMidToDraw = 6;
		} else if (GameArcade.hiScore) {
			// GameArcade.hiScore is cleared here, so it affects only one popup draw.
			tempMidToDraw = ((h - (POPUPHEADER_H * 2)) / POPUPMID_H) + 2;
			GameArcade.hiScore = false;
		} else if (menuType == MENU_HISCORES && GameArcade.hiScoreFrmGameArcade) {
			tempMidToDraw = ((h - (POPUPHEADER_H * 2)) / POPUPMID_H) + 1;
			// Clears GameArcade.increaseMidToDraw, which the next branch would otherwise also
			// test.
			GameArcade.increaseMidToDraw = false;
		} else if (GameArcade.increaseMidToDraw || GameArcade.validNamePopup) {
			tempMidToDraw = ((h - (POPUPHEADER_H * 2)) / POPUPMID_H) + 1;
		} else if (Game.hintShudWork) {
			tempMidToDraw = 4;
		} else if (GameFreePlay.isSkipActive) {
			tempMidToDraw = 4;
		} else if (Game.noHintsActive) {
			tempMidToDraw = 4;
		} else if (Game.gameOverScreen == true || Game.gameFailedScreen == true
				|| Game.uploadConfirm == true) {
			tempMidToDraw = ((h - (POPUPHEADER_H * 2)) / POPUPMID_H) + 2;
		} else {

			// In state 2 the count matches the content height; every other default case draws one
			// extra slice.
			if (state == 2) {
				tempMidToDraw = ((h - (POPUPHEADER_H * 2)) / POPUPMID_H);
			} else {
				tempMidToDraw = ((h - (POPUPHEADER_H * 2)) / POPUPMID_H) + 1;
			}
		}
		midToDraw = tempMidToDraw;
		// Centres the popup horizontally; the shift by one halves the spare width.
		int startPopupX = (Global.screenWidth - POPUPHEADER_W) >> 1;
		int startPopupY = 0;

		// Vertical offset also depends on the screen: unchanged for game over, 10 up for state 2,
		// 5 down on the pause menu, else 45 up.
		if (Game.gameOverScreen == true) {
			startPopupY = startY;
		} else if (state == 2) {
			startPopupY = startY - 10;
		} else if (state == MenuManager.STATE_PAUSE_MENU
				|| newState == MenuManager.STATE_PAUSE_MENU) {
			startPopupY = startY + 5;
		} else if (GameArcade.temp
				&& (Global.languageIndex == 2 || Global.languageIndex == 3 || Global.languageIndex == 4)) {
			startPopupY = startY - 10;
			GameArcade.temp = false;
		}

		else {
			// GameArcade.temp is cleared by the branch above, so it is one-shot as well.
			startPopupY = startY - 45;
		}

		// top edge
		LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W,
				POPUPHEADER_H);
		// The clip shows only image rows 0 to one header height, the top edge.
		LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY, 20);

		startPopupY += POPUPHEADER_H;
		h = POPUPHEADER_H;

		// repeated middle slices
		for (int i = 0; i < tempMidToDraw; i++) {
			LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W,
					POPUPMID_H);
			// Shifting the image up one header height puts its middle slice, rows H to 4H, inside
			// this clip.
			LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY
					- POPUPHEADER_H, 20);
			startPopupY += POPUPMID_H;
			h += POPUPMID_H;
		}

		// bottom edge
		LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W,
				POPUPHEADER_H);
		// Shifting up by a header plus a middle slice shows the image's last header-high rows as
		// the bottom edge.
		LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY
				- POPUPHEADER_H - POPUPMID_H, 20);
		resetClip(g);
		h += POPUPHEADER_H;

		// The shadow is drawn unclipped just below the bottom edge.
		LntView.drawImage(g, Global.imgPopupShadow, startPopupX, startPopupY
				+ POPUPHEADER_H, 20);
	}

	private void resetClip(Canvas g) {
		LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);

	}

	/**
	 * Draws the 20 cells of page currentGrid; grid must hold entries up to the page's last index.
	 * A cell shows its absolute index plus one.
	 */
	public void drawGrid(Canvas g, int smallOffset) {

		// First absolute level index of this page, then counted up once per cell.
		int currentLevel = currentGrid * (MAX_GRID_ROWS * MAX_GRID_COLS);
		int xpos;
		int ypos;
		int gridIndex = 0;
		String strLevelNum;

		int ww = imgGridBtn.getWidth();
		int hh = imgGridBtn.getHeight();

		for (int y = 0; y < MAX_GRID_ROWS; y++) {
			for (int x = 0; x < MAX_GRID_COLS; x++) {
				xpos = gridBtnStartX + (x * gridBtnSpaceX);
				ypos = gridBtnStartY + (y * gridBtnSpaceY);
				// Label is one-based, so index 0 reads 1.
				strLevelNum = new StringBuilder(String.valueOf(currentLevel + 1))
						.toString();

				// Draw level box
				LntView.drawImage(g, imgGridBtn, xpos, ypos, 20);

				// Draw level num text
				fntMenuSmall.drawString(g, strLevelNum, xpos + gridBtnCenterOffsetX, ypos + gridBtnCenterOffsetY, 3);

				// highlight current option
				if (option == currentLevel) {
					// The selected cell gets its label redrawn in white, raised by smallOffset,
					// inside a two-pixel white frame.
					fntMenuSmallWhite.drawString(g, strLevelNum, xpos + gridBtnCenterOffsetX, ypos + gridBtnCenterOffsetY - smallOffset, 3);

					LntView.setColor(0xffffff);
					LntView.drawRect(g, xpos, ypos, ww, hh - 1);
					LntView.setColor(0xffffff);
					LntView.drawRect(g, xpos + 1, ypos + 1, ww - 2, hh - 3);

				}

				// grey out locked levels
				if (grid[currentLevel] == -1) {
					// Locked cells are filled grey after the label and highlight, hiding both.
					LntView.setColor(0x999999);
					LntView.fillRect(g, xpos, ypos, ww, hh);
					LntView.setColor(0x000000);
					LntView.drawRect(g, xpos, ypos, ww, hh);

				}

				currentLevel++;
				gridIndex++;
				if (currentLevel == 25) {
					break;
				}
			}
		}
	}

	public void drawHeading(Canvas g) {
		int x = Global.screenWidth / 2;
		int y = Global.headerHeight / 2;
		imageFont.drawString(g, menuTitle, x, y, 3);
	}

	/**
	 * A null argument picks from skList: entry 0 for a single set, otherwise the entry at option.
	 */
	private void setSoftkey(SoftkeyObject sk) {
		if (sk != null) {
			SoftKeys.setNewSoftkeyMode(sk);
		} else if (skList.length == 1) {
			SoftKeys.setNewSoftkeyMode(skList[0]);
		} else {
			SoftKeys.setNewSoftkeyMode(skList[option]);
		}
		SoftKeys.setDrawFlag(true);
	}

	/**
	 * Priority: tutor character showing, then map moving, then a locked grid entry, else the
	 * menu's first softkey set.
	 */
	private SoftkeyObject getNodeSoftkeys() {
		SoftkeyObject sk;
		if (isCharOn) {
			sk = Global.skContinueBlank;
		} else if (shouldMoveMap) {
			sk = Global.skBlankBlank;
		} else {
			if (grid[option] == -1) {
				// area locked
				sk = Global.skBlankBack;
			} else {
				sk = skList[0];
			}
		}
		return sk;
	}

	@Override
	public void pointerPressed(int x, int y) {
		// In state 3 with paintMode on, a press in this fixed box turns paintMode off and acts as
		// key 1.
		if (x >= 60 && x <= 155 && y >= 300 && y <= 420 && paintMode == true
				&& state == 3) {
			paintMode = false;
			this.processKey(1);
		}
		// A press on the message's OK box closes it; the check below then skips the rest of this
		// press.
		if (Game.levelSelMsg) {
			if (x >= 175 && x <= 320 && y >= 450 && y <= 510) {
				Game.levelSelMsg = false;
			}
		}
		if (Game.levelSelMsg != true) {
			// Start and cancel use the rectangles stored during the last paint of the mode screen;
			// the start box extends 20 pixels below its stored bottom.
			if (x >= startGameButtonX && x <= startGameButtonW && y >= startGameButtonY
					&& y <= startGameButtonH + 20
					&& (menuType == MENU_MODES || menuType == MENU_DIFF)) {
				touuchStartGame = true;
			}
			// Cancel is passed to the canvas as the key SoftKeys.commandAction returns for -2.
			if (x >= cancelButtonX && x <= cancelButtonW && y >= cancelButtonY
					&& y <= cancelButtonH && (menuType == MENU_MODES || menuType == MENU_DIFF)) {
				touchCancelGame = true;
				MenuManager.inst.canvas.currentKey = SoftKeys.commandAction(-2);

			}
			// The left arrow region reaches 170 pixels past the arrow; the right one is a fixed
			// 240 to 450. If both match, the left one wins below, as it is tested first.
			if (x >= sliderArrowX
					&& x <= sliderArrowX + sliderArrowWidth + 170
					&& y >= sliderArrowY
					&& y <= sliderArrowY + sliderArrowHeight
					&& (menuType == MENU_MODES || menuType == MENU_DIFF)
					&& menuModeState == 1) {
				freePlayLeftArrow = true;

			}
			// Right arrow region uses fixed x bounds with the slider arrow's y bounds.
			if (x >= 240 && x <= 450 && y >= sliderArrowY
					&& y <= sliderArrowY + sliderArrowHeight
					&& (menuType == MENU_MODES || menuType == MENU_DIFF)
					&& menuModeState == 1) {

				freePlayRightArrow = true;

			}
			// A press while the tutor is talking advances the message as if select were pressed,
			// and is otherwise dropped until the character leaves.
			if (isActive) {
				if (isCharOn) {
					if (TutorialText.inst.active) {
						// display next tutor [char] message
						TutorialText.inst.keyPressed(5);
						return;

					} else {
						// Stalls input until tutor [char] message is complete
						if (!TutorialText.inst.charOffScreen()) {
							return;
						}
					}
				}
				// Screen state 30 has local and global tabs at fixed positions, unless high scores
				// were opened from the arcade game.
				if (this.state == 30
						&& GameArcade.hiScoreFrmGameArcade == false) {
					// Local tab: hides the server messages and reloads the local table for the
					// current difficulty.
					if (x >= 80
							&& x <= Global.imgBtnNotch.getWidth() + 80
							&& y >= 635
							&& y <= Global.imgBtnNotch.getHeight() + 670) {
						Log.d("Menu", "Pressed Local");
						localPressed = true;
						globalPressed = false;
						showServerErrMsg = false;
						showNoRecordsMsg = false;
						showNextHighscorePage();
					} else if (x >= 270
							&& x <= Global.imgBtnNotch.getWidth() + 270
							&& y >= 635
							&& y <= Global.imgBtnNotch.getHeight() + 670) {
						Log.d("Menu", "Pressed Global");
						globalPressed = true;
						localPressed = false;
						// Global tab: fetches synchronously, with any exception shown as the
						// server error, then loads the fetched lists into the score view.
						try {
							fetchGlobalHiScore(Game.DIFFICULTY_MODE[highscoreDifficulty]);

						} catch (Exception e) {
							showServerErrMsg = true;

						}
						hiscores.setup(listOfNames, listOfScores);
						hiscores.init();
					}
				}
				// Index into the box table built by the last addMenu*PointerData call, or -1 for
				// no box.
				touchOption = getMenuPointerItem(x, y);
				System.out.println(" touchOption " + touchOption);
				// Instructions, the start button and the arrows are handled even when no box was
				// hit.
				if (touchOption >= 0 || this.menuType == MENU_INSTRUCTIONS
						|| touuchStartGame == true || freePlayLeftArrow == true
						|| freePlayRightArrow == true) {

					lastTouchOption = option;
					switch (menuType) {
					case MENU_NORMAL:
					case MENU_OPTIONS:
						option = touchOption;
						break;
					// A first tap selects a level; a second tap on the same level selects it as
					// key 5 does. Example on page 1: touching box 3 sets option 23, and touching
					// it again finds lastTouchOption 23 and selects.
					case MENU_GRID: {
						int maxGridBtns = 20;

						// Boxes 0 to 19 are the page cells in row-major order, the same order as
						// the page-local index in processKey.
						if (touchOption < maxGridBtns) {

							if (lastTouchOption == (currentGrid * maxGridBtns) + touchOption) {
								this.processKey(5);
							} else {
								option = (currentGrid * maxGridBtns)
										+ touchOption;
							}
						} else {
							// Boxes 20, 21 and 22 set btnMax, btnRightArrow or btnHelp and select
							// at once, so processKey keeps that code in option.
							if (touchOption == maxGridBtns) {
								option = btnMax;
							} else if (touchOption == maxGridBtns + 1) {
								option = btnRightArrow;
							} else {
								option = btnHelp;
							}
							this.processKey(5);
						}
						break;
					}

					case MENU_MODES:
					case MENU_DIFF:
						// Carousel arrows and start act as keys 1, 2 and 5 to the carousel, and
						// each flag is cleared once used.
						if (freePlayLeftArrow == true && menuModeState == 1) {
							this.processKeyCarousel(1);
							freePlayLeftArrow = false;
						} else if (freePlayRightArrow == true
								&& menuModeState == 1) {
							this.processKeyCarousel(2);
							freePlayRightArrow = false;
						} else if (touuchStartGame == true
								&& menuModeState == 1) {
							this.processKeyCarousel(5);
							touuchStartGame = false;
						} else if (touuchStartGame) {
							this.processKeyModes(5);
							touuchStartGame = false;
						} else {
							// step through the modes until the touched one is selected
							while (option != touchOption) {
								// A touched mode icon is reached by stepping right, at most two
								// steps as the choice wraps over three; a difficulty box (3 to 5)
								// sets the difficulty only when the difficulty row is shown.
								if (touchOption <= 2) {
									this.processKeyModes(2);
								} else {
									if (menuModeState != 1) {
										menuModeDiffState = touchOption - 3;
									}
									break;
								}
							}
						}

						break;

					case MENU_INSTRUCTIONS:
						this.pageScroller.pointerPressed(x, y);
						break;
					case MENU_HISCORES:

						// Boxes 0 to 2 are the difficulty icons; the active tab decides whether
						// the local table is shown or the server is asked again.
						this.highscoreDifficulty = touchOption;
						if (localPressed) {
							showNextHighscorePage();
						} else if (globalPressed) {
							try {
								fetchGlobalHiScore(Game.DIFFICULTY_MODE[highscoreDifficulty]);
							} catch (Exception e) {
								showServerErrMsg = true;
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
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (isActive && (touchOption >= 0 || this.menuType == MENU_INSTRUCTIONS)) {
			// This local shadows the option field; it holds the box under the release.
			int option = getMenuPointerItem(x, y);

			switch (this.menuType) {
			case MENU_NORMAL:
				// A plain button activates when press and release land on the same box.
				if (touchOption == option) {
					this.processKey(5);
				}
				break;
			case MENU_OPTIONS:
				// An options row activates only if it was already selected before the press, so
				// the first tap selects it and a second one cycles it; big buttons activate on the
				// first tap.
				if (touchOption == option
						&& (lastTouchOption == touchOption || touchOption >= TOTAL_OPT_BTNS)) {
					this.processKey(5);
				}
				break;
			case MENU_INSTRUCTIONS:
				this.pageScroller.pointerPressed(x, y);
				break;
			default:
				break;
			}

			// Cleared so a later release without a hit press does nothing.
			touchOption = -1;
		}
	}

	/**
	 * One box per stateList entry, stacked from btnStartY at the btnSpaceY pitch, as wide as the
	 * highlighter image.
	 */
	private void addMenuPointerData() {
		drawTouchHighlights = true;

		int y, menuX;
		// Sized from stateList, so stateList and labelList are expected to be the same length.
		int n = stateList.length;
		menuX = this.btnX;
		y = this.btnStartY;
		this.menuPointerData = new int[n][4];

		for (int i = 0; i < n; i++) {
			this.menuPointerData[i][0] = menuX;
			this.menuPointerData[i][1] = y;
			this.menuPointerData[i][2] = btnWidth;
			this.menuPointerData[i][3] = btnHeight;
			y += btnSpaceY;
		}
	}

	/**
	 * Boxes follow the painted positions: option rows, then big buttons starting at
	 * optBigBtnStartY.
	 */
	private void addMenuOptionPointerData() {
		drawTouchHighlights = true;

		int y, menuX;
		int n = TOTAL_OPT_BTNS + TOTAL_OPT_BIG_BTNS;
		menuX = this.btnX;
		y = this.optStartY;
		this.menuPointerData = new int[n][4];

		for (int i = 0; i < n; i++) {
			if (i < TOTAL_OPT_BTNS) {
				// Option-row boxes cover only the value area: 170 to the right of btnX and 50
				// narrower.
				this.menuPointerData[i][0] = menuX + 170;
				this.menuPointerData[i][1] = y;
				this.menuPointerData[i][2] = btnWidth - 50;
				this.menuPointerData[i][3] = btnHeight;
				y += optSpaceY + 25;
				// After the last row, the next box jumps to the big-button start.
				if (i == TOTAL_OPT_BTNS - 1) {
					y = optBigBtnStartY;
				}

			} else {
				// Big-button boxes are 20 pixels lower and 30 taller than the button row.
				this.menuPointerData[i][0] = menuX;
				this.menuPointerData[i][1] = y + 20;
				this.menuPointerData[i][2] = btnWidth;
				this.menuPointerData[i][3] = btnHeight + 30;
				y += btnSpaceY;
			}
		}
	}

	/**
	 * Builds 5 boxes per row in row-major order, 4 rows and 3 extra boxes for 23 in all, or 3 rows
	 * and 15 boxes without the extras.
	 */
	private void addMenuGridPointerData(boolean setAdditionalButtons) {
		drawTouchHighlights = true;

		int maxRows;
		int n;
		// The boolean chooses the full page with the extra buttons or a three-row table without
		// them.
		if (setAdditionalButtons) {
			maxRows = 4;
			n = 23;
		} else {
			maxRows = 3;
			n = 15;
		}

		int i = 0;
		int gridX = this.gridBtnStartX;
		int gridY = this.gridBtnStartY;
		int gridH = imgGridBtn.getHeight();
		int gridW = imgGridBtn.getWidth();

		this.menuPointerData = new int[n][4];

		for (int l = 0; l < maxRows; l++) { // rows
			gridX = this.gridBtnStartX;
			for (int k = 0; k < 5; k++) { // columns
				menuPointerData[i][0] = gridX;
				menuPointerData[i][1] = gridY;
				menuPointerData[i][2] = gridW;
				menuPointerData[i][3] = gridH;
				gridX += gridBtnSpaceX;
				i++;
			}
			gridY += gridBtnSpaceY;
		}
		if (setAdditionalButtons) {
			// pointer data for the additional buttons
			menuPointerData[i][0] = this.gridBtnStartX;
			// The first extra box sits under the first column, one row pitch below the last row.
			menuPointerData[i][1] = gridY;
			menuPointerData[i][2] = gridW;
			menuPointerData[i][3] = gridH;
			i++;
			// The second extra box sits under the fifth column.
			menuPointerData[i][0] = this.gridBtnStartX + (gridBtnSpaceX * 4);
			menuPointerData[i][1] = gridY;
			menuPointerData[i][2] = gridW;
			menuPointerData[i][3] = gridH;
			i++;
			// The third extra box is the big button, placed where initMenu put it, which on small
			// screens is the canvas bottom.
			menuPointerData[i][0] = this.btnX;
			menuPointerData[i][1] = this.gridBigBtnStartY;
			menuPointerData[i][2] = this.btnWidth;
			menuPointerData[i][3] = this.btnHeight;
		}
	}

	/**
	 * Three boxes, one per difficulty icon, all at the same height.
	 */
	private void addMenuHighscorePointerData() {
		drawTouchHighlights = true;

		int n = 3;
		int tempN = 0;
		this.menuPointerData = new int[n][4];

		for (int i = 0; i < n; i++) {
			this.menuPointerData[i][0] = this.highscoreIconX[tempN];
			this.menuPointerData[i][1] = this.highscoreIconY;
			this.menuPointerData[i][2] = this.highscoreIconWidth;
			this.menuPointerData[i][3] = this.highscoreIconHeight;
			tempN++;
		}
	}

	/**
	 * Six boxes: 0 to 2 are the mode icons, 3 to 5 the difficulty icons, with the difficulty row
	 * found from the same formula paintModes uses.
	 */
	private void addMenuDiffPointerData() {

		drawTouchHighlights = true;
		int tempN = 0;
		int n = 6;
		this.menuPointerData = new int[n][4];
		// first three entries are the mode icons, the rest the difficulty icons
		for (int i = 0; i < n; i++) {
			if (tempN >= 3) {

				int modeRollOverY = modeRolloverY;
				int h = Global.FONT_DEFAULT_BLACK.height;
				// For example icons 60 high at modeIconY 200 with font height 28 give diffY 270
				// and a difficulty row at 328.
				int diffY = modeIconY + modeIconHeight + h - 18;

				int downmodeIconY = diffY + h + 30;

				this.menuPointerData[i][0] = this.modeIconX[tempN - 3];
				this.menuPointerData[i][1] = downmodeIconY;
				this.menuPointerData[i][2] = this.modeIconWidth;
				this.menuPointerData[i][3] = this.modeIconHeight;

			}
			else {
				this.menuPointerData[i][0] = this.modeIconX[tempN];
				this.menuPointerData[i][1] = this.modeIconY;
				this.menuPointerData[i][2] = this.modeIconWidth;
				this.menuPointerData[i][3] = this.modeIconHeight;

			}

			tempN++;
		}
	}

	/**
	 * Three boxes: the left arrow, the right arrow mirrored across the canvas, and a centred box
	 * as wide as four digits over the slider.
	 */
	private void addMenuSliderPointerData() {
		drawTouchHighlights = true;

		int n = 3;
		this.menuPointerData = new int[n][4];

		this.menuPointerData[0][0] = this.sliderArrowX;
		this.menuPointerData[0][1] = this.sliderArrowY;
		this.menuPointerData[0][2] = this.sliderArrowWidth;
		this.menuPointerData[0][3] = this.sliderArrowHeight;

		// Mirror of the left arrow: the same gap from the right edge.
		this.menuPointerData[1][0] = Global.canvasWidth - this.sliderArrowX
				- this.sliderArrowWidth;
		this.menuPointerData[1][1] = this.sliderArrowY;
		this.menuPointerData[1][2] = this.sliderArrowWidth;
		this.menuPointerData[1][3] = this.sliderArrowHeight;

		int nStrX = Global.FONT_DEFAULT_BLACK.getWidth("9999");

		this.menuPointerData[2][0] = Global.canvasCenterH - nStrX / 2;
		this.menuPointerData[2][1] = this.sliderY;
		this.menuPointerData[2][2] = nStrX;
		this.menuPointerData[2][3] = this.sliderHeight;
	}

	/**
	 * The first matching box wins. State 3 moves boxes 0 to 2 (the mode icons, drawn 50 higher) up
	 * by 80 and makes them 30 taller. The pause menu widens every box by 60 on each side and moves
	 * it up 20, as its labels are drawn at the top of the 70-high big-button boxes.
	 */
	private int getMenuPointerItem(int x, int y) {
		int n = this.menuPointerData.length;
		int x1, x2, y1, y2;
		for (int i = 0; i < n; i++) {
			if (state != MenuManager.STATE_PAUSE_MENU
					&& newState != MenuManager.STATE_PAUSE_MENU) {
				if (state == 3 && i < 3) {

					x1 = this.menuPointerData[i][0];
					y1 = this.menuPointerData[i][1] - 80;
					x2 = x1 + this.menuPointerData[i][2];
					y2 = y1 + this.menuPointerData[i][3] + 30;
				}

				else {

					x1 = this.menuPointerData[i][0];
					y1 = this.menuPointerData[i][1];
					x2 = x1 + this.menuPointerData[i][2];
					y2 = y1 + this.menuPointerData[i][3];
				}
			} else {
				// wider hit area on the pause menu, moved up 20 to its labels
				x1 = this.menuPointerData[i][0] - 60;
				y1 = this.menuPointerData[i][1] - 20;
				x2 = x1 + this.menuPointerData[i][2] + 120;
				y2 = y1 + this.menuPointerData[i][3];
			}

			// Edges are inclusive, so a point on the border still counts as a hit.
			if (x >= x1 && x <= x2 && y >= y1 && y <= y2) {

				return i;
			}
		}

		return -1;

	}

	/**
	 * Reads the saved stats, then lays the panel out inside the default popup box from initMenu.
	 */
	public void initStats(SoftkeyObject sk) {
		loadStats(Global.savedata[1]);

		int w = Global.imgPopup.getWidth()
				- (Global.imgPopup.getWidth() / 20);
		int h = defaultBGHeight;
		int x = Global.canvasCenterH - w / 2;
		int y = defaultBGStartY;

		this.statsPopupX = x;
		this.statsPopupY = y;
		this.statsPopupHeight = h;

		// Fixed layout: labels centred at 240 (480 shifted right by one) and the solved and
		// unsolved columns at 120 and 350.
		statsTextDrawX = 480;
		statsTextDrawY = this.statsPopupY + 20;
		yGap = 50;

		solvedTextX = (statsTextDrawX >> 2);

		menuType = MENU_STATS;
		this.menuTitle = STATS_TXT[Global.languageIndex];

		SoftKeys.setNewSoftkeyMode(sk);

	}

	/**
	 * Record layout: a byte for the current level, a byte for the highest level, ints for solved
	 * and unsolved, then a byte for puzzles to next level, 11 bytes in all. A read error is logged
	 * and the fields already read are kept.
	 */
	private void loadStats(byte[] data) {
		if (data != null) {
			try {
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

			// The saved current level is zero-based and is shown one-based.
			currentLevel++;
			// The highest level shown is the last unlocked carousel entry plus one, replacing the
			// saved value.
			for (int i = 0; i < 25; i++) {
				if (MenuManager.freePlayCarousel[i] > 0) {
					highestLevel = i + 1;
				}
			}

			// Solved and unsolved are derived from the current level's puzzle count; for example
			// level 3 has 4 puzzles, so 1 remaining gives 3 solved and 1 unsolved. If the saved
			// remaining count is larger, the saved numbers are kept.
			if (getNoOfPuzzles(currentLevel) == puzzlesToNext) {
				noOfSolvedLevel = 0;
				noOfUnsolvedLevel = puzzlesToNext;
			} else if (getNoOfPuzzles(currentLevel) > puzzlesToNext) {
				noOfSolvedLevel = getNoOfPuzzles(currentLevel) - puzzlesToNext;
				noOfUnsolvedLevel = puzzlesToNext;
			}
			// After that, the puzzle count of the highest level replaces the remaining count.
			puzzlesToNext = getNoOfPuzzles(highestLevel);
		} else {
			// With no saved data, the defaults match level 1, whose puzzle count is 2.
			highestLevel = 1;
			puzzlesToNext = 2;
			currentLevel = 1;
			noOfSolvedLevel = 0;
			noOfUnsolvedLevel = 0;
		}
	}

	/**
	 * Puzzles per level: 2 at level 1, one more above each of levels 1, 2, 4, 7, 11 and 15, so
	 * level 5 has 5 and any level from 16 up has 8.
	 */
	private int getNoOfPuzzles(int level) {
		int n = 2;
		if (level > 1) {
			n++;
		}

		if (level > 2) {
			n++;
		}
		if (level > 4) {
			n++;
		}
		if (level > 7) {
			n++;
		}
		if (level > 11) {
			n++;
		}
		if (level > 15) {
			n++;

		}

		return n;
	}

	/**
	 * Draws the popup 100 pixels shorter than stored, then each label with its white value 20
	 * pixels below it.
	 */
	private void paintStats(Canvas g) {
		resetClip(g);
		int h = Global.canvasHeight - Global.headerHeight - (Global.canvasHeight / 5);
		int popupTop = Global.headerHeight + h / 3 / 2;
		drawPopup(g, statsPopupY, statsPopupHeight - 100);

		Global.FONT_DEFAULT_BLACK.drawString(g, TXT[53].toUpperCase(),
				statsTextDrawX >> 1, statsTextDrawY, 17);

		// Highest Level
		Global.FONT_DEFAULT_BLACK.drawString(g,
				STATS_HIGHESTLEVEL_TXT[Global.languageIndex],
				statsTextDrawX >> 1, statsTextDrawY + yGap, 17);
		// Puzzles to next level
		Global.FONT_DEFAULT_BLACK.drawString(g,
				STATS_PUZZLES_TXT[Global.languageIndex], statsTextDrawX >> 1,
				statsTextDrawY + yGap * 2, 17);
		// Current Level
		Global.FONT_DEFAULT_BLACK.drawString(g,
				STATS_CURRENT_TXT[Global.languageIndex], statsTextDrawX >> 1,
				statsTextDrawY + yGap * 3, 17);
		// Solved
		Global.FONT_DEFAULT_BLACK.drawString(g,
				STATS_SOLVED_TXT[Global.languageIndex], solvedTextX,
				statsTextDrawY + yGap * 4, 17);
		// Unsolved
		Global.FONT_DEFAULT_BLACK.drawString(g,
				STATS_UNSOLVED_TXT[Global.languageIndex], solvedTextX + 230,
				statsTextDrawY + yGap * 4, 17);

		// Values are drawn at the same x as their labels, one yGap step per line.
		strStatsText = highestLevel + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,
				statsTextDrawX >> 1, statsTextDrawY + 20 + yGap, 17);
		strStatsText = puzzlesToNext + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,
				statsTextDrawX >> 1, statsTextDrawY + 20 + yGap * 2, 17);

		strStatsText = currentLevel + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,
				statsTextDrawX >> 1, statsTextDrawY + 20 + yGap * 3, 17);

		strStatsText = noOfSolvedLevel + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText, solvedTextX,
				statsTextDrawY + 20 + yGap * 4, 17);

		strStatsText = noOfUnsolvedLevel + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText,
				solvedTextX + 230, statsTextDrawY + 20 + yGap * 4, 17);

		resetClip(g);
	}

	/**
	 * Lays out the difficulty icons and the score list inside the default popup box, loads the
	 * local table for the chosen difficulty and sets the three icon touch boxes.
	 */
	public void initHighscores(SoftkeyObject sk) {
		SHFont highscoreFont = Global.FONT_DEFAULT_WHITE;
		int fnt = highscoreFont.height;

		int w = Global.imgPopup.getWidth()
				- (Global.imgPopup.getWidth() / 20);
		int h = defaultBGHeight;
		int x = Global.canvasCenterH - w / 2;
		int y = defaultBGStartY;

		// When the high score screen is opened with a difficulty chosen elsewhere, that difficulty
		// is shown first.
		if (Global.showHighscoreScreen == true) {

			this.highscoreDifficulty = Global.difficultySelected;
		}
		String[] names = Global.HISCORE_ALL_NAMES[this.highscoreDifficulty];
		int[] scores = Global.HISCORE_ALL_SCORES[this.highscoreDifficulty];

		int offsetX = Global.canvasWidth / 20;
		highscoreIconWidth = this.imgDiffIcons.getWidth() / 3;
		highscoreIconHeight = this.imgDiffIcons.getHeight() / 2;

		highscorePopupX = x;
		// Popup is raised 24 pixels; the difficulty line, icons and list are stacked below it one
		// font height apart.
		highscorePopupY = y - 24;
		highscorePopupHeight = h;
		highscoreDifficultyY = this.highscorePopupY + fnt;

		highscoreIconY = highscoreDifficultyY + fnt / 2;

		highscoreBorderY = this.highscoreIconY + highscoreIconHeight + fnt;
		highscoreScoreY = this.highscoreBorderY;

		// The list fills what remains of the popup below the list top, minus one font height.
		highscoreScoreHeight = highscorePopupHeight
				- (highscoreScoreY - highscorePopupY) - fnt;

		highscoreBorderHeight = highscoreScoreHeight;
		highscoreBorderX = x;
		highscoreBorderWidth = w;

		// The score view is created once and set up again with new data on later calls.
		if (hiscores == null) {
			hiscores = new Hiscores(names, scores, highscoreFont, x + offsetX,
					highscoreScoreY, w - 10, highscoreScoreHeight);
		} else {
			hiscores.setup(names, scores);
		}
		hiscores.init();

		// icons
		int scoreHeight = highscoreScoreY - highscorePopupY;
		// Overrides the earlier icon height: the icons move to a third of the way into the space
		// above the list, raised 30 more.
		highscoreIconY = highscorePopupY + scoreHeight / 3 - 30;
		this.highscoreIconX = new int[3];
		// Icons are spaced one and a half widths apart around the centre; for example width 60 on
		// a 480 canvas gives x of 120, 210 and 300.
		int tempX = highscoreIconWidth + highscoreIconWidth / 2;
		int ccH = Global.canvasCenterH - (highscoreIconWidth / 2);
		this.highscoreIconX[0] = ccH - tempX;
		this.highscoreIconX[1] = ccH;
		this.highscoreIconX[2] = ccH + tempX;

		menuType = MENU_HISCORES;
		menuTitle = TXT[9];
		addMenuHighscorePointerData();
		SoftKeys.setNewSoftkeyMode(sk);
	}

	private void updateHighscore() {

	}

	/**
	 * Left and right step the difficulty with wrap-around and load the local table even when the
	 * global tab is active.
	 */
	private void processKeyHighscore(int theKey) {
		if (theKey == 1) {
			this.highscoreDifficulty--;
			if (this.highscoreDifficulty < 0) {
				this.highscoreDifficulty = 2;
			}
			showNextHighscorePage();
		} else if (theKey == 2) {
			this.highscoreDifficulty++;
			if (this.highscoreDifficulty > 2) {
				this.highscoreDifficulty = 0;
			}
			showNextHighscorePage();

		}
	}

	/**
	 * Loads the local names and scores for the current difficulty.
	 */
	private void showNextHighscorePage() {
		hiscores.setup(Global.HISCORE_ALL_NAMES[this.highscoreDifficulty],
				Global.HISCORE_ALL_SCORES[this.highscoreDifficulty]);
		hiscores.init();
	}

	/**
	 * Draws the popup 50 taller than stored, a dark panel behind the list, the three difficulty
	 * icons with the selected one marked, then a message or the list, then the tabs.
	 */
	private void paintHighscore(Canvas g) {
		int h = Global.canvasHeight - Global.headerHeight - (Global.canvasHeight / 5);
		int popupTop = Global.headerHeight + h / 3 / 2;
		drawPopup(g, highscorePopupY, highscorePopupHeight + 50);

		LntView.setColor(0x1d2101);
		// The dark panel starts 30 pixels above the list border.
		LntView.fillRect(g, highscoreBorderX, highscoreBorderY - 30,
				highscoreBorderWidth, highscoreBorderHeight);

		String[] difficultyHeading = { TXT[11], TXT[14], TXT[13] };
		int offsetX = highscoreIconWidth / 2;
		int fnt = Global.FONT_DEFAULT_BLACK.height;
		for (int i = 0; i < 3; i++) {
			resetClip(g);

			// The selection image is drawn behind the chosen icon, clipped 10 pixels shorter than
			// the image.
			if (this.highscoreDifficulty == i) {
				LntView.setClip(g, this.highscoreIconX[i] - 50, highscoreIconY
						- 55, imgTransWidth, imgTransHeight - 10);

				LntView.drawImage(g, imgTransparentSelect,
						this.highscoreIconX[i] - 50, highscoreIconY - 55,
						20);
			}
			Global.FONT_DEFAULT_BLACK.drawString(g, difficultyHeading[i],
					this.highscoreIconX[i] + offsetX, highscoreIconY - fnt - 5,
					17);

			// icon strip holds one frame per difficulty
			LntView.setClip(g, this.highscoreIconX[i], highscoreIconY,
					highscoreIconWidth, highscoreIconHeight);
			// Shifting the strip left by i icon widths puts frame i inside the clip.
			LntView.drawImage(g, imgDiffIcons, this.highscoreIconX[i]
					- highscoreIconWidth * i, highscoreIconY, 20);
		}

		// The server error takes precedence over the no-records text, which takes precedence over
		// the list.
		if (showServerErrMsg) {
			Global.FONT_DEFAULT_WHITE.drawString(g,
					serverErrMsg0[Global.languageIndex], Global.screenWidth / 2,
					Global.screenHeight / 2, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g,
					serverErrMsg1[Global.languageIndex], Global.screenWidth / 2,
					Global.screenHeight / 2 + 20, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g,
					serverErrMsg2[Global.languageIndex], Global.screenWidth / 2,
					Global.screenHeight / 2 + 40, 3);
			resetClip(g);
		}

		else if (showNoRecordsMsg) {
			Global.FONT_DEFAULT_WHITE.drawString(g,
					noRecordsTxt[Global.languageIndex], Global.screenWidth / 2,
					Global.screenHeight / 2, 3);
			resetClip(g);
		} else {
			hiscores.paint(g);
		}
		// Tabs are drawn only for screens not opened from the arcade game; the active tab gets the
		// selected notch image.
		if (GameArcade.hiScoreFrmGameArcade == false) {
			if (globalPressed) {
				try {
					LntView.drawImage(g, Global.imgBtnNotch, 135, 645, 3);

					LntView.drawImage(g, Global.imgBtnNotchSelected, 344, 645,
							3);
				} catch (Exception e) {
					System.out.println("errrrrrrrrrrrrrrrrrrrrrrrror " + e);
				}
			} else {
				LntView.drawImage(g, Global.imgBtnNotchSelected, 135, 645, 3);

				LntView.drawImage(g, Global.imgBtnNotch, 344, 645, 3);
			}

			Global.FONT_DEFAULT_WHITE.drawString(g,
					localTxt[Global.languageIndex], 135, 645, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g,
					globalTxt[Global.languageIndex], 344, 645, 3);
		}
	}

	/**
	 * Chooses the image and rollover texts for the type, stacks heading, icon labels, icons and
	 * rollover text below the default popup top, places three icons about the centre and sets the
	 * six touch boxes.
	 */
	public void initModes() {
		if (menuType == MENU_MODES) {
			imgToUse = imgModesWithHighlights;
			stringToUse = modeStringList;
			subHeading = TXT[49];
		} else {
			imgToUse = imgDiffWithHighlights;
			stringToUse = diffStringList;
			subHeading = TXT[10];
		}

		int modeHeadingHeight = Global.fntMenu.height;
		int iconHeight = Global.FONT_DEFAULT_BLACK.height;
		// The icon strip holds two rows of frames, so one icon is half its height and a third of
		// its width.
		modeIconHeight = imgToUse.getHeight() / 2;

		int vspace = Global.FONT_DEFAULT_BLACK.height;

		popupHeight = defaultBGHeight;
		popupHeightMode = popupHeight;
		popupY = defaultBGStartY;
		// Screens taller than 240 pixels leave two font heights above the heading, smaller ones
		// one.
		if (Global.screenHeight > 240) {
			modeHeadingY = popupY + vspace * 2;
		} else {
			modeHeadingY = popupY + vspace;
		}
		// The heading is lifted 15 pixels; initCarousel later reassigns it without this lift.
		modeHeadingY -= 15;
		modeIconHeadingY = modeHeadingY + modeHeadingHeight - 25;
		modeIconY = modeIconHeadingY + iconHeight;
		modeRolloverY = modeIconY + modeIconHeight + vspace;

		modeIconWidth = imgToUse.getWidth() / 3;
		this.modeIconX = new int[3];
		// Icon pitch is one and two thirds of a width in integer steps; for example width 90 gives
		// 90 + 30 * 2 = 150 and x of 45, 195 and 345 on a 480 canvas.
		int tempX = modeIconWidth + modeIconWidth / 3 * 2;
		int ccH = Global.canvasCenterH - (modeIconWidth / 2);
		this.modeIconX[0] = ccH - tempX;
		this.modeIconX[1] = ccH;
		this.modeIconX[2] = ccH + tempX;

		popupX = (Global.canvasWidth - Global.imgPopup.getWidth()) / 2;
		popupWidth = Global.imgPopup.getWidth();
		// The rollover is wrapped to the popup width less 5 on narrow screens and less 20
		// otherwise.
		if (Global.screenWidth <= 132) {
			rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(
					stringToUse[option], popupWidth - 5);
		} else {

			rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(
					stringToUse[option], popupWidth - 20);
		}

		this.addMenuDiffPointerData();

	}

	private void updateModes() {
	}

	/**
	 * Left and right move over the three modes with wrap-around; any change also sets
	 * menuModeState and rewraps the rollover text, and select pushes the current state and reports
	 * stateList at menuModeState.
	 */
	private void processKeyModes(int theKey) {
		startTime = System.currentTimeMillis();
		paintTips = true;

		int optionNum = option;
		// Other keys leave the option unchanged, so only left and right reach the rollover update.
		option = processOptions(theKey, option, 3);

		if (optionNum != option) {
			menuModeState = option;

			// Rollovers
			if (Global.screenWidth <= 132) {
				rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(
						stringToUse[option], popupWidth - 5);
			} else {
				rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(
						stringToUse[option], popupWidth - 20);
			}
		}

		// stateList needs an entry for each of the three mode choices.
		if (theKey == 5 || theKey == 6) {
			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
			this.push(this.state);
			this.newState = this.stateList[menuModeState];
			System.out.println(" newState " + newState);
		}
	}

	/**
	 * Steps opt left or right with wrap-around over 0 to maxOptions - 1; for example opt 0 with
	 * key 1 and 3 options gives 2. Other keys return opt unchanged.
	 */
	private int processOptions(int theKey, int opt, int maxOptions) {
		if (theKey == 1) {
			opt--;
			if (opt < 0) {
				opt = maxOptions - 1;
			}
		} else if (theKey == 2) {
			opt++;
			if (opt > maxOptions - 1) {
				opt = 0;
			}
		}

		return opt;
	}

	/**
	 * Always draws the mode heading and the mode icon strip, with positions shifted by fixed
	 * offsets from the initModes layout, then the rollover box, and the difficulty row and buttons
	 * for modes other than 1.
	 */
	private void paintModes(Canvas g) {
		resetClip(g);

		// The heading text is set here on every paint, replacing the one chosen in initModes.
		subHeading = TXT[49];
		drawPopup(g, popupY - 25, popupHeight + 50);

		imageFont.drawString(g, subHeading, Global.canvasCenterH, modeHeadingY
				- 90, 3);

		// The selection image is drawn behind the chosen mode icon before its label and frame.
		for (int i = 0; i < 3; i++) {

			if (menuModeState == i) {
				LntView.setClip(g, modeIconX[i] - 40, modeIconY - 120,
						imgTransWidth, imgTransHeight - 10);
				LntView.drawImage(g, imgTransparentSelect, modeIconX[i] - 40,
						modeIconY - 120, 20);
			}
			// Draw icon headings
			if (i == 0) {

				Global.FONT_DEFAULT_BLACK.drawString(g, labelList[0],
						modeIconX[i] + modeIconWidth / 2,
						modeIconHeadingY - 50, 3);
			}

			if (i == 1) {

				Global.FONT_DEFAULT_BLACK.drawString(g, labelList[1],
						modeIconX[i] + modeIconWidth / 2,
						modeIconHeadingY - 50, 3);
			}
			if (i == 2) {

				Global.FONT_DEFAULT_BLACK.drawString(g, labelList[2],
						modeIconX[i] + modeIconWidth / 2,
						modeIconHeadingY - 50, 3);
			}
			// Each icon is its own frame of the strip, shown through a clip one icon wide.
			LntView.setClip(g, modeIconX[i], modeIconY - 50, modeIconWidth,
					modeIconHeight);
			LntView.drawImage(g, imgModesWithHighlights, modeIconX[i]
					- modeIconWidth * i, modeIconY - 50, 20);
		}

		int length = rolloverString.length;
		int h = 0;
		int modeRolloverY = this.modeRolloverY;
		h = Global.FONT_DEFAULT_BLACK.height;
		// The rollover box sits 280 pixels above the rollover line, one font height per wrapped
		// line.
		int tempY = this.modeRolloverY - 280;
		int y = tempY;
		LntView.setClip(g, 10, tempY - h / 2 - 20, Global.screenWidth - 20, length
				* h);
		Utils.drawFancyBox(g, 10, tempY - h / 2 - 20, Global.screenWidth - 20,
				length * h);

		for (int i = 0; i < length; i++) {
			Global.FONT_DEFAULT_BLACK.drawString(g, rolloverString[i],
					Global.canvasCenterH, y - 20, 3);
			y += h;
		}
		// Mode 1 uses the carousel instead, so only other modes get the difficulty row and the
		// buttons.
		if (menuModeState != 1) {

			resetClip(g);
			imgToUse = imgDiffWithHighlights;
			subHeading = TXT[10];

			int h2 = Global.FONT_DEFAULT_BLACK.height;

			// Same formula as addMenuDiffPointerData, so the drawn icons and their touch boxes
			// line up.
			int diffY = modeIconY + modeIconHeight + h2 - 18;

			int downmodeIconY = diffY + h2 + 30;


			imageFont.drawString(g, subHeading, Global.canvasCenterH, diffY,
					3);
			for (int i = 0; i < 3; i++) { // Diff selection icons

				if (menuModeDiffState == i) {
					LntView.setClip(g, modeIconX[i] - 30, downmodeIconY - 55,
							imgTransWidth, imgTransHeight + 10);
					LntView.drawImage(g, imgTransparentSelect, modeIconX[i]
							- 30, downmodeIconY - 55, 20);
				}

				if (i == 0) {

					Global.FONT_DEFAULT_BLACK.drawString(g, TXT[11],
							modeIconX[i] + modeIconWidth / 2, downmodeIconY
									- 20, 3);
				}
				if (i == 1) {

					Global.FONT_DEFAULT_BLACK.drawString(g, TXT[12],
							modeIconX[i] + modeIconWidth / 2, downmodeIconY
									- 20, 3);
				}
				if (i == 2) {

					Global.FONT_DEFAULT_BLACK.drawString(g, TXT[13],
							modeIconX[i] + modeIconWidth / 2, downmodeIconY
									- 20, 3);
				}
				LntView.setClip(g, modeIconX[i], downmodeIconY, modeIconWidth,
						modeIconHeight);
				LntView.drawImage(g, imgToUse, modeIconX[i] - modeIconWidth * i,
						downmodeIconY, 20);

			}

			int gab = 45;
			downmodeIconY = downmodeIconY + 1;

			// Any exception while drawing the buttons is caught and ignored, and the rest of the
			// frame still draws.
			try {
				LntView.setClip(g, gab, modeIconHeight + downmodeIconY + gab, cancelButton.getWidth(),
						cancelButton.getHeight());

				// The stored rectangle is what pointerPressed tests against on the next press.
				this.cancelButtonX = gab;
				this.cancelButtonY = modeIconHeight + downmodeIconY + gab;
				this.cancelButtonW = this.cancelButtonX
						+ cancelButton.getWidth();
				this.cancelButtonH = this.cancelButtonY
						+ cancelButton.getHeight();

				LntView.drawImage(g, cancelButton, this.cancelButtonX, this.cancelButtonY, 0);

				int tempTxtX = this.cancelButtonX + cancelButton.getWidth() / 2
						- Global.FONT_DEFAULT_WHITE
								.getWidth(cancelTxt[Global.languageIndex]) / 2;
				int tempTxtY = this.cancelButtonY + cancelButton.getHeight()
						/ 2 - Global.FONT_DEFAULT_WHITE.height / 2;
				Global.FONT_DEFAULT_WHITE.drawString(
						g,
						cancelTxt[Global.languageIndex],
						tempTxtX,
						tempTxtY,
						0);

				// Start sits 66 pixels right of the cancel button's right edge, 45 plus 90 minus
				// 24 from the left plus one button width.
				this.startGameButtonX = cancelButton.getWidth() + gab + 90 - 24;
				LntView.setClip(g, this.startGameButtonX,
						modeIconHeight + downmodeIconY + gab, cancelButton.getWidth(),
						cancelButton.getHeight());
				this.startGameButtonY = modeIconHeight + downmodeIconY + gab;
				this.startGameButtonW = cancelButton.getWidth() + gab + 90
						+ startGameButton.getWidth();
				this.startGameButtonH = this.startGameButtonY
						+ startGameButton.getHeight();
				LntView.drawImage(g, cancelButton, this.startGameButtonX,
						this.startGameButtonY, 0);

				tempTxtX = this.startGameButtonX + startGameButton.getWidth()
						/ 2
						- Global.FONT_DEFAULT_WHITE
								.getWidth(startGameTxt[Global.languageIndex])
						/ 2;
				tempTxtY = this.startGameButtonY + startGameButton.getHeight()
						/ 2 - Global.FONT_DEFAULT_WHITE.height / 2;
				Global.FONT_DEFAULT_WHITE.drawString(
						g,
						startGameTxt[Global.languageIndex],
						tempTxtX + 25,
						tempTxtY + 10,
						0);

			} catch (Exception e) {
			}
		}
		resetClip(g);
	}

	/**
	 * Starts the carousel on the highest unlocked level and sizes the slider, its arrows and the
	 * spacing between level marks.
	 */
	public void initCarousel() {

		minPos = 0;
		// start on the highest unlocked level
		for (int i = 0; i < 25; i++) {
			// The last positive entry wins, so with no unlocked level the count stays at its
			// previous value.
			if (MenuManager.freePlayCarousel[i] > 0) {
				freePlayLevelCount = i;
			}
		}
		int levelHeadingHeight = Global.fntMenu.height;
		sliderHeight = imgFreePlaySlider.getHeight();

		int vspace = Global.FONT_DEFAULT_BLACK.height;

		popupHeight = defaultBGHeight;
		popupY = defaultBGStartY;
		if (Global.screenHeight > 240) {
			modeHeadingY = popupY + vspace * 2;
		} else {
			modeHeadingY = popupY + vspace;
		}
		// The slider sits 80 pixels below the heading line; paintCarousel later fixes sliderY at
		// 440.
		sliderY = modeHeadingY + levelHeadingHeight + 80;
		sliderRolloverY = sliderY + sliderHeight + vspace;

		popupX = (Global.canvasWidth - Global.imgPopup.getWidth()) / 2;
		popupWidth = Global.imgPopup.getWidth();

		sliderWidth = imgFreePlaySlider.getWidth();
		sliderX = (Global.canvasWidth - sliderWidth) / 2;

		// The arrow image holds two frames side by side, so one arrow is half its width.
		sliderArrowWidth = imgFreePlayArrows.getWidth() / 2;
		sliderArrowHeight = imgFreePlayArrows.getHeight() + 82;
		// Left arrow sits half an arrow width clear of the slider.
		sliderArrowX = sliderX - sliderArrowWidth - (sliderArrowWidth / 2);
		sliderArrowY = sliderY
				+ ((imgFreePlaySlider.getHeight() - sliderArrowHeight) / 2);

		// A thirtieth of the slider width is kept free at each end.
		int sliderPadRemain = sliderWidth / 30;
		int sliderUseWidth = sliderWidth - (sliderPadRemain * 2);

		int lockWidth = imgFreePlayLock.getWidth();
		// determine # of locks that can fit on the slider
		int lockSpace = (sliderUseWidth - lockWidth) / 2;
		// Needs lockSpace to hold at least two lock widths; with fewer, the modulo or the division
		// below is by zero.
		int numLocksThatFit = lockSpace / lockWidth;
		// Example: usable width 280 and locks 40 wide give lockSpace 120 and 3 locks; 120 mod 3 is
		// 0, under half a lock, so 2 locks remain and the spacing becomes 60.
		lockDistance = lockSpace % numLocksThatFit;
		if (lockDistance < lockWidth / 2) {
			numLocksThatFit--;
			lockDistance = lockSpace / numLocksThatFit;
		}

		// Level 0 is drawn at the canvas centre when the carousel is at its start.
		sliderContentStartX = Global.canvasCenterH;

	}

	/**
	 * Builds the carousel caption and its wrapped lines: a fixed text in free play, otherwise time
	 * limit, best time and a status line for the selected level.
	 */
	private void setCarouselText() {

		if (Menu.isFreePlayMode) {
			subHeading = TXT[32];
			stringCarousel = TXT[73];

		} else {

			String[] difficultyNames = { TXT[11], TXT[12], TXT[13] };

			subHeading = difficultyNames[Global.difficultySelected];

			// The time limit shown is the table value plus 60 seconds.
			int timeLimit = GameChallenge.TIME_LIMIT[Global.difficultySelected][option] + 60;
			int bestTimeScore = Global.bestChallengeTimes[option];
			String bestTimeTxt = "---";
			// A best time under 1000 is shown in seconds, otherwise as "---".
			if (bestTimeScore < 1000) {
				bestTimeTxt = bestTimeScore + "s";
			}
			stringCarousel = Utils.replaceToken(TXT[119], "%1", timeLimit + "s")
					+ "\n";
			stringCarousel += Utils.replaceToken(TXT[120], "%1", bestTimeTxt)
					+ "\n\n";

			// A grid entry of 0 adds TXT[45]; otherwise TXT[78] is added only if it fits on one
			// wrapped line, or TXT[79] when there is no best time.
			if (grid[option] == 0) {
				stringCarousel += TXT[45];
			} else {
				if (bestTimeScore < 1000) {
					String[] t = Global.FONT_DEFAULT_BLACK
							.wrapStringToArray(TXT[78], popupWidth - 20);
					// The line is wrapped just to test its length; when it needs more than one
					// line nothing is added.
					if (t.length == 1) {
						stringCarousel += TXT[78];
					}
				} else {
					stringCarousel += TXT[79];
				}
			}
		}

		// Rollovers
		rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(
				stringCarousel, popupWidth - 20);

	}

	private void updateCarousel() {

	}

	/**
	 * Arrows are hidden at either end of the carousel only when menuModeState is 2; otherwise both
	 * stay visible.
	 */
	private void chkInitialArrowPos() {
		// set initial draw
		if (freePlayLevelCount <= 0 && this.menuModeState == 2) {
			drawLeftArrow = false;
		} else {
			drawLeftArrow = true;

		}

		// Index 24 is the last of the 25 carousel levels.
		if (freePlayLevelCount >= 24 && this.menuModeState == 2) {
			drawRightArrow = false;
		} else {
			drawRightArrow = true;
		}
	}

	/**
	 * Left and right move one level and clamp at 0 and 24 rather than wrapping; select starts an
	 * unlocked level or opens the locked-level message.
	 */
	private void processKeyCarousel(int theKey) {
		try {
			int maxPage = 25;
			// Moving left always brings the right arrow back, and moving right the left arrow.
			if (theKey == 1) {

				freePlayLevelCount--;
				drawRightArrow = true;
				if (freePlayLevelCount <= 0) {
					freePlayLevelCount = 0;
					drawLeftArrow = false;
				}

			} else if (theKey == 2) {
				freePlayLevelCount++;
				drawLeftArrow = true;
				// maxPage is 25 levels, so the highest index is 24.
				if (freePlayLevelCount >= maxPage - 1) {
					freePlayLevelCount = maxPage - 1;
					drawRightArrow = false;
				}

			}

			if (freePlayLevelCount < minPos) {
				freePlayLevelCount = minPos;

			}
			// Softkeys offer select only when the current level is unlocked.
			if (MenuManager.freePlayCarousel[freePlayLevelCount] > 0) {
				SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
			} else {
				SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
			}

			// Selecting an unlocked level stores it in Global.gameLevel and reports state 45.
			if ((theKey == 5 || theKey == 6)
					&& MenuManager.freePlayCarousel[freePlayLevelCount] > 0) {

				Global.gameLevel = freePlayLevelCount;
				SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				this.newState = 45;
			} else if ((theKey == 5 || theKey == 6)
					&& MenuManager.freePlayCarousel[freePlayLevelCount] == 0) {
				// A locked level raises the message popup, which paint then shows instead of the
				// mode screen.
				Game.levelSelMsg = true;

				GameWorld.gameFreePlay.initPopup("",
						Game.levelMsgStr[Global.languageIndex]);
			}
		} catch (Exception e) {
			System.out.println(" e->" + e);
		}
	}

	/**
	 * Draws the level heading, the slider with level marks centred on the current level, the
	 * rollover box and the cancel and start buttons; any exception is printed and ends the frame's
	 * carousel drawing.
	 */
	private void paintCarousel(Canvas g) {
		try {
			chkInitialArrowPos();

			resetClip(g);

			// Fixed positions override the slider height from initCarousel on every paint.
			sliderY = 440;
			sliderArrowY = sliderY + 2;

			imageFont.drawString(g, TXT[32], Global.canvasCenterH, sliderY - 30,
					3);

			LntView.drawImage(g, imgFreePlaySlider, sliderX, sliderY, 20);
			int num = sliderContentStartX;
			int yG = 6;
			for (int i = 0; i < 25; i++) {
				// Level i sits at centre plus i minus count spacings; for example spacing 60 and
				// count 3 put level 3 at the centre and level 4 at centre plus 60.
				int scrX = num - (freePlayLevelCount * lockDistance);
				// Only marks that fall within the slider's width are drawn.
				if (scrX >= sliderX && scrX <= sliderX + sliderWidth
						&& i >= minPos) {
					// Unlocked levels show their number, in the white image font for the current
					// level and the plain white font for others.
					if (MenuManager.freePlayCarousel[i] > 0) {
						if (freePlayLevelCount == i) {

							imageFontWhite.drawString(g,
									new StringBuilder(String.valueOf(i + 1))
											.toString(), scrX, sliderY
											+ sliderHeight / 2, 3);
						} else {

							Global.FONT_DEFAULT_WHITE
									.drawString(g, new StringBuilder(String
											.valueOf(i + 1)).toString(), scrX,
											sliderY + sliderHeight / 2,
											3);
						}
					} else {
						// Locked levels show the lock with the number in black 7 pixels lower.
						LntView.drawImage(g, imgFreePlayLock, scrX, sliderY
								+ sliderHeight / 2, 3);
						Global.FONT_DEFAULT_BLACK.drawString(g, new StringBuilder(
								String.valueOf(i + 1)).toString(), scrX,
								sliderY + sliderHeight / 2 + yG + 1,
								3);
					}
				}
				num += lockDistance;

			}
			int length = rolloverString.length;
			int h = 0;
			int modeRolloverY = this.modeRolloverY;
			h = Global.FONT_DEFAULT_BLACK.height;

			// The rollover box sits 300 pixels above the rollover line.
			int tempY = this.modeRolloverY - 300;
			int y = tempY;
			LntView.setClip(g, 10, tempY - h / 2, Global.screenWidth - 20, length
					* h);
			Utils.drawFancyBox(g, 10, tempY - h / 2, Global.screenWidth - 20,
					length * h);

			for (int i = 0; i < length; i++) {
				Global.FONT_DEFAULT_BLACK.drawString(g, rolloverString[i],
						Global.canvasCenterH, y, 3);
				y += h;

			}

			int gab = 45;
			// Buttons are placed at a fixed line of 515 plus an icon height; the stored rectangles
			// feed pointerPressed.
			int downmodeIconY = 485;

			downmodeIconY = downmodeIconY + 30;

			try {
				LntView.setClip(g, gab, modeIconHeight + downmodeIconY,
						cancelButton.getWidth(), cancelButton.getHeight());
				// Rectangle fields use right and bottom edges, as in paintModes.
				this.cancelButtonX = gab;
				this.cancelButtonY = modeIconHeight + downmodeIconY;
				this.cancelButtonW = this.cancelButtonX
						+ cancelButton.getWidth();
				this.cancelButtonH = this.cancelButtonY
						+ cancelButton.getHeight();

				LntView.drawImage(g, cancelButton, gab, modeIconHeight + downmodeIconY,
						0);

				int tempTxtX = this.cancelButtonX + cancelButton.getWidth() / 2
						- Global.FONT_DEFAULT_WHITE
								.getWidth(cancelTxt[Global.languageIndex]) / 2;
				int tempTxtY = this.cancelButtonY + cancelButton.getHeight()
						/ 2 - Global.FONT_DEFAULT_WHITE.height / 2;
				Global.FONT_DEFAULT_WHITE.drawString(
						g,
						cancelTxt[Global.languageIndex],
						tempTxtX,
						tempTxtY,
						0);

				this.startGameButtonX = cancelButton.getWidth() + gab + 90 - 24;
				LntView.setClip(g, this.startGameButtonX,
						modeIconHeight + downmodeIconY, cancelButton.getWidth(),
						cancelButton.getHeight());
				this.startGameButtonY = modeIconHeight + downmodeIconY;
				this.startGameButtonW = cancelButton.getWidth() + gab + 90
						+ startGameButton.getWidth();
				this.startGameButtonH = modeIconHeight + downmodeIconY
						+ startGameButton.getHeight();
				LntView.drawImage(g, cancelButton, this.startGameButtonX,
						this.startGameButtonY, 0);

				tempTxtX = this.startGameButtonX + startGameButton.getWidth()
						/ 2
						- Global.FONT_DEFAULT_WHITE
								.getWidth(startGameTxt[Global.languageIndex])
						/ 2;
				tempTxtY = this.startGameButtonY + startGameButton.getHeight()
						/ 2 - Global.FONT_DEFAULT_WHITE.height / 2;
				Global.FONT_DEFAULT_WHITE.drawString(
						g,
						startGameTxt[Global.languageIndex],
						tempTxtX + 25,
						tempTxtY + 10,
						0);

			} catch (Exception e) {
			}

			resetClip(g);

		} catch (Exception e) {
			System.out.println(" err " + e);
		}

	}

	/**
	 * Requests up to ten global scores for one difficulty mode and parses the reply into
	 * listOfNames and listOfScores; every failure path sets showServerErrMsg, and an empty reply
	 * sets showNoRecordsMsg.
	 */
	public void fetchGlobalHiScore(int difficulty) {
		modeDifficulty = difficulty;
		String str = "";
		String temnStr = "";
		DataInputStream inputstream = null;
		HttpURLConnection mUrlconnection = null;
		int recordsCount = 0;
		// Both message flags are cleared first, so only this fetch's result shows.
		showServerErrMsg = false;
		showNoRecordsMsg = false;
		String searchname = "http://scores.example/fling/top_scores_sql/?game_id=5000&game_mode="
				+ this.modeDifficulty + "&max_res=10&offset=0&tf=w";
		try {

			// The query carries the mode number from the caller and asks for ten results from
			// offset 0.
			URL mUrl = new URL(searchname);
			mUrlconnection = (HttpURLConnection) mUrl.openConnection();
			mUrlconnection.setRequestMethod("GET");
			mUrlconnection.setDoInput(true);
			mUrlconnection.setDoOutput(true);
			mUrlconnection.setRequestProperty("Content-Type", "//text plain");
			mUrlconnection.setRequestProperty("Connection", "close");
			// showConnect is set once the connection object is prepared.
			showConnect = true;
		} catch (Exception ex) {
			showServerErrMsg = true;
			Log.d("DEBUG", "Exce");
			Log.d("Menu", "Ex");
		}

		try {
			// If opening failed above, the connection is still null here and this call throws,
			// which the catch below turns into the error flag.
			if (mUrlconnection.getResponseCode() == 200) {
				inputstream = new DataInputStream(
						mUrlconnection.getInputStream());
				int contentLength = mUrlconnection.getContentLength();
				// A reply with no length header is treated as a server error.
				if (contentLength >= 0) {
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] chunk = new byte[1024];
					int remaining = contentLength;
					int n;
					// Reads exactly contentLength bytes in 1024-byte chunks, stopping early if the
					// stream ends.
					while (remaining > 0
							&& (n = inputstream.read(chunk, 0,
									Math.min(chunk.length, remaining))) != -1) {
						buffer.write(chunk, 0, n);
						remaining -= n;
					}
					str = new String(buffer.toByteArray());
					Log.d("Menu", "str=" + str);
					// Each newline counts one record, as the first line is a header; for example
					// "hdr\nA,10\nB,20" has two newlines and so two records.
					char[] ch = str.toCharArray();
					for (int i = 0; i < str.length(); i++) {
						if (ch[i] == '\n') {
							recordsCount++;
						}
					}
					// An empty result returns at once; the finally block still closes the stream
					// and connection.
					if (recordsCount < 1) {
						showNoRecordsMsg = true;
						return;
					}
					listOfNames = new String[recordsCount];
					listOfScores = new int[recordsCount];
					retStr = new String[recordsCount];
					// skip the first line; each remaining line is "name,score"
					temnStr = str.substring(str.indexOf('\n') + 1);

					// Every record but the last ends at a newline; the last takes the remaining
					// text, so in the example record 0 is "A,10" and record 1 is "B,20".
					for (int i = 0; i < recordsCount; i++) {
						int loop = recordsCount - 1;
						try {
							if (i < loop) {
								retStr[i] = temnStr.substring(0,
										temnStr.indexOf('\n'));

								temnStr = temnStr.substring(temnStr
										.indexOf('\n') + 1);
							} else {
								retStr[i] = temnStr;
							}
						} catch (Exception e) {
							System.out
									.println(" exception here " + e);
							break;
						}

					}

					// Each record splits at its first comma into a name and a trimmed integer
					// score; a record that fails to parse stops the loop, leaving later entries
					// unset.
					for (int i = 0; i < recordsCount; i++) {
						try {
							listOfNames[i] = retStr[i].substring(0,
									retStr[i].indexOf(','));

							String tempScoreStr = retStr[i]
									.substring(retStr[i].indexOf(',') + 1);
							tempScoreStr = tempScoreStr.trim();

							// For "B,20" this gives name "B" and score 20.
							listOfScores[i] = Integer.parseInt(tempScoreStr);
						} catch (Exception e) {
							System.out.println("exception 2 " + e);
							break;
						}

					}

				} else {
					// Reached when the reply had no length header.
					showServerErrMsg = true;
				}
			} else {
				showServerErrMsg = true;

			}

		} catch (Exception e) {
			// Any I/O or parse failure outside the record loops, including a non-null check on a
			// failed connection, ends here.
			isNetworkAvailable = true;
			showServerErrMsg = true;
			Log.d("DEBUG", "Exce ===" + e);
			System.out.println("Caught IOException: " + e.toString());

		} finally {
			// Stream and connection are closed on every path, and a failure while closing also
			// shows the server error.
			try {
				if (inputstream != null) {
					inputstream.close();
				}
			} catch (Exception e) {
				showServerErrMsg = true;
			}
			try {
				if (mUrlconnection != null) {
					mUrlconnection.disconnect();
				}
			} catch (Exception e) {
				showServerErrMsg = true;
			}

			// The thread field is cleared after each fetch.
			t = null;
		}
	}

}
