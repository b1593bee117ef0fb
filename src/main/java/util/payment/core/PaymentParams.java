/*
 * Extends D1Params with a merchant name, an Activity, an OEM pay type, a Visa client app ID, a
 * country list and a gambling-merchant flag, each stored and read through plain accessors. The
 * constructor passes its Type to the superclass. No value is checked, so callers read back exactly
 * what they stored, and fields that were never set stay null.
 */
package util.payment.core;

import android.app.Activity;

import com.galtador.welrotec.d1.D1Params;
import com.galtador.welrotec.d1.card.OEMPayType;

public final class PaymentParams extends D1Params {

    private String merchantName;
    /**
     * Keeps a strong reference to the Activity, so holding this object after the Activity ends
     * keeps the Activity in memory.
     */
    private Activity activity;
    private OEMPayType oemPayType;
    private String visaClientAppId;
    private String countryList;
    /**
     * An int flag rather than a boolean. It stays 0 until setGamblingMerchantEnabled is called,
     * and any value is stored as given.
     */
    private int gamblingMerchantEnabled =0;

    public PaymentParams(Type type) {

        super(type);
    }

    public final String getMerchantName() {

        return merchantName;
    }

    public final OEMPayType getOemPayType() {
        return oemPayType;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final String getCountryList() {
        return countryList;
    }

    public final String getVisaClientAppId() {
        return visaClientAppId;
    }

    public final int getGamblingMerchantEnabled(){
        return gamblingMerchantEnabled;
    }

    public final void setMerchantName(String merchantName) {

        this.merchantName = merchantName;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setOemPayType(OEMPayType oemPayType) {
        this.oemPayType = oemPayType;
    }

    public final void setCountryList(String countryList) {
        this.countryList = countryList;
    }

    public final void setVisaClientAppId(String visaClientAppId) {
        this.visaClientAppId = visaClientAppId;
    }

    public final void setGamblingMerchantEnabled(int gamblingMerchantEnabled){
        this.gamblingMerchantEnabled = gamblingMerchantEnabled;
    }
}
