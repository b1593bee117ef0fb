/*
 * Holds an array of Card2 records parsed from a JSON array. Each record carries a card type, a
 * scheme read as a CardNumber, last four digits, a merchant, an expiry read as an ExpiryDate, and
 * region and gambling string arrays. fromJson walks the JSON array, passes each object to
 * parseCard and wraps the results in a CardList. JSON key names and the error message come from
 * decode at run time, which needs key to be set by initKey first. Card2's public getters all go
 * through dispatch, which picks a private accessor from the sum of two selector arguments. Static
 * counters are rewritten on most calls, are shared across all instances, and feed parity checks,
 * some of which throw instead of returning.
 */
package util.card.model;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.BitPermuter;
import util.response.CardException;
import util.codec10.InputValidator;
import util.payment.CardDetailsHolder.CardNumber;
import util.payment.CardDetailsHolder.ExpiryDate;

/**
 * Wraps a Card2 array that is either passed to the constructor or built by fromJson; the array
 * reference is kept exactly as given.
 */
public final class CardList {
    /**
     * flagA and flagB are advanced only inside decode, and decode's last parity check reads them.
     */
    private static int flagA;
    private static int flagB = 1;
    /**
     * stateCounter and stateValue are shared by the outer-class methods and read by the parity
     * checks in getCards, fromJson and parseCard.
     */
    private static int stateCounter = 1;
    /**
     * Set by initKey. decode XORs it with a fixed constant both for unscramble and for its
     * per-character mask, so decode must not run before initKey.
     */
    private static long key;
    /**
     * The seven field keys are each assigned once in the static block from decode; only fieldKey7
     * is public.
     */
    private static final String fieldKey1;
    private static final String fieldKey2;
    private static final String fieldKey3;
    private static final String fieldKey4;
    private static final String fieldKey5;
    private static final String fieldKey6;
    public static final String fieldKey7;
    private static int stateValue;
    /**
     * May be null, and isValid reports that case.
     */
    private final Card2[] cards;

