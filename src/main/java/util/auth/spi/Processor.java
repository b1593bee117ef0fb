/*
 * Callback that handles one AuthNode against a TransactionInfoSource and may fail with a
 * ResponseException or an ErrorCodeException.
 */
package util.auth.spi;

import util.auth.check.ResponseException;
import util.auth.errors.ErrorCodeException;
import util.auth.tree.AuthNode;

public interface Processor {
    void process(AuthNode authNode, TransactionInfoSource source) throws ResponseException, ErrorCodeException;
}
