/*
 * Starts and pauses MediaPlayer instances. Nothing plays while the UserManager audio setting is
 * off. Null players are ignored, and IllegalStateException from the player is caught.
 */
package com.melberen.pizza.utility.media;

import android.media.MediaPlayer;

import com.melberen.pizza.managers.UserManager;

public class MediaPlayerUtility {
    public static void start(MediaPlayer mp){
        if(mp!=null && UserManager.getInstance().isAudio()){
            try{
                // Rewinding first makes every start replay the sound from the beginning.
                mp.seekTo(0);
                mp.start();
            }catch(IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses pause rather than stop, so the player can still seek and start again without being
     * prepared again.
     */
    public static void stop(MediaPlayer mp){
        try{
            if(mp != null && mp.isPlaying())
                mp.pause();
        }catch(IllegalStateException e){}
    }
}
