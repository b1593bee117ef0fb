/*
 * Stores four string settings (merchants, geography, denied currencies and abroad payment) next to
 * the title and label held by TitledLabel, and exposes them through four final accessors. Each
 * accessor wraps the instance in a one-element array and calls dispatch with a constant pair whose
 * sum selects the field. The geography case is handed on to card. Every read also advances two
 * static guard counters that all instances share, so the values they hold depend on the order of
 * reads across the whole class.
 */
package util.card.model;

public final class EndpointConfig extends TitledLabel {
    // Counters whose parity guards the control flow.
    private static int guardSeed = 1;
    private static int guardCount;
    private final String geography;
    private final String merchants;
    private final String deniedCurrencies;
    private final String abroadPayment;

    // The selector evaluates to first + second: 0 abroad payment, 1 geography, 2 merchants, 3 denied currencies.
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        // The mixed expression reduces to first + second for every bit combination of first,
        // second and hash, so hash never affects the chosen branch. For example, 487191554 +
        // -487191553 = 1 selects geography.
        int notFirst = ~first;
        int notSecond = ~second;
        int selector = first * -947 + second * 949 + (~(notSecond | hash) | notFirst) * -948
                + ~(~hash | (notFirst | notSecond)) * -948 + (first | notSecond) * 948;
        if (selector != 1) {
            if (selector != 2) {
                if (selector != 3) {
                    // args[0] must be an EndpointConfig, or the cast throws ClassCastException.
                    EndpointConfig config = (EndpointConfig) args[0];
                    int zero = 2 % 2;
                    int count = guardSeed;
                    int low = count & 0x3b;
                    int high = count ^ 0x3b | low;
                    // low holds the shared bits and high the union, so step = low + high = count +
                    // 59. With guardSeed at its initial 1, step is 60.
                    int step = (low & high) + (high | low);
                    int next = step % 128;
                    guardCount = next;
                    int parity = step % 2;
                    String abroadPayment = config.abroadPayment;
                    int andMask = next & 0x47;
                    int xorMask = (next | 0x47) & ~andMask;
                    int carry = andMask << 1;
                    // Adding the xor to the shifted carry gives next + 71, so guardSeed becomes
                    // (next + 71) % 128. An even next keeps it odd.
                    int sum = (xorMask ^ carry) + ((xorMask & carry) << 1);
                    guardSeed = sum % 128;
                    int sumParity = sum % 2;
                    return abroadPayment;
                }
                EndpointConfig config = (EndpointConfig) args[0];
                int zero = 2 % 2;
                int count = guardCount;
                int low = count & 5;
                int high = count ^ 5 | low;
                // Because low is contained in high, step works out to count + 5. The assignment
                // below replaces the guardSeed it sets.
                int step = ((low | high) << 1) - (low ^ high);
                guardSeed = step % 128;
                int parity = step % 2;
                String deniedCurrencies = config.deniedCurrencies;
                // This equals count + 103, so guardSeed ends as (guardCount + 103) % 128.
                int sum = ((count | 0x67) << 1) - (count ^ 0x67);
                guardSeed = sum % 128;
                int sumParity = sum % 2;
                return deniedCurrencies;
            }
            EndpointConfig config = (EndpointConfig) args[0];
            int zero = 2 % 2;
            int count = guardCount;
            // step is count + 49, and the sum below works out to count + 113 because the and and
            // or terms add back to xorMask + carry.
            int step = count + 49;
            guardSeed = step % 128;
            int parity = step % 2;
            String merchants = config.merchants;
            int andMask = count & 0x71;
            int xorMask = (count | 0x71) & ~andMask;
            int carry = -(-(andMask << 1));
            int sum = (xorMask & carry) + (carry | xorMask);
            guardSeed = sum % 128;
            int sumParity = sum % 2;
            return merchants;
        }
        // Selector 1, which only geography() produces, reaches this line.
        return card(args);
    }

    public EndpointConfig(String label, String title, String merchants, String geography, String deniedCurrencies,
            String abroadPayment) {
        // Passes title before label to the superclass constructor, the reverse of this
        // constructor's own parameter order.
        super(title, label);
        this.merchants = merchants;
        this.geography = geography;
        this.deniedCurrencies = deniedCurrencies;
        this.abroadPayment = abroadPayment;
    }

    /**
     * next = (guardSeed + 39) % 128, and sum reduces to next + 83, so the throw happens only for
     * an odd next. Each write keeps guardSeed odd and guardCount even, so next stays even and
     * geography is returned. For example, a guardSeed of 1 gives next 40, sum 123 and a new
     * guardSeed of 123.
     */
    private static Object card(Object[] args) {
        EndpointConfig config = (EndpointConfig) args[0];
        int zero = 2 % 2;
        int step = guardSeed + 39;
        int next = step % 128;
        guardCount = next;
        int parity = step % 2;
        String geography = config.geography;
        int low = next & 0x53;
        int high = -(-(next ^ 0x53 | low));
        int sum = (low & high) + (low | high);
        guardSeed = sum % 128;
        if (sum % 2 == 0) {
            throw new NullPointerException();
        }
        return geography;
    }

    public final String geography() {
        return (String) dispatch(new Object[]{this}, 487191554, -487191553, System.identityHashCode(this));
    }

    public final String merchants() {
        // -1254393220 + 1254393222 = 2 selects merchants. The other accessors sum to 1, 3 and 0.
        return (String) dispatch(new Object[]{this}, -1254393220, 1254393222, System.identityHashCode(this));
    }

    public final String deniedCurrencies() {
        return (String) dispatch(new Object[]{this}, 1935539452, -1935539449, System.identityHashCode(this));
    }

    public final String abroadPayment() {
        return (String) dispatch(new Object[]{this}, 1813841752, -1813841752, System.identityHashCode(this));
    }
}
