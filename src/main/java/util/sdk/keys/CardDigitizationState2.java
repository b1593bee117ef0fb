/*
 * Holds one card's provisioning state across three wallets and exposes it through the
 * CardDigitizationStatus getters. Each setter writes one private field, and the matching getter
 * returns that field unchanged. Callers fill the object with the setters before handing it out;
 * nothing is checked or derived.
 */
package util.sdk.keys;

import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;

public class CardDigitizationState2 implements CardDigitizationStatus {

    private OEMPayType oemPayType;
    private Token token;
    /**
     * A boxed Boolean, so it can be null as well as true or false, and getHpayDigitizationStatus
     * passes a null on unchanged.
     */
    private Boolean hpayStatus;
    private String spayStatus;
    private String hpayDeviceId;
    /**
     * A primitive int, so getGpayDigitizationStatus reads 0 until setGpayStatus is called.
     */
    private int gpayStatus;
    private String tokenReferenceId;
    /**
     * Returned by getCardStatus, which reads false until setCardActive(true) is called.
     */
    private boolean cardActive;

    public void setCardActive(boolean cardActive) {
        this.cardActive = cardActive;
    }

    public void setSpayStatus(String spayStatus) {
        this.spayStatus = spayStatus;
    }

    public void setGpayStatus(int gpayStatus) {
        this.gpayStatus = gpayStatus;
    }

    public void setHpayStatus(Boolean hpayStatus) {
        this.hpayStatus = hpayStatus;
    }

    public void setOemPayType(OEMPayType oemPayType) {
        this.oemPayType = oemPayType;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public void setHpayDeviceId(String hpayDeviceId) {
        this.hpayDeviceId = hpayDeviceId;
    }

    @Override
    public String getTokenReferenceId() {
        return tokenReferenceId;
    }
    public void setTokenReferenceId(String tokenReferenceId) {
        this.tokenReferenceId = tokenReferenceId;
    }

    @Override
    public Token getToken() {
        return token;
    }

    @Override
    public boolean getCardStatus() {
        return cardActive;
    }

    @Override
    public OEMPayType getOemPayType() {
        return oemPayType;
    }

    @Override
    public int getGpayDigitizationStatus() {
        return gpayStatus;
    }

    @Override
    public String getSpayDigitizationStatus() {
        return spayStatus;
    }

    @Override
    public Boolean getHpayDigitizationStatus() {
        return hpayStatus;
    }

    @Override
    public String getHPayDeviceId() {
        return hpayDeviceId;
    }

}
