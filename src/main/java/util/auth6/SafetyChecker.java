/*
 * Produces an AuthConfig that describes the device's app-safety state with integer type codes.
 * buildConfig checks the context and the mode flags, then reflectively fetches package data
 * through the context and reads a boolean from it; a false boolean or a missing package gives type
 * 32768. Otherwise it asks Google Play services, through SafetyNet, whether app verification is
 * on. If it is, checkApps lists harmful apps as ResultEntry items; if verification is off the type
 * is 8192, and an unreachable service or unfinished task gives 16384. buildConfig, checkApps and
 * decodeString all advance the shared static counters stateA and stateB, and their parity picks
 * branches, so call order shapes later results.
 */
package util.auth6;

import android.content.Context;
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

import util.crypt.core.WordMixer;
import util.auth5.AuthConfig;
import util.auth5.AuthException;
import util.auth5.GrowableList;
import util.auth5.ResultEntry;

/**
 * Holds only static state, so every call shares keyChar, keyLong, stateA, stateB and stateC, and
 * calls from several threads interleave their updates to the counters.
 */
public final class SafetyChecker {
    private static char keyChar;
    /**
     * After each update, stateA and stateB are reduced with % 128, and their parity (value % 2)
     * decides which branch several methods take.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;
    /**
     * decodeString XORs keyLong, stateC and keyChar into every output char; the long XOR is cut
     * back to its low 16 bits by the char cast.
     */
    private static long keyLong;
    public static int marker = 0;
    /**
     * Source of the running differences that decodeBytes reads, and of the argument bytes
     * buildConfig passes to decodeBytes.
     */
    public static byte[] dataBytes = null;

    static {
        // The field initializers for marker and dataBytes run first in textual order, so the
        // values initTables assigns here are the ones kept; the counters and keys are set only
        // after the tables.
        SafetyChecker.initTables();
        stateA = 0;
        stateB = 1;
        stateC = 0;
        keyLong = -8211682497840428535L;
        keyChar = '\0';
    }

