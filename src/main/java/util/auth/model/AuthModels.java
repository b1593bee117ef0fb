package util.auth.model;

public class AuthModels {
    public static class BaseResult {
    }

    public static class FlaggedResult {
    }

    public static class FullResult {
    }

    public static class KeyedResult {
    }

    public static class ListResult {
    }

}
