/*
 * Supplies the default layout, colour, font and length settings for the secure keypad, and builds
 * five text constants when the class loads: two labels, the delete and OK button names, and the
 * default key set. The static initializer first calls initCipher to fill the shared table and
 * offsets. It then passes decode a key pair, a length, a first character and a start position for
 * each string, and decode rebuilds the text from that table. The other public fields are fixed
 * values.
 */
package com.welrotec.idp.mobile.ui.secureinput;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.auth.crypto.CharState2;

public final class SecureInputDefaultSettings {

    /**
     * Opacity is a fraction from MIN_OPACITY to MAX_OPACITY, and the default is fully opaque.
     */
    public static final float MIN_OPACITY = 0;
    public static final float MAX_OPACITY = 1;
    public static final float DEFAULT_OPACITY = 1;
    /**
     * Together these give a 4 by 3 grid, or 12 button cells.
     */
    public static final int NO_OF_ROWS = 4;
    public static final int NO_OF_COLUMNS = 3;
    public static final int DISTANCE_BETWEEN_KEY_AND_SUBSCRIPT = 2;
    /**
     * Each ratio scales a screen dimension, so a 1000-pixel-wide screen yields a 600-pixel-wide
     * dialog.
     */
    public static final float DIALOG_WIDTH_TO_SCREEN_RATIO = 0.6f;
    public static final float DIALOG_HEIGHT_TO_SCREEN_RATIO = 0.6f;
    public static final float KEYPAD_HEIGHT_RATIO = 0.5f;

    public static final long  RIPPLE_EFFECT_DURATION = 1000;
    public static final String SECOND_LABEL;
    public static final String FIRST_LABEL;
    public static final String DELETE_BUTTON_NAME;
    public static final String OK_BUTTON_NAME;

    public static final String DEFAULT_KEYS;

    /**
     * Colours are packed ARGB ints with alpha in the top byte, so 0xFF… is opaque and 0x8F… is
     * partly transparent.
     */
    public static final int BUTTON_BACKGROUND_COLOR_NORMAL = 0xFFFFFFFF;

    public static final int BUTTON_BORDER_COLOR = 0xFFFFFFFF;

    public static final int BUTTON_BACKGROUND_COLOR_DISABLED = 0xFFFFFFFF;

    public static final int BUTTON_BACKGROUND_COLOR_SELECTED = 0x8F1B346C;

    public static final int RIPPLE_EFFECT_COLOR = 0xFFF88F12;

    public static final int BUTTON_BORDER_WIDTH = 1;

    public static final int LABEL_COLOR = 0xFF1B346C;

    public static final int KEY_COLOR_NORMAL = 0xFF1B346C;

    public static final int KEY_COLOR_DISABLED = 0xFF1B346C;

    public static final int KEY_COLOR_SELECTED = 0xFF1B346C;

    public static final int OK_BUTTON_TEXT_COLOR_NORMAL = 0xFF58B058;

    public static final int OK_BUTTON_TEXT_COLOR_DISABLED = 0x8FE8E8E8;

    public static final int OK_BUTTON_TEXT_COLOR_SELECTED = 0xFF48A948;

    public static final int DELETE_BUTTON_TEXT_COLOR_NORMAL = 0xFFDF0832;

    public static final int DELETE_BUTTON_TEXT_COLOR_DISABLED = 0x8FCCCCCC;

    public static final int DELETE_BUTTON_TEXT_COLOR_SELECTED = 0xFFDF0832;

    public static final int SCREEN_BACKGROUND_COLOR = 0xFFFFFFFF;

    public static final int INPUT_FIELD_COLOR_FOCUS = 0x80000000;

    public static final int INPUT_FIELD_COLOR_UNFOCUS = 0x80808080;

    public static final int INPUT_FIELD_BACKGROUND_COLOR_FOCUS = 0xF38D9AB6;

    public static final int INPUT_FIELD_BACKGROUND_COLOR_UNFOCUS = 0x8FC7CDDB;

