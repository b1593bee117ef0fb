package util.secure2;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1Core;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Substitution;
import util.codec9.Slot;
import util.response.CardException;
import util.response.RequestException;
import util.cipher3.CipherProvider;
import util.response.HttpRequest;
import util.response.SecretHolder;

public class CardResponseHandler extends AbstractCardRequest {
    private static final String textA;
    private static final String textB;
    private final CardDetails2 cardDetails;
    private static int versionCounter;
    private static int errorCounter;
    private static int rotationA;
    private static int rotationB;
    private static long stateKey;
    private static int manifestKey;
    private static char issuerKey;
    private static int[] keyTable;

    static {
        rotationB = 1;
        errorCounter = 1;
        initState();
        initKeys();
        int[] data = new int[] {  };
        int offset = TextUtils.indexOf("", '0') + 103;

        {
            Object[] varArgs = new Object[1];

            decodeString(data, offset, varArgs);

            textA = ((String) varArgs[0]).intern();
        }

        data = new int[] {  };
        offset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 25;

        {
            Object[] varArgs = new Object[1];

            decodeString(data, offset, varArgs);

            textB = ((String) varArgs[0]).intern();
        }

        int temp = versionCounter + 83;

        errorCounter = temp % 128;

        if ((temp % 2) != 0) {
            // No operation.
        }
    }

    public CardResponseHandler(String name, CardDetails2 cardDetails) {
        super(name, cardDetails);

        this.cardDetails = cardDetails;
    }

    @Override
    protected final String buildQuery(CipherText error) {
        int temp = (2 % 2);

        temp = versionCounter + 61;
        errorCounter = (temp % 128);

        if (!((temp % 2) == 0)) {
            // No operation.
        }

        final Object[] data = new Object[1];
        final CardDetails2 obfuscatedCardDetails = (CardDetails2) error;
        final Object[] container = new Object[1];

        container[0] = obfuscatedCardDetails;

        final int[] data0 = new int[] {  };
        final int offset0 = ExpandableListView.getPackedPositionType(0L) + 25;

        {
            final Object[] varArgs0 = new Object[1];

            decodeString(data0, offset0, varArgs0);

            final String fmt = ((String) varArgs0[0]).intern();
            final String errorMessage = (String) CardDetails2.dispatch(container, 1056208143, -1056208142,
                    System.identityHashCode(obfuscatedCardDetails));

            data[0] = errorMessage;

            final String result = String.format(fmt, data);

            temp = errorCounter + 65;
            versionCounter = (temp % 128);

            if (!((temp % 2) == 0)) {
                // No operation.
            }

            return result;
        }
    }

    @Override
    protected final HttpRequest.ActivationStatus activationStatus()
    {
        int temp = (2 % 2);

        temp = versionCounter + 27;
        errorCounter = (temp % 128);

        final HttpRequest.ActivationStatus result =
                HttpRequest.ActivationStatus.getDeclinedReason;

        if ((temp % 2) == 0) {
            throw new NullPointerException();
        }

        return result;
    }

