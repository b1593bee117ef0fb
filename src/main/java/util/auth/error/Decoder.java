package util.auth.error;

public class Decoder {
}
