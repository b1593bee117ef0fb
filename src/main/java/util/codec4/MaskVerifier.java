/*
 * Supplies the mask of a DragVerifiable by building a ZipCodeResolver from the property name of
 * the Config2 given at construction. mask goes through dispatch and unwrap to verifyParams, which
 * turns any IOException into an unchecked DecodeException.
 */
package util.codec4;

import java.io.IOException;

public final class MaskVerifier implements DragVerifiable {
    private static int versionInfo;
    private static int errorCode = 1;
    /**
     * Source of the property name; it is assigned only by the constructor.
     */
    private Config2 dispatchNestedFling;

    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return unwrap(objArr);
    }

    private static Object unwrap(Object[] objArr) {
        MaskVerifier maskVerifier = (MaskVerifier) objArr[0];
        int i = 2 % 2;
        int i2 = versionInfo;
        int i3 = (i2 & 73) + (i2 | 73);
        errorCode = i3 % 128;
        try {
            if (i3 % 2 != 0) {
                return maskVerifier.verifyParams();
            }
            maskVerifier.verifyParams();
        } catch (IOException e) {
            // Keeps the message and the cause, so the unchecked DecodeException still carries the
            // original IOException.
            throw new DecodeException(e.getMessage(), e);
        }
        throw new NullPointerException();
    }

    @Override // util.codec4.DragVerifiable
    public final TextCodec mask() {
        return (TextCodec) dispatch(new Object[]{this}, -442026892, 442026892, System.identityHashCode(this));
    }

    @Override // util.codec4.DragVerifiable
    public final TextCodec verifyParams() throws IOException {
        int i = 2 % 2;
        // A new resolver is built on each call, so no instance is shared between calls.
        ZipCodeResolver zipCodeResolver = new ZipCodeResolver(this.dispatchNestedFling.setPropertyName());
        int i2 = errorCode;
        int i3 = (i2 ^ 113) + ((i2 & 113) << 1);
        versionInfo = i3 % 128;
        int i4 = i3 % 2;
        return zipCodeResolver;
    }

    MaskVerifier(Config2 config2) {
        this.dispatchNestedFling = config2;
    }
}
