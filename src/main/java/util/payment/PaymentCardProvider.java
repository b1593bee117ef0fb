/*
 * Holds one card's details, writes them to JSON and looks up cached card art for the card's ids.
 * getClient walks a CardData array and fills a new provider for each non-null entry through its
 * setters. It then schedules waitForCards on AsyncExecutor and stores the output of buildJson in
 * CryptoManager under the card id. waitForCards calls fetchCards with a LatchCallback, and
 * fetchCards reads one cache file per id, keeping only entries whose auth codes are all present.
 * Most methods advance the static counters seedA and seedB, and several throw depending on whether
 * a counter value is odd or even.
 */
package util.payment;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Registers;
import util.card.model.CardResponse;
import util.card.model.list.CardData;
import util.card2.FileUtils;
import util.async.AsyncExecutor;
import util.token2.MstPaymentClient;

public final class PaymentCardProvider implements CardDetails2 {
    /**
     * flowStateA starts at 0 and flowStateB at 1; only decodeString reads and writes this pair.
     */
    private static int flowStateA, flowStateB = 1;
    /**
     * Counters kept in the range 0 to 127 by the % 128 updates; whether their sums are odd or even
     * decides if many methods below throw.
     */
    private static int seedB;
    /**
     * Lookup table that decodeString rebuilds on every call by XOR with a 64-bit constant, keeping
     * the low 16 bits through the char cast; keyChar goes through the same steps to give the
     * divisor.
     */
    private static char[] keyTable;
    private static int seedA;

    private static char keyChar;
    private static final String CARD_ART_DIR;


    static {
        seedA = 1;
        keyTable = new char[]{ };
        keyChar = '\u57f3';
        // Drawable.resolveOpacity(0, 0) returns 0 and View.getDefaultSize(0, 0) returns 0, so the
        // offset is 89 and the length is 8.
        byte offset = (byte) (Drawable.resolveOpacity(0, 0) + 89);
        int length = View.getDefaultSize(0, 0) + 8;
        Object[] decoded = new Object[1];
        decodeString(offset, length, "", decoded);
        CARD_ART_DIR = ((String) decoded[0]).intern();

        // seedB still has its default of 0 here, so state is 31: seedA becomes 31 and, since 31 is
        // odd, no exception is thrown.
        int state = seedB + 31;
        seedA = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
    }


    /**
     * Ids that fetchCards turns into one cache file path each, and that buildJson writes out as a
     * JSON array.
     */
    private String[] cardIds;


    private CardDetailsHolder.CardNumber cardNumber;
    private CardDetailsHolder.ExpiryDate expiry;


    private String expiryText;



    private String last4;

    /**
     * Together with transitFlag and each id, this value selects the cache file through
     * FileUtils.resolve.
     */
    private String cardIdValue;

    /**
     * Set by setVerifyOrderNumber and returned by getTransitToken.
     */
    private String transitFlag;

    private String issuerName;

    private MstPaymentClient paymentClient;



