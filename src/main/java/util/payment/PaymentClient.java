/*
 * Wraps one SecureCardLoader, built in the constructor from the card client, the language, login
 * and email strings, two key arrays and an unlock style, and forwards each card operation to it
 * with the caller's D1CCallback. Some methods call the loader directly. Others put the loader at
 * index 0 of an Object array, follow it with the arguments, and pass the array to
 * SecureCardLoader.dispatch with fixed integer codes and the loader's identity hash. runAsync,
 * updateAmount and startPay instead queue a task on the ThreadDispatcher executor; the task
 * fetches the loader through the static dispatch entry and wraps the callback with
 * mainThreadCallback. The static counters state and version are shared by all instances and
 * rewritten on each call, and in many methods the parity of the new value decides whether the
 * method throws.
 */
package util.payment;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import util.dispatch.ThreadDispatcher;
import util.masked.MaskedInputView;
import util.masked.PaymentResult;
import util.masked.WalletHolder;
import util.y.reflect.SecureCardLoader;
import util.token2.MstPaymentClient;

import java.util.List;

public final class PaymentClient {
    private static int state = 1;
    private static int version;
    /**
     * Created once in the constructor and never reassigned. Each operation reaches it either
     * directly or through a dispatch call.
     */
    private final SecureCardLoader loader;

    // Entry point taking packed arguments (args[0] is the client); the int arguments are ignored.
    public static Object dispatch(Object[] args, int code, int mask, int hash) {
        // Delegates to loaderOf, so callers receive the loader only when that method's parity
        // check passes, and a NullPointerException otherwise.
        return loaderOf(args);
    }

    private static Object loaderOf(Object[] args) {
        PaymentClient client = (PaymentClient) args[0];
        int i = 2 % 2;
        int v = PaymentClient.version;
        int i2 = v + 27;
        state = i2 % 128;
        int i3 = i2 % 2;
        SecureCardLoader loader = client.loader;
        // This expression equals v + 91. With version at its initial 0 it gives 182 - 91 = 91,
        // which is odd, so the loader is returned; an odd version gives an even sum and a
        // NullPointerException.
        int i4 = ((v | 91) << 1) - (v ^ 91);
        state = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
        return loader;
    }

    public PaymentClient(MstPaymentClient dataCard, String language, String login, String email, byte[] key2, byte[] key1, int unlockStyle) throws D1CException {
        // The loader is the only instance field, so a D1CException thrown while building it
        // propagates and no client is created.
        this.loader = new SecureCardLoader(dataCard, language, login, email, key2, key1, unlockStyle);
    }


    public final void requestClient(String serviceId, D1CCallback<PaymentCardProvider> callback) {
        int i = 2 % 2;
        int i2 = state;
        int i3 = i2 ^ 109;
        int i4 = (i2 & 109) << 1;
        // Works out to state + 109. With state 1 this is 110, even, so onError runs once and the
        // method returns; an even state gives an odd sum, so onError still runs and a
        // NullPointerException follows.
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        version = i5 % 128;
        if (i5 % 2 != 0) {
            loader.onError(serviceId, callback);
            throw new NullPointerException();
        }
        loader.onError(serviceId, callback);
    }

