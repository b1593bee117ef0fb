/*
 * Holds a TreeMap of RecordPayload entries keyed by integer level, plus a transient long that is
 * written and read by hand during Java serialization. The building constructor fills the table
 * from a ViewPriority: for each index it derives a per-level rank and state with ObjectBytes,
 * builds a delegator through Request2, and stores or updates payloads level by level. The public
 * values method, the private pageFor and values helpers all call dispatch, which picks one of
 * three static handlers from its integer arguments. The handlers and several instance methods also
 * read and write the shared static counters errorCode and versionInfo.
 */
package util.bytes3;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import util.codec4.KeyParams;
import util.codec8.IntRotator;

public class PageTable implements Serializable {

    // Routes a call to one of the private handlers, chosen by the key arguments.
    public static Object dispatch(Object[] args, int left, int right, int seed) {
        // The switch value mixes left, right and seed with bitwise and arithmetic terms, so the
        // same three integers always reach the same handler.
        int invertedRight = ~right;
        switch (left * -963 - 964 + right * 965 + (~left | ~(invertedRight | seed)) * -964
                + (~(left | invertedRight) | ~(~seed | invertedRight)) * -964) {
            case 1:
                return getRenewCardSyncTime(args);
            case 2:
                return setTimestamp(args);
            default:
                return getId(args);
        }
    }

    /**
     * Expects args as [PageTable, Number, RecordPayload].
     */
    private static Object setTimestamp(Object[] args) {
        PageTable pageTable = (PageTable) args[0];
        Number number = (Number) args[1];
        RecordPayload recordPayload = (RecordPayload) args[2];
        int counter = errorCode;
        int next = ((counter | 0x31) << 1) - (counter ^ 0x31);
        versionInfo = next % 128;
        // The key comes from IntRotator applied to 0, and the payload replaces any entry already
        // under that key.
        pageTable.textureFragment.put((Integer) IntRotator.dispatch(new Object[]{0}, -1440904708, 1440904708, 0), recordPayload);
        int counter2 = errorCode;
        int next2 = (counter2 & 9) + (counter2 | 9);
        versionInfo = next2 % 128;
        // Both counters are kept modulo 128; an odd sum ends the call with ArithmeticException
        // after the entry has been stored.
        if (next2 % 2 != 0) {
            throw new ArithmeticException();
        }
        return null;
    }

    /**
     * Expects args as [PageTable, int level, byte[], byte[], HandwritingDelegatorSecondary], the
     * same layout pageFor builds.
     */
    private static Object getRenewCardSyncTime(Object[] args) {
        PageTable pageTable = (PageTable) args[0];
        int intValue = ((Number) args[1]).intValue();
        byte[] firstBytes = (byte[]) args[2];
        byte[] secondBytes = (byte[]) args[3];
        HandwritingDelegatorSecondary handwritingDelegatorSecondary = (HandwritingDelegatorSecondary) args[4];
        int next = versionInfo + 9;
        errorCode = next % 128;
        if (next % 2 == 0) {
            // If no payload exists under the rotated key, get yields null and the applyOptions
            // call throws NullPointerException.
            RecordPayload put = pageTable.textureFragment.put(
                    (Integer) IntRotator.dispatch(new Object[]{intValue}, -1440904708, 1440904708, intValue),
                    pageTable.textureFragment.get(
                            (Integer) IntRotator.dispatch(new Object[]{intValue}, -1440904708, 1440904708, intValue))
                            .applyOptions(firstBytes, secondBytes, handwritingDelegatorSecondary));
            throw new ArithmeticException();
        }
        // The updated payload replaces the old one under the same key; Map.put returns the
        // previous payload, so that is the returned value rather than the new one.
        RecordPayload put = pageTable.textureFragment.put(
                (Integer) IntRotator.dispatch(new Object[]{intValue}, -1440904708, 1440904708, intValue),
                pageTable.textureFragment.get(
                        (Integer) IntRotator.dispatch(new Object[]{intValue}, -1440904708, 1440904708, intValue))
                        .applyOptions(firstBytes, secondBytes, handwritingDelegatorSecondary));
        int current = versionInfo;
        int next2 = (current & 0x19) + (current | 0x19);
        errorCode = next2 % 128;
        return put;
    }

