/*
 * Consumes the search key in any dialog using this as its key listener, leaving other keys to the
 * dialog.
 */
package ar.com.rr.game.hephaistos.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * A KeyOverride implementation for AlertDialogs
 */
public class KeyOverrideDialogKeyListener implements DialogInterface.OnKeyListener
{
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			return true;
		}
		// Returning false lets the dialog handle every other key normally.
		return false;
	}
}
