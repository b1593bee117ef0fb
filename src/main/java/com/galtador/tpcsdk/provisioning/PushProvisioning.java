package com.galtador.tpcsdk.provisioning;

import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.GetTokenInput;
import com.galtador.tpcsdk.model.Token;

/**
 * Base class for wallet-specific push provisioning. Every method throws a RuntimeException
 * carrying the TPC_UNSUPPORTED_OPERATION message. A subclass overrides only the operations its
 * wallet supports, so calling one it did not override fails at run time, not at compile time.
 */
public abstract class PushProvisioning<T>
{
    /**
     Push Provisioing - Push provision the specified card to the wallet provider. (No Action Required From User)<br>
     Please note: Display terms and conditions of the wallet provider to user <br>
     prior to provisioning via the UI elements provided by the TPCSDK.
     @param cardInfo      CardInfo obtained from * or * methods.
     @param callback      Callback object that has a callback with a single object of type T<br>
     error- will contain the error in case one occurs.
     */
    public void addCard(CardInfo cardInfo, TPCSDKListener<T> callback)
    {
        // Only an overriding subclass delivers a result of type T to the callback; this default
        // delivers nothing and throws.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     Samsung Pay Push Provisioing - Push provision the specified card to Samsung Pay wallet.
     @param activity      Activity context to start Samsung Pay Activity.
     @param cardInfo      CardInfo obtained from * or * methods.
     @param callback      Callback object that has a callback with a single object of type T<br>
     error- will contain the error in case one occurs.
     */
    public void addCard(android.app.Activity activity, CardInfo cardInfo, TPCSDKListener<T> callback)
    {
        // Samsung Pay variant. The Activity is needed because the wallet opens its own screen.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
   /**
     Push Provisioing - Push provision the specified card to the wallet provider.  (No Action Required From User)<br>
     Please note: Display terms and conditions of the wallet provider to user prior to provisioning via the UI elements provided by the TPCSDK.
     @param cardInfo          CardInfo obtained from * or * methods.
     @param cardImage         The base64 image. (for Samsung)
     @param isTokenStatusChk  if true token status shall be checked, and push provisioning to be disabled, otherwise to be enabled.
     @param callbackObject    Card image in callback object data.
     @param deviceId          The device identifier.
     @param callback          Callback object that has a callback with a single object of type String <br>
     error - will contain the error in case one occurs.
     */
    public void addCard(CardInfo cardInfo, String cardImage, boolean isTokenStatusChk, CallbackObject callbackObject, String deviceId, TPCSDKListener<String> callback)
    {
        // This overload reports through TPCSDKListener<String> whatever T is. Its parameters match
        // TSHProxy.addCard one for one.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     Digitization status check - checks the current digitization status for the specified card
     @param cardInfo         CardInfo obtained from * or * methods.
     @param callback         Callback object that has a callback with a single object of type CardDigitizationStatus <br>
     collback.getDto() - will contain the CardDigitizationStatus.<br>
     error- will contain the error in case one occurs.
     */
    public void isCardDigitized(CardInfo cardInfo, TPCSDKListener<CardDigitizationStatus> callback)
    {
        // Callers reading the result must go through the CardDigitizationStatus constants, since
        // each wallet fills a different getter.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     Samsung Pay specific - Activates push provisioned card with user's IDV data.
     [Necessary for the status SAMSUNG_PAY_PENDING_ACTIVATION returned at addCard: API call.]
     
     @param cardInfo  CardInfo obtained from * or * methods.
     @param idv       The verification stirng.
     
     @param callback  Callback object that has a callback with a single object of type CardDigitizationStatus <br>
     collback.getDto() - will contain the CardDigitizationStatus.<br>
     error- will contain the error in case one occurs.
     */
    public void activateCardWithIdv(CardInfo cardInfo, String idv, TPCSDKListener<CardDigitizationStatus> callback)
    {
        // Meant for a card left in SAMSUNG_PAY_PENDING_ACTIVATION or
        // GOOGLE_PAY_TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION after addCard.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     *Handle wallet activity callback to Activity.onActivityResult.
     *
     */
    public void handleWalletResult(int requestCode, int resultCode, android.content.Intent data)
    {
        // Pass requestCode, resultCode and data unchanged from Activity.onActivityResult so the
        // subclass can match its own request.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     *Handle wallet activity callback to Activity.onNewIntent.
     *
     */
    public void handleWalletResult(android.content.Intent data)
    {
        // Counterpart for results that arrive through Activity.onNewIntent instead of
        // onActivityResult.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     When TPCSDK refresh the data list, they will use this listener.
     
     @param dataChangedListener Data changed listener in user module.
     */
    public void registerDataChangedListener(TPCSDKDataChangedListener dataChangedListener)
    {
        // Only one listener is taken; removeDataChangedListener takes no argument.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     Removes the registered data changed listener.
     */
    public void removeDataChangedListener()
    {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     * Update Samsung Pay software
     */
    public void updateSamsungPay()
    {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     * Activate Samsung Pay
     */
    public void activateSamsungPay()
    {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
    
    /**
     * Retrieves the token for the given input.
     */
    public void getToken(GetTokenInput getTokenInput, TPCSDKListener<Token> callback)
    {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

}
