/*
 * Utility checks and conversions for bytes and characters. It checks a byte array for digits,
 * checks a character list for letters and digits, narrows a list of integers to bytes, compares
 * two byte arrays, and turns a decimal string into bytes through its hex form. Every public method
 * reads and advances the shared static counters stateA to stateD, and their parity picks which
 * branch runs, so a result can depend on which calls came before it anywhere in the class. The
 * static initializer calls init first, so the fields that drive the private string decoder are set
 * before any method runs.
 */
package util.codec;

import android.graphics.ImageFormat;
import android.view.KeyEvent;

import java.math.BigInteger;
import java.util.List;

import util.auth.session.codec.HexCodec;
import util.auth.crypto.CounterStateC;

public final class Codec
{
    /**
     * Selects the char-source mode in decrypt; it is consulted only when configured is false.
     */
    private static boolean reversed;
    /**
     * stateA through stateD are counters shared by every method; most updates add a constant and
     * reduce by 128, and the parity of the sum picks the next branch.
     */
    private static int stateA;
    /**
     * Selects the byte-source mode in decrypt and is checked before the other modes.
     */
    private static boolean configured;
    /**
     * Lookup array that decrypt indexes with each shifted input code.
     */
    private static char[] table;
    /**
     * Subtracted from every character that decrypt reads from the table.
     */
    private static int offset;
    private static int stateB;
    private static int stateC;
    /**
     * The static block overwrites this initial 1 before any method can read it.
     */
    private static int stateD = 1;


    static {
        // Sets the decoder fields first; the counter assignments that follow do not touch them.
        Codec.init();
        Codec.stateB = 0;
        Codec.stateC = 1;
        // stateA is still 0 here, so next is 33, stateD becomes 33, and because 33 is odd the
        // throw is skipped.
        int next = Codec.stateA + 33;
        Codec.stateD = next % 128;
        if ((next % 2) == 0) {
            throw null;
        }
    }

    /**
     * Scans the bytes in order and accepts a byte only when its branch reaches the increment; the
     * first rejected byte returns false or throws, depending on the counters.
     */
    public static boolean isNumeric( final byte[] valueAsBytes )
    {
        int step = Codec.stateC + 67;
        int current = step % 128;
        Codec.stateB = current;
        if ((step % 2) != 0) {
            Codec.stateA = (Codec.stateD + 107) % 128;
        }
        step = current + 61;
        Codec.stateC = step % 128;
        if ((step % 2) == 0) {
            Codec.stateA = (Codec.stateD + 91) % 128;
        }
        // An empty array skips the loop and returns true.
        int x = 0;
        while ( x < valueAsBytes.length )
        {
            int a = Codec.stateA;
            int d = (a + 3) % 128;
            Codec.stateD = d;
            int b = Codec.stateB;
            Codec.stateC = (b + 53) % 128;
            byte value = valueAsBytes[ x ];
            check: {
                // A byte below 48 skips this block and falls through to the rejection path below.
                if ( value >= 48 )
                {
                    int next = b + 83;
                    int c = next % 128;
                    Codec.stateC = c;
                    // On the even path any byte of 48 or more is also above 23, so it leaves the
                    // block and is rejected.
                    if ((next % 2) == 0)
                    {
                        int other = (a + 75) % 128;
                        Codec.stateD = other;
                        if ( value > 23 )
                        {
                            other += 91;
                            Codec.stateA = other % 128;
                            break check;
                        }
                        a += 7;
                        Codec.stateD = a % 128;
                        if ((a % 2) == 0)
                        {
                            break check;
                        }
                    }
                    else
                    {
                        // On the odd path a byte above 57 is rejected, and a byte from 48 to 57 is
                        // accepted only when d plus 11 is even.
                        if ( value > 57 )
                        {
                            d += 123;
                            Codec.stateA = d % 128;
                            break check;
                        }
                        d += 11;
                        Codec.stateA = d % 128;
                        if ((d % 2) != 0)
                        {
                            break check;
                        }
                    }
                    x++;
                    Codec.stateD = (Codec.stateA + 77) % 128;
                    Codec.stateB = (c + 119) % 128;
                    continue;
                }
            }
            // Shared rejection path; on an odd sum, throw null raises a NullPointerException
            // instead of returning false.
            int last = Codec.stateC + 89;
            Codec.stateB = last % 128;
            if ((last % 2) != 0) {
                throw null;
            }
            return false;
        }
        // Reached only after every byte was accepted.
        Codec.stateA = (Codec.stateD + 101) % 128;
        Codec.stateB = (Codec.stateC + 37) % 128;
        return true;
    }

