package util.memory2;

/** Native call that validates the entry behind a handle. The native library is not in the tree, so nothing is computed here. */
public class EntryValidator extends EnabledChecker {
}
