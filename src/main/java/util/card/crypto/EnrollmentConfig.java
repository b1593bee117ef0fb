/*
 * Parses JSON text into three immutable strings that are read back through getters. setCode looks
 * up three keys whose names are rebuilt at run time by clockwise from slices of the char table
 * toSquarePrototypes, and it turns a JSONException into a CardException. clockwise produces each
 * string through a fixed sequence of steps and hands it back in a one-element array. The static
 * counters are stepped modulo 128 by the decoder and by the getters. Each getter throws when its
 * counter has the wrong parity, so its result depends on earlier calls.
 */
package util.card.crypto;

import org.json.JSONException;
import org.json.JSONObject;
import util.codec9.Round;
import util.response.CardException;

public final class EnrollmentConfig {
    private final String enrollmentToken;
    private final String cardList;
    private final String cardLimitSettings;
    private static int decodeState;
    private static int decodeSeed = 1;
    private static int AudioBackground = 1;
    private static int enableArrayByDataTypes;
    /**
     * Source table for clockwise: every key and error message is a slice of it, adjusted character
     * by character.
     */
    private static char[] toSquarePrototypes = {};

    private EnrollmentConfig(String str, String str2, String str3) {
        this.enrollmentToken = str;
        this.cardList = str2;
        this.cardLimitSettings = str3;
    }

    /**
     * This passes only when AudioBackground is odd. The initial 1 gives 10, which is even, so the
     * token is returned and enableArrayByDataTypes becomes 10.
     */
    public final String getEnrollmentToken() {
        int i = 2 % 2;
        int i2 = AudioBackground + 9;
        enableArrayByDataTypes = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return this.enrollmentToken;
    }

