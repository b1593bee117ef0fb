/*
 * Builds payment configuration objects. There are two core variants that need a merchant name, one
 * of which also takes a gambling mode flag, and a card variant for an Activity and OEM pay type.
 * Each builder creates a PaymentParams, fills it through its setters and returns it as D1Params.
 * When input is rejected, it instead asks decode to rebuild a message from the shared cipher table
 * and key, then throws IllegalArgumentException with that message. The builders and decode update
 * static counters that modulo 128 keeps within 0 to 127.
 */
package com.galtador.welrotec.d1;

import android.app.Activity;
import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.galtador.welrotec.d1.card.OEMPayType;

import util.wallet.sdk.cipher.TableCipherState;
import util.payment.core.PaymentParams;

public final class ConfigParams {
    private static int cursorPrimary = 0;
    private static int cursorSecondary = 1;
    private static int cursorTertiary = 0;
    private static int cursorQuaternary = 1;
    /**
     * Character table read by decode; each entry is xored with a long constant before use, and
     * only the low 16 bits survive the cast to char.
     */
    private static char[] cipherTable = {};
    /**
     * Xored with the same long constant to give the int that decode subtracts from every table
     * entry it picks.
     */
    private static int cipherKey = 1221769173;
    /**
     * These flags choose which code array decode reads: bytes are checked first, then chars, and
     * otherwise the int array.
     */
    private static boolean decodeFromChars = true;
    private static boolean decodeFromBytes = true;

    private ConfigParams() {

    }

