/*
 * Collects the buffers and pointers of one native authenticate call through setters. execute
 * returns the status field, and getAuthModeResult and getAuthModeLength hand back the arrays given
 * for the output. Each setter only stores its argument, so every input must be set before execute.
 */
package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native authenticate call: identifier, host, credential, key and mode buffers (or null pointers), and the auth mode it gives back. */
public class AuthChannel {
    private Pointer identifier;
    private Pointer hostId;
    private byte[] credential;
    private int credentialLength;
    /**
     * The key can be given as the enakey bytes or through enakeyPointer, with its length in
     * enakeyLength.
     */
    private byte[] enakey;
    private Pointer enakeyPointer;
    private int enakeyLength;
    private byte[] modeResult;
    private Pointer modeResultPointer;
    private int modeResultLength;
    private byte[] authMode;
    /**
     * Held as an int array so a length can be written back into it; getAuthModeLength returns this
     * same array.
     */
    private int[] authModeLength;
    private int status;

    public void setIdentifier(Pointer identifier) {
        this.identifier = identifier;
    }

    public void setHostId(Pointer hostId) {
        this.hostId = hostId;
    }

    public void setCredential(byte[] credential) {
        this.credential = credential;
    }

    public void setCredentialLength(int credentialLength) {
        this.credentialLength = credentialLength;
    }

    public void setEnakey(byte[] enakey) {
        this.enakey = enakey;
    }

    public void setEnakeyPointer(Pointer enakeyPointer) {
        this.enakeyPointer = enakeyPointer;
    }

    public void setEnakeyLength(int enakeyLength) {
        this.enakeyLength = enakeyLength;
    }

    public void setModeResult(byte[] modeResult) {
        this.modeResult = modeResult;
    }

    public void setModeResultPointer(Pointer modeResultPointer) {
        this.modeResultPointer = modeResultPointer;
    }

    public void setModeResultLength(int modeResultLength) {
        this.modeResultLength = modeResultLength;
    }

    public void setAuthMode(byte[] authMode) {
        this.authMode = authMode;
    }

    public void setAuthModeLength(int[] authModeLength) {
        this.authModeLength = authModeLength;
    }

    /**
     * Returns the status field; the result buffers are then read through the getters.
     */
    public int execute() throws IOException {
        return status;
    }

    public byte[] getAuthModeResult() {
        // Returns the same array that was passed to setAuthMode, not a copy, so it shows whatever
        // has been written into it.
        return authMode;
    }

    public int[] getAuthModeLength() {
        return authModeLength;
    }
}
