/*
 * Links objects into a singly linked chain through a settable next reference.
 */
package util.io.bits;

public interface Chainable {
	public void setNext( Chainable c );
	public Chainable getNext();
}
