/*
 * Looks up a class and a public static no-argument method by names that decode builds from the
 * bytes in data, invokes the method, and returns its boolean result. The static initializer fills
 * data before checkSession can run, and every decode call reads data.
 */
package util.secure;

import java.lang.reflect.Method;

import util.reflect.MethodAnnotation;

public class CardSessionHelper {
    public static int seed = 0;
    public static byte[] data = null;

    static {
        // The field initializers above come first in the text, so they run before this block and
        // the values set by initData are the ones that remain.
        initData();
    }

    // Invokes a static boolean method whose class and method names are decoded from data
    @MethodAnnotation
    public boolean checkSession() {
        Class<?> cls;
        try {
            byte[] key = data;

            String className = decode(key[7], key[7], (byte) (key[7] | 16));
            cls = Class.forName(className);
            String methodName = decode(key[11], key[11], key[15]);
            // A null parameter-type array selects the public method with no parameters; the null
            // receiver in invoke requires it to be static, and the cast unboxes its Boolean
            // result.
            Method method = cls.getMethod(methodName, (Class[])null);
            return (boolean)method.invoke(null, (Object[])null);
        } catch (Throwable exception) {
            // Reflection wraps an exception from the invoked method in an
            // InvocationTargetException, so its cause is rethrown; lookup failures with no cause
            // are rethrown as they are.
            Throwable cause = exception.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            } else {
                throw sneakyThrow(exception);
            }
        }
    }


    /**
     * Builds 19 - 3*s bytes: the first is 105 - 8*b, and each later one is the previous value
     * minus the next key byte after start + 4, minus 2. For s = 2, b = 1 and start = 0 this gives
     * 13 chars, the first 97 and the second 95 - key[5].
     */
    private static String decode(short s, byte b, int start) {
        byte[] key = data;
        int length = 19 - s * 3;
        int value = 105 - b * 8;
        int pos = start + 4;
        int index = 0;
        boolean noKey = key == null;
        byte[] out = new byte[length];
        if (noKey) {
            value = value - pos - 2;
        }
        while (true) {
            int next = index + 1;
            out[index] = (byte)value;
            if (next == length) {
                // The hibyte-0 String constructor turns each byte directly into a char from 0 to
                // 255 without a charset.
                return new String(out, 0);
            }
            value = (-key[++pos]) + value - 2;
            index = next;
        }
    }

    static void initData()
    {
        data = new byte[]{};
        seed = 148;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
 
}
