/*
 * Builds an HTTP request for card data from a settings holder, then checks a hashed challenge and
 * hands a decoded config to a callback. The constructor passes the request from valueOf to the
 * base class. valueOf formats the URL and adds headers, with every template and header name
 * produced by decryptString. values fills a random challenge, hashes it with two random seeds
 * through the cipher provider, checks a checksum byte and branches on a status byte. The static
 * counters, table and keys are shared by all instances, and the static initializer sets the keys
 * before its first decryptString call.
 */
package util.card.crypto;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1Core;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import util.codec9.Pair2;
import util.codec9.Seed;
import util.response.CardException;
import util.response.BaseRequest2;
import util.response.Callback2;
import util.response.HttpRequest;
import util.response.RequestException;
import util.response.SecretHolder;
import util.codec10.InputValidator;
import util.cipher3.CipherProvider;

public class CardDataRequest extends BaseRequest2 {
    /**
     * errorCounter and versionState pass a running value between steps: each step adds a constant
     * to one, stores the sum mod 128 in the other, and in places throws on an odd or even sum.
     */
    private static int errorCounter = 1;
    private static int versionState;
    /**
     * opCounterA and opCounterB do the same for decryptString, each step storing a sum mod 128 in
     * the other field.
     */
    private static int opCounterA;
    private static int opCounterB = 1;
    private static boolean useChars;
    private static boolean useBytes;
    /**
     * decryptString reads scopeTable and maskKey: each table char is masked with a constant, then
     * the mask is subtracted from it. Both fields are set by initScopeKeys.
     */
    private static char[] scopeTable;
    private static int maskKey;
    private static final String decodedLabel;
    /**
     * decodeString uses the four char keys. Each is XORed with a long constant and cut back to a
     * char before use.
     */
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;

    /**
     * The request is built by a static helper because no instance state exists before the base
     * constructor runs.
     */
    public CardDataRequest(String argument, CardSettingsHolder settings) {
        super(valueOf(argument, settings));
    }

    /**
     * Formats the URL and adds the headers. The template and every header name come from
     * decryptString, and the values come from the settings holder through its selector-based
     * dispatch.
     */
    private static HttpRequest valueOf(String argument, CardSettingsHolder settings) {
        int ignored = 2 % 2;
        // Each offset in this method works out to 127: getCapsMode with no requested modes gives
        // 0, as do Color.green(0), View.resolveSize(0, 0) and the touch slop shifted right by 8,
        // and the modifier mask's low byte 0xFF reads as -1, plus 128.
        int templateOffset = 127 + TextUtils.getCapsMode("", 0, 0);
        Object[] templateResult = new Object[1];
        decryptString(null, null, templateOffset, "", templateResult);
        // Selector pairs summing to 3 and 2 fetch the first and second URL arguments, which follow
        // argument as format arguments in that order.
        String url = String.format(((String) templateResult[0]).intern(), argument,
                (String) CardSettingsHolder.dispatch(new Object[]{settings}, 690636797, -690636794, System.identityHashCode(settings)),
                (String) CardSettingsHolder.dispatch(new Object[]{settings}, -97916711, 97916713, System.identityHashCode(settings)));
        HttpRequest request = new HttpRequest(url, HttpRequest.ActivationStatus.CARD_DATA);
        int nameOffset = 127 - Color.green(0);
        Object[] nameResult = new Object[1];
        decryptString(null, null, nameOffset, "", nameResult);
        String headerName = ((String) nameResult[0]).intern();
        int valueOffset = 127 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] valueResult = new Object[1];
        decryptString(null, null, valueOffset, "", valueResult);
        // This first header is added on every call.
        request.addHeader(headerName, ((String) valueResult[0]).intern());
        // The value is only sent when the validator rejects it as-is.
        if (!(Boolean) InputValidator.dispatch(new Object[]{(String) CardSettingsHolder.dispatch(new Object[]{settings}, -1245437563,
                1245437563, System.identityHashCode(settings))}, 1711854290, -1711854289, (int) System.currentTimeMillis())) {
            // The conditional value goes out behind a decoded prefix, so a value v is sent as the
            // prefix followed by v.
            int conditionalNameOffset = (byte) KeyEvent.getModifierMetaStateMask() + 128;
            Object[] conditionalNameResult = new Object[1];
            decryptString(null, null, conditionalNameOffset, "", conditionalNameResult);
            String conditionalName = ((String) conditionalNameResult[0]).intern();
            StringBuilder builder = new StringBuilder();
            int prefixOffset = View.resolveSize(0, 0) + 127;
            Object[] prefixResult = new Object[1];
            decryptString(null, null, prefixOffset, "", prefixResult);
            request.addHeader(conditionalName,
                    builder.append(((String) prefixResult[0]).intern())
                    .append((String) CardSettingsHolder.dispatch(new Object[]{settings}, -1245437563, 1245437563,
                    System.identityHashCode(settings))).toString());
            int counter = errorCounter + 109;
            versionState = counter % 128;
            int parity = counter % 2;
        }

