/*
 * Exposes one shared instance whose configure call wraps four native pointers into an
 * AuthRequest2, runs it and hands back its status code. Two static counters are advanced around
 * each call, and the private constructor keeps INSTANCE as the only object.
 */
package util.auth.mode;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.memory.AuthRequest2;

public class AuthConfigurator {

    private static int flowState = 1;

    public static AuthConfigurator INSTANCE = new AuthConfigurator();

    private static int flowSeed;

    static {
        int state = AuthConfigurator.flowState;
        // (a ^ b) + ((a & b) << 1) equals a + b, so this is state + 125. With the initial state of
        // 1 it gives 126, so flowSeed starts at 126 and nothing else assigns it.
        int i = (state ^ 0x7e) + ((state & 0x7e) << 1) - 1;
        flowSeed = i % 128;
        int j = i % 2;
    }

    private AuthConfigurator() {
    }

    // Passes the four native pointers to a request and returns its status code, or -100 on an I/O error.
    public int configure(Pointer first, Pointer second, Pointer third, Pointer fourth) {
        int i = 2 % 2;
        // -100 stays the result when the request throws IOException, because the labelled break
        // skips both the assignment from execute and the counter update inside the block.
        int result = -100;
        done: {
            try {
                AuthRequest2 authRequest2 = new AuthRequest2();
                authRequest2.setFirstPointer(first);
                authRequest2.setSecondPointer(second);
                authRequest2.setThirdPointer(third);
                authRequest2.setFourthPointer(fourth);
                result = authRequest2.execute();
            } catch (IOException iOException) {
                break done;
            }
            int seed = flowSeed;
            int low = seed & 1;
            int mixed = seed ^ 1 | low;
            // Equals low + mixed written bitwise. With seed 126, low is 0 and mixed is 127, so
            // flowState becomes 127.
            int next = (low ^ mixed) + ((mixed & low) << 1);
            flowState = next % 128;
            int parity = next % 2;
        }
        int j = flowSeed + 1;
        flowState = j % 128;
        if (j % 2 == 0) {
            int k = 24 / 0;
        }
        return result;
    }
}
