package util.dsformatting.transaction;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;
import java.util.Enumeration;
import java.util.Map;

import util.io.errors.AuthSource;
import util.io.errors.WrappedException;
import util.ds.formatting.primitive.AlphanumericInputPrimitive;
import util.dsformatting.DecimalInputDialog;
import util.ds.formatting.primitive.HexadecimalInputPrimitive;
import util.dsformatting.InformationDialog;
import util.dsformatting.NumericInputPrimitive;
import util.dsformatting.ObjectEntry;
import util.dsformatting.ReferenceEntry;
import util.dsformatting.SecureTextPrimitive;
import util.dsformatting.TextOnlyEntry;

/**
 * Builds the input primitives of a template from an AuthSource, one section per primitive id, and
 * keeps them in primitives keyed by that id.
 */
public class TemplateLoader {

    /**
     * These counters are static, so every loader instance shares them and every populate call
     * updates them.
     */
    private static int flowCounter;
    private static int flowToggle;
    private static int mixCounter;
    private static int mixToggle;
    private static String sharedText;
    private Map<String, Primitive> primitives;
    private Map<Integer, Template> templates;

    /**
     * Unchecked, so populate can raise it without declaring it; the protected constructor limits
     * who can create one.
     */
    public static class TemplateException extends RuntimeException {
        protected TemplateException(String msg) {
            super(msg);
        }
    }

