/*
 * Declares a name storage that can be queried for one name or listed in full; both operations may
 * throw IdpStorageException.
 */
package util.storage;

import com.welrotec.idp.mobile.core.IdpStorageException;

import java.util.Set;

public interface NameStore {

    boolean contains(String name)
            throws IdpStorageException;

    Set<String> names()
            throws IdpStorageException;
}
