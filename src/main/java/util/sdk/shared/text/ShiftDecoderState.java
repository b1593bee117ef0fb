package util.sdk.shared.text;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class ShiftDecoderState {
    public static final Object LOCK = new Object();
    public static int index;

    private ShiftDecoderState() {
    }
}
