/*
 * Formats text for a UserDetails2 label with a decoder of its own. decodeString turns an encoded
 * char sequence into a String through a substitution table of width tableWidth; the table and the
 * width are both XOR-masked and set by initKeys. Each call passes a byte offset and a length
 * computed from platform calls. The static block decodes two labels at class load. valueOf formats
 * a decoded pattern with the residency address and the details, setHeight returns one of two
 * decoded strings, and updateCardSettingsLimits returns the Integer from SecretHolder.dispatch.
 * Most methods also advance static counters modulo 128.
 */
package util.card3;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import util.codec9.Registers;
import util.card.model.AbstractFormatter;
import util.card.model.TitledLabel;
import util.response.CardException;
import util.response.SecretHolder;
import util.response.HttpRequest;

public class StringDecoder2 extends AbstractFormatter {

    private static int decodeCounter;
    private static int decodeToggle = 1;
    private static int getAmount = 1;
    /**
     * Stored masked; decodeString recovers the real row width from the low 16 bits left after an
     * XOR.
     */
    private static char tableWidth;
    /**
     * Row-major grid of tableWidth columns; like the width it is stored masked and unmasked on
     * every decode.
     */
    private static char[] keyTable;
    private static final String internedText;
    private static final String internedLabel;
    private static int setCode;

    static {
        // Must run before the decodes below, which read keyTable and tableWidth.
        initKeys();
        // getMaxKeyCode is far below 65536, so the shift gives 0 and offset is 57;
        // normalizeMetaState(0) is 0, so length is 40.
        byte offset = (byte) (57 - (KeyEvent.getMaxKeyCode() >> 16));
        int length = 40 - KeyEvent.normalizeMetaState(0);
        Object[] out = new Object[1];
        decodeString("",
                offset, length, out);
        internedText = ((String) out[0]).intern();
        // '0' has no mirror, so getMirror returns it unchanged (48) and offset is 143 - 48 = 95;
        // MeasureSpec.getSize(0) is 0, so length is 21.
        byte labelOffset = (byte) (143 - AndroidCharacter.getMirror('0'));
        int labelLength = 21 - View.MeasureSpec.getSize(0);
        Object[] labelOut = new Object[1];
        decodeString("",
                labelOffset, labelLength, labelOut);
        internedLabel = ((String) labelOut[0]).intern();
        int next = getAmount + 77;
        setCode = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    public StringDecoder2(final String s, final UserDetails2 complaint) {
        super(s, complaint);
    }

    @Override
    public final String valueOf(final TitledLabel contract) {
        int unused = 2 % 2;
        int step = setCode + 113;
        getAmount = step % 128;
        int parity = step % 2;
        final UserDetails2 complaint = (UserDetails2) contract;
        long uptime = SystemClock.uptimeMillis();
        // Once uptime is positive, its sign adds 1 to give offset 57 and subtracts 1 to give
        // length 40, the same pair the static block decodes for internedText.
        byte offset = (byte) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 56);
        long uptimeAgain = SystemClock.uptimeMillis();
        int length = 41 - (uptimeAgain < 0L ? -1 : uptimeAgain == 0L ? 0 : 1);
        Object[] out = new Object[1];
        decodeString("",
                offset, length, out);
        final String string = ((String) out[0]).intern();
        String[] strArr = new String[2];
        strArr[0] = complaint.getResidencyAddress();
        strArr[1] = complaint.getDetails();
        // The String[] is passed as the varargs array, so the address fills the first placeholder
        // and the details the second.
        String format = String.format(string, strArr);
        int next = getAmount + 87;
        setCode = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return format;
    }