    /**
     * Expects args as [PageTable, KeyParams]; the result is a new table that keeps the source's
     * long value.
     */
    private static Object getId(Object[] args) {
        PageTable pageTable = (PageTable) args[0];
        KeyParams transform = (KeyParams) args[1];
        PageTable copy = new PageTable(pageTable.setAppSearchData);
        // Keys come out of the TreeMap in ascending order, so entries are transformed lowest level
        // first.
        Iterator<Integer> iterator = pageTable.textureFragment.keySet().iterator();
        while (iterator.hasNext()) {
            int counter = errorCode;
            int next = (counter & 0x17) + (counter | 0x17);
            versionInfo = next % 128;
            if (next % 2 == 0) {
                Object[] callArgs = new Object[2];
                Integer key = iterator.next();
                Map<Integer, RecordPayload> map = copy.textureFragment;
                RecordPayload payload = (RecordPayload) (callArgs[0] = pageTable.textureFragment.get(key));
                callArgs[1] = transform;
                // Each payload is passed through RecordPayload.dispatch together with the
                // transform, and the result is stored in the copy under the same key.
                map.put(key, (RecordPayload) RecordPayload.dispatch(callArgs, -1759135299, 1759135299,
                        System.identityHashCode(payload)));
                continue;
            }
            Object[] callArgs = new Object[2];
            Integer key = iterator.next();
            Map<Integer, RecordPayload> map = copy.textureFragment;
            RecordPayload payload = (RecordPayload) (callArgs[0] = pageTable.textureFragment.get(key));
            callArgs[1] = transform;
            map.put(key, (RecordPayload) RecordPayload.dispatch(callArgs, -1759135299, 1759135299,
                    System.identityHashCode(payload)));
            // On the odd-counter path one entry is copied before ArithmeticException is thrown, so
            // the copy never reaches the caller.
            throw new ArithmeticException();
        }
        int next = versionInfo + 15;
        errorCode = next % 128;
        return copy;
    }

    /**
     * The long is written after the default fields; readObject must read in the same order.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int counter = errorCode;
        int next = (counter ^ 0x63) + ((counter & 0x63) << 1);
        versionInfo = next % 128;
        int parity = next % 2;

        // The default fields include the payload map; the transient long is not among them, hence
        // the explicit writeLong.
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeLong(this.setAppSearchData);
        if (parity != 0) {
            throw new NullPointerException();
        }
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int current = versionInfo;
        int next = (current & 0x19) + (current | 0x19);
        errorCode = next % 128;
        int parity = next % 2;
        objectInputStream.defaultReadObject();
        if (parity == 0) {
            objectInputStream.available();
            throw new NullPointerException();
        }
        // A stream with no bytes left after the default fields leaves the long at 0L instead of
        // failing on readLong.
        if (objectInputStream.available() != 0) {
            this.setAppSearchData = objectInputStream.readLong();
            return;
        }
        this.setAppSearchData = 0L;
        int next2 = versionInfo + 21;
        errorCode = next2 % 128;
        if (next2 % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    private static int errorCode = 1;

    private static int versionInfo;
    /**
     * TreeMap keeps levels sorted and rejects null keys.
     */
    private final Map<Integer, RecordPayload> textureFragment = new TreeMap<>();
    /**
     * Transient, so serialization carries it only through writeObject and readObject.
     */
    private transient long setAppSearchData;

    PageTable(ViewPriority viewPriority, long count, byte[] firstBytes, byte[] secondBytes) {
        // The long becomes a mask of low one-bits, for example 3 gives 7; because Java masks long
        // shift distances to six bits, a value of 64 gives (1L << 0) - 1 = 0.
        this.setAppSearchData = (1L << viewPriority.setSoundEffectsEnabled()) - 1L;
        // With count zero or negative no entries are built and the map stays empty.
        for (long i = 0L; i < count; i++) {
            valueOf(viewPriority, i, firstBytes, secondBytes);
        }
    }

