/*
 * Shared constants for the game: screen and board geometry, ball colours and states, move and
 * direction codes, event and soft-key codes, screen modes, difficulty and game-mode choices,
 * colours and scoring values. As interface fields they are all implicitly public static final, and
 * classes such as BallBase implement the interface to use them unqualified. Each group is its own
 * numbering scheme, so values from different groups must not be mixed even where they look alike.
 */
package com.evsatix.fling.buzz;

public interface Constants {
  /**
   * An 8 by 8 board of 30-pixel squares spans 8 * 30 = 240 pixels, exactly VIEW_WIDTH.
   */
  int VIEW_WIDTH     = 240;
  int VIEW_HEIGHT    = 320;
  int TIMER_SECONDS  = 100;
  int BALLDRAWDELAY  = 100;
  int BALLBLINKDELAY = 2000;
  int GAMECOLUMNWIDTH = 30;
  int GAMECOLUMNHEIGHT = 30;
  int MIN_BALLS_ON_SCREEN = 1;
  /**
   * HALF_BALLSIZE must stay BALLSIZE / 2 (24 / 2 = 12); a 24-pixel ball in a 30-pixel square
   * leaves 3 pixels on each side.
   */
  byte BALLSIZE = 24;
  int  HALF_BALLSIZE = 12;
  int LEVEL_CLOCK_MOVE_SET1 = 300;
  int LEVEL_CLOCK_MOVE_SET2 = 200;
  int LEVEL_CLOCK_MOVE_SET3 = 100;
  int LEVEL_CLOCK_MOVE_SET4 = 50;

  int      GAME_TIMER_LIMIT     = 3500;
  int      INGAME_LEVEL_SEL_ADJUST = 30;

  /**
   * Colour codes run 0 to 4, so NO_OF_BALL (5) is both their count and the valid index range;
   * BALL_NONE (-1) lies outside it to mark no ball.
   */
  int      NO_OF_BALL = 5;
  int      BALL_NONE   = -1;
  int      BALL_RED    = 0;
  int      BALL_YELLOW = 1;
  int      BALL_GREEN  = 2;
  int      BALL_BLUE   = 3;
  int      BALL_PINK   = 4;

  /**
   * The four roll states 2 to 5 are ordered down, up, left, right, unlike the MOVE_, DIR_ and
   * FACE_TO_ codes.
   */
  int      BALL_STATE_IDLE      = 0;
  int      BALL_STATE_BLINK     = 1;
  int      BALL_STATE_ROLL_DOWN  = 2;
  int      BALL_STATE_ROLL_UP    = 3;
  int      BALL_STATE_ROLL_LEFT  = 4;
  int      BALL_STATE_ROLL_RIGHT = 5;

  int      FACE_TO_UP   = 1;
  int      FACE_TO_DOWN = 0;
  int      FACE_TO_LEFT = 3;
  int      FACE_TO_RIGHT = 2;

   int        BALLSELECTOR1_SIZE = 16;
   int        SELECTOR_ROW       = 0;
   int        SELECTOR_COLUMN    = 1;
   /* Moves */
   int        MOVE_NONE         = 0;
   /**
    * MOVE_ codes (none 0, right 1, left 2, up 3, down 4) differ from DIR_ codes, where right is 0
    * and left 1, so converting between them needs an explicit mapping.
    */
   int        MOVE_LEFT        = 2;
   int        MOVE_RIGHT       = 1;
   int        MOVE_UP          = 3;
   int        MOVE_DOWN        = 4;

   /**
    * Selector moves use yet another order: right 0, left 1, up 2, down 3, with select 4.
    */
   int        SELECTOR_MOVE_DOWN  = 3;
   int        SELECTOR_MOVE_LEFT  = 1;
   int        SELECTOR_MOVE_RIGHT = 0;
   int        SELECTOR_MOVE_SELECT = 4;
   int        SELECTOR_MOVE_UP     = 2;
   int        RENDER_BALL_ANIMATION = 1;
   int        RENDER_BALL_REMOVE    = 2;
   int MAX_UP_DOWN_BALL_ANIMATIONS = 12;
   int MAX_LEFT_RIGHT_BALL_ANIMATIONS = 12;
   int MAX_BALL_ANIMATIONS=12;

