/*
 * Holds eight strings and two ints fixed at construction and returns each one through a public
 * accessor. Every accessor calls the static dispatch method with a pair of selector ints. dispatch
 * picks a switch case from that pair and reads the matching field off args[0]. Along the way it
 * rewrites the shared static counters guard and cachedGuard, which % 128 keeps in 0..127. Some
 * cases throw NullPointerException or ArithmeticException when a counter sum has the wrong parity,
 * so whether a call succeeds depends on earlier calls on any instance.
 */
package util.card.crypto;

public final class CardSession {

    /**
     * Shared by all instances and starts at 1. Cases 5 to 9 and the default read it, and cases 1
     * to 8 write it.
     */
    private static int cachedGuard = 1;
    /**
     * Starts at 0. Cases 1 to 4 read it, and case 1, cases 5 to 9 and the default write it.
     */
    private static int guard;

    private final String onPinEvent;
    private final String secureEditText;
    private final String pinEntryUiPinEventListener;
    private final String pinEntryUiPinEvent;
    private final String deobfuscateValue;
    private final String submit;
    private final String d1cUtil;
    private final String pinEntryUi;
    private final int mainThreadHandler;
    private final int obfuscateValue;

    /**
     * Stores each argument as given without null checks, so an accessor can return null.
     */
    public CardSession(String pinEntryUi, String pinEntryUiPinEvent, String onPinEvent, String secureEditText, String pinEntryUiPinEventListener, String submit, int mainThreadHandler, String d1cUtil, int obfuscateValue, String deobfuscateValue) {
        this.pinEntryUi = pinEntryUi;
        this.pinEntryUiPinEvent = pinEntryUiPinEvent;
        this.onPinEvent = onPinEvent;
        this.secureEditText = secureEditText;
        this.pinEntryUiPinEventListener = pinEntryUiPinEventListener;
        this.submit = submit;
        this.mainThreadHandler = mainThreadHandler;
        this.d1cUtil = d1cUtil;
        this.obfuscateValue = obfuscateValue;
        this.deobfuscateValue = deobfuscateValue;
    }

    public final String getIdCloudErrorMessage() {
        return (String) dispatch(new Object[]{this}, -992050458, 992050458, System.identityHashCode(this));
    }

    public final int getIdCloudErrorCode() {
        return ((Integer) dispatch(new Object[]{this}, 724879798, -724879794, System.identityHashCode(this))).intValue();
    }

    /**
     * The pair sums to 3, so case 3 returns d1cUtil.
     */
    public final String getD1ErrorMessage() {
        return (String) dispatch(new Object[]{this}, -484303089, 484303092, System.identityHashCode(this));
    }

    /**
     * The pair sums to 6, so case 6 returns mainThreadHandler.
     */
    public final int getD1ErrorCode() {
        return ((Integer) dispatch(new Object[]{this}, 2051934775, -2051934769, System.identityHashCode(this))).intValue();
    }

    /**
     * The pair sums to 7, so case 7 returns submit.
     */
    public final String D1CCachedCardMetadata() {
        return (String) dispatch(new Object[]{this}, -1761360000, 1761360007, System.identityHashCode(this));
    }

    /**
     * The pair sums to 8, so case 8 returns pinEntryUiPinEventListener.
     */
    public final String getCardAssets() {
        return (String) dispatch(new Object[]{this}, 2031027934, -2031027926, System.identityHashCode(this));
    }

    /**
     * The pair sums to 9, so case 9 returns secureEditText.
     */
    public final String CardClient1() {
        return (String) dispatch(new Object[]{this}, -1780007164, 1780007173, System.identityHashCode(this));
    }

    /**
     * The pair sums to 2, so case 2 returns onPinEvent.
     */
    public final String CardClient2() {
        return (String) dispatch(new Object[]{this}, 2028636613, -2028636611, System.identityHashCode(this));
    }

    /**
     * The pair sums to 5, so case 5 returns pinEntryUiPinEvent.
     */
    public final String CardClient3() {
        return (String) dispatch(new Object[]{this}, -599937672, 599937677, System.identityHashCode(this));
    }

    /**
     * The pair sums to 1, so case 1 returns pinEntryUi.
     */
    public final String activateDigitalCard() {
        return (String) dispatch(new Object[]{this}, 743717985, -743717984, System.identityHashCode(this));
    }

