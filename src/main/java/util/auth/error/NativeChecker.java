/*
 * Holds only one mutable static int, shared by the whole process.
 */
package util.auth.error;

public class NativeChecker {
    public static int instance;
}
