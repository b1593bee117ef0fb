package util.base.codec;

import util.codec10.CodecUtil;

/** Hex text to bytes, called through the key-argument form. */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    /**
     * args[0]: hex text; returns its bytes.
     */
    public static Object invoke(Object[] args, int first, int second, int third) {
        return CodecUtil.hexToBytes((String) args[0]);
    }
}
