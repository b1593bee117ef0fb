/*
 * Throws a HandlerException carrying the node and its value unless the node's whole value matches
 * the regular expression given at construction.
 */
package util.validation;

import util.auth.check.ResponseException;
import util.auth.tree.AuthNode;
import util.errors.HandlerException;

/** Accepts an auth node whose value matches the given pattern. */
public class StringValidator implements Validator {

    private final String pattern;

    public StringValidator(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public void validate(AuthNode authNode) throws ResponseException {
        // String.matches must match the entire value, not just part of it: with pattern "[0-9]+"
        // the value "123" passes and "12a" fails.
        if (!authNode.getValue().matches(pattern)) {
            throw new HandlerException(authNode, authNode.getValue());
        }
    }
}
