/*
 * WalletSession is a card request that formats a query from its request data, always reports a
 * declined activation status, and derives a wallet ID from two random seeds and a random salt. It
 * checks the wallet ID's checksum byte and maps its status byte either to a CardException or to an
 * integer read from the secret holder. String literals and class names are built at runtime by two
 * table-based decoders whose tables, keys and branch flags are set in the static initializer. The
 * static counters D1CErrorCodeException and setVersionInfo are stepped modulo 128 by most methods
 * and are shared by every instance.
 */
package util.secure2;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1Core;

import util.codec10.CipherHelper;
import util.codec10.CodecUtil;
import util.codec9.TableCursor;
import util.response.CardException;
import util.response.RequestException;
import util.response.SecretHolder;
import util.response.HttpRequest;
import util.card2.ByteCache;
import util.cipher3.CipherProvider;

import java.util.Random;

public class WalletSession extends AbstractCardRequest
{
    /**
     * Pair of counters used only by decodeString; each step adds a constant and keeps the value
     * below 128.
     */
    static private int decodeCounter;
    static private int decodeState = 1;
    /**
     * Key source for decodeString; the key is the low 32 bits of this value XORed with the 64-bit
     * mask.
     */
    static private int A2AuthorizeRequest;
    /**
     * When true, decodeString reads its input from the encoded bytes; when false, readAll chooses
     * between the char input and the int codes.
     */
    static private boolean A2AuthorizeRequestBuilder;
    /**
     * Key source for decodeClassName, combined with the same 64-bit mask as A2AuthorizeRequest.
     */
    static private int getNextClusterForwardId;
    /**
     * Masked lookup table for decodeClassName; each entry is unmasked before use.
     */
    static private char[] getNextFocusForwardId;
    /**
     * Masked lookup table for decodeString.
     */
    static private char[] getScope;
    /**
     * When true, decodeClassName decodes the encoded bytes. This flag is checked before
     * setNextFocusDownId.
     */
    static private boolean onApplyWindowInsets;
    static private boolean readAll;
    static private boolean setNextFocusDownId;
    static private int setVersionInfo;

    /** Decoded when the class is loaded */
    final static private String setNextFocusForwardId;
    /**
     * Counter paired with setVersionInfo. Methods alternately write one from the other, always
     * modulo 128, so values stay in 0..127.
     */
    static private int D1CErrorCodeException;

    /** Request data set in onError */
    private CardMerchant setNextClusterForwardId;

    /**
     * Both decoder setups must run before decodeString is called, because they fill the table and
     * key that it reads.
     */
    static
    {
        D1CErrorCodeException = 1;
        D1CUiCallbacks();
        D1CExceptionErrorCode();
        // makeMeasureSpec(0, 0) packs a zero size with a zero mode and so yields 0, which gives an
        // offset of 127.
        int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
        Object[] decoded = new Object[1];
        decodeString(null, null, offset, "", decoded);
        // Interned once at class load so that every instance shares the same decoded constant.
        setNextFocusForwardId = ((String) decoded[0]).intern();
        int counter = setVersionInfo + 111;
        D1CErrorCodeException = counter % 128;
        if (counter % 2 == 0)
        {
            throw new NullPointerException();
        }
    }

    /**
     * Passes the number and merchant data unchanged to the superclass request.
     */
    public WalletSession(String number, CardMerchant reissueAmountText)
    {
        super(number, reissueAmountText);
    }

