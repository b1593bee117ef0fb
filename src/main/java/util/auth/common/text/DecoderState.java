/*
 * Empty class with no members, distinct from the same-named class in the decode package.
 */
package util.auth.common.text;

public class DecoderState {
}
