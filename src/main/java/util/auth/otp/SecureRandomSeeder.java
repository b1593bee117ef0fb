/*
 * Acts as a BytesProcessor that hands a caller's byte array to a method of a SecureRandom obtained
 * from the TokenGenerator. Both the class and the method are found by reflection, and their names
 * are rebuilt from the static encodedTable. The static initialiser sets the table and the counters
 * before process can run. SessionProtocol creates one of these per secret and passes it to
 * CipherUtil.randomBytes. Any failure is unwrapped to its cause and rethrown unchecked.
 */
package util.auth.otp;

import java.security.SecureRandom;

import util.auth.session.codec.BytesProcessor;
import util.auth.text.TokenGenerator;

class SecureRandomSeeder implements BytesProcessor {
    public static int marker = 0;
    public static byte[] encodedTable = null;
    private static int code;
    private static int state;
    final SessionProtocol sessionProtocol;
    final TokenGenerator tokenGenerator;

    static void initTable() {
        encodedTable = new byte[]{};
        marker = 9;
    }

    // Rebuilds a string from the encoded table, starting at the given offset.
    private static String decode(short start, byte offset, byte lengthBase) {
        // The first output byte is start*4+106, and each later byte is the previous one minus the
        // next table step minus 3. The output length is 26 - 17*lengthBase, so lengthBase 0 gives
        // 26 bytes and 1 gives 9.
        int current = start * 4 + 106;
        byte[] table = encodedTable;
        int index = offset * 8 + 4;
        int lengthAdjust = lengthBase * 17;
        byte[] bArr = new byte[26 - lengthAdjust];
        int last = 25 - lengthAdjust;
        int step;
        int pos;
        // With no table, the loop starts at position 0 and uses last as its first step.
        if (table == null) {
            step = last;
            pos = 0;
        } else {
            pos = 0;
            bArr[pos] = (byte) current;
            if (pos == last) {
                return new String(bArr, 0);
            }
            pos++;
            step = table[index];
        }
        while (true) {
            index++;
            current = current - step - 3;
            bArr[pos] = (byte) current;
            if (pos == last) {
                break;
            }
            pos++;
            step = table[index];
        }
        // String(byte[], int) uses 0 as the high byte, so each byte becomes a char from 0 to 255;
        // for example byte -1 becomes char 255.
        return new String(bArr, 0);
    }

    static {
        // This must run before any decode call, because decode reads encodedTable.
        initTable();
        code = 0;
        state = 1;
    }

    SecureRandomSeeder(SessionProtocol sessionProtocol, TokenGenerator tokenGenerator) {
        this.sessionProtocol = sessionProtocol;
        this.tokenGenerator = tokenGenerator;
    }

    @Override
    public void process(byte[] bytes) {
        try {
            // Counter updates keep code within 0 to 127; the parity in i is not used.
            int tmp1 = state + 25;
            code = tmp1 % 128;
            int i = tmp1 % 2;
            SecureRandom randomGenerator = this.tokenGenerator.createSecureRandom();
            try {
                Object[] objArr = {bytes};
                byte[] table = encodedTable;
                byte first = table[20];
                // The class and method to invoke are decoded at runtime.
                Class<?> cls = Class.forName(decode(first, table[6], first));
                byte second = table[6];
                cls.getMethod(decode(second, table[20], second), byte[].class).invoke(randomGenerator, objArr);
            } catch (Throwable e) {
                // A failure inside the invoked method arrives wrapped in
                // InvocationTargetException, so its cause is thrown instead; a throwable with no
                // cause is rethrown unchanged.
                Throwable targetException = e.getCause();
                if (targetException != null) {
                    throw targetException;
                }
                throw e;
            }
            int tmp2 = state + 33;
            code = tmp2 % 128;
            if (tmp2 % 2 != 0) {
                ((SecureRandomSeeder) null).baseHashCode();
                throw null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast is unchecked, which lets checked exceptions pass
        // without being declared.
        throw (T) thrown;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
