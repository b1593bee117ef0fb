package util.auth11;

import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteArrayBody;
import util.codec4.ByteSourceFactory;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.TextCodec;
import util.codec8.CodecUtils;

/**
 * A hash-tree public key as encoded: version 0, the public seed and the root, like
 * {@link SeedBundle}, and read back from that sequence.
 */
public final class AuthContext extends Asn1Object {
    private final byte[] publicSeed;
    private final byte[] root;

    public AuthContext(byte[] publicSeed, byte[] root) {
        this.publicSeed = CodecUtils.copyBytes(publicSeed);
        this.root = CodecUtils.copyBytes(root);
    }

    private AuthContext(Asn1Stream stream) {
        if (!LongValue.getInstance(stream.get(0)).hasValue(0)) {
            throw new IllegalArgumentException("unknown version of sequence");
        }
        this.publicSeed = CodecUtils.copyBytes(ByteSourceFactory.getInstance(stream.get(1)).getOctets());
        this.root = CodecUtils.copyBytes(ByteSourceFactory.getInstance(stream.get(2)).getOctets());
    }

    /** An AuthContext, or the sequence of one, as an AuthContext; null stays null. */
    public static AuthContext from(Object value) {
        if (value == null || value instanceof AuthContext) {
            return (AuthContext) value;
        }
        return new AuthContext(Asn1Stream.valueOf(value));
    }

    public final byte[] attributes() {
        return CodecUtils.copyBytes(publicSeed);
    }

    public final byte[] content() {
        return CodecUtils.copyBytes(root);
    }

    @Override
    public final TextCodec mask() {
        Asn1Sequence seq = new Asn1Sequence();
        seq.add(new LongValue(0L));
        seq.add(new ByteArrayBody(publicSeed));
        seq.add(new ByteArrayBody(root));
        return new ElementArray(seq);
    }
}
