package com.evsatix.fling.rachael;

/**
 * Holds a packed position and direction for each of four moves.
 */
class Move3
{
	
	int[] pos= new int[4];//row * 8 + column, 255 for a null move
	int dir;//direction: right left down up, two bits per move
	
	
	boolean isNull(int ray)
	{
		return (pos[ray]==255);
	}
	
	public Move2 getMove(int ray)
	{
		Move2 m=new Move2();
		if(pos[ray]==255)
		{
			m.x=-1;
			m.y=-1;
			m.xInc=-1;
			m.yInc=-1;
		}
		else
		{
			getDir(ray,m);
			// pos packs row*8+column. For example, pos 19 gives x=2 and y=3.
			m.y=pos[ray]%8;
			m.x=pos[ray]/8;
		}
		return m;
	}
	
	public void setMove(int ray, Move2 m)
	{
		setDir(ray,m.xInc,m.yInc);
		pos[ray]=m.y+m.x*8;
		// Increments of -1,-1 mark a null move. setDir has still added left (1) into dir for this
		// ray.
		if(m.xInc==-1&&m.yInc==-1)
			pos[ray]=255;
	}
	
	public void setDir(int ray, int xInc, int yInc)
	{
		int d=0;
		// A zero increment in both axes encodes as right (0).
		if(xInc>0)
			d=0;
		else if(xInc<0)
			d=1;
		else if(yInc>0)
			d=2;
		else if(yInc<0)
			d=3;
		// dir is only ever added to, so this ray's two bits must be zero beforehand. Setting the
		// same ray twice mixes codes.
		dir+=d<<(ray*2);
	}
	
	public void getDir(int ray, Move2 m)
	{
		m.xInc=0;
		m.yInc=0;
		int d=(dir>>(ray*2))%4;
		if(d==0)
			m.xInc=1;
		else if(d==1)
			m.xInc=-1;
		else if(d==2)
			m.yInc=1;
		else
			m.yInc=-1;
	}
}
