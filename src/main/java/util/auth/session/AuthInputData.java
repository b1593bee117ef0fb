/*
 * Keeps a PIN's characters for a JNA native call. The first getPointer call builds a
 * NUL-terminated UTF-8 native copy, and later calls reuse it. wipe zeroes both the characters and
 * the native memory and drops the copy. copy gives an instance with its own char array and no
 * native copy yet.
 */
package util.auth.session;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;

import java.util.Arrays;

/** A PIN held for a native call: its characters and, once asked for, a NUL-terminated native copy. */
public class AuthInputData {

    private final char[] pin;
    private Memory memory;

    public AuthInputData(PinAuthInput input) {
        this(input.toCharArray());
    }

    private AuthInputData(char[] pin) {
        this.pin = pin;
    }

    public Pointer getPointer() {
        if (memory == null) {
            byte[] bytes = new PinAuthInput(pin).toUtf8();
            memory = new Memory(bytes.length + 1);
            // Clearing all bytes.length + 1 bytes leaves the last one as the terminator; for PIN
            // 1234 that is 5 bytes, the fifth 0.
            memory.clear();
            memory.write(0, bytes, 0, bytes.length);
            // Only the native copy is kept, so the temporary Java bytes are zeroed as soon as they
            // are written.
            Arrays.fill(bytes, (byte) 0);
        }
        return memory;
    }

    public AuthInputData copy() {
        return new AuthInputData(pin.clone());
    }

    public void wipe() {
        Arrays.fill(pin, '\0');
        if (memory != null) {
            // Zeroed before the reference is dropped, because JNA frees Memory only when the
            // object is collected.
            memory.clear();
            memory = null;
        }
    }
}
