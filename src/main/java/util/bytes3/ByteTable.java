/*
 * Holds a table of byte rows whose shape comes from a ChunkLayout. The constructor requires
 * exactly layout.getTotalCount() rows, each of layout.getByteLength() bytes, then stores the
 * result of an ObjectBytes.dispatch call on them. getRows returns the rows through the same
 * dispatch selector. Exception messages come from decodeText, which writes its string into a
 * one-element array instead of returning it.
 */
package util.bytes3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import util.codec9.Lane;

final class ByteTable {
    private static int stateIndexA;
    private static int stateIndexB = 1;
    private static long keyMask = -2989926515645624809L;
    private static int errorIndex = 1;
    private static int versionIndex;
    /**
     * Set once in the constructor; its row count and per-row length match the layout passed there.
     */
    private final byte[][] rows;

    // XORs each character with its position times the key and a fixed mask into out[0].
    private static void decodeText(String encoded, int key, Object[] out) {
        int parity = 2 % 2;
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        Lane lane = new Lane();
        lane.key = key;
        int length = chars.length;
        long[] mixed = new long[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            int step = stateIndexA + 83;
            stateIndexB = step % 128;
            int stepParity = step % 2;
            // Position i becomes chars[i] ^ (i * key) ^ a constant mask; the index is widened to
            // long before multiplying, so large index-times-key products don't wrap at 32 bits.
            mixed[lane.index] = chars[lane.index] ^ (long) lane.index * lane.key
                    ^ (keyMask ^ 0xe27bc2858fe565f2L);
            lane.index++;
        }
        char[] result = new char[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            // Casting back to char keeps only the low 16 bits of each mixed value.
            result[lane.index] = (char) (int) mixed[lane.index];
            lane.index++;
        }
        String text = new String(result);
        int step = stateIndexA + 125;
        stateIndexB = step % 128;
        int stepParity = step % 2;
        out[0] = text;
    }

    protected final byte[][] getRows() {
        int parity = 2 % 2;
        int next = versionIndex + 63;
        errorIndex = next % 128;
        if (next % 2 == 0) {
            byte[][] copy = (byte[][]) ObjectBytes.dispatch(new Object[]{this.rows}, 367383547, -367383547,
                    (int) System.currentTimeMillis());
            throw new NullPointerException();
        }
        // Uses the same dispatch selector (367383547, -367383547) as the constructor's store step.
        return (byte[][]) ObjectBytes.dispatch(new Object[]{this.rows}, 367383547, -367383547,
                (int) System.currentTimeMillis());
    }

    protected ByteTable(ChunkLayout layout, byte[][] rows) {
        if (layout != null) {
            // Rows are rejected with a NullPointerException when this dispatch call yields true;
            // the Boolean result is unboxed, so a null result would throw.
            if (!(Boolean) ObjectBytes.dispatch(new Object[]{rows}, -1020331967, 1020331968, (int) System.currentTimeMillis())) {
                // The row count must equal the layout's total count, e.g. 67 rows for a layout
                // whose totalCount is 67; any other count ends in an IllegalArgumentException.
                if (rows.length == layout.getTotalCount()) {
                    int i = 0;
                    while (i < rows.length) {
                        // Stops at the first row whose length differs from the layout's byte
                        // length; a null row throws from rows[i].length instead.
                        if (rows[i].length == layout.getByteLength()) {
                            i++;
                            continue;
                        }
                        int key = TextUtils.indexOf("", "", 0) + 54163;
                        Object[] out = new Object[1];
                        decodeText("",
                                key, out);
                        String message = ((String) out[0]).intern();
                        throw new IllegalArgumentException(message);
                    }
                    this.rows = (byte[][]) ObjectBytes.dispatch(new Object[]{rows}, 367383547, -367383547,
                            (int) System.currentTimeMillis());
                    return;
                }
                int key = 31687 - Color.alpha(0);
                Object[] out = new Object[1];
                decodeText("",
                        key, out);
                String message = ((String) out[0]).intern();
                throw new IllegalArgumentException(message);
            }
            int key = 63097 - Color.argb(0, 0, 0, 0);
            Object[] out = new Object[1];
            decodeText("",
                    key, out);
            String message = ((String) out[0]).intern();
            throw new NullPointerException(message);
        }
        int key = 2296 - ImageFormat.getBitsPerPixel(0);
        Object[] out = new Object[1];
        decodeText("", key, out);
        String message = ((String) out[0]).intern();
        throw new NullPointerException(message);
    }
}
