/*
 * AuthClient builds its settings, trust manager, secure store and credential store once in the
 * constructor, and creates the service, flow, handler, requester and executor lazily on first
 * request. It passes itself to each of these so they can reach the same shared state. The
 * constructor turns a SecureStoreException into an AuthException and then fills excludedIds, which
 * filterExcluded uses to drop map entries by key. checkResult answers an unauthorized result by
 * asking the requester for a challenge, and verifyBytes defers to the secure store. The static
 * initializer assigns the decode keys before it builds defaultIds, so initKeys has to run before
 * any decode.
 */
package util.auth.sdk.client;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.X509TrustManager;

import util.auth.crypto.CounterStateE;
import util.auth.crypto.LockState;
import util.auth.common.errors.SecureStoreException;
import util.auth.sdk.api.AuthException;
import util.auth.sdk.api.AuthFlow;
import util.auth.sdk.api.AuthHandler;
import util.auth.sdk.api.AuthService;
import util.auth.sdk.config.AuthSettings;
import util.auth.model.AuthParams;
import util.auth.model.AuthModels.BaseResult;
import util.auth.sdk.store.CredentialStore;

public final class AuthClient {
    public final X509TrustManager trustManager;
    public final AuthSettings settings;
    public final SecureStore secureStore;
    public final CredentialStore credentialStore;
    public AuthHandler authHandler;
    /**
     * Only enableMultiAuthMode sets this, and nothing in this class clears it, so once it is true
     * checkMultiAuthDisabled fails for the rest of this instance's life.
     */
    public boolean multiAuthModeEnabled = false;
    public AuthSyncRequester syncRequester;
    public AuthFlow authFlow;
    public AuthService authService;
    /**
     * Built once by initExcludedIds during construction, then only read by filterExcluded, which
     * compares its entries against map keys ignoring case.
     */
    public ArrayList<String> excludedIds;
    /**
     * Stays null until the first getExecutor call, which fills it with a cached thread pool that
     * later calls reuse.
     */
    public ExecutorService executor;

