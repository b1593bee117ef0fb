/*
 * Wraps a caller's listener around an asynchronous string-returning SDK call and runs a device
 * check on success before passing the result on. onStart and onError forward to the wrapped
 * listener. onSuccess builds three SecureRandom instances by reflection, draws two values below
 * 255 and sixteen seed bytes, and gathers classes and reflectively found methods into a
 * MethodCollector for the provisioner's encryptor. The returned bytes are checked at two positions
 * derived from the two values: one holds a checksum and the other a status. Only a matching
 * checksum with the accepted status stores the result and continues through the provisioner's
 * wallet manager with the next listener.
 */
package util.sdk.keys;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.BaseRequest;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.CardScheme;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.Device;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.PushMethods;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.model.UserDetails;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import okhttp3.CertificatePinner;

import org.json.JSONArray;
import org.json.JSONObject;

import util.cipher3.MethodCollector;
import util.cards.callback.AuthModel;
import util.sdk.callback.CallbackError;
import util.sdk.callback.CallbackRequest;
import util.sdk.callback.CallbackResponse;
import util.sdk.callback.CallbackStatus;
import util.cards.callback.DeviceConfig;
import util.cards.callback.Scrambler;
import util.sdk.codec.CharDecodeState;
import util.sdk.codec.DecodeBuffer;
import util.sdk.network.CardModel;
import util.sdk.network.TokenModel;

/**
 * Listener for a String result that gates delivery on a device check; the static counter and state
 * fields form a rolling pair that each method advances, and some methods throw when the computed
 * step is odd.
 */
