package util.auth9;

public class KeyCipher extends AuthBase {
    public KeyCipher(String name) {
        super(name);
    }
}