    /**
     * Places one index into every level, starting at level 0 and then walking the higher levels.
     */
    private void valueOf(ViewPriority viewPriority, long index, byte[] firstBytes, byte[] secondBytes) {
        Object[] builderArgs = new Object[2];
        Object[] stepArgs = new Object[2];
        ViewSlot layout = viewPriority.setHapticFeedbackEnabled();
        int bits = layout.setPressed();
        stepArgs[0] = index;
        stepArgs[1] = bits;
        // The state is derived from the index and bit width, and its low bits feed the next
        // level's rank.
        long state = ((Long) ObjectBytes.dispatch(stepArgs, 770829079, -770829077, bits)).longValue();
        // The rank is the low bits of the index, taken from the same bit width.
        int rank = ObjectBytes.lowBits(index, bits);
        HandwritingDelegatorSecondary.SecondaryDelegatorBuilder builder =
                (HandwritingDelegatorSecondary.SecondaryDelegatorBuilder) (builderArgs[0] =
                        new HandwritingDelegatorSecondary.SecondaryDelegatorBuilder());
        builderArgs[1] = state;
        HandwritingDelegatorSecondary allowedHandwritingDelegatePackageName = (HandwritingDelegatorSecondary)
                ((HandwritingDelegatorSecondary.SecondaryDelegatorBuilder) Request2.RequestBuilder2
                        .D1CCallback(builderArgs, -2132672613, 2132672613, System.identityHashCode(builder)))
                        .setAudience(rank).getAllowedHandwritingDelegatePackageName();
        // With bits 2, span is 4, so ranks 0 through 2 take the update path and rank 3 skips it.
        int span = 1 << bits;
        if (rank < span - 1) {
            boolean keepExisting = false;
            if (isRetryUpdateAfterLogin(0) != null) {
                int counter = errorCode;
                int next = (counter & 0x71) + (counter | 0x71);
                versionInfo = next % 128;
                if (next % 2 != 0) {
                    throw new NullPointerException();
                }
                // An existing level-0 entry is kept only when the rank is non-zero; otherwise a
                // fresh payload replaces it.
                keepExisting = rank != 0;
            }
            if (!keepExisting) {
                values(0, new RecordPayload(layout, firstBytes, secondBytes, allowedHandwritingDelegatePackageName));
            }
            // Runs after the store, so the applyOptions update acts on whichever payload now sits
            // in slot 0.
            pageFor(0, firstBytes, secondBytes, allowedHandwritingDelegatePackageName);
        }
        // The upper bound is evaluated again on each pass through ViewPriority.invoke.
        for (int level = 1; level < ((Integer) ViewPriority.invoke(new Object[]{viewPriority}, 850858490, -850858489,
                System.identityHashCode(viewPriority))).intValue(); level++) {
            // The rank is read before the state advances, so each level uses the state left by the
            // previous one.
            int levelRank = ObjectBytes.lowBits(state, bits);
            Object[] levelArgs = new Object[2];
            state = ((Long) ObjectBytes.dispatch(new Object[]{Long.valueOf(state), Integer.valueOf(bits)},
                    770829079, -770829077, bits)).longValue();
            HandwritingDelegatorSecondary.SecondaryDelegatorBuilder levelBuilder =
                    (HandwritingDelegatorSecondary.SecondaryDelegatorBuilder) (levelArgs[0] =
                            (HandwritingDelegatorSecondary.SecondaryDelegatorBuilder)
                                    new HandwritingDelegatorSecondary.SecondaryDelegatorBuilder().setIssuerId(level));
            levelArgs[1] = state;
            HandwritingDelegatorSecondary allowedHandwritingDelegatePackageName2 = (HandwritingDelegatorSecondary)
                    ((HandwritingDelegatorSecondary.SecondaryDelegatorBuilder) Request2.RequestBuilder2
                            .D1CCallback(levelArgs, -2132672613, 2132672613, System.identityHashCode(levelBuilder)))
                            .setAudience(levelRank).getAllowedHandwritingDelegatePackageName();
            boolean replace = true;
            // A missing level is always filled; an existing one is replaced only when
            // ObjectBytes.isMultipleOfPow returns true.
            if (this.textureFragment.get(level) != null) {
                int next = versionInfo + 25;
                errorCode = next % 128;
                replace = ObjectBytes.isMultipleOfPow(index, bits, level);
            }
            if (replace) {
                this.textureFragment.put(level, new RecordPayload(layout, firstBytes, secondBytes, allowedHandwritingDelegatePackageName2));
            }
            // As at level 0, a rank equal to span - 1 skips the update.
            if (levelRank < span - 1) {
                int counter = errorCode;
                int next = (counter ^ 0x75) + ((counter & 0x75) << 1);
                versionInfo = next % 128;
                if (next % 2 != 0) {
                    ObjectBytes.isMaskFull(index, bits, level);
                    throw new NullPointerException();
                }
                // The payload at this level is updated only when ObjectBytes.isMaskFull returns
                // true for the index.
                if (ObjectBytes.isMaskFull(index, bits, level)) {
                    int counter2 = errorCode;
                    int next2 = ((counter2 | 0x7b) << 1) - (counter2 ^ 0x7b);
                    versionInfo = next2 % 128;
                    pageFor(level, firstBytes, secondBytes, allowedHandwritingDelegatePackageName2);
                    int current = versionInfo;
                    int next3 = (current ^ 0x4f) + ((current & 0x4f) << 1);
                    errorCode = next3 % 128;
                }
            }
        }
    }


