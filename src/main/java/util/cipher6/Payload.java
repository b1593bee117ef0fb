package util.cipher6;

import util.keys5.KeyWrapper;
import util.keys5.Status2;

/** What a handshake response gives back: its status, the label it carries and the key bytes (null on error). */
final class Payload implements KeyWrapper {
    private final Status2 status;
    private final String label;
    private final byte[] keyBytes;

    Payload(Status2 status, String label, byte[] keyBytes) {
        this.status = status;
        this.label = label;
        this.keyBytes = keyBytes;
    }

    @Override
    public Status2 getParent() {
        return status;
    }

    @Override
    public byte[] getKeyBytes() {
        return keyBytes;
    }
}
