/*
 * Public key of one hash tree. It reads itself from a DataInputStream, writes back tree type,
 * level code, identifier and root, and compares by value over those four fields.
 */
package util.cipher4;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/** Public key of one hash tree: tree type, one-time signature level, key identifier and root value. */
public final class Payload extends EncodedKeyData {
    private final int treeType;

    private final CipherLevel level;

    private final byte[] identifier;

    private final byte[] root;

    Payload(int treeType, CipherLevel level, byte[] identifier, byte[] root) {
        super(false);
        this.treeType = treeType;
        this.level = level;
        this.identifier = identifier.clone();
        // The clones keep later changes to the caller's arrays out of the key.
        this.root = root.clone();
    }

    /**
     * An existing Payload is returned as it is. Any other source must be a DataInputStream, or the
     * cast throws ClassCastException.
     */
    public static Payload getErrorCodeTrace(Object source) throws IOException {
        if (source instanceof Payload) {
            return (Payload) source;
        }
        DataInputStream in = (DataInputStream) source;
        int treeType = in.readInt();
        CipherLevel level = CipherLevel.fromId(in.readInt());
        // An unknown level id stops the read with an IOException whose message is the tree type.
        if (level == null) {
            throw new IOException(String.valueOf(treeType));
        }
        byte[] identifier = new byte[16];
        in.readFully(identifier);
        // The level sets the root length, and readFully throws EOFException if the stream ends
        // early.
        byte[] root = new byte[level.getBits()];
        in.readFully(root);
        return new Payload(treeType, level, identifier, root);
    }

    @Override
    public byte[] obfuscateValue() throws IOException {
        return ByteSink.create().writeInt(treeType).writeInt(level.getCode()).writeBytes(identifier)
                .writeBytes(root).toByteArray();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Payload)) {
            return false;
        }
        Payload that = (Payload) other;
        return treeType == that.treeType && level == that.level && Arrays.equals(identifier, that.identifier)
                && Arrays.equals(root, that.root);
    }

    @Override
    public int hashCode() {
        // Combines the four fields that equals compares, using 31 as the multiplier, so keys that
        // are equal hash alike.
        return ((treeType * 31 + level.getCode()) * 31 + Arrays.hashCode(identifier)) * 31 + Arrays.hashCode(root);
    }
}