    /**
     * Settings and credential store are assigned before SecureStore is built, and excludedIds is
     * filled last, after the secure store exists. The outer catch also catches the AuthException
     * thrown inside and passes it through sneakyThrow unchanged, so callers see the original
     * exception type, not a wrapper.
     */
    public AuthClient(AuthSettings settings) throws AuthException {
        try {
            this.settings = settings;
            CredentialStore store = settings.getCredentialStore();
            // A null credential store from the settings falls back to a fresh default
            // CredentialStore.
            this.credentialStore = store != null ? store : new CredentialStore();
            this.trustManager = settings.getTrustManager();
            try {
                this.secureStore = new SecureStore(settings);
            } catch (SecureStoreException e) {
                String message;
                // The message comes from calling a no-argument method on the exception through
                // reflection. If that call fails, the wrapped cause, such as the target of an
                // InvocationTargetException, is rethrown in preference to the reflection failure
                // itself.
                try {
                    // the accessor is looked up reflectively by an encoded name
                    message = (String) SecureStoreException.class
                            .getMethod(decodeA("", 55441 - View.resolveSizeAndState(0, 0, 0)).intern(), null)
                            .invoke(e, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                Object[] args = new Object[0];
                throw new AuthException(message, args);
            }
            initExcludedIds(settings);
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Its RuntimeException return type only lets the call sit
            // in a throw statement, so the compiler accepts that the constructor ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two AuthServiceImpl instances.
     * Every later call returns the one built with this client.
     */
    public synchronized AuthService getAuthService() {
        int zero = 2 % 2;
        int entryStep = opCounter + 49;
        opState = entryStep % 128;
        int entryParity = entryStep % 2;
        if (authService == null) {
            authService = new AuthServiceImpl(settings, this);
            int initStep = opCounter + 91;
            opState = initStep % 128;
            int initParity = initStep % 2;
            int initZero = 2 % 2;
        }
        return authService;
    }

    /**
     * The first call creates a cached thread pool, and every later call that returns hands back
     * that same pool instance.
     */
    public ExecutorService getExecutor() {
        int zero = 2 % 2;
        int entryStep = opState + 19;
        int counter = entryStep % 128;
        opCounter = counter;
        int entryParity = entryStep % 2;
        if (executor == null) {
            counter += 93;
            opState = counter % 128;
            int counterParity = counter % 2;
            executor = Executors.newCachedThreadPool();
            int initStep = opCounter + 97;
            opState = initStep % 128;
            int initParity = initStep % 2;
        }
        ExecutorService current = executor;
        int exitStep = opState + 103;
        opCounter = exitStep % 128;
        if (exitStep % 2 != 0) {
            ((AuthClient) null).baseHashCode();
            throw null;
        }
        return current;
    }

    /**
     * Creates the AuthSyncRequester lazily and returns it as an AuthRequester. checkResult goes
     * through this getter, so the challenge request also triggers creation when needed.
     */
    public AuthRequester getRequester() {
        int zero = 2 % 2;
        int entryStep = opCounter + 7;
        opState = entryStep % 128;
        int entryParity = entryStep % 2;
        if (syncRequester == null) {
            syncRequester = new AuthSyncRequester(settings, this);
            int initStep = opCounter + 23;
            opState = initStep % 128;
            int initParity = initStep % 2;
        }
        return syncRequester;
    }

    /**
     * Returns the final store assigned in the constructor. Nothing is created here, unlike the
     * lazy getters.
     */
    public SecureStore getSecureStore() {
        int zero = 2 % 2;
        int counter = opCounter;
        int entryStep = counter + 39;
        opState = entryStep % 128;
        int entryParity = entryStep % 2;
        SecureStore store = secureStore;
        int exitStep = counter + 69;
        opState = exitStep % 128;
        if (exitStep % 2 == 0) {
            int failure = 20 / 0;
        }
        return store;
    }

    /**
     * Reads the value from settings on every call rather than caching it, so later changes made
     * through settings show up.
     */
    public int getActivatedModes() {
        int zero = 2 % 2;
        int entryStep = opState + 9;
        opCounter = entryStep % 128;
        int entryParity = entryStep % 2;
        int activatedModes = settings.getActivatedModes();
        int exitStep = opState + 41;
        opCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return activatedModes;
    }

    /**
     * Synchronized lazy creation of an AuthFlowImpl bound to these settings and this client,
     * shared by all later callers.
     */
    public synchronized AuthFlow getAuthFlow() {
        int zero = 2 % 2;
        int entryStep = opState + 11;
        opCounter = entryStep % 128;
        int entryParity = entryStep % 2;
        if (authFlow == null) {
            authFlow = new AuthFlowImpl(settings, this);
            int initStep = opCounter + 27;
            opState = initStep % 128;
            if (initStep % 2 != 0) {
                int initZero = 2 % 2;
            }
        }
        AuthFlow flow = authFlow;
        int exitStep = opState + 29;
        opCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return flow;
    }

    /**
     * Returns normally while multi-auth mode is off. After enableMultiAuthMode has run, every call
     * throws an AuthException.
     */
    public void checkMultiAuthDisabled() throws AuthException {
        int zero = 2 % 2;
        int entryStep = opState + 7;
        int counter = entryStep % 128;
        opCounter = counter;
        if (entryStep % 2 != 0) {
            ((AuthClient) null).baseHashCode();
            throw null;
        }
        if (multiAuthModeEnabled) {
            Object[] args = new Object[0];
            String message = decodeA("", 64553 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern();
            throw new AuthException(message, args);
        }
        counter += 39;
        opState = counter % 128;
        int exitParity = counter % 2;
    }

    /**
     * The list comes straight from settings on each call. This method neither copies it nor
     * filters it against excludedIds.
     */
    public List<String> getAllowedIds() {
        int zero = 2 % 2;
        int entryStep = opCounter + 39;
        opState = entryStep % 128;
        if (entryStep % 2 == 0) {
            settings.getAllowedIds();
            throw null;
        }
        List<String> ids = settings.getAllowedIds();
        int exitStep = opCounter + 19;
        opState = exitStep % 128;
        int exitParity = exitStep % 2;
        return ids;
    }

    public X509TrustManager getTrustManager() {
        int zero = 2 % 2;
        int entryStep = opCounter + 51;
        opState = entryStep % 128;
        if (entryStep % 2 == 0) {
            throw null;
        }
        return trustManager;
    }

    public CredentialStore getCredentialStore() {
        int zero = 2 % 2;
        int entryStep = opCounter + 27;
        int counter = opState = entryStep % 128;
        int entryParity = entryStep % 2;
        CredentialStore store = credentialStore;
        int exitStep = counter + 25;
        opCounter = exitStep % 128;
        if (exitStep % 2 != 0) {
            int failure = 60 / 0;
        }
        return store;
    }

    /**
     * Assigned in the static block as Arrays.asList over the 31 decoded strings, which gives a
     * fixed-size list. initExcludedIds copies it element by element so that excludedIds stays
     * growable.
     */
    public static final List<String> defaultIds;

    /**
     * When settings give no excluded ids (null or an empty list), excludedIds becomes a copy of
     * all 31 defaults. Otherwise it gets one decoded id first, followed by the ids from settings,
     * and the defaults are left out. For example, settings ids ["a","b"] give three entries. Each
     * call replaces the list, so earlier contents are discarded.
     */
    public final void initExcludedIds(AuthSettings settings) {
        int zero = 2 % 2;
        this.excludedIds = new ArrayList<>();
        if (settings.getExcludedIds() == null || settings.getExcludedIds().size() <= 0) {
            for (String id : defaultIds) {
                excludedIds.add(id);
            }
        } else {
            int step = opState + 89;
            opCounter = step % 128;
            ArrayList<String> ids;
            int key;
            if (step % 2 != 0) {
                ids = this.excludedIds;
                key = 51229 % TextUtils.getTrimmedLength("");
            } else {
                ids = this.excludedIds;
                key = 51229 - TextUtils.getTrimmedLength("");
            }
            ids.add(decodeA("", key).intern());
            // Reads getExcludedIds again rather than keeping the list checked above, so it relies
            // on settings returning the same non-empty list each time.
            for (String id : settings.getExcludedIds()) {
                excludedIds.add(id);
            }
        }
        int exitStep = opState + 51;
        opCounter = exitStep % 128;
        int exitParity = exitStep % 2;
    }


    /**
     * Synchronized lazy creation of an AuthModeControllerImpl, which is returned as the
     * AuthHandler for this client.
     */
    public synchronized AuthHandler getAuthHandler() {
        int zero = 2 % 2;
        int entryStep = opState + 43;
        opCounter = entryStep % 128;
        int entryParity = entryStep % 2;
        if (authHandler == null) {
            authHandler = new AuthModeControllerImpl(settings, this);
            int initStep = opState + 71;
            opCounter = initStep % 128;
            if (initStep % 2 == 0) {
                int initZero = 2 % 2;
            }
        }
        return authHandler;
    }

    /**
     * Builds a new HashMap holding every entry whose key equals no excluded id, ignoring case. For
     * example, excludedIds ["abc"] and services {"ABC":x, "def":y} give {"def":y}. The input map
     * is left unchanged, and the byte arrays are stored by reference, not copied. An entry with a
     * null key is kept, because equalsIgnoreCase(null) is false.
     */
    public Map<String, byte[]> filterExcluded(Map<String, byte[]> services) {
        int zero = 2 % 2;
        Map<String, byte[]> result = new HashMap<>();
        entries:
        for (Map.Entry<String, byte[]> entry : services.entrySet()) {
            int entryStep = opCounter + 103;
            opState = entryStep % 128;
            int entryParity = entryStep % 2;
            for (String id : excludedIds) {
                int matchStep = opCounter + 25;
                opState = matchStep % 128;
                if (matchStep % 2 == 0) {
                    id.equalsIgnoreCase(entry.getKey());
                    throw null;
                }
                if (id.equalsIgnoreCase(entry.getKey())) {
                    // The labeled continue abandons the inner scan at the first match and moves to
                    // the next entry, so the put below is skipped.
                    continue entries;
                }
            }
            int keepStep = opState + 119;
            opCounter = keepStep % 128;
            int keepParity = keepStep % 2;
            result.put(entry.getKey(), entry.getValue());
        }
        int exitStep = opState + 113;
        opCounter = exitStep % 128;
        if (exitStep % 2 != 0) {
            ((AuthClient) null).baseHashCode();
            throw null;
        }
        return result;
    }

    /**
     * Returns false for a null result, or when the status does not match. For a matching
     * unauthorized status, it asks the requester for a challenge using the same key and params.
     * For example, status 401 followed by a challenge with status 0 returns true. A null challenge
     * result, or any non-zero challenge status, ends in an AuthException instead.
     */
    public boolean checkResult(BaseResult result, byte[] key, AuthParams incomingParams) throws AuthException {
        int zero = 2 % 2;
        if (result != null) {
            int step = opState + 123;
            opCounter = step % 128;
            // requiredAuthMode returns the constant 2 whenever it returns, so for a normal call
            // this condition turns on the status comparison alone.
            if ((step % 2 != 0 ? result.status == 151 : result.status == 401) && requiredAuthMode() == 2) {
                int challengeStep = opState + 49;
                opCounter = challengeStep % 128;
                int challengeParity = challengeStep % 2;
                BaseResult challengeResult = getRequester().requestChallenge(key, incomingParams);
                if (challengeResult != null) {
                    int resultStep = opCounter + 121;
                    opState = resultStep % 128;
                    int resultParity = resultStep % 2;
                    if (challengeResult.status == 0) {
                        int successStep = opCounter + 39;
                        opState = successStep % 128;
                        int successParity = successStep % 2;
                        return true;
                    }
                }
                Object[] args = new Object[0];
                String message = decodeB("", TextUtils.indexOf("", '0', 0, 0) + 43).intern();
                throw new AuthException(message, args);
            }
        }
        return false;
    }

    /**
     * Static and free of per-instance state: it advances the shared counters and returns the fixed
     * mode value 2.
     */
    public static int requiredAuthMode() {
        int zero = 2 % 2;
        int entryStep = opCounter + 29;
        int counter = opState = entryStep % 128;
        int entryParity = entryStep % 2;
        int exitStep = counter + 43;
        opCounter = exitStep % 128;
        if (exitStep % 2 != 0) {
            int failure = 59 / 0;
        }
        return 2;
    }

    /**
     * Goes through getSecureStore and throws an AuthException when verify rejects the bytes.
     * Returning normally means the body passed.
     */
    public void verifyBytes(byte[] body) throws AuthException {
        int zero = 2 % 2;
        int entryStep = opState + 25;
        opCounter = entryStep % 128;
        int entryParity = entryStep % 2;
        SecureStore store = getSecureStore();
        if (!store.verify(body)) {
            Object[] args = new Object[0];
            String message = decodeA("", 26053 - View.resolveSize(0, 0)).intern();
            throw new AuthException(message, args);
        }
        int exitStep = opState + 5;
        opCounter = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * The flag is set before the secure store is notified, so by the time onMultiAuthModeEnabled
     * runs, checkMultiAuthDisabled already fails.
     */
    public void enableMultiAuthMode() {
        int zero = 2 % 2;
        int entryStep = opState + 3;
        opCounter = entryStep % 128;
        int entryParity = entryStep % 2;
        multiAuthModeEnabled = true;
        getSecureStore().onMultiAuthModeEnabled();
    }



    /**
     * Has no initializer, so it stays zero until initKeys runs in the static block. It is read by
     * decodeA.
     */
    private static long xorKeyLong  /* = -2106899494932782678L */;

    /**
     * The four char keys used by decodeB's rounds. Like xorKeyLong, they hold zero until initKeys
     * assigns them.
     */
    private static char xorKeyA /* = 11037 */;
    private static char xorKeyB /* = 12056 */;
    private static char xorKeyC /* = 23706 */;
    private static char xorKeyD /* = 9952 */;

    /**
     * Static counters shared by every instance and thread. Each update takes the value modulo 128
     * of a non-negative sum, so after the first update they stay in 0 to 127.
     */
    private static int opState            = 1;
    private static int opCounter          = 0;

    static {
        // Static initializers run top to bottom, so the counter fields above already hold 1 and 0
        // here. The keys, however, are set only by this call, which is why it has to come before
        // the first decode.
        initKeys();
        // Each of the 31 ids is decoded with an integer built from a constant and the result of an
        // Android framework call, then interned. The order of these entries is the order of
        // defaultIds.
        String[] ids = new String[31];
        ids[0] = decodeA("", ExpandableListView.getPackedPositionType(0L) + 39383).intern();
        ids[1] = decodeA("", MotionEvent.axisFromString("") + 18584).intern();
        ids[2] = decodeB("", (KeyEvent.getMaxKeyCode() >> 16) + 13).intern();
        ids[3] = decodeB("", 4 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern();
        ids[4] = decodeA("", (ViewConfiguration.getTouchSlop() >> 8) + 14633).intern();
        ids[5] = decodeB("", 19 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern();
        ids[6] = decodeB("", -16777211 - Color.rgb(0, 0, 0)).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        ids[7] = decodeA("", 5334 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern();
        ids[8] = decodeB("", 14 - Color.alpha(0)).intern();
        ids[9] = decodeA("", TextUtils.indexOf("", "", 0, 0) + 11177).intern();
        ids[10] = decodeB("", MotionEvent.axisFromString("") + 11).intern();
        ids[11] = decodeB("", 6 - (android.os.Process.myTid() >> 22)).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ids[12] = decodeA("", (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 4512).intern();
        ids[13] = decodeA("", (android.os.Process.myPid() >> 22) + 16433).intern();
        ids[14] = decodeA("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 56113).intern();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        ids[15] = decodeB("", 8 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern();
        ids[16] = decodeA("", 15859 - TextUtils.getOffsetAfter("", 0)).intern();
        ids[17] = decodeA("", TextUtils.getTrimmedLength("") + 44699).intern();
        ids[18] = decodeB("", 14 - TextUtils.getOffsetBefore("", 0)).intern();
        ids[19] = decodeA("", Color.blue(0) + 34283).intern();
        long uptimeMillis = SystemClock.uptimeMillis();
        ids[20] = decodeA("", (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 48882).intern();
        ids[21] = decodeB("", 6 - Gravity.getAbsoluteGravity(0, 0)).intern();
        float length = PointF.length(0.0F, 0.0F);
        ids[22] = decodeA("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 60493).intern();
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        ids[23] = decodeB("", (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 15).intern();
        ids[24] = decodeB("", 5 - Color.alpha(0)).intern();
        ids[25] = decodeA("", Color.red(0) + 5897).intern();
        ids[26] = decodeA("", Color.green(0) + 33739).intern();
        ids[27] = decodeB("", 7 - TextUtils.indexOf("", '0', 0)).intern();
        float secondMaxVolume = AudioTrack.getMaxVolume();
        ids[28] = decodeB("", 7 - (secondMaxVolume > 0.0F ? 1 : secondMaxVolume == 0.0F ? 0 : -1)).intern();
        ids[29] = decodeB("", (ViewConfiguration.getEdgeSlop() >> 16) + 7).intern();
        float secondFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        ids[30] = decodeA("", 51229 - (secondFraction > 0.0F ? 1 : secondFraction == 0.0F ? 0 : -1)).intern();
        // The list is a view over the array, so its size is fixed at 31 and it cannot be added to.
        defaultIds = Arrays.asList(ids);
        int step = opCounter + 59;
        opState = step % 128;
        int parity = step % 2;
    }

    // XOR-based decoding of an obfuscated string with a per-call key
    private static String decodeA(String text, int key) {
        // Each output char is the input char XORed with index times key and with xorKeyLong,
        // narrowed to 16 bits. The result therefore has exactly as many chars as the input. The
        // index and key sit in static fields of CounterStateE, so holding its lock keeps
        // concurrent decodes from overwriting each other's loop index.
        char[] chars = (char[]) (text != null ? text.toCharArray() : text);
        synchronized (CounterStateE.lock) {
            CounterStateE.key = key;
            char[] decoded = new char[chars.length];
            for (CounterStateE.index = 0; CounterStateE.index < (long) chars.length; CounterStateE.index++) {
                decoded[(int) CounterStateE.index] = (char) (int) (chars[(int) CounterStateE.index] ^ CounterStateE.index * CounterStateE.key ^ AuthClient.xorKeyLong);
            }
            return new String(decoded);
        }
    }

    // 16-round block decoding over character pairs, truncated to the given length
    private static String decodeB(String str, int len) {
        // Input chars are taken two at a time. Each round subtracts mixed shifts of one word,
        // combined with two of the keys and the running delta, from the other word, and delta
        // drops by 40503 per round starting from 58224. The input length must be even, because an
        // odd length reads past the array at index + 1. len must not exceed the input length, or
        // the String constructor throws. LockState.index is shared, hence the lock.
        char[] charOfStr = (char[]) (str != null ? str.toCharArray() : str);
        synchronized(LockState.lock) {
            char[] result = new char[charOfStr.length];
            LockState.index = 0;
            char[] dataWords = new char[2];
            while (true) {
                if (LockState.index >= charOfStr.length) {
                    break;
                }
                dataWords[0] = charOfStr[LockState.index];
                dataWords[1] = charOfStr[LockState.index + 1];
                int delta = 58224;
                for (int rounds = 0; rounds < 16; rounds++) {
                    dataWords[1] = ((char) (dataWords[1] - ((int) ((((dataWords[0] << 4) + xorKeyA) ^ (dataWords[0] + delta)) ^ ((dataWords[0] >>> 5) + xorKeyB)))));
                    dataWords[0] = ((char) (dataWords[0] - ((int) ((((dataWords[1] << 4) + xorKeyD) ^ (dataWords[1] + delta)) ^ ((dataWords[1] >>> 5) + xorKeyC)))));
                    delta -= 40503;

                }
                result[LockState.index] = dataWords[0];
                result[LockState.index+1] = dataWords[1];
                LockState.index += 2;
            }
            return new String(result, 0, len);
        }
    }

    /**
     * Assigns the fixed key values. Calling it again only writes the same values back, so repeated
     * calls do not change later decodes.
     */
    static void initKeys() {
        AuthClient.xorKeyLong = -2106899494932782678L;
        AuthClient.xorKeyA    = '\u2b1d';
        AuthClient.xorKeyB    = '\u2f18';
        AuthClient.xorKeyC    = '\u5c9a';
        AuthClient.xorKeyD    = '\u26e0';
    }

    /**
     * The cast to T is erased at run time, so the original Throwable is thrown as is, without
     * being wrapped. Checked exceptions escape without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls Object's identity-based hashCode through super, bypassing any override in this class.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
