/*
 * Represents a byte sequence plus a count of unused pad bits in its last byte, using the data and
 * padBits fields inherited from SequenceItem. Instances come from raw bytes whose first byte holds
 * the pad count, from another SequenceItem, from a byte array parsed by getText, or from a
 * MaskProvider's encoding. encode writes tag number 3 with the pad count and clears the pad bits
 * of the last byte on output, and encodedLength sizes that output through Counter.dispatch.
 */
package util.codec4;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import util.codec9.BitPermuter;

public final class ByteMessage
        extends SequenceItem {
    /**
     * Mixed with a fixed constant in decodeString to give both the permutation key and the
     * per-position XOR factor.
     */
    private static long key = 3236168367396091970L;

    // Decodes an encoded string constant into output[0]
    private static void decodeString(String input, int offset, Object[] output) {
        final BitPermuter decoder = new BitPermuter();
        final char[] data = input == null ? null : input.toCharArray();
        // The first four chars of the permuted array act only as a repeating XOR pad for the rest
        // and are dropped from the result.
        final char[] work = BitPermuter.permute(key ^ 0x67cddeefdd9ff155L, data, offset);
        decoder.position = 4;
        while (decoder.position < work.length) {
            decoder.offset = decoder.position - 4;
            // Each char from index 4 on is XORed with the pad char at its index modulo 4 and with
            // its distance from index 4 times the derived key, cut to a char.
            work[decoder.position] ^= (char) (work[decoder.position % 4] ^ decoder.offset * (key ^ 0x67cddeefdd9ff155L));
            decoder.position++;
        }
        int len = work.length - 4;
        output[0] = new String(work, 4, len);
    }

    /**
     * Ignores its arguments and returns false, so isConstructed is false for every instance.
     */
    public static Object dispatch(Object[] args, int selector, int check, int hash) {
        return false;
    }

    // The first byte holds the pad bit count, the rest is the content
    private static ByteMessage getRawMessage(byte[] bytes) {
        if (bytes.length > 0) {
            byte padByte = bytes[0];
            int n = bytes.length - 1;
            byte[] content = new byte[n];
            // A one-byte input gives empty content and skips the copy; for example {0x02, 0xAB,
            // 0xC0} yields pad count 2 and content {0xAB, 0xC0}.
            if (n != 0) {
                System.arraycopy(bytes, 1, content, 0, bytes.length - 1);
            }
            return new ByteMessage(content, padByte);
        } else {
            // Empty input has no pad byte, so it is rejected with an IllegalArgumentException
            // whose message comes from decodeString.
            Object[] decoded = new Object[1];
            decodeString("", (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1, decoded);
            throw new IllegalArgumentException(((String) decoded[0]).intern());
        }
    }

    @Override
    final TextCodec toDerObject() {
        return this;
    }

    @Override
    final TextCodec toDlObject() {
        return this;
    }

    @Override
    final void encode(DataWriter dataWriter, boolean withTag) throws IOException {
        int n = this.data.length;
        // Example with padBits 3 and last byte 0xFF: 255 << 3 is 0x7F8, the sign-extended byte
        // ANDed with it gives 0xF8, which differs from 0xFF, so the last byte is written as 0xF8;
        // had it been 0xF8 already, the data would be written unchanged.
        if (n != 0 && this.padBits != 0) {
            int last = n - 1;
            if (this.data[last] == (byte) (this.data[last] & 255 << this.padBits)) {
                dataWriter.writeEncoded(withTag, 3, (byte) this.padBits, this.data);
                return;
            }
            byte masked = (byte) (this.data[last] & 255 << this.padBits);
            dataWriter.writeEncodedWithLast(withTag, 3, (byte) this.padBits, this.data, 0, last, masked);
            return;
        }
        // With no data or zero pad bits there are no bits to clear.
        dataWriter.writeEncoded(withTag, 3, (byte) this.padBits, this.data);
    }

    @Override
    final int encodedLength() {
        int contentLength = this.data.length + 1;
        // Sums the Counter.dispatch result for the content length, one more byte, and the content
        // itself; for 5 data bytes that is Counter.dispatch(6) + 1 + 5 + 1.
        return ((Integer) Counter.dispatch(new Object[]{contentLength}, -1240487732, 1240487732, contentLength)).intValue() + 1 + this.data.length + 1;
    }

    @Override
    final boolean isConstructed() {
        return (Boolean) dispatch(new Object[]{this}, 1121877459, -1121877459, System.identityHashCode(this));
    }

    /**
     * Encodes the provider's masked object, passing the string from decodeString to getEncoded;
     * the constructor below stores the result with zero pad bits.
     */
    private static byte[] maskedBytes(MaskProvider provider) throws IOException {
        Asn1Object masked = provider.mask();
        Object[] decoded = new Object[1];
        decodeString("", View.getDefaultSize(0, 0) + 1, decoded);
        return masked.getEncoded(((String) decoded[0]).intern());
    }

    public ByteMessage(MaskProvider provider)
            throws IOException {
        super(maskedBytes(provider), 0);
    }

    public ByteMessage(byte[] bytes) {
        this(bytes, 0);
    }

    public ByteMessage(byte[] bytes, int padBits) {
        super(bytes, padBits);
    }

    /**
     * Unless explicit, content that is not already a ByteMessage is read as raw octets whose first
     * byte is the pad count, as in getRawMessage.
     */
    public static ByteMessage valueOf(Asn1Element element, boolean explicit) {
        TextCodec content = element.getContent();
        return explicit || content instanceof ByteMessage ? from(content) : getRawMessage(ByteSourceFactory.getInstance(content).getOctets());
    }

    /**
     * Returns null and existing ByteMessage instances as they are; other SequenceItems are
     * rewrapped with the same data and pad count.
     */
    public static ByteMessage from(Object object) {
        ByteMessage result;
        if (object != null && !(object instanceof ByteMessage)) {
            if (object instanceof SequenceItem) {
                SequenceItem bits = (SequenceItem) object;
                result = new ByteMessage(bits.data, bits.padBits);
            } else {
                // Any type other than null, SequenceItem or byte[] fails with a message that ends
                // in the argument's class name.
                if (!(object instanceof byte[])) {
                    StringBuilder message = new StringBuilder();
                    int length = 1 + TextUtils.getOffsetBefore("", 0);
                    Object[] decoded = new Object[1];
                    decodeString("", length, decoded);
                    String text = (message.append(((String) decoded[0]).intern())).append(object.getClass().getName()).toString();
                    throw new IllegalArgumentException(text);
                }

                try {
                    // Any failure here, including a parsed object that is not a ByteMessage and so
                    // fails the cast, becomes an IllegalArgumentException carrying the cause's
                    // text.
                    result = (ByteMessage) getText((byte[]) object);
                    return result;
                } catch (Exception e) {
                    StringBuilder message = new StringBuilder();
                    int length = 1 + (int) PointF.length(0.0F, 0.0F);
                    Object[] decoded = new Object[1];
                    decodeString("", length, decoded);
                    String text = (message.append(((String) decoded[0]).intern())).append(e.toString()).toString();
                    throw new IllegalArgumentException(text);
                }
            }
        } else {
            result = (ByteMessage) object;
        }

        return result;
    }
}
