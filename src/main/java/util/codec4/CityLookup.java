/*
 * Hands out a TextCodec on request. mask() goes through the static dispatch to loadObject, which
 * calls verifyParams to wrap the config's property value in a new Bundle2. Each call steps the two
 * static counters, and their parity chooses between the returning path and a throwing one.
 * Starting from errorCounter 1 and versionMarker 0, errorCounter stays odd and versionMarker stays
 * even, so the returning path is taken.
 */
package util.codec4;

import java.io.IOException;

public final class CityLookup implements Lookup {
    /**
     * errorCounter is reset to (versionMarker + 61) % 128 by verifyParams. versionMarker is set
     * from errorCounter in loadObject, so the two advance together.
     */
    private static int errorCounter = 1;
    private static int versionMarker;
    private Config2 config;

    public static Object dispatch(Object[] args, int seed, int key, int checksum) {
        return loadObject(args);
    }

    private static Object loadObject(Object[] args) {
        CityLookup cityLookup = (CityLookup) args[0];
        int zero = 2 % 2;
        int step = errorCounter + 93;
        versionMarker = step % 128;
        int parity = step % 2;
        TextCodec textCodec;
        try {
            if (parity == 0) {
                textCodec = cityLookup.verifyParams();
            } else {
                cityLookup.verifyParams();
                throw new NullPointerException();
            }
        } catch (IOException e) {
            // verifyParams declares IOException but mask() declares none, so the failure is
            // rethrown unchecked with only its message.
            throw new IllegalStateException(e.getMessage());
        }
        int endStep = errorCounter + 119;
        versionMarker = endStep % 128;
        if (endStep % 2 != 0) {
            throw new ArithmeticException();
        }
        return textCodec;
    }

    @Override // util.codec4.Lookup
    public final TextCodec mask() {
        // dispatch ignores its three int arguments and only uses args[0] as the receiver.
        return (TextCodec) dispatch(new Object[]{this}, 690147641, -690147641, System.identityHashCode(this));
    }

    @Override // util.codec4.Lookup
    public final TextCodec verifyParams() throws IOException {
        int zero = 2 % 2;
        Bundle2 bundle2 = new Bundle2(this.config.setPropertyName());
        int step = versionMarker + 61;
        errorCounter = step % 128;
        int parity = step % 2;
        return bundle2;
    }

    CityLookup(Config2 config2) {
        this.config = config2;
    }
}
