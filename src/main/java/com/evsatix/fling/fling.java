/*
 * Launcher activity that picks a game activity by exact screen size. Displays of 240x320, 480x800
 * and 480x854 each start a different Fling activity for a result. When that activity returns, or
 * this one is destroyed, it finishes itself and kills its own process.
 */
package com.evsatix.fling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class fling extends Activity {

	private Context context;

	public boolean startones = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Turn off the title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set to full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		startones = false;

		// Only these three exact width and height pairs start a game; any other display size
		// starts nothing and sets no content view here.
		if ((getWindowManager().getDefaultDisplay().getWidth() == 240) && (getWindowManager().getDefaultDisplay().getHeight() == 320)) {
			Intent newGame = new Intent(this, com.evsatix.fling.buzz.Fling.class);
			startActivityForResult(newGame, 0);
		}
		
		else if ((getWindowManager().getDefaultDisplay().getWidth() == 480) && (getWindowManager().getDefaultDisplay().getHeight() == 800)) {
			Intent newGame = new Intent(this, com.evsatix.fling.arise.Fling.class);
			startActivityForResult(newGame, 0);
		}

		else if ((getWindowManager().getDefaultDisplay().getWidth() == 480) && (getWindowManager().getDefaultDisplay().getHeight() == 854)) {
			Intent newGame = new Intent(this, com.evsatix.fling.rachael.Fling.class);
			startActivityForResult(newGame, 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.finish();
		this.finish();
		// Killing its own process ends the whole app as soon as the launched game activity
		// returns, whatever the result code.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	protected void onDestroy() {

		super.onDestroy();
		super.finish();
		this.finish();
		// Destroying the launcher also kills the process, which ends any game activity running in
		// that same process.
		android.os.Process.killProcess(android.os.Process.myPid());

	}
}
