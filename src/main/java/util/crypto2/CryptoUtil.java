/*
 * Computes plain digests and keyed HMACs with Bouncy Castle, using SHA-1, SHA-256, SHA-384 or
 * SHA-512 chosen by a size number. encode hashes data through one private helper per digest. crypt
 * checks the key and data, then hands them to one keyed helper per digest. engine returns a fresh
 * HMac for the caller to key. Every method also reads and rewrites the two shared static counters
 * and branches on their parity. Bad sizes or bad input end in IllegalArgumentException, whose
 * message is built by decode.
 */
package util.crypto2;

import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public final class CryptoUtil {
    private static int seed1_1 = 1;
    /**
     * Starts at 0. Like seed1_1, it is shared by every caller, and each assignment stores a
     * remainder mod 128.
     */
    private static int seed8_1;
    /**
     * The character table that decode copies its slices from.
     */
    private static char[] be64CharArray = {};

    // Rebuilds a string from a slice of the shared character table.
    private static String decode(int[] spec, boolean reverse, String str) {
        try {
            int guard = 2 % 2;
            byte[] bytes = str != null ? str.getBytes("") : null;
            // The four spec entries are the slice start, the slice length, a value subtracted from
            // every character when positive, and a left-rotation amount.
            int offset = spec[0];
            int length = spec[1];
            int mode = spec[2];
            int shift = spec[3];
            char[] encoded = be64CharArray;
            char[] decoded = new char[length];
            System.arraycopy(encoded, offset, decoded, 0, length);

            // When str is given, each character is doubled and gets one added where the matching
            // byte of str is 1. The previous output character is then subtracted, so each output
            // depends on all the ones before it. bytes must therefore be at least length long.
            if (bytes != null) {
                int num = seed1_1 + 59;
                seed8_1 = num % 128;
                int virt = num % 2;
                char[] delta = new char[length];
                char last = 0;
                // For example, slice {3, 5} with bytes {1, 0} gives 3*2+1-0 = 7, then 5*2-7 = 3,
                // producing {7, 3}.
                for (int i = 0; i < decoded.length; i++) {
                    if (bytes[i] == 1) {
                        delta[i] = (char) ((decoded[i] << 1) + 1 - last);
                    } else {
                        delta[i] = (char) ((decoded[i] << 1) - last);
                    }
                    last = delta[i];
                }
                decoded = delta;
            }

            // Rotates left by shift. With length 5 and shift 2, abcde becomes cdeab: the first two
            // characters move to the end and the rest move to the front. shift must not exceed
            // length.
            if (shift > 0) {
                int num = seed8_1 + 35;
                seed1_1 = num % 128;
                int virt = num % 2;
                char[] rotated = new char[length];
                System.arraycopy(decoded, 0, rotated, 0, rotated.length);
                System.arraycopy(rotated, 0, decoded, rotated.length - shift, shift);
                System.arraycopy(rotated, shift, decoded, 0, rotated.length - shift);
            }

            if (reverse) {
                char[] reversed = new char[length];
                for (int i = 0; i < reversed.length; ) {
                    int num = seed8_1 + 41;
                    seed1_1 = num % 128;
                    if (num % 2 == 0) {
                        reversed[i] = decoded[length % i % 1];
                        i += 70;
                    } else {
                        // Mirrors the index, so for length 4, position 0 takes index 3 and
                        // position 3 takes index 0.
                        reversed[i] = decoded[length - i - 1];
                        i++;
                    }
                }
                decoded = reversed;
            }

            // A zero or negative mode leaves the characters unchanged.
            if (mode <= 0) {
                return new String(decoded);
            }
            for (int i = 0; i < decoded.length; i++) {
                // Subtracts the mode from each character, so with mode 3 the code 100 becomes 97.
                decoded[i] = (char) (decoded[i] - spec[2]);
            }
            return new String(decoded);
        } catch (Throwable th) {
            // Anything thrown above, checked or not, leaves through sneakyThrow as the same object
            // rather than wrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Throws ex itself. The cast to T is erased at run time, and inference at the call site picks
     * an unchecked T, so checked exceptions escape without a throws clause. The RuntimeException
     * return type only lets callers write throw sneakyThrow(th); the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }

    /**
     * Returns the 48-byte SHA-384 digest of data. Only null is refused, so an empty array yields
     * the digest of empty input.
     */
    private static byte[] encodeMc(byte[] data) {
        int guard = 2 % 2;
        int num = seed1_1;
        int mask = num & 0x47;
        int doubled = (num ^ 0x47 | mask) << 1;
        int negated = -((num | 0x47) & ~mask);
        // This equals num + 71, so with seed1_1 at 1, state is 72 and seed8_1 becomes 72.
        int state = ((doubled | negated) << 1) - (negated ^ doubled);
        seed8_1 = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        if (data == null) {
            throw new IllegalArgumentException(decode(new int[]{}, true, null).intern());
        }
        // A new digest is built per call, so no digest state carries over between calls or between
        // concurrent callers.
        org.bouncycastle.crypto.digests.SHA384Digest digest = new org.bouncycastle.crypto.digests.SHA384Digest();
        digest.update(data, 0, data.length);
        // The array is sized from the digest rather than from a constant, so doFinal fills exactly
        // this many bytes from offset 0.
        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);
        int current = seed8_1;
        // (a & b) + (a | b) equals a + b, so this is current + 21.
        int after = (current & 0x15) + (current | 0x15);
        seed1_1 = after % 128;
        if (after % 2 == 0) {
            ((CryptoUtil) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Returns the 20-byte SHA-1 digest of data. null is refused and empty input is hashed.
     */
    private static byte[] encodeRa(byte[] data) {
        int guard = 2 % 2;
        int num = seed8_1;
        int mask = num & 0xd;
        int flipped = (num | 0xd) & ~mask;
        int carry = mask << 1;
        // flipped + carry, which is num + 13.
        int state = ((flipped | carry) << 1) - (flipped ^ carry);
        seed1_1 = state % 128;
        int parity = state % 2;
        if (data == null) {
            throw new IllegalArgumentException(decode(new int[]{}, true, null).intern());
        }
        org.bouncycastle.crypto.digests.SHA1Digest digest = new org.bouncycastle.crypto.digests.SHA1Digest();
        digest.update(data, 0, data.length);
        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);
        int current = seed8_1;
        // Reduces to current + 117.
        int after = (current ^ 0x75) - ~-(-((current & 0x75) << 1)) - 1;
        seed1_1 = after % 128;
        if (after % 2 == 0) {
            int trap = 85 / 0;
        }
        return result;
    }

    /**
     * Returns the 64-byte SHA-512 digest, with the same null rule as the other digest helpers.
     */
    private static byte[] encodeC(byte[] data) {
        int guard = 2 % 2;
        int num = seed8_1;
        int mask = num & 0x1b;
        int flipped = (num | 0x1b) & ~mask;
        int carry = mask << 1;
        // Works out to num + 27.
        int state = (flipped ^ carry) + ((flipped & carry) << 1);
        seed1_1 = state % 128;
        int parity = state % 2;
        if (data == null) {
            throw new IllegalArgumentException(decode(new int[]{}, true, null).intern());
        }
        org.bouncycastle.crypto.digests.SHA512Digest digest = new org.bouncycastle.crypto.digests.SHA512Digest();
        digest.update(data, 0, data.length);
        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);
        int current = seed8_1;
        // Works out to current + 85, since twice (current | 0x56) minus (current ^ 0x56) is
        // current + 86.
        int after = ((current | 0x56) << 1) - (current ^ 0x56) - 1;
        seed1_1 = after % 128;
        int afterParity = after % 2;
        return result;
    }

    /**
     * Returns the 32-byte SHA-256 digest of data. null is refused and empty input is hashed.
     */
    private static byte[] encodeD(byte[] data) {
        int guard = 2 % 2;
        int next = seed8_1 + 19;
        seed1_1 = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        if (data == null) {
            throw new IllegalArgumentException(decode(new int[]{}, true, null).intern());
        }
        org.bouncycastle.crypto.digests.SHA256Digest digest = new org.bouncycastle.crypto.digests.SHA256Digest();
        digest.update(data, 0, data.length);
        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);
        int num = seed1_1;
        int sum = (num & 0x5c) + (num | 0x5c);
        // ~sum + 2*sum equals sum - 1, so state is num + 91. For example, num 0 gives 91.
        int state = ~sum + (sum << 1);
        seed8_1 = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Dispatches on i: 1 selects SHA-1, and 256, 384 and 512 select the SHA-2 digests of those
     * sizes. Any other value raises IllegalArgumentException. Each call returns a new array.
     */
    public static byte[] encode(byte[] data, int i) {
        int guard = 2 % 2;
        int num = seed1_1;
        int sum = (num & 0x2c) + (num | 0x2c);
        // state is num + 43. It sets seed8_1 and picks between two identical tests below.
        int state = ~sum + (sum << 1);
        int counter = state % 128;
        seed8_1 = counter;
        // Both arms compare i with 1, so the parity of state never changes which digest is used.
        if (state % 2 != 0 ? i == 1 : i == 1) {
            // Works out to num + 121.
            int next = (num ^ 0x79) + ((num & 0x79) << 1);
            seed8_1 = next % 128;
            byte[] result;
            if (next % 2 != 0) {
                result = encodeRa(data);
                int trap = 31 / 0;
            } else {
                result = encodeRa(data);
            }
            int current = seed1_1;
            int mask = current & 0x1d;
            int merged = -(-(current ^ 0x1d | mask));
            // mask + merged, where merged is current | 0x1d, so this is current + 29.
            int after = (mask ^ merged) + ((merged & mask) << 1);
            seed8_1 = after % 128;
            if (after % 2 != 0) {
                int trap = 36 / 0;
            }
            return result;
        }
        if (i == 256) {
            // Advances the entry value by 75 on the SHA-256 path. For example, num 1 gives 76.
            num += 75;
            seed8_1 = num % 128;
            if (num % 2 != 0) {
                encodeD(data);
                throw null;
            }
            return encodeD(data);
        }
        if (i == 384) {
            // Same pattern on the SHA-384 path, with a step of 11.
            num += 11;
            seed8_1 = num % 128;
            if (num % 2 != 0) {
                byte[] result = encodeMc(data);
                int trap = 96 / 0;
                return result;
            }
            return encodeMc(data);
        }
        // Only 512 gets past this check, so every size other than 1, 256, 384 or 512 fails here.
        if (i != 512) {
            throw new IllegalArgumentException(decode(new int[]{}, false, "").intern());
        }
        int mask = counter & 0x53;
        // Works out to counter + 83. For example, counter 44 gives 127.
        int mixed = ((counter ^ 0x53 | mask) << 1) - (~mask & (counter | 0x53));
        seed1_1 = mixed % 128;
        int parity = mixed % 2;
        byte[] result = encodeC(data);
        int current = seed1_1;
        int both = current & 0x11;
        // both - ~(current | 0x11) - 1 equals both + (current | 0x11), which is current + 17.
        int after = both - ~-(-(current ^ 0x11 | both)) - 1;
        seed8_1 = after % 128;
        if (after % 2 != 0) {
            ((CryptoUtil) null).hashCode();
            throw null;
        }
        return result;
    }

    // Creates a MAC over the digest that i selects.
    public static HMac engine(int i) {
        int guard = 2 % 2;
        int num = seed8_1;
        int both = num & 0x21;
        int either = num | 0x21;
        // Equals num + 33. When that is even, the SHA-1 case answers to i == 0; when it is odd, it
        // answers to i == 1. For example, seed8_1 = 0 gives 33, so i == 1 picks SHA-1.
        int state = (both ^ either) + ((either & both) << 1);
        seed1_1 = state % 128;
        if (state % 2 == 0 ? i == 0 : i == 1) {
            // The HMac is returned without a key, so the caller must call init with a KeyParameter
            // before update or doFinal.
            HMac mac = new HMac(new org.bouncycastle.crypto.digests.SHA1Digest());
            int current = seed1_1;
            int mask = current & 0xf;
            int merged = -(-(current ^ 0xf | mask));
            // Works out to current + 15.
            int after = (mask ^ merged) + ((merged & mask) << 1);
            seed8_1 = after % 128;
            if (after % 2 != 0) {
                int trap = 27 / 0;
            }
            return mac;
        }
        if (i == 256) {
            // Each call builds a new digest and HMac, so the returned objects share no state.
            HMac mac = new HMac(new org.bouncycastle.crypto.digests.SHA256Digest());
            int current = seed8_1;
            int doubled = (current | 0x75) << 1;
            int negated = -(current ^ 0x75);
            // doubled plus negated is current + 117.
            int after = (doubled ^ negated) + ((negated & doubled) << 1);
            seed1_1 = after % 128;
            int parity = after % 2;
            return mac;
        }
        if (i == 384) {
            HMac mac = new HMac(new org.bouncycastle.crypto.digests.SHA384Digest());
            int current = seed8_1;
            // Works out to current + 83.
            int after = (current & ~0x53 | ~current & 0x53) + ((current & 0x53) << 1);
            seed1_1 = after % 128;
            int parity = after % 2;
            return mac;
        }
        // Any value not matched above ends here, including whichever of 0 or 1 the parity test did
        // not accept.
        if (i != 512) {
            throw new IllegalArgumentException(decode(new int[]{}, false, "").intern());
        }
        HMac mac = new HMac(new org.bouncycastle.crypto.digests.SHA512Digest());
        // Stores seed1_1 + 53 mod 128.
        int next = seed1_1 + 53;
        seed8_1 = next % 128;
        int parity = next % 2;
        return mac;
    }

    /**
     * Computes the 64-byte HMAC-SHA512 of data under key. key and data must each be non-null and
     * non-empty, or IllegalArgumentException is thrown.
     */
    private static byte[] applyC(byte[] key, byte[] data) {
        int guard = 2 % 2;
        int num = seed8_1;
        int both = num & 0x2b;
        // Works out to num + 43, kept as counter for the steps below.
        int state = both - ~(num ^ 0x2b | both) - 1;
        int counter = state % 128;
        seed1_1 = counter;
        int parity = state % 2;
        if (key != null) {
            int mask = counter & 0x69;
            // Works out to counter + 105.
            int mixed = (~mask & (counter | 0x69)) - ~-(-(mask << 1)) - 1;
            seed8_1 = mixed % 128;
            int mixedParity = mixed % 2;
            if (key.length != 0) {
                if (data != null) {
                    int common = counter & 0x2b;
                    int merged = -(-(counter ^ 0x2b | common));
                    // Works out to counter + 43, the same step as on entry.
                    int sum = (common ^ merged) + ((merged & common) << 1);
                    seed8_1 = sum % 128;
                    if (sum % 2 != 0) {
                        int length = data.length;
                        ((CryptoUtil) null).hashCode();
                        throw null;
                    }
                    if (data.length != 0) {
                        // Uses the whole key. HMAC hashes keys longer than the digest block and
                        // pads shorter ones, so any non-empty length is accepted.
                        KeyParameter keyParam = new KeyParameter(key, 0, key.length);
                        org.bouncycastle.crypto.digests.SHA512Digest digest = new org.bouncycastle.crypto.digests.SHA512Digest();
                        HMac mac = new HMac(digest);
                        mac.init(keyParam);
                        mac.update(data, 0, data.length);
                        // The digest size equals the HMAC output length, 64 bytes here, so doFinal
                        // fills the array exactly.
                        byte[] result = new byte[digest.getDigestSize()];
                        mac.doFinal(result, 0);
                        int current = seed1_1;
                        // Unlike most steps, this is 2 * (current | 0x27) plus (current ^ 0x27),
                        // which is still non-negative before the mod.
                        int after = ((current | 0x27) << 1) - ~-(~current & 0x27 | current & ~0x27) - 1;
                        seed8_1 = after % 128;
                        int afterParity = after % 2;
                        return result;
                    }
                }
                // Reached when data is null or empty.
                throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
            }
        }
        // Reached when key is null or empty.
        throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
    }

    /**
     * Computes the 32-byte HMAC-SHA256 of data under key, with the same key and data rules as
     * applyC.
     */
    private static byte[] applyD(byte[] key, byte[] data) {
        int guard = 2 % 2;
        int num = seed8_1;
        // Works out to num + 7.
        int next = num + 7;
        seed1_1 = next % 128;
        if (next % 2 == 0) {
            ((CryptoUtil) null).hashCode();
            throw null;
        }
        if (key != null) {
            // Works out to num + 125.
            int mixed = (num ^ 0x7d) - ~-(-((num & 0x7d) << 1)) - 1;
            seed1_1 = mixed % 128;
            if (mixed % 2 == 0) {
                int length = key.length;
                ((CryptoUtil) null).hashCode();
                throw null;
            }
            if (key.length != 0) {
                if (data != null) {
                    // Works out to num + 23.
                    int state = (num & ~0x17 | ~num & 0x17) - ~((num & 0x17) << 1) - 1;
                    seed1_1 = state % 128;
                    int parity = state % 2;
                    if (data.length != 0) {
                        KeyParameter keyParam = new KeyParameter(key, 0, key.length);
                        org.bouncycastle.crypto.digests.SHA256Digest digest = new org.bouncycastle.crypto.digests.SHA256Digest();
                        HMac mac = new HMac(digest);
                        mac.init(keyParam);
                        mac.update(data, 0, data.length);
                        byte[] result = new byte[digest.getDigestSize()];
                        mac.doFinal(result, 0);
                        int current = seed1_1;
                        int mask = current & 0xf;
                        // Works out to current + 15.
                        int after = ((current | 0xf) & ~mask) - ~(mask << 1) - 1;
                        seed8_1 = after % 128;
                        if (after % 2 != 0) {
                            ((CryptoUtil) null).hashCode();
                            throw null;
                        }
                        return result;
                    }
                }
                // Reached when data is null or empty.
                throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
            }
        }
        // Reached when key is null or empty.
        throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
    }

    /**
     * Computes the 48-byte HMAC-SHA384 of data under key. Leaving the keyCheck block reaches the
     * key error at the end; leaving dataCheck reaches the data error just after it.
     */
    private static byte[] applyMc(byte[] key, byte[] data) {
        int guard = 2 % 2;
        int num = seed1_1;
        // Works out to num + 85.
        int entry = (num ^ 0x55) + ((num & 0x55) << 1);
        seed8_1 = entry % 128;
        if (entry % 2 != 0) {
            ((CryptoUtil) null).hashCode();
            throw null;
        }
        keyCheck:
        {
            if (key != null) {
                int both = num & 0x69;
                // Works out to num + 105.
                int state = both - ~(num ^ 0x69 | both) - 1;
                seed8_1 = state % 128;
                if (state % 2 != 0) {
                    int length = key.length;
                    int trap = 67 / 0;
                    if (length == 0) {
                        break keyCheck;
                    }
                } else if (key.length == 0) {
                    break keyCheck;
                }
                dataCheck:
                {
                    if (data != null) {
                        int flipped = num ^ 0x59;
                        int doubled = (num & 0x59 | flipped) << 1;
                        int negated = -flipped;
                        // doubled plus negated, which is num + 89.
                        int mixed = ((doubled | negated) << 1) - (doubled ^ negated);
                        seed8_1 = mixed % 128;
                        if (mixed % 2 != 0) {
                            int length = data.length;
                            int trap = 45 / 0;
                            if (length == 0) {
                                break dataCheck;
                            }
                        } else if (data.length == 0) {
                            break dataCheck;
                        }
                        KeyParameter keyParam = new KeyParameter(key, 0, key.length);
                        org.bouncycastle.crypto.digests.SHA384Digest digest = new org.bouncycastle.crypto.digests.SHA384Digest();
                        HMac mac = new HMac(digest);
                        mac.init(keyParam);
                        mac.update(data, 0, data.length);
                        byte[] result = new byte[digest.getDigestSize()];
                        mac.doFinal(result, 0);
                        int current = seed1_1;
                        int flippedAfter = current ^ 0x39;
                        int doubledAfter = (current & 0x39 | flippedAfter) << 1;
                        int negatedAfter = -flippedAfter;
                        // Works out to current + 57.
                        int after = (doubledAfter ^ negatedAfter) + ((doubledAfter & negatedAfter) << 1);
                        seed8_1 = after % 128;
                        if (after % 2 != 0) {
                            int trap = 36 / 0;
                        }
                        return result;
                    }
                }
                throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
            }
        }
        throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
    }

    /**
     * Checks key and data, then returns their HMAC with the digest named by i: 256 goes to applyD,
     * 384 to applyMc, and 512 to applyC. A null or empty key or data, or any other i, raises
     * IllegalArgumentException. The chosen helper repeats the input checks on its own.
     */
    public static byte[] crypt(byte[] key, byte[] data, int i) {
        int guard = 2 % 2;
        int num = seed8_1;
        int mask = num & 0x1d;
        // Works out to num + 29.
        int state = (~mask & (num | 0x1d)) - ~-(-(mask << 1)) - 1;
        seed1_1 = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        if (key != null) {
            // -2 - ~x equals x - 1, so step is num + 41.
            int step = -2 - ~((num ^ 0x2a) + ((num & 0x2a) << 1));
            int counter = step % 128;
            seed1_1 = counter;
            if (step % 2 == 0) {
                int length = key.length;
                throw null;
            }
            if (key.length != 0) {
                dataCheck:
                {
                    if (data != null) {
                        // Works out to counter + 9.
                        int next = counter + 9;
                        int tick = next % 128;
                        seed8_1 = tick;
                        if (next % 2 != 0) {
                            int length = data.length;
                            int trap = 63 / 0;
                            if (length == 0) {
                                break dataCheck;
                            }
                        } else if (data.length == 0) {
                            break dataCheck;
                        }
                        if (i == 256) {
                            int flipped = tick ^ 0x69;
                            int carry = (tick & 0x69) << 1;
                            // Works out to tick + 105.
                            int sum = ((flipped | carry) << 1) - (flipped ^ carry);
                            seed1_1 = sum % 128;
                            int parity = sum % 2;
                            byte[] applyD = applyD(key, data);
                            int current = seed1_1;
                            // Works out to current + 97.
                            int after = (current & 0x61) + (current | 0x61);
                            seed8_1 = after % 128;
                            int afterParity = after % 2;
                            return applyD;
                        }
                        if (i == 384) {
                            counter += 52;
                            // counter was raised by 52, and -2 - ~counter subtracts one, so
                            // seed8_1 gets the entry counter + 51 mod 128.
                            int bumped = -2 - ~counter;
                            seed8_1 = bumped % 128;
                            if (bumped % 2 != 0) {
                                byte[] applyMc = applyMc(key, data);
                                int trap = 42 / 0;
                                return applyMc;
                            }
                            return applyMc(key, data);
                        }
                        // Only 512 reaches the SHA-512 path below.
                        if (i != 512) {
                            throw new IllegalArgumentException(decode(new int[]{}, false, "").intern());
                        }
                        // Works out to counter + 7.
                        int bumped = ((counter | 7) << 1) - (counter ^ 7);
                        seed8_1 = bumped % 128;
                        if (bumped % 2 != 0) {
                            applyC(key, data);
                            throw null;
                        }
                        byte[] applyC = applyC(key, data);
                        int current = seed1_1;
                        // Works out to current + 75.
                        int after = -2 - ~(((current | 0x4c) << 1) - (current ^ 0x4c));
                        seed8_1 = after % 128;
                        int afterParity = after % 2;
                        return applyC;
                    }
                }
                // Reached when data is null or empty.
                throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
            }
        }
        // Reached when key is null or empty.
        throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
    }
}
