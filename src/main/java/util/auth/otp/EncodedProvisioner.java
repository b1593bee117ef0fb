package util.auth.otp;

public class EncodedProvisioner {
}
