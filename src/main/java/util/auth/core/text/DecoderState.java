package util.auth.core.text;

public class DecoderState {
}
