/*
 * Converts a byte array to an uppercase hexadecimal string, high nibble first; null input gives
 * null.
 */
package util.bytes;

public final class HexUtils
{
	public static String toHex(final byte[] b)
	{
		String result = null;
		if (b != null)
		{
			final StringBuffer sb = new StringBuffer(b.length * 2);
			for (final byte aB : b)
			{
				// Masking drops sign extension, so byte -1 becomes 255 and prints FF.
				final int v = aB & 0xFF;
				sb.append(nibbleToChar(v >> 4));
				sb.append(nibbleToChar(v & 0xF));
			}

			result = sb.toString().toUpperCase();
		}
		return result;
	}

	public static char nibbleToChar(final int nibble)
	{
		final int i = nibble & 0x0f;
		// 10 + 87 is 'a' and 0 + 48 is '0'.
		return (char) ((i >= 10) ? i + 87 : i + 48);
	}
}
