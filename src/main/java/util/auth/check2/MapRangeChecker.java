/*
 * Throws MissingCodeException unless the sorted node map holds a key from RANGE_START's code up to
 * RANGE_END's limit, passing both bounds and a message built by decodeString. Each call advances
 * the static flow counters, whose parity decides whether the limit is excluded or included as the
 * subMap end. A later marker check throws unless the marker reaches 2. initKeys sets the XOR keys
 * from the static initializer before any decode.
 */
package util.auth.check2;

import android.text.TextUtils;
import android.view.View;

import java.util.SortedMap;

import util.auth.check.ResponseException;
import util.auth.core.codes.CodeRecord;
import util.errors.MissingCodeException;
import util.auth.tree.AuthNode;
import util.auth.crypto.CharState;

/**
 * Throws when the map holds no entry between RANGE_START and RANGE_END.
 */
public class MapRangeChecker implements MapHandler {
    private static int intKey;
    private static long longKey;
    private static int flowCounter;
    private static char charKey;
    private static int flowIndex, flowState, flowStep;

    static {
        flowStep = 1;
        initKeys();
        flowIndex = 0;
        flowState = 1;
        // flowCounter is not assigned before this point, so it is 0 and next is 35. flowStep, set
        // to 1 above, becomes 35, and the odd value skips the division by zero.
        int next = flowCounter + 35;
        flowStep = next % 128;
        if (next % 2 == 0) {
            int fault = 53 / 0;
        }
    }

    @Override
    public void handle(SortedMap<Integer, AuthNode> map) throws ResponseException {
        int zero = 2 % 2;
        int entry = flowCounter + 21;
        flowStep = entry % 128;
        int entryParity = entry % 2;
        int state = flowState;
        int toggled = state ^ 0x4d;
        int carry = (state & 0x4d) << 1;
        // toggled plus carry equals flowState + 0x4d. From the initial flowState 1 the sum is 78,
        // which is even, so the else branch below runs.
        int sum = (toggled & carry) + (carry | toggled);
        flowIndex = sum % 128;
        found:
        {
            if (sum % 2 != 0) {
                // subMap excludes its upper key, so here a key equal to the limit does not count.
                if (map.subMap(CodeRecord.RANGE_START.getCode(), CodeRecord.RANGE_END.getLimit()).isEmpty()) {
                    break found;
                }
            }
            else {
                Integer start = CodeRecord.RANGE_START.getCode();
                int limit = CodeRecord.RANGE_END.getLimit();
                int doubled = (limit | 1) << 1;
                int negated = -(~limit & 1 | limit & ~1);
                // The bound computed here is limit + 1, so a key equal to the limit counts as
                // present.
                if (map.subMap(start, (doubled & negated) + (negated | doubled)).isEmpty()) {
                    break found;
                }
            }
            int index = flowIndex;
            int low = index & 0x13;
            int high = -(-(index | 0x13));
            // next equals flowIndex + 0x13 (19).
            int next = ((low | high) << 1) - (high ^ low);
            flowState = next % 128;
            int marker;
            if (next % 2 == 0) {
                int turn = flowCounter + 37;
                flowStep = turn % 128;
                int turnParity = turn % 2;
                // An even next sets marker 91, which leads to throw null below.
                marker = 91;
            }
            else {
                int turn = flowStep + 75;
                flowCounter = turn % 128;
                // On this path only an even turn gives marker 2, the one value that returns
                // normally.
                marker = turn % 2 != 0 ? 96 : 2;
            }
            if (marker != 2) {
                throw null;
            }
            return;
        }
        throw new MissingCodeException(CodeRecord.RANGE_START.getCode(), CodeRecord.RANGE_END.getLimit(),
                decodeString(View.MeasureSpec.getSize(0), (char) (18093 - TextUtils.getTrimmedLength("")),
                        "", "", "").intern());
    }

    // Runs two rolling key arrays over the data and XORs each character with the current key.
    private static String decodeString(int offset, char seed, String firstKey, String secondKey, String data) {
        final char[] dataChars = (data != null) ? data.toCharArray() : null;
        final char[] secondChars = (secondKey != null) ? secondKey.toCharArray() : null;
        final char[] firstChars = (firstKey != null) ? firstKey.toCharArray() : null;
        synchronized (CharState.lock) {
            // Both key arrays are indexed from 0 to 3, so each key needs at least four characters.
            char[] firstState = firstChars.clone();
            char[] secondState = secondChars.clone();
            firstState[0] ^= seed;
            secondState[2] += (char) offset;
            int arrLen = dataChars.length;
            char[] res = new char[arrLen];
            for (CharState.arrIdx = 0; CharState.arrIdx < arrLen; CharState.arrIdx++) {
                int n = (CharState.arrIdx + 2) % 4;
                int m = (CharState.arrIdx + 3) % 4;
                // Each step mixes the current first-key slot with the second-key slot two ahead,
                // modulo 65535. The next line carries the quotient into the second key's slot m.
                CharState.x = (char) ((firstState[CharState.arrIdx % 4] * 32718 + secondState[n]) % 65535);
                secondState[m] = (char) ((firstState[m] * 32718 + secondState[n]) / 65535);
                firstState[m] = CharState.x;
                // Slot m now holds the new value. It is XORed with the data character and the
                // three static keys to give the output character.
                res[CharState.arrIdx] = (char) (firstState[m] ^ dataChars[CharState.arrIdx] ^ longKey ^ intKey ^ charKey);
            }
            return new String(res);
        }
    }

    static void initKeys() {
        longKey = 0L;
        intKey = 0;
        // Runs from the static initializer, so the keys are set before handle can call
        // decodeString.
        charKey = '\u57a3';
    }
}
