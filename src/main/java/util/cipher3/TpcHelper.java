/*
 * Static helpers for a card SDK client. They turn throwables and HTTP responses into typed
 * TPCSDKException values, map card scheme names to numeric codes, display strings and CardScheme
 * values, check CardInfo and DeviceInfo objects for required fields, hash byte arrays to hex, and
 * reset the cipher returned by CipherProvider. Text constants such as the hex table, field names,
 * names, a regex and a digest algorithm are produced at runtime by decryptString and decodeString.
 * Those two depend on seed and offset, which initConstants sets at the start of the static
 * initializer before any decode runs. Many methods also step the shared static counters state and
 * cursor.
 */
package util.cipher3;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.CardScheme;
import com.galtador.tpcsdk.model.DeviceInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.w.b.ValueCollector;
import util.sdk.support.text.ByteArrayCreator;
import util.sdk.codec.ShiftDecoder;

public class TpcHelper {
    /**
     * Lookup table for toHex, indexed by a nibble value 0..15, so the decoded text must hold at
     * least 16 characters.
     */
    private static final char[] hexDigits;
    /**
     * Shared counter, together with cursor: many methods reassign one from the other plus a
     * constant mod 128, so both stay in 0..127.
     */
    private static int state = 1;
    private static int cursor = 0;

