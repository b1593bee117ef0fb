/*
 * Keeps a fixed, read-only table of entries, each pairing an int code with a text label and filed
 * under a string key built from a prefix and five integers. The static initializer loads the
 * cipher keys, decodes four prefixes and registers thirty-two entries under keys from buildKey.
 * lookup rebuilds a key the same way and reads from that map. Labels, prefixes and the key
 * separator are made at run time by two private decoders that read the static key fields, so
 * initKeys must run before either. Most methods also step shared static counters, and toString,
 * getCode, buildKey and lookup throw NullPointerException when a counter lands on a set parity.
 */
package util.bytes3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.codec9.Lane;
import util.codec9.Seed;

/**
 * Each instance is an unchanging code and label pair; the constructor is private, and the static
 * block creates the thirty-two registry entries.
 */
public final class CodeTable implements BoundsProvider {
    /**
     * counterA and counterB are stepped by the two decoders, each write taking a sum modulo 128,
     * so once written they stay in 0..127.
     */
    private static int counterA;
    private static int counterB = 1;
    /**
     * Key material set by initKeys; xorDecode XORs xorKey with a fixed long constant before mixing
     * it into each character.
     */
    private static long xorKey;
    /**
     * keyA to keyD are the four 16-bit round words for feistelDecode; each is XORed with one
     * shared constant and cut to its low 16 bits before use.
     */
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    /**
     * versionState and errorState are written in turn by toString, getCode, buildKey and lookup,
     * each as (other + constant) % 128; their parity decides whether those methods return or
     * throw.
     */
    private static int versionState;
    // Maps composite lookup keys to their table entries.
    private static final Map<String, CodeTable> registry;
    private static int errorState;
    private final int code;
    private final String label;

    // Decodes a string by XOR-ing each char with a position-dependent key.
    private static void xorDecode(String text, int seedCode, Object[] out) {
        int parity = 2 % 2;
        int counter1 = counterB + 61;
        counterA = counter1 % 128;
        int counter2 = counter1 % 2;
        // A null text leaves chars null, so the chars.length read below throws
        // NullPointerException.
        char[] chars = (char[]) (text != null ? text.toCharArray() : text);
        Lane lane = new Lane();
        lane.code = seedCode;
        int length = chars.length;
        long[] longs = new long[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            int counter3 = counterA + 81;
            counterB = counter3 % 128;
            int counter4 = counter3 % 2;
            // Each value is char ^ (index * seedCode) ^ (xorKey ^ constant). At index 0 the seed
            // term is zero, and at index 3 with seedCode 10 it is 30, so the seed varies every
            // character after the first.
            longs[lane.index] = chars[lane.index] ^ (long) lane.index * lane.code
                    ^ (xorKey ^ 0xe27bc2858fe565f2L);
            lane.index++;
            int counter5 = counterB + 123;
            counterA = counter5 % 128;
            if (counter5 % 2 == 0) {
                continue;
            }
            int unused = 5 / 2;
        }
        // The second pass narrows each long back to a char, keeping only its low 16 bits, so the
        // high bits of the key and of large index * seed products drop out.
        char[] decoded = new char[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            int counter3 = counterB + 95;
            counterA = counter3 % 128;
            int next;
            if (counter3 % 2 == 0) {
                decoded[lane.index] = (char) (int) longs[lane.index];
                next = lane.index + 1;
            } else {
                decoded[lane.index] = (char) (int) longs[lane.index];
                next = lane.index;
            }
            lane.index = next;
        }
        // The method is void, so the decoded string is handed back through the first slot of out.
        out[0] = new String(decoded);
    }

