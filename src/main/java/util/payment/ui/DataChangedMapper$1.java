/*
 * Takes a D1CCallback<Void> result and forwards it using the DataChangedMapper and D1Task.Callback
 * it holds. On success it logs a warning and passes both objects to
 * DataChangedMapper.BuildConstants. On error it logs the error code and message, then hands the
 * exception, converted by toD1Exception, to the callback. Log texts are rebuilt by decodeString
 * from the encodedChars table. Four static counters are updated on most paths and their parity
 * picks branches; all instances share them without synchronization.
 */
package util.payment.ui;

import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.securelog.SecureLogLevel;

import util.payment.sdk.codec.DecodeState;
import util.d1.core.securelog.SecureLogManager;

final class DataChangedMapper$1 implements D1CCallback<Void>{

    /**
     * Each counter update adds a constant to another counter and keeps the sum modulo 128.
     */
    private static int seqA;
    private static int seqB = 1;
    private static int seqC;
    private static int seqD = 1;
    final DataChangedMapper mapper;
    final D1Task.Callback callback;

    DataChangedMapper$1(DataChangedMapper mapper, D1Task.Callback callback) {
        this.mapper = mapper;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final Void result) {
        int checkEven = 2 % 2;
        int seed = seqA + 31;
        seqB = seed % 128;
        int parity = seed % 2;
        logAndDispatch();
        if (parity == 0) {
            int crash = 28 / 0;
        }

    }

    /**
     * Both branches pass the same arguments to BuildConstants and differ only in the reverse flag
     * of the first log text, so the caller sees the same result either way.
     */
    private void logAndDispatch() {
        int init = 2 % 2;
        int seed = seqA + 13;
        seqB = seed % 128;
        if (seed % 2 == 0) {
            SecureLogManager.log(SecureLogLevel.WARN,
                    decodeString(new int[] {}, false, "").intern(),
                    decodeString(new int[] {}, false, "").intern());
            // The Object array packs the mapper and the callback. The two int constants and the
            // current time, cut to an int, are passed as given.
            DataChangedMapper.BuildConstants(new Object[] {mapper, callback}, -707945788, 707945789, (int) System.currentTimeMillis());
        } else {
            SecureLogManager.log(SecureLogLevel.WARN,
                    decodeString(new int[] {}, true, "").intern(),
                    decodeString(new int[] {}, false, "").intern());
            DataChangedMapper.BuildConstants(new Object[] {mapper, callback}, -707945788, 707945789, (int) System.currentTimeMillis());
        }
        // Worked example: if seqB is 10, innerSeed is 67 and seqA becomes 67.
        int innerSeed = seqB + 57;
        seqA = innerSeed % 128;
        int innerParity = innerSeed % 2;
    }

