/*
 * Concrete ExtendedAuthenticator that passes its three string arguments unchanged to
 * AbstractAuthenticator's constructor.
 */
package util.auth.impl;

import util.auth.api.ExtendedAuthenticator;

public class BaseAuthenticator extends AbstractAuthenticator implements ExtendedAuthenticator {

    public BaseAuthenticator(String knox, String kh, String kv) {
        super(knox, kh, kv);
    }

}
