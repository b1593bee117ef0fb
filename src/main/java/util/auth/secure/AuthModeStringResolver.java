/*
 * Deserializer that turns a JSON primitive string into a SecureStringImpl, paired with a second
 * string that transform produces at run time. transform decodes a char array two characters at a
 * time, using 16 rounds of subtract-and-xor mixing driven by the four static keys, which the
 * static initializer sets before any call. The loop index lives in the shared LockState.position,
 * so the whole decode runs under LockState.lock to stop concurrent callers from moving each
 * other's position.
 */
package util.auth.secure;

import android.text.TextUtils;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.lang.reflect.Type;

import util.secure.SecureStringImpl;
import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.DeserializationContext;
import util.auth.sdk.json.Deserializer2;
import util.auth.sdk.json.DeserializeException;
import util.auth.crypto.LockState;

/** Resolves deserialized String values into SecureStrings. */
public class AuthModeStringResolver implements Deserializer2 {
    @Override
    public Object deserialize(AuthResult json,
                              Type typeOfSrc,
                              DeserializationContext deserializationContext)
            throws DeserializeException {
        return resolve(json, typeOfSrc, deserializationContext);
    }


    public SecureString resolve(AuthResult json,
                                    Type typeOfSrc,
                                    DeserializationContext deserializationContext)
            throws DeserializeException {

        // The node's primitive value, read as a String, becomes the first argument of
        // SecureStringImpl.
        String stringValue = json.asPrimitive().asString();
        return new SecureStringImpl(stringValue,
                transform("", 5 - TextUtils.indexOf("", "")).intern());
    }

    private static char keyB;
    private static char keyC;
    private static char keyA;


    private static char keyD;

    static {
        initKeys();
    }

    /**
     * Package-visible, so code outside the static initializer can set the keys again.
     */
    static void initKeys() {
        keyB = 0x12c8;
        keyC = 0xa875;
        keyD = 0xd466;
        keyA = 0x93ff;
    }

    private static String transform(String encoded, int length) {
        char[] chars;
        if (encoded != null) {
            chars = encoded.toCharArray();
        } else {
            chars = null;
        }

        synchronized (LockState.lock) {
            // The output has the same length as the input. Chars are read at position and position
            // + 1, so the input is handled in whole pairs.
            char[] decoded = new char[chars.length];
            char[] block = new char[2];

            LockState.position = 0;
            // Decodes the characters two at a time in 16 rounds each
            while (LockState.position < chars.length)
            {
                block[0] = chars[LockState.position];
                block[1] = chars[LockState.position + 1];

                int sum = 0xe370;
                int delta = 0x9e37;

                // Each round reverses one mixing step: the second char is updated from the first,
                // the first from the updated second, and then sum drops by delta.
                for (int round = 0; round < 16; round++)
                {
                    block[1] -= (((block[0] << 4) + keyB) ^ (block[0] + sum) ^ ((block[0] >>> 5) + keyC));

                    block[0] -= (((block[1] << 4) + keyA) ^ (block[1] + sum) ^
                            ((block[1] >>> 5) + keyD));

                    sum -= delta;
                }

                decoded[LockState.position] = block[0];
                decoded[LockState.position + 1] = block[1];

                LockState.position += 2;
            }
            // Only the first length decoded chars form the result; any chars after them are
            // dropped.
            String result = new String(decoded, 0, length);
            return result;
        }
    }


}
