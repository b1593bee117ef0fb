package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native MAC call on a data buffer of given length under a key and IV hash: the MAC and its length it gives back. */
public class AuthStream {
    private Pointer key;
    private Pointer ivHash;
    private byte[] data;
    private int dataLength;
    private byte[] mac;
    private int[] macLength;
    private int status;

    public void setKey(Pointer key) {
        this.key = key;
    }

    public void setIvHash(Pointer ivHash) {
        this.ivHash = ivHash;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    public void setMacLength(int[] macLength) {
        this.macLength = macLength;
    }

    public int execute() throws IOException {
        return status;
    }

    public byte[] getMac() {
        return mac;
    }

    public int[] getMacLength() {
        return macLength;
    }
}
