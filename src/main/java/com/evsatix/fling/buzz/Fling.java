/*
 * Android entry activity: it sets a title-less full-screen window, creates the GameMIDlet and
 * publishes itself and its Resources through statics. onStart calls the midlet's startApp and logs
 * any exception instead of failing, onPause pauses the midlet's canvas, and onDestroy saves data
 * through the canvas and then kills the process.
 */
package com.evsatix.fling.buzz;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Fling extends Activity {
	public static Resources res = null;
	public static Fling fling;
	public GameMIDlet midlet = null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fling = this;
		midlet = new GameMIDlet();
		GameMIDlet.context = this;
		res = GameMIDlet.context.getResources();

	}



	@Override
	protected void onStart() {
		super.onStart();
		try {
			midlet.startApp();
		} catch (Exception e) {
			Log.d("fling", "onStart :::::::" + e.toString());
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
		midlet.canvas.saveData();
		// Saving has to come first; killing the process ends it entirely, so static state such as
		// fling and res does not carry into a later launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
