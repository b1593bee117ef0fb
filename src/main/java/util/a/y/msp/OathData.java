package util.a.y.msp;

import com.welrotec.idp.mobile.msp.MspBaseAlgorithm;
import com.welrotec.idp.mobile.msp.MspField;
import com.welrotec.idp.mobile.msp.MspOathData;

import java.util.List;

// The content of an MSP frame read by MspFrameParser: its algorithm and its fields.
public class OathData implements MspOathData {
    private final MspBaseAlgorithm baseAlgo;
    private final List<MspField> fields;

    public OathData(MspBaseAlgorithm baseAlgo, int variant, byte version, String label, long id, List<MspField> fields, int type, int algorithm) {
        this.baseAlgo = baseAlgo;
        this.fields = fields;
    }

    @Override
    public MspBaseAlgorithm getBaseAlgo() {
        return baseAlgo;
    }

    // The callers do not show which tag carries the challenge, so it is not picked here.
    @Override
    public MspField getOcraServerChallenge() {
        throw new UnsupportedOperationException();
    }
}
