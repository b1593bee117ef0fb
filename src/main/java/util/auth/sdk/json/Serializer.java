package util.auth.sdk.json;

public interface Serializer {
}
