/*
 * Long setting stored in SharedPreferences under its key, starting from the value given to the
 * constructor.
 */
package ar.com.rr.game.hephaistos.persistence.options;

import android.content.SharedPreferences;

public class LongGameOption extends GameOption
{
	public long value;
	
	@Override
	public void readValue(SharedPreferences pref)
	{
		// Keeps the current value when the key is absent.
		value = pref.getLong(key, value);
	}

	@Override
	public void writeValue(SharedPreferences.Editor editor)
	{
		editor.putLong(key, value);
	}

	public LongGameOption(String k, long v)
	{
		key   = k;
		value = v;
	}
}
