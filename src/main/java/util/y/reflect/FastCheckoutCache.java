/*
 * Holds a static HashMap from a reference string to an AssetPayload. The map is reached either
 * through dispatch, which stores or looks up from an Object array, or through the onSuccess
 * overloads, which use the map directly. Absent keys yield AssetPayload.DEFAULT.
 */
package util.y.reflect;

import java.util.HashMap;
import java.util.Map;
import util.payment.AssetPayload;

public final class FastCheckoutCache {
    private static int versionInfo = 0;
    private static int errorCode = 1;

    private static Map<String, AssetPayload> cardAuthCodes = new HashMap();

    static {
        int state = versionInfo;
        // This is versionInfo + 75 = 75, odd, so class initialization completes.
        int i = ((state | 75) << 1) - (state ^ 75);
        errorCode = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Stores an entry or looks one up, as selected by the key arguments.
     */
    public static Object dispatch(Object[] array, int ints, int ints2, int ints3) {
        int notInts3 = ~ints3;
        int mixed = ~ints | notInts3;
        // The weighted sum reduces to ints + ints2 whatever ints3 is. A sum of 1 looks up
        // array[0]; any other sum stores array[1] under array[0].
        if (ints * 370 + ints2 * 370 + (ints | ints2 | notInts3) * -369 + (~mixed | ints2) * -369
                + (~(ints | ints3) | ~(~ints2 | ints) | ~(ints2 | mixed)) * 369 != 1) {
            return putEntry(array);
        }
        return getEntry(array);
    }

    private static Object putEntry(Object[] array) {
        String referenceNoHash = (String) array[0];
        AssetPayload stringObjectMap = (AssetPayload) array[1];
        int i0 = 2 % 2;
        int state = versionInfo;
        // This equals versionInfo + 53. When it is even the entry is still stored, but a
        // NullPointerException follows. From the initial versionInfo of 0 the value is 53, so the
        // put returns normally.
        int i = ((state | 54) << 1) - (state ^ 54) - 1;
        errorCode = i % 128;
        if (i % 2 == 0) {
            cardAuthCodes.put(referenceNoHash, stringObjectMap);
            throw new NullPointerException();
        }
        cardAuthCodes.put(referenceNoHash, stringObjectMap);
        int state2 = versionInfo;
        int i2 = state2 & 97;
        int i3 = -(-(state2 ^ 97 | i2));
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        errorCode = i4 % 128;
        int i5 = i4 % 2;
        return null;
    }

    private static Object getEntry(Object[] array) {
        String referenceNoHash = (String) array[0];
        int i = 2 % 2;
        int state = versionInfo;
        int i1 = state & 11;
        int i2 = (state | 11) & ~i1;
        int i3 = -(-(i1 << 1));
        // errorCode becomes (versionInfo + 11) % 128, and an even value throws before the map is
        // read.
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        errorCode = i4 % 128;
        if (i4 % 2 == 0) {
            AssetPayload fallback = AssetPayload.DEFAULT;
            cardAuthCodes.containsKey(referenceNoHash);
            throw new NullPointerException();
        }
        AssetPayload map = AssetPayload.DEFAULT;
        // Because containsKey decides, a key stored with a null payload returns null, not DEFAULT.
        if (cardAuthCodes.containsKey(referenceNoHash)) {
            map = cardAuthCodes.get(referenceNoHash);
            int code = errorCode;
            int i5 = code & 27;
            int i6 = -(-(code | 27));
            int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
            versionInfo = i7 % 128;
            if (i7 % 2 != 0) {
                int i8 = 3 % 5;
            }
        }
        int code2 = errorCode;
        int i9 = code2 & 83;
        int i10 = i9 - ~(code2 ^ 83 | i9) - 1;
        // This final versionInfo is errorCode + 83. For example, from a fresh start errorCode is
        // 11 and versionInfo ends at 94.
        versionInfo = i10 % 128;
        int i11 = i10 % 2;
        return map;
    }

    public static AssetPayload onSuccess(String referenceNoHash){
        if (cardAuthCodes.containsKey(referenceNoHash)) {
            return (AssetPayload) cardAuthCodes.get(referenceNoHash);
        }
        return AssetPayload.DEFAULT;
    }

    public static void onSuccess(String referenceNoHash, AssetPayload assetPayload) {
        cardAuthCodes.put(referenceNoHash, assetPayload);
    }
}
