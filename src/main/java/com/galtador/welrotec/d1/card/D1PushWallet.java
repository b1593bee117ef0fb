package com.galtador.welrotec.d1.card;

import android.app.Activity;

import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;

/** D1PushWallet interface
 * Push provisioning API */
public interface D1PushWallet {

  /**
   * Activates a digital card.
   *
   * @param cardId       Id of the card to be activated
   * @param callback     the callback
   */
  void activateDigitalCard(final String cardId, final D1Task.Callback<Void> callback);

  /**
   * Activates a digital card for the given OEM Pay.
   *
   * @param cardId       Id of the card to be activated
   * @param payType      Type of OEM Pay
   * @param callback     the callback
   */
  void activateDigitalCard(final String cardId, final OEMPayType payType,
      final D1Task.Callback<Void> callback);

  /**
   * This method enables to initiate the OEM provisioning of a card.
   *
   * @param cardId         Id of the card to be activated
   * @param payType        Type of OEM Pay
   * @param parentActivity Parent activity
   * @param callback       the callback
   */
  void addDigitalCardToOEM(final String cardId, final OEMPayType payType,
      final Activity parentActivity, final D1Task.Callback<Object> callback);


  /**
   * Reads the card digitization state.
   *
   * @param cardId   Id of the card
   * @param payType  Type of OEM Pay
   * @param callback the callback
   */
  void getCardDigitizationState(final String cardId, final OEMPayType payType,
      final D1Task.Callback<CardDigitizationState> callback);


  /**
   * Activate a Samsung Pay push provisioning.
   *
   * @throws D1Exception.
   */
  void activateSamsungPay() throws D1Exception;

  /**
   * Update a Samsung Pay push provisioning.
   *
   * @throws D1Exception.
   */
  void updateSamsungPay() throws D1Exception;
}
