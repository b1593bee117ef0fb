package util.auth9;

public class KeyCipher {
}
