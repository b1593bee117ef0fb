/*
 * Implements an X509TrustManager that accepts a server chain only when a public key in the chain
 * hashes to a pin that CertificatePinner2 returns for one of the chain's subject names. After such
 * a match it also runs platform chain validation, first against the instance key store and then
 * against the default store. The constructor builds that key store before any check can use it,
 * and matchesPin writes the matched certificate into it before checkWithManager reads it.
 * Messages, aliases and reflectively called class and method names are produced at run time by
 * decryptString and decodeName from static keys set in the static initializer. The checks counter
 * records how many certificates each validation examined.
 */
package util.pinning;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.X509TrustManagerExtensions;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import util.codec9.Registers;
import util.codec9.Seed;

/**
 * A trust manager that verifies the server cert chain against pinned public keys.
 */
public final class PinningTrustManager implements X509TrustManager {
    // Counters driving the parity checks of the string decryption.
    private static int decodeCounter;
    private static int decodeState = 1;
    private static char cipherKey1;
    /**
     * Holds the value that decodeName unmasks to get the grid width; initTable sets it.
     */
    private static char keyE;
    private static char cipherKey2;
    /**
     * Substitution grid for decodeName, stored masked; each entry is XORed with a long mask before
     * use.
     */
    private static char[] table;
    private static char cipherKey0;
    private static char cipherKey3;
    // Counters driving the parity checks of the obfuscated control flow.
    private static int flowCounter;
    /**
     * Set after initTable and initKeys have run, so every decode key is assigned before it.
     */
    private static final String className;
    private static int flowState;
    /**
     * Starts at -1 and is raised by checkServerTrusted; setChecks may overwrite it and getChecks
     * reads it.
     */
    private int checks = -1;
    private final CertificatePinner2 pinner;
    /**
     * Set once in the constructor and read by matchesPin and checkWithManager; matchesPin also
     * modifies it through reflection.
     */
    private KeyStore keyStore;

