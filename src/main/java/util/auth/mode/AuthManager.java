/*
 * Checks the two inputs for an authentication step and can validate them against the registered
 * PIN rules. It then hands the session pointer, the result pointer and both input pointers to the
 * shared AuthConfigurator, and passes the returned status to StatusChecks. authenticate works out
 * the validation flag from the static counters and delegates to process. The counters flowIndex,
 * flowSeed, flowState and flowStep belong to the class, so every instance shares them and advances
 * them on each call. decode rebuilds message strings from the static table that initTables fills,
 * under the lock in CounterStateD.
 */
package util.auth.mode;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.mode.pin.PinPolicy;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import util.auth.error.AuthException;
import util.auth.error.Decoder;
import util.auth.error.ErrorReporter;
import util.secure.ArgChecks;
import util.auth.core.secure.StatusChecks;
import util.auth.session.AuthInputData;
import util.auth.session.PinRuleRegistry;
import util.auth.core.session.PinRuleSource;
import util.a.y.storage.ResultHolder;
import util.a.y.storage.TokenHandle;
import util.auth.crypto.CounterStateD;
import util.crypto.AuthSession;
import util.crypto.NativeHandle;

public class AuthManager {
    /**
     * The key and the table read by decode. Both are set once by initTables during class
     * initialisation.
     */
    private static long decodeKey;
    private static char[] encodedChars;
    private static int flowSeed;
    private static int flowState;
    private static int flowStep;
    /**
     * The singleton taken from AuthConfigurator.INSTANCE. Every AuthManager sends its native
     * request through this one object.
     */
    private static AuthConfigurator configurator;
    private static int flowIndex;
    private TokenHandle tokenHandle;
    private ResultHolder resultHolder;
    private PinPolicy pinPolicy;

    static {
        flowIndex = 1;
        // Runs first so the table and key exist before the constructor or process call decode.
        initTables();
        int c = flowIndex + 115;
        flowSeed = c % 128;
        int d = c % 2;
        flowState = 0;
        flowStep = 1;
        configurator = AuthConfigurator.INSTANCE;
        c = flowIndex + 101;
        int a = c % 128;
        flowSeed = a;
        int b = c % 2;
        int i = 2 % 2;
        int state = flowState;
        int shared = state & 0x71;
        int h = ((state | 0x71) & ~shared) + (shared << 1);
        // With flowState at 0, shared is 0 and h is 0x71 = 113, so flowStep becomes 113. h is odd,
        // so the branch below is skipped and flowIndex stays 1.
        flowStep = h % 128;
        if (h % 2 == 0) {
            a += 71;
            flowIndex = a % 128;
            int e = a % 2;
        }
    }

