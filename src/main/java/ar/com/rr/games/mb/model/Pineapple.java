/*
 * Fruit drawn with sprite bitmap 0, worth 10 points when the monkey catches it.
 */
package ar.com.rr.games.mb.model;

public class Pineapple extends Fruit {

	@Override
	public void initialize() {
		super.initialize();
		initialize(0);
	}

	@Override
	public int getPoints() {
		return 10;
	}

}
