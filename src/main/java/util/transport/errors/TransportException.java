/*
 * Final IOException subtype that carries only a text message and no cause.
 */
package util.transport.errors;

import java.io.IOException;

public final class TransportException extends IOException
{

    public TransportException(String errorText)
    {
        super(errorText);
    }
}
