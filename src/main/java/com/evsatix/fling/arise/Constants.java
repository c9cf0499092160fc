/*
 * Shared compile-time constants for the game: screen and board sizes, ball colours and animation
 * states, timer and score values, input event codes, screen modes, soft-key layouts and direction
 * vectors. A class that implements the interface reads them unqualified, since interface fields
 * are implicitly public static final. Most are plain int or byte codes compared by value, so each
 * family must keep its values distinct. The one value built at run time is DIR_LIST, which
 * buildDirList fills when the interface is initialised.
 */
package com.evsatix.fling.arise;

public interface Constants {
	int VIEW_WIDTH = 480;
	int VIEW_HEIGHT = 800;
	
	/**
	 * The board grid is 7 columns by 9 rows; the puzzle grid below has the same column count but
	 * one row fewer.
	 */
	byte BOARD_COLS = 7;
	byte BOARD_ROWS = 9;
	
	byte PUZZLE_COLS = 7;
	byte PUZZLE_ROWS = 8;
	
	
	/**
	 * Move codes start at MOVE_NONE = 0 and are numbered separately from the DIR_ and
	 * SELECTOR_MOVE_ codes. Right is 1 here but 0 in DIR_RIGHT, so map between the families rather
	 * than passing one where another is expected.
	 */
	int MOVE_NONE = 0;
	int MOVE_RIGHT = 1;
	int MOVE_LEFT = 2;
	int MOVE_UP = 3;
	int MOVE_DOWN = 4;
	
	int BALLSELECTOR1_SIZE = 16;
	/**
	 * The four clock settings descend, 300, 200, 100, 50, so each later set allows a smaller
	 * value.
	 */
	int LEVEL_CLOCK_MOVE_SET1 = 300;
	int LEVEL_CLOCK_MOVE_SET2 = 200;
	int LEVEL_CLOCK_MOVE_SET3 = 100;
	int LEVEL_CLOCK_MOVE_SET4 = 50;
	
	int BALLDRAWDELAY = 100;
	int BALLBLINKDELAY = 2000;
	
	int ALERT_GAMEOVER_FREEPLAY = 3;
	//Game Play
	
	int GAMECOLUMNWIDTH = 69;
	
	int GAME_ARCADE_TIMER = 400;
	int GAME_BONUS_TIMER = 5;
	int GAME_CLOCK_ARC_H_W = 20;
	int GAME_CLOCK_START_ANGLE = 10;
	int GAME_CLOCK_END_ANGLE = 400;
	int CLOCK_ARC_ANGLE = 360;
	int GAMECOLUMNHEIGHT = 69;
	
	int GAME_TIMER_LIMIT = 3500;
	
	int SHOW_LEVEL_END_SCORE_TIMER = 3000;
	
	/**
	 * The success thresholds ascend, 20 < 50 < 70, so a score is tested against low, medium and
	 * high in that order.
	 */
	int GAME_SUCCESS_SCORE_LOW = 20;
	int GAME_SUCCESS_SCORE_MEDIUM = 50;
	int GAME_SUCCESS_SCORE_HIGH = 70;
	
	int GAME_SCORE_APPEND_ZERO = 10;
	int GAME_SCORE_BG_RECT = 60;
	int GAME_SCORE_BG_RECT_H_W = 10;
	
	/**
	 * A byte holds -128 to 127, so 69 fits; a size above 127 would need an int type or the
	 * declaration would not compile.
	 */
	byte SQUARE_WIDTH = 69;
	byte SQUARE_HEIGHT = 69;
	
	int SELECTOR_COLUMN = 0x01;
	int SELECTOR_ROW = 0x00;
	int SELECTOR_MOVE_RIGHT = 0x00;
	int SELECTOR_MOVE_LEFT = 0x01;
	int SELECTOR_MOVE_UP = 0x02;
	int SELECTOR_MOVE_DOWN = 0x03;
	int SELECTOR_MOVE_SELECT = 0x04;
	
	/**
	 * BALL_NONE (-1) marks an empty cell. Colours run 0 to 4, so NO_OF_BALL (5) is their count,
	 * and a valid colour c satisfies 0 <= c < NO_OF_BALL.
	 */
	int BALL_NONE = -1;
	int BALL_RED = 0x00;
	int BALL_YELLOW = 0x01;
	int BALL_GREEN = 0x02;
	int BALL_BLUE = 0x03;
	int BALL_PINK = 0x04;
	int NO_OF_BALL = 0x05;
	