  /**
   * These equal EASY, MEDIUM and HARD further down (0, 1, 2), so either set gives the same number
   * for a level.
   */
  int MEDIUM_SELECTED = 1;
  int HARD_SELECTED = 2;
  int EASY_SELECTED = 0;

  int ALERT_GAMEOVER_FREEPLAY = 3;

  // Board details
  byte BOARD_ROWS             = 8;
  byte BOARD_COLS             = 8;
  byte SQUARE_WIDTH           = 30;
  byte SQUARE_HEIGHT          = 30;

  // Level details
  byte PUZZLE_COLS = 7;
  /**
   * The puzzle grid is one column narrower than the 8 by 8 board: 7 columns by 8 rows.
   */
  byte PUZZLE_ROWS = 8;

   /* Direction list */

  byte DIR_RIGHT  = 0;
  /**
   * Direction codes 0 to 3 index DIR_LIST; DIR_NONE (-1) is not a valid index and has to be
   * checked before any lookup.
   */
  byte DIR_LEFT   = 1;
  byte DIR_DOWN   = 2;
  byte DIR_UP     = 3;
  byte DIR_NONE   = -1;

  /**
   * Each row is the (x, y) step for the DIR_ code equal to its index: DIR_DOWN (2) gives {0, 1},
   * adding 1 to y, and DIR_LEFT (1) gives {-1, 0}; reordering the rows breaks that mapping.
   */
  byte[][] DIR_LIST = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

  /**
   * Game-mode choices 0 to 2; arcade, free play and challenge also have separate MODE_ screen
   * codes (80, 82, 84).
   */
  int ARCADE_MODE_SELECTED = 0;
  int FREEPLAY_MODE_SELECTED=1;
  int CHALLENGE_MODE_SELECTED=2;

  // Font Color Details
  int COLOUR_TEXT_NORMAL                = 0x561400;// Brown
  /**
   * Text colours are 0xRRGGBB values with no alpha byte.
   */
  int COLOUR_TEXT_EDITED                = 0x7777DD;// Blue
  int COLOUR_TEXT_WRONG                 = 0xff0000;// Red

  /*Font Color Details Ends*/

  int COLOUR_DEFAULT_BG = 0;
  int COLOUR_DEFAULT_FG = 0xFFFFFF;
  int COLOUR_MENUBG = 0;

   /* Event Details */
   byte EVENT_NONE     = 0;
   /**
    * Event codes are bytes and not contiguous: 16 is EVENT_RESUME, 17 EVENT_AGREE and 31
    * EVENT_QUIT; every value is distinct, so one code names one event.
    */
   byte EVENT_LEFT     = 1;
   byte EVENT_RIGHT    = 2;
   byte EVENT_UP       = 3;
   byte EVENT_DOWN     = 4;
   byte EVENT_FIRE     = 5;
   byte EVENT_SELECT   = 6;
   
   byte EVENT_MENU     = 7;
   byte EVENT_BACK     = 8;
   byte EVENT_EXIT     = 9;
   byte EVENT_SETTINGS = 10;
   
   byte EVENT_CHANGE   = 11;
   byte EVENT_CONTINUE = 12;
   byte EVENT_EDIT     = 13;
   byte EVENT_START    = 14;
   byte EVENT_DONE     = 15;
   byte EVENT_QUIT     = 31;
   /**
    * 127 is the largest value a byte can hold.
    */
   byte EVENT_ANSWER  = 127;
   byte EVENT_AGREE  = 17;
   byte EVENT_RESUME  = 16;
   byte EVENT_KEY1  = 18;
   byte EVENT_KEY2= 19;
   byte EVENT_KEY3= 20;
   byte EVENT_KEY4= 21;
   byte EVENT_KEY5= 22;
   byte EVENT_KEY6= 23;
   byte EVENT_KEY7= 24;
   byte EVENT_KEY8= 25;
   byte EVENT_KEY9= 26;
   byte EVENT_KEY0=27;

   byte EVENT_KEY_STAR = 28;
   byte EVENT_KEY_HASH = 29;
   byte EVENT_KEY_DELETE = 30;

   byte EVENT_CASHOUT=32;
   byte EVENT_BUZZER1 = 50;
   byte EVENT_BUZZER2 = 51;
   byte EVENT_BONUS = 52;

