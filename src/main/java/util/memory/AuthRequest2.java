package util.memory;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native configure call with its four pointers; returns the native status. */
public class AuthRequest2 {
    public void setFirstPointer(Pointer firstPointer) {
    }

    public void setSecondPointer(Pointer secondPointer) {
    }

    public void setThirdPointer(Pointer thirdPointer) {
    }

    public void setFourthPointer(Pointer fourthPointer) {
    }

    public int execute() throws IOException {
        return 0;
    }
}
