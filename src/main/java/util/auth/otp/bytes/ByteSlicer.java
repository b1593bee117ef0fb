package util.auth.otp.bytes;

public class ByteSlicer {
}
