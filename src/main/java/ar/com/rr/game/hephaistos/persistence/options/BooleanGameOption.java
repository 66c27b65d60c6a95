/*
 * Boolean setting stored in SharedPreferences under its key, starting from the value given to the
 * constructor.
 */
package ar.com.rr.game.hephaistos.persistence.options;

import android.content.SharedPreferences;

public class BooleanGameOption extends GameOption
{
	public boolean value;
	
	@Override
	public void readValue(SharedPreferences pref)
	{
		// The current value is the fallback, so a missing key keeps it unchanged.
		value = pref.getBoolean(key, value);
	}

	@Override
	public void writeValue(SharedPreferences.Editor editor)
	{
		editor.putBoolean(key, value);
	}

	public BooleanGameOption(String k, boolean v)
	{
		key   = k;
		value = v;
	}
}
