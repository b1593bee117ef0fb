/*
 * Holds its own copy of a byte array behind the SecureByteArray interface and hands out fresh
 * copies, which callers and the comparison methods later pass to ArgChecks wipe helpers. Each
 * method also advances two static int fields, mode and counter, that all instances share, and
 * tests the parity of the new value; on one parity a method throws a NullPointerException instead
 * of returning. Copies always go through clone_3, which builds a new buffer from data and leaves
 * this buffer intact.
 */
package util.secure;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureContainer;

import java.util.Arrays;

public class SecureByteBuffer implements SecureByteArray
{    
    /**
     * Returns the buffer from clone_3 between two parity checks: with counter 1 on entry, sum is
     * 1+83=84 (even, passes), clone_3 leaves mode at 38, then next is 38+3=41 (odd), so the copy
     * is returned and counter becomes 41.
     */
    public SecureContainer clone_2()
    {
        int i = 2 % 2;
        int j = counter;
        // XOR plus twice the AND equals plain addition, so sum works out to counter+83.
        int flipped = j & ~0x53 | ~j & 0x53;
        int carry = -(-((j & 0x53) << 1));
        int sum = (flipped & carry) + (carry | flipped);
        mode = sum % 128;
        if (sum % 2 != 0) {
            clone_3();
            ((SecureByteBuffer) null).superHashCode();
            throw null;
        }
        SecureByteArray copy = clone_3();
        int k = mode;
        int next = (k & 3) + (k | 3);
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return copy;
    }
    
    
    /**
     * Computes mode+15 into counter; with mode 0 that is 15, odd, so clone_3 runs and mode then
     * becomes counter+77.
     */
    @Override
    public SecureByteArray clone()
    {
        int i = 2 % 2;
        int j = mode;
        int sum = (j & ~0xf | ~j & 0xf) + ((j & 0xf) << 1);
        counter = sum % 128;
        if (sum % 2 == 0) {
            clone_3();
            throw null;
        }
        SecureByteArray copy = clone_3();
        int next = counter + 77;
        mode = next % 128;
        int parity = next % 2;
        return copy;
    }

    /**
     * Leaves data null, so a subclass must assign it before toByteArray, length or wipe is called.
     */
    protected SecureByteBuffer()
    {
        data = null;
    }

    public SecureByteBuffer(final byte[] data, final boolean wipe)
    {
        super();
        ArgChecks.check(new Object[0]);
        // Keeps a private copy, so later writes by the caller do not reach this buffer; a null
        // array throws NullPointerException here.
        this.data = data.clone();
        // Only the caller's array is handed to ArgChecks.wipe, and only after it has been copied.
        if(wipe)
            ArgChecks.wipe(data);
    }

