/*
 * Holds thread resources shared by the payment code and wraps SDK callbacks so their results reach
 * the Android main thread. One static cached thread pool is exposed for background work.
 * wrapOnMainThread returns a callback that posts each success or error to a Handler bound to the
 * main Looper. The caller's callback therefore runs on the UI thread, whichever thread reported
 * the result.
 */
package util.payment.core;

import android.os.Handler;
import android.os.Looper;

import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadCallbacks {

    /**
     * The cached pool makes threads on demand and reuses idle ones. It is static and is never shut
     * down here, so it lasts for the whole process.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Built at class load from the main Looper, so every posted runnable runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The wrapper may be called from any thread. Delivery is asynchronous: the original callback
     * runs only after the current main-thread message finishes. A null callback is accepted, and
     * its results are then dropped inside the posted runnable.
     */
    public static <T> D1Task.Callback<T> wrapOnMainThread(final D1Task.Callback<T> callback) {
        return new D1Task.Callback<T>(){
            @Override public final void onSuccess(final T t) {
                getMainHandler().post(new Runnable() {
                    @Override public final void run() {
                        if (callback != null) {
                            callback.onSuccess(t);
                        }
                    }
                });
            }

            @Override public final void onError(final D1Exception e) {
                getMainHandler().post(new Runnable() {
                    @Override public final void run() {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            }
        };
    }

}
