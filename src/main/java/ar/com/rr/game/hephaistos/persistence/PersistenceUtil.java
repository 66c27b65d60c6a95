/*
 * Encodes primitives, byte arrays and strings into a PersistenceBuffer and decodes them back, most
 * significant byte first. Each method works at buffer.index and advances it by the number of bytes
 * it used. Values carry no type tags, so reads must follow the same order and types as the writes.
 * Strings are length-prefixed; byte arrays are not. Going past the 32767-byte array throws
 * ArrayIndexOutOfBoundsException.
 */
package ar.com.rr.game.hephaistos.persistence;

import java.io.UnsupportedEncodingException;

public class PersistenceUtil {

	public static final String ENCODING = "UTF-8";
	
	/* ***********************************************************************************
	 * writing to byte[]
	 * *********************************************************************************** */

	public static void appendToByteArray( final long val, final PersistenceBuffer buffer )
	{
		byte[] array = buffer.array;
		final int pos = buffer.index ;
		
		// Big-endian: 0x0102030405060708L at index 0 becomes bytes 01 02 03 04 05 06 07 08, and
		// index becomes 8.
		array[pos]     = (byte) (val >>> 56);
		array[pos + 1] = (byte) (val >>> 48);
		array[pos + 2] = (byte) (val >>> 40);
		array[pos + 3] = (byte) (val >>> 32);
	    array[pos + 4] = (byte) (val >>> 24);
	    array[pos + 5] = (byte) (val >>> 16);
	    array[pos + 6] = (byte) (val >>> 8);
	    array[pos + 7] = (byte) val;
	    buffer.index += 8 ;
	}
	  
	public static void appendToByteArray( final int val, final PersistenceBuffer buffer )
	{
		byte[] array = buffer.array;
		final int pos = buffer.index ;
		// For example, 0x1F becomes 00 00 00 1F and advances index by 4.
		array[pos]     = (byte) (val >>> 24);
		array[pos + 1] = (byte) (val >>> 16);
		array[pos + 2] = (byte) (val >>> 8);
	    array[pos + 3] = (byte) val;
	    buffer.index += 4 ;
	}
	
	public static void appendToByteArray( final double val, final PersistenceBuffer buffer )
	{
	    // Stores the raw 64-bit IEEE pattern, so NaN and signed zero survive the round trip
	    // through readDoubleFromByteArray.
	    final long lVal = Double.doubleToLongBits( val );
	    appendToByteArray( lVal, buffer );
	}
	
	public static void appendToByteArray(final float val, final PersistenceBuffer buffer)
	{
	    final int iVal = Float.floatToIntBits(val);
	    appendToByteArray( iVal, buffer );
	}
	

	public static void appendToByteArray (final boolean val, final PersistenceBuffer buffer)
	{
		// One byte: 1 for true, 0 for false.
		buffer.array[buffer.index] = (byte) (val ? 1 : 0);
		buffer.index ++ ;
	}
	
	public static void appendToByteArray( final byte[] val, final PersistenceBuffer buffer )
	{
		// Copies the bytes raw with no length, so the reader must already know the size.
		// readByteArrayFromByteArray fills exactly val.length bytes.
		final int size = val.length;
		byte[] array = buffer.array;
		final int pos = buffer.index;
		for (int i = 0; i < size; ++i) {
			array[pos + i] = val[i] ;
		}
		buffer.index += size ;
	}
	
	/**
	 * Writes the rows one after another, without any length information.
	 */
	public static void appendToByteArray( final byte[][] val, final PersistenceBuffer buffer )
	{
		byte[] array = buffer.array;
		int pos = buffer.index;
		for (int x = 0, size1 = val.length; x < size1; ++x) {
			byte[] temp = val[x] ;
			int y;
			for (y = 0; y < temp.length; ++y) {
				array[pos] = temp[y] ;
				++pos ;
			
			}
			// Index grows by each row's length. Rows of 3 and 2 bytes advance it by 5.
			buffer.index += y ;
		}
	}
	
