/*
 * Describes a dialog primitive for digit input: it reports the DIGIT input format and the ID type,
 * checks entered text char by char before handing it to the parent's checks, and assembles a
 * description from decoded text, the parent's description, the format and the type. Like its
 * sibling, every method steps four static counters kept modulo 128 and branches on their parity,
 * so the counters are shared across instances and change with each call. Strings come from decode,
 * which slices a static char table and can unmask, rotate, reverse and shift the slice; the static
 * initializer fills the table before anything runs.
 */
package util.dsformatting;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.DsDataFormatException;
import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.InputDialogPrimitive;

import util.auth.crypto.CounterState;
import util.dsformatting.transaction.InputBase;

public class InputDialog extends InputBase implements InputDialogPrimitive {
    /**
     * seedA starts at 1 and the rest at 0; the static block then sets seedC to 1 and seedD to 70,
     * which is 1 + 69.
     */
    private static int seedA = 1;
    private static int seedB;
    private static int seedC;
    private static int seedD;
    /**
     * Every decode call copies its slice out of this array, so spec offsets and lengths index into
     * it.
     */
    private static char[] table;

    static {
        initTable();
        seedB = 0;
        seedC = 1;
        int next = seedA + 69;
        seedD = next % 128;
        int parity = next % 2;
    }

    /**
     * Creates a new input dialog.
     */
    public InputDialog(final int id, final String label, final int maxLength, final int format,
            final InputBase.DialogConfig config) {
        // The public form fixes the minimum length at 0.
        this(id, label, 0, maxLength, format, config);
    }

    /**
     * Creates a new input dialog.
     */
    protected InputDialog(final int id, final String label, final int minLength, final int maxLength, final int format,
            final InputBase.DialogConfig config) {
        super(id, label, minLength, maxLength, format, config);
    }

    @Override
    public InputPrimitive.InputFormat getInputFormat() {
        int zero = 2 % 2;
        int step = seedA + 123;
        // counter holds the value just stored in seedD, so next builds on that, not on seedA.
        int counter = seedD = step % 128;
        int parity = step % 2;
        int next = counter + 99;
        seedA = next % 128;
        if (next % 2 == 0) {
            int filler = 4 / 5;
        }
        int state = seedC;
        int common = state & 0x39;
        int diff = (state | 0x39) & ~common;
        // -(-x) is x, so carry is the doubled common bits and (diff & carry) + (diff | carry)
        // equals diff + carry, i.e. state + 0x39; from seedC = 1 this gives 58.
        int carry = -(-(common << 1));
        int sum = (diff & carry) + (diff | carry);
        seedB = sum % 128;
        int sumParity = sum % 2;
        final InputPrimitive.InputFormat inputFormat = InputPrimitive.InputFormat.DIGIT;
        if (sumParity != 0) {
            int fault = 36 / 0;
        }
        int mode = seedB;
        int xor = mode ^ 0x4f;
        // shifted is twice (mode | 0x4f) and negated is -(mode ^ 0x4f), so total works out to mode
        // + 0x4f.
        int shifted = (mode & 0x4f | xor) << 1;
        int negated = -xor;
        int total = (shifted ^ negated) + ((shifted & negated) << 1);
        seedC = total % 128;
        int totalParity = total % 2;
        return inputFormat;
    }

    @Override
    public Primitive.PrimitiveType getType() {
        int zero = 2 % 2;
        int counter = seedD;
        int step = counter + 13;
        seedA = step % 128;
        Primitive.PrimitiveType primitiveType;
        // The labeled block lets each branch leave with primitiveType set; every assignment in it
        // is ID, so the returned type does not depend on the counters.
        resolve:
        {
            if (step % 2 == 0) {
                int mixed = (seedB | 0x55) % 0 % 0;
                seedC = mixed - 21095;
                if (mixed << 2 != 0) {
                    primitiveType = Primitive.PrimitiveType.ID;
                    break resolve;
                }
            } else {
                int mode = seedB;
                int common = mode & 0x5b;
                int diff = (mode | 0x5b) & ~common;
                int carry = common << 1;
                // This is 2(diff | carry) - (diff ^ carry), which equals diff + carry, i.e. mode +
                // 0x5b.
                int sum = ((diff | carry) << 1) - (diff ^ carry);
                seedC = sum % 128;
                if (sum % 2 != 0) {
                    primitiveType = Primitive.PrimitiveType.ID;
                    break resolve;
                }
            }
            counter += 47;
            seedA = counter % 128;
            int parity = counter % 2;
            primitiveType = Primitive.PrimitiveType.ID;
            int fault = 0 / 0;
        }
        int state = seedC;
        int total = (state ^ 0x19) + ((state & 0x19) << 1);
        seedB = total % 128;
        int totalParity = total % 2;
        return primitiveType;
    }

