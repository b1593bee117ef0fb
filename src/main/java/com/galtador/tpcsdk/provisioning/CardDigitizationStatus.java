package com.galtador.tpcsdk.provisioning;

import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.Token;

/**
 * Status snapshot for one card across wallets. Samsung Pay reports a String state, Google Pay an
 * int state and HPay a Boolean. Fields declared here are implicitly public static final.
 */
public interface CardDigitizationStatus
{

    /**
     * The constant's name and its value differ. Compare getSpayDigitizationStatus() against the
     * value "ENROLLED", not a string built from the name.
     */
    static final String  SAMSUNG_PAY_PENDING_ENROLLED = "ENROLLED";
    /**
     Samsung Pay: Card is not digitized to wallet yet
     */
    static final String  SAMSUNG_PAY_NOT_DIGITIZED = "NOT_DIGITIZED";
    /**
     Samsung Pay requires further activation
     [For the activation, call activateSamsungPay:]
     */
    static final String  SAMSUNG_PAY_PENDING_ACTIVATION = "PENDING_ACTIVATION";
    /**
     Samsung Pay: Card is digitized to wallet and waiting for provisioning
     */
    static final String  SAMSUNG_PAY_PENDING_PROVISION = "PENDING_PROVISION";
    /**
     Samsung Pay: Card is active and ready for use
     */
    static final String  SAMSUNG_PAY_ACTIVE = "ACTIVE";
    /**
     Samsung Pay: Card is suspended
     */
    static final String  SAMSUNG_PAY_SUSPENDED = "SUSPENDED";
    /**
     Samsung Pay: Card is expired
     */
    static final String  SAMSUNG_PAY_EXPIRED = "EXPIRED";
    /**
     Samsung Pay: Card is disposed
     */
    static final String  SAMSUNG_PAY_DISPOSED = "DISPOSED";

    
    /**
     Returns true if the card is digitized.
     */
    boolean getCardStatus();
    
    /**
     *  Returns status String if card is digitized with Samsung Pay, refer SAMSUNG_PAY_*
     *  statuses defined above for possible values.
     */
    String getSpayDigitizationStatus();
    
    /**
     Google Pay: Card is not digitized to wallet. 
     */
    static final int  CARD_IS_NOT_DIGITIZED = 116;
    
    /**
     Google Pay: Card is not tokenized to wallet yet.
     */
    static final int  GOOGLE_PAY_TOKEN_STATE_UNTOKENIZED = 1;
    /**
     Google Pay: Token is in waiting for requestor/network approval.
     */
    static final int  GOOGLE_PAY_TOKEN_STATE_PENDING = 2;
    /**
     Google Pay: Needs identity verification.
     [For the activation, call activateCardWithIdv:]
     */
    static final int  GOOGLE_PAY_TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;
    /**
     Google Pay: Card is suspended.
     */
    static final int  GOOGLE_PAY_TOKEN_STATE_SUSPENDED = 4;
    /**
     Google Pay: Card is active and ready for use.
     */
    static final int  GOOGLE_PAY_TOKEN_STATE_ACTIVE = 5;
    /**
     Google Pay: Card is pending Felica provisioning. Please wait for a while for card to get ready.
     */
    static final int  GOOGLE_PAY_TOKEN_STATE_FELICA_PENDING_PROVISIONING = 6;
    
    /**
     *  Returns status int if card is digitized with Google Pay, refer GOOGLE_PAY_TOKEN_STATE_*
     *  statuses defined above for possible values.
     */
    int getGpayDigitizationStatus();
    
    /**
     *  Generated token reference, used to identify the token.
     */
    String getTokenReferenceId();

    
    /**
     * The HPay device identifier.
     */
    String getHPayDeviceId();

    
    /**
     * The HPay digitization status.
     */
    Boolean getHpayDigitizationStatus();
    
    
    /**
     * The information of the token.
     */
    Token getToken();


    /**
     * The OEM wallet type.
     */
    OEMPayType getOemPayType();

}
