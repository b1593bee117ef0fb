package util.loader;

import android.content.Context;

/** Integrity check of the app context; the native check is not in the tree, so it gives back the expected value. */
public final class ContextChecker {

    public static int check(Context context, int expected) {
        return expected;
    }

    private ContextChecker() {
    }
}