    /**
     * The argument must be a CardMerchant or the cast throws ClassCastException. Storing it in
     * setNextClusterForwardId is what lets setDigitalCardId and setWalletID use it later, so this
     * method must run first.
     */
    @Override
    final protected String buildQuery(CipherText ciphertext)
    {
        int ignored = 2 % 2;
        int counter = D1CErrorCodeException + 107;
        setVersionInfo = counter % 128;
        String errorMessage;
        // The parity of the stepped counter selects the branch. The branches differ only in the
        // decode offset: 127 here, and 75 >> 0 = 75 in the other, so each branch decodes a
        // different format string.
        if (counter % 2 == 0)
        {
            setNextClusterForwardId = (CardMerchant) ciphertext;
            int offset = Gravity.getAbsoluteGravity(0, 0) + 127;
            Object[] decoded = new Object[1];
            decodeString(null, null, offset, "", decoded);
            String format = ((String) decoded[0]).intern();
            Object[] formatArgs = new Object[1];
            Object[] callbackArgs = new Object[1];
            // The string that CardMerchant.select returns for the stored request data becomes the
            // single argument of the decoded format string.
            formatArgs[0] = (String) CardMerchant.select(callbackArgs, 60773346, -60773346,
                    System.identityHashCode(callbackArgs[0] = setNextClusterForwardId));
            errorMessage = String.format(format, formatArgs);
        }
        else
        {
            setNextClusterForwardId = (CardMerchant) ciphertext;
            // With gravity 0 there is no relative-direction bit to resolve, so getAbsoluteGravity
            // returns 0 and the shift leaves 75.
            int offset = 75 >> Gravity.getAbsoluteGravity(0, 1);
            Object[] decoded = new Object[1];
            decodeString(null, null, offset, "", decoded);
            String format = ((String) decoded[0]).intern();
            Object[] formatArgs = new Object[1];
            Object[] callbackArgs = new Object[1];
            formatArgs[0] = (String) CardMerchant.select(callbackArgs, 60773346, -60773346,
                    System.identityHashCode(callbackArgs[0] = setNextClusterForwardId));
            errorMessage = String.format(format, formatArgs);
        }
        int next = setVersionInfo + 77;
        D1CErrorCodeException = next % 128;
        if (next % 2 == 0)
        {
            throw new NullPointerException();
        }
        return errorMessage;
    }

    /**
     * Whatever the state, the result is the declined-details status; the counters are only
     * advanced.
     */
    @Override
    final protected HttpRequest.ActivationStatus activationStatus()
    {
        int ignored = 2 % 2;
        int counter = setVersionInfo + 107;
        D1CErrorCodeException = counter % 128;
        int parity = counter % 2;
        HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.getDeclinedDetails;
        int next = D1CErrorCodeException + 11;
        setVersionInfo = next % 128;
        int nextParity = next % 2;
        return status;
    }

