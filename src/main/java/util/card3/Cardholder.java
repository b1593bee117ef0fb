/*
 * Holds a cardholder's two id strings and payment request and exposes them only through
 * D1CCallback, a static router that picks a private accessor from its selector, offset and hash
 * arguments. Each public getter wraps the instance in a one-element array and passes a constant
 * pair plus its identity hash. Each accessor casts args[0] back to Cardholder, advances the shared
 * static counters getAmount and setDeclinedReason modulo 128, and returns the chosen field.
 */
package util.card3;

import util.card.model.TitledLabel;
import util.payment.PaymentRequest;

public final class Cardholder extends TitledLabel {

    private static int getAmount = 0; private static int setDeclinedReason = 1;
    private final PaymentRequest paymentRequest;
    private final String rightIdA;
    private final String rightIdB;

    // The sum selector + offset picks the value: 1 returns rightIdA, 2 the payment request,
    // anything else rightIdB.
    public static Object D1CCallback(Object[] args, int selector, int offset, int hash) {
        int choice = selector * 306 + 610 + offset * 306 + (~(selector | offset) | ~(selector | hash)) * 305
                + (~(selector | ~hash) | ~offset) * 305;
        if (choice != 1) {
            if (choice != 2) {
                return getCountries(args);
            }
            return getOnlinePayment(args);
        }
        return getGeography(args);
    }

    public Cardholder(final String screen, final String subject,
            final String phoneWithCounty, final String phoneNumber,
            final PaymentRequest paymentRequest) {
        // The superclass receives subject first and screen second, the reverse of this
        // constructor's parameter order.
        super(subject, screen);

        // phoneWithCounty is stored as rightIdA and phoneNumber as rightIdB, and getRightIdA and
        // getRightIdB return them in that pairing.
        this.rightIdA = phoneWithCounty;
        this.rightIdB = phoneNumber;
        this.paymentRequest = paymentRequest;
    }

    private static Object getGeography(Object[] objArr) {
        Cardholder holder = (Cardholder) objArr[0];
        int unused = 2 % 2;
        int step = getAmount + 107;
        setDeclinedReason = step % 128;
        int parity = step % 2;
        String rightIdA = holder.rightIdA;
        if (parity == 0) {
            throw new NullPointerException();
        }
        return rightIdA;
    }

    private static Object getCountries(Object[] objArr) {
        Cardholder holder = (Cardholder) objArr[0];
        int unused = 2 % 2;
        int counter = setDeclinedReason;
        // (counter & 11) + (counter | 11) equals counter + 11, so a counter of 5 gives 1 + 15 =
        // 16.
        int low = counter & 0xb;
        int mixed = -(-(counter ^ 0xb | low));
        int next = (low & mixed) + (mixed | low);
        int nextState = next % 128;
        getAmount = nextState;
        int parity = next % 2;
        String rightIdB = holder.rightIdB;
        // -2 - ~x equals x - 1, and the inner sum is nextState + 92, so after is nextState + 91;
        // from 16 that gives 107.
        int after = -2 - ~((nextState ^ 0x5c) + ((nextState & 0x5c) << 1));
        setDeclinedReason = after % 128;
        if (after % 2 == 0) {
            throw new ArithmeticException();
        }
        return rightIdB;
    }

    private static Object getOnlinePayment(Object[] objArr) {
        Cardholder holder = (Cardholder) objArr[0];
        int unused = 2 % 2;
        int counter = getAmount;
        int low = counter & 0x55;
        int mixed = counter ^ 0x55 | low;
        // 2 * (c | 0x55) - (c ^ 0x55) equals c + 85, so a getAmount of 0 yields 170 - 85 = 85.
        int next = ((low | mixed) << 1) - (mixed ^ low);
        setDeclinedReason = next % 128;
        int parity = next % 2;
        PaymentRequest paymentRequest = holder.paymentRequest;
        if (parity == 0) {
            throw new ArithmeticException();
        }
        return paymentRequest;
    }

    public final PaymentRequest getPaymentRequest() {
        // The pair -1695434356 and 1695434358 sums to 2, the payment-request case.
        return (PaymentRequest) D1CCallback(new Object[]{this}, -1695434356, 1695434358, System.identityHashCode(this));
    }

    public final String getRightIdA() {
        // The pair 851626208 and -851626207 sums to 1, the rightIdA case.
        return (String) D1CCallback(new Object[]{this}, 851626208, -851626207, System.identityHashCode(this));
    }

    public final String getRightIdB() {
        // The pair -828870225 and 828870225 sums to 0, which falls to the rightIdB case.
        return (String) D1CCallback(new Object[]{this}, -828870225, 828870225, System.identityHashCode(this));
    }
}
