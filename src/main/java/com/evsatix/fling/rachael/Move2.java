package com.evsatix.fling.rachael;

/**
 * A position with a direction of movement.
 */
class Move2
{
	// x == -1 marks a null move
	int x,y;
	int xInc,yInc;
	
	boolean isNull()
	{
		// Only x is tested. y and the increments are ignored.
		return (x==-1);
	}
	
}
