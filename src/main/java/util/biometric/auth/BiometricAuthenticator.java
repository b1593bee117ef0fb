/*
 * Runs one biometric authentication request. It validates the arguments, runs an extra
 * scan-and-compare step when HookDetector reports a listener, checks the service through
 * checkService, and then hands the request to the BiometricAuthenticator2 singleton.
 * IdpAuthException and AuthException are reported, passed to the caller's callbacks through a
 * posted Runnable, and followed by cancelling the signal; any other throwable is traced and
 * rethrown unchanged through rethrow. Four static counters are updated along the way, and their
 * parity picks between branches, so their values carry over from call to call. Message and trace
 * text comes from decryptString, descramble and decodeMode, which read the static tables set up at
 * class initialization.
 */
package util.biometric.auth;

import android.content.Context;
import android.media.AudioTrack;
import android.os.CancellationSignal;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthService;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricContainer;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricException;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricRuntimeException;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;

import java.util.ArrayList;
import java.util.List;

import util.secure.auth2.AuthCallback;
import util.secure.ArgChecks;
import util.auth.error.Algorithm;
import util.auth.error.AuthException;
import util.auth.error.ErrorReporter;
import util.auth.error.HookDetector;
import util.auth.fingerprint.AuthToken;
import util.sdk.internal.crypto.BlockCipherState;
import util.auth.crypto.ShuffleState;
import util.loader.ContextChecker;

/**
 * Only the service is kept per instance; every counter and table this class uses is static, so all
 * instances share them.
 */
public class BiometricAuthenticator extends BiometricContainer {
    /**
     * Byte table that decodeMode walks by index and that authenticateUser also indexes directly
     * before its reflective calls; initKeys assigns it during class initialization.
     */
    public static byte[] encodedBytes = null;
    // flowState, flowCounter, auxCounter and auxState only feed the branch arithmetic.
    private static int auxCounter;
    /**
     * Round-key table for decryptString, set by initSeed. decryptString reads entries 0 through
     * 17, so it needs at least 18 entries. It works on a clone, so whatever swapKeys does to the
     * copy never reaches this array.
     */
    private static int[] MAGIC;
    /**
     * Seed set by initSeed and used twice by descramble: once as the argument to
     * ShuffleState.shuffle, and once multiplied by each position's step when masking chars.
     */
    private static long SHUFFLED;
    /**
     * Written once by initKeys at class initialization; with auxState at 1, the chosen value is
     * 241.
     */
    public static int keyIdentifier = 0;
    private static int flowState;
    private static int flowCounter;
    private static int auxState;
    /**
     * The service given to the constructor; checkService validates it on each request, and it is
     * then passed on to the delegate unchanged.
     */
    private BiometricAuthService service;

    static {
        // Must be set before initKeys, which reads auxState to pick its branch.
        auxState = 1;
        // initSeed runs first, so MAGIC and SHUFFLED exist before anything can decode text.
        initSeed();
        initKeys();
        // Starting values for the counters that authenticateUser advances; the first call derives
        // flowState from flowCounter = 1.
        flowState = 0;
        flowCounter = 1;
        // initKeys has just set auxCounter to 20, so next is 49 and auxState starts at 49.
        int next = auxCounter + 29;
        auxState = next % 128;
        int parity = next % 2;
    }

    /**
     * Checks the service through ArgChecks before storing it; checkService still handles a null
     * service on its own path, with error code 6203.
     */
    public BiometricAuthenticator(BiometricAuthService service) {
        ArgChecks.checkNotNull(service);
        this.service = service;
    }

