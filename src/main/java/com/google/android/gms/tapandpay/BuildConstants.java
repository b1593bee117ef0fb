/*
 * Builds the string constant SDK_VERSION once, when the class loads. The static block first calls
 * initKeys so the three masks are set, then derives a seed character and an offset from
 * ViewConfiguration values and passes them to decodeString, which returns its result through a
 * one-slot array. decodeString runs a four-slot rolling key and state over the data characters,
 * XORing each with the freshly updated key slot and the masks. The counters branchSeed,
 * branchState, decodeState and decodeSeed are advanced on each call and kept below 128, and their
 * parity picks between branches.
 */
package com.google.android.gms.tapandpay;

import android.view.ViewConfiguration;

import util.text.cipher.decode.CipherContext;

public final class BuildConstants {
    /**
     * Branch counters shared by the static block and decodeString. Each update adds a constant and
     * reduces modulo 128, so the stored values stay in 0..127.
     */
    private static int branchSeed = 1;
    private static int decodeState;
    private static int decodeSeed = 1;
    private static long longMask;
    private static int intMask;
    private static char charMask;
    public static final String SDK_VERSION;
    private static int branchState;

    static {
        // This must run before decodeString, because each output character is XORed with longMask,
        // intMask and charMask.
        initKeys();
        char seedChar = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 65390);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // This is one minus the sign of the timeout. A positive timeout gives 0, zero gives 1 and
        // a negative timeout gives 2. decodeString then adds this value to state slot 2.
        int offset = 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeString(seedChar, "", "", "\0\0\0\0", offset, result);
        SDK_VERSION = ((String) result[0]).intern();
        int step = branchSeed + 43;
        branchState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string with a running four-slot key and stores it in out[0].
    private static void decodeString(char seed, String key, String data, String state, int offset, Object[] out) {
        int zero = 2 % 2;
        int step = decodeState + 59;
        int next = step % 128;
        decodeSeed = next;
        int parity = step % 2;
        Object stateChars;
        if (state != null) {
            next += 49;
            decodeState = next % 128;
            int stateParity = next % 2;
            stateChars = state.toCharArray();
        } else {
            stateChars = state;
        }
        char[] stateArray = (char[]) stateChars;
        Object dataChars;
        if (data != null) {
            int dataStep = decodeSeed + 49;
            decodeState = dataStep % 128;
            int dataParity = dataStep % 2;
            dataChars = data.toCharArray();
        } else {
            dataChars = data;
        }
        char[] dataArray = (char[]) dataChars;
        char[] keyArray = (char[]) (key != null ? key.toCharArray() : key);
        CipherContext context = new CipherContext();
        int keyLength = keyArray.length;
        // decodeString works on copies of the key and state arrays. The seed is XORed into key
        // slot 0 and the offset is added to state slot 2 before the loop starts.
        char[] keyCopy = new char[keyLength];
        int stateLength = stateArray.length;
        char[] stateCopy = new char[stateLength];
        System.arraycopy(keyArray, 0, keyCopy, 0, keyLength);
        System.arraycopy(stateArray, 0, stateCopy, 0, stateLength);
        keyCopy[0] ^= seed;
        stateCopy[2] += (char) offset;
        int dataLength = dataArray.length;
        char[] output = new char[dataLength];
        context.index = 0;
        int loopStep = decodeState + 117;
        decodeSeed = loopStep % 128;
        int loopParity = loopStep % 2;
        while (context.index < dataLength) {
            int roundStep = decodeSeed + 41;
            decodeState = roundStep % 128;
            int roundParity = roundStep % 2;
            // For position i, slot i%4 of the key is read and slot (i+2)%4 of the state is read.
            // Slot (i+3)%4 of both arrays is rewritten. At i=0 this reads key[0] and state[2] and
            // writes slot 3.
            int ahead = (context.index + 2) % 4;
            int behind = (context.index + 3) % 4;
            // The remainder of key×32718 plus the state value, modulo 65535, becomes the new key
            // slot. The quotient of the matching sum, divided by 65535, is carried into the state
            // slot.
            context.value = (char) ((keyCopy[context.index % 4] * 32718 + stateCopy[ahead]) % 65535);
            stateCopy[behind] = (char) ((keyCopy[behind] * 32718 + stateCopy[ahead]) / 65535);
            keyCopy[behind] = context.value;
            int position = context.index;
            char encoded = dataArray[context.index];
            // Each data character is XORed with the key slot just written and with the three masks
            // set in initKeys. The output therefore has exactly as many characters as the data.
            output[position] = (char) (int) (keyCopy[behind] ^ encoded ^ (longMask ^ 0x53556183f6632349L)
                    ^ (int) (intMask ^ 0x53556183f6632349L)
                    ^ (char) (int) (charMask ^ 0x53556183f6632349L));
            context.index++;
        }
        out[0] = new String(output);
    }

    static void initKeys() {
        longMask = 6004812897570726729L;
        intMask = -161275063;
        charMask = '\u3842';
    }

    private BuildConstants() {
    }
}
