package util.idp.core.device;

import util.a.y.storage.ResultHolder;
import util.a.y.storage.TokenHandle;

/** What a device works on: its token's native handle and result holder. */
public class DeviceContext {

    private final TokenHandle tokenHandle;
    private final ResultHolder resultHolder;

    public DeviceContext(TokenHandle tokenHandle, ResultHolder resultHolder) {
        this.tokenHandle = tokenHandle;
        this.resultHolder = resultHolder;
    }

    public TokenHandle getTokenHandle() {
        return tokenHandle;
    }

    public ResultHolder getResultHolder() {
        return resultHolder;
    }
}
