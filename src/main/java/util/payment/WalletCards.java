/*
 * Turns a wallet card JSON response into a tree of value objects. WalletCards holds an optional
 * TokenInfo2 and PaymentCard; TokenInfo2 holds two optional ControlSet objects and a label; each
 * ControlSet holds up to four CardSettings2 records read from nested objects. Each factory gets
 * every JSON key from its own class's private decrypt routine, which writes the key into a
 * one-element out array; the caller then interns it and looks it up. WalletCards and each nested
 * class keep static int counters that their methods advance modulo 128 and branch on by parity, so
 * the branch taken depends on the order of earlier calls across all instances. A JSONException at
 * any level becomes a CardException whose message also comes from decrypt.
 */
package util.payment;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

import util.core.codec.LaneCore;
import util.core.codec.LaneCore2;
import util.core.codec.MixState;
import util.wallet.sdk.cipher.TableCipherState;
import util.response.CardException;

/**
 * Top-level result of parse; both fields stay null when their keys are absent, and nothing else
 * assigns them.
 */
public class WalletCards {
    // Counters that only steer the parity checks below.
    private static int stateCounter = 0;
    /**
     * callCounter and stateCounter are read and written only by decrypt, so decoding does not
     * disturb the counters that parse and the getters use.
     */
    private static int callCounter = 1;
    /**
     * errorCounter and versionInfo are advanced by parse and both getters; each step adds a
     * constant and reduces modulo 128, so they stay in 0..127.
     */
    private static int errorCounter = 1;
    private static int versionInfo = 0;
    /**
     * Pair table for decrypt; decrypt transforms a local copy, so this array itself is never
     * written.
     */
    private static char[] keyChars = {};
    /**
     * XORed with a long constant and narrowed to char in decrypt, giving the row width (modulus)
     * of the pair table.
     */
    private static char keyChar = '\u57f3';
    private TokenInfo2 tokenInfo;
    private PaymentCard paymentCard;

    public WalletCards() {
    }

    /**
     * Reads the token-info object and the payment-card object, each only when its key is present,
     * so either may stay null. Invalid JSON text, or a present key that holds a non-object, raises
     * JSONException, which is rethrown as CardException. A CardException raised by TokenInfo2's
     * factory passes through unchanged.
     */
    public static WalletCards parse(String jsonStr) throws CardException {
        try {
            JSONObject json = new JSONObject(jsonStr);
            WalletCards cards = new WalletCards();
            // Only the sign of the friction matters: it gives -1, 0 or 1, which is subtracted from
            // 115, so a positive friction yields key byte 114.
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] out = new Object[1];
            // decrypt returns nothing; the decoded key is left in out[0], which is why each call
            // gets a fresh array that is then cast and interned.
            decrypt((byte) (115 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                    View.combineMeasuredStates(0, 0) + 6, "", out);
            if (json.has(((String) out[0]).intern())) {
                // With versionInfo at its initial 0, counter is 13, errorCounter becomes 13 and
                // the odd case takes the else branch below.
                int counter = versionInfo + 13;
                errorCounter = counter % 128;
                JSONObject tokenInfo;
                if (counter % 2 == 0) {
                    out = new Object[1];
                    // Color.blue keeps the low byte of the colour int, so Color.blue(1) is 1 and
                    // the key byte here is 11.
                    decrypt((byte) (Color.blue(1) * 11), 105 >> TextUtils.getOffsetAfter("", 0), "", out);
                    tokenInfo = json.getJSONObject(((String) out[0]).intern());
                } else {
                    out = new Object[1];
                    // Color.blue(0) is 0, so the key byte is 114.
                    decrypt((byte) (Color.blue(0) + 114), TextUtils.getOffsetAfter("", 0) + 6, "", out);
                    tokenInfo = json.getJSONObject(((String) out[0]).intern());
                }
                // getJSONObject throws rather than returning null, so the factory always receives
                // an object here.
                cards.tokenInfo = TokenInfo2.TapAndPayTokenState(tokenInfo);
                // Continuing the trace: errorCounter 13 plus 119 is 132, so versionInfo becomes 4.
                counter = errorCounter + 119;
                versionInfo = counter % 128;
            }

            out = new Object[1];
            // Color.argb(0, 0, 0, 0) is 0 and getMirror('0') returns '0' (48) because the digit
            // has no mirror, so the key byte is 55 and the length is 8.
            decrypt((byte) (Color.argb(0, 0, 0, 0) + 55), AndroidCharacter.getMirror('0') - 40, "", out);
            // Without the payment-card key the result is returned with paymentCard left null.
            if (!json.has(((String) out[0]).intern())) {
                return cards;
            }
            int counter = errorCounter + 101;
            versionInfo = counter % 128;
            JSONObject paymentCardJson;
            if (counter % 2 != 0) {
                out = new Object[1];
                // MeasureSpec.getSize(0) is 0, so the key byte is 75; Java masks an int shift
                // distance of 73 to 9, so the length is 108 shifted right by (tap timeout >>> 9).
                decrypt((byte) (75 >>> View.MeasureSpec.getSize(0)),
                        108 >> (ViewConfiguration.getTapTimeout() >>> 73), "", out);
                paymentCardJson = json.getJSONObject(((String) out[0]).intern());
            } else {
                out = new Object[1];
                decrypt((byte) (55 - View.MeasureSpec.getSize(0)),
                        (ViewConfiguration.getTapTimeout() >> 16) + 8, "", out);
                paymentCardJson = json.getJSONObject(((String) out[0]).intern());
            }
            // The payment-card object is handed to PaymentCard.fromJson; its result is stored as
            // is.
            cards.paymentCard = PaymentCard.fromJson(paymentCardJson);
            return cards;
        } catch (JSONException e) {
            // Every JSON failure here reports the same error type, with a message string that
            // decrypt produces.
            CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
            Object[] out = new Object[1];
            decrypt((byte) (14 - (android.os.Process.myTid() >> 22)),
                    11 - ExpandableListView.getPackedPositionChild(0L), "", out);
            throw new CardException(errorType, ((String) out[0]).intern());
        }
    }

