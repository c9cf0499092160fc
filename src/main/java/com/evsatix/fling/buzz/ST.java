/*
 * Assigns each piece of menu, dialog, hint, tip and tutorial text a fixed int id, so classes can
 * refer to text by name instead of by a bare number. The ids run from 0 to 181 with no gaps or
 * repeats, so they fit a table of 182 entries indexed by id. Interface fields are implicitly
 * public static final compile-time constants, so callers inline the numbers and must be recompiled
 * if any value changes.
 */
package com.evsatix.fling.buzz;

public interface ST
{
	/**
	 * TXT_MENU starts the sequence at 0, and each following name takes the previous value plus
	 * one.
	 */
	public int TXT_MENU = 0;
	public int TXT_PLAY = 1;
	public int TXT_OPTIONS = 2;
	public int TXT_HELP = 3;
	public int TXT_CREDITS = 4;
	public int TXT_EXIT = 5;
	public int TXT_QUIT = 6;
	public int TXT_STARTGAME = 7;
	public int TXT_TUTORIAL = 8;
	public int TXT_HIGHSCORES = 9;
	public int TXT_DIFFICULTY = 10;
	public int TXT_EASY = 11;
	public int TXT_MEDIUM = 12;
	public int TXT_HARD = 13;
	/**
	 * TXT_MED has its own id, 14, separate from TXT_MEDIUM at 12, so the two can map to different
	 * text.
	 */
	public int TXT_MED = 14;
	public int TXT_SOUND = 15;
	public int TXT_MUSIC = 16;
	public int TXT_ON = 17;
	public int TXT_OFF = 18;
	public int TXT_YES = 19;
	public int TXT_NO = 20;
	public int TXT_SELECT = 21;
	public int TXT_DESELECT = 22;
	public int TXT_BACK = 23;
	public int TXT_EDIT = 24;
	public int TXT_CHANGE = 25;
	public int TXT_CONTINUE = 26;
	public int TXT_SETTINGS = 27;
	public int TXT_RESUME = 28;
	public int TXT_DELETE = 29;
	public int TXT_DONE = 30;
	public int TXT_NEXT = 31;
	public int TXT_LEVEL = 32;
	public int TXT_RESET = 33;
	public int TXT_RESETHISCORES = 34;
	public int TXT_INSTRUCTIONS = 35;
	public int TXT_TIME = 36;
	public int TXT_SCORE = 37;
	public int TXT_PUZZLES_LEFT = 38;
	public int TXT_PUZZLES = 39;
	public int TXT_GAME_FAILED = 40;
	public int TXT_LEVEL_FAILED = 41;
	public int TXT_GAMEOVER = 42;
	public int TXT_LOADING = 43;
	public int TXT_PAUSED = 44;
	public int TXT_LOCKED = 45;
	public int TXT_NEW_GAME = 46;
	public int TXT_SAVE_AND_QUIT = 47;
	public int TXT_RECORDS = 48;
	public int TXT_MODE = 49;
	public int TXT_ARCADE = 50;
	public int TXT_ARCADE_MODE = 51;
	public int TXT_FREEPLAY = 52;
	public int TXT_FREEPLAY_MODE = 53;
	public int TXT_CHALLENGE = 54;
	public int TXT_SHOW_TIPS = 55;
	/**
	 * The five feedback ids are consecutive, 56 to 60, so TXT_FEEDBACK1 + k - 1 gives entry k; for
	 * k = 3 that is 58, TXT_FEEDBACK3.
	 */
	public int TXT_FEEDBACK1 = 56;
	public int TXT_FEEDBACK2 = 57;
	public int TXT_FEEDBACK3 = 58;
	public int TXT_FEEDBACK4 = 59;
	public int TXT_FEEDBACK5 = 60;
	public int TXT_HOW_TO_PLAY = 61;
	public int TXT_CONTROLS = 62;
	public int TXT_MENU_CONTROLS_NORMAL = 63;
	public int TXT_MENU_CONTROLS_TOUCH = 64;
	public int TXT_GAME_CONTROLS_NORMAL = 65;
	public int TXT_GAME_CONTROLS_TOUCH = 66;
	public int TXT_CREDITSCOPY = 67;
	public int TXT_CONFIRM_DELETE_ALL = 68;
	public int TXT_CONFIRM_DELETE_GAME = 69;
	public int TXT_CONFIRM_QUIT_GAME = 70;
	public int TXT_CONFIRM_GMG = 71;
	public int TXT_ARCADE_ROLLOVER = 72;
	public int TXT_FREEPLAY_ROLLOVER = 73;
	public int TXT_CHALLENGE_ROLLOVER = 74;
	/**
	 * The difficulty rollovers 75 to 77 keep the easy, medium, hard order of 11 to 13, so each one
	 * is its plain id plus 64; for example, 12 + 64 = 76 for medium.
	 */
	public int TXT_EASY_ROLLOVER = 75;
	public int TXT_MEDIUM_ROLLOVER = 76;
	public int TXT_HARD_ROLLOVER = 77;
	public int TXT_BEAT_BEST_TIME = 78;
	public int TXT_BEAT_LEVEL = 79;
	public int TXT_ARCADE_INSTRUCTIONS = 80;
	public int TXT_FREEPLAY_INSTRUCTIONS = 81;
	public int TXT_CHALLENGE_INSTRUCTIONS = 82;
	public int TXT_SOLVE_POINTS = 83;
	public int TXT_SOLVE_MANY = 84;
	public int TXT_SOLVE_TO_UNLOCK = 85;
	public int TXT_USE_SKIP = 86;
	public int TXT_USE_UNDO = 87;
	public int TXT_USE_HINT = 88;
	public int TXT_NO_HINT1 = 89;
	public int TXT_NO_HINT2 = 90;
	public int TXT_NO_HINTS_REMAINING = 91;
	public int TXT_NO_HINTS_LEFT = 92;
	public int TXT_STILL_SEE_SOLUTION = 93;
	public int TXT_HINT_UNDO = 94;
	public int TXT_HINT_TIP = 95;
	public int TXT_HINTS_LEFT = 96;
	public int TXT_HINTS_UNLIMITED = 97;
	public int TXT_ADJACENT_FURBALL = 98;
	public int TXT_OFFSCREEN_FLING = 99;
	public int TXT_YOU_ARE_STUCK = 100;
	public int TXT_CANT_UNDO = 101;
	public int TXT_YOU_SOLVED_X_PUZZLES = 102;
	public int TXT_OUT_OF_TIME = 103;
	public int TXT_FINISH_SOLVING = 104;
	public int TXT_WANT_TO_GIVE_UP = 105;
	public int TXT_IF_YOU_SKIP = 106;
	public int TXT_WANT_TO_CHEAT = 107;
	public int TXT_HINTS_ARE_GOOD = 108;
	public int TXT_ENTER_NAME = 109;
	public int TXT_YOUR_SCORE_HIGHSCORE = 110;
	public int TXT_YOUR_SCORE_WAS = 111;
	public int TXT_PLAY_AGAIN = 112;
	public int TXT_PLAY_LEVEL_AGAIN = 113;
	public int TXT_WELL_DONE_UNLOCK = 114;
	public int TXT_WELL_DONE_COMPLETE = 115;
	public int TXT_COMPLETE_HARDEST_LEVEL = 116;
	public int TXT_NEW_PERSONAL_BEST = 117;
	public int TXT_NO_OF_PUZZLES = 118;
	public int TXT_TIME_LIMIT = 119;
	public int TXT_PERSONAL_BEST = 120;
	public int TXT_TIME_TAKEN = 121;
	public int TXT_MINS_AND_SECS = 122;
	public int TXT_MINS_AND_SECS2 = 123;
	public int TXT_TRY_NEXT_LEVEL = 124;
	public int TXT_SKIP_PUZZLE = 125;
	public int TXT_ARE_YOU_SURE = 126;
	public int TXT_NEW_HIGHSCORE = 127;
	public int TXT_LEVEL_UNLOCKED = 128;
	public int TXT_LEVEL_COMPLETE = 129;
	public int TXT_GAME_COMPLETE = 130;
	public int TXT_CONGRATULATIONS = 131;
	public int TXT_TIP_FOR_LEVEL = 132;
	/**
	 * Tips 1 to 25 take 133 to 157, so TXT_TIPn equals TXT_TIP_FOR_LEVEL + n; for n = 4 that is
	 * 132 + 4 = 136.
	 */
	public int TXT_TIP1 = 133;
	public int TXT_TIP2 = 134;
	public int TXT_TIP3 = 135;
	public int TXT_TIP4 = 136;
	public int TXT_TIP5 = 137;
	public int TXT_TIP6 = 138;
	public int TXT_TIP7 = 139;
	public int TXT_TIP8 = 140;
	public int TXT_TIP9 = 141;
	public int TXT_TIP10 = 142;
	public int TXT_TIP11 = 143;
	public int TXT_TIP12 = 144;
	public int TXT_TIP13 = 145;
	public int TXT_TIP14 = 146;
	public int TXT_TIP15 = 147;
	public int TXT_TIP16 = 148;
	public int TXT_TIP17 = 149;
	public int TXT_TIP18 = 150;
	public int TXT_TIP19 = 151;
	public int TXT_TIP20 = 152;
	public int TXT_TIP21 = 153;
	public int TXT_TIP22 = 154;
	public int TXT_TIP23 = 155;
	public int TXT_TIP24 = 156;
	public int TXT_TIP25 = 157;
	/**
	 * TXT_TIP7_C sits after TXT_TIP25 at 158, not beside TXT_TIP7 at 139, so the TXT_TIP_FOR_LEVEL
	 * + n arithmetic never reaches it.
	 */
	public int TXT_TIP7_C = 158;
	public int TXT_FREEPLAY_COMPLETE = 159;
	public int TXT_FLING_COMPLETE = 160;
	public int TXT_FLING_INSTRUCTIONS = 161;
	public int TXT_FLING_EXPLANATION = 162;
	/**
	 * Tutorial steps 1 to 10 take 163 to 172, so TXT_TUTn equals TXT_FLING_EXPLANATION + n; for n
	 * = 10 that is 162 + 10 = 172.
	 */
	public int TXT_TUT1 = 163;
	public int TXT_TUT2 = 164;
	public int TXT_TUT3 = 165;
	public int TXT_TUT4 = 166;
	public int TXT_TUT5 = 167;
	public int TXT_TUT6 = 168;
	public int TXT_TUT7 = 169;
	public int TXT_TUT8 = 170;
	public int TXT_TUT9 = 171;
	public int TXT_TUT10 = 172;
	/**
	 * The short and touch tutorial variants sit at 173 to 175, outside the 163 to 172 run.
	 */
	public int TXT_TUT3_SHORT = 173;
	public int TXT_TUT7_TOUCH = 174;
	public int TXT_TUT9_TOUCH = 175;
	/**
	 * The touch ids 176 to 181 pair with 86, 87, 88, 90, 95 and 100. Their offsets differ (90, 90,
	 * 90, 89, 85, 81), so no single offset maps a plain id to its touch id.
	 */
	public int TXT_USE_SKIP_TOUCH = 176;
	public int TXT_USE_UNDO_TOUCH = 177;
	public int TXT_USE_HINT_TOUCH = 178;
	public int TXT_NO_HINT2_TOUCH = 179;
	public int TXT_HINT_TIP_TOUCH = 180;
	/**
	 * This is the highest id, 181, so a new entry would take 182.
	 */
	public int TXT_YOU_ARE_STUCK_TOUCH = 181;
}
