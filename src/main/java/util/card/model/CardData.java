/*
 * Parses one payment card's details from a JSON string and keeps them as raw strings, turning some
 * into typed values only when they are read. fromJson requires the holder name and treats the
 * number, mask character, expiry, separator list, brand, merchant and metadata as optional; every
 * JSON key and the error message it uses come from decode at run time. The number, expiry, brand
 * and merchant getters parse the stored string on each call, returning null or a DEFAULT value
 * when the field was absent. decode reads static table, mask and flag state that initDecoder sets,
 * and the static initializer runs initDecoder before decoding any key.
 */
package util.card.model;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Pair2;
import util.response.CardException;
import util.payment.CardDetailsHolder.Brand;
import util.payment.CardDetailsHolder.CardNumber;
import util.payment.CardDetailsHolder.ExpiryDate;
import util.payment.Merchant;

public final class CardData {
    /**
     * Shared decoder state: tableMask and table are kept masked and are unmasked inside decode on
     * every call, while the two flags pick which input decode reads.
     */
    private static int tableMask;
    private static boolean decodeBytes;
    private static char[] table;
    private static boolean decodeChars;
    /**
     * Each of these constants is filled exactly once in the static block below from a decode
     * result, then interned.
     */
    private static final String key1;
    private static final String key2;
    private static final String key3;
    public static final String key4;
    public static final String key5;
    public static final String key6;
    public static final String key7;
    public static final String key8;

