/*
 * Empty class with no fields or methods, so instances carry no parameters.
 */
package util.auth.common.cipher.prompt;

public class CipherParams {
}
