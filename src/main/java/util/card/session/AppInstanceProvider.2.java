package util.card.session;

import android.content.Context;
import android.graphics.PointF;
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

import util.card.CardRequest;
import util.card.CardResponse;
import util.card.api.CardResult;
import util.dispatch.ThreadDispatcher;
import util.crypto.card.CardCipher;
import util.card.error.CardException;
import util.codec10.CardSyncHelper;
import util.response.BaseRequest2;
import util.card.net.RequestException;
import util.card2.SecureDatabase;
import util.card2.StorageException;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.store.SecureStore;
import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;

public class AppInstanceProvider {
    private final String resetValue;
    private static int errorCounter = 1;
    private final int issuerId;
    private static int versionCounter = 0;
    private final String retryToken;

    public final synchronized void onSuccess(final Context context,
                                    byte[] cardToken,
                                    final D1CCallback<Void> callback) {
        try {
            float length = PointF.length(0.0F, 0.0F);
            Object[] randomNameHolder = new Object[1];
            decodeString(new int[]{}, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 26, randomNameHolder);
            String randomClassName = (String) randomNameHolder[0];

            Object[] keyStoreNameHolder = new Object[1];
            decodeString(new int[]{}, 22 - KeyEvent.keyCodeFromString(""), keyStoreNameHolder);
            String keyStoreClassName = (String) keyStoreNameHolder[0];

            Object[] overloadedNameHolder = new Object[1];
            decodeKeyedString("", 46568 - Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L), overloadedNameHolder);
            String overloadedMethodName = ((String) overloadedNameHolder[0]).intern();

            Object[] stringArgNameHolder = new Object[1];
            decodePairedString(null, null, (ViewConfiguration.getJumpTapTimeout() >> 16) + 127, "", stringArgNameHolder);
            String stringArgMethodName = ((String) stringArgNameHolder[0]).intern();

            // Each check returns 16 bytes: one byte must equal the checksum of the others, another holds the status code.
            Throwable randomError;
            randomSetup: {
                byte[] b = new byte[16];
                Random random;
                try {
                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable ex) {
                    randomError = ex;
                    break randomSetup;
                }
                int start = random.nextInt(255);
                errorCounter = (versionCounter + 53) % 128;
                try {
                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable ex) {
                    randomError = ex;
                    break randomSetup;
                }
                int multiplier = random.nextInt(255);
                try {
                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable ex) {
                    randomError = ex;
                    break randomSetup;
                }
                random.nextBytes(b);

                byte[] commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).checkStatus(b, start, multiplier);

                int index = ((start | multiplier) ^ (start & multiplier)) % 16;
                int rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                if (index == rrrIndex) {
                    index = (index + 1) % 16;
                }

                int checksum = 0;
                for (int i = 0; i < 16; i++) {
                    errorCounter = (versionCounter + 11) % 128;
                    checksum += commandCipher[i];
                }

                byte checksum2 = commandCipher[index];
                byte checksum3 = (byte) ((checksum - checksum2) % 255);
                if (checksum2 != checksum3) {
                    ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                    return;
                }

                int counterState = (versionCounter + 19) % 128;
                errorCounter = counterState;
                byte command = commandCipher[rrrIndex];
                switch (command) {
                    case 0x13:
                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                        return;
                    case 0x14:
                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                        return;
                    case 0x15:
                        counterState += 91;
                        versionCounter = counterState % 128;
                        if (counterState % 2 == 0 ? issuerId == 1024 : issuerId == 28058) {
                            b = new byte[16];
                            try {
                                random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable ex) {
                                randomError = ex;
                                break randomSetup;
                            }
                            start = random.nextInt(255);
                            try {
                                random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable ex) {
                                randomError = ex;
                                break randomSetup;
                            }
                            multiplier = random.nextInt(255);
                            try {
                                random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable ex) {
                                randomError = ex;
                                break randomSetup;
                            }
                            random.nextBytes(b);

                            commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).checkIssuer(b, start, multiplier);

                            index = ((start | multiplier) ^ (start & multiplier)) % 16;
                            rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                            if (index == rrrIndex) {
                                index = (index + 1) % 16;
                            }

                            checksum = 0;
                            for (int i = 0; i < 16; i++) {
                                checksum += commandCipher[i];
                            }

                            checksum2 = commandCipher[index];
                            checksum3 = (byte) ((checksum - checksum2) % 255);
                            if (checksum2 != checksum3) {
                                ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                return;
                            }

                            command = commandCipher[rrrIndex];
                            switch (command) {
                                case 0x15:
                                    break;
                                case 0x17:
                                    ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                    return;
                                default:
                                    ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                    return;
                            }
                        }

                        MethodCollector collector = new MethodCollector<>();
                        collector.add(AppInstanceProvider.class);
                        collector.add(CardRequest.class);
                        collector.add(JSONObject.class);
                        collector.add(JSONException.class);
                        collector.add(BaseRequest2.class);
                        collector.add(PinningTrustManager.class);
                        collector.add(CertificatePinner2.class);
                        collector.add(SecureDatabase.class);
                        collector.add(CardCipher.class);

                        // Each method lookup is optional; a failed lookup is skipped.
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, TextUtils.indexOf("", '0') + 128, "", nameHolder);
                            String methodName = ((String) nameHolder[0]).intern();
                            Object[] typeHolder = new Object[1];
                            decodeString(new int[]{}, TextUtils.indexOf("", '0', 0) + 31, typeHolder);
                            collector.add(keyStoreClass.getMethod(methodName, String.class, Class.forName((String) typeHolder[0])));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, 127 - View.combineMeasuredStates(0, 0), "", nameHolder);
                            collector.add(TrustManagerFactory.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(TrustManagerFactory.class.getMethod(overloadedMethodName, Class.forName(keyStoreClassName)));
                            versionCounter = (errorCounter + 57) % 128;
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(SSLContext.class.getMethod(overloadedMethodName, KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(overloadedMethodName, int.class, Key.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(overloadedMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 41669, nameHolder);
                            collector.add(Cipher.class.getMethod(((String) nameHolder[0]).intern(), byte[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 41668, nameHolder);
                            collector.add(Cipher.class.getMethod(((String) nameHolder[0]).intern(), byte[].class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", 44490 - TextUtils.indexOf("", '0', 0, 0), nameHolder);
                            collector.add(String.class.getMethod(((String) nameHolder[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", 39209 - View.resolveSize(0, 0), nameHolder);
                            collector.add(String.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, 127 - TextUtils.indexOf("", "", 0), "", nameHolder);
                            collector.add(System.class.getMethod(((String) nameHolder[0]).intern(), Object.class, int.class, Object.class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, Long.compare(SystemClock.elapsedRealtime(), 0L) + 126, "", nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, Long.compare(SystemClock.elapsedRealtime(), 0L) + 126, "", nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", (ViewConfiguration.getLongPressTimeout() >> 16) + 43391, nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, 127 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), "", nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", ExpandableListView.getPackedPositionChild(0L) + 43598, nameHolder);
                            collector.add(HashMap.class.getMethod(((String) nameHolder[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", 18860 - Long.compare(android.os.Process.getElapsedCpuTime(), 0L), nameHolder);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexValue = TypedValue.complexToFloat(0);
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, 127 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1), "", nameHolder);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) nameHolder[0]).intern(), byte[].class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, (ViewConfiguration.getLongPressTimeout() >> 16) + 127, "", nameHolder);
                            collector.add(FileInputStream.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) + 126, "", nameHolder);
                            collector.add(FileInputStream.class.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Class.forName(keyStoreClassName).getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16), "", nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), InputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, 128 - Long.compare(SystemClock.elapsedRealtimeNanos(), 0L), "", nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), KeyStore.LoadStoreParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", TextUtils.indexOf("", '0') + 8222, nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) + 50626, nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), OutputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, (ViewConfiguration.getTapTimeout() >> 16) + 127, "", nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] nameHolder = new Object[1];
                            decodePairedString(null, null, MotionEvent.axisFromString("") + 128, "", nameHolder);
                            collector.add(keyStoreClass.getMethod(((String) nameHolder[0]).intern(), String.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] typeHolder = new Object[1];
                            decodeString(new int[]{}, 37 - (android.os.Process.myPid() >> 22), typeHolder);
                            Class<?> lookupClass = Class.forName((String) typeHolder[0]);
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", 51130 - TextUtils.lastIndexOf("", '0', 0), nameHolder);
                            collector.add(lookupClass.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] typeHolder = new Object[1];
                            decodeString(new int[]{}, 24 - MotionEvent.axisFromString(""), typeHolder);
                            Class<?> lookupClass = Class.forName((String) typeHolder[0]);
                            Object[] nameHolder = new Object[1];
                            decodeKeyedString("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 24371, nameHolder);
                            collector.add(lookupClass.getMethod(((String) nameHolder[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] typeHolder = new Object[1];
                            decodeString(new int[]{}, 26 - Long.compare(SystemClock.elapsedRealtimeNanos(), 0L), typeHolder);
                            collector.add(Class.forName((String) typeHolder[0]).getMethod(overloadedMethodName, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexValue = TypedValue.complexToFloat(0);
                            Object[] typeHolder = new Object[1];
                            decodeString(new int[]{}, 25 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1), typeHolder);
                            collector.add(Class.forName((String) typeHolder[0]).getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }

                        b = new byte[16];
                        versionCounter = (errorCounter + 111) % 128;
                        try {
                            random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                        } catch (Throwable ex) {
                            randomError = ex;
                            break randomSetup;
                        }
                        start = random.nextInt(255);
                        try {
                            random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                        } catch (Throwable ex) {
                            randomError = ex;
                            break randomSetup;
                        }
                        multiplier = random.nextInt(255);
                        errorCounter = (versionCounter + 99) % 128;
                        try {
                            random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                        } catch (Throwable ex) {
                            randomError = ex;
                            break randomSetup;
                        }
                        random.nextBytes(b);

                        commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).checkMethods(collector, b, start, multiplier);

                        index = ((start | multiplier) ^ (start & multiplier)) % 16;
                        rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                        if (index == rrrIndex) {
                            index = (index + 1) % 16;
                        }

                        checksum = 0;
                        for (int i = 0; i < 16; i++) {
                            checksum += commandCipher[i];
                        }

                        checksum2 = commandCipher[index];
                        checksum3 = (byte) ((checksum - checksum2) % 255);
                        if (checksum2 != checksum3) {
                            ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }

                        versionCounter = (errorCounter + 39) % 128;
                        command = commandCipher[rrrIndex];
                        switch (command) {
                            case 0x11:
                                ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                                return;
                            case 0x12:
                                ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                                return;
                            case 0x15:
                                b = new byte[16];
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                start = random.nextInt(255);
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                multiplier = random.nextInt(255);
                                versionCounter = (errorCounter + 11) % 128;
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                random.nextBytes(b);

                                commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).checkStatusAgain(b, start, multiplier);

                                index = ((start | multiplier) ^ (start & multiplier)) % 16;
                                rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                                if (index == rrrIndex) {
                                    index = (index + 1) % 16;
                                }

                                checksum = 0;
                                for (int i = 0; i < 16; i++) {
                                    checksum += commandCipher[i];
                                }

                                checksum2 = commandCipher[index];
                                checksum3 = (byte) ((checksum - checksum2) % 255);
                                if (checksum2 != checksum3) {
                                    ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                    return;
                                }

                                command = commandCipher[rrrIndex];
                                switch (command) {
                                    case 0x10:
                                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getCity)));
                                        return;
                                    case 0x15:
                                        break;
                                    case 0x16:
                                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                        return;
                                    default:
                                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                        return;
                                }

                                versionCounter = (errorCounter + 81) % 128;
                                b = new byte[16];
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                start = random.nextInt(255);
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                multiplier = random.nextInt(255);
                                try {
                                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                                } catch (Throwable ex) {
                                    randomError = ex;
                                    break randomSetup;
                                }
                                random.nextBytes(b);

                                commandCipher = CipherProvider.openCipher(D1Core.getApplicationContext()).checkStatusFinal(b, start, multiplier);

                                index = ((start | multiplier) ^ (start & multiplier)) % 16;
                                rrrIndex = ((multiplier ^ start | start & multiplier)) % 16;
                                if (index == rrrIndex) {
                                    index = (index + 1) % 16;
                                }

                                checksum = 0;
                                for (int i = 0; i < 16; i++) {
                                    checksum += commandCipher[i];
                                }

                                checksum2 = commandCipher[index];
                                checksum3 = (byte) ((checksum - checksum2) % 255);
                                if (checksum2 != checksum3) {
                                    ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                    return;
                                }

                                command = commandCipher[rrrIndex];
                                switch (command) {
                                    case 0x15:
                                        break;
                                    case 0x18:
                                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.D1CVirtualCard)));
                                        return;
                                    default:
                                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                        return;
                                }

                                CardResponse response = null;
                                CardResult result = null;
                                try (SecureStore secureStore = onSuccess(context)) {
                                    onSuccess(secureStore);
                                    response = new CardResponse(cardToken, retryToken);
                                    result = ((CardRequest) D1CCallback(new Object[]{resetValue, response}, -605547153, 605547154,
                                            (int) System.currentTimeMillis())).suspendCardCaaS();
                                    secureStore.getIntegerCode((byte[]) CardResult.D1CCallback(new Object[]{result},
                                            -148487774, 148487775, System.identityHashCode(result)));
                                    Boolean stored = (Boolean) SecureStore.D1CCallback(new Object[]{secureStore,
                                            (byte[]) CardResult.D1CCallback(new Object[]{result}, -1289002594, 1289002596,
                                                    System.identityHashCode(result))}, 766440235, -766440235,
                                            System.identityHashCode(secureStore));
                                    ThreadDispatcher.D1CCallback(callback, null);
                                } catch (RequestException | StorageException | CardException ex) {
                                    ThreadDispatcher.onSuccess(callback, D1CException.from(ex));
                                } finally {
                                    CardSyncHelper.D1CCallback(new Object[]{response}, -968920837, 968920837, (int) System.currentTimeMillis());
                                    CardSyncHelper.D1CCallback(new Object[]{result}, -968920837, 968920837, (int) System.currentTimeMillis());
                                }
                                return;
                            case 0x16:
                                ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                return;
                            case 0x17:
                                ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                return;
                            default:
                                ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                        }
                    case 0x16:
                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                        return;
                    default:
                        ThreadDispatcher.onSuccess(callback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                        return;
                }
            }
            // A failed random source creation is reported with its underlying cause, if any.
            Throwable cause = randomError.getCause();
            if (cause == null) {
                throw randomError;
            }
            throw cause;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