    public final int setAmount() throws RequestException, CardException, JSONException
    {
        final int firstSeed, secondSeed;
        final byte[] response;
        byte statusCode;
        byte checkByte;

        Random random;
        int temp = (2 % 2);

        temp = errorCounter + 55;
        versionCounter = (temp % 128);

        if ((temp % 2) != 0) {
            // No operation.
        }

        byte[] iv = new byte[16];

        // Reflection failures are rethrown as their underlying cause.
        {
            final Object[] varArgs = new Object[1];

            try {
                final long threadTime = SystemClock.currentThreadTimeMillis();
                final float maxVolume = AudioTrack.getMaxVolume();

                decryptString(
                        "\u0000\u0000\u0000\u0000", "",
                        ((char) (Long.compare(threadTime, -1L) + 11627)),
                        ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1), "",
                        varArgs);
                random = (Random) Class.forName((String) varArgs[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                final Throwable cause = e.getCause();

                throw sneakyThrow(cause != null ? cause : e);
            }
        }

        temp = versionCounter + 51;
        errorCounter = (temp % 128);

        if (!((temp % 2) == 0)) {
            // No operation.
        }

        firstSeed = random.nextInt(0xFF);

        {
            final Object[] varArgs = new Object[1];

            try {
                decryptString(
                        "\u0000\u0000\u0000\u0000", "",
                        ((char) (11628 + Color.red(0))),
                        (ViewConfiguration.getJumpTapTimeout() >> 16), "",
                        varArgs);
                random = (Random) Class.forName((String) varArgs[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                final Throwable cause = e.getCause();

                throw sneakyThrow(cause != null ? cause : e);
            }
        }

        secondSeed = random.nextInt(0xFF);

        {
            final Object[] varArgs = new Object[1];

            try {
                decryptString(
                        "\u0000\u0000\u0000\u0000", "",
                        ((char) (11628 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))),
                        View.getDefaultSize(0, 0), "",
                        varArgs);
                random = (Random) Class.forName((String) varArgs[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                final Throwable cause = e.getCause();

                throw sneakyThrow(cause != null ? cause : e);
            }
        }

        random.nextBytes(iv);

        response = CipherProvider.openCipher(D1Core.getApplicationContext()).encryptCounter(iv, firstSeed, secondSeed);

        int checkIndex = ((firstSeed | secondSeed) ^ (firstSeed & secondSeed)) % 16;
        final int codeIndex = ((firstSeed ^ secondSeed) | (firstSeed & secondSeed)) % 16;

        // The check byte and the status byte must sit at different positions.
        if (checkIndex == codeIndex) {
            checkIndex = (checkIndex + 1) % 16;
        }

        int sum = 0;
        int len = iv.length;

        while (len-- > 0) {
            sum += response[len];
        }

        checkByte = response[checkIndex];

        if (!(checkByte == (byte) ((sum - checkByte) % 255))) {
            throw new CardException(CardException.ErrorCode.getCvv);
        } else {
            temp = versionCounter + 95;
            errorCounter = (temp % 128);

            if (!((temp % 2) == 0)) {
                // No operation.
            }

            statusCode = response[codeIndex];

            switch (statusCode) {
                case 0x15: {
                    // No operation.
                    break;
                }

                case 0x16: {
                    throw new CardException(CardException.ErrorCode.getPan);
                }

                case 0x14: {
                    throw new CardException(CardException.ErrorCode.D1CardMetadataStorage);
                }

                case 0x13: {
                    throw new CardException(CardException.ErrorCode.getZipCode);
                }

                default: {
                    throw new CardException(CardException.ErrorCode.deleteAll);
                }
            }
        }

        {
            final int[] data = new int[] {  };
            final int offset = TextUtils.indexOf("", '0', 0) + 103;

            {
                final Object[] varArgs = new Object[1];

                decodeString(data, offset, varArgs);

                final String fmt = ((String) varArgs[0]).intern();
                final Object[] data0 = new Object[4];

                data0[0] = (String) CardDetails2.dispatch(new Object[] { cardDetails }, 108388770, -108388770,
                        System.identityHashCode(cardDetails));
                data0[1] = (String) CardDetails2.dispatch(new Object[] { cardDetails }, 1778366370, -1778366368,
                        System.identityHashCode(cardDetails));
                data0[2] = (String) CardDetails2.dispatch(new Object[] { cardDetails }, -1638646770, 1638646773,
                        System.identityHashCode(cardDetails));

                final int[] data2 = new int[] {  };
                final int offset2 = 7 - View.resolveSizeAndState(0, 0, 0);

                {
                    final Object[] varArgs2 = new Object[1];

                    decodeString(data2, offset2, varArgs2);

                    data0[3] = ((String) varArgs2[0]).intern();

                    final String formatted = String.format(fmt, data0);
                    final JSONObject json = new JSONObject(formatted);

                    setTransactionId.setBody(json.toString());
                }

                final Object[] container = new Object[1];

                container[0] = getSecretHolder();

                return ((Integer) SecretHolder.dispatch(container, -273543555, 273543557,
                        System.identityHashCode(container[0]))).intValue();
            }
        }
    }

    private static void decodeString(int[] data, int offset, Object[] varArgs)
    {
        int temp = (2 % 2);
        final Substitution body = new Substitution();

        {
            final char[] plain = new char[4];
            final char[] result = new char[(data.length * 2)];
            int[] rotated = keyTable;

            if (rotated != null) {
                temp = rotationA + 1;
                rotationB = (temp % 128);

                if ((temp % 2) != 0) {
                    // No operation.
                }

                final int[] masked = new int[rotated.length];
                int idx = 0;

                while (idx < rotated.length) {
                    temp = rotationB + 67;
                    rotationA = (temp % 128);

                    if ((temp % 2) == 0) {
                        masked[idx] = (int) (rotated[idx] ^ 0xcb3236c2b2460a4L);
                        idx++;
                    } else {
                        masked[idx] = (int) (rotated[idx] & 0xcb3236c2b2460a4L);
                        idx >>= 1;
                    }
                }

                rotated = masked;
            }

            final int[] subKeys = new int[rotated.length];
            int[] source = keyTable;

            if (source != null) {
                final int[] unmasked = new int[source.length];

                temp = rotationB + 31;
                rotationA = (temp % 128);

                if (!((temp % 2) == 0)) {
                    // No operation.
                }

                for (int i = 0; i < source.length; i++) {
                    unmasked[i] = (int) (source[i] ^ 0xcb3236c2b2460a4L);
                }

                source = unmasked;
            }

            System.arraycopy(source, 0, subKeys, 0, subKeys.length);

            body.setCode = 0;

            while (body.setCode < data.length) {
                temp = rotationA + 17;
                rotationB = (temp % 128);

                if ((temp % 2) != 0) {
                    // No operation.
                }

                plain[0] = (char) (data[body.setCode] >> 16);
                plain[1] = (char) data[body.setCode];
                plain[2] = (char) (data[body.setCode + 1] >> 16);
                plain[3] = (char) data[body.setCode + 1];

                body.onSuccess = (plain[0] << 16) + plain[1];
                body.valueOf = (plain[2] << 16) + plain[3];

                Substitution.reverseKeys(subKeys);

                for (int i = 0; i < 16; i++) {
                    body.onSuccess ^= subKeys[i];
                    body.valueOf = Substitution.onSuccess(body.onSuccess) ^ body.valueOf;

                    int tmp = body.onSuccess;

                    body.onSuccess = body.valueOf;
                    body.valueOf = tmp;
                }

                int tmp = body.onSuccess;

                body.onSuccess = body.valueOf;
                body.valueOf = tmp;
                body.valueOf ^= subKeys[16];
                body.onSuccess ^= subKeys[17];

                final int left = body.onSuccess;
                final int right = body.valueOf;

                plain[0] = (char) (body.onSuccess >>> 16);
                plain[1] = (char) body.onSuccess;
                plain[2] = (char) (body.valueOf >>> 16);
                plain[3] = (char) body.valueOf;

                Substitution.reverseKeys(subKeys);

                result[(body.setCode * 2)] = plain[0];
                result[((body.setCode * 2) + 1)] = plain[1];
                result[((body.setCode * 2) + 2)] = plain[2];
                result[((body.setCode * 2) + 3)] = plain[3];
                body.setCode += 2;
            }

            varArgs[0] = new String(result, 0, offset);
        }
    }

    private static void decryptString(String sourceCharacters, String saltValue, char firstOffset, int secondOffset, String key, Object[] varArgs)
    {
        final char[] keyChars = (key != null) ? key.toCharArray() : (char[]) null;
        final char[] ciphertext = (saltValue != null) ? saltValue.toCharArray() : (char[]) null;
        final char[] table = (sourceCharacters != null) ? sourceCharacters.toCharArray() : (char[]) null;
        final Slot state = new Slot();
        final char[] seed = Arrays.copyOfRange(keyChars, 0, keyChars.length);

        final char[] state2 = Arrays.copyOfRange(table, 0, table.length);

        seed[0] ^= firstOffset;
        state2[2] += secondOffset;

        final char[] result = new char[ciphertext.length];

        state.slotIndex = 0;

        while (state.slotIndex < result.length) {
            final int index2 = (state.slotIndex + 2) % 4;
            final int index3 = (state.slotIndex + 3) % 4;

            state.setApplicationContext = (char) (((seed[state.slotIndex % 4] * 32718)
                    + state2[index2]) % 65535);
            state2[index3] = (char) (((seed[index3] * 32718) + state2[index2]) / 65535);
            seed[index3] = state.setApplicationContext;

            int value = ciphertext[state.slotIndex];

            value ^= seed[index3];
            value ^= stateKey ^ 0xdc5d22b8c0a59ebL;
            value ^= (int) (manifestKey ^ 0xdc5d22b8c0a59ebL);
            value ^= (char) (int) (issuerKey ^ 0xdc5d22b8c0a59ebL);

            result[state.slotIndex] = (char) value;

            ++state.slotIndex;
        }

        varArgs[0] = new String(result);
    }

    static void initState()
    {
        stateKey = 0x0DC5D22B8C0A59EBL;
        manifestKey = -1945478677;
        issuerKey = 0x2EA8;
    }


    static void initKeys()
    {
        keyTable = new int[] {  };
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
