package util.auth6;

import util.auth5.AuthConfig;

/** The flag check (flag bit 0x100000). Its rule is not in the tree, so it cannot run here. */
public final class FlagCheck {

    public static AuthConfig run(int flags) {
        throw new UnsupportedOperationException("The flag check is not known");
    }
}
