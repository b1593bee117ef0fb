/*
 * Holds an integer count together with a byte array, and is serializable. getCount goes through
 * the static invoke entry, which takes the holder from slot zero of its array and returns that
 * holder's count. getData hands back a copy of the array made by ObjectBytes.copyOf. Both paths
 * also update two static counters, kept modulo 128, that every instance shares.
 */
package util.bytes3;

import java.io.Serializable;

public final class ChunkHolder implements Serializable {
    private static int errorCounter = 1;

    private static int versionCounter;

    private final int count;
    private final byte[] data;

    public static Object invoke(Object[] brightness, int player, int carrierId, int virtualThread) {
        return getFiles(brightness);
    }

    private static Object getFiles(Object[] brightness) {
        final ChunkHolder holder = (ChunkHolder) brightness[0];
        int counter = versionCounter;
        // The expression equals counter + 3. For example, counter 5 gives (7 << 1) - (5 ^ 3) = 14
        // - 6 = 8. In the same way, the sum two lines below equals low + 71.
        int next = ((counter | 3) << 1) - (counter ^ 3);
        int low = next % 128;
        errorCounter = low;
        int count = holder.count;
        int after = (low & 0x47) + (low | 0x47);
        versionCounter = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return count;
    }

    /**
     * @return copy of the data as produced by ObjectBytes
     */
    public final byte[] getData() {
        int counter = errorCounter;
        int next = ((counter | 63) << 1) - (counter ^ 63);
        versionCounter = next % 128;
        byte[] data = this.data;
        if (next % 2 != 0) {
            ObjectBytes.copyOf(data);
            throw new NullPointerException();
        }
        return ObjectBytes.copyOf(data);
    }

    public final int getCount() {
        // invoke reads only args[0]; it ignores the three integer arguments.
        return (Integer) invoke(new Object[]{this}, -1578980926, 1578980926, System.identityHashCode(this));
    }

    /**
     * The array is stored as given. Callers receive a copy only when they go through getData.
     */
    protected ChunkHolder(int count, byte[] data) {
        this.count = count;
        this.data = data;
    }
}
