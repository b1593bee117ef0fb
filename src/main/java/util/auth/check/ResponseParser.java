/*
 * Splits a string of fields, each a two-digit tag, a two-digit length and that many characters of
 * data, into a map sorted by tag. The held map changes only on a full parse or through advance,
 * which empties it. Two static helpers add or remove an auth node keyed by a code record's code in
 * a caller's map.
 */
package util.auth.check;

import java.util.SortedMap;
import java.util.TreeMap;

import util.auth.core.codes.CodeRecord;
import util.auth.tree.AuthNode;

public class ResponseParser {
    private SortedMap<Integer, String> parsedMap = new TreeMap<>();

    public void advance() {
        parsedMap = new TreeMap<>();
    }

    // Reads the value as fields of a two-digit tag, a two-digit length and the data.
    public boolean isValid(String value) {
        SortedMap<Integer, String> fields = new TreeMap<>();
        int position = 0;
        try {
            while (position < value.length()) {
                // For "0103abc" this reads tag 1, then length 3 and data "abc", and moves position
                // to 7, which ends the loop.
                int tag = Integer.parseInt(value.substring(position, position + 2));
                int length = Integer.parseInt(value.substring(position + 2, position + 4));
                // A repeated tag overwrites the earlier value, so the last one wins.
                fields.put(tag, value.substring(position + 4, position + 4 + length));
                position += 4 + length;
            }
        } catch (RuntimeException e) {
            // A non-digit tag or length, or data running past the end, lands here and leaves the
            // held map as it was.
            return false;
        }
        parsedMap = fields;
        return true;
    }

    public SortedMap<Integer, String> getParsedMap() {
        return parsedMap;
    }

    public static void addEntry(SortedMap<Integer, AuthNode> map, CodeRecord record) {
        // The map key is the full int code, while the node receives the code cast to byte, which
        // keeps only its low eight bits, so 300 becomes 44.
        map.put(record.getCode(), new AuthNode((byte) record.getCode(), null, null));
    }

    public static void removeEntry(SortedMap<Integer, AuthNode> map, CodeRecord record) {
        map.remove(record.getCode());
    }
}
