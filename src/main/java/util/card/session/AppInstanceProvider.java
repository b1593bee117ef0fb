/*
 * Runs the card session operations: producing an app instance id, exchanging a card token for
 * stored access and refresh tokens, returning token-bound result bytes, logging out and resetting
 * local state. getAppInstanceId, onSuccess, values and logout each first run a chain of
 * CipherProvider calls fed two random draws and sixteen random bytes; each answer is sixteen bytes
 * whose checksum byte must match and whose status byte must be 21 to go on. The class and method
 * names used for reflection come from scramble, decodeText and decodeBytes, which read static
 * tables set by the static initializer. Instance operations report through a D1CCallback via
 * ThreadDispatcher and keep tokens in a SecureStore opened per call.
 */
package util.card.session;

import android.content.Context;
import android.graphics.Color;
import android.text.AndroidCharacter;
import android.view.View;
import android.view.ViewConfiguration;

import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;
import java.util.Random;

import util.response.CardException;
import util.card2.CardDigitizer;
import util.card2.StorageException;
import util.cipher3.CipherProvider;
import util.codec10.CodecUtil;
import util.codec9.Lane;
import util.codec9.Pair2;
import util.codec9.Substitution;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import com.galtador.welrotec.d1.core.D1CCallback;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import org.json.JSONException;
import org.json.JSONObject;
import util.card.CardRequest;
import util.dispatch.ThreadDispatcher;
import util.crypto.card.CardCipher;
import util.codec10.CardSyncHelper;
import util.response.BaseRequest2;
import util.card2.SecureDatabase;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.store.SecureStore;
import util.cipher3.MethodCollector;
import android.graphics.ImageFormat;
import util.card.ApiRequest;
import util.card.CardCredential;
import util.card.PushRegistration;
import util.payment.SecureBytes;
import util.card.SecureRequest;
import util.store.ProvisionResultStore;
import util.token2.TokenData;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import util.card.CardActivationData;
import util.card.CardApiRequest;
import util.response.RequestException;
import util.crypto2.CryptoException;
import util.codec10.NetworkChecker;

/**
 * Instances carry three values fixed at construction, read only by onSuccess, values and logout.
 * Everything else, including the decoder tables and all counters, is static and shared by every
 * instance. The instance operations are synchronized on the instance, so one object runs at most
 * one of them at a time.
 */
public class AppInstanceProvider {
    /**
     * scratchA and scratchB are counters that scramble and decodeBytes advance by fixed steps and
     * reduce modulo 128, so each stays in 0..127.
     */
    private static int scratchA;
    private static int scratchB = 1;
    /**
     * Seed for the decodeBytes offset: it is XORed with a 64-bit constant and only the low 32 bits
     * of the result are kept.
     */
    private static int A2AuthorizeRequest;
    /**
     * Masked key table for decodeText; every entry is XORed with a 64-bit constant and cut to int
     * before use, and entries 0..17 are read as round keys.
     */
    private static int[] A2AuthorizeRequest1;
    /**
     * First mode flag of decodeBytes: when true, the bytes of tgt_char_letters are decoded and
     * neither codes nor char_key is read.
     */
    private static boolean A2AuthorizeRequestBuilder;
    /**
     * Mixed into every character by scramble after XOR with a second 64-bit constant, so changing
     * it changes every string scramble produces.
     */
    private static long D1CErrorCode;
    /**
     * D1CErrorCodeException and setVersionInfo are counters advanced by the static initializer,
     * getAppInstanceId and values, and kept in 0..127 by % 128.
     */
    private static int D1CErrorCodeException = 1;
    /**
     * Masked character table for decodeBytes; an entry is unmasked by XOR with the same constant
     * used for the offset and then cut to char.
     */
    private static char[] getScope;
    /**
     * Second mode flag of decodeBytes, read only when A2AuthorizeRequestBuilder is false; when
     * true the chars of char_key are decoded instead of codes.
     */
    private static boolean readAll;
    /**
     * Interned string decoded once by the static initializer.
     */
    private static final String getAudience;
    private static int setVersionInfo;
    /**
     * errorCounter and versionCounter are counters advanced by onSuccess and kept in 0..127 by %
     * 128.
     */
    private static int errorCounter = 1;
    private static int versionCounter = 0;
    /**
     * flowCounter and flowState are counters advanced by logout and kept in 0..127 by % 128.
     */
    private static int flowCounter = 1;
    private static int flowState;
    /**
     * branchSeed and branchState are counters advanced by reset and by the small static helpers
     * near the end, kept in 0..127 by % 128.
     */
    private static int branchSeed = 1;
    private static int branchState;
    /**
     * Name passed as the first constructor argument to every request built here: CardRequest,
     * ApiRequest, SecureRequest and CardApiRequest.
     */
    private final String reset;
    /**
     * Second argument of every PushRegistration built here, paired with the card token in
     * onSuccess or with the stored value in values and logout.
     */
    private final String setRetryUpdateTokenAfterLogin;
    /**
     * Issuer selector: 1024 enables the extra computeMac check in values and logout, while
     * onSuccess compares it with 1024 or 28058 depending on a counter's parity.
     */
    private final int getIssuerId;

    static {
        // The two init calls must come first, because the decodeBytes call below reads getScope,
        // A2AuthorizeRequest and both mode flags that they set.
        initIntTable();
        initDecodeState();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // count is 126 plus the sign of the scroll friction, which is positive, so 127 is passed.
        int count = 126 + (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1));
        Object[] result = new Object[1];
        // Only tgt_char_letters and char_count matter here, since initDecodeState has set
        // A2AuthorizeRequestBuilder and decodeBytes then takes its byte branch.
        decodeBytes(null, null, count, "", result);
        getAudience = ((String) result[0]).intern();
        int next = D1CErrorCodeException + 1;
        setVersionInfo = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Stores the three values as given, without validation; they are read later by onSuccess,
     * values and logout.
     */
    public AppInstanceProvider(String reset, String setRetryUpdateTokenAfterLogin, int getIssuerId) throws D1CException {
        this.reset = reset;
        this.setRetryUpdateTokenAfterLogin = setRetryUpdateTokenAfterLogin;
        this.getIssuerId = getIssuerId;
    }

    // Dispatches to one of two handlers, chosen by the three keys.
    public static Object D1CCallback(Object[] args, int first, int second, int third) {
        // The expression reduces bit by bit to first + second: for each bit the five terms sum to
        // a + b, so third never affects the choice. Only a 32-bit sum of exactly 1 reaches
        // newCardRequest; -605547153 + 605547154 = 1, as createCardRequest and onSuccess pass. Any
        // other sum builds a SessionState, e.g. 1346398037 + -1346398037 = 0 from
        // createSessionState and values. Callers pass the current time as third, which therefore
        // has no effect on the result.
        if (first * -55 + second * -55 + (~(first | third) | second) * 56 + ~(first | second) * -56
                + (first | ~(second | ~third)) * 56 != 1) {
            return newSessionState(args);
        }
        return newCardRequest(args);
    }

    /**
     * Transforms text position by position and writes the resulting String, of the same length, to
     * res[0]; text must be non-null because its length is read directly. Since the position is
     * multiplied by setCode, equal characters at different positions get different masks: with
     * setCode 3, position 2 is additionally XORed with 6 and position 3 with 9. For a given text,
     * setCode and D1CErrorCode the result is fixed, which is why callers can use fixed codes such
     * as 41669 to obtain fixed method names.
     */
    private static void scramble(String text, int setCode, Object[] res) {
        Object obj = text;
        int padding = 2 % 2;
        if (text != null) {
            int check = scratchA + 107;
            scratchB = check % 128;
            if (check % 2 == 0) {
                throw new NullPointerException();
            }
            obj = text.toCharArray();
        }

        char[] target = (char[]) obj;
        Lane lane = new Lane();
        lane.setCode = setCode;
        int length = target.length;
        // workspace keeps the full 64-bit masked value for each position; only its low 16 bits
        // survive into the output string.
        long[] workspace = new long[length];
        lane.D1CWipeable = 0;
        int counter = scratchB + 75;
        scratchA = counter % 128;
        if (counter % 2 != 0) {
            int filler = 5 / 2;
        }

        // Each character is XORed with its position times the code and with the fixed key.
        while (lane.D1CWipeable < target.length) {
            int step = scratchB + 101;
            scratchA = step % 128;
            int parity = step % 2;
            // The product is formed in long, so position times setCode cannot overflow for any
            // String length before the XOR.
            workspace[lane.D1CWipeable] = ((long) target[lane.D1CWipeable]) ^ ((((long) lane.D1CWipeable) * lane.setCode) ^ (D1CErrorCode ^ 0xe27bc2858fe565f2L));
            lane.D1CWipeable++;
        }

        char[] decoded = new char[length];
        lane.D1CWipeable = 0;
        int round = scratchA + 21;
        scratchB = round % 128;
        if (round % 2 == 0) {
            int filler = 2 % 4;
        }
        while (lane.D1CWipeable < target.length) {
            int step = scratchB + 71;
            scratchA = step % 128;
            if (step % 2 == 0) {
                // The cast to char keeps bits 0..15 of the masked value and drops the rest of the
                // 64-bit mask.
                decoded[lane.D1CWipeable] = (char) ((int) (workspace[lane.D1CWipeable]));
                lane.D1CWipeable++;
            } else {
                decoded[lane.D1CWipeable] = (char) ((int) (workspace[lane.D1CWipeable]));
                lane.D1CWipeable = lane.D1CWipeable - 1;
            }
        }
        res[0] = new String(decoded);
    }


