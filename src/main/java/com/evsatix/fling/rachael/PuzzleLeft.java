package com.evsatix.fling.rachael;

/**
 * Holds a selected level and game mode, both defaulting to zero.
 */
class PuzzleLeft {
	int selectedLevel, selectedGameMode;
}