    /**
     * Walks the list and stops at the first character that fails its range tests; the result is
     * true only if the walk reaches the end and a final parity test passes.
     */
    public static boolean isAlphanumeric( final List<Character> valueAsChars )
    {
        Codec.stateA = (Codec.stateD + 91) % 128;
        Codec.stateB = (Codec.stateC + 77) % 128;
        boolean result = false;
        int x = 0;
        while ( x < valueAsChars.size() )
        {
            Codec.stateB = (Codec.stateC + 3) % 128;
            // A null element throws NullPointerException when it is unboxed for the comparison
            // below.
            Character chr = valueAsChars.get( x );
            check: {
                if ( chr >= 'a' )
                {
                    Codec.stateB = (Codec.stateC + 125) % 128;
                    if ( chr <= 'z' )
                    {
                        int step = Codec.stateD + 109;
                        Codec.stateA = step % 128;
                        if ((step % 2) == 0)
                        {
                            break check;
                        }
                    }
                }
                else
                {
                    Codec.stateD = (Codec.stateA + 107) % 128;
                }
                if ( chr >= 'A' )
                {
                    int step = Codec.stateB + 115;
                    Codec.stateC = step % 128;
                    if ((step % 2) == 0 ? chr <= '9' : chr <= 'Z')
                    {
                        break check;
                    }
                }
                // A character below '0' uses an unlabeled break, which leaves the while loop with
                // x still below the size.
                if ( chr < '0' )
                {
                    break;
                }
                Codec.stateC = (Codec.stateB + 99) % 128;
                // A character above '9' also ends the loop early.
                if ( chr > '9' )
                {
                    Codec.stateA = (Codec.stateD + 95) % 128;
                    break;
                }
            }
            x++;
            int step = Codec.stateD + 49;
            Codec.stateA = step % 128;
            if ((step % 2) != 0)
            {
                int c = Codec.stateC;
                Codec.stateB = ((c & 117) >> (c | 117)) * 25868;
                continue;
            }
            Codec.stateB = (Codec.stateC + 85) % 128;
        }
        // An empty list comes straight here, so even then true needs stateC plus 43 to be even.
        if ( x == valueAsChars.size() )
        {
            int step = Codec.stateC + 43;
            Codec.stateB = step % 128;
            if ( (step % 2 == 0) )
            {
                result = true;
            }
            else
            {
                Codec.stateD = (Codec.stateA + 77) % 128;
            }
        }
        else
        {
            int step = Codec.stateB + 103;
            Codec.stateC = step % 128;
            if ((step % 2) != 0)
            {
                Codec.stateD = (Codec.stateA + 59) % 128;
            }
        }
        Codec.stateB = (Codec.stateC + 107) % 128;
        return result;
    }

    /**
     * Narrows each Integer to a byte at the same index; a null element throws
     * NullPointerException.
     */
    public static byte[] toBytes( final List<Integer> intValues )
    {
        Codec.stateB = (Codec.stateC + 105) % 128;
        // The output length always equals the list size.
        byte[] result = new byte[ intValues.size() ];
        Codec.stateC = (Codec.stateB + 65) % 128;
        int nextIndex = 0;
        while ( nextIndex < intValues.size() )
        {
            Codec.stateD = (Codec.stateA + 71) % 128;
            int step = Codec.stateB + 85;
            Codec.stateC = step % 128;
            if ((step % 2) == 0)
            {
                // byteValue keeps the low 8 bits, so 300 becomes 44 and 255 becomes -1.
                result[ nextIndex ] = intValues.get( nextIndex ).byteValue();
                // On this path the index jumps by 53; slots it passes over keep their default
                // zero, and the loop ends once the index reaches the size.
                nextIndex += 53;
            }
            else
            {
                result[ nextIndex ] = intValues.get( nextIndex ).byteValue();
                nextIndex++;
            }
            step = Codec.stateB + 97;
            Codec.stateC = step % 128;
            if ((step % 2) == 0)
            {
                continue;
            }
            int d = Codec.stateD;
            Codec.stateA = (d + 117) % 128;
            Codec.stateA = (d + 97) % 128;
        }
        Codec.stateA = (Codec.stateD + 53) % 128;
        Codec.stateB = (Codec.stateC + 57) % 128;
        return result;
    }

