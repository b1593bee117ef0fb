package com.welrotec.idp.mobile.qr.emv;

import util.auth.emv.EmvModuleImpl;

public abstract class EmvModule {
    private static int branchState = 1;
    private static int branchSeed;

    protected EmvModule() {
    }

    public static EmvModule createModule() {
        int i = 2 % 2;

        EmvModuleImpl module = new EmvModuleImpl();
        // Opaque branch arithmetic; the trap below is never reached for the seeded value.
        int seed = branchSeed;
        int mixed = (seed & 0x5b) - ~(seed | 0x5b) - 1;
        branchState = mixed % 128;
        if (mixed % 2 == 0) {
            int trap = 10 / 0;
        }
        return module;
    }
}
