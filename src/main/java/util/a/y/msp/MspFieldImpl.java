package util.a.y.msp;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.msp.MspField;

// One tagged field of an MSP frame. MspFrameParser selects fields by their tag through getMode.
public class MspFieldImpl implements MspField {
    private final int tag;
    private final SecureString value;

    public MspFieldImpl(int tag, SecureString value) {
        this.tag = tag;
        this.value = value;
    }

    public int getMode() {
        return tag;
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public SecureString getValue() {
        return value;
    }
}
