package ar.com.rr.game.hephaistos.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ar.com.rr.game.hephaistos.control.GameThread;
import ar.com.rr.game.hephaistos.input.InputEvent;
import ar.com.rr.game.hephaistos.input.InputEventType;
import ar.com.rr.game.hephaistos.input.InputManager;
import ar.com.rr.game.hephaistos.input.filter.KeyInputFilter;
import ar.com.rr.game.hephaistos.input.filter.TouchInputFilter;
import ar.com.rr.game.hephaistos.state.Initializer;

/**
 * The purpose of this class is a simple surface to draw on and handle the
 * initialization of the threads for drawing and making it run concurrently.
 */
public abstract class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Expected width
	 */
	protected static final int EXP_WIDTH = 480;
	/**
	 * Expected height
	 */
	protected static final int EXP_HEIGHT = 800;
	/**
	 * 20th of a second
	 */
	protected static final int TICK_TIME_MILLIS = (1000 / 20);
	/**
	 * Variable that tells if the game was initialized
	 */
	private boolean initialized;

    /**
     * The activity
     */
    protected Activity activity;

    /**
     * The main thread of the game
     */
    public GameThread gameThread;

    /**
     * The input manager
     */
    private InputManager inputManager = InputManager.getInstance();

    /**
     * Monitor
     */
    protected Object monitor;

	/**
	 * Constructor
	 */
	public GameView(Activity activity)
	{
		super(activity);
		this.activity = activity;
		// gets the object that keeps the information on the drawing surface
		gameThread = buildGameThread(getHolder(), activity);
		// registers itself for when surface is ready.
		getHolder().addCallback(this);
		// focusable to handle events on the GameScene
		setFocusable(true);
	}

	/**
	 * Surface changed
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

    /**
     * Surface destroyed
     */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (gameThread != null && gameThread.isAlive())
		{
			// tell the thread that there is no surface to draw on anymore
			gameThread.hasSurface = false;
		}
	}

    /**
     * Surface created
     */
	public void surfaceCreated(SurfaceHolder holder)
	{
		// On a later surface creation the thread is unpaused unless a dialog is up; the first time
		// it is only started below.
		if (!gameThread.showingDialog && initialized)
		{
			gameThread.setPause(false);
		}
		// Set before start or notify so the started or woken thread sees a surface to draw on.
		gameThread.hasSurface = true;
		if (!initialized)
		{
			// the thread is initialized and started the first time
			gameThread.initialize();
			gameThread.start();
			initialized = true;
		}
		else
		{
			// resume from pause
			synchronized (monitor)
			{
				// Wakes a thread waiting on the monitor that onLayout handed to the game thread.
				monitor.notify();
			}
		}		
	}
	
	/**
	 * Hold a key for more than a second and it will generate a KEY_DOWN event
	 * for EVERY loop on the device. donot know if this can slow the device, 
	 * it could be nice to limit the amount of events that it is processed for an specific key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (inputManager.isKeyEventsEnabled())
		{
			KeyInputFilter filter = inputManager.getKeyFilter(); 
			// A null filter lets every key through.
			if (filter == null || filter.keepProcessing(keyCode, event))
			{
				// When takeInputEvent returns null, the key is dropped but the sleep below still
				// runs.
				InputEvent iEvent = inputManager.takeInputEvent();
				if (iEvent != null)
				{
					iEvent.populateFromKeyEvent(event);
					// key down
					iEvent.setType(InputEventType.KEY_DOWN_EVENT);
					inputManager.feedInput(iEvent);
				}
				try
				{
					// Sleeping the UI thread 16 ms after each accepted event throttles how fast
					// input is fed to the game.
					Thread.sleep(16);
				}
				catch (InterruptedException e)
				{
					// wont do anything for now
				}				
			}
		}
		// Always returns true, so keys reach no other handler even when key events are disabled.
		return true;
	}
	
	/**
	 * key up
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (inputManager.isKeyEventsEnabled())
		{
			KeyInputFilter filter = inputManager.getKeyFilter(); 
			if (filter == null || filter.keepProcessing(keyCode, event))
			{
				InputEvent iEvent = inputManager.takeInputEvent();
				if (iEvent != null)
				{
					iEvent.populateFromKeyEvent(event);
					// key up
					iEvent.setType(InputEventType.KEY_UP_EVENT);
					inputManager.feedInput(iEvent);
				}
				try
				{
					Thread.sleep(16);
				}
				catch (InterruptedException e)
				{
					// wont do anything for now
				}				
			}
		}
		return true;
	}

	/**
	 * touch 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (inputManager.isTouchEventsEnabled())
		{
			TouchInputFilter filter = inputManager.getTouchFilter(); 
			if (filter == null || filter.keepProcessing(event))
			{
				// Batched historical samples are fed oldest first, then the current sample, so the
				// game sees every point of a move in order.
				int size = event.getHistorySize();
				if (size > 0)
				{
					for (int i=0;i<size;i++)
					{
						InputEvent iEvent = inputManager.takeInputEvent();
						if (iEvent != null)
						{
							iEvent.populateFromEventHistory(event, i);
							// touch
							iEvent.setType(InputEventType.TOUCH_EVENT);
							inputManager.feedInput(iEvent);
						}
					}
				}
				InputEvent iEvent = inputManager.takeInputEvent();
				if (iEvent != null)
				{
					iEvent.setType(InputEventType.TOUCH_EVENT);
					iEvent.populateFromTouchEvent (event);
					inputManager.feedInput(iEvent);
				}
				try
				{
					Thread.sleep(16);
				}
				catch (InterruptedException e)
				{
					// wont do anything for now
				}				
			}
		}
		return true;
	}

    /**
     * Trackball
     */
	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		// this is only an extension of a touch event, so it has to be enabled
		if (inputManager.isTrackBallEventsEnabled() && inputManager.isTouchEventsEnabled())
		{
			TouchInputFilter filter = inputManager.getTrackBallFilter(); 
			if (filter == null || filter.keepProcessing(event))
			{
				// Same order as touch: history samples first, then the current one.
				int size = event.getHistorySize();
				if (size > 0)
				{
					for (int i=0;i<size;i++)
					{
						InputEvent iEvent = inputManager.takeInputEvent();
						if (iEvent != null)
						{
							iEvent.populateFromEventHistory(event, i);
							// track ball
							iEvent.setType(InputEventType.TRACKBALL_EVENT);
							inputManager.feedInput(iEvent);
						}
					}
				}
				InputEvent iEvent = inputManager.takeInputEvent();
				if (iEvent != null)
				{
					iEvent.setType(InputEventType.TRACKBALL_EVENT);
					iEvent.populateFromTouchEvent (event);
					inputManager.feedInput(iEvent);
				}
				try
				{
					Thread.sleep(16);
				}
				catch (InterruptedException e)
				{
					// wont do anything for now
				}				
			}
		}
		return true;
	}
	
    /**
     * When the layout is set
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
		super.onLayout(changed, left, top, right, bottom);
		// initialize objects constants and variables
		if (gameThread != null)
		{
			// Passes the real view size with the expected 480x800 and a 50 ms tick (1000 / 20).
			Initializer.initialize(getWidth(), getHeight(), EXP_WIDTH, EXP_HEIGHT, TICK_TIME_MILLIS, activity);
			// Runs on every layout pass while gameThread is set; each pass creates a new monitor
			// and gives it to the thread.
			gameThread.running = true;
			// The activity reference is cleared once Initializer has received it.
			activity = null;
			// set the synchronizing object
			monitor = new Object();
			gameThread.setMonitor(monitor);
		}
    }

	/**
	 * Build game thread
	 * @param holder
	 * @param activity
	 * @return
	 */
	protected abstract GameThread buildGameThread(SurfaceHolder holder, Activity activity);
}
