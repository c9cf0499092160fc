/*
 * Drives the game's audio from shared Global fields, one pass per call to update. A pass stops
 * sound when soundToPlay is -2, restarts music (sound 0) when it has stopped, and otherwise plays
 * a requested effect only while music is off. It then resets soundToPlay to -1 so that each
 * request is used once. stopAll silences the device and starts a delay of Global.fps calls, during
 * which update does nothing.
 */
package com.evsatix.fling.arise;

public class SoundManager implements Constants
{
	private int delay;
	public static int currentSound;
	/**
	 * Holds the level last applied, so setVolume runs only when the chosen level changes.
	 */
	private int currentVolume = Global.musicSelected;
	private SoundDevice sfx; 
	private boolean phoneRang;
	public boolean shouldLoopMusic;

	public SoundManager()
	{
		try
		{
			sfx = new SoundDevice();
		}catch (Exception e)
		{
			
		}
		// -1 means nothing is loaded, so the first effect request always triggers init.
		currentSound = -1;
		phoneRang = false;
		shouldLoopMusic = true;
		
	}
	
	public void update()
	{
		if (phoneRang)
		{
			// With fps 30, stopAll sets delay to 30, and update returns for the next 29 calls
			// before resuming on the 30th.
			delay--;

			if (delay > 0)
				return;
			
		}
		if (Global.isGameAudioOn)
		{	

	    	//A value of -2 requests that any playing sound is stopped
			if (Global.soundToPlay == -2)
			{
				if (sfx.playing())
					sfx.stop();
				
				Global.soundToPlay = -1;
			}
			//Music Control
			if (Global.shouldMusicPlay && Global.musicSelected != 0)
			{
				if (Global.musicSelected > 0)
				{
					// Returning here also skips the reset to -1 at the end, so a pending request
					// survives until music stops.
					if (sfx.playing())
					{
						return;
					}
					
					else if ((!sfx.playing() || phoneRang) && (Global.soundToPlay == 0 || shouldLoopMusic))	
					{
						Utils.trace("sfx.playing() = " + sfx.playing());
						//Set that the phone is no longer ringing
						phoneRang = false;

						// Because this flag is true, the music is re-initialised before every
						// restart.
						boolean shouldAlwaysReloadMusic = true;
						if (currentSound != 0 || shouldAlwaysReloadMusic)
						{
							sfx.loadedfile = "dummy";
							sfx.init(Global.soundList[0], Global.volumeValues[Global.musicSelected]);
							currentSound = 0;
						}
						Utils.trace("play the music...");
						sfx.play();
					}
					if (Global.musicSelected != currentVolume)
					{
						currentVolume = Global.musicSelected;
						sfx.setVolume(Global.volumeValues[currentVolume]);
					}
				}
			}
			else
			{
				if (currentSound == 0)
				{
					if (sfx.playing())
						{sfx.stop();}
					
					currentSound = -1;
				}
				// Zeroing forces the next effect's volume to be applied, since soundSelected is
				// above 0 there.
				currentVolume = 0;
			}
			//Sound Control
			if (Global.soundSelected > 0)
			{
				
				//Otherwise, if the sound effect should play
				if ((Global.musicSelected == 0 || !Global.shouldMusicPlay) && Global.soundToPlay != -1 && Global.soundToPlay != 0)
				{
					// Repeating the same effect replays it without reloading.
					if (currentSound != Global.soundToPlay)
					{
						//Load the correct new sound
						sfx.init(Global.soundList[Global.soundToPlay], Global.volumeValues[Global.soundSelected]);
						currentSound = Global.soundToPlay;
					}
					if (Global.soundSelected != currentVolume)
					{
						currentVolume = Global.soundSelected;
						sfx.setVolume(Global.volumeValues[currentVolume]);
					}
					sfx.play();
				}
			}
			Global.soundToPlay = -1;
		}
	}
	
	public synchronized void stopAll()
	{
		phoneRang = true;
		sfx.stop();
		sfx.loadedfile = "d";
		currentSound = -1;
		// The delay counts calls to update, which equals one second only at one call per frame.
		delay = Global.fps * 1;
	}
	
	public void destroyAll()
	{
		sfx.destroy();
	}
}
