/*
 * Declares one method, getCode, through which a provider reports an integer code.
 */
package util.bytes3;

public interface BoundsProvider {
    int getCode();
}
