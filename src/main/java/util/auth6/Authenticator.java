/*
 * Runs a configurable set of device and environment checks and merges their outcomes into one
 * AuthConfig. The entry point advances two shared static counters, state and resultCode, then
 * hands off to doAuthenticate. doAuthenticate reads bits 0x10000 through 0x400000 of flags, one
 * bit per check; each bit also serves as the key under which that check's entries are stored in
 * the builder. Checks that need no input (environment, context, flag) run first, and the package,
 * file, process and property checks then share one InputRecord parsed from the stream. Each
 * check's type code is ORed into a running status that becomes the result's type, with 128 used
 * when nothing set a bit. The counters are updated modulo 128 at nearly every step and their
 * parity picks between branches, so a call's path depends on the counter values left by earlier
 * calls.
 */
package util.auth6;

import android.content.Context;

import java.io.InputStream;

import util.auth5.AuthConfig;
import util.auth5.AuthException;
import util.auth5.GrowableList;
import util.auth5.ResultEntry;

/**
 * Static-only holder whose only mutable data is the two static counters below, shared by every
 * call.
 */
public final class Authenticator {
    // Counters feeding the opaque branch conditions below
    private static int state = 1;
    /**
     * Second counter, written in turn with state; like state it is reduced mod 128 after each
     * update and its parity drives branch choices.
     */
    private static int resultCode;

    /**
     * Adds 31 to state and stores the result mod 128 in resultCode, then returns doAuthenticate's
     * result on the even branch. From the initial state of 1 this gives 32, which is even.
     */
    public static Object authenticate(Context context, int flags, InputStream input) throws AuthException {
        int zero = 2 % 2;
        int seed = state;
        int masked = seed & 0x1F;
        int merged = -(-(seed ^ 0x1F | masked));
        // With masked = seed & 0x1F and merged = seed | 0x1F, 2*(a|b) - (a^b) equals a + b, which
        // is seed + 31.
        int next = ((masked | merged) << 1) - (merged ^ masked);
        resultCode = next % 128;
        if (next % 2 != 0) {
            doAuthenticate(context, flags, input);
            throw null;
        }
        return doAuthenticate(context, flags, input);
    }

