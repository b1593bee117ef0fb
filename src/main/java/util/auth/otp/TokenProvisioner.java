package util.auth.otp;

public class TokenProvisioner {
}
