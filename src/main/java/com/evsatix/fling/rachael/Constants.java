/*
 * Gathers the game's shared numbers: view and board geometry, timers and score thresholds, screen
 * modes, input events, soft-key layouts, several direction and move encodings, ball colours and
 * states, and colours. Classes pick them up by implementing the interface, as BallBase does.
 * DIR_LIST is the one value computed at start-up, by createDirList; every other field is a
 * literal. Interface fields are implicitly public, static and final, so those declared without
 * final also cannot be reassigned, and with constant initialisers they can serve as switch case
 * labels.
 */
package com.evsatix.fling.rachael;

public interface Constants
{
    /**
     * Portrait layout: 480 wide by 854 tall, a ratio of about 1.78, close to 16:9.
     */
    static public int VIEW_HEIGHT = 854;
    static public int VIEW_WIDTH = 480;
    
    /** Minimum number of Ball on screen while playing*/
    static public int MIN_BALLS_ON_SCREEN = 1;
    
    /** Maximum number of animation for Ball Left & Right Move **/
    static public int MAX_LEFT_RIGHT_BALL_ANIMATIONS = 12;
    
    /** Maximum number of animation for Ball Up & Down Move **/
    static public int MAX_UP_DOWN_BALL_ANIMATIONS = 12;

     /** Board Rows and Board Columns **/
    static public byte BOARD_ROWS = 9;
    /**
     * Nine rows of 69-pixel squares make a board 621 pixels tall.
     */
    static public byte BOARD_COLS = 7;

    /** Puzzle Rows and Puzzle Columns **/
    static public byte PUZZLE_ROWS = 8;
    /**
     * The puzzle grid has one row fewer than the board, 8 against 9, with the same 7 columns.
     */
    static public byte PUZZLE_COLS = 7;

    /** Square Height and Square Width **/
    static public byte SQUARE_HEIGHT = 69;
    /**
     * These are bytes, so any value must stay within -128 to 127; an initialiser such as 130 would
     * not compile.
     */
    static public byte SQUARE_WIDTH = 69;
    static public byte BALLSIZE = 59;
    /**
     * 29 is 59 / 2 with integer division dropping the half; it is a literal, so it does not follow
     * BALLSIZE if that changes.
     */
    static public int  HALF_BALLSIZE = 29;
   
    static public int GAME_SCORE_APPEND_ZERO = 10;
    
    static public final int GAME_SCORE_BG_RECT = 60;
    static public final int GAME_SCORE_BG_RECT_H_W = 10;
    
    static public int GAME_ARCADE_TIMER = 400;
    static public int GAME_TIMER_LIMIT = 3500;
    /** Whether to draw the ball or not */
    static public final int RENDER_BALL_ANIMATION = 1;
    static public final int RENDER_BALL_REMOVE = 2;
    
    /** Dimensions of on-screen Timer.*/
    static public int GAME_CLOCK_START_ANGLE = 10;
    static public int GAME_CLOCK_END_ANGLE = 400;
    static public int GAME_CLOCK_ARC_H_W = 20;
    static public int CLOCK_ARC_ANGLE = 360;
    static public int GAME_BONUS_TIMER = 5 ;
    static public int GAME_SUCCESS_SCORE_LOW = 20 ;
    static public int GAME_SUCCESS_SCORE_MEDIUM = 50 ;
    static public int GAME_SUCCESS_SCORE_HIGH = 70 ;
    /** Screen Mode constants */
	static final byte MODE_DO_NOTHING            = -4;
	/**
	 * The modes before the menus are negative, from -4 to -1, and are declared out of numeric
	 * order: INIT is -2 and STARTUP -3. All modes are bytes, so new ones must fit in -128 to 127,
	 * and a switch listing two equal values would not compile.
	 */
	static final byte MODE_INIT                  = -2;
	static final byte MODE_STARTUP               = -3;
	static final byte MODE_SOUNDMENU             = -1;
	
