/*
 * Writes tag 48, then the summed length of every element's toDlObject form, then each element in
 * order through a writer on the same stream.
 */
package util.codec4;

import java.io.IOException;

/** Sequence written in the definite-length form as read (tag 48). */
final class Bundle2 extends Asn1Stream {
    Bundle2() {
    }

    Bundle2(Asn1Sequence sequence) {
        super(sequence);
    }

    private int contentsLength() throws IOException {
        int total = 0;
        for (MaskProvider element : elements) {
            total += element.mask().toDlObject().encodedLength();
        }
        return total;
    }

    @Override
    void encode(DataWriter writer, boolean withTag) throws IOException {
        if (withTag) {
            writer.writeTag(48);
        }
        // The length is measured before writing, so each element is sized once here and then
        // encoded again below.
        writer.writeLength(contentsLength());
        DataWriter contents = writer.subStream();
        for (MaskProvider element : elements) {
            element.mask().toDlObject().encode(contents, true);
        }
    }

    @Override
    int encodedLength() throws IOException {
        int length = contentsLength();
        // For two elements of 3 bytes each, the contents are 6 bytes, so 1 + 1 + 6 = 8.
        return 1 + ((Integer) Counter.dispatch(new Object[]{length}, -1240487732, 1240487732, length)).intValue() + length;
    }
}
