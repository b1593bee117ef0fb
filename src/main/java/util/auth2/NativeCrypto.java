/*
 * Forwards pointer-based calls to request objects and returns a status code. Each public method
 * builds a request and copies its pointer and buffer arguments into it. It then runs execute,
 * copies the results back into the caller's out-parameters and returns the status. An IOException
 * from a request becomes status -100 instead of being thrown. When flowRequest gets no key data,
 * it builds a key pointer by reflectively constructing a class whose name decode produces from the
 * static char table. Static state holds that table, its long key and four counters that the
 * methods update alongside the real work.
 */
package util.auth2;

import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;
import java.lang.reflect.Constructor;

import util.auth.crypto.CounterStateD;
import util.idp.bridge.AuthFlowRequest;
import util.auth.core.requests.AuthRequest;
import util.idp.bridge.AuthSessionRequest;

public class NativeCrypto {

    /**
     * Shared instance, created in the static initializer after initData has filled the table and
     * key.
     */
    public static NativeCrypto INSTANCE;

    private static char[] data;
    private static long key;
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;

    /**
     * Opens an AuthSessionRequest for the given session and stores its result pointer in
     * reference; the return is execute's status, or -100 on IOException, in which case reference
     * is left as it was.
     */
    public int sessionRequest(Pointer pointer, PointerByReference reference) {
        int ret;
        try {
            AuthSessionRequest sessionRequest = new AuthSessionRequest();
            sessionRequest.open();
            sessionRequest.setSession(pointer);
            ret = sessionRequest.execute();
            reference.setValue(sessionRequest.getResult());
            int i = stateA + 69;
            stateB = i % 128;
            if (i % 2 != 0) {
                stateD = (stateC + 5) % 128;
            }
        }
        catch (IOException e) {
            ret = -100;
        }
        int i1 = stateC + 49;
        int i2 = i1 % 128;
        stateD = i2;
        int i3 = stateA;
        int i4 = ((i3 | 56) << 1) - (i3 ^ 56) - 1;
        stateB = i4 % 128;
        if (i4 % 2 != 0) {
            return ret;
        }
        stateC = (i2 + 23) % 128;
        stateC = (i2 + 7) % 128;
        throw null;
    }

