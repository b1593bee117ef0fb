/*
 * Runs package, file, mode, hex and version checks that report failures as AuthException with
 * numeric codes (101, 103, 104, 105, 111, 112, 117, 118, 124). The package checks get a manager
 * object from the Context by reflection, then a package info object, and read fields or call
 * methods on it. Every class, method and field name used by reflection comes from decryptText,
 * decodeText or decryptString, which rebuild strings from the static tables and key bytes.
 * Failures inside reflective calls are unwrapped by throwException, and the public methods pass
 * everything they catch to sneakyThrow. Each call also advances the shared counter and state
 * fields modulo 128, and the parity of those values picks between branches.
 */
package util.auth6;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;

import util.charmath.IntMath;
import util.auth5.AuthException;

/**
 * Package, signature and version checks.
 */
public final class SignatureChecker {

    /**
     * Feeds decryptString through throwException as seed & 0x2e; after initKeys sets it to 152
     * (0x98), that mask gives 8.
     */
    public static int seed;
    /**
     * Read by decryptString; a null value switches the formula for its first output byte.
     */
    public static byte[] keyBytes;
    // Branch selectors shared by all checks; some parities take failing branches.
    private static int counter;
    /**
     * Partner of counter, starting at 1; the methods keep both in 0..127 by taking each sum modulo
     * 128 before storing it.
     */
    private static int state;
    /**
     * Source array that decodeText copies a slice from, using numbers[0] as the start and
     * numbers[1] as the length.
     */
    private static char[] charTable;
    /**
     * Divisor that decryptText uses to split each character into two coordinates through IntMath;
     * it is 6 here.
     */
    private static char shift;
    /**
     * Lookup table that decryptText indexes with the positions computed by IntMath.linearIndex.
     */
    private static char[] alphabet;

    static {
        seed = 0;
        keyBytes = null;
        // Runs after the null and zero assignments above and overwrites them; placed before them,
        // it would leave seed at 0 and keyBytes null.
        initKeys();
        counter = 0;
        state = 1;
        charTable = new char[] {};
        shift = (char) 6;
        alphabet = new char[] {};
    }

