/*
 * Empty class with no fields or methods.
 */
package mk.com.stb.modules.mbanking;

public class Stub {
}
