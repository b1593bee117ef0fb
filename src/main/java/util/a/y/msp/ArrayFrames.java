package util.a.y.msp;

import com.welrotec.idp.mobile.msp.MspFrame;

// An MSP frame as received; MspFrameParser reads its bytes when the content is asked for.
public class ArrayFrames implements MspFrame {
    private final byte[] bytes;

    public ArrayFrames(byte[] data) {
        this.bytes = data.clone();
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }
}
