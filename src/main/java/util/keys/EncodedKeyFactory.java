/*
 * Builds key objects from encoded key specs. engineGeneratePrivate parses a PKCS8EncodedKeySpec
 * through SequenceParser and PrivateKeyParams into a CardWallet wrapped in PrivateKeyImpl.
 * engineGeneratePublic parses an X509EncodedKeySpec through EncodedKey and EncodedHeader into a
 * CardSlot wrapped in WrappedPublicKey. Both accept the input only when its algorithm parameters
 * equal KeyConstants.setItemInvoker. Static int counters are advanced on each call and kept modulo
 * 128, and their parity picks which branch runs. Error messages are built from strings that
 * decodeString produces from a table set up by initStatics during class loading.
 */
package util.keys;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import util.cards.CardSlot;
import util.cards.CardWallet;
import util.codec4.TextCodec;
import util.codec7.Credential;
import util.codec7.CardPane;
import util.codec7.KeyRing;
import util.codec7.PackedIndices;
import util.crypto.contract.KeyFactoryContract;
import util.codec9.TableCursor;
import util.keyinfo.EncodedKey;
import util.algorithms.KeySpec2;
import util.auth11.KeyConstants;
import util.crypto.params.PrivateKeyParams;
import util.auth11.EncodedHeader;
import util.wrap.SequenceParser;

/**
 * All counters and decode settings are static, so every instance of this factory shares them, and
 * they are updated without synchronization.
 */
public final class EncodedKeyFactory extends KeyFactorySpi implements KeyFactoryContract {

    /**
     * Counter pair stepped only inside decodeString; each write is a sum taken modulo 128, so both
     * stay in 0..127.
     */
    private static int cursorA;

    private static int cursorB = 1;

    /**
     * XORed with a long constant and narrowed to int to form the value subtracted from each
     * looked-up table entry.
     */
    private static int maskValue;

    /**
     * When true, decodeString reads its input from the bytes of its string argument; this flag is
     * checked before useChars.
     */
    private static boolean useBytes;

    /**
     * Lookup table for decodeString, stored masked; decodeString unmasks a copy before use, and a
     * null table skips unmasking.
     */
    private static char[] scopeChars;

    /**
     * Consulted only when useBytes is false: true selects the chars argument, false the index
     * array.
     */
    private static boolean useChars;

    /**
     * Shared with D1CErrorCodeException as a counter pair: each new value is the other plus a
     * constant, modulo 128, and its parity gates branches in the static block and the engine
     * methods.
     */
    private static int setVersionInfo;

    /**
     * Decoded once during class loading and interned.
     */
    public static final String insetMime;

    private static int D1CErrorCodeException;

