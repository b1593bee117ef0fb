package util.auth.core.state;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/** Shared storage properties; secure storages observe it to hear when they change. */
public class StorageObservable extends Observable {

    private final Map<String, SecureByteArray> properties = new HashMap<>();

    public synchronized SecureByteArray getProperty(String name) {
        return properties.get(name);
    }
}
