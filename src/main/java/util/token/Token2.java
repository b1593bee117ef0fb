/*
 * Holds a code, a level and six optional strings, all fixed at construction; the two-argument
 * constructor leaves every string null. getLevel returns the stored level and, as a side effect,
 * overwrites the shared static state with values derived from the static counter.
 */
package util.token;

public class Token2 {

    private static int counter = 0;

    private static int state = 1;

    private final int code;

    private final int level;

    private final String value;

    private final String label;

    private final String kind;

    private final String extra;

    private final String service;

    private final String domain;

    /**
     * Creates a token with only the code and level set.
     */
    public Token2(final int tc, final int l) {
        this.code = tc;
        this.level = l;
        this.value = null;
        this.label = null;
        this.kind = null;
        this.extra = null;
        this.service = null;
        this.domain = null;
    }

    /**
     * Creates a token with all fields set.
     */
    public Token2(int tc, int l, String va, String label, String kind, String extra, String service,
                String domain) {
        this.code = tc;
        this.level = l;
        this.value = va;
        this.label = label;
        this.kind = kind;
        this.extra = extra;
        this.service = service;
        this.domain = domain;
    }

    /**
     * Reads counter once into x, so both steps use the same value; state ends as (x + 61) % 128,
     * which is 61 when counter is 0.
     */
    public int getLevel() {
        int o = 2 % 2;
        // Opaque counter arithmetic; the throw cannot happen while the counter stays 0.
        int x = counter;
        int step = x + 103;
        state = step % 128;
        int parity = step % 2;
        int result = level;
        step = x + 61;
        state = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return result;
    }
}
