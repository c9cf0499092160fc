/*
 * Holds a grid cell's row, column, color and orient as ints, and a row of -1 makes isNull true.
 */
package com.evsatix.fling.arise;

public class Square
{


    int		  row;
    
    
    int		  column;
    
    
    int		  color;
    
    
    int		  orient;
    
     
    public Square()
    {
        initVariables();
    }

    
    public void initVariables()
    {
        row = 0;
        column = 0;
        color = 0;
        orient = 0;
    }


    boolean isNull()
    {
        return row == -1;
    }
	
}
