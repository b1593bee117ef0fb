/*
 * Base ListIterator whose add and set always throw UnsupportedOperationException, as remove does
 * through onTransact; subclasses supply the navigation methods.
 */
package util.w.a;

import java.util.ListIterator;

public abstract class getClient extends onTransact implements ListIterator {
    protected getClient() {
    }

    @Override
    @Deprecated
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
