/*
 * Base Iterator whose remove always throws UnsupportedOperationException, leaving hasNext and next
 * to subclasses such as getClient.
 */
package util.w.a;

import java.util.Iterator;

public abstract class onTransact implements Iterator {
    protected onTransact() {
    }

    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
