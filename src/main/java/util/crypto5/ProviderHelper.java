package util.crypto5;

import util.permission.PermissionPolicy;

/**
 * The permission policy CryptoProvider hands out as its HELPER.
 */
final class ProviderHelper implements PermissionPolicy {
}
