/*
 * Runs three bridge commands from util.auth.core.bridge. configure sets a request and result on a
 * ConfigureCommand and runs it. openHandle opens a handle and stores it in the caller's
 * PointerByReference. transfer sends a buffer of a given length to a native pointer. An
 * IOException is ignored in configure and becomes the status -100 in the other two methods, while
 * two static counters kept modulo 128 advance and their parity gates branches.
 */
package util.auth.fingerprint;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.auth.core.bridge.ConfigureCommand;
import util.auth.core.bridge.OpenHandleCommand;
import util.auth.core.bridge.TransferCommand;

public class NativeBridge {
    private static int counter = 1;
    private static int lastResult;
    public static NativeBridge instance = new NativeBridge();

    static {
        // ~x equals -x - 1, so this is lastResult + 29. At class load lastResult is 0, so counter
        // becomes 29, and that odd value skips the branch.
        int i = -2 - ~(lastResult + 30);
        counter = i % 128;
        if (i % 2 == 0) {
            ((NativeBridge) null).superHashCode();
            throw null;
        }
    }

    public void configure(RequestInput idpRequestInput, ResultOutput idpResultOutput) {
        int i = 2 % 2;
        ConfigureCommand command = new ConfigureCommand();
        command.setRequest(idpRequestInput);
        command.setResult(idpResultOutput);
        try {
            command.run();
            int i2 = counter + 19;
            lastResult = i2 % 128;
            int i3 = i2 % 2;
        } catch (IOException unused) {
        }
        int i4 = lastResult;
        // (x & 51) + (x | 51) equals x + 51, so counter becomes (lastResult + 51) % 128.
        int i5 = (i4 & 51) + (i4 | 51);
        counter = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
    }

    int openHandle(PointerByReference pointerByReference) {
        int i;
        int i0 = 2 % 2;
        try {
            OpenHandleCommand command = new OpenHandleCommand();
            command.open();
            i = command.getStatus();
            // The handle is stored only after open and getStatus succeed; on IOException the
            // reference keeps its previous value.
            pointerByReference.setValue(command.getHandle());
            int i2 = lastResult;
            int i3 = (i2 & 37) + (i2 | 37);
            counter = i3 % 128;
            int i4 = i3 % 2;
        } catch (IOException unused) {
            i = -100;
        }
        int i5 = counter;
        int i6 = (i5 & 39) + (39 | i5);
        lastResult = i6 % 128;
        if (i6 % 2 != 0) {
            int i7 = 1 / 0;
        }
        return i;
    }

    int transfer(Pointer pointer, byte[] bArr, int i) {
        int i1 = 2 % 2;
        // Stays -100 when any step up to and including send throws IOException.
        int i2 = -100;
        try {
            TransferCommand command = new TransferCommand();
            command.setPointer(pointer);
            command.setData(bArr);
            command.setLength(i);
            i2 = command.send();
            int i3 = lastResult;
            int i4 = (i3 & 39) + (i3 | 39);
            counter = i4 % 128;
            int i5 = i4 % 2;
        } catch (IOException unused) {
        }
        int i6 = lastResult + 87;
        counter = i6 % 128;
        if (i6 % 2 == 0) {
            ((NativeBridge) null).superHashCode();
            throw null;
        }
        return i2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
