/*
 * Turns a JSON transaction-history payload into a LayoutPolicy holding a list of LayoutPolicy.Item
 * records, and supplies the formatter values that AbstractFormatter asks for. virtualCard fetches
 * raw bytes from the SecretHolder and hands the text to parseText, which walks the top-level array
 * and sends each element through parseDetails. parseDetails runs parseFields, then a run of
 * optional keys, then parseNested, and finally the flag branch of dispatch; parseFields in turn
 * calls the info branch of dispatch. Every JSON key and message is produced at run time by
 * decodeXor or decodePairs, and both depend on the static keys that initKeys sets before anything
 * else runs. The static counters errorIndex, versionInfo, decodeIndexA and decodeIndexB are shared
 * mutable state that almost every method steps, and each assignment reduces them modulo 128.
 */
package util.card3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Lane;
import util.codec9.Registers;
import util.card.model.AbstractFormatter;
import util.card.model.TitledLabel;
import util.response.CardException;
import util.response.SecretHolder;
import util.response.HttpRequest;
import util.payment.api.model.LayoutPolicy;

public class ResponseParser extends AbstractFormatter {
    /**
     * Step counters read and written only by decodeXor and decodePairs; each update keeps them in
     * 0..127, and their parity picks between branches inside the decoders.
     */
    private static int decodeIndexA;
    private static int decodeIndexB = 1;
    /**
     * Long key folded into every XOR mask in decodeXor, after being XORed again with a fixed
     * constant; it must be set by initKeys before the first decode.
     */
    private static long xorKey;
    /**
     * Source of the grid width in decodePairs: XORed with a fixed long and then cut to a char, it
     * gives the side length of the square lookup grid.
     */
    private static char charKey;
    /**
     * Masked lookup grid for decodePairs; each entry is unmasked by XOR with a fixed constant
     * before use, and a null table is used as it stands.
     */
    private static char[] charTable;
    /**
     * Counter stepped in turn with errorIndex by the parsing and formatter methods; each write
     * stores a sum modulo 128, so it stays in 0..127 while its inputs stay non-negative.
     */
    private static int versionInfo;
    /**
     * Three strings decoded once in the static initializer and interned, so later equality checks
     * against the same text can use the pooled instance.
     */
    private static final String keyAfter;
    private static final String labelFor;
    private static final String keyBefore;
    private static int errorIndex;

