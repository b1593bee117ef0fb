/*
 * Answers NameStore queries by asking the IdpCore singleton's storage on every call. Nothing is
 * cached, so each answer follows the store's current contents.
 */
package util.sdk.core.backend;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpStorageException;

import java.util.Set;

import util.storage.NameStore;

/**
 * The names kept in the SDK's persistent store.
 */
public class DefaultNameStore implements NameStore {

    @Override
    public boolean contains(String name) throws IdpStorageException {
        // A name counts as present when the storage returns any non-null value for it.
        return IdpCore.getInstance().getStorage().get(name) != null;
    }

    @Override
    public Set<String> names() throws IdpStorageException {
        return IdpCore.getInstance().getStorage().names("", "");
    }
}
