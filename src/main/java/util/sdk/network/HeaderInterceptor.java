/*
 * Adds two headers to every outgoing request as an OkHttp interceptor, then passes the rebuilt
 * request down the chain and returns its response unchanged. Both header names and the first
 * header's value are rebuilt at runtime from the static char array keysBlob by decode. The second
 * header's value is the issuer id from the TPCManager singleton's config. The seed, length and
 * offset given to decode are computed from platform values such as elapsed realtime and view
 * configuration.
 */
package util.sdk.network;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.TPCManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import util.sdk.codec.DecodeState2;

final class HeaderInterceptor implements Interceptor {
    private static int counter = 1;
    private static int counterBase;
    private static char[] keysBlob = {};
    private static long key = 8942628958490783902L;

    // Rebuilds a string from keysBlob, XOR-ing each char with its position times the key and the seed.
    private static String decode(char seed, int length, int offset) {
        String result;
        // decode uses the shared field DecodeState2.index as its loop counter, so it holds
        // DecodeState2.lock for the whole loop; without the lock, two concurrent decodes would
        // overwrite each other's index.
        synchronized (DecodeState2.lock) {
            char[] decoded = new char[length];
            DecodeState2.index = 0;
            while (DecodeState2.index < length) {
                // The char at position i is keysBlob[offset + i] XOR (i * key) XOR seed, cut to 16
                // bits by the char cast; at i = 0 this is just keysBlob[offset] ^ seed.
                decoded[DecodeState2.index] = (char) (int) (keysBlob[DecodeState2.index + offset] ^ DecodeState2.index * key ^ seed);
                DecodeState2.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        counter = (counterBase + 43) % 128;
        Request.Builder newBuilder = chain.request().newBuilder();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // addHeader appends and does not replace, so a header of the same name already on the
        // request stays alongside the new one.
        newBuilder.addHeader(decode((char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)), 12 - (ViewConfiguration.getJumpTapTimeout() >> 16), TextUtils.indexOf("", "", 0)).intern(), decode((char) (AndroidCharacter.getMirror('0') - 48), (ViewConfiguration.getTouchSlop() >> 8) + 16, 12 - (android.os.Process.myTid() >> 22)).intern());
        char seed = (char) (TextUtils.indexOf("", '0', 0) + 44233);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // The issuer id is read from the config on each request, so a config change affects every
        // later request.
        newBuilder.addHeader(decode(seed, (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 12, 28 - View.resolveSize(0, 0)).intern(), TPCManager.getInstance().getConfig().getIssuerId());
        // An IOException from the rest of the chain is not caught and reaches the caller.
        Response proceed = chain.proceed(newBuilder.build());
        counter = (counterBase + 109) % 128;
        return proceed;
    }
}
