/*
 * Holds one ball's state: screen position and offsets, previous position, grid row and column,
 * color, action state, timer, selector flag and orientation. The constructor resets every field
 * through initVariables, then sets the given values, so the previous position starts equal to the
 * current one.
 */
package com.evsatix.fling.arise;

public class BallBase implements Constants {

	int ballX, ballY;
	int ballXOffset, ballYOffset;

	int previousBallX;
	int previousBallY;

	int row, column;
	int color;
	int Action;
	long dTimer;

	boolean selector;
	// false if it is not animated
	boolean animation;
	int orientation;

	public BallBase(int x, int y, int r, int c, int col, int state, int orient) {
		// The reset runs first so the offsets and the animation flag start at zero and false,
		// since the constructor never assigns them itself.
		initVariables();
		ballX = x;
		ballY = y;
		row = r;
		column = c;
		color = col;
		Action = state;
		dTimer = 0;
		selector = false;
		previousBallX = x;
		previousBallY = y;
		orientation = orient;
	}

	public void initVariables() {
		ballX = 0;
		ballY = 0;
		row = 0;
		column = 0;
		color = 0;
		Action = 0;
		ballXOffset = 0;
		ballYOffset = 0;
		previousBallX = 0;
		previousBallY = 0;
		animation = false;
		orientation = 0;
	}

}
