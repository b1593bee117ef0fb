/*
 * Converts a payment card record to and from org.json objects, with nested `CardConditions` and
 * `CardMetadata2` objects for its sub-records. Each `fromJson` builds a fresh instance and reads a
 * key only after `has()` confirms it, so absent keys leave fields null; each `toJson` writes
 * nested objects and optional flags only when they are non-null. JSON keys and error messages are
 * produced at run time by a private `decodeString` in each class, which writes its result into
 * `out[0]` of a one-element array that the caller then interns. Every class keeps unsynchronized
 * static counters shared by all instances and threads; most methods advance them, and their parity
 * picks between branches, so a call's path depends on which calls came before it. Any
 * `JSONException` is rethrown as a `CardException` of type `JSON_ERROR`.
 */
package util.payment;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Counters;
import util.codec9.Lane;
import util.codec9.Substitution;
import util.response.CardException;

/**
 * Holds one card's conditions, metadata, transaction strings and five nullable flags; instances
 * are normally filled by `fromJson` and read back through the getters or `toJson`.
 */
public class PaymentCard {
    // Counters that select between equivalent code paths
    private static int counterA = 0, counterB = 1;
    /**
     * Shared by every instance and kept in 0..127 by the `% 128` on each update; getters, setters
     * and the JSON methods branch on whether the new value is odd or even.
     */
    private static int stateA = 1, stateB = 0;
    /**
     * Source words for the round keys in `decodeString`; both key-preparation passes there read
     * this array.
     */
    private static int[] keyWords = {};

    /**
     * Leaves every field null; `fromJson` or the setters fill them afterwards.
     */
    public PaymentCard() {
    }

    private CardConditions cardConditions;
    private CardMetadata2 cardMetadata;
    /**
     * Holds string elements copied one at a time from a JSON array in `fromJson`; the setter
     * stores the caller's list reference as given.
     */
    private List<String> transactionInfoList;
    /**
     * Boxed so that null can mean the key was absent from the parsed JSON; `toJson` still writes
     * this field whether or not it is null.
     */
    private Boolean cardInfoUpdated;
    private Boolean brandFlag;
    private Boolean brandListener;
    private Boolean resultFlag;
    private Boolean userInfoInitiated;

