/*
 * Keeps four strings given at construction and hands them out through dispatch, which the getters
 * and CardDataRequest call with fixed selector pairs. Each reader also derives a value from the
 * static state, stores it mod 128 in stateVersion and throws if it is odd. state is only set at
 * its declaration, so every call sees the same numbers.
 */
package util.card.crypto;

public final class CardSettingsHolder {
    /**
     * state is read but never written here, so each reader starts from 1.
     */
    private static int state = 1;
    private static int stateVersion;

    private final String secondUrlArgument;
    private final String firstUrlArgument;
    private final String headerValue;
    private final String conditionalHeaderValue;

    // The selector evaluates to x + y: 1, 2 and 3 pick a field, anything else the default one.
    public static Object dispatch(Object[] args, int x, int y, int seed) {
        // The seed cancels out of the expression, so the identity hash or time passed in never
        // changes the choice. For example, 690636797 and -690636794 give 3, the first URL
        // argument, and the conditional-header getter's pair gives 0, the default branch.
        switch (x * -381 + y * 192 + (~x) * -191 + (x | ~(y | seed)) * 191 + (~(~x | y) | ~(y | ~seed)) * 191) {
            case 1:
                return readHeaderValue(args);
            case 2:
                return readSecondUrlArgument(args);
            case 3:
                return readFirstUrlArgument(args);
            default:
                return readConditionalHeaderValue(args);
        }
    }

    /**
     * The parameters come in a different order from the fields: the conditional header value is
     * first and the header value last.
     */
    public CardSettingsHolder(String conditionalHeaderValue, String firstUrlArgument, String secondUrlArgument, String headerValue) {
        this.secondUrlArgument = secondUrlArgument;
        this.firstUrlArgument = firstUrlArgument;
        this.conditionalHeaderValue = conditionalHeaderValue;
        this.headerValue = headerValue;
    }

    private static Object readSecondUrlArgument(Object[] objArr) {
        CardSettingsHolder cardSettingsHolder = (CardSettingsHolder) objArr[0];
        int ignored = 2 % 2;
        // Both calls discard their results.
        System.identityHashCode(cardSettingsHolder);
        System.identityHashCode(cardSettingsHolder);
        String str = cardSettingsHolder.secondUrlArgument;
        int current = state;
        int common = current & 0x33;
        // This works out to state + 51, here 52, which is even, so the string is returned.
        int next = ((current ^ 0x33 | common) << 1) - ~-((current | 0x33) & ~common) - 1;
        stateVersion = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    private static Object readFirstUrlArgument(Object[] objArr) {
        CardSettingsHolder cardSettingsHolder = (CardSettingsHolder) objArr[0];
        int ignored = 2 % 2;
        int current = state;
        // next is state + 85 and following is state + 3, here 86 and 4, both even.
        int next = (current ^ 0x55) + ((current & 0x55) << 1);
        stateVersion = next % 128;
        int parity = next % 2;
        String str = cardSettingsHolder.firstUrlArgument;
        int low = current & 3;
        int rest = (current | 3) & ~low;
        int shifted = low << 1;
        int following = (rest ^ shifted) + ((rest & shifted) << 1);
        stateVersion = following % 128;
        if (following % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    private static Object readConditionalHeaderValue(Object[] objArr) {
        CardSettingsHolder cardSettingsHolder = (CardSettingsHolder) objArr[0];
        int ignored = 2 % 2;
        int current = state;
        // next is state + 95, here 96, so the parity check passes.
        int next = (current & 0x60) + (current | 0x60) - 1;
        stateVersion = next % 128;
        int parity = next % 2;
        String str = cardSettingsHolder.conditionalHeaderValue;
        if (parity != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    private static Object readHeaderValue(Object[] objArr) {
        CardSettingsHolder cardSettingsHolder = (CardSettingsHolder) objArr[0];
        int ignored = 2 % 2;
        int current = state;
        // With state 1, next is 26 and following is 46, both even, so the string is returned.
        int next = current + 25;
        stateVersion = next % 128;
        int parity = next % 2;
        String str = cardSettingsHolder.headerValue;
        if (parity != 0) {
            throw new NullPointerException();
        }
        int doubled = (current ^ 0x2d | current & 0x2d) << 1;
        int negated = -(~current & 0x2d | current & ~0x2d);
        int following = (doubled & negated) + (negated | doubled);
        stateVersion = following % 128;
        if (following % 2 != 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    public final String getHeaderValue() {
        // The pair sums to 1, which selects the header value.
        return (String) dispatch(new Object[]{this}, 247275493, -247275492, System.identityHashCode(this));
    }

    public final String getConditionalHeaderValue() {
        // The pair sums to 0, which falls to the default branch.
        return (String) dispatch(new Object[]{this}, -1245437563, 1245437563, System.identityHashCode(this));
    }

    public final String getFirstUrlArgument() {
        return (String) dispatch(new Object[]{this}, 690636797, -690636794, System.identityHashCode(this));
    }

    public final String getSecondUrlArgument() {
        return (String) dispatch(new Object[]{this}, -97916711, 97916713, System.identityHashCode(this));
    }
}
