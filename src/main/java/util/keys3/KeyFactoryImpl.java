/*
 * Implements a KeyFactorySpi that converts between key specs and two key classes: PrivateKeyImpl
 * for private keys and PackedPublicKey for public keys. Private keys come from a KeySource or
 * PKCS#8 bytes, and public keys from a KeyReader or X.509 bytes. Public-key generation goes
 * through the static D1CCallback into createKey, and failures there are rethrown unchecked by
 * sneakyThrow. Error texts are built by decodeString from a key and joined around the offending
 * class. Every method also updates the static counters errorCount and versionInfo, which all
 * instances share, and some paths throw when the updated sum is even or odd.
 */
package util.keys3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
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

import util.auth11.EncodedSignature;
import util.auth11.ResourceBundle;
import util.codec4.TextCodec;
import util.crypto.contract.KeyFactoryContract;
import util.codec9.Lane;
import util.keyinfo.EncodedKey;
import util.crypto.reader.KeyReader;
import util.core.spec.KeySource;
import util.state2.CardState;
import util.wrap.SequenceParser;

public final class KeyFactoryImpl extends KeyFactorySpi implements KeyFactoryContract {

    /**
     * Returns the same key object with no conversion when it is a PrivateKeyImpl or a
     * PackedPublicKey; any other key class ends in an InvalidKeyException.
     */
    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        if (!(key instanceof PrivateKeyImpl)) {
            int guard = errorCount + 37;
            versionInfo = guard % 128;
            // Reached only when the key is not a PrivateKeyImpl, so it throws only when the key is
            // neither of the two supported classes.
            if (!(key instanceof PackedPublicKey)) {
                Object[] message = new Object[1];
                decodeString("", 59879 - View.MeasureSpec.getSize(0), message);
                throw new InvalidKeyException(((String) message[0]).intern());
            }
        }
        int guard = errorCount + 101;
        versionInfo = guard % 128;
        return key;
    }

    /**
     * Picks the output spec from the key class and then from the requested spec class; a supported
     * key with an unsupported spec class falls through to the exception at the end.
     */
    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpecClass) throws InvalidKeySpecException {
        int state = versionInfo;
        int guard = state + 41;
        errorCount = guard % 128;
        // With the initial versionInfo of 0, the sum is 41, which is odd, so no exception is
        // thrown and errorCount becomes 41.
        if (guard % 2 == 0) {
            throw new ArithmeticException();
        }
        if (key instanceof PrivateKeyImpl) {
            state += 101;
            errorCount = state % 128;
            // isAssignableFrom accepts PKCS8EncodedKeySpec or any subclass of it as the requested
            // type.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpecClass)) {
                byte[] encoded = key.getEncoded();
                return new PKCS8EncodedKeySpec(encoded);
            }
            // The six values are passed in the same order in which engineGeneratePrivate's
            // PrivateKeyImpl constructor receives them from a KeySource.
            if (KeySource.class.isAssignableFrom(keySpecClass)) {
                PrivateKeyImpl privateKey = (PrivateKeyImpl) key;
                short[][] setUnhandledKeyListener = privateKey.isKeyboardNavigationCluster();
                short[] setFastScrollAlwaysVisible = privateKey.isAccessibilityHeading();
                short[][] setOnDragListener = privateKey.isFocusedByDefault();
                short[] refreshDrawableState = privateKey.focusSearch();
                int[] startNestedScroll = privateKey.keyboardNavigationClusterSearch();
                CardState[] setRequestedFrameRate = privateKey.setKeyboardNavigationCluster();
                return new KeySource(setUnhandledKeyListener, setFastScrollAlwaysVisible, setOnDragListener, refreshDrawableState, startNestedScroll, setRequestedFrameRate);
            }
        } else if (key instanceof PackedPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpecClass)) {
                byte[] encoded = key.getEncoded();
                return new X509EncodedKeySpec(encoded);
            }
            // The four values follow the argument order used by toPublicKey and by the
            // PackedPublicKey(KeyReader) constructor: an int, two short[][] and a short[].
            if (KeyReader.class.isAssignableFrom(keySpecClass)) {
                PackedPublicKey publicKey = (PackedPublicKey) key;
                Object[] dispatchArgs = {publicKey};
                int setOnSystemUiVisibilityChangeListener = publicKey.getVersion();
                short[][] setOnGenericMotionListener = (short[][]) PackedPublicKey.dispatchGet(dispatchArgs, -601100457, 601100457, System.identityHashCode(publicKey));
                short[][] setOnHoverListener = publicKey.getLevels();
                short[] playSoundEffect = publicKey.getTail();
                return new KeyReader(setOnSystemUiVisibilityChangeListener, setOnGenericMotionListener, setOnHoverListener, playSoundEffect);
            }
        } else {
            StringBuilder builder = new StringBuilder();
            Object[] prefix = new Object[1];
            // TextUtils.indexOf on an empty string returns -1, so the key here is 50047.
            decodeString("", TextUtils.indexOf("", '0') + 50048, prefix);
            builder.append(((String) prefix[0]).intern()).append(key.getClass());
            Object[] suffix = new Object[1];
            decodeString("", 14779 - Drawable.resolveOpacity(0, 0), suffix);
            throw new InvalidKeySpecException(builder.append(((String) suffix[0]).intern()).toString());
        }
        // Reached when the key class is supported but no branch matched keySpecClass, so the
        // message names the requested spec class instead of the key class.
        StringBuilder builder = new StringBuilder();
        Object[] prefix = new Object[1];
        decodeString("", ImageFormat.getBitsPerPixel(0) + 42332, prefix);
        builder.append(((String) prefix[0]).intern()).append(keySpecClass);
        Object[] suffix = new Object[1];
        decodeString("", 14779 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), suffix);
        throw new InvalidKeySpecException(builder.append(((String) suffix[0]).intern()).toString());
    }

    /**
     * The numeric arguments have no effect because D1CCallback passes only the array on to
     * createKey.
     */
    @Override
    public final PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
        return (PublicKey) D1CCallback(new Object[]{this, spec}, -438192541, 438192541, System.identityHashCode(this));
    }

    /**
     * Reads the payload of the parsed X.509 structure into an EncodedSignature and builds a
     * PackedPublicKey from its version and three array fields.
     */
    private static PublicKey toPublicKey(EncodedKey setFadeEnabled) throws IOException {
        EncodedSignature publicKeyValue = EncodedSignature.from(setFadeEnabled.payload());
        int version = ((Integer) EncodedSignature.dispatch(new Object[]{publicKeyValue}, 211747132, -211747131, System.identityHashCode(publicKeyValue))).intValue();
        short[][] setOnGenericMotionListener = publicKeyValue.getCertificates();
        short[][] setOnDragListener = (short[][]) EncodedSignature.dispatch(new Object[]{publicKeyValue}, 168716169, -168716167, System.identityHashCode(publicKeyValue));
        short[] refreshDrawableState = (short[]) EncodedSignature.dispatch(new Object[]{publicKeyValue}, 1137042025, -1137042025, System.identityHashCode(publicKeyValue));
        // The argument order matches the KeyReader built in engineGetKeySpec, so a key generated
        // here can be turned back into an equivalent spec.
        PackedPublicKey publicKey = new PackedPublicKey(version, setOnGenericMotionListener, setOnDragListener, refreshDrawableState);
        int guard = versionInfo + 7;
        errorCount = guard % 128;
        if (guard % 2 == 0) {
            throw new ArithmeticException();
        }
        return publicKey;
    }

    /**
     * A KeySource is used directly, a PKCS8EncodedKeySpec is parsed, and any other spec type is
     * rejected with its class in the message.
     */
    @Override
    public final PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
        int guard = versionInfo + 95;
        errorCount = guard % 128;
        if (guard % 2 == 0) {
            throw new NullPointerException();
        }
        if (spec instanceof KeySource) {
            KeySource keySource = (KeySource) spec;
            return new PrivateKeyImpl(keySource);
        }
        if (!(spec instanceof PKCS8EncodedKeySpec)) {
            StringBuilder builder = new StringBuilder();
            Object[] prefix = new Object[1];
            // lastIndexOf on an empty string returns -1, and subtracting it gives the key 21269.
            decodeString("", 21268 - TextUtils.lastIndexOf("", '0'), prefix);
            builder.append(((String) prefix[0]).intern()).append(spec.getClass());
            Object[] suffix = new Object[1];
            // Color.argb(0, 0, 0, 0) is 0, so the suffix key is 14779.
            decodeString("", Color.argb(0, 0, 0, 0) + 14779, suffix);
            throw new InvalidKeySpecException(builder.append(((String) suffix[0]).intern()).toString());
        }
        byte[] encoded = ((PKCS8EncodedKeySpec) spec).getEncoded();
        PrivateKey privateKey;
        try {
            // Any parse failure, checked or unchecked, is reported as an InvalidKeySpecException
            // whose message is the exception's toString.
            privateKey = toPrivateKey(SequenceParser.with(TextCodec.getText(encoded)));
        } catch (Exception exception) {
            throw new InvalidKeySpecException(exception.toString());
        }
        int check = versionInfo + 39;
        errorCount = check % 128;
        if (check % 2 == 0) {
            throw new ArithmeticException();
        }
        return privateKey;
    }

    /**
     * Reads six values from the ResourceBundle in a fixed order and passes them to PrivateKeyImpl;
     * that order must match the constructor's parameters.
     */
    private static PrivateKey toPrivateKey(SequenceParser setGestureColor) throws IOException {
        // The last argument is the current time truncated to int, so it differs from call to call.
        ResourceBundle resourceBundle = (ResourceBundle) ResourceBundle.D1CCallback(new Object[]{setGestureColor.setGestureColor()}, 1707871857, -1707871857,
                (int) System.currentTimeMillis());
        PrivateKeyImpl privateKeyImpl = new PrivateKeyImpl(resourceBundle.setOnTouchListener(), resourceBundle.performContextClick(), resourceBundle.startActionMode(),
                                                           resourceBundle.setOnKeyListener(), resourceBundle.setRevealOnFocusHint(), resourceBundle.showContextMenu());
        int guard = versionInfo + 43;
        errorCount = guard % 128;
        return privateKeyImpl;
    }

    /**
     * Mixed into every character in decodeString after an XOR with a second constant.
     */
    private static long codeKey = -6877506723559095554L;
    /**
     * Only read in decodeString, as the base for the stateIndex updates.
     */
    private static int stateBase = 1;
    private static int stateIndex;
    /**
     * errorCount and versionInfo are static, so updates made by one factory instance are seen by
     * all others.
     */
    private static int errorCount = 1;
    private static int versionInfo;

    // Decodes an obfuscated literal with the given key and stores the text in out[0].
    private static void decodeString(String encoded, int key, Object[] out) {
        // Each output character is the input character XORed with its index times the key and with
        // a fixed 64-bit mask, and then cut to 16 bits.
        char[] chars = encoded != null ? encoded.toCharArray() : ((char[]) null);
        Lane lane = new Lane();

        // The key is kept in lane.setCode, and lane.D1CWipeable serves as the loop index in both
        // passes.
        lane.setCode = key;
        int length = chars.length;
        long[] mixed = new long[length];

        for (lane.D1CWipeable = 0; lane.D1CWipeable < chars.length; lane.D1CWipeable++) {
            // The index is widened to long before it is multiplied by the key, so the product
            // cannot overflow int.
            mixed[lane.D1CWipeable] = chars[lane.D1CWipeable] ^ (long) lane.D1CWipeable * lane.setCode
                    ^ (codeKey ^ 0xe27bc2858fe565f2L);
            int guard = stateBase + 121;
            stateIndex = guard % 128;
        }

        char[] decoded = new char[length];

        for (lane.D1CWipeable = 0; lane.D1CWipeable < chars.length; lane.D1CWipeable++) {
            int guard = stateBase + 35;
            stateIndex = guard % 128;
            // The cast to char keeps only the low 16 bits of each mixed value.
            decoded[lane.D1CWipeable] = (char) (int) mixed[lane.D1CWipeable];
        }

        out[0] = new String(decoded);
    }


    /**
     * Dispatch entry point; the numeric arguments are ignored and a public key is built.
     *
     * @param args            the factory and the key spec
     * @param code1           ignored
     * @param code2           ignored
     * @param operationHashed ignored
     * @return the generated public key
     */
    public static Object D1CCallback(Object[] args, int code1, int code2, int operationHashed) {
        // Everything createKey throws, including the checked InvalidKeySpecException, leaves
        // through sneakyThrow even though this signature declares no exceptions.
        return createKey(args);
    }

    /**
     * Builds a public key from the key spec in args.
     *
     * @param args the factory and the key spec
     * @return the generated public key
     */
    private static Object createKey(Object[] args) {
        try {
            KeyFactoryImpl factory = (KeyFactoryImpl) args[0];
            KeySpec spec = (KeySpec) args[1];
            // With the initial errorCount of 1, guard is 116, which is even, so no exception is
            // thrown and versionInfo becomes 116.
            int state = errorCount;
            int guard = state + 115;
            versionInfo = guard % 128;
            if (guard % 2 != 0) {
                throw new NullPointerException();
            }

            // A KeyReader is turned into a key directly; X.509 bytes are parsed into an EncodedKey
            // first.
            if (spec instanceof KeyReader) {
                KeyReader keyReader = (KeyReader) spec;
                PackedPublicKey publicKey = new PackedPublicKey(keyReader);
                int check = errorCount + 101;
                versionInfo = check % 128;
                if (check % 2 != 0) {
                    throw new NullPointerException();
                }
                return publicKey;
            } else if (spec instanceof X509EncodedKeySpec) {
                state += 41;
                versionInfo = state % 128;
                byte[] encodedKey = ((X509EncodedKeySpec) spec).getEncoded();
                try {
                    EncodedKey publicKeyData = EncodedKey.getCode(encodedKey);
                    return toPublicKey(publicKeyData);
                } catch (Exception e) {
                    // Wrapping here means a parse failure reaches the caller as an
                    // InvalidKeySpecException and not as the parser's own exception.
                    throw new InvalidKeySpecException(e.toString());
                }
            }

            // Reached for any spec that is neither a KeyReader nor an X509EncodedKeySpec; the
            // message appends the spec object itself, not its class.
            StringBuilder builder = new StringBuilder();
            float minVolume = AudioTrack.getMinVolume();
            Object[] prefix = new Object[1];
            // The sign of the minimum volume, as -1, 0 or 1, is added to 42331 to form the key.
            decodeString("", (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 42331, prefix);
            builder.append(((String) prefix[0]).intern()).append(spec);
            Object[] suffix = new Object[1];
            decodeString("", 14779 - ExpandableListView.getPackedPositionType(0L), suffix);
            throw new InvalidKeySpecException(builder.append(((String) suffix[0]).intern()).toString());
        } catch (Throwable thrown) {
            // Catches the exceptions thrown above as well, so each failure reaches
            // engineGeneratePublic as the same Throwable object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from a method that does not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), since the
        // method never returns normally.
        throw (T) thrown;
    }
}
