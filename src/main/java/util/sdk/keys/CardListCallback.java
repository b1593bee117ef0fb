/*
 * Receives the result of a Samsung Pay card-list request. When cards come back, it asks the wallet
 * for its info so that WalletInfoCallback can match those cards against the shared token array.
 * The latch is counted down on success and on failure, which releases the thread waiting in
 * TokenSyncListener.onSuccess.
 */
package util.sdk.keys;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.galtador.tpcsdk.model.Token;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import util.cipher3.TpcHelper;

final class CardListCallback implements GetCardListener {
    final Token[] tokens;
    final TokenSyncListener tokenSync;
    final CountDownLatch latch;
    final SamsungPay pay;

    CardListCallback(TokenSyncListener tokenSync, SamsungPay pay, Token[] tokens, CountDownLatch latch) {
        this.tokenSync = tokenSync;
        this.pay = pay;
        this.tokens = tokens;
        this.latch = latch;
    }

    @Override
    public final void onSuccess(List<Card> tokens) {
        // A null or empty card list skips the wallet-info request and leaves the tokens as they
        // are.
        if (tokens != null && !tokens.isEmpty()) {
            this.pay.getWalletInfo(TpcHelper.getSupportedNames(), new WalletInfoCallback(this, tokens));
        }
        // This runs right after getWalletInfo is called, not inside WalletInfoCallback, so the
        // waiting thread is not held until the wallet-info answer arrives.
        this.latch.countDown();
    }

    @Override
    public final void onFail(int i, Bundle bundle) {
        this.latch.countDown();
    }
}
