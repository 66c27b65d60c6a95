package ar.com.rr.game.hephaistos.activity;

import android.app.Activity;
import android.app.Dialog;

/**
 * Utility class for finishing activities
 */
public class FinishGameUIRunner implements Runnable
{
    /**
     * Activity
     */
    private Activity activity;
    /**
     * Dialog
     */
    private Dialog dialog;

    /**
     * Constructor
     */
    public FinishGameUIRunner(Activity act, Dialog dia)
    {
        activity = act;
        dialog = dia;
    }

    /**
     * Run this only on UI thread
     */
    public void runOnUI()
    {
        // run() touches the dialog, so it is posted to the UI thread instead of running on the
        // caller's thread.
        activity.runOnUiThread(this);
    }


    /**
     * Called when at UI thread
     */
    public void run()
    {
        // Toggles: the first call shows the dialog; a call while it is showing dismisses it and
        // finishes the activity.
        if (dialog.isShowing())
        {
            dialog.dismiss();
            activity.finish();
        }
        else
        {
            dialog.show();
        }
    }
}
