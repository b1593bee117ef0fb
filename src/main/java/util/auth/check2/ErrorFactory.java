/*
 * Creates the three MapHandler implementations, giving the stored EmvComponentFactory only to
 * AuthValidator. Each create method also advances the static flowState and flowIndex counters.
 * createAuthValidator and createActionRouter throw after construction when their computed value is
 * odd.
 */
package util.auth.check2;

import util.auth.emv.EmvComponentFactory;

/**
 * Factory responsible for creating instances of MapHandler by invoking specific constructors.
 */
public class ErrorFactory {

    // Passed on to every AuthValidator this factory creates.
    private final EmvComponentFactory factory;
    private static int flowState, flowIndex;

    static {
        flowState = 1;
    }

    public ErrorFactory(final EmvComponentFactory factory) {
        this.factory = factory;
    }

    public MapRangeChecker createMapRangeChecker() {
        int zero = 2 % 2;
        MapRangeChecker checker = new MapRangeChecker();
        int index = flowIndex;
        // next equals flowIndex + 0x15; from the initial 0 it is 21, which becomes flowState.
        int next = (index ^ 0x15) + ((index & 0x15) << 1);
        flowState = next % 128;
        int parity = next % 2;
        return checker;
    }

    public AuthValidator createAuthValidator() {
        int zero = 2 % 2;
        AuthValidator validator = new AuthValidator(factory);
        int state = flowState;
        int low = state & 0x55;
        // low plus (state ^ 0x55 | low) equals flowState + 0x55. From the initial flowState 1 it
        // is 86, which is even, so the validator is returned.
        int next = low + (state ^ 0x55 | low);
        flowIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return validator;
    }

    public ActionRouter createActionRouter() {
        int zero = 2 % 2;
        ActionRouter router = new ActionRouter();
        int state = flowState;
        int low = state & 0x5f;
        int next = low + (state ^ 0x5f | low);
        flowIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return router;
    }
}
