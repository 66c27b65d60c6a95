/*
 * Handles clicks from the in-game menu of an MbGameActivity by resuming the game thread, showing
 * the options dialog or finishing the activity. The options dialog and its builder are made once
 * in the constructor and reused on every options click.
 */
package ar.com.rr.games.mb.dialog.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import ar.com.rr.game.hephaistos.dialog.DialogBuilder;
import ar.com.rr.games.mb.demo.MbGameActivity;
import ar.com.rr.games.mb.demo.R;
import ar.com.rr.games.mb.dialog.OptionsPreDialogBuilder;

public class GameMenuHandler implements View.OnClickListener {

	private MbGameActivity activity;
	private OptionsPreDialogBuilder optionsPreDialogBuilder;
	private AlertDialog optionsDialog;

	public GameMenuHandler(Activity act) {
		// Any other activity type throws ClassCastException here.
		activity = (MbGameActivity) act;
		createOptionsDialog();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.gameBackButton: {
			activity.inGameMenuDialog.dismiss();
			activity.gameView.gameThread.setPause(false);
			activity.gameView.gameThread.showingDialog = false;
			break;
		}
		case R.id.gameOptionsButton: {
			optionsPreDialogBuilder.prepareDialog();
			optionsDialog.show();
			// Unlike the back case, the pause flag is left unchanged, so only the back button
			// resumes the game thread.
			activity.gameView.gameThread.showingDialog = false;
			break;
		}
		case R.id.gameEndButton: {
			activity.inGameMenuDialog.dismiss();
			activity.finish();
			break;
		}
		}
	}

	/**
	 * Creates the alert dialog with the options.
	 */
	private void createOptionsDialog() {
		optionsPreDialogBuilder = new OptionsPreDialogBuilder();
		optionsDialog = DialogBuilder.build(R.layout.options,
				R.id.options_game_root, activity, true, optionsPreDialogBuilder);
		// Assigned after the build so the options back button can dismiss this dialog.
		optionsPreDialogBuilder.optionsDialog = optionsDialog;
	}
}