    // Builds the safety result for the given mode flags.
    public static AuthConfig buildConfig(Context context, int mode) throws AuthException {
        // Every throwable, checked or not, leaves through rethrow in the final catch, so
        // AuthException codes 101, 103, 105 and 119 and any reflective failure reach the caller
        // unchanged.
        try {
            int zero = 2 % 2;
            int seed = SafetyChecker.stateB;
            int seedAnd = seed & 0x73;
            int seedShift = (seed ^ 0x73 | seedAnd) << 1;
            int seedNeg = -((seed | 0x73) & ~seedAnd);
            // This is seed + 0x73 written in bit operations, since 2*(a|b) - (a^b) equals a + b;
            // with stateB still at its initial 1, seedSum is 116, stateA becomes 116 and the
            // parity is even.
            int seedSum = (seedShift ^ seedNeg) + ((seedNeg & seedShift) << 1);
            SafetyChecker.stateA = seedSum % 128;
            int seedParity = seedSum % 2;
            int statusFlag = 0;
            checks: {
                if (seedParity != 0) {
                    int trap = 5 / 0;
                    if (context == null) {
                        break checks;
                    }
                } else if (context == null) {
                    // A null context leaves the checks block at once and ends in AuthException 103
                    // below.
                    break checks;
                }
                // The mode goes to SignatureChecker.checkMode before any flag test, and anything
                // that call throws propagates.
                SignatureChecker.checkMode(mode);
                int inverted = ~mode;
                flagCheck: {
                    // The mode can throw 119 only when one of the bits in 0x7f0000 is set; with
                    // none set, control goes on to the counter update below.
                    if ((0x7f0000 & mode) != 0) {
                        int current = SafetyChecker.stateA;
                        int sum = current + 63;
                        SafetyChecker.stateB = sum % 128;
                        int sumParity = sum % 2;
                        int combined = (current & 0x54) + (current | 0x54);
                        int step = ~combined + (combined << 1);
                        int stepState = step % 128;
                        SafetyChecker.stateB = stepState;
                        if (step % 2 == 0) {
                            // toggled is mode with bit 0x400000 flipped, so toggled | masked is
                            // nonzero for every mode, and on this parity the block is always left
                            // without an exception.
                            int toggled = inverted & 0x400000 | ~0x400000 & mode;
                            int masked = mode & 0x400000;
                            if ((toggled & masked | toggled ^ masked) != 0) {
                                break flagCheck;
                            }
                        } else if ((mode & 0x400000) != 0) {
                            break flagCheck;
                        }
                        int next = -2 - ~(((stepState | 0x50) << 1) - (stepState ^ 0x50));
                        SafetyChecker.stateA = next % 128;
                        int nextParity = next % 2;
                        throw new AuthException(119, (String) null);
                    }
                    int current = SafetyChecker.stateB;
                    // Equals current + 0x59. For example, current 1 gives (1|0x59)<<1 = 178 and
                    // 1^0x59 = 88, and 178 - 88 = 90.
                    int sum = ((current | 0x59) << 1) - (current ^ 0x59);
                    int sumState = sum % 128;
                    SafetyChecker.stateA = sumState;
                    int sumParity = sum % 2;
                    int both = sumState & 0x57;
                    int either = -(-(sumState ^ 0x57 | both));
                    int next = (both & either) + (either | both);
                    SafetyChecker.stateB = next % 128;
                    if (next % 2 == 0) {
                        int rest = 3 % 3;
                    }
                }
                // stateB + 41 and then stateA + 0x4f; the second sum uses the pattern (a&b) + (a^b
                // | a&b) = a + b.
                int offset = SafetyChecker.stateB + 41;
                int offsetState = offset % 128;
                SafetyChecker.stateA = offsetState;
                int offsetParity = offset % 2;
                int offsetAnd = offsetState & 0x4f;
                int offsetSum = offsetAnd + (offsetState ^ 0x4f | offsetAnd);
                SafetyChecker.stateB = offsetSum % 128;
                int offsetSumParity = offsetSum % 2;
                Object manager;
                try {
                    // Loads a class whose name is decoded, then invokes a no-arg method on the
                    // context; the object it returns is used as the receiver for the package
                    // lookup below.
                    manager = Class.forName(decodeString("", 698122134,
                            "",
                            '\0', "").intern())
                            .getMethod(decodeString("", -737566878,
                            "",
                            '\u943e', "").intern(), null).invoke(context, null);
                } catch (Throwable error) {
                    // Unwrap the reflective failure and rethrow its cause
                    Throwable inner;
                    // Calls a no-arg Throwable method, named by decodeBytes, on the caught error
                    // and rethrows its non-null result in place of the error. If that reflective
                    // call fails, its own cause, or the failure itself, is thrown.
                    try {
                        Class<Throwable> throwableClass = Throwable.class;
                        byte[] table = SafetyChecker.dataBytes;
                        inner = (Throwable) throwableClass.getMethod(decodeBytes((byte) table[22], (byte) -table[37], (byte) table[7]),
                                null).invoke(error, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    if (inner != null) {
                        throw inner;
                    }
                    throw error;
                }
                // A null receiver from the reflective call stops the check with code 101.
                if (manager == null) {
                    throw new AuthException(101, (String) null);
                }
                // The returned string is discarded, but the call still advances stateA and stateB,
                // which the parity tests later depend on.
                decodeString("", -691021402,
                        "",
                        '\u55a4', "").intern();
                // There are three exits: leaving verifyCheck keeps the current statusFlag, leaving
                // notFound sets statusFlag to 32768, and leaving runtimeFailure rethrows the
                // stored RuntimeException.
                verifyCheck: {
                    notFound: {
                        RuntimeException runtimeError;
                        runtimeFailure: {
                            String packageName;
                            try {
                                try {
                                    if (false) {
                                        throw (PackageManager.NameNotFoundException) null;
                                    }
                                    packageName = decodeString("", -691021402,
                                            "",
                                            '\u55a4', "").intern();
                                } catch (PackageManager.NameNotFoundException nameError) {
                                    break notFound;
                                }
                            } catch (RuntimeException failure) {
                                runtimeError = failure;
                                break runtimeFailure;
                            }
                            int counter = SafetyChecker.stateB;
                            int counterAnd = counter & 0x55;
                            // Works out to counter + 0x55, because ~-x - 1 equals x - 2, which
                            // cancels against the shifted OR term.
                            int counterNext = ((counter ^ 0x55 | counterAnd) << 1) - ~-((counter | 0x55) & ~counterAnd) - 1;
                            SafetyChecker.stateA = counterNext % 128;
                            int counterParity = counterNext % 2;
                            Object info;
                            PackageManager.NameNotFoundException notFoundError;
                            try {
                                // The invoked method takes (String, int), so the package name must
                                // be at args[0] and the int flag 0 at args[1].
                                Object[] args = new Object[2];
                                args[1] = 0;
                                args[0] = packageName;
                                info = Class.forName(decodeString("", -730076261,
                                        "",
                                        '\0', "").intern())
                                        .getMethod(decodeString("", 0,
                                        "",
                                        '\u6500', "").intern(), String.class, int.class)
                                        .invoke(manager, args);
                            } catch (Throwable invokeError) {
                                Throwable inner;
                                try {
                                    Class<Throwable> throwableClass = Throwable.class;
                                    byte[] table = SafetyChecker.dataBytes;
                                    inner = (Throwable) throwableClass.getMethod(decodeBytes((byte) table[22], (byte) -table[37],
                                            (byte) table[7]), null).invoke(invokeError, null);
                                } catch (Throwable reflectError) {
                                    // The nested catches sort the unwrapped failure:
                                    // NameNotFoundException marks the package as absent, a
                                    // RuntimeException is stored for a later rethrow, and any
                                    // other throwable goes straight to the outer catch.
                                    try {
                                        try {
                                            Throwable cause = reflectError.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw reflectError;
                                        } catch (PackageManager.NameNotFoundException nameError) {
                                            notFoundError = nameError;
                                            break notFound;
                                        }
                                    } catch (RuntimeException failure) {
                                        runtimeError = failure;
                                        break runtimeFailure;
                                    }
                                }
                                try {
                                    try {
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw invokeError;
                                    } catch (PackageManager.NameNotFoundException nameError) {
                                        notFoundError = nameError;
                                        break notFound;
                                    }
                                } catch (RuntimeException failure) {
                                    runtimeError = failure;
                                    break runtimeFailure;
                                }
                            }
                            boolean enabled;
                            try {
                                try {
                                    if (false) {
                                        throw (PackageManager.NameNotFoundException) null;
                                    }
                                    // A null result from the lookup is reported as code 105 rather
                                    // than as a missing package.
                                    if (info == null) {
                                        throw new AuthException(105, (String) null);
                                    }
                                    Object details = Class.forName(decodeString("", 0,
                                            "",
                                            '\u64ac', "").intern())
                                            .getField(decodeString("", -1600815827,
                                            "",
                                            '\uf353', "").intern()).get(info);
                                    byte[] table = SafetyChecker.dataBytes;
                                    byte first = (byte) table[4];
                                    byte second = (byte) first;
                                    // Reads a field of info, then a boolean field of that object;
                                    // the class and field names come from decodeString and
                                    // decodeBytes.
                                    enabled = Class.forName(decodeBytes(first, second, (byte) second))
                                            .getField(decodeBytes((byte) table[9], (byte) -table[57],
                                            (byte) (table[7] + 1))).getBoolean(details);
                                } catch (PackageManager.NameNotFoundException nameError) {
                                    notFoundError = nameError;
                                    break notFound;
                                }
                            } catch (RuntimeException failure) {
                                runtimeError = failure;
                                break runtimeFailure;
                            }
                            if (!enabled) {
                                int current = SafetyChecker.stateA;
                                int currentAnd = current & 0x1b;
                                int currentNext = currentAnd - ~-(-(current ^ 0x1b | currentAnd)) - 1;
                                SafetyChecker.stateB = currentNext % 128;
                                if (currentNext % 2 == 0) {
                                    try {
                                        try {
                                            try {
                                                if (false) {
                                                    throw (PackageManager.NameNotFoundException) null;
                                                }
                                                int trap = 94 / 0;
                                            } catch (PackageManager.NameNotFoundException nameError) {
                                                notFoundError = nameError;
                                                break notFound;
                                            }
                                        } catch (RuntimeException failure) {
                                            runtimeError = failure;
                                            break runtimeFailure;
                                        }
                                    } catch (Throwable failure) {
                                        throw failure;
                                    }
                                }
                                // When the boolean is false, statusFlag is set to 32768, which
                                // short-circuits to the early return below.
                                statusFlag = 32768;
                            }
                            int tail = SafetyChecker.stateB + 41;
                            SafetyChecker.stateA = tail % 128;
                            int tailParity = tail % 2;
                            // The normal exit skips both the rethrow and the not-found assignment
                            // that follow.
                            break verifyCheck;
                        }
                        throw runtimeError;
                    }
                    // Only a NameNotFoundException from the lookup arrives here, and it is treated
                    // the same as a false boolean.
                    statusFlag = 32768;
                }
                if (statusFlag != 0) {
                    // Type 32768 with a null value under key 4194304; Play services is never
                    // queried on this path.
                    AuthConfig config = new AuthConfig.AuthConfigBuilder().setType(statusFlag).set(4194304, null).build();
                    int current = SafetyChecker.stateB;
                    int currentAnd = current & 0x2b;
                    int currentOr = -(-(current | 0x2b));
                    int currentSum = (currentAnd & currentOr) + (currentOr | currentAnd);
                    SafetyChecker.stateA = currentSum % 128;
                    if (currentSum % 2 != 0) {
                        throw null;
                    }
                    return config;
                }
                AuthConfig config;
                // isGooglePlayServicesAvailable returns ConnectionResult.SUCCESS, which is 0, only
                // when Play services is usable; any other result falls to type 16384.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
                    int current = SafetyChecker.stateA;
                    int currentAnd = current & 0x33;
                    int currentShift = (current ^ 0x33 | currentAnd) << 1;
                    int currentNeg = -((current | 0x33) & ~currentAnd);
                    int currentSum = (currentShift & currentNeg) + (currentNeg | currentShift);
                    SafetyChecker.stateB = currentSum % 128;
                    int currentParity = currentSum % 2;
                    SafetyNetClient client = SafetyNet.getClient(context);
                    Task verifyAppsEnabled = client.isVerifyAppsEnabled();
                    awaitVerify: {
                        try {
                            // Tasks.await blocks for up to 2500 ms and throws
                            // IllegalStateException on the main thread, so this method must run
                            // off the UI thread; that exception is not in the multi-catch and
                            // leaves through rethrow.
                            Tasks.await(verifyAppsEnabled, 2500L, TimeUnit.MILLISECONDS);
                        } catch (ExecutionException | InterruptedException | TimeoutException awaitError) {
                            // A timeout, interrupt or task failure is not an error here; whether
                            // the task completed successfully is checked just below instead.
                            break awaitVerify;
                        }
                        int value = SafetyChecker.stateA;
                        int valueXor = value ^ 0x65;
                        int valueNext = ((value & 0x65 | valueXor) << 1) - valueXor;
                        SafetyChecker.stateB = valueNext % 128;
                        int valueParity = valueNext % 2;
                    }
                    if (verifyAppsEnabled.isSuccessful()) {
                        int value = SafetyChecker.stateB + 59;
                        SafetyChecker.stateA = value % 128;
                        int valueParity = value % 2;
                        if (((SafetyNetApi.VerifyAppsUserResponse) verifyAppsEnabled.getResult()).isVerifyAppsEnabled()) {
                            int before = SafetyChecker.stateB;
                            int beforeSum = (before ^ 0x15) + ((before & 0x15) << 1);
                            SafetyChecker.stateA = beforeSum % 128;
                            int beforeParity = beforeSum % 2;
                            // checkApps gets the same mode and SafetyNet client, so its 0x100 bit
                            // and its result decide the final config.
                            config = SafetyChecker.checkApps(context, mode, client);
                            int after = SafetyChecker.stateB;
                            int afterAnd = after & 0x2d;
                            int afterXor = (after | 0x2d) & ~afterAnd;
                            int afterShift = -(-(afterAnd << 1));
                            int afterSum = (afterXor & afterShift) + (afterXor | afterShift);
                            SafetyChecker.stateA = afterSum % 128;
                            int afterParity = afterSum % 2;
                        } else {
                            // Verification is switched off, so type 8192 is returned without
                            // listing harmful apps.
                            config = new AuthConfig.AuthConfigBuilder().setType(8192).set(4194304, null).build();
                            int before = SafetyChecker.stateB;
                            int beforeSum = (before ^ 0x6e) + ((before & 0x6e) << 1) - 1;
                            SafetyChecker.stateA = beforeSum % 128;
                            int beforeParity = beforeSum % 2;
                        }
                        int last = SafetyChecker.stateB;
                        int lastSum = (last ^ 0x1e) + ((last & 0x1e) << 1);
                        int lastNext = ~lastSum + (lastSum << 1);
                        SafetyChecker.stateA = lastNext % 128;
                        int lastParity = lastNext % 2;
                    } else {
                        // The verify-apps task failed or did not finish within the wait, which
                        // gives type 16384.
                        config = new AuthConfig.AuthConfigBuilder().setType(16384).set(4194304, null).build();
                        int value = SafetyChecker.stateB + 108;
                        int valueNext = ~value + (value << 1);
                        SafetyChecker.stateA = valueNext % 128;
                        int valueParity = valueNext % 2;
                    }
                    int end = SafetyChecker.stateB;
                    int endSum = (end & 0x41) + (end | 0x41);
                    SafetyChecker.stateA = endSum % 128;
                    if (endSum % 2 != 0) {
                        int rest = 5 % 3;
                    }
                } else {
                    // Play services is unavailable, which gives the same type 16384 as a failed
                    // task.
                    config = new AuthConfig.AuthConfigBuilder().setType(16384).set(4194304, null).build();
                    int current = SafetyChecker.stateA;
                    int currentXor = current ^ 0x53;
                    int currentShift = -(-((current & 0x53) << 1));
                    int currentSum = (currentXor ^ currentShift) + ((currentShift & currentXor) << 1);
                    SafetyChecker.stateB = currentSum % 128;
                    int currentParity = currentSum % 2;
                }
                int end = SafetyChecker.stateB;
                int endAnd = end & 3;
                int endSum = endAnd - ~(end ^ 3 | endAnd) - 1;
                SafetyChecker.stateA = endSum % 128;
                int endParity = endSum % 2;
                return config;
            }
            // Reached only when the context is null, because every other path returns or throws
            // inside the checks block.
            throw new AuthException(103, (String) null);
        } catch (Throwable undeclared) {
            // rethrow never returns; the throw is here only so the method needs no return
            // statement after the catch.
            throw rethrow(undeclared);
        }
    }

    // Decodes an obfuscated string from its key, seed and mask characters.
    private static String decodeString(String key, int offset, String data, char mask, String seed) {
        // data and key are held as Object so that each can be replaced by its char array when it
        // is non-null.
        Object dataSource = data;
        Object keySource = key;
        int zero = 2 % 2;
        // A null seed stays null, and the clone below would then throw a NullPointerException, so
        // callers must pass a non-null seed, and likewise a non-null key.
        char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seed);
        int pos = 0;
        if (data != null) {
            // Each non-null input also moves the counters: stateB becomes stateA + 93 and stateA
            // becomes stateB + 23, so decoding changes later branch parity.
            int counter = stateA + 93;
            stateB = counter % 128;
            if (counter % 2 == 0) {
                dataSource = data.toCharArray();
                int trap = 21 / 0;
            } else {
                dataSource = data.toCharArray();
            }
        }
        char[] dataChars = (char[]) dataSource;
        if (key != null) {
            int counter = stateB + 23;
            stateA = counter % 128;
            if (counter % 2 != 0) {
                keySource = key.toCharArray();
                int trap = 89 / 0;
            } else {
                keySource = key.toCharArray();
            }
        }
        // Works on copies so that the per-position changes WordMixer.mix makes never touch
        // keySource or seedChars.
        char[] keyBuffer = (char[]) ((char[]) keySource).clone();
        char[] seedCopy = (char[]) seedChars.clone();
        // The mask touches only the first key char, and offset is added only to seed char 2, so
        // the key needs at least one char and the seed at least three.
        keyBuffer[0] = (char) (mask ^ keyBuffer[0]);
        seedCopy[2] += (char) offset;
        int length = dataChars.length;
        char[] out = new char[length];
        for (; pos < length; pos++) {
            // The key buffer is remixed before each output char; reading index (pos + 3) % 4 needs
            // the key to hold at least four chars.
            WordMixer.mix(keyBuffer, seedCopy, pos);
            // Each output char is the data char XORed with one key char and the static keys, so
            // the output has exactly as many chars as data.
            out[pos] = (char) (int) (dataChars[pos] ^ keyBuffer[(pos + 3) % 4] ^ keyLong ^ stateC ^ keyChar);
        }
        return new String(out);
    }

