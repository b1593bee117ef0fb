/*
 * Keeps card entries encrypted on top of SecureDatabase: putCard encrypts values with a
 * KeyStoreCipher before storing, and getCardData, getErrorCode and readAll decrypt them on the way
 * out. The cipher is built by deleteCard() from 12 random bytes kept in a reserved entry of the
 * same store. The name of that entry is produced at runtime by decodeString from an int array and
 * the static table that initTable fills. getErrorCode and readAll, which walk every entry, skip
 * that reserved entry. A cipher failure deletes the store file and becomes a StorageException.
 */
package util.card2;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import util.codec9.Substitution;
import util.crypto.card.Cipher2;
import util.crypto.card.ErrorException;
import util.crypto.card.KeyStoreCipher;
import util.card2.StorageException.ErrorReason;
import util.codec10.CardSyncHelper;
import util.codec10.RandomBytes;

/**
 データ管理クラス
 */
public class SecureCardStore extends SecureDatabase {

    /**
     * Decoded once at class initialisation from the same int array that the methods below decode
     * again locally.
     */
    private static final String KEY_ENTRY_NAME;

    /**
     * Assigned by deleteCard() during construction and again by clearCards; every encrypt and
     * decrypt call in this class goes through it.
     */
    private Cipher2 cipher;

    static {
        // Must run first: decodeString reads the static table that this fills.
        initTable();
        int[] encodedKey = {-1381803942, -807602243, 1156746241, -2110890155, -1972495093, -728314250,
                201550057, -2072584671, 707045262, 685131555, -983095987, -1103252375, -1809551402,
                -1905357080, -1871023336, -676269202, -1128733547, 1246024843, -1375592898, 495076337,
                312266578, -1351555607, -1001955137, 416891894, -1491231905, 234344712, 309390770,
                -668059536, 143289616, 793497966, -1682001493, 1452491221};
        // Thread priorities lie between -20 and 19, so priority + 20 is 0 to 39 and shifting right
        // by 6 gives 0; length is therefore 64, two chars for each of the 32 ints.
        int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 64;
        Object[] decoded = new Object[1];
        decodeString(encodedKey, length, decoded);
        KEY_ENTRY_NAME = ((String) decoded[0]).intern();
    }

    public SecureCardStore(Context context) throws StorageException {
        super(context);
        // Builds the cipher before any read or write can use it.
        deleteCard();
    }

    public SecureCardStore(Context context, String storeName) throws StorageException {
        super(context, storeName);
        deleteCard();
    }

    @Override
    public final byte[] getCardData(String encodeType) throws StorageException {
        try {
            // The superclass returns the stored bytes, which are ciphertext here; a null result
            // means no value and is returned without decrypting.
            byte[] clear = super.getCardData(encodeType);
            if (clear != null) {
                return cipher.decrypt(clear);
            }
            return null;
        } catch (ErrorException e) {
            // A decrypt failure deletes the whole store file before the exception is raised.
            deleteCardFile();
            throw new StorageException(ErrorReason.getFocusable, e);
        }
    }

