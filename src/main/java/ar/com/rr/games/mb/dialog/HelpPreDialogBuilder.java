/*
 * Connects the help dialog's back button directly to the hosting activity as its click listener.
 */
package ar.com.rr.games.mb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import ar.com.rr.game.hephaistos.dialog.PreDialogBuilder;
import ar.com.rr.games.mb.demo.R;

/**
 * Pre build dialog for the help dialog.
 * 
 */
public class HelpPreDialogBuilder implements PreDialogBuilder {

	/**
	 * @see PreDialogBuilder#preProcessDialog(View, Activity)
	 */
	@Override
	public void preProcessDialog(View view, Activity activity) {
		ImageButton btn = (ImageButton) view.findViewById(R.id.backBtn);
		// The activity must implement View.OnClickListener, or this cast throws
		// ClassCastException.
		btn.setOnClickListener((View.OnClickListener) activity);
	}
}
