package util.w.a;

import java.util.AbstractSet;

/**
 * Unmodifiable set: copies its elements into an array and iterates without removal.
 */
abstract class zzy extends AbstractSet {

    abstract int zzd(Object[] objArr, int i);

    public abstract onTransact zzh();
}
