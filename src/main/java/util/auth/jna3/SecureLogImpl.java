package util.auth.jna3;

public class SecureLogImpl {
}
