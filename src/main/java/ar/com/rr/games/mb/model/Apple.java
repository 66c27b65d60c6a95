/*
 * Fruit drawn with sprite bitmap 2, worth 10 points when the monkey catches it.
 */
package ar.com.rr.games.mb.model;

public class Apple extends Fruit {

	@Override
	public void initialize() {
		super.initialize();
		initialize(2);
	}

	@Override
	public int getPoints() {
		return 10;
	}

}
