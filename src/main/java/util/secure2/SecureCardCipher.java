/*
 * Builds a card request. buildQuery formats a query from a transaction history, and
 * activationStatus reports a fixed status. setReplacementCurrencyCode sends a random challenge
 * through a cipher and checks a checksum byte. It then maps a status byte to an error or, for 21,
 * posts a JSON body and returns an int from the response. The strings it needs are built at run
 * time by decodeString from a char table and by decodeWithCipher from a byte or short table; the
 * static block must fill the keys and tables first. Static counters change by mod-128 sums, and
 * their parity selects branches.
 */
package util.secure2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1Core;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.cipher3.CipherProvider;
import util.codec9.Mode;
import util.codec9.ReverseCursor;
import util.response.CardException;
import util.response.RequestException;
import util.response.SecretHolder;
import util.response.HttpRequest.ActivationStatus;

public class SecureCardCipher extends AbstractCardRequest {

    /**
     * Paired with counterSeed: the decode loops add a constant to one of them and store the sum
     * mod 128 in the other.
     */
    private static int flowCounter;

    private static int counterSeed = 1;

    /**
     * Stored masked; decodeString XORs it with the table constant to get the value subtracted from
     * each looked-up char.
     */
    private static int charKey;

    /**
     * Selects the decodeString path that reads key bytes; initCharTable sets it true, so callers
     * passing null codes and str reach that path.
     */
    private static boolean invertCharKey;

    private static int flowMarker = 1;

    /**
     * decodeWithCipher reads this table when byteTable is null.
     */
    private static short[] shortTable;

    /**
     * Masked length adjustment: decodeWithCipher adds its unmasked value to the caller's length,
     * and a sum of -1 means the length is read from the table.
     */
    private static int msUrlKey;

    private static char[] charTable;

    private static byte[] byteTable;

    /**
     * When invertCharKey is false, this chooses between the int codes (false) and the chars of str
     * (true) in decodeString.
     */
    private static boolean useCharTable;

    /**
     * Masked base index into byteTable or shortTable, added to key1 in decodeWithCipher.
     */
    private static int msUrlOffset;

    /**
     * Masked base for the first char decodeWithCipher emits, added to key0.
     */
    private static int tenantKey;

    static final String formatText;

    /**
     * Set false at class load and not read in this class.
     */
    static boolean ready;

    private static int flowState = 0;

    /**
     * Kept so setReplacementCurrencyCode can put the history's list into the JSON body.
     */
    private final TransactionHistory history;

    static {
        // Both init methods must run before decodeString, which reads charTable, charKey and the
        // mode flags.
        initFirstKeys();
        initCharTable();
        int offset = ExpandableListView.getPackedPositionGroup(0L) + 127;
        Object[] os = new Object[1];
        decodeString(null, null, offset,
                "",
                os);
        formatText = ((String) os[0]).intern();
        ready = false;
        int marker = flowMarker + 1;
        flowState = marker % 128;
        int parity = marker % 2;
    }

    public SecureCardCipher(String transactionId, TransactionHistory historyObj) {
        super(transactionId, historyObj);
        this.history = historyObj;
    }

