package util.a.y.msp;

import com.welrotec.idp.mobile.msp.MspBaseAlgorithm;
import com.welrotec.idp.mobile.msp.MspData;
import com.welrotec.idp.mobile.msp.MspField;

import java.util.List;

// The content of an MSP frame read by MspFrameParser: its algorithm and its fields.
public class CapData implements MspData {
    private final MspBaseAlgorithm baseAlgo;
    private final List<MspField> fields;

    public CapData(MspBaseAlgorithm baseAlgo, int variant, byte version, String label, long id, List<MspField> fields, int type, int algorithm) {
        this.baseAlgo = baseAlgo;
        this.fields = fields;
    }

    @Override
    public MspBaseAlgorithm getBaseAlgo() {
        return baseAlgo;
    }
}