    /**
     * buffer and bufferLength are in-out parameters: the request is given them, and after execute
     * the request's copies are written back over them.
     */
    public int authRequest(Pointer pointer, Pointer pointer1, byte[] buffer, int[] bufferLength) {
        int ret;
        try {
            AuthRequest authRequest = new AuthRequest();
            authRequest.setSession(pointer);
            authRequest.setToken(pointer1);
            authRequest.setBuffer(buffer);
            authRequest.setBufferLength(bufferLength);
            ret = authRequest.execute();
            byte[] buf = authRequest.getBuffer();
            // The copy uses the request's array length, so the caller's buffer must be at least
            // that long; a shorter result leaves the tail of buffer unchanged.
            System.arraycopy(buf, 0, buffer, 0, buf.length);
            int[] lengths = authRequest.getBufferLength();
            System.arraycopy(lengths, 0, bufferLength, 0, lengths.length);
            int i = stateA;
            int i1 = ((i ^ 87) | (i & 87)) + (i & 87);
            stateB = i1 % 128;
        }
        catch (IOException e) {
            // Only IOException maps to -100; other exceptions from the request leave the method.
            ret = -100;
        }
        int i2 = stateB;
        int i3 = (i2 ^ 38) + ((i2 & 38) << 1) - 1;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = stateC + 79;
            stateD = i4 % 128;
            if (i4 % 2 != 0) {
                ((NativeCrypto) null).hashCode();
                throw null;
            }
        }
        return ret;
    }

    /**
     * Sets session, token and input, picks the key source, then fills in lengths, payload, mode
     * and output before execute; output and outputLength are overwritten from the request
     * afterwards, so they must be at least as long as the request's arrays.
     */
    public int flowRequest(Pointer pointer, Pointer pointer1, byte[] input, byte[] key_data, int[] keyLength, byte[] payload, int[] payloadLength, int mode, byte[] output, int[] outputLength) {
        try {
            int ret;
            try {
                AuthFlowRequest authFlowRequest = new AuthFlowRequest();
                authFlowRequest.setSession(pointer);
                authFlowRequest.setToken(pointer1);
                authFlowRequest.setInput(input);
                // With null key_data, a Pointer subclass is constructed reflectively with the long
                // value 0 and set as the key pointer instead of key data.
                if (key_data == null) {
                    stateD = (stateC + 5) % 128;
                    Pointer secretKey;
                    try {
                        Object[] k = new Object[]{0L};
                        // Decrypt class name
                        Constructor<?> decryptCons = Class.forName(decode((ViewConfiguration.getPressedStateDuration() >> 16),
                                (19 - Drawable.resolveOpacity(0, 0)),
                                (char) (46193 - Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L))).intern())
                                .getDeclaredConstructor(long.class);
                        secretKey = (Pointer) decryptCons.newInstance(k);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    authFlowRequest.setKeyPointer(secretKey);
                    int i = stateA + 61;
                    stateB = i % 128;
                    if (i % 2 == 0) {
                        int i1 = stateC + 89;
                        stateD = i1 % 128;
                        if (i1 % 2 == 0) {
                            int q = 2 / 4;
                        }
                        int r = 3 / 3;
                    } else {
                        stateD = (stateC + 81) % 128;
                    }
                } else {
                    stateC = (stateD + 95) % 128;
                    // Caller-supplied key bytes go straight to the request, and no key pointer is
                    // set on this path.
                    authFlowRequest.setKeyData(key_data);
                    int i = stateA;
                    stateB = ((i & 125) + ((i ^ 125) | (i & 125))) % 128;
                }
                authFlowRequest.setKeyLength(keyLength);
                authFlowRequest.setPayload(payload);
                authFlowRequest.setPayloadLength(payloadLength);
                authFlowRequest.setMode(mode);
                authFlowRequest.setOutput(output);
                authFlowRequest.setOutputLength(outputLength);
                ret = authFlowRequest.execute();

                byte[] options1 = authFlowRequest.getOutput();
                System.arraycopy(options1, 0, output, 0, options1.length);

                int[] options2 = authFlowRequest.getOutputLength();
                System.arraycopy(options2, 0, outputLength, 0, options2.length);

                int i5 = stateD;
                stateC = (i5 + 35) % 128;
                int i6 = stateA;
                stateB = ((i6 ^ 95) + ((i6 & 95) << 1)) % 128;
                stateC = (i5 + 105) % 128;
            }
            catch (IOException e) {
                // On IOException nothing is copied back, so output and outputLength keep what the
                // caller passed in.
                ret = -100;
            }
            int i3 = stateD + 27;
            int i4 = i3 % 128;
            stateC = i4;
            int i6 = stateA;
            int cs = -2 - ~(((i6 | 42) << 1) - (i6 ^ 42));
            stateB = cs % 128;
            if (cs % 2 == 0) {
                stateD = (i4 + 43) % 128;
                throw null;
            }
            return ret;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // XOR-decodes a slice of the character table
    private static String decode(int k,int i,char ch){
        // Builds i chars starting at offset k in the table, XORing each entry with its index times
        // key and with ch. The loop index lives in the shared CounterStateD.index field, so the
        // lock keeps concurrent decodes from overwriting each other's position.
        synchronized (CounterStateD.lock){
            char[] c = new char[i];
            CounterStateD.index = 0;
            while (CounterStateD.index < i){
                // The index times key product is a long, and the cast to char keeps only the low
                // 16 bits of the XOR.
                c[CounterStateD.index]= (char) (data[CounterStateD.index+k] ^ CounterStateD.index * key ^ ch);
                CounterStateD.index++;
            }
            return new String(c);
        }
    }

    static{
        stateD = 1;
        // initData must run before INSTANCE is created, because decode reads both data and key.
        initData();
        stateA = 0;
        stateB = 1;
        INSTANCE = new NativeCrypto();
        int i = stateD;
        int i1 = i + 109;
        stateC = i1 % 128;
        boolean settled;
        if (i1 % 2 != 0) {
            int i2 = ((stateB ^ 103) | (stateB & 103)) - ((stateB & 103) >>> 1);
            stateA = i2 % 15528;
            settled = i2 * 5 == 0;
        } else {
            int i2 = ((stateB & ~105) | (~stateB & 105)) + ((stateB & 105) << 1);
            stateA = i2 % 128;
            settled = i2 % 2 == 0;
        }
        if (settled) {
            stateC = (i + 57) % 128;
        } else {
            stateC = (i + 73) % 128;
            int q = 53 / 0;
            stateD = (stateC + 11) % 128;
        }
    }

    /**
     * Sets the char table and the long value that decode XORs against.
     */
    static void initData() {
        data = new char[] {};
        key = -7009666952379605552L;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original object is thrown untouched; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // branch visibly ends.
        throw (T) thrown;
    }
}
