package util.sdk.auth.protocol;

import java.util.ArrayList;
import java.util.List;

import util.auth7.AuthException;

/**
 * A session with a server for one named request: open, read the responses or send one request, close.
 * The transport is not in the tree, so opening and sending fail with an AuthException.
 */
public class ProtocolSession {
    private static final String UNAVAILABLE = "Protocol session not available";

    private final String serverId;
    private final String name;
    private final List<byte[]> responses = new ArrayList<byte[]>();

    public ProtocolSession(String serverId, String name) {
        this.serverId = serverId;
        this.name = name;
    }

    public void open() throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public List<byte[]> readResponses() throws AuthException {
        return responses;
    }

    public byte[] transmit(byte[] request) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public void close() {
    }
}