    /**
     * Creates an empty table that carries only the long value.
     */
    PageTable(long setAppSearchData) {
        this.setAppSearchData = setAppSearchData;
    }

    PageTable(PageTable pageTable, long setAppSearchData) {
        // Builds a new RecordPayload from each source entry, so the two tables do not share
        // payload objects; the long is taken from the argument.
        for (Integer num : pageTable.textureFragment.keySet()) {
            this.textureFragment.put(num, new RecordPayload(pageTable.textureFragment.get(num)));
        }
        this.setAppSearchData = setAppSearchData;
    }

    /**
     * Looks up the entry under the key IntRotator yields for 0 or for 1, depending on the counter
     * parity; null when that key is absent.
     */
    private RecordPayload isRetryUpdateAfterLogin(int index) {
        int next = versionInfo + 113;
        errorCode = next % 128;
        Map<Integer, RecordPayload> map;
        Object key;
        if (next % 2 != 0) {
            map = this.textureFragment;
            key = IntRotator.dispatch(new Object[]{0}, -1440904708, 1440904708, 0);
        } else {
            map = this.textureFragment;
            key = IntRotator.dispatch(new Object[]{1}, -1440904708, 1440904708, 1);
        }
        return map.get((Integer) key);
    }

    /**
     * Returns a transformed table for the given KeyParams, with the handler chosen through
     * dispatch.
     */
    public final PageTable values(KeyParams transform) {
        return (PageTable) dispatch(new Object[]{
                this, transform}, -1154596420, 1154596420,
                System.identityHashCode(this));
    }

    private RecordPayload pageFor(int i, byte[] firstBytes, byte[] secondBytes, HandwritingDelegatorSecondary handwritingDelegatorSecondary) {
        // The level is passed both inside the array and as the seed.
        return (RecordPayload) dispatch(new Object[]{this, Integer.valueOf(i), firstBytes, secondBytes, handwritingDelegatorSecondary}, -301256968, 301256969, i);
    }

    private void values(int i, RecordPayload recordPayload) {
        // Packs [this, level, payload], the layout setTimestamp reads.
        dispatch(new Object[]{this, Integer.valueOf(i), recordPayload}, 364182027, -364182025, i);
    }

    /**
     * Returns the stored long mask; on an even counter sum it throws NullPointerException instead.
     */
    public final long getSystemGestureExclusionRects() {
        int current = versionInfo;
        int next = current + 53;
        errorCode = next % 128;
        long value = this.setAppSearchData;
        int next2 = (current ^ 0x3b) + ((current & 0x3b) << 1);
        errorCode = next2 % 128;
        if (next2 % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

}
