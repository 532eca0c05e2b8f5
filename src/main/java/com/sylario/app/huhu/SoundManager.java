/*
 * Plays short sounds through one SoundPool on the music stream, with up to 4 playing at once.
 * Callers register each resource under an index of their choosing, then play it by that index.
 * initSounds must run before the other methods, which rely on the fields it sets.
 */
package com.sylario.app.huhu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	private SoundPool mSoundPool;
	private HashMap mSoundPoolMap;
	private AudioManager  mAudioManager;
	private Context mContext;
	
	
	public void initSounds(Context theContext) { 
	      mContext = theContext;
	      mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	      mSoundPoolMap = new HashMap(); 
	      mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void addSound(int index,int SoundID)
	{
	   // Maps the caller's index to the sample id returned by load.
	   mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
	}

	public void playSound(int index) {
	   float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	
	   // The volume is scaled to the device's music volume: 6 of a maximum 15 gives 0.4 for both
	   // channels.
	   streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	   // An index that was never added gives null, and unboxing it throws NullPointerException.
	   mSoundPool.play((Integer) mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}

	public void playLoopedSound(int index) {
	   float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	
	   streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	   // A loop count of -1 repeats the sound until it is stopped.
	   mSoundPool.play((Integer) mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
	   }
	
}
