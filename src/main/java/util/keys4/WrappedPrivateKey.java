/*
 * Holds a private key as three transient fields (certificateTag, keyParams, keyInfo) read from a
 * SequenceParser. The constructor and readObject both reach initFields through dispatch: it reads
 * the tag, derives KeyParams through StackedBoundsWrapper, and builds KeyInfo with KeyConverter.
 * Because every instance field is transient, serialization stores only the getEncoded bytes, and
 * readObject re-parses those bytes with SequenceParser.with. equals and hashCode use only
 * keyParams and the key bytes. getFormat and getAlgorithm rebuild their strings on each call with
 * decodeString.
 */
package util.keys4;

import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

import util.auth11.StackedBoundsWrapper;
import util.codec9.Slot;
import util.codec8.CodecUtils;
import util.codec4.CertificateTag;
import util.codec4.KeyParams;
import util.convert.KeyConverter;
import util.convert.PayloadParser;
import util.wrap.SequenceParser;
import util.bytes3.KeyInfo;
import util.sdk.wrap.Wrappable;

public final class WrappedPrivateKey implements PrivateKey, Wrappable {
    private static int stateB;
    private static int stateA = 1;
    private static int errorCode = 1;
    /**
     * charKey, intKey and longKey are masks that decodeString XORs into every output char.
     */
    private static char charKey = '\u9afd';
    private static int intKey = -1945478677;
    private static long longKey = 992430377379977707L;
    private static int versionInfo;
    private transient CertificateTag certificateTag;
    private transient KeyParams keyParams;
    private transient KeyInfo keyInfo;

    /**
     * Ignores code, inverse and hash and forwards args straight to initFields, whose result is
     * always null.
     */
    public static Object dispatch(Object[] args, int code, int inverse, int hash) {
        return initFields(args);
    }

