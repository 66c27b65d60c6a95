package ar.com.rr.games.mb.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ar.com.rr.game.hephaistos.activity.FullScreenKeyOverridenActivity;
import ar.com.rr.game.hephaistos.dialog.DialogBuilder;
import ar.com.rr.game.hephaistos.persistence.PersistenceManager;
import ar.com.rr.game.hephaistos.sound.MusicManager;
import ar.com.rr.game.hephaistos.sound.SoundManager;
import ar.com.rr.games.mb.dialog.HelpPreDialogBuilder;
import ar.com.rr.games.mb.dialog.OptionsPreDialogBuilder;
import ar.com.rr.games.mb.dialog.QuitPreDialogBuilder;

/**
 * The main menu: start, options, help and quit. It loads the music and the sounds of the game.
 */
public class MbMainActivity extends FullScreenKeyOverridenActivity implements View.OnClickListener
{
	/**
	 * Sounds that may play at once
	 */
	private static final int MAX_STREAMS = 4;

	private AlertDialog helpDialog;
	private AlertDialog quitDialog;
	private AlertDialog optionsDialog;
	private OptionsPreDialogBuilder optionsPreDialogBuilder;

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.main);
		findViewById(R.id.gameStartButton).setOnClickListener(this);
		findViewById(R.id.gameOptionsButton).setOnClickListener(this);
		findViewById(R.id.gameHelpButton).setOnClickListener(this);
		findViewById(R.id.gameEndButton).setOnClickListener(this);

		setUpMusicAndSounds(this);

		helpDialog = DialogBuilder.build(R.layout.help, R.id.help_screen, this, true, new HelpPreDialogBuilder());
		quitDialog = DialogBuilder.build(R.layout.quit, R.id.quit_screen, this, true, new QuitPreDialogBuilder());
		optionsPreDialogBuilder = new OptionsPreDialogBuilder();
		optionsDialog = DialogBuilder.build(R.layout.options, R.id.options_game_root, this, true,
				optionsPreDialogBuilder);
		optionsPreDialogBuilder.optionsDialog = optionsDialog;
	}

	/**
	 * Loads the music and the sounds, restores the saved options and starts the music. The game
	 * screen calls it too, as it is brought back alone after the process ended; a repeat call
	 * keeps what is loaded and playing.
	 */
	static void setUpMusicAndSounds(Context context)
	{
		MusicManager musicManager = MusicManager.getInstance();
		musicManager.initialize(context);
		musicManager.load(R.raw.music);
		SoundManager soundManager = SoundManager.getInstance();
		soundManager.initialize(context, MAX_STREAMS);
		soundManager.load(R.raw.fruit_eaten);
		soundManager.load(R.raw.fruit_falls);
		soundManager.load(R.raw.stone_hits);
		// the saved choices decide whether the music starts
		PersistenceManager.getInstance().restoreOptions(context);
		musicManager.playLoop(R.raw.music);
	}

	/**
	 * Handles the menu buttons and the buttons of the help and quit dialogs.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.gameStartButton:
				startActivity(new Intent(this, MbGameActivity.class));
				break;
			case R.id.gameOptionsButton:
				optionsPreDialogBuilder.prepareDialog();
				optionsDialog.show();
				break;
			case R.id.gameHelpButton:
				helpDialog.show();
				break;
			case R.id.gameEndButton:
				quitDialog.show();
				break;
			case R.id.backBtn:
				helpDialog.dismiss();
				break;
			case R.id.yesBtn:
				quitDialog.dismiss();
				MusicManager.getInstance().pause(R.raw.music);
				finish();
				break;
			case R.id.noBtn:
				quitDialog.dismiss();
				break;
		}
	}
}
