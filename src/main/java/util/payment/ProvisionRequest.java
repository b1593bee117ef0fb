/*
 * Stores a configuration string, a PaymentCardProvider and a string array, all given at
 * construction. The two getters return the stored references while rewriting static counters
 * shared by all instances.
 */
package util.payment;

/**
 * Pairs a configuration string with its PaymentCardProvider, plus optional extra options.
 */
public final class ProvisionRequest {
    private static int state = 1;
    private static int version;
    private PaymentCardProvider callback;
    private String data;
    /**
     * Starts empty, so the two-argument constructor leaves a non-null array.
     */
    private String[] extraOptions = new String[0];

    public ProvisionRequest(String configuration, PaymentCardProvider callback) {
        this.data = configuration;
        this.callback = callback;
    }

    public ProvisionRequest(String configuration, String[] extraOptions, PaymentCardProvider callback) {
        this(configuration, callback);
        // A null array is replaced by an empty one, so this field is non-null after either
        // constructor.
        if (extraOptions == null) {
            extraOptions = new String[0];
        }
        this.extraOptions = extraOptions;
    }

    public final String getData() {
        int i = 2 % 2;
        int i2 = state;
        int i3 = i2 & ~71 | ~i2 & 71;
        int i4 = -(-((i2 & 71) << 1));
        // Equals state + 71. From the initial state of 1 this gives 72, and state then becomes 8 +
        // 95 = 103.
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        int i6 = i5 % 128;
        version = i6;
        int i7 = i5 % 2;
        String str = this.data;
        int i8 = i6 & 31;
        int i9 = i8 + (i6 ^ 31 | i8);
        state = i9 % 128;
        int i10 = i9 % 2;
        return str;
    }

    public final PaymentCardProvider getCallback() {
        int i = 2 % 2;
        int v = ProvisionRequest.version;
        int i2 = -2 - ~((v ^ 124) + ((v & 124) << 1));
        int i3 = state = i2 % 128;
        int i4 = i2 % 2;
        PaymentCardProvider info = this.callback;
        int i5 = i3 + 27;
        ProvisionRequest.version = i5 % 128;
        int i6 = i5 % 2;
        return info;
    }
}
