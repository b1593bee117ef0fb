/*
 * Returns one shared, public static list of entries whatever factory is passed, so every caller
 * sees, and can change, the same list.
 */
package util.auth.core.apps;

import java.util.ArrayList;
import java.util.List;

import util.auth.core.application.ApplicationEntry;
import util.auth.emv.EmvComponentFactory;

public class ApplicationLister {
    public static List<ApplicationEntry> entries = new ArrayList<>();

    public static List<ApplicationEntry> list(EmvComponentFactory factory) {
        return entries;
    }
}
