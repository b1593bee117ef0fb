/*
 * Derives a key from a seed with KeyDeriver and runs CipherUtil.transform over a copy of the
 * input, then wipes both the copy and the key. The copy is either a plain clone of the input or
 * the input laid over filler bytes from a TokenGenerator. process passes its data to
 * transformPadded with no output array, and transformPadded calls deriveKey before it touches the
 * input. The static counters ctrA and ctrB are shared by all instances and rewritten on each call,
 * and their parity chooses between branches. Any Throwable leaves through sneakyThrow without
 * being wrapped.
 */
package util.crypto;

import util.codec.CipherUtil;
import util.codec.KeyDeriver;
import util.auth.error.AuthException;
import util.auth.otp.AuthFactory;
import util.sdk.core.params.CipherParams;
import util.secure.ArgChecks;
import util.auth.text.TokenGenerator;

public class BlockCipher implements CipherOperation {
    private TokenGenerator tokenGen;
    private static int ctrB;
    /**
     * Looked up through AuthFactory.lookupByte from the low 8 bits of the constructor's third
     * argument. It is passed to KeyDeriver, shifts or divides mode in the padding test, and sets
     * the length of a default output buffer.
     */
    private final byte padByte;
    private static final CipherParams PARAMS;
    private final byte[] keyMaterial;
    /**
     * Compared against padByte to choose between cloning the input and padding it; when padding,
     * it also fixes the padded length.
     */
    private final int mode;
    private static int ctrA;
    /**
     * Starts null and no code in this class assigns it, so deriveKey falls back to PARAMS.
     */
    private CipherParams cipherParams;
    /**
     * Starts at -1, and any value of zero or below makes deriveKey use a size of 3.
     */
    private int blockSize;

    static {
        ctrA = 1;
        PARAMS = CipherParams.DEFAULT;
        // The bit arithmetic below reduces to ctrB + 0x79; with ctrB still 0 at class
        // initialization, ctrA becomes 121.
        int current = ctrB;
        int i = current & 0x79;
        int i1 = ((current ^ 0x79 | i) << 1) - ((current | 0x79) & ~i);
        ctrA = i1 % 128;
        int i2 = i1 % 2;
    }

    public BlockCipher(byte[] keyMaterial, TokenGenerator tokenGenerator, int i, int i2) {
        this.blockSize = -1;
        this.cipherParams = null;
        this.keyMaterial = keyMaterial;
        this.tokenGen = tokenGenerator;
        this.padByte = AuthFactory.lookupByte((byte) i);
        this.mode = i2;
    }

    private byte[] deriveKey(byte[] seed) {
        int i = 2 % 2;
        int current = ctrB;
        // Equals ctrB + 0x53, so ctrA becomes (ctrB + 83) % 128; a ctrB of 0 gives 83.
        int i1 = (current & ~0x53 | ~current & 0x53) - ~((current & 0x53) << 1) - 1;
        int i2 = i1 % 128;
        ctrA = i2;
        int i3 = i1 % 2;
        int size = this.blockSize;
        if (size <= 0) {
            int i5 = (i2 ^ 0x7b) + ((i2 & 0x7b) << 1);
            ctrB = i5 % 128;
            int i6 = i5 % 2;
            int i7 = (i2 ^ 0xc) + ((i2 & 0xc) << 1) - 1;
            ctrB = i7 % 128;
            int i8 = i7 % 2;
            size = 3;
        }
        CipherParams cipherParamsVar = this.cipherParams;
        if (cipherParamsVar == null) {
            int next = ctrB;
            int i5 = (next ^ 0xa) + ((next & 0xa) << 1) - 1;
            int i6 = i5 % 128;
            ctrA = i6;
            int i7 = i5 % 2;
            cipherParamsVar = PARAMS;
            int i8 = i6 & 0x1f;
            int i9 = i8 + (i6 ^ 0x1f | i8);
            ctrB = i9 % 128;
            int i10 = i9 % 2;
        }
        byte[] bytes = KeyDeriver.derive(cipherParamsVar, seed, this.keyMaterial, size, this.padByte);
        int last = ctrA;
        int j1 = last & ~0x29 | ~last & 0x29;
        int j2 = (last & 0x29) << 1;
        int j3 = (j1 ^ j2) + ((j2 & j1) << 1);
        ctrB = j3 % 128;
        int j4 = j3 % 2;
        return bytes;
    }

