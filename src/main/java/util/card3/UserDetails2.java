/*
 * Holds two extra strings beside the label data and exposes them only through D1CCallback, which
 * picks one field from its arguments. getDetails and getResidencyAddress each pass the instance in
 * a one-element array, together with a constant pair and the instance's identity hash.
 */
package util.card3;

import util.card.model.TitledLabel;

public final class UserDetails2 extends TitledLabel {

    private static int getAmount;
    private static int setDeclinedReason = 1;
    private final String subTitle;
    private final String redirectModule;

    // The sum selector + offset picks the field: 1 returns redirectModule, anything else subTitle.
    // The static counters are advanced as a side effect.
    public static Object D1CCallback(Object[] args, int selector, int offset, int hash) {
        int notOffset = ~offset;
        int notHash = ~hash;
        if (selector * 319 + offset * -317 + (~(~selector | hash) | notOffset) * -318
                + (~(notOffset | hash) | ~(notHash | selector | offset)) * 318
                + (~(selector | offset | hash) | ~(notOffset | notHash | selector)) * 318 != 1) {
            UserDetails2 details = (UserDetails2) args[0];
            int unused = 2 % 2;
            int counter = setDeclinedReason;
            // Reduces to counter + 81, so a setDeclinedReason of 1 makes getAmount 82. The later
            // (nextState & 7) + (nextState | 7) adds 7, for 89.
            int next = ((counter ^ 0x51 | counter & 0x51) << 1) - ~-(~counter & 0x51 | counter & ~0x51) - 1;
            int nextState = next % 128;
            getAmount = nextState;
            int parity = next % 2;
            final String complaintSubtitle = details.subTitle;
            int after = (nextState & 7) + (nextState | 7);
            setDeclinedReason = after % 128;
            int afterParity = after % 2;
            return complaintSubtitle;
        }
        UserDetails2 details = (UserDetails2) args[0];
        int unused = 2 % 2;
        int counter = getAmount;
        // Reduces to counter + 31, so a getAmount of 0 gives 31.
        int next = -2 - ~((counter & 0x20) + (counter | 0x20));
        setDeclinedReason = next % 128;
        int parity = next % 2;
        final String complaintModule = details.redirectModule;
        int low = counter & 0x71;
        int after = low + (counter ^ 0x71 | low);
        setDeclinedReason = after % 128;
        int afterParity = after % 2;
        return complaintModule;
    }

    public UserDetails2(final String leftId, final String rightA, final String leftB, final String rightB) {
        // The superclass receives rightA first and leftId second, the reverse of the parameter
        // order.
        super(rightA, leftId);

        this.subTitle = leftB;
        this.redirectModule = rightB;
    }

    public final String getDetails() {
        // The pair 2008697476 and -2008697475 sums to 1, the redirectModule case.
        return (String) D1CCallback(new Object[]{this}, 2008697476, -2008697475, System.identityHashCode(this));
    }

    public final String getResidencyAddress() {
        // The pair -1304031097 and 1304031097 sums to 0, which falls to the subTitle case.
        return (String) D1CCallback(new Object[]{this}, -1304031097, 1304031097, System.identityHashCode(this));
    }
}
