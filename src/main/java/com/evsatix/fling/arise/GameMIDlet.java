package com.evsatix.fling.arise;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameMIDlet {
	/**
	 * The actual game canvas.
	 */
	public GameCanvasSH	canvas;
	/**
	 * Must be set before startApp, because it is passed to the GameCanvasSH constructor.
	 */
	public static Context	context;
	private boolean firstStart = true;
	/**
	 * try to start the thread and initial canvas of the app.
	 */
	
	  public void startApp() {
		  
	  try {		  
			// The canvas is created and installed as the content view only on the first call;
			// later calls keep the existing canvas.
			if (canvas == null) {
				canvas = new GameCanvasSH(this,context);
				Fling.fling.setContentView(canvas);
				firstStart = false;
			}
			
			} catch(Exception e) {
				Log.d("fling", "In START APP...." + e.toString());
			}
	  }

	/**
	 * Pauses the game canvas.
	 */
	protected void pauseApp() {
		canvas.pause();
	}

	/**
	 * Finishes the activity with an OK result.
	 */
	
	public void exit() {
		try{
			Fling.fling.setResult(Activity.RESULT_OK);
			Fling.fling.finish();
		}
		catch (Exception e) {}
	}

	public void destroyApp(boolean unconditional) {
		
	}

}