    /**
     * Returns the app instance id: the hex form of the key kept by CardDigitizer, generated on
     * first use when loadKey returns null. Before that a single CipherProvider.hash check must
     * pass; a checksum mismatch throws D1CException built from CardException getCvv, and statuses
     * 19, 20, 22 or any other non-21 value throw with their own codes. Failures while creating the
     * Random instances leave as their cause through rethrow, so callers can receive exceptions not
     * named in the throws clause.
     */
    public static String getAppInstanceId(Context context) throws D1CException {
        try {
            int padding = 2 % 2;
            int counter = D1CErrorCodeException + 87;
            setVersionInfo = counter % 128;
            int parity = counter % 2;
            // Sixteen random bytes handed to hash together with the two draws.
            byte[] seed = new byte[16];
            Throwable failure;
            // Leaving this labeled block through break means a reflective Random creation failed;
            // failure then holds the Throwable and the code after the block rethrows it.
            lookup:
            {
                int index;
                Random random;
                try {
                    int[] codes = {};
                    index = 0;
                    // MeasureSpec.getSize(0) is 0, so 26 is passed as the name length.
                    int count = 26 - View.MeasureSpec.getSize(0);
                    Object[] result = new Object[1];
                    decodeText(codes, count, result);
                    // The decoded name is loaded with Class.forName, built through its no-argument
                    // constructor and cast to Random; any lookup, access, construction or cast
                    // error is caught into failure.
                    random = (Random) Class.forName((String) result[0]).getDeclaredConstructor(((Class[]) null)).newInstance(((Object[]) null));
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                // nextInt(255) yields 0..254, so each draw fits in a byte-sized range before it
                // reaches hash.
                int nextInt = random.nextInt(255);
                int step = setVersionInfo + 53;
                D1CErrorCodeException = step % 128;
                int nextInt2;
                if (step % 2 != 0) {
                    Random random2;
                    try {
                        int[] codes = {};
                        // getMirror('0') returns '0' (48) because digits have no mirrored form, so
                        // the length is 74 - 48 = 26, the same as the first lookup.
                        int count = 74 - AndroidCharacter.getMirror('0');
                        Object[] result = new Object[1];
                        decodeText(codes, count, result);
                        random2 = (Random) Class.forName((String) result[0]).getDeclaredConstructor(((Class[]) null)).newInstance(((Object[]) null));
                    } catch (Throwable e) {
                        failure = e;
                        break lookup;
                    }
                    nextInt2 = random2.nextInt(255);
                } else {
                    Random random2;
                    try {
                        int[] codes = {};
                        int count = 17 >> AndroidCharacter.getMirror('r');
                        Object[] result = new Object[1];
                        decodeText(codes, count, result);
                        random2 = (Random) Class.forName((String) result[0]).getDeclaredConstructor(((Class[]) null)).newInstance(((Object[]) null));
                    } catch (Throwable e) {
                        failure = e;
                        break lookup;
                    }
                    nextInt2 = random2.nextInt(17554);
                }
                Random random3;
                try {
                    int[] codes = {};
                    // Color.green(0) is 0, so the length is again 26.
                    int count = Color.green(0) + 26;
                    Object[] result = new Object[1];
                    decodeText(codes, count, result);
                    random3 = (Random) Class.forName((String) result[0]).getDeclaredConstructor(((Class[]) null)).newInstance(((Object[]) null));
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                // Fills seed in place; these sixteen bytes are the input hash receives.
                random3.nextBytes(seed);
                // The cipher is opened from D1Core's application context, not from the context
                // argument. Its answer must hold at least 16 bytes, since all 16 are summed and
                // two of them are indexed.
                byte[] d = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(seed, nextInt, nextInt2);
                // checkIndex reduces to (nextInt ^ nextInt2) % 16 and statusIndex to (nextInt |
                // nextInt2) % 16; draws 5 and 3 give 6 and 7.
                int both = nextInt & nextInt2;
                int checkIndex = ((nextInt | nextInt2) ^ both) % 16;
                int statusIndex = (both | nextInt ^ nextInt2) % 16;
                // The two indices differ only through bits set in both draws, so they coincide
                // when all shared bits lie above bit 3. The checksum slot then moves up one,
                // wrapping 15 to 0: draws 20 and 18 share only bit 4, both indices are 6, and
                // checkIndex becomes 7.
                if (checkIndex == statusIndex) {
                    checkIndex++;
                    checkIndex %= 16;
                }
                // Bytes are added as signed values from -128 to 127, so sum stays within
                // -2048..2032 and cannot overflow.
                int sum = 0;
                while (index < 16) {
                    sum += d[index];
                    index++;
                }
                // The byte at checkIndex must be the checksum of the other bytes.
                byte check = d[checkIndex];
                // sum - check is the total of the other fifteen bytes. Java's % keeps the sign of
                // that total, so a total of 300 needs a check byte of 45 and a total of -10 needs
                // -10; the comparison is made after casting back to byte.
                if (check != ((byte) ((sum - check) % 255))) {
                    throw D1CException.from(new CardException(CardException.ErrorCode.getCvv));
                }
                int next = D1CErrorCodeException + 65;
                setVersionInfo = next % 128;
                if (next % 2 != 0) {
                    byte b = d[statusIndex];
                    throw new NullPointerException();
                }
                // The byte at statusIndex selects the outcome.
                switch (d[statusIndex]) {
                    // Statuses 19, 20 and 22 each end the call with their own CardException code;
                    // only 21 goes on to the key.
                    case 19:
                        throw D1CException.from(new CardException(CardException.ErrorCode.getZipCode));
                    case 20:
                        throw D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage));
                    case 21:
                        try {
                            // The digitizer comes from CardDigitizer.dispatch with the caller's
                            // context; a missing key is generated and then read again, so the id
                            // reflects what was stored.
                            CardDigitizer cardDigitizer = (CardDigitizer) CardDigitizer.dispatch(new Object[]{context}, -454966672, 454966672, (int) System.currentTimeMillis());
                            if (cardDigitizer.loadKey() == null) {
                                cardDigitizer.generateKey();
                            }
                            byte[] addCard = cardDigitizer.loadKey();
                            if (addCard != null) {
                                // The hex string is built from the key bytes before the raw array
                                // goes to CodecUtil.dispatch, so the returned id does not depend
                                // on what that call does to the array.
                                String appInstanceId = CodecUtil.toHexString(addCard);
                                CodecUtil.dispatch(new Object[]{addCard}, -1285899049, 1285899050, (int) System.currentTimeMillis());
                                return appInstanceId;
                            } else {
                                // A key that is still null after generateKey is reported as
                                // ERROR_STORAGE instead of producing an id.
                                throw new D1CException(D1CException.ErrorCode.ERROR_STORAGE);
                            }
                        } catch (StorageException e) {
                            // StorageException from loading or generating the key is wrapped by
                            // D1CException.from.
                            throw D1CException.from(e);
                        }
                    case 22:
                        throw D1CException.from(new CardException(CardException.ErrorCode.getPan));
                    // Every other status, including 23 which values and logout map separately,
                    // ends as deleteAll.
                    default:
                        throw D1CException.from(new CardException(CardException.ErrorCode.deleteAll));
                }
            }
            // Reached only through break lookup. Reflective construction wraps constructor
            // failures, so the cause is thrown when there is one and the raw failure otherwise.
            Throwable cause = failure.getCause();
            if (cause == null) {
                throw failure;
            }
            throw cause;
        } catch (Throwable undeclared) {
            // rethrow passes any Throwable out unchanged, so a D1CException thrown above keeps its
            // type instead of being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes codes two ints at a time through a 16-round Feistel network keyed by the unmasked
     * A2AuthorizeRequest1 table, four chars per pair, and writes the first count chars to res[0].
     * codes must have even length, the table must be non-null with at least 18 entries (sixteen
     * round keys plus the final keys at 16 and 17), and count must lie between 0 and twice
     * codes.length. Substitution.onSuccess supplies the round function.
     */
    private static void decodeText(int[] codes, int count, Object[] res) {
        Substitution substitution = new Substitution();
        char[] message = new char[4];
        char[] out = new char[codes.length * 2];

        // key is unmasked here only so that its length can size key3.
        int[] key = A2AuthorizeRequest1;
        if (key != null) {
            int[] keyTemp = new int[key.length];
            for (int i = 0; i < key.length; i++) {
                keyTemp[i] = (int) (key[i] ^ 0xcb3236c2b2460a4L);
            }
            key = keyTemp;
        }

        // key3 receives its own unmasked copy; the static array is never handed to Substitution,
        // so it stays masked between calls.
        int[] key3 = new int[key.length];
        int[] keyTemp2 = A2AuthorizeRequest1;
        if (keyTemp2 != null) {
            int[] keyTemp3 = new int[keyTemp2.length];
            for (int j = 0; j < keyTemp2.length; j++) {
                keyTemp3[j] = (int) (keyTemp2[j] ^ 0xcb3236c2b2460a4L);
            }
            keyTemp2 = keyTemp3;
        }
        System.arraycopy(keyTemp2, 0, key3, 0, key3.length);
        substitution.setCode = 0;
        while (substitution.setCode < codes.length) {
            // Each int is split into its high and low 16 bits; rebuilding the halves from these
            // chars yields codes[i] and codes[i + 1] unchanged.
            message[0] = (char) (codes[substitution.setCode] >> 16);
            message[1] = (char) codes[substitution.setCode];
            message[2] = (char) (codes[substitution.setCode + 1] >> 16);
            message[3] = (char) codes[substitution.setCode + 1];

            substitution.onSuccess = (message[0] << 16) + message[1];
            substitution.valueOf = (message[2] << 16) + message[3];
            Substitution.D1CCallback(key3);
            // Per round the first half is XORed with key3[i], the second half with
            // Substitution.onSuccess of the new first half, and the halves swap; sixteen rounds
            // consume key3[0..15].
            for (int i = 0; i < 16; i++) {
                substitution.onSuccess ^= key3[i];
                substitution.valueOf ^= Substitution.onSuccess(substitution.onSuccess);
                int j_temp2 = substitution.onSuccess;
                substitution.onSuccess = substitution.valueOf;
                substitution.valueOf = j_temp2;
            }
            // The last round's swap is undone before the two final keys are applied: the second
            // half takes key3[16] and the first half key3[17].
            int j_temp3 = substitution.onSuccess;
            substitution.onSuccess = substitution.valueOf;
            substitution.valueOf = j_temp3;
            substitution.valueOf ^= key3[16];
            substitution.onSuccess ^= key3[17];
            int count_temp = substitution.onSuccess;
            int out_temp = substitution.valueOf;
            // >>> 16 takes the high char without sign extension; the char casts keep only the low
            // 16 bits.
            message[0] = (char) (substitution.onSuccess >>> 16);
            message[1] = (char) substitution.onSuccess;
            message[2] = (char) (substitution.valueOf >>> 16);
            message[3] = (char) substitution.valueOf;

            Substitution.D1CCallback(key3);
            // The output position is twice the input index because each int yields two chars.
            out[substitution.setCode * 2] = message[0];
            out[(substitution.setCode * 2) + 1] = message[1];
            out[(substitution.setCode * 2) + 2] = message[2];
            out[(substitution.setCode * 2) + 3] = message[3];
            substitution.setCode += 2;
        }
        // Chars past count are dropped, so the text can be shorter than the decoded pairs, for
        // example an odd length.
        res[0] = new String(out, 0, count);
    }

    /**
     * Maps each input symbol through the unmasked getScope table, subtracts a shared offset, reads
     * the input from last element to first, and stores the String in res[0]. Which input is used
     * depends on static flags: A2AuthorizeRequestBuilder picks the bytes of tgt_char_letters,
     * otherwise readAll picks char_key, otherwise codes. initDecodeState sets both flags true, so
     * with that setup only the byte branch runs and the char_count passed by callers shifts every
     * table index.
     */
    private static void decodeBytes(int[] codes, String char_key, int char_count, String tgt_char_letters, Object[] res) {
        // The try lets the checked UnsupportedEncodingException of getBytes leave through rethrow.
        try {
            Object obj;
            int padding = 2 % 2;
            if (tgt_char_letters != null) {
                int check = scratchB + 107;
                scratchA = check % 128;
                if (check % 2 != 0) {
                    throw new NullPointerException();
                }
                // ISO-8859-1 encodes each char up to 255 as one byte, so the array length equals
                // the string length. Bytes 0x80..0xFF read back as -128..-1, so a byte 0xC8 (-56)
                // with char_count 127 reads table entry 71.
                obj = tgt_char_letters.getBytes("ISO-8859-1");
            } else {
                obj = null;
            }

            byte[] tgt = ((byte[]) obj);

            if (char_key != null) {
                obj = char_key.toCharArray();
            } else {
                obj = null;
            }

            char[] char_key2 = ((char[]) obj);

            Pair2 pair = new Pair2();

            char[] pairs = getScope;
            if (pairs != null) {
                char[] pairs_mod = new char[pairs.length];
                for (int i = 0; i < pairs.length; i++) {
                    // Entries are unmasked by XOR with the 64-bit constant and cut to char; the
                    // static table itself is not modified.
                    pairs_mod[i] = (char) (int) (pairs[i] ^ 0x93808fae76673146L);
                }
                pairs = pairs_mod;
            }
            // The offset uses the same constant; the int cast keeps only the low 32 bits of the
            // XOR.
            int offset = (int) (0x93808fae76673146L ^ A2AuthorizeRequest);
            if (A2AuthorizeRequestBuilder) {
                int counter = scratchB + 107;
                scratchA = counter % 128;
                int parity = counter % 2;
                pair.pairIndex = tgt.length;
                char[] reverse_tgt = new char[pair.pairIndex];
                pair.onSuccess = 0;
                while (pair.onSuccess < pair.pairIndex) {
                    int step = scratchB + 15;
                    scratchA = step % 128;
                    if (step % 2 != 0) {
                        reverse_tgt[pair.onSuccess] = (char) (pairs[tgt[pair.pairIndex / pair.onSuccess] - char_count] / offset);
                        int position = pair.onSuccess;
                        throw new ArithmeticException();
                    } else {
                        // Output position i reads input element length - 1 - i, so the last byte
                        // becomes the first char; the table entry at byte + char_count, minus
                        // offset, is cut to char.
                        reverse_tgt[pair.onSuccess] = (char) (pairs[tgt[(pair.pairIndex - 1) - pair.onSuccess] + char_count] - offset);
                        pair.onSuccess++;
                    }
                }
                res[0] = new String(reverse_tgt);
                return;
            }
            if (readAll) {
                pair.pairIndex = char_key2.length;
                char[] reverse_char_key = new char[pair.pairIndex];
                pair.onSuccess = 0;
                while (pair.onSuccess < pair.pairIndex) {
                    // Unlike the byte branch, char_count is subtracted from each char before the
                    // table lookup.
                    reverse_char_key[pair.onSuccess] = (char) (pairs[char_key2[(pair.pairIndex - 1) - pair.onSuccess] - char_count] - offset);
                    pair.onSuccess++;
                }
                res[0] = new String(reverse_char_key);
                return;
            }
            pair.pairIndex = codes.length;
            char[] reverse_codes = new char[pair.pairIndex];
            pair.onSuccess = 0;
            while (pair.onSuccess < pair.pairIndex) {
                int step = scratchA + 69;
                scratchB = step % 128;
                if (step % 2 != 0) {
                    // The codes branch also subtracts char_count and reverses the order.
                    reverse_codes[pair.onSuccess] = (char) (pairs[codes[(pair.pairIndex - 1) - pair.onSuccess] - char_count] - offset);
                    pair.onSuccess++;
                } else {
                    int position = pair.onSuccess;
                    int length = pair.pairIndex;
                    int current = pair.onSuccess;
                    reverse_codes[position] = (char) (pairs[codes[0] * char_count] >> offset);
                }
            }
            res[0] = new String(reverse_codes);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Exchanges cardToken for session tokens. Checks run in order: hash, computeMac when the
     * issuer test passes, transform over a MethodCollector, then encrypt and decrypt, each needing
     * status 0x15. Afterwards the store is cleared, a CardRequest built from reset and a
     * PushRegistration of cardToken returns activation data, and its access and refresh tokens are
     * saved before notifySuccess(null). Check and request failures reach callback through
     * notifyError; errors creating the Random instances leave as exceptions.
     */
    public final synchronized void onSuccess(final Context context,
                                    byte[] cardToken,
                                    final D1CCallback<Void> callback) {
        try {
            float length = PointF.length(0.0F, 0.0F);
            Object[] randomNameHolder = new Object[1];
            // PointF.length(0, 0) is 0, so the sign term is 0 and the length is 26, as in
            // getAppInstanceId.
            decodeText(new int[]{}, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 26, randomNameHolder);
            String randomClassName = (String) randomNameHolder[0];

            Object[] keyStoreNameHolder = new Object[1];
            decodeText(new int[]{}, 22 - KeyEvent.keyCodeFromString(""), keyStoreNameHolder);
            String keyStoreClassName = (String) keyStoreNameHolder[0];

            Object[] overloadedNameHolder = new Object[1];
            // The global action key timeout is positive, so the code is 46568 - 1 = 46567, the
            // value values and logout also use for this name.
            scramble("", 46568 - Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L), overloadedNameHolder);
            String overloadedMethodName = ((String) overloadedNameHolder[0]).intern();

            Object[] stringArgNameHolder = new Object[1];
            // The jump tap timeout is far below 65536, so >> 16 gives 0 and the length is 127.
            decodeBytes(null, null, (ViewConfiguration.getJumpTapTimeout() >> 16) + 127, "", stringArgNameHolder);
            String stringArgMethodName = ((String) stringArgNameHolder[0]).intern();

            // Each check returns 16 bytes: one byte must equal the checksum of the others, another holds the status code.
            Throwable randomError;
            // Breaking out of randomSetup means a Random could not be created reflectively;
            // randomError then holds the failure for the code after the block.
            randomSetup: {
                byte[] b = new byte[16];
                Random random;
                try {
                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable ex) {
                    randomError = ex;
                    break randomSetup;
                }
                // Every draw and byte fill uses a fresh Random built from the decoded class name;
                // draws fall in 0..254.
                int start = random.nextInt(255);
                errorCounter = (versionCounter + 53) % 128;
                try {
                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable ex) {
                    randomError = ex;
                    break randomSetup;
                }
                int multiplier = random.nextInt(255);
                try {
                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable ex) {
                    randomError = ex;
                    break randomSetup;
                }
                random.nextBytes(b);

                // First check: hash over the random bytes and both draws, with the cipher opened
                // from D1Core's application context.
                byte[] commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(b, start, multiplier);

                // index reduces to (start ^ multiplier) % 16 and rrrIndex to (start | multiplier)
                // % 16, the same slots getAppInstanceId uses; 12 and 10 give 6 and 14.
                int index = ((start | multiplier) ^ (start & multiplier)) % 16;
                int rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                if (index == rrrIndex) {
                    index = (index + 1) % 16;
                }

                int checksum = 0;
                for (int i = 0; i < 16; i++) {
                    errorCounter = (versionCounter + 11) % 128;
                    checksum += commandCipher[i];
                }

                byte checksum2 = commandCipher[index];
                // The check byte must equal the total of the other fifteen bytes taken % 255 and
                // cast to byte; a mismatch is reported as getCvv, as in getAppInstanceId and
                // values.
                byte checksum3 = (byte) ((checksum - checksum2) % 255);
                if (checksum2 != checksum3) {
                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                    return;
                }

                int counterState = (versionCounter + 19) % 128;
                errorCounter = counterState;
                byte command = commandCipher[rrrIndex];
                // 0x13, 0x14 and 0x16 are statuses 19, 20 and 22, each ending the call with its
                // own code; only 0x15 goes on.
                switch (command) {
                    case 0x13:
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                        return;
                    case 0x14:
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                        return;
                    case 0x15:
                        counterState += 91;
                        versionCounter = counterState % 128;
                        // The extra computeMac check runs for issuer 1024 when the updated counter
                        // is even and for issuer 28058 when it is odd; any other issuer skips it.
                        if (counterState % 2 == 0 ? getIssuerId == 1024 : getIssuerId == 28058) {
                            b = new byte[16];
                            try {
                                random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable ex) {
                                randomError = ex;
                                break randomSetup;
                            }
                            start = random.nextInt(255);
                            try {
                                random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable ex) {
                                randomError = ex;
                                break randomSetup;
                            }
                            multiplier = random.nextInt(255);
                            try {
                                random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable ex) {
                                randomError = ex;
                                break randomSetup;
                            }
                            random.nextBytes(b);

                            // Second check: computeMac over new random input, with the checksum
                            // and status slots derived the same way.
                            commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(b, start, multiplier);

                            index = ((start | multiplier) ^ (start & multiplier)) % 16;
                            rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                            if (index == rrrIndex) {
                                index = (index + 1) % 16;
                            }

                            checksum = 0;
                            for (int i = 0; i < 16; i++) {
                                checksum += commandCipher[i];
                            }

                            checksum2 = commandCipher[index];
                            checksum3 = (byte) ((checksum - checksum2) % 255);
                            if (checksum2 != checksum3) {
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                return;
                            }

                            command = commandCipher[rrrIndex];
                            // Only 0x15 falls through to the method collection; 0x17 maps to
                            // getCardHolderName and anything else to deleteAll.
                            switch (command) {
                                case 0x15:
                                    break;
                                case 0x17:
                                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                    return;
                                default:
                                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                    return;
                            }
                        }

                        // Classes are added first, then each method that resolves, in this fixed
                        // order. The collector goes unchanged to transform, so adding, removing or
                        // reordering entries changes what transform is given.
                        MethodCollector collector = new MethodCollector<>();
                        collector.add(AppInstanceProvider.class);
                        collector.add(CardRequest.class);
                        collector.add(JSONObject.class);
                        collector.add(JSONException.class);
                        collector.add(BaseRequest2.class);
                        collector.add(PinningTrustManager.class);
                        collector.add(CertificatePinner2.class);
                        collector.add(SecureDatabase.class);
                        collector.add(CardCipher.class);

                        // Each method lookup is optional; a failed lookup is skipped.
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            // TextUtils.indexOf on an empty string returns -1, so the name length
                            // is 127.
                            decodeBytes(null, null, TextUtils.indexOf("", '0') + 128, "", nameHolder);
                            String methodName = ((String) nameHolder[0]).intern();
                            Object[] typeHolder = new Object[1];
                            // -1 + 31 gives 30 as the length of the parameter type name.
                            decodeText(new int[]{}, TextUtils.indexOf("", '0', 0) + 31, typeHolder);
                            // A lookup that throws leaves the collector without that entry, so
                            // what transform receives depends on which names and classes resolve.
                            collector.add(keyStoreClass.getMethod(methodName, String.class, Class.forName((String) typeHolder[0])));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            // combineMeasuredStates(0, 0) is 0, giving 127.
                            decodeBytes(null, null, 127 - View.combineMeasuredStates(0, 0), "", nameHolder);
                            collector.add(TrustManagerFactory.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            // stringArgMethodName and overloadedMethodName are decoded once at the
                            // start and looked up against several classes, TrustManagerFactory,
                            // SSLContext, Cipher and the class named by keyStoreClassName among
                            // them.
                            collector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(TrustManagerFactory.class.getMethod(overloadedMethodName, Class.forName(keyStoreClassName)));
                            versionCounter = (errorCounter + 57) % 128;
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(SSLContext.class.getMethod(overloadedMethodName, KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(overloadedMethodName, int.class, Key.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(overloadedMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            // The key repeat delay is far below 65536 ms, so >> 16 yields 0 and
                            // the code is 41669.
                            scramble("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 41669, nameHolder);
                            collector.add(Cipher.class.getMethod(((String) nameHolder[0]).intern(), byte[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            // currentThreadTimeMillis is never negative, so comparing it with -1
                            // yields 1 and the code is again 41669; the same name is tried with
                            // byte[] and with byte[], int.
                            scramble("", Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 41668, nameHolder);
                            collector.add(Cipher.class.getMethod(((String) nameHolder[0]).intern(), byte[].class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            // TextUtils.indexOf on an empty string returns -1, so the code is
                            // 44490 + 1 = 44491.
                            scramble("", 44490 - TextUtils.indexOf("", '0', 0, 0), nameHolder);
                            collector.add(String.class.getMethod(((String) nameHolder[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            // View.resolveSize(0, 0) returns 0 for an unspecified spec, so the
                            // code is 39209.
                            scramble("", 39209 - View.resolveSize(0, 0), nameHolder);
                            collector.add(String.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            // An empty needle searched from index 0 is found at 0, giving 127.
                            decodeBytes(null, null, 127 - TextUtils.indexOf("", "", 0), "", nameHolder);
                            collector.add(System.class.getMethod(((String) nameHolder[0]).intern(), Object.class, int.class, Object.class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            // Uptime is positive, so Long.compare returns 1 and the length is 127;
                            // the next lookup decodes with the same value.
                            decodeBytes(null, null, Long.compare(SystemClock.elapsedRealtime(), 0L) + 126, "", nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeBytes(null, null, Long.compare(SystemClock.elapsedRealtime(), 0L) + 126, "", nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            // The long-press timeout >> 16 is 0, so the code is 43391.
                            scramble("", (ViewConfiguration.getLongPressTimeout() >> 16) + 43391, nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Object[] nameHolder = new Object[1];
                            // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the
                            // length is 127.
                            decodeBytes(null, null, 127 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), "", nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            scramble("", ExpandableListView.getPackedPositionChild(0L) + 43598, nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            scramble("", 18860 - Long.compare(android.os.Process.getElapsedCpuTime(), 0L), nameHolder);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexValue = TypedValue.complexToFloat(0);
                            Object[] nameHolder = new Object[1];
                            // complexToFloat(0) is 0.0, giving 127.
                            decodeBytes(null, null, 127 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1), "", nameHolder);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) nameHolder[0]).intern(), byte[].class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeBytes(null, null, (ViewConfiguration.getLongPressTimeout() >> 16) + 127, "", nameHolder);
                            collector.add(FileInputStream.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeBytes(null, null, Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) + 126, "", nameHolder);
                            collector.add(FileInputStream.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Class.forName(keyStoreClassName).getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodeBytes(null, null, 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16), "", nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), InputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodeBytes(null, null, 128 - Long.compare(SystemClock.elapsedRealtimeNanos(), 0L), "", nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), KeyStore.LoadStoreParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            scramble("", TextUtils.indexOf("", '0') + 8222, nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            scramble("", Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) + 50626, nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), OutputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodeBytes(null, null, (ViewConfiguration.getTapTimeout() >> 16) + 127, "", nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            // axisFromString on an empty string returns -1, so the length is 127.
                            decodeBytes(null, null, MotionEvent.axisFromString("") + 128, "", nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), String.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] typeHolder = new Object[1];
                            // myPid() >> 22 is 0 because process ids stay below 2^22, so the class
                            // name length is 37.
                            decodeText(new int[]{}, 37 - (android.os.Process.myPid() >> 22), typeHolder);
                            Class<?> lookupClass = Class.forName((String) typeHolder[0]);
                            Object[] nameHolder = new Object[1];
                            scramble("", 51130 - TextUtils.lastIndexOf("", '0', 0), nameHolder);
                            collector.add(lookupClass.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] typeHolder = new Object[1];
                            // axisFromString("") is -1, so the length is 24 + 1 = 25.
                            decodeText(new int[]{}, 24 - MotionEvent.axisFromString(""), typeHolder);
                            Class<?> lookupClass = Class.forName((String) typeHolder[0]);
                            Object[] nameHolder = new Object[1];
                            scramble("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 24371, nameHolder);
                            collector.add(lookupClass.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] typeHolder = new Object[1];
                            decodeText(new int[]{}, 26 - Long.compare(SystemClock.elapsedRealtimeNanos(), 0L), typeHolder);
                            collector.add(Class.forName((String) typeHolder[0]).getMethod(overloadedMethodName, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexValue = TypedValue.complexToFloat(0);
                            Object[] typeHolder = new Object[1];
                            decodeText(new int[]{}, 25 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1), typeHolder);
                            collector.add(Class.forName((String) typeHolder[0]).getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }

                        // Fresh random input for the third check; the buffer is a new array so the
                        // earlier bytes are not reused.
                        b = new byte[16];
                        versionCounter = (errorCounter + 111) % 128;
                        try {
                            random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                        } catch (Throwable ex) {
                            randomError = ex;
                            break randomSetup;
                        }
                        start = random.nextInt(255);
                        try {
                            random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                        } catch (Throwable ex) {
                            randomError = ex;
                            break randomSetup;
                        }
                        multiplier = random.nextInt(255);
                        errorCounter = (versionCounter + 99) % 128;
                        try {
                            random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                        } catch (Throwable ex) {
                            randomError = ex;
                            break randomSetup;
                        }
                        random.nextBytes(b);

                        // Third check: transform receives the collector together with the random
                        // bytes and both draws.
                        commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(collector, b, start, multiplier);

                        index = ((start | multiplier) ^ (start & multiplier)) % 16;
                        rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                        if (index == rrrIndex) {
                            index = (index + 1) % 16;
                        }

                        checksum = 0;
                        for (int i = 0; i < 16; i++) {
                            checksum += commandCipher[i];
                        }

                        checksum2 = commandCipher[index];
                        checksum3 = (byte) ((checksum - checksum2) % 255);
                        if (checksum2 != checksum3) {
                            ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }

                        versionCounter = (errorCounter + 39) % 128;
                        command = commandCipher[rrrIndex];
                        // 0x11 and 0x12 (17 and 18) map to getAddress2 and getAddress1; 0x15
                        // proceeds to the encrypt and decrypt checks.
                        switch (command) {
                            case 0x11:
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                                return;
                            case 0x12:
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                                return;
                            case 0x15:
                                b = new byte[16];
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                start = random.nextInt(255);
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                multiplier = random.nextInt(255);
                                versionCounter = (errorCounter + 11) % 128;
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                random.nextBytes(b);

                                // Fourth check uses encrypt; only 0x15 continues, while 0x10 and
                                // 0x16 have their own codes.
                                commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).encrypt(b, start, multiplier);

                                index = ((start | multiplier) ^ (start & multiplier)) % 16;
                                rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                                if (index == rrrIndex) {
                                    index = (index + 1) % 16;
                                }

                                checksum = 0;
                                for (int i = 0; i < 16; i++) {
                                    checksum += commandCipher[i];
                                }

                                checksum2 = commandCipher[index];
                                checksum3 = (byte) ((checksum - checksum2) % 255);
                                if (checksum2 != checksum3) {
                                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                    return;
                                }

                                command = commandCipher[rrrIndex];
                                switch (command) {
                                    case 0x10:
                                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getCity)));
                                        return;
                                    case 0x15:
                                        break;
                                    case 0x16:
                                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                        return;
                                    default:
                                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                        return;
                                }

                                versionCounter = (errorCounter + 81) % 128;
                                b = new byte[16];
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                start = random.nextInt(255);
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                multiplier = random.nextInt(255);
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                random.nextBytes(b);

                                // Fifth check uses decrypt; only 0x15 continues and 0x18 maps to
                                // D1CVirtualCard.
                                commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).decrypt(b, start, multiplier);

                                index = ((start | multiplier) ^ (start & multiplier)) % 16;
                                rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                                if (index == rrrIndex) {
                                    index = (index + 1) % 16;
                                }

                                checksum = 0;
                                for (int i = 0; i < 16; i++) {
                                    checksum += commandCipher[i];
                                }

                                checksum2 = commandCipher[index];
                                checksum3 = (byte) ((checksum - checksum2) % 255);
                                if (checksum2 != checksum3) {
                                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                    return;
                                }

                                command = commandCipher[rrrIndex];
                                switch (command) {
                                    case 0x15:
                                        break;
                                    case 0x18:
                                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.D1CVirtualCard)));
                                        return;
                                    default:
                                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                        return;
                                }

                                // Declared outside the try so the finally block can pass them on
                                // even when a step fails; either may still be null there.
                                PushRegistration response = null;
                                CardActivationData result = null;
                                // The store is opened for this call and closed by
                                // try-with-resources on every path.
                                try (SecureStore secureStore = openStore(context)) {
                                    // Clearing comes before the request, so stored data, keys and
                                    // provisioning results from an earlier session are gone even
                                    // if the request then fails.
                                    clearStore(secureStore);
                                    response = new PushRegistration(cardToken, setRetryUpdateTokenAfterLogin);
                                    // The keys sum to 1, so D1CCallback builds a CardRequest from
                                    // reset and the registration, and suspendCardCaaS returns the
                                    // activation data.
                                    result = ((CardRequest) D1CCallback(new Object[]{reset, response}, -605547153, 605547154,
                                            (int) System.currentTimeMillis())).suspendCardCaaS();
                                    // The access token goes to getIntegerCode and the refresh
                                    // token to SecureStore.D1CCallback with the store and its
                                    // identity hash; both run before success is reported.
                                    secureStore.getIntegerCode(result.getAccessToken());
                                    Boolean stored = (Boolean) SecureStore.D1CCallback(new Object[]{secureStore,
                                            result.getRefreshToken()}, 766440235, -766440235,
                                            System.identityHashCode(secureStore));
                                    ThreadDispatcher.notifySuccess(callback, null);
                                } catch (RequestException | StorageException | CardException ex) {
                                    // Request, storage and card errors become notifyError through
                                    // D1CException.from; other exceptions are not caught here.
                                    ThreadDispatcher.notifyError(callback, D1CException.from(ex));
                                } finally {
                                    // Runs on every exit from the try, handing the registration
                                    // and the activation data, possibly null, to
                                    // CardSyncHelper.dispatch.
                                    CardSyncHelper.dispatch(new Object[]{response}, -968920837, 968920837, (int) System.currentTimeMillis());
                                    CardSyncHelper.dispatch(new Object[]{result}, -968920837, 968920837, (int) System.currentTimeMillis());
                                }
                                return;
                            case 0x16:
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                return;
                            case 0x17:
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                return;
                            default:
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                        }
                    // 0x16 from the first check maps to getPan; other statuses map to deleteAll.
                    case 0x16:
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                        return;
                    default:
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                        return;
                }
            }
            // A failed random source creation is reported with its underlying cause, if any.
            Throwable cause = randomError.getCause();
            if (cause == null) {
                throw randomError;
            }
            throw cause;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns, through d1CCallback, the result bytes tied to tokenData. After a hash check, a
     * computeMac check for issuer 1024 and a transform check, it reads a stored value with
     * setFormat; when StringDecoder.isAbsent reports false for it, session tokens are first
     * renewed through an ApiRequest. A result already in ProvisionResultStore for the encrypted
     * and signed token is reused; otherwise a SecureRequest fetches it and the bytes are recorded.
     * Request failures with codes 401 and 403 map to ERROR_NOT_LOGGED_IN and ERROR_NOT_AUTHORIZED.
     */
    public final synchronized void values(Context context,
                                          TokenData tokenData,
                                          D1CCallback<byte[]> d1CCallback)
    {
        try {
            D1CErrorCodeException = (setVersionInfo + 15) % 128;

            Object[] randomName = new Object[1];
            // getTrimmedLength("") is 0, so the name length is 26 as in the other operations.
            decodeText(new int[]{}, 26 - TextUtils.getTrimmedLength(""), randomName);
            String randomClassName = (String) randomName[0];
            Object[] storeName = new Object[1];
            decodeText(new int[]{}, Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L) + 22, storeName);
            String storeClassName = (String) storeName[0];
            Object[] setupName = new Object[1];
            // makeMeasureSpec(0, 0) is 0, giving code 46567, the same as onSuccess and logout.
            scramble("", 46567 - View.MeasureSpec.makeMeasureSpec(0, 0), setupName);
            String setupMethodName = ((String) setupName[0]).intern();
            Object[] factoryName = new Object[1];
            decodeBytes(null, null, 127 - TextUtils.indexOf("", "", 0, 0), "", factoryName);
            String factoryMethodName = ((String) factoryName[0]).intern();

            // Random input for the first check.
            byte[] AppInstanceData = new byte[16];

            // the random generator is created reflectively; a failure is rethrown as its cause when it has one
            Random r;
            try {
                r = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                throw cause;
            }
            // seed1 and seed2 come from separate Random instances, each in 0..254.
            int seed1 = r.nextInt(255);

            D1CErrorCodeException = (setVersionInfo + 63) % 128;
            setVersionInfo = (D1CErrorCodeException + 7) % 128;

            try {
                r = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                throw cause;
            }
            int seed2 = r.nextInt(255);

            try {
                r = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                throw cause;
            }
            r.nextBytes(AppInstanceData);

            // First check: hash over the sixteen random bytes and both seeds, with the cipher
            // opened from D1Core's application context.
            byte[] getCardExpiryDateOldDaily = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(AppInstanceData, seed1, seed2);

            int both = seed1 & seed2;
            // index1 is (seed1 ^ seed2) % 16 and index3 is (seed1 | seed2) % 16; on a clash index1
            // moves to the next slot, so seeds 4 and 2 give index3 6 and index1 7.
            int index1 = (both ^ (seed1 | seed2)) % 16;
            int index3 = (seed2 ^ seed1 | both) % 16;
            if (index1 == index3) {
                index1++;
                index1 %= 16;
            }

            // the byte at index1 must equal the sum of the other bytes modulo 255
            int sum = 0;
            for (int i = 0; i < 16; i++) {
                sum += getCardExpiryDateOldDaily[i];
            }
            byte checkByte = getCardExpiryDateOldDaily[index1];
            if (checkByte != (byte) ((sum - checkByte) % 255)) {
                ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                return;
            }

            // 19, 20 and 22 map to their own codes; only 21 continues.
            switch (getCardExpiryDateOldDaily[index3]) {
                case 19:
                    ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                    return;
                case 20:
                    ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                    return;
                case 21: // all good
                {
                    // Only issuer 1024 runs the extra computeMac check.
                    if (this.getIssuerId == 1024) {
                        byte[] issuerData = new byte[16];
                        int counter = D1CErrorCodeException + 81;
                        setVersionInfo = counter % 128;
                        Random r2;
                        try {
                            r2 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause == null) {
                                throw e;
                            }
                            throw cause;
                        }
                        int issuerSeed1;
                        if (counter % 2 == 0) {
                            issuerSeed1 = r2.nextInt(255);
                        } else {
                            issuerSeed1 = r2.nextInt(25596);
                        }

                        try {
                            r2 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause == null) {
                                throw e;
                            }
                            throw cause;
                        }
                        int issuerSeed2 = r2.nextInt(255);

                        Random r3;
                        try {
                            r3 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause == null) {
                                throw e;
                            }
                            throw cause;
                        }
                        r3.nextBytes(issuerData);

                        // Second check: computeMac over new random input, with slots derived as
                        // before.
                        byte[] WVCard = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(issuerData, issuerSeed1, issuerSeed2);

                        int issuerBoth = issuerSeed1 & issuerSeed2;
                        int issuerIndex1 = (issuerBoth ^ (issuerSeed1 | issuerSeed2)) % 16;
                        int issuerIndex3 = (issuerSeed1 ^ issuerSeed2 | issuerBoth) % 16;
                        if (issuerIndex1 == issuerIndex3) {
                            issuerIndex1++;
                            issuerIndex1 %= 16;
                        }

                        int issuerSum = 0;
                        for (int i = 0; i < 16; i++) {
                            issuerSum += WVCard[i];
                        }
                        byte issuerCheckByte = WVCard[issuerIndex1];
                        if (issuerCheckByte != (byte) ((issuerSum - issuerCheckByte) % 255)) {
                            ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }
                        byte issuerStatus = WVCard[issuerIndex3];
                        // Only 21 passes; 23 maps to getCardHolderName and any other value to
                        // deleteAll.
                        if (issuerStatus != 21) {
                            if (issuerStatus != 23) {
                                ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                            }
                            ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                            return;
                        }
                    }

                    // Compared with onSuccess, this list names SecureRequest, ApiRequest and
                    // ProvisionResultStore, which this method uses, instead of CardRequest; the
                    // list goes unchanged to transform.
                    MethodCollector xxxxxxxx = new MethodCollector<>();
                    xxxxxxxx.add(AppInstanceProvider.class);
                    xxxxxxxx.add(SecureRequest.class);
                    xxxxxxxx.add(ApiRequest.class);
                    xxxxxxxx.add(JSONObject.class);
                    xxxxxxxx.add(JSONException.class);
                    xxxxxxxx.add(BaseRequest2.class);
                    xxxxxxxx.add(PinningTrustManager.class);
                    xxxxxxxx.add(CertificatePinner2.class);
                    xxxxxxxx.add(SecureDatabase.class);
                    xxxxxxxx.add(ProvisionResultStore.class);
                    xxxxxxxx.add(CardCipher.class);
                    try {
                        Class type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        // Uptime is positive, so the length is 128 - 1 = 127.
                        decodeBytes(null, null, 128 - Long.compare(SystemClock.elapsedRealtime(), 0L), "", decoded);
                        String name = ((String) decoded[0]).intern();
                        Object[] paramName = new Object[1];
                        decodeText(new int[]{}, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 30, paramName);
                        xxxxxxxx.add(type.getMethod(name, String.class, Class.forName((String) paramName[0])));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, "", decoded);
                        // A null parameter array passed to getMethod looks up a method with no
                        // parameters.
                        xxxxxxxx.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(TrustManagerFactory.class.getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(TrustManagerFactory.class.getMethod(setupMethodName, Class.forName(storeClassName)));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(SSLContext.class.getMethod(setupMethodName, KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(SSLContext.class.getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(Cipher.class.getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Object[] decoded = new Object[1];
                        // Scroll friction is positive, so the code is 41669, as in onSuccess.
                        scramble("", 41670 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), decoded);
                        xxxxxxxx.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byte[].class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        // getOffsetAfter on an empty string at 0 returns 0, giving 41669 again;
                        // the same name is tried with byte[] and with byte[], int.
                        scramble("", TextUtils.getOffsetAfter("", 0) + 41669, decoded);
                        xxxxxxxx.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byte[].class, int.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        // normalizeMetaState(0) is 0, giving 44491.
                        scramble("", KeyEvent.normalizeMetaState(0) + 44491, decoded);
                        xxxxxxxx.add(String.class.getMethod(((String) decoded[0]).intern(), Object.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        // myTid() >> 22 is 0, so the code is 39209.
                        scramble("", 39209 - (android.os.Process.myTid() >> 22), decoded);
                        xxxxxxxx.add(String.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        // MeasureSpec.getMode(0) is 0, giving 127.
                        decodeBytes(null, null, View.MeasureSpec.getMode(0) + 127, "", decoded);
                        Class[] params = {Object.class, int.class, Object.class, int.class, int.class};
                        xxxxxxxx.add(System.class.getMethod(((String) decoded[0]).intern(), params));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, 127 - View.combineMeasuredStates(0, 0), "", decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, 126 - android.os.Process.getGidForName(""), "", decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        scramble("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 43391, decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, (ViewConfiguration.getPressedStateDuration() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        scramble("", 43597 - (android.os.Process.getThreadPriority(0) + 20 >> 6), decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        // getBitsPerPixel(0) returns -1 for the unknown format, so the code is
                        // 18859.
                        scramble("", ImageFormat.getBitsPerPixel(0) + 18860, decoded);
                        xxxxxxxx.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern(), byte[].class, int.class, int.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(FileInputStream.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(FileInputStream.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(Class.forName(storeClassName).getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, (KeyEvent.getMaxKeyCode() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), InputStream.class, char[].class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        // getMirror('0') is 48, so the length is 48 + 79 = 127.
                        decodeBytes(null, null, AndroidCharacter.getMirror('0') + 79, "", decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), KeyStore.LoadStoreParameter.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Object[] decoded = new Object[1];
                        scramble("", (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 8221, decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), String.class, KeyStore.Entry.class,
                                KeyStore.ProtectionParameter.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        scramble("", 50626 - Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L), decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), OutputStream.class, char[].class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        decodeBytes(null, null, (byte) KeyEvent.getModifierMetaStateMask() + 128, "", decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        // resolveSizeAndState(0, 0, 0) is 0, giving 127.
                        decodeBytes(null, null, 127 - View.resolveSizeAndState(0, 0, 0), "", decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), String.class,
                                KeyStore.ProtectionParameter.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] className = new Object[1];
                        // An empty needle at index 0 is found at 0, so the class name length is
                        // 37.
                        decodeText(new int[]{}, TextUtils.indexOf("", "", 0) + 37, className);
                        Class<?> type = Class.forName((String) className[0]);
                        Object[] decoded = new Object[1];
                        scramble("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 51131, decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] className = new Object[1];
                        // getOffsetAfter("", 0) is 0, so the length is 25.
                        decodeText(new int[]{}, 25 - TextUtils.getOffsetAfter("", 0), className);
                        Class<?> type = Class.forName((String) className[0]);
                        float length = PointF.length(0.0F, 0.0F);
                        Object[] decoded = new Object[1];
                        scramble("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 24371, decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] className = new Object[1];
                        decodeText(new int[]{}, (ViewConfiguration.getFadingEdgeLength() >> 16) + 25, className);
                        xxxxxxxx.add(Class.forName((String) className[0]).getMethod(setupMethodName, AlgorithmParameterSpec.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] className = new Object[1];
                        decodeText(new int[]{}, Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L) + 25, className);
                        xxxxxxxx.add(Class.forName((String) className[0]).getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }

                    // Fresh random input for the transform check.
                    byte[] methodData = new byte[16];
                    Random r4;
                    try {
                        r4 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            throw e;
                        }
                        throw cause;
                    }
                    int methodSeed1 = r4.nextInt(255);
                    try {
                        r4 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            throw e;
                        }
                        throw cause;
                    }
                    int methodSeed2 = r4.nextInt(255);
                    D1CErrorCodeException = (setVersionInfo + 49) % 128;
                    try {
                        r4 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            throw e;
                        }
                        throw cause;
                    }
                    r4.nextBytes(methodData);

                    // Third check: transform receives the collector with the fresh bytes and both
                    // seeds.
                    byte[] methodCheck = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(xxxxxxxx, methodData, methodSeed1, methodSeed2);

                    int methodBoth = methodSeed1 & methodSeed2;
                    int methodIndex1 = ((methodSeed1 | methodSeed2) ^ methodBoth) % 16;
                    int methodIndex3 = (methodSeed1 ^ methodSeed2 | methodBoth) % 16;
                    if (methodIndex1 == methodIndex3) {
                        methodIndex1++;
                        methodIndex1 %= 16;
                    }

                    int methodSum = 0;
                    for (int i = 0; i < 16; i++) {
                        methodSum += methodCheck[i];
                    }
                    byte methodCheckByte = methodCheck[methodIndex1];
                    if (methodCheckByte != (byte) ((methodSum - methodCheckByte) % 255)) {
                        ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                        return;
                    }

                    // 17 and 18 map to getAddress2 and getAddress1; 21 continues to the store
                    // work.
                    switch (methodCheck[methodIndex3]) {
                        case 17:
                            ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                            return;
                        case 18:
                            ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                            return;
                        case 21:
                        {
                            // Declared outside the try so the finally block sees whatever was set
                            // before a failure; unset ones stay null.
                            byte[] data = null;
                            byte[][] storedData = null;
                            byte[] result = null;
                            CardCredential credentials = null;
                            SecureBytes send = null;
                            // The store is opened for this call and closed by try-with-resources,
                            // including on the early returns inside.
                            try (SecureStore db = openStore(context)) {
                                // setFormat returning null is reported as ERROR_NOT_LOGGED_IN.
                                data = db.setFormat();
                                if (data == null) {
                                    ThreadDispatcher.notifyError(d1CCallback, D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                    return;
                                }
                                // The keys sum to 0, so D1CCallback routes this call to
                                // newSessionState.
                                D1CCallback(new Object[0], 1346398037, -1346398037, (int) System.currentTimeMillis());
                                // When isAbsent reports false for the stored value, the tokens are
                                // renewed first, using the value returned by db.read().
                                if (!StringDecoder.isAbsent(data)) {
                                    byte[] endc = db.read();
                                    if (endc == null) {
                                        ThreadDispatcher.notifyError(d1CCallback, D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                        return;
                                    }
                                    // The request carries the stored bytes paired with
                                    // setRetryUpdateTokenAfterLogin, and createApiRequest gives it
                                    // reset as its name.
                                    ApiRequest request = createApiRequest(reset, new PushRegistration(endc, this.setRetryUpdateTokenAfterLogin));
                                    try {
                                        // Clearing happens before getCardPushDetails, so if that
                                        // request throws, the store stays cleared and the call
                                        // ends with ERROR_NOT_LOGGED_IN rather than the 401/403
                                        // mapping below.
                                        clearStore(db);
                                        CardActivationData pushDetails = request.getCardPushDetails();
                                        // data now holds the new access token, which is what the
                                        // CardCredential below receives.
                                        data = pushDetails.getAccessToken();
                                        byte[] pushData = pushDetails.getRefreshToken();
                                        // Both new tokens are written back to the store before the
                                        // result lookup.
                                        SecureStore.D1CCallback(new Object[]{db, pushData},
                                                766440235, -766440235, System.identityHashCode(db));
                                        db.getIntegerCode(pushDetails.getAccessToken());
                                    } catch (RequestException e) {
                                        ThreadDispatcher.notifyError(d1CCallback, D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                        return;
                                    }
                                }
                                // Earlier results come back from ProvisionResultStore's dispatch
                                // as an array of byte arrays.
                                storedData = (byte[][]) ProvisionResultStore.D1CCallback(new Object[0],
                                        -1245331875, 1245331875, (int) System.currentTimeMillis());
                                // findMatch picks the stored result matching both the encrypted
                                // and the signed token; null means no match.
                                result = StringDecoder.findMatch(storedData, tokenData.getEncryptedToken(),
                                        tokenData.getSignedToken());
                                if (result == null) {
                                    // On a miss, a CardCredential is built from the current access
                                    // data and tokenData's encrypted token, signed token and
                                    // issuer id, sent through a SecureRequest, and the returned
                                    // bytes are recorded with ProvisionResultStore.with.
                                    credentials = new CardCredential(data, tokenData.getEncryptedToken(),
                                            tokenData.getSignedToken(), tokenData.getIssuerId());
                                    send = createSecureRequest(reset, credentials).notifyEnrollmentError();
                                    result = send.getBytes();
                                    ProvisionResultStore.with(result);
                                }
                                // A clone goes to the callback, so the caller's array is separate
                                // from result, which the finally block passes to
                                // CodecUtil.dispatch.
                                ThreadDispatcher.notifySuccess(d1CCallback, result.clone());
                            } catch (RequestException var19) {
                                D1CException.ErrorCode code;
                                // The value from authorize().getDeclinedDetails() picks the code:
                                // 401 becomes ERROR_NOT_LOGGED_IN, 403 ERROR_NOT_AUTHORIZED, and
                                // anything else is wrapped as is.
                                int error = var19.authorize().getDeclinedDetails();
                                if (error == 401) {
                                    code = D1CException.ErrorCode.ERROR_NOT_LOGGED_IN;
                                } else if (error == 403) {
                                    setVersionInfo = (D1CErrorCodeException + 25) % 128;
                                    code = D1CException.ErrorCode.ERROR_NOT_AUTHORIZED;
                                } else {
                                    ThreadDispatcher.notifyError(d1CCallback, D1CException.from(var19));
                                    return;
                                }
                                try {
                                    // The raw message is parsed first; if JsonFieldParser throws
                                    // CardException, the same code is reported through the
                                    // D1CException constructor instead of with().
                                    String message = JsonFieldParser.parse(var19.getRawMessage()).value;
                                    ThreadDispatcher.notifyError(d1CCallback, D1CException.with(code));
                                } catch (CardException parseError) {
                                    ThreadDispatcher.notifyError(d1CCallback, new D1CException(code));
                                }
                            } catch (StorageException | CardException var20) {
                                // Storage and card errors are wrapped by D1CException.from.
                                ThreadDispatcher.notifyError(d1CCallback, D1CException.from(var20));
                            } finally {
                                // Runs on every exit: the access data, the stored results and the
                                // outcome go to CodecUtil, and the credential and secure response
                                // to CardSyncHelper, each possibly null when an earlier step
                                // failed.
                                CodecUtil.dispatch(new Object[]{data}, -1285899049, 1285899050,
                                        (int) System.currentTimeMillis());
                                CodecUtil.wipeAll(storedData);
                                CodecUtil.dispatch(new Object[]{result}, -1285899049, 1285899050,
                                        (int) System.currentTimeMillis());
                                CardSyncHelper.dispatch(new Object[]{credentials}, -968920837, 968920837,
                                        (int) System.currentTimeMillis());
                                CardSyncHelper.dispatch(new Object[]{send}, -968920837, 968920837,
                                        (int) System.currentTimeMillis());
                            }
                            return;
                        }
                        case 22:
                            ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                            return;
                        case 23:
                            ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                            return;
                        default:
                            ThreadDispatcher.notifyError(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                            return;
                    }
                }
                case 22:
                    ThreadDispatcher.notifyError(d1CCallback, D1CException.from
                            (new CardException(CardException.ErrorCode.getPan)));
                    return;
                default:
                    ThreadDispatcher.notifyError(d1CCallback, D1CException.from
                            (new CardException(CardException.ErrorCode.deleteAll)));
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logout current authenticated session.
     *
     * @param context  Android context.
     * @param callback Callback notified of the result.
     */
    public final synchronized void logout(Context context, D1CCallback<Void> callback) {
        // Runs a hash check, a computeMac check when getIssuerId is 1024 and a transform check,
        // each needing status 0x15. It then reads the stored value; with none, the call reports
        // ERROR_NOT_LOGGED_IN and clears nothing. Otherwise the server is told through
        // CardApiRequest.execute only when the network is available, and local data is cleared
        // before notifySuccess(null). Failures here use the CHECKSUM_MISMATCH and NATIVE_STATUS_*
        // codes rather than those of the other operations.
        try {
            int unusedParity = 2 % 2;
            int counterStep = flowCounter + 11;
            flowState = counterStep % 128;
            int stateParity = counterStep % 2;
            int[] randomClassData = {};
            int randomClassKey = 26 - KeyEvent.keyCodeFromString("");
            Object[] decodedRandomClass = new Object[1];
            decodeText(randomClassData, randomClassKey, decodedRandomClass);
            // Index for the last checksum loop; it starts at 0 and is not touched before that
            // loop.
            int checksumIndex = 0;
            final String cipherRandom = (String) decodedRandomClass[0];
            int[] keyClassData = {};
            // getOffsetBefore on an empty string at 0 returns 0, so the length is 22.
            int keyClassKey = TextUtils.getOffsetBefore("", 0) + 22;
            Object[] decodedKeyClass = new Object[1];
            decodeText(keyClassData, keyClassKey, decodedKeyClass);
            final String cipherKeyCode = (String) decodedKeyClass[0];
            // normalizeMetaState(0) is 0, giving code 46567 as in onSuccess and values.
            int initKey = 46567 - KeyEvent.normalizeMetaState(0);
            Object[] decodedInit = new Object[1];
            scramble("", initKey, decodedInit);
            final String cipherInit = ((String) decodedInit[0]).intern();
            // Color.alpha(0) is 0, giving 127.
            int protocolInitKey = 127 - Color.alpha(0);
            Object[] decodedProtocolInit = new Object[1];
            decodeBytes(null, null, protocolInitKey, "", decodedProtocolInit);
            final String cipherProtocolInit = ((String) decodedProtocolInit[0]).intern();
            // Sixteen-byte buffer for the random input, replaced with a new array before each
            // later check.
            byte[] keyField = new byte[16];
            int unusedParity2 = 2 % 2;

            // Failures while creating the random generator reflectively end up here
            Throwable reflectionError;
            reflectionFailure: {
                Random random;
                try {
                    random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    reflectionError = e;
                    break reflectionFailure;
                }
                // Draws fall in 0..254, since 0xff is 255 and the bound is exclusive.
                int factor1 = random.nextInt(0xff);
                try {
                    random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    reflectionError = e;
                    break reflectionFailure;
                }
                int factor2 = random.nextInt(0xff);
                try {
                    random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    reflectionError = e;
                    break reflectionFailure;
                }
                random.nextBytes(keyField);
                // First check: hash over the random bytes and both draws.
                byte[] randomInt = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(keyField, factor1, factor2);
                // ins4 equals factor1 ^ factor2 and ins5 equals factor1 | factor2, so index1 and
                // index2 are the checksum and status slots used elsewhere; draws 9 and 6 give 15
                // and 15, and index1 wraps to 0.
                int ins1 = factor1 & factor2;
                int ins2 = factor1 | factor2;
                int ins3 = factor1 ^ factor2;
                int ins4 = ins2 ^ ins1;
                int ins5 = ins3 | ins1;
                int index1 = ins4 % 16;
                int index2 = ins5 % 16;
                if (index1 == index2) {
                    index1 += 1;
                    index1 = index1 % 16;
                }
                int sum_ret = 0;

                for (int j = 0; j < 16; j++) {
                    sum_ret += randomInt[j];
                }
                // The byte at index1 is a checksum over the other bytes of the native result
                if (randomInt[index1] != (byte) ((sum_ret - randomInt[index1]) % 0xff)) {
                    // A wrong checksum byte ends the call with CHECKSUM_MISMATCH.
                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                    return;
                }

                // Statuses 0x13, 0x14 and 0x16 end the call with their NATIVE_STATUS codes; only
                // 0x15 continues.
                switch (randomInt[index2]) {

                    case 0x13: {
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_19)));
                        return;
                    }
                    case 0x14: {
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_20)));
                        return;
                    }
                    case 0x15: {

                        // Only issuer 1024 runs the computeMac check.
                        if (getIssuerId == 1024) {

                            keyField = new byte[16];
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            final int fac_1 = random.nextInt(0xff);
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            final int fac_2 = random.nextInt(0xff);
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            random.nextBytes(keyField);

                            // Second check: computeMac over fresh random input, with slots derived
                            // as before.
                            byte[] ret = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(keyField, fac_1, fac_2);

                            final int ins_1 = fac_1 & fac_2;
                            final int ins_2 = fac_1 | fac_2;
                            final int ins_3 = fac_1 ^ fac_2;
                            final int ins_4 = ins_2 ^ ins_1;
                            final int ins_5 = ins_3 | ins_1;

                            int indx1 = ins_4 % 16;
                            int indx2 = ins_5 % 16;

                            if (indx1 == indx2) {
                                indx1 += 1;
                                indx1 = indx1 % 16;
                            }

                            int sum_ret_ = 0;

                            for (int j = 0; j < 16; j++) {
                                sum_ret_ += ret[j];
                            }

                            if (ret[indx1] != (byte) ((sum_ret_ - ret[indx1]) % 0xff)) {
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                                return;
                            }

                            byte status = ret[indx2];
                            // 0x15 passes, 0x17 maps to NATIVE_STATUS_23 and any other status to
                            // NATIVE_STATUS_UNEXPECTED.
                            if (status != 0x15) {
                                if (status != 0x17) {
                                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_UNEXPECTED)));
                                    return;
                                }
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_23)));
                                return;
                            }
                        }

                        // Classes and reflected methods handed to the native integrity check
                        MethodCollector methodCollector = new MethodCollector<>();
                        // This list names CardApiRequest instead of the request types of onSuccess
                        // and values, and goes unchanged to transform.
                        methodCollector.add(AppInstanceProvider.class);
                        methodCollector.add(CardApiRequest.class);
                        methodCollector.add(BaseRequest2.class);
                        methodCollector.add(PinningTrustManager.class);
                        methodCollector.add(CertificatePinner2.class);
                        methodCollector.add(SecureDatabase.class);
                        methodCollector.add(CardCipher.class);

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            // The maximum fling velocity is far below 65536, so >> 16 gives 0 and
                            // the length is 127.
                            int nameKey = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            int[] typeData = {};
                            // axisFromString on an empty string is -1, so the type name length is
                            // 30, as in the other operations.
                            int typeKey = MotionEvent.axisFromString("") + 31;
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[0] = String.class;
                            Object[] decodedType = new Object[1];
                            decodeText(typeData, typeKey, decodedType);
                            parameterTypes[1] = Class.forName((String) decodedType[0]);
                            methodCollector.add(keyClass.getMethod(methodName, parameterTypes));
                            int unusedParity3 = 2 % 2;
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = TextUtils.indexOf("", "", 0, 0) + 127;
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(TrustManagerFactory.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(TrustManagerFactory.class.getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(TrustManagerFactory.class.getMethod(cipherInit, Class.forName(cipherKeyCode)));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(SSLContext.class.getMethod(cipherInit, KeyManager[].class, TrustManager[].class, Class.forName(cipherRandom)));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(SSLContext.class.getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(Cipher.class.getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(Cipher.class.getMethod(cipherInit, int.class, Key.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(Cipher.class.getMethod(cipherInit, int.class, Key.class, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            // resolveSize(0, 0) is 0, so the code is 41669.
                            int nameKey = 41669 - View.resolveSize(0, 0);
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(Cipher.class.getMethod(methodName, byte[].class));
                            int unusedParity4 = 2 % 2;
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 41669;
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(Cipher.class.getMethod(methodName, byte[].class, int.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            // Thread priorities lie in -20..19, so priority + 20 is 0..39 and >> 6
                            // is 0, giving 44491.
                            int nameKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 44491;
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(String.class.getMethod(methodName, Object.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            // Process ids stay below 2^22, so >> 22 is 0 and the code is 39209.
                            int nameKey = 39209 - (android.os.Process.myPid() >> 22);
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            methodCollector.add(String.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = View.resolveSizeAndState(0, 0, 0) + 127;
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(System.class.getMethod(methodName, Object.class, int.class, Object.class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            // resolveOpacity returns the shared value when both opacities are
                            // equal, here 0, so the length is 127.
                            int nameKey = 127 - Drawable.resolveOpacity(0, 0);
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int nameKey = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 127;
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            // indexOf returns -1, so the code is 43391.
                            int nameKey = TextUtils.indexOf("", '0', 0) + 43392;
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            // Positive scroll friction gives 128 - 1 = 127.
                            int nameKey = 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(HashMap.class.getMethod(methodName, Object.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int nameKey = 43597 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(HashMap.class.getMethod(methodName, Object.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            // getMirror('0') is 48, so the code is 18859.
                            int nameKey = AndroidCharacter.getMirror('0') + 18811;
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = TextUtils.getCapsMode("", 0, 0) + 127;
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(methodName, byte[].class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int nameKey = 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            // getMirror('0') is 48, so the length is 48 + 79 = 127.
                            int nameKey = AndroidCharacter.getMirror('0') + 79;
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(Class.forName(cipherKeyCode).getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            int nameKey = 127 - View.resolveSize(0, 0);
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), InputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            // argb(0, 0, 0, 0) is 0, giving 127.
                            int nameKey = Color.argb(0, 0, 0, 0) + 127;
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), KeyStore.LoadStoreParameter.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            float maxVolume = AudioTrack.getMaxVolume();
                            // getMaxVolume is positive, so the code is 8222 - 1 = 8221.
                            int nameKey = 8222 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), String.class, KeyStore.Entry.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            // Uptime in nanoseconds is positive, so the code is 50627.
                            int nameKey = 50628 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), OutputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            // indexOf returns -1, so the length is 126 + 1 = 127.
                            int nameKey = 126 - TextUtils.indexOf("", '0', 0, 0);
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            // rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so the length
                            // is 16777343 - 16777216 = 127.
                            int nameKey = Color.rgb(0, 0, 0) + 16777343;
                            Object[] decodedName = new Object[1];
                            decodeBytes(null, null, nameKey, "", decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), String.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int[] classData = {};
                            // indexOf("", "") is 0, so the class name length is 37.
                            int classKey = TextUtils.indexOf("", "") + 37;
                            Object[] decodedClass = new Object[1];
                            decodeText(classData, classKey, decodedClass);
                            Class<?> targetClass = Class.forName((String) decodedClass[0]);
                            // priority + 20 >> 6 is 0, giving 51131.
                            int nameKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 51131;
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            methodCollector.add(targetClass.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int[] classData = {};
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            // currentThreadTimeMillis is never below -1, so the comparison is 1
                            // and the length is 25.
                            int classKey = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    + 24;
                            Object[] decodedClass = new Object[1];
                            decodeText(classData, classKey, decodedClass);
                            Class<?> targetClass = Class.forName((String) decodedClass[0]);
                            int nameKey = ExpandableListView.getPackedPositionGroup(0L) + 24371;
                            Object[] decodedName = new Object[1];
                            scramble("", nameKey, decodedName);
                            methodCollector.add(targetClass.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int[] classData = {};
                            // getMode(0) is 0, so the length is 25.
                            int classKey = 25 - View.MeasureSpec.getMode(0);
                            Object[] decodedClass = new Object[1];
                            decodeText(classData, classKey, decodedClass);
                            methodCollector.add(Class.forName((String) decodedClass[0]).getMethod(cipherInit, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int[] classData = {};
                            int classKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 25;
                            Object[] decodedClass = new Object[1];
                            decodeText(classData, classKey, decodedClass);
                            methodCollector.add(Class.forName((String) decodedClass[0]).getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        keyField = new byte[16];

                        try {
                            random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            reflectionError = e;
                            break reflectionFailure;
                        }

                        // Draws for the transform check; fac_1 lies in 0..254.
                        int fac_1 = random.nextInt(0xff);
                        int fac_2;

                        int counterStep2 = flowState + 61;
                        flowCounter = counterStep2 % 128;
                        if (counterStep2 % 2 != 0) {
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            fac_2 = random.nextInt(0xff);
                        } else {
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            fac_2 = random.nextInt(0x4dd9);
                        }

                        try {
                            random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            reflectionError = e;
                            break reflectionFailure;
                        }
                        random.nextBytes(keyField);

                        // Third check: transform receives the collector and the fresh random
                        // input.
                        byte[] ret = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(methodCollector, keyField, fac_1, fac_2);
                        ins1 = fac_1 & fac_2;
                        ins2 = fac_1 | fac_2;
                        ins3 = fac_1 ^ fac_2;
                        ins4 = ins2 ^ ins1;
                        ins5 = ins3 | ins1;

                        int indx1 = ins4 % 16;
                        int indx2 = ins5 % 16;

                        if (indx1 == indx2) {
                            int counterStep3 = flowState + 93;
                            flowCounter = counterStep3 % 128;
                            int counterParity = counterStep3 % 2;
                            indx1 += 1;
                            indx1 = indx1 % 16;
                        }

                        int sum_ret_ = 0;

                        // checksumIndex counts 0..15 here, summing all sixteen bytes.
                        for (; checksumIndex < 16; checksumIndex++) {
                            sum_ret_ += ret[checksumIndex];
                        }

                        if (ret[indx1] != (byte) ((sum_ret_ - ret[indx1]) % 0xff)) {
                            ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                            return;
                        }

                        // 0x11, 0x12, 0x16 and 0x17 map to NATIVE_STATUS_17, 18, 22 and 23; only
                        // 0x15 reaches the store work.
                        switch (ret[indx2]) {
                            case 0x11: {
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_17)));
                                return;
                            }
                            case 0x12: {
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_18)));
                                return;
                            }
                            case 0x15: {
                                int unusedParity5 = 2 % 2;
                                byte[] encryptedValue = null;
                                PushRegistration payload = null;

                                // The store is opened for this call and closed by
                                // try-with-resources.
                                try (SecureStore store = openStore(context)) {
                                    try {
                                        // No stored value ends the call with ERROR_NOT_LOGGED_IN
                                        // before anything is cleared.
                                        encryptedValue = store.read();
                                        if (encryptedValue == null) {
                                            ThreadDispatcher.notifyError(callback, D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                            return;
                                        }
                                        // Without network the server is not contacted, but local
                                        // data is still cleared below, so logout completes
                                        // offline.
                                        if (isNetworkAvailable(context)) {
                                            payload = new PushRegistration(encryptedValue, setRetryUpdateTokenAfterLogin);
                                            // execute sends the stored value paired with
                                            // setRetryUpdateTokenAfterLogin; a RequestException
                                            // here skips the clearing and is reported through the
                                            // outer catch.
                                            createCardApiRequest(reset, payload).execute();
                                        }
                                        // ProvisionResultStore, stored data and keys are cleared
                                        // in that order.
                                        clearStore(store);

                                        ThreadDispatcher.notifySuccess(callback, null);
                                    } finally {
                                        // Runs on every exit: the stored bytes go to
                                        // CodecUtil.dispatch and the registration, null when
                                        // offline, to CardSyncHelper.dispatch.
                                        CodecUtil.dispatch(new Object[]{encryptedValue}, -1285899049,
                                                1285899050, (int) System.currentTimeMillis());
                                        CardSyncHelper.dispatch(new Object[]{payload}, -968920837, 968920837,
                                                (int) System.currentTimeMillis());
                                        store.close();
                                    }
                                } catch (RequestException | StorageException | CardException e) {
                                    // Request, storage and card errors are wrapped by
                                    // D1CException.from.
                                    ThreadDispatcher.notifyError(callback, D1CException.from(e));
                                }
                                return;
                            }
                            case 0x16: {
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_22)));
                                return;
                            }
                            case 0x17: {
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_23)));
                                return;
                            }
                            default:
                                ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_UNEXPECTED)));
                                return;
                        }
                    }
                    case 0x16: {
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_22)));
                        return;
                    }

                    default:
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_UNEXPECTED)));
                        return;
                }
            }

            // Unwrap reflection wrappers so the original failure is rethrown
            Throwable cause = reflectionError.getCause();
            if (cause == null) {
                throw reflectionError;
            }
            throw cause;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Clears stored data through clearStore, then calls resetKey on the CardDigitizer obtained
     * through dispatch with the context. A StorageException from getting the store or resetting
     * the key becomes D1CException ERROR_STORAGE; storage errors inside clearStore are swallowed
     * there and do not stop resetKey.
     */
    public static void reset(Context context) throws D1CException {
        int unused = 2 % 2;
        int next = branchSeed + 81;
        branchState = next % 128;
        int parity = next % 2;
        try {
            clearStore(SecureStore.getInstance(context));
            ((CardDigitizer) CardDigitizer.dispatch(new Object[]{context}, -454966672, 454966672, (int) System.currentTimeMillis()))
                    .resetKey();
        } catch (StorageException e) {
            throw new D1CException(D1CException.ErrorCode.ERROR_STORAGE);
        }
        int after = branchSeed + 75;
        branchState = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Resets ProvisionResultStore, then clears stored data, then keys. A StorageException from any
     * step is swallowed and skips the steps after it, so callers cannot tell whether everything
     * was cleared.
     */
    private static void clearStore(SecureStore store) {
        int unused = 2 % 2;
        int next = branchState + 101;
        branchSeed = next % 128;
        boolean odd = next % 2 != 0;
        try {
            ProvisionResultStore.reset();
            store.clearData();
            store.clearKeys();
        } catch (StorageException ignored) {
            // storage errors are ignored while clearing
            return;
        }
        if (!odd) {
            throw new ArithmeticException();
        }
    }

    // Invoked through D1CCallback(...)
    private static Object newCardRequest(Object[] args) {
        try {
            // args holds the name at 0 and the PushRegistration at 1; a wrong type fails the cast
            // and leaves through rethrow.
            String name = (String) args[0];
            PushRegistration response = (PushRegistration) args[1];
            int unused = 2 % 2;
            CardRequest request = new CardRequest(name, response);
            int next = branchSeed + 13;
            branchState = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            return request;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the SecureStore for context; onSuccess, values and logout open it in
     * try-with-resources, so they own closing it.
     */
    private static SecureStore openStore(Context context) throws StorageException, CryptoException {
        int unused = 2 % 2;
        int next = branchState + 25;
        branchSeed = next % 128;
        int parity = next % 2;
        SecureStore store = SecureStore.getInstance(context);
        int after = branchState + 3;
        branchSeed = after % 128;
        if (after % 2 == 0) {
            throw new NullPointerException();
        }
        return store;
    }

    // Invoked through D1CCallback(...)
    private static Object newSessionState(Object[] args) {
        int unused = 2 % 2;
        // args is not read; createSessionState and values pass an empty array.
        SessionState state = new SessionState();
        int next = branchSeed + 59;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return state;
    }

    /**
     * Builds the SecureRequest that values uses to fetch a result for a credential.
     */
    private static SecureRequest createSecureRequest(String name, CardCredential credential) throws CardException {
        int unused = 2 % 2;
        SecureRequest request = new SecureRequest(name, credential);
        int next = branchSeed + 81;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return request;
    }

    /**
     * Builds the ApiRequest that values uses to renew tokens.
     */
    private static ApiRequest createApiRequest(String name, PushRegistration registration) throws CardException {
        int unused = 2 % 2;
        ApiRequest request = new ApiRequest(name, registration);
        int next = branchState + 63;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        return request;
    }

    /**
     * Builds the CardApiRequest that logout executes.
     */
    private static CardApiRequest createCardApiRequest(String name, PushRegistration profile) throws CardException {
        int unused = 2 % 2;
        CardApiRequest request = new CardApiRequest(name, profile);
        int next = branchSeed + 29;
        branchState = next % 128;
        int parity = next % 2;
        return request;
    }

    /**
     * Answer of NetworkChecker.isConnected; logout uses it to decide whether to contact the server
     * before clearing.
     */
    private static boolean isNetworkAvailable(Context context) {
        int unused = 2 % 2;
        int next = branchState + 1;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            NetworkChecker.isConnected(context);
            throw new NullPointerException();
        }
        return NetworkChecker.isConnected(context);
    }

    /**
     * Runs first in the static initializer; decodeText reads this table, so it must be set before
     * any decodeText call.
     */
    static void initIntTable() {
        A2AuthorizeRequest1 = new int[]{};
    }

    /**
     * Sets the table and offset seed read by decodeBytes, both of its mode flags, and the value
     * scramble mixes in; it runs before the static initializer's decodeBytes call.
     */
    static void initDecodeState() {
        getScope = new char[]{};
        A2AuthorizeRequest = 1986474364;
        A2AuthorizeRequestBuilder = true;
        readAll = true;
        D1CErrorCode = 3593608434796338119L;
    }

    /**
     * The keys sum to 0, so D1CCallback routes to newSessionState.
     */
    private static SessionState createSessionState() {
        return (SessionState) D1CCallback(new Object[0], 1346398037, -1346398037, (int) System.currentTimeMillis());
    }

    /**
     * The keys sum to 1, so D1CCallback routes to newCardRequest, with name and response in the
     * order it reads them.
     */
    private static CardRequest createCardRequest(String name, PushRegistration response) throws CardException {
        return (CardRequest) D1CCallback(new Object[]{name, response}, -605547153, 605547154, (int) System.currentTimeMillis());
    }

    /**
     * Throws t as is: T is inferred as RuntimeException at call sites, so checked exceptions pass
     * without being declared or wrapped. It never returns, and callers write throw rethrow(...) so
     * the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Reads one string field from a JSON text into value; the field name and the parse-error
     * message both come from decryptString.
     */
    static final class JsonFieldParser {
        private static int loopState;
        private static int loopSeed = 1;
        private static int branchSeed = 1;
        /**
         * Key chars for decryptString, each XORed with the same 64-bit mask and cut to 16 bits
         * before use.
         */
        private static char keyA = '\u1b1e';
        private static char keyB = '\ubc9e';
        private static char keyC = '\u440a';
        private static char keyD = '\u7e99';
        private static int branchState;
        /**
         * The field's string, set by parse.
         */
        String value;

        // Decodes char pairs with a 16-round Feistel cipher
        private static void decryptString(String str, int length, Object[] result) {
            int unused = 2 % 2;
            Object source;
            if (str == null) {
                source = str;
            } else {
                int next = loopSeed + 15;
                loopState = next % 128;
                if (next % 2 != 0) {
                    throw new NullPointerException();
                }
                source = str.toCharArray();
            }
            // str must be non-null with even length, and length must not exceed it; each pair of
            // chars is one block, decoded into a separate array.
            char[] encoded = (char[]) source;
            Pair2 cursor = new Pair2();
            char[] decoded = new char[encoded.length];
            cursor.position = 0;
            char[] block = new char[2];
            int next = loopSeed + 99;
            loopState = next % 128;
            int parity = next % 2;
            while (cursor.position < encoded.length) {
                int step = loopState + 27;
                loopSeed = step % 128;
                int stepParity = step % 2;
                block[0] = encoded[cursor.position];
                block[1] = encoded[cursor.position + 1];
                // The running value starts at sixteen times the step modulo 2^16: 16 * 40503 =
                // 648048, and 648048 - 9 * 65536 = 58224. Only its low 16 bits affect the char
                // results, so after sixteen subtractions it is back to 0 modulo 65536.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Each round first updates the second half from the first, then the first from
                    // the new second, each time subtracting a mix of the other half shifted left 4
                    // and right 5, two key chars and the running value; the char casts keep every
                    // result in 16 bits.
                    char newRight = (char) (right - (left + sum
                            ^ (left << 4) + (char) (int) (keyC ^ 0x758a597358ebcc92L)
                            ^ (left >>> 5) + (char) (int) (keyA ^ 0x758a597358ebcc92L)));
                    block[1] = newRight;
                    int mixed = newRight + sum ^ (newRight << 4) + (char) (int) (keyB ^ 0x758a597358ebcc92L);
                    block[0] = (char) (left - ((newRight >>> 5)
                            + (char) (int) (keyD ^ 0x758a597358ebcc92L) ^ mixed));
                    sum -= 40503;
                }
                decoded[cursor.position] = block[0];
                decoded[cursor.position + 1] = block[1];
                cursor.position += 2;
                int after = loopSeed + 65;
                loopState = after % 128;
                int afterParity = after % 2;
            }
            // Only the first length chars are kept, so the decoded text can be shorter than the
            // encoded pairs.
            result[0] = new String(decoded, 0, length);
        }

        private JsonFieldParser() {}

        /**
         * Builds a JSONObject from jsonString and reads the field named by decryptString into
         * value. A malformed text or a missing field raises JSONException, which becomes
         * CardException PARSE_ERROR with a decoded message.
         */
        static JsonFieldParser parse(String jsonString) throws CardException {
            int unused = 2 % 2;
            JsonFieldParser parser;
            try {
                JSONObject obj = new JSONObject(jsonString);
                parser = new JsonFieldParser();
                // The scroll bar fade duration >> 16 is 0, so the field name length is 17.
                int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 17;
                Object[] result = new Object[1];
                decryptString("",
                        length, result);
                parser.value = obj.getString(((String) result[0]).intern());
            } catch (JSONException e) {
                CardException.ErrorType type = CardException.ErrorType.PARSE_ERROR;
                // Touch slop >> 8 is 0 for slops under 256, so the message length is 12.
                int length = 12 - (ViewConfiguration.getTouchSlop() >> 8);
                Object[] result = new Object[1];
                decryptString("", length, result);
                String message = ((String) result[0]).intern();
                throw new CardException(type, message);
            }
            int next = branchState + 51;
            branchSeed = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return parser;
        }
    }
}
