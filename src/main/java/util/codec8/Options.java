/*
 * Answers whether a named setting equals "true" by looking it up in three places in turn.
 * isPropertyTrue passes the name through dispatch, which ignores its id and range arguments, to
 * resolveValue. resolveValue returns the first non-null of the security property, the calling
 * thread's entry in threadOverrides, and the system property. isTrue then tests that text. Both
 * property reads run inside AccessController.doPrivileged, and an AccessControlException makes
 * isPropertyTrue return false. guardA and guardB are static counters updated as the methods run,
 * and some of their parity checks throw.
 */
package util.codec8;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Security;
import java.util.Map;

public final class Options {
    private static int guardA = 1;
    /**
     * Each thread sees its own map, which is null until that thread sets one; a null map skips
     * this lookup step.
     */
    private static final ThreadLocal<Map<String, String>> threadOverrides = new ThreadLocal<>();
    private static int guardB;

    static {
        int i = guardA;
        // (i ^ 51) + ((i & 51) << 1) equals i + 51. With guardA still at 1 this is 52, which is
        // even, so class loading does not throw here.
        int i2 = (i ^ 51) + ((i & 51) << 1);
        guardB = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    // Looks the name up as a security property, then in the thread's overrides, then as a system property.
    private static Object resolveValue(Object[] args) {
        String str = (String) args[0];
        int i = 2 % 2;
        String str2 = (String) AccessController.doPrivileged(new PrivilegedAction() {
            private int guardA = 1;
            private int guardB;

            @Override
            public final Object run() {
                int i = 2 % 2;
                int i2 = guardA;
                int i3 = (i2 ^ 77) + ((i2 & 77) << 1);
                guardB = i3 % 128;
                int i4 = i3 % 2;
                // Reads a java.security property; the result is null when the name is not set.
                String property = Security.getProperty(str);
                int i5 = guardA + 35;
                guardB = i5 % 128;
                if (i5 % 2 != 0) {
                    throw new NullPointerException();
                }
                return property;
            }
        });
        // A security property, when set, wins over both the thread overrides and the system
        // properties.
        if (str2 != null) {
            int i2 = guardA;
            int i3 = ((i2 | 9) << 1) - (i2 ^ 9);
            guardB = i3 % 128;
            if (i3 % 2 != 0) {
                throw new ArithmeticException();
            }
            return str2;
        }
        // The override map is used only when no security property is set, and a missing key falls
        // through to the system property.
        Map<String, String> overrides = threadOverrides.get();
        if (overrides != null) {
            int i3 = guardB;
            int i4 = ((i3 | 107) << 1) - (i3 ^ 107);
            guardA = i4 % 128;
            int i5 = i4 % 2;
            String str3 = overrides.get(str);
            if (str3 != null) {
                int i6 = guardA;
                int i7 = ((i6 | 25) << 1) - (i6 ^ 25);
                guardB = i7 % 128;
                if (i7 % 2 != 0) {
                    throw new NullPointerException();
                }
                return str3;
            }
        }
        // Last source; its value, null included, is what resolveValue returns.
        String str4 = (String) AccessController.doPrivileged(new PrivilegedAction() {
            private int guardA = 1;
            private int guardB;

            @Override
            public final Object run() {
                int i = 2 % 2;
                int i2 = guardA;
                int i3 = (i2 ^ 79) + ((i2 & 79) << 1);
                guardB = i3 % 128;
                int i4 = i3 % 2;
                String property = System.getProperty(str);
                int i5 = guardA + 21;
                guardB = i5 % 128;
                int i6 = i5 % 2;
                return property;
            }
        });
        int i5 = guardA;
        int i6 = (i5 & 83) + (i5 | 83);
        guardB = i6 % 128;
        if (i6 % 2 != 0) {
            throw new ArithmeticException();
        }
        return str4;
    }

    // Checks, ignoring case, whether the value is "true".
    private static boolean isTrue(String value) {
        int i = 2 % 2;
        int i2 = guardA;
        int i3 = (i2 ^ 73) + ((i2 & 73) << 1);
        int i4 = i3 % 128;
        guardB = i4;
        if (i3 % 2 != 0) {
            throw new ArithmeticException();
        }
        if (value != null) {
            i4 += 119;
            guardA = i4 % 128;
            // Both arms test for length 4, so null, the empty string or any other length falls
            // through to false.
            if (i4 % 2 == 0 ? value.length() == 4 : value.length() == 4) {
                // Each position tries the lower-case letter first and then an upper-case one, so
                // mixed case such as "TrUe" gets past these checks.
                if (value.charAt(0) != 't') {
                    int i5 = guardB;
                    int i6 = ((i5 | 91) << 1) - (i5 ^ 91);
                    guardA = i6 % 128;
                    int i7 = i6 % 2;
                    if (value.charAt(0) != 'T') {
                        return false;
                    }
                }
                if (value.charAt(1) != 'r') {
                    int i5 = guardA;
                    int i6 = ((i5 | 111) << 1) - (i5 ^ 111);
                    guardB = i6 % 128;
                    int i7 = i6 % 2;
                    char charAt = value.charAt(1);
                    if (i7 != 0 ? charAt != '\u001f' : charAt != 'R') {
                        return false;
                    }
                }
                if (value.charAt(2) != 'u') {
                    int i5 = guardA;
                    int i6 = (i5 & 21) + (i5 | 21);
                    guardB = i6 % 128;
                    int i7 = i6 % 2;
                    if (value.charAt(2) != 'U') {
                        return false;
                    }
                }
                if (value.charAt(3) != 'e') {
                    int i5 = guardB + 107;
                    guardA = i5 % 128;
                    int i6 = i5 % 2;
                    if (value.charAt(3) != 'E') {
                        return false;
                    }
                }
                return true;
            }
        }
        int i5 = guardB + 57;
        guardA = i5 % 128;
        int i6 = i5 % 2;
        return false;
    }

    public static Object dispatch(Object[] args, int id, int start, int end) {
        return resolveValue(args);
    }

    /**
     * Returns the raw resolved value without the true test; the truncated timestamp it passes is
     * ignored by dispatch.
     */
    private static String resolveString(String name) {
        return (String) dispatch(new Object[]{name}, -2004859190, 2004859190, (int) System.currentTimeMillis());
    }

    public static boolean isPropertyTrue(String key) {
        int i = 2 % 2;
        int i2 = guardB + 63;
        guardA = i2 % 128;
        int i3 = i2 % 2;
        boolean enabled;
        try {
            // The lookup runs before the parity checks below, so an AccessControlException from it
            // returns false before those checks run.
            enabled = isTrue((String) dispatch(new Object[]{key}, -2004859190, 2004859190,
                    (int) System.currentTimeMillis()));
        } catch (AccessControlException e) {
            return false;
        }
        if (i3 == 0) {
            throw new NullPointerException();
        }
        int i4 = guardB + 47;
        guardA = i4 % 128;
        if (i4 % 2 == 0) {
            throw new ArithmeticException();
        }
        return enabled;
    }
}
