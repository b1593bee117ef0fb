/*
 * start records the context and reports success immediately. getCardManager and getSamsungPay
 * build Samsung Pay SDK objects for a given context, identified by the service id from the
 * TPCManager config. handleToken turns a looked-up token and a wallet status into a
 * CardDigitizationState2 that it hands to the listener.
 */
package util.sdk.keys;

import android.content.Context;
import android.os.Bundle;

import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;

/** Push provisioning to Samsung Pay. */
public class DeviceDataModel extends PushProvisioning<String> {

    private Context context;

    public void start(Context context, TPCSDKListener<Boolean> listener) {
        this.context = context;
        listener.onSuccess(() -> Boolean.TRUE);
    }

    private static PartnerInfo partnerInfo() {
        // A new PartnerInfo with an empty Bundle is built on every call, reading the service id
        // from the TPCManager singleton's config each time.
        return new PartnerInfo(TPCManager.getInstance().getConfig().getServiceId(), new Bundle());
    }

    public CardManager getCardManager(Context context) {
        return new CardManager(context, partnerInfo());
    }

    public SamsungPay getSamsungPay(Context context) {
        return new SamsungPay(context, partnerInfo());
    }

    /** Reports the Samsung Pay state of the card: the token found for it and the wallet's status. */
    static void handleToken(DeviceDataModel model, Token token, String status, TPCSDKListener listener) {
        CardDigitizationState2 state = new CardDigitizationState2();
        state.setOemPayType(OEMPayType.SAMSUNG_PAY);
        state.setToken(token);
        // Without a token the given status is replaced: for example, token null with status
        // SAMSUNG_PAY_ACTIVE still reports SAMSUNG_PAY_NOT_DIGITIZED.
        state.setSpayStatus(token == null ? CardDigitizationStatus.SAMSUNG_PAY_NOT_DIGITIZED : status);
        // Active only when a token exists and the status equals SAMSUNG_PAY_ACTIVE; calling equals
        // on the constant keeps a null status from throwing.
        state.setCardActive(token != null && CardDigitizationStatus.SAMSUNG_PAY_ACTIVE.equals(status));
        listener.onSuccess(() -> state);
    }
}
