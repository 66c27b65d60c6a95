/*
 * The four screen edges an ExternalBorder can be placed on.
 */
package ar.com.rr.game.hephaistos.model;

public enum ExternalBorderEnum {
	UPPER, LOWER, LEFTMOST, RIGHTMOST;
}
