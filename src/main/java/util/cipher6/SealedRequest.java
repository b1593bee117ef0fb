package util.cipher6;

/** A handshake request ready to send: the session it belongs to and its encoded bytes. */
final class SealedRequest implements util.keys5.SealedResult {
    private final NonceGenerator session;
    private final byte[] data;

    SealedRequest(NonceGenerator session, byte[] data) {
        this.session = session;
        this.data = data;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
