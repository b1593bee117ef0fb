/*
 * Carries an encrypted token, a signed token and a registration state; the last is returned by
 * getIssuerId. Instances are filled only through the nested TokenBuilder, because the no-arg
 * constructor is private. build creates an empty TokenData and routes each value through
 * TokenData.dispatch, whose selector pairs pick the field to set. Getters and setters rewrite
 * static counters, and some throw an unchecked exception depending on the parity of a computed
 * value.
 */
package util.token2;

import android.text.TextUtils;

import util.codec9.BitPermuter;

public class TokenData {
    private String encryptedToken;
    private String signedToken;
    private String registrationState;

    /* Synthetic constructor */
    TokenData(byte b) {
        this();
    }

    private TokenData() {
    }

    public final String getEncryptedToken() {
        int i = 2 % 2;
        int i2 = stateCounter;
        int i3 = (i2 ^ 112) + ((i2 & 112) << 1) - 1;
        int i4 = stateValue = i3 % 128;
        int i5 = i3 % 2;
        String str = this.encryptedToken;
        int i6 = i4 + 25;
        stateCounter = i6 % 128;
        // From stateCounter 1, i3 is 112 and i6 is 137, which is odd, so the token is returned and
        // stateCounter becomes 9.
        if (i6 % 2 == 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    public final String getSignedToken() {
        int i = 2 % 2;
        int i2 = stateCounter;
        int i3 = i2 & 87;
        int i4 = (~i3 & (i2 | 87)) + (i3 << 1);
        stateValue = i4 % 128;
        int i5 = i4 % 2;
        String str = this.signedToken;
        int i7 = (i2 ^ 110) + ((i2 & 110) << 1) - 1;
        stateValue = i7 % 128;
        // Both i4 and i7 derive from stateCounter (+87 and +109). From 1, i7 is 110, which is
        // even, so the token is returned.
        if (i7 % 2 != 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    public final String getIssuerId() {
        int i = 2 % 2;
        int i2 = stateCounter;
        int i3 = i2 | 109;
        int i4 = (i3 << 1) - ~-(~(i2 & 109) & i3) - 1;
        int i5 = i4 % 128;
        stateValue = i5;
        int i6 = i4 % 2;
        String str = this.registrationState;
        // No parity check guards the return here, unlike the other two getters.
        int i7 = (i5 & 109) - ~(i5 | 109) - 1;
        stateCounter = i7 % 128;
        int i8 = i7 % 2;
        return str;
    }

    private static int stateCounter = 1;
    private static int stateValue;

    public static final class TokenBuilder {
        private static long xorKey = 8017542609408701088L;

        /**
         * These belong to TokenBuilder and shadow TokenData's counters inside the builder.
         */
        private static int stateCounter = 1;
        private static int stateValue;
        private static int stateA;
        private static int stateB = 1;

        /**
         * BitPermuter.decode yields a char array whose first four chars form a repeating mask.
         * Each later char is XORed with decoded[position % 4] and with (position - 4) times the
         * key, truncated to a char. For example, index 5 uses mask char 1 and offset 1. The first
         * four chars are dropped from the result.
         */
        private static void decodeString(String in, int keySelector, Object[] out) {
            int check = 2 % 2;
            int idx = stateA + 11;
            stateB = idx % 128;
            if (idx % 2 == 0) {
                throw new NullPointerException();
            }
            char[] arr = in.toCharArray();
            BitPermuter permuter = new BitPermuter();
            char[] decoded = BitPermuter.decode(xorKey ^ 0x67cddeefdd9ff155L, arr, keySelector);
            permuter.position = 4;
            idx = stateA + 119;
            stateB = idx % 128;
            int modMatch = idx % 2;
            while (permuter.position < decoded.length) {
                idx = stateB + 25;
                stateA = idx % 128;
                modMatch = idx % 2;
                permuter.offset = permuter.position - 4;
                decoded[permuter.position] = (char) (decoded[permuter.position] ^ decoded[permuter.position % 4]
                        ^ permuter.offset * (xorKey ^ 0x67cddeefdd9ff155L));
                permuter.position++;
            }
            out[0] = new String(decoded, 4, decoded.length - 4);
        }

        private final String intermediateCA;
        private String signedToken;
        private String registrationState;

        public TokenBuilder(String intermediateCA) {
            // Null or empty input is rejected with IllegalArgumentException, so a builder always
            // holds a non-empty intermediateCA.
            if (intermediateCA == null || intermediateCA.isEmpty()) {
                int keySelector = -android.os.Process.getGidForName("");

                Object[] packedProp = new Object[1];
                decodeString(("")
                        , keySelector, packedProp);
                String decoded = ((String) packedProp[0]).intern();

                throw new IllegalArgumentException(decoded);
            }
            this.intermediateCA = intermediateCA;
        }

        public final TokenBuilder withRegistrationState(String registrationState) {
            int i = 2 % 2;
            int i2 = stateValue;
            int i3 = i2 + 83;
            stateCounter = i3 % 128;
            int i4 = i3 % 2;
            // Only a non-null, non-empty value is stored, and this is returned for chaining.
            // Anything else falls through to IllegalArgumentException.
            if (registrationState != null) {
                i2 += 99;
                stateCounter = i2 % 128;
                int i5 = i2 % 2;
                if (!registrationState.isEmpty()) {
                    this.registrationState = registrationState;
                    return this;
                }
            }
            int keySelector = -TextUtils.lastIndexOf("", '0');

            Object[] packedProp = new Object[1];
            decodeString(("")
                    , keySelector, packedProp);
            String decoded = ((String) packedProp[0]).intern();

            throw new IllegalArgumentException(decoded);
        }

        public final TokenData build() {
            int previousTransition = (2 % 2);
            TokenData tokenData;
            Object stats[] = new Object[2];
            Object stats2[] = new Object[2];
            Object stats3[] = new Object[2];
            tokenData = new TokenData((byte) 0);
            stats3[0] = tokenData;
            stats3[1] = intermediateCA;
            stats2[0] = tokenData;
            // Each stats array is complete before its dispatch call: stats3 carries intermediateCA
            // to encryptedToken, stats2 the builder's signedToken, and stats the registration
            // state.
            String encrypted = (String) TokenData.dispatch(stats3, 714834551, -714834551, (int) System.currentTimeMillis());
            stats2[1] = signedToken;
            stats[0] = tokenData;
            String signed = (String) TokenData.dispatch(stats2, 775483965, -775483964, (int) System.currentTimeMillis());
            stats[1] = registrationState;
            String state = (String) TokenData.dispatch(stats, 1467069282, -1467069280, (int) System.currentTimeMillis());
            // No code assigns TokenBuilder.stateValue, so it stays 0 and next is 83. That is odd,
            // so build returns.
            int next = stateValue + 83;
            stateCounter = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return tokenData;
        }
    }

    public static Object dispatch(Object[] stats, int first, int second, int stamp) {
        int notFirst = ~first;
        int notSecond = ~second;
        int eitherNot = notFirst | notSecond;
        int notStamp = ~stamp;
        // evaluates to first + second
        int selector = first * -496 + second * -496 + ~eitherNot * 497
                + (~(eitherNot | stamp) | ~(notSecond | notStamp | first)) * 497
                + (~(first | notSecond | stamp) | (~(second | notFirst) | ~(notFirst | notStamp))) * 497;

        // build's pairs sum to 0, 1 and 2. A sum of 1 goes to storeSignedToken and 2 to
        // storeRegistrationState. A sum of 0, or any other value, stores stats[1] as
        // encryptedToken below, with no parity check.
        switch (selector) {
            case 1:
                return storeSignedToken(stats);
            case 2:
                return storeRegistrationState(stats);
            default:
                break;
        }
        TokenData tokenData = (TokenData) stats[0];
        String str = (String) stats[1];
        int j = (2 % 2);
        int i2 = stateCounter;
        int i3 = i2 ^ 57;
        int i4 = (i2 & 57) | i3;
        int i5 = i4 << 1;
        int i6 = -i3;
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        stateValue = i7 % 128;
        int i8 = i7 % 2;
        tokenData.encryptedToken = str;
        int i9 = ((i2 & ~67) | (~i2 & 67)) - ~-(-((i2 & 67) << 1)) - 1;
        stateValue = i9 % 128;
        int i10 = i9 % 2;
        return str;
    }

    private static Object storeRegistrationState(Object[] objArr) {
        TokenData data = (TokenData) objArr[0];
        String str = (String) objArr[1];
        int j = (2 % 2);
        int v = stateValue;
        int i1 = v & 115;
        int i2 = ((v ^ 115) | i1) << 1;
        int i3 = -((v | 115) & ~i1);
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        int i5 = i4 % 128;
        stateCounter = i5;
        int i6 = i4 % 2;
        data.registrationState = str;
        // i4 is stateValue + 115, and the field is assigned before either check. If i4 is odd, i5
        // + 107 is even, so the second check cannot fire. From 0 it returns, and stateValue
        // becomes 94.
        if (i6 == 0) {
            throw new NullPointerException();
        }
        i5 += 107;
        stateValue = i5 % 128;
        if (i5 % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    private static Object storeSignedToken(Object[] objArr) {
        TokenData tokenData = (TokenData) objArr[0];
        String str = (String) objArr[1];
        int i = 2 % 2;
        int v = stateValue;
        int i1 = (v ^ 59) + ((v & 59) << 1);
        int i2 = i1 % 128;
        stateCounter = i2;
        int i3 = i1 % 2;
        tokenData.signedToken = str;
        int i4 = (i2 & 45) - ~-(-(i2 | 45)) - 1;
        stateValue = i4 % 128;
        // i4 is stateValue + 59 + 45. From 0 it is 104, which is even, so the token is returned.
        if (i4 % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }
}
