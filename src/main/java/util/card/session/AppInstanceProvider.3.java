package util.card.session;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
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

import util.card.ApiRequest;
import util.card.CardCredential;
import util.card.CardPushDetails;
import util.card.PushRegistration;
import util.card.SecureBytes;
import util.card.SecureRequest;
import util.card.fieldmap.CardException;
import util.card2.SecureDatabase;
import util.card2.StorageException;
import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;
import util.codec10.CardSyncHelper;
import util.codec10.CodecUtil;
import util.crypto.card.CardCipher;
import util.dispatch.ThreadDispatcher;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.response.ResponseException;
import util.store.ProvisionResultStore;
import util.store.SecureStore;
import util.token2.TokenData;

public class AppInstanceProvider {

    private static int D1CErrorCodeException = 1;
    private static int setVersionInfo;
    private final String reset;
    private final String setRetryUpdateTokenAfterLogin;
    private final int getIssuerId;

    public final synchronized void values(Context context,
                                          TokenData tokenData,
                                          D1CCallback<byte[]> d1CCallback)
    {
        try {
            D1CErrorCodeException = (setVersionInfo + 15) % 128;

            Object[] randomName = new Object[1];
            stringFromCodes(new int[]{}, 26 - TextUtils.getTrimmedLength(""), randomName);
            String randomClassName = (String) randomName[0];
            Object[] storeName = new Object[1];
            stringFromCodes(new int[]{}, Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L) + 22, storeName);
            String storeClassName = (String) storeName[0];
            Object[] setupName = new Object[1];
            stringFromKey("", 46567 - View.MeasureSpec.makeMeasureSpec(0, 0), setupName);
            String setupMethodName = ((String) setupName[0]).intern();
            Object[] factoryName = new Object[1];
            stringFromChars(null, null, 127 - TextUtils.indexOf("", "", 0, 0), "", factoryName);
            String factoryMethodName = ((String) factoryName[0]).intern();

            byte[] AppInstanceData = new byte[16];

            // the random generator is created reflectively; a failure is rethrown as its cause when it has one
            Random r;
            try {
                r = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                throw cause;
            }
            int seed1 = r.nextInt(255);

            D1CErrorCodeException = (setVersionInfo + 63) % 128;
            setVersionInfo = (D1CErrorCodeException + 7) % 128;

            try {
                r = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                throw cause;
            }
            int seed2 = r.nextInt(255);

            try {
                r = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                throw cause;
            }
            r.nextBytes(AppInstanceData);

            byte[] getCardExpiryDateOldDaily = CipherProvider.openCipher(D1Core.getApplicationContext()).checkStatus(AppInstanceData, seed1, seed2);

            int both = seed1 & seed2;
            int index1 = (both ^ (seed1 | seed2)) % 16;
            int index3 = (seed2 ^ seed1 | both) % 16;
            if (index1 == index3) {
                index1++;
                index1 %= 16;
            }

            // the byte at index1 must equal the sum of the other bytes modulo 255
            int sum = 0;
            for (int i = 0; i < 16; i++) {
                sum += getCardExpiryDateOldDaily[i];
            }
            byte checkByte = getCardExpiryDateOldDaily[index1];
            if (checkByte != (byte) ((sum - checkByte) % 255)) {
                ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                return;
            }

            switch (getCardExpiryDateOldDaily[index3]) {
                case 19:
                    ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                    return;
                case 20:
                    ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                    return;
                case 21: // all good
                {
                    if (this.getIssuerId == 1024) {
                        byte[] issuerData = new byte[16];
                        int counter = D1CErrorCodeException + 81;
                        setVersionInfo = counter % 128;
                        Random r2;
                        try {
                            r2 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause == null) {
                                throw e;
                            }
                            throw cause;
                        }
                        int issuerSeed1;
                        if (counter % 2 == 0) {
                            issuerSeed1 = r2.nextInt(255);
                        } else {
                            issuerSeed1 = r2.nextInt(25596);
                        }

                        try {
                            r2 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause == null) {
                                throw e;
                            }
                            throw cause;
                        }
                        int issuerSeed2 = r2.nextInt(255);

                        Random r3;
                        try {
                            r3 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause == null) {
                                throw e;
                            }
                            throw cause;
                        }
                        r3.nextBytes(issuerData);

                        byte[] WVCard = CipherProvider.openCipher(D1Core.getApplicationContext()).checkIssuerStatus(issuerData, issuerSeed1, issuerSeed2);

                        int issuerBoth = issuerSeed1 & issuerSeed2;
                        int issuerIndex1 = (issuerBoth ^ (issuerSeed1 | issuerSeed2)) % 16;
                        int issuerIndex3 = (issuerSeed1 ^ issuerSeed2 | issuerBoth) % 16;
                        if (issuerIndex1 == issuerIndex3) {
                            issuerIndex1++;
                            issuerIndex1 %= 16;
                        }

                        int issuerSum = 0;
                        for (int i = 0; i < 16; i++) {
                            issuerSum += WVCard[i];
                        }
                        byte issuerCheckByte = WVCard[issuerIndex1];
                        if (issuerCheckByte != (byte) ((issuerSum - issuerCheckByte) % 255)) {
                            ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }
                        byte issuerStatus = WVCard[issuerIndex3];
                        if (issuerStatus != 21) {
                            if (issuerStatus != 23) {
                                ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                            }
                            ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                            return;
                        }
                    }

