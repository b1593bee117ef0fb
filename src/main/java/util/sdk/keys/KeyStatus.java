package util.sdk.keys;

// Only named in the class list KeyLoadListener collects; no member of it is used.
public class KeyStatus {
}
