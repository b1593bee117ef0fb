/*
 * Turns a digest identifier into a new digest. Only the basic digest parameters are accepted and
 * give a fresh BasicDigest; any other identifier throws IllegalArgumentException naming it.
 */
package util.cipher4;

import util.auth11.KeyConstants;
import util.base.ByteSink;
import util.codec4.KeyParams;
import util.core.impl.BasicDigest;

/** Digest named by an identifier. */
final class Transport {
    private Transport() {
    }

    static ByteSink createDigest(KeyParams digestType) {
        if (digestType.isEqual(KeyConstants.basicDigestParams)) {
            return new BasicDigest();
        }
        throw new IllegalArgumentException(digestType.toString());
    }
}
