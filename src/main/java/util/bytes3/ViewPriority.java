/*
 * Builds a fixed table from 32 put calls and serves lookups from it through getAppInstanceId. Each
 * key is the result of IntRotator.dispatch applied to an index from 1 to 32. Each entry pairs an
 * extended priority with a strategy, builds a ViewSlot from their quotient and a KeyParams, and
 * then derives a BoundsProvider via CodeTable.lookup from values read back from the slot and the
 * entry. The static invoke method serves as a shared dispatcher: its selector integers decide
 * whether it returns the slot's value from ViewSlot.invoke or the stored strategy. Static counters
 * updated modulo 128 are shared by all instances.
 */
package util.bytes3;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.codec9.BitPermuter;
import util.sdk.config.Presets;
import util.base.ByteSink;
import util.codec4.KeyParams;
import util.codec8.IntRotator;

public final class ViewPriority {

    /**
     * These four counters are updated modulo 128 and drive parity checks; they carry no table
     * data.
     */
    private static int scratchCounter;

    private static int sequenceCounter = 1;

    private static int errorCounter = 1;

    private static int versionCounter;

    /**
     * Set by initKey. decodeString XORs it with a fixed constant to get both its key stream seed
     * and its per-position multiplier.
     */
    private static long keyValue;

    /**
     * Numerator for quotientOf. setSoundEffectsEnabled returns it, and the constructor passes it
     * to CodeTable.lookup.
     */
    private final int extendedPriority;
    /**
     * Denominator for quotientOf. getMessageWithId returns it.
     */
    private final int chronometerStrategy;
    /**
     * Most accessors below delegate to this slot.
     */
    private final ViewSlot duplicateRendering;
    /**
     * Computed once in the constructor and only returned afterwards, by hasTransientState.
     */
    private final BoundsProvider pictureExpand;

    private ViewPriority(int extendedPriority, int chronometerStrategy, KeyParams brackets) {
        Object[] args = new Object[1];
        this.extendedPriority = extendedPriority;
        this.chronometerStrategy = chronometerStrategy;
        // The slot must be assigned before the lookup, because the lookup's inputs from
        // isHapticFeedbackEnabled, getLayoutDirection, isEnabled and invoke all read
        // duplicateRendering.
        this.duplicateRendering = new ViewSlot(quotientOf(extendedPriority, chronometerStrategy), brackets);
        args[0] = this;
        // Arguments are evaluated left to right. The selector pair here sums to 0, so invoke takes
        // the slot branch and the fourth argument is ViewSlot.invoke's result.
        this.pictureExpand = CodeTable.lookup(isHapticFeedbackEnabled(), getLayoutDirection(),
                isEnabled(),
                ((Integer) invoke(args, 1674426066, -1674426066, System.identityHashCode(this))).intValue(),
                setSoundEffectsEnabled(), chronometerStrategy);
    }

