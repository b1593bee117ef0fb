package util.auth.core.codec;

public class StringCodec {
}
