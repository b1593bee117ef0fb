package util.sdk.core.storage;

import util.auth.session2.Credential;

/** Kind of stored record; ENCRYPTED records are kept encrypted under the storage key. */
public final class StorageType extends Credential {
    public static final StorageType ENCRYPTED = new StorageType("ENCRYPTED", 1, 1);

    private StorageType(String name, int type, int version) {
        super(name, type, version);
    }
}
