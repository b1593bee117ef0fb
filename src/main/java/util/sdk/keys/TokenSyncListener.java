/*
 * Wraps another TPCSDKListener for a token-list request. Errors pass straight through. A
 * successful Token[] is first checked against the Google Pay and Samsung Pay wallets before it is
 * passed on. onSuccess runs each wallet lookup whose provisioning object is non-null and blocks on
 * a CountDownLatch for up to five seconds each. The tokens are changed in place:
 * setIsOnCurrentDevice for Google Pay, and CardDataBinding.applyWalletInfo through
 * CardListCallback and WalletInfoCallback for Samsung Pay. The same array reference is then
 * wrapped in a new TPCResult for the inner listener.
 */
package util.sdk.keys;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import util.sdk.cipher.DecodeBuffer;

final class TokenSyncListener implements TPCSDKListener<Token[]> {
    /**
     * The source table for cify; each call copies the slice of it that the components array
     * selects.
     */
    private static char[] cipherTable = {};
    /**
     * WalletInfoCallback reaches this through CardListCallback.tokenSync to apply Samsung Pay
     * wallet info to the tokens.
     */
    final CardDataBinding binding;
    final TPCSDKListener listener;

    TokenSyncListener(CardDataBinding binding, TPCSDKListener listener) {
        this.binding = binding;
        this.listener = listener;
    }

    /**
     * There is nothing to prepare here, and the start event is not forwarded to the wrapped
     * listener.
     */
    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(TPCSDKException exception) {
        // Errors reach the wrapped listener directly, without any wallet lookups.
        this.listener.onError(exception);
    }

