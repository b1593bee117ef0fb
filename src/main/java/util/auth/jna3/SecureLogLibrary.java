/*
 * JNA binding whose methods map onto native logging functions; most take a Pointer handle such as
 * open or findHandle returns.
 */
package util.auth.jna3;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface SecureLogLibrary {
    /**
     * Native code invokes this to pass log records back into Java with a level, tag, message, code
     * and extra text.
     */
    interface LogCallback extends Callback {
        void callback(int level, String tag, String message, int code, String extra);
    }

    LogCallback createCallback();

    int getCount(Pointer pointer, int i);

    int getLevel(Pointer pointer, int i);

    int lookupId(Pointer pointer, String str);

    Pointer findHandle(Pointer pointer, String str);

    /**
     * The key and data arrays are paired with explicit lengths because native code receives no
     * array bounds.
     */
    Pointer open(Pointer handle, String name, int flags, byte[] key, int keyLength, byte[] data, int dataLength, String path, String fileName, int maxSize, int level, LogCallback callback);

    int setFilter(Pointer handle, int channel, int level);

    void shutdown();

    int writeEntry(Pointer handle, int id, String msg, String ts);

    void writeDetailed(Pointer handle, String tag, String message, String source, String function, String details);
}
