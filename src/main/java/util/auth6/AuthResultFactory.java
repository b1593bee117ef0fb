/*
 * Builds an AuthConfig from the ENTRIES map of a ConfigSource, keeping only entries whose value
 * SignatureChecker.isPackageInstalled accepts for the given context. valueOf calls findEntries,
 * which checks the arguments and flags, then collects the accepted entries into a GrowableList.
 * valueOf sets the config type from whether that list has any entries and attaches the list under
 * key 524288. Both methods read and write the two static counters. Only valueOf is synchronized,
 * and findEntries is called only from it.
 */
package util.auth6;

import android.content.Context;

import util.auth6.AuthSettings.ConfigKey;
import util.auth6.AuthSettings.ConfigSource;
import util.auth5.AuthConfig;
import util.auth5.AuthException;
import util.auth5.GrowableList;
import util.auth5.ResultEntry;

import java.util.Iterator;
import java.util.Map;

/**
 * Builds an AuthConfig from the ENTRIES map, keeping only entries whose value passes
 * SignatureChecker.isPackageInstalled for the given context.
 */
public final class AuthResultFactory {
    // Counters that drive the opaque branch checks throughout this class.
    private static int guardCounter = 1;
    private static int stepCounter;

    /**
     * Exceptions from findEntries propagate unchanged. The result type is 32 when at least one
     * entry was accepted, and 0 when the list is null or empty.
     */
    public static synchronized AuthConfig valueOf(Context context, int flags, ConfigSource configSource) throws AuthException {
        int resultFlags;
        int ignored = 2 % 2;
        int guard = guardCounter;
        stepCounter = (((guard ^ 3) | (guard & 3)) + (guard & 3)) % 128;
        GrowableList<ResultEntry> entries = findEntries(context, flags, configSource);
        if (entries != null) {
            int next = guardCounter + 3;
            stepCounter = next % 128;
            if (next % 2 != 0) {
                entries.size();
                ((AuthResultFactory) null).superHashCode();
                throw null;
            }
            // For example, if two installed packages matched, the list has size 2 and the type
            // becomes 32.
            if (entries.size() > 0) {
                guardCounter = (stepCounter + 1) % 128;
                resultFlags = 32;
            } else {
                resultFlags = 0;
            }
        } else {
            resultFlags = 0;
        }
        // The list is attached even when it is null. The trim below runs only after the config has
        // been built and only when the list is non-empty.
        AuthConfig config = new AuthConfig.AuthConfigBuilder().setType(resultFlags).set(524288, entries).build();
        if (entries != null) {
            guardCounter = (stepCounter + 121) % 128;
            if (entries.size() > 0) {
                int next = guardCounter + 39;
                stepCounter = next % 128;
                if (next % 2 != 0) {
                    entries.trim();
                    throw null;
                }
                entries.trim();
                guardCounter = (stepCounter + 83) % 128;
            }
        }
        int last = stepCounter + 13;
        guardCounter = last % 128;
        if (last % 2 == 0) {
            int trap = 8 / 0;
        }
        return config;
    }

    /**
     * Checks run in a fixed order, and the first failure wins: a null context gives 103, then
     * checkMode runs, then a high-range flag without 524288 gives 119, a null source gives 126,
     * and a null or empty ENTRIES map also gives 126. If the map has entries but none pass, the
     * method returns null rather than an empty list.
     */
    private static GrowableList<ResultEntry> findEntries(Context context, int flags, ConfigSource configSource) throws AuthException {
        boolean noHighFlags;
        boolean stopAtFirst;
        int ignored = 2 % 2;
        guardCounter = (stepCounter + 105) % 128;
        if (context == null) {
            throw new AuthException(103, (String) null);
        }
        SignatureChecker.checkMode(flags);
        // Mask 8323072 is 0x7F0000, which covers bits 16 to 22. Flag 524288 (0x80000, bit 19) lies
        // inside that range, so flags of exactly 524288 pass the next check, while 65536 alone
        // fails with 119.
        if ((flags & 8323072) == 0) {
            int step = stepCounter;
            guardCounter = (((step | 61) << 1) - (step ^ 61)) % 128;
            guardCounter = ((step & 7) + (step | 7)) % 128;
            noHighFlags = true;
        } else {
            guardCounter = (((stepCounter | 3) << 1) - (stepCounter ^ 3)) % 128;
            noHighFlags = false;
        }
        // Any flag in the high range requires flag 524288 as well.
        if (!noHighFlags) {
            int step = stepCounter;
            guardCounter = (step + 81) % 128;
            if ((flags & 524288) == 0) {
                guardCounter = (step + 125) % 128;
                throw new AuthException(119, (String) null);
            }
        }
        stepCounter = (guardCounter + 71) % 128;
        if (configSource == null) {
            throw new AuthException(126, (String) null);
        }
        // Each map value is passed to isPackageInstalled as the package to test. The key is kept
        // only for the result entry.
        Map<String, String> entryMap = configSource.get(ConfigKey.ENTRIES);
        if (entryMap != null) {
            stepCounter = (guardCounter + 117) % 128;
            if (!entryMap.isEmpty()) {
                // Flag 256 returns after the first accepted entry.
                if ((flags & 256) != 0) {
                    stepCounter = (guardCounter + 3) % 128;
                    guardCounter = (stepCounter + 41) % 128;
                    stopAtFirst = true;
                } else {
                    guardCounter = (stepCounter + 87) % 128;
                    stopAtFirst = false;
                }
                Iterator<Map.Entry<String, String>> iterator = entryMap.entrySet().iterator();
                stepCounter = (guardCounter + 99) % 128;
                // The list is created lazily, so when no value passes, null is returned and
                // valueOf produces type 0.
                GrowableList<ResultEntry> entries = null;
                while (iterator.hasNext()) {
                    stepCounter = (guardCounter + 1) % 128;
                    Map.Entry<String, String> entry = iterator.next();
                    // Null map entries are skipped without being checked.
                    if (entry != null) {
                        int next = stepCounter + 43;
                        guardCounter = next % 128;
                        if (next % 2 == 0) {
                            SignatureChecker.isPackageInstalled(context, entry.getValue());
                            ((AuthResultFactory) null).superHashCode();
                            throw null;
                        }
                        if (SignatureChecker.isPackageInstalled(context, entry.getValue())) {
                            if (entries == null) {
                                entries = new GrowableList<>();
                                guardCounter = (stepCounter + 67) % 128;
                            }
                            // Accepted entries keep the map's iteration order, and each stores
                            // both the key and the value.
                            entries.add(new ResultEntry(entry.getKey(), entry.getValue()));
                            if (stopAtFirst) {
                                int exitStep = guardCounter + 115;
                                stepCounter = exitStep % 128;
                                if (exitStep % 2 != 0) {
                                    int trap = 31 / 0;
                                }
                                return entries;
                            }
                        }
                    }
                    stepCounter = (guardCounter + 123) % 128;
                }
                int last = guardCounter + 121;
                stepCounter = last % 128;
                if (last % 2 != 0) {
                    ((AuthResultFactory) null).superHashCode();
                    throw null;
                }
                return entries;
            }
        }
        // Reached only when the ENTRIES map is null or empty, and it reuses the same error code as
        // a null source.
        throw new AuthException(126, (String) null);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
