/*
 * Models a sequence of an integer version (0 or 1), a key spec, an octet source and two optional
 * elements numbered 0 and 1. Instances come from with(), which parses an ASN.1 stream through the
 * private constructor, or from the public constructors, which set the version from whether bytes
 * are given. mask() writes the fields back out in the same order that parsing reads them. Version
 * checks go through D1CCallback to updateCardMetaData. Failures raise IllegalArgumentException
 * with a message built by decodeString. Most methods also advance the static counters, and some
 * branches throw depending on the parity of a counter sum.
 */
package util.wrap;

import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.util.Enumeration;

import util.algorithms.KeySpec2;
import util.codec4.Asn1Element;
import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteArrayBody;
import util.codec4.ByteMessage;
import util.codec4.ByteSourceFactory;
import util.codec4.CertificateTag;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.MaskProvider;
import util.codec4.DragSession;
import util.codec4.SequenceItem;
import util.codec4.TextCodec;
import util.codec8.CipherKeys;
import util.codec9.TableCursor;

public final class SequenceParser extends Asn1Object {
    /**
     * Two counters kept modulo 128 and used only by decodeString; each update reads one counter
     * and writes the other.
     */
    private static int sequenceSlotA;
    private static int sequenceSlotB = 1;

    /**
     * Counters kept modulo 128 for the instance methods, with(), and updateCardMetaData, updated
     * the same way.
     */
    private static int slotIndex = 1;
    private static int slotValue;

    /**
     * Entries are stored masked, and decodeString unmasks a copy on each call with a XOR against
     * the 64-bit constant that also masks keyMask, then truncates the result to char.
     */
    private static char[] charTable = {};
    private static int keyMask = 1986474071;
    /**
     * reversed and useBytes choose the decodeString branch: useBytes reads the bytes of encoded,
     * otherwise reversed picks the characters of text over the codes array.
     */
    private static boolean reversed = true;
    private static boolean useBytes = true;

    /**
     * Version element; parsing accepts only 0 or 1, and the public constructor sets 1 only when
     * bytes are supplied.
     */
    private LongValue registry;
    private KeySpec2 keySpec;
    /**
     * Octet source whose contents setGestureColor parses into a TextCodec.
     */
    private ByteSourceFactory source;
    /**
     * Optional element numbered 1; the private constructor reads it only when the version is above
     * 0.
     */
    private SequenceItem item;
    private CertificateTag tag;

    /**
     * Only args[0] is used, which must be a LongValue. key, inverseKey and timestamp are not read.
     * The result is the version boxed as an Integer, unless updateCardMetaData throws first.
     */
    public static Object D1CCallback(Object[] args, int key, int inverseKey, int timestamp) {
        return updateCardMetaData(args);
    }

