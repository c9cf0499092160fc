/*
 * Packs up to four moves: pos holds each slot's square as x*8+y, with 255 meaning none, and dir
 * keeps a two-bit direction per slot at bit pl*2.
 */
package com.evsatix.fling.arise;

class Move3 {
	int pos[]=new int[4];
    int dir;

	boolean isNull(int pl)   { return pos[pl]==255; }

    public Move2 getMove(int pl)
	{
		Move2 m = new Move2();
		if(pos[pl] == 255){
			m.x = -1;
			m.y = -1;
			m.xInc = -1;
			m.yInc = -1;
		}else{
			getDir(pl, m);
	        m.y = pos[pl]%8;
	        m.x = pos[pl]/8;
		}
		return m;
    }

     public void setMove(int pl,Move2 m)
	{
		 setDir(pl, m.xInc, m.yInc);
        pos[pl] = m.y+m.x*8;
		if(m.xInc == -1 && m.yInc == -1)
			pos[pl] = 255;
    }
     public void setDir(int pl,int xInc,int yInc)
	{
		 int d;
        if (xInc >0 )
             d = 0;
        else if (xInc < 0)
             d = 1;
        else if (yInc > 0)
             d = 2;
        else if (yInc < 0)
             d = 3;
		else
			d = 0;

        // The code is added, not masked in, so the slot's bits must still be zero; pl = 1 with d =
        // 3 adds 12.
        dir += d<<(pl*2);
    }

     public void getDir(int pl,Move2 m)
	{
        m.xInc = 0;
        m.yInc = 0;
		// Example: dir = 12, pl = 1 gives 3, so yInc = -1.
		int d = (dir>>(pl*2))%4;
		if(d==0) m.xInc = 1;
		else if(d==1) m.xInc =-1;
		else if(d==2) m.yInc = 1;
		else m.yInc = -1;
    }
}
