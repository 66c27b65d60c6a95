package ar.com.rr.games.mb.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import ar.com.rr.game.hephaistos.dialog.PreDialogBuilder;
import ar.com.rr.game.hephaistos.persistence.PersistenceManager;
import ar.com.rr.game.hephaistos.sound.MusicManager;
import ar.com.rr.game.hephaistos.sound.SoundManager;
import ar.com.rr.games.mb.demo.R;

/**
 * Pre build dialog for the options dialog.
 * 
 */
public class OptionsPreDialogBuilder implements PreDialogBuilder,
		View.OnClickListener {

	/** Cached reference to the music button. */
	private ImageButton buttonMusic;

	/** Cached reference to the sound button. */
	private ImageButton buttonSound;

	/** Option dialog object to notify. */
	public AlertDialog optionsDialog;

	/** Checked image for a button. */
	Drawable onDrawable;

	/** Unchecked image for a button. */
	Drawable offDrawable;

	/** Activity context. */
	private Context context;

	/**
	 * Prepare the dialog
	 */
	public void prepareDialog() {
		// Syncs both images with the managers' current state. This needs preProcessDialog to have
		// run first, since the buttons and drawables are cached there.
		boolean musicPlaying = MusicManager.getInstance().isPlaying();
		boolean soundPlaying = SoundManager.getInstance().isPlaying();

		buttonMusic.setImageDrawable(musicPlaying ? onDrawable : offDrawable);
		buttonSound.setImageDrawable(soundPlaying ? onDrawable : offDrawable);
	}

	/**
	 * @see PreDialogBuilder#preProcessDialog(View, Activity)
	 */
	@Override
	public void preProcessDialog(View view, Activity activity) {

		// Get list of buttons
		buttonMusic = (ImageButton) view.findViewById(R.id.toggleMusic);
		buttonMusic.setOnClickListener(this);

		buttonSound = (ImageButton) view.findViewById(R.id.toggleSound);
		buttonSound.setOnClickListener(this);

		ImageButton btn = (ImageButton) view.findViewById(R.id.backButton);
		btn.setOnClickListener(this);

		// Kept for saveOptions in onClick.
		context = activity;
		offDrawable = context.getResources().getDrawable(R.drawable.off_text);
		onDrawable = context.getResources().getDrawable(R.drawable.on_text);
	}

	/**
	 * Handles events.
	 * 
	 * @param target
	 *            Event source.
	 */
	@Override
	public void onClick(final View target) {
		boolean save = false;
		boolean state;
		switch (target.getId()) {
		case R.id.toggleMusic:
			state = MusicManager.getInstance().isPlaying();
			// The image is picked from the old state: if music was playing it is now switched off,
			// so the off image is shown.
			buttonMusic.setImageDrawable(state ? offDrawable : onDrawable);
			MusicManager.getInstance().setPlaying(!state);
			save = true;
			break;

		case R.id.toggleSound:
			state = SoundManager.getInstance().isPlaying();
			buttonSound.setImageDrawable(state ? offDrawable : onDrawable);
			SoundManager.getInstance().setPlaying(!state);
			save = true;
			break;

		case R.id.backButton:
			// optionsDialog must be assigned by whoever builds the dialog before this button can
			// be used.
			optionsDialog.dismiss();
			break;
		}

		// Only the two toggles persist options; back just closes the dialog.
		if (save) {
			PersistenceManager.getInstance().saveOptions(context);
		}
	}
}
