package util.crypto.contract;

/**
 * A key factory the provider registers under a key algorithm's object identifier, to turn that
 * algorithm's encoded keys into key objects.
 */
public interface KeyFactoryContract {
}
