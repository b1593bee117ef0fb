/*
 * Describes a dialog primitive that takes no input: it reports the IMD type, builds its
 * description from decoded text followed by the parent's description, and refuses to encode input
 * by throwing IllegalStateException. Each method also steps four static counters kept modulo 128,
 * reading one, writing another and branching on the parity, so every instance and call shares and
 * changes them. Text comes from decode, which runs 16 rounds over each pair of chars using four
 * static keys that the static initializer sets before any method can run.
 */
package util.dsformatting;

import android.text.TextUtils;
import android.view.View;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.InformationPrimitive;

import util.auth.crypto.LockState;
import util.dsformatting.transaction.AuthField;

/**
 * Information dialog.
 */
public class InformationDialog extends AuthField implements InformationPrimitive {
    /**
     * Set only by initKeys and read only by decode; the two mixing steps pair keyA with keyB and
     * keyC with keyD.
     */
    private static char keyC;
    /**
     * The seed fields are rolling counters: a method adds a constant to one, stores the sum modulo
     * 128 in another and uses its parity to choose a branch; seedD starts at 1, the others at 0.
     */
    private static int seedA;
    private static char keyB;
    private static char keyA;
    private static char keyD;
    private static int seedB;
    private static int seedC;
    private static int seedD = 1;

    static {
        // Keys must be in place first because decode reads them on every call.
        initKeys();
        seedB = 0;
        seedC = 1;
        // With seedA still 0, next is 85, so seedD becomes 85 and the odd parity skips the branch
        // below.
        int next = seedA + 85;
        seedD = next % 128;
        if (next % 2 == 0) {
            ((InformationDialog) null).baseHashCode();
            throw null;
        }
    }

    /**
     * Creates an information dialog.
     */
    public InformationDialog(final int id, final String label) {
        super(id, label);
    }

    @Override
    public Primitive.PrimitiveType getType() {
        int zero = 2 % 2;
        int counter = seedA;
        int step = counter + 121;
        seedD = step % 128;
        int parity = step % 2;
        int state = seedC;
        // This equals state + 0x6b: the first term is state ^ 0x6b, and since ~c is -c - 1,
        // subtracting ~-(-c) - 1 adds the doubled common bits c back; from seedC = 1 it gives 106
        // + 2 = 108.
        int sum = (state & ~0x6b | ~state & 0x6b) - ~-(-((state & 0x6b) << 1)) - 1;
        seedB = sum % 128;
        if (sum % 2 != 0) {
            counter += 113;
            seedD = counter % 128;
            int counterParity = counter % 2;
        }
        // Every return in this method yields IMD; the counters only steer branches.
        final Primitive.PrimitiveType primitiveType = Primitive.PrimitiveType.IMD;
        int mode = seedB;
        int xor = mode ^ 0x27;
        int carry = (mode & 0x27) << 1;
        // Because 2(x | c) - (x ^ c) equals x + c, total is mode + 0x27.
        int total = ((xor | carry) << 1) - (carry ^ xor);
        seedC = total % 128;
        if (total % 2 == 0) {
            int fault = 45 / 0;
            return primitiveType;
        }
        int next = seedD + 49;
        seedA = next % 128;
        int nextParity = next % 2;
        return primitiveType;
    }

    @Override
    public String getDescription() {
        int zero = 2 % 2;
        int step = seedA + 67;
        seedD = step % 128;
        int parity = step % 2;
        // resolveSizeAndState(0, 0, 0) returns 0, so the requested length is 23 chars.
        final String s = decode("",
                23 - View.resolveSizeAndState(0, 0, 0)).intern() + super.getDescription();
        int next = seedD + 19;
        int nextMod = next % 128;
        seedA = nextMod;
        if (next % 2 != 0) {
            int filler = 5 / 4;
        }
        int state = seedC;
        int common = state & 0x45;
        int mixed = state ^ 0x45 | common;
        // The sum equals common + (state | 0x45), which is state + 0x45.
        int sum = (common ^ mixed) + ((mixed & common) << 1);
        seedB = sum % 128;
        if (sum % 2 != 0) {
            nextMod += 3;
            seedD = nextMod % 128;
            int nextParity = nextMod % 2;
        }
        return s;
    }

    @Override
    public final byte[] encodeInput(final SecureString input) {
        int zero = 2 % 2;
        int counter = seedA;
        int step = counter + 97;
        seedD = step % 128;
        int parity = step % 2;
        int next = counter + 23;
        seedD = next % 128;
        int nextParity = next % 2;
        // getOffsetBefore("", 0) returns 0, so the message length passed is 57.
        throw new IllegalStateException(decode("",
                TextUtils.getOffsetBefore("", 0) + 57).intern());
    }

    /**
     * Decodes a string with a 16-round block cipher using the static keys.
     */
    private static String decode(final String s, final int iv) {
        // Chars are read two at a time, so the input length must be even, and the result is cut to
        // iv chars. In each round the second char is reduced by a mix of the first char, keyA,
        // keyB and m, then the first by a mix of the second, keyC, keyD and m; m starts at 58224
        // and drops by 40503 per round, and storing back into a char keeps only the low 16 bits.
        final String inputString = s;
        final char[] content = (char[]) (inputString != null ? inputString.toCharArray() : inputString);
        // The loop counter is the static LockState.index rather than a local, so callers are
        // serialized on LockState.lock.
        synchronized (LockState.lock) {
            final char[] result = new char[content.length];
            LockState.index = 0;
            final int sum = 58224;
            final char[] temp = new char[2];
            while (LockState.index < content.length) {
                temp[0] = content[LockState.index];
                temp[1] = content[LockState.index + 1];
                int q = 0;
                int m = sum;
                while (q < 16) {
                    temp[1] -= ((temp[0] << 4) + keyA) ^ (temp[0] + m) ^
                            ((temp[0] >>> 5) + keyB);
                    temp[0] -= ((temp[1] << 4) + keyC) ^ (temp[1] + m) ^
                            ((temp[1] >>> 5) + keyD);
                    m -= 40503;
                    q++;
                }
                result[LockState.index] = temp[0];
                result[LockState.index + 1] = temp[1];
                LockState.index += 2;
            }
            return new String(result, 0, iv);
        }
    }

    static void initKeys() {
        keyA = (char) 54406;
        keyB = (char) 347;
        keyD = (char) 37871;
        keyC = (char) 11712;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
