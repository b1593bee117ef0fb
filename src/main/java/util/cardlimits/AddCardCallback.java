/*
 * Passes the outcome of a core-layer operation tied to a push token on to a task-level callback.
 * On success it writes a WARN-level secure log entry and then reports success with a null value.
 * On failure it writes an ERROR-level entry carrying the error code and message, converts the core
 * exception through DataChangedMapper, and reports that instead. Both log lines are built from
 * strings returned by decodeString, whose offsets and lengths come from platform calls. The push
 * token reaches a log only after passing through SecureLogManager.hashValue.
 */
package util.cardlimits;

import android.graphics.drawable.Drawable;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.securelog.SecureLogLevel;

import util.wallet.sdk.cipher.CipherState;
import util.payment.ui.DataChangedMapper;
import util.d1.core.securelog.SecureLogManager;

final class AddCardCallback implements D1CCallback {
    /**
     * Task-level callback that receives the final outcome; each path forwards to it exactly once,
     * after its log entry is written.
     */
    final D1Task.Callback callback;
    final CardServiceImpl cardService;
    /**
     * Used only in log messages, and both paths pass it through SecureLogManager.hashValue rather
     * than appending it directly.
     */
    final String pushToken;
    private static int stateIndexA;

    /**
     * Key table for decodeString; each character is XORed with the long constant, narrowed to a
     * char, before it is used.
     */
    private static char[] encodedKey;

    static {
        AddCardCallback.stateIndexA = 0;
        AddCardCallback.stateIndexB = 1;
        AddCardCallback.stateIndexC = 0;
        AddCardCallback.stateIndexD = 1;
        AddCardCallback.encodedKey = new char[]{};
        AddCardCallback.keyChar = '\uf354';
    }

    private static int stateIndexB;
    private static int stateIndexC;
    private static int stateIndexD;

