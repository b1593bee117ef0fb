/*
 * Bridges an asynchronous card-details result back onto the main thread and into the views of a
 * PaymentStatusHandler. onSuccess and onError each post a task through ThreadDispatcher's
 * main-thread handler, and that task calls dispatch. dispatch sends success results to
 * applyResponse and errors to deliverError. applyResponse copies the response's number, expiry,
 * description and code into whichever handler views are non-null, wipes the response, then reports
 * completion to the wrapped callback. branchCounter and branchState are static, so every instance
 * and every call reads and rewrites the same pair, each kept in 0..127 by the % 128 steps.
 */
package util.payment;

import android.widget.TextView;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import java.nio.charset.StandardCharsets;

import util.dispatch.ThreadDispatcher;
import util.masked.SecureTextView;

final class PaymentStatusCallback implements D1CCallback {
    /**
     * Together with branchState, a static counter shared by all instances; methods add constants
     * to one of the pair, store the sum modulo 128, and several branch on its parity.
     */
    private static int branchCounter = 1;
    private static int branchState;
    /**
     * Owner of the views that applyResponse fills; read only through PaymentStatusHandler's static
     * accessors.
     */
    final PaymentStatusHandler handler;
    /**
     * The caller's callback, told of the outcome only after the work posted to the main thread has
     * run.
     */
    final D1CCallback callback;

