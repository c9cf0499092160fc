/*
 * Holds one ball's board state: pixel position, grid cell, colour, action state, offsets, timer,
 * selection flag and orientation. The constructor zeroes every field through initVariables before
 * setting its arguments. previousBallX and previousBallY start equal to the current position.
 */
package com.evsatix.fling.buzz;

public class BallBase implements Constants
{

        int  ballX;
        int  ballY;
        int  row;
        int  column;
        int  color;
        int  Action;
        int  ballXOffset;
        int  ballYOffset;
        long dTimer;
        boolean selector;
        int previousBallX;
        int previousBallY;
        boolean animation;
        int orientation;

    public BallBase(int px, int py, int prow, int pcol, int pcolor,int ballState,int orientation)
    {
        // Zeroing first means the fields the constructor does not set (ballXOffset, ballYOffset
        // and animation) start at 0 and false.
        initVariables();
        ballX = px;
        ballY = py;
        row=prow;
        column=pcol;
        color=pcolor;
        Action=ballState;
        dTimer=0;
        selector=false;
        previousBallX=px;
        previousBallY=py;
        this.orientation=orientation;

    }



    public void initVariables()
        {
            ballX=0;
            ballY=0;
            row=0;
            column=0;
            color=0;
            Action=0;
            ballXOffset=0;
            ballYOffset=0;
            previousBallX=0;
            previousBallY=0;
            animation = false;
            orientation=0;
        }




}