	int MAX_MOVES = 12;
	int MAX_SOLUTIONS = 1;
	int MAX_BALL_ANIMATIONS = 12;
	
	int RENDER_BALL_ANIMATION = 1;
	int RENDER_BALL_REMOVE = 2;
	//Ball Stage
	int BALL_STATE_IDLE = 0;
	/**
	 * Ball states are 0 to 5: idle, blink, then one rolling state for each of the four directions.
	 */
	int 	BALL_STATE_BLINK = 1;
	int BALL_STATE_ROLL_DOWN = 2;
	int	BALL_STATE_ROLL_UP = 3;
	int	BALL_STATE_ROLL_LEFT = 4;
	int BALL_STATE_ROLL_RIGHT = 5;
	
	int TIMER_SECONDS =     100;
	int		MIN_BALLS_ON_SCREEN	=	1;
	byte		MAX_FURBALLS	=	20;
	byte		MAX_LEVELS	=	25;
	int		MAX_UP_DOWN_BALL_ANIMATIONS	=	12;
	int 	MAX_LEFT_RIGHT_BALL_ANIMATIONS	=	12;
	
	
	/**
	 * HALF_BALLSIZE is 59/2 under integer division, which gives 29; it is not derived, so changing
	 * BALLSIZE means updating it by hand.
	 */
	byte		BALLSIZE	=	59;
	int		HALF_BALLSIZE	=	29;
	
	
	/**
	 * Facing codes use yet another order, with down first at 0, so they do not line up with the
	 * DIR_ or MOVE_ codes.
	 */
	int FACE_TO_DOWN = 0;
 	int FACE_TO_UP = 1;
	int FACE_TO_RIGHT = 2;
	int FACE_TO_LEFT = 3;
	
	/**
	 * Every event code in this file is distinct. The two soft keys are negative, so they never
	 * collide with the positive codes. EVENT_ANSWER, 0x7F, is 127, the largest byte, so a new
	 * positive byte code cannot go above it.
	 */
	byte EVENT_NONE		 = 0,
		 EVENT_LEFT		 = 0x01,
		 EVENT_RIGHT		 = 0x02,
		 EVENT_DOWN = 0x04,
		 EVENT_UP = 0x03,
		 EVENT_FIRE		 = 0x05,
		 EVENT_SELECT			 = 0x06,
		 EVENT_MENU					=	0x07,
		 EVENT_BACK					=	0x08,
		 EVENT_EXIT					=	0x09,
		 EVENT_SETTINGS				=	0x0A,
		 EVENT_CHANGE				=	0x0B,
		 EVENT_CONTINUE				=	0x0C,
		 EVENT_EDIT					=0x0D,
		 EVENT_START				=0x0E,
		 EVENT_DONE					=0x0F,
		 EVENT_RESUME	=0x10;
	
	byte		EVENT_AGREE		=			0x11;
	byte		EVENT_KEY1		=			0x12;
	byte		EVENT_KEY2		=			0x13;
	byte		EVENT_KEY3		=			0x14;
	byte		EVENT_KEY4		=			0x15;
	byte		EVENT_KEY5		=			0x16;
	byte		EVENT_KEY6		=			0x17;
	byte		EVENT_KEY7		=			0x18;
	byte		EVENT_KEY8		=			0x19;
	byte		EVENT_KEY9		=			0x1A;
	byte		EVENT_KEY0		=			0x1B;
	byte		EVENT_KEY_STAR	=		0x1C;
	byte		EVENT_KEY_HASH	=		0x1D;
	byte		EVENT_KEY_DELETE = 0x1E;
	byte		EVENT_CASHOUT 	=		0x20;
	byte		EVENT_SOFTKEYL	=		(byte)-1;
	byte		EVENT_SOFTKEYR	=		(byte)-2;
	byte		EVENT_QUIT =(byte) 0x1F;
	byte EVENT_BUZZER1 = 0x32;
	byte EVENT_BUZZER2 = 0x33;
	byte		EVENT_YES		= 0x35;
	byte		EVENT_NO		= 0x36;
	byte		EVENT_LAUNCH	=0x38;
	byte		EVENT_PLAY		=0x3B;
	byte		EVENT_DESELECT	=0x3A;
	byte		EVENT_UNDO = 0x39;
	byte		EVENT_BONUS = 0x34;
	byte		EVENT_MODE_ANNOTATE	= 0x3D;
	byte		EVENT_MODE_EDIT =0x3C;
	byte		EVENT_NEXT = 0X37;
	byte		EVENT_ANSWER	=0x7F;
	
	
	int INGAME_LEVEL_SEL_ADJUST = 30;
	