    /**
     * Looks for the given text, ignoring case, in the lines of a file whose path is built at runtime.
     */
    public static boolean fileContains(String text) throws AuthException {
        // On the first call after class setup, state is 1, so next is 108 and counter becomes 108;
        // 108 is even, so the else branch does the empty check.
        try {
            int next = state + 0x6b;
            counter = next % 128;
            if (next % 2 != 0) {
                boolean empty = TextUtils.isEmpty(text);
                // Deliberately fails on this branch.
                int fail = 42 / 0;
                if (empty) {
                    throw new AuthException(118, (String) null);
                }
            } else if (TextUtils.isEmpty(text)) {
                // Empty or null text is rejected with code 118 before any reflection or file
                // access.
                throw new AuthException(118, (String) null);
            }
            next = state + 49;
            int low = next % 128;
            counter = low;
            next = low + 0x27;
            state = next % 128;
            boolean zero;
            try {
                // Calls a static no-argument method found by reflection and compares its Integer
                // result to 0; a zero result makes the method return false without opening any
                // file.
                zero = ((Integer) Class.forName(decodeText("", new int[] {}, true).intern())
                        .getMethod(decodeText("", new int[] {}, true).intern())
                        .invoke(null)).intValue() == 0;
            } catch (Throwable e) {
                throw throwException(e);
            }
            if (zero) {
                next = counter + 0x4d;
                state = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return false;
            }
            // Format string that, together with the Integer from the next reflective call, builds
            // the file path.
            String format = decryptText(13, (byte) 118, "").intern();
            int current = state;
            next = current + 0x67;
            counter = next % 128;
            next = current + 0x5b;
            counter = next % 128;
            Integer number;
            try {
                number = (Integer) Class.forName(decodeText("", new int[] {}, true).intern())
                        .getMethod(decodeText("", new int[] {}, true).intern())
                        .invoke(null);
                number.intValue();
            } catch (Throwable e) {
                throw throwException(e);
            }
            // Path text is the format with that single integer substituted, so the file read
            // depends on the value returned at runtime.
            String path = String.format(format, number);
            next = counter + 9;
            state = next % 128;
            File file;
            try {
                // The File is built through a reflective one-String constructor with the formatted
                // path.
                file = (File) Class.forName(decryptText(12, (byte) 61, "").intern())
                        .getDeclaredConstructor(String.class).newInstance(path);
            } catch (Throwable e) {
                throw throwException(e);
            }

            BufferedReader reader = null;
            boolean found = false;
            Throwable failure;
            try {
                // Opened inside the try so that a missing file maps to code 111 and a read error
                // to code 112 below.
                reader = new BufferedReader(new FileReader(file));
                // Both the needle and each line are lowercased with the default locale, so the
                // match ignores case under that locale's rules.
                String needle = text.toLowerCase();
                next = counter + 0x2b;
                state = next % 128;
                String line;
                // Reads line by line and stops at the first line that contains the needle, so the
                // rest of a large file is never read after a hit.
                while ((line = reader.readLine()) != null) {
                    next = state + 0x57;
                    counter = next % 128;
                    if (line.toLowerCase().contains(needle)) {
                        found = true;
                        break;
                    }
                }
                failure = null;
            } catch (FileNotFoundException e) {
                failure = new AuthException(111, (String) null);
            } catch (IOException e) {
                failure = new AuthException(112, (String) null);
            } catch (Throwable e) {
                // Any other throwable is kept as is and thrown after the reader is closed.
                failure = e;
            }

            // Success path: the reader is closed whether or not a line matched, and a close
            // IOException is ignored because closed only steers counter updates.
            if (failure == null) {
                boolean closed;
                if (found) {
                    next = state + 87;
                    low = next % 128;
                    counter = low;
                    next = low + 0x1d;
                    state = next % 128;
                    try {
                        reader.close();
                        closed = true;
                    } catch (IOException e) {
                        closed = false;
                    }
                    if (closed) {
                        if (next % 2 == 0) {
                            int fail = 3 / 0;
                        }
                        next = counter + 0x17;
                        state = next % 128;
                    }
                    next = state + 0x49;
                    counter = next % 128;
                    return true;
                }
                next = state + 0x5d;
                counter = next % 128;
                try {
                    reader.close();
                    closed = true;
                } catch (IOException e) {
                    closed = false;
                }
                if (closed) {
                    if (next % 2 != 0) {
                        int fail = 5 / 0;
                    }
                    next = state + 5;
                    counter = next % 128;
                    next = state + 0x25;
                    counter = next % 128;
                }
                next = state + 71;
                counter = next % 128;
                if (next % 2 != 0) {
                    int fail = 73 / 0;
                }
                return false;
            }

            // Failure path: reader is null when the FileReader constructor itself threw; otherwise
            // it is closed, and if that close fails the stored failure is thrown in place of the
            // close error.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    throw failure;
                }
                next = counter + 0x5f;
                state = next % 128;
            }
            next = state + 79;
            counter = next % 128;
            throw failure;
        } catch (Throwable t) {
            // Lets AuthException and anything else leave unchanged through a signature that
            // declares only AuthException.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reports whether a package is found: it returns false only when throwException yields a
     * NameNotFoundException, and throws codes 103, 104, 101 or 105 for a null context, an empty
     * name, a null manager or null info.
     */
    public static boolean isPackageInstalled(Context context, String PackageName) throws AuthException {
        try {
            int next = counter + 0x75;
            state = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            // Context is checked before the name, so a call with both missing gets code 103.
            if (context == null)
                throw new AuthException(103, (String) null);
            if (TextUtils.isEmpty(PackageName)) {
                throw new AuthException(104, (String) null);
            }
            next = counter + 0x27;
            state = next % 128;
            Object PackageManager;
            try {
                // Gets the manager object by calling a no-argument method found by name on the
                // context; code 101 follows if it returns null.
                PackageManager = Class.forName(decryptText(23, (byte) 56, "").intern())
                        .getMethod(decryptText(17, (byte) 24, "").intern()).invoke(context);
            } catch (Throwable th2) {
                throw throwException(th2);
            }

            if (PackageManager == null)
                throw new AuthException(101, (String) null);

            next = counter + 0x4f;
            int low = next % 128;
            state = low;
            next = low + 0x55;
            counter = next % 128;

            Object PackageInfo;
            try {
                // Calls a (String, int) method on the manager with flags 0 to fetch package info.
                PackageInfo = Class.forName(decryptText(33, (byte) 6, "").intern())
                        .getMethod(decryptText(14, (byte) 28, "").intern(), String.class, int.class)
                        .invoke(PackageManager, PackageName, 0);
            } catch (Throwable th2) {
                // The reflective failure is unwrapped and rethrown; only a NameNotFoundException
                // is caught and turned into false, and everything else reaches sneakyThrow.
                try {
                    throw throwException(th2);
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
            // A non-null info object means installed; the counter arithmetic here only advances
            // the shared fields.
            if (PackageInfo != null) {
                next = counter + 0x37;
                low = next % 128;
                state = low;
                next = low + 0x61;
                low = next % 128;
                counter = low;
                boolean installed = true;
                next = low + 0x2b;
                state = next % 128;
                return installed;
            }
            throw new AuthException(105, (String) null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rebuilds a string from a slice of the char table.
    private static String decodeText(String text, int[] numbers, boolean boo) {
        // Rebuilds a string from charTable in four optional steps, in order: bit mixing from text,
        // rotation by numbers[3], reversal when boo is set, and subtraction of numbers[2]. numbers
        // must hold at least four entries.
        try {
            byte[] textBuffer = null;
            if (text != null) {
                int next = counter + 69;
                state = next % 128;
                if (next % 2 == 0) {
                    text.getBytes("");
                    throw null;
                }
                // One byte per output character is read from textBuffer, so the bytes of text must
                // be at least numbers[1] long.
                textBuffer = text.getBytes("");
            }
            int start = numbers[0];
            int length = numbers[1];
            int p6 = numbers[2];
            int p7 = numbers[3];
            char[] table = charTable;
            char[] result = new char[length];
            // Copies numbers[1] characters of charTable starting at numbers[0]; the range must lie
            // inside the table.
            System.arraycopy(table, start, result, 0, length);

            char[] tempArr;
            // Each output is twice the table character, plus 1 when the byte is 1, minus the
            // previous output. Example: table chars 3 and 5 with bytes 1 and 0 give 6+1-0=7, then
            // 10-7=3.
            if (textBuffer != null) {
                tempArr = new char[length];
                char oldLett = 0;
                for (int i = 0; i < length; i++) {
                    if (textBuffer[i] == 1) {
                        int next = state + 71;
                        counter = next % 128;
                        tempArr[i] = (char) ((result[i] << 1) + 1 - oldLett);
                    } else {
                        tempArr[i] = (char) ((result[i] << 1) - oldLett);
                    }
                    oldLett = tempArr[i];
                }
                result = tempArr;
            }
            if (p7 > 0) {
                int next = counter + 79;
                state = next % 128;
                if (next % 2 == 0) {
                    tempArr = new char[length];
                    System.arraycopy(result, 0, tempArr, 1, length);
                    System.arraycopy(tempArr, 0, result, length << p7, p7);
                    System.arraycopy(tempArr, p7, result, 0, length - p7);
                } else {
                    // Rotates left by p7 with a full copy: for length 5, p7 2, "abcde" becomes
                    // "cdeab", because the first two chars are moved to positions 3 and 4.
                    tempArr = new char[length];
                    System.arraycopy(result, 0, tempArr, 0, length);
                    System.arraycopy(tempArr, 0, result, length - p7, p7);
                    System.arraycopy(tempArr, p7, result, 0, length - p7);
                }
            }
            // Reverses the array into a new buffer, so "abc" becomes "cba".
            if (boo) {
                int next = state + 31;
                counter = next % 128;
                tempArr = new char[length];
                int i = next % 2 != 0 ? 1 : 0;
                for (; i < length; i++) {
                    next = state + 79;
                    counter = next % 128;
                    tempArr[i] = result[length - i - 1];
                }
                result = tempArr;
            }
            // Subtracts numbers[2] from every character; the subtraction happens only when that
            // value is positive.
            if (p6 > 0) {
                int next = counter + 7;
                state = next % 128;
                for (int i = 0; i < length; i++) {
                    result[i] -= numbers[2];
                }
            }
            String retVal = new String(result);
            int next = counter + 103;
            state = next % 128;
            return retVal;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the text of a CharSequence obtained from the manager for one field of a package's
     * info, or null when the package is not found, a reflective call reports
     * NameNotFoundException, or the field is null. Null context, empty name, null manager and null
     * info give codes 103, 104, 101 and 105.
     */
    public static String getFieldText(Context context, String packageName) throws AuthException {
        try {
            int nextCounter = state + 0x43;
            counter = nextCounter % 128;

            if (context == null)
                throw new AuthException(103, (String) null);
            if (TextUtils.isEmpty(packageName))
                throw new AuthException(104, (String) null);

            nextCounter = state + 0x51;
            int low = nextCounter % 128;
            counter = low;
            nextCounter = low + 0x71;
            state = nextCounter % 128;

            Object PackageManager;
            try {
                PackageManager = Class.forName(decryptText(23, (byte) 56, "").intern())
                        .getMethod(decryptText(17, (byte) 24, "").intern()).invoke(context);
            } catch (Throwable th2) {
                throw throwException(th2);
            }

            if (PackageManager == null)
                throw new AuthException(101, (String) null);

            int current = counter;
            nextCounter = current + 0x3d;
            state = nextCounter % 128;
            nextCounter = current + 0x65;
            state = nextCounter % 128;

            // Breaking out of this labeled block skips to the final return null, which is how
            // every not-found case ends.
            notFound:
            {
                Object PackageInfo;
                try {
                    // Same info lookup as isPackageInstalled, but the int flags argument is 4096
                    // instead of 0.
                    PackageInfo = Class.forName(decryptText(33, (byte) 6, "").intern())
                            .getMethod(decryptText(14, (byte) 28, "").intern(), String.class, int.class)
                            .invoke(PackageManager, packageName, 4096);
                } catch (Throwable th2) {
                    try {
                        throw throwException(th2);
                    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                        break notFound;
                    }
                }

                if (PackageInfo == null)
                    throw new AuthException(105, (String) null);

                // Reads a public field by name from the info object; its value is the argument for
                // the manager call below.
                Object fieldValue = Class.forName(decodeText("", new int[] {}, true).intern())
                        .getField(decryptText(15, (byte) 75, "").intern()).get(PackageInfo);
                if (fieldValue != null) {
                    nextCounter = state + 107;
                    counter = nextCounter % 128;
                    // The field is read a second time, and this second read is what goes to the
                    // manager method.
                    Object info = Class.forName(decodeText("", new int[] {}, true).intern())
                            .getField(decryptText(15, (byte) 75, "").intern()).get(PackageInfo);
                    current = state;
                    nextCounter = current + 0x37;
                    low = nextCounter % 128;
                    counter = low;
                    nextCounter = low + 0x17;
                    state = nextCounter % 128;
                    CharSequence label;
                    try {
                        // Calls a one-argument manager method, whose parameter class is also
                        // resolved by name, and casts the result to CharSequence.
                        label = (CharSequence) Class.forName(decryptText(33, (byte) 6, "").intern())
                                .getMethod(decodeText("", new int[] {}, true).intern(),
                                        Class.forName(decodeText("", new int[] {}, false).intern()))
                                .invoke(PackageManager, new Object[] {info});
                    } catch (Throwable th2) {
                        try {
                            throw throwException(th2);
                        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                            break notFound;
                        }
                    }
                    // A null CharSequence would throw NullPointerException here, and sneakyThrow
                    // passes it on to the caller.
                    String result = label.toString();
                    nextCounter = counter + 0x33;
                    state = nextCounter % 128;
                    if (nextCounter % 2 == 0) {
                        throw null;
                    }
                    return result;
                }
                nextCounter = state + 0x11;
                counter = nextCounter % 128;
            }
            nextCounter = counter + 0x3d;
            state = nextCounter % 128;
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Digraph substitution over the alphabet table.
    static private String decryptText(int keyIndex, byte key, String text)
    {
        // Reverses a pairwise substitution: it produces keyIndex characters from text, two at a
        // time, looking up alphabet positions built from shift. It also throws
        // NullPointerException on the parity where nextCounter is even.
        int current = counter;
        int nextCounter = current + 97;
        state = nextCounter % 128;
        if (nextCounter % 2 == 0) {
            throw null;
        }
        // Null text leaves this array null, so any keyIndex above 0 then throws on the first index
        // access; text must hold at least keyIndex characters.
        char[] textCharArray = null;
        if (text != null) {
            current += 79;
            state = current % 128;
            textCharArray = text.toCharArray();
        }

        char[] currentTableInvocation = alphabet;
        char currentShift = shift;
        char[] result = new char[keyIndex];
        // An odd length handles its last character on its own by subtracting key. Example:
        // keyIndex 13 becomes 12, result[12] is text[12] minus key, and positions 0 to 11 are then
        // done as six pairs.
        if (keyIndex % 2 != 0)
        {
            keyIndex--;
            result[keyIndex] = (char) (textCharArray[keyIndex] - key);
        }
        // After the odd-length step, keyIndex is 0 when the length was 1, so the pair loop is
        // skipped and only the single character is produced.
        if (keyIndex > 1)
        {
            for (int i = 0; i < keyIndex; i += 2)
            {
                char symbol2 = textCharArray[i];
                char symbol1 = textCharArray[i + 1];
                // Two equal characters are not looked up in the table: each has key subtracted,
                // and the char cast wraps results below zero.
                if (symbol2 == symbol1)
                {
                    nextCounter = state + 123;
                    int low = nextCounter % 128;
                    counter = low;
                    result[i] = (char) (symbol2 - key);
                    result[i + 1] = (char) (symbol1 - key);
                    nextCounter = low + 49;
                    state = nextCounter % 128;
                }
                else
                {
                    // Each character is split by shift with IntMath.divide and IntMath.remainder
                    // into two coordinates, which pick the branch below.
                    int code2 = IntMath.divide(symbol2, currentShift);
                    int index2 = IntMath.remainder(symbol2, currentShift);
                    int code1 = IntMath.divide(symbol1, currentShift);
                    int index1 = IntMath.remainder(symbol1, currentShift);
                    // Matching second coordinates: the first coordinate of each character goes
                    // through IntMath.previousIndex before the table lookup.
                    if (index2 == index1)
                    {
                        nextCounter = counter + 9;
                        state = nextCounter % 128;
                        int charCode2 = IntMath.previousIndex(code2, currentShift);
                        int charCode1 = IntMath.previousIndex(code1, currentShift);
                        int appIndex2 = IntMath.linearIndex(charCode2, index2, currentShift);
                        int appIndex1 = IntMath.linearIndex(charCode1, index1, currentShift);
                        result[i] = currentTableInvocation[appIndex2];
                        result[i + 1] = currentTableInvocation[appIndex1];
                    }
                    else if (code2 == code1)
                    {
                        // Matching first coordinates: the second coordinates go through
                        // IntMath.previousIndex instead.
                        int charCode2 = IntMath.previousIndex(index2, currentShift);
                        int charCode1 = IntMath.previousIndex(index1, currentShift);
                        int appIndex2 = IntMath.linearIndex(code2, charCode2, currentShift);
                        int appIndex1 = IntMath.linearIndex(code1, charCode1, currentShift);
                        result[i] = currentTableInvocation[appIndex2];
                        result[i + 1] = currentTableInvocation[appIndex1];
                    }
                    else
                    {
                        // No coordinate in common: the two characters swap second coordinates, and
                        // each keeps its own first one.
                        int appIndex2 = IntMath.linearIndex(code2, index1, currentShift);
                        int appIndex1 = IntMath.linearIndex(code1, index2, currentShift);
                        result[i] = currentTableInvocation[appIndex2];
                        result[i + 1] = currentTableInvocation[appIndex1];
                    }
                }
            }
        }
        return (new String(result));
    }

    /**
     * Null or missing sections count as disabled; a null set returns false without calling
     * contains.
     */
    static public boolean isSectionEnabled(InputRecord.Section section, Set<InputRecord.Section> enabledSections)
    {
        return enabledSections != null && enabledSections.contains(section);
    }

    /**
     * Accepts a positive mode with no bits outside 0x7f0180 and exactly one of the bits 0x80 and
     * 0x100. Other values give code 124 for stray bits or a mode of 0 or less, and code 117 for
     * the bit pair.
     */
    static public void checkMode(int mode) throws AuthException
    {
        int nextCounter = state + 5;
        int low = nextCounter % 128;
        counter = low;
        if (mode > 0) {
            nextCounter = low + 0x71;
            low = nextCounter % 128;
            state = low;
            // Both parity branches test the same thing: 0xff80fe7f is ~0x7f0180, so mixed is
            // always 0, and the condition reduces to outside != 0. Example: mode 0x200 sets a
            // stray bit, giving 124.
            if (nextCounter % 2 == 0) {
                int outside = mode & ~0x7f0180;
                int mixed = (0xff80fe7f & mode) & ~outside;
                if ((mixed & outside | mixed ^ outside) != 0) {
                    throw new AuthException(124, (String) null);
                }
            } else if ((~0x7f0180 & mode) != 0) {
                throw new AuthException(124, (String) null);
            }
            // Only 0x80 or 0x100 alone passes: mode 0x10080 passes, while 0x180 (both bits) or
            // 0x10000 (neither bit) gives 117.
            int bits = mode & 0x180;
            if (bits != 128) {
                nextCounter = low + 0xf;
                counter = nextCounter % 128;
                if (bits != 256) {
                    throw new AuthException(117, (String) null);
                }
            }
            nextCounter = counter + 0x17;
            state = nextCounter % 128;
            return;
        }
        throw new AuthException(124, (String) null);
    }

    public static Signature[] getSignatures(Context context, String PackageName) throws AuthException
    {
        try {
            int nextCounter = counter + 0x5b;
            state = nextCounter % 128;
            // Stays null on every path that breaks out below, so the caller gets null for a
            // missing package, null info or a null field.
            Signature[] result = null;
            if (nextCounter % 2 == 0) {
                throw null;
            }
            if (context == null)
                throw new AuthException(103, (String) null);

            if (TextUtils.isEmpty(PackageName))
                throw new AuthException(104, (String) null);

            nextCounter = counter + 0x65;
            state = nextCounter % 128;

            Object PackageManager;
            try {
                PackageManager = Class.forName(decryptText(23, (byte) 56, "").intern())
                        .getMethod(decryptText(17, (byte) 24, "").intern()).invoke(context);
            } catch (Throwable e) {
                throw throwException(e);
            }

            if (PackageManager == null)
                throw new AuthException(101, (String) null);

            nextCounter = state + 37;
            int low = nextCounter % 128;
            counter = low;
            // Passed as the int flags of the info lookup; 134217792 is 0x08000040, two set bits.
            int PM_GETSIGNATURES = 134217792;
            low += 19;
            state = low % 128;
            int current = counter;
            nextCounter = current + 0x73;
            state = nextCounter % 128;
            nextCounter = current + 0x5d;
            state = nextCounter % 128;

            done:
            {
                Object PackageInfo;
                try {
                    PackageInfo = Class.forName(decryptText(33, (byte) 6, "").intern())
                            .getMethod(decryptText(14, (byte) 28, "").intern(), String.class, int.class)
                            .invoke(PackageManager, PackageName, PM_GETSIGNATURES);
                } catch (Throwable t) {
                    try {
                        throw throwException(t);
                    } catch (android.content.pm.PackageManager.NameNotFoundException e1) {
                        break done;
                    }
                }

                if (PackageInfo != null) {
                    current = state;
                    nextCounter = current + 0x1f;
                    counter = nextCounter % 128;
                    current = counter;
                    nextCounter = current + 0x59;
                    state = nextCounter % 128;

                    lookup:
                    {
                        // Reads a field of the info object; if it is null, the lookup block is
                        // left and null is returned.
                        Object RetInfo = Class.forName(decodeText("", new int[] {}, true).intern())
                                .getField(decodeText("", new int[] {}, false).intern())
                                .get(PackageInfo);
                        if (RetInfo == null) {
                            break lookup;
                        }

                        current = counter;
                        nextCounter = current + 0x67;
                        low = nextCounter % 128;
                        state = low;
                        if (nextCounter % 2 == 0) {
                            int fail = 14 / 0;
                        }
                        nextCounter = low + 0x19;
                        counter = nextCounter % 128;

                        boolean res;
                        try {
                            // Calls a no-argument method returning Boolean on the field value; its
                            // result only chooses which counter updates run.
                            res = (Boolean) Class.forName(decryptText(30, (byte) 113, "").intern())
                                    .getMethod(decodeText("", new int[] {}, true).intern()).invoke(RetInfo);
                        } catch (Throwable t) {
                            try {
                                throw throwException(t);
                            } catch (android.content.pm.PackageManager.NameNotFoundException e1) {
                                break done;
                            }
                        }

                        // Both outcomes call the same reflective expression to get the Signature
                        // array, so res changes only the counter and state arithmetic.
                        if (res) {
                            current = counter;
                            nextCounter = current + 0x3d;
                            state = nextCounter % 128;
                            if (nextCounter % 2 == 0) {
                                throw null;
                            }
                            nextCounter = current + 0x69;
                            state = nextCounter % 128;
                            try {
                                result = (Signature[]) Class.forName(decryptText(30, (byte) 113, "").intern())
                                        .getMethod(decodeText("", new int[] {}, true).intern()).invoke(RetInfo);
                            } catch (Throwable t) {
                                try {
                                    throw throwException(t);
                                } catch (android.content.pm.PackageManager.NameNotFoundException e1) {
                                    break done;
                                }
                            }
                            nextCounter = counter + 0x47;
                            state = nextCounter % 128;
                        } else {
                            current = state;
                            nextCounter = current + 0x15;
                            counter = nextCounter % 128;
                            nextCounter = current + 0x51;
                            counter = nextCounter % 128;
                            try {
                                result = (Signature[]) Class.forName(decryptText(30, (byte) 113, "").intern())
                                        .getMethod(decodeText("", new int[] {}, true).intern()).invoke(RetInfo);
                            } catch (Throwable t) {
                                try {
                                    throw throwException(t);
                                } catch (android.content.pm.PackageManager.NameNotFoundException e1) {
                                    break done;
                                }
                            }
                            nextCounter = counter + 5;
                            state = nextCounter % 128;
                        }
                    }
                    nextCounter = state + 0x27;
                    counter = nextCounter % 128;
                }
                nextCounter = state + 0x67;
                counter = nextCounter % 128;
            }
            nextCounter = state + 47;
            counter = nextCounter % 128;
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Converts hex text to bytes two digits at a time. Example: "0aff" gives {0x0a, -1}, because
     * 255 cast to byte is -1.
     */
    public static byte[] hexToBytes(String hex) throws AuthException {
        int nextCounter = counter + 0x43;
        state = nextCounter % 128;
        if (!TextUtils.isEmpty(hex)) {
            nextCounter = state + 97;
            counter = nextCounter % 128;
            // Empty, null or odd-length input falls through to code 124, since a lone digit cannot
            // form a byte.
            if (hex.length() % 2 == 0) {
                int len = hex.length() / 2;
                byte[] result = new byte[len];
                nextCounter = counter + 0x3b;
                state = nextCounter % 128;
                for (int i = 0; i < len; i++) {
                    nextCounter = counter + 7;
                    state = nextCounter % 128;
                    try {
                        // Integer.parseInt accepts a leading sign, so a pair such as "-1" parses
                        // to -1 and is stored as 0xFF; any other non-hex pair gives code 124.
                        result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                    } catch (NumberFormatException e) {
                        throw new AuthException(124, (String) null);
                    }
                    nextCounter = state + 87;
                    counter = nextCounter % 128;
                }
                int current = state;
                nextCounter = current + 0x19;
                counter = nextCounter % 128;
                nextCounter = current + 0x23;
                counter = nextCounter % 128;
                nextCounter = current + 0x23;
                counter = nextCounter % 128;
                return result;
            }
        }

        throw new AuthException(124, (String) null);
    }

    /**
     * Returns true when the actual version is at least the expected version for the build type,
     * comparing three integer parts in order. Equal versions return true, so parts (2,3,4) against
     * (2,3,4) pass, and (2,3,4) against (2,3,5) return false.
     */
    public static boolean compareVersions(BuildType buildType, String actualVersion) throws AuthException {
        int nextCounter = state + 0xd;
        counter = nextCounter % 128;
        if (TextUtils.isEmpty(actualVersion)) {
            throw new AuthException(124, (String) null);
        }
        boolean isNew = false;
        // These results are discarded, leaving only the interned strings and the counter and state
        // changes.
        decodeText("", new int[] {}, false).intern();
        decryptText(5, (byte) 69, "").intern();
        decryptText(5, (byte) 98, "").intern();
        decryptText(5, (byte) 89, "").intern();
        decryptText(2, (byte) 9, "").intern();

        String expectedVersion;
        // Build types are compared by identity; a null or unlisted type reaches the final else and
        // gives code 124.
        if (buildType == BuildType.RELEASE) {
            nextCounter = counter + 33;
            state = nextCounter % 128;
            expectedVersion = (nextCounter % 2 == 0 ? decryptText(2, (byte) 78, "")
                    : decryptText(5, (byte) 89, "")).intern();
            nextCounter = counter + 0x2b;
            state = nextCounter % 128;
        } else if (buildType == BuildType.DEBUG) {
            nextCounter = counter + 0x65;
            state = nextCounter % 128;
            expectedVersion = (nextCounter % 2 == 0 ? decryptText(5, (byte) 59, "")
                    : decryptText(5, (byte) 98, "")).intern();
        } else if (buildType == BuildType.BETA) {
            nextCounter = state + 0x19;
            counter = nextCounter % 128;
            expectedVersion = (nextCounter % 2 != 0 ? decryptText(5, (byte) 23, "")
                    : decryptText(5, (byte) 69, "")).intern();
            nextCounter = counter + 65;
            state = nextCounter % 128;
        } else {
            if (buildType != BuildType.ALPHA) {
                throw new AuthException(124, (String) null);
            }
            nextCounter = state + 0x31;
            counter = nextCounter % 128;
            expectedVersion = decodeText("", new int[] {}, false).intern();
            nextCounter = counter + 0x13;
            state = nextCounter % 128;
        }

        // Both strings are split on the same separator; String.split drops trailing empty parts,
        // so an actual version ending in a separator has fewer than three parts.
        final String[] splitText = actualVersion.split(decryptText(2, (byte) 9, "").intern());
        final String[] splitText2 = expectedVersion.split(decryptText(2, (byte) 9, "").intern());

        // Anything other than exactly three parts on either side, or a part that is not an
        // integer, gives code 124.
        if (splitText.length == 3)
        {
            nextCounter = state + 0x69;
            counter = nextCounter % 128;
            if (splitText2.length == 3) {
                int majorActual;
                int minorActual;
                int buildActual;
                int majorExpected;
                int minorExpected;
                int buildExpected;
                try {
                    majorActual = Integer.parseInt(splitText[0]);
                    minorActual = Integer.parseInt(splitText[1]);
                    buildActual = Integer.parseInt(splitText[2]);
                    majorExpected = Integer.parseInt(splitText2[0]);
                    minorExpected = Integer.parseInt(splitText2[1]);
                    buildExpected = Integer.parseInt(splitText2[2]);
                } catch (NumberFormatException e) {
                    throw new AuthException(124, (String) null);
                }
                // Major parts decide first, then minor, and build only when both are equal.
                if (majorActual > majorExpected) {
                    nextCounter = counter + 0x35;
                    state = nextCounter % 128;
                    return true;
                }
                if (majorActual < majorExpected) {
                    int current = state;
                    nextCounter = current + 113;
                    counter = nextCounter % 128;
                    nextCounter = current + 0x47;
                    counter = nextCounter % 128;
                    return false;
                }
                if (minorActual > minorExpected) {
                    int current = state;
                    nextCounter = current + 0x3b;
                    counter = nextCounter % 128;
                    nextCounter = current + 9;
                    counter = nextCounter % 128;
                    return true;
                }
                if (minorActual < minorExpected) {
                    nextCounter = counter + 0x19;
                    int low = nextCounter % 128;
                    state = low;
                    nextCounter = low + 0x29;
                    counter = nextCounter % 128;
                    if (nextCounter % 2 != 0) {
                        throw null;
                    }
                    return false;
                }
                // A tie or a larger build number sets isNew to true; a smaller one leaves it
                // false.
                if (buildActual >= buildExpected) {
                    nextCounter = counter + 0x23;
                    int low = nextCounter % 128;
                    state = low;
                    nextCounter = low + 0x3d;
                    counter = nextCounter % 128;
                    isNew = true;
                } else {
                    nextCounter = state + 0x63;
                    counter = nextCounter % 128;
                }
                nextCounter = state + 0x55;
                counter = nextCounter % 128;
                return isNew;
            }
        }
        throw new AuthException(124, (String) null);
    }

    static private String defaultText()
    {
        int nextCounter = state + 0x37;
        counter = nextCounter % 128;
        int length;
        int key;
        // An odd nextCounter asks decryptText for 109 characters with key 77, and an even one asks
        // for 24 characters with key 72.
        if (nextCounter % 2 != 0) {
            length = 109;
            key = 77;
        } else {
            length = 24;
            key = 72;
        }
        String text = decryptText(length, (byte) key, "").intern();
        nextCounter = state + 0x7d;
        counter = nextCounter % 128;
        return text;
    }

    // Builds a string from the key bytes.
    private static String decryptString(int len, byte b, short o)
    {
        // Produces a string of 10 - 2*len characters; len must be at most 4, or the buffer is
        // empty before the first write. Every byte after the first subtracts a key byte and 9 from
        // the previous byte.
        byte[] key = keyBytes;
        int value = 103 - o * 2;
        int doubled = len * 2;
        // Example: throwException passes b = 152 & 0x2e = 8, so position starts at 12 and the
        // first key byte read is keyBytes[13].
        int position = b + 4;
        byte[] needDword = new byte[10 - doubled];
        int last = 9 - doubled;
        int i = 0;
        // With no key array, the first byte becomes last - value - 9 instead of 103 - 2*o.
        if (key == null) {
            value = last + -value - 9;
        }
        while (true) {
            needDword[i] = (byte) value;
            position++;
            if (i == last) {
                // The two-argument String constructor takes each byte as the low 8 bits of a
                // character, with a high byte of 0.
                return new String(needDword, 0);
            }
            i++;
            value = value + -key[position] - 9;
        }
    }

    /**
     * Called once from the static block; it replaces the null key array and the zero seed set just
     * before it.
     */
    static void initKeys() {
        keyBytes = new byte[] {};
        seed = 152;
    }

    // Rethrows the throwable reported by the reflective lookup, or the given one if none.
    private static RuntimeException throwException(Throwable th) throws Throwable
    {
        // Unwraps a reflective failure: it calls a no-argument Throwable method, named by
        // decryptString, on th and throws the result if that is non-null, otherwise th itself. The
        // RuntimeException return type is never produced; callers write throw throwException(e) so
        // the compiler sees the path end.
        Throwable exception;
        try {
            exception = (Throwable) Throwable.class
                    .getMethod(decryptString(1, (byte) (seed & 0x2e), (short) 0)).invoke(th);
        } catch (Throwable th2) {
            // If the unwrapping call itself fails, its cause is thrown when present, else that
            // failure.
            Throwable cause = th2.getCause();
            if (cause != null) {
                throw cause;
            }
            throw th2;
        }

        if (exception != null)
        {
            throw exception;
        }

        throw th;
    }

    /**
     * Throw a checked exception without having it declared
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        // T erases to Throwable, so the cast does no runtime check and t leaves unchanged, checked
        // or not, even though callers declare only AuthException.
        throw (T) t;
    }
}
