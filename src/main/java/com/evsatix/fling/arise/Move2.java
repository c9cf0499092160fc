/*
 * Board move: position x, y and step xInc, yInc; x of -1 marks no move.
 */
package com.evsatix.fling.arise;

class Move2 {
	// attributes
	int xInc, yInc, x, y;

	boolean isNull() {
		return x == -1;
	}
}
