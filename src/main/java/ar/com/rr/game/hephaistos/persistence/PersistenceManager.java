/*
 * Saves the whole game state to one private app file and loads it back, and stores sound and music
 * settings in SharedPreferences. A save writes a 4-byte mark followed by the clock, game objects,
 * events, graphics and level generator sections through a single reused buffer. A load reads those
 * sections back in the same order. A boolean flag in preferences is true only after a save has
 * fully completed. Call initialize before loadGameState, saveGameState or destroySavedGameState,
 * because those three use the stored context. The exiting and saving fields coordinate
 * saveGameState with destroySavedGameState and with calls made while a save is running.
 */
package ar.com.rr.game.hephaistos.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.graphics.GraphicsManager;
import ar.com.rr.game.hephaistos.level.LevelGenerator;
import ar.com.rr.game.hephaistos.level.LevelManager;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.sound.MusicManager;
import ar.com.rr.game.hephaistos.sound.SoundManager;
import ar.com.rr.game.hephaistos.state.GameClock;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PersistenceManager {
	
	/**
	 * Written first by saveGameState; loadGameState reads the sections only when the file's first
	 * int equals this value, and returns false otherwise.
	 */
	private static final int MARK = 0x1F; // 31 decimal
	
	private static final PersistenceManager instance = new PersistenceManager();
	
	private final String SAVED_GAME_STATE 			= "sgs_monkeybusiness";
	private final String SAVED_GAME_STATE_PREFS 	= "sgs_monkeybusiness_prefs";
	private final String SAVED_GAME_STATE_FILE 		= "sgs_monkeybusiness_file";
	private final String GAME_SOUND_ENABLED 		= "sgs_monkeybusiness_sound_on";
	private final String GAME_MUSIC_ENABLED 		= "sgs_monkeybusiness_music_on";
	
	private GameObjectManager gameObjectManager;
	private GraphicsManager graphicsManager;
	private EventManager eventManager;
	private MusicManager musicManager;
	private SoundManager soundManager;
	private LevelManager levelManager;
	private Context context;
	/**
	 * Created once and reused by every load and save; each of them resets index to 0 before
	 * touching it.
	 */
	private PersistenceBuffer buffer;
	
	/**
	 * Set by destroySavedGameState. The next saveGameState call then only clears it and writes
	 * nothing, so the state just destroyed is not written again.
	 */
	private boolean exiting = false ;
	/**
	 * True while saveGameState is writing; a call made during that time does nothing.
	 */
	private boolean saving = false ;
	
	private PersistenceManager(){
		gameObjectManager 	= GameObjectManager.getInstance();
		graphicsManager 	= GraphicsManager.getInstance();
		eventManager 		= EventManager.getInstance();
		musicManager 		= MusicManager.getInstance();
		soundManager 		= SoundManager.getInstance();
		levelManager 		= LevelManager.getInstance();
		buffer				= new PersistenceBuffer();
	}
	
	public static PersistenceManager getInstance()
	{
		return instance;
	}
	
	/**
	 * False both when no save has ever completed and when the last save was cleared or failed
	 * partway, because the default is false.
	 */
	public boolean hasSavedGameState(final Context context)
	{
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SAVED_GAME_STATE_PREFS, Context.MODE_PRIVATE);
		return prefs.getBoolean(SAVED_GAME_STATE, false);
	}
	
	public void initialize(final Context context){
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Returns true only when the file opens and its mark matches. A missing file, an I/O error or
	 * a wrong mark all return false, and in the I/O error and wrong mark cases any sections
	 * already read keep their new values.
	 */
	public boolean loadGameState(final LevelGenerator levelGenerator){
		
		try (FileInputStream fileInputStream = context.openFileInput(SAVED_GAME_STATE_FILE)) {
			
			// Reads at most the buffer's 32767 bytes in one call.
			fileInputStream.read(buffer.array);
			// Reading starts at offset 0. The sections below are read in the same order
			// saveGameState writes them.
			buffer.index = 0 ;
			final int mark = PersistenceUtil.readIntFromByteArray(buffer);
			
			if (mark == MARK){
				GameClock.readFrom(buffer);
				gameObjectManager.readFrom(buffer);
				eventManager.readFrom(buffer);
				graphicsManager.readFrom(buffer);
				// The given generator is installed before its section is read, so later saves
				// write through this same instance.
				levelManager.levelGenerator = levelGenerator;
				levelManager.levelGenerator.readFrom(buffer);
				return true ;
			}
		} 
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}
		return false ;
	}
	
	public void saveGameState(){
		
		if (exiting){
			exiting = false ;
		}
		else if (!saving) {
			
			saving = true ;
			
			// mark saved game state file to be dirty
			SharedPreferences prefs = context.getSharedPreferences(SAVED_GAME_STATE_PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(SAVED_GAME_STATE, false);
			editor.commit();
			
			// write game state
			try (FileOutputStream fileOutputStream = context.openFileOutput(SAVED_GAME_STATE_FILE, Context.MODE_PRIVATE)) {
				// Sections are appended in the exact order loadGameState reads them. Reordering
				// either side would make the fields read from the wrong offsets.
				buffer.index = 0 ; 
				PersistenceUtil.appendToByteArray(MARK, buffer);
				GameClock.writeTo(buffer);
				gameObjectManager.writeTo(buffer);
				eventManager.writeTo(buffer);
				graphicsManager.writeTo(buffer);
				levelManager.levelGenerator.writeTo(buffer);
				// Only the bytes actually appended, from 0 to index, go to the file.
				fileOutputStream.write(buffer.array, 0 , buffer.index);
			} 
			catch (FileNotFoundException e) {
				// The flag stays false and saving is cleared, so a later call can try again.
				saving = false ;
				return ;
			} 
			catch (IOException e) {
				saving = false ;
				return;
			}

			// mark state file as saved
			editor = prefs.edit();
			editor.putBoolean(SAVED_GAME_STATE, true);
			editor.commit();
			saving = false ;
		}
	}
	
	/**
	 * Deletes the file and clears the flag only if a completed save is flagged. In every case it
	 * arms exiting, so the next saveGameState call is skipped.
	 */
	public void destroySavedGameState(){
		// mark saved state file to be not valid anymore (dirty)
		SharedPreferences prefs = context.getSharedPreferences(SAVED_GAME_STATE_PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(SAVED_GAME_STATE, false)){
			context.deleteFile(SAVED_GAME_STATE_FILE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(SAVED_GAME_STATE, false);
			editor.commit();
		}
		exiting = true ;
	}
	
	public void saveOptions(final Context context)
	{
		final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SAVED_GAME_STATE_PREFS, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(GAME_SOUND_ENABLED, soundManager.isPlaying());
		editor.putBoolean(GAME_MUSIC_ENABLED, musicManager.isPlaying());
		editor.commit();
	}
	
	public void restoreOptions(final Context context)
	{
		final  SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SAVED_GAME_STATE_PREFS, Context.MODE_PRIVATE);
		// Both settings default to enabled when they have never been saved.
		soundManager.setPlaying(prefs.getBoolean(GAME_SOUND_ENABLED, true));
		musicManager.setPlaying(prefs.getBoolean(GAME_MUSIC_ENABLED, true));
	}
}
