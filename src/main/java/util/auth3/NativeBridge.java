/*
 * NativeBridge is a single shared instance that forwards pointers to native memory calls. compare
 * loads three pointers into a MemoryCall and returns its execute status, or -100 when an
 * IOException occurs. check loads one pointer into a MemoryFlag and returns isSet, or false on
 * IOException. Both methods then advance the static mode and state counters modulo 128.
 */
package util.auth3;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.sdk.core.memory.MemoryCall;
import util.sdk.core.memory.MemoryFlag;

public class NativeBridge {
    private static int mode = 1;
    public static NativeBridge INSTANCE = new NativeBridge();
    private static int state;

    static {
        int i = mode;
        // Together with the next line this yields mode + 0x7e - 1, so with mode 1, state starts at
        // 126.
        int i1 = (i ^ 0x7e) + ((i & 0x7e) << 1);
        int i2 = ~i1 + (i1 << 1);
        state = i2 % 128;
        int i3 = i2 % 2;
    }

    private NativeBridge() {
    }

    public int compare(Pointer first, Pointer second, Pointer third) {
        int i = 2 % 2;
        // Returned as is when execute throws IOException, because the catch leaves result
        // untouched.
        int result = -100;
        done: {
            try {
                MemoryCall call = new MemoryCall();
                call.setFirst(first);
                call.setSecond(second);
                call.setThird(third);
                result = call.execute();
            } catch (IOException e) {
                break done;
            }
            int i2 = -2 - ~(state + 12);
            mode = i2 % 128;
            int i3 = i2 % 2;
        }
        int i2 = state;
        int i3 = ((i2 | 0x63) << 1) - (i2 ^ 0x63);
        mode = i3 % 128;
        int i4 = i3 % 2;
        return result;
    }

    public boolean check(Pointer pointer) {
        int i = 2 % 2;
        boolean result = false;
        done: {
            try {
                MemoryFlag flag = new MemoryFlag();
                flag.setPointer(pointer);
                result = flag.isSet();
            } catch (IOException e) {
                break done;
            }
            int i1 = mode;
            int i2 = i1 & 0x3d;
            // Equals mode + 0x3d, so state becomes (mode + 61) % 128.
            int i3 = ((i1 | 0x3d) & ~i2) - ~(i2 << 1) - 1;
            state = i3 % 128;
            int i4 = i3 % 2;
        }
        int i1 = state;
        int i2 = i1 & 0x35;
        int i3 = (i1 | 0x35) & ~i2;
        int i4 = i2 << 1;
        int i5 = (i3 & i4) + (i3 | i4);
        mode = i5 % 128;
        int i6 = i5 % 2;
        return result;
    }
}