    @Override
    public final void fetchCards(D1CCallback<List<CardEntry>> callback) {
        int zero = 2 % 2;
        int state = seedA + 43;
        seedB = state % 128;
        int parity = state % 2;
        // Collects one entry for each id whose cache file parsed, has every auth code present and
        // has an asset.
        List<CardEntry> cardEntryList = new ArrayList<>();
        try {
            // requireNonNull turns a missing application context into a NullPointerException,
            // which the D1CException handler below does not catch, so it leaves this method.
            File filesDir = Objects.requireNonNull(D1Core.getApplicationContext()).getFilesDir();
            // TextUtils.indexOf on an empty string returns -1 and makeMeasureSpec(0, 0) returns 0,
            // so the offset is 2 and the length is 7 for the subdirectory name.
            byte dirOffset = (byte) (TextUtils.indexOf("", '0', 0) + 3);
            int dirLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 7;
            Object[] decoded = new Object[1];
            decodeString(dirOffset, dirLength, "", decoded);
            File file = new File(filesDir, ((String) decoded[0]).intern());
            if (!file.exists()) {
                file.mkdirs();
            }
            // Each value is rejected if it is null, an empty String or an empty byte[]; cardIds is
            // a String[], which matches neither type test, so only its null check applies and an
            // empty array passes.
            Object[] values = {this.cardIds, cardIdValue, transitFlag};
            zero = 2 % 2;
            state = seedB + 123;
            seedA = state % 128;
            parity = state % 2;
            int ret = 0;
            // every value needed to locate the cached card art must be present
            while (ret < 3) {

                Object ver = values[ret];
                if (ver instanceof String) {
                    if (TextUtils.isEmpty((String) ver)) {
                        state = seedA + 29;
                        seedB = state % 128;
                        if (state % 2 == 0) {
                            zero = 2 % 2;
                        }

                        throw new D1CException(D1CException.ErrorCode.ERROR_D1PAY_NO_CARD_ART_CACHE);
                    }
                } else if (ver instanceof byte[]) {
                    state = seedA + 99;
                    seedB = state % 128;
                    parity = state % 2;
                    if (((byte[]) ver).length == 0) {
                        state = seedA + 29;
                        seedB = state % 128;
                        if (state % 2 == 0) {
                            zero = 2 % 2;
                        }
                        throw new D1CException(D1CException.ErrorCode.ERROR_D1PAY_NO_CARD_ART_CACHE);
                    }
                } else if (ver == null) {
                    state = seedA + 29;
                    seedB = state % 128;
                    if (state % 2 == 0) {
                        zero = 2 % 2;
                    }
                    throw new D1CException(D1CException.ErrorCode.ERROR_D1PAY_NO_CARD_ART_CACHE);
                }
                ret++;
                zero = 2 % 2;
            }
            state = seedB + 79;
            seedA = state % 128;
            parity = state % 2;
            // cardIds was checked as non-null above, so its length can be read here.
            String[] ids = this.cardIds;

            int length = ids.length;
            for (ret = 0; ret < length; ret++) {

                state = seedA + 33;
                seedB = state % 128;
                parity = state % 2;


                String id = ids[ret];
                File artFile = FileUtils.resolve(D1Core.getApplicationContext(), cardIdValue, transitFlag, id);
                CardResponse cardVersion = null;
                // If the file is missing or read returns null, cardVersion stays null and that id
                // is skipped without an error.
                if (artFile.exists()) {
                    String content = FileUtils.read(artFile);
                    if (content != null) {

                        int check = seedB + 47;
                        seedA = check % 128;
                        int checkParity = check % 2;
                        try {
                            // When seedB + 47 is even, the parse result is thrown away and a
                            // NullPointerException is raised; the Throwable handler catches it, so
                            // that id is skipped. For example, seedB 1 gives 48.
                            if (checkParity == 0) {
                                CardResponse.parse(content);
                                throw new NullPointerException();
                            }
                            CardResponse parsed = CardResponse.parse(content);
                            boolean complete = true;
                            // If parse returns null, complete stays true, but cardVersion is then
                            // set to that null, so the id is still skipped.
                            if (parsed != null) {
                                Iterator<CardEntry.CardAuthCode> it = parsed.getAuthCodes().iterator();
                                while (it.hasNext()) {
                                    int step = seedA + 47;
                                    seedB = step % 128;
                                    int stepParity = step % 2;
                                    CardEntry.CardAuthCode next = it.next();
                                    // A single auth code that is null or empty drops the whole
                                    // entry; the loop stops at the first one.
                                    if (next.getCode() == null || next.getCode().length() == 0) {
                                        complete = false;
                                        break;
                                    }
                                }
                            }
                            if (complete) {
                                cardVersion = parsed;
                            }
                        } catch (Throwable ignored) {
                            // an unreadable or incomplete cache entry is skipped
                        }
                    }
                }


                // This block is outside the inner try. With seedA + 101 even, an entry is added if
                // it has an asset, and an entry without one aborts every remaining id through
                // D1CException. With the sum odd, a NullPointerException escapes, because only
                // D1CException is caught.
                if (cardVersion != null) {
                    int check = seedA + 101;
                    seedB = check % 128;
                    int checkParity = check % 2;
                    if (checkParity == 0) {
                        if (cardVersion.getAsset() != null) {

                            CardEntry cardEntry = new CardEntry();
                            cardEntry.setAsset(cardVersion.getAsset());
                            cardEntry.setAuthCodes(cardVersion.getAuthCodes());

                            cardEntryList.add(cardEntry);
                        } else {
                            throw new D1CException(D1CException.ErrorCode.ERROR_D1PAY_NO_CARD_ART_CACHE);
                        }
                    } else {
                        cardVersion.getAsset();
                        throw new NullPointerException();
                    }
                }


            }
            // An empty result is reported to onError with ERROR_D1PAY_NO_CARD_ART_CACHE rather
            // than passed to onSuccess as an empty list.
            if (cardEntryList.isEmpty()) {
                throw new D1CException(D1CException.ErrorCode.ERROR_D1PAY_NO_CARD_ART_CACHE);
            } else {
                callback.onSuccess(cardEntryList);
            }
        } catch (D1CException e) {
            // The callback receives an exception built by D1CException.with from the caught error
            // code alone; the caught exception itself is not passed on.
            callback.onError(D1CException.with(e.getErrorCode()));
        }
        state = seedB + 121;
        seedA = state % 128;
        parity = state % 2;
    }