    @Override
    public final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int unused = 2 % 2;
        int step = getAmount + 73;
        setCode = step % 128;
        int parity = step % 2;
        HttpRequest.ActivationStatus activationStatus = HttpRequest.ActivationStatus.getAmount;
        if (parity != 0) {
            throw new ArithmeticException();
        }
        return activationStatus;
    }

    @Override
    public final String setHeight() {
        int unused = 2 % 2;
        int step = getAmount + 61;
        setCode = step % 128;
        Object decoded;
        if (step % 2 != 0) {
            byte offset = (byte) (ViewConfiguration.getKeyRepeatTimeout() * 57 + 5);
            int length = 94 >>> TextUtils.getCapsMode("", 1, 0);
            Object[] out = new Object[1];
            decodeString("",
                    offset, length, out);
            decoded = out[0];
        } else {
            // With a key-repeat timeout below 65536 the shift adds 0, so offset is 95 as for
            // internedLabel; the length is 21 plus the caps-mode result.
            byte offset = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 95);
            int length = TextUtils.getCapsMode("", 0, 0) + 21;
            Object[] out = new Object[1];
            decodeString("",
                    offset, length, out);
            decoded = out[0];
        }
        return ((String) decoded).intern();
    }

    public final int updateCardSettingsLimits() throws CardException {
        int unused = 2 % 2;
        int step = getAmount + 35;
        setCode = step % 128;
        if (step % 2 != 0) {
            Object[] args = new Object[1];
            Integer limit = (Integer) SecretHolder.dispatch(args, -273543555, 273543557,
                    System.identityHashCode(args[0] = getSecretHolder()));
            throw new NullPointerException();
        }
        Object[] args = new Object[1];
        // The assignment inside identityHashCode places the secret holder in args[0] before
        // dispatch runs, and the returned Integer is unboxed as the result.
        return ((Integer) SecretHolder.dispatch(args, -273543555, 273543557,
                System.identityHashCode(args[0] = getSecretHolder()))).intValue();
    }

    // Decodes the text pair by pair through a masked substitution table,
    // then removes a fixed XOR mask from every character.
    private static void decodeString(String encoded, byte offset, int length, Object[] out) {
        int unused = 2 % 2;
        Object source;
        if (encoded == null) {
            source = encoded;
        } else {
            int step = decodeCounter + 15;
            decodeToggle = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            source = encoded.toCharArray();
        }
        char[] input = (char[]) source;
        Registers regs = new Registers();
        char[] table = keyTable;
        if (table != null) {
            int tableLength = table.length;
            char[] unmasked = new char[tableLength];
            for (int index = 0; index < tableLength; index++) {
                // Casting the long XOR to int and then to char keeps only its low 16 bits, so each
                // entry is unmasked with the constant's low 16 bits; writing to a fresh array
                // leaves keyTable itself masked.
                unmasked[index] = (char) (int) (table[index] ^ 0xab548e39358f57f6L);
            }
            table = unmasked;
        }
        // Unmasked the same way; all the row and column arithmetic below uses this width.
        char width = (char) (int) (tableWidth ^ 0xab548e39358f57f6L);
        // Sized by length, not by the input, so the input must hold at least length chars.
        char[] output = new char[length];
        int pairLimit;
        if (length % 2 == 0) {
            pairLimit = length;
        } else {
            int step = decodeCounter + 83;
            decodeToggle = step % 128;
            if (step % 2 != 0) {
                // With an odd length the last char has no partner; it is only shifted down by
                // offset, before the pair loop.
                pairLimit = length - 1;
                output[pairLimit] = (char) (input[pairLimit] - offset);
            } else {
                pairLimit = length + 67;
                output[pairLimit] = (char) (input[pairLimit] >>> offset);
            }
        }
        if (pairLimit > 1) {
            regs.D1CWipeable = 0;
            int step = decodeCounter + 47;
            decodeToggle = step % 128;
            if (step % 2 == 0) {
                int unusedRemainder = 4 % 2;
            }
            // Walks the input two chars at a time; each char code c lies in row c / width and
            // column c % width of the table.
            while (regs.D1CWipeable < pairLimit) {
                int loopStep = decodeToggle + 79;
                decodeCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                regs.getVersion = input[regs.D1CWipeable];
                regs.wipe = input[regs.D1CWipeable + 1];
                if (regs.getVersion != regs.wipe) {
                    regs.setCode = regs.getVersion / width;
                    regs.firstColumn = regs.getVersion % width;
                    regs.onSuccess = regs.wipe / width;
                    regs.secondColumn = regs.wipe % width;
                    if (regs.firstColumn != regs.secondColumn) {
                        if (regs.setCode != regs.onSuccess) {
                            // Different rows and columns swap columns, as in a rectangle: with
                            // width 6, codes 7 (row 1, column 1) and 16 (row 2, column 4) map to
                            // table[1*6+4] = table[10] and table[2*6+1] = table[13].
                            int firstIndex = regs.setCode * width + regs.secondColumn;
                            int secondIndex = regs.onSuccess * width + regs.firstColumn;
                            output[regs.D1CWipeable] = table[firstIndex];
                            output[regs.D1CWipeable + 1] = table[secondIndex];
                        } else {
                            // Same row: both columns step back one with wraparound; adding width -
                            // 1 before % keeps the result non-negative, so column 0 becomes width
                            // - 1.
                            regs.firstColumn = (regs.firstColumn + width - 1) % width;
                            regs.secondColumn = (regs.secondColumn + width - 1) % width;
                            int firstIndex = regs.setCode * width + regs.firstColumn;
                            int secondIndex = regs.onSuccess * width + regs.secondColumn;
                            output[regs.D1CWipeable] = table[firstIndex];
                            output[regs.D1CWipeable + 1] = table[secondIndex];
                        }
                    } else {
                        // Same column: both rows step back one, wrapping the same way, while the
                        // columns stay put.
                        regs.setCode = (regs.setCode + width - 1) % width;
                        regs.onSuccess = (regs.onSuccess + width - 1) % width;
                        int firstIndex = regs.setCode * width + regs.firstColumn;
                        int secondIndex = regs.onSuccess * width + regs.secondColumn;
                        output[regs.D1CWipeable] = table[firstIndex];
                        output[regs.D1CWipeable + 1] = table[secondIndex];
                    }
                } else {
                    // Identical chars skip the table and are only shifted down by offset.
                    output[regs.D1CWipeable] = (char) (regs.getVersion - offset);
                    output[regs.D1CWipeable + 1] = (char) (regs.wipe - offset);
                }
                regs.D1CWipeable += 2;
            }
        }
        for (int index = 0; index < length; index++) {
            // The fixed mask is removed from every char after the table step, including an
            // unpaired last char.
            output[index] ^= 0x359a;
        }
        out[0] = new String(output);
    }

    static void initKeys() {
        // The table and width stay masked here; decodeString removes the mask each time it runs.
        keyTable = new char[]{};
        tableWidth = '\u57f3';
    }
}
