/*
 * Passes sound requests on to the shared static MultiPlayer. play hands it
 * SoundManager.currentSound and loops only sound 0, stop halts every sound, and playing reports
 * whether anything is playing, returning false when there is no player.
 */
package com.evsatix.fling.rachael;

/**
*   
* Controls playing and stopping back/foreground audio on the device.
*/
public class SoundDevice
{
	
	public String loadedfile;
	public long mt = 0;
	private boolean canPlayAgain = true;
	/**
	 * This field is static, so each new SoundDevice replaces the player that every instance uses.
	 * It stays null if construction throws, which is why play, stop and playing check it first.
	 */
	public static MultiPlayer mPlayer = null;

	public SoundDevice()
	{
		try
		{
			mPlayer = new MultiPlayer();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void init(String filename, int volume)
	{
	}
	
	
	public void vibrate()
	{
	}
	

	
	/**
	 * Plays whatever SoundManager.currentSound names at the moment of the call, so the caller must
	 * set that field first.
	 */
	public synchronized void play()
	{
		// Sound 0 is the music track and is played looped
		if(SoundManager.currentSound == 0)
		{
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
	
	public void specialDestroy()
	{
	}
	
	public boolean playing()
	{
		if (mPlayer == null)
		return false;
		else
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
		int volume = 0;
		return volume;
	}
	
	public void destroy()
	{
	}
}
