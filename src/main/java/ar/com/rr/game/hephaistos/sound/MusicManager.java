/*
 * Keeps one shared table of looping music tracks keyed by resource id, plus a global playing flag
 * that gates playback. load fills the table lazily, creating a track only the first time its id is
 * asked for. initialize must run before load or any bulk call, because it creates the table; later
 * calls only replace the context. setPlaying flips the flag and pauses or resumes every track,
 * while pauseAll, resumeAll, playLoop and pause do nothing while the flag is off.
 */
package ar.com.rr.game.hephaistos.sound;

import android.content.Context;

import ar.com.rr.game.hephaistos.collection.FastResourceLocator;

public class MusicManager {
	private static final MusicManager instance = new MusicManager();
	
	private boolean playing;
	private boolean alreadyInitialized;
	
	private Context context;
	private FastResourceLocator<MusicWrapper> soundMap;
	
	public static MusicManager getInstance() {
		return instance;
	}
	
	public final boolean isPlaying() {
		return this.playing;
	}
	
	/**
	 * Resumes or pauses (given the parameter) all music.
	 * @param play
	 */
	public final void setPlaying(boolean play) {
		// Pausing must happen before the flag clears, because pauseAll returns early once playing
		// is false.
		if (this.playing && !play) {
			pauseAll();
		}
		
		boolean wasPlaying = this.playing;
		
		this.playing = play;
		
		// Resuming must happen after the flag is set, for the same reason; wasPlaying keeps a
		// repeated true from calling resumeAll again.
		if (play && !wasPlaying) {
			resumeAll();
		}
	}
	
	public final void pauseAll() {
		if (!this.playing) {
			return;
		}
		
		Object[] wrapperArray = this.soundMap.getInternalArray();
		
		for (int i = 0, len = wrapperArray.length; i < len; ++i) {
			MusicWrapper wrapper = (MusicWrapper) wrapperArray[i];
			if (wrapper != null && wrapper.getMediaPlayer().isPlaying()) {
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
			MusicWrapper wrapper = (MusicWrapper) wrapperArray[i];
			// Only tracks at a nonzero position are resumed, so a track that was never started or
			// was reset to 0 stays silent.
			if (wrapper != null && wrapper.getMediaPlayer().getCurrentPosition() != 0) {
				wrapper.playLoop();
			}
		}
	}
	
	public final void initialize(Context mContext) {
		this.context = mContext.getApplicationContext();
		
		if (!this.alreadyInitialized) {
			this.playing = true;
			this.soundMap = new FastResourceLocator<MusicWrapper>();
			this.alreadyInitialized = true;
		}
	}
	
	public final MusicWrapper load(int resId) {
		MusicWrapper wrapper = this.soundMap.get(resId);
		
		if (wrapper == null) {
			wrapper = new MusicWrapper(this, resId, this.context);
			this.soundMap.put(resId, wrapper);
		}
		
		return wrapper;
	}
	
	public final void playLoop(int resId) {
		if (this.playing) {
			MusicWrapper wrapper = this.soundMap.get(resId);
			
			if (wrapper != null) {
				wrapper.playLoop();
			}
		}
	}
	
	public final void pause(int resId) {
		if (this.playing) {
			MusicWrapper wrapper = this.soundMap.get(resId);
			
			if (wrapper != null) {
				wrapper.pause();
			}
		}
	}
	
	public final void reset(int resId) {
		MusicWrapper wrapper = this.soundMap.get(resId);
			
		if (wrapper != null) {
			wrapper.reset();
		}
	}
}
