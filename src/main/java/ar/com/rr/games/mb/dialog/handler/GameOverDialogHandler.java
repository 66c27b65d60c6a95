package ar.com.rr.games.mb.dialog.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Game over dialog handler.
 *
 */
public class GameOverDialogHandler implements View.OnClickListener {

	/** Parent game activity. */
	private Activity activity;

	/** Game over dialog. */
	private AlertDialog gameOverDialog;

	/**
	 * Constructor.
	 * 
	 * @param act Parent game activity.
	 */
	public GameOverDialogHandler(Activity act) {
		activity = act;
	}
	
	/**
	 * Sets the dialog to handle.
	 *
	 * @param gameOver Game over dialog.
	 */
	public void setDialog(AlertDialog gameOver) {
		gameOverDialog = gameOver;
	}

	@Override
	public void onClick(final View v) {
		// setDialog must have been called first. The dialog is closed before the activity finishes
		// so it does not outlive the activity's window.
		gameOverDialog.dismiss();
		activity.finish();
	}
}
