package util.sdk.codec;

/** Loop state of the shifting string decoders. */
public final class DecodeState {
    public int index;
    public int counter;
    public int hasCode;
    public int onSuccess;
    public int brightness;
    public int D1CWipeable;
}
