/*
 * Extends TitledLabel with two extra strings that are read only through dispatch, which picks
 * readRenderer or readEglConfigChooser. Each reader returns the stored reference and updates the
 * shared static counters. versionInfo is written only by readEglConfigChooser and starts at 0.
 * Each write adds 9 to an odd value, so versionInfo stays even and neither reader's parity check
 * throws.
 */
package util.card.model;

// Card data that carries two additional string values
public final class CardMetadata3 extends TitledLabel {

    private static int errorCodeState = 1;
    private static int versionInfo;
    private final String renderer;
    private final String eglConfigChooser;

    // Routes to one of the readers; the sum of the first two arguments selects the field
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int inverted = ~second;
        // Bit by bit this expression reduces to first + second, so third has no effect;
        // getEglConfigChooser passes a pair summing to 1, getRenderer a pair summing to 0, and any
        // sum other than 1 reads the renderer.
        if (first * -963 - 964 + second * 965 + (~first | ~(inverted | third)) * -964 + (~(first | inverted) | ~(~third | inverted)) * -964 != 1) {
            return readRenderer(args);
        }
        return readEglConfigChooser(args);
    }

    public CardMetadata3(String label, String title, String renderer, String eglConfigChooser) {
        // The superclass receives title first and label second, the reverse of this constructor's
        // order.
        super(title, label);
        this.renderer = renderer;
        this.eglConfigChooser = eglConfigChooser;
    }

    private static Object readRenderer(Object[] args) {
        CardMetadata3 metadata = (CardMetadata3) args[0];
        int ignored = 2 % 2;
        int state = CardMetadata3.versionInfo;
        // counter works out to versionInfo + 107, odd while versionInfo is even (0 gives 107), so
        // the throw below is skipped.
        int counter = ((state | 0x6c) << 1) - (state ^ 0x6c) - 1;
        errorCodeState = counter % 128;
        int parity = counter % 2;
        String renderer = metadata.renderer;
        if (parity == 0) {
            throw new ArithmeticException();
        }
        int next = -2 - ~((state ^ 0x56) + ((state & 0x56) << 1));
        errorCodeState = next % 128;
        int nextParity = next % 2;
        return renderer;
    }

    private static Object readEglConfigChooser(Object[] args) {
        CardMetadata3 metadata = (CardMetadata3) args[0];
        int ignored = 2 % 2;
        int sum = versionInfo + 106;
        // counter works out to versionInfo + 105; with versionInfo 0 it is 105, odd, so the field
        // is returned, and next becomes 105 + 9 = 114, keeping versionInfo even.
        int counter = ~sum + (sum << 1);
        int state = counter % 128;
        errorCodeState = state;
        int parity = counter % 2;
        String eglConfigChooser = metadata.eglConfigChooser;
        if (parity == 0) {
            throw new NullPointerException();
        }
        int xor = state ^ 9;
        int carry = -(-((state & 9) << 1));
        int next = ((xor | carry) << 1) - (carry ^ xor);
        versionInfo = next % 128;
        int nextParity = next % 2;
        return eglConfigChooser;
    }

    public final String getEglConfigChooser() {
        return (String) dispatch(new Object[]{this}, -1945253458, 1945253459, System.identityHashCode(this));
    }

    public final String getRenderer() {
        return (String) dispatch(new Object[]{this}, 459874975, -459874975, System.identityHashCode(this));
    }
}
