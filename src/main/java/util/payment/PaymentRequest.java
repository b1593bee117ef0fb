/*
 * Builds a nested JSON payload for a payment request: PaymentRequest holds a WalletRequest and a
 * PaymentCard, a WalletRequest holds two ValueSection objects, and each ValueSection holds up to
 * four ValueField objects, each wrapping one Long. Callers fill the tree through the setter
 * methods first and then call setValueType on the root. That call walks down through setValueLong,
 * WalletCardIntentExtraValueType and buildClient, and puts each non-null child's JSON under a key.
 * Every JSON key and every error message comes at run time from a private decode method in the
 * same class, fed with constants and Android framework call results. A JSONException at any level
 * becomes a CardException, and a CardException from a lower level passes up unchanged.
 */
package util.payment;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Mode;
import util.codec9.Registers;
import util.codec9.Slot;
import util.response.CardException;

/**
 * Root of the request tree. The two instance fields are set independently and either may stay
 * null, in which case setValueType leaves its entry out.
 */
public class PaymentRequest {
    /**
     * Static step counters shared by every instance. The methods below advance them modulo 128,
     * and they hold no request data.
     */
    private static int decodeCounter;
    private static int decodeToggle = 1;
    private static int D1CErrorCodeException = 1;
    /**
     * Together with getManifestIds and getState, this is XORed with one long mask inside decode to
     * give the value that each output char is XORed with.
     */
    private static char getIssuerID = '\u50e5';
    private static int getManifestIds = -1945478677;
    private static long getState = 992430377379977707L;
    private static int setVersionInfo;
    /**
     * Card whose toJson output goes under the second key of setValueType. It is set through
     * TapAndPay(PaymentCard).
     */
    private PaymentCard removeItem;
    /**
     * Wallet part, serialized first by setValueType through its setValueLong. It is set through
     * TapAndPay(WalletRequest).
     */
    private WalletRequest PlainTextControl;

