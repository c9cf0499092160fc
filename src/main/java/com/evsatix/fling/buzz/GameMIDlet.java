/*
 * Creates the game canvas once on start and installs it as the content view of the Fling activity.
 * Pause is forwarded to the canvas, and exit finishes the activity with result -1.
 */
package com.evsatix.fling.buzz;

import android.content.Context;
import android.util.Log;

public class GameMIDlet {

    public GameCanvasSH canvas;
    public static Context context;


    private boolean startPending = true;
    public void startApp() {
        try {
            // Repeated calls keep and reuse the existing canvas.
            if (canvas == null){
                canvas = new GameCanvasSH(this, context);
                Fling.fling.setContentView(canvas);

                startPending = false;
            }
        }catch(Exception e){
            Log.d("fling", "In START APP...." + e.toString());
        }
    }

    public void destroyApp(boolean unconditional) {
    }
    protected void pauseApp() {
        canvas.pause();
    }

    public void exit() {
        try {
            Fling.fling.setResult(-1);
            Fling.fling.finish();
        }
        catch (Exception e) {}
    }
}