    // Decodes a masked string through the character table into out[0].
    private static void decodeString(int[] codes, String text, int offset, String encoded, Object[] out) {
        try {
            Object bytesValue = encoded;
            int unused = 2 % 2;
            // A null encoded leaves bytes null. For non-null input, the counter step throws
            // NullPointerException when its sum is even.
            if (encoded != null) {
                int step = sequenceSlotA + 33;
                sequenceSlotB = step % 128;
                if (step % 2 == 0) {
                    throw new NullPointerException();
                }
                bytesValue = encoded.getBytes("");
            }
            byte[] bytes = (byte[]) bytesValue;
            Object charsValue;
            if (text == null) {
                charsValue = text;
            } else {
                int step = sequenceSlotB + 91;
                sequenceSlotA = step % 128;
                int parity = step % 2;
                charsValue = text.toCharArray();
            }
            char[] chars = (char[]) charsValue;
            TableCursor cursor = new TableCursor();
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] unmasked = new char[length];
                for (int index = 0; index < length; index++) {
                    unmasked[index] = (char) (int) (table[index] ^ 0x93808fae76673146L);
                }
                table = unmasked;
            }
            // The int mask is keyMask unmasked with the same constant as the table and then
            // truncated to 32 bits.
            int mask = (int) (keyMask ^ 0x93808fae76673146L);
            if (!useBytes) {
                if (reversed) {
                    int step = sequenceSlotA + 13;
                    sequenceSlotB = step % 128;
                    char[] result;
                    if (step % 2 != 0) {
                        cursor.length = chars.length;
                        result = new char[cursor.length];
                        cursor.onSuccess = 0;
                    } else {
                        cursor.length = chars.length;
                        result = new char[cursor.length];
                        cursor.onSuccess = 1;
                    }
                    // The output is built back to front, as result[i] = table[chars[len-1-i] -
                    // offset] - mask. For length 3, index 0 reads chars[2] and index 2 reads
                    // chars[0].
                    while (cursor.onSuccess < cursor.length) {
                        int next = sequenceSlotA + 101;
                        sequenceSlotB = next % 128;
                        // On an even counter sum one character is written, and then
                        // ArithmeticException leaves the loop.
                        if (next % 2 == 0) {
                            result[cursor.onSuccess] = (char) (table[chars[cursor.length >> cursor.onSuccess] * offset] * mask);
                            int position = cursor.onSuccess;
                            throw new ArithmeticException();
                        }
                        result[cursor.onSuccess] = (char) (table[chars[cursor.length - 1 - cursor.onSuccess] - offset] - mask);
                        cursor.onSuccess++;
                    }
                    out[0] = new String(result);
                    return;
                }
                // This is the same reversed lookup as above, but it takes its input from codes
                // rather than from text.
                cursor.length = codes.length;
                char[] result = new char[cursor.length];
                cursor.onSuccess = 0;
                while (cursor.onSuccess < cursor.length) {
                    result[cursor.onSuccess] = (char) (table[codes[cursor.length - 1 - cursor.onSuccess] - offset] - mask);
                    cursor.onSuccess++;
                }
                out[0] = new String(result);
                return;
            }
            int step = sequenceSlotA + 71;
            sequenceSlotB = step % 128;
            int parity = step % 2;
            // The byte branch adds offset to each input value before the table lookup, while the
            // other branches subtract it.
            cursor.length = bytes.length;
            char[] result = new char[cursor.length];
            cursor.onSuccess = 0;
            while (cursor.onSuccess < cursor.length) {
                result[cursor.onSuccess] = (char) (table[bytes[cursor.length - 1 - cursor.onSuccess] + offset] - mask);
                cursor.onSuccess++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the version as an int when it is 0 or 1. Any other value leads to an
     * IllegalArgumentException whose message is decoded at runtime.
     */
    private static Object updateCardMetaData(Object[] args) {
        LongValue version = (LongValue) args[0];
        int unused = 2 % 2;
        int step = slotValue + 5;
        slotIndex = step % 128;
        if (step % 2 == 0) {
            version.intValue();
            throw new NullPointerException();
        }
        int submit = version.intValue();
        if (submit >= 0 && submit <= 1) {
            int next = slotIndex + 39;
            slotValue = next % 128;
            int parity = next % 2;
            return submit;
        }
        // The decode offset depends on the touch slop. A slop of 8 gives 8 >> 8 = 0, so the offset
        // is 127.
        int offset = 127 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] decoded = new Object[1];
        decodeString(null, null, offset,
                "",
                decoded);
        String message = ((String) decoded[0]).intern();
        throw new IllegalArgumentException(message);
    }

    @Override
    public final TextCodec mask() {
        int unused = 2 % 2;
        // Element order is version, key spec, source, then the numbered elements. This matches the
        // order the private constructor consumes.
        Asn1Sequence sequence = new Asn1Sequence(5);
        sequence.add(registry);
        sequence.add(keySpec);
        sequence.add(source);
        // Each optional element is written only when set and is wrapped in a DragSession with
        // number 0 or 1. These are the numbers the parser dispatches on.
        if (tag != null) {
            sequence.add(new DragSession(false, 0, tag));
            int step = slotIndex + 105;
            slotValue = step % 128;
            int parity = step % 2;
        }
        if (item != null) {
            sequence.add(new DragSession(false, 1, item));
        }
        return new ElementArray(sequence);
    }

    /**
     * Returns the element numbered 1, which is null when it was absent or not supplied.
     */
    public final SequenceItem setOrientation() {
        int unused = 2 % 2;
        int step = slotIndex + 91;
        int state = slotValue = step % 128;
        int parity = step % 2;
        SequenceItem current = this.item;
        int next = state + 107;
        slotIndex = next % 128;
        int nextParity = next % 2;
        return current;
    }

    /**
     * Each call parses the source octets again, so an IOException from TextCodec.getText reaches
     * the caller. On an odd counter sum the call parses and then throws NullPointerException.
     */
    public final MaskProvider setGestureColor() throws IOException {
        int unused = 2 % 2;
        int step = slotIndex + 5;
        slotValue = step % 128;
        if (step % 2 != 0) {
            TextCodec.getText(source.getOctets());
            throw new NullPointerException();
        }
        TextCodec text = TextCodec.getText(source.getOctets());
        int next = slotValue + 51;
        slotIndex = next % 128;
        int parity = next % 2;
        return text;
    }

    /**
     * Returns the key spec, unless the second counter sum is even, in which case it throws
     * NullPointerException.
     */
    public final KeySpec2 setGestureStrokeType() {
        int unused = 2 % 2;
        int step = slotIndex + 45;
        int state = slotValue = step % 128;
        int parity = step % 2;
        KeySpec2 current = this.keySpec;
        int next = state + 49;
        slotIndex = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return current;
    }

