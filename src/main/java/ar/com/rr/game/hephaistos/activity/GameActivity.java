package ar.com.rr.game.hephaistos.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import ar.com.rr.game.hephaistos.control.GameThread;
import ar.com.rr.game.hephaistos.persistence.PersistenceManager;

/**
 * GameActivity
 */
public abstract class GameActivity extends FullScreenKeyOverridenActivity
{
	/**
	 * Game View
	 */
	public GameView gameView;
	/**
	 * Stopped
	 */
	public boolean stopped = false;
	/**
	 * Do not set contents
	 */
	protected boolean doNotSetContents;
	/**
	 * Screen on/off receiver
	 */
	private BroadcastReceiver mReceiver;
	
	/**
	 * Activity pause
	 */
	@Override
	protected void onPause()
	{
		 super.onPause();
		 // stops the game
		 GameThread gameThread = gameView.gameThread;
		 // stopped is set before pausing so the next onResume knows to show the game menu.
		 stopped = true;
		 gameThread.setPause(true);
		 // wait until the current processing is finished
		 while (gameThread.processing)
		 {
		 }
		 // Saved only once the thread has stopped processing, so the state is not written
		 // mid-update.
		 PersistenceManager.getInstance().saveGameState();
	}

	/**
	 * Activity resume
	 */
	@Override
	protected void onResume()
	{
		 // resumes the game
		 if (stopped)
		 {
			 // The menu is shown once; showingDialog stays true so surfaceCreated does not unpause
			 // the thread behind the menu.
			 if (!gameView.gameThread.showingDialog)
			 {
				 showGameMenu();
				 gameView.gameThread.showingDialog = true;
			 }
			 stopped = false;
		 }
		 super.onResume();
	}

	/**
	 * Activity stop
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		stopped = true;
	}
	
	/**
	 * Creates the world and sets the current activity
	 */
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		// A saved state marks the activity as stopped, so the first onResume shows the game menu
		// instead of letting play run.
		if (PersistenceManager.getInstance().hasSavedGameState(GameActivity.this))
		{
			stopped = true;
		}
		// a view that lets drawing low level graphics
		gameView = buildGameView(GameActivity.this);
		if (!doNotSetContents)
		{
            // set the content view, without this nothing works
			setContentView(gameView);
		}

		// listen for receiver actions
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered here and unregistered in finish(), or in onDestroy when the system destroys
		// the activity without it; screen on/off switches painting.
		mReceiver = new ScreenBroadCastReceiver(GameActivity.this);
		registerReceiver(mReceiver, filter);
		// call garbage collection
		System.gc();
	}

	/**
	 * Activity finish
	 */
	@Override
	public void finish()
	{
		GameThread gameThread = gameView.gameThread;
		// interrupts the thread
		gameThread.running = false;
		// waits while the thread is processing something
		boolean retry = true;
		// join() is retried until it completes, so objects are recycled only after the game thread
		// has ended.
		while (retry)
		{
			try
			{
				gameThread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
			}
		}
		gameThread.recycleObjects(); // call recycle on all scene objects
		unregisterReceiver(mReceiver);
		super.finish();
	}
	
	/**
	 * Activity destroyed without finish, as when the system recreates it
	 */
	@Override
	protected void onDestroy()
	{
		if (!isFinishing())
		{
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Show menu for controlling the game
	 */
	protected abstract void showGameMenu();
	
	/**
	 * Build the Game View
	 * @param activity
	 * @return a new instance of GameView or any of its subclasses
	 */
	protected abstract GameView buildGameView(Activity activity);
}
