/*
 * Keeps two byte-array entries in one SecureCardStore, opened under a fixed store name, behind a
 * lazily created process-wide instance. Each entry has one write method and one read method, keyed
 * by a name built in the static initializer. putSecret and readMetadata share one key, and
 * checkSecret and readMessage share the other. isDigitized clears the whole store through the same
 * backing object.
 */
package util.keystore;

import android.content.Context;

import util.card2.SecureCardStore;
import util.card2.StorageException;

public final class SecureKeyStore {

    private static long cipherSeed;

    private static final String aliasName;

    private static final String keyName;

    private static final String storeName;

    private static SecureKeyStore instance;

    private SecureCardStore secureCardStore;

    static {
        // This must run before the decode calls below, because decode reads cipherSeed and static
        // initializers run in textual order. Without it, decode would see the field's default of
        // 0.
        initCipherSeed();
        aliasName = decode("", 31379).intern();
        keyName = decode("", 22259).intern();
        storeName = decode("", 33479).intern();
        instance = null;
    }

    public static SecureKeyStore getInstance(Context context) throws StorageException {
        return ensureInstance(context);
    }

    /**
     * Synchronization makes sure that concurrent first calls create only one store. If the
     * constructor throws, instance stays null and the next call tries again. The context from the
     * first successful call is the one kept.
     */
    private static synchronized SecureKeyStore ensureInstance(Context context) throws StorageException {
        if (null == SecureKeyStore.instance) {
            SecureKeyStore.instance = new SecureKeyStore(context);
        }
        return SecureKeyStore.instance;
    }

    private SecureKeyStore(Context context) throws StorageException {
        this.secureCardStore = new SecureCardStore(context, SecureKeyStore.storeName);
    }

    public final synchronized boolean putSecret(byte[] strValue) throws StorageException {
        return this.secureCardStore.putCard(SecureKeyStore.keyName, strValue);
    }

    public final byte[] readMetadata() throws StorageException {
        return this.secureCardStore.getCardData(SecureKeyStore.keyName);
    }

    // Decodes an embedded string by XOR with a per-call key and the class seed
    private static String decode(String encoded, int key) {
        char[] source = encoded.toCharArray();
        int length = source.length;
        long[] mixed = new long[length];
        for (int index = 0; index < length; index++) {
            mixed[index] = source[index] ^ (long) index * key ^ (cipherSeed ^ 0xe27bc2858fe565f2L);
        }
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            // The cast keeps only the low 16 bits of each mixed long, so only those bits of the
            // index-key product and seed term shape the output character.
            result[index] = (char) (int) mixed[index];
        }
        return new String(result);
    }

    public final synchronized boolean checkSecret(byte[] strValue) throws StorageException {
        return this.secureCardStore.putCard(SecureKeyStore.aliasName, strValue);
    }

    public final byte[] readMessage() throws StorageException {
        return this.secureCardStore.getCardData(SecureKeyStore.aliasName);
    }

    public final boolean isDigitized() throws StorageException {
        // Returns whatever clearCards reports, and does not read either entry first.
        return this.secureCardStore.clearCards();
    }

    static void initCipherSeed() {
        cipherSeed = -3469511739371323847L;
    }
}
