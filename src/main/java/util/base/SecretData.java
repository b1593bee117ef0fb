package util.base;

/**
 * Secret parameters handed to a key generator.
 */
public interface SecretData {
}
