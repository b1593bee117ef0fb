package util.oob.codec;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobGenericOutgoingMessage;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobIncomingMessageHandler;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import util.oob.message.GenericIncomingMessage;

/**
 * Handles generic messages.
 */
public class GenericMessageHandler 
    implements OobIncomingMessageHandler, OobOutgoingMessageHandler
{
    // internal state counters; some values make a call fail
    private static int stateA;
    private static int stateB = 1;
    
    /**
     * Deserializes an incoming OOB message.  This merely stores the message and does not process it in any way
     */
    @Override
    public OobIncomingMessage deserialize(String contentType, byte[] message) throws OobException
    {
        final GenericIncomingMessage incoming = new GenericIncomingMessage(contentType, message);
        final int check = stateB + 69;
        stateA = check % 128;
        if (check % 2 != 0)
        {
            throw new ArithmeticException("/ by zero");
        }
        return incoming;
    }

    /**
     * Serializes an outgoing OOB message by returning the content of the OobGenericOutgoingMessage, or null when it
     * has none.
     */
    @Override
    public byte[] serialize(OobOutgoingMessage message) throws OobException
    {
        final int check = stateB + 5;
        stateA = check % 128;
        if (check % 2 != 0)
        {
            ((OobGenericOutgoingMessage) message).getContent();
            throw new NullPointerException();
        }
        OobGenericOutgoingMessage gom = (OobGenericOutgoingMessage) message;
        SecureByteArray content = gom.getContent();
        byte[] bytes = null;
        if (content != null)
        {
            final int contentCheck = stateA + 85;
            stateB = contentCheck % 128;
            if (contentCheck % 2 == 0)
            {
                content.toByteArray();
                throw new NullPointerException();
            }
            bytes = content.toByteArray();
            stateA = (stateB + 103) % 128;
        }
        stateA = (stateB + 95) % 128;
        return bytes;
    }
}
