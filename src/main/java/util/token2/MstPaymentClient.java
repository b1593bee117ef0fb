/*
 * Wraps an AppInstanceProvider built from the constructor's arguments and forwards work to it. The
 * three getClient overloads each queue a Runnable on ThreadDispatcher.singleExecutor. That
 * Runnable fetches the provider through dispatch and readProvider, then calls onSuccess, values or
 * logout, so results reach the caller through its callback. getAppInstanceId and reset call
 * AppInstanceProvider's static methods directly on the calling thread. Most methods also rewrite
 * static counters, and some throw an unchecked exception when a computed value has a certain
 * parity.
 */
package util.token2;

import android.content.Context;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1CUiCallbacks;

import util.card.session.AppInstanceProvider;
import util.dispatch.ThreadDispatcher;

public class MstPaymentClient {
    private final AppInstanceProvider provider;

    /**
     * A D1CException from building the provider propagates, so no client exists without one.
     */
    public MstPaymentClient(String first, String second, int value) throws D1CException {
        this.provider = new AppInstanceProvider(first, second, value);
    }

    public final void getClient(final Context context, final byte[] data, final D1CUiCallbacks uiCallbacks, final D1CCallback<Void> callback) {
        int previousTransition = (2 % 2);
        ThreadDispatcher.singleExecutor.submit(new Runnable() {
            // These statics shadow the outer class's counters, so run reads and writes this
            // Runnable's own pair, while the lines after submit use MstPaymentClient's.
            private static int stateCounter = 1;
            private static int stateValue;

            @Override
            public final void run() {
                int check = (2 % 2);
                int v0 = stateValue;
                int v1 = v0 & 91;
                int v2 = ((v0 ^ 91) | v1) << 1;
                int v3 = -((v0 | 91) & ~v1);
                int v4 = (v2 & v3) + (v3 | v2);
                stateCounter = v4 % 128;
                int c1 = v4 % 2;
                // args[0] is set to this client inside the identityHashCode argument, which is
                // evaluated before dispatch runs, so readProvider finds the client in slot 0.
                Object[] args = new Object[1];
                ((AppInstanceProvider) MstPaymentClient.dispatch(args, -1839078577, 1839078577,
                        System.identityHashCode(args[0] = MstPaymentClient.this)))
                        .onSuccess(context, data, callback);
                int v5 = stateCounter;
                int v6 = v5 & 95;
                int v7 = -(-(v5 | 95));
                int v8 = (v6 & v7) + (v7 | v6);
                stateValue = v8 % 128;
                // This is stateCounter + 95. With 91 from above it is 186, which is even, so run
                // ends normally; an odd value throws only after onSuccess was already called.
                if (v8 % 2 != 0) {
                    throw new NullPointerException();
                }
            }
        });
        int c1 = stateCounter;
        int c2 = c1 ^ 25;
        int c3 = (((c1 & 25) | c2) << 1) - c2;
        stateValue = c3 % 128;
        // This is stateCounter + 25, computed on the caller's thread after queuing. From 1 it is
        // 26, so no throw, and a throw here would not withdraw the queued task.
        if (c3 % 2 != 0) {
            throw new NullPointerException();
        }
    }


    public final void getClient(final Context context, final TokenData tokenData, final D1CUiCallbacks uiCallbacks, final D1CCallback<byte[]> callback) {
        int previousTransition = (2 % 2);
        ThreadDispatcher.singleExecutor.execute(new Runnable() {
            private static int stateCounter = 1;
            private static int stateValue;
            @Override
            public final void run() {
                int x3 = (2 % 2);
                int v1 = stateCounter;
                int v2 = v1 & 65;
                int v3 = (((v1 ^ 65) | v2) << 1) - ~-((v1 | 65) & ~v2) - 1;
                stateValue = v3 % 128;
                int c1 = v3 % 2;
                Object[] args = new Object[1];
                ((AppInstanceProvider) MstPaymentClient.dispatch(args, -1839078577, 1839078577,
                        System.identityHashCode(args[0] = MstPaymentClient.this)))
                        .values(context, tokenData, callback);
                int v4 = stateCounter + 3;
                stateValue = v4 % 128;
                int c2 = v4 % 2;
            }
        });
        int i = stateCounter;
        // This is stateCounter + 61, with no parity check after it, unlike the other two
        // overloads.
        int o5 = (((i ^ 61) | (i & 61)) << 1) - ~-((~i & 61) | (i & ~61)) - 1;
        stateValue = o5 % 128;
        int o6 = o5 % 2;
    }