	/**
	 * From 0 the values run without gaps to 39, then 42 to 66, 70 to 76, 80 to 85, and finally 90;
	 * the numbers in the gaps are unused here.
	 */
	static final byte MODE_INTRO                 =  0;
	static final byte MODE_MAINMENU              =  1;
	static final byte MODE_PLAY                  =  2;
	static final byte MODE_OPTIONS               =  3;
	static final byte MODE_HELP       			 =  4;
	static final byte MODE_QUIT                  =  5;
	static final byte MODE_LANGSELECT            =  6;
	static final byte MODE_LANGINIT              =  7;
	static final byte MODE_PLAY_PAUSED           =  8;
	static final byte MODE_PRACTISE              =  9;
	static final byte MODE_DIFFICULTY            = 10;
	static final byte MODE_ABOUT                 = 11;
	static final byte MODE_OUTRO                 = 12;
	static final byte MODE_HISCORE               = 13;
	static final byte MODE_PLAYMENU              = 14;
	static final byte MODE_NAMEENTRY1MENU        = 15;
	static final byte MODE_NAMEENTRY2MENU        = 16;
	static final byte MODE_NAMEENTRY3MENU        = 17;
	static final byte MODE_SETTINGS              = 18;
	static final byte MODE_QUITMENU              = 19;
	static final byte MODE_EXITMENU              = 20;
	static final byte MODE_EXIT                  = 21;
	static final byte MODE_RESETHIGHSCORES       = 22;
	static final byte MODE_NAMEENTRY1            = 23;
	static final byte MODE_NAMEENTRY2            = 24;
	static final byte MODE_NAMEENTRY3            = 25;
	static final byte MODE_HISCORE_GAMEOVER      = 26;
	static final byte MODE_OPTIONS_RESET 		 = 27;
	static final byte MODE_TERMS    			 = 28;	
	static final byte MODE_CREDITS 	 			 = 29;
	static final byte MODE_LEGAL     			 = 30;
	static final byte MODE_GETPRIZES			 = 31;
	static final byte MODE_BUYTOKENS 			 = 32;
	static final byte MODE_MYACCOUNT 			 = 33;
	static final byte MODE_LOGIN 				 = 34;
	static final byte MODE_CATALOGUE_OPTIONS	 = 35;
	static final byte MODE_INSTRUCTIONS			 = 36;
	static final byte MODE_HELPMENU				 = 37;
	static final byte MODE_HISCOREMENU = 38;
	static final byte MODE_CHALLENGEMENU = 39;
	static final byte MODE_CHALLENGE1= 42;
	static final byte MODE_CHALLENGE2= 43;
	static final byte MODE_CHALLENGE3= 44;
	static final byte MODE_CHALLENGE4= 45;
	static final byte MODE_NAME_ENTRY= 46;
	static final byte MODE_LAUNCH_BROWSER = 47;
	static final byte MODE_SLIDESHOW = 48;
	static final byte MODE_PLAYER1_NAME_ENTRY = 49;
	static final byte MODE_PLAYER2_NAME_ENTRY = 50;
	static final byte MODE_PLAYER1_MASCOT_SELECT = 51;
	static final byte MODE_PLAYER2_MASCOT_SELECT = 52;
	static final byte MODE_HISCORE1= 53;
	static final byte MODE_HISCORE2= 54;
	static final byte MODE_HISCORE3= 55;
	static final byte MODE_CONTINUEMENU1= 56;
	static final byte MODE_CONTINUEMENU2= 57;
	static final byte MODE_CONTINUEMENU3= 58;
	static final byte MODE_CONTINUEMENU4= 59;
	static final byte MODE_CONTINUE_GAME= 60;
	static final byte MODE_NEW_GAME = 61;
	static final byte MODE_EASY = 62;
	static final byte MODE_MEDIUM = 63;
	static final byte MODE_HARD = 64;
	static final byte MODE_PLAYER1_CHAR_SELECT = 65;
	static final byte MODE_PLAYER2_CHAR_SELECT = 66;
	static final byte MODE_LANGUAGEMENU = 70;
	static final byte MODE_LANGUAGE1 = 71;
	static final byte MODE_LANGUAGE2 = 72;
	static final byte MODE_LANGUAGE3 = 73;
	static final byte MODE_LANGUAGE4 = 74;
	static final byte MODE_LANGUAGE5 = 75;
	static final byte MODE_LANGUAGE6 = 76;
	static final byte MODE_ARCADE = 80;
	static final byte MODE_CHECKERS_MENU = 81;
	static final byte MODE_FREEPLAY = 82;
	static final byte MODE_SUDOKU_MENU = 83;
	static final byte MODE_CHALLENGE = 84;
	static final byte MODE_TUTORIAL = 85;
	static final byte MODE_GAME_MENU = 90;
	