    /**
     * Returns null for null input; otherwise reads each present key into a new instance and wraps
     * JSON type errors in `CardException`.
     */
    public static PaymentCard fromJson(JSONObject jsonObject) throws CardException {
        if (jsonObject == null) {
            stateA = (stateB + 25) % 128;
            return null;
        }
        try {
            PaymentCard paymentCard = new PaymentCard();
            Object[] conditionsKey = new Object[1];
            // The length passed to `decodeString` sets how many decoded chars become the key; for
            // a jump-tap timeout below 65536 the shift yields 0, so the length is 9.
            decodeString(new int[]{}, 9 - (ViewConfiguration.getJumpTapTimeout() >> 16), conditionsKey);
            // The `has()` check keeps a missing key from reaching `getJSONObject`, which would
            // throw `JSONException` and abort the whole parse.
            if (jsonObject.has(((String) conditionsKey[0]).intern())) {
                Object[] valueKey = new Object[1];
                decodeString(new int[]{}, (ViewConfiguration.getPressedStateDuration() >> 16) + 9, valueKey);
                // A value that is not a JSON object makes `getJSONObject` throw, which is caught
                // below; a `CardException` thrown inside the nested parse propagates unchanged.
                paymentCard.cardConditions = CardConditions.fromJson(jsonObject.getJSONObject(((String) valueKey[0]).intern()));
            }
            Object[] metadataKey = new Object[1];
            // `getGidForName` returns -1 for a name with no group, which gives a length of 9.
            decodeString(new int[]{}, android.os.Process.getGidForName("") + 10, metadataKey);
            if (jsonObject.has(((String) metadataKey[0]).intern())) {
                stateB = (stateA + 105) % 128;
                Object[] valueKey = new Object[1];
                decodeString(new int[]{}, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9, valueKey);
                paymentCard.cardMetadata = CardMetadata2.fromJson(jsonObject.getJSONObject(((String) valueKey[0]).intern()));
                stateA = (stateB + 119) % 128;
            }
            Object[] transactionsKey = new Object[1];
            decodeString(new int[]{}, View.resolveSize(0, 0) + 16, transactionsKey);
            if (jsonObject.has(((String) transactionsKey[0]).intern())) {
                // The list is created before the array is read, so a present but empty array
                // yields an empty list, while an absent key leaves the field null.
                paymentCard.transactionInfoList = new ArrayList<>();
                Object[] valueKey = new Object[1];
                decodeString(new int[]{}, View.MeasureSpec.getSize(0) + 16, valueKey);
                JSONArray jsonArray = jsonObject.getJSONArray(((String) valueKey[0]).intern());
                int index = 0;
                // `stateA` does not change inside the loop, so `stateB` and the stride stay the
                // same for the whole array; starting from the initial `stateA` of 1, `stateB` is
                // 24 (even) and every element is copied, while an odd `stateB` copies only indices
                // 0, 24, 48 and so on.
                while (index < jsonArray.length()) {
                    stateB = (stateA + 23) % 128;
                    if (stateB % 2 != 0) {
                        paymentCard.transactionInfoList.add(jsonArray.getString(index));
                        index += 24;
                    } else {
                        paymentCard.transactionInfoList.add(jsonArray.getString(index));
                        index++;
                    }
                }
            }
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Object[] cardInfoKey = new Object[1];
            // The sign test turns the timeout into -1, 0 or 1; a positive timeout gives a length
            // of 13.
            decodeString(new int[]{}, 14 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), cardInfoKey);
            if (jsonObject.has(((String) cardInfoKey[0]).intern())) {
                stateA = (stateB + 19) % 128;
                Object[] valueKey = new Object[1];
                decodeString(new int[]{}, 13 - KeyEvent.keyCodeFromString(""), valueKey);
                // `getBoolean` accepts a JSON boolean or the strings "true" and "false"; any other
                // value throws `JSONException`, which becomes a `CardException`.
                paymentCard.cardInfoUpdated = jsonObject.getBoolean(((String) valueKey[0]).intern());
            }
            long uptimeMillis = SystemClock.uptimeMillis();
            Object[] brandFlagKey = new Object[1];
            // Uptime is positive on a running device, so the sign term is 1 and the length is 10.
            decodeString(new int[]{}, 11 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), brandFlagKey);
            if (jsonObject.has(((String) brandFlagKey[0]).intern())) {
                stateA = (stateB + 65) % 128;
                Object[] valueKey = new Object[1];
                // Parity changes both the comparison point and the base: when even, CPU time above
                // 1 ms gives 1 + 11 = 12; when odd, any positive CPU time gives 1 + 9 = 10.
                if (stateA % 2 == 0) {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    decodeString(new int[]{}, (elapsedCpuTime < 1L ? -1 : elapsedCpuTime == 1L ? 0 : 1) + 11, valueKey);
                } else {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    decodeString(new int[]{}, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 9, valueKey);
                }
                paymentCard.brandFlag = jsonObject.getBoolean(((String) valueKey[0]).intern());
            }
            Object[] brandListenerKey = new Object[1];
            decodeString(new int[]{}, Drawable.resolveOpacity(0, 0) + 9, brandListenerKey);
            if (jsonObject.has(((String) brandListenerKey[0]).intern())) {
                // Converting 0 quarter-seconds gives 0.0, so the sign term is 0 and the length is
                // 9.
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                Object[] valueKey = new Object[1];
                decodeString(new int[]{}, (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 9, valueKey);
                paymentCard.brandListener = jsonObject.getBoolean(((String) valueKey[0]).intern());
            }
            Object[] resultKey = new Object[1];
            // `Color.rgb(0, 0, 0)` is opaque black, 0xFF000000, which is -16777216 as an int, so
            // the sum is 11.
            decodeString(new int[]{}, Color.rgb(0, 0, 0) + 16777227, resultKey);
            if (jsonObject.has(((String) resultKey[0]).intern())) {
                Object[] valueKey = new Object[1];
                // Searching an empty string returns -1, giving 11.
                decodeString(new int[]{}, TextUtils.indexOf("", '0', 0, 0) + 12, valueKey);
                paymentCard.resultFlag = jsonObject.getBoolean(((String) valueKey[0]).intern());
            }
            float maxVolume = AudioTrack.getMaxVolume();
            Object[] userInfoKey = new Object[1];
            // `AudioTrack.getMaxVolume()` returns 1.0, so the sign term is 1 and the length is 13.
            decodeString(new int[]{}, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 12, userInfoKey);
            if (jsonObject.has(((String) userInfoKey[0]).intern())) {
                stateB = (stateA + 95) % 128;
                Object[] valueKey = new Object[1];
                decodeString(new int[]{}, (ViewConfiguration.getJumpTapTimeout() >> 16) + 13, valueKey);
                paymentCard.userInfoInitiated = jsonObject.getBoolean(((String) valueKey[0]).intern());
            }
            // Fields whose keys were missing stay null here; callers must expect null from every
            // getter.
            return paymentCard;
        } catch (JSONException e) {
            // Only `JSONException` is converted; runtime exceptions raised by the key decoding
            // pass through unchanged.
            CardException.ErrorType errorType = CardException.ErrorType.JSON_ERROR;
            Object[] message = new Object[1];
            decodeString(new int[]{}, (ViewConfiguration.getFadingEdgeLength() >> 16) + 12, message);
            String intern = ((String) message[0]).intern();
            throw new CardException(errorType, intern);
        }
    }

    /**
     * Writes nested objects and the brand and result flags only when non-null; the transaction
     * list, `cardInfoUpdated` and `userInfoInitiated` are written on every call.
     */
    public final JSONObject toJson() throws CardException {
        JSONObject jsonObject = new JSONObject();
        try {
            // Skipping a null nested object keeps `cardConditions.toJson()` from being called on
            // null.
            if (this.cardConditions != null) {
                stateB = (stateA + 121) % 128;
                Object[] conditionsKey = new Object[1];
                // The parity of the freshly updated `stateB` picks which expression computes the
                // length for the same key.
                if (stateB % 2 != 0) {
                    decodeString(new int[]{}, 59 - KeyEvent.getDeadChar(1, 1), conditionsKey);
                } else {
                    decodeString(new int[]{}, KeyEvent.getDeadChar(0, 0) + 9, conditionsKey);
                }
                // A `CardException` from the nested `toJson` is not a `JSONException`, so it
                // leaves this method without being rewrapped.
                jsonObject.put(((String) conditionsKey[0]).intern(), this.cardConditions.toJson());
            }
            if (cardMetadata != null) {
                Object[] metadataKey = new Object[1];
                decodeString(new int[]{}, 8 - (byte) KeyEvent.getModifierMetaStateMask(), metadataKey);
                jsonObject.put(((String) metadataKey[0]).intern(), cardMetadata.toJson());
            }
            Object[] transactionsKey = new Object[1];
            decodeString(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 16, transactionsKey);
            // Unlike the nested objects, the list is not null-checked before being wrapped in a
            // `JSONArray`.
            jsonObject.put(((String) transactionsKey[0]).intern(), new JSONArray(transactionInfoList));
            Object[] cardInfoKey = new Object[1];
            decodeString(new int[]{}, 12 - TextUtils.indexOf("", '0'), cardInfoKey);
            jsonObject.put(((String) cardInfoKey[0]).intern(), cardInfoUpdated);
            if (brandFlag != null) {
                stateB = (stateA + 63) % 128;
                Object[] brandFlagKey = new Object[1];
                // The branch depends on `stateB`, which the update just above has set from
                // `stateA`.
                if (stateB % 2 != 0) {
                    decodeString(new int[]{}, TextUtils.indexOf("", "", 0, 0) * 83, brandFlagKey);
                } else {
                    decodeString(new int[]{}, 10 - TextUtils.indexOf("", "", 0, 0), brandFlagKey);
                }
                jsonObject.put(((String) brandFlagKey[0]).intern(), brandFlag);
            }
            if (brandListener != null) {
                Object[] brandListenerKey = new Object[1];
                decodeString(new int[]{}, Color.red(0) + 9, brandListenerKey);
                jsonObject.put(((String) brandListenerKey[0]).intern(), brandListener);
            }
            if (resultFlag != null) {
                // This update both records the call and chooses which of the two length
                // expressions below runs.
                stateA = (stateB + 91) % 128;
                Object[] resultKey = new Object[1];
                if (stateA % 2 == 0) {
                    decodeString(new int[]{}, 113 / View.MeasureSpec.makeMeasureSpec(0, 0), resultKey);
                } else {
                    decodeString(new int[]{}, View.MeasureSpec.makeMeasureSpec(0, 0) + 11, resultKey);
                }
                jsonObject.put(((String) resultKey[0]).intern(), resultFlag);
            }
            Object[] userInfoKey = new Object[1];
            decodeString(new int[]{}, KeyEvent.getDeadChar(0, 0) + 13, userInfoKey);
            jsonObject.put(((String) userInfoKey[0]).intern(), userInfoInitiated);
            return jsonObject;
        } catch (JSONException e) {
            CardException.ErrorType errorType = CardException.ErrorType.JSON_ERROR;
            Object[] message = new Object[1];
            decodeString(new int[]{}, Color.argb(0, 0, 0, 0) + 12, message);
            String intern = ((String) message[0]).intern();
            throw new CardException(errorType, intern);
        }
    }

    // Decodes an encoded key string with the round keys and stores it in out[0]
    private static void decodeString(int[] encoded, int length, Object[] out) {
        // Runs a 16-round Feistel network on 32-bit halves: each pair of input ints becomes four
        // chars of output, and the first `length` chars form the result.
        Substitution substitution = new Substitution();
        char[] block = new char[4];
        // Two chars come from each int, so the buffer is twice the input length.
        char[] result = new char[encoded.length * 2];
        int[] keys = keyWords;
        if (keys != null) {
            counterA = (counterB + 35) % 128;
            int keyCount = keys.length;
            int[] decodedKeys = new int[keyCount];
            for (int i = 0; i < keyCount; i++) {
                // Each word is XORed with a 64-bit constant and narrowed to its low 32 bits.
                decodedKeys[i] = (int) (keys[i] ^ 0xcb3236c2b2460a4L);
            }
            keys = decodedKeys;
        }
        int roundKeyCount = keys.length;
        int[] roundKeys = new int[roundKeyCount];
        int[] source = keyWords;
        if (source != null) {
            counterB = (counterA + 75) % 128;
            int sourceCount = source.length;
            int[] decoded = new int[sourceCount];
            int index = 0;
            while (index < sourceCount) {
                counterB = (counterA + 61) % 128;
                if (counterB % 2 != 0) {
                    decoded[index] = (int) (source[index] ^ 0xcb3236c2b2460a4L);
                    index++;
                } else {
                    decoded[index] = (int) (source[index] + 915114096773587108L);
                }
            }
            counterB = (counterA + 21) % 128;
            source = decoded;
        }
        System.arraycopy(source, 0, roundKeys, 0, roundKeyCount);
        substitution.position = 0;
        counterB = (counterA + 25) % 128;
        // Each step consumes `encoded[position]` and `encoded[position + 1]`, so `encoded` needs
        // an even length or the second read runs past its end.
        while (substitution.position < encoded.length) {
            // Each int is split into its high and low 16 bits so that the block can be rebuilt as
            // two 32-bit halves below.
            block[0] = (char) (encoded[substitution.position] >> 16);
            block[1] = (char) encoded[substitution.position];
            block[2] = (char) (encoded[substitution.position + 1] >> 16);
            block[3] = (char) encoded[substitution.position + 1];
            // Rebuilds the 32-bit left half from two chars; for example, chars 0x0001 and 0x0002
            // give 0x00010002.
            substitution.left = (block[0] << 16) + block[1];
            substitution.right = (block[2] << 16) + block[3];
            // Called with the shared `roundKeys` array both before and after each block, so every
            // block is processed with whatever the array holds at that point.
            Substitution.transformKeys(roundKeys);
            // Each round XORs the left half with the round key, mixes the left half into the right
            // through `roundFunction`, then swaps the halves.
            for (int round = 0; round < 16; round++) {
                substitution.left ^= roundKeys[round];
                substitution.right = Substitution.roundFunction(substitution.left) ^ substitution.right;
                int swap = substitution.left;
                substitution.left = substitution.right;
                substitution.right = swap;
            }
            // Reverses the swap made by the last round, so the output halves are in the order that
            // the final XORs expect.
            int swap = substitution.left;
            substitution.left = substitution.right;
            substitution.right = swap;
            substitution.right ^= roundKeys[16];
            substitution.left ^= roundKeys[17];
            // The unsigned shift keeps sign bits from spreading into the high char when the half
            // is negative.
            block[0] = (char) (substitution.left >>> 16);
            block[1] = (char) substitution.left;
            block[2] = (char) (substitution.right >>> 16);
            block[3] = (char) substitution.right;
            Substitution.transformKeys(roundKeys);
            // The output position is twice the input position because each int yields two chars.
            result[substitution.position * 2] = block[0];
            result[substitution.position * 2 + 1] = block[1];
            result[substitution.position * 2 + 2] = block[2];
            result[substitution.position * 2 + 3] = block[3];
            substitution.position += 2;
        }
        // Trims the buffer to `length` chars, so `length` must not exceed twice the input length.
        out[0] = new String(result, 0, length);
    }

    /**
     * The counter update decides the outcome: starting from `stateB` = 0, `stateA` becomes 67
     * (odd) and the field is returned, while an even value makes the call throw.
     */
    public final CardConditions getCardConditions() {
        stateA = (stateB + 67) % 128;
        if (stateA % 2 == 0) {
            throw new NullPointerException();
        }
        return this.cardConditions;
    }

    /**
     * The field is assigned on both branches, so the new value is already stored even when the
     * call throws.
     */
    public final void setCardConditions(CardConditions cardConditions) {
        stateB = (stateA + 95) % 128;
        if (stateB % 2 != 0) {
            this.cardConditions = cardConditions;
            throw new NullPointerException();
        }
        this.cardConditions = cardConditions;
        stateA = (stateB + 61) % 128;
    }

    /**
     * Reads the field before the second update, whose parity decides between returning it and
     * throwing.
     */
    public final CardMetadata2 getCardMetadata() {
        stateA = (stateB + 113) % 128;
        CardMetadata2 metadata = this.cardMetadata;
        stateA = (stateB + 71) % 128;
        if (stateA % 2 == 0) {
            throw new NullPointerException();
        }
        return metadata;
    }

    public final void setCardMetadata(CardMetadata2 cardMetadata2) {
        // Reads `stateA` once, so both later updates of `stateB` derive from the same base value.
        int current = stateA;
        stateB = (current + 5) % 128;
        if (stateB % 2 != 0) {
            this.cardMetadata = cardMetadata2;
            throw new NullPointerException();
        }
        this.cardMetadata = cardMetadata2;
        stateB = (current + 67) % 128;
    }

    /**
     * Throws before reading the field when the new `stateB` is odd; otherwise it also advances
     * `stateA` before returning.
     */
    public final List<String> getTransactionInfoList() {
        stateB = (stateA + 49) % 128;
        if (stateB % 2 != 0) {
            throw new ArithmeticException();
        }
        List<String> list = this.transactionInfoList;
        stateA = (stateB + 59) % 128;
        return list;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * card and in `toJson`.
     */
    public final void setTransactionInfoList(List<String> list) {
        int current = stateA;
        stateB = (current + 121) % 128;
        this.transactionInfoList = list;
        stateB = (current + 33) % 128;
    }

    /**
     * Two checks run in sequence; the call returns only if the first update leaves `stateA` odd
     * and the second leaves `stateB` even.
     */
    public final Boolean getCardInfoUpdated() {
        stateA = (stateB + 35) % 128;
        if (stateA % 2 == 0) {
            throw new NullPointerException();
        }
        Boolean bool = this.cardInfoUpdated;
        stateB = (stateA + 111) % 128;
        if (stateB % 2 != 0) {
            throw new NullPointerException();
        }
        return bool;
    }

    /**
     * The value is stored before the parity check, so a thrown exception does not undo the
     * assignment.
     */
    public final void setCardInfoUpdated(Boolean bool) {
        stateA = (stateB + 39) % 128;
        this.cardInfoUpdated = bool;
        stateB = (stateA + 101) % 128;
        if (stateB % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public final Boolean getBrandFlag() {
        stateA = (stateB + 105) % 128;
        if (stateA % 2 == 0) {
            throw new NullPointerException();
        }
        return this.brandFlag;
    }

    /**
     * As in the other setters, the field is written on both branches before any exception.
     */
    public final void setBrandFlag(Boolean bool) {
        stateB = (stateA + 41) % 128;
        if (stateB % 2 != 0) {
            this.brandFlag = bool;
            throw new ArithmeticException();
        }
        this.brandFlag = bool;
        stateA = (stateB + 53) % 128;
        if (stateA % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Reads the field before the parity check that decides whether it is returned.
     */
    public final Boolean getBrandListener() {
        stateA = (stateB + 71) % 128;
        Boolean bool = this.brandListener;
        stateB = (stateA + 107) % 128;
        if (stateB % 2 != 0) {
            throw new NullPointerException();
        }
        return bool;
    }

    /**
     * Stores the value and advances both counters; no branch depends on them.
     */
    public final void setBrandListener(Boolean bool) {
        stateB = (stateA + 25) % 128;
        this.brandListener = bool;
        stateA = (stateB + 63) % 128;
    }

    /**
     * Never throws; both updates of `stateB` derive from the same `stateA` read.
     */
    public final Boolean getResultFlag() {
        int current = stateA;
        stateB = (current + 25) % 128;
        Boolean bool = this.resultFlag;
        stateB = (current + 19) % 128;
        return bool;
    }

    /**
     * Assigns first, so even the throwing path leaves the new value in place.
     */
    public final void setResultFlag(Boolean bool) {
        stateA = (stateB + 47) % 128;
        this.resultFlag = bool;
        stateB = (stateA + 43) % 128;
        if (stateB % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Both checks derive from the same `stateA` snapshot, so their results follow from that one
     * value.
     */
    public final Boolean getUserInfoInitiated() {
        int current = stateA;
        stateB = (current + 107) % 128;
        if (stateB % 2 != 0) {
            throw new NullPointerException();
        }
        Boolean bool = this.userInfoInitiated;
        stateB = (current + 81) % 128;
        if (stateB % 2 != 0) {
            throw new ArithmeticException();
        }
        return bool;
    }

    /**
     * Starts from `stateB`, unlike most setters here, and assigns before the parity check.
     */
    public final void setUserInfoInitiated(Boolean bool) {
        int current = stateB;
        stateA = (current + 89) % 128;
        this.userInfoInitiated = bool;
        stateA = (current + 111) % 128;
        if (stateA % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Holds two optional string lists; its own static counters are separate from those of the
     * outer class.
     */
    public static final class CardMetadata2 {
        private static int counterA = 0, counterB = 1;
        private static long keyLong = -2021091941931912102L;
        private static int stateA = 1, stateB = 0;
        private List<String> spayBrandList;
        private List<String> inAppList;

        // Decodes an encoded key string with the given offset and stores it in out[0]
        private static void decodeString(String str, int offset, Object[] out) {
            // Turns each input char into a long, then narrows each long back to a char; the offset
            // scales each char's position term, so the same input decodes differently for
            // different offsets.
            counterA = (counterB + 23) % 128;
            char[] chars = str.toCharArray();
            Lane lane = new Lane();
            lane.offset = offset;
            int length = chars.length;
            long[] values = new long[length];
            // The outer loop restarts at position 0 whenever the inner loop exits through its
            // `break`.
            while (true) {
                lane.pos = 0;
                while (true) {
                    // When every position has a value, the narrowed chars are turned into the
                    // output string.
                    if (lane.pos >= chars.length) {
                        char[] decoded = new char[length];
                        lane.pos = 0;
                        counterA = (counterB + 83) % 128;
                        while (lane.pos < chars.length) {
                            counterB = (counterA + 109) % 128;
                            // Narrowing to char keeps only the low 16 bits of each computed long.
                            decoded[lane.pos] = (char) (int) values[lane.pos];
                            lane.pos++;
                        }
                        out[0] = new String(decoded);
                        return;
                    }
                    counterA = (counterB + 97) % 128;
                    if (counterA % 2 != 0) {
                        values[lane.pos] = chars[lane.pos] * ((long) lane.pos + lane.offset)
                                / (keyLong - -2126892520101812750L);
                        break;
                    }
                    // Multiplication binds tighter than XOR, so this is the char XOR (position ×
                    // offset); at position 0 the char passes through unchanged before the constant
                    // and key XORs.
                    long mixed = chars[lane.pos] ^ (long) lane.pos * lane.offset;
                    values[lane.pos] = 0xe27bc2858fe565f2L ^ keyLong ^ mixed;
                    lane.pos++;
                }
            }
        }

        /**
         * Returns the field only when the update leaves `stateA` odd; the first update is
         * overwritten before it is read.
         */
        public final List<String> getInAppList() {
            int current = stateB;
            stateA = (current + 77) % 128;
            List<String> list = this.inAppList;
            stateA = (current + 29) % 128;
            if (stateA % 2 == 0) {
                throw new NullPointerException();
            }
            return list;
        }

        /**
         * The list is stored on both branches before the even branch throws.
         */
        public final void setInAppList(List<String> list) {
            stateA = (stateB + 75) % 128;
            if (stateA % 2 == 0) {
                this.inAppList = list;
                throw new NullPointerException();
            }
            this.inAppList = list;
        }

        /**
         * Never throws; it only advances `stateB` twice from one `stateA` read.
         */
        public final List<String> getSpayBrandList() {
            int current = stateA;
            stateB = (current + 107) % 128;
            List<String> list = this.spayBrandList;
            stateB = (current + 71) % 128;
            return list;
        }

        /**
         * Stores the reference and advances both counters without branching.
         */
        public final void setSpayBrandList(List<String> list) {
            stateA = (stateB + 81) % 128;
            this.spayBrandList = list;
            stateB = (stateA + 23) % 128;
        }

        /**
         * Null input returns null or throws depending on parity: from the initial `stateA` of 1,
         * `stateB` becomes 52 (even) and null is returned.
         */
        public static CardMetadata2 fromJson(JSONObject jsonObject) throws CardException {
            if (jsonObject == null) {
                stateB = (stateA + 51) % 128;
                if (stateB % 2 != 0) {
                    throw new NullPointerException();
                }
                return null;
            }
            try {
                CardMetadata2 cardMetadata2 = new CardMetadata2();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Object[] inAppKey = new Object[1];
                decodeString("", 46550 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), inAppKey);
                if (jsonObject.has(((String) inAppKey[0]).intern())) {
                    // The list exists as soon as the key is present, so an empty JSON array gives
                    // an empty list rather than null.
                    cardMetadata2.inAppList = new ArrayList<>();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Object[] valueKey = new Object[1];
                    decodeString("", 46550 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), valueKey);
                    JSONArray jsonArray = jsonObject.getJSONArray(((String) valueKey[0]).intern());
                    // Unlike the spay-brand loop below, this loop always steps by one, and its
                    // counter update does not affect the index.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        stateA = (stateB + 11) % 128;
                        cardMetadata2.inAppList.add(jsonArray.getString(i));
                    }
                }
                Object[] spayBrandKey = new Object[1];
                // For a key-repeat delay below 65536 the shift gives 0, so the offset is 307.
                decodeString("", 307 - (ViewConfiguration.getKeyRepeatDelay() >> 16), spayBrandKey);
                if (jsonObject.has(((String) spayBrandKey[0]).intern())) {
                    cardMetadata2.spayBrandList = new ArrayList<>();
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    Object[] valueKey = new Object[1];
                    decodeString("", (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 308, valueKey);
                    JSONArray jsonArray = jsonObject.getJSONArray(((String) valueKey[0]).intern());
                    int index = 0;
                    // `stateB` does not change inside the loop, so the stride is fixed for the
                    // whole array: 71 when `stateA` comes out even, 1 when odd.
                    while (index < jsonArray.length()) {
                        stateA = (stateB + 27) % 128;
                        if (stateA % 2 == 0) {
                            cardMetadata2.spayBrandList.add(jsonArray.getString(index));
                            index += 71;
                        } else {
                            cardMetadata2.spayBrandList.add(jsonArray.getString(index));
                            index++;
                        }
                    }
                }
                return cardMetadata2;
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.JSON_ERROR;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Object[] message = new Object[1];
                decodeString("", 54908 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), message);
                String intern = ((String) message[0]).intern();
                throw new CardException(errorType, intern);
            }
        }

        public final JSONObject toJson() throws CardException {
            JSONObject jsonObject = new JSONObject();
            try {
                // Each list is written only when non-null, so absent lists stay absent in the
                // output.
                if (inAppList != null) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Object[] inAppKey = new Object[1];
                    decodeString("", (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46548, inAppKey);
                    jsonObject.put(((String) inAppKey[0]).intern(), new JSONArray(inAppList));
                }
                if (spayBrandList == null) {
                    return jsonObject;
                }
                Object[] spayBrandKey = new Object[1];
                // Subtracting `Color.rgb(0, 0, 0)`, which is -16777216, leaves 307, the same
                // offset `fromJson` uses for this key.
                decodeString("", -16776909 - Color.rgb(0, 0, 0), spayBrandKey);
                jsonObject.put(((String) spayBrandKey[0]).intern(), new JSONArray(spayBrandList));
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.JSON_ERROR;
                Object[] message = new Object[1];
                decodeString("", Color.argb(0, 0, 0, 0) + 54907, message);
                String intern = ((String) message[0]).intern();
                throw new CardException(errorType, intern);
            }
            stateA = (stateB + 17) % 128;
            return jsonObject;
        }
    }

    /**
     * Holds three optional flags read from and written to JSON, with its own static counters and
     * key decoder.
     */
    public static final class CardConditions {
        private static int counterA = 0, counterB = 1;
        /**
         * XORed with a 64-bit constant inside `decodeString`; the low 32 bits of the result are
         * subtracted from every char.
         */
        private static int authKey = 1708678449;
        private static int stateA = 1, stateB = 0;
        private Boolean inAppPaymentFlag;
        private Boolean resultInfoFlag;
        private Boolean requestFlag;

        // Decodes an encoded key string (shift, rotate, optionally reverse) and stores it in out[0]
        private static void decodeString(int shift, int rotation, boolean reverse, String str, int count, Object[] out) {
            // Shifts each of the first `count` chars by `shift`, subtracts the derived key, then
            // optionally rotates left and reverses; `count` must not exceed the input length.
            counterB = (counterA + 71) % 128;
            char[] chars = str.toCharArray();
            Counters counters = new Counters();
            char[] result = new char[count];
            counters.index = 0;
            counterA = (counterB + 89) % 128;
            while (counters.index < count) {
                counterA = (counterB + 47) % 128;
                counters.current = chars[counters.index];
                // Char arithmetic wraps modulo 65536, so large shifts or subtractions fold back
                // into the char range instead of failing.
                result[counters.index] = (char) (counters.current + shift);
                result[counters.index] -= (int) (authKey ^ 0x5076e4f065d85d40L);
                counters.index++;
            }
            // A left rotation by `rotation`: with count 5 and rotation 2, "abcde" becomes "cdeab";
            // rotation must not exceed `count`, and 0 or less skips this step.
            if (rotation > 0) {
                counters.shift = rotation;
                char[] copy = new char[count];
                System.arraycopy(result, 0, copy, 0, count);
                // Copies the first `rotation` chars to the end before the rest are moved forward
                // on the next line; both copies read from `copy`, so the order of the two lines
                // does not matter.
                System.arraycopy(copy, 0, result, count - counters.shift, counters.shift);
                System.arraycopy(copy, counters.shift, result, 0, count - counters.shift);
            }
            // Reversal runs after rotation, so "abcde" with rotation 1 and reverse gives "bcdea"
            // and then "aedcb".
            if (reverse) {
                char[] reversed = new char[count];
                counters.index = 0;
                counterB = (counterA + 21) % 128;
                while (counters.index < count) {
                    reversed[counters.index] = result[count - counters.index - 1];
                    counters.index++;
                }
                result = reversed;
            }
            out[0] = new String(result);
        }

        /**
         * Returns the flag only when the new `stateB` is even.
         */
        public final Boolean getRequestFlag() {
            stateB = (stateA + 39) % 128;
            if (stateB % 2 != 0) {
                throw new NullPointerException();
            }
            return this.requestFlag;
        }

        /**
         * Stores the flag before the parity check that may throw.
         */
        public final void setRequestFlag(Boolean bool) {
            stateA = (stateB + 29) % 128;
            this.requestFlag = bool;
            stateB = (stateA + 101) % 128;
            if (stateB % 2 != 0) {
                throw new ArithmeticException();
            }
        }

        /**
         * Both checks derive from one `stateA` read; the field is returned only if both new values
         * are even.
         */
        public final Boolean getInAppPaymentFlag() {
            int current = stateA;
            stateB = (current + 97) % 128;
            if (stateB % 2 != 0) {
                throw new ArithmeticException();
            }
            Boolean bool = this.inAppPaymentFlag;
            stateB = (current + 103) % 128;
            if (stateB % 2 != 0) {
                throw new NullPointerException();
            }
            return bool;
        }

        /**
         * The flag is stored on both branches.
         */
        public final void setInAppPaymentFlag(Boolean bool) {
            stateB = (stateA + 115) % 128;
            if (stateB % 2 != 0) {
                this.inAppPaymentFlag = bool;
                throw new ArithmeticException();
            }
            this.inAppPaymentFlag = bool;
        }

        /**
         * A single check on a value derived from `stateA` decides between throwing and returning.
         */
        public final Boolean getResultInfoFlag() {
            int current = stateA;
            stateB = (current + 55) % 128;
            if (stateB % 2 != 0) {
                throw new NullPointerException();
            }
            Boolean bool = this.resultInfoFlag;
            stateB = (current + 27) % 128;
            return bool;
        }

        /**
         * Assigns on both branches, so a throw still leaves the new flag stored.
         */
        public final void setResultInfoFlag(Boolean bool) {
            stateA = (stateB + 85) % 128;
            if (stateA % 2 == 0) {
                this.resultInfoFlag = bool;
                throw new ArithmeticException();
            }
            this.resultInfoFlag = bool;
        }

        /**
         * The parity check runs before the null check; from the initial `stateA` of 1, `stateB`
         * becomes 96 (even) and parsing continues.
         */
        public static CardConditions fromJson(JSONObject jsonObject) throws CardException {
            int current = stateA;
            stateB = (current + 95) % 128;
            if (stateB % 2 != 0) {
                throw new NullPointerException();
            }
            if (jsonObject == null) {
                stateB = (current + 35) % 128;
                return null;
            }
            try {
                CardConditions cardConditions = new CardConditions();
                Object[] requestKey = new Object[1];
                // Color.green(0) is 0, so five chars are decoded; with a scroll-bar size below 256
                // the rotation is 3.
                decodeString(TextUtils.indexOf("", "", 0, 0) + 225, 3 - (ViewConfiguration.getScrollBarSize() >> 8), false, "", 5 - Color.green(0), requestKey);
                if (jsonObject.has(((String) requestKey[0]).intern())) {
                    int shift = 225 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int rotation = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 3;
                    Object[] valueKey = new Object[1];
                    decodeString(shift, rotation, false, "", 5 - TextUtils.getOffsetAfter("", 0), valueKey);
                    cardConditions.requestFlag = jsonObject.getBoolean(((String) valueKey[0]).intern());
                }
                Object[] inAppKey = new Object[1];
                // Zero from `getDefaultSize` under the UNSPECIFIED spec gives rotation 1 with
                // reversal; `toJson` decodes this key with the same shift, rotation and reversal.
                decodeString(TextUtils.getOffsetAfter("", 0) + 220, View.getDefaultSize(0, 0) + 1, true, "", 5 - KeyEvent.keyCodeFromString(""), inAppKey);
                if (jsonObject.has(((String) inAppKey[0]).intern())) {
                    stateB = (stateA + 121) % 128;
                    Object[] valueKey = new Object[1];
                    // Parity picks one of two parameter sets for the value key; only the even
                    // branch reverses the result.
                    if (stateB % 2 != 0) {
                        int shift = 18130 << AndroidCharacter.getMirror('>');
                        ViewConfiguration.getPressedStateDuration();
                        int count = 5 << View.MeasureSpec.makeMeasureSpec(0, 1);
                        decodeString(shift, 0, false, "", count, valueKey);
                    } else {
                        int shift = AndroidCharacter.getMirror('0') + 172;
                        int rotation = (ViewConfiguration.getPressedStateDuration() >> 16) + 1;
                        int count = 5 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        decodeString(shift, rotation, true, "", count, valueKey);
                    }
                    cardConditions.inAppPaymentFlag = jsonObject.getBoolean(((String) valueKey[0]).intern());
                }
                Object[] resultInfoKey = new Object[1];
                decodeString(217 - TextUtils.getOffsetAfter("", 0), 2 - TextUtils.getOffsetAfter("", 0), false, "", 8 - (ViewConfiguration.getLongPressTimeout() >> 16), resultInfoKey);
                if (jsonObject.has(((String) resultInfoKey[0]).intern())) {
                    Object[] valueKey = new Object[1];
                    decodeString(Color.alpha(0) + 217, 2 - Color.green(0), false, "", 7 - TextUtils.lastIndexOf("", '0', 0, 0), valueKey);
                    cardConditions.resultInfoFlag = jsonObject.getBoolean(((String) valueKey[0]).intern());
                }
                // Flags whose keys were absent remain null.
                return cardConditions;
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.JSON_ERROR;
                Object[] message = new Object[1];
                // Packed position 0 has type 0 and group 0, so the shift is 201 and the count 12;
                // the error path in `toJson` arrives at the same shift and count.
                decodeString(201 - ExpandableListView.getPackedPositionType(0L), TextUtils.indexOf("", "", 0, 0) + 6, false, "", 12 - ExpandableListView.getPackedPositionGroup(0L), message);
                String intern = ((String) message[0]).intern();
                throw new CardException(errorType, intern);
            }
        }

        /**
         * Writes each flag only when it is non-null, so an instance with all flags null serializes
         * to an empty object.
         */
        public final JSONObject toJson() throws CardException {
            JSONObject jsonObject = new JSONObject();
            try {
                if (requestFlag != null) {
                    stateA = (stateB + 81) % 128;
                    Object[] requestKey = new Object[1];
                    // The odd branch gives shift 225, rotation 3 and count 5 on a running device,
                    // the same parameters `fromJson` uses for this key.
                    if (stateA % 2 == 0) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int shift = 25888 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int rotation = 2 / (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        int count = 3 / ViewConfiguration.getMinimumFlingVelocity();
                        decodeString(shift, rotation, false, "", count, requestKey);
                    } else {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int shift = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 224;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int rotation = 4 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        int count = 5 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        decodeString(shift, rotation, false, "", count, requestKey);
                    }
                    jsonObject.put(((String) requestKey[0]).intern(), requestFlag);
                }
                if (inAppPaymentFlag != null) {
                    stateB = (stateA + 81) % 128;
                    Object[] inAppKey = new Object[1];
                    decodeString((ViewConfiguration.getFadingEdgeLength() >> 16) + 220, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1, true, "", 4 - TextUtils.indexOf("", '0', 0, 0), inAppKey);
                    jsonObject.put(((String) inAppKey[0]).intern(), inAppPaymentFlag);
                }
                if (resultInfoFlag != null) {
                    Object[] resultInfoKey = new Object[1];
                    // For a delay below 65536 the shift is 217, and Color.alpha(0) is 0, so the
                    // rotation is 2, matching `fromJson`.
                    decodeString(217 - (ViewConfiguration.getScrollDefaultDelay() >> 16), 2 - Color.alpha(0), false, "", 8 - (ViewConfiguration.getJumpTapTimeout() >> 16), resultInfoKey);
                    jsonObject.put(((String) resultInfoKey[0]).intern(), resultInfoFlag);
                }
                return jsonObject;
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.JSON_ERROR;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int shift = 202 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                int rotation = 6 - TextUtils.indexOf("", "", 0);
                float maxVolume = AudioTrack.getMaxVolume();
                int count = 13 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                Object[] message = new Object[1];
                decodeString(shift, rotation, false, "", count, message);
                String intern = ((String) message[0]).intern();
                throw new CardException(errorType, intern);
            }
        }
    }
}