    @Override
    public final void onError(D1CException d1Exception) {
        int checkEven = 2 % 2;
        // The message joins the code from getErrorCode().getCode() and the exception message, with
        // decoded text between them.
        SecureLogManager.log(SecureLogLevel.ERROR,
                decodeString(new int[] {}, true, "").intern(),
                decodeString(new int[] {}, false, "").intern()
                + d1Exception.getErrorCode().getCode()
                + decodeString(new int[] {}, false, "").intern() + d1Exception.getMessage());
        // The callback runs only after logging, so a throw while logging stops delivery.
        callback.onError(DataChangedMapper.toD1Exception(d1Exception));
        int seed = seqA + 23;
        seqB = seed % 128;
        if (seed % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }


    // encoded character table
    private static char encodedChars[] = {};

    // Decodes a slice of the encoded table: bit expansion, rotation, optional reversal and shift.
    private static String decodeString(int indices[], boolean use1Bit, String _argsNamesJoined) {
        try {
            // Starts as the raw string and is replaced by its bytes when that string is non-null.
            // pathInput then acts as one flag byte per output char for the expansion step.
            Object pathSource = _argsNamesJoined;
            int decodeInit = 2 % 2;
            int seed = seqC + 73;
            seqD = seed % 128;
            if (seed % 2 == 0) {
                throw null;
            }
            if (_argsNamesJoined != null) {
                pathSource = _argsNamesJoined.getBytes("");
                int bytesSeed = seqD + 85;
                seqC = bytesSeed % 128;
                int bytesParity = bytesSeed % 2;
            }
            byte[] pathInput = (byte[]) pathSource;
            DecodeState state = new DecodeState();
            char[] table = encodedChars;
            // Each table char is XORed with the low 16 bits of the long constant through the char
            // cast. The static table itself is left unchanged.
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int k = 0; k < tableLength; k++) {
                    decodedTable[k] = (char) (int) (table[k] ^ 0xfe77f09bf53ef61dL);
                }
                int tableSeed = seqD + 61;
                seqC = tableSeed % 128;
                int tableParity = tableSeed % 2;
                table = decodedTable;
            }
            // indices holds four ints: the start in the table, the length, a subtractive offset
            // and a rotation amount. The length sizes every array below.
            char resultTable[] = new char[indices[1]];
            System.arraycopy(table, indices[0], resultTable, 0, indices[1]);
            if (pathInput != null) {
                char result[] = new char[indices[1]];
                state.index1 = 0;
                char prevChar = '\0';
                // Each output char is twice the table char, plus one where the flag byte is 1,
                // minus the previous output char, so each char depends on all the earlier ones.
                // Worked example: table chars 5 and 7 with flags 1 and 0 give 11, then 14 - 11 =
                // 3.
                while (state.index1 < indices[1]) {
                    if ((int) (pathInput[state.index1]) == 1) {
                        result[state.index1] = (char) ((resultTable[state.index1] * 2) + 1 - prevChar);
                    } else {
                        result[state.index1] = (char) ((resultTable[state.index1] * 2) - prevChar);
                    }
                    prevChar = result[state.index1];
                    ++state.index1;
                }
                resultTable = result;
            }
            if (indices[3] > 0) {
                // rotate
                char rotationBlock[] = new char[indices[1]];
                System.arraycopy(resultTable, 0, rotationBlock, 0, indices[1]);
                // Rotates left by indices[3]. With length 5 and rotation 2, "abcde" becomes
                // "cdeab".
                int rotatePartLength = indices[1] - indices[3];
                System.arraycopy(rotationBlock, 0, resultTable, rotatePartLength, indices[3]);
                System.arraycopy(rotationBlock, indices[3], resultTable, 0, rotatePartLength);
            }
            if (use1Bit) {
                // reverse
                char result[] = new char[indices[1]];
                state.index1 = 0;
                while (state.index1 < indices[1]) {
                    int interfereA = seqD + 89;
                    seqC = interfereA % 128;
                    if (interfereA % 2 != 0) {
                        result[state.index1] = resultTable[indices[1] % state.index1 / 0];
                    } else {
                        // Reverses by position: with length 4, output position 0 takes the char at
                        // position 3.
                        result[state.index1] = resultTable[indices[1] - state.index1 - 1];
                    }
                    ++state.index1;
                }
                resultTable = result;
            }
            if (indices[2] > 0) {
                // offset by
                state.index1 = 0;
                while (state.index1 < indices[1]) {
                    // Subtracts indices[2] from each char; values wrap modulo 65536.
                    resultTable[state.index1] = (char) (resultTable[state.index1] - indices[2]);
                    ++state.index1;
                    int interfereB = seqC + 81;
                    seqD = interfereB % 128;
                    int interfereBParity = interfereB % 2;
                }
            }
            return new String(resultTable);
        } catch (Throwable exception) {
            // Any Throwable, checked or not, is rethrown unchanged.
            throw rethrowUnchecked(exception);
        }
    }

    /**
     * The generic throws clause and unchecked cast let a checked exception escape without being
     * declared. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends java.lang.Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }

}
