package util.hexcodec;

/**
 * Table of the 32 characters {@link StringDecoder} picks from; the table is stripped.
 */
final class CharTable {
    static char[] table = {};

    static char toChar(int index) {
        return table[index];
    }
}
