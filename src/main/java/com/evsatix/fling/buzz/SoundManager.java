/*
 * Turns the request fields in Global into calls on one SoundDevice; update is called repeatedly
 * and acts only while Global.isGameAudioOn is true. Each pass first handles a stop request (-2),
 * then starts or stops the music, then plays a one-shot sound, and finally sets Global.soundToPlay
 * to -1. stopAll silences the device and holds update off for Global.fps calls.
 */
package com.evsatix.fling.buzz;

public class SoundManager implements Constants
{
	private int currentVolume = 0;
	private int delay;
	private boolean phoneRang;
	public boolean shouldLoopMusic;
	private SoundDevice sfx;
	public static int currentSound;

	public SoundManager()
	{
		currentVolume = Global.musicSelected;

		try
		{
			sfx = new SoundDevice();
		}
		catch (Exception e)
		{
		}

		currentSound = -1;
		phoneRang = false;
		shouldLoopMusic = true;
	}

	public void update()
	{
		if(phoneRang)
		{
			// After stopAll, delay starts at Global.fps and update returns until delay reaches 0;
			// with fps 30, the first 29 calls return and the 30th proceeds.
			delay--;
			if(delay > 0)
				return;
		}

		if(Global.isGameAudioOn)
		{
			if(Global.soundToPlay == -2)
			{
				if(sfx.playing())
				{
					sfx.stop();
				}
				Global.soundToPlay = -1;
			}

			if(Global.shouldMusicPlay && Global.musicSelected != 0)
			{
				//Play music
				if(Global.musicSelected > 0)
				{
					// music is already playing
					if(sfx.playing())
					{
						// If music is already playing, the pass ends here, before the volume check
						// and the one-shot section.
						return;
					}

					if(!sfx.playing() || phoneRang)
					{
						if(Global.soundToPlay == 0 || shouldLoopMusic)
						{
							Utils.trace("sfx.playing() = " + sfx.playing());

							phoneRang = false;

							// the music is reloaded every time before it is played
							boolean shouldAlwaysReloadMusic;

							shouldAlwaysReloadMusic = true;

							if(currentSound != 0
									|| shouldAlwaysReloadMusic)
							{
								sfx.loadedfile = "dummy";
								sfx.init(Global.soundList[0],
										Global.volumeValues[Global.musicSelected]);
								currentSound = 0;
							}

							Utils.trace("play the music...");
							sfx.play();
						}
					}
					
					if(Global.musicSelected != currentVolume)
					{
						currentVolume = Global.musicSelected;
						sfx.setVolume(Global.volumeValues[currentVolume]);
					}
				}
			}
			else
			{
				if(currentSound == 0)
				{
					if(sfx.playing())
						sfx.stop();
					currentSound = -1;
				}
				// Resetting currentVolume to 0 makes the next comparison with a selected level
				// above 0 differ, so setVolume runs again.
				currentVolume = 0; // to make sure we set the volume
			}

			// play one shot sounds
			if(Global.soundSelected > 0
					&& (Global.musicSelected == 0 || !Global.shouldMusicPlay)
					&& Global.soundToPlay != -1
					&& Global.soundToPlay != 0)
			{
				if(currentSound != Global.soundToPlay)
				{
					sfx.init(Global.soundList[Global.soundToPlay],
							Global.volumeValues[Global.soundSelected]);
					currentSound = Global.soundToPlay;
				}

				if(Global.soundSelected != currentVolume)
				{
					currentVolume = Global.soundSelected;
					sfx.setVolume(Global.volumeValues[currentVolume]);
				}

				sfx.play();
			}
			Global.soundToPlay = -1;
		}
	}

	public synchronized void stopAll()
	{
		phoneRang = true;
		this.sfx.stop();
		this.sfx.loadedfile = "d";
		currentSound = -1;

		delay = 1 * Global.fps;
	}

	public void destroyAll()
	{
		sfx.destroy();
	}
}
