/*
 * Iterator that yields its single element once. Any later next call throws NoSuchElementException.
 */
package util.w.a;

import java.util.NoSuchElementException;

/**
 * Iterator over a single element.
 */
final class zzz extends onTransact {
    private final Object element;
    /**
     * Starts false, the first next call sets it, and nothing clears it, so the iterator cannot
     * restart.
     */
    private boolean done;

    zzz(Object element) {
        this.element = element;
    }

    @Override
    public final boolean hasNext() {
        return !done;
    }

    @Override
    public final Object next() {
        if (done) {
            throw new NoSuchElementException();
        }
        done = true;
        // A null element is still returned once.
        return element;
    }
}
