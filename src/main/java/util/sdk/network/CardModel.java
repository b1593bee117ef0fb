package util.sdk.network;

// Only named in the class list WalletProvisioner collects; no member of it is used.
public class CardModel {
}
