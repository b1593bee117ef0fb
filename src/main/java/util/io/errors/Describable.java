/*
 * Lets an object give a text description of itself.
 */
package util.io.errors;

public interface Describable {
	public String describe();
}
