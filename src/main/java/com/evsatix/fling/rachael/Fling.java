/*
 * Android activity that hosts the game: it goes fullscreen without a title, keeps itself in a
 * static field, creates a GameMIDlet and hands it the context and resources, then forwards start,
 * pause and destroy to the midlet and its canvas.
 */
package com.evsatix.fling.rachael;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Fling extends Activity
{
	public static Fling fling;
	public static Resources res = null;
	public GameMIDlet midlet = null;
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content is set, so this stays ahead of
		// anything that adds views.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		fling = this;
		
		midlet = new GameMIDlet();
		// The midlet is constructed before context is assigned, so its constructor cannot use this
		// activity through context.
		GameMIDlet.context = fling;
		res = GameMIDlet.context.getResources();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		Log.d("fling","onStart -----Start");

		// A failing startApp is only logged; the activity keeps running.
		try{
		midlet.startApp();
		}
		catch(Exception e){
			Log.d("fling","onStart :::::::"+ e.toString());
		}

		Log.d("fling","onStart -----End");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		 midlet.canvas.pause();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		midlet.canvas.saveData();
	    // Data is saved first, because killing the process discards all static state.
	    android.os.Process.killProcess(android.os.Process.myPid());
	}

}
