/*
 * Collection of exactly one non-null element: contains compares by equals, hashCode and toString
 * come from the element, and both iterator and zzh return a new zzz over it.
 */
package util.w.a;

import java.util.Iterator;

import javax.annotation.CheckForNull;

final class asBinder extends zzy {
    final transient Object element;

    asBinder(Object obj) {
        // throws NullPointerException for a null element
        obj.getClass();
        this.element = obj;
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        // A null argument gives false, because the stored element is never null.
        return this.element.equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        Object obj = this.element;
        return new zzz(obj);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.element.toString() + ']';
    }

    @Override
    final int zzd(Object[] objArr, int i) {
        objArr[0] = this.element;
        // Returns 1, the number of elements copied into the array.
        return 1;
    }

    @Override
    public final onTransact zzh() {
        Object obj = this.element;
        return new zzz(obj);
    }
}
