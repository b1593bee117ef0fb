package util.loader;

/**
 * Loads the native library when the class is initialised.
 */
class NativeLoader {

    private static int seed = 0;
    private static int mode = 1;

    static {
        mode = 1;
        // The library loads once, during class initialisation. If loading fails, the
        // UnsatisfiedLinkError propagates and later uses of the class fail with
        // NoClassDefFoundError.
        System.loadLibrary("c9fc");
        // Opaque counter step; the division never runs while seed stays 0.
        int next = seed + 15;
        mode = next % 128;
        if (next % 2 == 0) {
            int dead1 = 47 / 0;
        }
    }

}