    @Override
    public int hashCode()
    {
        int i = 2 % 2;
        int ii = mode;
        // This arithmetic reduces to mode+43.
        int jj = (ii & 0x2b) - ~-(-(ii | 0x2b)) - 1;
        counter = jj % 128;
        int kk = jj % 2;
        byte[] bytes = null;
        int hashCode;
        try {
            bytes = toByteArray();
            // Hashes a temporary copy; if copying or hashing fails, the catch passes that copy to
            // ArgChecks.wipe before rethrowing.
            hashCode = Arrays.hashCode(bytes);
        } catch (Throwable e) {
            ArgChecks.wipe(bytes);
            throw e;
        }
        int negated = -(-hashCode);
        int flipped = ~negated & 0x1f | negated & ~0x1f;
        int carry = -(-((negated & 0x1f) << 1));
        // The returned value is Arrays.hashCode plus 31; for empty data Arrays.hashCode gives 1,
        // so hashCode returns 32.
        int result = (flipped & carry) + (carry | flipped);
        ArgChecks.wipe(bytes);
        int current = counter;
        int low = current & 0x69;
        int high = -(-(current ^ 0x69 | low));
        int step = (low & high) + (low | high);
        mode = step % 128;
        int stepParity = step % 2;
        int lowBits = current & 0x67;
        int shifted = (current ^ 0x67 | lowBits) << 1;
        int negative = -(~lowBits & (current | 0x67));
        int secondStep = (shifted ^ negative) + ((shifted & negative) << 1);
        mode = secondStep % 128;
        int secondParity = secondStep % 2;
        // Works out to counter+77 and overwrites the earlier writes to mode; counter 43 gives 120,
        // even, so the result is returned.
        int lastStep = (current ^ 0x4e) + ((current & 0x4e) << 1) - 1;
        mode = lastStep % 128;
        if (lastStep % 2 != 0) {
            throw null;
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
      try
      {
        int i = 2 % 2;
        int j = counter;
        int sum = (j ^ 0x2d) + ((j & 0x2d) << 1);
        mode = sum % 128;
        int parity = sum % 2;
        if (this == obj) {
          int same = (j & 0x34) + (j | 0x34) - 1;
          int sameMode = mode = same % 128;
          int sameParity = same % 2;
          int next = sameMode + 75;
          counter = next % 128;
          int nextParity = next % 2;
          return true;
        }
        if (obj == null)
        {
          int low = j & 3;
          int shifted = (j ^ 3 | low) << 1;
          int negative = -((j | 3) & ~low);
          int next = ((shifted | negative) << 1) - (shifted ^ negative);
          mode = next % 128;
          return next % 2 != 0;
        }
        Class thisClass = getClass();
        Class otherClass = obj.getClass();
        byte[] first = null;
        // getClass must match exactly, so a subclass instance with the same bytes is not equal.
        if (thisClass != otherClass)
        {
          int k = mode;
          int low = k & 0x25;
          int high = k ^ 0x25 | low;
          int step = (low & high) + (high | low);
          int stepCounter = step % 128;
          counter = stepCounter;
          int stepParity = step % 2;
          int next = (stepCounter ^ 0x1c) + ((stepCounter & 0x1c) << 1) - 1;
          mode = next % 128;
          if (next % 2 != 0) {
            throw null;
          }
          return false;
        }
        SecureByteBuffer localObject2 = (SecureByteBuffer)obj;
        byte[] second = null;
        byte[] ownBytes;
        Throwable error;
        try {
          ownBytes = toByteArray();
        } catch (Throwable caught) {
          error = caught;
          ArgChecks.wipeBoth(first, second);
          throw error;
        }
        boolean equalsResult;
        try {
          first = localObject2.toByteArray();
          equalsResult = Arrays.equals(ownBytes, first);
        } catch (Throwable caught) {
          error = caught;
          // Moves the references so wipeBoth receives this buffer's copy and whatever copy of the
          // other buffer was made before the failure.
          second = first;
          first = ownBytes;
          ArgChecks.wipeBoth(first, second);
          throw error;
        }
        // Both temporary copies are wiped only after Arrays.equals has produced its result.
        ArgChecks.wipeBoth(ownBytes, first);
        int next = mode + 117;
        counter = next % 128;
        int nextParity = next % 2;
        return equalsResult;
      }
      catch (Throwable localThrowable) {
        // Rethrows the original throwable unchanged; the throw keyword only tells the compiler the
        // method ends here.
        throw rethrow(localThrowable);
      }
    }

    @Override
    public byte[] toByteArray()
    {
        int i = 2 % 2;
        int j = counter;
        // Reduces to counter+59; counter 1 gives 60, even, so the plain clone below is returned.
        int sum = -2 - ~((j & 0x3c) + (j | 0x3c));
        mode = sum % 128;
        int m = sum % 2;
        byte[] arrayOfByte = data;
        if (m != 0) {
            byte[] copy = arrayOfByte.clone();
            int trap = 38 / 0;
            return copy;
        }
        // Returns a fresh copy on each call, so a caller may wipe it without touching data.
        return arrayOfByte.clone();
    }

    @Override
    public int length()
    {
        int i = 2 % 2;
        int j = mode;
        // Reduces to mode+71; the second check uses the same starting mode, giving mode+9.
        int sum = -2 - ~(j + 72);
        counter = sum % 128;
        if (sum % 2 == 0) {
            int length = data.length;
            ((SecureByteBuffer) null).superHashCode();
            throw null;
        }
        int length = data.length;
        int next = -2 - ~((j & 0xa) + (j | 0xa));
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return length;
    }

    @Override
    public void wipe()
    {
        int i = 2 % 2;
        int next = counter + 5;
        mode = next % 128;
        int parity = next % 2;
        // Hands the internal array to ArgChecks.wipe in place; the reference is kept, so length
        // still reports the old size.
        ArgChecks.wipe(data);
        int j = counter;
        // Reduces to counter+105, so counter 1 gives 106, even, and wipe returns normally.
        int sum = -2 - ~((j & 0x6a) + (j | 0x6a));
        mode = sum % 128;
        if (sum % 2 != 0) {
            ((SecureByteBuffer) null).superHashCode();
            throw null;
        }
    }

    public SecureByteArray clone_3()
    {
        int i = 2 % 2;
        // Passing false leaves this buffer's array intact, while the constructor gives the new
        // buffer its own copy.
        SecureByteBuffer localObject1 = new SecureByteBuffer(data, false);
        int j = counter;
        int low = j & 0x25;
        int shifted = (j ^ 0x25 | low) << 1;
        int negative = -((j | 0x25) & ~low);
        // Adds up to counter+37.
        int sum = (shifted ^ negative) + ((negative & shifted) << 1);
        mode = sum % 128;
        if (sum % 2 != 0) {
            ((SecureByteBuffer) null).superHashCode();
            throw null;
        }
        return localObject1;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site, so checked throwables pass through
        // without a throws clause.
        throw (T) thrown;
    }

    // Called on a null receiver to force a NullPointerException on guarded paths.
    private int superHashCode()
    {
        return super.hashCode();
    }

    /**
     * Static and unsynchronized, so every call on any instance moves these values, and which
     * branch runs depends on the calls made before it.
     */
    private static int mode = 0;
    private static int counter = 1;
    protected byte data[];
}
