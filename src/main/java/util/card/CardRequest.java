/*
 * Wraps an HTTP request on the given URL as its base request, and turns the transaction id held by
 * the secret holder into activation data.
 */
package util.card;

import java.nio.charset.StandardCharsets;

import util.response.BaseRequest2;
import util.response.CardException;
import util.response.HttpRequest;

/**
 * Exchanges a card token for the session's access and refresh tokens.
 */
public final class CardRequest extends BaseRequest2 {

    public CardRequest(String url, PushRegistration registration) throws CardException {
        super(new HttpRequest(url, HttpRequest.ActivationStatus.getAmount));
    }

    public final CardActivationData suspendCardCaaS() throws CardException {
        // The id bytes are read as UTF-8 text and parsed. The parsed start and end times go back
        // out as UTF-8 bytes, start first.
        ApiRequest.ResponseData parse = ApiRequest.ResponseData.parse(
                new String(getSecretHolder().getTransactionId(), StandardCharsets.UTF_8));
        return new CardActivationData(parse.startTime.getBytes(StandardCharsets.UTF_8),
                parse.endTime.getBytes(StandardCharsets.UTF_8));
    }
}
