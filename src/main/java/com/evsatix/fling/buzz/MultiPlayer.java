/*
 * Sound playback over one MediaPlayer per entry of soundFiles, kept in the static player_ array
 * that the constructor fills from GameMIDlet.context. playMusic picks a player by index, sets its
 * looping and starts it from the beginning unless it is already playing, remembering it in player
 * for isPlaying. stopAll pauses every player that is playing, and setMode does the same when
 * switching to AUDIO_MODE_OFF.
 */
package com.evsatix.fling.buzz;

import android.media.MediaPlayer;
import android.util.Log;

import com.evsatix.fling.R;

public class MultiPlayer{
    public  int tempLoop;
    public static final byte AUDIO_MODE_OFF	= 0;
    public static final byte AUDIO_MODE_ON	= 1;
    public  int audioMode;
    public static MediaPlayer[] player_=null;
    public static MediaPlayer player;

    /**
     * A sound's position in this array is the soundIndex that playMusic takes; a zero entry gets
     * no player.
     */
    public static int[] soundFiles={
            R.drawable.theme,R.drawable.gameover,
            R.drawable.complete,R.drawable.hit,
            R.drawable.hint_mid,R.drawable.undo_mid,
            R.drawable.fling};

    public MultiPlayer()throws Exception{
        audioMode = AUDIO_MODE_OFF;
        try{
            // Players are created in order; an exception is logged and leaves the rest null, and
            // playMusic skips null players.
            player_= new MediaPlayer[soundFiles.length];
                for(int i=0;i<soundFiles.length;i++){
                    if(soundFiles[i]!=0){
                        player_[i]=MediaPlayer.create(GameMIDlet.context,soundFiles[i]);
                    }
                }
                player=null;
        }catch(Exception e){
            Log.d("Test","Multi-------->"+e.toString());
        }
    }
    public void preLoad(){
        audioMode = 	AUDIO_MODE_OFF;
    }
    public void setMode(int mode) {
        audioMode = mode;
        if (audioMode == AUDIO_MODE_OFF) {
            stopAll();
        }
    }

    public int getMode() {
        return audioMode;
    }
    int prevSoundIndex=-1;
    public  void playMusic(int soundIndex,int loop) {
        if(soundIndex<0||soundIndex>=soundFiles.length)
            return;
        try{
            player = player_[soundIndex];

            if(player!=null){
                if(loop==1)
                     player.setLooping(true);
                else
                     player.setLooping(false);
                // A player that is already playing keeps running, though its looping flag is still
                // updated; otherwise it rewinds once past 5 ms, so a paused sound starts over, and
                // the calling thread then waits 200 ms.
                if(!player.isPlaying()){
                    if(player.getCurrentPosition()>5)
                        player.seekTo(0);
                    player.setVolume(1.0f, 1.0f);
                    player.start();

                    Thread.sleep(200);
                    Log.d("DEBUG","sundplayPPPPPPPPPPPPPPPPPPPPPPPPP");
                }
            }
        }catch(Exception e){
            Log.d("DEBUG","sundplayPPPPPPPPPPPPPPPPPPPPPPPPP"+e);

        }
    }

    public final void stopAll() {
        if(player_!=null){
            Log.d("fling", "Stoppppppp Music");
            try {
                for (int i = 0; i < player_.length; i++) {
                    if (player_[i] != null && player_[i].isPlaying()) {
                        player_[i].pause();
                        // Each pause blocks the caller for 400 ms, so stopping several playing
                        // sounds takes that long per sound.
                        Thread.sleep(400);
                    }
                }
            } catch (Exception e) {
                Log.d("fling", "hhhhhhhh" + e);
            }
        }
    }
    public boolean isPlaying(){
        boolean flag = false;
        try{
            if(player!=null)
                flag = player.isPlaying();
        }catch(Exception e){
            Log.d("Test","exp in is--->"+e.toString());
        }
        return flag;

    }

}
