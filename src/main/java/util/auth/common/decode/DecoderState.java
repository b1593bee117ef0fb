/*
 * Empty class with no members; a separate empty class of the same simple name lives in the text
 * package.
 */
package util.auth.common.decode;

public class DecoderState {
}
