package util.card.session;

import android.content.Context;
import android.graphics.Color;
import android.text.AndroidCharacter;
import android.view.View;
import android.view.ViewConfiguration;

import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;
import java.util.Random;

import util.card.fieldmap.CardException;
import util.card2.CardDigitizer;
import util.card2.StorageException;
import util.cipher3.CipherProvider;
import util.codec10.CodecUtil;
import util.codec9.Lane;
import util.codec9.Pair2;
import util.codec9.Substitution;

public class AppInstanceProvider {
    private static int scratchA;
    private static int scratchB = 1;
    private static int A2AuthorizeRequest;
    private static int[] A2AuthorizeRequest1;
    private static boolean A2AuthorizeRequestBuilder;
    private static long D1CErrorCode;
    private static int D1CErrorCodeException = 1;
    private static char[] getScope;
    private static boolean readAll;
    private static final String getAudience;
    private static int setVersionInfo;
    private final String reset;
    private final String setRetryUpdateTokenAfterLogin;
    private final int getIssuerId;

    static {
        D1CUiCallbacks();
        D1CExceptionErrorCode();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int count = 126 + (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1));
        Object[] result = new Object[1];
        decodeBytes(null, null, count, "", result);
        getAudience = ((String) result[0]).intern();
        int next = D1CErrorCodeException + 1;
        setVersionInfo = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public AppInstanceProvider(String reset, String setRetryUpdateTokenAfterLogin, int getIssuerId) throws D1CException {
        this.reset = reset;
        this.setRetryUpdateTokenAfterLogin = setRetryUpdateTokenAfterLogin;
        this.getIssuerId = getIssuerId;
    }

