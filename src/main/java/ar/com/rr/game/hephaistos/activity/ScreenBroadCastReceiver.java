package ar.com.rr.game.hephaistos.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The purpose of this class is to stop painting when the screen turns off and resume
 * when the screen turns on again.
 */
public class ScreenBroadCastReceiver extends BroadcastReceiver
{
	private GameActivity gameActivity;

	public ScreenBroadCastReceiver(GameActivity ga)
	{
		gameActivity = ga;
	}

    /**
     * On Received broadcast
     */
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
        // when the screen turns on, painting is resumed and the game menu is shown through onResume
        if (action.equals(Intent.ACTION_SCREEN_ON))
		{
			// Setting stopped before calling onResume makes it show the game menu unless a dialog
			// is already up.
			gameActivity.gameView.gameThread.paint = true;
			gameActivity.stopped = true;
			gameActivity.onResume();
		} else if (action.equals(Intent.ACTION_SCREEN_OFF))
		{			
			// Screen off only stops painting; the thread is not paused here.
			gameActivity.gameView.gameThread.paint = false;
		}
	}
}
