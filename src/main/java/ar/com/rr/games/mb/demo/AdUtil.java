/*
 * Scales the 320x50 banner height to the given screen width.
 */
package ar.com.rr.games.mb.demo;

public class AdUtil
{
	public static int getAdHeight(int screenWidth)
	{
		//320x50
		float rel = screenWidth / 320f;
		// For example, width 480 gives rel 1.5 and height 75; the cast truncates any fraction.
		return (int) (50f * rel);

	}
}