    /**
     * Reverse lookup: returns the id of the first entry, in map iteration order, whose decrypted
     * value equals encodeData byte for byte, or null if none matches or encodeData is null.
     */
    public final String getErrorCode(byte[] encodeData) throws StorageException {
        if (encodeData == null) {
            return null;
        }

        Iterator<Map.Entry<String, byte[]>> entries = super.getCardIds().entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, byte[]> entry = entries.next();

            if (entry != null && entry.getValue() != null) {

                int[] encodedKey = {-1381803942, -807602243, 1156746241, -2110890155, -1972495093, -728314250,
                        201550057, -2072584671, 707045262, 685131555, -983095987, -1103252375, -1809551402,
                        -1905357080, -1871023336, -676269202, -1128733547, 1246024843, -1375592898, 495076337,
                        312266578, -1351555607, -1001955137, 416891894, -1491231905, 234344712, 309390770,
                        -668059536, 143289616, 793497966, -1682001493, 1452491221};
                // getAbsoluteGravity(0, 0) returns 0, so length is 64.
                int length = Gravity.getAbsoluteGravity(0, 0) + 64;
                Object[] decoded = new Object[1];
                decodeString(encodedKey, length, decoded);
                // The reserved key-material entry holds raw bytes rather than ciphertext, so it is
                // skipped; the name match ignores case.
                if (entry.getKey().equalsIgnoreCase(((String) decoded[0]).intern())) {
                    continue;
                }

                try {
                    // Entries are decrypted one by one until a match, so an undecryptable entry
                    // reached before the match fails the whole lookup.
                    if (Arrays.equals(encodeData, cipher.decrypt(entry.getValue()))) {
                        return entry.getKey();
                    }
                } catch (ErrorException e) {
                    deleteCardFile();
                    throw new StorageException(ErrorReason.getFocusable, e);
                }
            }
        }
        return null;
    }

    /**
     * Returns a new map of each id to its decrypted value, leaving out null values and the
     * reserved entry; an empty store gives an empty map.
     */
    public final Map<String, byte[]> readAll() throws StorageException {
        Map<String, byte[]> rcubCards = new ArrayMap<>();

        for (Map.Entry<String, byte[]> entry : super.getCardIds().entrySet()) {
            if (entry != null && entry.getValue() != null) {

                int[] encodedKey = {-1381803942, -807602243, 1156746241, -2110890155, -1972495093, -728314250,
                        201550057, -2072584671, 707045262, 685131555, -983095987, -1103252375, -1809551402,
                        -1905357080, -1871023336, -676269202, -1128733547, 1246024843, -1375592898, 495076337,
                        312266578, -1351555607, -1001955137, 416891894, -1491231905, 234344712, 309390770,
                        -668059536, 143289616, 793497966, -1682001493, 1452491221};
                // TextUtils.indexOf on an empty string returns -1, so length is 64.
                int length = TextUtils.indexOf("", '0') + 65;
                Object[] decoded = new Object[1];
                decodeString(encodedKey, length, decoded);
                if (!entry.getKey().equalsIgnoreCase(((String) decoded[0]).intern())) {
                    try {
                        byte[] clear = cipher.decrypt(entry.getValue());
                        rcubCards.put(entry.getKey(), clear);
                    } catch (ErrorException e) {
                        deleteCardFile();
                        throw new StorageException(ErrorReason.getFocusable, e);
                    }
                }
            }
        }
        return rcubCards;
    }

    @Override
    public final boolean putCard(String encodeType, byte[] encodeData) throws StorageException {
        try {
            byte[] encryptedData = null;
            if (encodeData != null) {
                // A null value is passed on unencrypted as null, so getCardData returns null for it
                // instead of calling the cipher.
                encryptedData = cipher.encrypt(encodeData);
            }
            return super.putCard(encodeType, encryptedData);
        } catch (ErrorException e) {
            deleteCardFile();
            // Encryption failures report isFocusable, while read failures report getFocusable.
            throw new StorageException(ErrorReason.isFocusable, e);
        }
    }

    @Override
    public final boolean clearCards() throws StorageException {
        // deleteCard() runs again after clearing so the cipher is rebuilt, creating and storing
        // fresh key bytes if the reserved entry is gone.
        boolean b = super.clearCards();
        deleteCard();
        return b;
    }

    @Override
    public final boolean deleteCardFile() {
        return super.deleteCardFile();
    }

    @Override
    public void close() throws StorageException {
        super.close();
        Object[] args = {cipher};
        CardSyncHelper.dispatch(args, -968920837, 968920837, (int) System.currentTimeMillis());
    }

    /**
     * Loads or creates the bytes under the reserved name and builds the KeyStoreCipher from them;
     * it removes no entry, and both constructors and clearCards rely on it to set the cipher
     * field.
     */
    private void deleteCard() throws StorageException {
        byte[] removeData;
        int[] encodedKey = {-1381803942, -807602243, 1156746241, -2110890155, -1972495093, -728314250,
                201550057, -2072584671, 707045262, 685131555, -983095987, -1103252375, -1809551402,
                -1905357080, -1871023336, -676269202, -1128733547, 1246024843, -1375592898, 495076337,
                312266578, -1351555607, -1001955137, 416891894, -1491231905, 234344712, 309390770,
                -668059536, 143289616, 793497966, -1682001493, 1452491221};
        int length = Gravity.getAbsoluteGravity(0, 0) + 64;
        Object[] decoded = new Object[1];
        decodeString(encodedKey, length, decoded);
        String key = ((String) decoded[0]).intern();

        // Read through super.getCardData, which bypasses decryption, because this entry holds the
        // cipher's own key material. When the entry is absent, new material is generated and
        // stored, so later instances reuse it.
        if ((removeData = super.getCardData(key)) == null) {
            removeData = (byte[]) RandomBytes.dispatch(
                    new Object[]{12}, 1074746591, -1074746591, 12);

            int[] newEncodedKey = {-1381803942, -807602243, 1156746241, -2110890155, -1972495093, -728314250,
                    201550057, -2072584671, 707045262, 685131555, -983095987, -1103252375, -1809551402,
                    -1905357080, -1871023336, -676269202, -1128733547, 1246024843, -1375592898, 495076337,
                    312266578, -1351555607, -1001955137, 416891894, -1491231905, 234344712, 309390770,
                    -668059536, 143289616, 793497966, -1682001493, 1452491221};
            // indexOf with a start of 0 on an empty string is also -1, giving 64, so newKey equals
            // key.
            length = TextUtils.indexOf("", '0', 0) + 65;
            Object[] newDecoded = new Object[1];
            decodeString(newEncodedKey, length, newDecoded);
            String newKey = ((String) newDecoded[0]).intern();

            // Written through super.putCard so the 12 random bytes are stored as-is. The overriding
            // putCard method would encrypt them with a cipher that does not exist yet.
            super.putCard(newKey, removeData);
        }
        // Reached on both branches, and only after any new material has been stored.
        cipher = new KeyStoreCipher(this.context, removeData);
    }

    /**
     * Filled by initTable; decodeString derives its 18-entry round-key table from it and does not
     * modify it.
     */
    private static int[] table;
    static void initTable() {
        table = new int[] {
                -1256037804, 1610876158, 983677435, -992603087, 1306260134, -2055016119,
                1112729215, -1013729427, 837873755, -503149288, -1587724183, -403978978,
                1695294447, -1906076587, -1406730632, -1252290481, -1570432315, 1201092899
        };
    }

    // Decodes an obfuscated string: each pair of ints is one enciphered block of four chars.
    private static void decodeString(int[] table, int length, Object[] strBuilder) {
        // Used only as a holder for the two block halves (onSuccess, valueOf) and the position
        // setCode.
        Substitution copy = new Substitution();

        final char block[] = new char[4];
        char s[] = new char[table.length * 2];
        int tempTable[] = SecureCardStore.table;
        // Unmasks the static table: each entry is XORed with the long constant and the cast keeps
        // the low 32 bits.
        if (SecureCardStore.table != null) {
            tempTable = new int[SecureCardStore.table.length];
            for (int index = 0, j = tempTable.length; index < j; index++) {
                tempTable[index] = (int) (SecureCardStore.table[index] ^ 0xCB3236C2B2460A4L);
            }
        }

        // Entries 0 to 15 are used one per round, and 16 and 17 for the final XOR.
        int[] keyTable = new int[tempTable.length];
        if (SecureCardStore.table != null) {
            tempTable = new int[SecureCardStore.table.length];
            for (int index = 0, j = tempTable.length; index < j; index++) {
                tempTable[index] = (int) (SecureCardStore.table[index] ^ 0xCB3236C2B2460A4L);
            }
        }

        for (int i = 0; i < keyTable.length; i++) {
            keyTable[i] = tempTable[i];
        }

        copy.setCode = 0;

        // Two ints per step, so the array needs an even length; each step writes four chars
        // starting at twice the step index, for example step 30 of a 32-int array fills chars 60
        // to 63.
        while (copy.setCode < table.length) {
            block[0] = (char)(table[copy.setCode] >> 16);
            block[1] = (char)(table[copy.setCode]);

            block[2] = (char)(table[copy.setCode + 1] >> 16);
            block[3] = (char)(table[copy.setCode + 1]);

            // Splitting each int into two 16-bit chars and recombining them gives back the
            // original int, which becomes the left or right half.
            copy.onSuccess = (block[0] << 16) + block[1];
            copy.valueOf = (block[2] << 16) + block[3];

            Substitution.D1CCallback(keyTable);

            // Sixteen rounds: XOR the left half with the round key, XOR the right half with
            // Substitution.onSuccess of the left half, then swap the halves.
            for (int i = 0; i < 16; ++i) {
                copy.onSuccess ^= keyTable[i];
                copy.valueOf = Substitution.onSuccess(copy.onSuccess) ^ copy.valueOf;
                final int temp = copy.onSuccess;
                copy.onSuccess = copy.valueOf;
                copy.valueOf = temp;
            }

            // Undoes the swap from the last round before the two final key XORs.
            int temp = copy.onSuccess;
            copy.onSuccess = copy.valueOf;
            copy.valueOf = temp;

            copy.valueOf ^= keyTable[16];
            copy.onSuccess ^= keyTable[17];

            block[0] = (char)(copy.onSuccess >>> 16);
            block[1] = (char)(copy.onSuccess);

            block[2] = (char)(copy.valueOf >>> 16);
            block[3] = (char)(copy.valueOf);

            Substitution.D1CCallback(keyTable);

            s[copy.setCode * 2] = block[0];
            s[copy.setCode * 2 + 1] = block[1];

            s[copy.setCode * 2 + 2] = block[2];
            s[copy.setCode * 2 + 3] = block[3];

            copy.setCode += 2;
        }
        // Keeps the first length chars; a length above twice the array size would throw
        // IndexOutOfBoundsException.
        strBuilder[0] = new String(s, 0, length);
    }

    @Override
    public final boolean deleteCard(String encodeType) throws StorageException {
        // Routed through the static dispatch helper, which returns the superclass result as a
        // boxed Boolean.
        Object[] args = {SecureCardStore.this, encodeType};
        return (Boolean) dispatch(args, 322730805, -322730805, System.identityHashCode(SecureCardStore.this));
    }

    /**
     * id, negatedId and seed are ignored; args must hold the store and then the id, in that order.
     */
    public static Object dispatch(Object[] args, int id, int negatedId, int seed) {
        return getPanSeparatorCharacter(args);
    }

    private static Object getPanSeparatorCharacter(Object[] args) {
        try {
            SecureCardStore store = (SecureCardStore) args[0];
            String encodeType = (String) args[1];

            return store.callSuperSetInputType(encodeType);
        } catch (Throwable th) {
            // Checked exceptions such as StorageException pass out unchanged instead of being
            // wrapped.
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown from a method that declares none; the
     * RuntimeException return type only lets callers write throw rethrow(th), and the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }

    /**
     * Gives the static helper a way to reach the superclass deleteCard, which a static method
     * cannot call directly.
     */
    private boolean callSuperSetInputType(String encodeType) throws StorageException {
        return super.deleteCard(encodeType);
    }
}
