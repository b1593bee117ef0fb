/*
 * Creates SecureString and SecureByteArray instances through SecureStringImpl and
 * SecureByteBuffer, and supplies a default key string when fromString gets none. decodeString
 * produces that key by reading its input last to first, mapping each unit through table and
 * subtracting baseValue. The static initializer sets the mode flags, table and baseValue.
 * decodeString reads them while holding CounterStateC.lock, because its loop counter and length
 * are shared static fields of CounterStateC.
 */
package util.secure;

import android.view.View;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureContainerFactory;
import com.welrotec.idp.mobile.core.util.SecureString;

import util.auth.crypto.CounterStateC;

/**
 * This factory is used to create {@link SecureString} and {@link SecureByteArray}
 * objects.
 */
public final class SecureStringFactory implements SecureContainerFactory {

    static {
        initTables();
    }

    @Override
    public SecureString fromString(String string) {
        // View.resolveSize(0, 0) returns 0 for an unspecified measure spec, so the offset is 127.
        // intern makes repeated calls share one String instance.
        return fromString(string, decodeString(null, "", null, View.resolveSize(0, 0) + 127).intern());
    }

    @Override
    public SecureString fromString(String string, String obfuscationKey) {
        return new SecureStringImpl(string, obfuscationKey);
    }

    @Override
    public SecureString fromByteArray(byte[] byteArray, boolean wipeArray) {
        return new SecureStringImpl(byteArray, wipeArray);
    }

    @Override
    public SecureByteArray createByteArray(byte[] byteArray, boolean wipeArray) {
        return new SecureByteBuffer(byteArray, wipeArray);
    }

    // Maps the bytes of encoded, the chars of chars or the codes, read in reverse order, through the table
    private static String decodeString(int[] codes, String encoded, String chars, int i) {
    try {
    String result;
    char[] charArray = chars != null ? chars.toCharArray() : null;
    // ISO-8859-1 gives one byte per char. Bytes are signed, so chars 128 to 255 become negative
    // before i is added.
    byte[] bytes = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
    // Holding this lock keeps two threads from overwriting each other's CounterStateC.index and
    // length mid-loop.
    synchronized (CounterStateC.lock) {
        char[] table = SecureStringFactory.table;
       int baseValue1 = baseValue;
        // decodeBytes is checked first, so when both flags are set the bytes of encoded are used
        // and chars is ignored. codes is used only when both flags are false.
        if (decodeBytes) {
            char[] decoded = new char[CounterStateC.length = bytes.length];
            CounterStateC.index = 0;
            while (CounterStateC.index < CounterStateC.length) {
                // Output position k reads input position length - 1 - k. With i = 127, an input
                // byte of 1 reads table[128], and baseValue is then subtracted from that entry.
                decoded[CounterStateC.index] = (char) (table[bytes[(CounterStateC.length - 1) - CounterStateC.index] + i] - baseValue1);
                CounterStateC.index++;
            }
            result = new String(decoded);
        } else if (reversed) {
            char[] decoded = new char[CounterStateC.length = charArray.length];
            CounterStateC.index = 0;
            while (CounterStateC.index < CounterStateC.length) {
                // In the char and code branches, i is subtracted from the input unit instead of
                // added.
                decoded[CounterStateC.index] = (char) (table[charArray[(CounterStateC.length - 1) - CounterStateC.index] - i] - baseValue1);
                CounterStateC.index++;
            }
             result = new String(decoded);
        } else {
            char[] decoded = new char[CounterStateC.length = codes.length];
            CounterStateC.index = 0;
            while (CounterStateC.index < CounterStateC.length) {
                decoded[CounterStateC.index] = (char) (table[codes[(CounterStateC.length - 1) - CounterStateC.index] - i] - baseValue1);
                CounterStateC.index++;
            }
           result = new String(decoded);
        }
    }
    return result;
    } catch (Throwable thrown) {
        // Any failure here, such as an UnsupportedEncodingException or an index outside table, is
        // rethrown unchecked.
        throw sneakyThrow(thrown);
    }
}

    static void initTables(){
        decodeBytes = true;
        reversed = true;
        table = new char[]{};
        baseValue = 178;
    };

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These fields have no initializers, so although they are declared after the static block,
     * they keep the values initTables assigns. Adding an initializer would overwrite those values,
     * because static initializers run in textual order.
     */
    private static boolean decodeBytes;
    private static boolean reversed;
    private static char[] table;
    private static int baseValue;
 
}
