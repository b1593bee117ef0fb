/*
 * Handles an incoming push payload. Non-empty entries are copied into a Bundle, and a message-type
 * value and a card-data value are picked out by case-insensitive key match. If both are present
 * and the type matches an expected value, the card data goes to
 * DataChangedMapper.processPushCardData. Every other case, null or empty input included, reports
 * success at once with a map holding only a MESSAGE_TYPE entry. Key names and that fallback value
 * are rebuilt by decodeString from an encoded table through pair substitution.
 */
package util.push.codec;

import android.os.Bundle;
import android.text.TextUtils;

import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.PushResponseKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.payment.sdk.codec.CipherState;
import util.payment.ui.DataChangedMapper;

public final class PushRequestHelper {

    private static int seqA;
    private static int seqB = 1;
    private static int seqC;
    private static int seqD = 1;

    // encoded character table
    private static char encodedTable[] = {};
    private static char keyChar = '\uf355';

    public static void processPushMessage(Map<String, String> params,
                                 final D1Task.Callback<Map<PushResponseKey, String>> callback,
                                 DataChangedMapper abstractUi) {
        int decodeSeed = 2 % 2;
        // ConcurrentHashMap rejects null keys and values, so the decoded MESSAGE_TYPE string must
        // be non-null.
        Map<PushResponseKey, String> resultMap = new ConcurrentHashMap<>();
        // Empty or null input is not an error; the caller gets onSuccess with the fallback type.
        if (params == null || params.isEmpty()) {
            resultMap.put(PushResponseKey.MESSAGE_TYPE, decodeString("", (byte) 122, 1).intern());
            callback.onSuccess(resultMap);
            return;
        }
        Bundle bundle = new Bundle();
        String messageType = null;
        String cardData = null;
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Entries with a null or empty value are skipped, so they can set neither the message
            // type nor the card data.
            if (!TextUtils.isEmpty(value)) {
                int seed = seqB + 17;
                seqA = seed % 128;
                int decodeParity = seed % 2;
                bundle.putString(key, value);
                // A key matching the message-type name moves on through continue, so it is never
                // also tested as card data. If two keys differ only in case, the one iterated last
                // wins.
                if (decodeString("", (byte) 19, 5).intern().equalsIgnoreCase(key)) {
                    messageType = value;
                    continue;
                }
                if (decodeString("", (byte) 114, 9).intern().equalsIgnoreCase(key)) {
                    int innerSeed = seqA + 79;
                    seqB = innerSeed % 128;
                    int innerParity = innerSeed % 2;
                    cardData = value;
                }
                int seqParity = seqA + 29;
                seqB = seqParity % 128;
                int parityCheck = seqParity % 2;
            }
        }
        if (!TextUtils.isEmpty(messageType)) {
            int seed = seqA + 97;
            seqB = seed % 128;
            int decodeParity = seed % 2;
            // Both values must be non-empty and the type must match case-insensitively.
            // processPushCardData then takes over, and this method returns without calling the
            // callback itself.
            if (!TextUtils.isEmpty(cardData)) {
                if (decodeString("", (byte) 63, 15).intern().equalsIgnoreCase(messageType)) {
                    abstractUi.processPushCardData(cardData, callback);
                    return;
                }
            }
        }
        // Fallback for a missing or unrecognized message type, or for missing card data.
        resultMap.put(PushResponseKey.MESSAGE_TYPE, decodeString("", (byte) 122, 1).intern());
        callback.onSuccess(resultMap);
    }

    // Decodes a string by pairwise substitution through the decoded table.
    private static String decodeString(String encoded, byte offset, int length) {
        int decodeInit = 2 % 2;
        char[] inputArray = encoded != null ? encoded.toCharArray() : (null);
        CipherState state = new CipherState();
        char[] table = encodedTable;
        // Each table char is XORed with the low 16 bits of the long constant before use, leaving
        // the static table unchanged. Both parity branches build an array of the same size.
        if (table != null) {
            int tableSeed = seqC + 13;
            seqD = tableSeed % 128;
            int tableLength;
            char[] decodedTable;
            if (tableSeed % 2 == 0) {
                tableLength = table.length;
                decodedTable = new char[tableLength];
            } else {
                tableLength = table.length;
                decodedTable = new char[tableLength];
            }
            for (int k = 0; k < tableLength; k++) {
                decodedTable[k] = (char) (int) (table[k] ^ 0xf727fc5a3f7cf350L);
            }
            table = decodedTable;
        }

        // dim is the grid width. Each input char value c is read as row c / dim and column c %
        // dim, and the decoded table stores the grid row by row.
        char dim = (char) (int) (0xf727fc5a3f7cf350L ^ keyChar);
        char[] output = new char[length];
        int limit = length;
        // With an odd length the last char has no partner, so it is only shifted down by offset,
        // and limit then covers just the paired part.
        if (length % 2 != 0) {
            --limit;
            output[limit] = (char) (inputArray[limit] - offset);
        }
        if (limit > 1) {
            state.index = 0;
            while (state.index < limit) {
                state.first = inputArray[state.index];
                state.second = inputArray[state.index + 1];
                // A pair of identical chars is not substituted; both are only shifted down by
                // offset.
                if (state.first == state.second) {
                    int interleave = seqD + 87;
                    seqC = interleave % 128;
                    int interleaveParity = interleave % 2;
                    output[state.index] = (char) (state.first - offset);
                    output[state.index + 1] = (char) (state.second - offset);
                } else {
                    state.rowA = state.first / dim;
                    state.colA = state.first % dim;
                    state.rowB = state.second / dim;
                    state.colB = state.second % dim;
                    int posA;
                    int posB;
                    // Same column: each char moves up one row, wrapping from row 0 to row dim - 1.
                    // Worked example with dim 4: chars 1 and 9 are at (0,1) and (2,1), move to
                    // (3,1) and (1,1), and read table[13] and table[5].
                    if (state.colA == state.colB) {
                        state.rowA = (state.rowA + dim - 1) % dim;
                        state.rowB = (state.rowB + dim - 1) % dim;
                        posA = state.rowA * dim + state.colA;
                        posB = state.rowB * dim + state.colB;
                        output[state.index] = table[posA];
                        output[state.index + 1] = table[posB];
                    } else if (state.rowA == state.rowB) {
                        state.colA = (state.colA + dim - 1) % dim;
                        state.colB = (state.colB + dim - 1) % dim;
                        posA = state.rowA * dim + state.colA;
                        posB = state.rowB * dim + state.colB;
                        output[state.index] = table[posA];
                        output[state.index + 1] = table[posB];
                    } else {
                        // Otherwise each char keeps its row and takes the other char's column.
                        // Worked example with dim 4: 1 at (0,1) and 10 at (2,2) read table[2] and
                        // table[9].
                        posA = state.rowA * dim + state.colB;
                        posB = state.rowB * dim + state.colA;
                        output[state.index] = table[posA];
                        output[state.index + 1] = table[posB];
                    }
                }
                state.index += 2;
            }
        }
        // Every output char, whether substituted or only shifted, is finally XORed with a fixed
        // mask.
        for (int k = 0; k < length; k++) {
            output[k] ^= 0x359a;
        }
        return new String(output);
    }
}
