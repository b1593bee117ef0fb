package util.store;

import java.util.ArrayList;
import java.util.List;

/**
 * The provisioning results issued in this process, kept in memory.
 */
public final class ProvisionResultStore {
    private static final List<byte[]> results = new ArrayList<>();

    private ProvisionResultStore() {
    }

    /** Copies of the stored results; the arguments are ignored. */
    public static synchronized Object D1CCallback(Object[] args, int code, int mask, int hash) {
        byte[][] copy = new byte[results.size()][];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = results.get(i).clone();
        }
        return copy;
    }

    public static synchronized void with(byte[] result) {
        results.add(result.clone());
    }

    public static synchronized void reset() {
        results.clear();
    }
}
