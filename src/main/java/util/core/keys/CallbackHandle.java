/*
 * Holds a fixed table of twelve key handles, each pairing a level of 10, 16 or 20 with one of four
 * KeyConstants parameter sets, and computes each handle's derived fields once, in the constructor.
 * Callers fetch a handle through of(), then read its level, limit, label, params, fitted and
 * enabled values, bounds, identity or a fresh CipherEngine. Most accessors first advance two
 * shared static counters, checkCounter and guardCounter, and throw when a sum has the wrong
 * parity, so the order of calls across all handles decides which calls succeed. Constructor
 * failures raise exceptions whose text comes from decode, which depends on xorKey being set by
 * initErrorCode.
 */
package util.core.keys;

import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.core.constants.KeyConstants;
import util.base.ByteSink;
import util.core.lookup.Dispatcher;
import util.codec4.KeyParams;
import util.core.text.DecodeState;

public final class CallbackHandle {
    /**
     * roundCounter and roundIndex are read and written only inside decode and do not affect its
     * output.
     */
    private static int roundCounter = 0;
    private static int roundIndex = 1;

    /**
     * Mask that decode mixes into every character; it must be assigned before the first decode
     * call.
     */
    private static long xorKey;
    /**
     * Static and shared by every instance, so a call on one handle changes whether a later call on
     * another handle throws.
     */
    private static int checkCounter;
    /**
     * Unmodifiable after class initialisation; of() returns null for an id whose computed key is
     * not present.
     */
    private static final Map<Integer, CallbackHandle> REGISTRY;
    private static int guardCounter;

    private final int level;
    /**
     * Computed from level when the handle is constructed, so level must be assigned first.
     */
    private final int limit;
    private final String label;
    private final KeyParams params;
    /**
     * Source of fitted, enabled and identity, and the argument to every CipherEngine created for
     * this handle.
     */
    private final ChunkLayout chunkLayout;
    private final int fitted;
    private final int enabled;
    private final BoundsProvider bounds;

