/*
 * Plain data holder: a complexity value and eight integer row entries.
 */
package com.evsatix.fling.arise;

public class Puzzle {
	int complexity;
	int[] rows = new int[8];
}
