/*
 * Checks and encodes an amount typed into a dialog as a decimal with two fraction digits.
 * assertInputData first checks that the raw text ends in '.' or ',' plus two digits, then passes
 * the text without its separator to the parent. encodeInput strips the separator, keeps at most
 * maxLength trailing characters and hands the result to the parent encoder. Message texts are
 * built at run time by decodeText, which works through CipherHelper's static fields while holding
 * CipherHelper.lock.
 */
package util.dsformatting;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.DsDataFormatException;
import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.DecimalInputDialogPrimitive;

import util.auth.crypto.CipherHelper;
import util.dsformatting.transaction.InputBase.DialogConfig;
import util.secure.SecureStringImpl;

public class DecimalInputDialog extends InputDialog implements
                                                    DecimalInputDialogPrimitive {

    /**
     * decodeText clones this array on each call and reads entries 0 through 17 of the clone.
     */
    private static int[] keys;

    //CHECKSTYLE.OFF: MagicNumber
    static {
        initKeys();
    }

    static void initKeys() {
        keys = new int[] {};
    }

    //CHECKSTYLE.ON: MagicNumber

    public DecimalInputDialog(final int displayTimeout,
                               final String title,
                               final int pageTimeout,
                               final int inputTimeout,
                               final DialogConfig config) {
        super(displayTimeout, title, 12, pageTimeout,
              inputTimeout, config);
    }

    @Override
    public String getDescription() {
        String decodedStr = decodeText(new int[]{

        }, 30).intern();
        // The decoded text is placed before the parent's description.
        return new StringBuilder(decodedStr)
           .append(super.getDescription()).toString();
    }

    @Override
    public InputPrimitive.InputFormat getInputFormat() {
        return InputPrimitive.InputFormat.DECIMAL_TWO_FRACTION_DIGITS;
    }

    @Override
    public Primitive.PrimitiveType getType() {
        return Primitive.PrimitiveType.DID;
    }

    @Override
    public byte[] encodeInput(final String input) {
        // Removes the separator first, then applies the length limit, so the limit counts digits
        // only: "1234.56" becomes "123456", and with maxLength 4 that becomes "3456". No format
        // check runs here, and trimInput throws on fewer than three characters.
        return super.encodeInput(trimToLimit(trimInput(input)));
    }

    @Override
    public final void assertInputData(final SecureString userInput) {
        final String data = userInput.toString();
        // Validation must come first because trimInput assumes the separator sits third from the
        // end.
        validateInput(data);

        super.assertInputData(new SecureStringImpl(trimInput(data)));
    }

    /**
     * @param enteredInput the entered amount, ending with a separator
     * ('.' or ',') followed by two fraction digits
     * @throws DsDataFormatException if the entered amount was not a valid
     * decimal amount
     */
    private static void validateInput(final String enteredInput)
            throws DsDataFormatException {
        // Four characters is the shortest accepted form, one integer character plus separator and
        // two digits, as in "0,50"; only the last three characters are checked below.
        if (enteredInput.length() < 4) {
            String decodedStr = decodeText(new int[]{

            }, 47).intern();

            throw new DsDataFormatException(decodedStr);
        }
        // For "12.34" (length 5) this reads index 2, the '.'.
        final char separator = enteredInput.charAt(enteredInput.length() - 3);
        final boolean found = separator == '.' || separator == ',';
        if (!found) {
            String decodedStr = decodeText(new int[]{

            }, 101).intern();
            throw new DsDataFormatException(decodedStr);
        }
        // the two characters after the separator have to be digits
        if (!Character.isDigit(enteredInput.charAt(
                enteredInput.length() - 2))
            || !Character.isDigit(enteredInput.charAt(
                enteredInput.length() - 1))) {

            String decodedStr = decodeText(new int[]{

            }, 39).intern();
            throw new DsDataFormatException(decodedStr);
        }
    }

    /**
     * precondition: input ends with a separator followed by two fraction digits.
     * @param input a valid decimal amount
     * @return the input without the decimal separator
     */
    private static String trimInput(final String input) {
        final int length = input.length();
        // For "12.34": substring(0, 2) gives "12" and substring(3, 5) gives "34", joined as
        // "1234".
        return input.substring(0, length - 3) + input.substring(
                    length - 2, length);
    }

    /**
     * Keeps only the last {@code limit} characters when a limit is set.
     */
    String trimToLimit(final String input) {
        // A maxLength of 0 disables the limit; otherwise the leftmost characters are dropped, so
        // "123456" with maxLength 4 yields "3456".
        if (maxLength != 0 && input.length() > maxLength) {
            return input.substring(input.length() - maxLength, input.length());
        } else {
            return input;
        }
    }

    private static String decodeText(int[] ints, int length) {
        // The index and the left and right halves are shared static fields of CipherHelper, so
        // concurrent callers without this lock would overwrite each other's state.
        synchronized (CipherHelper.lock) {

            final char[] chars = new char[4];
            // Each int carries two 16-bit chars, so the buffer holds twice the int count, cut back
            // to length on return.
            final char[] stringChars = new char[ints.length << 1];
            final int[] localPublicKey = keys.clone();

            CipherHelper.index = 0;
            while (CipherHelper.index < ints.length) {
                // Splits each int of the pair into high and low chars and repacks them, so left
                // and right take the values of the two ints.
                chars[0] = (char) (ints[CipherHelper.index] >> 16);
                chars[1] = (char) ints[CipherHelper.index];
                chars[2] = (char) (ints[CipherHelper.index + 1] >> 16);
                chars[3] = (char) ints[CipherHelper.index + 1];

                CipherHelper.left = (chars[0] << 16) + chars[1];
                CipherHelper.right = (chars[2] << 16) + chars[3];

                // Called once before and once after each block, around the 16 rounds that use key
                // entries 0 to 15.
                CipherHelper.reverse(localPublicKey);
                for (int round = 0; round < 16; ++round) {
                    CipherHelper.left ^= localPublicKey[round];
                    CipherHelper.right ^= CipherHelper.round(CipherHelper.left);

                    final int temp = CipherHelper.left;
                    CipherHelper.left = CipherHelper.right;
                    CipherHelper.right = temp;
                }
                // Undoes the swap made by the last round before the final whitening with entries
                // 16 and 17.
                final int temp = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = temp;

                CipherHelper.right ^= localPublicKey[16];
                CipherHelper.left ^= localPublicKey[17];

                chars[0] = (char) (CipherHelper.left >>> 16);
                chars[1] = (char) CipherHelper.left;
                chars[2] = (char) (CipherHelper.right >>> 16);
                chars[3] = (char) CipherHelper.right;

                CipherHelper.reverse(localPublicKey);

                stringChars[CipherHelper.index << 1] = chars[0];
                stringChars[(CipherHelper.index << 1) + 1] = chars[1];
                stringChars[(CipherHelper.index << 1) + 2] = chars[2];
                stringChars[(CipherHelper.index << 1) + 3] = chars[3];
                CipherHelper.index += 2;
            }

            // Only the first length chars are kept, dropping any padding in the last block.
            return new String(stringChars, 0, length);
        }
    }

}
