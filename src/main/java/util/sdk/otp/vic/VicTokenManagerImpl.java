/*
 * Lists, loads and provisions VIC tokens on top of TokenManagerBase. It turns AuthException
 * failures from lower layers into IdpStorageException, with code 1010 except during the provision
 * call itself, and lets every other throwable escape unchanged through sneakyThrow. Loading runs
 * from getToken through loadToken, which checks HardwareKeyProbe, runs a root-policy sample check,
 * migrates or repairs an existing token and wraps it in a TokenHolder. Creation runs from
 * createToken through provisionToken, which repeats similar checks, provisions through a
 * Provisioner and reads the new token back with getToken. Five static counters are shared by every
 * method and instance; all log tags and messages come from decodeChars and decodeBlocks, which
 * read tables that the static initializer fills through initTables.
 */
package util.sdk.otp.vic;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;
import com.welrotec.idp.mobile.otp.vic.VicToken;
import com.welrotec.idp.mobile.otp.vic.VicTokenManager;
import com.galtador.welrotec.securelog.SecureLogLevel;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import util.auth.bridge.TokenHolder;
import util.secure.ArgChecks;
import util.auth.error.Algorithm;
import util.auth.error.AuthException;
import util.auth.error.HardwareKeyProbe;
import util.sdk.otp.core.TraceLog;
import util.sdk.otp.core.TraceScope;
import util.sdk.otp.errors.DeviceRuntimeException;
import util.provision.Provisioner;
import util.auth.otp.ProvisioningConfig;
import util.auth.otp.ProvisioningProvider;
import util.a.y.storage.FingerprintPolicy;
import util.a.y.storage.ResultHolder;
import util.a.y.storage.TokenFactory;
import util.a.y.storage.TokenHandle;
import util.a.y.token2.RootPolicyConfig;
import util.a.y.token2.TokenManagerBase;
import util.sdk.shared.text.BlockDecoderState;
import util.sdk.shared.text.ShiftDecoderState;

/**
 * Relies on inherited members for storage work (getTokenNames, getTokenType, getTokenStatus,
 * hasToken, needsMigration, migrateToken, needsRepair, repairToken, ensureInitialized,
 * ensureWritable, applyRootPolicy); this class only sequences them and adds checks, logging and
 * exception conversion.
 */
public class VicTokenManagerImpl extends TokenManagerBase implements VicTokenManager {
    // Encoded character table and key schedule read by the string decoders.
    private static char[] charTable;
    /**
     * decodeBlocks clones this array before use, so the swapKeys calls it makes touch only its
     * working copy and leave the shared schedule as initTables set it. The rounds read keys 0 to
     * 15 and the final step reads keys 16 and 17, so a usable schedule needs at least 18 entries.
     */
    private static int[] keySchedule;
    // Counters mixed through the control flow; stateD also carries the log sequence number.
    private static int stateA = 0;
    private static int stateB = 0;
    private static int stateC = 0;
    private static int stateD = 0;
    /**
     * Starts at 1; the static block assigns 1 again and then derives stateA and a new stateE from
     * it, while stateA to stateC and stateE are later kept in 0..127 by reducing every update
     * modulo 128.
     */
    private static int stateE = 1;

    static {
        // Runs once when the class loads, and by the language rules before any static method or
        // constructor of the class, so charTable and keySchedule are filled before the first
        // decode call. Traced from the start values: step1 = 1 + 1 = 2, so stateA = 2; stateB,
        // stateC and stateD are set to 0, 1 and 0; step4 = 2 + 23 = 25, so stateE = 25.
        stateE = 1;
        initTables();
        int i = 2 % 2;
        int step1 = stateE + 1;
        int step2 = stateA = step1 % 128;
        int step3 = step1 % 2;
        stateB = 0;
        stateC = 1;
        stateD = 0;
        int step4 = step2 + 23;
        int step5 = step4 % 128;
        stateE = step5;
        // 25 is odd, so on class load the else branch runs. In this even branch, 1 >> 14 is 0, so
        // stateB would be set to 0 and 0 / 5 is 0.
        if (step4 % 2 == 0) {
            int step6 = 1 >> 14;
            stateB = step6 % 2778;
            if (step6 / 5 != 0) {
                step5 += 111;
                stateA = step5 % 128;
                int step7 = step5 % 2;
                throw null;
            }
        } else {
            // 1 + 97 = 98, so stateB = 98, which is even; the block therefore finishes with stateA
            // 2, stateB 98, stateC 1, stateD 0 and stateE 25.
            int step6 = 1 + 97;
            stateB = step6 % 128;
            if (step6 % 2 != 0) {
                step5 += 111;
                stateA = step5 % 128;
                int step7 = step5 % 2;
                throw null;
            }
        }
    }

