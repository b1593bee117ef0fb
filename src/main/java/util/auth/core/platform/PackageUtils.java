/*
 * Class with no members, so it holds no state or behaviour.
 */
package util.auth.core.platform;

public class PackageUtils {
}
