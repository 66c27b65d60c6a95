/*
 * Ties the engine's game view to the monkey game: buildGameThread returns an MbGameThread built on
 * the holder and activity it is given.
 */
package ar.com.rr.games.mb.demo;

import android.app.Activity;
import android.view.SurfaceHolder;

import ar.com.rr.game.hephaistos.activity.GameView;
import ar.com.rr.game.hephaistos.control.GameThread;

/**
 * The surface the game is drawn on.
 */
public class MbGameView extends GameView
{
	public MbGameView(Activity activity)
	{
		super(activity);
	}

	@Override
	protected GameThread buildGameThread(SurfaceHolder holder, Activity activity)
	{
		return new MbGameThread(holder, activity);
	}
}
