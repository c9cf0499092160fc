package com.evsatix.fling.buzz;

//Stores the numbers that make up a puzzle
public class Puzzle
{
    /**
     * Eight rows, each an eight-bit mask of that row's squares.
     */
    static final int NUM_ROWS = 8;

	//Each element of this array will contain 8 bits; a 0 bit if the square is empty, a 1 bit if the square is occupied.
	int[] rows = new int[NUM_ROWS];
	int complexity;
}
