/*
 * Serves as the entry point of a card SDK. A Builder collects the host context and service
 * settings, sets up secure logging and the core, and creates a D1Task that holds a core wrapper
 * and a card-digitization wrapper. Public methods check their arguments and hand the work to
 * private do* methods, which call one of the two wrappers, often on an executor and with the
 * callback wrapped so results are delivered on the main thread. configure and the push paths send
 * work to several actions and wait on a CountDownLatch before they report. Many card operations
 * first call assertCoreWrapper, so they fail unless the core wrapper reports ready.
 */
package com.galtador.welrotec.d1;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.card.CardAction;
import com.galtador.welrotec.d1.card.CardActivationMethod;
import com.galtador.welrotec.d1.card.CardDataChangedListener;
import com.galtador.welrotec.d1.card.CardDetails;
import com.galtador.welrotec.d1.card.CardMetadata;
import com.galtador.welrotec.d1.card.D1PushToECommerce;
import com.galtador.welrotec.d1.card.D1PushWallet;
import com.galtador.welrotec.d1.card.DigitalCard;
import com.galtador.welrotec.d1.card.TokenRequestor;
import com.galtador.welrotec.d1.card.cardservice.CardService;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;
import com.galtador.welrotec.d1.messaging.MessagingService;
import com.galtador.welrotec.securelog.SecureLog;
import com.galtador.welrotec.securelog.SecureLogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import util.async.AsyncExecutor;
import util.cardlimits.CardServiceImpl;
import util.sdk.impl.codec.ByteCipherState;
import util.sdk.impl.codec.DecodeState;
import util.wallet.sdk.cipher.TableCipherState;
import util.payment.core.MainThreadCallbacks;
import util.payment.core.PaymentParams;
import util.token2.MstPaymentClient;
import util.push.codec.MessagingServiceImpl;
import util.push.codec.PushRequestHelper;
import util.d1.core.securelog.SecureLogManager;
import util.payment.ui.DataChangedMapper;
import util.transport.tapandpay.CardDigitizationManager;
import util.transport.tapandpay.PushToEcommerceAdapter;
import util.sdk.impl.tapandpay.PushWalletAdapter;

/**
 * Built only through Builder, because the constructor is private. The two wrapper fields are set
 * once in build() and then shared by every operation and by each adapter returned from the
 * getters.
 */
public class D1Task {

    /**
     * Combined with a long constant by XOR and then narrowed to int; the result is subtracted from
     * every character that the outer decode produces.
     */
    private static int decodeKey = 976336255;

    /**
     * Holds the application context taken from the Builder; login and logout pass it on to the
     * core wrapper.
     */
    private Context context;
    /**
     * Created in build() from the service URL and issuer ID; used for login, logout, card detail
     * and PIN calls, push handling, and the service and wallet adapters.
     */
    private DataChangedMapper coreWrapper;
    /**
     * Created in build() from the context, digital card URL and issuer ID; used for the digital
     * card lifecycle, token requestors and the push-to-wallet and e-commerce adapters.
     */
    private CardDigitizationManager tpcWrapper;
    /**
     * Copied by reference from the Builder and checked and passed to the core wrapper only when a
     * CORE parameter is configured.
     */
    private byte[] d1ServiceRsaExponent;
    private byte[] d1ServiceRsaModulus;

    // Decodes an obfuscated string constant: shift each char, then optionally rotate and reverse
    private static void decode(int length, int shift, String input, boolean reverse, int rotation, Object[] out) {
        // A null input leaves source null, so any positive length would fail on the first read;
        // every caller in this class passes a non-null string.
        char[] source = input != null ? input.toCharArray() : null;
        // The state object only holds the loop index, the current character and the rotation
        // amount; it has no other role here.
        ByteCipherState state = new ByteCipherState();
        char[] result = new char[length];
        state.index = 0;
        // Each output char is the input char plus shift, minus the key-derived int; char
        // arithmetic wraps modulo 65536, so negative intermediate values come out as high code
        // points.
        while (state.index < length) {
            state.current = source[state.index];
            result[state.index] = (char) (state.current + shift);
            result[state.index] -= (int) (decodeKey ^ 0x2c2160e13a31b547L);
            state.index++;
        }
        // Rotates left by the given amount. For example, with length 5 and rotation 2,
        // result[3..4] receives copy[0..1] and result[0..2] receives copy[2..4], so "abcde"
        // becomes "cdeab".
        if (rotation > 0) {
            state.showUpdateServiceSheet = rotation;
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            System.arraycopy(copy, 0, result, length - state.showUpdateServiceSheet, state.showUpdateServiceSheet);
            System.arraycopy(copy, state.showUpdateServiceSheet, result, 0, length - state.showUpdateServiceSheet);
        }
        // Reversal runs after rotation, and the two steps do not commute, so swapping them would
        // give a different string for the same arguments.
        if (reverse) {
            char[] reversed = new char[length];
            state.index = 0;
            while (state.index < length) {
                reversed[state.index] = result[length - state.index - 1];
                state.index++;
            }
            result = reversed;
        }
        // Results are returned through the single-element array because the method is void; every
        // caller reads out[0] and interns it.
        out[0] = new String(result);
    }

