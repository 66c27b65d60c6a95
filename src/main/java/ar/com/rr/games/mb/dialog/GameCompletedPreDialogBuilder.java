/*
 * Prepares the game-completed dialog layout before it is shown by attaching the shared handler to
 * its continue button; that handler then dismisses the dialog and finishes the activity.
 */
package ar.com.rr.games.mb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import ar.com.rr.game.hephaistos.dialog.PreDialogBuilder;
import ar.com.rr.games.mb.demo.R;
import ar.com.rr.games.mb.dialog.handler.GameCompletedHandler;

public class GameCompletedPreDialogBuilder implements PreDialogBuilder
{

	private GameCompletedHandler gameCompletedHandler;

	public GameCompletedPreDialogBuilder(GameCompletedHandler gameCompletedHandler)
	{
		this.gameCompletedHandler = gameCompletedHandler;
	}

	@Override
	public void preProcessDialog(View layout, Activity activity)
	{
		// The layout must contain btn_demo_continue; otherwise findViewById returns null and the
		// next line throws.
		Button button = (Button) layout.findViewById(R.id.btn_demo_continue);
		button.setOnClickListener(gameCompletedHandler);

	}

}
