package util.crypto5;

import util.crypto.contract.KeyFactoryContract;

/**
 * Key factory of the qTESLA keys that CryptoProvider registers; the key conversions themselves are
 * not in the tree.
 */
final class TintService implements KeyFactoryContract {
}
