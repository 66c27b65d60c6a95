/*
 * Fruit drawn with sprite bitmap 3, worth 10 points when the monkey catches it.
 */
package ar.com.rr.games.mb.model;

public class Orange extends Fruit {

	@Override
	public void initialize() {
		super.initialize();
		initialize(3);
	}

	@Override
	public int getPoints() {
		return 10;
	}

}
