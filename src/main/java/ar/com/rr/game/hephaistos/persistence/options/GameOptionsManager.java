/*
 * Singleton registry of GameOption objects, all persisted in one private SharedPreferences file
 * whose name is given to initialize. loadValues has each option read its key, and saveValues has
 * each one write its key and then commits once. Call initialize before either method.
 */
package ar.com.rr.game.hephaistos.persistence.options;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class GameOptionsManager
{

	private static GameOptionsManager instance = new GameOptionsManager();

	private Context context;
	private String  name;
	public ArrayList<GameOption> options = new ArrayList<GameOption>();
		
	public void initialize(Context context, String name)
	{
		this.context  = context.getApplicationContext();
		this.name     = name;
	}

	private GameOptionsManager(){ }
	
	public static GameOptionsManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Options whose keys are missing from the file keep their current values.
	 */
	public void loadValues()
	{
		final SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		for (int i = 0, len = options.size(); i < len; ++i){
			options.get(i).readValue(prefs);
		}
	}
	
	public void saveValues()
	{
		final SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0, len = options.size(); i < len; ++i){
			options.get(i).writeValue(editor);
		}
		// A single synchronous commit stores every option together.
		editor.commit();
	}
	
	/**
	 * Indexes follow registration order, and getOption(index) returns the matching option.
	 */
	public int registerGameOption(GameOption option){
		options.add(option);
		return options.size() - 1 ; // returns index of new element
	}
	
	public GameOption getOption(int index)
	{
		return options.get(index);
	}
}