	int ARCADE_MODE_SELECTED = 0;
	int FREEPLAY_MODE_SELECTED = 1;
	int CHALLENGE_MODE_SELECTED = 2;
	
	//for all the games
	int EASY_SELECTED = 0;
	int MEDIUM_SELECTED = 1;
	int HARD_SELECTED = 2;
	
	byte EASY = 0;
	byte MEDIUM = 1;
	byte HARD = 2;
	
	
	//Colors for background, texts, etc
	
	int COLOUR_MENUBG = 0x000000;
	int COLOUR_DEFAULT_BG = 0x000000;
	/**
	 * Colours hold RGB in the low 24 bits, with the top byte zero.
	 */
	int COLOUR_DEFAULT_FG = 0x00FFFFFF;
	int COLOUR_TEXT_WRONG = 0x00FF0000;
	int COLOUR_TEXT_EDITED = 0x007777dd;
	int COLOUR_TEXT_NORMAL = 0x00561400;
	
	/**
	 * A single byte declaration covers both the MODE_ and GMG_ families. MODE_ values are distinct
	 * among themselves but not contiguous; 40 and 41 are unused. GMG_ values 0 to 3 repeat
	 * MODE_INTRO, MODE_MAINMENU, MODE_PLAY and MODE_OPTIONS, so code reading one of these bytes
	 * must know which family it holds.
	 */
	byte		MODE_INIT							=-2,
			MODE_DO_NOTHING         =(byte)-4,
						MODE_SOUNDMENU			= -1,
							MODE_STARTUP=-3,
							MODE_INTRO			= 0,
							MODE_MAINMENU		= 1,
							MODE_PLAY				= 2,
							MODE_PLAY_PAUSED	= 8,
 							MODE_OPTIONS		= 3,
							MODE_QUIT				= 5,
							MODE_HELP=4,
							MODE_ABOUT  =11,
							MODE_OUTRO    = 12,
							MODE_DIFFICULTY = 10,
							MODE_HISCORE = 13,
							MODE_PLAYMENU = 14,
							MODE_PRACTISE = 9,
							
							MODE_NAME_ENTRY = 46,
							
							
							MODE_NAMEENTRY1MENU = 15,
							MODE_NAMEENTRY2MENU = 16,
							MODE_NAMEENTRY3MENU = 17,
							
							MODE_HISCORE_GAMEOVER = 26,
							
							MODE_SETTINGS=18,
							
							MODE_QUITMENU=19,
							MODE_EXITMENU=20,
							
							MODE_EXIT=21,
							MODE_RESETHIGHSCORES=22,
							MODE_NAMEENTRY1 = 23,
							MODE_NAMEENTRY2 = 24,
							MODE_NAMEENTRY3 = 25,
							MODE_OPTIONS_RESET = 27,
							MODE_TERMS = 28,
							MODE_CREDITS = 29,
							MODE_LEGAL = 30,
							MODE_GETPRIZES = 31,
							MODE_BUYTOKENS = 32,
							MODE_MYACCOUNT = 33,
							MODE_LOGIN = 34,
							MODE_CATALOGUE_OPTIONS=35,
							MODE_INSTRUCTIONS=36,
							MODE_HELPMENU=37,
							MODE_HISCOREMENU=38,
							
							
							MODE_CHALLENGEMENU=39,
							MODE_CHALLENGE1=42,
							MODE_CHALLENGE2=43,
							MODE_CHALLENGE3=44,
							MODE_CHALLENGE4=45,
							
							
							MODE_SLIDESHOW=48,
							
							MODE_PLAYER1_NAME_ENTRY=49,
							MODE_PLAYER2_NAME_ENTRY=50,
							MODE_PLAYER1_MASCOT_SELECT=51,
							MODE_PLAYER2_MASCOT_SELECT=52,
							MODE_HISCORE1=53,
							MODE_HISCORE2=54,
							MODE_HISCORE3=55,
							
