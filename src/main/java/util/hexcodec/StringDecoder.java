/*
 * Maps a non-blank string to a one-character string built from CharTable.toChar(charValue % 32),
 * and returns null or blank input unchanged; the static counters change on every path, so the
 * loop's branches can depend on earlier calls.
 */
package util.hexcodec;

public class StringDecoder
{
    private static int stateValue = 1;
    private static int lastValue;

    public static String decode(String encoded)
    {
        // The rolling counters persist between calls; their parity picks the branch taken per character.
        lastValue = (stateValue + 63) % 128;
        if (encoded != null)
        {
            stateValue = (lastValue + 87) % 128;
            // Whitespace-only input such as "  " counts as blank and is returned as given.
            if (encoded.trim().length() != 0)
            {
                stateValue = (lastValue + 69) % 128;
                int position = 0;
                int charValue = 0;
                while (position < encoded.length())
                {
                    int step = stateValue + 111;
                    lastValue = step % 128;

                    if (step % 2 != 0)
                    {
                        charValue >>>= encoded.charAt(position);
                        position += 116;
                    }
                    else
                    {
                        // Weights each character by its 1-based position: if "ab" takes this
                        // branch both times, the sum is 97*1 + 98*2 = 293.
                        charValue += encoded.charAt(position) * (position + 1);
                        position++;
                    }
                    stateValue = (lastValue + 37) % 128;
                }
                char[] result = new char[1];
                // For that example, 293 % 32 = 5, so the result is CharTable.toChar(5).
                result[0] = CharTable.toChar(charValue % 32);
                String decoded = new String(result);

                stateValue = (lastValue + 123) % 128;
                return decoded;
            }
        }
        stateValue = (lastValue + 11) % 128;
        return encoded;
    }

    public StringDecoder()
    {
    }
}
