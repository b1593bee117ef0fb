package util.bytes3;

import java.io.Serializable;

import util.codec4.KeyParams;

/**
 * The tree-traversal (BDS) state of one tree layer, kept per layer by PageTable. The traversal
 * algorithm is not in the tree, so this keeps the state's parameters only and cannot advance to
 * the next state.
 */
public final class RecordPayload implements Serializable {

    private transient ViewSlot params;
    private transient KeyParams treeDigest;

    RecordPayload(ViewSlot params, byte[] publicSeed, byte[] secretKeySeed, HandwritingDelegatorSecondary address) {
        this.params = params;
    }

    RecordPayload(RecordPayload other) {
        this.params = other.params;
        this.treeDigest = other.treeDigest;
    }

    /**
     * args[0]: the state, args[1]: the tree digest; returns a copy of the state using that digest.
     */
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        RecordPayload copy = new RecordPayload((RecordPayload) args[0]);
        copy.treeDigest = (KeyParams) args[1];
        return copy;
    }

    RecordPayload applyOptions(byte[] publicSeed, byte[] secretKeySeed, HandwritingDelegatorSecondary address) {
        throw new UnsupportedOperationException("The tree traversal step is not known");
    }
}
