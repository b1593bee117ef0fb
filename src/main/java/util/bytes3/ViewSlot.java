package util.bytes3;

import util.codec4.KeyParams;

/** Parameters of one tree: its height and the one-time signature layout of its digest. */
public final class ViewSlot {
    private final int height;

    private final ChunkLayout chunkLayout;

    public ViewSlot(int height, KeyParams treeDigest) {
        this.height = height;
        this.chunkLayout = new ChunkLayout(treeDigest);
    }

    /**
     * args[0]: the parameters; returns the number of chains of a one-time signature.
     */
    public static Object invoke(Object[] args, int first, int second, int third) {
        return Integer.valueOf(((ViewSlot) args[0]).chunkLayout.getTotalCount());
    }

    final int setPressed() {
        return height;
    }

    final int getFilterTouchesWhenObscured() {
        return chunkLayout.getBase();
    }

    final int isPressed() {
        return chunkLayout.getByteLength();
    }

    final String isLongClickable() {
        return CipherRegistry.nameOf(chunkLayout.getKeyParams());
    }
}
