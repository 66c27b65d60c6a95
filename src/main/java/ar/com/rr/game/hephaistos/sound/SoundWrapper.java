/*
 * Loads one resource into a shared SoundPool and remembers the stream of its latest play, which
 * stop, pause and resume then act on.
 */
package ar.com.rr.game.hephaistos.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundWrapper {
	private int resId;
	private int streamId;
	private SoundPool soundPool;
	private AudioManager audioManager;
	
	public SoundWrapper(Context ctx, int resId, SoundPool soundPool) {
		this.soundPool = soundPool;
		this.streamId = -1;
		this.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// resId is overwritten with the pool's sound id, so after construction it no longer holds
		// the resource id.
		this.resId = soundPool.load(ctx, resId, 1);
	}
	
	public void play() {
		float streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		this.streamId = this.soundPool.play(this.resId, streamVolume, streamVolume, 1, 0, 1f);
	}
	
	public void playLoop() {		
		float streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Looped sounds play 0.01 below the stream's level; for example, 6 of 15 gives 0.39. The
		// loop argument of -1 below makes the sound repeat until it is stopped.
		streamVolume = (float) ((streamVolume / this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) - 0.01);
		
		this.streamId = this.soundPool.play(this.resId, streamVolume, streamVolume, 1, -1, 1f);
	}
	
	public void stop() {
		// Both -1 (nothing played yet, or already stopped) and 0 (a play the pool could not start)
		// are skipped.
		if (this.streamId > 0) {
			this.soundPool.stop(this.streamId);
			this.streamId = -1;
		}
	}
	
	public void pause() {
		if (this.streamId > 0) {
			this.soundPool.pause(this.streamId);
		}
	}
	
	public void resume() {
		if (this.streamId > 0) {
			this.soundPool.resume(this.streamId);
		}
	}
}
