/*
 * Builds two lookup tables from a nested key/value source: input primitives keyed by string id,
 * and templates keyed by a numeric id. The source text comes either from a stream or from a set
 * decoded inside the class itself. Both load methods run the same sequence: parse a primitive
 * section with no context, read a context section, parse a primitive section again with that
 * context, then build templates that refer to primitives by id, so templates must come last. Every
 * section key comes from buildKey, which decodes a slice of a static character table filled when
 * the class initializes. Static counters shared by all instances advance modulo 128 throughout,
 * and the getters return whatever maps the most recent load built.
 */
package util.dsformatting.transaction;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.io.errors.AuthSource;
import util.io.errors.TokenList;
import util.io.errors.WrappedException;
import util.sdk.otp.objects.context.ObjectContext;
import util.auth.crypto.CounterStateD;
import util.ds.formatting.primitive.AlphanumericInputPrimitive;
import util.ds.formatting.primitive.HexadecimalInputPrimitive;
import util.dsformatting.DecimalInputDialog;
import util.dsformatting.InformationDialog;
import util.dsformatting.NumericInputPrimitive;
import util.dsformatting.ObjectEntry;
import util.dsformatting.ReferenceEntry;
import util.dsformatting.SecureTextPrimitive;
import util.dsformatting.TextOnlyEntry;

/**
 * Utility class for loading OTP formatting templates and primitives, either from an external
 * source or from the built-in template set.
 * @see Template
 */
public class TemplateLoader {

    /**
     * Unchecked error raised while parsing an OBJECT primitive whose sub-object entry is neither a
     * nested section nor the one accepted string; its message also comes from buildKey. The
     * protected constructor limits creation to this class, its package and subclasses.
     */
    public static class LoaderException extends RuntimeException {
        protected LoaderException(String message) {
            super(message);
        }
    }
    /**
     * Encoded character table that buildKey slices; initConstants fills it with 9858 chars before
     * any other static step, and every offset plus length passed to buildKey must stay within that
     * size.
     */
    private static char[] keyChars;
    /**
     * Per-index mask in buildKey: character i is XORed with i times this value, and only the low
     * 16 bits survive the char cast, so index 0 is never masked by it.
     */
    private static long timestamp;
    /**
     * counterA and counterB advance in alternation, each update adding a constant to one and
     * storing the result modulo 128 in the other; being static, they are shared by every instance
     * and every call.
     */
    private static int counterB;
    private static int counterA;
    /**
     * stateA and stateB follow the same pattern; class initialization leaves stateA at 0 and
     * stateB at 21.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Text of the built-in set, decoded once during class initialization and interned;
     * loadDefaults feeds it to the same AuthSource parsing that loadTemplates uses for stream
     * text.
     */
    private static String builtInTemplates;
    /**
     * flowCounter with flowToggle and mixCounter with mixToggle are the counter pairs that
     * parseTemplates advances, starting from Java's default of 0.
     */
    private static int flowCounter;
    private static int flowToggle;
    private static int mixCounter;
    private static int mixToggle;
    /**
     * Primitive id to primitive; replaced by a new map at the start of each load, so a map
     * returned earlier by getPrimitives keeps its older contents.
     */
    private Map<String, Primitive> primitives;
    /**
     * Numeric id, parsed from each template key, to template; null until the first load.
     */
    private Map<Integer, Template> templates;

