/*
 * Decides which FilterSet describes the device's app-scanning status for a context and a flags
 * word. checkDevice validates its inputs and looks up one package through reflective calls on an
 * object obtained from the context. It returns early with flag 32768 when that package is missing
 * or disabled. Otherwise it asks Play Services whether Verify Apps is on and, if so, hands off to
 * collectHarmfulApps, which turns each reported harmful app into a NamePair. Failed or timed-out
 * Play Services queries yield flag 16384, and Verify Apps being off yields 8192; the static
 * seedState and stateCounter are rewritten along the way, also inside decryptString.
 */
package util.app.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import util.charmath.CipherStep;
import util.error2.CodedException;
import util.error2.FilterSet;
import util.error2.NamePair;
import util.error2.ObjectList;

public final class SafetyNetChecker {
    /**
     * XORed, together with cipherKey and charKey, into every char that decryptString produces.
     */
    private static int keyIndex;
    /**
     * Only its low 16 bits matter, because decryptString narrows the long XOR result to int and
     * then to char.
     */
    private static long cipherKey = -8211682497840428535L;
    /**
     * Paired with stateCounter: most updates set one of them from the other plus a constant,
     * reduced with % 128.
     */
    private static int seedState = 1;
    private static char charKey;
    private static int stateCounter;

