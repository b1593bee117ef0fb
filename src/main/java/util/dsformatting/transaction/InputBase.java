package util.dsformatting.transaction;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * A primitive the user types a value for: the value's length bounds, its format and how the
 * input dialog is shown.
 */
public abstract class InputBase extends AuthField implements InputPrimitive {

    /** How the input dialog of a primitive is shown. */
    public enum DialogConfig {
        DEFAULT,
        ALTERNATE
    }

    protected final int minLength;
    protected final int maxLength;
    protected final int format;
    protected final DialogConfig config;

    protected InputBase(int id, String label, int minLength, int maxLength, int format, DialogConfig config) {
        super(id, label);
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.format = format;
        this.config = config;
    }

    @Override
    public void assertInputData(SecureString input) {
        int length = input.toString().length();
        if (length < minLength || length > maxLength) {
            throw new IllegalArgumentException("The input length must be between " + minLength + " and " + maxLength);
        }
    }

    public byte[] encodeInput(String input) {
        return input.getBytes(StandardCharsets.UTF_8);
    }
}