    static {
        // Runs before any entry is built, because each constructor call goes through quotientOf,
        // which uses decodeString for its error messages.
        initKey();
        final Map<Integer, ViewPriority> map = new HashMap<>();
        // Keys 1 to 8 use setSelectedChildViewEnabled, 9 to 16 setRemoteViewsAdapter, 17 to 24
        // setTopEdgeEffectColor, and 25 to 32 setThumbTintMode. Each group of eight uses the pairs
        // 20/2, 20/4, 40/2, 40/4, 40/8, 60/3, 60/6 and 60/12. All of these divide exactly to a
        // quotient other than 1, so quotientOf accepts them. Two equal dispatch results would make
        // the later put replace the earlier entry.
        map.put((Integer) IntRotator.dispatch(new Object[]{1}, -1440904708, 1440904708, 1), new ViewPriority(20, 2, Presets.setSelectedChildViewEnabled));
        map.put((Integer) IntRotator.dispatch(new Object[]{2}, -1440904708, 1440904708, 2), new ViewPriority(20, 4, Presets.setSelectedChildViewEnabled));

        map.put((Integer) IntRotator.dispatch(new Object[]{3}, -1440904708, 1440904708, 3), new ViewPriority(40, 2, Presets.setSelectedChildViewEnabled));
        map.put((Integer) IntRotator.dispatch(new Object[]{4}, -1440904708, 1440904708, 4), new ViewPriority(40, 4, Presets.setSelectedChildViewEnabled));
        map.put((Integer) IntRotator.dispatch(new Object[]{5}, -1440904708, 1440904708, 5), new ViewPriority(40, 8, Presets.setSelectedChildViewEnabled));

        map.put((Integer) IntRotator.dispatch(new Object[]{6}, -1440904708, 1440904708, 6), new ViewPriority(60, 3, Presets.setSelectedChildViewEnabled));
        map.put((Integer) IntRotator.dispatch(new Object[]{7}, -1440904708, 1440904708, 7), new ViewPriority(60, 6, Presets.setSelectedChildViewEnabled));
        map.put((Integer) IntRotator.dispatch(new Object[]{8}, -1440904708, 1440904708, 8), new ViewPriority(60, 12, Presets.setSelectedChildViewEnabled));

        map.put((Integer) IntRotator.dispatch(new Object[]{9}, -1440904708, 1440904708, 9), new ViewPriority(20, 2, Presets.setRemoteViewsAdapter));
        map.put((Integer) IntRotator.dispatch(new Object[]{10}, -1440904708, 1440904708, 10), new ViewPriority(20, 4, Presets.setRemoteViewsAdapter));

        map.put((Integer) IntRotator.dispatch(new Object[]{11}, -1440904708, 1440904708, 11), new ViewPriority(40, 2, Presets.setRemoteViewsAdapter));
        map.put((Integer) IntRotator.dispatch(new Object[]{12}, -1440904708, 1440904708, 12), new ViewPriority(40, 4, Presets.setRemoteViewsAdapter));
        map.put((Integer) IntRotator.dispatch(new Object[]{13}, -1440904708, 1440904708, 13), new ViewPriority(40, 8, Presets.setRemoteViewsAdapter));

        map.put((Integer) IntRotator.dispatch(new Object[]{14}, -1440904708, 1440904708, 14), new ViewPriority(60, 3, Presets.setRemoteViewsAdapter));
        map.put((Integer) IntRotator.dispatch(new Object[]{15}, -1440904708, 1440904708, 15), new ViewPriority(60, 6, Presets.setRemoteViewsAdapter));
        map.put((Integer) IntRotator.dispatch(new Object[]{16}, -1440904708, 1440904708, 16), new ViewPriority(60, 12, Presets.setRemoteViewsAdapter));

        map.put((Integer) IntRotator.dispatch(new Object[]{17}, -1440904708, 1440904708, 17), new ViewPriority(20, 2, Presets.setTopEdgeEffectColor));
        map.put((Integer) IntRotator.dispatch(new Object[]{18}, -1440904708, 1440904708, 18), new ViewPriority(20, 4, Presets.setTopEdgeEffectColor));

        map.put((Integer) IntRotator.dispatch(new Object[]{19}, -1440904708, 1440904708, 19), new ViewPriority(40, 2, Presets.setTopEdgeEffectColor));
        map.put((Integer) IntRotator.dispatch(new Object[]{20}, -1440904708, 1440904708, 20), new ViewPriority(40, 4, Presets.setTopEdgeEffectColor));
        map.put((Integer) IntRotator.dispatch(new Object[]{21}, -1440904708, 1440904708, 21), new ViewPriority(40, 8, Presets.setTopEdgeEffectColor));

        map.put((Integer) IntRotator.dispatch(new Object[]{22}, -1440904708, 1440904708, 22), new ViewPriority(60, 3, Presets.setTopEdgeEffectColor));
        map.put((Integer) IntRotator.dispatch(new Object[]{23}, -1440904708, 1440904708, 23), new ViewPriority(60, 6, Presets.setTopEdgeEffectColor));
        map.put((Integer) IntRotator.dispatch(new Object[]{24}, -1440904708, 1440904708, 24), new ViewPriority(60, 12, Presets.setTopEdgeEffectColor));

        map.put((Integer) IntRotator.dispatch(new Object[]{25}, -1440904708, 1440904708, 25), new ViewPriority(20, 2, Presets.setThumbTintMode));
        map.put((Integer) IntRotator.dispatch(new Object[]{26}, -1440904708, 1440904708, 26), new ViewPriority(20, 4, Presets.setThumbTintMode));

        map.put((Integer) IntRotator.dispatch(new Object[]{27}, -1440904708, 1440904708, 27), new ViewPriority(40, 2, Presets.setThumbTintMode));
        map.put((Integer) IntRotator.dispatch(new Object[]{28}, -1440904708, 1440904708, 28), new ViewPriority(40, 4, Presets.setThumbTintMode));
        map.put((Integer) IntRotator.dispatch(new Object[]{29}, -1440904708, 1440904708, 29), new ViewPriority(40, 8, Presets.setThumbTintMode));

        map.put((Integer) IntRotator.dispatch(new Object[]{30}, -1440904708, 1440904708, 30), new ViewPriority(60, 3, Presets.setThumbTintMode));
        map.put((Integer) IntRotator.dispatch(new Object[]{31}, -1440904708, 1440904708, 31), new ViewPriority(60, 6, Presets.setThumbTintMode));
        map.put((Integer) IntRotator.dispatch(new Object[]{32}, -1440904708, 1440904708, 32), new ViewPriority(60, 12, Presets.setThumbTintMode));
        // After wrapping, any attempt to modify the map throws UnsupportedOperationException.
        priorities = Collections.unmodifiableMap(map);

        versionCounter = (errorCounter + 33) % 128;
    }

