package util.core.modes;

import util.codec4.KeyParams;

/** Object identifiers of the two tree digests SPHINCS-256 keys name: SHA3-256 and SHA-512/256. */
public final class EngineModes {
    public static final KeyParams PRIMARY_NAME = new KeyParams("2.16.840.1.101.3.4.2.8");

    public static final KeyParams SECONDARY_NAME = new KeyParams("2.16.840.1.101.3.4.2.6");

    private EngineModes() {
    }
}
