/*
 * Builds a status string from a CardAssets label and reads a JSON property from the held secret
 * bytes. The static block sets the four key chars first, then decodes decodedText with
 * decodeStrings, which reads those keys. valueOf decodes a format string on each call and fills it
 * with two strings fetched through CardAssets.dispatch. The static counters are shared by every
 * method, and their parity chooses branches and decides whether D1CCardActivationMethod and
 * fromString throw.
 */
package util.card.model;

import android.view.ViewConfiguration;
import util.codec9.Seed;
import util.response.CardException;
import util.response.SecretHolder;
import util.response.HttpRequest;
import util.codec10.InputValidator;

public class StatusFormatter extends AbstractFormatter {
    private static final String decodedText;
    private static char keyCharA;
    private static char keyCharB;
    private static char keyCharC;
    private static char keyCharD;
    /**
     * Each counter is reduced modulo 128 whenever it is reassigned, so it stays in 0..127.
     */
    private static int errorCodeCounter = 1;
    private static int seedCounterA = 0;
    private static int seedCounterB = 1;
    private static int versionInfoCounter = 0;

    static {
        initKeyChars();
        Object[] objArr = new Object[1];
        // Shifting the edge slop right by 16 gives 0 for any slop below 65536, so the kept length
        // is then 35.
        decodeStrings("", 35 - (ViewConfiguration.getEdgeSlop() >> 16), objArr);
        decodedText = ((String) objArr[0]).intern();
        // With versionInfoCounter still 0 this sets errorCodeCounter to 31.
        errorCodeCounter = (versionInfoCounter + 31) % 128;
    }

    public StatusFormatter(String subtitle, CardAssets asset) {
        super(subtitle, asset);
    }

    static void initKeyChars() {
        keyCharB = '\ud320';
        keyCharD = '\ued77';
        keyCharC = '\ub598';
        keyCharA = '\ub99e';
    }

    @Override // util.card.model.AbstractFormatter
    protected final String valueOf(TitledLabel labelApplicationFlag) {
        // The parity of versionInfoCounter + 93 picks the branch; for example, a counter of 0
        // gives 93, which is odd, so the first branch runs.
        int counter = versionInfoCounter + 93;
        errorCodeCounter = counter % 128;
        if (counter % 2 != 0) {
            Object[] objArr = new Object[2];
            Object[] objArr2 = new Object[1];
            Object[] objArr3 = new Object[1];
            CardAssets asset = (CardAssets) labelApplicationFlag;
            objArr3[0] = asset;
            long defaultZoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // The signum of the timeout plus 34 gives 35 for a positive timeout and 34 for zero.
            int length = (defaultZoomControlsTimeout < 0L ? -1 : defaultZoomControlsTimeout == 0L ? 0 : 1) + 34;
            Object[] formatHolder = new Object[1];
            decodeStrings("", length, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            objArr2[0] = asset;
            // Both arguments come from the same asset through different dispatch keys, and this
            // one fills the first format slot.
            objArr[0] = (String) CardAssets.dispatch(objArr3, -1837599615, 1837599616, System.identityHashCode(asset));
            objArr[1] = (String) CardAssets.dispatch(objArr2, -1465313382, 1465313382, System.identityHashCode(asset));
            return String.format(format, objArr);
        }
        Object[] objArr4 = new Object[1];
        Object[] objArr5 = new Object[1];
        CardAssets asset = (CardAssets) labelApplicationFlag;
        objArr5[0] = asset;
        long defaultZoomControlsTimeout2 = ViewConfiguration.getZoomControlsTimeout();
        // The timeout is compared with 1 here, so the length is 19 above 1, 18 at exactly 1 and 17
        // below.
        int length = (defaultZoomControlsTimeout2 < 1L ? -1 : defaultZoomControlsTimeout2 == 1L ? 0 : 1) + 18;
        Object[] formatHolder = new Object[1];
        decodeStrings("", length, formatHolder);
        String format = ((String) formatHolder[0]).intern();
        Object[] objArr6 = new Object[4];
        objArr4[0] = asset;
        objArr6[0] = (String) CardAssets.dispatch(objArr5, -1837599615, 1837599616, System.identityHashCode(asset));
        objArr6[1] = (String) CardAssets.dispatch(objArr4, -1465313382, 1465313382, System.identityHashCode(asset));
        return String.format(format, objArr6);
    }

    @Override // util.card.model.AbstractFormatter
    protected final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        // With errorCodeCounter at 31, counter becomes 98, which is even, so the status is
        // returned.
        versionInfoCounter = (errorCodeCounter + 7) % 128;
        HttpRequest.ActivationStatus activationStatus = HttpRequest.ActivationStatus.FORMATTER_STATUS;
        int counter = errorCodeCounter + 67;
        versionInfoCounter = counter % 128;
        if (counter % 2 != 0) {
            throw new ArithmeticException();
        }
        return activationStatus;
    }

