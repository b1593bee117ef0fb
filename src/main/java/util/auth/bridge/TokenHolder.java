package util.auth.bridge;

import com.welrotec.idp.mobile.otp.vic.VicToken;

import util.a.y.storage.ResultHolder;
import util.a.y.storage.TokenHandle;

/** A VIC token loaded from storage: its name and the native handles it works through. */
public class TokenHolder implements VicToken {

    private final String name;
    private final TokenHandle handle;
    private final ResultHolder resultHolder;

    public TokenHolder(String name, TokenHandle handle, ResultHolder resultHolder) {
        this.name = name;
        this.handle = handle;
        this.resultHolder = resultHolder;
    }

    @Override
    public String getName() {
        return name;
    }
}
