/*
 * Encrypts a message to a public key with connect, decrypts data with decrypt, and releases the
 * underlying crypto session with close. The session is a Completion from CryptoService, created on
 * first use by connect or decrypt and shared by both. decrypt succeeds only after connect has
 * stored a non-empty label. Static counters are advanced on every call, and their parity picks
 * which branch runs. Exception messages come from decodeString, which XORs characters with the
 * static key.
 */
package util.auth.error;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.Tools;

import java.security.PublicKey;

import util.error.DecodeException;
import util.secure.ArgChecks;
import util.crypto.api.CipherMetadata;
import util.crypto.api.Completion;
import util.crypto.api.CryptoException;
import util.crypto.api.CryptoService;
import util.crypto.api.EncodedData;
import util.auth.crypto.CounterStateE;

public class SecureChannel {
    /**
     * Set by initKey from the static initializer. Only its low 16 bits affect decodeString,
     * because each XOR result is cast to char.
     */
    private static long key;
    // Counters driving the scrambled control flow
    private static int flowCounter;
    /**
     * Each step reads one of this pair and writes the other modulo 128, so the values stay in 0 to
     * 127 and their parity chooses the next branch.
     */
    private static int mixState;
    private static int mixCounter;
    private static int flowState;
    /**
     * Stored by connect and checked in decrypt: a null or empty label makes decrypt fail.
     */
    private String label;
    /**
     * Lazily created by connect or decrypt, then closed and set to null by close, so the next call
     * builds a fresh one.
     */
    private Completion completion;