    /**
     * Stores the caller's array without copying, and accepts null.
     */
    public CardList(Card2[] cards) {
        this.cards = cards;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in this list. With
     * stateCounter at its start value 1, step is 28, which is even, so no exception is thrown,
     * stateValue becomes 28 and then 86, and the field is returned.
     */
    public final Card2[] getCards() {
        int unused = 2 % 2;
        int current = stateCounter;
        int step = current + 27;
        stateValue = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        Card2[] result = this.cards;
        current += 85;
        stateValue = current % 128;
        int parity = current % 2;
        return result;
    }

    /**
     * True whenever cards is non-null, including an empty array; the counter updates do not change
     * the outcome.
     */
    public final boolean isValid() {
        int unused = 2 % 2;
        int current = stateCounter;
        int step = current + 83;
        stateValue = step % 128;
        int parity = step % 2;
        if (this.cards != null) {
            return true;
        }
        current += 75;
        stateValue = current % 128;
        int parity2 = current % 2;
        return false;
    }

    /**
     * Turns JSON array text into one Card2 per element through parseCard. Any JSONException is
     * rethrown as a CardException of type PARSE_ERROR with a message produced by decode. This
     * covers malformed text, an element that is not an object, and a missing type field inside
     * parseCard.
     */
    public static CardList fromJson(String json) throws CardException {
        int unused = 2 % 2;
        try {
            JSONArray array = new JSONArray(json);
            // The result array is sized from the JSON length up front, so each slot is filled by
            // its position.
            Card2[] cards = new Card2[array.length()];
            int step = stateCounter + 79;
            stateValue = step % 128;
            int parity = step % 2;
            int index = 0;
            while (index < array.length()) {
                int loopStep = stateValue + 107;
                stateCounter = loopStep % 128;
                if (loopStep % 2 == 0) {
                    cards[index] = parseCard(array.getJSONObject(index));
                    index += 70;
                    continue;
                }
                cards[index] = parseCard(array.getJSONObject(index));
                index++;
            }
            return new CardList(cards);
        } catch (JSONException e) {
            CardException.ErrorType errorType = CardException.ErrorType.PARSE_ERROR;
            Object[] holder = new Object[1];
            // Color.blue(0) is 0, so decode receives flag 1 here.
            decode("", Color.blue(0) + 1, holder);
            String message = ((String) holder[0]).intern();
            throw new CardException(errorType, message);
        }
    }

    // Decodes an obfuscated string constant and stores it in out[0].
    private static void decode(String str, int flag, Object[] out) {
        // source starts as the string itself and is replaced by its char array when str is
        // non-null; the cast to char[] below relies on that replacement.
        Object source = str;
        int unused = 2 % 2;
        if (str != null) {
            int step = flagA + 115;
            flagB = step % 128;
            int parity = step % 2;
            source = str.toCharArray();
            int step2 = flagA + 91;
            flagB = step2 % 128;
            int parity2 = step2 % 2;
        }
        char[] chars = (char[]) source;
        BitPermuter bitPermuter = new BitPermuter();
        // unscramble receives the key mixed with the fixed constant, the characters and the flag,
        // and the returned array is then finished in place.
        char[] decoded = BitPermuter.unscramble(key ^ 0x67cddeefdd9ff155L, chars, flag);
        // The first four characters act only as a mask. Each later character at index i is XORed
        // with the character at i % 4 and with (i - 4) times the mixed key, cut to a char. For
        // example, index 6 uses mask character 2 and multiplier 2.
        bitPermuter.index = 4;
        while (bitPermuter.index < decoded.length) {
            int step = flagA + 85;
            flagB = step % 128;
            int parity = step % 2;
            bitPermuter.offset = bitPermuter.index - 4;
            decoded[bitPermuter.index] = (char) (decoded[bitPermuter.index] ^ decoded[bitPermuter.index % 4]
                    ^ bitPermuter.offset * (key ^ 0x67cddeefdd9ff155L));
            bitPermuter.index++;
        }
        // Only the characters from index 4 onward form the result, so a decoded array of length 4
        // yields an empty string.
        String result = new String(decoded, 4, decoded.length - 4);
        // This check runs before out[0] is written. When flagB + 79 is odd, the caller's holder
        // stays unset and an ArithmeticException reaches the caller.
        int step = flagB + 79;
        flagA = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        out[0] = result;
    }

    /**
     * Must run before any decode call; the static initializer calls it first.
     */
    static void initKey() {
        key = 3685055674430676440L;
    }

    /**
     * Builds one Card2 from a JSON object. The type value is read with getString and no has check,
     * so an object without that key raises JSONException. Every other field is first tested with
     * has and left null when absent.
     */
    private static Card2 parseCard(JSONObject object) throws JSONException {
        int unused = 2 % 2;
        Object[] holder = new Object[1];
        decode("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1, holder);
        // Declared up front and used later as the copy index for the gambling array.
        int gamblingIndex = 0;
        String type = object.getString(((String) holder[0]).intern());
        holder = new Object[1];
        decode("", Color.alpha(0) + 1, holder);
        boolean hasScheme = object.has(((String) holder[0]).intern());
        // Stays null unless the gambling key is found further down.
        String[] gambling = null;
        String scheme;
        if (hasScheme) {
            holder = new Object[1];
            decode("", 1 - View.combineMeasuredStates(0, 0), holder);
            scheme = object.getString(((String) holder[0]).intern());
        } else {
            scheme = null;
        }
        holder = new Object[1];
        decode("", 1 - TextUtils.indexOf("", "", 0, 0), holder);
        String last4;
        // Presence is tested under one decoded key and the value is read under a key from a
        // separate decode call, each call with its own flag expression.
        if (object.has(((String) holder[0]).intern())) {
            int step = stateValue + 43;
            stateCounter = step % 128;
            int parity = step % 2;
            holder = new Object[1];
            decode("", 1 - TextUtils.getTrimmedLength(""), holder);
            last4 = object.getString(((String) holder[0]).intern());
        } else {
            last4 = null;
        }
        // The sign of AudioTrack.getMinVolume() (-1, 0 or 1) plus one gives the flag 0, 1 or 2 for
        // the merchant presence key.
        float minVolume = AudioTrack.getMinVolume();
        holder = new Object[1];
        decode("", (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1, holder);
        String merchant;
        if (object.has(((String) holder[0]).intern())) {
            int step = stateValue + 69;
            stateCounter = step % 128;
            int parity = step % 2;
            holder = new Object[1];
            decode("", KeyEvent.keyCodeFromString("") + 1, holder);
            merchant = object.getString(((String) holder[0]).intern());
        } else {
            merchant = null;
        }
        holder = new Object[1];
        decode("", 1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), holder);
        String expiry;
        if (object.has(((String) holder[0]).intern())) {
            holder = new Object[1];
            decode("", -TextUtils.lastIndexOf("", '0', 0, 0), holder);
            expiry = object.getString(((String) holder[0]).intern());
        } else {
            expiry = null;
        }
        holder = new Object[1];
        decode("", (ViewConfiguration.getScrollBarSize() >> 8) + 1, holder);
        // When present, regions are copied entry by entry with getString into a new array of the
        // same length; an empty JSON array gives an empty array, not null.
        String[] regions;
        if (object.has(((String) holder[0]).intern())) {
            holder = new Object[1];
            decode("", (ViewConfiguration.getTouchSlop() >> 8) + 1, holder);
            JSONArray regionArray = object.getJSONArray(((String) holder[0]).intern());
            regions = new String[regionArray.length()];
            for (int i = 0; i < regionArray.length(); i++) {
                int step = stateCounter + 17;
                stateValue = step % 128;
                int parity = step % 2;
                regions[i] = regionArray.getString(i);
            }
        } else {
            regions = null;
        }
        holder = new Object[1];
        decode("", 1 - View.getDefaultSize(0, 0), holder);
        // When the gambling key is present, one of two decode calls supplies the value key, chosen
        // by the parity of stateValue + 53.
        if (object.has(((String) holder[0]).intern())) {
            int step = stateValue + 53;
            stateCounter = step % 128;
            Object gamblingKey;
            if (step % 2 == 0) {
                holder = new Object[1];
                decode("", 0 / TextUtils.getOffsetAfter("", 1), holder);
                gamblingKey = holder[0];
            } else {
                holder = new Object[1];
                decode("", TextUtils.getOffsetAfter("", 0) + 1, holder);
                gamblingKey = holder[0];
            }
            JSONArray gamblingArray = object.getJSONArray(((String) gamblingKey).intern());
            // Entries are copied one at a time, the same way as regions.
            gambling = new String[gamblingArray.length()];
            for (; gamblingIndex < gamblingArray.length(); gamblingIndex++) {
                int loopStep = stateCounter + 25;
                stateValue = loopStep % 128;
                int loopParity = loopStep % 2;
                gambling[gamblingIndex] = gamblingArray.getString(gamblingIndex);
            }
        }
        // Argument order must match the Card2 constructor: type, scheme, last4, merchant, expiry,
        // regions, gambling.
        return new Card2(type, scheme, last4, merchant, expiry, regions, gambling);
    }

    /**
     * Value record for one card. Fields are set once in the constructor, arrays are stored as
     * given, and every read goes through dispatch.
     */
    public static class Card2 {
        /**
         * These counters are separate from CardList's fields of the same names and are shared by
         * all Card2 instances.
         */
        private static int stateCounter = 1;
        private static int stateValue;
        private final String type;
        private final String scheme;
        private final String last4;
        private final String merchant;
        private final String expiry;
        private final String[] regions;
        private final String[] gambling;

        // Routes to the accessor selected by the combined selector arguments.
        public static Object dispatch(Object[] args, int part1, int part2, int salt) {
            // For every value of salt, the switch expression reduces to part1 + part2. Checking
            // all eight bit combinations of part1, part2 and salt gives part1's bit plus part2's
            // bit each time. For example, getMerchant passes -864694574 and 864694575, which sum
            // to 1 and select getMerchantRaw. Sums with no case, such as getLast4's 0, fall to the
            // default.
            int notPart2 = ~part2;
            int notSalt = ~salt;
            switch (part1 * 989 + part2 * -987 + (~(notPart2 | notSalt | part1) | ~(part1 | part2 | salt)) * 988
                    + (part1 | notPart2) * -988
                    + (~(part1 | notSalt | part2) | (~(salt | notPart2) | ~(~part1 | notPart2))) * 988) {
                case 1:
                    return getMerchantRaw(args);
                case 2:
                    return getType(args);
                case 3:
                    return getRegionsRaw(args);
                case 4:
                    {
                        // Returns the card's gambling array itself, with no copy; the arithmetic
                        // around it only rewrites stateCounter, and this case has no throwing
                        // check.
                        Card2 card = (Card2) args[0];
                        int unused = 2 % 2;
                        int current = stateValue;
                        int low = current & 0x6f;
                        int high = -(-(current | 0x6f));
                        int next = (low ^ high) + ((low & high) << 1);
                        stateCounter = next % 128;
                        int parity = next % 2;
                        String[] gambling = card.gambling;
                        int flipped = current & ~0x3b | ~current & 0x3b;
                        int carry = (current & 0x3b) << 1;
                        int result = (flipped & carry) + (carry | flipped);
                        stateCounter = result % 128;
                        int parity2 = result % 2;
                        return gambling;
                    }
                case 5:
                    return checkType(args);
                case 6:
                    return getExpiryRaw(args);
                case 7:
                    return getSchemeRaw(args);
                default:
                    return getLast4Raw(args);
            }
        }

        public Card2(String type, String scheme, String last4, String merchant, String expiry, String[] regions,
                String[] gambling) {
            this.type = type;
            this.scheme = scheme;
            this.last4 = last4;
            this.merchant = merchant;
            this.expiry = expiry;
            this.regions = regions;
            this.gambling = gambling;
        }

        private static Object getType(Object[] args) {
            Card2 card = (Card2) args[0];
            int unused = 2 % 2;
            int current = stateCounter;
            // This mixed form equals current + 39. With stateCounter at 1, next is 40, which is
            // even, so stateValue becomes 40 and type is returned; an odd result throws
            // ArithmeticException.
            int next = ((current ^ 0x27 | current & 0x27) << 1) - (~current & 0x27 | current & ~0x27);
            stateValue = next % 128;
            int parity = next % 2;
            String type = card.type;
            if (parity != 0) {
                throw new ArithmeticException();
            }
            return type;
        }

        private static Object getSchemeRaw(Object[] args) {
            Card2 card = (Card2) args[0];
            int unused = 2 % 2;
            // Two numbers are derived from the card's identity hash and fixed masks. Unless the
            // first is greater than the second, a NullPointerException is thrown before the scheme
            // is used.
            int hash = System.identityHashCode(card);
            int notHash = ~hash;
            int leftProduct = (notHash & 0xbfab90be | (~notHash & 0xbfab90be | 0x40546f41 & notHash)) * 494;
            int leftSum = ((leftProduct | 0x8a9146a1) << 1) - (leftProduct ^ 0x8a9146a1);
            int notHashCopy = ~hash;
            int xorMask = notHashCopy ^ 0x27aa00b6;
            int andMask = notHashCopy & 0x27aa00b6;
            int masked = ~(andMask & xorMask | xorMask ^ andMask);
            int rightProduct = -(-((masked & 0x70800a4 | (~masked & 0x70800a4 | 0xf8f7ff5b & masked) | 0x98019008) * 494));
            int lhs = (~rightProduct & leftSum | ~leftSum & rightProduct) + ((rightProduct & leftSum) << 1);
            int hashAgain = System.identityHashCode(card);
            int combined = ~(hashAgain ^ 0x3c7848ae | hashAgain & 0x3c7848ae);
            int mixed = ~combined & 0x66a48991 | 0x995b766e & combined;
            int common = combined & 0x66a48991;
            int scaled = (common & mixed | mixed ^ common) * 191;
            int scaledOr = scaled | 0x2c1869a1;
            int offsetSum = (scaledOr << 1) - ~-(~(scaled & 0x2c1869a1) & scaledOr) - 1;
            int notHashAgain = ~hashAgain;
            int overlap = notHashAgain & 0x3c7848ae;
            int exclusive = (notHashAgain | 0x3c7848ae) & ~overlap;
            int inverted = ~(exclusive & overlap | exclusive ^ overlap);
            int invertedXor = inverted ^ 0x42848111;
            int invertedAnd = inverted & 0x42848111;
            int secondScaled = (invertedAnd & invertedXor | invertedXor ^ invertedAnd) * 191;
            int sumXor = offsetSum ^ secondScaled;
            int carry = -(-((secondScaled & offsetSum) << 1));
            String scheme = card.scheme;
            if (lhs <= ((sumXor | carry) << 1) - (carry ^ sumXor)) {
                throw new NullPointerException();
            }
            // A missing scheme yields null and skips parsing.
            if (scheme == null) {
                int current = stateCounter;
                int low = current & 0x31;
                int next = low + (current ^ 0x31 | low);
                stateValue = next % 128;
                int parity = next % 2;
                int doubled = (current | 0x3b) << 1;
                int negated = -(~current & 0x3b | current & ~0x3b);
                int result = (doubled & negated) + (negated | doubled);
                stateValue = result % 128;
                int parity2 = result % 2;
                return null;
            }
            // The stored scheme text is parsed into a CardNumber on every call; nothing is cached.
            CardNumber cardNumber = CardNumber.parse(scheme);
            int current = stateCounter;
            int low = current & 9;
            int high = -(-(current | 9));
            int next = (low & high) + (high | low);
            stateValue = next % 128;
            int parity = next % 2;
            return cardNumber;
        }

        private static Object getLast4Raw(Object[] args) {
            Card2 card = (Card2) args[0];
            int unused = 2 % 2;
            int current = stateCounter;
            int low = current & 0x4f;
            int high = current | 0x4f;
            // next equals current + 79. From stateCounter 1 it is 80, which is even, so last4 is
            // returned. The second step adds 79 again, giving 159, so stateCounter ends at 31.
            int next = ((low | high) << 1) - (high ^ low);
            int reduced = next % 128;
            stateValue = reduced;
            int parity = next % 2;
            String last4 = card.last4;
            if (parity != 0) {
                throw new NullPointerException();
            }
            int xor = reduced ^ 0x4f;
            int carry = -(-((reduced & 0x4f) << 1));
            int result = (xor & carry) + (carry | xor);
            stateCounter = result % 128;
            int parity2 = result % 2;
            return last4;
        }

        private static Object getMerchantRaw(Object[] args) {
            Card2 card = (Card2) args[0];
            int unused = 2 % 2;
            int current = stateCounter;
            int low = current & 0x75;
            // next equals current + 117. From stateCounter 1 it is 118, which passes the odd
            // check. Adding 105 gives 223, which is odd, so merchant is returned and stateCounter
            // ends at 95.
            int next = low + (current ^ 0x75 | low);
            int reduced = next % 128;
            stateValue = reduced;
            int parity = next % 2;
            String merchant = card.merchant;
            if (parity != 0) {
                throw new ArithmeticException();
            }
            reduced += 105;
            stateCounter = reduced % 128;
            if (reduced % 2 == 0) {
                throw new ArithmeticException();
            }
            return merchant;
        }

        private static Object getExpiryRaw(Object[] args) {
            Card2 card = (Card2) args[0];
            int unused = 2 % 2;
            int current = stateCounter;
            int low = current & 0x4d;
            // This difference works out to current + 77; from stateCounter 1 it is 78, which is
            // even, so the method goes on.
            int next = (~low & (current | 0x4d)) - ~-(-(low << 1)) - 1;
            stateValue = next % 128;
            int parity = next % 2;
            String expiry = card.expiry;
            if (parity != 0) {
                throw new NullPointerException();
            }
            // The null branch derives its check from the original current, not stateValue: current
            // + 121 from 1 is 122, which is even, so null is returned.
            if (expiry == null) {
                int nullLow = current & 0x79;
                int nullHigh = current | 0x79;
                int nullNext = (nullLow ^ nullHigh) + ((nullLow & nullHigh) << 1);
                stateValue = nullNext % 128;
                if (nullNext % 2 != 0) {
                    throw new NullPointerException();
                }
                return null;
            }
            // A non-null expiry string is parsed into an ExpiryDate on each call.
            ExpiryDate expiryDate = ExpiryDate.parse(expiry);
            int step = stateValue + 51;
            stateCounter = step % 128;
            int parity2 = step % 2;
            return expiryDate;
        }

        private static Object getRegionsRaw(Object[] args) {
            Card2 card = (Card2) args[0];
            int unused = 2 % 2;
            int current = stateCounter;
            int high = current | 0x5b;
            int doubled = high << 1;
            int negated = -(~(current & 0x5b) & high);
            // next equals current + 91. From 1 it is 92. The later sum (reduced & 0x69) + (reduced
            // | 0x69) equals reduced + 105, which is 197 and odd, so regions is returned and
            // stateCounter ends at 69.
            int next = (doubled & negated) + (negated | doubled);
            int reduced = next % 128;
            stateValue = reduced;
            int parity = next % 2;
            String[] regions = card.regions;
            if (parity != 0) {
                throw new NullPointerException();
            }
            int result = (reduced & 0x69) + (reduced | 0x69);
            stateCounter = result % 128;
            if (result % 2 == 0) {
                throw new NullPointerException();
            }
            return regions;
        }

        private static Object checkType(Object[] args) {
            Object[] validatorArgs = new Object[1];
            Card2 card = (Card2) args[0];
            int unused = 2 % 2;
            int current = stateCounter;
            int next = (current ^ 0x48) + ((current & 0x48) << 1) - 1;
            stateValue = next % 128;
            int parity = next % 2;
            validatorArgs[0] = card.type;
            int rejected;
            // The validator receives the type string. A true result sets rejected to 0, and false
            // sets it to 1.
            if ((Boolean) InputValidator.dispatch(validatorArgs, 1711854290, -1711854289, (int) System.currentTimeMillis())) {
                int acceptedCurrent = stateCounter;
                int low = acceptedCurrent & 0x37;
                int step = ((acceptedCurrent | 0x37) & ~low) + (low << 1);
                stateValue = step % 128;
                if (step % 2 != 0) {
                    int ignored = 2 / 4;
                }
                rejected = 0;
            } else {
                int rejectedCurrent = stateCounter;
                int step = (rejectedCurrent ^ 0x37) - ~((rejectedCurrent & 0x37) << 1) - 1;
                int reduced = step % 128;
                stateValue = reduced;
                int stepParity = step % 2;
                int low = reduced & 0x1b;
                int result = ((reduced | 0x1b) & ~low) + (low << 1);
                stateCounter = result % 128;
                int resultParity = result % 2;
                rejected = 1;
            }
            int hasGambling;
            // hasGambling records whether the gambling array is present; a present but empty array
            // still counts as 1.
            if (card.gambling == null) {
                int step = stateValue + 31;
                stateCounter = step % 128;
                int stepParity = step % 2;
                hasGambling = 0;
            } else {
                int gamblingCurrent = stateValue;
                int low = gamblingCurrent & 0x57;
                int mixed = gamblingCurrent ^ 0x57 | low;
                int result = (low & mixed) + (mixed | low);
                stateCounter = result % 128;
                int resultParity = result % 2;
                hasGambling = 1;
            }
            // Only the path where the validator returned false and gambling is present can reach
            // return true. Every other path ends at return false.
            if (rejected != 0) {
                int rejectedCurrent = stateCounter;
                int doubled = (rejectedCurrent ^ 0x67 | rejectedCurrent & 0x67) << 1;
                int negated = -(rejectedCurrent & ~0x67 | ~rejectedCurrent & 0x67);
                int result = ((doubled | negated) << 1) - (doubled ^ negated);
                stateValue = result % 128;
                if (result % 2 != 0) {
                    throw new NullPointerException();
                }
                // (hasGambling ^ 1) != 1 holds exactly when hasGambling is 1.
                if ((hasGambling ^ 1) != 1) {
                    int step = (rejectedCurrent & 0x30) + (rejectedCurrent | 0x30) - 1;
                    stateValue = step % 128;
                    if (step % 2 != 0) {
                        throw new NullPointerException();
                    }
                    return true;
                }
            }
            int finalCurrent = stateValue;
            int high = finalCurrent | 0x41;
            int result = (high << 1) - (~(finalCurrent & 0x41) & high);
            stateCounter = result % 128;
            if (result % 2 == 0) {
                throw new NullPointerException();
            }
            return false;
        }

        public final boolean isTypeValid() {
            // Selectors sum to 5, which selects checkType, so the result is true only when the
            // validator rejects the type and gambling is present.
            return (Boolean) dispatch(new Object[]{this}, 1035996192, -1035996187, System.identityHashCode(this));
        }

        public final String[] getGambling() {
            // Selectors sum to 4, which selects the inline case that returns the gambling array
            // reference.
            return (String[]) dispatch(new Object[]{this}, -946695307, 946695311, System.identityHashCode(this));
        }

        public final String[] getRegions() {
            // Selectors sum to 3, which selects getRegionsRaw.
            return (String[]) dispatch(new Object[]{this}, -742785174, 742785177, System.identityHashCode(this));
        }

        public final ExpiryDate getExpiry() {
            // Selectors sum to 6, which selects getExpiryRaw; the result is null when no expiry
            // was parsed.
            return (ExpiryDate) dispatch(new Object[]{this}, 34158431, -34158425, System.identityHashCode(this));
        }

        public final String getMerchant() {
            // Selectors sum to 1, which selects getMerchantRaw.
            return (String) dispatch(new Object[]{this}, -864694574, 864694575, System.identityHashCode(this));
        }

        public final String getLast4() {
            // Selectors sum to 0, which has no case, so the default getLast4Raw runs.
            return (String) dispatch(new Object[]{this}, -906526963, 906526963, System.identityHashCode(this));
        }

        public final CardNumber getScheme() {
            // Selectors sum to 7, which selects getSchemeRaw, returning a CardNumber parsed from
            // the scheme field.
            return (CardNumber) dispatch(new Object[]{this}, -1303766648, 1303766655, System.identityHashCode(this));
        }

        public final String getRisky() {
            // Selectors sum to 2, which selects getType, so this returns the card's type string.
            return (String) dispatch(new Object[]{this}, 1997917045, -1997917043, System.identityHashCode(this));
        }
    }

    static {
        // initKey must come first because every decode call below depends on key.
        initKey();
        Object[] holder = new Object[1];
        decode("", -TextUtils.indexOf("", '0', 0, 0), holder);
        fieldKey1 = ((String) holder[0]).intern();
        holder = new Object[1];
        decode("", 1 - View.MeasureSpec.getMode(0), holder);
        fieldKey2 = ((String) holder[0]).intern();
        holder = new Object[1];
        decode("", 1 - TextUtils.getCapsMode("", 0, 0), holder);
        fieldKey3 = ((String) holder[0]).intern();
        holder = new Object[1];
        decode("", 1 - KeyEvent.keyCodeFromString(""), holder);
        fieldKey4 = ((String) holder[0]).intern();
        holder = new Object[1];
        decode("", 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), holder);
        fieldKey5 = ((String) holder[0]).intern();
        holder = new Object[1];
        decode("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 1, holder);
        fieldKey6 = ((String) holder[0]).intern();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        holder = new Object[1];
        // The sign of elapsedRealtimeNanos (-1, 0 or 1) is used directly as the decode flag.
        decode("", elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1, holder);
        fieldKey7 = ((String) holder[0]).intern();
        // The outer counters are advanced once more after all field keys are set.
        int step = stateCounter + 21;
        stateValue = step % 128;
        int parity = step % 2;
    }
}
