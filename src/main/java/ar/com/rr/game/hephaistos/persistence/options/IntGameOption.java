/*
 * Int setting stored in SharedPreferences under its key, starting from the value given to the
 * constructor.
 */
package ar.com.rr.game.hephaistos.persistence.options;

import android.content.SharedPreferences;

public class IntGameOption extends GameOption
{
	public int value;
	
	@Override
	public void readValue(SharedPreferences pref)
	{
		// Keeps the current value when the key is absent.
		value = pref.getInt(key, value);
	}

	@Override
	public void writeValue(SharedPreferences.Editor editor)
	{
		editor.putInt(key, value);
	}

	public IntGameOption(String k, int v)
	{
		key = k;
		value = v;
	}
}