    // Dispatches on the selector arguments: either the slot's value or the chronometer strategy
    public static Object invoke(Object[] args, int mode, int modeMask, int hash) {
        int notMask = ~modeMask;
        int notHash = ~hash;
        // For every hash, the bitwise terms add up to mode + modeMask. Checked bit by bit, the
        // combination equals m + k in all eight cases, so hash never decides the branch. For
        // example, 1674426066 with -1674426066 sums to 0 and takes the slot path, while 850858490
        // with -850858489 sums to 1 and returns the strategy.
        if (mode * 46 + modeMask * 46 + (~(notMask | notHash) | mode) * -90 + (~(modeMask | mode) | ~(notMask | hash)) * -45
                + (~(mode | notHash) | (~(~mode | hash) | notMask)) * 45 != 1) {
            Object[] slotArgs = new Object[1];
            ViewPriority priority = (ViewPriority) args[0];
            errorCounter = (versionCounter + 51) % 128;
            // slotArgs[0] is assigned while the argument list is evaluated, so the slot is already
            // in place when ViewSlot.invoke runs.
            int value = ((Integer) ViewSlot.invoke(slotArgs, -2114410046, 2114410047,
                    System.identityHashCode(slotArgs[0] = priority.duplicateRendering))).intValue();
            versionCounter = (errorCounter + 49) % 128;
            return value;
        }
        return getMessageWithId(args);
    }

    // Decodes the data into result[0] with the key stream and position-dependent XOR
    private static void decodeString(String data, int len, Object[] result) {
        int next = sequenceCounter + 29;
        scratchCounter = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        char[] chars = data != null ? data.toCharArray() : null;
        final BitPermuter unpacker = new BitPermuter();
        // Relies on initKey having run, since both the seed here and the multiplier below come
        // from keyValue.
        char[] decoded = BitPermuter.onError(keyValue ^ 0x67cddeefdd9ff155L, chars, len);
        unpacker.position = 4;
        // The first four decoded chars act only as a repeating pad. Each later char is XORed with
        // pad[position % 4] and with (position - 4) times the key, then truncated to a char.
        while (unpacker.position < decoded.length) {
            sequenceCounter = (scratchCounter + 59) % 128;
            unpacker.offset = unpacker.position - 4;
            decoded[unpacker.position] = (char) (decoded[unpacker.position] ^ decoded[unpacker.position % 4] ^ unpacker.offset * (keyValue ^ 0x67cddeefdd9ff155L));
            unpacker.position++;
        }
        // The pad is dropped from the output. decoded therefore needs at least four chars, or the
        // String count becomes negative.
        result[0] = new String(decoded, 4, decoded.length - 4);
    }

    /**
     * Second branch of invoke: reads the strategy from the instance passed in args[0].
     */
    private static Object getMessageWithId(Object[] args) {
        ViewPriority priority = (ViewPriority) args[0];
        int counter = versionCounter;
        int next = counter + 11;
        errorCounter = next % 128;
        int strategy = priority.chronometerStrategy;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        counter += 29;
        errorCounter = counter % 128;
        return strategy;
    }

    static void initKey() {
        keyValue = -1354523710872193410L;
    }

    /**
     * Resolves a KeyParams from the sink's algorithm name through CipherRegistry, then delegates.
     * brackets is dereferenced before delegation, so it cannot be null.
     */
    public ViewPriority(int extendedPriority, int chronometerStrategy, ByteSink brackets) {
        this(extendedPriority, chronometerStrategy, CipherRegistry.lookup(brackets.getAlgorithmName()));
    }

    private static final Map<Integer, ViewPriority> priorities;

    /**
     * Applies the same IntRotator.dispatch call that produced the table keys, so callers pass the
     * plain index. For example, 5 selects the 40/8 entry with setSelectedChildViewEnabled. A key
     * that is absent from the map yields null.
     */
    public static ViewPriority getAppInstanceId(int primaryModifierAppearance) {
        errorCounter = (versionCounter + 117) % 128;
        ViewPriority priority = priorities.get(
                (Integer) IntRotator.dispatch(new Object[]{primaryModifierAppearance}, -1440904708, 1440904708, primaryModifierAppearance));
        int next = errorCounter + 29;
        versionCounter = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return priority;
    }

