/*
 * Wires the quit dialog's yes and no buttons to the hosting activity, which is cast to
 * View.OnClickListener, so an activity that does not implement it throws ClassCastException.
 */
package ar.com.rr.games.mb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import ar.com.rr.game.hephaistos.dialog.PreDialogBuilder;
import ar.com.rr.games.mb.demo.R;

public class QuitPreDialogBuilder implements PreDialogBuilder
{

	@Override
	public void preProcessDialog(View layout, Activity activity)
	{

		// Wiring actions on buttons in quit dialog
		View.OnClickListener quitDialogClickHandler = (View.OnClickListener) activity;
		ImageButton imgBtn = (ImageButton) layout.findViewById(R.id.yesBtn);
		imgBtn.setOnClickListener(quitDialogClickHandler);

		// One listener serves both buttons, so its onClick must tell them apart by view id.
		imgBtn = (ImageButton) layout.findViewById(R.id.noBtn);
		imgBtn.setOnClickListener(quitDialogClickHandler);

	}

}