    /**
     * These are read and written without locking, both from callers' threads and, through
     * readProvider, from the executor thread.
     */
    private static int stateCounter = 1;
    private static int stateValue;

    public final void getClient(final Context context, final D1CCallback<Void> callback) {
        int previousTransition = (2 % 2);
        ThreadDispatcher.singleExecutor.execute(new Runnable() {
            private static int stateCounter = 1;
            private static int stateValue;
            @Override
            public final void run() {
                int check = (2 % 2);
                int v0 = stateValue;
                int v1 = ((v0 ^ 27) | (v0 & 27)) << 1;
                int v2 = -((~v0 & 27) | (v0 & ~27));
                int v3 = (v1 & v2) + (v2 | v1);
                stateCounter = v3 % 128;
                // The value is stateValue + 27. Either branch calls logout exactly once, and the
                // even branch then throws. From 0 the value is 27, so the normal path runs.
                if (v3 % 2 == 0) {
                    Object[] args = new Object[1];
                    ((AppInstanceProvider) MstPaymentClient.dispatch(args, -1839078577, 1839078577,
                            System.identityHashCode(args[0] = MstPaymentClient.this)))
                            .logout(context, callback);
                    throw new ArithmeticException();
                }
                Object[] args = new Object[1];
                ((AppInstanceProvider) MstPaymentClient.dispatch(args, -1839078577, 1839078577,
                        System.identityHashCode(args[0] = MstPaymentClient.this)))
                        .logout(context, callback);
                int v4 = stateCounter;
                int count = -2 - ~((v4 & 26) + (v4 | 26));
                stateValue = count % 128;
                int check2 = count % 2;
            }
        });
        int ticks = stateValue;
        int t1 = (ticks & ~63) | (~ticks & 63);
        int t2 = (ticks & 63) << 1;
        int t3 = ((t1 | t2) << 1) - (t2 ^ t1);
        stateCounter = t3 % 128;
        if (t3 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public static String getAppInstanceId(Context context) throws D1CException {
        int previousTransition = (2 % 2);
        int i1 = stateCounter;
        int i2 = (i1 & ~103) | (~i1 & 103);
        int i3 = (i1 & 103) << 1;
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        stateValue = i4 % 128;
        int i5 = i4 % 2;
        String appInstanceId = AppInstanceProvider.getAppInstanceId(context);
        int i6 = stateCounter;
        int i7 = i6 & 73;
        int i8 = -(-((i6 ^ 73) | i7));
        int i9 = (i7 & i8) + (i8 | i7);
        stateValue = i9 % 128;
        // This is stateCounter + 73, checked after the provider call, so a throw discards an id
        // already fetched. From 1 it is 74, and the id is returned.
        if (i9 % 2 != 0) {
            throw new NullPointerException();
        }
        return appInstanceId;
    }

    public static void reset(Context context) throws D1CException {
        int previousTransition = (2 % 2);
        int i1 = stateCounter + 23;
        stateValue = i1 % 128;
        // This is stateCounter + 23. Both branches call reset once before any throw. From 1 it is
        // 24, so the normal path runs.
        if (i1 % 2 != 0) {
            AppInstanceProvider.reset(context);
            throw new NullPointerException();
        }
        AppInstanceProvider.reset(context);
        int ticks = stateCounter;
        int i3 = ticks ^ 105;
        int count = (((ticks & 105) | i3) << 1) - ~-i3 - 1;
        stateValue = count % 128;
        int i5 = count % 2;
    }

    /**
     * first, second and stamp are ignored. stats[0] must hold a MstPaymentClient, or the cast in
     * readProvider fails.
     */
    public static Object dispatch(Object[] stats, int first, int second, int stamp) {
        return readProvider(stats);
    }

    private static Object readProvider(Object[] stats) {
        MstPaymentClient client = (MstPaymentClient) stats[0];
        int j = (2 % 2);
        int v1 = stateCounter;
        int v2 = (v1 ^ 9) + ((v1 & 9) << 1);
        int v3 = v2 % 128;
        stateValue = v3;
        int v4 = v2 % 2;
        AppInstanceProvider provider = client.provider;
        // This is stateCounter + 9, computed before the provider is returned. An odd value fails
        // the queued getClient task before the provider is reached; from 1 the value is 10.
        if (v4 != 0) {
            throw new ArithmeticException();
        }
        int v5 = (((v3 ^ 55) | (v3 & 55)) << 1) - ((~v3 & 55) | (v3 & ~55));
        stateCounter = v5 % 128;
        int v6 = v5 % 2;
        return provider;
    }

}
