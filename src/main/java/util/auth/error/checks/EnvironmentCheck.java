/*
 * hasFinding returns one static flag, so every instance gives the same answer.
 */
package util.auth.error.checks;

public class EnvironmentCheck {
    public static boolean finding;

    public boolean hasFinding() {
        return finding;
    }
}
