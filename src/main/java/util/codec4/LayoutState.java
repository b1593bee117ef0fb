/*
 * Models a codec made of up to five parts: optional key parameters, an optional long baseline, an
 * optional further value, a mode limited to 0..2, and a required content codec. Instances come
 * either from the parts directly or from parsing an Asn1Sequence. Parsing takes each optional
 * element in order only when its type matches, and it requires the last element to be an
 * Asn1Element that supplies the mode and content. Equality and hashing combine the present parts.
 * toDerObject and toDlObject copy every part into PayloadBuilder and MessageWriter. Static
 * counters change on each call, and their parity sometimes makes a call throw.
 */
package util.codec4;

import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;

import util.codec9.Lane;

/**
 * Codec built from a sequence holding optional key parameters, an optional
 * long value, an optional further value, a mode in the range 0..2 and a
 * content value.
 */
public abstract class LayoutState
    extends TextCodec
{
    private static int counter;

    private static int sequence = 1;

    /**
     * Used only by decryptString, where it is XORed with a second constant to produce the mask
     * applied to every char.
     */
    private static long key = -4391204496295770773L;

    private static int errorCounter = 1;

    private static int versionInfo;

    /**
     * Decodes an obfuscated string with the given key into {@code result[0]}.
     */
    private static void decryptString(String data, int key, Object[] result) {
        // A null data skips the array conversion, so only non-null input reaches the loops safely.
        Object source = data;
        int ignored = 2 % 2;
        if (data != null) {
            source = data.toCharArray();
            int step = counter + 37;
            sequence = step % 128;
            int parity = step % 2;
        }
        char[] values = (char[]) source;
        Lane wrapper = new Lane();
        wrapper.code = key;
        int length = values.length;
        long[] decodedBytes = new long[length];
        wrapper.index = 0;
        int step = counter + 11;
        sequence = step % 128;
        int parity = step % 2;
        while (wrapper.index < values.length) {
            // Each char is XORed with its index times the given key and with a fixed 64-bit mask.
            // Casting to char afterwards keeps the low 16 bits. An empty input yields an empty
            // string.
            decodedBytes[wrapper.index] = values[wrapper.index] ^ (long) wrapper.index * wrapper.code
                    ^ (LayoutState.key ^ 0xe27bc2858fe565f2L);
            wrapper.index++;
        }
        char[] decodedChars = new char[length];
        wrapper.index = 0;
        while (wrapper.index < values.length) {
            int roundStep = counter + 95;
            sequence = roundStep % 128;
            int roundParity = roundStep % 2;
            decodedChars[wrapper.index] = (char) (int) decodedBytes[wrapper.index];
            wrapper.index++;
        }
        result[0] = new String(decodedChars);
    }

    /**
     * Passes the sequence and the boxed index to dispatch and casts the returned element to
     * TextCodec.
     */
    private static TextCodec fetch(Asn1Sequence asn1Sequence, int index) {
        return (TextCodec) dispatch(new Object[]{asn1Sequence, Integer.valueOf(index)},
                -118563731,
                118563731, index);
    }

    /**
     * Returns the codec of the element of {@code args[0]} at index {@code args[1]};
     * fails when the sequence has no such element.
     */
    public static Object dispatch(Object[] args,
                                  int check,
                                  int checkNegated,
                                  int channels) {
        // Reads the sequence from args[0] and the index from the Number in args[1]. The three int
        // parameters are not read by this body.
        Asn1Sequence asn1Sequence = (Asn1Sequence) args[0];
        int intValue = ((Number) args[1]).intValue();
        int ignored = 2 % 2;
        int step = versionInfo + 19;
        errorCounter = step % 128;
        int parity = step % 2;
        // When the index is within the size, the element's mask() is returned. Otherwise control
        // falls through to the IllegalArgumentException below.
        if (asn1Sequence.size() > intValue) {
            TextCodec messageWrapper = ((MaskProvider) Asn1Sequence.dispatch(new Object[]{asn1Sequence, intValue},
                    -156063946,
                    156063946, intValue)).mask();
            int next = errorCounter + 71;
            versionInfo = next % 128;
            int nextParity = next % 2;
            return messageWrapper;
        }
        int decodeKey = 63241 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] decoded = new Object[1];
        decryptString("",
                decodeKey, decoded);
        String message = ((String) decoded[0]).intern();
        throw new IllegalArgumentException(message);
    }

    /**
     * Each of these setters stores its argument before the parity check. A throw therefore still
     * leaves the field assigned.
     */
    private void setKeyParams(KeyParams keyParams) {
        int ignored = 2 % 2;
        int step = errorCounter + 1;
        versionInfo = step % 128;
        int parity = step % 2;
        this.keyParams = keyParams;
        if (parity != 0) {
            throw new NullPointerException();
        }
    }

    private void setBaseline(LongValue longValue) {
        int ignored = 2 % 2;
        int step = versionInfo + 45;
        int next = errorCounter = step % 128;
        int parity = step % 2;
        this.baseline = longValue;
        int after = next + 89;
        versionInfo = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
    }

    protected KeyParams keyParams;

    private void setOptionalValue(TextCodec textCodec) {
        int ignored = 2 % 2;
        int step = versionInfo + 9;
        int next = errorCounter = step % 128;
        int parity = step % 2;
        this.optionalValue = textCodec;
        int after = next + 1;
        versionInfo = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
    }

    protected LongValue baseline;

    private void setDefaultSize(int defaultSize) {
        int ignored = 2 % 2;
        int step = errorCounter + 9;
        int next = step % 128;
        versionInfo = next;
        int parity = step % 2;
        // Only 0, 1 and 2 are kept. For example, 3 fails the check, and the exception message ends
        // with the appended value 3.
        if (defaultSize >= 0 && defaultSize <= 2) {
            this.defaultSize = defaultSize;
            next += 67;
            errorCounter = next % 128;
            int nextParity = next % 2;
            return;
        }
        StringBuilder builder = new StringBuilder();
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int decodeKey = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 25733;
        Object[] decoded = new Object[1];
        decryptString("",
                decodeKey, decoded);
        String message = builder.append(((String) decoded[0]).intern()).append(defaultSize).toString();
        throw new IllegalArgumentException(message);
    }

    protected TextCodec optionalValue;

    /**
     * Stores the value unchecked and never throws. A null here only fails later, when valueEquals
     * or hashCode calls through combinedState.
     */
    private void setCombinedState(TextCodec textCodec) {
        int ignored = 2 % 2;
        int current = LayoutState.versionInfo;
        int step = current + 9;
        errorCounter = step % 128;
        int parity = step % 2;
        this.combinedState = textCodec;
        int next = current + 107;
        errorCounter = next % 128;
        int nextParity = next % 2;
    }

    protected int defaultSize;

    protected TextCodec combinedState;

    /**
     * Compares the parts present on this side. Key parameters and the baseline are checked only
     * when this instance has them, so extra parts on the other side are ignored. The mode is never
     * compared, and the content is checked last.
     */
    @Override
    final boolean valueEquals(TextCodec textCodec) {
        int ignored = 2 % 2;
        if (!(textCodec instanceof LayoutState)) {
            return false;
        }
        // For the same instance, the answer depends on the parity of versionInfo + 39: an odd sum
        // gives true and an even sum gives false.
        if (this == textCodec) {
            int step = versionInfo + 39;
            errorCounter = step % 128;
            return step % 2 != 0;
        }
        LayoutState layoutState = (LayoutState) textCodec;
        KeyParams keyParams = this.keyParams;
        if (null != keyParams) {
            TextCodec otherKeyParams = layoutState.keyParams;
            if (null == otherKeyParams) {
                return false;
            }
            int step = versionInfo + 119;
            errorCounter = step % 128;
            if (step % 2 == 0) {
                otherKeyParams.isEqual(keyParams);
                throw new NullPointerException();
            }
            // Calls isEqual on the other side's value, passing this side's value as the argument.
            if (!otherKeyParams.isEqual(keyParams)) {
                return false;
            }
        }
        LongValue baseline = this.baseline;
        int step;
        if (null != baseline) {
            TextCodec otherBaseline = layoutState.baseline;
            if (null == otherBaseline || !otherBaseline.isEqual(baseline)) {
                step = errorCounter + 3;
                versionInfo = step % 128;
                int parity = step % 2;
                return false;
            }
        }
        TextCodec optionalValue = this.optionalValue;
        // Without an optional value on this side, only the content decides the result.
        if (null == optionalValue) {
            return combinedState.isEqual(layoutState.combinedState);
        }
        TextCodec otherOptionalValue = layoutState.optionalValue;
        // This side has an optional value, so the other side must have one that is equal to it. If
        // the other side has none, the result is false.
        if (null != otherOptionalValue) {
            int next = versionInfo + 21;
            errorCounter = next % 128;
            if (next % 2 == 0) {
                otherOptionalValue.isEqual(optionalValue);
                throw new ArithmeticException();
            }
            if (otherOptionalValue.isEqual(optionalValue)) {
                return combinedState.isEqual(layoutState.combinedState);
            }
            step = errorCounter + 19;
        } else {
            step = errorCounter + 19;
        }
        versionInfo = step % 128;
        int parity = step % 2;
        return false;
    }

    @Override
    int encodedLength()
        throws IOException {
        int ignored = 2 % 2;
        int step = versionInfo + 35;
        errorCounter = step % 128;
        if (step % 2 == 0) {
            int length = getEncoded().length;
            throw new ArithmeticException();
        }
        // The length is taken from the complete encoding returned by getEncoded, so it includes
        // every part.
        int length = getEncoded().length;
        int next = versionInfo + 115;
        errorCounter = next % 128;
        int parity = next % 2;
        return length;
    }

    @Override
    final boolean isConstructed() {
        int ignored = 2 % 2;
        int step = versionInfo + 33;
        int next = errorCounter = step % 128;
        int parity = step % 2;
        int after = next + 5;
        versionInfo = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return true;
    }

    /**
     * XORs the hashes of the present key parameters, baseline and optional value with the
     * content's hash. The mode is left out, matching valueEquals, which ignores it.
     */
    @Override
    public int hashCode() {
        int ignored = 2 % 2;
        int hash = 0;
        if (null != keyParams) {
            hash = keyParams.hashCode();
        }
        if (null != baseline) {
            hash ^= baseline.hashCode();
        }
        if (null != optionalValue) {
            int step = errorCounter + 103;
            versionInfo = step % 128;
            if (step % 2 != 0) {
                optionalValue.hashCode();
                throw new ArithmeticException();
            }
            hash ^= optionalValue.hashCode();
            int next = versionInfo + 53;
            errorCounter = next % 128;
            if (next % 2 == 0) {
                int remainder = 4 % 3;
            }
        }
        return combinedState.hashCode() ^ hash;
    }

    /**
     * Runs the setters in field order. An out-of-range mode throws from setDefaultSize, and the
     * content is stored as combined.mask(), so combined must not be null.
     */
    public LayoutState(KeyParams keyParams,
                       LongValue longValue,
                       TextCodec textCodec,
                       int defaultSize,
                       TextCodec combined) {

        setKeyParams(keyParams);
        setBaseline(longValue);
        setOptionalValue(textCodec);
        setDefaultSize(defaultSize);
        setCombinedState(combined.mask());

    }

    @Override
    TextCodec toDerObject() {
        int ignored = 2 % 2;
        // Hands all five parts, including any null optional ones, to the builder.
        PayloadBuilder builder = new PayloadBuilder(keyParams,
                baseline, optionalValue, defaultSize, combinedState);
        int step = versionInfo + 95;
        errorCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return builder;
    }

    @Override
    TextCodec toDlObject() {
        int ignored = 2 % 2;
        MessageWriter writer = new MessageWriter(keyParams, baseline, optionalValue, defaultSize, combinedState);
        int step = versionInfo + 65;
        errorCounter = step % 128;
        int parity = step % 2;
        return writer;
    }

    /**
     * Walks the sequence with a running index. Example: [KeyParams, LongValue, X, Asn1Element]
     * takes index from 1 to 2 to 3, and size 4 equals 3 + 1, so parsing succeeds. For
     * [Asn1Element], index stays 0 and size 1 matches.
     */
    public LayoutState(Asn1Sequence asn1Sequence) {

        // Element 0 must exist, or dispatch throws before any type is tested.
        TextCodec fetch = (TextCodec) dispatch(new Object[]{asn1Sequence, Integer.valueOf(0)},
                -118563731,
                118563731, 0);
        int index;
        if (fetch instanceof KeyParams) {
            keyParams = (KeyParams) fetch;
            fetch = fetch(asn1Sequence, 1);
            index = 1;
        } else {
            index = 0;
        }
        if (fetch instanceof LongValue) {
            baseline = (LongValue) fetch;
            index++;
            fetch = fetch(asn1Sequence, index);
        }
        // Anything that is not an Asn1Element becomes the optional value, and the next element is
        // fetched.
        if (!(fetch instanceof Asn1Element)) {
            optionalValue = fetch;
            index++;
            fetch = fetch(asn1Sequence, index);
        }
        // The sequence must end exactly at the current element. Extra trailing elements, or a
        // final element that is not an Asn1Element, raise IllegalArgumentException.
        if (asn1Sequence.size() == index + 1) {
            if (fetch instanceof Asn1Element) {
                Asn1Element asn1Element = (Asn1Element) fetch;
                // The element's number passes through the same 0..2 range check as the other
                // constructor.
                setDefaultSize(asn1Element.getNumber());
                combinedState = asn1Element.getContent();
                return;
            }
            int decodeKey = ExpandableListView.getPackedPositionGroup(0L) + 40387;
            Object[] decoded = new Object[1];
            decryptString("",
                    decodeKey, decoded);
            String message = ((String) decoded[0]).intern();
            throw new IllegalArgumentException(message);
        }
        int decodeKey = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 21611;
        Object[] decoded = new Object[1];
        decryptString("",
                decodeKey, decoded);
        String message = ((String) decoded[0]).intern();
        throw new IllegalArgumentException(message);
    }
}