                    MethodCollector xxxxxxxx = new MethodCollector<>();
                    xxxxxxxx.add(AppInstanceProvider.class);
                    xxxxxxxx.add(SecureRequest.class);
                    xxxxxxxx.add(ApiRequest.class);
                    xxxxxxxx.add(JSONObject.class);
                    xxxxxxxx.add(JSONException.class);
                    xxxxxxxx.add(BaseRequest2.class);
                    xxxxxxxx.add(PinningTrustManager.class);
                    xxxxxxxx.add(CertificatePinner2.class);
                    xxxxxxxx.add(SecureDatabase.class);
                    xxxxxxxx.add(ProvisionResultStore.class);
                    xxxxxxxx.add(CardCipher.class);
                    try {
                        Class type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, 128 - Long.compare(SystemClock.elapsedRealtime(), 0L), "", decoded);
                        String name = ((String) decoded[0]).intern();
                        Object[] paramName = new Object[1];
                        stringFromCodes(new int[]{}, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 30, paramName);
                        xxxxxxxx.add(type.getMethod(name, String.class, Class.forName((String) paramName[0])));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(TrustManagerFactory.class.getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(TrustManagerFactory.class.getMethod(setupMethodName, Class.forName(storeClassName)));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(SSLContext.class.getMethod(setupMethodName, KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(SSLContext.class.getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(Cipher.class.getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Object[] decoded = new Object[1];
                        stringFromKey("", 41670 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), decoded);
                        xxxxxxxx.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byte[].class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromKey("", TextUtils.getOffsetAfter("", 0) + 41669, decoded);
                        xxxxxxxx.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byte[].class, int.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromKey("", KeyEvent.normalizeMetaState(0) + 44491, decoded);
                        xxxxxxxx.add(String.class.getMethod(((String) decoded[0]).intern(), Object.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromKey("", 39209 - (android.os.Process.myTid() >> 22), decoded);
                        xxxxxxxx.add(String.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, View.MeasureSpec.getMode(0) + 127, "", decoded);
                        Class[] params = {Object.class, int.class, Object.class, int.class, int.class};
                        xxxxxxxx.add(System.class.getMethod(((String) decoded[0]).intern(), params));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, 127 - View.combineMeasuredStates(0, 0), "", decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, 126 - android.os.Process.getGidForName(""), "", decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromKey("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 43391, decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, (ViewConfiguration.getPressedStateDuration() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromKey("", 43597 - (android.os.Process.getThreadPriority(0) + 20 >> 6), decoded);
                        xxxxxxxx.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromKey("", ImageFormat.getBitsPerPixel(0) + 18860, decoded);
                        xxxxxxxx.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern(), byte[].class, int.class, int.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(FileInputStream.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(FileInputStream.class.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        xxxxxxxx.add(Class.forName(storeClassName).getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, (KeyEvent.getMaxKeyCode() >> 16) + 127, "", decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), InputStream.class, char[].class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, AndroidCharacter.getMirror('0') + 79, "", decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), KeyStore.LoadStoreParameter.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Object[] decoded = new Object[1];
                        stringFromKey("", (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 8221, decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), String.class, KeyStore.Entry.class,
                                KeyStore.ProtectionParameter.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        stringFromKey("", 50626 - Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L), decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), OutputStream.class, char[].class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, (byte) KeyEvent.getModifierMetaStateMask() + 128, "", decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Class<?> type = Class.forName(storeClassName);
                        Object[] decoded = new Object[1];
                        stringFromChars(null, null, 127 - View.resolveSizeAndState(0, 0, 0), "", decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), String.class,
                                KeyStore.ProtectionParameter.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] className = new Object[1];
                        stringFromCodes(new int[]{}, TextUtils.indexOf("", "", 0) + 37, className);
                        Class<?> type = Class.forName((String) className[0]);
                        Object[] decoded = new Object[1];
                        stringFromKey("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 51131, decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] className = new Object[1];
                        stringFromCodes(new int[]{}, 25 - TextUtils.getOffsetAfter("", 0), className);
                        Class<?> type = Class.forName((String) className[0]);
                        float length = PointF.length(0.0F, 0.0F);
                        Object[] decoded = new Object[1];
                        stringFromKey("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 24371, decoded);
                        xxxxxxxx.add(type.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] className = new Object[1];
                        stringFromCodes(new int[]{}, (ViewConfiguration.getFadingEdgeLength() >> 16) + 25, className);
                        xxxxxxxx.add(Class.forName((String) className[0]).getMethod(setupMethodName, AlgorithmParameterSpec.class));
                    } catch (Throwable ignored1) {
                    }
                    try {
                        Object[] className = new Object[1];
                        stringFromCodes(new int[]{}, Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L) + 25, className);
                        xxxxxxxx.add(Class.forName((String) className[0]).getMethod(factoryMethodName, String.class));
                    } catch (Throwable ignored1) {
                    }

                    byte[] methodData = new byte[16];
                    Random r4;
                    try {
                        r4 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            throw e;
                        }
                        throw cause;
                    }
                    int methodSeed1 = r4.nextInt(255);
                    try {
                        r4 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            throw e;
                        }
                        throw cause;
                    }
                    int methodSeed2 = r4.nextInt(255);
                    D1CErrorCodeException = (setVersionInfo + 49) % 128;
                    try {
                        r4 = (Random) Class.forName(randomClassName).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            throw e;
                        }
                        throw cause;
                    }
                    r4.nextBytes(methodData);

                    byte[] methodCheck = CipherProvider.openCipher(D1Core.getApplicationContext()).checkMethodStatus(xxxxxxxx, methodData, methodSeed1, methodSeed2);

                    int methodBoth = methodSeed1 & methodSeed2;
                    int methodIndex1 = ((methodSeed1 | methodSeed2) ^ methodBoth) % 16;
                    int methodIndex3 = (methodSeed1 ^ methodSeed2 | methodBoth) % 16;
                    if (methodIndex1 == methodIndex3) {
                        methodIndex1++;
                        methodIndex1 %= 16;
                    }

                    int methodSum = 0;
                    for (int i = 0; i < 16; i++) {
                        methodSum += methodCheck[i];
                    }
                    byte methodCheckByte = methodCheck[methodIndex1];
                    if (methodCheckByte != (byte) ((methodSum - methodCheckByte) % 255)) {
                        ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                        return;
                    }

                    switch (methodCheck[methodIndex3]) {
                        case 17:
                            ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                            return;
                        case 18:
                            ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                            return;
                        case 21:
                        {
                            byte[] data = null;
                            byte[][] storedData = null;
                            byte[] result = null;
                            CardCredential credentials = null;
                            SecureBytes send = null;
                            try (SecureStore db = onSuccess(context)) {
                                data = db.setFormat();
                                if (data == null) {
                                    ThreadDispatcher.onSuccess(d1CCallback, D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                    return;
                                }
                                D1CCallback(new Object[0], 1346398037, -1346398037, (int) System.currentTimeMillis());
                                if (!CardProvisionSession.D1CCallback(data)) {
                                    byte[] endc = db.setRead();
                                    if (endc == null) {
                                        ThreadDispatcher.onSuccess(d1CCallback, D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                        return;
                                    }
                                    ApiRequest request = D1CCallback(reset, new PushRegistration(endc, this.setRetryUpdateTokenAfterLogin));
                                    try {
                                        onSuccess(db);
                                        CardPushDetails pushDetails = request.getCardPushDetails();
                                        data = (byte[]) CardPushDetails.D1CCallback(new Object[]{pushDetails},
                                                -446911227, 446911228, System.identityHashCode(pushDetails));
                                        byte[] pushData = (byte[]) CardPushDetails.D1CCallback(new Object[]{pushDetails},
                                                550977379, -550977379, System.identityHashCode(pushDetails));
                                        SecureStore.D1CCallback(new Object[]{db, pushData},
                                                766440235, -766440235, System.identityHashCode(db));
                                        db.getIntegerCode((byte[]) CardPushDetails.D1CCallback(new Object[]{pushDetails},
                                                -446911227, 446911228, System.identityHashCode(pushDetails)));
                                    } catch (ResponseException e) {
                                        ThreadDispatcher.onSuccess(d1CCallback, D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                        return;
                                    }
                                }
                                storedData = (byte[][]) ProvisionResultStore.D1CCallback(new Object[0],
                                        -1245331875, 1245331875, (int) System.currentTimeMillis());
                                result = CardProvisionSession.onSuccess(storedData, tokenData.setIssuerName(),
                                        tokenData.PushProvisionSessionContext());
                                if (result == null) {
                                    credentials = new CardCredential(data, tokenData.setIssuerName(),
                                            tokenData.PushProvisionSessionContext(), tokenData.getIssuerId());
                                    send = values(reset, credentials).notifyEnrollmentError();
                                    result = (byte[]) SecureBytes.D1CCallback(new Object[]{send},
                                            287419388, -287419387, System.identityHashCode(send));
                                    ProvisionResultStore.with(result);
                                }
                                ThreadDispatcher.D1CCallback(d1CCallback, (byte[]) result.clone());
                            } catch (ResponseException var19) {
                                D1CException.ErrorCode code;
                                int error = var19.authorize().getIntegerCode();
                                if (error == 401) {
                                    code = D1CException.ErrorCode.ERROR_NOT_LOGGED_IN;
                                } else if (error == 403) {
                                    setVersionInfo = (D1CErrorCodeException + 25) % 128;
                                    code = D1CException.ErrorCode.ERROR_NOT_AUTHORIZED;
                                } else {
                                    ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(var19));
                                    return;
                                }
                                try {
                                    String message = ErrorResponse.onError(var19.getRawMessage()).setIssuerId;
                                    ThreadDispatcher.onSuccess(d1CCallback, new D1CException(code, message));
                                } catch (ResponseException parseError) {
                                    ThreadDispatcher.onSuccess(d1CCallback, new D1CException(code));
                                }
                            } catch (StorageException | CardException var20) {
                                ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(var20));
                            } finally {
                                CodecUtil.D1CCallback(new Object[]{data}, -1285899049, 1285899050,
                                        (int) System.currentTimeMillis());
                                CodecUtil.valueOf(storedData);
                                CodecUtil.D1CCallback(new Object[]{result}, -1285899049, 1285899050,
                                        (int) System.currentTimeMillis());
                                CardSyncHelper.D1CCallback(new Object[]{credentials}, -968920837, 968920837,
                                        (int) System.currentTimeMillis());
                                CardSyncHelper.D1CCallback(new Object[]{send}, -968920837, 968920837,
                                        (int) System.currentTimeMillis());
                            }
                            return;
                        }
                        case 22:
                            ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                            return;
                        case 23:
                            ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                            return;
                        default:
                            ThreadDispatcher.onSuccess(d1CCallback, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                            return;
                    }
                }
                case 22:
                    ThreadDispatcher.onSuccess(d1CCallback, D1CException.from
                            (new CardException(CardException.ErrorCode.getPan)));
                    return;
                default:
                    ThreadDispatcher.onSuccess(d1CCallback, D1CException.from
                            (new CardException(CardException.ErrorCode.deleteAll)));
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
