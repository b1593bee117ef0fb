package util.crypto.keys;

import util.crypto.contract.KeyFactoryContract;

/**
 * Key factory of the HSS/LMS keys that CryptoProvider registers; the key conversions themselves are
 * not in the tree.
 */
public final class ImageAlphaService implements KeyFactoryContract {
}
