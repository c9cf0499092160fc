/*
 * Holds a moving ball's current, new and target pixel position and grid cell, two colours and a
 * direction.
 */
package com.evsatix.fling.rachael;

public class BallAnimation
{
	int curBallX;
	int curBallY;
	int curBallCol;
	int curBallRow;
	int curBallColor;
	int newBallX;
	int newBallY;
	int newBallCol;
	int newBallRow;
	int targetBallX;
	int targetBallY;
	int targetBallCol;
	int targetBallRow;
	int targetBallColor;
	int direction;
}
