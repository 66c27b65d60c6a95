/*
 * Fruit drawn with sprite bitmap 5, worth 10 points when the monkey catches it.
 */
package ar.com.rr.games.mb.model;

public class Cherry extends Fruit {

	@Override
	public void initialize() {
		super.initialize();
		initialize(5);
	}

	@Override
	public int getPoints() {
		return 10;
	}

}
