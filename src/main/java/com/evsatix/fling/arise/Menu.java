/*
 * Runs a game's menu screens. initMenu, or initInstructions, initStats or initHighscores, records
 * the menu type, labels, target states and softkeys, loads the shared bitmaps and fonts once, and
 * works out the layout and touch rectangles for that type. processKey, pointerPressed and
 * pointerReleased hit-test menuPointerData and move option. When an item is chosen they push the
 * current state onto backStateList and write newState. update and paint switch on menuType to
 * drive the normal, options, grid, instructions, confirm, mode/difficulty with free-play carousel,
 * highscore and stats screens. Many flags are static and shared with Game, GameArcade and
 * MenuManager, so drawing and touch handling read state that is set outside this class.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base menu class to be used by other menus.
 */
public class Menu implements BaseObject, Constants, ST {
	/**
	 * A grid page holds MAX_GRID_COLS × MAX_GRID_ROWS = 20 level buttons. processKey, drawGrid and
	 * addMenuGridPointerData all work out page offsets from this product.
	 */
	public static final int MAX_GRID_COLS = 5;
	public static final int MAX_GRID_ROWS = 4;

	// NODE / LEVEL STATUSES
	public static final byte GAME_LOCKED = -1;
	/**
	 * Of these statuses only GAME_LOCKED is compared in this class. drawGrid greys a locked cell
	 * and getNodeSoftkeys gives a locked level the back-only softkeys.
	 */
	public static final byte GAME_PLAYABLE = 0;
	public static final byte GAME_COMPLETE = 10;

	// MENU TYPES
	protected static final int MENU_NORMAL = 0;
	/**
	 * menuType holds one of these codes. update, processKey, pointerPressed and paint each switch
	 * on it, and initInstructions, initStats and initHighscores set it directly.
	 */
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
	 * Localised string table taken from Global when the object is built. Field initialisers below
	 * already index it (TXT[45], TXT[51], TXT[72] and others), so Global.TXT_LOOKUP must be filled
	 * before any Menu is constructed.
	 */
	private String[] TXT = Global.TXT_LOOKUP;

	private final int MAX_MENU_BTNS = 6; // If going over, will need paging.
	/**
	 * For MENU_OPTIONS, initMenu overwrites both counts. Rows with a subOptionList entry become
	 * cycling option rows, and the remaining labels become big action buttons.
	 */
	private int TOTAL_OPT_BTNS = 4; // used only for LOA and OPT functions
	private int TOTAL_OPT_BIG_BTNS = 2; // used only for LOA and OPT functions
	private final int MAX_GRID_BIG_BTNS = 1; // used only for GRD functions
	protected final byte NODE_LOCKED = -1;
	protected final byte NODE_PLAYABLE = 0;
	protected final byte NODE_1STAR = 1;
	protected final byte NODE_2STAR = 2;
	protected final byte NODE_3STAR = 3;
	protected final byte NODE_4STAR = 4;
	protected final byte NODE_5STAR = 5;
	protected final byte NODE_COMPLETE = 10;
	private byte NODES_ON_FIRST_PAGE = 6;
	/**
	 * Back stack of state ids. push pre-increments backPos. Back key 8 in processKey reads the top
	 * entry into newState and then pops, stopping at 0, so slot 0 is returned again once the stack
	 * is empty.
	 */
	protected int[] backStateList = new int[10];
	protected int backPos = 0;
	/**
	 * In the grid, option values of btnMax and above stand for the left arrow, help and right
	 * arrow rather than a level index. pointerPressed stores them before calling processKey(5).
	 */
	protected final int btnMax = 100;
	private final int btnLeftArrow = btnMax;
	private final int btnRightArrow = btnMax + 4;
	private final int btnHelp = btnMax + 2;
	private final String strLocked = TXT[45].toUpperCase();
	private boolean drawTouchHighlights = false;
	protected boolean shouldMoveMap; // Used for the MAP atm
	/**
	 * Static mode flag. setCarouselText reads it to choose the free-play heading and text over the
	 * challenge time-limit text.
	 */
	public static boolean isFreePlayMode;
	/**
	 * Layout for the normal menu, set in initMenu. Buttons are centred horizontally, spaced
	 * btnSpaceY apart, and the stack is centred vertically in the area below the header.
	 */
	private int btnX, btnStartY, btnWidth, btnHeight, btnSpaceY;
	private int btnBGStartY;
	private int menuHeight, menuBGHeight;
	private int defaultMenuHeight, defaultBGHeight;
	private int defaultStartY, defaultBGStartY;
	private int vspace2 = 0;
	private Bitmap fadingImage;
	/**
	 * state is the screen currently shown and newState is the screen the input handlers ask for.
	 * Nothing in this class assigns state; the key and touch handlers only write newState.
	 */
	protected int state, newState;
	protected int stateOffset;
	/**
	 * Index of the highlighted item. In the grid it is an absolute level index across pages; on
	 * mode screens it is one of three icons. setSoftkey also uses it to index skList when more
	 * than one softkey set is given.
	 */
	protected int option = 0;
	private SHFont fntMenuSmall, fntMenuNormal, fntMenuSmallWhite, fntMenuNormalWhite, fntMenuSmallBlack,
			fntMenuNormalBlack;
	protected byte[] starsList;
	protected String[] LAST_LEVEL_MODE = { TXT[51], TXT[53], TXT[54] };
	public ImageFont imageFont = null;
	public static ImageFont imageFontWhite = null;

	/**
	 * Static per-level status array, also published to Game by initMenu. drawGrid and
	 * getNodeSoftkeys index it by level, and setCarouselText indexes it by option.
	 */
	protected static byte[] grid;

	public static int MAX_GRIDS = 3;

	private byte[] gameStatus;

	private int[] stateList;
	private int[] highlightOptionList;
	private String[][] subOptionList;

	private String menuTitle;
	private String[] labelList;
	protected int menuType;
	/**
	 * Touch rectangles stored as {x, y, width, height} rows. Each add...PointerData method
	 * rebuilds the array for its layout. getMenuPointerItem returns the first row that contains
	 * the point, so row order sets both hit priority and the meaning of the returned index.
	 */
	private int[][] menuPointerData;
	protected int currentGrid = 0;
	private Bitmap imgGridBtn;
	private Bitmap imgOptBtnBG2;
	private int mapVel;
	protected int mapPosX;
	private int mapDestX;
	public static boolean confirmationMsg = false;
	public static boolean keyInConfirmScreen = false;

	protected String confirmMsg;
	protected String questCompleteMsg;
	protected boolean isPaused;
	protected boolean isCharOn = false;
	protected boolean showCharWelcome = false;
	protected boolean showCharComplete = false;
	/**
	 * Set by the constructor from Global.screenHeight. At 132 px or less the grid starts just
	 * under the header and its help rectangle moves to the canvas bottom edge.
	 */
	private boolean isSmallPhone;
	private boolean showHeading;
	private boolean isFirstRun;
	/**
	 * Guards loadResources so each instance loads and measures images only once; later initMenu
	 * calls reuse the values already set.
	 */
	private boolean loadedAlready = false;

	private SoftkeyObject[] skList;
	private SoftkeyObject skMenu;

	// grid layout
	private int gridBtnWidth, gridBtnHeight;
	private int gridBtnSpaceX, gridBtnSpaceY;
	private int gridBtnStartX, gridBtnStartY;
	private int gridBigBtnStartY;
	private int gridBtnCenterOffsetX, gridBtnCenterOffsetY;
	private int gridHeadingOffsetY, gridHeadingStartY;
	private int arrowBtnLeftX, arrowBtnRightX, arrowBtnY;
	private int headingOffset;
	private int normalOffset;
	private int smallOffset;

	// options layout
	private int optBtnX;
	private int optSpaceY;
	private int optHeadingTextX;
	private int optBtnTextX;
	private int optTextOffsetY;
	private int optStartY;
	private int optBigBtnStartY;
	private int totalOptionButtonHeight;

	// popup relating

	public static int POPUPHEADER_H = 10;
	/**
	 * Defaults only. loadResources replaces these by slicing Global.imgPopup, which sets the
	 * header height, the middle tile height (three headers) and the popup width used by drawPopup
	 * and by every height rounding in initMenu.
	 */
	public static int POPUPHEADER_W = 210;

	public static int POPUPMID_H = 30;
	/**
	 * Public static copy of the middle-tile count that drawPopup used most recently.
	 */
	public static int midToDraw = 0;

	/**
	 * Which highscore source is selected. pointerPressed sets one and clears the other, and
	 * paintHighscore draws the selected notch image under the matching label.
	 */
	public static boolean globalPressed = false;
	public static boolean localPressed = false;

	/**
	 * Touch flags raised by the button hit tests at the top of pointerPressed. The
	 * MENU_MODES/MENU_DIFF branch later in the same call clears each flag it acts on.
	 */
	public static boolean touuchStartGame = false;
	public static boolean touchCancelGame = false;

	/**
	 * Cancel and start button bounds, rewritten on every paint of the mode screen or carousel. The
	 * W and H fields hold right and bottom edges, not sizes, and pointerPressed compares against
	 * them that way.
	 */
	public int cancelButtonX;
	public int cancelButtonY;
	public int cancelButtonW;
	public int cancelButtonH;

	public int startGameButtonX;
	public int startGameButtonY;
	public int startGameButtonW;
	public int startGameButtonH;

	public static boolean freePlayLeftArrow = false;
	public static boolean freePlayRightArrow = false;

	public static int prevOption = 0;

	/**
	 * Time of the last key press. On the mode screens paint clears paintTips once more than 2000
	 * ms have passed since then.
	 */
	public static long startTime = System.currentTimeMillis();
	public static boolean paintTips = true;

	public static boolean paintMode = false;

	/**
	 * Outcome flags of fetchGlobalHiScore. paintHighscore checks them before drawing the list, and
	 * a local selection clears both on the next paint.
	 */
	public static boolean showServerErrMsg = false;
	public static boolean showNoRecordsMsg = false;
	public static boolean showConnect = false;
	public static boolean isNetworkAvailable = false;

	/**
	 * This array and the message arrays below are indexed by Global.languageIndex, so each keeps
	 * five entries in the same language order.
	 */
	public static String[] connectingTxt = { "Connecting...", "Connexion en cours...", "Verbinde...", "In connessione",
			"Conectando..." };

	private String[] serverErrMsg0 = { "Unable to fetch global scores", "Impossible d'extraire les scores ",
			"Globale Rekorde k\u00f6nnen nicht vom", "Impossibile visualizzare i risultati ",
			"No es posible ver las puntuaciones " };
	private String[] serverErrMsg1 = { " from the server. Please check ", "mondiaux du serveur. Veuillez ",
			"Server abgerufen werden. Bitte ", "globali dal server. Controlla che",
			"globales del servidor. Comprueba " };
	private String[] serverErrMsg2 = { " that the internet is available.", "v\u00e9rifier qu'internet est disponible.",
			"\u00fcberpr\u00fcfe die Internetverbindung.", "la connessione a internet sia disponibile.",
			"que la conexi\u00f3n a Internet funciona." };

	/**
	 * Filled by fetchGlobalHiScore from the response body, then passed to hiscores.setup after
	 * each global fetch.
	 */
	private String[] listOfNames;
	private int[] listOfScores;
	private String[] retStr;
	private int modeDifficulty = 0;

