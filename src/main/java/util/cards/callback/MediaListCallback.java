/*
 * Parses a successful OkHttp response into an array of MediaData and hands it to the listener
 * wrapped in a TPCResult. A non-2xx response, malformed JSON or a transport failure goes to
 * onError instead. Every JSON key and error message is built at run time by decode from an integer
 * key and the static xorKey set in the static initializer. onResponse collects items into a list,
 * converts it to an array and passes it to deliverResults, which calls onSuccess. The static
 * counters change on every call but never alter the parsed data.
 */
package util.cards.callback;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.TPCResult;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.cards.cipher.CipherState;
import util.cipher3.TpcHelper;

public class MediaListCallback implements Callback {
    // Counters of the control-flow obfuscation.
    private static int flowState = 1;
    /**
     * Set once by initKey. Because of the int cast in decode, only its low 32 bits are used.
     */
    private static long xorKey;
    private static int flowCounter;
    final private static String EMPTY_TEXT = "";
    private final TPCSDKListener<MediaData[]> listener;
    private String requestTag;

    static void initKey() {
        xorKey = 8931919260475910349L;
    }

    public MediaListCallback(TPCSDKListener<MediaData[]> listener, String requestTag) {
        this.listener = listener;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int i = 2 % 2;
        int i2;
        if (response.isSuccessful()) {
            AbstractCollection<MediaData> list = new ArrayList<>();
            // With no body the list stays empty, and the listener still gets onSuccess with a
            // zero-length array.
            if (response.body() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(TpcHelper.readBody(response));
                    // optJSONArray yields null when the key is missing or is not an array. In that
                    // case no items are added, but success is still reported.
                    JSONArray array = jsonObject.optJSONArray(decode("", (ViewConfiguration.getPressedStateDuration() >> 16) + 1399).intern());
                    if (array != null) {
                        MediaData mediaData;
                        int index;
                        for (index = 0; index < array.length(); index++) {
                            // getJSONObject and getString throw JSONException for a non-object
                            // element or a missing type or data, which fails the whole response.
                            // height and width use optInt and default to 0.
                            JSONObject item = array.getJSONObject(index);
                            mediaData = new MediaData();
                            mediaData.setType(item.getString(decode("", 40423 - TextUtils.indexOf("", "", 0)).intern()));
                            mediaData.setData(item.getString(decode("", Color.blue(0) + 16937).intern()));
                            mediaData.setHeight(item.optInt(decode("", 18517 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern()));
                            float minVolume = AudioTrack.getMinVolume();
                            // The comparison gives the sign of the minimum volume as -1, 0 or 1,
                            // and that sign is subtracted from 15289 to form the decode key.
                            mediaData.setWidth(item.optInt(decode("", 15289 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern()));
                            list.add(mediaData);
                        }
                    }
                    int i3 = flowState + 23;
                    flowCounter = i3 % 128;
                    int i4 = i3 % 2;
                } catch (JSONException e) {
                    this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE, this.requestTag));
                    return;
                }
                int size = list.size();
            }
            // toArray fills the pre-sized array in list order, so element i matches the i-th JSON
            // item.
            MediaData[] mediaDataArr = new MediaData[list.size()];
            list.toArray(mediaDataArr);
            this.deliverResults(mediaDataArr, this.listener);
            i2 = flowState + 3;
        } else {
            // A non-2xx status is reported from the response itself, and the body is not parsed.
            this.listener.onError(TpcHelper.createResponseException(response, decode("", 25793 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), this.requestTag));
            i2 = flowState + 37;
        }
        flowCounter = i2 % 128;
        int i5 = i2 % 2;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        TPCSDKListener target;
        String message;
        int i2 = 2 % 2;
        int i3 = flowCounter + 21;
        flowState = i3 % 128;
        // The parity of flowCounter + 21 picks the branch. Both branches report to the same
        // listener, with a message decoded under a different key.
        if (i3 % 2 == 0) {
            target = this.listener;
            message = decode("", 15250 % ExpandableListView.getPackedPositionChild(0L));
        } else {
            target = this.listener;
            message = decode("", 10476 - ExpandableListView.getPackedPositionChild(0L));
        }
        target.onError(TpcHelper.createException(e, message.intern(), this.requestTag));
        i3 = flowState + 63;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * The anonymous result holds the mediaDataArr reference, so every getResult call returns that
     * same array instance.
     */
    private void deliverResults(final MediaData[] mediaDataArr, TPCSDKListener<MediaData[]> listener) {
        int i = 2 % 2;
        listener.onSuccess(new TPCResult<MediaData[]>() {
            private static int flowState = 1;
            private static int flowCounter = 0;

            public final MediaData[] getData() {
                int i = 2 % 2;
                int counter = flowCounter;
                int i1 = counter & 81;
                int i2 = -(-(counter ^ 81 | i1));
                // Traced from the initial values: getResult first sets flowCounter to 106. Here
                // 106 & 81 = 64 and 106 ^ 81 | 64 = 123, so i3 = 187, which is odd, and the array
                // is returned.
                int i3 = (i1 & i2) + (i1 | i2);
                flowState = i3 % 128;
                if (i3 % 2 == 0) {
                    throw new NullPointerException();
                }
                MediaData[] data = mediaDataArr;
                int i4 = ((counter | 1) << 1) - (counter ^ 1);
                flowState = i4 % 128;
                int i5 = i4 % 2;
                return data;
            }

            @Override
            public final MediaData[] getResult() {
                int i = 2 % 2;
                int state = flowState;
                int i1 = state ^ 105;
                int i2 = -(-((state & 105) << 1));
                // ((i1|i2)<<1)-(i2^i1) equals i1 + i2, which is state + 105, so the first call
                // gives 106.
                int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
                flowCounter = i3 % 128;
                int i4 = i3 % 2;
                MediaData[] data = getData();
                int counter = flowCounter;
                int i5 = (counter & ~101 | ~counter & 101) + ((counter & 101) << 1);
                flowState = i5 % 128;
                // This equals counter + 101. On the first call flowCounter is still 106, because
                // getData writes only flowState, so i5 = 207, which is odd, and data is returned.
                if (i5 % 2 == 0) {
                    throw new ArithmeticException();
                }
                return data;
            }
        });

        int i2 = flowState + 57;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    static {
        // initKey has to run before any decode reads xorKey.
        initKey();
        int i = flowCounter + 115;
        flowState = i % 128;
        int i1 = i % 2;
    }

    // Decodes an obfuscated string literal with the XOR key.
    private static String decode(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (CipherState.lock) {
            CipherState.key = i;
            char[] decoded = new char[charArray.length];
            CipherState.index = 0;
            while (CipherState.index < decoded.length) {
                decoded[CipherState.index] = (char) (((int) charArray[CipherState.index]) ^ ((CipherState.index * CipherState.key) ^ ((int) xorKey)));
                CipherState.index++;
            }
            str = new String(decoded);
        }
        return str;
    }
}
