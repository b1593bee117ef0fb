package util.memory3;

/** Callbacks the SDK's integrity checks are called back through. */
public interface CallbackRegistry {
    interface Listeners {
        interface Callback2 {
            void callback(int left, int right, int token);
        }
    }
}
