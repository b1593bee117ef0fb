/*
 * Extends RsaKey with the prime factors and exponents of a private key. getPrivateExponent and
 * getExponent1 go through dispatch, whose selector sum picks which field to read, while the other
 * getters read their fields directly. All accessors share a static counter and lastState pair
 * advanced mod 128, and several throw NullPointerException on parity, so call order decides
 * whether a read succeeds.
 */
package util.rsa;

import java.math.BigInteger;

/** RSA私钥。 */
public final class RsaPrivateKey extends RsaKey
{
    /**
     * These belong to this class and do not share values with RsaKey's private fields of the same
     * names.
     */
    private static int counter = 1;
    private static int lastState;

    private BigInteger prime1;

    private BigInteger prime2;

    private BigInteger exponent2;

    private BigInteger privateExponent;

    private BigInteger exponent1;

    /**
     * Returns the private exponent or, via {@link #loadExponent1}, exponent1
     * of the key in {@code args[0]}, depending on the two selectors.
     */
    public static Object dispatch(Object[] args, int selector1, int selector2, int hash) {
        int notHash = ~hash;
        int notFirst = ~selector1;
        int notSecond = ~selector2;
        int notFirstOrNotSecond = notFirst | notSecond;
        int notHashOrNotSecond = notHash | notSecond;
        // The expression reduces to selector1 + selector2.
        if (selector1 * 193 + selector2 * 193 + (~(notFirst | selector2) | notHash) * -192
                + (~notHashOrNotSecond | ~notFirstOrNotSecond) * -384
                + (~(selector1 | selector2 | hash) | (~(notHashOrNotSecond | selector1) | ~(notFirstOrNotSecond | hash))) * 192 != 1) {
            // getPrivateExponent passes 535769007 and -535769007, which sum to 0, so it takes this
            // branch.
            RsaPrivateKey key = (RsaPrivateKey) args[0];
            int zero = 2 % 2;
            int current = counter;
            // ((c|0x63)<<1) - (c^0x63) equals c+99; with counter 1 the step is 100.
            int step = ((current | 0x63) << 1) - (current ^ 0x63);
            lastState = step % 128;
            int parity = step % 2;
            BigInteger privateExponent = key.privateExponent;
            int next = current + 117;
            lastState = next % 128;
            int nextParity = next % 2;
            return privateExponent;
        }
        // getExponent1's selectors, -677155106 and 677155107, sum to 1 and arrive here.
        return loadExponent1(args);
    }

    private static Object loadExponent1(Object[] args) {
        RsaPrivateKey key = (RsaPrivateKey) args[0];
        int zero = 2 % 2;
        int state = RsaPrivateKey.lastState;
        // This equals state+95. With lastState 0 the step is 95, which is odd, so counter becomes
        // 95 and lastState ends at 78.
        int step = ((state | 0x5f) << 1) - (state ^ 0x5f);
        int next = step % 128;
        counter = next;
        int parity = step % 2;
        BigInteger exponent1 = key.exponent1;
        if (parity == 0) {
            throw new NullPointerException();
        }
        next += 111;
        RsaPrivateKey.lastState = next % 128;
        int nextParity = next % 2;
        return exponent1;
    }

    /**
     * 得到私有指数。
     *
     * @return the private exponent
     */
    public final BigInteger getPrivateExponent() {
        return (BigInteger) dispatch(new Object[]{this}, 535769007, -535769007, System.identityHashCode(this));
    }

    /**
     * 得到模数的第一个质因数。
     *
     * @return the first prime factor
     */
    public final BigInteger getPrime1() {
        int zero = 2 % 2;
        // With lastState 0 the step is 23 and passes, and (23^0x25)+((23&0x25)<<1) equals
        // 23+37=60, which is even, so prime1 is returned.
        int step = lastState + 23;
        int next = step % 128;
        counter = next;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        BigInteger prime1 = this.prime1;
        int after = (next ^ 0x25) + ((next & 0x25) << 1);
        lastState = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return prime1;
    }

    /**
     * 得到模数的第二个质因数。
     *
     * @return the second prime factor
     */
    public final BigInteger getPrime2() {
        int zero = 2 % 2;
        int step = lastState + 117;
        int next = step % 128;
        counter = next;
        int parity = step % 2;
        BigInteger prime2 = this.prime2;
        // This equals next+77, and the method throws when the sum is odd; a next of 117 gives 194
        // and passes.
        int after = ((next | 0x4d) << 1) - (next ^ 0x4d);
        lastState = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return prime2;
    }

    /**
     * 得到第一个质因数的指数。
     *
     * @return the exponent
     */
    public final BigInteger getExponent1() {
        return (BigInteger) dispatch(new Object[]{this}, -677155106, 677155107, System.identityHashCode(this));
    }

    /**
     * 得到第二质因数的指数。
     *
     * @return the exponent
     */
    public final BigInteger getExponent2() {
        int zero = 2 % 2;
        int current = counter;
        // This equals counter+13; with counter 1 lastState becomes 14 and counter 51, which is
        // odd, so no exception is thrown.
        int step = ((current | 0xd) << 1) - (current ^ 0xd);
        int next = lastState = step % 128;
        int parity = step % 2;
        BigInteger exponent2 = this.exponent2;
        int after = next + 37;
        counter = after % 128;
        if (after % 2 == 0) {
            throw new NullPointerException();
        }
        return exponent2;
    }

    /**
     * 构造一个实例。
     */
    protected RsaPrivateKey() {
        // Protected on a final class, so only code in util.rsa can create one.
        super(false, null, null);
    }
}
