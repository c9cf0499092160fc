/*
 * Plays the game's sounds and music from a fixed table of resource ids, with every MediaPlayer
 * created up front; audioMode records whether sound is on, and switching it off runs stopAll.
 */
package com.evsatix.fling.arise;

import android.media.MediaPlayer;
import android.util.Log;

import com.evsatix.fling.R;

/**
 * Holds one MediaPlayer per entry of soundFiles, at the same index. player is the last one
 * started, and stopAll pauses every one that is playing.
 */
public class MultiPlayer {
    public static final byte AUDIO_MODE_OFF = 0, AUDIO_MODE_ON = 1;
    public int audioMode;
    public static MediaPlayer player = null, player_[] = null;
    public static int soundFiles[] = { R.drawable.theme, R.drawable.gameover,
	    R.drawable.complete, R.drawable.hit, R.drawable.hint_mid,
	    R.drawable.undo_mid, R.drawable.fling, };
    int prevSoundIndex = -1;

    /**
     * Needs GameMIDlet.context ready; an id of 0 leaves a null slot, and an exception part way is
     * logged, leaving the remaining slots null.
     */
    public MultiPlayer() throws Exception {
	audioMode = AUDIO_MODE_OFF;

	try {

	    player_ = new MediaPlayer[soundFiles.length];
	    for (int i = 0; i < soundFiles.length; i++) {

		if (soundFiles[i] != 0) {

		    player_[i] = MediaPlayer.create(GameMIDlet.context,
			    soundFiles[i]);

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

    public void setMode(int type) {

	audioMode = type;
	if (audioMode == AUDIO_MODE_OFF)
	    stopAll();
    }

    public int getMode() {
	return audioMode;
    }

    public int tempLoop;

    public void playMusic(int soundIndex, int loop) {

	if (soundIndex < 0 || soundIndex >= soundFiles.length)
	    return;

	try {

	    // The chosen slot becomes the current player even when it is null, and stopAll then does
	    // nothing.
	    player = player_[soundIndex];

	    if (player != null) {
		if (loop == 1)
		    player.setLooping(true);
		else
		    player.setLooping(false);

		// A sound already playing only gets its looping flag updated and is not restarted; a
		// stopped or paused one past 5 ms is rewound so it plays from the start.
		if (!player.isPlaying()) {

		    if (player.getCurrentPosition() > 5) {
			player.seekTo(0);
		    }

		    player.setVolume(1.0f, 1.0f);
		    player.start();

		    // Blocks the calling thread 200 ms after each start.
		    Thread.sleep(200);
		    Log.d("DEBUG", "sundplayPPPPPPPPPPPPPPPPPPPPPPPPP");
		}
	    }
	} catch (Exception e) {
	    Log.d("DEBUG", "sundplayPPPPPPPPPPPPPPPPPPPPPPPPP" + e);
	}
    }

    public final void stopAll() {
	// Skipped until playMusic has set a non-null player; then each playing slot is paused rather
	// than stopped, so playMusic can restart it, and every pause adds a 400 ms sleep on the
	// caller.
	if (player != null) {
	    Log.d("fling", "Stoppppppp Music");

	    try {
		for (int i = 0; i < player_.length; i++) {
		    if (player_[i] != null && player_[i].isPlaying()) {

			player_[i].pause();

			Thread.sleep(400);

		    }
		}
	    } catch (Exception e) {
		Log.d("fling", "hhhhhhhh" + e);
	    }

	}

    }

    public boolean isPlaying() {
	boolean b = false;
	try {
	    b = player != null ? player.isPlaying() : false;
	} catch (Exception e) {
	    Log.d("Test", "exp in is--->" + e.toString());

	}
	return b;
    }

}