    @Override
    public final String getLast4Pan() {
        // Throws NullPointerException whenever seedB + 31 is even, that is, whenever seedB is odd.
        int zero = 2 % 2;
        int state = seedB + 31;
        seedA = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        return this.last4;
    }

    @Override
    public final String getExpiryDate() {
        int zero = 2 % 2;
        // The field is read before the check. The check fails when seedB is even: for example,
        // seedB 10 gives 99, so seedA becomes 99, and 99 + 83 = 182 is even, so the value is
        // returned.
        int state = seedB + 89;
        int stateMod = seedA = state % 128;
        int parity = state % 2;
        String str = this.expiryText;
        int next = stateMod + 83;
        seedB = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    @Override
    public final CardDetailsHolder.ExpiryDate getExpiryInfo() {
        // Only advances the counters; it never throws.
        int zero = 2 % 2;
        int state = seedA + 11;
        int stateMod = seedB = state % 128;
        int parity = state % 2;
        CardDetailsHolder.ExpiryDate value = this.expiry;
        int next = stateMod + 45;
        seedA = next % 128;
        int nextParity = next % 2;
        return value;
    }

    @Override
    public final CardDetailsHolder.CardNumber getCardNumber() {
        int zero = 2 % 2;
        int current = seedA;
        int state = current + 83;
        seedB = state % 128;
        int parity = state % 2;
        CardDetailsHolder.CardNumber value = this.cardNumber;
        // next is built from seedA as read on entry, so an ArithmeticException is thrown whenever
        // seedA is even; for example, 2 + 125 = 127 is odd.
        int next = current + 125;
        seedB = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return value;
    }

    @Override
    public final String[] getOpaqueCard() {
        // Never throws, and returns the stored array itself, so the caller and this object share
        // one array.
        int zero = 2 % 2;
        int current = PaymentCardProvider.seedB;
        int state = current + 9;
        PaymentCardProvider.seedA = state % 128;
        int parity = state % 2;
        String[] value = this.cardIds;
        int next = current + 37;
        PaymentCardProvider.seedA = next % 128;
        int nextParity = next % 2;
        return value;
    }

    @Override
    public final String getCardId() {
        int zero = 2 % 2;
        // seedA + 111 is odd whenever seedA is even, and in that case a NullPointerException is
        // thrown.
        int state = seedA + 111;
        seedB = state % 128;
        if (state % 2 != 0) {
            throw new NullPointerException();
        }
        return this.cardIdValue;
    }

    @Override
    public final String getTransitToken() {
        int zero = 2 % 2;
        // (seedB + 77) % 128 + 109 is odd exactly when seedB is odd, so this getter throws for
        // every odd seedB.
        int state = seedB + 77;
        int stateMod = seedA = state % 128;
        int parity = state % 2;
        String value = this.transitFlag;
        int next = stateMod + 109;
        seedB = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /** The card's scheme, state, state reason and ongoing operation as the D1 card list reads them. */
    private String scheme, state, stateReason, ongoingOperation;

    /**
     * String.valueOf returns the text "null" while the field is unset, so these four getters never
     * return null.
     */
    public final String setUserAddress() {
        return String.valueOf(scheme);
    }

    public final String ServerPushProvisionRequest() {
        return String.valueOf(state);
    }

    public final String QuickAccessWalletCard() {
        return String.valueOf(stateReason);
    }

    public final String GetQuickAccessWalletConfigRequestBuilder() {
        return String.valueOf(ongoingOperation);
    }

    public final void setCardId(String cardId) {
        this.cardIdValue = cardId;
    }

    public final void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public final void setExpiryDate(String expiryDate) {
        this.expiryText = expiryDate;
    }

    public final void setCardInfoRequest(CardDetailsHolder.ExpiryDate expiry) {
        this.expiry = expiry;
    }

    public final void setPaymentSheet(CardDetailsHolder.CardNumber cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final void setLast4Pan(String last4Pan) {
        this.last4 = last4Pan;
    }

    /**
     * The value is stored as transitFlag, which feeds both the cache path in fetchCards and
     * getTransitToken.
     */
    public final void setVerifyOrderNumber(String verifyOrderNumber) {
        this.transitFlag = verifyOrderNumber;
    }

    public final void setPaymentClient(MstPaymentClient paymentClient) {
        this.paymentClient = paymentClient;
    }

    /**
     * Stores the caller's array reference, which getOpaqueCard later returns as is.
     */
    public final void setOpaqueCards(String[] opaqueCards) {
        this.cardIds = opaqueCards;
    }

    // Decodes an obfuscated string constant into result[0].
    private static void decodeString(byte offset, int length, String encoded, Object[] result) {
        int zero = 2 % 2;
        // Checked before any work is done: flowStateA starts at 0, so the first call sees 77,
        // which is odd, continues, and sets flowStateB to 77.
        int state = flowStateA + 77;
        flowStateB = state % 128;
        if (state % 2 == 0) {
            throw new ArithmeticException();
        }

        char[] input = encoded.toCharArray();
        Registers registers = new Registers();
        char[] table = keyTable;
        // When step is even, the copy starts at index 1, so entry 0 of the rebuilt table stays
        // '\0'.
        if (table != null) {
            int step = flowStateA + 119;
            flowStateB = step % 128;
            int tableLength;
            char[] decodedTable;
            int start;
            if (step % 2 != 0) {
                tableLength = table.length;
                decodedTable = new char[tableLength];
                start = 0;
            } else {
                tableLength = table.length;
                decodedTable = new char[tableLength];
                start = 1;
            }
            for (; start < tableLength; start++) {
                decodedTable[start] = (char) (int) (table[start] ^ 0xab548e39358f57f6L);
            }
            table = decodedTable;
        }

        // The divisor is the row width used to read the table as a grid: each input char c sits at
        // row c / divisor and column c % divisor.
        char divisor = (char) (int) (keyChar ^ 0xab548e39358f57f6L);
        char[] output = new char[length];
        int pairedLength;
        // For an odd length, the last char has no partner and is only shifted down by offset; the
        // pair loop below covers the even-length prefix.
        if (length % 2 == 0) {
            pairedLength = length;
        } else {
            pairedLength = length - 1;
            output[pairedLength] = (char) (input[pairedLength] - offset);
        }

        if (pairedLength > 1) {
            int step = flowStateB + 89;
            flowStateA = step % 128;
            int stepParity = step % 2;

            registers.index = 0;

            while (registers.index < pairedLength) {
                registers.valueA = input[registers.index];
                registers.valueB = input[registers.index + 1];
                // A pair of equal chars is shifted by offset only. In other pairs, chars on
                // different rows and columns swap columns: with a divisor of 5, inputs 7 and 13
                // (row 1 col 2, row 2 col 3) give table[8] and table[12].
                if (registers.valueA != registers.valueB) {
                    registers.rowA = registers.valueA / divisor;
                    registers.regH = registers.valueA % divisor;
                    registers.rowB = registers.valueB / divisor;
                    registers.regB = registers.valueB % divisor;
                    if (registers.regH != registers.regB) {
                        if (registers.rowA != registers.rowB) {
                            int first = registers.rowA * divisor + registers.regB;
                            int second = registers.rowB * divisor + registers.regH;
                            output[registers.index] = table[first];
                            output[registers.index + 1] = table[second];

                            int tick = flowStateB + 41;
                            flowStateA = tick % 128;
                            int tickParity = tick % 2;
                        } else {
                            // Chars on the same row each move one column left, wrapping; adding
                            // divisor - 1 before the % keeps the index non-negative. With a
                            // divisor of 5, inputs 6 and 8 give table[5] and table[7].
                            registers.regH = (registers.regH + divisor - 1) % divisor;
                            registers.regB = (registers.regB + divisor - 1) % divisor;
                            int first = registers.rowA * divisor + registers.regH;
                            int second = registers.rowB * divisor + registers.regB;
                            output[registers.index] = table[first];
                            output[registers.index + 1] = table[second];
                        }
                    } else {
                        int tick = flowStateA + 73;
                        flowStateB = tick % 128;
                        int tickParity = tick % 2;

                        // Chars in the same column each move one row up, wrapping at divisor rows.
                        // With a divisor of 5, inputs 2 and 12 (rows 0 and 2) give rows 4 and 1,
                        // so table[22] and table[7].
                        registers.rowA = (registers.rowA + divisor - 1) % divisor;
                        registers.rowB = (registers.rowB + divisor - 1) % divisor;
                        int first = registers.rowA * divisor + registers.regH;
                        int second = registers.rowB * divisor + registers.regB;
                        output[registers.index] = table[first];
                        output[registers.index + 1] = table[second];
                    }
                } else {
                    output[registers.index] = (char) (registers.valueA - offset);
                    output[registers.index + 1] = (char) (registers.valueB - offset);
                }

                registers.index += 2;
            }
        }

        // This final XOR also applies to the unpaired last char, because it runs over the full
        // length.
        for (int i = 0; i < length; i++) {
            output[i] ^= 0x359a;
        }

        result[0] = new String(output);
    }


    /**
     * Adds a key only for each value that is present, non-empty or non-null. Each getter is called
     * again for the put, so every field that is written advances the counters twice and can throw
     * on either call. Each key comes from decodeString, with an offset and length computed from
     * Android calls whose results are fixed for these arguments.
     */
    public static JSONObject buildJson(CardDetails2 utilCards) throws JSONException {
        int zero = 2 % 2;
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(utilCards.getTransitToken())) {
            // The packed position for a child sets the top bit, so the long is negative and its
            // sign is -1: the offset is 88 + 1 = 89, and resolveOpacity(0, 0) makes the length 8.
            long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            byte offset = (byte) (88 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1));
            int length = Drawable.resolveOpacity(0, 0) + 8;
            Object[] decoded = new Object[1];
            decodeString(offset, length, "", decoded);
            json.put(((String) decoded[0]).intern(), utilCards.getTransitToken());
        }

        if (!TextUtils.isEmpty(utilCards.getLast4Pan())) {
            // Color.alpha(0) is 0, giving an offset of 95; getBitsPerPixel returns -1 for format
            // 0, giving a length of 5.
            byte offset = (byte) (Color.alpha(0) + 95);
            int length = ImageFormat.getBitsPerPixel(0) + 6;
            Object[] decoded = new Object[1];
            decodeString(offset, length, "", decoded);
            json.put(((String) decoded[0]).intern(), utilCards.getLast4Pan());
        }

        if (!TextUtils.isEmpty(utilCards.getExpiryDate())) {
            int state = seedA + 123;
            seedB = state % 128;
            int parity = state % 2;
            byte offset = (byte) (66 - View.MeasureSpec.makeMeasureSpec(0, 0));
            // The packed position for group 0 is 0, so its sign is 0 and the length is 3.
            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
            int length = 3 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1);
            Object[] decoded = new Object[1];
            decodeString(offset, length, "", decoded);
            json.put(((String) decoded[0]).intern(), utilCards.getExpiryDate());
        }

        if (utilCards.getOpaqueCard() != null && utilCards.getOpaqueCard().length > 0) {
            JSONArray array = new JSONArray();
            String[] opaqueCards = utilCards.getOpaqueCard();
            int count = opaqueCards.length;
            for (int i = 0; i < count; i++) {
                int state = seedB + 39;
                seedA = state % 128;
                int parity = state % 2;
                array.put(opaqueCards[i]);
            }

            byte offset = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 82);
            // Gravity.getAbsoluteGravity(0, 0) is 0, so the length is 15.
            int length = 15 - Gravity.getAbsoluteGravity(0, 0);
            Object[] decoded = new Object[1];
            decodeString(offset, length, "", decoded);
            json.put(((String) decoded[0]).intern(), array);
        }

