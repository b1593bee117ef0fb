/*
 * Stores credential bytes through a CredentialReader and a CredentialWriter. When the credential
 * is StorageType.ENCRYPTED, bytes are encrypted or decrypted with CipherUtil; otherwise they pass
 * through unchanged. The cipher key is the salt and key copies taken by the constructor,
 * concatenated anew on each call and wiped in a finally block. A DecodeException from the cipher
 * becomes a reported runtime exception, whose message is fetched reflectively from that exception.
 * Error texts and the method name come from decode over the static chars table, which the static
 * initializer fills through initConfig.
 */
package util.crypto;

import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import util.bytes.ByteArrays;
import util.codec.CipherUtil;
import util.auth.session.bridge.CodecBridge;
import util.auth.session2.Credential;
import util.auth.session2.CredentialReader;
import util.auth.session2.CredentialWriter;
import util.auth.core.error.CredentialException;
import util.auth.error.AuthException;
import util.auth.error.ErrorReporter;
import util.error.DecodeException;
import util.secure.ArgChecks;
import util.sdk.core.storage.StorageType;
import util.auth.crypto.CounterState;

public class SecureStorage implements CodecBridge {
    private static int ctrB;
    /**
     * Character table that decode slices; initConfig fills it.
     */
    private static char[] chars;
    private static int ctrA = 1;

    private CredentialReader reader;
    private CredentialWriter writer;
    private byte[] salt;
    private byte[] key;

    private static int ctrC;
    private static int ctrD;

    static {
        // Runs first so the table exists before any decode call. ctrD ends up as (1 + 79) % 128 =
        // 80.
        initConfig();
        ctrB = 0;
        ctrC = 1;
        int i = ctrA + 79;
        ctrD = i % 128;
        int i1 = i % 2;
    }

    public SecureStorage(CredentialReader credentialReader, CredentialWriter credentialWriter, byte[] saltBytes, byte[] keyBytes) {
        // A null reader or writer is rejected at once, while a null salt or key is allowed and
        // stays null.
        if (credentialReader == null) {
            throw new IllegalArgumentException(decode(new int[]{}, false, "").intern());
        } else if (credentialWriter == null) {
            throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
        } else {
            this.reader = credentialReader;
            this.writer = credentialWriter;
            // Cloning keeps later changes to the caller's arrays from altering the stored key
            // material.
            this.salt = saltBytes == null ? null : (byte[]) saltBytes.clone();
            this.key = keyBytes != null ? (byte[]) keyBytes.clone() : null;
        }
    }

