/*
 * Plays the game's sounds through one MediaPlayer per soundFiles entry, all built in the
 * constructor from GameMIDlet.context into the static player_ array. playMusic selects a player by
 * index and records it in player, which isPlaying consults; stopAll pauses every player, and
 * setMode calls it when sound is switched off.
 */
package com.evsatix.fling.rachael;

import android.media.MediaPlayer;
import android.util.Log;

import com.evsatix.fling.R;

public class MultiPlayer {
	public static MediaPlayer player;
	public static final byte AUDIO_MODE_OFF = 0;
	public static final byte AUDIO_MODE_ON = 1;
	public int audioMode = AUDIO_MODE_OFF;
	public static MediaPlayer[] player_=null;

	public static int[] soundFiles={
		  R.raw.theme,
		  R.raw.gameover, 
		  R.raw.complete, 
		  R.raw.hit, 
		  R.raw.hint_mid, 
		  R.raw.undo_mid, 
		  R.raw.fling, 
		  };
	
	int prevSoundIndex=-1;
	
	public int tempLoop;
	
	public MultiPlayer() throws Exception {
		try {
			player_=new MediaPlayer[soundFiles.length];
			for(int i=0;i<soundFiles.length;i++){
				if(soundFiles[i]!=0){
					// Zero entries get no player, and one try covers the whole loop, so a failure
					// leaves later slots null; playMusic and stopAll skip null slots.
					player_[i]=MediaPlayer.create(GameMIDlet.context, soundFiles[i]);
				}
			}
			player = null;
		} catch (Exception e) {
			Log.d("Test", "Multi-------->" + e.toString());
		}
	}

	public void preLoad() {
		audioMode = AUDIO_MODE_OFF;
	}

	public void setMode(int mode) {
		audioMode = mode;
		if (audioMode == AUDIO_MODE_OFF)
			this.stopAll();
	}

	public int getMode() {
		return audioMode;
	}

	public void playMusic(int inSoundIndex, int loop) {
		if (inSoundIndex >= 0 && inSoundIndex < soundFiles.length) {
			try {
				// player tracks the last requested sound. isPlaying acts only on it.
				player = player_[inSoundIndex];
				if (player != null) {
					// A player already running keeps playing; only its looping flag changes.
					if (loop == 1)
						player.setLooping(true);
					else
						player.setLooping(false);

					if(!player.isPlaying())
					{
						// A paused player past 5 ms is rewound so each start plays from the
						// beginning; the caller then sleeps 200 ms.
						if (player.getCurrentPosition() > 5) {
							player.seekTo(0);
						}
						player.setVolume(1.0f, 1.0f);
						player.start();
						Thread.sleep(200);
						Log.d("DEBUG", "sundplayPPPPPPPPPPPPPPPPPPPPPPPPP");
					}
				}
			} catch (Exception e) {
				Log.d("DEBUG", "sundplayPPPPPPPPPPPPPPPPPPPPPPPPP" + e);
			}
		}
	}

	public final void stopAll() {
		if (player_ != null) {
		  for (int i = 0; i < player_.length; i++) {
			MediaPlayer p = player_[i];
			if (p != null) {
				Log.d("fling", "Stoppppppp Music");
				try {
					if (p.isPlaying()) {
						// Pauses rather than stops, so playMusic can reuse the player; each pause
						// costs a 400 ms sleep on the calling thread.
						p.pause();
						Thread.sleep(400);
					}
				} catch (Exception ex) {
				Log.d("fling","hhhhhhhh"+ex);	
				}
			}
		  }
		}

	}
	
	public boolean isPlaying(){
		boolean ret=false;
		try{
		 ret=(player!=null)?player.isPlaying():false;
		}catch(Exception e){
			Log.d("Test", "exp in is--->" + e.toString());
		}
		return ret;
	}

}
