/*
 * Fruit drawn with sprite bitmap 6, worth 10 points when the monkey catches it.
 */
package ar.com.rr.games.mb.model;

public class Lemon extends Fruit {

	@Override
	public void initialize() {
		super.initialize();
		initialize(6);
	}

	@Override
	public int getPoints() {
		return 10;
	}

}
