/*
 * Plays short game sound effects through a single shared SoundPool, looking clips up by string
 * keys. Callers must run initSounds, then loadSounds, before playSound or stopSound. The last
 * stream started for each key is remembered so that it can be stopped. Playback is skipped while
 * UserManager reports audio off, and volume follows the music stream's current level.
 */
package com.melberen.pizza.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melberen.christmaslegend.R;

import java.util.HashMap;

public class SoundManager
{
	private SoundPool mSoundPool;
	private Context context;
	private HashMap<String, Integer> mSoundPoolMap;
	private HashMap<String, Integer> mStreamIdPoolMap;
	private AudioManager mAudioManager;
	
	/**
	 * Every call replaces the stored context, so the latest caller's context is the one used when
	 * loading sounds.
	 */
	public static SoundManager getInstance(Context context) {
		SoundManager sm = SoundManagerHolder.INSTANCE;
		sm.context=context;
		return sm;
	}
	
	public static SoundManager getInstance() {
		return SoundManagerHolder.INSTANCE;
	}
	
	private static class SoundManagerHolder {
		private static final SoundManager INSTANCE = new SoundManager();
	}
	
	public void initSounds(Context context)
	{
		this.context=context;
		 // At most 4 streams play at once on the music stream; the last argument is the
		 // sample-rate quality.
		 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 mSoundPoolMap = new HashMap<String, Integer>() ;
		 mStreamIdPoolMap = new HashMap<String, Integer>();
		 mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		 
		 
	}


    /**
     * Maps each key to the sound ID returned by load, at priority 1. Several keys load the same
     * raw resource, and each load creates its own separate sound ID.
     */
    public void loadSounds(){
    	mSoundPoolMap.put("bonusgenerico", mSoundPool.load(context, R.raw.bonusgenerico, 1));
    	mSoundPoolMap.put("finetempo", mSoundPool.load(context, R.raw.finetempo, 1));
    	mSoundPoolMap.put("ingredientesbloccato", mSoundPool.load(context, R.raw.ingredientesbloccato, 1));
    	mSoundPoolMap.put("ingredientimisti1", mSoundPool.load(context, R.raw.ingredientimisti1, 1));
    	mSoundPoolMap.put("ingredientimisti2", mSoundPool.load(context, R.raw.ingredientimisti2, 1));
    	mSoundPoolMap.put("ingredientimisti3", mSoundPool.load(context, R.raw.ingredientimisti3, 1));
    	mSoundPoolMap.put("ingredientimisti4", mSoundPool.load(context, R.raw.ingredientimisti4, 1));
    	mSoundPoolMap.put("ingredientimisti5", mSoundPool.load(context, R.raw.ingredientimisti5, 1));
    	mSoundPoolMap.put("ingredientimisti6", mSoundPool.load(context, R.raw.ingredientimisti6, 1));
    	mSoundPoolMap.put("ingredientimisti7", mSoundPool.load(context, R.raw.ingredientimisti7, 1));
    	mSoundPoolMap.put("ingredientimisti8", mSoundPool.load(context, R.raw.ingredientimisti8, 1));
    	mSoundPoolMap.put("ingredientimisti9", mSoundPool.load(context, R.raw.ingredientimisti9, 1));
    	mSoundPoolMap.put("pizzacompleta", mSoundPool.load(context, R.raw.pizzacompleta, 1));

    	mSoundPoolMap.put("pulsante1", mSoundPool.load(context, R.raw.pulsante1, 1));
    	mSoundPoolMap.put("pulsante2", mSoundPool.load(context, R.raw.pulsante2, 1));

    	mSoundPoolMap.put("pulsantemenu", mSoundPool.load(context, R.raw.pulsantemenu, 1));
    	
    	mSoundPoolMap.put("ricominciapizza", mSoundPool.load(context, R.raw.errore2, 1));
    	mSoundPoolMap.put("ricominciapizza2", mSoundPool.load(context, R.raw.errore2, 1));
    	mSoundPoolMap.put("sfogliamenu1", mSoundPool.load(context, R.raw.sfogliamenu1, 1));
    	mSoundPoolMap.put("sfogliamenu2", mSoundPool.load(context, R.raw.sfogliamenu2, 1));
    	mSoundPoolMap.put("suonofail", mSoundPool.load(context, R.raw.suonofail, 1));
    	mSoundPoolMap.put("suonomalus", mSoundPool.load(context, R.raw.errore2, 1));
    	
    	mSoundPoolMap.put("targetreached", mSoundPool.load(context, R.raw.targetreached, 1));
    	mSoundPoolMap.put("endlevelok", mSoundPool.load(context, R.raw.endlevelok, 1));
    	mSoundPoolMap.put("endlevelko", mSoundPool.load(context, R.raw.suonofail, 1));
    	mSoundPoolMap.put("bell", mSoundPool.load(context, R.raw.campanello, 1));
    	mSoundPoolMap.put("new_ingredient", mSoundPool.load(context, R.raw.ingredientesbloccato, 1));

    	mSoundPoolMap.put("addobbi29", mSoundPool.load(context, R.raw.addobbi29, 1));
    	mSoundPoolMap.put("addobbi30", mSoundPool.load(context, R.raw.addobbi30, 1));
    	mSoundPoolMap.put("addobbi31", mSoundPool.load(context, R.raw.addobbi31, 1));
    	mSoundPoolMap.put("addobbi32", mSoundPool.load(context, R.raw.addobbi32, 1));
    }

    public void playSound(String key, float speed) {

    	// Unknown keys return silently, and so does every key after cleanup has cleared the map.
    	if(mSoundPoolMap.get(key) == null || UserManager.getInstance().isAudio() == false)
    		return;

    	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales the volume to 0..1. For example, a stream at 7 of max 15 plays at about 0.47 on
        // both channels.
        streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Priority 1, loop 0 (play once), playback rate speed. Storing the stream ID overwrites
        // any earlier one for the key, so only the latest playback of a key can be stopped.
        mStreamIdPoolMap.put(key, mSoundPool.play(mSoundPoolMap.get(key), streamVolume, streamVolume, 1, 0, speed));
    }
    
    public void stopSound(String key) {
    	if(mSoundPoolMap.get(key) == null || mStreamIdPoolMap.get(key) == null)
    		return;
        mSoundPool.stop(mStreamIdPoolMap.get(key));
    }


    /**
     * Releases the pool and clears the sound map. initSounds and loadSounds must run again before
     * sounds can play.
     */
    public void cleanup()
    {
    	if(mSoundPool != null){
	        mSoundPool.release();
	        mSoundPool = null;
    	}
    	mSoundPoolMap.clear();
        mAudioManager.unloadSoundEffects();
    }

}
