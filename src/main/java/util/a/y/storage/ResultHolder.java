/*
 * Minimal contract for an object that exposes an integer result code.
 */
package util.a.y.storage;

public interface ResultHolder {
	
	int getResultCode();
	
}
