/*
 * Board move record with position, step, colour and orientation fields; asMove2 copies only row,
 * column, addX and addY into a new Move2's x, y, xInc and yInc.
 */
package com.evsatix.fling.buzz;

public class Move {

    int row;
    int column;
    int addX;
    int addY;
    int xi, yi;
    int orient;
    int color;
    int remBallCol;
    int sqrow, sqcolumn;
    int sqorient, sqcolor, sqxi, sqyi;

    public Move()
    {
        initVariables();
    }

    private void initVariables()
    {
        row=0;
        column=0;
        addX=0;
        addY=0;
        xi=0;
        yi=0;
        orient=0;
        color=0;
        remBallCol=0;
        sqorient=0;
    }

    Move2 asMove2()
    {
        Move2 result = new Move2();
        result.x = this.row;
        result.y = this.column;
        result.xInc = this.addX;
        result.yInc = this.addY;
        return result;
    }
}