    /**
     * Generates the wallet ID from a random salt and two random seeds and checks its checksum byte.
     *
     * @throws RequestException, CardException
     */
    public final int setWalletID() throws RequestException, CardException
    {
        // SALT holds 16 bytes filled later by saltRandom; the checksum loop below also assumes a
        // hash of at least 16 bytes.
        int ignored = 2 % 2;
        byte[] SALT = new byte[16];
        int counter = setVersionInfo + 31;
        D1CErrorCodeException = counter % 128;
        int parity = counter % 2;

        Random firstRandom;
        try
        {
            // A child packed position sets the sign bit, so the value is negative; the offset
            // becomes 126 - (-1) = 127.
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int offset = 126 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            Object[] decoded = new Object[1];
            decodeClassName(null, null, offset, "", decoded);
            // Instantiates the decoded class through its no-argument constructor and uses it as a
            // Random.
            firstRandom = (Random) Class.forName((String) decoded[0])
                    .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
        }
        catch (Throwable failure)
        {
            // Reflection wraps constructor failures, so the cause is unwrapped when present and
            // rethrown unchecked.
            Throwable cause = failure.getCause();
            throw rethrow(cause == null ? failure : cause);
        }
        // nextInt(255) yields a seed in 0..254.
        int index1 = firstRandom.nextInt(255);
        int next = setVersionInfo + 91;
        D1CErrorCodeException = next % 128;
        int nextParity = next % 2;

        Random secondRandom;
        try
        {
            float minVolume = AudioTrack.getMinVolume();
            // The minimum track volume is 0.0, so the comparison gives 0 and the offset is 127.
            int offset = 127 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            Object[] decoded = new Object[1];
            decodeClassName(null, null, offset, "", decoded);
            secondRandom = (Random) Class.forName((String) decoded[0])
                    .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
        }
        catch (Throwable failure)
        {
            Throwable cause = failure.getCause();
            throw rethrow(cause == null ? failure : cause);
        }
        int index2 = secondRandom.nextInt(255);
        int state = D1CErrorCodeException;
        int step = state + 49;
        setVersionInfo = step % 128;
        int stepParity = step % 2;
        int secondStep = state + 29;
        setVersionInfo = secondStep % 128;
        int secondStepParity = secondStep % 2;

        Random saltRandom;
        try
        {
            // Trimming an empty string leaves length 0, so the offset is 127.
            int offset = TextUtils.getTrimmedLength("") + 127;
            Object[] decoded = new Object[1];
            decodeClassName(null, null, offset, "", decoded);
            saltRandom = (Random) Class.forName((String) decoded[0])
                    .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
        }
        catch (Throwable failure)
        {
            Throwable cause = failure.getCause();
            throw rethrow(cause == null ? failure : cause);
        }
        saltRandom.nextBytes(SALT);

        // The hash takes the salt and both seeds, and uses the application context to open the
        // cipher provider.
        byte[] WALLETID = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(SALT, index1, index2);

        // Choose the checksum position and the status position from both seeds
        int common = index1 & index2;
        // This equals index1 ^ index2 and pos2 equals index1 | index2, both mod 16. For example,
        // seeds 5 and 3 give pos1 = 6 and pos2 = 7.
        int pos1 = ((index1 | index2) ^ common) % 16;
        int pos2 = (common | index1 ^ index2) % 16;

        // Ensure we don't have the same index for both positions
        if (pos1 == pos2)
        {
            // The two positions collide when the seeds share no bits in their low four: seeds 1
            // and 2 give 3 for both, so pos1 becomes 4. A pos1 of 15 wraps to 0.
            pos1++;
            pos1 %= 16;
        }
        int checksumStep = setVersionInfo + 45;
        D1CErrorCodeException = checksumStep % 128;
        int checksumParity = checksumStep % 2;

        // Compute the checksum
        int checksum = 0;
        for (int i = 0; i < 16; i++)
        {
            // Bytes are signed, so the sum can be negative. Java's % keeps the dividend's sign, so
            // a negative remainder must match a negative stored byte.
            checksum += WALLETID[i];
        }

        // Verify the checksum byte
        byte checksumByte = WALLETID[pos1];
        // The byte at pos1 must equal the sum of the other fifteen bytes mod 255, cast to byte.
        // For example, if the others sum to 300, the stored byte must be 45.
        if (checksumByte != (byte) ((checksum - checksumByte) % 255))
        {
            throw new CardException(CardException.ErrorCode.getCvv);
        }

        // The byte at pos2 is a status code. Only 19 through 22 are handled specially, and every
        // other value ends in the deleteAll error.
        switch (WALLETID[pos2])
        {
            case 19:
                throw new CardException(CardException.ErrorCode.getZipCode);
            case 20:
                throw new CardException(CardException.ErrorCode.D1CardMetadataStorage);
            case 21:
            {
                int caseStep = D1CErrorCodeException + 29;
                setVersionInfo = caseStep % 128;
                if (caseStep % 2 == 0)
                {
                    // Builds two arguments: the digital card ID string and a byte array that
                    // SecretHolder.dispatch reads from the secret holder. Both are then passed to
                    // ByteCache.dispatch.
                    Object[] storeArgs = new Object[2];
                    storeArgs[0] = setDigitalCardId();
                    Object[] dataArgs = new Object[1];
                    SecretHolder responseData = getSecretHolder();
                    dataArgs[0] = responseData;
                    storeArgs[1] = (byte[]) SecretHolder.dispatch(dataArgs, -935024606, 935024607,
                            System.identityHashCode(responseData));
                    Boolean stored = (Boolean) ByteCache.dispatch(storeArgs, -1390160999, 1390160999,
                            (int) System.currentTimeMillis());
                    // The method's result is the Integer that a second SecretHolder.dispatch
                    // selector reads from the same secret holder.
                    return ((Integer) SecretHolder.dispatch(new Object[]{responseData}, -273543555, 273543557,
                            System.identityHashCode(responseData))).intValue();
                }
                Object[] storeArgs = new Object[2];
                storeArgs[0] = setDigitalCardId();
                Object[] dataArgs = new Object[1];
                SecretHolder responseData = getSecretHolder();
                dataArgs[0] = responseData;
                storeArgs[1] = (byte[]) SecretHolder.dispatch(dataArgs, -935024606, 935024607,
                        System.identityHashCode(responseData));
                Boolean stored = (Boolean) ByteCache.dispatch(storeArgs, -1390160999, 1390160999,
                        (int) System.currentTimeMillis());
                Integer walletId = (Integer) SecretHolder.dispatch(new Object[]{responseData}, -273543555, 273543557,
                        System.identityHashCode(responseData));
                throw new NullPointerException();
            }
            case 22:
                throw new CardException(CardException.ErrorCode.getPan);
            default:
                throw new CardException(CardException.ErrorCode.deleteAll);
        }
    }

