/*
 * Reads a String from a TelephonyManager by calling up to three no-argument getters, whose class
 * and method names decode builds from the bytes in data. Each getter is tried only when the one
 * before it returned null, and the first non-null value is returned. A null manager yields null.
 * Any lookup or invocation failure is rethrown unchecked, and no further getter is tried after it.
 * The static initializer fills data before any decode call reads it.
 */
package util.secure;

import java.lang.reflect.Method;

import android.telephony.TelephonyManager;

public class TelephonyInfo {

    private TelephonyManager telephonyManager;

    public TelephonyInfo(TelephonyManager manager)
    {
        this.telephonyManager = manager;
    }


    // Tries up to three getters of the manager, looked up by reflection, until one returns a value
    public String readTelephonyValue() {
        String telephonyValue = null;
    
        if (telephonyManager != null) {
            
            try {
                Class<?> cls;
                byte[] key = data;
                // All three attempts decode the class name with the same arguments, so they
                // resolve the same class and differ only in the method name.
                String className = decode((byte) 33, key[4], key[23]);
                cls = Class.forName(className);
                String methodName = decode((byte)(key[46]+1), (byte) 23, key[4]);
                Method method = cls.getMethod(methodName, (Class[])null);
                // The getter is invoked on the stored manager instance, and its result is cast to
                // String.
                telephonyValue = (String)method.invoke(telephonyManager, (Object[])null);
               
            } catch (Throwable exception) {
                // An InvocationTargetException is unwrapped so that the getter's own exception is
                // rethrown; lookup failures with no cause are rethrown as they are.
                Throwable cause = exception.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                } else {
                    throw sneakyThrow(exception);
                }
            }
            // Only a null result from the first getter leads here, since any exception it raises
            // has already been rethrown.
            if (telephonyValue == null) {
           
                try {
                    Class<?> cls2;
                    byte[] key = data;
                    String className = decode((byte) 33, key[4], key[23]);
                    cls2 = Class.forName(className);
                    String methodName = decode((byte)(key[4]), (byte)(key[4] | 27), key[4]);
                    Method method = cls2.getMethod(methodName, (Class[])null);
                    telephonyValue = (String)method.invoke(telephonyManager, (Object[])null);
                   
                } catch (Throwable exception) {
                    Throwable cause = exception.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    } else {
                        throw sneakyThrow(exception);
                    }
                }

              
                // The third getter is tried only when both earlier getters returned null.
                if (telephonyValue == null) {
                
                    try {
                        Class<?> cls3;
                        byte[] key = data;
                        String className = decode((byte) 33, key[4], key[23]);
                        cls3 = Class.forName(className);
                        String methodName = decode((byte) 49, (byte)(key[18]+1), key[4]);
                        Method method = cls3.getMethod(methodName, (Class[])null);
                        telephonyValue = (String)method.invoke(telephonyManager, (Object[])null);
                       
                    } catch (Throwable exception) {
                        Throwable cause = exception.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        } else {
                            throw sneakyThrow(exception);
                        }
                    }

              
                }
            }

          
        }
        
        // Null when the manager is null or when all three getters returned null.
        return telephonyValue;
    }

 
    public static int seed = 0;
    public static byte[] data = null;

    static {
        // The field initializers above run first, since they come earlier in the text, so data and
        // seed keep the values initData sets.
        initData();
    }


  /**
   * Builds 34 - s1 bytes and stops once index reaches 33 - s1, the last slot. The first byte is
   * 103 - 6*b, and each later one is the previous value minus the key byte after 52 - s, minus 2.
   * For s = 33, s1 = 23 and b = 1 this gives 11 bytes, the first 97 and the second 95 - key[20].
   */
  private static String decode(short s, short s1, byte b) {
    byte[] key = data;
    int last = 33 - s1;
    int pos = 52 - s;
    int value = 103 - b * 6;
    int index = 0;
    boolean noKey = key == null;
    byte[] out = new byte[34 - s1];
    if (noKey) {
      value = last - value - 2;
    }
    while (true) {
      int next = index + 1;
      int nextPos = pos + 1;
      out[index] = (byte) value;
      if (index == last) {
        // The hibyte-0 String constructor maps each byte directly to a char from 0 to 255.
        return new String(out, 0);
      }
      // The key is read one position ahead of pos, and pos advances to match only after the read.
      value = (-key[nextPos]) + value - 2;
      index = next;
      pos = nextPos;
    }
  }
    static void initData()
    {
        data = new byte[]{};
        seed = 201;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
 
}