    /**
     * Turns SafetyNet's harmful-app list into an AuthConfig: 16384 if the listing task fails, no
     * type if the list is empty, and otherwise 4096 or 24031 with the collected entries under key
     * 4194304.
     */
    private static AuthConfig checkApps(Context context, int safetyFlags, SafetyNetClient client) throws AuthException {
        int zero = 2 % 2;
        int current = SafetyChecker.stateA;
        int mixed = ((current | 0x69) << 1) - (current ^ 0x69);
        SafetyChecker.stateB = mixed % 128;
        if (mixed % 2 == 0) {
            ((SafetyChecker) null).superHashCode();
            throw null;
        }
        // The checks run in order: a null context gives 103, then a null client gives 131.
        if (context == null) {
            throw new AuthException(103, (String) null);
        }
        if (client == null) {
            throw new AuthException(131, (String) null);
        }
        // When set, only the first harmful app is collected
        int firstOnly = 0;
        // step works out to current + 97. Past the parity check above, current + 105 is odd, so
        // current is even and step is odd, which means bit 0x100 always sets firstOnly.
        if ((safetyFlags & 0x100) != 0) {
            int step = ((current ^ 0x61 | current & 0x61) << 1)
                    - ~-(~current & 0x61 | current & ~0x61) - 1;
            SafetyChecker.stateB = step % 128;
            if (step % 2 != 0) {
                firstOnly = 1;
            }
        } else {
            int toggled = current & ~0x77 | ~current & 0x77;
            int shifted = -(-((current & 0x77) << 1));
            int step = (toggled ^ shifted) + ((toggled & shifted) << 1);
            SafetyChecker.stateB = step % 128;
            int stepParity = step % 2;
        }
        // The same 2500 ms wait as in buildConfig, with the same main-thread rule; a timeout is
        // absorbed, and isSuccessful below decides the result.
        Task task = client.listHarmfulApps();
        awaitList: {
            try {
                Tasks.await(task, 2500L, TimeUnit.MILLISECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException awaitError) {
                break awaitList;
            }
            int value = SafetyChecker.stateB;
            int toggled = value & ~0x6b | ~value & 0x6b;
            int shifted = (value & 0x6b) << 1;
            int step = (toggled & shifted) + (shifted | toggled);
            SafetyChecker.stateA = step % 128;
            int stepParity = step % 2;
        }
        // The builder receives a type only in the branches below, so an empty harmful-app list
        // builds a config with no type set.
        AuthConfig.AuthConfigBuilder builder = new AuthConfig.AuthConfigBuilder();
        if (task.isSuccessful()) {
            int value = SafetyChecker.stateA;
            int toggled = value ^ 0x61;
            int shifted = (value & 0x61 | toggled) << 1;
            int negated = -toggled;
            int step = ((shifted | negated) << 1) - (shifted ^ negated);
            SafetyChecker.stateB = step % 128;
            if (step % 2 == 0) {
                ((SafetyNetApi.HarmfulAppsResponse) task.getResult()).getHarmfulAppsList().isEmpty();
                ((SafetyChecker) null).superHashCode();
                throw null;
            }
            // The list is read again from the task result; each element is cast to
            // HarmfulAppsData, and its package name drives the label lookup.
            List harmfulAppsList = ((SafetyNetApi.HarmfulAppsResponse) task.getResult()).getHarmfulAppsList();
            if (!harmfulAppsList.isEmpty()) {
                int before = SafetyChecker.stateB;
                int beforeAnd = before & 0x3b;
                int beforeSum = ((before | 0x3b) & ~beforeAnd) + (beforeAnd << 1);
                SafetyChecker.stateA = beforeSum % 128;
                int beforeParity = beforeSum % 2;
                Iterator iterator = harmfulAppsList.iterator();
                int counter = SafetyChecker.stateB;
                int counterSum = (counter & 1) + (counter | 1);
                SafetyChecker.stateA = counterSum % 128;
                int counterParity = counterSum % 2;
                // The list of entries is created lazily on the first harmful app, so a null value
                // after the loop means no entry was added.
                GrowableList<ResultEntry> entries = null;
                while (iterator.hasNext()) {
                    int loopState = SafetyChecker.stateB;
                    int loopAnd = loopState & 0x53;
                    int loopNext = loopAnd - ~-(-(loopState ^ 0x53 | loopAnd)) - 1;
                    SafetyChecker.stateA = loopNext % 128;
                    if (loopNext % 2 != 0) {
                        SignatureChecker.getFieldText(context, ((HarmfulAppsData) iterator.next()).apkPackageName);
                        throw null;
                    }
                    HarmfulAppsData data = (HarmfulAppsData) iterator.next();
                    // The label comes from SignatureChecker.getFieldText for the package; the
                    // entry stores both the label and the raw package name.
                    String label = SignatureChecker.getFieldText(context, data.apkPackageName);
                    if (entries == null) {
                        entries = new GrowableList<>();
                        int created = SafetyChecker.stateB;
                        int createdSum = (created & 0x68) + (created | 0x68) - 1;
                        SafetyChecker.stateA = createdSum % 128;
                        int createdParity = createdSum % 2;
                    }
                    entries.add(new ResultEntry(label, data.apkPackageName));
                    // Without firstOnly the loop continues to the next app; with it the loop
                    // breaks after one entry, so the result holds a single app.
                    if (firstOnly == 0) {
                        int added = SafetyChecker.stateB;
                        int addedAnd = added & 1;
                        int addedOr = added ^ 1 | addedAnd;
                        int addedSum = (addedAnd & addedOr) + (addedOr | addedAnd);
                        SafetyChecker.stateA = addedSum % 128;
                        int addedParity = addedSum % 2;
                        continue;
                    }
                    int stop = SafetyChecker.stateA;
                    int stopAnd = stop & 0x29;
                    int stopOr = stop ^ 0x29 | stopAnd;
                    int stopSum = (stopAnd & stopOr) + (stopOr | stopAnd);
                    SafetyChecker.stateB = stopSum % 128;
                    int stopParity = stopSum % 2;
                    break;
                }
                if (entries != null) {
                    int check = SafetyChecker.stateA;
                    int checkSum = (check ^ 0x43) + ((check & 0x43) << 1);
                    SafetyChecker.stateB = checkSum % 128;
                    int checkParity = checkSum % 2;
                    // The size test stands after the null check, so the type is set only when at
                    // least one entry was added.
                    if (entries.size() > 0) {
                        int flagState = SafetyChecker.stateA;
                        int flagXor = flagState ^ 0x39;
                        int flagShift = (flagState & 0x39) << 1;
                        int flagSum = ((flagXor | flagShift) << 1) - (flagShift ^ flagXor);
                        SafetyChecker.stateB = flagSum % 128;
                        // flagSum equals stateA + 57, so the type depends on stateA's parity:
                        // stateA 2 gives 59, which is odd, so the type is 4096, while an odd
                        // stateA gives 24031.
                        builder.setType(flagSum % 2 == 0 ? 24031 : 4096).set(4194304, entries);
                    }
                }
            }
            int end = SafetyChecker.stateB;
            int endSum = (end & 0x14) + (end | 0x14) - 1;
            SafetyChecker.stateA = endSum % 128;
            int endParity = endSum % 2;
        } else {
            // A failed or unfinished listing task is reported as 16384 with no entries, the same
            // as an unavailable service in buildConfig.
            builder.setType(16384).set(4194304, null);
            int end = SafetyChecker.stateA;
            int endSum = (end ^ 0x6d) + ((end & 0x6d) << 1);
            SafetyChecker.stateB = endSum % 128;
            int endParity = endSum % 2;
        }
        // build runs on every path, including an empty list, and the result is returned after a
        // final counter update.
        AuthConfig config = builder.build();
        int tail = SafetyChecker.stateB + 42;
        int tailNext = ~tail + (tail << 1);
        SafetyChecker.stateA = tailNext % 128;
        if (tailNext % 2 != 0) {
            throw null;
        }
        return config;
    }

    /**
     * Decodes one name with offset 0 and mask '\0'. Around the call, stateB becomes stateA + 0x7d
     * and then stateA becomes stateB + 9, using the same add-by-bits pattern as buildConfig.
     */
    private static String decodeName() {
        int zero = 2 % 2;
        int current = SafetyChecker.stateA;
        int both = current & 0x7d;
        int shifted = (current ^ 0x7d | both) << 1;
        int negated = -((current | 0x7d) & ~both);
        int sum = (shifted ^ negated) + ((negated & shifted) << 1);
        SafetyChecker.stateB = sum % 128;
        int parity = sum % 2;
        String name = decodeString("", 0,
                "",
                '\0', "").intern();
        int counter = SafetyChecker.stateB;
        int counterAnd = counter & 9;
        int counterShift = (counter ^ 9 | counterAnd) << 1;
        int counterNeg = -((counter | 9) & ~counterAnd);
        int counterSum = (counterShift & counterNeg) + (counterNeg | counterShift);
        SafetyChecker.stateA = counterSum % 128;
        int counterParity = counterSum % 2;
        return name;
    }

    // Builds a string from running differences stored in the byte table.
    private static String decodeBytes(byte start, byte offset, short count) {
        byte[] table = SafetyChecker.dataBytes;
        // The index is increased before each read, so the first difference used is table[26 -
        // offset].
        int index = 25 - offset;
        // start * 2 + 97 is the first output byte; for example, start 0 makes it 97.
        int value = start * 2 + 97;
        // The output holds 34 - count bytes; for example, count 31 gives three bytes, written at
        // positions 0 to 2, with last set to 2.
        byte[] out = new byte[34 - count];
        int last = 33 - count;
        int pos;
        // With no table, the starting value is shifted by last - 2 before the loop; only a
        // one-byte output, with count 33, returns before any table read.
        if (table == null) {
            value = value + last - 2;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            out[pos] = (byte) value;
            int nextPos = pos + 1;
            if (pos == last) {
                // The two-argument String(byte[], int) constructor builds each char from the byte
                // and a high byte of 0, so every char lies between 0 and 255.
                return new String(out, 0);
            }
            // Each following byte is the previous one plus the next table entry minus 2. For
            // example, with 97 and a table entry of 3, the next byte is 98.
            value = value + table[index] - 2;
            pos = nextPos;
        }
    }

    /**
     * Runs from the static initializer, after the field initializers, so the table and marker it
     * assigns are the values other methods see.
     */
    static void initTables() {
        dataBytes = new byte[]{};
        marker = 236;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable, checked or not, is rethrown as
        // is; the RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }

    /**
     * Returns Object's identity hash for this instance, bypassing any other hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
