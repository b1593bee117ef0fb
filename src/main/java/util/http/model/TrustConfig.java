package util.http.model;

/**
 * Trust settings a {@link TrustAllManager} is made with.
 */
public class TrustConfig {
}