  /* DIRECTION								  */
  /*-------------------------------------------*/	
  static public byte DIR_RIGHT = 0;
  /**
   * Each DIR value indexes DIR_LIST: RIGHT 0 gives {1, 0}, LEFT 1 gives {-1, 0}, DOWN 2 gives {0,
   * 1} and UP 3 gives {0, -1}, so down increases y.
   */
  static public byte DIR_LEFT = 1;
  static public byte DIR_DOWN = 2;
  static public byte DIR_UP = 3;
  /**
   * DIR_NONE is -1 and is not a valid DIR_LIST index; DIR_LIST[DIR_NONE] throws
   * ArrayIndexOutOfBoundsException, so it must be checked before a vector is looked up.
   */
  static public byte DIR_NONE = -1;
  
  
  /* DIFFICULTY LEVELS							*/
  /**------------------------------------------*/
  static public byte EASY = 0;
  /**
   * Difficulty levels run 0 to 2 as bytes; the *_SELECTED values below repeat the same numbers as
   * ints.
   */
  static public byte MEDIUM = 1;
  static public byte HARD = 2;
  
  /* Selected Game mode							*/
  static public int ARCADE_MODE_SELECTED = 0;
  /**
   * Game-type selections run 0 to 2 and differ from the screen modes for the same games, such as
   * MODE_ARCADE at 80, so the two sets cannot be swapped.
   */
  static public int FREEPLAY_MODE_SELECTED = 1;
  static public int CHALLENGE_MODE_SELECTED = 2;
  
  /* Selected Difficulty Level                      */ 
  static public int EASY_SELECTED = 0;
  static public int MEDIUM_SELECTED = 1;
  static public int HARD_SELECTED = 2;
 
  
  /**
   * Events 0 to 32 are consecutive; soft keys take -1 and -2, a further block runs 50 to 61, and
   * ANSWER uses 127, the largest byte.
   */
  static public byte EVENT_NONE             = 0;
	static public byte EVENT_LEFT             = 1;
	static public byte EVENT_RIGHT            = 2;
	static public byte EVENT_UP               = 3;
	static public byte EVENT_DOWN             = 4;
	static public byte EVENT_FIRE             = 5;
	static public byte EVENT_SELECT           = 6;
	static public byte EVENT_MENU             = 7;
	static public byte EVENT_BACK             = 8;
	static public byte EVENT_EXIT             = 9;
	static public byte EVENT_SETTINGS         = 10;
	static public byte EVENT_CHANGE           = 11;
	static public byte EVENT_CONTINUE         = 12;
	static public byte EVENT_EDIT             = 13;
	static public byte EVENT_START            = 14;
	static public byte EVENT_DONE             = 15;
	static public byte EVENT_RESUME           = 16;
	static public byte EVENT_AGREE            = 17;
	/**
	 * Digit keys 1 to 9 map to 18 to 26, so EVENT_KEY5 is 17 + 5 = 22, but key 0 is 27, after 9,
	 * rather than 17.
	 */
	static public byte EVENT_KEY1             = 18;
	static public byte EVENT_KEY2             = 19;
	static public byte EVENT_KEY3             = 20;
	static public byte EVENT_KEY4             = 21;
	static public byte EVENT_KEY5             = 22;
	static public byte EVENT_KEY6             = 23;
	static public byte EVENT_KEY7             = 24;
	static public byte EVENT_KEY8             = 25;
	static public byte EVENT_KEY9             = 26;
	static public byte EVENT_KEY0             = 27;
	static public byte EVENT_KEY_STAR         = 28;
	static public byte EVENT_KEY_HASH         = 29;
	static public byte EVENT_KEY_DELETE       = 30;
	static public byte EVENT_QUIT             = 31;
	static public byte EVENT_CASHOUT          = 32;
	static public byte EVENT_SOFTKEYL         = -1;
	static public byte EVENT_SOFTKEYR         = -2;
	static public byte EVENT_ANSWER           = 127;
	static public byte EVENT_BUZZER1      	  = 50;
	static public byte EVENT_BUZZER2      	  = 51;
	static public byte EVENT_BONUS      	  = 52;
	static public byte EVENT_YES      		  = 53;
	static public byte EVENT_NO      		  = 54;
	static public byte EVENT_NEXT      		  = 55;
	static public byte EVENT_LAUNCH      	  = 56;
	static public byte EVENT_UNDO      		  = 57;
	static public byte EVENT_DESELECT      	  = 58;
	static public byte EVENT_PLAY      		  = 59;
	static public byte EVENT_MODE_EDIT        = 60;
	static public byte EVENT_MODE_ANNOTATE    = 61;
	
