package util.payment;

/**
 * Amount update delivered to the updateAmount callback.
 */
public class AmountUpdate {
}