    public static final int LOGO_BAR_BACKGROUND_COLOR = 0xFFFFFFFF;

    public static final SecureInputBuilder.LogoPosition LOGO_IMAGE_POSITION = SecureInputBuilder.LogoPosition.CENTER;

    public static final SecureInputBuilder.OkButtonBehavior DEFAULT_OK_BUTTON_BEHAVIOR = SecureInputBuilder.OkButtonBehavior.AUTOMATICALLY_ENABLED;
    public static final boolean DEFAULT_IS_DELETE_BUTTON_ALWAYS_ENABLED = false;

    public static final int BUTTON_FONT_SIZE = 24;
    public static final int MAX_BUTTON_CHARACTER_FONT_SIZE = 100;
    public static final int MIN_BUTTON_CHARACTER_FONT_SIZE = 1;

    public static final SecureInputBuilder.LabelAlignment LABEL_ALIGNMENT = SecureInputBuilder.LabelAlignment.CENTER;

    public static final boolean BUTTON_PRESS_VISIBILITY = false;
    public static final SecureInputBuilder.ButtonTouchVisual DEFAULT_BUTTON_VISUAL = SecureInputBuilder.ButtonTouchVisual.HIGHLIGHT;

    /**
     * The input length range runs from 4 to 19 characters, and a key set may hold up to 36 keys.
     */
    public static final int MAXIMUM_KEYS_LENGTH = 36;
    public static final int MAXIMUM_INPUT_LENGTH = 19;
    public static final int MINIMUM_INPUT_LENGTH = 4;
    public static final int MAXIMUM_SUBSCRIPT_LENGTH = 4;


    public static final int LABEL_FONT_SIZE = 20;
    public static final int SUBSCRIPT_FONT_SIZE = 14;
    public static final int INPUT_FIELD_FONT_SIZE = 18;

    public static final int MINIMUM_NO_OF_ROWS_WITH_SHIFT_SUPPORT = 2;
    public static final int MAX_SHIFT_BUTTON_TEXT_LENGTH = 14;

    /**
     * decode reads this table and these offsets, and initCipher sets every one of them except
     * cipherShorts.
     */
    private static short[] cipherShorts;
    private static byte[] cipherData;
    private static int lengthOffset;
    private static int charOffset;
    private static int indexOffset;
    private static int opaqueCounterMod;
    private static int opaqueCounter = 1;

    /**
     * Must run before any decode call, because decode reads cipherData and the three offsets that
     * are assigned here.
     */
    static void initCipher() {
        cipherData = new byte[]{50, -2, 69, -56, 0, 46, 56, -3, -4, 73, -22, -114, -43, 63, -30, -106, -25, -66, -47, 63, -55, 71, 33, 73, 94, 116, 116, 116, 116, 116, 116, 116, 116, 0, 0, 0, 0, 0};
        lengthOffset = 60;
        charOffset = -1765637091;
        indexOffset = 285641268;
    }

