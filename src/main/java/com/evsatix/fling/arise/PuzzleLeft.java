/*
 * Plain data holder pairing a selected game mode with a selected level.
 */
package com.evsatix.fling.arise;

class PuzzleLeft {
	int selectedGameMode;
	int selectedLevel;
}
