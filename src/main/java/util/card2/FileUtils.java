/*
 * Writes and reads whole files as UTF-8 text and works out where such files live under the app's
 * files directory. The directory name and the separators inside file names come from decode, which
 * rebuilds them from rawChars and xorKey; the static initializer loads these through
 * externalResInit before anything else runs. resolve first tries the exact name built from a
 * prefix, a suffix and an extension. If that file is missing, it hands off to locate, which reuses
 * a file in the same directory whose name contains the suffix and extension, or else returns a new
 * path. The static counters state and lastState move forward on each call, and some parities
 * throw.
 */
package util.card2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import util.codec10.CodecUtil;
import util.codec9.Flag;

public final class FileUtils {
    private static int lastState;
    private static long xorKey;
    private static int cursorNext = 1;
    private static int cursor;
    /**
     * Source table for decode: each output char mixes rawChars[offset + i] with a fixed constant,
     * xorKey, its position and a per-call key.
     */
    private static char[] rawChars;
    private static final String ROOT_DIR;
    private static int state = 1;

    static {
        // This must run first, because decode reads rawChars and xorKey, which stay unset until
        // this call.
        externalResInit();
        // The double-tap timeout in milliseconds is far below 2^16, so the shift gives 0 and
        // length is 7; the two TypedValue calls on 0 give key 30057 and offset 0.
        int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 7;
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char key = (char) (30057 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
        float value = TypedValue.complexToFloat(0);
        int offset = value > 0.0F ? 1 : value == 0.0F ? 0 : -1;
        Object[] out = new Object[1];
        decode(length, key, offset, out);
        ROOT_DIR = ((String) out[0]).intern();
        // state starts at 1, so next is 14 and lastState becomes 14; the even value skips the
        // throw.
        int next = state + 13;
        lastState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Loads the table and key that decode uses; calling it again only resets them to the same
     * values.
     */
    static void externalResInit() {
        rawChars = new char[]{'\u79e0', '\u6d7a', '\u507b', '\u479a', '\u2acb', '\u11ea', '\u052a', '\u0cb2'};
        xorKey = 7520483473642166306L;
    }

    public static void write(File file, String content) throws IOException {
        int next = state + 69;
        lastState = next % 128;
        if (next % 2 != 0) {
            file.exists();
            throw new ArithmeticException();
        }
        // The old file is deleted before writing, so a failed write can leave no file at all.
        // Write errors are thrown to the caller.
        if (file.exists()) {
            file.delete();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            // A null content throws NullPointerException here, after the old file has already been
            // removed.
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            os.write(data, 0, data.length);
            os.flush();
        } catch (final IOException failure) {
            lastState = (state + 5) % 128;
            throw failure;
        }
        lastState = (state + 117) % 128;
        lastState = (state + 5) % 128;
    }

    public static String read(File file) {
        // A missing file has length 0; opening it then throws FileNotFoundException, the catch
        // swallows it and null is returned.
        int length = (int) file.length();
        final byte[] data = new byte[length];
        String content = null;
        try {
            try (InputStream is = new FileInputStream(file)) {
                try (InputStream in = new BufferedInputStream(is)) {
                    in.read(data, 0, length);
                    content = new String(data, StandardCharsets.UTF_8);
                }
                int next = state + 57;
                lastState = next % 128;
                next = lastState + 13;
                state = next % 128;
                if (next % 2 == 0) {
                    throw new NullPointerException();
                }
            }
        } catch (final IOException ignored) {
            // Whatever was read before the failure is returned
        } finally {
            // Wipe the raw bytes
            CodecUtil.dispatch(new Object[]{data}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        }
        return content;
    }

    /**
     * Neither this method nor locate creates the directory or the file; they only build paths.
     */
    public static File resolve(Context context, String preSuffix, String sufSuffix, String ext) {
        File filesDir = context.getFilesDir();
        Object[] dirName = new Object[1];
        // Packed position 0L is a group position (type 0, child -1) and the touch slop is below
        // 256, so this decodes with length 7, key 30057 and offset 0, the same arguments as the
        // static initializer.
        decode(ExpandableListView.getPackedPositionType(0L) + 7,
                (char) ((ViewConfiguration.getTouchSlop() >> 8) + 30057),
                ExpandableListView.getPackedPositionChild(0L) + 1, dirName);
        final File root = new File(filesDir, ((String) dirName[0]).intern());
        float value = TypedValue.complexToFloat(0);
        Object[] separator = new Object[1];
        // Both separators are single characters decoded from rawChars[7], since the scroll and
        // key-repeat delays shifted by 16 are 0; the time since boot is positive, so the second
        // separator has length 1.
        decode((value > 0.0F ? 1 : value == 0.0F ? 0 : -1) + 1,
                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 7, separator);
        long uptime = SystemClock.elapsedRealtime();
        Object[] separator2 = new Object[1];
        decode(uptime < 0L ? -1 : uptime == 0L ? 0 : 1, (char) View.combineMeasuredStates(0, 0),
                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 7, separator2);
        // The name is laid out as preSuffix, separator, sufSuffix, separator2, ext.
        final String fileName = preSuffix + ((String) separator[0]).intern() + sufSuffix
                + ((String) separator2[0]).intern() + ext;
        final File file = new File(root, fileName);
        if (file.exists()) {
            int next = lastState + 53;
            state = next % 128;
            if (next % 2 == 0) {
                throw new ArithmeticException();
            }
            return file;
        }
        // locate decodes the same directory name again, so both methods look in one directory.
        return locate(context, preSuffix, sufSuffix, ext);
    }

    private static File locate(Context context, String preSuffix, String sufSuffix, String ext) {
        File filesDir = context.getFilesDir();
        Object[] dirName = new Object[1];
        // indexOf on an empty string gives -1, so these arguments are again length 7, key 30057
        // and offset 0.
        decode(TextUtils.indexOf("", '0', 0, 0) + 8, (char) (Color.alpha(0) + 30057),
                ViewConfiguration.getMaximumFlingVelocity() >> 16, dirName);
        final File root = new File(filesDir, ((String) dirName[0]).intern());
        Object[] separator = new Object[1];
        decode(-TextUtils.lastIndexOf("", '0', 0), (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                7 - ExpandableListView.getPackedPositionType(0L), separator);
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        float length = PointF.length(0.0F, 0.0F);
        Object[] separator2 = new Object[1];
        // Both separators here use length 1, key 0 and offset 7, so they decode to the same
        // character.
        decode(zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1,
                (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                7 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), separator2);
        final String fileName = preSuffix + ((String) separator[0]).intern() + sufSuffix
                + ((String) separator2[0]).intern() + ext;
        // listFiles returns null when root is missing or is not a directory, and the search then
        // sees no files.
        final File[] listed = root.listFiles();
        final File[] files = listed != null ? listed : new File[0];
        // Reuse an existing file whose name carries the same suffix and extension
        for (final File f : files) {
            final String name = f.getName();
            Object[] marker = new Object[1];
            // For process ids below 2^22 this uses length 1, key 0 and offset 7, like separator2,
            // so the test looks for sufSuffix, that character and ext anywhere in the name.
            decode(-TextUtils.lastIndexOf("", '0', 0, 0), (char) ExpandableListView.getPackedPositionType(0L),
                    7 - (Process.myPid() >> 22), marker);
            // The first match in listFiles order wins, and that order is unspecified; the prefix
            // is never compared, so a file with any prefix can be reused.
            if (name.contains(sufSuffix + ((String) marker[0]).intern() + ext)) {
                int next = lastState + 35;
                state = next % 128;
                if (next % 2 == 0) {
                    throw new NullPointerException();
                }
                return f;
            }
        }
        // With no match, the path is built but the file is not created here.
        final File result = new File(root, fileName);
        int next = lastState + 7;
        state = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    // Decodes length chars of rawChars, starting at offset, with the given key into out[0]
    private static void decode(int length, char key, int offset, Object[] out) {
        // d.index serves as the counter for both passes; offset + length must stay within the 8
        // entries of rawChars or the read throws ArrayIndexOutOfBoundsException, and a length of 0
        // gives an empty string.
        final Flag d = new Flag();
        final long[] decoded = new long[length];
        d.index = 0;
        while (d.index < length) {
            cursorNext = (cursor + 69) % 128;
            decoded[d.index] = (char) (int) (rawChars[d.index + offset] ^ 0x1498296762a10cedL)
                    ^ d.index * (0x1498296762a10cedL ^ xorKey) ^ key;
            d.index++;
            cursorNext = (cursor + 9) % 128;
        }
        final char[] copy = new char[length];
        d.index = 0;
        while (d.index < length) {
            // Only the low 16 bits of each mixed long survive this cast to char.
            copy[d.index] = (char) (int) decoded[d.index];
            d.index++;
        }
        out[0] = new String(copy);
    }
}
