package com.evsatix.fling.rachael;

public class BallBase implements Constants
{
	/*X coordinate of the ball */
	int ballX;
	
	/*Y coordinate of the ball*/
	int ballY;
	
	/*The row in which the ball lies */
	int row;
	
	/*The column in which the ball lies */
	int column;
	
	/*Color of the ball*/
	int color;
	
	int Action;
	
	long dTimer;
	
	/*To select balls on screen */
	boolean selector;
	int previousBallX;
	int previousBallY;
	
	
	/*----------->For ball animation*/
	int ballXOffset;
	int ballYOffset;
	/*<--------------*/
	
	boolean animation;
	int orientation;
	
	/**
	 * initVariables runs first, so the offsets and the animation flag start at 0 and false. The
	 * other fields are then set from the arguments.
	 */
	public BallBase(int x,int y,int r,int c,int col, int state, int orient)
	{

			initVariables();
			ballX = x;
			ballY = y;
			row = r;
			column = c;
			color = col;
			Action =  state;
			dTimer = 0;
			selector = false;
			// The previous position starts equal to the current one.
			previousBallX = ballX;
			previousBallY = ballY;
			orientation = orient;
		
		
	}
	/**
	 * Does not reset selector or dTimer. Colour 0 here is BALL_RED, not BALL_NONE.
	 */
	public void initVariables()
	{
		ballX = 0;
		ballY = 0;
		row = 0;
		column = 0;
		color =0;
		Action = 0;
		ballXOffset = 0;
		ballYOffset = 0;
		previousBallX = 0;
		previousBallY = 0;
		animation = false;
		orientation = 0;
	}

}
