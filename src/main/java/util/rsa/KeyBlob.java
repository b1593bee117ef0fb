package util.rsa;

/** Seed and counter a default key group was generated from. */
public final class KeyBlob {

    private final byte[] seed;
    private final int counter;

    public KeyBlob(byte[] seed, int counter) {
        this.seed = seed;
        this.counter = counter;
    }
}
