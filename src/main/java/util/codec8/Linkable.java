/*
 * Declares a singly linked node that exposes its successor and can be relinked.
 */
package util.codec8;

public interface Linkable {
    Linkable next();

    void link(Linkable next);
}
