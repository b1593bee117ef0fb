/*
 * Builds the services behind card metadata, enrollment and transaction-history calls, and puts
 * each call behind challenge-response checks run through CipherProvider. The constructor and the
 * three public request methods each fill a 16-byte challenge from Random instances created by
 * reflection. They then read a checksum byte and a status byte from the 16-byte answer, at
 * positions derived from two random ints, and continue only on the pass status. A second check
 * passes a MethodCollector of classes and reflective Method handles to transform. The request
 * methods fetch a payload through paymentClient, which DecodingCallback turns into a UTF-8 string.
 * When the checks pass, the real network request runs on AsyncExecutor through the selector-based
 * dispatch. Static step counters are shared by all instances and steer parity branches throughout.
 */
package util.card.enroll;

import android.content.Context;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1CCallback;

import util.codec9.BitPermuter;
import util.card2.CardDigitizer;
import util.keystore.SecureKeyStore;
import util.token2.MstPaymentClient;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Random;
import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import util.response.CardException;
import util.card.session.AppInstanceProvider;
import util.card.CardRequest;
import util.card2.SecureDatabase;
import util.card2.StorageException;
import util.cipher3.CipherProvider;
import util.crypto.card.CardCipher;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.cipher3.MethodCollector;
import util.codec9.Counters;
import util.codec9.Substitution;
import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.view.Gravity;
import java.io.UnsupportedEncodingException;
import org.json.JSONException;
import org.json.JSONObject;
import util.codec9.Mode;
import util.codec9.Pair2;
import util.async.AsyncExecutor;
import util.sdk.network.NetworkClient;
import util.auth.error.SecureChannel;
import util.sdk.secure.SecureMessage;
import util.sdk.storage.StorageManager;
import android.graphics.PointF;
import util.codec9.Lane;
import util.card.crypto.EnrollmentConfig;
import util.response.Callback2;
import util.codec9.Registers;
import util.dispatch.ThreadDispatcher;
import util.card.crypto.TransactionHistoryRequest;
import util.codec9.Lane;
import util.billing.TokenizedBilling;
import com.galtador.welrotec.d1.core.D1CUiCallbacks;
import java.nio.charset.StandardCharsets;
import util.token2.TokenData;
import util.response.RequestException;
import util.card.crypto.CardSession;
import util.card.crypto.CardDataRequest;
import util.card.crypto.CardSettingsHolder;
import util.card.crypto.CardMetadataAccessor;
import util.card.crypto.CardMetadataRequest;
import util.codec10.CodecUtil;

/**
 * Final class with one constructor, which throws D1CException unless both of its checks report
 * status 0x15. Because of this, a loader that exists has all its final fields set, including
 * keyStore and digitizer. The public request methods all follow one path: onSuccess with a
 * DecodingCallback, then values, then dispatch or onError. The static getters and setters at the
 * end work outside that path.
 */
public final class CardMetadataLoader {
    /**
     * decodeCounter/decodeState and flowCounter/flowState are step counters kept modulo 128. Code
     * adds a fixed constant to one counter, stores the remainder in the other, and uses the parity
     * of the sum to pick a branch. They are static and updated without synchronization, so every
     * instance and thread shares and races on them.
     */
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int[] decodeTable;
    private static int decodeSeed;
    private static int flowCounter = 1;
    /**
     * Set by D1CExceptionErrorCode during class initialization. decodeString(String, int,
     * Object[]) XORs it with a fixed long to get the multiplier it applies per char offset.
     */
    private static long decodeKey;
    /**
     * Decoded once in the static initializer from eight ints through decryptBlocks and interned.
     * It is assigned exactly once, as a static final field must be.
     */
    private static final String build;
    private static int flowState;
    /**
     * Taken from D1Core.getApplicationContext() in the constructor, never from the caller. It is
     * passed to paymentClient.getClient and to MstPaymentClient.getAppInstanceId when each request
     * object is built.
     */
    private final Context context;
    /**
     * Asked by the generic onSuccess to fetch the payload that a DecodingCallback later decodes.
     * MstPaymentClient's static getAppInstanceId also supplies the second instance id sent with
     * every request built here.
     */
    private final MstPaymentClient paymentClient;
    /**
     * Passed as the first constructor argument of every CardDataRequest, TransactionHistoryRequest
     * and CardMetadataRequest this class creates. login goes into each session, settings or
     * accessor object and becomes TokenData's registration state.
     */
    private final String authorize;
    private final String login;
    /**
     * The caller-supplied id. Each request sends it next to the id that
     * MstPaymentClient.getAppInstanceId(context) returns, so both values travel together.
     */
    private final String appInstanceId;
    /**
     * Compared with 1024 in the request handlers, and with 15495 on one parity path of the
     * enrollment handler, to decide whether an extra computeMac check runs before the method
     * check.
     */
    private final int instanceCode;
    /**
     * Obtained from SecureKeyStore.getInstance(context) in the constructor. setMsUrl and
     * setTenantId go through it, while the static getters open their own SecureKeyStore instance
     * from D1Core's context.
     */
    private final SecureKeyStore keyStore;
    /**
     * Created through CardDigitizer.dispatch with the application context as the only element of
     * the argument array. Like keyStore, it is assigned only on the constructor's success path.
     */
    private final CardDigitizer digitizer;

    static {
        // Key material must exist before decryptBlocks runs a few lines below.
        // D1CExceptionErrorCode sets decodeKey and blockKey, and D1CUiCallbacks sets decodeMask,
        // so these two calls must stay ahead of any decoding in this block.
        D1CExceptionErrorCode();
        D1CUiCallbacks();
        // Eight ints form four Feistel blocks of two ints each, which decryptBlocks turns into 16
        // chars. The length computed next keeps only the first 12 to 14 of them.
        int[] encoded = {-74038349, -180903417, -1763098079, -1181875587,
                1992486002, 1630301021, 1435450916, -1340839609};
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        // The nested conditional reduces the packed position to its sign, -1, 0 or 1. Subtracting
        // that from 13 gives a length of 14, 13 or 12.
        int length = 13 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        Object[] decoded = new Object[1];
        decryptBlocks(encoded, length, decoded);
        // The decoded string is interned so that equal strings elsewhere share one instance. build
        // is static final, so this is its only assignment.
        build = ((String) decoded[0]).intern();
        // On first load, decryptBlocks has already moved the counters: its key loop sets flowState
        // to 1 + 77 = 78 and then flowCounter to 78 + 45 = 123. So step is 123 + 93 = 216 and
        // flowState becomes 216 % 128 = 88. The step is even, so initialization completes.
        int step = flowCounter + 93;
        flowState = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    // Routes the packed arguments to one of the helpers below through an opaque selector.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int notFirst = ~first;
        int mixed = ~(first | ~second);
        // The terms cancel as follows. ~(notFirst | second | third) and the last OR term are
        // disjoint, so they add. a & ~b equals a - (a & b) and ~a & b equals b - (a & b). That
        // turns the 521 and -1042 terms into 521a - 521b, leaving a + b.
        int selector = first * -520 + second * 522 + ~(notFirst | second | third) * 521 + mixed * -1042
                + (mixed | ~(second | (~third | notFirst))) * 521;
        if (selector != 1) {
            if (selector != 2) {
                return loadResultFromArgs(args);
            }
            return with(args);
        }
        return submitFromArgs(args);
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(String encoded, int key, Object[] out) {
        Object source = encoded;
        int ignored = 2 % 2;
        // Nothing in this class writes decodeCounter, so it stays 0. step is therefore 125, which
        // is odd, and the NullPointerException branch below is not taken. decodeState records 125
        // % 128.
        int step = decodeCounter + 125;
        decodeState = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        // A null encoded string reaches the char[] cast below as null, and decoding then fails on
        // the null array. Callers must pass a non-null string.
        if (encoded != null) {
            source = encoded.toCharArray();
            int nextStep = decodeCounter + 11;
            decodeState = nextStep % 128;
            int parity = nextStep % 2;
        }
        char[] chars = (char[]) source;
        BitPermuter state = new BitPermuter();
        // BitPermuter.decode produces the working array from the masked decodeKey, the chars and
        // key. Its first four entries act as a repeating key for the rest and are left out of the
        // result.
        char[] decoded = BitPermuter.decode(decodeKey ^ 0x67cddeefdd9ff155L, chars, key);
        state.index = 4;
        // For each index i from 4 on, char i is XORed with char i % 4 and with (i - 4) times the
        // unmasked decodeKey. The char cast keeps the low 16 bits. Example: at i = 6 the step
        // mixes in decoded[2] and the multiplier times 2.
        while (state.index < decoded.length) {
            state.offset = state.index - 4;
            decoded[state.index] = (char) (int) (decoded[state.index] ^ decoded[state.index % 4]
                    ^ state.offset * (decodeKey ^ 0x67cddeefdd9ff155L));
            state.index++;
        }
        // The four key chars are skipped, so an array of length n yields n - 4 chars. A decoded
        // array shorter than four makes the String constructor throw, because the count would be
        // negative.
        out[0] = new String(decoded, 4, decoded.length - 4);
    }

    /**
     * Static accessor that the anonymous callbacks call with CardMetadataLoader.this to read
     * instanceCode. The counter updates around it change flowState and flowCounter but never the
     * returned value.
     */
    static int readInstanceCode(CardMetadataLoader loader) {
        int ignored = 2 % 2;
        int step = flowCounter + 83;
        int state = flowState = step % 128;
        int parity = step % 2;
        int code = loader.instanceCode;
        int nextStep = state + 37;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return code;
    }

    /**
     * Target for selector 0. It unpacks loader, value and callback from the first three slots and
     * calls the private D1CCallback method, which sends the card-data request and reports to the
     * callback. Always returns null. Wrong element types make the casts throw ClassCastException.
     */
    private static Object loadResultFromArgs(Object[] args) {
        CardMetadataLoader loader = (CardMetadataLoader) args[0];
        String value = (String) args[1];
        D1CCallback callback = (D1CCallback) args[2];
        int ignored = 2 % 2;
        int step = flowState + 27;
        flowCounter = step % 128;
        int parity = step % 2;
        // D1CCallback(value, callback) catches its own request errors and passes them to callback,
        // so a failed request does not throw past this point.
        loader.D1CCallback(value, callback);
        int nextStep = flowState + 15;
        flowCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw new NullPointerException();
        }
        return null;
    }

