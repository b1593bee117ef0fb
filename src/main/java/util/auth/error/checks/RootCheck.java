/*
 * isPositive returns one static flag, the same for every instance.
 */
package util.auth.error.checks;

public class RootCheck {
    public static boolean positive;

    public boolean isPositive() {
        return positive;
    }
}
