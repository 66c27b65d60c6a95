/*
 * Shared interpolation scales built once at class load; the monkey and stone scales take the same
 * two bounds in reversed order.
 */
package ar.com.rr.games.mb.global;

import ar.com.rr.game.hephaistos.util.LinearInterpolationScale;

public class GameScales {

	public static LinearInterpolationScale accelToVelScaleMonkey;
	public static LinearInterpolationScale velToVelScaleStone;
	
	static {
		accelToVelScaleMonkey = new LinearInterpolationScale(10f, 20f);
		velToVelScaleStone = new LinearInterpolationScale(20f, 10f);
	}
	
}
