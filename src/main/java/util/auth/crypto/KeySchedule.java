package util.auth.crypto;

public class KeySchedule {
    public static KeySchedule instance;
    public int[][] sBoxes;
}