    // Decodes the input in character pairs through the key table, then applies an XOR mask.
    private static void decodeString(final String encoded, final byte offset, final int count, final Object[] out) {
        int stateIndexE = 2 % 2;
        int stateIndexNow = AddCardCallback.stateIndexD;
        int stateIndexNow1 = stateIndexNow + 77;
        AddCardCallback.stateIndexC = stateIndexNow1 % 128;
        int stateIndexNow2 = stateIndexNow1 % 2;

        char[] chars = encoded != null ? encoded.toCharArray() : null;
        final CipherState LookupTableEntry = new CipherState();
        final long longStatic = 0xf727fc5a3f7cf350L;
        final int stateIndexF = 0;

        // Width of the key grid, made from the long constant XORed with keyChar and narrowed to a
        // char; every pair lookup divides and takes the remainder by it to get a row and a column.
        final char charStatic = (char)(longStatic ^ AddCardCallback.keyChar);

        // The unmasked key goes into a new array, so the shared static table is left as it was
        // between calls.
        char[] key = AddCardCallback.encodedKey;
        if (key != null) {
            final int length = key.length;
            final char[] array = new char[length];
            for (int charIndex = stateIndexF; charIndex < length; ++charIndex) {
                array[charIndex] = (char)(key[charIndex] ^ longStatic);
            }
            key = array;
        }

        final char[] decoded = new char[count];

        int first;
        // With an odd count the last character has no partner, so it is only shifted down by
        // offset and left out of the pair loop; for example, count 7 gives first 6, and the pairs
        // start at 0, 2 and 4.
        if (count % 2 != 0) {
            first = count - 1;
            decoded[first] = (char)(chars[first] - offset);
        } else {
            first = count;
        }
        if (first > 1) {
            int stateIndexNow3 = AddCardCallback.stateIndexD;
            final int stateIndexNowH = stateIndexNow3 + 9;
            AddCardCallback.stateIndexC = stateIndexNowH % 128;
            int stateIndexNowH1 = stateIndexNowH % 2;

            // The loop index is stored on the CipherState object together with the two characters
            // and their grid coordinates, and all of these are overwritten for each pair.
            for (LookupTableEntry.index = 0; LookupTableEntry.index < first; LookupTableEntry.index += 2) {
                int stateIndexNow4 = AddCardCallback.stateIndexD;
                final int stateIndexNowI = stateIndexNow4 + 79;
                AddCardCallback.stateIndexC = stateIndexNowI % 128;
                int stateIndexNowI1 = stateIndexNowI % 2;

                LookupTableEntry.first = chars[LookupTableEntry.index];
                LookupTableEntry.second = chars[LookupTableEntry.index + 1];
                // A pair of identical characters is not looked up in the grid; both characters are
                // just shifted down by offset.
                if (LookupTableEntry.first == LookupTableEntry.second) {
                    decoded[LookupTableEntry.index] = (char)(LookupTableEntry.first - offset);
                    decoded[LookupTableEntry.index + 1] = (char)(LookupTableEntry.second - offset);
                } else {
                    LookupTableEntry.row1 = LookupTableEntry.first / charStatic;
                    LookupTableEntry.col1 = LookupTableEntry.first % charStatic;
                    LookupTableEntry.row2 = LookupTableEntry.second / charStatic;
                    LookupTableEntry.col2 = LookupTableEntry.second % charStatic;
                    // When both characters share a column, each row steps back by one with
                    // wraparound, so row 0 becomes the last row.
                    if (LookupTableEntry.col1 == LookupTableEntry.col2) {
                        LookupTableEntry.row1 = (LookupTableEntry.row1 + charStatic - 1) % charStatic;
                        LookupTableEntry.row2 = (LookupTableEntry.row2 + charStatic - 1) % charStatic;
                        int stateIndexNowJ = LookupTableEntry.row1 * charStatic + LookupTableEntry.col1;
                        int stateIndexNowJ1 = LookupTableEntry.row2 * charStatic + LookupTableEntry.col2;
                        decoded[LookupTableEntry.index] = key[stateIndexNowJ];
                        decoded[LookupTableEntry.index + 1] = key[stateIndexNowJ1];
                    } else if (LookupTableEntry.row1 == LookupTableEntry.row2) {
                        LookupTableEntry.col1 = (LookupTableEntry.col1 + charStatic - 1) % charStatic;
                        LookupTableEntry.col2 = (LookupTableEntry.col2 + charStatic - 1) % charStatic;
                        int stateIndexNowK = LookupTableEntry.row1 * charStatic + LookupTableEntry.col1;
                        int stateIndexNowK1 = LookupTableEntry.row2 * charStatic + LookupTableEntry.col2;
                        decoded[LookupTableEntry.index] = key[stateIndexNowK];
                        decoded[LookupTableEntry.index + 1] = key[stateIndexNowK1];
                        int stateIndexNow5 = AddCardCallback.stateIndexD;
                        final int stateIndexNowL = stateIndexNow5 + 65;
                        AddCardCallback.stateIndexC = stateIndexNowL % 128;
                        int stateIndexNowL1 = stateIndexNowL % 2;
                    } else {
                        int stateIndexNowL = LookupTableEntry.row1 * charStatic + LookupTableEntry.col2;
                        int stateIndexNowL1 = LookupTableEntry.row2 * charStatic + LookupTableEntry.col1;
                        decoded[LookupTableEntry.index] = key[stateIndexNowL];
                        decoded[LookupTableEntry.index + 1] = key[stateIndexNowL1];
                    }
                }
            }
        }

        int charIndex = stateIndexF;
        // Final mask pass: the parity of stateIndexC plus 27 picks the mask and the step. An even
        // sum XORs with one value and jumps 69 positions; an odd sum XORs with the other and
        // advances by one. stateIndexC does not change inside this loop, so every iteration takes
        // the same branch.
        while (charIndex < count) {
            int stateIndexNow6 = AddCardCallback.stateIndexC;
            final int stateIndexNowM = stateIndexNow6 + 27;
            AddCardCallback.stateIndexD = stateIndexNowM % 128;
            int stateIndexNowM1 = stateIndexNowM % 2;
            if (stateIndexNowM1 == 0) {
                decoded[charIndex] ^= 0x3932;
                charIndex += 69;
            } else {
                decoded[charIndex] ^= 0x359a;
                charIndex++;
            }
        }

        // The result comes back through out[0]; each caller casts it to String and interns it.
        out[0] = new String(decoded);
    }


    private static char keyChar;

    AddCardCallback(final CardServiceImpl cardService, final String s, final D1Task.Callback callback) {
        this.cardService = cardService;
        this.pushToken = s;
        this.callback = callback;
    }

    /**
     * A core success carries no value, so the argument is only cast to Void before setOrderNumber
     * logs and forwards the result.
     */
    @Override
    public final void onSuccess(final Object o) {
        int stateIndexA = 2 % 2;
        final int stateIndexB = AddCardCallback.stateIndexB + 65;
        AddCardCallback.stateIndexA = stateIndexB % 128;
        int stateIndexB1 = stateIndexB % 2;
        final Void void1 = (Void) o;
        this.setOrderNumber();
        if (stateIndexB1 != 0) {
            throw null;
        }
    }

