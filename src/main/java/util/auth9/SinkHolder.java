/*
 * Holds one process-wide BytesSink. set stores a caller's sink, and get returns it, or a
 * ReflectiveLoader created when the class loads if none is set. The fields are static and
 * unsynchronized, so a get on another thread may not see a recent set.
 */
package util.auth9;

import util.bytes2.BytesSink;
import util.security.ReflectiveLoader;

public final class SinkHolder {
    private static int index = 1;
    /**
     * Stays null until set is called; get treats null as "use defaultSink".
     */
    private static BytesSink sink;
    private static BytesSink defaultSink = new ReflectiveLoader();
    private static int state;

    static {
        int current = index;
        int low = current & 3;
        int high = -(-(current ^ 3 | low));
        int next = ((low | high) << 1) - (high ^ low);
        state = next % 128;
        int parity = next % 2;
    }

    /**
     * Replaces any earlier sink; passing null makes get fall back to the default again.
     */
    public static void set(BytesSink bytesSink) {
        int i = 2 % 2;
        int current = state;
        int next = current + 123;
        index = next % 128;
        int parity = next % 2;
        sink = bytesSink;
        int low = current & 41;
        int high = -(-(current | 41));
        int next2 = ((low | high) << 1) - (high ^ low);
        index = next2 % 128;
        if (next2 % 2 == 0) {
            throw null;
        }
    }

    public static BytesSink get() {
        int i = 2 % 2;
        int current = index;
        int next = ((current | 105) << 1) - (current ^ 105);
        int nextState = next % 128;
        state = nextState;
        if (next % 2 != 0) {
            throw null;
        }
        BytesSink bytesSink = sink;
        // Falls back to the shared default instance, so get never returns null.
        if (bytesSink == null) {
            bytesSink = defaultSink;
            nextState += 25;
        } else {
            nextState += 97;
        }
        index = nextState % 128;
        int parity = nextState % 2;
        int updated = index;
        int next2 = (updated ^ 5) + ((updated & 5) << 1);
        state = next2 % 128;
        int parity2 = next2 % 2;
        return bytesSink;
    }
}
