package ar.com.rr.games.mb.demo;

import android.app.Activity;
import android.view.SurfaceHolder;

import ar.com.rr.game.hephaistos.activity.FinishGameUIRunner;
import ar.com.rr.game.hephaistos.activity.UIRunner;
import ar.com.rr.game.hephaistos.control.GameThread;
import ar.com.rr.game.hephaistos.level.Level;
import ar.com.rr.game.hephaistos.level.LevelGenerator;
import ar.com.rr.games.mb.level.MbLevelGenerator;

/**
 * The game loop of the monkey's levels.
 */
public class MbGameThread extends GameThread
{
	public MbGameThread(SurfaceHolder surfaceHolder, Activity activity)
	{
		super(surfaceHolder, activity);
	}

	/**
	 * Game over and the last level end play behind a dialog; any other completed level is
	 * followed by the next one.
	 */
	@Override
	protected void checkEndLevel()
	{
		Level level = levelManager.levelGenerator.getCurrentLevel();
		MbGameActivity gameActivity = (MbGameActivity) activity;
		if (level.isGameOver())
		{
			setPause(true);
			showingDialog = true;
			new UIRunner(gameActivity, gameActivity.gameOverDialog).runOnUI();
		}
		else if (level.isCompleted())
		{
			if (level.hasNext())
			{
				recycleObjects();
				level.advanceToNext();
				// populateLevel leaves the clock paused
				setPause(false);
			}
			else
			{
				setPause(true);
				showingDialog = true;
				new FinishGameUIRunner(gameActivity, gameActivity.gameCompletedDialog).runOnUI();
			}
		}
	}

	@Override
	protected void gameSetupObjects()
	{
		levelManager.levelGenerator = MbLevelGenerator.getInstance();
		levelManager.levelGenerator.buildFirstLevel();
	}

	@Override
	protected LevelGenerator getLevelGenerator()
	{
		return MbLevelGenerator.getInstance();
	}
}
