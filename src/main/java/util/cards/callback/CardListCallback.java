/*
 * Receives the outcome of an OkHttp call and reports it to a listener typed for Card arrays. A
 * transport failure and a non-success HTTP status each go to onError, wrapped by TpcHelper
 * together with the request reference. A successful response is parsed as JSON, each array element
 * becomes a Card, and the collected cards go to onSuccess. JSON keys and error messages are built
 * at run time by two static decoders, decodeText and decodeKeyed, which read a class-wide offset
 * and key table set up in the static initializer and serialize on locks held by their state
 * holders.
 */
package util.cards.callback;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Card;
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

import util.cipher3.TpcHelper;
import util.cards.codec.DecodeState;
import util.sdk.codec.DecodeBuffer;

/**
 * The Class to parse service response and notify the listener
 */

public class CardListCallback implements Callback {

    /**
     * Subtracted from every char in decodeText after the per-call shift is added.
     */
    private static int textOffset;
    /**
     * Source chars that decodeKeyed slices by offset and length; the decoder copies its slice and
     * never writes into this array.
     */
    private static char[] keyTable;
    private static final String EMPTY = "";

    static {
        // Runs once at class load, so both decoder fields are set before any callback can decode a
        // key.
        initDecodeState();
    }

    /**
     * Each branch in onResponse and onFailure reports to this listener through exactly one
     * onSuccess or onError call.
     */
    TPCSDKListener<Card[]> listener;
    /**
     * Passed into every error built here so the listener can tie a failure back to its request;
     * the success result does not carry it.
     */
    private String reference;

