/*
 * Plays sounds through one static MultiPlayer shared by every instance, so each new SoundDevice
 * replaces the player for all of them. play reads SoundManager.currentSound to choose what to
 * play, and stop and playing forward to the same player. Each of these checks for a null player
 * first, since a failed construction only prints its error.
 */
package com.evsatix.fling.arise;

/**
 * The SoundDevice Class.
 * Wraps the MultiPlayer used for music and sound effects.
 */
public class SoundDevice
{

	public String loadedfile;
	public long mt = 0;

	private boolean canPlayAgain = true;
	
	public static MultiPlayer mPlayer = null;
	
	public SoundDevice()
	{
		try
		{
			mPlayer = new MultiPlayer();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void init( String filename, int vol ) 
	{
		
	}
	
	public void vibrate()
	{
		
	}
	
	
	public synchronized void play()
	{
		//Sound 0 is the music, which loops
		if (SoundManager.currentSound == 0)
		{
			// The second argument is 1 here and 0 for effects.
			if (mPlayer != null)
				mPlayer.playMusic(SoundManager.currentSound, 1);
		}
		else
		{
			if (mPlayer != null)
				mPlayer.playMusic(SoundManager.currentSound, 0);
		}
	}
	
	public void run()
	{
		
	}
	
	public synchronized void stop()
	{
		if (mPlayer != null)
			mPlayer.stopAll();
	}
	
	public void setVolume( int lvl ) 
	{
		
	}
	
	public int getVolume()
	{
		return 0;
	}
	
	public void specialDestroy()
	{
		
	}
	
	public boolean playing()
	{
		// A null player reports not playing, so SoundManager will try to start music again.
		if (mPlayer == null)
			return false;
		else
			return mPlayer.isPlaying();
	}
	
	public void loop()
	{
		
	}
	
	public void destroy()
	{
		
	}
	
}
