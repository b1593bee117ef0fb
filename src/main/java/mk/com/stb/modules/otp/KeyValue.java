package mk.com.stb.modules.otp;

import java.nio.charset.StandardCharsets;

/**
 * A named value of an OCRA challenge. Only the value goes into the challenge (the position of the
 * entry is its tag), so the key just says what the value is.
 */
public class KeyValue {

    private final String key;
    private final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public byte[] getKeyValueUTF8() {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