 byte EVENT_YES = 53;
 byte EVENT_NO = 54;
 byte EVENT_NEXT = 55;
 byte EVENT_LAUNCH = 56;
 byte EVENT_UNDO = 57;
 byte EVENT_DESELECT = 58;
 byte EVENT_PLAY = 59;
  byte EVENT_MODE_EDIT = 60;
  byte EVENT_MODE_ANNOTATE = 61;
    
   /** Context sensitive Event mappings for both soft keys */
   byte EVENT_SOFTKEYL =-1;
   /**
    * Negative soft-key codes cannot clash with the event codes above, which are all zero or more.
    */
   byte EVENT_SOFTKEYR =-2;
   

   /* Various Screen modes for softkeys */
   byte SOFTKEYMODE_SELECT_EXIT           = 0;
   /**
    * Soft-key mode values are distinct but out of declaration order: BLANK_EXIT is 14 and
    * BLANK_DELETE 13, and 18 to 22 are mixed.
    */
   byte SOFTKEYMODE_SELECT_BACK           = 1;
   byte SOFTKEYMODE_SELECT_SETTINGS       = 2;
   byte SOFTKEYMODE_CHANGE_BACK           = 3;
   byte SOFTKEYMODE_EDIT_BACK             = 4;
   byte SOFTKEYMODE_START_BACK            = 5;
   byte SOFTKEYMODE_BLANK_BACK            = 6;
   byte SOFTKEYMODE_BLANK_SETTINGS        = 7;
   byte SOFTKEYMODE_CONTINUE_SETTINGS     = 8;
   byte SOFTKEYMODE_BLANK_DONE            = 9;
   byte SOFTKEYMODE_BLANK_BLANK           = 10;
   byte SOFTKEYMODE_BLANK_RESUME          = 11;
   byte SOFTKEYMODE_CONTINUE_BACK         = 12;
   byte SOFTKEYMODE_BLANK_EXIT            = 14;
   byte SOFTKEYMODE_BLANK_DELETE          = 13;
   byte SOFTKEYMODE_AGREE_EXIT            = 15;
   byte SOFTKEYMODE_CONTINUE_QUIT         = 16;
   byte SOFTKEYMODE_CONTINUE_CASHOUT      = 17;
   byte SOFTKEYMODE_CONTINUE_BLANK         =20;
   byte SOFTKEYMODE_SELECT_BLANK           =21;
   byte SOFTKEYMODE_SELECT_CASHOUT         =19;
   byte SOFTKEYMODE_SELECT_QUIT            =18;
   byte SOFTKEYMODE_SELECT_BONUS           =22;
   byte GMG_OFF             = 0;
   byte GMG_BROWSE_AND_QUIT = 1;
   byte GMG_BROWSE_AND_STAYOPEN = 2;
   byte GMG_SHOW_LOGO = 3;
   
   
  /***************************************************************************/
    /*           Enum Initialization 
    /***************************************************************************/
   byte EASY   = 0;
   byte MEDIUM = 1;
   byte HARD   = 2;

  int GAME_SUCCESS_SCORE_LOW= 20;
  int GAME_SUCCESS_SCORE_MEDIUM=50;
  int GAME_SUCCESS_SCORE_HIGH=70;
  int GAME_CLOCK_ARC_H_W=20;
  int GAME_CLOCK_START_ANGLE=10;
  int GAME_CLOCK_END_ANGLE=400;
  int CLOCK_ARC_ANGLE=360;
  int GAME_SCORE_BG_RECT=60;
  int SHOW_LEVEL_END_SCORE_TIMER=3000;
  int GAME_SCORE_APPEND_ZERO=10;
  int GAME_SCORE_BG_RECT_H_W=10;
  int GAME_ARCADE_TIMER = 400;
  int GAME_BONUS_TIMER=5;
    byte MAX_FURBALLS = 20;
    int MAX_MOVES = 12;
    int MAX_SOLUTIONS = 1;
    
  /***************************************************************************/
  /*           Mode Initialization - All screens and text options
  /***************************************************************************/

  /** STARTUP modes */
  byte MODE_SOUNDMENU   = -1;
  /** STARTUP modes */
  byte MODE_DO_NOTHING = -4;
  
  /**
   * Startup-phase modes take negative values -4 to -1, below every screen mode from MODE_INTRO (0)
   * up.
   */
  byte MODE_STARTUP = -3;
  
  byte MODE_INIT = -2;
  
