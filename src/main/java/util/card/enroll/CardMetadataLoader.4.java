package util.card.enroll;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import util.sdk.codec.FeistelState;
import util.codec9.Mode;
import util.codec9.Pair2;
import util.sdk.dispatch.CallbackDispatcher;
import util.sdk.error.SdkError;
import util.sdk.network.NetworkClient;
import util.response.BaseRequest2;
import util.sdk.secure.SecureChannel;
import util.sdk.secure.SecureMessage;
import util.sdk.storage.StorageManager;
import util.cipher3.CipherProvider;
import util.security.cipher.ClassRegistry;
import util.token.api.model.EnrollmentResult;

public final class CardMetadataLoader {
    private static int flowIndex;
    private static int flowStep = 1;
    private static int[] A2AuthorizeRequest1;
    private static int D1CErrorCodeException = 1;
    private static int setVersionInfo;

    // Sends the enrollment request; the handler runs a series of checks on the response before passing it on.
    public final void enrollAuthnCredentials(D1CCallback<EnrollmentResult> A2Client2) {
        int i = 2 % 2;
        int[] encoded = {};
        int length = 12 - TextUtils.indexOf("", '0', 0, 0);
        Object[] result = new Object[1];
        decodeString(encoded, length, result);
        onSuccess(((String) result[0]).intern(), new ResponseHandler<EnrollmentResult>(A2Client2) {
            private static int cipherFlowIndex;
            private static int cipherFlowStep = 1;
            private static int D1CErrorCodeException = 1;
            private static short[] enrollAuthnCredentials;
            private static int getMsUrl;
            private static byte[] getTenantId;
            private static int setMsUrl;
            private static int setTenantId;
            private static int setVersionInfo;
            private static int[] A2AuthorizeRequest1;
            private static char[] getScope;
            private static int A2AuthorizeRequest;
            private static boolean readAll;
            private static boolean A2AuthorizeRequestBuilder;

            static {
                D1CExceptionErrorCode();
                A2AuthorizeRequest1 = new int[]{};
                getScope = new char[]{};
                A2AuthorizeRequest = 1986474423;
                readAll = true;
                A2AuthorizeRequestBuilder = true;
            }

            // Decrypts pairs of 32-bit blocks with 16 Feistel rounds and keeps the first length chars.
            private static void decodeBlocks(int[] blocks, int length, Object[] out) {
                int i = 2 % 2;
                FeistelState state = new FeistelState();
                char[] chunk = new char[4];
                char[] chars = new char[blocks.length * 2];
                int[] keys = A2AuthorizeRequest1;
                if (keys != null) {
                    int step = cipherFlowStep + 57;
                    cipherFlowIndex = step % 128;
                    int parity = step % 2;
                    int count = keys.length;
                    int[] decoded = new int[count];
                    for (int k = 0; k < count; k++) {
                        int loopStep = cipherFlowIndex + 93;
                        cipherFlowStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                        decoded[k] = (int) (keys[k] ^ 0xcb3236c2b2460a4L);
                    }
                    keys = decoded;
                }
                int keyCount = keys.length;
                int[] subkeys = new int[keyCount];
                int[] source = A2AuthorizeRequest1;
                if (source != null) {
                    int step = cipherFlowStep + 39;
                    cipherFlowIndex = step % 128;
                    int parity = step % 2;
                    int count = source.length;
                    int[] decoded = new int[count];
                    for (int k = 0; k < count; k++) {
                        int loopStep = cipherFlowIndex + 67;
                        cipherFlowStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                        decoded[k] = (int) (source[k] ^ 0xcb3236c2b2460a4L);
                    }
                    int endStep = cipherFlowStep + 69;
                    cipherFlowIndex = endStep % 128;
                    int endParity = endStep % 2;
                    source = decoded;
                }
                System.arraycopy(source, 0, subkeys, 0, keyCount);
                state.setCode = 0;
                while (state.setCode < blocks.length) {
                    chunk[0] = (char) (blocks[state.setCode] >> 16);
                    chunk[1] = (char) blocks[state.setCode];
                    chunk[2] = (char) (blocks[state.setCode + 1] >> 16);
                    chunk[3] = (char) blocks[state.setCode + 1];
                    state.onSuccess = (chunk[0] << 16) + chunk[1];
                    state.valueOf = (chunk[2] << 16) + chunk[3];
                    FeistelState.D1CCallback(subkeys);
                    for (int round = 0; round < 16; round++) {
                        int step = cipherFlowIndex + 97;
                        cipherFlowStep = step % 128;
                        int parity = step % 2;
                        state.onSuccess ^= subkeys[round];
                        state.valueOf = FeistelState.onSuccess(state.onSuccess) ^ state.valueOf;
                        int temp = state.onSuccess;
                        state.onSuccess = state.valueOf;
                        state.valueOf = temp;
                    }
                    int temp = state.onSuccess;
                    state.onSuccess = state.valueOf;
                    state.valueOf = temp;
                    state.valueOf ^= subkeys[16];
                    state.onSuccess ^= subkeys[17];
                    int left = state.onSuccess;
                    int right = state.valueOf;
                    chunk[0] = (char) (state.onSuccess >>> 16);
                    chunk[1] = (char) state.onSuccess;
                    chunk[2] = (char) (state.valueOf >>> 16);
                    chunk[3] = (char) state.valueOf;
                    FeistelState.D1CCallback(subkeys);
                    chars[state.setCode * 2] = chunk[0];
                    chars[state.setCode * 2 + 1] = chunk[1];
                    chars[state.setCode * 2 + 2] = chunk[2];
                    chars[state.setCode * 2 + 3] = chunk[3];
                    state.setCode += 2;
                }
                out[0] = new String(chars, 0, length);
            }

            // Maps indices (from indices, text or raw bytes, read back to front) through the decoded alphabet.
            private static void decodeChars(int[] indices, String text, int offset, String raw, Object[] out) throws UnsupportedEncodingException {
                Object rawValue = raw;
                int i = 2 % 2;
                int step = cipherFlowStep + 105;
                cipherFlowIndex = step % 128;
                if (step % 2 != 0) {
                    throw new NullPointerException();
                }
                byte[] bytes = (byte[]) (raw != null ? raw.getBytes("") : rawValue);
                Object textValue;
                if (text == null) {
                    textValue = text;
                } else {
                    int textStep = cipherFlowIndex + 13;
                    cipherFlowStep = textStep % 128;
                    int textParity = textStep % 2;
                    textValue = text.toCharArray();
                }
                char[] chars = (char[]) textValue;
                Pair2 position = new Pair2();
                char[] alphabet = getScope;
                if (alphabet != null) {
                    int count = alphabet.length;
                    char[] decoded = new char[count];
                    for (int k = 0; k < count; k++) {
                        int loopStep = cipherFlowIndex + 93;
                        cipherFlowStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                        decoded[k] = (char) (int) (alphabet[k] ^ 0x93808fae76673146L);
                    }
                    alphabet = decoded;
                }
                int shift = (int) (A2AuthorizeRequest ^ 0x93808fae76673146L);
                if (!A2AuthorizeRequestBuilder) {
                    if (!readAll) {
                        position.count = indices.length;
                        char[] decoded = new char[position.count];
                        position.onSuccess = 0;
                        while (position.onSuccess < position.count) {
                            int loopStep = cipherFlowStep + 27;
                            cipherFlowIndex = loopStep % 128;
                            int loopParity = loopStep % 2;
                            decoded[position.onSuccess] = (char) (alphabet[indices[position.count - 1 - position.onSuccess] - offset] - shift);
                            position.onSuccess++;
                        }
                        out[0] = new String(decoded);
                        return;
                    }
                    position.count = chars.length;
                    char[] decoded = new char[position.count];
                    position.onSuccess = 0;
                    while (position.onSuccess < position.count) {
                        decoded[position.onSuccess] = (char) (alphabet[chars[position.count - 1 - position.onSuccess] - offset] - shift);
                        position.onSuccess++;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                position.count = bytes.length;
                char[] decoded = new char[position.count];
                position.onSuccess = 0;
                while (position.onSuccess < position.count) {
                    decoded[position.onSuccess] = (char) (alphabet[bytes[position.count - 1 - position.onSuccess] + offset] - shift);
                    position.onSuccess++;
                }
                out[0] = new String(decoded);
            }

            // Builds a string from delta-encoded values read backwards from the byte or short table.
            private static void decodeBytes(short salt, byte mask, int start, int size, int first, Object[] out) {
                Mode state = new Mode();
                StringBuilder builder = new StringBuilder();
                int length = size + (int) (getMsUrl ^ 0x340c609d8610e71eL);
                int fromTable;
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    byte[] table = getTenantId;
                    if (table != null) {
                        int count = table.length;
                        byte[] decoded = new byte[count];
                        for (int k = 0; k < count; k++) {
                            decoded[k] = (byte) (int) (table[k] ^ 0x340c609d8610e71eL);
                        }
                        table = decoded;
                    }
                    if (table != null) {
                        length = (byte) ((byte) (int) (getTenantId[(int) (setMsUrl ^ 0x340c609d8610e71eL) + start]
                                ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                    } else {
                        length = (short) ((short) (int) (enrollAuthnCredentials[(int) (setMsUrl ^ 0x340c609d8610e71eL) + start]
                                ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                    }
                }
                if (length > 0) {
                    state.D1CWipeable = start + length - 2 + (int) (setMsUrl ^ 0x340c609d8610e71eL) + fromTable;
                    state.getVersion = (char) (first + (int) (setTenantId ^ 0x340c609d8610e71eL));
                    builder.append(state.getVersion);
                    state.setApplicationContext = state.getVersion;
                    byte[] table = getTenantId;
                    if (table != null) {
                        int count = table.length;
                        byte[] decoded = new byte[count];
                        for (int k = 0; k < count; k++) {
                            decoded[k] = (byte) (int) (table[k] ^ 0x340c609d8610e71eL);
                        }
                        table = decoded;
                    }
                    int useBytes = table != null ? 1 : 0;
                    state.setCode = 1;
                    while (state.setCode < length) {
                        if (useBytes != 0) {
                            byte byteValue = (byte) (int) (getTenantId[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                            state.getVersion = (char) (state.setApplicationContext + ((byte) (byteValue + salt) ^ mask));
                        } else {
                            short shortValue = (short) (int) (enrollAuthnCredentials[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                            state.getVersion = (char) (state.setApplicationContext + ((short) (shortValue + salt) ^ mask));
                        }
                        builder.append(state.getVersion);
                        state.setApplicationContext = state.getVersion;
                        state.setCode++;
                    }
                }
                out[0] = builder.toString();
            }

            @Override
            protected final void values(String s) {
                try {
                    Class byteArrayClass = byte[].class;
                    int i = 2 % 2;
                    short randomSalt = (short) View.MeasureSpec.getSize(0);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    byte randomMask = (byte) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                    int randomStart = -320977177 + (android.os.Process.myPid() >> 22);
                    float minVolume = AudioTrack.getMinVolume();
                    int randomSize = -98 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int randomFirst = -428994346 + (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    Object[] randomOut = new Object[1];
                    decodeBytes(randomSalt, randomMask, randomStart, randomSize, randomFirst, randomOut);
                    String randomClassName = (String) randomOut[0];
                    short storeSalt = (short) View.MeasureSpec.getSize(0);
                    byte storeMask = (byte) View.resolveSizeAndState(0, 0, 0);
                    int storeStart = ExpandableListView.getPackedPositionType(0L) - 320977151;
                    int storeSize = -98 - View.resolveSize(0, 0);
                    int storeFirst = -428994347 - View.getDefaultSize(0, 0);
                    Object[] storeOut = new Object[1];
                    decodeBytes(storeSalt, storeMask, storeStart, storeSize, storeFirst, storeOut);
                    String storeClassName = (String) storeOut[0];
                    int[] nameBlocks = {1850484229, 601196972};
                    int nameLength = 4 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    Object[] methodOut = new Object[1];
                    decodeBlocks(nameBlocks, nameLength, methodOut);
                    String methodName = ((String) methodOut[0]).intern();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int secondNameLength = 127 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    Object[] secondMethodOut = new Object[1];
                    decodeChars(null, null, secondNameLength, "", secondMethodOut);
                    String secondMethodName = ((String) secondMethodOut[0]).intern();
                    byte[] challenge = new byte[16];
                    Throwable failure;
                    verification: {
                        Random rollSource;
                        try {
                            rollSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break verification;
                        }
                        int firstRoll = rollSource.nextInt(255);
                        Random secondRollSource;
                        try {
                            secondRollSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break verification;
                        }
                        int secondRoll = secondRollSource.nextInt(255);
                        Random byteSource;
                        try {
                            byteSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break verification;
                        }
                        byteSource.nextBytes(challenge);
                        byte[] response = CipherProvider.getInstance(D1Core.getApplicationContext()).verifyEnvironment(challenge, firstRoll, secondRoll);
                        int common = firstRoll & secondRoll;
                        int checkIndex = (common ^ (firstRoll | secondRoll)) % 16;
                        int codeIndex = (firstRoll ^ secondRoll | common) % 16;
                        if (checkIndex == codeIndex) {
                            checkIndex++;
                            checkIndex %= 16;
                        }
                        int sum = 0;
                        for (int k = 0; k < 16; k++) {
                            int step = setVersionInfo + 87;
                            D1CErrorCodeException = step % 128;
                            int parity = step % 2;
                            sum += response[k];
                        }
                        // One byte of the response is a checksum over the others.
                        byte check = response[checkIndex];
                        if (check != (byte) ((sum - check) % 255)) {
                            CallbackDispatcher.onSuccess(A2Client2, D1CException.from(new SdkError(SdkError.Code.getCvv)));
                            return;
                        }
                        switch (response[codeIndex]) {
                            case 19:
                                {
                                    CallbackDispatcher.onSuccess(A2Client2,
                                            D1CException.from(new SdkError(SdkError.Code.getZipCode)));
                                    int step = setVersionInfo + 119;
                                    D1CErrorCodeException = step % 128;
                                    if (step % 2 == 0) {
                                        throw new NullPointerException();
                                    }
                                    return;
                                }
                            case 20:
                                CallbackDispatcher.onSuccess(A2Client2,
                                        D1CException.from(new SdkError(SdkError.Code.D1CardMetadataStorage)));
                                return;
                            case 21:
                                {
                                    int modeStep = setVersionInfo + 7;
                                    D1CErrorCodeException = modeStep % 128;
                                    if (modeStep % 2 == 0 ? CardMetadataLoader.getMode(CardMetadataLoader.this) == 15495 : CardMetadataLoader.getMode(CardMetadataLoader.this) == 1024) {
                                        byte[] integrityChallenge = new byte[16];
                                        Random integrityRollSource;
                                        try {
                                            integrityRollSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable thrown) {
                                            failure = thrown;
                                            break;
                                        }
                                        int integrityFirstRoll = integrityRollSource.nextInt(255);
                                        Random integritySecondRollSource;
                                        try {
                                            integritySecondRollSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable thrown) {
                                            failure = thrown;
                                            break;
                                        }
                                        int integritySecondRoll = integritySecondRollSource.nextInt(255);
                                        int integrityStep = setVersionInfo + 23;
                                        D1CErrorCodeException = integrityStep % 128;
                                        int integrityParity = integrityStep % 2;
                                        Random integrityByteSource;
                                        try {
                                            integrityByteSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable thrown) {
                                            failure = thrown;
                                            break;
                                        }
                                        integrityByteSource.nextBytes(integrityChallenge);
                                        byte[] integrityResponse = CipherProvider.getInstance(D1Core.getApplicationContext()).verifyIntegrity(integrityChallenge, integrityFirstRoll, integritySecondRoll);
                                        int integrityCommon = integrityFirstRoll & integritySecondRoll;
                                        int integrityCheckIndex = ((integrityFirstRoll | integritySecondRoll) ^ integrityCommon) % 16;
                                        int integrityCodeIndex = (integrityFirstRoll ^ integritySecondRoll | integrityCommon) % 16;
                                        if (integrityCheckIndex == integrityCodeIndex) {
                                            integrityCheckIndex++;
                                            integrityCheckIndex %= 16;
                                        }
                                        int integritySum = 0;
                                        for (int k = 0; k < 16; k++) {
                                            integritySum += integrityResponse[k];
                                        }
                                        byte integrityCheck = integrityResponse[integrityCheckIndex];
                                        if (integrityCheck != (byte) ((integritySum - integrityCheck) % 255)) {
                                            CallbackDispatcher.onSuccess(A2Client2,
                                                    D1CException.from(new SdkError(SdkError.Code.getCvv)));
                                            return;
                                        }
                                        byte integrityCode = integrityResponse[integrityCodeIndex];
                                        if (integrityCode != 21) {
                                            if (integrityCode != 23) {
                                                CallbackDispatcher.onSuccess(A2Client2,
                                                        D1CException.from(new SdkError(SdkError.Code.deleteAll)));
                                                return;
                                            }
                                            CallbackDispatcher.onSuccess(A2Client2,
                                                    D1CException.from(new SdkError(SdkError.Code.getCardHolderName)));
                                            return;
                                        }
                                    }
                                    // Classes and methods handed to the method check below.
                                    ClassRegistry registry = new ClassRegistry<>();
                                    registry.add(NetworkClient.class);
                                    registry.add(JSONObject.class);
                                    registry.add(JSONException.class);
                                    registry.add(BaseRequest2.class);
                                    registry.add(SecureChannel.class);
                                    registry.add(SecureMessage.class);
                                    registry.add(StorageManager.class);
                                    storeLookup: {
                                        Class storeClass;
                                        String name;
                                        short salt;
                                        byte mask;
                                        int start;
                                        int size;
                                        int first;
                                        try {
                                            storeClass = Class.forName(storeClassName);
                                            int[] blocks = {};
                                            int length = 19 - TextUtils.getOffsetAfter("", 0);
                                            Object[] out = new Object[1];
                                            decodeBlocks(blocks, length, out);
                                            name = ((String) out[0]).intern();
                                            salt = (short) (Color.rgb(0, 0, 0) + 16777216);
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            mask = (byte) (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                            float maxVolume = AudioTrack.getMaxVolume();
                                            start = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 320977130;
                                            size = -98 - ExpandableListView.getPackedPositionGroup(0L);
                                            first = Gravity.getAbsoluteGravity(0, 0) - 428994347;
                                        } catch (Throwable thrown) {
                                            break storeLookup;
                                        }
                                        try {
                                            Class[] types = new Class[2];
                                            types[0] = String.class;
                                            Object[] out = new Object[1];
                                            decodeBytes(salt, mask, start, size, first, out);
                                            types[1] = Class.forName((String) out[0]);
                                            registry.add(storeClass.getMethod(name, types));
                                        } catch (Throwable thrown) {}
                                    }
                                    try {
                                        int length = 127 - View.combineMeasuredStates(0, 0);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length,
                                                "",
                                                out);
                                        registry.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {String.class};
                                        registry.add(TrustManagerFactory.class.getMethod(secondMethodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {Class.forName(storeClassName)};
                                        registry.add(TrustManagerFactory.class.getMethod(methodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)};
                                        registry.add(SSLContext.class.getMethod(methodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {String.class};
                                        registry.add(SSLContext.class.getMethod(secondMethodName, types));
                                    } catch (Throwable thrown) {}
                                    cipherLookup: {
                                        try {
                                            Class[] types = {String.class};
                                            registry.add(Cipher.class.getMethod(secondMethodName, types));
                                        } catch (Throwable thrown) {
                                            break cipherLookup;
                                        }
                                        int step = setVersionInfo + 41;
                                        D1CErrorCodeException = step % 128;
                                        int parity = step % 2;
                                    }
                                    try {
                                        Class[] types = {int.class, Key.class};
                                        registry.add(Cipher.class.getMethod(methodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class[] types = {int.class, Key.class, AlgorithmParameterSpec.class};
                                        registry.add(Cipher.class.getMethod(methodName, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = TextUtils.lastIndexOf("", '0', 0, 0) + 128;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {byteArrayClass};
                                        registry.add(Cipher.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = KeyEvent.getDeadChar(0, 0) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {byteArrayClass, int.class};
                                        registry.add(Cipher.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {};
                                        int length = Drawable.resolveOpacity(0, 0) + 6;
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {Object.class};
                                        registry.add(String.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        int length = 128 - (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(String.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        int length = 127 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "",
                                                out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {Object.class, int.class, Object.class, int.class, int.class};
                                        registry.add(System.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {};
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int length = (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 8;
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        registry.add(HashMap.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = TextUtils.indexOf("", '0', 0, 0) + 128;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(HashMap.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int length = 128 - (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(HashMap.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {};
                                        int length = Color.green(0) + 11;
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {Object.class};
                                        registry.add(HashMap.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = TextUtils.getCapsMode("", 0, 0) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {Object.class};
                                        registry.add(HashMap.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = (byte) KeyEvent.getModifierMetaStateMask() + 128;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length,
                                                "",
                                                out);
                                        registry.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {};
                                        int length = MotionEvent.axisFromString("") + 6;
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        String name = ((String) out[0]).intern();
                                        Class[] types = {byteArrayClass, int.class, int.class};
                                        registry.add(ByteArrayOutputStream.class.getMethod(name, types));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int[] blocks = {-1573445073, -1132189516, 896686631, 1737234519};
                                        int length = 5 - Color.red(0);
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        registry.add(FileInputStream.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        int length = ExpandableListView.getPackedPositionType(0L) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(FileInputStream.class.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        registry.add(Class.forName(storeClassName).getMethod(secondMethodName, String.class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int length = (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int length = View.MeasureSpec.getMode(0) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int length = 127 - View.combineMeasuredStates(0, 0);
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length, "", out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int length = TextUtils.indexOf("", "", 0) + 127;
                                        Object[] out = new Object[1];
                                        decodeChars(null, null, length,
                                                "",
                                                out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int[] blocks = {};
                                        int length = 8 - TextUtils.indexOf("", "", 0, 0);
                                        Object[] out = new Object[1];
                                        decodeBlocks(blocks, length, out);
                                        registry.add(storeClass.getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable thrown) {}
                                    try {
                                        short salt = (short) KeyEvent.getDeadChar(0, 0);
                                        byte mask = (byte) View.getDefaultSize(0, 0);
                                        int start = -320977099 - (KeyEvent.getMaxKeyCode() >> 16);
                                        int size = Color.green(0) - 98;
                                        int first = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 428994347;
                                        Object[] out = new Object[1];
                                        decodeBytes(salt, mask, start, size, first, out);
                                        Class<?> targetClass = Class.forName((String) out[0]);
                                        int[] blocks = {};
                                        int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 12;
                                        Object[] nameOut = new Object[1];
                                        decodeBlocks(blocks, length, nameOut);
                                        registry.add(targetClass.getMethod(((String) nameOut[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        short salt = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
                                        byte mask = (byte) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                        int start = -320977062 - Gravity.getAbsoluteGravity(0, 0);
                                        int size = -98 - TextUtils.getOffsetAfter("", 0);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int first = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                - 428994348;
                                        Object[] out = new Object[1];
                                        decodeBytes(salt, mask, start, size, first, out);
                                        Class<?> targetClass = Class.forName((String) out[0]);
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        int length = 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                        Object[] nameOut = new Object[1];
                                        decodeChars(null, null, length,
                                                "",
                                                nameOut);
                                        registry.add(targetClass.getMethod(((String) nameOut[0]).intern(), null));
                                    } catch (Throwable thrown) {}
                                    try {
                                        long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
                                        short salt = (short) (1 - (elapsedRealtimeNanos1 < 0L ? -1
                                                : elapsedRealtimeNanos1 == 0L ? 0 : 1));
                                        byte mask = (byte) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                        int start = Drawable.resolveOpacity(0, 0) - 320977062;
                                        int size = -98 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                        long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
                                        int first = (elapsedRealtimeNanos2 < 0L ? -1 : elapsedRealtimeNanos2 == 0L ? 0 : 1)
                                                - 428994348;
                                        Object[] out = new Object[1];
                                        decodeBytes(salt, mask, start, size, first, out);
                                        registry.add(Class.forName((String) out[0]).getMethod(methodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable thrown) {}
                                    int index;
                                    lastLookup: {
                                        short salt;
                                        byte mask;
                                        int start;
                                        int size;
                                        try {
                                            salt = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
                                            mask = (byte) (-1 - android.os.Process.getGidForName(""));
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            start = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                    - 320977063;
                                            size = KeyEvent.keyCodeFromString("") - 98;
                                            index = 0;
                                        } catch (Throwable thrown) {
                                            index = 0;
                                            break lastLookup;
                                        }
                                        try {
                                            int first = TextUtils.indexOf("", "", 0, 0) - 428994347;
                                            Object[] out = new Object[1];
                                            decodeBytes(salt, mask, start, size, first, out);
                                            registry.add(Class.forName((String) out[0]).getMethod(secondMethodName, String.class));
                                        } catch (Throwable thrown) {}
                                    }
                                    byte[] methodChallenge = new byte[16];
                                    int step = D1CErrorCodeException + 9;
                                    setVersionInfo = step % 128;
                                    int parity = step % 2;
                                    int methodFirstRoll;
                                    firstPick: {
                                        Random altSource;
                                        altFirstPick: {
                                            Random source;
                                            try {
                                                if (parity != 0) {
                                                    altSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                            .newInstance(null);
                                                    break altFirstPick;
                                                }
                                                source = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                        .newInstance(null);
                                            } catch (Throwable thrown) {
                                                failure = thrown;
                                                break;
                                            }
                                            methodFirstRoll = source.nextInt(255);
                                            break firstPick;
                                        }
                                        methodFirstRoll = altSource.nextInt(11761);
                                    }
                                    int secondStep = D1CErrorCodeException + 71;
                                    setVersionInfo = secondStep % 128;
                                    int secondParity = secondStep % 2;
                                    int methodSecondRoll;
                                    secondPick: {
                                        Random altSource;
                                        altSecondPick: {
                                            Random source;
                                            try {
                                                if (secondParity != 0) {
                                                    altSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                            .newInstance(null);
                                                    break altSecondPick;
                                                }
                                                source = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                        .newInstance(null);
                                            } catch (Throwable thrown) {
                                                failure = thrown;
                                                break;
                                            }
                                            methodSecondRoll = source.nextInt(255);
                                            break secondPick;
                                        }
                                        methodSecondRoll = altSource.nextInt(2809);
                                    }
                                    Random methodByteSource;
                                    try {
                                        methodByteSource = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break;
                                    }
                                    methodByteSource.nextBytes(methodChallenge);
                                    byte[] methodResponse = CipherProvider.getInstance(D1Core.getApplicationContext()).verifyMethods(registry, methodChallenge, methodFirstRoll, methodSecondRoll);
                                    int methodCommon = methodFirstRoll & methodSecondRoll;
                                    int methodCheckIndex = ((methodFirstRoll | methodSecondRoll) ^ methodCommon) % 16;
                                    int methodCodeIndex = (methodFirstRoll ^ methodSecondRoll | methodCommon) % 16;
                                    if (methodCheckIndex == methodCodeIndex) {
                                        methodCheckIndex++;
                                        methodCheckIndex %= 16;
                                    }
                                    int methodSum = 0;
                                    for (; index < 16; index++) {
                                        methodSum += methodResponse[index];
                                    }
                                    byte methodCheck = methodResponse[methodCheckIndex];
                                    if (methodCheck == (byte) ((methodSum - methodCheck) % 255)) {
                                        int resultStep = setVersionInfo + 91;
                                        D1CErrorCodeException = resultStep % 128;
                                        int resultParity = resultStep % 2;
                                        switch (methodResponse[methodCodeIndex]) {
                                            case 17:
                                                CallbackDispatcher.onSuccess(A2Client2,
                                                        D1CException.from(new SdkError(SdkError.Code.getAddress2)));
                                                return;
                                            case 18:
                                                CallbackDispatcher.onSuccess(A2Client2,
                                                        D1CException.from(new SdkError(SdkError.Code.getAddress1)));
                                                return;
                                            case 21:
                                                CallbackDispatcher.setId().parseResponse().execute(() -> {
                                                    int ignored = 2 % 2;
                                                    int callStep = D1CErrorCodeException + 111;
                                                    setVersionInfo = callStep % 128;
                                                    int callParity = callStep % 2;
                                                    CardMetadataLoader.D1CCallback(new Object[]{CardMetadataLoader.this, s, A2Client2}, 1182659293,
                                                            -1182659293, (int) System.currentTimeMillis());
                                                    int doneStep = D1CErrorCodeException + 81;
                                                    setVersionInfo = doneStep % 128;
                                                    if (doneStep % 2 != 0) {
                                                        throw new ArithmeticException();
                                                    }
                                                });
                                                return;
                                            case 22:
                                                CallbackDispatcher.onSuccess(A2Client2,
                                                        D1CException.from(new SdkError(SdkError.Code.getPan)));
                                                return;
                                            case 23:
                                                CallbackDispatcher.onSuccess(A2Client2,
                                                        D1CException.from(new SdkError(SdkError.Code.getCardHolderName)));
                                                return;
                                            default:
                                                CallbackDispatcher.onSuccess(A2Client2,
                                                        D1CException.from(new SdkError(SdkError.Code.deleteAll)));
                                                return;
                                        }
                                    }
                                    CallbackDispatcher.onSuccess(A2Client2,
                                            D1CException.from(new SdkError(SdkError.Code.getCvv)));
                                    return;
                                }
                            case 22:
                                CallbackDispatcher.onSuccess(A2Client2, D1CException.from(new SdkError(SdkError.Code.getPan)));
                                return;
                            default:
                                CallbackDispatcher.onSuccess(A2Client2,
                                        D1CException.from(new SdkError(SdkError.Code.deleteAll)));
                                return;
                        }
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable error) {
                    throw sneakyThrow(error);
                }
            }

            static void D1CExceptionErrorCode() {
                setMsUrl = -1791926777;
                getMsUrl = -2045712513;
                setTenantId = -1618933621;
                getTenantId = new byte[]{};
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int step = setVersionInfo + 57;
        D1CErrorCodeException = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