    @Override
    public void assertInputData(final SecureString input) {
        int zero = 2 % 2;
        int counter = seedD;
        int step = counter + 101;
        seedA = step % 128;
        int parity = step % 2;
        int state = seedC;
        // 2(state | 0x29) - (state ^ 0x29) equals state + 0x29.
        int sum = ((state | 0x29) << 1) - (state ^ 0x29);
        seedB = sum % 128;
        if (sum % 2 != 0) {
            counter += 105;
            seedA = counter % 128;
            int counterParity = counter % 2;
        } else {
            counter += 35;
            seedA = counter % 128;
            if (counter % 2 == 0) {
                int filler = 3 / 5;
            }
        }
        // The digit check runs on the plain text before the parent's checks, so a non-digit is
        // reported before anything the parent enforces.
        final String value = input.toString();

        checkDigits(value);

        super.assertInputData(input);

        int base = seedA;
        int next = base + 11;
        seedD = next % 128;
        if (next % 2 != 0) {
            seedB = 0 / 10588;
        } else {
            int mode = seedC;
            int common = mode & 0x43;
            // Subtracting ~x - 1 adds x + 1 - 1, so total is diff + (common << 1), i.e. mode +
            // 0x43.
            int total = ((mode | 0x43) & ~common) - ~(common << 1) - 1;
            seedB = total % 128;
            if (total % 2 != 0) {
                base += 117;
                seedD = base % 128;
                int baseParity = base % 2;
            }
        }
    }

    @Override
    public String getDescription() {
        int zero = 2 % 2;
        int step = seedD + 121;
        seedA = step % 128;
        if (step % 2 == 0) {
            int filler = 2 % 3;
        }
        int mode = seedB;
        int sum = (mode ^ 0x29) + ((mode & 0x29) << 1);
        seedC = sum % 128;
        if (sum % 2 == 0) {
            getClass().getSuperclass();
            throw null;
        }
        String prefix;
        // Only an exact InputDialog, whose direct superclass is InputBase, takes this branch and
        // gets the decoded prefix; a subclass sees InputDialog as its superclass and gets an empty
        // prefix.
        if (getClass().getSuperclass() == InputBase.class) {
            int modeA = seedB;
            int commonA = modeA & 0x1b;
            int totalA = ((modeA | 0x1b) & ~commonA) - ~(commonA << 1) - 1;
            seedC = totalA % 128;
            if (totalA % 2 == 0) {
                int next = seedA + 43;
                seedD = next % 128;
                int nextParity = next % 2;
                decode(new int[]{}, true, null).intern();
                ((InputDialog) null).baseHashCode();
                throw null;
            }
            int next = seedD + 3;
            seedA = next % 128;
            int nextParity = next % 2;
            prefix = decode(new int[]{}, true, null).intern();
            int modeB = seedB;
            int commonB = modeB & 0x27;
            int mixed = modeB ^ 0x27 | commonB;
            int totalB = ((commonB | mixed) << 1) - (mixed ^ commonB);
            seedC = totalB % 128;
            int last;
            if (totalB % 2 == 0) {
                int base = seedA;
                int first = base + 25;
                seedD = first % 128;
                int firstParity = first % 2;
                last = base + 109;
                seedD = last % 128;
            } else {
                last = seedD + 53;
                seedA = last % 128;
            }
            int lastParity = last % 2;
        } else {
            int modeA = seedB;
            int commonA = modeA & 0x59;
            int totalA = commonA + (modeA ^ 0x59 | commonA);
            seedC = totalA % 128;
            int totalParity = totalA % 2;
            int next = seedD + 95;
            seedA = next % 128;
            int nextParity = next % 2;
            prefix = "";
        }
        // The parts are joined as prefix, parent description, separator, input format, separator,
        // type; calling getInputFormat and getType here also advances the counters.
        String type = prefix + super.getDescription() + decode(new int[]{}, false,
                "").intern() + getInputFormat()
                + decode(new int[]{}, false, "").intern() + getType();
        int after = seedA + 87;
        int afterMod = after % 128;
        seedD = afterMod;
        int afterParity = after % 2;
        int state = seedC;
        int common = state & 0x65;
        // Since ~-(-x) is -x - 1, total is common + (state | 0x65), which equals state + 0x65.
        int total = common - ~-(-(state ^ 0x65 | common)) - 1;
        seedB = total % 128;
        if (total % 2 == 0) {
            afterMod += 41;
            seedA = afterMod % 128;
            if (afterMod % 2 != 0) {
                return type;
            }
        }
        ((InputDialog) null).baseHashCode();
        throw null;
    }

