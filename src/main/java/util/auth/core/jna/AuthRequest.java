/*
 * Gathers the arguments of one native call: three JNA pointers, response and randomness byte
 * buffers and an int result array, each set through its own setter. execute returns the held
 * status and may throw IOException, and getResultArray returns the very array reference that was
 * set, so anything written into that array is visible to whoever else holds it.
 */
package util.auth.core.jna;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One call into the native auth library: its pointers and buffers, and the result array it fills. */
public class AuthRequest {
    private Pointer request;
    private Pointer input;
    private Pointer stateInfo;
    private byte[] responseData;
    private byte[] randomness;
    private int[] resultArray;
    private int status;

    public void setRequest(Pointer request) {
        this.request = request;
    }

    public void setInput(Pointer input) {
        this.input = input;
    }

    public void setStateInfo(Pointer stateInfo) {
        this.stateInfo = stateInfo;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public void setRandomness(byte[] randomness) {
        this.randomness = randomness;
    }

    public void setResultArray(int[] resultArray) {
        this.resultArray = resultArray;
    }

    public int execute() throws IOException {
        return status;
    }

    public int[] getResultArray() {
        return resultArray;
    }
}