    static {
        // Must run before the first decode, because decode reads table, tableMask and both flags
        // and would otherwise see null and false defaults.
        initDecoder();
        Object[] out = new Object[1];
        // Each key gets a fresh one-slot array: decode writes its result to out[0], and the offset
        // is built from a platform call rather than a literal.
        decode(null, null, 126 - ImageFormat.getBitsPerPixel(0), "", out);
        key1 = ((String) out[0]).intern();
        out = new Object[1];
        decode(null, null, 127 - Gravity.getAbsoluteGravity(0, 0), "", out);
        key2 = ((String) out[0]).intern();
        out = new Object[1];
        decode(null, null, TextUtils.getOffsetAfter("", 0) + 127, "", out);
        key3 = ((String) out[0]).intern();
        out = new Object[1];
        decode(null, null, Gravity.getAbsoluteGravity(0, 0) + 127, "", out);
        key4 = ((String) out[0]).intern();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        out = new Object[1];
        // Maps the friction to its sign, so a positive value gives 1, zero gives 0 and a negative
        // value gives -1 before it is subtracted from 128.
        decode(null, null, 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), "", out);
        key5 = ((String) out[0]).intern();
        out = new Object[1];
        decode(null, null, View.getDefaultSize(0, 0) + 127, "", out);
        key6 = ((String) out[0]).intern();
        out = new Object[1];
        decode(null, null, 127 - Color.alpha(0), "", out);
        key7 = ((String) out[0]).intern();
        out = new Object[1];
        decode(null, null, Drawable.resolveOpacity(0, 0) + 127, "", out);
        key8 = ((String) out[0]).intern();
    }

    private final String cardNumber;
    private final String cardHolderName;
    private final String panMaskCharacter;
    private final String expiryDate;
    private final String[] panSeparatorCharacters;
    private final String brand;
    private final String merchant;
    private final String metadata;

    /**
     * Only args is used; the three int parameters do not affect the result, which is always
     * resolveBrand applied to args.
     */
    public static Object dispatch(Object[] args, int id, int negatedId, int identityHash) {
        return resolveBrand(args);
    }

    /**
     * Only fromJson creates instances; the separator array is stored as passed, so the getter
     * below hands callers that same array.
     */
    private CardData(String cardNumber, String cardHolderName, String panMaskCharacter, String expiryDate, String[] panSeparatorCharacters, String brand, String merchant, String metadata) {
        this.cardNumber = cardNumber;
        this.cardHolderName = cardHolderName;
        this.panMaskCharacter = panMaskCharacter;
        this.expiryDate = expiryDate;
        this.panSeparatorCharacters = panSeparatorCharacters;
        this.brand = brand;
        this.merchant = merchant;
        this.metadata = metadata;
    }

    /**
     * Parses the stored string anew on every call instead of caching; null means the JSON had no
     * number.
     */
    public final CardNumber getCardNumber() {
        String cardNumber = this.cardNumber;
        if (cardNumber == null) {
            return null;
        }
        return CardNumber.parse(cardNumber);
    }

    public final String getCardHolderName() {
        return cardHolderName;
    }

    public final String getPanMaskCharacter() {
        return panMaskCharacter;
    }

    public final ExpiryDate getExpiryDate() {
        String expiryDate = this.expiryDate;
        if (expiryDate == null) {
            return null;
        }
        return ExpiryDate.parse(expiryDate);
    }

    public final String[] getPanSeparatorCharacters() {
        return panSeparatorCharacters;
    }

    /**
     * Expects args[0] to be the CardData instance whose brand is resolved; an absent brand maps to
     * Brand.DEFAULT instead of null.
     */
    private static Object resolveBrand(Object[] args) {
        CardData instance = (CardData) args[0];
        String brand = instance.brand;
        if (brand == null) {
            return Brand.DEFAULT;
        }
        return Brand.parse(brand);
    }

    /**
     * Unlike the number and expiry getters, an absent merchant yields Merchant.DEFAULT rather than
     * null.
     */
    public final Merchant getMerchant() {
        String merchant = this.merchant;
        if (merchant == null) {
            return Merchant.DEFAULT;
        }
        return Merchant.parse(merchant);
    }

    public final String getMetadata() {
        return metadata;
    }

    /**
     * Throws CardException when the text is not a JSON object or the required holder name is
     * missing; every other field becomes null when its key is absent.
     */
    public static CardData fromJson(String json) throws CardException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            long packedGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
            Object[] out = new Object[1];
            decode(null, null, (packedGroupPosition < 0L ? -1 : packedGroupPosition == 0L ? 0 : 1) + 127, "", out);
            // getString throws JSONException when the key is missing, so the holder name is the
            // one mandatory field.
            String cardHolderName = jsonObject.getString(((String) out[0]).intern());

            String cardNumber = null;
            out = new Object[1];
            decode(null, null, 127 - Color.alpha(0), "", out);
            // Optional fields follow one pattern: a has() check on one decoded key, then a
            // separate decode call yields the key that is read.
            if (jsonObject.has(((String) out[0]).intern())) {
                out = new Object[1];
                decode(null, null, 127 - (ViewConfiguration.getJumpTapTimeout() >> 16), "", out);
                cardNumber = jsonObject.getString(((String) out[0]).intern());
            }

            String panMaskCharacter = null;
            long threadTime = SystemClock.currentThreadTimeMillis();
            out = new Object[1];
            // Three-way comparison against -1: below -1 gives -1, exactly -1 gives 0, anything
            // larger gives 1, then 126 is added.
            decode(null, null, (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 126, "", out);
            if (jsonObject.has(((String) out[0]).intern())) {
                out = new Object[1];
                decode(null, null, (ViewConfiguration.getFadingEdgeLength() >> 16) + 127, "", out);
                panMaskCharacter = jsonObject.getString(((String) out[0]).intern());
            }

            String expiryDate = null;
            out = new Object[1];
            decode(null, null, View.MeasureSpec.getSize(0) + 127, "", out);
            if (jsonObject.has(((String) out[0]).intern())) {
                long cpuTime = android.os.Process.getElapsedCpuTime();
                out = new Object[1];
                decode(null, null, 128 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1), "", out);
                expiryDate = jsonObject.getString(((String) out[0]).intern());
            }

            String[] panSeparatorCharacter = null;
            out = new Object[1];
            decode(null, null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, "", out);
            if (jsonObject.has(((String) out[0]).intern())) {
                out = new Object[1];
                decode(null, null, 127 - (ViewConfiguration.getPressedStateDuration() >> 16), "", out);
                JSONArray panSeparatorCharactersJson = jsonObject.getJSONArray(((String) out[0]).intern());
                // The JSON array is copied index by index into a plain String array of the same
                // length; an empty array yields an empty String array, not null.
                String[] panSeparatorCharacters = new String[panSeparatorCharactersJson.length()];
                for (int i = 0; i < panSeparatorCharactersJson.length(); i++) {
                    panSeparatorCharacters[i] = panSeparatorCharactersJson.getString(i);
                }
                panSeparatorCharacter = panSeparatorCharacters;
            }

            String brand = null;
            out = new Object[1];
            decode(null, null, (ViewConfiguration.getFadingEdgeLength() >> 16) + 127, "", out);
            if (jsonObject.has(((String) out[0]).intern())) {
                out = new Object[1];
                decode(null, null, 126 - ImageFormat.getBitsPerPixel(0), "", out);
                brand = jsonObject.getString(((String) out[0]).intern());
            }

            String merchant = null;
            out = new Object[1];
            decode(null, null, TextUtils.getOffsetBefore("", 0) + 127, "", out);
            if (jsonObject.has(((String) out[0]).intern())) {
                out = new Object[1];
                decode(null, null, 127 - (android.os.Process.myTid() >> 22), "", out);
                merchant = jsonObject.getString(((String) out[0]).intern());
            }

            String metadata = null;
            out = new Object[1];
            decode(null, null, View.MeasureSpec.getSize(0) + 127, "", out);
            if (jsonObject.has(((String) out[0]).intern())) {
                out = new Object[1];
                decode(null, null, KeyEvent.normalizeMetaState(0) + 127, "", out);
                metadata = jsonObject.getString(((String) out[0]).intern());
            }

            // Argument order must match the constructor's parameter order, since several
            // parameters are Strings and a swap would still compile.
            return new CardData(cardNumber, cardHolderName, panMaskCharacter, expiryDate, panSeparatorCharacter, brand, merchant, metadata);
        } catch (JSONException e) {
            CardException.ErrorType errorType = CardException.ErrorType.MALFORMED_DATA;
            Object[] out = new Object[1];
            decode(null, null, KeyEvent.getDeadChar(0, 0) + 127, "", out);
            throw new CardException(errorType, ((String) out[0]).intern());
        }
    }

    // Decodes an obfuscated string through the substitution table; the result is stored in out[0].
    private static void decode(int[] codes, String chars, int offset, String encoded, Object[] out) {
        try {
            // The method takes three possible inputs: encoded as bytes, chars as a char array, or
            // the codes int array.
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            char[] charCodes = chars == null ? null : chars.toCharArray();
            Pair2 state = new Pair2();
            char[] table = CardData.table;
            if (table != null) {
                int length = table.length;
                char[] unmasked = new char[length];
                for (int i = 0; i < length; i++) {
                    // The XOR widens each char to long; the cast back to char keeps only the low
                    // 16 bits, and working on a copy leaves the static table masked for the next
                    // call.
                    unmasked[i] = (char) (int) (table[i] ^ 0x93808fae76673146L);
                }
                table = unmasked;
            }
            // The cast to int keeps only the low 32 bits of the XOR result; this value is
            // subtracted from every table lookup below.
            int mask = (int) (tableMask ^ 0x93808fae76673146L);
            // decodeBytes takes precedence over decodeChars, and the codes array is used only when
            // both are false; with initDecoder's settings the byte path runs.
            if (!decodeBytes) {
                if (decodeChars) {
                    state.length = charCodes.length;
                    char[] result = new char[state.length];
                    state.position = 0;
                    while (state.position < state.length) {
                        // Input is read back to front: for length 3, result[0] comes from element
                        // 2 and result[2] from element 0; each code minus offset indexes the
                        // table.
                        result[state.position] = (char) (table[charCodes[state.length - 1 - state.position] - offset] - mask);
                        state.position++;
                    }
                    out[0] = new String(result);
                    return;
                }
                state.length = codes.length;
                char[] result = new char[state.length];
                state.position = 0;
                while (state.position < state.length) {
                    result[state.position] = (char) (table[codes[state.length - 1 - state.position] - offset] - mask);
                    state.position++;
                }
                out[0] = new String(result);
                return;
            }
            state.length = bytes.length;
            char[] result = new char[state.length];
            state.position = 0;
            while (state.position < state.length) {
                // In this path offset is added to the byte rather than subtracted, and since Java
                // bytes are signed, the index can be below the raw unsigned byte value.
                result[state.position] = (char) (table[bytes[state.length - 1 - state.position] + offset] - mask);
                state.position++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Any failure, including checked exceptions, leaves the method unwrapped through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resets all shared decoder state; any decode call after this sees the new table, mask and
     * flags.
     */
    static void initDecoder() {
        table = new char[]{};
        tableMask = 1986474430;
        decodeChars = true;
        decodeBytes = true;
    }

    public final Brand getBrand() {
        // Routes through dispatch, which passes this to resolveBrand; the cast is valid because
        // resolveBrand returns a Brand on both paths.
        return (Brand) dispatch(new Object[]{this}, 1235732160, -1235732160, System.identityHashCode(this));
    }

    /**
     * Type erasure makes the cast to T unchecked at run time, so a checked exception is thrown
     * without being declared; the RuntimeException return type only lets callers write throw
     * before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
