/*
 * Holds cipher metadata, a name and a byte payload as an EncodedData value.
 */
package util.crypto2;

import util.crypto.api.CipherMetadata;
import util.crypto.api.EncodedData;

class CipherSpec implements EncodedData {
    private final CipherMetadata metadata;
    private final String name;
    private final byte[] data;

    CipherSpec(final CipherMetadata metadata, final String name, final byte[] data) {
        this.metadata = metadata;
        this.name = name;
        this.data = data;
    }

    @Override
    public CipherMetadata getMetadata() {
        return metadata;
    }

    @Override
    public byte[] getData() {
        // Returns the stored array itself, so changes a caller makes show up in this object.
        return data;
    }
}