    /**
     * Validates title, authenticatable and callbacks, optionally runs the scan step, and then
     * delegates. The whole body sits in one try whose catch passes any throwable to rethrow, so
     * checked exceptions from the reflection and delegate steps leave this method unchanged even
     * though its signature declares none.
     */
    @Override
    public void authenticateUser(Authenticatable authenticatable, String title, String subtitle, String description,
            String negativeButtonText, CancellationSignal signal, BiometricAuthenticationCallbacks callbacks) {
        try {
            int zero = 2 % 2;
            // The tag is built once and reused for every ErrorReporter call in this method.
            // TextUtils.indexOf finds no '0' in an empty string and returns -1, so the offset
            // passed is -1 - (-1) = 0.
            String tag = descramble("", -1 - TextUtils.indexOf("", '0')).intern();
            // On the first call flowCounter is 1, so seed is 114 and flowState becomes 114.
            int seed = flowCounter + 113;
            flowState = seed % 128;
            int seedParity = seed % 2;
            // Only title and authenticatable go through ArgChecks. Subtitle, description,
            // negativeButtonText and signal are not checked here, and signal is null-checked
            // before each cancel below.
            ArgChecks.checkNotNull(title);
            ArgChecks.checkNotNull(authenticatable);
            // A missing callbacks object fails with code 6209 before any scan or delegate call,
            // since every error path later calls callbacks.onError. The message length is 32
            // because KeyEvent.getMaxKeyCode() is far below 65536, so shifting it right by 16
            // gives 0.
            if (callbacks == null) {
                throw new BiometricRuntimeException(6209,
                        decryptString(new int[]{}, 32 - (KeyEvent.getMaxKeyCode() >> 16)).intern());
            }
            // The scan-and-compare step runs only when HookDetector.hasListener() is true;
            // otherwise control goes straight to the BiometricAuthenticator2 lookup and the
            // delegate.
            if (HookDetector.hasListener()) {
                // The scan gets a list holding AuthToken.class and a 128-byte buffer. The result
                // bytes later serve as indices into that buffer, and each is checked to be
                // non-negative first, so any index lies in 0..127 and fits the buffer.
                List list = new ArrayList<>();
                list.add(AuthToken.class);
                byte[] buffer = new byte[128];
                byte[] result = Algorithm.INSTANCE.scan(true, buffer, list);
                int passed;
                // break decided keeps the passed value set just before it. break rejected, or
                // running off the end of the nested checks, lands on passed = 0 below, and passed
                // = 0 is the case that registers an AuthCallback.
                decided: {
                    rejected: {
                        if (result != null) {
                            int counter = flowCounter;
                            // The masks compute xored = counter ^ 0x73 and doubled = 2 * (counter
                            // & 0x73). Since (a & b) + (a | b) equals a + b, sum is counter + 115;
                            // with flowCounter 1 that gives 116, which is even.
                            int masked = counter & 0x73;
                            int xored = ~masked & (counter | 0x73);
                            int doubled = -(-(masked << 1));
                            int sum = (xored & doubled) + (xored | doubled);
                            int state = sum % 128;
                            flowState = state;
                            int parity = sum % 2;
                            // Only a three-byte result enters this zero test; other lengths go
                            // directly to the second test below.
                            if (result.length == 3) {
                                int aux = auxCounter + 99;
                                auxState = aux % 128;
                                int select;
                                // When aux is odd, next is state + 33 and select is next's parity.
                                // When aux is even, the division yields 0 or 1, because state ^
                                // 0x12 never exceeds state | 0x12 for a non-negative state; next
                                // >>> 2 is then 0, so select is 0.
                                if ((aux % 2 == 0 ? 1 : 0) != 1) {
                                    int next = (state & 0x21) + (state | 0x21);
                                    flowCounter = next % 128;
                                    if (next % 2 != 0) {
                                        select = 1;
                                    } else {
                                        select = 0;
                                    }
                                } else {
                                    // The quotient is 1 only when state shares no bits with 0x12,
                                    // so flowCounter becomes 5641 in that case and 0 otherwise.
                                    int next = (state ^ 0x12) / (state | 0x12);
                                    flowCounter = next * 5641;
                                    if (next >>> 2 != 0) {
                                        select = 1;
                                    } else {
                                        select = 0;
                                    }
                                }
                                // With select 1 the test is result[0] == 0; otherwise it is
                                // result[1] == 0.
                                if (select != 1 ? result[1] == 0 : (result[0] == 0 ? 0 : 1) == 0) {
                                    int current = flowCounter;
                                    int low = current & 0x17;
                                    int high = current ^ 0x17 | low;
                                    // low | high equals current | 0x17 and low ^ high equals
                                    // current ^ 0x17, so total is current + 23.
                                    int total = ((low | high) << 1) - (low ^ high);
                                    flowState = total % 128;
                                    // Both parity arms reduce to result[1] == 0, so this test
                                    // needs result[1] and result[2] to be zero. A result that
                                    // meets this test and the previous one is rejected at once.
                                    if (((total % 2 != 0 ? 1 : 0) != 1 ? (result[1] == 0 ? 97 : 94) != 94
                                            : (result[1] == 0 ? 8 : 99) == 8) && result[2] == 0) {
                                        // Evaluates to current + 67, since subtracting ~x and then
                                        // 1 adds x.
                                        int mixed = (current & ~0x43 | ~current & 0x43) - ~((current & 0x43) << 1) - 1;
                                        flowState = mixed % 128;
                                        int mixedParity = mixed % 2;
                                        break rejected;
                                    }
                                }
                            }
                        }
                        // Second test, reached whenever the zero test above did not reject.
                        if (result != null) {
                            int counter = flowCounter;
                            // sum is counter + 19, by the identity that a xor plus twice the and
                            // gives the sum.
                            int sum = (counter ^ 0x13) + ((counter & 0x13) << 1);
                            flowState = sum % 128;
                            if ((sum % 2 != 0 ? 96 : 71) == 96) {
                                int trap = 64 / 0;
                                int aux = auxState + 103;
                                auxCounter = aux % 128;
                                int auxParity = aux % 2;
                            }
                            int lengthOk;
                            // lengthOk is 1 only for a three-byte result combined with an even
                            // auxState + 107; otherwise the checks end and passed becomes 0.
                            if (result.length == 3) {
                                int aux = auxState + 107;
                                auxCounter = aux % 128;
                                if ((aux % 2 != 0 ? 0 : 1) != 0) {
                                    lengthOk = 1;
                                } else {
                                    lengthOk = 0;
                                }
                            } else {
                                lengthOk = 0;
                            }
                            if (lengthOk == 1) {
                                // next is counter + 123, since 2 * (a | b) - (a ^ b) equals a + b.
                                // An odd next only advances auxState and then falls through to
                                // rejection.
                                int next = ((counter | 0x7b) << 1) - (counter ^ 0x7b);
                                int state = next % 128;
                                flowState = state;
                                if (next % 2 != 0) {
                                    int aux = auxCounter + 25;
                                    auxState = aux % 128;
                                    int auxParity = aux % 2;
                                } else {
                                    int aux = auxState + 109;
                                    auxCounter = aux % 128;
                                    int auxParity = aux % 2;
                                    // The chain from here requires result[0], result[1] and
                                    // result[2] all to be non-negative, with result[0] !=
                                    // result[1] and result[1] != result[2]. Each failed test falls
                                    // out to passed = 0.
                                    byte first = result[0];
                                    if ((first >= 0 ? 0 : 1) == 0) {
                                        // step is state + 69. Both arms of the next test check
                                        // result[1] >= 0, so step's parity changes only
                                        // flowCounter.
                                        int step = (state ^ 0x45) + ((state & 0x45) << 1);
                                        flowCounter = step % 128;
                                        if ((step % 2 == 0 ? 74 : 23) != 74 ? (result[1] >= 0 ? 0 : 1) == 0
                                                : (result[1] >= 0 ? 0 : 1) == 0) {
                                            // total is state + 79, because low & high equals low
                                            // and low | high equals high.
                                            int low = state & 0x4f;
                                            int high = -(-(state ^ 0x4f | low));
                                            int total = (low & high) + (low | high);
                                            flowCounter = total % 128;
                                            int totalParity = total % 2;
                                            byte third = result[2];
                                            if ((third >= 0 ? 46 : 62) != 62) {
                                                // bumped is state + 5; both arms of the next test
                                                // reduce to first != result[1].
                                                int bumped = state + 5;
                                                flowCounter = bumped % 128;
                                                if ((bumped % 2 == 0 ? 0 : 1) != 1 ? (result[1] != first ? 86 : 51) == 86
                                                        : (first != result[1] ? 0 : 1) != 1) {
                                                    // mixed is state + 117.
                                                    int mixed = (state & ~0x75 | ~state & 0x75) + ((state & 0x75) << 1);
                                                    flowCounter = mixed % 128;
                                                    int mixedParity = mixed % 2;
                                                    byte second = result[1];
                                                    if ((second != third ? 1 : 0) != 0) {
                                                        // combined is state + 3, and its parity decides
                                                        // which bytes are compared next.
                                                        int lowBits = state & 3;
                                                        int combined = ((state ^ 3 | lowBits) << 1) - ((state | 3) & ~lowBits);
                                                        int inputState = combined % 128;
                                                        flowCounter = inputState;
                                                        // For an odd combined the test is first == third; an
                                                        // equal pair skips the buffer lookups and ends with
                                                        // passed = 0.
                                                        if ((combined % 2 == 0 ? 0 : 92) != 92 ? first == result[3] : first == third) {
                                                            int part = inputState & 0x1b;
                                                            // rest is inputState + 27, since part - ~x - 1
                                                            // equals part + x.
                                                            int rest = part - ~-(-(inputState ^ 0x1b | part)) - 1;
                                                            flowState = rest % 128;
                                                            if ((rest % 2 != 0 ? 94 : 57) != 57) {
                                                                int one = 5 % 2;
                                                            }
                                                        } else {
                                                            // Each result byte picks a score from the scanned
                                                            // buffer. The tests below need firstScore <
                                                            // secondScore and all three scores within 0..100.
                                                            byte firstScore = buffer[first];
                                                            byte secondScore = buffer[second];
                                                            byte thirdScore = buffer[third];
                                                            if ((firstScore < secondScore ? 64 : 10) != 10) {
                                                                // inputState grows by 117, and its parity picks
                                                                // which form of the firstScore sign test runs.
                                                                inputState += 117;
                                                                int resultState = inputState % 128;
                                                                flowState = resultState;
                                                                // On the even path, a negative firstScore rejects.
                                                                if ((inputState % 2 != 0 ? 1 : 0) != 1) {
                                                                    if ((firstScore >= 0 ? 23 : 5) != 23) {
                                                                        break rejected;
                                                                    }
                                                                } else {
                                                                    int trap = 84 / 0;
                                                                    if ((firstScore >= 0 ? 0 : 1) != 0) {
                                                                        break rejected;
                                                                    }
                                                                }
                                                                // Together with the sign test above, firstScore must
                                                                // lie in 0..100 to continue.
                                                                if ((firstScore <= 100 ? 90 : 79) == 90) {
                                                                    resultState += 119;
                                                                    int counterState = resultState % 128;
                                                                    flowCounter = counterState;
                                                                    int counterParity = resultState % 2;
                                                                    if ((secondScore >= 0 ? 1 : 0) != 0) {
                                                                        // delta works out to counterState + 83: shifted is 2
                                                                        // * (counterState | 0x53) and negated is
                                                                        // -(counterState ^ 0x53).
                                                                        int flipped = counterState ^ 0x53;
                                                                        int shifted = (counterState & 0x53 | flipped) << 1;
                                                                        int negated = -flipped;
                                                                        int delta = (shifted ^ negated) + ((shifted & negated) << 1);
                                                                        int codeState = delta % 128;
                                                                        flowState = codeState;
                                                                        // For an even delta, secondScore must be at most
                                                                        // 100. For an odd delta it must be at most 0, which
                                                                        // together with the sign check leaves only 0.
                                                                        // Example: counterState 10 gives delta 93, which is
                                                                        // odd, so secondScore must be exactly 0.
                                                                        if ((delta % 2 != 0 ? 2 : 36) != 2
                                                                                ? (secondScore <= 100 ? 78 : 12) != 12
                                                                                : (secondScore <= 0 ? 38 : 53) == 38) {
                                                                            // merged is codeState + 121.
                                                                            int left = (codeState ^ 0x79 | codeState & 0x79) << 1;
                                                                            int right = -(~codeState & 0x79 | codeState & ~0x79);
                                                                            int merged = (left ^ right) + ((right & left) << 1);
                                                                            int mergedState = merged % 128;
                                                                            flowCounter = mergedState;
                                                                            if ((merged % 2 == 0 ? 1 : 0) == 1) {
                                                                                throw null;
                                                                            }
                                                                            // thirdScore must also lie in 0..100; out-of-range
                                                                            // scores fall through to passed = 0.
                                                                            if (thirdScore >= 0 && thirdScore <= 100) {
                                                                                // base is mergedState + 88, and scaled = ~base + 2 *
                                                                                // base = base - 1, so scaledState is (mergedState +
                                                                                // 87) % 128.
                                                                                int base = ((mergedState | 0x58) << 1) - (mergedState ^ 0x58);
                                                                                int scaled = ~base + (base << 1);
                                                                                int scaledState = scaled % 128;
                                                                                flowState = scaledState;
                                                                                int scaledParity = scaled % 2;
                                                                                // The case thirdScore below firstScore ends with
                                                                                // break decided rather than rejection.
                                                                                if ((thirdScore < firstScore ? 0 : 1) != 1) {
                                                                                    // adjusted is mergedState + 37.
                                                                                    int adjusted = ((mergedState ^ 0x25 | mergedState & 0x25) << 1)
                                                                                            - (mergedState & ~0x25 | ~mergedState & 0x25);
                                                                                    flowState = adjusted % 128;
                                                                                    int adjustedParity = adjusted % 2;
                                                                                    // The packed position for group 0 is 0, so its sign
                                                                                    // is 0 and descramble gets offset 0.
                                                                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                                                                    ErrorReporter.trace(tag,
                                                                                            descramble("",
                                                                                            packedPositionForGroup < 0L ? -1
                                                                                            : packedPositionForGroup == 0L ? 0 : 1)
                                                                                            .intern());
                                                                                    // When checkHooking reports a hook, reportFailure is
                                                                                    // called; with no hook, this path goes straight to
                                                                                    // passed = 1.
                                                                                    if (HookDetector.checkHooking()) {
                                                                                        int latest = flowCounter;
                                                                                        // latestSum is latest + 49, and afterSum below is
                                                                                        // after + 11.
                                                                                        int latestSum = (latest ^ 0x31) + ((latest & 0x31) << 1);
                                                                                        flowState = latestSum % 128;
                                                                                        if ((latestSum % 2 != 0 ? 0 : 1) == 0) {
                                                                                            Algorithm.INSTANCE.reportFailure();
                                                                                            ((BiometricAuthenticator) null).superHashCode();
                                                                                            throw null;
                                                                                        }
                                                                                        Algorithm.INSTANCE.reportFailure();
                                                                                        int after = flowCounter;
                                                                                        int afterSum = (after & ~0xb | ~after & 0xb)
                                                                                                + ((after & 0xb) << 1);
                                                                                        flowState = afterSum % 128;
                                                                                        int afterParity = afterSum % 2;
                                                                                    }
                                                                                    passed = 1;
                                                                                    break decided;
                                                                                }
                                                                                // At this point thirdScore >= firstScore holds,
                                                                                // because the smaller case ended in break decided
                                                                                // above. thirdScore >= secondScore then leads to
                                                                                // rejection, after flowState is updated to
                                                                                // mergedState + 21.
                                                                                if (thirdScore >= secondScore) {
                                                                                    int adjusted = (mergedState | 0x15) << 1;
                                                                                    int offset = -(mergedState ^ 0x15);
                                                                                    int latest = (adjusted ^ offset) + ((adjusted & offset) << 1);
                                                                                    flowState = latest % 128;
                                                                                    if ((latest % 2 != 0 ? 25 : 76) != 76) {
                                                                                        int three = 3 % 4;
                                                                                    }
                                                                                } else if ((thirdScore >= firstScore ? 31 : 1) == 31) {
                                                                                    // latestSum is scaledState + 21, since (scaledState
                                                                                    // | 0x15) & ~(scaledState & 0x15) equals scaledState
                                                                                    // ^ 0x15.
                                                                                    int adjusted = scaledState | 0x15;
                                                                                    int offset = adjusted << 1;
                                                                                    int latest = -(adjusted & ~(scaledState & 0x15));
                                                                                    int latestSum = (offset ^ latest) + ((latest & offset) << 1);
                                                                                    flowCounter = latestSum % 128;
                                                                                    if ((latestSum % 2 == 0 ? 78 : 65) == 78) {
                                                                                        ((BiometricAuthenticator) null).superHashCode();
                                                                                        throw null;
                                                                                    }
                                                                                    if (thirdScore < secondScore) {
                                                                                        byte[] data;
                                                                                        Object target;
                                                                                        try {
                                                                                            // Builds a class name with decodeMode from
                                                                                            // encodedBytes offsets and instantiates it through
                                                                                            // its no-argument constructor. The catch rethrows
                                                                                            // the cause when there is one, so an exception
                                                                                            // raised inside the constructor surfaces instead of
                                                                                            // the reflective InvocationTargetException wrapper.
                                                                                            data = BiometricAuthenticator.encodedBytes;
                                                                                            byte key = (byte) data[14];
                                                                                            target = Class.forName(decodeMode(key,
                                                                                                    (byte) (key | 0x10),
                                                                                                    (byte) (data[52] + 1)))
                                                                                                    .getDeclaredConstructor(null)
                                                                                                    .newInstance(null);
                                                                                        } catch (Throwable e) {
                                                                                            Throwable cause = e.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw e;
                                                                                        }
                                                                                        int intValue;
                                                                                        try {
                                                                                            // Looks up the same class name again and calls one
                                                                                            // of its no-argument methods on the instance just
                                                                                            // built. The Integer it returns is unboxed into
                                                                                            // intValue, the value ContextChecker is compared
                                                                                            // against.
                                                                                            byte key = (byte) data[14];
                                                                                            Class<?> type = Class.forName(decodeMode(key,
                                                                                                    (byte) (key | 0x10),
                                                                                                    (byte) (data[52] + 1)));
                                                                                            byte methodKey = (byte) (data[42] - 1);
                                                                                            intValue = (Integer) type.getMethod(decodeMode(methodKey,
                                                                                                    (byte) (methodKey | 0x12), (byte) data[7]),
                                                                                                    null).invoke(target, null);
                                                                                        } catch (Throwable e) {
                                                                                            Throwable cause = e.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw e;
                                                                                        }
                                                                                        // A no-argument method, named through decodeMode, is
                                                                                        // invoked on the application Context from
                                                                                        // ApplicationContextHolder. Its result, cast to
                                                                                        // Context, is what ContextChecker inspects.
                                                                                        Context context = ApplicationContextHolder.getContext();
                                                                                        Context resolvedContext;
                                                                                        try {
                                                                                            byte key = (byte) data[7];
                                                                                            resolvedContext = (Context) Class.forName(decodeMode(key,
                                                                                                    (byte) (key | 0x35), (byte) data[4]))
                                                                                                    .getMethod(decodeMode((byte) -data[26],
                                                                                                    (byte) data[7], (byte) data[42]), null)
                                                                                                    .invoke(context, null);
                                                                                        } catch (Throwable e) {
                                                                                            Throwable cause = e.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw e;
                                                                                        }
                                                                                        // The block below runs only when
                                                                                        // ContextChecker.check returns something other than
                                                                                        // intValue; a matching value falls through to passed
                                                                                        // = 0.
                                                                                        if ((ContextChecker.check(resolvedContext, intValue)
                                                                                                != intValue ? 0 : 1) != 1) {
                                                                                            // checkStep's parity picks the branch. If even, no
                                                                                            // hook means rejection, and a hook means passed = 0
                                                                                            // followed by reportFailure. If odd, no hook means
                                                                                            // passed = 1 at once, and a hook means passed = 1
                                                                                            // followed by reportFailure.
                                                                                            int checkStep = flowState + 39;
                                                                                            flowCounter = checkStep % 128;
                                                                                            int branch;
                                                                                            if (checkStep % 2 == 0) {
                                                                                                branch = 1;
                                                                                            } else {
                                                                                                int auxNext = auxCounter + 13;
                                                                                                auxState = auxNext % 128;
                                                                                                int auxNextParity = auxNext % 2;
                                                                                                branch = 0;
                                                                                            }
                                                                                            if (branch != 0) {
                                                                                                if (!HookDetector.checkHooking()) {
                                                                                                    break rejected;
                                                                                                }
                                                                                                passed = 0;
                                                                                            } else {
                                                                                                if ((HookDetector.checkHooking() ? 40 : 92) == 92) {
                                                                                                    passed = 1;
                                                                                                    break decided;
                                                                                                }
                                                                                                passed = 1;
                                                                                            }
                                                                                            int codeNow = flowState;
                                                                                            int codeLow = codeNow & 0x1f;
                                                                                            // codeSum is codeNow + 31, since (codeNow | 0x1f) &
                                                                                            // ~codeLow equals codeNow ^ 0x1f.
                                                                                            int codeSum = ((codeNow | 0x1f) & ~codeLow) + (codeLow << 1);
                                                                                            flowCounter = codeSum % 128;
                                                                                            int finish;
                                                                                            if (codeSum % 2 == 0) {
                                                                                                finish = 1;
                                                                                            } else {
                                                                                                int auxLast = auxState + 33;
                                                                                                auxCounter = auxLast % 128;
                                                                                                int auxLastParity = auxLast % 2;
                                                                                                finish = 0;
                                                                                            }
                                                                                            if (finish == 1) {
                                                                                                Algorithm.INSTANCE.reportFailure();
                                                                                                throw null;
                                                                                            }
                                                                                            // break decided keeps the passed value chosen by the
                                                                                            // hook test above.
                                                                                            Algorithm.INSTANCE.reportFailure();
                                                                                            break decided;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every rejection, and every path that runs off the end of the checks, arrives
                    // here.
                    passed = 0;
                }
                // Only a failed check registers a fresh AuthCallback with Algorithm.INSTANCE; the
                // request still proceeds to the delegate afterwards.
                if (passed == 0) {
                    Algorithm.INSTANCE.register(new AuthCallback());
                    int aux = auxCounter + 27;
                    auxState = aux % 128;
                    int auxParity = aux % 2;
                    int counter = flowCounter;
                    // sum is counter + 21.
                    int sum = (counter ^ 0x15) + ((counter & 0x15) << 1);
                    flowState = sum % 128;
                    int parity = sum % 2;
                }
            }
            // The delegate is fetched outside the try blocks below but checked inside them, so a
            // rejection by ArgChecks goes through the same handlers as failures from checkService.
            BiometricAuthenticator2 authenticator = BiometricAuthenticator2.getInstance();
            // Labels route the outcome. done means the request was handed off or its error was
            // delivered. failed holds any other throwable, which is traced and thrown. authFailed
            // handles AuthException. idpFailed and idpFailedEarly both end at the IdpAuthException
            // handling, whether the error came from the checks or from the delegate.
            done: {
                Throwable failure;
                failed: {
                    AuthException authError;
                    authFailed: {
                        IdpAuthException idpError;
                        idpFailed: {
                            idpFailedEarly: {
                                try {
                                    BiometricAuthService currentService;
                                    try {
                                        // The order is fixed: the service and its auth mode are
                                        // checked first, then the delegate's state against the
                                        // application context with argument 2, and only then is
                                        // the service read for the hand-off.
                                        checkService(this.service, authenticatable);
                                        ArgChecks.checkNotNull(authenticator);
                                        authenticator.checkState(ApplicationContextHolder.getContext(), 2);
                                        currentService = this.service;
                                    } catch (IdpAuthException caught) {
                                        idpError = caught;
                                        break idpFailedEarly;
                                    } catch (AuthException caught) {
                                        authError = caught;
                                        break authFailed;
                                    }
                                    try {
                                        if (false) {
                                            throw (IdpAuthException) null;
                                        }
                                        if (false) {
                                            throw (AuthException) null;
                                        }
                                        // The delegate receives every caller argument unchanged,
                                        // plus the checked service; a return without exception
                                        // counts as the success path.
                                        authenticator.authenticate(authenticatable, currentService, title, subtitle,
                                                description, negativeButtonText, signal, callbacks);
                                    } catch (IdpAuthException caught) {
                                        idpError = caught;
                                        break idpFailed;
                                    } catch (AuthException caught) {
                                        authError = caught;
                                        break authFailed;
                                    }
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break failed;
                                }
                                int[] blocks = {};
                                // AudioTrack.getMaxVolume() returns 1.0, so the length passed is 5
                                // - 1 = 4.
                                float maxVolume = AudioTrack.getMaxVolume();
                                ErrorReporter.trace(tag,
                                        decryptString(blocks, 5 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))
                                        .intern());
                                int counter = flowCounter;
                                int masked = counter & 0x3f;
                                // sum is counter + 63, since masked plus (counter | 0x3f) is the
                                // and-plus-or sum.
                                int sum = masked + (counter ^ 0x3f | masked);
                                flowState = sum % 128;
                                int parity = sum % 2;
                                break done;
                            }
                        }
                        idpCancelled: {
                            try {
                                // The error is reported under the same tag before the callback is
                                // posted.
                                ErrorReporter.report(tag, idpError);
                                // A single-assignment copy lets the anonymous Runnable capture the
                                // error; idpError itself is assigned in two catch blocks, so it is
                                // not effectively final.
                                IdpAuthException reportedError = idpError;
                                authenticator.runOnMainThread(new Runnable() {
                                    // Counters belong to the Runnable class and are shared by
                                    // every instance of it; runCounter starts at 0 and runState at
                                    // 1.
                                    private static int runCounter;
                                    private static int runState = 1;

                                    @Override
                                    public void run() {
                                        int zero = 2 % 2;
                                        int counter = runCounter;
                                        int low = counter & 0x23;
                                        int high = -(-(counter ^ 0x23 | low));
                                        // total is counter + 35.
                                        int total = ((low | high) << 1) - (high ^ low);
                                        runState = total % 128;
                                        int parity = total % 2;
                                        // The caller receives the same exception object that was
                                        // just reported.
                                        callbacks.onError(reportedError);
                                        int next = runCounter;
                                        // sum is next + 121; with runCounter at 0 that is 121,
                                        // which is odd, so the branch below is skipped.
                                        int shifted = (next ^ 0x79 | next & 0x79) << 1;
                                        int negated = -(~next & 0x79 | next & ~0x79);
                                        int sum = (shifted ^ negated) + ((negated & shifted) << 1);
                                        runState = sum % 128;
                                        if (sum % 2 == 0) {
                                            int trap = 45 / 0;
                                        }
                                    }
                                });
                                // A null signal, or one that is already cancelled, skips
                                // cancellation and goes straight to the trace.
                                if (signal == null) {
                                    break idpCancelled;
                                }
                                if (signal.isCanceled()) {
                                    break idpCancelled;
                                }
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            int counter = flowCounter;
                            int masked = counter & 0x3d;
                            // sum is counter + 61.
                            int sum = masked - ~(counter ^ 0x3d | masked) - 1;
                            flowState = sum % 128;
                            int parity = sum % 2;
                            try {
                                // Cancelling happens only after the callback was posted; a
                                // throwable from cancel goes to the failed handler and is
                                // rethrown.
                                signal.cancel();
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            int next = flowCounter;
                            // total reduces to doubled + negated, with negated equal to -(next ^
                            // 0x15), which gives next + 21.
                            int combined = next | 0x15;
                            int doubled = combined << 1;
                            int negated = -(~(next & 0x15) & combined);
                            int total = ((doubled | negated) << 1) - (negated ^ doubled);
                            flowState = total % 128;
                            int totalParity = total % 2;
                        }
                        // TextUtils.getOffsetBefore returns 0 for offset 0, so the length is 4.
                        ErrorReporter.trace(tag,
                                decryptString(new int[]{}, 4 - TextUtils.getOffsetBefore("", 0))
                                .intern());
                        int counter = flowState;
                        int low = counter & 0x23;
                        int high = counter | 0x23;
                        // total is counter + 35.
                        int total = ((low | high) << 1) - (high ^ low);
                        flowCounter = total % 128;
                        int parity = total % 2;
                        break done;
                    }
                    // Mirrors the IdpAuthException path: report the error, post onError, then
                    // cancel the signal unless it is null or already cancelled.
                    authCancelled: {
                        try {
                            ErrorReporter.report(tag, authError);
                            // Copied so the Runnable can capture it, as authError is assigned in
                            // two catch blocks.
                            AuthException reportedError = authError;
                            authenticator.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callbacks.onError(reportedError);
                                }
                            });
                            if (signal == null) {
                                break authCancelled;
                            }
                            // Reads as isCanceled(): an already cancelled signal skips the cancel.
                            if ((!signal.isCanceled() ? 11 : 66) != 11) {
                                break authCancelled;
                            }
                        } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                        }
                        int counter = flowCounter;
                        int low = counter & 0x4f;
                        int high = -(-(counter ^ 0x4f | low));
                        // total is counter + 79.
                        int total = (low & high) + (high | low);
                        flowState = total % 128;
                        if ((total % 2 != 0 ? 81 : 84) == 81) {
                            try {
                                signal.cancel();
                                throw null;
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                        }
                        try {
                            signal.cancel();
                        } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                        }
                        // nextTotal is next + 69.
                        int next = flowCounter;
                        int nextLow = next & 0x45;
                        int nextTotal = ((next ^ 0x45 | nextLow) << 1) - ((next | 0x45) & ~nextLow);
                        flowState = nextTotal % 128;
                        int nextParity = nextTotal % 2;
                    }
                    int[] blocks = {};
                    // AudioTrack.getMinVolume() returns 0.0, so the length is 4 - 0 = 4.
                    float minVolume = AudioTrack.getMinVolume();
                    ErrorReporter.trace(tag, decryptString(blocks, 4 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern());
                    int counter = flowState;
                    int low = counter & 0x75;
                    int high = counter ^ 0x75 | low;
                    // total is counter + 117.
                    int total = ((low | high) << 1) - (high ^ low);
                    flowCounter = total % 128;
                    int parity = total % 2;
                    break done;
                }
                // resolveSizeAndState with size 0 and spec 0, an unspecified measure spec, returns
                // 0, so the length is 4; the throwable is traced before it is thrown again.
                ErrorReporter.trace(tag,
                        decryptString(new int[]{}, 4 - View.resolveSizeAndState(0, 0, 0))
                        .intern());
                throw failure;
            }
            int counter = flowState;
            int low = counter & 0x1f;
            int high = -(-(counter ^ 0x1f | low));
            // total is counter + 31.
            int total = ((low | high) << 1) - (high ^ low);
            flowCounter = total % 128;
            int parity = total % 2;
        } catch (Throwable thrown) {
            // rethrow never returns; the throw in front of it tells the compiler that this path
            // ends.
            throw rethrow(thrown);
        }
    }

    /**
     * Throws for a null service, for canAuthenticate codes 12 and 11, and for one of the codes 0
     * or 1 chosen by auxState's parity. It then checks that the service's auth mode is active on
     * the authenticatable. Example: with auxState 49, next is 114, which is even, so code 1 throws
     * and code 0 passes.
     */
    private static void checkService(BiometricAuthService service, Authenticatable authenticatable) throws BiometricException {
        int zero = 2 % 2;
        int aux = BiometricAuthenticator.auxState + 3;
        auxCounter = aux % 128;
        int auxParity = aux % 2;
        int counter = flowCounter;
        // sum is counter + 83.
        int sum = (counter & 0x53) + (counter | 0x53);
        flowState = sum % 128;
        int parity = sum % 2;
        // A null service fails with codes 4000 and 6203. The message length is 33, because
        // ViewConfiguration.getFadingEdgeLength() is below 65536 and shifts to 0.
        if (service == null) {
            throw new BiometricException(4000, 6203,
                    decryptString(new int[]{},
                    33 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
        }
        int canAuthenticate = service.canAuthenticate();
        // Code 12 fails with an unchecked IdpRuntimeException. getMirror('0') returns '0' itself,
        // 48, since digits have no mirror, so the message length is 77.
        if (12 == canAuthenticate) {
            throw new IdpRuntimeException(decryptString(new int[]{}, AndroidCharacter.getMirror('0') + 29).intern());
        }
        int state = BiometricAuthenticator.auxState;
        int next = state + 65;
        auxCounter = next % 128;
        // For an odd next the rejected code is 0; for an even next it is 1. getWindowTouchSlop()
        // shifted right by 8 is 0 for any slop below 256, giving length 86.
        if (next % 2 != 0 ? canAuthenticate == 0 : 1 == canAuthenticate) {
            throw new IdpRuntimeException(decryptString(new int[]{},
                    86 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern());
        }
        // Code 11 is passed through as the second error code of the BiometricException.
        if (11 == canAuthenticate) {
            throw new BiometricException(4000, 11,
                    descramble("",
                    KeyEvent.getDeadChar(0, 0)).intern());
        }
        // state now holds the auxState read earlier plus 61. With auxState 49 that is 110, which
        // is even, so the full auth mode check runs.
        state += 61;
        auxCounter = state % 128;
        checked: {
            IdpException error;
            // On the even path, an inactive auth mode throws codes 4000 and 6210.
            // combineMeasuredStates(0, 0) is 0, so the message length is 34. An IdpException from
            // isAuthModeActive jumps to the BiometricException thrown after the block.
            if (state % 2 == 0) {
                BiometricAuthMode authMode = service.getAuthMode();
                try {
                    if (!authenticatable.isAuthModeActive(authMode)) {
                        throw new BiometricException(4000, 6210,
                                decryptString(new int[]{},
                                View.combineMeasuredStates(0, 0) + 34).intern());
                    }
                } catch (IdpException caught) {
                    error = caught;
                    break checked;
                }
                int current = flowCounter;
                // currentSum is current + 45 and laterSum is current + 25; flowState keeps
                // laterSum's value.
                int currentSum = (current & 0x2d) + (current | 0x2d);
                flowState = currentSum % 128;
                int currentParity = currentSum % 2;
                int laterSum = (current & 0x19) + (current | 0x19);
                flowState = laterSum % 128;
                if (laterSum % 2 != 0) {
                    int auxNext = auxCounter + 11;
                    BiometricAuthenticator.auxState = auxNext % 128;
                    int auxNextParity = auxNext % 2;
                }
                return;
            }
            BiometricAuthMode authMode = service.getAuthMode();
            try {
                authenticatable.isAuthModeActive(authMode);
            } catch (IdpException caught) {
                error = caught;
                break checked;
            }
            try {
                try {
                    if (false) {
                        throw (IdpException) null;
                    }
                    ((BiometricAuthenticator) null).superHashCode();
                    throw null;
                } catch (IdpException caught) {
                    error = caught;
                }
            } catch (Throwable caught) {
                throw caught;
            }
        }
        // getMirror('0') - 14 is 48 - 14 = 34, the same length as the earlier 6210 message.
        throw new BiometricException(4000, 6210,
                decryptString(new int[]{}, AndroidCharacter.getMirror('0') - 14).intern());
    }

    // Decodes 32-bit block pairs with a 16-round Feistel network keyed by MAGIC.
    private static String decryptString(int[] blocks, int length) {
        String text;
        // BlockCipherState.index, left and right are shared static fields, so the whole decode
        // runs under its lock; without it, two callers could overwrite each other's block halves
        // mid-round.
        synchronized (BlockCipherState.lock) {
            char[] chunk = new char[4];
            // Each int yields two chars, and blocks are read in pairs, so output holds twice as
            // many chars as there are blocks, and blocks needs an even length.
            char[] output = new char[blocks.length << 1];
            // Works on a clone, so swapKeys changes apply to this call's copy only.
            int[] key = (int[]) MAGIC.clone();
            BlockCipherState.index = 0;
            while (BlockCipherState.index < blocks.length) {
                // Splitting each int into two 16-bit chars and joining them again gives back the
                // same int, since chars are unsigned: 0x12345678 splits into 0x1234 and 0x5678 and
                // rejoins as 0x12345678.
                chunk[0] = (char) (blocks[BlockCipherState.index] >> 16);
                chunk[1] = (char) blocks[BlockCipherState.index];
                chunk[2] = (char) (blocks[BlockCipherState.index + 1] >> 16);
                chunk[3] = (char) blocks[BlockCipherState.index + 1];
                BlockCipherState.left = (chunk[0] << 16) + chunk[1];
                BlockCipherState.right = (chunk[2] << 16) + chunk[3];
                BlockCipherState.swapKeys(key);
                // Each of the 16 rounds mixes key[round] into left, feeds left through feistel
                // into right, and swaps the halves.
                for (int round = 0; round < 16; round++) {
                    BlockCipherState.right = BlockCipherState.feistel(BlockCipherState.left ^= key[round])
                            ^ BlockCipherState.right;
                    int swap = BlockCipherState.left;
                    BlockCipherState.left = BlockCipherState.right;
                    BlockCipherState.right = swap;
                }
                // Undoes the last round's swap, then mixes key[16] into the right half, taken from
                // the pre-swap left, and key[17] into the left half.
                int swap = BlockCipherState.left;
                BlockCipherState.left = BlockCipherState.right;
                BlockCipherState.right = swap;
                BlockCipherState.right = swap ^ key[16];
                BlockCipherState.left ^= key[17];
                int finalLeft = BlockCipherState.left;
                int finalRight = BlockCipherState.right;
                // Unsigned shifts split each half back into two chars without sign extension.
                chunk[0] = (char) (BlockCipherState.left >>> 16);
                chunk[1] = (char) BlockCipherState.left;
                chunk[2] = (char) (BlockCipherState.right >>> 16);
                chunk[3] = (char) BlockCipherState.right;
                // swapKeys runs again after the block, as it did before the rounds.
                BlockCipherState.swapKeys(key);
                // The four chars go to output positions 2 * index through 2 * index + 3, and index
                // advances by 2 to the next block pair.
                output[BlockCipherState.index << 1] = chunk[0];
                output[(BlockCipherState.index << 1) + 1] = chunk[1];
                output[(BlockCipherState.index << 1) + 2] = chunk[2];
                output[(BlockCipherState.index << 1) + 3] = chunk[3];
                BlockCipherState.index += 2;
            }
            // length trims the result, so it must not exceed blocks.length * 2.
            text = new String(output, 0, length);
        }
        return text;
    }

    // XORs each char after the 4-char header with the header and a SHUFFLED-based offset.
    private static String descramble(String text, int offset) {
        // A null text passes null on to ShuffleState.shuffle.
        char[] chars = text != null ? text.toCharArray() : null;
        String result;
        synchronized (ShuffleState.lock) {
            // The first four chars of the shuffled array act as a repeating key and are dropped
            // from the result.
            char[] shuffle = ShuffleState.shuffle(SHUFFLED, chars, offset);
            ShuffleState.index = 4;
            while (ShuffleState.index < shuffle.length) {
                int position = ShuffleState.index;
                ShuffleState.step = position - 4;
                // The xor of two chars and a long is a long, and the char cast keeps its low 16
                // bits. At position 4 the step is 0, so only header char 0 is mixed in; at
                // position 5, header char 1 and one times SHUFFLED are mixed in.
                shuffle[position] = (char) (shuffle[position] ^ shuffle[ShuffleState.index % 4] ^ ShuffleState.step * SHUFFLED);
                ShuffleState.index++;
            }
            // The result has shuffle.length - 4 chars.
            result = new String(shuffle, 4, shuffle.length - 4);
        }
        return result;
    }

    /**
     * Sets the tables read by decryptString and descramble; the static initializer calls it before
     * initKeys.
     */
    static void initSeed() {
        MAGIC = new int[]{};
        SHUFFLED = -3391645271752791108L;
    }

    /**
     * Produces size + 7 chars. The first byte is base + 97, and each later byte is the previous
     * one plus data[cursor] - 3, with cursor starting at 57 - position. It reads encodedBytes[57 -
     * position] through encodedBytes[57 - position + size + 5], which must all exist. Example:
     * base 2 gives a first byte of 99, and a following delta of 5 gives 99 + 5 - 3 = 101.
     */
    private static String decodeMode(int base, byte position, int size) {
        int zero = 2 % 2;
        // Advances auxCounter before decoding; the loop below also moves auxState on every byte.
        int aux = auxState + 11;
        auxCounter = aux % 128;
        int auxParity = aux % 2;
        byte[] data = encodedBytes;
        int value = base + 97;
        int cursor = 57 - position;
        // last is the final slot index, so the output holds size + 7 bytes; size 0 still yields 7.
        byte[] output = new byte[size + 7];
        int last = size + 6;
        decoded: {
            int delta;
            int written;
            if (data == null) {
                delta = value;
                value = last;
                written = 0;
            } else {
                int slot = 0;
                output[slot] = (byte) value;
                written = slot + 1;
                if (slot == last) {
                    break decoded;
                }
                delta = data[cursor];
            }
            // cursor is advanced before the next read, so the deltas come from consecutive table
            // entries; the loop stops right after writing slot last without reading past it.
            while (true) {
                cursor++;
                value = value + delta - 3;
                int loopAux = auxCounter + 35;
                auxState = loopAux % 128;
                int loopParity = loopAux % 2;
                int slot = written;
                output[slot] = (byte) value;
                written = slot + 1;
                if (slot == last) {
                    break;
                }
                delta = data[cursor];
            }
        }
        // String(byte[], int) with high byte 0 maps each byte b to the char b & 0xff, so negative
        // bytes become chars 128 to 255.
        return new String(output, 0);
    }

    /**
     * Chooses keyIdentifier by the parity of auxState + 19 and stores that sum in auxCounter. At
     * class initialization auxState is 1, so the sum is 20, which is even; keyIdentifier becomes
     * 241 and auxCounter becomes 20.
     */
    static void initKeys() {
        int zero = 2 % 2;
        int aux = auxState + 19;
        auxCounter = aux % 128;
        int identifier;
        if (aux % 2 != 0) {
            encodedBytes = new byte[]{};
            identifier = 22402;
        } else {
            encodedBytes = new byte[]{};
            identifier = 241;
        }
        keyIdentifier = identifier;
    }

    /**
     * The cast to the type variable T is erased and unchecked, so the original throwable, checked
     * or not, is thrown without wrapping. The RuntimeException return type lets callers write
     * throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns BiometricContainer's hashCode result, bypassing any override in a subclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
