/*
 * Accepts a tag and a message and discards both.
 */
package util.bytes;

public final class Logger
{
	public static void log(final String tag, final String message) {}
}
