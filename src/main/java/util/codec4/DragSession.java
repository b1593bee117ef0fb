/*
 * Encodes an element that wraps another codec value, reached through
 * updateDragShadow.mask().toDerObject(), under a context-specific tag. encode writes the tag and,
 * in the forced constructed form, a length through DataWriter, then the inner value through its
 * sub-stream. encodedLength and isConstructed both go through dispatch, which picks evaluate or
 * checkStarted from its key arguments. The static counters versionInfo and errorCode are shared by
 * all instances and are rewritten modulo 128 by the evaluation and encoding methods.
 */
package util.codec4;

import java.io.IOException;

/**
 * Tag and length for this element come from the codec reached through
 * updateDragShadow.mask().toDerObject(), and startDrag forces the constructed form.
 */
public class DragSession extends Asn1Element {
    /**
     * Shared counter that is only written as a value modulo 128; its parity decides an early
     * branch in the methods that read it.
     */
    private static int versionInfo;
    private static int errorCode = 1;

    // Selects the implementation from the opaque key arguments.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i;
        int i5 = ~(i4 | i3);
        int i6 = ~i2;
        int i7 = ~i3;
        // The mixed bitwise sum of the three keys is compared with 1: equal selects evaluate, and
        // any other value selects checkStarted. Callers pass this instance's identity hash as the
        // third key.
        return (i * 141) + (i2 * -139) + ((~(i4 | i2) | i5) * -280) + ((i5 | ~(i6 | i3)) * 140) + ((~(i | (i7 | i6)) | (~(i2 | (i4 | i7)) | ~(i4 | i6 | i3))) * 140) == 1 ? evaluate(objArr) : checkStarted(objArr);
    }

    private static Object evaluate(Object[] objArr) {
        try {
            DragSession dragSession = (DragSession) objArr[0];
            int i = 2 % 2;
            int i2 = versionInfo;
            int i3 = (i2 ^ 11) + ((i2 & 11) << 1);
            errorCode = i3 % 128;
            if (i3 % 2 == 0) {
                dragSession.updateDragShadow.mask().toDerObject().encodedLength();
                boolean startDrag = dragSession.startDrag;
                throw new ArithmeticException();
            }
            // Length of the inner value's encoding, before it is adjusted for the chosen form.
            int length = dragSession.updateDragShadow.mask().toDerObject().encodedLength();
            // Without the forced constructed form, one is subtracted from the inner length. The
            // result is then mixed with the Counter version of
            // dispatchWindowSystemUiVisiblityChanged and with the identity hash to give the
            // returned length.
            if (!dragSession.startDrag) {
                length--;
                int version = Counter.getVersion(dragSession.dispatchWindowSystemUiVisiblityChanged);
                int identityHashCode = System.identityHashCode(dragSession);
                int i4 = ~identityHashCode;
                int i5 = length * 960 - ~(version * -1917) - 1
                        + (~(~version | i4) | ~(length ^ identityHashCode | length & identityHashCode)) * 959;
                int i6 = ~version;
                int i7 = -(-(i6 * -959));
                int i8 = (i5 & i7) + (i5 | i7);
                int i9 = ~(identityHashCode | i6);
                int i10 = ~(i4 ^ length | length & i4);
                int i11 = -(-((i9 & i10 | i9 ^ i10) * 959));
                return (i8 ^ i11) + ((i11 & i8) << 1);
            }
            // In the constructed form, Counter.dispatch is applied to the inner length, and its
            // result is combined with the version and the identity hash.
            int version = Counter.getVersion(dragSession.dispatchWindowSystemUiVisiblityChanged);
            int intValue = ((Integer) Counter.dispatch(new Object[]{length}, -1240487732, 1240487732, length)).intValue();
            int i4 = ((version | intValue) << 1) - (version ^ intValue);
            int identityHashCode = System.identityHashCode(dragSession);
            int i5 = length * -519;
            int i6 = i4 * 521;
            int i7 = ~length;
            int i8 = ~i4;
            int i9 = i7 ^ i8 | i7 & i8;
            int i10 = ~identityHashCode;
            int i11 = ~(i9 & i10 | i9 ^ i10);
            int i12 = ~(i4 | identityHashCode);
            int i13 = ((i5 | i6) << 1) - (i5 ^ i6) + (i11 & i12 | i11 ^ i12) * 520;
            int i14 = ~identityHashCode;
            int i15 = ~(identityHashCode & length | length ^ identityHashCode);
            int i16 = (~(i8 & i14 | i8 ^ i14) | i15) * -1040;
            int i17 = ~(i7 & i14 | i7 ^ i14);
            int i18 = ~(length | ~i4);
            int i19 = i18 & i17 | i17 ^ i18;
            int i20 = versionInfo;
            int i21 = (i20 & 9) + (i20 | 9);
            errorCode = i21 % 128;
            int i22 = i21 % 2;
            return (i13 & i16) + (i16 | i13) + (i15 & i19 | i19 ^ i15) * 520;
        } catch (Throwable th) {
            // Any Throwable, checked ones included, leaves unchanged through sneakyThrow, so an
            // IOException from encodedLength propagates even though evaluate declares none.
            throw sneakyThrow(th);
        }
    }

    private static Object checkStarted(Object[] objArr) {
        DragSession dragSession = (DragSession) objArr[0];
        int i = 2 % 2;
        int i2 = versionInfo;
        int i3 = ((i2 | 67) << 1) - (i2 ^ 67);
        errorCode = i3 % 128;
        if (i3 % 2 == 0) {
            boolean startDrag = dragSession.startDrag;
            throw new NullPointerException();
        }
        // Returns false only when startDrag does not force the constructed form and the inner
        // value is not constructed itself. For example, startDrag false with a primitive inner
        // value gives FALSE.
        if (!dragSession.startDrag && !dragSession.updateDragShadow.mask().toDerObject().isConstructed()) {
            return Boolean.FALSE;
        }
        int i4 = errorCode;
        int i5 = (i4 & 51) + (i4 | 51);
        versionInfo = i5 % 128;
        int i6 = i5 % 2;
        return Boolean.TRUE;
    }

    @Override // util.codec4.Asn1Element
    final TextCodec toDerObject() {
        int i = 2 % 2;
        int i2 = versionInfo;
        int i3 = (i2 & 21) + (i2 | 21);
        errorCode = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        // The element serves as its own DER object, so callers asking it for toDerObject get this
        // same instance.
        return this;
    }

    @Override // util.codec4.Asn1Element
    final void encode(DataWriter dataWriter, boolean z) throws IOException {
        int i = 2 % 2;
        int i2 = errorCode;
        int i3 = ((i2 | 31) << 1) - (i2 ^ 31);
        versionInfo = i3 % 128;
        int i4 = i3 % 2;
        int tag;
        // The inner value is fetched once and reused for the tag choice, the length and the body.
        TextCodec writeLog = this.updateDragShadow.mask().toDerObject();
        // Tag 160 is used for the constructed form and 128 for the primitive one. Without
        // startDrag, the inner value's own form decides which tag is used.
        if (this.startDrag) {
            tag = 160;
        } else {
            int i5 = errorCode + 15;
            versionInfo = i5 % 128;
            int i6 = i5 % 2;
            tag = (writeLog.isConstructed() ? 1 : 0) != 0 ? 160 : 128;
        }
        // Writes the chosen tag together with the element's number; z is passed to DataWriter
        // unchanged.
        dataWriter.valueOf(z, tag, this.dispatchWindowSystemUiVisiblityChanged);
        if (this.startDrag) {
            int i5 = errorCode;
            int i6 = (i5 ^ 83) + ((i5 & 83) << 1);
            versionInfo = i6 % 128;
            int i7 = i6 % 2;
            // Only the forced constructed form writes the inner value's length at this point.
            dataWriter.writeLength(writeLog.encodedLength());
            if (i7 != 0) {
                throw new NullPointerException();
            }
        }
        // The inner value is written through a sub-stream, with startDrag passed on as its flag.
        dataWriter.subStream().valueOf(writeLog, this.startDrag);
        int i8 = errorCode + 81;
        versionInfo = i8 % 128;
        if (i8 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    @Override // util.codec4.Asn1Element
    final int encodedLength() throws IOException {
        // The length comes from dispatch, keyed with this instance and its identity hash. The
        // result is unboxed as an Integer.
        return ((Integer) dispatch(new Object[]{this}, 67056188, -67056187, System.identityHashCode(this))).intValue();
    }

    @Override // util.codec4.Asn1Element
    final boolean isConstructed() {
        // The result of dispatch is unboxed as a Boolean, with the same this-and-identity-hash
        // keying as encodedLength.
        return ((Boolean) dispatch(new Object[]{this}, -1285469406, 1285469406, System.identityHashCode(this))).booleanValue();
    }

    public DragSession(boolean z, int i, MaskProvider maskProvider) {
        super(z, i, maskProvider);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast rethrows the original Throwable as is. The RuntimeException return
        // type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
