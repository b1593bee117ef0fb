/*
 * Holds a primitive value as a byte array and writes it through DataWriter.writeEncoded with the
 * number 28. encodedLength goes through dispatch and computeSize to add the header size to the
 * data length. hashCode and valueEquals compare only the byte contents. toString rebuilds a prefix
 * with decodeString and appends the hex of the full encoding. The static block runs initStatics so
 * the key and table fields are set before decodeString reads them.
 */
package util.codec4;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.io.IOException;

import util.codec8.CodecUtils;
import util.codec9.Mode;

public final class ObfuscatedMessage extends TextCodec {
    /**
     * Set once in the constructor through CodecUtils.copyBytes. Encoding, size, hashing and
     * equality all read it.
     */
    private final byte[] data;
    private static int decodeIndexA;
    private static int decodeIndexB;
    private static int cipherRound;
    private static int cipherPhase = 1;
    private static short[] shortTable;
    private static int offsetA;
    private static byte[] encodedBytes;
    private static int keyA;
    private static int keyB;

    public ObfuscatedMessage(byte[] data) {
        super();
        this.data = CodecUtils.copyBytes(data);
    }

    @Override
    public final String toString() {
        int unusedParity = 2 % 2;
        int state = decodeIndexB + 35;
        decodeIndexA = state % 128;
        if (state % 2 != 0) {
            formatString();
            throw new ArithmeticException();
        }
        return formatString();
    }