    /**
     * Returns the FilterSet for the device or throws CodedException: 103 for a null context, 119
     * for a rejected flag range, 101 when the reflective call yields null and 105 when the package
     * lookup returns null. Every Throwable goes through rethrow, so checked exceptions from
     * reflection leave unwrapped.
     */
    public static FilterSet checkDevice(Context container, int flags) throws CodedException {
        try {
            int entryState = seedState;
            int entryShared = entryState & 0x73;
            int entryDoubled = (entryState ^ 0x73 | entryShared) << 1;
            int entryNegated = -((entryState | 0x73) & ~entryShared);
            // Each bitwise expression of this shape is an addition: (s | k) * 2 - (s ^ k) equals s
            // + k. Here stateCounter becomes seedState + 0x73 modulo 128; with the initial
            // seedState of 1 that is 116.
            int entryNext = (entryDoubled ^ entryNegated) + ((entryNegated & entryDoubled) << 1);
            stateCounter = entryNext % 128;
            if (container == null) {
                throw new CodedException(103, (String) null);
            }
            // PackageVerifier.checkFlags runs before any flag bit is tested in this method.
            PackageVerifier.checkFlags(flags);
            rangeCheck: {
                // When any bit of 0x7f0000 is set, the call continues only if mixed is even or bit
                // 0x400000 is set too; otherwise it throws 119. With no bit of that range set, the
                // block only advances the counters.
                if ((0x7f0000 & flags) != 0) {
                    int counter = stateCounter;
                    int bumped = counter + 63;
                    seedState = bumped % 128;
                    int sum = (counter & 0x54) + (counter | 0x54);
                    int mixed = ~sum + (sum << 1);
                    int mixedState = mixed % 128;
                    seedState = mixedState;
                    if (mixed % 2 == 0) {
                        int differing = ~0x400000 & flags | ~flags & 0x400000;
                        int shared = flags & 0x400000;
                        // differing | shared reduces to flags | 0x400000, which is never zero, so
                        // this branch always leaves the block.
                        if ((differing & shared | differing ^ shared) != 0) {
                            break rangeCheck;
                        }
                    } else if ((flags & 0x400000) != 0) {
                        break rangeCheck;
                    }
                    int failState = -2 - ~(((mixedState | 0x50) << 1) - (mixedState ^ 0x50));
                    stateCounter = failState % 128;
                    throw new CodedException(119, (String) null);
                }
                int current = seedState;
                int stepped = ((current | 0x59) << 1) - (current ^ 0x59);
                int steppedState = stepped % 128;
                stateCounter = steppedState;
                int overlap = steppedState & 0x57;
                int union = -(-(steppedState ^ 0x57 | overlap));
                int settled = (overlap & union) + (union | overlap);
                seedState = settled % 128;
            }
            // Every path out of the range check reaches this point, which sets stateCounter to
            // seedState + 41 modulo 128.
            int advanced = seedState + 41;
            int advancedState = advanced % 128;
            stateCounter = advancedState;
            int advancedShared = advancedState & 0x4f;
            int folded = advancedShared + (advancedState ^ 0x4f | advancedShared);
            seedState = folded % 128;
            // Becomes 32768 only when the package is found but not enabled.
            int disabledFlag = 0;
            Object resolver;
            // Calls a no-argument method, named by a decrypted string, on the context; its result
            // is the receiver of the package lookup below.
            try {
                resolver = Class
                        .forName(decryptString("", 698122134,
                                "",
                                '\0', "").intern())
                        .getMethod(decryptString("", -737566878,
                                "",
                                '\u943e', "").intern(), new Class[0])
                        .invoke(container, new Object[0]);
            } catch (Throwable x) {
                // Unwraps the invocation's cause so the original exception propagates instead of
                // the reflective wrapper; a Throwable without a cause is rethrown as is.
                Throwable cause = x.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw x;
            }
            // A null here is reported as 101 instead of failing later at the package lookup.
            if (resolver == null) {
                throw new CodedException(101, (String) null);
            }
            // The decrypted string is discarded; the call only advances seedState and stateCounter
            // inside decryptString.
            decryptString("", -691021402,
                    "",
                    '\u55a4', "").intern();
            // stays set when the package is missing or disabled
            int pkgFlags = 32768;
            try {
                String gmsPkg = decryptString("", -691021402,
                        "",
                        '\u55a4', "").intern();
                int lookupState = seedState;
                int lookupShared = lookupState & 0x55;
                int lookupNext = ((lookupState ^ 0x55 | lookupShared) << 1) - ~-((lookupState | 0x55) & ~lookupShared) - 1;
                stateCounter = lookupNext % 128;
                Object packageInfo;
                try {
                    // Invokes a (String, int) method on resolver with the decrypted package name
                    // and 0, keeping the returned object for the field read below.
                    packageInfo = Class.forName(decryptString("", -730076261,
                                    "",
                                    '\0', "").intern())
                            .getMethod(decryptString("", 0,
                                    "",
                                    '\u6500', "").intern(), String.class, Integer.TYPE)
                            .invoke(resolver, gmsPkg, Integer.valueOf(0x0));
                } catch (Throwable x) {
                    // Rethrowing the cause lets a PackageManager.NameNotFoundException thrown by
                    // the invoked method reach the outer catch, which leaves pkgFlags at 32768.
                    Throwable cause = x.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw x;
                }
                if (packageInfo == null) {
                    throw new CodedException(105, (String) null);
                }
                // Reads a field, named by a decrypted string, from packageInfo and takes its
                // enabled flag; a value that is not an ApplicationInfo throws ClassCastException,
                // and a null value throws NullPointerException.
                boolean enabled = ((ApplicationInfo) Class.forName(decryptString("", 0,
                                "",
                                '\u64ac', "").intern())
                        .getField(decryptString("", -1600815827,
                                "",
                                '\uf353', "").intern())
                        .get(packageInfo)).enabled;
                if (!enabled) {
                    int disabledState = stateCounter;
                    int disabledShared = disabledState & 0x1b;
                    int disabledNext = disabledShared - ~-(-(disabledState ^ 0x1b | disabledShared)) - 1;
                    seedState = disabledNext % 128;
                    disabledFlag = 32768;
                }
                int checkedState = seedState + 41;
                stateCounter = checkedState % 128;
                // pkgFlags ends as 0 for an installed, enabled package and 32768 for a disabled
                // one.
                pkgFlags = disabledFlag;
            } catch (PackageManager.NameNotFoundException ignored) {
                // package not installed: the flag keeps its default
            }
            // Any nonzero pkgFlags ends the check here without consulting Play Services.
            if (pkgFlags != 0) {
                // Every result that checkDevice builds itself carries a null list under key
                // 4194304; only collectHarmfulApps supplies one.
                FilterSet build = new FilterSet.Builder()
                        .setFlags(pkgFlags)
                        .setList(4194304, null)
                        .build();
                int buildState = seedState;
                int buildShared = buildState & 0x2b;
                int buildUnion = -(-(buildState | 0x2b));
                int buildNext = (buildShared & buildUnion) + (buildUnion | buildShared);
                stateCounter = buildNext % 128;
                return build;
            }
            FilterSet build2;
            // 0 is ConnectionResult.SUCCESS; any other availability result goes to the else branch
            // and reports 16384.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(container) == 0) {
                int gmsState = stateCounter;
                int gmsShared = gmsState & 0x33;
                int gmsDoubled = (gmsState ^ 0x33 | gmsShared) << 1;
                int gmsNegated = -((gmsState | 0x33) & ~gmsShared);
                int gmsNext = (gmsDoubled & gmsNegated) + (gmsNegated | gmsDoubled);
                seedState = gmsNext % 128;
                SafetyNetClient client = SafetyNet.getClient(container);
                Task<SafetyNetApi.VerifyAppsUserResponse> verifyAppsEnabled = client.isVerifyAppsEnabled();
                try {
                    // Tasks.await throws IllegalStateException on the main thread, and that
                    // exception is not caught here, so checkDevice must run off the main thread.
                    Tasks.await(verifyAppsEnabled, 2500L, TimeUnit.MILLISECONDS);
                    int awaitState = stateCounter;
                    int awaitDiff = awaitState ^ 0x65;
                    int awaitNext = ((0x65 & awaitState | awaitDiff) << 1) - awaitDiff;
                    seedState = awaitNext % 128;
                } catch (ExecutionException | InterruptedException | TimeoutException ex) {
                    // the task state is checked below
                }
                // A timeout, interruption or task failure leaves isSuccessful() false, which
                // reports 16384 like missing Play Services.
                if (verifyAppsEnabled.isSuccessful()) {
                    int successState = seedState + 59;
                    stateCounter = successState % 128;
                    // Only with Verify Apps switched on is the harmful-app list requested; with it
                    // off, the result carries 8192.
                    if (verifyAppsEnabled.getResult().isVerifyAppsEnabled()) {
                        int scanState = seedState;
                        int scanNext = (scanState ^ 0x15) + ((scanState & 0x15) << 1);
                        stateCounter = scanNext % 128;
                        build2 = collectHarmfulApps(container, flags, client);
                        int scannedState = seedState;
                        int scannedShared = scannedState & 0x2d;
                        int scannedRest = (scannedState | 0x2d) & ~scannedShared;
                        int scannedCarry = -(-(scannedShared << 1));
                        int scannedNext = (scannedRest & scannedCarry) + (scannedRest | scannedCarry);
                        stateCounter = scannedNext % 128;
                    } else {
                        build2 = new FilterSet.Builder().setFlags(8192).setList(4194304, null).build();
                        int offState = seedState;
                        int offNext = (offState ^ 0x6e) + ((offState & 0x6e) << 1) - 1;
                        stateCounter = offNext % 128;
                    }
                    int verifiedState = seedState;
                    int verifiedSum = (verifiedState ^ 0x1e) + ((verifiedState & 0x1e) << 1);
                    int verifiedNext = ~verifiedSum + (verifiedSum << 1);
                    stateCounter = verifiedNext % 128;
                } else {
                    build2 = new FilterSet.Builder().setFlags(16384).setList(4194304, null).build();
                    int failedState = seedState + 108;
                    int failedNext = ~failedState + (failedState << 1);
                    stateCounter = failedNext % 128;
                }
                int doneState = seedState;
                int doneNext = (doneState & 0x41) + (doneState | 0x41);
                stateCounter = doneNext % 128;
            } else {
                build2 = new FilterSet.Builder().setFlags(16384).setList(4194304, null).build();
                int missingState = stateCounter;
                int missingDiff = missingState ^ 0x53;
                int missingCarry = -(-((missingState & 0x53) << 1));
                int missingNext = (missingDiff ^ missingCarry) + ((missingCarry & missingDiff) << 1);
                seedState = missingNext % 128;
            }
            int exitState = seedState;
            int exitShared = exitState & 3;
            int exitNext = exitShared - ~(exitState ^ 3 | exitShared) - 1;
            stateCounter = exitNext % 128;
            return build2;
        } catch (Throwable thrown) {
            // rethrow throws thrown itself and never returns; the throw statement only makes the
            // end of the catch unreachable under Java's flow rules.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string of cipherText's length. Before the loop, keyStep is XORed into the first key
     * char and error is added to the third step char. For each index, CipherStep.mixStep first
     * updates both copied arrays, then the cipher char is XORed with one key char and the three
     * static keys.
     */
    private static String decryptString(String seed, int error, String cipherText, char keyStep, String algorithm) {
        char[] chars = algorithm != null ? algorithm.toCharArray() : null;
        char[] cipherChars = null;
        if (cipherText != null) {
            // Each non-null text argument also advances a counter: seedState becomes stateCounter
            // + 93, then stateCounter becomes seedState + 23, both modulo 128.
            int textState = stateCounter + 93;
            seedState = textState % 128;
            cipherChars = cipherText.toCharArray();
        }
        char[] seedChars = null;
        if (seed != null) {
            int seedStep = seedState + 23;
            stateCounter = seedStep % 128;
            seedChars = seed.toCharArray();
        }
        // seed and algorithm are dereferenced without a null check. Later reads touch stepChars[2]
        // and keyChars positions 3, 0, 1, 2 in turn, so those arrays must be long enough.
        char[] keyChars = seedChars.clone();
        char[] stepChars = chars.clone();
        keyChars[0] = (char) (keyStep ^ keyChars[0]);
        stepChars[2] += (char) error;
        int length = cipherChars.length;
        char[] plain = new char[length];
        for (int index = 0; index < length; index++) {
            CipherStep.mixStep(keyChars, stepChars, index);
            // keyIndex and charKey are applied identically at every position; only the key char
            // varies with the index.
            plain[index] = (char) (int) (cipherChars[index] ^ keyChars[(index + 3) % 4] ^ cipherKey ^ keyIndex ^ charKey);
        }
        return new String(plain);
    }

    /**
     * Requests the harmful-app list from client and waits up to 2.5 seconds. A task that did not
     * succeed gives flag 16384 with no list, a successful empty list leaves the builder's flags
     * unset, and otherwise NamePairs go under key 4194304. Throws CodedException 103 for a null
     * context and 131 for a null client.
     */
    private static FilterSet collectHarmfulApps(Context context, int flags, SafetyNetClient client) {
        int counter = stateCounter;
        int entry = ((counter | 0x69) << 1) - (counter ^ 0x69);
        seedState = entry % 128;
        if (entry % 2 == 0) {
            throw new NullPointerException();
        }
        ObjectList<NamePair> namePairs = null;
        if (context == null) {
            throw new CodedException(103, (String) null);
        }
        if (client == null) {
            throw new CodedException(131, (String) null);
        }
        // when set, the scan stops after the first harmful app
        boolean manualScanMode = false;
        // flagged works out to counter + 0x61, where counter is the stateCounter read at entry, so
        // with bit 0x100 set manual mode turns on only for an even counter; e.g. counter 4 gives
        // 101, which is odd.
        if ((flags & 0x100) != 0) {
            int flagged = ((counter ^ 0x61 | counter & 0x61) << 1) - ~-(~counter & 0x61 | counter & ~0x61) - 1;
            seedState = flagged % 128;
            if (flagged % 2 != 0) {
                manualScanMode = true;
            }
        } else {
            int differing = counter & ~0x77 | ~counter & 0x77;
            int carry = -(-((counter & 0x77) << 1));
            int unflagged = (differing ^ carry) + ((differing & carry) << 1);
            seedState = unflagged % 128;
        }
        Task<SafetyNetApi.HarmfulAppsResponse> task = client.listHarmfulApps();
        try {
            // Like the Verify Apps wait, this blocks the calling thread and throws
            // IllegalStateException on the main thread.
            Tasks.await(task, 2500L, TimeUnit.MILLISECONDS);
            int awaitState = seedState;
            int awaitDiff = awaitState & ~0x6b | ~awaitState & 0x6b;
            int awaitCarry = (awaitState & 0x6b) << 1;
            int awaitNext = (awaitDiff & awaitCarry) + (awaitCarry | awaitDiff);
            stateCounter = awaitNext % 128;
        } catch (ExecutionException | InterruptedException | TimeoutException ex) {
            // the task state is checked below
        }
        FilterSet.Builder builder = new FilterSet.Builder();
        if (task.isSuccessful()) {
            int resultState = stateCounter;
            int resultDiff = resultState ^ 0x61;
            int resultDoubled = (resultState & 0x61 | resultDiff) << 1;
            int resultNegated = -resultDiff;
            int resultNext = ((resultDoubled | resultNegated) << 1) - (resultDoubled ^ resultNegated);
            seedState = resultNext % 128;
            if (resultNext % 2 == 0) {
                task.getResult().getHarmfulAppsList().isEmpty();
                throw new NullPointerException();
            }
            // getResult is read only after isSuccessful() returned true, since it throws for a
            // failed task.
            List<HarmfulAppsData> list = task.getResult().getHarmfulAppsList();
            if (!list.isEmpty()) {
                int listState = seedState;
                int listShared = listState & 0x3b;
                int listNext = ((listState | 0x3b) & ~listShared) + (listShared << 1);
                stateCounter = listNext % 128;
                Iterator<HarmfulAppsData> iterator = list.iterator();
                int iterState = seedState;
                int iterNext = (iterState & 1) + (iterState | 1);
                stateCounter = iterNext % 128;
                while (iterator.hasNext()) {
                    int loopState = seedState;
                    int loopShared = loopState & 0x53;
                    int loopNext = loopShared - ~-(-(loopState ^ 0x53 | loopShared)) - 1;
                    stateCounter = loopNext % 128;
                    HarmfulAppsData harmfulAppsData = iterator.next();
                    // Each NamePair stores the metadata string from
                    // PackageVerifier.getPackageMetadata first and the package name second.
                    String packageMetadata = PackageVerifier.getPackageMetadata(context, harmfulAppsData.apkPackageName);
                    // Created lazily on the first harmful app, so it stays null if the loop adds
                    // nothing.
                    if (namePairs == null) {
                        namePairs = new ObjectList<>();
                        int createState = seedState;
                        int createNext = (createState & 0x68) + (createState | 0x68) - 1;
                        stateCounter = createNext % 128;
                    }
                    namePairs.add(new NamePair(packageMetadata, harmfulAppsData.apkPackageName));
                    // Without manual mode every reported app is collected; in manual mode the loop
                    // breaks right after adding the first.
                    if (!manualScanMode) {
                        int nextState = seedState;
                        int nextShared = nextState & 1;
                        int nextUnion = nextState ^ 1 | nextShared;
                        int nextSum = (nextShared & nextUnion) + (nextUnion | nextShared);
                        stateCounter = nextSum % 128;
                        continue;
                    }
                    int stopState = stateCounter;
                    int stopShared = stopState & 0x29;
                    int stopUnion = stopState ^ 0x29 | stopShared;
                    int stopSum = (stopShared & stopUnion) + (stopUnion | stopShared);
                    seedState = stopSum % 128;
                    break;
                }
                if (namePairs != null) {
                    int countState = stateCounter;
                    int countNext = (countState ^ 0x43) + ((countState & 0x43) << 1);
                    seedState = countNext % 128;
                    if (namePairs.size() > 0) {
                        int flagState = stateCounter;
                        int flagDiff = flagState ^ 0x39;
                        int flagCarry = (flagState & 0x39) << 1;
                        int flagNext = ((flagDiff | flagCarry) << 1) - (flagCarry ^ flagDiff);
                        seedState = flagNext % 128;
                        // flagNext equals stateCounter + 0x39, so an odd stateCounter yields 24031
                        // and an even one 4096; e.g. stateCounter 3 gives 60, which is even, so
                        // 24031.
                        builder.setFlags(flagNext % 2 == 0 ? 24031 : 4096).setList(4194304, namePairs);
                    }
                }
            }
            int doneState = seedState;
            int doneNext = (doneState & 0x14) + (doneState | 0x14) - 1;
            stateCounter = doneNext % 128;
        } else {
            // Uses the same 16384 flag with no list that checkDevice reports when Play Services or
            // Verify Apps cannot be queried.
            builder.setFlags(16384).setList(4194304, null);
            int failState = stateCounter;
            int failNext = (failState ^ 0x6d) + ((failState & 0x6d) << 1);
            seedState = failNext % 128;
        }
        FilterSet list = builder.build();
        int exitState = seedState + 42;
        int exitNext = ~exitState + (exitState << 1);
        stateCounter = exitNext % 128;
        return list;
    }

    /**
     * Sets seedState to stateCounter + 0x7d, decrypts and interns one string, then sets
     * stateCounter to the new seedState + 9, both modulo 128.
     */
    private static String getAppName() {
        int counter = stateCounter;
        int shared = counter & 0x7d;
        int doubled = (counter ^ 0x7d | shared) << 1;
        int negated = -((counter | 0x7d) & ~shared);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        seedState = next % 128;
        String name = decryptString("", 0,
                "",
                '\0', "").intern();
        int current = seedState;
        int overlap = current & 9;
        int shifted = (current ^ 9 | overlap) << 1;
        int reduced = -((current | 9) & ~overlap);
        int settled = (shifted & reduced) + (reduced | shifted);
        stateCounter = settled % 128;
        return name;
    }

    // Throws any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so thrown leaves as itself, and
        // checked exceptions can propagate through methods that do not declare them.
        throw (T) thrown;
    }
}
