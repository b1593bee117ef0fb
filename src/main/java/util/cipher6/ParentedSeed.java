/*
 * Pairs a parent Status2 with a label and a key array, returning the parent and the array through
 * the KeyWrapper methods. All three are kept by reference.
 */
package util.cipher6;

final class ParentedSeed implements util.keys5.KeyWrapper {
    private util.keys5.Status2 parent;
    private String label;
    private byte[] keyBytes;
    private static int stateOffset;
    private static int offsetCursor = 1;

    ParentedSeed(util.keys5.Status2 parent, String label, byte[] keyBytes) {
        this.parent = parent;
        this.label = label;
        this.keyBytes = keyBytes;
    }

    @Override
    public final util.keys5.Status2 getParent() {
        int zero = 2 % 2;
        int cursor = offsetCursor;
        // The sum reduces to offsetCursor + 71. With the initial offsetCursor of 1 it is 72, even,
        // so the parent is returned; an even offsetCursor makes the call throw.
        int sum = (cursor & 0x47) - ~(cursor | 0x47) - 1;
        stateOffset = sum % 128;
        if (sum % 2 != 0) {
            throw new NullPointerException();
        }
        return this.parent;
    }

    @Override
    public final byte[] getKeyBytes() {
        int zero = 2 % 2;
        int offset = stateOffset;
        int sum = offset + 91;
        offsetCursor = sum % 128;
        int parity = sum % 2;
        byte[] array1 = this.keyBytes;
        // This arithmetic only moves offsetCursor and never changes which array is returned.
        int next = (offset & 0xd) + (offset | 0xd);
        offsetCursor = next % 128;
        int nextParity = next % 2;
        return array1;
    }
}
