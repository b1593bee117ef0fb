/*
 * Overwrites slot (step + 3) % 4 of a and b with a low and a high value from sums of 32718 times a
 * char of a plus b[(step + 2) % 4].
 */
package util.charmath;

public final class CipherStep {
    public static void mixStep(char[] a, char[] b, int step) {

        int sum = (32718 * a[step % 4]) + b[(step + 2) % 4];

        char low = (char) (sum % 65535);
        char high = (char) ((32718 * a[(step + 3) % 4] + b[(step + 2) % 4]) / 65535);

        b[(step + 3) % 4] = high;
        a[(step + 3) % 4] = low;
    }

}
