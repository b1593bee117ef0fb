package util.cas.core.oid;

import java.math.BigInteger;

/**
 * The two numbers of an RSA public key: the modulus first, then the public exponent.
 */
public final class CardSessionHelper {
    private final BigInteger firstNumber;
    private final BigInteger secondNumber;

    public CardSessionHelper(BigInteger firstNumber, BigInteger secondNumber) {
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
    }

    public static CardSessionHelper fromObject(Object object) {
        return (CardSessionHelper) object;
    }

    public final BigInteger getFirstNumber() {
        return firstNumber;
    }

    public final BigInteger getSecondNumber() {
        return secondNumber;
    }
}
