/*
 * Offers one shared static instance, CTYPE_A, of an otherwise memberless class.
 */
package util.auth.internal.crypto.params;

public class CipherParams {
    public static final CipherParams CTYPE_A = new CipherParams();
}
