/*
 * Lazily builds one shared EmvService, an EmvServiceImpl wrapping a new EmvComponentFactory, on
 * the first createService call and returns that same object on every later call. The module
 * argument only goes through ArgChecks.checkArg and plays no part in construction. Subclasses
 * supply createFactory.
 */
package com.welrotec.idp.mobile.qr.emv;

import util.secure.ArgChecks;
import util.auth.emv.EmvComponentFactory;
import util.auth.emv.EmvServiceImpl;

public abstract class EmvService {
    private static int seed;
    private static EmvService instance;
    private static int branchState;

    protected EmvService() {
    }

    public static EmvService createService(EmvModule module) {
        // Holding the class lock makes the null check and the assignment one step, so concurrent
        // first callers create only one instance.
        synchronized(EmvService.class) {
            ArgChecks.checkArg(module);
            if (instance == null) {
                // This local shadows the static field, which is why the next line qualifies the
                // field with the class name.
                EmvComponentFactory instance = new EmvComponentFactory();
                EmvService.instance = new EmvServiceImpl(instance);
            }

            return instance;
        }
    }

    public abstract EmvFactory createFactory();

    static {
        branchState = 1;
        // Opaque branch arithmetic; the trap below is never reached.
        int masked = ~0 & 0x79;
        int zero = -(-0);
        // With masked 0x79 (121) and zero 0, mixed is 242 minus 121, so 121, which makes
        // branchState 121 and leaves the odd-valued branch untaken.
        int mixed = ((masked | zero) << 1) - (masked ^ zero);
        branchState = mixed % 128;
        if (mixed % 2 == 0) {
            int trap = 23 / 0;
        }

    }
}
