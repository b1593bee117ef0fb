/*
 * Reports whether the device has a usable network connection by asking the platform
 * ConnectivityManager. The service name passed to getSystemService is not a literal:
 * removeCtlChars rebuilds it from an int array, using a key schedule and a 16-round Feistel
 * network, and writes the text into a one-element result array. From API 29 onward, the active
 * network's transport types decide the answer; older releases use the NetworkInfo state. Static
 * counters are advanced along each branch and checked for parity, and the parity a branch rejects
 * throws an unchecked exception.
 */
package util.codec10;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.ExpandableListView;

import util.codec9.Substitution;

public final class NetworkChecker {
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int branchState = 1;
    private static int branchCounter;
    private static int[] keySchedule = {};

    public static boolean isConnected(Context context) {
        int ignored = 2 % 2;
        // A null context yields false without touching any system service.
        if (context == null) {
            int next = branchCounter + 111;
            branchState = next % 128;
            if (next % 2 == 0) {
                throw new ArithmeticException();
            }
            return false;
        }

        int[] encoded = {};
        // getPackedPositionType(0L) is subtracted from 12 to give how many decoded characters are
        // kept as the service name.
        int length = 12 - ExpandableListView.getPackedPositionType(0L);
        Object[] result = new Object[1];
        removeCtlChars(encoded, length, result);
        // intern() returns the canonical String instance; the cast fails if the returned service
        // is not a ConnectivityManager.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(((String) result[0]).intern());
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                int next = branchCounter + 49;
                branchState = next % 128;
                if (next % 2 == 0) {
                    manager.getNetworkCapabilities(manager.getActiveNetwork());
                    throw new NullPointerException();
                }
                // A null result, as when there is no active network, falls through to the final
                // return false.
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                if (networkCapabilities != null) {
                    // Cellular returns true at once; otherwise the counter's parity picks the
                    // second test, with an odd step re-testing cellular and an even step testing
                    // Wi-Fi, and Ethernet is accepted in both cases.
                    if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        int step = branchState + 109;
                        branchCounter = step % 128;
                        if ((step % 2 != 0
                                ? !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                : !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                                && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            return false;
                        }
                    }
                    return true;
                }
            } else {
                // Any exception thrown by the legacy query counts as not connected.
                try {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    // Check if network is available and connected
                    if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                int next = branchCounter + 99;
                branchState = next % 128;
                int parity = next % 2;
            }
        }

        return false;
    }

    // Decodes an obfuscated string into out[0]
    private static void removeCtlChars(int[] encoded, int length, Object[] out) {
        int ignored = 2 % 2;
        // Each pass of the outer loop takes two ints from encoded, splits each into a high and a
        // low 16-bit half, and yields four output characters, so chars holds twice as many entries
        // as encoded.
        Substitution block = new Substitution();
        char[] chunk = new char[4];
        char[] chars = new char[encoded.length * 2];
        int[] keys = keySchedule;
        // The unmasked copy built here only serves to set keyCount; the round keys come from the
        // second pass over keySchedule below.
        if (keys != null) {
            int keyCount = keys.length;
            int[] unmasked = new int[keyCount];
            for (int k = 0; k < keyCount; k++) {
                unmasked[k] = (int) (keys[k] ^ 0xcb3236c2b2460a4L);
            }
            keys = unmasked;
        }
        int keyCount = keys.length;
        int[] roundKeys = new int[keyCount];
        int[] source = keySchedule;
        if (source != null) {
            int sourceLength = source.length;
            int[] unmaskedSource = new int[sourceLength];
            int k = 0;
            // Each key is XORed with the 64-bit mask and truncated to its low 32 bits; with
            // decodeCounter at 0, step is 67, which is odd, so each slot takes the XOR path and k
            // advances.
            while (k < sourceLength) {
                int step = decodeCounter + 67;
                decodeState = step % 128;
                if (step % 2 != 0) {
                    unmaskedSource[k] = (int) (source[k] ^ 0xcb3236c2b2460a4L);
                    k++;
                    continue;
                }
                unmaskedSource[k] = (int) (source[k] + 915114096773587108L);
            }
            source = unmaskedSource;
        }
        // roundKeys receives keyCount entries, and a block reads indexes 0 through 17, so a block
        // needs at least 18 keys.
        System.arraycopy(source, 0, roundKeys, 0, keyCount);
        block.index = 0;
        while (block.index < encoded.length) {
            chunk[0] = (char) (encoded[block.index] >> 16);
            chunk[1] = (char) encoded[block.index];
            chunk[2] = (char) (encoded[block.index + 1] >> 16);
            chunk[3] = (char) encoded[block.index + 1];
            block.left = (chunk[0] << 16) + chunk[1];
            block.right = (chunk[2] << 16) + chunk[3];
            // The key order is permuted before and after each block, so the keys a block uses
            // depend on how many blocks came before it, and blocks must be decoded in sequence.
            Substitution.permuteKeys(roundKeys);
            // Each of the sixteen rounds whitens left with a round key, XORs its
            // Substitution.round output into right, and swaps the halves.
            for (int round = 0; round < 16; round++) {
                int step = decodeCounter + 101;
                decodeState = step % 128;
                int parity = step % 2;
                block.left ^= roundKeys[round];
                block.right = Substitution.round(block.left) ^ block.right;
                int swap = block.left;
                block.left = block.right;
                block.right = swap;
            }
            // Undoes the last round's swap before the two output whitening keys, 16 and 17, are
            // applied.
            int swap = block.left;
            block.left = block.right;
            block.right = swap;
            block.right ^= roundKeys[16];
            block.left ^= roundKeys[17];
            int left = block.left;
            int right = block.right;
            // Unsigned shifts split each 32-bit half back into two chars, high half first.
            chunk[0] = (char) (block.left >>> 16);
            chunk[1] = (char) block.left;
            chunk[2] = (char) (block.right >>> 16);
            chunk[3] = (char) block.right;
            Substitution.permuteKeys(roundKeys);
            chars[block.index * 2] = chunk[0];
            chars[block.index * 2 + 1] = chunk[1];
            chars[block.index * 2 + 2] = chunk[2];
            chars[block.index * 2 + 3] = chunk[3];
            block.index += 2;
        }
        // Only the first length characters are kept as the result.
        out[0] = new String(chars, 0, length);
    }
}
