/*
 * Implements TSHProxy by failing each request through its listener's onError with a
 * TPCSDKException of type TPC_UNSUPPORTED_OPERATION. The failure is delivered synchronously,
 * before the called method returns, with no executor or callback thread involved. bindCard is the
 * only method that does more than report: it chooses which listener getTokenList receives.
 */
package util.sdk.keys;

import android.content.Context;

import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Click2PayUserDetails;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import java.util.List;

import util.sdk.network.TokenModel;

/**
 * The client of the TPC token server. No token server serves this build, so every request reports
 * TPC_UNSUPPORTED_OPERATION to its listener.
 */
public class CardDataBinding implements TSHProxy {

    private final Context context;
    private final TokenModel server;

    public CardDataBinding(Context context, TokenModel server) {
        this.context = context;
        this.server = server;
    }

    /**
     * The error is sent on the calling thread; a null listener makes this line throw
     * NullPointerException instead of reporting anything.
     */
    private static void unsupported(TPCSDKListener<?> listener) {
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION));
    }

    @Override
    public void getEligibleTokenRequestors(String walletAccountId, String accountTermsId, String brandId,
            TPCSDKListener<TokenRequestor[]> listener) {
        // None of the identifiers is checked; the same error results whatever values are passed,
        // including nulls.
        unsupported(listener);
    }

    @Override
    public void getCardList(String walletAccountId, String accountTermsId, String brandId, DeviceInfo deviceInfo,
            TPCSDKListener<Card[]> listener) {
        unsupported(listener);
    }

    @Override
    public void getAsset(String assetId, TPCSDKListener<MediaData[]> listener) {
        unsupported(listener);
    }

    @Override
    public void updateTokenState(String tokenId, String walletAccountId, String requestorId, String reason,
            TokenAction action, TPCSDKListener<Boolean> listener) {
        unsupported(listener);
    }

    @Override
    public void getCardArt(String cardId, String cardImage, String cardName, TPCSDKListener<MediaData> listener) {
        unsupported(listener);
    }

    @Override
    public void getPayload(String walletAccountId, String tokenReferenceId, String protocol,
            TPCSDKListener<String> listener) {
        unsupported(listener);
    }

    @Override
    public void getTokenList(CardInfo cardInfo, TPCSDKListener<Token[]> listener) {
        // Fails at once, so bindCard's result is always this error, whichever listener it passes.
        unsupported(listener);
    }

    @Override
    public void addCardToClick2PayMC(Click2PayUserDetails user2payUserDetails, String language, String gender,
            String birthDate, String locale, String emailIsOptOut, TPCSDKListener<Void> listener) {
        unsupported(listener);
    }

    @Override
    public void addCard(CardInfo cardInfo, String cardImage, boolean isTokenStatusChk, CallbackObject callbackObject,
            String deviceId, TPCSDKListener<String> listener) {
        // Even with isTokenStatusChk set, no status check is made; the listener only receives the
        // error.
        unsupported(listener);
    }

    /** Gets the card's tokens, marked when they are in a wallet of this device. */
    public void bindCard(CardInfo cardInfo, boolean markLocalTokens, TPCSDKListener<Token[]> listener) {
        // With markLocalTokens true, the caller's listener is wrapped in a TokenSyncListener that
        // also gets this binding; with false, the caller's listener is passed straight on. Either
        // way getTokenList reports its error to the listener it receives.
        getTokenList(cardInfo, markLocalTokens ? new TokenSyncListener(this, listener) : listener);
    }

    public void provision(OEMPayType payType, CardInfo cardInfo, String salt, String encryptedKey,
            TPCSDKListener<byte[]> listener) {
        // Not part of TSHProxy, but it fails the same way: no key material or salt is read before
        // the error is reported.
        unsupported(listener);
    }

    /** Samsung Pay's cards carry no token reference here, so no token is marked from them. */
    void applyWalletInfo(Token[] tokens, List cards, String walletInfo) {
    }
}