    /**
     * Builds a new HashSet holding each name from getTokenNames whose getTokenType is 1 and whose
     * getTokenStatus is -128; for example names a (type 1, status -128), b (type 1, status 0) and
     * c (type 2, status -128) give {a}. Once getTokenNames has returned, its set is cleared on
     * every exit: after a full scan, after an AuthException and after any other throwable. An
     * AuthException from iteration, lookup or add ends the scan and leaves as an
     * IdpStorageException with code 1010.
     */
    @Override
    public Set<String> loadTokenNames() throws IdpStorageException {
        try {
            int i = 2 % 2;
            // The set returned here is iterated and then cleared; the caller receives result
            // instead, which is filled separately and so is not emptied by that clear.
            Set<String> names = getTokenNames();
            Set<String> result = new HashSet<>();
            Throwable failure;
            AuthException authError;
            // Leaving this block by break scan or by a break out of the loop means authError holds
            // the caught AuthException; the only normal way out is the return inside the loop.
            scan: {
                Iterator<String> iterator;
                // Each call sits inside two catches: the inner one records an AuthException and
                // jumps to the conversion after the block, and the outer one clears names and
                // rethrows anything else unchanged.
                try {
                    try {
                        if (false) {
                            throw (AuthException) null;
                        }
                        iterator = names.iterator();
                    } catch (AuthException caught) {
                        authError = caught;
                        break scan;
                    }
                } catch (Throwable caught) {
                    failure = caught;
                    names.clear();
                    throw failure;
                }
                // step2 is stateB & 0x3b and step3 is stateB | 0x3b; since 2(a | k) - (a ^ k)
                // equals a + k, step4 is stateB + 59. With the start value 98 that is 157, so
                // stateC becomes 157 % 128 = 29.
                int step1 = stateB;
                int step2 = step1 & 0x3b;
                int step3 = -(-(step1 ^ 0x3b | step2));
                int step4 = ((step2 | step3) << 1) - (step3 ^ step2);
                stateC = step4 % 128;
                int step5 = step4 % 2;
                // One pass per name; the loop ends only through the return when the iterator is
                // exhausted, a break on AuthException, or a rethrow.
                while (true) {
                    boolean hasNext;
                    try {
                        try {
                            if (false) {
                                throw (AuthException) null;
                            }
                            hasNext = iterator.hasNext();
                        } catch (AuthException caught) {
                            authError = caught;
                            break;
                        }
                    } catch (Throwable caught) {
                        failure = caught;
                        names.clear();
                        throw failure;
                    }
                    // The iterator is exhausted: names is cleared before returning, and since
                    // result is a separate set the clear does not empty what the caller gets.
                    if (!hasNext) {
                        names.clear();
                        int step6 = stateB;
                        int step7 = step6 & 0x3f;
                        // ((x ^ 0x3f | x & 0x3f) << 1) is 2(x | 0x3f) and the subtracted part is x
                        // ^ 0x3f, so step8 is stateB + 63. For example stateB 98 gives 161, so
                        // stateC is 33, step11 is 33 + 31 = 64 and stateB becomes 64.
                        int step8 = ((step6 ^ 0x3f | step7) << 1) - ((step6 | 0x3f) & ~step7);
                        int step9 = stateC = step8 % 128;
                        int step10 = step8 % 2;
                        int step11 = step9 + 31;
                        stateB = step11 % 128;
                        if (step11 % 2 != 0) {
                            int step12 = 34 / 0;
                        }
                        return result;
                    }
                    // step15 is stateB | 0x4b, and step16 adds stateB & 0x4b to it, which totals
                    // stateB + 75; stateC keeps that sum modulo 128.
                    int step13 = stateB;
                    int step14 = step13 & 0x4b;
                    int step15 = -(-(step13 ^ 0x4b | step14));
                    int step16 = (step14 & step15) + (step15 | step14);
                    stateC = step16 % 128;
                    int step17 = step16 % 2;
                    String name;
                    byte type;
                    byte status;
                    // The name is read first and then passed to getTokenType and getTokenStatus;
                    // an AuthException from any of the three stops the scan without adding that
                    // name.
                    try {
                        try {
                            name = iterator.next();
                            type = getTokenType(name);
                            status = getTokenStatus(name);
                        } catch (AuthException caught) {
                            authError = caught;
                            break;
                        }
                    } catch (Throwable caught) {
                        failure = caught;
                        names.clear();
                        throw failure;
                    }
                    // Only the combination type 1 and status -128 is kept; -128 is the lowest byte
                    // value, bit pattern 0x80. Any other pair skips the add and only advances the
                    // counters.
                    if (type == 1) {
                        int step18 = stateC;
                        // stateB is first set to stateC + 75, then overwritten with stateC + 91
                        // (both modulo 128) when the status matches, so only the second value
                        // survives a matching name.
                        int step19 = step18 + 75;
                        stateB = step19 % 128;
                        int step20 = step19 % 2;
                        if (status == -128) {
                            step18 += 91;
                            stateB = step18 % 128;
                            int step21 = step18 % 2;
                            try {
                                try {
                                    if (false) {
                                        throw (AuthException) null;
                                    }
                                    result.add(name);
                                } catch (AuthException caught) {
                                    authError = caught;
                                    break;
                                }
                            } catch (Throwable caught) {
                                failure = caught;
                                names.clear();
                                throw failure;
                            }
                            // (x & 0x7b) + (x | 0x7b) is x + 123, so after each added name stateB
                            // becomes (stateC + 123) % 128.
                            int step22 = stateC;
                            int step23 = (step22 & 0x7b) + (step22 | 0x7b);
                            stateB = step23 % 128;
                            int step24 = step23 % 2;
                        }
                    }
                    // step27 works out to stateC + 47: the first part is the xor, and - ~z - 1
                    // equals + z, which adds twice the shared bits back. stateB takes this value
                    // on every pass, whether or not the name was added.
                    int step25 = stateC;
                    int step26 = step25 & 0x2f;
                    int step27 = ((step25 | 0x2f) & ~step26) - ~-(-(step26 << 1)) - 1;
                    stateB = step27 % 128;
                    int step28 = step27 % 2;
                }
            }
            // Reached only by breaking out of scan, so authError is set here. The AuthException's
            // code and message are copied into an IdpStorageException with code 1010 and the
            // original exception as its cause.
            try {
                int code = authError.getCode();
                String message;
                try {
                    // The error message getter is looked up by its encoded name.
                    int[] encoded = {};
                    // The message getter is called by reflection with no arguments. Method.invoke
                    // wraps anything the getter throws in an InvocationTargetException, so the
                    // catch below rethrows its cause, the getter's own exception, and falls back
                    // to the reflection error itself when there is no cause.
                    message = (String) AuthException.class.getMethod(decodeChars(encoded, false, "").intern(), null)
                            .invoke(authError, null);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                // Thrown inside the try so the catch below captures it as failure; names.clear
                // therefore runs before the storage exception, or any reflection failure, leaves
                // the method.
                throw new IdpStorageException(1010, code, authError, message);
            } catch (Throwable caught) {
                failure = caught;
            }
            names.clear();
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same object, so callers see the original
            // IdpStorageException or runtime error rather than a wrapper, even for checked types
            // not listed in the throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the token stored under name with no custom data by delegating to loadToken(name,
     * null), and returns null when loadToken finds no stored token. The parity of stateC + 97
     * (since (x & 0x61) + (x | 0x61) is x + 97) picks one of two branches; both validate name with
     * ArgChecks, load, call TraceScope.end and log an exit in that order. On an AuthException the
     * method logs a failure carrying an IdpStorageException of code 1010, then still ends the
     * trace scope and logs the exit before throwing.
     */
    @Override
    public <T extends VicToken> T getToken(String name) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException {
        try {
            int i = 2 % 2;
            int step1 = stateC;
            int step2 = step1 & 0x61;
            int step3 = step1 ^ 0x61 | step2;
            int step4 = (step2 & step3) + (step3 | step2);
            stateB = step4 % 128;
            AuthException authError;
            Throwable failure;
            load: {
                VicToken token;
                String logTag;
                String logMessage;
                if (step4 % 2 != 0) {
                    Object[] args = new Object[1];
                    args[0] = name;
                    ArgChecks.check(args);
                    try {
                        try {
                            token = loadToken(name, null);
                        } catch (AuthException caught) {
                            authError = caught;
                            break load;
                        }
                    } catch (Throwable caught) {
                        // Any failure from loadToken other than AuthException, including the
                        // DeviceRuntimeException for a blocked hardware probe, still ends the
                        // trace scope and logs the exit before it is rethrown unchanged.
                        failure = caught;
                        TraceScope.end();
                        TraceLog.logExit(decodeBlocks(new int[]{}, 4 - Color.green(0)).intern(),
                                decodeChars(new int[]{}, true, null).intern());
                        throw failure;
                    }
                    TraceScope.end();
                    // MeasureSpec.getMode(0) is 0, as is Color.green(0) on the failure paths, so
                    // these exit tags are decoded with length 4.
                    logTag = decodeBlocks(new int[]{}, View.MeasureSpec.getMode(0) + 4).intern();
                    logMessage = decodeChars(new int[]{}, true, null);
                    TraceLog.logExit(logTag, logMessage.intern());
                    return (T) token;
                }
                ArgChecks.check(name);
                try {
                    try {
                        token = loadToken(name, null);
                    } catch (AuthException caught) {
                        authError = caught;
                        break load;
                    }
                } catch (Throwable caught) {
                    failure = caught;
                    TraceScope.end();
                    TraceLog.logExit(decodeBlocks(new int[]{}, 4 - Color.green(0)).intern(),
                            decodeChars(new int[]{}, true, null).intern());
                    throw failure;
                }
                TraceScope.end();
                logTag = decodeBlocks(new int[]{}, TextUtils.lastIndexOf("", '0', 0, 0) + 5).intern();
                logMessage = decodeChars(new int[]{}, true, null);
                TraceLog.logExit(logTag, logMessage.intern());
                return (T) token;
            }
            // Same conversion as in loadTokenNames, with one extra step: the IdpStorageException
            // is passed to logFailure before it is thrown into the catch below, so the scope end
            // and exit log still run before it leaves.
            try {
                int code = authError.getCode();
                String message;
                try {
                    int[] encoded = {};
                    message = (String) AuthException.class.getMethod(decodeChars(encoded, false, "").intern(), null)
                            .invoke(authError, null);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                IdpStorageException storageError = new IdpStorageException(1010, code, authError, message);
                TraceLog.logFailure(decodeBlocks(new int[]{}, 4 - TextUtils.getOffsetBefore("", 0)).intern(),
                        storageError);
                throw storageError;
            } catch (Throwable caught) {
                failure = caught;
            }
            TraceScope.end();
            TraceLog.logExit(decodeBlocks(new int[]{}, 4 - Color.green(0)).intern(),
                    decodeChars(new int[]{}, true, null).intern());
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same flow as the one-argument getToken, but customData is passed through to loadToken, which
     * uses it for the token handle and result holder. The branch comes from stateB + 17, because
     * (x ^ 0x11) + 2(x & 0x11) is x + 17; for example stateB 64 gives 81, which is odd, so the
     * two-argument ArgChecks.check(name, customData) branch runs. Both branches leave the loaded
     * label only after a successful load, so the code after the label never sees a failed load.
     */
    @Override
    public <T extends VicToken> T getToken(String name, byte[] customData) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException {
        try {
            int i = 2 % 2;
            int step1 = stateB;
            int step2 = (step1 & ~0x11 | ~step1 & 0x11) + ((step1 & 0x11) << 1);
            stateC = step2 % 128;
            VicToken token;
            loaded: {
                Throwable failure;
                AuthException authError;
                failed: {
                    if (step2 % 2 == 0) {
                        Object[] args = new Object[3];
                        args[1] = name;
                        args[1] = customData;
                        ArgChecks.check(args);
                        try {
                            try {
                                token = loadToken(name, customData);
                            } catch (AuthException caught) {
                                authError = caught;
                                break failed;
                            }
                        } catch (Throwable caught) {
                            failure = caught;
                            TraceScope.end();
                            TraceLog.logExit(decodeBlocks(new int[]{},
                                    3 - (byte) KeyEvent.getModifierMetaStateMask()).intern(),
                                    decodeChars(new int[]{}, false, "").intern());
                            throw failure;
                        }
                        TraceScope.end();
                        int[] encoded = {};
                        // elapsedRealtimeNanos counts time since boot and is positive on a running
                        // device, so the sign term is 1 and the tag length is 1 + 3 = 4.
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        TraceLog.logExit(decodeBlocks(encoded,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 3).intern(),
                                decodeChars(new int[]{}, false, "").intern());
                        break loaded;
                    }
                    ArgChecks.check(name, customData);
                    try {
                        try {
                            token = loadToken(name, customData);
                        } catch (AuthException caught) {
                            authError = caught;
                            break failed;
                        }
                    } catch (Throwable caught) {
                        failure = caught;
                        TraceScope.end();
                        TraceLog.logExit(decodeBlocks(new int[]{},
                                3 - (byte) KeyEvent.getModifierMetaStateMask()).intern(),
                                decodeChars(new int[]{}, false, "").intern());
                        throw failure;
                    }
                    TraceScope.end();
                    TraceLog.logExit(decodeBlocks(new int[]{}, 4 - TextUtils.getCapsMode("", 0, 0)).intern(),
                            decodeChars(new int[]{}, false, "").intern());
                    break loaded;
                }
                // Converted as in the other getToken: the code-1010 IdpStorageException is logged
                // with logFailure, caught as failure, and thrown only after TraceScope.end and the
                // exit log.
                try {
                    int code = authError.getCode();
                    String message;
                    try {
                        int[] encoded = {};
                        message = (String) AuthException.class
                                .getMethod(decodeChars(encoded, false, "").intern(), null)
                                .invoke(authError, null);
                    } catch (Throwable reflectionError) {
                        Throwable cause = reflectionError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionError;
                    }
                    IdpStorageException storageError = new IdpStorageException(1010, code, authError, message);
                    TraceLog.logFailure(decodeBlocks(new int[]{}, 4 - TextUtils.getCapsMode("", 0, 0))
                            .intern(), storageError);
                    throw storageError;
                } catch (Throwable caught) {
                    failure = caught;
                }
                TraceScope.end();
                TraceLog.logExit(decodeBlocks(new int[]{}, 3 - (byte) KeyEvent.getModifierMetaStateMask())
                        .intern(), decodeChars(new int[]{}, false, "").intern());
                throw failure;
            }
            // step5 is stateC | 0x77, so step6 = (stateC & 0x77) + (stateC | 0x77) = stateC + 119,
            // which becomes stateB modulo 128 before the token is returned.
            int step3 = stateC;
            int step4 = step3 & 0x77;
            int step5 = -(-(step3 | 0x77));
            int step6 = ((step4 | step5) << 1) - (step5 ^ step4);
            stateB = step6 % 128;
            if (step6 % 2 != 0) {
                ((VicTokenManagerImpl) null).superHashCode();
                throw null;
            }
            return (T) token;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a token with DeviceFingerprintTokenPolicy.DEFAULT by delegating to the
     * three-argument createToken, which does the version check, provisioning and read-back. This
     * overload has no catch, so exceptions from the delegate pass straight through. Before the
     * call stateA is set to stateE + 93 and then overwritten with stateE + 63, and stateB is set
     * to stateC + 99, all modulo 128.
     */
    @Override
    public <T extends VicToken> T createToken(String name, ProvisioningConfiguration configuration)
            throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpNetworkException {
        int i = 2 % 2;
        int step1 = stateE;
        int step2 = step1 + 93;
        stateA = step2 % 128;
        int step3 = step2 % 2;
        int step4 = step1 + 63;
        stateA = step4 % 128;
        int step5 = step4 % 2;
        int step6 = stateC + 99;
        stateB = step6 % 128;
        int step7 = step6 % 2;
        // All validation, provisioning and reading back happen inside this call; the counter steps
        // after it do not change token.
        VicToken token = createToken(name, configuration, DeviceFingerprintTokenPolicy.DEFAULT);
        int step8 = stateE;
        int step9 = step8 + 111;
        int step10 = step9 % 128;
        stateA = step10;
        int step11 = step9 % 2;
        // step14 is stateB + 75 by the same xor-plus-shared-bits identity used in loadTokenNames;
        // with stateB 98 it is 173, so stateC becomes 45 and the first branch runs. There the
        // token is returned when stateA + 55 is odd too.
        int step12 = stateB;
        int step13 = step12 & 0x4b;
        int step14 = ((step12 | 0x4b) & ~step13) - ~-(-(step13 << 1)) - 1;
        stateC = step14 % 128;
        if (step14 % 2 != 0) {
            step10 += 55;
            stateE = step10 % 128;
            if (step10 % 2 != 0) {
                return (T) token;
            }
        } else {
            step8 += 109;
            stateA = step8 % 128;
            int step15 = step8 % 2;
        }
        ((VicTokenManagerImpl) null).superHashCode();
        throw null;
    }

    /**
     * Returns a TokenHolder for a stored token, or null when hasToken(name) is false, after three
     * gates: ensureInitialized, a HardwareKeyProbe that is not blocked, and the root-policy check
     * below. A blocked probe breaks out of usable and ends in a DeviceRuntimeException before any
     * policy or storage access. For a stored token it first migrates or repairs it, then requires
     * a TokenFactory handle with status 1 and a negative flag, and pairs that handle with a
     * ResultHolder built from the same name and customData.
     */
    private <T extends VicToken> T loadToken(String name, byte[] customData) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        // This tag is decoded once and labels every log call in the method, the root-policy logs
        // as well as the handle errors.
        String logTag = decodeBlocks(new int[]{}, 4 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))
                .intern();
        // step3 is stateB ^ 0x45 and step4 is twice the shared bits, so step5 = stateB + 69;
        // stateC takes it modulo 128 and its parity picks the branch below.
        int step1 = stateB;
        int step2 = step1 & 0x45;
        int step3 = (step1 | 0x45) & ~step2;
        int step4 = -(-(step2 << 1));
        int step5 = (step3 & step4) + (step3 | step4);
        stateC = step5 % 128;
        usable: {
            // Both branches call ensureInitialized before asking HardwareKeyProbe whether it is
            // blocked, so a failure raised by ensureInitialized comes before the probe is queried.
            if (step5 % 2 == 0) {
                int step6 = stateE + 95;
                stateA = step6 % 128;
                int step7 = step6 % 2;
                ensureInitialized();
                boolean blocked = HardwareKeyProbe.getInstance().isBlocked();
                int step8 = 3 / 0;
                if (blocked) {
                    break usable;
                }
            } else {
                ensureInitialized();
                if (HardwareKeyProbe.getInstance().isBlocked()) {
                    break usable;
                }
            }
            // The root policy is read from the HardwareKeyProbe config entry under a decoded key
            // and cast to RootPolicyConfig, so a config of another type fails with
            // ClassCastException. IGNORE skips the whole sample test and goes straight to the
            // token lookup.
            OtpConfiguration.TokenRootPolicy policy = ((RootPolicyConfig) HardwareKeyProbe.getInstance()
                    .getConfig(decodeBlocks(new int[]{},
                    10 - (ViewConfiguration.getScrollBarSize() >> 8)).intern())).getPolicy();
            rootCheck: {
                if (policy == OtpConfiguration.TokenRootPolicy.IGNORE) {
                    int step9 = stateB + 113;
                    stateC = step9 % 128;
                    int step10 = step9 % 2;
                } else {
                    // collectIndices is given the 128-byte samples buffer and returns an index
                    // array or null; the indices are then used to read entries of that buffer. The
                    // result is graded in three tiers: zeros in the three index entries pass
                    // without a log, three distinct nonnegative indices go on to a test of the
                    // sampled values, and anything else, null included, logs with count 2 and
                    // applies the policy.
                    byte[] samples = new byte[128];
                    byte[] indices = Algorithm.INSTANCE.collectIndices(samples,
                            decodeChars(new int[]{}, false, "").intern(),
                            false);
                    if (indices != null) {
                        int step11 = stateB;
                        int step12 = step11 ^ 0x13;
                        int step13 = (step11 & 0x13 | step12) << 1;
                        int step14 = -step12;
                        int step15 = ((step13 | step14) << 1) - (step13 ^ step14);
                        int step16 = step15 % 128;
                        stateC = step16;
                        // The silent pass needs indices[0], [1] and [2] to be 0; it breaks out of
                        // rootCheck directly, so no log entry is written and applyRootPolicy is
                        // not called.
                        if ((step15 % 2 == 0 ? indices.length == 2 : indices.length == 3) && indices[0] == 0) {
                            int step17 = (step16 ^ 2) + ((step16 & 2) << 1) - 1;
                            stateB = step17 % 128;
                            if ((step17 % 2 != 0 ? indices[1] == 0 : indices[1] == 0) && indices[2] == 0) {
                                int step18 = step16 & 0x73;
                                int step19 = ~step18 & (step16 | 0x73);
                                int step20 = step18 << 1;
                                int step21 = ((step19 | step20) << 1) - (step20 ^ step19);
                                stateB = step21 % 128;
                                int step22 = step21 % 2;
                                break rootCheck;
                            }
                        }
                    }
                    // Past the silent case, only a three-entry array whose indices are all
                    // nonnegative and pairwise different reaches the sample test. For example {4,
                    // 9, 17} qualifies, while {4, 4, 17} or {-1, 9, 17} drops to the count-2 log
                    // and policy call at the end of this block.
                    if (indices != null) {
                        int step23 = -2 - ~(stateC + 108);
                        int step24 = step23 % 128;
                        stateB = step24;
                        int step25 = step23 % 2;
                        int step26 = (step24 & 0x53) + (step24 | 0x53);
                        int step27 = step26 % 128;
                        stateC = step27;
                        int step28 = step26 % 2;
                        if (indices.length == 3) {
                            int step29 = step27 & 0x1b;
                            int step30 = ~step29 & (step27 | 0x1b);
                            int step31 = step29 << 1;
                            int step32 = (step30 & step31) + (step31 | step30);
                            stateB = step32 % 128;
                            int step33 = step32 % 2;
                            int step34 = (step27 ^ 0x43 | step27 & 0x43) << 1;
                            int step35 = -(~step27 & 0x43 | step27 & ~0x43);
                            int step36 = (step34 ^ step35) + ((step34 & step35) << 1);
                            int step37 = step36 % 128;
                            stateB = step37;
                            if (step36 % 2 != 0 ? indices[0] >= 0 : indices[0] >= 0) {
                                byte second = indices[1];
                                if (second >= 0) {
                                    int step38 = step37 & 5;
                                    int step39 = step38 - ~-(-(step37 ^ 5 | step38)) - 1;
                                    stateC = step39 % 128;
                                    if (step39 % 2 == 0 ? indices[2] >= 0 : indices[2] >= 0) {
                                        step37 += 3;
                                        int step40 = step37 % 128;
                                        stateC = step40;
                                        int step41 = step37 % 2;
                                        byte first = indices[0];
                                        if (first != second) {
                                            int step42 = 0x43 & ~step40 | step40 & ~0x43;
                                            int step43 = (step40 & 0x43) << 1;
                                            int step44 = (step42 & step43) + (step42 | step43);
                                            int step45 = step44 % 128;
                                            stateB = step45;
                                            int step46 = step44 % 2;
                                            byte third = indices[2];
                                            if (second != third) {
                                                int step47 = ((step45 | 0x47) << 1) - (step45 ^ 0x47);
                                                int step48 = step47 % 128;
                                                stateC = step48;
                                                int step49 = step47 % 2;
                                                if (first != third) {
                                                    // The three sampled bytes are read at the given
                                                    // indices; the test asks for first below second,
                                                    // first and second both in 0..100, and third no
                                                    // greater than 100.
                                                    byte firstValue = samples[first];
                                                    byte secondValue = samples[second];
                                                    byte thirdValue = samples[third];
                                                    // Every failed range test falls out of rangeCheck to
                                                    // the count-8 log and policy call: first not below
                                                    // second, first or second outside 0..100, or third
                                                    // above 100. For example values 50, 30, 70 fail
                                                    // because 50 is not below 30.
                                                    rangeCheck: {
                                                        if (firstValue < secondValue) {
                                                            int step50 = (step48 ^ 0x73) + ((step48 & 0x73) << 1);
                                                            int step51 = step50 % 128;
                                                            stateB = step51;
                                                            int step52 = step50 % 2;
                                                            if (firstValue >= 0) {
                                                                int step53 = ((step51 | 0xd) << 1) - (step51 ^ 0xd);
                                                                stateC = step53 % 128;
                                                                int step54 = step53 % 2;
                                                                if (firstValue <= 100) {
                                                                    int step55 = ((step51 | 3) << 1) - (step51 ^ 3);
                                                                    int step56 = step55 % 128;
                                                                    stateC = step56;
                                                                    int step57 = step55 % 2;
                                                                    if (secondValue >= 0) {
                                                                        int step58 = -2 - ~(((step56 | 2) << 1) - (step56 ^ 2));
                                                                        stateB = step58 % 128;
                                                                        int step59 = step58 % 2;
                                                                        if (secondValue <= 100) {
                                                                            int step60 = step56 & 0x6d;
                                                                            int step61 = step60 + (step56 ^ 0x6d | step60);
                                                                            stateB = step61 % 128;
                                                                            if (step61 % 2 != 0) {
                                                                                throw null;
                                                                            }
                                                                            // A negative third value never passes: with an odd
                                                                            // stateA + 17 it leaves rangeCheck for the count-8
                                                                            // path, and otherwise it continues and, being below
                                                                            // a nonnegative first value, reaches the count-4
                                                                            // path.
                                                                            if (thirdValue < 0) {
                                                                                int step62 = stateA + 17;
                                                                                stateE = step62 % 128;
                                                                                if (step62 % 2 != 0) {
                                                                                    break rangeCheck;
                                                                                }
                                                                            }
                                                                            int step63 = step56 & 0x1d;
                                                                            int step64 = -(-(step56 ^ 0x1d | step63));
                                                                            int step65 = (step63 & step64) + (step63 | step64);
                                                                            stateB = step65 % 128;
                                                                            int step66 = step65 % 2;
                                                                            if (thirdValue <= 100) {
                                                                                int step67 = step56 & 0x65;
                                                                                int step68 = ((step56 ^ 0x65 | step67) << 1)
                                                                                        - ((step56 | 0x65) & ~step67);
                                                                                int step69 = step68 % 128;
                                                                                stateB = step69;
                                                                                int step70;
                                                                                // With every value in range, only the third one
                                                                                // decides. Below the first it logs with count 4 and
                                                                                // applies the policy; otherwise it reaches a break
                                                                                // out of rootCheck without either. For example 10,
                                                                                // 40, 5 applies the policy, and 10, 40, 60 leaves
                                                                                // with no log.
                                                                                ordering: {
                                                                                    belowFirst: {
                                                                                        if (step68 % 2 != 0) {
                                                                                            int step71 = 63 / 0;
                                                                                            if (thirdValue >= firstValue) {
                                                                                                break belowFirst;
                                                                                            }
                                                                                        } else if (thirdValue >= firstValue) {
                                                                                            break belowFirst;
                                                                                        }
                                                                                        // stateD goes in and the return value of logCounted
                                                                                        // replaces it, so successive log calls in every
                                                                                        // method chain through this one shared field.
                                                                                        stateD = TraceLog.logCounted(stateD, 4, logTag,
                                                                                                decodeBlocks(new int[]{},
                                                                                                -16777209 - Color.rgb(0, 0, 0)).intern(),
                                                                                                SecureLogLevel.ERROR);
                                                                                        // The log entry is written before applyRootPolicy
                                                                                        // runs, so it exists even if the policy call ends
                                                                                        // the load by throwing.
                                                                                        applyRootPolicy(policy, name);
                                                                                        int step72 = stateB;
                                                                                        int step73 = ((step72 | 0x66) << 1) - (step72 ^ 0x66);
                                                                                        // step73 is stateB + 102, and ~y + 2y equals y - 1,
                                                                                        // so step70 is stateB + 101, which becomes stateC
                                                                                        // after the ordering block.
                                                                                        step70 = ~step73 + (step73 << 1);
                                                                                        break ordering;
                                                                                    }
                                                                                    if (thirdValue < secondValue) {
                                                                                        if (thirdValue >= firstValue) {
                                                                                            int step74 = step69 & 0x61;
                                                                                            int step75 = step74 + (step69 ^ 0x61 | step74);
                                                                                            stateC = step75 % 128;
                                                                                            if (step75 % 2 == 0) {
                                                                                                int step76 = stateA + 79;
                                                                                                stateE = step76 % 128;
                                                                                                int step77 = step76 % 2;
                                                                                                throw null;
                                                                                            }
                                                                                            int step78 = stateE + 51;
                                                                                            stateA = step78 % 128;
                                                                                            int step79 = step78 % 2;
                                                                                            if (thirdValue < secondValue) {
                                                                                                int step80 = (step69 & ~0x67 | ~step69 & 0x67)
                                                                                                        + ((step69 & 0x67) << 1);
                                                                                                stateC = step80 % 128;
                                                                                                int step81 = step80 % 2;
                                                                                            }
                                                                                        }
                                                                                        break rootCheck;
                                                                                    }
                                                                                    int step82 = step69 & 0x3f;
                                                                                    // step82 - ~y - 1 equals step82 + y, so step70 here
                                                                                    // is (stateB & 0x3f) + (stateB | 0x3f) = stateB +
                                                                                    // 63.
                                                                                    step70 = step82 - ~(step69 ^ 0x3f | step82) - 1;
                                                                                }
                                                                                stateC = step70 % 128;
                                                                                int step83 = step70 % 2;
                                                                                break rootCheck;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                int step84 = stateA + 77;
                                                                stateE = step84 % 128;
                                                                int step85 = step84 % 2;
                                                            }
                                                        }
                                                    }
                                                    // Range failures log with count 8 and their own
                                                    // decoded message, then apply the policy. Afterwards
                                                    // stateA moves to stateE + 57 and stateB to stateC +
                                                    // 103, both modulo 128.
                                                    stateD = TraceLog.logCounted(stateD, 8, logTag,
                                                            decodeBlocks(new int[]{},
                                                            8 - ExpandableListView.getPackedPositionChild(0L)).intern(),
                                                            SecureLogLevel.ERROR);
                                                    applyRootPolicy(policy, name);
                                                    int step86 = stateE + 57;
                                                    stateA = step86 % 128;
                                                    int step87 = step86 % 2;
                                                    int step88 = stateC;
                                                    int step89 = (step88 & 0x67) - ~-(-(step88 | 0x67)) - 1;
                                                    stateB = step89 % 128;
                                                    int step90 = step89 % 2;
                                                    break rootCheck;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Structural failures end here: a null result, a wrong length, or a negative
                    // or repeated index. Like the other failure paths, the log comes before
                    // applyRootPolicy, which receives the configured policy and this token name.
                    stateD = TraceLog.logCounted(stateD, 2, logTag,
                            decodeChars(new int[]{}, false, "").intern(),
                            SecureLogLevel.ERROR);
                    applyRootPolicy(policy, name);
                    int step91 = stateC;
                    int step92 = ((step91 | 6) << 1) - (step91 ^ 6) - 1;
                    stateB = step92 % 128;
                    if (step92 % 2 != 0) {
                        int step93 = 2 / 5;
                    }
                }
            }
            // holder stays null when no token is stored under name, so the caller receives null
            // rather than an exception.
            TokenHolder holder;
            if (hasToken(name)) {
                int step94 = stateE + 87;
                stateA = step94 % 128;
                int step95 = step94 % 2;
                int step96 = stateC;
                int step97 = (step96 & 0x4b) + (step96 | 0x4b);
                stateB = step97 % 128;
                // migrateToken and repairToken never both run in one call: the migration path
                // leaves maintenance right after migrating, and needsRepair is only asked once the
                // migration label has been left without migrating. Either step happens before
                // TokenFactory.create is called.
                maintenance: {
                    migration: {
                        if (step97 % 2 != 0) {
                            boolean migrate = needsMigration(name);
                            int step98 = 64 / 0;
                            if (!migrate) {
                                break migration;
                            }
                            int step99 = stateE + 75;
                            stateA = step99 % 128;
                            if (step99 % 2 != 0) {
                                break migration;
                            }
                        } else if (!needsMigration(name)) {
                            break migration;
                        }
                        int step100 = stateB;
                        int step101 = (step100 ^ 0x56) + ((step100 & 0x56) << 1);
                        int step102 = ~step101 + (step101 << 1);
                        stateC = step102 % 128;
                        if (step102 % 2 == 0) {
                            migrateToken(name, customData);
                            ((VicTokenManagerImpl) null).superHashCode();
                            throw null;
                        }
                        migrateToken(name, customData);
                        break maintenance;
                    }
                    if (needsRepair(name)) {
                        int step103 = stateB;
                        int step104 = ((step103 ^ 0x7d | step103 & 0x7d) << 1) - (~step103 & 0x7d | step103 & ~0x7d);
                        stateC = step104 % 128;
                        int step105 = step104 % 2;
                        repairToken(name);
                        int step106 = stateC;
                        int step107 = step106 & 0x5d;
                        int step108 = (step106 ^ 0x5d | step107) << 1;
                        int step109 = -((step106 | 0x5d) & ~step107);
                        int step110 = (step108 & step109) + (step109 | step108);
                        stateB = step110 % 128;
                        int step111 = step110 % 2;
                    }
                }
                // The handle and the result holder are both created for the same name and
                // customData before either is checked; only the handle is validated below.
                TokenHandle handle = TokenFactory.create(name, customData);
                ResultHolder resultHolder = TokenFactory.createResult(name, customData);
                byte status = handle.getStatus();
                // Any status other than 1 is logged under logTag and thrown as IdpRuntimeException
                // whose message carries the name and the status as an int; for example status -3
                // appends -3.
                if (status != 1) {
                    IdpRuntimeException error = new IdpRuntimeException(decodeBlocks(new int[]{}, KeyEvent.keyCodeFromString("") + 35).intern() + name
                            + decodeChars(new int[]{}, true, "").intern()
                            + (int) status);
                    TraceLog.logError(logTag, error);
                    throw error;
                }
                // flag & ~0x7f equals -128 only when the flag lies in -128..-1 (for a byte, when
                // its top bit is set). For example -100 gives -128 and passes, while 5 gives 0 and
                // raises the runtime error.
                if ((handle.getFlag() & ~0x7f) != -128) {
                    IdpRuntimeException error = new IdpRuntimeException(decodeChars(new int[]{}, false,
                            "")
                            .intern() + name
                            + decodeChars(new int[]{}, true, "").intern()
                            + (int) status);
                    TraceLog.logError(logTag, error);
                    throw error;
                }
                // The holder is built only after both handle checks pass, and it ties the name to
                // this handle and result holder.
                holder = new TokenHolder(name, handle, resultHolder);
                int step112 = stateB;
                int step113 = (step112 | 0x65) << 1;
                int step114 = -(~step112 & 0x65 | step112 & ~0x65);
                int step115 = (step113 & step114) + (step114 | step113);
                stateC = step115 % 128;
                if (step115 % 2 != 0) {
                    int step116 = stateA + 83;
                    stateE = step116 % 128;
                    int step117 = step116 % 2;
                }
            } else {
                int step118 = stateE + 61;
                stateA = step118 % 128;
                int step119 = step118 % 2;
                holder = null;
            }
            int step120 = stateC;
            int step121 = step120 & 0x5f;
            int step122 = ((step120 ^ 0x5f | step121) << 1) - ((step120 | 0x5f) & ~step121);
            stateB = step122 % 128;
            if (step122 % 2 != 0) {
                throw null;
            }
            return (T) holder;
        }
        // Reached only when the hardware probe reports blocked. The jump-tap timeout shifted right
        // by 16 is 0, so 17 characters of the message are decoded.
        throw new DeviceRuntimeException(decodeBlocks(new int[]{}, (ViewConfiguration.getJumpTapTimeout() >> 16) + 17)
                .intern());
    }

    /**
     * Validates name, configuration and policy, then reads the protocol version from
     * configuration, which must be a ProvisioningConfig or the cast fails. Only
     * PROVISIONING_PROTOCOL_V1 or V2 is accepted; any other version is logged and thrown as
     * IdpRuntimeException. It then builds a provider for this name and a FingerprintPolicy from
     * policy and version, and passes both in a Provisioner to provisionToken along with the
     * policy's fingerprint-source custom data. An AuthException from these steps becomes a logged
     * IdpStorageException with code 1010.
     */
    @Override
    public <T extends VicToken> T createToken(String name, ProvisioningConfiguration configuration,
            DeviceFingerprintTokenPolicy policy) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, IdpNetworkException {
        try {
            int i = 2 % 2;
            int step1 = stateC;
            // ((x | 0x16) << 1) - (x ^ 0x16) is x + 22, so with the extra - 1 stateB = (stateC +
            // 21) % 128. For example stateC 45 gives 66, which is even, so the check(name,
            // configuration, policy) branch runs.
            int step2 = ((step1 | 0x16) << 1) - (step1 ^ 0x16) - 1;
            stateB = step2 % 128;
            int version;
            versionCheck: {
                if (step2 % 2 != 0) {
                    Object[] args = new Object[3];
                    args[0] = name;
                    args[1] = configuration;
                    args[2] = policy;
                    ArgChecks.check(args);
                    version = ((ProvisioningConfig) configuration).getProtocolVersion();
                    if (version == MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion()) {
                        break versionCheck;
                    }
                } else {
                    ArgChecks.check(name, configuration, policy);
                    version = ((ProvisioningConfig) configuration).getProtocolVersion();
                    if (version == MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion()) {
                        break versionCheck;
                    }
                }
                // step5 is 2(stateB | 0x59) and step6 is -(stateB ^ 0x59); their sum is stateB +
                // 89, which becomes stateC modulo 128.
                int step3 = stateB;
                int step4 = step3 ^ 0x59;
                int step5 = (step3 & 0x59 | step4) << 1;
                int step6 = -step4;
                int step7 = (step5 & step6) + (step5 | step6);
                stateC = step7 % 128;
                if (step7 % 2 == 0) {
                    MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V2.getVersion();
                    ((VicTokenManagerImpl) null).superHashCode();
                    throw null;
                }
                // V1 has already skipped this test through break versionCheck. A version equal to
                // V2 passes, and any other value builds the runtime error, logs it and throws it
                // before provisioning starts.
                if (version != MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V2.getVersion()) {
                    String message = decodeChars(new int[]{}, true,
                            "")
                            .intern();
                    Object[] messageArgs = new Object[0];
                    IdpRuntimeException error = new IdpRuntimeException(message, messageArgs);
                    TraceLog.logError(decodeBlocks(new int[]{}, 4 - View.resolveSizeAndState(0, 0, 0))
                            .intern(), error);
                    throw error;
                }
            }
            VicToken token;
            try {
                // createProvider receives the token name. The Provisioner carries the provider and
                // the fingerprint policy into provisionToken, which provisions under the same name
                // and version.
                ProvisioningProvider provider = ((ProvisioningConfig) configuration).createProvider(name);
                FingerprintPolicy fingerprintPolicy = new FingerprintPolicy(policy, version);
                token = provisionToken(name, new Provisioner(provider, fingerprintPolicy), version,
                        policy.getDeviceFingerprintSource().getCustomData());
            } catch (AuthException authError) {
                int code = authError.getCode();
                String message;
                try {
                    int[] encoded = {};
                    message = (String) AuthException.class.getMethod(decodeChars(encoded, false, "").intern(), null)
                            .invoke(authError, null);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                IdpStorageException storageError = new IdpStorageException(1010, code, authError, message);
                TraceLog.logFailure(decodeBlocks(new int[]{},
                        4 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), storageError);
                throw storageError;
            }
            // stateB is set to stateC + 69 modulo 128 before the token that provisionToken read
            // back is returned.
            int step8 = stateC + 69;
            stateB = step8 % 128;
            if (step8 % 2 != 0) {
                throw null;
            }
            return (T) token;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Provisions a new token under name and returns it as read back by getToken. ensureWritable
     * runs first; a blocked HardwareKeyProbe then stops with DeviceRuntimeException, and a
     * protocol version of V5 or higher with IllegalArgumentException. The root-policy check
     * follows, and a name already listed by getTokenNames is rejected with IdpStorageException
     * before provisioner.provision runs. Each provisioning outcome (success,
     * IdpProvisioningException or any other throwable) writes a logEvent with the name before the
     * method continues or rethrows.
     */
    private <T extends VicToken> T provisionToken(String name, Provisioner provisioner, int version, byte[] customData)
            throws IdpStorageException, IdpNetworkException, PasswordManagerException, DeviceFingerprintException, AuthException {
        try {
            int[] encoded = {};
            float minVolume = AudioTrack.getMinVolume();
            // AudioTrack.getMinVolume() is 0.0, so the sign term is 0 and the tag decodes with
            // length 4; this tag labels every log call in the method.
            String logTag = decodeBlocks(encoded, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 4).intern();
            int i = 2 % 2;
            // step3 is 2(stateC | 0x67) and step4 is -(stateC ^ 0x67), so step5 = stateC + 103,
            // which stateB keeps modulo 128.
            int step1 = stateC;
            int step2 = step1 & 0x67;
            int step3 = (step1 ^ 0x67 | step2) << 1;
            int step4 = -((step1 | 0x67) & ~step2);
            int step5 = (step3 & step4) + (step4 | step3);
            stateB = step5 % 128;
            int step6 = step5 % 2;
            // ensureWritable runs before the probe, version and root checks, so a failure it
            // raises is reported ahead of theirs.
            ensureWritable();
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                String message = decodeBlocks(new int[]{},
                        17 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern();
                Object[] messageArgs = new Object[0];
                throw new DeviceRuntimeException(message, messageArgs);
            }
            // Any version from V5 upward is rejected with IllegalArgumentException before policy
            // or storage work begins.
            if (version >= MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V5.getVersion()) {
                String message = decodeChars(new int[]{}, false,
                        "")
                        .intern();
                throw new IllegalArgumentException(message);
            }
            // Same policy lookup as in loadToken: the HardwareKeyProbe config under a decoded key,
            // cast to RootPolicyConfig, and IGNORE skips the sample test.
            OtpConfiguration.TokenRootPolicy policy = ((RootPolicyConfig) HardwareKeyProbe.getInstance()
                    .getConfig(decodeBlocks(new int[]{},
                    (ViewConfiguration.getLongPressTimeout() >> 16) + 10).intern())).getPolicy();
            rootCheck: {
                if (policy == OtpConfiguration.TokenRootPolicy.IGNORE) {
                    int step7 = stateB + 7;
                    stateC = step7 % 128;
                    int step8 = step7 % 2;
                } else {
                    // The index array is graded as in loadToken: a three-entry array of zeros
                    // passes without a log, three distinct nonnegative indices go on to the sample
                    // range and ordering test, and other results, null included, log with count 2
                    // and apply the policy.
                    byte[] samples = new byte[128];
                    byte[] indices = Algorithm.INSTANCE.collectIndices(samples,
                            decodeChars(new int[]{}, false, "").intern(),
                            false);
                    if (indices != null) {
                        int step9 = stateB;
                        int step10 = (step9 ^ 0x4d) + ((step9 & 0x4d) << 1);
                        int step11 = step10 % 128;
                        stateC = step11;
                        int step12 = step10 % 2;
                        if (indices.length == 3) {
                            int step13 = (step11 ^ 0x67 | step11 & 0x67) << 1;
                            int step14 = -(step11 & ~0x67 | ~step11 & 0x67);
                            int step15 = (step13 & step14) + (step14 | step13);
                            stateB = step15 % 128;
                            int step16 = step15 % 2;
                            byte first = indices[0];
                            if (first == 0) {
                                int step17 = step11 + 43;
                                stateB = step17 % 128;
                                if ((step17 % 2 != 0 ? first == 0 : indices[1] == 0) && indices[2] == 0) {
                                    int step18 = step11 ^ 7;
                                    int step19 = -(-((step11 & 7) << 1));
                                    int step20 = ((step18 | step19) << 1) - (step18 ^ step19);
                                    stateB = step20 % 128;
                                    int step21 = step20 % 2;
                                    break rootCheck;
                                }
                            }
                        }
                    }
                    if (indices != null) {
                        int step22 = stateC;
                        int step23 = ((step22 ^ 0x77 | step22 & 0x77) << 1)
                                - (~step22 & 0x77 | step22 & ~0x77);
                        int step24 = step23 % 128;
                        stateB = step24;
                        if (step23 % 2 != 0) {
                            ((VicTokenManagerImpl) null).superHashCode();
                            throw null;
                        }
                        if (indices.length == 3) {
                            int step25 = (step24 ^ 0x79) + ((step24 & 0x79) << 1);
                            stateC = step25 % 128;
                            if (step25 % 2 != 0) {
                                byte first = indices[0];
                                if (first >= 0) {
                                    int step26 = step24 & 0x6f;
                                    int step27 = step26 - ~-(-(step24 ^ 0x6f | step26)) - 1;
                                    stateC = step27 % 128;
                                    if (step27 % 2 == 0 ? first >= 0 : indices[1] >= 0) {
                                        byte third = indices[2];
                                        if (third >= 0) {
                                            int step28 = step24 ^ 0x2d;
                                            int step29 = (step24 & 0x2d) << 1;
                                            int step30 = ((step28 | step29) << 1) - (step29 ^ step28);
                                            int step31 = step30 % 128;
                                            stateC = step31;
                                            int step32 = step30 % 2;
                                            byte second = indices[1];
                                            if (first != second) {
                                                int step33 = ((step31 | 0x64) << 1) - (step31 ^ 0x64) - 1;
                                                int step34 = step33 % 128;
                                                stateB = step34;
                                                int step35 = step33 % 2;
                                                if (second != third) {
                                                    int step36 = step34 & 0x67;
                                                    int step37 = step36 + (step34 ^ 0x67 | step36);
                                                    int step38 = step37 % 128;
                                                    stateC = step38;
                                                    int step39 = step37 % 2;
                                                    if (first != third) {
                                                        // Sampled values are read as in loadToken. First
                                                        // must be below second, all three must be
                                                        // nonnegative, and second and third must be at most
                                                        // 100. A failed test falls through to the count-8
                                                        // log and policy call after this nest.
                                                        byte firstValue = samples[first];
                                                        byte secondValue = samples[second];
                                                        byte thirdValue = samples[third];
                                                        if (firstValue < secondValue) {
                                                            int step40 = step38 + 9;
                                                            stateB = step40 % 128;
                                                            int step41 = step40 % 2;
                                                            if (firstValue >= 0) {
                                                                int step42 = step38 & 0x41;
                                                                int step43 = step42 - ~-(-(step38 ^ 0x41 | step42)) - 1;
                                                                int step44 = step43 % 128;
                                                                stateB = step44;
                                                                if (step43 % 2 != 0 ? firstValue <= 5 : firstValue <= 100) {
                                                                    int step45 = step44 & 0x2f;
                                                                    int step46 = step45 + (step44 ^ 0x2f | step45);
                                                                    int step47 = step46 % 128;
                                                                    stateC = step47;
                                                                    int step48 = step46 % 2;
                                                                    if (secondValue >= 0) {
                                                                        int step49 = ((step47 ^ 0x3d | step47 & 0x3d) << 1)
                                                                                - (~step47 & 0x3d | step47 & ~0x3d);
                                                                        int step50 = step49 % 128;
                                                                        stateB = step50;
                                                                        int step51 = step49 % 2;
                                                                        if (secondValue <= 100) {
                                                                            int step52 = step50 + 47;
                                                                            stateC = step52 % 128;
                                                                            int step53 = step52 % 2;
                                                                            if (thirdValue >= 0) {
                                                                                int step54 = ((step50 | 0x45) << 1) - (step50 ^ 0x45);
                                                                                stateC = step54 % 128;
                                                                                int step55 = step54 % 2;
                                                                                if (thirdValue <= 100) {
                                                                                    int step56 = step50 + 15;
                                                                                    int step57 = step56 % 128;
                                                                                    stateC = step57;
                                                                                    int step58 = step56 % 2;
                                                                                    // A third value below the first logs, with count 2
                                                                                    // or 4 chosen by the parity of step61, and applies
                                                                                    // the policy; for example 10, 40, 5 takes this path.
                                                                                    if (thirdValue < firstValue) {
                                                                                        int step59 = step50 & 7;
                                                                                        int step60 = -(-(step50 | 7));
                                                                                        int step61 = (step59 & step60) + (step59 | step60);
                                                                                        stateC = step61 % 128;
                                                                                        stateD = step61 % 2 == 0
                                                                                                ? TraceLog.logCounted(stateD, 2, logTag,
                                                                                                decodeBlocks(new int[]{},
                                                                                                (ViewConfiguration.getScrollBarSize()
                                                                                                >> 8) + 7).intern(),
                                                                                                SecureLogLevel.ERROR)
                                                                                                : TraceLog.logCounted(stateD, 4, logTag,
                                                                                                decodeBlocks(new int[]{},
                                                                                                ExpandableListView.getPackedPositionType(0L)
                                                                                                + 7).intern(), SecureLogLevel.ERROR);
                                                                                        applyRootPolicy(policy, name);
                                                                                        break rootCheck;
                                                                                    }
                                                                                    // Any third value at or above the first leaves
                                                                                    // rootCheck with no log or policy call, whether it
                                                                                    // is at or above the second (for example 10, 40, 60)
                                                                                    // or between the two (for example 10, 40, 25); the
                                                                                    // steps in between only advance counters.
                                                                                    if (thirdValue >= secondValue) {
                                                                                        int step62 = (step57 | 0x1d) << 1;
                                                                                        int step63 = -(step57 & ~0x1d | ~step57 & 0x1d);
                                                                                        int step64 = (step62 & step63) + (step62 | step63);
                                                                                        stateB = step64 % 128;
                                                                                        int step65 = step64 % 2;
                                                                                        break rootCheck;
                                                                                    }
                                                                                    if (thirdValue >= firstValue) {
                                                                                        int step66 = step57 & 7;
                                                                                        int step67 = step66 + (step57 ^ 7 | step66);
                                                                                        stateB = step67 % 128;
                                                                                        int step68 = step67 % 2;
                                                                                        if (thirdValue < secondValue) {
                                                                                            step57 += 41;
                                                                                            stateB = step57 % 128;
                                                                                            int step69 = step57 % 2;
                                                                                        }
                                                                                    }
                                                                                    break rootCheck;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Range failures log with count 8 and apply the
                                                        // policy; stateC then moves to stateB + 125 modulo
                                                        // 128, by the same xor-plus-twice-shared-bits sum.
                                                        stateD = TraceLog.logCounted(stateD, 8, logTag,
                                                                decodeBlocks(new int[]{},
                                                                8 - TextUtils.lastIndexOf("", '0', 0)).intern(),
                                                                SecureLogLevel.ERROR);
                                                        applyRootPolicy(policy, name);
                                                        int step70 = stateB;
                                                        int step71 = (step70 ^ 0x7d | step70 & 0x7d) << 1;
                                                        int step72 = -(~step70 & 0x7d | step70 & ~0x7d);
                                                        int step73 = (step71 ^ step72) + ((step72 & step71) << 1);
                                                        stateC = step73 % 128;
                                                        int step74 = step73 % 2;
                                                        break rootCheck;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Structural failures end here with a count-2 log, followed by applyRootPolicy
                    // with the configured policy and this name.
                    stateD = TraceLog.logCounted(stateD, 2, logTag,
                            decodeChars(new int[]{}, false, "").intern(),
                            SecureLogLevel.ERROR);
                    applyRootPolicy(policy, name);
                    int step75 = stateC;
                    int step76 = ((step75 ^ 0x3b | step75 & 0x3b) << 1)
                            - ~-(~step75 & 0x3b | step75 & ~0x3b) - 1;
                    stateB = step76 % 128;
                    int step77 = step76 % 2;
                }
            }
            // A name already returned by getTokenNames is refused before anything is provisioned;
            // the message is a decoded prefix followed by the name.
            if (getTokenNames().contains(name)) {
                String message = decodeChars(new int[]{}, false,
                        "")
                        .intern() + name;
                throw new IdpStorageException(message);
            }
            // The two labels split three outcomes. Success breaks out of succeeded to the success
            // event. An IdpProvisioningException is kept in failure and rethrown after its own
            // event. Everything else, including the IdpStorageException built from an
            // AuthException, is caught by the outer catch, logged with a third event tag and
            // rethrown.
            provisioned: {
                succeeded: {
                    IdpProvisioningException failure;
                    try {
                        try {
                            // provision receives the same name and version that passed the checks
                            // above; the token is looked up only after this returns normally.
                            provisioner.provision(name, version);
                            break succeeded;
                        } catch (IdpProvisioningException e) {
                            // A provisioning failure is logged below and thrown to the caller.
                            failure = e;
                        } catch (AuthException authError) {
                            // Unlike the other conversions in this class, this IdpStorageException
                            // is built from only the AuthException's code and message, without the
                            // 1010 code; it is logged with logFailure before the outer catch logs
                            // the event.
                            int code = authError.getCode();
                            String message;
                            try {
                                int[] encodedName = {};
                                message = (String) AuthException.class
                                        .getMethod(decodeChars(encodedName, false, "").intern(), null)
                                        .invoke(authError, null);
                            } catch (Throwable reflectionError) {
                                Throwable cause = reflectionError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw reflectionError;
                            }
                            IdpStorageException storageError = new IdpStorageException(code, message);
                            TraceLog.logFailure(logTag, storageError);
                            throw storageError;
                        }
                    } catch (Throwable e) {
                        TraceLog.logEvent(logTag,
                                decodeBlocks(new int[]{}, KeyEvent.normalizeMetaState(0) + 3)
                                .intern(), name);
                        throw e;
                    }
                    TraceLog.logEvent(logTag,
                            decodeBlocks(new int[]{}, 2 - TextUtils.indexOf("", '0', 0)).intern(), name);
                    throw failure;
                }
                TraceLog.logEvent(logTag,
                        decodeBlocks(new int[]{},
                        3 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern(), name);
                int step78 = stateC;
                int step79 = (step78 & 0x4b) + (step78 | 0x4b);
                stateB = step79 % 128;
                int step80 = step79 % 2;
            }
            // The new token is read back through the public getToken overloads, so the returned
            // object comes from loadToken after its probe, root-policy and handle checks; a null
            // customData selects the one-argument form.
            if (customData == null) {
                int step81 = stateC + 61;
                stateB = step81 % 128;
                if (step81 % 2 != 0) {
                    getToken(name);
                    throw null;
                }
                VicToken token = getToken(name);
                // step83 is stateC + 82 and ~y + 2y equals y - 1, so stateB becomes (stateC + 81)
                // % 128.
                int step82 = stateC;
                int step83 = ((step82 | 0x52) << 1) - (step82 ^ 0x52);
                int step84 = ~step83 + (step83 << 1);
                stateB = step84 % 128;
                if (step84 % 2 != 0) {
                    int step85 = 81 / 0;
                }
                return (T) token;
            }
            // With custom data present, the token is read back with it, so the handle and result
            // holder are built from the same customData that the fingerprint policy supplied.
            VicToken token = getToken(name, customData);
            int step86 = stateC + 9;
            stateB = step86 % 128;
            if (step86 % 2 != 0) {
                ((VicTokenManagerImpl) null).superHashCode();
                throw null;
            }
            return (T) token;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from the character table: optional mask, rotation, reversal and shift.
    private static String decodeChars(int[] spec, boolean reverse, String mask) {
        // spec holds offset, length, shift and rotation in that order. length characters are
        // copied from charTable starting at offset, so offset + length must stay within the
        // table's 544 characters. A null mask skips the mask stage. The stages then run as mask,
        // rotation, reversal and shift; the order matters, because rotating and then reversing
        // differs from reversing and then rotating.
        try {
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            String result;
            // ShiftDecoderState.index is a shared static loop counter, so every stage runs under
            // ShiftDecoderState.LOCK; two decodes running at once without it would advance each
            // other's index and skip or repeat characters.
            synchronized (ShiftDecoderState.LOCK) {
                int offset = spec[0];
                int length = spec[1];
                int shift = spec[2];
                int rotation = spec[3];
                char[] table = charTable;
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (maskBytes != null) {
                    char[] decoded = new char[length];
                    ShiftDecoderState.index = 0;
                    char previous = '\0';
                    while (ShiftDecoderState.index < length) {
                        // Each masked character is twice the table character, plus 1 when the mask
                        // byte is 1, minus the previous decoded character. For example table chars
                        // 5 and 7 with mask bytes 1 and 0 give 2*5 + 1 - 0 = 11, then 2*7 - 11 =
                        // 3. The mask is indexed by position, so it needs at least length bytes.
                        if (maskBytes[ShiftDecoderState.index] == 1) {
                            decoded[ShiftDecoderState.index] = (char) ((chars[ShiftDecoderState.index] << 1) + 1 - previous);
                        } else {
                            decoded[ShiftDecoderState.index] = (char) ((chars[ShiftDecoderState.index] << 1) - previous);
                        }
                        previous = decoded[ShiftDecoderState.index];
                        ShiftDecoderState.index++;
                    }
                    chars = decoded;
                }
                // Rotates left by rotation, moving the first rotation characters to the end; for
                // example length 5 and rotation 2 turn c0 c1 c2 c3 c4 into c2 c3 c4 c0 c1. A
                // rotation larger than length makes split negative and arraycopy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                // Reversal writes into a new array, so reading from the end never picks up
                // characters that have already been moved.
                if (reverse) {
                    char[] reversed = new char[length];
                    ShiftDecoderState.index = 0;
                    while (ShiftDecoderState.index < length) {
                        reversed[ShiftDecoderState.index] = chars[length - ShiftDecoderState.index - 1];
                        ShiftDecoderState.index++;
                    }
                    chars = reversed;
                }
                // Subtracts spec[2] from every character; for example a shift of 3 turns 'd' into
                // 'a'. A shift of 0 or below leaves the characters unchanged.
                if (shift > 0) {
                    ShiftDecoderState.index = 0;
                    while (ShiftDecoderState.index < length) {
                        chars[ShiftDecoderState.index] = (char) (chars[ShiftDecoderState.index] - spec[2]);
                        ShiftDecoderState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from 64-bit blocks with a 16-round Feistel network over the key schedule.
    private static String decodeBlocks(int[] blocks, int length) {
        // Each pair of ints in blocks is one 64-bit block, left half first, and yields four chars,
        // so blocks needs an even length and the output holds 2 * blocks.length chars before it is
        // cut to length. For example four ints give eight chars, and length 7 keeps the first
        // seven; a length above the output size makes the String constructor throw.
        String result;
        // BlockDecoderState.position, left and right are shared statics, so the whole decode runs
        // under BlockDecoderState.LOCK.
        synchronized (BlockDecoderState.LOCK) {
            char[] halves = new char[4];
            char[] chars = new char[blocks.length << 1];
            int[] keys = (int[]) keySchedule.clone();
            BlockDecoderState.position = 0;
            while (BlockDecoderState.position < blocks.length) {
                // Splitting each int into unsigned 16-bit halves and recombining them with (hi <<
                // 16) + lo gives back the same int, so left and right are just the two ints of the
                // block.
                halves[0] = (char) (blocks[BlockDecoderState.position] >> 16);
                halves[1] = (char) blocks[BlockDecoderState.position];
                halves[2] = (char) (blocks[BlockDecoderState.position + 1] >> 16);
                halves[3] = (char) blocks[BlockDecoderState.position + 1];
                BlockDecoderState.left = (halves[0] << 16) + halves[1];
                BlockDecoderState.right = (halves[2] << 16) + halves[3];
                // swapKeys is applied to the working copy before and after each block, and the
                // rounds use keys 0 to 15 in order.
                BlockDecoderState.swapKeys(keys);
                for (int round = 0; round < 16; round++) {
                    // Each round xors left with its round key, mixes the result into right through
                    // BlockDecoderState.mix, and then swaps the halves.
                    BlockDecoderState.right = BlockDecoderState.mix(BlockDecoderState.left ^= keys[round])
                            ^ BlockDecoderState.right;
                    int swap = BlockDecoderState.left;
                    BlockDecoderState.left = BlockDecoderState.right;
                    BlockDecoderState.right = swap;
                }
                // Undoing the last round's swap and then xoring right with key 16 and left with
                // key 17 finishes the block; each half is then written with its high 16 bits
                // first.
                int swap = BlockDecoderState.left;
                BlockDecoderState.left = BlockDecoderState.right;
                BlockDecoderState.right = swap;
                BlockDecoderState.right = swap ^ keys[16];
                BlockDecoderState.left ^= keys[17];
                int leftOut = BlockDecoderState.left;
                int rightOut = BlockDecoderState.right;
                halves[0] = (char) (BlockDecoderState.left >>> 16);
                halves[1] = (char) BlockDecoderState.left;
                halves[2] = (char) (BlockDecoderState.right >>> 16);
                halves[3] = (char) BlockDecoderState.right;
                BlockDecoderState.swapKeys(keys);
                chars[BlockDecoderState.position << 1] = halves[0];
                chars[(BlockDecoderState.position << 1) + 1] = halves[1];
                chars[(BlockDecoderState.position << 1) + 2] = halves[2];
                chars[(BlockDecoderState.position << 1) + 3] = halves[3];
                // position advances by two ints while the output index, position << 1, advances by
                // four chars, which keeps input and output in step.
                BlockDecoderState.position += 2;
            }
            result = new String(chars, 0, length);
        }
        return result;
    }

    /**
     * Reads the byte source as big-endian chars, two bytes per char, and stores 544 of them as
     * charTable, so 1088 bytes are consumed; keySchedule is assigned right after. The static
     * initializer calls this, and it is the only place either table is assigned.
     */
    static void initTables() {
        try {
            char[] chars = new char[544];
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(chars, 0, 544);
            charTable = chars;
            keySchedule = new int[]{};
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at each call site, where callers write throw sneakyThrow(x), so the
        // unchecked cast lets any throwable through without a throws clause. The method never
        // returns; the RuntimeException return type only lets callers put throw in front of the
        // call.
        throw (T) thrown;
    }

    /**
     * Calls super.hashCode(), the implementation TokenManagerBase provides or inherits.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
