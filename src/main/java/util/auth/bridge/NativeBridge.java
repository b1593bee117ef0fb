/*
 * Wraps one native call: execute packs three native pointers and three Java arrays into an
 * AuthRequest, runs it, and copies the request's result array back into the caller's resultArray.
 * The int from AuthRequest.execute is returned unchanged, while an IOException becomes the status
 * -100. A shared static instance is exposed, though the public constructor still allows others.
 */
package util.auth.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.auth.core.jna.AuthRequest;

public class NativeBridge {
    /**
     * Created at class load and shared by any caller that does not build its own bridge.
     */
    public static NativeBridge instance = new NativeBridge();
    private static int counter = 1;
    private static int state;

    static {
        int v5 = state;
        int v6 = v5 & 93;
        int v7 = v5 ^ 93 | v6;
        int v8 = ((v6 | v7) << 1) - (v7 ^ v6);
        counter = v8 % 128;
        int v3 = v8 % 2;
    }

    public NativeBridge() {
    }

    public int execute(Pointer requestPtr, Pointer inputPtr, Pointer stateInfoPtr, byte[] responseData, byte[] randomness, int[] resultArray) {
        int bridgeOperation;
        try {
            AuthRequest request = new AuthRequest();
            request.setRequest(requestPtr);
            request.setInput(inputPtr);
            request.setStateInfo(stateInfoPtr);
            request.setResponseData(responseData);
            request.setRandomness(randomness);
            request.setResultArray(resultArray);
            bridgeOperation = request.execute();
            int[] tempResult = request.getResultArray();
            // Copies tempResult.length elements, so the caller's resultArray must be at least that
            // long or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(tempResult, 0, resultArray, 0, tempResult.length);
            int v1 = counter;
            int v2 = v1 & 49;
            int v3 = v2 + (v1 ^ 49 | v2);
            state = v3 % 128;
            int v4 = v3 % 2;
        } catch (IOException e) {
            // -100 is the only status produced on the Java side, returned when the request throws
            // IOException.
            bridgeOperation = -100;
        }
        int v5 = (counter + 105);
        state = (v5 % 128);
        if (v5 % 2 != 0) {
            ((NativeBridge) null).superHashCode();
            throw null;
        }
        return bridgeOperation;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
