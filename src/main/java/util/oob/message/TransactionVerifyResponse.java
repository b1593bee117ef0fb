/*
 * Holds the response to a transaction verification: a response value and a string-to-string meta
 * map, both marked with @Flags and @Labeled. getResponse returns the stored value, getMeta creates
 * an empty HashMap when meta is null and returns the live map, and the type strings come from
 * transformString, which XORs each character with an index-based multiplier and a static key.
 * Every method also steps the static counters stateIndex, savedState, accumulator and stateMarker,
 * which all instances share. wipe changes only those counters.
 */
package util.oob.message;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.oob.message.OobTransactionVerifyResponse;

import java.util.HashMap;
import java.util.Map;

import util.auth.crypto.CounterStateE;
import util.auth.annotation.Flags;
import util.auth.annotation.Labeled;

public class TransactionVerifyResponse extends AbstractOobMessage2 implements OobTransactionVerifyResponse {
    // Opaque control-flow counters, updated on every call
    private static int stateIndex;
    /**
     * Assigned once by initKey from the static initializer and XORed into every character
     * transformString produces.
     */
    private static long key;
    private static int savedState;
    private static int accumulator;
    private static int stateMarker;
    @Flags
    @Labeled(values = "accepted")
    private OobTransactionVerifyResponse.OobTransactionVerifyResponseValue response;
    @Labeled(values = "meta")
    @Flags
    protected Map<String, String> meta;

    static {
        stateMarker = 1;
        initKey();
        savedState = 0;
        accumulator = 1;
        // stateIndex is still 0 at this point, so stateMarker starts at 21.
        int next = stateIndex + 21;
        stateMarker = next % 128;
        int parity = next % 2;
    }

    public TransactionVerifyResponse(OobTransactionVerifyResponse.OobTransactionVerifyResponseValue _response, Map<String, String> _meta) {
        // Both values are stored as given; meta may be null and is the caller's own map object.
        this.response = _response;
        this.meta = _meta;
    }

    @Override
    public OobTransactionVerifyResponse.OobTransactionVerifyResponseValue getResponse() {
        int i = 2 % 2;
        int marker = stateMarker;
        int sum = marker + 13;
        stateIndex = sum % 128;
        int parity = sum % 2;
        int acc = accumulator;
        int xor = acc ^ 0x1f;
        int carry = (acc & 0x1f) << 1;
        // xor plus carry reduces to acc + 31, so savedState becomes (accumulator + 31) % 128; with
        // the initial accumulator of 1 it is 32.
        int mixed = (xor ^ carry) + ((carry & xor) << 1);
        int state = mixed % 128;
        savedState = state;
        if (mixed % 2 != 0) {
            throw null;
        }
        marker += 9;
        stateIndex = marker % 128;
        int markerParity = marker % 2;
        OobTransactionVerifyResponse.OobTransactionVerifyResponseValue oobTransactionVerifyResponseValue = this.response;
        int toggled = state & ~0x27 | ~state & 0x27;
        int doubled = -(-((state & 0x27) << 1));
        // toggled is state ^ 0x27 and doubled is twice state & 0x27, so next is state + 39; for
        // state 32, accumulator becomes 71.
        int next = (toggled ^ doubled) + ((doubled & toggled) << 1);
        accumulator = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return oobTransactionVerifyResponseValue;
    }

