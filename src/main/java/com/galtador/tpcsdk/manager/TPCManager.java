/*
 * Keeps one shared manager that stores a Config, checks it and builds the push-provisioning back
 * end named by its pay type: WalletProvisioner for GOOGLE_PAY, DeviceDataModel for SAMSUNG_PAY,
 * CardDataModel for HUAWEI_PAY and TshPushProvisioning for any other type. config must run first,
 * because the two getPushProvisioning methods and getTSHProxy only read the Config and back-end
 * fields that it sets. Two static counters are recomputed at nearly every step, and many branches
 * throw NullPointerException or ArithmeticException when a value derived from them has a given
 * parity. config reports its outcome through the listener, while the getters return values or
 * throw TPCSDKException.
 */
package com.galtador.tpcsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import util.sdk.keys.CardDataBinding;
import util.sdk.keys.CardDataModel;
import util.sdk.keys.DeviceDataModel;
import util.sdk.keys.TshPushProvisioning;
import util.sdk.keys.WalletProvisioner;
import util.sdk.network.TokenModel;

public class TPCManager {
    // Counters driving the parity checks spread through this class
    private static int sequenceCode;
    /**
     * sequenceNext starts at 1, but the static block below overwrites it when the class loads,
     * before any method can run.
     */
    private static int sequenceNext = 1;

    /**
     * Set only by config when the pay type is none of the three named ones. config never clears
     * this field or the other three back-end fields, so after a later config with another pay type
     * the older object stays in place.
     */
    private TshPushProvisioning defaultProvisioning;
    /**
     * Google Pay back end, built from the activity when one is set, otherwise from the plain
     * context.
     */
    private WalletProvisioner googlePay;
    /**
     * Samsung Pay back end, started with the activity when one is set, otherwise with the context.
     */
    private DeviceDataModel samsungPay;
    /**
     * Huawei Pay back end, started with the activity taken from the config.
     */
    private CardDataModel huaweiPay;

    /**
     * Created lazily by getInstance and never reset afterwards, so every later call returns the
     * same object.
     */
    private static TPCManager instance;
    /**
     * Replaced wholesale by applyConfig, possibly with null; it is read by the getters and by both
     * validity checks.
     */
    private Config config;

    private static String className = "com.galtador.tpcsdk.manager.TPCManager";

    static {
        // Runs once at class load. With sequenceCode at its default 0, i is 0 and i1 is 0 + (9 |
        // 0) = 9, so sequenceNext holds 9 rather than 1 before any other code uses it.
        int code = sequenceCode;
        int i = code & 9;
        int i1 = i + (code ^ 9 | i);
        sequenceNext = i1 % 128;
        int i2 = i1 % 2;
    }

    public static TPCManager getInstance() {
        int i = 2 % 2;
        int code = sequenceCode;
        // The bit expression reduces to an addition: (code ^ 95) + 2 * (code & 95) equals code +
        // 95. The parity results in this method change no control flow, so the method only creates
        // the instance once and returns it.
        int i1 = (code & ~95 | ~code & 95) - ~((code & 95) << 1) - 1;
        sequenceNext = i1 % 128;
        int i2 = i1 % 2;
        if (instance == null) {
            instance = new TPCManager();
            int code1 = sequenceCode;
            int i3 = (code1 & 115) + (code1 | 115);
            sequenceNext = i3 % 128;
            if (i3 % 2 == 0) {
                int i4 = 5 % 2;
            }
        }
        TPCManager tPCManager = instance;
        int code1 = sequenceCode;
        int i3 = ((code1 | 57) << 1) - (code1 ^ 57);
        sequenceNext = i3 % 128;
        int i4 = i3 % 2;
        return tPCManager;
    }

