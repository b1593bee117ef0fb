/*
 * Wraps a Token array as a typed listener result. getResult returns getTokens, which returns the
 * stored array reference, and the AuthModel reference is kept alongside it. flowState is never
 * assigned in this class, so every parity check below sees the same input on each call.
 */
package util.cards.callback;

import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

final class TokenArrayResult implements TPCResult<Token[]> {
    // Counters of the control-flow obfuscation.
    private static int flowCounter = 0;
    private static int flowState = 1;
    final Token[] tokens;
    final AuthModel outer;

    TokenArrayResult(AuthModel authModel, Token[] tokenArr) {
        this.outer = authModel;
        this.tokens = tokenArr;
    }

    @Override
    public final Token[] getResult() {
        int i = 2 % 2;
        int state = flowState;
        int i1 = state & 103;
        // This expression equals state + 103, so with the fixed state 1 it is 104, which is even,
        // and the first throw is skipped.
        int i2 = ((state ^ 103 | i1) << 1) - ((state | 103) & ~i1);
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            getTokens();
            throw new NullPointerException();
        }
        Token[] result = getTokens();
        int state2 = flowState;
        // Equals state + 43. For state 1 that is 44, which is even, so the result is returned.
        int i3 = (state2 & ~43 | ~state2 & 43) - ~((state2 & 43) << 1) - 1;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw new ArithmeticException();
        }
        return result;
    }

    public final Token[] getTokens() {
        int i = 2 % 2;
        int state = flowState;
        int i1 = state & 33;
        int i2 = (state | 33) & ~i1;
        int i3 = -(-(i1 << 1));
        // Sums to state + 33, which is 34 for state 1, so the array is returned rather than an
        // exception thrown.
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        flowCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw new NullPointerException();
        }
        return this.tokens;
    }
}
