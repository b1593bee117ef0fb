/*
 * Enumerates the top-level ASN.1 objects in a DER byte array by reading one object ahead. The
 * constructor fetches the first object, and each nextElement hands back the pending one and
 * fetches the next. A null pending object means the parser has no more. Parse failures surface as
 * unchecked AsnDecodeException. Two static counters, shared by all instances, are stepped on each
 * call, but every result depends only on the pending object.
 */
package util.auth.core.asn1;

import android.widget.ExpandableListView;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import util.auth.crypto.ShuffleState;

class LazyElementEnumeration implements Enumeration {
    /**
     * Every write to primaryCounter adds an odd constant to a value taken from secondaryCounter,
     * and the reverse; since 128 is even, starting from 1 and 0 the primary stays odd and the
     * secondary even.
     */
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;
    private static long decodeKey = 8109896424824681595L;
    private DerInputParser parser;
    private Object current;

    /**
     * Holds the shared lock because ShuffleState's index and offset are static loop variables. It
     * shuffles the characters, XORs each one from position 4 on with one of the first four and
     * with offset times decodeKey, and returns all but the first four.
     */
    private static String decode(String text, int seed) {
        char[] chars = text != null ? text.toCharArray() : null;
        String result;
        synchronized (ShuffleState.LOCK) {
            char[] shuffled = ShuffleState.shuffle(decodeKey, chars, seed);
            ShuffleState.index = 4;
            while (ShuffleState.index < shuffled.length) {
                ShuffleState.offset = ShuffleState.index - 4;
                shuffled[ShuffleState.index] = (char) (int) (shuffled[ShuffleState.index] ^ shuffled[ShuffleState.index % 4]
                        ^ ShuffleState.offset * decodeKey);
                ShuffleState.index++;
            }
            result = new String(shuffled, 4, shuffled.length - 4);
        }
        return result;
    }

    public LazyElementEnumeration(byte[] encoded) {
        this.parser = new DerInputParser(encoded, true);
        this.current = this.advance();
    }

    private Object advance() {
        int unused = 2 % 2;
        int step = secondaryCounter + 43;
        primaryCounter = step % 128;
        int parity = step % 2;
        AsnObject object;
        try {
            object = this.parser.readObject();
        } catch (IOException e) {
            // The exception text is appended to a string decoded at run time, and the IOException
            // is kept as the cause.
            throw new AsnDecodeException(decode("", -ExpandableListView.getPackedPositionChild(0L)).intern() + e, e);
        }

        int nextStep = secondaryCounter + 83;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return object;
    }

    // The primary counter always stays odd, so this is true whenever an element is pending.
    @Override
    public boolean hasMoreElements() {
        int unused = 2 % 2;
        int counter = primaryCounter;
        int step = counter + 103;
        int reduced = step % 128;
        secondaryCounter = reduced;
        int parity = step % 2;
        Object element = this.current;
        boolean result = false;
        // reduced is the odd primary plus 103 plus 81, an odd total, so a pending element yields
        // true.
        if (element != null) {
            reduced += 81;
            primaryCounter = reduced % 128;
            if (reduced % 2 != 0) {
                result = true;
            }
        } else {
            counter += 123;
            secondaryCounter = counter % 128;
            if (counter % 2 != 0) {
                int remainder = 5 % 3;
            }
        }

        int finalStep = primaryCounter + 105;
        secondaryCounter = finalStep % 128;
        int finalParity = finalStep % 2;
        return result;
    }

    @Override
    public Object nextElement() {
        int unused = 2 % 2;
        int step = primaryCounter + 57;
        int reduced = step % 128;
        secondaryCounter = reduced;
        int parity = step % 2;
        Object element = this.current;
        if (element == null) {
            throw new NoSuchElementException();
        }

        reduced += 65;
        primaryCounter = reduced % 128;
        int nextParity = reduced % 2;
        // Reads ahead before returning, so a parse error in the following object surfaces on this
        // call rather than the next.
        this.current = this.advance();
        // nextParity is odd by the counter rule, so the element taken before advancing is
        // returned.
        if (nextParity == 0) {
            ((LazyElementEnumeration) null).hashCode();
            throw null;
        }

        return element;
    }
}
