/*
 * Fruit drawn with sprite bitmap 1, worth 50 points when the monkey catches it.
 */
package ar.com.rr.games.mb.model;

public class Banana extends Fruit {

	@Override
	public void initialize() {
		super.initialize();
		initialize(1);
	}

	@Override
	public int getPoints() {
		return 50;
	}

}