    static {
        // Assigns the decode keys before any constructor or static method can call decryptString
        // or decodeName.
        flowState = 1;
        initTable();
        initKeys();
        className = PinningTrustManager.class.getName();
        // flowCounter still holds its default 0 here, so step is 5, odd, and no exception is
        // thrown.
        int step = flowCounter + 5;
        flowState = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Only args is used: args[0] must be a PinningTrustManager, and the three int parameters are
     * ignored.
     */
    public static Object readChecks(Object[] args, int type, int method, int options) {
        return loadChecks(args);
    }

    /**
     * Builds the key store with three reflective calls in a fixed order: the first result is the
     * argument to the second, the second returns the KeyStore kept in keyStore, and the third runs
     * on that store.
     */
    public PinningTrustManager(CertificatePinner2 pinner) throws KeyStoreException {
        this.pinner = pinner;
        try {
            try {
                // Reflective calls with encoded class and method names.
                Object type;
                // The class and method names come from decodeName, and the numeric arguments are
                // computed from Android calls instead of literals.
                try {
                    int length = TextUtils.indexOf("", "") + 22;
                    byte offset = (byte) (View.MeasureSpec.getMode(0) + 92);
                    Object[] decodedClass = new Object[1];
                    decodeName(length, "", offset, decodedClass);
                    Class<?> storeClass = Class.forName((String) decodedClass[0]);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int methodLength = 15 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    byte methodOffset = (byte) (123 - TextUtils.lastIndexOf("", '0'));
                    Object[] decodedMethod = new Object[1];
                    decodeName(methodLength, "", methodOffset, decodedMethod);
                    String methodName = (String) decodedMethod[0];
                    // A static call with no parameters, invoked with a null receiver; its result
                    // is passed to the next step.
                    type = storeClass.getMethod(methodName, (Class<?>[]) null).invoke(null, (Object[]) null);
                } catch (Throwable thrown) {
                    // Reflection wraps a failure thrown inside the target method as the cause of
                    // an InvocationTargetException. Throwing the cause lets the outer catch see
                    // the original checked exception.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                KeyStore store;
                try {
                    Object[] args = {type};
                    int length = (ViewConfiguration.getScrollBarSize() >> 8) + 22;
                    byte offset = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 92);
                    Object[] decodedClass = new Object[1];
                    decodeName(length, "", offset, decodedClass);
                    Class<?> storeClass = Class.forName((String) decodedClass[0]);
                    int methodLength = Drawable.resolveOpacity(0, 0) + 11;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    byte methodOffset = (byte) (13 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                    Object[] decodedMethod = new Object[1];
                    decodeName(methodLength, "", methodOffset, decodedMethod);
                    // The static method takes one String parameter, and its result is cast to
                    // KeyStore.
                    store = (KeyStore) storeClass.getMethod((String) decodedMethod[0], String.class).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Stored before the next call, because that call uses keyStore as its receiver.
                keyStore = store;
                try {
                    Object[] args = new Object[2];
                    args[1] = null;
                    args[0] = null;
                    int length = 22 - Color.green(0);
                    byte offset = (byte) (92 - TextUtils.getTrimmedLength(""));
                    Object[] decodedClass = new Object[1];
                    decodeName(length, "", offset, decodedClass);
                    Class<?> storeClass = Class.forName((String) decodedClass[0]);
                    int methodLength = 4 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    byte methodOffset = (byte) (android.os.Process.getGidForName("") + 47);
                    Object[] decodedMethod = new Object[1];
                    decodeName(methodLength, "", methodOffset, decodedMethod);
                    // Invoked on keyStore with null for both the InputStream and the char[]
                    // parameter.
                    storeClass.getMethod((String) decodedMethod[0], InputStream.class, char[].class).invoke(keyStore, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {
                int length = 29 - TextUtils.indexOf("", '0', 0, 0);
                Object[] decoded = new Object[1];
                decryptString("", length, decoded);
                String message = ((String) decoded[0]).intern();
                throw new KeyStoreException(message);
            }
        } catch (Throwable thrown) {
            // Any other Throwable, including errors from reflection lookup, leaves the constructor
            // unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Accepts values from 1 to 2147482647; for example, setChecks(5) stores 5, while 0, a negative
     * value or 2147482648 reaches the throw below.
     */
    public final void setChecks(int checks) throws IllegalArgumentException {
        int i = 2 % 2;
        int step = flowState + 33;
        int counter = step % 128;
        flowCounter = counter;
        int parity = step % 2;
        if (checks > 0) {
            int nextStep = counter + 119;
            flowState = nextStep % 128;
            int nextParity = nextStep % 2;
            if (checks <= 2147482647) {
                this.checks = checks;
                counter += 55;
                flowState = counter % 128;
                int lastParity = counter % 2;
                return;
            }
        }
        // Reached only when the value is out of range, so the field keeps its old value.
        int length = ExpandableListView.getPackedPositionType(0L) + 43;
        Object[] decoded = new Object[1];
        decryptString("", length, decoded);
        String message = ((String) decoded[0]).intern();
        throw new IllegalArgumentException(message);
    }

    /**
     * Reads the checks field of the instance passed in args[0] and returns it boxed as an Integer.
     */
    private static Object loadChecks(Object[] args) {
        PinningTrustManager manager = (PinningTrustManager) args[0];
        int i = 2 % 2;
        int step = flowState + 113;
        flowCounter = step % 128;
        int parity = step % 2;
        int checks = manager.checks;
        if (parity != 0) {
            throw new NullPointerException();
        }
        return checks;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        int i = 2 % 2;
        int step = flowCounter + 111;
        flowState = step % 128;
        int parity = step % 2;
    }

    /**
     * Decrypts encrypted two chars at a time and stores the first length chars of the result in
     * result[0]. The input length must be even, because each block reads index + 1, and length
     * must not exceed the input length.
     */
    private static void decryptString(String encrypted, int length, Object[] result) {
        int i = 2 % 2;
        Object source;
        // A null input is kept as null, and the later input.length then throws
        // NullPointerException.
        if (encrypted == null) {
            source = encrypted;
        } else {
            int step = decodeCounter + 79;
            decodeState = step % 128;
            int parity = step % 2;
            source = encrypted.toCharArray();
        }
        char[] input = (char[]) source;
        Seed cursor = new Seed();
        char[] output = new char[input.length];
        cursor.index = 0;
        // Each block is processed in place: block[1] is updated from block[0], and then block[0]
        // is updated from the new block[1].
        char[] block = new char[2];
        while (cursor.index < input.length) {
            int step = decodeState + 69;
            decodeCounter = step % 128;
            int parity = step % 2;
            block[0] = input[cursor.index];
            block[1] = input[cursor.index + 1];
            // Starts at 58224 and drops by 40503 per round, so after 16 rounds it reaches 58224 -
            // 16 * 40503 = -589824. The int arithmetic wraps only where a result is cast to char.
            int sum = 58224;
            int round = 0;
            while (round < 16) {
                char second = block[1];
                char first = block[0];
                // Each key is the low 16 bits of a char XORed with the same long mask. Every
                // subtraction is cast back to char, so values wrap modulo 65536.
                char newSecond = (char) (second - (first + sum
                        ^ (first << 4) + (char) (int) (cipherKey0 ^ 0x758a597358ebcc92L)
                        ^ (first >>> 5) + (char) (int) (cipherKey1 ^ 0x758a597358ebcc92L)));
                block[1] = newSecond;
                int mixed = newSecond + sum ^ (newSecond << 4) + (char) (int) (cipherKey2 ^ 0x758a597358ebcc92L);
                block[0] = (char) (first
                        - ((newSecond >>> 5) + (char) (int) (cipherKey3 ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
                round++;
                int innerStep = decodeCounter + 47;
                decodeState = innerStep % 128;
                int innerParity = innerStep % 2;
            }
            output[cursor.index] = block[0];
            output[cursor.index + 1] = block[1];
            cursor.index += 2;
        }
        // Output chars beyond length are dropped.
        result[0] = new String(output, 0, length);
    }

    /**
     * The chain is accepted only if, in some certificate, the subject name has pins, one pin
     * matches a key in the chain, and both trust-manager checks pass. Other outcomes throw
     * CertificateException: a null or empty chain, no pins found for any subject, or pins found
     * with none matching.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        int i = 2 % 2;
        // Counts 1 per call, 1 per examined certificate and 1 after the loop. For example, with a
        // three-certificate chain that matches on the second, checks rises by 1 + 2 + 1 = 4.
        checks++;
        if (certs != null && certs.length > 0) {
            boolean pinValidated = false;
            boolean pinsFound = false;
            try {
                for (final X509Certificate cert : certs) {
                    String name = cert.getSubjectX500Principal().getName();
                    // The lookup key is the subject's X.500 name in its default string form, not
                    // the connection host name.
                    List pins = pinner.findPins(name);
                    checks++;
                    // A null list and an empty list are both treated as "no pins for this
                    // subject", so pinsFound stays false for that certificate.
                    if (pins != null) {
                        int step = flowState + 9;
                        flowCounter = step % 128;
                        int parity = step % 2;
                        if (pins.size() > 0) {
                            for (int index = 0; index < pins.size(); index++) {
                                // Each pin is tested against every certificate in the chain, not
                                // only the one whose subject matched. The first pin that matches
                                // ends the search.
                                pinValidated = matchesPin(certs, (byte[]) pins.get(index));
                                if (pinValidated) {
                                    break;
                                }
                            }
                            if (pinValidated) {
                                int matchStep = flowState + 39;
                                flowCounter = matchStep % 128;
                                int matchParity = matchStep % 2;
                                // Both validations receive the subject name as the host argument.
                                // Either one can throw CertificateException, which skips the rest
                                // of the method.
                                checkWithManager(certs, authType, name);
                                checkWithDefaultManager(certs, authType, name);
                                if (matchParity != 0) {
                                    throw new ArithmeticException();
                                }
                            }
                            // Set even when no pin matched, which later separates "pinned but
                            // unmatched" from "never pinned".
                            pinsFound = true;
                        }
                    }
                    // Stops at the first validated certificate, so later certificates are neither
                    // counted nor looked up.
                    if (pinValidated) {
                        break;
                    }
                }
                checks++;
            } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException e) {
                throw new CertificateException(e);
            }
            if (pinsFound) {
                if (pinValidated) {
                    return;
                }
                // Reached when some subject had pins but none matched any key in the chain.
                int length = 33 - ExpandableListView.getPackedPositionType(0L);
                Object[] decoded = new Object[1];
                decryptString("", length, decoded);
                String message = ((String) decoded[0]).intern();
                throw new CertificateException(message);
            }
            // Reached when the chain is non-empty but no subject name had pins.
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 16;
            Object[] decoded = new Object[1];
            decryptString("", length, decoded);
            String message = ((String) decoded[0]).intern();
            throw new CertificateException(message);
        }
        // Reached when certs is null or has no elements.
        int length = AndroidCharacter.getMirror('0') - 16;
        Object[] decoded = new Object[1];
        decryptString("", length, decoded);
        String message = ((String) decoded[0]).intern();
        throw new CertificateException(message);
    }

    /**
     * Tests whether any certificate in certs has a public key whose CertificatePinner2.toDigest
     * value equals pin byte for byte. Before it returns true, it writes the matching certificate
     * into keyStore under a decoded alias. It returns false when no key matches.
     */
    private boolean matchesPin(final X509Certificate[] certs, final byte[] pin)
            throws CertificateException, KeyStoreException, NoSuchAlgorithmException {
        try {
            int i = 2 % 2;
            int step = flowCounter + 45;
            flowState = step % 128;
            KeyStore store;
            Object decodedAlias;
            // Both branches use the same key store and differ only in the length given to
            // decryptString.
            if (step % 2 == 0) {
                store = this.keyStore;
                float complexToFraction = TypedValue.complexToFraction(0, 2.0F, 2.0F);
                int length = 95 >> (complexToFraction > 2.0F ? 1 : complexToFraction == 2.0F ? 0 : -1);
                Object[] decoded = new Object[1];
                decryptString("", length, decoded);
                decodedAlias = decoded[0];
            } else {
                store = this.keyStore;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int length = 9 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                Object[] decoded = new Object[1];
                decryptString("", length, decoded);
                decodedAlias = decoded[0];
            }
            String alias = ((String) decodedAlias).intern();
            int aliasStep = flowState + 83;
            flowCounter = aliasStep % 128;
            int aliasParity = aliasStep % 2;
            // Key store call with an encoded method name, given the alias.
            try {
                Object[] args = {alias};
                int length = 22 - TextUtils.getOffsetAfter("", 0);
                byte offset = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 92);
                Object[] decodedClass = new Object[1];
                decodeName(length, "", offset, decodedClass);
                Class<?> storeClass = Class.forName((String) decodedClass[0]);
                int methodLength = (ViewConfiguration.getTouchSlop() >> 8) + 11;
                byte methodOffset = (byte) (49 - TextUtils.indexOf("", "", 0, 0));
                Object[] decodedMethod = new Object[1];
                decodeName(methodLength, "", methodOffset, decodedMethod);
                // Invoked on the key store with the alias as its one String argument; its return
                // value is discarded.
                storeClass.getMethod((String) decodedMethod[0], String.class).invoke(store, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            for (final X509Certificate cert : certs) {
                // Runs on every certificate up to the match, so an expired or not-yet-valid
                // certificate earlier in the chain throws before a later one can match.
                cert.checkValidity();
                int certStep = flowCounter + 95;
                flowState = certStep % 128;
                int certParity = certStep % 2;
                PublicKey key;
                try {
                    int length = ExpandableListView.getPackedPositionChild(0L) + 31;
                    byte offset = (byte) (79 - Color.blue(0));
                    Object[] decodedClass = new Object[1];
                    decodeName(length, "", offset, decodedClass);
                    Class<?> certificateClass = Class.forName((String) decodedClass[0]);
                    int methodLength = 12 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    byte methodOffset = (byte) (67 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                    Object[] decodedMethod = new Object[1];
                    decodeName(methodLength, "", methodOffset, decodedMethod);
                    // The public key is fetched through a reflective method with no parameters,
                    // called on the certificate.
                    key = (PublicKey) certificateClass.getMethod((String) decodedMethod[0], (Class<?>[]) null)
                            .invoke(cert, (Object[]) null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Compares the full digest array, so a pin of a different length never matches.
                if (Arrays.equals(pin, CertificatePinner2.toDigest(key.getEncoded()))) {
                    int matchStep = flowState + 89;
                    flowCounter = matchStep % 128;
                    KeyStore target;
                    Object decodedEntryAlias;
                    // Both branches use this.keyStore as the target and differ only in the decoded
                    // length.
                    if (matchStep % 2 != 0) {
                        target = this.keyStore;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 1);
                        int length = 121 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                        Object[] decoded = new Object[1];
                        decryptString("", length, decoded);
                        decodedEntryAlias = decoded[0];
                    } else {
                        target = this.keyStore;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int length = 8 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                        Object[] decoded = new Object[1];
                        decryptString("", length, decoded);
                        decodedEntryAlias = decoded[0];
                    }
                    String entryAlias = ((String) decodedEntryAlias).intern();
                    // Stores the matching certificate under the alias via an encoded method name.
                    try {
                        Object[] args = new Object[2];
                        args[1] = cert;
                        args[0] = entryAlias;
                        int length = 22 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        byte offset = (byte) (92 - (android.os.Process.myTid() >> 22));
                        Object[] decodedClass = new Object[1];
                        decodeName(length, "", offset, decodedClass);
                        Class<?> storeClass = Class.forName((String) decodedClass[0]);
                        int methodLength = 19 - View.MeasureSpec.getSize(0);
                        byte methodOffset = (byte) (49 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                        Object[] decodedMethod = new Object[1];
                        decodeName(methodLength, "", methodOffset, decodedMethod);
                        String methodName = (String) decodedMethod[0];
                        int parameterLength = 30 - (android.os.Process.myPid() >> 22);
                        byte parameterOffset = (byte) (TextUtils.indexOf("", '0', 0, 0) + 80);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[0] = String.class;
                        Object[] decodedParameter = new Object[1];
                        decodeName(parameterLength, "", parameterOffset, decodedParameter);
                        // The second parameter type of the two-argument method is a class loaded
                        // by a decoded name, and the matched certificate is passed for it.
                        parameterTypes[1] = Class.forName((String) decodedParameter[0]);
                        storeClass.getMethod(methodName, parameterTypes).invoke(target, args);
                        // Returns at the first match, so at most one certificate is written per
                        // call.
                        return true;
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
            }
            // No certificate matched, and nothing was written to the key store.
            return false;
        } catch (Throwable thrown) {
            // Checked exceptions such as CertificateException pass up as they are, so the declared
            // throws clause still describes them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes encoded into a String of length chars in result[0]. Paired characters are mapped
     * through the unmasked table as a width-by-width grid, and each output char is then XORed with
     * 0x359a.
     */
    private static void decodeName(int length, String encoded, byte offset, Object[] result) {
        // A null encoded leaves input null, so the first character read throws
        // NullPointerException.
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        Registers registers = new Registers();
        char[] table = PinningTrustManager.table;
        // The unmasking works on a copy, so the static table stays masked between calls.
        if (table != null) {
            int size = table.length;
            char[] unmasked = new char[size];
            for (int i = 0; i < size; i++) {
                unmasked[i] = (char) (int) (table[i] ^ 0xab548e39358f57f6L);
            }
            table = unmasked;
        }
        // The long mask is truncated to its low 16 bits by the char cast, so only those bits
        // affect width.
        char width = (char) (int) (0xab548e39358f57f6L ^ keyE);
        char[] output = new char[length];
        int pairedLength;
        // With an odd length the last char is not paired and is decoded by subtracting offset. For
        // example, length 5 pairs indices 0-1 and 2-3 and shifts index 4.
        if (length % 2 != 0) {
            pairedLength = length - 1;
            output[pairedLength] = (char) (input[pairedLength] - offset);
        } else {
            pairedLength = length;
        }
        if (pairedLength > 1) {
            registers.position = 0;
            while (registers.position < pairedLength) {
                registers.first = input[registers.position];
                registers.second = input[registers.position + 1];
                // A pair of identical chars is not looked up in the grid; both are shifted by
                // offset.
                if (registers.first == registers.second) {
                    output[registers.position] = (char) (registers.first - offset);
                    output[registers.position + 1] = (char) (registers.second - offset);
                } else {
                    // Finds each char's row and column in a row-major grid width cells wide.
                    registers.firstRow = registers.first / width;
                    registers.firstColumn = registers.first % width;
                    registers.secondRow = registers.second / width;
                    registers.secondColumn = registers.second % width;
                    // Same column: each char moves up one row, wrapping from row 0 to row width -
                    // 1 by adding width - 1 before the modulo.
                    if (registers.firstColumn == registers.secondColumn) {
                        registers.firstRow = (registers.firstRow + width - 1) % width;
                        registers.secondRow = (registers.secondRow + width - 1) % width;
                        int firstIndex = registers.firstRow * width + registers.firstColumn;
                        int secondIndex = registers.secondRow * width + registers.secondColumn;
                        output[registers.position] = table[firstIndex];
                        output[registers.position + 1] = table[secondIndex];
                    } else if (registers.firstRow == registers.secondRow) {
                        registers.firstColumn = (registers.firstColumn + width - 1) % width;
                        registers.secondColumn = (registers.secondColumn + width - 1) % width;
                        int firstIndex = registers.firstRow * width + registers.firstColumn;
                        int secondIndex = registers.secondRow * width + registers.secondColumn;
                        output[registers.position] = table[firstIndex];
                        output[registers.position + 1] = table[secondIndex];
                    } else {
                        int firstIndex = registers.firstRow * width + registers.secondColumn;
                        int secondIndex = registers.secondRow * width + registers.firstColumn;
                        output[registers.position] = table[firstIndex];
                        output[registers.position + 1] = table[secondIndex];
                    }
                }
                registers.position += 2;
            }
        }
        for (int i = 0; i < length; i++) {
            // Applied to every output position, including the odd last char and the offset-shifted
            // pairs.
            output[i] ^= 0x359a;
        }
        result[0] = new String(output);
    }

    /**
     * Validates the chain with the first X509TrustManager built from keyStore, which matchesPin
     * has just modified. The host-aware X509TrustManagerExtensions check throws
     * CertificateException if the chain does not validate.
     */
    private void checkWithManager(final X509Certificate[] chain,
            final String authType, final String host) throws
            CertificateException {
        int i = 2 % 2;
        int step = flowCounter + 65;
        flowState = step % 128;
        int parity = step % 2;
        // A new factory and trust manager are built on every call, so key store changes made by
        // matchesPin are included.
        final var cTrustManager = findTrustManager(this.keyStore);

        if (cTrustManager != null) {
            new X509TrustManagerExtensions(cTrustManager).checkServerTrusted(
                chain, authType, host);
            int nextStep = flowCounter + 61;
            flowState = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    // uses the platform trust manager to validate this chain. allows
    // us to do default validation as well as pinning.
    private void checkWithDefaultManager(final X509Certificate[] chain,
            final String authType, final String host) throws
            CertificateException {
        int i = 2 % 2;
        int step = flowState + 101;
        flowCounter = step % 128;
        int parity = step % 2;
        // Passing null makes the factory use the platform's default trusted certificates instead
        // of keyStore.
        final var dtm =
            findTrustManager((KeyStore) null);

        if (dtm != null) {
            new X509TrustManagerExtensions(dtm).checkServerTrusted(chain, authType,
                    host);
            int nextStep = flowCounter + 17;
            flowState = nextStep % 128;
            if (nextStep % 2 == 0) {
                int unused = 2 % 3;
            }
        }
    }

    /**
     * Returns the first X509TrustManager from a factory using the default algorithm and
     * initialized with keyStore. It returns null if that algorithm is unavailable, if
     * initialization fails, or if no manager of that type is produced.
     */
    private static X509TrustManager findTrustManager(final KeyStore keyStore) {
        int i = 2 % 2;
        int step = flowCounter + 63;
        flowState = step % 128;
        int parity = step % 2;
        TrustManager[] trustManagers;
        int length;
        int index;
        try {
            // The two branches are identical, so parity does not change the result.
            if (parity == 0) {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
                // given null, default TrustManager will be loaded
                factory.init(keyStore);
                trustManagers = factory.getTrustManagers();
                length = trustManagers.length;
                index = 0;
            } else {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
                // given null, default TrustManager will be loaded
                factory.init(keyStore);
                trustManagers = factory.getTrustManagers();
                length = trustManagers.length;
                index = 0;
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            return null;
        }
        while (index < length) {
            int loopStep = flowCounter + 33;
            flowState = loopStep % 128;
            int loopParity = loopStep % 2;
            final TrustManager trustManager = trustManagers[index];
            // Factories can produce managers of other TrustManager types, so each one is
            // type-checked before the cast.
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
            index++;
        }
        int endStep = flowState + 55;
        flowCounter = endStep % 128;
        int endParity = endStep % 2;
        return null;
    }

    /**
     * Reports the issuers accepted by the platform default trust manager, not by the pinned key
     * store, or null when no default X509TrustManager is found.
     */
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        int i = 2 % 2;
        int step = flowCounter + 35;
        flowState = step % 128;
        int parity = step % 2;
        final var cTrustManager = findTrustManager((KeyStore) null);

        if (cTrustManager != null) {
            int nextStep = flowCounter + 35;
            flowState = nextStep % 128;
            if (nextStep % 2 == 0) {
                cTrustManager.getAcceptedIssuers();
                throw new NullPointerException();
            }
            X509Certificate[] acceptedIssuers = cTrustManager.getAcceptedIssuers();
            int lastStep = flowState + 17;
            flowCounter = lastStep % 128;
            int lastParity = lastStep % 2;
            return acceptedIssuers;
        }

        return null;
    }

    /**
     * Called first from the static initializer; it must run before decodeName reads table or keyE.
     */
    static void initTable() {
        table = new char[] {};
        keyE = '\u57f0';
    }

    /**
     * Sets the four keys that decryptString XORs with its mask in every round.
     */
    static void initKeys() {
        cipherKey2 = '\u6b7d';
        cipherKey3 = '\u441e';
        cipherKey0 = '\u7ac8';
        cipherKey1 = '\u4d90';
    }

    /**
     * Routes through readChecks, which ignores the three int arguments and returns the checks
     * field boxed.
     */
    public final int getChecks() {
        return ((Integer) readChecks(new Object[]{this}, 1663595526, -1663595526, System.identityHashCode(this)))
                .intValue();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast is not checked at run time, and the throwable leaves as it
        // is. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so the
        // compiler treats that point as the end of the method.
        throw (T) thrown;
    }
}