    /**
     * Get the versions of the sub modules that the SDK uses.
     *
     * @return A map of modules; the keys are the names of the modules and the values are their versions.
     */
    public static Map<String, String> getSDKVersions() {

        // An anonymous HashMap subclass whose instance initializer fills three entries and writes
        // two warning logs. Each call to getSDKVersions builds a new map and repeats those logs,
        // and build() triggers this once for each D1Task it creates.
        Map<String, String> sdkInnerVersions = new HashMap<String, String>() {
            // Entries of this table are indexed by offset plus position in the nested decode, so
            // every offset and length passed below must stay within its bounds.
            private static char[] keyTable = {};
            // Combined with a long constant by XOR and multiplied by the character position, so
            // each character in a decoded run is masked differently.
            private static long keySeed = 6945766798591862614L;

            {
                // The offset, length and key arguments are computed from static Android calls
                // combined with small constants rather than given as literals; changing either the
                // call or the constant changes the decoded text.
                Object[] sdkName = new Object[1];
                decode(Drawable.resolveOpacity(0, 0), (ViewConfiguration.getFadingEdgeLength() >> 16) + 2,
                        (char) (1 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())), sdkName);
                // Interning makes the key the same String instance as any equal interned literal.
                String sdkKey = ((String) sdkName[0]).intern();
                Object[] sdkVersion = new Object[1];
                decode(TextUtils.indexOf("", "", 0, 0) + 2, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 5,
                        (char) ((KeyEvent.getMaxKeyCode() >> 16) + 47760), sdkVersion);
                // The first entry pairs two decoded strings, so unlike the other two entries its
                // value does not come from a module getVersion call.
                put(sdkKey, ((String) sdkVersion[0]).intern());

                Object[] coreName = new Object[1];
                decode(View.getDefaultSize(0, 0) + 7, Long.signum(SystemClock.elapsedRealtime()) + 5,
                        (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 57892), coreName);
                // The value is the version reported by D1Core at the moment the map is built.
                put(((String) coreName[0]).intern(), D1Core.getVersion());

                Object[] coreLogTag = new Object[1];
                decode((ViewConfiguration.getTapTimeout() >> 16) + 13, KeyEvent.keyCodeFromString("") + 7,
                        (char) View.getDefaultSize(0, 0), coreLogTag);
                String coreTag = ((String) coreLogTag[0]).intern();
                // The sign of this degree value, computed by the nested ternary as -1, 0 or 1, is
                // subtracted from 20 to form the length of the next decode.
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                Object[] coreLogPrefix = new Object[1];
                decode(20 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), 8 - Color.argb(0, 0, 0, 0),
                        (char) (Long.signum(SystemClock.elapsedRealtimeNanos()) - 1), coreLogPrefix);
                // Writes a WARN entry whose text is a decoded prefix followed by the core version;
                // SecureLogManager has already been set up or cleared by build() before this runs.
                SecureLogManager.log(SecureLogLevel.WARN, coreTag,
                        ((String) coreLogPrefix[0]).intern() + D1Core.getVersion());

                float complex = TypedValue.complexToFloat(0);
                Object[] cardName = new Object[1];
                decode(MotionEvent.axisFromString("") + 29, Long.signum(SystemClock.elapsedRealtimeNanos()) + 2,
                        (char) (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1), cardName);
                // The value is the card-digitization module version, read through a static call so
                // no manager instance is needed.
                put(((String) cardName[0]).intern(), CardDigitizationManager.getVersion());

                Object[] cardLogTag = new Object[1];
                decode(30 - TextUtils.lastIndexOf("", '0', 0, 0), 6 - (ViewConfiguration.getEdgeSlop() >> 16),
                        (char) (ViewConfiguration.getPressedStateDuration() >> 16), cardLogTag);
                String cardTag = ((String) cardLogTag[0]).intern();
                Object[] cardLogPrefix = new Object[1];
                decode(37 - View.resolveSizeAndState(0, 0, 0), (ViewConfiguration.getTapTimeout() >> 16) + 8,
                        (char) (1 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L)), cardLogPrefix);
                // Same pattern as the core log above: a decoded tag, with a decoded prefix
                // concatenated to the card module version.
                SecureLogManager.log(SecureLogLevel.WARN, cardTag,
                        ((String) cardLogPrefix[0]).intern() + CardDigitizationManager.getVersion());
            }

            // Decodes an obfuscated string constant from the key table
            private static void decode(int offset, int length, char key, Object[] out) {
                // DecodeState only supplies the loop counter field; both loops reset it to zero
                // before use.
                DecodeState state = new DecodeState();
                long[] values = new long[length];
                state.showUpdateServiceSheet = 0;
                // Each value is the table entry XOR a constant, then XOR position times (constant
                // XOR keySeed), then XOR the key char; the narrowing cast on the first term keeps
                // only its low 16 bits before the XOR with the long terms.
                while (state.showUpdateServiceSheet < length) {
                    values[state.showUpdateServiceSheet] = (char) (int) (keyTable[state.showUpdateServiceSheet + offset]
                            ^ 0x42b46b3852b0abdeL) ^ state.showUpdateServiceSheet * (0x42b46b3852b0abdeL ^ keySeed)
                            ^ key;
                    state.showUpdateServiceSheet++;
                }
                // The second pass narrows each long to char, keeping only the low 16 bits, so any
                // higher bits set by the position term are dropped.
                char[] chars = new char[length];
                state.showUpdateServiceSheet = 0;
                while (state.showUpdateServiceSheet < length) {
                    chars[state.showUpdateServiceSheet] = (char) (int) values[state.showUpdateServiceSheet];
                    state.showUpdateServiceSheet++;
                }
                out[0] = new String(chars);
            }
        };
        // Callers receive a mutable map; build() passes it straight to D1Core.setVersionInfo.
        return sdkInnerVersions;
    }

    /**
     * The Builder class is used for constructing a D1 SDK instance. The host application's context must
     * be set, at a minimum, before the build() method is invoked to create the D1 Object
     */
    public static class Builder {

        /**
         * XORed element by element with a long constant and narrowed to char each time the
         * Builder's decode runs; the decoded copy is never stored back.
         */
        private static char[] decodeTable = {};
        private static int tableKey = 1221769036;
        /**
         * Both flags are true and no shown code changes them, so the Builder's decode always takes
         * the bytes branch and never reaches the char or int branches.
         */
        private static boolean useChars = true;
        private static boolean useBytes = true;

        /**
         * Holds only the application context, never the object passed in, so an Activity given to
         * setContext is not kept by the Builder or by the D1Task.
         */
        private Context context;
        private String mAppProfileId;
        private String mD1ServiceURL;
        private String mIssuerID;
        private byte[] mD1ServiceRsaExponent;
        private byte[] mD1ServiceRsaModulus;
        private String mDigitalCardURL;
        /**
         * Defaults to true, so secure logging is set up unless enableSecureLog(false) is called
         * before build().
         */
        private boolean mIsSecureLogEnabled = true;

        public Builder() {
        }

        /**
         * This can be the Activity or Application context
         *
         * @param context
         * @return Builder instance
         */
        public Builder setContext(Context context) {
            // A null context fails at once instead of at build(), so a missing context is reported
            // where it was supplied.
            if (context != null) {
                this.context = context.getApplicationContext();
            } else {
                Object[] message = new Object[1];
                // The exception message is produced at run time by the decode helper below rather
                // than written as a literal.
                decode(null, null, (ViewConfiguration.getLongPressTimeout() >> 16) + 127, "", message);
                throw new IllegalArgumentException(((String) message[0]).intern());
            }
            return this;
        }

        // Decodes an obfuscated string constant through the decode table
        private static void decode(String chars, int[] codes, int offset, String bytesSource, Object[] out) {
            try {
                // The charset name is taken from the argument as given, so getBytes throws
                // UnsupportedEncodingException for a name the platform does not know; the catch
                // below rethrows it unchecked.
                byte[] bytes = bytesSource != null ? bytesSource.getBytes("") : null;
                char[] charArray = chars != null ? chars.toCharArray() : null;
                TableCipherState payload = new TableCipherState();
                // A null table is left as is; the loop below then fails when it indexes into it.
                char[] table = decodeTable;
                if (table != null) {
                    int length = table.length;
                    char[] decoded = new char[length];
                    for (int i = 0; i < length; i++) {
                        decoded[i] = (char) (int) (table[i] ^ 0x97a324548d2b771L);
                    }
                    table = decoded;
                }
                // The long constant XOR tableKey, narrowed to int, is subtracted from every table
                // value picked below.
                int key = (int) (0x97a324548d2b771L ^ tableKey);
                if (useBytes) {
                    payload.length = bytes.length;
                    char[] result = new char[payload.length];
                    payload.index = 0;
                    while (payload.index < payload.length) {
                        // Bytes are read from last to first, and each byte plus offset selects a
                        // table slot. Java bytes are signed, so a byte above 127 lowers the index
                        // instead of raising it.
                        result[payload.index] = (char) (table[bytes[payload.length - 1 - payload.index] + offset] - key);
                        payload.index++;
                    }
                    out[0] = new String(result);
                    return;
                }
                if (useChars) {
                    payload.length = charArray.length;
                    char[] result = new char[payload.length];
                    payload.index = 0;
                    while (payload.index < payload.length) {
                        // The char and int branches subtract offset from the code instead of
                        // adding it, unlike the bytes branch.
                        result[payload.index] = (char) (table[charArray[payload.length - 1 - payload.index] - offset] - key);
                        payload.index++;
                    }
                    out[0] = new String(result);
                    return;
                }
                payload.length = codes.length;
                char[] result = new char[payload.length];
                payload.index = 0;
                while (payload.index < payload.length) {
                    result[payload.index] = (char) (table[codes[payload.length - 1 - payload.index] - offset] - key);
                    payload.index++;
                }
                out[0] = new String(result);
            } catch (Throwable thrown) {
                // Passes any failure, checked or not, to the caller unchanged, so the method needs
                // no throws clause.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * The application profile id
         *
         * @param appProfileId application profile id
         * @return Builder instance
         */

        public Builder setApplicationProfileId(String appProfileId) {
            // No validation happens here; a null ID is stored and later given to the core wrapper
            // in build().
            this.mAppProfileId = appProfileId;
            return this;
        }

        /**
         * The URL of the D1 service
         *
         * @param d1ServiceURL
         * @return Builder instance
         */

        public Builder setD1ServiceURL(String d1ServiceURL) {
            // Stored as given and passed, together with the issuer ID, to the core wrapper's
            // constructor in build().
            this.mD1ServiceURL = d1ServiceURL;
            return this;
        }

        /**
         * The issuer ID
         *
         * @param issuerID
         * @return Builder instance
         */

        public Builder setIssuerID(String issuerID) {
            // The same issuer ID goes to both wrappers in build(), so one value serves the core
            // and the card-digitization side.
            this.mIssuerID = issuerID;
            return this;
        }

        /**
         * The RSA Exponent of the D1 Service key
         *
         * @param exponent
         * @return Builder instance
         */

        public Builder setD1ServiceRSAExponent(byte[] exponent) {
            // Stores the array reference itself, so later changes to the caller's array are
            // visible to the built D1Task.
            this.mD1ServiceRsaExponent = exponent;
            return this;
        }

        /**
         * The RSA Modulus of the D1 Service key
         *
         * @param modulus
         * @return Builder instance
         */

        public Builder setD1ServiceRSAModulus(byte[] modulus) {
            // Stored by reference like the exponent; doConfigureCore requires both to be non-empty
            // when a CORE parameter is configured.
            this.mD1ServiceRsaModulus = modulus;
            return this;
        }

        /**
         * indicates whether to enable the SecureLog
         *
         * @param enableLog
         * @return Builder instance
         */

        public Builder enableSecureLog(boolean enableLog) {
            // Read only in build(): false clears the SecureLogManager instance, true initializes
            // it with the context.
            this.mIsSecureLogEnabled = enableLog;
            return this;
        }

        /**
         * URL for Digital Card Service
         *
         * @param url URL for Digital Card Service
         * @return Builder instance
         */

        public Builder setDigitalCardURL(String url) {
            // Passed only to the card-digitization manager; the core wrapper does not receive it.
            mDigitalCardURL = url;
            return this;
        }

        /**
         * Build the D1 instance (at a minimum, the context must have already been set)
         *
         * @return A D1 Object
         */

        public D1Task build() {
            // The context is the only value checked here; every other setting may still be null
            // and is passed on as is.
            if ((this.context != null)) {

                // The constructor is private, so this Builder is the only way to get a D1Task, and
                // the fields below are set before the object is returned.
                D1Task d1Task = new D1Task();
                d1Task.context = context;

                // Logging is set up before the versions are collected below, because the map
                // initializer in getSDKVersions writes to the secure log.
                if (!mIsSecureLogEnabled) {
                    SecureLogManager.clearInstance();
                } else {
                    SecureLogManager.init(context);
                }
                // D1Core gets the application context and the version map before either wrapper is
                // created.
                D1Core.setApplicationContext(context);
                D1Core.setVersionInfo(D1Task.getSDKVersions());
                // The profile ID is set through a separate call after construction, so the wrapper
                // exists without it for a moment.
                d1Task.coreWrapper = new DataChangedMapper(mD1ServiceURL, mIssuerID);
                d1Task.coreWrapper.setApplicationProfileId(mAppProfileId);

                // kept for configuring the core wrapper later
                d1Task.d1ServiceRsaExponent = mD1ServiceRsaExponent;
                d1Task.d1ServiceRsaModulus = mD1ServiceRsaModulus;

                // The card-digitization manager needs the context, unlike the core wrapper, which
                // got it through D1Core above.
                d1Task.tpcWrapper = new CardDigitizationManager(context, mDigitalCardURL, mIssuerID);

                return d1Task;
            } else {
                Object[] message = new Object[1];
                // Builds the failure message with the decode helper, using an offset derived from
                // a Long.compare result, then throws IllegalArgumentException.
                decode(null, null, 128 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), "", message);
                throw new IllegalArgumentException(((String) message[0]).intern());
            }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so the unchecked cast compiles
            // and the original Throwable is thrown unwrapped; the RuntimeException return type
            // lets callers write throw sneakyThrow(...).
            throw (T) thrown;
        }
    }

    /**
     * Has no members; it appears only as the type of the first parameter of doStartAnalyze.
     */
    static final class ComponentHolder<T> {
    }

    /**
     * Unlike Callback, onError receives the whole list of failures gathered across every parameter
     * passed to configure.
     */
    public interface ConfigCallback<T> {
        /**
         * Called with null on success, because configure uses ConfigCallback with Void.
         */
        void onSuccess(T result);

        /**
         * @param error errors of the failed configurations
         */
        void onError(List<D1Exception> error);
    }

    /**
     * Callback to return result.
     *
     * @param <T> 返回值类型
     */
    public interface Callback<T> {
        /**
         * 成功
         *
         * @param result 返回结果
         */
        void onSuccess(T result);

        /**
         * 失败
         *
         * @param error 异常
         */
        void onError(D1Exception error);
    }

    /**
     * Arguments are checked on the calling thread, and the callback is wrapped so the result
     * arrives on the main thread.
     */
    public void updatePushToken(final String cardId, Callback<Void> resultCb) {
        AsyncExecutor.requireNonEmpty(cardId, resultCb);
        Callback<Void> clientCb = MainThreadCallbacks.wrapOnMainThread(resultCb);
        updatePushTokenInternal(cardId, clientCb);
    }

    /**
     * The caller's thread blocks here until every queued action has reported, because the actions
     * run on the executor while this method waits on the latch.
     */
    private void updatePushTokenInternal(String cardId, Callback<Void> resultCb) {
        // A local interface, so these actions exist only inside this method.
        interface PushTokenAction {
            void getClient(Callback<Void> cb);
        }

        // The list holds two actions, and each calls coreWrapper.TapAndPay with the same card ID,
        // so that core call is made twice for each update.
        List<PushTokenAction> actions = new ArrayList<>();
        actions.add(new PushTokenAction() {
            @Override
            public final void getClient(Callback<Void> cb) {

                D1Task.this.coreWrapper.TapAndPay(cardId, cb);
            }
        });
        actions.add(new PushTokenAction() {
            @Override
            public void getClient(Callback<Void> cb) {

                D1Task.this.coreWrapper.TapAndPay(cardId, cb);
            }
        });

        // The list is filled just above, so with the current contents this early success branch is
        // not taken.
        if (actions.isEmpty()) {
            resultCb.onSuccess(null);
            return;
        }

        // The count equals the number of actions, and each callback counts down exactly once, on
        // success or on error, so await returns only after every action has finished.
        final CountDownLatch latch = new CountDownLatch(actions.size());
        final List<D1Exception> errors = new ArrayList<>();
        // The actions run one after another on a single executor task, while the result check
        // below runs on the calling thread.
        AsyncExecutor.getExecutor().execute(() -> {
            for (PushTokenAction action : actions) {
                action.getClient(new Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        latch.countDown();
                    }

                    @Override
                    public void onError(D1Exception error) {
                        errors.add(error);
                        latch.countDown();
                    }
                });
            }
        });
        try {
            latch.await();
        } catch (Exception e) {
        }
        // Success needs every action to succeed; on failure only the first error added reaches the
        // caller and the others are dropped.
        if (errors.isEmpty()) {
            // success
            resultCb.onSuccess(null);
        } else {
            // return top exception.
            resultCb.onError(errors.get(0));
        }
    }


    /**
     * Only the callback is checked; a null or empty notification map is passed on to the push
     * helper unchanged.
     */
    public void processNotification(final Map<String, String> notification,
                                    Callback<Map<PushResponseKey, String>> resultCb) {

        AsyncExecutor.requireNonEmpty(resultCb);
        Callback<Map<PushResponseKey, String>> clientCb = MainThreadCallbacks.wrapOnMainThread(resultCb);
        processNotificationInternal(notification, clientCb);
    }


    /**
     * Uses the same latch pattern as the push-token path, but collects result maps through
     * ResultCollector as well as errors.
     */
    private void processNotificationInternal(final Map<String, String> notification,
                                             Callback<Map<PushResponseKey, String>> resultCb) {

        // Each action hands the callback to one message handler; here the single action gives the
        // notification to PushRequestHelper together with the core wrapper.
        interface AddCardAdapter {
            void getClient(Callback<Map<PushResponseKey, String>> cb);
        }

        List<AddCardAdapter> actions = new ArrayList<>();

        actions.add(new AddCardAdapter() {
            @Override
            public final void getClient(Callback<Map<PushResponseKey, String>> cb) {
                // The push helper receives the core wrapper so it can act on the notification, and
                // reports back through the collector callback.
                PushRequestHelper.processPushMessage(notification, cb, D1Task.this.coreWrapper);
            }
        });

        // This branch answers with a map holding only a MESSAGE_TYPE entry, whose value is
        // produced by decode; with one action queued it is not reached.
        if (actions.isEmpty()) {
            Map<PushResponseKey, String> map = new HashMap<>();
            Object[] messageType = new Object[1];
            decode(1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                    ExpandableListView.getPackedPositionChild(0L) + 105, "", false,
                    Long.compare(SystemClock.currentThreadTimeMillis(), -1L), messageType);
            map.put(PushResponseKey.MESSAGE_TYPE, ((String) messageType[0]).intern());
            resultCb.onSuccess(map);
            return;
        }
        // One count for each action; ResultCollector counts down once on success or error, so the
        // wait ends when every handler has answered.
        final CountDownLatch latch = new CountDownLatch(actions.size());
        final List<D1Exception> errors = new ArrayList<>();
        final List<Map<PushResponseKey, String>> results = new ArrayList<>();
        AsyncExecutor.getExecutor().execute(() -> {
            for (AddCardAdapter action : actions) {
                action.getClient(new ResultCollector(results, latch, errors));
            }
        });
        try {
            latch.await();
        } catch (Exception e) {
        }
        // With no errors, the first collected map is returned; when no handler supplied one, a
        // default map with only a MESSAGE_TYPE entry is sent instead.
        if (errors.isEmpty()) {
            Map<PushResponseKey, String> map = new HashMap<>();
            if (results.size() > 0) {
                map = results.get(0);
            } else {
                Object[] messageType = new Object[1];
                decode(TextUtils.indexOf("", "", 0, 0) + 1,
                        104 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), "", false,
                        1 - (KeyEvent.getMaxKeyCode() >> 16), messageType);
                map.put(PushResponseKey.MESSAGE_TYPE, ((String) messageType[0]).intern());
            }
            // resultCb is the main-thread wrapper made in processNotification, so this call is
            // marshalled to the main thread.
            resultCb.onSuccess(map);
        } else {
            // return top exception.
            resultCb.onError(errors.get(0));
        }


    }

    /**
     * Resets the SDK state stored for the application.
     * @param context a local android context
     */
    public static void reset(Context context) {
        // Static, so it can run without a built D1Task; only the core-side state is reset by this
        // call.
        DataChangedMapper.reset(context);
    }


    /**
     * Configure the SDK modules with the given parameters
     *
     * @param callback Callback object used for indicating success or failure of the method (Must not be null)
     * @param params   Initialization parameters (Do not provide null parameters)
     */
    public void configure(ConfigCallback<Void> callback, D1Params... params) {
        // Returns at once; doConfigure checks the arguments synchronously and does the work on the
        // executor.
        doConfigure(callback, params);
    }

    /**
     * Log in with the given credentials
     *
     * @param credentialsData SDK credential data
     * @param resultCb        Callback object used for indicating success or failure of the method  (Must not be null)
     */

    public void login(byte[] credentialsData, Callback<Void> resultCb) {
        // Uses the context stored by the Builder, which is the application context.
        doLogin(context, credentialsData, resultCb);
    }


    /**
     * logout the current user
     *
     * @param resultCb Callback object used for indicating success or failure of the method  (Must not be null)
     */

    public void logout(Callback<Void> resultCb) {
        // Like login, this uses the stored application context.
        doLogout(context, resultCb);

    }


    /**
     * Get D1 device-application specific identifier.
     *
     * @param context host android application context
     * @return D1 App Instance ID
     * @throws D1Exception If a problem has occurred
     */
    public static String getAppInstanceID(final Context context) throws D1Exception {
        // Core-layer failures come back as a D1Exception with the ERROR_CORE code.
        return doGetAppInstanceID(context);
    }

    /**
     * Get the metadata of a card.
     *
     * @param cardId     Card identifier
     * @param resultCb   Callback object used for indicating success or failure of the method  (Must not be null)
     */
    public void getCardMetadata(final String cardId,
                                Callback<CardMetadata> resultCb) {
        // Validation happens on the calling thread; the core call is then posted to the
        // MainThreadCallbacks executor.
        doGetCardMetadata(cardId, resultCb);
    }

    /**
     * Get the details of a card.
     *
     * @param cardId   Card identifier
     * @param resultCb Callback object used for indicating success or failure of the method  (Must not be null)
     */
    public void getCardDetails(final String cardId,
                               Callback<CardDetails> resultCb) {
        // Follows the same post-and-wrap pattern as getCardMetadata.
        doGetCardDetails(cardId, resultCb);
    }


    /**
     * Display the card details for a card.
     *
     * @param cardId   Card identifier
     * @param resultCb Callback object used for indicating success or failure of the method  (Must not be null)
     * @param cardUI   Card details, UI Skin elements and textual content
     */
    public void displayCardDetails(final String cardId,
                                   CardDetailsUI cardUI,
                                   Callback<Void> resultCb) {
        // cardUI must be non-null; it is checked together with the card ID and callback before
        // anything is posted.
        doDisplayCardDetailsUI(cardId, cardUI, resultCb);
    }


    /**
     * Display the PIN for a physical card.
     *
     * @param cardId   Card identifier
     * @param resultCb Callback object used for indicating success or failure of the method  (Must not be null)
     * @param pinUI    PIN Value, UI Skin elements and textual content
     */

    public void displayPhysicalCardPIN(final String cardId,
                                       CardPINUI pinUI,
                                       Callback<Void> resultCb) {
        // pinUI is checked non-null together with the card ID and callback.
        doDisplayPhysicalCardPIN(cardId, pinUI, resultCb);
    }


    /**
     * Change the PIN for a physical card
     *
     * @param cardId     Card identifier
     * @param pinUI   Change PIN options
     * @param listener   PINEventListener to return result
     */
    public PINEntryUI changePIN(final String cardId,
                                SecureEditText oldSecurePIN,
                                SecureEditText newSecurePIN,
                                ChangePINOptions pinUI,
                                PINEntryUI.PINEventListener listener) {

        // Returns the PINEntryUI produced by the core dispatch; no argument is checked before the
        // call.
        return doChangePIN(cardId, oldSecurePIN, newSecurePIN, pinUI, listener);
    }

    /**
     * Get activation method for a physical card.
     *
     * @param cardId     Card identifier
     * @param resultCb   Callback object used for indicating success or failure of the method  (Must not be null)
     */
    public void getCardActivationMethod(final String cardId,
                                        Callback<CardActivationMethod> resultCb) {
        // The activation method is fetched through the core wrapper on the MainThreadCallbacks
        // executor.
        doGetCardActivationMethod(cardId, resultCb);
    }

    /**
     * Activate a physical card
     *
     * @param cardId
     * @param entryUI
     * @param resultCb
     */
    public void activatePhysicalCard(final String cardId,
                                     EntryUI entryUI,
                                     Callback<Void> resultCb) {
        // entryUI is required; a null value fails the argument check before any work is posted.
        doActivatePhysicalCard(cardId, entryUI, resultCb);
    }

    /**
     * Retrieves the SecureLog.
     *
     * @return the SecureLog
     */
    public SecureLog getSecureLog() {
        // Returns the current SecureLogManager instance, which depends on whether logging was
        // enabled when the Builder ran.
        return doGetSecureLog();
    }

    /**
     * Get the push to wallet interface
     *
     * @return D1PushWallet object
     */
    public D1PushWallet getD1PushWallet() {
        // Each call returns a new adapter, but all of them share this object's two wrappers, and
        // therefore their state.
        return new PushWalletAdapter(tpcWrapper, coreWrapper);
    }

    /**
     * Get PushToECommerce interface
     *
     * @return D1Push object allow to use push to ecommerce feature
     */
    public D1PushToECommerce getD1PushToECommerce() {
            // Only the card-digitization wrapper backs this adapter.
            return new PushToEcommerceAdapter(tpcWrapper);

    }

    /**
     * Get CardService interface to engage in card management
     *
     * @return CardService CardService Object with which you can manage card
     */

    public CardService getCardService() {
        // The card service is backed by the core wrapper alone.
        return new CardServiceImpl(coreWrapper);
    }

    /**
     * Get Messaging Service interface to engage in message management
     *
     * @return MessagingService Messaging Service object with which you can manage message
     */

    public MessagingService getMessagingService() {
        // A new messaging service object is made on each call, over the same core wrapper.
        return new MessagingServiceImpl(coreWrapper);
    }

    /************************************************  Card Lifecycle *************************************************************************************************/

    /**
     * Get list of digital cards.
     */
    public void getDigitalCardList(String walletId, Callback<List<DigitalCard>> cardCallback) {
        // Both arguments are checked, and the callback is wrapped, before the list is fetched.
        AsyncExecutor.requireNonEmpty(walletId, cardCallback);
        final Callback<List<DigitalCard>> walletCallback = MainThreadCallbacks.wrapOnMainThread(cardCallback);
        // A non-null list is passed through doCheckLocalD1PayCard before it reaches the caller; a
        // null list is delivered as is.
        D1Task.this.doGetDigitalCardList(walletId, new D1Task.Callback<List<DigitalCard>>() {
            @Override
            public void onSuccess(final List<DigitalCard> result) {
                List<DigitalCard> lst = result;
                if (result != null) {
                    D1Task.this.doCheckLocalD1PayCard(walletId, lst, walletCallback);
                } else {
                    walletCallback.onSuccess(lst);
                }
            }

            @Override
            public void onError(D1Exception error) {
                walletCallback.onError(error);
            }
        });
    }

    /**
     * update digital card.
     */
    public void updateDigitalCard(String cardId, DigitalCard digitalCard, CardAction cardAction,
                                  Callback<Boolean> cardCallback) {
        // All four arguments must be non-null; the check is in doUpdateDigitalCard.
        doUpdateDigitalCard(cardId, digitalCard, cardAction, cardCallback);
    }


    /**
     * handle activity result.
     */
    public void handleCardResult(int requestCode, int resultCode, Intent data) {
        // No arguments are checked; the codes and intent go straight to the card-side dispatch.
        doHandleCardResult(requestCode, resultCode, data);
    }


    /**
     * Register listener.
     */
    public void registerCardDataChangedListener(CardDataChangedListener listener) {
        // Does nothing when no card-digitization wrapper exists; otherwise a null listener fails
        // the check.
        doRegisterCardDataChangedListener(listener);
    }

    /**
     * un-Register listener.
     */
    public void unRegisterCardDataChangedListener() {
        // Clears the registration by passing a null listener with the flag false.
        doUnRegisterCardDataChangedListener();
    }

    /**
     * Get list of token requestor
     */
    public void getTokenRequestorList(final String walletId, Callback<List<TokenRequestor>> callback) {

        // walletId and callback are checked in doGetTokenRequestorList, which also requires the
        // core to be ready.
        doGetTokenRequestorList(walletId, callback);
    }

    /**
     * add digital card to token requestor
     */
    public void addDigitalCardToScheme(final String cardId,
                                       final TokenRequestor tokenRequestor,
                                       final String reason,
                                       final boolean initActivation,
                                       Callback<String> cardCallback) {

        // reason must be non-null; initActivation is passed through unchecked.
        doAddDigitalCardToScheme(cardId, tokenRequestor, reason, initActivation, cardCallback);

    }


    /*
     *
     * Internal implementation part follows
     *
     */
    private D1Task() {
    }

    /**
     * Checks the callback and the array first, then each element of the array, so a null element
     * fails synchronously before any work is queued.
     */
    private void doConfigure(ConfigCallback<Void> ccb, D1Params... params) {
        AsyncExecutor.requireNonEmpty(ccb, params);
        AsyncExecutor.requireNonEmpty((Object[]) params);
        D1Core.getApplicationContext();
        // ccb is not wrapped for the main thread here, so onSuccess and onError run on the
        // executor thread.
        AsyncExecutor.getExecutor().execute(() -> {

            List<D1Exception> errors = new ArrayList<>();
            // One count for each parameter object; each module setup must call voidCallback once
            // for the wait below to end.
            final CountDownLatch latch = new CountDownLatch(params.length);
            for (final D1Params p : params) {
                Callback<Void> voidCallback = new Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        latch.countDown();
                    }

                    @Override
                    public void onError(D1Exception error) {
                        errors.add(error);
                        latch.countDown();
                    }
                };
                // Routes on the parameter's type; CORE and CARD go to the wrappers, and D1PAY goes
                // to doConfigureD1Pay, which always reports an error.
                switch (p.getType()) {
                    case CORE:
                        doConfigureCore(p, voidCallback);
                        break;
                    case CARD:
                        doConfigureCard(p, voidCallback);
                        break;
                    case D1PAY:
                        doConfigureD1Pay(p, voidCallback);
                        break;
                    default:
                        break;
                }
            }

            try {
                latch.await();
            } catch (Exception e) {
            }

            // Success means no parameter reported an error; a WARN entry with two decoded strings
            // is logged before ccb is told.
            if (errors.isEmpty()) {
                SecureLogLevel saLevel = SecureLogLevel.WARN;
                Object[] subModule = new Object[1];
                decode(TextUtils.lastIndexOf("", '0', 0, 0) + 8, (ViewConfiguration.getTouchSlop() >> 8) + 154, "",
                        true, 2 - View.getDefaultSize(0, 0), subModule);
                String saSubModule = ((String) subModule[0]).intern();
                Object[] network = new Object[1];
                decode(8 - View.getDefaultSize(0, 0), (ViewConfiguration.getFadingEdgeLength() >> 16) + 115, "",
                        false, TextUtils.indexOf("", '0', 0, 0) + 8, network);
                SecureLogManager.log(saLevel, saSubModule, ((String) network[0]).intern());

                ccb.onSuccess(null);
                return;
            } else {
                // On failure, a FATAL entry is logged from the first error only: a decoded prefix,
                // that error's code, a decoded separator, then its message. ccb still receives the
                // full list.
                SecureLogLevel saLevel = SecureLogLevel.FATAL;
                Object[] subModule = new Object[1];
                decode(6 - ImageFormat.getBitsPerPixel(0), 154 - View.resolveSize(0, 0), "", true,
                        1 - TextUtils.lastIndexOf("", '0', 0), subModule);
                String saSubModule = ((String) subModule[0]).intern();
                Object[] prefix = new Object[1];
                decode(6 - (byte) KeyEvent.getModifierMetaStateMask(), ImageFormat.getBitsPerPixel(0) + 117, "",
                        false, TextUtils.lastIndexOf("", '0', 0) + 8, prefix);

                String logValue = ((String) prefix[0]).intern();
                // getCode() is appended with string concatenation, so the code appears as text
                // between the prefix and the separator.
                logValue += errors.get(0).getErrorCode().getCode();
                Object[] separator = new Object[1];
                decode(1 - (ViewConfiguration.getPressedStateDuration() >> 16),
                        ExpandableListView.getPackedPositionChild(0L) + 104, "", true,
                        -MotionEvent.axisFromString(""), separator);

                logValue += ((String) separator[0]).intern();

                String paem = errors.get(0).getMessage();
                logValue += paem;
                SecureLogManager.log(saLevel, saSubModule, logValue);
                ccb.onError(errors);
            }
        });
    }

    /**
     * A CORE parameter is expected to be a PaymentParams; the cast is not guarded, and only
     * IllegalArgumentException and D1Exception are caught.
     */
    private void doConfigureCore(final D1Params p, final Callback<Void> cb) {
        try {
            PaymentParams params = (PaymentParams) p;
            // Two core wrapper fields, the merchant name and both RSA parts from the Builder must
            // be present; a failed check is reported as ERROR_CORE.
            AsyncExecutor.requireNonEmpty(coreWrapper.doConfigure,
                    coreWrapper.doLogout,
                    params.getMerchantName(),
                    d1ServiceRsaExponent,
                    d1ServiceRsaModulus);
            // Passes the merchant name, the gambling-merchant flag and the Builder's RSA key parts
            // to the core wrapper in one call.
            coreWrapper.getClient(params.getMerchantName(),
                    params.getGamblingMerchantEnabled(),
                    d1ServiceRsaExponent,
                    d1ServiceRsaModulus);
            cb.onSuccess(null);
        } catch (IllegalArgumentException e) {
            cb.onError(new D1Exception(D1Exception.ErrorCode.ERROR_CORE, e));
        } catch (D1Exception e) {
            cb.onError(e);
        }
    }

    /**
     * Arguments are checked and the core readiness is asserted on the calling thread; both can
     * throw before the callback is used.
     */
    private void doLogin(Context context, byte[] credentialsData, Callback<Void> resultCb) {
        AsyncExecutor.requireNonEmpty(context, credentialsData, resultCb);
        assertCoreWrapper();

        // Dispatches through a static entry point with the wrapper, context, credentials and
        // callback packed in an array, along with an int pair and the wrapper's identity hash.
        DataChangedMapper.BuildConstants(new Object[]{coreWrapper, context, credentialsData, resultCb},
                -762158534, 762158537, System.identityHashCode(coreWrapper));
    }

    /**
     * Logout requires the same core readiness as login before the call is made.
     */
    private void doLogout(Context context, Callback<Void> resultCb) {
        AsyncExecutor.requireNonEmpty(context, resultCb);
        assertCoreWrapper();

        coreWrapper.getClient(context, resultCb);
    }

    /**
     * The core exception's own code and message are copied into the new D1Exception, and the
     * original is kept as the cause.
     */
    private static String doGetAppInstanceID(final Context context) throws D1Exception {
        try {
            return MstPaymentClient.getAppInstanceId(context);
        } catch (D1CException e) {
            throw new D1Exception(D1Exception.ErrorCode.ERROR_CORE, e, e.getCoreErrorCode().getCode(), e.getMessage());
        }
    }

    /**
     * Argument checks throw synchronously on the caller's thread; the core call itself runs later
     * on the MainThreadCallbacks executor.
     */
    private void doGetCardMetadata(final String cardId, Callback<CardMetadata> resultCb) {
        AsyncExecutor.requireNonEmpty(cardId, resultCb);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The callback is wrapped here, inside the runnable, so results are posted to the
                // main thread whichever thread the core answers on.
                coreWrapper.TapAndPayDataChangedListener(cardId, MainThreadCallbacks.wrapOnMainThread(resultCb));
            }
        });

    }

    /**
     * Same pattern as doGetCardMetadata, with a different core method.
     */
    private void doGetCardDetails(final String cardId, Callback<CardDetails> resultCb) {
        AsyncExecutor.requireNonEmpty(cardId, resultCb);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                coreWrapper.TapAndPayTokenServiceProvider(cardId, MainThreadCallbacks.wrapOnMainThread(resultCb));
            }
        });
    }

    /**
     * The UI object is checked with the ID and callback before the runnable is queued.
     */
    private void doDisplayCardDetailsUI(final String cardId, CardDetailsUI cardDetailsUI, Callback<Void> resultCb) {
        AsyncExecutor.requireNonEmpty(cardId, cardDetailsUI, resultCb);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                coreWrapper.BuildConstants(cardId, cardDetailsUI, MainThreadCallbacks.wrapOnMainThread(resultCb));
            }
        });
    }

    /**
     * Same post-and-wrap pattern, with the PIN UI object checked along with the ID.
     */
    private void doDisplayPhysicalCardPIN(final String cardId, CardPINUI physicalCardPINUI, Callback<Void> resultCb) {
        AsyncExecutor.requireNonEmpty(cardId, physicalCardPINUI, resultCb);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                coreWrapper.TapAndPay(cardId, physicalCardPINUI, MainThreadCallbacks.wrapOnMainThread(resultCb));
            }
        });
    }

    /**
     * Returns synchronously whatever object the dispatch produces, cast to PINEntryUI; a different
     * result type would cause a ClassCastException here.
     */
    private PINEntryUI doChangePIN(final String cardId, SecureEditText oldSecurePIN, SecureEditText newSecurePIN, ChangePINOptions pinUI, PINEntryUI.PINEventListener PINEventListener) {
        return (PINEntryUI) DataChangedMapper.BuildConstants(
                new Object[]{coreWrapper, cardId, oldSecurePIN, newSecurePIN, pinUI, PINEventListener},
                435149211, -435149207, System.identityHashCode(coreWrapper));
    }

    /**
     * The activation method lookup follows the same post-and-wrap pattern as the other card reads.
     */
    private void doGetCardActivationMethod(final String cardId, Callback<CardActivationMethod> activationMethodHandler) {
        AsyncExecutor.requireNonEmpty(cardId, activationMethodHandler);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                coreWrapper.createPushProvisionSession(cardId, MainThreadCallbacks.wrapOnMainThread(activationMethodHandler));
            }
        });
    }

    /**
     * The entry UI and handler are checked together with the card ID before posting.
     */
    private void doActivatePhysicalCard(final String cardId, EntryUI entryUI, Callback<Void> activationHandler) {
        AsyncExecutor.requireNonEmpty(cardId, entryUI, activationHandler);
        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                coreWrapper.BuildConstants(cardId, entryUI, MainThreadCallbacks.wrapOnMainThread(activationHandler));
            }
        });
    }

    /**
     * No caching here; each call asks SecureLogManager for its current instance.
     */
    private SecureLog doGetSecureLog() {
        return SecureLogManager.getInstance();
    }

    /**
     * Throws IllegalStateException unless the core wrapper reports that it is ready
     */
    private void assertCoreWrapper() {
            // Readiness is read from setMerchantName's boolean result on each call; nothing is
            // cached.
            boolean b = coreWrapper.setMerchantName();
        if(b){
            return;
        }
        else{
            // The message is built only on the failure path, so a ready core costs no decoding.
            Object[] message = new Object[1];
            decode(View.MeasureSpec.makeMeasureSpec(0, 0) + 57, 147 - ExpandableListView.getPackedPositionChild(0L),
                    "", true, (KeyEvent.getMaxKeyCode() >> 16) + 20, message);
            throw new IllegalStateException(((String) message[0]).intern());
        }
    }

    /****************************************** Card Responsibilities *********************************************************************************************/

    private void doConfigureCard(final D1Params p, Callback<Void> cb) {
        // A CARD parameter is expected to be a PaymentParams; the cast runs before the try, so its
        // failure is not turned into a D1Exception.
        PaymentParams params = (PaymentParams) p;
        try {
            // A failed check on the wrapper field is reported through cb as ERROR_CARD, and setup
            // stops.
            AsyncExecutor.requireNonEmpty(tpcWrapper.setExtraAddressInfo);
        } catch (IllegalArgumentException e) {
            cb.onError(new D1Exception(D1Exception.ErrorCode.ERROR_CARD, e));
            return;
        }

        // A missing OEM pay type is reported with an error code obtained from the card-side
        // dispatch and a decoded message; the early return skips all setup below.
        if (params.getOemPayType() == null) {
            D1Exception.ErrorCode code = (D1Exception.ErrorCode) CardDigitizationManager.BuildConstants(
                    new Object[]{params.getOemPayType()},
                    1194976309,
                    -1194976301,
                    (int) System.currentTimeMillis());
            Object[] message = new Object[1];
            decode(33 - TextUtils.indexOf("", "", 0, 0), 151 - (android.os.Process.myPid() >> 22), "", true,
                    android.os.Process.getGidForName("") + 25, message);
            String err = ((String) message[0]).intern();
            Exception e = new IllegalArgumentException(err);
            D1Exception d1e = new D1Exception(code, e);
            cb.onError(d1e);
            return;
        }
        // initialize
        tpcWrapper.requestDeleteToken(params.getCountryList());

        // Passes the Visa client app ID to the card wrapper after the country list has been given
        // to it.
        CardDigitizationManager.BuildConstants(
                new Object[]{tpcWrapper, params.getVisaClientAppId()},
                2089961417,
                -2089961417,
                System.identityHashCode(tpcWrapper));
        // cb is handed to this dispatch, and this method never calls onSuccess itself, so the
        // configure latch waits for the card side to report the result.
        CardDigitizationManager.BuildConstants(
                new Object[]{tpcWrapper, params.getActivity(), params.getOemPayType(), cb},
                -178411680,
                178411683,
                System.identityHashCode(tpcWrapper));

        // register listener
        tpcWrapper.TapAndPayDataChangedListener(coreWrapper);
    }

    /**
     * No null checks here; the public method has already checked walletId and the callback.
     */
    private void doGetDigitalCardList(String walletId, Callback<List<DigitalCard>> cardCallback) {
        assertCoreWrapper();
        tpcWrapper.getClient(walletId, cardCallback);
    }

    /**
     * The callback is wrapped for the main thread here, after the arguments and core readiness
     * pass.
     */
    private void doUpdateDigitalCard(String cardId, DigitalCard digitalCard, CardAction cardAction, Callback<Boolean> cardCallback) {

        AsyncExecutor.requireNonEmpty(cardId, digitalCard, cardAction, cardCallback);

        assertCoreWrapper();
        tpcWrapper.TapAndPayCardNetwork(cardId, digitalCard, cardAction, MainThreadCallbacks.wrapOnMainThread(cardCallback));
    }

    /**
     * The request code is passed both in the argument array and as the final int of the dispatch.
     */
    private void doHandleCardResult(int requestCode, int resultCode, Intent intent) {

        CardDigitizationManager.BuildConstants(
                new Object[]{tpcWrapper, requestCode, resultCode, intent},
                -605651313,
                605651319,
                requestCode);
    }

    /**
     * With no card wrapper, the call does nothing, and the listener is not checked either.
     */
    private void doRegisterCardDataChangedListener(CardDataChangedListener listener) {
        if (tpcWrapper != null) {
            AsyncExecutor.requireNonEmpty(listener);
            tpcWrapper.BuildConstants(listener, true);
        }
    }

    /**
     * Passing null with false removes whatever listener the card wrapper holds.
     */
    private void doUnRegisterCardDataChangedListener() {
        if (tpcWrapper != null) {
            tpcWrapper.BuildConstants(null, false);
        }
    }

    /**
     * The token requestor list needs a ready core even though it is served by the card wrapper.
     */
    private void doGetTokenRequestorList(String walletId, Callback<List<TokenRequestor>> callback) {
        AsyncExecutor.requireNonEmpty(walletId, callback);
        assertCoreWrapper();
        tpcWrapper.BuildConstants(walletId, MainThreadCallbacks.wrapOnMainThread(callback));
    }

    /**
     * initActivation is a primitive, so it is the only parameter left out of the null check.
     */
    private void doAddDigitalCardToScheme(String cardId, TokenRequestor tokenRequestor, String reason, boolean initActivation, Callback<String> cardCallback) {
        AsyncExecutor.requireNonEmpty(cardId, tokenRequestor, reason, cardCallback);
        assertCoreWrapper();
        tpcWrapper.TapAndPayCardNetwork(cardId, tokenRequestor, reason, initActivation, MainThreadCallbacks.wrapOnMainThread(cardCallback));
    }

    /**
     * Reports success with null at once; the holder argument is not read.
     */
    private <T extends ComponentCallbacks> void doStartAnalyze(ComponentHolder<T> holder, Callback<Void> callback) {

        callback.onSuccess(null);
    }

    private void doPauseAnalyze() {
    }

    /**
     * Completes with a null byte array and does no other work.
     */
    private void doStopAnalyze(Callback<byte[]> callback) {
        callback.onSuccess(null);
    }

    /**
     * Every D1PAY parameter fails with ERROR_D1PAY, so a configure call that includes one always
     * ends in onError.
     */
    private void doConfigureD1Pay(D1Params p, Callback<Void> callback) {
        callback.onError(new D1Exception(D1Exception.ErrorCode.ERROR_D1PAY));
    }

    /**
     * Passes the list to the callback unchanged, with no filtering.
     */
    private void doCheckLocalD1PayCard(String walletId, List<DigitalCard> digitalCardList, Callback<List<DigitalCard>> callback) {
        callback.onSuccess(digitalCardList);

    }

    /**
     * Collects push handler outcomes into lists shared with processNotificationInternal; each
     * instance counts the shared latch down once for each callback it receives.
     */
    static class ResultCollector implements Callback<Map<PushResponseKey, String>> {

        private final List<Map<PushResponseKey, String>> results;
        private final CountDownLatch latch;
        private final List<D1Exception> errors;

        public ResultCollector(List<Map<PushResponseKey, String>> results, CountDownLatch latch, List<D1Exception> errors) {
            this.results = results;
            this.latch = latch;
            this.errors = errors;
        }

        @Override
        public void onSuccess(final Map<PushResponseKey, String> result) {
            // The raw-typed copy and the cast add an unchecked conversion; the map itself is
            // stored unchanged, including a null result.
            Map map = result;
            results.add((Map<PushResponseKey, String>) map);
            latch.countDown();
        }

        @Override
        public void onError(D1Exception error) {
            // Errors are kept in arrival order, so the caller later reports the earliest one.
            errors.add(error);
            latch.countDown();
        }
    }

}