    public final TokenInfo2 getTokenInfo() {
        // Starting from versionInfo 0 the counter is 29, which is odd, so the field is returned;
        // an even counter throws NullPointerException instead.
        int counter = versionInfo + 29;
        errorCounter = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        return tokenInfo;
    }

    public final PaymentCard getPaymentCard() {
        // From errorCounter 1: 14 goes to versionInfo, then 14 plus 5 is 19, which is odd, so the
        // card is returned.
        int counter = errorCounter + 13;
        int next = versionInfo = counter % 128;
        PaymentCard card = this.paymentCard;
        counter = next + 5;
        errorCounter = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        return card;
    }

    /**
     * Decodes an obfuscated string of the given length and stores it in out[0].
     */
    private static void decrypt(byte key, int magicNumber1, String encodedMsg, Object[] out) {
        // The counters are updated on entry. Characters are decoded two at a time against a square
        // table of width modulus. A lone trailing character, and pairs of equal characters, are
        // shifted by the key byte. Every result character is then XORed with a fixed mask.
        int counter = callCounter + 5;
        stateCounter = counter % 128;
        char[] encodedChars = encodedMsg.toCharArray();
        LaneCore lane = new LaneCore();
        char[] table = WalletCards.keyChars;
        // Only when a table exists is a transformed copy built; otherwise the null reference is
        // used directly.
        if (table != null) {
            counter = callCounter + 69;
            stateCounter = counter % 128;
            int tableLength = table.length;
            char[] decodedTable = new char[tableLength];
            int i = 0;
            while (i < tableLength) {
                counter = callCounter + 15;
                stateCounter = counter % 128;
                if (counter % 2 == 0) {
                    // The XOR is done in long and then narrowed through int to char, so only the
                    // low 16 bits of the mixed value survive.
                    decodedTable[i] = (char) (int) (table[i] ^ 0xab548e39358f57f6L);
                    i++;
                    continue;
                }
                decodedTable[i] = (char) (int) (table[i] | 0xab548e39358f57f6L);
            }
            table = decodedTable;
        }
        // Same narrowing as the table: the modulus is the low 16 bits of keyChar XOR the constant.
        char modulus = (char) (int) (keyChar ^ 0xab548e39358f57f6L);
        char[] result = new char[magicNumber1];
        int evenLength;
        // An odd length has one character without a partner; it is decoded on its own by
        // subtracting the key byte, and the pair loop stops before it.
        if (magicNumber1 % 2 == 0) {
            evenLength = magicNumber1;
        } else {
            evenLength = magicNumber1 - 1;
            result[evenLength] = (char) (encodedChars[evenLength] - key);
        }
        if (evenLength > 1) {
            lane.index = 0;
            // Characters are decoded in pairs through the key table.
            while (lane.index < evenLength) {
                lane.charAVal = encodedChars[lane.index];
                lane.charBVal = encodedChars[lane.index + 1];
                // Each character is split into a row (quotient) and a column (remainder) of the
                // table.
                if (lane.charAVal != lane.charBVal) {
                    lane.rowA = lane.charAVal / modulus;
                    lane.colA = lane.charAVal % modulus;
                    lane.rowB = lane.charBVal / modulus;
                    lane.colB = lane.charBVal % modulus;
                    if (lane.colA != lane.colB) {
                        // Different row and column: each character keeps its own row and takes the
                        // other's column. With modulus 4, chars 5 (row 1, col 1) and 14 (row 3,
                        // col 2) map to table[6] and table[13].
                        if (lane.rowA != lane.rowB) {
                            int first = lane.rowA * modulus + lane.colB;
                            int second = lane.rowB * modulus + lane.colA;
                            result[lane.index] = table[first];
                            result[lane.index + 1] = table[second];
                        } else {
                            // Same row: both columns step back one place with wrap-around. Adding
                            // modulus - 1 instead of subtracting 1 keeps the value non-negative,
                            // so column 0 becomes modulus - 1.
                            lane.colA = (lane.colA + modulus - 1) % modulus;
                            lane.colB = (lane.colB + modulus - 1) % modulus;
                            int first = lane.rowA * modulus + lane.colA;
                            int second = lane.rowB * modulus + lane.colB;
                            result[lane.index] = table[first];
                            result[lane.index + 1] = table[second];
                        }
                    } else {
                        // Same column: both rows step back one place with the same wrap-around
                        // rule.
                        lane.rowA = (lane.rowA + modulus - 1) % modulus;
                        lane.rowB = (lane.rowB + modulus - 1) % modulus;
                        int first = lane.rowA * modulus + lane.colA;
                        int second = lane.rowB * modulus + lane.colB;
                        result[lane.index] = table[first];
                        result[lane.index + 1] = table[second];
                    }
                } else {
                    // Equal characters bypass the table; on an odd counter each is decoded by
                    // subtracting the key byte.
                    counter = stateCounter + 59;
                    callCounter = counter % 128;
                    if (counter % 2 != 0) {
                        result[lane.index] = (char) (lane.charAVal - key);
                        result[lane.index + 1] = (char) (lane.charBVal - key);
                    } else {
                        result[lane.index] = (char) (lane.charAVal * key);
                        result[lane.index] = (char) (lane.charBVal * key);
                    }
                }
                lane.index += 2;
            }
        }
        // The mask is applied to every position, including the trailing character decoded above,
        // so it is the last transformation applied to every output character.
        int i = 0;
        while (i < magicNumber1) {
            result[i] ^= 0x359a;
            i++;
            counter = callCounter + 77;
            stateCounter = counter % 128;
        }
        // Hands the decoded text back through the caller's array.
        out[0] = new String(result);
    }

