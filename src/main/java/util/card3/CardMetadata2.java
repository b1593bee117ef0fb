/*
 * Holds a card's title and label, which go to TitledLabel, plus a contactless and a magstripe
 * string that are read only through the static dispatch. dispatch calls readContactless when first
 * + second is 1 and readMagstripe otherwise. The getters here and CardFormatter pass argument
 * pairs summing to 1 or 0. The readers step the shared static counters flowSeed and flowCounter
 * and throw on one parity, so whether a read returns depends on the earlier sequence of reads.
 */
package util.card3;

import util.card.model.TitledLabel;

public final class CardMetadata2 extends TitledLabel {
    private static int flowSeed = 1;
    private static int flowCounter;
    private final String contactless;
    private final String magstripe;

    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int notSecond = ~second;
        int notSalt = ~salt;
        // The selector always evaluates to first + second, whatever the salt.
        if (first * 46 + second * 46 + (~(notSecond | notSalt) | first) * -90 + (~(second | first) | ~(notSecond | salt)) * -45
                + (~(first | notSalt) | (~(~first | salt) | notSecond)) * 45 != 1) {
            return readMagstripe(args);
        }
        return readContactless(args);
    }

    public CardMetadata2(String label, String title, String contactless, String magstripe) {
        // The values reach TitledLabel in the order title, label, which is the reverse of this
        // constructor's parameter order.
        super(title, label);
        this.contactless = contactless;
        this.magstripe = magstripe;
    }

    private static Object readContactless(Object[] args) {
        CardMetadata2 cardMetadata = (CardMetadata2) args[0];
        int zero = 2 % 2;
        // -2 - ~x equals x - 1, so next is flowCounter + 93. From flowCounter 0, next is 93, which
        // is odd, so the ArithmeticException check passes.
        int next = -2 - ~(flowCounter + 94);
        int wrapped = next % 128;
        flowSeed = wrapped;
        int parity = next % 2;
        String contactless = cardMetadata.contactless;
        if (parity == 0) {
            throw new ArithmeticException();
        }
        // (a & b) + (a | b) equals a + b, so after is wrapped + 119. From 93 it is 212, which is
        // even, so the value is returned.
        int after = (wrapped & 0x77) + (wrapped | 0x77);
        flowCounter = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return contactless;
    }

    private static Object readMagstripe(Object[] args) {
        CardMetadata2 cardMetadata = (CardMetadata2) args[0];
        int zero = 2 % 2;
        int seed = flowSeed;
        // (s ^ 0x36) + ((s & 0x36) << 1) is s + 54, so next is flowSeed + 53. With flowSeed at 1,
        // next is 54, which is even, and magstripe is returned.
        int next = (seed ^ 0x36) + ((seed & 0x36) << 1) - 1;
        flowCounter = next % 128;
        int parity = next % 2;
        String magstripe = cardMetadata.magstripe;
        if (parity != 0) {
            throw new NullPointerException();
        }
        return magstripe;
    }

    public final String getContactless() {
        // -1624055673 + 1624055674 = 1 routes to readContactless.
        return (String) dispatch(new Object[]{this}, -1624055673, 1624055674, System.identityHashCode(this));
    }

    public final String getMagstripe() {
        // 820841034 + -820841034 = 0 routes to readMagstripe.
        return (String) dispatch(new Object[]{this}, 820841034, -820841034, System.identityHashCode(this));
    }
}
