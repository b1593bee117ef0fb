/*
 * Stores a title next to the name and key passed to TitledLabel and reads it back through
 * getTitle, dispatch and toJson, which also advance the static counters modulo 128.
 */
package util.card3;

import util.card.model.TitledLabel;

public final class JsonValue extends TitledLabel {
    private static int errorCodeCounter = 1;
    private static int versionInfo;
    private final String title;

    /**
     * Arguments arrive as key, name, title but go to TitledLabel as name, key.
     */
    public JsonValue(String key, String name, String title) {
        super(name, key);
        this.title = title;
    }

    private static Object toJson(Object[] args) {
        JsonValue value = (JsonValue) args[0];
        int ignored = 2 % 2;
        int counter = errorCodeCounter;
        // These bit steps add 0x71 (113) to the counter; e.g. 1 gives 114.
        int common = counter & 0x71;
        int diff = (counter | 0x71) & ~common;
        int carry = -(-(common << 1));
        int sum = ((diff | carry) << 1) - (diff ^ carry);
        int next = sum % 128;
        versionInfo = next;
        int parity = sum % 2;
        String title = value.title;
        // These steps add 0x1b (27) to next; e.g. 114 gives 141, and 141 % 128 = 13.
        int mixed = next & ~0x1b | ~next & 0x1b;
        int shifted = (next & 0x1b) << 1;
        int total = (mixed ^ shifted) + ((shifted & mixed) << 1);
        errorCodeCounter = total % 128;
        if (total % 2 == 0) {
            throw new ArithmeticException();
        }
        return title;
    }

    public final String getTitle() {
        return (String) dispatch(new Object[]{this}, 583762236, -583762236, System.identityHashCode(this));
    }

    // Returns the title of the JsonValue in args[0]; the int arguments are not used.
    public static Object dispatch(Object[] args, int opcode, int operand, int hash) {
        return toJson(args);
    }
}
