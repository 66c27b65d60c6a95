/*
 * Wires the in-game menu dialog's back, options and end image buttons to one shared
 * GameMenuHandler, which tells them apart by view id when clicked.
 */
package ar.com.rr.games.mb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import ar.com.rr.game.hephaistos.dialog.PreDialogBuilder;
import ar.com.rr.games.mb.demo.R;
import ar.com.rr.games.mb.dialog.handler.GameMenuHandler;

/**
 * Pre build dialog for the game in game menu.
 * 
 */
public class GameMenuPreDialogBuilder implements PreDialogBuilder {

	/**
	 * @see PreDialogBuilder#preProcessDialog(View, Activity)
	 */
	@Override
	public void preProcessDialog(View view, Activity activity) {
		// A new handler is made on each call, and its constructor also builds the options dialog.
		View.OnClickListener handler = new GameMenuHandler(activity);

		// A layout without this id gives null here and a NullPointerException on the next line.
		ImageButton btn = (ImageButton) view.findViewById(R.id.gameBackButton);
		btn.setOnClickListener(handler);

		btn = (ImageButton) view.findViewById(R.id.gameOptionsButton);
		btn.setOnClickListener(handler);

		btn = (ImageButton) view.findViewById(R.id.gameEndButton);
		btn.setOnClickListener(handler);
	}
}
