/*
 * Creates one DefaultNameStore on the first instance call and returns it afterwards. The method is
 * synchronized, so concurrent first calls get the same store.
 */
package util.storage;

import util.sdk.core.backend.DefaultNameStore;

public final class StoreRegistry {

    private static NameStore store;

    public static synchronized NameStore instance() {
        if (store == null) {
            store = new DefaultNameStore();
        }
        return store;
    }
}
