package util.card.enroll;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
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

import util.card.codec.BlockCursor;
import util.card.codec.TableCursor;
import util.card.codec.XorCursor;
import util.card.crypto.TransactionHistoryRequest;
import util.dispatch.ThreadDispatcher;
import util.response.CardException;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.card2.SecureDatabase;
import util.billing.TokenizedBilling;
import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;

public final class CardMetadataLoader {
    private static int flowCounter;
    private static int flowState = 1;
    private static int D1CErrorCodeException = 1;
    private static int setVersionInfo;

    public final void notifyEnrollmentError(final String D1CAuthnError, final String status,
            final TokenizedBilling suspendCardCaaS, final D1CCallback<Void> getD1ErrorMessage) {
        int zero = 2 % 2;
        int[] encoded = {};
        int length = 13 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] decoded = new Object[1];
        decodeInts(encoded, length, decoded);
        onSuccess(((String) decoded[0]).intern(), new DecodingCallback<Void>(getD1ErrorMessage) {
            private static int flowCounter;
            private static int flowState = 1;
            private static int D1CErrorCodeException = 1;
            private static char[] getRawMessage;
            private static long getText;
            private static int setVersionInfo;
            private static char getFilters;
            private static char setCustomSelectionActionModeCallback;
            private static char setCustomInsertionActionModeCallback;
            private static char addTextChangedListenerInternal;
            private static long D1CErrorCode;

            static {
                D1CExceptionErrorCode();
                getFilters = '\u9977';
                setCustomSelectionActionModeCallback = '\u3711';
                setCustomInsertionActionModeCallback = '\u85c2';
                addTextChangedListenerInternal = '\u8b5d';
                D1CErrorCode = 7653798186574337393L;
            }

            private static void decodeXor(String encoded, int key, Object[] result) {
                Object chars = encoded;
                int zero = 2 % 2;
                if (encoded != null) {
                    int counter = flowCounter + 79;
                    flowState = counter % 128;
                    int parity = counter % 2;
                    chars = encoded.toCharArray();
                }
                char[] input = (char[]) chars;
                XorCursor cursor = new XorCursor();
                cursor.setCode = key;
                int length = input.length;
                long[] mixed = new long[length];
                cursor.D1CWipeable = 0;
                while (cursor.D1CWipeable < input.length) {
                    mixed[cursor.D1CWipeable] = input[cursor.D1CWipeable] ^ (long) cursor.D1CWipeable * cursor.setCode
                            ^ (D1CErrorCode ^ 0xe27bc2858fe565f2L);
                    cursor.D1CWipeable++;
                    int counter = flowCounter + 23;
                    flowState = counter % 128;
                    int parity = counter % 2;
                }
                char[] output = new char[length];
                while (true) {
                    cursor.D1CWipeable = 0;
                    while (true) {
                        if (cursor.D1CWipeable >= input.length) {
                            result[0] = new String(output);
                            return;
                        }
                        int counter = flowState + 5;
                        flowCounter = counter % 128;
                        if (counter % 2 != 0) {
                            output[cursor.D1CWipeable] = (char) (int) mixed[cursor.D1CWipeable];
                            int position = cursor.D1CWipeable;
                            break;
                        }
                        output[cursor.D1CWipeable] = (char) (int) mixed[cursor.D1CWipeable];
                        cursor.D1CWipeable++;
                    }
                }
            }

            private static void decodeFromTable(char key, int offset, int length, Object[] result) {
                TableCursor cursor = new TableCursor();
                long[] mixed = new long[length];
                cursor.D1CWipeable = 0;
                while (cursor.D1CWipeable < length) {
                    mixed[cursor.D1CWipeable] = (char) (int) (getRawMessage[cursor.D1CWipeable + offset] ^ 0x1498296762a10cedL)
                            ^ cursor.D1CWipeable * (0x1498296762a10cedL ^ getText) ^ key;
                    cursor.D1CWipeable++;
                }
                char[] output = new char[length];
                cursor.D1CWipeable = 0;
                while (cursor.D1CWipeable < length) {
                    output[cursor.D1CWipeable] = (char) (int) mixed[cursor.D1CWipeable];
                    cursor.D1CWipeable++;
                }
                result[0] = new String(output);
            }

            private static void decodeBlock(String encoded, int length, Object[] result) {
                int zero = 2 % 2;
                char[] input = (char[]) (encoded == null ? encoded : encoded.toCharArray());
                BlockCursor cursor = new BlockCursor();
                char[] output = new char[input.length];
                cursor.setCode = 0;
                char[] block = new char[2];
                while (cursor.setCode < input.length) {
                    int counter = flowCounter + 3;
                    flowState = counter % 128;
                    int parity = counter % 2;
                    int delta = 58224;
                    int round;
                    if (parity != 0) {
                        block[0] = input[cursor.setCode];
                        block[1] = input[cursor.setCode + 1];
                        round = 0;
                    } else {
                        block[1] = input[cursor.setCode];
                        block[1] = input[cursor.setCode];
                        round = 1;
                    }
                    // Sixteen decryption rounds over each pair of chars
                    for (; round < 16; round++) {
                        int roundCounter = flowState + 103;
                        flowCounter = roundCounter % 128;
                        int roundParity = roundCounter % 2;
                        char second = block[1];
                        char first = block[0];
                        char updated = (char) (second - (first + delta
                                ^ (first << 4) + (char) (int) (setCustomInsertionActionModeCallback ^ 0x758a597358ebcc92L)
                                ^ (first >>> 5) + (char) (int) (addTextChangedListenerInternal ^ 0x758a597358ebcc92L)));
                        block[1] = updated;
                        int mix = updated + delta ^ (updated << 4) + (char) (int) (getFilters ^ 0x758a597358ebcc92L);
                        block[0] = (char) (first - ((updated >>> 5)
                                + (char) (int) (setCustomSelectionActionModeCallback ^ 0x758a597358ebcc92L) ^ mix));
                        delta -= 40503;
                    }
                    output[cursor.setCode] = block[0];
                    output[cursor.setCode + 1] = block[1];
                    cursor.setCode += 2;
                }
                result[0] = new String(output, 0, length);
            }

            @Override
            protected final void values(final String source) {
                try {
                    Class byteArrayClass = byte[].class;
                    int zero = 2 % 2;
                    char randomKey = (char) (Color.rgb(0, 0, 0) + 16828825);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int randomOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1;
                    int randomLength = TextUtils.lastIndexOf("", '0') + 27;
                    Object[] decodedRandom = new Object[1];
                    decodeFromTable(randomKey, randomOffset, randomLength, decodedRandom);
                    String randomClassName = (String) decodedRandom[0];
                    char keyStoreKey = (char) (ImageFormat.getBitsPerPixel(0) + 44887);
                    int keyStoreOffset = 26 - KeyEvent.keyCodeFromString("");
                    int keyStoreLength = TextUtils.getOffsetAfter("", 0) + 22;
                    Object[] decodedKeyStore = new Object[1];
                    decodeFromTable(keyStoreKey, keyStoreOffset, keyStoreLength, decodedKeyStore);
                    String keyStoreClassName = (String) decodedKeyStore[0];
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int initKey = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 306;
                    Object[] decodedInit = new Object[1];
                    decodeXor("", initKey, decodedInit);
                    String initMethodName = ((String) decodedInit[0]).intern();
                    int instanceLength = 11 - Color.blue(0);
                    Object[] decodedInstance = new Object[1];
                    decodeBlock("", instanceLength, decodedInstance);
                    String instanceMethodName = ((String) decodedInstance[0]).intern();
                    byte[] challenge = new byte[16];
                    Throwable failure;
                    check: {
                        Random random;
                        try {
                            random = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable e) {
                            failure = e;
                            break check;
                        }
                        int firstSeed = random.nextInt(255);
                        Random secondRandom;
                        try {
                            secondRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable e) {
                            failure = e;
                            break check;
                        }
                        int secondSeed = secondRandom.nextInt(255);
                        Random bytesRandom;
                        try {
                            bytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable e) {
                            failure = e;
                            break check;
                        }
                        bytesRandom.nextBytes(challenge);
                        byte[] response = CipherProvider.openCipher(D1Core.getApplicationContext())
                                .initSslContext(challenge, firstSeed, secondSeed);
                        // The answer holds a checksum byte and a status byte at positions derived from both seeds
                        int common = firstSeed & secondSeed;
                        int checksumIndex = (common ^ (firstSeed | secondSeed)) % 16;
                        int statusIndex = (firstSeed ^ secondSeed | common) % 16;
                        if (checksumIndex == statusIndex) {
                            int indexFlow = D1CErrorCodeException + 11;
                            setVersionInfo = indexFlow % 128;
                            if (indexFlow % 2 != 0) {
                                checksumIndex -= 2;
                            } else {
                                checksumIndex++;
                                checksumIndex %= 16;
                            }
                        }
                        int sum = 0;
                        for (int index = 0; index < 16; index++) {
                            sum += response[index];
                        }
                        byte checksum = response[checksumIndex];
                        if (checksum != (byte) ((sum - checksum) % 255)) {
                            ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                    D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }
                        int flow = setVersionInfo + 73;
                        D1CErrorCodeException = flow % 128;
                        if (flow % 2 == 0) {
                            byte status = response[statusIndex];
                            throw new NullPointerException();
                        }
                        switch (response[statusIndex]) {
                            case 19:
                                ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                                return;
                            case 20:
                                ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                                return;
                            case 21: {
                                if (CardMetadataLoader.this.error == 1024) {
                                    byte[] storageChallenge = new byte[16];
                                    Random storageRandom;
                                    try {
                                        storageRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    int storageSeedA = storageRandom.nextInt(255);
                                    int storageFlow = setVersionInfo + 25;
                                    D1CErrorCodeException = storageFlow % 128;
                                    int storageSeedB;
                                    if (storageFlow % 2 == 0) {
                                        Random seedRandom;
                                        try {
                                            seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable e) {
                                            failure = e;
                                            break;
                                        }
                                        storageSeedB = seedRandom.nextInt(5215);
                                    } else {
                                        Random seedRandom;
                                        try {
                                            seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable e) {
                                            failure = e;
                                            break;
                                        }
                                        storageSeedB = seedRandom.nextInt(255);
                                    }
                                    Random storageBytesRandom;
                                    try {
                                        storageBytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    storageBytesRandom.nextBytes(storageChallenge);
                                    byte[] storageResponse = CipherProvider.openCipher(D1Core.getApplicationContext())
                                            .getOcspUrlFor(storageChallenge, storageSeedA, storageSeedB);
                                    int storageCommon = storageSeedA & storageSeedB;
                                    int storageChecksumIndex = ((storageSeedA | storageSeedB) ^ storageCommon) % 16;
                                    int storageStatusIndex = (storageSeedA ^ storageSeedB | storageCommon) % 16;
                                    if (storageChecksumIndex == storageStatusIndex) {
                                        int storageIndexFlow = setVersionInfo + 67;
                                        D1CErrorCodeException = storageIndexFlow % 128;
                                        if (storageIndexFlow % 2 == 0) {
                                            storageChecksumIndex /= 88;
                                        } else {
                                            storageChecksumIndex++;
                                            storageChecksumIndex %= 16;
                                        }
                                    }
                                    int storageSum = 0;
                                    for (int index = 0; index < 16; index++) {
                                        storageSum += storageResponse[index];
                                    }
                                    byte storageChecksum = storageResponse[storageChecksumIndex];
                                    if (storageChecksum != (byte) ((storageSum - storageChecksum) % 255)) {
                                        ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                                D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                        return;
                                    }
                                    byte storageStatus = storageResponse[storageStatusIndex];
                                    if (storageStatus != 21) {
                                        if (storageStatus != 23) {
                                            ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                            return;
                                        }
                                        ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                                D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                        return;
                                    }
                                }
                                // Classes and methods whose integrity is checked; missing methods are skipped
                                MethodCollector checks = new MethodCollector<>();
                                checks.add(TransactionHistoryRequest.class);
                                checks.add(JSONObject.class);
                                checks.add(JSONException.class);
                                checks.add(BaseRequest2.class);
                                checks.add(PinningTrustManager.class);
                                checks.add(CertificatePinner2.class);
                                checks.add(SecureDatabase.class);
                                keyStoreLookup: {
                                    Class keyStoreClass;
                                    String methodName;
                                    char paramKey;
                                    int paramOffset;
                                    int paramLength;
                                    try {
                                        keyStoreClass = Class.forName(keyStoreClassName);
                                        int methodLength = 19 - TextUtils.indexOf("", "");
                                        Object[] decodedMethod = new Object[1];
                                        decodeBlock("", methodLength, decodedMethod);
                                        methodName = ((String) decodedMethod[0]).intern();
                                        paramKey = (char) (41425 - (ViewConfiguration.getScrollBarSize() >> 8));
                                        float minVolume = AudioTrack.getMinVolume();
                                        paramOffset = 48 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        long uptime = SystemClock.uptimeMillis();
                                        paramLength = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 29;
                                    } catch (Throwable e) {
                                        break keyStoreLookup;
                                    }
                                    try {
                                        Class[] parameterTypes = new Class[2];
                                        parameterTypes[0] = String.class;
                                        Object[] decodedParam = new Object[1];
                                        decodeFromTable(paramKey, paramOffset, paramLength, decodedParam);
                                        parameterTypes[1] = Class.forName((String) decodedParam[0]);
                                        checks.add(keyStoreClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable e) {}
                                }
                                try {
                                    int nameKey = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19819;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(TrustManagerFactory.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {String.class};
                                    checks.add(TrustManagerFactory.class.getMethod(instanceMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {Class.forName(keyStoreClassName)};
                                    checks.add(TrustManagerFactory.class.getMethod(initMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {KeyManager[].class, TrustManager[].class,
                                            Class.forName(randomClassName)};
                                    checks.add(SSLContext.class.getMethod(initMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {String.class};
                                    checks.add(SSLContext.class.getMethod(instanceMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {String.class};
                                    checks.add(Cipher.class.getMethod(instanceMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {int.class, Key.class};
                                    checks.add(Cipher.class.getMethod(initMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    Class[] parameterTypes = {int.class, Key.class, AlgorithmParameterSpec.class};
                                    checks.add(Cipher.class.getMethod(initMethodName, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameLength = 7 - (android.os.Process.myPid() >> 22);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {byteArrayClass};
                                    checks.add(Cipher.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameLength = 7 - View.resolveSizeAndState(0, 0, 0);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {byteArrayClass, int.class};
                                    checks.add(Cipher.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = ExpandableListView.getPackedPositionGroup(0L) + 19913;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {Object.class};
                                    checks.add(String.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = 54577 - (KeyEvent.getMaxKeyCode() >> 16);
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(String.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = 19387 - Color.argb(0, 0, 0, 0);
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {Object.class, int.class, Object.class, int.class, int.class};
                                    checks.add(System.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = TextUtils.indexOf("", '0', 0, 0) + 41454;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int nameKey = 8162
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = 58936 - TextUtils.lastIndexOf("", '0');
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    int nameLength = (KeyEvent.getMaxKeyCode() >> 16) + 11;
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {Object.class};
                                    checks.add(HashMap.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = TextUtils.indexOf("", '0', 0) + 28712;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {Object.class};
                                    checks.add(HashMap.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    int nameKey = Color.red(0) + 61583;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(ByteArrayOutputStream.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    int nameLength = 4 - TextUtils.lastIndexOf("", '0');
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    String name = ((String) decodedName[0]).intern();
                                    Class[] parameterTypes = {byteArrayClass, int.class, int.class};
                                    checks.add(ByteArrayOutputStream.class.getMethod(name, parameterTypes));
                                } catch (Throwable e) {}
                                try {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int nameLength = 6 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    float minVolume = AudioTrack.getMinVolume();
                                    int nameLength = 4 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    checks.add(Class.forName(keyStoreClassName).getMethod(instanceMethodName, String.class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    int nameLength = 4 - (packedPositionForGroup < 0L ? -1
                                            : packedPositionForGroup == 0L ? 0 : 1);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), InputStream.class,
                                            char[].class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameLength = 4 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(),
                                            KeyStore.LoadStoreParameter.class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameLength = 7 - MotionEvent.axisFromString("");
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), String.class,
                                            KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameLength = TextUtils.lastIndexOf("", '0') + 6;
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), OutputStream.class,
                                            char[].class));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameKey = KeyEvent.getDeadChar(0, 0) + 26293;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    Class<?> keyStore = Class.forName(keyStoreClassName);
                                    int nameKey = TextUtils.lastIndexOf("", '0', 0, 0) + 2012;
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(keyStore.getMethod(((String) decodedName[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable e) {}
                                try {
                                    long uptime = SystemClock.uptimeMillis();
                                    char classKey = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 14142);
                                    int classOffset = 78 - TextUtils.indexOf("", "", 0, 0);
                                    int classLength = 37 - TextUtils.indexOf("", "");
                                    Object[] decodedClass = new Object[1];
                                    decodeFromTable(classKey, classOffset, classLength, decodedClass);
                                    Class<?> target = Class.forName((String) decodedClass[0]);
                                    int nameKey = 47189 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    Object[] decodedName = new Object[1];
                                    decodeXor("", nameKey, decodedName);
                                    checks.add(target.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    char classKey = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                    int classOffset = 115 - Color.green(0);
                                    int classLength = 25 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    Object[] decodedClass = new Object[1];
                                    decodeFromTable(classKey, classOffset, classLength, decodedClass);
                                    Class<?> target = Class.forName((String) decodedClass[0]);
                                    int nameLength = (ViewConfiguration.getTouchSlop() >> 8) + 11;
                                    Object[] decodedName = new Object[1];
                                    decodeBlock("", nameLength, decodedName);
                                    checks.add(target.getMethod(((String) decodedName[0]).intern(), null));
                                } catch (Throwable e) {}
                                try {
                                    char classKey = (char) TextUtils.indexOf("", "", 0, 0);
                                    int classOffset = 115 - Color.alpha(0);
                                    int classLength = -16777191 - Color.rgb(0, 0, 0);
                                    Object[] decodedClass = new Object[1];
                                    decodeFromTable(classKey, classOffset, classLength, decodedClass);
                                    checks.add(Class.forName((String) decodedClass[0]).getMethod(initMethodName,
                                            AlgorithmParameterSpec.class));
                                } catch (Throwable e) {}
                                int position = 0;
                                try {
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    char classKey = (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                    int classOffset = 115 - TextUtils.indexOf("", "", 0);
                                    int classLength = android.os.Process.getGidForName("") + 26;
                                    Object[] decodedClass = new Object[1];
                                    decodeFromTable(classKey, classOffset, classLength, decodedClass);
                                    checks.add(Class.forName((String) decodedClass[0]).getMethod(instanceMethodName,
                                            String.class));
                                } catch (Throwable e) {}
                                byte[] methodsChallenge = new byte[16];
                                int methodsFlow = setVersionInfo + 37;
                                D1CErrorCodeException = methodsFlow % 128;
                                int methodsSeedA;
                                if (methodsFlow % 2 == 0) {
                                    Random seedRandom;
                                    try {
                                        seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    methodsSeedA = seedRandom.nextInt(30769);
                                } else {
                                    Random seedRandom;
                                    try {
                                        seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    methodsSeedA = seedRandom.nextInt(255);
                                }
                                Random methodsRandom;
                                try {
                                    methodsRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                int methodsSeedB = methodsRandom.nextInt(255);
                                int methodsParityFlow = setVersionInfo + 33;
                                D1CErrorCodeException = methodsParityFlow % 128;
                                int methodsParity = methodsParityFlow % 2;
                                Random methodsBytesRandom;
                                try {
                                    methodsBytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                methodsBytesRandom.nextBytes(methodsChallenge);
                                byte[] methodsResponse = CipherProvider.openCipher(D1Core.getApplicationContext())
                                        .verifyMethods(checks, methodsChallenge, methodsSeedA, methodsSeedB);
                                int methodsCommon = methodsSeedA & methodsSeedB;
                                int methodsChecksumIndex = ((methodsSeedA | methodsSeedB) ^ methodsCommon) % 16;
                                int methodsStatusIndex = (methodsSeedA ^ methodsSeedB | methodsCommon) % 16;
                                if (methodsChecksumIndex == methodsStatusIndex) {
                                    methodsChecksumIndex++;
                                    methodsChecksumIndex %= 16;
                                }
                                int methodsSum = 0;
                                for (; position < 16; position++) {
                                    methodsSum += methodsResponse[position];
                                }
                                byte methodsChecksum = methodsResponse[methodsChecksumIndex];
                                if (methodsChecksum == (byte) ((methodsSum - methodsChecksum) % 255)) {
                                    switch (methodsResponse[methodsStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                                            return;
                                        case 21:
                                            ThreadDispatcher.setId().parseResponse().execute(() -> {
                                                int ignored = 2 % 2;
                                                int runFlow = D1CErrorCodeException + 121;
                                                setVersionInfo = runFlow % 128;
                                                if (runFlow % 2 != 0) {
                                                    forwardSuccess(source, D1CAuthnError, status,
                                                            suspendCardCaaS, getD1ErrorMessage);
                                                    throw new NullPointerException();
                                                }
                                                forwardSuccess(source, D1CAuthnError, status,
                                                        suspendCardCaaS, getD1ErrorMessage);
                                                int doneFlow = D1CErrorCodeException + 65;
                                                setVersionInfo = doneFlow % 128;
                                                int doneParity = doneFlow % 2;
                                            });
                                            return;
                                        case 22:
                                            ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                            return;
                                        default:
                                            ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                                    D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                            return;
                                    }
                                }
                                ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                return;
                            }
                            case 22: {
                                ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                int panFlow = setVersionInfo + 11;
                                D1CErrorCodeException = panFlow % 128;
                                int panParity = panFlow % 2;
                                return;
                            }
                            default:
                                ThreadDispatcher.onSuccess(getD1ErrorMessage,
                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                        }
                    }
                    // A failed reflective creation reports its underlying cause
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            }

            static void D1CExceptionErrorCode() {
                getRawMessage = new char[]{};
                getText = -1044904932378702774L;
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int flow = setVersionInfo + 31;
        D1CErrorCodeException = flow % 128;
        if (flow % 2 == 0) {
            throw new ArithmeticException();
        }
    }
}