    // Decrypts chars in pairs with a 16-round TEA-style cipher and keeps the first length chars.
    private static void feistelDecode(String text, int length, Object[] out) {
        int parity = 2 % 2;
        int counter1 = counterB;
        int counter2 = counter1 + 117;
        counterA = counter2 % 128;
        int counter3 = counter2 % 2;
        Object o;
        if (text == null) {
            o = text;
        } else {
            counter1 += 69;
            counterA = counter1 % 128;
            int counter4 = counter1 % 2;
            o = text.toCharArray();
        }
        // A null text leaves chars null here, so chars.length below throws NullPointerException.
        char[] chars = (char[]) o;
        Seed seed = new Seed();
        char[] decoded = new char[chars.length];
        seed.code = 0;
        char[] pair = new char[2];
        // Characters are taken two at a time, so an even-length input is expected; with an odd
        // length, chars[code + 1] runs past the end.
        while (seed.code < chars.length) {
            int counter5 = counterB + 13;
            counterA = counter5 % 128;
            if (counter5 % 2 == 0) {
                pair[0] = chars[seed.code];
                pair[1] = chars[seed.code + 1];
            } else {
                pair[0] = chars[seed.code];
                pair[0] = chars[seed.code % 1];
            }
            // 58224 is sixteen times 40503 kept to its low 16 bits. After the 16 subtractions k is
            // -589824, a multiple of 65536, so the rounds walk the schedule backwards from its
            // last value to zero.
            int k = 58224;
            for (int round = 0; round < 16; round++) {
                char right = pair[1];
                char left = pair[0];
                // Undoes one round on the right half by subtracting (left + k) ^ ((left << 4) + C)
                // ^ ((left >>> 5) + D), with + binding tighter than ^; the char cast wraps the
                // result modulo 65536.
                char right2 = (char) (right - (left + k
                        ^ (left << 4) + (char) (int) (keyC ^ 0x758a597358ebcc92L)
                        ^ (left >>> 5) + (char) (int) (keyD ^ 0x758a597358ebcc92L)));
                pair[1] = right2;
                int mix = right2 + k ^ (right2 << 4) + (char) (int) (keyA ^ 0x758a597358ebcc92L);
                // The left half is then restored from the new right half with keyA and keyB,
                // mirroring the step above, so the right half must be updated first.
                pair[0] = (char) (left
                        - ((right2 >>> 5) + (char) (int) (keyB ^ 0x758a597358ebcc92L) ^ mix));
                k -= 40503;
            }
            decoded[seed.code] = pair[0];
            decoded[seed.code + 1] = pair[1];
            seed.code += 2;
        }
        // Only the first length chars are kept, so an even-sized decoded block can give an
        // odd-length string; length must not exceed the input length or the String constructor
        // throws.
        out[0] = new String(decoded, 0, length);
    }

    /**
     * Must run before any decode call, because both decoders read these fields.
     */
    static void initKeys() {
        xorKey = -5644224191326922540L;
        keyA = '\ub033';
        keyB = '\uf907';
        keyC = '\uc525';
        keyD = '\u48ca';
    }

