package com.evsatix.fling.buzz;

public class Square
{
	int row, column, color, orient;

	public Square()
	{
		initVariables();
	}
	
	public void initVariables()
	{
		//fake squares will have this value as -1
		row = 0;
		column = 0;
		color = 0;
		orient = 0;
	}
	
	boolean isNull()
	{
		// The constructor sets row to 0, so a new Square is not null until row is set to -1.
		return (row == -1); 
	}
}