    /**
     * args[0] must be a CardSession, or the cast in every case throws ClassCastException. The
     * identityHash argument only feeds terms in the selector expression that cancel out.
     */
    public static Object dispatch(Object[] args, int first, int second, int identityHash) {
        int inverted = ~first;
        // Opaque arithmetic; the selector always evaluates to first + second.
        switch (first * 303 + second * -301 + (~(~identityHash | inverted | second) | ~(first | second | identityHash)) * -302 + ~(inverted | second | identityHash) * -604
                + (~(first | ~second) | ~(second | identityHash)) * 302) {
            case 1: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = guard;
                int masked = current & 0x37;
                // (c & 55) + (c ^ 55 | c & 55) equals c + 55. From guard 0 that gives cachedGuard
                // 55, and then guard becomes (55 + 99) % 128 = 26.
                int next = masked + (current ^ 0x37 | masked);
                int updated = cachedGuard = next % 128;
                int parity = next % 2;
                String value = session.pinEntryUi;
                int after = updated + 99;
                guard = after % 128;
                int afterParity = after % 2;
                return value;
            }
            case 2: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = guard;
                int next = current + 65;
                cachedGuard = next % 128;
                int parity = next % 2;
                String value = session.onPinEvent;
                // The shifted-or minus xor form equals guard + 9. It overwrites the cachedGuard
                // value written just above.
                int after = ((current ^ 9 | current & 9) << 1) - (~current & 9 | current & ~9);
                cachedGuard = after % 128;
                int afterParity = after % 2;
                return value;
            }
            case 3: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = guard;
                int masked = current & 0x69;
                int rest = -(-(current ^ 0x69 | masked));
                // Adding masked and rest through and/or gives guard + 105. The later after value
                // works out to guard + 11.
                int next = (masked & rest) + (masked | rest);
                cachedGuard = next % 128;
                int parity = next % 2;
                String value = session.d1cUtil;
                int maskedAgain = current & 0xb;
                int restAgain = -(-(current ^ 0xb | maskedAgain));
                int after = (maskedAgain ^ restAgain) + ((restAgain & maskedAgain) << 1);
                cachedGuard = after % 128;
                // Throws when guard + 11 is even, that is when guard is odd. From guard 0 the sum
                // is 11, so the field is returned.
                if (after % 2 == 0) {
                    throw new NullPointerException();
                }
                return value;
            }
            case 4: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = guard;
                // Equals guard + 19. From guard 0 the sum is 19, which is odd, so the throw below
                // is skipped.
                int next = ((current ^ 0x13 | current & 0x13) << 1) - (~current & 0x13 | current & ~0x13);
                cachedGuard = next % 128;
                int parity = next % 2;
                int value = session.obfuscateValue;
                if (parity == 0) {
                    throw new NullPointerException();
                }
                return Integer.valueOf(value);
            }
            case 5: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = cachedGuard;
                int doubled = (current | 0x73) << 1;
                int negated = -(current ^ 0x73);
                // doubled + negated equals cachedGuard + 115. From 1 that gives guard 116, and
                // after is 116 + 117 = 233, so cachedGuard becomes 105.
                int next = (doubled & negated) + (negated | doubled);
                int reduced = next % 128;
                guard = reduced;
                int parity = next % 2;
                String value = session.pinEntryUiPinEvent;
                int mixed = reduced ^ 0x75;
                int after = ((reduced & 0x75 | mixed) << 1) - ~-mixed - 1;
                cachedGuard = after % 128;
                if (after % 2 == 0) {
                    throw new NullPointerException();
                }
                return value;
            }
            case 6: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = cachedGuard;
                int masked = current & 0xb;
                // Works out to cachedGuard + 11. The value must be even to pass: from 1 it is 12,
                // and then 12 + 49 = 61 is odd, so the second check passes too.
                int next = ((current ^ 0xb | masked) << 1) - ~-((current | 0xb) & ~masked) - 1;
                int reduced = next % 128;
                guard = reduced;
                int parity = next % 2;
                int value = session.mainThreadHandler;
                if (parity != 0) {
                    throw new ArithmeticException();
                }
                int maskedAgain = reduced & 0x31;
                int after = maskedAgain + (reduced ^ 0x31 | maskedAgain);
                cachedGuard = after % 128;
                if (after % 2 == 0) {
                    throw new ArithmeticException();
                }
                return Integer.valueOf(value);
            }
            case 7: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = cachedGuard;
                // Equals cachedGuard + 17, and after adds 55 to the reduced value. From 1 that
                // gives 18 and then 73, which is odd, so the value is returned.
                int next = (current ^ 0x11) + ((current & 0x11) << 1);
                int reduced = next % 128;
                guard = reduced;
                int parity = next % 2;
                String value = session.submit;
                int mixed = reduced ^ 0x37;
                int carry = (reduced & 0x37) << 1;
                int after = ((mixed | carry) << 1) - (carry ^ mixed);
                cachedGuard = after % 128;
                if (after % 2 == 0) {
                    throw new ArithmeticException();
                }
                return value;
            }
            case 8: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = cachedGuard;
                int mixed = current ^ 0x37;
                int doubled = (current & 0x37 | mixed) << 1;
                int negated = -mixed;
                // Equals cachedGuard + 55. From 1 that gives 56, which is even. Adding 73 then
                // gives 129, which is odd, and cachedGuard wraps back to 1.
                int next = (doubled ^ negated) + ((doubled & negated) << 1);
                int reduced = next % 128;
                guard = reduced;
                int parity = next % 2;
                String value = session.pinEntryUiPinEventListener;
                if (parity != 0) {
                    throw new ArithmeticException();
                }
                reduced += 73;
                cachedGuard = reduced % 128;
                if (reduced % 2 == 0) {
                    throw new ArithmeticException();
                }
                return value;
            }
            case 9: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                // From cachedGuard 1 the sum is 4, which is even, so no exception is thrown.
                int next = cachedGuard + 3;
                guard = next % 128;
                int parity = next % 2;
                String value = session.secureEditText;
                if (parity != 0) {
                    throw new ArithmeticException();
                }
                return value;
            }
            default: {
                CardSession session = (CardSession) args[0];
                int ignored = 2 % 2;
                int current = cachedGuard;
                // (c & 87) + (c | 87) equals c + 87. The guard it sets is overwritten by c + 113
                // two lines later.
                int next = (current & 0x57) + (current | 0x57);
                guard = next % 128;
                int parity = next % 2;
                String value = session.deobfuscateValue;
                int after = (current & 0x71) + (current | 0x71);
                guard = after % 128;
                int afterParity = after % 2;
                return value;
            }
        }
    }
}