    static {
        // errorState is set and initKeys runs first, so the keys are in place before the prefix
        // decodes below.
        errorState = 1;
        initKeys();
        float complexToFloat = TypedValue.complexToFloat(0);
        // Each decode argument is a constant offset by the result of a platform call; the second
        // argument is a seed for xorDecode but a result length for feistelDecode.
        int prefixSeed1 = 7 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] prefixOut1 = new Object[1];
        feistelDecode("", prefixSeed1, prefixOut1);
        String prefix1 = ((String) prefixOut1[0]).intern();
        int prefixSeed2 = TextUtils.indexOf("", '0') + 8;
        Object[] prefixOut2 = new Object[1];
        feistelDecode("", prefixSeed2, prefixOut2);
        String prefix2 = ((String) prefixOut2[0]).intern();
        int prefixSeed3 = 21269 - Color.red(0);
        Object[] prefixOut3 = new Object[1];
        xorDecode("", prefixSeed3, prefixOut3);
        String prefix3 = ((String) prefixOut3[0]).intern();
        int prefixSeed4 = 57119 - View.resolveSizeAndState(0, 0, 0);
        Object[] prefixOut4 = new Object[1];
        xorDecode("", prefixSeed4, prefixOut4);
        String prefix4 = ((String) prefixOut4[0]).intern();
        // Filled here and wrapped at the end, so callers only ever get a read-only view.
        Map map = new HashMap<>();
        // Entries come in four blocks of eight, one per prefix. prefix1 and prefix3 pair with 32,
        // 16, 67, and prefix2 and prefix4 with 64, 16, 131. Each block covers (20,2), (20,4),
        // (40,2), (40,4), (40,8), (60,3), (60,6), (60,12) as the last two parts, giving codes 1 to
        // 8, 9 to 16, 17 to 24 and 25 to 32.
        String key1 = buildKey(prefix1, 32, 16, 67, 20, 2);
        int seed1 = 28051 - Gravity.getAbsoluteGravity(0, 0);
        Object[] out1 = new Object[1];
        xorDecode("",
                seed1, out1);
        map.put(key1, new CodeTable(1, ((String) out1[0]).intern()));
        String key2 = buildKey(prefix1, 32, 16, 67, 20, 4);
        int seed2 = View.MeasureSpec.getMode(0) + 44381;
        Object[] out2 = new Object[1];
        xorDecode("",
                seed2, out2);
        map.put(key2, new CodeTable(2, ((String) out2[0]).intern()));
        String key3 = buildKey(prefix1, 32, 16, 67, 40, 2);
        int seed3 = 4690 - TextUtils.indexOf("", '0', 0);
        Object[] out3 = new Object[1];
        xorDecode("",
                seed3, out3);
        map.put(key3, new CodeTable(3, ((String) out3[0]).intern()));
        String key4 = buildKey(prefix1, 32, 16, 67, 40, 4);
        int seed4 = Color.red(0) + 63487;
        Object[] out4 = new Object[1];
        xorDecode("",
                seed4, out4);
        map.put(key4, new CodeTable(4, ((String) out4[0]).intern()));
        String key5 = buildKey(prefix1, 32, 16, 67, 40, 8);
        int seed5 = 19 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] out5 = new Object[1];
        feistelDecode("",
                seed5, out5);
        map.put(key5, new CodeTable(5, ((String) out5[0]).intern()));
        String key6 = buildKey(prefix1, 32, 16, 67, 60, 3);
        int seed6 = Color.alpha(0) + 20;
        Object[] out6 = new Object[1];
        feistelDecode("",
                seed6, out6);
        map.put(key6, new CodeTable(6, ((String) out6[0]).intern()));
        String key7 = buildKey(prefix1, 32, 16, 67, 60, 6);
        int seed7 = 19 - android.os.Process.getGidForName("");
        Object[] out7 = new Object[1];
        feistelDecode("",
                seed7, out7);
        map.put(key7, new CodeTable(7, ((String) out7[0]).intern()));
        String key8 = buildKey(prefix1, 32, 16, 67, 60, 12);
        int seed8 = TextUtils.getOffsetAfter("", 0) + 55541;
        Object[] out8 = new Object[1];
        xorDecode("",
                seed8, out8);
        map.put(key8, new CodeTable(8, ((String) out8[0]).intern()));
        // Second block: prefix2 with 64, 16, 131, starting at code 9.
        String key9 = buildKey(prefix2, 64, 16, 131, 20, 2);
        long packedPosition9 = ExpandableListView.getPackedPositionForGroup(0);
        int seed9 = 52883 - (packedPosition9 < 0L ? -1 : packedPosition9 == 0L ? 0 : 1);
        Object[] out9 = new Object[1];
        xorDecode("",
                seed9, out9);
        map.put(key9, new CodeTable(9, ((String) out9[0]).intern()));
        String key10 = buildKey(prefix2, 64, 16, 131, 20, 4);
        float scrollFriction10 = ViewConfiguration.getScrollFriction();
        int seed10 = 41444 - (scrollFriction10 > 0.0F ? 1 : scrollFriction10 == 0.0F ? 0 : -1);
        Object[] out10 = new Object[1];
        xorDecode("",
                seed10, out10);
        map.put(key10, new CodeTable(10, ((String) out10[0]).intern()));
        String key11 = buildKey(prefix2, 64, 16, 131, 40, 2);
        int seed11 = MotionEvent.axisFromString("") + 56040;
        Object[] out11 = new Object[1];
        xorDecode("",
                seed11, out11);
        map.put(key11, new CodeTable(11, ((String) out11[0]).intern()));
        String key12 = buildKey(prefix2, 64, 16, 131, 40, 4);
        int seed12 = 20 - View.MeasureSpec.getMode(0);
        Object[] out12 = new Object[1];
        feistelDecode("",
                seed12, out12);
        map.put(key12, new CodeTable(12, ((String) out12[0]).intern()));
        String key13 = buildKey(prefix2, 64, 16, 131, 40, 8);
        int seed13 = ImageFormat.getBitsPerPixel(0) + 39410;
        Object[] out13 = new Object[1];
        xorDecode("",
                seed13, out13);
        map.put(key13, new CodeTable(13, ((String) out13[0]).intern()));
        String key14 = buildKey(prefix2, 64, 16, 131, 60, 3);
        long packedPosition14 = ExpandableListView.getPackedPositionForGroup(0);
        int seed14 = 6491 - (packedPosition14 < 0L ? -1 : packedPosition14 == 0L ? 0 : 1);
        Object[] out14 = new Object[1];
        xorDecode("",
                seed14, out14);
        map.put(key14, new CodeTable(14, ((String) out14[0]).intern()));
        String key15 = buildKey(prefix2, 64, 16, 131, 60, 6);
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int seed15 = 20 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
        Object[] out15 = new Object[1];
        feistelDecode("",
                seed15, out15);
        map.put(key15, new CodeTable(15, ((String) out15[0]).intern()));
        String key16 = buildKey(prefix2, 64, 16, 131, 60, 12);
        long packedPosition16 = ExpandableListView.getPackedPositionForGroup(0);
        int seed16 = 60127 - (packedPosition16 < 0L ? -1 : packedPosition16 == 0L ? 0 : 1);
        Object[] out16 = new Object[1];
        xorDecode("",
                seed16, out16);
        map.put(key16, new CodeTable(16, ((String) out16[0]).intern()));
        // Third block: prefix3 with the same 32, 16, 67 middle parts as the first block, starting
        // at code 17.
        String key17 = buildKey(prefix3, 32, 16, 67, 20, 2);
        int seed17 = 20 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] out17 = new Object[1];
        feistelDecode("",
                seed17, out17);
        map.put(key17, new CodeTable(17, ((String) out17[0]).intern()));
        String key18 = buildKey(prefix3, 32, 16, 67, 20, 4);
        int seed18 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 21;
        Object[] out18 = new Object[1];
        feistelDecode("",
                seed18, out18);
        map.put(key18, new CodeTable(18, ((String) out18[0]).intern()));
        String key19 = buildKey(prefix3, 32, 16, 67, 40, 2);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int seed19 = 22 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        Object[] out19 = new Object[1];
        feistelDecode("",
                seed19, out19);
        map.put(key19, new CodeTable(19, ((String) out19[0]).intern()));
        String key20 = buildKey(prefix3, 32, 16, 67, 40, 4);
        int seed20 = (ViewConfiguration.getScrollBarSize() >> 8) + 701;
        Object[] out20 = new Object[1];
        xorDecode("",
                seed20, out20);
        map.put(key20, new CodeTable(20, ((String) out20[0]).intern()));
        String key21 = buildKey(prefix3, 32, 16, 67, 40, 8);
        int seed21 = 20 - TextUtils.lastIndexOf("", '0', 0);
        Object[] out21 = new Object[1];
        feistelDecode("",
                seed21, out21);
        map.put(key21, new CodeTable(21, ((String) out21[0]).intern()));
        String key22 = buildKey(prefix3, 32, 16, 67, 60, 3);
        int seed22 = TextUtils.getTrimmedLength("") + 19121;
        Object[] out22 = new Object[1];
        xorDecode("",
                seed22, out22);
        map.put(key22, new CodeTable(22, ((String) out22[0]).intern()));
        String key23 = buildKey(prefix3, 32, 16, 67, 60, 6);
        int seed23 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 21;
        Object[] out23 = new Object[1];
        feistelDecode("",
                seed23, out23);
        map.put(key23, new CodeTable(23, ((String) out23[0]).intern()));
        String key24 = buildKey(prefix3, 32, 16, 67, 60, 12);
        float scrollFriction24 = ViewConfiguration.getScrollFriction();
        int seed24 = 37692 - (scrollFriction24 > 0.0F ? 1 : scrollFriction24 == 0.0F ? 0 : -1);
        Object[] out24 = new Object[1];
        xorDecode("",
                seed24, out24);
        map.put(key24, new CodeTable(24, ((String) out24[0]).intern()));
        // Fourth block: prefix4 with 64, 16, 131, starting at code 25.
        String key25 = buildKey(prefix4, 64, 16, 131, 20, 2);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int seed25 = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 21492;
        Object[] out25 = new Object[1];
        xorDecode("",
                seed25, out25);
        map.put(key25, new CodeTable(25, ((String) out25[0]).intern()));
        String key26 = buildKey(prefix4, 64, 16, 131, 20, 4);
        int seed26 = View.resolveSizeAndState(0, 0, 0) + 21;
        Object[] out26 = new Object[1];
        feistelDecode("",
                seed26, out26);
        map.put(key26, new CodeTable(26, ((String) out26[0]).intern()));
        String key27 = buildKey(prefix4, 64, 16, 131, 40, 2);
        int seed27 = Color.alpha(0) + 50683;
        Object[] out27 = new Object[1];
        xorDecode("",
                seed27, out27);
        map.put(key27, new CodeTable(27, ((String) out27[0]).intern()));
        String key28 = buildKey(prefix4, 64, 16, 131, 40, 4);
        int seed28 = 47656 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] out28 = new Object[1];
        xorDecode("",
                seed28, out28);
        map.put(key28, new CodeTable(28, ((String) out28[0]).intern()));
        String key29 = buildKey(prefix4, 64, 16, 131, 40, 8);
        int seed29 = 21 - (android.os.Process.myPid() >> 22);
        Object[] out29 = new Object[1];
        feistelDecode("",
                seed29, out29);
        map.put(key29, new CodeTable(29, ((String) out29[0]).intern()));
        String key30 = buildKey(prefix4, 64, 16, 131, 60, 3);
        int seed30 = 20 - TextUtils.lastIndexOf("", '0');
        Object[] out30 = new Object[1];
        feistelDecode("",
                seed30, out30);
        map.put(key30, new CodeTable(30, ((String) out30[0]).intern()));
        String key31 = buildKey(prefix4, 64, 16, 131, 60, 6);
        int seed31 = 31847 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] out31 = new Object[1];
        xorDecode("",
                seed31, out31);
        map.put(key31, new CodeTable(31, ((String) out31[0]).intern()));
        String key32 = buildKey(prefix4, 64, 16, 131, 60, 12);
        int seed32 = View.MeasureSpec.getMode(0) + 37507;
        Object[] out32 = new Object[1];
        xorDecode("",
                seed32, out32);
        map.put(key32, new CodeTable(32, ((String) out32[0]).intern()));
        // The unmodifiable wrapper makes put or remove on the registry throw
        // UnsupportedOperationException, so lookups always see the thirty-two entries built above.
        registry = Collections.unmodifiableMap(map);
        // Leaves errorState at (versionState + 21) % 128, the value the first later call starts
        // from.
        int stateCounter = versionState + 21;
        errorState = stateCounter % 128;
        int stateParity = stateCounter % 2;
    }

    @Override
    public final String toString() {
        int parity = 2 % 2;
        int versionState = CodeTable.versionState;
        int counter1 = versionState + 79;
        errorState = counter1 % 128;
        int counter2 = counter1 % 2;
        String label = this.label;
        int counter3 = versionState + 41;
        errorState = counter3 % 128;
        // Throws when versionState + 41 is even, that is when versionState was odd. With
        // versionState 4 the sum is 45, so errorState ends at 45 and the label is returned.
        if (counter3 % 2 == 0) {
            throw new NullPointerException();
        }
        return label;
    }

    @Override
    public final int getCode() {
        int parity = 2 % 2;
        int counter1 = errorState + 3;
        versionState = counter1 % 128;
        // Throws when errorState + 3 is odd, that is when errorState is even. With errorState 1
        // the sum is 4, so versionState becomes 4 and the code is returned.
        if (counter1 % 2 != 0) {
            throw new NullPointerException();
        }
        return code;
    }

    // Joins the prefix and the five parts with a decoded separator.
    private static String buildKey(String prefix, int part1, int part2, int part3, int part4, int part5) {
        int parity = 2 % 2;
        int counter1 = errorState + 81;
        versionState = counter1 % 128;
        int counter2 = counter1 % 2;
        // The separator is decoded on every call rather than kept, so each key build costs one
        // decode.
        int sepSeed = 33286 - ExpandableListView.getPackedPositionChild(0L);
        Object[] os = new Object[1];
        xorDecode("", sepSeed, os);
        String sep = ((String) os[0]).intern();
        if (prefix != null) {
            // Parts are appended in decimal, giving prefix, sep, 32, sep, 16, sep, 67, sep, 20,
            // sep, 2 for the first registry key; the registry and lookup both rely on this exact
            // order.
            String key = new StringBuilder().append(prefix).append(sep).append(part1).append(sep).append(part2).append(sep).append(part3)
                    .append(sep).append(part4).append(sep).append(part5).toString();
            int counter3 = versionState + 125;
            errorState = counter3 % 128;
            // Throws when versionState + 125 is even, which happens exactly when errorState was
            // even on entry, since versionState was just set from errorState + 81.
            if (counter3 % 2 == 0) {
                throw new NullPointerException();
            }
            return key;
        }
        // A null prefix ends here with a NullPointerException whose message is decoded at run
        // time.
        int msgSeed = (android.os.Process.myTid() >> 22) + 36607;
        Object[] msgOut = new Object[1];
        xorDecode("",
                msgSeed, msgOut);
        String msg = ((String) msgOut[0]).intern();
        throw new NullPointerException(msg);
    }

    /**
     * Returns the entry filed under the key built from the arguments, or null when none matches,
     * as Map.get does.
     */
    public static CodeTable lookup(String prefix, int part1, int part2, int part3, int part4, int part5) {
        int parity = 2 % 2;
        int counter1 = errorState + 9;
        versionState = counter1 % 128;
        int counter2 = counter1 % 2;
        if (prefix != null) {
            // buildKey also writes both counters. Traced from errorState 1: versionState becomes
            // 10, buildKey makes it 82 and errorState 79, then 82 + 77 = 159 is odd, so errorState
            // ends at 31 and the entry is returned.
            CodeTable found = registry.get(buildKey(prefix, part1, part2, part3, part4, part5));
            int counter3 = versionState + 77;
            errorState = counter3 % 128;
            if (counter3 % 2 == 0) {
                throw new NullPointerException();
            }
            return found;
        }
        // Null prefix path: the message is decoded from a seed before the NullPointerException is
        // thrown, so buildKey is never reached.
        int msgSeed = 36607 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] os = new Object[1];
        xorDecode("",
                msgSeed, os);
        String msg = ((String) os[0]).intern();
        throw new NullPointerException(msg);
    }

    /**
     * Called from the static block to fill the registry; code and label are stored once and never
     * change.
     */
    private CodeTable(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
