/*
 * Exposes the JDK SecureRandom as an EntropySource; nextBytes fills the array through
 * SecureRandom.
 */
package util.crypto2;

import java.security.SecureRandom;
import util.crypto.api.EntropySource;

public final class SecureRandomSource extends SecureRandom implements EntropySource {

    @Override
    public void nextBytes(final byte[] data) {
        super.nextBytes(data);
    }
}
