/*
 * Helpers that copy a stream, fill a buffer from one, or drain one completely, each looping over
 * read calls until end of stream.
 */
package util.io.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {

	private static int BUFFER_SIZE = 1024 * 4;


	public static void copy( InputStream is, OutputStream os ) throws IOException {
		int nread;
		byte[] a = new byte[ BUFFER_SIZE ];
		// Ends only when read returns -1; a read of 0 bytes writes nothing and loops again.
		while( (nread = is.read(a, 0, BUFFER_SIZE)) >= 0 ) {
			os.write(a, 0, nread);
		}
	}

	
	public static int readFully( InputStream is, byte[] buffer, int index, int len ) throws IOException {
		int offset = 0;
		int nread;
		// Stops at end of stream or once len bytes have arrived, so a result below len means the
		// stream ended early.
		while( offset < len && (nread = is.read(buffer, index + offset, len - offset)) >= 0 ) {
			offset += nread;
		}
		return offset;
	}
	
	
	public static int readFully( InputStream is, byte[] buffer ) throws IOException {
		return readFully( is, buffer, 0, buffer.length );
	}
	
	
	public static byte[] readAll( InputStream is ) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		copy(is, o);
		return o.toByteArray();
	}
	
}