    /**
     * The secret bytes become a String and go to InputValidator. A false result parses them as
     * JSON, while a true result yields a JsonProperty built from null.
     */
    public final JsonProperty fromString() throws CardException {
        Object[] objArr = new Object[1];
        SecretHolder holder = getSecretHolder();
        // new String(byte[]) decodes the bytes with the platform default charset.
        String str = new String((byte[]) SecretHolder.dispatch(new Object[]{holder}, -935024606, 935024607, System.identityHashCode(holder)));
        objArr[0] = str;
        if (!((Boolean) InputValidator.dispatch(objArr, 1711854290, -1711854289, (int) System.currentTimeMillis())).booleanValue()) {
            return JsonProperty.fromJson(str);
        }
        JsonProperty jsonProperty = new JsonProperty(null);
        // An odd sum throws, while an even sum returns the empty property; for example, 31 gives
        // 84.
        int counter = errorCodeCounter + 53;
        versionInfoCounter = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        return jsonProperty;
    }

    // Decodes the text two chars at a time with a 16-round block cipher and keeps the first chars.
    private static void decodeStrings(String encodedString, int checksum, Object[] outputHolder) {
        char[] data = encodedString == null ? null : encodedString.toCharArray();
        Seed seed = new Seed();
        // Each step reads data[index + 1], so the input length has to be even.
        char[] decoded = new char[data.length];
        seed.index = 0;
        char[] chunk = new char[2];
        while (seed.index < data.length) {
            chunk[0] = data[seed.index];
            chunk[1] = data[seed.index + 1];
            // rounds starts at 58224 and drops by 40503 each round as a plain int, feeding the
            // sums below.
            int rounds = 58224;
            int iteration = 0;
            while (iteration < 16) {
                seedCounterA = (seedCounterB + 115) % 128;
                char first = chunk[0];
                // Casting each key xor through int to char keeps only the low 16 bits. The second
                // char is updated first, and the first char is then updated from that new value.
                char c = (char) (chunk[1] - ((first + rounds)
                        ^ ((first << 4) + (char) (int) (keyCharC ^ 0x758a597358ebcc92L))
                        ^ ((first >>> 5) + (char) (int) (keyCharA ^ 0x758a597358ebcc92L))));
                chunk[1] = c;
                int mixed = (c + rounds) ^ ((c << 4) + (char) (int) (keyCharB ^ 0x758a597358ebcc92L));
                chunk[0] = (char) (first - (((c >>> 5) + (char) (int) (keyCharD ^ 0x758a597358ebcc92L)) ^ mixed));
                rounds -= 40503;
                iteration++;
            }
            decoded[seed.index] = chunk[0];
            decoded[seed.index + 1] = chunk[1];
            seed.index += 2;
            // The seed counters are only written here and do not affect the decoded chars.
            seedCounterB = (seedCounterA + 73) % 128;
        }
        // checksum is the number of decoded chars kept, counted from the start.
        outputHolder[0] = new String(decoded, 0, checksum);
    }
}