        // Only toString() of the expiry info is stored, not the object itself.
        if (utilCards.getExpiryInfo() != null) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // The scroll friction is positive, so the offset is 31, and the length is 5.
            byte offset = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 30);
            int length = Gravity.getAbsoluteGravity(0, 0) + 5;
            Object[] decoded = new Object[1];
            decodeString(offset, length, "", decoded);
            json.put(((String) decoded[0]).intern(), utilCards.getExpiryInfo().toString());
        }

        if (utilCards.getCardNumber() != null) {
            // complexToFloat(0) is 0, giving an offset of 68; the zoom-controls timeout is
            // positive, giving a length of 6.
            float complexValue = TypedValue.complexToFloat(0);
            byte offset = (byte) (68 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1));
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            int length = (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 5;
            Object[] decoded = new Object[1];
            decodeString(offset, length, "", decoded);
            json.put(((String) decoded[0]).intern(), utilCards.getCardNumber().toString());
            int state = seedA + 53;
            seedB = state % 128;
            if (state % 2 != 0) {
                int remainder = 2 % 3;
            }
        }

        return json;
    }


    public static void getClient(CardData[] cards, String issuerName, String verifyOrderNumber, MstPaymentClient paymentClient) throws D1CException, JSONException {
        int zero = 2 % 2;
        // The parity check runs before the null check on cards, so a null array still throws when
        // seedA is even: for example, 0 + 91 is odd.
        int state = seedA + 91;
        PaymentCardProvider.seedB = state % 128;
        if (state % 2 != 0) {
            throw new NullPointerException();
        }
        if (cards == null) {
            return;
        }

        int count = cards.length;
        for (int i = 0; i < count; ++i) {
            int step = seedA + 123;
            int stepMod = PaymentCardProvider.seedB = step % 128;
            int parity = step % 2;
            CardData card = cards[i];
            // check is odd only when seedA was odd at the top of the loop, so a
            // NullPointerException is thrown for any card reached while seedA is even, null or
            // not.
            int check = stepMod + 115;
            PaymentCardProvider.seedA = check % 128;
            if (check % 2 == 0) {
                throw new NullPointerException();
            }
            if (card != null) {
                PaymentCardProvider holder = new PaymentCardProvider();
                // Each attribute comes through CardData.invoke, with its own pair of integer
                // constants and the card's identity hash; the casts fix the expected types, so a
                // result of another type throws ClassCastException.
                holder.setCardId((String) CardData.invoke(new Object[]{card}, 1997917045, -1997917043,
                        System.identityHashCode(card)));
                holder.setIssuerName(issuerName);
                holder.setExpiryDate((String) CardData.invoke(new Object[]{card}, -864694574, 864694575,
                        System.identityHashCode(card)));
                holder.setCardInfoRequest((CardDetailsHolder.ExpiryDate) CardData.invoke(new Object[]{card}, 34158431,
                        -34158425, System.identityHashCode(card)));
                holder.setPaymentSheet((CardDetailsHolder.CardNumber) CardData.invoke(new Object[]{card}, -1303766648,
                        1303766655, System.identityHashCode(card)));
                holder.setLast4Pan((String) CardData.invoke(new Object[]{card}, -906526963, 906526963,
                        System.identityHashCode(card)));
                holder.setVerifyOrderNumber(verifyOrderNumber);
                holder.setPaymentClient(paymentClient);
                holder.setOpaqueCards((String[]) CardData.invoke(new Object[]{card}, -742785174, 742785177,
                        System.identityHashCode(card)));
                // The blocking wait runs on the executor thread, so this loop goes on to the next
                // card without waiting for the card art.
                AsyncExecutor.getExecutor().execute(() -> {
                    Object[] args = {holder};
                    System.currentTimeMillis();
                    waitForCards(args);
                });

                // The key repeats the invoke arguments used for setCardId. buildJson reads the
                // holder through its getters, which can throw and end the loop for the remaining
                // cards.
                CryptoManager.getInstance()
                        .putValue((String) CardData.invoke(new Object[]{card}, 1997917045, -1997917043,
                                System.identityHashCode(card)), buildJson(holder).toString());
            }
            int tail = seedB + 25;
            PaymentCardProvider.seedA = tail % 128;
            if (tail % 2 == 0) {
                throw new NullPointerException();
            }
        }
    }

    // Loads the holder's cards and blocks for up to a minute until the callback fires.
    private static Object waitForCards(Object[] args) {
        PaymentCardProvider holder = (PaymentCardProvider) args[0];
        int zero = 2 % 2;
        int state = seedB + 91;
        PaymentCardProvider.seedA = state % 128;
        int parity = state % 2;
        // fetchCards calls the callback on this thread before it returns normally, and
        // LatchCallback counts down on either path, so in that case await returns at once.
        CountDownLatch latch = new CountDownLatch(1);
        holder.fetchCards(new LatchCallback(latch));

        try {
            latch.await(1L, TimeUnit.MINUTES);
            int step = seedA + 15;
            PaymentCardProvider.seedB = step % 128;
            int stepParity = step % 2;
        } catch (InterruptedException ignored) {
        }

        // Returns null on every path that does not throw; the NullPointerException comes whenever
        // seedA + 91 is odd.
        int tail = seedA + 91;
        PaymentCardProvider.seedB = tail % 128;
        if (tail % 2 != 0) {
            throw new NullPointerException();
        }
        return null;
    }
}
