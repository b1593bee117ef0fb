/*
 * Holds a token that is parsed from, or encoded to, an ASN.1 structure. The structure is an outer
 * sequence of a version integer, an inner sequence and an optional tagged [0] octet string. The
 * inner sequence holds an id, four octet strings and an optional tagged [0] integer. getInstance
 * turns any non-token source into a sequence and passes it to the private parsing constructor,
 * which checks sizes and tags; the public constructors build tokens directly, and mask() rebuilds
 * the same layout. Array fields are routed through CodecUtils.copyBytes on the way in and out, and
 * every member updates the shared static counters.
 */
package util.auth11;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.codec4.Asn1Element;
import util.codec4.Asn1Stream;
import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteArrayBody;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.DragSession;
import util.codec8.CodecUtils;
import util.sdk.common.Versions;
import util.codec9.Mode;

/**
 * Every instance field is final and is assigned exactly once on each constructor path, including
 * both exits of the parsing constructor.
 */
public final class AuthToken extends Asn1Object {
    // Counters driving the opaque branches of the string decoder
    private static int decodeCounter;
    private static int decodeCounterMirror = 1;
    // Counters driving the opaque branches of the other members
    private static int flowCounter = 1;
    private static short[] stringTableShorts;
    /**
     * lengthOffset, indexOffset and charOffset are XORed with the same 64-bit constant and
     * narrowed to int before decodeString adds them to its seeds; nothing in this class writes
     * them.
     */
    private static int lengthOffset = -2045712515;
    private static int indexOffset = 1208885169;
    private static int charOffset = -3455207;
    private static int flowCounterMirror;
    private static byte[] stringTable;

    /**
     * Set to 0 or 1 by the public constructors; when parsed, it holds whatever value passed the
     * Versions check.
     */
    private final int version;
    private final long id;
    private final byte[] firstOctets;
    private final byte[] secondOctets;
    private final byte[] thirdOctets;
    private final byte[] fourthOctets;
    /**
     * Null when the parsed outer sequence had only two elements; mask() adds the outer tagged
     * element only when this is non-null.
     */
    private final byte[] taggedOctets;
    /**
     * -1 marks absence: the parser and the six-argument constructor store -1 when there is no
     * tagged integer, and mask() writes the tagged integer only for values of zero or more.
     */
    private final long optionalValue;

    static {
        // Each byte is XORed with the low byte of the long constant before use, so the stored
        // values are not the characters themselves.
        stringTable = new byte[]{-120, -105, -125, -102, -122, -66, -104, -7, 80, -107, -3, 88, -115, -124, -108, -117, -65, -99, -12, 88, -107, -126, -117, -119, -113, -109, 105, -125, -100, -63, 91, -101, -107, -105, -103, -3, 89, -112, -97, -117, 98, -114, -122, 96, -63, 45, -66, -104, -104, -110, 70, 125, -101, 67, 97, 119, -118, 113, 108, 102, 121, -76, 58, 105, -91, 53, 102, 65, -40, 58, 119, 100, 109, 107, 113, 117, -38, -61, -41, -57, -41, 2, -100, -53, 7, -92, -8, 96, -51, 1, -91, -5, -107, -51, 12, -110, -42, -39, -56, -55, -37, 61, 97, -62, -4, -76, -6, -44, 30, 30, 30, 30};
    }

    // Selects the accessor through a mixed boolean-arithmetic expression of the three keys
    public static Object dispatch(Object[] args, int first, int second, int third) {
        // The bitwise terms reduce, bit by bit, to 814*first - 407*second whatever third is, so
        // the whole test is first + second != 1; for example getVersion's keys sum to 1 and reach
        // readVersion.
        int notSecond = ~second;
        int neitherFirstNorThird = ~(first | third);
        int notFirst = ~first;
        int firstNotSecond = ~(notFirst | second);
        if (first * -813 + second * 408 + (~(notSecond | first) | neitherFirstNorThird) * -814
                + (~(notSecond | ~third) | firstNotSecond | neitherFirstNorThird) * 407
                + (~(notFirst | third) | firstNotSecond | ~(second | third)) * 407 != 1) {
            return readOptionalValue(args);
        }
        return readVersion(args);
    }

