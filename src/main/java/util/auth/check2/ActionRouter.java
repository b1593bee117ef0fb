/*
 * Sets UUID_CODE or ACTIVATE_CODE in a sorted node map according to the value under AUTH_CODE,
 * removing the other, and removes both when that node is absent or its value matches neither
 * expected string. The expected strings are rebuilt on each call by decodeString from static
 * tables that initTables fills in the static initializer. Every pass advances the shared static
 * counters flowCounter, flowIndex, flowState and flowStep, and some parity outcomes of these
 * counters end in a thrown exception instead of a return. decodeString keeps its loop state in
 * CharState2 fields, guarded by CharState2.lock.
 */
package util.auth.check2;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.SortedMap;

import util.auth.check.ResponseException;
import util.auth.check.ResponseParser;
import util.auth.core.codes.CodeRecord;
import util.auth.tree.AuthNode;
import util.auth.crypto.CharState2;

/**
 * Handles mode codes UUID_CODE and ACTIVATE_CODE.
 */
public class ActionRouter implements MapHandler {
    private static int tableOffset;
    private static int lengthBias;
    private static byte[] byteTable;
    private static int flowCounter = 1;
    private static short[] shortTable;
    private static int charBase;
    private static int flowIndex;
    private static int flowState;
    private static int flowStep;

