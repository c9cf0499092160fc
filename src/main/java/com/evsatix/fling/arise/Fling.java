/*
 * Android activity that hosts the game. onCreate switches to a full-screen window with no title,
 * creates the GameMIDlet and publishes this activity through the static fling and
 * GameMIDlet.context fields. Later lifecycle callbacks forward to the midlet: onStart starts it,
 * onPause pauses its canvas, and onDestroy saves data and then ends the process.
 */
package com.evsatix.fling.arise;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Fling extends Activity {
    public GameMIDlet midlet = null;
    public static Fling fling;
    public static Resources res = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added to the window, so this call
        // stays at the top of onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fling = this;
        
        midlet = new GameMIDlet();
        GameMIDlet.context = this;
        // This reads through GameMIDlet.context, so the assignment on the line above must come
        // first.
        res = GameMIDlet.context.getResources();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("fling", "onStart -----Start");
        // Any exception from startApp is only logged, so the activity stays open even if startup
        // fails.
        try {
            midlet.startApp();
        } catch (Exception e) {
            Log.d("fling","onStart :::::::"+ e.toString());
        }
        Log.d("fling", "onStart -----End");        
    }

    @Override
    protected void onPause() {
        super.onPause();
        midlet.canvas.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // killProcess ends the process at once, so saveData has to run before it.
        midlet.canvas.saveData();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
