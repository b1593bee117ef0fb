/*
 * Turns the outcome of an OkHttp call into a Boolean result for a listener. A 2xx response is
 * reported through onSuccess with a result that always yields TRUE, and the body is never read. An
 * unsuccessful response or a transport failure is reported through onError with a message produced
 * by decode, which maps encoded input through the static table that initTable fills in the static
 * initializer. The static counters change on each call but only pick branches; they never change
 * the success value.
 */
package util.cards.callback;

import android.os.Process;
import android.text.TextUtils;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import util.sdk.cipher.CipherBuffer;
import util.cipher3.TpcHelper;

/**
 * Keeps the listener and request tag from the constructor and passes the tag on with every error
 * it reports.
 */
public class BooleanCallback implements Callback {
    // Counters of the control-flow obfuscation.
    private static int flowCounter = 0;
    private static char[] charTable = null;
    private static boolean decodeChars = false;
    private static int flowState = 1;
    private static boolean decodeBytes = false;
    private static int charOffset = 0;
    final private static String EMPTY_TEXT = "";
    TPCSDKListener<Boolean> listener;
    private String requestTag;

    /**
     * Runs once from the static initializer before any decode. Setting decodeBytes makes decode
     * take its byte branch, and charOffset is subtracted from every table entry decode reads.
     */
    static void initTable() {
        decodeBytes = true;
        decodeChars = true;
        charOffset = 186;
        charTable = new char[]{};
    }

    public BooleanCallback(TPCSDKListener<Boolean> listener, String requestTag) {
        this.listener = listener;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int i = 2 % 2;
        // The parity of flowState + 75 picks the branch. With flowState at its initial 1 the sum
        // is 76, which is even, so the throwing branch is skipped.
        int i2 = flowState + 75;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            response.isSuccessful();
            throw new ArithmeticException();
        }
        // Only a 2xx status counts as success, and the result carries no server data.
        if (response.isSuccessful()) {
            this.listener.onSuccess(new TPCResult() {
                private static int flowCounter = 0;
                private static int flowState = 1;

                // Always answers TRUE. The arithmetic around it only rewrites the static counters
                // and does not affect the return.
                public final Boolean getValue() {
                    int i = 2 % 2;
                    int state = flowState;
                    int i1 = state ^ 1;
                    int i2 = -(-((state & 1) << 1));
                    // ((a|b)<<1)-(b^a) equals a + b, which here is state + 1, so state 1 gives 2.
                    int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
                    flowCounter = i3 % 128;
                    int i4 = i3 % 2;
                    Boolean bool = Boolean.TRUE;
                    int state2 = flowState;
                    int i5 = state2 & 73;
                    int i6 = i5 + (state2 ^ 73 | i5);
                    flowCounter = i6 % 128;
                    int i7 = i6 % 2;
                    return bool;
                }

                @Override
                public final Object getResult() {
                    int i = 2 % 2;
                    int counter = flowCounter;
                    int i1 = (counter ^ 7) + ((counter & 7) << 1);
                    flowState = i1 % 128;
                    int i2 = i1 % 2;
                    Boolean value = getValue();
                    int state = flowState;
                    int i3 = (state & 21) - ~-(-(state | 21)) - 1;
                    flowCounter = i3 % 128;
                    int i4 = i3 % 2;
                    return value;
                }
            });
            return;
        }
        // A non-2xx response becomes an error built by TpcHelper from the response, a decoded
        // message and the request tag, and onSuccess is not called.
        this.listener.onError(TpcHelper.createResponseException(response, decode(null, 126 - TextUtils.indexOf("", '0', 0, 0), null, "").intern(), this.requestTag));
        int i3 = flowState + 113;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        TPCSDKListener<Boolean> target;
        String message;
        int i = 2 % 2;
        int i2 = flowCounter + 35;
        flowState = i2 % 128;
        // Both branches target the same listener and differ only in the decode key, chosen by the
        // parity of flowCounter + 35. Java masks an int shift count to its low five bits, so
        // myPid() >> 117 shifts by 21.
        if (i2 % 2 == 0) {
            target = this.listener;
            message = decode(null, 52 % (Process.myPid() >> 117), null, "");
        } else {
            target = this.listener;
            message = decode(null, (Process.myPid() >> 22) + 127, null, "");
        }
        target.onError(TpcHelper.createException(e, message.intern(), this.requestTag));
        i2 = flowCounter + 89;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // initTable has to run before any instance calls decode, because decode reads the table
        // and offset it sets.
        initTable();
        int i = flowState + 25;
        flowCounter = i % 128;
        int i1 = i % 2;
    }

    // Decodes an obfuscated string literal through the character table.
    private static String decode(int[] codes, int i, String str, String str2) {
        try {
            byte[] bytes = str2 != null ? str2.getBytes("") : null;
            char[] charArray = str != null ? str.toCharArray() : null;
            synchronized (CipherBuffer.lock) {
                char[] table = charTable;
                int offset = charOffset;
                char[] decoded;
                if (decodeBytes) {
                    decoded = new char[(CipherBuffer.length = bytes.length)];
                    CipherBuffer.index = 0;
                    while (CipherBuffer.index < CipherBuffer.length) {
                        decoded[CipherBuffer.index] = (char) (table[bytes[(CipherBuffer.length - 1) - CipherBuffer.index] + i] - offset);
                        CipherBuffer.index++;
                    }
                    str2 = new String(decoded);
                    return str2;
                } else if (decodeChars) {
                    decoded = new char[(CipherBuffer.length = charArray.length)];
                    CipherBuffer.index = 0;
                    while (CipherBuffer.index < CipherBuffer.length) {
                        decoded[CipherBuffer.index] = (char) (table[charArray[(CipherBuffer.length - 1) - CipherBuffer.index] - i] - offset);
                        CipherBuffer.index++;
                    }
                    str2 = new String(decoded);
                    return str2;
                } else {
                    decoded = new char[(CipherBuffer.length = codes.length)];
                    CipherBuffer.index = 0;
                    while (CipherBuffer.index < CipherBuffer.length) {
                        decoded[CipherBuffer.index] = (char) (table[codes[(CipherBuffer.length - 1) - CipherBuffer.index] - i] - offset);
                        CipherBuffer.index++;
                    }
                    String str3 = new String(decoded);
                    return str3;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
