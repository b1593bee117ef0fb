package util.sdk.pinning;

// Only named in the class list CardDataCallback collects; no member of it is used.
public class CertificatePinner {
}
