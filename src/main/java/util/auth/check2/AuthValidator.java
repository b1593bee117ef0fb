/*
 * Validates a tree of application entries against a sorted map of auth nodes keyed by list
 * position. Each enabled entry must have a node at its index, and where that node has children the
 * check recurses into the node's children and the entry's children. handle is the MapHandler entry
 * point: it takes the entries from the factory and passes them, with the map, to validateAll. Both
 * methods rewrite the static counters state and seed as they run, so those values are shared by
 * all instances and all calls.
 */
package util.auth.check2;

import java.util.List;
import java.util.SortedMap;

import util.auth.core.application.ApplicationEntry;
import util.auth.check.ResponseException;
import util.auth.emv.EmvComponentFactory;
import util.errors.SettingsException;
import util.auth.tree.AuthNode;

public class AuthValidator implements MapHandler {

    private final EmvComponentFactory factory;

    /**
     * Static, so every validator and every recursive call reads and overwrites the same value.
     */
    private static int state;

    private static int seed = 1;

    public AuthValidator(EmvComponentFactory factory) {
        this.factory = factory;
    }
    private void validateAll(SortedMap<Integer, AuthNode> map, List<ApplicationEntry> entries)
            throws ResponseException {
        int i;
        int Seed;
        int Seed1;
        int Seed2;
        int size = 0 % 2;
        Seed = seed;
        Seed2 = Seed & 105;
        // Seed3 works out to Seed plus 105. With seed at its initial 1 it is 106, which is even,
        // so the scan starts at index 0.
        int Seed3 = (~Seed2 & (Seed | 105)) + (Seed2 << 1);
        state = Seed3 % 128;
        if (Seed3 % 2 != 0) {
            i = 1;
        } else {
            i = 0;
        }
        Seed1 = Seed + 79;
        state = (int) (Seed1 % 128);
        int Seed4 = Seed1 % 2;
        // Entries are visited by position, and that same position is the key looked up in the map,
        // so list order must line up with the map keys.
        while (i < entries.size()) {
            Seed1 = state;
            int Seed5 = (Seed1 | 89) << 1;
            int Seed6 = - (Seed1 ^ 89);
            seed = (int) ((Seed5 + Seed6) % 128);
            int Seed7 = Seed5 + Seed6;
            ApplicationEntry entry;
            boolean enabled;
            if (Seed7 % 2 == 0) {
                entry = entries.get(i);
                enabled = entry.isEnabled();
                int p = 70 / 0;
            } else {
                entry = entries.get(i);
                enabled = entry.isEnabled();
            }
            if (enabled) {
                // A missing key yields null rather than an exception, and the check below depends
                // on that.
                AuthNode en = map.get(i);
                if (en == null) {
                    // An enabled entry without a node stops the whole validation, including any
                    // outer recursive levels.
                    throw new SettingsException(entry);
                }
                // Nodes without children end the descent here. Disabled entries never reach the
                // map lookup at all.
                if (en.getChildren() != null) {
                    state = (int) ((seed + 77) % 128);
                    if ((seed + 77) % 2 != 0) {
                        validateAll(en.getChildren(), entry.getChildren());
                        int hashCode = super.hashCode();
                        throw null;
                    }
                    // The child map and child entry list are checked with the same positional
                    // rule, one level down.
                    validateAll(en.getChildren(), entry.getChildren());
                }
            }
            // advances i by one, spelled out with bit operations
            Seed1 = i & -100;
            int Seed8 = i ^ -100 | Seed1;
            int value2 = ((Seed1 | Seed8) << 1) - (Seed1 ^ Seed8);
            int Seed9 = value2 & 101;
            int Seed12 = (value2 ^ 101 | Seed9) << 1;
            int Seed13 = -(~Seed9 & (value2 | 101));
            // For example, i = 0 gives value2 = -100 after the first step, and adding 101 then
            // gives 1.
            i = (int) (((Seed12 | Seed13) << 1) - (Seed12 ^ Seed13));
            int Seed14 = state + 63;
            seed = (int) (Seed14 % 128);
            int Seed15 = Seed14 % 2;
        }
        Seed = seed;
        Seed1 = Seed & 115;
        Seed2 = Seed ^ 115 | Seed1;
        int Seed16 = Seed1 - ~Seed2 - 1;
        state = (int) (Seed16 % 128);
        if (Seed16 % 2 != 0) {
            int p = 91 / 0;
        }
    }

    @Override
    public void handle(SortedMap<Integer, AuthNode> map) throws ResponseException {
        int Seed;
        int Seed1;
        int Seed2;
        int Seed3;
        int size = 0 % 2;
        Seed = state;
        Seed1 = Seed & 103;
        Seed2 = Seed ^ 103 | Seed1;
        Seed3 = (Seed1 ^ Seed2) + ((Seed2 & Seed1) << 1);
        // seed becomes (state + 103) % 128, with the sum written in bit operations; state 0 gives
        // 103.
        seed = (int) (Seed3 % 128);
        int Seed4 = Seed3 % 2;
        // A fresh entry list is requested from the factory on every call to handle.
        validateAll(map, factory.applicationEntries());
        if (Seed4 == 0) {
            int p = 51 / 0;
        }
    }
}
