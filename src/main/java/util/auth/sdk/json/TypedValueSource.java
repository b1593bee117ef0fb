package util.auth.sdk.json;

import java.lang.reflect.Type;

/** Creates empty instances of a registered type. */
public interface TypedValueSource {
    Object newInstance(Type type);
}