final class KeyLoadListener
implements TPCSDKListener<String> {
    /**
     * Supplies the encryptor used to build the check bytes and the walletManager called once the
     * check passes.
     */
    final WalletProvisioner provisioner;
    /**
     * Receives onStart, onError and every device-suspicious failure found in onSuccess.
     */
    final TPCSDKListener listener;
    /**
     * Array shared with the caller; only element 0 is written, and only after a passed check, so
     * it needs at least one slot.
     */
    final String[] results;
    /**
     * Not called here directly; it is handed to fetchStableHardwareId as the follow-up listener.
     */
    final TPCSDKListener next;

    /**
     * Stores the references as given, so the caller's results array and this one are the same
     * object.
     */
    KeyLoadListener(WalletProvisioner provisioner, TPCSDKListener sDKListener, String[] sArray, TPCSDKListener tPCSDKListener) {
        this.provisioner = provisioner;
        this.listener = sDKListener;
        this.results = sArray;
        this.next = tPCSDKListener;
    }

    /**
     * With counter at its initial 1, step is 6, so state becomes 6 and no exception follows.
     */
    @Override
    public final void onStart() {
        int zero = 2 % 2;
        // rolling state counter
        int step = counter + 5;
        state = step % 128;
        int parity = step % 2;
        // Forwarded before the parity check, so the wrapped listener hears the start even when the
        // exception follows.
        this.listener.onStart();
        if (parity != 0) {
            throw new ArithmeticException();
        }
    }

    @Override
    public final void onSuccess(TPCResult<String> responseObject) {
        // The whole body is wrapped so checked exceptions from reflection and decoding can leave
        // through sneakyThrow, since the interface method declares none.
        try {
            int zero = 2 % 2;
            int step = counter + 35;
            state = step % 128;
            int parity = step % 2;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            // The name decoded here is reused for the five two-argument JSONObject lookups further
            // down.
            String overloadName = decodeChars(null, 127 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1), null,
                    "").intern();
            byte[] seed = new byte[16];
            // counter is advanced from state here, and the other methods read it for their step
            // values.
            int nextStep = state + 25;
            counter = nextStep % 128;
            int nextParity = nextStep % 2;
            byte[] keys;
            Random random;
            // Each generator is created by Class.forName on a name built from keys[12] and its
            // no-argument constructor; when reflection wraps a failure, the underlying cause is
            // rethrown instead of the wrapper.
            try {
                keys = keyBytes;
                byte first = keys[12];
                byte second = first;
                random = (SecureRandom) Class.forName(buildLiteral(first, second, second))
                        .getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            // nextInt(255) yields 0 to 254, so both values are non-negative and the later
            // remainders stay in 0 to 15.
            int firstValue = random.nextInt(255);
            Random random2;
            try {
                byte first = keys[12];
                byte second = first;
                random2 = (SecureRandom) Class.forName(buildLiteral(first, second, second))
                        .getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            int secondValue = random2.nextInt(255);
            Random random3;
            try {
                byte first = keys[12];
                byte second = first;
                random3 = (SecureRandom) Class.forName(buildLiteral(first, second, second))
                        .getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            // The third generator fills all sixteen seed bytes passed to the encryptor.
            random3.nextBytes(seed);
            // The same collector instance, with everything added below, is passed to
            // transformWithMode together with the seed and both values.
            MethodCollector collector = new MethodCollector();
            collector.add(CardModel.class);
            collector.add(TokenModel.class);
            collector.add(CallbackRequest.class);
            collector.add(CallbackResponse.class);
            collector.add(DeviceConfig.class);
            collector.add(Scrambler.class);
            collector.add(AuthModel.class);
            collector.add(CallbackStatus.class);
            collector.add(CallbackError.class);
            collector.add(KeyEntry.class);
            collector.add(KeyManager.class);
            collector.add(WalletProvisioner.class);
            collector.add(KeyRequest.class);
            collector.add(KeyCache.class);
            collector.add(KeyResponse.class);
            collector.add(KeyStatus.class);
            collector.add(BaseRequest.class);
            collector.add(CallbackObject.class);
            collector.add(Card.class);
            collector.add(CardInfo.class);
            collector.add(CardScheme.class);
            collector.add(Config.class);
            collector.add(Device.class);
            collector.add(DeviceInfo.class);
            collector.add(MediaData.class);
            collector.add(OEMPayType.class);
            collector.add(PushMethods.class);
            collector.add(Token.class);
            collector.add(TokenRequestor.class);
            collector.add(UserDetails.class);
            // methods that cannot be resolved are skipped
            try {
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                String name = decodeChars(null, 126 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                        null, "").intern();
                // Lookup of a JSONObject method taking a single String; NoSuchMethodException
                // lands in the empty catch.
                collector.add(JSONObject.class.getMethod(name, String.class));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeTransformed("", false, new int[]{}).intern();
                collector.add(JSONObject.class.getMethod(name, String.class));
            } catch (Throwable throwable) {
            }
            try {
                // These five lookups share one decoded name and differ only in the second
                // parameter type: int, long, double, Object and boolean.
                collector.add(JSONObject.class.getMethod(overloadName, String.class, Integer.TYPE));
            } catch (Throwable throwable) {
            }
            try {
                collector.add(JSONObject.class.getMethod(overloadName, String.class, Long.TYPE));
            } catch (Throwable throwable) {
            }
            try {
                collector.add(JSONObject.class.getMethod(overloadName, String.class, Double.TYPE));
            } catch (Throwable throwable) {
            }
            try {
                collector.add(JSONObject.class.getMethod(overloadName, String.class, Object.class));
            } catch (Throwable throwable) {
            }
            try {
                collector.add(JSONObject.class.getMethod(overloadName, String.class, Boolean.TYPE));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeChars(null, 127 - (ViewConfiguration.getEdgeSlop() >> 16), null, "").intern();
                collector.add(JSONObject.class.getMethod(name, String.class));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeTransformed("", false, new int[]{}).intern();
                collector.add(JSONObject.class.getMethod(name, String.class));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeTransformed("", false, new int[]{}).intern();
                collector.add(JSONObject.class.getMethod(name, String.class));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeChars(null, View.resolveSizeAndState(0, 0, 0) + 127, null, "").intern();
                collector.add(JSONObject.class.getMethod(name, String.class));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeTransformed("", false, new int[]{}).intern();
                // JSONArray lookup by a single int parameter.
                collector.add(JSONArray.class.getMethod(name, Integer.TYPE));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeTransformed("", false, new int[]{}).intern();
                // ArrayList lookups with (Object) and then (int, Object) signatures.
                collector.add(ArrayList.class.getMethod(name, Object.class));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeTransformed("", false, new int[]{}).intern();
                collector.add(ArrayList.class.getMethod(name, Integer.TYPE, Object.class));
            } catch (Throwable throwable) {
            }
            try {
                String name = decodeTransformed("", true, new int[]{}).intern();
                // The only decodeTransformed call here with reverse set to true, looking up an
                // Arrays method that takes an Object array.
                collector.add(Arrays.class.getMethod(name, Object[].class));
            } catch (Throwable throwable) {
            }
            try {
                // Adds the OkHttp CertificatePinner class itself rather than a method of it.
                collector.add(CertificatePinner.class);
            } catch (Throwable throwable) {
            }
            // The loop and both indexes below read positions 0 to 15, so the returned array must
            // hold at least sixteen bytes.
            byte[] nonce = this.provisioner.encryptor.transformWithMode(collector, seed, firstValue, secondValue);
            int common = firstValue & secondValue;
            // Because (a | b) ^ (a & b) equals a ^ b, match is (a ^ b) % 16; for a = 5 and b = 3
            // it is 6.
            int match = ((firstValue | secondValue) ^ common) % 16;
            // Since ^ binds tighter than |, this is (a & b) | (a ^ b), which equals a | b; for a =
            // 5 and b = 3 fault is 7.
            int fault = (common | firstValue ^ secondValue) % 16;
            // The two positions collide when the values are equal, for example a = b = 16 gives 0
            // for both; match then moves to 1 so checksum and status come from different bytes.
            if (match == fault) {
                match++;
                match %= 16;
            }
            int sum = 0;
            // Sums all sixteen bytes as signed values from -128 to 127, checksum included; it is
            // taken out again in the comparison.
            for (int i = 0; i < 16; ++i) {
                int loopStep = counter + 39;
                state = loopStep % 128;
                int loopParity = loopStep % 2;
                sum += nonce[i];
            }
            // the checksum byte must match the sum of the other bytes
            byte checksum = nonce[match];
            // sum - checksum is the sum of the other fifteen bytes; Java's % keeps the sign of the
            // dividend, so for 300 the checksum must be 45, and a negative sum gives a negative
            // remainder before the byte cast.
            if (checksum == (byte)((sum - checksum) % 255)) {
                int checkStep = counter + 79;
                state = checkStep % 128;
                // An odd step throws ArithmeticException before the status is used.
                if (checkStep % 2 != 0) {
                    byte status = nonce[fault];
                    throw new ArithmeticException();
                }
                // status byte 21 means the device is clean
                int errorCode;
                // Codes 16 to 20 map to 800 to 804, 22 to 806, 23 to 808, 24 to 805, any other
                // value to 820, and only 21 maps to 0.
                switch (nonce[fault]) {
                    case 16: {
                        errorCode = 800;
                        break;
                    }
                    case 17: {
                        errorCode = 801;
                        break;
                    }
                    case 18: {
                        errorCode = 802;
                        break;
                    }
                    case 19: {
                        errorCode = 803;
                        break;
                    }
                    case 20: {
                        errorCode = 804;
                        break;
                    }
                    case 21: {
                        errorCode = 0;
                        break;
                    }
                    case 22: {
                        errorCode = 806;
                        break;
                    }
                    case 23: {
                        errorCode = 808;
                        break;
                    }
                    case 24: {
                        errorCode = 805;
                        break;
                    }
                    default: {
                        errorCode = 820;
                        break;
                    }
                }
                // A non-zero code ends the call here; results stays untouched and next is never
                // invoked.
                if (errorCode != 0) {
                    this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, errorCode));
                    return;
                }
                // The result is stored before the wallet manager call, so it is in place before
                // the next step starts.
                this.results[0] = responseObject.getResult();
                this.provisioner.walletManager.fetchStableHardwareId(this.next);
                return;
            }
            // Reached only on a checksum mismatch, reported with code 815.
            this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, 815));
        }
        catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // original throwable propagates unchanged.
            throw KeyLoadListener.sneakyThrow(throwable);
        }
    }

    @Override
    public final void onError(TPCSDKException tPCSDKException) {
        int zero = 2 % 2;
        // With counter at 1, step is 116, so the error is forwarded and no exception follows.
        int step = counter + 115;
        state = step % 128;
        int parity = step % 2;
        this.listener.onError(tPCSDKException);
        if (parity != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Picks a source by the static flags, mask bytes first, then transform chars, then the int
     * array; each branch walks its input from the end and maps element e to charTable[e ± base]
     * minus offset, so mask bytes [x, y] become [table[y + base] - offset, table[x + base] -
     * offset].
     */
    private static String decodeChars(int[] encoded, int base, String transform, String mask) throws UnsupportedEncodingException {
        String string;
        byte[] maskBytes = mask != null ? mask.getBytes("") : null;
        char[] transformChars = transform != null ? transform.toCharArray() : null;
        // CharDecodeState.length and index are shared statics, so the lock keeps concurrent
        // callers from overwriting each other's loop position.
        synchronized (CharDecodeState.lock) {
            char[] table = charTable;
            int shift = offset;
            // initFlags sets useBytes to true and nothing here clears it, so this branch is the
            // one that runs and the other two inputs are ignored.
            if (useBytes) {
                CharDecodeState.length = maskBytes.length;
                char[] charArray = new char[CharDecodeState.length];
                CharDecodeState.index = 0;
                while (CharDecodeState.index < CharDecodeState.length) {
                    charArray[CharDecodeState.index] = (char)(table[maskBytes[CharDecodeState.length - 1 - CharDecodeState.index] + base] - shift);
                    CharDecodeState.index++;
                }
                string = new String(charArray);
            } else if (useChars) {
                CharDecodeState.length = transformChars.length;
                char[] charArray = new char[CharDecodeState.length];
                CharDecodeState.index = 0;
                while (CharDecodeState.index < CharDecodeState.length) {
                    charArray[CharDecodeState.index] = (char)(table[transformChars[CharDecodeState.length - 1 - CharDecodeState.index] - base] - shift);
                    CharDecodeState.index++;
                }
                string = new String(charArray);
            } else {
                CharDecodeState.length = encoded.length;
                char[] charArray = new char[CharDecodeState.length];
                CharDecodeState.index = 0;
                while (CharDecodeState.index < CharDecodeState.length) {
                    charArray[CharDecodeState.index] = (char)(table[encoded[CharDecodeState.length - 1 - CharDecodeState.index] - base] - shift);
                    CharDecodeState.index++;
                }
                string = new String(charArray);
            }
        }
        return string;
    }

    /**
     * transform holds start, length, delta and rotation in its first four entries; a slice of
     * charKeys of that length starting at start is copied, then optionally rebuilt from text,
     * rotated, reversed and shifted in that order.
     */
    private static String decodeTransformed(String text, boolean reverse, int[] transform) throws UnsupportedEncodingException {
        byte[] encoded = text != null ? text.getBytes("") : null;
        // DecodeBuffer.index is a shared static loop counter, so the whole decode runs under its
        // lock.
        synchronized (DecodeBuffer.lock) {
            int start = transform[0];
            int length = transform[1];
            int delta = transform[2];
            int rotation = transform[3];
            char[] charArray = charKeys;
            char[] chars = new char[length];
            System.arraycopy(charArray, start, chars, 0, length);
            if (encoded != null) {
                char[] decoded = new char[length];
                DecodeBuffer.index = 0;
                char c = 0;
                // Each output is twice the key char plus the bit from text, minus the previous
                // output; for key chars [3, 4] and bits [1, 0] the result is 7, then 8 - 7 = 1.
                while (DecodeBuffer.index < length) {
                    if (encoded[DecodeBuffer.index] == 1) {
                        decoded[DecodeBuffer.index] = (char)((chars[DecodeBuffer.index] << 1) + 1 - c);
                    } else {
                        decoded[DecodeBuffer.index] = (char)((chars[DecodeBuffer.index] << 1) - c);
                    }
                    c = decoded[DecodeBuffer.index];
                    DecodeBuffer.index++;
                }
                chars = decoded;
            }
            // Rotates left by rotation: for length 5 and rotation 2, [a, b, c, d, e] becomes [c,
            // d, e, a, b].
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                char[] reversed = new char[length];
                DecodeBuffer.index = 0;
                while (DecodeBuffer.index < length) {
                    reversed[DecodeBuffer.index] = chars[length - DecodeBuffer.index - 1];
                    DecodeBuffer.index++;
                }
                chars = reversed;
            }
            if (delta > 0) {
                DecodeBuffer.index = 0;
                while (DecodeBuffer.index < length) {
                    // transform[2] is the same value as delta, subtracted from every char.
                    chars[DecodeBuffer.index] = (char)(chars[DecodeBuffer.index] - transform[2]);
                    DecodeBuffer.index++;
                }
            }
            return new String(chars);
        }
    }

    /**
     * Builds bytes where each value is the previous one minus source[cursor] minus 3, then turns
     * them into a String; cursor is incremented before each read, so on the even path the first
     * byte read is source[4 - 2 * seed].
     */
    private static String buildLiteral(int flag, byte seed, short fallback) {
        int zero = 2 % 2;
        int step = counter + 3;
        state = step % 128;
        int parity = step % 2;
        int index = -1;
        byte[] source;
        int value;
        int cursor;
        byte[] out;
        int last;
        if (parity != 0) {
            int scaled = 5 / flag;
            source = keyBytes;
            value = (3 >> fallback) * 32;
            cursor = 2 >> seed * 4;
            out = new byte[scaled + 32];
            last = scaled + 98;
            if (source == null) {
                value = cursor + -value - 3;
            }
        } else {
            // On this path out has flag * 3 + 26 slots and the loop stops at index flag * 3 + 25,
            // filling it exactly; for flag 2 that is 32 bytes.
            int scaled = flag * 3;
            source = keyBytes;
            value = 106 - fallback * 2;
            cursor = 3 - seed * 2;
            out = new byte[scaled + 26];
            last = scaled + 25;
            if (source == null) {
                value = cursor + -value - 3;
            }
        }
        while (true) {
            index++;
            cursor++;
            out[index] = (byte) value;
            if (index == last) {
                // The hibyte constructor maps each byte to a char from 0 to 255 with a zero high
                // byte, independent of the platform charset.
                String literal = new String(out, 0);
                int endStep = counter + 57;
                state = endStep % 128;
                if (endStep % 2 != 0) {
                    throw new ArithmeticException();
                }
                return literal;
            }
            value = value + -source[cursor] - 3;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Lookup table indexed by decodeChars; set by initFlags.
     */
    private static char[] charTable;
    /**
     * Subtracted from every char decodeChars reads from the table.
     */
    private static int offset;
    /**
     * Byte source for buildLiteral; onSuccess also reads its element 12 for each generator name,
     * so it needs at least thirteen entries.
     */
    public static final byte[] keyBytes;
    /**
     * Starts at 1 and is written only in onSuccess, from state; every step computation reads it.
     */
    private static int counter = 1;
    /**
     * Source slice for decodeTransformed; start plus length from transform must stay within it.
     */
    private static char[] charKeys;
    public static final int KEY_SIZE;
    /**
     * Written by every method and read back in onSuccess to derive the next counter.
     */
    private static int state;
    private static boolean useBytes;
    private static boolean useChars;

    static {
        // Flags and tables are set first, and counter already holds 1 from its initializer, so
        // step here is 82 and state becomes 82.
        KeyLoadListener.initFlags();
        keyBytes = new byte[]{};
        KEY_SIZE = 232;
        int step = counter + 81;
        state = step % 128;
        int parity = step % 2;
    }

    /**
     * Sets both flags true; decodeChars tests useBytes first, so these values fix which decode
     * branch runs.
     */
    static void initFlags() {
        useBytes = true;
        useChars = true;
        offset = 1;
        charTable = new char[]{};
        charKeys = new char[]{};
    }
}
