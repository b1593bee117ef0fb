package util.masked;

/**
 * Holds one MaskedInputView, fixed at construction, and hands it back through getWallet.
 */
public class WalletHolder {

    private final MaskedInputView wallet;

    public WalletHolder(MaskedInputView wallet) {
        this.wallet = wallet;
    }

    public final MaskedInputView getWallet() {
        return wallet;
    }
}
