/*
 * Opens a ChainedInputStream over the held Config2, passes it to StreamReader to get a byte array
 * and wraps that in a ByteArrayBody. readCodec lets IOException through; mask calls readCodec and
 * wraps that failure in DecodeException with a decoded prefix. decodeString reverses a BitPermuter
 * permutation and then XOR-unmasks the chars.
 */
package util.codec4;

import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.InputStream;
import util.codec9.BitPermuter;
import util.bits2.StreamReader;

public final class StreamOpener implements StreamSource {
    private static int guardHigh;
    private static int guardLow = 1;
    private static int lastIndex = 1;
    /**
     * XORed with a fixed constant to form both the permutation key and the per-position mask in
     * decodeString.
     */
    private static long pushToken = -8777864081503513170L;
    private static int nextIndex;
    private Config2 config;

    // Unscrambles the permuted chars; the first four act as the key and are dropped.
    private static void decodeString(String string, int n, Object[] arrobject) {
        int n2 = 2 % 2;
        char[] arrc = (char[]) (string != null ? string.toCharArray() : string);
        BitPermuter permuter = new BitPermuter();
        char[] component = BitPermuter.permute(pushToken ^ 0x67cddeefdd9ff155L, arrc, n);
        permuter.index = 4;
        // From index 4 on, each char is XORed with one of the first four (index mod 4) and with
        // (index-4) times the key, cut to 16 bits; index 6 uses component[2] and multiplier 2.
        while (permuter.index < component.length) {
            int n3 = guardLow + 77;
            guardHigh = n3 % 128;
            int n4 = n3 % 2;
            permuter.offset = permuter.index - 4;
            component[permuter.index] = (char) (int) (component[permuter.index] ^ component[permuter.index % 4]
                    ^ permuter.offset * (pushToken ^ 0x67cddeefdd9ff155L));
            permuter.index++;
            int n5 = guardLow + 37;
            guardHigh = n5 % 128;
            int n6 = n5 % 2;
        }
        // Fewer than four chars would make the count negative and the String constructor throw.
        String decoded = new String(component, 4, component.length - 4);
        int n7 = guardLow + 103;
        guardHigh = n7 % 128;
        if (n7 % 2 != 0) {
            throw new NullPointerException();
        }
        arrobject[0] = decoded;
    }

    @Override
    public final TextCodec mask() {
        int messageId = 2 % 2;
        int temp = nextIndex + 103;
        lastIndex = temp % 128;
        int n2 = temp % 2;
        TextCodec textCodec;
        try {
            textCodec = this.readCodec();
        }
        catch (IOException iOException) {
            StringBuilder builder = new StringBuilder();
            // Message selector: a ViewConfiguration timeout shifted right 16 bits, plus one.
            int msgId = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1;
            Object[] arr = new Object[1];
            decodeString("", msgId, arr);
            String message = builder.append(((String) arr[0]).intern()).append(iOException.getMessage()).toString();
            // DecodeException must be unchecked, since mask declares no exceptions; only
            // IOException is caught here.
            throw new DecodeException(message, iOException);
        }
        int n3 = nextIndex + 53;
        lastIndex = n3 % 128;
        if (n3 % 2 == 0) {
            throw new ArithmeticException();
        }
        return textCodec;
    }

    @Override
    public final TextCodec readCodec() throws IOException {
        int messageId = 2 % 2;
        // A new stream is opened on each call, and the current time in milliseconds is cast to int
        // for the last argument.
        TextCodec decodedStream = new ByteArrayBody((byte[]) StreamReader.D1CCallback(new Object[]{this.openStream()}, 664044865, -664044865,
                (int) System.currentTimeMillis()));
        int msgId = lastIndex + 125;
        nextIndex = msgId % 128;
        int n2 = msgId % 2;
        return decodedStream;
    }

    @Override
    public final InputStream openStream() {
        int messageId = 2 % 2;
        // Each call builds a new ChainedInputStream on the same Config2.
        InputStream inputStream = new ChainedInputStream(this.config);
        int temp = lastIndex + 49;
        nextIndex = temp % 128;
        if (temp % 2 != 0) {
            throw new NullPointerException();
        }
        return inputStream;
    }

    StreamOpener(Config2 config) {
        // The reference is kept, not copied, so every stream opened later sees the same Config2.
        this.config = config;
    }
}
