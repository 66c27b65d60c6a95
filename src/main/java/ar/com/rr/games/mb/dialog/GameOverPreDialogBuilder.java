/*
 * Hooks the game over dialog's back button to the handler held in the public field; that handler
 * dismisses the dialog and finishes the activity.
 */
package ar.com.rr.games.mb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import ar.com.rr.game.hephaistos.dialog.PreDialogBuilder;
import ar.com.rr.games.mb.demo.R;
import ar.com.rr.games.mb.dialog.handler.GameOverDialogHandler;

/**
 * Pre build dialog for the game over dialog.
 * 
 */
public class GameOverPreDialogBuilder implements PreDialogBuilder {

	/** Dialog handler. */
	public GameOverDialogHandler gameOverDialogHandler;

	/**
	 * @see PreDialogBuilder#preProcessDialog(View, Activity)
	 */
	@Override
	public void preProcessDialog(View view, Activity activity) {
		ImageButton btn = (ImageButton) view.findViewById(R.id.backBtn);
		// The field must be set before this runs; if it is still null, the button gets no
		// listener.
		btn.setOnClickListener(gameOverDialogHandler);
	}
}
