/*
 * Plain data holder for one ball move: pixel position, grid cell and color for the current, new
 * and target ball, plus a direction.
 */
package com.evsatix.fling.arise;

public class BallAnimation {

	int curBallX;
	int curBallY;
	int curBallRow;
	int curBallCol;
	int curBallColor;

	int newBallX;
	int newBallY;
	int newBallRow;
	int newBallCol;

	int targetBallX;
	int targetBallY;
	int targetBallRow;
	int targetBallCol;
	int targetBallColor;

	int direction;
}
