/*
 * Contract for checks that throw ResponseException when an AuthNode is unacceptable.
 */
package util.validation;

import util.auth.check.ResponseException;
import util.auth.tree.AuthNode;

public interface Validator {

    void validate(AuthNode authNode) throws ResponseException;
}
