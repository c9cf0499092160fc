package com.evsatix.fling.rachael;

/**
 * Eight-row puzzle with complexity and four move slots, initially null.
 */
class Puzzle2 {
	int complexity;
	int[] rows;
	
	Move2[] moves = new Move2[4];
	
	public Puzzle2()
	{
		rows = new int[8];
	}
}
