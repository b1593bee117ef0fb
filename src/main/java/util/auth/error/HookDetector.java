/*
 * Static-only entry point for runtime security checks, holding a shared listener, a hook flag and
 * a lazily created resource loader. Each detection method (scan, detect, isRooted,
 * checkEnvironment) first runs initState. When a listener is set, initState scans this class and
 * SecurityDetectionService through Algorithm, classifies the three returned indices against a
 * 128-byte rank table, and then either consults the listener, calls reportFailure, or registers an
 * AuthCallback. scan applies the same index-and-rank rules to the caller's classes, while detect
 * and getNames read bit flags from ResourceLoader results. The helpers decode and buildKey rebuild
 * strings from static tables, for error messages and for reflective class and method lookups.
 */
package util.auth.error;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.HookingDetectionListener;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpSecurityDetectorException;
import com.welrotec.idp.mobile.core.SecurityDetectionService;
import com.welrotec.idp.mobile.core.SecurityDetectionService.DetectorResult;
import com.welrotec.idp.mobile.core.util.SecureList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import util.auth.core.annotation.PublicApi;
import util.auth.core.parser.Entry;
import util.auth.core.parser.EntryList;
import util.auth.core.parser.LoadException;
import util.auth.core.parser.LoadResult;
import util.auth5.ResourceLoader;
import util.loader.ContextChecker;
import util.auth.core.text.DecoderState;
import util.secure.ArgChecks;
import util.auth.error.checks.EnvironmentCheck;
import util.auth.error.checks.RootCheck;
import util.secure.auth2.AuthCallback;

public final class HookDetector {

    /**
     * Masked with small bit patterns (0x16, 0x3f) to form arguments for buildKey.
     */
    public static final int KEY_SEED;
    /**
     * Table that buildKey walks for its deltas; call sites also index it directly to pick buildKey
     * arguments.
     */
    public static final byte[] keyBytes;
    /**
     * Base index added to tableIndex whenever decode reads a length or stored values from byteData
     * or shortData.
     */
    private static int authService;
    /**
     * Added to decode's lengthOffset, and to any length read from the table.
     */
    private static int offset;
    private static short[] shortData;
    /**
     * decode reads from byteData whenever it is non-null and falls back to shortData otherwise.
     */
    private static byte[] byteData;
    /**
     * Added to firstChar in decode to form the first character of every decoded string.
     */
    private static int salt;
    /**
     * While this is null, initState does nothing, so the self-scan and callback registration are
     * both skipped.
     */
    private static HookingDetectionListener listener;
    /**
     * Only setHookDetected and isHookDetected touch this flag; no detection method reads or writes
     * it.
     */
    private static boolean hookDetected;
    /**
     * Created on first use by getNames or detect, then shared by both.
     */
    private static ResourceLoader resourceLoader;

    static {
        // initValues runs first, so decode's tables and offsets are set before the remaining
        // static fields are assigned.
        initValues();
        keyBytes = new byte[]{};
        KEY_SEED = 205;
        listener = new DefaultHookingListener();
        // The flag starts true until a caller overwrites it.
        hookDetected = true;
        resourceLoader = null;
    }

    @PublicApi
    public static synchronized void setListener(final HookingDetectionListener listener) {
        // The argument goes through ArgChecks.checkNotNull before it is stored; clearListener is
        // the path that sets the field to null.
        ArgChecks.checkNotNull(listener);
        HookDetector.listener = listener;
    }

    @PublicApi
    public static synchronized boolean hasListener() {
        // Returns false after clearListener; it starts true because the static block installs the
        // default listener.
        return HookDetector.listener != null;
    }

    public static synchronized void clearListener() {
        // With no listener, initState skips its work entirely and checkHooking returns false.
        HookDetector.listener = null;
    }

    @PublicApi
    public static synchronized boolean checkHooking() {
        // Returns true when a listener exists and its onHookingDetected returns false. With the
        // default listener that makes the result true.
        boolean result = false;
        final HookingDetectionListener hookingDetectionListener = HookDetector.listener;
        if (hookingDetectionListener != null) {
            if (!hookingDetectionListener.onHookingDetected()) {
                result = true;
            }
        }
        return result;
    }

    @PublicApi
    public static void setHookDetected(final boolean hookDetected) {
        HookDetector.hookDetected = hookDetected;
    }

    @PublicApi
    public static boolean isHookDetected() {
        return HookDetector.hookDetected;
    }

