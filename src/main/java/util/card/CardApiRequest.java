/*
 * Builds an HttpRequest for the URL with status getAmount and hands it to the base request;
 * execute calls the base getSecretHolder, and any CardException reaches the caller.
 */
package util.card;

import util.response.BaseRequest2;
import util.response.CardException;
import util.response.HttpRequest;

/**
 * Ends the session the refresh token belongs to.
 */
public final class CardApiRequest extends BaseRequest2 {

    public CardApiRequest(String url, PushRegistration registration) throws CardException {
        super(new HttpRequest(url, HttpRequest.ActivationStatus.getAmount));
    }

    public final void execute() throws CardException {
        getSecretHolder();
    }
}
