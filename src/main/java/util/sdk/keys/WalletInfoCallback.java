/*
 * Handles the Samsung Pay wallet-info reply for a card list and passes it to
 * CardDataBinding.applyWalletInfo, together with the shared token array and the cards. On success,
 * the wallet info string is read from the reply Bundle under a key that cify builds. On failure,
 * null is passed in its place, so the binding is reached on both outcomes.
 */
package util.sdk.keys;

import android.os.Bundle;
import android.view.ViewConfiguration;

import com.samsung.android.sdk.samsungpay.v2.StatusListener;

import java.util.List;

import util.sdk.cipher.CipherBuffer;

final class WalletInfoCallback implements StatusListener {
    /**
     * Subtracted from every table char that cify reads.
     */
    private static int charOffset = 122;
    /**
     * useKeyB is checked first, and both flags start true, so with these initial values cify takes
     * the byteSource branch.
     */
    private static boolean useKeyA = true;
    private static boolean useKeyB = true;
    private static char[] cipherTable = {};
    final CardListCallback cardList;
    final List cards;

    WalletInfoCallback(CardListCallback cardlist, List cards) {
        this.cardList = cardlist;
        this.cards = cards;
    }

    @Override
    public final void onSuccess(int i, Bundle bundle) {
        // getMinimumFlingVelocity() >> 16 is 0 for any non-negative value below 65536, which makes
        // the shift 127 in that case.
        String walletInfo = bundle.getString(cify(null, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127, null,
                "").intern());
        this.cardList.tokenSync.binding.applyWalletInfo(this.cardList.tokens, this.cards, walletInfo);
    }

    @Override
    public final void onFail(int i, Bundle bundle) {
        this.cardList.tokenSync.binding.applyWalletInfo(this.cardList.tokens, this.cards, null);
    }

    // Decodes an obfuscated string by reading the lookup table in reverse order of the given codes.
    private static String cify(int[] codes, int shift, String charSource, String byteSource) {
        try {
            byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
            char[] chars = charSource != null ? charSource.toCharArray() : null;
            String result;
            // Runs under CipherBuffer.lock because the loop state lives in the shared statics
            // CipherBuffer.index and CipherBuffer.length.
            synchronized (CipherBuffer.lock) {
                char[] obj = cipherTable;
                int i2 = charOffset;
                if (useKeyB) {
                    char[] encodeCharKeyLoop = new char[CipherBuffer.length = bytes.length];
                    CipherBuffer.index = 0;
                    while (CipherBuffer.index < CipherBuffer.length) {
                        // Output position k takes the source element at length-1-k, so the result
                        // comes out reversed. Each element plus shift indexes the table, and
                        // charOffset is subtracted from the char found there.
                        encodeCharKeyLoop[CipherBuffer.index] =
                                (char) (obj[bytes[CipherBuffer.length - 1 - CipherBuffer.index] + shift] - i2);
                        CipherBuffer.index++;
                    }
                    return new String(encodeCharKeyLoop);
                }
                if (useKeyA) {
                    char[] encodeCharKeyLoop = new char[CipherBuffer.length = chars.length];
                    CipherBuffer.index = 0;
                    while (CipherBuffer.index < CipherBuffer.length) {
                        encodeCharKeyLoop[CipherBuffer.index] =
                                (char) (obj[chars[CipherBuffer.length - 1 - CipherBuffer.index] - shift] - i2);
                        CipherBuffer.index++;
                    }
                    return new String(encodeCharKeyLoop);
                }
                char[] encodeCharKeyLoop = new char[CipherBuffer.length = codes.length];
                CipherBuffer.index = 0;
                while (CipherBuffer.index < CipherBuffer.length) {
                    encodeCharKeyLoop[CipherBuffer.index] =
                            (char) (obj[codes[CipherBuffer.length - 1 - CipherBuffer.index] - shift] - i2);
                    CipherBuffer.index++;
                }
                result = new String(encodeCharKeyLoop);
            }
            return result;
        } catch (Throwable th) {
            throw rethrowChecked(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowChecked(Throwable throwable) throws T {
        // The unchecked cast to T lets a checked exception be thrown without being declared. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) throwable;
    }
}
