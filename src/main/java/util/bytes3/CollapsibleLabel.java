/*
 * Provides a label that extends BaseFlagged with one stored string, plus four public static
 * strings that are built once when the class loads. The static block first sets the key mask.
 * Then, for each string, it derives key, shift and length arguments from Android framework calls
 * with fixed inputs and passes them to decodeString. decodeString writes its output into a
 * one-element array, and the result is interned into the matching field. getCollapsibleDrawing
 * returns the constructor's string. The static members also update counters kept modulo 128.
 */
package util.bytes3;

import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.rsa.BaseFlagged;
import util.sdk.codec.DecodeState;

public class CollapsibleLabel extends BaseFlagged {
    private final String collapsibleDrawing;

    private static int keyMask;

    private static int errorCounter = 1;

    private static int versionCounter;

    public CollapsibleLabel(boolean availability, String collapsibleDrawing) {
        super(availability);
        this.collapsibleDrawing = collapsibleDrawing;
    }

    private static int scratchCounter;

    private static int sequenceCounter = 1;

    static {
        // Static initialisers run in textual order, and decodeString reads keyMask. If initKey
        // moved below the decode calls, keyMask would still be its default of zero when they run.
        initKey();
        int i = TextUtils.lastIndexOf("", '0', 0) + 122;
        int shift = 4 - View.getDefaultSize(0, 0);
        int length = 8 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        final Object[] result = new Object[1];
        decodeString(i, shift, false, "", length, result);
        // Interning yields the pooled canonical instance, so equal strings share one object.
        overlappingPin = ((String) result[0]).intern();

        i = TextUtils.indexOf("", '0') + 121;
        shift = Color.alpha(0) + 1;
        length = 8 - Color.blue(0);
        final Object[] result1 = new Object[1];
        decodeString(i, shift, true, "", length, result1);
        extractedStop = ((String) result1[0]).intern();

        i = 115 - View.getDefaultSize(0, 0);
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        shift = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 4;
        length = View.combineMeasuredStates(0, 0) + 7;
        final Object[] result2 = new Object[1];
        decodeString(i, shift, true, "", length, result2);
        autofillAddress = ((String) result2[0]).intern();

        i = Color.rgb(0, 0, 0) + 16777332;
        shift = (Process.getThreadPriority(0) + 20 >> 6) + 7;
        length = Color.red(0) + 7;
        final Object[] result3 = new Object[1];
        decodeString(i, shift, true, "", length, result3);
        tabHighlights = ((String) result3[0]).intern();
        int next = errorCounter + 37;
        versionCounter = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    // Shifts each char by the key, rotates the result by shift places and optionally reverses it
    private static void decodeString(int key, int shift, boolean reverse, String data, int len, Object[] result) {
        int next = sequenceCounter + 39;
        scratchCounter = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        // Precondition: data must hold at least len chars, because the loop reads chars[0] through
        // chars[len - 1].
        char[] chars = data != null ? data.toCharArray() : null;
        final DecodeState unpacker = new DecodeState();
        char[] resultChars = new char[len];
        // Each output char is the input char plus key, minus the low 32 bits of keyMask XOR the
        // constant. The compound assignment truncates the result back to 16 bits.
        for (unpacker.counter = 0; unpacker.counter < len; unpacker.counter++) {
            sequenceCounter = (scratchCounter + 117) % 128;
            unpacker.hasCode = chars[unpacker.counter];
            resultChars[unpacker.counter] = (char) (unpacker.hasCode + key);
            resultChars[unpacker.counter] -= (int) (keyMask ^ 0x5076e4f065d85d40L);
        }
        if (shift > 0) {
            unpacker.brightness = shift;
            // The snapshot lets both copies below read unmodified chars while they overwrite
            // resultChars.
            char[] shiftedChars = new char[len];
            System.arraycopy(resultChars, 0, shiftedChars, 0, len);
            // This is a left rotation by shift. For example, len 5 with shift 2 turns ABCDE into
            // CDEAB. A shift greater than len makes the copy length negative, and arraycopy then
            // throws.
            System.arraycopy(shiftedChars, 0, resultChars, len - unpacker.brightness, unpacker.brightness);
            System.arraycopy(shiftedChars, unpacker.brightness, resultChars, 0, len - unpacker.brightness);
        }
        if (reverse) {
            char[] reversedResultChars = new char[len];
            for (unpacker.counter = 0; unpacker.counter < len; unpacker.counter++) {
                // Mirror index. For example, with len 4, output position 0 takes input position 3.
                reversedResultChars[unpacker.counter] = resultChars[len - unpacker.counter - 1];
            }
            resultChars = reversedResultChars;
        }
        result[0] = new String(resultChars);
    }

    /**
     * Sets the mask that decodeString mixes into every char. The static block calls this before
     * any decoding.
     */
    static void initKey() {
        keyMask = 1708678520;
    }

    /**
     * Assigned once in the static block from decodeString output; the same holds for the three
     * fields below.
     */
    public static final String overlappingPin;

    public static final String extractedStop;

    public static final String autofillAddress;

    public static final String tabHighlights;

    /**
     * Returns the constructor's string unchanged. The counter writes around it have no effect on
     * the value.
     */
    public final String getCollapsibleDrawing() {
        int counter = versionCounter;
        errorCounter = (counter + 27) % 128;
        String value = collapsibleDrawing;
        errorCounter = (counter + 13) % 128;
        return value;
    }
}
