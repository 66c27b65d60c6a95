package ar.com.rr.game.hephaistos.activity;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Utility class for showing dialogs
 */
public class UIRunner implements Runnable
{
    /**
     * Activity
     */
    private Activity activity;
    /**
     * Dialog
     */
    private AlertDialog dialog;

    /**
     * Constructor
     */
    public UIRunner(Activity act, AlertDialog dia)
    {
        activity = act;
        dialog = dia;
    }

    /**
     * Run this only on UI thread
     */
    public void runOnUI()
    {
        activity.runOnUiThread(this);
    }


    /**
     * Called when at UI thread
     */
    public void run()
    {
        // Each call toggles: shows the dialog if hidden, dismisses it if showing; unlike
        // FinishGameUIRunner it never finishes the activity.
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
        else
        {
            dialog.show();
        }
    }
}