    /**
     * One settings record read from a JSON object: a double and two longs are required, while an
     * int and a string are read only when their keys are present.
     */
    public static class CardSettings2 {
        private static int stateCounter = 0;
        private static int callCounter = 1;
        private static int errorCounter = 1;
        private static int versionInfo = 0;
        /**
         * scopeChars is the lookup table for this class's decrypt; scopeSeed, XORed with a
         * constant, becomes the amount subtracted from every looked-up character.
         */
        private static char[] scopeChars = {};
        private static int scopeSeed = 1986474482;
        /**
         * When useSeed is false, decrypt throws from inside its try block before decoding
         * anything.
         */
        private static boolean scopeFlag = true;
        private static boolean useSeed = true;
        private Double addItem;
        private Long updateValue;
        private Long AmountConstants;
        private Integer addControl;
        private String updateTitle;

        public CardSettings2() {
        }

        /**
         * Decodes an obfuscated string through the scope table and stores it in out[0].
         */
        private static void decrypt(int[] seed, String seedStr, int magicNumber1, String encodedMsg, Object[] out) {
            // The seed and seedStr parameters are not read. The body is wrapped in catch Throwable
            // so that the checked exception getBytes(String) declares, and any runtime failure,
            // leave the method unchecked through rethrow.
            try {
                // Both counter steps start from the same saved stateCounter; from 0 they give 25
                // and then 67, which is odd, so decoding continues.
                int current = stateCounter;
                int counter = current + 25;
                callCounter = counter % 128;
                counter = current + 67;
                callCounter = counter % 128;
                if (counter % 2 == 0) {
                    throw new NullPointerException();
                }
                byte[] bytes = encodedMsg.getBytes("");
                TableCipherState state = new TableCipherState();
                char[] table = CardSettings2.scopeChars;
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        // A transformed copy of the table is used, leaving scopeChars unchanged.
                        decodedTable[i] = (char) (int) (table[i] ^ 0x93808fae76673146L);
                    }
                    table = decodedTable;
                }
                int offset = (int) (scopeSeed ^ 0x93808fae76673146L);
                if (!useSeed) {
                    if (!scopeFlag) {
                        throw null;
                    }
                    counter = stateCounter + 45;
                    callCounter = counter % 128;
                    throw null;
                }
                // state.length fixes the output size to the byte count of encodedMsg.
                state.length = bytes.length;
                char[] result = new char[state.length];
                state.index = 0;
                // Bytes are read back to front.
                while (state.index < state.length) {
                    // Output position i reads byte length - 1 - i; for length 3, position 0 reads
                    // bytes[2]. Java bytes are signed, so a byte from 0x80 to 0xFF lowers the
                    // table index below magicNumber1.
                    result[state.index] = (char) (table[bytes[state.length - 1 - state.index] + magicNumber1] - offset);
                    state.index++;
                }
                out[0] = new String(result);
            } catch (Throwable throwable) {
                // rethrow is declared to return RuntimeException so that it can be used after
                // throw; it never returns normally.
                throw rethrow(throwable);
            }
        }

        /**
         * A null object normally yields null. From versionInfo 0 the counter is 9, then 9 plus 113
         * is 122, which is even, so null is returned; an odd value throws ArithmeticException.
         * Missing required keys make getDouble or getLong throw JSONException, which becomes
         * CardException.
         */
        public static CardSettings2 TapAndPayDataChangedListener(JSONObject jsonObject) throws CardException {
            int counter = versionInfo + 9;
            int next = counter % 128;
            errorCounter = next;
            if (jsonObject == null) {
                next += 113;
                versionInfo = next % 128;
                if (next % 2 != 0) {
                    throw new ArithmeticException();
                }
                return null;
            }
            try {
                CardSettings2 cardSettings = new CardSettings2();
                Object[] out = new Object[1];
                // Each key lookup passes null for the unused decrypt parameters; only the table
                // offset differs between keys.
                decrypt(null, null, 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), "", out);
                cardSettings.addItem = jsonObject.getDouble(((String) out[0]).intern());
                out = new Object[1];
                decrypt(null, null, 126 - android.os.Process.getGidForName(""), "", out);
                cardSettings.updateValue = jsonObject.getLong(((String) out[0]).intern());
                out = new Object[1];
                // getMirror('0') is 48, so the offset is 127.
                decrypt(null, null, 175 - AndroidCharacter.getMirror('0'), "", out);
                cardSettings.AmountConstants = jsonObject.getLong(((String) out[0]).intern());
                // Only the sign of the thread time is used, which adds -1, 0 or 1 to 126.
                long threadTime = SystemClock.currentThreadTimeMillis();
                out = new Object[1];
                decrypt(null, null, (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 126, "", out);
                if (jsonObject.has(((String) out[0]).intern())) {
                    counter = errorCounter + 33;
                    versionInfo = counter % 128;
                    // PointF.length(0, 0) is 0, so its sign contributes 0 and the offset is 127.
                    float length = PointF.length(0.0F, 0.0F);
                    out = new Object[1];
                    decrypt(null, null, 127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), "", out);
                    cardSettings.addControl = jsonObject.getInt(((String) out[0]).intern());
                }

                out = new Object[1];
                // Color.argb(0, 0, 0, 0) is 0, so the offset is 127.
                decrypt(null, null, Color.argb(0, 0, 0, 0) + 127, "", out);
                if (jsonObject.has(((String) out[0]).intern())) {
                    counter = errorCounter + 11;
                    versionInfo = counter % 128;
                    String key;
                    // The counter's parity picks which expression builds the offset; either way
                    // the decoded key is passed to getString.
                    if (counter % 2 != 0) {
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        out = new Object[1];
                        decrypt(null, null, 28197 >>> (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), "", out);
                        key = ((String) out[0]).intern();
                    } else {
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        out = new Object[1];
                        decrypt(null, null, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 128, "", out);
                        key = ((String) out[0]).intern();
                    }
                    cardSettings.updateTitle = jsonObject.getString(key);
                }
                return cardSettings;
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
                Object[] out = new Object[1];
                // getTrimmedLength of an empty string is 0, so the message offset is 127.
                decrypt(null, null, 127 - TextUtils.getTrimmedLength(""), "", out);
                throw new CardException(errorType, ((String) out[0]).intern());
            }
        }

        public final Double getAddItem() {
            // Both checks derive from the same saved versionInfo. From 0 they give 39 and 63, both
            // odd, so the value is returned.
            int current = versionInfo;
            int counter = current + 39;
            errorCounter = counter % 128;
            if (counter % 2 == 0) {
                throw new NullPointerException();
            }
            Double value = this.addItem;
            current += 63;
            errorCounter = current % 128;
            if (current % 2 == 0) {
                throw new NullPointerException();
            }
            return value;
        }

        public final Long getUpdateValue() {
            // The throw condition is reversed here: an odd counter throws. From errorCounter 1 the
            // counter is 14, so the value is returned.
            int counter = errorCounter + 13;
            versionInfo = counter % 128;
            if (counter % 2 != 0) {
                throw new NullPointerException();
            }
            return updateValue;
        }

        public final Long getAmountConstants() {
            // Only the counters advance; no parity check can stop this getter.
            int counter = errorCounter + 43;
            int next = versionInfo = counter % 128;
            Long value = AmountConstants;
            counter = next + 9;
            errorCounter = counter % 128;
            return value;
        }

        public final Integer getAddControl() {
            // Like getAmountConstants, this has no throwing branch; the optional field may be
            // null.
            int counter = errorCounter + 65;
            int next = versionInfo = counter % 128;
            Integer value = this.addControl;
            counter = next + 23;
            errorCounter = counter % 128;
            return value;
        }

        public final String getUpdateTitle() {
            // From errorCounter 1: versionInfo becomes 106, then 106 plus 19 is 125, which is odd,
            // so the title is returned.
            int counter = errorCounter + 105;
            int next = versionInfo = counter % 128;
            String value = this.updateTitle;
            counter = next + 19;
            errorCounter = counter % 128;
            if (counter % 2 == 0) {
                throw new NullPointerException();
            }
            return value;
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            // The cast to T is unchecked and erased, so the original throwable propagates
            // unchanged, and callers need no throws clause for checked types.
            throw (T) throwable;
        }
    }

    /**
     * Up to four CardSettings2 records, each read from a nested object under its own key only when
     * that key is present; absent keys leave the field null.
     */
    public static final class ControlSet {
        private static int stateCounter = 0;
        private static int callCounter = 1;
        /**
         * XORed into every value this class's decrypt produces.
         */
        private static long keyLong = 2370512763605638552L;
        private static int errorCounter = 1;
        private static int versionInfo = 0;
        private CardSettings2 sheetA;
        private CardSettings2 boxControl;
        private CardSettings2 sheetB;
        private CardSettings2 sheetC;

        public ControlSet() {
        }

        /**
         * Decodes an obfuscated string with the given multiplier and stores it in out[0].
         */
        private static void decrypt(String keyStr, int multiplier, Object[] out) {
            // On an odd counter, character i becomes c ^ (i * multiplier) XORed with a constant
            // and keyLong, narrowed to 16 bits. At i = 0 the product is 0, so the first character
            // depends only on c and the constants.
            int counter = stateCounter + 105;
            int next = callCounter = counter % 128;
            counter = next + 123;
            stateCounter = counter % 128;
            char[] encodedChars = keyStr.toCharArray();
            LaneCore2 lane = new LaneCore2();
            lane.partStatus = multiplier;
            int length = encodedChars.length;
            long[] values = new long[length];
            lane.index = 0;
            while (lane.index < encodedChars.length) {
                counter = stateCounter + 3;
                callCounter = counter % 128;
                int nextIndex;
                if (counter % 2 != 0) {
                    int index = lane.index;
                    // Multiplication binds tighter than ^, so this is c ^ (index * partStatus),
                    // computed in long.
                    long mixed = encodedChars[lane.index] ^ (long) lane.index * lane.partStatus;
                    values[index] = 0xe27bc2858fe565f2L ^ keyLong ^ mixed;
                    nextIndex = lane.index + 1;
                } else {
                    values[lane.index] = encodedChars[lane.index] + (long) lane.index / lane.partStatus
                            | keyLong % -2126892520101812750L;
                    nextIndex = lane.index;
                }
                lane.index = nextIndex;
            }
            char[] result = new char[length];
            lane.index = 0;
            while (lane.index < encodedChars.length) {
                // Narrowing through int to char keeps only the low 16 bits of each mixed long.
                result[lane.index] = (char) (int) values[lane.index];
                lane.index++;
            }
            String decoded = new String(result);
            counter = stateCounter + 115;
            callCounter = counter % 128;
            out[0] = decoded;
        }

        /**
         * Null input returns null at once, with no counter update. Each of the four keys is
         * checked with has() before it is read, and any JSONException, including a present key
         * that holds a non-object, becomes CardException.
         */
        public static ControlSet BuildConstants(JSONObject jsonObj) throws CardException {
            if (jsonObj == null) {
                return null;
            }
            try {
                ControlSet controlSet = new ControlSet();
                Object[] out = new Object[1];
                decrypt("", 60859 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), out);
                if (jsonObj.has(((String) out[0]).intern())) {
                    out = new Object[1];
                    // KeyEvent.getMaxKeyCode() is far below 65536, so the shift leaves the
                    // multiplier at 60859.
                    decrypt("", 60859 - (KeyEvent.getMaxKeyCode() >> 16), out);
                    controlSet.sheetA = CardSettings2.TapAndPayDataChangedListener(
                            jsonObj.getJSONObject(((String) out[0]).intern()));
                }
                // Zero quarter-seconds convert to 0 degrees, whose sign is 0, giving multiplier
                // 40253.
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                out = new Object[1];
                decrypt("", 40253 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), out);
                if (jsonObj.has(((String) out[0]).intern())) {
                    int counter = versionInfo + 65;
                    errorCounter = counter % 128;
                    JSONObject boxJson;
                    if (counter % 2 == 0) {
                        out = new Object[1];
                        decrypt("", View.MeasureSpec.makeMeasureSpec(1, 1) + 40253, out);
                        boxJson = jsonObj.getJSONObject(((String) out[0]).intern());
                    } else {
                        out = new Object[1];
                        decrypt("", 40253 - View.MeasureSpec.makeMeasureSpec(0, 0), out);
                        boxJson = jsonObj.getJSONObject(((String) out[0]).intern());
                    }
                    controlSet.boxControl = CardSettings2.TapAndPayDataChangedListener(boxJson);
                }

                out = new Object[1];
                decrypt("", 23446 - ImageFormat.getBitsPerPixel(0), out);
                if (jsonObj.has(((String) out[0]).intern())) {
                    int counter = errorCounter + 7;
                    versionInfo = counter % 128;
                    out = new Object[1];
                    decrypt("", TextUtils.getTrimmedLength("") + 23447, out);
                    controlSet.sheetB = CardSettings2.TapAndPayDataChangedListener(
                            jsonObj.getJSONObject(((String) out[0]).intern()));
                }

                out = new Object[1];
                // axisFromString returns -1 for a name it cannot resolve, giving 2999.
                decrypt("", 2998 - MotionEvent.axisFromString(""), out);
                if (jsonObj.has(((String) out[0]).intern())) {
                    out = new Object[1];
                    decrypt("", 2998 - (byte) KeyEvent.getModifierMetaStateMask(), out);
                    controlSet.sheetC = CardSettings2.TapAndPayDataChangedListener(
                            jsonObj.getJSONObject(((String) out[0]).intern()));
                }
                return controlSet;
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
                float length = PointF.length(0.0F, 0.0F);
                Object[] out = new Object[1];
                // PointF.length(0, 0) is 0, so the message multiplier is 14087.
                decrypt("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 14087, out);
                throw new CardException(errorType, ((String) out[0]).intern());
            }
        }

        public final CardSettings2 getBoxExtra() {
            // Returns sheetA, the first of the four records. From versionInfo 0 the counter is 9,
            // which is odd, so no exception is thrown.
            int counter = versionInfo + 9;
            errorCounter = counter % 128;
            if (counter % 2 == 0) {
                throw new NullPointerException();
            }
            return sheetA;
        }

        public final CardSettings2 getExtras() {
            // Both counter writes start from the same saved errorCounter, and the second
            // overwrites the first; this getter never throws.
            int current = errorCounter;
            int counter = current + 125;
            versionInfo = counter % 128;
            CardSettings2 value = boxControl;
            counter = current + 103;
            versionInfo = counter % 128;
            return value;
        }

        public final CardSettings2 getExtrasBuilder() {
            // Returns sheetB. From versionInfo 0 the second counter is 45, which is odd; an even
            // value throws ArithmeticException.
            int current = versionInfo;
            int counter = current + 41;
            errorCounter = counter % 128;
            CardSettings2 value = sheetB;
            counter = current + 45;
            errorCounter = counter % 128;
            if (counter % 2 == 0) {
                throw new ArithmeticException();
            }
            return value;
        }

        public final CardSettings2 getKey() {
            // Returns sheetC. From versionInfo 0 the second counter is 9, which is odd, so the
            // value is returned.
            int current = versionInfo;
            int counter = current + 35;
            errorCounter = counter % 128;
            CardSettings2 value = this.sheetC;
            counter = current + 9;
            errorCounter = counter % 128;
            if (counter % 2 == 0) {
                throw new ArithmeticException();
            }
            return value;
        }
    }

    /**
     * Token-level record: two ControlSet objects and an optional label, each set only when its key
     * is present.
     */
    public static class TokenInfo2 {
        private static int stateCounter = 0;
        private static int callCounter = 1;
        private static int errorCounter = 1;
        /**
         * The three key values are each XORed with the same long constant inside decrypt, and the
         * results are folded into every output character.
         */
        private static char keyChar = '\u59eb';
        private static int keyInt = -1945478677;
        private static long keyLong = 1238461773789536127L;
        private static int versionInfo = 0;
        private ControlSet primaryControls;
        private ControlSet secondaryControls;
        private String label;

        /**
         * A null object normally yields null: from versionInfo 0 the counter is 117, which is odd,
         * so null is returned, while an even value throws NullPointerException. A CardException
         * from a nested ControlSet is not caught here and reaches the caller unchanged.
         */
        public static TokenInfo2 TapAndPayTokenState(JSONObject jsonObject) throws CardException {
            if (jsonObject == null) {
                int counter = versionInfo + 117;
                errorCounter = counter % 128;
                if (counter % 2 == 0) {
                    throw new NullPointerException();
                }
                return null;
            }
            try {
                TokenInfo2 tokenInfo = new TokenInfo2();
                Object[] out = new Object[1];
                // getMirror('0') is 48, so the offset is 0; lastIndexOf on an empty string gives
                // -1, so the seed char is 0.
                decrypt("", 48 - AndroidCharacter.getMirror('0'), "", "",
                        (char) (TextUtils.lastIndexOf("", '0', 0) + 1), out);
                if (jsonObject.has(((String) out[0]).intern())) {
                    int counter = errorCounter + 87;
                    versionInfo = counter % 128;
                    out = new Object[1];
                    decrypt("", ViewConfiguration.getScrollBarFadeDuration() >> 16, "", "",
                            (char) (48 - AndroidCharacter.getMirror('0')), out);
                    tokenInfo.primaryControls = ControlSet.BuildConstants(jsonObject.getJSONObject(((String) out[0]).intern()));
                    counter = versionInfo + 31;
                    errorCounter = counter % 128;
                }

                out = new Object[1];
                decrypt("", TextUtils.getTrimmedLength(""), "", "",
                        (char) (android.os.Process.myPid() >> 22), out);
                if (jsonObject.has(((String) out[0]).intern())) {
                    out = new Object[1];
                    decrypt("", Color.alpha(0), "", "",
                            (char) (android.os.Process.myTid() >> 22), out);
                    tokenInfo.secondaryControls = ControlSet.BuildConstants(jsonObject.getJSONObject(((String) out[0]).intern()));
                }
                out = new Object[1];
                // indexOf and lastIndexOf both give -1 on empty text, so offset and seed char are
                // both 0.
                decrypt("", -1 - TextUtils.lastIndexOf("", '0'), "", "",
                        (char) (-1 - TextUtils.indexOf("", '0', 0)), out);
                if (jsonObject.has(((String) out[0]).intern())) {
                    out = new Object[1];
                    decrypt("", Color.argb(0, 0, 0, 0), "", "",
                            (char) (ViewConfiguration.getLongPressTimeout() >> 16), out);
                    tokenInfo.label = jsonObject.getString(((String) out[0]).intern());
                }

                // This parity check runs after every field is set; an odd counter throws
                // ArithmeticException. From errorCounter 1 the counter is 88, so the record is
                // returned.
                int counter = errorCounter + 87;
                versionInfo = counter % 128;
                if (counter % 2 != 0) {
                    throw new ArithmeticException();
                }
                return tokenInfo;
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
                Object[] out = new Object[1];
                decrypt("", Drawable.resolveOpacity(0, 0), "", "",
                        (char) View.getDefaultSize(0, 0), out);
                throw new CardException(errorType, ((String) out[0]).intern());
            }
        }

        public final ControlSet getPrimaryControls() {
            // Two checks with opposite conditions: an odd first counter throws, then an even
            // second one throws. From errorCounter 1 they give 78 and then 121, so the value is
            // returned.
            int counter = errorCounter + 77;
            int next = counter % 128;
            versionInfo = next;
            if (counter % 2 != 0) {
                throw new NullPointerException();
            }
            ControlSet value = this.primaryControls;
            next += 43;
            errorCounter = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return value;
        }

        public final ControlSet getSecondaryControls() {
            // Only advances counters; the second write overwrites the first, and nothing here
            // throws.
            int current = versionInfo;
            int counter = current + 37;
            errorCounter = counter % 128;
            ControlSet value = this.secondaryControls;
            counter = current + 123;
            errorCounter = counter % 128;
            return value;
        }

        public final String getLabel() {
            // From errorCounter 1 the second counter is 44, which is even, so the label is
            // returned; an odd value throws.
            int current = errorCounter;
            int counter = current + 5;
            versionInfo = counter % 128;
            String value = this.label;
            counter = current + 43;
            versionInfo = counter % 128;
            if (counter % 2 != 0) {
                throw new NullPointerException();
            }
            return value;
        }

        /**
         * Decodes an obfuscated string with a rolling four-slot state and stores it in out[0].
         */
        private static void decrypt(String keyStr, int offset, String stateStr, String encodedMsg, char seedChar,
                                    Object[] out) {
            // Key and state are copied so that the rolling updates below do not touch the input
            // strings. Slots 0 to 3 of both copies are indexed, so keyStr and stateStr need at
            // least four characters.
            int counter = stateCounter + 77;
            callCounter = counter % 128;
            char[] encodedChars = encodedMsg.toCharArray();
            counter = callCounter + 23;
            stateCounter = counter % 128;
            char[] stateChars = stateStr.toCharArray();
            char[] keyChars = keyStr.toCharArray();
            MixState mix = new MixState();
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int stateLength = stateChars.length;
            char[] stateCopy = new char[stateLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(stateChars, 0, stateCopy, 0, stateLength);
            // The seed is mixed into key slot 0 and the offset into state slot 2, which are the
            // first two slots the loop reads at index 0.
            keyCopy[0] ^= seedChar;
            stateCopy[2] += (char) offset;
            int length = encodedChars.length;
            char[] result = new char[length];
            mix.index = 0;
            while (mix.index < length) {
                counter = stateCounter + 113;
                callCounter = counter % 128;
                // At index i the loop reads key slot i % 4 and state slot (i + 2) % 4, and writes
                // slot (i + 3) % 4; at i = 0 it reads key[0] and state[2] and writes slot 3.
                int nextSlot = (mix.index + 2) % 4;
                int slot = (mix.index + 3) % 4;
                mix.mixed = (char) ((keyCopy[mix.index % 4] * 32718 + stateCopy[nextSlot]) % 65535);
                // The state slot takes the quotient part using the old keyCopy[slot], so it must
                // run before the next line replaces that key slot with the remainder part.
                stateCopy[slot] = (char) ((keyCopy[slot] * 32718 + stateCopy[nextSlot]) / 65535);
                keyCopy[slot] = mix.mixed;
                int index = mix.index;
                char encoded = encodedChars[mix.index];
                // The freshly written key slot is XORed with the encoded char and the three
                // unmasked constants; narrowing to char keeps the low 16 bits.
                result[index] = (char) (int) (keyCopy[slot] ^ encoded ^ (keyLong ^ 0xdc5d22b8c0a59ebL)
                        ^ (int) (keyInt ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (keyChar ^ 0xdc5d22b8c0a59ebL));
                mix.index++;
            }
            out[0] = new String(result);
        }
    }
}
