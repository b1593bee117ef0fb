/*
 * Builds immutable-looking authentication bundles through a one-shot builder: SecureBundleBuilder
 * gathers a byte array, an AuthKind (DEFAULT unless changed) and string-keyed attributes, and
 * build() or create() turns them into a SecureBundle. The bundle copies the attribute map, then
 * the builder marks itself used, drops its kind, nulls every attribute value and releases its map,
 * so any later setter or build call fails in ensureNotBuilt with IllegalStateException. Static
 * guardA and guardB counters, separate for each class, are rewritten by nearly every method and
 * shared by all instances and threads. Exception messages are produced at runtime by decode and
 * transform rather than stored as literals.
 */
package util.auth9;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.auth7.AuthFactory;
import util.auth7.AuthKind;
import util.auth10.AuthChecker;

public final class SecureBundle extends AuthFactory {
    // SecureBundle是AuthFactory的实现类

    private final byte[] data;

    /**
     * Never null when built through the builder, since the builder starts at DEFAULT and setKind
     * ignores null.
     */
    private final AuthKind kind;

    private final Map<String, Object> attributes;
    // 状态计数器，只决定下面各处奇偶判断走哪个分支
    private static int guardA = 1;
    private static int guardB = 0;

    /**
     * Only reachable from the builder, so every bundle starts from a builder that has passed
     * ensureNotBuilt.
     */
    private SecureBundle(SecureBundleBuilder builder) {
        if (AuthChecker.AuthInput()) {
            int flingBits;
            int shared;
            int partial;
            int carry;
            throw new IllegalArgumentException(
                    decode((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                            ((partial = ((flingBits = -(ViewConfiguration.getMaximumFlingVelocity() >> 16)) | 0x1a) & ~(shared = flingBits & 0x1a))
                            ^ (carry = shared << 1)) + ((partial & carry) << 1),
                            ExpandableListView.getPackedPositionType(0L)
                    ).intern());
        }
        // The array is kept by reference, not copied, so whoever created the builder still shares
        // it with this bundle.
        this.data = builder.data;
        this.kind = builder.kind;
        // Copying entry by entry into a new map matters because build() nulls the builder's values
        // right after this constructor returns; the bundle keeps the real values.
        this.attributes = new HashMap(builder.attributes.size());
        for (Map.Entry<String, Object> entry : builder.attributes.entrySet()) {
            attributes.put(entry.getKey(), entry.getValue());
        }
    }

    public byte[] getData() {
        int doubled = (guardB | 0x1f) << 1;
        int negated = -(guardB ^ 0x1f);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        guardA = next % 128;
        if (next % 2 == 0) {
            AuthChecker.AuthInput();
            throw null;
        }
        if (AuthChecker.AuthInput()) {
            int keyBits;
            throw new IllegalArgumentException(
                    decode((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            (((keyBits = KeyEvent.getMaxKeyCode() >> 16) | 0x1a) << 1) - (keyBits ^ 0x1a),
                            ViewConfiguration.getTouchSlop() >> 8).intern());
        }
        // Returns the stored array itself, so changes a caller makes to it are visible to every
        // later getData call.
        byte[] data = this.data;
        int shared = guardB & 0x21;
        int doubledAfter = (guardB ^ 0x21 | shared) << 1;
        int negatedAfter = -((guardB | 0x21) & ~shared);
        guardA = ((doubledAfter & negatedAfter) + (negatedAfter | doubledAfter)) % 128;
        return data;
    }

    public AuthKind getKind() {
        int next = (guardA ^ 0x3d) + ((guardA & 0x3d) << 1);
        guardB = next % 128;
        AuthKind kind = this.kind;
        if (next % 2 != 0) {
            int trap = 20 / 0;
        }
        return kind;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; HashMap does not
     * tell them apart here.
     */
    public Object getAttribute(String key) {
        guardB = (guardA + 23) % 128;
        Object value = attributes.get(key); // 查询此属性集合中的特定属性。
        guardB = (((guardA ^ 0x65 | guardA & 0x65) << 1) - (~guardA & 0x65 | guardA & ~0x65)) % 128;
        return value;
    }

    /**
     * Read by decode at positions offset to offset plus length minus one.
     */
    private static char[] CIPHERTEXT = {};

    private static long KEY = 128796918445864832L;

    // 用 KEY 和 plaintext 逐字符异或 CIPHERTEXT 中的一段
    private static String decode(char plaintext, int length, int offset) {
        guardA = (guardB + 59) % 128;
        char[] result = new char[length];
        // For each index i, the ciphertext char is XORed with i times KEY and then with plaintext,
        // and the cast keeps the low 16 bits; at i = 0 the KEY term is zero, so result[0] is
        // CIPHERTEXT[offset] ^ plaintext.
        for (int i = 0; i < length; i++) {
            result[i] = (char) (((CIPHERTEXT[i + offset] ^ (i * KEY)) ^ plaintext));
        }
        String decoded = new String(result);
        int next = guardA + 35;
        guardB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return decoded;
    }

    public static class SecureBundleBuilder implements Builder {

        /**
         * Final, yet only a reference; the bundle later shares this same array.
         */
        private final byte[] data;

        private AuthKind kind;
        /**
         * Set to null by build(), so after building only the built flag stops a
         * NullPointerException from put.
         */
        private Map<String, Object> attributes;

        /**
         * Flips to true only after the SecureBundle constructor returns, so if that constructor
         * throws, the builder can still be used.
         */
        private boolean built = false;
        /**
         * Subtracted from or used as the divisor for every char in transform.
         */
        private static int modulus = 124;
        // 状态计数器，只决定下面各处奇偶判断走哪个分支
        private static int guardA = 1;
        private static int guardB = 0;


        public SecureBundleBuilder(byte[] data) {
            this.data = data;
            this.kind = AuthKind.DEFAULT;
            this.attributes = new HashMap<String, Object>();
        }

        /**
         * Checks for reuse before changing anything; a null kind leaves the current kind as it is,
         * and the same builder is returned for chaining.
         */
        public SecureBundleBuilder setKind(AuthKind kind) {
            guardA = (-2 - ~((guardB ^ 0x2e) + ((guardB & 0x2e) << 1))) % 128;
            ensureNotBuilt();
            if (kind != null) {
                int shared = guardB & 0x29;
                int merged = -(-(guardB ^ 0x29 | shared));
                int next = ((shared | merged) << 1) - (shared ^ merged);
                guardA = next % 128;
                this.kind = kind;
                if (next % 2 == 0) {
                    throw null;
                }
                int low = guardB & 9;
                int high = guardB ^ 9 | low;
                guardA = ((low & high) + (low | high)) % 128;
            }
            int sharedEnd = guardB & 0x2f;
            int restEnd = (guardB | 0x2f) & ~sharedEnd;
            int carryEnd = -(-(sharedEnd << 1));
            int nextEnd = ((restEnd | carryEnd) << 1) - (restEnd ^ carryEnd);
            guardA = nextEnd % 128;
            if (nextEnd % 2 == 0) {
                int trap = 59 / 0;
            }
            return this;
        }

        /**
         * A repeated key replaces the earlier value, and HashMap accepts null keys and values.
         */
        public SecureBundleBuilder putAttribute(String key, Object value) {
            guardB = ((guardA & ~0x77 | ~guardA & 0x77) - ~-(-((guardA & 0x77) << 1)) - 1) % 128;
            ensureNotBuilt();
            attributes.put(key, value);
            int doubled = (guardB | 0x2d) << 1;
            int negated = -(~guardB & 0x2d | guardB & ~0x2d);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            guardA = next % 128;
            if (next % 2 == 0) {
                ((SecureBundleBuilder) null).baseHashCode();
                throw null;
            }
            return this;
        }

        /**
         * Adapts setKind to the Builder interface and returns this same builder.
         */
        @Override
        public Builder withKind(AuthKind kind) {
            guardA = ((guardB ^ 0x55) + ((guardB & 0x55) << 1)) % 128;
            SecureBundleBuilder builder = setKind(kind);
            int shared = guardA & 0x3d;
            int merged = -(-(guardA ^ 0x3d | shared));
            int next = (shared & merged) + (merged | shared);
            guardB = next % 128;
            if (next % 2 != 0) {
                int trap = 92 / 0;
            }
            return builder;
        }

        /**
         * Delegates to putAttribute, so it follows the same reuse rule and duplicate-key
         * behaviour.
         */
        @Override
        public Builder withAttribute(String key, Object value) {
            int next = (guardA ^ 0x21) + ((guardA & 0x21) << 1);
            guardB = next % 128;
            if (next % 2 != 0) {
                putAttribute(key, value);
                throw null;
            }
            SecureBundleBuilder builder = putAttribute(key, value);
            int after = (guardA & 0x3b) + (guardA | 0x3b);
            guardB = after % 128;
            if (after % 2 != 0) {
                ((SecureBundleBuilder) null).baseHashCode();
                throw null;
            }
            return builder;
        }

        /**
         * Interface entry point that returns build()'s SecureBundle as an AuthFactory; a second
         * call fails like a second build().
         */
        @Override
        public AuthFactory create() {
            int next = ((guardA | 0x3f) << 1) - (guardA ^ 0x3f);
            guardB = next % 128;
            if (next % 2 != 0) {
                build();
                throw null;
            }
            SecureBundle bundle = build();
            int shared = guardA & 0x3d;
            int merged = guardA | 0x3d;
            guardB = ((shared & merged) + (merged | shared)) % 128;
            return bundle;
        }

        /**
         * Order matters: the bundle copies the attributes first, and only then does the builder
         * clear its own state.
         */
        public SecureBundle build() {
            ensureNotBuilt();
            SecureBundle builtAuth = new SecureBundle(this);
            built = true;
            kind = null;
            // Values are replaced through put on existing keys, which changes no structure, so the
            // key iterator stays valid during the loop.
            Iterator<String> iter = attributes.keySet().iterator();
            int flipped = guardB & ~0x11 | ~guardB & 0x11;
            int carry = (guardB & 0x11) << 1;
            guardA = ((flipped & carry) + (carry | flipped)) % 128;
            while (iter.hasNext()) {
                int shared = guardB & 0x7b;
                int merged = guardB ^ 0x7b | shared;
                int next = (shared ^ merged) + ((merged & shared) << 1);
                guardA = next % 128;
                String key = iter.next();
                attributes.put(key, null);
                if (next % 2 == 0) {
                    int trap = 98 / 0;
                }
                int sharedA = guardA & 0x53;
                int mergedA = -(-(guardA ^ 0x53 | sharedA));
                guardB = (((sharedA | mergedA) << 1) - (mergedA ^ sharedA)) % 128;
            }
            // After this, any path that reaches attributes.put without first going through
            // ensureNotBuilt would throw NullPointerException.
            attributes = null;
            int flippedEnd = guardB ^ 0x55;
            int carryEnd = (guardB & 0x55) << 1;
            guardA = ((flippedEnd ^ carryEnd) + ((carryEnd & flippedEnd) << 1)) % 128;
            return builtAuth;
        }

        /**
         * Guard called first by setKind, putAttribute and build, making the builder single-use.
         */
        private void ensureNotBuilt() {
            int shared = guardA & 0xf;
            int rest = (guardA | 0xf) & ~shared;
            int carry = shared << 1;
            int next = (rest & carry) + (rest | carry);
            guardB = next % 128;
            if (next % 2 != 0) {
                ((SecureBundleBuilder) null).baseHashCode();
                throw null;
            }
            // The message comes from transform with an empty header, so its text is made at
            // runtime.
            if (built) {
                int blue;
                int blueShared;
                int notFound;
                throw new IllegalStateException(
                        transform("",
                                (blueShared = (blue = -(-Color.blue(0))) & 0xd6) - ~(blue ^ 0xd6 | blueShared) - 1,
                                -2 - ~(4 - ~-(-View.MeasureSpec.getMode(0))),
                                ((notFound = -TextUtils.indexOf("", '0', 0, 0)) & 0x32) - ~(notFound | 0x32) - 1,
                                true).intern());
            }
            int sharedB = guardB & 0x4d;
            guardA = (((guardB | 0x4d) & ~sharedB) - ~(sharedB << 1) - 1) % 128;
        }

        // 逐字符平移，再按 circ 循环移位，mirror 为真时整体反转
        private static String transform(String header, int delta, int circ, int tail, boolean mirror) {
            // Stays null when header is null, and the loop then fails unless tail is zero.
            char[] chars = null;
            if (header != null) {
                int next = guardB + 87;
                guardA = next % 128;
                if (next % 2 == 0) {
                    header.toCharArray();
                    throw null;
                }
                chars = header.toCharArray();
            }
            // tail sets the output length and must not exceed the header's length, or chars[index]
            // is out of range.
            char[] result = new char[tail];
            int index = 0;
            while (index < tail) {
                int next = guardA + 59;
                guardB = next % 128;
                if (next % 2 != 0) {
                    result[index] = (char) ((result[index] = (char) (chars[index] * delta)) % modulus);
                    continue;
                }
                // Shifts each char by delta and then down by modulus; for example 97 with delta 30
                // gives 97 + 30 - 124 = 3.
                result[index] = (char) ((result[index] = (char) (chars[index] + delta)) - modulus);
                index++;
            }
            // Rotates left by circ: with tail 5 and circ 2, k is 3, so ABCDE becomes CDEAB; circ
            // must not exceed tail or arraycopy throws.
            if (circ > 0) {
                guardA = (guardB + 75) % 128;
                char[] newResult = new char[tail];
                System.arraycopy(result, 0, newResult, 0, tail);
                int k = tail - circ;
                System.arraycopy(newResult, 0, result, k, circ);
                System.arraycopy(newResult, circ, result, 0, k);
            }
            // Reverses the whole array after rotation, so rotating and then mirroring ABCDE gives
            // BAEDC.
            if (mirror) {
                char[] newResult = new char[tail];
                for (int i = 0; i < tail; i++) {
                    newResult[i] = result[tail - i - 1];
                }
                result = newResult;
            }
            return new String(result);
        }

        /**
         * Because the builder's superclass is Object, this is Object's identity hash for the
         * builder.
         */
        private int baseHashCode() {
            return super.hashCode();
        }

    }

}
