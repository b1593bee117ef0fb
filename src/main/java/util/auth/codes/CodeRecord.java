package util.auth.codes;

public class CodeRecord {
    public static class TemplateTags {
    }

}
