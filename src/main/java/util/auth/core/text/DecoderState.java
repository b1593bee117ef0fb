/*
 * Process-wide static decoder state: a shared lock, two counters and two characters.
 */
package util.auth.core.text;

public class DecoderState {
    public static final Object lock = new Object();
    public static int position;
    public static int index;
    public static char currentChar;
    public static char previousChar;
}
