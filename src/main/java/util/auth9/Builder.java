/*
 * Fluent contract: set the kind and attributes, then create an AuthFactory.
 */
package util.auth9;

import util.auth7.AuthFactory;
import util.auth7.AuthKind;

public interface Builder {
    Builder withKind(AuthKind kind);

    Builder withAttribute(String key, Object value);

    AuthFactory create();
}