    /**
     * Formats the decoded format string with a String and a List taken from the history through
     * two dispatch codes. The parity of flowMarker+35 picks the branch; the other branch passes a
     * four-slot array whose last two slots stay null. text must be a TransactionHistory, or the
     * cast throws ClassCastException.
     */
    @Override
    protected final String buildQuery(CipherText text) {
        int zero = 2 % 2;
        int b = flowMarker + 35;
        flowState = b % 128;
        if (b % 2 == 0) {
            Object[] formatArgs = new Object[2];
            Object[] listArgs = new Object[1];
            Object[] nameArgs = new Object[1];
            TransactionHistory text2 = (TransactionHistory) text;
            nameArgs[0] = text2;
            int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 127;
            Object[] decoded = new Object[1];
            decodeString(null, null, offset,
                    "",
                    decoded);
            String format = ((String) decoded[0]).intern();
            listArgs[0] = text2;
            // dispatch takes the argument array, two codes and the target's identity hash; the
            // casts fix the expected return types.
            formatArgs[0] = (String) TransactionHistory.dispatch(nameArgs, 279110844, -279110843, System.identityHashCode(text2));
            formatArgs[1] = (List) TransactionHistory.dispatch(listArgs, 1443208134, -1443208132, System.identityHashCode(text2));
            return String.format(format, formatArgs);
        }
        Object[] listArgs = new Object[1];
        Object[] nameArgs = new Object[1];
        TransactionHistory text2 = (TransactionHistory) text;
        nameArgs[0] = text2;
        int offset = 87 >>> ViewConfiguration.getWindowTouchSlop() + 14;
        Object[] decoded = new Object[1];
        decodeString(null, null, offset,
                "",
                decoded);
        String format = ((String) decoded[0]).intern();
        Object[] formatArgs = new Object[4];
        listArgs[0] = text2;
        formatArgs[0] = (String) TransactionHistory.dispatch(nameArgs, 279110844, -279110843, System.identityHashCode(text2));
        formatArgs[1] = (List) TransactionHistory.dispatch(listArgs, 1443208134, -1443208132, System.identityHashCode(text2));
        return String.format(format, formatArgs);
    }

    /**
     * Returns ActivationStatus.setDeclinedReason; the counter updates do not affect the result.
     */
    @Override
    protected final ActivationStatus activationStatus() {
        int zero = 2 % 2;
        int b = flowState + 15;
        flowMarker = b % 128;
        int flag = b % 2;
        ActivationStatus status = ActivationStatus.setDeclinedReason;
        int b2 = flowMarker + 55;
        flowState = b2 % 128;
        int flag2 = b2 % 2;
        return status;
    }

