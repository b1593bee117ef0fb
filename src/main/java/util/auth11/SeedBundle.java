/*
 * Holds two byte arrays. mask encodes them as a sequence of the integer 0, then seed1, then seed2,
 * each seed as a byte-array body, wrapped in an ElementArray.
 */
package util.auth11;

import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.ByteArrayBody;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.TextCodec;
import util.codec8.CodecUtils;

/**
 * 由两个种子组成的结构。
 *
 * 结构：
 *   SeedBundle ::= SEQUENCE {
 *       version   INTEGER,      -- 固定为 0
 *       seed1     OCTET STRING,
 *       seed2     OCTET STRING
 *   }
 */
public final class SeedBundle extends Asn1Object {

    private final byte[] seed1;
    private final byte[] seed2;

    public SeedBundle(byte[] seed1, byte[] seed2) {
        this.seed1 = CodecUtils.copyBytes(seed1);
        this.seed2 = CodecUtils.copyBytes(seed2);
    }

    @Override
    public final TextCodec mask() {
        // Element order must stay version, seed1, seed2 to match the declared structure.
        Asn1Sequence seq = new Asn1Sequence();
        seq.add(new LongValue(0L));            // 首个元素固定为 0
        seq.add(new ByteArrayBody(seed1));
        seq.add(new ByteArrayBody(seed2));
        return new ElementArray(seq);
    }
}
