package util.card.scheme;

import com.galtador.tpcsdk.model.CardScheme;

/** Google Pay's token service provider and card network codes of a card scheme. */
public final class TokenServiceProvider {

    private TokenServiceProvider() {
    }

    /** The token service provider code, or -1 for a scheme Google Pay has none for. */
    public static int getProvider(String scheme) {
        CardScheme cardScheme = valueOf(scheme);
        if (cardScheme == null) {
            return -1;
        }
        switch (cardScheme) {
            case AMEX:
                return 2;
            case MASTERCARD:
                return 3;
            case VISA:
                return 4;
            case DISCOVER:
                return 5;
            default:
                return -1;
        }
    }

    /** The card network code, or -1 for a scheme Google Pay has none for. */
    public static int getNetwork(String scheme) {
        CardScheme cardScheme = valueOf(scheme);
        if (cardScheme == null) {
            return -1;
        }
        switch (cardScheme) {
            case AMEX:
                return 1;
            case DISCOVER:
                return 2;
            case MASTERCARD:
                return 3;
            case VISA:
                return 4;
            default:
                return -1;
        }
    }

    private static CardScheme valueOf(String scheme) {
        for (CardScheme value : CardScheme.values()) {
            if (value.name().equalsIgnoreCase(scheme)) {
                return value;
            }
        }
        return null;
    }
}
