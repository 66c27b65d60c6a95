/*
 * Manages short sound effects that share one SoundPool, each loaded once per resource id into a
 * SoundWrapper kept in a lookup table. initialize must come first, because it builds the pool with
 * the given stream limit and creates the table; repeat calls only update the context. A global
 * playing flag gates every per-sound and bulk call. Turning the flag off stops all sounds, but
 * turning it back on does not restart them.
 */
package ar.com.rr.game.hephaistos.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import ar.com.rr.game.hephaistos.collection.FastResourceLocator;

public class SoundManager {
	private static final SoundManager instance = new SoundManager();
	
	private boolean playing;
	private boolean alreadyInitialized;
	
	private Context context;
	private SoundPool soundPool;
	private FastResourceLocator<SoundWrapper> soundMap;
	
	public static SoundManager getInstance() {
		return instance;
	}
	
	public final boolean isPlaying() {
		return this.playing;
	}
	
	public final void setPlaying(boolean play) {
		// stopAll must run before the flag clears, because it returns early once playing is false.
		if (!play && this.playing) {
			stopAll();
		}
		
		this.playing = play;
	}
	
	public final void pauseAll() {
		if (!this.playing) {
			return;
		}
		
		// Each wrapper keeps only its most recent stream, so the bulk pause, resume and stop calls
		// reach just that one stream per sound.
		Object[] wrapperArray = this.soundMap.getInternalArray();
		
		for (int i = 0, len = wrapperArray.length; i < len; ++i) {
			SoundWrapper wrapper = (SoundWrapper) wrapperArray[i];
			if (wrapper != null) {
				wrapper.pause();
			}
		}
		
	}
	
	public final void resumeAll() {
		if (!this.playing) {
			return;
		}
		
		Object[] wrapperArray = this.soundMap.getInternalArray();
		
		for (int i = 0, len = wrapperArray.length; i < len; ++i) {
			SoundWrapper wrapper = (SoundWrapper) wrapperArray[i];
			if (wrapper != null) {
				wrapper.resume();
			}
		}
	}
	
	public final void stopAll() {
		if (!this.playing) {
			return;
		}
		
		Object[] wrapperArray = this.soundMap.getInternalArray();
		
		for (int i = 0, len = wrapperArray.length; i < len; ++i) {
			SoundWrapper wrapper = (SoundWrapper) wrapperArray[i];
			if (wrapper != null) {
				wrapper.stop();
			}
		}
	}
	
	public final void initialize(Context mContext, int maxSimultaneousStreams) {
		this.context = mContext.getApplicationContext();
		
		if (!this.alreadyInitialized) {
			this.playing = true;
			this.soundMap = new FastResourceLocator<SoundWrapper>();
			// Sounds play on the music stream, and maxSimultaneousStreams caps how many can sound
			// at once; the last argument is the sample-rate converter quality.
			this.soundPool = new SoundPool(maxSimultaneousStreams, AudioManager.STREAM_MUSIC, 0);
			this.alreadyInitialized = true;
		}
	}
	
	public final SoundWrapper load(int resId) {
		SoundWrapper wrapper = this.soundMap.get(resId);
		
		if (wrapper == null) {
			wrapper = new SoundWrapper(this.context, resId, this.soundPool);
			this.soundMap.put(resId, wrapper);
		}
		
		return wrapper;
	}
	
	public final void playLoop(int resId) {
		if (this.playing) {
			SoundWrapper wrapper = this.soundMap.get(resId);
			
			if (wrapper != null) {
				wrapper.playLoop();
			}
		}
	}
	
	public final void play(int musicId) {
		if (this.playing) {
			SoundWrapper wrapper = this.soundMap.get(musicId);
			
			if (wrapper != null) {
				wrapper.play();
			}
		}
	}
	
	public final void pause(int resId){
		if (this.playing) {
			SoundWrapper wrapper = this.soundMap.get(resId);
			
			if (wrapper != null) {
				wrapper.pause();
			}
		}
	}
	
	public final void resume(int resId){
		if (this.playing) {
			SoundWrapper wrapper = this.soundMap.get(resId);
			
			if (wrapper != null) {
				wrapper.resume();
			}
		}
	}
	
	public final void stop(int resId){
		if (this.playing) {
			SoundWrapper wrapper = this.soundMap.get(resId);
			
			if (wrapper != null) {
				wrapper.stop();
			}
		}
	}
}
