package util.auth.internal.crypto.params;

public class CipherParams {
}