    public final String getCardListCaaS() {
        int i = 2 % 2;
        // Both checks add to the original AudioBackground, and both need it to be odd. From 1 they
        // give 100 and 62, so the card list is returned.
        int i2 = AudioBackground;
        int i3 = i2 + 99;
        enableArrayByDataTypes = i3 % 128;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
        String str = this.cardList;
        i2 += 61;
        enableArrayByDataTypes = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public final String updateCardLimitSettings() {
        int i = 2 % 2;
        // This passes only when enableArrayByDataTypes is even. For example, the 10 left by
        // getEnrollmentToken gives 45, which is odd, so the value is returned.
        int i2 = enableArrayByDataTypes + 35;
        AudioBackground = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        return this.cardLimitSettings;
    }

    static EnrollmentConfig setCode(String str) throws CardException {
        int i = 2 % 2;
        EnrollmentConfig enrollmentConfig;
        try {
            // Malformed text, or a key missing from the object, makes the JSON library throw
            // JSONException, which the catch below converts. The three values go to the
            // constructor in order: token, card list, limit settings.
            JSONObject jSONObject = new JSONObject(str);
            Object[] objArr = new Object[1];
            clockwise(true, "", new int[]{}, objArr);
            String string = jSONObject.getString(((String) objArr[0]).intern());
            Object[] objArr2 = new Object[1];
            clockwise(true, "", new int[]{}, objArr2);
            String string2 = jSONObject.getString(((String) objArr2[0]).intern());
            Object[] objArr3 = new Object[1];
            clockwise(false, "", new int[]{}, objArr3);
            String string3 = jSONObject.getString(((String) objArr3[0]).intern());
            enrollmentConfig = new EnrollmentConfig(string, string2, string3);
        } catch (JSONException unused) {
            Object[] objArr = new Object[1];
            clockwise(false, "", new int[]{}, objArr);
            // The caught exception is dropped. The CardException carries a fixed error type and a
            // message that is itself decoded by clockwise.
            throw new CardException(CardException.ErrorType.TransactionHistoryResponseTransactions, ((String) objArr[0]).intern());
        }
        int i2 = AudioBackground + 15;
        enableArrayByDataTypes = i2 % 128;
        int i3 = i2 % 2;
        return enrollmentConfig;
    }

    // Decodes an obfuscated string and stores it in objArr[0].
    private static void clockwise(boolean z, String str, int[] iArr, Object[] objArr) {
        // Any Throwable raised here, checked or not, is rethrown unchanged through cancelT.
        try {
            int i = 2 % 2;
            int i2 = decodeSeed + 71;
            decodeState = i2 % 128;
            if (i2 % 2 != 0) {
                throw new NullPointerException();
            }
            // The bytes of str act as per-position flags in the doubling step below. A null str
            // skips that step.
            byte[] bytes = str != null ? str.getBytes("") : null;
            Round round = new Round();
            // iArr carries four parameters: the start offset and length of the slice, an
            // adjustment amount, and a rotation count.
            int m = iArr[0];
            int m2 = iArr[1];
            int m3 = iArr[2];
            int m4 = iArr[3];
            // Each table char is XORed with the long constant and cast back to char, so only the
            // constant's low 16 bits take effect. The static table itself is left unchanged.
            char[] cArr = toSquarePrototypes;
            if (cArr != null) {
                int length = cArr.length;
                char[] cArr2 = new char[length];
                for (int i5 = 0; i5 < length; i5++) {
                    int i6 = decodeState + 5;
                    decodeSeed = i6 % 128;
                    int i7 = i6 % 2;
                    cArr2[i5] = (char) (int) (cArr[i5] ^ 0x4af1c6266980fca7L);
                }
                int i8 = decodeSeed + 121;
                decodeState = i8 % 128;
                int i9 = i8 % 2;
                cArr = cArr2;
            }
            // Copies m2 chars starting at offset m. The slice must fit inside the table, or
            // arraycopy throws IndexOutOfBoundsException.
            char[] dataTypeByEnableArrays = new char[m2];
            System.arraycopy(cArr, m, dataTypeByEnableArrays, 0, m2);
            if (bytes != null) {
                char[] cArr2 = new char[m2];
                round.setCode = 0;
                char c = '\0';
                // Each output char is twice the slice char, plus one when the flag byte is 1,
                // minus the previous output char. For example, slice 5,7 with flags 0,1 gives 10,
                // then 14 + 1 - 10 = 5.
                while (round.setCode < m2) {
                    if (bytes[round.setCode] != 1) {
                        cArr2[round.setCode] = (char) (dataTypeByEnableArrays[round.setCode] * 2 - c);
                    } else {
                        cArr2[round.setCode] = (char) (dataTypeByEnableArrays[round.setCode] * 2 + 1 - c);
                    }
                    c = cArr2[round.setCode];
                    round.setCode++;
                }
                dataTypeByEnableArrays = cArr2;
            }
            // Rotates left by m4: with m2 = 5 and m4 = 2, abcde becomes cdeab.
            if (m4 > 0) {
                char[] cArr2 = new char[m2];
                System.arraycopy(dataTypeByEnableArrays, 0, cArr2, 0, m2);
                int i10 = m2 - m4;
                System.arraycopy(cArr2, 0, dataTypeByEnableArrays, i10, m4);
                System.arraycopy(cArr2, m4, dataTypeByEnableArrays, 0, i10);
            }
            char[] cArr3;
            // When z is true, the chars are written in reverse order.
            if (z) {
                cArr3 = new char[m2];
                round.setCode = 0;
                while (round.setCode < m2) {
                    cArr3[round.setCode] = dataTypeByEnableArrays[m2 - round.setCode - 1];
                    round.setCode++;
                }
            } else {
                cArr3 = dataTypeByEnableArrays;
            }
            // When iArr[2] is positive, the parity of decodeState + 49 chooses, at each step,
            // between subtracting iArr[2] from the char and shifting it right by iArr[3].
            if (m3 > 0) {
                round.setCode = 0;
                while (round.setCode < m2) {
                    int i11 = decodeState + 49;
                    decodeSeed = i11 % 128;
                    int i12;
                    if (i11 % 2 != 0) {
                        cArr3[round.setCode] = (char) (cArr3[round.setCode] - iArr[2]);
                        i12 = round.setCode + 1;
                    } else {
                        cArr3[round.setCode] = (char) (cArr3[round.setCode] >> iArr[3]);
                        i12 = round.setCode << 1;
                    }
                    round.setCode = i12;
                }
            }
            // The result goes back through the caller's array, because the method returns nothing.
            objArr[0] = new String(cArr3);
        } catch (Throwable th) {
            throw cancelT(th);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException cancelT(Throwable th) throws T {
        // The cast is unchecked and erased at run time, so the original throwable propagates as it
        // is. The RuntimeException return type only lets callers write throw cancelT(th).
        throw (T) th;
    }
}
