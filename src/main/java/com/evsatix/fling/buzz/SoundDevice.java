/*
 * Wraps a single MultiPlayer held in a static field, so each new SoundDevice replaces the player
 * that all instances share. play reads SoundManager.currentSound and passes 1 for id 0, the
 * looping music, and 0 for any other id. play, stop and playing each check for a null player,
 * which remains if construction threw.
 */
package com.evsatix.fling.buzz;

public class SoundDevice
{

	public static MultiPlayer mPlayer = null;
	public String loadedfile;
	private boolean canPlayAgain = true;
	public long mt = 0;

	public SoundDevice()
	{
		try
		{
			mPlayer = new MultiPlayer();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void init(String filename, int vol)
	{
	}

	public void vibrate()
	{
	}

	public synchronized void play()
	{
		// sound 0 is the music, which loops
		if(SoundManager.currentSound == 0)
		{
			if(mPlayer != null)
				mPlayer.playMusic(SoundManager.currentSound, 1);
		}
		else
		{
			if(mPlayer != null)
				mPlayer.playMusic(SoundManager.currentSound, 0);
		}
	}

	public void run()
	{
	}

	public synchronized void stop()
	{
		if(mPlayer != null)
			mPlayer.stopAll();
	}

	public void specialDestroy()
	{
	}

	public boolean playing()
	{
		if(mPlayer == null)
			return false;
		return mPlayer.isPlaying();
	}

	public void loop()
	{
	}

	public void setVolume(int lvl)
	{
	}

	public int getVolume()
	{
		return 0;
	}

	public void destroy()
	{
	}
}