	/**
	 * Constructor
	 */
	public Menu() {
		// Only screen-size flags are set here; layout and resources wait until initMenu.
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

	/**
	 * update, processKey, paint and the pointer handlers do nothing until init sets this flag, and
	 * nothing in this class clears it.
	 */
	private boolean isActive = false;

	public void init() {
		isActive = true;
	}

	/**
	 * The arrays passed in are stored by reference. Later key handling writes highlightOptionList
	 * in place, so the caller's array sees each change. grid, stateList and option are also copied
	 * into Game's static fields. setSoftkey below reads skList and option, which is why both are
	 * assigned first.
	 */
	public void initMenu(int mType, String mTitle, String[] lList, int stList[], String[][] subOList,
			int[] hOList, byte[] gd, SoftkeyObject skL[], int optn, byte[] questComplete) {

		menuType = mType;
		menuTitle = mTitle;
		labelList = lList;
		stateList = stList;
		subOptionList = subOList;
		highlightOptionList = hOList;
		grid = gd;
		skList = skL;
		option = optn;
		gameStatus = questComplete;

		// Defaults for Game class

		Game.option = option;
		Game.grid = grid;
		Game.stateList = stateList;

		setSoftkey(null);

		// Must run before the layout below. It sets POPUPHEADER_H and POPUPMID_H and loads
		// imgHighlighter, imgOptBtnBG2 and imgGridBtn, which the sizes are measured from.
		loadResources();

		// Setup the variables to draw each menu item
		int vspace = Global.screenHeight / 50;
		vspace = 6;
		vspace2 = vspace;

		// The client area is the canvas below the header; each layout branch centres its content
		// inside it.
		int startY = Global.headerHeight;
		int clientAreaHeight = Global.canvasHeight - startY;
		btnWidth = Global.imgHighlighter.getWidth();
		btnHeight = Global.fntMenu.height;

		btnX = (Global.screenWidth - btnWidth) / 2;
		btnSpaceY = btnHeight + vspace;
		menuHeight = btnSpaceY * labelList.length;

		// Round-up menuHeight to nearest POPUPMID_H value
		if (menuHeight % POPUPMID_H != 0) {
			// For example, 4 labels with btnHeight 30 and vspace 6 give 144. With POPUPMID_H 30
			// the remainder 24 adds 6, giving 150.
			menuHeight += POPUPMID_H - (menuHeight % POPUPMID_H);
		}

		menuBGHeight = menuHeight + (POPUPHEADER_H * 2); // popup header plus shadow

		// Buttons and popup are centred separately. The popup is taller by 2 × POPUPHEADER_H, so
		// its top sits POPUPHEADER_H above the first button.
		btnStartY = startY + ((clientAreaHeight - menuHeight) / 2);
		btnBGStartY = startY + ((clientAreaHeight - menuBGHeight) / 2);

		drawTouchHighlights = false;

		// A fixed six-row size. initInstructions, initStats, initHighscores, initModes and
		// initCarousel use it so those screens share one popup size however many labels this menu
		// has.
		defaultMenuHeight = btnSpaceY * 6;
		if (defaultMenuHeight % POPUPMID_H != 0) {
			defaultMenuHeight += POPUPMID_H - (defaultMenuHeight % POPUPMID_H);
		}
		defaultBGHeight = defaultMenuHeight + (POPUPHEADER_H * 2); // popup header plus shadow
		defaultStartY = startY + ((clientAreaHeight - defaultMenuHeight) / 2);
		defaultBGStartY = startY + ((clientAreaHeight - defaultBGHeight) / 2);

		if (menuType == MENU_NORMAL) {
			// Main / Pause Menu only
			addMenuPointerData();
		}
		// Confirm Menu only
		else if (menuType == MENU_CONFIRM) {
			// The confirm question is shown through the shared TutorialText character. isCharOn
			// makes update and processKey feed that character until it has left the screen.
			// confirmMsg is read here, so it has to be set before initMenu runs.
			Bitmap img = Utils.loadImage(0);
			TutorialText.inst.setCharacter(img);
			TutorialText.inst.initMessage(confirmMsg);
			isCharOn = true;
		} else if (menuType == MENU_OPTIONS) {
			// Options Menu only
			int VSPACE_OPT = 4;
			int optHeight = Global.fntMenu.height;
			// Option values sit 74 px in from the canvas right edge. optHeadingTextX and
			// optBtnTextX lie symmetrically about the centre, each offset by half the highlighter
			// width minus the width of one "W".
			optBtnX = Global.canvasWidth - 74;
			optSpaceY = optHeight + VSPACE_OPT;
			int optOffsetX = (Global.imgHighlighter.getWidth() / 2) - Global.fntMenu.getWidth("W");
			optHeadingTextX = Global.canvasCenterH - optOffsetX;
			optBtnTextX = Global.canvasCenterH + optOffsetX - (imgOptBtnBG2.getWidth() / 2);
			optTextOffsetY = optHeight / 2;

			// Every entry of subOptionList is one cycling row, so the labels after them are big
			// buttons. For example, 6 labels and 4 sub-option lists give 2 big buttons.
			TOTAL_OPT_BTNS = subOptionList.length;
			TOTAL_OPT_BIG_BTNS = labelList.length - TOTAL_OPT_BTNS;
			// The total adds a half-row gap between the option rows and the big buttons, plus the
			// popup header and shadow. optBigBtnStartY repeats the same sum without the popup
			// part.
			totalOptionButtonHeight = (optSpaceY * TOTAL_OPT_BTNS + optHeight / 2 + btnSpaceY * TOTAL_OPT_BIG_BTNS);
			totalOptionButtonHeight += (POPUPHEADER_H * 2); // popup header plus shadow
			optStartY = startY + ((clientAreaHeight - totalOptionButtonHeight) / 2);
			optBigBtnStartY = optStartY + (optSpaceY * TOTAL_OPT_BTNS) + (optHeight / 2);
			addMenuOptionPointerData();
		} else if (menuType == MENU_GRID) {
			// option holds an absolute level, so integer division gives its page; for option 47,
			// currentGrid is 2. A page above 2 resets both page and option to 0.
			int itemsPerGrid = 20; // 20 levels per grid

			fntMenuSmall = Global.FONT_DEFAULT_BLACK;
			fntMenuSmallWhite = Global.FONT_DEFAULT_WHITE;
			currentGrid = option / itemsPerGrid;
			if (currentGrid > 2) {
				currentGrid = 0;
				option = 0;

			}
			gridBtnHeight = imgGridBtn.getHeight();
			gridBtnWidth = imgGridBtn.getWidth();
			// The horizontal gap fits three buttons into a 118 px span, and the vertical gap
			// reuses it. A 30 px button gives (118 − 90) / 2 = 14.
			int gridSpaceX = (118 - gridBtnWidth * 3) / 2;
			int gridSpaceY = gridSpaceX;

			gridHeadingOffsetY = gridBtnHeight / 2;
			gridBtnSpaceX = gridBtnWidth + gridSpaceX;
			// Five slots of button plus gap are centred on the canvas, then the start moves right
			// by one gap.
			gridBtnStartX = (Global.canvasWidth - gridBtnSpaceX * MAX_GRID_COLS) / 2 + gridSpaceX;

			// Chained assignment: the heading band above the buttons is one button row tall.
			int gridSmallHeadingSpaceY = gridBtnSpaceY = gridBtnHeight + gridSpaceY;
			// The offset covers five rows of spacing, the heading band and half a button. A 20 px
			// button with a 10 px gap gives 30 × 5 + 30 + 10 = 190.
			int gridBigBtnOffsetY = (gridBtnSpaceY * 5 + gridSmallHeadingSpaceY + gridBtnHeight / 2);
			int totalGridContentHeight = gridBigBtnOffsetY + btnHeight;

			gridHeadingStartY = startY + ((clientAreaHeight - totalGridContentHeight) / 2);

			// On small screens the level buttons start 3 px under the header and gridBigBtnStartY
			// is set to canvasHeight. That puts the help touch rectangle at the canvas bottom
			// edge.
			if (isSmallPhone) {
				gridBtnStartY = startY + 3;
				gridBigBtnStartY = Global.canvasHeight;
			} else {
				gridBtnStartY = gridHeadingStartY + gridSmallHeadingSpaceY;
				gridBigBtnStartY = gridHeadingStartY + gridBigBtnOffsetY;
			}

			gridBtnCenterOffsetX = gridBtnWidth / 2;
			gridBtnCenterOffsetY = gridBtnHeight / 2;

			arrowBtnRightX = Global.canvasWidth - gridBtnWidth - (gridBtnWidth / 4);
			arrowBtnLeftX = (gridBtnWidth / 4);
			arrowBtnY = Global.canvasHeight - (gridBtnHeight * 2) - gridBtnHeight;

			if (menuType == MENU_GRID) {
				// Passing true adds the two arrow rectangles and the help rectangle after the 20
				// level cells.
				addMenuGridPointerData(true);
			}
		} else if (menuType == MENU_MODES || menuType == MENU_DIFF) {
			// Both the icon layout and the carousel are built here. paint shows the carousel
			// depending on menuModeState without calling either init again.
			initModes();
			initCarousel();
		}
	}

	private void loadResources() {

		if (!loadedAlready) {
			loadedAlready = true;
			// Each image is loaded only while its field is still null. Global images are therefore
			// shared by every menu, and instance images survive re-initialisation.
			if (Global.imgSpeechBubbleTip == null) {
				Global.imgSpeechBubbleTip = Utils.loadImage(R.drawable.speech_bubble_tip);
			}

			// A background only 1 px tall counts as no background, and paint then skips
			// drawGameBackground.
			if (Global.imgBG != null && Global.imgBG.getHeight() != 1) {
				useBGImage = true;
			} else {
				useBGImage = false;
			}
			if (Global.imgPopup == null) {
				Global.imgPopup = Utils.loadImage(R.drawable.popupboard);
			}

			// Global.imgPopup is cut into five equal horizontal bands. drawPopup shows band 0 as
			// the header, bands 1–3 as the repeating middle tile and band 4 as the footer. A 150
			// px image gives POPUPHEADER_H 30 and POPUPMID_H 90.
			POPUPHEADER_W = Global.imgPopup.getWidth();
			POPUPHEADER_H = Global.imgPopup.getHeight() / 5;
			POPUPMID_H = POPUPHEADER_H * 3;

			if (Global.imgPopupShadow == null) {
				Global.imgPopupShadow = Utils.loadImage(R.drawable.popupboard_shadow);
			}

			if (Global.imgHighlighter == null) {
				Global.imgHighlighter = Utils.loadImage(R.drawable.highlighter);
			}

			if (imgModesWithHighlights == null) {
				imgModesWithHighlights = Utils.loadImage(R.drawable.modes_with_highlights);
			}

			if (imgDiffWithHighlights == null) {
				imgDiffWithHighlights = Utils.loadImage(R.drawable.difficulty_with_highlights);
			}

			if (imgTransparentSelect == null) {
				imgTransparentSelect = Utils.loadImage(R.drawable.trans);
			}
			if (cancelButton == null) {
				cancelButton = Utils.loadImage(R.drawable.cancel);
			}
			if (startGameButton == null) {
				startGameButton = Utils.loadImage(R.drawable.startgame);
			}

			// rgbImage is sized from the selection overlay, so imgTransparentSelect has to be
			// loaded before this line.
			imgTransWidth = imgTransparentSelect.getWidth();
			imgTransHeight = imgTransparentSelect.getHeight();

			rgbImage = new int[imgTransWidth * imgTransHeight];

			if (imgFreePlaySlider == null) {
				imgFreePlaySlider = Utils.loadImage(R.drawable.freeplay_slider);
			}

			if (imgFreePlayLock == null) {
				imgFreePlayLock = Utils.loadImage(R.drawable.freeplay_lock);
			}

			if (imgFreePlayArrows == null) {
				imgFreePlayArrows = Utils.loadImage(R.drawable.freeplay_arrows);
			}

			if (imgOptBtnBG2 == null) {
				imgOptBtnBG2 = Utils.loadImage(R.drawable.notch);
			}

			if (imgGridBtn == null) {
				// Grid buttons reuse the option notch bitmap rather than a separate image.
				imgGridBtn = imgOptBtnBG2;
			}

			if (imgDiffIcons == null) {
				// Screens up to 176 px tall reuse the large difficulty sheet; taller ones load the
				// small variant.
				if (Global.screenHeight <= 176) {
					imgDiffIcons = imgDiffWithHighlights;
				} else {
					imgDiffIcons = Utils.loadImage(R.drawable.difficulty_with_highlights_small);
				}
			}

			// Back menu button image per language
			if (Global.imgBackMenuBtn == null) {
				// Language index 0–4 picks the localised back-menu bitmap, which is then measured
				// below.
				if (Global.languageIndex == 0) {
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_0);
				} else if (Global.languageIndex == 1) {
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_1);
				} else if (Global.languageIndex == 2) {
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_2);
				} else if (Global.languageIndex == 3) {
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_3);
				} else if (Global.languageIndex == 4) {
					Global.imgBackMenuBtn = Utils.loadImage(R.drawable.pausemenu_4);
				}
			}
			Global.backMenuBtnWidth = Global.imgBackMenuBtn.getWidth();
			Global.backMenuBtnHeight = Global.imgBackMenuBtn.getHeight();
			// Back button anchor: horizontal centre, 5 px above the bottom edge.
			Global.backMenuBtnX = Global.screenWidth / 2;
			Global.backMenuBtnY = Global.screenHeight - Global.backMenuBtnHeight - 5;

			if (Global.fntMenu == null) {
				// Font creation errors are swallowed and leave the font null; imageFont below then
				// takes that same value.
				try {
					Global.fntMenu = ImageFont.createFont(R.drawable.fnt_american, Global.screenWidth,
							Global.screenHeight);
				} catch (Exception e) {
				}
			}
			if (imageFontWhite == null) {
				try {
					imageFontWhite = ImageFont.createFont(R.drawable.fnt_american_white, Global.screenWidth,
							Global.screenHeight);
				} catch (Exception e) {
				}
			}
			// imageFont is a per-instance field, but it refers to the shared Global.fntMenu.
			imageFont = Global.fntMenu;
		}

	}

	/**
	 * Reuses the six-row default popup position from initMenu, so initMenu must have run first.
	 * The scroller spans the popup width, centred on the canvas.
	 */
	public void initInstructions(SoftkeyObject sk, String strHeading, String strInstructions) {
		// Instructions form and context text
		SHFont font = Global.FONT_DEFAULT_BLACK;

		scrollerX = (Global.canvasWidth - Global.imgPopup.getWidth()) / 2;
		scrollerY = defaultBGStartY;
		scrollerWidth = Global.canvasWidth - (scrollerX * 2);
		scrollerHeight = defaultBGHeight;
		bufferX = 5;
		bufferY = 5;
		int heightOffset = 0;
		// Screens under 300 px tall trim half a header band from the scroll height.
		if (Global.screenHeight < 300) {
			heightOffset = (POPUPHEADER_H / 2);
		}

		// PageScroller is created on first use; later calls reconfigure the same object.
		if (pageScroller == null) {
			pageScroller = new PageScroller(scrollerX, scrollerY, scrollerWidth, scrollerHeight - heightOffset,
					bufferX, bufferY, font);
		} else {
			pageScroller.setup(scrollerX, scrollerY, scrollerWidth, scrollerHeight - heightOffset, bufferX, bufferY,
					font);
		}
		menuType = MENU_INSTRUCTIONS;
		menuTitle = strHeading;
		// The scroller is reset before the new text is loaded. The given softkeys then replace the
		// menu defaults.
		pageScroller.init();
		pageScroller.setup(strInstructions);

		SoftKeys.setNewSoftkeyMode(sk);

		drawTouchHighlights = false;
	}

	/**
	 * While the confirm character is on, it alone is updated. Once its text has finished and it
	 * has left the screen, isCharOn is cleared, the node softkeys are restored and normal updating
	 * resumes.
	 */
	public void update() {
		if (isActive) {
			if (isCharOn) {
				TutorialText.inst.update();
				if (TutorialText.inst.active || TutorialText.inst.charOffScreen() == false)
					return;
				isCharOn = false;
				setSoftkey(getNodeSoftkeys());
			}
			if (menuType == MENU_INSTRUCTIONS) {
				pageScroller.update();
			}

			if (menuType == MENU_HISCORES) {
				hiscores.update();
			}

			if (menuType == MENU_MODES || menuType == MENU_DIFF) {
				updateModes();
			}
		}
	}

	/**
	 * Any key restarts the tip timer. Keys go first to the character text, then back key 8 works
	 * for every menu type, and all other keys go to the per-type handler.
	 */
	public void processKey(int theKey) {
		startTime = System.currentTimeMillis();
		paintTips = true;

		if (isActive) {
			if (isCharOn) {
				if (TutorialText.inst.active) {
					TutorialText.inst.keyPressed(theKey);
					return;
				} else if (TutorialText.inst.charOffScreen() == false)
					return;
			}
			if (theKey == 8) {
				// back
				newState = backStateList[backPos];
				// backPos stops at 0, so repeated back presses keep returning backStateList[0].
				if (backPos > 0) {
					backPos--;
				}
			} else {
				switch (menuType) {
					case MENU_NORMAL : {
						boolean foundNextButton = false;
						int maxButtons = labelList.length;
						// Keys 3 and 4 step option by one with wraparound. With 4 labels, key 4 on
						// option 3 gives 0 and key 3 on option 0 gives 3.
						if (theKey == 3 || theKey == 4) {
							while (!foundNextButton) {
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
								// Inside this case menuType is MENU_NORMAL, so the first step is
								// accepted and the loop runs once.
								if (menuType == MENU_NORMAL || menuType == MENU_CONFIRM) {
									foundNextButton = true;
								} else {
									if (gameStatus[option] != GAME_LOCKED) {
										foundNextButton = true;
									}
								}
							}

						} else if (theKey == 5 || theKey == 6) {
							SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
							int selected = stateList[option];

							// The current state is pushed before newState changes, so the back key
							// returns here.
							push(state);
							this.newState = stateList[option];

						}
						break;
					}
					case MENU_OPTIONS : {

						// oldOption decides what a key does. A value-changing key or select on the
						// same row changes that row's value and asks for its state. A press that
						// moves to another row only moves the highlight.
						int oldOption = option;
						if (theKey == 3) {
							option--;
						} else if (theKey == 4) {
							option++;
						}
						int maxButtons = TOTAL_OPT_BTNS + TOTAL_OPT_BIG_BTNS;
						if (this.option < 0) {
							this.option = maxButtons - 1;
						} else if (option >= maxButtons) {
							option = 0;
						}
						int currentSubOption;

						setSoftkey(null); // Set to default soft keys based on
											// current option

						if (this.option < TOTAL_OPT_BTNS) {
							// Only process the highlight buttons
							currentSubOption = highlightOptionList[option];
							if (theKey == 1) {
								currentSubOption--;
							} else if (theKey == 2 || theKey == 5 || theKey == 11) {
								currentSubOption++;
							}
							// Sub-option values wrap at both ends; with three values, stepping
							// forward from 2 gives 0.
							int maxOptions = subOptionList[option].length;
							if (currentSubOption < 0) {
								currentSubOption = maxOptions - 1;
							} else if (currentSubOption >= maxOptions) {
								currentSubOption = 0;
							}
							// Written straight into the array passed to initMenu, so the choice
							// persists there.
							highlightOptionList[option] = currentSubOption;

							if (oldOption == option) {
								this.newState = stateList[option];
							}
						} else {
							// Select pressed on a big button at the bottom of the menu list
							if (theKey == 5 || theKey == 6) {
								SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
								int selected = stateList[option];

								push(state);
								this.newState = stateList[option];

							}
						}
						break;
					}
					case MENU_GRID : {
						int maxRows = MAX_GRID_ROWS;
						// row and col are taken from option modulo one 5x4 page, and option is
						// rebuilt below with the current page offset. For example, option 27 gives
						// row 27 / 5 % 4 = 1 and col 2, and moving right stores option 28.
						int row = option / MAX_GRID_COLS % maxRows;
						int col = option % MAX_GRID_COLS;
						if (theKey == 1) {
							col--;
							// the last row has only four buttons
							if (row == 3 && col < 0) {
								col = 3;
							} else if (col < 0) {
								col = 4;
							}
						} else if (theKey == 2) {
							col++;
							if (row == 3 && col == 4) {
								col = 0;
							} else if (col >= 5) {
								col = 0;
							}
						} else if (theKey == 3) {
							// Up from the top row wraps to row 3, except in column 4, which row 3
							// lacks, so that case lands on row 2.
							if (--row < 0 && col == 4) {
								row = 2;
							} else if (row < 0) {
								row = 3;
							}
						} else if (theKey == 4) {
							// Down wraps after row 3, and column 4 skips row 3 and goes straight
							// to row 0.
							if (++row >= 4) {
								row = 0;
							}
							if (row == 3 && col == 4) {
								row = 0;
							}
						}
						// Select keys keep an arrow or help option as it is.
						if (theKey >= 1 && theKey <= 4) {
							option = currentGrid * maxRows * MAX_GRID_COLS + row * MAX_GRID_COLS + col;
						}
						// Select always asks for stateList[0] whatever cell is highlighted. option
						// keeps the chosen level, or the arrow or help code.
						if (theKey == 5 || theKey == 6) {
							SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
							newState = stateList[0];
						}
						break;
					}
					case MENU_INSTRUCTIONS : {
						pageScroller.processKey(theKey);
						// Every key goes to the scroller, and the softkeys are then forced to the
						// back-only set.
						SoftkeyObject sk = Global.skBlankBack;
						setSoftkey(sk);

						break;
					}
					case MENU_MODES :
					case MENU_DIFF :
						processKeyModes(theKey);
						break;
					case MENU_HISCORES :
						processKeyHighscore(theKey);

						break;
					default :
						break;
				}
			}
		}
	}

	/**
	 * Push current state to list
	 * 
	 * @param currentState
	 *            current state
	 */
	public void push(int currentState) {
		// Pre-increment keeps slot 0 as the bottom of the stack. With ten slots, at most nine
		// states are kept; further pushes replace the top one.
		if (backPos < backStateList.length - 1) {
			backPos++;
		}
		backStateList[backPos] = currentState;
	}

	public void paint(Canvas g) {

		if (isActive) {
			int maxButtons;

			int x = Global.screenWidth / 2;
			int y = btnStartY + btnHeight / 2;
			int btnOffsetY = btnHeight / 2;

			if (Global.imgBG != null && useBGImage) {
				drawGameBackground(g);

			}
			if (showHeading) {
				drawHeading(g);
			}

			// On each paint the listed state ids set Game.shudPaintRSK, and every other state
			// clears it.
			if (state == 3 || state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 9
					|| state == 10 || state == 11 || state == 20 || state == 30 || state == 75 || state == 77
					|| state == 80 || state == 85) {
				Game.shudPaintRSK = true;

			}

			else {
				Game.shudPaintRSK = false;

			}

			// Cleared on every paint and set only while state is 48.
			MenuManager.isTutorialIntro = false;
			if (state == 48) {
				MenuManager.isTutorialIntro = true;
			}

			switch (menuType) {
				case MENU_NORMAL : {
					maxButtons = labelList.length;

					LntView.setColor(0x034A14);
					int popupMargin = (Global.screenWidth * 85) / 100;
					drawPopup(g, btnBGStartY, menuBGHeight);

					for (int btnIndex = 0; btnIndex < maxButtons; btnIndex++) {
						// Labels are centred on x and stepped by btnSpaceY from the middle of the
						// first row, which matches the rectangles built by addMenuPointerData.
						imageFont.drawString(g, labelList[btnIndex], x, y + (btnSpaceY * btnIndex), 3);
					}
					break;
				}
				case MENU_OPTIONS : {
					y = optStartY;
					LntView.setColor(0x034A14);

					int popupMargin = (Global.screenWidth * 85) / 100;
					// The popup top is raised a fifth of optSpaceY above the first option row.
					drawPopup(g, y - (optSpaceY / 5), totalOptionButtonHeight);

					for (int btnIndex = 0; btnIndex < TOTAL_OPT_BTNS; btnIndex++) {
						int currentSubOption = highlightOptionList[btnIndex];
						imageFont.drawString(g, labelList[btnIndex], optHeadingTextX - 83, y + optTextOffsetY, 6);

						if (state == 1 && newState == 1 || state == 11 && newState == 11
								|| state == 22 && newState == 22) {

							LntView.drawImage(g, imgOptBtnBG2, 370, optTextOffsetY + y, 3);
							Global.FONT_DEFAULT_WHITE.drawString(g, subOptionList[btnIndex][currentSubOption],
									optBtnTextX + 140, y + optTextOffsetY, 3);
						} else {
							LntView.drawImage(g, imgOptBtnBG2, 370, optTextOffsetY + y, 3);
							Global.FONT_DEFAULT_WHITE.drawString(g, subOptionList[btnIndex][currentSubOption],
									optBtnTextX + 140, y + optTextOffsetY, 3);
						}
						// Rows are drawn 25 px further apart than optSpaceY.
						// addMenuOptionPointerData uses the same step, so the touch rows line up
						// with the drawn rows.
						y += optSpaceY + 25;
					}

					y = optBigBtnStartY;
					int current = TOTAL_OPT_BTNS;

					for (int btnIndex = 0; btnIndex < TOTAL_OPT_BIG_BTNS; btnIndex++) {
						// In states 1 and 22 the big buttons get a notch background and move down
						// 50 px, matching the +50 in addMenuOptionPointerData. State 11 moves them
						// down without the notch.
						if (state == 1 && newState == 1 || state == 22 && newState == 22) {
							LntView.drawImage(g, imgOptBtnBG2, x, y + btnOffsetY + 50, 3);
							Global.FONT_DEFAULT_WHITE.drawString(g, labelList[current], x, y + btnOffsetY + 50, 3);
						} else if (state == 11) {
							imageFont.drawString(g, labelList[current], x, y + btnOffsetY + 50, 3);
						} else {
							imageFont.drawString(g, labelList[current], x, y + btnOffsetY, 3);
						}
						current++;
						y += btnSpaceY;
					}
					break;
				}
				case MENU_GRID :
					// The grid is drawn only once loadResources has set imgGridBtn.
					if (imgGridBtn != null) {
						int centerX = Global.canvasWidth / 2;

						drawGrid(g, smallOffset);
					}
					break;
				case MENU_INSTRUCTIONS :
					// Instructions use the scroller rectangle as the popup bounds, so popup and
					// text share one origin.
					drawPopup(g, scrollerY, scrollerHeight);
					pageScroller.paint(g);
					break;
				case MENU_CONFIRM :
					if (TutorialText.inst.active || TutorialText.inst.charOffScreen() == false) {
						// confirmationMsg is true only while this popup is drawn. drawPopup picks
						// the confirm row count, and the flag is cleared right after.
						// keyInConfirmScreen is set while it is drawn; leaving this state clears it.
						confirmationMsg = true;
						if (confirmationMsg == true) {
							keyInConfirmScreen = true;
						}
						drawPopup(g, scrollerY, scrollerHeight);
						if (pageScroller != null) {
							pageScroller.paint(g);
						}
						// Two buttons at fixed coordinates, labelled TXT[19] at x 130 and TXT[20]
						// at x 360, both at y 480.
						LntView.drawImage(g, imgOptBtnBG2, 360, 480, 3);
						LntView.drawImage(g, imgOptBtnBG2, 130, 480, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[19], 130, 480, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, TXT[20], 360, 480, 3);
						confirmationMsg = false;
					}

					break;
				case MENU_MODES :
				case MENU_DIFF :
					// While the locked-level popup raised by the carousel is up, it replaces the
					// whole mode screen and shows an OK button. pointerPressed clears it when that
					// area is tapped.
					if (Game.levelSelMsg) {
						GameWorld.gameFreePlay.drawPopup(g);
						LntView.drawImage(g, Global.imgBtnNotch, 240, 430, 3);
						Global.FONT_DEFAULT_WHITE.drawString(g, GameFreePlay.okTxt[Global.languageIndex], 240, 430, 3);
					} else {

						// Tips hide after 2000 ms without a key press; processKey and
						// processKeyModes reset startTime.
						if (Math.abs(System.currentTimeMillis()) - startTime > 2000) {
							paintTips = false;
						}

						paintModes(g);

						// menuModeState 1 adds the free-play carousel on top of the mode screen.
						if (menuModeState == 1) {
							paintCarousel(g);
						}
					}
					break;
				case MENU_HISCORES :
					// Choosing local clears any global error or empty-list message before drawing.
					if (localPressed) {
						showNoRecordsMsg = false;
						showServerErrMsg = false;
					}
					paintHighscore(g);
					break;
				case MENU_STATS :
					paintStats(g);
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Fills the screen, then draws the header at the top-left and the background image
	 * horizontally centred just below the header.
	 */
	public static void drawGameBackground(Canvas g) {
		LntView.setColor(0x1D2101);
		LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
		LntView.drawImage(g, Global.imgHeader, 0, 0, 20);
		LntView.drawImage(g, Global.imgBG, Global.canvasCenterH, Global.headerHeight, 17);
	}

	/**
	 * Draw the menu background popup at a given offset.
	 * 
	 * @param g
	 * @param y
	 * @param popUpHeight
	 */
	public void drawPopup(Canvas g, int y, int popUpHeight) {
		// The first condition that matches picks the middle-tile count. The hiScore branch also
		// clears GameArcade.hiScore and the arcade highscore branch clears increaseMidToDraw, so
		// drawing a popup changes that shared state.
		int startPopupX;
		int startPopupY;
		int i;
		int h = 0;
		int totalMidToDraw;

		// totalMidtoDraw graphics are the header and body + bottom.
		// Not the footer shadow.
		if (confirmationMsg) {
			// The confirm popup uses one tile fewer than its rounded height gives.
			totalMidToDraw = ((popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H) - 1;
		} else if (GameChallenge.isGameComplete && Global.languageIndex != 0) {
			totalMidToDraw = 6;
		} else if (GameArcade.hiScore) {
			if (Global.languageIndex == 0 || Global.languageIndex == 1)
				totalMidToDraw = ((popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H) + 3;
			else
				totalMidToDraw = ((popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H) + 2;
			GameArcade.hiScore = false;
		} else if (menuType == MENU_HISCORES && GameArcade.hiScoreFrmGameArcade) {
			totalMidToDraw = ((popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H) + 1;
			GameArcade.increaseMidToDraw = false;
		} else if (GameArcade.increaseMidToDraw || GameArcade.validNamePopup) {
			totalMidToDraw = ((popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H) + 1;
		} else if (Game.hintShudWork) {
			totalMidToDraw = 4;
		} else if (GameFreePlay.isSkipActive) {
			totalMidToDraw = 4;
		} else if (Game.noHintsActive) {
			totalMidToDraw = 4;
		} else if (Game.gameOverScreen || Game.gameFailedScreen || Game.uploadConfirm) {
			totalMidToDraw = ((popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H) + 2;
		} else {
			// For popUpHeight 170 with header 10 and tile 30 the body is 150, giving 5 tiles in
			// state 2 and 6 otherwise.
			if (state == 2) {
				totalMidToDraw = ((popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H);
			} else {
				// popUpHeight has been rounded up to a multiple of POPUPMID_H
				// plus the header and footer shadow
				totalMidToDraw = ((popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H) + 1;
			}

		}
		midToDraw = totalMidToDraw;
		// Centre x on the screen with the width of the popup
		startPopupX = (Global.screenWidth - POPUPHEADER_W) >> 1;
		// Drawing starts 20 px above y, except on the game-over screen.
		startPopupY = y - 20;

		// game over popup is drawn at the given y without the offset
		if (Game.gameOverScreen) {
			startPopupY = y;
		}
		// draw header
		LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
		// Each band is drawn by clipping to its target rectangle and offsetting the whole popup
		// image so that only the wanted band shows.
		LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY, 20);
		startPopupY += POPUPHEADER_H;
		h += POPUPHEADER_H;

		// draw middle graph
		for (i = 0; i < totalMidToDraw; i++) {
			LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPMID_H);
			// Shifting the image up by one header band shows image bands 1 to 3 in each tile.
			LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H, 20);

			startPopupY += POPUPMID_H;
			h += POPUPMID_H;
		}

		// draw footer from header
		LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
		// Shifting the image up by a header and a middle tile shows the bottom band as the footer.
		LntView.drawImage(g, Global.imgPopup, startPopupX, (startPopupY - POPUPHEADER_H - POPUPMID_H), 20);
		// The clip is reset before the shadow because the shadow is drawn below the footer,
		// outside the last clip.
		resetClip(g);

		h += POPUPHEADER_H;

		// Draw Shadow
		LntView.drawImage(g, Global.imgPopupShadow, startPopupX, (startPopupY + POPUPHEADER_H), 20);

	}

	private void resetClip(Canvas g) {
		// Reset Clip
		LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
	}

	public void drawGrid(Canvas g, int smallOffset) {
		// level starts at the page's first absolute index (20 for page 1) and moves forward per
		// cell. The option check and the grid lookups therefore use absolute indices.
		int level = currentGrid * (MAX_GRID_ROWS * MAX_GRID_COLS);
		int pageLevel = 0;

		int gridWidth = imgGridBtn.getWidth();
		int gridHeight = imgGridBtn.getHeight();

		for (int row = 0; row < MAX_GRID_ROWS; row++) {
			for (int col = 0; col < MAX_GRID_COLS; col++) {
				int bX = gridBtnStartX + (gridBtnSpaceX * col);
				int bY = gridBtnStartY + (gridBtnSpaceY * row);
				String strLevel = (level + 1) + "";
				LntView.drawImage(g, imgGridBtn, bX, bY, 20);
				fntMenuSmall.drawString(g, strLevel, bX + gridBtnCenterOffsetX, bY + gridBtnCenterOffsetY, 3);

				if (option == level) {
					// Highlight the level currently selected
					fntMenuSmallWhite.drawString(g, strLevel, bX + gridBtnCenterOffsetX,
							bY + gridBtnCenterOffsetY - smallOffset, 3);

					// Draw hightlighting rectangle
					LntView.setColor(0xFFFFFF);
					LntView.drawRect(g, bX, bY, gridWidth, gridHeight - 1);
					LntView.setColor(0xFFFFFF);
					LntView.drawRect(g, bX + 1, bY + 1, gridWidth - 2, gridHeight - 3);

				}

				// Locked cells are painted over after the label and highlight, hiding both.
				if (grid[level] == GAME_LOCKED) {
					LntView.setColor(0x999999);
					LntView.fillRect(g, bX, bY, gridWidth, gridHeight);
					LntView.setColor(0x000000);
					LntView.drawRect(g, bX, bY, gridWidth, gridHeight);
				}

				level++;
				pageLevel++;

				if (level == 25) {
					break;
				}

			}
		}

	}

	public void drawHeading(Canvas g) {
		// Draw Heading text
		// DO NO PUT A COLOR SETTING HERE ON THE HEADER FONT
		// THE MENUS USE IMAGE FONT (PNG BASED) AND WILL NOT ACCEPT THIS COLOR
		// SETTING
		int x = Global.screenWidth / 2;
		int y = Global.headerHeight / 2;
		imageFont.drawString(g, menuTitle, x, y, 3);
	}

	/**
	 * Set the soft key for the menu screen. Allows overriding of default
	 * softkeys for a specific menu button.
	 * 
	 * @param sk
	 *            soft key can be null
	 */
	private void setSoftkey(SoftkeyObject sk) {
		// default
		if (sk != null) {
			SoftKeys.setNewSoftkeyMode(sk);
		} else {
			// With one softkey set it applies to every option. Otherwise skList is indexed by
			// option and needs an entry for each option.
			if (skList.length == 1) {
				SoftKeys.setNewSoftkeyMode(skList[0]);
			} else {
				SoftKeys.setNewSoftkeyMode(skList[option]);
			}
		}

		SoftKeys.setDrawFlag(true);
	}

	/**
	 * Checked in priority order. grid[option] is read last, so it only matters when neither the
	 * character nor map movement applies.
	 */
	private SoftkeyObject getNodeSoftkeys() {
		SoftkeyObject sk;
		if (isCharOn) { // When character you can press select to advance text
			sk = Global.skContinueBlank;
		} else if (shouldMoveMap) {
			sk = Global.skBlankBlank;
		} else if (grid[option] == GAME_LOCKED) {
			sk = Global.skBlankBack;
		} else
			sk = skList[0];
		return sk;
	}

	private int touchOption = -1;
	private int lastTouchOption = -1;

	/**
	 * Fixed-region tests run first: the paint-mode area, the locked-level popup's OK area, and on
	 * mode screens the start, cancel and carousel arrow areas. These set the flags that the
	 * per-type switch below acts on.
	 */
	public void pointerPressed(int x, int y) {

		// In state 3 with paintMode on, a tap in this fixed area turns paintMode off and sends key
		// 1.
		if (x >= 60 && x <= 155 && y >= 300 && y <= 420) {

			if (paintMode && state == 3) {
				paintMode = false;
				processKey(1);
			}
		}
		if (Game.levelSelMsg) {
			if (x >= 175 && x <= 320 && y >= 400 && y <= 462) {
				Game.levelSelMsg = false;
			}
		}
		// Clearing levelSelMsg above lets the same tap continue into these tests.
		if (!Game.levelSelMsg) {
			if (x >= startGameButtonX && x <= startGameButtonW && y >= startGameButtonY
					&& y <= startGameButtonH + 20 && (menuType == MENU_MODES || menuType == MENU_DIFF)) {

				touuchStartGame = true;
			}
			if (x >= cancelButtonX && x <= cancelButtonW && y >= cancelButtonY && y <= cancelButtonH
					&& (menuType == MENU_MODES || menuType == MENU_DIFF)) {
				touchCancelGame = true;

				// Cancel acts as the softkey command
				MenuManager.inst.canvas.currentKey = SoftKeys.commandAction(-2);
			}

			// The left-arrow area reaches 170 px past the arrow width. The right-arrow area is
			// fixed at x 240–450. Both respond only while the carousel is shown (menuModeState 1).
			if (x >= sliderArrowX && x <= sliderArrowX + sliderArrowWidth + 170 && y >= sliderArrowY
					&& y <= sliderArrowY + sliderArrowHeight && (menuType == MENU_MODES || menuType == MENU_DIFF)
					&& menuModeState == 1) {
				freePlayLeftArrow = true;
			}

			if (x >= 240 && x <= 450 && y >= sliderArrowY && y <= sliderArrowY + sliderArrowHeight
					&& (menuType == MENU_MODES || menuType == MENU_DIFF) && menuModeState == 1) {
				freePlayRightArrow = true;
			}

			if (isActive) {
				if (isCharOn) {
					if (TutorialText.inst.active) {
						TutorialText.inst.keyPressed(5);
						return;
					} else if (TutorialText.inst.charOffScreen() == false)
						return;
				}
				// In state 30, unless opened from the arcade game, two fixed buttons at y 640
				// switch between local and global scores. Global runs the network fetch inside
				// this call and falls back to the error message if it throws.
				if (state == 30 && !GameArcade.hiScoreFrmGameArcade) {
					// Local / Global highscore buttons
					if (x >= 80 && x <= Global.imgBtnNotch.getWidth() + 80 && y >= 640
							&& y <= Global.imgBtnNotch.getHeight() + 640) {
						Log.d("Tobin", "Pressed Local");
						localPressed = true;
						globalPressed = false;
						showServerErrMsg = false;
						showNoRecordsMsg = false;
						showNextHighscorePage();
					} else if (x >= 270 && x <= Global.imgBtnNotch.getWidth() + 270 && y >= 640
							&& y <= Global.imgBtnNotch.getHeight() + 640) {

						Log.d("Tobin", "Pressed Global");
						globalPressed = true;
						localPressed = false;
						try {
							fetchGlobalHiScore(Game.DIFFICULTY_MODE[highscoreDifficulty]);
						} catch (Exception e) {
							showServerErrMsg = true;
						}
						hiscores.setup(listOfNames, listOfScores);
						hiscores.init();
					}
				}
				// getMenuPointerItem returns -1 for a miss. Instructions and the flag-driven mode
				// buttons still go ahead on a miss.
				touchOption = getMenuPointerItem(x, y);
				System.out.println(" touchOption " + touchOption);
				if (touchOption >= 0 || menuType == MENU_INSTRUCTIONS || touuchStartGame || freePlayLeftArrow
						|| freePlayRightArrow) {
					// lastTouchOption keeps the option from before this touch, so the grid and
					// options menus can detect a second tap on the same item.
					lastTouchOption = option;
					switch (menuType) {
						case MENU_NORMAL :
						case MENU_OPTIONS :
							// option follows the touched row directly, and pointerReleased then
							// decides whether to select it.
							option = touchOption;
							break;
						case MENU_GRID : {
							// Pointer rows 0–19 are level cells, 20 and 21 the arrows and 22 help,
							// in the order addMenuGridPointerData adds them. A tap on the level
							// already selected selects it: with currentGrid 1, tapping cell 3
							// twice sets option 23 and then calls processKey(5).
							int max = 20;
							if (touchOption < max) {
								// level button
								if (lastTouchOption == currentGrid * max + touchOption) {
									processKey(5);
								} else {
									option = currentGrid * max + touchOption;
								}
							} else {
								// arrow buttons
								if (touchOption == max) {
									// Arrow and help taps store their btnMax codes and are
									// selected on the first tap.
									option = btnLeftArrow;
								} else if (touchOption == max + 1) {
									option = btnRightArrow;
								} else {
									option = btnHelp;
								}
								processKey(5);
							}
							break;
						}
						case MENU_INSTRUCTIONS :
							pageScroller.pointerPressed(x, y);
							break;
						case MENU_MODES :
						case MENU_DIFF :
							// Flags are checked in order: carousel arrows, carousel start, mode
							// start, then plain icon taps. Each flag is cleared once acted on.
							if (freePlayLeftArrow && menuModeState == 1) {
								processKeyCarousel(1);
								freePlayLeftArrow = false;
							} else if (freePlayRightArrow && menuModeState == 1) {
								processKeyCarousel(2);
								freePlayRightArrow = false;
							} else if (touuchStartGame && menuModeState == 1) {
								processKeyCarousel(5);
								touuchStartGame = false;

							} else if (touuchStartGame) {
								processKeyModes(5);
								touuchStartGame = false;
							} else {
								// Top row picks the mode, bottom row picks the difficulty
								while (option != touchOption) {
									// Top-row taps step option forward with wraparound until it
									// matches; going from 2 to 1 takes two steps, each refreshing
									// the rollover text. Bottom-row rows 3–5 set difficulty 0–2,
									// unless the carousel is shown.
									if (touchOption <= 2) {
										processKeyModes(2);
									} else {
										if (menuModeState != 1)
											menuModeDiffState = touchOption - 3;
										break;
									}
								}
							}
							break;
						case MENU_HISCORES :
							// Pointer rows 0–2 are the three difficulty icons from
							// addMenuHighscorePointerData, so touchOption serves directly as the
							// difficulty index.
							highscoreDifficulty = touchOption;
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
						default :
							break;
					}
				}
			}
		}
	}

	public void pointerDragged(int x, int y) {
	}

	/**
	 * An action fires only when press and release land on the same pointer row. touchOption is
	 * reset afterwards, so a release without a matching press does nothing.
	 */
	public void pointerReleased(int x, int y) {
		if (isActive && (touchOption >= 0 || menuType == MENU_INSTRUCTIONS)) {
			int releaseOption = getMenuPointerItem(x, y);

			switch (menuType) {

				case MENU_NORMAL :
					if (touchOption == releaseOption) {
						processKey(5);
					}
					break;
				case MENU_OPTIONS :
					if (touchOption == releaseOption
							&& (lastTouchOption == touchOption || touchOption >= TOTAL_OPT_BTNS)) {
						// Only allow action on the big button which is at
						// the bottom or highlight button if pressed on the same option twice
						processKey(5);
					}
					break;

				case MENU_INSTRUCTIONS :
					pageScroller.pointerPressed(x, y);
					break;
				default :
					break;
			}
			touchOption = -1;
		}
	}

	/**
	 * One rectangle per stateList entry, in the same order and spacing as the labels paint draws.
	 */
	private void addMenuPointerData() {
		drawTouchHighlights = true;

		int n = stateList.length;
		int y = btnStartY;

		menuPointerData = new int[n][4];
		for (int i = 0; i < n; i++) {
			menuPointerData[i][0] = btnX;
			menuPointerData[i][1] = y;
			menuPointerData[i][2] = btnWidth;
			menuPointerData[i][3] = btnHeight;
			y += btnSpaceY;
		}
	}

	/**
	 * Rectangles follow paint's options layout. Rows step by optSpaceY + 25, and big buttons start
	 * at optBigBtnStartY with the same 50 px shift that paint uses in states 1 and 22.
	 */
	private void addMenuOptionPointerData() {
		drawTouchHighlights = true;

		int n = TOTAL_OPT_BTNS + TOTAL_OPT_BIG_BTNS;
		int y = optStartY;

		menuPointerData = new int[n][4];
		for (int i = 0; i < n; i++) {
			if (i < TOTAL_OPT_BTNS) {
				// leave room for the label text on the left
				menuPointerData[i][0] = btnX + 150;
				menuPointerData[i][1] = y;
				menuPointerData[i][2] = btnWidth - 50;
				menuPointerData[i][3] = btnHeight;

				y += optSpaceY + 25;
				// big buttons start after the last option row
				if (i == TOTAL_OPT_BTNS - 1) {
					y = optBigBtnStartY;
				}
			} else {
				// Big buttons at the bottom use the full button width
				menuPointerData[i][0] = btnX;
				menuPointerData[i][1] = y + 50;
				menuPointerData[i][2] = btnWidth;
				menuPointerData[i][3] = btnHeight;
				y += btnSpaceY;
			}
		}
	}

	/**
	 * Initialise the grid menu pointer list.
	 * 
	 * @param fullGrid
	 */
	private void addMenuGridPointerData(boolean fullGrid) {
		drawTouchHighlights = true;

		int startY;
		int maxGridRows;
		int n;

		// full grid
		if (fullGrid) {
			maxGridRows = MAX_GRID_ROWS;
			n = (MAX_GRID_ROWS * MAX_GRID_COLS) + 3; // levels plus two arrows and help
		} else {
			// The reduced grid has three rows (15 cells) and no arrow or help rectangles.
			maxGridRows = MAX_GRID_ROWS - 1;
			n = (MAX_GRID_ROWS * MAX_GRID_COLS) - 5;
		}
		int i = 0;
		startY = gridBtnStartY;
		int gridBtnHeight = imgGridBtn.getHeight();
		int gridBtnWidth = imgGridBtn.getWidth();

		menuPointerData = new int[n][4];

		// Grid levels pointers
		for (int row = 0; row < maxGridRows; row++) {
			int x = this.gridBtnStartX;
			for (int col = 0; col < 5; col++) {
				menuPointerData[i][0] = x;
				menuPointerData[i][1] = startY;
				menuPointerData[i][2] = gridBtnWidth;
				menuPointerData[i][3] = gridBtnHeight;
				i++;
				x += gridBtnSpaceX;
			}
			startY += gridBtnSpaceY;
		}

		// Arrows row
		if (fullGrid) {
			// The arrows take the first and last column positions in the row below the levels.
			menuPointerData[i][0] = gridBtnStartX;
			menuPointerData[i][1] = startY;
			menuPointerData[i][2] = gridBtnWidth;
			menuPointerData[i][3] = gridBtnHeight;
			i++;

			menuPointerData[i][0] = gridBtnStartX + (gridBtnSpaceX * 4);
			menuPointerData[i][1] = startY;
			menuPointerData[i][2] = gridBtnWidth;
			menuPointerData[i][3] = gridBtnHeight;
			i++;

			// help btn pointer
			menuPointerData[i][0] = btnX;
			menuPointerData[i][1] = gridBigBtnStartY;
			menuPointerData[i][2] = btnWidth;
			menuPointerData[i][3] = btnHeight;
		}
	}

	/**
	 * Three rectangles, one per difficulty icon, all at highscoreIconY. initHighscores fills
	 * highscoreIconX before calling this.
	 */
	private void addMenuHighscorePointerData() {
		drawTouchHighlights = true;

		int n = 3;
		int btnNumber = 0;

		menuPointerData = new int[n][4];
		for (int i = 0; i < n; i++) {
			menuPointerData[i][0] = highscoreIconX[btnNumber];
			menuPointerData[i][1] = highscoreIconY;
			menuPointerData[i][2] = highscoreIconWidth;
			menuPointerData[i][3] = highscoreIconHeight;
			btnNumber++;
		}

	}

	/**
	 * Rows 0–2 are the mode icons and rows 3–5 the difficulty icons. The difficulty y repeats the
	 * sum in paintModes so taps match what is drawn.
	 */
	private void addMenuDiffPointerData() {
		drawTouchHighlights = true;

		int n = 6;
		int btnNumber = 0;

		menuPointerData = new int[n][4];
		for (int i = 0; i < n; i++) {

			if (btnNumber >= 3) {
				// second row holds the difficulty icons
				int modeRolloverY = this.modeRolloverY;
				int h = Global.FONT_DEFAULT_BLACK.height;
				int diffY = modeIconY + modeIconHeight + h + 5;
				int downmodeIconY = diffY + h + 30;

				menuPointerData[i][0] = modeIconX[btnNumber - 3];
				menuPointerData[i][1] = downmodeIconY;
				menuPointerData[i][2] = modeIconWidth;
				menuPointerData[i][3] = modeIconHeight;
			} else {
				menuPointerData[i][0] = modeIconX[btnNumber];
				menuPointerData[i][1] = modeIconY;
				menuPointerData[i][2] = modeIconWidth;
				menuPointerData[i][3] = modeIconHeight;
			}
			btnNumber++;
		}

	}

	/**
	 * Left arrow, a right arrow mirrored about the canvas, and a centred box as wide as the text
	 * "9999" at the slider's y and height.
	 */
	private void addMenuSliderPointerData() {
		drawTouchHighlights = true;

		int n = 3;

		menuPointerData = new int[n][4];

		menuPointerData[0][0] = sliderArrowX;
		menuPointerData[0][1] = sliderArrowY;
		menuPointerData[0][2] = sliderArrowWidth;
		menuPointerData[0][3] = sliderArrowHeight;

		menuPointerData[1][0] = Global.canvasWidth - sliderArrowX - sliderArrowWidth;
		menuPointerData[1][1] = sliderArrowY;
		menuPointerData[1][2] = sliderArrowWidth;
		menuPointerData[1][3] = sliderArrowHeight;

		int w = Global.FONT_DEFAULT_BLACK.getWidth("9999");
		menuPointerData[2][0] = Global.canvasCenterH - w / 2;
		menuPointerData[2][1] = sliderY;
		menuPointerData[2][2] = w;
		menuPointerData[2][3] = sliderHeight;

	}

	/**
	 * Rows are tested in order and the first hit wins. In the pause-menu state each rectangle
	 * widens by 60 px on each side and moves up 20 px without growing taller. For example, {100,
	 * 200, 80, 30} tests x 40–240 and y 180–210.
	 */
	private int getMenuPointerItem(int x, int y) {
		int n = menuPointerData.length;

		for (int i = 0; i < n; i++) {
			int x1, y1, x2, y2;
			if (state == MenuManager.STATE_PAUSE_MENU || newState == MenuManager.STATE_PAUSE_MENU) {
				// larger hit area on the pause menu
				x1 = (menuPointerData[i][0] - 60);
				y1 = (menuPointerData[i][1] - 20);
				x2 = (menuPointerData[i][2] + x1 + 120);
				y2 = (y1 + menuPointerData[i][3]);
			} else {
				x1 = menuPointerData[i][0];
				y1 = menuPointerData[i][1];
				x2 = x1 + menuPointerData[i][2];
				y2 = y1 + menuPointerData[i][3];
			}

			if (x >= x1 && x <= x2 && y >= y1 && y <= y2) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Values shown on the stats screen, filled by loadStats.
	 */
	private int currentLevel;
	private int highestLevel;
	private int noOfSolvedLevel;
	private int noOfUnsolvedLevel;
	private int puzzlesToNext;

	protected String[] STATS_TXT = { "Stats", "Statistiques", "Statistiken", "Statistiche", "Estadísticas" };
	protected String[] RESUME_GAME_TXT = { "Resume Game", "Rep. partie", "Spiel fortsetzen",
			"Ripr. partita", "Reanudar juego" };
	protected String[] RESTART_LEVEL_TXT = { "Restart Level", "Rep. niveau", "Level neu Starten",
			"Ricomincia livello", "Reiniciar nivel" };
	protected String[] RESTART_CONFIRM_TXT = {
			"Are you sure that you want to restart the current level from the beginning?",
			"Etes-vous sûr de vouloir recommencer le niveau actuel depuis le début?",
			"Willst du die aktuelle Stufe wirklich von Beginn an neu beginnen?",
			"Sicuro di voler ricominciare il livello attuale?",
			"¿Seguro que quieres volver a empezar el nivel actual desde el principio?" };
	protected String[] MODE_TEXT_TOUCH = { "Tap on the menu option you wish to select.",
			"Touche l'option que tu souhaites sélectionner.",
			"Tippe zum Auswählen auf eine Menü-Option.",
			"Tocca le opzioni del menu che desideri selezionare.",
			"Toca la opción en el menú que quieras seleccionar." };
	protected String[] STATS_HIGHESTLEVEL_TXT = { "Highest Level", "Dernier niveau", "H\u00f6chste Stufe",
			"Livello pi\u00f9 alto", "Nivel m\u00e1s alto" };
	protected String[] STATS_PUZZLES_TXT = { "Puzzles to next Level", "Puzzles du niveau suivant",
			"R\u00e4tsel f\u00fcr n\u00e4chste Stufe", "Puzzle al livello successivo", "Hasta siguiente nivel" };
	protected String[] STATS_CURRENT_TXT = { "Current Level", "Niveau en cours", "Aktuelle Stufe",
			"Livello attuale", "Nivel actual" };
	protected String[] STATS_SOLVED_TXT = { "Solved", "r\u00e9solu", "Gel\u00f6st", "Risolto", "Resuelto" };
	protected String[] STATS_UNSOLVED_TXT = { "Unsolved", "non r\u00e9solu", "Ungel\u00f6st", "Non risolto",
			"Sin resolver" };
	private String strStatsText = "";
	private int imgTransWidth;
	private int imgTransHeight;
	private int rgbImage[];
	private int modeRolloverY;
	private String[] rolloverString;
	String[] localTxt = { "Local", "local", "Lokal", "Locale", "Local" };
	String[] globalTxt = { "Global", "mondial", "Global", "Globale", "Global" };

	String[] noRecordsTxt = { "No Records", "Aucune sauvegarde", "Keine Aufzeichnungen", "Non ci sono record",
			"No hay registros" };

	private boolean useBGImage;

	private int statsPopupX;
	private int statsPopupY;
	private int statsPopupHeight;
	private int statsTextDrawX;
	private int statsTextDrawY;
	private int solvedTextX;

	/**
	 * Reads the saved stats record first, then reuses the default popup position from initMenu.
	 */
	public void initStats(SoftkeyObject sk) {
		loadStats(Global.savedata[1]);

		int w = Global.imgPopup.getWidth() - (Global.imgPopup.getWidth() / 20);
		int h = defaultBGHeight;
		int x = Global.canvasCenterH - w / 2;
		int y = defaultBGStartY;
		statsPopupX = x;
		statsPopupY = y;
		statsPopupHeight = h;
		// The text column is fixed. Labels draw at x 240 (480 >> 1), and the solved and unsolved
		// pair draws at x 120 and 350.
		statsTextDrawX = 480;
		statsTextDrawY = statsPopupY + 20;
		yGap = 50;
		solvedTextX = statsTextDrawX >> 2;

		menuType = MENU_STATS;
		menuTitle = STATS_TXT[Global.languageIndex];

		SoftKeys.setNewSoftkeyMode(sk);
	}

	/**
	 * The record is read as byte, byte, int, int, byte in that order. A read error is only traced:
	 * fields read before it keep their values, and the derived values below are still computed.
	 */
	private void loadStats(byte data[]) {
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

			currentLevel++; // stored level starts at 0

			// highest unlocked level comes from the free play carousel
			for (int i = 0; i < 25; i++) {
				if (MenuManager.freePlayCarousel[i] > 0) {
					highestLevel = i + 1;
				}
			}

			// Solved and unsolved counts come from the stored remaining count. Level 3 needs 4
			// puzzles, so puzzlesToNext 1 gives 3 solved and 1 unsolved. If more remain than the
			// level needs, both keep their stored values. puzzlesToNext then becomes the
			// requirement of the highest level.
			if (getNoOfPuzzles(currentLevel) == puzzlesToNext) {
				noOfSolvedLevel = 0;
				noOfUnsolvedLevel = puzzlesToNext;
			} else if (getNoOfPuzzles(currentLevel) > puzzlesToNext) {
				noOfSolvedLevel = getNoOfPuzzles(currentLevel) - puzzlesToNext;
				noOfUnsolvedLevel = puzzlesToNext;
			}
			puzzlesToNext = getNoOfPuzzles(highestLevel);
		} else {
			// Without saved data the screen shows level 1 needing 2 puzzles, matching
			// getNoOfPuzzles(1).
			highestLevel = 1;
			puzzlesToNext = 2;
			currentLevel = 1;
			noOfSolvedLevel = 0;
			noOfUnsolvedLevel = 0;
		}

	}

	/**
	 * Starts at 2 and adds one for each threshold passed (above 1, 2, 4, 7, 11 and 15). Levels 1,
	 * 2, 3, 5, 8, 12 and 16 need 2 to 8, and every level from 16 up needs 8.
	 */
	private int getNoOfPuzzles(int level) {
		int numToSolve = 2;

		if (level > 1) {
			numToSolve += 1;
		}
		if (level > 2) {
			numToSolve += 1;
		}

		if (level > 4) {
			numToSolve += 1;
		}

		if (level > 7) {
			numToSolve += 1;
		}

		if (level > 11) {
			numToSolve += 1;
		}

		if (level > 15) {
			numToSolve += 1;
		}

		return numToSolve;
	}

	/**
	 * Game Statistics Text Box Overlay.
	 * 
	 * @param g
	 */
	private void paintStats(Canvas g) {
		// The popup is drawn 50 px shorter than the stored height. Label rows are yGap apart, each
		// with its white value 20 px below it.
		resetClip(g);
		int listHeight = (Global.canvasHeight - Global.headerHeight) - Global.canvasHeight / 5;

		int listTop = Global.headerHeight + listHeight / 3 / 2;
		drawPopup(g, statsPopupY, statsPopupHeight - 50);
		Global.FONT_DEFAULT_BLACK.drawString(g, (TXT[53]).toUpperCase(), (statsTextDrawX >> 1), statsTextDrawY, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, STATS_HIGHESTLEVEL_TXT[Global.languageIndex], (statsTextDrawX >> 1), statsTextDrawY + yGap, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, STATS_PUZZLES_TXT[Global.languageIndex], (statsTextDrawX >> 1), statsTextDrawY + yGap * 2, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, STATS_CURRENT_TXT[Global.languageIndex], (statsTextDrawX >> 1), statsTextDrawY + yGap * 3, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, STATS_SOLVED_TXT[Global.languageIndex], solvedTextX, statsTextDrawY + yGap * 4, 17);
		Global.FONT_DEFAULT_BLACK.drawString(g, STATS_UNSOLVED_TXT[Global.languageIndex], (solvedTextX + 230), statsTextDrawY + yGap * 4, 17);

		strStatsText = highestLevel + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText, (statsTextDrawX >> 1), statsTextDrawY + yGap + 20, 17);
		strStatsText = puzzlesToNext + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText, (statsTextDrawX >> 1), statsTextDrawY + yGap * 2 + 20, 17);
		strStatsText = currentLevel + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText, (statsTextDrawX >> 1), statsTextDrawY + yGap * 3 + 20, 17);
		strStatsText = noOfSolvedLevel + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText, solvedTextX, statsTextDrawY + yGap * 4 + 20, 17);
		strStatsText = noOfUnsolvedLevel + "";
		Global.FONT_DEFAULT_WHITE.drawString(g, strStatsText, solvedTextX + 230, statsTextDrawY + yGap * 4 + 20, 17);

		resetClip(g);
	}

	protected String[][] GOTO_MENU_GAME_CONFIRM = {
			{ "You were solving a puzzle on level ",
					"Do you wish to continue this? Pressing 'No' will go to main menu" },
			{ "Vous étiez sur un puzzle du niveau ",
					" Voulez-vous continuer\u00a0? En appuyant sur Non, vous retournerez au menu principal." },
			{ "Du warst dabei, ein Puzzle auf Level ",
					"Willst du es fortsetzen? Wenn du 'Nein' drückst, gelangst du ins Hauptmenü." },
			{ "Stavi risolvendo un rompicapo al livello ",
					"Vuoi continuare? Scegliendo NO tornerai al menu principale." },
			{ "Estabas resolviendo un rompecabezas en el nivel ",
					"¿Quieres continuar?. Si eliges \"No\", volverás al menú principal." } };

	// Data for highscore menu
	private int highscoreBorderX;
	private int highscoreBorderY;
	private int highscoreBorderWidth;
	private int highscoreBorderHeight;
	private Hiscores hiscores;
	private int highscoreDifficulty = 0;
	private String[] highscoreDifficultyNames = { TXT[11].toUpperCase(), TXT[12].toUpperCase(),
			TXT[13].toUpperCase() }; // easy, medium, hard strings
	private int highscorePopupX;
	private int highscorePopupY;
	private int highscorePopupWidth;
	private int highscorePopupHeight;
	private int highscoreIconX[];
	private int highscoreIconY;
	private int highscoreIconWidth;
	private int highscoreIconHeight;
	private int highscoreDifficultyY;

	private int highscoreScoreX;
	private int highscoreScoreY;
	private int highscoreScoreWidth;
	private int highscoreScoreHeight;

	/**
	 * Reuses initMenu's default popup and picks the difficulty to show, Global.difficultySelected
	 * when showHighscoreScreen is set. It then lays out, top to bottom, the difficulty headings,
	 * the icon strip and the score list.
	 */
	public void initHighscores(SoftkeyObject sk) {
		SHFont fontPanelText = Global.FONT_DEFAULT_WHITE;
		int fontHeight = fontPanelText.height;

		int w = Global.imgPopup.getWidth() - (Global.imgPopup.getWidth() / 20);
		int h = defaultBGHeight;
		int x = Global.canvasCenterH - w / 2;
		int y = defaultBGStartY;

		if (Global.showHighscoreScreen) {
			highscoreDifficulty = Global.difficultySelected;
		}

		String[] names = Global.HISCORE_ALL_NAMES[highscoreDifficulty];
		int scores[] = Global.HISCORE_ALL_SCORES[highscoreDifficulty];

		int halfFontHeight = fontPanelText.getHeight() / 2;
		int xOffset = Global.canvasWidth / 20;
		int topOffset = h * 30 / 100;

		// Setup highscore popup
		highscoreIconWidth = imgDiffIcons.getWidth() / 3;
		// Each icon is a third of the sheet width and half its height.
		highscoreIconHeight = imgDiffIcons.getHeight() / 2;

		highscorePopupX = x;
		highscorePopupY = y - 24;
		highscorePopupHeight = h;

		highscoreDifficultyY = highscorePopupY + fontHeight;
		highscoreIconY = highscoreDifficultyY + fontHeight / 2;
		highscoreBorderY = highscoreIconY + highscoreIconHeight + fontHeight;

		highscoreScoreY = highscoreBorderY;
		highscoreScoreHeight = highscorePopupHeight - (highscoreScoreY - highscorePopupY) - fontHeight;

		highscoreBorderHeight = highscoreScoreHeight;
		highscoreBorderX = x;
		highscoreBorderWidth = w;

		// Hiscores is built once with this position and size; later calls only swap in new lists
		// and keep the first geometry.
		if (hiscores == null) {
			// hiscores object is the grid of names and score
			hiscores = new Hiscores(names, scores, fontPanelText, x + xOffset, highscoreScoreY,
					w - 10, highscoreScoreHeight);
		} else {
			hiscores.setup(names, scores);
		}
		hiscores.init();

		// The local shadows the field. Icons are re-placed a third of the way down the band above
		// the scores, which overwrites the earlier highscoreIconY.
		int highscoreIconHeight = (highscoreScoreY - highscorePopupY);
		highscoreIconY = highscorePopupY + (highscoreIconHeight / 3) + 3;

		highscoreIconX = new int[3];
		// make the diff icons centred in the box
		int iconOffsetX = highscoreIconWidth + (highscoreIconWidth / 2);
		// Icons sit one and a half icon widths apart around the centre. For 60 px icons the x
		// positions are centre − 30 − 90, centre − 30 and centre − 30 + 90.
		int centerPosWithOffset = Global.canvasCenterH - (highscoreIconWidth / 2);
		highscoreIconX[0] = centerPosWithOffset - iconOffsetX;
		highscoreIconX[1] = centerPosWithOffset;
		highscoreIconX[2] = centerPosWithOffset + iconOffsetX;

		menuType = MENU_HISCORES;
		menuTitle = TXT[9];

		// Pointer rows are built after highscoreIconX is set, so they hold the final positions.
		addMenuHighscorePointerData();

		SoftKeys.setNewSoftkeyMode(sk);
	}

	private void updateHighscore() {
	}

	/**
	 * Keys 1 and 2 cycle through the three difficulties with wraparound and reload the list.
	 */
	private void processKeyHighscore(int theKey) {
		if (theKey == 1) {
			highscoreDifficulty--;
			if (highscoreDifficulty < 0) {
				highscoreDifficulty = 2;
			}
			showNextHighscorePage();
		} else if (theKey == 2) {
			highscoreDifficulty++;
			if (highscoreDifficulty > 2) {
				highscoreDifficulty = 0;
			}
			showNextHighscorePage();
		}
	}

	/**
	 * Loads the locally stored lists for the current difficulty into hiscores.
	 */
	private void showNextHighscorePage() {
		hiscores.setup(Global.HISCORE_ALL_NAMES[highscoreDifficulty],
				Global.HISCORE_ALL_SCORES[highscoreDifficulty]);
		hiscores.init();
	}

	/**
	 * The popup is drawn 50 px taller than the stored height, and the score band is filled before
	 * the headings and icons.
	 */
	private void paintHighscore(Canvas g) {
		int listHeight = (Global.canvasHeight - Global.headerHeight) - Global.canvasHeight / 5;
		int listTop = Global.headerHeight + listHeight / 3 / 2;

		// Draw popup
		drawPopup(g, highscorePopupY, highscorePopupHeight + 50);

		// Draw scores background
		LntView.setColor(0x1D2101);
		LntView.fillRect(g, highscoreBorderX, highscoreBorderY, highscoreBorderWidth,
				highscoreBorderHeight);

		String[] diffList = { TXT[11], TXT[14], TXT[13] };
		int headingXOffset = highscoreIconWidth / 2;
		int fontHeight = Global.FONT_DEFAULT_BLACK.height;
		for (int i1 = 0; i1 < 3; i1++) {
			resetClip(g);
			if (highscoreDifficulty == i1) {
				// Only the selected difficulty gets the translucent overlay, drawn 50 px left of
				// and 55 px above its icon.
				LntView.setClip(g, highscoreIconX[i1] - 50, highscoreIconY - 55, imgTransWidth, imgTransHeight - 10);
				LntView.drawImage(g, imgTransparentSelect, highscoreIconX[i1] - 50, highscoreIconY - 55, 20);
			}
			Global.FONT_DEFAULT_BLACK.drawString(g, diffList[i1], highscoreIconX[i1] + headingXOffset,
					highscoreIconY - fontHeight - 5, 17);
			LntView.setClip(g, highscoreIconX[i1], highscoreIconY, highscoreIconWidth,
					highscoreIconHeight);

			// Each icon is cut from the sheet by clipping to one icon cell and shifting the sheet
			// left by i1 icon widths, so icon i shows column i of the top row.
			LntView.drawImage(g, imgDiffIcons,
					highscoreIconX[i1] - (highscoreIconWidth * i1), highscoreIconY, 20);

		}

		// Error text takes priority over the no-records text, and either one replaces the score
		// list.
		if (showServerErrMsg) {
			Global.FONT_DEFAULT_WHITE.drawString(g, serverErrMsg0[Global.languageIndex], Global.screenWidth / 2, Global.screenHeight / 2, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, serverErrMsg1[Global.languageIndex], Global.screenWidth / 2, Global.screenHeight / 2 + 20, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, serverErrMsg2[Global.languageIndex], Global.screenWidth / 2, Global.screenHeight / 2 + 40, 3);
			resetClip(g);
		} else if (showNoRecordsMsg) {
			Global.FONT_DEFAULT_WHITE.drawString(g, noRecordsTxt[Global.languageIndex], Global.screenWidth / 2, Global.screenHeight / 2, 3);
			resetClip(g);
		} else {
			hiscores.paint(g);

		}
		// DRAW LOCAL/ GLOBAL BUTTONS
		if (!GameArcade.hiScoreFrmGameArcade) {
			// The local and global buttons are hidden when the screen was opened from the arcade
			// game. The selected source gets the selected notch image.
			if (globalPressed) {
				try {
					LntView.drawImage(g, Global.imgBtnNotch, 135, 650, 3);
					LntView.drawImage(g, Global.imgBtnNotchSelected, 344, 650, 3);
				} catch (Exception e) {
					System.out.println("errrrrrrrrrrrrrrrrrrrrrrrror " + e);
				}
			} else {
				LntView.drawImage(g, Global.imgBtnNotchSelected, 135, 650, 3);
				LntView.drawImage(g, Global.imgBtnNotch, 344, 650, 3);
			}
			Global.FONT_DEFAULT_WHITE.drawString(g, localTxt[Global.languageIndex], 135, 650, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, globalTxt[Global.languageIndex], 344, 650, 3);
		}
	}

	/**
	 * Picks the image and rollover strings for the mode or difficulty variant. It then stacks the
	 * heading, icon headings, icons and rollover text down from the default popup top.
	 */
	public void initModes() {
		// setup image and corresponding strings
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
		int iconHeadingHeight = Global.FONT_DEFAULT_BLACK.height;
		// Icons are one third of the sheet width and half its height.
		modeIconHeight = imgToUse.getHeight() / 2;
		int fontHeight4 = Global.FONT_DEFAULT_BLACK.height * 4;
		int vspace = Global.FONT_DEFAULT_BLACK.height;

		// Get y top position of popup and setup relative icon and text
		// positions
		popupHeight = defaultBGHeight;
		popupHeightMode = popupHeight;
		popupY = defaultBGStartY;
		if (Global.screenHeight > 240)
			modeHeadingY = popupY + vspace * 2;
		else
			modeHeadingY = popupY + vspace;
		// Fixed upward shifts of 15 px and 25 px pull the heading and icon headings closer
		// together.
		modeHeadingY = modeHeadingY - 15;
		modeIconHeadingY = modeHeadingY + modeHeadingHeight - 25;
		modeIconY = modeIconHeadingY + iconHeadingHeight;
		modeRolloverY = modeIconY + modeIconHeight + vspace;

		modeIconWidth = imgToUse.getWidth() / 3;

		modeIconX = new int[3];
		// make the icons centred in the box
		int iconOffsetX = modeIconWidth + (modeIconWidth / 3 * 2);
		// Icons sit one and two-thirds icon widths apart; for 60 px icons the offset is 60 + 40 =
		// 100.
		int centerPosWithOffset = Global.canvasCenterH - (modeIconWidth / 2);
		modeIconX[0] = centerPosWithOffset - iconOffsetX;
		modeIconX[1] = centerPosWithOffset;
		modeIconX[2] = centerPosWithOffset + iconOffsetX;

		popupX = (Global.canvasWidth - Global.imgPopup.getWidth()) / 2;
		popupWidth = Global.imgPopup.getWidth();

		// Screens 132 px wide or narrower wrap the rollover text 5 px inside the popup width
		// instead of 20.
		if (Global.screenWidth <= 132) {
			rolloverString = Global.FONT_DEFAULT_BLACK
					.wrapStringToArray(stringToUse[option], popupWidth - 5);
		} else {
			rolloverString = Global.FONT_DEFAULT_BLACK
					.wrapStringToArray(stringToUse[option], popupWidth - 20);
		}

		// Pointer rows are rebuilt only after modeIconX and modeIconY are set.
		addMenuDiffPointerData();
	}

	private void updateModes() {
	}

	/**
	 * Keys 1 and 2 cycle option among three modes. A change is copied into menuModeState and the
	 * rollover text is wrapped again. Select pushes the current state and asks for
	 * stateList[menuModeState].
	 */
	private void processKeyModes(int theKey) {
		startTime = System.currentTimeMillis();
		paintTips = true;
		int oldOption = option;

		option = processOptions(theKey, option, 3);

		if (oldOption != option) {
			menuModeState = option;

			if (Global.screenWidth <= 132) {
				rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(
						stringToUse[option], popupWidth - 5);
			} else {
				rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(
						stringToUse[option], popupWidth - 20);
			}
		}

		if (theKey == 5 || theKey == 6) {
			SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
			push(state);
			this.newState = stateList[menuModeState];
			System.out.println(" newState " + newState);
		}
	}

	/**
	 * Allows for wrap-around scrolling of option choosing
	 * 
	 * @param theKey
	 * @param opt
	 * @param maxOptions
	 */
	private int processOptions(int theKey, int opt, int maxOptions) {
		// Any other key returns opt unchanged. With 3 options, key 1 from 0 gives 2 and key 2 from
		// 2 gives 0.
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
	 * subHeading is reset to TXT[49] on every paint, so the top heading is the same for MENU_MODES
	 * and MENU_DIFF.
	 */
	private void paintModes(Canvas g) {
		resetClip(g);

		subHeading = TXT[49];

		// Draw Heading
		drawPopup(g, popupY, popupHeight + 50);
		imageFont.drawString(g, subHeading, Global.canvasCenterH, modeHeadingY - 40, 3);

		// Draw mode icons and their headings
		for (int i1 = 0; i1 < 3; i1++) {
			if (menuModeState == i1) {
				LntView.setClip(g, modeIconX[i1] - 50, modeIconY - 65, imgTransWidth, imgTransHeight - 10);
				LntView.drawImage(g, imgTransparentSelect, modeIconX[i1] - 50, modeIconY - 65, 20);
			}
			Global.FONT_DEFAULT_BLACK.drawString(g, labelList[i1], modeIconX[i1] + modeIconWidth / 2, modeIconHeadingY, 3);
			LntView.setClip(g, modeIconX[i1], modeIconY, modeIconWidth, modeIconHeight);
			// Icons are always cut from the modes sheet, whatever imgToUse holds.
			LntView.drawImage(g, imgModesWithHighlights,
					modeIconX[i1] - (modeIconWidth * i1), modeIconY, 20);
		}

		// Draw the textarea with rollover text
		int numLines = rolloverString.length;
		int modeRolloverY = this.modeRolloverY;
		int h = Global.FONT_DEFAULT_BLACK.height;
		// The rollover box sits 280 px above modeRolloverY, and its height is the wrapped line
		// count times the font height.
		int tempY = this.modeRolloverY - 280;
		int y = tempY;
		LntView.setClip(g, 10, tempY - h / 2, Global.screenWidth - 20, numLines * h);
		Utils.drawFancyBox(g, 10, tempY - h / 2, Global.screenWidth - 20, numLines * h);

		for (int i = 0; i < numLines; i++) {
			Global.FONT_DEFAULT_BLACK.drawString(g, rolloverString[i], Global.canvasCenterH, y, 3);

			y += h;
		}

		// Outside free play, draw the difficulty choice and the Cancel / Start Game buttons
		if (menuModeState != 1) {
			resetClip(g);
			imgToUse = imgDiffWithHighlights;
			subHeading = TXT[10];

			int length = rolloverString.length;
			h = Global.FONT_DEFAULT_BLACK.height;
			// The difficulty row y is the same sum used in addMenuDiffPointerData; a change here
			// needs the same change there for taps to line up.
			int diffY = modeIconY + modeIconHeight + h + 5;

			int downmodeIconY = diffY + h + 30;
			imageFont.drawString(g, subHeading, Global.canvasCenterH, diffY, 3);

			for (int i1 = 0; i1 < 3; i1++) {
				if (menuModeDiffState == i1) {
					LntView.setClip(g, modeIconX[i1] - 50, downmodeIconY - 55, imgTransWidth,
							imgTransHeight + 10);
					LntView.drawImage(g, imgTransparentSelect,
							modeIconX[i1] - 50, downmodeIconY - 55, 20);
				}

				if (i1 == 0) {
					Global.FONT_DEFAULT_BLACK.drawString(g, TXT[11], modeIconX[i1] + modeIconWidth / 2, downmodeIconY - 20, 3);
				}
				if (i1 == 1) {
					Global.FONT_DEFAULT_BLACK.drawString(g, TXT[12], modeIconX[i1] + modeIconWidth / 2, downmodeIconY - 20, 3);
				}
				if (i1 == 2) {
					Global.FONT_DEFAULT_BLACK.drawString(g, TXT[13], modeIconX[i1] + modeIconWidth / 2, downmodeIconY - 20, 3);
				}
				LntView.setClip(g, modeIconX[i1], downmodeIconY, modeIconWidth, modeIconHeight);
				LntView.drawImage(g, imgToUse,
						modeIconX[i1] - (modeIconWidth * i1), downmodeIconY, 20);
			}
			// Cancel starts 40 px from the left. Start Game starts at the cancel width plus 96 px
			// (40 + 80 − 24).
			int gab = 40;
			downmodeIconY = downmodeIconY + 60;

			try {
				LntView.setClip(g, gab, modeIconHeight + downmodeIconY, cancelButton.getWidth(), cancelButton.getHeight());
				cancelButtonX = gab;
				cancelButtonY = modeIconHeight + downmodeIconY;
				cancelButtonW = cancelButtonX + cancelButton.getWidth();
				cancelButtonH = cancelButtonY + cancelButton.getHeight();
				LntView.drawImage(g, cancelButton, cancelButtonX, cancelButtonY, 0);

				int textX = cancelButtonX + (cancelButton.getWidth() / 2) - (Global.FONT_DEFAULT_WHITE.getWidth(cancelTxt[Global.languageIndex]) / 2);
				int textY = cancelButtonY + (cancelButton.getHeight() / 2) - (Global.FONT_DEFAULT_WHITE.height / 2);
				Global.FONT_DEFAULT_WHITE.drawString(g, cancelTxt[Global.languageIndex], textX, textY, 0);

				int cancelEndX = cancelButton.getWidth() + gab;
				int gabDouble = gab * 2;
				startGameButtonX = cancelEndX + gabDouble - 24;
				LntView.setClip(g, startGameButtonX, modeIconHeight + downmodeIconY, cancelButton.getWidth(), cancelButton.getHeight());
				startGameButtonY = modeIconHeight + downmodeIconY;
				int startEndX = cancelButton.getWidth() + gab;
				int startGabDouble = gab * 2;
				// startGameButtonW is a right edge, the cancel width + 120 + the start width
				// measured from x 0; startGameButtonH is likewise a bottom edge.
				startGameButtonW = startEndX + startGabDouble + startGameButton.getWidth();
				startGameButtonH = modeIconHeight + downmodeIconY + startGameButton.getHeight();
				// the start button reuses the cancel button image
				LntView.drawImage(g, cancelButton, startGameButtonX, startGameButtonY, 0);
				textX = startGameButtonX + (startGameButton.getWidth() / 2) - (Global.FONT_DEFAULT_WHITE.getWidth(startGameTxt[Global.languageIndex]) / 2);
				textY = startGameButtonY + (startGameButton.getHeight() / 2) - (Global.FONT_DEFAULT_WHITE.height / 2);
				Global.FONT_DEFAULT_WHITE.drawString(g, startGameTxt[Global.languageIndex], textX + 25, textY + 10, 0);

			} catch (Exception e) {
			}

		}
		resetClip(g);
	}

	/**
	 * Rollover texts per mode and per difficulty, indexed by option in initModes and
	 * processKeyModes.
	 */
	private String[] modeStringList = { TXT[72], TXT[73], TXT[74] };

	private String[] diffStringList = { TXT[75], TXT[76], TXT[77] };

	public String[] cancelTxt = { "Cancel", "Ann.", "Abbr.", "Ann.", "Canc." };

	public String[] startGameTxt = { "Start Game!", "Dém. partie", "Spielstart!", "In. part.", "¡Empezar!" };

	/**
	 * Selected mode. It starts at 1, the value for which paint adds the carousel and paintModes
	 * hides the difficulty row and buttons.
	 */
	public int menuModeState = 1;

	/**
	 * Selected difficulty column 0–2; in this class only a touch on the bottom icon row sets it.
	 */
	public int menuModeDiffState = 0;

	public static Bitmap cancelButton;

	private Bitmap startGameButton;

	public int firstTime = 0;

	boolean drawLeftArrow = false;
	boolean drawRightArrow = false;

	/**
	 * Carousel position 0–24. initCarousel sets it to the highest index whose freePlayCarousel
	 * entry is positive.
	 */
	public int freePlayLevelCount = 0;
	private Thread t = null;

	/**
	 * Builds the carousel layout and starts on the highest unlocked level. It runs right after
	 * initModes and overwrites the shared modeHeadingY and popup fields.
	 */
	public void initCarousel() {

		minPos = 0;
		// start on the highest unlocked level
		for (int i = 0; i < 25; i++) {
			if (MenuManager.freePlayCarousel[i] > 0) {
				freePlayLevelCount = i;
			}
		}

		int levelHeadingHeight = Global.fntMenu.height;
		sliderHeight = imgFreePlaySlider.getHeight();

		int fontHeight4 = Global.FONT_DEFAULT_BLACK.height * 4;
		int vspace = Global.FONT_DEFAULT_BLACK.height;
		int contentHeight = Global.canvasHeight - Global.headerHeight;

		// Get y top position of popup and setup relative slider and text
		// positions
		popupHeight = defaultBGHeight;
		popupY = defaultBGStartY;
		if (Global.screenHeight > 240)
			modeHeadingY = popupY + vspace * 2;
		else
			modeHeadingY = popupY + vspace;

		// The slider sits 80 px below the level heading, though paintCarousel later replaces
		// sliderY with a fixed 440.
		sliderY = modeHeadingY + levelHeadingHeight + 80;
		sliderRolloverY = sliderY + sliderHeight + vspace;

		popupX = (Global.canvasWidth - Global.imgPopup.getWidth()) / 2;
		popupWidth = Global.imgPopup.getWidth();

		// Setup slider graphic and postion
		sliderWidth = imgFreePlaySlider.getWidth();
		sliderX = (Global.canvasWidth - sliderWidth) / 2;

		// arrows left and right
		sliderArrowWidth = imgFreePlayArrows.getWidth() / 2;
		// The arrow hit area is the arrow image height plus 82 px, centred vertically on the
		// slider.
		sliderArrowHeight = imgFreePlayArrows.getHeight() + 82;
		sliderArrowX = sliderX - sliderArrowWidth - (sliderArrowWidth / 2);
		sliderArrowY = sliderY + ((imgFreePlaySlider.getHeight() - sliderArrowHeight) / 2);

		// Calculate the distance between the lock images
		int sliderContentOffsetX = sliderWidth / 30;
		// Lock spacing example: slider 300, lock 20. The offset is 10, content 280, half 130, 6
		// locks fit, and 130 % 6 = 4 is under 10. That drops to 5 locks, giving a lock distance of
		// 26.
		int sliderContentWidth = sliderWidth - sliderContentOffsetX - sliderContentOffsetX;
		int lockwidth = imgFreePlayLock.getWidth();
		int sliderContentWidthHalf = (sliderContentWidth - lockwidth) / 2;
		int numLocksThatFit = sliderContentWidthHalf / lockwidth;
		lockDistance = sliderContentWidthHalf % numLocksThatFit;
		if (lockDistance < lockwidth / 2) {
			numLocksThatFit--;
			lockDistance = sliderContentWidthHalf / numLocksThatFit;
		}

		// With freePlayLevelCount 0, level 0 is drawn at the canvas centre. paintCarousel shifts
		// every level left by freePlayLevelCount × lockDistance so the selected level lands at the
		// centre.
		sliderContentStartX = Global.canvasCenterH;

	}

	/**
	 * Free play shows fixed texts. Otherwise it builds a time-limit line and a best-time line,
	 * adds a status line, and wraps the result into rolloverString.
	 */
	private void setCarouselText() {
		int timeLimit, bestTime;

		if (isFreePlayMode) {
			subHeading = TXT[32];
			stringCarousel = TXT[73];
		} else {

			String diffList[] = { TXT[11], TXT[12], TXT[13] };
			subHeading = diffList[Global.difficultySelected];

			// The limit is indexed by difficulty and option and has 60 s added, so a table value
			// of 120 shows as 180s. Best times of 1000 or more show as "---".
			timeLimit = GameChallenge.TIME_LIMIT[Global.difficultySelected][option] + 60;
			bestTime = Global.bestChallengeTimes[option];
			String strBestTime;
			if (bestTime < 1000) {
				strBestTime = bestTime + "s";
			} else {
				strBestTime = "---";
			}

			stringCarousel = Utils.replaceToken(TXT[119], "%1", timeLimit + "s") + "\n";
			stringCarousel += Utils.replaceToken(TXT[120], "%1", strBestTime) + "\n\n";

			// If level is not playable
			if (grid[option] == 0) {
				stringCarousel += TXT[45]; // locked
			} else if (bestTime < 1000) {
				// Only add the TXT[78] message if it fits on one line
				String[] wrapped = Global.FONT_DEFAULT_BLACK.wrapStringToArray(TXT[78], popupWidth - 20);
				if (wrapped.length == 1) {
					stringCarousel += TXT[78];
				}

			} else {
				stringCarousel += TXT[79];
			}
		}

		rolloverString = Global.FONT_DEFAULT_BLACK.wrapStringToArray(stringCarousel, popupWidth - 20);
	}

	private void updateCarousel() {
	}

	/**
	 * Arrows are hidden at the ends only when menuModeState is 2; for any other mode both arrows
	 * stay on.
	 */
	private void chkInitialArrowPos() {
		if (freePlayLevelCount <= 0 && menuModeState == 2) {
			drawLeftArrow = false;
		} else {
			drawLeftArrow = true;
		}

		if (freePlayLevelCount >= 24 && menuModeState == 2) {
			drawRightArrow = false;
		} else {
			drawRightArrow = true;
		}
	}

	/**
	 * Keys 1 and 2 move one level, clamped to 0–24 and to minPos, and the softkeys then show
	 * whether the new level is unlocked. Select starts an unlocked level by setting
	 * Global.gameLevel and asking for state 45. On a locked level it raises the popup that paint
	 * and pointerPressed handle.
	 */
	private void processKeyCarousel(int theKey) {
		try {
			int maxOptions = 25;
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
				if (freePlayLevelCount >= maxOptions - 1) {
					freePlayLevelCount = maxOptions - 1;
					drawRightArrow = false;
				}
			}
			if (freePlayLevelCount < minPos) {
				freePlayLevelCount = minPos;
			}

			// softkey

			if (MenuManager.freePlayCarousel[freePlayLevelCount] > 0) {
				SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
			} else {
				SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
			}

			if (theKey == 5 || theKey == 6) {
				if (MenuManager.freePlayCarousel[freePlayLevelCount] > 0) {
					Global.gameLevel = freePlayLevelCount;

					SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
					newState = 45;
				} else if (MenuManager.freePlayCarousel[freePlayLevelCount] == 0) {
					// locked level selected
					Game.levelSelMsg = true;
					GameWorld.gameFreePlay.initPopup("", Game.levelMsgStr[Global.languageIndex]);
				}
			}

		} catch (Exception e) {
			System.out.println(" e->" + e);
		}

	}

	/**
	 * Fixed y values replace initCarousel's slider layout on every paint.
	 */
	private void paintCarousel(Canvas g) {

		try {
			chkInitialArrowPos();
			resetClip(g);
			int sliderX = this.sliderX;
			sliderY = 440;
			sliderArrowY = 442;
			imageFont.drawString(g, TXT[32], Global.canvasCenterH, sliderY - 30, 3);

			LntView.drawImage(g, imgFreePlaySlider, sliderX, sliderY, 20);

			int x = sliderContentStartX;
			int lockNumberOffsetY = 6;

			for (int i = 0; i < 25; i++) {
				// Levels are laid out lockDistance apart from the centre and shifted by the
				// selection. With distance 26 and level 3 selected, level 3 lands at the centre
				// and level 4 at centre + 26. Only levels inside the slider's x range are drawn.
				int newX = x - freePlayLevelCount * lockDistance;

				if (newX >= sliderX && newX <= sliderX + sliderWidth) {
					// Draw first level on the most left hand side min position
					if (i >= minPos) {
						// Unlocked levels show their number, the selected one in the white image
						// font. Locked levels show a lock with the number just below centre.
						if (MenuManager.freePlayCarousel[i] > 0) {
							if (freePlayLevelCount == i) {
								Menu.imageFontWhite.drawString(g, (i + 1) + "", newX, sliderY + (sliderHeight / 2), 3);
							} else {
								Global.FONT_DEFAULT_WHITE.drawString(g, (i + 1) + "", newX, sliderY + (sliderHeight / 2), 3);
							}

						} else {
							LntView.drawImage(g, imgFreePlayLock, newX, sliderY + (sliderHeight / 2), 3);
							Global.FONT_DEFAULT_BLACK.drawString(g, (i + 1) + "", newX, sliderY + (sliderHeight / 2) + lockNumberOffsetY + 1, 3);

						}
					}

				}
				x = x + lockDistance;

			}

			// Draw rollover text
			int numLines = rolloverString.length;
			int modeRolloverY = this.modeRolloverY;
			int h = Global.FONT_DEFAULT_BLACK.height;
			int tempY = this.modeRolloverY - 280;
			int y = tempY;
			LntView.setClip(g, 10, tempY - h / 2, Global.screenWidth - 20, numLines * h);
			Utils.drawFancyBox(g, 10, tempY - h / 2, Global.screenWidth - 20, numLines * h);

			for (int i = 0; i < numLines; i++) {
				Global.FONT_DEFAULT_BLACK.drawString(g, rolloverString[i], Global.canvasCenterH, y, 3);

				y += h;
			}
			// Draw cancel and start game

			int gab = 40;

			try {

				// Button bounds are recomputed at the fixed y of modeIconHeight + 525, so while
				// the carousel is shown pointerPressed tests these positions.
				LntView.setClip(g, gab, modeIconHeight + 525, cancelButton.getWidth(), cancelButton.getHeight());
				cancelButtonX = gab;
				cancelButtonY = modeIconHeight + 525;
				cancelButtonW = cancelButtonX + cancelButton.getWidth();
				cancelButtonH = cancelButtonY + cancelButton.getHeight();
				LntView.drawImage(g, cancelButton, gab, modeIconHeight + 525, 0);

				int textX = cancelButtonX + (cancelButton.getWidth() / 2) - (Global.FONT_DEFAULT_WHITE.getWidth(cancelTxt[Global.languageIndex]) / 2);
				int textY = cancelButtonY + (cancelButton.getHeight() / 2) - (Global.FONT_DEFAULT_WHITE.height / 2);
				Global.FONT_DEFAULT_WHITE.drawString(g, cancelTxt[Global.languageIndex], textX, textY, 0);

				int cancelEndX = cancelButton.getWidth() + gab;
				int gabDouble = gab * 2;
				startGameButtonX = cancelEndX + gabDouble - 24;
				LntView.setClip(g, startGameButtonX, modeIconHeight + 525, cancelButton.getWidth(), cancelButton.getHeight());
				startGameButtonY = modeIconHeight + 525;
				int startEndX = cancelButton.getWidth() + gab;
				int startGabDouble = gab * 2;
				startGameButtonW = startEndX + startGabDouble + startGameButton.getWidth();
				startGameButtonH = modeIconHeight + 525 + startGameButton.getHeight();
				// the start button reuses the cancel button image
				LntView.drawImage(g, cancelButton, startGameButtonX, startGameButtonY, 0);
				textX = startGameButtonX + (startGameButton.getWidth() / 2) - (Global.FONT_DEFAULT_WHITE.getWidth(startGameTxt[Global.languageIndex]) / 2);
				textY = startGameButtonY + (startGameButton.getHeight() / 2) - (Global.FONT_DEFAULT_WHITE.height / 2);
				Global.FONT_DEFAULT_WHITE.drawString(g, startGameTxt[Global.languageIndex], textX + 25, textY + 10, 0);
			} catch (Exception e) {
			}

			resetClip(g);
		} catch (Exception e) {
			System.out.println(" err " + e);
		}

	}

	/**
	 * Requests the top scores for one game mode over HTTP and parses the body into listOfNames and
	 * listOfScores. showServerErrMsg reports any exception, a non-200 status or an unknown length.
	 * showNoRecordsMsg reports a body with no line breaks.
	 */
	public void fetchGlobalHiScore(int difficulty) {
		modeDifficulty = difficulty;
		DataInputStream inputstream = null;
		int noOfEntries = 0;
		showServerErrMsg = false;
		showNoRecordsMsg = false;
		String connectorStr = "http://scores.example/fling/top_scores_sql/?game_id=5000&game_mode="
				+ modeDifficulty + "&max_res=10&offset=0&tf=w";
		HttpURLConnection mUrlconnection = null;
		try {
			URL mUrl = new URL(connectorStr);
			mUrlconnection = (HttpURLConnection) mUrl.openConnection();
			mUrlconnection.setRequestMethod("GET");
			mUrlconnection.setDoInput(true);
			mUrlconnection.setDoOutput(true);
			mUrlconnection.setRequestProperty("Content-Type", "//text plain");
			mUrlconnection.setRequestProperty("Connection", "close");
			showConnect = true;
		} catch (Exception e) {
			showServerErrMsg = true;
			Log.d("DEBUG", "Exce");
			Log.d("Tobin", "Ex");
		}
		// If opening the connection threw, mUrlconnection is still null here. The call below then
		// throws, and the outer catch sets the error flag.
		try {
			if (mUrlconnection.getResponseCode() == 200) {
				inputstream = new DataInputStream(mUrlconnection.getInputStream());
				int length = mUrlconnection.getContentLength();
				// Only a response with a known length is read, in one readFully call; an unknown
				// length (-1) shows the error.
				if (length != -1) {
					byte[] incomingData = new byte[length];
					inputstream.readFully(incomingData);
					String str = new String(incomingData);
					Log.d("Tobin", "str=" + str);

					// one entry per line break
					char[] chRespStr = str.toCharArray();
					// The entry count is the number of line breaks, and the first line is skipped
					// below. A body "h\nA,5\nB,7" gives 2 entries, A with 5 and B with 7.
					for (int i = 0; i < str.length(); i++) {
						if (chRespStr[i] == '\n') {
							noOfEntries++;
						}
					}
					if (noOfEntries < 1) {
						showNoRecordsMsg = true;
					} else {
						listOfNames = new String[noOfEntries];
						listOfScores = new int[noOfEntries];
						retStr = new String[noOfEntries];
						// skip the first line
						str = str.substring(str.indexOf('\n') + 1);

						// split into lines
						for (int i = 0; i < noOfEntries; i++) {
							try {
								if (i < noOfEntries - 1) {
									retStr[i] = str.substring(0, str.indexOf('\n'));
									str = str.substring(str.indexOf('\n') + 1);
								} else {
									retStr[i] = str;
								}
							} catch (Exception e1) {
								System.out.println(" exception here " + e1);
								break;
							}
						}

						// each line is "name,score"
						for (int i = 0; i < noOfEntries; i++) {
							try {
								// Each line is split at its first comma. With a trailing line
								// break the last entry is empty, its parse fails and the loop
								// stops, leaving that slot null.
								listOfNames[i] = retStr[i].substring(0, retStr[i].indexOf(','));
								String d = retStr[i].substring(retStr[i].indexOf(',') + 1);
								listOfScores[i] = Integer.parseInt(d.trim());
							} catch (Exception e1) {
								System.out.println("exception 2 " + e1);
								break;
							}
						}
					}
				} else {
					showServerErrMsg = true;
				}
			} else {
				showServerErrMsg = true;
			}
		} catch (Exception e) {
			isNetworkAvailable = true;
			showServerErrMsg = true;
			Log.d("DEBUG", "Exce ===" + e);
			System.out.println("Caught IOException: " + e.toString());
		} finally {
			// The stream and the connection are closed on every path; errors while closing also
			// raise the error flag.
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (Exception e) {
					showServerErrMsg = true;
				}
			}
			if (mUrlconnection != null) {
				try {
					mUrlconnection.disconnect();
				} catch (Exception e) {
					showServerErrMsg = true;
				}
			}
			t = null;
		}
	}

	/**
	 * Scroller geometry from initInstructions; yGap is the stats row spacing set in initStats.
	 */
	private int yGap;
	private int scrollerHeight;
	private int scrollerWidth;
	private int scrollerX;
	private int scrollerY;
	private PageScroller pageScroller;
	private int bufferX;
	private int bufferY;

	private Bitmap imgDiffWithHighlights;
	private Bitmap imgModesWithHighlights;

	private Bitmap imgFreePlaySlider;
	private Bitmap imgFreePlayArrows;
	private Bitmap imgFreePlayLock;
	private Bitmap imgTransparentSelect;

	private Bitmap imgDiffIcons;
	private Bitmap imgToUse;

	/**
	 * Layout shared by the mode screen and the carousel. initModes and initCarousel both write
	 * modeHeadingY and the popup fields, and since initMenu calls initCarousel second, its values
	 * are the ones left.
	 */
	private int modeHeadingY, modeIconHeadingY;

	private int modeIconY;

	private int popupX;
	private int popupY;
	private int popupWidth;
	private int popupHeight;

	private int popupHeightMode;

	private int modeIconX[];
	private int modeIconWidth;
	private int modeIconHeight;

	private String subHeading;
	private String subHeadingTitle;
	private String stringToUse[];
	private String stringCarousel;

	// Slider vars
	private int sliderX;
	/**
	 * Slider geometry from initCarousel; paintCarousel overwrites sliderY and sliderArrowY with
	 * fixed values on each paint.
	 */
	private int sliderY;
	private int sliderWidth;
	private int sliderHeight;

	private int sliderArrowX;
	private int sliderArrowY;
	private int sliderArrowHeight;
	private int sliderArrowWidth;

	private int sliderContentStartX;
	private int sliderRolloverY;
	/**
	 * Horizontal pixel step between neighbouring levels on the slider.
	 */
	private int lockDistance;
	/**
	 * Lowest selectable carousel index; initCarousel sets it to 0 and processKeyCarousel clamps to
	 * it.
	 */
	private int minPos;

}
