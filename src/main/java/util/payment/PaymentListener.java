package util.payment;

/**
 * Listener handed with a PIN change request.
 */
public interface PaymentListener {
}