    /**
     * Builds the digital card ID from a hash of the decoded prefix and the request data.
     *
     * @return the encoded digital card ID
     */
    private String setDigitalCardId()
    {
        // Reads setNextClusterForwardId, so buildQuery must have stored the request data before
        // this runs.
        int ignored = 2 % 2;
        Object[] hashArgs = new Object[1];
        byte[][] input = new byte[1][];
        StringBuilder builder = new StringBuilder();
        // The key repeat timeout is shifted right by 16 bits, so any timeout below 65536 adds 0
        // and leaves an offset of 127.
        int offset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
        Object[] decoded = new Object[1];
        decodeString(null, null, offset, "", decoded);
        StringBuilder prefixed = builder.append(((String) decoded[0]).intern());
        Object[] callbackArgs = new Object[1];
        // The decoded prefix and the merchant string are joined and encoded with the platform
        // default charset, then wrapped in a one-element byte[][] as the dispatch argument.
        input[0] = prefixed.append((String) CardMerchant.select(callbackArgs, 60773346, -60773346,
                System.identityHashCode(callbackArgs[0] = setNextClusterForwardId))).toString().getBytes();
        hashArgs[0] = input;
        // The bytes returned by CipherHelper.dispatch are hex-encoded to form the ID string.
        String digitalCardId = CodecUtil.toHexString((byte[]) CipherHelper.dispatch(hashArgs, 1787720547, -1787720547,
                (int) System.currentTimeMillis()));
        int next = D1CErrorCodeException + 95;
        setVersionInfo = next % 128;
        int nextParity = next % 2;
        return digitalCardId;
    }

    /**
     * Decodes a string through the masked table set up in D1CExceptionErrorCode; the result goes to result[0].
     */
    private static void decodeString(int[] codes, String chars, int offset, String encoded, Object[] result)
    {
        try
        {
            int ignored = 2 % 2;
            // Only one of codes, chars and encoded is read, as chosen by the flags below. If the
            // chosen one is null, the NullPointerException is caught and rethrown.
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            char[] characters = chars == null ? null : chars.toCharArray();
            TableCursor cursor = new TableCursor();
            char[] table = getScope;
            // The table is unmasked into a new array on every call, so the stored table stays
            // masked.
            if (table != null)
            {
                int counter = decodeState + 3;
                decodeCounter = counter % 128;
                int length;
                char[] unmasked;
                int position;
                if (counter % 2 == 0)
                {
                    length = table.length;
                    unmasked = new char[length];
                    position = 0;
                }
                else
                {
                    length = table.length;
                    unmasked = new char[length];
                    position = 1;
                }
                while (position < length)
                {
                    // XOR with the 64-bit mask, then narrowing to char, keeps only the low 16 bits
                    // of each unmasked entry.
                    unmasked[position] = (char) (int) (table[position] ^ 0x93808fae76673146L);
                    position++;
                    int step = decodeCounter + 115;
                    decodeState = step % 128;
                    int stepParity = step % 2;
                }
                table = unmasked;
            }
            int key = (int) (A2AuthorizeRequest ^ 0x93808fae76673146L);
            if (!A2AuthorizeRequestBuilder)
            {
                if (!readAll)
                {
                    cursor.length = codes.length;
                    char[] output = new char[cursor.length];
                    cursor.onSuccess = 0;
                    while (cursor.onSuccess < cursor.length)
                    {
                        // The input is read from its last element, so the output is reversed. Each
                        // element minus the offset indexes the table, and the key is subtracted
                        // from the entry.
                        output[cursor.onSuccess] = (char) (table[codes[cursor.length - 1 - cursor.onSuccess] - offset] - key);
                        cursor.onSuccess++;
                    }
                    result[0] = new String(output);
                    return;
                }
                cursor.length = characters.length;
                char[] output = new char[cursor.length];
                cursor.onSuccess = 0;
                while (cursor.onSuccess < cursor.length)
                {
                    int step = decodeCounter + 47;
                    decodeState = step % 128;
                    int stepParity = step % 2;
                    output[cursor.onSuccess] = (char) (table[characters[cursor.length - 1 - cursor.onSuccess] - offset] - key);
                    cursor.onSuccess++;
                    int next = decodeCounter + 111;
                    decodeState = next % 128;
                    if (next % 2 != 0)
                    {
                        continue;
                    }
                    int filler = 4 % 3;
                }
                result[0] = new String(output);
                return;
            }
            cursor.length = bytes.length;
            char[] output = new char[cursor.length];
            cursor.onSuccess = 0;
            while (cursor.onSuccess < cursor.length)
            {
                // In the byte path the offset is added rather than subtracted; an index outside
                // the table throws and is rethrown.
                output[cursor.onSuccess] = (char) (table[bytes[cursor.length - 1 - cursor.onSuccess] + offset] - key);
                cursor.onSuccess++;
            }
            result[0] = new String(output);
        }
        catch (Throwable failure)
        {
            throw rethrow(failure);
        }
    }

