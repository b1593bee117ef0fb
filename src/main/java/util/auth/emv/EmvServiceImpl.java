/*
 * EmvService implementation whose createFactory returns a new EmvFactoryImpl from the injected
 * EmvComponentFactory. That EmvFactoryImpl in turn produces its decoders from the same component
 * factory.
 */
package util.auth.emv;

import com.welrotec.idp.mobile.qr.emv.EmvFactory;
import com.welrotec.idp.mobile.qr.emv.EmvService;

import util.secure.ArgChecks;

public class EmvServiceImpl extends EmvService {
    private static int index;
    private static int counter = 1;
    /**
     * Required; the constructor rejects null through ArgChecks before storing it.
     */
    private final EmvComponentFactory componentFactory;

    public EmvServiceImpl(EmvComponentFactory componentFactory2) {
        ArgChecks.checkNotNull(componentFactory2);
        this.componentFactory = componentFactory2;
    }

    @Override
    public EmvFactory createFactory() {
        int i0 = 2 % 2;
        int i = index;
        int i2 = (i ^ 85) + ((i & 85) << 1);
        counter = i2 % 128;
        int i1 = i2 % 2;
        // A fresh EmvFactory per call, all tied to the same component factory.
        EmvFactory emvFactory = this.componentFactory.emvFactory();
        int i3 = counter;
        int i4 = i3 & 93;
        int i5 = (((i3 ^ 93) | i4) << 1) - ~(-((i3 | 93) & (~i4))) - 1;
        index = i5 % 128;
        if (i5 % 2 != 0) {
            ((EmvServiceImpl) null).superHashCode();
            throw null;
        }
        return emvFactory;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