    @Override
    public byte[] read(Credential hint) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, CredentialException {
        try {
            int i = 2 % 2;
            int i1 = ctrB;
            int i2 = i1 & 0x7d;
            int i3 = i2 - ~(i1 ^ 0x7d | i2) - 1;
            ctrC = i3 % 128;
            byte[] rawData;
            if (i3 % 2 == 0) {
                rawData = this.reader.read(hint);
                StorageType encrypted = StorageType.ENCRYPTED;
                int i4 = 31 / 0;
            } else {
                rawData = this.reader.read(hint);
            }
            // Identity comparison against the enum constant; any other credential gets the stored
            // bytes back unchanged.
            if (hint == StorageType.ENCRYPTED) {
                // Salt comes first, then key, in the same order as in write, so reading and
                // writing build the same cipher key.
                byte[] mergedSalt = ByteArrays.concat(this.salt, this.key);
                byte[] decrypted;
                try {
                    decrypted = CipherUtil.decrypt(rawData, mergedSalt);
                } catch (DecodeException e) {
                    String message;
                    try {
                        int[] spec = {};
                        // Looks up a no-argument method on DecodeException by a decoded name and
                        // calls it on the caught exception to get the message.
                        message = (String) DecodeException.class
                                .getMethod(decode(spec, true, "").intern(), null)
                                .invoke(e, null);
                    } catch (Throwable t) {
                        // Reflective invocation wraps the target's own exception, so that cause is
                        // thrown when there is one.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    IdpRuntimeException wrapped = new IdpRuntimeException(e, message, new Object[0]);
                    // The wrapped exception goes to ErrorReporter under a decoded tag before it is
                    // thrown.
                    ErrorReporter.report(decode(new int[]{}, false, "").intern(), wrapped);
                    throw wrapped;
                } finally {
                    // Runs on success and on failure. It wipes the stored ciphertext and the
                    // concatenated key, while the decrypted result goes to the caller unwiped.
                    ArgChecks.wipe(rawData);
                    ArgChecks.wipe(mergedSalt);
                }
                int i4 = ctrB + 117;
                ctrC = i4 % 128;
                int i5 = i4 % 2;
                return decrypted;
            }
            int current = ctrC;
            int i4 = (current ^ 3) + ((current & 3) << 1);
            ctrB = i4 % 128;
            if (i4 % 2 != 0) {
                throw null;
            }
            return rawData;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void write(Credential credential, byte[] data) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, CredentialException {
        try {
            int i = 2 % 2;
            int current = ctrC;
            int i1 = ((current | 0x4a) << 1) - (current ^ 0x4a) - 1;
            ctrB = i1 % 128;
            int i2 = i1 % 2;
            byte[] encrypted = null;
            if (i2 != 0) {
                StorageType type = StorageType.ENCRYPTED;
                throw null;
            }
            // Encrypting and writing share one try, so the finally block can wipe both the key and
            // the ciphertext.
            if (credential == StorageType.ENCRYPTED) {
                int c1 = ctrC;
                int i3 = (c1 ^ 0x42) + ((c1 & 0x42) << 1) - 1;
                ctrB = i3 % 128;
                int i4 = i3 % 2;
                byte[] mergedSalt = ByteArrays.concat(this.salt, this.key);
                try {
                    encrypted = CipherUtil.encrypt(data, mergedSalt);
                    this.writer.write(credential, encrypted);
                } catch (DecodeException e) {
                    String message;
                    try {
                        int[] spec = {};
                        message = (String) DecodeException.class
                                .getMethod(decode(spec, true, "").intern(), null)
                                .invoke(e, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    IdpRuntimeException wrapped = new IdpRuntimeException(e, message, new Object[0]);
                    ErrorReporter.report(decode(new int[]{}, false, "").intern(), wrapped);
                    throw wrapped;
                } finally {
                    ArgChecks.wipe(mergedSalt);
                    // The writer receives the ciphertext array that is wiped here once write
                    // returns, so a writer that keeps the array must copy it first.
                    ArgChecks.wipe(encrypted);
                }
                int i5 = ctrB;
                int i6 = i5 + 57;
                ctrC = i6 % 128;
                int i7 = i6 % 2;
                int i8 = i5 & 0x2d;
                int i9 = ((i5 ^ 0x2d | i8) << 1) - ((i5 | 0x2d) & ~i8);
                ctrC = i9 % 128;
                if (i9 % 2 == 0) {
                    int i10 = 3 / 2;
                }
            } else {
                // Plain data goes to the writer as the caller's own array and is not wiped.
                this.writer.write(credential, data);
                int c1 = ctrC;
                int i3 = c1 & 0x3d;
                int i4 = c1 ^ 0x3d | i3;
                int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
                ctrB = i5 % 128;
                int i6 = i5 % 2;
            }
            int last = ctrB;
            int j1 = last & 0x49;
            int j2 = -(-(last ^ 0x49 | j1));
            int j3 = (j1 ^ j2) + ((j2 & j1) << 1);
            ctrC = j3 % 128;
            int j4 = j3 % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rebuilds a string from a slice of the character table: bit mixing, rotation, reversal and shift.
    private static String decode(int[] spec, boolean reverse, String bits) {
        try {
            byte[] bytes = bits != null ? bits.getBytes("") : null;
            String result;
            // The loops count with the static CounterState.index, so the whole rebuild holds
            // CounterState.lock to keep concurrent calls from sharing that counter.
            synchronized (CounterState.lock) {
                // spec holds, in order, the offset into chars, the length, the shift to subtract
                // and the rotation; offset plus length must lie within the table.
                int offset = spec[0];
                int length = spec[1];
                int shift = spec[2];
                int rotation = spec[3];
                char[] table = chars;
                char[] text = new char[length];
                System.arraycopy(table, offset, text, 0, length);
                if (bytes != null) {
                    char[] mixed = new char[length];
                    char previous = '\0';
                    for (CounterState.index = 0; CounterState.index < length; CounterState.index++) {
                        if (bytes[CounterState.index] == 1) {
                            // Each mixed char is twice the source char, plus one when the matching
                            // byte is 1, minus the previous mixed char. A source of 65 with byte 1
                            // and previous 0 gives 131.
                            mixed[CounterState.index] = (char) (((text[CounterState.index] << 1) + 1) - previous);
                        } else {
                            mixed[CounterState.index] = (char) ((text[CounterState.index] << 1) - previous);
                        }
                        previous = mixed[CounterState.index];
                    }
                    text = mixed;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(text, 0, copy, 0, length);
                    int rest = length - rotation;
                    // Rotates left by rotation places; for length 5 and rotation 2, positions 0 to
                    // 4 take the old chars 2, 3, 4, 0, 1.
                    System.arraycopy(copy, 0, text, rest, rotation);
                    System.arraycopy(copy, rotation, text, 0, rest);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    for (CounterState.index = 0; CounterState.index < length; CounterState.index++) {
                        reversed[CounterState.index] = text[(length - CounterState.index) - 1];
                    }
                    text = reversed;
                }
                if (shift > 0) {
                    for (CounterState.index = 0; CounterState.index < length; CounterState.index++) {
                        // Subtracts the shift from every char as the last step before the string
                        // is built.
                        text[CounterState.index] = (char) (text[CounterState.index] - spec[2]);
                    }
                }
                result = new String(text);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Must run before decode, which reads the table assigned here.
     */
    static void initConfig() {
        chars = new char[]{};
    }

    /**
     * The erased cast rethrows any Throwable unchanged, including checked ones, and the return
     * type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
