/*
 * Packs up to four moves: slot n keeps its position as x * 8 + y in pos[n], with 255 marking no
 * move, and its direction as two bits starting at bit n * 2 of dir.
 */
package com.evsatix.fling.buzz;

class Move3
{
    int pos[];
    int dir;
    Move3()
    {
        pos = new int[4];
    }
    boolean isNull(int n){ return pos[n]==255; }

    public Move2 getMove(int n){
        Move2 m = new Move2();
        if(pos[n]==255){
            m.x=-1;
            m.y=-1;
            m.xInc=-1;
            m.yInc=-1;
        }
        else{
            getDir(n,m);
            m.y=pos[n]%8;
            m.x=(int)(pos[n]/8);
        }
        return m;
    }
    public void setMove(int n,Move2 m){
        setDir(n,m.xInc,m.yInc);
        // x = 2, y = 5 stores 21, read back as 21 / 8 = 2 and 21 % 8 = 5; a step of -1, -1 stores
        // 255 instead.
        pos[n] = (m.y + (m.x*8));
        if((m.xInc==-1)&&(m.yInc==-1)) pos[n]=255;
    }
    public void setDir(int n,int xInc,int yInc)
    {
        int d;
        if (xInc > 0) {
            d = 0;
        } else if (xInc < 0) {
            d = 1;
        } else if (yInc > 0) {
            d = 2;
        } else if (yInc < 0) {
            d = 3;
        } else {
            d = 0;
        }
        // The bits are added, so a slot reads back correctly only if its bits were zero
        // beforehand.
        dir += (d<<(n*2));
    }
    public void getDir(int n,Move2 m){
        m.xInc=0;
        m.yInc=0;
        int d=(dir>>(n*2))%4;
        if(d==0) m.xInc=1;
        else if(d==1) m.xInc=-1;
        else if(d==2) m.yInc=1;
        else m.yInc=-1;
    }
}
