/*
 * Static factory methods that each build a new ByteSink implementation and return it as ByteSink
 * or Object. Every call also advances the shared static counters cacheSlot and cacheParity, and
 * some methods throw depending on those counters. The two load methods route through
 * getLabelPalette, which picks the class from an arithmetic test on their fixed arguments and the
 * current time.
 */
package util.settings;

import util.base.ByteSink;
import util.text.BlockDecoder;
import util.text.CallbackBridge;
import util.core.impl.BasicDigest;
import util.text.StreamSink;
import util.text.StringDecoder;

public final class LayoutFactory {
    private static int cacheSlot = 1;

    private static int cacheParity;

    // Picks the sink implementation from an opaque arithmetic check on the arguments.
    public static Object getLabelPalette(Object[] args, int m, int k, int slot) {
        int x = ~(~m | k);
        int notK = ~k;
        int y = ~(notK | m);
        // The test mixes m, k and slot with wrapping int arithmetic; when the sum is not exactly 1
        // a CallbackBridge is returned, otherwise a BlockDecoder.
        if (m * 399 + k * 399 + (x | y | ~(notK | slot)) * 398 + (m | k) * -1194 + (~(~slot | notK) | x | y) * 398 != 1) {
            int unused = 2 % 2;
            CallbackBridge bridge = new CallbackBridge();
            int parity = cacheParity;
            // (p ^ c) + ((p & c) << 1) equals p + c, so with cacheParity 0 this gives 97 and
            // cacheSlot becomes 97.
            int next = (parity ^ 0x61) + ((parity & 0x61) << 1);
            cacheSlot = next % 128;
            int rem = next % 2;
            return bridge;
        }
        int unused = 2 % 2;
        BlockDecoder decoder = new BlockDecoder();
        int parity = cacheParity;
        // 2·(p | c) − (p ^ c) also equals p + c; with cacheParity 0 it gives 85.
        int next = ((parity | 0x55) << 1) - (parity ^ 0x55);
        cacheSlot = next % 128;
        int rem = next % 2;
        return decoder;
    }

    public static ByteSink stringDecoder() {
        int unused = 2 % 2;
        StringDecoder decoder = new StringDecoder();
        int next = cacheParity + 9;
        cacheSlot = next % 128;
        // Throws instead of returning when cacheParity is odd, since then cacheParity + 9 is even.
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return decoder;
    }

    public static ByteSink options() {
        int unused = 2 % 2;
        BasicDigest options = new BasicDigest();
        int parity = cacheParity;
        int next = (parity ^ 0x31) + ((parity & 0x31) << 1);
        cacheSlot = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return options;
    }

    public static ByteSink byteSink() {
        int unused = 2 % 2;
        StreamSink sink = new StreamSink();
        int slot = cacheSlot;
        int next = (slot ^ 0x5d) + ((slot & 0x5d) << 1);
        cacheParity = next % 128;
        int rem = next % 2;
        return sink;
    }

    public static ByteSink loadByteSink() {
        // slot is the truncated current time, so the test in getLabelPalette sees a different slot
        // on each call.
        return (ByteSink) getLabelPalette(new Object[0], -2125323960, 2125323961, (int) System.currentTimeMillis());
    }

    public static ByteSink loadBase() {
        return (ByteSink) getLabelPalette(new Object[0], -37928396, 37928396, (int) System.currentTimeMillis());
    }
}
