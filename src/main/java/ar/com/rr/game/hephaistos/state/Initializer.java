/*
 * Sets up the shared display metrics and the clock's tick length from values chosen at startup.
 */
package ar.com.rr.game.hephaistos.state;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class Initializer {

    public static void initialize(final int surfaceWidth, final int surfaceHeight,
                                  final int expectedWidth, final int expectedHeight,
                                  final long tickTimeMillis, final Context context) {

        // Without a context the display metrics stay untouched, yet the tick length below is still
        // set.
        if (context != null) {
            final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            GameDisplayMetrics.initialize(surfaceWidth, surfaceHeight, expectedWidth, expectedHeight, display.getOrientation());
        }

        GameClock.tickMilliseconds = tickTimeMillis;
    }

}
