/*
 * Holds a board move's cell, pixel position, step and colour data plus a second set of sq fields;
 * asMove2 keeps only the cell and the step.
 */
package com.evsatix.fling.rachael;

/**
 * Used to hold a move specific to a board.
 */
public class Move
{
	int row,column;
	int xi,yi;
	int color;
	int remBallCol;
	int orient,sqorient;
	int addX,addY;
	int sqrow,sqcolumn;
	int sqxi,sqyi;
	int sqcolor;
	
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
		Move2 result= new Move2();
		result.x=row;
		result.y=column;
		result.xInc=addX;
		result.yInc=addY;
		
		return result;
	}
}