    /**
     * Returns the element numbered 0, or throws NullPointerException on an odd counter sum.
     */
    public final CertificateTag setExecutor() {
        int unused = 2 % 2;
        int step = slotIndex + 101;
        slotValue = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return tag;
    }

    /**
     * Needs at least three elements. The Vector enumeration throws NoSuchElementException if the
     * version, key spec or source is missing.
     */
    private SequenceParser(Asn1Stream asn1Stream) {
        Object[] args = new Object[1];
        java.util.Vector<MaskProvider> items = new java.util.Vector<MaskProvider>();
        for (int i = 0; i < asn1Stream.size(); i++) {
            items.add(asn1Stream.get(i));
        }
        Enumeration keys = items.elements();
        this.registry = LongValue.getInstance(keys.nextElement());
        args[0] = this.registry;
        // Validates the version before reading anything else, so a version outside 0..1 fails
        // before any further element is read.
        int intValue = ((Integer) D1CCallback(args, -1826244453, 1826244453, (int) System.currentTimeMillis())).intValue();
        this.keySpec = KeySpec2.getErrorCode(keys.nextElement());
        this.source = ByteSourceFactory.getInstance(keys.nextElement());
        // Element numbers must strictly increase starting above -1. For example, 0 then 1 is
        // accepted, while 1 then 0, or 0 then 0, reaches the else branch and throws.
        int lastTag = -1;
        while (keys.hasMoreElements()) {
            Asn1Element asset = (Asn1Element) keys.nextElement();
            int content = asset.getNumber();
            if (content > lastTag) {
                switch (content) {
                    case 0:
                        this.tag = CertificateTag.values(asset, false);
                        lastTag = content;
                        continue;
                    case 1:
                        // Element 1 is allowed only with version 1, so a version-0 sequence
                        // carrying it throws.
                        if (intValue > 0) {
                            this.item = ByteMessage.valueOf(asset, false);
                            lastTag = content;
                            continue;
                        }
                        // For thread ids below 2^22 the shift gives 0, so the offset is 127.
                        int tidOffset = 127 - (android.os.Process.myTid() >> 22);
                        Object[] tidDecoded = new Object[1];
                        decodeString(null, null, tidOffset,
                                "",
                                tidDecoded);
                        throw new IllegalArgumentException(((String) tidDecoded[0]).intern());
                    // Any number other than 0 or 1 is rejected.
                    default:
                        float complexToFloat = TypedValue.complexToFloat(0);
                        // complexToFloat(0) is 0.0, so the sign term is 0 and the offset is 127.
                        int offset = 127 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        Object[] decoded = new Object[1];
                        decodeString(null, null, offset,
                                "",
                                decoded);
                        throw new IllegalArgumentException(((String) decoded[0]).intern());
                }
            } else {
                float complexToFloat = TypedValue.complexToFloat(0);
                int offset = 127 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] decoded = new Object[1];
                decodeString(null, null, offset,
                        "",
                        decoded);
                throw new IllegalArgumentException(((String) decoded[0]).intern());
            }
        }
    }

    /**
     * The version is derived here rather than checked, with 1 when bytes are present and 0
     * otherwise. The provider is wrapped as an octet body.
     */
    public SequenceParser(KeySpec2 keySpec, MaskProvider provider, CertificateTag tag, byte[] bytes) throws IOException {
        super();
        this.registry = new LongValue(bytes != null ? 1 : 0);
        this.keySpec = keySpec;
        this.source = new ByteArrayBody(provider);
        this.tag = tag;
        this.item = (bytes == null) ? null : new ByteMessage(bytes);
    }

    public SequenceParser(KeySpec2 keySpec, MaskProvider provider, CertificateTag tag) throws IOException {
        this(keySpec, provider, tag, null);
    }

    public SequenceParser(KeySpec2 keySpec, MaskProvider provider) throws IOException {
        this(keySpec, provider, null, null);
    }

    /**
     * Performs the same version check as the private constructor and returns the accepted value as
     * an int.
     */
    private static int registry(LongValue version) {
        return ((Integer) D1CCallback(new Object[]{version}, -1826244453, 1826244453, (int) System.currentTimeMillis()))
                .intValue();
    }

    /**
     * Returns the argument itself when it is already a SequenceParser and null for null; anything
     * else is parsed from its ASN.1 form. On the instance path, an odd counter sum throws
     * ArithmeticException.
     */
    public static SequenceParser with(Object obj) {
        int unused = 2 % 2;
        if (!(obj instanceof SequenceParser)) {
            if (obj != null) {
                return new SequenceParser(Asn1Stream.valueOf(obj));
            }
            int step = slotIndex + 115;
            slotValue = step % 128;
            int parity = step % 2;
            return null;
        }
        SequenceParser parser = (SequenceParser) obj;
        int step = slotIndex + 75;
        slotValue = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        return parser;
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked exceptions pass without a
     * throws clause. The return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