    /**
     * Returns the provider computed in the constructor; no new lookup happens here.
     */
    protected final BoundsProvider hasTransientState() {
        int counter = errorCounter;
        versionCounter = (counter + 101) % 128;
        final BoundsProvider result5;
        result5 = pictureExpand;
        versionCounter = (counter + 23) % 128;
        return result5;
    }

    private int readExtendedPriority() {
        // The selector pair sums to 0, so this returns the slot's value from ViewSlot.invoke, not
        // the extendedPriority field.
        return (Integer) invoke(new Object[]{this}, 1674426066, -1674426066, System.identityHashCode(this));
    }

    /**
     * The slot's getFilterTouchesWhenObscured result, used as the third CodeTable.lookup argument.
     */
    private int isEnabled() {
        int next = versionCounter + 75;
        errorCounter = next % 128;
        if (next % 2 == 0) {
            duplicateRendering.getFilterTouchesWhenObscured();
            throw new NullPointerException();
        }
        final int result6;
        final ViewSlot i = duplicateRendering;
        result6 = i.getFilterTouchesWhenObscured();
        errorCounter = (versionCounter + 21) % 128;
        return result6;
    }

    public final int getLayoutDirection() {
        versionCounter = (errorCounter + 3) % 128;
        int pressed = duplicateRendering.isPressed();
        errorCounter = (versionCounter + 73) % 128;
        return pressed;
    }

    /**
     * The slot's isLongClickable string, used as the first CodeTable.lookup argument.
     */
    protected final String isHapticFeedbackEnabled() {
        int next = versionCounter + 31;
        errorCounter = next % 128;
        if (next % 2 == 0) {
            duplicateRendering.isLongClickable();
            throw new NullPointerException();
        }
        String longClickable = duplicateRendering.isLongClickable();
        next = versionCounter + 97;
        errorCounter = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        return longClickable;
    }

    /**
     * Returns the shared slot object itself, which is the same one all the other accessors read.
     */
    protected final ViewSlot setHapticFeedbackEnabled() {
        int next = versionCounter + 109;
        int low = next % 128;
        errorCounter = low;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        ViewSlot slot = duplicateRendering;
        low += 101;
        versionCounter = low % 128;
        return slot;
    }

    public final int setLayoutDirection() {
        // The selector pair sums to 1, so invoke routes to getMessageWithId and this returns
        // chronometerStrategy.
        return (Integer) invoke(new Object[]{this}, 850858490, -850858489, System.identityHashCode(this));
    }

    /**
     * Fifth CodeTable.lookup argument in the constructor.
     */
    public final int setSoundEffectsEnabled() {
        int next = errorCounter + 43;
        versionCounter = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return extendedPriority;
    }

    /**
     * Returns numerator / denominator only when the division is exact and does not equal 1. For
     * example, 60 and 12 give 5, and 20 and 2 give 10. All three rejections throw
     * IllegalArgumentException with a message built by decodeString.
     */
    private static int quotientOf(int numerator, int denominator) throws IllegalArgumentException {
        int next = versionCounter + 67;
        int low = next % 128;
        errorCounter = low;

        // A numerator below 2 is rejected at the end of the method. Integer.MIN_VALUE falls here
        // as well, so the division never overflows.
        if (numerator >= 2) {

            // With a numerator of 2 or more, a zero denominator throws ArithmeticException from
            // the remainder before any message is built.
            if (numerator % denominator == 0) {

                final int result;
                result = numerator / denominator;
                // A quotient of 1, such as 20 with 20, is rejected in the same way as an inexact
                // division.
                if (result != 1) {
                    low += 19;
                    versionCounter = low % 128;
                    if (low % 2 != 0) {
                        throw new NullPointerException();
                    }
                    return result;
                }
                final int j = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1;
                final Object[] result8 = new Object[1];
                decodeString("", j, result8);
                final String errorMessage = ((String) result8[0]).intern();
                throw new IllegalArgumentException(errorMessage);
            } else {
                final int j = -TextUtils.lastIndexOf("", '0', 0);
                final Object[] result9 = new Object[1];
                decodeString("", j, result9);
                final String errorMessage = ((String) result9[0]).intern();
                throw new IllegalArgumentException(errorMessage);
            }
        }
        final int j = 49 - AndroidCharacter.getMirror('0');
        final Object[] result10 = new Object[1];
        decodeString("", j, result10);
        final String errorMessage = ((String) result10[0]).intern();
        throw new IllegalArgumentException(errorMessage);
    }
}
