/*
 * Holds a complexity value and eight integer rows.
 */
package com.evsatix.fling.rachael;

public class Puzzle {
	int complexity;
	int[] rows;
	
	public Puzzle(){
		rows = new int[8];
	}
}
