/*
 * Lazily builds the single GameCanvasSH on the first start and installs it as the content view of
 * the shared Fling activity. On exit it finishes that activity with RESULT_OK.
 */
package com.evsatix.fling.rachael;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameMIDlet
{
	public GameCanvasSH canvas;
	private boolean firstStart = true;
	public static Context context;
	
	public void startApp()
	{
		try
		{
			// Only the first call builds a canvas; later calls keep the existing one.
			if (canvas == null)
			{
				canvas = new GameCanvasSH(this, context);
				Fling.fling.setContentView(canvas);
				
				firstStart = false;
			}
		}
		catch (Exception e)
		{
			Log.d("fling", "In START APP...." + e.toString());
		}
	}

	public void destroyApp(boolean unconditional)
	{
	}

	protected void pauseApp()
	{
		canvas.pause();
	}

	public void exit()
	{
		try
		{
			Fling.fling.setResult(Activity.RESULT_OK);
			Fling.fling.finish();
		}
		catch(Exception e){}
	}
}