    static {
        // Seeds the counter; the end of this block overwrites it from setVersionInfo.
        D1CErrorCodeException = 1;
        // Must run before decodeString, which reads the table, mask and mode flags set here.
        initStatics();
        // The offset is derived from a platform value shifted right by 16, plus 127.
        int offset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
        Object[] out = new Object[1];
        decodeString(null, null, offset, "", out);
        insetMime = ((String) out[0]).intern();
        int step = setVersionInfo + 21;
        D1CErrorCodeException = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    // Decodes an obfuscated string from a lookup table into out[0].
    private static void decodeString(int[] indexes, String chars, int offset, String in, Object[] out) {
        // Any throwable raised here, checked ones included, reaches the catch at the end and
        // leaves through rethrow unchanged.
        try {
            int unused = 2 % 2;
            byte[] bytes = null;
            if (in != null) {
                int step = cursorB + 61;
                cursorA = step % 128;
                int parity = step % 2;
                // Converts the input using the charset named by the argument; a failure surfaces
                // as the original checked exception via rethrow.
                bytes = in.getBytes("");
            }
            char[] charArray = null;
            if (chars != null) {
                int step = cursorA + 103;
                cursorB = step % 128;
                if (step % 2 == 0) {
                    throw new NullPointerException();
                }
                charArray = chars.toCharArray();
            }
            // Holds the loop bound in length and the current output position in onSuccess.
            TableCursor cursor = new TableCursor();
            char[] result = scopeChars;
            if (result != null) {
                int tableLength = result.length;
                // A fresh array receives the unmasked entries so the stored table stays masked
                // between calls; the narrowing cast keeps the low 16 bits of each XOR.
                char[] unmasked = new char[tableLength];
                for (int k = 0; k < tableLength; k++) {
                    unmasked[k] = (char) (int) (result[k] ^ 0x93808fae76673146L);
                }
                result = unmasked;
            }
            // The cast to int keeps only the low 32 bits of the XOR result.
            int mask = (int) (maskValue ^ 0x93808fae76673146L);
            // Mode order is useBytes, then useChars, then the index array; with the values from
            // initStatics the byte path runs.
            if (!useBytes) {
                if (!useChars) {
                    // Reads the index array in reverse: for length 3, output position 0 uses
                    // indexes[2], and the entry minus offset selects the table slot before mask is
                    // subtracted.
                    cursor.length = indexes.length;
                    char[] decodedBytes = new char[cursor.length];
                    cursor.onSuccess = 0;
                    while (cursor.onSuccess < cursor.length) {
                        int step = cursorA + 67;
                        cursorB = step % 128;
                        int nextPosition;
                        if (step % 2 != 0) {
                            decodedBytes[cursor.onSuccess] = (char) (result[indexes[cursor.length - 1 - cursor.onSuccess] - offset] - mask);
                            nextPosition = cursor.onSuccess + 1;
                        } else {
                            decodedBytes[cursor.onSuccess] = (char) (result[indexes[cursor.length % cursor.onSuccess] / offset] - mask);
                            nextPosition = cursor.onSuccess >>> 1;
                        }
                        cursor.onSuccess = nextPosition;
                    }
                    out[0] = new String(decodedBytes);
                    return;
                }
                // Same reversed lookup as the index path, but over the chars of the chars
                // argument.
                cursor.length = charArray.length;
                char[] decodedBytes = new char[cursor.length];
                cursor.onSuccess = 0;
                while (cursor.onSuccess < cursor.length) {
                    int step = cursorB + 27;
                    cursorA = step % 128;
                    int nextPosition;
                    if (step % 2 == 0) {
                        decodedBytes[cursor.onSuccess] = (char) (result[charArray[cursor.length - 1 - cursor.onSuccess] - offset] - mask);
                        nextPosition = cursor.onSuccess + 1;
                    } else {
                        decodedBytes[cursor.onSuccess] = (char) (result[charArray[cursor.length / cursor.onSuccess] >>> offset] + mask);
                        nextPosition = cursor.onSuccess;
                    }
                    cursor.onSuccess = nextPosition;
                }
                out[0] = new String(decodedBytes);
                return;
            }
            // Byte path adds offset rather than subtracting it, so with offset 127 a signed byte
            // from -128..127 maps to slot 0..254. For length 4, position 1 reads bytes[2].
            cursor.length = bytes.length;
            char[] decodedBytes = new char[cursor.length];
            cursor.onSuccess = 0;
            while (cursor.onSuccess < cursor.length) {
                decodedBytes[cursor.onSuccess] = (char) (result[bytes[cursor.length - 1 - cursor.onSuccess] + offset] - mask);
                cursor.onSuccess++;
            }
            out[0] = new String(decodedBytes);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the table, mask and mode flags that decodeString reads; both flags set to true select
     * the byte path.
     */
    static void initStatics() {
        EncodedKeyFactory.scopeChars = new char[]{};

        EncodedKeyFactory.maskValue = 1986474301;

        EncodedKeyFactory.useChars = true;

        EncodedKeyFactory.useBytes = true;
    }

    @Override
    protected final Key engineTranslateKey(Key key) throws InvalidKeyException {
        int unused = 2 % 2;
        int step = D1CErrorCodeException + 51;
        int state = step % 128;
        setVersionInfo = state;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        state += 101;
        D1CErrorCodeException = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        return null;
    }

    @Override
    protected final <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpecClass) throws InvalidKeySpecException {
        int unused = 2 % 2;
        int state = setVersionInfo;
        int first = state + 9;
        D1CErrorCodeException = first % 128;
        int firstParity = first % 2;
        int second = state + 45;
        D1CErrorCodeException = second % 128;
        int secondParity = second % 2;
        return null;
    }

    @Override
    protected final PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
        int unused = 2 % 2;
        int step = setVersionInfo + 21;
        D1CErrorCodeException = step % 128;
        int parity = step % 2;
        // Only PKCS#8 input is handled; any other spec type falls through to a message that names
        // the spec's class.
        if (spec instanceof PKCS8EncodedKeySpec) {
            byte[] encoded = ((PKCS8EncodedKeySpec) spec).getEncoded();
            SequenceParser decoder;
            try {
                // TextCodec.getText turns the encoded bytes into SequenceParser's input. A parse
                // IOException becomes an InvalidKeySpecException whose message is a decoded prefix
                // followed by the exception.
                decoder = SequenceParser.with(TextCodec.getText(encoded));
            } catch (IOException e) {
                StringBuilder builder = new StringBuilder();
                int offset = 127 - (android.os.Process.myPid() >> 22);
                Object[] out = new Object[1];
                decodeString(null, null, offset, "", out);
                String message = builder.append(((String) out[0]).intern()).append(e).toString();
                throw new InvalidKeySpecException(message);
            }
            // The parity of this counter step chooses between building the key and the path that
            // ends in NullPointerException.
            int branchStep = setVersionInfo + 17;
            D1CErrorCodeException = branchStep % 128;
            int branch = branchStep % 2;
            try {
                if (branch != 0) {
                    // The key is built only when the algorithm parameters of the parsed structure
                    // equal KeyConstants.setItemInvoker.
                    if (KeyConstants.setItemInvoker.equals(decoder.setGestureStrokeType().getParams())) {
                        // Six values from the parsed private-key parameters go to CardWallet in
                        // this order, the last being the algorithm name KeyResolver derives from
                        // the parameters.
                        PrivateKeyParams params = PrivateKeyParams.getMessage(decoder.setGestureColor());
                        int encodedKeyAlgorithm = params.getVerticalScrollbarPosition();
                        int encodedKeyFormat = params.setScrollIndicators();
                        Credential positions = params.setOnScrollChangeListener();
                        KeyRing mask = params.getScrollIndicators();
                        PackedIndices euclidKey = params.setVerticalScrollbarPosition();
                        String extractedText = KeyResolver.resolveKey(params.removeOnAttachStateChangeListener()).getAlgorithmName();
                        CardWallet wallet = new CardWallet(encodedKeyAlgorithm, encodedKeyFormat, positions,
                                mask, euclidKey, extractedText);
                        return new PrivateKeyImpl(wallet);
                    }
                    // Parameters that do not match give an InvalidKeySpecException with a decoded
                    // message.
                    int offset = ExpandableListView.getPackedPositionChild(0L) + 128;
                    Object[] out = new Object[1];
                    decodeString(null, null, offset, "", out);
                    throw new InvalidKeySpecException(((String) out[0]).intern());
                }
                // On this branch the comparison result is discarded.
                KeyConstants.setItemInvoker.equals(decoder.setGestureStrokeType().getParams());
                throw new NullPointerException();
            } catch (IOException endException) {
                long uptimeMillis = SystemClock.uptimeMillis();
                // Takes the sign of the uptime, so a positive uptime gives offset 127.
                int offset = 128 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                Object[] out = new Object[1];
                decodeString(null, null, offset, "", out);
                throw new InvalidKeySpecException(((String) out[0]).intern());
            }
        }
        // The message is a decoded prefix, the rejected spec's class, then a decoded suffix.
        StringBuilder builder = new StringBuilder();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int prefixOffset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 127;
        Object[] prefix = new Object[1];
        decodeString(null, null, prefixOffset, "", prefix);
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(spec.getClass());
        int suffixOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
        Object[] suffix = new Object[1];
        decodeString(null, null, suffixOffset, "", suffix);
        String message = withClass.append(((String) suffix[0]).intern()).toString();
        throw new InvalidKeySpecException(message);
    }

    @Override
    protected final PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
        int unused = 2 % 2;
        // Only X.509 input is handled; other spec types reach the class-naming message below.
        if (spec instanceof X509EncodedKeySpec) {
            int step = setVersionInfo + 79;
            D1CErrorCodeException = step % 128;
            int parity = step % 2;
            byte[] encoded = ((X509EncodedKeySpec) spec).getEncoded();
            EncodedKey encodedKey;
            try {
                // Counter parity decides whether the parsed key is kept or the parse is followed
                // by ArithmeticException.
                if (parity != 0) {
                    encodedKey = EncodedKey.getCode(TextCodec.getText(encoded));
                } else {
                    EncodedKey.getCode(TextCodec.getText(encoded));
                    throw new ArithmeticException();
                }
            } catch (IOException e) {
                // Unlike the private-key path, this message is only the exception's toString.
                throw new InvalidKeySpecException(e.toString());
            }
            int branchStep = setVersionInfo + 3;
            D1CErrorCodeException = branchStep % 128;
            int branch = branchStep % 2;
            try {
                if (branch != 0) {
                    // EncodedKey.dispatch receives the parsed key in an array and its identity
                    // hash; the result, cast to KeySpec2, supplies the parameters compared with
                    // KeyConstants.setItemInvoker.
                    if (KeyConstants.setItemInvoker.equals(((KeySpec2) EncodedKey.dispatch(new Object[]{encodedKey},
                            -87119712, 87119712, System.identityHashCode(encodedKey))).getParams())) {
                        // EncodedHeader.dispatch decodes the key's payload into a header that
                        // provides major, minor, pane and spec.
                        EncodedHeader params = (EncodedHeader) EncodedHeader.dispatch(new Object[]{encodedKey.payload()},
                                -665191354, 665191356, (int) System.currentTimeMillis());
                        int encodedKeyAlgorithm = params.getMajor();
                        int encodedKeyFormat = params.getMinor();
                        CardPane masked = params.getPane();
                        String extractedText = KeyResolver.resolveKey(params.getSpec()).getAlgorithmName();
                        // CardSlot takes four values: the two header ints, the pane, and the
                        // algorithm name that KeyResolver derives from the header spec.
                        CardSlot slot = new CardSlot(encodedKeyAlgorithm, encodedKeyFormat, masked, extractedText);
                        return new WrappedPublicKey(slot);
                    }
                    // Parameters that do not match give an InvalidKeySpecException with a decoded
                    // message.
                    int offset = 127 - TextUtils.getOffsetBefore("", 0);
                    Object[] out = new Object[1];
                    decodeString(null, null, offset, "", out);
                    throw new InvalidKeySpecException(((String) out[0]).intern());
                }
                // On this branch the comparison result is discarded.
                KeyConstants.setItemInvoker.equals(((KeySpec2) EncodedKey.dispatch(new Object[]{encodedKey},
                        -87119712, 87119712, System.identityHashCode(encodedKey))).getParams());
                throw new NullPointerException();
            } catch (IOException ioException) {
                // The decoded prefix is followed by the IOException's message, which may be null.
                StringBuilder builder = new StringBuilder();
                int offset = 126 - TextUtils.lastIndexOf("", '0');
                Object[] out = new Object[1];
                decodeString(null, null, offset, "", out);
                String message = builder.append(((String) out[0]).intern()).append(ioException.getMessage()).toString();
                throw new InvalidKeySpecException(message);
            }
        }
        StringBuilder builder = new StringBuilder();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // Takes the sign of the float result, so a zero fraction gives offset 127.
        int prefixOffset = 127 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        Object[] prefix = new Object[1];
        decodeString(null, null, prefixOffset, "", prefix);
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(spec.getClass());
        // Like the private-key path, the message wraps the spec's class between a decoded prefix
        // and suffix.
        int suffixOffset = 126 - ExpandableListView.getPackedPositionChild(0L);
        Object[] suffix = new Object[1];
        decodeString(null, null, suffixOffset, "", suffix);
        String message = withClass.append(((String) suffix[0]).intern()).toString();
        throw new InvalidKeySpecException(message);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
