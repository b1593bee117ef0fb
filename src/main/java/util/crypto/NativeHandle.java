/*
 * Ties a native handle to Java garbage collection. The constructor wraps a JNA Pointer in a
 * ReleasingPointer, and that wrapper's finalizer asks NativeSessionBridge to release the handle
 * and passes the result to ApduSender.send. getResultCode asks the bridge for a value for the
 * wrapped pointer, and getPointer returns the wrapper itself. Each class keeps its own static
 * counters, which are rewritten on each call.
 */
package util.crypto;

import com.welrotec.idp.mobile.core.IdpException;
import com.sun.jna.Pointer;

import util.secure.ApduSender;
import util.a.y.storage.NativeSessionBridge;
import util.a.y.storage.ResultHolder;

public class NativeHandle implements ResultHolder {
    private static int ctrB;
    private ReleasingPointer pointer;
    private static int ctrA = 1;

    @Override
    public int getResultCode() {
        int i = 2 % 2;
        int current = ctrB;
        int i1 = current & 0x4b;
        int i2 = current | 0x4b;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        ctrA = i3 % 128;
        int i4 = i3 % 2;
        // Passes the wrapper rather than the original Pointer to the bridge.
        int result = NativeSessionBridge.INSTANCE.fetch(this.pointer);
        int i5 = ctrA + 109;
        ctrB = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 48 / 0;
        }
        return result;
    }

    /**
     * Non-static inner class, so every wrapper also holds a reference to its enclosing
     * NativeHandle.
     */
    class ReleasingPointer extends Pointer {
        private static int ctrC = 1;
        private static int ctrD;

        ReleasingPointer(Pointer pointer) {
            // Copies only the native address and keeps no reference to the passed Pointer, so
            // finalizing this wrapper is what triggers the release.
            super(Pointer.nativeValue(pointer));
        }

        // Releases the native handle; failures of the release and of super.finalize() are ignored.
        @Override
        public void finalize() {
            int i = 2 % 2;
            int i1 = ctrC;
            int i2 = i1 ^ 0x37;
            int i3 = (i1 & 0x37) << 1;
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            ctrD = i4 % 128;
            int i5 = i4 % 2;
            boolean released = false;
            try {
                // A failure of the kind caught by the first catch is dropped. Any other Throwable
                // still runs super.finalize before it is rethrown.
                ApduSender.send(NativeSessionBridge.INSTANCE.release(this));
                released = true;
            } catch (IdpException e) {
                // ignored
            } catch (Throwable th) {
                try {
                    super.finalize();
                } catch (Throwable ignored) {
                }
                throw th;
            }
            try {
                super.finalize();
                if (released) {
                    int i6 = ctrD + 29;
                    ctrC = i6 % 128;
                    int i7 = i6 % 2;
                }
            } catch (Throwable ignored) {
            }
            int last = ctrD;
            int j1 = last & 0x5b;
            int j2 = j1 + (last ^ 0x5b | j1);
            ctrC = j2 % 128;
            if (j2 % 2 == 0) {
                ((ReleasingPointer) null).superHashCode();
                throw null;
            }
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public Pointer getPointer() {
        int i = 2 % 2;
        int current = ctrB;
        int i1 = (current & 0x3f) + (current | 0x3f);
        int i2 = i1 % 128;
        ctrA = i2;
        ReleasingPointer result;
        if (i1 % 2 == 0) {
            result = this.pointer;
            int i3 = 53 / 0;
        } else {
            result = this.pointer;
        }
        int i3 = (i2 & 0x2c) + (i2 | 0x2c) - 1;
        ctrB = i3 % 128;
        int i4 = i3 % 2;
        return result;
    }

    public NativeHandle(Pointer pointer) {
        this.pointer = new ReleasingPointer(pointer);
    }
}
