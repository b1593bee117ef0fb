package util.auth6;

import android.content.Context;

import util.auth5.AuthConfig;

/** The application-context check (flag bit 0x10000). Its rule is not in the tree, so it cannot run here. */
public final class ContextCheck {

    public static AuthConfig run(Context context, int flags) {
        throw new UnsupportedOperationException("The context check is not known");
    }
}
