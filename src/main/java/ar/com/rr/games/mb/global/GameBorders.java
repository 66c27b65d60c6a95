/*
 * Static slots for the four external borders, filled by MbLevelGenerator.populateLevel and used
 * there for collision registration.
 */
package ar.com.rr.games.mb.global;

import ar.com.rr.game.hephaistos.model.ExternalBorder;

public class GameBorders {

	public static ExternalBorder left;
	public static ExternalBorder right;
	public static ExternalBorder upper;
	public static ExternalBorder lower;
	
}
