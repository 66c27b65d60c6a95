/*
 * String setting stored in SharedPreferences under its key, starting from the value given to the
 * constructor.
 */
package ar.com.rr.game.hephaistos.persistence.options;

import android.content.SharedPreferences;

public class StringGameOption extends GameOption
{
	public String value;
	
	@Override
	public void readValue(SharedPreferences pref)
	{
		// Keeps the current value, which may be null, when the key is absent.
		value = pref.getString(key, value);
	}

	@Override
	public void writeValue(SharedPreferences.Editor editor)
	{
		editor.putString(key, value);
	}

	public StringGameOption(String k, String v)
	{
		key   = k;
		value = v;
	}
}
