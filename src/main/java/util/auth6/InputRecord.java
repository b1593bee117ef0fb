package util.auth6;

public class InputRecord {
    public static class Field {
    }

    public static class Section {
    }

}