	static public byte SOFTKEYMODE_SELECT_EXIT  = 0;
	static public byte SOFTKEYMODE_SELECT_BACK     = 1;
	static public byte SOFTKEYMODE_SELECT_SETTINGS = 2;
	static public byte SOFTKEYMODE_CHANGE_BACK     = 3;
	static public byte SOFTKEYMODE_EDIT_BACK       = 4;
	static public byte SOFTKEYMODE_START_BACK      = 5;
	static public byte SOFTKEYMODE_BLANK_BACK      = 6;
	static public byte SOFTKEYMODE_BLANK_SETTINGS  = 7;
	static public byte SOFTKEYMODE_CONTINUE_SETTINGS = 8;
	static public byte SOFTKEYMODE_BLANK_DONE        = 9;
	static public byte SOFTKEYMODE_BLANK_BLANK     = 10;
	static public byte SOFTKEYMODE_BLANK_RESUME    = 11;
	static public byte SOFTKEYMODE_CONTINUE_BACK   = 12;
	/**
	 * AGREE_EXIT (15) is declared before BLANK_DELETE (13) and BLANK_EXIT (14), so reading down
	 * the list does not give the values in order; 0 to 22 are each used once and the next free
	 * value is 23.
	 */
	static public byte SOFTKEYMODE_AGREE_EXIT      = 15;
	static public byte SOFTKEYMODE_BLANK_DELETE    = 13;
	static public byte SOFTKEYMODE_BLANK_EXIT      = 14;
	static public byte SOFTKEYMODE_CONTINUE_QUIT   = 16;
	static public byte SOFTKEYMODE_CONTINUE_CASHOUT  = 17;
	static public byte SOFTKEYMODE_SELECT_QUIT  = 18;
	static public byte SOFTKEYMODE_SELECT_CASHOUT  = 19;
	static public byte SOFTKEYMODE_CONTINUE_BLANK  = 20;
	static public byte SOFTKEYMODE_SELECT_BLANK  = 21;
  static public byte SOFTKEYMODE_SELECT_BONUS  = 22;
	
  /* Movement directions -------------------------------		  */
  /*-------------------------------------------*/	
  static public int MOVE_NONE  = 0;
  /**
   * MOVE values use 1 to 4 with 0 for none, in a different order from DIR: left is MOVE 2 but DIR
   * 1, down is MOVE 4 but DIR 2, and only up shares 3, so converting between them needs an
   * explicit mapping.
   */
  static public int MOVE_RIGHT = 1;
  static public int MOVE_LEFT  = 2;
  static public int MOVE_UP    = 3;
  static public int MOVE_DOWN  = 4;

  
  /* Selector Constants ------------------------------- */
  /*----------------------------------------------------*/
  static public int SELECTOR_ROW = 0;
  static public int SELECTOR_COLUMN = 1;
  /**
   * Selector moves number right 0, left 1, up 2, down 3, matching DIR for right and left but
   * swapping up and down, so SELECTOR_MOVE_UP (2) equals DIR_DOWN.
   */
  static public int SELECTOR_MOVE_RIGHT = 0;
  static public int SELECTOR_MOVE_LEFT = 1;
  static public int SELECTOR_MOVE_UP = 2;
  static public int SELECTOR_MOVE_DOWN = 3;
  static public int SELECTOR_MOVE_SELECT = 4;
  
  
  
 /* Ball Constants --------------------------------- */
  /*----------------------------------------------------*/
  static public int BALL_NONE = -1;
  /**
   * Colours run 0 to 4 with -1 for no ball; NO_OF_BALL (5) is their count, so 0 to NO_OF_BALL - 1
   * covers every colour.
   */
  static public int BALL_RED = 0;
  static public int BALL_YELLOW = 1;
  static public int BALL_GREEN = 2;
  static public int BALL_BLUE = 3;
  static public int BALL_PINK = 4;
  /**
   * Ball states reuse the numbers 0 to 5, overlapping the colour values, so a state and a colour
   * cannot be told apart by value alone.
   */
  static public int BALL_STATE_IDLE = 0;
  static public int BALL_STATE_BLINK = 1;
  static public int BALL_STATE_ROLL_DOWN = 2;
  static public int BALL_STATE_ROLL_UP = 3;
  static public int BALL_STATE_ROLL_LEFT = 4;
  static public int BALL_STATE_ROLL_RIGHT = 5;
  /**
   * Adding a colour needs NO_OF_BALL raised too, as nothing derives it from the colour list.
   */
  static public int NO_OF_BALL = 5;
  static public byte MAX_FURBALLS = 20;
  