    /**
     * Target for selector 1. It expects the loader, three Strings and the callback, matching the
     * five-element array built in notifyEnrollmentCompletion's handler. The Strings go to the
     * four-argument onSuccess as tsUrl, last four digits and card type.
     */
    private static Object submitFromArgs(Object[] args) {
        CardMetadataLoader loader = (CardMetadataLoader) args[0];
        String first = (String) args[1];
        String second = (String) args[2];
        String third = (String) args[3];
        D1CCallback callback = (D1CCallback) args[4];
        int ignored = 2 % 2;
        int step = flowCounter + 67;
        flowState = step % 128;
        int parity = step % 2;
        // The four-argument onSuccess runs the transaction-history request synchronously on this
        // thread and reports to callback before the parity checks below.
        loader.onSuccess(first, second, third, callback);
        if (parity != 0) {
            throw new NullPointerException();
        }
        int nextStep = flowState + 19;
        flowCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw new ArithmeticException();
        }
        return null;
    }

    /**
     * Packs the three values and dispatches with 2105619841 and -2105619839, which add up to
     * selector 2. Despite its name, this runs with(), the cached-metadata fetch. The identity hash
     * passed as third has no effect on the choice.
     */
    static void requestLoadResult(CardMetadataLoader loader, String value, D1CCallback callback) {
        int ignored = 2 % 2;
        int step = flowCounter + 69;
        flowState = step % 128;
        int parity = step % 2;
        Object[] args = {loader, value, callback};
        int identityHashCode = System.identityHashCode(loader);
        if (parity != 0) {
            dispatch(args, 2105619841, -2105619839, identityHashCode);
            throw new NullPointerException();
        }
        dispatch(args, 2105619841, -2105619839, identityHashCode);
    }

    /**
     * Static bridge into the private onError, with the arguments in the same order: tsUrl, last
     * four digits, card type, token source and callback. onError reports to callback itself.
     */
    static void callReportFailure(CardMetadataLoader loader, String first, String second, String third,
                                  TokenizedBilling error, D1CCallback callback) {
        int ignored = 2 % 2;
        int step = flowCounter + 59;
        flowState = step % 128;
        int parity = step % 2;
        loader.onError(first, second, third, error, callback);
        int nextStep = flowState + 123;
        flowCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Builds a loader only after two checks pass: a hash over a random challenge, then a transform
     * over the collected classes and methods. Any status other than 0x15 in either check throws a
     * D1CException that wraps a CardException chosen by the status. If a Random cannot be created
     * by reflection, that failure's cause is rethrown, or the failure itself when it has no cause.
     */
    public CardMetadataLoader(MstPaymentClient paymentClient,
                              String authorize,
                              String login,
                              String appInstanceId,
                              int instanceCode) throws D1CException {
        try {
            // Kept as a local Class so the getMethod calls below can name byte[] parameters
            // alongside primitive and object types.
            Class byteArrayClass = byte[].class;
            Object[] decoded = new Object[1];
            decodeString(21 - TextUtils.indexOf("", '0', 0), 11 - View.resolveSize(0, 0), "",
                    102 - TextUtils.indexOf("", "", 0, 0), true, decoded);
            // Loaded with Class.forName wherever key-store methods are collected below. It also
            // serves as the parameter type for a TrustManagerFactory lookup. If it does not
            // resolve, each of those entries is skipped by its empty catch.
            final String keyStoreClassName = (String) decoded[0];
            decoded = new Object[1];
            decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) + 26, View.MeasureSpec.getMode(0) + 3, "",
                    102 - (KeyEvent.getMaxKeyCode() >> 16), false, decoded);
            // Each challenge value in this constructor comes from a new instance of this class,
            // created with its no-argument constructor and cast to java.util.Random. A class that
            // is missing, lacks that constructor or is not a Random becomes failure through the
            // catch blocks below.
            final String randomClassName = (String) decoded[0];
            decoded = new Object[1];
            decryptBlocks(new int[]{-1103701964, -1845534823},
                    4 - (android.os.Process.getThreadPriority(0) + 20 >> 6), decoded);
            // initMethodName is looked up later on TrustManagerFactory, SSLContext, Cipher and a
            // decoded class, each with a different parameter list. One decode serves all of those
            // entries.
            final String initMethodName = ((String) decoded[0]).intern();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            decoded = new Object[1];
            decodeString("", (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1, decoded);
            // getInstanceMethodName is used later as a single-String-parameter lookup on
            // TrustManagerFactory, SSLContext, Cipher, the key-store class and a decoded class.
            final String getInstanceMethodName = ((String) decoded[0]).intern();

            // d is the 16-byte challenge. CipherProvider's hash answer is read at indexes 0 to 15
            // below, so it must hold at least 16 bytes or the reads throw
            // ArrayIndexOutOfBoundsException.
            final byte[] d = new byte[16];
            Throwable failure;
            // Each failure to create a Random leaves this labeled block through break, with
            // failure set. Every other path inside it either returns from the constructor or
            // throws, so the code after the block runs only for a failed reflective creation.
            checks: {
                Random rng;
                try {
                    // A new instance is created for each of the three draws rather than reusing
                    // one. getDeclaredConstructor(null) passes a null parameter array, which
                    // reflection treats as no parameters.
                    rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break checks;
                }
                // nextInt(255) returns 0 to 254, so k1 and k2 fit in eight bits. They decide which
                // two bytes of the answer are read.
                int k1 = rng.nextInt(255);
                try {
                    rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break checks;
                }
                int k2 = rng.nextInt(255);
                try {
                    rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break checks;
                }
                rng.nextBytes(d);
                // The same k1 and k2 that pick the positions below are passed to hash. The code
                // here relies only on the answer's first 16 bytes: the checksum rule and the
                // status value.
                byte[] dd = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(d, k1, k2);

                // The response carries a checksum byte and a status byte at positions derived from k1 and k2
                int b1 = ((k1 & k2) ^ (k1 | k2)) % 16;
                // (k1 & k2) ^ (k1 | k2) equals k1 ^ k2, and (k1 & k2) | (k1 ^ k2) equals k1 | k2.
                // So b1 is (k1 ^ k2) % 16 and b2 is (k1 | k2) % 16. Example: k1 = 12 and k2 = 10
                // give b1 = 6 and b2 = 14.
                int b2 = ((k1 & k2) | (k1 ^ k2)) % 16;
                // The positions must differ, or the checksum byte and the status byte would be the
                // same byte. Example: k1 = 16 and k2 = 0 give 0 for both, so b1 moves to 1. A b1
                // of 15 would wrap to 0.
                if (b1 == b2) {
                    b1++;
                    b1 = b1 % 16;
                }

                // m adds the 16 signed bytes. Its range is -2048 to 2032, so the int sum cannot
                // overflow.
                int m = 0;
                for (int i = 0; i < 16; i++) {
                    m += dd[i];
                }
                // The checksum byte must equal the sum of the other 15 bytes modulo 255, using
                // Java's sign-keeping remainder, cast to byte. Example: others summing to 300 give
                // 45, so dd[b1] must be 45. A sum of -10 stays -10. A remainder of 200 compares as
                // the byte -56.
                if (dd[b1] != (byte) ((m - dd[b1]) % 255)) {
                    throw D1CException.from(new CardException(CardException.ErrorCode.getCvv));
                }
                // The status byte decides the outcome. 0x15 continues to the method check. 0x13,
                // 0x14 and 0x16 each throw their own CardException code, and any other value
                // throws deleteAll.
                switch (dd[b2]) {
                    case (byte) 0x13:
                        throw D1CException.from(new CardException(CardException.ErrorCode.getZipCode));
                    case (byte) 0x14:
                        throw D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage));
                    case (byte) 0x15: {
                        // Classes and methods whose integrity the second check verifies
                        MethodCollector coll = new MethodCollector<>();
                        // Whole classes are added first and reflective Method handles after them,
                        // all into one collector that transform later receives together with the
                        // second challenge.
                        coll.add(AppInstanceProvider.class);
                        coll.add(CardRequest.class);
                        coll.add(BaseRequest2.class);
                        coll.add(PinningTrustManager.class);
                        coll.add(CertificatePinner2.class);
                        coll.add(SecureDatabase.class);
                        coll.add(CardCipher.class);

                        // Every lookup below sits in its own try block with an empty catch. A name
                        // that fails to decode, a class that does not load or a method that does
                        // not exist just leaves that entry out, and the check still runs on
                        // whatever was collected.
                        try {
                            // This entry needs two things to resolve: the key-store class and a
                            // second parameter type whose name is decoded here. The method's first
                            // parameter is String.
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeString("", TextUtils.indexOf("", '0') + 1, name);
                            String methodName = ((String) name[0]).intern();
                            // first, second and third become decodeString's size, shift and char
                            // offset. Each is a constant adjusted by a platform call's result.
                            int first = 30 - (ViewConfiguration.getPressedStateDuration() >> 16);
                            int second = ExpandableListView.getPackedPositionChild(0L) + 22;
                            int third = 100 - ImageFormat.getBitsPerPixel(0);
                            Class[] types = new Class[2];
                            types[0] = String.class;
                            Object[] typeName = new Object[1];
                            decodeString(first, second, "", third, true, typeName);
                            types[1] = Class.forName((String) typeName[0]);
                            coll.add(keyStoreClass.getMethod(methodName, types));
                        } catch (Throwable t) {
                        }

                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{}, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18, name);
                            // A parameterless TrustManagerFactory method, named through
                            // decryptBlocks with a length adjusted by the sign of AudioTrack's
                            // maximum volume.
                            coll.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            // TrustManagerFactory method taking one String, looked up by the name
                            // decoded at the top of the constructor.
                            coll.add(TrustManagerFactory.class.getMethod(getInstanceMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            // initMethodName with the key-store class as its only parameter.
                            // Class.forName runs again here, so this entry is skipped if that
                            // class does not load.
                            coll.add(TrustManagerFactory.class.getMethod(initMethodName, Class.forName(keyStoreClassName)));
                        } catch (Throwable t) {
                        }

                        try {
                            // SSLContext method taking key managers, trust managers and an
                            // instance of the reflectively loaded Random class.
                            coll.add(SSLContext.class.getMethod(initMethodName, KeyManager[].class, TrustManager[].class,
                                    Class.forName(randomClassName)));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(SSLContext.class.getMethod(getInstanceMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            // Cipher's single-String lookup and the two initMethodName overloads
                            // below, (int, Key) and (int, Key, AlgorithmParameterSpec), are
                            // collected as separate entries.
                            coll.add(Cipher.class.getMethod(getInstanceMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(Cipher.class.getMethod(initMethodName, int.class, Key.class));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(Cipher.class.getMethod(initMethodName, int.class, Key.class,
                                    AlgorithmParameterSpec.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", ViewConfiguration.getScrollBarFadeDuration() >> 16, name);
                            // Two Cipher methods take byte[] and (byte[], int). Their names are
                            // decoded separately, each through decodeString with a shift from a
                            // ViewConfiguration value.
                            coll.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", ViewConfiguration.getScrollBarSize() >> 8, name);
                            coll.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Object[] name = new Object[1];
                            decodeString("", 1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), name);
                            // String methods follow: one taking Object, then one with no
                            // parameters. Each name is decoded separately.
                            coll.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", ViewConfiguration.getLongPressTimeout() >> 16, name);
                            coll.add(String.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{},
                                    9 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), name);
                            // A System method with parameters (Object, int, Object, int, int). Its
                            // name comes from decryptBlocks with a length adjusted by the sign of
                            // TypedValue.complexToFloat(0).
                            coll.add(System.class.getMethod(((String) name[0]).intern(), Object.class, int.class,
                                    Object.class, int.class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", TextUtils.indexOf("", ""), name);
                            // Five HashMap lookups follow. Three have no parameters and two take
                            // one Object, and their names come from both decoders. Entries that
                            // fail to resolve drop out.
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", TextUtils.indexOf("", ""), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{-738412450, 2111866830}, 4 - Color.green(0), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", -1 - ImageFormat.getBitsPerPixel(0), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{}, 6 - (ViewConfiguration.getTouchSlop() >> 8), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{}, 11 - (android.os.Process.myTid() >> 22), name);
                            // ByteArrayOutputStream methods: one with no parameters, then one
                            // taking (byte[], int, int).
                            coll.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{}, 5 - (android.os.Process.getThreadPriority(0) + 20 >> 6), name);
                            coll.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                                    byteArrayClass, int.class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", KeyEvent.getDeadChar(0, 0), name);
                            // Two parameterless FileInputStream methods with separately decoded
                            // names.
                            coll.add(FileInputStream.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", ViewConfiguration.getDoubleTapTimeout() >> 16, name);
                            coll.add(FileInputStream.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            // Key-store class methods follow. They take String; (InputStream,
                            // char[]); LoadStoreParameter; (String, Entry, ProtectionParameter);
                            // (OutputStream, char[]); no parameters; and (String,
                            // ProtectionParameter). Each block reloads the class with
                            // Class.forName.
                            coll.add(Class.forName(keyStoreClassName).getMethod(getInstanceMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{1030599279, -1455778031}, TextUtils.indexOf("", '0') + 5, name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), InputStream.class,
                                    char[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{1030599279, -1455778031}, 4 - (android.os.Process.myTid() >> 22),
                                    name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(),
                                    KeyStore.LoadStoreParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeString("", Color.green(0), name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), String.class,
                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeString("", -1 - MotionEvent.axisFromString(""), name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), OutputStream.class,
                                    char[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeString("", AndroidCharacter.getMirror('0') - 48, name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decryptBlocks(new int[]{}, 8 - TextUtils.indexOf("", "", 0), name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), String.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] typeName = new Object[1];
                            decodeString(37 - Color.green(0), TextUtils.lastIndexOf("", '0') + 13, "",
                                    (android.os.Process.myPid() >> 22) + 101, true, typeName);
                            // Both the class name and the method name are decoded here. If the
                            // class does not load or the method does not exist, the entry is
                            // skipped.
                            Class<?> type = Class.forName((String) typeName[0]);
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            Object[] name = new Object[1];
                            decodeString("", 1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1), name);
                            coll.add(type.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] typeName = new Object[1];
                            decodeString(24 - TextUtils.indexOf("", '0'), 7 - TextUtils.getCapsMode("", 0, 0), "",
                                    TextUtils.indexOf("", "", 0) + 103, true, typeName);
                            Class<?> type = Class.forName((String) typeName[0]);
                            Object[] name = new Object[1];
                            decodeString("", -1 - (byte) KeyEvent.getModifierMetaStateMask(), name);
                            coll.add(type.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            int first = 24 - TextUtils.indexOf("", '0', 0);
                            int second = KeyEvent.getDeadChar(0, 0) + 7;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int third = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 102;
                            Object[] typeName = new Object[1];
                            decodeString(first, second, "", third, true, typeName);
                            // initMethodName with one AlgorithmParameterSpec parameter, looked up
                            // on a class whose name decodeString produces from the three values
                            // above.
                            coll.add(Class.forName((String) typeName[0]).getMethod(initMethodName,
                                    AlgorithmParameterSpec.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int first = (ViewConfiguration.getLongPressTimeout() >> 16) + 25;
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int second = 8 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                            int third = 103 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            Object[] typeName = new Object[1];
                            decodeString(first, second, "", third, true, typeName);
                            // getInstanceMethodName with one String parameter, looked up on
                            // another decoded class.
                            coll.add(Class.forName((String) typeName[0]).getMethod(getInstanceMethodName,
                                    String.class));
                        } catch (Throwable t) {
                        }

                        // Second challenge, built like the first from three fresh Random
                        // instances. k1 and k2 are drawn again, so the positions checked below are
                        // new.
                        byte[] e = new byte[16];
                        try {
                            rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable t) {
                            failure = t;
                            break checks;
                        }
                        k1 = rng.nextInt(255);
                        try {
                            rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable t) {
                            failure = t;
                            break checks;
                        }
                        k2 = rng.nextInt(255);
                        try {
                            rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable t) {
                            failure = t;
                            break checks;
                        }
                        rng.nextBytes(e);
                        // transform receives the collector as well as the challenge. Its answer is
                        // therefore computed from the collected entries, not just from the random
                        // bytes.
                        byte[] ddd = CipherProvider.openCipher(D1Core.getApplicationContext())
                                .transform(coll, e, k1, k2);

                        // Same positions as before with the operands reordered: b1 is (k1 ^ k2) %
                        // 16 and b2 is (k1 | k2) % 16. Example: k1 = 3 and k2 = 5 give b1 = 6 and
                        // b2 = 7.
                        b1 = ((k1 | k2) ^ (k1 & k2)) % 16;
                        b2 = ((k1 ^ k2) | (k1 & k2)) % 16;
                        if (b1 == b2) {
                            b1++;
                            b1 = b1 % 16;
                        }

                        m = 0;
                        for (int i = 0; i < 16; i++) {
                            m += ddd[i];
                        }
                        // The same checksum rule as the first check. A mismatch throws getCvv
                        // before the status byte is read.
                        if (ddd[b1] != (byte) ((m - ddd[b1]) % 255)) {
                            throw D1CException.from(new CardException(CardException.ErrorCode.getCvv));
                        }
                        // 0x15 completes construction. 0x11, 0x12, 0x16 and 0x17 throw their own
                        // codes, and any other value throws deleteAll.
                        switch (ddd[b2]) {
                            case (byte) 0x11:
                                throw D1CException.from(new CardException(CardException.ErrorCode.getAddress2));
                            case (byte) 0x12:
                                throw D1CException.from(new CardException(CardException.ErrorCode.getAddress1));
                            case (byte) 0x15: {
                                // The context comes from D1Core's application context. A null
                                // context stops construction with ERROR_UNKNOWN_ERROR and a
                                // decoded message, before any field is assigned.
                                Context context = D1Core.getApplicationContext();
                                if (context == null) {
                                    Object[] message = new Object[1];
                                    decodeString("", ViewConfiguration.getTapTimeout() >> 16, message);
                                    String de = ((String) message[0]).intern();
                                    throw D1CException.with(D1CException.ErrorCode.ERROR_UNKNOWN_ERROR,
                                            new Exception(de));
                                }

                                // Fields are assigned only on this path. Every other branch of the
                                // constructor throws, which satisfies Java's definite-assignment
                                // rule for the final fields.
                                this.context = context;
                                this.paymentClient = paymentClient;
                                this.authorize = authorize;
                                this.login = login;
                                this.appInstanceId = appInstanceId;
                                this.instanceCode = instanceCode;

                                try {
                                    // A StorageException from either call is wrapped as
                                    // D1CException. The return leaves the constructor before the
                                    // failure handling after the labeled block.
                                    keyStore = SecureKeyStore.getInstance(context);
                                    digitizer = (CardDigitizer) CardDigitizer.dispatch(new Object[]{context},
                                            -454966672,
                                            454966672,
                                            (int) System.currentTimeMillis());
                                    return;
                                } catch (StorageException storageException) {
                                    throw D1CException.from(storageException);
                                }
                            }
                            case (byte) 0x16:
                                throw D1CException.from(new CardException(CardException.ErrorCode.getPan));
                            case (byte) 0x17:
                                throw D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName));
                            default:
                                throw D1CException.from(new CardException(CardException.ErrorCode.deleteAll));
                        }
                    }
                    case (byte) 0x16:
                        throw D1CException.from(new CardException(CardException.ErrorCode.getPan));
                    default:
                        throw D1CException.from(new CardException(CardException.ErrorCode.deleteAll));
                }
            }
            // A random generator could not be created reflectively: report the underlying cause
            Throwable cause = failure.getCause();
            // Reflective creation wraps errors raised by the constructor, so when a cause is
            // present it is thrown instead. A ClassNotFoundException carries no cause and is
            // thrown as it is.
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow lets any Throwable leave unchanged, even though the constructor declares
            // only D1CException. The D1CExceptions thrown above also pass through this catch and
            // come out as they went in.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string: offsets every char, rotates the result by
     * {@code shift} places and optionally reverses it. The result is stored in {@code out[0]}.
     */
    private static void decodeString(int size, int shift, String keyStr, int off, boolean inverse, Object[] out) {
        // keyStr supplies the source chars. size must not exceed keyStr's length, or data[index]
        // throws; a null keyStr leaves data null.
        char[] data = null;
        if (keyStr != null) {
            data = keyStr.toCharArray();
        }
        Counters counters = new Counters();
        char[] arr = new char[size];
        for (counters.index = 0; counters.index < size; counters.index++) {
            counters.current = data[counters.index];
            // Each char is shifted up by off and down by the low 32 bits of decodeMask XORed with
            // a fixed long. Char arithmetic wraps modulo 65536.
            arr[counters.index] = (char) (counters.current + off);
            arr[counters.index] = (char) (arr[counters.index] - ((int) (decodeMask ^ 0x5076e4f065d85d40L)));
        }
        // A positive shift rotates left by shift places, and shift must not exceed size. Example:
        // size 5 and shift 2 turn abcde into cdeab. res[0..1] goes to arr[3..4] and res[2..4] to
        // arr[0..2].
        if (shift > 0) {
            counters.shift = shift;
            char[] res = new char[size];
            System.arraycopy(arr, 0, res, 0, size);
            System.arraycopy(res, 0, arr, size - counters.shift, counters.shift);
            System.arraycopy(res, counters.shift, arr, 0, size - counters.shift);
        }
        // Reversal runs after the rotation. With both applied, abcde becomes cdeab and then baedc.
        if (inverse) {
            char[] res = new char[size];
            for (counters.index = 0; counters.index < size; counters.index++) {
                res[counters.index] = arr[size - counters.index - 1];
            }
            arr = res;
        }
        out[0] = new String(arr);
    }


    /**
     * Set by D1CUiCallbacks during class initialization. decodeString(int, ...) reads it for the
     * per-char offset.
     */
    private static int decodeMask;

    /**
     * Eighteen masked ints set by D1CExceptionErrorCode. decryptBlocks unmasks them into 16 round
     * keys and two final keys.
     */
    private static int[] blockKey;

    /**
     * Decrypts pairs of ints with a 16-round Feistel cipher keyed by {@link #blockKey}
     * and stores the first {@code prevLength} chars of the result in {@code out[0]}.
     */
    private static void decryptBlocks(int[] prev, int prevLength, Object[] out) {
        int mod = 2;
        mod %= 2;
        Substitution subst = new Substitution();

        char[] array = new char[4];
        char[] result = new char[prev.length * 2];
        // The cast to int applies the fixed long's low 32 bits as the XOR mask. A null blockKey is
        // passed through unchanged.
        int[] modKey = ((blockKey != null) ? new int[blockKey.length] : null);
        if (modKey != null) {
            for (int i = 0; i < modKey.length; i++) {
                modKey[i] = (int) (blockKey[i] ^ 0xcb3236c2b2460a4L);
            }
        } else {
            modKey = blockKey;
        }
        // The first pass only sizes subkeys. The second pass rebuilds the same unmasked keys and
        // copies them in, so blockKey itself is never modified.
        int[] subkeys = new int[modKey.length];
        int subkeyCount = modKey.length;
        modKey = ((blockKey != null) ? new int[blockKey.length] : null);
        if (modKey != null) {
            for (int i = 0; i < modKey.length; i++) {
                int step = flowCounter + 77;
                flowState = step % 128;
                mod = step % 2;
                modKey[i] = (int) (blockKey[i] ^ 0xcb3236c2b2460a4L);
            }
            int step = flowState + 45;
            flowCounter = step % 128;
            mod = step % 2;
        } else {
            modKey = blockKey;
        }
        System.arraycopy(modKey, 0, subkeys, 0, subkeyCount);

        // Input is read two ints at a time, so prev needs an even length. Each int yields two
        // chars, the high 16 bits first and then the low 16 bits.
        for (subst.position = 0; subst.position < prev.length; subst.position += 2) {
            array[0] = (char) (prev[subst.position] >> 16);
            array[1] = (char) prev[subst.position];
            array[2] = (char) (prev[subst.position + 1] >> 16);
            array[3] = (char) prev[subst.position + 1];
            // The chars are unsigned, so left and right rebuild the two ints exactly from their
            // halves.
            subst.left = (array[0] << 16) + array[1];
            subst.right = (array[2] << 16) + array[3];

            // Called before the rounds and again after each block, so every block meets the same
            // sequence of calls on subkeys.
            Substitution.reverseSubkeys(subkeys);

            // Sixteen Feistel rounds. Left is XORed with round key i, right with
            // roundFunction(left), and the halves then swap.
            for (int i = 0; i < 16; i++) {
                int step = flowCounter + 23;
                flowState = step % 128;
                mod = step % 2;
                subst.left ^= subkeys[i];
                subst.right ^= Substitution.roundFunction(subst.left);
                int tmp = subst.left;
                subst.left = subst.right;
                subst.right = tmp;
            }
            // Undoes the swap left by the last round, so the final key XORs apply to the halves in
            // output order.
            int ints = subst.left;
            subst.left = subst.right;
            subst.right = ints;

            // subkeys[16] and subkeys[17] are applied after the rounds, so subkeys must have at
            // least 18 entries. blockKey provides exactly 18.
            subst.right ^= subkeys[16];
            subst.left ^= subkeys[17];

            int left = subst.left;
            int right = subst.right;

            // >>> keeps the shift unsigned, so a negative half does not sign-fill the high char.
            array[0] = (char) (subst.left >>> 16);
            array[1] = (char) subst.left;
            array[2] = (char) (subst.right >>> 16);
            array[3] = (char) subst.right;

            Substitution.reverseSubkeys(subkeys);

            result[subst.position * 2] = array[0];
            result[subst.position * 2 + 1] = array[1];
            result[subst.position * 2 + 2] = array[2];
            result[subst.position * 2 + 3] = array[3];
        }
        // Only the first prevLength chars are kept. prevLength may be at most 2 * prev.length; a
        // larger value makes the String constructor throw.
        out[0] = new String(result, 0, prevLength);
    }


    private static int flowIndex;
    private static int flowStep = 1;
    /**
     * flowIndex, flowStep, D1CErrorCodeException and setVersionInfo are step counters for the
     * request methods. The anonymous callbacks declare fields with some of the same names, which
     * shadow these inside them.
     */
    private static int[] A2AuthorizeRequest1;
    private static int D1CErrorCodeException = 1;
    private static int setVersionInfo;

    // Sends the enrollment request; the handler runs a series of checks on the response before passing it on.
    public final void enrollAuthnCredentials(D1CCallback<EnrollmentConfig> A2Client2) {
        int i = 2 % 2;
        int[] encoded = {};
        int length = 12 - TextUtils.indexOf("", '0', 0, 0);
        Object[] result = new Object[1];
        decryptBlocks(encoded, length, result);
        // A DecodingCallback is a D1CCallback<byte[]>, so this call resolves to the generic
        // onSuccess, which starts the payload fetch. Its values method runs the checks and, when
        // they pass, schedules loadResultFromArgs with the payload and A2Client2.
        onSuccess(((String) result[0]).intern(), new DecodingCallback<EnrollmentConfig>(A2Client2) {
            // These static fields belong to the anonymous class. They hold its own decoder tables,
            // masks, flags and counters, separate from the outer fields of the same names.
            private static int cipherFlowIndex;
            private static int cipherFlowStep = 1;
            private static int D1CErrorCodeException = 1;
            private static short[] enrollAuthnCredentials;
            private static int getMsUrl;
            private static byte[] getTenantId;
            private static int setMsUrl;
            private static int setTenantId;
            private static int setVersionInfo;
            private static int[] A2AuthorizeRequest1;
            private static char[] getScope;
            private static int A2AuthorizeRequest;
            private static boolean readAll;
            private static boolean A2AuthorizeRequestBuilder;

            static {
                // D1CExceptionErrorCode must run first so decodeBytes' masks and byte table exist.
                // The block keys, alphabet and shift that decodeBlocks and decodeChars read are
                // set after it.
                D1CExceptionErrorCode();
                A2AuthorizeRequest1 = new int[]{};
                getScope = new char[]{};
                A2AuthorizeRequest = 1986474423;
                // With readAll and A2AuthorizeRequestBuilder both true, decodeChars takes its
                // raw-bytes branch.
                readAll = true;
                A2AuthorizeRequestBuilder = true;
            }

            // Decrypts pairs of 32-bit blocks with 16 Feistel rounds and keeps the first length chars.
            private static void decodeBlocks(int[] blocks, int length, Object[] out) {
                int i = 2 % 2;
                Substitution state = new Substitution();
                char[] chunk = new char[4];
                char[] chars = new char[blocks.length * 2];
                // Keys come from A2AuthorizeRequest1, unmasked by XOR with the same long
                // decryptBlocks uses. A null array is passed through as is.
                int[] keys = A2AuthorizeRequest1;
                if (keys != null) {
                    int step = cipherFlowStep + 57;
                    cipherFlowIndex = step % 128;
                    int parity = step % 2;
                    int count = keys.length;
                    int[] decoded = new int[count];
                    for (int k = 0; k < count; k++) {
                        int loopStep = cipherFlowIndex + 93;
                        cipherFlowStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                        decoded[k] = (int) (keys[k] ^ 0xcb3236c2b2460a4L);
                    }
                    keys = decoded;
                }
                // keyCount fixes the subkeys length. The second unmasking pass fills subkeys, so
                // the source array stays masked.
                int keyCount = keys.length;
                int[] subkeys = new int[keyCount];
                int[] source = A2AuthorizeRequest1;
                if (source != null) {
                    int step = cipherFlowStep + 39;
                    cipherFlowIndex = step % 128;
                    int parity = step % 2;
                    int count = source.length;
                    int[] decoded = new int[count];
                    for (int k = 0; k < count; k++) {
                        int loopStep = cipherFlowIndex + 67;
                        cipherFlowStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                        decoded[k] = (int) (source[k] ^ 0xcb3236c2b2460a4L);
                    }
                    int endStep = cipherFlowStep + 69;
                    cipherFlowIndex = endStep % 128;
                    int endParity = endStep % 2;
                    source = decoded;
                }
                System.arraycopy(source, 0, subkeys, 0, keyCount);
                state.setCode = 0;
                // state.setCode is the int position and advances by two per block. The round
                // structure matches decryptBlocks, with Substitution.D1CCallback and
                // Substitution.onSuccess in the places of reverseSubkeys and roundFunction.
                while (state.setCode < blocks.length) {
                    chunk[0] = (char) (blocks[state.setCode] >> 16);
                    chunk[1] = (char) blocks[state.setCode];
                    chunk[2] = (char) (blocks[state.setCode + 1] >> 16);
                    chunk[3] = (char) blocks[state.setCode + 1];
                    state.onSuccess = (chunk[0] << 16) + chunk[1];
                    state.valueOf = (chunk[2] << 16) + chunk[3];
                    Substitution.D1CCallback(subkeys);
                    for (int round = 0; round < 16; round++) {
                        int step = cipherFlowIndex + 97;
                        cipherFlowStep = step % 128;
                        int parity = step % 2;
                        state.onSuccess ^= subkeys[round];
                        state.valueOf = Substitution.onSuccess(state.onSuccess) ^ state.valueOf;
                        int temp = state.onSuccess;
                        state.onSuccess = state.valueOf;
                        state.valueOf = temp;
                    }
                    int temp = state.onSuccess;
                    state.onSuccess = state.valueOf;
                    state.valueOf = temp;
                    // Keys 16 and 17 are applied after the rounds, as in decryptBlocks, so the key
                    // table needs at least 18 entries.
                    state.valueOf ^= subkeys[16];
                    state.onSuccess ^= subkeys[17];
                    int left = state.onSuccess;
                    int right = state.valueOf;
                    chunk[0] = (char) (state.onSuccess >>> 16);
                    chunk[1] = (char) state.onSuccess;
                    chunk[2] = (char) (state.valueOf >>> 16);
                    chunk[3] = (char) state.valueOf;
                    Substitution.D1CCallback(subkeys);
                    chars[state.setCode * 2] = chunk[0];
                    chars[state.setCode * 2 + 1] = chunk[1];
                    chars[state.setCode * 2 + 2] = chunk[2];
                    chars[state.setCode * 2 + 3] = chunk[3];
                    state.setCode += 2;
                }
                // The result is cut to length chars, which must not exceed 2 * blocks.length.
                out[0] = new String(chars, 0, length);
            }

            // Maps indices (from indices, text or raw bytes, read back to front) through the decoded alphabet.
            private static void decodeChars(int[] indices, String text, int offset, String raw, Object[] out) throws UnsupportedEncodingException {
                Object rawValue = raw;
                int i = 2 % 2;
                int step = cipherFlowStep + 105;
                cipherFlowIndex = step % 128;
                if (step % 2 != 0) {
                    throw new NullPointerException();
                }
                byte[] bytes = (byte[]) (raw != null ? raw.getBytes("") : rawValue);
                Object textValue;
                if (text == null) {
                    textValue = text;
                } else {
                    int textStep = cipherFlowIndex + 13;
                    cipherFlowStep = textStep % 128;
                    int textParity = textStep % 2;
                    textValue = text.toCharArray();
                }
                char[] chars = (char[]) textValue;
                Pair2 position = new Pair2();
                // The alphabet getScope is unmasked by XOR with a fixed long before use. shift
                // comes from A2AuthorizeRequest, unmasked with the same long.
                char[] alphabet = getScope;
                if (alphabet != null) {
                    int count = alphabet.length;
                    char[] decoded = new char[count];
                    for (int k = 0; k < count; k++) {
                        int loopStep = cipherFlowIndex + 93;
                        cipherFlowStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                        decoded[k] = (char) (int) (alphabet[k] ^ 0x93808fae76673146L);
                    }
                    alphabet = decoded;
                }
                int shift = (int) (A2AuthorizeRequest ^ 0x93808fae76673146L);
                // The flags pick the input. readAll false reads indices. readAll true with
                // A2AuthorizeRequestBuilder false reads the chars of text. Both true, as the
                // static initializer sets them, reads raw bytes.
                if (!A2AuthorizeRequestBuilder) {
                    if (!readAll) {
                        position.pairIndex = indices.length;
                        char[] decoded = new char[position.pairIndex];
                        position.onSuccess = 0;
                        while (position.onSuccess < position.pairIndex) {
                            int loopStep = cipherFlowStep + 27;
                            cipherFlowIndex = loopStep % 128;
                            int loopParity = loopStep % 2;
                            // Input is read from the end, so output char k comes from input entry
                            // length - 1 - k. This branch and the text branch subtract offset
                            // before indexing; the byte branch adds it.
                            decoded[position.onSuccess] = (char) (alphabet[indices[position.pairIndex - 1 - position.onSuccess] - offset] - shift);
                            position.onSuccess++;
                        }
                        out[0] = new String(decoded);
                        return;
                    }
                    position.pairIndex = chars.length;
                    char[] decoded = new char[position.pairIndex];
                    position.onSuccess = 0;
                    while (position.onSuccess < position.pairIndex) {
                        decoded[position.onSuccess] = (char) (alphabet[chars[position.pairIndex - 1 - position.onSuccess] - offset] - shift);
                        position.onSuccess++;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                position.pairIndex = bytes.length;
                char[] decoded = new char[position.pairIndex];
                position.onSuccess = 0;
                while (position.onSuccess < position.pairIndex) {
                    // Bytes are signed, so an entry of -1 with offset 127 selects alphabet index
                    // 126. The chosen alphabet char then has shift subtracted.
                    decoded[position.onSuccess] = (char) (alphabet[bytes[position.pairIndex - 1 - position.onSuccess] + offset] - shift);
                    position.onSuccess++;
                }
                out[0] = new String(decoded);
            }

            // Builds a string from delta-encoded values read backwards from the byte or short table.
            private static void decodeBytes(short salt, byte mask, int start, int size, int first, Object[] out) {
                Mode state = new Mode();
                StringBuilder builder = new StringBuilder();
                // length starts as size plus the unmasked getMsUrl. A result of -1 means the real
                // length is read from the table instead. fromTable then also moves the start of
                // reading by one.
                int length = size + (int) (getMsUrl ^ 0x340c609d8610e71eL);
                int fromTable;
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    // getTenantId is the byte table and enrollAuthnCredentials the short table.
                    // The byte table is used when it is non-null, the short table otherwise. Each
                    // entry is unmasked with a fixed long.
                    byte[] table = getTenantId;
                    if (table != null) {
                        int count = table.length;
                        byte[] decoded = new byte[count];
                        for (int k = 0; k < count; k++) {
                            decoded[k] = (byte) (int) (table[k] ^ 0x340c609d8610e71eL);
                        }
                        table = decoded;
                    }
                    if (table != null) {
                        length = (byte) ((byte) (int) (getTenantId[(int) (setMsUrl ^ 0x340c609d8610e71eL) + start]
                                ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                    } else {
                        length = (short) ((short) (int) (enrollAuthnCredentials[(int) (setMsUrl ^ 0x340c609d8610e71eL) + start]
                                ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                    }
                }
                // A length of zero or less leaves builder empty, so the result is an empty string.
                if (length > 0) {
                    // D1CWipeable points at the last table entry of this string and moves down by
                    // one for each char, so entries are read back to front.
                    state.D1CWipeable = start + length - 2 + (int) (setMsUrl ^ 0x340c609d8610e71eL) + fromTable;
                    // The first char is first plus the unmasked setTenantId. Each later char adds
                    // ((entry + salt) ^ mask) to the previous one. Example: previous 'a' (97) with
                    // entry 1, salt 0 and mask 0 gives 'b' (98).
                    state.getVersion = (char) (first + (int) (setTenantId ^ 0x340c609d8610e71eL));
                    builder.append(state.getVersion);
                    state.setApplicationContext = state.getVersion;
                    byte[] table = getTenantId;
                    if (table != null) {
                        int count = table.length;
                        byte[] decoded = new byte[count];
                        for (int k = 0; k < count; k++) {
                            decoded[k] = (byte) (int) (table[k] ^ 0x340c609d8610e71eL);
                        }
                        table = decoded;
                    }
                    int useBytes = table != null ? 1 : 0;
                    state.setCode = 1;
                    while (state.setCode < length) {
                        if (useBytes != 0) {
                            byte byteValue = (byte) (int) (getTenantId[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                            state.getVersion = (char) (state.setApplicationContext + ((byte) (byteValue + salt) ^ mask));
                        } else {
                            short shortValue = (short) (int) (enrollAuthnCredentials[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                            state.getVersion = (char) (state.setApplicationContext + ((short) (shortValue + salt) ^ mask));
                        }
                        builder.append(state.getVersion);
                        state.setApplicationContext = state.getVersion;
                        state.setCode++;
                    }
                }
                out[0] = builder.toString();
            }

            @Override
            protected final void values(String s) {
                try {
                    Class byteArrayClass = byte[].class;
                    int i = 2 % 2;
                    // Each decodeBytes argument is a large constant adjusted by a platform call.
                    // Together they produce the class name loaded as Random below.
                    short randomSalt = (short) View.MeasureSpec.getSize(0);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    byte randomMask = (byte) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                    int randomStart = -320977177 + (android.os.Process.myPid() >> 22);
                    float minVolume = AudioTrack.getMinVolume();
                    int randomSize = -98 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int randomFirst = -428994346 + (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    Object[] randomOut = new Object[1];
                    decodeBytes(randomSalt, randomMask, randomStart, randomSize, randomFirst, randomOut);
                    String randomClassName = (String) randomOut[0];
                    short storeSalt = (short) View.MeasureSpec.getSize(0);
                    byte storeMask = (byte) View.resolveSizeAndState(0, 0, 0);
                    int storeStart = ExpandableListView.getPackedPositionType(0L) - 320977151;
                    int storeSize = -98 - View.resolveSize(0, 0);
                    int storeFirst = -428994347 - View.getDefaultSize(0, 0);
                    Object[] storeOut = new Object[1];
                    decodeBytes(storeSalt, storeMask, storeStart, storeSize, storeFirst, storeOut);
                    String storeClassName = (String) storeOut[0];
                    int[] nameBlocks = {1850484229, 601196972};
                    int nameLength = 4 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    Object[] methodOut = new Object[1];
                    decodeBlocks(nameBlocks, nameLength, methodOut);
                    // methodName and secondMethodName play the roles of initMethodName and
                    // getInstanceMethodName in the constructor. Both are reused for several
                    // lookups in the registry below.
                    String methodName = ((String) methodOut[0]).intern();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int secondNameLength = 127 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    Object[] secondMethodOut = new Object[1];
                    decodeChars(null, null, secondNameLength, "", secondMethodOut);
                    String secondMethodName = ((String) secondMethodOut[0]).intern();
                    // The same first check as the constructor, but a failure is reported through
                    // ThreadDispatcher.notifyError on A2Client2 and values returns instead of
                    // throwing.
                    byte[] challenge = new byte[16];
                    Throwable failure;
                    // Every failed Random creation breaks out of this block, some of them through
                    // a break that leaves the switch. The code after the block rethrows failure.
                    // All other paths return after notifying or scheduling.
                    verification: {
                        Random rollSource;
                        try {
                            rollSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break verification;
                        }
                        int firstRoll = rollSource.nextInt(255);
                        Random secondRollSource;
                        try {
                            secondRollSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break verification;
                        }
                        int secondRoll = secondRollSource.nextInt(255);
                        Random byteSource;
                        try {
                            byteSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break verification;
                        }
                        byteSource.nextBytes(challenge);
                        byte[] response = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(challenge, firstRoll, secondRoll);
                        // checkIndex equals (firstRoll ^ secondRoll) % 16 and codeIndex equals
                        // (firstRoll | secondRoll) % 16. Example: 9 and 6 give 15 for both, so
                        // checkIndex becomes (15 + 1) % 16 = 0.
                        int common = firstRoll & secondRoll;
                        int checkIndex = (common ^ (firstRoll | secondRoll)) % 16;
                        int codeIndex = (firstRoll ^ secondRoll | common) % 16;
                        if (checkIndex == codeIndex) {
                            checkIndex++;
                            checkIndex %= 16;
                        }
                        int sum = 0;
                        for (int k = 0; k < 16; k++) {
                            // These counter updates change only the anonymous class's counters.
                            // The sum over the 16 signed bytes is the same either way.
                            int step = setVersionInfo + 87;
                            D1CErrorCodeException = step % 128;
                            int parity = step % 2;
                            sum += response[k];
                        }
                        // One byte of the response is a checksum over the others.
                        byte check = response[checkIndex];
                        if (check != (byte) ((sum - check) % 255)) {
                            ThreadDispatcher.notifyError(A2Client2, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }
                        // The cases are decimal. 19, 20, 21 and 22 are the constructor's 0x13 to
                        // 0x16 and map to the same error codes.
                        switch (response[codeIndex]) {
                            case 19:
                                {
                                    ThreadDispatcher.notifyError(A2Client2,
                                            D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                                    int step = setVersionInfo + 119;
                                    D1CErrorCodeException = step % 128;
                                    if (step % 2 == 0) {
                                        throw new NullPointerException();
                                    }
                                    return;
                                }
                            case 20:
                                ThreadDispatcher.notifyError(A2Client2,
                                        D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                                return;
                            case 21:
                                {
                                    int modeStep = setVersionInfo + 7;
                                    D1CErrorCodeException = modeStep % 128;
                                    // The parity of the step picks the compared value: an even
                                    // step compares instanceCode with 15495, an odd step with
                                    // 1024. setVersionInfo here is the anonymous class's own
                                    // field.
                                    if (modeStep % 2 == 0 ? CardMetadataLoader.readInstanceCode(CardMetadataLoader.this) == 15495 : CardMetadataLoader.readInstanceCode(CardMetadataLoader.this) == 1024) {
                                        // The extra check uses computeMac in place of hash. Status
                                        // 21 continues, 23 reports getCardHolderName and any other
                                        // value reports deleteAll.
                                        byte[] integrityChallenge = new byte[16];
                                        Random integrityRollSource;
                                        try {
                                            integrityRollSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable thrown) {
                                            // This break leaves the switch, not the labeled block,
                                            // and lands on the failure handling after it, where
                                            // failure is rethrown.
                                            failure = thrown;
                                            break;
                                        }
                                        int integrityFirstRoll = integrityRollSource.nextInt(255);
                                        Random integritySecondRollSource;
                                        try {
                                            integritySecondRollSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable thrown) {
                                            failure = thrown;
                                            break;
                                        }
                                        int integritySecondRoll = integritySecondRollSource.nextInt(255);
                                        int integrityStep = setVersionInfo + 23;
                                        D1CErrorCodeException = integrityStep % 128;
                                        int integrityParity = integrityStep % 2;
                                        Random integrityByteSource;
                                        try {
                                            integrityByteSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable thrown) {
                                            failure = thrown;
                                            break;
                                        }
                                        integrityByteSource.nextBytes(integrityChallenge);
                                        byte[] integrityResponse = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(integrityChallenge, integrityFirstRoll, integritySecondRoll);
                                        int integrityCommon = integrityFirstRoll & integritySecondRoll;
                                        int integrityCheckIndex = ((integrityFirstRoll | integritySecondRoll) ^ integrityCommon) % 16;
                                        int integrityCodeIndex = (integrityFirstRoll ^ integritySecondRoll | integrityCommon) % 16;
                                        if (integrityCheckIndex == integrityCodeIndex) {
                                            integrityCheckIndex++;
                                            integrityCheckIndex %= 16;
                                        }
                                        int integritySum = 0;
                                        for (int k = 0; k < 16; k++) {
                                            integritySum += integrityResponse[k];
                                        }
                                        byte integrityCheck = integrityResponse[integrityCheckIndex];
                                        if (integrityCheck != (byte) ((integritySum - integrityCheck) % 255)) {
                                            ThreadDispatcher.notifyError(A2Client2,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                            return;
                                        }
                                        byte integrityCode = integrityResponse[integrityCodeIndex];
                                        if (integrityCode != 21) {
                                            if (integrityCode != 23) {
                                                ThreadDispatcher.notifyError(A2Client2,
                                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                                return;
                                            }
                                            ThreadDispatcher.notifyError(A2Client2,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                            return;
                                        }
                                    }
                                    // Classes and methods handed to the method check below.
                                    MethodCollector registry = new MethodCollector<>();
                                    registry.add(NetworkClient.class);
                                    registry.add(JSONObject.class);
                                    registry.add(JSONException.class);
                                    registry.add(BaseRequest2.class);
                                    registry.add(SecureChannel.class);
                                    registry.add(SecureMessage.class);
                                    registry.add(StorageManager.class);
                                    // Split into two parts: a failure while loading the class or
                                    // decoding the arguments skips the entry through break, and a
                                    // failure in the lookup itself is swallowed by the second try.
                                    storeLookup: {
                                        Class storeClass;
                                        String name;
                                        short salt;
                                        byte mask;
                                        int start;
                                        int size;
                                        int first;
                                        try {
                                            storeClass = Class.forName(storeClassName);
                                            int[] blocks = {};
                                            int length = 19 - TextUtils.getOffsetAfter("", 0);
                                            Object[] out = new Object[1];
                                            decodeBlocks(blocks, length, out);
                                            name = ((String) out[0]).intern();
                                            // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or
                                            // -16777216, so this salt is 0.
                                            salt = (short) (Color.rgb(0, 0, 0) + 16777216);
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            mask = (byte) (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                            float maxVolume = AudioTrack.getMaxVolume();
                                            start = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 320977130;
                                            size = -98 - ExpandableListView.getPackedPositionGroup(0L);
                                            first = Gravity.getAbsoluteGravity(0, 0) - 428994347;
                                        } catch (Throwable thrown) {
                                            break storeLookup;
                                        }
                                        try {
                                            Class[] types = new Class[2];
                                            types[0] = String.class;
                                            Object[] out = new Object[1];
                                            decodeBytes(salt, mask, start, size, first, out);
                                            types[1] = Class.forName((String) out[0]);
                                            registry.add(storeClass.getMethod(name, types));
                                        } catch (Throwable thrown) {}
                                    }
                                    try {
                                        int length = 127 - View.combineMeasuredStates(0, 0);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length,
                                                "",
                                                out);
                                        registry.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {String.class};
                                        // secondMethodName with one String parameter. The same
                                        // lookup follows on SSLContext, Cipher and the store
                                        // class, each in its own try block.
                                        registry.add(TrustManagerFactory.class.getMethod(secondMethodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {Class.forName(storeClassName)};
                                        registry.add(TrustManagerFactory.class.getMethod(methodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)};
                                        // methodName with key managers, trust managers and the
                                        // reflectively loaded Random class, matching the
                                        // constructor's SSLContext entry.
                                        registry.add(SSLContext.class.getMethod(methodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {String.class};
                                        registry.add(SSLContext.class.getMethod(secondMethodName, types));
                                    } catch (Throwable thrown) {}
                                    // The labeled block only skips the counter update when
                                    // Cipher's String lookup fails. The entry is added or left out
                                    // in either case.
                                    cipherLookup: {
                                        try {
                                            Class[] types = {String.class};
                                            registry.add(Cipher.class.getMethod(secondMethodName, types));
                                        } catch (Throwable thrown) {
                                            break cipherLookup;
                                        }
                                        int step = setVersionInfo + 41;
                                        D1CErrorCodeException = step % 128;
                                        int parity = step % 2;
                                    }
                                    try {
                                        Class[] types = {int.class, Key.class};
                                        registry.add(Cipher.class.getMethod(methodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {int.class, Key.class, AlgorithmParameterSpec.class};
                                        registry.add(Cipher.class.getMethod(methodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = TextUtils.lastIndexOf("", '0', 0, 0) + 128;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {byteArrayClass};
                                        registry.add(Cipher.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = KeyEvent.getDeadChar(0, 0) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {byteArrayClass, int.class};
                                        registry.add(Cipher.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {};
                                        int length = Drawable.resolveOpacity(0, 0) + 6;
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {Object.class};
                                        registry.add(String.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        int length = 128 - (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(String.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        int length = 127 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "",
                                                out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {Object.class, int.class, Object.class, int.class, int.class};
                                        registry.add(System.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {};
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int length = (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 8;
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        registry.add(HashMap.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = TextUtils.indexOf("", '0', 0, 0) + 128;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(HashMap.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int length = 128 - (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(HashMap.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {};
                                        int length = Color.green(0) + 11;
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {Object.class};
                                        registry.add(HashMap.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = TextUtils.getCapsMode("", 0, 0) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {Object.class};
                                        registry.add(HashMap.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = (byte) KeyEvent.getModifierMetaStateMask() + 128;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length,
                                                "",
                                                out);
                                        registry.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {};
                                        int length = MotionEvent.axisFromString("") + 6;
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {byteArrayClass, int.class, int.class};
                                        registry.add(ByteArrayOutputStream.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        // Four ints make two blocks, eight chars, of which the
                                        // first five or so are kept as a FileInputStream method
                                        // name.
                                        int[] blocks = {-1573445073, -1132189516, 896686631, 1737234519};
                                        int length = 5 - Color.red(0);
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        registry.add(FileInputStream.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = ExpandableListView.getPackedPositionType(0L) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(FileInputStream.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        registry.add(Class.forName(storeClassName).getMethod(secondMethodName, String.class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int length = (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int length = View.MeasureSpec.getMode(0) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int length = 127 - View.combineMeasuredStates(0, 0);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int length = TextUtils.indexOf("", "", 0) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length,
                                                "",
                                                out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int[] blocks = {};
                                        int length = 8 - TextUtils.indexOf("", "", 0, 0);
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        short salt = (short) KeyEvent.getDeadChar(0, 0);
                                        byte mask = (byte) View.getDefaultSize(0, 0);
                                        int start = -320977099 - (KeyEvent.getMaxKeyCode() >> 16);
                                        int size = Color.green(0) - 98;
                                        int first = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 428994347;
                                        Object[] out = new Object[1];
                                        decodeBytes(salt, mask, start, size, first, out);
                                        Class<?> targetClass = Class.forName((String) out[0]);
                                        int[] blocks = {};
                                        int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 12;
                                        Object[] nameOut = new Object[1];
                                        decodeBlocks(blocks, length, nameOut);
                                        registry.add(targetClass.getMethod(((String) nameOut[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        short salt = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
                                        byte mask = (byte) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                        int start = -320977062 - Gravity.getAbsoluteGravity(0, 0);
                                        int size = -98 - TextUtils.getOffsetAfter("", 0);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int first = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                - 428994348;
                                        Object[] out = new Object[1];
                                        decodeBytes(salt, mask, start, size, first, out);
                                        Class<?> targetClass = Class.forName((String) out[0]);
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        int length = 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                        Object[] nameOut = new Object[1];
                                        decodeChars(null, null, length,
                                                "",
                                                nameOut);
                                        registry.add(targetClass.getMethod(((String) nameOut[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
                                        short salt = (short) (1 - (elapsedRealtimeNanos1 < 0L ? -1
                                                : elapsedRealtimeNanos1 == 0L ? 0 : 1));
                                        byte mask = (byte) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                        int start = Drawable.resolveOpacity(0, 0) - 320977062;
                                        int size = -98 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                        long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
                                        int first = (elapsedRealtimeNanos2 < 0L ? -1 : elapsedRealtimeNanos2 == 0L ? 0 : 1)
                                                - 428994348;
                                        Object[] out = new Object[1];
                                        decodeBytes(salt, mask, start, size, first, out);
                                        registry.add(Class.forName((String) out[0]).getMethod(methodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable thrown) {}
                                    // index is set to 0 on both paths. It later serves as the
                                    // start position of the sum over methodResponse.
                                    int index;
                                    lastLookup: {
                                        short salt;
                                        byte mask;
                                        int start;
                                        int size;
                                        try {
                                            salt = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
                                            mask = (byte) (-1 - android.os.Process.getGidForName(""));
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            start = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                    - 320977063;
                                            size = KeyEvent.keyCodeFromString("") - 98;
                                            index = 0;
                                        } catch (Throwable thrown) {
                                            index = 0;
                                            break lastLookup;
                                        }
                                        try {
                                            int first = TextUtils.indexOf("", "", 0, 0) - 428994347;
                                            Object[] out = new Object[1];
                                            decodeBytes(salt, mask, start, size, first, out);
                                            registry.add(Class.forName((String) out[0]).getMethod(secondMethodName, String.class));
                                        } catch (Throwable thrown) {}
                                    }
                                    // Third challenge. Parity picks the draw ranges: an odd step
                                    // draws the first roll with nextInt(11761) and the second with
                                    // nextInt(2809). Otherwise both use nextInt(255). Larger rolls
                                    // still land in 0..15 after % 16.
                                    byte[] methodChallenge = new byte[16];
                                    int step = D1CErrorCodeException + 9;
                                    setVersionInfo = step % 128;
                                    int parity = step % 2;
                                    int methodFirstRoll;
                                    firstPick: {
                                        Random altSource;
                                        altFirstPick: {
                                            Random source;
                                            try {
                                                if (parity != 0) {
                                                    altSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                            .newInstance(null);
                                                    break altFirstPick;
                                                }
                                                source = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                        .newInstance(null);
                                            } catch (Throwable thrown) {
                                                failure = thrown;
                                                // Like the break in the extra-check branch, this
                                                // leaves the enclosing switch and reaches the
                                                // failure rethrow.
                                                break;
                                            }
                                            methodFirstRoll = source.nextInt(255);
                                            break firstPick;
                                        }
                                        methodFirstRoll = altSource.nextInt(11761);
                                    }
                                    int secondStep = D1CErrorCodeException + 71;
                                    setVersionInfo = secondStep % 128;
                                    int secondParity = secondStep % 2;
                                    int methodSecondRoll;
                                    secondPick: {
                                        Random altSource;
                                        altSecondPick: {
                                            Random source;
                                            try {
                                                if (secondParity != 0) {
                                                    altSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                            .newInstance(null);
                                                    break altSecondPick;
                                                }
                                                source = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                        .newInstance(null);
                                            } catch (Throwable thrown) {
                                                failure = thrown;
                                                break;
                                            }
                                            methodSecondRoll = source.nextInt(255);
                                            break secondPick;
                                        }
                                        methodSecondRoll = altSource.nextInt(2809);
                                    }
                                    Random methodByteSource;
                                    try {
                                        methodByteSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break;
                                    }
                                    methodByteSource.nextBytes(methodChallenge);
                                    // transform receives the registry built above, so this answer
                                    // covers the collected classes and methods as well as the
                                    // challenge.
                                    byte[] methodResponse = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(registry, methodChallenge, methodFirstRoll, methodSecondRoll);
                                    int methodCommon = methodFirstRoll & methodSecondRoll;
                                    // Same index rule as the first check. Example: rolls 4 and 1
                                    // give methodCheckIndex 5 and methodCodeIndex 5, so
                                    // methodCheckIndex becomes 6.
                                    int methodCheckIndex = ((methodFirstRoll | methodSecondRoll) ^ methodCommon) % 16;
                                    int methodCodeIndex = (methodFirstRoll ^ methodSecondRoll | methodCommon) % 16;
                                    if (methodCheckIndex == methodCodeIndex) {
                                        methodCheckIndex++;
                                        methodCheckIndex %= 16;
                                    }
                                    int methodSum = 0;
                                    for (; index < 16; index++) {
                                        methodSum += methodResponse[index];
                                    }
                                    byte methodCheck = methodResponse[methodCheckIndex];
                                    // If the checksum fails, control skips the switch and reaches
                                    // the getCvv report after it.
                                    if (methodCheck == (byte) ((methodSum - methodCheck) % 255)) {
                                        int resultStep = setVersionInfo + 91;
                                        D1CErrorCodeException = resultStep % 128;
                                        int resultParity = resultStep % 2;
                                        // 21 schedules the card-data request on AsyncExecutor and
                                        // returns at once. 17, 18, 22 and 23 report their own
                                        // codes, and anything else reports deleteAll.
                                        switch (methodResponse[methodCodeIndex]) {
                                            case 17:
                                                ThreadDispatcher.notifyError(A2Client2,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                                                return;
                                            case 18:
                                                ThreadDispatcher.notifyError(A2Client2,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                                                return;
                                            case 21:
                                                AsyncExecutor.getExecutor().execute(() -> {
                                                    int ignored = 2 % 2;
                                                    int callStep = D1CErrorCodeException + 111;
                                                    setVersionInfo = callStep % 128;
                                                    int callParity = callStep % 2;
                                                    // 1182659293 and -1182659293 add up to selector 0,
                                                    // so this runs loadResultFromArgs. That method sends
                                                    // the card-data request with s and reports to
                                                    // A2Client2 from the executor thread.
                                                    CardMetadataLoader.dispatch(new Object[]{CardMetadataLoader.this, s, A2Client2}, 1182659293,
                                                            -1182659293, (int) System.currentTimeMillis());
                                                    int doneStep = D1CErrorCodeException + 81;
                                                    setVersionInfo = doneStep % 128;
                                                    if (doneStep % 2 != 0) {
                                                        throw new ArithmeticException();
                                                    }
                                                });
                                                return;
                                            case 22:
                                                ThreadDispatcher.notifyError(A2Client2,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                                return;
                                            case 23:
                                                ThreadDispatcher.notifyError(A2Client2,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                                return;
                                            default:
                                                ThreadDispatcher.notifyError(A2Client2,
                                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                                return;
                                        }
                                    }
                                    ThreadDispatcher.notifyError(A2Client2,
                                            D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                    return;
                                }
                            case 22:
                                ThreadDispatcher.notifyError(A2Client2, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                return;
                            default:
                                ThreadDispatcher.notifyError(A2Client2,
                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                        }
                    }
                    // Reached only after a failed reflective Random creation. The cause, when
                    // present, is thrown in place of the wrapper.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable error) {
                    // sneakyThrow lets a checked Throwable escape values, which declares no
                    // exceptions, without wrapping it.
                    throw sneakyThrow(error);
                }
            }

            // Sets decodeBytes' position, length and first-char masks and its byte table. The
            // static initializer calls it before any decoding.
            static void D1CExceptionErrorCode() {
                setMsUrl = -1791926777;
                getMsUrl = -2045712513;
                setTenantId = -1618933621;
                getTenantId = new byte[]{};
            }

            // The unchecked cast to T is erased, so the argument is thrown as it is. The
            // RuntimeException return type lets the call appear after throw.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        // These are the outer class's counters again. The anonymous class's fields of the same
        // names are visible only inside it.
        int step = setVersionInfo + 57;
        D1CErrorCodeException = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Counters for this method's tail. The anonymous callback declares fields of the same names,
     * which shadow these inside it.
     */
    private static int cursorPrev;

    private static int cursorNext = 1;

    private static int guardLevel = 1;

    private static int guardIndex;

    /**
     * Fetches the payload through the generic onSuccess. Once the checks pass, it sends a
     * transaction-history request built from the payload plus primaryArgument and
     * secondaryArgument. callback receives the result or the error code of the failing check.
     */
    public final void notifyEnrollmentCompletion(String primaryArgument, String secondaryArgument,
            D1CCallback<Void> callback) {
        int zero = 2 % 2;
        int[] encoded = {};
        int blockKey = 13 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] blockResult = new Object[1];
        decryptBlocks(encoded, blockKey, blockResult);
        onSuccess(((String) blockResult[0]).intern(), new DecodingCallback<Void>(callback) {
            private static int cursorPrev;
            private static int cursorNext = 1;
            private static int guardLevel = 1;
            private static long seedKey;
            private static int guardIndex;
            private static long secretKey;
            private static char[] charTable;
            private static char charKey;

            static {
                // initLongKey sets seedKey before secretKey, charTable and charKey are assigned.
                // The long-key, switch-key and pair decoders read these.
                initLongKey();
                secretKey = 1800542844098035559L;
                charTable = new char[]{};
                charKey = '\u57f0';
            }

            // Decodes a string by XOR with a position-dependent long key.
            private static void decodeWithLongKey(String input, int key, Object[] output) {
                char[] chars = (char[]) (input != null ? input.toCharArray() : input);
                Lane lane = new Lane();
                lane.setCode = key;
                int length = chars.length;
                long[] mixed = new long[length];
                lane.D1CWipeable = 0;
                while (lane.D1CWipeable < chars.length) {
                    // Char i is XORed with i * key as a long and with seedKey unmasked by a fixed
                    // long, and the char cast keeps the low 16 bits. Example: at i = 0 only the
                    // unmasked seed mixes in; at i = 3, 3 * key does too.
                    mixed[lane.D1CWipeable] = chars[lane.D1CWipeable] ^ (long) lane.D1CWipeable * lane.setCode
                            ^ (seedKey ^ 0xe27bc2858fe565f2L);
                    lane.D1CWipeable++;
                }
                char[] decoded = new char[length];
                lane.D1CWipeable = 0;
                while (lane.D1CWipeable < chars.length) {
                    decoded[lane.D1CWipeable] = (char) (int) mixed[lane.D1CWipeable];
                    lane.D1CWipeable++;
                }
                output[0] = new String(decoded);
            }

            // Same per-char mixing as decodeWithLongKey, but keyed by secretKey. The counter
            // parity also decides how the write position moves.
            private static void decodeWithSwitchKey(String input, int key, Object[] output) {
                int zero = 2 % 2;
                int step = cursorNext + 57;
                cursorPrev = step % 128;
                int stepParity = step % 2;
                char[] chars = (char[]) (input != null ? input.toCharArray() : input);
                Lane lane = new Lane();
                lane.setCode = key;
                int length = chars.length;
                long[] mixed = new long[length];
                lane.D1CWipeable = 0;
                // The mixing pass visits every char exactly once. The second pass copies the low
                // 16 bits into decoded.
                while (lane.D1CWipeable < chars.length) {
                    mixed[lane.D1CWipeable] = chars[lane.D1CWipeable] ^ (long) lane.D1CWipeable * lane.setCode
                            ^ (secretKey ^ 0xe27bc2858fe565f2L);
                    lane.D1CWipeable++;
                }
                char[] decoded = new char[length];
                lane.D1CWipeable = 0;
                while (lane.D1CWipeable < chars.length) {
                    int loopStep = cursorPrev + 103;
                    cursorNext = loopStep % 128;
                    int next;
                    if (loopStep % 2 != 0) {
                        decoded[lane.D1CWipeable] = (char) (int) mixed[lane.D1CWipeable];
                        next = lane.D1CWipeable + 1;
                    } else {
                        decoded[lane.D1CWipeable] = (char) (int) mixed[lane.D1CWipeable];
                        next = lane.D1CWipeable >>> 1;
                    }
                    lane.D1CWipeable = next;
                }
                output[0] = new String(decoded);
            }

            // Decodes character pairs through a substitution table, then applies a final XOR.
            private static void decodeWithPairKey(String input, byte offset, int length, Object[] output) {
                int zero = 2 % 2;
                char[] chars = (char[]) (input == null ? input : input.toCharArray());
                Registers registers = new Registers();
                char[] table = charTable;
                if (table != null) {
                    int tableStep = cursorPrev + 87;
                    cursorNext = tableStep % 128;
                    int tableLength;
                    char[] decodedTable;
                    if (tableStep % 2 != 0) {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                    } else {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                    }
                    for (int index = 0; index < tableLength; index++) {
                        decodedTable[index] = (char) (int) (table[index] ^ 0xab548e39358f57f6L);
                    }
                    table = decodedTable;
                }
                // width is the grid's row length, unmasked from charKey. A table position is row *
                // width + column, so table must cover every position the pairs reach.
                char width = (char) (int) (charKey ^ 0xab548e39358f57f6L);
                char[] result = new char[length];
                int pairedLength;
                // An odd length leaves the last char unpaired. It is decoded by subtracting offset
                // alone, before the pairs are processed.
                if (length % 2 == 0) {
                    pairedLength = length;
                } else {
                    pairedLength = length - 1;
                    result[pairedLength] = (char) (chars[pairedLength] - offset);
                }
                if (pairedLength > 1) {
                    registers.D1CWipeable = 0;
                    while (registers.D1CWipeable < pairedLength) {
                        registers.getVersion = chars[registers.D1CWipeable];
                        registers.wipe = chars[registers.D1CWipeable + 1];
                        // Each differing pair is treated as two cells of a grid width columns
                        // wide, with row = char / width and column = char % width. Example: width
                        // 5 with chars 7 and 13 gives (1, 2) and (2, 3).
                        if (registers.getVersion != registers.wipe) {
                            registers.setCode = registers.getVersion / width;
                            registers.firstColumn = registers.getVersion % width;
                            registers.onSuccess = registers.wipe / width;
                            registers.secondColumn = registers.wipe % width;
                            if (registers.firstColumn != registers.secondColumn) {
                                // When rows and columns both differ, each char keeps its own row
                                // and takes the other's column. Continuing the example, 7 and 13
                                // become table[8] and table[12].
                                if (registers.setCode != registers.onSuccess) {
                                    int firstIndex = registers.setCode * width + registers.secondColumn;
                                    int secondIndex = registers.onSuccess * width + registers.firstColumn;
                                    result[registers.D1CWipeable] = table[firstIndex];
                                    result[registers.D1CWipeable + 1] = table[secondIndex];
                                } else {
                                    // Same row: both columns move one place left, wrapping. Adding
                                    // width - 1 before % keeps the result non-negative, so column
                                    // 0 with width 5 becomes 4.
                                    registers.firstColumn = (registers.firstColumn + width - 1) % width;
                                    registers.secondColumn = (registers.secondColumn + width - 1) % width;
                                    int firstIndex = registers.setCode * width + registers.firstColumn;
                                    int secondIndex = registers.onSuccess * width + registers.secondColumn;
                                    result[registers.D1CWipeable] = table[firstIndex];
                                    result[registers.D1CWipeable + 1] = table[secondIndex];
                                }
                            } else {
                                // Same column: both rows move one place up, wrapping the same way.
                                // Rows are taken modulo width, so they must be smaller than width.
                                registers.setCode = (registers.setCode + width - 1) % width;
                                registers.onSuccess = (registers.onSuccess + width - 1) % width;
                                int firstIndex = registers.setCode * width + registers.firstColumn;
                                int secondIndex = registers.onSuccess * width + registers.secondColumn;
                                result[registers.D1CWipeable] = table[firstIndex];
                                result[registers.D1CWipeable + 1] = table[secondIndex];
                                int columnStep = cursorNext + 101;
                                cursorPrev = columnStep % 128;
                                int columnParity = columnStep % 2;
                            }
                        } else {
                            int sameStep = cursorNext + 125;
                            cursorPrev = sameStep % 128;
                            int sameParity = sameStep % 2;
                            // Two equal chars are not looked up in the grid. Each just has offset
                            // subtracted.
                            result[registers.D1CWipeable] = (char) (registers.getVersion - offset);
                            result[registers.D1CWipeable + 1] = (char) (registers.wipe - offset);
                        }
                        registers.D1CWipeable += 2;
                    }
                }
                // A final XOR pass runs over result. The constant and the step used depend on
                // counter parity.
                int position = 0;
                while (position < length) {
                    int xorStep = cursorPrev + 5;
                    cursorNext = xorStep % 128;
                    if (xorStep % 2 != 0) {
                        result[position] ^= 0x359a;
                        position++;
                        continue;
                    }
                    result[position] ^= 0x6a14;
                    position += 23;
                }
                output[0] = new String(result);
            }

            @Override
            protected final void values(String response) {
                try {
                    Class byteArrayClass = byte[].class;
                    int zero = 2 % 2;
                    // The class names and the two method names are produced here by the long-key
                    // and switch-key decoders, with keys adjusted by platform values.
                    int randomKey = 36433 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    Object[] randomResult = new Object[1];
                    decodeWithLongKey("",
                            randomKey, randomResult);
                    String randomClassName = (String) randomResult[0];
                    int storeKey = 29526 - (byte) KeyEvent.getModifierMetaStateMask();
                    Object[] storeResult = new Object[1];
                    decodeWithLongKey("",
                            storeKey, storeResult);
                    String storeClassName = (String) storeResult[0];
                    int setupKey = 42487 - (android.os.Process.myTid() >> 22);
                    Object[] setupResult = new Object[1];
                    decodeWithSwitchKey("", setupKey, setupResult);
                    String setupMethodName = ((String) setupResult[0]).intern();
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int lookupKey = 58440 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    Object[] lookupResult = new Object[1];
                    decodeWithSwitchKey("", lookupKey, lookupResult);
                    String lookupMethodName = ((String) lookupResult[0]).intern();
                    // Same first check as the constructor's, reported through notifyError on
                    // callback instead of thrown.
                    byte[] challenge = new byte[16];
                    Throwable failure;
                    checks: {
                        Random seedRandom;
                        try {
                            seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable error) {
                            failure = error;
                            break checks;
                        }
                        int firstSeed = seedRandom.nextInt(255);
                        Random pairRandom;
                        try {
                            pairRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable error) {
                            failure = error;
                            break checks;
                        }
                        int secondSeed = pairRandom.nextInt(255);
                        Random bytesRandom;
                        try {
                            bytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable error) {
                            failure = error;
                            break checks;
                        }
                        bytesRandom.nextBytes(challenge);
                        // Each check answers with 16 bytes holding a checksum byte and a status byte
                        // at positions derived from the two seeds.
                        byte[] verdict = CipherProvider.openCipher(D1Core.getApplicationContext())
                                .hash(challenge, firstSeed, secondSeed);
                        int common = firstSeed & secondSeed;
                        // Example: firstSeed 1 and secondSeed 2 give checksumIndex 3 and
                        // statusIndex 3, so checksumIndex moves to 4.
                        int checksumIndex = (common ^ (firstSeed | secondSeed)) % 16;
                        int statusIndex = (secondSeed ^ firstSeed | common) % 16;
                        if (checksumIndex == statusIndex) {
                            int step = guardIndex + 59;
                            guardLevel = step % 128;
                            int stepParity = step % 2;
                            checksumIndex++;
                            checksumIndex %= 16;
                        }
                        int sum = 0;
                        for (int index = 0; index < 16; index++) {
                            sum += verdict[index];
                        }
                        byte checksum = verdict[checksumIndex];
                        // Same checksum rule: the byte at checksumIndex must equal the other 15
                        // bytes' sum modulo 255, cast to byte. A mismatch reports getCvv.
                        if (checksum != (byte) ((sum - checksum) % 255)) {
                            ThreadDispatcher.notifyError(callback,
                                    D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }
                        // 19 reports getZipCode, 20 D1CardMetadataStorage and 22 getPan. 21
                        // continues and any other value reports deleteAll.
                        switch (verdict[statusIndex]) {
                            case 19:
                                ThreadDispatcher.notifyError(callback,
                                        D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                                return;
                            case 20:
                                ThreadDispatcher.notifyError(callback,
                                        D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                                return;
                            case 21:
                                {
                                    int counter = guardLevel + 107;
                                    guardIndex = counter % 128;
                                    int parity = counter % 2;
                                    // Unlike the enrollment handler, this extra computeMac check
                                    // has no parity variant. It runs only for instance code 1024.
                                    if (CardMetadataLoader.readInstanceCode(CardMetadataLoader.this) == 1024) {
                                        byte[] keyChallenge = new byte[16];
                                        Random keySeedRandom;
                                        try {
                                            keySeedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable error) {
                                            failure = error;
                                            break;
                                        }
                                        int keyFirstSeed = keySeedRandom.nextInt(255);
                                        Random keyPairRandom;
                                        try {
                                            keyPairRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable error) {
                                            failure = error;
                                            break;
                                        }
                                        int keySecondSeed = keyPairRandom.nextInt(255);
                                        int keyStep = guardLevel + 91;
                                        guardIndex = keyStep % 128;
                                        int keyStepParity = keyStep % 2;
                                        Random keyBytesRandom;
                                        try {
                                            keyBytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable error) {
                                            failure = error;
                                            break;
                                        }
                                        keyBytesRandom.nextBytes(keyChallenge);
                                        byte[] keyVerdict = CipherProvider.openCipher(D1Core.getApplicationContext())
                                                .computeMac(keyChallenge, keyFirstSeed, keySecondSeed);
                                        int keyCommon = keyFirstSeed & keySecondSeed;
                                        int keyChecksumIndex = ((keyFirstSeed | keySecondSeed) ^ keyCommon) % 16;
                                        int keyStatusIndex = (keyFirstSeed ^ keySecondSeed | keyCommon) % 16;
                                        if (keyChecksumIndex == keyStatusIndex) {
                                            keyChecksumIndex++;
                                            keyChecksumIndex %= 16;
                                        }
                                        int keySum = 0;
                                        for (int index = 0; index < 16; index++) {
                                            keySum += keyVerdict[index];
                                        }
                                        byte keyChecksum = keyVerdict[keyChecksumIndex];
                                        if (keyChecksum != (byte) ((keySum - keyChecksum) % 255)) {
                                            ThreadDispatcher.notifyError(callback,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                            return;
                                        }
                                        byte keyStatus = keyVerdict[keyStatusIndex];
                                        // 21 lets the method check run. 23 reports
                                        // getCardHolderName and anything else reports deleteAll.
                                        if (keyStatus != 21) {
                                            if (keyStatus != 23) {
                                                ThreadDispatcher.notifyError(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                                return;
                                            }
                                            ThreadDispatcher.notifyError(callback,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                            return;
                                        }
                                    }
                                    // The collector starts with these seven classes. The
                                    // transaction-history request class takes the place that
                                    // NetworkClient holds in the enrollment handler.
                                    MethodCollector collector = new MethodCollector<>();
                                    collector.add(TransactionHistoryRequest.class);
                                    collector.add(JSONObject.class);
                                    collector.add(JSONException.class);
                                    collector.add(BaseRequest2.class);
                                    collector.add(PinningTrustManager.class);
                                    collector.add(CertificatePinner2.class);
                                    collector.add(SecureDatabase.class);
                                    // If the store class or its method name cannot be prepared,
                                    // break skips the entry. A failing lookup is swallowed by the
                                    // second try.
                                    storeSetup: {
                                        Class storeClass;
                                        String storeMethodName;
                                        int parameterKey;
                                        try {
                                            storeClass = Class.forName(storeClassName);
                                            int nameKey = 18427 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                            Object[] decoded = new Object[1];
                                            decodeWithSwitchKey("",
                                                    nameKey, decoded);
                                            storeMethodName = ((String) decoded[0]).intern();
                                            parameterKey = 51109 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                        } catch (Throwable ignored) {
                                            break storeSetup;
                                        }
                                        try {
                                            Class[] parameterTypes = new Class[2];
                                            parameterTypes[0] = String.class;
                                            Object[] decoded = new Object[1];
                                            decodeWithLongKey("",
                                                    parameterKey, decoded);
                                            parameterTypes[1] = Class.forName((String) decoded[0]);
                                            collector.add(storeClass.getMethod(storeMethodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                    }
                                    try {
                                        // decodeWithPairKey takes the encoded chars, the offset
                                        // for unpaired or equal chars, and the length. Each offset
                                        // and length is a constant adjusted by a platform value.
                                        byte offset = (byte) (90 - TextUtils.getCapsMode("", 0, 0));
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int length = 20 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("",
                                                offset, length, decoded);
                                        collector.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {String.class};
                                        collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {Class.forName(storeClassName)};
                                        collector.add(TrustManagerFactory.class.getMethod(setupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)};
                                        collector.add(SSLContext.class.getMethod(setupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {String.class};
                                        collector.add(SSLContext.class.getMethod(lookupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {String.class};
                                        collector.add(Cipher.class.getMethod(lookupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {int.class, Key.class};
                                        collector.add(Cipher.class.getMethod(setupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {int.class, Key.class, AlgorithmParameterSpec.class};
                                        collector.add(Cipher.class.getMethod(setupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (TextUtils.getCapsMode("", 0, 0) + 8);
                                        int length = 7 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {byteArrayClass};
                                        collector.add(Cipher.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                        long cpuTime = android.os.Process.getElapsedCpuTime();
                                        int length = 8 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {byteArrayClass, int.class};
                                        collector.add(Cipher.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (84 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                        int length = 6 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {Object.class};
                                        collector.add(String.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        byte offset = (byte) ((zoomControlsTimeout < 0L ? -1
                                                : zoomControlsTimeout == 0L ? 0 : 1) + 44);
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        int length = (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1) + 5;
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(String.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int decodeKey = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                                + 44617;
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {Object.class, int.class, Object.class, int.class, int.class};
                                        collector.add(System.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 125);
                                        // Color.rgb(0, 0, 0) is -16777216, so this length is 8.
                                        int length = Color.rgb(0, 0, 0) + 16777224;
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int decodeKey = 17880 - TextUtils.indexOf("", '0', 0, 0);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        // With Color.rgb(0, 0, 0) equal to -16777216, the decoding
                                        // key is -16771013 + 16777216 = 6203.
                                        int decodeKey = -16771013 - Color.rgb(0, 0, 0);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (55 - (ViewConfiguration.getScrollBarSize() >> 8));
                                        float minVolume = AudioTrack.getMinVolume();
                                        int length = 11 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {Object.class};
                                        collector.add(HashMap.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (99 - MotionEvent.axisFromString(""));
                                        int length = 6 - (KeyEvent.getMaxKeyCode() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {Object.class};
                                        collector.add(HashMap.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (KeyEvent.getDeadChar(0, 0) + 11);
                                        int length = KeyEvent.getDeadChar(0, 0) + 11;
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    // The labeled block lets a failed lookup skip the counter
                                    // update that follows it. The entry is left out either way.
                                    streamWrite: {
                                        try {
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int decodeKey = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 59351;
                                            Object[] decoded = new Object[1];
                                            decodeWithSwitchKey("", decodeKey, decoded);
                                            String methodName = ((String) decoded[0]).intern();
                                            Class[] parameterTypes = {byteArrayClass, int.class, int.class};
                                            collector.add(ByteArrayOutputStream.class.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {
                                            break streamWrite;
                                        }
                                        int writeStep = guardLevel + 45;
                                        guardIndex = writeStep % 128;
                                        int writeParity = writeStep % 2;
                                    }
                                    try {
                                        byte offset = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 114);
                                        int length = 4 - MotionEvent.axisFromString("");
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int decodeKey = 59957 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Class.forName(storeClassName).getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int decodeKey = 43441 - (ViewConfiguration.getEdgeSlop() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int decodeKey = 43441 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        int decodeKey = (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1) + 45692;
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int decodeKey = 43237 - Color.red(0);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        byte offset = (byte) (7 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        int length = 14 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        long uptime = SystemClock.uptimeMillis();
                                        byte offset = (byte) (41 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                                        long laterUptime = SystemClock.uptimeMillis();
                                        int length = (laterUptime < 0L ? -1 : laterUptime == 0L ? 0 : 1) + 7;
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        int classKey = 41221 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                        Object[] decodedClass = new Object[1];
                                        decodeWithLongKey("",
                                                classKey, decodedClass);
                                        Class<?> targetClass = Class.forName((String) decodedClass[0]);
                                        int methodKey = 64122 - TextUtils.lastIndexOf("", '0', 0, 0);
                                        Object[] decodedMethod = new Object[1];
                                        decodeWithSwitchKey("",
                                                methodKey, decodedMethod);
                                        collector.add(targetClass.getMethod(((String) decodedMethod[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int classKey = (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1) + 7206;
                                        Object[] decodedClass = new Object[1];
                                        decodeWithLongKey("",
                                                classKey, decodedClass);
                                        Class<?> targetClass = Class.forName((String) decodedClass[0]);
                                        byte offset = (byte) (69 - (android.os.Process.myPid() >> 22));
                                        int length = View.MeasureSpec.getMode(0) + 11;
                                        Object[] decodedMethod = new Object[1];
                                        decodeWithPairKey("", offset, length, decodedMethod);
                                        collector.add(targetClass.getMethod(((String) decodedMethod[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int classKey = TextUtils.indexOf("", '0') + 7208;
                                        Object[] decodedClass = new Object[1];
                                        decodeWithLongKey("",
                                                classKey, decodedClass);
                                        collector.add(Class.forName((String) decodedClass[0]).getMethod(setupMethodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    // methodSum is set to 0 on both paths and collects the method
                                    // check's response bytes below.
                                    int methodSum;
                                    generatorLookup: {
                                        Object[] decodedClass;
                                        try {
                                            int classKey = ExpandableListView.getPackedPositionType(0L) + 7207;
                                            decodedClass = new Object[1];
                                            decodeWithLongKey("",
                                                    classKey, decodedClass);
                                            methodSum = 0;
                                        } catch (Throwable ignored) {
                                            methodSum = 0;
                                            break generatorLookup;
                                        }
                                        try {
                                            collector.add(Class.forName((String) decodedClass[0]).getMethod(lookupMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    // Fourth challenge, drawn from three fresh Random instances
                                    // like the others and answered by transform over the
                                    // collector.
                                    byte[] methodChallenge = new byte[16];
                                    Random methodSeedRandom;
                                    try {
                                        methodSeedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable error) {
                                        failure = error;
                                        break;
                                    }
                                    int methodFirstSeed = methodSeedRandom.nextInt(255);
                                    int guardStep = guardIndex + 29;
                                    guardLevel = guardStep % 128;
                                    int guardStepParity = guardStep % 2;
                                    Random methodPairRandom;
                                    try {
                                        methodPairRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable error) {
                                        failure = error;
                                        break;
                                    }
                                    int methodSecondSeed = methodPairRandom.nextInt(255);
                                    int nextGuardStep = guardLevel + 103;
                                    guardIndex = nextGuardStep % 128;
                                    int nextGuardStepParity = nextGuardStep % 2;
                                    Random methodBytesRandom;
                                    try {
                                        methodBytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable error) {
                                        failure = error;
                                        break;
                                    }
                                    methodBytesRandom.nextBytes(methodChallenge);
                                    byte[] methodVerdict = CipherProvider.openCipher(D1Core.getApplicationContext())
                                            .transform(collector, methodChallenge, methodFirstSeed, methodSecondSeed);
                                    int methodCommon = methodFirstSeed & methodSecondSeed;
                                    // Same index rule once more: (seeds XOR) % 16 for the checksum
                                    // and (seeds OR) % 16 for the status, moved by one on a
                                    // collision.
                                    int methodChecksumIndex = ((methodFirstSeed | methodSecondSeed) ^ methodCommon) % 16;
                                    int methodStatusIndex = (methodFirstSeed ^ methodSecondSeed | methodCommon) % 16;
                                    if (methodChecksumIndex == methodStatusIndex) {
                                        int adjustStep = guardLevel + 17;
                                        guardIndex = adjustStep % 128;
                                        int adjustParity = adjustStep % 2;
                                        methodChecksumIndex++;
                                        methodChecksumIndex %= 16;
                                    }
                                    int position = 0;
                                    while (position < 16) {
                                        int loopStep = guardLevel + 123;
                                        guardIndex = loopStep % 128;
                                        if (loopStep % 2 != 0) {
                                            methodSum /= methodVerdict[position];
                                            position += 52;
                                            continue;
                                        }
                                        methodSum += methodVerdict[position];
                                        position++;
                                    }
                                    byte methodChecksum = methodVerdict[methodChecksumIndex];
                                    // If the checksum fails, control skips the switch and reaches
                                    // the getCvv report after it.
                                    if (methodChecksum == (byte) ((methodSum - methodChecksum) % 255)) {
                                        switch (methodVerdict[methodStatusIndex]) {
                                            case 17:
                                                ThreadDispatcher.notifyError(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                                                return;
                                            case 18:
                                                ThreadDispatcher.notifyError(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                                                return;
                                            case 21:
                                                {
                                                    int dispatchStep = guardIndex + 17;
                                                    guardLevel = dispatchStep % 128;
                                                    int dispatchStepParity = dispatchStep % 2;
                                                    AsyncExecutor.getExecutor().execute(() -> {
                                                        int callZero = 2 % 2;
                                                        int callStep = guardLevel + 39;
                                                        guardIndex = callStep % 128;
                                                        int callParity = callStep % 2;
                                                        // 1484173560 and -1484173559 add up to selector 1,
                                                        // so this runs submitFromArgs. There response
                                                        // becomes tsUrl, primaryArgument the last four
                                                        // digits and secondaryArgument the card type.
                                                        CardMetadataLoader.dispatch(new Object[]{CardMetadataLoader.this, response,
                                                                primaryArgument, secondaryArgument,
                                                                callback}, 1484173560, -1484173559,
                                                                (int) System.currentTimeMillis());
                                                        int exitStep = guardIndex + 79;
                                                        guardLevel = exitStep % 128;
                                                        if (exitStep % 2 == 0) {
                                                            throw new ArithmeticException();
                                                        }
                                                    });
                                                    return;
                                                }
                                            case 22:
                                                ThreadDispatcher.notifyError(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                                return;
                                            case 23:
                                                ThreadDispatcher.notifyError(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                                return;
                                            default:
                                                ThreadDispatcher.notifyError(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                                return;
                                        }
                                    }
                                    ThreadDispatcher.notifyError(callback,
                                            D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                    return;
                                }
                            case 22:
                                ThreadDispatcher.notifyError(callback,
                                        D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                return;
                            default:
                                ThreadDispatcher.notifyError(callback,
                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                        }
                    }
                    // Reached only after a failed Random creation. The cause, when present, is
                    // thrown in place of the wrapper.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable thrown) {
                    // rethrowUnchecked lets the checked Throwable leave values unchanged.
                    throw rethrowUnchecked(thrown);
                }
            }

            // Sets seedKey for decodeWithLongKey. The static initializer calls it first.
            static void initLongKey() {
                seedKey = 7663133641860305100L;
            }

            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int finalStep = guardIndex + 61;
        guardLevel = finalStep % 128;
        if (finalStep % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Counters for notifyEnrollmentError's tail. They are shadowed inside its anonymous callback.
     */
    private static int errorFlowCounter;
    private static int errorFlowState = 1;

    /**
     * Same flow as notifyEnrollmentCompletion, but on status 21 it runs onError. That call passes
     * the payload, D1CAuthnError, status and suspendCardCaaS, so the session also carries token
     * data.
     */
    public final void notifyEnrollmentError(final String D1CAuthnError, final String status,
            final TokenizedBilling suspendCardCaaS, final D1CCallback<Void> getD1ErrorMessage) {
        int zero = 2 % 2;
        int[] encoded = {};
        int length = 13 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] decoded = new Object[1];
        decryptBlocks(encoded, length, decoded);
        onSuccess(((String) decoded[0]).intern(), new DecodingCallback<Void>(getD1ErrorMessage) {
            private static int errorFlowCounter;
            private static int errorFlowState = 1;
            private static int D1CErrorCodeException = 1;
            private static char[] getRawMessage;
            private static long getText;
            private static int setVersionInfo;
            private static char getFilters;
            private static char setCustomSelectionActionModeCallback;
            private static char setCustomInsertionActionModeCallback;
            private static char addTextChangedListenerInternal;
            private static long D1CErrorCode;

            static {
                // Sets getRawMessage and getText first, then the four TEA keys and the seed that
                // decodeXor uses.
                D1CExceptionErrorCode();
                getFilters = '\u9977';
                setCustomSelectionActionModeCallback = '\u3711';
                setCustomInsertionActionModeCallback = '\u85c2';
                addTextChangedListenerInternal = '\u8b5d';
                D1CErrorCode = 7653798186574337393L;
            }

            // Uses the same per-char XOR as the long-key decoders, with D1CErrorCode as the masked
            // seed.
            private static void decodeXor(String encoded, int key, Object[] result) {
                Object chars = encoded;
                int zero = 2 % 2;
                if (encoded != null) {
                    int counter = errorFlowCounter + 79;
                    errorFlowState = counter % 128;
                    int parity = counter % 2;
                    chars = encoded.toCharArray();
                }
                char[] input = (char[]) chars;
                Lane cursor = new Lane();
                cursor.setCode = key;
                int length = input.length;
                long[] mixed = new long[length];
                cursor.D1CWipeable = 0;
                while (cursor.D1CWipeable < input.length) {
                    mixed[cursor.D1CWipeable] = input[cursor.D1CWipeable] ^ (long) cursor.D1CWipeable * cursor.setCode
                            ^ (D1CErrorCode ^ 0xe27bc2858fe565f2L);
                    cursor.D1CWipeable++;
                    int counter = errorFlowCounter + 23;
                    errorFlowState = counter % 128;
                    int parity = counter % 2;
                }
                char[] output = new char[length];
                while (true) {
                    cursor.D1CWipeable = 0;
                    while (true) {
                        if (cursor.D1CWipeable >= input.length) {
                            result[0] = new String(output);
                            return;
                        }
                        int counter = errorFlowState + 5;
                        errorFlowCounter = counter % 128;
                        if (counter % 2 != 0) {
                            output[cursor.D1CWipeable] = (char) (int) mixed[cursor.D1CWipeable];
                            int position = cursor.D1CWipeable;
                            break;
                        }
                        output[cursor.D1CWipeable] = (char) (int) mixed[cursor.D1CWipeable];
                        cursor.D1CWipeable++;
                    }
                }
            }

            // Reads length chars of getRawMessage starting at offset. Each is unmasked with a
            // fixed long, then XORed with i times the unmasked getText and with key. offset +
            // length must stay within the table.
            private static void decodeFromTable(char key, int offset, int length, Object[] result) {
                Lane cursor = new Lane();
                long[] mixed = new long[length];
                cursor.D1CWipeable = 0;
                while (cursor.D1CWipeable < length) {
                    mixed[cursor.D1CWipeable] = (char) (int) (getRawMessage[cursor.D1CWipeable + offset] ^ 0x1498296762a10cedL)
                            ^ cursor.D1CWipeable * (0x1498296762a10cedL ^ getText) ^ key;
                    cursor.D1CWipeable++;
                }
                char[] output = new char[length];
                cursor.D1CWipeable = 0;
                while (cursor.D1CWipeable < length) {
                    output[cursor.D1CWipeable] = (char) (int) mixed[cursor.D1CWipeable];
                    cursor.D1CWipeable++;
                }
                result[0] = new String(output);
            }

            // Decrypts pairs of chars with 16 TEA-style rounds. delta starts at 58224 and drops by
            // 40503 each round, and the four keys are char fields unmasked by a fixed long.
            private static void decodeBlock(String encoded, int length, Object[] result) {
                int zero = 2 % 2;
                char[] input = (char[]) (encoded == null ? encoded : encoded.toCharArray());
                Lane cursor = new Lane();
                char[] output = new char[input.length];
                cursor.setCode = 0;
                char[] block = new char[2];
                while (cursor.setCode < input.length) {
                    int counter = errorFlowCounter + 3;
                    errorFlowState = counter % 128;
                    int parity = counter % 2;
                    int delta = 58224;
                    int round;
                    if (parity != 0) {
                        block[0] = input[cursor.setCode];
                        block[1] = input[cursor.setCode + 1];
                        round = 0;
                    } else {
                        block[1] = input[cursor.setCode];
                        block[1] = input[cursor.setCode];
                        round = 1;
                    }
                    // Sixteen decryption rounds over each pair of chars
                    for (; round < 16; round++) {
                        int roundCounter = errorFlowState + 103;
                        errorFlowCounter = roundCounter % 128;
                        int roundParity = roundCounter % 2;
                        char second = block[1];
                        char first = block[0];
                        // The second half is updated first from the first half, then the first
                        // half from the new second half, as in a TEA decryption round. The char
                        // casts keep each half at 16 bits.
                        char updated = (char) (second - (first + delta
                                ^ (first << 4) + (char) (int) (setCustomInsertionActionModeCallback ^ 0x758a597358ebcc92L)
                                ^ (first >>> 5) + (char) (int) (addTextChangedListenerInternal ^ 0x758a597358ebcc92L)));
                        block[1] = updated;
                        int mix = updated + delta ^ (updated << 4) + (char) (int) (getFilters ^ 0x758a597358ebcc92L);
                        block[0] = (char) (first - ((updated >>> 5)
                                + (char) (int) (setCustomSelectionActionModeCallback ^ 0x758a597358ebcc92L) ^ mix));
                        delta -= 40503;
                    }
                    output[cursor.setCode] = block[0];
                    output[cursor.setCode + 1] = block[1];
                    cursor.setCode += 2;
                }
                // The result is cut to length chars. The input length must be even, since pairs
                // are read.
                result[0] = new String(output, 0, length);
            }

            @Override
            protected final void values(final String source) {
                try {
                    Class byteArrayClass = byte[].class;
                    int zero = 2 % 2;
                    // Color.rgb(0, 0, 0) is -16777216, so randomKey is the char 51609.
                    char randomKey = (char) (Color.rgb(0, 0, 0) + 16828825);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    // The offset is the sign of the scroll friction minus one: 0 for a positive
                    // friction, -1 for zero.
                    int randomOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1;
                    int randomLength = TextUtils.lastIndexOf("", '0') + 27;
                    Object[] decodedRandom = new Object[1];
                    decodeFromTable(randomKey, randomOffset, randomLength, decodedRandom);
                    String randomClassName = (String) decodedRandom[0];
                    char keyStoreKey = (char) (ImageFormat.getBitsPerPixel(0) + 44887);
                    int keyStoreOffset = 26 - KeyEvent.keyCodeFromString("");
                    int keyStoreLength = TextUtils.getOffsetAfter("", 0) + 22;
                    Object[] decodedKeyStore = new Object[1];
                    decodeFromTable(keyStoreKey, keyStoreOffset, keyStoreLength, decodedKeyStore);
                    String keyStoreClassName = (String) decodedKeyStore[0];
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int initKey = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 306;
                    Object[] decodedInit = new Object[1];
                    decodeXor("", initKey, decodedInit);
                    String initMethodName = ((String) decodedInit[0]).intern();
                    int instanceLength = 11 - Color.blue(0);
                    Object[] decodedInstance = new Object[1];
                    decodeBlock("", instanceLength, decodedInstance);
                    String instanceMethodName = ((String) decodedInstance[0]).intern();
                    byte[] challenge = new byte[16];
                    Throwable failure;
                    // Same first check as the other handlers, reported through notifyError on
                    // getD1ErrorMessage.
                    check: {
                        Random random;
                        try {
                            random = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable e) {
                            failure = e;
                            break check;
                        }
                        int firstSeed = random.nextInt(255);
                        Random secondRandom;
                        try {
                            secondRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable e) {
                            failure = e;
                            break check;
                        }
                        int secondSeed = secondRandom.nextInt(255);
                        Random bytesRandom;
                        try {
                            bytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable e) {
                            failure = e;
                            break check;
                        }
                        bytesRandom.nextBytes(challenge);
                        byte[] response = CipherProvider.openCipher(D1Core.getApplicationContext())
                                .hash(challenge, firstSeed, secondSeed);
                        // The answer holds a checksum byte and a status byte at positions derived from both seeds
                        int common = firstSeed & secondSeed;
                        int checksumIndex = (common ^ (firstSeed | secondSeed)) % 16;
                        int statusIndex = (firstSeed ^ secondSeed | common) % 16;
                        if (checksumIndex == statusIndex) {
                            int indexFlow = D1CErrorCodeException + 11;
                            setVersionInfo = indexFlow % 128;
                            if (indexFlow % 2 != 0) {
                                checksumIndex -= 2;
                            } else {
                                checksumIndex++;
                                checksumIndex %= 16;
                            }
                        }
                        int sum = 0;
                        for (int index = 0; index < 16; index++) {
                            sum += response[index];
                        }
                        byte checksum = response[checksumIndex];
                        // Same checksum rule: the byte must equal the other 15 bytes' sum modulo
                        // 255, cast to byte. A mismatch reports getCvv.
                        if (checksum != (byte) ((sum - checksum) % 255)) {
                            ThreadDispatcher.notifyError(getD1ErrorMessage,
                                    D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }
                        int flow = setVersionInfo + 73;
                        D1CErrorCodeException = flow % 128;
                        if (flow % 2 == 0) {
                            byte status = response[statusIndex];
                            throw new NullPointerException();
                        }
                        // 19, 20 and 22 report their codes and 21 continues. Anything else reports
                        // deleteAll.
                        switch (response[statusIndex]) {
                            case 19:
                                ThreadDispatcher.notifyError(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                                return;
                            case 20:
                                ThreadDispatcher.notifyError(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                                return;
                            case 21: {
                                // An anonymous inner class can read the enclosing instance's
                                // private instanceCode directly. Only 1024 triggers the extra
                                // check.
                                if (CardMetadataLoader.this.instanceCode == 1024) {
                                    byte[] storageChallenge = new byte[16];
                                    Random storageRandom;
                                    try {
                                        storageRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    int storageSeedA = storageRandom.nextInt(255);
                                    int storageFlow = setVersionInfo + 25;
                                    D1CErrorCodeException = storageFlow % 128;
                                    // Parity picks storageSeedB's range: 0 to 5214 on an even
                                    // step, 0 to 254 otherwise.
                                    int storageSeedB;
                                    if (storageFlow % 2 == 0) {
                                        Random seedRandom;
                                        try {
                                            seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable e) {
                                            failure = e;
                                            break;
                                        }
                                        storageSeedB = seedRandom.nextInt(5215);
                                    } else {
                                        Random seedRandom;
                                        try {
                                            seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable e) {
                                            failure = e;
                                            break;
                                        }
                                        storageSeedB = seedRandom.nextInt(255);
                                    }
                                    Random storageBytesRandom;
                                    try {
                                        storageBytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    storageBytesRandom.nextBytes(storageChallenge);
                                    byte[] storageResponse = CipherProvider.openCipher(D1Core.getApplicationContext())
                                            .computeMac(storageChallenge, storageSeedA, storageSeedB);
                                    int storageCommon = storageSeedA & storageSeedB;
                                    int storageChecksumIndex = ((storageSeedA | storageSeedB) ^ storageCommon) % 16;
                                    int storageStatusIndex = (storageSeedA ^ storageSeedB | storageCommon) % 16;
                                    if (storageChecksumIndex == storageStatusIndex) {
                                        int storageIndexFlow = setVersionInfo + 67;
                                        D1CErrorCodeException = storageIndexFlow % 128;
                                        if (storageIndexFlow % 2 == 0) {
                                            storageChecksumIndex /= 88;
                                        } else {
                                            storageChecksumIndex++;
                                            storageChecksumIndex %= 16;
                                        }
                                    }
                                    int storageSum = 0;
                                    for (int index = 0; index < 16; index++) {
                                        storageSum += storageResponse[index];
                                    }
                                    byte storageChecksum = storageResponse[storageChecksumIndex];
                                    if (storageChecksum != (byte) ((storageSum - storageChecksum) % 255)) {
                                        ThreadDispatcher.notifyError(getD1ErrorMessage,
                                                D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                        return;
                                    }
                                    byte storageStatus = storageResponse[storageStatusIndex];
                                    // 21 lets the method check run. 23 reports getCardHolderName
                                    // and anything else reports deleteAll.
                                    if (storageStatus != 21) {
                                        if (storageStatus != 23) {
                                            ThreadDispatcher.notifyError(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                            return;
                                        }
                                        ThreadDispatcher.notifyError(getD1ErrorMessage,
                                                D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                        return;
                                    }
                                }
                                // Classes and methods whose integrity is checked; missing methods are skipped
                                MethodCollector checks = new MethodCollector<>();
                                checks.add(TransactionHistoryRequest.class);
                                checks.add(JSONObject.class);
                                checks.add(JSONException.class);
                                checks.add(BaseRequest2.class);
                                checks.add(PinningTrustManager.class);
                                checks.add(CertificatePinner2.class);
                                checks.add(SecureDatabase.class);
                                // Same two-part pattern as in the other handlers: preparing the
                                // class and decoded names can skip the entry, and a failed lookup
                                // is swallowed.
                                keyStoreLookup: {
                                    Class keyStoreClass;
                                    String methodName;
                                    char paramKey;
                                    int paramOffset;
                                    int paramLength;
                                    try {
                                        keyStoreClass = Class.forName(keyStoreClassName);
                                        int methodLength = 19 - TextUtils.indexOf("", "");
                                        Object[] decodedMethod = new Object[1];
                                        decodeBlock("", methodLength, decodedMethod);
                                        methodName = ((String) decodedMethod[0]).intern();
                                        paramKey = (char) (41425 - (ViewConfiguration.getScrollBarSize() >> 8));
                                        float minVolume = AudioTrack.getMinVolume();
                                        paramOffset = 48 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        long uptime = SystemClock.uptimeMillis();
                                        paramLength = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 29;
                                    } catch (Throwable e) {
                                        break keyStoreLookup;
                                    }
                                    try {
                                        Class[] parameterTypes = new Class[2];
                                        parameterTypes[0] = String.class;
                                        Object[] decodedParam = new Object[1];
                                        decodeFromTable(paramKey, paramOffset, paramLength, decodedParam);
                                        parameterTypes[1] = Class.forName((String) decodedParam[0]);
                                        checks.add(keyStoreClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable e) {}
                                }
                                try {
                                    int nameKey = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19819;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(TrustManagerFactory.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {String.class};
                                    checks.add(TrustManagerFactory.class.getMethod(instanceMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {Class.forName(keyStoreClassName)};
                                    checks.add(TrustManagerFactory.class.getMethod(initMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {KeyManager[].class, TrustManager[].class,
                                            Class.forName(randomClassName)};
                                    checks.add(SSLContext.class.getMethod(initMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {String.class};
                                    checks.add(SSLContext.class.getMethod(instanceMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {String.class};
                                    checks.add(Cipher.class.getMethod(instanceMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {int.class, Key.class};
                                    checks.add(Cipher.class.getMethod(initMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {int.class, Key.class, AlgorithmParameterSpec.class};
                                    checks.add(Cipher.class.getMethod(initMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameLength = 7 - (android.os.Process.myPid() >> 22);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {byteArrayClass};
                                    checks.add(Cipher.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameLength = 7 - View.resolveSizeAndState(0, 0, 0);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {byteArrayClass, int.class};
                                    checks.add(Cipher.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = ExpandableListView.getPackedPositionGroup(0L) + 19913;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {Object.class};
                                    checks.add(String.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = 54577 - (KeyEvent.getMaxKeyCode() >> 16);
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(String.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = 19387 - Color.argb(0, 0, 0, 0);
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {Object.class, int.class, Object.class, int.class, int.class};
                                    checks.add(System.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = TextUtils.indexOf("", '0', 0, 0) + 41454;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int nameKey = 8162
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = 58936 - TextUtils.lastIndexOf("", '0');
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    int nameLength = (KeyEvent.getMaxKeyCode() >> 16) + 11;
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {Object.class};
                                    checks.add(HashMap.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = TextUtils.indexOf("", '0', 0) + 28712;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {Object.class};
                                    checks.add(HashMap.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = Color.red(0) + 61583;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(ByteArrayOutputStream.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    int nameLength = 4 - TextUtils.lastIndexOf("", '0');
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {byteArrayClass, int.class, int.class};
                                    checks.add(ByteArrayOutputStream.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int nameLength = 6 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    float minVolume = AudioTrack.getMinVolume();
                                    int nameLength = 4 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    checks.add(Class.forName(keyStoreClassName).getMethod(instanceMethodName, String.class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    int nameLength = 4 - (packedPositionForGroup < 0L ? -1
                                            : packedPositionForGroup == 0L ? 0 : 1);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), InputStream.class,
                                            char[].class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameLength = 4 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(),
                                            KeyStore.LoadStoreParameter.class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameLength = 7 - MotionEvent.axisFromString("");
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), String.class,
                                            KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameLength = TextUtils.lastIndexOf("", '0') + 6;
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), OutputStream.class,
                                            char[].class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameKey = KeyEvent.getDeadChar(0, 0) + 26293;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameKey = TextUtils.lastIndexOf("", '0', 0, 0) + 2012;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable e) {}
                                try {
                                    long uptime = SystemClock.uptimeMillis();
                                    char classKey = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 14142);
                                    int classOffset = 78 - TextUtils.indexOf("", "", 0, 0);
                                    int classLength = 37 - TextUtils.indexOf("", "");
                                    Object[] decodedClass = new Object[1];
                                    decodeFromTable(classKey, classOffset, classLength, decodedClass);
                                    Class<?> target = Class.forName((String) decodedClass[0]);
                                    int nameKey = 47189 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(target.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    char classKey = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                    int classOffset = 115 - Color.green(0);
                                    int classLength = 25 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    Object[] decodedClass = new Object[1];
                                    decodeFromTable(classKey, classOffset, classLength, decodedClass);
                                    Class<?> target = Class.forName((String) decodedClass[0]);
                                    int nameLength = (ViewConfiguration.getTouchSlop() >> 8) + 11;
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(target.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    char classKey = (char) TextUtils.indexOf("", "", 0, 0);
                                    int classOffset = 115 - Color.alpha(0);
                                    int classLength = -16777191 - Color.rgb(0, 0, 0);
                                    Object[] decodedClass = new Object[1];
                                    decodeFromTable(classKey, classOffset, classLength, decodedClass);
                                    checks.add(Class.forName((String) decodedClass[0]).getMethod(initMethodName,
                                            AlgorithmParameterSpec.class));
                                } catch (Throwable e) {}
                                // position starts the sum over methodsResponse at index 0.
                                int position = 0;
                                try {
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    char classKey = (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                    int classOffset = 115 - TextUtils.indexOf("", "", 0);
                                    int classLength = android.os.Process.getGidForName("") + 26;
                                    Object[] decodedClass = new Object[1];
                                    decodeFromTable(classKey, classOffset, classLength, decodedClass);
                                    checks.add(Class.forName((String) decodedClass[0]).getMethod(instanceMethodName,
                                            String.class));
                                } catch (Throwable e) {}
                                byte[] methodsChallenge = new byte[16];
                                int methodsFlow = setVersionInfo + 37;
                                D1CErrorCodeException = methodsFlow % 128;
                                // methodsSeedA ranges from 0 to 30768 on an even step and from 0
                                // to 254 otherwise. Either way the positions land in 0..15 after %
                                // 16.
                                int methodsSeedA;
                                if (methodsFlow % 2 == 0) {
                                    Random seedRandom;
                                    try {
                                        seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    methodsSeedA = seedRandom.nextInt(30769);
                                } else {
                                    Random seedRandom;
                                    try {
                                        seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    methodsSeedA = seedRandom.nextInt(255);
                                }
                                Random methodsRandom;
                                try {
                                    methodsRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                int methodsSeedB = methodsRandom.nextInt(255);
                                int methodsParityFlow = setVersionInfo + 33;
                                D1CErrorCodeException = methodsParityFlow % 128;
                                int methodsParity = methodsParityFlow % 2;
                                Random methodsBytesRandom;
                                try {
                                    methodsBytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                methodsBytesRandom.nextBytes(methodsChallenge);
                                // transform receives the checks collector, so this answer covers
                                // the collected classes and methods.
                                byte[] methodsResponse = CipherProvider.openCipher(D1Core.getApplicationContext())
                                        .transform(checks, methodsChallenge, methodsSeedA, methodsSeedB);
                                int methodsCommon = methodsSeedA & methodsSeedB;
                                int methodsChecksumIndex = ((methodsSeedA | methodsSeedB) ^ methodsCommon) % 16;
                                int methodsStatusIndex = (methodsSeedA ^ methodsSeedB | methodsCommon) % 16;
                                if (methodsChecksumIndex == methodsStatusIndex) {
                                    methodsChecksumIndex++;
                                    methodsChecksumIndex %= 16;
                                }
                                int methodsSum = 0;
                                for (; position < 16; position++) {
                                    methodsSum += methodsResponse[position];
                                }
                                byte methodsChecksum = methodsResponse[methodsChecksumIndex];
                                if (methodsChecksum == (byte) ((methodsSum - methodsChecksum) % 255)) {
                                    // 21 schedules onError and returns. 17, 18, 22 and 23 report
                                    // their codes, anything else reports deleteAll, and a checksum
                                    // mismatch falls to getCvv.
                                    switch (methodsResponse[methodsStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.notifyError(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.notifyError(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                                            return;
                                        case 21:
                                            // Runs onError on AsyncExecutor with source as tsUrl,
                                            // D1CAuthnError as the last four digits, status as the
                                            // card type and suspendCardCaaS for the token fields.
                                            // onError then reports to getD1ErrorMessage.
                                            AsyncExecutor.getExecutor().execute(() -> {
                                                int ignored = 2 % 2;
                                                int runFlow = D1CErrorCodeException + 121;
                                                setVersionInfo = runFlow % 128;
                                                if (runFlow % 2 != 0) {
                                                    CardMetadataLoader.this.onError(source, D1CAuthnError, status,
                                                            suspendCardCaaS, getD1ErrorMessage);
                                                    throw new NullPointerException();
                                                }
                                                CardMetadataLoader.this.onError(source, D1CAuthnError, status,
                                                        suspendCardCaaS, getD1ErrorMessage);
                                                int doneFlow = D1CErrorCodeException + 65;
                                                setVersionInfo = doneFlow % 128;
                                                int doneParity = doneFlow % 2;
                                            });
                                            return;
                                        case 22:
                                            ThreadDispatcher.notifyError(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.notifyError(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                            return;
                                        default:
                                            ThreadDispatcher.notifyError(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                            return;
                                    }
                                }
                                ThreadDispatcher.notifyError(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                return;
                            }
                            case 22: {
                                ThreadDispatcher.notifyError(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                int panFlow = setVersionInfo + 11;
                                D1CErrorCodeException = panFlow % 128;
                                int panParity = panFlow % 2;
                                return;
                            }
                            default:
                                ThreadDispatcher.notifyError(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                        }
                    }
                    // A failed reflective creation reports its underlying cause
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            }

            // Sets the table and multiplier that decodeFromTable reads. The static initializer
            // calls it before any decoding.
            static void D1CExceptionErrorCode() {
                getRawMessage = new char[]{};
                getText = -1044904932378702774L;
            }

            // The cast to T is erased, so the Throwable leaves values unchanged.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        // Outer counters advance after the callback has been handed to onSuccess. The fetch itself
        // may still be running.
        int flow = setVersionInfo + 31;
        D1CErrorCodeException = flow % 128;
        if (flow % 2 == 0) {
            throw new ArithmeticException();
        }
    }







    /**
     * Builds TokenData from msgData with login as the registration state and starts
     * paymentClient.getClient. The DecodingCallback receives the resulting bytes, or forwards an
     * error straight to the callback it wraps.
     */
    private <T> void onSuccess(String msgData, final DecodingCallback<T> displayCardDetailsListener) {
        TokenData tokenData = new TokenData.TokenBuilder(msgData)
                .withRegistrationState(login)
                .build();

        // A new D1CUiCallbacks is created for each call, so no UI callback state is shared between
        // requests.
        paymentClient.getClient(context, tokenData, new D1CUiCallbacks(), displayCardDetailsListener);

    }

    /**
     * Sends a CardDataRequest for tsUrl with login, appInstanceId and the platform app instance
     * id. Its Callback2 result is adapted for d1CCallback: an EnrollmentConfig on success, a
     * CardException wrapped as D1CException on failure. Errors while building the request reach
     * d1CCallback the same way.
     */
    private void D1CCallback(final String tsUrl, final D1CCallback<EnrollmentConfig> d1CCallback) {
        try {
            CardSettingsHolder settings = new CardSettingsHolder(tsUrl, login, appInstanceId, MstPaymentClient.getAppInstanceId(context));
            CardDataRequest request = new CardDataRequest(authorize, settings);
            request.values(new Callback2<EnrollmentConfig>() {
                @Override
                public void onSuccess(EnrollmentConfig summary) {
                    d1CCallback.onSuccess(summary);
                }

                @Override
                public void onError(CardException error) {
                    d1CCallback.onError(D1CException.from(error));
                }
            });
        } catch (D1CException | CardException e) {
            d1CCallback.onError(D1CException.from(e));
        }
    }

    /**
     * Runs synchronously: getTransactionHistory executes on the calling thread, then
     * onSuccess(null) reports completion. The session's token fields are zero and null here,
     * unlike in onError.
     */
    private void onSuccess(final String tsUrl, final String cardLast4digit, final String cardType, final D1CCallback<Void> d1CCallback) {
        try {
            CardSession cardSession = new CardSession(tsUrl, login, appInstanceId, MstPaymentClient.getAppInstanceId(context),
                    cardLast4digit, cardType, 0, null, 0, null);
            TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest(authorize, cardSession);
            // Any D1CException, RequestException, CardException or JSONException from building or
            // running the request is reported through onError. Other exceptions propagate.
            transactionHistoryRequest.getTransactionHistory();
            d1CCallback.onSuccess(null);
        } catch (D1CException | RequestException | CardException | JSONException e) {
            d1CCallback.onError(D1CException.from(e));
        }
    }

    /**
     * Same flow as the four-argument onSuccess, but the session's token fields come from
     * tokenizedBilling. tokenizedBilling must not be null: a NullPointerException is not among the
     * caught types, so it would leave the method instead of reaching d1CCallback.
     */
    private void onError(final String tsUrl, final String cardLast4digit, final String cardType, TokenizedBilling tokenizedBilling, final D1CCallback<Void> d1CCallback) {
        try {
            CardSession cardSession = new CardSession(tsUrl, login, appInstanceId, MstPaymentClient.getAppInstanceId(context),
                    cardLast4digit, cardType, tokenizedBilling.getTokenCount(), tokenizedBilling.computeToken(), tokenizedBilling.getLastDigits(), tokenizedBilling.getDisplayName());
            TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest(authorize, cardSession);
            transactionHistoryRequest.getTransactionHistory();
            d1CCallback.onSuccess(null);
        } catch (D1CException | RequestException | CardException | JSONException e) {
            d1CCallback.onError(D1CException.from(e));
        }
    }

    /**
     * Selector 2 sends this to with(). A DecodingCallback is a D1CCallback<byte[]>, not a
     * D1CCallback<Void>, so calls that pass one resolve to the generic overload above instead.
     */
    private void onSuccess(final String tsUrl, final D1CCallback<Void> d1CCallback) {
        // Routed through the class's static dispatcher.
        dispatch(new Object[]{this, tsUrl, d1CCallback}, 2105619841, -2105619839, System.identityHashCode(this));
    }

    /**
     * Target for selector 2. It builds CardMetadataAccessor and CardMetadataRequest from the
     * loader's fields, calls getCachedCardMetadata synchronously and reports completion with null.
     * Always returns null.
     */
    private static Object with(Object[] loadDATPVal) {
        CardMetadataLoader cardListLoader = (CardMetadataLoader) loadDATPVal[0];
        String tsUrl = (String) loadDATPVal[1];
        D1CCallback d1CCallback = (D1CCallback) loadDATPVal[2];

        try {
            CardMetadataAccessor cardMetadataJson = new CardMetadataAccessor(tsUrl, cardListLoader.login, cardListLoader.appInstanceId, MstPaymentClient.getAppInstanceId(cardListLoader.context));
            CardMetadataRequest cardMetadataRequest = new CardMetadataRequest(cardListLoader.authorize, cardMetadataJson);
            cardMetadataRequest.getCachedCardMetadata();
            d1CCallback.onSuccess(null);
        } catch (D1CException | RequestException | CardException | JSONException e) {
            d1CCallback.onError(D1CException.from(e));
        }
        return null;
    }

    /**
     * Reads the stored bytes through a fresh SecureKeyStore instance and decodes them with the
     * platform default charset. Returns null when nothing is stored or storage throws
     * StorageException.
     */
    public static String getMsUrl() {
        String msUrl = null;
        byte[] url = null;
        try {
            url = SecureKeyStore.getInstance(D1Core.getApplicationContext()).readMetadata();
            if (url != null) {
                msUrl = new String(url);
            }
        } catch (StorageException e) {
            // The finally block also runs on this early return, so the buffer, null or not, is
            // handed to CodecUtil on every exit.
            return null;
        } finally {
            // The buffer is handed to CodecUtil on every path.
            CodecUtil.dispatch(new Object[]{url}, -1285899049, 1285899050, (int) System.currentTimeMillis());

        }
        return msUrl;
    }

    /**
     * Same pattern as getMsUrl, but it reads with readMessage. Returns null on a missing value or
     * a StorageException, and the finally hands the buffer over on every exit.
     */
    public static String getTenantId() {
        String msUrl = null;
        byte[] tenantId = null;

        try {
            tenantId = SecureKeyStore.getInstance(D1Core.getApplicationContext()).readMessage();
            if (tenantId != null) {
                msUrl = new String(tenantId);
            }
        } catch (StorageException e) {
            return null;
        } finally {
            CodecUtil.dispatch(new Object[]{tenantId}, -1285899049, 1285899050, (int) System.currentTimeMillis());

        }
        return msUrl;
    }

    /**
     * Writes through keyStore.putSecret. Any Exception, checked or unchecked, is wrapped as
     * D1CException. Unlike the static getters, this needs a constructed loader.
     */
    public final void setMsUrl(byte[] msUrl) throws D1CException {
        try {
            keyStore.putSecret(msUrl);
        } catch (Exception e) {
            throw D1CException.from(e);
        }
    }

    /**
     * Passes the bytes to keyStore.checkSecret rather than putSecret, wrapping any Exception as
     * D1CException.
     */
    public final void setTenantId(byte[] tenantId) throws D1CException {
        try {
            keyStore.checkSecret(tenantId);
        } catch (Exception e) {
            throw D1CException.from(e);
        }
    }


    /**
     * Sets decodeMask. It runs during class initialization, before any decodeString(int, ...)
     * call.
     */
    static void D1CUiCallbacks() {
        decodeMask = 1708678466;
    }

    /**
     * Sets decodeKey and blockKey. These must exist before decryptBlocks or decodeString(String,
     * ...) runs, which the static initializer guarantees by calling this first.
     */
    static void D1CExceptionErrorCode() {
        decodeKey = 7512276369659185625L;
        blockKey = new int[]{53475110, 855999459, -704278048, 423218478, -959017442, 482033713, -1352235349,
                -1735214990, -1486421413, 215426359, 859175833, 1395103394, -1926176511, 1100369313, -718357975,
                -110301162, -1631990325, 1277876843};
    }

    /**
     * The cast to type variable T is unchecked and erased, so the original Throwable propagates as
     * it is while the compiler treats it as unchecked. The RuntimeException return type lets
     * callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Adapts the byte[] payload callback to a String handler. Subclasses implement values, and
     * errors go straight to the wrapped displayCardDetails callback without decoding.
     */
    abstract static class DecodingCallback<T> implements D1CCallback<byte[]> {
        private static int D1CErrorCodeException = 1;
        private static int setVersionInfo;
        private final D1CCallback<T> displayCardDetails;

        DecodingCallback(D1CCallback<T> displayCardDetails) {
            this.displayCardDetails = displayCardDetails;
        }

        protected abstract void values(String cardInfo);

        @Override
        public void onSuccess(final byte[] data) {
            // Routes through the static D1CCallback, which ignores its three int arguments and
            // calls handleResult with this and the data.
            D1CCallback(new Object[]{this, data}, 1651423544, -1651423544, System.identityHashCode(this));
        }

        @Override
        public void onError(D1CException error) {
            // Errors from the payload fetch skip values and every check, going straight to the
            // caller's callback.
            displayCardDetails.onError(error);
        }

        /**
         * Decodes the bytes as UTF-8 and calls values. The finally hands the byte array to
         * CodecUtil whether values returns or throws. A null array makes the String constructor
         * throw before values runs.
         */
        private static Object handleResult(Object[] layers) {
            DecodingCallback classes = (DecodingCallback) layers[0];
            byte[] emvCard = (byte[]) layers[1];
            try {
                classes.values(new String(emvCard, StandardCharsets.UTF_8));
            } finally {
                CodecUtil.dispatch(new Object[]{emvCard}, -1285899049, 1285899050, (int) System.currentTimeMillis());
            }
            return null;
        }

        /**
         * selector, check and stamp are accepted to match the dispatch signature used elsewhere,
         * but they do not change the call made.
         */
        public static Object D1CCallback(Object[] layers, int selector, int check, int stamp) {
            return handleResult(layers);
        }

    }
}
