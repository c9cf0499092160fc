package com.evsatix.fling.buzz;

//Stores the numbers that make up a puzzle
class Puzzle2
{
    static final int NUM_ROWS = 8;
	//Each element of this array will contain 8 bits; a 0 bit if the square is empty, a 1 bit if the square is occupied.
	int[] rows = new int[NUM_ROWS];
	int complexity;
	
	/**
	 * Holds four moves, which Puzzle3.init copies across.
	 */
	Move2 moves[] = new Move2[4];
}
