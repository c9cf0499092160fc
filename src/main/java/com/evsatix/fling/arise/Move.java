/*
 * Plain holder of a move's board fields; asMove2 copies row, column and the addX/addY step into a
 * Move2, and the sq fields start at zero.
 */
package com.evsatix.fling.arise;

public class Move {
    int row, column, addX, addY, xi, yi, orient, color, remBallCol, sqorient;
    int sqxi, sqyi, sqrow, sqcolumn, sqcolor;

    public Move() {
	initVariables();
    }

    private void initVariables() {
	row = 0;
	column = 0;
	addX = 0;
	addY = 0;
	xi = 0;
	yi = 0;
	orient = 0;
	color = 0;
	remBallCol = 0;
	sqorient = 0;
    }

    Move2 asMove2() {
	Move2 result = new Move2();
	result.x = row;
	result.y = column;
	result.xInc = addX;
	result.yInc = addY;

	return result;
    }
}
