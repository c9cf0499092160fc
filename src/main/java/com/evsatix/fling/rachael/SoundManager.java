/*
 * Called repeatedly through update, it turns the shared Global.soundToPlay request into calls on
 * one SoundDevice, treating sound 0 as music and every other index as an effect. Effects play only
 * while music is turned off or not wanted. A request is reset to -1 at the end of each pass.
 * stopAll halts playback and makes update wait Global.fps calls before it acts again.
 */
package com.evsatix.fling.rachael;

/**
*   A wrapper class for all game sounds.
*/
public class SoundManager implements Constants
{
	/**
	 * Built once, by the constructor; it sets the shared static player.
	 */
	private SoundDevice sfx;
	public  boolean shouldLoopMusic;
	public static int currentSound;
	private int currentVolume = Global.musicSelected;
	private boolean phoneRang;
	private int delay;
	
	public SoundManager()
	{
		try
		{
			this.sfx = new SoundDevice();
		}
		catch (Exception ex)
		{
			
		}
		
		currentSound = -1;
		phoneRang = false;
		
		shouldLoopMusic = true;
	}
	
	
	/**
	*   Updates music and sound effect playback.
	*/
	public void update()
	{
		if (phoneRang)
		{			
			delay--;
			if (delay > 0)
			{
				return;
			}
		}
		
		if (Global.isGameAudioOn)
		{
			// A value of -2 is a stop request. It halts the device and clears itself, so the
			// effect branch below sees no request.
			if (Global.soundToPlay == -2)
			{
				if (sfx.playing())
					sfx.stop();

				Global.soundToPlay = -1;
			}
		
			if (Global.shouldMusicPlay && Global.musicSelected != 0)
			{
				if (Global.musicSelected > 0)
				{
					// Returning here also skips the volume sync and the reset of soundToPlay at
					// the end, so a request made while music plays stays pending for the next
					// call.
					if (sfx.playing())
					{//Don't interrupt music playing
						return;
					}
					
					if ((!sfx.playing() || phoneRang) && (Global.soundToPlay == 0 || shouldLoopMusic))
					{
						Utils.trace("sfx.playing() = " + sfx.playing());
						phoneRang = false;
						
						// Because this is always true, the music track is initialised again on
						// every restart, whatever currentSound holds.
						boolean shouldAlwaysReloadMusic = true;
						
						//Load the music track unless it is already loaded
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
				// Music is stopped here only when sound 0 is the current sound, so an effect that
				// is still playing is left alone.
				if (currentSound == 0)
				{
					if (sfx.playing())
					{
						sfx.stop();
					}
					currentSound = -1;
				}
				
				currentVolume = 0;
			}
			
			//Play any sounds in response to user actions, only while music is off
			if (Global.soundSelected > 0
					&& (Global.musicSelected == 0 || Global.shouldMusicPlay == false) )
			{
				if (Global.soundToPlay != -1)
				{
					if ((Global.musicSelected == 0 || Global.shouldMusicPlay == false)
							&& Global.soundToPlay != 0)//NEVER trigger music
					{
						// The device is initialised only when the sound changes; two requests in a
						// row for the same effect reuse the one already loaded.
						if  (currentSound != Global.soundToPlay)
						{
							sfx.init(Global.soundList[Global.soundToPlay], Global.volumeValues[Global.soundSelected]);
							
							currentSound  = Global.soundToPlay;
						}
						
						if (Global.soundSelected != currentVolume)
						{
							currentVolume  = Global.soundSelected;
							sfx.setVolume(Global.volumeValues[currentVolume]);
						}
						
						sfx.play();
					}
				}
			}
			
			Global.soundToPlay   = -1;
		}
	}
	
	public synchronized void stopAll()
	{
		phoneRang = true;
		sfx.stop();
		sfx.loadedfile = "d";
		currentSound = -1;
		// Holds update back: with Global.fps of 30, the next 29 calls return early and the 30th
		// goes on.
		delay = (1 * Global.fps);
	}
	
	public void destroyAll()
	{
		sfx.destroy();
	}
}
