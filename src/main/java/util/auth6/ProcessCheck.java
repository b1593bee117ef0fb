package util.auth6;

import android.content.Context;

import util.auth5.AuthConfig;

/** The running-processes check (flag bit 0x40000). Its rule is not in the tree, so it cannot run here. */
public class ProcessCheck {

    private final Context context;

    public ProcessCheck(Context context) {
        this.context = context;
    }

    public AuthConfig run(Context context, int flags, AuthSettings.ConfigSource section) {
        throw new UnsupportedOperationException("The process check is not known");
    }
}
