package util.keys4;

import util.crypto.contract.KeyFactoryContract;

/**
 * Key factory of the XMSS keys that CryptoProvider registers; the key conversions themselves are
 * not in the tree.
 */
public final class ServiceRunnable implements KeyFactoryContract {
}
