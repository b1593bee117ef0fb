package util.auth.crypto;

public class KeySchedule {
    public static int instance;
}
