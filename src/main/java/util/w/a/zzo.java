package util.w.a;

/**
 * Connection to the wallet service; the remote calls reach the service through it.
 */
public final class zzo {
    private final TapAndPay$TokenState service;

    zzo(TapAndPay$TokenState service) {
        this.service = service;
    }

    public final TapAndPay$TokenState getService() {
        return service;
    }
}
