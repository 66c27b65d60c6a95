package ar.com.rr.games.mb.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import ar.com.rr.game.hephaistos.activity.GameActivity;
import ar.com.rr.game.hephaistos.activity.GameView;
import ar.com.rr.game.hephaistos.constants.ResourceConstantsTable;
import ar.com.rr.game.hephaistos.dialog.DialogBuilder;
import ar.com.rr.games.mb.dialog.GameCompletedPreDialogBuilder;
import ar.com.rr.games.mb.dialog.GameMenuPreDialogBuilder;
import ar.com.rr.games.mb.dialog.GameOverPreDialogBuilder;
import ar.com.rr.games.mb.dialog.handler.GameCompletedHandler;
import ar.com.rr.games.mb.dialog.handler.GameOverDialogHandler;
import ar.com.rr.games.mb.model.ContextContainer;

/**
 * The game screen: the game view with its in-game menu, game over and game completed dialogs.
 */
public class MbGameActivity extends GameActivity
{
	/**
	 * Drawables by the codes that sprites and animations use: the seven fruits, the monkey's
	 * poses (idle, eating, left, right, hit, throw), the stone and the background.
	 */
	private static final int[] RESOURCE_CONSTANTS = { R.drawable.fruit1, R.drawable.fruit2, R.drawable.fruit3,
			R.drawable.fruit4, R.drawable.fruit5, R.drawable.fruit6, R.drawable.fruit7, R.drawable.monkey1,
			R.drawable.monkey_fruit, R.drawable.monkey_left, R.drawable.monkey_right, R.drawable.monkey_stone,
			R.drawable.monkey_throw, R.drawable.stone1, R.drawable.background1 };

	/**
	 * In-game menu
	 */
	public AlertDialog inGameMenuDialog;
	/**
	 * Shown by the game thread when the time runs out
	 */
	public AlertDialog gameOverDialog;
	/**
	 * Shown by the game thread after the last level
	 */
	public AlertDialog gameCompletedDialog;

	@Override
	protected void onCreate(Bundle icicle)
	{
		// the game thread reads these while it builds the first level
		ContextContainer.context = getApplicationContext();
		ResourceConstantsTable.resourceConstants = RESOURCE_CONSTANTS;
		super.onCreate(icicle);
		MbMainActivity.setUpMusicAndSounds(this);

		inGameMenuDialog = DialogBuilder.build(R.layout.in_game_menu, R.id.in_game_menu_root, this, false,
				new GameMenuPreDialogBuilder());

		GameOverDialogHandler gameOverHandler = new GameOverDialogHandler(this);
		GameOverPreDialogBuilder gameOverBuilder = new GameOverPreDialogBuilder();
		gameOverBuilder.gameOverDialogHandler = gameOverHandler;
		gameOverDialog = DialogBuilder.build(R.layout.game_over, R.id.game_over_root, this, false, gameOverBuilder);
		gameOverHandler.setDialog(gameOverDialog);

		GameCompletedHandler gameCompletedHandler = new GameCompletedHandler(this);
		gameCompletedDialog = DialogBuilder.build(R.layout.game_completed, R.id.game_completed_screen, this, true,
				new GameCompletedPreDialogBuilder(gameCompletedHandler));
		gameCompletedHandler.setGameCompletedDialog(gameCompletedDialog);
		gameCompletedDialog.setOnCancelListener(gameCompletedHandler);
	}

	@Override
	protected void showGameMenu()
	{
		// play stays paused behind the menu until its back button resumes it
		gameView.gameThread.setPause(true);
		inGameMenuDialog.show();
	}

	@Override
	protected GameView buildGameView(Activity activity)
	{
		return new MbGameView(activity);
	}
}
