/*
 * Holds a card's title, label, brand and two limit strings. Every read goes through the static
 * dispatch, keyed on first + second: 1 calls readBrand, 2 returns the purchaseLimit field inline,
 * and any other value calls readCardLimit. The public getters pick a path by their argument pairs.
 * Each path steps the shared static counters flowSeed and flowCounter, and readBrand and
 * readCardLimit throw on one parity.
 */
package util.card3;

import util.card.model.TitledLabel;
import util.payment.CardDetailsHolder.Brand;

public final class CardSettings3 extends TitledLabel {
    private static int flowSeed = 1;
    private static int flowCounter;
    private final Brand brand;
    private final String purchaseLimit;
    private final String cardLimit;

    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int notFirst = ~first;
        // The selector always evaluates to first + second, whatever the salt.
        int selector = first * 273 + second * -271 + (~(~second | notFirst | ~salt) | ~(first | second | salt)) * -272
                + (~(notFirst | salt) | ~(notFirst | second)) * -272
                + (~(first | salt) | second) * 272;
        if (selector != 1) {
            if (selector != 2) {
                return readCardLimit(args);
            }
            // Selector 2 returns purchaseLimit. The counter updates on this path have no parity
            // check.
            CardSettings3 settings = (CardSettings3) args[0];
            int zero = 2 % 2;
            int seed = flowSeed;
            int mask = seed & 0x2d;
            // mask + ((seed ^ 0x2d) | mask) equals seed + 45, and after below equals seed + 37.
            // flowCounter ends at the latter.
            int next = mask + (seed ^ 0x2d | mask);
            flowCounter = next % 128;
            int parity = next % 2;
            String purchaseLimit = settings.purchaseLimit;
            int after = (seed ^ 0x26) + ((seed & 0x26) << 1) - 1;
            flowCounter = after % 128;
            int afterParity = after % 2;
            return purchaseLimit;
        }
        return readBrand(args);
    }

    public CardSettings3(String label, String title, String purchaseLimit, String cardLimit,
            Brand brand) {
        // title and label reach TitledLabel in the reverse of the parameter order.
        super(title, label);
        this.brand = brand;
        this.purchaseLimit = purchaseLimit;
        this.cardLimit = cardLimit;
    }

    private static Object readBrand(Object[] args) {
        CardSettings3 settings = (CardSettings3) args[0];
        int zero = 2 % 2;
        int seed = flowSeed;
        int doubled = (seed | 0x23) << 1;
        int negated = -(seed ^ 0x23);
        // d + n here is 2(s | 35) - (s ^ 35), which equals seed + 35. With seed 1, next is 36.
        int next = (doubled & negated) + (negated | doubled);
        int wrapped = next % 128;
        flowCounter = wrapped;
        int parity = next % 2;
        Brand brand = settings.brand;
        int mask = wrapped & 0x57;
        // The expression reduces to 2(w | 87) - (w ^ 87), which is wrapped + 87. From 36 it is
        // 123, which is odd, so brand is returned.
        int after = ((wrapped ^ 0x57 | mask) << 1) - ~-((wrapped | 0x57) & ~mask) - 1;
        flowSeed = after % 128;
        if (after % 2 == 0) {
            throw new ArithmeticException();
        }
        return brand;
    }

    private static Object readCardLimit(Object[] args) {
        CardSettings3 settings = (CardSettings3) args[0];
        int zero = 2 % 2;
        int seed = flowSeed;
        int next = seed + 119;
        flowCounter = next % 128;
        int parity = next % 2;
        String cardLimit = settings.cardLimit;
        int low = seed & 0x45;
        int high = seed | 0x45;
        // 2(s | 69) - (s ^ 69) equals seed + 69. With seed 1, after is 70, which is even, so
        // cardLimit is returned.
        int after = ((low | high) << 1) - (high ^ low);
        flowCounter = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return cardLimit;
    }

    public final String getPurchaseLimit() {
        // 1943267515 + -1943267515 = 0 is neither 1 nor 2, so this call reaches readCardLimit and
        // returns the cardLimit field.
        return (String) dispatch(new Object[]{this}, 1943267515, -1943267515, System.identityHashCode(this));
    }

    public final String getCardLimit() {
        // The sum 2 selects the inline branch, which returns the purchaseLimit field.
        return (String) dispatch(new Object[]{this}, 1805357023, -1805357021, System.identityHashCode(this));
    }

    public final Brand getBrand() {
        // The sum 1 selects readBrand.
        return (Brand) dispatch(new Object[]{this}, 733524790, -733524789, System.identityHashCode(this));
    }
}
