package ar.com.rr.game.hephaistos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import ar.com.rr.game.hephaistos.util.ActivityUtils;

/**
 * The purpose of this class is override the default behavior for the search key and
 * the camera button key, so that they are swallowed by the activity.
 */
public abstract class FullScreenKeyOverridenActivity extends Activity
{
    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle icicle)
    {
        // Runs before subclasses set their content view, because GameActivity calls super.onCreate
        // first.
        super.onCreate(icicle);
        // this is a fullscreen game
        ActivityUtils.requestFullScreen(this);
    }

    /**
     * Overriding on key down
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        // Returning true marks search and camera as handled, so the system does not act on them;
        // every other key gets the default handling.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_SEARCH:
                // override it so the search doesnt appear
                return true;
            case KeyEvent.KEYCODE_CAMERA:
                // do nothing
                return true;
        }
        // default behavior for the rest of the keys
        return super.onKeyDown(keyCode, msg);
    }
}
