/*
 * Wraps one MediaPlayer created from a resource id and plays it as an endless loop, at a volume
 * matched to the device's music-stream level. playLoop does nothing if the player is already
 * playing, and pause acts only on a playing player. reset seeks back to the start without stopping
 * playback.
 */
package ar.com.rr.game.hephaistos.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class MusicWrapper {
	private int resId;
	private MusicManager musicManager;
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	
	public MusicWrapper(MusicManager manager, int resId, Context ctx) {
		this.resId = resId;
		this.musicManager = manager;
		
		this.mediaPlayer = MediaPlayer.create(ctx, resId);
		
		this.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void playLoop() {
		MediaPlayer m = this.mediaPlayer;
		
		if (m.isPlaying()) { 
			return; 
		}
		
		m.setLooping(true);
		
		float streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Scales the stream level to the 0 to 1 range that setVolume takes; for example, level 6
		// of a maximum 15 gives 0.4.
		streamVolume = streamVolume / this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		m.setVolume(streamVolume, streamVolume);
		m.start();
	}
	
	public void pause() {
		if (this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.pause();
		}
	}
	
	public void reset() {
		this.mediaPlayer.seekTo(0);
	}
	
	// Getters & Setters
	
	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public MusicManager getMusicManager() {
		return musicManager;
	}

	public void setMusicManager(MusicManager musicManager) {
		this.musicManager = musicManager;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}
}
