package util.auth7;

import util.auth9.SecureBundle;
import util.bytes2.BytesSource;

public class AuthFactory {

    /** Starts a key factory over the given key bytes. */
    public static KeyBuilder create(byte[] data) {
        return new KeyBuilder(data);
    }

    /** Collects the kind, alias and key source of a key factory; get() gives the factory as a SecureBundle. */
    public static class KeyBuilder {
        private final byte[] data;
        private AuthKind kind = AuthKind.DEFAULT;
        private String alias;
        private BytesSource keySource;

        KeyBuilder(byte[] data) {
            this.data = data;
        }

        public KeyBuilder setKind(AuthKind kind) {
            this.kind = kind;
            return this;
        }

        public KeyBuilder build(String alias, BytesSource keySource) {
            this.alias = alias;
            this.keySource = keySource;
            return this;
        }

        public AuthFactory get() {
            return new SecureBundle.SecureBundleBuilder(data).setKind(kind).putAttribute(alias, keySource).build();
        }
    }
}
