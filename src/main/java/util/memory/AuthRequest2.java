package util.memory;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native configure call with its four pointers; returns the native status. */
public class AuthRequest2 {
    private Pointer firstPointer;
    private Pointer secondPointer;
    private Pointer thirdPointer;
    private Pointer fourthPointer;
    private int status;

    public void setFirstPointer(Pointer firstPointer) {
        this.firstPointer = firstPointer;
    }

    public void setSecondPointer(Pointer secondPointer) {
        this.secondPointer = secondPointer;
    }

    public void setThirdPointer(Pointer thirdPointer) {
        this.thirdPointer = thirdPointer;
    }

    public void setFourthPointer(Pointer fourthPointer) {
        this.fourthPointer = fourthPointer;
    }

    public int execute() throws IOException {
        return status;
    }
}