    static {
        // initConstants has to run before the buildKey call below because buildKey reads keyChars.
        // Tracing the counters: 1 + 109 is 110, so counterB is 110, then 110 + 39 is 149 and
        // counterA becomes 149 % 128 = 21.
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
        // Each argument is a constant adjusted by a platform query; a timeout or edge slop shifted
        // right by 16 is 0 whenever it is below 65536, which leaves the constant itself as offset
        // or key.
        builtInTemplates = buildKey(122 - (ViewConfiguration.getLongPressTimeout() >> 16), TextUtils.getTrimmedLength("") + 9736,
                (char) (9846 - (ViewConfiguration.getEdgeSlop() >> 16))).intern();
        // counterB is still 110 here, so counterA ends initialization at 127; stateB then becomes
        // stateA + 21 = 21.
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
        // Both maps are replaced before parsing, so a load that fails partway leaves only the
        // entries parsed before the failure, never entries from an earlier load.
        templates = new HashMap<>();
        primitives = new HashMap<>();
        // The whole stream becomes one string with its line breaks dropped, so the source text
        // must not depend on them.
        String s = readAll(stream);
        // The code handles a null section in two places: readContext turns it into a null context,
        // and the template section is parsed only when it is non-null.
        AuthSource source = new AuthSource(s);
        // First primitive pass: with a null context, any OBJECT primitive that shares the caller's
        // context is built with null here.
        parseTemplates(source.getObject(buildKey(ViewConfiguration.getMinimumFlingVelocity() >> 16,
                android.os.Process.getGidForName("") + 11, (char) (49359 - View.resolveSizeAndState(0, 0, 0))).intern()),
                null);
        // Color.red(0) is 0 and AudioTrack.getMinVolume() is 0.0, so this key is decoded with
        // offset 10 and length 10.
        int i1 = Color.red(0) + 10;
        float minVolume = AudioTrack.getMinVolume();
        // The context section becomes an ObjectContext, or null when absent, which the next pass
        // hands to OBJECT primitives.
        ObjectContext context = readContext(source.getObject(buildKey(i1, 10 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                (char) (-1 - TextUtils.indexOf("", '0', 0))).intern()));
        int indexOf = TextUtils.indexOf("", "", 0);
        float length = PointF.length(0.0F, 0.0F);
        // Second primitive pass, now with the context; an id that also appeared in the first pass
        // is put into the map again, so the entry from this pass wins.
        parseTemplates(source.getObject(buildKey(indexOf, 10 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                (char) (TextUtils.lastIndexOf("", '0', 0) + 49360)).intern()), context);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        AuthSource primitiveSet = source.getObject(buildKey((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                + 21, Color.blue(0) + 9, (char) (35528 - MotionEvent.axisFromString(""))).intern());
        // Templates are built only after both primitive passes, since parsePrimitives resolves
        // each template's primitive ids against the primitives map.
        if (primitiveSet != null) {
            int current = stateB;
            // (a ^ b) + ((a & b) << 1) equals a + b, so this is stateB + 83; with stateB at 21
            // after class initialization the sum is 104, and stateA becomes 104.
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
        // Same identity, giving stateB + 13.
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
        // loadDefaults repeats loadTemplates step for step, but over builtInTemplates instead of
        // stream text.
        int i1 = counterA + 11;
        counterB = i1 % 128;
        int i2 = i1 % 2;
        templates = new HashMap<>();
        primitives = new HashMap<>();
        AuthSource source = new AuthSource(builtInTemplates);
        // The key-repeat timeout shifted right by 16 is 0 for any value below 65536 ms, and
        // Color.argb(0, 0, 0, 0) is 0, so with a positive elapsedRealtime this key is buildKey(0,
        // 10, 49359).
        int i3 = ViewConfiguration.getKeyRepeatTimeout() >> 16;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        parseTemplates(source.getObject(buildKey(i3, 11 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                (char) (Color.argb(0, 0, 0, 0) + 49359)).intern()), null);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // A positive global-action timeout gives offset 10, MeasureSpec.getMode(0) is 0 so the
        // length is 10, and a thread id below 2^22 shifts to key 0.
        ObjectContext context = readContext(source.getObject(buildKey((globalActionKeyTimeout < 0L ? -1
                : globalActionKeyTimeout == 0L ? 0 : 1) + 9, 10 - View.MeasureSpec.getMode(0),
                (char) (android.os.Process.myTid() >> 22)).intern()));
        // Color.blue(0) and View.combineMeasuredStates(0, 0) are 0, so with the jump-tap timeout
        // under 65536 this is again buildKey(0, 10, 49359): the first pass's section is parsed a
        // second time, now with the context, and its entries replace the earlier ones by id.
        parseTemplates(source.getObject(buildKey(Color.blue(0), (ViewConfiguration.getJumpTapTimeout() >> 16) + 10,
                (char) (49359 - View.combineMeasuredStates(0, 0))).intern()), context);
        // A scrollbar size below 256 and a positive uptime give offset 20 and length 9, and a pid
        // below 2^22 leaves the key at 35529.
        int i4 = 20 - (ViewConfiguration.getScrollBarSize() >> 8);
        long uptimeMillis = SystemClock.uptimeMillis();
        AuthSource primitiveSet = source.getObject(buildKey(i4, 10 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                (char) (35529 - (android.os.Process.myPid() >> 22))).intern());
        int i5;
        if (primitiveSet != null) {
            int current = stateA;
            int i6 = current & 0x63;
            // -(-x) is x, and with i6 = a & 0x63 and i7 = a | 0x63 the expression ((i6 | i7) << 1)
            // - (i7 ^ i6) is i6 + i7, which equals a + 0x63; from stateA 0 this gives 99, so
            // stateB becomes 99.
            int i7 = -(-(current | 0x63));
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateB = i8 % 128;
            int i9 = i8 % 2;
            parsePrimitives(primitiveSet);
            if (i9 == 0) {
                throw null;
            }
            int i10 = stateB + 92;
            // ~x + (x << 1) is x - 1, so i5 is stateB + 91; from 99 that is 190, and stateA
            // becomes 62.
            i5 = ~i10 + (i10 << 1);
            stateA = i5 % 128;
        } else {
            // Without a template section only counterA and counterB advance: counterA = (counterB
            // + 37) % 128, then i5 = counterA + 87.
            int i6 = counterB + 37;
            int i7 = counterA = i6 % 128;
            int i8 = i6 % 2;
            i5 = i7 + 87;
            counterB = i5 % 128;
        }
        int i6 = i5 % 2;
        int current = stateA;
        // (a ^ 0x6a) + ((a & 0x6a) << 1) - 1 is a + 105; from stateA 62 it is 167, which is odd,
        // so stateB becomes 39 and the last counter update runs instead of the early return.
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
     * Returns the map reference read before the trailing counter updates; it is null until
     * loadTemplates or loadDefaults has run, and a later load assigns a new map rather than
     * changing this one.
     */
    public Map<Integer, Template> getTemplates() {
        int i = 2 % 2;
        int i1 = counterA + 123;
        int i2 = i1 % 128;
        counterB = i2;
        int i3 = i1 % 2;
        int current = stateB;
        // ((a | k) << 1) - (a ^ k) is a + k, so stateA becomes stateB + 91 modulo 128.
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
        // ~-x is x - 1, so the subtraction collapses to the same identity and this is stateB + 33,
        // using the stateB value read earlier rather than a fresh one.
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
     * Returns the primitive map itself, null before any load; changes a caller makes to it show in
     * this loader until the next load replaces it.
     */
    public Map<String, Primitive> getPrimitives() {
        int i = 2 % 2;
        int i1 = counterB + 67;
        int i2 = i1 % 128;
        counterA = i2;
        int i3 = i1 % 2;
        int current = stateB;
        // (a & ~k | ~a & k) is a ^ k, so by the same identity the sum is stateB + 15.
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
        // The reader decodes bytes with the platform default charset and is never closed here, so
        // the stream stays open after the method returns.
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
            // (a ^ k) | (a & k) is a | k, and (a & k) + (a | k) is a + k, so stateA becomes stateB
            // + 115 modulo 128.
            int i3 = i2 + (current ^ 0x73 | i2);
            stateA = i3 % 128;
            int i4 = i3 % 2;
        }
        while (true) {
            // readLine strips each terminator, so the lines "ab" and "cd" are joined as "abcd";
            // null marks the end of the stream.
            String s = bufferedReader.readLine();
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
            // -2 - ~x is x - 1, so this is stateB + 48 - 1 = stateB + 47.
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


    // Reads every primitive section of the source and registers the matching primitive by its id.
    private void parseTemplates(AuthSource source, ObjectContext context) throws WrappedException {
        int parity = 2 % 2;
        int mix = mixToggle;
        int mixOr = mix | 0x7d;
        // ~(a & k) & (a | k) is a ^ k and ~-x is x - 1, so the whole expression reduces to a + k:
        // mixCounter becomes mixToggle + 125 modulo 128.
        int state = (mixOr << 1) - ~-(~(mix & 0x7d) & mixOr) - 1;
        mixCounter = state % 128;
        if (state % 2 != 0) {
            source.keys();
            ((TemplateLoader) null).superHashCode();
            throw null;
        }
        // Each key of the section is a primitive id whose value is a nested section describing
        // that primitive.
        Enumeration ids = source.keys();
        while (ids.hasMoreElements()) {
            int flow = flowCounter + 13;
            flowToggle = flow % 128;
            int flowParity = flow % 2;
            int counter = mixCounter;
            int shifted = (counter | 0x7d) << 1;
            int negated = -(~counter & 0x7d | counter & ~0x7d);
            // shifted plus negated is 2(a | k) - (a ^ k), which is a + k, so mixToggle becomes
            // mixCounter + 125 modulo 128.
            int loopState = (shifted & negated) + (negated | shifted);
            mixToggle = loopState % 128;
            int loopParity = loopState % 2;
            // The id serves both as the map key and as a constructor argument, so each primitive
            // carries the id it is stored under.
            String primId = (String) ids.nextElement();
            AuthSource section = source.getObject(primId);
            int formatOffset = 29 - (ViewConfiguration.getPressedStateDuration() >> 16);
            int formatLength = 3 - TextUtils.getTrimmedLength("");
            float maxVolume = AudioTrack.getMaxVolume();
            // The format entry is hexadecimal text: "1A" parses to 26, and non-hex text throws
            // NumberFormatException out of the load.
            int format = Integer.parseInt((String) section.get(buildKey(formatOffset, formatLength,
                    (char) (1902 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))).intern()), 16);
            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
            float complexValue = TypedValue.complexToFloat(0);
            // Enum.valueOf throws IllegalArgumentException for a name that is not a PrimitiveType
            // constant, which ends the load.
            Primitive.PrimitiveType pType = Primitive.PrimitiveType.valueOf((String) section.get(buildKey((groupPosition
                    < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 32,
                    4 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                    (char) (TextUtils.indexOf("", "", 0) + 23242)).intern()));
            // The start position is optional: when its key is present it is read as an int,
            // otherwise pXStart stays -1.
            int startKeyOffset = 36 - (ViewConfiguration.getScrollBarSize() >> 8);
            int startKeyLength = (android.os.Process.myTid() >> 22) + 10;
            float startFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int pXStart;
            if (section.has(buildKey(startKeyOffset, startKeyLength,
                    (char) (startFraction > 0.0F ? 1 : startFraction == 0.0F ? 0 : -1)).intern())) {
                int counterValue = mixCounter;
                int xorValue = counterValue ^ 0xf;
                int andValue = -(-((counterValue & 0xf) << 1));
                int nextState = (xorValue ^ andValue) + ((xorValue & andValue) << 1);
                mixToggle = nextState % 128;
                if (nextState % 2 == 0) {
                    section.getInt(buildKey(TextUtils.lastIndexOf("", '0') + 37,
                            10 - ExpandableListView.getPackedPositionGroup(0L),
                            (char) (ViewConfiguration.getEdgeSlop() >> 16)).intern());
                    ((TemplateLoader) null).superHashCode();
                    throw null;
                }
                int flowState = flowCounter + 99;
                flowToggle = flowState % 128;
                int flowStateParity = flowState % 2;
                int startOffset = 35 - (byte) KeyEvent.getModifierMetaStateMask();
                long elapsed = SystemClock.elapsedRealtime();
                long groupPositionStart = ExpandableListView.getPackedPositionForGroup(0);
                pXStart = section.getInt(buildKey(startOffset, 11 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1),
                        (char) (groupPositionStart < 0L ? -1 : groupPositionStart == 0L ? 0 : 1)).intern());
                int toggleValue = mixToggle;
                int afterState = (toggleValue ^ 0x6f) + ((toggleValue & 0x6f) << 1);
                mixCounter = afterState % 128;
                if (afterState % 2 != 0) {
                    int extraFlow = flowCounter + 13;
                    flowToggle = extraFlow % 128;
                    int extraParity = extraFlow % 2;
                }
            } else {
                int counterValue = mixCounter;
                int shiftedValue = (counterValue ^ 0x1b | counterValue & 0x1b) << 1;
                int negatedValue = -(0x1b & ~counterValue | counterValue & ~0x1b);
                int nextState = ((shiftedValue | negatedValue) << 1) - (negatedValue ^ shiftedValue);
                mixToggle = nextState % 128;
                int nextParity = nextState % 2;
                // -1 marks an absent bound for the constructors that take bounds.
                pXStart = -1;
            }
            // The end position follows the same rule and is -1 when its key is absent.
            int endKeyOffset = 46 - Color.green(0);
            float endFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int pXEnd;
            if (section.has(buildKey(endKeyOffset,
                    10 - (endFraction > 0.0F ? 1 : endFraction == 0.0F ? 0 : -1),
                    (char) KeyEvent.keyCodeFromString("")).intern())) {
                int flowState = flowToggle + 77;
                flowCounter = flowState % 128;
                int flowStateParity = flowState % 2;
                int toggleValue = mixToggle;
                // (a & k) + (a | k) equals a + k, so mixCounter becomes mixToggle + 31 modulo 128.
                int midState = (toggleValue & 0x1f) + (toggleValue | 0x1f);
                mixCounter = midState % 128;
                int midParity = midState % 2;
                float endComplex = TypedValue.complexToFloat(0);
                long elapsed = SystemClock.elapsedRealtime();
                long uptime = SystemClock.uptimeMillis();
                pXEnd = section.getInt(buildKey((endComplex > 0.0F ? 1 : endComplex == 0.0F ? 0 : -1) + 46,
                        (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) + 9,
                        (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1)).intern());
                int counterValue = mixCounter;
                int afterState = (counterValue ^ 0x41) - ~-(-((counterValue & 0x41) << 1)) - 1;
                mixToggle = afterState % 128;
                int afterParity = afterState % 2;
            } else {
                int counterValue = mixCounter;
                int shiftedValue = (counterValue ^ 0x21 | counterValue & 0x21) << 1;
                int negatedValue = -(0x21 & ~counterValue | counterValue & ~0x21);
                int nextState = (shiftedValue & negatedValue) + (negatedValue | shiftedValue);
                mixToggle = nextState % 128;
                int nextParity = nextState % 2;
                pXEnd = -1;
            }
            // Stays DEFAULT unless the optional flag key is present and its boolean value is true;
            // each break out of the labeled block keeps DEFAULT.
            InputBase.DialogConfig dialogConfiguration = InputBase.DialogConfig.DEFAULT;
            dialog: {
                int useDialog = View.MeasureSpec.getMode(0) + 56;
                long uptime = SystemClock.uptimeMillis();
                // The flag key's presence is checked first, and its boolean value then decides
                // between DEFAULT and ALTERNATE.
                if (section.has(buildKey(useDialog, 4 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                    int dialogState = mixToggle + 45;
                    mixCounter = dialogState % 128;
                    if (dialogState % 2 != 0) {
                        int flagOffset = TextUtils.indexOf("", '0', 0) + 57;
                        long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        float dialogFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        boolean alternate = section.getBoolean(buildKey(flagOffset,
                                (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 2,
                                (char) (dialogFraction > 0.0F ? 1 : dialogFraction == 0.0F ? 0 : -1)).intern());
                        int dialogTrap = 42 / 0;
                        if (!alternate) {
                            break dialog;
                        }
                    } else if (!section.getBoolean(buildKey(View.resolveSizeAndState(0, 0, 0) + 56,
                            ExpandableListView.getPackedPositionType(0L) + 3, (char) Color.argb(0, 0, 0, 0)).intern())) {
                        break dialog;
                    }
                    // Reached only when the flag is present and true.
                    dialogConfiguration = InputBase.DialogConfig.ALTERNATE;
                    int toggleValue = mixToggle;
                    int afterState = -2 - ~((toggleValue & 0x36) + (toggleValue | 0x36));
                    mixCounter = afterState % 128;
                    int afterParity = afterState % 2;
                }
            }
            AuthField primitive;
            // Constructor arguments differ per type: the four input kinds take format, id, both
            // bounds and the dialog setting; OBJECT takes a context instead of bounds; REFERENCE
            // and INFORMATION take format and id; TEXT takes only the id; SECRET_TEXT takes id and
            // bounds. Settings parsed above are dropped for types that do not accept them.
            switch (pType) {
                case NUMERIC:
                    {
                        primitive = new NumericInputPrimitive(format, primId, pXStart, pXEnd, dialogConfiguration);
                        int flowState = flowCounter + 117;
                        flowToggle = flowState % 128;
                        int flowStateParity = flowState % 2;
                        int counterValue = mixCounter;
                        int caseState = (counterValue ^ 0x4b) + ((counterValue & 0x4b) << 1);
                        mixToggle = caseState % 128;
                        int caseParity = caseState % 2;
                        break;
                    }
                case DECIMAL:
                    {
                        primitive = new DecimalInputDialog(format, primId, pXStart, pXEnd, dialogConfiguration);
                        int counterValue = mixCounter;
                        int shiftedValue = (counterValue ^ 0x55 | counterValue & 0x55) << 1;
                        int negatedValue = -(~counterValue & 0x55 | counterValue & ~0x55);
                        int caseState = (shiftedValue & negatedValue) + (negatedValue | shiftedValue);
                        mixToggle = caseState % 128;
                        int caseParity = caseState % 2;
                        break;
                    }
                case ALPHANUMERIC:
                    {
                        primitive = new AlphanumericInputPrimitive(format, primId, pXStart, pXEnd, dialogConfiguration);
                        int toggleValue = mixToggle;
                        int caseState = ((toggleValue | 0x64) << 1) - (toggleValue ^ 0x64) - 1;
                        mixCounter = caseState % 128;
                        int caseParity = caseState % 2;
                        break;
                    }
                case HEXADECIMAL:
                    {
                        primitive = new HexadecimalInputPrimitive(format, primId, pXStart, pXEnd, dialogConfiguration);
                        int toggleValue = mixToggle;
                        int andValue = toggleValue & 0x77;
                        int shiftedValue = (toggleValue ^ 0x77 | andValue) << 1;
                        int negatedValue = -((toggleValue | 0x77) & ~andValue);
                        int caseState = (shiftedValue ^ negatedValue) + ((negatedValue & shiftedValue) << 1);
                        mixCounter = caseState % 128;
                        int caseParity = caseState % 2;
                        break;
                    }
                case OBJECT:
                    {
                        // The entry under this key is either a nested section or a plain value.
                        // For thread ids below 2^22 the offset here is 59, and the nested lookup
                        // below also reaches 59 because Color.rgb(0, 0, 0) is 0xFF000000, i.e.
                        // -16777216, plus 16777275, with View.getDefaultSize(0, 0) giving length
                        // 14.
                        Object subAuth = section.get(buildKey(59 - (android.os.Process.myTid() >> 22),
                                TextUtils.indexOf("", "") + 14, (char) (android.os.Process.myTid() >> 22)).intern());
                        // instanceof is false for null, so a missing entry falls through to the
                        // string check below rather than to the child context.
                        if (subAuth instanceof AuthSource) {
                            // The section holds its own object template, so it gets a child context
                            primitive = new ObjectEntry(format, primId,
                                    readContext((AuthSource) section.get(buildKey(Color.rgb(0, 0, 0) + 16777275,
                                    View.getDefaultSize(0, 0) + 14, (char) View.MeasureSpec.makeMeasureSpec(0, 0))
                                    .intern())), dialogConfiguration);
                            int counterValue = mixCounter;
                            int andValue = counterValue & 0x13;
                            int orValue = -(-(counterValue ^ 0x13 | andValue));
                            int caseState = ((andValue | orValue) << 1) - (orValue ^ andValue);
                            mixToggle = caseState % 128;
                            if (caseState % 2 == 0) {
                                int flowState = flowCounter + 7;
                                flowToggle = flowState % 128;
                                int flowStateParity = flowState % 2;
                            }
                            break;
                        }
                        int checkFlow = flowToggle + 67;
                        flowCounter = checkFlow % 128;
                        int checkParity = checkFlow % 2;
                        // An entry that is not a nested section must equal one decoded string, and
                        // any other value throws LoaderException; calling equals on a null entry
                        // throws NullPointerException first.
                        if (!subAuth.equals(buildKey((byte) KeyEvent.getModifierMetaStateMask() + 11,
                                TextUtils.getOffsetBefore("", 0) + 10,
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                            throw new LoaderException(buildKey(73 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    24 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    (char) (-1 - android.os.Process.getGidForName(""))).intern());
                        }
                        // With the matching string the object shares the context passed to
                        // parseTemplates instead of getting its own.
                        primitive = new ObjectEntry(format, primId, context, dialogConfiguration);
                        int parentFlow = flowCounter + 83;
                        flowToggle = parentFlow % 128;
                        int parentParity = parentFlow % 2;
                        int toggleValue = mixToggle;
                        int andValue = toggleValue & 0x6b;
                        int shiftedValue = (toggleValue ^ 0x6b | andValue) << 1;
                        int negatedValue = -((toggleValue | 0x6b) & ~andValue);
                        int caseState = (shiftedValue ^ negatedValue) + ((negatedValue & shiftedValue) << 1);
                        mixCounter = caseState % 128;
                        int caseParity = caseState % 2;
                        break;
                    }
                case REFERENCE:
                    {
                        primitive = new ReferenceEntry(format, primId);
                        int toggleValue = mixToggle;
                        int caseState = -2 - ~(((toggleValue | 0x42) << 1) - (toggleValue ^ 0x42));
                        mixCounter = caseState % 128;
                        int caseParity = caseState % 2;
                        break;
                    }
                case INFORMATION:
                    {
                        primitive = new InformationDialog(format, primId);
                        int caseState = mixToggle + 13;
                        mixCounter = caseState % 128;
                        int caseParity = caseState % 2;
                        break;
                    }
                case TEXT:
                    {
                        primitive = new TextOnlyEntry(primId);
                        int toggleValue = mixToggle;
                        int caseState = (toggleValue ^ 0x23) + ((toggleValue & 0x23) << 1);
                        mixCounter = caseState % 128;
                        if (caseState % 2 != 0) {
                            int flowState = flowCounter + 81;
                            flowToggle = flowState % 128;
                            int flowStateParity = flowState % 2;
                        }
                        break;
                    }
                case SECRET_TEXT:
                    {
                        primitive = new SecureTextPrimitive(primId, pXStart, pXEnd);
                        int toggleValue = mixToggle;
                        int andValue = toggleValue & 0x3b;
                        int orValue = -(-(toggleValue | 0x3b));
                        int caseState = ((andValue | orValue) << 1) - (orValue ^ andValue);
                        mixCounter = caseState % 128;
                        int caseParity = caseState % 2;
                        break;
                    }
                default:
                    // Reached only for a PrimitiveType constant without a case above; the message
                    // is a decoded prefix followed by the type name.
                    throw new IllegalArgumentException(buildKey(96 - TextUtils.indexOf("", '0'),
                            25 - Drawable.resolveOpacity(0, 0), (char) (KeyEvent.normalizeMetaState(0) + 6857)).intern()
                            + pType);
            }
            // primitives must already exist before parseTemplates runs; a second section with the same
            // id replaces the first entry.
            primitives.put(primId, primitive);
            int endFlow = flowToggle + 53;
            flowCounter = endFlow % 128;
            if (endFlow % 2 != 0) {
                int counterValue = mixCounter;
                int product = (counterValue ^ 0x2a) * (counterValue & 0x2a);
                // Java masks an int shift distance to its low five bits, so >>> 13145 shifts by
                // 25.
                mixToggle = product >>> 13145;
                if (product % 4 != 0) {
                    continue;
                }
            } else {
                int counterValue = mixCounter;
                // (a & k) + (a | k) is a + k, so mixToggle becomes mixCounter + 21 modulo 128.
                int sum = (counterValue & 0x15) + (counterValue | 0x15);
                mixToggle = sum % 128;
                if (sum % 2 != 0) {
                    continue;
                }
            }
            int unity = 2 / 2;
        }
        int counterAfter = mixCounter;
        int andAfter = counterAfter & 0x11;
        // (a | k) & ~(a & k) is a ^ k, so adding (a & k) << 1 gives mixCounter + 17 modulo 128.
        int stateAfter = ((counterAfter | 0x11) & ~andAfter) + (andAfter << 1);
        mixToggle = stateAfter % 128;
        if (stateAfter % 2 == 0) {
            int trap = 21 / 0;
        }
    }


    /**
     * Reads the template entries from the {@link AuthSource} into the template map.
     *
     * @param authSource the {@link AuthSource} to read the data from.
     *
     * @throws WrappedException if the source cannot be read.
     */
    private void parsePrimitives(AuthSource authSource)
            throws WrappedException {

        // Each key is a template id given as decimal text; its value is a list, of which only
        // entries 0 and 1 are read.
        Enumeration ids = authSource.keys();
        for (; ids.hasMoreElements(); ) {
            String templateId = (String) ids.nextElement();
            TokenList templateEntries = authSource.getList(templateId);
            // entry 0 holds the primitive identifiers
            TokenList priIds = (TokenList) templateEntries.get(0);

            List<Primitive> primitives = new ArrayList<Primitive>();
            for (int i = 0; i < priIds.size(); i++) {
                String priId = priIds.getString(i);
                // HashMap.get returns null for an id with no parsed primitive, so an unknown id
                // puts null into the template's list instead of failing the load.
                primitives.add(this.primitives.get(priId));
            }

            // entry 1 holds the domain type names
            TokenList domains = (TokenList) templateEntries.get(1);
            // An empty domain list yields an empty EnumSet, while an unknown domain name makes
            // valueOf throw IllegalArgumentException.
            EnumSet<Template.DomainType> supportedDomains =
                EnumSet.noneOf(Template.DomainType.class);
            for (int i = 0; i < domains.size(); i++) {
                supportedDomains.add(Template.DomainType.valueOf(domains.getString(i)));
            }

            // The key must be decimal text: "12" gives 12, while "abc" throws
            // NumberFormatException.
            int credentialId = Integer.parseInt(templateId);
            TemplateEntry template = new TemplateEntry(credentialId, primitives, supportedDomains);
            // Keys that parse to the same number, such as "7" and "07", share one slot, and
            // whichever the enumeration yields last wins.
            templates.put(credentialId, template);
        }

    }


    /**
     * Copies every key and value of the section into a new ObjectContext; a null section gives
     * null, which is how loads without a context section pass null on to OBJECT primitives.
     */
    private ObjectContext readContext(AuthSource authSource)
            throws WrappedException {
        if (authSource != null) {
            ObjectContext primitives = new ObjectContext();
            for (Enumeration ids = authSource.keys(); ids.hasMoreElements();) {
                String id = (String) ids.nextElement();
                primitives.put(id, authSource.get(id));
            }
            return primitives;
        }

        return null;
    }


    /**
     * Decodes {@code length} characters of {@link #keyChars} starting at {@code offset}.
     */
    private static String buildKey(int offset, int length, char key) {
        // offset + length above 9858 throws ArrayIndexOutOfBoundsException, a negative length
        // throws NegativeArraySizeException, and length 0 gives an empty string.
        String result;
        // The loop index is the shared static CounterStateD.count, so the whole loop runs while
        // holding CounterStateD.lock.
        synchronized (CounterStateD.lock) {
            char[] chars = new char[length];
            // Reset on each call because the static field still holds the previous call's final
            // value.
            CounterStateD.count = 0;
            while (CounterStateD.count < length) {
                // Character i is keyChars[offset + i] XOR (i * timestamp) XOR key, cut to 16 bits;
                // at i = 0 the middle term is 0, so the first character is just keyChars[offset]
                // XOR key.
                chars[CounterStateD.count] = (char) (int) (keyChars[CounterStateD.count + offset] ^ CounterStateD.count * timestamp ^ key);
                CounterStateD.count++;
            }
            result = new String(chars);
        }
        return result;
    }


    // Fills the encoded character table and its key from the embedded string data.
    static void initConstants() {
        try {
            // ByteBuffer is big-endian by default and its char view takes two bytes per char, so
            // filling 9858 chars needs 19716 bytes; with fewer remaining, get throws
            // BufferUnderflowException, which the catch rethrows.
            char[] encodedStuff = new char[9858];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(encodedStuff, 0, 9858);

            keyChars = encodedStuff;
            // Set right after keyChars, so both are ready before the initializer's first buildKey
            // call.
            timestamp = 7517306876741656457L;
        } catch (Throwable t) {
            // sneakyThrow's unchecked cast is erased, so even a checked exception passes through
            // without a throws clause; it never returns, and its RuntimeException return type only
            // lets this line use throw. Raised from the static initializer, the exception surfaces
            // as ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable t) throws T { throw (T) t; }

    /**
     * Returns the hash from Object's implementation, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
