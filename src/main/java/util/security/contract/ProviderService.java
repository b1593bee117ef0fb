package util.security.contract;

/**
 * A set of algorithms that CryptoProvider loads by class name and instantiates.
 */
public interface ProviderService {
}
