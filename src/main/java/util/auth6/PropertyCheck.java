package util.auth6;

import android.content.Context;

import util.auth5.AuthConfig;

/** The system-properties check (flag bit 0x200000). Its rule is not in the tree, so it cannot run here. */
public final class PropertyCheck {

    public static AuthConfig run(Context context, int flags, AuthSettings.ConfigSource section) {
        throw new UnsupportedOperationException("The property check is not known");
    }
}
