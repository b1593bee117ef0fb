package util.card3;

/**
 * A card payment template; only named in the method check list.
 */
public final class PaymentTemplate {
}
