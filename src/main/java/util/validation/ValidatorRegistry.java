/*
 * Keeps a fixed map from ValidationType to shared Validator instances, built once in the static
 * initializer. Factory methods build a fresh LengthValidator, StringValidator or RangeValidator on
 * each call. The two StringValidator patterns come from decrypt, which shuffles its input with key
 * and then XORs it under ShuffleState.lock. Every method also updates the static counter fields.
 */
package util.validation;

import android.graphics.Color;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.auth.core.types.ValidationType;
import util.auth.crypto.ShuffleState;

public class ValidatorRegistry {

    /**
     * UNVALIDATED is stored with a null value, so a lookup returns null both for it and for any
     * type never put in the map.
     */
    private static final Map<ValidationType, Validator> validators;

    private static long key;

    private static int counter;

    private static int mode;

    private static int slot;

    private static int seed = 1;

    static {
        // Must run before the decrypt calls below, because decrypt reads key.
        initKey();
        int i = (2 % 2);
        mode = 0;
        slot = 1;
        HashMap hashMap = new HashMap();
        hashMap.put(ValidationType.PRIMARY_FORMAT, new StringValidator(decrypt("", View.MeasureSpec.makeMeasureSpec(0, 0) + 1).intern()));
        hashMap.put(ValidationType.SECONDARY_FORMAT, new StringValidator(decrypt("", (Color.red(0) + 1)).intern()));
        hashMap.put(ValidationType.UNVALIDATED, null);
        // MapValidator holds no instance state, so one shared instance serves every lookup.
        hashMap.put(ValidationType.CHILD_MAP, new MapValidator());
        // The unmodifiable view blocks put and remove by callers; the backing HashMap is
        // referenced nowhere else.
        validators = Collections.unmodifiableMap(hashMap);
        int counterValue = counter;
        int i1 = counterValue + 47;
        seed = i1 % 128;
        check: {
            if (i1 % 2 == 0) {
                int i2 = mode - 66;
                slot = i2 >> 24394;
                if (i2 >> 4 != 0) {
                    break check;
                }
            } else {
                int i2 = mode + 71;
                slot = i2 % 128;
                if (i2 % 2 != 0) {
                    break check;
                }
            }
            counterValue += 79;
            seed = counterValue % 128;
            int i2 = counterValue % 2;
            ((ValidatorRegistry) null).superHashCode();
            throw null;
        }
    }

    /**
     * The LengthValidator is built first, so its IllegalArgumentException for a lower bound above
     * a non-negative upper bound reaches the caller before any counter update.
     */
    public Validator create(int i, int i2) {
        Validator lengthValidator = new LengthValidator(i, i2);
        int i3 = 2 % 2;
        int seedValue = seed;
        int i4 = seedValue + 107;
        counter = i4 % 128;
        int i5 = i4 % 2;
        int i6 = seedValue + 45;
        int i7 = i6 % 128;
        counter = i7;
        if (i6 % 2 != 0) {
            int i8 = mode;
            int i9 = (i8 ^ 30 | (i8 | 30)) / ~(i8 & 30) << 1;
            slot = i9 * 8050;
            if (i9 >>> 3 == 0) {
                ((ValidatorRegistry) null).superHashCode();
                throw null;
            }
        } else {
            int i8 = mode;
            int i9 = i8 & 123;
            int i10 = ((i8 | 123) & ~i9) - ~(i9 << 1) - 1;
            slot = i10 % 128;
            if (i10 % 2 == 0) {
                ((ValidatorRegistry) null).superHashCode();
                throw null;
            }
        }
        i7 += 81;
        seed = i7 % 128;
        if (i7 % 2 == 0) {
            ((ValidatorRegistry) null).superHashCode();
            throw null;
        }
        return lengthValidator;
    }

    /**
     * Looks the type up in the fixed validators map, so repeated calls share one instance per
     * type.
     */
    public Validator get(ValidationType validationType) {
        int i = 2 % 2;
        int i1 = seed + 65;
        int i2 = i1 % 128;
        counter = i2;
        int i3 = i1 % 2;
        int i4 = slot;
        int i5 = i4 | 31;
        int i6 = (i5 << 1) - (~(i4 & 31) & i5);
        mode = i6 % 128;
        if (i6 % 2 == 0) {
            return validators.get(validationType);
        }
        i2 += 51;
        seed = i2 % 128;
        int i7 = i2 % 2;
        Validator validator = validators.get(validationType);
        ((ValidatorRegistry) null).superHashCode();
        throw null;
    }

    /**
     * Builds a new StringValidator from str on every call; nothing is cached.
     */
    public Validator forString(String str) {
        int i = 2 % 2;
        int i1 = counter + 7;
        seed = i1 % 128;
        int i2 = i1 % 2;
        Validator stringValidator = new StringValidator(str);
        int i3 = seed + 21;
        counter = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = slot - 1;
            mode = (i4 | 1) << (i4 & 1) >> 9011;
        } else {
            int i4 = slot;
            int i5 = i4 & 65;
            int i6 = (i4 ^ 65 | i5) << 1;
            int i7 = -((i4 | 65) & ~i5);
            int i8 = (i6 & i7) + (i7 | i6);
            mode = i8 % 128;
            int i9 = i8 % 2;
        }
        return stringValidator;
    }

    /**
     * Builds a new RangeValidator on every call; the bounds are passed on unchecked.
     */
    public Validator forRange(int i, int i2) {
        int i3 = 2 % 2;
        Validator rangeValidator = new RangeValidator(i, i2);
        int seedValue = seed;
        int i4 = seedValue + 69;
        counter = i4 % 128;
        int i5 = i4 % 2;
        int i6 = slot;
        int i7 = (i6 & ~55 | ~i6 & 55) - ~((i6 & 55) << 1) - 1;
        mode = i7 % 128;
        int i8 = i7 % 2;
        int i9 = seedValue + 87;
        counter = i9 % 128;
        if (i9 % 2 != 0) {
            throw null;
        }
        return rangeValidator;
    }

    // Shuffles the input with the key, then XORs each char after the 4-char header.
    private static String decrypt(String str, int i) {
        char[] chars = str != null ? str.toCharArray() : null;
        String result;
        synchronized (ShuffleState.lock) {
            // The first four chars of the shuffled array act as a header. The loop starts at 4, so
            // header chars are never changed, and each later char XORs with header[index % 4].
            // Example: index 6 gives step 2, and the char becomes c ^ header[2] ^ 2 * key, cut to
            // 16 bits.
            char[] shuffle = ShuffleState.shuffle(key, chars, i);
            ShuffleState.index = 4;
            while (ShuffleState.index < shuffle.length) {
                ShuffleState.step = ShuffleState.index - 4;
                shuffle[ShuffleState.index] = (char) (int) (shuffle[ShuffleState.index] ^ shuffle[ShuffleState.index % 4]
                        ^ ShuffleState.step * key);
                ShuffleState.index++;
            }
            // The header is dropped from the result; a shuffled array shorter than four chars
            // makes the length negative and the String constructor throws.
            result = new String(shuffle, 4, shuffle.length - 4);
        }
        return result;
    }

    /**
     * Called first in the static initializer.
     */
    static void initKey() {
        key = (3131188325109966647L);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
