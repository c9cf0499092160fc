/*
 * Contract for an on-screen object: set it up, draw it on a Canvas, advance it each update, and
 * handle key and touch input.
 */
package com.evsatix.fling.arise;

import android.graphics.Canvas;

interface BaseObject {

	void init();

	void paint(Canvas canvas);

	void update();

	void processKey(int keyCode);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);

}