    /**
     * Stores the merged config, validates it, then builds and starts the back end for its pay
     * type. The caller sees the result only through the listener, or through an unchecked
     * exception from a parity branch.
     */
    public void config(Config config, TPCSDKListener<Boolean> listener) {
        int i = 2 % 2;
        // x + 98 followed by ~y + (y << 1), which equals y - 1, gives sequenceNext + 97. For
        // example, with sequenceNext at 9, i1 is 107, i2 is 106 and sequenceCode becomes 106; that
        // value is even, so the call continues.
        int i1 = sequenceNext + 98;
        int i2 = ~i1 + (i1 << 1);
        sequenceCode = i2 % 128;
        // On the odd branch the new config is still stored and checked before the
        // NullPointerException leaves the method, so the throw does not undo applyConfig.
        if (i2 % 2 != 0) {
            applyConfig(config);
            isConfigIncomplete();
            throw new NullPointerException();
        }
        // applyConfig has to run before the check, because isConfigIncomplete reads this.config
        // rather than the argument.
        applyConfig(config);
        if (isConfigIncomplete()) {
            // An incomplete config gets TPC_INIT_FAILED and no back end is built, but the config
            // stays stored, so the later getters see it.
            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED));
            int i3 = sequenceNext + 110;
            int i4 = ~i3 + (i3 << 1);
            sequenceCode = i4 % 128;
            if (i4 % 2 != 0) {
                throw new NullPointerException();
            }
            return;
        }
        int i3;
        // After applyConfig the argument is the same object as this.config, so reading the pay
        // type from either gives the same value.
        if (config.getOemPayType() == OEMPayType.GOOGLE_PAY) {
            int code = sequenceCode;
            int i4 = ((code | 37) << 1) - (~code & 37 | code & ~37);
            sequenceNext = i4 % 128;
            if (i4 % 2 == 0) {
                config.getActivity();
                throw new ArithmeticException();
            }
            // When both an activity and a context are set, the activity is preferred.
            if (config.getActivity() != null) {
                this.googlePay = new WalletProvisioner(config.getActivity());
                int next = sequenceNext;
                int i5 = next | 89;
                int i6 = i5 << 1;
                int i7 = -(~(next & 89) & i5);
                int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
                sequenceCode = i8 % 128;
                if (i8 % 2 != 0) {
                    int i9 = 4 % 4;
                }
            } else {
                this.googlePay = new WalletProvisioner(config.getContext());
                int code1 = sequenceCode;
                int i5 = code1 & 93;
                int i6 = code1 ^ 93 | i5;
                int i7 = (i5 & i6) + (i6 | i5);
                sequenceNext = i7 % 128;
                int i8 = i7 % 2;
            }
            // initialize receives the same listener. On this path the method makes no listener
            // call of its own, so the outcome is left to WalletProvisioner.
            this.googlePay.initialize(listener);
            int next = sequenceNext;
            i3 = (next & ~51 | ~next & 51) + ((next & 51) << 1);
            sequenceCode = i3 % 128;
            int i5 = i3 % 2;
        } else if (config.getOemPayType() != OEMPayType.SAMSUNG_PAY) {
            if (config.getOemPayType() == OEMPayType.HUAWEI_PAY) {
                CardDataModel cardDataModel = new CardDataModel();
                this.huaweiPay = cardDataModel;
                // Only the activity from the config is handed to start, together with the caller's
                // listener.
                cardDataModel.start(config.getActivity(), listener);
                int code = sequenceCode;
                int i4 = code & 39;
                int i5 = code | 39;
                int i6 = (i4 & i5) + (i5 | i4);
                sequenceNext = i6 % 128;
                int i7 = i6 % 2;
            } else {
                try {
                    this.defaultProvisioning = new TshPushProvisioning();
                    int i4 = sequenceCode + 61;
                    sequenceNext = i4 % 128;
                    int i5 = i4 % 2;
                } catch (TPCSDKException e) {
                    // A failing constructor is reported through onError, and onSuccess is not
                    // called.
                    listener.onError(e);
                    return;
                }
                // successValue can throw on its parity tests before onSuccess runs. Otherwise the
                // listener receives a lambda that returns Boolean.TRUE.
                Boolean success = successValue();
                listener.onSuccess(() -> success);
                int next = sequenceNext;
                int i4 = ((next | 110) << 1) - (next ^ 110) - 1;
                sequenceCode = i4 % 128;
                int i5 = i4 % 2;
            }
        } else {
            int code = sequenceCode;
            int i4 = code & 7;
            int i5 = (code ^ 7 | i4) << 1;
            int i6 = -((code | 7) & ~i4);
            int i7 = (i5 & i6) + (i6 | i5);
            sequenceNext = i7 % 128;
            int i8 = i7 % 2;
            Context context;
            // Samsung gets the activity itself rather than its application context when one is
            // set; otherwise it gets the plain context.
            if (config.getActivity() != null) {
                int next = sequenceNext;
                int i9 = next & 115;
                int i10 = -(-(next ^ 115 | i9));
                int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                sequenceCode = i11 % 128;
                int i12 = i11 % 2;
                context = config.getActivity();
                int code1 = sequenceCode;
                int i13 = code1 & 19;
                int i14 = -(-(code1 | 19));
                int i15 = (i13 & i14) + (i14 | i13);
                sequenceNext = i15 % 128;
                int i16 = i15 % 2;
            } else {
                context = config.getContext();
                int next = sequenceNext;
                int i9 = next & 27;
                int i10 = next | 27;
                int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                sequenceCode = i11 % 128;
                int i12 = i11 % 2;
            }
            // The field is assigned before start runs, so it stays set whatever start then reports
            // through the listener.
            DeviceDataModel deviceDataModel = new DeviceDataModel();
            this.samsungPay = deviceDataModel;
            deviceDataModel.start(context, listener);
            int next = sequenceNext;
            i3 = ((next | 29) << 1) - (next ^ 29);
            sequenceCode = i3 % 128;
            int i9 = i3 % 2;
        }
        int next = sequenceNext;
        int i4 = next & 115;
        int i5 = next | 115;
        int i6 = (i4 & i5) + (i5 | i4);
        sequenceCode = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Both sums work out to plain additions: i3 is code + 17 and i4 is code + 95. They differ by
     * 78, so they share the same parity. For an even sequenceCode such as 106, both sums (123 and
     * 201) are odd and TRUE is returned; an odd sequenceCode throws at the first test.
     */
    private static Boolean successValue() {
        int i = 2 % 2;
        int code = sequenceCode;
        int i1 = code & ~17 | ~code & 17;
        int i2 = -(-((code & 17) << 1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        sequenceNext = i3 % 128;
        if (i3 % 2 == 0) {
            throw new ArithmeticException();
        }
        Boolean result = Boolean.TRUE;
        int code1 = sequenceCode;
        int i4 = (code1 & 95) + (code1 | 95);
        sequenceNext = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * Merges the new config with the stored one and then replaces it. The argument itself is
     * changed through its setters, so the caller's Config object ends up holding the copied or
     * fallback values.
     */
    private void applyConfig(Config newConfig) {
        int i = 2 % 2;
        int next = sequenceNext;
        int i1 = next & 47;
        int i2 = ((next ^ 47 | i1) << 1) - (~i1 & (next | 47));
        sequenceCode = i2 % 128;
        int i3 = i2 % 2;
        Config current = this.config;
        // Merging happens only when both an old and a new config exist. The first call, or a call
        // with null, skips it.
        if (current != null) {
            int i4 = next & 13;
            int i5 = i4 - ~(next ^ 13 | i4) - 1;
            sequenceCode = i5 % 128;
            int i6 = i5 % 2;
            if (newConfig != null) {
                int i7 = (next ^ 17 | next & 17) << 1;
                int i8 = -(~next & 17 | next & ~17);
                int i9 = (i7 & i8) + (i8 | i7);
                sequenceCode = i9 % 128;
                if (i9 % 2 != 0) {
                    TextUtils.isEmpty(current.getVisaClientAppId());
                    throw new NullPointerException();
                }
                // An old value is copied only when the new field is empty, so a non-empty new
                // value wins. For example, an old visa client app id "A" with a new "" gives "A",
                // while a new "B" keeps "B". The service id and callback URL below follow the same
                // rule.
                if (!TextUtils.isEmpty(current.getVisaClientAppId())) {
                    int next1 = sequenceNext;
                    int i10 = next1 & 109;
                    int i11 = i10 + (next1 ^ 109 | i10);
                    sequenceCode = i11 % 128;
                    int i12 = i11 % 2;
                    if (TextUtils.isEmpty(newConfig.getVisaClientAppId())) {
                        int next2 = sequenceNext;
                        int i13 = (next2 ^ 49) + ((next2 & 49) << 1);
                        sequenceCode = i13 % 128;
                        int i14 = i13 % 2;
                        newConfig.setVisaClientAppId(this.config.getVisaClientAppId());
                        int i15 = sequenceNext + 31;
                        sequenceCode = i15 % 128;
                        int i16 = i15 % 2;
                    }
                }
                if (!TextUtils.isEmpty(this.config.getServiceId())) {
                    int next1 = sequenceNext;
                    int i10 = (next1 & 56) + (next1 | 56);
                    int i11 = ~i10 + (i10 << 1);
                    sequenceCode = i11 % 128;
                    int i12 = i11 % 2;
                    if (TextUtils.isEmpty(newConfig.getServiceId())) {
                        int i13 = sequenceCode + 73;
                        sequenceNext = i13 % 128;
                        if (i13 % 2 == 0) {
                            newConfig.setServiceId(this.config.getServiceId());
                            throw new NullPointerException();
                        }
                        newConfig.setServiceId(this.config.getServiceId());
                    }
                }
                if (!TextUtils.isEmpty(this.config.getCallbackUrl())) {
                    int code = sequenceCode;
                    int i10 = code & 47;
                    int i11 = -(-(code | 47));
                    int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
                    sequenceNext = i12 % 128;
                    if (i12 % 2 == 0) {
                        TextUtils.isEmpty(newConfig.getCallbackUrl());
                        throw new NullPointerException();
                    }
                    if (TextUtils.isEmpty(newConfig.getCallbackUrl())) {
                        int code1 = sequenceCode;
                        int i13 = code1 & 113;
                        int i14 = ((code1 | 113) & ~i13) + (i13 << 1);
                        sequenceNext = i14 % 128;
                        int i15 = i14 % 2;
                        newConfig.setCallbackUrl(this.config.getCallbackUrl());
                        int next1 = sequenceNext;
                        int i16 = next1 & 119;
                        int i17 = i16 + (next1 ^ 119 | i16);
                        sequenceCode = i17 % 128;
                        int i18 = i17 % 2;
                    }
                }
            }
        }
        if (newConfig != null) {
            int i4 = sequenceNext + 80;
            int i5 = ~i4 + (i4 << 1);
            sequenceCode = i5 % 128;
            if (i5 % 2 != 0) {
                TextUtils.isEmpty(newConfig.getVisaClientAppId());
                throw new NullPointerException();
            }
            // This runs after the merge, so the issuer id is used only when neither the new config
            // nor the old one supplied a visa client app id.
            if (TextUtils.isEmpty(newConfig.getVisaClientAppId())) {
                newConfig.setVisaClientAppId(newConfig.getIssuerId());
                int next1 = sequenceNext;
                int i6 = next1 & 101;
                int i7 = (next1 | 101) & ~i6;
                int i8 = i6 << 1;
                int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
                sequenceCode = i9 % 128;
                int i10 = i9 % 2;
            }
        }
        // A null argument clears the stored config, which isConfigIncomplete then reports as
        // incomplete. The parity throw below comes after this assignment, so the new config is
        // kept even when the throw fires.
        this.config = newConfig;
        int i4 = sequenceCode + 5;
        sequenceNext = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Dispatches on the given type rather than on the stored config's type. It returns whatever
     * the matching field holds, which is null if config never built that back end.
     */
    public PushProvisioning getPushProvisioning(OEMPayType oemPayType) throws TPCSDKException {
        int i = 2 % 2;
        int next = sequenceNext;
        int i1 = ((next ^ 53 | next & 53) << 1) - (~next & 53 | next & ~53);
        sequenceCode = i1 % 128;
        if (i1 % 2 != 0) {
            OEMPayType googlePayType = OEMPayType.GOOGLE_PAY;
            throw new ArithmeticException();
        }
        // The three named types return their field without any config check.
        if (oemPayType == OEMPayType.GOOGLE_PAY) {
            WalletProvisioner walletProvisioner = this.googlePay;
            int code = sequenceCode;
            int i2 = (code ^ 31) + ((code & 31) << 1);
            sequenceNext = i2 % 128;
            if (i2 % 2 == 0) {
                throw new ArithmeticException();
            }
            return walletProvisioner;
        }
        if (oemPayType == OEMPayType.SAMSUNG_PAY) {
            int code = sequenceCode;
            int i2 = ((code | 81) << 1) - (code ^ 81);
            sequenceNext = i2 % 128;
            if (i2 % 2 == 0) {
                throw new ArithmeticException();
            }
            return this.samsungPay;
        }
        if (oemPayType == OEMPayType.HUAWEI_PAY) {
            int code = sequenceCode;
            int i2 = (code & 92) + (code | 92) - 1;
            sequenceNext = i2 % 128;
            if (i2 % 2 == 0) {
                throw new NullPointerException();
            }
            CardDataModel cardDataModel = this.huaweiPay;
            int i3 = (code ^ 95) + ((code & 95) << 1);
            sequenceNext = i3 % 128;
            int i4 = i3 % 2;
            return cardDataModel;
        }
        // Only the default path checks the config. A true result from isConfigReady, meaning a gap
        // in the context, issuer id or URL, becomes TPC_DEVELOPER_ERROR.
        if (isConfigReady()) {
            throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
        }
        TshPushProvisioning tshPushProvisioning = this.defaultProvisioning;
        // -2 - ~x equals x - 1, so i2 is sequenceNext + 109.
        int i2 = -2 - ~(sequenceNext + 110);
        sequenceCode = i2 % 128;
        if (i2 % 2 != 0) {
            throw new ArithmeticException();
        }
        return tshPushProvisioning;
    }

    /**
     * Uses the same dispatch as the overload, but keyed on the stored config's pay type. config
     * must therefore have stored a non-null Config first; reading the type from a null config
     * fails with NullPointerException.
     */
    public PushProvisioning getPushProvisioning() throws TPCSDKException {
        int i = 2 % 2;
        int code = sequenceCode;
        int i1 = ((code | 49) << 1) - (code ^ 49);
        sequenceNext = i1 % 128;
        if (i1 % 2 == 0) {
            this.config.getOemPayType();
            OEMPayType googlePayType = OEMPayType.GOOGLE_PAY;
            throw new NullPointerException();
        }
        OEMPayType oemPayType = this.config.getOemPayType();
        if (oemPayType == OEMPayType.GOOGLE_PAY) {
            int next = sequenceNext;
            int i2 = (next | 33) << 1;
            int i3 = -(next & ~33 | ~next & 33);
            int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
            sequenceCode = i4 % 128;
            int i5 = i4 % 2;
            WalletProvisioner walletProvisioner = this.googlePay;
            int i6 = ((next ^ 55 | next & 55) << 1) - ~-(~next & 55 | next & ~55) - 1;
            sequenceCode = i6 % 128;
            if (i6 % 2 != 0) {
                throw new NullPointerException();
            }
            return walletProvisioner;
        }
        if (oemPayType == OEMPayType.SAMSUNG_PAY) {
            int code1 = sequenceCode;
            int i2 = code1 ^ 57;
            int i3 = -(-((code1 & 57) << 1));
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            int i5 = i4 % 128;
            sequenceNext = i5;
            if (i4 % 2 == 0) {
                throw new NullPointerException();
            }
            // This returns the field as it stands, null if config was never called with
            // SAMSUNG_PAY.
            DeviceDataModel deviceDataModel = this.samsungPay;
            int i6 = i5 & 95;
            int i7 = -(-(i5 ^ 95 | i6));
            int i8 = (i6 & i7) + (i7 | i6);
            sequenceCode = i8 % 128;
            int i9 = i8 % 2;
            return deviceDataModel;
        }
        if (oemPayType == OEMPayType.HUAWEI_PAY) {
            int code1 = sequenceCode;
            int i2 = code1 & 57;
            int i3 = -(-(code1 ^ 57 | i2));
            int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
            sequenceNext = i4 % 128;
            int i5 = i4 % 2;
            CardDataModel cardDataModel = this.huaweiPay;
            int i6 = code1 + 41;
            sequenceNext = i6 % 128;
            int i7 = i6 % 2;
            return cardDataModel;
        }
        // As in the overload, the default back end is handed out only after isConfigReady finds no
        // gap.
        if (isConfigReady()) {
            throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
        }
        TshPushProvisioning tshPushProvisioning = this.defaultProvisioning;
        int next = sequenceNext;
        int i2 = (next ^ 120) + ((next & 120) << 1) - 1;
        sequenceCode = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return tshPushProvisioning;
    }

    /**
     * Builds a new CardDataBinding on each call, from an application context and a TokenModel
     * parsed from the configured URL. A config that fails isConfigIncomplete gives
     * TPC_DEVELOPER_ERROR instead.
     */
    public TSHProxy getTSHProxy() throws TPCSDKException {
        int i = 2 % 2;
        int i1 = sequenceCode + 83;
        sequenceNext = i1 % 128;
        int i2 = i1 % 2;
        if (isConfigIncomplete()) {
            throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
        }
        Context applicationContext;
        if (this.config.getActivity() != null) {
            int next = sequenceNext;
            int i3 = ((next ^ 39 | next & 39) << 1) - ~-(~next & 39 | next & ~39) - 1;
            sequenceCode = i3 % 128;
            if (i3 % 2 != 0) {
                this.config.getActivity().getApplicationContext();
                throw new ArithmeticException();
            }
            // An activity is reduced to its application context, but a plain context is passed as
            // it is.
            applicationContext = this.config.getActivity().getApplicationContext();
        } else {
            applicationContext = this.config.getContext();
            int next = sequenceNext;
            int i3 = next & 57;
            int i4 = -(-(next ^ 57 | i3));
            int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
            sequenceCode = i5 % 128;
            int i6 = i5 % 2;
        }
        // The URL is read through getInstance() rather than this.config; on the shared instance
        // both refer to the same Config.
        CardDataBinding cardDataBinding = new CardDataBinding(applicationContext, TokenModel.parse(getInstance().getConfig().getUrl()));
        int code = sequenceCode;
        int i3 = code ^ 105;
        int i4 = ((code & 105 | i3) << 1) - ~-i3 - 1;
        sequenceNext = i4 % 128;
        int i5 = i4 % 2;
        return cardDataBinding;
    }

    // True when the issuer id, pay type, secure URL, Samsung service id or context is missing
    private boolean isConfigIncomplete() {
        int i = 2 % 2;
        int next = sequenceNext;
        int i1 = (next ^ 1) + ((next & 1) << 1);
        sequenceCode = i1 % 128;
        boolean invalid;
        done: {
            incomplete: {
                // Both arms behave the same: a null config breaks out to invalid = true, otherwise
                // invalid starts as false.
                if (i1 % 2 != 0) {
                    if (this.config == null) {
                        break incomplete;
                    }
                    invalid = false;
                } else {
                    if (this.config == null) {
                        break incomplete;
                    }
                    invalid = false;
                }
                if (!TextUtils.isEmpty(this.config.getIssuerId())) {
                    int next1 = sequenceNext;
                    int i2 = (next1 & ~33 | ~next1 & 33) + ((next1 & 33) << 1);
                    sequenceCode = i2 % 128;
                    if (i2 % 2 != 0) {
                        this.config.getOemPayType();
                        throw new ArithmeticException();
                    }
                    if (this.config.getOemPayType() != null) {
                        int code = sequenceCode;
                        int i3 = code & 75;
                        int i4 = ((code ^ 75 | i3) << 1) - ((code | 75) & ~i3);
                        sequenceNext = i4 % 128;
                        if (i4 % 2 == 0) {
                            TextUtils.isEmpty(this.config.getUrl());
                            throw new ArithmeticException();
                        }
                        if (!TextUtils.isEmpty(this.config.getUrl()) && !this.config.getUrl().startsWith("http://")) {
                            break done;
                        }
                    }
                }
            }
            // Reached for a null config and for any failed issuer, pay type or URL test.
            int i2 = sequenceCode + 1;
            sequenceNext = i2 % 128;
            int i3 = i2 % 2;
            invalid = true;
        }
        Config current = this.config;
        if (current != null) {
            int i2 = sequenceNext + 81;
            sequenceCode = i2 % 128;
            int i3 = i2 % 2;
            // Runs even when the first pass succeeded, so a Samsung config with a good issuer,
            // type and URL still fails without a service id.
            if (current.getOemPayType() == OEMPayType.SAMSUNG_PAY) {
                int code = sequenceCode;
                int i4 = code & 93;
                int i5 = ((code ^ 93 | i4) << 1) - ((code | 93) & ~i4);
                sequenceNext = i5 % 128;
                if (i5 % 2 == 0) {
                    TextUtils.isEmpty(this.config.getServiceId());
                    throw new NullPointerException();
                }
                if (TextUtils.isEmpty(this.config.getServiceId())) {
                    int next1 = sequenceNext;
                    int i6 = ((next1 ^ 75 | next1 & 75) << 1) - (~next1 & 75 | next1 & ~75);
                    sequenceCode = i6 % 128;
                    int i7 = i6 % 2;
                    invalid = true;
                }
            }
            // A config is usable with only an activity or only a context; only when both are
            // missing is it marked invalid.
            if (this.config.getContext() == null) {
                int next1 = sequenceNext;
                int i4 = ((next1 | 77) << 1) - (next1 ^ 77);
                sequenceCode = i4 % 128;
                int i5 = i4 % 2;
                if (this.config.getActivity() == null) {
                    int next2 = sequenceNext;
                    int i6 = (next2 & 39) + (next2 | 39);
                    int i7 = i6 % 128;
                    sequenceCode = i7;
                    int i8 = i6 % 2;
                    int i9 = i7 & 71;
                    int i10 = i9 - ~-(-(i7 ^ 71 | i9)) - 1;
                    sequenceNext = i10 % 128;
                    int i11 = i10 % 2;
                    invalid = true;
                }
            }
        }
        int code = sequenceCode;
        int i2 = code & 39;
        int i3 = i2 - ~-(-(code ^ 39 | i2)) - 1;
        sequenceNext = i3 % 128;
        if (i3 % 2 == 0) {
            throw new ArithmeticException();
        }
        return invalid;
    }

    // True when the configuration lacks a context, an issuer id or a non-http URL
    private boolean isConfigReady() {
        int i = 2 % 2;
        int code = sequenceCode;
        int i1 = ((code | 107) << 1) - (code ^ 107);
        sequenceNext = i1 % 128;
        boolean invalid;
        done: {
            if (this.config != null) {
                int i2 = code & 17;
                int i3 = -(-(code ^ 17 | i2));
                int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
                sequenceNext = i4 % 128;
                if (i4 % 2 == 0) {
                    this.config.getActivity();
                    throw new NullPointerException();
                }
                // Either an activity or a context, plus a non-empty issuer id, must hold before
                // the URL is examined.
                if ((this.config.getActivity() != null || this.config.getContext() != null) && !TextUtils.isEmpty(this.config.getIssuerId())) {
                    int next = sequenceNext;
                    int i5 = ((next | 115) << 1) - (next ^ 115);
                    sequenceCode = i5 % 128;
                    if (i5 % 2 != 0) {
                        TextUtils.isEmpty(this.config.getUrl());
                        throw new NullPointerException();
                    }
                    if (!TextUtils.isEmpty(this.config.getUrl())) {
                        int next1 = sequenceNext;
                        int i6 = next1 & 65;
                        int i7 = ((next1 ^ 65 | i6) << 1) - ((next1 | 65) & ~i6);
                        sequenceCode = i7 % 128;
                        int i8 = i7 % 2;
                        if (!this.config.getUrl().startsWith("http://")) {
                            invalid = false;
                            break done;
                        }
                    }
                }
            }
            int next = sequenceNext;
            int i2 = next & 17;
            int i3 = (next | 17) & ~i2;
            int i4 = -(-(i2 << 1));
            int i5 = (i3 & i4) + (i3 | i4);
            sequenceCode = i5 % 128;
            int i6 = i5 % 2;
            invalid = true;
        }
        int next = sequenceNext;
        int i2 = ((next ^ 25 | next & 25) << 1) - ~-(~next & 25 | next & ~25) - 1;
        sequenceCode = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return invalid;
    }

    /**
     * Returns the stored config: null before the first config call or after config was given null,
     * and otherwise the caller's own object, possibly with fields filled in by applyConfig.
     */
    public Config getConfig() {
        int i = 2 % 2;
        int next = sequenceNext;
        int i1 = next ^ 107;
        int i2 = (next & 107 | i1) << 1;
        int i3 = -i1;
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        sequenceCode = i4 % 128;
        if (i4 % 2 != 0) {
            throw new NullPointerException();
        }
        return this.config;
    }
}
