/*
 * Hides the status bar and title bar of an activity; Android requires requestWindowFeature before
 * the content view is set.
 */
package ar.com.rr.game.hephaistos.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivityUtils {

    public static void requestFullScreen(Activity activity){
        Window win = activity.getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
