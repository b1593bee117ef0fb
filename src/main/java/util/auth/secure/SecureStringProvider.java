/*
 * Supplies a new empty SecureStringImpl, built from an empty byte array with the flag false, for
 * every requested type; the type argument is never read.
 */
package util.auth.secure;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.lang.reflect.Type;

import util.secure.SecureStringImpl;
import util.auth.sdk.json.TypedValueSource;

/** Creates empty SecureString instances. */
public class SecureStringProvider implements TypedValueSource {

    @Override
    public Object newInstance(Type type) {
        return create(type);
    }

    public SecureString create(Type type) {
        return new SecureStringImpl(new byte[0], false);
    }
}
