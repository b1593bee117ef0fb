/*
 * Encodes the inherited elements array, each element turned into a TextCodec through
 * mask().toDlObject(), as an optional tag, a length, then each element's encoding. The summed
 * content length is cached in cachedValue, which stays -1 until contentsLength or encodeElements
 * fills it, and both encodedLength and encoding read it. dispatch sends encode calls to
 * encodeElements and other calls, such as toDlObject, to asSelf. As a result, this object serves
 * as its own DER and DL form.
 */
package util.codec4;

import java.io.IOException;

public class ElementArray extends Asn1Stream {
    /**
     * A value of -1 means the content length is not yet known. Any value from 0 up is a cached
     * sum.
     */
    private int cachedValue = -1;

    // The key arguments select element encoding (1) or returning the instance itself (anything else).
    public static Object dispatch(Object[] params, int pno, int cno, int callType) {
        int notP = ~pno;
        int notC = ~cno;
        int eitherNot = notP | notC;
        int notType = ~callType;
        return pno * -496 + cno * -496 + ~eitherNot * 497 + (~(eitherNot | callType) | ~(notC | notType | pno)) * 497
                + (~(pno | notC | callType) | (~(cno | notP) | ~(notP | notType))) * 497 != 1 ? asSelf(params) : encodeElements(params);
    }

    private static Object encodeElements(Object[] params) {
        try {
            DataWriter writer = (DataWriter) params[1];
            boolean lengthNeededHint = ((Boolean) params[2]).booleanValue();
            // When the hint is false, the tag is left out and only the length and contents are
            // written.
            if (lengthNeededHint) {
                writer.writeTag(48);
            }
            // The length goes to writer and the element encodings to this sub-stream.
            DataWriter contentOut = writer.subStream();
            int dataLen = ((ElementArray) params[0]).elements.length;
            // When no length is cached and there are at most 16 elements, each element is
            // converted once and kept in imsg. That array then serves both to sum the length and
            // to encode. For elements of length 4, 4 and 6, the cached and written length is 14.
            if (((ElementArray) params[0]).cachedValue < 0 && dataLen <= 16) {
                TextCodec[] imsg = new TextCodec[dataLen];
                int i = 0;
                int childLen = 0;
                while (i < dataLen) {
                    MaskProvider obj = ((ElementArray) params[0]).elements[i++];
                    imsg[i-1] = obj.mask().toDlObject();
                    childLen += imsg[i-1].encodedLength();
                }
                ((ElementArray) params[0]).cachedValue = childLen;
                writer.writeLength(childLen);
                int i2 = 0;
                while (i2 < dataLen) {
                    imsg[i2++].encode(contentOut, true);
                }
            } else {
                // In the other case the length comes from contentsLength, cached or newly
                // computed, and each element is converted again while it is encoded.
                writer.writeLength(((ElementArray) params[0]).contentsLength());
                int i3 = 0;
                while (i3 < dataLen) {
                    MaskProvider obj2 = ((ElementArray) params[0]).elements[i3++];
                    obj2.mask().toDlObject().encode(contentOut, true);
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    private static Object asSelf(Object[] params) {
        return params[0];
    }

    @Override
    final TextCodec toDerObject() {
        return this;
    }

    @Override
    final TextCodec toDlObject() {
        // The non-encode branch returns params[0], which is this object.
        return (TextCodec) dispatch(new Object[]{this},  862789116, -862789116, System.identityHashCode(this));
    }

    @Override
    final void encode(DataWriter writer, boolean value) throws IOException {
        dispatch(new Object[]{this, writer, Boolean.valueOf(value)}, 618162789, -618162788, System.identityHashCode(this));
    }

    @Override
    final int encodedLength() throws IOException {
        int contentsLength = contentsLength();
        int counterValue = ((Integer) Counter.dispatch(new Object[]{Integer.valueOf(contentsLength)},  -1240487732, 1240487732, contentsLength)).intValue();
        // One more than the counter value plus the contents length.
        return 1 + counterValue + contentsLength;
    }

    // Sum of the encoded lengths of all elements, computed once and cached.
    private int contentsLength() throws IOException {
        // A total of 0, as for an empty array, is cached too, because only negative values trigger
        // a fresh sum.
        if (this.cachedValue < 0) {
            int dataLen = this.elements.length;
            int total = 0;
            int i = 0;
            while (i < dataLen) {
                MaskProvider obj = this.elements[i++];
                int childLen = obj.mask().toDlObject().encodedLength();
                total += childLen;
            }
            this.cachedValue = total;
        }
        return this.cachedValue;
    }

    ElementArray(MaskProvider[] value, boolean clone) {
        super(value, false);
    }

    public ElementArray(MaskProvider[] value) {
        super(value);
    }

    public ElementArray(Asn1Sequence seq) {
        super(seq);
    }

    public ElementArray() {
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original throwable propagates as is. The
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
