/*
 * Adds the OOB pending-message flag to AuthResponse, taken from the messagePending field of the
 * result given to the constructor. Each constructor that takes a result passes it to the
 * superclass first and then to applyResult. The exception-only constructor skips that step, so its
 * flag stays false.
 */
package util.auth;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.OobMessageResponse;

import util.auth.model.AuthModels.BaseResult;
import util.auth.model.AuthModels.FlaggedResult;
import util.auth.model.AuthModels.FullResult;
import util.auth.model.AuthModels.KeyedResult;

/**
 * Message response that reports whether a message is pending.
 */
public class PendingMessageResponse extends AuthResponse implements OobMessageResponse {

    public PendingMessageResponse(BaseResult baseResult, OobException e, String messageType) {
        super(baseResult, e, messageType);
        applyResult(baseResult);

    }


    public PendingMessageResponse(KeyedResult keyedResult) {
        super(keyedResult);

        applyResult(keyedResult);
    }

    public PendingMessageResponse(FlaggedResult flaggedResult) {
        super(flaggedResult);
        applyResult(flaggedResult);
    }

    public PendingMessageResponse(OobException e) {
        super(e);
    }

    @Override
    public boolean isMessagePending() {
        return pending;
    }

    /**
     * Stays false unless applyResult finds a result of a matching type.
     */
    private boolean pending;


    /**
     * A null result, or one of none of the three types, leaves the flag unchanged. When an object
     * passes more than one instanceof check, the last matching assignment wins.
     */
    private void applyResult(BaseResult baseResult) {
        if (baseResult != null) {
            if (baseResult instanceof FullResult) {
                pending = ((FullResult) baseResult).messagePending;
            }
            if (baseResult instanceof KeyedResult) {
                pending = ((KeyedResult) baseResult).messagePending;
            }
            if (baseResult instanceof FlaggedResult) {
                pending = ((FlaggedResult) baseResult).messagePending;
            }
        }
    }
}
