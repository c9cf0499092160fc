/*
 * Contract for screen objects: painting onto an Android Canvas, init, update, key handling, and
 * pointer press, release and drag events.
 */
package com.evsatix.fling.buzz;

import android.graphics.Canvas;

interface BaseObject{
    public abstract void paint(Canvas g);

    public abstract void init();

    public abstract void update();

    public abstract void processKey(int key);

    void pointerPressed( int x, int y);
    void pointerReleased( int x, int y);
    void pointerDragged( int x, int y);


}
