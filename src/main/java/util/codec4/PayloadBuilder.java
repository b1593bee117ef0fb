/*
 * Builds an encoding by concatenating, in fixed order, the encodings of up to three optional
 * fields inherited from LayoutState and one DragSession made from defaultSize and combinedState.
 * The concatenated bytes go to DataWriter.dispatch together with the writer, the tag flag and the
 * values 32 and 8. Fields that are null are left out, and the DragSession part is always present.
 */
package util.codec4;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import util.codec9.BitPermuter;

public final class PayloadBuilder
        extends LayoutState {
    /**
     * Mixed with a fixed constant in decodeString to give the permutation key and the per-position
     * XOR factor.
     */
    private static long key = 5359223148217758793L;

    // Decodes an encoded string constant into output[0]
    private static void decodeString(String input, int offset, Object[] output) {
        final BitPermuter decoder = new BitPermuter();
        final char[] data = input == null ? null : input.toCharArray();
        final char[] work = BitPermuter.permute(key ^ 0x67cddeefdd9ff155L, data, offset);
        // The first four permuted chars serve as a repeating XOR pad and are left out of the
        // result.
        decoder.position = 4;
        while (decoder.position < work.length) {
            decoder.offset = decoder.position - 4;
            work[decoder.position] ^= (char) (work[decoder.position % 4] ^ decoder.offset * (key ^ 0x67cddeefdd9ff155L));
            decoder.position++;
        }
        int len = work.length - 4;
        output[0] = new String(work, 4, len);
    }

    @Override
    final void encode(DataWriter dataWriter, boolean bln) throws IOException {
        final ByteArrayOutputStream bArrOS = new ByteArrayOutputStream();
        // Each part's getEncoded call takes a string from decodeString; the offset passed is
        // computed from ViewConfiguration or Color calls.
        if (this.keyParams != null) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] decoded = new Object[1];
            decodeString("", 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), decoded);
            bArrOS.write(this.keyParams.getEncoded(((String) decoded[0]).intern()));
        }
        if (this.baseline != null) {
            Object[] decoded = new Object[1];
            decodeString("", ViewConfiguration.getTouchSlop() >> 8, decoded);
            bArrOS.write(this.baseline.getEncoded(((String) decoded[0]).intern()));
        }
        if (this.optionalValue != null) {
            Object[] decoded = new Object[1];
            decodeString("", ViewConfiguration.getWindowTouchSlop() >> 8, decoded);
            bArrOS.write(this.optionalValue.getEncoded(((String) decoded[0]).intern()));
        }
        // The DragSession part is written last and written even when every optional field is null.
        Asn1Object optional = new DragSession(true, this.defaultSize, this.combinedState);
        Object[] decoded = new Object[1];
        decodeString("", Color.red(0), decoded);
        bArrOS.write(optional.getEncoded(((String) decoded[0]).intern()));
        DataWriter.dispatch(new Object[]{dataWriter, bln, 32, 8, bArrOS.toByteArray()}, -1243196330, 1243196331, 32);
    }

    @Override
    final int encodedLength()
            throws IOException {
        // Sizing runs a full encode through getEncoded, so it costs as much as writing the whole
        // payload.
        return this.getEncoded().length;
    }

    @Override
    final TextCodec toDerObject() {
        return this;
    }

    @Override
    final TextCodec toDlObject() {
        return this;
    }

    public PayloadBuilder(KeyParams keyParams, LongValue longValue, TextCodec firstCodec, int n, TextCodec secondCodec) {
        super(keyParams, longValue, firstCodec, n, secondCodec);
    }
}
