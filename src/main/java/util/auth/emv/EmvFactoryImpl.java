/*
 * Implements EmvFactory by asking its EmvComponentFactory for decoders; createEmvMpmDecoder
 * returns a new EmvDecoderImpl on each call.
 */
package util.auth.emv;

import com.welrotec.idp.mobile.qr.emv.EmvDecoder;
import com.welrotec.idp.mobile.qr.emv.EmvFactory;

import util.secure.ArgChecks;

public class EmvFactoryImpl implements EmvFactory {
    private static int counter;
    private static int phase = 1;
    /**
     * Set once in the constructor, after a null check.
     */
    final EmvComponentFactory componentFactory;

    public EmvFactoryImpl(EmvComponentFactory componentFactory) {
        ArgChecks.checkNotNull(componentFactory);
        this.componentFactory = componentFactory;
    }

    @Override
    public EmvDecoder createEmvMpmDecoder() {
        int i = 2 % 2;
        int i2 = counter;
        int i3 = (i2 & 3) + (i2 | 3);
        phase = i3 % 128;
        int i4 = i3 % 2;
        // Each decoder is bound to the same component factory, so all share one source of
        // collaborators.
        EmvDecoder emvDecoder = this.componentFactory.emvDecoder();
        int i5 = phase;
        int i6 = (i5 ^ 13 | i5 & 13) << 1;
        int i7 = -(~i5 & 13 | i5 & ~13);
        int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
        counter = i8 % 128;
        int i9 = i8 % 2;
        return emvDecoder;
    }
}
