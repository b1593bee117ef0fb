package util.secure;

import com.welrotec.idp.mobile.core.util.Tools;

public class UtcClock {

    // UTC time as reported by the SDK's Tools
    public long utcMillis() {
        return Tools.getUtc();
    }
}