    /**
     * Logs the successful outcome at WARN level, then reports success to the task callback with a
     * null value.
     */
    private void setOrderNumber() {
        String encodeStringByteHexChar;
        int stateIndexA = 2 % 2;
        final SecureLogLevel success = SecureLogLevel.WARN;
        final byte c = (byte) (Process.getGidForName("") + 85);
        // getAbsoluteGravity(0, 0) has no relative bits to resolve and returns 0, so the tag is
        // decoded with length 7.
        final int length = Gravity.getAbsoluteGravity(0, 0) + 7;
        final Object[] objects2 = new Object[1];
        decodeString("", c, length, objects2);
        final String f = ((String) objects2[0]).intern();
        final StringBuilder append2 = new StringBuilder();

        // The sign of the elapsed CPU time maps to -1, 0 or 1, so the prefix offset b1 is 68, 69
        // or 70.
        long elapsedCpuTime = Process.getElapsedCpuTime();
        int i2 = 0;
        if (elapsedCpuTime < 0L) {
            i2 = -1;
        } else if (elapsedCpuTime != 0L) {
            i2 = 1;
        }

        final byte b1 = (byte) (i2 + 69);
        final int length1 = TextUtils.getTrimmedLength("") + 9;
        final Object[] objects5 = new Object[1];
        decodeString("", b1, length1, objects5);
        encodeStringByteHexChar = ((String) objects5[0]).intern();
        // The message is the decoded prefix followed by the hashed push token.
        SecureLogManager.log(success, f, append2.append(encodeStringByteHexChar).append(SecureLogManager.hashValue(this.pushToken)).toString());
        final D1Task.Callback callback = this.callback;
        final Void void1 = null;
        // Success is forwarded only after the log entry has been written.
        callback.onSuccess(void1);
        int stateIndexB = AddCardCallback.stateIndexB + 15;
        AddCardCallback.stateIndexA = stateIndexB % 128;
        if (stateIndexB % 2 != 0) {
            int y = 7 / 0;
        }
    }

    /**
     * Builds an error log entry from decoded fragments placed between the core error code, the
     * exception message and the hashed push token, then forwards a converted exception.
     */
    @Override
    public final void onError(final D1CException ex) {
        int stateIndexA = 2 % 2;
        final SecureLogLevel error = SecureLogLevel.ERROR;
        final long position = ExpandableListView.getPackedPositionForChild(0, 0);
        // The sign of the packed position maps to -1, 0 or 1, so the tag offset is between 82 and
        // 84.
        final byte c = (byte) (83 - (position < 0L ? -1 : position == 0L ? 0 : 1));
        // Shifting the scroll delay right by 16 gives 0 for any delay under 65536, which leaves a
        // tag length of 7.
        final int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 7;
        final Object[] objects2 = new Object[1];
        decodeString("", c, length, objects2);
        final String tag = ((String) objects2[0]).intern();
        final StringBuilder builder = new StringBuilder();

        // resolveOpacity returns its first argument when both arguments match, so this offset is
        // 67.
        final byte b1 = (byte) (Drawable.resolveOpacity(0, 0) + 67);
        final int length1 = MotionEvent.axisFromString("") + 8;
        final Object[] objects3 = new Object[1];
        decodeString("", b1, length1, objects3);
        final StringBuilder builder1 = builder.append(((String) objects3[0]).intern()).append(ex.getErrorCode().getCode());

        final long position1 = ExpandableListView.getPackedPositionForChild(0, 0);
        final byte b2 = (byte) ((position1 < 0L ? -1 : position1 == 0L ? 0 : 1) + 122);
        final int length2 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1;
        final Object[] objects4 = new Object[1];
        decodeString("", b2, length2, objects4);
        final StringBuilder builder2 = builder1.append(((String) objects4[0]).intern()).append(ex.getMessage());

        final byte b3 = (byte) (KeyEvent.keyCodeFromString("") + 31);
        final int length3 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1;
        final Object[] objects5 = new Object[1];
        decodeString("", b3, length3, objects5);
        SecureLogManager.log(error, tag, builder2.append(((String) objects5[0]).intern()).append(SecureLogManager.hashValue(this.pushToken)).toString());
        // Callers receive the task-level exception that DataChangedMapper produces, not the core
        // D1CException.
        this.callback.onError(DataChangedMapper.toD1Exception(ex));
        int st = AddCardCallback.stateIndexA + 39;
        AddCardCallback.stateIndexB = st % 128;
        int stC = st % 2;
    }
}
