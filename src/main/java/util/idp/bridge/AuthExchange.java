package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native MAC call on a data buffer under a key and IV hash: the MAC and its length it gives back. */
public class AuthExchange {
    private byte[] mac;
    private int[] macLength;

    public void setKey(Pointer key) {
    }

    public void setIvHash(Pointer ivHash) {
    }

    public void setData(byte[] data) {
    }

    public void setDataLength(int[] dataLength) {
    }

    public void setIvHashLength(int ivHashLength) {
    }

    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    public void setMacLength(int[] macLength) {
        this.macLength = macLength;
    }

    public int execute() throws IOException {
        return 0;
    }

    public byte[] getMac() {
        return mac;
    }

    public int[] getMacLength() {
        return macLength;
    }
}
