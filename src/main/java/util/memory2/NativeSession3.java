package util.memory2;

/** Native call that releases what a handle holds. The native library is not in the tree, so nothing is computed here. */
public class NativeSession3 extends FlagReader {
}