    @Override
    public String getMessageType() {
        int i = 2 % 2;
        int sum = stateIndex + 5;
        int marker = sum % 128;
        stateMarker = marker;
        if (sum % 2 == 0) {
            int ignored = 3 % 5;
        }
        int acc = accumulator;
        // (a & 0x7d) + (a | 0x7d) is a + 125; with the initial accumulator 1 the sum is 126, which
        // is even and takes the return just below.
        int next = (acc & 0x7d) + (acc | 0x7d);
        savedState = next % 128;
        if (next % 2 == 0) {
            float length = PointF.length(0.0F, 0.0F);
            // PointF.length(0, 0) is 0, so the comparison yields 0 and the argument passed is
            // 62483.
            return transformString("",
                    62483 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern();
        }
        marker += 7;
        stateIndex = marker % 128;
        int parity = marker % 2;
        transformString("",
                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 62483).intern();
        ((TransactionVerifyResponse) null).superHashCode();
        throw null;
    }

    @Override
    public Map<String, String> getMeta() {
        int i = 2 % 2;
        int index = stateIndex;
        int sum = index + 47;
        stateMarker = sum % 128;
        int parity = sum % 2;
        int next = index + 3;
        stateMarker = next % 128;
        if (next % 2 == 0) {
            int shifted = savedState << 99;
            accumulator = (shifted + 1) / 8662;
            if (shifted + 4 == 0) {
                index += 67;
                stateMarker = index % 128;
                int bit = index % 2;
            }
        } else {
            // accumulator becomes (savedState + 35) % 128; an even sum also steps stateMarker by
            // 67.
            int shifted = savedState + 35;
            accumulator = shifted % 128;
            if (shifted % 2 == 0) {
                index += 67;
                stateMarker = index % 128;
                int bit = index % 2;
            }
        }
        // Lazily creates the map on first use, so later calls return that same map and callers'
        // changes to it show up in this response.
        if (this.meta == null) {
            this.meta = new HashMap<>();
            int state = savedState;
            int low = state & 0x73;
            int high = state ^ 0x73 | low;
            // low plus high is (s & 0x73) + (s | 0x73), i.e. savedState + 115.
            int mixed = (low & high) + (high | low);
            accumulator = mixed % 128;
            if (mixed % 2 != 0) {
                int step = stateMarker + 71;
                stateIndex = step % 128;
                int bit = step % 2;
            }
        }
        Map<String, String> stringMap = this.meta;
        int step = stateMarker + 103;
        int marker = step % 128;
        stateIndex = marker;
        int stepParity = step % 2;
        int acc = accumulator;
        // (a ^ 0x41) + ((a & 0x41) << 1) is a + 65, so savedState becomes (accumulator + 65) %
        // 128.
        int mixed = (acc ^ 0x41) + ((acc & 0x41) << 1);
        savedState = mixed % 128;
        if (mixed % 2 != 0) {
            marker += 3;
            stateMarker = marker % 128;
            int bit = marker % 2;
            throw null;
        }
        marker += 59;
        stateMarker = marker % 128;
        int bit = marker % 2;
        return stringMap;
    }

    @Override
    public String getMessageMIMEType() {
        int i = 2 % 2;
        int marker = stateMarker;
        int sum = marker + 19;
        int index = sum % 128;
        stateIndex = index;
        int parity = sum % 2;
        int acc = accumulator;
        int toggled = acc & ~0x2f | ~acc & 0x2f;
        int one = 1;
        int doubled = -(-((acc & 0x2f) << 1));
        // toggled plus doubled is acc + 47, so savedState becomes (accumulator + 47) % 128.
        int mixed = ((toggled | doubled) << 1) - (doubled ^ toggled);
        savedState = mixed % 128;
        int mixedParity = mixed % 2;
        int fail = 0;
        String stringS;
        if (mixedParity != 0) {
            marker += 29;
            stateIndex = marker % 128;
            int bit = marker % 2;
            long uptimeMillis = SystemClock.uptimeMillis();
            stringS = transformString("",
                    27674 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern();
            int crash = 12 / 0;
        } else {
            index += 99;
            stateMarker = index % 128;
            int bit = index % 2;
            // Color.alpha(0) is 0, so the argument passed is 27673.
            stringS = transformString("",
                    Color.alpha(0) + 27673).intern();
        }
        int current = accumulator;
        int xor = current ^ 0x27;
        int carry = (current & 0x27) << 1;
        // (xor & carry) + (carry | xor) equals xor + carry, i.e. accumulator + 39.
        int next = (xor & carry) + (carry | xor);
        savedState = next % 128;
        if (next % 2 != 0) {
            int step = stateMarker + 91;
            stateIndex = step % 128;
            // An odd step picks 55, which maps fail to 0; an even step picks 1, which maps fail to
            // one.
            fail = (step % 2 != 0 ? 55 : 1) != 1 ? 0 : one;
        }
        if (fail != 0) {
            ((TransactionVerifyResponse) null).superHashCode();
            throw null;
        }
        return stringS;
    }

    // Decodes an obfuscated string with the XOR key
    private static String transformString(String str, int i) {
        char[] chars = str != null ? str.toCharArray() : null;
        String result;
        // index and multiplier live in static fields of CounterStateE, so the lock keeps
        // concurrent calls from sharing them mid-loop.
        synchronized (CounterStateE.lock) {
            CounterStateE.multiplier = i;
            char[] decoded = new char[chars.length];
            CounterStateE.index = 0;
            while (CounterStateE.index < chars.length) {
                // The XOR is evaluated as a long and then narrowed to char, so only the low 16
                // bits of key and of index * multiplier affect the result.
                decoded[CounterStateE.index] = (char) (int) (chars[CounterStateE.index]
                        ^ CounterStateE.index * CounterStateE.multiplier ^ key);
                CounterStateE.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    static void initKey() {
        key = -2223929958047033560L;
    }

    @Override
    public void wipe() {
        int i = 2 % 2;
        int index = stateIndex;
        int sum = index + 63;
        int marker = sum % 128;
        stateMarker = marker;
        int parity = sum % 2;
        int state = savedState;
        int low = state & 0x11;
        int toggled = (state | 0x11) & ~low;
        int doubled = -(-(low << 1));
        // toggled is state ^ 0x11 and doubled is twice state & 0x11, so mixed is savedState + 17,
        // stored into accumulator mod 128.
        int mixed = ((toggled | doubled) << 1) - (toggled ^ doubled);
        accumulator = mixed % 128;
        if (mixed % 2 == 0) {
            marker += 35;
            stateIndex = marker % 128;
            int bit = marker % 2;
            throw null;
        }
        index += 7;
        stateMarker = index % 128;
        int bit = index % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
