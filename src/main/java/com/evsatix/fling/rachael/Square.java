/*
 * Holds row, column, color and orient values, which initVariables sets to zero. isNull is true
 * only when row is -1.
 */
package com.evsatix.fling.rachael;

public class Square 
{
	int row, column, color, orient;
	
	public Square()
	{
		initVariables();
	}
	
	public void initVariables()
	{
		row = 0; column = 0; color = 0; orient = 0;
	}
	
	/**
	 * A new or re-initialised Square has row 0, so isNull stays false until something sets row to
	 * -1.
	 */
	boolean isNull() { return (row == -1) ? true : false;	}
}
