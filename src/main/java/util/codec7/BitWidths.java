package util.codec7;

/** Number of bytes needed to write a non-negative value. */
final class BitWidths {
    private BitWidths() {
    }

    static int bitWidth(int value) {
        if (value == 0) {
            return 1;
        }
        int remaining = value < 0 ? -value : value;
        int bytes = 0;
        while (remaining > 0) {
            bytes++;
            remaining >>>= 8;
        }
        return bytes;
    }
}
