/*
 * Parses a tag-length-value string with a parser from the factory and keeps that parser's
 * resulting map, and separately passes a map of auth nodes through three handlers taken from the
 * factory's error factory.
 */
package util.auth.check;

import java.util.SortedMap;

import util.auth.check2.ErrorFactory;
import util.auth.emv.EmvComponentFactory;
import util.auth.tree.AuthNode;

public class PasswordValidator {
    private final EmvComponentFactory factory;
    private SortedMap<Integer, String> parsed;

    public PasswordValidator(EmvComponentFactory factory) {
        this.factory = factory;
    }

    public void parse(String mpmString) {
        ResponseParser parser = factory.responseParser();
        parser.isValid(mpmString);
        // isValid replaces the parser's map only when the whole string parses, so after a failure
        // this is whatever map that parser held before.
        parsed = parser.getParsedMap();
    }

    public SortedMap<Integer, String> getParsed() {
        return parsed;
    }

    public void setNodes(SortedMap<Integer, AuthNode> nodes) throws ResponseException {
        ErrorFactory errors = factory.errorFactory();
        // The handlers run in this order, and a ResponseException from any one of them stops the
        // ones after it.
        errors.createMapRangeChecker().handle(nodes);
        errors.createAuthValidator().handle(nodes);
        errors.createActionRouter().handle(nodes);
    }
}