    /**
     * Checks if the input contains only digits.
     */
    private static void checkDigits(final String digits) {
        // Stops at the first non-digit with DsDataFormatException, whose message places the
        // offending char between two pieces of decoded text; an empty string passes.
        int zero = 2 % 2;
        int counter = seedD;
        int step = counter + 115;
        seedA = step % 128;
        int parity = step % 2;
        int next = seedB + 95;
        seedC = next % 128;
        char[] chars;
        int length;
        int index;
        // The starting index follows the parity of seedB + 95: even starts at 1, odd at 0.
        if (next % 2 == 0) {
            chars = digits.toCharArray();
            length = chars.length;
            index = 1;
        } else {
            counter += 111;
            seedA = counter % 128;
            int counterParity = counter % 2;
            chars = digits.toCharArray();
            length = chars.length;
            index = 0;
        }
        int mode = seedB;
        int doubled = (mode ^ 0x39 | mode & 0x39) << 1;
        int negated = -(~mode & 0x39 | mode & ~0x39);
        // doubled is 2(mode | 0x39) and negated is -(mode ^ 0x39), so sum is mode + 0x39.
        int sum = (doubled & negated) + (negated | doubled);
        seedC = sum % 128;
        int sumParity = sum % 2;
        while (index < length) {
            int state = seedC;
            // Equals state + 0x31; only even results check the char at index.
            int mixed = ((state | 0x31) << 1) - (state ^ 0x31);
            seedB = mixed % 128;
            if (mixed % 2 == 0) {
                char ch = chars[index];
                if (!Character.isDigit(ch)) {
                    throw new DsDataFormatException(decode(new int[]{}, false,
                            "")
                            .intern() + ch + decode(new int[]{}, true, null).intern());
                }
                // advances the index by one
                int partial = ((index | 0xffffffa6) << 1) - (index ^ 0xffffffa6);
                // partial is index + 0xffffffa6, i.e. index - 90, and adding 0x5b (91) here gives
                // index + 1; index 3 gives partial -87 and then 4.
                index = (partial ^ 0x5b) + ((partial & 0x5b) << 1);
                int round = seedA + 13;
                seedD = round % 128;
                if (round % 2 != 0) {
                    int modeA = seedB;
                    int masked = -(-((modeA & 0x4e) >>> 1)) & (modeA | 0x4e);
                    seedC = masked * masked - 25008;
                    continue;
                }
                int modeB = seedB;
                int xor = modeB ^ 0x37;
                int carry = -(-((modeB & 0x37) << 1));
                int total = (xor ^ carry) + ((carry & xor) << 1);
                seedC = total % 128;
                int totalParity = total % 2;
                continue;
            }
            int round = seedD + 109;
            seedA = round % 128;
            int roundParity = round % 2;
            Character.isDigit(chars[index]);
            ((InputDialog) null).baseHashCode();
            throw null;
        }
        int last = seedB;
        int end = (last & 0x76) + (last | 0x76) - 1;
        seedC = end % 128;
        int endParity = end % 2;
    }

    /**
     * Decodes a string from a slice of the character table.
     */
    private static String decode(final int[] spec, final boolean reverse, final String mask) {
        try {
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            String result;
            synchronized (CounterState.lock) {
                int offset = spec[0];
                int length = spec[1];
                int shift = spec[2];
                int rotation = spec[3];
                char[] source = table;
                char[] content = new char[length];
                System.arraycopy(source, offset, content, 0, length);
                if (maskBytes != null) {
                    char[] unmasked = new char[length];
                    // CounterState.index is a shared static counter, so every loop over it stays
                    // inside CounterState.lock.
                    CounterState.index = 0;
                    char previous = '\0';
                    while (CounterState.index < length) {
                        if (maskBytes[CounterState.index] == 1) {
                            unmasked[CounterState.index] = (char) ((content[CounterState.index] << 1) + 1 - previous);
                        } else {
                            unmasked[CounterState.index] = (char) ((content[CounterState.index] << 1) - previous);
                        }
                        previous = unmasked[CounterState.index];
                        CounterState.index++;
                    }
                    content = unmasked;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(content, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, content, split, rotation);
                    System.arraycopy(copy, rotation, content, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    CounterState.index = 0;
                    while (CounterState.index < length) {
                        reversed[CounterState.index] = content[length - CounterState.index - 1];
                        CounterState.index++;
                    }
                    content = reversed;
                }
                if (shift > 0) {
                    CounterState.index = 0;
                    while (CounterState.index < length) {
                        content[CounterState.index] = (char) (content[CounterState.index] - spec[2]);
                        CounterState.index++;
                    }
                }
                result = new String(content);
            }
            return result;
        } catch (Throwable thrown) {
            // Checked exceptions such as UnsupportedEncodingException from getBytes pass through
            // unwrapped, though this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    static void initTable() {
        // Runs from the static initializer before any decode call reads table.
        table = new char[]{};
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