    /**
     * Turns flags into seven run switches, runs the selected checks in a fixed order and builds
     * the merged AuthConfig. Throws AuthException 132 when a selected check returns null and
     * AuthException 120 when the stream yields no record.
     */
    private static Object doAuthenticate(Context context, int flags, InputStream input) throws AuthException {
        int zero = 2 % 2;
        // Continues the counter chain: with resultCode 32 from the entry point, state becomes 89.
        int entry = resultCode + 57;
        state = entry % 128;
        int entryParity = entry % 2;
        SignatureChecker.checkMode(flags);
        // When no check bit in 0x7f0000 is set, every check is run
        int runAll;
        if ((0x7f0000 & flags) == 0) {
            int seed = state;
            int masked = seed & 0x5f;
            int toggled = (seed | 0x5f) & ~masked;
            int doubled = -(-(masked << 1));
            // toggled + doubled equals seed + 0x5f, so runAll is 1 only when state + 95 is even.
            // From state 89 that is 184, so all checks run. The arm taken depends on the counter
            // left by earlier calls.
            int sum = (toggled & doubled) + (toggled | doubled);
            resultCode = sum % 128;
            if (sum % 2 == 0) {
                runAll = 1;
            } else {
                runAll = 0;
            }
        } else {
            int seed = state;
            int doubled = (seed ^ 0x45 | seed & 0x45) << 1;
            int negated = -(~seed & 0x45 | seed & ~0x45);
            int sum = (doubled & negated) + (negated | doubled);
            resultCode = sum % 128;
            int parity = sum % 2;
            // Any check bit set means only the requested checks run. The counter update above
            // reduces to state + 69.
            runAll = 0;
        }
        int runContext;
        // runContext selects the context check, bit 0x10000. When runAll is 0 and the counter path
        // is even, a clear bit skips it. Reaching the code after the if, through runAll or a set
        // bit, turns it on.
        contextCheck: {
            if (runAll == 0) {
                int sum = state + 3;
                int wrapped = sum % 128;
                resultCode = wrapped;
                if (sum % 2 != 0 ? (~0x10000 & flags ^ ~flags & 0x10000) == 0 : (flags & 0x10000) == 0) {
                    wrapped += 121;
                    state = wrapped % 128;
                    int parity = wrapped % 2;
                    runContext = 0;
                    break contextCheck;
                }
            }
            int seed = resultCode;
            int masked = seed & 0x77;
            int sum = ((seed | 0x77) & ~masked) + (masked << 1);
            state = sum % 128;
            int parity = sum % 2;
            runContext = 1;
        }
        int runPackage;
        // Package check, bit 0x80000: on unless runAll is 0 and the bit is clear. Its result is
        // only merged if the input record also marks the package section enabled.
        if (runAll != 1) {
            int seed = state;
            int masked = seed & 0x33;
            int merged = seed ^ 0x33 | masked;
            int sum = ((masked | merged) << 1) - (masked ^ merged);
            resultCode = sum % 128;
            int parity = sum % 2;
            if ((flags & 0x80000) == 0) {
                int doubled = (seed ^ 0x59 | seed & 0x59) << 1;
                int negated = -(~seed & 0x59 | seed & ~0x59);
                int total = ((doubled | negated) << 1) - (negated ^ doubled);
                resultCode = total % 128;
                int totalParity = total % 2;
                runPackage = 0;
            } else {
                runPackage = 1;
            }
        } else {
            runPackage = 1;
        }
        int runFiles;
        // File check, bit 0x20000, decided the same way; the arithmetic in each arm only moves the
        // counters.
        fileCheck: {
            if (runAll == 0) {
                int sum = resultCode + 3;
                int wrapped = sum % 128;
                state = wrapped;
                int parity = sum % 2;
                if ((flags & 0x20000) == 0) {
                    int masked = wrapped & 3;
                    // Reduces to wrapped + 3, since the first part is wrapped ^ 3 and the rest
                    // adds 2*(wrapped & 3).
                    int total = ((wrapped | 3) & ~masked) - ~(masked << 1) - 1;
                    resultCode = total % 128;
                    int totalParity = total % 2;
                    runFiles = 0;
                    break fileCheck;
                }
            }
            int sum = resultCode + 74;
            // ~sum + 2*sum equals sum - 1, so state becomes resultCode + 73 mod 128.
            int mixed = ~sum + (sum << 1);
            state = mixed % 128;
            int parity = mixed % 2;
            runFiles = 1;
        }
        int runProcesses;
        // Process check, bit 0x40000. Both parity arms test the same bit, so the outcome depends
        // only on runAll and flags.
        if (runAll == 0) {
            int seed = state;
            int doubled = (seed ^ 0x4d | seed & 0x4d) << 1;
            int negated = -(seed & ~0x4d | ~seed & 0x4d);
            int sum = (doubled ^ negated) + ((negated & doubled) << 1);
            resultCode = sum % 128;
            if (sum % 2 != 0 ? (flags & 0x40000) == 0 : (flags & 0x40000) == 0) {
                int total = (seed ^ 0x43) + ((seed & 0x43) << 1);
                resultCode = total % 128;
                int parity = total % 2;
                runProcesses = 0;
            } else {
                runProcesses = 1;
            }
        } else {
            runProcesses = 1;
        }
        int runFlags;
        flagCheck: {
            // (runAll ^ 1) == 1 holds exactly when runAll is 0. Flag check, bit 0x100000; as with
            // processes, both arms test the same bit.
            if ((runAll ^ 1) == 1) {
                int seed = state;
                // (seed & 0x39) + (seed | 0x39) equals seed + 0x39, because a&b plus a|b is a+b.
                int sum = (seed & 0x39) + (seed | 0x39);
                resultCode = sum % 128;
                if (sum % 2 != 0 ? (flags & 0x100000) == 0 : (flags & 0x100000) == 0) {
                    int toggled = seed ^ 0xb;
                    int doubled = (seed & 0xb | toggled) << 1;
                    int negated = -toggled;
                    int total = ((doubled | negated) << 1) - (negated ^ doubled);
                    resultCode = total % 128;
                    int parity = total % 2;
                    runFlags = 0;
                    break flagCheck;
                }
            }
            int sum = state + 67;
            resultCode = sum % 128;
            int parity = sum % 2;
            runFlags = 1;
        }
        int runProperties;
        propertyCheck: {
            // Property check, bit 0x200000, chosen the same way. Like the package check, it also
            // needs its section enabled in the input record.
            if ((runAll ^ 1) == 1) {
                int seed = state;
                int sum = (seed & 0x3a) + (seed | 0x3a) - 1;
                resultCode = sum % 128;
                int parity = sum % 2;
                if ((flags & 0x200000) == 0) {
                    seed += 111;
                    resultCode = seed % 128;
                    int seedParity = seed % 2;
                    runProperties = 0;
                    break propertyCheck;
                }
            }
            int seed = resultCode;
            int toggled = seed ^ 0x77;
            int doubled = (seed & 0x77 | toggled) << 1;
            int negated = -toggled;
            int total = ((doubled | negated) << 1) - (doubled ^ negated);
            state = total % 128;
            int parity = total % 2;
            runProperties = 1;
        }
        int runEnvironment;
        // Environment check, bit 0x400000, whose outcome seeds status.
        environmentCheck: {
            if (runAll == 0) {
                int seed = resultCode;
                int toggled = seed ^ 0x3b;
                int sum = ((toggled | seed & 0x3b) << 1) - ~-toggled - 1;
                state = sum % 128;
                int parity = sum % 2;
                if ((flags & 0x400000) == 0) {
                    int doubled = (seed ^ 0x5d | seed & 0x5d) << 1;
                    int negated = -(0x5d & ~seed | seed & ~0x5d);
                    int total = ((doubled | negated) << 1) - (negated ^ doubled);
                    state = total % 128;
                    int totalParity = total % 2;
                    runEnvironment = 0;
                    break environmentCheck;
                }
            }
            int seed = state;
            int masked = seed & 0x27;
            int merged = seed | 0x27;
            int total = ((masked | merged) << 1) - (merged ^ masked);
            resultCode = total % 128;
            int parity = total % 2;
            runEnvironment = 1;
        }
        // Each check stores its entries under a key equal to its own flag bit. For example,
        // 4194304 = 0x400000 for the environment check and 65536 = 0x10000 for the context check,
        // so the keys match the request bits.
        AuthConfig.AuthConfigBuilder builder = new AuthConfig.AuthConfigBuilder();
        int status;
        // status starts from the environment check's type, or 0 when that check is skipped; each
        // later check ORs into it.
        if (runEnvironment != 1) {
            status = 0;
        } else {
            int seed = state;
            int doubled = (seed | 7) << 1;
            int negated = -(seed ^ 7);
            int sum = (doubled & negated) + (doubled | negated);
            resultCode = sum % 128;
            int parity = sum % 2;
            AuthConfig result = SafetyChecker.buildConfig(context, flags);
            // A null result from any selected check is not skipped; it is wrapped as AuthException
            // 132 around a NullPointerException.
            if (result == null) {
                throw new AuthException(132, new NullPointerException(null));
            }
            int current = resultCode;
            int total = ((current | 0x6e) << 1) - (current ^ 0x6e) - 1;
            state = total % 128;
            int totalParity = total % 2;
            status = result.type;
            builder = builder.set(4194304, result.bit22Entries);
        }
        if (runContext != 0) {
            int seed = resultCode;
            int sum = (seed & 0x13) + (seed | 0x13);
            state = sum % 128;
            int parity = sum % 2;
            // Context check needs context and flags but not the input record; its entries go under
            // 0x10000.
            AuthConfig result = ContextCheck.run(context, flags);
            if (result == null) {
                throw new AuthException(132, new NullPointerException(null));
            }
            int next = state + 31;
            resultCode = next % 128;
            int nextParity = next % 2;
            int code = result.type;
            int differing = ~code & status | ~status & code;
            int common = status & code;
            // With differing = status ^ code and common = status & code, common & differing is 0
            // and differing ^ common equals status | code, so this is a bitwise OR. For example,
            // status 0x2 and code 0x5 give 0x7. The later merges reduce to the same OR.
            status = common & differing | differing ^ common;
            builder = builder.set(65536, result.bit16Entries);
            int after = state;
            int total = (after ^ 0x13) + ((after & 0x13) << 1);
            resultCode = total % 128;
            int totalParity = total % 2;
        }
        flagResult: {
            // Flag check needs only flags, not context or the input record; its entries go under
            // 0x100000.
            if (runFlags != 0) {
                int seed = state;
                int sum = -2 - ~(((seed | 0x40) << 1) - (seed ^ 0x40));
                resultCode = sum % 128;
                missing: {
                    AuthConfig result;
                    if (sum % 2 != 0) {
                        result = FlagCheck.run(flags);
                        int trap = 76 / 0;
                        if (result == null) {
                            break missing;
                        }
                    } else {
                        result = FlagCheck.run(flags);
                        if (result == null) {
                            break missing;
                        }
                    }
                    int code = result.type;
                    int common = status & code;
                    int differing = (status | code) & ~common;
                    status = differing & common | differing ^ common;
                    builder = builder.set(1048576, result.bit20Entries);
                    break flagResult;
                }
                throw new AuthException(132, new NullPointerException(null));
            }
        }
        streamChecks: {
            // Decides whether the stream is needed at all. On the even counter path, break
            // streamChecks skips the read only when the package, file, process and property checks
            // are all off. If any of them is on, control reaches the single read below, and all
            // four share that record.
            readInput: {
                if (runPackage == 0) {
                    int seed = state;
                    int masked = seed & 0x39;
                    int toggled = ~masked & (seed | 0x39);
                    int doubled = masked << 1;
                    int sum = (toggled ^ doubled) + ((doubled & toggled) << 1);
                    resultCode = sum % 128;
                    if (sum % 2 != 0) {
                        int trap = 99 / 0;
                        if (runFiles != 0) {
                            break readInput;
                        }
                    } else if (runFiles != 0) {
                        break readInput;
                    }
                    int left = (seed | 0x31) << 1;
                    int right = -(seed & ~0x31 | ~seed & 0x31);
                    int total = (left & right) + (left | right);
                    resultCode = total % 128;
                    int parity = total % 2;
                    if (runProcesses == 0) {
                        int last = (seed & ~0x2d | ~seed & 0x2d) - ~((seed & 0x2d) << 1) - 1;
                        resultCode = last % 128;
                        int lastParity = last % 2;
                        if (runProperties == 0) {
                            break streamChecks;
                        }
                    }
                }
            }
            // Parsed once. A null record raises AuthException 120 before any stream-based check
            // runs.
            InputRecord inputRecord = InputRecordReader.read(input);
            if (inputRecord == null) {
                throw new AuthException(120, (String) null);
            }
            if (runPackage != 0) {
                int seed = resultCode;
                int masked = seed & 0x1d;
                int merged = -(-(seed ^ 0x1d | masked));
                int sum = (masked & merged) + (merged | masked);
                state = sum % 128;
                int parity = sum % 2;
                // The package result is merged only when the record's ENABLED_SECTIONS field
                // enables PACKAGE. Otherwise status and builder stay unchanged even though bit
                // 0x80000 was requested.
                if (SignatureChecker.isSectionEnabled(InputRecord.Section.PACKAGE, inputRecord.getField(InputRecord.Field.ENABLED_SECTIONS))) {
                    int current = state;
                    int low = current & 0x49;
                    int total = ((current | 0x49) & ~low) + (low << 1);
                    resultCode = total % 128;
                    int totalParity = total % 2;
                    AuthConfig result = AuthResultFactory.valueOf(context, flags, inputRecord.getSection(InputRecord.Section.PACKAGE));
                    if (result == null) {
                        throw new AuthException(132, new NullPointerException(null));
                    }
                    int after = resultCode;
                    int doubled = (after ^ 0x75 | after & 0x75) << 1;
                    int negated = -(~after & 0x75 | after & ~0x75);
                    int mixed = (doubled ^ negated) + ((negated & doubled) << 1);
                    state = mixed % 128;
                    GrowableList<ResultEntry> entries;
                    // Both arms OR the package type into status and take bit19Entries; parity only
                    // chooses between equivalent expressions.
                    if (mixed % 2 == 0) {
                        int code = result.type;
                        status = status & code | status ^ code;
                        entries = result.bit19Entries;
                    } else {
                        int code = result.type;
                        int common = status & code;
                        int differing = (status | code) & ~common;
                        status = differing & common | differing ^ common;
                        entries = result.bit19Entries;
                    }
                    builder = builder.set(524288, entries);
                    int tail = state;
                    int end = ((tail | 0x55) << 1) - (tail ^ 0x55);
                    resultCode = end % 128;
                    if (end % 2 != 0) {
                        int trap = 4 % 4;
                    }
                }
            }
            if (runFiles != 0) {
                int seed = state;
                int sum = (seed ^ 0x2e) + ((seed & 0x2e) << 1);
                int mixed = ~sum + (sum << 1);
                resultCode = mixed % 128;
                if (mixed % 2 != 0) {
                    Authenticator2.authenticate(context, flags, inputRecord.getSection(InputRecord.Section.FILES));
                    throw null;
                }
                // File check receives only the FILES section of the record, and its entries are
                // stored under 0x20000.
                AuthConfig result = Authenticator2.authenticate(context, flags, inputRecord.getSection(InputRecord.Section.FILES));
                if (result == null) {
                    throw new AuthException(132, new NullPointerException(null));
                }
                int current = state;
                int low = current & 0x73;
                int doubled = (current ^ 0x73 | low) << 1;
                int negated = -((current | 0x73) & ~low);
                int total = (doubled & negated) + (negated | doubled);
                resultCode = total % 128;
                GrowableList<ResultEntry> entries;
                if (total % 2 != 0) {
                    int code = result.type;
                    // Both forms here, (status ^ code) | (status & code) and status & code |
                    // status ^ code, equal status | code.
                    status = (status | code) & ~(status & code) | (status & code);
                    entries = result.bit17Entries;
                } else {
                    int code = result.type;
                    status = status & code | (~code & status | ~status & code);
                    entries = result.bit17Entries;
                }
                builder = builder.set(131072, entries);
                int tail = resultCode;
                int high = tail & 0x5b;
                int rest = (tail | 0x5b) & ~high;
                int shifted = high << 1;
                int end = (rest & shifted) + (rest | shifted);
                state = end % 128;
                int endParity = end % 2;
            }
            if (runProcesses != 0) {
                // Process check receives the PROCESSES section. Like the file check, it is not
                // gated by ENABLED_SECTIONS.
                AuthConfig result = new ProcessCheck(context).run(context, flags, inputRecord.getSection(InputRecord.Section.PROCESSES));
                if (result == null) {
                    throw new AuthException(132, new NullPointerException(null));
                }
                int seed = state;
                int merged = seed | 0xf;
                int sum = (merged << 1) - ~-(~(seed & 0xf) & merged) - 1;
                resultCode = sum % 128;
                // Both arms compute status | code; only the counter parity picks the form.
                if (sum % 2 != 0) {
                    int code = result.type;
                    int common = status & code;
                    status = (status | code) & ~common | common;
                } else {
                    int code = result.type;
                    int differing = ~code & status | ~status & code;
                    int common = status & code;
                    status = common & differing | differing ^ common;
                }
                builder = builder.set(262144, result.bit18Entries);
                int tail = resultCode;
                int end = ((tail | 0x5b) << 1) - (tail ^ 0x5b);
                state = end % 128;
                int endParity = end % 2;
            }
            if (runProperties != 0) {
                int seed = state;
                int sum = ((seed | 0x71) << 1) - (seed ^ 0x71);
                resultCode = sum % 128;
                int parity = sum % 2;
                // Same section gate as the package check, here for PROPERTIES.
                if (SignatureChecker.isSectionEnabled(InputRecord.Section.PROPERTIES, inputRecord.getField(InputRecord.Field.ENABLED_SECTIONS))) {
                    int next = resultCode + 67;
                    state = next % 128;
                    int nextParity = next % 2;
                    AuthConfig result = PropertyCheck.run(context, flags, inputRecord.getSection(InputRecord.Section.PROPERTIES));
                    if (result == null) {
                        throw new AuthException(132, new NullPointerException(null));
                    }
                    int current = resultCode;
                    int low = current & 0x5f;
                    int merged = -(-(current ^ 0x5f | low));
                    int total = ((low | merged) << 1) - (merged ^ low);
                    state = total % 128;
                    int totalParity = total % 2;
                    int code = result.type;
                    // The three disjoint parts (bits only in status, only in code, in both)
                    // together give status | code.
                    status = ~code & status | ~status & code | code & status;
                    builder = builder.set(2097152, result.bit21Entries);
                    int tail = resultCode;
                    int toggled = tail ^ 0x4d;
                    int doubled = -(-((tail & 0x4d) << 1));
                    int end = (toggled ^ doubled) + ((doubled & toggled) << 1);
                    state = end % 128;
                    if (end % 2 == 0) {
                        int trap = 4 / 3;
                    }
                }
            }
        }
        // No check reported a status: fall back to a default code
        if (status == 0) {
            int seed = resultCode;
            int low = seed & 0x2d;
            int high = seed | 0x2d;
            int sum = (low ^ high) + ((high & low) << 1);
            state = sum % 128;
            // Both arms use the same fallback code, 128, whatever the counter's parity.
            if (sum % 2 == 0) {
                status = 128;
            } else {
                status = 128;
            }
        }
        // The ORed status becomes the config type. The builder carries the entry lists of the
        // checks that ran and merged.
        return builder.setType(status).build();
    }
}
