/*
 * Supplies a new empty SecureByteBuffer, built with the flag true, each time a SecureByteArray
 * instance is needed; the requested type is ignored.
 */
package util.auth.secure;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.lang.reflect.Type;

import util.secure.SecureByteBuffer;
import util.auth.sdk.json.TypedValueSource;

/** Creates empty SecureByteArray instances. */
public class SecureByteArrayProvider implements TypedValueSource {

    @Override
    public Object newInstance(Type type) {
        return create(type);
    }

    public SecureByteArray create(Type type) {
        return new SecureByteBuffer(new byte[0], true);
    }
}
