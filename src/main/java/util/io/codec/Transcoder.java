/*
 * Contract for a byte codec that encodes or decodes an array slice onto an OutputStream, reports a
 * worst-case encoded size, and writes an encoded string.
 */
package util.io.codec;

import java.io.IOException;
import java.io.OutputStream;

public interface Transcoder {

	public int maxEncodedLength( int dataLength );
	
	public int encode( byte[] data, int offset, int length, OutputStream o ) throws IOException;
	
	public int decode( byte[] encoded, int offset, int length, OutputStream o ) throws IOException; 

	public int write( String encoded, OutputStream o ) throws IOException;
	
}