    // Reads every primitive section of the source and registers the matching primitive by its id.
    private void populate(AuthSource source, ObjectEntry.ObjectContext context) throws WrappedException {
        int parity = 2 % 2;
        int mix = mixToggle;
        int mixOr = mix | 0x7d;
        int state = (mixOr << 1) - ~-(~(mix & 0x7d) & mixOr) - 1;
        mixCounter = state % 128;
        if (state % 2 != 0) {
            source.keys();
            ((TemplateLoader) null).baseHashCode();
            throw null;
        }
        // Each key of the source names one primitive section, and the same key becomes the
        // primitive's id.
        Enumeration ids = source.keys();
        while (ids.hasMoreElements()) {
            int flow = flowCounter + 13;
            flowToggle = flow % 128;
            int flowParity = flow % 2;
            int counter = mixCounter;
            int shifted = (counter | 0x7d) << 1;
            int negated = -(~counter & 0x7d | counter & ~0x7d);
            int loopState = (shifted & negated) + (negated | shifted);
            mixToggle = loopState % 128;
            int loopParity = loopState % 2;
            String primId = (String) ids.nextElement();
            AuthSource section = source.getSection(primId);
            int formatOffset = 29 - (ViewConfiguration.getPressedStateDuration() >> 16);
            int formatLength = 3 - TextUtils.getTrimmedLength("");
            float maxVolume = AudioTrack.getMaxVolume();
            // The format value is read as hexadecimal, so "1A" gives 26; a missing or non-hex
            // value ends the whole load with NumberFormatException.
            int format = Integer.parseInt((String) section.get(decodeString(formatOffset, formatLength,
                    (char) (1902 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))).intern()), 16);
            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
            float complexValue = TypedValue.complexToFloat(0);
            // Enum valueOf rejects an unknown type name with IllegalArgumentException and a
            // missing one with NullPointerException, before the switch runs.
            Primitive.PrimitiveType pType = Primitive.PrimitiveType.valueOf((String) section.get(decodeString((groupPosition
                    < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 32,
                    4 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                    (char) (TextUtils.indexOf("", "", 0) + 23242)).intern()));
            int startKeyOffset = 36 - (ViewConfiguration.getScrollBarSize() >> 8);
            int startKeyLength = (android.os.Process.myTid() >> 22) + 10;
            float startFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int pXStart;
            // Each key name comes from decodeString with an offset, a length and a char, so
            // changing any of these arguments changes which entry is read.
            if (section.has(decodeString(startKeyOffset, startKeyLength,
                    (char) (startFraction > 0.0F ? 1 : startFraction == 0.0F ? 0 : -1)).intern())) {
                int counterValue = mixCounter;
                int xorValue = counterValue ^ 0xf;
                int andValue = -(-((counterValue & 0xf) << 1));
                int nextState = (xorValue ^ andValue) + ((xorValue & andValue) << 1);
                mixToggle = nextState % 128;
                if (nextState % 2 == 0) {
                    section.getInt(decodeString(TextUtils.lastIndexOf("", '0') + 37,
                            10 - ExpandableListView.getPackedPositionGroup(0L),
                            (char) (ViewConfiguration.getEdgeSlop() >> 16)).intern());
                    ((TemplateLoader) null).baseHashCode();
                    throw null;
                }
                int flowState = flowCounter + 99;
                flowToggle = flowState % 128;
                int flowStateParity = flowState % 2;
                int startOffset = 35 - (byte) KeyEvent.getModifierMetaStateMask();
                long elapsed = SystemClock.elapsedRealtime();
                long groupPositionStart = ExpandableListView.getPackedPositionForGroup(0);
                pXStart = section.getInt(decodeString(startOffset, 11 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1),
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
                // -1 marks that the section gives no start bound; it is passed on unchanged to the
                // primitives that take a range.
                pXStart = -1;
            }
            // Color.green(0) is 0, so the offset here is 46.
            int endKeyOffset = 46 - Color.green(0);
            float endFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int pXEnd;
            if (section.has(decodeString(endKeyOffset,
                    10 - (endFraction > 0.0F ? 1 : endFraction == 0.0F ? 0 : -1),
                    (char) KeyEvent.keyCodeFromString("")).intern())) {
                int flowState = flowToggle + 77;
                flowCounter = flowState % 128;
                int flowStateParity = flowState % 2;
                int toggleValue = mixToggle;
                int midState = (toggleValue & 0x1f) + (toggleValue | 0x1f);
                mixCounter = midState % 128;
                int midParity = midState % 2;
                float endComplex = TypedValue.complexToFloat(0);
                long elapsed = SystemClock.elapsedRealtime();
                long uptime = SystemClock.uptimeMillis();
                pXEnd = section.getInt(decodeString((endComplex > 0.0F ? 1 : endComplex == 0.0F ? 0 : -1) + 46,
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
                // -1 marks that the section gives no end bound, as for the start bound.
                pXEnd = -1;
            }
            // DEFAULT is kept unless the section has the dialog entry and that entry is true; each
            // break below leaves the block with DEFAULT.
            ButtonLayout.DialogConfig dialogConfiguration = ButtonLayout.DialogConfig.DEFAULT;
            dialog: {
                int useDialog = View.MeasureSpec.getMode(0) + 56;
                long uptime = SystemClock.uptimeMillis();
                if (section.has(decodeString(useDialog, 4 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                    int dialogState = mixToggle + 45;
                    mixCounter = dialogState % 128;
                    if (dialogState % 2 != 0) {
                        int flagOffset = TextUtils.indexOf("", '0', 0) + 57;
                        long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        float dialogFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        boolean alternate = section.getBoolean(decodeString(flagOffset,
                                (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 2,
                                (char) (dialogFraction > 0.0F ? 1 : dialogFraction == 0.0F ? 0 : -1)).intern());
                        int dialogTrap = 42 / 0;
                        if (!alternate) {
                            break dialog;
                        }
                    } else if (!section.getBoolean(decodeString(View.resolveSizeAndState(0, 0, 0) + 56,
                            ExpandableListView.getPackedPositionType(0L) + 3, (char) Color.argb(0, 0, 0, 0)).intern())) {
                        break dialog;
                    }
                    // Reached only when the dialog entry is present and true.
                    dialogConfiguration = ButtonLayout.DialogConfig.ALTERNATE;
                    int toggleValue = mixToggle;
                    int afterState = -2 - ~((toggleValue & 0x36) + (toggleValue | 0x36));
                    mixCounter = afterState % 128;
                    int afterParity = afterState % 2;
                }
            }
            // Every case either assigns primitive or throws, so it is always set when the put
            // below runs.
            InputBase primitive;
            switch (pType) {
                case NUMERIC:
                    {
                        // Numeric, decimal, alphanumeric and hexadecimal inputs all take the
                        // format, both bounds and the dialog configuration.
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
                        // This entry is either a nested section or a plain value; the two cases
                        // build the object context differently.
                        Object subAuth = section.get(decodeString(59 - (android.os.Process.myTid() >> 22),
                                TextUtils.indexOf("", "") + 14, (char) (android.os.Process.myTid() >> 22)).intern());
                        // A missing entry is null and fails this test, so it reaches the equals
                        // call below and throws NullPointerException instead of TemplateException.
                        if (subAuth instanceof AuthSource) {
                            // The section holds its own object template, so it gets a child context
                            primitive = new ObjectEntry(format, primId,
                                    parseObjectContext((AuthSource) section.get(decodeString(Color.rgb(0, 0, 0) + 16777275,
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
                        // A value that is not a nested section must match one fixed string,
                        // otherwise the load stops with TemplateException.
                        if (!subAuth.equals(decodeString((byte) KeyEvent.getModifierMetaStateMask() + 11,
                                TextUtils.getOffsetBefore("", 0) + 10,
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                            throw new TemplateException(decodeString(73 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    24 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    (char) (-1 - android.os.Process.getGidForName(""))).intern());
                        }
                        // With the matching string the object shares the context passed to
                        // populate instead of getting its own.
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
                        // Reference and information entries take only the format and id; the
                        // bounds and dialog flag read above are not used for them.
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
                        // A text entry takes only its id, so its format, bounds and dialog flag
                        // are not used.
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
                        // Secret text uses both bounds but neither the format nor the dialog
                        // configuration.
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
                    // valueOf has already rejected unknown names, so this is reached only for a
                    // type constant that has no case above.
                    throw new IllegalArgumentException(decodeString(96 - TextUtils.indexOf("", '0'),
                            25 - Drawable.resolveOpacity(0, 0), (char) (KeyEvent.normalizeMetaState(0) + 6857)).intern()
                            + pType);
            }
            // primitives must already exist before populate runs; a second section with the same
            // id replaces the first entry.
            primitives.put(primId, primitive);
            int endFlow = flowToggle + 53;
            flowCounter = endFlow % 128;
            if (endFlow % 2 != 0) {
                int counterValue = mixCounter;
                int product = (counterValue ^ 0x2a) * (counterValue & 0x2a);
                mixToggle = product >>> 13145;
                if (product % 4 != 0) {
                    // Either branch ends this iteration, so the loop always goes on to the next
                    // id; continue only skips the assignment below.
                    continue;
                }
            } else {
                int counterValue = mixCounter;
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
        int stateAfter = ((counterAfter | 0x11) & ~andAfter) + (andAfter << 1);
        mixToggle = stateAfter % 128;
        if (stateAfter % 2 == 0) {
            int trap = 21 / 0;
        }
    }
}