    /**
     * Stores the card by reference, replacing any earlier one. Passing null removes the card entry
     * from later setValueType results.
     */
    public final void TapAndPay(PaymentCard paymentCard) {
        int ignored = 2 % 2;
        int step = setVersionInfo + 23;
        int current = D1CErrorCodeException = step % 128;
        int parity = step % 2;
        this.removeItem = paymentCard;
        int following = current + 3;
        setVersionInfo = following % 128;
        if (following % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Stores the wallet request by reference. The object is read again each time setValueType
     * runs, so later changes to it show up in the JSON.
     */
    public final void TapAndPay(WalletRequest walletRequest) {
        int ignored = 2 % 2;
        int current = D1CErrorCodeException;
        int step = current + 97;
        setVersionInfo = step % 128;
        int parity = step % 2;
        this.PlainTextControl = walletRequest;
        int following = current + 89;
        setVersionInfo = following % 128;
        if (following % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Serializes the wallet request and then the card into a fresh JSONObject, each under a key
     * from decode, and skips whichever is null, so both null yields an empty object. A
     * CardException thrown by setValueLong is not caught here and propagates. A JSONException
     * raised inside the try becomes a CardException of type TransactionHistoryResponseTransactions
     * with a decoded message.
     */
    public final JSONObject setValueType() throws CardException {
        int ignored = 2 % 2;
        JSONObject jSONObject = new JSONObject();
        try {
            if (this.PlainTextControl != null) {
                int step = setVersionInfo + 29;
                D1CErrorCodeException = step % 128;
                int parity = step % 2;
                // With size 0 and a spec of 0 (UNSPECIFIED), resolveSizeAndState returns 0, so
                // offset is 0. Any touch slop under 256 shifts to 0, which leaves seed at 21602.
                int offset = View.resolveSizeAndState(0, 0, 0);
                char seed = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 21602);
                Object[] objArr = new Object[1];
                // decode writes its result into slot 0 of the one-element array. intern then
                // returns the pooled copy of that string for use as the key.
                decode("", offset, "\0\0\0\0", "", seed, objArr);
                jSONObject.put(((String) objArr[0]).intern(), this.PlainTextControl.setValueLong());
            }
            if (this.removeItem != null) {
                int step = D1CErrorCodeException + 65;
                setVersionInfo = step % 128;
                int parity = step % 2;
                long uptimeMillis = SystemClock.uptimeMillis();
                // Uptime is positive on a running device, so its sign is 1 and offset works out to
                // 1 - 1 = 0.
                int offset = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                // Thread ids below 2^22 shift to 0, so seed is 0 for them.
                char seed = (char) (android.os.Process.myTid() >> 22);
                Object[] objArr2 = new Object[1];
                decode("", offset, "\0\0\0\0", "", seed, objArr2);
                // This entry is written after the wallet entry, so if the wallet part throws
                // CardException the card is never serialized.
                jSONObject.put(((String) objArr2[0]).intern(), this.removeItem.toJson());
            }
        } catch (JSONException unused) {
            CardException.ErrorType type = CardException.ErrorType.TransactionHistoryResponseTransactions;
            // A child packed position has its top bit set, so it is negative. Its sign is -1, and
            // offset is -1 - (-1) = 0.
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int offset = -1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // A positive zoom-controls timeout gives sign 1, so seed is 1 - 1 = 0.
            char seed = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
            Object[] objArr3 = new Object[1];
            decode("", offset, "\0\0\0\0", "", seed, objArr3);
            String message = ((String) objArr3[0]).intern();
            // The decoded message goes into the CardException. The caught JSONException is not
            // passed on, and any entries already put are lost along with the local object.
            throw new CardException(type, message);
        }
        int step = D1CErrorCodeException + 23;
        setVersionInfo = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        return jSONObject;
    }

    // Decodes an obfuscated string into out[0].
    private static void decode(String key, int offset, String state, String data, char seed, Object[] out) {
        int ignored = 2 % 2;
        int step = decodeCounter + 11;
        int toggled = decodeToggle = step % 128;
        int parity = step % 2;
        int following = toggled + 65;
        decodeCounter = following % 128;
        if (following % 2 != 0) {
            throw new NullPointerException();
        }
        // Runs a four-lane multiply-with-carry generator. Key chars act as lanes and state chars
        // as carries, both working on copies so the inputs stay unchanged, and each generated lane
        // value is XORed into one data char. key and state need at least four chars, because lane
        // and carry indices run from 0 to 3.
        char[] dataChars = data.toCharArray();
        char[] stateChars = state.toCharArray();
        int stateStep = decodeCounter + 111;
        decodeToggle = stateStep % 128;
        int stateParity = stateStep % 2;
        char[] keyChars = key.toCharArray();
        int keyStep = decodeCounter + 25;
        decodeToggle = keyStep % 128;
        int keyParity = keyStep % 2;
        Slot slot = new Slot();
        int keyLength = keyChars.length;
        char[] keyCopy = new char[keyLength];
        int stateLength = stateChars.length;
        char[] stateCopy = new char[stateLength];
        System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
        System.arraycopy(stateChars, 0, stateCopy, 0, stateLength);
        // The seed is mixed into the first lane and the offset is added to the third carry before
        // any output. As a result, different seeds or offsets give different streams from the same
        // key and state.
        keyCopy[0] ^= seed;
        stateCopy[2] += (char) offset;
        int length = dataChars.length;
        char[] output = new char[length];
        slot.index = 0;
        while (slot.index < length) {
            // For step i the carry comes from slot (i+2)%4 and the result goes to slot (i+3)%4.
            // For i=0 that is carry 2 and target 3; for i=1 it is carry 3 and target 0.
            int feedIndex = (slot.index + 2) % 4;
            int targetIndex = (slot.index + 3) % 4;
            // The lane value is (lane[i%4] * 32718 + carry) mod 65535. The new carry stored at
            // (i+3)%4 is the quotient computed with lane[(i+3)%4]. For example, lane 2 and carry 5
            // give 2*32718+5 = 65441, which is below 65535, so the value is 65441 and the quotient
            // is 0.
            slot.setApplicationContext = (char) ((keyCopy[slot.index % 4] * 32718 + stateCopy[feedIndex]) % 65535);
            stateCopy[targetIndex] = (char) ((keyCopy[targetIndex] * 32718 + stateCopy[feedIndex]) / 65535);
            keyCopy[targetIndex] = slot.setApplicationContext;
            int position = slot.index;
            char current = dataChars[slot.index];
            // The three static fields are each XORed with the same long mask and cast, so their
            // combined value stays the same for the whole loop. Only the low 16 bits survive the
            // final char cast.
            output[position] = (char) (int) (keyCopy[targetIndex] ^ current ^ (getState ^ 0xdc5d22b8c0a59ebL)
                    ^ (int) (getManifestIds ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (getIssuerID ^ 0xdc5d22b8c0a59ebL));
            slot.index++;
        }
        out[0] = new String(output);
    }

    /**
     * Leaf of the tree: wraps one Long that buildClient writes under a single decoded key. A
     * ValueSection holds up to four of these.
     */
    public static final class ValueField {
        private static int decodeCounter;
        private static int decodeToggle = 1;
        private static int D1CErrorCodeException = 1;
        private static int setVersionInfo;
        /**
         * Substitution grid that decode reads as rows of width chars after XOR with a long mask.
         * The width itself comes from getD1ErrorCode.
         */
        private static char[] notifyEnrollmentError = {};
        private static char getD1ErrorCode = '\u57f2';
        /**
         * Value written by buildClient; it may be null.
         */
        private Long updateValue;

        // Decodes an obfuscated string into out[0] using the character pair table.
        private static void decode(byte shift, int length, String data, Object[] out) {
            int ignored = 2 % 2;
            int next = decodeToggle + 87;
            decodeCounter = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            // Reverses a pairwise grid substitution. The output has the requested length, chars
            // are taken two at a time, and each pair is mapped back through the grid by the rules
            // below.
            char[] dataChars = data.toCharArray();
            Registers registers = new Registers();
            char[] table = ValueField.notifyEnrollmentError;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    decodedTable[index] = (char) (int) (table[index] ^ 0xab548e39358f57f6L);
                }
                table = decodedTable;
            }
            char width = (char) (int) (getD1ErrorCode ^ 0xab548e39358f57f6L);
            char[] output = new char[length];
            int pairedLength;
            // An odd length leaves the last char unpaired, and it is only shifted down by shift:
            // 'd' (100) with shift 3 becomes 'a' (97). data must hold at least length chars.
            if (length % 2 == 0) {
                pairedLength = length;
            } else {
                pairedLength = length - 1;
                output[pairedLength] = (char) (dataChars[pairedLength] - shift);
            }
            if (pairedLength > 1) {
                int startStep = decodeToggle + 77;
                decodeCounter = startStep % 128;
                if (startStep % 2 == 0) {
                    registers.D1CWipeable = 0;
                } else {
                    registers.D1CWipeable = 1;
                }
                while (registers.D1CWipeable < pairedLength) {
                    int loopStep = decodeToggle + 73;
                    decodeCounter = loopStep % 128;
                    pair: {
                        if (loopStep % 2 == 0) {
                            registers.getVersion = dataChars[registers.D1CWipeable];
                            registers.wipe = dataChars[registers.D1CWipeable + 1];
                            // Two equal chars skip the grid lookup; each is just shifted down by
                            // shift.
                            if (registers.getVersion == registers.wipe) {
                                output[registers.D1CWipeable] = (char) (registers.getVersion - shift);
                                output[registers.D1CWipeable + 1] = (char) (registers.wipe - shift);
                                break pair;
                            }
                        } else {
                            registers.getVersion = dataChars[registers.D1CWipeable];
                            registers.wipe = dataChars[registers.D1CWipeable << 1];
                            if (registers.getVersion == registers.wipe) {
                                output[registers.D1CWipeable] = (char) (registers.getVersion - shift);
                                output[registers.D1CWipeable + 1] = (char) (registers.wipe - shift);
                                break pair;
                            }
                        }
                        // Each char splits into a row (char / width) and a column (char % width).
                        // With width 5, char 7 is row 1, column 2 and char 13 is row 2, column 3.
                        registers.setCode = registers.getVersion / width;
                        registers.firstColumn = registers.getVersion % width;
                        registers.onSuccess = registers.wipe / width;
                        registers.secondColumn = registers.wipe % width;
                        if (registers.firstColumn != registers.secondColumn) {
                            // Different rows and different columns: each char takes the cell in
                            // its own row and the other char's column. Chars 7 and 13 above map to
                            // cells 1*5+3 = 8 and 2*5+2 = 12.
                            if (registers.setCode != registers.onSuccess) {
                                // The grid must hold at least width*width chars, or these reads go
                                // out of range.
                                int firstIndex = registers.setCode * width + registers.secondColumn;
                                int secondIndex = registers.onSuccess * width + registers.firstColumn;
                                output[registers.D1CWipeable] = table[firstIndex];
                                output[registers.D1CWipeable + 1] = table[secondIndex];
                            } else {
                                // Same row: both chars move one column left with wraparound,
                                // because adding width-1 and then taking mod width subtracts one.
                                // With width 5, columns 1 and 4 become 0 and 3.
                                registers.firstColumn = (registers.firstColumn + width - 1) % width;
                                registers.secondColumn = (registers.secondColumn + width - 1) % width;
                                int firstIndex = registers.setCode * width + registers.firstColumn;
                                int secondIndex = registers.onSuccess * width + registers.secondColumn;
                                output[registers.D1CWipeable] = table[firstIndex];
                                output[registers.D1CWipeable + 1] = table[secondIndex];
                                int rowStep = decodeCounter + 81;
                                decodeToggle = rowStep % 128;
                                int rowParity = rowStep % 2;
                            }
                        } else {
                            int columnStep = decodeCounter + 41;
                            decodeToggle = columnStep % 128;
                            int columnParity = columnStep % 2;
                            // Same column: both chars move one row up with wraparound. With width
                            // 5, rows 0 and 2 in column 2 become rows 4 and 1, which are cells 22
                            // and 7.
                            registers.setCode = (registers.setCode + width - 1) % width;
                            registers.onSuccess = (registers.onSuccess + width - 1) % width;
                            int firstIndex = registers.setCode * width + registers.firstColumn;
                            int secondIndex = registers.onSuccess * width + registers.secondColumn;
                            output[registers.D1CWipeable] = table[firstIndex];
                            output[registers.D1CWipeable + 1] = table[secondIndex];
                        }
                    }
                    registers.D1CWipeable += 2;
                }
            }
            int tailStep = decodeCounter + 57;
            decodeToggle = tailStep % 128;
            int tailParity = tailStep % 2;
            int position = 0;
            // A last pass XORs the output chars with a 16-bit constant after the grid step, so the
            // grid results are not yet the final text.
            while (position < length) {
                int xorStep = decodeCounter + 73;
                decodeToggle = xorStep % 128;
                if (xorStep % 2 != 0) {
                    output[position] ^= 0x359a;
                    position++;
                    continue;
                }
                output[position] ^= 0x156a;
                position += 42;
            }
            out[0] = new String(output);
        }

        /**
         * Stores the value by reference. Null is allowed and makes buildClient emit an object
         * without the key, because JSONObject.put with a null value removes the mapping.
         */
        public final void TapAndPay(Long updateValue) {
            int ignored = 2 % 2;
            int step = D1CErrorCodeException + 83;
            int current = setVersionInfo = step % 128;
            int parity = step % 2;
            this.updateValue = updateValue;
            int following = current + 5;
            D1CErrorCodeException = following % 128;
            int followingParity = following % 2;
        }

        /**
         * Returns a new JSONObject holding the wrapped Long under one decoded key. A JSONException
         * becomes a CardException with a decoded message.
         */
        public final JSONObject buildClient() throws CardException {
            int ignored = 2 % 2;
            JSONObject jSONObject = new JSONObject();
            try {
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                // complexToFraction(0, ...) is 0, so its sign is 0 and shift is 89. The child
                // packed position below is negative, so length is 4 - (-1) = 5.
                byte shift = (byte) (89 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int length = 4 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                Object[] objArr = new Object[1];
                decode(shift, length, "", objArr);
                jSONObject.put(((String) objArr[0]).intern(), updateValue);
            } catch (JSONException unused) {
                CardException.ErrorType type = CardException.ErrorType.TransactionHistoryResponseTransactions;
                // A default edge slop under 65536 shifts to 0, giving shift 25. Opaque black is
                // 0xFF000000, or -16777216, so length is -16777216 + 16777228 = 12.
                byte shift = (byte) (25 - (ViewConfiguration.getEdgeSlop() >> 16));
                int length = Color.rgb(0, 0, 0) + 16777228;
                Object[] objArr = new Object[1];
                decode(shift, length, "", objArr);
                String message = ((String) objArr[0]).intern();
                throw new CardException(type, message);
            }
            int versionInfo = ValueField.setVersionInfo;
            int step = versionInfo + 15;
            D1CErrorCodeException = step % 128;
            int parity = step % 2;
            int following = versionInfo + 69;
            D1CErrorCodeException = following % 128;
            int followingParity = following % 2;
            return jSONObject;
        }
    }

    /**
     * Groups up to four ValueField objects and serializes the non-null ones in a fixed order:
     * getItem, getControltype, getControlId, setControlId.
     */
    public static final class ValueSection {
        private static int decodeCounter;
        private static int decodeToggle = 1;
        private static int D1CErrorCodeException = 1;
        /**
         * decode reads one of these two tables backward and XORs each element with a long mask.
         * The byte table getTenantId is checked for null first.
         */
        private static short[] enrollAuthnCredentials;
        /**
         * decode XORs these three constants with the same long mask to get a length adjustment
         * (getMsUrl), a table index adjustment (setMsUrl) and a base for the first char
         * (setTenantId).
         */
        private static int getMsUrl = -2045712558;
        private static int setMsUrl = 620917752;
        private static int setTenantId = 1346642181;
        private static int setVersionInfo;
        private static byte[] getTenantId = {};
        /**
         * BuildConstants fills getItem, TapAndPayCardNetwork fills getControltype, TapAndPay fills
         * getControlId and getClient fills setControlId. Each setter replaces the earlier value
         * and accepts null.
         */
        private ValueField getControlId;
        private ValueField getControltype;
        private ValueField getItem;
        private ValueField setControlId;

        public final void BuildConstants(ValueField getItem) {
            int ignored = 2 % 2;
            int step = setVersionInfo + 61;
            int current = D1CErrorCodeException = step % 128;
            int parity = step % 2;
            this.getItem = getItem;
            int following = current + 73;
            setVersionInfo = following % 128;
            if (following % 2 != 0) {
                throw new NullPointerException();
            }
        }

        public final void TapAndPayCardNetwork(ValueField getControltype) {
            int ignored = 2 % 2;
            int step = D1CErrorCodeException + 97;
            int current = setVersionInfo = step % 128;
            int parity = step % 2;
            this.getControltype = getControltype;
            int following = current + 81;
            D1CErrorCodeException = following % 128;
            int followingParity = following % 2;
        }

        public final void TapAndPay(ValueField getControlId) {
            int ignored = 2 % 2;
            int step = D1CErrorCodeException + 119;
            setVersionInfo = step % 128;
            if (step % 2 != 0) {
                this.getControlId = getControlId;
                throw new NullPointerException();
            }
            this.getControlId = getControlId;
        }

        public final void getClient(ValueField setControlId) {
            int ignored = 2 % 2;
            int versionInfo = ValueSection.setVersionInfo;
            int step = versionInfo + 31;
            D1CErrorCodeException = step % 128;
            int parity = step % 2;
            this.setControlId = setControlId;
            int following = versionInfo + 55;
            D1CErrorCodeException = following % 128;
            int followingParity = following % 2;
        }

        // Decodes an obfuscated string into out[0] from the encoded tables.
        private static void decode(int lengthSeed, byte mask, int firstChar, int tableOffset, short bias, Object[] out) {
            int ignored = 2 % 2;
            // Builds the string as a running sum. The first char is set directly, and each later
            // char is the previous char plus a delta read backward from a table, so one wrong
            // delta shifts every char after it.
            Mode mode = new Mode();
            StringBuilder builder = new StringBuilder();
            // count is lengthSeed plus a fixed adjustment. A result of -1 means the length is read
            // from the table at tableOffset plus the index adjustment.
            int count = lengthSeed + (int) (getMsUrl ^ 0x340c609d8610e71eL);
            int readLength;
            if (count != -1) {
                readLength = 0;
            } else {
                readLength = 1;
            }
            // True only when readLength is 1, that is, when count came out as -1.
            if ((readLength ^ 1) != 1) {
                byte[] bytes = ValueSection.getTenantId;
                if (bytes != null) {
                    int byteCount = bytes.length;
                    byte[] decodedBytes = new byte[byteCount];
                    for (int index = 0; index < byteCount; index++) {
                        decodedBytes[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                    }
                    bytes = decodedBytes;
                }
                if (bytes == null) {
                    // Short table read: the stored value is XORed and narrowed to short, and then
                    // the same length adjustment is added.
                    count = (short) ((short) (int) (enrollAuthnCredentials[tableOffset + (int) (setMsUrl ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                } else {
                    count = (byte) ((byte) (int) (ValueSection.getTenantId[tableOffset + (int) (setMsUrl ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                }
            }
            // A count of zero or less yields an empty string without touching the tables.
            if (count > 0) {
                int startStep = decodeToggle + 13;
                decodeCounter = startStep % 128;
                int start;
                int extra;
                if (startStep % 2 == 0) {
                    // The start index is tableOffset + count - 2 plus the index adjustment, plus
                    // one when the length was read from the table. Reading then moves downward
                    // from there.
                    start = tableOffset + count - 2 + (int) (setMsUrl ^ 0x340c609d8610e71eL);
                    if (readLength != 0) {
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                } else {
                    start = (tableOffset << count) - 4 >> (int) (setMsUrl / 3750478819368167198L);
                    if (readLength != 0) {
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                }
                mode.D1CWipeable = start + extra;
                // The first char is the fixed base plus firstChar, truncated to 16 bits. It is
                // appended before the loop, so count chars come out in all.
                mode.getVersion = (char) ((int) (setTenantId ^ 0x340c609d8610e71eL) + firstChar);
                builder.append(mode.getVersion);
                mode.setApplicationContext = mode.getVersion;
                byte[] bytes = ValueSection.getTenantId;
                if (bytes != null) {
                    int byteCount = bytes.length;
                    byte[] decodedBytes = new byte[byteCount];
                    int index = 0;
                    while (index < byteCount) {
                        decodedBytes[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                        index++;
                        int copyStep = decodeToggle + 125;
                        decodeCounter = copyStep % 128;
                        int copyParity = copyStep % 2;
                    }
                    bytes = decodedBytes;
                }
                int useBytes;
                if (bytes != null) {
                    int sourceStep = decodeToggle + 109;
                    decodeCounter = sourceStep % 128;
                    if (sourceStep % 2 == 0) {
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                    }
                } else {
                    useBytes = 0;
                }
                // setCode counts chars already produced, starting at 1 for the first char, so the
                // loop adds count - 1 more.
                mode.setCode = 1;
                while (mode.setCode < count) {
                    if (useBytes == 0) {
                        // Each element is read at the current index before the index steps down,
                        // then XORed with the long mask and narrowed. bias is added and the sum
                        // XORed with mask before it is added to the previous char. For example,
                        // previous 65, element 3, bias 0 and mask 1 give (3+0)^1 = 2 and the char
                        // 67.
                        short value = (short) (int) (enrollAuthnCredentials[mode.D1CWipeable--] ^ 0x340c609d8610e71eL);
                        mode.getVersion = (char) (mode.setApplicationContext + ((short) (value + bias) ^ mask));
                    } else {
                        byte value = (byte) (int) (ValueSection.getTenantId[mode.D1CWipeable--] ^ 0x340c609d8610e71eL);
                        mode.getVersion = (char) (mode.setApplicationContext + ((byte) (value + bias) ^ mask));
                    }
                    builder.append(mode.getVersion);
                    mode.setApplicationContext = mode.getVersion;
                    mode.setCode++;
                }
            }
            out[0] = builder.toString();
        }

        /**
         * Puts each non-null ValueField's buildClient result under its decoded key and returns the
         * object; all null gives an empty object. A CardException from buildClient propagates. A
         * JSONException falls through to the code after the try, which throws a CardException with
         * a decoded message.
         */
        public final JSONObject WalletCardIntentExtraValueType() throws CardException {
            int ignored = 2 % 2;
            JSONObject jSONObject = new JSONObject();
            try {
                if (getItem != null) {
                    int lengthSeed = TextUtils.indexOf("", '0', 0, 0) - 69;
                    // getBitsPerPixel(0) returns -1 for an unknown format, so mask is -119.
                    // argb(0,0,0,0) is 0, so tableOffset is 1559063322.
                    byte mask = (byte) (ImageFormat.getBitsPerPixel(0) - 118);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int firstChar = 699087453 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    int tableOffset = 1559063322 + Color.argb(0, 0, 0, 0);
                    short bias = (short) (TextUtils.lastIndexOf("", '0', 0) + 1);
                    Object[] objArr = new Object[1];
                    decode(lengthSeed, mask, firstChar, tableOffset, bias, objArr);
                    jSONObject.put(((String) objArr[0]).intern(), getItem.buildClient());
                }
                if (getControltype != null) {
                    // lengthSeed is -69 because argb(0,0,0,0) is 0. Positive elapsedRealtime and
                    // uptime make firstChar 699087442 and tableOffset 1559063327.
                    // getBitsPerPixel(0) gives -1, so bias is 0.
                    int lengthSeed = -69 - Color.argb(0, 0, 0, 0);
                    byte mask = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) - 6);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int firstChar = 699087443 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int tableOffset = 1559063328 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    short bias = (short) (ImageFormat.getBitsPerPixel(0) + 1);
                    Object[] objArr = new Object[1];
                    decode(lengthSeed, mask, firstChar, tableOffset, bias, objArr);
                    jSONObject.put(((String) objArr[0]).intern(), getControltype.buildClient());
                    int step = setVersionInfo + 23;
                    D1CErrorCodeException = step % 128;
                    int parity = step % 2;
                }
                if (getControlId != null) {
                    int step = setVersionInfo + 89;
                    D1CErrorCodeException = step % 128;
                    int parity = step % 2;
                    // lengthSeed is 0 - 70 = -70 and firstChar is 699087452, since argb(0,0,0,0)
                    // is 0. A positive scroll friction makes bias 1 - 1 = 0.
                    int lengthSeed = Color.argb(0, 0, 0, 0) - 70;
                    byte mask = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) - 98);
                    int firstChar = 699087452 - Color.argb(0, 0, 0, 0);
                    int tableOffset = 1559063333 + TextUtils.indexOf("", "", 0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    short bias = (short) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    Object[] objArr = new Object[1];
                    decode(lengthSeed, mask, firstChar, tableOffset, bias, objArr);
                    jSONObject.put(((String) objArr[0]).intern(), getControlId.buildClient());
                    int following = setVersionInfo + 33;
                    D1CErrorCodeException = following % 128;
                    int followingParity = following % 2;
                }
                if (setControlId != null) {
                    // mask is 56 because the fraction's sign is 0. Key codes below 65536 give
                    // firstChar 699087433. Positive elapsedRealtimeNanos gives tableOffset
                    // 1559063338. A thread time of zero or more gives bias 0.
                    int lengthSeed = View.resolveSizeAndState(0, 0, 0) - 71;
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    byte mask = (byte) (56 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                    int firstChar = 699087433 - (KeyEvent.getMaxKeyCode() >> 16);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int tableOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1559063337;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    short bias = (short) (1
                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                    Object[] objArr = new Object[1];
                    decode(lengthSeed, mask, firstChar, tableOffset, bias, objArr);
                    jSONObject.put(((String) objArr[0]).intern(), setControlId.buildClient());
                }
                // Returning inside the try means the code after the catch runs only when a
                // JSONException was caught.
                return jSONObject;
            } catch (JSONException unused) {
            }
            CardException.ErrorType type = CardException.ErrorType.TransactionHistoryResponseTransactions;
            int lengthSeed = -65 - MotionEvent.axisFromString("");
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            byte mask = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 83);
            // A group packed position for group 0 is 0, so firstChar is 699087406. A positive zoom
            // timeout makes tableOffset 1559063342.
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            int firstChar = 699087406 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int tableOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1559063341;
            short bias = (short) TextUtils.getOffsetBefore("", 0);
            Object[] objArr = new Object[1];
            decode(lengthSeed, mask, firstChar, tableOffset, bias, objArr);
            String message = ((String) objArr[0]).intern();
            throw new CardException(type, message);
        }
    }

    /**
     * Holds two ValueSection objects and serializes them with setValueLong. The result is the
     * value PaymentRequest.setValueType stores for the wallet entry.
     */
    public static final class WalletRequest {
        private static int decodeCounter;
        private static int decodeToggle = 1;
        private static int D1CErrorCodeException = 1;
        /**
         * This class has its own copies of the tables and constants, and decode here reads only
         * these, not ValueSection's.
         */
        private static short[] enrollAuthnCredentials;
        private static int getMsUrl = -2045712554;
        private static int setMsUrl = 299267701;
        private static int setTenantId = -370890868;
        private static int setVersionInfo;
        private static byte[] getTenantId = {};
        private ValueSection PlainTextControl1;
        private ValueSection SheetControl;

        /**
         * TapAndPay fills PlainTextControl1, which is serialized first; TapAndPayCardNetwork fills
         * SheetControl, which is serialized second.
         */
        public final void TapAndPay(ValueSection section) {
            int ignored = 2 % 2;
            int versionInfo = WalletRequest.setVersionInfo;
            int step = versionInfo + 77;
            D1CErrorCodeException = step % 128;
            if (step % 2 == 0) {
                PlainTextControl1 = section;
                throw new NullPointerException();
            }
            PlainTextControl1 = section;
            versionInfo += 81;
            D1CErrorCodeException = versionInfo % 128;
            int parity = versionInfo % 2;
        }

        public final void TapAndPayCardNetwork(ValueSection section) {
            int ignored = 2 % 2;
            int versionInfo = WalletRequest.setVersionInfo;
            int step = versionInfo + 79;
            D1CErrorCodeException = step % 128;
            int parity = step % 2;
            SheetControl = section;
            int following = versionInfo + 123;
            D1CErrorCodeException = following % 128;
            if (following % 2 == 0) {
                throw new NullPointerException();
            }
        }

        /**
         * Returns an object with up to two entries, one per non-null section, each holding that
         * section's WalletCardIntentExtraValueType result. A CardException from a section
         * propagates, and a JSONException becomes a CardException after the try.
         */
        public final JSONObject setValueLong() throws CardException {
            int ignored = 2 % 2;
            JSONObject jSONObject = new JSONObject();
            try {
                if (PlainTextControl1 != null) {
                    int lengthSeed = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 73;
                    byte mask = (byte) (-49 - KeyEvent.keyCodeFromString(""));
                    int firstChar = -1878278171 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    // A key repeat timeout below 65536 shifts to 0, so lengthSeed is -73.
                    // rgb(0,0,0) is -16777216, so tableOffset is 1731817109 + 16777216 =
                    // 1748594325.
                    int tableOffset = 1731817109 - Color.rgb(0, 0, 0);
                    short bias = (short) (-1 - TextUtils.lastIndexOf("", '0', 0));
                    Object[] objArr = new Object[1];
                    decode(lengthSeed, mask, firstChar, tableOffset, bias, objArr);
                    jSONObject.put(((String) objArr[0]).intern(), PlainTextControl1.WalletCardIntentExtraValueType());
                    int step = setVersionInfo + 125;
                    D1CErrorCodeException = step % 128;
                    int parity = step % 2;
                }
                ValueSection section = SheetControl;
                if (section != null) {
                    int step = D1CErrorCodeException + 59;
                    setVersionInfo = step % 128;
                    int parity = step % 2;
                    int lengthSeed = TextUtils.lastIndexOf("", '0', 0) - 72;
                    // A pressed-state duration below 65536 shifts to 0, so mask is -78.
                    // getDefaultSize(0, 0) with an UNSPECIFIED spec returns 0, so bias is 0.
                    byte mask = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) - 78);
                    int firstChar = -1878278178 + KeyEvent.keyCodeFromString("");
                    int tableOffset = 1748594334 - MotionEvent.axisFromString("");
                    short bias = (short) View.getDefaultSize(0, 0);
                    Object[] objArr = new Object[1];
                    decode(lengthSeed, mask, firstChar, tableOffset, bias, objArr);
                    jSONObject.put(((String) objArr[0]).intern(), SheetControl.WalletCardIntentExtraValueType());
                    int following = D1CErrorCodeException + 23;
                    setVersionInfo = following % 128;
                    int followingParity = following % 2;
                }
                return jSONObject;
            } catch (JSONException unused) {
            }
            CardException.ErrorType type = CardException.ErrorType.TransactionHistoryResponseTransactions;
            int lengthSeed = (ViewConfiguration.getScrollBarSize() >> 8) - 73;
            byte mask = (byte) ((byte) KeyEvent.getModifierMetaStateMask() - 121);
            float complexToFloat = TypedValue.complexToFloat(0);
            // complexToFloat(0) is 0, so firstChar is -1878278217. A positive zoom timeout below
            // makes bias 0.
            int firstChar = -1878278217 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            int tableOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1748594344;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            short bias = (short) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
            Object[] objArr = new Object[1];
            decode(lengthSeed, mask, firstChar, tableOffset, bias, objArr);
            String message = ((String) objArr[0]).intern();
            throw new CardException(type, message);
        }

        // Decodes an obfuscated string into out[0] from the encoded tables.
        private static void decode(int lengthSeed, byte mask, int firstChar, int tableOffset, short bias, Object[] out) {
            int ignored = 2 % 2;
            Mode mode = new Mode();
            StringBuilder builder = new StringBuilder();
            // Here the flag is 1 when count is not -1, the reverse of the ValueSection version,
            // and the table supplies the length only when the flag is 0.
            int count = lengthSeed + (int) (getMsUrl ^ 0x340c609d8610e71eL);
            int lengthGiven;
            if (count != -1) {
                lengthGiven = 1;
            } else {
                lengthGiven = 0;
            }
            if (lengthGiven == 0) {
                byte[] bytes = WalletRequest.getTenantId;
                if (bytes != null) {
                    int byteCount = bytes.length;
                    byte[] decodedBytes = new byte[byteCount];
                    for (int index = 0; index < byteCount; index++) {
                        decodedBytes[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                    }
                    bytes = decodedBytes;
                }
                if (bytes == null) {
                    count = (short) ((short) (int) (enrollAuthnCredentials[tableOffset + (int) (setMsUrl ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                } else {
                    count = (byte) ((byte) (int) (WalletRequest.getTenantId[tableOffset + (int) (setMsUrl ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                }
            }
            if (count > 0) {
                int counter = decodeCounter;
                int startStep = counter + 93;
                decodeToggle = startStep % 128;
                int startParity = startStep % 2;
                // The start index is tableOffset + count - 2 plus the index adjustment. One more
                // is added only when the length came from the table and the counter sum is odd.
                int start = tableOffset + count - 2 + (int) (setMsUrl ^ 0x340c609d8610e71eL);
                int extra;
                if (lengthGiven == 0) {
                    counter += 95;
                    decodeToggle = counter % 128;
                    if (counter % 2 != 0) {
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                } else {
                    extra = 0;
                }
                mode.D1CWipeable = start + extra;
                // The first char is the base constant plus firstChar, as in ValueSection, and it
                // counts toward count.
                mode.getVersion = (char) ((int) (setTenantId ^ 0x340c609d8610e71eL) + firstChar);
                builder.append(mode.getVersion);
                mode.setApplicationContext = mode.getVersion;
                byte[] bytes = WalletRequest.getTenantId;
                if (bytes != null) {
                    int byteCount = bytes.length;
                    byte[] decodedBytes = new byte[byteCount];
                    for (int index = 0; index < byteCount; index++) {
                        decodedBytes[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                    }
                    int copyStep = decodeToggle + 53;
                    decodeCounter = copyStep % 128;
                    int copyParity = copyStep % 2;
                    bytes = decodedBytes;
                }
                int useBytes;
                // A non-null byte table is always the one read here, unlike the parity-based
                // choice in ValueSection.
                if (bytes == null) {
                    useBytes = 0;
                } else {
                    int sourceStep = decodeToggle + 121;
                    decodeCounter = sourceStep % 128;
                    int sourceParity = sourceStep % 2;
                    useBytes = 1;
                }
                mode.setCode = 1;
                while (mode.setCode < count) {
                    if (useBytes == 0) {
                        // Reads move downward from the start index, one element per char. start +
                        // extra must be at least count - 2 so no index goes below zero.
                        short value = (short) (int) (enrollAuthnCredentials[mode.D1CWipeable--] ^ 0x340c609d8610e71eL);
                        mode.getVersion = (char) (mode.setApplicationContext + ((short) (value + bias) ^ mask));
                        int loopStep = decodeCounter + 17;
                        decodeToggle = loopStep % 128;
                        int loopParity = loopStep % 2;
                    } else {
                        byte value = (byte) (int) (WalletRequest.getTenantId[mode.D1CWipeable--] ^ 0x340c609d8610e71eL);
                        mode.getVersion = (char) (mode.setApplicationContext + ((byte) (value + bias) ^ mask));
                    }
                    builder.append(mode.getVersion);
                    mode.setApplicationContext = mode.getVersion;
                    mode.setCode++;
                }
            }
            out[0] = builder.toString();
        }
    }
}
