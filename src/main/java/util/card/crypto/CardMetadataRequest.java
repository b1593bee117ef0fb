/*
 * Builds the HTTP request for a card's metadata and checks a challenge-and-response exchange
 * before fetching a secret holder. The static initializer sets the key fields and then decodes
 * several interned string constants through decode. values assembles the URL, headers and JSON
 * body, and the constructor hands that request to BaseRequest2. getCachedCardMetadata creates
 * Random instances by reflection, using class names from decodeWords, hashes a random challenge
 * through CipherProvider, verifies a checksum byte, and maps a status byte to an exception or a
 * SecretHolder.dispatch call. The static counters flowKeyInt and getParentKeyInt are shared by
 * every method, and their parity picks branches.
 */
package util.card.crypto;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1Core;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Seed;
import util.codec9.Substitution;
import util.response.CardException;
import util.response.BaseRequest2;
import util.response.HttpRequest;
import util.response.RequestException;
import util.response.SecretHolder;
import util.codec10.InputValidator;
import util.cipher3.CipherProvider;

/**
 * Extends BaseRequest2 so that the request built by values is passed to the superclass during
 * construction.
 */
public class CardMetadataRequest extends BaseRequest2 {
    /**
     * Counter pair updated only inside decode; each update takes the other's value plus a constant
     * modulo 128, so both stay in 0..127.
     */
    private static int readObjectKeyInt;
    private static int writeObjectKeyInt = 1;
    /**
     * Filled by initVariables, which must run before decodeWords because decodeWords reads these
     * words both as key material and as the schedule source.
     */
    private static int[] keyWords;
    /**
     * Shares the modulo 128 counter scheme with getParentKeyInt, and each update of one is derived
     * from the other.
     */
    private static int flowKeyInt = 1;
    /**
     * Key chars used by decode after an XOR with a long constant; only the low 16 bits of that XOR
     * survive the casts to int and then char.
     */
    private static char getProviderKeyChar;
    private static char getExecutorKeyChar;
    private static char getSubtypeKeyChar;
    private static char clearLockKeyChar;
    /**
     * Decoded once in the static initializer and interned, so later lookups reuse the same String
     * instances.
     */
    private static final String verifyParamsKey;
    private static final String readObjectKey;
    private static final String writeObjectKey;
    private static final String getExecutorKey;
    private static int getParentKeyInt;

