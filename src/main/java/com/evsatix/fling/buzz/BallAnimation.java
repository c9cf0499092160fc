/*
 * Plain record of one ball move: current, next and target pixel positions, grid cells, direction
 * and colours, with no behaviour.
 */
package com.evsatix.fling.buzz;

public class BallAnimation {

        int    curBallX;
        int    curBallY;
        int    newBallX;
        int    newBallY;
        int targetBallX;
        int targetBallY;
        int curBallRow;
        int curBallCol;
        int newBallRow;
        int newBallCol;
        int targetBallRow;
        int direction;
        int targetBallCol;
        int curBallColor;
        int targetBallColor;

}