    static {
        initTables();
        flowIndex = 0;
        flowState = 1;
        // flowCounter is already 1 from its declaration, so next is 114 and flowStep becomes 114.
        // Because 114 is even, the throw is skipped.
        int next = flowCounter + 113;
        flowStep = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void handle(SortedMap<Integer, AuthNode> map) throws ResponseException {
        int zero = 2 % 2;
        int entry = flowStep + 71;
        flowCounter = entry % 128;
        int entryParity = entry % 2;
        int index = flowIndex;
        int merged = index | 0x45;
        // Since (a|b)*2 minus (a^b) equals a+b, sum is flowIndex + 0x45. With flowIndex 0 it is
        // 69, which is odd, so flowState becomes 69 and the lookup below runs.
        int sum = (merged << 1) - (~(index & 0x45) & merged);
        flowState = sum % 128;
        // An even sum looks the node up but then throws a NullPointerException through throw null.
        if (sum % 2 == 0) {
            AuthNode node = map.get(CodeRecord.AUTH_CODE.getCode());
            throw null;
        }
        AuthNode node = map.get(CodeRecord.AUTH_CODE.getCode());
        if (node != null) {
            int visit = flowStep + 65;
            flowCounter = visit % 128;
            int visitParity = visit % 2;
            String value = node.getValue();
            // The hash picks which rebuilt string the value is compared with. equals then confirms
            // the match, because different strings can share a hash.
            int hash = value.hashCode();
            int flag;
            int skip;
            // flag records the outcome: 0 selects UUID_CODE, 1 selects ACTIVATE_CODE, and -1
            // clears both after the if-chain.
            if (hash != 1538) {
                if (hash != 1539) {
                    flag = -1;
                } else if (value.equals(decodeString((byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 45),
                        (short) TextUtils.indexOf("", ""), -56 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                        -1810965490 - Color.rgb(0, 0, 0), 1400297466 - MotionEvent.axisFromString("")).intern())) {
                    int current = flowIndex;
                    int toggled = current & ~0x75 | ~current & 0x75;
                    int carry = -(-((current & 0x75) << 1));
                    // toggled plus carry equals current + 0x75, so total is flowIndex + 117 before
                    // the modulo.
                    int total = (toggled ^ carry) + ((carry & toggled) << 1);
                    int reduced = total % 128;
                    flowState = reduced;
                    int totalParity = total % 2;
                    int turn = flowCounter + 29;
                    flowStep = turn % 128;
                    if (turn % 2 != 0) {
                        // The expression reduces to reduced | 0x6f, and the next line stores three
                        // times that value shifted left by 7.
                        int folded = reduced & 0x6f & (reduced | 0x6f) | reduced ^ 0x6f;
                        flowIndex = (folded << 1) + folded << 7;
                    } else {
                        int low = reduced & 0x27;
                        int high = reduced ^ 0x27 | low;
                        // result is low + high, which equals reduced + 0x27 (39).
                        int result = ((low | high) << 1) - (high ^ low);
                        flowIndex = result % 128;
                        int resultParity = result % 2;
                    }
                    flag = 1;
                } else {
                    skip = flowCounter + 79;
                    flowStep = skip % 128;
                    int skipParity = skip % 2;
                    flag = -1;
                }
            } else {
                byte mask = (byte) (-36 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                float length = PointF.length(0.0F, 0.0F);
                if (value.equals(decodeString(mask, (short) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                        (ViewConfiguration.getScrollDefaultDelay() >> 16) - 56, -1794188274 - Color.red(0),
                        1400297466 - KeyEvent.getDeadChar(0, 0)).intern())) {
                    int current = flowState;
                    int toggled = current & ~0x31 | ~current & 0x31;
                    int carry = (current & 0x31) << 1;
                    // As above, total is flowState + 0x31 (49). flowIndex receives it modulo 128,
                    // and flowState then becomes that value plus 77, modulo 128.
                    int total = (toggled ^ carry) + ((carry & toggled) << 1);
                    int reduced = flowIndex = total % 128;
                    int totalParity = total % 2;
                    int turn = reduced + 77;
                    flowState = turn % 128;
                    int turnParity = turn % 2;
                    flag = 0;
                } else {
                    skip = flowCounter + 103;
                    flowStep = skip % 128;
                    int skipParity = skip % 2;
                    flag = -1;
                }
            }
            if (flag == 0) {
                ResponseParser.addEntry(map, CodeRecord.UUID_CODE);
                ResponseParser.removeEntry(map, CodeRecord.ACTIVATE_CODE);
                int turn = flowStep + 45;
                flowCounter = turn % 128;
                if (turn % 2 == 0) {
                    int current = flowState;
                    int negated = -((~current | 0x13) & (current ^ 0x13)) | (current ^ 0x13) + 1;
                    int doubled = negated + negated;
                    // Java uses only the low five bits of an int shift distance, so 11798 shifts
                    // by 22.
                    flowIndex = doubled >> 11798;
                    // Only a doubled value from 0 to 15 returns; any other value falls through to
                    // throw null.
                    if (doubled >>> 4 == 0) {
                        return;
                    }
                } else {
                    int current = flowState;
                    int carry = (current | 0x2b) << 1;
                    int negated = -(~current & 0x2b | current & ~0x2b);
                    // carry plus negated equals flowState + 0x2b (43). An even total returns and
                    // an odd one throws.
                    int total = (carry & negated) + (negated | carry);
                    flowIndex = total % 128;
                    if (total % 2 == 0) {
                        return;
                    }
                }
                throw null;
            }
            if (flag == 1) {
                ResponseParser.addEntry(map, CodeRecord.ACTIVATE_CODE);
                ResponseParser.removeEntry(map, CodeRecord.UUID_CODE);
                int current = flowState;
                int low = current & 0x73;
                // low plus (current ^ 0x73 | low) equals flowState + 0x73 (115). An odd total
                // reaches the integer division by zero, which throws ArithmeticException.
                int total = low + (current ^ 0x73 | low);
                flowIndex = total % 128;
                if (total % 2 != 0) {
                    int turn = flowCounter + 31;
                    flowStep = turn % 128;
                    int turnParity = turn % 2;
                    int fault = 15 / 0;
                }
                return;
            }
        }
        // Reached when AUTH_CODE is absent or its value matched neither string, so both codes are
        // removed.
        ResponseParser.removeEntry(map, CodeRecord.UUID_CODE);
        ResponseParser.removeEntry(map, CodeRecord.ACTIVATE_CODE);
        int leave = flowCounter + 95;
        flowStep = leave % 128;
        int leaveParity = leave % 2;
        int last = flowState + 37;
        flowIndex = last % 128;
        int lastParity = last % 2;
    }

    // Rebuilds a string from the delta table, each character relative to the previous one.
    private static String decodeString(byte mask, short delta, int lengthSeed, int firstChar, int start) {
        // The CharState2 fields are shared static scratch, so the whole build runs under its lock.
        synchronized (CharState2.lock) {
            StringBuilder sb = new StringBuilder();
            // lengthBias (58) is added to the seed, so a seed of -56 gives a two-character result.
            // A sum of -1 means the length is read from the table instead.
            int len = lengthSeed + lengthBias;
            // When the length comes from the table, offset 1 skips that length slot when the walk
            // below computes its starting index.
            int offset = len == -1 ? 1 : 0;
            if (offset != 0) {
                if (byteTable != null) {
                    len = (byte) (byteTable[tableOffset + start] + lengthBias);
                }
                else {
                    len = (short) (shortTable[tableOffset + start] + lengthBias);
                }
            }
            // A length of zero or below yields an empty string.
            if (len > 0) {
                // The walk starts at the last delta for this string and moves backward, using one
                // table entry for each character after the first.
                CharState2.arrIdx = start + len - 2 + tableOffset + offset;
                // Only the first character comes from firstChar plus charBase. Each later
                // character adds the masked delta to the previous one.
                CharState2.current = (char) (firstChar + charBase);
                sb.append(CharState2.current);
                CharState2.previous = CharState2.current;
                for (CharState2.arrLen = 1; CharState2.arrLen < len; CharState2.arrLen++) {
                    if (byteTable != null) {
                        byte t = byteTable[CharState2.arrIdx--];
                        CharState2.current = (char) (CharState2.previous + ((byte) (t + delta) ^ mask));
                    }
                    else {
                        short t = shortTable[CharState2.arrIdx--];
                        CharState2.current = (char) (CharState2.previous + ((short) (t + delta) ^ mask));
                    }
                    sb.append(CharState2.current);
                    CharState2.previous = CharState2.current;
                }
            }
            return sb.toString();
        }
    }

    /**
     * Because byteTable is assigned a non-null array here, decodeString reads byteTable and never
     * shortTable. Callers pass start as 1400297466 minus a term, so tableOffset + start equals
     * minus that term.
     */
    static void initTables() {
        byteTable = new byte[]{};
        lengthBias = 58;
        charBase = 1794188322;
        tableOffset = -1400297466;
    }

}