    /**
     * Compares two arrays element by element after a counter-driven prelude that can itself throw.
     */
    public static boolean equalBytes( final byte[] bytes1, final byte[] bytes2 )
    {
        int d = Codec.stateD;
        Codec.stateA = (d + 83) % 128;
        int step = d + 49;
        Codec.stateA = step % 128;
        check: {
            if ((step % 2) != 0)
            {
                // always throws ArithmeticException (remainder by zero)
                int quotient = 0 / ~((Codec.stateC & 1) % 0);
                Codec.stateB = quotient << 7785;
                if ((quotient % 3) == 0)
                {
                    break check;
                }
            }
            else
            {
                int next = Codec.stateC + 1;
                Codec.stateB = next % 128;
                if ((next % 2) == 0)
                {
                    break check;
                }
            }
            d += 97;
            Codec.stateA = d % 128;
            if ((d % 2) == 0)
            {
                throw null;
            }
        }
        // Different lengths return false before any element is read; a null array throws
        // NullPointerException.
        if ((bytes1.length != bytes2.length))
        {
            Codec.stateD = (Codec.stateA + 103) % 128;
            int next = Codec.stateB + 75;
            Codec.stateC = next % 128;
            return false;
        }
        Codec.stateB = (Codec.stateC + 87) % 128;
        int x = 0;
        boolean result = true;
        // A mismatch clears result but does not end the loop, so every position is visited on this
        // path.
        while ( x < bytes1.length )
        {
            int other = (Codec.stateA + 63) % 128;
            Codec.stateD = other;
            int b = Codec.stateB;
            int next = b + 55;
            Codec.stateC = next % 128;
            if ((next % 2) != 0)
            {
                if ( bytes1[ x ] != bytes2[ x ] )
                {
                    other += 125;
                    Codec.stateA = other % 128;
                    int c = (b + 27) % 128;
                    Codec.stateC = c;
                    Codec.stateB = (c + 39) % 128;
                    result = false;
                }
                else
                {
                    other += 93;
                    Codec.stateA = other % 128;
                }
                x++;
                Codec.stateC = (Codec.stateB + 19) % 128;
                continue;
            }
            // An even sum here throws NullPointerException instead of comparing.
            other += 77;
            Codec.stateA = other % 128;
            throw null;
        }
        int last = Codec.stateC + 43;
        Codec.stateB = last % 128;
        if ((last % 2) != 0)
        {
            // always throws ArithmeticException
            int failure = 34 / 0;
            return result;
        }
        Codec.stateA = (Codec.stateD + 59) % 128;
        return result;
    }

