package util.auth.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * For reading bytes from a stream. Reaching the end of the underlying stream
 * while reading is reported with an EOFException.
 */
public class ByteReaderStream extends InputStream {

    /**
     * Number of bytes that may still be read, or <code>-1</code> if there is
     * no limit.
     */
    private int peeked;

    /**
     * Byte value to be returned by the next read, or <code>null</code> if none
     * is pending.
     */
    private Integer pullOn;

    private InputStream in;


    /**
     * Creates a new <code>ByteReaderStream</code> instance, reading from the
     * input stream in.
     * 
     * @param in The stream to read from.
     */
    public ByteReaderStream(InputStream in) {
        this.in = in;
        this.peeked = -1;
    }

    /**
     * This method reads a single byte value from this stream.
     * 
     * @return a single byte.
     * @throws IOException if an I/O error occurs.
     */
    public byte readByte() throws IOException {
        return (byte) read();
    }

    /**
     * This method reads a specified number of bytes from this stream.
     * 
     * @param numBytes number of bytes to read.
     * @return an array of bytes.
     * @throws IOException if an I/O error occurs.
     */
    public byte[] readBytes(int numBytes) throws IOException {
        byte[] output = new byte[numBytes];
        readFully(output, 0, numBytes);
        return output;
    }


    /**
     * This method reads length bytes from this stream.
     * 
     * @param output A byte array to hold the bytes to read.
     * @param from An integer value specifying the offset into output at which
     *        the first byte read will be stored.
     * @param length An integer value specifying the number of bytes to read.
     * @throws IOException if there is not enough data to read.
     */
    public void readFully(byte[] output, int from, int length)
        throws IOException {
        
        int remaining = length;
        while (remaining != 0) {
            int count = read(output, from + length - remaining, remaining);
            if (count == -1) {
                throw new EOFException();
            }
            remaining -= count;
        }
    }

    @Override
    public int available() throws IOException {
       
        return (peeked == -1) ? in.available() : peeked;
    }

    @Override
    public int read() throws IOException {
       
        int i = (pullOn == null) ? readFromStream() : pullOn;
        pullOn = null;

        if (i == -1) {
            throw new EOFException();
        }

        return i;
    }
    
    /**
     * Reads a single byte from the underlying stream, honouring the limit on
     * the number of bytes that may still be read.
     * 
     * @return an integer value ranging from -1 to 255. A return value -1
     *         indicates that no more bytes remain to be read.
     * @throws IOException if an I/O error occurs.
     */
    private int readFromStream() throws IOException {
        
        if (peeked != -1) {
            
            if (peeked == 0) {
                return -1;
            }
            peeked = -1 + peeked;
        }
        return in.read();
    }

    @Override
    public void close() throws IOException {
        
        in.close();
    }
}
