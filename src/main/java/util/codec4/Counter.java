package util.codec4;

/** Sizes of the identifier and length parts of an encoded element. */
final class Counter {
    private Counter() {
    }

    /**
     * args[0]: the contents length; returns the number of bytes its length field takes.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int length = ((Integer) args[0]).intValue();
        int size = 1;
        if (length > 127) {
            int count = 1;
            int value = length;
            while ((value >>>= 8) != 0) {
                count++;
            }
            size += count;
        }
        return Integer.valueOf(size);
    }

    static int getVersion(int tagNumber) {
        int length = 1;
        if (tagNumber >= 31) {
            if (tagNumber < 128) {
                length++;
            } else {
                byte[] stack = new byte[5];
                int pos = stack.length;
                stack[--pos] = (byte) (tagNumber & 0x7F);
                do {
                    tagNumber >>= 7;
                    stack[--pos] = (byte) (tagNumber & 0x7F | 0x80);
                } while (tagNumber > 127);
                length += stack.length - pos;
            }
        }
        return length;
    }
}
