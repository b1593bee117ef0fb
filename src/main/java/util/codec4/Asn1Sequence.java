/*
 * Array-backed list that rejects null elements and doubles its storage when full; toArray returns
 * a copy trimmed to the filled count.
 */
package util.codec4;

/** Growable list of encodable values, the input of the sequence and set types. */
public class Asn1Sequence {
    private MaskProvider[] elements;

    private int count;

    public Asn1Sequence() {
        this(10);
    }

    /**
     * A capacity of 0 is allowed; the first add then grows the array to one slot.
     */
    public Asn1Sequence(int capacity) {
        this.elements = new MaskProvider[capacity];
    }

    /**
     * args: the list and an index; returns the element at that index.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return ((Asn1Sequence) args[0]).get(((Number) args[1]).intValue());
    }

    public final void add(MaskProvider element) {
        if (null == element) {
            throw new NullPointerException();
        }
        if (count == elements.length) {
            // Doubling keeps appends amortised constant, and Math.max covers an empty array, where
            // count * 2 would be 0.
            MaskProvider[] grown = new MaskProvider[Math.max(count * 2, 1)];
            System.arraycopy(elements, 0, grown, 0, count);
            elements = grown;
        }
        elements[count++] = element;
    }

    public final MaskProvider get(int index) {
        // Only the upper bound is checked here; a negative index fails in the array access itself.
        if (index >= count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return elements[index];
    }

    public final int size() {
        return count;
    }

    final MaskProvider[] toArray() {
        MaskProvider[] copy = new MaskProvider[count];
        System.arraycopy(elements, 0, copy, 0, count);
        return copy;
    }
}
