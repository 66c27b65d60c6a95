/*
 * A border object placed along one screen edge. initialize records the edge and sets only the
 * coordinate on that edge's axis, leaving the other coordinate at its current value. The type is
 * persisted as a single byte holding the enum ordinal, and onCollision always returns false.
 */
package ar.com.rr.game.hephaistos.model;

import ar.com.rr.game.hephaistos.collision.Partition;
import ar.com.rr.game.hephaistos.event.listener.OnCollisionEventListener;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;

public class ExternalBorder extends GameObject implements OnCollisionEventListener, Persistable {

	public static final int SIZE = 500;
	public ExternalBorderEnum type;

	@Override
	public void readFrom(PersistenceBuffer buffer) {
		super.readFrom(buffer);
		// The byte that writeTo stores after the inherited fields is read at the current index,
		// and the index is advanced by hand because PersistenceUtil is not used here.
		int ordinal = buffer.array[buffer.index];
		buffer.index++;
		initialize(ExternalBorderEnum.values()[ordinal]);
	}

	@Override
	public void writeTo(PersistenceBuffer buffer) {
		super.writeTo(buffer);
		buffer.array[buffer.index] = (byte) type.ordinal();
		buffer.index++;
	}

	public void initialize(ExternalBorderEnum externalEnum) {
		type = externalEnum;
		if (externalEnum == ExternalBorderEnum.UPPER)
			posY = 0;
		else if (externalEnum == ExternalBorderEnum.LEFTMOST)
			posX = 0;
		else if (externalEnum == ExternalBorderEnum.RIGHTMOST)
			posX = GameDisplayMetrics.width;
		else if (externalEnum == ExternalBorderEnum.LOWER)
			posY = GameDisplayMetrics.height;
	}

	@Override
	public boolean onCollision(GameObject object, Partition partition) {
		return false;
	}

}