    // Dispatches to one of two handlers, chosen by the three keys.
    public static Object D1CCallback(Object[] args, int first, int second, int third) {
        if (first * -55 + second * -55 + (~(first | third) | second) * 56 + ~(first | second) * -56
                + (first | ~(second | ~third)) * 56 != 1) {
            return valueOf(args);
        }
        return D1CCallback(args);
    }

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
                decoded[lane.D1CWipeable] = (char) ((int) (workspace[lane.D1CWipeable]));
                lane.D1CWipeable++;
            } else {
                decoded[lane.D1CWipeable] = (char) ((int) (workspace[lane.D1CWipeable]));
                lane.D1CWipeable = lane.D1CWipeable - 1;
            }
        }
        res[0] = new String(decoded);
    }


    public static String getAppInstanceId(Context context) throws D1CException {
        try {
            int padding = 2 % 2;
            int counter = D1CErrorCodeException + 87;
            setVersionInfo = counter % 128;
            int parity = counter % 2;
            byte[] seed = new byte[16];
            Throwable failure;
            lookup:
            {
                int index;
                Random random;
                try {
                    int[] codes = {};
                    index = 0;
                    int count = 26 - View.MeasureSpec.getSize(0);
                    Object[] result = new Object[1];
                    decodeText(codes, count, result);
                    random = (Random) Class.forName((String) result[0]).getDeclaredConstructor(((Class[]) null)).newInstance(((Object[]) null));
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                int nextInt = random.nextInt(255);
                int step = setVersionInfo + 53;
                D1CErrorCodeException = step % 128;
                int nextInt2;
                if (step % 2 != 0) {
                    Random random2;
                    try {
                        int[] codes = {};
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
                    int count = Color.green(0) + 26;
                    Object[] result = new Object[1];
                    decodeText(codes, count, result);
                    random3 = (Random) Class.forName((String) result[0]).getDeclaredConstructor(((Class[]) null)).newInstance(((Object[]) null));
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                random3.nextBytes(seed);
                byte[] d = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(seed, nextInt, nextInt2);
                int both = nextInt & nextInt2;
                int checkIndex = ((nextInt | nextInt2) ^ both) % 16;
                int statusIndex = (both | nextInt ^ nextInt2) % 16;
                if (checkIndex == statusIndex) {
                    checkIndex++;
                    checkIndex %= 16;
                }
                int sum = 0;
                while (index < 16) {
                    sum += d[index];
                    index++;
                }
                // The byte at checkIndex must be the checksum of the other bytes.
                byte check = d[checkIndex];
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
                    case 19:
                        throw D1CException.from(new CardException(CardException.ErrorCode.getZipCode));
                    case 20:
                        throw D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage));
                    case 21:
                        try {
                            CardDigitizer cardDigitizer = (CardDigitizer) CardDigitizer.D1CCallback(new Object[]{context}, -454966672, 454966672, (int) System.currentTimeMillis());
                            if (cardDigitizer.addCard() == null) {
                                cardDigitizer.updateCardMapping();
                            }
                            byte[] addCard = cardDigitizer.addCard();
                            if (addCard != null) {
                                String appInstanceId = CodecUtil.D1CWipeable(addCard);
                                CodecUtil.D1CCallback(new Object[]{addCard}, -1285899049, 1285899050, (int) System.currentTimeMillis());
                                return appInstanceId;
                            } else {
                                throw new D1CException(D1CException.ErrorCode.ERROR_STORAGE);
                            }
                        } catch (StorageException e) {
                            throw D1CException.from(e);
                        }
                    case 22:
                        throw D1CException.from(new CardException(CardException.ErrorCode.getPan));
                    default:
                        throw D1CException.from(new CardException(CardException.ErrorCode.deleteAll));
                }
            }
            Throwable cause = failure.getCause();
            if (cause == null) {
                throw failure;
            }
            throw cause;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    private static void decodeText(int[] codes, int count, Object[] res) {
        Substitution substitution = new Substitution();
        char[] message = new char[4];
        char[] out = new char[codes.length * 2];

        int[] key = A2AuthorizeRequest1;
        if (key != null) {
            int[] keyTemp = new int[key.length];
            for (int i = 0; i < key.length; i++) {
                keyTemp[i] = (int) (key[i] ^ 0xcb3236c2b2460a4L);
            }
            key = keyTemp;
        }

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
            message[0] = (char) (codes[substitution.setCode] >> 16);
            message[1] = (char) codes[substitution.setCode];
            message[2] = (char) (codes[substitution.setCode + 1] >> 16);
            message[3] = (char) codes[substitution.setCode + 1];

            substitution.onSuccess = (message[0] << 16) + message[1];
            substitution.valueOf = (message[2] << 16) + message[3];
            Substitution.D1CCallback(key3);
            for (int i = 0; i < 16; i++) {
                substitution.onSuccess ^= key3[i];
                substitution.valueOf ^= Substitution.onSuccess(substitution.onSuccess);
                int j_temp2 = substitution.onSuccess;
                substitution.onSuccess = substitution.valueOf;
                substitution.valueOf = j_temp2;
            }
            int j_temp3 = substitution.onSuccess;
            substitution.onSuccess = substitution.valueOf;
            substitution.valueOf = j_temp3;
            substitution.valueOf ^= key3[16];
            substitution.onSuccess ^= key3[17];
            int count_temp = substitution.onSuccess;
            int out_temp = substitution.valueOf;
            message[0] = (char) (substitution.onSuccess >>> 16);
            message[1] = (char) substitution.onSuccess;
            message[2] = (char) (substitution.valueOf >>> 16);
            message[3] = (char) substitution.valueOf;

            Substitution.D1CCallback(key3);
            out[substitution.setCode * 2] = message[0];
            out[(substitution.setCode * 2) + 1] = message[1];
            out[(substitution.setCode * 2) + 2] = message[2];
            out[(substitution.setCode * 2) + 3] = message[3];
            substitution.setCode += 2;
        }
        res[0] = new String(out, 0, count);
    }

    private static void decodeBytes(int[] codes, String char_key, int char_count, String tgt_char_letters, Object[] res) {
        try {
            Object obj;
            int padding = 2 % 2;
            if (tgt_char_letters != null) {
                int check = scratchB + 107;
                scratchA = check % 128;
                if (check % 2 != 0) {
                    throw new NullPointerException();
                }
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
                    pairs_mod[i] = (char) (int) (pairs[i] ^ 0x93808fae76673146L);
                }
                pairs = pairs_mod;
            }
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
            throw rethrow$(undeclared);
        }
    }

}