    public CardListCallback(final TPCSDKListener<Card[]> listener, final String reference) {

        this.listener = listener;
        this.reference = reference;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {

        // Failures with no HTTP response at all arrive here and are wrapped with a decoded message
        // and the reference.
        listener.onError(TpcHelper.createException(e, decodeText("",
                TextUtils.indexOf("", "", 0, 0) + 11, TextUtils.getOffsetBefore("", 0) + 267,
                25 - KeyEvent.getDeadChar(0, 0), false).intern(), reference));
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {

        // Only 2xx statuses are parsed; any other status goes to the else branch with the response
        // itself.
        if (response.isSuccessful()) {
            final AbstractCollection<Card> cards = new ArrayList<Card>();

            // A null body skips parsing, so the listener still gets onSuccess, with an empty
            // array.
            if (response.body() != null) {

                try {
                    final JSONObject jsonObject = new JSONObject(TpcHelper.readBody(response));
                    // The top-level object must hold an array under this key; getJSONArray throws
                    // JSONException if it is absent, which lands in the catch below.
                    final JSONArray jsonArray = jsonObject.getJSONArray(decodeKeyed(true, "", new int[]{}).intern());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        final JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        final Card card = new Card();
                        // Fields read with getString are required: a missing key throws
                        // JSONException and aborts the whole list, while fields read with
                        // optString or optJSONArray are optional and never abort it.
                        card.setId(jsonObject1.getString(decodeKeyed(true, "", new int[]{}).intern()));
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        card.setState(jsonObject1.getString(decodeText("",
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 2,
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 286,
                                5 - ExpandableListView.getPackedPositionType(0L), true).intern()));
                        card.setType(jsonObject1.getString(decodeKeyed(true, "", new int[]{}).intern()));
                        card.setPrimaryScheme(jsonObject1.getString(decodeKeyed(false, "", new int[]{}).intern()));
                        card.setAuxiliaryScheme(jsonObject1.optString(decodeText("",
                                Color.red(0) + 2, 282 - View.combineMeasuredStates(0, 0),
                                14 - TextUtils.lastIndexOf("", '0', 0), true).intern()));
                        card.setUserAccount(jsonObject1.getString(decodeText("",
                                8 - TextUtils.indexOf("", ""), 282 - View.MeasureSpec.getMode(0),
                                ExpandableListView.getPackedPositionType(0L) + 11, false).intern()));
                        card.setBankCode(jsonObject1.getString(decodeKeyed(true, "", new int[]{}).intern()));
                        card.setPrefix(jsonObject1.optString(decodeKeyed(false, "", new int[]{}).intern()));
                        final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        card.setSuffix(jsonObject1.getString(decodeText("",
                                6 - TextUtils.getCapsMode("", 0, 0),
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 286,
                                6 - TextUtils.indexOf("", ""), true).intern()));
                        card.setPsn(jsonObject1.optString(decodeText("", -TextUtils.indexOf("", '0', 0),
                                288 - TextUtils.indexOf("", '0'), View.MeasureSpec.getMode(0) + 3, false).intern()));
                        card.setExpiryDate(jsonObject1.getString(decodeKeyed(false, "", new int[]{}).intern()));
                        card.setCardholderName(jsonObject1.optString(decodeKeyed(true, "", new int[]{}).intern()));
                        card.setRegistrationCode(jsonObject1.optString(decodeText("",
                                (byte) KeyEvent.getModifierMetaStateMask() + 4,
                                282 - TextUtils.getCapsMode("", 0, 0), Color.blue(0) + 16, true).intern()));
                        card.setTncUrl(jsonObject1.optString(decodeKeyed(true, "", new int[]{}).intern()));
                        final float complexToFloat = TypedValue.complexToFloat(0);
                        card.setImageUrl(jsonObject1.optString(decodeText("",
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 7,
                                TextUtils.lastIndexOf("", '0', 0) + 280, Color.rgb(0, 0, 0) + 16777224, false).intern()));
                        // An absent array stays null after toStringArray rather than becoming an
                        // empty array.
                        card.setTokenUniqueReferences(toStringArray(jsonObject1.optJSONArray(decodeKeyed(false, "", new int[]{}).intern())));
                        card.setPanUniqueReferences(toStringArray(jsonObject1.optJSONArray(decodeKeyed(true, "", new int[]{}).intern())));

                        cards.add(card);
                    }

                } catch (final JSONException e) {

                    // One malformed element discards the cards already parsed and reports an
                    // invalid server response; the return keeps onSuccess from also firing.
                    listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE, reference));
                    return;
                }
            }

            // Copies the collection into an exactly sized array, which the result object returns
            // on every getResult call without copying.
            final Card[] cardList = new Card[cards.size()];
            cards.toArray(cardList);

            listener.onSuccess(new TPCResult<Card[]>() {

                @Override
                public Card[] getResult() {

                    return cardList;
                }
            });
        } else {

            // Non-success statuses pass the whole response to TpcHelper, with a decoded message
            // and the reference.
            listener.onError(TpcHelper.createResponseException(response, decodeText("",
                    ExpandableListView.getPackedPositionChild(0L) + 32,
                    271 - (ViewConfiguration.getScrollDefaultDelay() >> 16), 40 - TextUtils.getOffsetBefore("", 0), true)
                    .intern(), reference));
        }
    }

    /**
     * Converts element by element with optString, so non-string elements come back in string form;
     * a null input array maps to null, not to an empty array.
     */
    private String[] toStringArray(final JSONArray jsonArray) {

        if (jsonArray == null) {

            return null;
        }

        final String[] array = new String[jsonArray.length()];
        for (int index = 0; index < array.length; index++) {
            array[index] = jsonArray.optString(index);
        }
        return array;
    }

    /**
     * Shifts each character, optionally rotates the result left by the given amount and reverses it.
     */
    private static String decodeText(String encoded, int rotation, int shift, int length, boolean reverse) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        String result;
        // The loop index and current char live in shared static fields, so the transform must hold
        // DecodeState.lock; two unsynchronised calls would advance each other's index.
        synchronized (DecodeState.lock) {
            char[] decoded = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                DecodeState.current = source[DecodeState.index];
                // Each output char is the source char plus shift minus textOffset, computed in
                // char arithmetic, so the result wraps modulo 65536.
                decoded[DecodeState.index] = (char) (DecodeState.current + shift);
                decoded[DecodeState.index] -= textOffset;
                DecodeState.index++;
            }
            // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab, because
            // copy[2..5) moves to the front and copy[0..2) to the end. Rotation must not exceed
            // length, or arraycopy throws.
            if (rotation > 0) {
                DecodeState.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - DecodeState.rotation, DecodeState.rotation);
                System.arraycopy(copy, DecodeState.rotation, decoded, 0, length - DecodeState.rotation);
            }
            // Reversal runs after the rotation, so cdeab from the example above ends as baedc.
            if (reverse) {
                char[] reversed = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    reversed[DecodeState.index] = decoded[length - DecodeState.index - 1];
                    DecodeState.index++;
                }
                decoded = reversed;
            }
            result = new String(decoded);
        }
        return result;
    }

    /**
     * Decodes a slice of the key table: {offset, length, subtrahend, rotation} select and
     * transform it, the input bytes choose the low bit of each char.
     */
    private static String decodeKeyed(boolean onlyEvenChars,
            String input, int[] invalidPositions) {

        try {
            byte[] inputBytes = (byte[]) ((input != null) ? input.getBytes("") : null);
            // As in decodeText, DecodeBuffer.index is shared static state, so the whole transform
            // runs under DecodeBuffer.lock.
            synchronized (DecodeBuffer.lock) {
                int cipherTextOffset;
                int maxLength;
                int seedKey;
                int difference;
                char[] charArray;
                int index1;

                // The int array carries, in order, the table offset, the output length, a value
                // subtracted from every char, and a left-rotation amount.
                cipherTextOffset = invalidPositions[0];
                maxLength = invalidPositions[1];
                seedKey = invalidPositions[2];
                index1 = invalidPositions[3];
                charArray = keyTable;
                {
                    char[] _cipherText = new char[maxLength];
                    // Copies the slice so that the later in-place rotation and subtraction write
                    // only to this copy, never into keyTable.
                    System.arraycopy(charArray, cipherTextOffset, _cipherText, 0, maxLength);
                    charArray = _cipherText;
                }
                // When input bytes are given, each output char is twice the key char, plus one if
                // the matching byte equals 1, minus the previous output char. For example, key
                // chars 3 and 5 with bytes 1 and 0 give 6+1-0=7, then 10-7=3. The input must hold
                // at least maxLength bytes.
                if (inputBytes != null) {
                    final char[] _cipherTextArray = new char[maxLength];
                    DecodeBuffer.index = 0;
                    char prev = '\0';
                    while (DecodeBuffer.index < maxLength) {
                        if (inputBytes[DecodeBuffer.index] == 1) {
                            _cipherTextArray[DecodeBuffer.index] = (char) ((((charArray[DecodeBuffer.index] << 1) + 1) - prev));
                        } else {
                            _cipherTextArray[DecodeBuffer.index] = (char) (((charArray[DecodeBuffer.index] << 1) - (prev)));
                        }
                        prev = _cipherTextArray[DecodeBuffer.index];
                        DecodeBuffer.index++;
                    }
                    charArray = _cipherTextArray;
                }
                // Left rotation by the fourth value, laid out as in decodeText: the first index1
                // chars move to the end.
                if (index1 > 0) {
                    int splitPoint = maxLength - index1;
                    difference = maxLength;
                    char[] _cipherText = new char[difference];
                    System.arraycopy(charArray, 0, _cipherText, 0, difference);
                    System.arraycopy(_cipherText, 0, charArray, splitPoint, index1);
                    System.arraycopy(_cipherText, index1, charArray, 0, splitPoint);
                }
                // This flag reverses the whole array, and the reversal happens after the rotation.
                if (onlyEvenChars) {
                    char[] cipherTextArray = new char[maxLength];
                    DecodeBuffer.index = 0;
                    while (DecodeBuffer.index < maxLength) {
                        cipherTextArray[DecodeBuffer.index] = charArray[((maxLength
                                - DecodeBuffer.index) - 1)];
                        DecodeBuffer.index++;
                    }
                    charArray = cipherTextArray;
                }
                // Subtracts the third value from every char; zero or a negative value leaves the
                // chars unchanged.
                if (seedKey > 0) {
                    DecodeBuffer.index = 0;
                    while (DecodeBuffer.index < maxLength) {
                        charArray[DecodeBuffer.index] = (char) ((char) (charArray[DecodeBuffer.index] - invalidPositions[2]));
                        DecodeBuffer.index++;
                    }
                }
                String result = new String(charArray);
                return result;
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates as it is, without being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the offset and key table that both decoders read; the static block calls it before
     * first use.
     */
    static void initDecodeState() {
        textOffset = 177;
        keyTable = new char[]{};
    }

    /**
     * Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception is thrown without the
        // compiler requiring a throws clause. The RuntimeException return type only lets callers
        // write throw rethrow(...), so the compiler sees that the path ends there.
        throw (T) thrown;
    }
}
