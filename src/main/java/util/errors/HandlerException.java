package util.errors;

import util.auth.check.ResponseException;
import util.auth.tree.AuthNode;

/** A rule or validator rejected the value of an auth node. */
public class HandlerException extends ResponseException {

    public HandlerException(AuthNode node, String message) {
        super(message);
    }
}
