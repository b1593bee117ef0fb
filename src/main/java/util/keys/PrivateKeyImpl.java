/*
 * Presents a CardWallet's key material as a java.security.PrivateKey. On every call, getEncoded
 * rebuilds the parameters from the wallet and encodes them under the KeyConstants.setItemInvoker
 * identifier.
 */
package util.keys;

import java.io.IOException;
import java.security.PrivateKey;

import util.algorithms.KeySpec2;
import util.auth11.KeyConstants;
import util.cards.CardWallet;
import util.crypto.params.PrivateKeyParams;
import util.wrap.SequenceParser;

/** A McEliece CCA2 private key, encoded as PKCS#8 with the CCA2 algorithm identifier. */
public final class PrivateKeyImpl implements PrivateKey {
    private final CardWallet wallet;

    public PrivateKeyImpl(CardWallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public String getAlgorithm() {
        return "McEliece-CCA2";
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public byte[] getEncoded() {
        try {
            // The wallet's digest is turned into a spec through KeyResolver before the parameters
            // are built.
            PrivateKeyParams key = new PrivateKeyParams(wallet.getN(), wallet.getK(), wallet.getField(),
                    wallet.getGoppaPoly(), wallet.getP(), KeyResolver.resolveSpec(wallet.getDigest()));
            return new SequenceParser(new KeySpec2(KeyConstants.setItemInvoker), key).getEncoded();
        } catch (IOException e) {
            // An IOException during encoding makes getEncoded return null instead of throwing.
            return null;
        }
    }
}
