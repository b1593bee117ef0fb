/*
 * Builds a card's display text and turns a stored JSON response into an AssetPayload.
 * valueOf(TitledLabel) decodes a format string and fills it with two values taken from the card.
 * valueOf(Callback2) reads bytes from the SecretHolder, extracts one field with Decoder.parse,
 * maps it with Decoder.resolve and reports the result through the callback. Literal text is
 * rebuilt at run time by decodeChars, a keyed character generator whose key fields initKeys must
 * fill first. The outer class and Decoder each keep separate static counters, advanced modulo 128,
 * and some parity checks on them throw instead of returning.
 */
package util.card.model;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Slot;
import util.response.Callback2;
import util.response.CardException;
import util.response.SecretHolder;
import util.payment.AssetPayload;

public class TextResolver extends AbstractFormatter {
    // Counters whose parity guards the control flow of the string decoder.
    private static int decodeCount;
    private static int decodeSeed = 1;
    // Counters whose parity guards the control flow of the other members.
    private static int guardSeed = 1;
    /**
     * These stay zero until initKeys runs. decodeChars folds all three into every output char.
     */
    private static char keyChar;
    private static int keyInt;
    private static long keyLong;
    private static final String decodedText;
    private static int guardCount;

    static {
        // initKeys must run first, because decodeChars reads keyLong, keyInt and keyChar.
        initKeys();
        char mask = (char) (ViewConfiguration.getTouchSlop() >> 8);
        int offset = TextUtils.indexOf("", "", 0, 0);
        Object[] result = new Object[1];
        decodeChars("\0\0\0\0",
                "",
                "", mask, offset, result);
        decodedText = ((String) result[0]).intern();
        // guardSeed is still 1 here because decodeChars only touches the decode counters. step is
        // therefore 114, which is even, so the ArithmeticException is not thrown.
        int step = guardSeed + 113;
        guardCount = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    public TextResolver(String tag, util.card3.CardMetadata2 card) {
        super(tag, card);
    }

    @Override
    protected final String valueOf(TitledLabel titledLabel) {
        int zero = 2 % 2;
        int step = guardCount + 53;
        guardSeed = step % 128;
        int parity = step % 2;
        Object[] formatArgs = new Object[2];
        Object[] secondArgs = new Object[1];
        Object[] firstArgs = new Object[1];
        // The label must be a CardMetadata2, or the cast throws ClassCastException.
        util.card3.CardMetadata2 card = (util.card3.CardMetadata2) titledLabel;
        firstArgs[0] = card;
        char mask = (char) View.resolveSizeAndState(0, 0, 0);
        int offset = android.os.Process.getThreadPriority(0) + 20 >> 6;
        Object[] result = new Object[1];
        decodeChars("\0\0\0\0",
                "",
                "", mask, offset, result);
        String format = ((String) result[0]).intern();
        secondArgs[0] = card;
        // The two dispatch results become the first and second format arguments, in that order.
        formatArgs[0] = (String) util.card3.CardMetadata2.dispatch(firstArgs, -1654309771, 1654309772, System.identityHashCode(card));
        formatArgs[1] = (String) util.card3.CardMetadata2.dispatch(secondArgs, -851654863, 851654863, System.identityHashCode(card));
        // String.format throws an IllegalFormatException if the decoded specifiers do not fit
        // these two strings.
        String formatted = String.format(format, formatArgs);
        int nextStep = guardSeed + 59;
        guardCount = nextStep % 128;
        int nextParity = nextStep % 2;
        return formatted;
    }

    public final void valueOf(Callback2<AssetHolder> callback) {
        int zero = 2 % 2;
        try {
            Object[] holderArgs = new Object[1];
            // A CardException from reading, parsing or mapping goes to onError, and the method
            // returns at once, skipping the counter update. Other exceptions reach the caller.
            SecretHolder holder = getSecretHolder();
            // The first dispatch result is read as raw bytes and decoded as UTF-8 JSON. The second
            // dispatch on the same holder runs only after that text is built, and its return value
            // is not kept.
            String json = new String((byte[]) SecretHolder.dispatch(new Object[]{holder}, -935024606, 935024607,
                    System.identityHashCode(holder)), StandardCharsets.UTF_8);
            holderArgs[0] = holder;
            SecretHolder.dispatch(holderArgs, -510446354, 510446354, System.identityHashCode(holder));
            // parse pulls one string field out of the JSON, and resolve maps it to a payload,
            // falling back to DEFAULT.
            AssetPayload payload = Decoder.resolve(Decoder.parse(json).value);
            callback.onSuccess(new AssetHolder(payload));
        } catch (CardException e) {
            callback.onError(e);
            return;
        }
        // guardCount starts at 114 and is only ever set from an odd guardSeed plus 59, so it stays
        // even. step is therefore odd, and the NullPointerException is not thrown after onSuccess.
        int step = guardCount + 1;
        guardSeed = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decodeChars(String keyText, String data, String seedText, char mask, int offset, Object[] result) {
        int zero = 2 % 2;
        // decodeSeed starts at 1 and is only rewritten as ((decodeSeed + 19) % 128) + 105, so it
        // stays odd. That keeps count + 25, count + 99 and decodeSeed + 19 even, and none of the
        // three throws fires. For example, from 1 the checks see 26, 100 and 20, and decodeSeed
        // becomes 125.
        int count = decodeSeed;
        int step = count + 25;
        decodeCount = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        Object seedValue;
        if (seedText == null) {
            seedValue = seedText;
        } else {
            count += 99;
            decodeCount = count % 128;
            if (count % 2 != 0) {
                throw new ArithmeticException();
            }
            seedValue = seedText.toCharArray();
        }
        char[] seedChars = (char[]) seedValue;
        Object dataValue;
        if (data == null) {
            dataValue = data;
        } else {
            dataValue = data.toCharArray();
            int dataStep = decodeSeed + 113;
            decodeCount = dataStep % 128;
            int dataParity = dataStep % 2;
        }
        char[] dataChars = (char[]) dataValue;
        Object keyValue;
        if (keyText == null) {
            keyValue = keyText;
        } else {
            int keyStep = decodeSeed + 19;
            decodeCount = keyStep % 128;
            if (keyStep % 2 != 0) {
                throw new NullPointerException();
            }
            keyValue = keyText.toCharArray();
            int afterStep = decodeCount + 105;
            decodeSeed = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        char[] keyChars = (char[]) keyValue;
        Slot slot = new Slot();
        // keyText and seedText must be non-null and at least four chars long. flip[0], flop[2] and
        // the % 4 lookups would otherwise throw.
        int seedLength = seedChars.length;
        char[] flip = new char[seedLength];
        int keyLength = keyChars.length;
        char[] flop = new char[keyLength];
        System.arraycopy(seedChars, 0, flip, 0, seedLength);
        System.arraycopy(keyChars, 0, flop, 0, keyLength);
        // mask alters the first seed char and offset alters the third key char, so the same data
        // decodes differently under another mask or offset.
        flip[0] ^= mask;
        flop[2] += (char) offset;
        int dataLength = dataChars.length;
        char[] decoded = new char[dataLength];
        slot.slotIndex = 0;
        while (slot.slotIndex < dataLength) {
            // Step i combines flip[i % 4] with flop[(i + 2) % 4]. The remainder modulo 65535
            // becomes the new flip[(i + 3) % 4] and the quotient becomes the new flop at that
            // slot. For i = 0, slots 0 and 2 feed slot 3.
            int mixIndex = (slot.slotIndex + 2) % 4;
            int targetIndex = (slot.slotIndex + 3) % 4;
            // At most 65535 * 32718 + 65535 = 2144239665, which still fits in an int, so the
            // product never overflows.
            slot.charValue = (char) ((flip[slot.slotIndex % 4] * 32718 + flop[mixIndex]) % 65535);
            // This must run before flip[targetIndex] is replaced, since it reads the old value.
            flop[targetIndex] = (char) ((flip[targetIndex] * 32718 + flop[mixIndex]) / 65535);
            flip[targetIndex] = slot.charValue;
            int index = slot.slotIndex;
            char encoded = dataChars[slot.slotIndex];
            // The fresh flip value is XORed with the encoded char and three key terms. The final
            // char cast keeps only the low 16 bits of the combined value.
            decoded[index] = (char) (int) (flip[targetIndex] ^ encoded ^ (keyLong ^ 0xdc5d22b8c0a59ebL)
                    ^ (int) (keyInt ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (keyChar ^ 0xdc5d22b8c0a59ebL));
            slot.slotIndex++;
        }
        result[0] = new String(decoded);
    }

    /**
     * Fills the three key fields read by decodeChars. The static initializer calls it before the
     * first decode.
     */
    static void initKeys() {
        keyLong = 992430377379977707L;
        keyInt = -1945478677;
        keyChar = '\ue10c';
    }

    /**
     * Holds the string pulled from a JSON response and maps it to an AssetPayload. It uses its own
     * key fields and counters, separate from the outer class's.
     */
    static final class Decoder {
        private static int decodeCount;
        private static int decodeSeed = 1;
        private static int guardSeed = 1;
        private static char keyChar;
        private static int keyInt;
        private static long keyLong;
        private static final String decodedText;
        private static int guardCount;
        /**
         * Set by parse from the JSON object. It is null in a Decoder made any other way.
         */
        String value;

        static {
            initKeys();
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            // The sign of the packed position plus one, so offset is 0, 1 or 2.
            int offset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1;
            char mask = (char) (TextUtils.lastIndexOf("", '0') + 1137);
            Object[] result = new Object[1];
            decodeChars("", offset, "\0\0\0\0",
                    "",
                    mask, result);
            decodedText = ((String) result[0]).intern();
            int step = guardSeed + 45;
            guardCount = step % 128;
            int parity = step % 2;
        }

        /**
         * A null type yields DEFAULT without decoding anything. The hashCode switch only narrows
         * the candidates, and equals against a decoded literal confirms the match, so a different
         * string with a colliding hash still gets match -1 and DEFAULT.
         */
        static AssetPayload resolve(String type) {
            int zero = 2 % 2;
            int count = guardSeed;
            int step = count + 51;
            guardCount = step % 128;
            int parity = step % 2;
            AssetPayload payload;
            if (type != null) {
                count += 67;
                guardCount = count % 128;
                int countParity = count % 2;
                int hashCode = type.hashCode();
                int match = 0;
                if (hashCode != -1447660627) {
                    if (hashCode != 67139) {
                        if (hashCode == 72206430) {
                            int offset = 552455099 - TextUtils.lastIndexOf("", '0', 0);
                            float minVolume = AudioTrack.getMinVolume();
                            char mask = (char) (32122 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                            Object[] result = new Object[1];
                            decodeChars("", offset, "\0\0\0\0", "", mask, result);
                            // On a match this branch sets 1, which gives SECONDARY.
                            if (type.equals(((String) result[0]).intern())) {
                                int matchStep = guardCount + 41;
                                guardSeed = matchStep % 128;
                                int matchParity = matchStep % 2;
                                match = 1;
                            } else {
                                match = -1;
                            }
                        } else {
                            match = -1;
                        }
                    } else {
                        int offset = View.combineMeasuredStates(0, 0) + 1925478355;
                        char mask = (char) (KeyEvent.normalizeMetaState(0) + 48392);
                        Object[] result = new Object[1];
                        decodeChars("", offset, "\0\0\0\0", "", mask, result);
                        // An equal string leaves match at 0, which gives PRIMARY.
                        if (!type.equals(((String) result[0]).intern())) {
                            match = -1;
                        }
                    }
                } else {
                    int offset = -1649257565 - TextUtils.getOffsetAfter("", 0);
                    char mask = (char) (-16777216 - Color.rgb(0, 0, 0));
                    Object[] result = new Object[1];
                    decodeChars("", offset, "\0\0\0\0", "", mask, result);
                    if (type.equals(((String) result[0]).intern())) {
                        // Every write to guardSeed adds an odd number to an even guardCount,
                        // starting from 1, so guardSeed stays odd. This step is therefore even,
                        // and the branch sets 2, which gives TERTIARY. For example, a guardSeed of
                        // 1 gives a step of 8.
                        int matchStep = guardSeed + 7;
                        guardCount = matchStep % 128;
                        if (matchStep % 2 != 0) {
                            match = 3;
                        } else {
                            match = 2;
                        }
                    } else {
                        match = -1;
                    }
                }
                // A match of -1 and any other value not listed here map to DEFAULT.
                if (match == 0) {
                    payload = AssetPayload.PRIMARY;
                } else if (match == 1) {
                    payload = AssetPayload.SECONDARY;
                } else if (match == 2) {
                    payload = AssetPayload.TERTIARY;
                } else {
                    payload = AssetPayload.DEFAULT;
                }
            } else {
                payload = AssetPayload.DEFAULT;
            }
            int endStep = guardCount + 105;
            guardSeed = endStep % 128;
            int endParity = endStep % 2;
            return payload;
        }

        static Decoder parse(String json) throws CardException {
            int zero = 2 % 2;
            Decoder decoder;
            try {
                // Malformed JSON here, or a missing key at getString, raises JSONException. It is
                // rethrown as a CardException of type INVALID_RESPONSE with a decoded message.
                JSONObject object = new JSONObject(json);
                decoder = new Decoder();
                float minVolume = AudioTrack.getMinVolume();
                int offset = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                char mask = (char) (1136 - (ViewConfiguration.getEdgeSlop() >> 16));
                Object[] result = new Object[1];
                decodeChars("", offset, "\0\0\0\0",
                        "",
                        mask, result);
                decoder.value = object.getString(((String) result[0]).intern());
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.INVALID_RESPONSE;
                int offset = ExpandableListView.getPackedPositionChild(0L) + 1;
                char mask = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                Object[] result = new Object[1];
                decodeChars("", offset, "\0\0\0\0",
                        "", mask, result);
                String message = ((String) result[0]).intern();
                throw new CardException(errorType, message);
            }
            // guardSeed stays odd, as noted in resolve, so step is even and this
            // NullPointerException is not thrown.
            int step = guardSeed + 1;
            guardCount = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            return decoder;
        }

        // Decodes an obfuscated string and stores it in result[0].
        private static void decodeChars(String seedText, int offset, String keyText, String data, char mask, Object[] result) {
            int zero = 2 % 2;
            // Runs the same generator as the outer decodeChars, with the parameters reordered and
            // no parity checks, so its counter updates never throw.
            Object dataValue;
            if (data == null) {
                dataValue = data;
            } else {
                int step = decodeCount + 59;
                decodeSeed = step % 128;
                int parity = step % 2;
                dataValue = data.toCharArray();
            }
            char[] dataChars = (char[]) dataValue;
            Object keyValue;
            if (keyText == null) {
                keyValue = keyText;
            } else {
                int step = decodeCount + 109;
                decodeSeed = step % 128;
                int parity = step % 2;
                keyValue = keyText.toCharArray();
            }
            char[] keyChars = (char[]) keyValue;
            Object seedValue;
            if (seedText == null) {
                seedValue = seedText;
            } else {
                int step = decodeSeed + 21;
                decodeCount = step % 128;
                int parity = step % 2;
                seedValue = seedText.toCharArray();
            }
            char[] seedChars = (char[]) seedValue;
            Slot slot = new Slot();
            // keyText and seedText again need at least four chars each, for flip[0], flop[2] and
            // the % 4 lookups.
            int seedLength = seedChars.length;
            char[] flip = new char[seedLength];
            int keyLength = keyChars.length;
            char[] flop = new char[keyLength];
            System.arraycopy(seedChars, 0, flip, 0, seedLength);
            System.arraycopy(keyChars, 0, flop, 0, keyLength);
            flip[0] ^= mask;
            flop[2] += (char) offset;
            int dataLength = dataChars.length;
            char[] decoded = new char[dataLength];
            slot.slotIndex = 0;
            while (slot.slotIndex < dataLength) {
                int mixIndex = (slot.slotIndex + 2) % 4;
                int targetIndex = (slot.slotIndex + 3) % 4;
                slot.charValue = (char) ((flip[slot.slotIndex % 4] * 32718 + flop[mixIndex]) % 65535);
                flop[targetIndex] = (char) ((flip[targetIndex] * 32718 + flop[mixIndex]) / 65535);
                flip[targetIndex] = slot.charValue;
                int index = slot.slotIndex;
                char encoded = dataChars[slot.slotIndex];
                decoded[index] = (char) (int) (flip[targetIndex] ^ encoded ^ (keyLong ^ 0xdc5d22b8c0a59ebL)
                        ^ (int) (keyInt ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (keyChar ^ 0xdc5d22b8c0a59ebL));
                slot.slotIndex++;
            }
            result[0] = new String(decoded);
        }

        /**
         * keyLong matches the outer class's value, but keyInt and keyChar differ from it.
         */
        static void initKeys() {
            keyLong = 992430377379977707L;
            keyInt = -1123494684;
            keyChar = '\u59eb';
        }
    }
}
