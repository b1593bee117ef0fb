package util.dsformatting.transaction;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import util.io.errors.AuthSource;
import util.io.errors.WrappedException;
import util.sdk.otp.objects.context.ObjectContext;

/**
 * Utility class for loading OTP formatting templates and primitives, either from an external
 * source or from the built-in template set.
 * @see Template
 */
public class TemplateLoader {

    /**
     * This exception is unchecked, so callers need not declare it. The constructor is protected,
     * so only subclasses and classes in this package can create one.
     */
    public static class LoaderException extends RuntimeException {
        protected LoaderException(String message) {
            super(message);
        }
    }
    /**
     * These counters are static, so every instance and every call reads and writes the same
     * values.
     */
    private static char[] keyChars;
    private static long timestamp;
    private static int counterB;
    private static int counterA;
    private static int stateA;
    private static int stateB;
    private static String builtInTemplates;
    private Map<String, Primitive> primitives;
    private Map<Integer, Template> templates;

    static {
        counterA = 1;
        initConstants();
        int i = counterA + 109;
        int i1 = i % 128;
        counterB = i1;
        if (i % 2 == 0) {
            int i2 = 2 % 2;
        }
        i1 += 39;
        counterA = i1 % 128;
        int i2 = i1 % 2;
        stateA = 0;
        stateB = 1;
        // The built-in set is built once, when the class is initialised, and interned, so every
        // loadDefaults call parses the same string.
        builtInTemplates = buildKey(122 - (ViewConfiguration.getLongPressTimeout() >> 16), TextUtils.getTrimmedLength("") + 9736,
                (char) (9846 - (ViewConfiguration.getEdgeSlop() >> 16))).intern();
        int i3 = counterB + 17;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 2 % 2;
        }
        int i4 = stateA + 21;
        stateB = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 2 % 2;
        }
    }

    /**
     * Reads a template set from the given stream and parses its templates and primitives.
     */
    public void loadTemplates(InputStream stream) throws WrappedException, IOException {
        int i = 2 % 2;
        // Each load replaces both maps, so a second load drops the results of the first instead of
        // merging with them.
        templates = new HashMap<>();
        primitives = new HashMap<>();
        String s = readAll(stream);
        AuthSource source = new AuthSource(s);
        // The context-free template group is parsed first. The context is read next, and only then
        // is the second group parsed with it, so the context must exist before that call.
        parseTemplates(source.getObject(buildKey(ViewConfiguration.getMinimumFlingVelocity() >> 16,
                android.os.Process.getGidForName("") + 11, (char) (49359 - View.resolveSizeAndState(0, 0, 0))).intern()),
                null);
        int i1 = Color.red(0) + 10;
        float minVolume = AudioTrack.getMinVolume();
        ObjectContext context = readContext(source.getObject(buildKey(i1, 10 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                (char) (-1 - TextUtils.indexOf("", '0', 0))).intern()));
        int indexOf = TextUtils.indexOf("", "", 0);
        float length = PointF.length(0.0F, 0.0F);
        parseTemplates(source.getObject(buildKey(indexOf, 10 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                (char) (TextUtils.lastIndexOf("", '0', 0) + 49360)).intern()), context);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        AuthSource primitiveSet = source.getObject(buildKey((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                + 21, Color.blue(0) + 9, (char) (35528 - MotionEvent.axisFromString(""))).intern());
        // The primitive section is optional. When the lookup returns null, no primitives are
        // parsed and the map stays empty.
        if (primitiveSet != null) {
            int current = stateB;
            // (x ^ k) + ((x & k) << 1) equals x + k. With x = 1 and k = 0x53 it gives 82 + 2 = 84.
            int i2 = (current ^ 0x53) + ((current & 0x53) << 1);
            stateA = i2 % 128;
            if (i2 % 2 != 0) {
                parsePrimitives(primitiveSet);
                throw null;
            }
            int i3 = counterA + 17;
            counterB = i3 % 128;
            int i4 = i3 % 2;
            parsePrimitives(primitiveSet);
        }
        int current = stateB;
        int i2 = (current ^ 0xd) + ((current & 0xd) << 1);
        stateA = i2 % 128;
        int i3;
        if (i2 % 2 == 0) {
            int i4 = counterA + 109;
            counterB = i4 % 128;
            if ((i4 % 2 != 0 ? 95 : 91) != 95) {
                i3 = 1;
            } else {
                i3 = 0;
            }
        } else {
            i3 = 0;
        }
        if (i3 != 1) {
            int i4 = 35 / 0;
        }
    }

    /**
     * Parses the built-in template set.
     */
    public void loadDefaults() throws WrappedException, IOException {
        int i = 2 % 2;
        int i1 = counterA + 11;
        counterB = i1 % 128;
        int i2 = i1 % 2;
        templates = new HashMap<>();
        primitives = new HashMap<>();
        // The built-in set is parsed in the same order as a stream in loadTemplates: context-free
        // templates, then the context, then templates with that context, then primitives.
        AuthSource source = new AuthSource(builtInTemplates);
        int i3 = ViewConfiguration.getKeyRepeatTimeout() >> 16;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        parseTemplates(source.getObject(buildKey(i3, 11 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                (char) (Color.argb(0, 0, 0, 0) + 49359)).intern()), null);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        ObjectContext context = readContext(source.getObject(buildKey((globalActionKeyTimeout < 0L ? -1
                : globalActionKeyTimeout == 0L ? 0 : 1) + 9, 10 - View.MeasureSpec.getMode(0),
                (char) (android.os.Process.myTid() >> 22)).intern()));
        parseTemplates(source.getObject(buildKey(Color.blue(0), (ViewConfiguration.getJumpTapTimeout() >> 16) + 10,
                (char) (49359 - View.combineMeasuredStates(0, 0))).intern()), context);
        int i4 = 20 - (ViewConfiguration.getScrollBarSize() >> 8);
        long uptimeMillis = SystemClock.uptimeMillis();
        AuthSource primitiveSet = source.getObject(buildKey(i4, 10 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                (char) (35529 - (android.os.Process.myPid() >> 22))).intern());
        int i5;
        if (primitiveSet != null) {
            int current = stateA;
            int i6 = current & 0x63;
            int i7 = -(-(current | 0x63));
            // Subtracting the xor from twice the or of i6 and i7 gives i6 + i7, which is current +
            // 0x63.
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateB = i8 % 128;
            int i9 = i8 % 2;
            parsePrimitives(primitiveSet);
            if (i9 == 0) {
                throw null;
            }
            int i10 = stateB + 92;
            // ~y + (y << 1) equals y - 1, since ~y is -y - 1.
            i5 = ~i10 + (i10 << 1);
            stateA = i5 % 128;
        } else {
            int i6 = counterB + 37;
            int i7 = counterA = i6 % 128;
            int i8 = i6 % 2;
            i5 = i7 + 87;
            counterB = i5 % 128;
        }
        int i6 = i5 % 2;
        int current = stateA;
        // Same sum identity as above, minus one: current + 0x6a - 1.
        int i7 = (current ^ 0x6a) + ((current & 0x6a) << 1) - 1;
        stateB = i7 % 128;
        if (i7 % 2 == 0) {
            return;
        }
        int i8 = counterA + 121;
        counterB = i8 % 128;
        int i9 = i8 % 2;
    }

    /**
     * Returns the field itself, not a copy, so callers see and can change the loader's own map. It
     * is null until a load method has run.
     */
    public Map<Integer, Template> getTemplates() {
        int i = 2 % 2;
        int i1 = counterA + 123;
        int i2 = i1 % 128;
        counterB = i2;
        int i3 = i1 % 2;
        int current = stateB;
        // ((x | k) << 1) - (x ^ k) also equals x + k. With x = 1 and k = 0x5b it gives 182 - 90 =
        // 92.
        int i4 = ((current | 0x5b) << 1) - (current ^ 0x5b);
        stateA = i4 % 128;
        if (i4 % 2 != 0) {
            i2 += 13;
            counterA = i2 % 128;
            int i5 = i2 % 2;
        }
        Map<Integer, Template> map = templates;
        int i5 = counterA + 101;
        int i6 = i5 % 128;
        counterB = i6;
        int i7 = i5 % 2;
        int i8 = ((current | 0x21) << 1) - ~-(current ^ 0x21) - 1;
        stateA = i8 % 128;
        if (i8 % 2 != 0) {
            i6 += 115;
            counterA = i6 % 128;
            int i9 = i6 % 2;
            int i10 = 68 / 0;
            return map;
        }
        i6 += 55;
        counterA = i6 % 128;
        int i9 = i6 % 2;
        return map;
    }

    /**
     * As with getTemplates, this is the live map, or null before any load.
     */
    public Map<String, Primitive> getPrimitives() {
        int i = 2 % 2;
        int i1 = counterB + 67;
        int i2 = i1 % 128;
        counterA = i2;
        int i3 = i1 % 2;
        int current = stateB;
        // The first term is x ^ k, so the whole sum is again x + k, here with k = 15.
        int i4 = (current & ~0xf | ~current & 0xf) + ((current & 0xf) << 1);
        stateA = i4 % 128;
        int i5;
        if (i4 % 2 != 0) {
            i2 += 113;
            counterB = i2 % 128;
            i5 = (i2 % 2 != 0 ? 0 : 23) != 0 ? 98 : 97;
        } else {
            i5 = 86;
        }
        if (i5 != 86) {
            throw null;
        }
        return primitives;
    }

    /**
     * Reads the whole stream line by line into one string, without line separators.
     */
    private String readAll(InputStream stream) throws IOException {
        int i = 2 % 2;
        // Line separators are dropped, so consecutive lines are joined with nothing between them.
        // The reader uses the platform default charset, and the stream is not closed here, so the
        // caller still owns it.
        StringBuilder builder = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(stream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        int i1 = TemplateLoader.counterB + 43;
        counterA = i1 % 128;
        if (i1 % 2 == 0) {
            int current = TemplateLoader.stateB;
            int i2 = (current | 0x52) >> (current & 0x52 ^ (current ^ 0x52));
            stateA = i2 / 6286;
            int i3 = i2 / 4;
        } else {
            int current = TemplateLoader.stateB;
            int i2 = current & 0x73;
            int i3 = i2 + (current ^ 0x73 | i2);
            stateA = i3 % 128;
            int i4 = i3 % 2;
        }
        while (true) {
            String s = bufferedReader.readLine();
            // A null line marks the end of the stream.
            if (s == null) {
                int i2 = TemplateLoader.counterB + 41;
                counterA = i2 % 128;
                int i3 = i2 % 2;
                break;
            }
            int counter = TemplateLoader.counterB;
            int i2 = counter + 53;
            counterA = i2 % 128;
            if (i2 % 2 == 0) {
                break;
            }
            int current = TemplateLoader.stateB;
            // -2 - ~v equals v - 1, so this is current + 0x30 - 1.
            int i3 = -2 - ~((current ^ 0x30) + ((current & 0x30) << 1));
            stateA = i3 % 128;
            if (i3 % 2 == 0) {
                builder.append(s);
                continue;
            }
            counter += 13;
            counterA = counter % 128;
            int i4 = counter % 2;
            builder.append(s);
            throw null;
        }
        String s = builder.toString();
        int i2 = TemplateLoader.stateB + 75;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 51 / 0;
        }
        return s;
    }
}
