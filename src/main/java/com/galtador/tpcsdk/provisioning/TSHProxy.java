/*
 * Declares the asynchronous operations a token service provider back end offers: listing eligible
 * token requestors and cards, fetching assets and card art, changing token state, retrieving
 * payloads and token lists, enrolling in Click to Pay and push provisioning a card. Every method
 * returns void and delivers its outcome through a TPCSDKListener typed to the result shape, from
 * arrays such as Card[] to Boolean, String or Void. The addCard signature matches the six-argument
 * addCard of PushProvisioning, taking the same card, image, status-check flag, callback object and
 * device identifier.
 */
package com.galtador.tpcsdk.provisioning;

import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Click2PayUserDetails;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;

public interface TSHProxy
{
    // Getting Token Requestors
    void getEligibleTokenRequestors(String walletAccountId, String accountTermsId,
            String brandId, TPCSDKListener<TokenRequestor[]> listener);
    
    // Performing Card Management Operations
    void getCardList(String walletAccountId, String accountTermsId,
            String brandId, DeviceInfo deviceInfo, TPCSDKListener<Card[]> listener);
    
    /**
     * The result arrives as an array, so one asset identifier can yield several MediaData entries.
     */
    void getAsset(String assetId, TPCSDKListener<MediaData[]> listener);
    
    void updateTokenState(String tokenId, String walletAccountId, String requestorId,
            String reason, TokenAction action, TPCSDKListener<Boolean> listener);
    
    void getCardArt(String cardId, String cardImage, String cardName,
            TPCSDKListener<MediaData> listener);
    
    // Performing Token Operations
    void getPayload(String walletAccountId, String tokenReferenceId, String protocol,
            TPCSDKListener<String> listener);
    
    void getTokenList(CardInfo cardInfo, TPCSDKListener<Token[]> listener);
    
    // Performing Click to Pay™ Operations
    void addCardToClick2PayMC(Click2PayUserDetails user2payUserDetails,
                              String language, String gender, String birthDate,
                              String locale, String emailIsOptOut,
                              TPCSDKListener<Void> listener);
    
    // Push Provisioning of a Card to a Digital Wallet
    void addCard(CardInfo cardInfo, String cardImage, boolean isTokenStatusChk,
                    CallbackObject callbackObject, String deviceId,
                    TPCSDKListener<String> listener);
    
}
