/*
 * Wraps one MediaData as a listener result. getResult returns getData, which returns the stored
 * object, and the MediaDataHolder reference is kept alongside it.
 */
package util.cards.callback;

import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.TPCResult;

final class MediaDataResult implements TPCResult {
    // Counters of the control-flow obfuscation.
    private static int flowCounter = 0;
    private static int flowState = 1;
    final MediaData data;
    final MediaDataHolder outer;

    MediaDataResult(MediaDataHolder mediaDataHolder, MediaData mediaData) {
        this.outer = mediaDataHolder;
        this.data = mediaData;
    }

    @Override
    public final Object getResult() {
        int i = 2 % 2;
        int state = flowState;
        // ((state|79)<<1)-(state^79) equals state + 79. flowState is never assigned in this class,
        // so it stays 1, the sum is always 80 and the throwing branch is never taken.
        int i1 = ((state | 79) << 1) - (state ^ 79);
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            getData();
            throw new NullPointerException();
        }
        return getData();
    }

    public final MediaData getData() {
        int i = 2 % 2;
        int state = flowState;
        // (state&15)+(state|15) equals state + 15, which is 16 for the fixed state 1, so the
        // stored value is returned.
        int i1 = (state & 15) + (state | 15);
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            throw new NullPointerException();
        }
        MediaData mediaData = this.data;
        int i2 = state ^ 59;
        int i3 = -(-((state & 59) << 1));
        int i4 = (i2 & i3) + (i3 | i2);
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        return mediaData;
    }
}
