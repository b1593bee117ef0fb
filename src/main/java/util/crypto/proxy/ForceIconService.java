package util.crypto.proxy;

import util.crypto.contract.KeyFactoryContract;

/**
 * Key factory of the SPHINCS-256 keys that CryptoProvider registers; the key conversions themselves are
 * not in the tree.
 */
public final class ForceIconService implements KeyFactoryContract {
}
