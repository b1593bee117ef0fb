/*
 * Keeps one string next to the TitledLabel fields and returns it from parse() through a static
 * dispatch that ignores its selector integers. Each call advances the static counter and version
 * values mod 128.
 */
package util.card.model;

public final class CardParser extends TitledLabel {
    private static int counter = 1;
    private static int version;
    private final String executor;

    // Returns the executor field; the selector arguments are not checked.
    public static Object dispatch(Object[] args, int p, int q, int r) {
        CardParser cardParser = (CardParser) args[0];
        int unused = 2 % 2;
        int next = counter + 59;
        int reduced = next % 128;
        version = reduced;
        int parity = next % 2;
        String executor = cardParser.executor;
        int combined = reduced | 0x45;
        int doubled = combined << 1;
        int negated = -(combined & ~(reduced & 0x45));
        // Works out to reduced + 69, because twice the OR minus the XOR is the plain sum of
        // reduced and 0x45.
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        counter = sum % 128;
        int parityAfter = sum % 2;
        return executor;
    }

    public CardParser(String classification, String prefix, String executor) {
        super(prefix, classification);
        this.executor = executor;
    }

    public final String parse() {
        return (String) dispatch(new Object[]{this}, 1949665420, -1949665420, System.identityHashCode(this));
    }
}
