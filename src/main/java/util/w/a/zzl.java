package util.w.a;

/**
 * Tap and pay client whose requests the remote calls of this package carry.
 */
public final class zzl {
    public static int zzh;
}