    // Decodes an embedded string constant with a four-char rolling key into result[0].
    private static void decodeString(String primaryKey, int increment, String secondaryKey, String data, char mixer, Object[] result) {
        int zero = 2 % 2;
        int next = stateB + 111;
        stateA = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        // data, secondaryKey and primaryKey are each turned into char arrays. Only non-null
        // strings are converted, and a null one fails later at its first length or index use.
        char[] input = (char[]) (data == null ? data : data.toCharArray());
        Object secondaryChars;
        if (secondaryKey == null) {
            secondaryChars = secondaryKey;
        } else {
            int step = stateB + 27;
            stateA = step % 128;
            int stepParity = step % 2;
            secondaryChars = secondaryKey.toCharArray();
        }
        char[] secondary = (char[]) secondaryChars;
        Object primaryChars;
        if (primaryKey == null) {
            primaryChars = primaryKey;
        } else {
            int step = stateA + 99;
            stateB = step % 128;
            int stepParity = step % 2;
            primaryChars = primaryKey.toCharArray();
        }
        char[] primary = (char[]) primaryChars;
        Slot slot = new Slot();
        // Both keys need at least four chars, because the loop indexes them modulo 4 and
        // secondaryCopy[2] is adjusted. Working on copies keeps the evolving key state local to
        // this call.
        int primaryLength = primary.length;
        char[] primaryCopy = new char[primaryLength];
        int secondaryLength = secondary.length;
        char[] secondaryCopy = new char[secondaryLength];
        System.arraycopy(primary, 0, primaryCopy, 0, primaryLength);
        System.arraycopy(secondary, 0, secondaryCopy, 0, secondaryLength);
        // mixer and increment change the starting state, so the same key strings yield a different
        // stream for each caller.
        primaryCopy[0] ^= mixer;
        secondaryCopy[2] += (char) increment;
        int length = input.length;
        char[] output = new char[length];
        slot.index = 0;
        // Each step uses 32718 as a multiplier. The quotient of (primary[behind] * 32718 +
        // secondary[ahead]) by 65535 becomes the new secondary[behind]. The remainder of
        // (primary[i % 4] * 32718 + secondary[ahead]) by 65535 becomes the new primary[behind].
        // For example, primary 2 and secondary 10 give a remainder of (65436 + 10) % 65535 =
        // 65446. With chars of at most 65535, the largest sum is 2,144,239,665, which fits in an
        // int without overflow.
        while (slot.index < length) {
            int ahead = (slot.index + 2) % 4;
            int behind = (slot.index + 3) % 4;
            slot.value = (char) ((primaryCopy[slot.index % 4] * 32718 + secondaryCopy[ahead]) % 65535);
            secondaryCopy[behind] = (char) ((primaryCopy[behind] * 32718 + secondaryCopy[ahead]) / 65535);
            primaryCopy[behind] = slot.value;
            int position = slot.index;
            char current = input[slot.index];
            // The XOR mixes long and int values, so the result is a long. The casts keep only its
            // low 16 bits as the output char.
            output[position] = (char) (int) (primaryCopy[behind] ^ current ^ (longKey ^ 0xdc5d22b8c0a59ebL)
                    ^ (int) (intKey ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (charKey ^ 0xdc5d22b8c0a59ebL));
            slot.index++;
        }
        result[0] = new String(output);
    }

    // Fills the key's fields from the parsed sequence.
    private static Object initFields(Object[] args) {
        // Any Throwable, including an IOException from parsing, is rethrown unchanged through
        // rethrow. That lets the constructor's declared IOException reach callers.
        try {
            WrappedPrivateKey wrappedPrivateKey = (WrappedPrivateKey) args[0];
            SequenceParser sequenceParser = (SequenceParser) args[1];
            int zero = 2 % 2;
            int next = versionInfo + 63;
            errorCode = next % 128;
            if (next % 2 == 0) {
                wrappedPrivateKey.certificateTag = sequenceParser.setExecutor();
                wrappedPrivateKey.keyParams = ((StackedBoundsWrapper) StackedBoundsWrapper.D1CCallback(new Object[]{sequenceParser.setGestureStrokeType()
                        .getParameters()}, -2016416836, 2016416837, (int) System.currentTimeMillis()))
                        .hasExplicitFocusable().getParams();
                wrappedPrivateKey.keyInfo = (KeyInfo) KeyConverter.createKey(sequenceParser);
                throw new ArithmeticException();
            }
            // The order is tag, then params, then key info. A failure partway leaves the later
            // fields unset.
            wrappedPrivateKey.certificateTag = sequenceParser.setExecutor();
            wrappedPrivateKey.keyParams = ((StackedBoundsWrapper) StackedBoundsWrapper.D1CCallback(new Object[]{sequenceParser.setGestureStrokeType()
                    .getParameters()}, -2016416836, 2016416837, (int) System.currentTimeMillis()))
                    .hasExplicitFocusable().getParams();
            wrappedPrivateKey.keyInfo = (KeyInfo) KeyConverter.createKey(sequenceParser);
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public WrappedPrivateKey(SequenceParser sequenceParser) throws IOException {
        initialize(sequenceParser);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int zero = 2 % 2;
        int next = versionInfo + 121;
        errorCode = next % 128;
        int parity = next % 2;
        // defaultWriteObject writes no instance data here because all fields are transient. The
        // encoded bytes that follow are what readObject depends on.
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeObject(getEncoded());
        int after = errorCode + 37;
        versionInfo = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int zero = 2 % 2;
        int next = errorCode + 75;
        versionInfo = next % 128;
        int parity = next % 2;
        objectInputStream.defaultReadObject();
        // The bytes written by writeObject are re-parsed and fed through the same dispatch path
        // the constructor uses, which restores all three transient fields.
        Object[] args = {this, SequenceParser.with((byte[]) objectInputStream.readObject())};
        dispatch(args, -1069646005, 1069646005, System.identityHashCode(this));
        int after = errorCode + 109;
        versionInfo = after % 128;
        int afterParity = after % 2;
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        int next = errorCode + 97;
        versionInfo = next % 128;
        int parity = next % 2;
        // Combines the params hash with 37 times the key-byte hash. This mirrors equals, so
        // certificateTag does not affect the result. The method needs initialized fields.
        int combined = this.keyParams.hashCode() + CodecUtils.hashBytes(this.keyInfo.getKeyBytes()) * 37;
        int after = versionInfo + 39;
        errorCode = after % 128;
        if (after % 2 == 0) {
            throw new NullPointerException();
        }
        return combined;
    }

    @Override
    public final boolean equals(Object obj) {
        int zero = 2 % 2;
        int next = errorCode + 39;
        versionInfo = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof WrappedPrivateKey) {
            WrappedPrivateKey other = (WrappedPrivateKey) obj;
            // Two keys are equal when their params are equal and their key bytes match. Instances
            // with different certificate tags can therefore compare equal.
            if (this.keyParams.isEqual(other.keyParams)
                    && CodecUtils.bytesEqual(this.keyInfo.getKeyBytes(), other.keyInfo.getKeyBytes())) {
                int after = versionInfo + 27;
                errorCode = after % 128;
                int afterParity = after % 2;
                return true;
            }
        }
        return false;
    }

    @Override
    public final byte[] getEncoded() {
        int zero = 2 % 2;
        int next = versionInfo + 53;
        errorCode = next % 128;
        int parity = next % 2;
        byte[] encoded;
        try {
            if (parity != 0) {
                // The encoding is built from keyInfo together with certificateTag. Any IOException
                // turns the result into null instead of propagating.
                encoded = PayloadParser.createSequence(this.keyInfo, this.certificateTag).getEncoded();
            } else {
                PayloadParser.createSequence(this.keyInfo, this.certificateTag).getEncoded();
                throw new ArithmeticException();
            }
        } catch (IOException e) {
            return null;
        }
        int after = errorCode + 19;
        versionInfo = after % 128;
        int afterParity = after % 2;
        return encoded;
    }

    @Override
    public final String getFormat() {
        int zero = 2 % 2;
        int next = versionInfo + 33;
        errorCode = next % 128;
        int parity = next % 2;
        int increment = KeyEvent.keyCodeFromString("");
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // The ternary yields the sign of the packed position (-1, 0 or 1), which is subtracted
        // from 1137 to form the mixer.
        char mixer = (char) (1137 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        Object[] result = new Object[1];
        decodeString("", increment, "", "", mixer, result);
        String format = ((String) result[0]).intern();
        int after = errorCode + 75;
        versionInfo = after % 128;
        int afterParity = after % 2;
        return format;
    }

    @Override
    public final String getAlgorithm() {
        int zero = 2 % 2;
        int next = errorCode + 111;
        versionInfo = next % 128;
        Object decoded;
        // The two branches differ in how they derive increment and mixer: one shifts 43186 left by
        // the sign of the CPU time, the other subtracts that sign. The parity of the shared
        // counter chooses the branch.
        if (next % 2 != 0) {
            int increment = ViewConfiguration.getScrollDefaultDelay() - 82;
            long cpuTime = android.os.Process.getElapsedCpuTime();
            char mixer = (char) (43186 << (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
            Object[] result = new Object[1];
            decodeString("", increment, "", "", mixer, result);
            decoded = result[0];
        } else {
            int increment = ViewConfiguration.getScrollDefaultDelay() >> 16;
            long cpuTime = android.os.Process.getElapsedCpuTime();
            char mixer = (char) (43186 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
            Object[] result = new Object[1];
            decodeString("", increment, "", "", mixer, result);
            decoded = result[0];
        }
        return ((String) decoded).intern();
    }

    private void initialize(SequenceParser sequenceParser) throws IOException {
        Object[] args = {this, sequenceParser};
        dispatch(args, -1069646005, 1069646005, System.identityHashCode(this));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler accepts the throw.
        // After erasure the cast does nothing, and the original Throwable, checked or not,
        // propagates as is. Returning RuntimeException lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
