/*
 * Contract for objects that deserialize themselves from, and serialize themselves into, a shared
 * PersistenceBuffer.
 */
package ar.com.rr.game.hephaistos.persistence;

public interface Persistable {
	
	public void readFrom(final PersistenceBuffer buffer);
	
	public void writeTo(final PersistenceBuffer buffer);
}