    // Routes to the error or the success handler depending on the given selector values
    private static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i;
        int i4 = ~i2;
        // Any value other than 1 sends args to deliverError, which reads them as (callback,
        // error); a value of 1 sends them to applyResponse, which reads them as (this callback,
        // response, callback). The constant pair each of onSuccess and onError passes must
        // therefore match the array layout it posts.
        if (i * -563 + i1 * 565 + (~(~i1 | i4) | i3 | ~(i1 | i2)) * -564 + ~(i2 | (i3 | i1)) * 1128
                + (~(i | i1) | ~(i3 | i4)) * 564 != 1) {
            return deliverError(args);
        }
        return applyResponse(args);
    }

    PaymentStatusCallback(PaymentStatusHandler handler, D1CCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object o) {
        int i = 2 % 2;
        // i1 to i4 compute state + 0x57 without a plain add, e.g. branchState 0 gives
        // branchCounter 87; i7 to i9 likewise give i5 + 0x73, so 87 + 115 = 202 and branchState
        // becomes 74.
        int state = PaymentStatusCallback.branchState;
        int i1 = state & 0x57;
        int i2 = (state | 0x57) & ~i1;
        int i3 = i1 << 1;
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        int i5 = i4 % 128;
        branchCounter = i5;
        int i6 = i4 % 2;
        PaymentResponse response = (PaymentResponse) o;
        int i7 = (i5 ^ 0x73 | i5 & 0x73) << 1;
        int i8 = -(~i5 & 0x73 | i5 & ~0x73);
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        branchState = i9 % 128;
        // An even i9, as in the 74 trace, takes the normal path; an odd i9 still posts the work
        // and then throws ArithmeticException to whoever invoked onSuccess.
        if (i9 % 2 != 0) {
            ThreadDispatcher.getInstance().getMainThreadHandler()
                    .post(() -> dispatch(new Object[]{this, response, callback}, 190991648, -190991647,
                    System.identityHashCode(this)));
            throw new ArithmeticException();
        }
        // The response is captured by the lambda and handled later on the main thread, so this
        // method does no view work and can return before the views change.
        ThreadDispatcher.getInstance().getMainThreadHandler()
                .post(() -> dispatch(new Object[]{this, response, callback}, 190991648, -190991647,
                System.identityHashCode(this)));
        // i11 to i13 add 0x2f to branchCounter, e.g. 87 gives 134 and branchState 6.
        int i10 = branchCounter;
        int i11 = (i10 ^ 0x2f | i10 & 0x2f) << 1;
        int i12 = -(~i10 & 0x2f | i10 & ~0x2f);
        int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
        branchState = i13 % 128;
        int i14 = i13 % 2;
    }

    private static Object applyResponse(Object[] args) {
        PaymentStatusCallback self = (PaymentStatusCallback) args[0];
        PaymentResponse response = (PaymentResponse) args[1];
        D1CCallback callback = (D1CCallback) args[2];
        int i = 2 % 2;
        int i1 = branchCounter + 47;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        // Each view is fetched again through the handler's accessor on every use; a null view
        // skips that field, so a handler built with the no-argument constructor gets nothing
        // filled.
        if (PaymentStatusHandler.getNumberView(self.handler) != null) {
            // The number bytes are decoded as UTF-8, then addSeparator receives the handler's
            // separator and 4.
            PaymentStatusHandler.getNumberView(self.handler).setText(new String(response.number(), StandardCharsets.UTF_8));
            PaymentStatusHandler.getNumberView(self.handler).addSeparator(PaymentStatusHandler.getSeparator(self.handler), 4);
            int i3 = branchCounter;
            int i4 = i3 & 1;
            int i5 = -(-(i3 | 1));
            int i6 = (i4 & i5) + (i5 | i4);
            branchState = i6 % 128;
            int i7 = i6 % 2;
        }
        if (PaymentStatusHandler.getExpiryView(self.handler) != null) {
            int i3 = branchCounter;
            int i4 = (i3 ^ 0x21) - ~-(-((i3 & 0x21) << 1)) - 1;
            branchState = i4 % 128;
            int i5 = i4 % 2;
            TextView view = PaymentStatusHandler.getExpiryView(self.handler);
            PaymentStatusHandler outer = self.handler;
            // formatExpiry parses the raw expiry bytes with the input format and renders them with
            // the pattern applied by showDetails; an unparsable value yields an empty string.
            view.setText(PaymentStatusHandler.formatExpiry(response.expiryDate()));
            int i6 = branchCounter;
            int i7 = i6 & 0x57;
            int i8 = (i6 | 0x57) & ~i7;
            int i9 = i7 << 1;
            int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
            branchState = i10 % 128;
            if (i10 % 2 != 0) {
                int i11 = 3 % 5;
            }
        }
        if (PaymentStatusHandler.getDescriptionView(self.handler) != null) {
            PaymentStatusHandler.getDescriptionView(self.handler).setText(new String(response.description(), StandardCharsets.UTF_8));
            int i3 = branchCounter;
            int i4 = i3 ^ 0x6d;
            int i5 = -(-((i3 & 0x6d) << 1));
            int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
            branchState = i6 % 128;
            int i7 = i6 % 2;
        }
        // PaymentStatusHandler.dispatch returns the handler's private code view; it is fetched
        // twice, once for the null check and once for use.
        if ((SecureTextView) PaymentStatusHandler.dispatch(new Object[]{self.handler}, 195391688, -195391688,
                (int) System.currentTimeMillis()) != null) {
            int state = branchState;
            int i3 = ((state | 0x31) << 1) - (state ^ 0x31);
            branchCounter = i3 % 128;
            int i4 = i3 % 2;
            TextView view = (SecureTextView) PaymentStatusHandler.dispatch(new Object[]{self.handler}, 195391688, -195391688,
                    (int) System.currentTimeMillis());
            String text;
            // A null code clears the view to an empty string, except when i6 is odd, which throws
            // NullPointerException before setText.
            if (response.code() != null) {
                text = new String(response.code(), StandardCharsets.UTF_8);
                int state1 = branchState;
                int i5 = (state1 ^ 0x31 | state1 & 0x31) << 1;
                int i6 = -(~state1 & 0x31 | state1 & ~0x31);
                int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
                branchCounter = i7 % 128;
                if (i7 % 2 == 0) {
                    int i8 = 5 / 5;
                }
            } else {
                int i5 = branchCounter;
                int i6 = -2 - ~(((i5 | 0x56) << 1) - (i5 ^ 0x56));
                branchState = i6 % 128;
                if (i6 % 2 != 0) {
                    throw new NullPointerException();
                }
                text = "";
            }
            view.setText(text);
            int i5 = branchCounter + 43;
            branchState = i5 % 128;
            int i6 = i5 % 2;
        }
        // Wiping comes only after every view has taken its text from the response; the callback
        // then gets null rather than the response.
        response.wipe();
        callback.onSuccess(null);
        int i3 = branchCounter;
        // Adds 0x43 to branchCounter in the same add-without-plus form and stores the result in
        // branchState.
        int i4 = ((i3 ^ 0x43 | i3 & 0x43) << 1) - (~i3 & 0x43 | i3 & ~0x43);
        branchState = i4 % 128;
        int i5 = i4 % 2;
        return null;
    }

    @Override
    public final void onError(D1CException error) {
        int i = 2 % 2;
        int state = PaymentStatusCallback.branchState;
        // (state & 0x79) + (state | 0x79) equals state + 121; e.g. branchState 0 gives 121, odd,
        // so the error is posted without a throw, while an even sum posts and then throws
        // ArithmeticException.
        int i1 = (state & 0x79) + (state | 0x79);
        branchCounter = i1 % 128;
        if (i1 % 2 == 0) {
            ThreadDispatcher.getInstance().getMainThreadHandler()
                    .post(() -> dispatch(new Object[]{callback, error}, 700732378, -700732378,
                    (int) System.currentTimeMillis()));
            throw new ArithmeticException();
        }
        // The error travels to the main thread inside the args array, so the wrapped callback's
        // onError runs there rather than on the calling thread.
        ThreadDispatcher.getInstance().getMainThreadHandler()
                .post(() -> dispatch(new Object[]{callback, error}, 700732378, -700732378,
                (int) System.currentTimeMillis()));
        // i2 to i5 compute branchState + 0x3f, e.g. 0 gives branchCounter 63; branchState itself
        // is not changed here.
        int state1 = PaymentStatusCallback.branchState;
        int i2 = state1 & 0x3f;
        int i3 = (state1 ^ 0x3f | i2) << 1;
        int i4 = -((state1 | 0x3f) & ~i2);
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        branchCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    private static Object deliverError(Object[] args) {
        D1CCallback callback = (D1CCallback) args[0];
        D1CException error = (D1CException) args[1];
        int i = 2 % 2;
        // With branchState even, i1 = branchState + 89 is odd and i5 = branchState + 105 is odd
        // too, so onError runs once and null is returned; with branchState odd, i1 is even and
        // onError still runs before the NullPointerException, so the wrapped callback hears the
        // error either way.
        int i1 = PaymentStatusCallback.branchState + 89;
        branchCounter = i1 % 128;
        if (i1 % 2 == 0) {
            callback.onError(error);
            throw new NullPointerException();
        }
        callback.onError(error);
        int state = PaymentStatusCallback.branchState;
        int i2 = state ^ 0x69;
        int i3 = (state & 0x69 | i2) << 1;
        int i4 = -i2;
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        branchCounter = i5 % 128;
        if (i5 % 2 == 0) {
            throw new NullPointerException();
        }
        return null;
    }
}
