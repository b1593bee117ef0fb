/*
 * Bundles a key with a round count and expanded and decrypt flags; both constructors leave the
 * public sBoxes and subkeys arrays null.
 */
package util.auth.crypto;

public class KeySchedule {
    public static KeySchedule instance;
    public int[][] sBoxes;
    public int[] subkeys;
    private int[] key;
    private int rounds;
    private boolean expanded;
    private boolean decrypt;

    public KeySchedule() {
    }

    public KeySchedule(int[] key, int rounds, boolean expanded, boolean decrypt) {
        this.key = key;
        this.rounds = rounds;
        this.expanded = expanded;
        this.decrypt = decrypt;
    }
}