    static {
        // Must run first because decryptString on the next line reads seed; reordering these two
        // statements would decode with a zero seed.
        initConstants();
        hexDigits = decryptString("", 0b1 - TextUtils.getOffsetAfter("", 0))
                .intern().toCharArray();
        lastValue = "";
        cursor = (state + 3) % 128;
        if (cursor % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Declared without an initializer so that the value assigned by initConstants in the static
     * block, which runs earlier in text order, is not overwritten; giving this field or offset an
     * initializer would reset it after the block.
     */
    private static long seed;

    /**
     * Private and throwing, so the class cannot be instantiated, not even through reflection.
     */
    private TpcHelper() {
        throw new IllegalStateException(decryptString("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1)
                .intern());
    }

    /**
     * Chooses the exception type from the throwable's class. The SocketTimeoutException test must
     * come before the IOException test because SocketTimeoutException is an IOException, and
     * swapping them would report timeouts as network errors. Only the internal-error case keeps
     * the throwable as the cause; a null throwable yields TPC_INTERNAL_ERROR with the message
     * alone.
     */
    public static TPCSDKException createException(Throwable throwable, String operation, String message) {
        TPCSDKException exception;
        int i = 2 % 2;
        cursor = (state + 33) % 128;
        if (throwable != null) {
            exception = new TPCSDKException(TPCSDKExceptionType.TPC_INTERNAL_ERROR, throwable, message);
            cursor = (state + 11) % 128;
        } else {
            exception = new TPCSDKException(TPCSDKExceptionType.TPC_INTERNAL_ERROR, message);
            state = (cursor + 113) % 128;
        }
        if (throwable instanceof SocketTimeoutException) {
            return new TPCSDKException(TPCSDKExceptionType.TPC_HTTP_TIMEOUT, message);
        }
        return throwable instanceof IOException ? new TPCSDKException(TPCSDKExceptionType.TPC_NETWORK_ERROR, message) : exception;
    }

    /**
     * With a body, the response text is parsed as JSON and two fields are pushed into a
     * ValueCollector, whose int result is passed to mapStatusException. Without a body, the HTTP
     * status code is used, and a null response is treated as code -1, which mapStatusException
     * turns into TPC_HTTP_INTERNAL_ERROR.
     */
    public static TPCSDKException createResponseException(Response response, String operation, String message) throws IOException {
        int i = 2 % 2;
        ValueCollector valueCollector = new ValueCollector();
        if (response != null) {
            state = (cursor + 5) % 128;
            if (response.body() != null) {
                try {
                    // OkHttp bodies can be read only once, so after this call readBody cannot be
                    // used on the same response.
                    JSONObject body = new JSONObject(response.body().string());
                    valueCollector.add(body.getInt(decodeString(208 - TextUtils.indexOf("", '0', 0), false, "", 7 + Gravity.getAbsoluteGravity(0, 0), 9 + (ViewConfiguration.getFadingEdgeLength() >> 16)).intern()));
                    float maxVolume = AudioTrack.getMaxVolume();
                    valueCollector.add(body.getString(decryptString("", maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)).intern()));
                } catch (JSONException e) {
                    return new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE, message);
                }
                state = (cursor + 125) % 128;
                return mapStatusException(valueCollector.get(), message);
            }
        }
        if (response != null) {
            valueCollector.add(response.code());
        } else {
            valueCollector.add(-1);
            cursor = (state + 69) % 128;
        }
        return mapStatusException(valueCollector.get(), message);
    }

    /**
     * Codes without a case fall through both switches to TPC_HTTP_INTERNAL_ERROR, 500 included.
     * For example, 112 misses the outer switch, matches the inner one and yields
     * TPC_SERVER_BAD_PARAM, while 999 yields TPC_HTTP_INTERNAL_ERROR. The code is kept in every
     * exception built here.
     */
    private static TPCSDKException mapStatusException(int code, String message) {
        TPCSDKExceptionType type;
        int i = 2 % 2;
        switch (code) {
            case 116:
                return new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_CARD_IS_NOT_DIGITIZED, code, message);
            case 161:
                type = TPCSDKExceptionType.TPC_SERVER_WRONG_AUTHENTICATION;
                break;
            case 400:
                type = TPCSDKExceptionType.TPC_HTTP_BAD_REQUEST;
                break;
            case 401:
                type = TPCSDKExceptionType.TPC_HTTP_UNAUTHORIZED;
                break;
            case 403:
                type = TPCSDKExceptionType.TPC_HTTP_FORBIDDEN;
                break;
            case 404:
                type = TPCSDKExceptionType.TPC_HTTP_NOT_FOUND;
                cursor = (state + 47) % 128;
                break;
            case 405:
                type = TPCSDKExceptionType.TPC_HTTP_BAD_METHOD;
                break;
            case 406:
                type = TPCSDKExceptionType.TPC_HTTP_NOT_ACCEPTABLE;
                break;
            case 407:
                type = TPCSDKExceptionType.TPC_HTTP_PROXY_AUTH;
                break;
            case 408:
                type = TPCSDKExceptionType.TPC_HTTP_CLIENT_TIMEOUT;
                break;
            case 409:
                type = TPCSDKExceptionType.TPC_HTTP_CONFLICT;
                break;
            case 410:
                type = TPCSDKExceptionType.TPC_HTTP_GONE;
                break;
            case 431:
                type = TPCSDKExceptionType.TPC_SERVER_INVALID_DATA;
                break;
            case 501:
                type = TPCSDKExceptionType.TPC_HTTP_NOT_IMPLEMENTED;
                break;
            case 502:
                type = TPCSDKExceptionType.TPC_HTTP_BAD_GATEWAY;
                break;
            case 503:
                type = TPCSDKExceptionType.TPC_HTTP_UNAVAILABLE;
                break;
            case 911:
                type = TPCSDKExceptionType.TPC_SERVER_OPERATION_FAIL;
                state = (cursor + 93) % 128;
                break;
            case 921:
                type = TPCSDKExceptionType.TPC_SERVER_UNEXPECTED_ERROR;
                break;
            default:
                // A second switch handles the server codes 111 to 113 that the outer one does not
                // list.
                switch (code) {
                    case 111:
                        type = TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM;
                        break;
                    case 112:
                        type = TPCSDKExceptionType.TPC_SERVER_BAD_PARAM;
                        break;
                    case 113:
                        type = TPCSDKExceptionType.TPC_SERVER_UNKNOWN_ISSUER;
                        break;
                    default:
                        type = TPCSDKExceptionType.TPC_HTTP_INTERNAL_ERROR;
                        break;
                }
        }
        return new TPCSDKException(type, code, message);
    }

    /**
     * The result is the standard 36-character textual form of a random (version 4) UUID.
     */
    public static String generateUuid() {
        int i = 2 % 2;
        state = (cursor + 29) % 128;
        if (state % 2 == 0) {
            UUID.randomUUID();
            throw new ArithmeticException();
        }
        return UUID.randomUUID().toString();
    }

    /**
     * Each byte becomes two characters, high nibble first. For example, 0xAB gives hexDigits[10]
     * followed by hexDigits[11].
     */
    public static String toHex(byte[] bytes) {
        int i = 2 % 2;
        cursor = (state + 29) % 128;
        char[] chars = new char[cursor % 2 != 0 ? bytes.length >> 3 : bytes.length * 2];
        state = (cursor + 55) % 128;
        for (int index = 0; index < bytes.length; index++) {
            byte value = bytes[index];
            // Masking with 255 is needed because Java bytes are signed: without it, -1 would widen
            // to 0xFFFFFFFF and the shifted index would fall far outside the table.
            chars[index * 2] = hexDigits[(value & 255) >>> 4];
            chars[(index * 2) + 1] = hexDigits[value & 15];
        }
        return new String(chars);
    }

