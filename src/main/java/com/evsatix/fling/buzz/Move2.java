/*
 * Move position and step; an x of -1 marks no move.
 */
package com.evsatix.fling.buzz;

class Move2
{
    int x;
    int y;
    int xInc;
    int yInc;
    boolean isNull()
    {
        return x==-1;
    }
}