    static {
        // Set before the table is built, because the final check in this block and the first
        // accessor calls read these counters.
        guardCounter = 1;
        initErrorCode();
        // of() builds its lookup key with the same Dispatcher call and argument pattern used here
        // for ids 1 to 12.
        Map<Integer, CallbackHandle> hashMap = new HashMap<>();
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{1}, -1440904708, 1440904708, 1),
                new CallbackHandle(10, KeyConstants.FIRST_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{2}, -1440904708, 1440904708, 2),
                new CallbackHandle(16, KeyConstants.FIRST_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{3}, -1440904708, 1440904708, 3),
                new CallbackHandle(20, KeyConstants.FIRST_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{4}, -1440904708, 1440904708, 4),
                new CallbackHandle(10, KeyConstants.SECOND_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{5}, -1440904708, 1440904708, 5),
                new CallbackHandle(16, KeyConstants.SECOND_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{6}, -1440904708, 1440904708, 6),
                new CallbackHandle(20, KeyConstants.SECOND_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{7}, -1440904708, 1440904708, 7),
                new CallbackHandle(10, KeyConstants.THIRD_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{8}, -1440904708, 1440904708, 8),
                new CallbackHandle(16, KeyConstants.THIRD_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{9}, -1440904708, 1440904708, 9),
                new CallbackHandle(20, KeyConstants.THIRD_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{10}, -1440904708, 1440904708, 10),
                new CallbackHandle(10, KeyConstants.FOURTH_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{11}, -1440904708, 1440904708, 11),
                new CallbackHandle(16, KeyConstants.FOURTH_PARAMS));
        hashMap.put((Integer) Dispatcher.dispatch(new Object[]{12}, -1440904708, 1440904708, 12),
                new CallbackHandle(20, KeyConstants.FOURTH_PARAMS));
        REGISTRY = Collections.unmodifiableMap(hashMap);
        // checkCounter still holds its default 0 here, so step is 3, which is odd, no exception is
        // thrown and guardCounter becomes 3.
        int step = checkCounter + 3;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    // Opaque predicate: selects between the layout identity and a new engine
    public static Object dispatch(Object[] objArr, int first, int second, int seed) {
        // The expression mixes first, second and seed. getEngine casts the result to CipherEngine
        // and identity() casts it to Integer, so each caller's argument pair must lead to the
        // branch that returns that type, or a ClassCastException follows.
        int notFirst = ~first;
        int notSecond = ~second;
        if (first * 592 + second * -590 + ~(notFirst | second) * -1182
                + (~(first | second) | ~(notFirst | notSecond | ~seed)) * -591
                + (seed | notFirst | notSecond) * 591 != 1) {
            return createEngine(objArr);
        }
        CallbackHandle callbackHandle = (CallbackHandle) objArr[0];
        int i = 2 % 2;
        int step = guardCounter + 103;
        checkCounter = step % 128;
        int parity = step % 2;
        // Returns the layout's identity without building an engine; only the counters change.
        int identity = callbackHandle.chunkLayout.identity();
        int nextStep = guardCounter + 83;
        checkCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return identity;
    }

    // Decodes an obfuscated message into result[0]
    private static void decode(String encoded, int key, Object[] result) {
        int i = 2 % 2;
        // The result is the same length as the input.
        char[] charArray = encoded != null ? encoded.toCharArray() : null;
        DecodeState state = new DecodeState();
        state.key = key;
        int length = charArray.length;
        long[] values = new long[length];
        state.index = 0;
        while (state.index < charArray.length) {
            int step = roundCounter + 57;
            roundIndex = step % 128;
            int parity = step % 2;
            // Each character is XORed with its index times the key and with xorKey masked by a
            // constant; at index 0 the index term is 0, so only the mask applies.
            values[state.index] = charArray[state.index] ^ (long) state.index * state.key
                    ^ (xorKey ^ 0xe27bc2858fe565f2L);
            state.index++;
        }
        char[] cArr = new char[length];
        state.index = 0;
        while (state.index < charArray.length) {
            int step = roundIndex + 25;
            roundCounter = step % 128;
            int parity = step % 2;
            // Narrowing to char keeps only the low 16 bits of each mixed value.
            cArr[state.index] = (char) (int) values[state.index];
            state.index++;
            int nextStep = roundIndex + 93;
            roundCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        result[0] = new String(cArr);
    }

    private static Object createEngine(Object[] objArr) {
        CallbackHandle callbackHandle = (CallbackHandle) objArr[0];
        int i = 2 % 2;
        // A new engine is created on every call, so callers do not share engine state through this
        // handle.
        CipherEngine cipherEngine = new CipherEngine(callbackHandle.chunkLayout);
        // Throws NullPointerException when checkCounter is odd, because checkCounter + 35 is then
        // even.
        int step = checkCounter + 35;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return cipherEngine;
    }

    /**
     * Called first in the static block, ahead of any constructor that may call decode.
     */
    static void initErrorCode() {
        xorKey = -2629815948825942247L;
    }

    public static CallbackHandle of(int id) {
        int i = 2 % 2;
        int step = guardCounter + 121;
        checkCounter = step % 128;
        int parity = step % 2;
        // Returns null, not an exception, for an id with no registered handle.
        CallbackHandle callbackHandle = REGISTRY.get(
                (Integer) Dispatcher.dispatch(new Object[]{id}, -1440904708, 1440904708, id));
        // Throws ArithmeticException when guardCounter is even, because guardCounter + 81 is then
        // odd.
        int nextStep = guardCounter + 81;
        checkCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw new ArithmeticException();
        }
        return callbackHandle;
    }

    /**
     * Returns limit only when guardCounter is odd; an even guardCounter makes step odd and throws.
     */
    final int getLimit() {
        int i = 2 % 2;
        int step = guardCounter + 125;
        checkCounter = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        return limit;
    }

    final BoundsProvider getBounds() {
        int i = 2 % 2;
        // Both checks below reduce to the same condition: they throw when checkCounter is odd.
        int counter = CallbackHandle.checkCounter;
        int step = counter + 65;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        BoundsProvider boundsProvider = this.bounds;
        counter += 13;
        guardCounter = counter % 128;
        if (counter % 2 == 0) {
            throw new ArithmeticException();
        }
        return boundsProvider;
    }

    /**
     * Goes through dispatch, so the result is either a new engine or, on the other branch, an
     * Integer that fails the cast.
     */
    final CipherEngine getEngine() {
        return (CipherEngine) dispatch(new Object[]{this}, -1425304023, 1425304023, System.identityHashCode(this));
    }

    /**
     * Throws NullPointerException when guardCounter is even.
     */
    final int isEnabled() {
        int i = 2 % 2;
        int step = guardCounter + 61;
        checkCounter = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return enabled;
    }

    /**
     * The identity hash only feeds dispatch's branch expression; the returned value comes from
     * chunkLayout.
     */
    final int identity() {
        return ((Integer) dispatch(new Object[]{this}, -2114410046, 2114410047, System.identityHashCode(this)))
                .intValue();
    }

    /**
     * Reads label between two counter checks; each check updates one of the shared counters before
     * it tests parity.
     */
    final String getLabel() {
        int i = 2 % 2;
        int step = guardCounter + 85;
        int counter = step % 128;
        checkCounter = counter;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        String label = this.label;
        counter += 71;
        guardCounter = counter % 128;
        if (counter % 2 == 0) {
            throw new ArithmeticException();
        }
        return label;
    }

    /**
     * Passes both checks when checkCounter is even: step is odd, and odd plus 59 is even.
     */
    public final int getLevel() {
        int i = 2 % 2;
        int step = checkCounter + 67;
        int counter = step % 128;
        guardCounter = counter;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        int level = this.level;
        counter += 59;
        checkCounter = counter % 128;
        if (counter % 2 != 0) {
            throw new ArithmeticException();
        }
        return level;
    }

    /**
     * Advances guardCounter from checkCounter, then throws when the new guardCounter plus 7 is
     * odd.
     */
    public final KeyParams getParams() {
        int i = 2 % 2;
        int step = checkCounter + 91;
        int counter = guardCounter = step % 128;
        int parity = step % 2;
        KeyParams params = this.params;
        int nextStep = counter + 7;
        checkCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw new NullPointerException();
        }
        return params;
    }

    /**
     * Same pattern as getParams with offsets 105 and 13, and it throws ArithmeticException
     * instead.
     */
    public final int getFitted() {
        int i = 2 % 2;
        int step = checkCounter + 105;
        int counter = guardCounter = step % 128;
        int parity = step % 2;
        int fitted = this.fitted;
        int nextStep = counter + 13;
        checkCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw new ArithmeticException();
        }
        return fitted;
    }

    // Smallest start value (2 or 4) not above the level with the level's parity
    private int calculateLimit() {
        // The start value depends on the shared counter, not on this handle, so two handles with
        // equal level can get different limits.
        int i = 2 % 2;
        int step = checkCounter + 99;
        guardCounter = step % 128;
        int candidate;
        if (step % 2 == 0) {
            candidate = 4;
        } else {
            candidate = 2;
        }
        // Returns either the start value or the start value plus 1. For level 3 starting at 2, the
        // difference 1 is odd, so it tries 3, the difference is 0 and it returns 3.
        while (true) {
            int level = this.level;
            if (candidate > level) {
                break;
            }
            int loopStep = guardCounter + 67;
            checkCounter = loopStep % 128;
            int parity = loopStep % 2;
            if ((level - candidate) % 2 == 0) {
                return candidate;
            }
            candidate++;
        }
        // Reached only when the start value exceeds level, for example a start of 4 with level 2
        // or 3.
        int key = (ViewConfiguration.getTouchSlop() >> 8) + 29741;
        Object[] result = new Object[1];
        decode("",
                key, result);
        String message = ((String) result[0]).intern();
        throw new IllegalStateException(message);
    }

    public CallbackHandle(int level, KeyParams keyParams) {
        if (level >= 2) {
            if (keyParams != null) {
                // level must be assigned before calculateLimit, which reads it.
                this.level = level;
                limit = calculateLimit();
                label = CipherRegistry.from(keyParams);
                this.params = keyParams;
                chunkLayout = new ChunkLayout(keyParams);
                fitted = chunkLayout.getFitted();
                enabled = chunkLayout.getEnabled();
                // Built last, because it needs label, fitted, enabled, the layout identity and
                // level all set.
                bounds = CallbackBridge.createBounds(label, fitted, enabled,
                        chunkLayout.identity(), level);
                return;
            }
            // The key is 31644 minus the sign of the scroll friction, which is 1, 0 or -1.
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int key = 31644 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            Object[] result = new Object[1];
            decode("", key, result);
            String message = ((String) result[0]).intern();
            throw new NullPointerException(message);
        }
        // level below 2 is rejected before keyParams is checked, so a null keyParams with level 1
        // still raises IllegalArgumentException.
        int key = 3833 - (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] result = new Object[1];
        decode("",
                key, result);
        String message = ((String) result[0]).intern();
        throw new IllegalArgumentException(message);
    }

    /**
     * Converts the sink's value to KeyParams first; a null byteSink throws on getValue before any
     * validation.
     */
    public CallbackHandle(int level, ByteSink byteSink) {
        this(level, CipherRegistry.reset(byteSink.getValue()));
    }
}
