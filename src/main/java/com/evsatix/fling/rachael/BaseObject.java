package com.evsatix.fling.rachael;

import android.graphics.Canvas;

/*
 * DESCRIPTION
 *
 * Common interface for objects that are initialised, updated, painted
 * and receive pointer and key input.
 */

 interface BaseObject {
	/**
	 * With no access modifier, only classes in this package can implement this, and each must
	 * supply all seven methods.
	 */
	public void init();
    public void update();
    public void paint(Canvas g);
    public void pointerDragged(int x,int y);
    public void pointerPressed(int x,int y);
    public void pointerReleased(int x,int y);
    public void processKey(int keycode); 

   
}
