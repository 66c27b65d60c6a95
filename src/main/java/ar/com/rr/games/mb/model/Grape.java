/*
 * Fruit drawn with sprite bitmap 4, worth 10 points when the monkey catches it.
 */
package ar.com.rr.games.mb.model;

public class Grape extends Fruit {

	@Override
	public void initialize() {
		super.initialize();
		initialize(4);
	}

	@Override
	public int getPoints() {
		return 10;
	}

}