    /**
     * Both arguments are required, and a null one raises IllegalArgumentException with a message
     * built by decode. process later casts them to AuthSession and NativeHandle, so other runtime
     * types fail there with ClassCastException.
     */
    public AuthManager(TokenHandle tokenHandle, ResultHolder resultHolder) {
        if (tokenHandle == null)
            throw new IllegalArgumentException(decode(-1 - TextUtils.indexOf("", '0', 0, 0), (Process.getThreadPriority(0) + 20 >> 6) + 31, (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern());
        if (resultHolder == null)
            throw new IllegalArgumentException(decode(31 - (ViewConfiguration.getPressedStateDuration() >> 16), ExpandableListView.getPackedPositionChild(0L) + 33, (char) View.MeasureSpec.getSize(0)).intern());
        this.tokenHandle = tokenHandle;
        this.resultHolder = resultHolder;
        this.pinPolicy = null;
    }

    public void authenticate(AuthInputData first, AuthInputData second) throws PinRuleException, IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int seed = flowSeed;
        int j = seed + 73;
        flowIndex = j % 128;
        int k = j % 2;
        // flowStep is written only during class initialisation, where it becomes 113. So m is 170,
        // which is even, and validatePins is always set to true before process is called.
        int m = flowStep + 57;
        flowState = m % 128;
        boolean validatePins;
        if (m % 2 != 0) {
            validatePins = false;
        } else {
            seed += 83;
            flowIndex = seed % 128;
            int n = seed % 2;
            validatePins = true;
        }
        process(first, second, validatePins);
        int p = flowSeed + 5;
        flowIndex = p % 128;
        int q = p % 2;
    }

    /**
     * Passing validatePins as false skips only the PIN rule check. The argument checks, the native
     * call and both traces run either way.
     */
    public void process(AuthInputData first, AuthInputData second, boolean validatePins) throws PinRuleException, IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int index = flowIndex;
        int f = index + 87;
        flowSeed = f % 128;
        int g = f % 2;
        int h = index + 1;
        flowSeed = h % 128;
        int m = h % 2;
        int step = flowStep;
        int shared = step & 0x11;
        // A bitwise form of step + 0x11. With flowStep at 113 it is 130, so flowState becomes 2.
        int k = ((step ^ 0x11 | shared) << 1) - ~-((step | 0x11) & ~shared) - 1;
        flowState = k % 128;
        int n = k % 2;
        // The inputs and their native pointers are checked before the rule check or the native
        // call is reached.
        ArgChecks.checkNotNull(first);
        ArgChecks.checkNotNull(second);
        ArgChecks.checkNotNull(first.getPointer());
        ArgChecks.checkNotNull(second.getPointer());

        try {
            if (validatePins) {
                // The rules come from PinRuleRegistry.getRules and are checked against both inputs
                // together, before any native work.
                new PinRuleRegistry(PinRuleRegistry.getRules()).validate(first, second);
                int p = flowSeed + 123;
                flowIndex = p % 128;
                if (p % 2 == 0) {
                    int current = flowStep;
                    int q = (current ^ 0x36) << ~-(-(current | 0x36));
                    // Java uses only the low five bits of an int shift distance, so << 7238 shifts
                    // by 6.
                    flowState = q << 7238;
                    int r = q / 5;
                } else {
                    int current = flowStep;
                    int q = current & 0x57;
                    // Equals current + 0x57. With flowStep at 113 it is 200, so flowState becomes
                    // 72.
                    int r = ((current | 0x57) & ~q) - ~-(-(q << 1)) - 1;
                    flowState = r % 128;
                    int s = r % 2;
                }
            }
            // The pointer order matches the four parameters of configure. configure turns an I/O
            // error into -100, and that code reaches StatusChecks like any other status.
            StatusChecks.check(configurator.configure(((AuthSession) tokenHandle).getPointer(),
                    ((NativeHandle) resultHolder).getPointer(), first.getPointer(), second.getPointer()));
            long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
            ErrorReporter.trace(decode(64 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1), 3 - View.resolveSize(0, 0), (char) (24209 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))).intern(),
                    decode((ViewConfiguration.getWindowTouchSlop() >> 8) + 66, 2 - TextUtils.indexOf("", '0', 0), (char) ((Process.myPid() >> 22) + 26603)).intern());
        } finally {
            // The finally block runs whether the try block returned or threw, so Decoder.reset and
            // this trace happen on every path out of it.
            Decoder.reset();
            float length = PointF.length(0.0F, 0.0F);
            float minVolume = AudioTrack.getMinVolume();
            ErrorReporter.trace((decode(63 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), (ViewConfiguration.getLongPressTimeout() >> 16) + 3, (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 24209))).intern(), (decode((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 69, 2 - TextUtils.indexOf("", ""), (char) (Color.rgb(0, 0, 0) + 16817757))).intern());
        }

        int current = flowStep;
        // Equals current + 35. From flowStep at 113 this is 148, and flowState becomes 20.
        int t = ((current | 0x24) << 1) - (current ^ 0x24) - 1;
        flowState = t % 128;
        int u = t % 2;
        int v = flowSeed + 95;
        flowIndex = v % 128;
        // Both branches only update flowState. The early return skips the second update.
        if (v % 2 == 0) {
            int w = -(~current ^ 0x1d | (current | 0xffffffe2)) | (current | 0x1d);
            int x = w + (w - 1);
            flowState = x + 32365;
            int y = x % 4;
            return;
        }
        int w = (current | 0x6b) << 1;
        int x = -(~current & 0x6b | current & ~0x6b);
        // This is w + x, where x is the negated xor, which equals current + 0x6b. From 113 this is
        // 220, so flowState becomes 92.
        int y = (w ^ x) + ((x & w) << 1);
        flowState = y % 128;
        int z = y % 2;
    }

    // Decodes a string from the shared character table, starting at offset.
    private static String decode(int offset, int length, char key) {
        String decoded;
        // The loop counter lives in the shared CounterStateD.index, so the lock stops two threads
        // from advancing it at the same time.
        synchronized (CounterStateD.lock) {
            char[] vc = new char[length];
            CounterStateD.index = 0;
            while (CounterStateD.index < length) {
                // Each output char XORs the table entry at offset + index with index times
                // decodeKey and with key, keeping the low 16 bits. offset + length must stay
                // within encodedChars, or the read throws ArrayIndexOutOfBoundsException.
                vc[CounterStateD.index] = (char) (int) (encodedChars[CounterStateD.index + offset]
                        ^ CounterStateD.index * decodeKey ^ key);
                CounterStateD.index++;
            }
            decoded = new String(vc);
        }
        return decoded;
    }

    /**
     * Fills the table and key that decode reads. The static block calls it before any decode call
     * can run.
     */
    static void initTables() {
        encodedChars = new char[]{};
        decodeKey = -8257643921490756905L;
    }
}