    @Override
    public byte[] process(byte[] data, byte[] seed) throws AuthException {
        int i = 2 % 2;
        int current = ctrB;
        int i1 = (current | 0x1f) << 1;
        int i2 = -(~current & 0x1f | current & ~0x1f);
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        ctrA = i3 % 128;
        int i4 = i3 % 2;
        byte[] result = transformPadded(data, seed, null);
        int last = ctrA;
        int i5 = last & 0x57;
        int i6 = ((last ^ 0x57 | i5) << 1) - ~-((last | 0x57) & ~i5) - 1;
        ctrB = i6 % 128;
        int i7 = i6 % 2;
        return result;
    }

    /**
     * The first parameter holds the data to transform. A non-null output goes straight to
     * CipherUtil.transform; only a null output causes a padByte-length buffer to be created.
     */
    public byte[] transformPadded(byte[] initVector, byte[] seed, byte[] output) throws AuthException {
        try {
            int i = 2 % 2;
            int current = ctrB;
            int i1 = current & 0x57;
            int i2 = current ^ 0x57 | i1;
            int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
            ctrA = i3 % 128;
            int i4 = i3 % 2;
            byte[] map = null;
            byte[] derivedKey = deriveKey(seed);
            byte[] values;
            try {
                boolean aligned;
                // The parity of i4 picks the alignment test: a shift when even, a remainder when
                // odd. With mode 16 and padByte 8 both give 0, so the input is only cloned. A
                // padByte of 0 makes the remainder throw ArithmeticException.
                if (i4 == 0) {
                    aligned = this.mode >>> this.padByte == 0;
                } else {
                    aligned = this.mode % this.padByte == 0;
                }
                if (aligned) {
                    int a = ctrA;
                    int k1 = -2 - ~(((a | 0x20) << 1) - (a ^ 0x20));
                    ctrB = k1 % 128;
                    int k2 = k1 % 2;
                    if (k2 != 0) {
                        map = (byte[]) initVector.clone();
                        throw null;
                    }
                    map = (byte[]) initVector.clone();
                } else {
                    TokenGenerator tokenGenerator = this.tokenGen;
                    int modeValue = this.mode;
                    byte pad = this.padByte;
                    int k1 = -(-pad);
                    // These steps sum to mode + padByte - mode % padByte, the next multiple of
                    // padByte above mode. For mode 20 and padByte 8 that is 20 + 8 - 4 = 24 filler
                    // bytes.
                    int k2 = (modeValue ^ k1) + ((k1 & modeValue) << 1);
                    int k3 = -(modeValue % pad);
                    int k4 = (k2 ^ k3 | k2 & k3) << 1;
                    int k5 = -(k3 & ~k2 | ~k3 & k2);
                    map = tokenGenerator.nextBytes((k4 ^ k5) + ((k5 & k4) << 1));
                    // The input overwrites the start of the filler, so its length must not exceed
                    // that filler length or arraycopy throws.
                    System.arraycopy(initVector, 0, map, 0, initVector.length);
                    int b = ctrB;
                    int k6 = (b ^ 0x71 | b & 0x71) << 1;
                    int k7 = -(~b & 0x71 | b & ~0x71);
                    int k8 = (k6 ^ k7) + ((k7 & k6) << 1);
                    ctrA = k8 % 128;
                    int k9 = k8 % 2;
                }
                if (output == null) {
                    int b = ctrB;
                    int m1 = b ^ 0x31;
                    int m2 = ((b & 0x31 | m1) << 1) - ~-m1 - 1;
                    ctrA = m2 % 128;
                    byte[] buffer;
                    if (m2 % 2 == 0) {
                        buffer = new byte[this.padByte];
                        int m3 = 23 / 0;
                    } else {
                        buffer = new byte[this.padByte];
                    }
                    int m4 = b & 0x3d;
                    int m5 = (b | 0x3d) & ~m4;
                    int m6 = m4 << 1;
                    int m7 = (m5 & m6) + (m5 | m6);
                    ctrA = m7 % 128;
                    int m8 = m7 % 2;
                    output = buffer;
                }
                // map is either a clone or the filler array, never the caller's input, so wiping
                // it afterwards leaves the caller's data intact.
                values = CipherUtil.transform(map, derivedKey, output);
            } catch (Throwable th) {
                // Wipes the copy and the key before rethrowing, so a failed transform does not
                // leave them in memory; values itself is returned unwiped on success.
                ArgChecks.wipe(map);
                ArgChecks.wipe(derivedKey);
                throw th;
            }
            ArgChecks.wipe(map);
            ArgChecks.wipe(derivedKey);
            int last = ctrB;
            int j1 = last & 0x1d;
            int j2 = -(-(last ^ 0x1d | j1));
            int j3 = (j1 ^ j2) + ((j2 & j1) << 1);
            ctrA = j3 % 128;
            if (j3 % 2 == 0) {
                ((BlockCipher) null).superHashCode();
                throw null;
            }
            return values;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is rethrown as is.
     * The RuntimeException return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
