package util.card.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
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

import util.card.CardApiRequest;
import util.card.Payload;
import util.card.fieldmap.CardException;
import util.card2.SecureDatabase;
import util.card2.StorageException;
import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;
import util.crypto.card.CardCipher;
import util.dispatch.ThreadDispatcher;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.response.RequestException;
import util.secure.ByteDispatch;
import util.secure.PayloadDispatch;
import util.store.SecureStore;

public class AppInstanceProvider {

    private final int protectionMode;
    private final String requestKey;
    private final String payloadKey;
    private static int flowCounter = 1;
    private static int flowState;

    /**
     * Logout current authenticated session.
     *
     * @param context  Android context.
     * @param callback Callback notified of the result.
     */
    public final synchronized void logout(Context context, D1CCallback<Void> callback) {
        try {
            int unusedParity = 2 % 2;
            int counterStep = flowCounter + 11;
            flowState = counterStep % 128;
            int stateParity = counterStep % 2;
            int[] randomClassData = {};
            int randomClassKey = 26 - KeyEvent.keyCodeFromString("");
            Object[] decodedRandomClass = new Object[1];
            decodeIndexed(randomClassData, randomClassKey, decodedRandomClass);
            int checksumIndex = 0;
            final String cipherRandom = (String) decodedRandomClass[0];
            int[] keyClassData = {};
            int keyClassKey = TextUtils.getOffsetBefore("", 0) + 22;
            Object[] decodedKeyClass = new Object[1];
            decodeIndexed(keyClassData, keyClassKey, decodedKeyClass);
            final String cipherKeyCode = (String) decodedKeyClass[0];
            int initKey = 46567 - KeyEvent.normalizeMetaState(0);
            Object[] decodedInit = new Object[1];
            decodeKeyed("", initKey, decodedInit);
            final String cipherInit = ((String) decodedInit[0]).intern();
            int protocolInitKey = 127 - Color.alpha(0);
            Object[] decodedProtocolInit = new Object[1];
            decodeTable(null, null, protocolInitKey, "", decodedProtocolInit);
            final String cipherProtocolInit = ((String) decodedProtocolInit[0]).intern();
            byte[] keyField = new byte[16];
            int unusedParity2 = 2 % 2;

            // Failures while creating the random generator reflectively end up here
            Throwable reflectionError;
            reflectionFailure: {
                Random random;
                try {
                    random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    reflectionError = e;
                    break reflectionFailure;
                }
                int factor1 = random.nextInt(0xff);
                try {
                    random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    reflectionError = e;
                    break reflectionFailure;
                }
                int factor2 = random.nextInt(0xff);
                try {
                    random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    reflectionError = e;
                    break reflectionFailure;
                }
                random.nextBytes(keyField);
                byte[] randomInt = CipherProvider.openCipher(D1Core.getApplicationContext()).d(keyField, factor1, factor2);
                int ins1 = factor1 & factor2;
                int ins2 = factor1 | factor2;
                int ins3 = factor1 ^ factor2;
                int ins4 = ins2 ^ ins1;
                int ins5 = ins3 | ins1;
                int index1 = ins4 % 16;
                int index2 = ins5 % 16;
                if (index1 == index2) {
                    index1 += 1;
                    index1 = index1 % 16;
                }
                int sum_ret = 0;

                for (int j = 0; j < 16; j++) {
                    sum_ret += randomInt[j];
                }
                // The byte at index1 is a checksum over the other bytes of the native result
                if (randomInt[index1] != (byte) ((sum_ret - randomInt[index1]) % 0xff)) {
                    ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                    return;
                }

                switch (randomInt[index2]) {

                    case 0x13: {
                        ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_19)));
                        return;
                    }
                    case 0x14: {
                        ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_20)));
                        return;
                    }
                    case 0x15: {

                        if (protectionMode == 1024) {

                            keyField = new byte[16];
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            final int fac_1 = random.nextInt(0xff);
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            final int fac_2 = random.nextInt(0xff);
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            random.nextBytes(keyField);

                            byte[] ret = CipherProvider.openCipher(D1Core.getApplicationContext()).i(keyField, fac_1, fac_2);

                            final int ins_1 = fac_1 & fac_2;
                            final int ins_2 = fac_1 | fac_2;
                            final int ins_3 = fac_1 ^ fac_2;
                            final int ins_4 = ins_2 ^ ins_1;
                            final int ins_5 = ins_3 | ins_1;

                            int indx1 = ins_4 % 16;
                            int indx2 = ins_5 % 16;

                            if (indx1 == indx2) {
                                indx1 += 1;
                                indx1 = indx1 % 16;
                            }

                            int sum_ret_ = 0;

                            for (int j = 0; j < 16; j++) {
                                sum_ret_ += ret[j];
                            }

                            if (ret[indx1] != (byte) ((sum_ret_ - ret[indx1]) % 0xff)) {
                                ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                                return;
                            }

                            byte status = ret[indx2];
                            if (status != 0x15) {
                                if (status != 0x17) {
                                    ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_UNEXPECTED)));
                                    return;
                                }
                                ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_23)));
                                return;
                            }
                        }

                        // Classes and reflected methods handed to the native integrity check
                        MethodCollector methodCollector = new MethodCollector<>();
                        methodCollector.add(AppInstanceProvider.class);
                        methodCollector.add(CardApiRequest.class);
                        methodCollector.add(BaseRequest2.class);
                        methodCollector.add(PinningTrustManager.class);
                        methodCollector.add(CertificatePinner2.class);
                        methodCollector.add(SecureDatabase.class);
                        methodCollector.add(CardCipher.class);

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            int nameKey = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            int[] typeData = {};
                            int typeKey = MotionEvent.axisFromString("") + 31;
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[0] = String.class;
                            Object[] decodedType = new Object[1];
                            decodeIndexed(typeData, typeKey, decodedType);
                            parameterTypes[1] = Class.forName((String) decodedType[0]);
                            methodCollector.add(keyClass.getMethod(methodName, parameterTypes));
                            int unusedParity3 = 2 % 2;
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = TextUtils.indexOf("", "", 0, 0) + 127;
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(TrustManagerFactory.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(TrustManagerFactory.class.getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(TrustManagerFactory.class.getMethod(cipherInit, Class.forName(cipherKeyCode)));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(SSLContext.class.getMethod(cipherInit, KeyManager[].class, TrustManager[].class, Class.forName(cipherRandom)));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(SSLContext.class.getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(Cipher.class.getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(Cipher.class.getMethod(cipherInit, int.class, Key.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(Cipher.class.getMethod(cipherInit, int.class, Key.class, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = 41669 - View.resolveSize(0, 0);
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(Cipher.class.getMethod(methodName, byte[].class));
                            int unusedParity4 = 2 % 2;
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 41669;
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(Cipher.class.getMethod(methodName, byte[].class, int.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 44491;
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(String.class.getMethod(methodName, Object.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = 39209 - (android.os.Process.myPid() >> 22);
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            methodCollector.add(String.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = View.resolveSizeAndState(0, 0, 0) + 127;
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(System.class.getMethod(methodName, Object.class, int.class, Object.class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = 127 - Drawable.resolveOpacity(0, 0);
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int nameKey = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 127;
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = TextUtils.indexOf("", '0', 0) + 43392;
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int nameKey = 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(HashMap.class.getMethod(methodName, Object.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int nameKey = 43597 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(HashMap.class.getMethod(methodName, Object.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = AndroidCharacter.getMirror('0') + 18811;
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = TextUtils.getCapsMode("", 0, 0) + 127;
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            String methodName = ((String) decodedName[0]).intern();
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(methodName, byte[].class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int nameKey = 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int nameKey = AndroidCharacter.getMirror('0') + 79;
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            methodCollector.add(Class.forName(cipherKeyCode).getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            int nameKey = 127 - View.resolveSize(0, 0);
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), InputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            int nameKey = Color.argb(0, 0, 0, 0) + 127;
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), KeyStore.LoadStoreParameter.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            float maxVolume = AudioTrack.getMaxVolume();
                            int nameKey = 8222 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), String.class, KeyStore.Entry.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int nameKey = 50628 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), OutputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            int nameKey = 126 - TextUtils.indexOf("", '0', 0, 0);
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            Class<?> keyClass = Class.forName(cipherKeyCode);
                            int nameKey = Color.rgb(0, 0, 0) + 16777343;
                            Object[] decodedName = new Object[1];
                            decodeTable(null, null, nameKey, "", decodedName);
                            methodCollector.add(keyClass.getMethod(((String) decodedName[0]).intern(), String.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int[] classData = {};
                            int classKey = TextUtils.indexOf("", "") + 37;
                            Object[] decodedClass = new Object[1];
                            decodeIndexed(classData, classKey, decodedClass);
                            Class<?> targetClass = Class.forName((String) decodedClass[0]);
                            int nameKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 51131;
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            methodCollector.add(targetClass.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int[] classData = {};
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int classKey = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    + 24;
                            Object[] decodedClass = new Object[1];
                            decodeIndexed(classData, classKey, decodedClass);
                            Class<?> targetClass = Class.forName((String) decodedClass[0]);
                            int nameKey = ExpandableListView.getPackedPositionGroup(0L) + 24371;
                            Object[] decodedName = new Object[1];
                            decodeKeyed("", nameKey, decodedName);
                            methodCollector.add(targetClass.getMethod(((String) decodedName[0]).intern()));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int[] classData = {};
                            int classKey = 25 - View.MeasureSpec.getMode(0);
                            Object[] decodedClass = new Object[1];
                            decodeIndexed(classData, classKey, decodedClass);
                            methodCollector.add(Class.forName((String) decodedClass[0]).getMethod(cipherInit, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }

                        try {
                            int[] classData = {};
                            int classKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 25;
                            Object[] decodedClass = new Object[1];
                            decodeIndexed(classData, classKey, decodedClass);
                            methodCollector.add(Class.forName((String) decodedClass[0]).getMethod(cipherProtocolInit, String.class));
                        } catch (Throwable ignored) {
                        }

                        keyField = new byte[16];

                        try {
                            random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            reflectionError = e;
                            break reflectionFailure;
                        }

                        int fac_1 = random.nextInt(0xff);
                        int fac_2;

                        int counterStep2 = flowState + 61;
                        flowCounter = counterStep2 % 128;
                        if (counterStep2 % 2 != 0) {
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            fac_2 = random.nextInt(0xff);
                        } else {
                            try {
                                random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                reflectionError = e;
                                break reflectionFailure;
                            }
                            fac_2 = random.nextInt(0x4dd9);
                        }

                        try {
                            random = (Random) Class.forName(cipherRandom).getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            reflectionError = e;
                            break reflectionFailure;
                        }
                        random.nextBytes(keyField);

                        byte[] ret = CipherProvider.openCipher(D1Core.getApplicationContext()).b(methodCollector, keyField, fac_1, fac_2);
                        ins1 = fac_1 & fac_2;
                        ins2 = fac_1 | fac_2;
                        ins3 = fac_1 ^ fac_2;
                        ins4 = ins2 ^ ins1;
                        ins5 = ins3 | ins1;

                        int indx1 = ins4 % 16;
                        int indx2 = ins5 % 16;

                        if (indx1 == indx2) {
                            int counterStep3 = flowState + 93;
                            flowCounter = counterStep3 % 128;
                            int counterParity = counterStep3 % 2;
                            indx1 += 1;
                            indx1 = indx1 % 16;
                        }

                        int sum_ret_ = 0;

                        for (; checksumIndex < 16; checksumIndex++) {
                            sum_ret_ += ret[checksumIndex];
                        }

                        if (ret[indx1] != (byte) ((sum_ret_ - ret[indx1]) % 0xff)) {
                            ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                            return;
                        }

                        switch (ret[indx2]) {
                            case 0x11: {
                                ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_17)));
                                return;
                            }
                            case 0x12: {
                                ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_18)));
                                return;
                            }
                            case 0x15: {
                                int unusedParity5 = 2 % 2;
                                byte[] encryptedValue = null;
                                Payload payload = null;

                                try (SecureStore store = openSecureStore(context)) {
                                    try {
                                        encryptedValue = store.read();
                                        if (encryptedValue == null) {
                                            ThreadDispatcher.postError(callback, D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                            return;
                                        }
                                        if (isSessionActive(context)) {
                                            payload = new Payload(encryptedValue, payloadKey);
                                            createLogoutRequest(requestKey, payload).execute();
                                        }

                                        ThreadDispatcher.postSuccess(callback, null);
                                    } finally {
                                        ByteDispatch.invoke(new Object[]{encryptedValue}, -1285899049,
                                                1285899050, (int) System.currentTimeMillis());
                                        PayloadDispatch.invoke(new Object[]{payload}, -968920837, 968920837,
                                                (int) System.currentTimeMillis());
                                        releaseSecureStore(store);
                                    }
                                } catch (RequestException | StorageException | CardException e) {
                                    ThreadDispatcher.postError(callback, D1CException.from(e));
                                }
                                return;
                            }
                            case 0x16: {
                                ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_22)));
                                return;
                            }
                            case 0x17: {
                                ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_23)));
                                return;
                            }
                            default:
                                ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_UNEXPECTED)));
                                return;
                        }
                    }
                    case 0x16: {
                        ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_22)));
                        return;
                    }

                    default:
                        ThreadDispatcher.postError(callback, D1CException.from(new CardException(CardException.ErrorCode.NATIVE_STATUS_UNEXPECTED)));
                        return;
                }
            }

            // Unwrap reflection wrappers so the original failure is rethrown
            Throwable cause = reflectionError.getCause();
            if (cause == null) {
                throw reflectionError;
            }
            throw cause;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
}