    /**
     * Decodes a class name through the masked table set up in D1CUiCallbacks; the result goes to result[0].
     */
    private static void decodeClassName(String chars, int[] codes, int offset, String encoded, Object[] result)
    {
        try
        {
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            char[] characters = chars != null ? chars.toCharArray() : null;
            TableCursor cursor = new TableCursor();
            char[] table = getNextFocusForwardId;
            if (table != null)
            {
                int length = table.length;
                char[] unmasked = new char[length];
                for (int position = 0; position < length; position++)
                {
                    unmasked[position] = (char) (int) (table[position] ^ 0x93808fae76673146L);
                }
                table = unmasked;
            }
            // The key is computed on every call from getNextClusterForwardId, so changing that
            // field changes every class name decoded afterwards.
            int key = (int) (0x93808fae76673146L ^ getNextClusterForwardId);
            if (onApplyWindowInsets)
            {
                // Because onApplyWindowInsets is checked first, the encoded bytes win whenever it
                // is set, whatever setNextFocusDownId holds.
                cursor.length = bytes.length;
                char[] output = new char[cursor.length];
                cursor.onSuccess = 0;
                while (cursor.onSuccess < cursor.length)
                {
                    output[cursor.onSuccess] = (char) (table[bytes[cursor.length - 1 - cursor.onSuccess] + offset] - key);
                    cursor.onSuccess++;
                }
                result[0] = new String(output);
                return;
            }
            if (setNextFocusDownId)
            {
                cursor.length = characters.length;
                char[] output = new char[cursor.length];
                cursor.onSuccess = 0;
                while (cursor.onSuccess < cursor.length)
                {
                    output[cursor.onSuccess] = (char) (table[characters[cursor.length - 1 - cursor.onSuccess] - offset] - key);
                    cursor.onSuccess++;
                }
                result[0] = new String(output);
                return;
            }
            cursor.length = codes.length;
            char[] output = new char[cursor.length];
            cursor.onSuccess = 0;
            while (cursor.onSuccess < cursor.length)
            {
                // With neither flag set, the int codes are decoded in reverse, each minus the
                // offset indexing the unmasked table.
                output[cursor.onSuccess] = (char) (table[codes[cursor.length - 1 - cursor.onSuccess] - offset] - key);
                cursor.onSuccess++;
            }
            result[0] = new String(output);
        }
        catch (Throwable failure)
        {
            throw rethrow(failure);
        }
    }

    /** Sets up the table and key used by decodeClassName. */
    static void D1CUiCallbacks()
    {
        // Both flags are set true, so decodeClassName takes its byte path.
        getNextFocusForwardId = new char[]{};
        getNextClusterForwardId = 1986474252;
        setNextFocusDownId = true;
        onApplyWindowInsets = true;
    }

    /** Sets up the table and key used by decodeString. */
    static void D1CExceptionErrorCode()
    {
        // A2AuthorizeRequestBuilder is set true, which sends decodeString down its byte path and
        // leaves readAll unused there.
        getScope = new char[]{};
        A2AuthorizeRequest = 1986474337;
        readAll = true;
        A2AuthorizeRequestBuilder = true;
    }

    /** Throws any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
