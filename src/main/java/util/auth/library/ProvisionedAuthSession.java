/*
 * Extends the input and output session with the PIN side of the call: a PIN handle or the PIN
 * bytes with their size and mode, a challenge and a response with their sizes, and counters,
 * options and algorithm. Every setter only stores its value; results are kept by the base class
 * and read back as copies.
 */
package util.auth.library;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native OATH call under a PIN: handles, buffers and their sizes, the PIN or its handle, and the challenge/response. */
public class ProvisionedAuthSession extends UuidAuthSession {
    private Pointer pinHandle;
    private int auxFlags;
    private int outputSize;
    private int counter;
    private int extra;
    /**
     * Kept by reference, not copied, so wiping the caller's array also clears the PIN held here.
     */
    private byte[] pin;
    private int pinSize;
    private int pinMode;
    private byte[] challenge;
    private int challengeSize;
    private byte[] response;
    private int responseSize;
    private int options;
    private int algorithm;
    /**
     * Starts empty, so getResultBuffer returns a zero-length copy rather than throwing before
     * setResultBuffer is called.
     */
    private byte[] resultBuffer = new byte[0];

    public ProvisionedAuthSession() throws IOException {
    }

    public void setPinHandle(Pointer pinHandle) throws IOException {
        this.pinHandle = pinHandle;
    }

    public void setAuxFlags(int auxFlags) {
        this.auxFlags = auxFlags;
    }

    public void setOutputSize(int outputSize) {
        this.outputSize = outputSize;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public void setPin(byte[] pin) throws IOException {
        this.pin = pin;
    }

    public void setPinSize(int pinSize) {
        this.pinSize = pinSize;
    }

    public void setPinMode(int pinMode) {
        this.pinMode = pinMode;
    }

    public void setChallenge(byte[] challenge) {
        this.challenge = challenge;
    }

    public void setChallengeSize(int challengeSize) {
        this.challengeSize = challengeSize;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public void setResponseSize(int responseSize) {
        this.responseSize = responseSize;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setResultBuffer(byte[] resultBuffer) {
        this.resultBuffer = resultBuffer;
    }

    public void setResultsArray(int[] results) {
        // Stores the array in AuthSession, where getResults hands back copies.
        setResults(results);
    }

    public byte[] getResultBuffer() {
        return resultBuffer.clone();
    }
}
