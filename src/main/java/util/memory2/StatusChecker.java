package util.memory2;

/** Native call that checks the status behind a handle. The native library is not in the tree, so nothing is computed here. */
public class StatusChecker extends EnabledChecker {
}
