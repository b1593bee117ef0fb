package util.errors;

import util.auth.check.ResponseException;
import util.auth.core.codes.CodeRecord;

/** A required code is missing from a response, or lies outside its range. */
public class MissingCodeException extends ResponseException {

    public MissingCodeException(int code, int limit, String message) {
        super(message);
    }

    public MissingCodeException(CodeRecord record, int id) {
        super(record.name());
    }
}
