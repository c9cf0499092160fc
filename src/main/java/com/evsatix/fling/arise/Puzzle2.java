/*
 * Plain data holder: complexity, eight rows and four Move2 slots, read by Puzzle3.init.
 */
package com.evsatix.fling.arise;

class Puzzle2 {
	int complexity;
	int[] rows = new int[8];
	Move2[] moves = new Move2[4];
}
