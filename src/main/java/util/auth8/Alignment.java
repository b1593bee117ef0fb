package util.auth8;

public class Alignment {
    public static int DEFAULT;
}
