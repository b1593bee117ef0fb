/*
 * Checked exception carrying a detail message and optionally a cause, both passed straight to
 * Exception.
 */
package util.http.model;

@SuppressWarnings("UnusedDeclaration")
public final class ConfigException extends Exception
{
	public ConfigException(final String detailMessage)
	{
		super(detailMessage);
	}

	public ConfigException(final String detailMessage, final Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}
