package util.auth.otp2;

import com.welrotec.idp.mobile.otp.provisioning.DskppPolicy;

import java.util.EnumMap;
import java.util.Map;

/** A DSKPP token policy: one value per parameter, as put by the policy parser. */
public class PolicyParams implements DskppPolicy {
    private final Map<PolicyParamType, Object> values = new EnumMap<PolicyParamType, Object>(PolicyParamType.class);

    public void put(PolicyParamType type, Object value) {
        values.put(type, value);
    }
}
