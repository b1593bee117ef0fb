package util.auth.core.state;

public class StorageObservable {
}
