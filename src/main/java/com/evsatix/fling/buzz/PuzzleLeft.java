package com.evsatix.fling.buzz;

/**
 * Remembers only the last selected level and game mode.
 */
class PuzzleLeft
{
	//Last selected level
	int selectedLevel;
	//Last selected game mode
	int selectedGameMode;
	
}
