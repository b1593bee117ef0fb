/*
 * Connects a D1CCallback for a card list to a CountDownLatch, so that a blocked thread resumes
 * once either callback fires. Both callbacks also update the shared static counters seedA and
 * seedB, and each can throw ArithmeticException depending on their parity.
 */
package util.payment;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class LatchCallback implements D1CCallback<List<CardEntry>> {
    private static int seedA = 1;
    private static int seedB;
    final CountDownLatch latch;

    LatchCallback(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public final void onSuccess(List<CardEntry> cardEntries) {
        int zero = 2 % 2;
        int current = seedB;
        int state = current + 37;
        seedA = state % 128;
        int parity = state % 2;

        // These bit steps add 43 to the current counter, because (c|0x2b)<<1 minus (c^0x2b) equals
        // (c|0x2b)+(c&0x2b); with seedB at 5 the sum is 48.
        int shared = current & 0x2b;
        int doubled = ((current ^ 0x2b) | shared) << 1;
        int negated = -((current | 0x2b) & ~shared);
        int sum = (doubled & negated) + (doubled | negated);
        seedA = sum % 128;
        parity = sum % 2;
        // The countdown runs before the parity check below, so even if ArithmeticException is
        // thrown the waiting thread is still released.
        this.latch.countDown();
        int after = seedA;
        int masked = after & 0x49;
        int combined = -(-((after ^ 0x49) | masked));
        int result = ((masked | combined) << 1) - (masked ^ combined);
        seedB = result % 128;
        if (result % 2 != 0) {
            throw new ArithmeticException();
        }
        int tail = ((after | 0x1f) << 1) - (after ^ 0x1f);
        seedB = tail % 128;
        parity = tail % 2;
    }

    @Override
    public final void onError(D1CException d1CException) {
        int zero = 2 % 2;
        int current = seedA;
        int state = (current ^ 0x3f) + ((current & 0x3f) << 1);
        seedB = state % 128;
        // Both branches count the latch down before any exception leaves the method.
        if (state % 2 != 0) {
            this.latch.countDown();
            throw new ArithmeticException();
        }
        this.latch.countDown();
    }
}