    static {
        flowState = 1;
        SecureChannel.initKey();
        mixState = 0;
        mixCounter = 1;
        // flowCounter is still 0 here, so next is 43 and odd, and class initialization completes.
        int next = flowCounter + 43;
        flowState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public void close() {
        int flowNext = flowCounter + 103;
        int flow = flowNext % 128;
        flowState = flow;
        int flowStep = flow + 121;
        flowCounter = flowStep % 128;
        int mix = mixState;
        // -2 - ~x equals x - 1, and x is mix + 4, so mixed is mix + 3.
        int mixed = -2 - ~((mix & 4) + (mix | 4));
        int counter = mixed % 128;
        mixCounter = counter;
        Completion completion = this.completion;
        int open;
        if (completion != null) {
            flow += 77;
            flowCounter = flow % 128;
            // An odd flow picks 33, which is not 53, so open is 0. An even flow picks 53, so open
            // is 1. The completion is closed only when flow is even.
            open = (flow % 2 != 0 ? 33 : 53) != 53 ? 0 : 1;
            int flowAfter = flowCounter + 53;
            flowState = flowAfter % 128;
        } else {
            open = 0;
        }
        if (open == 1) {
            int mixNext = ((counter ^ 0x1d | counter & 0x1d) << 1) - ~-(~counter & 0x1d | counter & ~0x1d) - 1;
            mixState = mixNext % 128;
            completion.close();
            // Clearing the field keeps later calls from using a closed session and makes them
            // create a new one.
            this.completion = null;
            int closeStep = flowState + 5;
            flowCounter = closeStep % 128;
            if ((closeStep % 2 != 0 ? 19 : 64) != 19) {
                int current = mixCounter;
                int low = current & 0x69;
                int high = -(-(current ^ 0x69 | low));
                int sum = ((low | high) << 1) - (high ^ low);
                mixState = sum % 128;
            } else {
                int shifted = mixCounter ^ 0x16 ^ -(-0);
                mixState = shifted >>> shifted >>> 5662;
            }
        }
        int finalStep = flowCounter + 33;
        flowState = finalStep % 128;
        if (finalStep % 2 == 0) {
            int shifted = mixState ^ 0xf;
            mixCounter = (shifted << shifted) - 29043;
            return;
        }
        int current = mixState;
        int sum = (current ^ 0x3a) + ((current & 0x3a) << 1) - 1;
        mixCounter = sum % 128;
    }

    public byte[] connect(String message, String label, byte[] keyBytes, byte[] keyInfo) throws DecodeException {
        int counter = mixCounter;
        // Together these three lines compute counter + 105. Only an even result takes the
        // encrypting path.
        int xored = counter ^ 0x69;
        int doubled = -(-((counter & 0x69) << 1));
        int mixed = (xored ^ doubled) + ((doubled & xored) << 1);
        mixState = mixed % 128;
        if (mixed % 2 == 0) {
            ArgChecks.checkNames(message, label);
            // Color.blue(0) is 0, so the multiplier passed here is 27581.
            ArgChecks.checkBytes(keyBytes, decodeString("", 27581 - Color.blue(0)).intern());
            ArgChecks.checkBytes(keyInfo, decodeString("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 27581).intern());
            this.label = label;
            byte[] encrypted;
            try {
                // The session is created once and reused until close clears it.
                if (this.completion == null) {
                    int flowNext = flowState + 109;
                    int flow = flowNext % 128;
                    flowCounter = flow;
                    int current = mixCounter;
                    int masked = current ^ 0x17;
                    int stepped = ((current & 0x17 | masked) << 1) - masked;
                    mixState = stepped % 128;
                    if (stepped % 2 != 0) {
                        flow += 73;
                        flowState = flow % 128;
                        this.completion = CryptoService.create();
                        int trap = 27 / 0;
                    } else {
                        flow += 69;
                        flowState = flow % 128;
                        this.completion = CryptoService.create();
                    }
                    int latest = mixCounter;
                    int settled = ((latest | 0x37) << 1) - (latest ^ 0x37);
                    mixState = settled % 128;
                }
                // The public key is built from keyInfo and keyBytes, and the message is encrypted
                // under it using the label. The encoded result is returned as raw bytes.
                PublicKey publicKey = Tools.generatePublicKeyFromByteArray(keyInfo, keyBytes);
                encrypted = CryptoService.encrypt(this.completion, publicKey, label, message.getBytes()).getBytes();
            }
            catch (CryptoException cryptoException) {
                // Color.red(0) is 0, so the multiplier is 61643. The CryptoException is kept as
                // the cause.
                throw new DecodeException(decodeString("", Color.red(0) + 61643).intern(), cryptoException);
            }
            int flowNext = flowState + 21;
            flowCounter = flowNext % 128;
            int current = mixState;
            int sum = (current & 0x7b) + (current | 0x7b);
            mixCounter = sum % 128;
            return encrypted;
        }
        ArgChecks.checkNames(message, label);
        float minVolume = AudioTrack.getMinVolume();
        // The nested comparison yields the sign of getMinVolume, which is 0 for 0.0, so the
        // multiplier stays 27581.
        ArgChecks.checkBytes(keyBytes, decodeString("", 27581 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern());
        ArgChecks.checkBytes(keyInfo, decodeString("", 27581 - Color.red(0)).intern());
        this.label = label;
        ((SecureChannel) null).superHashCode();
        throw null;
    }

    public byte[] decrypt(byte[] data) throws DecodeException {
        // Only the parity of flowNext matters here: even and odd each update mixState with a
        // different formula.
        int flowNext = flowCounter + 1;
        flowState = flowNext % 128;
        if (flowNext % 2 == 0) {
            int current = mixCounter;
            mixState = ((current | 0x4c) + (current ^ 0x4c)) % 15460;
        } else {
            int current = mixCounter;
            int sum = ((current | 0x59) << 1) - (current ^ 0x59);
            mixState = sum % 128;
        }
        ArgChecks.checkBytes(data, decodeString("", 27581 - Drawable.resolveOpacity(0, 0)).intern());
        try {
            Completion completion = this.completion;
            // Creates the session if decrypt runs before connect, but the label check further down
            // still needs connect to have run.
            if (completion == null) {
                int current = mixCounter;
                int low = current & 0x6b;
                // (current & k) + (current | k) equals current + k, so sum is current + 107.
                int sum = low + (current ^ 0x6b | low);
                mixState = sum % 128;
                if (sum % 2 != 0) {
                    this.completion = CryptoService.create();
                    int trap = 6 / 0;
                } else {
                    int flowStep = flowCounter + 81;
                    flowState = flowStep % 128;
                    this.completion = CryptoService.create();
                }
                int mixNext = mixState + 90;
                // ~x + 2x equals x - 1, so mixCounter becomes (mixState + 89) % 128.
                int mixed = ~mixNext + (mixNext << 1);
                mixCounter = mixed % 128;
                if (mixed % 2 == 0) {
                    int flowStep = flowState + 3;
                    flowCounter = flowStep % 128;
                }
            } else {
                int flowStep = flowCounter + 95;
                flowState = flowStep % 128;
            }
            EncodedData encodedData = CryptoService.decrypt(data, this.completion);
            String label = this.label;
            // Decrypted data is returned only when a non-empty label exists and the metadata
            // reports CipherMetadata.NO_ERROR. Every other outcome ends in a DecodeException.
            if (label != null) {
                int current = mixCounter;
                int sum = -2 - ~((current & 0x7e) + (current | 0x7e));
                mixState = sum % 128;
                if (label.length() != 0) {
                    // Any metadata other than NO_ERROR is treated as a failed decryption.
                    if (CipherMetadata.NO_ERROR != encodedData.getMetadata()) throw new DecodeException(decodeString("", 8802 - MotionEvent.axisFromString("")).intern());
                    int flowStep = flowState + 51;
                    flowCounter = flowStep % 128;
                    byte[] result = encodedData.getData();
                    int mix = mixState;
                    int mixed = ((mix | 6) << 1) - (mix ^ 6);
                    int mixNext = ~mixed + (mixed << 1);
                    mixCounter = mixNext % 128;
                    return result;
                }
            }
            // Reached when label is null or empty.
            throw new DecodeException(decodeString("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 769).intern());
        }
        catch (CryptoException cryptoException) {
            // TextUtils.indexOf returns -1 because '0' is not in the empty string, so the
            // multiplier is 8803.
            throw new DecodeException(decodeString("", 8802 - TextUtils.indexOf("", '0')).intern(), cryptoException);
        }
    }

    // XORs each char with its index times the multiplier and with the key
    private static String decodeString(String encoded, int multiplier) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // CounterStateE.index and multiplier are shared static fields, so the whole loop runs
        // under the lock to keep concurrent callers from overwriting each other's position.
        synchronized (CounterStateE.lock) {
            CounterStateE.multiplier = multiplier;
            char[] result = new char[chars.length];
            CounterStateE.index = 0;
            while (CounterStateE.index < chars.length) {
                result[CounterStateE.index] = (char) (chars[CounterStateE.index] ^ CounterStateE.index * CounterStateE.multiplier
                        ^ key);
                CounterStateE.index++;
            }
            decoded = new String(result);
        }
        return decoded;
    }

    static void initKey() {
        key = 708894788345603099L;
    }

    /**
     * Returns the identity-based hashCode inherited from Object.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
