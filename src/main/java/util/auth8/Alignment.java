package util.auth8;

public class Alignment {
    public static final Alignment DEFAULT = new Alignment();
}