    static {
        // This call comes first because each decode below depends on the table it fills.
        initCipher();
        long uptimeMillis = SystemClock.uptimeMillis();
        // Each argument combines a constant with a platform call whose result is a fixed small
        // value for these inputs. For example, the sign of a positive uptime is 1, Color.red(0) is
        // 0, and any timeout below 65536 shifted right by 16 is 0. The interned result is the
        // pooled copy of the string.
        SECOND_LABEL = decode((byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 27),
                (short) (-25 - View.combineMeasuredStates(0, 0)),
                (ViewConfiguration.getPressedStateDuration() >> 16) - 49, TextUtils.indexOf("", '0') + 1765637159,
                (ViewConfiguration.getTapTimeout() >> 16) - 285641268).intern();
        byte labelXor = (byte) (-86 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
        short labelAdd = (short) (-60 - TextUtils.indexOf("", '0'));
        int labelLength = -16777267 - Color.rgb(0, 0, 0);
        float minVolume = AudioTrack.getMinVolume();
        FIRST_LABEL = decode(labelXor, labelAdd, labelLength, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1765637160,
                Color.red(0) - 285641258).intern();
        float minVolume1 = AudioTrack.getMinVolume();
        float minVolume2 = AudioTrack.getMinVolume();
        DELETE_BUTTON_NAME = decode((byte) (-71 - (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1)),
                (short) (119 - (minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1)),
                TextUtils.lastIndexOf("", '0', 0) - 53, 1765637159 - (android.os.Process.myTid() >> 22),
                TextUtils.indexOf("", "", 0) - 285641250).intern();
        OK_BUTTON_NAME = decode((byte) (TextUtils.lastIndexOf("", '0') - 17), (short) (-55 - Color.green(0)),
                -58 - (ViewConfiguration.getLongPressTimeout() >> 16),
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1765637170, View.MeasureSpec.getMode(0) - 285641245)
                .intern();
        byte keysXor = (byte) (-16777337 - Color.rgb(0, 0, 0));
        short keysAdd = (short) (18 - Color.blue(0));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        DEFAULT_KEYS = decode(keysXor, keysAdd, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 51,
                (ViewConfiguration.getTapTimeout() >> 16) + 1765637140,
                ExpandableListView.getPackedPositionType(0L) - 285641244).intern();
        int counter = opaqueCounter + 117;
        opaqueCounterMod = counter % 128;
        int parity = counter % 2;
    }

    // Each decoded char is the previous char plus a keyed delta read backwards from the cipher data.
    private static String decode(byte xorKey, short addKey, int length, int firstChar, int start) {
        String result;
        // All writes to CharState2's static fields happen while CharState2.lock is held, so two
        // callers that hold it cannot interleave their index or previous-character state.
        synchronized (CharState2.lock) {
            StringBuilder builder = new StringBuilder();
            int offset = lengthOffset;
            // The requested length is shifted by lengthOffset. Only a sum of exactly -1 switches
            // to reading the length from the table.
            int count = length + offset;
            int fromTable;
            if (count == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            // the length is then stored in the cipher data itself
            if (fromTable != 0) {
                byte[] data = cipherData;
                if (data != null) {
                    // The entry at start plus indexOffset, plus the offset, is narrowed to byte,
                    // so the length wraps into -128..127.
                    count = (byte) (data[indexOffset + start] + offset);
                } else {
                    count = (short) (cipherShorts[indexOffset + start] + offset);
                }
            }
            // A count of zero or less appends nothing, and decode then returns an empty string.
            if (count > 0) {
                // Characters are read backwards from this index. Take count 3 and base b = start +
                // indexOffset. With no table length, the reads are b+1 and then b. With a table
                // length, they are b+2 and then b+1, which skips the length entry at b.
                CharState2.index = start + count - 2 + indexOffset + fromTable;
                // The first character comes straight from firstChar plus charOffset, without using
                // the table.
                CharState2.current = (char) (firstChar + charOffset);
                builder.append(CharState2.current);
                CharState2.previous = CharState2.current;
                CharState2.position = 1;
                // Each pass appends one character, so the result has exactly count characters.
                while (CharState2.position < count) {
                    byte[] data = cipherData;
                    if (data != null) {
                        byte value = data[CharState2.index--];
                        // The entry plus addKey is narrowed to byte before the xor, so the delta
                        // wraps into -128..127. Adding it to the previous character and casting to
                        // char wraps modulo 65536.
                        CharState2.current = (char) (CharState2.previous + ((byte) (value + addKey) ^ xorKey));
                    } else {
                        // When cipherData is null, the short table is read the same way, but the
                        // sum is narrowed to short instead of byte.
                        short value = cipherShorts[CharState2.index--];
                        CharState2.current = (char) (CharState2.previous + ((short) (value + addKey) ^ xorKey));
                    }
                    builder.append(CharState2.current);
                    CharState2.previous = CharState2.current;
                    CharState2.position++;
                }
            }
            // The string is built inside the lock so that the shared fields stay consistent until
            // the result is complete.
            result = builder.toString();
        }
        return result;
    }
}
