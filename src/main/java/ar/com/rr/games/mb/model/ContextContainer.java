/*
 * Global slot for the Android Context, which MbGameStats reads while its class loads.
 */
package ar.com.rr.games.mb.model;

import android.content.Context;

public class ContextContainer {

	public static Context context;

}
