/*
 * Builds a version-3 provisioning message from a key type, key size, HMAC type, image count and
 * two byte arrays, and rejects size pairs the key type does not allow. The checks run after the
 * superclass constructor has received every argument, so a bad pair surfaces as an
 * IllegalArgumentException from construction. The exception messages come from the static decode
 * helper, which serialises on a lock shared through CounterStateE.
 */
package util.auth.otp;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.auth.crypto.CounterStateE;

public class KeyParameters extends ProtocolMessage {
    private static long xorKey = -7215905715498342536L;

    public KeyParameters(byte keyType, int keySize, int hmacType, int nImages, byte[] ks, byte[] sdi) {
        super(MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3.getVersion(), keyType, keySize, hmacType, nImages, ks, sdi);

        // Key types other than 1 and 2 pass with no size check.
        switch (keyType) {
            case 1:
                // Type 1 needs a 16-byte sdi and a keySize of 16, and the sdi length is tested
                // first.
                if (sdi.length != 16) {
                    throw new IllegalArgumentException(decode("",
                            21803 - TextUtils.getCapsMode("", 0, 0)).intern());
                }
                if (keySize != 16) {
                    throw new IllegalArgumentException(decode("",
                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 21803).intern());
                }
                break;

            case 2:
                // Type 2 accepts only the (keySize, sdi length) pairs (20, 32), (32, 32) and (64,
                // 64); for example keySize 20 with a 20-byte sdi fails all three tests and throws.
                if ((keySize != 20 || sdi.length != 32) &&
                    (keySize != 32 || sdi.length != 32) &&
                    (keySize != 64 || sdi.length != 64)) {
                    throw new IllegalArgumentException(decode("",
                            Color.rgb(0, 0, 0) + 16799019).intern());
                }
                break;
        }
    }

    // XOR-decodes the given characters under the shared decoder lock.
    private static String decode(String s, int key) {
        char[] chars = s != null ? s.toCharArray() : null;
        String result;
        // The key and index are CounterStateE statics, so holding the lock keeps concurrent
        // decodes from overwriting each other's values.
        synchronized (CounterStateE.lock) {
            CounterStateE.key = key;
            char[] decoded = new char[chars.length];
            CounterStateE.index = 0;
            while (CounterStateE.index < chars.length) {
                // Each char is XORed with index times key and with xorKey, and the cast keeps only
                // the low 16 bits.
                decoded[CounterStateE.index] = (char) (int) (chars[CounterStateE.index]
                        ^ CounterStateE.index * CounterStateE.key ^ xorKey);
                CounterStateE.index++;
            }
            result = new String(decoded);
        }
        return result;
    }
}