  /** Direction vectors {x, y}, indexed by DIR_RIGHT, DIR_LEFT, DIR_DOWN and DIR_UP */
  public final static byte DIR_LIST[][] = createDirList();
  
  /**
   * Java zero-fills new byte arrays, so each two-element row starts as {0, 0} and only the
   * non-zero component is set: row 2 (DIR_DOWN) ends as {0, 1}.
   */
  static byte[][] createDirList()
  {	 
	  	// Four rows, one for each DIR value 0 to 3.
	  	byte[][] dirsList = new byte[4][];
	  	dirsList[0] = new byte[2];
	  	dirsList[1] = new byte[2];
	  	dirsList[2] = new byte[2];
	  	dirsList[3] = new byte[2];
	  	
	  	// Horizontal moves set x: right +1, left -1.
	  	dirsList[0][0] = 1;
	  	dirsList[1][0] = -1;
	  	
	  	// Vertical moves set y: down +1, up -1.
	  	dirsList[2][1] = 1;
	  	dirsList[3][1] = -1;
	  	
	  	// This array becomes DIR_LIST; final there fixes only the reference, so the inner arrays
	  	// stay writable and a write would be seen by every user.
	  	return dirsList;
   }
		  
  /**
   * The blink delay, 2000, is twenty times the draw delay of 100.
   */
  static public final int BALLDRAWDELAY = 100;
  static public final int BALLBLINKDELAY = 2000;
  static public final int BALLSELECTOR1_SIZE = 16;
  static public final int SHOW_LEVEL_END_SCORE_TIMER = 3000;
  
  /**
   * Equal to both MAX_LEFT_RIGHT_BALL_ANIMATIONS and MAX_UP_DOWN_BALL_ANIMATIONS, but as a
   * separate literal; changing one of the three leaves the others at 12.
   */
  static public final int MAX_BALL_ANIMATIONS = 12;
  
  /*Facing direction of the ball -----------------------*/
    
   static public final int FACE_TO_DOWN = 0;
   /**
    * Facing values use yet another order: down 0, up 1, right 2, left 3, so FACE_TO_DOWN (0)
    * equals DIR_RIGHT.
    */
   static public final int FACE_TO_UP = 1;
   static public final int FACE_TO_RIGHT = 2;
   static public final int FACE_TO_LEFT = 3;

   static public int TIMER_SECONDS = 100;

  public static byte MAX_LEVELS = 25;
  public static int MAX_MOVES = 12;
  public static int MAX_SOLUTIONS = 1;
   
  /* Constants for On Screen Level Clock -------------------------------*/
  /*-----------------------------------------------------------*/  
  static public int LEVEL_CLOCK_MOVE_SET1 = 300;
  static public int LEVEL_CLOCK_MOVE_SET2 = 200;
  static public int LEVEL_CLOCK_MOVE_SET3 = 100;
  static public int LEVEL_CLOCK_MOVE_SET4 = 50;
  
	/**
	 * Colours are 24-bit 0xRRGGBB with no alpha bits; 0xff0000 sets red to 255 and green and blue
	 * to 0.
	 */
	public static int COLOUR_MENUBG           = 0x000000;
	public static int COLOUR_TEXT_NORMAL      = 0x561400;
	public static int COLOUR_TEXT_EDITED      = 0x7777dd;
	public static int COLOUR_TEXT_WRONG       = 0xff0000;
	/**
	 * Declared out of numeric order: OFF 0, BROWSE_AND_QUIT 1, BROWSE_AND_STAYOPEN 2 and SHOW_LOGO
	 * 3.
	 */
	public static byte GMG_OFF                = 0;
	public static byte GMG_SHOW_LOGO          = 3;
	public static byte GMG_BROWSE_AND_QUIT    = 1;
	public static byte GMG_BROWSE_AND_STAYOPEN= 2;
	public static int INGAME_LEVEL_SEL_ADJUST = 30;
	/**
	 * Default background is black (0x000000, the same as COLOUR_MENUBG) and foreground white
	 * (0xffffff).
	 */
	public static  int COLOUR_DEFAULT_BG    = 0x000000;
	public static  int COLOUR_DEFAULT_FG    = 0xffffff;

	public static final int ALERT_GAMEOVER_FREEPLAY      = 3;
	
	/**
	 * Same 69 as SQUARE_WIDTH and SQUARE_HEIGHT but as final ints; they are separate literals, so
	 * changing one pair does not change the other.
	 */
	public static final int GAMECOLUMNWIDTH = 69;
	public static final int GAMECOLUMNHEIGHT = 69;
    
}