    static {
        // Both initializers must run before the first decode call, because decode reads the key
        // chars that initVariables2 sets.
        initVariables();
        initVariables2();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // The sign of the packed position (-1, 0 or 1) is added to 11, giving the number of
        // decoded chars kept; a zero position gives 11.
        int verifyParamsLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 11;
        Object[] verifyParamsResult = new Object[1];
        decode("", verifyParamsLength, verifyParamsResult);
        verifyParamsKey = ((String) verifyParamsResult[0]).intern();
        // Any jump-tap timeout below 65536 shifts to 0, leaving a length of 6.
        int readObjectLength = 6 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] readObjectResult = new Object[1];
        decode("", readObjectLength, readObjectResult);
        readObjectKey = ((String) readObjectResult[0]).intern();
        // Color.red of color 0 is 0, so the length is 89.
        int writeObjectLength = 89 - Color.red(0);
        Object[] writeObjectResult = new Object[1];
        decode("",
                writeObjectLength, writeObjectResult);
        writeObjectKey = ((String) writeObjectResult[0]).intern();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // A positive elapsed time subtracts 1, giving a length of 5.
        int getExecutorLength = 6 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        Object[] getExecutorResult = new Object[1];
        decode("", getExecutorLength, getExecutorResult);
        getExecutorKey = ((String) getExecutorResult[0]).intern();
        // With flowKeyInt at its initial 1, getParentKeyInt becomes 76.
        int counter = flowKeyInt + 75;
        getParentKeyInt = counter % 128;
        int parity = counter % 2;
    }

    /**
     * values runs before the superclass constructor, so BaseRequest2 receives a request whose URL,
     * headers and body are already complete.
     */
    public CardMetadataRequest(String cardId, CardMetadataAccessor accessor) throws JSONException {
        super(values(cardId, accessor));
    }

    /**
     * Derives the length of each constant from a platform call, decodes it, and combines the
     * results with cardId and the accessor's values into one request.
     */
    private static HttpRequest values(String cardId, CardMetadataAccessor accessor) throws JSONException {
        int zero = 2 % 2;
        // A maximum key code below 65536 shifts to 0, leaving 89 chars for the format string.
        int formatLength = (KeyEvent.getMaxKeyCode() >> 16) + 89;
        Object[] formatResult = new Object[1];
        decode("",
                formatLength, formatResult);
        // cardId and three accessor values fill the format in that order; each max call passes the
        // accessor with a different constant pair and its identity hash, and each result is cast
        // to String.
        String url = String.format(((String) formatResult[0]).intern(), cardId,
                (String) CardMetadataAccessor.max(new Object[]{accessor}, 1258200323, -1258200323,
                        System.identityHashCode(accessor)),
                (String) CardMetadataAccessor.max(new Object[]{accessor}, 1464265104, -1464265102,
                        System.identityHashCode(accessor)),
                (String) CardMetadataAccessor.max(new Object[]{accessor}, 429320574, -429320571,
                        System.identityHashCode(accessor)));
        HttpRequest request = new HttpRequest(url, HttpRequest.ActivationStatus.getAmount);
        int headerNameLength = 12 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] headerNameResult = new Object[1];
        decode("", headerNameLength, headerNameResult);
        String headerName = ((String) headerNameResult[0]).intern();
        // TextUtils.indexOf on an empty string finds nothing and returns -1, so the length is 15 -
        // (-1) = 16.
        int headerValueLength = 15 - TextUtils.indexOf("", '0', 0);
        Object[] headerValueResult = new Object[1];
        decode("", headerValueLength, headerValueResult);
        request.addHeader(headerName, ((String) headerValueResult[0]).intern());
        // The extra header is added only when InputValidator.dispatch returns false for the
        // accessor value fetched with the 1137032789 pair; that same value is then appended after
        // a decoded prefix.
        if (!(Boolean) InputValidator.dispatch(new Object[]{(String) CardMetadataAccessor.max(
                new Object[]{accessor}, 1137032789, -1137032788, System.identityHashCode(accessor))},
                1711854290, -1711854289, (int) System.currentTimeMillis())) {
            int extraNameLength = 13 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            Object[] extraNameResult = new Object[1];
            decode("", extraNameLength, extraNameResult);
            String extraName = ((String) extraNameResult[0]).intern();
            StringBuilder builder = new StringBuilder();
            // A process id below 4194304 shifts to 0, giving a prefix length of 7.
            int prefixLength = 7 - (android.os.Process.myPid() >> 22);
            Object[] prefixResult = new Object[1];
            decode("", prefixLength, prefixResult);
            request.addHeader(extraName,
                    builder.append(((String) prefixResult[0]).intern())
                    .append((String) CardMetadataAccessor.max(new Object[]{accessor}, 1137032789,
                    -1137032788, System.identityHashCode(accessor))).toString());
        }
        JSONObject body = new JSONObject();
        int firstKeyLength = 6 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] firstKeyResult = new Object[1];
        decode("", firstKeyLength, firstKeyResult);
        String firstKey = ((String) firstKeyResult[0]).intern();
        // '0' has no mirror character, so getMirror returns '0' (48) and the length is 54 - 48 =
        // 6.
        int firstValueLength = 54 - AndroidCharacter.getMirror('0');
        Object[] firstValueResult = new Object[1];
        decode("", firstValueLength, firstValueResult);
        body.put(firstKey, ((String) firstValueResult[0]).intern());
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // As with the static key, the sign of the packed group position is added to 10.
        int secondKeyLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 10;
        Object[] secondKeyResult = new Object[1];
        decode("", secondKeyLength, secondKeyResult);
        String secondKey = ((String) secondKeyResult[0]).intern();
        // lastIndexOf on an empty string returns -1, giving a length of 6.
        int secondValueLength = 5 - TextUtils.lastIndexOf("", '0', 0);
        Object[] secondValueResult = new Object[1];
        decode("", secondValueLength, secondValueResult);
        body.put(secondKey, ((String) secondValueResult[0]).intern());
        // The body is serialized only after both entries are put, so the request carries both
        // keys.
        request.setBody(body.toString());
        int counter = getParentKeyInt + 29;
        flowKeyInt = counter % 128;
        int parity = counter % 2;
        return request;
    }

    /**
     * Any failure, checked or not, leaves through sneakyThrow with its own type, so callers may
     * see Throwables beyond the two declared exceptions.
     */
    public final void getCachedCardMetadata() throws CardException, RequestException {
        try {
            int zero = 2 % 2;
            // Filled with random bytes by the third Random and then hashed with the two seeds.
            byte[] challenge = new byte[16];
            int counter = flowKeyInt + 33;
            getParentKeyInt = counter % 128;
            int parity = counter % 2;
            Throwable failure;
            // Any reflection failure breaks out of this block with failure set, skipping the
            // hashing and landing at the cause unwrapping after the block.
            failed: {
                int index;
                int firstSeed;
                firstPicked: {
                    Random random;
                    evenFirst: {
                        Random altRandom;
                        try {
                            index = 0;
                            // Parity picks both the decoded class name and the bound: even uses
                            // nextInt(255), giving 0..254, and odd uses nextInt(24521), giving
                            // 0..24520.
                            if (parity == 0) {
                                int[] nameWords = {};
                                int nameLength = Color.red(0) + 26;
                                Object[] nameResult = new Object[1];
                                decodeWords(nameWords, nameLength, nameResult);
                                random = (Random) Class.forName((String) nameResult[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                                break evenFirst;
                            }
                            int[] nameWords = {};
                            int nameLength = Color.red(1) + 29;
                            Object[] nameResult = new Object[1];
                            decodeWords(nameWords, nameLength, nameResult);
                            altRandom = (Random) Class.forName((String) nameResult[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        firstSeed = altRandom.nextInt(24521);
                        break firstPicked;
                    }
                    firstSeed = random.nextInt(255);
                }
                int secondCounter = flowKeyInt + 119;
                getParentKeyInt = secondCounter % 128;
                int secondParity = secondCounter % 2;
                int secondSeed;
                secondPicked: {
                    Random random;
                    evenSecond: {
                        Random altRandom;
                        try {
                            // The second seed uses the same scheme, with bounds 255 for even
                            // parity and 657 for odd.
                            if (secondParity == 0) {
                                int[] nameWords = {};
                                int nameLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 26;
                                Object[] nameResult = new Object[1];
                                decodeWords(nameWords, nameLength, nameResult);
                                random = (Random) Class.forName((String) nameResult[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                                break evenSecond;
                            }
                            int[] nameWords = {};
                            // For an int, the shift distance 61 is masked to 29, so any repeat
                            // delay below 2^29 gives 0 and the length stays 24.
                            int nameLength = 24 >>> (ViewConfiguration.getKeyRepeatDelay() >>> 61);
                            Object[] nameResult = new Object[1];
                            decodeWords(nameWords, nameLength, nameResult);
                            altRandom = (Random) Class.forName((String) nameResult[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        secondSeed = altRandom.nextInt(657);
                        break secondPicked;
                    }
                    secondSeed = random.nextInt(255);
                }
                Random random;
                try {
                    int[] nameWords = {};
                    int nameLength = KeyEvent.normalizeMetaState(0) + 26;
                    Object[] nameResult = new Object[1];
                    decodeWords(nameWords, nameLength, nameResult);
                    random = (Random) Class.forName((String) nameResult[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                random.nextBytes(challenge);
                // The loop below reads bytes 0..15, so the hash result must hold at least 16
                // bytes.
                byte[] response = CipherProvider.openCipher(D1Core.getApplicationContext())
                        .hash(challenge, firstSeed, secondSeed);
                // (a|b)^(a&b) equals a^b, and (a^b)|(a&b) equals a|b; for seeds 5 and 3 the
                // checksum index is 6 and the status index is 7.
                int overlap = firstSeed & secondSeed;
                int checksumIndex = ((firstSeed | secondSeed) ^ overlap) % 16;
                int statusIndex = (firstSeed ^ secondSeed | overlap) % 16;
                // When both indices coincide the checksum index moves: odd counter parity gives
                // the next index modulo 16, while even parity shifts it right by 16, which leaves
                // 0 for any value up to 16.
                if (checksumIndex == statusIndex) {
                    int indexCounter = getParentKeyInt + 21;
                    flowKeyInt = indexCounter % 128;
                    if (indexCounter % 2 != 0) {
                        checksumIndex++;
                        checksumIndex %= 16;
                    } else {
                        checksumIndex++;
                        checksumIndex >>= 16;
                    }
                }
                int sum = 0;
                // index is still 0 from the try block, so all 16 signed bytes are summed,
                // including the checksum byte.
                while (index < 16) {
                    sum += response[index];
                    index++;
                    int loopCounter = flowKeyInt + 103;
                    getParentKeyInt = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                }
                // One byte of the response carries a checksum over the others
                byte checksum = response[checksumIndex];
                // sum - checksum is the sum of the other 15 bytes, and Java's % keeps its sign;
                // for example, others summing to 300 require a checksum of 45.
                if (checksum != (byte) ((sum - checksum) % 255)) {
                    throw new CardException(CardException.ErrorCode.getCvv);
                }
                // Only 21 leads to a normal return; 19, 20, 22 and every other value throw with a
                // distinct error code.
                switch (response[statusIndex]) {
                    case 19:
                        throw new CardException(CardException.ErrorCode.getZipCode);
                    case 20:
                        throw new CardException(CardException.ErrorCode.D1CardMetadataStorage);
                    case 21:
                        {
                            int caseCounter = getParentKeyInt + 29;
                            flowKeyInt = caseCounter % 128;
                            int caseParity = caseCounter % 2;
                            try {
                                Object[] args = new Object[1];
                                // The result of getSecretHolder is stored in args[0] inside the
                                // argument list, so the array is filled before dispatch reads it.
                                SecretHolder.dispatch(args, -510446354, 510446354,
                                        System.identityHashCode(args[0] = getSecretHolder()));
                                return;
                            } catch (RequestException error) {
                                // A declined-details value of 404 is treated as success and the
                                // method returns; any other value is wrapped with the
                                // isAbroadPayment type.
                                if (error.authorize().getDeclinedDetails() != 404) {
                                    throw new CardException(CardException.ErrorType.isAbroadPayment, error);
                                }
                                return;
                            }
                        }
                    case 22:
                        throw new CardException(CardException.ErrorCode.getPan);
                    default:
                        throw new CardException(CardException.ErrorCode.deleteAll);
                }
            }
            // Constructor invocation through reflection wraps errors, so the cause is rethrown
            // when there is one, and otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause == null) {
                throw failure;
            }
            throw cause;
        } catch (Throwable thrown) {
            // CardException and RequestException thrown above also pass through here unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts pairs of chars with a 16-round TEA-style cipher
    private static void decode(String text, int length, Object[] result) {
        int zero = 2 % 2;
        Object chars;
        // A null text stays null, so input.length below throws NullPointerException.
        if (text == null) {
            chars = text;
        } else {
            int counter = readObjectKeyInt + 115;
            writeObjectKeyInt = counter % 128;
            int parity = counter % 2;
            chars = text.toCharArray();
        }
        char[] input = (char[]) chars;
        Seed seed = new Seed();
        char[] output = new char[input.length];
        seed.setCode = 0;
        char[] block = new char[2];
        // Two chars are consumed per step, so a text of odd length reads past the end at the
        // second block index.
        while (seed.setCode < input.length) {
            int counter = writeObjectKeyInt + 91;
            readObjectKeyInt = counter % 128;
            int parity = counter % 2;
            block[0] = input[seed.setCode];
            block[1] = input[seed.setCode + 1];
            int nextCounter = readObjectKeyInt + 1;
            writeObjectKeyInt = nextCounter % 128;
            if (nextCounter % 2 == 0) {
                int unused = 2 % 4;
            }
            // delta starts at 58224 and drops by 40503 each round, with all arithmetic done in int
            // and narrowed to char when stored.
            int delta = 58224;
            for (int round = 0; round < 16; round++) {
                char second = block[1];
                char first = block[0];
                // Each round first recovers the second char from the first, then the first from
                // the new second; this order must mirror the encoding for the pair to invert.
                char decoded = (char) (second - (first + delta
                        ^ (first << 4) + (char) (int) (getSubtypeKeyChar ^ 0x758a597358ebcc92L)
                        ^ (first >>> 5) + (char) (int) (getProviderKeyChar ^ 0x758a597358ebcc92L)));
                block[1] = decoded;
                int mixed = decoded + delta ^ (decoded << 4) + (char) (int) (getExecutorKeyChar ^ 0x758a597358ebcc92L);
                block[0] = (char) (first
                        - ((decoded >>> 5) + (char) (int) (clearLockKeyChar ^ 0x758a597358ebcc92L) ^ mixed));
                delta -= 40503;
            }
            output[seed.setCode] = block[0];
            output[seed.setCode + 1] = block[1];
            seed.setCode += 2;
            int endCounter = writeObjectKeyInt + 113;
            readObjectKeyInt = endCounter % 128;
            int endParity = endCounter % 2;
        }
        // Only the first length chars are kept, so a length above the text length throws
        // StringIndexOutOfBoundsException.
        result[0] = new String(output, 0, length);
    }

    // Decrypts pairs of ints with a 16-round Feistel cipher keyed by keyWords
    private static void decodeWords(int[] words, int length, Object[] result) {
        Substitution state = new Substitution();
        char[] block = new char[4];
        char[] output = new char[words.length * 2];
        // Each key word is XORed with a long mask and cast back, which keeps the low 32 bits.
        int[] keys = keyWords;
        if (keys != null) {
            int keyCount = keys.length;
            int[] unmaskedKeys = new int[keyCount];
            for (int index = 0; index < keyCount; index++) {
                unmaskedKeys[index] = (int) (keys[index] ^ 0xcb3236c2b2460a4L);
            }
            keys = unmaskedKeys;
        }
        int count = keys.length;
        int[] schedule = new int[count];
        int[] source = keyWords;
        if (source != null) {
            int sourceCount = source.length;
            int[] unmaskedSource = new int[sourceCount];
            for (int index = 0; index < sourceCount; index++) {
                unmaskedSource[index] = (int) (source[index] ^ 0xcb3236c2b2460a4L);
            }
            source = unmaskedSource;
        }
        // The schedule is a fresh copy, and the 16 rounds plus the final two whitening keys need
        // at least 18 entries.
        System.arraycopy(source, 0, schedule, 0, count);
        state.setCode = 0;
        while (state.setCode < words.length) {
            // Each pair of ints is split into four chars and rejoined as a left and right half.
            block[0] = (char) (words[state.setCode] >> 16);
            block[1] = (char) words[state.setCode];
            block[2] = (char) (words[state.setCode + 1] >> 16);
            block[3] = (char) words[state.setCode + 1];
            state.onSuccess = (block[0] << 16) + block[1];
            state.valueOf = (block[2] << 16) + block[3];
            // Substitution.D1CCallback receives the schedule before each block's rounds and again
            // after the block is split into chars.
            Substitution.D1CCallback(schedule);
            for (int round = 0; round < 16; round++) {
                // Each round XORs the left half with its round key, mixes it into the right
                // through Substitution.onSuccess, then swaps the halves.
                state.onSuccess ^= schedule[round];
                state.valueOf = Substitution.onSuccess(state.onSuccess) ^ state.valueOf;
                int swap = state.onSuccess;
                state.onSuccess = state.valueOf;
                state.valueOf = swap;
            }
            // This swap cancels the swap from the last round before the two extra schedule words
            // are applied.
            int swap = state.onSuccess;
            state.onSuccess = state.valueOf;
            state.valueOf = swap;
            state.valueOf ^= schedule[16];
            state.onSuccess ^= schedule[17];
            int finalLeft = state.onSuccess;
            int finalRight = state.valueOf;
            block[0] = (char) (state.onSuccess >>> 16);
            block[1] = (char) state.onSuccess;
            block[2] = (char) (state.valueOf >>> 16);
            block[3] = (char) state.valueOf;
            Substitution.D1CCallback(schedule);
            // Each pair of input words yields four chars, so the output is twice the length of
            // words.
            output[state.setCode * 2] = block[0];
            output[state.setCode * 2 + 1] = block[1];
            output[state.setCode * 2 + 2] = block[2];
            output[state.setCode * 2 + 3] = block[3];
            state.setCode += 2;
        }
        result[0] = new String(output, 0, length);
    }

    /**
     * Called first in the static initializer so that keyWords is set before any decodeWords call.
     */
    static void initVariables() {
        keyWords = new int[]{};
    }

    /**
     * Sets the four chars that decode combines with delta in every round.
     */
    static void initVariables2() {
        getExecutorKeyChar = '\u6c7d';
        clearLockKeyChar = '\u0bc5';
        getSubtypeKeyChar = '\u74f6';
        getProviderKeyChar = '\u1e5e';
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes through undeclared, and the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