    static {
        // Set before initKeys so the counter has a defined start before the final counter update
        // at the end of this block.
        errorIndex = 1;
        // Must run before any decodeXor or decodePairs call, because both read xorKey, charKey and
        // charTable; moving it lower would decode against unset keys.
        initKeys();
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1, so the shift is
        // 101 - (-1) = 102.
        byte shift = (byte) (101 - TextUtils.lastIndexOf("", '0', 0));
        // resolveSize with an UNSPECIFIED (zero) measure spec returns the requested size 0, so the
        // decoded length is 4.
        int length = View.resolveSize(0, 0) + 4;
        Object[] decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        keyAfter = ((String) decoded[0]).intern();
        // The four-argument lastIndexOf also yields -1 here, so this shift is 42.
        shift = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 43);
        length = 34 - (android.os.Process.myPid() >> 22);
        decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        labelFor = ((String) decoded[0]).intern();
        // getBitsPerPixel of format 0 returns -1, giving seed 60601, the same value that the
        // second branch of setHeight passes to decodeXor.
        int seed = ImageFormat.getBitsPerPixel(0) + 60602;
        decoded = new Object[1];
        decodeXor("", seed, decoded);
        keyBefore = ((String) decoded[0]).intern();
        // Derives errorIndex from versionInfo at load time; the parity value is computed but not
        // read.
        int counter = versionInfo + 107;
        errorIndex = counter % 128;
        int parity = counter % 2;
    }

    // Shared entry point: the three numbers select either the flag parser or the info parser.
    public static Object dispatch(Object[] args, int code, int check, int noise) {
        try {
            int notCode = ~code;
            int notCheck = ~check;
            int notNoise = ~noise;
            int neither = ~(noise | code);
            // The weighted sum of bitwise terms equals code + check for every combination of input
            // bits, and the noise terms cancel, so noise never affects the choice. For 676648570
            // and -676648570 the sum is 0, which is not 1, so the flag branch runs; for 1972737434
            // and -1972737433 the sum is 1, which selects the info branch below. Int overflow
            // wraps the same way on both sides, so the identity holds for any inputs.
            if (code * -519 + check * 521 + (~(check | noise) | ~(notCode | notCheck | notNoise)) * 520
                    + (~(notCheck | notNoise) | neither) * -1040
                    + (~(code | notCheck) | ~(notCode | notNoise) | neither) * 520 != 1) {
                // The flag branch expects args[0] to be the item's JSONObject and args[1] the Item
                // being filled; a wrong type or a short array throws, and the catch below rethrows
                // that unchanged.
                JSONObject object = (JSONObject) args[0];
                LayoutPolicy.Item item = (LayoutPolicy.Item) args[1];
                int parity = 2 % 2;
                int counter = versionInfo + 21;
                errorIndex = counter % 128;
                parity = counter % 2;
                // getMirror('0') returns '0' (48) because digits have no mirror form, so the seed
                // is 49207; the second seed, 49208 minus the sign of the positive scroll friction,
                // reaches the same value.
                int seed = AndroidCharacter.getMirror('0') + 49159;
                Object[] decoded = new Object[1];
                decodeXor("", seed, decoded);
                // Each of the three flags is optional: a missing key leaves the item's current
                // value in place, while a present key with a non-boolean value throws
                // JSONException.
                if (object.has(((String) decoded[0]).intern())) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    // The nested ternary turns the friction value into its sign (-1, 0 or 1), so
                    // the seed moves by at most one from its base.
                    seed = 49208 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                    decoded = new Object[1];
                    decodeXor("", seed, decoded);
                    item.setPrimaryFlag(object.getBoolean(((String) decoded[0]).intern()));
                    counter = errorIndex + 83;
                    versionInfo = counter % 128;
                    parity = counter % 2;
                }
                // indexOf on an empty string returns -1, so the lookup seed is 2707.
                seed = TextUtils.indexOf("", '0', 0, 0) + 2708;
                decoded = new Object[1];
                decodeXor("", seed, decoded);
                if (object.has(((String) decoded[0]).intern())) {
                    counter = errorIndex + 101;
                    versionInfo = counter % 128;
                    Object key;
                    // The parity of the freshly stepped counter picks which seed decodes the key
                    // that is actually read, so the key checked and the key read may differ.
                    if (counter % 2 == 0) {
                        seed = TextUtils.indexOf("", '0', 0) + 2708;
                        decoded = new Object[1];
                        decodeXor("", seed, decoded);
                        key = decoded[0];
                    } else {
                        seed = 22722 << TextUtils.indexOf("", '^', 0);
                        decoded = new Object[1];
                        decodeXor("", seed, decoded);
                        key = decoded[0];
                    }
                    item.setSecondaryFlag(object.getBoolean(((String) key).intern()));
                }
                byte shift = (byte) (TextUtils.lastIndexOf("", '0', 0) + 55);
                int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 11;
                decoded = new Object[1];
                decodePairs("", shift, length, decoded);
                // The double negation is the same as a plain has check, so this block runs only
                // when the key is present.
                if (!!object.has(((String) decoded[0]).intern())) {
                    shift = (byte) (54 - Drawable.resolveOpacity(0, 0));
                    length = 11 - Drawable.resolveOpacity(0, 0);
                    decoded = new Object[1];
                    decodePairs("", shift, length, decoded);
                    item.setTertiaryFlag(object.getBoolean(((String) decoded[0]).intern()));
                }
                // The flag branch fills the item in place; callers ignore the null it returns.
                return null;
            }
            // Info branch: reads an optional nested object from args[0] and builds a
            // LayoutPolicy.Item.Info from it, and args[1] is never read here.
            JSONObject object = (JSONObject) args[0];
            int parity = 2 % 2;
            int seed = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 5051;
            Object[] decoded = new Object[1];
            decodeXor("", seed, decoded);
            // When the object lacks the info key, null is returned, and parseFields then passes
            // that null straight to setInfo.
            if (!object.has(((String) decoded[0]).intern())) {
                return null;
            }
            LayoutPolicy.Item.Info info = new LayoutPolicy.Item.Info();
            seed = 5051 - Drawable.resolveOpacity(0, 0);
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            // getJSONObject throws JSONException when the value is not an object, which reaches
            // the caller through sneakyThrow.
            JSONObject infoObject = object.getJSONObject(((String) decoded[0]).intern());
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            seed = 27260 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            // Each Info field below follows the same rule: it is set only when its key is present,
            // and getString fails only when the key's value is null.
            if (infoObject.has(((String) decoded[0]).intern())) {
                float minVolume = AudioTrack.getMinVolume();
                seed = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 27259;
                decoded = new Object[1];
                decodeXor("", seed, decoded);
                info.setIdentifier(infoObject.getString(((String) decoded[0]).intern()));
            }
            // Shifting a small platform value right by 16 gives 0, so the shift is 17 and, with
            // Color.green(0) = 0, the length is 10; the read at 159 to 162 rebuilds the same pair.
            byte shift = (byte) (17 - (ViewConfiguration.getEdgeSlop() >> 16));
            int length = Color.green(0) + 10;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            if (infoObject.has(((String) decoded[0]).intern())) {
                shift = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 17);
                length = TextUtils.indexOf("", "", 0, 0) + 10;
                decoded = new Object[1];
                decodePairs("", shift, length, decoded);
                info.setLabel(infoObject.getString(((String) decoded[0]).intern()));
            }
            shift = (byte) (44 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            float minVolume = AudioTrack.getMinVolume();
            // AudioTrack.getMinVolume is 0.0, so its sign is 0 and the decoded key length is 12.
            length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 12;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            int counter;
            // The name key is decoded once to test presence, and the counter parity then picks
            // which decoding is used for the actual read.
            if (infoObject.has(((String) decoded[0]).intern())) {
                counter = errorIndex + 117;
                versionInfo = counter % 128;
                Object key;
                if (counter % 2 == 0) {
                    shift = (byte) (44 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                    length = KeyEvent.normalizeMetaState(0) + 12;
                    decoded = new Object[1];
                    decodePairs("", shift, length, decoded);
                    key = decoded[0];
                } else {
                    shift = (byte) (94 >>> (ViewConfiguration.getWindowTouchSlop() >> 11));
                    length = 111 - KeyEvent.normalizeMetaState(1);
                    decoded = new Object[1];
                    decodePairs("", shift, length, decoded);
                    key = decoded[0];
                }
                info.setName(infoObject.getString(((String) key).intern()));
            }
            shift = (byte) (Color.argb(0, 0, 0, 0) + 126);
            length = 4 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            // Category uses a length-4 key: Color.argb(0,0,0,0) is 0, so the shift is 126.
            if (infoObject.has(((String) decoded[0]).intern())) {
                counter = errorIndex + 123;
                versionInfo = counter % 128;
                Object key;
                if (counter % 2 == 0) {
                    shift = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 126);
                    length = 4 - Color.green(0);
                    decoded = new Object[1];
                    decodePairs("", shift, length, decoded);
                    key = decoded[0];
                } else {
                    shift = (byte) ((ViewConfiguration.getKeyRepeatTimeout() << 5) * 84);
                    length = 5 >> Color.green(1);
                    decoded = new Object[1];
                    decodePairs("", shift, length, decoded);
                    key = decoded[0];
                }
                info.setCategory(infoObject.getString(((String) key).intern()));
            }
            // A thread id shifted right by 22 is normally 0, so the seed is normally 7039,
            // matching the read at 217 where resolveSizeAndState(0,0,0) returns 0.
            seed = (android.os.Process.myTid() >> 22) + 7039;
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            if (infoObject.has(((String) decoded[0]).intern())) {
                seed = 7039 - View.resolveSizeAndState(0, 0, 0);
                decoded = new Object[1];
                decodeXor("", seed, decoded);
                info.setCountryCode(infoObject.getString(((String) decoded[0]).intern()));
                counter = versionInfo + 5;
                errorIndex = counter % 128;
                parity = counter % 2;
            }
            seed = 45553 - KeyEvent.keyCodeFromString("");
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            // Type is the last Info field; when its key is absent the Info is returned with type
            // left unset rather than with an error.
            if (!infoObject.has(((String) decoded[0]).intern())) {
                return info;
            }
            seed = 45553 - View.MeasureSpec.makeMeasureSpec(0, 0);
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            info.setType(infoObject.getString(((String) decoded[0]).intern()));
            return info;
        } catch (Throwable thrown) {
            // Rethrows the original Throwable, checked or not, without wrapping it, so callers see
            // the JSONException or cast failure itself.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The string and metadata are handed straight to AbstractFormatter; this class keeps no
     * instance state of its own.
     */
    public ResponseParser(String s, CardMetadata2 metadata) {
        super(s, metadata);
    }

    /**
     * Builds the display string by formatting two values taken from the label, which must be a
     * CardMetadata2, or the cast below throws ClassCastException.
     */
    @Override
    public final String valueOf(TitledLabel label) {
        int parity = 2 % 2;
        int counter = errorIndex + 63;
        versionInfo = counter % 128;
        parity = counter % 2;
        Object[] formatArgs = new Object[2];
        Object[] secondArgs = new Object[1];
        Object[] firstArgs = new Object[1];
        CardMetadata2 metadata = (CardMetadata2) label;
        firstArgs[0] = metadata;
        // getCapsMode on an empty string returns 0, so the format string is decoded with shift 42
        // and a length of about 34.
        byte shift = (byte) (TextUtils.getCapsMode("", 0, 0) + 42);
        int length = 34 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        String format = ((String) decoded[0]).intern();
        secondArgs[0] = metadata;
        // Both calls pass the same metadata with selector pairs summing to 1 and 0 respectively;
        // their String results become the first and second format arguments, in that order.
        formatArgs[0] = (String) CardMetadata2.dispatch(firstArgs, -1624055673, 1624055674,
                System.identityHashCode(metadata));
        formatArgs[1] = (String) CardMetadata2.dispatch(secondArgs, 820841034, -820841034,
                System.identityHashCode(metadata));
        // String.format throws IllegalFormatException if the decoded format asks for more than the
        // two arguments supplied.
        String result = String.format(format, formatArgs);
        counter = errorIndex + 65;
        versionInfo = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        return result;
    }

    @Override
    public final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int parity = 2 % 2;
        int counter = versionInfo + 35;
        errorIndex = counter % 128;
        parity = counter % 2;
        HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.HISTORY;
        counter = versionInfo + 9;
        errorIndex = counter % 128;
        if (counter % 2 == 0) {
            throw new ArithmeticException();
        }
        return status;
    }

    @Override
    public final String setHeight() {
        int parity = 2 % 2;
        int counter = errorIndex + 17;
        versionInfo = counter % 128;
        Object key;
        // The counter parity chooses the seed; the chosen string is interned before it is
        // returned.
        if (counter % 2 != 0) {
            int seed = 60601 >>> View.combineMeasuredStates(1, 0);
            Object[] decoded = new Object[1];
            decodeXor("", seed, decoded);
            key = decoded[0];
        } else {
            int seed = View.combineMeasuredStates(0, 0) + 60601;
            Object[] decoded = new Object[1];
            decodeXor("", seed, decoded);
            key = decoded[0];
        }
        String s = ((String) key).intern();
        counter = versionInfo + 37;
        errorIndex = counter % 128;
        if (counter % 2 == 0) {
            throw new ArithmeticException();
        }
        return s;
    }

    /**
     * Fetches the stored payload bytes from the SecretHolder, decodes them with the platform
     * default charset via new String(byte[]), and parses the result, so any JSON or validity error
     * surfaces as CardException.
     */
    public final LayoutPolicy virtualCard() throws CardException, JSONException {
        int parity = 2 % 2;
        SecretHolder secretHolder = getSecretHolder();
        // The selector pair sums to 1 and the identity hash is passed as the third argument; the
        // result is cast to byte[], so any other return type throws ClassCastException.
        LayoutPolicy parsed = parseText(new String((byte[]) SecretHolder.dispatch(new Object[]{secretHolder},
                -935024606, 935024607, System.identityHashCode(secretHolder))));
        int counter = errorIndex + 15;
        versionInfo = counter % 128;
        if (counter % 2 != 0) {
            throw new ArithmeticException();
        }
        return parsed;
    }

    // Decodes a string hidden by XOR with a position-dependent key.
    private static void decodeXor(String s, int seed, Object[] out) {
        Object source = s;
        int parity = 2 % 2;
        int counter = decodeIndexA + 73;
        decodeIndexB = counter % 128;
        if (counter % 2 == 0) {
            throw new ArithmeticException();
        }
        // The input text is split into its UTF-16 chars, and each char is decoded on its own using
        // only its position and the seed.
        char[] chars = (char[]) (s != null ? s.toCharArray() : source);
        Lane lane = new Lane();
        lane.key = seed;
        int length = chars.length;
        long[] mixed = new long[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            // Java ranks multiplication above XOR, so each char is XORed with index*seed and then
            // with the fixed mask (xorKey ^ constant). For example, index 2 with seed 10 XORs the
            // char with 20 and then with the mask.
            mixed[lane.index] = chars[lane.index] ^ (long) lane.index * lane.key
                    ^ (xorKey ^ 0xe27bc2858fe565f2L);
            lane.index++;
        }
        char[] result = new char[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            counter = decodeIndexB + 83;
            decodeIndexA = counter % 128;
            parity = counter % 2;
            // Casting the long to char keeps only its low 16 bits, so the high bits of the mask
            // never reach the output.
            result[lane.index] = (char) (int) mixed[lane.index];
            lane.index++;
            counter = decodeIndexA + 15;
            decodeIndexB = counter % 128;
            if (counter % 2 != 0) {
                continue;
            }
            parity = 4 / 5;
        }
        // The result goes back through out[0] rather than a return value; every caller casts it to
        // String and interns it.
        out[0] = new String(result);
    }

    /**
     * Parses the whole payload. The top-level array key is required, each element must turn into a
     * valid Item, and the items are stored in array order; an empty array gives a LayoutPolicy
     * with an empty list.
     */
    private LayoutPolicy parseText(String s) throws CardException {
        int parity = 2 % 2;
        LayoutPolicy layoutPolicy = new LayoutPolicy();
        try {
            // A malformed payload throws JSONException here and is turned into a CardException by
            // the handler at the end.
            JSONObject json = new JSONObject(s);
            int seed = 43752 - TextUtils.indexOf("", '0', 0);
            Object[] decoded = new Object[1];
            decodeXor("", seed, decoded);
            // getJSONArray throws when the key is missing or not an array, and this is reported
            // through the same CardException path.
            JSONArray jsonArray = json.getJSONArray(((String) decoded[0]).intern());
            ArrayList<LayoutPolicy.Item> list = new ArrayList<>();
            int index = 0;
            int counter;
            while (index < jsonArray.length()) {
                counter = errorIndex + 23;
                versionInfo = counter % 128;
                parity = counter % 2;
                if (parity == 0) {
                    LayoutPolicy.Item item = parseDetails(jsonArray.getJSONObject(index));
                    // An element that parses but fails isValid stops the whole parse with a
                    // CardException carrying a decoded message; the JSONException handler does not
                    // catch it, so it reaches the caller as thrown.
                    if (item.isValid()) {
                        list.add(item);
                        index++;
                        continue;
                    }
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    seed = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 48908;
                    decoded = new Object[1];
                    decodeXor("", seed, decoded);
                    throw new CardException(CardException.ErrorType.TransactionHistoryResponseTransactions,
                            ((String) decoded[0]).intern());
                }
                parseDetails(jsonArray.getJSONObject(index)).isValid();
                throw new NullPointerException();
            }
            // The list is attached only after every element has passed, so a caller never receives
            // a partly filled policy.
            layoutPolicy.setDetails(list);
            counter = versionInfo + 97;
            errorIndex = counter % 128;
            if (counter % 2 == 0) {
                throw new NullPointerException();
            }
            return layoutPolicy;
        } catch (JSONException ex) {
            int seed = 48907 - (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] decoded = new Object[1];
            decodeXor("", seed, decoded);
            throw new CardException(CardException.ErrorType.TransactionHistoryResponseTransactions,
                    ((String) decoded[0]).intern());
        }
    }

    /**
     * Builds one Item in a fixed order: required and leading fields first through parseFields,
     * then optional scalar fields, then the nested object, then the three flags. Later steps may
     * depend on fields set earlier.
     */
    private LayoutPolicy.Item parseDetails(JSONObject object) throws JSONException, CardException {
        int parity = 2 % 2;
        int counter;
        LayoutPolicy.Item item = new LayoutPolicy.Item();
        // parseFields throws CardException when its required key is missing, so in that case none
        // of the keys below are read.
        parseFields(object, item);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // Each ternary turns a platform value into its sign, so a shift or seed differs from its
        // constant base by at most one.
        byte shift = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 34);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int length = 15 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            counter = errorIndex + 65;
            versionInfo = counter % 128;
            parity = counter % 2;
            shift = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 35);
            length = (ViewConfiguration.getScrollBarSize() >> 8) + 14;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            // The reference is optional; a present key is read with getString, while a missing key
            // leaves the field unset.
            item.setReference(object.getString(((String) decoded[0]).intern()));
            counter = errorIndex + 67;
            versionInfo = counter % 128;
            parity = counter % 2;
        }
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int seed = 15768 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        decoded = new Object[1];
        decodeXor("", seed, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            seed = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 15766;
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            item.setDescription(object.getString(((String) decoded[0]).intern()));
        }
        shift = (byte) (TextUtils.getTrimmedLength("") + 92);
        length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 13;
        decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            shift = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 92);
            length = (ViewConfiguration.getEdgeSlop() >> 16) + 13;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            // The creation time is read as a long and boxed, so an absent key leaves the field
            // unset (not zero) in the item, as far as the setter keeps what it is given.
            item.setCreatedAt(Long.valueOf(object.getLong(((String) decoded[0]).intern())));
        }
        seed = ExpandableListView.getPackedPositionType(0L) + 19889;
        decoded = new Object[1];
        decodeXor("", seed, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            long uptimeMillis = SystemClock.uptimeMillis();
            seed = 19890 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            item.setNote(object.getString(((String) decoded[0]).intern()));
            counter = errorIndex + 65;
            versionInfo = counter % 128;
            parity = counter % 2;
        }
        shift = (byte) (17 - View.resolveSizeAndState(0, 0, 0));
        length = View.getDefaultSize(0, 0) + 14;
        decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            shift = (byte) (TextUtils.getOffsetAfter("", 0) + 17);
            float maxVolume = AudioTrack.getMaxVolume();
            length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 13;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            // getDouble throws JSONException for a non-numeric value, and parseText turns that
            // into CardException.
            item.setAmount(object.getDouble(((String) decoded[0]).intern()));
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        seed = 19604 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        decoded = new Object[1];
        decodeXor("", seed, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            counter = versionInfo + 3;
            errorIndex = counter % 128;
            parity = counter % 2;
            seed = KeyEvent.keyCodeFromString("") + 19603;
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            // The update time follows the same boxed-long rule as the creation time above.
            item.setUpdatedAt(Long.valueOf(object.getLong(((String) decoded[0]).intern())));
        }
        seed = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 50497;
        decoded = new Object[1];
        decodeXor("", seed, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            seed = (ViewConfiguration.getTapTimeout() >> 16) + 50497;
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            item.setLabel(object.getString(((String) decoded[0]).intern()));
        }
        shift = (byte) (14 - Color.argb(0, 0, 0, 0));
        globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 12;
        decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            shift = (byte) (View.MeasureSpec.getSize(0) + 14);
            length = 13 - (android.os.Process.myTid() >> 22);
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            item.setCategory(object.getString(((String) decoded[0]).intern()));
        }
        seed = 47338 - ExpandableListView.getPackedPositionChild(0L);
        decoded = new Object[1];
        decodeXor("", seed, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            seed = TextUtils.indexOf("", "", 0, 0) + 47339;
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            item.setSource(object.getString(((String) decoded[0]).intern()));
        }
        scrollFriction = ViewConfiguration.getScrollFriction();
        shift = (byte) (6 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        length = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 14;
        decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            counter = versionInfo + 87;
            errorIndex = counter % 128;
            Object key;
            if (counter % 2 != 0) {
                shift = (byte) (TextUtils.indexOf("", '0', 0, 0) + 6);
                length = 15 - View.getDefaultSize(0, 0);
                decoded = new Object[1];
                decodePairs("", shift, length, decoded);
                key = decoded[0];
            } else {
                shift = (byte) (82 >> TextUtils.indexOf("", '\b', 1, 1));
                length = 64 << View.getDefaultSize(0, 1);
                decoded = new Object[1];
                decodePairs("", shift, length, decoded);
                key = decoded[0];
            }
            // The counter parity picks which decoded key is read for the flagged value; the
            // presence check always uses the first decoding.
            item.setFlagged(object.getBoolean(((String) key).intern()));
        }
        // The nested object is read before the flag branch of dispatch so that all string fields
        // are in place before the booleans are applied.
        parseNested(object, item);
        // The selector pair sums to 0, which takes the flag branch; the millisecond time passed as
        // noise has no effect on the choice.
        dispatch(new Object[]{object, item}, 676648570, -676648570, (int) System.currentTimeMillis());
        return item;
    }

    /**
     * Reads the leading fields of an item and decides whether the element is usable: the timestamp
     * key acts as a gate, and its absence raises CardException rather than returning a partial
     * item.
     */
    private void parseFields(JSONObject object, LayoutPolicy.Item item) throws JSONException, CardException {
        int parity = 2 % 2;
        int counter;
        byte shift = (byte) (Color.alpha(0) + 82);
        int length = 13 - (android.os.Process.myPid() >> 22);
        Object[] decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        // Identifier, status and kind are optional and are read before the gate, so they are set
        // even when the element is later rejected.
        if (object.has(((String) decoded[0]).intern())) {
            shift = (byte) (View.combineMeasuredStates(0, 0) + 82);
            length = (android.os.Process.myTid() >> 22) + 13;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            item.setIdentifier(object.getString(((String) decoded[0]).intern()));
            counter = versionInfo + 101;
            errorIndex = counter % 128;
            parity = counter % 2;
        }
        shift = (byte) (102 - View.MeasureSpec.getMode(0));
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        length = 4 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1);
        decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            shift = (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 103);
            length = 4 - (ViewConfiguration.getTapTimeout() >> 16);
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            // Status and kind go through each enum's fromString; how unknown text is treated
            // depends on those methods.
            item.setStatus(LayoutPolicy.Item.Status.fromString(object.getString(((String) decoded[0]).intern())));
        }
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        shift = (byte) (98 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
        // axisFromString on an empty string returns -1, so the kind key length is 6, matching the
        // read at 597 where getPackedPositionType(0) is 0.
        length = MotionEvent.axisFromString("") + 7;
        decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        if (object.has(((String) decoded[0]).intern())) {
            shift = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 98);
            length = ExpandableListView.getPackedPositionType(0L) + 6;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            item.setKind(LayoutPolicy.Item.Kind.fromString(object.getString(((String) decoded[0]).intern())));
        }
        shift = (byte) (26 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        length = AndroidCharacter.getMirror('0') - 42;
        decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        // Required key: when it is present, the timestamp, title, subtitle and info are read and
        // the method returns; otherwise control falls through to the CardException below.
        if (object.has(((String) decoded[0]).intern())) {
            counter = versionInfo + 65;
            errorIndex = counter % 128;
            parity = counter % 2;
            shift = (byte) (View.MeasureSpec.getMode(0) + 26);
            length = 6 - KeyEvent.normalizeMetaState(0);
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            // getLong throws JSONException when the value cannot be read as a number, and
            // parseText turns that into CardException.
            item.setTimestamp(object.getLong(((String) decoded[0]).intern()));
            counter = versionInfo + 113;
            errorIndex = counter % 128;
            parity = counter % 2;
            float complexToFloat = TypedValue.complexToFloat(0);
            shift = (byte) (24 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
            long uptimeMillis = SystemClock.uptimeMillis();
            length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 11;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            if (object.has(((String) decoded[0]).intern())) {
                counter = errorIndex + 25;
                versionInfo = counter % 128;
                Object key;
                if (counter % 2 == 0) {
                    packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    shift = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 24);
                    length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 12;
                    decoded = new Object[1];
                    decodePairs("", shift, length, decoded);
                    key = decoded[0];
                } else {
                    packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(1);
                    shift = (byte) ((packedPositionForGroup < 1L ? -1 : packedPositionForGroup == 1L ? 0 : 1) * 11);
                    length = 63 >> ViewConfiguration.getKeyRepeatDelay() + 91;
                    decoded = new Object[1];
                    decodePairs("", shift, length, decoded);
                    key = decoded[0];
                }
                item.setTitle(object.getString(((String) key).intern()));
            }
            shift = (byte) (TextUtils.indexOf("", "", 0) + 97);
            // Color.rgb(0,0,0) is opaque black, 0xFF000000, which is -16777216 as an int, so the
            // length becomes 16.
            length = Color.rgb(0, 0, 0) + 16777232;
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            if (object.has(((String) decoded[0]).intern())) {
                shift = (byte) (View.MeasureSpec.getSize(0) + 97);
                float minVolume = AudioTrack.getMinVolume();
                length = 16 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                decoded = new Object[1];
                decodePairs("", shift, length, decoded);
                item.setSubtitle(object.getString(((String) decoded[0]).intern()));
            }
            // Selector sum 1 takes the info branch, which returns null when the info key is
            // absent, so setInfo may receive null.
            item.setInfo((LayoutPolicy.Item.Info) dispatch(new Object[]{object}, 1972737434, -1972737433,
                    (int) System.currentTimeMillis()));
            return;
        }
        // Reached only when the gating key is missing; the message is decoded with seed 48907 +
        // resolveSize(0,0), which is 48907, the same seed the JSONException handler in parseText
        // normally uses.
        int seed = View.resolveSize(0, 0) + 48907;
        decoded = new Object[1];
        decodeXor("", seed, decoded);
        throw new CardException(CardException.ErrorType.TransactionHistoryResponseTransactions,
                ((String) decoded[0]).intern());
    }

    /**
     * Copies up to three optional string fields from an optional nested object; a missing nested
     * object is not an error, but a present key whose value is not an object throws JSONException.
     */
    private static void parseNested(JSONObject object, LayoutPolicy.Item item) throws JSONException {
        int parity = 2 % 2;
        int counter;
        // The two-argument lastIndexOf on an empty string returns -1 and axisFromString("")
        // returns -1, giving shift 17 and length 11, the same pair the read below rebuilds.
        byte shift = (byte) (16 - TextUtils.lastIndexOf("", '0'));
        int length = 10 - MotionEvent.axisFromString("");
        Object[] decoded = new Object[1];
        decodePairs("", shift, length, decoded);
        JSONObject nested;
        if (object.has(((String) decoded[0]).intern())) {
            shift = (byte) (17 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
            length = 11 - (android.os.Process.myTid() >> 22);
            decoded = new Object[1];
            decodePairs("", shift, length, decoded);
            nested = object.getJSONObject(((String) decoded[0]).intern());
            counter = versionInfo + 121;
            errorIndex = counter % 128;
            if (counter % 2 == 0) {
                parity = 2 / 2;
            }
        } else {
            counter = versionInfo + 101;
            errorIndex = counter % 128;
            parity = counter % 2;
            nested = null;
        }
        // nested is null only when the key was absent, so this guard is what makes the nested
        // object optional.
        if (nested != null) {
            int seed = (ViewConfiguration.getJumpTapTimeout() >> 16) + 503;
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            if (nested.has(((String) decoded[0]).intern())) {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                seed = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 504;
                decoded = new Object[1];
                decodeXor("", seed, decoded);
                item.setExtraId(nested.getString(((String) decoded[0]).intern()));
            }
            seed = TextUtils.indexOf("", '0', 0) + 59754;
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            if (nested.has(((String) decoded[0]).intern())) {
                counter = errorIndex + 11;
                versionInfo = counter % 128;
                Object key;
                // The counter parity picks which seed decodes the name key that is actually read;
                // the presence check uses seed 59753.
                if (counter % 2 != 0) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    seed = (maxVolume > 1.0F ? 1 : maxVolume == 1.0F ? 0 : -1) + 59752;
                    decoded = new Object[1];
                    decodeXor("", seed, decoded);
                    key = decoded[0];
                } else {
                    float maxVolume = AudioTrack.getMaxVolume();
                    seed = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 59752;
                    decoded = new Object[1];
                    decodeXor("", seed, decoded);
                    key = decoded[0];
                }
                item.setExtraName(nested.getString(((String) key).intern()));
            }
            // axisFromString("") is -1, so the seed is 30529, matching the read at 730 where
            // getPackedPositionGroup(0) is 0.
            seed = 30528 - MotionEvent.axisFromString("");
            decoded = new Object[1];
            decodeXor("", seed, decoded);
            if (nested.has(((String) decoded[0]).intern())) {
                seed = 30529 - ExpandableListView.getPackedPositionGroup(0L);
                decoded = new Object[1];
                decodeXor("", seed, decoded);
                item.setExtraType(nested.getString(((String) decoded[0]).intern()));
            }
        }
    }

    // Decodes a string whose characters were substituted pairwise through a character grid.
    private static void decodePairs(String s, byte shift, int length, Object[] out) {
        int parity = 2 % 2;
        Object source;
        // A null input keeps source null, so the cast below yields null and the first char access
        // throws NullPointerException.
        if (s == null) {
            source = s;
        } else {
            int counter = decodeIndexA + 97;
            decodeIndexB = counter % 128;
            parity = counter % 2;
            source = s.toCharArray();
        }
        char[] chars = (char[]) source;
        Registers registers = new Registers();
        char[] table = charTable;
        // Unmasks the grid into a fresh array, leaving charTable itself masked, so every call
        // repeats this unmasking.
        if (table != null) {
            int counter = decodeIndexB + 101;
            decodeIndexA = counter % 128;
            int tableLength;
            char[] plainTable;
            int position;
            if (counter % 2 == 0) {
                tableLength = table.length;
                plainTable = new char[tableLength];
                position = 0;
            } else {
                tableLength = table.length;
                plainTable = new char[tableLength];
                position = 1;
            }
            for (; position < tableLength; position++) {
                // XOR with the long constant and then a cast to char keeps the low 16 bits of each
                // unmasked grid cell.
                plainTable[position] = (char) (int) (table[position] ^ 0xab548e39358f57f6L);
            }
            table = plainTable;
        }
        // The width is the side length of the square grid; a cell index is row * width + column.
        char width = (char) (int) (charKey ^ 0xab548e39358f57f6L);
        char[] result = new char[length];
        int pairedLength;
        // Chars are decoded in pairs; with an odd length the last char has no partner and is only
        // shifted back by the shift value.
        if (length % 2 == 0) {
            pairedLength = length;
        } else {
            pairedLength = length - 1;
            result[pairedLength] = (char) (chars[pairedLength] - shift);
        }
        if (pairedLength > 1) {
            int counter = decodeIndexA + 109;
            decodeIndexB = counter % 128;
            parity = counter % 2;
            registers.index = 0;
            counter = decodeIndexB + 53;
            decodeIndexA = counter % 128;
            parity = counter % 2;
            while (registers.index < pairedLength) {
                counter = decodeIndexA + 7;
                decodeIndexB = counter % 128;
                parity = counter % 2;
                registers.first = chars[registers.index];
                registers.second = chars[registers.index + 1];
                // Two identical chars in a pair bypass the grid and are each shifted back by the
                // shift value.
                if (registers.first != registers.second) {
                    registers.firstRow = registers.first / width;
                    registers.regH = registers.first % width;
                    registers.secondRow = registers.second / width;
                    registers.regB = registers.second % width;
                    if (registers.regH != registers.regB) {
                        // Rectangle case: each char takes the column of the other. For example,
                        // with width 5, chars 7 and 13 are at row 1 column 2 and row 2 column 3,
                        // so they become table[8] and table[12].
                        if (registers.firstRow != registers.secondRow) {
                            int firstIndex = registers.firstRow * width + registers.regB;
                            int secondIndex = registers.secondRow * width + registers.regH;
                            result[registers.index] = table[firstIndex];
                            result[registers.index + 1] = table[secondIndex];
                            counter = decodeIndexA + 23;
                            decodeIndexB = counter % 128;
                            parity = counter % 2;
                        } else {
                            // Same-row case: both columns step one place left, wrapping around.
                            // For example, with width 5, chars 6 and 8 (row 1, columns 1 and 3)
                            // become table[5] and table[7].
                            registers.regH = (registers.regH + width - 1) % width;
                            registers.regB = (registers.regB + width - 1) % width;
                            int firstIndex = registers.firstRow * width + registers.regH;
                            int secondIndex = registers.secondRow * width + registers.regB;
                            result[registers.index] = table[firstIndex];
                            result[registers.index + 1] = table[secondIndex];
                        }
                    } else {
                        // Same-column case: both rows step one place up, wrapping modulo width,
                        // which assumes a square grid. For example, with width 5, chars 2 and 17
                        // (column 2, rows 0 and 3) move to rows 4 and 2 and become table[22] and
                        // table[12].
                        registers.firstRow = (registers.firstRow + width - 1) % width;
                        registers.secondRow = (registers.secondRow + width - 1) % width;
                        int firstIndex = registers.firstRow * width + registers.regH;
                        int secondIndex = registers.secondRow * width + registers.regB;
                        result[registers.index] = table[firstIndex];
                        result[registers.index + 1] = table[secondIndex];
                    }
                } else {
                    counter = decodeIndexA + 31;
                    decodeIndexB = counter % 128;
                    if (counter % 2 != 0) {
                        result[registers.index] = (char) (registers.first - shift);
                        result[registers.index + 1] = (char) (registers.second - shift);
                    } else {
                        result[registers.index] = (char) (registers.first - shift);
                        result[registers.index - 1] = (char) (registers.second << shift);
                    }
                }
                registers.index += 2;
            }
        }
        int position = 0;
        // Final pass over the whole result: the counter parity picks which of two 16-bit XOR masks
        // is applied to the char at the current position.
        while (position < length) {
            int counter = decodeIndexA + 91;
            int next = counter % 128;
            decodeIndexB = next;
            if (counter % 2 != 0) {
                result[position] ^= 0x359a;
                position++;
            } else {
                result[position] ^= 0x6f9b;
                position += 59;
            }
            next += 77;
            decodeIndexA = next % 128;
            parity = next % 2;
        }
        // The result is written to out[0] like decodeXor's, and its length is always the length
        // argument, whatever the size of the input.
        out[0] = new String(result);
    }

    /**
     * Assigns all three decoding keys; the static initializer calls it first, and calling it again
     * later would replace whatever keys are set at that time.
     */
    static void initKeys() {
        charTable = new char[]{};
        charKey = '\u57f0';
        xorKey = -8738662846263056470L;
    }

    /**
     * Static shortcut for the info branch (selector sum 1), so it returns the object's Info or
     * null.
     */
    private static LayoutPolicy.Item.Info parseInfo(JSONObject object) throws JSONException {
        return (LayoutPolicy.Item.Info) dispatch(new Object[]{object}, 1972737434, -1972737433,
                (int) System.currentTimeMillis());
    }

    /**
     * Static shortcut for the flag branch (selector sum 0); it fills the item in place and ignores
     * the null result.
     */
    private static void parseInto(JSONObject object, LayoutPolicy.Item item) throws JSONException {
        dispatch(new Object[]{object, item}, 676648570, -676648570, (int) System.currentTimeMillis());
    }

    /**
     * The unchecked cast to the type parameter T lets a checked Throwable be thrown without a
     * throws clause; the method never returns, and the RuntimeException return type only lets
     * callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
