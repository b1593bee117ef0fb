package util.codec4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Base of the encodable values: each one is written through its primitive form. */
public abstract class Asn1Object implements MaskProvider {
    /**
     * args: the value and an encoding name; returns the value's encoding.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        try {
            return ((Asn1Object) args[0]).getEncoded((String) args[1]);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public byte[] getEncoded() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mask().encode(new DataWriter(out), true);
        return out.toByteArray();
    }

    public byte[] getEncoded(String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mask().toDerObject().encode(new DataWriter(out), true);
        return out.toByteArray();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