        int lastNameOffset = 127 - TextUtils.getCapsMode("", 0, 0);
        Object[] lastNameResult = new Object[1];
        decryptString(null, null, lastNameOffset, "", lastNameResult);
        // The pair summing to 1 selects the header value for the last header.
        request.addHeader(((String) lastNameResult[0]).intern(),
                (String) CardSettingsHolder.dispatch(new Object[]{settings}, 247275493, -247275492, System.identityHashCode(settings)));
        return request;
    }

    /**
     * Runs the challenge-response check. Only status 21 reaches the callback, through onSuccess or
     * onError; every other outcome is thrown out of the method.
     */
    public final void values(Callback2<EnrollmentConfig> callback) throws CardException {
        try {
            int ignored = 2 % 2;
            // The parity of entryCounter picks a 16- or 85-byte challenge. Either way, only the
            // first 16 bytes of the response are read below.
            int entryCounter = errorCounter + 79;
            versionState = entryCounter % 128;
            byte[] challenge;
            if (entryCounter % 2 == 0) {
                challenge = new byte[16];
            } else {
                challenge = new byte[85];
            }
            int index = 0;
            Throwable failure;
            // A failure while creating any of the three generators leaves this block with failure
            // set. The code after the block then throws its cause, or the failure itself when it
            // has none.
            lookup: {
                Random firstRandom;
                try {
                    int nameLength = View.combineMeasuredStates(0, 0) + 26;
                    Object[] className = new Object[1];
                    decodeString("", nameLength, className);
                    // The class named by decodeString is built through its no-argument constructor
                    // and cast to Random, so a non-Random class also fails here and is caught.
                    firstRandom = (Random) Class.forName((String) className[0]).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break lookup;
                }
                // Each seed lies in 0..254.
                int firstSeed = firstRandom.nextInt(255);
                Random secondRandom;
                try {
                    int nameLength = View.MeasureSpec.getSize(0) + 26;
                    Object[] className = new Object[1];
                    decodeString("", nameLength, className);
                    secondRandom = (Random) Class.forName((String) className[0]).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break lookup;
                }
                int secondSeed = secondRandom.nextInt(255);
                int lookupCounter = versionState + 69;
                errorCounter = lookupCounter % 128;
                int lookupParity = lookupCounter % 2;
                Random challengeRandom;
                try {
                    int nameLength = 26 - ExpandableListView.getPackedPositionType(0L);
                    Object[] className = new Object[1];
                    decodeString("", nameLength, className);
                    challengeRandom = (Random) Class.forName((String) className[0]).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break lookup;
                }
                challengeRandom.nextBytes(challenge);
                // The challenge and both seeds go to the hash of the cipher opened on the
                // application context. Its result must hold at least 16 bytes.
                byte[] response = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(challenge, firstSeed, secondSeed);
                // Both seeds pick the positions of the checksum byte and the status byte.
                int common = firstSeed & secondSeed;
                // XOR binds tighter than OR, so the status index is firstSeed | secondSeed. For
                // example, seeds 5 and 3 give common 1, checksum index (5 ^ 3) % 16 = 6 and status
                // index (5 | 3) % 16 = 7.
                int checksumIndex = ((firstSeed | secondSeed) ^ common) % 16;
                int statusIndex = (common | firstSeed ^ secondSeed) % 16;
                // The two indices match only when the seeds share no bits in their low four. For
                // example, 16 and 1 give 17 % 16 = 1 twice, so the checksum index moves to 2, and
                // 15 would wrap to 0.
                if (checksumIndex == statusIndex) {
                    checksumIndex++;
                    checksumIndex %= 16;
                }
                int checksumCounter = errorCounter + 101;
                versionState = checksumCounter % 128;
                int checksumParity = checksumCounter % 2;
                // The sum covers all 16 signed response bytes, including the checksum byte, which
                // the check subtracts again.
                int sum = 0;
                for (; index < 16; index++) {
                    sum += response[index];
                }
                byte checksum = response[checksumIndex];
                // The checksum must equal the sum of the other 15 bytes mod 255, cast to a byte,
                // with a negative sum keeping its sign. For example, other bytes summing to 300
                // require 45.
                if (checksum != (byte) ((sum - checksum) % 255)) {
                    throw new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH);
                }
                int statusCounter = errorCounter + 101;
                versionState = statusCounter % 128;
                int statusParity = statusCounter % 2;
                // Statuses 19, 20 and 22 map to their own error codes, and any value other than 21
                // maps to UNEXPECTED_STATUS. All of these are thrown rather than passed to the
                // callback.
                switch (response[statusIndex]) {
                    case 19:
                        throw new CardException(CardException.ErrorCode.STATUS_19);
                    case 20:
                        throw new CardException(CardException.ErrorCode.STATUS_20);
                    case 21:
                        {
                            try {
                                Object[] args = new Object[1];
                                // Only this branch reads the secret holder. Its bytes are decoded
                                // as UTF-8, a second dispatch on the same holder follows, and the
                                // text becomes the config for onSuccess.
                                SecretHolder holder = getSecretHolder();
                                String content = new String((byte[]) SecretHolder.dispatch(new Object[]{holder}, -935024606,
                                        935024607, System.identityHashCode(holder)), StandardCharsets.UTF_8);
                                args[0] = holder;
                                SecretHolder.dispatch(args, -510446354, 510446354, System.identityHashCode(holder));
                                callback.onSuccess(EnrollmentConfig.setCode(content));
                            } catch (CardException e) {
                                callback.onError(e);
                                return;
                            }
                            int successCounter = versionState + 3;
                            errorCounter = successCounter % 128;
                            if (successCounter % 2 == 0) {
                                throw new NullPointerException();
                            }
                            return;
                        }
                    case 22:
                        throw new CardException(CardException.ErrorCode.STATUS_22);
                    default:
                        throw new CardException(CardException.ErrorCode.UNEXPECTED_STATUS);
                }
            }
            // An exception carrying a cause, such as a reflective wrapper from newInstance, is
            // replaced by that cause.
            Throwable cause = failure.getCause();
            if (cause == null) {
                throw failure;
            }
            throw cause;
        } catch (Throwable t) {
            // Rethrows any throwable unchanged, so checked ones can escape although only
            // CardException is declared.
            throw rethrowUnchecked(t);
        }
    }

    static {
        // Both key setups run before this block's decryptString call, which reads the table, mask
        // and flags that initScopeKeys fills. The offset is 127 because getMode(0) is 0.
        initCharKeys();
        initScopeKeys();
        int offset = View.MeasureSpec.getMode(0) + 127;
        Object[] result = new Object[1];
        decryptString(null, null, offset, "", result);
        decodedLabel = ((String) result[0]).intern();
        int counter = errorCounter + 55;
        versionState = counter % 128;
        int parity = counter % 2;
    }

    // Decodes pairs of chars with 16 rounds keyed by the four char keys.
    private static void decodeString(String s, int n, Object[] objArr) {
        int len;
        Seed seed;
        // Chars are read two at a time, so the input length must be even.
        char[] chars = s.toCharArray();
        seed = new Seed();
        char[] charsCopy = new char[chars.length];
        len = chars.length;
        seed.position = 0;
        char[] bytes = new char[2];
        while (seed.position < len) {
            bytes[0] = chars[seed.position];
            bytes[1] = chars[seed.position + 1];
            // The sum starts at 58224 and drops by 0x9e37 in each of the 16 rounds. It stays an
            // int, while each compound assignment to a char wraps mod 65536.
            int sum = 58224;
            for (int i = 0; i < 16; i++) {
                // The second char is updated from the first, then the first from the new second,
                // so swapping the two steps gives a different result.
                bytes[1] -= (bytes[0] << 4) + (char) (int) (charKeyC ^ 0x758a597358ebcc92L) ^
                        bytes[0] + sum ^
                        (bytes[0] >>> 5) + (char) (int) (charKeyD ^ 0x758a597358ebcc92L);

                bytes[0] -= (bytes[1] << 4) + (char) (int) (charKeyA ^ 0x758a597358ebcc92L) ^ bytes[1] + sum ^
                        (bytes[1] >>> 5) + (char) (int) (charKeyB ^ 0x758a597358ebcc92L);

                sum -= 0x9e37;
            }

            // Each decoded pair goes back to the same two positions.
            charsCopy[seed.position] = bytes[0];
            charsCopy[seed.position + 1] = bytes[1];
            seed.position += 2;
        }

        // Only the first n decoded chars form the result.
        objArr[0] = new String(charsCopy, 0, n);
    }

    private static void decryptString(int[] indices, String text, int offset, String keyText, Object[] out) {
        try {
            Object keySource = keyText;
            int ignored = 2 % 2;
            // A non-null keyText first faces the parity check, which throws ArithmeticException on
            // an odd sum, and is then turned into bytes.
            if (keyText != null) {
                int counter = opCounterB + 75;
                opCounterA = counter % 128;
                if (counter % 2 != 0) {
                    throw new ArithmeticException();
                }
                keySource = keyText.getBytes("");
            }
            byte[] keyBytes = (byte[]) keySource;
            Object textSource;
            if (text == null) {
                textSource = text;
            } else {
                textSource = text.toCharArray();
                int counter = opCounterA + 15;
                opCounterB = counter % 128;
                int parity = counter % 2;
            }
            char[] textChars = (char[]) textSource;
            Pair2 iteratorState = new Pair2();
            // The table is copied before masking, so scopeTable itself is not changed; a null
            // table is used as it is.
            char[] tableCopy = scopeTable;
            if (tableCopy != null) {
                int len = tableCopy.length;
                char[] maskedCopy = new char[len];
                int i = 0;
                while (i < len) {
                    int temp = opCounterA + 69;
                    opCounterB = temp % 128;
                    if (temp % 2 != 0) {
                        maskedCopy[i] = (char) (int) (tableCopy[i] ^ 0x93808fae76673146L);
                        i++;
                        continue;
                    }
                    maskedCopy[i] = (char) (int) (tableCopy[i] | 0x93808fae76673146L);
                }
                tableCopy = maskedCopy;
            }

            // The mask is the int key XORed with the low 32 bits of the long constant.
            int mask = (int) (maskKey ^ 0x93808fae76673146L);
            // The flags pick the source: useBytes reads keyText's bytes, otherwise useChars reads
            // text's chars, otherwise the indices array is used.
            if (!useBytes) {
                if (!useChars) {
                    iteratorState.pairIndex = indices.length;
                    char[] result = new char[iteratorState.pairIndex];
                    iteratorState.index = 0;
                    while (iteratorState.index < iteratorState.pairIndex) {
                        // Sources are read back to front. For example, indices {a, b, c} yield
                        // table[c - offset], table[b - offset] and table[a - offset], each minus
                        // the mask.
                        int srcIndex = iteratorState.pairIndex - 1 - iteratorState.index;
                        int idx = indices[srcIndex] - offset;
                        result[iteratorState.index] = (char) (tableCopy[idx] - mask);
                        iteratorState.index++;
                    }
                    out[0] = new String(result);
                    return;
                }

                int temp = opCounterA + 47;
                opCounterB = temp % 128;
                char[] result;
                if (temp % 2 != 0) {
                    iteratorState.pairIndex = textChars.length;
                    result = new char[iteratorState.pairIndex];
                    iteratorState.index = 0;
                } else {
                    iteratorState.pairIndex = textChars.length;
                    result = new char[iteratorState.pairIndex];
                    iteratorState.index = 1;
                }
                while (iteratorState.index < iteratorState.pairIndex) {
                    int srcIndex = iteratorState.pairIndex - 1 - iteratorState.index;
                    int idx = textChars[srcIndex] - offset;
                    result[iteratorState.index] = (char) (tableCopy[idx] - mask);
                    iteratorState.index++;
                    temp = opCounterB + 49;
                    opCounterA = temp % 128;
                    int parity = temp % 2;
                }
                out[0] = new String(result);
                return;
            } else {
                iteratorState.pairIndex = keyBytes.length;
                char[] result = new char[iteratorState.pairIndex];
                iteratorState.index = 0;
                while (iteratorState.index < iteratorState.pairIndex) {
                    int srcIndex = iteratorState.pairIndex - 1 - iteratorState.index;
                    // The byte source adds the offset instead of subtracting it. Bytes are signed,
                    // so with offset 127 a byte of -100 reads table index 27.
                    int idx = keyBytes[srcIndex] + offset;
                    result[iteratorState.index] = (char) (tableCopy[idx] - mask);
                    iteratorState.index++;
                }
                out[0] = new String(result);
                return;
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Must run before decodeString, whose rounds read these keys.
     */
    static void initCharKeys() {
        charKeyA = '\u36e4';
        charKeyB = '\u31ec';
        charKeyC = '\u46b5';
        charKeyD = '\u7244';
    }

    /**
     * With both flags set true here, decryptString takes the keyText byte source.
     */
    static void initScopeKeys() {
        scopeTable = new char[]{};
        maskKey = 1986474071;
        useChars = true;
        useBytes = true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged. The return
        // type only lets callers write throw before the call, so the compiler treats that path as
        // ending.
        throw (T) thrown;
    }
}
