/*
 * Named setting that loads itself from SharedPreferences and stores itself through an Editor.
 */
package ar.com.rr.game.hephaistos.persistence.options;

import android.content.SharedPreferences;

public abstract class GameOption
{
	public String key;
	
	public abstract void readValue(SharedPreferences pref);
	
	public abstract void writeValue(SharedPreferences.Editor editor);
}