    /**
     * Runs a random challenge through the cipher, verifies the checksum of the response
     * and maps its status byte to a result or an error.
     */
    public final int setReplacementCurrencyCode()
            throws RequestException, CardException, JSONException {
        try {
            int zero = 2 % 2;
            int b = flowMarker + 53;
            flowState = b % 128;
            byte[] key;
            // The parity of flowMarker picks a 16- or 8-byte buffer; with flowMarker still at 1
            // the sum is 54, giving 16 bytes.
            if (b % 2 == 0) {
                key = new byte[16];
            } else {
                key = new byte[8];
            }
            Throwable failure;
            // Any reflective failure breaks out of this block to the code after it, which rethrows
            // the failure or its cause.
            load: {
                Random random;
                try {
                    int key0 = TextUtils.getCapsMode("", 0, 0) - 1347711691;
                    int key1 = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 591023059;
                    short key2 = (short) KeyEvent.keyCodeFromString("");
                    byte key3 = (byte) (-26 - View.MeasureSpec.getSize(0));
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int length = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 35;
                    Object[] className = new Object[1];
                    // The decoded string is a class name. The class is loaded and built with its
                    // no-argument constructor, and it must be a Random or the cast throws.
                    decodeWithCipher(key0, key1, key2, key3, length, className);
                    random = (Random) Class.forName((String) className[0]).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable th) {
                    failure = th;
                    break load;
                }
                // nextInt(255) yields 0 to 254, so first and second each fit in one unsigned byte.
                int first = random.nextInt(255);
                Random random1;
                try {
                    int key0 = -1347711692 - TextUtils.indexOf("", '0', 0);
                    int key1 = (byte) KeyEvent.getModifierMetaStateMask() - 591023058;
                    short key2 = (short) (-16777216 - Color.rgb(0, 0, 0));
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    byte key3 = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 27);
                    int length = View.MeasureSpec.makeMeasureSpec(0, 0) - 34;
                    Object[] className = new Object[1];
                    decodeWithCipher(key0, key1, key2, key3, length, className);
                    random1 = (Random) Class.forName((String) className[0]).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable th) {
                    failure = th;
                    break load;
                }
                int second = random1.nextInt(255);
                int marker = flowState + 89;
                flowMarker = marker % 128;
                int parity = marker % 2;
                Random random2;
                try {
                    int key0 = TextUtils.indexOf("", '0') - 1347711690;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int key1 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 591023060;
                    short key2 = (short) Drawable.resolveOpacity(0, 0);
                    byte key3 = (byte) (-26 - TextUtils.getTrimmedLength(""));
                    int length = -35 - TextUtils.lastIndexOf("", '0');
                    Object[] className = new Object[1];
                    decodeWithCipher(key0, key1, key2, key3, length, className);
                    random2 = (Random) Class.forName((String) className[0]).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable th) {
                    failure = th;
                    break load;
                }
                // The third instance fills each byte of key with random data before it goes to the
                // cipher.
                random2.nextBytes(key);
                // decrypted must hold at least 16 bytes, since the checks below index up to 15.
                byte[] decrypted = CipherProvider.openCipher(D1Core.getApplicationContext()).decrypt(key, first, second);
                int common = first & second;
                // (first|second)^(first&second) equals first XOR second, and the status index
                // equals first OR second, both mod 16. For 5 and 3 this gives check index 6 and
                // status index 7.
                int checkIndex = ((first | second) ^ common) % 16;
                int statusIndex = (common | first ^ second) % 16;
                // The two match when first & second has no bits in its low four; 4 and 0 both give
                // 4, so the check index moves to 5 and the two bytes stay distinct.
                if (checkIndex == statusIndex) {
                    checkIndex++;
                    checkIndex %= 16;
                    int marker2 = flowMarker + 69;
                    flowState = marker2 % 128;
                    if (marker2 % 2 != 0) {
                        int unused = 2 % 3;
                    }
                }
                // verification
                int sum = 0;
                // Sums the 16 bytes as signed values, so the sum can be negative.
                for (int i = 0; i < 16; i++) {
                    sum += decrypted[i];
                }
                byte original = decrypted[checkIndex];
                // The check byte must equal the sum of the other 15 bytes mod 255. Java's % keeps
                // the sign and the byte cast wraps, so both sides compare as signed bytes. A
                // mismatch throws the getCvv error.
                if (original != (byte) ((sum - original) % 255)) {
                    throw new CardException(CardException.ErrorCode.getCvv);
                }
                // The status byte picks the outcome: 19, 20 and 22 throw distinct card errors, 21
                // sends the request, and any other value throws deleteAll.
                switch (decrypted[statusIndex]) {
                    case 19:
                        throw new CardException(CardException.ErrorCode.getZipCode);
                    case 20:
                        throw new CardException(CardException.ErrorCode.D1CardMetadataStorage);
                    case 21:
                        {
                            // The body holds a true flag and the history list as a JSON array,
                            // under two decoded key names.
                            JSONObject obj1 = new JSONObject();
                            int firstOffset = 127 - View.MeasureSpec.getMode(0);
                            Object[] firstName = new Object[1];
                            decodeString(null, null, firstOffset, "", firstName);
                            obj1.put(((String) firstName[0]).intern(), true);
                            int secondOffset = 126 - ExpandableListView.getPackedPositionChild(0L);
                            Object[] secondName = new Object[1];
                            decodeString(null, null, secondOffset, "", secondName);
                            TransactionHistory transactionHistory = this.history;
                            obj1.put(((String) secondName[0]).intern(),
                                    new JSONArray((List) TransactionHistory.dispatch(new Object[]{transactionHistory},
                                    1443208134, -1443208132,
                                    System.identityHashCode(transactionHistory))));
                            // The body is set before getSecretHolder is called; the Integer from
                            // the SecretHolder dispatch on that result becomes the method's return
                            // value.
                            setTransactionId.setBody(obj1.toString());
                            Object[] args = new Object[1];
                            Object responseData = getSecretHolder();
                            args[0] = responseData;
                            return ((Integer) SecretHolder.dispatch(args, -273543555, 273543557,
                                    System.identityHashCode(responseData))).intValue();
                        }
                    case 22:
                        throw new CardException(CardException.ErrorCode.getPan);
                    default:
                        throw new CardException(CardException.ErrorCode.deleteAll);
                }
            }
            // Reflective construction wraps constructor exceptions, so the cause is thrown when
            // present, otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause == null) {
                throw failure;
            }
            throw cause;
        } catch (Throwable th) {
            // Every throwable, including the CardException cases, leaves unchanged through
            // sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    /**
     * Decodes an obfuscated string through the char table into result[0].
     */
    private static void decodeString(int[] codes, String str, int offset, String key, Object[] result) {
        try {
            int zero = 2 % 2;
            byte[] keyBytes = key == null ? null : key.getBytes("");
            char[] strChars = str == null ? null : str.toCharArray();
            ReverseCursor pair = new ReverseCursor();
            char[] table = SecureCardCipher.charTable;
            // The table is XOR-unmasked into a fresh array on each call; only the low 16 bits of
            // the long change each char.
            if (table != null) {
                int b = flowCounter + 13;
                counterSeed = b % 128;
                int length;
                char[] decoded;
                if (b % 2 != 0) {
                    length = table.length;
                    decoded = new char[length];
                } else {
                    length = table.length;
                    decoded = new char[length];
                }
                for (int i = 0; i < length; i++) {
                    int c = flowCounter + 1;
                    counterSeed = c % 128;
                    int parity = c % 2;
                    decoded[i] = (char) (int) (table[i] ^ 0x93808fae76673146L);
                }
                table = decoded;
            }
            // Unmasks charKey; each path subtracts this value from the looked-up table char.
            final int lastKeyChar = (int) (charKey ^ 0x93808fae76673146L);
            // Only the input of the chosen path is read, so the other inputs may be null.
            if (invertCharKey) {
                pair.length = keyBytes.length;
                char[] chars = new char[pair.length];
                pair.onSuccess = 0;
                while (pair.onSuccess < pair.length) {
                    // Output is built back to front: output i uses key byte length-1-i, looked up
                    // at that byte plus offset. A table entry of 200 with lastKeyChar 100 yields
                    // char 100.
                    chars[pair.onSuccess] = (char) (table[keyBytes[pair.length - 1 - pair.onSuccess] + offset] - lastKeyChar);
                    pair.onSuccess++;
                }
                result[0] = new String(chars);
                return;
            }
            if (!useCharTable) {
                pair.length = codes.length;
                char[] chars = new char[pair.length];
                pair.onSuccess = 0;
                while (pair.onSuccess < pair.length) {
                    int c = flowCounter + 39;
                    counterSeed = c % 128;
                    int parity = c % 2;
                    // This path and the str path subtract offset from the code instead of adding
                    // it.
                    chars[pair.onSuccess] = (char) (table[codes[pair.length - 1 - pair.onSuccess] - offset] - lastKeyChar);
                    pair.onSuccess++;
                }
                result[0] = new String(chars);
                return;
            }
            pair.length = strChars.length;
            char[] chars = new char[pair.length];
            pair.onSuccess = 0;
            while (pair.onSuccess < pair.length) {
                chars[pair.onSuccess] = (char) (table[strChars[pair.length - 1 - pair.onSuccess] - offset] - lastKeyChar);
                pair.onSuccess++;
                int c = counterSeed + 39;
                flowCounter = c % 128;
                int parity = c % 2;
            }
            result[0] = new String(chars);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Decodes an obfuscated string from the byte or short table into result[0].
     */
    private static void decodeWithCipher(int key0, int key1, short key2, byte key3, int length, Object[] result) {
        Mode mode = new Mode();
        StringBuilder builder = new StringBuilder();
        // Unmasks msUrlKey and adds it to length; the int cast of the XOR keeps the low 32 bits.
        int length0 = length + (int) (msUrlKey ^ 0x340c609d8610e71eL);
        int offset;
        // A sum of exactly -1 means the real length is stored in the table. offset 1 then also
        // shifts the start index below by one.
        if (length0 == -1) {
            offset = 1;
        } else {
            offset = 0;
        }
        if (offset != 0) {
            byte[] bytes = byteTable;
            if (bytes != null) {
                int size = bytes.length;
                byte[] decoded = new byte[size];
                for (int i = 0; i < size; i++) {
                    decoded[i] = (byte) (int) (bytes[i] ^ 0x340c609d8610e71eL);
                }
                bytes = decoded;
            }
            if (bytes != null) {
                // Reads the length entry at the unmasked msUrlOffset plus key1, then adds the
                // unmasked msUrlKey; the byte or short cast wraps the result.
                length0 = (byte) ((byte) (int) (byteTable[(int) (msUrlOffset ^ 0x340c609d8610e71eL) + key1]
                        ^ 0x340c609d8610e71eL) + (int) (msUrlKey ^ 0x340c609d8610e71eL));
            } else {
                length0 = (short) ((short) (int) (shortTable[(int) (msUrlOffset ^ 0x340c609d8610e71eL) + key1]
                        ^ 0x340c609d8610e71eL) + (int) (msUrlKey ^ 0x340c609d8610e71eL));
            }
        }
        // A length of zero or less leaves builder empty, so result[0] is an empty string.
        if (length0 > 0) {
            // The walk starts at key1 + length0 - 2 + base + offset and moves down one entry per
            // char.
            mode.D1CWipeable = key1 + length0 - 2 + (int) (msUrlOffset ^ 0x340c609d8610e71eL) + offset;
            // The first char comes from key0 plus the unmasked tenantKey; the table supplies only
            // the following length0-1 chars.
            mode.getVersion = (char) (key0 + (int) (tenantKey ^ 0x340c609d8610e71eL));
            builder.append(mode.getVersion);
            mode.setApplicationContext = mode.getVersion;
            byte[] bytes = byteTable;
            if (bytes != null) {
                int size = bytes.length;
                byte[] decoded = new byte[size];
                for (int i = 0; i < size; i++) {
                    decoded[i] = (byte) (int) (bytes[i] ^ 0x340c609d8610e71eL);
                }
                bytes = decoded;
            }
            // The unmasked copy only decides which table to use; entries are read from byteTable
            // or shortTable and unmasked as each one is read.
            boolean isBytes = bytes != null;
            mode.setCode = 1;
            while (mode.setCode < length0) {
                if (isBytes) {
                    byte value = (byte) (int) (byteTable[mode.D1CWipeable--] ^ 0x340c609d8610e71eL);
                    // Each char is the previous char plus (entry + key2) XOR key3, wrapped to a
                    // char; previous 97, entry 3, key2 0 and key3 0 give 100.
                    mode.getVersion = (char) (mode.setApplicationContext + ((byte) (value + key2) ^ key3));
                } else {
                    short value = (short) (int) (shortTable[mode.D1CWipeable--] ^ 0x340c609d8610e71eL);
                    mode.getVersion = (char) (mode.setApplicationContext + ((short) (value + key2) ^ key3));
                }

                builder.append(mode.getVersion);
                mode.setApplicationContext = mode.getVersion;
                mode.setCode++;
            }
        }
        result[0] = builder.toString();
    }

    /**
     * Sets the masked base, length adjustment and first-char key, plus the byte table
     * decodeWithCipher reads; shortTable stays null.
     */
    static void initFirstKeys() {
        msUrlOffset = -1523929907;
        msUrlKey = -2045712577;
        tenantKey = -700148693;
        byteTable = new byte[]{};
    }

    /**
     * Sets invertCharKey to select the key-byte path in decodeString, and stores the masked
     * charKey.
     */
    static void initCharTable() {
        charTable = new char[]{};
        charKey = 1986474053;
        useCharTable = true;
        invertCharKey = true;
    }

    /**
     * Rethrows any throwable without a throws clause; the return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
