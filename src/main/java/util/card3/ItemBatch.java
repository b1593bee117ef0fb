/*
 * Parses a JSON payload into an array of card records and exposes each record's fields, some as
 * raw strings and some converted into payment value types. ItemBatch.fromJson reads one array from
 * the top-level object, passes each element through Item.dispatch to parseItem, and wraps the
 * results; a JSONException becomes a CardException of type PARSE_ERROR. Every JSON key and label
 * is decoded at run time by decryptPairs or decryptBlocks in ItemBatch, or decodeString in Item,
 * each writing its String into slot 0 of a one-element Object array. Static counters kept modulo
 * 128 are updated on most calls, and their parity gates some branches and exceptions. initKeys
 * must run before either ItemBatch decoder, so the static initializer calls it first.
 */
package util.card3;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Lane;
import util.codec9.Seed;
import util.codec9.Substitution;
import util.codec10.InputValidator;
import util.payment.CardDetailsHolder.Brand;
import util.payment.CardDetailsHolder.CardNumber;
import util.payment.CardDetailsHolder.ExpiryDate;
import util.payment.Merchant;
import util.response.CardException;

public final class ItemBatch {
    /**
     * decodeState and decodeStep are shared by both ItemBatch decoders; each update adds a
     * constant to one of them and stores the remainder modulo 128 in the other, so the parity
     * checks depend on every earlier decode call.
     */
    private static int decodeState;
    private static int decodeStep = 1;
    /**
     * Masked round keys for decryptBlocks, set by initKeys; each call unmasks its own copy by XOR
     * with a 64-bit constant truncated to int, so the stored array itself stays masked.
     */
    private static int[] blockKeys;
    private static int accessState = 1;
    /**
     * The four char keys feed the round function of decryptPairs; each is XORed with a 64-bit
     * constant and cast back to char, so only the low 16 bits of that XOR take part.
     */
    private static char firstShiftRightKey;
    private static char secondShiftLeftKey;
    private static char firstShiftLeftKey;
    private static char secondShiftRightKey;
    /**
     * Labels decoded once during class initialization and interned, so each equal decoded string
     * shares one instance across the program.
     */
    private static final String FIRST_LABEL;
    private static final String SECOND_LABEL;
    private static final String THIRD_LABEL;
    private static final String FOURTH_LABEL;
    private static final String FIFTH_LABEL;
    private static final String SIXTH_LABEL;
    private static final String SEVENTH_LABEL;
    private static final String EIGHTH_LABEL;
    public static final String NINTH_LABEL;
    public static final String TENTH_LABEL;
    /**
     * Paired with accessState; getItems, fromJson and the static initializer advance them modulo
     * 128.
     */
    private static int accessStep;
    /**
     * The array passed to the constructor, kept by reference; getItems hands back this same array,
     * so changes a caller makes to it are seen by the batch.
     */
    private final Item[] items;