  /**
   * Screen mode codes are distinct bytes; the numbering skips 40 and 41, MODE_CREDITS (29) is
   * declared after MODE_LEGAL (30), and the largest is MODE_GAME_MENU at 90.
   */
  byte MODE_INTRO       = 0;
  byte MODE_MAINMENU    = 1;
  byte MODE_PLAY        = 2;
  byte MODE_OPTIONS     = 3;
  byte MODE_HELP        = 4;
  byte MODE_QUIT        = 5;
  byte MODE_LANGSELECT  = 6;
  byte MODE_LANGINIT    = 7;
  byte MODE_PLAY_PAUSED = 8;
  byte MODE_PRACTISE    = 9;
  byte MODE_DIFFICULTY = 10;
  byte MODE_ABOUT       = 11;
  byte MODE_OUTRO       = 12;
  byte MODE_HISCORE     = 13;
  byte MODE_PLAYMENU    = 14;
  byte MODE_NAMEENTRY1MENU = 15;
  byte MODE_NAMEENTRY2MENU = 16;
  byte MODE_NAMEENTRY3MENU = 17;
  byte MODE_SETTINGS    = 18;
  byte MODE_QUITMENU    = 19;
  byte MODE_EXITMENU    = 20;
  byte MODE_EXIT        = 21;
  byte MODE_RESETHIGHSCORES    = 22;
  byte MODE_NAMEENTRY1  = 23;
  byte MODE_NAMEENTRY2  = 24;
  byte MODE_NAMEENTRY3  = 25;
  byte MODE_HISCORE_GAMEOVER =26;
  byte MODE_OPTIONS_RESET = 27;
  byte MODE_TERMS = 28;
  byte MODE_LEGAL = 30;
  byte MODE_CREDITS = 29;
  byte MODE_GETPRIZES   = 31; 
  byte MODE_BUYTOKENS   = 32;
  byte MODE_MYACCOUNT   = 33;
  byte MODE_LOGIN       = 34;
  byte MODE_CATALOGUE_OPTIONS = 35;
  byte MODE_PLAYER1_MASCOT_SELECT = 51;
  byte MODE_PLAYER1_CHAR_SELECT = 65;
  byte MODE_PLAYER2_MASCOT_SELECT = 52;
  byte MODE_PLAYER2_CHAR_SELECT = 66;
  byte MODE_PLAYER1_NAME_ENTRY = 49;
  byte MODE_NAME_ENTRY =46;
  byte MODE_PLAYER2_NAME_ENTRY = 50;
  byte MODE_SLIDESHOW = 48;
  byte MODE_LAUNCH_BROWSER = 47;

  byte MODE_INSTRUCTIONS=36;
  byte MODE_HELPMENU=37;
  byte MODE_HISCOREMENU=38;
  byte MODE_CHALLENGEMENU=39;
  byte MODE_CHALLENGE1=42;
  byte MODE_CHALLENGE2=43;
  byte MODE_CHALLENGE3=44;
  byte MODE_CHALLENGE4=45;
  byte MODE_HISCORE1=53;
  byte MODE_HISCORE2=54;
  byte MODE_HISCORE3=55;


   byte MODE_GAME_MENU = 90;


    byte MODE_EASY = 62;
    byte MODE_MEDIUM = 63;
    byte MODE_HARD = 64;
    byte MODE_NEW_GAME = 61;
    byte MODE_CONTINUE_GAME = 60;
    byte MODE_CONTINUEMENU1=56;
    byte MODE_CONTINUEMENU2=57;
    byte MODE_CONTINUEMENU3=58;
    byte MODE_CONTINUEMENU4=59;

 byte MODE_LANGUAGEMENU=70;
 byte MODE_LANGUAGE1=71;
   byte MODE_LANGUAGE2=72;
   byte MODE_LANGUAGE3=73;
   byte MODE_LANGUAGE4=74;
   byte MODE_LANGUAGE5=75;
   byte MODE_LANGUAGE6=76;


   byte MODE_SUDOKU_MENU = 83;
   byte MODE_CHALLENGE = 84;
   byte MODE_TUTORIAL = 85;
   byte MODE_FREEPLAY = 82;
   byte MODE_CHECKERS_MENU = 81;
   byte MODE_ARCADE = 80;

    /**
     * The explicit public static final adds nothing, since interface fields already carry those
     * modifiers.
     */
    public static final byte MAX_LEVELS = 25;

}