							MODE_CONTINUEMENU1=56,
							MODE_CONTINUEMENU2=57,
							MODE_CONTINUEMENU3=58,
							MODE_CONTINUEMENU4=59,
							MODE_CONTINUE_GAME =60,
							MODE_NEW_GAME=61,
							MODE_EASY=62,
							MODE_MEDIUM=63,
							MODE_HARD=64,
							
							MODE_PLAYER1_CHAR_SELECT=65,
							MODE_PLAYER2_CHAR_SELECT=66,
							
							MODE_GAME_MENU=90,
							MODE_CHECKERS_MENU=81,
							MODE_FREEPLAY=82,
							
							MODE_SUDOKU_MENU=83,
							MODE_CHALLENGE = 84,
							MODE_TUTORIAL = 85,
							MODE_ARCADE=80,
							MODE_LAUNCH_BROWSER		= 47,
							
							MODE_LANGSELECT = 6,
							MODE_LANGUAGEMENU=70,
							
							MODE_LANGUAGE1=71,
							MODE_LANGUAGE2=72,
							MODE_LANGUAGE3=73,
							MODE_LANGUAGE4=74,
							MODE_LANGUAGE5=75,
							MODE_LANGUAGE6=76,
							
							MODE_LANGINIT=7,
		GMG_OFF			=0,
		GMG_BROWSE_AND_QUIT		=1,
		GMG_BROWSE_AND_STAYOPEN	=2,
		GMG_SHOW_LOGO			=3
			;
	
	/**
	 * Soft-key layouts take each value from 0 to 22 exactly once; SOFTKEYMODE_BLANK_DELETE fills
	 * 13 although it is listed last.
	 */
	byte SOFTKEYMODE_SELECT_EXIT =0, SOFTKEYMODE_SELECT_BACK=1, SOFTKEYMODE_SELECT_SETTINGS=2,SOFTKEYMODE_CHANGE_BACK=3,SOFTKEYMODE_EDIT_BACK=4,SOFTKEYMODE_START_BACK=5,SOFTKEYMODE_BLANK_BACK=6,SOFTKEYMODE_BLANK_SETTINGS=7,SOFTKEYMODE_CONTINUE_SETTINGS=8,SOFTKEYMODE_BLANK_DONE=9,SOFTKEYMODE_BLANK_BLANK=10,SOFTKEYMODE_BLANK_RESUME=11,SOFTKEYMODE_CONTINUE_BACK=12,
			SOFTKEYMODE_BLANK_EXIT = 14,SOFTKEYMODE_AGREE_EXIT=15, SOFTKEYMODE_CONTINUE_QUIT=16, SOFTKEYMODE_CONTINUE_CASHOUT=17,SOFTKEYMODE_SELECT_QUIT=18, SOFTKEYMODE_SELECT_CASHOUT=19,
			SOFTKEYMODE_CONTINUE_BLANK=20,SOFTKEYMODE_SELECT_BLANK=21,SOFTKEYMODE_SELECT_BONUS=22,SOFTKEYMODE_BLANK_DELETE=13;
	
	/**
	 * DIR_ values 0 to 3 index DIR_LIST, so they must stay in that range. DIR_NONE (-1) is not an
	 * index, and using it on DIR_LIST throws ArrayIndexOutOfBoundsException.
	 */
	byte DIR_RIGHT = 0x00; //0
	byte DIR_LEFT = 0x01;   //1
	byte DIR_DOWN = 0x02;  //2
	byte DIR_UP= 0x03; //3
	byte DIR_NONE =	-1; 
	
	/** Unit step {dx, dy} for each direction, indexed by the DIR_ constants */
	byte[][] DIR_LIST	= buildDirList();	
	
	/**
	 * Fills a four-entry table in which y grows downward: DIR_DOWN (2) maps to {0, 1} and DIR_UP
	 * (3) maps to {0, -1}. It runs once, from the DIR_LIST initialiser. A static method in an
	 * interface requires Java 8 or later.
	 */
	static byte[][] buildDirList() {
		byte[][] dirList = new byte[4][];
		dirList[DIR_RIGHT] = new byte[] { 1 , 0 };
		dirList[DIR_LEFT] = new byte[] { -1, 0 };
		dirList[DIR_DOWN] = new byte[] { 0 , 1 };
		dirList[DIR_UP] = new byte[] { 0, -1};
		return dirList;
	}
	
	
	
}