    public final void remove(String cardId, D1CCallback<Void> callback) {
        int i = 2 % 2;
        int i2 = state;
        int i3 = i2 & 69;
        // Equals state + 69 and writes only version, so state keeps its value for the check below.
        int i4 = ((i2 | 69) & ~i3) + (i3 << 1);
        version = i4 % 128;
        int i5 = i4 % 2;
        loader.valueOf(cardId, callback);
        int i6 = state;
        int i7 = i6 | 63;
        // Equals state + 63 with state unchanged since entry. With state 1 this is 64, even, so
        // the method returns normally after valueOf.
        int i8 = (i7 << 1) - ~-(~(i6 & 63) & i7) - 1;
        version = i8 % 128;
        if (i8 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public final void fetchNetwork(String cardId, D1CCallback<Void> callback) {
        int i = 2 % 2;
        int v = version;
        int i2 = v & 89;
        int i3 = v ^ 89 | i2;
        // Equals version + 89. Version 0 gives 89, odd, so from is called once on the normal path;
        // an odd version takes the branch that also calls from but then throws.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        state = i4 % 128;
        if (i4 % 2 == 0) {
            loader.from(cardId, callback);
            throw new NullPointerException();
        }
        loader.from(cardId, callback);
        int i5 = state;
        // Equals state + 121. With state 89 from above this is 210, even, so no
        // ArithmeticException is thrown.
        int i6 = (i5 & 122) + (i5 | 122) - 1;
        version = i6 % 128;
        if (i6 % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    public final void requestWithDetails(String cardId, CardDetailsHolder.Brand primaryAccountDetails, D1CCallback<String> requestCallback) {
        int i = 2 % 2;
        int i2 = state;
        int i3 = i2 & 53;
        int i4 = (i2 ^ 53 | i3) << 1;
        int i5 = -((i2 | 53) & ~i3);
        // Equals state + 53 and only updates version. No branch depends on it.
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        version = i6 % 128;
        int i7 = i6 % 2;
        // The loader goes at index 0, as in every SecureCardLoader.dispatch call here, and the
        // arguments follow in parameter order.
        Object[] args = new Object[4];
        SecureCardLoader target = (SecureCardLoader) (args[0] = loader);
        args[1] = cardId;
        args[2] = primaryAccountDetails;
        args[3] = requestCallback;
        SecureCardLoader.dispatch(args, -265484152, 265484152, System.identityHashCode(target));
        int i8 = state;
        int i9 = i8 & 31;
        int i10 = i8 ^ 31 | i9;
        // Equals state + 31, so the method throws only when state is even.
        int i11 = (i9 & i10) + (i10 | i9);
        version = i11 % 128;
        if (i11 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public final void listenDataChanged(String cardId, D1CCallback<CardState> cardStateCallback) {
        int i = 2 % 2;
        int i2 = state;
        int i3 = i2 & 41;
        int i4 = i2 | 41;
        // Equals state + 41. An odd state such as the initial 1 gives 42, even, so dispatch runs
        // and the method returns; an even state runs the same dispatch and then throws.
        int i5 = (i3 & i4) + (i4 | i3);
        version = i5 % 128;
        if (i5 % 2 == 0) {
            Object[] args = new Object[3];
            SecureCardLoader target = (SecureCardLoader) (args[0] = loader);
            args[1] = cardId;
            args[2] = cardStateCallback;
            SecureCardLoader.dispatch(args, 587466229, -587466228, System.identityHashCode(target));
            return;
        }
        Object[] args = new Object[3];
        SecureCardLoader target = (SecureCardLoader) (args[0] = loader);
        args[1] = cardId;
        args[2] = cardStateCallback;
        SecureCardLoader.dispatch(args, 587466229, -587466228, System.identityHashCode(target));
        throw new NullPointerException();
    }

    public final void attach(String partnerId, PartnerData partnerData, D1CCallback<Void> attachCallback) {
        int i = 2 % 2;
        int i2 = PaymentClient.version + 119;
        state = i2 % 128;
        int i3 = i2 % 2;
        // The loader and the partner id are set on partnerData before the object is handed to
        // onSuccess.
        partnerData.setLoader(this.loader);
        partnerData.setPartnerId(partnerId);
        SecureCardLoader.onSuccess(partnerData, attachCallback);
        int v = PaymentClient.version;
        int i4 = v & 11;
        int i5 = v ^ 11 | i4;
        // Equals version + 11. It only updates state, and this method has no throwing branch.
        int i6 = (i4 & i5) + (i5 | i4);
        state = i6 % 128;
        int i7 = i6 % 2;
    }

    public final void fetchCards(String serviceProviderId, String token, boolean current, String data, D1CCallback<CardList> cardsCallback) {
        int i = 2 % 2;
        int v = version;
        int i2 = v & 63;
        int i3 = v ^ 63 | i2;
        // Equals version + 63, so version 0 gives 63, odd, and valueOf runs once on the normal
        // path. The loader receives current first, ahead of the string arguments.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        state = i4 % 128;
        if (i4 % 2 == 0) {
            loader.valueOf(current, serviceProviderId, token, data, cardsCallback);
            throw new NullPointerException();
        }
        loader.valueOf(current, serviceProviderId, token, data, cardsCallback);
        int v1 = version;
        int i5 = v1 & 87;
        // Equals version + 87, and version is unchanged since the first check. When that check
        // passes (version even) this sum is odd, so no exception follows.
        int i6 = ((v1 | 87) & ~i5) - ~-(-(i5 << 1)) - 1;
        state = i6 % 128;
        if (i6 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public final void store(String cardId, String appletId, D1CCallback<SecureBytes> cardContentCallback) {
        int i = 2 % 2;
        int v = version;
        // Equals version + 17. An even version such as 0 gives an odd sum, so the method
        // dispatches and returns; an odd version dispatches and then throws.
        int i2 = (v & 17) + (v | 17);
        state = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] args = new Object[5];
            SecureCardLoader target = (SecureCardLoader) (args[0] = loader);
            args[1] = cardId;
            args[2] = appletId;
            // Slot 3 is passed as null on both paths.
            args[3] = null;
            args[4] = cardContentCallback;
            SecureCardLoader.dispatch(args, 1800988509, -1800988504, System.identityHashCode(target));
            return;
        }
        Object[] args = new Object[5];
        SecureCardLoader target = (SecureCardLoader) (args[0] = loader);
        args[1] = cardId;
        args[2] = appletId;
        args[3] = null;
        args[4] = cardContentCallback;
        SecureCardLoader.dispatch(args, 1800988509, -1800988504, System.identityHashCode(target));
        throw new NullPointerException();
    }

    public final void runAsync(final String id, final AddressHolder task, final D1CCallback<Void> callback) {
        int i = 2 % 2;
        // The task runs on the dispatcher's executor, so runAsync returns before the loader is
        // called, and results arrive only through the wrapped callback.
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            private static int taskState = 1;
            private static int taskVersion;

            @Override
            public final void run() {
                int i6 = 2 % 2;
                int i7 = taskState;
                // Equals taskState + 7. This task never writes taskState, so it stays 1 and
                // taskVersion becomes 8.
                int i8 = (i7 ^ 8) + ((i7 & 8) << 1) - 1;
                taskVersion = i8 % 128;
                // The loader is fetched through the static dispatch entry, which throws instead
                // when its own parity check fails. The callback is wrapped with mainThreadCallback
                // before it reaches onError.
                int i9 = i8 % 2;
                ((SecureCardLoader) PaymentClient.dispatch(new Object[]{PaymentClient.this}, 143628484, -143628484,
                        (int) System.currentTimeMillis()))
                        .onError(id, task, ThreadDispatcher.mainThreadCallback(callback));
                int i10 = taskState;
                int i11 = i10 & 25;
                int i12 = -(-(i10 ^ 25 | i11));
                int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
                taskVersion = i13 % 128;
                int i14 = i13 % 2;
            }
        });
        int i2 = state;
        int i3 = i2 ^ 45;
        int i4 = (i2 & 45) << 1;
        // Equals state + 45 and throws when state is even. The task has already been submitted by
        // then, so it still runs in that case.
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        version = i5 % 128;
        if (i5 % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    public final PaymentResult cancel(String orderId, MaskedInputView cvvControl, MaskedInputView numberControl, PaymentListener paymentListener, PaymentResult.ClientProvider clientProvider) {
        int i = 2 % 2;
        int v = version;
        int i2 = v ^ 61;
        // i2 + i3 equals version + 61. Only state is written, and no branch depends on it.
        int i3 = -(-((v & 61) << 1));
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        state = i4 % 128;
        int i5 = i4 % 2;
        // The only operation in this class that returns a value directly rather than through a
        // callback.
        PaymentResult cancel = this.loader.values(orderId, cvvControl, numberControl, paymentListener, clientProvider);
        int i6 = state;
        // Equals state + 125 and only updates version.
        int i7 = (i6 & 126) + (i6 | 126) - 1;
        version = i7 % 128;
        int i8 = i7 % 2;
        return cancel;
    }

    public final void updateAmount(final String id, final D1CCallback<AmountUpdate> callback) {
        int i = 2 % 2;
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            private static int taskState = 1;
            private static int taskVersion;

            @Override
            public final void run() {
                int i3 = 2 % 2;
                // taskVersion is read but never written in this task, so it stays 0. The sum is
                // 25, odd, so the task calls getErrorCode once without throwing.
                int i4 = taskVersion + 25;
                taskState = i4 % 128;
                if (i4 % 2 == 0) {
                    ((SecureCardLoader) PaymentClient.dispatch(new Object[]{PaymentClient.this}, 143628484, -143628484,
                            (int) System.currentTimeMillis()))
                            .getErrorCode(id, ThreadDispatcher.mainThreadCallback(callback));
                    throw new NullPointerException();
                }
                ((SecureCardLoader) PaymentClient.dispatch(new Object[]{PaymentClient.this}, 143628484, -143628484,
                        (int) System.currentTimeMillis()))
                        .getErrorCode(id, ThreadDispatcher.mainThreadCallback(callback));
                int v = taskVersion;
                int i5 = v & 71;
                // Equals taskVersion + 71, which is 71 for the same reason, so no exception
                // follows.
                int i6 = ((v ^ 71 | i5) << 1) - ((v | 71) & ~i5);
                taskState = i6 % 128;
                if (i6 % 2 == 0) {
                    throw new NullPointerException();
                }
            }
        });
        // Equals version + 9, since -2 - ~x is x - 1. It throws when version is even, after the
        // task has already been queued.
        int i2 = -2 - ~(version + 10);
        state = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public final void startPay(final String id, final WalletHolder wallet, final D1CCallback<Void> callback) {
        int i = 2 % 2;
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            private static int taskState = 1;
            private static int taskVersion;

            @Override
            public final void run() {
                int i5 = 2 % 2;
                // Together with the next line this gives taskVersion + 33, since ~x + 2x is x - 1.
                // The first run sees 33, odd, so startPayment is called once.
                int i6 = taskVersion + 34;
                int i7 = ~i6 + (i6 << 1);
                taskState = i7 % 128;
                if (i7 % 2 == 0) {
                    ((SecureCardLoader) PaymentClient.dispatch(new Object[]{PaymentClient.this}, 143628484, -143628484,
                            (int) System.currentTimeMillis()))
                            .startPayment(id, wallet, ThreadDispatcher.mainThreadCallback(callback));
                    throw new NullPointerException();
                }
                ((SecureCardLoader) PaymentClient.dispatch(new Object[]{PaymentClient.this}, 143628484, -143628484,
                        (int) System.currentTimeMillis()))
                        .startPayment(id, wallet, ThreadDispatcher.mainThreadCallback(callback));
                int i8 = taskState;
                int i9 = i8 & 115;
                // Equals taskState + 115 and is stored in taskVersion, so later runs start from a
                // new value. After the first run it is 148 % 128 = 20, which gives 53 the next
                // time.
                int i10 = i9 - ~-(-(i8 ^ 115 | i9)) - 1;
                taskVersion = i10 % 128;
                int i11 = i10 % 2;
            }
        });
        int i2 = state;
        // Equals state + 47. No branch depends on it, so startPay returns as soon as the task is
        // queued.
        int i3 = (i2 ^ 47) + ((i2 & 47) << 1);
        version = i3 % 128;
        int i4 = i3 % 2;
    }

    public final void listNetworks(D1CCallback<List<ProvisionRequest>> networksCallback) {
        int i = 2 % 2;
        int v = version;
        // Equals version + 17 and only updates state.
        int i2 = (v ^ 17) + ((v & 17) << 1);
        state = i2 % 128;
        int i3 = i2 % 2;
        // Only the loader and the callback are packed, because this call takes no card id.
        Object[] args = new Object[2];
        SecureCardLoader target = (SecureCardLoader) (args[0] = loader);
        args[1] = networksCallback;
        SecureCardLoader.dispatch(args, 1948517221, -1948517217, System.identityHashCode(target));
        int v1 = version;
        int i4 = v1 & 83;
        // Equals version + 83, so the method throws after dispatch when version is even.
        int i5 = ((v1 ^ 83 | i4) << 1) - ~-((v1 | 83) & ~i4) - 1;
        state = i5 % 128;
        if (i5 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public final void changeData(String physicalCardId, D1CCallback<CardData> callback) {
        int i = 2 % 2;
        int i2 = state;
        int i3 = i2 & 55;
        int i4 = -(-(i2 ^ 55 | i3));
        // Equals state + 55. An odd state gives an even sum, so the method dispatches and returns;
        // an even state dispatches and then throws.
        int i5 = (i3 & i4) + (i4 | i3);
        version = i5 % 128;
        if (i5 % 2 == 0) {
            Object[] args = new Object[3];
            SecureCardLoader target = (SecureCardLoader) (args[0] = loader);
            args[1] = physicalCardId;
            args[2] = callback;
            SecureCardLoader.dispatch(args, -654130489, 654130499, System.identityHashCode(target));
            return;
        }
        Object[] args = new Object[3];
        SecureCardLoader target = (SecureCardLoader) (args[0] = loader);
        args[1] = physicalCardId;
        args[2] = callback;
        SecureCardLoader.dispatch(args, -654130489, 654130499, System.identityHashCode(target));
        throw new NullPointerException();
    }

    public final void sendRequest(String cardId, PaymentRequest data, D1CCallback<Void> callback) {
        int i = 2 % 2;
        int v = version;
        // Equals version + 89 and only updates state.
        int i2 = (v & ~89 | ~v & 89) + ((v & 89) << 1);
        state = i2 % 128;
        int i3 = i2 % 2;
        // Takes the same arguments as pay, but forwards them to values instead of submitPayment.
        this.loader.values(cardId, data, callback);
        int i4 = state;
        int i5 = i4 & 123;
        // Equals state + 123, since ~(2x) is -2x - 1. The method throws after values when state is
        // even.
        int i6 = ((i4 | 123) & ~i5) - ~(i5 << 1) - 1;
        version = i6 % 128;
        if (i6 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public final void pay(String cardId, PaymentRequest data, D1CCallback<Void> callback) {
        int i = 2 % 2;
        int v = version;
        int i2 = (v ^ 103 | v & 103) << 1;
        int i3 = -(~v & 103 | v & ~103);
        // Equals version + 103, because 2(v | 103) - (v ^ 103) is their sum.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        state = i4 % 128;
        int i5 = i4 % 2;
        this.loader.submitPayment(cardId, data, callback);
        int v1 = version;
        int i6 = v1 & 47;
        int i7 = v1 ^ 47 | i6;
        // Equals version + 47, so a NullPointerException follows submitPayment when version is
        // odd.
        int i8 = (i6 & i7) + (i7 | i6);
        state = i8 % 128;
        if (i8 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public final void tokenState(String cardId, D1CCallback<String> callback) {
        int i = 2 % 2;
        int i2 = state;
        int i3 = (i2 ^ 51 | i2 & 51) << 1;
        int i4 = -(~i2 & 51 | i2 & ~51);
        // Equals state + 51. An odd state gives an even sum and getCode runs once; an even state
        // runs getCode and then throws.
        int i5 = (i3 & i4) + (i4 | i3);
        version = i5 % 128;
        if (i5 % 2 != 0) {
            loader.getCode(cardId, callback);
            throw new NullPointerException();
        }
        loader.getCode(cardId, callback);
    }

    public final void client(String cardId, D1CCallback<TokenList> tokenListCallback) {
        int i = 2 % 2;
        // Both identity hashes are computed and discarded. They affect nothing in this method.
        System.identityHashCode(this);
        System.identityHashCode(this);
        loader.getIntegerCode(cardId, tokenListCallback);
        int i2 = state;
        // Equals state + 67 and only updates version. This method has no throwing branch.
        int i3 = (i2 & 68) + (i2 | 68) - 1;
        version = i3 % 128;
        int i4 = i3 % 2;
    }
}