    // Builds the decoded prefix followed by the hex dump of the encoding.
    private String formatString() {
        int unusedParity = 2 % 2;
        float minVolume = AudioTrack.getMinVolume();
        int length = -52 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        byte startVal = (byte) (-13 - (ViewConfiguration.getEdgeSlop() >> 16));
        int key1 = 398060370 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int index = 0;
        int key2 = 771758267 - TextUtils.getOffsetBefore("", 0);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        short key3 = (short) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
        Object[] out = new Object[1];
        // The prefix string is rebuilt from the tables on every call, then interned.
        decodeString(length, startVal, key1, key2, key3, out);
        String prefix = ((String) out[0]).intern();
        StringBuffer buffer = new StringBuffer(prefix);
        byte[] encoded;
        // An IOException from getEncoded becomes an EncodingException whose message is another
        // string rebuilt by decodeString.
        try {
            encoded = this.getEncoded();
        } catch (IOException e) {
            int errorLength = -14 - (ViewConfiguration.getScrollBarSize() >> 8);
            byte errorStartVal = (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) - 84);
            float maxVolume = AudioTrack.getMaxVolume();
            int errorKey1 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 398060439;
            int errorKey2 = 771758266 - TextUtils.indexOf("", '0', 0, 0);
            short errorKey3 = (short) (Color.rgb(0, 0, 0) + 16777216);
            Object[] errorOut = new Object[1];
            decodeString(errorLength, errorStartVal, errorKey1, errorKey2, errorKey3, errorOut);
            String message = ((String) errorOut[0]).intern();
            throw new EncodingException(message);
        }
        // The loop stops when index reaches the encoding length, so an empty encoding would leave
        // only the prefix.
        while (index != encoded.length) {
            int state = decodeIndexB + 73;
            decodeIndexA = state % 128;
            if (state % 2 != 0) {
                buffer.append(hexDigits[encoded[index] - 4 & 0xa]);
                buffer.append(hexDigits[encoded[index] & 0x63]);
                index += 100;
                continue;
            }
            // Each byte becomes two uppercase hex digits. The & 0xf masks discard sign extension,
            // so byte -1 gives "FF" and byte 0x3A gives "3A".
            buffer.append(hexDigits[encoded[index] >>> 4 & 0xf]);
            buffer.append(hexDigits[encoded[index] & 0xf]);
            index++;
        }
        String result = buffer.toString();
        int exitState = decodeIndexB + 91;
        decodeIndexA = exitState % 128;
        int unusedExit = exitState % 2;
        return result;
    }

    public static Object dispatch(Object[] args, int key1, int key2, int key3) {
        return computeSize(args);
    }

    /**
     * Total size is the count Counter.dispatch returns for the data length, plus one, plus the
     * data bytes. For 5 data bytes and a count of 1, the result is 1 + 1 + 5 = 7.
     */
    private static Object computeSize(Object[] args) {
        Object[] lengthArgs = new Object[1];
        ObfuscatedMessage message = (ObfuscatedMessage) args[0];
        int unusedParity = 2 % 2;
        int state = decodeIndexB + 63;
        decodeIndexA = state % 128;
        int unusedState = state % 2;
        int length = message.data.length;
        lengthArgs[0] = length;
        int size = ((Integer) Counter.dispatch(lengthArgs, -1240487732, 1240487732, length)).intValue() + 1
                + message.data.length;
        int exitState = decodeIndexA + 43;
        decodeIndexB = exitState % 128;
        if (exitState % 2 == 0) {
            throw new NullPointerException();
        }
        return size;
    }

    @Override
    final void encode(DataWriter writer, boolean withTag) throws IOException {
        int unusedParity = 2 % 2;
        int state = decodeIndexB + 65;
        decodeIndexA = state % 128;
        int unusedState = state % 2;
        // Only the tag flag, 28 and the stored bytes go to the writer; no header is built in this
        // method.
        writer.writeEncoded(withTag, 28, this.data);
        int exitState = decodeIndexA + 95;
        decodeIndexB = exitState % 128;
        if (exitState % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    @Override
    final int encodedLength() {
        // The instance travels in args[0]; computeSize does not read the three int arguments.
        return ((Integer) dispatch(new Object[]{this}, 1890026372, -1890026372, System.identityHashCode(this)))
                .intValue();
    }

    @Override
    final boolean isConstructed() {
        int unusedParity = 2 % 2;
        int state = decodeIndexA + 91;
        decodeIndexB = state % 128;
        int unusedState = state % 2;
        return false;
    }

    @Override
    public final int hashCode() {
        int unusedParity = 2 % 2;
        int state = decodeIndexB + 33;
        decodeIndexA = state % 128;
        int unusedState = state % 2;
        // The hash depends only on the byte contents, which keeps it consistent with valueEquals.
        int hash = CodecUtils.byteArrayHash(this.data);
        int exitState = decodeIndexB + 121;
        decodeIndexA = exitState % 128;
        if (exitState % 2 != 0) {
            throw new NullPointerException();
        }
        return hash;
    }

    @Override
    final boolean valueEquals(TextCodec other) {
        int unusedParity = 2 % 2;
        // Any other type, and null, compares unequal without touching data.
        if (!(other instanceof ObfuscatedMessage)) {
            int state = decodeIndexB + 71;
            decodeIndexA = state % 128;
            int unusedState = state % 2;
            return false;
        }
        boolean equal = CodecUtils.bytesEqual(this.data, ((ObfuscatedMessage) other).data);
        int exitState = decodeIndexA + 73;
        decodeIndexB = exitState % 128;
        int unusedExit = exitState % 2;
        return equal;
    }

    // Decodes an embedded string from the scrambled tables into out[0].
    private static void decodeString(int length, byte startVal, int key1, int key2, short key3, Object[] out) {
        int unusedParity = 2 % 2;
        Mode mode = new Mode();
        StringBuilder result = new StringBuilder();
        // length is shifted by a keyA-derived amount. A result of -1 means the real length is read
        // from the table at key2 plus an offsetA-derived shift.
        length += (int) (keyA ^ 0x340c609d8610e71eL);
        boolean needDecrypt = length == -1;
        if (needDecrypt) {
            int round = cipherRound + 51;
            int phase = round % 128;
            cipherPhase = phase;
            int unusedRound = round % 2;
            byte[] eBytes = encodedBytes;
            // This XOR-ed copy only decides which table branch runs; the reads themselves use
            // encodedBytes.
            if (eBytes != null) {
                phase += 75;
                cipherRound = phase % 128;
                int unusedPhase = phase % 2;
                byte[] bytesCopy = new byte[eBytes.length];
                for (int counter = 0; counter < bytesCopy.length; counter += 1) {
                    bytesCopy[counter] = (byte) (int) (eBytes[counter] ^ 0x340c609d8610e71eL);
                }
                eBytes = bytesCopy;
            }
            if (eBytes == null) {
                length = (short) ((short) (int) (shortTable[key2 + (int) (offsetA ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
            } else {
                length = (byte) ((byte) (int) (encodedBytes[key2 + (int) (offsetA ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
                int tail = cipherPhase + 101;
                cipherRound = tail % 128;
                int unusedTail = tail % 2;
            }
        }
        // A non-positive length skips decoding, so out[0] becomes an empty string.
        if (length > 0) {
            int branch = cipherPhase + 121;
            cipherRound = branch % 128;
            if (branch % 2 == 0) {
                mode.position = key2 + length - 2 + (int) (offsetA ^ 0x340c609d8610e71eL);
            } else {
                mode.position = (key2 + length + 3) % (int) (offsetA + 3750478819368167198L);
            }
            int offsetAdjustment = needDecrypt ? 1 : 0;
            mode.position = mode.position + offsetAdjustment;
            // The first character is key1 plus a keyB-derived shift. The loop then adds length
            // minus one deltas, reading mode.position downward.
            mode.current = (char) (key1 + (int) (keyB ^ 0x340c609d8610e71eL));
            result.append(mode.current);
            mode.previous = mode.current;
            byte[] tmpEncodedBytes = encodedBytes;
            if (tmpEncodedBytes != null) {
                byte[] bytesCopyTwo = new byte[tmpEncodedBytes.length];
                for (int prod = 0; prod < bytesCopyTwo.length; prod += 1) {
                    int step = cipherRound + 107;
                    cipherPhase = step % 128;
                    int unusedStep = step % 2;
                    bytesCopyTwo[prod] = (byte) (int) (tmpEncodedBytes[prod] ^ 0x340c609d8610e71eL);
                }
                int after = cipherPhase + 81;
                cipherRound = after % 128;
                int unusedAfter = after % 2;
                tmpEncodedBytes = bytesCopyTwo;
            }
            // leftSide is true only when encodedBytes is null, and it selects shortTable. Byte
            // deltas are signed, so each step changes the character by -128 to 127.
            boolean leftSide = tmpEncodedBytes == null;
            mode.count = 1;
            while (mode.count < length) {
                int check = cipherRound + 25;
                cipherPhase = check % 128;
                if (check % 2 == 0) {
                    throw new NullPointerException();
                }
                if (leftSide) {
                    short crypted = shortTable[mode.position--];
                    crypted = (short) (crypted ^ 0x340c609d8610e71eL);
                    crypted = (short) (crypted + key3);
                    crypted = (short) (crypted ^ startVal);
                    mode.current = (char) (mode.previous + crypted);
                } else {
                    byte crypted = encodedBytes[mode.position--];
                    crypted = (byte) (crypted ^ 0x340c609d8610e71eL);
                    crypted = (byte) (crypted + key3);
                    crypted = (byte) (crypted ^ startVal);
                    mode.current = (char) (mode.previous + crypted);
                }
                result.append(mode.current);
                mode.previous = mode.current;
                mode.count += 1;
            }
        }
        out[0] = ((String) result.toString());
    }

    /**
     * Fills the fields that decodeString reads. Because encodedBytes is non-null afterward,
     * decodeString takes its byte-table branches.
     */
    static void initStatics() {
        offsetA = 1475280987;
        keyA = -2045712597;
        keyB = 1851192271;
        encodedBytes = new byte[]{75, -73, 69, 76, -109, 85, -71, 92, -77, -65, 93, -65, 73, -85, -121, 11, 75, -73, -73,
                71, -66, 71, -69, -9, 28, -79, 79, -78, -65, -9, 6, -71, 65, 78, -65, 67, -76, -73, 30, 30};
    }

    /**
     * Maps nibble values 0 to 15 to the characters '0' to 'F' for toString.
     */
    private final static char[] hexDigits;
    static {
        // initStatics must run here, before any toString call reaches decodeString.
        decodeIndexB = 1;
        initStatics();
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int var0 = decodeIndexA + 67;
        int var1 = var0 % 128;
        decodeIndexB = var1;
        if (var0 % 2 == 0) {
            throw new ArithmeticException();
        }
    }
}
