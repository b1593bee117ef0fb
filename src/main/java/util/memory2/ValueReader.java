package util.memory2;

/** Native call that reads an int value behind a handle. The native library is not in the tree, so nothing is computed here. */
public class ValueReader extends FlagReader {
}
