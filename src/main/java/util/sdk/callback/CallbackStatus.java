package util.sdk.callback;

// Only named in the class list KeyLoadListener collects; no member of it is used.
public class CallbackStatus {
}