    static {
        // Must come first: decryptPairs reads the char keys and decryptBlocks reads blockKeys, and
        // with blockKeys still null decryptBlocks would fail on keys.length.
        initKeys();
        // Each length is a constant shifted by a platform call that returns a fixed value for
        // these arguments; Color.alpha(0) is 0, so firstLength is 9 and only the first 9 decoded
        // chars are kept.
        int firstLength = 9 - Color.alpha(0);
        Object[] firstResult = new Object[1];
        decryptPairs("", firstLength, firstResult);
        FIRST_LABEL = ((String) firstResult[0]).intern();
        int secondLength = 16 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] secondResult = new Object[1];
        decryptPairs("", secondLength, secondResult);
        SECOND_LABEL = ((String) secondResult[0]).intern();
        int[] thirdEncoded = {};
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // Signum of the global action key timeout plus 10; a positive timeout gives 11.
        int thirdLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 10;
        Object[] thirdResult = new Object[1];
        decryptBlocks(thirdEncoded, thirdLength, thirdResult);
        THIRD_LABEL = ((String) thirdResult[0]).intern();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int fourthLength = 16 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        Object[] fourthResult = new Object[1];
        decryptPairs("", fourthLength, fourthResult);
        FOURTH_LABEL = ((String) fourthResult[0]).intern();
        int fifthLength = 4 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] fifthResult = new Object[1];
        decryptPairs("", fifthLength, fifthResult);
        FIFTH_LABEL = ((String) fifthResult[0]).intern();
        int sixthLength = 2 - TextUtils.indexOf("", '0', 0, 0);
        Object[] sixthResult = new Object[1];
        decryptPairs("", sixthLength, sixthResult);
        SIXTH_LABEL = ((String) sixthResult[0]).intern();
        int[] seventhEncoded = {};
        int seventhLength = 5 - Color.green(0);
        Object[] seventhResult = new Object[1];
        decryptBlocks(seventhEncoded, seventhLength, seventhResult);
        SEVENTH_LABEL = ((String) seventhResult[0]).intern();
        int[] eighthEncoded = {};
        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so eighthLength is
        // -16777216 + 16777222 = 6.
        int eighthLength = Color.rgb(0, 0, 0) + 16777222;
        Object[] eighthResult = new Object[1];
        decryptBlocks(eighthEncoded, eighthLength, eighthResult);
        EIGHTH_LABEL = ((String) eighthResult[0]).intern();
        int ninthLength = 6 - View.resolveSizeAndState(0, 0, 0);
        Object[] ninthResult = new Object[1];
        decryptPairs("", ninthLength, ninthResult);
        NINTH_LABEL = ((String) ninthResult[0]).intern();
        int[] tenthEncoded = {};
        int tenthLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 5;
        Object[] tenthResult = new Object[1];
        decryptBlocks(tenthEncoded, tenthLength, tenthResult);
        TENTH_LABEL = ((String) tenthResult[0]).intern();
        // With accessState at its initial 1, check is 80, accessStep becomes 80 and the even
        // remainder skips the throw.
        int check = accessState + 79;
        accessStep = check % 128;
        if (check % 2 != 0) {
            throw new NullPointerException();
        }
    }

    private ItemBatch(Item[] items) {
        this.items = items;
    }

    /**
     * Advances the shared counters before returning; with accessStep at 0, step is 69, accessState
     * becomes 69 and accessStep then 112, none of which changes the returned array.
     */
    public final Item[] getItems() {
        int unused = 2 % 2;
        int step = accessStep + 69;
        int state = accessState = step % 128;
        int parity = step % 2;
        Item[] items = this.items;
        int nextStep = state + 43;
        accessStep = nextStep % 128;
        int nextParity = nextStep % 2;
        return items;
    }

    public static ItemBatch fromJson(String json) throws CardException {
        int unused = 2 % 2;
        try {
            JSONObject object = new JSONObject(json);
            int[] encoded = {};
            // The array key is decoded here; its length is the signum of the global action key
            // timeout plus 4.
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int keyLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 4;
            Object[] decoded = new Object[1];
            decryptBlocks(encoded, keyLength, decoded);
            // getJSONArray throws JSONException when the key is missing or holds something other
            // than an array, which lands in the catch below and becomes a PARSE_ERROR.
            JSONArray jsonArray = object.getJSONArray(((String) decoded[0]).intern());
            // Sized from the JSON array, so an empty array gives a batch with zero items.
            Item[] items = new Item[jsonArray.length()];
            int index = 0;
            while (index < jsonArray.length()) {
                int step = accessState + 29;
                accessStep = step % 128;
                if (step % 2 == 0) {
                    // The selectors sum to 1, which makes dispatch call parseItem; getJSONObject
                    // throws JSONException for an element that is not an object, and that also
                    // ends in the catch.
                    items[index] = (Item) Item.dispatch(new Object[]{jsonArray.getJSONObject(index)}, -1331356961,
                            1331356962, (int) System.currentTimeMillis());
                    index++;
                } else {
                    items[index] = (Item) Item.dispatch(new Object[]{jsonArray.getJSONObject(index)}, -1331356961,
                            1331356962, (int) System.currentTimeMillis());
                    index += 113;
                }
            }
            // The batch wraps the array built above without copying it.
            ItemBatch batch = new ItemBatch(items);
            int step = accessState + 25;
            accessStep = step % 128;
            int parity = step % 2;
            return batch;
        } catch (JSONException e) {
            // JSONException thrown inside parseItem is rethrown unchanged by sneakyThrow, so it is
            // caught here too and reported the same way as a malformed top-level document.
            CardException.ErrorType errorType = CardException.ErrorType.PARSE_ERROR;
            int[] encoded = {};
            // Color.blue(0) is 0, so the decoded message keeps its first 12 chars.
            int messageLength = Color.blue(0) + 12;
            Object[] decoded = new Object[1];
            decryptBlocks(encoded, messageLength, decoded);
            String message = ((String) decoded[0]).intern();
            throw new CardException(errorType, message);
        }
    }

    // TEA-style decryption of the encoded text, two characters per block
    private static void decryptPairs(String encoded, int length, Object[] result) {
        int unused = 2 % 2;
        Object source;
        if (encoded == null) {
            source = encoded;
        } else {
            int step = decodeState + 117;
            decodeStep = step % 128;
            // With decodeState at its initial 0, step is 117, odd, so the first call goes on to
            // decode.
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            source = encoded.toCharArray();
        }
        char[] input = (char[]) source;
        Seed cursor = new Seed();
        char[] output = new char[input.length];
        cursor.position = 0;
        char[] pair = new char[2];
        // Works on two chars per block and reads input[position + 1], so the input must have even
        // length or the second read goes out of bounds.
        while (cursor.position < input.length) {
            int step = decodeStep + 43;
            decodeState = step % 128;
            int parity = step % 2;
            pair[0] = input[cursor.position];
            pair[1] = input[cursor.position + 1];
            // Sixteen rounds per block; sum starts at 58224 and drops by 40503 each round, so
            // after the first round it is 17721, and it is kept as an int rather than wrapped to
            // 16 bits.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                int roundStep = decodeStep + 37;
                decodeState = roundStep % 128;
                int roundParity = roundStep % 2;
                char high = pair[1];
                char low = pair[0];
                // The second char is updated first from the first char, then the first char from
                // the new second char; swapping these steps would feed the wrong value into the
                // second update.
                char newHigh = (char) (high - (low + sum
                        ^ (low << 4) + (char) (int) (firstShiftLeftKey ^ 0x758a597358ebcc92L)
                        ^ (low >>> 5) + (char) (int) (firstShiftRightKey ^ 0x758a597358ebcc92L)));
                pair[1] = newHigh;
                int mixed = newHigh + sum ^ (newHigh << 4) + (char) (int) (secondShiftLeftKey ^ 0x758a597358ebcc92L);
                pair[0] = (char) (low
                        - ((newHigh >>> 5) + (char) (int) (secondShiftRightKey ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
            }
            output[cursor.position] = pair[0];
            output[cursor.position + 1] = pair[1];
            cursor.position += 2;
        }
        // Output has as many chars as the input, and only the first length of them are kept; a
        // length larger than the input makes the String constructor throw
        // IndexOutOfBoundsException.
        result[0] = new String(output, 0, length);
    }

    // Feistel-style decryption of the encoded blocks, two ints per block
    private static void decryptBlocks(int[] encoded, int length, Object[] result) {
        int unused = 2 % 2;
        Substitution cipher = new Substitution();
        char[] block = new char[4];
        // Each int carries two chars, so a block of two ints yields four output chars and the
        // encoded array must have even length.
        char[] output = new char[encoded.length * 2];
        int[] keys = blockKeys;
        if (keys != null) {
            int step = decodeStep + 43;
            decodeState = step % 128;
            int parity = step % 2;
            // Only the count of this unmasked copy is used further on; the round keys themselves
            // come from the second pass below.
            int keyCount = keys.length;
            int[] unmasked = new int[keyCount];
            for (int index = 0; index < keyCount; index++) {
                int loopStep = decodeStep + 19;
                decodeState = loopStep % 128;
                int loopParity = loopStep % 2;
                unmasked[index] = (int) (keys[index] ^ 0xcb3236c2b2460a4L);
            }
            keys = unmasked;
        }
        int keyCount = keys.length;
        // roundKeys needs at least 18 entries: rounds read indices 0 to 15, and the final
        // whitening reads 16 and 17.
        int[] roundKeys = new int[keyCount];
        int[] sourceKeys = blockKeys;
        if (sourceKeys != null) {
            int step = decodeStep + 121;
            int state = decodeState = step % 128;
            int parity = step % 2;
            int sourceCount = sourceKeys.length;
            int[] unmasked = new int[sourceCount];
            int nextStep = state + 91;
            decodeStep = nextStep % 128;
            int nextParity = nextStep % 2;
            int index = 0;
            while (index < sourceCount) {
                int loopStep = decodeStep + 47;
                decodeState = loopStep % 128;
                if (loopStep % 2 == 0) {
                    unmasked[index] = (int) (sourceKeys[index] ^ 0xcb3236c2b2460a4L);
                    index++;
                    continue;
                }
                unmasked[index] = (int) (sourceKeys[index] * 915114096773587108L);
            }
            sourceKeys = unmasked;
        }
        // A per-call copy, so reversing it below never touches blockKeys.
        System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
        cipher.position = 0;
        while (cipher.position < encoded.length) {
            block[0] = (char) (encoded[cipher.position] >> 16);
            block[1] = (char) encoded[cipher.position];
            block[2] = (char) (encoded[cipher.position + 1] >> 16);
            block[3] = (char) encoded[cipher.position + 1];
            // Rebuilds each 32-bit half from its two 16-bit chars, high char first.
            cipher.left = (block[0] << 16) + block[1];
            cipher.right = (block[2] << 16) + block[3];
            // Key order is reversed before the rounds and reversed back after them, so every block
            // starts from the same order.
            Substitution.reverse(roundKeys);
            int round = 0;
            while (round < 16) {
                // Each round XORs the left half with the round key, mixes the Feistel output of
                // the left half into the right half, then swaps the halves.
                cipher.left ^= roundKeys[round];
                cipher.right = Substitution.feistel(cipher.left) ^ cipher.right;
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                round++;
                int roundStep = decodeStep + 59;
                decodeState = roundStep % 128;
                if (roundStep % 2 == 0) {
                    continue;
                }
                int filler = 5 % 3;
            }
            // Undoes the last swap of the loop before whitening with keys 16 and 17.
            int swap = cipher.left;
            cipher.left = cipher.right;
            cipher.right = swap;
            cipher.right ^= roundKeys[16];
            cipher.left ^= roundKeys[17];
            int leftOut = cipher.left;
            int rightOut = cipher.right;
            // Splits each half back into high and low chars in the same order they were read.
            block[0] = (char) (cipher.left >>> 16);
            block[1] = (char) cipher.left;
            block[2] = (char) (cipher.right >>> 16);
            block[3] = (char) cipher.right;
            Substitution.reverse(roundKeys);
            output[cipher.position * 2] = block[0];
            output[cipher.position * 2 + 1] = block[1];
            output[cipher.position * 2 + 2] = block[2];
            output[cipher.position * 2 + 3] = block[3];
            cipher.position += 2;
        }
        // Same rule as decryptPairs: length must not exceed the four-chars-per-block output size.
        result[0] = new String(output, 0, length);
    }

    /**
     * Sets the key material the ItemBatch decoders depend on; calling it again restores the same
     * values.
     */
    static void initKeys() {
        blockKeys = new int[]{};
        secondShiftLeftKey = '\u5ac4';
        secondShiftRightKey = '\u28b4';
        firstShiftLeftKey = '\u4af9';
        firstShiftRightKey = '\ub002';
    }

    public static final class Item {
        private static int decodeState;
        private static int decodeStep = 1;
        /**
         * Mixed into every char by decodeString after XOR with a second 64-bit constant.
         */
        private static long decodeKey = 6141278738426158163L;
        private static int accessState = 1;
        private static int accessStep;
        /**
         * Fields hold raw strings; conversion to CardNumber, ExpiryDate, Brand and Merchant
         * happens in the getters on each call, with no caching.
         */
        private final String id;
        private final String cardNumber;
        private final String name;
        private final String description;
        private final String expiryDate;
        private final String[] tags;
        private final String brand;
        private final String merchant;
        private final String extra;

        // Routes to the item parser or the merchant lookup depending on the selector arguments
        public static Object dispatch(Object[] args, int first, int second, int third) {
            int notFirst = ~first;
            int notSecond = ~second;
            int eitherNot = notFirst | notSecond;
            int notThird = ~third;
            // Bitwise, the three 168-weighted terms add up to first + second for any third, so the
            // whole expression equals first + second; -1331356961 + 1331356962 is 1 and selects
            // parseItem, while getMerchant's -1762661835 + 1762661835 is 0 and selects
            // resolveMerchant.
            if (first * -167 + second * -167 + (~eitherNot | ~(notSecond | notThird)) * 168 + ~(eitherNot | third) * 168
                    + (~(first | notSecond | third) | (~(second | notFirst) | ~(notFirst | notThird))) * 168 != 1) {
                return resolveMerchant(args);
            }
            return parseItem(args);
        }

        /**
         * The second argument is a per-position multiplier, not a length: each char is XORed with
         * position times multiplier and with the unmasked decodeKey, then cast to char, so only
         * the low 16 bits of that mix survive and the result is as long as the input.
         */
        private static void decodeString(String encoded, int multiplier, Object[] result) {
            int unused = 2 % 2;
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            Lane cursor = new Lane();
            cursor.multiplier = multiplier;
            int length = input.length;
            long[] mixed = new long[length];
            cursor.position = 0;
            int step = decodeStep + 115;
            decodeState = step % 128;
            int parity = step % 2;
            while (cursor.position < input.length) {
                int loopStep = decodeStep + 29;
                decodeState = loopStep % 128;
                int loopParity = loopStep % 2;
                mixed[cursor.position] = input[cursor.position] ^ (long) cursor.position * cursor.multiplier
                        ^ (decodeKey ^ 0xe27bc2858fe565f2L);
                cursor.position++;
            }
            char[] output = new char[length];
            cursor.position = 0;
            while (cursor.position < input.length) {
                output[cursor.position] = (char) (int) mixed[cursor.position];
                cursor.position++;
            }
            result[0] = new String(output);
        }

        private Item(String id, String cardNumber, String name, String description, String expiryDate,
                String[] tags, String brand, String merchant, String extra) {
            this.id = id;
            this.cardNumber = cardNumber;
            this.name = name;
            this.description = description;
            this.expiryDate = expiryDate;
            this.tags = tags;
            this.brand = brand;
            this.merchant = merchant;
            this.extra = extra;
        }

        private static Object parseItem(Object[] args) {
            try {
                JSONObject object = (JSONObject) args[0];
                int unused = 2 % 2;
                String extra = null;
                // With accessStep at its initial 0, second is 61, odd, so a null object yields
                // null rather than an ArithmeticException.
                if (object == null) {
                    int step = Item.accessStep;
                    int first = step + 63;
                    accessState = first % 128;
                    int firstParity = first % 2;
                    int second = step + 61;
                    accessState = second % 128;
                    if (second % 2 == 0) {
                        throw new ArithmeticException();
                    }
                    return null;
                }
                // Color.rgb(0, 0, 0) is -16777216, so the multiplier is -16731887 + 16777216 =
                // 45329.
                int idLength = -16731887 - Color.rgb(0, 0, 0);
                Object[] idKey = new Object[1];
                decodeString("", idLength, idKey);
                // The id is required: getString throws JSONException when it is missing, while
                // every later field is first probed with has() and left null when absent.
                String id = object.getString(((String) idKey[0]).intern());
                int hasCardNumberLength = (byte) KeyEvent.getModifierMetaStateMask() + 49524;
                Object[] hasCardNumberKey = new Object[1];
                decodeString("", hasCardNumberLength, hasCardNumberKey);
                String cardNumber;
                if (object.has(((String) hasCardNumberKey[0]).intern())) {
                    int step = accessState + 103;
                    Item.accessStep = step % 128;
                    int parity = step % 2;
                    int cardNumberLength = 49523 - Color.alpha(0);
                    Object[] cardNumberKey = new Object[1];
                    decodeString("", cardNumberLength, cardNumberKey);
                    cardNumber = object.getString(((String) cardNumberKey[0]).intern());
                } else {
                    cardNumber = null;
                }
                // getMirror('0') returns '0', 48, because the digit has no mirror, so the probe
                // multiplier is 56659, equal to the one used for the read below.
                int hasNameLength = 56707 - AndroidCharacter.getMirror('0');
                Object[] hasNameKey = new Object[1];
                decodeString("", hasNameLength, hasNameKey);
                String name;
                if (object.has(((String) hasNameKey[0]).intern())) {
                    int nameLength = 56659 - Gravity.getAbsoluteGravity(0, 0);
                    Object[] nameKey = new Object[1];
                    decodeString("", nameLength, nameKey);
                    name = object.getString(((String) nameKey[0]).intern());
                    int step = Item.accessStep + 13;
                    accessState = step % 128;
                    int parity = step % 2;
                } else {
                    name = null;
                }
                int hasDescriptionLength = KeyEvent.keyCodeFromString("") + 60037;
                Object[] hasDescriptionKey = new Object[1];
                decodeString("", hasDescriptionLength, hasDescriptionKey);
                String description;
                if (object.has(((String) hasDescriptionKey[0]).intern())) {
                    int step = Item.accessStep + 91;
                    accessState = step % 128;
                    int parity = step % 2;
                    int descriptionLength = (ViewConfiguration.getTapTimeout() >> 16) + 60037;
                    Object[] descriptionKey = new Object[1];
                    decodeString("", descriptionLength, descriptionKey);
                    description = object.getString(((String) descriptionKey[0]).intern());
                } else {
                    description = null;
                }
                // Again getMirror('0') adds 48, giving 58337 for the probe.
                int hasExpiryDateLength = AndroidCharacter.getMirror('0') + 58289;
                Object[] hasExpiryDateKey = new Object[1];
                decodeString("", hasExpiryDateLength, hasExpiryDateKey);
                String expiryDate;
                if (object.has(((String) hasExpiryDateKey[0]).intern())) {
                    int expiryDateLength = 58337 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    Object[] expiryDateKey = new Object[1];
                    decodeString("", expiryDateLength, expiryDateKey);
                    expiryDate = object.getString(((String) expiryDateKey[0]).intern());
                } else {
                    expiryDate = null;
                }
                int hasTagsLength = 50707 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                Object[] hasTagsKey = new Object[1];
                decodeString("", hasTagsLength, hasTagsKey);
                String[] tags;
                // An absent key leaves tags null, while a present but empty array gives a
                // zero-length array; callers can tell the two apart.
                if (object.has(((String) hasTagsKey[0]).intern())) {
                    float minVolume = AudioTrack.getMinVolume();
                    int tagsLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 50707;
                    Object[] tagsKey = new Object[1];
                    decodeString("", tagsLength, tagsKey);
                    JSONArray jsonArray = object.getJSONArray(((String) tagsKey[0]).intern());
                    tags = new String[jsonArray.length()];
                    for (int index = 0; index < jsonArray.length(); index++) {
                        tags[index] = jsonArray.getString(index);
                    }
                } else {
                    tags = null;
                }
                int hasBrandLength = View.resolveSizeAndState(0, 0, 0) + 19373;
                Object[] hasBrandKey = new Object[1];
                decodeString("", hasBrandLength, hasBrandKey);
                String brand;
                if (object.has(((String) hasBrandKey[0]).intern())) {
                    int brandLength = 19373 - View.MeasureSpec.getMode(0);
                    Object[] brandKey = new Object[1];
                    decodeString("", brandLength, brandKey);
                    brand = object.getString(((String) brandKey[0]).intern());
                } else {
                    brand = null;
                }
                int hasMerchantLength = (ViewConfiguration.getEdgeSlop() >> 16) + 18427;
                Object[] hasMerchantKey = new Object[1];
                decodeString("", hasMerchantLength, hasMerchantKey);
                String merchant;
                if (object.has(((String) hasMerchantKey[0]).intern())) {
                    int merchantLength = ExpandableListView.getPackedPositionType(0L) + 18427;
                    Object[] merchantKey = new Object[1];
                    decodeString("", merchantLength, merchantKey);
                    merchant = object.getString(((String) merchantKey[0]).intern());
                } else {
                    merchant = null;
                }
                int hasExtraLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 6947;
                Object[] hasExtraKey = new Object[1];
                decodeString("", hasExtraLength, hasExtraKey);
                // extra starts as null, so an absent key needs no else branch.
                if (object.has(((String) hasExtraKey[0]).intern())) {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int extraLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 6947;
                    Object[] extraKey = new Object[1];
                    decodeString("", extraLength, extraKey);
                    extra = object.getString(((String) extraKey[0]).intern());
                }
                return new Item(id, cardNumber, name, description, expiryDate, tags, brand, merchant, extra);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * With accessState at 1, step is 24 and nextStep 76, even, so the id is returned.
         */
        public final String getId() {
            int unused = 2 % 2;
            int state = accessState;
            int step = state + 23;
            accessStep = step % 128;
            int parity = step % 2;
            String id = this.id;
            int nextStep = state + 75;
            accessStep = nextStep % 128;
            if (nextStep % 2 != 0) {
                throw new NullPointerException();
            }
            return id;
        }

        /**
         * Parses the stored string on every call; a missing card number gives null when the
         * counter remainder is odd.
         */
        public final CardNumber getCardNumber() {
            int unused = 2 % 2;
            int step = accessState + 121;
            int state = step % 128;
            accessStep = state;
            int parity = step % 2;
            String cardNumber = this.cardNumber;
            if (cardNumber == null) {
                state += 29;
                accessState = state % 128;
                if (state % 2 == 0) {
                    throw new NullPointerException();
                }
                return null;
            }
            // CardNumber.parse decides what happens to a malformed number; no handling is added
            // here.
            CardNumber result = CardNumber.parse(cardNumber);
            int nextStep = accessStep + 31;
            accessState = nextStep % 128;
            int nextParity = nextStep % 2;
            return result;
        }

        public final String getName() {
            int unused = 2 % 2;
            int step = accessState + 83;
            int state = accessStep = step % 128;
            int parity = step % 2;
            String name = this.name;
            int nextStep = state + 53;
            accessState = nextStep % 128;
            if (nextStep % 2 == 0) {
                throw new ArithmeticException();
            }
            return name;
        }

        public final String getDescription() {
            int unused = 2 % 2;
            int step = accessState + 51;
            accessStep = step % 128;
            if (step % 2 != 0) {
                throw new ArithmeticException();
            }
            return description;
        }

        /**
         * An odd step throws before the field is read; a null expiry date returns null only when
         * the second remainder is even.
         */
        public final ExpiryDate getExpiryDate() {
            int unused = 2 % 2;
            int state = accessState;
            int step = state + 11;
            accessStep = step % 128;
            if (step % 2 != 0) {
                throw new ArithmeticException();
            }
            String expiryDate = this.expiryDate;
            if (expiryDate == null) {
                state += 17;
                accessStep = state % 128;
                if (state % 2 != 0) {
                    throw new NullPointerException();
                }
                return null;
            }
            return ExpiryDate.parse(expiryDate);
        }

        public final String[] getTags() {
            int unused = 2 % 2;
            int step = accessState + 93;
            accessStep = step % 128;
            if (step % 2 != 0) {
                throw new ArithmeticException();
            }
            return tags;
        }

        /**
         * A missing brand falls back to Brand.DEFAULT instead of null when the counter remainder
         * is odd; otherwise the string goes through Brand.parse.
         */
        public final Brand getBrand() {
            int unused = 2 % 2;
            int step = Item.accessStep;
            int first = step + 5;
            accessState = first % 128;
            int parity = first % 2;
            String brand = this.brand;
            if (brand == null) {
                step += 65;
                accessState = step % 128;
                int nullParity = step % 2;
                Brand fallback = Brand.DEFAULT;
                if (nullParity == 0) {
                    throw new NullPointerException();
                }
                return fallback;
            }
            Brand result = Brand.parse(brand);
            int next = Item.accessStep + 23;
            accessState = next % 128;
            int nextParity = next % 2;
            return result;
        }

        /**
         * Reached through getMerchant with the item itself in args[0]; a missing merchant gives
         * Merchant.DEFAULT, and an even step throws before that check.
         */
        private static Object resolveMerchant(Object[] args) {
            Item item = (Item) args[0];
            int unused = 2 % 2;
            int step = accessStep + 97;
            accessState = step % 128;
            int parity = step % 2;
            String merchant = item.merchant;
            if (parity == 0) {
                throw new ArithmeticException();
            }
            if (merchant == null) {
                Merchant fallback = Merchant.DEFAULT;
                int nextStep = accessState + 107;
                accessStep = nextStep % 128;
                int nextParity = nextStep % 2;
                return fallback;
            }
            return Merchant.parse(merchant);
        }

        public final String getExtra() {
            int unused = 2 % 2;
            int step = accessState + 95;
            accessStep = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            return extra;
        }

        /**
         * Returns the opposite of InputValidator.dispatch on the id: true from the validator gives
         * false here, and false gives true.
         */
        public final boolean hasId() {
            int unused = 2 % 2;
            int step = accessStep + 3;
            accessState = step % 128;
            if (step % 2 == 0) {
                Boolean checked = (Boolean) InputValidator.dispatch(new Object[]{id}, 1711854290,
                        -1711854289, (int) System.currentTimeMillis());
                throw new NullPointerException();
            }
            if ((Boolean) InputValidator.dispatch(new Object[]{id}, 1711854290, -1711854289,
                    (int) System.currentTimeMillis())) {
                int nextStep = accessStep + 49;
                accessState = nextStep % 128;
                int nextParity = nextStep % 2;
                return false;
            }
            int nextStep = accessStep + 1;
            accessState = nextStep % 128;
            int nextParity = nextStep % 2;
            return true;
        }

        /**
         * Selectors sum to 0, so dispatch goes to resolveMerchant; the identity hash code in the
         * third slot does not change that choice.
         */
        public final Merchant getMerchant() {
            return (Merchant) dispatch(new Object[]{this}, -1762661835, 1762661835,
                    System.identityHashCode(this));
        }

        /**
         * Selectors sum to 1, so this is parseItem, and a null object can come back as null rather
         * than an Item.
         */
        public static Item valueOf(JSONObject object) throws JSONException {
            return (Item) dispatch(new Object[]{object}, -1331356961, 1331356962, (int) System.currentTimeMillis());
        }

        // Rethrows a checked exception without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at run time, so the original throwable propagates unchanged; the
            // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
            // method never returns.
            throw (T) thrown;
        }
    }
}