    @Override
    public final void onSuccess(TPCResult<Token[]> tpcResult) {
        // This array is shared by reference with both wallet callbacks, which write into its
        // elements, and it is the same array that is reported at the end.
        final Token[] tokens = tpcResult.getResult();
        if (tokens != null) {
            try {
                TPCManager tpcManager = TPCManager.getInstance();
                // Each wallet is checked only when its provisioning object is non-null. The casts
                // assume the returned types, and a failed cast is swallowed by the catch below.
                WalletProvisioner walletProvision2 = (WalletProvisioner) tpcManager.getPushProvisioning(OEMPayType.GOOGLE_PAY);
                DeviceDataModel deviceData2 = (DeviceDataModel) tpcManager.getPushProvisioning(OEMPayType.SAMSUNG_PAY);
                if (walletProvision2 != null) {
                    TapAndPayClient walletClient = WalletManager.getInstance(tpcManager.getConfig().getActivity()).getTapClient();
                    // A single count, released by onComplete whether or not the task succeeded.
                    final CountDownLatch latch = new CountDownLatch(1);
                    walletClient.listTokens().addOnCompleteListener(new OnCompleteListener<List<TokenInfo>>() {
                        @Override
                        public void onComplete(Task<List<TokenInfo>> task) {
                            if (task.isSuccessful()) {
                                if (task.getResult() != null && !task.getResult().isEmpty()) {
                                    // Mark every token that Google Pay already holds on this device
                                    for (int i = 0; i < tokens.length; i++) {
                                        if (tokens[i] != null) {
                                            // For each non-null token, the wallet list is scanned
                                            // up to the first entry whose issuer token id equals
                                            // the token id. For example, tokens with ids A and B
                                            // checked against wallet entries [B, C] mark only the
                                            // B token.
                                            Iterator it = task.getResult().iterator();
                                            while (it.hasNext()) {
                                                TokenInfo localCard = (TokenInfo) it.next();
                                                if (tokens[i].getId() != null && localCard.getIssuerTokenId() != null) {
                                                    if (tokens[i].getId().equals(localCard.getIssuerTokenId())) {
                                                        tokens[i].setIsOnCurrentDevice(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                task.getException();
                            }
                            latch.countDown();
                        }
                    });
                    // Waits at most five seconds and ignores the boolean result. After a timeout
                    // the code moves on while the listener can still mark tokens later on another
                    // thread.
                    latch.await(5, TimeUnit.SECONDS);
                }
                if (deviceData2 != null) {
                    Context context = tpcManager.getConfig().getContext();
                    CardManager cardManager = deviceData2.getCardManager(context);
                    SamsungPay pay = deviceData2.getSamsungPay(context);
                    // CardListCallback counts this latch down from both onSuccess and onFail.
                    CountDownLatch latch2 = new CountDownLatch(1);
                    CardListCallback cardlist = new CardListCallback(this, pay, tokens, latch2);
                    Bundle bundle = new Bundle();
                    // The Bundle key is built by cify, and the Visa client app id from the SDK
                    // config is carried into getAllCards under it.
                    bundle.putString(cify("", true, new int[]{}).intern(),
                            tpcManager.getConfig().getVisaClientAppId());
                    cardManager.getAllCards(bundle, cardlist);
                    // The same five-second bound applies here. The Samsung Pay check starts only
                    // after the Google Pay wait ends, so the two waits add up to about ten seconds
                    // at worst.
                    latch2.await(5, TimeUnit.SECONDS);
                }
            } catch (Throwable ignored) {
                // Wallet lookups are best effort; the tokens are reported either way
            }
        }
        // The inner listener is called with the original array whether or not the lookups
        // succeeded, threw, or were skipped because the array was null.
        this.listener.onSuccess(new TPCResult<Token[]>() {
            @Override
            public Token[] getResult() {
                return tokens;
            }
        });
    }

    // Decodes an obfuscated string from a slice of the lookup table.
    private static String cify(String str, boolean reverse, int[] components) throws UnsupportedEncodingException {
        // Each byte of str, read as ISO-8859-1, serves as a per-position flag in the first pass; a
        // null str skips that pass.
        byte[] flags = str != null ? str.getBytes("ISO-8859-1") : null;
        String temp;
        // Every pass runs under DecodeBuffer.lock because the loop counter is the shared static
        // DecodeBuffer.index.
        synchronized (DecodeBuffer.lock) {
            // components holds four ints: the start and length of the slice taken from
            // cipherTable, the amount to subtract, and the rotation point.
            int encodeStart = components[0];
            int encodeLength = components[1];
            int shift = components[2];
            int startIndex = components[3];
            char[] newKey = new char[encodeLength];
            System.arraycopy(cipherTable, encodeStart, newKey, 0, encodeLength);
            if (flags != null) {
                char[] encodeCharArray = new char[encodeLength];
                DecodeBuffer.index = 0;
                char tempCharKey = '\0';
                // Each output char is twice the key char, plus one when its flag byte is 1, minus
                // the previous output char, so every position depends on the one before it. For
                // example, key chars 3 and 5 with flags 1 and 0 give 7, then 10 - 7 = 3.
                while (DecodeBuffer.index < encodeLength) {
                    if (flags[DecodeBuffer.index] == 1) {
                        encodeCharArray[DecodeBuffer.index] = (char) ((newKey[DecodeBuffer.index] << 1) + 1 - tempCharKey);
                    } else {
                        encodeCharArray[DecodeBuffer.index] = (char) ((newKey[DecodeBuffer.index] << 1) - tempCharKey);
                    }
                    tempCharKey = encodeCharArray[DecodeBuffer.index];
                    DecodeBuffer.index++;
                }
                newKey = encodeCharArray;
            }
            // Rotates the chars left by startIndex, so the first startIndex chars move to the end.
            // For example, length 5 with startIndex 2 turns abcde into cdeab.
            if (startIndex > 0) {
                char[] diffValue = new char[encodeLength];
                System.arraycopy(newKey, 0, diffValue, 0, encodeLength);
                int splitIndex = encodeLength - startIndex;
                System.arraycopy(diffValue, 0, newKey, splitIndex, startIndex);
                System.arraycopy(diffValue, startIndex, newKey, 0, splitIndex);
            }
            // When reverse is set, the chars are mirrored end to end.
            if (reverse) {
                char[] encodeCharArray = new char[encodeLength];
                DecodeBuffer.index = 0;
                while (DecodeBuffer.index < encodeLength) {
                    encodeCharArray[DecodeBuffer.index] = newKey[encodeLength - DecodeBuffer.index - 1];
                    DecodeBuffer.index++;
                }
                newKey = encodeCharArray;
            }
            // Subtracts the shift from every char; a shift of zero or less leaves the chars
            // unchanged.
            if (shift > 0) {
                DecodeBuffer.index = 0;
                while (DecodeBuffer.index < encodeLength) {
                    newKey[DecodeBuffer.index] = (char) (newKey[DecodeBuffer.index] - components[2]);
                    DecodeBuffer.index++;
                }
            }
            temp = new String(newKey);
        }
        return temp;
    }
}
