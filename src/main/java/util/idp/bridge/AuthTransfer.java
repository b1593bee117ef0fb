package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native call on a data buffer under a key and IV: the data and its length it gives back. */
public class AuthTransfer {
    private Pointer key;
    private Pointer iv;
    private byte[] data;
    private int[] dataLength;
    private int status;

    public void setKey(Pointer key) {
        this.key = key;
    }

    public void setIv(Pointer iv) {
        this.iv = iv;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataLength(int[] dataLength) {
        this.dataLength = dataLength;
    }

    public int execute() throws IOException {
        return status;
    }

    public byte[] getData() {
        return data;
    }

    public int[] getDataLength() {
        return dataLength;
    }
}
