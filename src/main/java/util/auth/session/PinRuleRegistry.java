/*
 * Keeps one process-wide list of PIN rules, filled from PinAuthService.DEFAULT_PIN_RULES when the
 * class loads; setRules replaces its contents in place and getRules returns a copy. The static
 * initializer and both accessors also step the shared counters index, nextIndex and state modulo
 * 128, and setRules feeds state back into seed. An instance only holds the list passed to its
 * constructor.
 */
package util.auth.session;

import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleException;

import java.util.ArrayList;
import java.util.List;

import util.auth.crypto.LockState;

/**
 * global Registry for {@link com.welrotec.idp.mobile.authentication.mode.pin.PinRule}s
 */
public class PinRuleRegistry {

    /**
     * Static and final, so every caller shares this one list object; setRules changes its contents
     * instead of reassigning it.
     */
    protected static final List<PinRule> rules ;
    private static int state;
    private static int nextIndex;
    private static int index;
private static int seed = 1;
private static char keyA;
private static char keyB;
private static char keyC;
private static char keyD;

    static {
        index = 1;

        // initKeys runs first, so the key chars are set before decryptString can be reached.
        initKeys();state = 0;
        // The ArrayList copy keeps the clear and addAll in setRules from touching
        // PinAuthService.DEFAULT_PIN_RULES itself.
        rules = new ArrayList(PinAuthService.DEFAULT_PIN_RULES);
        int next = index + 121;
        int nextMod = next % 128;
        nextIndex = nextMod;
        // counter bookkeeping, the rules are not affected
        done:
        {
            if (next % 2 != 0){
                int s = seed;
                int a = s ^ 0x24;
                int b = ((s & 0x24) ^ a) + 1;
                int c = -((s | 0x24) & a);
                int d = (b ^ c) * ((c & b) - 1);
                state = d >> 15170;
                if (d / 4 != 0) {
                    int i22 = 2 % 2;
                    break done;
                }
            } else {
                int s = seed;
                int a = s & 0x5d;
                int b = ((s ^ 0x5d) | a) << 1;
                int c = -((s | 0x5d) & ~a);
                // (b ^ c) + ((c & b) << 1) equals b + c. For seed 1 that is 186 - 92 = 94, which
                // is even, so the block goes on and sets index to (122 + 59) % 128 = 53.
                int d = (b ^ c) + ((c & b) << 1);
                state = d % 128;
                if (d % 2 != 0) {
                    int i22 = 2 % 2;
                    break done;
                }
            }
            nextMod += 59;
            index = nextMod % 128;
            if (nextMod % 2 == 0) {
                int i2 = 2 % 5;
            } else {
                int i2 = 2 % 2;
            }
        }
    }

    private final List<PinRule> pinRules;

    public PinRuleRegistry(List<PinRule> pinRules) {
        this.pinRules = pinRules;
    }

    /**
     * Checks a new PIN against the given rules. {@link PinRule} declares no check of its own, so
     * every PIN passes.
     */
    public void validate(AuthInputData oldPin, AuthInputData newPin) throws PinRuleException {
    }

    /**
     * Replaces the registered {@link com.welrotec.idp.mobile.authentication.mode.pin.PinRule}s with the given ones
     *
     * @param newPinRules the new {@link com.welrotec.idp.mobile.authentication.mode.pin.PinRule}s
     */
    public static void setRules(List<PinRule> newPinRules) {
        int i = 2 % 2;
        int next = index + 97;
        int next2 = nextIndex = next % 128;
        int i3 = next % 2;
        int next3 = next2 + 61;
        int nextMod = next3 % 128;
        index = nextMod;
        int i6 = next3 % 2;
        int s = seed;
        int a = s & 0x75;
        int b = s ^ 0x75 | a;
        // ((a | b) << 1) - (b ^ a) equals a + b, here (seed & 0x75) + (seed | 0x75) = seed + 0x75.
        // Seed 1 gives 118, which is even, so the throw below is skipped.
        int c = ((a | b) << 1) - (b ^ a);
        state = c % 128;
        // only reached when the counters are inconsistent
        if (c % 2 != 0) {
            throw null;
        }
        nextMod += 49;
        nextIndex = nextMod % 128;
        int i11 = nextMod % 2;
        // The check comes before clear, so a null argument fails with the registered rules still
        // in place.
        if (newPinRules == null) {
            throw new IllegalArgumentException(decryptString("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 16).intern());
        }

        // addAll copies the elements, so later edits to the caller's list do not reach the
        // registry.
        rules.clear();
        rules.addAll(newPinRules);
        int state2 = state;
        // Equals state + 0x5e - 1, so seed becomes (state + 93) % 128; from state 118 that is 211
        // % 128 = 83.
        int mixed = ((state2 | 0x5e) << 1) - (state2 ^ 0x5e) - 1;
        seed = mixed % 128;
        int i2 = mixed % 2;
    }

    /**
     * Returns the currently registered {@link com.welrotec.idp.mobile.authentication.mode.pin.PinRule}s
     *
     * @return the currently registered {@link com.welrotec.idp.mobile.authentication.mode.pin.PinRule}s
     */
    public static List<PinRule> getRules() {
        int i = 2 % 2;

        int i2 = (index + 59) % 128;
        nextIndex = i2;
        if (i2 % 2 != 0){
            int i3 = 3 / 4;
        }
        List<PinRule> list = new ArrayList(rules);
        final int code = 45;
        int b = index;
        nextIndex = (b + 121) % 128;
        int i4 = (b + 121) % 2;
        int s = seed;
        // This also reduces to seed + 0x75; seed is only read here, never written.
        int mixed = ((s & ~0x75) | (~s & 0x75)) - ~((s & 0x75) << 1) - 1;
        state = mixed % 128;
        if (mixed % 2 != 0) {
            return list;
        }
        nextIndex = (b + code) % 128;
        int i6 = (b + code) % 2;
        return list;
    }

    /**
     * Takes the input two chars at a time, so its length must be even and i at most that length.
     * Each pair gets 16 rounds that reduce the second char using the first with keyA and keyB,
     * then the first using the second with keyC and keyD, with k falling by 40503 per round.
     * LockState.lock guards the shared LockState.position index.
     */
    private static String decryptString(String str, int i) {
        char[] arr = str == null ? null : str.toCharArray();
        synchronized (LockState.lock) {
            char[] arr2 = new char[arr.length];
            LockState.position = 0;
            char[] arr3 = new char[2];
            while (LockState.position < arr.length) {
                arr3[0] = arr[LockState.position];
                arr3[1] = arr[LockState.position + 1];
                int k = 58224;
                int i2 = 0;
                while (i2 < 16) {
                    arr3[1] = (char) (arr3[1] - (((arr3[0] + k) ^ ((arr3[0] << 4) + keyA)) ^ ((arr3[0] >>> 5) + keyB)));
                    arr3[0] = (char) (arr3[0] - (((arr3[1] >>> 5) + keyC) ^ ((arr3[1] + k) ^ ((arr3[1] << 4) + keyD))));
                    i2++;
                    k -= 40503;
                }
                arr2[LockState.position] = arr3[0];
                arr2[LockState.position + 1] = arr3[1];
                LockState.position += 2;
            }
            return new String(arr2, 0, i);
        }
    }

    static void initKeys(){
        keyA = (char) 53172;
        keyB = (char) 50680;
        keyC = (char) 62246;
        keyD = (char) 50474;
    }
}
