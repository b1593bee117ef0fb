/*
 * Supplies fixed values that are built at runtime from a static character table. secret wraps one
 * string in a SecureStringImpl, secrets wraps one in a single-element array, and transform returns
 * a Base64Transform after checking the requested algorithm name. Every string comes from unpack,
 * which maps source codes through chars and shift under a shared lock. Static counters are updated
 * on each call and only steer branches, and the static initialiser sets the table and flags before
 * any of this runs.
 */
package util.secure.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.auth.crypto.CounterStateC;
import util.auth5.AuthException;
import util.secure.SecureStringImpl;

class StringTable
{
  /**
   * Picks the unpack source: useBytes selects the encoder bytes, otherwise useChars selects the
   * decoder chars, otherwise the int array is used.
   */
  private static boolean useBytes;
  private static boolean useChars;
  private static int shift;
  private static char[] chars;
  // The counter fields below only decide which branches are taken.
  private static int turn;
  private static int slot;
  private static int mark;
  private static int pass;
  
  public static SecureString secret()
  {
    pass = (turn + 5) % 128;
    SecureStringImpl value = new SecureStringImpl(unpack(null, "", null,
        TextUtils.indexOf("", '0', 0, 0) + 128).intern());
    int step = turn + 45;
    pass = step % 128;
    if (step % 2 == 0)
    {
      slot = (mark & 0x3d) / 29427;
      return value;
    }
    slot = (mark + 17) % 128;
    return value;
  }

  public static SecureString[] secrets()
  {
    int step = pass + 53;
    int current = turn = step % 128;
    pass = (current + 77) % 128;
    SecureString[] values = new SecureString[] { new SecureStringImpl(
          unpack(null, "", null, 126 - TextUtils.indexOf("", '0', 0)).intern()) };
    int next = pass + 45;
    turn = next % 128;
    
    if (next % 2 != 0)
    {
      mark = slot / 117 >> 13835;
      return values;
    }

    mark = (slot + 73) % 128;
    return values;
    }

  public static CipherTransform transform(String algorithm)
      throws AuthException
  {
    int current = pass;
    turn = (current + 35) % 128;
    int sum = mark + 121;
    slot = sum % 128;
    
    if (sum % 2 != 0)
	{
      current += 55;
      turn = current % 128;
    }
    
    // The comparison ignores case, so any casing of the expected name passes. A mismatch throws
    // AuthException code 1 with the given name at the front of the message.
    if (!algorithm.equalsIgnoreCase(unpack(null, "", null,
        View.MeasureSpec.getMode(0) + 127).intern())) {
      throw new AuthException(1, algorithm
          + unpack(null, "", null, ExpandableListView.getPackedPositionType(0L) + 127).intern());
    }
    
    CipherTransform base64Transform;
    try
    {
      base64Transform = new Base64Transform();
    }
    catch (Exception e)
    {
      throw new AuthException(1, algorithm
          + unpack(null, "", null, 127 - TextUtils.getOffsetBefore("", 0)).intern());
    }
    
    int previous = slot;
    int next = previous + 33;
    mark = next % 128;

    if (next % 2 != 0)
    {
      pass = (turn + 45) % 128;
    }
    
    int step = pass + 15;
    turn = step % 128;
    
    if (step % 2 != 0)
    {
      int flipped = previous ^ 0x7d;
      mark = (flipped - 1) % flipped >> 1399;
    }
    else
    {
      mark = (previous + 49) % 128;
    }
    
    return base64Transform;
  }

  private static String unpack(int[] data, String encoder, String decoder, int k)
  {
	try
	{
		char[] decoded = decoder != null ? decoder.toCharArray() : null;
		byte[] encoded = encoder != null ? encoder.getBytes("") : null;
		// CounterStateC.index and length are shared static loop variables, so the lock stops
		// concurrent unpack calls from corrupting them.
		synchronized (CounterStateC.lock)
		{
			final char[] state_ = chars;
			final int shift_ = shift;

			// useBytes is tested first, so when initChars sets both flags the encoder path is the
			// one taken.
			if (useBytes)
			{
				final char[] buffer = new char[CounterStateC.length = encoded.length];

				// The source is read back to front, with k added to each code before the table
				// lookup and shift subtracted from the result; a table entry of 100 with shift 53
				// gives char 47.
				for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++)
					buffer[CounterStateC.index] = (char) (state_[encoded[CounterStateC.length - 1 - CounterStateC.index]
							+ k] - shift_);

				return new String(buffer);
			}
			else if (useChars)
			{
				// The char and int paths subtract k instead of adding it but read the source in
				// the same reverse order.
				final char[] buffer = new char[CounterStateC.length = decoded.length];

				for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++)
					buffer[CounterStateC.index] = (char) (state_[decoded[CounterStateC.length - 1 - CounterStateC.index]
							- k] - shift_);

				return new String(buffer);
			}
			else
			{
				final char[] buffer = new char[CounterStateC.length = data.length];

				for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++)
					buffer[CounterStateC.index] = (char) (state_[data[CounterStateC.length - 1 - CounterStateC.index]
							- k] - shift_);

				return new String(buffer);
			}
		}
	}
	catch (Throwable thrown)
	{
		// Writing throw here lets the compiler see that the method cannot fall through, while the
		// caught throwable itself propagates rather than a wrapper.
		throw rethrow(thrown);
	}
  }

  static void initChars()
  {
    useBytes = true;
    chars = new char[]{};

    useChars = true;
    shift = 53;
  }

  static
  {
    pass = 1;
    initChars();
    slot = 0;
    mark = 1;
    int next = turn + 69;
    pass = next % 128;
  }

  // Rethrows any exception, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // T is inferred as RuntimeException at the call site, so the unchecked cast lets checked
    // exceptions escape without a throws clause.
    throw (T) thrown;
  }
}