    // Decodes a message string from the encoded table into out[0]
    private static void decodeString(int lengthSeed, byte mask, int charSeed, int indexSeed, short addend,
            Object[] out) {
        int ignored = 2 % 2;
        Mode mode = new Mode();
        StringBuilder builder = new StringBuilder();
        // A result of -1 means the length is read from the table; any other value is used as the
        // length directly, and zero or less yields an empty string.
        int length = lengthSeed + (int) (lengthOffset ^ 0x340c609d8610e71eL);
        int lengthFromTable;
        if (length != -1) {
            lengthFromTable = 0;
        } else {
            lengthFromTable = 1;
        }
        if (lengthFromTable != 0) {
            byte[] table = AuthToken.stringTable;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    decoded[index] = (byte) (int) (table[index] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            if (table == null) {
                // The length entry sits at indexSeed plus the index offset; it is XORed back and
                // shifted by the length offset just as the seed was.
                length = (short) ((short) (int) (stringTableShorts[indexSeed + (int) (indexOffset ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (lengthOffset ^ 0x340c609d8610e71eL));
            } else {
                length = (byte) ((byte) (int) (AuthToken.stringTable[indexSeed + (int) (indexOffset ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (lengthOffset ^ 0x340c609d8610e71eL));
            }
        }
        if (length > 0) {
            int next = decodeCounter + 33;
            decodeCounterMirror = next % 128;
            int parity = next % 2;
            // Characters after the first are read backward from this index down to base +
            // lengthFromTable; for example, with length 4 and a table length, indexes base+3,
            // base+2 and base+1 are read, skipping the length byte at base.
            mode.position = indexSeed + length - 2 + (int) (indexOffset ^ 0x340c609d8610e71eL) + lengthFromTable;
            // The first character comes from charSeed alone, not from the table, so the loop only
            // needs length - 1 table entries.
            mode.current = (char) (charSeed + (int) (charOffset ^ 0x340c609d8610e71eL));
            builder.append(mode.current);
            mode.previous = mode.current;
            byte[] table = AuthToken.stringTable;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    decoded[index] = (byte) (int) (table[index] ^ 0x340c609d8610e71eL);
                }
                int step = decodeCounterMirror + 57;
                decodeCounter = step % 128;
                int stepParity = step % 2;
                table = decoded;
            }
            // The byte table is used whenever it exists; the short table is only the fallback when
            // stringTable is null.
            int useBytes = table == null ? 0 : 1;
            mode.count = 1;
            int step = decodeCounter + 5;
            decodeCounterMirror = step % 128;
            int stepParity = step % 2;
            while (mode.count < length) {
                int loopStep = decodeCounterMirror + 79;
                decodeCounter = loopStep % 128;
                if (loopStep % 2 != 0) {
                    throw new NullPointerException();
                }
                if (useBytes == 0) {
                    short value = (short) (int) (stringTableShorts[mode.position--] ^ 0x340c609d8610e71eL);
                    // Each character is a running sum: the previous character plus the masked
                    // table value, so each step depends on all earlier ones.
                    mode.current = (char) (mode.previous + ((short) (value + addend) ^ mask));
                } else {
                    byte value = (byte) (int) (AuthToken.stringTable[mode.position--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((byte) (value + addend) ^ mask));
                }
                builder.append(mode.current);
                mode.previous = mode.current;
                mode.count++;
            }
        }
        // Always writes a String, empty when length was zero or less, so callers can cast out[0]
        // without a null check.
        out[0] = builder.toString();
    }

    private static Object readVersion(Object[] args) {
        AuthToken token = (AuthToken) args[0];
        int ignored = 2 % 2;
        int next = flowCounter + 109;
        flowCounterMirror = next % 128;
        int parity = next % 2;
        int version = token.version;
        if (parity != 0) {
            throw new ArithmeticException();
        }
        // Autoboxed to Integer, which getVersion unboxes.
        return version;
    }

    private static Object readOptionalValue(Object[] args) {
        AuthToken token = (AuthToken) args[0];
        int ignored = 2 % 2;
        int mirror = AuthToken.flowCounterMirror;
        int next = mirror + 57;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            long value = token.optionalValue;
            throw new NullPointerException();
        }
        long value = token.optionalValue;
        mirror += 117;
        flowCounter = mirror % 128;
        if (mirror % 2 == 0) {
            throw new NullPointerException();
        }
        // Autoboxed to Long, which getOptionalValue unboxes.
        return value;
    }

    @Override
    public final Asn1Stream mask() {
        int ignored = 2 % 2;
        Asn1Sequence outer = new Asn1Sequence();
        // A non-negative optionalValue writes version 1 and a negative one writes 0; for example,
        // a token built with optionalValue -5 by the seven-argument constructor keeps version 1 in
        // memory but encodes 0.
        if (optionalValue >= 0L) {
            outer.add(new LongValue(1L));
            int next = flowCounterMirror + 79;
            flowCounter = next % 128;
            int parity = next % 2;
        } else {
            outer.add(new LongValue(0L));
        }
        Asn1Sequence inner = new Asn1Sequence();
        inner.add(new LongValue(id));
        inner.add(new ByteArrayBody(firstOctets));
        inner.add(new ByteArrayBody(secondOctets));
        inner.add(new ByteArrayBody(thirdOctets));
        inner.add(new ByteArrayBody(fourthOctets));
        if (optionalValue >= 0L) {
            // Written as the sixth inner element; the parser accepts it there only when its tag
            // number is 0 and reads it back as the optional value.
            inner.add(new DragSession(false, 0, new LongValue(optionalValue)));
            int next = flowCounterMirror + 13;
            flowCounter = next % 128;
            int parity = next % 2;
        }
        // The inner sequence always holds the id and the four octet strings in this order, since
        // the parser reads them by position 0 to 4.
        outer.add(new ElementArray(inner));
        // The outer tagged [0] element is added only when taggedOctets is set. The parsing constructor treats it
        // as optional and reads it only when the outer sequence has three elements.
        if (taggedOctets != null) {
            outer.add(new DragSession(true, 0, new ByteArrayBody(taggedOctets)));
        }
        return new ElementArray(outer);
    }

    public final byte[] getTaggedOctets() {
        int ignored = 2 % 2;
        int next = flowCounterMirror + 23;
        flowCounter = next % 128;
        int parity = next % 2;
        byte[] copy = CodecUtils.copyBytes(taggedOctets);
        int step = flowCounterMirror + 67;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return copy;
    }

    public final byte[] getFourthOctets() {
        int ignored = 2 % 2;
        int next = flowCounter + 61;
        flowCounterMirror = next % 128;
        int parity = next % 2;
        byte[] copy = CodecUtils.copyBytes(fourthOctets);
        int step = flowCounterMirror + 23;
        flowCounter = step % 128;
        int stepParity = step % 2;
        return copy;
    }

    public final byte[] getThirdOctets() {
        int ignored = 2 % 2;
        int next = flowCounterMirror + 87;
        flowCounter = next % 128;
        int parity = next % 2;
        byte[] thirdOctets = this.thirdOctets;
        if (parity == 0) {
            CodecUtils.copyBytes(thirdOctets);
            throw new NullPointerException();
        }
        return CodecUtils.copyBytes(thirdOctets);
    }

    public final byte[] getSecondOctets() {
        int ignored = 2 % 2;
        int next = flowCounter + 113;
        flowCounterMirror = next % 128;
        int parity = next % 2;
        byte[] secondOctets = this.secondOctets;
        if (parity != 0) {
            CodecUtils.copyBytes(secondOctets);
            throw new NullPointerException();
        }
        return CodecUtils.copyBytes(secondOctets);
    }

    public final byte[] getFirstOctets() {
        int ignored = 2 % 2;
        int next = flowCounter + 13;
        flowCounterMirror = next % 128;
        int parity = next % 2;
        byte[] copy = CodecUtils.copyBytes(firstOctets);
        int step = flowCounter + 119;
        flowCounterMirror = step % 128;
        int stepParity = step % 2;
        return copy;
    }

    public final long getOptionalValue() {
        // The keys sum to 0, so dispatch takes readOptionalValue; the identity hash only feeds
        // terms that cancel out.
        return ((Long) dispatch(new Object[]{this}, -2068646114, 2068646114, System.identityHashCode(this)))
                .longValue();
    }

    public final long getId() {
        int ignored = 2 % 2;
        int counter = flowCounter;
        int next = counter + 9;
        flowCounterMirror = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        long id = this.id;
        counter += 81;
        flowCounterMirror = counter % 128;
        int parity = counter % 2;
        return id;
    }

    public final int getVersion() {
        // The keys sum to 1, so dispatch takes readVersion; the identity hash does not affect the
        // choice.
        return ((Integer) dispatch(new Object[]{this}, -1781474108, 1781474109, System.identityHashCode(this)))
                .intValue();
    }

    /**
     * Returns the same instance for an AuthToken and null for null; any other object is parsed,
     * and errors from Asn1Stream.valueOf or the constructor are not caught.
     */
    public static AuthToken getInstance(Object source) {
        int ignored = 2 % 2;
        if (source instanceof AuthToken) {
            return (AuthToken) source;
        }
        if (source != null) {
            AuthToken token = new AuthToken(Asn1Stream.valueOf(source));
            int next = flowCounterMirror + 77;
            flowCounter = next % 128;
            int parity = next % 2;
            return token;
        }
        int next = flowCounterMirror + 115;
        flowCounter = next % 128;
        int parity = next % 2;
        return null;
    }

    private AuthToken(Asn1Stream sequence) {
        // Element 0 must match Versions.PRIMARY or Versions.SECONDARY; any other value raises
        // IllegalArgumentException with a message built by decodeString.
        LongValue versionValue = LongValue.getInstance(sequence.get(0));
        if (!versionValue.hasValue(Versions.PRIMARY) && !versionValue.hasValue(Versions.SECONDARY)) {
            // These seeds mix constants with platform calls on zero or empty arguments; they are
            // used only as decodeString inputs for the error message.
            int lengthSeed = -72 - View.resolveSizeAndState(0, 0, 0);
            byte mask = (byte) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            int charSeed = TextUtils.indexOf("", '0', 0) - 2044436369;
            int indexSeed = Color.green(0) + 836831057;
            short addend = (short) (107 - TextUtils.indexOf("", '0', 0, 0));
            Object[] out = new Object[1];
            decodeString(lengthSeed, mask, charSeed, indexSeed, addend, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        }
        version = versionValue.intValue();
        // The outer sequence must have two elements, or three when the tagged octet string
        // follows; any other count is rejected before the inner sequence is read.
        if (sequence.size() != 2 && sequence.size() != 3) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int lengthSeed = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 77;
            byte mask = (byte) View.getDefaultSize(0, 0);
            int charSeed = -2044436380 - TextUtils.getOffsetAfter("", 0);
            int indexSeed = 836831083 - Color.green(0);
            short addend = (short) (ImageFormat.getBitsPerPixel(0) + 117);
            Object[] out = new Object[1];
            decodeString(lengthSeed, mask, charSeed, indexSeed, addend, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        }
        Object[] args = new Object[1];
        Asn1Stream body = Asn1Stream.valueOf(sequence.get(1));
        // Arguments are evaluated left to right, so args[0] is assigned while the fourth argument
        // is computed, before dispatch runs and reads it.
        id = ((Long) LongValue.dispatch(args, 1596171734, -1596171733,
                System.identityHashCode(args[0] = LongValue.getInstance(body.get(0))))).longValue();
        // Inner elements 1 to 4 must each convert through ByteArrayBody.getInstance, and their
        // octets pass through copyBytes before being stored.
        firstOctets = CodecUtils.copyBytes(ByteArrayBody.getInstance(body.get(1)).getOctets());
        secondOctets = CodecUtils.copyBytes(ByteArrayBody.getInstance(body.get(2)).getOctets());
        thirdOctets = CodecUtils.copyBytes(ByteArrayBody.getInstance(body.get(3)).getOctets());
        fourthOctets = CodecUtils.copyBytes(ByteArrayBody.getInstance(body.get(4)).getOctets());
        long longValue;
        // Six inner elements means the tagged integer is present; five means it is absent and
        // optionalValue becomes -1; any other count raises IllegalArgumentException.
        if (body.size() == 6) {
            Asn1Element tagged = Asn1Element.getInstance(body.get(5));
            // Only tag number 0 is accepted for the sixth element, matching what mask() writes.
            if (tagged.getNumber() != 0) {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int lengthSeed = -69 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                byte mask = (byte) Gravity.getAbsoluteGravity(0, 0);
                int charSeed = -2044436370 - (ViewConfiguration.getLongPressTimeout() >> 16);
                int indexSeed = 836831104 - ImageFormat.getBitsPerPixel(0);
                short addend = (short) (-114 - TextUtils.getOffsetBefore("", 0));
                Object[] out = new Object[1];
                decodeString(lengthSeed, mask, charSeed, indexSeed, addend, out);
                String message = ((String) out[0]).intern();
                throw new IllegalArgumentException(message);
            }
            Object[] taggedArgs = new Object[1];
            // Uses the same assign-inside-the-argument pattern as the id, with the tagged element
            // read through getInstance(tagged, false).
            longValue = ((Long) LongValue.dispatch(taggedArgs, 1596171734, -1596171733,
                    System.identityHashCode(taggedArgs[0] = LongValue.getInstance(tagged, false)))).longValue();
        } else {
            if (body.size() != 5) {
                int lengthSeed = TextUtils.indexOf("", '0') - 65;
                float maxVolume = AudioTrack.getMaxVolume();
                byte mask = (byte) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                int charSeed = -2044436380 - View.MeasureSpec.getSize(0);
                int indexSeed = TextUtils.lastIndexOf("", '0', 0) + 836831134;
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                short addend = (short) (47 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                Object[] out = new Object[1];
                decodeString(lengthSeed, mask, charSeed, indexSeed, addend, out);
                String message = ((String) out[0]).intern();
                throw new IllegalArgumentException(message);
            }
            longValue = -1L;
        }
        optionalValue = longValue;
        // A third outer element is read as a tagged octet string with the true flag; the early
        // return keeps taggedOctets from being assigned a second time.
        if (sequence.size() == 3) {
            taggedOctets = CodecUtils.copyBytes(ByteArrayBody.getInstance(Asn1Element.getInstance(sequence.get(2)),
                    true).getOctets());
            return;
        }
        taggedOctets = null;
    }

    /**
     * The version is fixed at 1 whatever optionalValue is, while mask() decides the encoded
     * version from optionalValue alone.
     */
    public AuthToken(long id, byte[] firstOctets, byte[] secondOctets, byte[] thirdOctets, byte[] fourthOctets,
            byte[] taggedOctets, long optionalValue) {
        version = 1;
        this.id = id;
        this.firstOctets = CodecUtils.copyBytes(firstOctets);
        this.secondOctets = CodecUtils.copyBytes(secondOctets);
        this.thirdOctets = CodecUtils.copyBytes(thirdOctets);
        this.fourthOctets = CodecUtils.copyBytes(fourthOctets);
        this.taggedOctets = CodecUtils.copyBytes(taggedOctets);
        this.optionalValue = optionalValue;
    }

    /**
     * Version 0 with optionalValue -1 keeps the fields consistent with mask(), which then writes
     * version 0 and leaves out the tagged integer.
     */
    public AuthToken(long id, byte[] firstOctets, byte[] secondOctets, byte[] thirdOctets, byte[] fourthOctets,
            byte[] taggedOctets) {
        version = 0;
        this.id = id;
        this.firstOctets = CodecUtils.copyBytes(firstOctets);
        this.secondOctets = CodecUtils.copyBytes(secondOctets);
        this.thirdOctets = CodecUtils.copyBytes(thirdOctets);
        this.fourthOctets = CodecUtils.copyBytes(fourthOctets);
        this.taggedOctets = CodecUtils.copyBytes(taggedOctets);
        optionalValue = -1L;
    }
}
