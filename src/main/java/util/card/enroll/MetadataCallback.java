/*
 * Adapts card-enrollment results to a D1CCallback: a success payload, taken as an
 * EnrollmentConfig, becomes an OrderSummary built from its enrollment token, card list and limit
 * settings, while a CardException is converted with D1CException.from and passed to onError. Every
 * entry point goes through the static dispatch, which computes a case from three integers and
 * calls one of three static handlers with an args array whose first element is the callback
 * instance. The handlers also update the shared static counter and state fields, and on some
 * parity outcomes they throw NullPointerException after the client has already been called.
 */
package util.card.enroll;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.billing.OrderSummary;
import util.card.crypto.EnrollmentConfig;
import util.response.Callback2;
import util.response.CardException;

/**
 * Callback adapter: EnrollmentConfig를 받으면
 * getEnrollmentToken, getCardListCaaS, updateCardLimitSettings 값으로
 * OrderSummary를 만들어 전달, 오류는 D1CException으로 변환해 전달
 */
final class MetadataCallback implements Callback2 {
    /**
     * Shared by all instances and starts at 1; deliverError rewrites it modulo 128, while
     * onEnrolled and deliverSuccess read it to derive state.
     */
    private static int counter = 1;
    /**
     * Written modulo 128 by onEnrolled and deliverSuccess and read by deliverError; the local
     * named state inside dispatch is separate and never touches this field.
     */
    private static int state;
    final CardMetadataLoader loader;
    final D1CCallback cardClient;

    MetadataCallback(CardMetadataLoader loader, D1CCallback cardClient) {
        this.loader = loader;
        this.cardClient = cardClient;
    }

    @Override
    public final void onSuccess(Object object) {
        // The payload is passed on uncast; deliverSuccess casts args[1] to EnrollmentConfig, so
        // any other payload type routed there fails with ClassCastException.
        dispatch(new Object[]{this, object}, -827707602, 827707604, System.identityHashCode(this));
    }

    @Override
    public final void onError(CardException e) {
        dispatch(new Object[]{this, e}, 1746118713, -1746118713, System.identityHashCode(this));
    }

    private void handleConfig(EnrollmentConfig config) {
        dispatch(new Object[]{this, config}, -80909314, 80909315, System.identityHashCode(this));
    }

    // opcode/mask/seed 조합으로 처리 경로 선택 (1: 성공 전달, 2: 설정 변환, 그 외: 오류 전달)
    public static Object dispatch(Object[] args, int opcode, int mask, int seed) {
        // The result depends on all three integers, including the identity hash passed as seed;
        // only 1 and 2 select a dedicated handler, and every other value falls through to
        // deliverError.
        int state = (opcode * 306 + 610) + (mask * 306) + ((~(opcode | mask) | ~(opcode | seed)) * 305) + ((~(opcode | ~seed) | ~mask) * 305);

        switch (state) {
            case 1:    return MetadataCallback.deliverSuccess(args);
            case 2:   return MetadataCallback.onEnrolled(args);
            default:    return MetadataCallback.deliverError(args);
        }
    }

    private static Object onEnrolled(Object[] args) {
        Object[] forwarded = new Object[2];
        MetadataCallback callback = (MetadataCallback) args[0];
        forwarded[0] = callback;
        Object config = args[1];
        int i = 2 % 2;
        int next = counter + 71;
        state = next % 128;
        int parity = next % 2;
        forwarded[1] = (EnrollmentConfig) config;
        // With counter at 1, next is 72, state becomes 72 and parity is 0, so the config is
        // dispatched once and null is returned; an odd value dispatches and then throws.
        if (parity != 0) {
            dispatch(forwarded, -80909314, 80909315, System.identityHashCode(callback));
            throw new NullPointerException();
        }
        dispatch(forwarded, -80909314, 80909315, System.identityHashCode(callback));
        System.identityHashCode(callback);
        System.identityHashCode(callback);
        return null;
    }

    private static Object deliverSuccess(Object[] args) {
        MetadataCallback callback = (MetadataCallback) args[0];
        EnrollmentConfig config = (EnrollmentConfig) args[1];
        int i = 2 % 2;
        callback.cardClient.onSuccess(new OrderSummary(config.getEnrollmentToken(), config.getCardListCaaS(), config.updateCardLimitSettings()));
        int current = counter;
        // With counter at 1: 1^0x13 is 18, plus (1&0x13)<<1 = 2, gives 20, so state becomes 20 and
        // the even result returns null rather than throwing.
        int next = (current ^ 0x13) + ((current & 0x13) << 1);
        state = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return null;
    }

    private static Object deliverError(Object[] args) {
        MetadataCallback callback = (MetadataCallback) args[0];
        CardException error = (CardException) args[1];
        int i = 2 % 2;
        int current = state;
        int low = current & 0x61;
        // With state at 0, low is 0 and next is 0x61 = 97, so counter becomes 97; since it is odd,
        // the throwing branch is skipped and onError runs once below.
        int next = low + (current ^ 0x61 | low);
        counter = next % 128;
        if (next % 2 == 0) {
            callback.cardClient.onError(D1CException.from(error));
            throw new NullPointerException();
        }
        callback.cardClient.onError(D1CException.from(error));
        int current2 = state;
        int low2 = current2 & 0x21;
        // With state still 0, mixed is 0x21 = 33 and next2 is 33, leaving counter at 33 before
        // null is returned.
        int mixed = -(-(current2 ^ 0x21 | low2));
        int next2 = (low2 & mixed) + (mixed | low2);
        counter = next2 % 128;
        int parity = next2 % 2;
        return null;
    }
}
