package util.auth.otp.compare;

public class ByteComparator {
}