    /**
     * Returns a CORE-type PaymentParams carrying the merchant name; a null or empty name
     * (TextUtils.isEmpty covers both) makes it throw IllegalArgumentException instead.
     */
    public static D1Params buildConfigCore(String merchantName) {
        int zero = 2 % 2;
        cursorPrimary = (cursorSecondary + 33) % 128;
        if ((cursorSecondary + 33) % 128 % 2 != 0) {
            Object nothing = null;
            TextUtils.isEmpty(merchantName);
            nothing.hashCode();
            throw null;
        } else if (!TextUtils.isEmpty(merchantName)) {
            PaymentParams params = new PaymentParams(D1Params.Type.CORE);
            params.setMerchantName(merchantName);
            cursorSecondary = (cursorPrimary + 79) % 128;
            if ((cursorPrimary + 79) % 128 % 2 == 0) {
                int trap = 20 / 0;
            }

            return params;
        } else {
            // Key repeat delays are small millisecond values, so the shift by 16 gives 0 and the
            // offset is 127 for any delay under 65536.
            int offset = 127 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] result = new Object[1];
            // decode hands its string back only through result[0].
            decode(null, null, offset, "", result);
            throw new IllegalArgumentException(((String) result[0]).intern());
        }
    }

    /**
     * Accepts only mode 1024, which is also passed to setGamblingMerchantEnabled; any other mode,
     * or a null or empty name, ends in IllegalArgumentException, and the name is checked before
     * the mode.
     */
    public static D1Params buildConfigCore(String merchantName, int mode) {
        int zero = 2 % 2;
        cursorSecondary = (cursorPrimary + 85) % 128;
        if ((cursorPrimary + 85) % 128 % 2 == 0) {
            Object nothing = null;
            TextUtils.isEmpty(merchantName);
            nothing.hashCode();
            throw null;
        }
        if (!TextUtils.isEmpty(merchantName)) {
            if (mode == 1024) {
                PaymentParams params = new PaymentParams(D1Params.Type.CORE);
                params.setMerchantName(merchantName);
                params.setGamblingMerchantEnabled(mode);
                cursorPrimary = (cursorSecondary + 81) % 128;
                return params;
            }
            // Color.green(0) takes bits 8 to 15 of 0, which are 0, so the offset is again 127.
            int offset = 127 + Color.green(0);
            Object[] result = new Object[1];
            decode(null, null, offset, "", result);
            throw new IllegalArgumentException(((String) result[0]).intern());
        }
        // Linux thread ids stay below 2^22, so the shift gives 0 and the offset is 127.
        int offset = 127 + (android.os.Process.myTid() >> 22);
        Object[] result = new Object[1];
        decode(null, null, offset, "", result);
        throw new IllegalArgumentException(((String) result[0]).intern());
    }

    /**
     * Builds a CARD-type PaymentParams for the given Activity and pay type. Samsung Pay must come
     * with a non-empty country list, which is stored only for that type; the Visa client app id is
     * stored as given for every type.
     */
    public static D1Params buildConfigCard(Activity activity, OEMPayType type, String countryList, String visaClientAppId) {
        int zero = 2 % 2;
        if (type == OEMPayType.SAMSUNG_PAY && TextUtils.isEmpty(countryList)) {
            // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the offset is 127.
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int offset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 127;
            Object[] result = new Object[1];
            decode(null, null, offset, "", result);
            throw new IllegalArgumentException(((String) result[0]).intern());
        }
        PaymentParams params = new PaymentParams(D1Params.Type.CARD);
        params.setActivity(activity);
        params.setOemPayType(type);
        if (type == OEMPayType.SAMSUNG_PAY) {
            cursorSecondary = (cursorPrimary + 97) % 128;
            params.setCountryList(countryList);
            cursorSecondary = (cursorPrimary + 75) % 128;
        }

        params.setVisaClientAppId(visaClientAppId);
        cursorSecondary = (cursorPrimary + 57) % 128;
        return params;
    }

    // Rebuilds a string by reading the codes backwards and looking each one up in the decoded table
    private static void decode(String charData, int[] codes, int offset, String byteData, Object[] result) {
        try {
            Object charSource = charData;
            int zero = 2 % 2;
            cursorTertiary = (cursorQuaternary + 81) % 128;
            byte[] byteCodes = (byte[]) (byteData != null ? byteData.getBytes("") : byteData);
            if (charData != null) {
                cursorTertiary = (cursorQuaternary + 109) % 128;
                charSource = charData.toCharArray();
            }
            char[] charCodes = (char[]) charSource;
            TableCipherState cursor = new TableCipherState();
            char[] table = ConfigParams.cipherTable;
            // A null table skips unmasking; otherwise each entry is xored with the long constant
            // and narrowed to char.
            if (table != null) {
                cursorTertiary = (cursorQuaternary + 9) % 128;
                int length = table.length;
                char[] decoded = new char[length];
                for (int index = 0; index < length; index++) {
                    decoded[index] = (char) (int) (table[index] ^ 0x97a324548d2b771L);
                }
                table = decoded;
            }
            // Only the low 32 bits of the long survive the int cast before cipherKey is xored in.
            int key = (int) (0x97a324548d2b771L ^ cipherKey);
            // While decodeFromBytes is set this branch runs and returns, so the char and int
            // branches are reached only when it is cleared.
            if (decodeFromBytes) {
                cursor.length = byteCodes.length;
                char[] out = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    // Bytes are read from the end: for codes {b0, b1}, out[0] comes from b1 and
                    // out[1] from b0. The table index is the byte plus offset, so byte 0 with
                    // offset 127 reads entry 127.
                    out[cursor.index] = (char) (table[byteCodes[cursor.length - 1 - cursor.index] + offset] - key);
                    cursor.index++;
                }
                result[0] = new String(out);
                return;
            }
            if (!!decodeFromChars) {
                cursor.length = charCodes.length;
                char[] out = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    // Here the offset is subtracted instead: char code 130 with offset 127 reads
                    // entry 3.
                    out[cursor.index] = (char) (table[charCodes[cursor.length - 1 - cursor.index] - offset] - key);
                    cursor.index++;
                }
                result[0] = new String(out);
                return;
            }
            cursor.length = codes.length;
            char[] out = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                cursorQuaternary = (cursorTertiary + 77) % 128;
                int next;
                if ((cursorTertiary + 77) % 128 % 2 == 0) {
                    out[cursor.index] = (char) (table[codes[cursor.length * cursor.index] - offset] >>> key);
                    next = cursor.index % 1;
                } else {
                    out[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - key);
                    next = cursor.index + 1;
                }
                cursor.index = next;
            }
            result[0] = new String(out);
        } catch (Throwable thrown) {
            // Any failure, checked ones included, leaves decode through rethrow without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer T as RuntimeException at the call site, and
        // the RuntimeException return type lets callers write throw rethrow(...), though the
        // method never returns normally.
        throw (T) thrown;
    }
}
