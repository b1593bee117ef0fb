package util.auth.oath;

public class OtpLengthSettings {
}
