/*
 * Builds a lookup from AuthMode ordinal to a case number: 1 for PRIMARY, 2 for SECONDARY, 3 for
 * TERTIARY, and 0 for any other mode. Each entry sits in its own try, so a NoSuchFieldError for a
 * constant absent at run time skips only that entry. The counter and position arithmetic between
 * entries never touches the table.
 */
package util.auth9;

import util.auth.core.model.AuthMode;

class AuthModeSwitchMap {
    /**
     * Indexed by ordinal and sized to the number of AuthMode values.
     */
    static final int[] $SwitchMap$util$a$z$g$a;
    private static int position;
    private static int counter;

    static {
        counter = 1;
        $SwitchMap$util$a$z$g$a = new int[AuthMode.values().length];
        primary: {
            try {
                $SwitchMap$util$a$z$g$a[AuthMode.PRIMARY.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break primary;
            }
            int current = counter;
            // Reduces to counter + 0x45, so 1 becomes 70 in position.
            int next = (current & 0x45) - ~-(-(current | 0x45)) - 1;
            position = next % 128;
            if (next % 2 != 0) {
                int filler = 5 % 5;
            } else {
                int filler = 2 % 2;
            }
        }
        secondary: {
            try {
                $SwitchMap$util$a$z$g$a[AuthMode.SECONDARY.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break secondary;
            }
            int current = position;
            // Computes position + 1: 70 gives counter 71.
            int next = ((current | 1) << 1) - (current ^ 1);
            counter = next % 128;
            int parity = next % 2;
            int filler = 2 % 2;
        }
        tertiary: {
            try {
                $SwitchMap$util$a$z$g$a[AuthMode.TERTIARY.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                break tertiary;
            }
            int current = position;
            // Computes position + 0x3b: 70 + 59 = 129, leaving counter 1.
            int next = ((current | 0x3b) << 1) - (current ^ 0x3b);
            counter = next % 128;
            int parity = next % 2;
            int filler = 2 % 2;
        }
        int current = position;
        // The xor part plus the doubled common bits is position + 0x39, here 127.
        int next = (current ^ 0x39) + ((current & 0x39) << 1);
        counter = next % 128;
        int parity = next % 2;
    }
}
