/*
 * Closes the game-completed dialog and finishes the activity, whether the user cancels the dialog
 * or taps its continue button. setGameCompletedDialog must run before either event, since both
 * paths dismiss the stored dialog.
 */
package ar.com.rr.games.mb.dialog.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import ar.com.rr.games.mb.demo.R;

public class GameCompletedHandler implements DialogInterface.OnCancelListener,
		View.OnClickListener {

	private Activity activity;
	/**
	 * Null until setGameCompletedDialog is called.
	 */
	private AlertDialog gameCompletedDialog;

	public GameCompletedHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		gameCompletedDialog.dismiss();
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		// Only btn_demo_continue is handled; clicks from any other view do nothing.
		switch (v.getId()) {

			case R.id.btn_demo_continue:
				gameCompletedDialog.dismiss();

				activity.finish();

				break;
		}
	}

	public void setGameCompletedDialog(AlertDialog gameCompletedDialog) {
		this.gameCompletedDialog = gameCompletedDialog;

	}
}
