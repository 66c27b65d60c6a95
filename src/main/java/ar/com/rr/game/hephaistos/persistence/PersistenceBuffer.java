/*
 * Holds a fixed 32767-byte array and a public cursor that every persistence read or write starts
 * from and then advances.
 */
package ar.com.rr.game.hephaistos.persistence;

public class PersistenceBuffer {

	private static final int BUFFER_SIZE = 32767;

	public byte[] array;
	public int index;
	
	PersistenceBuffer(){
		array = new byte[BUFFER_SIZE];
	}
}