    /**
     * Null gives -1. A name that matches no CardScheme constant makes Enum.valueOf throw
     * IllegalArgumentException, and the match is case-sensitive. Codes are MASTERCARD 3, VISA 4,
     * AMEX 2, DISCOVER 5, and -1 for any other scheme such as PAGOBANCOMAT.
     */
    public static int schemeCode(String scheme) {
        int i = 2 % 2;
        if (scheme == null) {
            return -1;
        }
        switch (CardScheme.valueOf(scheme)) {
            case MASTERCARD:
                state = (cursor + 85) % 128;
                if (state % 2 == 0) {
                    throw new ArithmeticException();
                }
                return 3;
            case VISA:
                return 4;
            case AMEX:
                state = (cursor + 29) % 128;
                return 2;
            case DISCOVER:
                return 5;
            default:
                return -1;
        }
    }

    /**
     * Same input rules as schemeCode, but with its own numbering: AMEX is 1 and DISCOVER is 2, so
     * the two methods' results must not be mixed.
     */
    public static int schemeIndex(String scheme) {
        int i = 2 % 2;
        cursor = (state + 19) % 128;
        if (cursor % 2 != 0) {
            throw new ArithmeticException();
        }
        if (scheme == null) {
            state = (cursor + 29) % 128;
            if (state % 2 == 0) {
                throw new NullPointerException();
            }
            return -1;
        }
        switch (CardScheme.valueOf(scheme)) {
            case MASTERCARD:
                return 3;
            case VISA:
                return 4;
            case AMEX:
                return 1;
            case DISCOVER:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Converts a Samsung Pay SDK brand to the matching CardScheme. Null, or a brand with no case
     * here, gives null, so callers must handle a null result.
     */
    public static CardScheme brandToScheme(SpaySdk.Brand brand) {
        int i = 2 % 2;
        state = (cursor + 13) % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        if (brand == null) {
            return null;
        }
        switch (brand) {
            case VISA:
                return CardScheme.VISA;
            case MASTERCARD:
                return CardScheme.MASTERCARD;
            case PAGOBANCOMAT:
                return CardScheme.PAGOBANCOMAT;
            case AMERICANEXPRESS:
                return CardScheme.AMEX;
            case DISCOVER:
                return CardScheme.DISCOVER;
            default:
                cursor = (state + 63) % 128;
                if (cursor % 2 != 0) {
                    throw new ArithmeticException();
                }
                return null;
        }
    }

    /**
     * Returns a decoded text per scheme and null for a null name or an unlisted scheme. Unknown
     * names throw IllegalArgumentException from valueOf, as in schemeCode.
     */
    public static String schemeName(String scheme) {
        int i = 2 % 2;
        int previousState = state;
        cursor = (previousState + 117) % 128;
        if (scheme == null) {
            cursor = (previousState + 77) % 128;
            return null;
        }
        switch (CardScheme.valueOf(scheme)) {
            case MASTERCARD:
                return decryptString("", 1 - Color.red(0)).intern();
            case VISA:
                return decryptString("", (ViewConfiguration.getLongPressTimeout() >> 16) + 1).intern();
            case AMEX: {
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                return decodeString(183 + TextUtils.lastIndexOf("", '0', 0), false, "",
                        (degrees > 0.0 ? 1 : (degrees == 0.0 ? 0 : -1)) + 2, AndroidCharacter.getMirror('0') - 46).intern();
            }
            case DISCOVER: {
                int shift = (byte) KeyEvent.getModifierMetaStateMask() + 3;
                float minVolume = AudioTrack.getMinVolume();
                String name = decodeString(180 - TextUtils.lastIndexOf("", '0'), false, "", shift,
                        2 - (minVolume > 0.0F ? 1 : (minVolume == 0.0F ? 0 : -1))).intern();
                state = (cursor + 21) % 128;
                return name;
            }
            case PAGOBANCOMAT:
                return decryptString("", -TextUtils.lastIndexOf("", '0', 0, 0)).intern();
            default:
                return null;
        }
    }

    /**
     * A new list is built on each call, so callers may change it without affecting later results.
     */
    public static ArrayList<String> getSupportedNames() {
        int i = 2 % 2;
        ArrayList<String> names = new ArrayList<>();
        names.add(decodeString(TextUtils.indexOf("", '0', 0) + 210, false, "", 5 + (ViewConfiguration.getJumpTapTimeout() >> 16), 12 + View.combineMeasuredStates(0, 0)).intern());
        names.add(decryptString("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1).intern());
        state = (cursor + 97) % 128;
        return names;
    }

    /**
     * Returns false when the card, its user details or the name is missing or empty. A country
     * code is optional: without one the result is true, and with one it must match the decoded
     * pattern as a whole, since matches() anchors both ends.
     */
    public static boolean hasValidUserDetails(CardInfo cardInfo) {
        int i = 2 % 2;
        if (cardInfo != null) {
            state = (cursor + 65) % 128;
            if (cardInfo.getUserDetails() != null) {
                if (cardInfo.getUserDetails().getName() != null && cardInfo.getUserDetails().getName().length() != 0) {
                    if (cardInfo.getUserDetails().getCountryCode() != null
                            && cardInfo.getUserDetails().getCountryCode().length() > 0) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        // The pattern is compiled again on every call; nothing caches it.
                        return Pattern.compile(decodeString(191 - Color.argb(0, 0, 0, 0), false, "",
                                (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)) + 6,
                                8 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern())
                                .matcher(cardInfo.getUserDetails().getCountryCode()).matches();
                    }
                    cursor = (state + 97) % 128;
                    return true;
                }
                cursor = (state + 49) % 128;
                if (cursor % 2 != 0) {
                    throw new NullPointerException();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * True only when the encrypted payload, scheme, authorization code and issuer app id are all
     * non-empty; TextUtils.isEmpty counts both null and "" as empty.
     */
    public static boolean isCardInfoComplete(CardInfo cardInfo) {
        int i = 2 % 2;
        state = (cursor + 65) % 128;
        if (cardInfo == null) {
            return false;
        }
        if (!TextUtils.isEmpty(cardInfo.getEncryptedPayload())) {
            cursor = (state + 25) % 128;
            if (!TextUtils.isEmpty(cardInfo.getScheme())) {
                state = (cursor + 81) % 128;
                if (state % 2 == 0) {
                    TextUtils.isEmpty(cardInfo.getAuthorizationCode());
                    throw new NullPointerException();
                }
                if (!TextUtils.isEmpty(cardInfo.getAuthorizationCode()) && !TextUtils.isEmpty(cardInfo.getIssuerAppId())) {
                    state = (cursor + 91) % 128;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when manufacturer, model and OS version are all non-empty, with null and "" both
     * treated as empty.
     */
    public static boolean isDeviceInfoValid(DeviceInfo deviceInfo) {
        int i = 2 % 2;
        state = (cursor + 57) % 128;
        if (deviceInfo == null) {
            cursor = (state + 81) % 128;
            return false;
        }
        if (!TextUtils.isEmpty(deviceInfo.getManufacturer())) {
            state = (cursor + 51) % 128;
            if (!TextUtils.isEmpty(deviceInfo.getModel())) {
                cursor = (state + 69) % 128;
                String osVersion = deviceInfo.getOsVersion();
                if (cursor % 2 != 0) {
                    TextUtils.isEmpty(osVersion);
                    throw new NullPointerException();
                }
                if (!TextUtils.isEmpty(osVersion)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Consumes the body, so the same response cannot be read again, for example by
     * createResponseException.
     */
    public static String readBody(Response response) throws IOException {
        int i = 2 % 2;
        cursor = (state + 9) % 128;
        String string = response.body().string();
        state = (cursor + 105) % 128;
        return string;
    }

    /**
     * Every part is checked for null before the digest is created, so bad input fails with
     * IllegalArgumentException before any hashing. Feeding the parts in order gives the same
     * digest as hashing their concatenation, so {a, b} and {ab} hash the same. With zero parts,
     * the result is the hash of empty input.
     */
    public static String hashAll(byte[]... parts) {
        int i = 2 % 2;
        int previousState = state;
        cursor = (previousState + 1) % 128;
        if (parts == null) {
            throw new IllegalArgumentException(decryptString("", 1 - Color.alpha(0)).intern());
        }
        int length = parts.length;
        cursor = (previousState + 71) % 128;
        int index = 0;
        while (index < length) {
            if (parts[index] == null) {
                throw new IllegalArgumentException(decryptString("", KeyEvent.normalizeMetaState(0) + 1).intern());
            }
            index++;
            cursor = (state + 107) % 128;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(decryptString("", 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern());
            for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                instance.update(parts[partIndex]);
            }
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            // If the runtime lacks the digest algorithm, callers get null rather than an
            // exception.
            return null;
        }
    }

    public static void clearSdkState(Context context) {
        int i = 2 % 2;
        cursor = (state + 71) % 128;
        if (cursor % 2 != 0) {
            CipherProvider.openCipher(context.getApplicationContext()).reset();
            throw new NullPointerException();
        }
        // Opens the cipher with the application context and calls reset on it; what reset clears
        // depends on CipherProvider.
        CipherProvider.openCipher(context.getApplicationContext()).reset();
    }

    // Decodes an obfuscated string literal: the first four characters act as a key for the rest.
    private static String decryptString(String str, int tamperResult) {
        // The lock guards the shared static fields index and step on ShiftDecoder, which would be
        // corrupted by concurrent decodes. The first four characters of the shifted array are not
        // returned; the output is every character after them.
        char[] chars = str != null ? str.toCharArray() : null;
        String string;
        synchronized (ShiftDecoder.LOCK) {
            char[] decrypt = ShiftDecoder.shift(seed, chars, tamperResult);
            ShiftDecoder.index = 4;
            while (ShiftDecoder.index < decrypt.length) {
                ShiftDecoder.step = ShiftDecoder.index - 4;
                // Each character from position 4 onward is XORed with one of the first four
                // characters, chosen by index mod 4, and with its zero-based step times seed, so
                // position 6 uses key character 2 and step 2.
                decrypt[ShiftDecoder.index] = (char) (decrypt[ShiftDecoder.index] ^ decrypt[ShiftDecoder.index % 4] ^ ShiftDecoder.step * seed);
                ShiftDecoder.index++;
            }
            // An array shorter than four characters would make the length negative, and this
            // constructor would throw.
            string = new String(decrypt, 4, decrypt.length - 4);
        }
        return string;
    }

    // Decodes an obfuscated string literal by shifting each character, rotating and optionally reversing the result.
    private static String decodeString(int tamperResult, boolean reverse, String str, int rotation, int length) {
        // Holds ByteArrayCreator.lock because the loop counters are static fields shared by every
        // caller. The input must have at least length characters, or the loop throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = str != null ? str.toCharArray() : null;
        String string;
        synchronized (ByteArrayCreator.lock) {
            char[] decrypt = new char[length];
            ByteArrayCreator.index = 0;
            while (ByteArrayCreator.index < length) {
                ByteArrayCreator.current = chars[ByteArrayCreator.index];
                // Each character is shifted by tamperResult minus offset, done as two separate
                // char steps that wrap modulo 65536.
                decrypt[ByteArrayCreator.index] = (char) (ByteArrayCreator.current + tamperResult);
                decrypt[ByteArrayCreator.index] -= offset;
                ByteArrayCreator.index++;
            }
            // Rotates left by rotation places: the first rotation characters move to the end. For
            // example, length 5 and rotation 2 turn abcde into cdeab. Rotation must not exceed
            // length, or the copy lengths go negative.
            if (rotation > 0) {
                ByteArrayCreator.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decrypt, 0, copy, 0, length);
                System.arraycopy(copy, 0, decrypt, length - ByteArrayCreator.shift, ByteArrayCreator.shift);
                System.arraycopy(copy, ByteArrayCreator.shift, decrypt, 0, length - ByteArrayCreator.shift);
            }
            // Reversal is applied after rotation, so with the same example the result would be
            // baedc.
            if (reverse) {
                char[] reversed = new char[length];
                ByteArrayCreator.index = 0;
                while (ByteArrayCreator.index < length) {
                    reversed[ByteArrayCreator.index] = decrypt[length - ByteArrayCreator.index - 1];
                    ByteArrayCreator.index++;
                }
                decrypt = reversed;
            }
            string = new String(decrypt);
        }
        return string;
    }

    /**
     * Sets the two decoding constants; it must run before either decoder is called, which the
     * static initializer ensures.
     */
    static void initConstants() {
        seed = -6228644312581936743L;
        offset = 106;
    }

    /**
     * Subtracted from every character in decodeString; left without an initializer for the same
     * reason as seed.
     */
    private static int offset;
    private static String lastValue;
}
