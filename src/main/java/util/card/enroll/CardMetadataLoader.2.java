package util.card.enroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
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

import util.response.CardException;
import util.card.session.AppInstanceProvider;
import util.card.CardRequest;
import util.card2.CardDigitizer;
import util.card2.SecureDatabase;
import util.card2.StorageException;
import util.cipher3.CipherProvider;
import util.crypto.card.CardCipher;
import util.keystore.SecureKeyStore;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.token2.MstPaymentClient;
import util.cipher3.MethodCollector;

public final class CardMetadataLoader {
    private final Context appContext;

    private final String authorize;
    private final String login;
    private final String getAppInstanceId;
    private final CardDigitizer digitizer;

    private final MstPaymentClient client;
    private final SecureKeyStore keyStore;
    private final int logout;

    public CardMetadataLoader(MstPaymentClient paymentClient,
                              String authorize,
                              String login,
                              String getAppInstanceId,
                              int logout) throws D1CException {
        try {
            Class byteArrayClass = byte[].class;
            Object[] decoded = new Object[1];
            decodeWithOffset(21 - TextUtils.indexOf("", '0', 0), 11 - View.resolveSize(0, 0), "",
                    102 - TextUtils.indexOf("", "", 0, 0), true, decoded);
            final String keyStoreClassName = (String) decoded[0];
            decoded = new Object[1];
            decodeWithOffset((ViewConfiguration.getJumpTapTimeout() >> 16) + 26, View.MeasureSpec.getMode(0) + 3, "",
                    102 - (KeyEvent.getMaxKeyCode() >> 16), false, decoded);
            final String randomClassName = (String) decoded[0];
            decoded = new Object[1];
            decodeInts(new int[]{-1103701964, -1845534823},
                    4 - (android.os.Process.getThreadPriority(0) + 20 >> 6), decoded);
            final String initMethodName = ((String) decoded[0]).intern();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            decoded = new Object[1];
            decodeString("", (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1, decoded);
            final String getInstanceMethodName = ((String) decoded[0]).intern();

            final byte[] d = new byte[16];
            Throwable failure;
            checks: {
                Random rng;
                try {
                    rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break checks;
                }
                int k1 = rng.nextInt(255);
                try {
                    rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break checks;
                }
                int k2 = rng.nextInt(255);
                try {
                    rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable t) {
                    failure = t;
                    break checks;
                }
                rng.nextBytes(d);
                byte[] dd = CipherProvider.openCipher(D1Core.getApplicationContext()).runDeviceCheck(d, k1, k2);

                // The response carries a checksum byte and a status byte at positions derived from k1 and k2
                int b1 = ((k1 & k2) ^ (k1 | k2)) % 16;
                int b2 = ((k1 & k2) | (k1 ^ k2)) % 16;
                if (b1 == b2) {
                    b1++;
                    b1 = b1 % 16;
                }

                int m = 0;
                for (int i = 0; i < 16; i++) {
                    m += dd[i];
                }
                if (dd[b1] != (byte) ((m - dd[b1]) % 255)) {
                    throw D1CException.from(new CardException(CardException.ErrorCode.getCvv));
                }
                switch (dd[b2]) {
                    case (byte) 0x13:
                        throw D1CException.from(new CardException(CardException.ErrorCode.getZipCode));
                    case (byte) 0x14:
                        throw D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage));
                    case (byte) 0x15: {
                        // Classes and methods whose integrity the second check verifies
                        MethodCollector coll = new MethodCollector<>();
                        coll.add(AppInstanceProvider.class);
                        coll.add(CardRequest.class);
                        coll.add(BaseRequest2.class);
                        coll.add(PinningTrustManager.class);
                        coll.add(CertificatePinner2.class);
                        coll.add(SecureDatabase.class);
                        coll.add(CardCipher.class);

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeString("", TextUtils.indexOf("", '0') + 1, name);
                            String methodName = ((String) name[0]).intern();
                            int first = 30 - (ViewConfiguration.getPressedStateDuration() >> 16);
                            int second = ExpandableListView.getPackedPositionChild(0L) + 22;
                            int third = 100 - ImageFormat.getBitsPerPixel(0);
                            Class[] types = new Class[2];
                            types[0] = String.class;
                            Object[] typeName = new Object[1];
                            decodeWithOffset(first, second, "", third, true, typeName);
                            types[1] = Class.forName((String) typeName[0]);
                            coll.add(keyStoreClass.getMethod(methodName, types));
                        } catch (Throwable t) {
                        }

                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            Object[] name = new Object[1];
                            decodeInts(new int[]{}, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18, name);
                            coll.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(TrustManagerFactory.class.getMethod(getInstanceMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(TrustManagerFactory.class.getMethod(initMethodName, Class.forName(keyStoreClassName)));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(SSLContext.class.getMethod(initMethodName, KeyManager[].class, TrustManager[].class,
                                    Class.forName(randomClassName)));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(SSLContext.class.getMethod(getInstanceMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(Cipher.class.getMethod(getInstanceMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(Cipher.class.getMethod(initMethodName, int.class, Key.class));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(Cipher.class.getMethod(initMethodName, int.class, Key.class,
                                    AlgorithmParameterSpec.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", ViewConfiguration.getScrollBarFadeDuration() >> 16, name);
                            coll.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", ViewConfiguration.getScrollBarSize() >> 8, name);
                            coll.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Object[] name = new Object[1];
                            decodeString("", 1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), name);
                            coll.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", ViewConfiguration.getLongPressTimeout() >> 16, name);
                            coll.add(String.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Object[] name = new Object[1];
                            decodeInts(new int[]{},
                                    9 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), name);
                            coll.add(System.class.getMethod(((String) name[0]).intern(), Object.class, int.class,
                                    Object.class, int.class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", TextUtils.indexOf("", ""), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", TextUtils.indexOf("", ""), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeInts(new int[]{-738412450, 2111866830}, 4 - Color.green(0), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", -1 - ImageFormat.getBitsPerPixel(0), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeInts(new int[]{}, 6 - (ViewConfiguration.getTouchSlop() >> 8), name);
                            coll.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeInts(new int[]{}, 11 - (android.os.Process.myTid() >> 22), name);
                            coll.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeInts(new int[]{}, 5 - (android.os.Process.getThreadPriority(0) + 20 >> 6), name);
                            coll.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                                    byteArrayClass, int.class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", KeyEvent.getDeadChar(0, 0), name);
                            coll.add(FileInputStream.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] name = new Object[1];
                            decodeString("", ViewConfiguration.getDoubleTapTimeout() >> 16, name);
                            coll.add(FileInputStream.class.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            coll.add(Class.forName(keyStoreClassName).getMethod(getInstanceMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeInts(new int[]{1030599279, -1455778031}, TextUtils.indexOf("", '0') + 5, name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), InputStream.class,
                                    char[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeInts(new int[]{1030599279, -1455778031}, 4 - (android.os.Process.myTid() >> 22),
                                    name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(),
                                    KeyStore.LoadStoreParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeString("", Color.green(0), name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), String.class,
                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeString("", -1 - MotionEvent.axisFromString(""), name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), OutputStream.class,
                                    char[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeString("", AndroidCharacter.getMirror('0') - 48, name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Class<?> keyStoreClass = Class.forName(keyStoreClassName);
                            Object[] name = new Object[1];
                            decodeInts(new int[]{}, 8 - TextUtils.indexOf("", "", 0), name);
                            coll.add(keyStoreClass.getMethod(((String) name[0]).intern(), String.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] typeName = new Object[1];
                            decodeWithOffset(37 - Color.green(0), TextUtils.lastIndexOf("", '0') + 13, "",
                                    (android.os.Process.myPid() >> 22) + 101, true, typeName);
                            Class<?> type = Class.forName((String) typeName[0]);
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            Object[] name = new Object[1];
                            decodeString("", 1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1), name);
                            coll.add(type.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            Object[] typeName = new Object[1];
                            decodeWithOffset(24 - TextUtils.indexOf("", '0'), 7 - TextUtils.getCapsMode("", 0, 0), "",
                                    TextUtils.indexOf("", "", 0) + 103, true, typeName);
                            Class<?> type = Class.forName((String) typeName[0]);
                            Object[] name = new Object[1];
                            decodeString("", -1 - (byte) KeyEvent.getModifierMetaStateMask(), name);
                            coll.add(type.getMethod(((String) name[0]).intern(), null));
                        } catch (Throwable t) {
                        }

                        try {
                            int first = 24 - TextUtils.indexOf("", '0', 0);
                            int second = KeyEvent.getDeadChar(0, 0) + 7;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int third = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 102;
                            Object[] typeName = new Object[1];
                            decodeWithOffset(first, second, "", third, true, typeName);
                            coll.add(Class.forName((String) typeName[0]).getMethod(initMethodName,
                                    AlgorithmParameterSpec.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int first = (ViewConfiguration.getLongPressTimeout() >> 16) + 25;
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int second = 8 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                            int third = 103 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            Object[] typeName = new Object[1];
                            decodeWithOffset(first, second, "", third, true, typeName);
                            coll.add(Class.forName((String) typeName[0]).getMethod(getInstanceMethodName,
                                    String.class));
                        } catch (Throwable t) {
                        }

                        byte[] e = new byte[16];
                        try {
                            rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable t) {
                            failure = t;
                            break checks;
                        }
                        k1 = rng.nextInt(255);
                        try {
                            rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable t) {
                            failure = t;
                            break checks;
                        }
                        k2 = rng.nextInt(255);
                        try {
                            rng = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable t) {
                            failure = t;
                            break checks;
                        }
                        rng.nextBytes(e);
                        byte[] ddd = CipherProvider.openCipher(D1Core.getApplicationContext())
                                .runMethodCheck(coll, e, k1, k2);

                        b1 = ((k1 | k2) ^ (k1 & k2)) % 16;
                        b2 = ((k1 ^ k2) | (k1 & k2)) % 16;
                        if (b1 == b2) {
                            b1++;
                            b1 = b1 % 16;
                        }

                        m = 0;
                        for (int i = 0; i < 16; i++) {
                            m += ddd[i];
                        }
                        if (ddd[b1] != (byte) ((m - ddd[b1]) % 255)) {
                            throw D1CException.from(new CardException(CardException.ErrorCode.getCvv));
                        }
                        switch (ddd[b2]) {
                            case (byte) 0x11:
                                throw D1CException.from(new CardException(CardException.ErrorCode.getAddress2));
                            case (byte) 0x12:
                                throw D1CException.from(new CardException(CardException.ErrorCode.getAddress1));
                            case (byte) 0x15: {
                                Context appContext = D1Core.getApplicationContext();
                                if (appContext == null) {
                                    Object[] message = new Object[1];
                                    decodeString("", ViewConfiguration.getTapTimeout() >> 16, message);
                                    String de = ((String) message[0]).intern();
                                    throw D1CException.with(D1CException.ErrorCode.ERROR_UNKNOWN_ERROR,
                                            new Exception(de));
                                }

                                this.appContext = appContext;
                                this.client = paymentClient;
                                this.authorize = authorize;
                                this.login = login;
                                this.getAppInstanceId = getAppInstanceId;
                                this.logout = logout;

                                try {
                                    keyStore = SecureKeyStore.getErrorCode(appContext);
                                    digitizer = (CardDigitizer) CardDigitizer.D1CCallback(new Object[]{appContext},
                                            -454966672,
                                            454966672,
                                            (int) System.currentTimeMillis());
                                    return;
                                } catch (StorageException storageException) {
                                    throw D1CException.from(storageException);
                                }
                            }
                            case (byte) 0x16:
                                throw D1CException.from(new CardException(CardException.ErrorCode.getPan));
                            case (byte) 0x17:
                                throw D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName));
                            default:
                                throw D1CException.from(new CardException(CardException.ErrorCode.deleteAll));
                        }
                    }
                    case (byte) 0x16:
                        throw D1CException.from(new CardException(CardException.ErrorCode.getPan));
                    default:
                        throw D1CException.from(new CardException(CardException.ErrorCode.deleteAll));
                }
            }
            // A random generator could not be created reflectively: report the underlying cause
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
