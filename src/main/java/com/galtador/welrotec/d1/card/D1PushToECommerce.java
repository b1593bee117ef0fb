package com.galtador.welrotec.d1.card;

import com.galtador.welrotec.d1.D1Task;

/** D1PushToECommerce interface
 * Click To Pay related API */
public interface D1PushToECommerce {

  /**
   * Push a MasterCard card to the Click to Pay service.
   * @param cardId  : card ID
   * @param consumerInfo  : Click To Pay consumer information object
   * @param clientId  : client ID
   * @param locale  : locale
   * @param callback  : the callback
   **/
  void pushToClick2PayMC(
      final String cardId,
      final ConsumerInfo consumerInfo,
      final String clientId,
      final String locale,
      final D1Task.Callback<Void> callback);

}