    @PublicApi
    public static Set<String> getNames() {
        // Shares the loader with detect; the lazy creation is not synchronized, unlike the
        // listener accessors.
        if (HookDetector.resourceLoader == null) {
            HookDetector.resourceLoader = new ResourceLoader();
        }
        final Set<String> set = new HashSet<>();
        try {
            // A result is used only when bit 2 of its flags is set; otherwise the set stays empty.
            final LoadResult loadResult = (LoadResult) HookDetector.resourceLoader.load(ApplicationContextHolder.getContext(), 65664);
            if ((loadResult.flags & 2) == 2) {
                final EntryList<Entry> entries = loadResult.entries;
                // Names go into a HashSet, so duplicate entry names collapse into one and their
                // order is not kept.
                for (int i = 0; i < entries.count(); i++) {
                    set.add(entries.entryAt(i).name);
                }
            }
        } catch (Throwable ignored) {
            // any failure ends the lookup; the names collected so far are returned
        }
        return set;
    }

    /**
     * Classifies the caller's classes: Algorithm fills a rank table and returns three indices into
     * it, and the ranks at those indices decide the result. Every Throwable, checked ones
     * included, leaves through sneakyThrow, so callers can see exceptions other than the declared
     * IdpSecurityDetectorException.
     */
    @PublicApi
    public static DetectorResult scan(final SecureList<Object> list) throws IdpSecurityDetectorException {
        try {
            ArgChecks.checkNotNull(list);
            // The self-check runs before the caller's list is examined, so registration or
            // reportFailure happens first.
            initState();
            // Elements are copied into a plain list in their original order before being handed to
            // Algorithm.
            final List classes = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                classes.add(list.get(i));
            }
            // Algorithm fills this table. A non-negative byte index is at most 127, so every
            // accepted index stays within the 128 slots.
            final byte[] ranks = new byte[128];
            byte[] indices;
            try {
                // Passing false marks a scan of caller classes; initState passes true for its
                // self-scan.
                indices = Algorithm.INSTANCE.scan(false, ranks, classes);
            } catch (IllegalArgumentException ex) {
                String message;
                try {
                    message = (String) IllegalArgumentException.class
                            .getMethod(buildKey(keyBytes[38], keyBytes[5], keyBytes[8]), (Class<?>[]) null)
                            .invoke(ex, (Object[]) null);
                } catch (Throwable t) {
                    // Reflection wraps failures, so the cause is rethrown when present; otherwise
                    // the reflection exception itself propagates.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new IdpSecurityDetectorException(3300, message, ex);
            } catch (IdpException ex) {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                String format = decode((byte) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        (short) (ViewConfiguration.getTapTimeout() >> 16),
                        View.MeasureSpec.makeMeasureSpec(0, 0) - 71,
                        Long.compare(currentThreadTimeMillis, -1L) - 1490550604,
                        Color.rgb(0, 0, 0) + 105250610).intern();
                throw new IdpSecurityDetectorException(3301,
                        String.format(Locale.US, format, new Object[]{ex.getCode()}), null);
            }
            // NEGATIVE is the default. Null, a length other than three, all-zero, negative or
            // repeated indices, and ranks outside 0..100 all keep it.
            DetectorResult detectorResult = DetectorResult.NEGATIVE;
            // three zero indices mean nothing was found
            final boolean clean = indices != null && indices.length == 3
                    && indices[0] == 0 && indices[1] == 0 && indices[2] == 0;
            if (!clean && indices != null && indices.length == 3) {
                final byte firstIndex = indices[0];
                if (firstIndex >= 0) {
                    final byte secondIndex = indices[1];
                    if (secondIndex >= 0) {
                        final byte thirdIndex = indices[2];
                        if (thirdIndex >= 0 && firstIndex != secondIndex && secondIndex != thirdIndex
                                && firstIndex != thirdIndex) {
                            final byte firstRank = ranks[firstIndex];
                            final byte secondRank = ranks[secondIndex];
                            final byte thirdRank = ranks[thirdIndex];
                            // Before the third rank is compared, the first rank must be strictly
                            // below the second and all three ranks must lie in 0..100.
                            if (firstRank < secondRank && firstRank >= 0 && firstRank <= 100 && secondRank >= 0
                                    && secondRank <= 100 && thirdRank >= 0 && thirdRank <= 100) {
                                // The third rank falls into one of three bands. For example, ranks
                                // 10, 50, 5 give POSITIVE; ranks 10, 50, 50 give NEGATIVE; ranks
                                // 10, 50, 30 reach the context check below.
                                if (thirdRank < firstRank) {
                                    detectorResult = DetectorResult.POSITIVE;
                                } else if (thirdRank >= secondRank) {
                                    detectorResult = DetectorResult.NEGATIVE;
                                } else if (thirdRank >= firstRank) {
                                    if (thirdRank < secondRank) {
                                        // An object is built through a no-argument constructor of
                                        // a class named by buildKey; a no-argument method on it
                                        // then supplies an int.
                                        Object instance;
                                        try {
                                            instance = Class.forName(buildKey(25, (byte) (KEY_SEED & 0x16),
                                                    (byte) (keyBytes[43] + 1)))
                                                    .getDeclaredConstructor((Class<?>[]) null)
                                                    .newInstance((Object[]) null);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        int value;
                                        try {
                                            value = (Integer) Class.forName(buildKey(25, (byte) (KEY_SEED & 0x16),
                                                    (byte) (keyBytes[43] + 1)))
                                                    .getMethod(buildKey(31, keyBytes[7], keyBytes[7]),
                                                            (Class<?>[]) null)
                                                    .invoke(instance, (Object[]) null);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        // A Context is obtained by invoking a no-argument method,
                                        // also named by buildKey, on the application context.
                                        Context context = ApplicationContextHolder.getContext();
                                        Context appContext;
                                        try {
                                            appContext = (Context) Class.forName(buildKey(62,
                                                    (byte) (KEY_SEED & 0x3f), keyBytes[60]))
                                                    .getMethod(buildKey(keyBytes[7], keyBytes[5],
                                                            (byte) -keyBytes[51]), (Class<?>[]) null)
                                                    .invoke(context, (Object[]) null);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        // The result is POSITIVE when ContextChecker.check returns
                                        // anything other than the value it was given; a match
                                        // keeps NEGATIVE.
                                        if (ContextChecker.check(appContext, value) != value) {
                                            detectorResult = DetectorResult.POSITIVE;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return detectorResult;
        } catch (Throwable undeclared) {
            // Because the rethrow keeps the original type, reflection or Algorithm failures reach
            // the caller unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns POSITIVE when bit 4 of the loader's flags is set and NEGATIVE otherwise. A
     * LoadException becomes code 3302, with its error code and detail as the two format arguments.
     */
    @PublicApi
    public static DetectorResult detect() throws IdpSecurityDetectorException {
        initState();
        // Reuses the loader that getNames may already have created.
        if (HookDetector.resourceLoader == null) {
            HookDetector.resourceLoader = new ResourceLoader();
        }
        int flags;
        try {
            flags = ((LoadResult) HookDetector.resourceLoader.load(ApplicationContextHolder.getContext(), 131200)).flags;
        } catch (LoadException ex) {
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final String format = decode((byte) (1 - Long.compare(elapsedRealtime, 0L)),
                    (short) View.combineMeasuredStates(0, 0),
                    -72 - ImageFormat.getBitsPerPixel(0),
                    -1490550612 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 88473411).intern();
            final Object[] array = new Object[2];
            array[0] = ex.getErrorCode();
            array[1] = ex.getDetail();
            throw new IdpSecurityDetectorException(3302, String.format(Locale.US, format, array), ex);
        }
        if ((flags & 4) == 4) {
            return DetectorResult.POSITIVE;
        }
        return DetectorResult.NEGATIVE;
    }

    /**
     * A positive RootCheck ends the check at once. Otherwise Algorithm.detectHooking decides, so
     * the result can still be POSITIVE when RootCheck is negative.
     */
    @PublicApi
    public static DetectorResult isRooted() throws IdpSecurityDetectorException {
        initState();
        DetectorResult detectorResult;
        if (new RootCheck().isPositive()) {
            detectorResult = DetectorResult.POSITIVE;
        } else {
            detectorResult = Algorithm.INSTANCE.detectHooking();
        }
        return detectorResult;
    }

    /**
     * The result is POSITIVE exactly when EnvironmentCheck reports a finding.
     */
    @PublicApi
    public static DetectorResult checkEnvironment() throws IdpSecurityDetectorException {
        initState();
        DetectorResult detectorResult;
        if (new EnvironmentCheck().hasFinding()) {
            detectorResult = DetectorResult.POSITIVE;
        } else {
            detectorResult = DetectorResult.NEGATIVE;
        }
        return detectorResult;
    }

    /**
     * Shares the class monitor with the listener accessors, so the listener cannot change
     * mid-check. It uses the same index-and-rank rules as scan. A third rank below the first and a
     * failed context check each return early and skip register; every other outcome ends in
     * register.
     */
    private static synchronized void initState() {
        try {
            // Without a listener, nothing below runs, including the AuthCallback registration.
            if (HookDetector.listener != null) {
                final List list = new ArrayList<>();
                list.add(HookDetector.class);
                list.add(SecurityDetectionService.class);
                final byte[] ranks = new byte[128];
                // Passing true marks a scan of the library's own classes.
                final byte[] indices = Algorithm.INSTANCE.scan(true, ranks, list);
                final boolean clean = indices != null && indices.length == 3
                        && indices[0] == 0 && indices[1] == 0 && indices[2] == 0;
                // A clean or malformed result skips straight to registration.
                if (!clean && indices != null && indices.length == 3) {
                    final byte firstIndex = indices[0];
                    if (firstIndex >= 0) {
                        final byte secondIndex = indices[1];
                        if (secondIndex >= 0) {
                            final byte thirdIndex = indices[2];
                            if (thirdIndex >= 0 && firstIndex != secondIndex && secondIndex != thirdIndex
                                    && firstIndex != thirdIndex) {
                                final byte firstRank = ranks[firstIndex];
                                final byte secondRank = ranks[secondIndex];
                                final byte thirdRank = ranks[thirdIndex];
                                if (firstRank < secondRank && firstRank >= 0 && firstRank <= 100
                                        && secondRank >= 0 && secondRank <= 100
                                        && thirdRank >= 0 && thirdRank <= 100) {
                                    if (thirdRank < firstRank) {
                                        // The tag and the message are both decoded here and sent
                                        // to ErrorReporter.trace before the listener is consulted.
                                        final String tag = decode(
                                                (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                                (short) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                                                -71 - (ViewConfiguration.getScrollBarSize() >> 8),
                                                -1490550564 - KeyEvent.normalizeMetaState(0),
                                                88473432 - KeyEvent.normalizeMetaState(0)).intern();
                                        final long uptimeMillis = SystemClock.uptimeMillis();
                                        final byte xorKey = (byte) (Long.compare(uptimeMillis, 0L) - 1);
                                        final short addend = (short) Gravity.getAbsoluteGravity(0, 0);
                                        final int lengthOffset = -16777287 - Color.rgb(0, 0, 0);
                                        final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        ErrorReporter.trace(tag, decode(xorKey, addend, lengthOffset,
                                                Long.compare(elapsedRealtimeNanos, 0L) - 1490550603,
                                                Color.rgb(0, 0, 0) + 105250652).intern());
                                        // the listener may choose to handle the detection itself
                                        if (HookDetector.listener.onHookingDetected()) {
                                            return;
                                        }
                                        // When the listener does not handle the detection,
                                        // reportFailure runs and registration is skipped.
                                        Algorithm.INSTANCE.reportFailure();
                                        return;
                                    }
                                    // This is the same middle band as in scan: the third rank is
                                    // at or above the first and below the second.
                                    if (thirdRank < secondRank && thirdRank >= firstRank) {
                                        Object instance;
                                        try {
                                            instance = Class.forName(buildKey(25, (byte) (KEY_SEED & 0x16),
                                                    (byte) (keyBytes[43] + 1)))
                                                    .getDeclaredConstructor((Class<?>[]) null)
                                                    .newInstance((Object[]) null);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        int value;
                                        try {
                                            value = (Integer) Class.forName(buildKey(25, (byte) (KEY_SEED & 0x16),
                                                    (byte) (keyBytes[43] + 1)))
                                                    .getMethod(buildKey(31, keyBytes[7], keyBytes[7]),
                                                            (Class<?>[]) null)
                                                    .invoke(instance, (Object[]) null);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        final Context context = ApplicationContextHolder.getContext();
                                        Context appContext;
                                        try {
                                            appContext = (Context) Class.forName(buildKey(62,
                                                    (byte) (KEY_SEED & 0x3f), keyBytes[60]))
                                                    .getMethod(buildKey(keyBytes[7], keyBytes[5],
                                                            (byte) -keyBytes[51]), (Class<?>[]) null)
                                                    .invoke(context, (Object[]) null);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        // A mismatch calls reportFailure and returns; a match
                                        // falls through to registration.
                                        if (ContextChecker.check(appContext, value) != value) {
                                            Algorithm.INSTANCE.reportFailure();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached on a clean result, on any result that fails the rules, on a third rank
                // at or above the second, and after a passing context check.
                Algorithm.INSTANCE.register(new AuthCallback());
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Rebuilds a string from the static tables. The first char is firstChar plus salt; each later
     * char is the previous char plus a stored value that has addend added and is then XORed with
     * xorKey. Works under DecoderState.lock because its working variables are shared DecoderState
     * statics.
     */
    private static String decode(final byte xorKey, final short addend, final int lengthOffset,
                                 final int firstChar, final int tableIndex) {
        synchronized (DecoderState.lock) {
            final StringBuilder sb = new StringBuilder();
            // With offset 70, a lengthOffset of -71 yields -1 and the length is read from the
            // table; a lengthOffset of -66 would give 4 chars.
            int length = lengthOffset + HookDetector.offset;
            // a length of -1 means the real length is stored in the table
            final int fromTable = length == -1 ? 1 : 0;
            if (fromTable != 0) {
                if (HookDetector.byteData != null) {
                    // The entry at authService + tableIndex holds the length. Adding offset and
                    // narrowing to byte or short can wrap the value.
                    length = (byte) (HookDetector.byteData[HookDetector.authService + tableIndex] + HookDetector.offset);
                } else {
                    length = (short) (HookDetector.shortData[HookDetector.authService + tableIndex] + HookDetector.offset);
                }
            }
            // A length of zero or less yields an empty string.
            if (length > 0) {
                // Reading starts at the top of the run and moves downward. fromTable shifts the
                // run up by one so the length slot is skipped; for example, length 3 reads base+2
                // and then base+1.
                DecoderState.position = tableIndex + length - 2 + HookDetector.authService + fromTable;
                DecoderState.currentChar = (char) (firstChar + HookDetector.salt);
                sb.append(DecoderState.currentChar);
                DecoderState.previousChar = DecoderState.currentChar;
                DecoderState.index = 1;
                while (DecoderState.index < length) {
                    if (HookDetector.byteData != null) {
                        final byte stored = HookDetector.byteData[DecoderState.position--];
                        // The sum with addend is narrowed to byte (or short) before the XOR, so it
                        // wraps; the char addition also wraps at 16 bits.
                        DecoderState.currentChar = (char) (DecoderState.previousChar + ((byte) (stored + addend) ^ xorKey));
                    } else {
                        final short stored = HookDetector.shortData[DecoderState.position--];
                        DecoderState.currentChar = (char) (DecoderState.previousChar + ((short) (stored + addend) ^ xorKey));
                    }
                    sb.append(DecoderState.currentChar);
                    DecoderState.previousChar = DecoderState.currentChar;
                    DecoderState.index++;
                }
            }
            return sb.toString();
        }
    }

    /**
     * Produces length + 7 bytes by walking keyBytes from index 66 - start. The first byte is 110 -
     * firstValue, and each later byte is the previous byte minus the table entry minus 3. For
     * example, firstValue 5 gives 105, and an entry of 2 then gives 100.
     */
    private static String buildKey(final int start, final byte firstValue, final byte length) {
        final byte[] table = HookDetector.keyBytes;
        int position = 65 - start;
        final byte[] array = new byte[length + 7];
        final int last = length + 6;
        int count = -1;
        int value;
        int delta;
        int cursor;
        if (table == null) {
            value = position;
            delta = last;
            cursor = position;
        } else {
            value = 110 - firstValue;
            count++;
            position++;
            array[count] = (byte) value;
            // This returns immediately only when last is 0, which means length is -6 and the
            // string has a single byte.
            if (count == last) {
                // The two-argument String constructor uses 0 as the high byte, so each byte
                // becomes a char from 0 to 255.
                return new String(array, 0);
            }
            delta = table[position];
            cursor = position;
        }
        while (true) {
            value = value - delta - 3;
            count++;
            cursor++;
            array[count] = (byte) value;
            if (count == last) {
                break;
            }
            delta = table[cursor];
        }
        return new String(array, 0);
    }

    /**
     * Sets the tables, offset, salt and base index that decode depends on; the static block calls
     * it first.
     */
    static void initValues() {
        byteData = new byte[]{};
        offset = 70;
        salt = 1490550679;
        authService = -88473394;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) to end a branch.
        throw (T) thrown;
    }
}