    /**
     * Parses a decimal string and returns the bytes of its hexadecimal form.
     */
    public static byte[] parseHexBytes( String string )
    {
        Codec.stateC = (Codec.stateB + 113) % 128;
        // A null argument throws NullPointerException at trim; blank input is swapped for a
        // decoded constant before parsing.
        if ( string.trim().equals( "" ) )
        {
            Codec.stateC = (Codec.stateB + 19) % 128;
            string = decrypt(null, "", null, 127 - KeyEvent.getDeadChar(0, 0)).intern();
            int step = Codec.stateB + 11;
            Codec.stateC = step % 128;
            if ((step % 2) == 0)
            {
                Codec.stateD = (Codec.stateA + 3) % 128;
            }
            else {
                Codec.stateA = (Codec.stateD + 29) % 128;
            }
        }
        // Radix 10 means the text must be a decimal number such as "255"; anything else throws
        // NumberFormatException.
        BigInteger bigInteger = new BigInteger( string, 10 );
        byte[] bytes;

        // Zero skips the hex path and yields the one-byte array {0}.
        if ( bigInteger.equals( BigInteger.ZERO ) )
        {
            int b = Codec.stateB;
            int step = b + 93;
            Codec.stateC = step % 128;
            if ((step % 2) == 0)
            {
                throw null;
            }
            int d = Codec.stateD;
            Codec.stateA = (d + 101) % 128;
            bytes = new byte[]{0};
            step = b + 31;
            Codec.stateC = step % 128;
            if ( (step % 2) == 0)
            {
                d++;
            }
            else
            {
                d += 17;
            }
            Codec.stateA = d % 128;
        }
        else
        {
            // For example 255 gives "ff" and 4096 gives "1000", both of even length.
            String newString = bigInteger.toString( 16 );
            // An odd-length form such as "a" for 10 gets a decoded prefix before conversion.
            if ( (newString.length() % 2) != 0 )
            {
                newString = decrypt(null, "", null, 126 - ImageFormat.getBitsPerPixel(0)).intern() + newString;
                int step = Codec.stateA + 15;
                Codec.stateD = step % 128;
                if ((step % 2) == 0)
                {
                    int shifted = Codec.stateB % 60 << 1;
                    Codec.stateC = shifted % shifted >> 9849;
                }
                else
                {
                    Codec.stateC = (Codec.stateB + 89) % 128;
                }
            }
            bytes = HexCodec.fromHex( newString );
            Codec.stateC = (Codec.stateB + 7) % 128;
        }
        Codec.stateB = (Codec.stateC + 123) % 128;
        return bytes;
    }

    /**
     * Builds a string from one of three inputs, chosen by the mode flags, reading that input from
     * its last element to its first.
     */
    private static String decrypt(int[] codes, String byteSource, String charSource, int shift) {
        try {
            char[] chars = charSource != null ? charSource.toCharArray() : null;
            // ISO-8859-1 gives one byte per char; an encoding failure is caught below and
            // rethrown.
            byte[] bytes = byteSource != null ? byteSource.getBytes("ISO-8859-1") : null;
            // The lock is needed because the loop index and length live in static fields of
            // CounterStateC that other code can share.
            synchronized (CounterStateC.lock) {
                char[] cArr = Codec.table;
                int base = Codec.offset;
                // init sets configured and nothing shown clears it, so this byte-source branch is
                // the one used after class setup.
                if (configured) {
                    char[] cArr2 = new char[(CounterStateC.length = bytes.length)];
                    for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++) {
                        // Each output char is table[code + shift] - offset; an index outside the
                        // table throws, and the catch below rethrows it.
                        cArr2[CounterStateC.index] = (char) (cArr[bytes[(CounterStateC.length - 1) - CounterStateC.index] + shift] - base);
                    }
                    return new String(cArr2);
                }
                if (reversed) {
                    char[] cArr3 = new char[(CounterStateC.length = chars.length)];
                    for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++) {
                        // In the char-source mode the shift is subtracted instead of added.
                        cArr3[CounterStateC.index] = (char) (cArr[chars[(CounterStateC.length - 1) - CounterStateC.index] - shift] - base);
                    }
                    return new String(cArr3);
                }
                // When neither flag is set, the int codes are used, again with the shift
                // subtracted.
                char[] cArr4 = new char[(CounterStateC.length = codes.length)];
                for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++) {
                    cArr4[CounterStateC.index] = (char) (cArr[codes[(CounterStateC.length - 1) - CounterStateC.index] - shift] - base);
                }
                return new String(cArr4);
            }
        } catch (Throwable thrown) {
            // Passes any failure on unchanged, including checked exceptions, without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Fixes the mode flags, table and offset that decrypt reads.
     */
    static void init() {
        Codec.configured = true;
        Codec.table = "s".toCharArray();
        Codec.reversed = true;
        Codec.offset = 67;
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
     * return type lets callers write throw rethrow(...) to end a method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