	public static void appendToByteArray( final String string, final PersistenceBuffer buffer )
	{
		byte[] buffer2 ;
		try {
			 // Every Java platform must support UTF-8, so the checked exception is only rethrown
			 // unchecked. A null string throws NullPointerException.
			 buffer2 = string.getBytes(ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		final int size = buffer2.length ;
	    // A 4-byte length is followed by the UTF-8 bytes. "é" encodes to 2 bytes, so 6 bytes are
	    // written in total.
	    appendToByteArray(size, buffer);
	    appendToByteArray(buffer2, buffer);
	}
		
	
	/* ***********************************************************************************
	 * reading from byte[]
	 * *********************************************************************************** */

	public static int readIntFromByteArray( final PersistenceBuffer buffer ) 
	{
		byte[] array = buffer.array;
		final int pos = buffer.index;
		buffer.index += 4 ;
		// The first byte is left unmasked, so its sign carries the result's sign. The rest are
		// masked with 0xFF to stop sign extension. FF FF FF FE reads as -2.
		return array[pos] << 24 | (array[pos+1] &0xFF) << 16 | (array[pos+2] &0xFF) <<8 | (array[pos+3] &0xFF);
	}
	
	public static long readLongFromByteArray( final PersistenceBuffer buffer ) 
	{
		byte[] array = buffer.array;
		final int pos = buffer.index;
		buffer.index += 8;
		
		// Each byte is cast to long before shifting, because int shifts of 32 or more wrap around
		// instead of moving bits past bit 31.
		return (long)array[pos] << 56
			| (long)(array[pos+1] & 0xFF) << 48
			| (long)(array[pos+2] & 0xFF) << 40
			| (long)(array[pos+3] & 0xFF) << 32
			| (long)(array[pos+4] & 0xFF) << 24
			| (long)(array[pos+5] & 0xFF) << 16
			| (long)(array[pos+6] & 0xFF) << 8
			| (long)(array[pos+7] & 0xFF);
	}
	
	public static double readDoubleFromByteArray( final PersistenceBuffer buffer ) 
	{
		return Double.longBitsToDouble(readLongFromByteArray(buffer));
	}
	
	public static float readFloatFromByteArray( final PersistenceBuffer buffer )
	{
		return Float.intBitsToFloat( readIntFromByteArray( buffer ) );
	}
	
	public static boolean readBooleanFromByteArray( final PersistenceBuffer buffer )
	{
		// Any positive byte reads as true; 0 or a negative byte reads as false.
		final boolean ret = (buffer.array[buffer.index] > 0) ;
		buffer.index ++ ;
		return ret;
	}
	
	/**
	 * The caller sizes val in advance; exactly val.length bytes are copied into it.
	 */
	public static void readByteArrayFromByteArray( final byte[] val, final PersistenceBuffer buffer )
	{
		byte[] array = buffer.array;
		final int pos = buffer.index;
		final int size = val.length;
		buffer.index += size;
		for (int i = 0; i < size; ++i) {
			val[i] = array[pos + i];
		}
	}
	
	public static String readStringFromByteArray( final PersistenceBuffer buffer )
	{
		// Reads the 4-byte length prefix, then decodes that many bytes as UTF-8.
		final int size = readIntFromByteArray(buffer) ;
		try {
			final String temp = new String(buffer.array, buffer.index, size, ENCODING);
			buffer.index += size;
			return temp ;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Fills the rows one after another; their sizes must match the written ones.
	 */
	public static void readByteArrayFromByteArray( final byte[][] val, final PersistenceBuffer buffer )
	{
		byte[] array = buffer.array;
		int pos = buffer.index;
		for (int x = 0, size1 = val.length; x < size1; ++x) {
			byte[] temp = val[x] ;
			for (int y = 0, size2 = temp.length; y < size2; ++y) {
	        	temp[y] = array[pos];
	        	++pos ;
			}
		}
		// Index is updated once, after all rows have been filled.
		buffer.index = pos ;
	}
	
	
}
